package com.galnovex.iuap.corp.gy.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls.
 */
public class HttpUtils {

	/**
	 * The body of a GET as UTF-8 text; a status other than 200 throws with that status.
	 */
	public static String urlGet(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			int status = con.getResponseCode();
			if (status != 200) {
				throw new IOException("HTTP status " + status + " for GET " + url);
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
