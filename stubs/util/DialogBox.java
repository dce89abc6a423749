/*
 * Stand-in for util.DialogBox of the outside signing toolkit, which no registry serves: only the
 * members that PDFSigner calls, written from their use there.
 */
package util;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class DialogBox {

	/**
	 * Asks for a password under the given message. Returns what was typed, or null on Cancel. A
	 * repeated ask (firstAsk false) shows the warning icon.
	 */
	public static char[] askPassword(Component parent, String message, boolean firstAsk) {
		JPasswordField field = new JPasswordField(20);
		int answer = JOptionPane.showConfirmDialog(parent, new Object[] { message, field },
				"Password", JOptionPane.OK_CANCEL_OPTION,
				firstAsk ? JOptionPane.QUESTION_MESSAGE : JOptionPane.WARNING_MESSAGE);
		return answer == JOptionPane.OK_OPTION ? field.getPassword() : null;
	}

	public static void showWarningBox(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	public static void showMessageBox(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Message", JOptionPane.INFORMATION_MESSAGE);
	}
}
