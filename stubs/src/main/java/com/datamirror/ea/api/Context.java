// Stand-in: replaces the access server client library's Context, a set of named values sent to and read from the server.
package com.datamirror.ea.api;

/** The getters without a default throw DataNotFoundException when the value is absent. */
public interface Context {

	byte getByte(String name) throws DataNotFoundException;

	byte getByte(String name, byte defaultValue);

	short getShort(String name) throws DataNotFoundException;

	int getInt(String name) throws DataNotFoundException;

	int getInt(String name, int defaultValue);

	long getLong(String name, long defaultValue);

	String getString(String name) throws DataNotFoundException;

	String getString(String name, String defaultValue);

	void setByte(String name, byte value);

	void setChar(String name, char value);

	void setInt(String name, int value);

	void setLong(String name, long value);

	void setString(String name, String value);
}
