// Stand-in for the host: every row as a Map keyed by the lower-case column label.
package nc.jdbc.framework.processor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapListProcessor implements ResultSetProcessor {
	private static final long serialVersionUID = 1L;

	@Override
	public Object handleResultSet(ResultSet rs) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			Map<String, Object> row = new HashMap<String, Object>();
			for (int i = 1; i <= n; i++) {
				row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
			}
			rows.add(row);
		}
		return rows;
	}
}
