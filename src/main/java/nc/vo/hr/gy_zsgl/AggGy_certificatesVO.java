/*
 * Wraps one certificate record as a bill. getMetaData builds metadata from
 * AggGy_certificatesVOMeta, which names Gy_certificatesVO as parent, and getParentVO returns that
 * parent typed.
 */
package nc.vo.hr.gy_zsgl;

import nc.vo.annotation.AggVoInfo;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;
import nc.vo.pubapp.pattern.model.meta.entity.bill.BillMetaFactory;
import nc.vo.pubapp.pattern.model.meta.entity.bill.IBillMeta;

@AggVoInfo(parentVO = "nc.vo.hr.gy_zsgl.Gy_certificatesVO")
public class AggGy_certificatesVO extends AbstractBill {

	public IBillMeta getMetaData() {
    	IBillMeta billMeta = BillMetaFactory.getInstance().getBillMeta(AggGy_certificatesVOMeta.class);
        return billMeta;
    }

    @Override
    public Gy_certificatesVO getParentVO() {
        // The cast throws ClassCastException if the stored parent is another type.
        return (Gy_certificatesVO)this.getParent();
    }

}
