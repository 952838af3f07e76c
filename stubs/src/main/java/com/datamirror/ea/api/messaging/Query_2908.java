// Stand-in: replaces the access server client library's Query_2908, the classic source engine request that deletes replication mappings from a subscription.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Mapping;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

/**
 * Fails on an unknown subscription; else removes each listed mapping matching RMID and ROID,
 * answering delSuccess 0, or -1 with a reason.
 */
public class Query_2908 extends AbstractQuery {

	public Query_2908(DataSource dataSource) {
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
		for (int i = 0; i < getInt("numRMs"); i++) {
			Mapping m = s.mapping(getInt("RMID", i));
			DefaultContext c = new DefaultContext();
			c.setInt("ROID", getInt("ROID", i));
			c.setInt("RMID", getInt("RMID", i));
			if (m == null || m.objectId != getInt("ROID", i)) {
				c.setInt("delSuccess", -1);
				c.setString("reasonFailed", "Subscription " + s.name + " has no replication mapping " + getInt("RMID", i) + ".");
			} else {
				s.mappings.remove(m);
				c.setInt("delSuccess", 0);
				c.setString("reasonFailed", "");
			}
			result.addContext("delRMs", c);
		}
	}
}
