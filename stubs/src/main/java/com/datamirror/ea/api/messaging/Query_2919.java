// Stand-in: replaces the access server client library's Query_2919, the classic source engine request for a subscription's replication mappings (all, or the one named by ROID and RMID).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Mapping;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

public class Query_2919 extends AbstractQuery {

	public Query_2919(DataSource dataSource) {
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
		for (Mapping m : s.mappings) {
			if (all || (m.id == getInt("RMID") && m.objectId == getInt("ROID"))) {
				DefaultContext c = new DefaultContext();
				c.setInt("ROID", m.objectId);
				c.setInt("RMID", m.id);
				c.setInt("objType", m.type);
				c.setByte("updMethod", m.updateMethod);
				c.setInt("RMState", m.state);
				c.setInt("describeRegFlag", m.describeRequired);
				c.setString("date", m.refreshDate);
				c.setString("time", m.refreshTime);
				c.setString("capturePoint", m.capturePoint);
				c.setInt("befImage", m.beforeImage);
				result.addContext("RMStruct", c);
			}
		}
	}
}
