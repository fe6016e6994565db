// Stand-in for the host: the stock-apply bill service.
package nc.itf.ic.m4455.self;

import nc.vo.ic.m4455.entity.SapplyBillVO;
import nc.vo.pub.BusinessException;

public interface ISapplyBillMaintain {
	SapplyBillVO[] insert(SapplyBillVO[] bills) throws BusinessException;
}
