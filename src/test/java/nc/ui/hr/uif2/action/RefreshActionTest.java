/*
 * Tests the refresh action of the certificate list and card in a ClientWindow. Bills are inserted
 * and deleted through the service, outside the UI, and the test checks that list refresh reloads
 * every bill, while card refresh drops a bill deleted after it was shown. Results are read from
 * the status label text and the list table's row count.
 */
package nc.ui.hr.uif2.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static standin.ClientWindow.*;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import nc.bs.framework.common.NCLocator;
import nc.itf.hr.IGy_zsglMaintain;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.hr.gy_zsgl.Gy_certificatesVO;
import nc.vo.pub.VOStatus;

import org.junit.Test;

import standin.ClientWindow;

public class RefreshActionTest {
	private final IGy_zsglMaintain service = NCLocator.getInstance().lookup(IGy_zsglMaintain.class);

	private AggGy_certificatesVO insert(String name) throws Exception {
		Gy_certificatesVO head = new Gy_certificatesVO();
		head.setPk_group("G1");
		head.setPk_org("H1");
		head.setCer_name(name);
		// The head is marked NEW before insert.
		head.setStatus(VOStatus.NEW);
		AggGy_certificatesVO bill = new AggGy_certificatesVO();
		bill.setParentVO(head);
		return service.insert(new AggGy_certificatesVO[] { bill }, null)[0];
	}

	/**
	 * Fails with the expected text as message when no label in the frame shows exactly that text.
	 */
	private void status(ClientWindow w, String text) {
		assertNotNull(text, find(w.host.frame, JLabel.class, l -> text.equals(l.getText())));
	}

	@Test
	public void listRefreshReloadsAllAndCardRefreshDropsABillDeletedMeanwhile() throws Exception {
		ClientWindow w = new ClientWindow("refresh");
		AggGy_certificatesVO first = insert("电工证");
		insert("焊工证");
		click(w.button(w.host.frame, "查询")).get();
		status(w, "共查询到2条数据");
		insert("叉车证");
		// The third bill was inserted after the query, so a count of 3 shows that refresh runs the
		// query again instead of reusing the loaded rows.
		click(w.button(w.host.frame, "刷新")).get();
		status(w, "共查询到3条数据");
		JTable list = w.find(JTable.class);
		assertEquals(3, list.getRowCount());

		onEdt(() -> list.setRowSelectionInterval(0, 0));
		// Selecting index 1 of the tab pane that has exactly two tabs switches to the card, so the
		// next refresh is the card refresh.
		onEdt(() -> find(w.host.frame, JTabbedPane.class, t -> t.getTabCount() == 2).setSelectedIndex(1));
		assertEquals("电工证", list.getValueAt(0, 1));
		// Deleting through the service leaves the open card stale; the card refresh must notice
		// the missing bill and drop it from the list.
		service.delete(new AggGy_certificatesVO[] { first }, new AggGy_certificatesVO[] { first });
		click(w.button(w.host.frame, "刷新")).get();
		status(w, "刷新成功");
		assertEquals(2, list.getRowCount());
		w.host.frame.dispose();
	}
}
