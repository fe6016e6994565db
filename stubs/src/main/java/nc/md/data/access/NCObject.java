// Stand-in for the host: a metadata object wrapping a bill.
package nc.md.data.access;

public class NCObject {
	private final Object containmentObject;

	public NCObject(Object containmentObject) {
		this.containmentObject = containmentObject;
	}

	public Object getContainmentObject() {
		return containmentObject;
	}
}
