// Stand-in for the torn.util library's ResourceManager: icons from the class path.
package torn.util;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceManager {

	/**
	 * An absent image gives a blank 16x16 icon.
	 */
	public static Icon getIcon(String name) {
		URL url = ResourceManager.class.getResource("/" + name);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
