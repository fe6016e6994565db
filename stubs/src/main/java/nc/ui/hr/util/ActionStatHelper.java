// Stand-in for the host: records that a node's action ended.
package nc.ui.hr.util;

import nc.bs.logging.Logger;
import nc.ui.uif2.NCAction;

public class ActionStatHelper {
	public static void endAction(String nodeCode, NCAction action) {
		Logger.debug("action ended: " + nodeCode + " " + action.getCode());
	}
}
