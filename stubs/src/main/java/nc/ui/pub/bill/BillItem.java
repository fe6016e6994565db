// Stand-in for the host: one item of a bill card (a text field, or a reference field for UFREF).
package nc.ui.pub.bill;

import javax.swing.JComponent;
import javax.swing.JTextField;

import nc.ui.pub.beans.UIRefPane;
import nc.vo.pub.lang.UFDate;

public class BillItem {
	public static final int STRING = 0, INTEGER = 1, DATE = 3, UFREF = 5;
	private final String key, name;
	private final int dataType;
	private final JComponent component;

	public BillItem(String key, String name, int dataType) {
		this.key = key;
		this.name = name;
		this.dataType = dataType;
		component = dataType == UFREF ? new UIRefPane() : new JTextField(16);
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public JComponent getComponent() {
		return component;
	}

	public void setEdit(boolean edit) {
		component.setEnabled(edit);
	}

	/** The value in the item's type: the key of a reference, an Integer, a UFDate, or the text; null when empty. */
	public Object getValueObject() {
		if (dataType == UFREF)
			return ((UIRefPane) component).getRefPK();
		String s = ((JTextField) component).getText().trim();
		if (s.length() == 0)
			return null;
		return dataType == INTEGER ? Integer.valueOf(s) : dataType == DATE ? new UFDate(s) : s;
	}

	public void setValue(Object value) {
		if (dataType == UFREF)
			((UIRefPane) component).setPK(value);
		else {
			String s = value == null ? "" : value.toString();
			((JTextField) component).setText(dataType == DATE && s.length() > 10 ? s.substring(0, 10) : s);
		}
	}
}
