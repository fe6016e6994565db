// Stand-in for the host: writes the project to bd_project and returns it with its new key.
package nc.itf.pmpub.prv;

import nc.bs.dao.BaseDAO;
import nc.vo.pmpub.project.ProjectHeadVO;
import nc.vo.pub.BusinessException;

public class ProjectImpl implements IProject {
	@Override
	public ProjectHeadVO insertProject(ProjectHeadVO vo) throws BusinessException {
		new BaseDAO().insertVO(vo);
		return vo;
	}
}
