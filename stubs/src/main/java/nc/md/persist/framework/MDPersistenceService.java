// Stand-in for the host: finds the metadata persistence services.
package nc.md.persist.framework;

import nc.bs.framework.common.NCLocator;

public class MDPersistenceService {
	public static IMDPersistenceQueryService lookupPersistenceQueryService() {
		return NCLocator.getInstance().lookup(IMDPersistenceQueryService.class);
	}
}
