// Stand-in for the host: gives an edited bill whose code item was emptied a new code.
package nc.bs.pubapp.pub.rule;

import nc.impl.pubapp.pattern.rule.ICompareRule;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class UpdateBillCodeRule<E extends AbstractBill> extends CreateBillCodeRule<E> implements ICompareRule<E> {

	@Override
	public void process(E[] vos, E[] originVOs) {
		process(vos);
	}
}
