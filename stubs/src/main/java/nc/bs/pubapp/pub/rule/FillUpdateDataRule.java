// Stand-in for the host: fills an edited bill's modifier and modified time.
package nc.bs.pubapp.pub.rule;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.impl.pubapp.pattern.rule.IRule;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class FillUpdateDataRule<E extends AbstractBill> implements IRule<E> {

	@Override
	public void process(E[] vos) {
		UFDateTime now = new UFDateTime();
		for (E vo : vos) {
			vo.getParentVO().setAttributeValue("modifier", InvocationInfoProxy.getInstance().getUserId());
			vo.getParentVO().setAttributeValue("modifiedtime", now);
		}
	}
}
