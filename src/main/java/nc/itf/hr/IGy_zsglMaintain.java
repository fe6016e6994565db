package nc.itf.hr;

import nc.ui.querytemplate.querytree.IQueryScheme;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.pub.BusinessException;

/**
 * Maintenance contract for AggGy_certificatesVO bills. Every change operation takes the
 * client-side bills together with originBills, and query works from an IQueryScheme alone.
 */
public interface IGy_zsglMaintain {
	/**
	 * 删除
	 * 
	 * @param clientFullVOs
	 * @param originBills
	 * @throws BusinessException
	 */
	void delete(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException;

	/**
	 * 新增
	 * 
	 * @param clientFullVOs
	 * @param originBills
	 * @return
	 * @throws BusinessException
	 */
	AggGy_certificatesVO[] insert(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException;

	/**
	 * 更新
	 * 
	 * @param clientFullVOs
	 * @param originBills
	 * @return
	 * @throws BusinessException
	 */
	AggGy_certificatesVO[] update(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException;

	/**
	 * 查询
	 * 
	 * @param queryScheme
	 * @return
	 * @throws BusinessException
	 */
	AggGy_certificatesVO[] query(IQueryScheme queryScheme)
			throws BusinessException;

	/**
	 * 保存提交
	 * 
	 * @param clientFullVOs
	 * @param originBills
	 * @return
	 * @throws BusinessException
	 */
    AggGy_certificatesVO[] save(AggGy_certificatesVO[] clientFullVOs,
			  AggGy_certificatesVO[] originBills) throws BusinessException;
	
	/**
	 * 取消提交
	 * 
	 * @param clientFullVOs
	 * @param originBills
	 * @return
	 * @throws BusinessException
	 */
    AggGy_certificatesVO[] unsave(AggGy_certificatesVO[] clientFullVOs,
			   AggGy_certificatesVO[] originBills) throws BusinessException;
	
	/**
	 * 审批提交
	 * 
	 * @param clientFullVOs
	 * @param originBills
	 * @return
	 * @throws BusinessException
	 */
    AggGy_certificatesVO[] approve(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException;
	
	/**
	 * 审批取消
	 * 
	 * @param clientFullVOs
	 * @param originBills
	 * @return
	 * @throws BusinessException
	 */
    AggGy_certificatesVO[] unapprove(AggGy_certificatesVO[] clientFullVOs,
			AggGy_certificatesVO[] originBills) throws BusinessException;
	
}
