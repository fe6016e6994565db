// Stand-in for the host: rethrows a failure unchecked.
package nc.pub.templet.converter.util.helper;

public class ExceptionUtils {
	public static void wrapException(Exception e) {
		nc.vo.pubapp.pattern.exception.ExceptionUtils.wrapException(e);
	}
}
