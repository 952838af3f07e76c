// Stand-in: replaces the access server client library's Query, a request with named values sent to a datastore's engine (or the access server) and answered with a Result.
package com.datamirror.ea.api;

/**
 * Implemented by messaging.AbstractQuery, the base of the numbered requests (messaging.Query_NNNN).
 * The set calls give a value its name; the add calls append to the list kept under the name.
 */
public interface Query {

	/** The engine that answers: the id of a datastore's role, or 0 for the access server. */
	void setAgentID(int agentID);

	void setString(String name, String value);

	void setInt(String name, int value);

	void setShort(String name, short value);

	void addString(String name, String value);

	void addInt(String name, int value);

	void addByte(String name, byte value);

	void addContext(String name, Context context);

	Result request() throws ApiException;
}
