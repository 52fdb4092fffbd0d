/*
 * Builds tokenizers that map each character of a line to a style name, with null meaning unstyled.
 * EMPTY gives an all-null array, and rules layers regex matches over a base tokenizer. Each web
 * language gets a plain tokenizer in WEB and one in PALIO_WEB that adds the "palio" style for
 * $module.function names. The getters hand out these shared static instances.
 */
package solvitix.editor.features;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solvitix.editor.DocumentSharingContext.WebLanguage;

import pl.com.torn.jpalio.lang.highlighting.ParagraphContext;

import torn.editor.syntax.Tokenizer;

/**
 * The highlighting rules of each language: regular expressions naming the style of what they match.
 */
public class SyntaxHighlightingFeature {
	private static final String STRING = "\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'";
	private static final String C_COMMENT = "//.*|/\\*.*?(?:\\*/|$)";

	private static final Tokenizer<ParagraphContext> EMPTY = line -> new String[line.length()];
	/**
	 * Within one alternation the earliest match wins and, at the same start, the first rule: in //
	 * "x" the whole is a comment, while in "a//b" the string starts first.
	 */
	private static final Tokenizer<ParagraphContext> JAVA_GROOVY = rules(EMPTY, "comment", C_COMMENT, "string", STRING, "keyword",
			"\\b(?:abstract|as|boolean|break|byte|case|catch|char|class|continue|def|default|do|double|else|enum|extends|false|final|finally|float|for|if|implements|import|in|instanceof|int|interface|long|new|null|package|private|protected|public|return|short|static|super|switch|synchronized|this|throw|throws|true|try|void|while)\\b");
	private static final Map<WebLanguage, Tokenizer<ParagraphContext>> WEB = new EnumMap<WebLanguage, Tokenizer<ParagraphContext>>(WebLanguage.class);
	private static final Map<WebLanguage, Tokenizer<ParagraphContext>> PALIO_WEB = new EnumMap<WebLanguage, Tokenizer<ParagraphContext>>(WebLanguage.class);

	static {
		WEB.put(WebLanguage.NONE, EMPTY);
		WEB.put(WebLanguage.HTML, rules(EMPTY, "comment", "<!--.*?(?:-->|$)", "tag", "</?[\\w:-]+|/?>", "attribute", "[\\w:-]+(?=\\s*=)", "string", STRING));
		WEB.put(WebLanguage.CSS, rules(EMPTY, "comment", "/\\*.*?(?:\\*/|$)", "string", STRING, "tag", "[.#]?[\\w-]+(?=[^{};]*\\{)", "attribute", "[\\w-]+(?=\\s*:)"));
		WEB.put(WebLanguage.JAVA_SCRIPT, rules(EMPTY, "comment", C_COMMENT, "string", STRING, "keyword",
				"\\b(?:break|case|catch|const|continue|default|delete|do|else|false|finally|for|function|if|in|instanceof|let|new|null|return|switch|this|throw|true|try|typeof|var|void|while)\\b"));
		WEB.put(WebLanguage.PROPERTIES, rules(EMPTY, "comment", "^\\s*[#!].*", "attribute", "^\\s*[^\\s=:]+"));
		// Every WebLanguage value needs a WEB entry; otherwise rules gets a null base and
		// tokenizing fails.
		for (WebLanguage language : WebLanguage.values()) {
			PALIO_WEB.put(language, rules(WEB.get(language), "palio", "\\$\\w+\\.\\w+"));
		}
	}

	/**
	 * Over the styles of the base tokenizer, gives each match of the rules (pairs of style and
	 * expression, the expressions without groups of their own) the style of the rule it matched.
	 */
	private static Tokenizer<ParagraphContext> rules(final Tokenizer<ParagraphContext> base, final String... rules) {
		// Joins the expressions at odd indexes into one alternation: rules(base, "comment", "A",
		// "string", "B") gives "(A)|(B)".
		StringBuilder expression = new StringBuilder();
		for (int i = 1; i < rules.length; i += 2) {
			expression.append(i == 1 ? "(" : "|(").append(rules[i]).append(')');
		}
		final Pattern pattern = Pattern.compile(expression.toString());
		return line -> {
			String[] styles = base.getStyles(line);
			Matcher matcher = pattern.matcher(line);
			while (matcher.find()) {
				int group = 1;
				// The first non-null group g picks the style at index 2g-2: group 2 of the example
				// above maps to rules[2], "string".
				while (matcher.group(group) == null) {
					group++;
				}
				// Matches overwrite the base's styles in the array the base returned.
				Arrays.fill(styles, matcher.start(), matcher.end(), rules[2 * group - 2]);
			}
			return styles;
		};
	}

	public static Tokenizer<ParagraphContext> getEmptyTokenizer() {
		return EMPTY;
	}

	public static Tokenizer<ParagraphContext> getJavaGroovyTokenizer() {
		return JAVA_GROOVY;
	}

	public static Tokenizer<ParagraphContext> getNoPalioWebTokenizer(WebLanguage language) {
		return WEB.get(language);
	}

	public static Tokenizer<ParagraphContext> getPalioWebTokenizer(WebLanguage language) {
		return PALIO_WEB.get(language);
	}
}
