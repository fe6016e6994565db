// Stand-in for the host: an event of a client app model.
package nc.ui.uif2.model;

public class AppEvent {
	private final String type;
	private final Object source;

	public AppEvent(String type, Object source) {
		this.type = type;
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public Object getSource() {
		return source;
	}
}
