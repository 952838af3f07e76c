// Stand-in: replaces the access server client library's Query_2905, the classic source engine request that adds replication objects for database objects.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.ReplicationObject;

/**
 * Each entry, named from the dbdName or dsName list by per-type counters, adds a missing
 * replication object, answering its ROID or reason.
 */
public class Query_2905 extends AbstractQuery {

	public Query_2905(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		int ims = 0;
		int vsam = 0;
		for (int i = 0; i < getInt("numObj"); i++) {
			int type = getInt("objType", i);
			String name = type == ClassicEngineState.IMS ? getString("dbdName", ims++) : getString("dsName", vsam++);
			DefaultContext c = new DefaultContext();
			String failed = "";
			if (engine.databaseObject(type, name) == null) {
				failed = "Database object " + name + " does not exist.";
			} else if (engine.object(type, name) != null) {
				failed = "A replication object for " + name + " already exists.";
			} else {
				ReplicationObject o = engine.addObject(type, name);
				o.dbmsType = getInt("DBMSType", i);
				o.description = getString("description", i);
				c.setInt("ROID", o.id);
			}
			c.setString("reasonFailed", failed);
			result.addContext("ROAddStruct", c);
		}
	}
}
