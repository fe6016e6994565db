package nc.itf.hrwa;

import java.util.List;
import java.util.Map;

import nc.bs.hr.gy_zsgl.plugin.SmsRequest;
import nc.bs.hr.gy_zsgl.plugin.SmsResponse;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.pub.BusinessException;
import nc.vo.wa.paydata.DataVO;

public interface IPaydataMaintain{



	/**
	 * 通过 BaseDAO 执行语句
	 * @param execsql
	 * @throws Exception
	 */
	void executeBaseDAO(String execsql) throws Exception;


	/**
	 * 发送短信请求
	 * @param sms
	 * @param url
	 * @return
	 * @throws BusinessException
	 */
	SmsResponse send(SmsRequest sms, String url) throws BusinessException;

	/**
	 * Batch send over DataVOs, with persons looked up through psndocMap. The result is a boxed
	 * Boolean, so callers must handle a possible null before unboxing.
	 */
	Boolean send(List<DataVO> dataVOs, Map<String, PsndocVO> psndocMap, String dataym, String waPeriod, String corppk, String classid) throws BusinessException;

}
