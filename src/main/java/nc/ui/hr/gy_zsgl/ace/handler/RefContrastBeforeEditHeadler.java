/*
 * Before a head field is edited, points its reference at the org currently in pk_org. vdef3's pane
 * gets the org directly. vdef1's person tree model gets it as the admin org, is rebuilt by
 * reset(), and then gets it as the org.
 */
package nc.ui.hr.gy_zsgl.ace.handler;

import nc.ui.hrc.ref.PsndocAOSRefTreeModel;
import nc.ui.pub.beans.UIRefPane;
import nc.ui.pub.bill.BillItem;
import nc.ui.pubapp.uif2app.event.IAppEventHandler;
import nc.ui.pubapp.uif2app.event.card.CardHeadTailBeforeEditEvent;

public class RefContrastBeforeEditHeadler implements
		IAppEventHandler<CardHeadTailBeforeEditEvent> {

	@Override
	public void handleAppEvent(CardHeadTailBeforeEditEvent e) {
		if ("vdef3".equals(e.getKey())) {
			BillItem item = e.getBillCardPanel().getHeadItem("vdef3");
			String pk_org = (String) e.getBillCardPanel()
					.getHeadItem("pk_org").getValueObject();
			UIRefPane ref = (UIRefPane) item.getComponent();
			ref.setPk_org(pk_org);
		}
		if ("vdef1".equals(e.getKey())) {
			// 按当前组织过滤人员参照
			UIRefPane refPane=(UIRefPane) e.getBillCardPanel().getHeadItem("vdef1").getComponent();
			// The cast needs vdef1's pane to be configured with this model class; any other model
			// throws ClassCastException here.
			PsndocAOSRefTreeModel refmodel=(PsndocAOSRefTreeModel) refPane.getRefModel();
			String pk_org = (String) e.getBillCardPanel()
					.getHeadItem("pk_org").getValueObject();
			refmodel.setPk_adminorg(pk_org);
			refmodel.reset();
			refmodel.setPk_org(pk_org);
			
		}
		// Editing is allowed for every key, including keys this handler ignores.
		e.setReturnValue(true);

	}

}
