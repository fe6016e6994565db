// Stand-in for the host: the query service, through BaseDAO.
package nc.itf.uap;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.vo.pub.BusinessException;

public class UAPQueryBSImpl implements IUAPQueryBS {
	@Override
	public Object executeQuery(String sql, ResultSetProcessor processor) throws BusinessException {
		return new BaseDAO().executeQuery(sql, processor);
	}

	@Override
	public Object executeQuery(String sql, SQLParameter param, ResultSetProcessor processor) throws BusinessException {
		return new BaseDAO().executeQuery(sql, param, processor);
	}
}
