/*
 * Gives the service tests their shared steps. start picks an in-memory database and starts one
 * ServiceHost for the whole JVM. post sends a JSON body and a token to a service named by its
 * class, exec and query run SQL through BaseDAO, and lines and failure reduce replies to
 * comparable text. start must run first, because the other calls need the server and the database
 * URL it sets.
 */
package nc.bs.servlet.service;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ArrayListProcessor;

import org.eclipse.jetty.server.Server;
import org.json.JSONArray;
import org.json.JSONObject;

import standin.ServiceHost;

/** The server start in-process on a free port, and the requests and rows of the service tests. */
final class ServiceHostClient {
	static Server server;
	static String home;

	static void start(String db) throws Exception {
		System.setProperty("nc.db.url", "jdbc:h2:mem:" + db + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		// The server and the temporary home are created only once; later test classes just switch
		// the database URL, so each class gets its own H2 database but shares the server.
		if (server == null) {
			home = Files.createTempDirectory("nchome").toString();
			server = ServiceHost.start("127.0.0.1", 0);
		}
		System.setProperty("nc.home", home);
	}

	static String post(Class<?> service, String token, String body) throws Exception {
		URL url = new URL("http://127.0.0.1:" + ServiceHost.port(server) + "/service/" + service.getName() + "?token="
				+ token);
		// NO_PROXY keeps the request on the loopback server even when proxy system properties are
		// set.
		HttpURLConnection con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		// Failed service calls still answer with HTTP 200; the outcome is carried in the status
		// field of the JSON body.
		assertEquals(200, con.getResponseCode());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = con.getInputStream()) {
			for (int b; (b = in.read()) >= 0;) {
				bytes.write(b);
			}
		}
		return bytes.toString("UTF-8");
	}

	static void exec(String sql, Object... values) throws Exception {
		SQLParameter param = new SQLParameter();
		for (Object value : values) {
			param.addParam(value);
		}
		new BaseDAO().executeUpdate(sql, param);
	}

	@SuppressWarnings("unchecked")
	static List<Object[]> query(String sql, Object... values) throws Exception {
		SQLParameter param = new SQLParameter();
		for (Object value : values) {
			param.addParam(value);
		}
		return (List<Object[]>) new BaseDAO().executeQuery(sql, param, new ArrayListProcessor());
	}

	/** A successful query reply as sorted lines "bill header | line"; checks one data item per bill. */
	static List<String> lines(String reply, int bills) {
		JSONObject root = new JSONObject(reply);
		assertEquals(reply, "成功", root.getString("status"));
		JSONArray data = root.getJSONObject("result").getJSONArray("data");
		assertEquals(bills, data.length());
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject d = data.getJSONObject(i);
			// The keys are the reply's field names spelled exactly as the service writes them;
			// org.json throws JSONException when one is missing.
			String head = d.get("bi1INo") + " " + d.get("smanager") + " " + d.get("proNo") + " " + d.get("pickDate");
			JSONArray entries = d.getJSONArray("entry");
			for (int j = 0; j < entries.length(); j++) {
				JSONObject e = entries.getJSONObject(j);
				lines.add(head + " | " + e.get("sourceBi11") + " " + e.get("matNum") + " " + e.get("matName") + " "
						+ e.get("matModel") + " " + e.get("qty") + " " + e.get("guistOty") + " " + e.get("quistDate"));
			}
		}
		// Sorting makes the comparison independent of the order in which the service returns bills
		// and lines.
		Collections.sort(lines);
		return lines;
	}

	/** The reply's status and error when it fails. */
	static String failure(String reply) {
		JSONObject root = new JSONObject(reply);
		// getString throws JSONException when status or error is missing.
		return root.getString("status") + " " + root.getString("error");
	}
}
