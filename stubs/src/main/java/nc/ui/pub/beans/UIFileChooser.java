// Stand-in for the host: the client's file chooser (a JFileChooser).
package nc.ui.pub.beans;

import javax.swing.JFileChooser;

public class UIFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;
}
