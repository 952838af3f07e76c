// Stand-in: replaces the access server client library's Toolkit, the factory of data sources.
package com.datamirror.ea.api;

import com.datamirror.ea.api.messaging.DefaultDataSource;

public class Toolkit {

	private static final Toolkit DEFAULT = new Toolkit();

	public static Toolkit getDefaultToolkit() {
		return DEFAULT;
	}

	public DataSource createDataSource() {
		return new DefaultDataSource();
	}
}
