// Stand-in for the host: a client model over a list of bills with one selected row.
package nc.ui.uif2.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.SuperVO;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class BillManageModel extends AbstractAppModel {
	private final List data = new ArrayList();
	private int selectedRow = -1;

	public List getData() {
		return data;
	}

	public void initModel(Object[] objs) {
		data.clear();
		if (objs != null)
			data.addAll(Arrays.asList(objs));
		selectedRow = -1;
		fireEvent(new AppEvent("DATA_CHANGED", this));
	}

	public Object getSelectedData() {
		return selectedRow < 0 || selectedRow >= data.size() ? null : data.get(selectedRow);
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(int row) {
		selectedRow = row;
		fireEvent(new AppEvent("SELECTION_CHANGED", this));
	}

	public void setSelectedData(Object obj) {
		setSelectedRow(indexOf(obj));
	}

	public void directlyAdd(Object obj) {
		data.add(obj);
		selectedRow = data.size() - 1;
		fireEvent(new AppEvent("DATA_CHANGED", this));
	}

	/** Replaces the row holding the same key. */
	public void directlyUpdate(Object obj) {
		int i = indexOf(obj);
		if (i >= 0)
			data.set(i, obj);
		fireEvent(new AppEvent("DATA_CHANGED", this));
	}

	public void directlyDelete(Object obj) throws Exception {
		int i = indexOf(obj);
		if (i >= 0)
			data.remove(i);
		selectedRow = -1;
		fireEvent(new AppEvent("DATA_CHANGED", this));
	}

	private int indexOf(Object obj) {
		for (int i = 0; obj != null && i < data.size(); i++)
			if (key(data.get(i)).equals(key(obj)))
				return i;
		return -1;
	}

	private static Object key(Object o) {
		if (o instanceof AggregatedValueObject)
			o = ((AggregatedValueObject) o).getParentVO();
		Object k = o instanceof SuperVO ? ((SuperVO) o).getPrimaryKey() : null;
		return k == null ? o : k;
	}
}
