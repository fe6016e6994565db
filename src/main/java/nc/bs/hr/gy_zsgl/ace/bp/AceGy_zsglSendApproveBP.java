package nc.bs.hr.gy_zsgl.ace.bp;

import nc.impl.pubapp.pattern.data.bill.BillUpdate;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.pub.VOStatus;
import nc.vo.pub.pf.BillStatusEnum;

public class AceGy_zsglSendApproveBP {
	public AggGy_certificatesVO[] sendApprove(AggGy_certificatesVO[] clientBills, AggGy_certificatesVO[] originBills) {
		// 1.将单据状态置为提交态
		for (AggGy_certificatesVO clientFullVO : clientBills) {
			// Each head gets approvestatus COMMIT and is marked UPDATED, so BillUpdate writes the new
			// status against originBills.
			clientFullVO.getParentVO().setAttributeValue("approvestatus", BillStatusEnum.COMMIT.value());
			clientFullVO.getParentVO().setStatus(VOStatus.UPDATED);
		}

		// 2.持久化保存数据
		BillUpdate<AggGy_certificatesVO> update = new BillUpdate<AggGy_certificatesVO>();
		AggGy_certificatesVO[] returnVos = update.update(clientBills, originBills);
		return returnVos;
	}
}
