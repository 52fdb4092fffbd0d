/*
 * Exercises the completion pieces on plain documents: finding the word before the caret, expanding
 * a completion in place, keyboard navigation of the completion pane, and parameter hints for an
 * open module call. Expansion results are checked both as final text and as the order and offsets
 * of the document edits.
 */
package solvitix.editor.features.completion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.Test;

import solvitix.modules.ModuleRegistry;

import torn.omea.framework.core.OmeaContext;

public class CompletionTest {
	private static Document document(String text) throws BadLocationException {
		Document document = new PlainDocument();
		document.insertString(0, text, null);
		return document;
	}

	private static String wordBehind(String text) throws BadLocationException {
		// The appended " rest" puts a space and more text after the caret at text.length(), so the
		// word must be found by looking backwards only.
		return new TextSelectionFinder(document(text + " rest"), text.length()).getSelectionText();
	}

	@Test
	public void findsTheWordBehindTheCaret() throws Exception {
		assertEquals("abcdefghijklmnopqrstuvwxy", wordBehind("x = abcdefghijklmnopqrstuvwxy"));
		// The expected results show that "|" and "-" count as word characters, while "(" ends the
		// word; a caret right after a space gives null.
		assertEquals("a|b-c", wordBehind("f(a|b-c"));
		assertNull(wordBehind("f(a, "));
	}

	private static String expand(String text, String replaceWith) throws BadLocationException {
		final Document document = document(text);
		final StringBuilder edits = new StringBuilder();
		// Records every insert as "+offset" and every removal as "-offset", in the order the
		// document reports them.
		document.addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				edits.append("+" + e.getOffset());
			}

			public void removeUpdate(DocumentEvent e) {
				edits.append("-" + e.getOffset());
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		new DefaultExpansionOpportunity(document, 2, 2, replaceWith, replaceWith).expand();
		return document.getText(0, document.getLength()) + " " + edits;
	}

	@Test
	public void expansionAppendsToAMatchingPrefixAndReplacesAnother() throws Exception {
		// "fo" is a prefix of "foobar", so only "obar" is inserted after it at offset 4; "FO" does
		// not match by case, so it is removed at offset 2 and the whole word is inserted there.
		assertEquals("a foobar +4", expand("a fo", "foobar"));
		assertEquals("a foobar -2+2", expand("a FO", "foobar"));
	}

	@Test
	public void paneWrapsAndJumpsTenItems() {
		DefaultCodeCompletionPane pane = new DefaultCodeCompletionPane(null, true, null);
		List<ExpansionOpportunity> items = new ArrayList<ExpansionOpportunity>();
		for (int i = 0; i < 25; i++) {
			// The items have no document because this test only moves the selection and never
			// expands them.
			items.add(new DefaultExpansionOpportunity(null, 0, 0, "w" + i, "w" + i));
		}
		pane.setContent("w", items);
		// Traced with 25 items and the first preselected: Up wraps from 0 to 24, Down wraps back
		// to 0, two fast moves go to 10 and 20, and a third stops at the last index 24 instead of
		// wrapping; three fast moves up give 14, 4 and then 0.
		pane.moveSelectionUp();
		assertEquals(24, pane.list.getSelectedIndex());
		pane.moveSelectionDown();
		pane.fastMoveSelectionDown();
		pane.fastMoveSelectionDown();
		assertEquals(20, pane.list.getSelectedIndex());
		pane.fastMoveSelectionDown();
		assertEquals(24, pane.list.getSelectedIndex());
		pane.fastMoveSelectionUp();
		pane.fastMoveSelectionUp();
		pane.fastMoveSelectionUp();
		assertEquals(0, pane.list.getSelectedIndex());

		// with no description nothing is preselected, and Up wraps to the last item
		pane = new DefaultCodeCompletionPane(null, false, null);
		pane.setContent("w", items);
		pane.moveSelectionUp();
		assertEquals(24, pane.list.getSelectedIndex());
	}

	@Test
	public void parameterHintsNameTheParametersOfTheOpenCall() throws Exception {
		// The hints are taken from a manager built on a text area it never uses here; every query
		// below passes its own document and offset.
		ExpansionManager hints = new ParameterCompletionManager(new JTextArea(),
				new ModuleRegistry(new OmeaContext(new File("stubs/portal.txt")))).getExpansionManager();
		// The caret ends inside the still open $text.upper( call, after its closed inner substring
		// call, with "v" typed as the start of the second argument.
		String call = "<p>$text.upper($text.substring(a, 1), v";
		Document document = document(call + "\n$mail.send(");
		ExpansionInfo info = hints.getExpansionInfo(document, call.length());
		assertEquals("$text.upper(value)", info.getDescription());
		info.getOpportunities().get(0).expand();
		// Reading call.length() + 4 characters covers the call and the inserted "alue" only,
		// leaving out the "\n$mail.send(" that follows.
		assertEquals(call + "alue", document.getText(0, call.length() + 4));
		// No hint is expected right after "$mail.send(" at the end of the document, nor at offset
		// 3, where no call is open yet.
		assertNull(hints.getExpansionInfo(document, document.getLength()));
		assertNull(hints.getExpansionInfo(document, 3));
	}
}
