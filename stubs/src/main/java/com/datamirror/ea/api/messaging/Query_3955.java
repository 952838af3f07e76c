// Stand-in: replaces the access server client library's Query_3955, the classic target engine request that updates the replication mappings of a subscription's target side (target object and apply type).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.TargetMapping;
import com.datamirror.ea.api.messaging.ClassicEngineState.TargetSubscription;

public class Query_3955 extends AbstractQuery {

	public Query_3955(DataSource dataSource) {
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
		for (int i = 0; i < getInt("numRMs"); i++) {
			TargetMapping m = t.mapping(getInt("RMID", i));
			DefaultContext c = new DefaultContext();
			c.setInt("RMID", getInt("RMID", i));
			if (m == null || engine.object(getInt("ROID", i)) == null) {
				c.setInt("updSuccess", -1);
				c.setString("reasonFailed", "The target has no replication mapping " + getInt("RMID", i) + " of object " + getInt("ROID", i) + ".");
			} else {
				m.objectId = getInt("ROID", i);
				m.type = getInt("objType", i);
				m.applyType = getInt("applyType", i);
				c.setInt("updSuccess", 0);
				c.setString("reasonFailed", "");
			}
			result.addContext("updRMs", c);
		}
	}
}
