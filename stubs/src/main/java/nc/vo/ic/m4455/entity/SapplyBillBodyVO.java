// Stand-in for the host: a stock-apply bill body line (table ic_sapply_b).
package nc.vo.ic.m4455.entity;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDouble;

/**
 * Several fields, such as crowno, cmaterialoid, cunitid and isclosed, have setters but no getters
 * in this stub, whereas the host class has both for every attribute.
 */
public class SapplyBillBodyVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String cgeneralbid, cgeneralhid, crowno, cmaterialoid, cmaterialvid, cunitid, castunitid, vchangerate;
	private String cprojectid, corpoid, corpvid, pk_group, pk_org, pk_org_v;
	private UFDouble nnum, nassistnum;
	private UFBoolean isclosed;
	private String vbcdef1, vbcdef2, vbcdef3, vbcdef4, vbcdef5, vbcdef6, vbcdef7, vbcdef8;

	@Override
	public String getTableName() {
		return "ic_sapply_b";
	}

	@Override
	public String getPKFieldName() {
		return "cgeneralbid";
	}

	public String getCgeneralhid() {
		return cgeneralhid;
	}

	public void setCgeneralhid(String cgeneralhid) {
		this.cgeneralhid = cgeneralhid;
	}

	public void setCrowno(String crowno) {
		this.crowno = crowno;
	}

	public void setCmaterialoid(String cmaterialoid) {
		this.cmaterialoid = cmaterialoid;
	}

	public void setCmaterialvid(String cmaterialvid) {
		this.cmaterialvid = cmaterialvid;
	}

	public void setCunitid(String cunitid) {
		this.cunitid = cunitid;
	}

	public void setCastunitid(String castunitid) {
		this.castunitid = castunitid;
	}

	public String getVchangerate() {
		return vchangerate;
	}

	public void setVchangerate(String vchangerate) {
		this.vchangerate = vchangerate;
	}

	public UFDouble getNnum() {
		return nnum;
	}

	public void setNnum(UFDouble nnum) {
		this.nnum = nnum;
	}

	public void setNassistnum(UFDouble nassistnum) {
		this.nassistnum = nassistnum;
	}

	public void setCprojectid(String cprojectid) {
		this.cprojectid = cprojectid;
	}

	public void setCorpoid(String corpoid) {
		this.corpoid = corpoid;
	}

	public void setCorpvid(String corpvid) {
		this.corpvid = corpvid;
	}

	public void setIsclosed(UFBoolean isclosed) {
		this.isclosed = isclosed;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public void setPk_org_v(String pk_org_v) {
		this.pk_org_v = pk_org_v;
	}

	public String getVbcdef1() {
		return vbcdef1;
	}

	public void setVbcdef1(String vbcdef1) {
		this.vbcdef1 = vbcdef1;
	}

	public String getVbcdef2() {
		return vbcdef2;
	}

	public void setVbcdef2(String vbcdef2) {
		this.vbcdef2 = vbcdef2;
	}

	public String getVbcdef3() {
		return vbcdef3;
	}

	public void setVbcdef3(String vbcdef3) {
		this.vbcdef3 = vbcdef3;
	}

	public String getVbcdef4() {
		return vbcdef4;
	}

	public void setVbcdef4(String vbcdef4) {
		this.vbcdef4 = vbcdef4;
	}

	public String getVbcdef5() {
		return vbcdef5;
	}

	public void setVbcdef5(String vbcdef5) {
		this.vbcdef5 = vbcdef5;
	}

	public String getVbcdef6() {
		return vbcdef6;
	}

	public void setVbcdef6(String vbcdef6) {
		this.vbcdef6 = vbcdef6;
	}

	public String getVbcdef7() {
		return vbcdef7;
	}

	public void setVbcdef7(String vbcdef7) {
		this.vbcdef7 = vbcdef7;
	}

	public String getVbcdef8() {
		return vbcdef8;
	}

	public void setVbcdef8(String vbcdef8) {
		this.vbcdef8 = vbcdef8;
	}
}
