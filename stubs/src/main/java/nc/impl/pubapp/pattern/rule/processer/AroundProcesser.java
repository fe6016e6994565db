// Stand-in for the host: the before- and after-rules of a bill operation, run in the order added.
package nc.impl.pubapp.pattern.rule.processer;

import java.util.ArrayList;
import java.util.List;

import nc.impl.pubapp.pattern.rule.IRule;
import nc.impl.pubapp.pattern.rule.plugin.IPluginPoint;

public class AroundProcesser<E> {
	private final List<IRule<E>> before = new ArrayList<IRule<E>>();
	private final List<IRule<E>> after = new ArrayList<IRule<E>>();

	public AroundProcesser(IPluginPoint point) {
	}

	public void addBeforeRule(IRule<E> rule) {
		before.add(rule);
	}

	public void addAfterRule(IRule<E> rule) {
		after.add(rule);
	}

	public void before(E[] vos) {
		for (IRule<E> rule : before) {
			rule.process(vos);
		}
	}

	public void after(E[] vos) {
		for (IRule<E> rule : after) {
			rule.process(vos);
		}
	}
}
