/*
 * Builds the sea map start-up parameters by posting the configured GIS user name and password to a
 * token URL as UTF-8. The parsed JSON reply is returned together with the map's centre longitude,
 * latitude and zoom scale. Every value comes from Spring properties, which have defaults that are
 * used when a property is absent.
 */
package com.ai.bss.location.rescue.service.impl;

import com.ai.bss.location.rescue.service.interfaces.GisParamService;
import com.ai.bss.location.rescue.util.HttpServiceUtil;
import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public  class GisParamServiceImpl implements GisParamService {
    Logger logger = LoggerFactory.getLogger(GisParamServiceImpl.class);
    //获取gis参数的用户名和密码
    @Value("${aap.gis.userName:EBC_PPRS}")
    private  String gisUserName ;
    @Value("${aap.gis.passwd:CHANGE_ME}")
    private  String gisPasswd ;
    @Value("${url.gis.token:http://gis.example:9999/gisIntf/account/gettoken}")
    private String tokenUrl ;
    /**
     * The centre coordinates and scale are kept as strings and copied as-is into the response;
     * they are not parsed as numbers.
     */
    @Value("${seaMap.centre.longitude:123.396036}")
    private String longitude;
    @Value("${seaMap.centre.latitude:31.560302}")
    private String latitude;
    @Value("${seaMap.scale:8}")
    private String  scale ;

    @Override
    public Map<String, Object> getSeaMapParam() {

        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("userName", gisUserName);
        mapParams.put("passwd", gisPasswd);


        // Only the user name is logged, never the password.
        logger.debug("准备获取gisToken：userName=" + gisUserName);
        Charset charset = Charset.forName("utf-8");
        String resultJson = HttpServiceUtil.sendPost(tokenUrl, mapParams, charset);

        logger.debug("已获取gisToken");

        // The configured map values overwrite any keys of the same name in the token reply, so the
        // client always gets the configured centre and scale.
        Map<String, Object> resultMap = JSON.parseObject(resultJson, Map.class);
        resultMap.put("longitude",longitude);
        resultMap.put("latitude",latitude);
        resultMap.put("scale",scale);
        return resultMap;
    }
}
