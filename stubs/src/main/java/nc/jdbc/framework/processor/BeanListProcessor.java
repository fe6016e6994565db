// Stand-in for the host: every row as a bean, each column through the bean's setter of that name.
package nc.jdbc.framework.processor;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;

public class BeanListProcessor implements ResultSetProcessor {
	private static final long serialVersionUID = 1L;
	private final Class<?> type;

	public BeanListProcessor(Class<?> type) {
		this.type = type;
	}

	@Override
	public Object handleResultSet(ResultSet rs) throws SQLException {
		ArrayList<Object> beans = new ArrayList<Object>();
		int n = rs.getMetaData().getColumnCount();
		Method[] setters = new Method[n + 1];
		for (int i = 1; i <= n; i++) {
			String name = "set" + rs.getMetaData().getColumnLabel(i);
			for (Method m : type.getMethods()) {
				if (m.getName().equalsIgnoreCase(name) && m.getParameterTypes().length == 1) {
					setters[i] = m;
				}
			}
		}
		try {
			while (rs.next()) {
				Object bean = type.newInstance();
				for (int i = 1; i <= n; i++) {
					Object value = rs.getObject(i);
					if (setters[i] != null && value != null) {
						setters[i].invoke(bean, convert(value, setters[i].getParameterTypes()[0]));
					}
				}
				beans.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new SQLException("cannot fill " + type.getName(), e);
		}
		return beans;
	}

	static Object convert(Object value, Class<?> to) {
		String text = value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString().trim();
		if (to == String.class) {
			return text;
		} else if (to == Integer.class || to == int.class) {
			return Integer.valueOf(new BigDecimal(text).intValue());
		} else if (to == UFDate.class) {
			return new UFDate(text);
		} else if (to == UFDateTime.class) {
			return new UFDateTime(text);
		} else if (to == UFDouble.class) {
			return new UFDouble(text);
		} else if (to == UFBoolean.class) {
			return UFBoolean.valueOf(text);
		}
		return value;
	}
}
