// Stand-in for the host: a report panel.
package nc.ui.pub.report;

import javax.swing.JPanel;

public class ReportBaseClass extends JPanel {
	private static final long serialVersionUID = 1L;
}
