// Stand-in for the palio.application library's FormUtils: a required file path field with a save dialog.
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import torn.gui.AbstractControl;
import torn.gui.form.StandardForm;

public class FormUtils {

	/**
	 * The pattern has the form "*.ext"; an empty field has the value null.
	 */
	public static void addSaveFileField(StandardForm form, String name, String description, final String title, final String pattern) {
		final JTextField path = new JTextField(24);
		JButton browse = new JButton("...");
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle(title);
				chooser.setFileFilter(new FileNameExtensionFilter(pattern, pattern.substring(pattern.lastIndexOf('.') + 1)));
				if (chooser.showSaveDialog(path) == JFileChooser.APPROVE_OPTION) path.setText(chooser.getSelectedFile().getPath());
			}
		});
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(path);
		pane.add(browse, BorderLayout.EAST);
		form.addField(name, description, pane, new AbstractControl() {
			public Object getValue() {
				return path.getText().length() > 0 ? path.getText() : null;
			}

			public void setValue(Object value) {
				path.setText((String) value);
			}
		}, true);
	}
}
