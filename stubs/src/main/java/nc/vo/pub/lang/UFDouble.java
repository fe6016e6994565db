// Stand-in for the host: a decimal value over BigDecimal.
package nc.vo.pub.lang;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class UFDouble implements Serializable {
	private static final long serialVersionUID = 1L;
	private final BigDecimal value;

	public UFDouble(String text) {
		this.value = new BigDecimal(text.trim());
	}

	public UFDouble(BigDecimal value) {
		this.value = value;
	}

	public UFDouble(double value) {
		this.value = BigDecimal.valueOf(value);
	}

	public UFDouble div(UFDouble other) {
		return new UFDouble(value.divide(other.value, 16, RoundingMode.HALF_UP).stripTrailingZeros());
	}

	/** roundingMode as in BigDecimal (4 is half-up). */
	public UFDouble setScale(int scale, int roundingMode) {
		return new UFDouble(value.setScale(scale, RoundingMode.valueOf(roundingMode)));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDouble && ((UFDouble) o).value.compareTo(value) == 0;
	}

	@Override
	public int hashCode() {
		return value.stripTrailingZeros().hashCode();
	}

	@Override
	public String toString() {
		return value.toPlainString();
	}
}
