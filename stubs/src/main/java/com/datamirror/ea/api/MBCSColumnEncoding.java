// Stand-in: replaces the access server client library's MBCSColumnEncoding, the encoding settings of one column of a table mapping.
package com.datamirror.ea.api;

public class MBCSColumnEncoding {
	/** 0 the column holds no character data, 1 binary (as is), 2 the data encoding given or the database's. */
	public byte encodingType;
	/** The encoding of the column in the database. */
	public String dbEncoding;
	/** The encoding that overrides dbEncoding, or empty. */
	public String dataEncoding;
}
