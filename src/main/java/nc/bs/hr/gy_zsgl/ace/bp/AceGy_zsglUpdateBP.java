/*
 * Saves edits to certificate bills through an UpdateBPTemplate at Gy_zsglPluginPoint.UPDATE, whose
 * CompareAroundProcesser accepts compare rules alongside plain ones. The before-rules fill update
 * data and then apply UpdateBillCodeRule, and an after-rule, BillCodeCheckRule, checks the code
 * once the bills are saved. All of the code rules use bill type DZDZ, field billno, pk_group and
 * pk_org, the same settings as the insert path.
 */
package nc.bs.hr.gy_zsgl.ace.bp;

import nc.bs.hr.gy_zsgl.plugin.bpplugin.Gy_zsglPluginPoint;
import nc.bs.pubapp.pub.rule.BillCodeCheckRule;
import nc.bs.pubapp.pub.rule.FillUpdateDataRule;
import nc.bs.pubapp.pub.rule.UpdateBillCodeRule;
import nc.impl.pubapp.pattern.data.bill.template.UpdateBPTemplate;
import nc.impl.pubapp.pattern.rule.ICompareRule;
import nc.impl.pubapp.pattern.rule.IRule;
import nc.impl.pubapp.pattern.rule.processer.CompareAroundProcesser;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;

public class AceGy_zsglUpdateBP {
  public AggGy_certificatesVO[] update(AggGy_certificatesVO[] bills, AggGy_certificatesVO[] originBills) {
    // 1.创建BP模板并执行
    UpdateBPTemplate<AggGy_certificatesVO> bp = new UpdateBPTemplate<AggGy_certificatesVO>(Gy_zsglPluginPoint.UPDATE);
    // 2.补充前规则
    this.addBeforeRule(bp.getAroundProcesser());
    // 3.补充后规则
    this.addAfterRule(bp.getAroundProcesser());
    // 4.执行方法
    return bp.update(bills, originBills);
  }

  private void addAfterRule(CompareAroundProcesser<AggGy_certificatesVO> processer) {
  	IRule<AggGy_certificatesVO> rule = null;
  	rule =  new BillCodeCheckRule();
  	   ((BillCodeCheckRule)rule).setCbilltype("DZDZ");
  	((BillCodeCheckRule)rule).setCodeItem("billno");;
  	((BillCodeCheckRule)rule).setGroupItem("pk_group");;
  	((BillCodeCheckRule)rule).setOrgItem("pk_org");;
  	
  	processer.addAfterRule(rule);
  }

  private void addBeforeRule(CompareAroundProcesser<AggGy_certificatesVO> processer) {
    IRule<AggGy_certificatesVO> rule = null;
    rule =  new FillUpdateDataRule();
    processer.addBeforeRule(rule);
    // Uses an ICompareRule rather than a plain IRule, so that the bill code of an edited bill can
    // be handled against its original in originBills.
    ICompareRule<AggGy_certificatesVO> ruleCom = null;
    ruleCom =  new UpdateBillCodeRule();
    ((UpdateBillCodeRule)ruleCom).setCbilltype("DZDZ");
	((UpdateBillCodeRule)ruleCom).setCodeItem("billno");;
	((UpdateBillCodeRule)ruleCom).setGroupItem("pk_group");;
	((UpdateBillCodeRule)ruleCom).setOrgItem("pk_org");;
 
    processer.addBeforeRule(ruleCom);
  }
}
