/*
 * One completion candidate which, when expanded, turns its stored document range into the
 * replacement string, appending only the missing tail when the text already there matches the
 * replacement's start.
 */
package solvitix.editor.features.completion;

import javax.swing.Icon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class DefaultExpansionOpportunity implements ExpansionOpportunity {
    private final Document document;
    private final int expansionStart;
    private final int expansionLength;
    private final String replaceWith;
	private final String description;

    public DefaultExpansionOpportunity(Document document, int expansionStart, int expansionLength, String replaceWith, String description) {
		this.document = document;
		this.expansionStart = expansionStart;
		this.expansionLength = expansionLength;
		this.replaceWith = replaceWith;
        this.description = description;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public void expand() {
        try
        {
            // Example: the range at 10 holds "pri" and the replacement is "print", so "nt" is
            // inserted at 13. If the range holds "PRI" instead, the whole range is replaced, which
            // requires a PlainDocument.
            if (document.getText(expansionStart, expansionLength).equals(replaceWith.substring(0, expansionLength)))
            {
                // typed prefix matches, only append the rest
                document.insertString(expansionStart + expansionLength, replaceWith.substring(expansionLength), null);
            }
            else
            {
                // replace possibly non matching characters at expansion start
                ((PlainDocument) document).replace(expansionStart, expansionLength, replaceWith, null);
            }
        }
        catch (BadLocationException e)
        {
            // ignored
        }
	}

}
