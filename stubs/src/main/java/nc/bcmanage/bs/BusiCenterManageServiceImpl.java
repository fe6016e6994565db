// Stand-in for the host: one business center, whose data source is the setting nc.datasource.
package nc.bcmanage.bs;

import nc.bcmanage.vo.BusiCenterVO;

public class BusiCenterManageServiceImpl implements IBusiCenterManageService {
	@Override
	public BusiCenterVO[] getBusiCenterVOs() {
		BusiCenterVO center = new BusiCenterVO();
		center.setDataSourceName(System.getProperty("nc.datasource", "design"));
		return new BusiCenterVO[] { center };
	}
}
