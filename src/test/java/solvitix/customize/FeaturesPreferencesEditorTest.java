/*
 * Exercises the features preferences editor against global preference nodes. The tests check what
 * store writes for its checkbox, its tag list and its line-limit field, and how a stored line
 * limit changes the highlighting level chosen for a text.
 */
package solvitix.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Test;

import solvitix.editor.DocumentSharingContext;

import torn.gui.NumericField;
import torn.prefs.Preferences;

public class FeaturesPreferencesEditorTest {
	private static final String LINE_LIMIT = "disable-syntax-highlight-line-limit";

	/**
	 * Checks the component itself first, then its children depth-first; every non-matching
	 * component is cast to Container.
	 */
	private static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) return type.cast(component);
		for (Component child : ((Container) component).getComponents()) {
			T found = find(child, type);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void storesItsControlsAndTheLineLimitTurnsHighlightingOff() {
		Preferences node = Preferences.getGlobalInstance().node("/gui/editor/features");
		FeaturesPreferencesEditor editor = new FeaturesPreferencesEditor();
		editor.load(node);
		find(editor.getPane(), JCheckBox.class).doClick();
		find(editor.getPane(), NumericField.class).setText("2");
		editor.store(node);
		try {
			assertTrue(node.getBoolean("auto-text-enabled", false));
			// With the limit set to 2, the text with three line breaks turns highlighting off,
			// while two breaks keep the default level.
			assertEquals(DocumentSharingContext.Level.NONE, DocumentSharingContext.chooseHighlightingLevel("a\nb\nc\n"));
			assertEquals(DocumentSharingContext.LEVEL_DEFAULT, DocumentSharingContext.chooseHighlightingLevel("a\nb\n"));
		} finally {
			// Runs in finally so a failed assertion does not leave the limit set for other tests
			// that read the same global node.
			node.put(LINE_LIMIT, null);
		}
	}

	@Test
	public void theTagListGoesBackAsItWasLoaded() {
		List<String> tags = Arrays.asList("table", "div");
		Preferences node = Preferences.getGlobalInstance().node("/test/tags");
		node.put("text-block-collapsing-tag-list", tags);
		FeaturesPreferencesEditor editor = new FeaturesPreferencesEditor();
		editor.load(node);
		// The stored list is cleared after load, so finding the equal list after store proves that
		// store writes back what load read.
		node.put("text-block-collapsing-tag-list", null);
		editor.store(node);
		assertEquals(tags, node.get("text-block-collapsing-tag-list", null));
	}

	@Test
	public void theLineLimitTakesWholeNumbersFrom0To999999Only() {
		Preferences node = Preferences.getGlobalInstance().node("/test/limit");
		FeaturesPreferencesEditor editor = new FeaturesPreferencesEditor();
		NumericField field = find(editor.getPane(), NumericField.class);
		for (String text : new String[] {"0", "999999"}) {
			field.setText(text);
			editor.store(node);
			assertEquals(Integer.valueOf(text), node.get(LINE_LIMIT, null));
		}
		for (String text : new String[] {"-1", "1000000", "many"}) {
			field.setText(text);
			editor.store(node);
			// For -1, 1000000 and "many" the stored value stays 999999, the last value accepted
			// above; the message names the text that failed.
			assertEquals(text, 999999, node.get(LINE_LIMIT, null));
		}
	}
}
