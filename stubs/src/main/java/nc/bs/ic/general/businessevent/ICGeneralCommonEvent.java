// Stand-in for the host: the stock bills' event; getOldObjs() are the bills it is about.
package nc.bs.ic.general.businessevent;

import nc.bs.businessevent.IBusinessEvent;

public class ICGeneralCommonEvent implements IBusinessEvent {
	private final Object[] oldObjs;

	public ICGeneralCommonEvent(Object[] oldObjs) {
		this.oldObjs = oldObjs;
	}

	public Object[] getOldObjs() {
		return oldObjs;
	}
}
