/*
 * Holds the fields of one template SMS, filled one by one through the setters, and renders them as
 * the JSON body that HttpHelper sends. toJsonString writes eight of the ten fields; secretKey and
 * macparams never reach the body and are read only through their getters.
 */
package nc.bs.hr.gy_zsgl.plugin;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * A template SMS for the gateway. The secret key and macparams only enter the MAC and are not sent.
 */
public class SmsRequest {
	private String ecName;
	private String apId;
	private String secretKey;
	private String templateId;
	private String mobiles;
	private List<String> params;
	private String macparams;
	private String sign;
	private String addSerial;
	private String mac;

	/**
	 * The JSON the gateway takes, fields in this order, params as a JSON array.
	 */
	public String toJsonString() {
		// Passing true makes fastjson keep insertion order, so the keys come out in the order of
		// the puts below and not in hash order.
		JSONObject json = new JSONObject(true);
		json.put("ecName", ecName);
		json.put("apId", apId);
		json.put("templateId", templateId);
		json.put("mobiles", mobiles);
		// The list goes out as a JSON array of strings; fastjson by default skips map entries
		// whose value is null, so an unset field or list is left out of the body.
		json.put("params", params);
		json.put("sign", sign);
		json.put("addSerial", addSerial);
		// mac is copied as it was set, since nothing in this class computes it, so a caller must
		// set it before calling toJsonString.
		json.put("mac", mac);
		return json.toJSONString();
	}

	public String getEcName() {
		return ecName;
	}

	public void setEcName(String ecName) {
		this.ecName = ecName;
	}

	public String getApId() {
		return apId;
	}

	public void setApId(String apId) {
		this.apId = apId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getMobiles() {
		return mobiles;
	}

	public void setMobiles(String mobiles) {
		this.mobiles = mobiles;
	}

	public List<String> getParams() {
		return params;
	}

	public void setParams(List<String> params) {
		this.params = params;
	}

	public String getMacparams() {
		return macparams;
	}

	public void setMacparams(String macparams) {
		this.macparams = macparams;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAddSerial() {
		return addSerial;
	}

	public void setAddSerial(String addSerial) {
		this.addSerial = addSerial;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
