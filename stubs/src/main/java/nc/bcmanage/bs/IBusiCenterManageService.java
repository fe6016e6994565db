// Stand-in for the host: the business centers of the installation.
package nc.bcmanage.bs;

import nc.bcmanage.vo.BusiCenterVO;
import nc.vo.pub.BusinessException;

public interface IBusiCenterManageService {
	BusiCenterVO[] getBusiCenterVOs() throws BusinessException;
}
