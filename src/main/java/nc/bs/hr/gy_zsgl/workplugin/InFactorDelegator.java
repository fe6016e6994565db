/*
 * Reads attributereference.txt from this class's package directory, parses it as one JSON object,
 * and returns its top-level entries as a string map. Nested values become their JSON text through
 * toString.
 */
package nc.bs.hr.gy_zsgl.workplugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class InFactorDelegator {

	/**
	 * 读取配置文件中的映射数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public Map<String, String> initDataBase() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject defdata;

		 
			defdata = JSONObject.fromObject(getDeftData());
			for (Object key : defdata.keySet()) {
				// Keys are cast to String and each value is stored as its toString text.
				map.put((String) key, defdata.get(key).toString());
			}
		
		return map;
	}

	private String getDeftData() throws Exception {
		try {
			// Expects attributereference.txt in this class's package directory, joined with the
			// platform's file separator. It resolves only when classes load from a plain directory.
			String file = InFactorDelegator.class
					.getResource("").getFile();
			// Prints the resolved directory path to standard output each time the file is read.
			System.out.println(file);
			File deffile = new File(file + File.separator
					+ "attributereference.txt");
			// A missing file surfaces as a plain Exception, not FileNotFoundException.
			if (!deffile.exists()) {
				throw new Exception("配置文件不存在！");
			}
			FileInputStream filedata = new FileInputStream(deffile);
			// No charset is given, so the file is decoded with the platform's default encoding.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					filedata));
			StringBuffer jsonStr = new StringBuffer();
			try {
				String line = "";
				while ((line = reader.readLine()) != null) {
					// Lines are joined with no separator, so a JSON string value split across
					// lines loses its line break.
					jsonStr.append(line);
				}
			} finally {
				reader.close();
			}

			if (jsonStr != null) {
				return jsonStr.toString();
			}
			return "";
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}
}
