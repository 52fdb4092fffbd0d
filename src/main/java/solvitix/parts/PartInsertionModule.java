/*
 * Opens a selection window for one kind of part and inserts the chosen item's text into the target
 * editor. The window is created lazily on the first showing and then reused, and prepareWindow
 * runs before every showing. itemSelected, the SelectionFrame callback, converts the item through
 * the subclass's toString and inserts nothing when the module is read-only or the conversion gives
 * null.
 */
package solvitix.parts;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import solvitix.project.Session;

import palio.application.gui.SelectionFrame;

/**
 * The action opening a part's selection window; the part chosen there goes into the target editor.
 */
public abstract class PartInsertionModule extends AbstractAction implements SelectionFrame.SelectionDelegate {
	protected final Session context;
	protected final TextInsertable targetEditor;
	protected final boolean readOnly;
	protected Window window;

	public PartInsertionModule(String name, Session context, TextInsertable targetEditor, boolean readOnly) {
		super(name);
		this.context = context;
		this.targetEditor = targetEditor;
		this.readOnly = readOnly;
	}

	public void actionPerformed(ActionEvent e) {
		showWindow();
	}

	public void showWindow() {
		if(window == null) window = createWindow();
		prepareWindow(window);
		window.setVisible(true);
		window.toFront();
	}

	public void itemSelected(Object item) {
		if(readOnly) return;
		String text = toString(item);
		if(text != null) targetEditor.insertText(text);
	}

	protected abstract String toString(Object item);

	protected abstract Window createWindow();

	protected abstract void prepareWindow(Window window);
}
