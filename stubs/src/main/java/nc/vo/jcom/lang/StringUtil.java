// Stand-in for the host: string helpers.
package nc.vo.jcom.lang;

public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
