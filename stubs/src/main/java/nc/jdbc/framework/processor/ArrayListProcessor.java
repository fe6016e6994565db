// Stand-in for the host: every row as an Object[].
package nc.jdbc.framework.processor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArrayListProcessor implements ResultSetProcessor {
	private static final long serialVersionUID = 1L;

	@Override
	public Object handleResultSet(ResultSet rs) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			Object[] row = new Object[n];
			for (int i = 0; i < n; i++) {
				row[i] = rs.getObject(i + 1);
			}
			rows.add(row);
		}
		return rows;
	}
}
