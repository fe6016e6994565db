// Stand-in for the host: an aggregate of one head VO and its child VOs.
package nc.vo.pub;

import java.io.Serializable;

public abstract class AggregatedValueObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private SuperVO parent;
	private SuperVO[] children;

	public SuperVO getParentVO() {
		return parent;
	}

	public void setParentVO(SuperVO parent) {
		this.parent = parent;
	}

	public SuperVO[] getChildrenVO() {
		return children;
	}

	public void setChildrenVO(SuperVO[] children) {
		this.children = children;
	}
}
