// Stand-in for the host: a department (table org_dept).
package nc.vo.org;

import nc.vo.pub.SuperVO;

/**
 * Unlike the host class, this stub overrides neither getPKFieldName nor getTableName.
 */
public class DeptVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String pk_dept, pk_vid, pk_org, code, name;

	public String getPk_dept() {
		return pk_dept;
	}

	public void setPk_dept(String pk_dept) {
		this.pk_dept = pk_dept;
	}

	public String getPk_vid() {
		return pk_vid;
	}

	public void setPk_vid(String pk_vid) {
		this.pk_vid = pk_vid;
	}

	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
