/*
 * Carries one list of Data items, set and read through its accessors.
 */
package nc.dz.json;

import java.util.List;

//返回数据的结果部分
public class Result {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

}
