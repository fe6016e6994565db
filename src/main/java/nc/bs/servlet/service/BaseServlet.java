/*
 * Reads a request body into one UTF-8 string and builds the small status, error and message JSON
 * replies that the service subclasses return; serviceToken() supplies the token those subclasses
 * compare against.
 */
package nc.bs.servlet.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import uap.json.JSONObject;

public class BaseServlet {
	public static String STATUS_SUCCESS = "success";
	public static String STATUS_FAILURE = "fail";

	/**
	 * The token the services accept as their token parameter: the setting nc.service.token,
	 * YOUR_ACCESS_TOKEN when it is not set.
	 */
	protected static String serviceToken() {
		return System.getProperty("nc.service.token", "YOUR_ACCESS_TOKEN");
	}

	protected String buildJson(HttpServletRequest req,
			HttpServletResponse resp, String classname)
			throws ServletException, IOException {
		String reqJsonData = null;
		// The request encoding must be set before the stream is read, and the response type and
		// encoding are set here so the caller's later writes go out as UTF-8 JSON.
		req.setCharacterEncoding("UTF-8");
		resp.setContentType("text/json");
		resp.setCharacterEncoding("UTF-8");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				req.getInputStream(), "UTF-8"));
		StringBuffer jsonStr = new StringBuffer();
		try {
			String line = "";
			// readLine drops line terminators, so a body spread over several lines is joined into
			// one string. An empty body raises ServletException.
			while ((line = reader.readLine()) != null) {
				jsonStr.append(line);
			}

			if (jsonStr == null || "".equals(jsonStr.toString())) {
				throw new ServletException("传入的数据不合法！");
			}

			reqJsonData = jsonStr.toString();
		} catch (IOException e) {
			throw new IOException("数据读取失败" + e.getMessage());
		} finally {
			reader.close();
		}
		return reqJsonData;
	}

	public static JSONObject formatRSJsonData(String status, String error,
			String message) {
		JSONObject rs = new JSONObject();
		rs.put("status", status);
		rs.put("message", message);
		rs.put("error", error);
		return rs;
	}

}
