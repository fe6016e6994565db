/*
 * Drives the person reference dialog from a new certificate bill's vdef1 field after the first org
 * is picked. The dialog's tree holds the org's departments and its table the people; selecting a
 * department narrows the table, and confirming closes the dialog so done.get() returns.
 */
package nc.ui.hrc.ref;

import static org.junit.Assert.assertEquals;
import static standin.ClientWindow.*;

import java.awt.Dialog;
import java.util.concurrent.FutureTask;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nc.ui.pub.beans.UIRefPane;
import nc.ui.pub.bill.BillCardPanel;
import nc.ui.uif2.editor.BillForm;

import org.junit.Test;

import standin.ClientWindow;

public class PsndocAOSRefTreeModelTest {
	@Test
	public void dialogListsTheChosenDepartmentsCurrentMainJobs() throws Exception {
		ClientWindow w = new ClientWindow("psnref");
		certificateArchives();
		click(w.button(w.host.frame, "新增")).get();
		BillCardPanel card = w.find(BillForm.class).getBillCardPanel();
		w.pick((UIRefPane) card.getHeadItem("pk_org").getComponent(), 0);
		FutureTask<Object> done = w.openRef((UIRefPane) card.getHeadItem("vdef1").getComponent());
		Dialog d = dialog();
		JTree tree = find(d, JTree.class, x -> true);
		JTable table = find(d, JTable.class, x -> true);
		// Before any department is selected, the table lists two people.
		assertEquals(2, table.getRowCount());
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		assertEquals(2, root.getChildCount());
		// Selecting the second department, on the event thread, leaves only the person coded 002
		// in the table.
		onEdt(() -> tree.setSelectionPath(new TreePath(new Object[] { root, root.getChildAt(1) })));
		assertEquals("财务部", root.getChildAt(1).toString());
		assertEquals(1, table.getRowCount());
		assertEquals("002", table.getValueAt(0, 0));
		assertEquals("李四", table.getValueAt(0, 1));
		onEdt(w.button(d, "确定")::doClick);
		done.get();
		w.host.frame.dispose();
	}
}
