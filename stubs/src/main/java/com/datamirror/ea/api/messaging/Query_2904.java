// Stand-in: replaces the access server client library's Query_2904, the classic source engine request that updates a subscription's source properties (made current by the next describe).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

public class Query_2904 extends AbstractQuery {

	public Query_2904(DataSource dataSource) {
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
		s.pendingSourceSystemId = getString("pendingSrcSysID");
		s.pendingDescription = getString("pendingSrcSysDescr");
		s.persistFlag = getInt("persistFlag");
		s.capCacheSize = getInt("capCacheSize");
		s.capCacheWarning = getShort("capCacheWarning");
		s.capCacheProblem = getShort("capCacheProblem");
	}
}
