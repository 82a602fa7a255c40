package com.ai.bss.gis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the GIS token service, served on the app's own port (url.gis.token points here):
 * a new token for the account in aap.gis.*, an error object for any other.
 */
@RestController
public class GisTokenController {
	@Value("${aap.gis.userName}")
	private String userName;
	@Value("${aap.gis.passwd}")
	private String passwd;

	@PostMapping("/gisIntf/account/gettoken")
	public Map<String, Object> getToken(@RequestBody Map<String, String> account) {
		Map<String, Object> answer = new HashMap<>();
		if (userName.equals(account.get("userName")) && passwd.equals(account.get("passwd"))) {
			answer.put("code", "0");
			answer.put("token", UUID.randomUUID().toString());
			answer.put("expiresIn", 7200);
		} else {
			answer.put("code", "401");
			answer.put("message", "用户名或密码错误");
		}
		return answer;
	}
}
