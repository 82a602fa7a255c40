/*
 * Calls the northbound device service over HTTP using a cached login. Both call methods read the
 * sign and session id from CacheUtil, log in through iotLogin when no sign is cached, send the
 * pair as request headers and parse the JSON answer into a map. If the answer's resultMsg reports
 * a login timeout, the cached pair is removed, a new login is made and the call is retried once.
 * An initial login failure and any send or parse failure give an empty map. Answers with a
 * resultCode other than "0" are returned unchanged.
 */
package com.ai.bss.location.rescue.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class NorthboundInterfaceUtil {


    private static final Logger logger = LoggerFactory.getLogger(NorthboundInterfaceUtil.class);

    //用户名
    @Value("${aap.iot.userCode:IOT_ADMIN}")
    private String userCode;
    //密码
    @Value("${aap.iot.passWord:PASSWORD_PLACEHOLDER}")
    private String passWord;
    //登录地址
    @Value("${url.iot.login:http://203.0.113.10:8083/sso/login}")
    private String iotLoginUrl;
    //service地址
    @Value("${url.iot.service:http://203.0.113.10:8083/dmp/terminalNorthApi/}")
    private String iotServiceUrl;


    /**
     * 请求URl并返回结果
     *
     * @param url
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> iotGetCallUtil(String url) throws Exception {
        // url is a path relative to iotServiceUrl. Returns the parsed answer, or an empty map when
        // the first login fails, when an exception is thrown, or when the answer is empty.
        logger.debug("GET调用北向接口");
        Map<String, Object> resultMap = new HashMap<String, Object>();
        Map<String, String> signMap = new HashMap<String, String>();

        //调用登陆接口后，缓存session
        Object sign = CacheUtil.getCache("ebc_iot_north_sign");
        Object session_id = CacheUtil.getCache("ebc_iot_north_session_id");
        // Only the cached sign decides whether to log in. When it is present, both cached values
        // are copied into the header map under their cache key names.
        if (sign == null){
            signMap = iotLogin();
            if (signMap == null){
                logger.debug("调用北向接口登录失败");
                return resultMap;
            }
        } else {
            signMap.put("ebc_iot_north_sign", String.valueOf(sign));
            signMap.put("ebc_iot_north_session_id", String.valueOf(session_id));
        }

        Charset charset = Charset.forName("utf-8");
        String resultJson = "";

        // 调用接口

        try {
            // The signMap entries become HTTP headers named ebc_iot_north_sign and
            // ebc_iot_north_session_id.
            resultJson = HttpServiceUtil.sendGet(iotServiceUrl + url, charset, signMap);
            resultMap = JSON.parseObject(resultJson, Map.class);
        } catch (Exception e) {
            logger.error("调用北向接口失败: " + e.getMessage());
            return new HashMap<String, Object>();
        }

        // Catches the "" that sendGet returns for a status other than 200, which fastjson parses
        // to null.
        if (resultMap == null) {
            logger.error("调用北向接口返回值为空");
            return new HashMap<String, Object>();
        }

        // 如果登录超时，调用登录接口，再次调用
        if ("登录超时".equals(resultMap.get("resultMsg"))) {
            logger.info("调用北向接口失败，需重新登录");
            // Both cache entries are removed before the new login, so a failed login leaves no
            // stale sign for the next call. In that case the timeout answer itself is returned.
            CacheUtil.removeCache("ebc_iot_north_sign");
            CacheUtil.removeCache("ebc_iot_north_session_id");
            signMap = iotLogin();
            if (signMap == null){
                logger.debug("再次调用北向接口登录失败");
                return resultMap;
            }

            try {
                // Retried only once. A second timeout answer falls through to the resultCode check
                // and is returned as a failure.
                resultJson = HttpServiceUtil.sendGet( iotServiceUrl + url, charset, signMap);
                resultMap = JSON.parseObject(resultJson, Map.class);
            } catch (Exception e) {
                logger.error("再次调用北向接口失败: " + e.getMessage());
                return new HashMap<String, Object>();
            }

            if (resultMap == null) {
                logger.error("再次调用北向接口返回值为空");
                return new HashMap<String, Object>();
            }
        }

        // Anything but resultCode "0" is a failure; its answer is returned so that callers can read
        // the platform's resultCode and resultMsg.
        if (NorthboundInterfaceConstant.resultCode_succeed.equals(resultMap.get("resultCode"))) {
            logger.info("调用北向接口成功");
            return resultMap;
        } else {
            logger.info("调用北向接口失败");
            return resultMap;
        }

    }


    /**
     * 请求URl并返回结果
     *
     * @param url
     * @param paramsMap
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> iotPostCallUtil(String url, Map<String,Object> paramsMap) throws Exception {
        // Follows the same login, header, single-retry and fallback flow as iotGetCallUtil, but
        // posts paramsMap as a JSON body through the sendPost overload that takes headers. A null
        // or empty paramsMap sends no body.
        logger.debug("POSt调用北向接口");
        Map<String, Object> resultMap = new HashMap<String, Object>();
        Map<String, String> signMap = new HashMap<String, String>();

        //调用登陆接口后，缓存session
        Object sign = CacheUtil.getCache("ebc_iot_north_sign");
        Object session_id = CacheUtil.getCache("ebc_iot_north_session_id");

        //调用登陆接口
        if (sign == null){
            signMap = iotLogin();
            if (signMap == null){
                logger.debug("调用北向接口登录失败");
                return resultMap;
            }
        } else {
            signMap.put("ebc_iot_north_sign", String.valueOf(sign));
            signMap.put("ebc_iot_north_session_id", String.valueOf(session_id));
        }

        Charset charset = Charset.forName("utf-8");
        String resultJson = "";

        // 调用接口

        try {
            resultJson = HttpServiceUtil.sendPost(iotServiceUrl + url, paramsMap, charset, signMap);
            resultMap = JSON.parseObject(resultJson, Map.class);
        } catch (Exception e) {
            logger.error("调用北向接口失败: " + e.getMessage());
            return new HashMap<String, Object>();
        }

        if (resultMap == null) {
            logger.error("调用北向接口返回值为空");
            return new HashMap<String, Object>();
        }

        // 登录超时，再次调用登陆接口，再次调用接口
        if ("登录超时".equals(resultMap.get("resultMsg"))) {
            logger.info("调用北向接口登录超时，需重新登录");
            CacheUtil.removeCache("ebc_iot_north_sign");
            CacheUtil.removeCache("ebc_iot_north_session_id");
            signMap = iotLogin();
            if (signMap == null){
                logger.debug("再次调用北向接口登录失败");
                return resultMap;
            }

            try {
                resultJson = HttpServiceUtil.sendPost( iotServiceUrl + url, paramsMap, charset, signMap);
                resultMap = JSON.parseObject(resultJson, Map.class);
            } catch (Exception e) {
                logger.error("再次调用北向接口失败: " + e.getMessage());
                return new HashMap<String, Object>();
            }

            if (resultMap == null) {
                logger.error("再次调用北向接口返回值为空");
                return new HashMap<String, Object>();
            }
        }

        // As in iotGetCallUtil, both branches return the answer and only the log line differs.
        if (NorthboundInterfaceConstant.resultCode_succeed.equals(resultMap.get("resultCode"))) {
            logger.info("调用北向接口成功");
            return resultMap;
        } else {
            logger.info("调用北向接口失败");
            return resultMap;
        }

    }


    /**
     * 登录北向接口
     * @return signMap
     * @throws Exception
     */
    private Map<String,String> iotLogin() throws Exception{
        // Posts userCode and passWord as JSON to iotLoginUrl without headers. Returns null on
        // failure, which callers distinguish from an empty map.
        logger.debug("登录北向接口");

        Map<String,String> resultMap;

        Map<String,Object> loginParamMap = new HashMap<String,Object>();
        loginParamMap.put("userCode", this.userCode);
        loginParamMap.put("passWord", this.passWord);

        Charset charset = Charset.forName("utf-8");

        //调用登录
        JSONObject loginResultJsonObject = null;
        try {
        	String loginResult = HttpServiceUtil.sendPost(iotLoginUrl, loginParamMap, charset);
        	loginResultJsonObject = JSON.parseObject(loginResult);
        } catch (Exception e){
        	logger.error("登录北向接口失败: " + e.getMessage());
        	return null;
        }
        // resultCode is compared as a string, so a numeric 0 in the answer also counts as success.
        if (loginResultJsonObject == null || !"0".equals(String.valueOf(loginResultJsonObject.get("resultCode")))){
            logger.info("登录北向接口失败");
            return null;
        }

        logger.info("登录北向接口成功");
        resultMap = (Map<String,String>)loginResultJsonObject.get("result");
        // The cache is written before the header map is built, so later calls from either method
        // reuse this login until a timeout answer clears it.
        CacheUtil.setCache("ebc_iot_north_sign", resultMap.get("sign"));
        CacheUtil.setCache("ebc_iot_north_session_id", resultMap.get("session_id"));
        // The returned map is sent as the request headers, so it uses the cache keys as names.
        Map<String,String> signMap = new HashMap<String,String>();
        signMap.put("ebc_iot_north_sign", resultMap.get("sign"));
        signMap.put("ebc_iot_north_session_id", resultMap.get("session_id"));
        return signMap;
    }

}
