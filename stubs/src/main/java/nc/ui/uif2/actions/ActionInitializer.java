// Stand-in for the host: gives a standard action its button name and code.
package nc.ui.uif2.actions;

import nc.ui.uif2.NCAction;

public class ActionInitializer {
	public static void initializeAction(NCAction action, String code) {
		action.setCode(code);
		action.setBtnName("Refresh".equals(code) ? "刷新" : "Query".equals(code) ? "查询" : code);
	}
}
