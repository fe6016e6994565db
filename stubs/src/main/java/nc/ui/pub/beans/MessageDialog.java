// Stand-in for the host: the client's message dialogs (JOptionPane).
package nc.ui.pub.beans;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageDialog {
	public static final int ID_OK = 1;
	public static final int ID_CANCEL = 2;

	public static void showHintDlg(Component parent, String title, String msg) {
		JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showHintsDlg(Component parent, String title, String msg) {
		showHintDlg(parent, title, msg);
	}

	public static void showErrorDlg(Component parent, String title, String msg) {
		JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public static int showOkCancelDlg(Component parent, String title, String msg) {
		int r = JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.OK_CANCEL_OPTION);
		return r == JOptionPane.OK_OPTION ? ID_OK : ID_CANCEL;
	}
}
