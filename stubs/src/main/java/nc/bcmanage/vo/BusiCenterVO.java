// Stand-in for the host: a business center (account set) and its data source.
package nc.bcmanage.vo;

public class BusiCenterVO {
	private String dataSourceName;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
}
