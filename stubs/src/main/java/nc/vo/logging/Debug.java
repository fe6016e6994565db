// Stand-in for the host: the client log, written to standard error.
package nc.vo.logging;

public class Debug {
	public static void debug(Object message) {
		System.err.println("[debug] " + message);
	}

	public static void error(Object message, Throwable t) {
		System.err.println("[error] " + message);
		if (t != null) {
			t.printStackTrace();
		}
	}
}
