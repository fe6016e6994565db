// Stand-in for the host: the reference query service.
package nc.itf.uap.busibean;

import java.util.Vector;

import nc.vo.pub.BusinessException;

public interface IRef {
	/** The rows of the SQL, each a Vector of its columns. */
	Vector queryMain(String sql) throws BusinessException;
}
