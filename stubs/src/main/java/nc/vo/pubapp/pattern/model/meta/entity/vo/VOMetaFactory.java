// Stand-in for the host: entity metadata (table, key, aggregate class) from vometa.properties on the classpath.
package nc.vo.pubapp.pattern.model.meta.entity.vo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import nc.vo.pub.IVOMeta;

public class VOMetaFactory {
	private static VOMetaFactory instance;
	private final Properties props = new Properties();

	public static synchronized VOMetaFactory getInstance() {
		if (instance == null) {
			instance = new VOMetaFactory();
		}
		return instance;
	}

	private VOMetaFactory() {
		try {
			Enumeration<URL> urls = VOMetaFactory.class.getClassLoader().getResources("vometa.properties");
			while (urls.hasMoreElements()) {
				InputStream in = urls.nextElement().openStream();
				try {
					props.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read vometa.properties", e);
		}
	}

	/** name.table, name.key and name.aggregate; null when the entity is not listed. */
	public IVOMeta getVOMeta(final String name) {
		if (props.getProperty(name + ".table") == null) {
			return null;
		}
		return new IVOMeta() {
			public String getEntityName() {
				return name;
			}

			public String getTableName() {
				return props.getProperty(name + ".table");
			}

			public String getPrimaryAttribute() {
				return props.getProperty(name + ".key");
			}

			public String getAggregateClass() {
				return props.getProperty(name + ".aggregate");
			}
		};
	}
}
