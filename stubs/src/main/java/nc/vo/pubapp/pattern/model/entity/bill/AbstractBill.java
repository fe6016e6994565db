// Stand-in for the host: a bill, an aggregate whose metadata names its head VO class.
package nc.vo.pubapp.pattern.model.entity.bill;

import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.SuperVO;
import nc.vo.pubapp.pattern.model.meta.entity.bill.IBillMeta;

public abstract class AbstractBill extends AggregatedValueObject {
	private static final long serialVersionUID = 1L;

	public abstract IBillMeta getMetaData();

	public SuperVO getParent() {
		return super.getParentVO();
	}

	public void setParent(SuperVO parent) {
		setParentVO(parent);
	}
}
