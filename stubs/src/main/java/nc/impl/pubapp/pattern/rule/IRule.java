// Stand-in for the host: a rule run over bills before or after a bill operation.
package nc.impl.pubapp.pattern.rule;

public interface IRule<E> {
	void process(E[] vos);
}
