// Stand-in for the host: rethrows failures in the forms the callers expect.
package nc.vo.pubapp.pattern.exception;

import nc.vo.pub.BusinessException;
import nc.vo.pub.BusinessRuntimeException;

public class ExceptionUtils {
	/** Rethrows as a BusinessException (unwrapping one that is already there). */
	public static void marsh(Exception e) throws BusinessException {
		Throwable t = e;
		while (!(t instanceof BusinessException) && t.getCause() != null) {
			t = t.getCause();
		}
		if (t instanceof BusinessException) {
			throw (BusinessException) t;
		}
		throw new BusinessException(e.getMessage(), e);
	}

	public static void wrappBusinessException(String message) {
		throw new BusinessRuntimeException(message);
	}

	public static void wrapException(Exception e) {
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}
		throw new BusinessRuntimeException(e.getMessage(), e);
	}
}
