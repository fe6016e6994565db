// Stand-in for the host's data source: JDBC connections to H2 (Oracle mode) from the setting nc.db.url.
package standin;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import nc.bs.framework.common.RuntimeEnv;

public final class Database {
	private static final Set<String> READY = new HashSet<String>();

	private Database() {
	}

	public static String url() {
		String home = new File(RuntimeEnv.getInstance().getNCHome()).getAbsolutePath();
		return System.getProperty("nc.db.url", "jdbc:h2:" + home + "/ncdb;MODE=Oracle;AUTO_SERVER=TRUE");
	}

	/** Opens a connection; the first one to a database creates the host's and the project's tables. */
	public static Connection open() throws SQLException {
		String url = url();
		Connection con = DriverManager.getConnection(url, "sa", "");
		// the host's pub_sysinit has a column named value, a keyword to H2
		try (Statement set = con.createStatement()) {
			set.execute("SET NON_KEYWORDS VALUE");
		}
		synchronized (READY) {
			if (!READY.contains(url)) {
				Statement st = con.createStatement();
				try {
					st.execute("RUNSCRIPT FROM 'classpath:/standin/host-tables.sql' CHARSET 'UTF-8'");
					st.execute("RUNSCRIPT FROM 'classpath:/db/gy_certificates.sql' CHARSET 'UTF-8'");
				} finally {
					st.close();
				}
				READY.add(url);
			}
		}
		return con;
	}

	/** A new 20-character primary key. */
	public static String newKey() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
	}
}
