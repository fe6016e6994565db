// Stand-in for the host: the checked business exception.
package nc.vo.pub;

public class BusinessException extends Exception {
	private static final long serialVersionUID = 1L;

	public BusinessException() {
	}

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
