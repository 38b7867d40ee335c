/*
 * Builds the login request string by filling one shared static map, cleared on each call, and
 * encoding it as JSON.
 */
package com.quadefen.net;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RequestFactory {

	private static Map<String, Object> maps = new HashMap<String, Object>();

	public static String login(String loginId, String password, String tenantId, String appToken) throws UnsupportedEncodingException {
		maps.clear();
		maps.put("loginId", loginId);// 登录人
		maps.put("password", password);// 密码
		maps.put("tenantId", tenantId);
		maps.put("appToken", appToken);
		return FixUrl("", maps);
	}

	protected static String FixUrl(String interfaceIp, Object params) {
		// Only braces and double quotes are percent-encoded, so {"a":"b"} becomes
		// %7B%22a%22:%22b%22%7D, prefixed by interfaceIp.
		return interfaceIp + JSON.toJSONString(params).replace("{", "%7B").replace("}", "%7D").replace("\"", "%22");
	}
}
