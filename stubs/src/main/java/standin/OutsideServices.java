// Stand-in for the outside servers: the SMS gateway (reached through the proxy setting) and the open-API token service, on one port.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class OutsideServices {
	/** the gateway's own MAC key and the token service's app secret */
	public volatile String secretKey = System.getProperty("sms.secretKey", "YOUR_SECRET_KEY");
	public volatile String appSecret = System.getProperty("openapi.appSecret", "YOUR_APP_SECRET");
	/** every accepted message, as "<mobiles> <templateId> <params as JSON array>" */
	public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/** every access token handed out */
	public final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicLong msgGroups = new AtomicLong();
	private final HttpServer server;

	private OutsideServices(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sms/tmpsubmit", ex -> answer(ex, true));
		server.createContext("/iuap-api-auth/open-auth/selfAppAuth/getAccessToken", ex -> answer(ex, false));
		server.start();
	}

	/** Starts both services on the given port (0 picks a free one). */
	public static OutsideServices start(int port) throws IOException {
		return new OutsideServices(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		OutsideServices services = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
		System.out.println("OutsideServices on 127.0.0.1:" + services.getPort());
	}

	private void answer(HttpExchange ex, boolean sms) throws IOException {
		int status = 200;
		String body;
		try {
			body = sms ? sms(ex) : token(ex);
		} catch (Exception e) {
			status = 400;
			body = "{\"message\":\"unreadable request\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private String sms(HttpExchange ex) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		for (int b; (b = in.read()) >= 0;) {
			buf.write(b);
		}
		byte[] json = Base64.getDecoder().decode(new String(buf.toByteArray(), StandardCharsets.UTF_8).trim());
		JSONObject req = JSON.parseObject(new String(json, StandardCharsets.UTF_8));
		String mobiles = req.getString("mobiles");
		String params = JSON.toJSONString(req.getJSONArray("params"));
		String text = req.getString("ecName") + req.getString("apId") + secretKey + req.getString("templateId") + mobiles
				+ params + req.getString("sign");
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		if (!String.format("%032x", new BigInteger(1, md5)).equals(req.getString("mac"))) {
			return "{\"rspcod\":\"IllegalMac\",\"success\":false}";
		}
		if (mobiles == null || mobiles.trim().isEmpty()) {
			return "{\"rspcod\":\"InvalidMobile\",\"success\":false}";
		}
		String message = mobiles + " " + req.getString("templateId") + " " + params;
		messages.add(message);
		System.out.println("SMS " + message);
		return "{\"rspcod\":\"success\",\"success\":true,\"msgGroup\":\"" + msgGroups.incrementAndGet() + "\"}";
	}

	private String token(HttpExchange ex) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		// the parameters sorted by name, each name followed by its value; HmacSHA256; Base64
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		String signed = "appKey" + query.get("appKey") + "timestamp" + query.get("timestamp");
		String expected = Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
		if (!expected.equals(query.get("signature"))) {
			return "{\"code\":\"401\",\"message\":\"signature does not match\"}";
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		return "{\"code\":\"00000\",\"data\":{\"access_token\":\"" + token + "\"}}";
	}
}
