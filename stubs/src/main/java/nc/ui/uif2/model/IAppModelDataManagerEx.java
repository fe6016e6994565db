// Stand-in for the host: loads a client model's data.
package nc.ui.uif2.model;

public interface IAppModelDataManagerEx {
	void initModelBySqlWhere(String sqlWhere);

	void refresh();
}
