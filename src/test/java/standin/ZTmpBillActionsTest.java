package standin;

import static standin.ClientWindow.*;
import javax.swing.JTextField;
import nc.ui.pub.bill.BillCardPanel;
import nc.ui.uif2.editor.BillForm;
import org.junit.Test;

public class ZTmpBillActionsTest {
	@Test
	public void run() throws Exception {
		ClientWindow w = new ClientWindow("tmpbill");
		certificateArchives();
		click(w.button(w.host.frame, "新增")).get();
		BillCardPanel card = w.find(BillForm.class).getBillCardPanel();
		w.pick((nc.ui.pub.beans.UIRefPane) card.getHeadItem("pk_org").getComponent(), 0);
		onEdt(() -> { ((JTextField) card.getHeadItem("cer_name").getComponent()).setText("电工证");
			((JTextField) card.getHeadItem("eff_date").getComponent()).setText("2024-01-02"); });
		for (String b : new String[] { "保存", "提交", "收回", "提交", "审批", "取消审批" }) {
			java.util.concurrent.FutureTask<Object> t = click(w.button(w.host.frame, b));
			Thread.sleep(500);
			for (java.awt.Window x : java.awt.Window.getWindows()) if (x instanceof java.awt.Dialog && x.isShowing()) System.out.println("DIALOG after " + b + ": " + answer(true));
			t.get();
			System.out.println(b + " -> " + new nc.bs.dao.BaseDAO().executeQuery("select billno, approvestatus, approver, approvedate, eff_date, pk_org_v, dr from gy_certificates", new nc.jdbc.framework.processor.MapListProcessor()));
		}
		onEdt(() -> ((JTextField) card.getHeadItem("cer_name").getComponent()).setText("焊工证"));
		click(w.button(w.host.frame, "保存")).get();
		System.out.println("upd -> " + new nc.bs.dao.BaseDAO().executeQuery("select cer_name, approvestatus, dr from gy_certificates", new nc.jdbc.framework.processor.MapListProcessor()));
		click(w.button(w.host.frame, "删除")).get();
		Thread.sleep(300);
		for (java.awt.Window x : java.awt.Window.getWindows()) if (x instanceof java.awt.Dialog && x.isShowing()) System.out.println("DIALOG after delete: " + answer(true));
		System.out.println("del -> " + new nc.bs.dao.BaseDAO().executeQuery("select cer_name, approvestatus, dr from gy_certificates", new nc.jdbc.framework.processor.MapListProcessor()));
	}
}
