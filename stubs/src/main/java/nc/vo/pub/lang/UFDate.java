// Stand-in for the host: a date value; parses yyyy-MM-dd or yyyy-MM-dd HH:mm:ss, prints yyyy-MM-dd HH:mm:ss.
package nc.vo.pub.lang;

import java.io.Serializable;

public class UFDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String value;

	public UFDate() {
		this(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
	}

	public UFDate(String text) {
		String date = text.trim();
		if (!date.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) {
			throw new IllegalArgumentException("invalid date: " + text);
		}
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			format.parse(date.substring(0, 10));
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("invalid date: " + text);
		}
		this.value = date.substring(0, 10) + (date.length() > 10 ? date.substring(10) : " 00:00:00");
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDate && ((UFDate) o).value.equals(value);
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
