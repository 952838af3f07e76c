// Stand-in: replaces the access server client library's StatisticValueFormat, whether a statistic's value is a number or a text.
package com.datamirror.ea.api;

public enum StatisticValueFormat {
	PERFORMANCE_NUMBER, PERFORMANCE_TEXT
}
