// Stand-in: replaces the management client's model of a datastore, over the source and target roles that its access server session gives.
package com.datamirror.ts.client.model;

import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.publisher.Publisher;
import com.datamirror.ea.api.subscriber.Subscriber;

import java.util.Locale;

public class DataStore extends ModelElement {

	private Publisher publisher;
	private Subscriber subscriber;
	private boolean connecting;
	private String databaseName = "";
	private String databaseOwnerName = "";
	private String databaseOwnerPassword = "";

	/** A datastore of the access server, its handle being its name. */
	public DataStore(AccessServer parent, String name) {
		super(parent, new PropertyMap());
		getProperties().put("dataStoreHandle", name);
		getProperties().put("name", name);
	}

	public String getName() {
		return getString("dataStoreHandle");
	}

	/** Keeps a role of the datastore: type 0 the source (publisher), type 1 the target (subscriber). */
	public void addRole(ReplicationRole role) {
		if (role.getType() == 0) {
			publisher = (Publisher) role;
		} else if (role.getType() == 1) {
			subscriber = (Subscriber) role;
		}
	}

	public Publisher getPublisher() {
		return publisher;
	}

	public Subscriber getSubscriber() {
		return subscriber;
	}

	private ReplicationRole role() {
		return publisher != null ? publisher : subscriber;
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	public boolean isConnected() {
		return role() != null && role().isConnected() && (subscriber == null || subscriber.isConnected());
	}

	/**
	 * Connects each role with the database login of the user's access connection and keeps that
	 * login as the datastore's database parameters.
	 */
	public void connect(DataSource dataSource, String userName) throws ApiException {
		try {
			for (AccessServerAgentAccessParameters access : dataSource.getUserAgentProperties(userName, getName())) {
				databaseName = access.getDatabase();
				databaseOwnerName = access.getDbLogin();
				databaseOwnerPassword = access.getDbPassword();
			}
			if (publisher != null && !publisher.isConnected()) {
				publisher.connect(Locale.getDefault());
			}
			if (subscriber != null && !subscriber.isConnected()) {
				subscriber.connect(Locale.getDefault());
			}
		} finally {
			connecting = false;
		}
	}

	public void disconnect() throws ApiException {
		if (publisher != null && publisher.isConnected()) {
			publisher.disconnect();
		}
		if (subscriber != null && subscriber.isConnected()) {
			subscriber.disconnect();
		}
	}

	public String getHostName() {
		return role().getHostName();
	}

	public int getPort() {
		return role().getPort();
	}

	/** The operating system platform of the engine. */
	public String getPlatformName() {
		return role().getOSPlatform();
	}

	/** The database platform of the engine. */
	public String getDatabaseTypeName() {
		return role().getDBPlatform();
	}

	public int getDatabaseId() {
		return role().getDBPlatformID();
	}

	/** 3 when the engine names tables by database, schema and table, otherwise 2. */
	public int getObjectLevel() {
		try {
			return Integer.parseInt(role().getFeature(7, 1));
		} catch (ApiException | NumberFormatException e) {
			return 2;
		}
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getDatabaseOwnerName() {
		return databaseOwnerName;
	}

	public String getDatabaseOwnerPassword() {
		return databaseOwnerPassword;
	}
}
