// Stand-in: replaces the access server client library's BusyTablesStatisticData, the tables of a subscription with the bytes read for each.
package com.datamirror.ea.api;

import java.util.ArrayList;

/** Filled by the subscription class from the model with add(...). */
public class BusyTablesStatisticData {

	public static class BusyTable {
		private final String owner;
		private final String name;
		private final long totalBytes;

		public BusyTable(String owner, String name, long totalBytes) {
			this.owner = owner;
			this.name = name;
			this.totalBytes = totalBytes;
		}

		public String getOwner() {
			return owner;
		}

		public String getName() {
			return name;
		}

		public long getTotalBytes() {
			return totalBytes;
		}
	}

	private final ArrayList<BusyTable> busyTables = new ArrayList<>();

	public void add(String owner, String name, long totalBytes) {
		busyTables.add(new BusyTable(owner, name, totalBytes));
	}

	public ArrayList<BusyTable> getBusyTables() {
		return busyTables;
	}
}
