// Stand-in: replaces the access server client library's Query_3903, the classic target engine request that deletes the target side of subscriptions.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.TargetSubscription;

public class Query_3903 extends AbstractQuery {

	public Query_3903(DataSource dataSource) {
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
			TargetSubscription t = engine.targetSubscription((Integer) id);
			if (t == null) {
				failed += "No target subscription has the id " + id + ". ";
			} else {
				engine.targetSubscriptions.remove(t);
			}
		}
		result.setInt("deletionResult", failed.isEmpty() ? 0 : 1);
		result.setString("deletionFailedReason", failed.trim());
	}
}
