// Stand-in for the host: the fuzzy part of a reference query.
package nc.vo.bd.ref;

import java.io.Serializable;

/**
 * Only setters exist here, so nothing can read these fields back, unlike the host class, which has
 * getters.
 */
public class RefBlurQueryVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String[] blurFields;
	private String blurValue, pkField, refNodeName, tableName;
	private RefFuzzyMatchConfig fuzzuMatchConfig;

	public void setBlurFields(String[] blurFields) {
		this.blurFields = blurFields;
	}

	public void setBlurValue(String blurValue) {
		this.blurValue = blurValue;
	}

	public void setPkField(String pkField) {
		this.pkField = pkField;
	}

	public void setRefNodeName(String refNodeName) {
		this.refNodeName = refNodeName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setFuzzuMatchConfig(RefFuzzyMatchConfig fuzzuMatchConfig) {
		this.fuzzuMatchConfig = fuzzuMatchConfig;
	}
}
