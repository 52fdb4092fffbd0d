// Stand-in for the torn editor library's Tokenizer: names the style of each character of a line.
package torn.editor.syntax;

public interface Tokenizer<C> {
	/** The style name of each character of the line, null where the text is plain. */
	String[] getStyles(String line);
}
