// Stand-in for the host: a bill's metadata (its head VO class).
package nc.vo.pubapp.pattern.model.meta.entity.bill;

import nc.vo.pub.SuperVO;

public interface IBillMeta {
	Class<? extends SuperVO> getParent();
}
