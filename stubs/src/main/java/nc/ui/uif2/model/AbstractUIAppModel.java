// Stand-in for the host: the base client app model (listeners, UI state, selection).
package nc.ui.uif2.model;

import java.util.ArrayList;
import java.util.List;

import nc.ui.uif2.UIState;

public abstract class AbstractUIAppModel {
	private final List<AppEventListener> listeners = new ArrayList<AppEventListener>();
	private UIState uiState = UIState.INIT;

	public void addAppEventListener(AppEventListener l) {
		listeners.add(l);
	}

	public void fireEvent(AppEvent event) {
		for (AppEventListener l : new ArrayList<AppEventListener>(listeners))
			l.handleEvent(event);
	}

	public UIState getUiState() {
		return uiState;
	}

	public void setUiState(UIState uiState) {
		this.uiState = uiState;
		fireEvent(new AppEvent("UI_STATE_CHANGED", this));
	}

	public abstract Object getSelectedData();
}
