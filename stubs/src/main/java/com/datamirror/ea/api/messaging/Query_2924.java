// Stand-in: replaces the access server client library's Query_2924, the classic source engine request that describes a subscription to its target engine (see ClassicEngineState.describe).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

public class Query_2924 extends AbstractQuery {

	public Query_2924(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		Subscription s = engine.subscription(getInt("subscriptionid"));
		if (s == null) {
			result.fail(1, "No subscription has the id " + getInt("subscriptionid") + ".");
			return;
		}
		String failed = engine.describe(s);
		if (failed != null) {
			result.fail(1, failed);
		}
	}
}
