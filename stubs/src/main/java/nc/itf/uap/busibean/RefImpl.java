// Stand-in for the host: the reference query service, through BaseDAO.
package nc.itf.uap.busibean;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.processor.ArrayListProcessor;
import nc.vo.pub.BusinessException;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class RefImpl implements IRef {
	@Override
	public Vector queryMain(String sql) throws BusinessException {
		return toVector((List<Object[]>) new BaseDAO().executeQuery(sql, new ArrayListProcessor()));
	}

	public static Vector toVector(List<Object[]> rows) {
		Vector v = new Vector();
		for (Object[] row : rows) {
			v.add(new Vector(Arrays.asList(row)));
		}
		return v;
	}
}
