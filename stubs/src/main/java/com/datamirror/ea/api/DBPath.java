// Stand-in: replaces the access server client library's DBPath, a database, schema or index path in a datastore's catalog.
package com.datamirror.ea.api;

/** Implemented by DefaultDBPath. */
public interface DBPath {

	String getName();

	/** The names from the uppermost path down, joined by dots: DB.SCHEMA, SCHEMA or SCHEMA.INDEX. */
	String getFullName();

	/** The path one level up, or null at the top. */
	DBPath getUpperPath();
}
