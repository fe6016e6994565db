// Stand-in for the host: writes the bills' heads marked UPDATED.
package nc.impl.pubapp.pattern.data.bill;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.vo.pub.VOStatus;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class BillUpdate<E extends AbstractBill> {

	/**
	 * Ignores originBills here; the host compares against them.
	 */
	public E[] update(E[] bills, E[] originBills) {
		try {
			for (E bill : bills) {
				if (bill.getParentVO().getStatus() == VOStatus.UPDATED) {
					new BaseDAO().updateVO(bill.getParentVO());
				}
			}
		} catch (DAOException e) {
			ExceptionUtils.wrapException(e);
		}
		return bills;
	}
}
