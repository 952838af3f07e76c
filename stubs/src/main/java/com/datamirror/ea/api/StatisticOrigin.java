// Stand-in: replaces the access server client library's StatisticOrigin, the engine (source, target or either) that reports a statistic.
package com.datamirror.ea.api;

public enum StatisticOrigin {
	SOURCE, TARGET, SUMMARY
}
