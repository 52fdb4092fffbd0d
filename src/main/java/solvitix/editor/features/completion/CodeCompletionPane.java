package solvitix.editor.features.completion;

import java.util.List;

import javax.swing.JComponent;

/**
 * The content of the completion popup.
 */
public interface CodeCompletionPane {
	JComponent getComponent();

	/**
	 * The items are shown in list order unless setReversedContent(true) is in effect.
	 */
	void setContent(String description, List<ExpansionOpportunity> items);

	/** Shows the items in reverse order, for a popup above the text. */
	void setReversedContent(boolean reverse);
}
