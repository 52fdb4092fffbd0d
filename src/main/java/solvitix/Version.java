package solvitix;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import palio.application.util.Utils;

public class Version {
	
	private static String appVersion;
	private static String requiredPalioVersion;
	private static String appReleaseDate;
	private static String appBuildNumber;
	private static String appCopyright;

	
	static {
		// build date and copyright come from the manifest
		Manifest manifest;
		{
			// A URLClassLoader is asked for its own manifest; the application class loader of Java 9
			// and newer is none. A class path without a manifest gives no url.
			ClassLoader cl = Version.class.getClassLoader();
			URL url = cl instanceof URLClassLoader ? ((URLClassLoader) cl).findResource("META-INF/MANIFEST.MF") : cl.getResource("META-INF/MANIFEST.MF");
			try (InputStream in = url.openStream()) {
				manifest = new Manifest(in);
			} catch (IOException | NullPointerException e) {
				manifest = null;
			}
		}

		
		if (manifest != null) {
			Attributes mainAttr = manifest.getMainAttributes();
			
			appReleaseDate = mainAttr.getValue("Build-date");
			appCopyright = mainAttr.getValue("Copyright");
		}

		// version numbers come from version.properties
		URL appInfoFile = Version.class.getResource("/solvitix/version.properties");
		if (appInfoFile != null) {
			Properties appInfo = Utils.getFileContentAsProperties(appInfoFile);
			// When the properties file is absent all version fields stay null, and callers must
			// check for that.
			appVersion = appInfo.getProperty("version");
			requiredPalioVersion = appInfo.getProperty("required_palio_version");
			
			// Strips the "-SNAPSHOT" suffix, so "2.1-SNAPSHOT" gives build number "2.1"; a release
			// version is used unchanged.
			appBuildNumber = (appVersion.endsWith("-SNAPSHOT") ?
				appVersion.substring(0, appVersion.length() - "-SNAPSHOT".length()) :
				appVersion);
		}
	}
	
	
	public static String getRequiredPalioVersion() {
		return requiredPalioVersion;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static String getAppReleaseDate() {
		return appReleaseDate;
	}

	public static String getAppCopyright() {
		return appCopyright;
	}

	public static String getBuildNumber() {
		return appBuildNumber;
	}

}
