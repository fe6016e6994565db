// Stand-in for the host: the caller's context (group, user, data source) of the current call.
package nc.bs.framework.common;

public class InvocationInfoProxy {
	/**
	 * Shared by all threads here; the host keeps these values per calling thread.
	 */
	private static final InvocationInfoProxy INSTANCE = new InvocationInfoProxy();
	private volatile String groupId = System.getProperty("nc.group");
	private volatile String userId = System.getProperty("nc.user");
	private volatile String userDataSource = System.getProperty("nc.datasource", "design");

	public static InvocationInfoProxy getInstance() {
		return INSTANCE;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserDataSource() {
		return userDataSource;
	}

	public void setUserDataSource(String userDataSource) {
		this.userDataSource = userDataSource;
	}
}
