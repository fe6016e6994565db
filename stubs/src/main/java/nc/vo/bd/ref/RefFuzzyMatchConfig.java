// Stand-in for the host: the fuzzy-match settings of a reference (its presence turns fuzzy search on).
package nc.vo.bd.ref;

import java.io.Serializable;

public class RefFuzzyMatchConfig implements Serializable {
	private static final long serialVersionUID = 1L;
}
