// Stand-in for the host: the service locator, over java.util.ServiceLoader and META-INF/services.
package nc.bs.framework.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class NCLocator {
	private static final NCLocator INSTANCE = new NCLocator();
	private final Map<String, Object> services = new HashMap<String, Object>();

	public static NCLocator getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public <T> T lookup(Class<T> itf) {
		return (T) lookup(itf.getName());
	}

	public synchronized Object lookup(String name) {
		Object service = services.get(name);
		if (service == null) {
			try {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				Iterator<?> it = ServiceLoader.load(Class.forName(name, true, loader), loader).iterator();
				if (!it.hasNext()) {
					throw new IllegalStateException("no service registered for " + name);
				}
				service = it.next();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("no service interface " + name, e);
			}
			services.put(name, service);
		}
		return service;
	}
}
