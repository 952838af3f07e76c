// Stand-in: replaces the access server client library's Query_2907, the classic source engine request that adds replication mappings of replication objects to a subscription.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.Mapping;
import com.datamirror.ea.api.messaging.ClassicEngineState.Subscription;

/**
 * Fails for an unknown subscription; else maps each listed replication object that exists and
 * isn't yet mapped there, answering its RMID or a reason.
 */
public class Query_2907 extends AbstractQuery {

	public Query_2907(DataSource dataSource) {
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
		for (int i = 0; i < getInt("numROs"); i++) {
			int id = getInt("ROID", i);
			DefaultContext c = new DefaultContext();
			c.setInt("ROID", id);
			String failed = "";
			if (engine.object(id) == null) {
				failed = "No replication object has the id " + id + ".";
			} else {
				for (Mapping m : s.mappings) {
					if (m.objectId == id) {
						failed = "Subscription " + s.name + " already maps replication object " + engine.object(id).name + ".";
					}
				}
			}
			if (failed.isEmpty()) {
				Mapping m = engine.addMapping(s);
				m.objectId = id;
				m.type = getInt("objType", i);
				m.beforeImage = getInt("befImage", i);
				c.setInt("RMID", m.id);
			}
			c.setString("reasonFailed", failed);
			result.addContext("addRMs", c);
		}
	}
}
