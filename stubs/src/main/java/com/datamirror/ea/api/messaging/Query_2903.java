// Stand-in: replaces the access server client library's Query_2903, the classic source engine request that deletes subscriptions (with their replication mappings).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

public class Query_2903 extends AbstractQuery {

	public Query_2903(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		String failed = "";
		for (Object id : getList("subscriptionid")) {
			Subscription s = engine.subscription((Integer) id);
			if (s == null) {
				failed += "No subscription has the id " + id + ". ";
			} else {
				engine.subscriptions.remove(s);
			}
		}
		result.setInt("deletionResult", failed.isEmpty() ? 0 : 1);
		result.setString("deletionFailedReason", failed.trim());
	}
}
