// Stand-in for the host: the runtime environment (home directory, server or client side).
package nc.bs.framework.common;

public class RuntimeEnv {
	private static final RuntimeEnv INSTANCE = new RuntimeEnv();
	private volatile boolean runningInServer;

	public static RuntimeEnv getInstance() {
		return INSTANCE;
	}

	public String getNCHome() {
		return System.getProperty("nc.home", "nchome");
	}

	public boolean isRunningInServer() {
		return runningInServer;
	}

	public void setRunningInServer(boolean runningInServer) {
		this.runningInServer = runningInServer;
	}
}
