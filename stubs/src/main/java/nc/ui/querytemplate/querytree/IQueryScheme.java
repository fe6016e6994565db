// Stand-in for the host: the query dialog's result, a where condition over the head table.
package nc.ui.querytemplate.querytree;

public interface IQueryScheme {
	/** the condition (may hold ? marks), or null/empty for all */
	String getWhereSQL();

	/** the values of the condition's ? marks, in order */
	Object[] getWhereParams();
}
