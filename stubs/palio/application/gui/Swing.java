// Stand-in for the palio.application library's Swing: a tool bar built from actions, components and "-" separators.
package palio.application.gui;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

import palio.application.util.GUICreator;

public class Swing {

	public static JToolBar toolBar(boolean floatable, Object[] elements) {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(floatable);
		for (Object element : elements) {
			if (element instanceof Action) {
				JButton button = GUICreator.createButton((Action) element, false);
				toolBar.add(button);
				CommonUIManager.getToolBarButtonStyle().setupComponent(button);
			} else if (element instanceof Component) {
				toolBar.add((Component) element);
			} else if (element.equals("-")) {
				toolBar.addSeparator();
			} else {
				throw new IllegalArgumentException("Bad data used to create tool bar");
			}
		}
		return toolBar;
	}
}
