// Stand-in for the host: the before- and after-rules of an update; compare rules also get the stored bills.
package nc.impl.pubapp.pattern.rule.processer;

import java.util.ArrayList;
import java.util.List;

import nc.impl.pubapp.pattern.rule.ICompareRule;
import nc.impl.pubapp.pattern.rule.IRule;
import nc.impl.pubapp.pattern.rule.plugin.IPluginPoint;

public class CompareAroundProcesser<E> {
	private final List<Object> before = new ArrayList<Object>();
	private final List<Object> after = new ArrayList<Object>();

	public CompareAroundProcesser(IPluginPoint point) {
	}

	public void addBeforeRule(IRule<E> rule) {
		before.add(rule);
	}

	public void addBeforeRule(ICompareRule<E> rule) {
		before.add(rule);
	}

	public void addAfterRule(IRule<E> rule) {
		after.add(rule);
	}

	public void before(E[] vos, E[] originVOs) {
		run(before, vos, originVOs);
	}

	public void after(E[] vos, E[] originVOs) {
		run(after, vos, originVOs);
	}

	@SuppressWarnings("unchecked")
	private void run(List<Object> rules, E[] vos, E[] originVOs) {
		for (Object rule : rules) {
			if (rule instanceof ICompareRule) {
				((ICompareRule<E>) rule).process(vos, originVOs);
			} else {
				((IRule<E>) rule).process(vos);
			}
		}
	}
}
