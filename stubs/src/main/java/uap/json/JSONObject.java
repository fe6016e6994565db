// Stand-in for the host: its JSON object, here org.json's.
package uap.json;

public class JSONObject extends org.json.JSONObject {
}
