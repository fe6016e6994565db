// Stand-in for the host: a Y/N flag value.
package nc.vo.pub.lang;

import java.io.Serializable;

public final class UFBoolean implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final UFBoolean TRUE = new UFBoolean(true);
	public static final UFBoolean FALSE = new UFBoolean(false);
	private final boolean value;

	private UFBoolean(boolean value) {
		this.value = value;
	}

	public static UFBoolean valueOf(String text) {
		return "Y".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text) ? TRUE : FALSE;
	}

	public boolean booleanValue() {
		return value;
	}

	@Override
	public String toString() {
		return value ? "Y" : "N";
	}
}
