// Stand-in for the host: the plain query scheme the query dialog hands in.
package nc.ui.querytemplate.querytree;

import java.io.Serializable;

public class QueryScheme implements IQueryScheme, Serializable {
	private static final long serialVersionUID = 1L;
	private final String where;
	private final Object[] params;

	public QueryScheme(String where, Object... params) {
		this.where = where;
		this.params = params;
	}

	@Override
	public String getWhereSQL() {
		return where;
	}

	@Override
	public Object[] getWhereParams() {
		return params;
	}
}
