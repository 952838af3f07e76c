// Stand-in: replaces the management client's ScriptDatastore, the writer of the CHCCLP datastore statements (connect, select, disconnect).
package com.datamirror.ts.client.messaging.script;

public class ScriptDatastore extends ScriptBase {

	/** Connects to the datastore directly by host and port; name, user and password are variable names. */
	public static void writeConnectVirtualAS(StringBuilder sb, String nameVariable, String hostname, String port,
			String userVariable, String passwordVariable) {
		writeCommand(sb, "connect datastore");
		writeKey(sb, "name", false);
		writeValue(sb, variablize(nameVariable));
		writeKey(sb, "hostname");
		writeValue(sb, hostname);
		writeKey(sb, "port");
		writeValue(sb, port);
		writeKey(sb, "username");
		writeValue(sb, variablize(userVariable));
		writeKey(sb, "password");
		writeValue(sb, variablize(passwordVariable));
		writeTerminator(sb);
		writeNewLine(sb);
	}

	public static void writeSelect(StringBuilder sb, String nameVariable, boolean source) {
		writeCommand(sb, "select datastore");
		writeKey(sb, "name", false);
		writeValue(sb, variablize(nameVariable));
		writeKey(sb, "context", false);
		writeValue(sb, source ? "source" : "target");
		writeTerminator(sb);
		writeNewLine(sb);
	}

	public static void writeDisconnect(StringBuilder sb, String nameVariable) {
		writeCommand(sb, "disconnect datastore");
		writeKey(sb, "name", false);
		writeValue(sb, variablize(nameVariable));
		writeTerminator(sb);
		writeNewLine(sb);
	}
}
