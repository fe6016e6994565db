// Stand-in for the host: a line of the material outbound bill (table ic_material_b).
package nc.vo.ic.m4d.entity;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDouble;

/**
 * This stub has no getPKFieldName or getTableName override and no body key field, unlike the host
 * class.
 */
public class MaterialOutBodyVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String cgeneralhid;
	private String vbdef1;
	private String vbdef2;
	private String vbdef3;
	private String vbdef4;
	private String vbdef5;
	private String vbdef6;
	private String vbdef7;
	private String vbdef9;
	private UFDouble nnum;
	private UFDouble nshouldnum;

	public String getCgeneralhid() {
		return cgeneralhid;
	}

	public void setCgeneralhid(String cgeneralhid) {
		this.cgeneralhid = cgeneralhid;
	}

	public String getVbdef1() {
		return vbdef1;
	}

	public void setVbdef1(String vbdef1) {
		this.vbdef1 = vbdef1;
	}

	public String getVbdef2() {
		return vbdef2;
	}

	public void setVbdef2(String vbdef2) {
		this.vbdef2 = vbdef2;
	}

	public String getVbdef3() {
		return vbdef3;
	}

	public void setVbdef3(String vbdef3) {
		this.vbdef3 = vbdef3;
	}

	public String getVbdef4() {
		return vbdef4;
	}

	public void setVbdef4(String vbdef4) {
		this.vbdef4 = vbdef4;
	}

	public String getVbdef5() {
		return vbdef5;
	}

	public void setVbdef5(String vbdef5) {
		this.vbdef5 = vbdef5;
	}

	public String getVbdef6() {
		return vbdef6;
	}

	public void setVbdef6(String vbdef6) {
		this.vbdef6 = vbdef6;
	}

	public String getVbdef7() {
		return vbdef7;
	}

	public void setVbdef7(String vbdef7) {
		this.vbdef7 = vbdef7;
	}

	public String getVbdef9() {
		return vbdef9;
	}

	public void setVbdef9(String vbdef9) {
		this.vbdef9 = vbdef9;
	}

	public UFDouble getNnum() {
		return nnum;
	}

	public void setNnum(UFDouble nnum) {
		this.nnum = nnum;
	}

	public UFDouble getNshouldnum() {
		return nshouldnum;
	}

	public void setNshouldnum(UFDouble nshouldnum) {
		this.nshouldnum = nshouldnum;
	}
}
