// Stand-in: replaces the access server's Log, which appends to a log file in the embedded server's log folder.
package com.datamirror.ea.accessserver.common;

import com.datamirror.ea.accessserver.AccessServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.File;
import java.util.Date;

/** Logging is on while AccessServer.logFolder is set; the file is accessserver.log in that folder. */
public final class Log {

	public static boolean isLoggingEnabled() {
		return AccessServer.logFolder != null;
	}

	public static void write(String message) {
		write(message, null);
	}

	public static synchronized void write(String message, Exception e) {
		if (!isLoggingEnabled()) {
			return;
		}
		File folder = new File(AccessServer.logFolder);
		folder.mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(folder, "accessserver.log"), true))) {
			out.println(new Date() + " " + message);
			if (e != null) {
				e.printStackTrace(out);
			}
		} catch (IOException io) {
			// The log is best effort: a failure to write it must not fail the caller.
		}
	}
}
