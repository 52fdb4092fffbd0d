/*
 * Drives the designer window against the portal stub file. Before each test a visible Designer is
 * built on the event thread and its editor pane is found; after each test the window is disposed.
 * Helpers search component trees depth-first, select the last page under the first site node, run
 * the editor's key bindings directly and read the selection of a visible part window. The tests
 * cover the starting tree, saving and reverting, word completion, and F3 showing the call under
 * the caret in its part window.
 */
package solvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import solvitix.parts.ImageInfo;
import solvitix.parts.SelectFunctionFrame;
import solvitix.parts.SelectMediaFrame;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaContext;

public class DesignerTest {
	private OmeaContext context;
	private Designer designer;
	private JEditorPane editor;

	@Before
	public void openDesigner() throws Exception {
		context = new OmeaContext(new File("stubs/portal.txt"));
		// invokeAndWait makes sure the window and its editor exist before the test body runs, and
		// keeps Swing construction on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				designer = new Designer(context);
				designer.setVisible(true);
				editor = find(designer, JEditorPane.class);
			}
		});
	}

	@After
	public void closeDesigner() {
		designer.dispose();
	}

	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			// Depth-first: a matching component wins over its own children, and the first match in
			// component order is returned; null when there is none.
			T found = type.isInstance(component) ? type.cast(component) : component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void openHome() {
		// Takes the root's first child as the site and that site's last child as the page these
		// tests edit.
		DefaultMutableTreeNode site = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) designer.navigator.getModel().getRoot()).getFirstChild();
		designer.navigator.setSelectionPath(new TreePath(((DefaultMutableTreeNode) site.getLastChild()).getPath()));
	}

	private void press(String key) {
		Object binding = editor.getInputMap().get(KeyStroke.getKeyStroke(key));
		// Looks up the action bound to the keystroke in the editor's own maps and runs it
		// directly, without posting real key events.
		editor.getActionMap().get(binding).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
	}

	private static Object selectedIn(Class<? extends Frame> type) {
		for (Frame frame : Frame.getFrames()) {
			if (type.isInstance(frame) && frame.isVisible()) {
				// The window is disposed after reading, so a later call for the same type finds
				// the next window, not this one.
				Object selected = find(frame, JList.class).getSelectedValue();
				frame.dispose();
				return selected;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void startShowsTheTopTypesOfThePortal() throws Exception {
		Designer.main(new String[] {"stubs/portal.txt"});
		// Waits until the events queued so far have run, such as window setup that main may have
		// queued.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof Designer && frame != designer && frame.isVisible()) {
				Object root = ((Designer) frame).navigator.getModel().getRoot();
				assertEquals("[Site, Shop]", Collections.list(((DefaultMutableTreeNode) root).children()).toString());
				frame.dispose();
				return;
			}
		}
		throw new AssertionError("no main window");
	}

	@Test
	public void editsAreSavedToTheServerAndReverted() throws Exception {
		openHome();
		assertTrue(editor.isEditable());
		assertTrue(editor.getText().startsWith("<html>"));
		editor.setCaretPosition(0);
		editor.replaceSelection("<!-- saved -->");
		designer.editor.save();
		String saved = editor.getText();
		// The saved text has to appear as the content of row key 1 in the tags pool on the server
		// context.
		assertEquals(saved, context.get(PalioMetaData.getInstance().getPool("tags").getObjectId(1L)).getAttribute("content"));
		editor.replaceSelection("lost");
		designer.editor.revert();
		assertEquals(saved, editor.getText());
	}

	@Test
	public void ctrlSpaceCompletesAWordOfTheDocument() throws Exception {
		openHome();
		editor.setCaretPosition(editor.getDocument().getLength());
		editor.replaceSelection(" wel");
		// off the event thread the caret does not follow the insertion by itself
		editor.setCaretPosition(editor.getDocument().getLength());
		press("ctrl SPACE");
		press("ENTER");
		assertTrue(editor.getText().endsWith(" welcome"));
	}

	@Test
	public void f3ShowsTheCallAtTheCaretInItsPartWindow() throws Exception {
		openHome();
		editor.setCaretPosition(editor.getText().indexOf("0, 4"));
		press("F3");
		assertEquals("text.substring(value, begin, end)", selectedIn(SelectFunctionFrame.class).toString());
		editor.setCaretPosition(0);
		editor.replaceSelection("<img src=\"$media.url(\"logo\")\" border=\"0\"/>");
		editor.setCaretPosition(editor.getText().indexOf("logo"));
		press("F3");
		assertEquals(2, ((ImageInfo) selectedIn(SelectMediaFrame.class)).rowId);
		// a comma inside a string or an inner call does not split the outer call's arguments
		editor.setCaretPosition(0);
		editor.replaceSelection("$text.upper($text.substring(\"a,b\", 0))");
		editor.setCaretPosition(1);
		press("F3");
		assertEquals("text.upper(value)", selectedIn(SelectFunctionFrame.class).toString());
	}
}
