// Stand-in for the host: the stock-apply bill head (table ic_sapply_h).
package nc.vo.ic.m4455.entity;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;

/**
 * Fields such as pk_org_v, cissueorg, billmaker, creator and fbillflag have only setters here,
 * whereas the host class also has their getters.
 */
public class SapplyBillHeadVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String cgeneralhid, pk_group, pk_org, pk_org_v, cissueorg, cissueorg_v, corpoid, corpvid, cdptid, cdptvid;
	private String vtrantypecode, ctrantypeid, cbizid, vdef2, vdef3, billmaker, creator;
	private UFDate dbilldate;
	private UFDateTime creationtime;
	private Integer fbillflag, iprintcount;

	@Override
	public String getTableName() {
		return "ic_sapply_h";
	}

	@Override
	public String getPKFieldName() {
		return "cgeneralhid";
	}

	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public void setPk_org_v(String pk_org_v) {
		this.pk_org_v = pk_org_v;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public void setCissueorg(String cissueorg) {
		this.cissueorg = cissueorg;
	}

	public void setCissueorg_v(String cissueorg_v) {
		this.cissueorg_v = cissueorg_v;
	}

	public void setCorpoid(String corpoid) {
		this.corpoid = corpoid;
	}

	public void setCorpvid(String corpvid) {
		this.corpvid = corpvid;
	}

	public UFDate getDbilldate() {
		return dbilldate;
	}

	public void setDbilldate(UFDate dbilldate) {
		this.dbilldate = dbilldate;
	}

	public String getCdptid() {
		return cdptid;
	}

	public void setCdptid(String cdptid) {
		this.cdptid = cdptid;
	}

	public void setCdptvid(String cdptvid) {
		this.cdptvid = cdptvid;
	}

	public String getVtrantypecode() {
		return vtrantypecode;
	}

	public void setVtrantypecode(String vtrantypecode) {
		this.vtrantypecode = vtrantypecode;
	}

	public void setCtrantypeid(String ctrantypeid) {
		this.ctrantypeid = ctrantypeid;
	}

	public String getCbizid() {
		return cbizid;
	}

	public void setCbizid(String cbizid) {
		this.cbizid = cbizid;
	}

	public String getVdef2() {
		return vdef2;
	}

	public void setVdef2(String vdef2) {
		this.vdef2 = vdef2;
	}

	public String getVdef3() {
		return vdef3;
	}

	public void setVdef3(String vdef3) {
		this.vdef3 = vdef3;
	}

	public void setBillmaker(String billmaker) {
		this.billmaker = billmaker;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreationtime(UFDateTime creationtime) {
		this.creationtime = creationtime;
	}

	public void setFbillflag(Integer fbillflag) {
		this.fbillflag = fbillflag;
	}

	public void setIprintcount(Integer iprintcount) {
		this.iprintcount = iprintcount;
	}
}
