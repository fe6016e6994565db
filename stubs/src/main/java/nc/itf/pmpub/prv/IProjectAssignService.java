// Stand-in for the host: assigns projects to organizations.
package nc.itf.pmpub.prv;

import nc.vo.pub.BusinessException;

public interface IProjectAssignService {
	void assignProjectByPks(String[] pk_projects, String[] pk_orgs, String[] pk_assignorgs) throws BusinessException;
}
