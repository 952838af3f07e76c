// Stand-in: replaces the access server client library's Query_1043, the access server request that prepares its log for download and gives the file's name and size.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.accessserver.AccessServer;
import com.datamirror.ea.accessserver.common.Log;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.standin.ServerModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The access server's log is the file that Log writes while the embedded server logs, or else the
 * model's log (ServerModel.log). It is copied to a file that Query_1044 reads in blocks and
 * Query_1045 clears; without a log the answer names no file.
 */
public class Query_1043 extends AbstractQuery {

	/** The files prepared for download and not cleared yet. */
	static final Set<String> DOWNLOADS = ConcurrentHashMap.newKeySet();

	public Query_1043(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		File log = Log.isLoggingEnabled() ? new File(AccessServer.logFolder, "accessserver.log") : null;
		ServerModel m = ServerModel.get();
		if ((log == null || !log.isFile()) && m.log.isEmpty()) {
			result.setString("fileName", "");
			result.setInt("fileSize", 0);
			return;
		}
		File copy;
		try {
			copy = new File(Files.createTempDirectory("accessserver").toFile(), "accessserver.log");
			if (log != null && log.isFile()) {
				Files.copy(log.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				synchronized (m) {
					Files.write(copy.toPath(), m.log);
				}
			}
		} catch (IOException e) {
			result.fail(1, "The access server log could not be prepared: " + e.getMessage());
			return;
		}
		DOWNLOADS.add(copy.getAbsolutePath());
		result.setString("fileName", copy.getAbsolutePath());
		result.setInt("fileSize", (int) copy.length());
	}
}
