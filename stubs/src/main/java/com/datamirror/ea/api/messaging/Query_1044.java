// Stand-in: replaces the access server client library's Query_1044, the access server request for a block of a file prepared for download (see Query_1043).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Query_1044 extends AbstractQuery {

	public Query_1044(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		String fileName = getString("fileName");
		if (!Query_1043.DOWNLOADS.contains(fileName)) {
			result.fail(1, "The file " + fileName + " is not prepared for download.");
			return;
		}
		try (RandomAccessFile file = new RandomAccessFile(fileName, "r")) {
			long start = getInt("startingByte");
			int length = (int) Math.max(0, Math.min(getInt("numberOfBytes"), file.length() - start));
			byte[] content = new byte[length];
			file.seek(start);
			file.readFully(content);
			result.setByteArray("fileContent", content);
			result.setInt("fileContentLength", length);
		} catch (IOException e) {
			result.fail(1, "The file " + fileName + " could not be read: " + e.getMessage());
		}
	}
}
