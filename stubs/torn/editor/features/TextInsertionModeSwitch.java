// Stand-in for the torn editor library's TextInsertionModeSwitch: the Insert key toggles overwriting in a text component.
package torn.editor.features;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

public class TextInsertionModeSwitch {
	private final JLabel label = new JLabel("INS", JLabel.CENTER);
	private boolean overwrite;

	public TextInsertionModeSwitch(final JTextComponent component) {
		component.getInputMap().put(KeyStroke.getKeyStroke("INSERT"), "toggle-overwrite");
		component.getActionMap().put("toggle-overwrite", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				overwrite = !overwrite;
				label.setText(overwrite ? "OVR" : "INS");
			}
		});
		// Before the typed character is inserted, the character it overwrites gets selected, so
		// that the insertion replaces it; a line break is never overwritten.
		component.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				int dot = component.getCaretPosition();
				Element lines = component.getDocument().getDefaultRootElement();
				if (overwrite && component.isEditable() && e.getKeyChar() >= ' ' && e.getKeyChar() != 127
						&& !e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && component.getSelectionStart() == component.getSelectionEnd()
						&& lines.getElement(lines.getElementIndex(dot)).getEndOffset() - 1 > dot) {
					component.moveCaretPosition(dot + 1);
				}
			}
		});
	}

	public JLabel createLabelComponent() {
		return label;
	}
}
