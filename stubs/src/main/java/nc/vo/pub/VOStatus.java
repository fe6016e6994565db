// Stand-in for the host: the edit states of a value object.
package nc.vo.pub;

public interface VOStatus {
	int UNCHANGED = 0;
	int UPDATED = 1;
	int NEW = 2;
	int DELETED = 3;
}
