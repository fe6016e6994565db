// Stand-in for the host: the fields a reference's fuzzy search looks in.
package nc.ui.bd.ref;

public class RefSearchFieldSetting {
	private String[] curSearchFields;

	public RefSearchFieldSetting(String[] curSearchFields) {
		this.curSearchFields = curSearchFields;
	}

	public String[] getCurSearchFields() {
		return curSearchFields;
	}
}
