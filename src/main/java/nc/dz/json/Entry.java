/*
 * Carries one row of parsed JSON as seven String properties with plain getters and setters.
 */
package nc.dz.json;

public class Entry {

	private String quistDate;
	private String guistOty;
	private String matModel;
	/**
	 * Every value, qty included, is held as text; nothing here parses, checks or converts it, so
	 * empty or malformed values pass through unchanged.
	 */
	private String qty;
	private String sourceBi11;
	private String matName;
	private String matNum;

	public String getQuistDate() {
		return quistDate;
	}

	public void setQuistDate(String quistDate) {
		this.quistDate = quistDate;
	}

	public String getGuistOty() {
		return guistOty;
	}

	public void setGuistOty(String guistOty) {
		this.guistOty = guistOty;
	}

	public String getMatModel() {
		return matModel;
	}

	public void setMatModel(String matModel) {
		this.matModel = matModel;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getSourceBi11() {
		return sourceBi11;
	}

	public void setSourceBi11(String sourceBi11) {
		this.sourceBi11 = sourceBi11;
	}

	public String getMatName() {
		return matName;
	}

	public void setMatName(String matName) {
		this.matName = matName;
	}

	public String getMatNum() {
		return matNum;
	}

	public void setMatNum(String matNum) {
		this.matNum = matNum;
	}

}
