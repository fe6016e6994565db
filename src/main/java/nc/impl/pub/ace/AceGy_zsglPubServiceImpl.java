/*
 * Wraps each maintenance and approval-flow action on certificate bills in a thin method that
 * creates a fresh business-process object and passes the bill arrays straight to it, so the class
 * keeps no state between calls. Insert, update, delete and query catch any exception and hand it
 * to ExceptionUtils.marsh. The four approval-flow methods have no catch, so a BusinessException
 * from the business process reaches the caller unchanged. The class is abstract, and its query
 * path calls the overridable preQuery hook before it runs the lazy query.
 */
package nc.impl.pub.ace;

import nc.bs.hr.gy_zsgl.ace.bp.AceGy_zsglApproveBP;
import nc.bs.hr.gy_zsgl.ace.bp.AceGy_zsglDeleteBP;
import nc.bs.hr.gy_zsgl.ace.bp.AceGy_zsglInsertBP;
import nc.bs.hr.gy_zsgl.ace.bp.AceGy_zsglSendApproveBP;
import nc.bs.hr.gy_zsgl.ace.bp.AceGy_zsglUnApproveBP;
import nc.bs.hr.gy_zsgl.ace.bp.AceGy_zsglUnSendApproveBP;
import nc.bs.hr.gy_zsgl.ace.bp.AceGy_zsglUpdateBP;
import nc.impl.pubapp.pattern.data.bill.BillLazyQuery;
import nc.impl.pubapp.pattern.data.bill.tool.BillTransferTool;
import nc.ui.querytemplate.querytree.IQueryScheme;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.VOStatus;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;

public abstract class AceGy_zsglPubServiceImpl {

	public AggGy_certificatesVO[] pubinsertBills(
			AggGy_certificatesVO[] clientFullVOs, AggGy_certificatesVO[] originBills)
			throws BusinessException {
		try {
			// 完全类型传递实现类:传进去的是什么 ，出来的就是什么
			BillTransferTool<AggGy_certificatesVO> transferTool = new BillTransferTool<AggGy_certificatesVO>(clientFullVOs);
			AceGy_zsglInsertBP action = new AceGy_zsglInsertBP();
			AggGy_certificatesVO[] retvos = action.insert(clientFullVOs);
			// 构造返回数据
			return transferTool.getBillForToClient(retvos);
		} catch (Exception e) {
			ExceptionUtils.marsh(e);
			// Reached only if marsh returns instead of throwing, in which case the caller gets
			// null rather than an array.
			return null;
		}
	}

	public void pubdeleteBills(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
		try {
			AceGy_zsglDeleteBP action = new AceGy_zsglDeleteBP();
			// originBills is accepted but not passed on; only the client VOs reach the delete
			// process.
			action.delete(clientFullVOs);
		} catch (Exception e) {
			ExceptionUtils.marsh(e);
		}
	}

	public AggGy_certificatesVO[] pubupdateBills(
			AggGy_certificatesVO[] clientFullVOs, AggGy_certificatesVO[] originBills)
			throws BusinessException {
		try {
			BillTransferTool<AggGy_certificatesVO> transferTool = new BillTransferTool<AggGy_certificatesVO>(
					clientFullVOs);
			AceGy_zsglUpdateBP bp = new AceGy_zsglUpdateBP();
			// Unlike insert, update hands both the client VOs and the original bills to the
			// business process.
			AggGy_certificatesVO[] retvos = bp.update(clientFullVOs, originBills);
			// 构造返回数据
			return transferTool
					.getBillForToClient(retvos);
		} catch (Exception e) {
			ExceptionUtils.marsh(e);
			return null;
		}
	}

	public AggGy_certificatesVO[] pubquerybills(IQueryScheme queryScheme)
			throws BusinessException {
		AggGy_certificatesVO[] bills = null;
		try {
			// Runs before the query object exists, so an override can change the scheme that the
			// query then reads.
			preQuery(queryScheme);
			BillLazyQuery<AggGy_certificatesVO> query = new BillLazyQuery<AggGy_certificatesVO>(
					AggGy_certificatesVO.class);
			bills = query.query(queryScheme, null);
		} catch (Exception e) {
			ExceptionUtils.marsh(e);
		}
		// Stays null when the query fails and marsh returns without throwing.
		return bills;
	}

	/**
	 * Empty in this class; pubquerybills calls it on every query, and subclasses may override it
	 * to change the scheme first.
	 */
	protected void preQuery(IQueryScheme queryScheme) {
		// 需要在查询前手工修改查询条件时，可以使用此方法
		// 1.拼装附加条件
		// 2.权限过滤
	}

	public AggGy_certificatesVO[] pubsendapprovebills(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
		// There is no try/catch here or in the other approval-flow methods below, so a
		// BusinessException from the process propagates as is.
		AceGy_zsglSendApproveBP bp = new AceGy_zsglSendApproveBP();
		return bp.sendApprove(clientFullVOs, originBills);
	}

	public AggGy_certificatesVO[] pubunsendapprovebills(AggGy_certificatesVO[] clientFullVOs,
  			AggGy_certificatesVO[] originBills) throws BusinessException {
		AceGy_zsglUnSendApproveBP bp = new AceGy_zsglUnSendApproveBP();
		return bp.unSend(clientFullVOs, originBills);
	}

	public AggGy_certificatesVO[] pubapprovebills(AggGy_certificatesVO[] clientFullVOs,
 			AggGy_certificatesVO[] originBills) throws BusinessException {
		// Marks every head VO UPDATED before approval. A null array skips the loop, but a null
		// element inside the array throws NullPointerException.
		for (int i = 0; clientFullVOs != null && i < clientFullVOs.length; i++) {
			clientFullVOs[i].getParentVO().setStatus(VOStatus.UPDATED);
		}
		AceGy_zsglApproveBP bp = new AceGy_zsglApproveBP();
		return bp.approve(clientFullVOs, originBills);
	}

	public AggGy_certificatesVO[] pubunapprovebills(AggGy_certificatesVO[] clientFullVOs,
  			AggGy_certificatesVO[] originBills) throws BusinessException {
		// The same UPDATED status is set on every head before unapproval, with the same null
		// handling as in approval.
		for (int i = 0; clientFullVOs != null && i < clientFullVOs.length; i++) {
			clientFullVOs[i].getParentVO().setStatus(VOStatus.UPDATED);
		}
		AceGy_zsglUnApproveBP bp = new AceGy_zsglUnApproveBP();
		return bp.unApprove(clientFullVOs, originBills);
	}

}
