/*
 * Tests the editor's document sharing context, built on the portal stub and a module registry read
 * from it. It checks how the line limit picks a highlighting level and which tokenizer a type,
 * language and level get. It also checks how shared documents are kept or dropped as the edit
 * context reports changes. The preferences are global, so resetPreferences restores the line limit
 * and undo-after-save after each test.
 */
package solvitix.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.IOException;

import javax.swing.text.Document;
import javax.swing.text.StyleContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import solvitix.editor.DocumentSharingContext.Level;
import solvitix.editor.DocumentSharingContext.WebLanguage;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.modules.ModuleRegistry;
import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;

import palio.services.designer.PalioMetaData;

import torn.editor.context.EditContext;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.prefs.Preferences;

public class DocumentSharingContextTest {
	private static final Preferences FEATURES = Preferences.getGlobalInstance().node("/gui/editor/features");
	private static final Preferences MISC = Preferences.getGlobalInstance().node("/gui/editor/misc");

	private final EditContext editContext = new EditContext();
	private DocumentSharingContext sharing;

	@Before
	public void createContext() throws IOException {
		OmeaContext server = new OmeaContext(new File("stubs/portal.txt"));
		ModuleRegistry registry = new ModuleRegistry(server);
		sharing = new DocumentSharingContext(new Session(new PalioEnvironment(server), registry), new StyleContext(), editContext, new SemanticAnalyzer(registry));
	}

	@After
	public void resetPreferences() {
		FEATURES.put("disable-syntax-highlight-line-limit", 0);
		MISC.put("undo-after-save-enabled", true);
	}

	@Test
	public void levelFollowsTheLineLimit() {
		// With the default limit 0 even four lines stay semantic; with limit 1, "a\nb" stays
		// semantic while the trailing break in "a\nb\n" turns highlighting off.
		assertEquals(Level.SEMANTIC, DocumentSharingContext.chooseHighlightingLevel("a\nb\nc\nd"));
		FEATURES.put("disable-syntax-highlight-line-limit", 1);
		assertEquals(Level.SEMANTIC, DocumentSharingContext.chooseHighlightingLevel("a\nb"));
		assertEquals(Level.NONE, DocumentSharingContext.chooseHighlightingLevel("a\nb\n"));
	}

	private String[] styles(long type, Level level, String line) {
		return sharing.getTokenizerFor(type, WebLanguage.HTML, level).getStyles(line);
	}

	@Test
	public void tokenizerFollowsTypeRangeAndLevel() {
		// the tag at 0, a known call at 3, an unknown one at 18
		String line = "<p>$text.upper(x) $mail.send(y)</p>";
		// Level NONE styles nothing: an array of nulls, one per character.
		assertArrayEquals(new String[line.length()], styles(50, Level.NONE, line));
		assertEquals("tag", styles(50, Level.SYNTAX, line)[0]);
		assertEquals("palio", styles(50, Level.SYNTAX, line)[3]);
		assertEquals("semantic", styles(50, Level.SEMANTIC, line)[3]);
		// The unknown call $mail.send is plain palio at semantic level and a problem only at
		// inspections level, while the known $text.upper is semantic.
		assertEquals("palio", styles(50, Level.SEMANTIC, line)[18]);
		assertEquals("problem", styles(50, Level.INSPECTIONS, line)[18]);
		// The same arguments give back the same tokenizer instance.
		assertSame(sharing.getTokenizerFor(50, WebLanguage.HTML, Level.SEMANTIC), sharing.getTokenizerFor(50, WebLanguage.HTML, Level.SEMANTIC));
		// Type 150 tokenizes as Groovy: "def" at 0, the string at 8 and the comment at 12.
		String[] groovy = styles(150, Level.SEMANTIC, "def s = \"a\" // c");
		assertArrayEquals(new String[] { "keyword", "string", "comment" }, new String[] { groovy[0], groovy[8], groovy[12] });
		// Type 250 keeps the HTML tag style but adds no palio styling; type 301 styles nothing.
		assertEquals("tag", styles(250, Level.SEMANTIC, line)[0]);
		assertNull(styles(250, Level.SEMANTIC, line)[3]);
		assertArrayEquals(new String[line.length()], styles(301, Level.SEMANTIC, line));
	}

	@Test
	public void modifiedDocumentIsHeldStrongly() {
		OmeaObjectId id = PalioMetaData.objects().getObjectId(1L);
		// Both lookups of one id return a single document, whatever the other arguments are.
		assertSame(sharing.getSharedDocument(id, 1L, "text"), sharing.getSharedDocument(id, 1L, "other"));
		editContext.itemModified(id);
		// After itemModified the document has to survive garbage collection; a length of 4 matches
		// the text "text" it was created with.
		System.gc();
		assertEquals(4, sharing.getSharedDocument(id).getLength());
	}

	@Test
	public void clearEvictsOnlyUnmodifiedShares() {
		// With undo-after-save off, changesRevoked clears shares; the document that was modified
		// survives, while the unmodified one is dropped.
		MISC.put("undo-after-save-enabled", false);
		OmeaObjectId modified = PalioMetaData.objects().getObjectId(1L), unmodified = PalioMetaData.objects().getObjectId(2L);
		Document document = sharing.getSharedDocument(modified, 1L, "text");
		sharing.getSharedDocument(unmodified, 1L, "text");
		editContext.itemModified(modified);
		editContext.changesRevoked(modified);
		editContext.changesRevoked(unmodified);
		assertSame(document, sharing.getSharedDocument(modified));
		assertNull(sharing.getSharedDocument(unmodified));
	}
}
