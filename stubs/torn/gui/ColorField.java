// Stand-in for the torn.gui library's ColorField: a swatch of its colour; a click opens a colour chooser.
package torn.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

public class ColorField extends JButton implements AbstractControl {

	public ColorField() {
		setPreferredSize(new Dimension(32, 16));
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color color = JColorChooser.showDialog(ColorField.this, null, getBackground());
				if (color != null) setBackground(color);
			}
		});
	}

	public Object getValue() {
		return getBackground();
	}

	public void setValue(Object value) {
		setBackground((Color) value);
	}
}
