// Stand-in: replaces the target replication engine's store of publications (the target side of subscriptions) for one datastore of the in-process server.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.DefaultDBPath;
import com.datamirror.ea.api.EventLog;
import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ModelTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The target side of the subscriptions of one datastore: SubscriberState.of(targetDatastore),
 * kept through ModelDatastore.part(SubscriberState.class, ...).
 *
 * The source side calls, when a subscription is described:
 *   SubscriberState.of(targetDatastore).describe(String sourceId, String name, String description,
 *       String sourceDatastore, List<ModelTable> tables)   (returns the PublicationState)
 * with one ModelTable per subscribed table: its database (null for a two-level path), schema and
 * published table name, and as columns the published columns in order (the selected source
 * columns, then the derived ones, with ModelColumn.description set for these). It creates the
 * publication, or updates it: tables not listed any more are removed, new ones are added
 * unassigned, and the columns of the others are replaced (their assignments are kept; a target
 * column mapped to a column no longer published falls back to its initial value).
 * remove(sourceId) drops the publication (as Publication.unBind does). When replication starts or
 * ends, replicationState(sourceId, state, status) gives the target the SummaryStatisticData state
 * and status that the publication's summary statistics report.
 */
public final class SubscriberState {
	final ModelDatastore datastore;
	/** The publications by source ID, in the order they were described. */
	final Map<String, PublicationState> publications = new LinkedHashMap<>();

	private SubscriberState(ModelDatastore datastore) {
		this.datastore = datastore;
	}

	public static SubscriberState of(ModelDatastore datastore) {
		return datastore.part(SubscriberState.class, () -> new SubscriberState(datastore));
	}

	public synchronized PublicationState describe(String sourceId, String name, String description,
			String sourceDatastore, List<ModelTable> tables) {
		PublicationState publication = publications.get(sourceId);
		if (publication == null) {
			publication = new PublicationState(datastore, sourceId);
			publications.put(sourceId, publication);
		}
		publication.name = name;
		publication.description = description;
		publication.sourceDatastore = sourceDatastore;
		publication.describeTables(tables);
		return publication;
	}

	/**
	 * Sets the target's replication state and status (SummaryStatisticData codes) of a described
	 * subscription; the target records in its event log when its apply starts (3) or ends (1).
	 */
	public synchronized void replicationState(String sourceId, byte state, byte status) {
		PublicationState publication = publications.get(sourceId);
		if (publication != null) {
			if (publication.state != state) {
				EventLog.record(datastore, false, sourceId, state == 3 ? 1002 : 1004, (byte) 4, "Apply of subscription "
						+ publication.name + (state == 3 ? " was started." : " was ended."));
			}
			publication.state = state;
			publication.status = status;
		}
	}

	public synchronized PublicationState get(String sourceId) {
		return publications.get(sourceId);
	}

	public synchronized void remove(String sourceId) {
		publications.remove(sourceId);
	}

	synchronized List<String> sourceIds() {
		return new ArrayList<>(publications.keySet());
	}

	/** A schema path of the datastore's catalog: under its database when the datastore names databases (object level 3). */
	static DefaultDBPath path(ModelDatastore datastore, String database, String schema) {
		return DefaultDBPath.of(datastore, "3".equals(datastore.features.get("7.1")) ? database : null, schema);
	}

	/** An expression or SQL text is valid when it is not empty and its quotes and parentheses are balanced. */
	public static boolean checkExpression(String text, StringBuffer errors) {
		int depth = 0;
		boolean quoted = false;
		for (char c : (text == null ? "" : text).toCharArray()) {
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')' && --depth < 0) {
				break;
			}
		}
		String error = text == null || text.trim().isEmpty() ? "The expression is empty."
				: quoted ? "The expression has an unterminated string: " + text
						: depth != 0 ? "The parentheses of the expression do not match: " + text : null;
		if (error != null) {
			errors.append(error);
		}
		return error == null;
	}

	/** The comma-separated values of one of the datastore's features (as the data file gives them). */
	static List<String> feature(ModelDatastore datastore, String key) {
		List<String> values = new ArrayList<>();
		String value = datastore.features.get(key);
		if (value != null) {
			for (String v : value.split(",")) {
				if (!v.trim().isEmpty()) {
					values.add(v.trim());
				}
			}
		}
		return values;
	}

	/** True when the datastore's "supports" feature lists the capability. */
	static boolean supports(ModelDatastore datastore, String what) {
		for (String s : feature(datastore, "supports")) {
			if (s.equalsIgnoreCase(what)) {
				return true;
			}
		}
		return false;
	}
}
