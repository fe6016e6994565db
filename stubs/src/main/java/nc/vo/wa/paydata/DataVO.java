// Stand-in for the host: a payroll data row (wa_data); any other column is held as an attribute.
package nc.vo.wa.paydata;

import nc.vo.pub.SuperVO;

public class DataVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String pk_wa_data;
	private String pk_psndoc;

	public String getPk_wa_data() {
		return pk_wa_data;
	}

	public void setPk_wa_data(String pk_wa_data) {
		this.pk_wa_data = pk_wa_data;
	}

	public String getPk_psndoc() {
		return pk_psndoc;
	}

	public void setPk_psndoc(String pk_psndoc) {
		this.pk_psndoc = pk_psndoc;
	}
}
