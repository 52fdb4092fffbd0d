package solvitix.editor.features.completion;

import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Builds the expansion info from the context, the start of the expanded text and the possible
 * expansions that a subclass finds.
 */
public abstract class AbstractExpansionManager implements ExpansionManager {
	/**
	 * start must lie between 0 and location. Otherwise BadLocationException surfaces as
	 * IllegalArgumentException. With start 10 and location 14, the expanded text is 4 characters.
	 */
	public ExpansionInfo getExpansionInfo(Document document, int location) {
		// The context is computed once and handed to both the expansions and the description.
		Object context = getExpansionContext(document, location);
		int start = getExpansionStart(document, location);
		String expandedText;
		try {
			expandedText = document.getText(start, location - start);
		} catch (BadLocationException e) {
			throw new IllegalArgumentException(e);
		}
		List<ExpansionOpportunity> opportunities = getPossibleExpansions(document, context, expandedText, start, location - start, location);
		// null when nothing is offered, which makes the caller close the popup.
		return opportunities.isEmpty() ? null : new ExpansionInfo(start, getDescription(context, expandedText), opportunities);
	}

	/** The popup's description: the expanded text unless a subclass says otherwise. */
	protected String getDescription(Object expansionContext, String expandedText) {
		return expandedText;
	}

	protected abstract Object getExpansionContext(Document document, int location);

	protected abstract int getExpansionStart(Document document, int location);

	protected abstract List<ExpansionOpportunity> getPossibleExpansions(Document document, Object expansionContext, String expandedText,
			int expansionStart, int expansionLength, int cursorPosition);
}
