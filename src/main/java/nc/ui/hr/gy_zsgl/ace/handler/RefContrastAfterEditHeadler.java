/*
 * After a head edit of pk_org, finds the enabled org version whose code equals that of the chosen
 * enabled HR org and writes its pk into pk_org_v. pk_org_v gets null when no org is chosen, no row
 * matches or the query fails. vdef3 and vdef1, whose references depend on the org, are then
 * cleared.
 */
package nc.ui.hr.gy_zsgl.ace.handler;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.ui.pubapp.uif2app.event.IAppEventHandler;
import nc.ui.pubapp.uif2app.event.card.CardHeadTailAfterEditEvent;
import nc.vo.pub.BusinessException;

public class RefContrastAfterEditHeadler implements
		IAppEventHandler<CardHeadTailAfterEditEvent> {
	/**
	 * The query service is looked up once, when the handler is created.
	 */
	private IUAPQueryBS iuap = NCLocator.getInstance().lookup(
			IUAPQueryBS.class);

	@Override
	public void handleAppEvent(final CardHeadTailAfterEditEvent e) {
		if ("pk_org".equals(e.getKey())) {
			final String pk_hrorg = (String) e.getBillCardPanel()
			.getHeadItem("pk_org").getValueObject();
			try {
				String sql = "select pk_vid from org_orgs_v where dr=0 and enablestate='2' and code =(select code from org_hrorg "
					+ " where pk_hrorg = ? and dr=0 and enablestate='2'  ) ";
				String pk_vid = null;
				// 未选组织时不会有匹配的版本
				if (pk_hrorg != null) {
					SQLParameter param = new SQLParameter();
					param.addParam(pk_hrorg);
					// ColumnProcessor yields the first column of the first row, or null when no
					// row matches, so pk_org_v is cleared in that case.
					pk_vid = (String) iuap.executeQuery(sql, param,
					new ColumnProcessor());
				}
				e.getBillCardPanel().getHeadItem("pk_org_v").setValue(pk_vid);
			} catch (BusinessException e1) {

				// On a query failure the version field is cleared too, so it never keeps the previous
				// org's version; the dependent fields below are cleared as well.
				e1.printStackTrace();
				e.getBillCardPanel().getHeadItem("pk_org_v").setValue(null);
			}
			// 组织变更后清空依赖组织的参照
			e.getBillCardPanel().getHeadItem("vdef3").setValue(null);
			e.getBillCardPanel().getHeadItem("vdef1").setValue(null);

		}

	}
}
