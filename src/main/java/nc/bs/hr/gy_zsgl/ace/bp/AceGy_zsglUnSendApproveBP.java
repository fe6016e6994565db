/*
 * Withdraws a submission of certificate bills. setHeadVOStatus sets each head's approvestatus back
 * to FREE and flags the head UPDATED, then BillUpdate saves clientBills against originBills and
 * returns the saved bills. The reset has to come before the update call, or the old status would
 * be written.
 */
package nc.bs.hr.gy_zsgl.ace.bp;

import nc.impl.pubapp.pattern.data.bill.BillUpdate;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.pub.VOStatus;
import nc.vo.pub.pf.BillStatusEnum;

public class AceGy_zsglUnSendApproveBP {
  public AggGy_certificatesVO[] unSend(AggGy_certificatesVO[] clientBills, AggGy_certificatesVO[] originBills) {
    // 将单据状态置回自由态
    this.setHeadVOStatus(clientBills);
    // 持久化更新数据
    BillUpdate<AggGy_certificatesVO> update = new BillUpdate<AggGy_certificatesVO>();
    AggGy_certificatesVO[] returnVos = update.update(clientBills, originBills);
    return returnVos;
  }

  // 表头实体状态和表头VO实体状态都要设置，表头VO实体状态为更新
  private void setHeadVOStatus(AggGy_certificatesVO[] clientBills) {
    for (AggGy_certificatesVO clientBill : clientBills) {
      clientBill.getParentVO().setAttributeValue("approvestatus", BillStatusEnum.FREE.value());
      clientBill.getParentVO().setStatus(VOStatus.UPDATED);
    }
  }
}
