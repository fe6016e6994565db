/*
 * Refreshes HR UI data in one of two modes, chosen on each click by whether the form editor is
 * visible. In card mode, actionPerformedSingle re-reads the selected record by primary key and
 * updates it in the model or removes it. Otherwise the base class's actionPerformed runs, and the
 * whole list reloads through the data manager, with the old selection re-selected in tree models.
 * isActionEnable follows the same split, and showStatusMsg reports either a row count or a success
 * text.
 */
package nc.ui.hr.uif2.action;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import nc.bs.logging.Logger;
import nc.hr.utils.ResHelper;
import nc.md.data.access.NCObject;
import nc.md.persist.framework.IMDPersistenceQueryService;
import nc.md.persist.framework.MDPersistenceService;
import nc.ui.hr.uif2.model.IQueryInfo;
import nc.ui.hr.util.ActionStatHelper;
import nc.ui.uif2.UIState;
import nc.ui.uif2.actions.ActionInitializer;
import nc.ui.uif2.components.ITabbedPaneAwareComponent;
import nc.ui.uif2.editor.BillForm;
import nc.ui.uif2.model.AbstractAppModel;
import nc.ui.uif2.model.BillManageModel;
import nc.ui.uif2.model.HierachicalDataAppModel;
import nc.ui.uif2.model.IAppModelDataManagerEx;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.BusinessRuntimeException;
import nc.vo.pub.SuperVO;

public class RefreshAction extends HrAsynAction {
	/**
	 * Required for list refresh, because refreshMultiData calls refresh() on it without a null
	 * check.
	 */
	private IAppModelDataManagerEx dataManager = null;

	/**
	 * When null, the action always works in list mode.
	 */
	private BillForm formEditor;

	/**
	 * Looked up on first use by getMDQueryService.
	 */
	private IMDPersistenceQueryService mdQueryService;

	/**
	 * Optional; when present, list refresh stays disabled until its queryExcuted flag is true.
	 */
	private QueryAction queryAction;

	public RefreshAction() {
		super();

		ActionInitializer.initializeAction(this, "Refresh");

		setNeedProgress(true);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (isRefreshSingle()) {
			actionPerformedSingle(evt);
		} else {
			super.actionPerformed(evt);
		}
	}

	
	/**
	 * Runs doAction on the calling thread, between beforeDoAction and the interceptor hooks. An
	 * interceptor whose beforeDoAction returns false skips the work. A failure goes to
	 * afterDoActionFailed; when that returns true, or there is no interceptor, the failure passes
	 * to the exception handler, or is rethrown unchecked if no handler is set.
	 */
	public void actionPerformedSingle(ActionEvent evt) {
		Logger.debug("Entering " + getClass().toString() + ".actionPerformed");

		beforeDoAction();

		try {
			if (interceptor == null
					|| interceptor.beforeDoAction(this, evt)) {
				try {
					doAction(evt);

					if (interceptor != null) {
						interceptor.afterDoActionSuccessed(this, evt);
					}
				} catch (Exception ex) {
					if (interceptor == null
							|| interceptor.afterDoActionFailed(this, evt,
							ex)) {
						if (exceptionHandler == null) {
							if (ex instanceof RuntimeException) {
								throw (RuntimeException) ex;
							} else {
								throw new RuntimeException(ex);
							}
						} else {
							processExceptionHandler(ex);
						}
					}
				}
			}
		} finally {
				// Runs in finally, so the statistics end even when the action is skipped or
				// throws.
				ActionStatHelper.endAction(getContext().getNodeCode(), this);
			Logger.debug("Leaving " + getClass().toString()
					+ ".actionPerformed");
		}
	}

	/**
	 * Checks the mode again, so the work matches the view shown at this moment whichever entry
	 * point calls it.
	 */
	public void doAction(ActionEvent evt) throws Exception {

		if (isRefreshSingle()) {
			refreshSingleData();
		} else {
			refreshMultiData();
		}

	}

	public IAppModelDataManagerEx getDataManager() {
		return dataManager;
	}

	public BillForm getFormEditor() {
		return formEditor;
	}

	protected IMDPersistenceQueryService getMDQueryService() {
		if (mdQueryService == null)
			mdQueryService = MDPersistenceService
			.lookupPersistenceQueryService();
		return mdQueryService;
	}

	public QueryAction getQueryAction() {
		return queryAction;
	}

	@Override
	protected boolean isActionEnable() {

		if (isRefreshSingle()) {
			// Card refresh needs a selected record and the INIT or NOT_EDIT state.
			if ((getModel().getUiState() == UIState.NOT_EDIT || getModel()
					.getUiState() == UIState.INIT)
					&& getModel().getSelectedData() != null) {
				return true;
			} else {
				return false;
			}
		} else {

			// With no query action set, the query counts as executed.
			boolean blQueryExcuted = true;

			if (getQueryAction() != null) {
				blQueryExcuted = getQueryAction().queryExcuted;
			}

			if (blQueryExcuted
					&& (getModel().getUiState() == UIState.INIT || getModel()
							.getUiState() == UIState.NOT_EDIT)) {
				return true;
			} else {
				return false;
			}
		}

	}

	public boolean isRefreshSingle() {
		if (getFormEditor() == null) {
			return false;
		}

		// The cast holds because setFormEditor accepts only ITabbedPaneAwareComponent editors.
		if (((ITabbedPaneAwareComponent) getFormEditor())
				.isComponentVisible()) {
			return true;
		} else {
			return false;
		}
	}

	protected void refreshMultiData() {

		validate(null);

		// Captured before the reload so the same business object can be found and re-selected in
		// the rebuilt tree.
		Object objSelection = getModel().getSelectedData();

		getDataManager().refresh();

		if (objSelection != null
				&& getModel() instanceof HierachicalDataAppModel) {

			DefaultMutableTreeNode treeNode =

				((HierachicalDataAppModel) getModel())
				.findNodeByBusinessObject(objSelection);

			// If the old object has no node after the reload, the selection is left as the refresh
			// made it.
			if (treeNode == null)
				return;
			((HierachicalDataAppModel) getModel())
			.setSelectedData(treeNode.getUserObject());
		}

	}

	/**
	 * Reloads the selected record by primary key. If it no longer exists in a BillManageModel, it
	 * is removed from the model; removal failures are only logged. Other models keep it as it is.
	 */
	protected void refreshSingleData() throws BusinessException {

		// A model outside AbstractAppModel, or an empty selection, returns before any query and
		// without a status message.
		if (!(getModel() instanceof AbstractAppModel)) {
			return;
		}

		Object obj = ((AbstractAppModel) getModel()).getSelectedData();

		if (obj == null) {
			return;
		}
		AbstractAppModel model = ((AbstractAppModel) getModel());

		if (obj instanceof SuperVO) {
			SuperVO oldVO = (SuperVO) obj;
			// Fetches a fresh copy of the same class by its primary key.
			SuperVO newVO = (SuperVO) getMDQueryService()
			.queryBillOfVOByPK(oldVO.getClass(),
					oldVO.getPrimaryKey(), false);

			if (newVO == null && model instanceof BillManageModel) {
				try {
					((BillManageModel) model).directlyDelete(obj);

				} catch (Exception e) {

					Logger.error(e.getMessage(), e);
				}
			} else if (newVO != null) {
				model.directlyUpdate(newVO);
			}

		} else if (obj instanceof AggregatedValueObject) {

			// For an aggregate, only the parent's class and primary key are used, and the reloaded
			// value is the NCObject's containment object; a null parent changes nothing but still
			// sets the status message.
			AggregatedValueObject aggVO = (AggregatedValueObject) obj;
			SuperVO parentVO = (SuperVO) aggVO.getParentVO();

			if (parentVO != null) {
				NCObject ncobj = getMDQueryService()
				.queryBillOfNCObjectByPK(parentVO.getClass(),
						parentVO.getPrimaryKey());
				Object newVO = ncobj == null ? null : ncobj
						.getContainmentObject();

				if (newVO == null && model instanceof BillManageModel) {
					try {
						((BillManageModel) model).directlyDelete(obj);

					} catch (Exception e) {

						Logger.error(e.getMessage(), e);
					}
				} else if (newVO != null) {
					model.directlyUpdate(newVO);
				}
			}
		}

		// isRefreshSingle() holds in this mode, so the message is the action's success text.
		showStatusMsg();
	}

	public void setDataManager(IAppModelDataManagerEx dataManager) {
		this.dataManager = dataManager;
	}

	public void setFormEditor(BillForm formEditor) {
		// Null is rejected too, since instanceof is false for null; this keeps the cast in
		// isRefreshSingle valid.
		if (!(formEditor instanceof ITabbedPaneAwareComponent)) {
			throw new BusinessRuntimeException("It must be a ITabbedPaneAwareComponent!");
		}
		this.formEditor = formEditor;
	}

	public void setQueryAction(QueryAction queryAction) {
		this.queryAction = queryAction;
	}

	protected void showStatusMsg() {

		// A count is shown only in list mode with an IQueryInfo data manager: 0 gives the no-data
		// text, and 12 gives the found-count text with 12 filled in. Otherwise the text is the
		// button name plus success.
		if (getDataManager() instanceof IQueryInfo && !isRefreshSingle()) {
			int iCount = (((IQueryInfo) getDataManager()).getQueryDataCount());
			String strMsg = null;

			if (iCount == 0) {
				strMsg = ResHelper.getString("6001uif2","06001uif20045")
				/* @res "未查询到数据" */;
			} else {
				strMsg = ResHelper.getString("6001uif2","06001uif20046", new String[] {String.valueOf(iCount)}
				
				);
			/* @res "共查询到{0}条数据" */
			}
			putValue(
					"message_after_action",
					strMsg);

		} else {
			putValue(
					"message_after_action",
					ResHelper.getString("6001uif2","06001uif20010",
							new String[] { getBtnName() })
					/*
					 * @res "{0}成功" ,[0]为动作名称
					 */

			);
		}

	}
}
