// Stand-in: replaces the access server client library's Query_3919, the classic target engine request for the replication mappings of a subscription's target side (all, or those named by ROID and RMID pairs).
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.TargetMapping;
import com.datamirror.ea.api.messaging.ClassicEngineState.TargetSubscription;

public class Query_3919 extends AbstractQuery {

	public Query_3919(DataSource dataSource) {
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
		for (TargetMapping m : t.mappings) {
			boolean named = all;
			for (int i = 0; !named && i < getInt("numRMs"); i++) {
				named = m.id == getInt("RMID", i) && m.objectId == getInt("ROID", i);
			}
			if (named) {
				DefaultContext c = new DefaultContext();
				c.setInt("ROID", m.objectId);
				c.setInt("RMID", m.id);
				c.setInt("objType", m.type);
				c.setInt("applyType", m.applyType);
				result.addContext("RMStruct", c);
			}
		}
	}
}
