// Stand-in: replaces the access server client library's Query_1942, the classic engine request for a configuration parameter of one of its service classes (such as the apply listen URL).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;

public class Query_1942 extends AbstractQuery {

	public Query_1942(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		String name = getString("serviceClass") + "." + getString("configParm");
		String value = engine.config.get(name);
		if (value == null) {
			result.fail(1, "The configuration parameter " + name + " is not set.");
			return;
		}
		result.setString("configParmValue", value);
	}
}
