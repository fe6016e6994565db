// Stand-in for the host: reads a live VO or bill by its key.
package nc.md.persist.framework;

import nc.md.data.access.NCObject;
import nc.vo.pub.BusinessException;

public interface IMDPersistenceQueryService {
	Object queryBillOfVOByPK(Class<?> voClass, String pk, boolean lazyLoad) throws BusinessException;

	NCObject queryBillOfNCObjectByPK(Class<?> voClass, String pk) throws BusinessException;
}
