/*
 * Runs the JSON sample programs' main methods and parses what they print. out() redirects
 * System.out into a UTF-8 buffer, so each test can read the output back as JSON or as lines.
 */
package nc.json.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonSamplesTest {
	/**
	 * Lets each test pass a lambda that calls a main declared to throw checked exceptions, which
	 * Runnable would not allow.
	 */
	private interface Main {
		void run() throws Exception;
	}

	private static String out(Main main) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Output is written and read back as UTF-8 so the Chinese values survive the round trip;
		// the finally restores the real stream even if main throws.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}

	@Test
	public void jsonExamplePrintsTheReplyShape() throws Exception {
		JSONObject root = new JSONObject(out(() -> JsonExample.main(new String[0])));
		assertEquals("成功", root.getString("status"));
		assertEquals("", root.getString("error"));
		JSONObject data = root.getJSONObject("result").getJSONArray("data").getJSONObject(0);
		assertEquals("46-Cxx-07", data.getString("bi1INo"));
		JSONObject entry = data.getJSONArray("entry").getJSONObject(0);
		assertEquals("1", entry.getString("matNum"));
		assertEquals("", entry.getString("qty"));
	}

	@Test
	public void jsonGeneratorExamplePrintsTheBeansAsJson() throws Exception {
		JSONObject root = new JSONObject(out(() -> JsonGeneratorExample.main(new String[0])));
		assertEquals("成功", root.getString("status"));
		// The generator writes the timestamp as a string, not as a number.
		assertTrue(root.get("currentTimeMillis") instanceof String);
		JSONArray data = root.getJSONObject("result").getJSONArray("data");
		assertEquals(2, data.length());
		JSONObject entry = data.getJSONObject(1).getJSONArray("entry").getJSONObject(0);
		// guistOty is printed as the number 30 while qty is the string "30".
		assertEquals(30, entry.get("guistOty"));
		assertEquals("30", entry.get("qty"));
		assertEquals("镀锌无缝管", entry.getString("matName"));
		assertEquals("FXJ2024097-1", data.getJSONObject(0).getString("proNo"));
	}

	@Test
	public void jsonParseExamplePrintsBothEmptyValues() throws Exception {
		// \R splits on any line break, so the check holds for either platform line separator.
		String[] lines = out(() -> JsonParseExample_TWO.main(new String[0])).split("\\R");
		assertEquals("pickDate: ", lines[0]);
		assertEquals("proNo: ", lines[1]);
	}
}
