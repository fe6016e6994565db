// Stand-in for the host: a client model over a tree of objects.
package nc.ui.uif2.model;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class HierachicalDataAppModel extends AbstractAppModel {
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	public DefaultMutableTreeNode findNodeByBusinessObject(Object obj) {
		for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (obj.equals(node.getUserObject()))
				return node;
		}
		return null;
	}
}
