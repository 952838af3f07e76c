// Stand-in: replaces the access server client library's AccessServerAgent, the definition of a datastore in the access server (or what a ping of an agent reports).
package com.datamirror.ea.api;

import com.datamirror.standin.ModelDatastore;

/** A snapshot of a model datastore's definition. */
public class AccessServerAgent {

	private final String agentName;
	private final String description;
	private final String hostname;
	private final int port;
	private final byte agentType;
	private final byte databaseType;
	private final byte protocol;
	private final byte sourceOrTarget;
	private final String dmVersion;
	private final String defaultDatabase;
	private final String defaultDatabaseLogin;
	private final String defaultDatabasePassword;
	private final byte concurrentConfigurationMode;

	public AccessServerAgent(ModelDatastore ds) {
		agentName = ds.name;
		description = ds.description;
		hostname = ds.host;
		port = ds.port;
		agentType = Byte.parseByte(ds.props.getOrDefault("osplatformid", "0"));
		databaseType = Byte.parseByte(ds.props.getOrDefault("dbplatformid", "0"));
		protocol = Byte.parseByte(ds.props.getOrDefault("protocol", "0"));
		sourceOrTarget = sourceOrTarget(ds.kind);
		dmVersion = ds.version;
		defaultDatabase = ds.database;
		defaultDatabaseLogin = ds.props.getOrDefault("dbuser", "");
		defaultDatabasePassword = ds.props.getOrDefault("dbpassword", "");
		concurrentConfigurationMode = Byte.parseByte(ds.props.getOrDefault("concurrentmode", "0"));
	}

	/** 0 source, 1 target, 2 both, from the datastore's kind. */
	public static byte sourceOrTarget(String kind) {
		switch (kind) {
		case "source":
		case "classic":
			return 2;
		case "publisher":
			return 0;
		default:
			return 1;
		}
	}

	public String getAgentName() {
		return agentName;
	}

	public String getDescription() {
		return description;
	}

	public String getHostname() {
		return hostname;
	}

	public int getPort() {
		return port;
	}

	public byte getAgentType() {
		return agentType;
	}

	public byte getDatabaseType() {
		return databaseType;
	}

	public byte getProtocol() {
		return protocol;
	}

	public byte getSourceOrTarget() {
		return sourceOrTarget;
	}

	public String getDmVersion() {
		return dmVersion;
	}

	public String getDefaultDatabase() {
		return defaultDatabase;
	}

	public String getDefaultDatabaseLogin() {
		return defaultDatabaseLogin;
	}

	public String getDefaultDatabasePassword() {
		return defaultDatabasePassword;
	}

	public byte getConcurrentConfigurationMode() {
		return concurrentConfigurationMode;
	}
}
