// Stand-in for the host: the payroll node's detail editor.
package nc.ui.wa.paydata.view;

import javax.swing.JPanel;

public class PaydataInfoEditor extends JPanel {
	private static final long serialVersionUID = 1L;
}
