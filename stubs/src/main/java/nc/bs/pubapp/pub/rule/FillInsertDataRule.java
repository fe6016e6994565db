// Stand-in for the host: fills a new bill's maker, times, group and free status.
package nc.bs.pubapp.pub.rule;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.impl.pubapp.pattern.rule.IRule;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.pf.BillStatusEnum;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class FillInsertDataRule<E extends AbstractBill> implements IRule<E> {

	@Override
	public void process(E[] vos) {
		String user = InvocationInfoProxy.getInstance().getUserId();
		UFDateTime now = new UFDateTime();
		for (E vo : vos) {
			SuperVO head = vo.getParentVO();
			head.setAttributeValue("creator", user);
			head.setAttributeValue("creationtime", now);
			head.setAttributeValue("billmaker", user);
			head.setAttributeValue("maketime", now);
			if (CreateBillCodeRule.isEmpty(head.getAttributeValue("pk_group"))) {
				head.setAttributeValue("pk_group", InvocationInfoProxy.getInstance().getGroupId());
			}
			if (CreateBillCodeRule.isEmpty(head.getAttributeValue("approvestatus"))) {
				head.setAttributeValue("approvestatus", BillStatusEnum.FREE.value());
			}
		}
	}
}
