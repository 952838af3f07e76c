// Stand-in: replaces the embedded access server's main class; only its log folder setting is used.
package com.datamirror.ea.accessserver;

public class AccessServer {

	/** Where the embedded server writes its log (common.Log), or null for no log. */
	public static String logFolder;
}
