// Stand-in: replaces the access server's FileUtil; only the working directory is used.
package com.datamirror.ea.accessserver.common;

import java.io.File;

public final class FileUtil {

	/** The folder of the access server's files: the system property standin.workingDir, else the current folder. */
	public static File getWorkingDir() {
		return new File(System.getProperty("standin.workingDir", System.getProperty("user.dir")));
	}
}
