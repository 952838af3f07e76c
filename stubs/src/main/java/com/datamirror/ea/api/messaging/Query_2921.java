// Stand-in: replaces the access server client library's Query_2921, the classic source engine request for its subscriptions (all, or by id).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

/** A subscription id of 0 asks for every subscription. */
public class Query_2921 extends AbstractQuery {

	public Query_2921(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		int id = getInt("subscriptionid");
		for (Subscription s : engine.subscriptions) {
			if (id == 0 || s.id == id) {
				DefaultContext c = new DefaultContext();
				c.setString("subscriptionName", s.name);
				c.setString("subDesc", s.description);
				c.setString("SourceSystemID", s.sourceSystemId);
				c.setString("pendingSrcSysID", s.pendingSourceSystemId);
				c.setString("pendingSrcSysDescr", s.pendingDescription);
				c.setString("tgtURL", s.targetUrl);
				c.setInt("persistFlag", s.persistFlag);
				c.setInt("capCacheSize", s.capCacheSize);
				c.setShort("capCacheWarning", s.capCacheWarning);
				c.setShort("capCacheProblem", s.capCacheProblem);
				c.setInt("subscriptionid", s.id);
				c.setInt("subType", s.type);
				result.addContext("subscription", c);
			}
		}
	}
}
