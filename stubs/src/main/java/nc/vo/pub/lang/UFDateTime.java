// Stand-in for the host: a timestamp value, yyyy-MM-dd HH:mm:ss.
package nc.vo.pub.lang;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UFDateTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String value;

	public UFDateTime() {
		this.value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public UFDateTime(String text) {
		String time = text.trim();
		if (!time.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) {
			throw new IllegalArgumentException("invalid time: " + text);
		}
		this.value = time.length() == 10 ? time + " 00:00:00" : time;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDateTime && ((UFDateTime) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
