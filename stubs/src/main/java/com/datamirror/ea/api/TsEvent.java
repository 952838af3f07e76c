// Stand-in: replaces the access server client library's TsEvent, an event of a replication engine's event log.
package com.datamirror.ea.api;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Made by EventLog.record; getDate() gives yyyy-MM-dd and getTime() HH:mm:ss.SSS, local time. */
public class TsEvent {
	private final int id;
	private final byte type;
	private final int objectType;
	private final String subscription;
	private final long time;
	private final String information;

	/**
	 * type: 1 diagnostic, 2 error, 4 information, 8 escape, 16 warning, 32 notice; objectType: 1
	 * the datastore, 4 a subscription (named by subscription).
	 */
	public TsEvent(int id, byte type, int objectType, String subscription, long time, String information) {
		this.id = id;
		this.type = type;
		this.objectType = objectType;
		this.subscription = subscription;
		this.time = time;
		this.information = information;
	}

	public int getID() {
		return id;
	}

	public byte getType() {
		return type;
	}

	public int getObjectType() {
		return objectType;
	}

	public String getSubscription() {
		return subscription;
	}

	public String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public String getTime() {
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(time));
	}

	public String getInformation() {
		return information;
	}
}
