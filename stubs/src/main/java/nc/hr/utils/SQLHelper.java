// Stand-in for the host: SQL helpers; one language, so a name column is itself.
package nc.hr.utils;

public class SQLHelper {
	public static String getMultiLangNameColumn(String column) {
		return column;
	}
}
