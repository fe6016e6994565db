// Stand-in for the host: one cached metadata object per bill metadata class.
package nc.vo.pubapp.pattern.model.meta.entity.bill;

import java.util.HashMap;
import java.util.Map;

public class BillMetaFactory {
	private static final BillMetaFactory INSTANCE = new BillMetaFactory();
	private final Map<Class<?>, IBillMeta> metas = new HashMap<Class<?>, IBillMeta>();

	public static BillMetaFactory getInstance() {
		return INSTANCE;
	}

	public synchronized IBillMeta getBillMeta(Class<? extends IBillMeta> type) {
		IBillMeta meta = metas.get(type);
		if (meta == null) {
			try {
				meta = type.newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot create " + type.getName(), e);
			}
			metas.put(type, meta);
		}
		return meta;
	}
}
