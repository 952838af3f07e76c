// Stand-in: replaces the management client's ScriptVariables, the writer of CHCCLP "set variable" statements.
package com.datamirror.ts.client.messaging.script;

public class ScriptVariables extends ScriptBase {

	public static void writeVariable(StringBuilder sb, String name, String value) {
		writeCommand(sb, "set variable");
		writeKey(sb, "name", false);
		writeValue(sb, name);
		writeKey(sb, "value", false);
		writeValue(sb, value);
		writeTerminator(sb);
		writeNewLine(sb);
	}
}
