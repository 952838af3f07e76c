// Stand-in: the classic replication engine behind a classic datastore of the in-process server (its database objects, replication objects, subscriptions and replication mappings), which the Query_NNNN stand-ins answer from.
package com.datamirror.ea.api.messaging;

import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ServerModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * One per datastore, reached through ModelDatastore.part. A datastore can be a source (its
 * subscriptions and their mappings), a target (the target side of the subscriptions that source
 * engines describe to it) or both. The database objects and the configuration come from the data
 * file (see the classic.* keys there).
 */
public final class ClassicEngineState {

	/** Object types as the requests give them. */
	public static final int IMS = 0;
	public static final int VSAM = 2;

	/** Update methods of a mapping. */
	public static final byte REPLICATE = 'J';

	/** An IMS database (DBD) or a VSAM data set of the datastore's database. */
	public static final class DatabaseObject {
		public final int type;
		public final String name;
		public int logicalGroupId;
		public int valid;
		public int parallel;
		public int dsType;
		public int maxRecLen;
		public short keyLen;
		public short keyOff;
		public int crc;
		public int augmented;
		public String logStreamId = "";

		DatabaseObject(int type, String name) {
			this.type = type;
			this.name = name;
		}
	}

	/** A replication object: a database object that subscriptions can map. */
	public static final class ReplicationObject {
		public final int id;
		public final int type;
		public final String name;
		public int dbmsType;
		public String description = "";

		ReplicationObject(int id, int type, String name) {
			this.id = id;
			this.type = type;
			this.name = name;
		}
	}

	/** A replication mapping of a source subscription. */
	public static final class Mapping {
		public final int id;
		public int objectId;
		public int type;
		public byte updateMethod = REPLICATE;
		/** 0 parked, 1 active, 2 refresh. */
		public int state;
		/** 1 until the subscription is described again. */
		public int describeRequired = 1;
		public String capturePoint = "";
		public int beforeImage;
		/** Date and time of the last refresh, empty when none ran. */
		public String refreshDate = "";
		public String refreshTime = "";

		Mapping(int id) {
			this.id = id;
		}
	}

	/** A subscription on its source. */
	public static final class Subscription {
		public final int id;
		public String name;
		public String sourceSystemId = "";
		public String pendingSourceSystemId = "";
		public String description = "";
		public String pendingDescription = "";
		public String targetUrl = "";
		public int persistFlag;
		public int capCacheSize;
		public short capCacheWarning;
		public short capCacheProblem;
		public int type;
		public final List<Mapping> mappings = new ArrayList<>();
		/** Apply latency thresholds: mean and heartbeat times, then three limits of max, reset and discrete times. */
		public int meanTime;
		public int heartbeatTime;
		public final String[] workloadNames = { "", "", "" };
		public final int[][] limits = new int[3][3];
		/** Where the last describe put the target side. */
		ClassicEngineState target;
		int targetId;

		Subscription(int id) {
			this.id = id;
		}

		public Mapping mapping(int mappingId) {
			for (Mapping m : mappings) {
				if (m.id == mappingId) {
					return m;
				}
			}
			return null;
		}
	}

	/** A mapping on the target side, with the id of its source mapping. */
	public static final class TargetMapping {
		public final int id;
		public int objectId;
		public int type;
		/** 0 standard, 1 adaptive. */
		public int applyType;

		TargetMapping(int id) {
			this.id = id;
		}
	}

	/** The target side of a subscription. */
	public static final class TargetSubscription {
		public final int id;
		public String sourceSystemId = "";
		public String description = "";
		public int type;
		public String psbName = "";
		public int parallelFlag;
		public String applyExitName = "";
		public int applyCacheSize;
		public short applyCacheWarning;
		public short applyCacheProblem;
		public short latencyWarning;
		public short latencyProblem;
		public final List<TargetMapping> mappings = new ArrayList<>();

		TargetSubscription(int id) {
			this.id = id;
		}

		public TargetMapping mapping(int mappingId) {
			for (TargetMapping m : mappings) {
				if (m.id == mappingId) {
					return m;
				}
			}
			return null;
		}
	}

	/** The engine's name in the data file. */
	public final String name;
	public final List<DatabaseObject> databaseObjects = new ArrayList<>();
	/** Configuration parameters by "serviceClass.parameter". */
	public final Map<String, String> config = new LinkedHashMap<>();
	public final List<ReplicationObject> objects = new ArrayList<>();
	public final List<Subscription> subscriptions = new ArrayList<>();
	public final List<TargetSubscription> targetSubscriptions = new ArrayList<>();
	private int nextSubscriptionId = 1;
	private int nextObjectId = 1;
	private int nextMappingId = 1;
	private int nextTargetSubscriptionId = 1;

	private ClassicEngineState(ModelDatastore datastore) {
		name = engineName(datastore);
		String prefix = "classic." + name + ".";
		for (String key : new TreeSet<>(ServerModel.get().data.stringPropertyNames())) {
			if (!key.startsWith(prefix)) {
				continue;
			}
			String rest = key.substring(prefix.length());
			String[] v = ServerModel.get().data.getProperty(key).split(",", -1);
			if (rest.startsWith("ims.")) {
				DatabaseObject o = new DatabaseObject(IMS, rest.substring(4));
				o.logicalGroupId = Integer.parseInt(v[0].trim());
				o.valid = Integer.parseInt(v[1].trim());
				o.parallel = Integer.parseInt(v[2].trim());
				databaseObjects.add(o);
			} else if (rest.startsWith("vsam.")) {
				DatabaseObject o = new DatabaseObject(VSAM, rest.substring(5));
				o.dsType = Integer.parseInt(v[0].trim());
				o.maxRecLen = Integer.parseInt(v[1].trim());
				o.keyLen = Short.parseShort(v[2].trim());
				o.keyOff = Short.parseShort(v[3].trim());
				o.parallel = Integer.parseInt(v[4].trim());
				o.crc = Integer.parseInt(v[5].trim());
				o.augmented = Integer.parseInt(v[6].trim());
				o.logStreamId = v[7].trim();
				databaseObjects.add(o);
			} else if (rest.startsWith("config.")) {
				config.put(rest.substring(7), ServerModel.get().data.getProperty(key));
			}
		}
	}

	/** The engine behind the datastore, shared by every access server definition of it. */
	public static ClassicEngineState of(ModelDatastore datastore) {
		return datastore.part(ClassicEngineState.class, () -> new ClassicEngineState(datastore));
	}

	/** The name of the data file's datastore that listens on the datastore's port. */
	private static String engineName(ModelDatastore datastore) {
		Properties data = ServerModel.get().data;
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("datastore.") && key.endsWith(".port")
					&& data.getProperty(key).trim().equals(String.valueOf(datastore.port))) {
				return key.substring("datastore.".length(), key.length() - ".port".length());
			}
		}
		return datastore.name;
	}

	/**
	 * The database objects of the type whose names match the pattern (* matches any characters,
	 * case ignored); for IMS also the databases of the same logical groups.
	 */
	public List<DatabaseObject> findObjects(int type, String pattern) {
		String regex = "(?i)" + Pattern.quote(pattern == null ? "*" : pattern).replace("*", "\\E.*\\Q");
		List<Integer> groups = new ArrayList<>();
		List<DatabaseObject> found = new ArrayList<>();
		for (DatabaseObject o : databaseObjects) {
			if (o.type == type && o.name.matches(regex)) {
				found.add(o);
				if (o.logicalGroupId != 0) {
					groups.add(o.logicalGroupId);
				}
			}
		}
		List<DatabaseObject> result = new ArrayList<>();
		for (DatabaseObject o : databaseObjects) {
			if (found.contains(o) || (o.type == type && groups.contains(o.logicalGroupId))) {
				result.add(o);
			}
		}
		return result;
	}

	public DatabaseObject databaseObject(int type, String objectName) {
		for (DatabaseObject o : databaseObjects) {
			if (o.type == type && o.name.equalsIgnoreCase(objectName)) {
				return o;
			}
		}
		return null;
	}

	public ReplicationObject object(int id) {
		for (ReplicationObject o : objects) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	public ReplicationObject object(int type, String objectName) {
		for (ReplicationObject o : objects) {
			if (o.type == type && o.name.equalsIgnoreCase(objectName)) {
				return o;
			}
		}
		return null;
	}

	public ReplicationObject addObject(int type, String objectName) {
		ReplicationObject o = new ReplicationObject(nextObjectId++, type, objectName);
		objects.add(o);
		return o;
	}

	public Subscription subscription(int id) {
		for (Subscription s : subscriptions) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	public Subscription subscription(String subscriptionName) {
		for (Subscription s : subscriptions) {
			if (s.name.equalsIgnoreCase(subscriptionName)) {
				return s;
			}
		}
		return null;
	}

	public Subscription addSubscription(String subscriptionName) {
		Subscription s = new Subscription(nextSubscriptionId++);
		s.name = subscriptionName;
		// The engine's default mean and heartbeat times (config LATENCY.MEANTIME and LATENCY.HEARTBEATTIME).
		s.meanTime = Integer.parseInt(config.getOrDefault("LATENCY.MEANTIME", "0").trim());
		s.heartbeatTime = Integer.parseInt(config.getOrDefault("LATENCY.HEARTBEATTIME", "0").trim());
		subscriptions.add(s);
		return s;
	}

	public Mapping addMapping(Subscription s) {
		Mapping m = new Mapping(nextMappingId++);
		s.mappings.add(m);
		return m;
	}

	public TargetSubscription targetSubscription(int id) {
		for (TargetSubscription s : targetSubscriptions) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	/** Whether a subscription maps the replication object. */
	public boolean isMapped(int objectId) {
		for (Subscription s : subscriptions) {
			for (Mapping m : s.mappings) {
				if (m.objectId == objectId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Describes the source subscription to its target: the engine whose apply listen URL is the
	 * subscription's target URL gets (or keeps) the target side, with the source's pending source
	 * id and description made current, and target mappings (with target replication objects of
	 * the same names) for the source mappings. Returns the reason when it fails, else null.
	 */
	public String describe(Subscription s) {
		ClassicEngineState target = listener(s.targetUrl);
		if (target == null) {
			return "No classic apply server listens at " + s.targetUrl + ".";
		}
		s.sourceSystemId = s.pendingSourceSystemId;
		s.description = s.pendingDescription;
		TargetSubscription t = target == s.target ? target.targetSubscription(s.targetId) : null;
		if (t == null) {
			t = new TargetSubscription(target.nextTargetSubscriptionId++);
			target.targetSubscriptions.add(t);
			s.target = target;
			s.targetId = t.id;
		}
		t.sourceSystemId = s.sourceSystemId;
		t.description = s.description;
		t.type = s.type;
		List<TargetMapping> mappings = new ArrayList<>();
		for (Mapping m : s.mappings) {
			ReplicationObject source = object(m.objectId);
			ReplicationObject o = target.object(source.type, source.name);
			if (o == null) {
				o = target.addObject(source.type, source.name);
				o.dbmsType = source.dbmsType;
				o.description = source.description;
			}
			TargetMapping tm = t.mapping(m.id);
			if (tm == null) {
				tm = new TargetMapping(m.id);
			}
			tm.objectId = o.id;
			tm.type = m.type;
			mappings.add(tm);
			m.describeRequired = 0;
		}
		t.mappings.clear();
		t.mappings.addAll(mappings);
		return null;
	}

	/** The engine whose classic apply server listens at the URL (SKT/host/port), or null. */
	private static ClassicEngineState listener(String url) {
		String[] u = url.split("/");
		if (u.length < 3) {
			return null;
		}
		List<ModelDatastore> all = new ArrayList<>(ServerModel.get().datastores.values());
		all.addAll(ServerModel.get().unregistered.values());
		for (ModelDatastore ds : all) {
			if (!"classic".equals(ds.kind)) {
				continue;
			}
			String listen = of(ds).config.get("APLY.LISTENURL");
			if (listen == null) {
				continue;
			}
			String[] l = listen.split("/");
			boolean sameHost = l[1].equalsIgnoreCase(u[1]) || (ServerModel.isLocal(l[1]) && ServerModel.isLocal(u[1]));
			if (sameHost && l[2].trim().equals(u[2].trim())) {
				return of(ds);
			}
		}
		return null;
	}
}
