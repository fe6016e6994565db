// Stand-in for the host: a client app model holding one selected object.
package nc.ui.uif2.model;

public abstract class AbstractAppModel extends AbstractUIAppModel {
	private Object selectedData;

	public Object getSelectedData() {
		return selectedData;
	}

	public void setSelectedData(Object selectedData) {
		this.selectedData = selectedData;
		fireEvent(new AppEvent("SELECTION_CHANGED", this));
	}

	public void directlyUpdate(Object obj) {
		setSelectedData(obj);
	}
}
