// Stand-in: replaces the access server client library's AvailabilityProperties, what a table mapping does on structure changes and their errors.
package com.datamirror.ea.api;

public class AvailabilityProperties {
	private final byte structureChanges;
	private final byte onStructureChangeError;
	private final byte onDMLChangeError;

	/** Codes: 1 change target, 2 continue without change, 3 park table, 4 stop replication; 0 none. */
	public AvailabilityProperties(byte structureChanges, byte onStructureChangeError, byte onDMLChangeError) {
		this.structureChanges = structureChanges;
		this.onStructureChangeError = onStructureChangeError;
		this.onDMLChangeError = onDMLChangeError;
	}

	public byte getStructureChanges() {
		return structureChanges;
	}

	public byte getOnStructureChangeError() {
		return onStructureChangeError;
	}

	public byte getOnDMLChangeError() {
		return onDMLChangeError;
	}
}
