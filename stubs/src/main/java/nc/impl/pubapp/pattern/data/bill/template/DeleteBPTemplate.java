// Stand-in for the host: deletes bills: before-rules, the heads marked dr 1, after-rules.
package nc.impl.pubapp.pattern.data.bill.template;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.impl.pubapp.pattern.rule.plugin.IPluginPoint;
import nc.impl.pubapp.pattern.rule.processer.AroundProcesser;
import nc.jdbc.framework.SQLParameter;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class DeleteBPTemplate<E extends AbstractBill> {
	private final AroundProcesser<E> processer;

	public DeleteBPTemplate(IPluginPoint point) {
		processer = new AroundProcesser<E>(point);
	}

	public AroundProcesser<E> getAroundProcesser() {
		return processer;
	}

	public void delete(E[] bills) {
		processer.before(bills);
		try {
			// Only head rows get dr 1 here; the host's delete also removes the bills' body rows.
			for (E bill : bills) {
				SuperVO head = bill.getParentVO();
				SQLParameter param = new SQLParameter();
				param.addParam(new UFDateTime());
				param.addParam(head.getPrimaryKey());
				new BaseDAO().executeUpdate("update " + head.getTableName() + " set dr=1, ts=? where "
						+ head.getPKFieldName() + "=?", param);
			}
		} catch (DAOException e) {
			ExceptionUtils.wrapException(e);
		}
		processer.after(bills);
	}
}
