// Stand-in for the host: a listener of business events, registered in META-INF/services.
package nc.bs.businessevent;

import nc.vo.pub.BusinessException;

public interface IBusinessListener {
	void doAction(IBusinessEvent event) throws BusinessException;
}
