// Stand-in for the host: writes stock-apply bills, then tells the registered business listeners.
package nc.itf.ic.m4455.self;

import java.util.ServiceLoader;

import nc.bs.businessevent.IBusinessListener;
import nc.bs.dao.BaseDAO;
import nc.bs.ic.general.businessevent.ICGeneralCommonEvent;
import nc.jdbc.framework.SQLParameter;
import nc.vo.ic.m4455.entity.SapplyBillBodyVO;
import nc.vo.ic.m4455.entity.SapplyBillVO;
import nc.vo.pub.BusinessException;

public class SapplyBillMaintainImpl implements ISapplyBillMaintain {

	/** Writes heads and bodies with new keys, then fires the after-save event; a listener's failure takes the rows back. */
	@Override
	public SapplyBillVO[] insert(SapplyBillVO[] bills) throws BusinessException {
		BaseDAO dao = new BaseDAO();
		try {
			for (SapplyBillVO bill : bills) {
				String hid = dao.insertVO(bill.getParentVO());
				for (SapplyBillBodyVO body : bill.getChildrenVO()) {
					body.setCgeneralhid(hid);
					dao.insertVO(body);
				}
			}
			ICGeneralCommonEvent event = new ICGeneralCommonEvent(bills);
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			for (IBusinessListener listener : ServiceLoader.load(IBusinessListener.class, loader)) {
				listener.doAction(event);
			}
		} catch (BusinessException | RuntimeException e) {
			for (SapplyBillVO bill : bills) {
				SQLParameter param = new SQLParameter();
				param.addParam(bill.getParentVO().getPrimaryKey());
				dao.executeUpdate("delete from ic_sapply_b where cgeneralhid=?", param);
				dao.executeUpdate("delete from ic_sapply_h where cgeneralhid=?", param);
			}
			throw e;
		}
		return bills;
	}
}
