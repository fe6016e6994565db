/*
 * Runs CertificatesPlugin and CopyOfCertificatesPlugin against an H2 database and a local
 * OutsideServices gateway, checking which mobiles receive which texts and what the daily log
 * records. Setup seeds persons, departments and certificates dated in the current or previous
 * year, and writes the leader mapping file. Tests that alter the mapping, the rows or the gateway
 * key restore them in finally blocks, and clear empties the message list before each test.
 */
package nc.bs.hr.gy_zsgl.workplugin;

import static org.junit.Assert.assertEquals;
import static standin.ClientWindow.sql;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.bs.pub.taskcenter.BgWorkingContext;
import nc.vo.pub.BusinessException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import standin.OutsideServices;

public class CertificatesPluginTest {
	/**
	 * The surrounding spaces are part of the value, so msg puts one space before and one after it.
	 */
	private static final String T = " 14a445aa78c14f0bb528b61d39c3e666 ";
	private static final int Y = Calendar.getInstance().get(Calendar.YEAR);
	private static OutsideServices gateway;
	private static File home;
	private static File mapping;

	@BeforeClass
	public static void setUp() throws Exception {
		// This is set before the first sql call, so that call opens this named H2 database in
		// Oracle mode; DB_CLOSE_DELAY=-1 keeps the database alive across connections for the whole
		// class.
		System.setProperty("nc.db.url", "jdbc:h2:mem:certplugin;MODE=Oracle;DB_CLOSE_DELAY=-1");
		home = Files.createTempDirectory("certplugin").toFile();
		System.setProperty("nc.home", home.getPath());
		gateway = OutsideServices.start(Integer.getInteger("http.proxyPort"));
		sql("insert into org_dept (pk_dept, name) values (?, ?)", "D1", "燃气一部");
		sql("insert into org_dept (pk_dept, name) values (?, ?)", "D2", "燃气二部");
		sql("insert into bd_psndoc (pk_psndoc, name, mobile) values (?, ?, ?)", "P1", "王一", "13900000001");
		sql("insert into bd_psndoc (pk_psndoc, name, mobile) values (?, ?, ?)", "P2", "王二", "13900000002");
		sql("insert into bd_psndoc (pk_psndoc, name, mobile) values (?, ?, ?)", "P3", "王三", "13900000003");
		sql("insert into bd_psndoc (pk_psndoc, name, mobile) values (?, ?, ?)", "P4", "孙八", "13500000008");
		sql("insert into gy_certificates (pk_certificates, vdef1, vdef3, vdef4, ex_date) values (?, ?, ?, ?, ?)", "C1", "P1",
				"D1", "孙八", Y + "-03-15 00:00:00");
		sql("insert into gy_certificates (pk_certificates, vdef1, vdef3, vdef4, ex_date) values (?, ?, ?, ?, ?)", "C2", "P2",
				"D2", "孙八", Y + "-06-30 00:00:00");
		sql("insert into gy_certificates (pk_certificates, vdef1, vdef3, vdef4, ex_date) values (?, ?, ?, ?, ?)", "C3", "P3",
				"D1", "孙八", (Y - 1) + "-12-31 00:00:00");
		// the task's own mapping beside the class: department 燃气一部 has two leaders, 燃气二部 none
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("燃气一部", "赵六、钱七");
		map.put("赵六", "13700000006");
		map.put("钱七", "13700000007");
		mapping = new File(InFactorDelegator.class.getResource("").getFile(), "attributereference.txt");
		Files.write(mapping.toPath(), JSON.toJSONString(map, SerializerFeature.BrowserCompatible).getBytes("US-ASCII"));
	}

	@AfterClass
	public static void tearDown() {
		gateway.stop();
		mapping.delete();
	}

	@Before
	public void clear() {
		gateway.messages.clear();
	}

	/**
	 * Consecutive arguments become a key and its value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	static BgWorkingContext context(String... keyValues) {
		BgWorkingContext context = new BgWorkingContext();
		for (int i = 0; i < keyValues.length; i += 2) {
			context.getKeyMap().put(keyValues[i], keyValues[i + 1]);
		}
		return context;
	}

	/**
	 * For example, msg("13700000006", "赵六", "1") gives the mobile, then T, then
	 * ["赵六的燃气从业资格证","1"].
	 */
	static String msg(String mobile, String name, String param) {
		return mobile + T + "[\"" + name + "的燃气从业资格证\",\"" + param + "\"]";
	}

	static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}

	/**
	 * The file is today's attributereference.log under nc.home, and the line must appear after a
	 * space and before CRLF. Passing the text through the default charset gives it the same
	 * replacements as the log bytes, so the Chinese matches even where that charset cannot encode
	 * it.
	 */
	static boolean logged(String line) throws Exception {
		File log = new File(home, "dzgyLog/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/attributereference.log");
		Charset cs = Charset.defaultCharset();
		return new String(Files.readAllBytes(log.toPath()), cs).contains(" " + new String(line.getBytes(cs), cs) + "\r\n");
	}

	@Test
	public void remindsHoldersLeadersAndFixedRecipients() throws Exception {
		new CertificatesPlugin().executeTask(context());
		// Holders receive their expiry date, 燃气一部's two leaders receive "1", and the two 138
		// numbers receive "2"; the previous-year certificate C3 and the leaderless 燃气二部 produce no
		// text.
		List<String> expected = Arrays.asList(msg("13900000001", "王一", Y + "年03月15日"),
				msg("13900000002", "王二", Y + "年06月30日"), msg("13700000006", "赵六", "1"), msg("13700000007", "钱七", "1"),
				msg("13800000001", "张三", "2"), msg("13800000002", "李四", "2"));
		assertEquals(sorted(expected), sorted(gateway.messages));
		// The two "2" messages must be sent last and in this order, while the first four may
		// arrive in any order.
		assertEquals(expected.subList(4, 6), gateway.messages.subList(4, 6));
		assertTrue(logged("部门:燃气二部没有维护部门领导！"));
	}

	@Test
	public void leaderWithoutMobileIsLoggedAndTheRestAreSent() throws Exception {
		// Keeping the original bytes lets the finally block restore the full mapping for the other
		// tests even if the plugin throws.
		byte[] given = Files.readAllBytes(mapping.toPath());
		JSONObject map = JSON.parseObject(new String(given, "US-ASCII"));
		map.remove("钱七");
		Files.write(mapping.toPath(), JSON.toJSONString(map, SerializerFeature.BrowserCompatible).getBytes("US-ASCII"));
		try {
			new CertificatesPlugin().executeTask(context());
		} finally {
			Files.write(mapping.toPath(), given);
		}
		assertEquals(sorted(Arrays.asList(msg("13900000001", "王一", Y + "年03月15日"), msg("13900000002", "王二", Y + "年06月30日"),
				msg("13700000006", "赵六", "1"), msg("13800000001", "张三", "2"), msg("13800000002", "李四", "2"))),
				sorted(gateway.messages));
		assertTrue(logged("人员:钱七，没有维护手机号！"));
	}

	@Test
	public void mobileParameterTakesEveryMessage() throws Exception {
		// With the 手机号码 key set, all six texts go to that number instead of to their recipients'
		// own mobiles.
		new CertificatesPlugin().executeTask(context("手机号码", "13600000000"));
		assertEquals(6, gateway.messages.size());
		for (String m : gateway.messages) {
			assertTrue(m, m.startsWith("13600000000 "));
		}
	}

	@Test
	public void refusedSendEndsTheTask() {
		// Any other key makes the gateway answer IllegalMac; the finally block restores
		// YOUR_SECRET_KEY for the remaining tests.
		gateway.secretKey = "ANOTHER_KEY";
		try {
			new CertificatesPlugin().executeTask(context());
			fail();
		} catch (BusinessException e) {
			assertEquals("短信发送失败，错误码: IllegalMac", e.getMessage());
		} finally {
			gateway.secretKey = "YOUR_SECRET_KEY";
		}
		// The refusal ends the task with BusinessException before any text is recorded.
		assertEquals(0, gateway.messages.size());
	}

	@Test
	public void variantSendsToThePersonNamedInVdef4() throws Exception {
		// Each current-year certificate goes to the mobile of its vdef4 contact instead of to the
		// holder's.
		new CopyOfCertificatesPlugin().executeTask(context());
		assertEquals(Arrays.asList(msg("13500000008", "王一", Y + "年03月15日"), msg("13500000008", "王二", Y + "年06月30日")),
				sorted(gateway.messages));
	}

	@Test
	public void variantSendsWhenTwoPersonsShareTheContactName() throws Exception {
		sql("insert into bd_psndoc (pk_psndoc, name, mobile) values (?, ?, ?)", "P5", "孙八", "13500000009");
		try {
			new CopyOfCertificatesPlugin().executeTask(context());
		} finally {
			sql("delete from bd_psndoc where pk_psndoc = ?", "P5");
		}
		// A contact name held by two persons still yields exactly one text per certificate.
		assertEquals(2, gateway.messages.size());
	}

	@Test
	public void variantLogsARefusedSendAndGoesOn() throws Exception {
		// Unlike CertificatesPlugin, the variant logs each holder's refusal and goes on instead of
		// throwing.
		gateway.secretKey = "ANOTHER_KEY";
		try {
			new CopyOfCertificatesPlugin().executeTask(context());
		} finally {
			gateway.secretKey = "YOUR_SECRET_KEY";
		}
		assertTrue(logged("人员:王一，短信发送失败，错误码: IllegalMac"));
		assertTrue(logged("人员:王二，短信发送失败，错误码: IllegalMac"));
	}

	@Test
	public void variantSkipsAContactWithoutMobile() throws Exception {
		// The contact 周九 has no bd_psndoc row, so this current-year certificate is logged under
		// its holder and skipped.
		sql("insert into gy_certificates (pk_certificates, vdef1, vdef3, vdef4, ex_date) values (?, ?, ?, ?, ?)", "C4", "P3",
				"D1", "周九", Y + "-01-01 00:00:00");
		try {
			new CopyOfCertificatesPlugin().executeTask(context());
		} finally {
			sql("delete from gy_certificates where pk_certificates = ?", "C4");
		}
		assertEquals(2, gateway.messages.size());
		assertTrue(logged("人员:王三，联系人没有维护手机号！"));
	}
}
