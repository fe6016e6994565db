// Stand-in for the host: reads the live row of a VO's table by key; a bill is the head in its aggregate class (from the VO's metadata).
package nc.md.persist.framework;

import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.BeanListProcessor;
import nc.md.data.access.NCObject;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class MDPersistenceQueryServiceImpl implements IMDPersistenceQueryService {
	public Object queryBillOfVOByPK(Class<?> voClass, String pk, boolean lazyLoad) throws BusinessException {
		SuperVO vo = (SuperVO) newInstance(voClass.getName());
		SQLParameter param = new SQLParameter();
		param.addParam(pk);
		List<?> rows = (List<?>) new BaseDAO().executeQuery("select * from " + vo.getTableName() + " where "
				+ vo.getPKFieldName() + " = ? and dr = 0", param, new BeanListProcessor(voClass));
		return rows.isEmpty() ? null : rows.get(0);
	}

	public NCObject queryBillOfNCObjectByPK(Class<?> voClass, String pk) throws BusinessException {
		SuperVO head = (SuperVO) queryBillOfVOByPK(voClass, pk, false);
		if (head == null)
			return null;
		AggregatedValueObject bill = (AggregatedValueObject) newInstance(head.getMetaData().getAggregateClass());
		bill.setParentVO(head);
		return new NCObject(bill);
	}

	private static Object newInstance(String name) throws BusinessException {
		try {
			return Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
