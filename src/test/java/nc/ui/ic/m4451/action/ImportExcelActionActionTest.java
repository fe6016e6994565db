/*
 * Drives the stock-apply Excel import action through Swing against a fresh seeded H2 database for
 * each test, with a local OutsideServices that issues tokens and checks the app secret. sheet()
 * writes an .xlsx under the temp nc.home, properties() points the import at the local services,
 * and act() presses the action while a helper thread picks the file and confirms each message.
 * Results are read with raw SQL through query(). The tests cover grouping lines into bills, line
 * numbering, unit conversion, row validation messages, signature failure and date formats.
 */
package nc.ui.ic.m4451.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.ui.uif2.NCAction;
import nc.vo.pub.BusinessException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Database;
import standin.OutsideServices;

public class ImportExcelActionActionTest {
	/**
	 * Started once and shared by all tests; tokens is read to count how many the import requested.
	 */
	private static OutsideServices services;
	/**
	 * Gives each test a database name not used before, so seeded rows and imported bills never
	 * carry over.
	 */
	private static int db;
	/**
	 * Temp directory set as nc.home; it holds the properties file and the sheet.
	 */
	private File home;
	/**
	 * Volatile so the helper thread sees the stop set by the test thread.
	 */
	private volatile boolean answering;
	/**
	 * Written on the event thread and read by the test thread, hence a thread-safe list.
	 */
	private final List<String> shown = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startServices() throws Exception {
		services = OutsideServices.start(0);
	}

	@AfterClass
	public static void stopServices() {
		services.stop();
	}

	@Before
	public void archives() throws Exception {
		System.setProperty("nc.db.url", "jdbc:h2:mem:stock" + (++db) + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		home = Files.createTempDirectory("nchome").toFile();
		System.setProperty("nc.home", home.getPath());
		// Must run after nc.home is set, because the file goes under it.
		properties("YOUR_APP_SECRET");
		InvocationInfoProxy.getInstance().setGroupId("G1");
		InvocationInfoProxy.getInstance().setUserId("U1");
		// Two stock orgs, so projects and lookups can be tied to the wrong org; the org with
		// version SO1V is what ORG1 resolves to.
		exec("insert into org_stockorg(pk_stockorg,code,pk_vid) values(?,?,?),(?,?,?)", "SO1", "ORG1", "SO1V", "SO2",
				"ORG2", "SO2V");
		exec("insert into bd_billtype(pk_billtypeid,pk_billtypecode,billtypename,pk_group) values(?,?,?,?)", "BT1",
				"4455-01", "出库申请", "G1");
		exec("insert into bd_psndoc(pk_psndoc,code,name) values(?,?,?)", "PS1", "P01", "张三");
		exec("insert into org_dept(pk_dept,pk_vid,pk_org,code,name) values(?,?,?,?,?)", "DP1", "DP1V", "SO1", "D01", "工程部");
		// PRJ2 belongs to the second org, so a line of ORG1 naming it finds no project.
		exec("insert into bd_project(pk_project,pk_org,project_code,project_name) values(?,?,?,?),(?,?,?,?)", "PJ1", "SO1",
				"PRJ1", "一号工程", "PJ2", "SO2", "PRJ2", "二号工程");
		exec("insert into bd_defdoclist(pk_defdoclist,code) values(?,?)", "DL17", "17");
		exec("insert into bd_defdoc(pk_defdoc,pk_defdoclist,code,name) values(?,?,?,?)", "DD1", "DL17", "L01", "李四");
		exec("insert into bd_material(pk_material,code,pk_measdoc) values(?,?,?),(?,?,?),(?,?,?)", "M1", "MAT1", "U1", "M2",
				"MAT2", "U1", "M3", "MAT3", "U1");
		exec("insert into bd_material_v(pk_material,pk_source) values(?,?),(?,?),(?,?)", "M1", "M1", "M2", "M2", "M3", "M3");
		// MAT3 has a BOX unit at rate 12/1, so 24 in the main unit is 2 boxes.
		exec("insert into bd_materialconvert(pk_materialconvert,pk_material,pk_measdoc,measrate) values(?,?,?,?)", "C3",
				"M3", "BOX", "12/1");
	}

	@Test
	public void importsTwoBillsAndGetsOneToken() throws Exception {
		// Counted before the import, since the shared services keep tokens from earlier tests.
		int tokens = services.tokens.size();
		// The first row carries a real date cell and the second the same day as text; both land in
		// one bill, so lines are grouped by date.
		Throwable failure = act(sheet(row("ORG1", java.sql.Date.valueOf("2024-03-01"), "PRJ1", "MAT1", 5), row("ORG1", "2024-03-01", "PRJ1",
				"MAT2", 7), row("ORG1", "2024-03-02", "PRJ1", "MAT1", 3), row("ORG1", "2024-03-02", "PRJ1", "MAT3", 24)));

		assertEquals(null, failure);
		assertEquals(Arrays.asList("导入成功,共计:2条!"), shown);
		// Two headers, one per day, with org, version, manager, department, project, picker, type
		// and user resolved to keys, each with 2 lines.
		assertEquals(Arrays.asList("2024-03-01 00:00:00 SO1 SO1V SO1 PS1 DP1 DP1V PJ1 DD1 4455-01 BT1 G1 U1 2",
				"2024-03-02 00:00:00 SO1 SO1V SO1 PS1 DP1 DP1V PJ1 DD1 4455-01 BT1 G1 U1 2"),
				query("select h.dbilldate,h.cissueorg,h.cissueorg_v,h.pk_org,h.cbizid,h.cdptid,h.cdptvid,h.vdef2,h.vdef3,"
						+ "h.vtrantypecode,h.ctrantypeid,h.pk_group,h.billmaker,count(*) from ic_sapply_h h join ic_sapply_b b"
						+ " on b.cgeneralhid=h.cgeneralhid group by h.cgeneralhid,h.dbilldate,h.cissueorg,h.cissueorg_v,"
						+ "h.pk_org,h.cbizid,h.cdptid,h.cdptvid,h.vdef2,h.vdef3,h.vtrantypecode,h.ctrantypeid,h.pk_group,"
						+ "h.billmaker order by h.dbilldate"));
		// crowno is ten times the sheet line, the first data line being 2, giving 20; MAT3's 24
		// becomes 2 BOX at 12/1, while the others keep 1/1.
		assertEquals(Arrays.asList("2024-03-01 20 M1 U1 5 5 1/1 PJ1 N", "2024-03-01 30 M2 U1 7 7 1/1 PJ1 N",
				"2024-03-02 40 M1 U1 3 3 1/1 PJ1 N", "2024-03-02 50 M3 BOX 24 2 12/1 PJ1 N"),
				query("select substr(h.dbilldate,1,10),b.crowno,b.cmaterialvid,b.castunitid,b.nnum,b.nassistnum,"
						+ "b.vchangerate,b.cprojectid,b.isclosed from ic_sapply_b b join ic_sapply_h h"
						+ " on h.cgeneralhid=b.cgeneralhid order by b.crowno"));
		// One import of two bills asks for exactly one token.
		assertEquals(tokens + 1, services.tokens.size());
	}

	@Test
	public void badRowsStopTheImportWithAllMessages() throws Exception {
		Throwable failure = act(sheet(row("ORG1", "2024-03-01", "PRJ1", "", 5), row("ORG1", "2024-02-30", "PRJ1", "MAT1", 5),
				row("ORG1", "2024-03-01", "PRJ1", "MAT1", "五")));
		// All format errors are collected, joined by commas, and stop the import before any
		// lookup.
		assertEquals("第[2]行物料编码不能为空,第[3]行申请日期不是YYYY-MM-DD格式,第[4]行主数量不是数值型,", failure.getMessage());

		// A second run with well-formed rows that fail lookups: PRJ2 is not in ORG1, and MAT9 does
		// not exist.
		failure = act(sheet(row("ORG1", "2024-03-01", "PRJ2", "MAT1", 5), row("ORG1", "2024-03-01", "PRJ1", "MAT9", 5)));
		// Lookup messages end in semicolons and name the org and code searched for.
		assertEquals("第[2]行根据ORG1组织,工程项目编码[PRJ2]检索NC工程项目档案为空;第[3]行物料编码[MAT9]检索NC物料档案为空;",
				failure.getMessage());
		assertEquals(Arrays.asList(), shown);
		// Neither failed run wrote a header or a line, and no success message was shown.
		assertEquals(Arrays.asList("0 0"), query("select (select count(*) from ic_sapply_h),count(*) from ic_sapply_b"));
	}

	@Test
	public void wrongAppSecretFailsTheSave() throws Exception {
		// The local services reject the signature made with this secret, so the save fails after
		// validation has passed.
		properties("NOT_THE_SECRET");
		Throwable failure = act(sheet(row("ORG1", "2024-03-01", "PRJ1", "MAT1", 5)));

		assertTrue(failure instanceof BusinessException);
		// The gateway's exception text reaches the caller wrapped in a BusinessException.
		assertEquals("java.lang.Exception: signature does not match", failure.getMessage());
		assertEquals(Arrays.asList(), shown);
		assertEquals(Arrays.asList("0 0"), query("select (select count(*) from ic_sapply_h),count(*) from ic_sapply_b"));
	}

	@Test
	public void blankManagerColumnGivesAMessage() throws Exception {
		Object[] row = row("ORG1", "2024-03-01", "PRJ1", "MAT1", 5);
		// Index 4 is the manager column; an empty string leaves the cell absent in the sheet.
		row[4] = "";
		assertEquals("第[2]行项目经理编码[]检索NC项目经理档案为空;", act(sheet(row)).getMessage());
	}

	@Test
	public void slashAndUnpaddedDatesKeepTheirLines() throws Exception {
		// Both dates resolve to the same day, so the two lines form a single bill.
		assertEquals(null, act(sheet(row("ORG1", "2024/3/1", "PRJ1", "MAT1", 5), row("ORG1", "2024-3-1", "PRJ1", "MAT2", 7))));
		assertEquals(Arrays.asList("2024-03-01 00:00:00 2"), query("select h.dbilldate,count(*) from ic_sapply_h h join ic_sapply_b b"
				+ " on b.cgeneralhid=h.cgeneralhid group by h.cgeneralhid,h.dbilldate"));
	}

	@Test
	public void linesGoToTheBillOfTheirType() throws Exception {
		exec("insert into bd_billtype(pk_billtypeid,pk_billtypecode,billtypename,pk_group) values(?,?,?,?)", "BT2", "4455-02",
				"领料申请", "G1");
		Object[] other = row("ORG1", "2024-03-01", "PRJ1", "MAT2", 7);
		// Index 2 is the apply type column; lines of different types go to separate bills even on
		// the same day.
		other[2] = "4455-02";
		assertEquals(null, act(sheet(row("ORG1", "2024-03-01", "PRJ1", "MAT1", 5), other)));
		assertEquals(Arrays.asList("4455-01 M1", "4455-02 M2"), query("select h.vtrantypecode,b.cmaterialvid from ic_sapply_h h"
				+ " join ic_sapply_b b on b.cgeneralhid=h.cgeneralhid order by b.crowno"));
	}

	@Test
	public void draftReadsDateCellsAndProjects() throws Exception {
		// The second action reads a different layout, with a date cell in the first row and names
		// rather than codes in the second; it must finish without a failure.
		assertEquals(null, act(new ImportExcelActionAction2(), sheet(new Object[] { "", "ORG1", java.sql.Date.valueOf("2024-03-01") },
				new Object[] { "", "ORG1", "2024-03-01", "张三", "工程部", "一号工程", "李四" })));
	}

	private Throwable act(File file) throws Exception {
		return act(new ImportExcelActionAction(), file);
	}

	/** Presses the action on the event thread while a user picks the file and confirms every message. */
	private Throwable act(final NCAction action, final File file) throws Exception {
		// Set before the helper starts so its loop runs at once; cleared in finally to end it.
		answering = true;
		Thread user = new Thread(() -> {
			while (answering) {
				for (Window w : Window.getWindows()) {
					// A window is searched for a file chooser and an option pane; the first match
					// of each is used.
					JFileChooser chooser = find(w, JFileChooser.class);
					JOptionPane pane = find(w, JOptionPane.class);
					if (w.isShowing() && (chooser != null || pane != null)) {
						// Chooser and pane are touched only on the event thread; the modal dialogs
						// of doAction keep that thread processing events while the action waits.
						onEventThread(() -> {
							if (chooser != null) {
								chooser.setSelectedFile(file);
								chooser.approveSelection();
							} else {
								// The pane's message is recorded before its first button is
								// clicked, so shown lists messages in the order they appeared.
								shown.add(String.valueOf(pane.getMessage()));
								find(pane, JButton.class).doClick();
							}
						});
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		user.start();
		final Throwable[] failure = { null };
		try {
			onEventThread(() -> {
				try {
					// Runs the action on the event thread and keeps any throwable instead of
					// rethrowing it, so tests can assert on its type and message.
					action.doAction(null);
				} catch (Throwable t) {
					failure[0] = t;
				}
			});
		} finally {
			answering = false;
			// Waits for the helper to finish, so no stray click lands in the next test.
			user.join();
		}
		return failure[0];
	}

	private static void onEventThread(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			// Rethrown unchecked so that callers in lambdas need no checked exception.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Depth-first search that returns c itself or the first matching descendant; components that
	 * are not containers have no children; null when nothing matches.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T found = find(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Object[] row(String org, Object date, String project, String material, Object qty) {
		// Columns follow the sheet title: number (blank), org, apply type, date, manager,
		// department, project, picker, material, quantity.
		return new Object[] { "", org, "4455-01", date, "P01", "D01", project, "L01", material, qty };
	}

	private File sheet(Object[]... rows) throws Exception {
		XSSFWorkbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet();
		CellStyle dateStyle = book.createCellStyle();
		dateStyle.setDataFormat(book.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
		Object[] title = { "序号", "库存组织", "申请类型", "申请日期", "项目经理", "申请部门", "工程项目", "领料人", "物料编码", "主数量" };
		List<Object[]> all = new ArrayList<Object[]>(Arrays.asList(rows));
		all.add(0, title);
		for (int i = 0; i < all.size(); i++) {
			Row row = sheet.createRow(i);
			for (int j = 0; j < all.get(i).length; j++) {
				Object v = all.get(i)[j];
				Cell cell = row.createCell(j);
				// Dates get a yyyy-mm-dd style so the cell reads as a date; numbers are stored as
				// doubles; an empty string leaves the cell absent, which is how a blank column is
				// produced.
				if (v instanceof Date) {
					cell.setCellValue((Date) v);
					cell.setCellStyle(dateStyle);
				} else if (v instanceof Number) {
					cell.setCellValue(((Number) v).doubleValue());
				} else if (!"".equals(v)) {
					cell.setCellValue((String) v);
				}
			}
		}
		// Each call overwrites the same file in nc.home.
		File file = new File(home, "apply.xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			book.write(out);
		}
		book.close();
		return file;
	}

	private void properties(String secret) throws Exception {
		File dir = new File(home, "resources/gy");
		dir.mkdirs();
		// Written to resources/gy/nc-bip.properties under nc.home, with openApiUrl pointing at the
		// port of the local services.
		try (FileWriter w = new FileWriter(new File(dir, "nc-bip.properties"))) {
			w.write("appKey=KEY1\nappSecret=" + secret + "\nopenApiUrl=http://127.0.0.1:" + services.getPort() + "\n");
		}
	}

	private static void exec(String sql, Object... params) throws Exception {
		// Each call opens its own connection, closed together with the statement.
		try (Connection con = Database.open(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		}
	}

	private static List<String> query(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection con = Database.open(); ResultSet rs = con.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					Object v = rs.getObject(i);
					// BigDecimals lose trailing zeros, so 5.00 reads as 5; other values are
					// trimmed, so padded char columns match; a null reads as "null"; columns are
					// joined by single spaces.
					sb.append(i > 1 ? " " : "").append(v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros()
							.toPlainString() : String.valueOf(v).trim());
				}
				rows.add(sb.toString());
			}
		}
		return rows;
	}
}
