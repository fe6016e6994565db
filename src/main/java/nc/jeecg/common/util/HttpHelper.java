/*
 * Sends one SmsRequest to an SMS gateway by HTTP POST and turns the reply into an SmsResponse. The
 * body is the request's JSON run through Base64Util. A 200 reply is parsed by
 * SmsResponse.fromJson, while any other status and any exception become a response built by
 * failure.
 */
package nc.jeecg.common.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import nc.bs.hr.gy_zsgl.plugin.Base64Util;
import nc.bs.hr.gy_zsgl.plugin.SmsRequest;
import nc.bs.hr.gy_zsgl.plugin.SmsResponse;

public class HttpHelper {

	/**
	 * Posts the request's JSON, Base64-encoded, to the gateway URL and reads its answer. A status
	 * other than 200 gives a failed response carrying the status, any exception one carrying
	 * "EXCEPTION"; this never throws.
	 */
	public static SmsResponse sendSms(SmsRequest request, String apiUrl) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(apiUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setRequestProperty("Accept", "application/json");
			connection.setDoOutput(true);
			// Five seconds to connect and ten to read; a timeout raises an exception that the
			// catch below turns into an "EXCEPTION" response.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			byte[] input = Base64Util.encode(request.toJsonString()).getBytes("UTF-8");
			try (OutputStream os = connection.getOutputStream()) {
				os.write(input, 0, input.length);
			}
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
					StringBuilder response = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						// Each line is trimmed and joined without a separator, so the reply's line
						// breaks are gone before JSON parsing.
						response.append(line.trim());
					}
					return SmsResponse.fromJson(response.toString());
				}
			}
			return failure(String.valueOf(responseCode));
		} catch (Exception e) {
			return failure("EXCEPTION");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * msgGroup is set to "" so a failed response never carries null there; the code is either an
	 * HTTP status such as "500" or the word "EXCEPTION".
	 */
	private static SmsResponse failure(String code) {
		SmsResponse response = new SmsResponse();
		response.setSuccess(false);
		response.setRspcod(code);
		response.setMsgGroup("");
		return response;
	}
}
