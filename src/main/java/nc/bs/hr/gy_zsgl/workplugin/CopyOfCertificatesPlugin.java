/*
 * Runs as a background task that texts each holder of a certificate expiring in the current year
 * the expiry date. One query yields each holder's name and date and a mobile looked up by the name
 * in a.vdef4. Each row then becomes a signed request sent through sendSms. A non-empty "手机号码" task
 * parameter replaces every recipient's number. Rows without a mobile and failed sends are logged
 * and skipped, so one bad row does not stop the rest; there are no department or summary messages.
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

public class CopyOfCertificatesPlugin implements IBackgroundWorkPlugin {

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
		Map csmap = context.getKeyMap();
		// When non-empty, this number overrides each mobile below, even rows whose lookup found
		// none.
		String mobilewh = (String) csmap.get("手机号码");
		Calendar calendar = Calendar.getInstance();
	    int currentYear = calendar.get(Calendar.YEAR);
		// The mobile comes from the active, undeleted person whose name equals a.vdef4, not from
		// the holder. No match gives null, and of several matches the first row is taken. The
		// LIKE prefix keeps only current-year dates and drops null ones.
		String cert = "select ex_date,bd_psndoc.name srcbilltype,(select mobile from  bd_psndoc where name=a.vdef4 and nvl (dr,0) = 0 and enablestate ='2' and rownum = 1 ) srcbillid from gy_certificates a inner join bd_psndoc "
				+"on a.vdef1=bd_psndoc.pk_psndoc  and ex_date like '"+currentYear+ "%' and " +"   nvl (a.dr,0) = 0 "
				+"and bd_psndoc.enablestate ='2'  and  nvl (bd_psndoc.dr,0) = 0";
		// BeanListProcessor fills srcbilltype with the holder's name and srcbillid with the
		// looked-up mobile, following the query's aliases.
		List<Gy_certificatesVO> certListVO = (List<Gy_certificatesVO>) getIuapBs().executeQuery(cert, new BeanListProcessor(Gy_certificatesVO.class)); 
		if(certListVO != null && certListVO.size()>0){
			for(Gy_certificatesVO vo :certListVO){
				String name = vo.getSrcbilltype();
				UFDate ex_date = vo.getEx_date();
				String mobile = vo.getSrcbillid();
				if(StringUtils.isNotEmpty(mobilewh)){
					mobile = mobilewh;
				}
				// Logged and skipped, so no request is built for a row without a number.
				if(StringUtils.isEmpty(mobile)){
					NcLog.initUI("人员:"+name+"，联系人没有维护手机号！", "attributereference");
					continue;
				}
				SmsRequest request = new SmsRequest();
		        request.setEcName("示例企业");
		        request.setApId("YOUR_AP_ID");
		        request.setSecretKey("YOUR_SECRET_KEY");
		        request.setTemplateId("14a445aa78c14f0bb528b61d39c3e666");
		        request.setMobiles(mobile);
		        
		        List<String> params = new ArrayList<String>();
		        params.add(name+"的燃气从业资格证");
		        // Cuts the date to yyyy-MM-dd and turns it into "yyyy年MM月dd日" for the message.
		        String exdate = convertToChineseDate(ex_date.toString().substring(0, 10));
		        params.add(exdate);
		        request.setParams(params);
		        
		        // Holds the same two values as params, each wrapped in double quotes, and joins
		        // them into a bracket list such as ["X的燃气从业资格证","yyyy年MM月dd日"].
		        List<String> macparamslis = new ArrayList<String>();
		        macparamslis.add("\""+name+"的燃气从业资格证"+"\"");
		        macparamslis.add("\""+exdate+"\"");
		        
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
		        // MD5Util.md5. Reordering them, or changing how macparams is formatted, changes
		        // the MAC.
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
		        try {
		            if (!response.isSuccess()) {
		                // A failed send is logged and the loop goes on with the next certificate. The
		                // code may also be an HTTP status or "EXCEPTION".
		                if ("NOT_WHITE_IP".equals(response.getRspcod())) {
		                    throw new BusinessException("错误原因: IP地址未在白名单中，请联系管理员添加IP白名单");
		                }
		                throw new BusinessException("短信发送失败，错误码: " + response.getRspcod());
		            }
		        } catch (BusinessException e) {
		            // Each failure is logged with the holder's name, and the loop continues with
		            // the next row.
		            NcLog.initUI("人员:"+name+"，"+e.getMessage(), "attributereference");
		        }
				
			}
		}
		return null;
	}
	/**
	 * A string that does not parse is returned unchanged. The default lenient parsing rolls over
	 * out-of-range fields, so day 32 becomes the first of the next month.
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
                // A non-200 status is reported as its number in text, e.g. "404".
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
                connection.disconnect();
            }
        }
    }
	

}
