// Stand-in for the host: the rows a reference query gives.
package nc.vo.bd.ref;

import java.io.Serializable;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public class RefQueryResultVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private Vector refData;

	public Vector getRefData() {
		return refData;
	}

	public void setRefData(Vector refData) {
		this.refData = refData;
	}
}
