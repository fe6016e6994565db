// Stand-in for the host: a card head item is about to be edited; the handlers answer whether it may be.
package nc.ui.pubapp.uif2app.event.card;

import nc.ui.pub.bill.BillCardPanel;

public class CardHeadTailBeforeEditEvent {
	private final BillCardPanel billCardPanel;
	private final String key;
	private Boolean returnValue = Boolean.TRUE;

	public CardHeadTailBeforeEditEvent(BillCardPanel billCardPanel, String key) {
		this.billCardPanel = billCardPanel;
		this.key = key;
	}

	public BillCardPanel getBillCardPanel() {
		return billCardPanel;
	}

	public String getKey() {
		return key;
	}

	public Boolean getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(Boolean returnValue) {
		this.returnValue = returnValue;
	}
}
