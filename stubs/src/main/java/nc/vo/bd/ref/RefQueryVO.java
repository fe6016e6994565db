// Stand-in for the host: a reference query: its SQL, page, org and fuzzy part.
package nc.vo.bd.ref;

import java.io.Serializable;

public class RefQueryVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pageIndex;
	private RefBlurQueryVO blurQueryVO;
	private String querySql, pk_org;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setBlurQueryVO(RefBlurQueryVO blurQueryVO) {
		this.blurQueryVO = blurQueryVO;
	}

	public String getQuerySql() {
		return querySql;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}
}
