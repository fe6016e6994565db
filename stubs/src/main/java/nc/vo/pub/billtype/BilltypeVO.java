// Stand-in for the host: a bill or transaction type (table bd_billtype).
package nc.vo.pub.billtype;

import nc.vo.pub.SuperVO;

public class BilltypeVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String pk_billtypeid, pk_billtypecode, billtypename;

	public String getPk_billtypeid() {
		return pk_billtypeid;
	}

	public void setPk_billtypeid(String pk_billtypeid) {
		this.pk_billtypeid = pk_billtypeid;
	}

	public String getPk_billtypecode() {
		return pk_billtypecode;
	}

	public void setPk_billtypecode(String pk_billtypecode) {
		this.pk_billtypecode = pk_billtypecode;
	}

	public String getBilltypename() {
		return billtypename;
	}

	public void setBilltypename(String billtypename) {
		this.billtypename = billtypename;
	}
}
