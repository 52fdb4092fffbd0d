// Stand-in for the torn editor library's SyntaxDocument: a plain document with the tokenizer and styles its view paints.
package torn.editor.syntax;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleContext;

public class SyntaxDocument extends PlainDocument {
	private static final Pattern WORD = Pattern.compile("[\\w|-]+");

	private final StyleContext styleContext;
	private Tokenizer<?> tokenizer;

	public SyntaxDocument() {
		this(null);
	}

	public SyntaxDocument(StyleContext styleContext) {
		this.styleContext = styleContext;
	}

	public StyleContext getStyleContext() {
		return styleContext;
	}

	public Tokenizer<?> getTokenizer() {
		return tokenizer;
	}

	public void setTokenizer(Tokenizer<?> tokenizer) {
		this.tokenizer = tokenizer;
	}

	public Set<String> getTextForAutocomplete(String prefix) {
		Set<String> words = new TreeSet<String>();
		try {
			Matcher matcher = WORD.matcher(getText(0, getLength()));
			while (matcher.find()) {
				if (matcher.group().startsWith(prefix) && matcher.group().length() > prefix.length()) {
					words.add(matcher.group());
				}
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		return words;
	}
}
