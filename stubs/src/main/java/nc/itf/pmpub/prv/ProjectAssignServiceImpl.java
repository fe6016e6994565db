// Stand-in for the host: records a row in bd_project_assign per project and organization assigned to.
package nc.itf.pmpub.prv;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.SQLParameter;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import standin.Database;

public class ProjectAssignServiceImpl implements IProjectAssignService {
	@Override
	public void assignProjectByPks(String[] pk_projects, String[] pk_orgs, String[] pk_assignorgs)
			throws BusinessException {
		BaseDAO dao = new BaseDAO();
		for (String pk_project : pk_projects) {
			for (String pk_org : pk_assignorgs) {
				SQLParameter param = new SQLParameter();
				param.addParam(Database.newKey());
				param.addParam(pk_project);
				param.addParam(pk_org);
				param.addParam(new UFDateTime());
				dao.executeUpdate("insert into bd_project_assign (pk_assign, pk_project, pk_org, dr, ts) values (?,?,?,0,?)",
						param);
			}
		}
	}
}
