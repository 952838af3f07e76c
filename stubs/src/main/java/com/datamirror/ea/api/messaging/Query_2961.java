// Stand-in: replaces the access server client library's Query_2961, the classic source engine request for a subscription's apply latency thresholds.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

public class Query_2961 extends AbstractQuery {

	public Query_2961(DataSource dataSource) {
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
		result.setInt("Meantime", s.meanTime);
		result.setInt("Heartbeattime", s.heartbeatTime);
		for (int i = 0; i < 3; i++) {
			DefaultContext c = new DefaultContext();
			c.setString("WorkloadName", s.workloadNames[i]);
			c.setInt("Maxtime", s.limits[i][0]);
			c.setInt("Resettime", s.limits[i][1]);
			c.setInt("Discretetime", s.limits[i][2]);
			result.addContext("LatencyThresholds", c);
		}
	}
}
