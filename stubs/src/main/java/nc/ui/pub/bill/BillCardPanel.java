// Stand-in for the host: a bill card's head; tells its handlers when an item is entered and when the user changes its value.
package nc.ui.pub.bill;

import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nc.ui.pub.beans.UIRefPane;
import nc.ui.pubapp.uif2app.event.IAppEventHandler;
import nc.ui.pubapp.uif2app.event.card.CardHeadTailAfterEditEvent;
import nc.ui.pubapp.uif2app.event.card.CardHeadTailBeforeEditEvent;

public class BillCardPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final Map<String, BillItem> items = new LinkedHashMap<String, BillItem>();
	private final List<IAppEventHandler<CardHeadTailBeforeEditEvent>> beforeEdit = new ArrayList<IAppEventHandler<CardHeadTailBeforeEditEvent>>();
	private final List<IAppEventHandler<CardHeadTailAfterEditEvent>> afterEdit = new ArrayList<IAppEventHandler<CardHeadTailAfterEditEvent>>();

	public BillCardPanel() {
		super(new GridLayout(0, 4, 6, 6));
	}

	public void addBeforeEditHandler(IAppEventHandler<CardHeadTailBeforeEditEvent> h) {
		beforeEdit.add(h);
	}

	public void addAfterEditHandler(IAppEventHandler<CardHeadTailAfterEditEvent> h) {
		afterEdit.add(h);
	}

	public void addHeadItem(final BillItem item) {
		final String key = item.getKey();
		items.put(key, item);
		add(new JLabel(item.getName()));
		add(item.getComponent());
		if (item.getComponent() instanceof UIRefPane) {
			UIRefPane ref = (UIRefPane) item.getComponent();
			ref.setBeforeShow(() -> fireBeforeEdit(key));
			ref.addPropertyChangeListener(UIRefPane.REF_PK, e -> fireAfterEdit(key, e.getNewValue(), e.getOldValue()));
		} else {
			final JTextField field = (JTextField) item.getComponent();
			field.addFocusListener(new FocusAdapter() {
				private String old;

				public void focusGained(FocusEvent e) {
					old = field.getText();
					field.setEditable(fireBeforeEdit(key));
				}

				public void focusLost(FocusEvent e) {
					if (!Objects.equals(old, field.getText()))
						fireAfterEdit(key, item.getValueObject(), old);
				}
			});
		}
	}

	public BillItem getHeadItem(String key) {
		return items.get(key);
	}

	public BillItem[] getHeadItems() {
		return items.values().toArray(new BillItem[0]);
	}

	private boolean fireBeforeEdit(String key) {
		CardHeadTailBeforeEditEvent e = new CardHeadTailBeforeEditEvent(this, key);
		for (IAppEventHandler<CardHeadTailBeforeEditEvent> h : beforeEdit)
			h.handleAppEvent(e);
		return !Boolean.FALSE.equals(e.getReturnValue());
	}

	private void fireAfterEdit(String key, Object value, Object oldValue) {
		CardHeadTailAfterEditEvent e = new CardHeadTailAfterEditEvent(this, key, value, oldValue);
		for (IAppEventHandler<CardHeadTailAfterEditEvent> h : afterEdit)
			h.handleAppEvent(e);
	}
}
