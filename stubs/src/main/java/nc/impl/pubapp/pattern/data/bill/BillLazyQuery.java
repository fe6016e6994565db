// Stand-in for the host: reads the live heads matching a query scheme into new bills.
package nc.impl.pubapp.pattern.data.bill;

import java.lang.reflect.Array;
import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.BeanListProcessor;
import nc.ui.querytemplate.querytree.IQueryScheme;
import nc.vo.pub.SuperVO;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class BillLazyQuery<E extends AbstractBill> {
	private final Class<E> type;

	public BillLazyQuery(Class<E> type) {
		this.type = type;
	}

	/** order: an order-by clause, or null */
	@SuppressWarnings("unchecked")
	public E[] query(IQueryScheme scheme, String order) {
		try {
			Class<? extends SuperVO> headType = type.newInstance().getMetaData().getParent();
			StringBuilder sql = new StringBuilder("select * from ").append(headType.newInstance().getTableName())
					.append(" where nvl(dr,0)=0");
			SQLParameter param = new SQLParameter();
			String where = scheme == null ? null : scheme.getWhereSQL();
			if (where != null && where.trim().length() > 0) {
				sql.append(" and (").append(where).append(")");
				for (int i = 0; scheme.getWhereParams() != null && i < scheme.getWhereParams().length; i++) {
					param.addParam(scheme.getWhereParams()[i]);
				}
			}
			if (order != null && order.trim().length() > 0) {
				sql.append(" order by ").append(order);
			}
			List<SuperVO> heads = (List<SuperVO>) new BaseDAO().executeQuery(sql.toString(), param,
					new BeanListProcessor(headType));
			E[] bills = (E[]) Array.newInstance(type, heads.size());
			for (int i = 0; i < bills.length; i++) {
				bills[i] = type.newInstance();
				bills[i].setParent(heads.get(i));
			}
			return bills;
		} catch (Exception e) {
			ExceptionUtils.wrapException(e);
			return null;
		}
	}
}
