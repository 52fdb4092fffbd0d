/*
 * Checks the windows and text builders that insert module function calls and media markup into an
 * editor. A session is built over portal data, a window is opened for a function or medium, and a
 * double click is simulated on its list; everything handed to the insertion callback collects in
 * one buffer that each test compares as a whole. Further tests check the markup chosen by mime
 * type and image size, the registry's function lookup, and that read-only windows or unknown media
 * insert nothing.
 */
package solvitix.parts;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

import solvitix.model.palio.PalioModelExpression;
import solvitix.modules.ModuleRegistry;
import solvitix.modules.functions.FunctionInfo;
import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;

import palio.services.designer.PalioMetaData;

import pl.com.torn.jpalio.lang.classes.PalioClassRegistryException;

import torn.omea.framework.core.OmeaContext;

public class PartsTest {
	private final Session session;
	/**
	 * Every insertion callback appends here, so an expected string means exactly that text was
	 * inserted, and "" means nothing was.
	 */
	private final StringBuilder inserted = new StringBuilder();

	public PartsTest() throws Exception {
		OmeaContext context = new OmeaContext(new File("stubs/portal.txt"));
		session = new Session(new PalioEnvironment(context), new ModuleRegistry(context));
	}

	@After
	public void closeWindows() {
		// Each browse call opens a window, so every frame is disposed after each test so that none
		// carry over into the next.
		for(Frame frame : Frame.getFrames()) frame.dispose();
	}

	/**
	 * Depth-first search that returns the first JList in the component tree, or null when there is
	 * none, which makes doubleClick fail with a NullPointerException.
	 */
	private static JList list(Component c) {
		if(c instanceof JList) return (JList) c;
		if(c instanceof Container)
			for(Component child : ((Container) c).getComponents())
				if(list(child) != null) return list(child);
		return null;
	}

	private static void doubleClick(Component window) {
		JList list = list(window);
		// Only a clicked event with a click count of 2 is sent, with no press, so the item chosen
		// is the one the window already has selected, not necessarily the one at (5, 5).
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
	}

	private static PalioModelExpression[] params(int count) {
		PalioModelExpression[] params = new PalioModelExpression[count];
		// Every slot holds the same expression; the lookups below depend only on how many there
		// are.
		Arrays.fill(params, new PalioModelExpression("x"));
		return params;
	}

	@Test
	public void functionChosenInItsWindowLandsInTheEditor() {
		FunctionParts parts = new FunctionParts(session, inserted::append, false);
		parts.browseFunction("text.substring", Arrays.asList(params(2)));
		doubleClick(parts.window);
		// The inserted call names the function's parameters in place of the two "x" arguments it
		// was browsed with.
		assertEquals("$text.substring(value, begin)", inserted.toString());
	}

	@Test
	public void mediumChosenInItsWindowLandsAsItsMarkup() {
		MediaParts parts = new MediaParts(session, inserted::append, false);
		parts.browseMedia(PalioMetaData.media().getObjectId(2L));
		doubleClick(parts.window);
		assertEquals("<img src=\"$media.url(\"logo\")\" width=\"120\" height=\"40\" border=\"0\"/>", inserted.toString());
	}

	@Test
	public void markupFollowsTheMimeType() {
		MediaParts parts = new MediaParts(session, inserted::append, false);
		// toString builds the markup without inserting it; by the expectations, icons and images
		// use $media.url, stylesheets and scripts use $media.simpleUrl, Flash gets an object with
		// an embed, and other media become a link showing the medium's name.
		assertEquals("<link rel=\"shortcut icon\" href=\"$media.url(\"favicon\")\" type=\"image/x-icon\" />", parts.toString(PalioMetaData.media().getObjectId(1L)));
		assertEquals("<link href=\"$media.simpleUrl(\"style\")\" rel=\"stylesheet\">", parts.toString(PalioMetaData.media().getObjectId(3L)));
		assertEquals("<script src=\"$media.simpleUrl(\"script\")\" type=\"text/javascript\"></script>", parts.toString(PalioMetaData.media().getObjectId(4L)));
		String flash = parts.toString(PalioMetaData.media().getObjectId(5L));
		assertTrue(flash.startsWith("<object ") && flash.contains("<embed src=\"$media.url(\"intro\")\""));
		assertEquals("<a href=\"$media.url(\"manual\")\">Manual</a>", parts.toString(PalioMetaData.media().getObjectId(6L)));
	}

	@Test
	public void imageSizeIsWrittenOnlyWhenPositive() {
		MediaParts parts = new MediaParts(session, inserted::append, false);
		assertEquals("<img src=\"$media.url(\"banner\")\" border=\"0\"/>", parts.toString(PalioMetaData.media().getObjectId(7L)));
		// Traced with the size arguments: width 0 gives no width attribute and height 30 is kept;
		// width 50 is kept and height -1 is dropped.
		assertEquals("<img src=\"$media.url(\"banner\")\" height=\"30\" border=\"0\"/>", parts.toString(new ImageInfo(7, 0, 30)));
		assertEquals("<img src=\"$media.url(\"banner\")\" width=\"50\" border=\"0\"/>", parts.toString(new ImageInfo(7, 50, -1)));
	}

	@Test
	public void registryFindsAFunctionByNameAndParameterCount() throws Exception {
		ModuleRegistry registry = session.getModuleRegistry();
		assertEquals(3, registry.getFunctionInfo("text.substring", Arrays.asList(params(3))).getParameterNames().length);
		assertNull(registry.getFunctionInfo("text.substring", Arrays.asList(params(1))));
		assertNull(registry.getFunctionInfo("text.lower", Collections.<PalioModelExpression>emptyList()));
		try {
			registry.getFunctionInfo("nosuch.upper", Arrays.asList(params(1)));
			fail();
		}
		catch(PalioClassRegistryException e) {  }
	}

	@Test
	public void nothingIsInsertedReadOnlyOrForAMissingMedium() {
		FunctionParts functions = new FunctionParts(session, inserted::append, true);
		functions.browseFunction("text.upper", Arrays.asList(params(1)));
		// In a read-only window neither the double click nor a direct itemSelected call inserts
		// anything.
		doubleClick(functions.window);
		functions.itemSelected(new FunctionInfo(session.getModuleRegistry().getFunctions().get(0)));
		// Medium 99 is not in the portal data, so even a writable window inserts nothing for it.
		new MediaParts(session, inserted::append, false).itemSelected(PalioMetaData.media().getObjectId(99L));
		assertEquals("", inserted.toString());
	}
}
