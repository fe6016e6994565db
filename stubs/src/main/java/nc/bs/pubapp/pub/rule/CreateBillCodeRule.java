// Stand-in for the host: gives a bill with an empty code item bill type + yyyyMMdd + a 4-digit sequence of its group and org.
package nc.bs.pubapp.pub.rule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.impl.pubapp.pattern.rule.IRule;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ArrayListProcessor;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.vo.pub.SuperVO;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class CreateBillCodeRule<E extends AbstractBill> implements IRule<E> {
	protected String cbilltype;
	protected String codeItem;
	protected String groupItem;
	protected String orgItem;

	public void setCbilltype(String cbilltype) {
		this.cbilltype = cbilltype;
	}

	public void setCodeItem(String codeItem) {
		this.codeItem = codeItem;
	}

	public void setGroupItem(String groupItem) {
		this.groupItem = groupItem;
	}

	public void setOrgItem(String orgItem) {
		this.orgItem = orgItem;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void process(E[] vos) {
		// Unlike the host, which uses the coding rule set up for the bill type, this reads each
		// group and org's highest stored four-digit tail once per call and counts on in memory:
		// stored tails 0007 and 0012 give the next two bills 0013 and 0014.
		String prefix = cbilltype + new SimpleDateFormat("yyyyMMdd").format(new Date());
		Map<String, Integer> last = new HashMap<String, Integer>();
		for (E vo : vos) {
			SuperVO head = vo.getParentVO();
			if (!isEmpty(head.getAttributeValue(codeItem))) {
				continue;
			}
			String scope = head.getAttributeValue(groupItem) + "/" + head.getAttributeValue(orgItem);
			Integer seq = last.get(scope);
			if (seq == null) {
				seq = 0;
				SQLParameter param = new SQLParameter();
				param.addParam(prefix + "%");
				List<Object[]> rows = (List<Object[]>) query("select " + codeItem + " from " + head.getTableName()
						+ " where " + codeItem + " like ?" + scope(head, param), param, new ArrayListProcessor());
				for (Object[] row : rows) {
					String tail = row[0].toString().substring(prefix.length());
					if (tail.matches("\\d{4}")) {
						seq = Math.max(seq, Integer.parseInt(tail));
					}
				}
			}
			last.put(scope, ++seq);
			head.setAttributeValue(codeItem, prefix + String.format("%04d", seq));
		}
	}

	/** the SQL condition on the head's group and org items, their values added to param */
	protected String scope(SuperVO head, SQLParameter param) {
		StringBuilder sql = new StringBuilder();
		for (String item : new String[] { groupItem, orgItem }) {
			Object value = head.getAttributeValue(item);
			sql.append(" and ").append(item).append(value == null ? " is null" : "=?");
			if (value != null) {
				param.addParam(value);
			}
		}
		return sql.toString();
	}

	protected static Object query(String sql, SQLParameter param, ResultSetProcessor processor) {
		try {
			return new BaseDAO().executeQuery(sql, param, processor);
		} catch (DAOException e) {
			ExceptionUtils.wrapException(e);
			return null;
		}
	}

	static boolean isEmpty(Object value) {
		return value == null || value.toString().trim().length() == 0;
	}
}
