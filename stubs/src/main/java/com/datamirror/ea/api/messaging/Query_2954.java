// Stand-in: replaces the access server client library's Query_2954, the classic source engine request that sets a subscription's apply latency thresholds.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

import java.util.List;

public class Query_2954 extends AbstractQuery {

	public Query_2954(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) throws ApiException {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		Subscription s = engine.subscription(getInt("subscriptionid"));
		if (s == null) {
			result.fail(1, "No subscription has the id " + getInt("subscriptionid") + ".");
			return;
		}
		List<Object> limits = getList("LatencyThresholds");
		if (limits.size() != 3) {
			result.fail(1, "Three sets of latency thresholds are required.");
			return;
		}
		s.meanTime = getInt("Meantime");
		s.heartbeatTime = getInt("Heartbeattime");
		s.workloadNames[0] = getString("WorkloadName1");
		s.workloadNames[1] = getString("WorkloadName2");
		for (int i = 0; i < 3; i++) {
			Context c = (Context) limits.get(i);
			s.limits[i][0] = c.getInt("Maxtime");
			s.limits[i][1] = c.getInt("Resettime");
			s.limits[i][2] = c.getInt("Discretetime");
		}
	}
}
