// Stand-in: replaces the access server client library's Query_2917, the classic source engine request for replication objects (all, or the one named by ROIDs) of the IMS (I2I) or VSAM (V2V) kind.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.ReplicationObject;

public class Query_2917 extends AbstractQuery {

	public Query_2917(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		for (ReplicationObject o : engine.objects) {
			boolean kind = i2i ? o.type == ClassicEngineState.IMS : !v2v || o.type == ClassicEngineState.VSAM;
			if (kind && (all || o.id == getInt("ROIDs"))) {
				DefaultContext c = new DefaultContext();
				c.setInt("ROID", o.id);
				c.setInt("objType", o.type);
				c.setInt("DBMSType", o.dbmsType);
				c.setString("description", o.description);
				c.setString(o.type == ClassicEngineState.IMS ? "dbdName" : "dsName", o.name);
				result.addContext("typeSpecificInfo", c);
			}
		}
	}
}
