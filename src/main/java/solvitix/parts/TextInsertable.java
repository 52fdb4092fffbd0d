/*
 * The target into which PartInsertionModule puts a chosen part's text.
 */
package solvitix.parts;

public interface TextInsertable {
	void insertText(String text);
}
