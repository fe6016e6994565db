// Stand-in for the host: the HR nodes' base action (model, node context, status message after the action).
package nc.ui.hr.uif2.action;

import java.awt.event.ActionEvent;

import nc.ui.hr.util.ActionStatHelper;
import nc.ui.uif2.NCAction;
import nc.ui.uif2.model.AbstractUIAppModel;

public abstract class HrAsynAction extends NCAction {
	private static final long serialVersionUID = 1L;

	public static class Context {
		private String nodeCode;

		public String getNodeCode() {
			return nodeCode;
		}

		public void setNodeCode(String nodeCode) {
			this.nodeCode = nodeCode;
		}
	}

	private final Context context = new Context();
	private AbstractUIAppModel model;
	private boolean needProgress;

	public Context getContext() {
		return context;
	}

	public AbstractUIAppModel getModel() {
		return model;
	}

	public void setModel(AbstractUIAppModel model) {
		this.model = model;
		model.addAppEventListener(this);
	}

	public void setNeedProgress(boolean needProgress) {
		this.needProgress = needProgress;
	}

	/** Clears the last message, so that the one this run puts is always told; no progress bar. */
	protected void beforeDoAction() {
		putValue("message_after_action", null);
	}

	/** The stand-in has no validation service: nothing to check. */
	protected void validate(Object value) {
	}

	/** Puts the message the window shows after the action ("message_after_action"). */
	protected void showStatusMsg() {
	}

	public void actionPerformed(ActionEvent e) {
		beforeDoAction();
		try {
			doAction(e);
			showStatusMsg();
		} catch (Exception ex) {
			processExceptionHandler(ex);
		} finally {
			ActionStatHelper.endAction(getContext().getNodeCode(), this);
		}
	}
}
