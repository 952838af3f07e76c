// Stand-in: replaces the access server client library's Query_1941, the classic engine request for the attributes of the VSAM data sets that match a name.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.ClassicEngineState.DatabaseObject;

public class Query_1941 extends AbstractQuery {

	public Query_1941(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		ClassicEngineState engine = engine(result);
		if (engine == null) {
			return;
		}
		for (DatabaseObject o : engine.findObjects(ClassicEngineState.VSAM, getString("dsName"))) {
			DefaultContext c = new DefaultContext();
			c.setString("dsName", o.name);
			c.setInt("dsType", o.dsType);
			c.setInt("maxRecLen", o.maxRecLen);
			c.setShort("keyLen", o.keyLen);
			c.setShort("keyOff", o.keyOff);
			c.setInt("parallel", o.parallel);
			c.setInt("CRC", o.crc);
			c.setInt("augmented", o.augmented);
			c.setString("logStreamId", o.logStreamId);
			result.addContext("dsInfo", c);
		}
	}
}
