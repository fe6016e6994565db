// Stand-in for the host: only a free bill (approvestatus -1 or empty) may be deleted.
package nc.bs.pubapp.pub.rule;

import nc.impl.pubapp.pattern.rule.IRule;
import nc.vo.pub.pf.BillStatusEnum;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class BillDeleteStatusCheckRule<E extends AbstractBill> implements IRule<E> {

	@Override
	public void process(E[] vos) {
		for (E vo : vos) {
			Object status = vo.getParentVO().getAttributeValue("approvestatus");
			if (!CreateBillCodeRule.isEmpty(status) && !BillStatusEnum.FREE.value().toString().equals(status.toString())) {
				ExceptionUtils.wrappBusinessException("Only a free bill can be deleted.");
			}
		}
	}
}
