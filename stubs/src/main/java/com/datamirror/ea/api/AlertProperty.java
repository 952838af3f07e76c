// Stand-in: replaces the access server client library's AlertProperty, a setting of a notification channel (an address, a class name...).
package com.datamirror.ea.api;

public class AlertProperty {
	private final int id;
	private final String name;
	private String value;

	public AlertProperty(int id, String name, String value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
