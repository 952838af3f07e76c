// Stand-in: replaces the access server client library's AlarmCategory, a severity of events within a notification zone.
package com.datamirror.ea.api;

public class AlarmCategory {
	private final AlarmZone zone;
	private final int id;
	private final String name;

	public AlarmCategory(AlarmZone zone, int id, String name) {
		this.zone = zone;
		this.id = id;
		this.name = name;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	AlarmZone zone() {
		return zone;
	}
}
