// Stand-in for the palio.application library's Messages: message dialogs.
package palio.application.util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Messages {

	public static void showInfoMessage(Component parent, String text) {
		JOptionPane.showMessageDialog(parent, text);
	}
}
