// Stand-in for the host: the client's data cache; nothing is cached, so rows come from the server.
package nc.ui.dbcache;

import java.util.List;
import java.util.Vector;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.IUAPQueryBS;
import nc.itf.uap.busibean.RefImpl;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ArrayListProcessor;
import nc.vo.pub.BusinessException;
import nc.vo.pub.BusinessRuntimeException;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class DBCacheFacade {
	/** Nothing is cached on this client. */
	public static Vector getFromDBCache(String sql, boolean isCache) {
		return null;
	}

	/** Runs the sql's "in (?)" once per key given and gives all the rows. */
	public static Vector matchPK(String sql, String[] pks, String pkField) {
		Vector v = new Vector();
		try {
			for (String pk : pks) {
				SQLParameter param = new SQLParameter();
				param.addParam(pk);
				v.addAll(RefImpl.toVector((List<Object[]>) NCLocator.getInstance().lookup(IUAPQueryBS.class)
						.executeQuery(sql, param, new ArrayListProcessor())));
			}
		} catch (BusinessException e) {
			throw new BusinessRuntimeException(e.getMessage(), e);
		}
		return v;
	}
}
