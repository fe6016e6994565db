/*
 * Inserts new certificate bills through an InsertBPTemplate at Gy_zsglPluginPoint.INSERT. Its
 * before-rules fill insert data and then create a bill code, and an after-rule checks that code.
 * Both code rules are set up alike, with bill type DZDZ, code field billno, group pk_group and org
 * pk_org, so code creation and checking work on the same field and scope.
 */
package nc.bs.hr.gy_zsgl.ace.bp;

import nc.bs.hr.gy_zsgl.plugin.bpplugin.Gy_zsglPluginPoint;
import nc.bs.pubapp.pub.rule.BillCodeCheckRule;
import nc.bs.pubapp.pub.rule.CreateBillCodeRule;
import nc.bs.pubapp.pub.rule.FillInsertDataRule;
import nc.impl.pubapp.pattern.data.bill.template.InsertBPTemplate;
import nc.impl.pubapp.pattern.rule.IRule;
import nc.impl.pubapp.pattern.rule.processer.AroundProcesser;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;

public class AceGy_zsglInsertBP {
  public AggGy_certificatesVO[] insert(AggGy_certificatesVO[] bills) {
    // 1.创建BP模板并执行
    InsertBPTemplate<AggGy_certificatesVO> bp = new InsertBPTemplate<AggGy_certificatesVO>(Gy_zsglPluginPoint.INSERT);
    // 2.补充前规则
    this.addBeforeRule(bp.getAroundProcesser());
    // 3.补充后规则
    this.addAfterRule(bp.getAroundProcesser());
    // 4.执行方法
    return bp.insert(bills);
  }

  /**
   * Runs once the bills are saved and checks the billno values that CreateBillCodeRule produced,
   * using the same settings.
   */
  private void addAfterRule(AroundProcesser<AggGy_certificatesVO> processor) {
  	IRule<AggGy_certificatesVO> rule = null;
  	rule =  new BillCodeCheckRule();
  	   ((BillCodeCheckRule)rule).setCbilltype("DZDZ");
  	((BillCodeCheckRule)rule).setCodeItem("billno");;
  	((BillCodeCheckRule)rule).setGroupItem("pk_group");;
  	((BillCodeCheckRule)rule).setOrgItem("pk_org");;
  	
  	processor.addAfterRule(rule);
    
  }

  private void addBeforeRule(AroundProcesser<AggGy_certificatesVO> processer) {
    IRule<AggGy_certificatesVO> rule = null;
    rule =  new FillInsertDataRule();
    processer.addBeforeRule(rule);
    // Added after FillInsertDataRule, so code creation runs on the filled head and writes the new
    // DZDZ code into billno, scoped by pk_group and pk_org.
    rule =  new CreateBillCodeRule();
    ((CreateBillCodeRule)rule).setCbilltype("DZDZ");
	((CreateBillCodeRule)rule).setCodeItem("billno");;
	((CreateBillCodeRule)rule).setGroupItem("pk_group");;
	((CreateBillCodeRule)rule).setOrgItem("pk_org");;
 
	processer.addBeforeRule(rule);
  }
}
