package solvitix.customize;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that a box layout may widen but never makes taller than its preferred height.
 */
public class LimitHeightPanel extends JPanel {

	public LimitHeightPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * The width stays the layout's maximum and the height is capped at the preferred height, so a
	 * vertical box layout never stretches the panel.
	 */
	public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width, getPreferredSize().height);
	}
}
