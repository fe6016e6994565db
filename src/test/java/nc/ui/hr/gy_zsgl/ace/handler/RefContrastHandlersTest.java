/*
 * Tests the card's reference handlers in a ClientWindow with a new certificate bill open and the
 * first org picked. Picking an org fills pk_org_v and clears the department (vdef3) and person
 * (vdef1). Opening those references, or firing the before-edit handler directly, must give their
 * models the card's org. Each test gets its own window and database and disposes the frame
 * afterwards.
 */
package nc.ui.hr.gy_zsgl.ace.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static standin.ClientWindow.*;

import java.awt.Dialog;
import java.util.concurrent.FutureTask;

import javax.swing.JTable;

import nc.ui.hrc.ref.PsndocAOSRefTreeModel;
import nc.ui.pub.beans.UIRefPane;
import nc.ui.pub.bill.BillCardPanel;
import nc.ui.pubapp.uif2app.event.card.CardHeadTailBeforeEditEvent;
import nc.ui.uif2.editor.BillForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ClientWindow;

public class RefContrastHandlersTest {
	/**
	 * Advanced before use, so each test's window gets a new name.
	 */
	private static int db;
	private ClientWindow w;
	private BillCardPanel card;

	@Before
	public void open() throws Exception {
		w = new ClientWindow("handlers" + ++db);
		certificateArchives();
		// Clicks the add button and waits until the card is open before reading its panel.
		click(w.button(w.host.frame, "新增")).get();
		card = w.find(BillForm.class).getBillCardPanel();
		w.pick(ref("pk_org"), 0);
	}

	@After
	public void close() {
		w.host.frame.dispose();
	}

	private UIRefPane ref(String key) {
		return (UIRefPane) card.getHeadItem(key).getComponent();
	}

	@Test
	public void orgChangeFillsEnabledVersionAndClearsDeptAndPerson() throws Exception {
		assertEquals("V1", card.getHeadItem("pk_org_v").getValueObject());
		w.pick(ref("vdef3"), 0);
		w.pick(ref("vdef1"), 0);
		assertEquals("D1", card.getHeadItem("vdef3").getValueObject());
		assertEquals("P1", card.getHeadItem("vdef1").getValueObject());
		// Picking the second org gives its enabled version V2 and clears the department and the
		// person.
		w.pick(ref("pk_org"), 1);
		assertEquals("V2", card.getHeadItem("pk_org_v").getValueObject());
		assertNull(card.getHeadItem("vdef3").getValueObject());
		assertNull(card.getHeadItem("vdef1").getValueObject());
	}

	@Test
	public void enteringDeptAndPersonPushesTheCardsOrg() throws Exception {
		// openRef returns a task that completes only after the dialog closes, so the test reads
		// the dialog while it is open and then waits on done.
		FutureTask<Object> done = w.openRef(ref("vdef3"));
		Dialog d = dialog();
		assertEquals("H1", ref("vdef3").getPk_org());
		assertEquals(2, find(d, JTable.class, x -> true).getRowCount());
		// Confirming on the event thread closes the dialog, so done.get() can return.
		onEdt(w.button(d, "确定")::doClick);
		done.get();
		done = w.openRef(ref("vdef1"));
		d = dialog();
		PsndocAOSRefTreeModel model = (PsndocAOSRefTreeModel) ref("vdef1").getRefModel();
		assertEquals("H1", model.getPk_org());
		// The person reference takes the card's org both as its org and as its administrative org.
		assertEquals("H1", model.getPk_adminorg());
		onEdt(w.button(d, "确定")::doClick);
		done.get();
	}

	@Test
	public void enteringPersonFiltersTheDepartmentTreeByTheCardsOrg() throws Exception {
		// The handler runs on the event thread, as a real before-edit event would, and alone sets
		// the person tree to the card's org.
		onEdt(() -> new RefContrastBeforeEditHeadler().handleAppEvent(new CardHeadTailBeforeEditEvent(card, "vdef1")));
		assertEquals(2, ((PsndocAOSRefTreeModel) ref("vdef1").getRefModel()).getClassData().size());
	}
}
