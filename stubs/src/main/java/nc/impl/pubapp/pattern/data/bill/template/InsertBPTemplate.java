// Stand-in for the host: inserts bills: before-rules, the heads written with new keys, after-rules.
package nc.impl.pubapp.pattern.data.bill.template;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.impl.pubapp.pattern.rule.plugin.IPluginPoint;
import nc.impl.pubapp.pattern.rule.processer.AroundProcesser;
import nc.jdbc.framework.SQLParameter;
import nc.vo.pub.SuperVO;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class InsertBPTemplate<E extends AbstractBill> {
	private final AroundProcesser<E> processer;

	public InsertBPTemplate(IPluginPoint point) {
		processer = new AroundProcesser<E>(point);
	}

	public AroundProcesser<E> getAroundProcesser() {
		return processer;
	}

	public E[] insert(E[] bills) {
		processer.before(bills);
		BaseDAO dao = new BaseDAO();
		try {
			// Only heads are inserted here; the host also inserts each bill's body rows.
			for (E bill : bills) {
				dao.insertVO(bill.getParentVO());
			}
			try {
				processer.after(bills);
			} catch (RuntimeException e) {
				// no transaction here: take the written heads out again
				for (E bill : bills) {
					SuperVO head = bill.getParentVO();
					SQLParameter param = new SQLParameter();
					param.addParam(head.getPrimaryKey());
					dao.executeUpdate("delete from " + head.getTableName() + " where " + head.getPKFieldName() + "=?", param);
				}
				throw e;
			}
		} catch (DAOException e) {
			ExceptionUtils.wrapException(e);
		}
		return bills;
	}
}
