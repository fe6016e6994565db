/*
 * Parses the gateway's JSON reply into three fields, and also serves as the result holder that
 * HttpHelper fills through the setters when a send fails.
 */
package nc.bs.hr.gy_zsgl.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The gateway's answer: success, rspcod and msgGroup.
 */
public class SmsResponse {
	private boolean success;
	private String rspcod;
	private String msgGroup;

	public static SmsResponse fromJson(String json) {
		JSONObject obj = JSON.parseObject(json);
		SmsResponse response = new SmsResponse();
		// getBooleanValue gives false when "success" is absent or null, so such a reply reads as a
		// failure; a missing rspcod or msgGroup stays null.
		response.setSuccess(obj.getBooleanValue("success"));
		response.setRspcod(obj.getString("rspcod"));
		response.setMsgGroup(obj.getString("msgGroup"));
		return response;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getRspcod() {
		return rspcod;
	}

	public void setRspcod(String rspcod) {
		this.rspcod = rspcod;
	}

	public String getMsgGroup() {
		return msgGroup;
	}

	public void setMsgGroup(String msgGroup) {
		this.msgGroup = msgGroup;
	}
}
