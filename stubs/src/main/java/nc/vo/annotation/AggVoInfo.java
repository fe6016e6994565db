// Stand-in for the host: names an aggregate's head VO class.
package nc.vo.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AggVoInfo {
	String parentVO();
}
