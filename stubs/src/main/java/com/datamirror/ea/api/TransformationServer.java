// Stand-in: replaces the access server client library's TransformationServer lookups of platform names by id.
package com.datamirror.ea.api;

import com.datamirror.standin.ServerModel;

/** The names come from the data file: platform.os.<id> and platform.db.<id>. */
public class TransformationServer {

	public static String getOSPlatformByID(byte id) {
		return ServerModel.get().data.getProperty("platform.os." + id, "Unknown");
	}

	public static String getDBPlatformByID(byte id) {
		return ServerModel.get().data.getProperty("platform.db." + id, "Unknown");
	}
}
