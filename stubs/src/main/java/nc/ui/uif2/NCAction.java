// Stand-in for the host: a client toolbar action (button name, code, doAction; a failure shown in an error dialog).
package nc.ui.uif2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import nc.ui.pub.beans.MessageDialog;
import nc.ui.uif2.model.AppEvent;
import nc.ui.uif2.model.AppEventListener;

public abstract class NCAction extends AbstractAction implements AppEventListener {
	private static final long serialVersionUID = 1L;

	/** Runs around doAction; none is set by default. */
	public interface Interceptor {
		boolean beforeDoAction(Action action, ActionEvent e);

		void afterDoActionSuccessed(Action action, ActionEvent e);

		boolean afterDoActionFailed(Action action, ActionEvent e, Throwable ex);
	}

	public interface ExceptionHandler {
		void handlerExeption(Exception ex);
	}

	/**
	 * This stub's actionPerformed never consults the interceptor, while the host NCAction calls
	 * beforeDoAction before doAction and reports success or failure to it.
	 */
	protected Interceptor interceptor;
	protected ExceptionHandler exceptionHandler = new ExceptionHandler() {
		public void handlerExeption(Exception ex) {
			ex.printStackTrace();
			MessageDialog.showErrorDlg(null, "错误", ex.getMessage());
		}
	};
	private String code;

	public void setBtnName(String name) {
		putValue(Action.NAME, name);
	}

	public String getBtnName() {
		return (String) getValue(Action.NAME);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public abstract void doAction(ActionEvent e) throws Exception;

	protected boolean isActionEnable() {
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			doAction(e);
		} catch (Exception ex) {
			processExceptionHandler(ex);
		}
	}

	protected void processExceptionHandler(Exception ex) {
		exceptionHandler.handlerExeption(ex);
	}

	public void handleEvent(AppEvent event) {
		setEnabled(isActionEnable());
	}
}
