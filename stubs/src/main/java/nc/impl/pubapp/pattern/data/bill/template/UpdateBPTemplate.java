// Stand-in for the host: updates bills: before-rules, every head column written by key, after-rules.
package nc.impl.pubapp.pattern.data.bill.template;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.impl.pubapp.pattern.rule.plugin.IPluginPoint;
import nc.impl.pubapp.pattern.rule.processer.CompareAroundProcesser;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class UpdateBPTemplate<E extends AbstractBill> {
	private final CompareAroundProcesser<E> processer;

	public UpdateBPTemplate(IPluginPoint point) {
		processer = new CompareAroundProcesser<E>(point);
	}

	public CompareAroundProcesser<E> getAroundProcesser() {
		return processer;
	}

	public E[] update(E[] bills, E[] originBills) {
		processer.before(bills, originBills);
		BaseDAO dao = new BaseDAO();
		try {
			// Only heads are written here, every column of each; the host also writes changed body
			// rows.
			for (E bill : bills) {
				dao.updateVO(bill.getParentVO());
			}
			try {
				processer.after(bills, originBills);
			} catch (RuntimeException e) {
				// no transaction here: write the stored heads back
				for (int i = 0; originBills != null && i < originBills.length; i++) {
					dao.updateVO(originBills[i].getParentVO());
				}
				throw e;
			}
		} catch (DAOException e) {
			ExceptionUtils.wrapException(e);
		}
		return bills;
	}
}
