// Stand-in for the torn.util library's ResourceManager: icons from the class path.
package torn.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceManager {

	/**
	 * An absent image gives a blank 16x16 placeholder: an empty grey frame.
	 */
	public static Icon getIcon(String name) {
		URL url = ResourceManager.class.getResource("/" + name);
		if (url != null) {
			return new ImageIcon(url);
		}
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(Color.gray);
		graphics.drawRect(1, 1, 13, 13);
		return new ImageIcon(image);
	}
}
