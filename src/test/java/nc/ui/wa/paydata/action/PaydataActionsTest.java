/*
 * Drives the payroll-data client window end to end, as a user would, against an in-memory database
 * and a local OutsideServices gateway that records every message it is asked to send. open() seeds
 * one HR org H1 and one wage class C1 whose 23 items map to columns f_1..f_23 for period 2024/05.
 * It also seeds two persons, and only the second has no mobile; each gets a wa_data row with every
 * item at 1. It then picks the org, class and period in the window. Each test presses a button,
 * answers from the test thread each dialog in the order the action shows it, and only then waits
 * on the button's task. The window, gateway and database are static and shared, so rows written by
 * one test stay for the next.
 */
package nc.ui.wa.paydata.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.ClientWindow.*;

import java.math.BigDecimal;
import java.util.concurrent.FutureTask;

import javax.swing.JTable;

import nc.ui.wa.pub.WaOrgHeadPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ClientWindow;
import standin.OutsideServices;

public class PaydataActionsTest {
	/**
	 * Item names in column order: item i gets itemkey f_(i+1), so 岗位工资 is f_1 and 效益奖 is f_2, the
	 * columns the import tests read back.
	 */
	private static final String ITEMS = "岗位工资,效益奖,综合补贴,年功工资,职称补贴,中夜班费,满勤奖,加班费,考核奖,安全文明行风奖,房贴,扣款,应得工资,失业,养老,医保,公积金,年金,本期税额,会费,互助金,其它扣款,实得工资";
	/**
	 * Opened once for the class and closed in close(); every test acts on this same frame.
	 */
	private static ClientWindow w;
	/**
	 * Its messages list grows with each message sent, so tests compare its size before and after
	 * rather than with a fixed count.
	 */
	private static OutsideServices gateway;

	@BeforeClass
	public static void open() throws Exception {
		// The gateway listens on the port given by the system property http.proxyPort.
		gateway = OutsideServices.start(Integer.getInteger("http.proxyPort"));
		w = new ClientWindow("paydata");
		sql("insert into org_hrorg(pk_hrorg,code,name) values('H1','0103','总部')");
		sql("insert into org_orgs(pk_org,code) values('H1','0103')");
		sql("insert into wa_waclass(pk_wa_class,pk_org,code,name) values('C1','H1','GZ','月薪')");
		// Seeds one wa_classitem per name: for i = 0 that is key I0, name 岗位工资 and itemkey f_1;
		// for i = 22 it is I22, 实得工资 and f_23.
		String[] items = ITEMS.split(",");
		for (int i = 0; i < items.length; i++)
			sql("insert into wa_classitem(pk_wa_classitem,pk_org,pk_wa_class,cyear,cperiod,name,itemkey) values(?,'H1','C1','2024','05',?,?)",
					"I" + i, items[i], "f_" + (i + 1));
		// P2 has a null mobile, which the sending test expects to be reported and skipped.
		sql("insert into bd_psndoc(pk_psndoc,code,name,mobile,pk_org) values('P1','001','张三','13800000001','H1'),('P2','002','李四',null,'H1')");
		// Gives W1 to P1 and W2 to P2, each for period 202405 with all 23 items at 1, so a value
		// the import leaves untouched stays 1.
		for (String p : new String[] { "1", "2" })
			sql("insert into wa_data(pk_wa_data,pk_psndoc,pk_org,pk_wa_class,cyear,cperiod,cyearperiod,f_1,f_2,f_3,f_4,f_5,f_6,f_7,f_8,f_9,f_10,f_11,f_12,"
					+ "f_13,f_14,f_15,f_16,f_17,f_18,f_19,f_20,f_21,f_22,f_23) values(?,?,'H1','C1','2024','05','202405',1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1)",
					"W" + p, "P" + p);
		// Selects the first row of each reference in the header (org, then wage class, then
		// period); each pick waits until its dialog's action has finished.
		WaOrgHeadPanel org = w.find(WaOrgHeadPanel.class);
		w.pick(org.getRefPane(), 0);
		w.pick(org.getWaClassRefPane(), 0);
		w.pick(org.getWaPeriodRefPane(), 0);
	}

	@AfterClass
	public static void close() {
		w.host.frame.dispose();
		gateway.stop();
	}

	/**
	 * Finds the button by its exact text anywhere in the main frame and clicks it on the event
	 * thread; the caller must answer the action's dialogs before calling get() on the result.
	 */
	private FutureTask<Object> press(String text) {
		return click(w.button(w.host.frame, text));
	}

	@Test
	public void importUpdatesEachPersonsRowAndRefreshes() throws Exception {
		FutureTask<Object> done = press("薪资导入");
		// Header row, then one row per person matched by name; the null leaves 李四's 效益奖 cell
		// absent.
		chooseFile(xlsx(new Object[][] { { "姓名", "岗位工资", "效益奖" }, { "张三", 5000, 300.5 }, { "李四", 4000, null } }));
		assertEquals("导入成功！", answer(true));
		done.get();
		// compareTo rather than equals because BigDecimal.equals also compares scale, so 300.5 and
		// 300.50 would differ.
		assertEquals(0, new BigDecimal("300.5").compareTo((BigDecimal) value("select f_2 from wa_data where pk_wa_data='W1'")));
		assertEquals(0, new BigDecimal("4000").compareTo((BigDecimal) value("select f_1 from wa_data where pk_wa_data='W2'")));
		// The absent cell becomes zero rather than keeping the seeded 1.
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) value("select f_2 from wa_data where pk_wa_data='W2'")));
		// The data grid is the table with more than one column whose first header is 姓名.
		JTable table = find(w.host.frame, JTable.class, t -> t.getColumnCount() > 1 && "姓名".equals(t.getColumnName(0)));
		assertEquals("张三", table.getValueAt(0, 0));
		// Checks that the grid was refreshed with the imported 5000 for 张三 in the first row.
		assertEquals(0, new BigDecimal("5000").compareTo((BigDecimal) table.getValueAt(0, table.getColumn("岗位工资").getModelIndex())));
	}

	@Test
	public void importOfAnItemTheSchemeLacksFails() throws Exception {
		FutureTask<Object> done = press("薪资导入");
		chooseFile(xlsx(new Object[][] { { "姓名", "奖金" }, { "张三", 1 } }));
		// 奖金 is not one of the class's 23 items, so the import reports that no column matches it.
		assertEquals("获取薪资发放项目 '奖金' 对应的列失败！", answer(true));
		done.get();
	}

	@Test
	public void importReadsATextValueCell() throws Exception {
		FutureTask<Object> done = press("薪资导入");
		// A text cell "4500" is still read as the number 4500.
		chooseFile(xlsx(new Object[][] { { "姓名", "岗位工资" }, { "李四", "4500" } }));
		assertEquals("导入成功！", answer(true));
		done.get();
		assertEquals(0, new BigDecimal("4500").compareTo((BigDecimal) value("select f_1 from wa_data where pk_wa_data='W2'")));
	}

	@Test
	public void importRejectsANameTwoPersonsShare() throws Exception {
		// Two persons of H1 now share the name 王五, so a row naming 王五 cannot pick one.
		sql("insert into bd_psndoc(pk_psndoc,code,name,pk_org) values('P5','005','王五','H1'),('P6','006','王五','H1')");
		FutureTask<Object> done = press("薪资导入");
		chooseFile(xlsx(new Object[][] { { "姓名", "岗位工资" }, { "王五", 1 } }));
		assertEquals("获取人员信息失败,组织内有多个人员名为王五，无法确定导入哪一个！", answer(true));
		done.get();
	}

	@Test
	public void sendingSkipsThePersonWithoutMobileOnceConfirmed() throws Exception {
		// Counted before the press so that messages from earlier tests don't matter.
		int before = gateway.messages.size();
		FutureTask<Object> done = press("薪资发送");
		// The three dialogs come in this order: the confirmation, the notice about 李四's missing
		// mobile and the success message.
		assertEquals("确定发送短信吗？", answer(true));
		assertEquals("【李四】没有维护手机号，其他人员是否确认发送短信？", answer(true));
		assertEquals("薪资发送成功！", answer(true));
		done.get();
		// Exactly one message, for 张三, since 李四 was skipped.
		assertEquals(before + 1, gateway.messages.size());
		String msg = gateway.messages.get(before);
		// The recorded line begins with the mobile, then a fixed token, then a JSON list starting
		// with the name and the period written as 2024年05月.
		assertTrue(msg, msg.startsWith("13800000001 5f5a313d92a545fe87d95cd1358db1bd [\"张三\",\"2024年05月\","));
	}

	@Test
	public void cancellingTheConfirmationSendsNothing() throws Exception {
		int before = gateway.messages.size();
		FutureTask<Object> done = press("薪资发送");
		// Cancelling the first confirmation still brings up a notice, and the gateway records
		// nothing.
		assertEquals("确定发送短信吗？", answer(false));
		assertEquals("取消发送成功！", answer(true));
		done.get();
		assertEquals(before, gateway.messages.size());
	}
}
