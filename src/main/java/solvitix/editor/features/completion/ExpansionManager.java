package solvitix.editor.features.completion;

import javax.swing.text.Document;

/**
 * Tells what the text at a location of a document can be expanded to.
 */
public interface ExpansionManager {
	/** null when there is nothing to offer. */
	ExpansionInfo getExpansionInfo(Document document, int location);
}
