package solvitix;

import java.io.IOException;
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
			// Assumes the class was loaded by a URLClassLoader; any other loader makes this cast
			// throw ClassCastException inside the static initializer.
			URLClassLoader cl = (URLClassLoader) Version.class.getClassLoader();
			try {
				URL url = cl.findResource("META-INF/MANIFEST.MF");
				manifest = new Manifest(url.openStream());
			} catch (IOException e) {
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
			appVersion = (String) appInfo.get("version");
			requiredPalioVersion = (String) appInfo.get("required_palio_version");
			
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
