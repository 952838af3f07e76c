// Stand-in: replaces the access server client library's Query_2906, the classic source engine request that deletes replication objects that no mapping uses.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.ReplicationObject;

/**
 * Deletes replication object ROIDs unless absent or mapped; delSuccess is 0, or -1 with a reason.
 */
public class Query_2906 extends AbstractQuery {

	public Query_2906(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		int id = getInt("ROIDs");
		ReplicationObject o = engine.object(id);
		DefaultContext c = new DefaultContext();
		c.setInt("ROID", id);
		String failed = "";
		if (o == null) {
			failed = "No replication object has the id " + id + ".";
		} else if (engine.isMapped(id)) {
			failed = "Replication object " + o.name + " is used by a replication mapping.";
		} else {
			engine.objects.remove(o);
		}
		c.setInt("delSuccess", failed.isEmpty() ? 0 : -1);
		c.setString("reasonFailed", failed);
		result.addContext("delROs", c);
	}
}
