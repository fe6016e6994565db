// Stand-in for the host: a material (table bd_material; def1, def2 carry what queries alias to them).
package nc.vo.bd.material;

import nc.vo.pub.SuperVO;

/**
 * Unlike the host class, this stub overrides neither getPKFieldName nor getTableName.
 */
public class MaterialVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String pk_material, pk_source, code, pk_measdoc, def1, def2;

	public String getPk_material() {
		return pk_material;
	}

	public void setPk_material(String pk_material) {
		this.pk_material = pk_material;
	}

	public String getPk_source() {
		return pk_source;
	}

	public void setPk_source(String pk_source) {
		this.pk_source = pk_source;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPk_measdoc() {
		return pk_measdoc;
	}

	public void setPk_measdoc(String pk_measdoc) {
		this.pk_measdoc = pk_measdoc;
	}

	public String getDef1() {
		return def1;
	}

	public void setDef1(String def1) {
		this.def1 = def1;
	}

	public String getDef2() {
		return def2;
	}

	public void setDef2(String def2) {
		this.def2 = def2;
	}
}
