// Stand-in for the host: the payroll node's base action.
package nc.ui.wa.paydata.action;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import nc.ui.uif2.NCAction;
import nc.ui.wa.paydata.model.PaydataModelDataManager;

public abstract class PayDataBaseAction extends NCAction {
	private static final long serialVersionUID = 1L;

	public abstract PaydataModelDataManager getDataManager();

	/** The node's window: the one the user is working in. */
	protected Component getEntranceUI() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}
}
