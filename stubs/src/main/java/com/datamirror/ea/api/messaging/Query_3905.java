// Stand-in: replaces the access server client library's Query_3905, the classic target engine request that updates the apply properties of a subscription's target side, with the apply exit name.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;

/** Query_3904 with the apply exit name of a VSAM (type 3) subscription. */
public class Query_3905 extends Query_3904 {

	public Query_3905(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	protected void answer(Result result) {
		super.answer(result);
		if (result.isSucceed() && getInt("subType") == 3) {
			engine(result).targetSubscription(getInt("subscriptionid")).applyExitName = getString("applyExitName");
		}
	}
}
