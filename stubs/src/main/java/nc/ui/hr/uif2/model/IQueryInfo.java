// Stand-in for the host: a data manager that tells how many rows its last query found.
package nc.ui.hr.uif2.model;

public interface IQueryInfo {
	int getQueryDataCount();
}
