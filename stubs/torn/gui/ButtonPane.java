// Stand-in for the torn.gui library's ButtonPane: the panel holding a row of buttons.
package torn.gui;

import javax.swing.JPanel;

public class ButtonPane extends JPanel {
}
