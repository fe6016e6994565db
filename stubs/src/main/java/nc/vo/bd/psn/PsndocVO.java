// Stand-in for the host: a person archive (bd_psndoc).
package nc.vo.bd.psn;

import nc.vo.pub.SuperVO;

/**
 * Unlike the host class, this stub has no getTableName override.
 */
public class PsndocVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String pk_psndoc;
	private String code;
	private String name;
	private String mobile;

	public String getPk_psndoc() {
		return pk_psndoc;
	}

	public void setPk_psndoc(String pk_psndoc) {
		this.pk_psndoc = pk_psndoc;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/** the key getPrimaryKey reads */
	@Override
	public String getPKFieldName() {
		return "pk_psndoc";
	}
}
