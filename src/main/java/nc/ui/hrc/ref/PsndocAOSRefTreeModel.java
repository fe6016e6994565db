/*
 * Configures a two-pane reference: a department tree from org_dept, limited to the current group
 * and the chosen admin org, and a grid of people whose latest open job record is in the selected
 * department. reset() rebuilds every setting from the three include flags and pk_adminorg, so it
 * must run again after any of them changes. The department and dummy-department setters and
 * filterValueChanged call it themselves. addJoinCondition narrows the grid query to the tree node
 * the user picks.
 */
package nc.ui.hrc.ref;

import java.util.Hashtable;

import nc.hr.utils.ResHelper;
import nc.hr.utils.SQLHelper;
import nc.ui.bd.ref.AbstractRefGridTreeModel;
import nc.ui.pub.beans.ValueChangedEvent;

/**
 *
 * 人员档案关联部门参照(组织版本)
 * 参照正常人员，按照部门树形结构显示
 * 过滤如下：
 * 1 兼职人员是否显示由 iscludePartPsn 控制，默认不显示
 * 2 停用部门、虚拟部门是否显示分别由 isIncludeCancelDept、includeDummyDept 控制，默认不显示
 * 3 部门树按当前集团和所选行政组织过滤
 *
 */

@SuppressWarnings("all")
public class PsndocAOSRefTreeModel extends AbstractRefGridTreeModel {

	private boolean isIncludeCancelDept = false;// 是否包含停用部门 true包含停用部门 false
												// 不包含停用部门

	private boolean includeDummyDept = false; //是否包含虚拟部门

	/**
	 * Read by reset() both inside the derived person table and in the outer where part. Its setter
	 * does not call reset(), so a new value applies only after the next reset().
	 */
	private boolean iscludePartPsn = false; //是否包含兼职人员
	/**
	 * Quoted into the tree's where part by reset(); set from the first org chosen in
	 * filterValueChanged or through setPk_adminorg.
	 */
	private String pk_adminorg;

	public PsndocAOSRefTreeModel() {
		super();
		// Runs reset() with all flags still false, so a new model hides part-time staff, cancelled
		// departments and dummy departments.
		reset();
	}

	/**
	 * Rebuilds every tree, grid, filter and display setting from the current flags and admin org.
	 * It is called from the constructor, the two department setters and filterValueChanged.
	 */
	public void reset() {

		setRefNodeName("HR人员(部门树)");

		setRefTitle(ResHelper.getString("common", "UC000-0000129"));// "部门"
		// 部门树的根节点
		setRootName(ResHelper.getString("common", "UC000-0004064"));// "组织"
		setClassFieldCode(new String[] { "code", "name", "pk_dept", "pk_fatherorg" });// 树状结构值字段

		// 父节点字段
		setClassFatherField("pk_fatherorg");
		// 父子节点节点的联系字段，用来取树的结构
		setClassChildField("pk_dept");
		// 树结构显示字段对应数据库中部门的字段
		setClassRefNameField("name");

		// 和哪个字段关联
		setClassJoinField("pk_dept");
		setClassTableName("org_dept");

		setClassDefaultFieldCount(getClassDefaultFieldCount());
		// 当前集团和行政组织
		String classWherePart = new StringBuilder(" pk_group ='").append(getPk_group()).append("' and pk_org = '").append(getPk_adminorg()).append(
				"'").toString();
		// Filters are appended as SQL text. With both flags false and admin org X, the clause
		// reads pk_org = 'X' followed by the hrcanceled = 'N' and depttype = 0 conditions.
		if (!isIncludeCancelDept()) {
			classWherePart += " and org_dept.hrcanceled = 'N'";
		}
		if (!isIncludeDummyDept()) {
			classWherePart += " and org_dept.depttype = 0 ";
		}

		setClassWherePart(classWherePart);
		setClassOrderPart("code");

		// 检索对象参照中需要显示的字段
		setFieldCode(new String[] { "psncode", "psnname", "clerkcode", "idtype", "id", "postname", new StringBuilder(
				" (case when ismainjob = 'Y' then '").append(ResHelper.getString("6001pub", "06001pub0041")).append("' else '")
						.append(ResHelper.getString("6001pub", "06001pub0042")).append("' end) as ismainjob ")
						.toString() });

		// Names pair by position with the seven visible field codes above, including the computed
		// ismainjob column.
		setFieldName(new String[] {
				ResHelper.getString("common", "UC000-0000147"), // 编码
				ResHelper.getString("common", "UC000-0001403"), // 名称
				ResHelper.getString("6007psn", "06007psn0311"), // 工号
				ResHelper.getString("6007psn", "06007psn0229"), // 证件类型
				ResHelper.getString("6007psn", "06007psn0308"), // 证件编号
				ResHelper.getString("common", "UC000-0001653"), // 职务
				ResHelper.getString("6007psn", "16007psn0005") // 任职
		});
		// 需要隐藏字段的编码
		setHiddenFieldCode(new String[] { "pk_dept", "pk_psndoc", "pk_org", "pk_psnjob", "pk_post", "pk_psnorg",
				"pk_psncl" });

		// 只取在档、最新、未结束的正常人员任职记录，不含兼职人员时只取主职
		setTableName(new StringBuilder(
				"(select bd_psndoc.code psncode,")
						.append(SQLHelper.getMultiLangNameColumn("bd_psndoc.name"))
						.append(" psnname,")
						.append("hi_psnjob.clerkcode clerkcode,idtype,id,")
						.append(SQLHelper.getMultiLangNameColumn("om_post.postname"))
						.append(
								" postname,hi_psnjob.ismainjob ismainjob,org_dept.pk_dept pk_dept,"
										+ " bd_psndoc.pk_psndoc pk_psndoc,hi_psnjob.pk_org pk_org,hi_psnjob.pk_psnjob pk_psnjob,hi_psnjob.pk_post pk_post,hi_psnjob.pk_psnorg pk_psnorg,hi_psnjob.pk_psncl pk_psncl ")
						.append(
								" from bd_psndoc inner join hi_psnorg on hi_psnorg.pk_psndoc = bd_psndoc.pk_psndoc  ")
						.append(" inner join hi_psnjob on hi_psnorg.pk_psnorg = hi_psnjob.pk_psnorg  ")
						.append(
								" left outer join org_orgs on org_orgs.pk_org = hi_psnjob.pk_org ")
						.append(" join org_dept on org_dept.pk_dept = hi_psnjob.pk_dept ")
						.append(" left outer join om_post on om_post.pk_post = hi_psnjob.pk_post")
						.append(
								" where hi_psnorg.indocflag = 'Y' and hi_psnjob.lastflag = 'Y' and hi_psnjob.endflag='N'"
										+ (isIscludePartPsn() ? "" : " and hi_psnjob.ismainjob='Y'") + " and hi_psnjob.psntype=0) "
										+ " hi_psnjob ").toString());

		// 参照表的主键
		setPkFieldCode("pk_psndoc");
		//  和树结构关联的数据库中字段（部门树中的pk_dept)
		setDocJoinField("pk_dept");
		// 右手编码对应的字段名
		setRefCodeField("psncode");// 根据编码进行查找
		// 右手名称对应的字段名
		setRefNameField("psnname"); // 根据名称进行查找
		// 模糊查询
		setExactOn(false);

		// Stays empty when part-time staff are included, so no extra condition is added. Otherwise
		// it repeats, at the outer level, the main-job condition the derived table already
		// applies.
		String wherePart = "";

		if (!isIscludePartPsn())
			wherePart += "ismainjob='Y'";

		setWherePart(wherePart);

		setCacheEnabled(true);

		resetFieldName();

		// The convertor maps the idtype column to a table from stored code strings to display
		// text, so the grid shows a label instead of the raw code.
		Hashtable convert = new Hashtable();
		Hashtable content = new Hashtable();
		content.put("0", ResHelper.getString("6001ref", "06001ref0004"));// 身份证
		content.put("1", ResHelper.getString("6001ref", "06001ref0005"));// 户口簿
		content.put("2", ResHelper.getString("6001ref", "06001ref0006"));// 护照
		content.put("3", ResHelper.getString("10140psn","2psndoc-000026"));//军官证
		content.put("4", ResHelper.getString("10140psn","2psndoc-000027"));//驾驶执照
		content.put("5", ResHelper.getString("10140psn","2psndoc-000028"));//港澳通行证
		content.put("6", ResHelper.getString("10140psn","2psndoc-000029"));//台湾通行证
		content.put("7", ResHelper.getString("10140psn","2psndoc-000030"));//行临时身份证
		content.put("8", ResHelper.getString("10140psn","2psndoc-000031"));//外国人永久居留证


		convert.put("idtype", content);
		setDispConvertor(convert);
		// 按HR组织下属组织过滤
		setFilterRefNodeName(new String[]{"HR组织下属组织"});

		setMutilLangNameRef(false);
	}

	/**
	 * Appends the selected tree node's condition to the grid SQL. Nothing is added when no node is
	 * selected or the join value is "query". Because reset() turns exact mode off, node D1
	 * normally yields " and ( pk_dept = 'D1' or hi_psnjob.pk_dept = 'D1')".
	 */
	@Override
	protected void addJoinCondition(StringBuffer sqlBuffer) {
		if (getClassJoinValue() != null && !getClassJoinValue().equals("query")) {
			// 精确时只按关联字段匹配，否则同时匹配人员任职部门
			if (isExactOn()) {
				sqlBuffer
						.append(
								new StringBuilder(" and ( ").append(getDocJoinField()).append(" = '").append(getClassJoinValue()).append(
										"' ) "));
			} else
				sqlBuffer
						.append(
								new StringBuilder(" and ( ").append(getDocJoinField()).append(" = '").append(getClassJoinValue()).append(
										"' or hi_psnjob.pk_dept = '").append(getClassJoinValue()).append("')"));
		}
	}

	public boolean isIncludeCancelDept() {
		return isIncludeCancelDept;
	}

	/**
	 * Calls reset() so the tree's where clause picks up the cancelled-department filter at once.
	 */
	public void setIncludeCancelDept(boolean isIncludeCancelDept) {
		this.isIncludeCancelDept = isIncludeCancelDept;
		reset();
	}

	public boolean isIncludeDummyDept() {
		return includeDummyDept;
	}

	public boolean isIscludePartPsn() {
		return iscludePartPsn;
	}

	public void setIscludePartPsn(boolean iscludePartPsn) {
		this.iscludePartPsn = iscludePartPsn;
	}

	public void setIncludeDummyDept(boolean includeDummyDept) {
		this.includeDummyDept = includeDummyDept;
		reset();
	}

	/**
	 * The event's new value is taken as a String[] of org keys, and only the first becomes the
	 * admin org. A null or empty array leaves the model as the superclass left it.
	 */
	public void filterValueChanged(ValueChangedEvent changedValue) {
		super.filterValueChanged(changedValue);
		String[] pk_orgs = (String[]) changedValue.getNewValue();
		if (pk_orgs != null && pk_orgs.length > 0) {
			setPk_adminorg(pk_orgs[0]);
			reset();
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
