// Stand-in for the host: a stock-apply bill (its head and body lines).
package nc.vo.ic.m4455.entity;

import java.io.Serializable;

public class SapplyBillVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private SapplyBillHeadVO head;
	private SapplyBillBodyVO[] bodies;

	public SapplyBillHeadVO getParentVO() {
		return head;
	}

	public void setParentVO(SapplyBillHeadVO head) {
		this.head = head;
	}

	public SapplyBillBodyVO[] getChildrenVO() {
		return bodies;
	}

	public void setChildrenVO(SapplyBillBodyVO[] bodies) {
		this.bodies = bodies;
	}
}
