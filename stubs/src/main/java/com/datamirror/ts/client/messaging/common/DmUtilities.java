// Stand-in: replaces the management client's general utilities (delimited names, engine names, journal control fields, the UI reporter).
package com.datamirror.ts.client.messaging.common;

import com.datamirror.standin.ServerModel;
import com.datamirror.ts.client.model.PropertyMap;
import com.datamirror.ts.client.resources.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public final class DmUtilities {

	private static IUIReporter uiReporter;

	private DmUtilities() {
	}

	public static IUIReporter getUIReporter() {
		return uiReporter;
	}

	public static void setUIReporter(IUIReporter reporter) {
		uiReporter = reporter;
	}

	/**
	 * Concurrent (multi-user) configuration needs an engine of version 11.4 or later; the agent
	 * type does not change that.
	 */
	public static boolean isMultiUserConfigurationSupported(byte agentType, String dmVersion) {
		if (dmVersion == null) {
			return false;
		}
		String[] parts = dmVersion.trim().split("\\.");
		try {
			int major = Integer.parseInt(parts[0]);
			int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			return major > 11 || (major == 11 && minor >= 4);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The journal control fields, in the order of the data file's journalcontrol.NN keys, each a
	 * map with columnName and columnDisplayName.
	 */
	public static PropertyMap[] createDefaultJournalControlFields() {
		Properties data = ServerModel.get().data;
		List<PropertyMap> fields = new ArrayList<>();
		for (String key : new TreeSet<>(data.stringPropertyNames())) {
			if (key.startsWith("journalcontrol.")) {
				String[] value = data.getProperty(key).split("\\|", 2);
				PropertyMap field = new PropertyMap();
				field.put("columnName", value[0].trim());
				field.put("columnDisplayName", value.length > 1 ? value[1].trim() : value[0].trim());
				fields.add(field);
			}
		}
		return fields.toArray(new PropertyMap[0]);
	}

	/** Engine names by display name: the platforms, then the databases. */
	private static final String[][] PLATFORMS = { { Messages.OS_DISPLAY_AS400, "OS/400" }, { Messages.OS_DISPLAY_Z_SERIES, "MVS" },
			{ Messages.OS_DISPLAY_JAVA_VM, "Java" } };
	private static final String[][] DATABASES = { { Messages.DB_DISPLAY_DB2_400, "DB2 for i" },
			{ Messages.DB_DISPLAY_DB2_MVS, "DB2 for z/OS" }, { Messages.DB_DISPLAY_JDBC, "JDBC" } };

	/** The engine's name for a platform display name; "" for none, an unknown name as given. */
	public static String convertPlatformDisplayNameToPlatformEngineName(String displayName) {
		return engineName(PLATFORMS, displayName);
	}

	public static String convertDatabaseDisplayNameToDatabaseEngineName(String displayName) {
		return engineName(DATABASES, displayName);
	}

	private static String engineName(String[][] names, String displayName) {
		if (displayName == null) {
			return "";
		}
		for (String[] name : names) {
			if (name[0].equalsIgnoreCase(displayName.trim())) {
				return name[1];
			}
		}
		return displayName;
	}

	/** "DB.USER" gives "DB"; a name without a database part gives "". */
	public static String getDatabaseFromDelimited(String delimited) {
		if (delimited == null) {
			return "";
		}
		int dot = delimited.lastIndexOf('.');
		return dot < 0 ? "" : delimited.substring(0, dot);
	}

	/** "DB.USER" gives "USER"; a name without a database part is the user itself. */
	public static String getUserFromDelimited(String delimited) {
		if (delimited == null) {
			return "";
		}
		return delimited.substring(delimited.lastIndexOf('.') + 1);
	}

	/** DB and USER give "DB.USER"; a null or empty database gives "USER". */
	public static String constructDelimitedDatabase(String database, String user) {
		if (database == null || database.length() == 0) {
			return user;
		}
		return database + "." + user;
	}

	/** Drops the last part: "DB.USER.TABLE" gives "DB.USER". */
	public static String stripTrailingFromDelimited(String delimited) {
		int dot = delimited.lastIndexOf('.');
		return dot < 0 ? delimited : delimited.substring(0, dot);
	}
}
