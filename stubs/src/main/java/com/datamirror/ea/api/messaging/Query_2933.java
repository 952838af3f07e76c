// Stand-in: replaces the access server client library's Query_2933, the classic source engine request that updates the descriptions of replication objects.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.ReplicationObject;

public class Query_2933 extends AbstractQuery {

	public Query_2933(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		for (int i = 0; i < getInt("numROs"); i++) {
			ReplicationObject o = engine.object(getInt("ROID", i));
			DefaultContext c = new DefaultContext();
			c.setInt("ROID", getInt("ROID", i));
			if (o == null) {
				c.setInt("updSuccess", -1);
				c.setString("reasonFailed", "No replication object has the id " + getInt("ROID", i) + ".");
			} else {
				o.description = getString("description", i);
				c.setInt("updSuccess", 0);
				c.setString("reasonFailed", "");
			}
			result.addContext("updROs", c);
		}
	}
}
