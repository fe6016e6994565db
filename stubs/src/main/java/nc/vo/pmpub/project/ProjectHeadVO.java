// Stand-in for the host: the project archive's head (table bd_project).
package nc.vo.pmpub.project;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;

public class ProjectHeadVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String pk_project;
	private String pk_group;
	private String pk_org;
	private String project_code;
	private String project_name;
	private String project_sh_name;
	private String pk_projectclass;
	private UFDate plan_start_date;
	private UFDate plan_finish_date;
	private Integer planduration;
	private UFDateTime creationtime;
	private String pk_eps;
	private UFBoolean begin_flag;
	private UFBoolean tax_flag;
	private UFBoolean upload_flag;
	private String bill_type;
	private String transi_type;
	private String pk_currtype;

	@Override
	public String getTableName() {
		return "bd_project";
	}

	@Override
	public String getPKFieldName() {
		return "pk_project";
	}

	public String getPk_project() {
		return pk_project;
	}

	public void setPk_project(String pk_project) {
		this.pk_project = pk_project;
	}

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

	public String getProject_code() {
		return project_code;
	}

	public void setProject_code(String project_code) {
		this.project_code = project_code;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getProject_sh_name() {
		return project_sh_name;
	}

	public void setProject_sh_name(String project_sh_name) {
		this.project_sh_name = project_sh_name;
	}

	public String getPk_projectclass() {
		return pk_projectclass;
	}

	public void setPk_projectclass(String pk_projectclass) {
		this.pk_projectclass = pk_projectclass;
	}

	public UFDate getPlan_start_date() {
		return plan_start_date;
	}

	public void setPlan_start_date(UFDate plan_start_date) {
		this.plan_start_date = plan_start_date;
	}

	public UFDate getPlan_finish_date() {
		return plan_finish_date;
	}

	public void setPlan_finish_date(UFDate plan_finish_date) {
		this.plan_finish_date = plan_finish_date;
	}

	public Integer getPlanduration() {
		return planduration;
	}

	public void setPlanduration(Integer planduration) {
		this.planduration = planduration;
	}

	public UFDateTime getCreationtime() {
		return creationtime;
	}

	public void setCreationtime(UFDateTime creationtime) {
		this.creationtime = creationtime;
	}

	public String getPk_eps() {
		return pk_eps;
	}

	public void setPk_eps(String pk_eps) {
		this.pk_eps = pk_eps;
	}

	public UFBoolean getBegin_flag() {
		return begin_flag;
	}

	public void setBegin_flag(UFBoolean begin_flag) {
		this.begin_flag = begin_flag;
	}

	public UFBoolean getTax_flag() {
		return tax_flag;
	}

	public void setTax_flag(UFBoolean tax_flag) {
		this.tax_flag = tax_flag;
	}

	public UFBoolean getUpload_flag() {
		return upload_flag;
	}

	public void setUpload_flag(UFBoolean upload_flag) {
		this.upload_flag = upload_flag;
	}

	public String getBill_type() {
		return bill_type;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public String getTransi_type() {
		return transi_type;
	}

	public void setTransi_type(String transi_type) {
		this.transi_type = transi_type;
	}

	public String getPk_currtype() {
		return pk_currtype;
	}

	public void setPk_currtype(String pk_currtype) {
		this.pk_currtype = pk_currtype;
	}
}
