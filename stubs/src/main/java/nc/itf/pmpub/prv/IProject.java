// Stand-in for the host: the project archive service.
package nc.itf.pmpub.prv;

import nc.vo.pmpub.project.ProjectHeadVO;
import nc.vo.pub.BusinessException;

public interface IProject {
	ProjectHeadVO insertProject(ProjectHeadVO vo) throws BusinessException;
}
