package solvitix.customize;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import solvitix.util.Language;

import torn.gui.AbstractControl;

/**
 * A list of tag names shown on a button; the button opens a dialog editing the names one per line.
 */
public class StringListPopupControl implements AbstractControl {
	private final JButton pane = new JButton();
	/**
	 * The current names. The button text is rebuilt from the list on every setValue.
	 */
	private List<String> list;

	public StringListPopupControl() {
		// Starts with an empty list so the button text and the dialog always have a list to join.
		setValue(new ArrayList<String>());
		pane.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTextArea text = new JTextArea(String.join("\n", list), 10, 20);
				if (JOptionPane.showConfirmDialog(pane, new JScrollPane(text), Language.getText("prefs.gui.features.text-block-collapsing-tags"),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
					List<String> names = new ArrayList<String>();
					// Blank lines are dropped, and spaces around a name.
					for (String line : text.getText().split("\n")) {
						if (line.trim().length() > 0) names.add(line.trim());
					}
					// A new list replaces the old one. Cancel leaves the value untouched.
					setValue(names);
				}
			}
		});
	}

	public Component getPane() {
		return pane;
	}

	public Object getValue() {
		return list;
	}

	public void setValue(Object value) {
		list = (List<String>) value;
		// For ["a", "b"] the button reads "a, b ..."; for an empty list it reads " ...".
		pane.setText(String.join(", ", list) + " ...");
	}
}
