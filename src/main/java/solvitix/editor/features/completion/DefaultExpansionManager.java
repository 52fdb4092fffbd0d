/*
 * Supplies fallback candidates without computing any context. The expansion starts at the run of
 * word characters, '|' and '-' just before the location. Each string the syntax document returns
 * becomes a candidate that replaces that range.
 */
package solvitix.editor.features.completion;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.text.Document;

import torn.editor.syntax.SyntaxDocument;

/**
 * Computes all possibilities at every location regardless of the context.
 *
 */
public class DefaultExpansionManager extends AbstractExpansionManager {

	@Override
	protected Object getExpansionContext(Document document, int location) {
		return null;
	}

	@Override
	protected int getExpansionStart(Document document, int location) {
       TextSelectionFinder textSelectionFinder = new TextSelectionFinder(document, location);
       String selectedText = textSelectionFinder.getSelectionText();
       // Example: "foo ba" with location 6 finds "ba", giving a start of 4; when no run is found,
       // the start equals the location.
       return location - (selectedText == null ? 0 : selectedText.length());
    }
	
	@Override
	protected List<ExpansionOpportunity> getPossibleExpansions(Document document,
			Object expansionContext, String expandedText, int expansionStart,
			int expansionLength, int cursorPosition) {
		// The document must be a SyntaxDocument. Each string serves as both the replacement and
		// the shown description.
		Set<String> texts = ((SyntaxDocument)document).getTextForAutocomplete(expandedText);
		return texts.stream().map(text -> 
			new DefaultExpansionOpportunity(document, expansionStart, expansionLength, text, text))
		.collect(Collectors.toList());
	}


}
