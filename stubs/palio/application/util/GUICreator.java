// Stand-in for the palio.application library's GUICreator: buttons for actions and a bar of buttons.
package palio.application.util;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

import torn.gui.ButtonPane;

public class GUICreator {

	public static JButton createButton(Action action) {
		return new JButton(action);
	}

	/**
	 * Without text the button shows only the action's icon.
	 */
	public static JButton createButton(Action action, boolean withText) {
		JButton button = new JButton(action);
		button.setHideActionText(!withText);
		return button;
	}

	/**
	 * A right-aligned row of the given components with the margin around it and the gap between
	 * them; the vertical layout and the leading component are not supported.
	 */
	public static ButtonPane createButtonBar(int margin, int gap, boolean vertical, Component leading, Object[] buttons) {
		ButtonPane pane = new ButtonPane();
		pane.setLayout(new FlowLayout(FlowLayout.RIGHT, gap, 0));
		pane.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		for (Object button : buttons) pane.add((Component) button);
		return pane;
	}
}
