// Stand-in for the host: the payroll node's head panel choosing the HR org, the salary scheme and the period (yyyyMM).
package nc.ui.wa.pub;

import javax.swing.JLabel;
import javax.swing.JPanel;

import nc.ui.pub.beans.UIRefPane;

public class WaOrgHeadPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final UIRefPane refPane = new UIRefPane();
	private final UIRefPane waClassRefPane = new UIRefPane();
	private final UIRefPane waPeriodRefPane = new UIRefPane();

	public WaOrgHeadPanel() {
		refPane.setRefSql("select pk_hrorg, code, name from org_hrorg where dr = 0 and enablestate = 2 order by code", null);
		waClassRefPane.setRefSql("select pk_wa_class, code, name from wa_waclass where pk_org = ? and dr = 0 order by code",
				() -> new Object[] { refPane.getRefPK() });
		// the periods the scheme has items for
		waPeriodRefPane.setRefSql("select distinct cyear || cperiod, cyear || cperiod, cyear || '-' || cperiod from wa_classitem"
				+ " where pk_org = ? and pk_wa_class = ? and dr = 0 order by 1",
				() -> new Object[] { refPane.getRefPK(), waClassRefPane.getRefPK() });
		refPane.addPropertyChangeListener(UIRefPane.REF_PK, e -> {
			waClassRefPane.setPK(null);
			waPeriodRefPane.setPK(null);
		});
		waClassRefPane.addPropertyChangeListener(UIRefPane.REF_PK, e -> waPeriodRefPane.setPK(null));
		add(new JLabel("人力资源组织"));
		add(refPane);
		add(new JLabel("薪资方案"));
		add(waClassRefPane);
		add(new JLabel("薪资期间"));
		add(waPeriodRefPane);
	}

	public UIRefPane getRefPane() {
		return refPane;
	}

	public UIRefPane getWaClassRefPane() {
		return waClassRefPane;
	}

	public UIRefPane getWaPeriodRefPane() {
		return waPeriodRefPane;
	}
}
