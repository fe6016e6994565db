/*
 * Exposes three payroll services: running a caller-built SQL update through a new BaseDAO,
 * forwarding a prepared SMS request to a given URL through HttpHelper, and sending payslip
 * messages for wage records. Each payslip call creates a fresh SendYDUtil, so its cached query
 * service and template id are never shared between calls.
 */
package nc.impl.hrwa;

import java.util.List;
import java.util.Map;

import nc.bs.dao.BaseDAO;
import nc.bs.hr.gy_zsgl.plugin.SmsRequest;
import nc.bs.hr.gy_zsgl.plugin.SmsResponse;
import nc.itf.hrwa.IPaydataMaintain;
import nc.jeecg.common.util.HttpHelper;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.pub.BusinessException;
import nc.vo.wa.paydata.DataVO;

public class PaydataMaintainImpl implements IPaydataMaintain {

	@Override
	public void executeBaseDAO(String execsql) throws Exception {
		BaseDAO basedao = new BaseDAO();
		basedao.executeUpdate(execsql);
	}

	@Override
	public SmsResponse send(SmsRequest smsRequest,String api_url) throws BusinessException {
		return HttpHelper.sendSms(smsRequest,api_url);
	}
	
	@Override
    public Boolean send(List<DataVO> datasvos, Map<String, PsndocVO> psndocMap, String dataym, String waPeriod, String corppk, String classid) throws BusinessException{
		SendYDUtil sendyd = new SendYDUtil();
		return sendyd.send(datasvos,psndocMap,dataym,waPeriod,corppk,classid);
	}

}
