/*
 * Posts pick-date queries to the Outbdapplication service through ServiceHostClient and checks the
 * replies against outbound bills in the "outbound" database. Class setup seeds stock
 * organizations, projects, materials and one defdoc name. The first test adds the bills
 * themselves, and the other tests cover the token, input and empty-day failures.
 */
package nc.bs.servlet.service;

import static nc.bs.servlet.service.ServiceHostClient.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class OutbdapplicationTest {
	static final Class<?> SERVICE = Outbdapplication.class;

	@BeforeClass
	public static void rows() throws Exception {
		start("outbound");
		exec("insert into org_stockorg (pk_stockorg, code) values ('S1', '0103'), ('S2', '0201')");
		exec("insert into bd_project (pk_project, project_code) values ('P1', 'PA'), ('P2', 'PB')");
		exec("insert into bd_material (pk_material, code, name, materialspec, materialtype) values "
				+ "('M1', 'M-1', '钢管', '48*3', 'Q235'), ('M2', 'M-2', '扣件', null, null)");
		exec("insert into bd_defdoc (pk_defdoc, name) values ('D1', '张三')");
	}

	@Test
	public void answersTheOutboundBillsOfTheDayFromBothBranches() throws Exception {
		// A0 is a stock-apply header dated two days earlier, and H1's lines point at it through
		// csourcebillhid.
		exec("insert into ic_sapply_h (cgeneralhid, dbilldate) values ('A0', '2025-01-08 09:00:00')");
		exec("insert into ic_material_h (cgeneralhid, vbillcode, dbilldate, pk_org, vdef2, vdef3) values "
				+ "('H1', 'CK-1', '2025-01-10 10:00:00', 'S1', 'P1', 'D1'), "
				+ "('H2', 'CK-2', '2025-01-10 11:00:00', 'S2', 'P2', null), "
				+ "('H3', 'CK-3', '2025-01-11 10:00:00', 'S2', 'P2', null)");
		exec("insert into ic_material_b (cgeneralbid, cgeneralhid, cmaterialvid, csourcebillhid, nnum, nshouldnum) values "
				+ "('B1', 'H1', 'M1', 'A0', 5, 6), ('B2', 'H1', 'M2', 'A0', 7, 8), "
				+ "('B3', 'H2', 'M1', null, 2, 9), ('B4', 'H2', 'M2', null, 3, 3), ('B5', 'H3', 'M1', null, 1, 1)");
		String body = "{\"pickDate\":\"2025-01-10\",\"proNo\":\"\"}";
		// H3 falls on the next day and is left out. CK-1's lines show the apply bill's date and
		// nshouldnum as the second quantity, while CK-2's lines have no source bill and show their
		// own date and nnum twice, so B3's 9 prints as 2. Spec and type are joined without a
		// space, M-2's nulls leave that field blank, and a null vdef3 gives an empty manager.
		assertEquals(Arrays.asList(
				"CK-1 张三 PA 2025-01-10 10:00:00 | CK-1 M-1 钢管 48*3Q235 5 6 2025-01-08 09:00:00",
				"CK-1 张三 PA 2025-01-10 10:00:00 | CK-1 M-2 扣件  7 8 2025-01-08 09:00:00",
				"CK-2  PB 2025-01-10 11:00:00 | CK-2 M-1 钢管 48*3Q235 2 2 2025-01-10 11:00:00",
				"CK-2  PB 2025-01-10 11:00:00 | CK-2 M-2 扣件  3 3 2025-01-10 11:00:00"),
				lines(post(SERVICE, "YOUR_ACCESS_TOKEN", body), 2));

		// Filtering on project PA keeps only CK-1, which is one bill with two lines.
		body = "{\"pickDate\":\"2025-01-10\",\"proNo\":\"PA\"}";
		assertEquals(2, lines(post(SERVICE, "YOUR_ACCESS_TOKEN", body), 1).size());
	}

	@Test
	public void wrongTokenFailsAndIsLogged() throws Exception {
		String reply = post(SERVICE, "WRONG", "{\"pickDate\":\"2025-01-10\",\"proNo\":\"\"}");
		assertEquals("失败 请确认通讯密码是否正确！", failure(reply));
		// The refused token is also recorded in that day's dzgy_query.log under nc.home.
		File log = new File(home, "dzgyLog/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/dzgy_query.log");
		assertTrue(new String(Files.readAllBytes(log.toPath()), Charset.defaultCharset()).contains("通讯密码不正确！"));
	}

	@Test
	public void emptyPickDateFails() throws Exception {
		String reply = post(SERVICE, "YOUR_ACCESS_TOKEN", "{\"pickDate\":\"\",\"proNo\":\"\"}");
		assertEquals("失败 以下字段不可为空：'pickDate'", failure(reply));
	}

	@Test
	public void dayWithoutBillsFails() throws Exception {
		String reply = post(SERVICE, "YOUR_ACCESS_TOKEN", "{\"pickDate\":\"2024-12-31\",\"proNo\":\"\"}");
		assertEquals("失败 数据为空！", failure(reply));
	}

	@Test
	public void bodyThatIsNotJsonFails() throws Exception {
		// A form-encoded body fails with the JSON parser's own message, which begins "A
		// JSONObject".
		assertTrue(failure(post(SERVICE, "YOUR_ACCESS_TOKEN", "pickDate=2025-01-10")).startsWith("失败 A JSONObject"));
	}
}
