// Stand-in: replaces the access server client library's Query_1919, the classic engine request for the database objects (IMS databases or VSAM data sets) that match a name, with the objects related to them.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.DatabaseObject;

public class Query_1919 extends AbstractQuery {

	public Query_1919(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		int type = getInt("objType") == 0 ? ClassicEngineState.IMS : ClassicEngineState.VSAM;
		String name = type == ClassicEngineState.IMS ? getString("dbdName") : getString("dsName");
		for (DatabaseObject o : engine.findObjects(type, name)) {
			DefaultContext c = new DefaultContext();
			if (type == ClassicEngineState.IMS) {
				c.setString("dbdName", o.name);
				c.setInt("logicalGroupID", o.logicalGroupId);
				c.setInt("valid", o.valid);
				c.setInt("parallel", o.parallel);
			} else {
				c.setString("dsName", o.name);
			}
			result.addContext("typeSpecificInfo", c);
		}
	}
}
