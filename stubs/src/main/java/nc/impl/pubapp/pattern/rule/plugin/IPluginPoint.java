// Stand-in for the host: names the point of a bill operation.
package nc.impl.pubapp.pattern.rule.plugin;

public interface IPluginPoint {
	String getModule();
}
