// Stand-in for the host: a reference field's value change.
package nc.ui.pub.beans;

import java.util.EventObject;

public class ValueChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final Object newValue;

	public ValueChangedEvent(Object source, Object newValue) {
		super(source);
		this.newValue = newValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
