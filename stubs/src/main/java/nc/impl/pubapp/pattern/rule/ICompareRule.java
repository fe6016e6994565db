// Stand-in for the host: a rule that sees the edited bills and the stored ones.
package nc.impl.pubapp.pattern.rule;

public interface ICompareRule<E> {
	void process(E[] vos, E[] originVOs);
}
