/*
 * Builds a nested response by hand with org.json and pretty-prints it with four-space indentation.
 * The root holds result, status, error and message. result.data is a one-element array, and its
 * item carries a one-element entry array.
 */
package nc.json.com;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonExample {
    public static void main(String[] args) throws JSONException {
        // 根对象
        JSONObject root = new JSONObject();
// 结果对象
        JSONObject result = new JSONObject();
// data 数组
        JSONArray data = new JSONArray();
// data 中的第一个元素
        JSONObject dataItem = new JSONObject();
        dataItem.put("proNo", "6");
        dataItem.put("bi1INo", "46-Cxx-07");
        dataItem.put("smanager", "6");
        dataItem.put("pickDate", "46-Cxx-07");

// entry 数组
        JSONArray entryArray = new JSONArray();
// entry 中的第一个元素
        JSONObject entryItem = new JSONObject();
        entryItem.put("matNum", "1");
        // Empty strings are stored as real values, so these keys appear in the output with ""
        // rather than being left out.
        entryItem.put("matName", "");
        entryItem.put("matModel", "");
        entryItem.put("qty", "");
        entryItem.put("guistOty", "");
        entryItem.put("quistDate", "");
        entryItem.put("sourceBi11", "");

        entryArray.put(entryItem);
        dataItem.put("entry", entryArray);
        data.put(dataItem);
        result.put("data", data);
        // Key order in the printed text follows JSONObject's unordered map, not the order of these
        // put calls.
        root.put("result", result);
        root.put("status", "成功");
        root.put("error", "");
        root.put("message", "");
// 打印 JSON 对象
        System.out.println(root.toString(4));
    }
}
