// Stand-in for the torn editor library's CaretPositionPane: a label showing the caret's line and column.
package torn.editor.features;

import javax.swing.JLabel;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

public class CaretPositionPane extends JLabel {
	public CaretPositionPane(JTextComponent component) {
		super("1:1", CENTER);
		component.addCaretListener(e -> {
			Element lines = component.getDocument().getDefaultRootElement();
			int line = lines.getElementIndex(e.getDot());
			setText((line + 1) + ":" + (e.getDot() - lines.getElement(line).getStartOffset() + 1));
		});
	}
}
