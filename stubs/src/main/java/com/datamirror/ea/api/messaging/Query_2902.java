// Stand-in: replaces the access server client library's Query_2902, the classic source engine request that adds a subscription.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

/**
 * Rejects an empty or taken name, else adds the subscription, copies the request fields and
 * answers its id.
 */
public class Query_2902 extends AbstractQuery {

	public Query_2902(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		String name = getString("subscriptionName");
		if (name.isEmpty()) {
			result.fail(1, "A subscription name is required.");
			return;
		}
		if (engine.subscription(name) != null) {
			result.fail(1, "Subscription " + name + " already exists.");
			return;
		}
		Subscription s = engine.addSubscription(name);
		s.pendingSourceSystemId = getString("pendingSrcSysID");
		s.pendingDescription = getString("pendingSrcSysDescr");
		s.targetUrl = getString("tgtURL");
		s.persistFlag = getInt("persistFlag");
		s.capCacheSize = getInt("capCacheSize");
		s.capCacheWarning = getShort("capCacheWarning");
		s.capCacheProblem = getShort("capCacheProblem");
		s.type = getInt("subType");
		result.setInt("subscriptionid", s.id);
	}
}
