// Stand-in for the host: turns a JDBC result set into the caller's shape.
package nc.jdbc.framework.processor;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetProcessor extends Serializable {
	Object handleResultSet(ResultSet rs) throws SQLException;
}
