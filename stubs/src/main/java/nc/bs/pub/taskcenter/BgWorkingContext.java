// Stand-in for the host: the background task's context, holding the task's parameters.
package nc.bs.pub.taskcenter;

import java.util.LinkedHashMap;
import java.util.Map;

public class BgWorkingContext {
	private final Map<String, Object> keyMap = new LinkedHashMap<String, Object>();

	public Map<String, Object> getKeyMap() {
		return keyMap;
	}
}
