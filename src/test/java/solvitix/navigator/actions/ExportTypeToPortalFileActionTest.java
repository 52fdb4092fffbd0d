/*
 * Drives the export action through its form, writes the chosen part of the portal into a temporary
 * zip file and reads every entry back as text keyed by entry name. The tests compare the sets of
 * entry names and some contents to check which related types, objects, tags, privileges, pages and
 * mime types are taken along. A shared environment is loaded once before all tests, and each
 * export gets its own file.
 */
package solvitix.navigator.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvitix.types.palio.PalioEnvironment;

import palio.services.designer.PalioMetaData;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;

public class ExportTypeToPortalFileActionTest {
	/**
	 * Loaded once for the whole class, so the tests must leave it unchanged.
	 */
	private static PalioEnvironment env;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void load() throws Exception {
		env = new PalioEnvironment(new OmeaContext(new File("stubs/portal.txt")));
	}

	private static OmeaObjectId type(long key) {
		return PalioMetaData.types().getObjectId(key);
	}

	/**
	 * createForm has to run before setupFrame, which works on the fields it added; the form then
	 * holds the default settings that export overrides.
	 */
	private static StandardForm form(ExportTypeToPortalFileAction action) throws Exception {
		StandardForm form = new StandardForm();
		action.createForm(form);
		action.setupFrame(form);
		return form;
	}

	/**
	 * Exports from the root with the form's defaults changed by the given field names and values.
	 */
	private Map<String, String> export(OmeaObjectId root, Object... fields) throws Exception {
		ExportTypeToPortalFileAction action = new ExportTypeToPortalFileAction(env, null);
		action.setRoot(root);
		StandardForm form = form(action);
		File file = folder.newFile();
		form.setField("file", file.getPath());
		// The fields are read as name and value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException; they are set after "file", so a "file" pair here would
		// replace the temporary path.
		for (int i = 0; i < fields.length; i += 2) form.setField((String) fields[i], fields[i + 1]);
		action.performAction(form);
		Map<String, String> entries = new TreeMap<String, String>();
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				// The Scanner reads up to the end of the current entry, where the zip stream
				// reports end of input, and is left unclosed because closing it would close the
				// zip stream; an empty entry would make next() throw NoSuchElementException.
				entries.put(entry.getName(), new Scanner(zip, "UTF-8").useDelimiter("\\A").next());
			}
		}
		return entries;
	}

	private static void assertEntries(Map<String, String> entries, String... names) {
		// Compared as sets, so the order of the expected names does not matter.
		assertEquals(new TreeSet<String>(Arrays.asList(names)), entries.keySet());
	}

	@Test
	public void exportsTheChosenTypeWithItsContents() throws Exception {
		Map<String, String> entries = export(type(2), "object-to-execute", PalioMetaData.objects().getObjectId(1L));
		// the tag of the object to execute lies outside the export
		assertEntries(entries, "types/2.txt", "types/3.txt", "objects/2.txt", "objects/3.txt", "tags/2.txt", "tags/3.txt", "privs/2.txt", "execute.txt");
		assertEquals("code=site.news.archive\nname=Archive\nparent->types:site.news\n", entries.get("types/3.txt"));
		assertTrue(entries.get("objects/2.txt").contains("tag->tags:2\n"));
		assertEquals("content=<ul>\n  <li>$text.upper(\"news\")</li>\n</ul>\n", entries.get("tags/2.txt"));
		assertEquals("objects:home\n", entries.get("execute.txt"));
	}

	@Test
	public void walksTheTypeTree() throws Exception {
		// Passed whole as the varargs array, these pairs switch off objects, privileges and codes
		// so that only type entries remain.
		Object[] typesOnly = {"include-objects", false, "include-privs", false, "codes", false};
		assertEntries(export(type(1), typesOnly), "types/1.txt", "types/2.txt", "types/3.txt", "types/4.txt");
		// A null root exports every type, six in this portal.
		Map<String, String> all = export(null, typesOnly);
		assertEntries(all, "types/1.txt", "types/2.txt", "types/3.txt", "types/4.txt", "types/5.txt", "types/6.txt");
		assertTrue(all.get("types/3.txt").endsWith("parent->types:2\n"));
		// With descendants off and ancestors on, type 3 brings only its parent chain, types 2 and
		// 1.
		Object[] upwards = {"include-objects", false, "include-privs", false, "descendants", false, "ancestors", true};
		assertEntries(export(type(3), upwards), "types/3.txt", "types/2.txt", "types/1.txt");
	}

	@Test
	public void pagesBringTheirMimeTypesAndWithPrivilegesTheirPagePrivileges() throws Exception {
		assertEntries(export(type(6), "include-objects", false, "include-pages", true),
			"types/6.txt", "pages/3.txt", "mime types/1.txt", "pages privs/2.txt", "privs/3.txt");
		// With privileges off, the page privileges and privs/3 drop out while the page and its
		// mime type stay.
		assertEntries(export(type(6), "include-objects", false, "include-pages", true, "include-privs", false),
			"types/6.txt", "pages/3.txt", "mime types/1.txt");
	}

	@Test
	public void refusesAFormWithoutAFile() throws Exception {
		StandardForm form = form(new ExportTypeToPortalFileAction(env, null));
		// validateFields gives a message naming the missing field's label while the required file
		// is empty, and null once the form is valid.
		assertTrue(form.validateFields().contains("Portal file"));
		form.setField("file", "portal.zip");
		assertEquals(null, form.validateFields());
	}
}
