// Stand-in: replaces the access server client library's AccessServerEvent, an entry of the server's audit trail or security log.
package com.datamirror.ea.api;

public class AccessServerEvent {

	private final long time;
	private final String user;
	private final String text;

	public AccessServerEvent(long time, String user, String text) {
		this.time = time;
		this.user = user;
		this.text = text;
	}

	public long getTime() {
		return time;
	}

	public String getUser() {
		return user;
	}

	public String getText() {
		return text;
	}
}
