// Stand-in for the host: the approval states of a bill.
package nc.vo.pub.pf;

public enum BillStatusEnum {
	FREE(-1), NOPASS(0), APPROVED(1), APPROVING(2), COMMIT(3);

	private final int value;

	BillStatusEnum(int value) {
		this.value = value;
	}

	public Integer value() {
		return Integer.valueOf(value);
	}
}
