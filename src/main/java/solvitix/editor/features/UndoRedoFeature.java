/*
 * Binds Ctrl+Z and Ctrl+Y to the UndoManager of whatever document the component currently shows.
 * The manager is created lazily, stored as a document property keyed by UndoManager.class, and
 * registered as the document's undoable-edit listener, so any component showing that document
 * shares its history.
 */
package solvitix.editor.features;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Undo (Ctrl+Z) and redo (Ctrl+Y) in a text component; each document keeps its own history,
 * recorded from the first time a component with this feature shows it.
 */
public class UndoRedoFeature {
	public static void install(final JTextComponent component) {
		bind(component, "ctrl Z", false);
		bind(component, "ctrl Y", true);
		getUndoManager(component.getDocument());
		// Each document swapped in gets its manager at once, so its edits are recorded from that
		// moment.
		component.addPropertyChangeListener("document", e -> getUndoManager((Document) e.getNewValue()));
	}

	public static void clear(Document document) {
		getUndoManager(document).discardAllEdits();
	}

	private static UndoManager getUndoManager(Document document) {
		UndoManager manager = (UndoManager) document.getProperty(UndoManager.class);
		if (manager == null) {
			manager = new UndoManager();
			// The property marks the document as done, so a second lookup never adds a second
			// listener.
			document.putProperty(UndoManager.class, manager);
			document.addUndoableEditListener(manager);
		}
		return manager;
	}

	private static void bind(final JTextComponent component, String key, final boolean redo) {
		component.getInputMap().put(KeyStroke.getKeyStroke(key), key);
		component.getActionMap().put(key, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				UndoManager manager = getUndoManager(component.getDocument());
				// The canRedo and canUndo checks keep the manager from throwing when the history
				// is empty.
				if (redo && manager.canRedo()) {
					manager.redo();
				} else if (!redo && manager.canUndo()) {
					manager.undo();
				}
			}
		});
	}
}
