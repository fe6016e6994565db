// Stand-in for the host: the base of a bill's metadata, holding its head VO class.
package nc.vo.pubapp.pattern.model.meta.entity.bill;

import nc.vo.pub.SuperVO;

public abstract class AbstractBillMeta implements IBillMeta {
	private Class<? extends SuperVO> parent;

	@Override
	public Class<? extends SuperVO> getParent() {
		return parent;
	}

	protected void setParent(Class<? extends SuperVO> parent) {
		this.parent = parent;
	}
}
