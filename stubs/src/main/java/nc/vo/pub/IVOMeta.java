// Stand-in for the host: an entity's metadata (its table and key).
package nc.vo.pub;

public interface IVOMeta {
	String getEntityName();

	String getTableName();

	String getPrimaryAttribute();

	String getAggregateClass();
}
