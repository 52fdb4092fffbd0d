package solvitix.editor.features.completion;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import torn.dynamic.MethodInvocation;

/**
 * Ctrl+Space completes the word behind the caret with the words of the document. Its static
 * members hold what the parameter completion shares with it.
 */
public class CodeCompletionManager extends CompletionManager {
	/**
	 * Keys are bound after super so the manager's text component is set.
	 */
	public CodeCompletionManager(JTextComponent textComponent) {
		super(textComponent, new DefaultExpansionManager());
		bindKeys(this, KeyStroke.getKeyStroke("ctrl SPACE"));
	}

	protected void activate(int location) {
		show(this, getExpansionInfo(location));
	}

	protected CodeCompletionPane createCodeCompletionPane() {
		return new DefaultCodeCompletionPane(this, true, new Dimension(400, 300));
	}

	protected void preparePopup(Rectangle textPosition) {
		placePopup(this, textPosition);
	}

	/**
	 * The activation key activates the manager; while its popup shows, Up, Down, Page Up, Page
	 * Down and Enter act on the pane and Escape closes it.
	 */
	static void bindKeys(CompletionManager manager, KeyStroke activation) {
		// The pane must exist before the bindings that invoke its methods.
		manager.codeCompletionPane = manager.createCodeCompletionPane();
		manager.overrideAction(activation, new MethodInvocation(manager, "activate"), false);
		manager.overrideAction(ESCAPE, new MethodInvocation(manager, "deactivate"), true);
		String[] bindings = { "UP", "moveSelectionUp", "DOWN", "moveSelectionDown", "PAGE_UP", "fastMoveSelectionUp",
				"PAGE_DOWN", "fastMoveSelectionDown", "ENTER", "acceptSelectedItem" };
		for (int i = 0; i < bindings.length; i += 2) {
			// Invoked by name, so the pane needs public methods with exactly these names.
			manager.overrideAction(KeyStroke.getKeyStroke(bindings[i]), new MethodInvocation(manager.codeCompletionPane, bindings[i + 1]), true);
		}
	}

	/** Shows the popup at the start of the expanded text, or closes it when nothing is offered. */
	static void show(CompletionManager manager, ExpansionInfo info) {
		if (info == null) {
			manager.deactivate();
			return;
		}
		try {
			// The popup is anchored at the start of the expanded text, not at the caret.
			manager.showPopup(manager.textComponent.modelToView(info.getStart()), info.getDescription(), info.getOpportunities());
		} catch (BadLocationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Beneath the text, or above it when the screen has more room there and too little beneath. */
	static void placePopup(CompletionManager manager, Rectangle textPosition) {
		Rectangle screen = manager.textComponent.getGraphicsConfiguration().getBounds();
		// With a screen at y 0 and 1080 high and text at y 900 and 16 high, the room beneath is
		// 164.
		int roomBeneath = screen.y + screen.height - textPosition.y - textPosition.height;
		// The popup goes above only if it is taller than the room beneath and more room lies
		// above.
		if (manager.popup.getPreferredSize().height > roomBeneath && textPosition.y - screen.y > roomBeneath) {
			manager.showPopupAboveText(textPosition);
		} else {
			manager.showPopupBeneathText(textPosition);
		}
	}
}
