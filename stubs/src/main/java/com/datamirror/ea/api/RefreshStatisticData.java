// Stand-in: replaces the access server client library's RefreshStatisticData, the progress of the current or last refresh of a subscription's tables.
package com.datamirror.ea.api;

import java.util.ArrayList;

/** Filled by the subscription class from the model with add(...). */
public class RefreshStatisticData {

	public static class Table {
		private final String owner;
		private final String name;
		private final long startTimestamp;
		private final long endTimestamp;
		private final long sourceRecords;
		private final long applyRecords;

		/** Times in ms, 0 when the refresh of the table has not started or not ended. */
		public Table(String owner, String name, long startTimestamp, long endTimestamp, long sourceRecords,
				long applyRecords) {
			this.owner = owner;
			this.name = name;
			this.startTimestamp = startTimestamp;
			this.endTimestamp = endTimestamp;
			this.sourceRecords = sourceRecords;
			this.applyRecords = applyRecords;
		}

		public String getOwner() {
			return owner;
		}

		public String getName() {
			return name;
		}

		public long getStartTimestamp() {
			return startTimestamp;
		}

		public long getEndTimestamp() {
			return endTimestamp;
		}

		public long getSourceRecords() {
			return sourceRecords;
		}

		public long getApplyRecords() {
			return applyRecords;
		}
	}

	private final ArrayList<Table> tables = new ArrayList<>();

	public void add(String owner, String name, long startTimestamp, long endTimestamp, long sourceRecords,
			long applyRecords) {
		tables.add(new Table(owner, name, startTimestamp, endTimestamp, sourceRecords, applyRecords));
	}

	public ArrayList<Table> getTables() {
		return tables;
	}
}
