/*
 * Serves the certificate bill maintenance interface by handing each operation straight to the
 * inherited public bill service. Delete, insert, update and query map to the matching pub methods,
 * save and unsave map to submitting for approval and withdrawing it, and approve and unapprove map
 * to the approval pair. Each write method passes the client's full aggregates and the origin bills
 * through unchanged and returns whatever the parent returns, so validation, persistence and state
 * rules sit in the parent class.
 */
package nc.impl.hr;

import nc.impl.pub.ace.AceGy_zsglPubServiceImpl;
import nc.itf.hr.IGy_zsglMaintain;
import nc.ui.querytemplate.querytree.IQueryScheme;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.pub.BusinessException;

public class Gy_zsglMaintainImpl extends AceGy_zsglPubServiceImpl implements
		IGy_zsglMaintain {
	@Override
	public void delete(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
			super.pubdeleteBills(clientFullVOs, originBills);
	}

	@Override
	public AggGy_certificatesVO[] insert(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
		return super.pubinsertBills(clientFullVOs, originBills);
	}

	@Override
	public AggGy_certificatesVO[] update(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
		return super.pubupdateBills(clientFullVOs, originBills);
	}

	@Override
	public AggGy_certificatesVO[] query(IQueryScheme queryScheme)
			throws BusinessException {

		return super.pubquerybills(queryScheme);
	}
	
	/**
	 * Save here means submit for approval rather than a plain insert or update; persisting edits
	 * goes through insert or update instead.
	 */
	@Override
	public AggGy_certificatesVO[] save(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
		return super.pubsendapprovebills(clientFullVOs, originBills);
	}
	
	@Override
	public AggGy_certificatesVO[] unsave(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
		return super.pubunsendapprovebills(clientFullVOs, originBills);
	}
	
	@Override
	public AggGy_certificatesVO[] approve(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
		return super.pubapprovebills(clientFullVOs, originBills);
	}
	
	@Override
	public AggGy_certificatesVO[] unapprove(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException {
		return super.pubunapprovebills(clientFullVOs, originBills);
	}

}
