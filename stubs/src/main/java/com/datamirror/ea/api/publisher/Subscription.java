// Stand-in: replaces the access server client library's Subscription, the source side of a subscription: its settings, tables, rule sets, lock and replication state.
package com.datamirror.ea.api.publisher;

import com.datamirror.ea.api.AlertManager;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.BusyTablesStatisticData;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.CustomHashtable;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.DatastoreSettingsState;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.EventLog;
import com.datamirror.ea.api.PerformanceStatisticData;
import com.datamirror.ea.api.RefreshStatisticData;
import com.datamirror.ea.api.SummaryStatisticData;
import com.datamirror.ea.api.TsEvent;
import com.datamirror.ea.api.subscriber.SubscriberState;
import com.datamirror.standin.ModelColumn;
import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ModelTable;
import com.datamirror.standin.ServerModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * One connection's view of a subscription kept in the datastore's PublisherState (got from
 * DefaultPublisher.getSubscription or addSubscription). Describing sends the definition to the
 * target datastore's SubscriberState. Replication changes the state at once, since rows are not
 * moved: a refresh completes when it starts, mirroring lasts until it is ended or its scheduled
 * end (a local time) has passed; the target side is told the new state. Every change is recorded
 * in the source event log.
 */
public class Subscription {

	/** The event IDs of this library's source events. */
	static final int EVENT_DEFINITION = 1001;
	static final int EVENT_STARTED = 1002;
	static final int EVENT_REFRESHED = 1003;
	static final int EVENT_ENDED = 1004;
	static final int EVENT_LOCK = 1005;

	/** SummaryStatisticData state and status codes. */
	static final byte STATE_INACTIVE = 1;
	static final byte STATE_ACTIVE = 3;
	static final byte STATUS_NORMAL = 1;
	static final byte STATUS_MIRROR_CONTINUOUS = 32;
	static final byte STATUS_MIRROR_NET_CHANGE = 64;

	private final DefaultPublisher publisher;
	private final PublisherState.Sub sub;

	Subscription(DefaultPublisher publisher, PublisherState.Sub sub) {
		this.publisher = publisher;
		this.sub = sub;
	}

	static DefaultContext copy(Context from) {
		DefaultContext to = new DefaultContext();
		if (from instanceof DefaultContext) {
			DefaultContext c = (DefaultContext) from;
			for (String name : c.getNames()) {
				Object v = c.getValue(name);
				if (v instanceof Byte) {
					to.setByte(name, (Byte) v);
				} else if (v instanceof Character) {
					to.setChar(name, (Character) v);
				} else if (v instanceof Short) {
					to.setShort(name, (Short) v);
				} else if (v instanceof Integer) {
					to.setInt(name, (Integer) v);
				} else if (v instanceof Long) {
					to.setLong(name, (Long) v);
				} else if (v != null) {
					to.setString(name, String.valueOf(v));
				}
			}
		}
		return to;
	}

	void event(int id, String text) {
		EventLog.record(publisher.getModelDatastore(), sub.name, id, text);
	}

	void event(String text) {
		event(EVENT_DEFINITION, text);
	}

	/** Fails when the subscription was deleted, or the connection is gone. */
	private void check() throws ApiException {
		publisher.check();
		if (publisher.state().subscriptions.get(sub.name) != sub) {
			throw new ApiException("Subscription " + sub.name + " does not exist on datastore " + publisher.getName() + ".");
		}
		settle();
	}

	/** Ends mirroring whose scheduled end time has passed. */
	private void settle() {
		if (sub.state == STATE_ACTIVE && sub.endType == 2 && System.currentTimeMillis() >= endTime()) {
			end("Mirroring of subscription " + sub.name + " reached its scheduled end " + sub.endValue + ".");
		}
	}

	/** The scheduled end time (ms); a value that is no time is never reached. */
	private long endTime() {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(sub.endValue).getTime();
		} catch (ParseException e) {
			return Long.MAX_VALUE;
		}
	}

	public String getName() {
		return sub.name;
	}

	public Publisher getPublisher() {
		return publisher;
	}

	/** A copy of the settings: change it, then hand it back through setProperty. */
	public Context getProperty() {
		return copy(sub.properties);
	}

	public void setProperty(Context properties) throws ApiException {
		check();
		ModelDatastore target = getTargetDatastore();
		String id = sourceId();
		sub.properties = copy(properties);
		if (target != null && target != getTargetDatastore()) {
			// A subscription pointed at another target is no longer held by the old one.
			SubscriberState.of(target).remove(id);
		}
		event("The settings of subscription " + sub.name + " were changed.");
	}

	/** 1 the source maintains the history tables, 2 the target; 0 when never set. */
	public byte getTemporalTablesHandlingType() throws ApiException {
		return sub.temporalTablesHandling;
	}

	public void setTemporalTablesHandlingType(byte type) throws ApiException {
		check();
		sub.temporalTablesHandling = type;
	}

	/** The state is read on every call, so there is nothing to reload; fails when the subscription is gone. */
	public void refresh() throws ApiException {
		check();
	}

	// ---- describe ----

	/**
	 * Refused while the subscription replicates. Takes the pending source ID and description as
	 * current and sends the definition (the subscribed tables, under their aliases, with their
	 * selected and derived columns) to the target datastore. A target that is not in the access
	 * server (external) or that is the source engine itself (a classic event publisher) has no
	 * target side to send to.
	 */
	public void describe() throws ApiException {
		check();
		if (sub.state == STATE_ACTIVE) {
			throw new ApiException("Subscription " + sub.name + " is active; end its replication before describing it.");
		}
		String id = sub.properties.getString("PublisherIDPending", "");
		if (id.length() > 0) {
			sub.properties.setString("PublisherID", id);
		}
		String description = sub.properties.getString("PublisherDescriptionPending", null);
		if (description != null) {
			sub.properties.setString("PublisherDescription", description);
		}
		ModelDatastore target = getTargetDatastore();
		if (target != null) {
			List<ModelTable> tables = new ArrayList<>();
			for (SubscribedTable t : sub.tables) {
				tables.add(published(t));
			}
			SubscriberState.of(target).describe(sourceId(), sub.name,
					sub.properties.getString("PublisherDescription", ""), publisher.getName(), tables);
		}
		event("Subscription " + sub.name + " was described.");
	}

	/** Every describe completes before it returns, whatever the type asked (1 blocking). */
	public void describe(byte type) throws ApiException {
		describe();
	}

	/** The target datastore in the access server; null for an external target or the source engine itself. */
	private ModelDatastore getTargetDatastore() {
		ModelDatastore target = ServerModel.get().datastoreAt(sub.properties.getString("SubscriberLocation", null),
				sub.properties.getInt("SubscriberPort", -1));
		return target == null || target.tables == publisher.getModelDatastore().tables ? null : target;
	}

	private String sourceId() {
		return sub.properties.getString("PublisherID", sub.name);
	}

	/** Tells the target side the replication state, as the engines tell each other. */
	private void targetState() {
		ModelDatastore target = getTargetDatastore();
		if (target != null) {
			SubscriberState.of(target).replicationState(sourceId(), sub.state, sub.status);
		}
	}

	/** The table as the target sees it: under the catalog's path and table aliases, with the selected columns. */
	private static ModelTable published(SubscribedTable t) {
		String alias = t.getCatalogTable().getPathAlias();
		int dot = alias.indexOf('.');
		String database = dot > 0 ? alias.substring(0, dot) : null;
		String schema = alias.substring(dot + 1);
		String name = t.getCatalogTable().getTableAlias();
		ModelTable table = new ModelTable(database, schema, name);
		for (String columnName : t.getColumnNames()) {
			if (t.isColumnSelected(columnName)) {
				DBColumn c = t.getColumn(columnName);
				ModelColumn column = new ModelColumn(c.getName(), c.getDataType(), c.getLength(), c.getScale());
				column.key = c.isKey();
				column.nullable = c.isNullable();
				if (c instanceof DerivedColumn) {
					column.description = ((DerivedColumn) c).getDescription();
				}
				table.columns.add(column);
			}
		}
		return table;
	}

	// ---- tables ----

	public void addTable(PublishableTable table) throws ApiException {
		check();
		if (getSubscribedTable(table.getPath(), table.getName()) != null) {
			throw new ApiException("Table " + table.getPath().getFullName() + "." + table.getName()
					+ " is already in subscription " + sub.name + ".");
		}
		DBTable dbTable = publisher.getTable(table.getPath(), table.getName());
		SubscribedTable subscribed = new SubscribedTable(table, dbTable, publisher.databaseEncoding());
		DBPath upper = table.getPath().getUpperPath();
		ModelTable model = publisher.getModelDatastore().table(upper == null ? null : upper.getName(),
				table.getPath().getName(), table.getName());
		if (model != null) {
			subscribed.addMembers(model.members);
		}
		sub.tables.add(subscribed);
		event("Table " + dbTable.getFullName() + " was added to subscription " + sub.name + ".");
	}

	public void removeTable(SubscribedTable table) throws ApiException {
		check();
		if (!sub.tables.remove(table)) {
			throw new ApiException("Table " + table.getFullName() + " is not in subscription " + sub.name + ".");
		}
		sub.refreshOrder.remove(table.getUpperPath().getFullName() + "." + table.getName());
		event("Table " + table.getFullName() + " was removed from subscription " + sub.name + ".");
	}

	public void removeTables(SubscribedTable[] tables) throws ApiException {
		for (SubscribedTable t : tables) {
			removeTable(t);
		}
	}

	/** The paths of the subscribed tables, in the order first added. */
	public DBPath[] getSubscribedTableDBPaths() throws ApiException {
		Map<String, DBPath> paths = new LinkedHashMap<>();
		for (SubscribedTable t : sub.tables) {
			paths.putIfAbsent(t.getUpperPath().getFullName().toUpperCase(), t.getUpperPath());
		}
		return paths.values().toArray(new DBPath[0]);
	}

	public SubscribedTable[] getSubscribedTables(DBPath path) throws ApiException {
		List<SubscribedTable> list = new ArrayList<>();
		for (SubscribedTable t : sub.tables) {
			if (t.getUpperPath().getFullName().equalsIgnoreCase(path.getFullName())) {
				list.add(t);
			}
		}
		return list.toArray(new SubscribedTable[0]);
	}

	/** Null when the subscription has no such table. */
	public SubscribedTable getSubscribedTable(DBPath path, String name) throws ApiException {
		for (SubscribedTable t : getSubscribedTables(path)) {
			if (t.getName().equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}

	// ---- rule sets ----

	public void addRule(Rule rule) throws ApiException {
		check();
		if (rule(rule.getRuleName()) != null) {
			throw new ApiException("Subscription " + sub.name + " already has a rule set named " + rule.getRuleName() + ".");
		}
		sub.rules.add(rule);
		event("Rule set " + rule.getRuleName() + " was added to subscription " + sub.name + ".");
	}

	/** Replaces the rule of the same name with this one, renamed to newName. */
	public void modifyRule(Rule rule, String newName) throws ApiException {
		check();
		Rule old = rule(rule.getRuleName());
		if (old == null) {
			throw new ApiException("Subscription " + sub.name + " has no rule set named " + rule.getRuleName() + ".");
		}
		sub.rules.set(sub.rules.indexOf(old), new DefaultRule(newName, rule.getSchema(), rule.getIncludeTables(),
				rule.getExcludeTables(), rule.isRuleStructureOnly()));
		event("Rule set " + rule.getRuleName() + " of subscription " + sub.name + " was changed.");
	}

	public void deleteRule(String name) throws ApiException {
		check();
		Rule old = rule(name);
		if (old == null) {
			throw new ApiException("Subscription " + sub.name + " has no rule set named " + name + ".");
		}
		sub.rules.remove(old);
		event("Rule set " + name + " was deleted from subscription " + sub.name + ".");
	}

	private Rule rule(String name) {
		for (Rule r : sub.rules) {
			if (r.getRuleName().equals(name)) {
				return r;
			}
		}
		return null;
	}

	public Rule[] getRules() throws ApiException {
		return sub.rules.toArray(new Rule[0]);
	}

	/** The schemas of the rule sets; only type 0 (every rule-based table) is asked for. */
	public String[] getRuleBasedSchemas(int type) throws ApiException {
		TreeSet<String> schemas = new TreeSet<>();
		for (Rule r : sub.rules) {
			schemas.add(r.getSchema());
		}
		return schemas.toArray(new String[0]);
	}

	/** The catalog tables of the schema that the subscription's rule sets select. */
	public RuleBasedTable[] getRuleBasedTables(int type, String schema) throws ApiException {
		Map<String, RuleBasedTable> tables = new LinkedHashMap<>();
		for (Rule r : sub.rules) {
			if (r.getSchema().equals(schema)) {
				for (ModelTable t : catalogTables(schema)) {
					if (!tables.containsKey(t.name) && DefaultRule.selects(r, t.name)) {
						tables.put(t.name, new DefaultRuleBasedTable(schema, t.name, r.isRuleStructureOnly(), sub.ruleTableStatus));
					}
				}
			}
		}
		return tables.values().toArray(new RuleBasedTable[0]);
	}

	/** The database tables of a schema ("SCHEMA" or "DATABASE.SCHEMA"). */
	private List<ModelTable> catalogTables(String schema) {
		int dot = schema.indexOf('.');
		List<ModelTable> list = new ArrayList<>();
		for (ModelTable t : publisher.getModelDatastore().tables) {
			if (dot > 0 ? t.database.equalsIgnoreCase(schema.substring(0, dot)) && t.schema.equalsIgnoreCase(schema.substring(dot + 1))
					: t.schema.equalsIgnoreCase(schema)) {
				list.add(t);
			}
		}
		return list;
	}

	private List<RuleBasedTable> ruleBasedTables() throws ApiException {
		List<RuleBasedTable> list = new ArrayList<>();
		for (String schema : getRuleBasedSchemas(0)) {
			list.addAll(List.of(getRuleBasedTables(0, schema)));
		}
		return list;
	}

	// ---- refresh order ----

	/** The subscribed tables with their refresh group and sequence; all false leaves out the ungrouped ones. */
	public RefreshSequence[] getRefreshOrder(boolean all) throws ApiException {
		List<RefreshSequence> list = new ArrayList<>();
		for (SubscribedTable t : sub.tables) {
			int[] order = order(t);
			if (all || order[0] != 0) {
				list.add(new DefaultRefreshSequence(t.getUpperPath().getFullName(), t.getName(), order[0], order[1]));
			}
		}
		return list.toArray(new RefreshSequence[0]);
	}

	/** The table's refresh group and sequence, {0, 0} when ungrouped. */
	private int[] order(SubscribedTable t) {
		return sub.refreshOrder.getOrDefault(t.getUpperPath().getFullName() + "." + t.getName(), new int[2]);
	}

	public void setRefreshOrder(RefreshSequence[] sequences) throws ApiException {
		check();
		for (RefreshSequence s : sequences) {
			sub.refreshOrder.put(s.getPath() + "." + s.getTable(), new int[] { s.getGroupOrder(), s.getSequence() });
		}
		event("The refresh order of subscription " + sub.name + " was changed.");
	}

	// ---- lock ----

	public String getLockUser() throws ApiException {
		return sub.lockUser;
	}

	public void lock() throws ApiException {
		lock(publisher.userName());
	}

	/** Locks for the user; refused while another user holds the lock. */
	public void lock(String user) throws ApiException {
		check();
		if (sub.lockUser != null && !sub.lockUser.equals(user)) {
			throw new ApiException("Subscription " + sub.name + " is locked by user " + sub.lockUser + ".");
		}
		sub.lockUser = user;
		lockHistory(1, user, "");
	}

	public void unlock(String comment) throws ApiException {
		unlock(publisher.userName(), comment);
	}

	/** Unlocks in the name of the user, whoever holds the lock (the callers check who may). */
	public void unlock(String user, String comment) throws ApiException {
		check();
		if (sub.lockUser == null) {
			throw new ApiException("Subscription " + sub.name + " is not locked.");
		}
		sub.lockUser = null;
		lockHistory(0, user, comment);
	}

	private void lockHistory(int flag, String user, String comment) {
		DefaultContext c = new DefaultContext();
		c.setByte("flag", (byte) flag);
		c.setLong("timestamp", System.currentTimeMillis());
		c.setString("userName", user);
		c.setString("comment", comment);
		sub.lockHistory.add(c);
		event(EVENT_LOCK, "Subscription " + sub.name + (flag == 1 ? " was locked" : " was unlocked") + " by user " + user + ".");
	}

	/** flag (1 locked, 0 unlocked), timestamp (ms), userName and comment of each lock and unlock, oldest first. */
	public Context[] getLockHistory() throws ApiException {
		return sub.lockHistory.toArray(new Context[0]);
	}

	// ---- replication ----

	public boolean isLiveStatusSupported() throws ApiException {
		return publisher.isLiveStatusSupported();
	}

	/** {activity, status}: activity 1 idle, 4 mirroring continuously, 5 mirroring to a scheduled end; status 1 inactive, 3 active. */
	public byte[] getLiveActivityStatus() throws ApiException {
		check();
		byte activity = sub.status == STATUS_MIRROR_CONTINUOUS ? (byte) 4 : sub.status == STATUS_MIRROR_NET_CHANGE ? (byte) 5 : (byte) 1;
		return new byte[] { activity, sub.state == STATE_ACTIVE ? (byte) 3 : (byte) 1 };
	}

	/** Mirrors continuously, or else to the end of the log, which it reaches at once (rows are not moved). */
	public void startMirror(boolean continuous) throws ApiException {
		start(continuous ? (byte) 2 : (byte) 5, continuous ? (byte) 0 : (byte) 4, "");
	}

	/** The refresh is over when the call returns, whether or not it was asked to wait. */
	public void startRefresh(boolean wait) throws ApiException {
		start((byte) 1, (byte) 0, "");
	}

	/**
	 * flag 1 refresh, 2 mirror continuously, 5 mirror to a scheduled end: endType 1 a log position,
	 * 2 a local time (yyyyMMddHHmmssSSS), 4 now (as soon as the refreshes are done). The tag (2)
	 * asks for the normal start.
	 */
	public void startReplicationSpecifiable(byte flag, byte tag, byte endType, String endValue) throws ApiException {
		start(flag, endType, endValue);
	}

	private void start(byte flag, byte endType, String endValue) throws ApiException {
		check();
		if (sub.state == STATE_ACTIVE) {
			throw new ApiException("Subscription " + sub.name + " is already active.");
		}
		if (sub.tables.isEmpty() && sub.rules.isEmpty()) {
			throw new ApiException("Subscription " + sub.name + " has no tables to replicate.");
		}
		boolean mirror = flag != 1;
		event(EVENT_STARTED, (mirror ? "Mirroring" : "Refresh") + " of subscription " + sub.name + " was started.");
		refreshFlaggedTables(mirror);
		if (!mirror || endType == 4) {
			end((mirror ? "Mirroring" : "Refresh") + " of subscription " + sub.name + " ended.");
			return;
		}
		sub.state = STATE_ACTIVE;
		sub.status = flag == 2 ? STATUS_MIRROR_CONTINUOUS : STATUS_MIRROR_NET_CHANGE;
		sub.endType = flag == 2 ? 0 : endType;
		sub.endValue = flag == 2 ? null : endValue;
		targetState();
		settle();
	}

	/**
	 * Refreshes the tables flagged for refresh, in refresh order, then those of the rule sets:
	 * mirrored tables become active (2), refresh-only tables are refreshed every time and stay
	 * flagged; before mirroring only mirrored tables are. In a table whose status is set for each
	 * member, the selected members flagged for refresh are. A start that refreshes nothing keeps the
	 * last refresh.
	 */
	private void refreshFlaggedTables(boolean mirror) throws ApiException {
		Map<String, long[]> last = new LinkedHashMap<>(sub.refreshed);
		sub.refreshed.clear();
		for (SubscribedTable t : inRefreshOrder()) {
			byte s = t.getReplicationStatus();
			boolean flagged = isFlagged(s);
			boolean mirrored = (t.getReplicationMethod() & 1) == 1;
			if ((flagged || s == 5) && (mirrored || !mirror)) {
				// With the status set for each member (5), the selected members flagged for refresh are.
				boolean refreshed = flagged;
				for (String m : t.getMemberNames()) {
					TableMember member = t.getMember(m);
					if (member.isSelected() && (flagged || isFlagged(member.getReplicationStatus()))) {
						member.refreshed(System.currentTimeMillis());
						if (!flagged && mirrored) {
							member.setReplicationStatus((byte) 2);
						}
						refreshed = true;
					}
				}
				if (flagged && mirrored) {
					t.setReplicationStatus((byte) 2, true);
				}
				if (refreshed) {
					refreshed(t.getUpperPath().getName(), t.getName());
					event(EVENT_REFRESHED, "Table " + t.getFullName() + " of subscription " + sub.name + " was refreshed.");
				}
			}
		}
		for (RuleBasedTable t : ruleBasedTables()) {
			if (t.getReplicationStatus() == 1) {
				t.setReplicationStatus(2);
				refreshed(t.getSchema(), t.getTableName());
				event(EVENT_REFRESHED, "Table " + t.getSchema() + "." + t.getTableName() + " of subscription " + sub.name
						+ " was refreshed.");
			}
		}
		if (sub.refreshed.isEmpty()) {
			sub.refreshed.putAll(last);
		}
	}

	/** Flagged for refresh: refresh (1), differential refresh (7 to 9) or external refresh (10). */
	private static boolean isFlagged(byte status) {
		return status == 1 || (status >= 7 && status <= 10);
	}

	/** The subscribed tables by refresh group (ungrouped last), then sequence. */
	private List<SubscribedTable> inRefreshOrder() {
		List<SubscribedTable> list = new ArrayList<>(sub.tables);
		list.sort(Comparator.<SubscribedTable> comparingInt(t -> order(t)[0] == 0 ? Integer.MAX_VALUE : order(t)[0])
				.thenComparingInt(t -> order(t)[1]));
		return list;
	}

	private void refreshed(String owner, String table) {
		long now = System.currentTimeMillis();
		sub.refreshed.put(owner + "." + table, new long[] { now, now });
	}

	private void end(String text) {
		sub.state = STATE_INACTIVE;
		sub.status = STATUS_NORMAL;
		sub.endType = 0;
		sub.endValue = null;
		targetState();
		event(EVENT_ENDED, text);
	}

	public void stopMirror(boolean immediate) throws ApiException {
		endReplicationSpecifiable((byte) 2, immediate ? (byte) 7 : (byte) 6, (byte) 0, "");
	}

	public void stopRefresh(boolean immediate) throws ApiException {
		endReplicationSpecifiable((byte) 1, immediate ? (byte) 7 : (byte) 6, (byte) 0, "");
	}

	/**
	 * tag 6 normal, 7 immediate, 8 abort: ends now; tag 5 scheduled end: endType 4 now, 1 at a log
	 * position (kept, never reached since rows are not moved), 2 at a local time
	 * (yyyyMMddHHmmssSSS). flag 2 ends mirroring, 1 a refresh.
	 */
	public void endReplicationSpecifiable(byte flag, byte tag, byte endType, String endValue) throws ApiException {
		check();
		if (sub.state != STATE_ACTIVE) {
			throw new ApiException("Subscription " + sub.name + " is not active.");
		}
		if (tag == 5 && (endType == 1 || endType == 2)) {
			sub.status = STATUS_MIRROR_NET_CHANGE;
			sub.endType = endType;
			sub.endValue = endValue;
			targetState();
			event(EVENT_ENDED, "Mirroring of subscription " + sub.name + " will end at " + endValue + ".");
			settle();
			return;
		}
		String how = tag == 7 ? " immediately" : tag == 8 ? " by abort" : "";
		end("Replication of subscription " + sub.name + " was ended" + how + ".");
	}

	// ---- statistics ----

	/** The replication state and status, and the scheduled end of mirroring. */
	public void requestSummaryStatistics(SummaryStatisticData data) throws ApiException {
		check();
		data.setState(sub.state, sub.status);
		data.setScheduledEnd(sub.endType == 2 ? endTime() : 0, sub.endType == 1 ? sub.endValue : null);
	}

	public void requestOperationalStatistics(PerformanceStatisticData data) throws ApiException {
		check();
		data.fill(publisher.getModelDatastore(), true, sub.name, null);
	}

	/** Statistic 1302 counts the datastore's mirroring subscriptions. */
	public void requestPerformanceStatistics(PerformanceStatisticData data) throws ApiException {
		check();
		long mirroring = publisher.state().subscriptions.values().stream().filter(s -> s.state == STATE_ACTIVE).count();
		DatastoreSettingsState.of(publisher.getModelDatastore()).setValue(sub.name, null, 1302, mirroring);
		data.fill(publisher.getModelDatastore(), true, sub.name, null);
	}

	/** Nothing is received for a table whose statistics collection was switched off. */
	public void requestTablePerformanceStatistics(PerformanceStatisticData data, String owner, String table)
			throws ApiException {
		check();
		String name = owner + "." + table;
		if (!sub.statisticsOff.contains(name.toUpperCase())) {
			data.fill(publisher.getModelDatastore(), true, sub.name, name);
		}
	}

	/** Every subscribed table with the bytes counted for it (statistic 1604). */
	public void requestBusyTablesStatistics(BusyTablesStatisticData data) throws ApiException {
		check();
		DatastoreSettingsState counters = DatastoreSettingsState.of(publisher.getModelDatastore());
		for (SubscribedTable t : sub.tables) {
			String owner = t.getUpperPath().getName();
			data.add(owner, t.getName(), counters.value(sub.name, owner + "." + t.getName(), 1604));
		}
	}

	/** The tables of the last refresh; no rows are moved, so no records are counted. */
	public void requestRefreshStatistics(RefreshStatisticData data) throws ApiException {
		check();
		for (Map.Entry<String, long[]> e : sub.refreshed.entrySet()) {
			int dot = e.getKey().lastIndexOf('.');
			data.add(e.getKey().substring(0, dot), e.getKey().substring(dot + 1), e.getValue()[0], e.getValue()[1], 0, 0);
		}
	}

	// ---- events ----

	public EventLog getEventLog() throws ApiException {
		return EventLog.of(publisher.getModelDatastore(), true, sub.name);
	}

	/** The subscription's source events, newest first when asked. */
	public Enumeration<TsEvent> getEvents(boolean newestFirst) throws ApiException {
		return getEventLog().getEvents(newestFirst);
	}

	// ---- notifications ----

	public AlertManager getAlertManager() throws ApiException {
		return AlertManager.of(publisher.getModelDatastore(), true, sub.name);
	}

	/** The settings are read live, so there is nothing to load first. */
	public AlertManager getAlertManager(boolean load) throws ApiException {
		return getAlertManager();
	}

	// ---- classic event publisher and Confluent settings ----

	/** TargetQueue, Topic (absent until set) and MaxMessageSize. */
	public CustomHashtable getClassicEventPublisherProperties() throws ApiException {
		return table(sub.publisherProperties);
	}

	public void setClassicPublisherProperties(byte format, byte useSchema, int maxMessageSize, String targetQueue,
			String topic) throws ApiException {
		check();
		sub.publisherProperties.put("MessageFormat", format);
		sub.publisherProperties.put("UseSchemaInMessages", useSchema);
		sub.publisherProperties.put("MaxMessageSize", maxMessageSize);
		put(sub.publisherProperties, "TargetQueue", targetQueue);
		put(sub.publisherProperties, "Topic", topic);
		event("The publishing settings of subscription " + sub.name + " were changed.");
	}

	public byte getClassicSendBeforeImageFlag(SubscribedTable table) throws ApiException {
		return table.sendBeforeImage;
	}

	public void setClassicSendBeforeImageFlag(SubscribedTable table, byte flag) throws ApiException {
		table.sendBeforeImage = flag;
	}

	/** ConfluentHostName, ConfluentPort, ConfluentEncrypted, TopicPrefix, SchemaRegistry... (absent until set). */
	public CustomHashtable getConfluentProperties() throws ApiException {
		return table(sub.confluentProperties);
	}

	public void setConfluentProperties(String host, int port, boolean encrypted, String topicPrefix,
			String schemaRegistryHost, int schemaRegistryPort, boolean schemaRegistryEncrypted) throws ApiException {
		check();
		put(sub.confluentProperties, "ConfluentHostName", host);
		sub.confluentProperties.put("ConfluentPort", port);
		sub.confluentProperties.put("ConfluentEncrypted", (byte) (encrypted ? 1 : 0));
		put(sub.confluentProperties, "TopicPrefix", topicPrefix);
		put(sub.confluentProperties, "SchemaRegistryHostName", schemaRegistryHost);
		sub.confluentProperties.put("SchemaRegistryPort", schemaRegistryPort);
		sub.confluentProperties.put("SchemaRegistryEncrypted", (byte) (schemaRegistryEncrypted ? 1 : 0));
		event("The Confluent settings of subscription " + sub.name + " were changed.");
	}

	private static void put(Map<String, Object> map, String key, String value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	private static CustomHashtable table(Map<String, Object> map) {
		CustomHashtable table = new CustomHashtable();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			table.put(e.getKey(), e.getValue());
		}
		return table;
	}
}
