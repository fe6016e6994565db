/*
 * Tests the payroll service's payslip texts and its statement execution against an H2 database and
 * a local OutsideServices gateway shared by the whole class. setUp seeds one org, one wage class
 * and one class item per entry of ITEMS, mapped to f_1..f_23. Each payslip test builds payroll
 * rows and persons, calls send, and compares the recorded gateway messages with the strings
 * payslip() rebuilds. The clear step empties those messages before each test.
 */
package nc.impl.hrwa;

import static org.junit.Assert.assertEquals;
import static standin.ClientWindow.sql;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.NCLocator;
import nc.bs.hr.gy_zsgl.plugin.MD5Util;
import nc.bs.hr.gy_zsgl.plugin.SmsRequest;
import nc.bs.hr.gy_zsgl.plugin.SmsResponse;
import nc.itf.hrwa.IPaydataMaintain;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.pub.lang.UFDouble;
import nc.vo.wa.paydata.DataVO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.OutsideServices;

public class PaydataMaintainImplTest {
	/**
	 * Position i in this array is item f_(i+1), and the item names are seeded in this order, so a
	 * payslip lists the amounts f_1 to f_23 in this order.
	 */
	private static final String[] ITEMS = { "岗位工资", "效益奖", "综合补贴", "年功工资", "职称补贴", "中夜班费", "满勤奖", "加班费", "考核奖",
			"安全文明行风奖", "房贴", "扣款", "应得工资", "失业", "养老", "医保", "公积金", "年金", "本期税额", "会费", "互助金", "其它扣款", "实得工资" };
	/**
	 * Records each message the service sends; it is started once for the class and stopped in
	 * tearDown.
	 */
	private static OutsideServices gateway;
	private final IPaydataMaintain service = NCLocator.getInstance().lookup(IPaydataMaintain.class);

	@BeforeClass
	public static void setUp() throws Exception {
		// One database serves the whole class, so any row a test adds, like DX001, must be removed
		// again.
		System.setProperty("nc.db.url", "jdbc:h2:mem:paydata;MODE=Oracle;DB_CLOSE_DELAY=-1");
		// Listens on the port named by the http.proxyPort system property, so requests the service
		// sends through that proxy reach this gateway.
		gateway = OutsideServices.start(Integer.getInteger("http.proxyPort"));
		sql("insert into org_orgs (pk_org, code) values (?, ?)", "ORG1", "0103");
		sql("insert into wa_waclass (pk_wa_class, code) values (?, ?)", "WA1", "NT01");
		for (int i = 0; i < ITEMS.length; i++) {
			sql("insert into wa_classitem (pk_wa_classitem, pk_org, pk_wa_class, cyear, cperiod, name, itemkey) values (?, ?, ?, ?, ?, ?, ?)",
					"CI" + i, "ORG1", "WA1", "2025", "01", ITEMS[i], "f_" + (i + 1));
		}
	}

	@AfterClass
	public static void tearDown() {
		gateway.stop();
	}

	@Before
	public void clear() {
		// Without this, messages from an earlier test would still be in the list that sendPayslips
		// returns.
		gateway.messages.clear();
	}

	/** payroll rows of 王一 (f_i = i.005), 王二 (f_i = i.004) and 王三, who has no mobile */
	private List<String> sendPayslips() throws Exception {
		Map<String, PsndocVO> persons = new HashMap<String, PsndocVO>();
		List<DataVO> rows = new ArrayList<DataVO>();
		// Each entry is key, name, mobile and decimal suffix; the third person's mobile is empty,
		// so no message is expected for them.
		String[][] people = { { "P1", "王一", "13900000001", ".005" }, { "P2", "王二", "13900000002", ".004" }, { "P3", "王三", "", ".1" } };
		for (String[] p : people) {
			PsndocVO psn = new PsndocVO();
			psn.setPk_psndoc(p[0]);
			psn.setName(p[1]);
			psn.setMobile(p[2]);
			persons.put(p[0], psn);
			DataVO row = new DataVO();
			row.setPk_psndoc(p[0]);
			for (int i = 1; i <= ITEMS.length; i++) {
				// Item i gets the value i followed by the suffix, so item 7 of the first person is
				// 7.005 and of the second 7.004.
				row.setAttributeValue("f_" + i, new UFDouble(i + p[3]));
			}
			rows.add(row);
		}
		// Sends period 2025-01 for ORG1 and WA1; the call must report success.
		assertTrue(service.send(rows, persons, "2025-01", "202501", "ORG1", "WA1"));
		return gateway.messages;
	}

	/**
	 * Rebuilds one expected message: mobile, the fixed template id, then a JSON array of the name,
	 * the period in Chinese form and each item i followed by cents.
	 */
	private static String payslip(String mobile, String name, String cents) {
		StringBuilder params = new StringBuilder("[\"" + name + "\",\"2025年01月\"");
		for (int i = 1; i <= ITEMS.length; i++) {
			params.append(",\"").append(i).append(cents).append('"');
		}
		return mobile + " 5f5a313d92a545fe87d95cd1358db1bd " + params + "]";
	}

	@Test
	public void sendsPayslipsToPersonsWithMobiles() throws Exception {
		// Amounts go out with two decimals, a half cent rounding up: 3.005 becomes 3.01 and 3.004
		// becomes 3.00.
		assertEquals(Arrays.asList(payslip("13900000001", "王一", ".01"), payslip("13900000002", "王二", ".00")), sendPayslips());
	}

	@Test
	public void dx001ReplacesEveryMobile() throws Exception {
		// A pub_sysinit value under DX001 sends every payslip to that one number instead of each
		// person's mobile.
		sql("insert into pub_sysinit (pk_sysinit, initcode, value) values (?, ?, ?)", "SI1", "DX001", "13000000000");
		try {
			assertEquals(Arrays.asList(payslip("13000000000", "王一", ".01"), payslip("13000000000", "王二", ".00")),
					sendPayslips());
		} finally {
			// The row is removed even when the assertion fails, because the database is shared
			// with the other tests.
			sql("delete from pub_sysinit where pk_sysinit = ?", "SI1");
		}
	}

	@Test
	public void sendsAnEmptyItemAsZero() throws Exception {
		PsndocVO psn = new PsndocVO();
		psn.setPk_psndoc("P1");
		psn.setName("王一");
		psn.setMobile("13900000001");
		DataVO row = new DataVO();
		row.setPk_psndoc("P1");
		assertTrue(service.send(Arrays.asList(row), Collections.singletonMap("P1", psn), "2025-01", "202501", "ORG1", "WA1"));
		// A row with no item values set sends 0.00 for every item; the replaceAll turns each "i"
		// into "0.00" in the expected text.
		assertEquals(Arrays.asList(payslip("13900000001", "王一", "").replaceAll("\\d+\"", "0.00\"")), gateway.messages);
	}

	@Test
	public void sendsOneRequestThroughHttpHelper() throws Exception {
		SmsRequest request = new SmsRequest();
		request.setEcName("E");
		request.setApId("A");
		request.setTemplateId("T1");
		request.setMobiles("13900000009");
		request.setParams(Arrays.asList("x"));
		request.setSign("S");
		// The mac is the MD5 of ecName, apId, a fixed key, templateId, mobiles, the params as JSON
		// and sign, concatenated in that order.
		request.setMac(MD5Util.md5("EAYOUR_SECRET_KEYT113900000009[\"x\"]S"));
		SmsResponse response = service.send(request, "http://sms.gateway.invalid/sms/tmpsubmit");
		assertTrue(response.isSuccess());
		// The gateway records the mobile, template id and params of the accepted request.
		assertEquals(Arrays.asList("13900000009 T1 [\"x\"]"), gateway.messages);
	}

	@Test
	public void executesStatements() throws Exception {
		// executeBaseDAO runs the given SQL as is; the value is read back through BaseDAO to prove
		// it was stored.
		service.executeBaseDAO("insert into wa_data (pk_wa_data, pk_psndoc, f_1) values ('WD1', 'P1', 12.5)");
		Object f1 = new BaseDAO().executeQuery("select f_1 from wa_data where pk_wa_data = 'WD1'", new ColumnProcessor());
		assertEquals(new UFDouble("12.5"), new UFDouble(f1.toString()));
	}
}
