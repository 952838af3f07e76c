// Stand-in: replaces the management client's ScriptBase, the writers of CHCCLP statements (command, keys, values, terminator, comments) into a builder.
package com.datamirror.ts.client.messaging.script;

public class ScriptBase {

	/** The indent of a key written on a line of its own. */
	private static final String INDENT = "    ";

	public static void writeCommand(StringBuilder sb, String command) {
		sb.append(command);
	}

	/** Writes the key on a continuation line of its own. */
	public static void writeKey(StringBuilder sb, String key) {
		writeKey(sb, key, true);
	}

	/** Writes the key on a continuation line of its own, or on the current line. */
	public static void writeKey(StringBuilder sb, String key, boolean newLine) {
		if (newLine) {
			writeNewLine(sb);
			sb.append(INDENT);
		} else {
			sb.append(' ');
		}
		sb.append(key);
	}

	/** Writes the value quoted; a null value is written as an empty string. */
	public static void writeValue(StringBuilder sb, String value) {
		String v = value == null ? "" : value;
		char quote = v.indexOf('"') >= 0 ? '\'' : '"';
		sb.append(' ').append(quote).append(v).append(quote);
	}

	public static void writeBoolean(StringBuilder sb, boolean value) {
		sb.append(' ').append(value);
	}

	public static void writeTerminator(StringBuilder sb) {
		sb.append(';');
	}

	public static void writeNewLine(StringBuilder sb) {
		sb.append('\n');
	}

	/** Writes a comment line. */
	public static void writeComment(StringBuilder sb, String comment) {
		sb.append("# ").append(comment);
		writeNewLine(sb);
	}

	/** The reference to a script variable, as the command line substitutes it. */
	public static String variablize(String name) {
		return "%" + name + "%";
	}
}
