/*
 * Runs as a background task that sends SMS reminders about certificates expiring in the current
 * year. It loads a name-keyed map from a config file and queries certificate rows with the
 * holder's name and mobile and the department name. It texts each holder the expiry date, then
 * texts each department's leaders how many rows that department has, and finally texts two fixed
 * recipients the grand total. initdataInfo builds and signs each message, and sendSms posts it. A
 * non-empty "手机号码" task parameter replaces every recipient's number.
 */
package nc.bs.hr.gy_zsgl.workplugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.hr.gy_zsgl.plugin.Base64Util;
import nc.bs.hr.gy_zsgl.plugin.MD5Util;
import nc.bs.hr.gy_zsgl.plugin.SmsRequest;
import nc.bs.hr.gy_zsgl.plugin.SmsResponse;
import nc.bs.pub.pa.PreAlertObject;
import nc.bs.pub.taskcenter.BgWorkingContext;
import nc.bs.pub.taskcenter.IBackgroundWorkPlugin;
import nc.gy.log.NcLog;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.processor.BeanListProcessor;
import nc.vo.hr.gy_zsgl.Gy_certificatesVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;

import org.apache.commons.lang.StringUtils;

public class CertificatesPlugin implements IBackgroundWorkPlugin {

	/**
	 * Looked up once on first use through getIuapBs and cached for later calls.
	 */
	private IUAPQueryBS iuap = null ;
	
	public IUAPQueryBS getIuapBs() {
		if(iuap==null){
			iuap = (IUAPQueryBS) NCLocator.getInstance().lookup(IUAPQueryBS.class.getName());
		}
		return iuap;
	}
	final String API_URL = "http://203.0.113.10:1992/sms/tmpsubmit";
	@Override
	public PreAlertObject executeTask(BgWorkingContext context) throws BusinessException {
		// The task's own parameters; "手机号码", when non-empty, overrides each mobile used below.
		Map csmap = context.getKeyMap();
		String mobilewh = (String) csmap.get("手机号码");
		Map<String ,String> allmap = new HashMap<String,String>();
		InFactorDelegator indtor = new InFactorDelegator();
		 try{
			// The map has two kinds of key: a department name maps to leader names joined by "、",
			// and a person name maps to that person's mobile.
			allmap =  indtor.initDataBase();
		 }catch(Exception e){
			 e.printStackTrace();
			 // A missing or unreadable config file stops the whole task before any query or
			 // message.
			 throw new BusinessException("字段映射关系:"+e.getMessage());
		 }
		Calendar calendar = Calendar.getInstance();
	    int currentYear = calendar.get(Calendar.YEAR);
		// Aliases put the department name in dept, the holder's name in srcbilltype and the mobile
		// in srcbillid, so BeanListProcessor fills those VO fields. The LIKE on the year prefix
		// keeps only current-year dates. Only undeleted certificates and undeleted persons with
		// enablestate '2' are kept.
		String cert = "select org_dept.name dept ,ex_date,bd_psndoc.name srcbilltype,bd_psndoc.mobile srcbillid from gy_certificates a inner join bd_psndoc "
				+"on a.vdef1=bd_psndoc.pk_psndoc " + " inner join org_dept on a.vdef3=org_dept.pk_dept and ex_date like '"+currentYear+ "%' and " +"   nvl (a.dr,0) = 0 "
				+"and bd_psndoc.enablestate ='2'  and  nvl (bd_psndoc.dr,0) = 0";
		List<Gy_certificatesVO> certListVO = (List<Gy_certificatesVO>) getIuapBs().executeQuery(cert, new BeanListProcessor(Gy_certificatesVO.class)); 
		if(certListVO != null && certListVO.size()>0){
			Map <String ,List<String>> maplis = new HashMap<String,List<String>>();
			for(Gy_certificatesVO vo :certListVO){
				String name = vo.getSrcbilltype();
				UFDate ex_date = vo.getEx_date();
				String mobile = vo.getSrcbillid();
				if(StringUtils.isNotEmpty(mobilewh)){
					mobile = mobilewh;
				}
				
				String dept = vo.getDept();
				// The first row of a department starts its list and later rows append. A person
				// with two certificates is therefore counted twice.
				if(maplis.get(dept)==null||maplis.get(dept).size()==0){
					List<String> lis = new ArrayList();
					lis.add(name);
					maplis.put(dept, lis);
				}else{
					List getlis = maplis.get(dept);
					getlis.add(name);
				}
				
				
				// Takes the first ten characters as yyyy-MM-dd, so the date reads as "yyyy年MM月dd日"
				// in the message.
				String exdate = convertToChineseDate(ex_date.toString().substring(0, 10));
				// A failed send is logged and the loop goes on with the next certificate.
				try{
					initdataInfo("14a445aa78c14f0bb528b61d39c3e666",mobile,name,exdate);
				}catch(BusinessException e){
					NcLog.initUI("人员:"+name+"，"+e.getMessage(), "attributereference");
				}
			}
			// Sums every department's row count, including departments that are skipped below for
			// lacking leaders.
			int total=0;
			for(Map.Entry< String, List<String>> entry : maplis.entrySet()){
				String key = entry.getKey();
				String deptldnames = allmap.get(key);
				total += entry.getValue().size();
				// A department with no leader entry is logged, and no leader message is sent for
				// it.
				if(deptldnames ==null ||"".equals(deptldnames)){
					NcLog.initUI("部门:"+key+"没有维护部门领导！", "attributereference");
					continue;
				}
				// "A、B" yields two leaders, and each is sent this department's row count as the
				// second parameter.
				String[] leaders = deptldnames.split("、");
				for(String name:leaders){
					// The leader's mobile comes from the same map by name. A missing entry gives
					// null, which initdataInfo rejects; the loop logs that and moves on.
					String mobile = allmap.get(name);
					if(StringUtils.isNotEmpty(mobilewh)){
						mobile = mobilewh;
					}
					try{
						initdataInfo("14a445aa78c14f0bb528b61d39c3e666",mobile,name,String.valueOf(entry.getValue().size()));
					}catch(BusinessException e){
						NcLog.initUI("人员:"+name+"，"+e.getMessage(), "attributereference");
					}
				}
				
			}
			// These two sends are not wrapped in try. A failure here ends executeTask with the
			// exception, and a failure of the first skips the second.
			if(StringUtils.isNotEmpty(mobilewh)){
				initdataInfo("14a445aa78c14f0bb528b61d39c3e666",mobilewh,"张三",String.valueOf(total));
				initdataInfo("14a445aa78c14f0bb528b61d39c3e666",mobilewh,"李四",String.valueOf(total));
			}else{
				initdataInfo("14a445aa78c14f0bb528b61d39c3e666","13800000001","张三",String.valueOf(total));
				initdataInfo("14a445aa78c14f0bb528b61d39c3e666","13800000002","李四",String.valueOf(total));
			}
		}
		// No alert object is produced; the task's only effect is the messages and log entries.
		return null;
	}
	/**
	 * A string that does not parse is returned unchanged. The default lenient parsing rolls over
	 * out-of-range fields, so month 13 becomes January of the next year.
	 */
	public static String convertToChineseDate(String dateStr) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");
            
            Date date = inputFormat.parse(dateStr);
            return outputFormat.format(date);
        } catch (Exception e) {
            return dateStr; // 发生异常时返回原始字符串
        }
    }
	/**
	 * An empty mobile is rejected before any request is built or sent. The first parameter is
	 * "<name>的燃气从业资格证" and the second is param, a date or a count. macparams holds the same two
	 * values as a quoted, comma-joined bracket list, e.g. ["X的燃气从业资格证","3"].
	 */
	public void initdataInfo(String templateid,String mobile,String name,String param) throws BusinessException {
		if(StringUtils.isEmpty(mobile)){
			throw new BusinessException("没有维护手机号！");
		}

        // 构造请求对象
        SmsRequest request = new SmsRequest();
        request.setEcName("示例企业");
        request.setApId("YOUR_AP_ID");
        request.setSecretKey("YOUR_SECRET_KEY");
        request.setTemplateId(templateid);
        request.setMobiles(mobile);
        
        List<String> params = new ArrayList<String>();
        params.add(name+"的燃气从业资格证");
        params.add(param);
        request.setParams(params);
        
        List<String> macparamslis = new ArrayList<String>();
        macparamslis.add("\""+name+"的燃气从业资格证"+"\"");
        macparamslis.add("\""+param+"\"");
        
        StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < macparamslis.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(macparamslis.get(i));
		}
		sb.append("]");
        
        
        request.setMacparams(sb.toString());
        request.setSign("YOUR_SIGN");
        request.setAddSerial("");

        // 计算 MAC 值
        StringBuffer stringBuffer = new StringBuffer();
        // Seven fields are joined with no separators in a fixed order and then hashed by
        // MD5Util.md5. Reordering them, or changing how macparams is formatted, changes the MAC.
        stringBuffer.append(request.getEcName());
        stringBuffer.append(request.getApId());
        stringBuffer.append(request.getSecretKey());
        stringBuffer.append(request.getTemplateId());
        stringBuffer.append(request.getMobiles());
        stringBuffer.append(request.getMacparams());
        stringBuffer.append(request.getSign());
        request.setMac(MD5Util.md5(stringBuffer.toString()));

        // 发送请求
        SmsResponse response = sendSms(request);
        
        // 处理响应
        if (!response.isSuccess()) {
            // An IP-whitelist failure gets its own message. Any other code, including an HTTP
            // status or "EXCEPTION" from sendSms, goes into the generic message.
            if ("NOT_WHITE_IP".equals(response.getRspcod())) {
                throw new BusinessException("错误原因: IP地址未在白名单中，请联系管理员添加IP白名单");
            }
            throw new BusinessException("短信发送失败，错误码: " + response.getRspcod());
        }
    }
	 // 发送短信的具体实现方法
    public SmsResponse sendSms(SmsRequest request) {
        // Never throws: each failure path returns an SmsResponse with success false and a code in
        // rspcod.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(API_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            // 发送请求数据
            String jsonInputString = request.toJsonString();
            // The request body is the Base64 text of the JSON, not the JSON itself.
            String base64Encoded = Base64Util.encode(jsonInputString);
            
            try (OutputStream os = connection.getOutputStream()) {
                byte[] input = base64Encoded.getBytes("UTF-8");
                os.write(input, 0, input.length);
            }

            // 获取响应
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    StringBuilder response = new StringBuilder();
                    String responseLine;
                    while ((responseLine = br.readLine()) != null) {
                        // Lines are trimmed and joined with no newline before the JSON is parsed.
                        response.append(responseLine.trim());
                    }
                    return SmsResponse.fromJson(response.toString());
                }
            } else {
                SmsResponse errorResponse = new SmsResponse();
                errorResponse.setSuccess(false);
                // A non-200 status is reported as its number in text, e.g. "500".
                errorResponse.setRspcod(String.valueOf(responseCode));
                errorResponse.setMsgGroup("");
                return errorResponse;
            }
        } catch (Exception e) {
            // Timeouts (5 s to connect, 10 s to read), I/O errors and parse failures all collapse
            // into the code "EXCEPTION".
            SmsResponse errorResponse = new SmsResponse();
            errorResponse.setSuccess(false);
            errorResponse.setRspcod("EXCEPTION");
            errorResponse.setMsgGroup("");
            return errorResponse;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns above.
                connection.disconnect();
            }
        }
    }
	

}
