/*
 * Checks that the undo and redo keys installed on an editor pane act on the pane's current
 * document only: each document keeps its own history across document swaps, and clearing a
 * document's history leaves nothing for ctrl Z to undo.
 */
package solvitix.editor.features;

import static org.junit.Assert.assertEquals;

import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class UndoRedoFeatureTest {
	private final JEditorPane editor = new JEditorPane();

	private void press(String key) {
		// Runs the action bound to the key in the pane's focused input map with a null event, so
		// the bound action must not read its event; a key without a binding fails here with a
		// NullPointerException.
		editor.getActionMap().get(editor.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
	}

	@Test
	public void eachDocumentKeepsItsOwnHistoryUntilCleared() throws Exception {
		UndoRedoFeature.install(editor);
		Document first = editor.getDocument();
		first.insertString(0, "a", null);
		first.insertString(1, "b", null);
		// Each insertString is a separate edit, so one undo removes only "b".
		press("ctrl Z");
		assertEquals("a", editor.getText());
		press("ctrl Y");
		assertEquals("ab", editor.getText());

		editor.setDocument(new PlainDocument());
		editor.getDocument().insertString(0, "x", null);
		press("ctrl Z");
		press("ctrl Z");
		assertEquals("", editor.getText());
		assertEquals("ab", first.getText(0, first.getLength()));

		editor.setDocument(first);
		UndoRedoFeature.clear(first);
		press("ctrl Z");
		// "ab" was restored by the redo, yet after clear there is no edit left to undo.
		assertEquals("ab", editor.getText());
	}
}
