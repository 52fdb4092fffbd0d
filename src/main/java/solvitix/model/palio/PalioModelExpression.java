package solvitix.model.palio;

/**
 * An expression of the code model, kept as its source text.
 */
public class PalioModelExpression {
	/**
	 * Kept as given; nothing here parses or checks it.
	 */
	private final String text;

	public PalioModelExpression(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
