// Stand-in for the host: the client log, written to standard error like the server log.
package nc.vo.logging;

import nc.bs.logging.Logger;

public class Debug {
	public static void debug(Object message) {
		Logger.debug(message);
	}

	public static void error(Object message, Throwable t) {
		Logger.error(message, t);
	}
}
