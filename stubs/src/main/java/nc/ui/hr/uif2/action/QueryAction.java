// Stand-in for the host: the HR nodes' query action; loads the node's data through its data manager.
package nc.ui.hr.uif2.action;

import java.awt.event.ActionEvent;

import nc.hr.utils.ResHelper;
import nc.ui.hr.uif2.model.IQueryInfo;
import nc.ui.uif2.actions.ActionInitializer;
import nc.ui.uif2.model.IAppModelDataManagerEx;

public class QueryAction extends HrAsynAction {
	private static final long serialVersionUID = 1L;
	protected boolean queryExcuted;
	private IAppModelDataManagerEx dataManager;

	public QueryAction() {
		ActionInitializer.initializeAction(this, "Query");
	}

	public IAppModelDataManagerEx getDataManager() {
		return dataManager;
	}

	public void setDataManager(IAppModelDataManagerEx dataManager) {
		this.dataManager = dataManager;
	}

	/** No query dialog: the scheme holds no condition, so every live bill is listed. */
	public void doAction(ActionEvent e) throws Exception {
		queryExcuted = true;
		dataManager.initModelBySqlWhere(null);
	}

	protected void showStatusMsg() {
		int count = ((IQueryInfo) dataManager).getQueryDataCount();
		putValue("message_after_action", count == 0 ? ResHelper.getString("6001uif2", "06001uif20045")
				: ResHelper.getString("6001uif2", "06001uif20046", new String[] { String.valueOf(count) }));
	}
}
