/*
 * Bill metadata naming Gy_certificatesVO as its parent entity, set once at construction.
 */
package nc.vo.hr.gy_zsgl;

import nc.vo.pubapp.pattern.model.meta.entity.bill.AbstractBillMeta;

public class AggGy_certificatesVOMeta extends AbstractBillMeta {

	public AggGy_certificatesVOMeta() {
		this.init();
	}

	private void init() {
		this.setParent(Gy_certificatesVO.class);
	}
}
