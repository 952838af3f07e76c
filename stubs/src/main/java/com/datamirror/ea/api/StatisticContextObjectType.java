// Stand-in: replaces the access server client library's StatisticContextObjectType, the kind of object a statistic is kept for.
package com.datamirror.ea.api;

public enum StatisticContextObjectType {
	DATASTORE, SINGLE_SCRAPE, SUBSCRIPTION, TABLE
}
