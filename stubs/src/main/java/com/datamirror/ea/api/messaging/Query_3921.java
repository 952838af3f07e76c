// Stand-in: replaces the access server client library's Query_3921, the classic target engine request for the target sides of subscriptions (all, or by id and source system id).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.TargetSubscription;

/** A subscription id of 0 and an empty source system id ask for every target subscription. */
public class Query_3921 extends AbstractQuery {

	public Query_3921(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		int id = getInt("subscriptionid");
		String sourceSystemId = getString("SourceSystemID");
		for (TargetSubscription t : engine.targetSubscriptions) {
			if ((id == 0 || t.id == id) && (sourceSystemId.isEmpty() || t.sourceSystemId.equals(sourceSystemId))) {
				result.addContext("subscription", context(t));
			}
		}
	}

	protected DefaultContext context(TargetSubscription t) {
		DefaultContext c = new DefaultContext();
		c.setString("SourceSystemID", t.sourceSystemId);
		c.setInt("subscriptionid", t.id);
		c.setString("subDesc", t.description);
		c.setInt("subType", t.type);
		c.setString("psbName", t.psbName);
		c.setInt("parallelFlag", t.parallelFlag);
		c.setInt("applyCacheSize", t.applyCacheSize);
		c.setShort("applyCacheWarning", t.applyCacheWarning);
		c.setShort("applyCacheProblem", t.applyCacheProblem);
		c.setShort("latencyWarning", t.latencyWarning);
		c.setShort("latencyProblem", t.latencyProblem);
		return c;
	}
}
