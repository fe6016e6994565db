/*
 * Serves list queries by passing the query scheme to the IGy_zsglMaintain service and returning
 * its result array.
 */
package nc.ui.hr.gy_zsgl.ace.serviceproxy;

import nc.bs.framework.common.NCLocator;
import nc.itf.hr.IGy_zsglMaintain;
import nc.ui.pubapp.uif2app.query2.model.IQueryService;
import nc.ui.querytemplate.querytree.IQueryScheme;

public class AceGy_zsglMaintainProxy implements IQueryService {
	@Override
	public Object[] queryByQueryScheme(IQueryScheme queryScheme)
			throws Exception {
		// The service is looked up anew on every call.
		IGy_zsglMaintain query = NCLocator.getInstance().lookup(
				IGy_zsglMaintain.class);
		return query.query(queryScheme);
	}

}
