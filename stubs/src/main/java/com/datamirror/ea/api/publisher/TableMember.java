// Stand-in: replaces the access server client library's TableMember, a member of a multi-member source table, with its selection and replication status.
package com.datamirror.ea.api.publisher;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TableMember {

	private final SubscribedTable table;
	private final String name;
	private final String description;
	private byte replicationStatus;
	private boolean selected = true;
	private String lastRefreshDate = "";
	private String lastRefreshTime = "";

	TableMember(SubscribedTable table, String name, String description, byte replicationStatus) {
		this.table = table;
		this.name = name;
		this.description = description;
		this.replicationStatus = replicationStatus;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** Coded as SubscribedTable's status: 0 parked, 1 refresh, 2 active... */
	public byte getReplicationStatus() {
		return replicationStatus;
	}

	public void setReplicationStatus(byte replicationStatus) {
		this.replicationStatus = replicationStatus;
		table.membersChanged();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		table.membersChanged();
	}

	void refreshed(long time) {
		lastRefreshDate = new SimpleDateFormat("yyyyMMdd").format(new Date(time));
		lastRefreshTime = new SimpleDateFormat("HHmmss").format(new Date(time));
	}

	/** yyyyMMdd of the last refresh, or "". */
	public String getLastRefreshDate() {
		return lastRefreshDate;
	}

	/** HHmmss of the last refresh, or "". */
	public String getLastRefreshTime() {
		return lastRefreshTime;
	}
}
