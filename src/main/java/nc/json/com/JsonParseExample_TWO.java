/*
 * Parses a fixed JSON text with org.json and prints two string fields. Both hold empty strings, so
 * each printed line ends right after its label, and getString would throw JSONException if a key
 * were absent.
 */
package nc.json.com;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseExample_TWO {
    public static void main(String[] args) throws JSONException {
        String jsonString = "{\"pickDate\": \"\", \"proNo\": \"\"}";
        // 将 JSON 字符串转换为 JSONObject
        JSONObject jsonObject = new JSONObject(jsonString);
        // 获取字段值
        String pickDate = jsonObject.getString("pickDate");
        String proNo = jsonObject.getString("proNo");
        // 打印结果
        System.out.println("pickDate: " + pickDate);
        System.out.println("proNo: " + proNo);
    }
}
