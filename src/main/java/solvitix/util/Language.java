package solvitix.util;

import java.text.MessageFormat;
import java.util.Properties;

import palio.application.util.Utils;

/**
 * Texts of the user interface, one key a line in language.properties; a key with no text stands for itself.
 */
public class Language {
	/**
	 * Loaded once, when the class is first used.
	 */
	private static final Properties texts = Utils.getFileContentAsProperties(Language.class.getResource("/solvitix/util/language.properties"));

	public static String getText(String key) {
		// A missing key returns the key itself, so an untranslated text shows its key.
		return texts.getProperty(key, key);
	}

	public static String getText(String key, Object... args) {
		// E.g. a text "{0} items" with argument 3 gives "3 items".
		return MessageFormat.format(getText(key), args);
	}
}
