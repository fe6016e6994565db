// Stand-in for the host: the reference models' SQL and row helpers.
package nc.ui.bd.ref;

import java.util.Vector;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class RefPubUtil {
	/** Each row as a new Vector with a place for every field code and hidden field. */
	public static Vector mapData(Vector v, AbstractRefGridTreeModel model) {
		if (v == null) {
			return null;
		}
		int width = model.getFieldCode().length + (model.getHiddenFieldCode() == null ? 0 : model.getHiddenFieldCode().length);
		Vector data = new Vector();
		for (Object row : v) {
			Vector record = new Vector((Vector) row);
			record.setSize(Math.max(width, record.size()));
			data.add(record);
		}
		return data;
	}

	public static String toLowerDBFunctionWrapper(AbstractRefGridTreeModel model, String field) {
		return "lower(" + field + ")";
	}

	public static String toLowerCaseStr(AbstractRefGridTreeModel model, String value) {
		return value == null ? null : value.toLowerCase();
	}

	public static void appendOrderPart(String[] hiddenFields, String strOrderField, String[] showFields, StringBuffer buffer) {
		if (strOrderField != null && strOrderField.trim().length() > 0) {
			buffer.append(" order by ").append(strOrderField);
		}
	}
}
