/*
 * Sends HTTP requests and returns the response bodies as strings, logging errors and returning
 * fallback values instead of throwing them. buildUrl appends URL-encoded query parameters to a
 * base URL, and sendRequest does a GET through HttpURLConnection. The other senders create a new
 * Apache HttpClient for each call. sendGet, both JSON sendPost variants and sendPut pass their
 * client and response to responseEx, which reads the body and closes both; if execute throws, they
 * close the client themselves and return "{}". The multipart sendPostRequest reads its own
 * response and closes its client in a finally block.
 */
package com.ai.bss.location.rescue.util;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpServiceUtil {
	
	static Logger log = LoggerFactory.getLogger(HttpServiceUtil.class);
	/**
	 * Sent as Content-Type by sendGet, both sendPost overloads and sendPut, including GET requests
	 * and requests with no body.
	 */
	private static final String HTTP_CONTENT_TYPE_JSON= "application/json; charset=utf-8";
	
	/** 
     * 组装URL 
     * 
     * @param paramMap 
     * @param serviceUrl 
     * @return 参数为空时返回null 
     */  
     public static String buildUrl(Map<String, String> paramMap, String serviceUrl) {  
        // Stays null when paramMap is empty, so an empty map yields null rather than serviceUrl. A
        // null paramMap throws NullPointerException at isEmpty.
        String url = null;  
        StringBuffer urlString = new StringBuffer();
        urlString.append(serviceUrl);  
          
        if (!paramMap.isEmpty()) {  
        	urlString.append('?');
        	
            Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {  
                try {                	
                	// Each pair ends with '&'. Only the value is percent-encoded in UTF-8 and the
                	// key is appended as given, e.g. {q: "a b"} adds "q=a+b&". Pair order follows
                	// the map's iteration order.
                	urlString.append(entry.getKey())
                	.append('=')
                	.append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                	.append('&');    
                } catch (UnsupportedEncodingException e) {  
                	log.error(" Exception: "+e);
                }  
            }  
            url = urlString.substring(0, urlString.length() - 1);  
        }  
        return url;  
    }  
      
    /** 
     * 请求URL 
     * 
     * @param url 
     * @return 返回结果 
     */  
    public static String sendRequest(String url) {  
        // Does a GET with a 10 s connect timeout and a 25 s read timeout. Lines are joined
        // directly after readLine strips their terminators, so the body comes back without line
        // breaks. Any exception, including a status for which getInputStream throws, is logged and
        // the method returns null.
        String temp = null;  
        InputStream inputStream = null;  
        BufferedReader bufferedReader = null;  
        HttpURLConnection httpURLConnection = null;  
        try {  
        	log.error("It's not error. request url: "+url);

            URL requestURL = new URL(url);  
            httpURLConnection = (HttpURLConnection) requestURL.openConnection();  
            httpURLConnection.setConnectTimeout(10000);  
            httpURLConnection.setReadTimeout(25000);  
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Content-type", "text/html;charset=UTF-8");  
            httpURLConnection.setRequestProperty("Accept",  
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");  
              
            //返回的内容  
            inputStream = httpURLConnection.getInputStream();  
              
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));  
            temp = null;  
            StringBuffer stringBuffer = new StringBuffer();  
              
            while ((temp = bufferedReader.readLine()) != null) {
                stringBuffer.append(temp);  
            }  
            return stringBuffer.toString();  
        } catch (Exception e) {  
        	log.error("sendRequest Exception: "+e);
        	  
        } finally {  
            // The connection is disconnected before the reader and stream are closed. Each close
            // has its own try, so a failure in one still lets the other run.
            if (httpURLConnection != null) {  
                httpURLConnection.disconnect();
            }  
            if (bufferedReader != null) {  
                try {  
                    bufferedReader.close();  
                } catch (IOException e) {
                	log.error("bufferedReader Exception: "+e);  
                }  
            }  
            if (inputStream != null) {  
                try {  
                    inputStream.close();  
                } catch (IOException e) {  
                	log.error("inputStream Exception: "+e);  
                }  
            }  
        }  
        // Reached only after an exception, because the try block returns on success.
        return null;  
    }
    
    /**
     * 接口回调请求url
     */
    public static String sendPostRequest(String url, Map<String, String> map, String encoding) {
    	// Delegates with both timeouts set to 0, which the five-argument overload takes as keeping
    	// the client's default timeouts. Returns "" when nothing is read.
    	String retStr="";
        try {
        	retStr = HttpServiceUtil.sendPostRequest(url, map, encoding, 0, 0);
		} catch (Exception ex) {
			log.error("sendPostRequest error: "+ex);
		}
        return retStr;
    }
    
	/**
	 * Posts the map as multipart text fields and returns the body, decoded with encoding, only on
	 * status 200; any other status gives "". A null map sends an empty multipart body. The client
	 * is created per call and closed in finally, and caught exceptions leave the result as "".
	 */
	public static String sendPostRequest(final String url, final Map<String, String> map, final String encoding,final int ebossConnectTimeout,final int ebossServiceTimeout) {
		String body = "";
		// 创建httpclient对象
		CloseableHttpClient httpClient = HttpClients.createDefault();
		// 创建post方式请求对象
		HttpPost httpPost = new HttpPost(url);

		try {
			// 装填参数
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					multipartEntityBuilder.addTextBody(entry.getKey(), entry.getValue());
				}
			}
			
			log.debug("ebossConnectTimeout:"+ebossConnectTimeout);
			log.debug("ebossServiceTimeout:"+ebossServiceTimeout);
		    
			// 设置参数到请求对象中
			httpPost.setEntity(multipartEntityBuilder.build());
			
			// Timeouts are in milliseconds and apply only when both are non-zero, e.g. (0, 5000)
			// leaves both at the client defaults.
			if(ebossConnectTimeout!=0&&ebossServiceTimeout!=0) {
				RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(ebossServiceTimeout).setConnectTimeout(ebossConnectTimeout).build();
				httpPost.setConfig(requestConfig);
			}

			// 执行请求操作，并拿到结果（同步阻塞）
			CloseableHttpResponse response = httpClient.execute(httpPost);
			// 获取结果实体
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// 按指定编码转换结果实体为String类型
					body = EntityUtils.toString(entity, encoding);
				}
				// Drains the entity once it has been read. Responses with a status other than 200
				// skip this step.
				EntityUtils.consume(entity);
			}
		} catch (ClientProtocolException e) {
			log.error("ClientProtocolException Exception: "+e);
		} catch (UnsupportedEncodingException e) {
			log.error("UnsupportedEncodingException Exception: "+e);
		} catch (IOException e) {
			log.error("IOException Exception: "+e);
		} finally {
			
			try {
				httpClient.close();
			} catch (IOException e) {
				log.error("httpClient Exception: "+e);
			}
		}
		return body;
	} 

	
	/**
	 * 发送get请求
	 * 
	 * @param url
	 * @param encoding
	 * @param headerMap
	 * @return
	 */
	public static String sendGet(String url, Charset encoding,Map<String,String> headerMap) {
		// A new client per call; responseEx closes the response and this client.
		CloseableHttpClient httpClient = HttpClients.createDefault();
		HttpGet httpGet = new HttpGet(url);
		// Caller headers go in first through setHeader. The JSON Content-Type is then added with
		// addHeader, so a Content-Type supplied by the caller is sent alongside it rather than
		// replaced.
		if (headerMap != null) {
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				httpGet.setHeader(entry.getKey(), entry.getValue());
			}
		}
		httpGet.addHeader("Content-Type", HTTP_CONTENT_TYPE_JSON);
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(httpGet);
		}
		catch (Exception e) {
			log.error("sendGet Exception: "+e.getMessage());
			HttpClientUtils.closeQuietly(httpClient);
			// A failed execute leaves no response, so only the client needs closing. Returning
			// "{}" lets callers parse an empty JSON object, unlike the "" that responseEx gives
			// for a status other than 200.
			return "{}";
		} 
		return responseEx(httpClient, response, encoding);
	}

	/**
	 * Serialises paramsMap to JSON with fastjson and sends it as the body; a null or empty map
	 * sends no body. Returns "{}" if execute throws, otherwise the result of responseEx.
	 */
	public static String sendPost(String url, Map<String,Object> paramsMap, Charset encoding) {
		CloseableHttpClient httpClient = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Content-Type", HTTP_CONTENT_TYPE_JSON);
		if(paramsMap != null && paramsMap.size() > 0){
			StringEntity se = new StringEntity(JSONObject.toJSONString(paramsMap), encoding);
			httpPost.setEntity(se);
		}
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
		}
		catch (Exception e) {
			log.error("sendPost Exception: "+e.getMessage());
			HttpClientUtils.closeQuietly(httpClient);
			return "{}";
		} 
		return responseEx(httpClient, response, encoding);
	}
	
	/**
	 * Works like the three-argument sendPost but first copies every header from headerMap.
	 * headerMap must be non-null, because its keySet is read without a check.
	 * NorthboundInterfaceUtil passes its sign map here.
	 */
	public static String sendPost(String url, Map<String,Object> paramsMap, Charset encoding,Map<String,String> headerMap) {
		CloseableHttpClient httpClient = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(url);
		 Iterator<String> iter = headerMap.keySet().iterator();
		 String key = "";
		 String value = "";
		 while (iter.hasNext()) {
			 key = iter.next();
			 value = headerMap.get(key);
			 httpPost.setHeader(key, value);
		 }		
			
		httpPost.addHeader("Content-Type", HTTP_CONTENT_TYPE_JSON);
		if(paramsMap != null && paramsMap.size() > 0){
			log.debug("调用北向接口：url= "+url+",参数= "+JSONObject.toJSONString(paramsMap));
			StringEntity se = new StringEntity(JSONObject.toJSONString(paramsMap), encoding);
			httpPost.setEntity(se);
		}
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
		}
		catch (Exception e) {
			log.error("sendPost Exception: "+e.getMessage());
			HttpClientUtils.closeQuietly(httpClient);
			return "{}";
		} 
		return responseEx(httpClient, response, encoding);
	}


	/**
	 * PUT counterpart of the three-argument sendPost, taking String values, with the same rules
	 * for an empty body, "{}" on failure and responseEx.
	 */
	public static String sendPut(String url, Map<String,String> params,Charset encoding) {
		
		CloseableHttpClient httpClient = HttpClients.createDefault();
		HttpPut httpPut = new HttpPut(url);
		httpPut.addHeader("Content-Type", HTTP_CONTENT_TYPE_JSON);
		
        if(params != null && params.size() > 0){
            StringEntity se = new StringEntity(JSONObject.toJSONString(params), encoding);
            httpPut.setEntity(se);
        }
        
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(httpPut);
		}
		catch (Exception e) {
			log.error("sendPut Exception: "+e.getMessage());
			HttpClientUtils.closeQuietly(httpClient);
			return "{}";
		} 
		return responseEx(httpClient, response, encoding);
	}
	
	
	/**
	 * Reads the body only on status 200; any other status, a null response or a read error gives
	 * "". The response and the client are always closed.
	 */
	private static String responseEx(HttpClient httpClient,CloseableHttpResponse response,Charset encoding) {
		String resp = "";
		try {
			// The body is read only when the status is 200.
			if(response!=null && 200 == response.getStatusLine().getStatusCode()){
				resp = EntityUtils.toString(response.getEntity(), encoding);
			}
		} catch (Exception e) {
			log.error("responseEx Exception: "+e.getMessage());
		}finally{
			if(response!=null){
				try {
					response.close();
				} catch (Exception e) {
					log.error("responseEx Exception: "+e.getMessage());
					
				}
			}
			// The client passed in is the one created for this call, so closing it here ends its
			// connections. closeQuietly ignores errors on close.
			HttpClientUtils.closeQuietly(httpClient);
		}
		return resp;
	}
	
}
