// Stand-in: replaces the management client's model of a table mapping: the subscribed source table and the published table that is assigned on the target.
package com.datamirror.ts.client.model;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ts.client.messaging.common.DmUtilities;

public class TableMapping extends ModelElement {

	private final SubscribedTable sourceTable;
	private PublishedTable publishedTable;

	/** Properties sourceDatabase, sourceUser and sourceTable name the source table. */
	public TableMapping(Subscription parent, SubscribedTable sourceTable) {
		super(parent, new PropertyMap());
		this.sourceTable = sourceTable;
		if (sourceTable != null) {
			DBPath path = sourceTable.getUpperPath();
			String fullPath = path == null ? "" : path.getFullName();
			getProperties().put("sourceDatabase", DmUtilities.getDatabaseFromDelimited(fullPath));
			getProperties().put("sourceUser", DmUtilities.getUserFromDelimited(fullPath));
			getProperties().put("sourceTable", sourceTable.getName());
		}
	}

	public SubscribedTable getSourceTable() {
		return sourceTable;
	}

	public PublishedTable getPublishedTable() {
		return publishedTable;
	}

	/** Also sets publishedDatabase, publishedUser and publishedTable. */
	public void setPublishedTable(PublishedTable table) throws ApiException {
		publishedTable = table;
		String path = table.getPath().getFullName();
		getProperties().put("publishedDatabase", DmUtilities.getDatabaseFromDelimited(path));
		getProperties().put("publishedUser", DmUtilities.getUserFromDelimited(path));
		getProperties().put("publishedTable", table.getName());
	}
}
