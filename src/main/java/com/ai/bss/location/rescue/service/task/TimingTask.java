/*
 * Runs at the start of every minute and asks the position command to time out entities, passing
 * the configured offline threshold.
 */
package com.ai.bss.location.rescue.service.task;

import com.ai.abc.api.model.CommonRequest;
import com.ai.bss.location.rescue.util.DateUtil;
import com.ai.bss.position.service.api.EntityPositionCommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component  
public class TimingTask {
    
    Logger logger = LoggerFactory.getLogger(TimingTask.class);

	@Autowired
	private EntityPositionCommand entityPositionCommand;
	
	/**
	 * Defaults to 20 when device.overtime.offline is unset; it is kept as a String and converted
	 * on each run, so a non-numeric setting makes Integer.valueOf throw every minute and only an
	 * error is logged.
	 */
	@Value("${device.overtime.offline:20}")
	private String overtime;
	
	/**
	 * 定时任务：每1分钟一次
	 */
	@Scheduled(cron = "0 */1 * * * ?")
	public void checkDeviceOvertime(){
    	try{
    	    logger.debug("执行定时任务:" + DateUtil.getSysDateTime());
    		CommonRequest<Integer> request = new CommonRequest(Integer.valueOf(overtime));
    		entityPositionCommand.entityPositionTimeout(request);
    	} catch (Exception e) {
    	    logger.error("定时任务执行失败:" + e.getMessage());
    	}
	}
	
}
