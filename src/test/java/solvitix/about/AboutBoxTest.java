/*
 * Checks the about box labels and how Version reads its version and build date from resources. The
 * second test writes its own version.properties and manifest into a temporary folder. It then
 * loads fresh copies of Version through class loaders that search that folder first, so the static
 * values come from these files and not from the copy already loaded.
 */
package solvitix.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvitix.Version;

public class AboutBoxTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Collects label texts depth-first; children of a label are not searched.
	 */
	private static void collectLabels(Container container, List<String> texts) {
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel) {
				texts.add(((JLabel) component).getText());
			} else if (component instanceof Container) {
				collectLabels((Container) component, texts);
			}
		}
	}

	@Test
	public void showsTheVersionOfTheShippedVersionFile() {
		AboutBox box = new AboutBox();
		List<String> texts = new ArrayList<String>();
		collectLabels(box.getContentPane(), texts);
		box.dispose();
		assertTrue(texts.toString(), texts.contains("Version 2.1-SNAPSHOT (2.1)"));
		assertTrue(texts.contains("JVM  " + System.getProperty("java.version")));
	}

	@Test
	public void aReleaseVersionIsItsOwnBuildNumber() throws Exception {
		write("solvitix/version.properties", "version=3.0\n");
		write("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nBuild-date: 2026-12-01\n");
		URL classes = Version.class.getProtectionDomain().getCodeSource().getLocation();
		// The parent is the system loader's parent, so Version is not found through the test class
		// path and is defined anew from these two locations.
		URLClassLoader loader = new URLClassLoader(new URL[] {folder.getRoot().toURI().toURL(), classes}, ClassLoader.getSystemClassLoader().getParent());
		Class<?> version = loader.loadClass(Version.class.getName());
		assertEquals("3.0", version.getMethod("getBuildNumber").invoke(null));
		assertEquals("2026-12-01", version.getMethod("getAppReleaseDate").invoke(null));

		// the application class loader of Java 9 and newer is no URLClassLoader either
		assertEquals("2026-12-01", loadVersion(new URL[] {folder.getRoot().toURI().toURL(), classes}).getMethod("getAppReleaseDate").invoke(null));
		// With only the classes location on the path, no Build-date is found and the release date
		// is null.
		assertNull(loadVersion(new URL[] {classes}).getMethod("getAppReleaseDate").invoke(null));
	}

	private static Class<?> loadVersion(URL[] path) throws ClassNotFoundException {
		// With a null parent only bootstrap classes are delegated, so Version is defined by the
		// anonymous loader below, which is no URLClassLoader.
		final URLClassLoader files = new URLClassLoader(path, null);
		return new ClassLoader(null) {
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				try {
					InputStream in = files.getResourceAsStream(name.replace('.', '/') + ".class");
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					for (int b; (b = in.read()) != -1;) {
						bytes.write(b);
					}
					return defineClass(name, bytes.toByteArray(), 0, bytes.size());
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}

			// Resources such as the manifest and version.properties come from the same path, so
			// Version finds them through its own loader.
			protected URL findResource(String name) {
				return files.findResource(name);
			}
		}.loadClass(Version.class.getName());
	}

	private void write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
