// Stand-in for the host: a listener of a client app model's events.
package nc.ui.uif2.model;

public interface AppEventListener {
	void handleEvent(AppEvent event);
}
