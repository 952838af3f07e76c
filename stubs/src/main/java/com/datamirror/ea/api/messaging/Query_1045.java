// Stand-in: replaces the access server client library's Query_1045, the access server request that ends a download (see Query_1043) and, with clearContent 1, deletes the prepared file.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;

import java.io.File;

public class Query_1045 extends AbstractQuery {

	public Query_1045(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		String fileName = getString("fileName");
		if (!Query_1043.DOWNLOADS.contains(fileName)) {
			result.fail(1, "The file " + fileName + " is not prepared for download.");
			return;
		}
		if (getByte("clearContent") == 1) {
			File file = new File(fileName);
			file.delete();
			file.getParentFile().delete();
			Query_1043.DOWNLOADS.remove(fileName);
		}
	}
}
