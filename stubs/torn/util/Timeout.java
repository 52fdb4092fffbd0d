// Stand-in for the torn.util library's Timeout: runs a task once, the given time after its last start.
package torn.util;

import javax.swing.Timer;

public class Timeout {
	private final Timer timer;

	public Timeout(int millis, Runnable task) {
		timer = new Timer(millis, e -> task.run());
		timer.setRepeats(false);
	}

	public void start() {
		timer.restart();
	}

	public void stop() {
		timer.stop();
	}
}
