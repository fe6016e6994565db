// Stand-in for the host: a stock organisation (table org_stockorg).
package nc.vo.org;

import nc.vo.pub.SuperVO;

/**
 * Unlike the host class, this stub overrides neither getPKFieldName nor getTableName.
 */
public class StockOrgVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String pk_stockorg, pk_vid, code;

	public String getPk_stockorg() {
		return pk_stockorg;
	}

	public void setPk_stockorg(String pk_stockorg) {
		this.pk_stockorg = pk_stockorg;
	}

	public String getPk_vid() {
		return pk_vid;
	}

	public void setPk_vid(String pk_vid) {
		this.pk_vid = pk_vid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
