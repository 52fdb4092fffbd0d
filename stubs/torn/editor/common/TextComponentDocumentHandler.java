// Stand-in for the torn editor library's TextComponentDocumentHandler: a document listener that follows its text component's document.
package torn.editor.common;

import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public abstract class TextComponentDocumentHandler implements DocumentListener {
	public void install(JTextComponent component) {
		component.getDocument().addDocumentListener(this);
		component.addPropertyChangeListener("document", e -> {
			((Document) e.getOldValue()).removeDocumentListener(this);
			((Document) e.getNewValue()).addDocumentListener(this);
			documentChanged();
		});
	}

	/** The component shows another document. */
	public abstract void documentChanged();
}
