// Stand-in: replaces the access server client library's PublishedDBColumn, a column that the source sends for a table of a subscription.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.DBColumn;
import com.datamirror.standin.ModelColumn;

public class PublishedDBColumn extends DBColumn {
	private final String description;

	PublishedDBColumn(ModelColumn column) {
		super(column);
		description = column.description;
	}

	public String getDescription() {
		return description;
	}
}
