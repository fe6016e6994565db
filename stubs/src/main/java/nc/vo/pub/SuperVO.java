// Stand-in for the host: the base value object; attributes by field or getter/setter name, status, key.
package nc.vo.pub;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class SuperVO implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private int status = VOStatus.UNCHANGED;
	/** attributes that have neither a field nor a getter/setter (any column of a wide table) */
	private final Map<String, Object> extra = new HashMap<String, Object>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public IVOMeta getMetaData() {
		return null;
	}

	public String getTableName() {
		return getMetaData() == null ? null : getMetaData().getTableName();
	}

	public String getPKFieldName() {
		return getMetaData() == null ? null : getMetaData().getPrimaryAttribute();
	}

	public String getPrimaryKey() {
		Object key = getAttributeValue(getPKFieldName());
		return key == null ? null : key.toString();
	}

	public void setPrimaryKey(String key) {
		setAttributeValue(getPKFieldName(), key);
	}

	public Object getAttributeValue(String name) {
		if (name == null) {
			return null;
		}
		try {
			Method getter = findMethod("get" + name, 0);
			if (getter != null) {
				return getter.invoke(this);
			}
			Field field = findField(name);
			if (field != null) {
				return field.get(this);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + name, e);
		}
		return extra.get(name.toLowerCase());
	}

	public void setAttributeValue(String name, Object value) {
		try {
			Method setter = findMethod("set" + name, 1);
			if (setter != null) {
				setter.invoke(this, value);
				return;
			}
			Field field = findField(name);
			if (field != null) {
				field.set(this, value);
				return;
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot write " + name, e);
		}
		extra.put(name.toLowerCase(), value);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	private Method findMethod(String name, int params) {
		for (Method m : getClass().getMethods()) {
			if (m.getName().equalsIgnoreCase(name) && m.getParameterTypes().length == params
					&& m.getDeclaringClass() != SuperVO.class && m.getDeclaringClass() != Object.class) {
				return m;
			}
		}
		return null;
	}

	private Field findField(String name) {
		for (Class<?> c = getClass(); c != SuperVO.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equalsIgnoreCase(name) && !Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		return null;
	}
}
