/*
 * Deletes certificate bills through a DeleteBPTemplate registered at Gy_zsglPluginPoint.DELETE.
 * Rules are attached to the template's around-processor before bp.delete runs;
 * BillDeleteStatusCheckRule is the only before-rule.
 */
package nc.bs.hr.gy_zsgl.ace.bp;

import nc.bs.hr.gy_zsgl.plugin.bpplugin.Gy_zsglPluginPoint;
import nc.bs.pubapp.pub.rule.BillDeleteStatusCheckRule;
import nc.impl.pubapp.pattern.data.bill.template.DeleteBPTemplate;
import nc.impl.pubapp.pattern.rule.IRule;
import nc.impl.pubapp.pattern.rule.processer.AroundProcesser;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;

public class AceGy_zsglDeleteBP {
  public void delete(AggGy_certificatesVO[] bills) {
    // 1.创建BP模板并执行
    DeleteBPTemplate<AggGy_certificatesVO> bp = new DeleteBPTemplate<AggGy_certificatesVO>(Gy_zsglPluginPoint.DELETE);
    // 2.补充前规则
    this.addBeforeRule(bp.getAroundProcesser());
    // 3.补充后规则
    this.addAfterRule(bp.getAroundProcesser());
    // 4.执行方法
    bp.delete(bills);
  }

  private void addBeforeRule(AroundProcesser<AggGy_certificatesVO> processer) {
    IRule<AggGy_certificatesVO> rule = null;
    rule =  new BillDeleteStatusCheckRule();
     
    processer.addBeforeRule(rule);
  }

  /**
   * This method is empty, so no after-rules are attached for delete.
   */
  private void addAfterRule(AroundProcesser<AggGy_certificatesVO> processer) {
  }
}
