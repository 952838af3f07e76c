// Stand-in: replaces the access server client library's AlertManager, the notification settings of one side of a datastore or of a subscription.
package com.datamirror.ea.api;

import com.datamirror.standin.ModelDatastore;

/**
 * Made by the roles (AbstractReplicationRole.getAlertManager) for the datastore and by the
 * subscription and publication classes (AlertManager.of(datastore, source, subscriptionName)) for
 * a subscription. A subscription's category uses the datastore's settings of the same side
 * (inherited) until the subscription changes it. The settings live in DatastoreSettingsState.
 */
public class AlertManager {

	/** The zones of each side, the categories of every zone and the channels of every category. */
	private static final AlarmZone[] SOURCE_ZONES = { new AlarmZone(1, "Scrape/Refresh"), new AlarmZone(3, "Environment") };
	private static final AlarmZone[] TARGET_ZONES = { new AlarmZone(2, "Apply"), new AlarmZone(3, "Environment") };
	private static final String[] CATEGORIES = { "Fatal", "Error", "Information" };

	private final DatastoreSettingsState state;
	private final boolean source;
	private final String subscription;

	private AlertManager(ModelDatastore datastore, boolean source, String subscription) {
		this.state = DatastoreSettingsState.of(datastore);
		this.source = source;
		this.subscription = subscription;
	}

	public static AlertManager of(ModelDatastore datastore, boolean source, String subscription) {
		return new AlertManager(datastore, source, subscription);
	}

	public AlarmZone[] getAlarmZones() throws ApiException {
		return source ? SOURCE_ZONES : TARGET_ZONES;
	}

	public AlarmCategory[] getAlarmCatalog(AlarmZone zone) throws ApiException {
		AlarmCategory[] categories = new AlarmCategory[CATEGORIES.length];
		for (int i = 0; i < categories.length; i++) {
			categories[i] = new AlarmCategory(zone, i + 1, CATEGORIES[i]);
		}
		return categories;
	}

	/** Copies of the category's alerts: change them, then hand them back through updateAlert. */
	public Alert[] getAlerts(AlarmCategory category) throws ApiException {
		synchronized (state) {
			Alert[] alerts = stored(category, subscription);
			Alert[] copies = new Alert[alerts.length];
			for (int i = 0; i < copies.length; i++) {
				copies[i] = alerts[i].copy();
			}
			return copies;
		}
	}

	public void setAlertsEnabled(AlarmCategory category, boolean enabled) throws ApiException {
		Alert[] alerts = getAlerts(category);
		for (Alert alert : alerts) {
			alert.setEnabled(enabled);
		}
		updateAlerts(category, false, alerts);
	}

	public void setAlertsEnabled(AlarmCategory category, Alert alert, boolean enabled) throws ApiException {
		Alert changed = alert.copy();
		changed.setEnabled(enabled);
		updateAlert(category, false, changed);
	}

	/** Keeps the alert as the category's setting for its channel; useDefault drops the subscription's own settings. */
	public void updateAlert(AlarmCategory category, boolean useDefault, Alert alert) throws ApiException {
		Alert[] alerts = getAlerts(category);
		for (int i = 0; i < alerts.length; i++) {
			if (alerts[i].getChannelID() == alert.getChannelID()) {
				alerts[i] = alert.copy();
			}
		}
		updateAlerts(category, useDefault, alerts);
	}

	/** Keeps the alerts as the category's settings; useDefault makes a subscription's category inherit again. */
	public void updateAlerts(AlarmCategory category, boolean useDefault, Alert[] alerts) throws ApiException {
		synchronized (state) {
			if (useDefault && subscription != null) {
				state.alerts.remove(key(category, subscription));
				return;
			}
			Alert[] copies = new Alert[alerts.length];
			for (int i = 0; i < copies.length; i++) {
				copies[i] = alerts[i].copy();
			}
			state.alerts.put(key(category, subscription), copies);
		}
	}

	public boolean isAlertInherited(AlarmCategory category) throws ApiException {
		synchronized (state) {
			return subscription != null && !state.alerts.containsKey(key(category, subscription));
		}
	}

	public boolean isSomeAlertsEnabled(AlarmCategory category) throws ApiException {
		for (Alert alert : getAlerts(category)) {
			if (alert.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	/** 1: only the listed message IDs are sent; 2: the listed message IDs are not sent (none listed: all are sent). */
	public byte getFilterOption() throws ApiException {
		synchronized (state) {
			return state.filterOptions.getOrDefault(side(), (byte) 2);
		}
	}

	public String[] getFilter() throws ApiException {
		synchronized (state) {
			return state.filters.getOrDefault(side(), new String[0]).clone();
		}
	}

	public void setFilter(byte option, String[] messageIds) throws ApiException {
		synchronized (state) {
			state.filterOptions.put(side(), option);
			state.filters.put(side(), messageIds.clone());
		}
	}

	public void removeFilter() throws ApiException {
		synchronized (state) {
			state.filterOptions.remove(side());
			state.filters.remove(side());
		}
	}

	private String side() {
		return source ? "source" : "target";
	}

	private String key(AlarmCategory category, String owner) {
		return side() + "/" + (owner == null ? "" : owner) + "/" + category.zone().getID() + "/" + category.getID();
	}

	/** The kept alerts, else the datastore's (for a subscription), else the channels disabled and empty. */
	private Alert[] stored(AlarmCategory category, String owner) {
		Alert[] alerts = state.alerts.get(key(category, owner));
		if (alerts != null) {
			return alerts;
		}
		if (owner != null) {
			return stored(category, null);
		}
		return new Alert[] {
				new Alert(0, "E-MAIL", false, new AlertProperty[] { new AlertProperty(1, "E-mail Address", ""),
						new AlertProperty(2, "SMTP Server", ""), new AlertProperty(3, "SMTP Password", "") }),
				new Alert(1, "USER HANDLER", false, new AlertProperty[] { new AlertProperty(1, "Java Class Name", "") }) };
	}
}
