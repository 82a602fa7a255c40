package com.ai.bss.location.rescue.service.interfaces;

import java.util.Map;

/**
 * GIS查询参数查询服务
 *
 */
public interface GisParamService {
	/**
	 * map查询
	 */
	public Map<String, Object> getSeaMapParam();
}
