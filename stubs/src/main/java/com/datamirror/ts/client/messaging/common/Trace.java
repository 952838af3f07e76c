// Stand-in: replaces the management client's trace switches.
package com.datamirror.ts.client.messaging.common;

public final class Trace {

	private static boolean standalone;

	private Trace() {
	}

	/** Marks the client as running outside the workbench. */
	public static void setStandalone(boolean value) {
		standalone = value;
	}
}
