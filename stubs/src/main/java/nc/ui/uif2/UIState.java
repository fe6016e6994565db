// Stand-in for the host: the state of a client node's UI.
package nc.ui.uif2;

public enum UIState {
	INIT, NOT_EDIT, EDIT, ADD
}
