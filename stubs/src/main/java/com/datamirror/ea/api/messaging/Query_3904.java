// Stand-in: replaces the access server client library's Query_3904, the classic target engine request that updates the apply properties of a subscription's target side.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.TargetSubscription;

public class Query_3904 extends AbstractQuery {

	public Query_3904(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		TargetSubscription t = engine.targetSubscription(getInt("subscriptionid"));
		if (t == null) {
			result.fail(1, "No target subscription has the id " + getInt("subscriptionid") + ".");
			return;
		}
		t.type = getInt("subType");
		if (i2i) {
			t.psbName = getString("psbName");
		}
		t.parallelFlag = getInt("parallelFlag");
		t.applyCacheSize = getInt("applyCacheSize");
		t.applyCacheWarning = getShort("applyCacheWarning");
		t.applyCacheProblem = getShort("applyCacheProblem");
		t.latencyWarning = getShort("latencyWarning");
		t.latencyProblem = getShort("latencyProblem");
	}
}
