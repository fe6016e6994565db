// Stand-in for the host: the client's text resources; the @res texts the files give, the id for any other.
package nc.hr.utils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ResHelper {
	private static final Map<String, String> TEXTS = new HashMap<String, String>();
	static {
		String[] t = { "UC000-0000129", "部门人员", "UC000-0004064", "所有部门", "06001pub0041", "是", "06001pub0042", "否",
				"06001ref0004", "组织机构人员", "06001ref0005", "身份证", "06001ref0006", "其他", "2psndoc-000026", "外籍人身份证",
				"2psndoc-000027", "户口薄", "2psndoc-000028", "军人证", "2psndoc-000029", "武警证", "2psndoc-000030", "护照",
				"2psndoc-000031", "港澳居民来往内地通行证", "06001uif20045", "未查询到数据", "06001uif20046", "共查询到{0}条数据",
				"06001uif20010", "{0}成功", "UC000-0000147", "编码", "UC000-0001403", "名称",
				"06007psn0311", "工号", "06007psn0229", "证件类型", "06007psn0308", "证件编号", "UC000-0001653", "职务",
				"16007psn0005", "任职" };
		for (int i = 0; i < t.length; i += 2)
			TEXTS.put(t[i], t[i + 1]);
	}

	/**
	 * The module argument is ignored here; the host looks the id up in that module's resources for
	 * the current language.
	 */
	public static String getString(String module, String id) {
		String text = TEXTS.get(id);
		return text == null ? id : text;
	}

	public static String getString(String module, String id, String[] params) {
		return MessageFormat.format(getString(module, id), (Object[]) params);
	}
}
