// Stand-in for the palio.application library's CommonFrame: the application's frame, closed by close().
package palio.application.gui;

import javax.swing.JFrame;

public class CommonFrame extends JFrame {

	public CommonFrame(String title) {
		super(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void close() {
		dispose();
	}
}
