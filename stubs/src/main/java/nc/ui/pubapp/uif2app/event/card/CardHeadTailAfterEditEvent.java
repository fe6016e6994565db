// Stand-in for the host: a card head item's value was changed by the user.
package nc.ui.pubapp.uif2app.event.card;

import nc.ui.pub.bill.BillCardPanel;

public class CardHeadTailAfterEditEvent {
	private final BillCardPanel billCardPanel;
	private final String key;
	private final Object value, oldValue;

	public CardHeadTailAfterEditEvent(BillCardPanel billCardPanel, String key, Object value, Object oldValue) {
		this.billCardPanel = billCardPanel;
		this.key = key;
		this.value = value;
		this.oldValue = oldValue;
	}

	public BillCardPanel getBillCardPanel() {
		return billCardPanel;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public Object getOldValue() {
		return oldValue;
	}
}
