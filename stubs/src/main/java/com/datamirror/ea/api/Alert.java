// Stand-in: replaces the access server client library's Alert, a notification channel of one category with its enabled state and properties.
package com.datamirror.ea.api;

public class Alert {
	private final int channelId;
	private final String channelName;
	private boolean enabled;
	private final AlertProperty[] properties;

	public Alert(int channelId, String channelName, boolean enabled, AlertProperty[] properties) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.enabled = enabled;
		this.properties = properties;
	}

	public int getChannelID() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public AlertProperty[] getProperties() {
		return properties;
	}

	/** A copy that can be changed without changing this alert. */
	Alert copy() {
		AlertProperty[] props = new AlertProperty[properties.length];
		for (int i = 0; i < props.length; i++) {
			props[i] = new AlertProperty(properties[i].getID(), properties[i].getName(), properties[i].getValue());
		}
		return new Alert(channelId, channelName, enabled, props);
	}
}
