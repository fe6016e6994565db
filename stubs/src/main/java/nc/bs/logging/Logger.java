// Stand-in for the host: the server log, written to standard error.
package nc.bs.logging;

public class Logger {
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
