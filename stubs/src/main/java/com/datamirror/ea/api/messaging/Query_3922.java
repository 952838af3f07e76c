// Stand-in: replaces the access server client library's Query_3922, the classic target engine request for the target sides of subscriptions, with their apply exit names.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.messaging.ClassicEngineState.TargetSubscription;

/** Query_3921 whose subscriptions carry the apply exit name. */
public class Query_3922 extends Query_3921 {

	public Query_3922(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected DefaultContext context(TargetSubscription t) {
		DefaultContext c = super.context(t);
		c.setString("applyExitName", t.applyExitName);
		return c;
	}
}
