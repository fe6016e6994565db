// Stand-in for the host: throws when another live bill of the same group and org has the same code.
package nc.bs.pubapp.pub.rule;

import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.vo.pub.SuperVO;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class BillCodeCheckRule<E extends AbstractBill> extends CreateBillCodeRule<E> {

	@Override
	public void process(E[] vos) {
		for (E vo : vos) {
			SuperVO head = vo.getParentVO();
			Object code = head.getAttributeValue(codeItem);
			if (isEmpty(code)) {
				continue;
			}
			SQLParameter param = new SQLParameter();
			param.addParam(code);
			param.addParam(head.getPrimaryKey());
			Object count = query("select count(*) from " + head.getTableName() + " where " + codeItem + "=? and "
					+ head.getPKFieldName() + "<>? and nvl(dr,0)=0" + scope(head, param), param, new ColumnProcessor());
			if (((Number) count).intValue() > 0) {
				ExceptionUtils.wrappBusinessException("The bill code " + code + " is already used.");
			}
		}
	}
}
