// Stand-in for the palio application library's Utils: file contents, struts, document text, Escape closing.
package palio.application.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Properties;
import java.util.Scanner;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class Utils {
	public static String getFileContentAsString(URL url) {
		if (url == null) {
			return "";
		}
		try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			scanner.useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			return "";
		}
	}

	public static Properties getFileContentAsProperties(URL url) {
		Properties properties = new Properties();
		try {
			properties.load(new StringReader(getFileContentAsString(url)));
		} catch (IOException e) {
		}
		return properties;
	}

	public static Component createRigidVerticalStrut(int height) {
		return Box.createRigidArea(new Dimension(0, height));
	}

	public static Component createRigidHorizontalStrut(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}

	public static void setText(Document document, String text) {
		try {
			document.remove(0, document.getLength());
			document.insertString(0, text, null);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void closeOnEscapeStroke(final JFrame frame) {
		frame.getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
