/*
 * Supplies a person reference with a department tree. The tree lists org_dept rows of the current
 * group and administrative org. The grid lists people from an inline view over the person, HR org
 * relation, job, department and post tables. reset() rebuilds every tree, grid, filter and display
 * setting from the three include flags and pk_adminorg, so a change to any of them shows up only
 * after reset() runs. Two setters and the org filter handler call it themselves, but
 * setIscludePartPsn does not. When a tree node is picked, addJoinCondition narrows the grid to
 * that department.
 */
package nc.ui.dz.ref;

import java.util.Hashtable;

import nc.hr.utils.ResHelper;
import nc.hr.utils.SQLHelper;
import nc.ui.bd.ref.AbstractRefGridTreeModel;
import nc.ui.pub.beans.ValueChangedEvent;

/**
 *
 * 功能：参照不过滤 员工信息。
 *
 */
public class DZ_PsndocAOSRefTreeModel extends AbstractRefGridTreeModel {

	/**
	 * The constructor calls reset() while all three flags are still false, so a new model hides
	 * canceled departments, dummy departments and part-time jobs.
	 */
	private boolean isIncludeCancelDept = false;//返回公司中是否包含撤销部门
	private boolean includeDummyDept = false;//返回公司中是否包含虚拟部门
	private boolean iscludePartPsn = false;//是否包含兼职人员

	/**
	 * reset() reads this to limit tree departments to one org; filterValueChanged sets it from the
	 * first org chosen in the filter.
	 */
	private String pk_adminorg;//行政组织pk


	public DZ_PsndocAOSRefTreeModel() {
		reset();
	}

	@Override
	public void reset() {
		setRefNodeName("HR人员(部门树)");
		setRefTitle(ResHelper.getString("common","UC000-0000129")/*@res "部门人员" */);
		setRootName(ResHelper.getString("common","UC000-0004064")/*@res "所有部门"*/);//前面，显示所有部门
		// Tree rows come from org_dept, each linked to its parent through pk_fatherorg and shown
		// by name.
		setClassFieldCode(new String[] { "code", "name", "pk_dept","pk_fatherorg" });
		// set the three fields.
		setClassFatherField("pk_fatherorg");
		setClassChildField("pk_dept");
		setClassRefNameField("name");

		//文档需要关联的字段
		setClassJoinField("pk_dept");

		//文档表
		setClassTableName("org_dept");

		setClassDefaultFieldCount(getClassDefaultFieldCount());

		// With both department flags false, the tree condition is the group and org match plus
		// hrcanceled = 'N' and depttype = 0; each flag that is true drops its clause.
		String classWherePart = " pk_group ='"+this.getPk_group()+"' and pk_org = '"+getPk_adminorg()+"'";
		
		//是否加入撤销条件
		if(!isIncludeCancelDept())
			classWherePart += " and org_dept.hrcanceled = 'N'";
		//是否加入虚拟部门的条件
		if(!isIncludeDummyDept())
			classWherePart += " and org_dept.depttype = 0 ";
		setClassWherePart(classWherePart);
		

		setClassOrderPart("code");

		// columns to show for the list view.
		setFieldCode(new String[] {
			//人员编码
			"psncode",
			//人员姓名
			"psnname",
			//人员工号
			"clerkcode",
			//身份证类型
			"idtype",
			//证件号码
			"id",
			//岗位
			"postname",
			//主职标识
		    " (case when ismainjob = 'Y' then '"+ResHelper.getString("6001pub","06001pub0041")/*@res "是"*/+"' else '"+ResHelper.getString("6001pub","06001pub0042")/*@res "否"*/+"' end) as ismainjob "});

		// Headers pair with the seven field codes above by position, so both arrays must keep the
		// same order and length; the ismainjob column shows the localized yes for 'Y' and no for
		// anything else.
		setFieldName(new String[] {
			//人员编码
			ResHelper.getString("common","UC000-0000147") ,
			//人员姓名
			ResHelper.getString("common","UC000-0001403") ,
			//人员工号
			ResHelper.getString("6007psn","06007psn0311") ,
			//身份证类型
			ResHelper.getString("6007psn","06007psn0229") ,
			//证件号码
			ResHelper.getString("6007psn","06007psn0308") ,
			//岗位
			ResHelper.getString("common","UC000-0001653") ,
			//主职标识
			ResHelper.getString("6007psn","16007psn0005")
			});

		// the hidden field are for return.
		setHiddenFieldCode(new String[] { "pk_dept", "pk_psndoc","pk_org","pk_psnjob","pk_post","pk_psnorg","pk_psncl"});

		// This inline view keeps only the person's latest, not-ended job rows with psntype 0 in an
		// in-document org record, main jobs alone unless part-time people are included. It is
		// aliased hi_psnjob so that the outer conditions and addJoinCondition can still name
		// hi_psnjob.pk_dept.
		String tableName = "(" +
		      "select bd_psndoc.code psncode,"+
		       SQLHelper.getMultiLangNameColumn("bd_psndoc.name") +" psnname,"+
               "hi_psnjob.clerkcode clerkcode,idtype,id," +
               SQLHelper.getMultiLangNameColumn("om_post.postname")+" postname," +
                "hi_psnjob.ismainjob ismainjob,org_dept.pk_dept pk_dept," +
                " bd_psndoc.pk_psndoc pk_psndoc,hi_psnjob.pk_org pk_org,hi_psnjob.pk_psnjob pk_psnjob,hi_psnjob.pk_post pk_post,hi_psnjob.pk_psnorg pk_psnorg,hi_psnjob.pk_psncl pk_psncl "+
                " from bd_psndoc inner join hi_psnorg on hi_psnorg.pk_psndoc = bd_psndoc.pk_psndoc  "+
                " inner join hi_psnjob on hi_psnorg.pk_psnorg = hi_psnjob.pk_psnorg  " +
                " left outer join org_orgs on org_orgs.pk_org = hi_psnjob.pk_org "+
                " join org_dept on org_dept.pk_dept = hi_psnjob.pk_dept "+
                " left outer join om_post on om_post.pk_post = hi_psnjob.pk_post"+
                " where hi_psnorg.indocflag = 'Y' and hi_psnjob.lastflag = 'Y' and hi_psnjob.endflag='N'"+
                (isIscludePartPsn() ? "" : " and hi_psnjob.ismainjob='Y'") + " and hi_psnjob.psntype=0)  hi_psnjob ";

		// The grid reads from this inline view, so every grid, hidden and condition column must
		// exist among its aliases.
		setTableName(tableName);

		// Rows are keyed by person pk, and the code and name shown in the reference box come from
		// the psncode and psnname aliases.
		setPkFieldCode("pk_psndoc");
		setDocJoinField("pk_dept");

		setRefCodeField("psncode");
		setRefNameField("psnname");

		/**
		 * isExactOn = true 查询指定部门人员 isExactOn = false 查询指定部门的兼职人员
		 */
		setExactOn(false);
		
		// This stays empty when part-time people are included, so no grid condition is added;
		// otherwise it repeats the main-job filter the inline view already applies.
		String  wherePart = "";
		//不包含兼职人员时只取主职
		if(!isIscludePartPsn())
			wherePart += "ismainjob='Y'";
		
		setWherePart(wherePart);

		setCacheEnabled(true);

		resetFieldName();
		//枚举翻译
		Hashtable allIdTypeTable = new Hashtable();
		// The display convertor shows stored idtype codes 0 through 8 as these localized labels;
		// the outer table is keyed by column name, so only the idtype column is translated.
		allIdTypeTable.put("0",ResHelper.getString("6001ref","06001ref0004")/*@res "组织机构人员"*/);
		allIdTypeTable.put("1",ResHelper.getString("6001ref","06001ref0005")/*@res "身份证"*/);
		allIdTypeTable.put("2",ResHelper.getString("6001ref","06001ref0006")/*@res "其他"*/);
		allIdTypeTable.put("3",ResHelper.getString("10140psn","2psndoc-000026")/*@res "外籍人身份证"*/);
		allIdTypeTable.put("4",ResHelper.getString("10140psn","2psndoc-000027")/*@res "户口薄"*/);
		allIdTypeTable.put("5",ResHelper.getString("10140psn","2psndoc-000028")/*@res "军人证"*/);
		allIdTypeTable.put("6",ResHelper.getString("10140psn","2psndoc-000029")/*@res "武警证"*/);
		allIdTypeTable.put("7",ResHelper.getString("10140psn","2psndoc-000030")/*@res "护照"*/);
		allIdTypeTable.put("8",ResHelper.getString("10140psn","2psndoc-000031")/*@res "港澳居民来往内地通行证"*/);
		Hashtable allDispConvertorTable = new Hashtable();
		allDispConvertorTable.put("idtype", allIdTypeTable);
		setDispConvertor(allDispConvertorTable);
		// Ties this model to the named filter reference, whose value changes arrive in
		// filterValueChanged.
		setFilterRefNodeName(new String[] { "HR组织下属组织"/*@res "HR组织下属组织"*/ });
		//是否支持多语
		setMutilLangNameRef(Boolean.FALSE);
	}

	/**
	 * Nothing is added when no tree node is chosen (null) or the join value is the text query.
	 * With exact matching off, as reset() sets it, choosing department D1 appends and ( pk_dept =
	 * 'D1' or hi_psnjob.pk_dept = 'D1').
	 */
	protected void addJoinCondition(StringBuffer sqlBuffer) {

			if(getClassJoinValue() != null && !getClassJoinValue().equals("query")){
				if(isExactOn())
					sqlBuffer.append(" and ( " +getDocJoinField() + " = '" + getClassJoinValue() + "' ) ");
				else
					sqlBuffer.append(" and ( " +getDocJoinField() + " = '" + getClassJoinValue() + "' or hi_psnjob.pk_dept = '"+getClassJoinValue()+"')");
			}
	}
	
	public boolean isIncludeCancelDept() {
		return isIncludeCancelDept;
	}

	/**
	 * Rebuilds at once so the tree condition picks up the new flag.
	 */
	public void setIncludeCancelDept(boolean isIncludeCancelDept) {
		this.isIncludeCancelDept = isIncludeCancelDept;
		//重新加载模型，要加上撤销组织
		this.reset();
	}

	public boolean isIncludeDummyDept() {
		return includeDummyDept;
	}
	
	public boolean isIscludePartPsn() {
		return iscludePartPsn;
	}

	/**
	 * Unlike the two department setters, this does not call reset(), so the new value reaches the
	 * inline view and grid condition only after the next reset().
	 */
	public void setIscludePartPsn(boolean iscludePartPsn) {
		this.iscludePartPsn = iscludePartPsn;
	}

	/**
	 * Like setIncludeCancelDept, this rebuilds at once so the depttype clause follows the flag.
	 */
	public void setIncludeDummyDept(boolean includeDummyDept) {
		this.includeDummyDept = includeDummyDept;
		//重新加载模型，要加上虚拟组织
		this.reset();
	}

	/**
	 * Only the first chosen org is used. A null or empty selection leaves pk_adminorg and the
	 * built query as they were after the base class handles the event.
	 */
	@Override
	public void filterValueChanged(ValueChangedEvent changedValue) {
		//取前公司
		super.filterValueChanged(changedValue);
		String[] pk_orgs = (String[]) changedValue.getNewValue();
		if(pk_orgs != null && pk_orgs.length > 0){
			//重新设置 行政组织pk_adminorg
			setPk_adminorg(pk_orgs[0]);
			//reset
			this.reset();
			// Re-applies the node name that reset() has just set.
			setRefNodeName(getRefNodeName());
		}
	}

	@Override
	public void setPk_org(String pk_org) {
		super.setPk_org(pk_org);
	}

	public String getPk_adminorg() {
		return pk_adminorg;
	}

	public void setPk_adminorg(String pkAdminorg) {
		pk_adminorg = pkAdminorg;
	}

	
}
