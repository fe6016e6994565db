// Stand-in for the host: a user-defined archive entry (table bd_defdoc).
package nc.vo.bd.defdoc;

import nc.vo.pub.SuperVO;

/**
 * Unlike the host class, this stub overrides neither getPKFieldName nor getTableName.
 */
public class DefdocVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String pk_defdoc, code, name;

	public String getPk_defdoc() {
		return pk_defdoc;
	}

	public void setPk_defdoc(String pk_defdoc) {
		this.pk_defdoc = pk_defdoc;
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
