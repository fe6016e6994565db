/*
 * Builds and sends one templated payslip SMS per wage record. The organisation and wage class
 * codes pick both the list of item names shown in the message and the template id. initilt stores
 * the template id in a field that send then reads, so initilt must run before any request is
 * built. Item names are resolved to wage data keys for the given period, and each value is rounded
 * to two decimals. The values are sent both as a list and as a quoted array string that goes into
 * an MD5 mac, and the first failed send stops the loop with an exception.
 */
package nc.impl.hrwa;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.hr.gy_zsgl.plugin.MD5Util;
import nc.bs.hr.gy_zsgl.plugin.SmsRequest;
import nc.bs.hr.gy_zsgl.plugin.SmsResponse;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ArrayListProcessor;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.jeecg.common.util.HttpHelper;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;
import nc.vo.wa.paydata.DataVO;

public class SendYDUtil {
    /**
     * Set by initilt to the template chosen for the organisation and wage class; it is empty until
     * then and null when no mapping matches.
     */
    private String templateid = "";

    
    
    
    private final String API_URL = "http://203.0.113.10:1992/sms/tmpsubmit";
      
    /**
     * Each array lists the wage item names whose values follow the person's name and the month in
     * the SMS parameters, in the same order as sent.
     */
    private String[] parms0103 = {"岗位工资","效益奖","综合补贴","年功工资","职称补贴","中夜班费","满勤奖","加班费","考核奖","安全文明行风奖","房贴","扣款","应得工资","失业","养老","医保","公积金","年金","本期税额","会费","互助金","其它扣款","实得工资"};
    private String[] parms010304= {"岗位工资","效益奖","综合补贴","年功工资","职称补贴","中夜班费","满勤奖","加班费","值班费","考核奖","安全文明行风奖","房贴","扣款","应得工资","失业","养老","医保","公积金","年金","本期税额","会费","互助金","其它扣款","实得工资"};
    private String[] parms010301= {"岗位工资","效益奖","综合补贴","年功工资","职称补贴","中夜班费","满勤奖","加班费","考核奖","安全文明行风奖","房贴","扣款","应得工资","失业","养老","医保","公积金","年金","本期税额","会费","互助金","其它扣款","实得工资"};
    private String[] parmsNT08= {"岗位工资","效益奖","综合补贴","年功工资","职称补贴","满勤奖","加班费","房贴","安全文明行风奖","考核奖","行风奖","安全奖","亮点奖","保供奖","高温费","应得工资","失业","养老","医保","公积金","会费","互助金","实得工资"};
    private String[] parms0103NT05= {"劳务费","效益奖","中夜班费","满勤奖","加班费","其它补贴","考核奖","行风奖","安全奖","亮点奖","保供奖","高温费","年度效益奖","病事假","应得工资","失业","养老","医保","公积金","会费","互助金","实得工资"};
    private String[] parms010302= {"岗位工资","效益奖","综合补贴","年功工资","职称补贴","中夜班费","满勤奖","加班费","其它补贴","考核奖","安全文明行风奖","房贴","扣款","应得工资","失业","养老","医保","公积金","年金","本期税额","会费","互助金","其它扣款","实得工资"};

    
    private IUAPQueryBS iuap = null;

	/**
	 * Looks up the query service once and caches it on this instance.
	 */
	public IUAPQueryBS getIuapBs() {
		if (iuap == null) {
			iuap = (IUAPQueryBS) NCLocator.getInstance().lookup(IUAPQueryBS.class.getName());
		}
		return iuap;
	}
	
	public Boolean send(List<DataVO> datasvos, Map<String, PsndocVO> psndocMap,String dataym,String waPeriod,String corppk,String classid) throws BusinessException{
		// Empty string when DX001 has no live row; otherwise its value replaces the recipient
		// number for every message below.
		String value = getSysinntValue("pub_sysinit","initcode","DX001","value");
		String[] parms = initilt(corppk,classid);
		if(parms == null){
			throw new BusinessException("当前组织没有对应的短信模板，无法发送！");
		}
		Map<String, String> itemmap = getClassItem(corppk, classid, waPeriod);
		List<String> successlis = new ArrayList<String>();
		Boolean isSuccess = true;
		for(DataVO datasvo : datasvos){
        SmsRequest smsRequest = new SmsRequest();
        smsRequest.setEcName("示例科技集团");
        smsRequest.setApId("YOUR_AP_ID");
        smsRequest.setSecretKey("YOUR_SECRET_KEY");
        smsRequest.setTemplateId(templateid);
        // Records whose person has an empty mobile are skipped even when DX001 supplies a number;
        // psndocMap needs an entry for every pk_psndoc or this lookup throws.
        String mobile = psndocMap.get(datasvo.getPk_psndoc()).getMobile();
        if(mobile==null||"".equals(mobile)){
        	continue;
        }
        // a configured DX001 value overrides the recipient's own mobile
        smsRequest.setMobiles(value.length()>0 ? value : mobile);
        List<String> params = new ArrayList<String>();
		List<String> macparamslis = new ArrayList<String>();
		params.add(psndocMap.get(datasvo.getPk_psndoc()).getName());
		params.add(convertToChineseDate(dataym));
		macparamslis.add("\"" + psndocMap.get(datasvo.getPk_psndoc()).getName() + "\"");
		macparamslis.add("\"" + convertToChineseDate(dataym) + "\"");
		// Adds one value per template item; for example, a stored 1234.567 becomes "1234.57" and
		// 1234.5 becomes "1234.50".
		for(int i=0;i<parms.length;i++){
			// an item the wage class lacks, or an empty value, reads as 0
			Object itemvalue = datasvo.getAttributeValue(itemmap.get(parms[i]));
			String macparamsvalue=new UFDouble(itemvalue == null ? "0" : itemvalue.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			params.add(macparamsvalue);
			macparamslis.add("\"" + macparamsvalue +"\"");
		}
		
        smsRequest.setParams(params);
        
        // Joins the quoted values into an array string such as ["name","month","1234.50"], and
        // this string, not the params list, is what the mac covers.
        StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < macparamslis.size(); i++) {
			if (i > 0)
				sb.append(",");
			sb.append(macparamslis.get(i));
		}
		sb.append("]");
		smsRequest.setMacparams(sb.toString());
		smsRequest.setSign("YOUR_SIGN");
		smsRequest.setAddSerial("");

        // The mac is an MD5 over ecName, apId, secretKey, templateId, mobiles, macparams and sign,
        // concatenated in this order with no separators; addSerial is left out, and changing any
        // of these fields or their order changes the digest.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(smsRequest.getEcName());
        stringBuffer.append(smsRequest.getApId());
        stringBuffer.append(smsRequest.getSecretKey());
        stringBuffer.append(smsRequest.getTemplateId());
        stringBuffer.append(smsRequest.getMobiles());
        stringBuffer.append(smsRequest.getMacparams());
        stringBuffer.append(smsRequest.getSign());

        smsRequest.setMac(MD5Util.md5(stringBuffer.toString()));


        SmsResponse smsResponse = HttpHelper.sendSms(smsRequest , API_URL);
        // A failure throws at once, so records after it are not sent while those before it have
        // already gone out; an IP whitelist rejection gets its own message.
        if (smsResponse.isSuccess()) {
            successlis.add(datasvo.getPk_wa_data());
        } else {
			if ("NOT_WHITE_IP".equals(smsResponse.getRspcod())) {
            	throw new BusinessException("错误原因: IP地址未在白名单中，请联系管理员添加IP白名单！");
            }else{
            	throw new BusinessException("短信发送失败，错误码: "+ smsResponse.getRspcod());
            }
            
        }
		}
	// Always true when reached, since every failure leaves through an exception.
	return isSuccess;
	}
	
    private String getSysinntValue(String tablename, String where, String wherevalue, String value) throws BusinessException{
    	// Table and column names are concatenated into the SQL while only the compared value is
    	// bound; rows with dr other than 0 are ignored, and a missing row or null column yields an
    	// empty string.
    	String sql = "select "+value+" from "+tablename +" where " +where+" = ?  and  dr=0  ";
    	SQLParameter param = new SQLParameter();
    	param.addParam(wherevalue);
    	Object objvalue = getIuapBs().executeQuery(sql, param, new ColumnProcessor());
    	return objvalue == null  ? "" : objvalue.toString();
    }
    
    private String[] initilt(String corppk,String classid) throws BusinessException {
    	Map<String,String[]> mapid = new HashMap<>();
    	Map<String,String>    maporg = new HashMap<>();
    	mapid.put("0103", parms0103);
    	mapid.put("010304", parms010304);
    	mapid.put("010301", parms010301);
    	mapid.put("0103NT08", parmsNT08);
    	mapid.put("0103NT05", parms0103NT05);
    	mapid.put("0103NT06", parms0103NT05);
    	mapid.put("010302", parms010302);
    	maporg.put("0103", "5f5a313d92a545fe87d95cd1358db1bd");
    	maporg.put("010304","deb92db53604d10d57816e5a9708b4c0");
    	maporg.put("010301","4882abd7f363af23a2186cde02cbf0f3");
    	maporg.put("0103NT08", "1d05e755b1f17ce82252ed1ff0e15db4");
    	maporg.put("0103NT05", "e2e8b8741d71e3913ed332549b842bb8");
    	maporg.put("0103NT06", "e2e8b8741d71e3913ed332549b842bb8");
    	maporg.put("010302", "365a41cb7495ed90a34ef568aefd3b7f");
    	
    	
		
    	String orgcode = getSysinntValue("org_orgs","pk_org",corppk,"code");
    	String wacode = getSysinntValue("wa_waclass","pk_wa_class",classid,"code");
    	// Org 0103 with wage class NT08, NT05 or NT06 uses the combined key, for example
    	// "0103NT05", and NT05 and NT06 share one item list and template id. Any other pair uses
    	// the org code alone, and an unmapped org returns null, which send rejects.
    	if("0103".equals(orgcode)&&("NT08".equals(wacode)||"NT05".equals(wacode)||"NT06".equals(wacode))){
        	templateid = maporg.get(orgcode+wacode) ;
    		return mapid.get(orgcode+wacode);
    	}else{
        	templateid = maporg.get(orgcode);
    		return mapid.get(orgcode);
    	}
    	
    }
    
    
    private Map<String,String> getClassItem(String corppk, String classid, String waPeriod) throws BusinessException{
		// waPeriod must hold at least six characters, with the year in the first four and the
		// period in the next two; a shorter string throws StringIndexOutOfBoundsException.
		String cyear = waPeriod.substring(0, 4);
		String cperiod = waPeriod.substring(4, 6);
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT");
		sql.append(" name,");
		sql.append(" itemkey");
		sql.append(" FROM ");
		sql.append(" wa_classitem");
		sql.append(" WHERE");
		sql.append(" pk_org = ?");
		sql.append(" AND pk_wa_class = ?");
		sql.append(" AND cyear = ? AND cperiod = ?");
		SQLParameter param = new SQLParameter();
		param.addParam(corppk);
		param.addParam(classid);
		param.addParam(cyear);
		param.addParam(cperiod);
		List<Object[]> list= (List<Object[]>) getIuapBs().executeQuery(sql.toString(), param, new ArrayListProcessor());
		Map<String,String> map = new HashMap<>();
		// Maps each item display name to its itemkey, the attribute key send reads from each
		// DataVO; when two rows share a name, the later row wins.
		for(int i=0;i<list.size();i++){
			map.put(list.get(i)[0].toString(), list.get(i)[1].toString());
		}
    	return map;
    }
    
    /**
     * Turns a "yyyy-MM" string into "yyyy年MM月" for the message, and input that fails to parse
     * comes back unchanged.
     */
    public static String convertToChineseDate(String dateStr) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月");
            Date date = inputFormat.parse(dateStr);
            return outputFormat.format(date);
        } catch (Exception e) {
            return dateStr;
        }
    }
}
