// Stand-in: replaces the access server client library's AlarmZone, an area of a replication engine whose events can raise notifications.
package com.datamirror.ea.api;

public class AlarmZone {
	private final int id;
	private final String name;

	public AlarmZone(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}
}
