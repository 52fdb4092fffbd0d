/*
 * Offers parameter-name completion through a DefaultExpansionManager subclass. Its context is the
 * registry function whose open call precedes the caret on the same line. The opportunities are
 * that function's parameter names, and the description is the function's text to insert. Keys,
 * showing and placement come from CodeCompletionManager's static helpers.
 */
package solvitix.editor.features.completion;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

import solvitix.modules.ModuleRegistry;
import solvitix.modules.functions.FunctionInfo;

import pl.com.torn.jpalio.lang.modules.PalioModuleFunctionInfo;

/**
 * Ctrl+Shift+Space inside a call $module.function( offers the parameter names of that function.
 */
public class ParameterCompletionManager extends CompletionManager {
	// The innermost call open at the end of the text; its arguments may hold closed calls.
	private static final Pattern OPEN_CALL = Pattern.compile("\\$(\\w+)\\.(\\w+)\\((?:[^()]|\\([^()]*\\))*$");

	public ParameterCompletionManager(JTextComponent textComponent, final ModuleRegistry registry) {
		super(textComponent, new DefaultExpansionManager() {
			protected Object getExpansionContext(Document document, int location) {
				// Only the caret's own line, up to the caret, is examined, so a call opened on an
				// earlier line is not found.
				Element line = document.getDefaultRootElement().getElement(document.getDefaultRootElement().getElementIndex(location));
				Matcher call;
				try {
					call = OPEN_CALL.matcher(document.getText(line.getStartOffset(), location - line.getStartOffset()));
				} catch (BadLocationException e) {
					throw new IllegalArgumentException(e);
				}
				// In "$a.f($b.g(" the match at $a fails on the unclosed inner parenthesis and b.g
				// is found; a closed call nested two deep, as in "$a.f($b.g($c.h()), ", defeats
				// the pattern, and nothing is offered.
				if (call.find()) {
					// The registry is searched in order; the first function with the same module
					// and name is used.
					for (PalioModuleFunctionInfo function : registry.getFunctions()) {
						if (function.getModule().equals(call.group(1)) && function.getName().equals(call.group(2))) {
							return function;
						}
					}
				}
				return null;
			}

			protected List<ExpansionOpportunity> getPossibleExpansions(Document document, Object function, String expandedText,
					int expansionStart, int expansionLength, int cursorPosition) {
				if (function == null) {
					return Collections.emptyList();
				}
				// Each parameter name becomes an opportunity that replaces the expanded text, with
				// the name as both its label and its inserted text.
				return Arrays.stream(((PalioModuleFunctionInfo) function).getParameterNames()).map(name ->
					(ExpansionOpportunity) new DefaultExpansionOpportunity(document, expansionStart, expansionLength, name, name))
				.collect(Collectors.toList());
			}

			protected String getDescription(Object function, String expandedText) {
				return new FunctionInfo((PalioModuleFunctionInfo) function).textToInsert();
			}
		});
		// bindKeys also creates the pane that the Up, Down, Page and Enter bindings act on.
		CodeCompletionManager.bindKeys(this, KeyStroke.getKeyStroke("ctrl shift SPACE"));
	}

	/** Outside a known call nothing is offered: unlike word completion, no default applies. */
	protected void activate(int location) {
		// A null info, from no known call or a function without parameters, makes show close the
		// popup.
		CodeCompletionManager.show(this, expansionManager.getExpansionInfo(textComponent.getDocument(), location));
	}

	protected CodeCompletionPane createCodeCompletionPane() {
		// No fixed size is given, unlike the word completion's 400 by 300.
		return new DefaultCodeCompletionPane(this, true, null);
	}

	protected void preparePopup(Rectangle textPosition) {
		CodeCompletionManager.placePopup(this, textPosition);
	}
}
