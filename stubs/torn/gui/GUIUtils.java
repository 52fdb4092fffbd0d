// Stand-in for the torn.gui library's GUIUtils: placing windows and building boxes.
package torn.gui;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class GUIUtils {

	public static void centerOnScreen(Window window) {
		window.setLocationRelativeTo(null);
	}

	/**
	 * Corners: bit 1 set is the right side, bit 2 set the bottom (0 top left, 2 bottom left).
	 */
	public static void toScreenCorner(Window window, int corner) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		window.setLocation((corner & 1) == 0 ? screen.x : screen.x + screen.width - window.getWidth(),
			(corner & 2) == 0 ? screen.y : screen.y + screen.height - window.getHeight());
	}

	public static JComponent center(Component component) {
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		box.add(component);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	public static JPanel createVerticalPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		return panel;
	}

	public static JComponent createBox(int axis, int gap, Component[] components) {
		Box box = new Box(axis);
		for (int i = 0; i < components.length; i++) {
			if (i > 0) box.add(axis == BoxLayout.X_AXIS ? Box.createHorizontalStrut(gap) : Box.createVerticalStrut(gap));
			box.add(components[i]);
		}
		return box;
	}
}
