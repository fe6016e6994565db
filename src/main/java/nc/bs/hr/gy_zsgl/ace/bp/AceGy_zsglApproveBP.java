/*
 * Persists approved certificate bills. Every client head is flagged UPDATED, then BillUpdate saves
 * clientBills against originBills and its result is returned; no approval field is set in this
 * method.
 */
package nc.bs.hr.gy_zsgl.ace.bp;

import nc.impl.pubapp.pattern.data.bill.BillUpdate;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.pub.VOStatus;

public class AceGy_zsglApproveBP {
  public AggGy_certificatesVO[] approve(AggGy_certificatesVO[] clientBills, AggGy_certificatesVO[] originBills) {
    for (AggGy_certificatesVO clientBill : clientBills) {
      clientBill.getParentVO().setStatus(VOStatus.UPDATED);
    }
    // 持久化更新数据
    BillUpdate<AggGy_certificatesVO> update = new BillUpdate<AggGy_certificatesVO>();
    AggGy_certificatesVO[] returnVos = update.update(clientBills, originBills);
    return returnVos;
  }
}
