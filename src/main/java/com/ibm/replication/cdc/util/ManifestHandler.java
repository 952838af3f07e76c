package com.ibm.replication.cdc.util;

import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * ManifestHandler is a class to process a jar manifest to extract details.
 * At this time, the class only extracts the version and build values, but can
 * be extended to include more.
 * 
 * The constructor passes in a class and does a look up; by using the class
 * passed in the manifest of the jar is found in case there are several jars
 * used in the product. This class returns default values if any part of the
 * process fails.
 */
public class ManifestHandler {

	private final static String IMPL_VERSION = Attributes.Name.IMPLEMENTATION_VERSION.toString();

	private final static String IMPL_BUILD_NO = "Implementation-BuildNo";

	private String version = null;

	private String build = null;

	/**
	 * Instantiates a new manifest handler.
	 * 
	 * @param classForManifest
	 *            the class for manifest use to find location of jar and thus
	 *            manifest
	 */
	public ManifestHandler(Object classForManifest) {

		Attributes mainAttributes = loadManifestMainAttributes(classForManifest);
		if (mainAttributes != null) {
			version = mainAttributes.getValue(IMPL_VERSION);
			build = mainAttributes.getValue(IMPL_BUILD_NO);
		}

		if (version == null || version.length() == 0) {
			version = "11.4";
		}
		if (build == null || build.length() == 0) {
			build = "DEVELOPMENT";
		}
	}

	/**
	 * Gets the version String, for example 11.4
	 * 
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Gets the build number String.
	 * 
	 * @return the build no
	 */
	public String getBuildNo() {
		return build;
	}

	/**
	 * Load manifest main attributes.
	 * 
	 * @param classForManifest
	 *            the class for manifest
	 * 
	 * @return the attributes
	 */
	private Attributes loadManifestMainAttributes(Object classForManifest) {
		Attributes atts = null;
		try {
			Class clazz = classForManifest.getClass();
			String className = clazz.getName();

			// check for resource
			className = className.substring(className.lastIndexOf('.') + 1, className.length()) + ".class";
			String classPath = clazz.getResource(className).toString();
			int bangIndex = classPath.indexOf('!');
			if (bangIndex != -1) {
				URL url = new URL(classPath.substring(0, bangIndex) + "!/");
				JarURLConnection jarUrl = (JarURLConnection) url.openConnection();
				Manifest manifest = jarUrl.getManifest();
				atts = manifest.getMainAttributes();
			}
		} catch (Exception e) {
		}
		return atts;
	}

}
