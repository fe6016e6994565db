/*
 * Holds parsed JSON data as plain properties: four strings and a list of Entry rows.
 */
package nc.dz.json;

import java.util.List;

//用于保存解析后的Json数据
public class Data {
	/**
	 * setEntry stores the given list itself, so later changes to that list show through getEntry.
	 */
	private List<Entry> entry;
	private String      bi1INo;
	private String      smanager;
	private String      proNo;
	private String      pickDate;

	public List<Entry> getEntry() {
		return entry;
	}

	public void setEntry(List<Entry> entry) {
		this.entry = entry;
	}

	public String getBi1INo() {
		return bi1INo;
	}

	public void setBi1INo(String bi1INo) {
		this.bi1INo = bi1INo;
	}

	public String getSmanager() {
		return smanager;
	}

	public void setSmanager(String smanager) {
		this.smanager = smanager;
	}

	public String getProNo() {
		return proNo;
	}

	public void setProNo(String proNo) {
		this.proNo = proNo;
	}

	public String getPickDate() {
		return pickDate;
	}

	public void setPickDate(String pickDate) {
		this.pickDate = pickDate;
	}

}
