// Stand-in: replaces the management client's ScriptBaseGenerator, the base of the generators that write a whole CHCCLP script (its variable names, options, opening and closing statements).
package com.datamirror.ts.client.messaging.script;

public class ScriptBaseGenerator extends ScriptBase {

	// Names of the script variables
	public static final String SOURCE_DATASTORE = "SOURCE_DATASTORE";
	public static final String TARGET_DATASTORE = "TARGET_DATASTORE";
	public static final String SUBSCRIPTION = "SUBSCRIPTION";
	public static final String SOURCEID = "SOURCEID";

	/** Whether credentials are written as placeholders for the user to fill in. */
	public static boolean CREDENTIALS_AS_PLACEHOLDERS;
	/** Whether values equal to their defaults are written too. */
	public static boolean INCLUDE_DEFAULTS;

	public ScriptBaseGenerator(boolean credentialsAsPlaceholders, boolean excludeDefaults) {
		CREDENTIALS_AS_PLACEHOLDERS = credentialsAsPlaceholders;
		INCLUDE_DEFAULTS = !excludeDefaults;
	}

	public static void writeVerbose(StringBuilder sb) {
		writeCommand(sb, "set verbose");
		writeTerminator(sb);
		writeNewLine(sb);
	}

	/** Ends the script. */
	public static void writeFooter(StringBuilder sb) {
		writeCommand(sb, "exit");
		writeTerminator(sb);
		writeNewLine(sb);
	}
}
