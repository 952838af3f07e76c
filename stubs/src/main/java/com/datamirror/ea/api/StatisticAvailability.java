// Stand-in: replaces the access server client library's StatisticAvailability, who may see a statistic.
package com.datamirror.ea.api;

public enum StatisticAvailability {
	PUBLIC
}
