// Stand-in for the palio.application library's CommonUIManager: the flat look of tool bar buttons.
package palio.application.gui;

import java.awt.Insets;

import javax.swing.AbstractButton;

public class CommonUIManager {

	public static ComponentStyle getToolBarButtonStyle() {
		return new ComponentStyle();
	}

	public static class ComponentStyle {
		public void setupComponent(AbstractButton button) {
			button.setFocusable(false);
			button.setBorderPainted(false);
			button.setMargin(new Insets(1, 1, 1, 1));
		}
	}
}
