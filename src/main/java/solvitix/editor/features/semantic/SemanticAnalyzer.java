package solvitix.editor.features.semantic;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solvitix.modules.ModuleRegistry;

import pl.com.torn.jpalio.lang.highlighting.ParagraphContext;
import pl.com.torn.jpalio.lang.modules.PalioModuleFunctionInfo;

import torn.editor.syntax.Tokenizer;

/**
 * Styles the module function calls of the portal language by what the module registry knows of them.
 */
public class SemanticAnalyzer {
	/**
	 * No "(" is required, so "$m.f" is styled whether or not a call follows.
	 */
	private static final Pattern CALL = Pattern.compile("\\$(\\w+\\.\\w+)");

	/**
	 * Holds "module.name" keys, the same form as the CALL group.
	 */
	private final Set<String> functions = new HashSet<String>();

	public SemanticAnalyzer(ModuleRegistry registry) {
		for (PalioModuleFunctionInfo function : registry.getFunctions()) {
			functions.add(function.getModule() + "." + function.getName());
		}
	}

	/** Known calls get the "semantic" style over the base styles. */
	public Tokenizer<ParagraphContext> getTokenizerWithoutInspection(Tokenizer<ParagraphContext> base) {
		return analyze(base, null);
	}

	/** Known calls get the "semantic" style, unknown ones the "problem" style. */
	public Tokenizer<ParagraphContext> getTokenizer(Tokenizer<ParagraphContext> base) {
		return analyze(base, "problem");
	}

	private Tokenizer<ParagraphContext> analyze(final Tokenizer<ParagraphContext> base, final String unknownStyle) {
		return line -> {
			// The base's array is overwritten in place.
			String[] styles = base.getStyles(line);
			Matcher matcher = CALL.matcher(line);
			while (matcher.find()) {
				String style = functions.contains(matcher.group(1)) ? "semantic" : unknownStyle;
				// With a null unknownStyle, unknown calls keep their base styles.
				if (style != null) {
					Arrays.fill(styles, matcher.start(), matcher.end(), style);
				}
			}
			return styles;
		};
	}
}
