package com.galnovex.iuap.corp.gy.utils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the open-API token request.
 */
public class SignHelper {

	/**
	 * The parameters sorted by name, each name followed by its value, joined; HmacSHA256 with the
	 * app secret; Base64; URL-encoded as UTF-8, ready to go into the query as it is.
	 */
	public static String sign(Map<String, String> params, String appSecret) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			text.append(entry.getKey()).append(entry.getValue());
		}
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(appSecret.getBytes("UTF-8"), "HmacSHA256"));
		byte[] digest = mac.doFinal(text.toString().getBytes("UTF-8"));
		return URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(digest), "UTF-8");
	}
}
