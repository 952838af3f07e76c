// Stand-in: replaces the source replication engine's store of subscriptions and replication tables for one datastore of the in-process server.
package com.datamirror.ea.api.publisher;

import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.standin.ModelDatastore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The source side of one datastore: PublisherState.of(datastore), kept through
 * ModelDatastore.part(PublisherState.class, ...), so every connection of every user sees the same
 * catalog and subscriptions. DefaultPublisher, Catalog and Subscription are views of it for one
 * connection; PublishableTable, SubscribedTable and the rules are kept here as they are.
 */
public final class PublisherState {

	/** The tables made available for replication, in the order added. */
	final List<PublishableTable> catalog = new ArrayList<>();
	/** The subscriptions by name, in the order added. */
	final Map<String, Sub> subscriptions = new LinkedHashMap<>();

	private PublisherState() {
	}

	public static PublisherState of(ModelDatastore datastore) {
		return datastore.part(PublisherState.class, PublisherState::new);
	}

	/** Null when the datastore has no subscription of that name (in any case). */
	Sub find(String name) {
		for (Sub s : subscriptions.values()) {
			if (s.name.equalsIgnoreCase(name)) {
				return s;
			}
		}
		return null;
	}

	/** The source side of one subscription. */
	static final class Sub {
		final String name;
		/** PublisherID, SubscriberLocation, SubscriberPort, SubscriptionPersistency... as the callers set them. */
		DefaultContext properties;
		byte temporalTablesHandling;
		final List<SubscribedTable> tables = new ArrayList<>();
		final List<Rule> rules = new ArrayList<>();
		/** Rule table statuses by "schema.table". */
		final Map<String, Integer> ruleTableStatus = new HashMap<>();
		/** Refresh group and sequence by "path.table". */
		final Map<String, int[]> refreshOrder = new HashMap<>();
		/** The "OWNER.TABLE" names whose table statistics collection was switched off. */
		final Set<String> statisticsOff = new HashSet<>();
		/** The tables of the last refresh by "owner.table": start and end time (ms). */
		final Map<String, long[]> refreshed = new LinkedHashMap<>();
		String lockUser;
		/** flag (1 locked, 0 unlocked), timestamp, userName, comment. */
		final List<Context> lockHistory = new ArrayList<>();
		/** 1 inactive, 3 active (the summary statistics state). */
		byte state = 1;
		/** 1 normal; while active 32 mirror continuous or 64 mirror with a scheduled end. */
		byte status = 1;
		/** The scheduled end of mirroring: 0 none, 1 log position, 2 local time (yyyyMMddHHmmssSSS). */
		byte endType;
		String endValue;
		/** Classic event publisher: TargetQueue, Topic, MaxMessageSize... */
		final Map<String, Object> publisherProperties = new LinkedHashMap<>();
		/** ConfluentHostName, ConfluentPort, ConfluentEncrypted, TopicPrefix, SchemaRegistry... */
		final Map<String, Object> confluentProperties = new LinkedHashMap<>();

		Sub(String name, DefaultContext properties) {
			this.name = name;
			this.properties = properties;
			publisherProperties.put("MaxMessageSize", 0);
		}
	}
}
