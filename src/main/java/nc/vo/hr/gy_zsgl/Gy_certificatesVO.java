/*
 * Holds one certificate record as a flat entity: organization and audit fields, the certificate's
 * type, name, issuer, number and validity dates, and the bill-flow fields for approval, source
 * bill, revision count and timestamp. Every field is public and paired with a getter and setter
 * that read or write it directly, so either path touches the same state with no validation.
 * getMetaData resolves the entity's metadata by a string key rather than by class.
 */
package nc.vo.hr.gy_zsgl;

import nc.vo.pub.IVOMeta;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pubapp.pattern.model.meta.entity.vo.VOMetaFactory;

/**
 * Extends SuperVO so instances fit the framework's generic value-object handling;
 * AggGy_certificatesVO uses this type as its parent.
 */
public class Gy_certificatesVO extends SuperVO {

	/**
	 * pk_group, pk_org and pk_org_v are stored independently; nothing here keeps them consistent
	 * with one another.
	 */
	public String pk_group;// 集团
	public String pk_org;// 组织
	public String pk_org_v;// 组织版本
	public String creator;// 创建人
	public UFDateTime creationtime;// 创建时间
	public String modifier;// 修改人
	public UFDateTime modifiedtime;// 最后修改时间
	/**
	 * maketime and lastmaketime are kept apart from creationtime and modifiedtime; each setter
	 * writes only its own field.
	 */
	public UFDateTime maketime;// 制单时间
	public UFDateTime lastmaketime;// 最后制单时间
	public String rowno;// 行号
	/**
	 * Held as a String and null until something assigns it, since no constructor or initializer
	 * sets a value.
	 */
	public String pk_certificates;// 主键
	public String dept;// 部门
	public String cer_type;// 证书类型
	public String cer_name;// 证书名称
	public String iss_authority;// 颁发机构
	/**
	 * eff_date and ex_date are independent: the class never checks that ex_date falls on or after
	 * eff_date, and either may be null.
	 */
	public UFDate eff_date; // 生效日期
	public UFDate ex_date; //截止日期
	public String cer_number;// 证书编号
	public UFDate billdate;// 制单日期
	
	public String vdef1;// 持证人
	public String vdef3;// 部门
	public String vdef4;// 联系人
	public String vdef11;//自定义项预留字段1
	public String vdef12;//自定义项预留字段2
	public String vdef13;//自定义项预留字段3
	public String vdef14;//自定义项预留字段4
	public String vdef15;//自定义项预留字段5
	public String billid;//单据标识
	/**
	 * billno, billmaker, approver and srcbilltype carry no label here; like the other strings they
	 * start as null.
	 */
	public String billno;
	/**
	 * pkorg is a separate field from pk_org above: setPkorg leaves pk_org untouched and setPk_org
	 * leaves pkorg untouched.
	 */
	public String pkorg;//组织
	public String busitype;// 业务流程
	public String billmaker;
	public String approver;
	/**
	 * Boxed Integer, so an unset status is null; unboxing it to int, for example in a switch or a
	 * comparison with an int, throws NullPointerException.
	 */
	public Integer approvestatus;// 审批状态
	public String approvenote;// 审批说明
	public UFDateTime approvedate;// 审批时间
	public String transtype;//交易类型
	public String billtype;//单据类型
	public String transtypepk;//交易类型pk
	public String srcbilltype;
	public String srcbillid;//来源单据id
	/**
	 * Also a boxed Integer; an unset revision count reads as null, not 0.
	 */
	public Integer emendenum;//修订次数
	public String billversionpk;//单据版本pk
	public UFDateTime ts;//时间戳
	
	

	/**
	 * The accessors below are pass-throughs: no defaults and no null checks, and returned UFDate
	 * or UFDateTime objects are the same instances the fields hold.
	 */
	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public String getPk_org_v() {
		return pk_org_v;
	}

	public void setPk_org_v(String pk_org_v) {
		this.pk_org_v = pk_org_v;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public UFDateTime getCreationtime() {
		return creationtime;
	}

	public void setCreationtime(UFDateTime creationtime) {
		this.creationtime = creationtime;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public UFDateTime getModifiedtime() {
		return modifiedtime;
	}

	public void setModifiedtime(UFDateTime modifiedtime) {
		this.modifiedtime = modifiedtime;
	}

	public UFDateTime getMaketime() {
		return maketime;
	}

	public void setMaketime(UFDateTime maketime) {
		this.maketime = maketime;
	}

	public UFDateTime getLastmaketime() {
		return lastmaketime;
	}

	public void setLastmaketime(UFDateTime lastmaketime) {
		this.lastmaketime = lastmaketime;
	}

	public String getRowno() {
		return rowno;
	}

	public void setRowno(String rowno) {
		this.rowno = rowno;
	}

	public String getPk_certificates() {
		return pk_certificates;
	}

	public void setPk_certificates(String pk_certificates) {
		this.pk_certificates = pk_certificates;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getCer_type() {
		return cer_type;
	}

	public void setCer_type(String cer_type) {
		this.cer_type = cer_type;
	}

	public String getCer_name() {
		return cer_name;
	}

	public void setCer_name(String cer_name) {
		this.cer_name = cer_name;
	}

	public String getIss_authority() {
		return iss_authority;
	}

	public void setIss_authority(String iss_authority) {
		this.iss_authority = iss_authority;
	}

	public UFDate getEff_date() {
		return eff_date;
	}

	/**
	 * Accepts any value including null; an ex_date earlier than this date is not rejected here.
	 */
	public void setEff_date(UFDate eff_date) {
		this.eff_date = eff_date;
	}

	public UFDate getEx_date() {
		return ex_date;
	}

	public void setEx_date(UFDate ex_date) {
		this.ex_date = ex_date;
	}

	public String getCer_number() {
		return cer_number;
	}

	public void setCer_number(String cer_number) {
		this.cer_number = cer_number;
	}

	public UFDate getBilldate() {
		return billdate;
	}

	public void setBilldate(UFDate billdate) {
		this.billdate = billdate;
	}

	public String getVdef1() {
		return vdef1;
	}

	public void setVdef1(String vdef1) {
		this.vdef1 = vdef1;
	}

	public String getVdef3() {
		return vdef3;
	}

	public void setVdef3(String vdef3) {
		this.vdef3 = vdef3;
	}

	public String getVdef4() {
		return vdef4;
	}

	public void setVdef4(String vdef4) {
		this.vdef4 = vdef4;
	}

	public String getVdef11() {
		return vdef11;
	}

	public void setVdef11(String vdef11) {
		this.vdef11 = vdef11;
	}

	public String getVdef12() {
		return vdef12;
	}

	public void setVdef12(String vdef12) {
		this.vdef12 = vdef12;
	}

	public String getVdef13() {
		return vdef13;
	}

	public void setVdef13(String vdef13) {
		this.vdef13 = vdef13;
	}

	public String getVdef14() {
		return vdef14;
	}

	public void setVdef14(String vdef14) {
		this.vdef14 = vdef14;
	}

	public String getVdef15() {
		return vdef15;
	}

	public void setVdef15(String vdef15) {
		this.vdef15 = vdef15;
	}

	public String getBillid() {
		return billid;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getPkorg() {
		return pkorg;
	}

	public void setPkorg(String pkorg) {
		this.pkorg = pkorg;
	}

	public String getBusitype() {
		return busitype;
	}

	public void setBusitype(String busitype) {
		this.busitype = busitype;
	}

	public String getBillmaker() {
		return billmaker;
	}

	public void setBillmaker(String billmaker) {
		this.billmaker = billmaker;
	}

	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public Integer getApprovestatus() {
		return approvestatus;
	}

	/**
	 * Stores the status as given; there is no range check, so any Integer, or null, is accepted.
	 */
	public void setApprovestatus(Integer approvestatus) {
		this.approvestatus = approvestatus;
	}

	public String getApprovenote() {
		return approvenote;
	}

	public void setApprovenote(String approvenote) {
		this.approvenote = approvenote;
	}

	public UFDateTime getApprovedate() {
		return approvedate;
	}

	public void setApprovedate(UFDateTime approvedate) {
		this.approvedate = approvedate;
	}

	public String getTranstype() {
		return transtype;
	}

	public void setTranstype(String transtype) {
		this.transtype = transtype;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	public String getTranstypepk() {
		return transtypepk;
	}

	public void setTranstypepk(String transtypepk) {
		this.transtypepk = transtypepk;
	}

	public String getSrcbilltype() {
		return srcbilltype;
	}

	public void setSrcbilltype(String srcbilltype) {
		this.srcbilltype = srcbilltype;
	}

	public String getSrcbillid() {
		return srcbillid;
	}

	public void setSrcbillid(String srcbillid) {
		this.srcbillid = srcbillid;
	}

	public Integer getEmendenum() {
		return emendenum;
	}

	public void setEmendenum(Integer emendenum) {
		this.emendenum = emendenum;
	}

	public String getBillversionpk() {
		return billversionpk;
	}

	public void setBillversionpk(String billversionpk) {
		this.billversionpk = billversionpk;
	}

	public UFDateTime getTs() {
		return ts;
	}

	/**
	 * Plain assignment of the timestamp; the class itself never sets or compares ts.
	 */
	public void setTs(UFDateTime ts) {
		this.ts = ts;
	}

	/**
	 * Fetches metadata from the VOMetaFactory singleton by a string key. The bill class's
	 * getMetaData passes a class instead; a mistyped or renamed key here still compiles, so the
	 * compiler cannot confirm it matches a registered entity.
	 */
	@Override
	public IVOMeta getMetaData() {

		IVOMeta meta = VOMetaFactory.getInstance().getVOMeta(
		"hr.gy_certificatesVO");

	return meta;

	}

}
