// Stand-in for the host: the ordered parameters of a prepared statement.
package nc.jdbc.framework;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SQLParameter implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<Object> params = new ArrayList<Object>();

	public void addParam(Object param) {
		params.add(param);
	}

	public int getCountParams() {
		return params.size();
	}

	public Object get(int index) {
		return params.get(index);
	}
}
