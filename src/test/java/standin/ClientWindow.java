/*
 * Runs the client host frame on its own in-memory H2 database in Oracle mode, and lets a test act
 * as a user. A click runs on the event thread inside a FutureTask and returns at once. While the
 * click is pending, the test thread finds the next showing dialog, acts on it on the event thread,
 * and waits until the dialog has closed. The required order is: click, answer every dialog the
 * action opens, then get(). If get() comes first, it waits for a modal dialog that nobody closes.
 * sql and value run statements through BaseDAO, with arguments bound in order.
 */
package standin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.ui.pub.beans.UIRefPane;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Test helper: the client window on its own database, driven like a user (buttons, dialogs answered from the test thread). */
public class ClientWindow {
	/**
	 * The host is created and shown on the event thread; its frame is the root that all component
	 * searches start from.
	 */
	public final ClientHost host;

	public ClientWindow(String db) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection
		// closes, so seeded rows survive between calls that each open and close a connection.
		System.setProperty("nc.db.url", "jdbc:h2:mem:" + db + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		// InvocationInfoProxy reads nc.group and nc.user when its class initialises, so these must
		// be set before that class is first used.
		System.setProperty("nc.group", "G1");
		System.setProperty("nc.user", "U1");
		// The one-element array carries the host out of the lambda; invokeAndWait makes sure it is
		// set before the constructor returns.
		ClientHost[] h = { null };
		SwingUtilities.invokeAndWait(() -> (h[0] = new ClientHost()).frame.setVisible(true));
		host = h[0];
	}

	public static void sql(String sql, Object... params) throws Exception {
		new BaseDAO().executeUpdate(sql, param(params));
	}

	/** Two HR orgs (their enabled versions), their departments, and persons with their jobs (P3's ended, P4's part-time). */
	public static void certificateArchives() throws Exception {
		sql("insert into org_hrorg(pk_hrorg,code,name) values('H1','A01','甲公司'),('H2','A02','乙公司')");
		// H1 gets two version rows, V0 with enablestate 1 and V1 with 2; H2 gets one, V2 with 2.
		sql("insert into org_orgs_v(pk_vid,pk_org,code,enablestate) values('V0','H1','A01',1),('V1','H1','A01',2),('V2','H2','A02',2)");
		sql("insert into org_dept(pk_dept,pk_org,pk_group,code,name) values('D1','H1','G1','D01','研发部'),('D2','H1','G1','D02','财务部'),('D3','H2','G1','D03','销售部')");
		sql("insert into bd_psndoc(pk_psndoc,code,name) values('P1','001','张三'),('P2','002','李四'),('P3','003','王五'),('P4','004','赵六')");
		sql("insert into hi_psnorg(pk_psnorg,pk_psndoc,indocflag) values('O1','P1','Y'),('O2','P2','Y'),('O3','P3','Y'),('O4','P4','Y')");
		sql("insert into hi_psnjob(pk_psnjob,pk_psnorg,pk_org,pk_dept,ismainjob,lastflag,endflag) values('J1','O1','H1','D1','Y','Y','N'),"
				+ "('J2','O2','H1','D2','Y','Y','N'),('J3','O3','H1','D2','Y','Y','Y'),('J4','O4','H1','D2','N','Y','N')");
	}

	/**
	 * Gives the first column of the query's result through ColumnProcessor, for example one
	 * BigDecimal for a single-value select.
	 */
	public static Object value(String sql, Object... params) throws Exception {
		return new BaseDAO().executeQuery(sql, param(params), new ColumnProcessor());
	}

	/**
	 * Adds the arguments to the SQLParameter in order, so the first becomes the first ?; with no
	 * arguments the parameter is empty.
	 */
	private static SQLParameter param(Object... params) {
		SQLParameter p = new SQLParameter();
		for (Object o : params)
			p.addParam(o);
		return p;
	}

	/**
	 * Searches depth-first, testing the component itself before its children in getComponents()
	 * order. It returns the first match, or null when none matches; a component that is not a
	 * Container has no children to search.
	 */
	public static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T found = find(child, type, test);
			if (found != null)
				return found;
		}
		return null;
	}

	public <T extends Component> T find(Class<T> type) {
		return find(host.frame, type, x -> true);
	}

	/**
	 * Matches the exact button text; null when no button in the tree has it.
	 */
	public JButton button(Component in, String text) {
		return find(in, JButton.class, b -> text.equals(b.getText()));
	}

	/** Presses the button; the task ends when the whole action has run. */
	public static FutureTask<Object> click(AbstractButton b) {
		// invokeLater queues the click and returns at once, leaving the test thread free to answer
		// the dialogs the action opens. get() then waits for the whole handler, and rethrows any
		// exception it raised as an ExecutionException.
		FutureTask<Object> task = new FutureTask<Object>(b::doClick, null);
		SwingUtilities.invokeLater(task);
		return task;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The dialog the application shows next. */
	public static Dialog dialog() throws Exception {
		// Polls every 50 ms for up to 200 rounds (about 10 s) and returns the first showing
		// Dialog. Callers wait for each dialog to close, so the same dialog is not returned twice.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					return (Dialog) w;
		throw new AssertionError("no dialog shown");
	}

	private static void closed(Dialog d) throws Exception {
		// Waits the same 10 s at most; if the dialog is still showing after that, it returns
		// without failing.
		for (int i = 0; i < 200 && d.isShowing(); i++)
			Thread.sleep(50);
	}

	/** Reads the message box shown and answers it with OK or Cancel. */
	public static String answer(boolean ok) throws Exception {
		Dialog d = dialog();
		JOptionPane pane = find(d, JOptionPane.class, x -> true);
		// Setting the pane's value closes a dialog made by JOptionPane's show methods, just as
		// pressing that button would.
		onEdt(() -> pane.setValue(ok ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION));
		closed(d);
		// The message is read after the dialog has closed; String.valueOf turns a non-text message
		// into its toString.
		return String.valueOf(pane.getMessage());
	}

	public static void chooseFile(File f) throws Exception {
		Dialog d = dialog();
		JFileChooser chooser = find(d, JFileChooser.class, x -> true);
		// approveSelection ends the chooser's dialog with the approve result, as pressing its open
		// button would.
		onEdt(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		closed(d);
	}

	/** Opens the reference dialog of the pane (through its "..." button). */
	public FutureTask<Object> openRef(UIRefPane pane) {
		return click(button(pane, "..."));
	}

	/** In the open reference dialog, picks the row and confirms. */
	public void pickRow(int row) throws Exception {
		// Uses the first table in the dialog; the row must exist in it.
		Dialog d = dialog();
		JTable table = find(d, JTable.class, x -> true);
		onEdt(() -> table.setRowSelectionInterval(row, row));
		// Presses 确定 on the event thread after the selection has been made there.
		onEdt(button(d, "确定")::doClick);
		closed(d);
	}

	/**
	 * Opens the reference, picks the row, then waits until the button's action has finished.
	 */
	public void pick(UIRefPane pane, int row) throws Exception {
		FutureTask<Object> done = openRef(pane);
		pickRow(row);
		done.get();
	}

	/**
	 * Writes each String as a text cell and each Number as a numeric cell. For example, "4500"
	 * becomes text and 300.5 the number 300.5. A null leaves the cell absent, and any other type
	 * fails the cast to Number.
	 */
	public static File xlsx(Object[][] rows) throws Exception {
		XSSFWorkbook book = new XSSFWorkbook();
		XSSFSheet sheet = book.createSheet();
		for (int r = 0; r < rows.length; r++) {
			XSSFRow row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++)
				if (rows[r][c] instanceof String)
					row.createCell(c).setCellValue((String) rows[r][c]);
				else if (rows[r][c] != null)
					row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
		}
		// Each call writes a new temporary file named pay*.xlsx.
		File f = File.createTempFile("pay", ".xlsx");
		try (FileOutputStream out = new FileOutputStream(f)) {
			book.write(out);
		}
		return f;
	}
}
