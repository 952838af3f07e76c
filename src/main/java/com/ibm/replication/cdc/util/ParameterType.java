package com.ibm.replication.cdc.util;

/**
 * The kinds of value a command parameter takes; Parameter converts and checks its value by kind.
 */
public enum ParameterType
{
	STRING,
	INTEGER,
	BOOLEAN,
	SHORT
}
