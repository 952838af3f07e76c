// Stand-in: replaces the target replication engine's record of one described subscription (its publication) in the in-process server.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ModelTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the target keeps of one subscription, shared by every connection: made and updated by
 * SubscriberState.describe, seen through Publication objects.
 */
public final class PublicationState {
	final ModelDatastore target;
	final String sourceId;
	String name;
	String description;
	String sourceDatastore;
	final List<PublishedTable> tables = new ArrayList<>();
	final DefaultLatencyAlertConfig latency = new DefaultLatencyAlertConfig();
	/** A Java class (type 4), the one type of subscription user exit, with no class until one is set. */
	SubscriptionUserExits userExits = new SubscriptionUserExits(4);
	/** DataStage, Cloudant and Hadoop properties, as the subscription's target kind takes them. */
	final Map<String, Object> dataStageProperties = new LinkedHashMap<>();
	final Map<String, Object> kafkaProperties = new LinkedHashMap<>();
	/** The subscription's apply strategies (ApplyStrategy) by strategy ID. */
	final Map<String, Object> applyStrategies = new LinkedHashMap<>();
	/** The "OWNER.TABLE" names whose table statistics are collected. */
	final Set<String> statisticTables = new HashSet<>();
	String lockUser;
	final List<Context> lockHistory = new ArrayList<>();
	/** The target engine's replication state and status (SummaryStatisticData codes), as the source side sets them. */
	byte state = 1;
	byte status = 1;

	PublicationState(ModelDatastore target, String sourceId) {
		this.target = target;
		this.sourceId = sourceId;
		// a Kafka target reaches Kafka through a REST proxy until set otherwise
		kafkaProperties.put("UseZooKeeperServer", Boolean.FALSE);
	}

	/** Takes the described tables: keeps those still listed with their new columns, adds the new ones unassigned. */
	void describeTables(List<ModelTable> described) {
		List<PublishedTable> kept = new ArrayList<>();
		for (ModelTable t : described) {
			PublishedTable table = table(t.database, t.schema, t.name);
			if (table == null) {
				table = new PublishedTable(this, t.database, t.schema, t.name);
			}
			table.setColumns(t.columns);
			kept.add(table);
		}
		tables.clear();
		tables.addAll(kept);
	}

	PublishedTable table(String database, String schema, String name) {
		for (PublishedTable t : tables) {
			if (same(t.database, database) && t.schema.equalsIgnoreCase(schema) && t.name.equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}

	private static boolean same(String a, String b) {
		return a == null || a.isEmpty() ? b == null || b.isEmpty() : a.equalsIgnoreCase(b);
	}

	/** Locks for the user (again when the same user holds it), keeping the history. */
	synchronized void lock(String user) throws ApiException {
		if (lockUser != null && !lockUser.equalsIgnoreCase(user)) {
			throw new ApiException("The subscription " + name + " is locked by user " + lockUser + ".");
		}
		lockUser = user;
		history((byte) 1, user, "");
	}

	synchronized void unlock(String user, String comment) throws ApiException {
		if (lockUser == null) {
			throw new ApiException("The subscription " + name + " is not locked.");
		}
		if (!lockUser.equalsIgnoreCase(user)) {
			throw new ApiException("The subscription " + name + " is locked by user " + lockUser + ".");
		}
		lockUser = null;
		history((byte) 0, user, comment);
	}

	private void history(byte flag, String user, String comment) {
		Context entry = new DefaultContext();
		entry.setByte("flag", flag);
		entry.setLong("timestamp", System.currentTimeMillis());
		entry.setString("userName", user);
		entry.setString("comment", comment == null ? "" : comment);
		lockHistory.add(entry);
	}
}
