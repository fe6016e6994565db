/*
 * Lists the bill actions a plugin can hook, such as approve, delete and insert; each reports "hr"
 * as component and module.
 */
package nc.bs.hr.gy_zsgl.plugin.bpplugin;

import nc.impl.pubapp.pattern.rule.plugin.IPluginPoint;

public enum Gy_zsglPluginPoint implements IPluginPoint {
	APPROVE,SEND_APPROVE,UNAPPROVE,UNSEND_APPROVE,DELETE,INSERT,UPDATE,SCRIPT_DELETE,SCRIPT_INSERT,SCRIPT_UPDATE;
	public String getComponent() {
		return "hr";
	}
	@Override
	public String getModule() {
		return "hr";
	}
	public String getPoint(){
		// The point id is the enum's full class name, a dot, and the constant, e.g.
		// "…Gy_zsglPluginPoint.APPROVE".
		return getClass().getName()+"."+name();
	}
}
