// Stand-in for the host: a node's query service, called with the query dialog's scheme.
package nc.ui.pubapp.uif2app.query2.model;

import nc.ui.querytemplate.querytree.IQueryScheme;

public interface IQueryService {
	Object[] queryByQueryScheme(IQueryScheme queryScheme) throws Exception;
}
