package solvitix.editor.features.completion;

import javax.swing.Icon;

/**
 * One expansion offered in the completion popup.
 */
public interface ExpansionOpportunity {
	String getDescription();

	Icon getIcon();

	/**
	 * Carries out this expansion in the document.
	 */
	void expand();
}
