package solvitix.editor;

import javax.swing.border.BevelBorder;

/**
 * The lowered border of the status line's slots.
 */
public class InsetBorder extends BevelBorder {
	/**
	 * Lowered, so that each slot looks sunk into the status line.
	 */
	public InsetBorder() {
		super(LOWERED);
	}
}
