/*
 * Points the current invocation at the data source of the first business center returned by the
 * business-center service, and logs the names of the first one or two centers.
 */
package nc.pub.util;

import nc.bcmanage.bs.IBusiCenterManageService;
import nc.bcmanage.vo.BusiCenterVO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.gy.log.NcLog;
import nc.vo.pub.BusinessException;

public class DataSourceUtil {
	public static void  setDataSource() throws BusinessException {
		BusiCenterVO[] centerVOs = getBusiCenterVOs();
		if(centerVOs!=null && centerVOs.length>0) {
			// Only the first center sets the data source; when the service returns null or an
			// empty array, the data source is left as it was and nothing is logged.
			InvocationInfoProxy.getInstance().setUserDataSource(centerVOs[0].getDataSourceName());
			NcLog.initUI("查询数据源名称为:"+centerVOs[0].getDataSourceName(), "status");
			if(centerVOs.length>1) {
				NcLog.initUI("查询数据源名称为:"+centerVOs[1].getDataSourceName(), "status");
			}
		}
	}

	private static BusiCenterVO[] getBusiCenterVOs() throws BusinessException{
		IBusiCenterManageService service = NCLocator.getInstance().lookup(IBusiCenterManageService.class);
		return service.getBusiCenterVOs();
	}

}
