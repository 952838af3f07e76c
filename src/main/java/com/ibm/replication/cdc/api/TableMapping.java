/*
 * Wraps one table mapping of a replication subscription: a subscribed source table, which can be
 * null, and a published table whose table assignment names the destination table. Read methods
 * turn the library's byte codes into display messages or script keywords. Write methods turn
 * script keywords back into those codes before they call setters on the source table, its members
 * or the table assignment. Source columns, target columns and column mappings are built lazily
 * into three cached lists. Edits clear the caches they affect, and edits to the source definition
 * end with subscription.describe followed by reassign so the next read rebuilds from fresh library
 * state.
 */
package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.CustomHashtable;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBDataType;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.MBCSColumnEncoding;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.SCKeyColumnProperty;
import com.datamirror.ea.api.publisher.DerivedColumn;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.publisher.TableMember;
import com.datamirror.ea.api.subscriber.ColumnAssignment;
import com.datamirror.ea.api.subscriber.ConflictDetectionColumn;
import com.datamirror.ea.api.subscriber.ConflictResolutionInfo;
import com.datamirror.ea.api.subscriber.DataStageCloudantParameter;
import com.datamirror.ea.api.subscriber.PublishedDBColumn;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ea.api.subscriber.Subscriber;
import com.datamirror.ea.api.subscriber.TableAssignment;
import com.datamirror.ea.api.subscriber.UserExit;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.ExpressionSyntaxTokenizer;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * A mapping is built from a subscription and a source table, and the published table is attached
 * afterwards through setPublishedTable. Any of the getters can therefore run while one side is
 * still null, and most of them test for null before falling back to the other side.
 */
public class TableMapping {
	/**
	 * Owning subscription. It is asked for the source and target datastores and for the kind of
	 * target, and it runs describe after source-side edits and refreshes its publication after a
	 * derived column is added.
	 */
	private CDCSubscription subscription;

	/**
	 * May be null. Several getters then fall back to publishedTable or return Messages.UNKNOWN,
	 * while the member, refresh and method editors dereference it directly and so need a source
	 * table.
	 */
	private SubscribedTable sourceTable;

	/**
	 * Null until setPublishedTable is called. addDerivedColumn replaces it with a fresh lookup by
	 * path and name after the publication is refreshed.
	 */
	private PublishedTable publishedTable;

	/**
	 * Lazily built by getSourceColumns and returned by reference, so callers share the same list.
	 * A null value means the list will be rebuilt, and invalidateSourceColumns resets it after
	 * derived-column edits.
	 */
	private ArrayList<SourceColumn> sourceColumns = null;

	/**
	 * Lazily built from the assignment's destined column names. reassign clears it, and so does
	 * getTargetColumns itself when a destined column cannot be resolved, so that the next call
	 * retries.
	 */
	private ArrayList<TargetColumn> targetColumns = null;

	/**
	 * Lazily built by getColumnMappings and shared with its callers. invalidateColumnMappings sets
	 * it back to null and also refreshes the table assignment, which makes the rebuilt list
	 * reflect the edits just made.
	 */
	private ArrayList<ColumnMapping> columnMappings = null;

	public TableMapping(CDCSubscription subscription, SubscribedTable sourceTable) {
		this.subscription = subscription;
		this.sourceTable = sourceTable;
	}

	public CDCSubscription getSubscription() {
		return (subscription);
	}

	public SubscribedTable getSourceTable() {
		return (sourceTable);
	}

	public PublishedTable getPublishedTable() {
		return (publishedTable);
	}

	/**
	 * Called after construction to attach the subscriber-side table. Until it is called, the
	 * target getters return empty strings, null or false.
	 */
	protected void setPublishedTable(PublishedTable publishedTable) {
		this.publishedTable = publishedTable;
	}

	/**
	 * Prefers the subscribed table's own full name. Without one, the name is assembled from the
	 * published table's path and name through Utilities.constructFullDelimitedTablePath. A failed
	 * path lookup gives null instead of throwing.
	 */
	public String getFullSourceTableName() {
		if (sourceTable != null) {
			return sourceTable.getFullName();
		} else {
			try {
				String path = publishedTable.getPath().getFullName();
				String tableName = publishedTable.getName();
				return Utilities.constructFullDelimitedTablePath(null, path, tableName);
			} catch (ApiException e) {
				return (null);
			}
		}

	}

	/**
	 * The order of checks decides the label. A Kafka source or target short-circuits first, then a
	 * classic target reports its queue, then the assignment's destined table supplies the name,
	 * and last come the external placeholder and the empty string. The empty string means no
	 * target, and toString uses it to print only the source side.
	 */
	public String getFullTargetTableName() throws ApiException {

		if (subscription.isKafkaSource()) {
			return ("Confluent Platform");
		} else if (subscription.isKafkaTarget()) {
			if (isAssigned()) {
				return (Messages.TABLE_MAPPING_TARGET_KAFKA);
			} else {
				return ("");
			}
		}

		if (subscription.getTargetDatastore() != null && subscription.getTargetDatastore().isClassic()) {
			// The queue name comes from the source subscription's event publisher properties. A
			// missing or empty TargetQueue entry selects the generic queue label rather than a
			// formatted one.
			CustomHashtable table = subscription.getSourceSubscription().getClassicEventPublisherProperties();
			String targetQueue = (String) table.get("TargetQueue");
			if (targetQueue == null || targetQueue.length() == 0) {
				return (Messages.TABLE_MAPPING_TARGET_QUEUE);
			} else {
				return (MessageFormat.format(Messages.TABLE_MAPPING_TARGET_QUEUE_WITH_NAME, new Object[] { targetQueue }));
			}
		}

		if (publishedTable != null) {
			try {
				TableAssignment assignment = publishedTable.getTableAssignment();
				if (assignment != null) {
					DBTable targetTable = assignment.getDestinedTable();
					if (targetTable != null) {
						String name = targetTable.getFullName();

						// For this kind of target the destined table name is swapped for a product
						// label by suffix. A name that matches none of the suffixes is returned as
						// its full name.
						if (getSubscription().getTargetDatastore().isDataStage() == true) {
							// show DataStage product names instead of
							// subscription names
							if (name.endsWith("TS_FLATFILE")) {
								name = "InfoSphere DataStage";
							} else if (name.endsWith("TS_DIRECTCONNECT")) {
								name = "InfoSphere DataStage";
							} else if (name.endsWith("TS_CLOUDANT")) {
								name = "Cloudant";
							} else if (name.endsWith("TS_HDFS")
									|| name.endsWith("TS_WEB_HDFS")) {
								name = "Apache Hadoop";
							}
						}
						return (name);
					}
				}
			} catch (ApiException e) {
				// An assignment lookup failure is rethrown as a new ApiException whose message
				// names the destined path, the destined table and the source. The original cause
				// is not kept.
				String sourceFullName = getFullSourceTableName();
				String targetFullName = publishedTable.getDestinedPath() + "." + publishedTable.getDestinedTableName();
				String errMessage = MessageFormat.format(Messages.TABLE_MAPPING_TARGET_TABLE_NOT_FOUND_OR_DELETED, new Object[] { targetFullName,
						sourceFullName });
				throw new ApiException(errMessage);
			}
		}

		// Reached when there is no published table, no assignment or no destined table.
		if (subscription.hasExternalTarget()) {
			return (Messages.UNKNOWN_EXTERNAL);
		}

		return ("");
	}

	/**
	 * Produces script keywords from the assignment type byte. For codes 2 to 7 these are the
	 * inverse of getAssignmentType(String), and code 1 gives "unassigned", which is also what
	 * getAssignmentType returns for an unknown keyword. With no published table, or when the
	 * lookup throws, the result is the empty string.
	 */
	public String getMappingTypeConstant() {
		String type = "";
		if (publishedTable != null) {
			try {
				byte flag = publishedTable.getAssignmentType();
				switch (flag) {
				case 1: {
					type = "unassigned";
					break;
				}
				case 2: {
					type = "standard";
					break;
				}
				case 3: {
					type = "audit";
					break;
				}
				case 4: {
					type = "summarization";
					break;
				}
				case 5: {
					type = "consolidationOneToOne";
					break;
				}
				case 6: {
					type = "consolidationOneToMany";
					break;
				}
				case 7: {
					type = "adaptive";
					break;
				}
				default: {
					type = "UNHANDLED: " + flag;
				}
				}

			} catch (ApiException e) {
			}
		}

		return (type);
	}

	/**
	 * Produces the display label for the assignment type. For code 2 the label may be refined
	 * twice, first by destined-table suffix and then by the temporal check. The temporal check
	 * runs last, so a history mapping wins over any suffix label.
	 */
	public String getMappingType() {
		String type = "";
		if (publishedTable != null) {
			try {
				byte flag = publishedTable.getAssignmentType();
				switch (flag) {
				case 1: {
					type = Messages.MAPPING_TYPE_UNASSIGNED;
					break;
				}
				case 2: {
					type = Messages.MAPPING_TYPE_STANDARD;

					TableAssignment assignment = publishedTable.getTableAssignment();
					if (assignment != null) {
						DBTable targetTable = assignment.getDestinedTable();
						if (targetTable != null) {
							String name = targetTable.getFullName();
							if (getSubscription().getTargetDatastore().isDataStage() == true) {
								// show DataStage job type descriptions
								if (name.endsWith("TS_FLATFILE")) {
									type = Messages.TABLE_MAPPING_FLAT_FILE;
								} else if (name.endsWith("TS_DIRECTCONNECT")) {
									type = Messages.TABLE_MAPPING_DIRECT_CONNECT;
								} else if (name.endsWith("TS_HDFS")) {
									type = Messages.TABLE_MAPPING_HADOOP;
								} else if (name.endsWith("TS_CLOUDANT")) {
									type = Messages.TABLE_MAPPING_CLOUDANT;
								} else if (name.endsWith("TS_WEB_HDFS")) {
									type = Messages.TABLE_MAPPING_HADOOP_WEB_HDFS;
								}
							}
						}

						// The mapping is standard with history only when the
						// subscription handles history tables and both the
						// source and target tables are temporal.
						if (subscription.isSourceHandlingHistoryTables() && publishedTable.isSourceTableTemporal()
								&& publishedTable.isTargetTableTemporal()) {
							type = Messages.MAPPING_TYPE_STANDARD_WITH_HISTORY;
						}
					}

					break;
				}
				case 3: {
					type = Messages.MAPPING_TYPE_LIVE_AUDIT;
					break;
				}
				case 4: {
					type = Messages.MAPPING_TYPE_SUMMARIZATION;
					break;
				}
				case 5: {
					type = Messages.MAPPING_TYPE_CONSOLIDATION_ONE_TO_ONE;
					break;
				}
				case 6: {
					type = Messages.MAPPING_TYPE_CONSOLIDATION_ONE_TO_MANY;
					break;
				}
				case 7: {
					type = Messages.MAPPING_TYPE_ADAPTIVE_APPLY;
					break;
				}
				default: {
					type = "UNHANDLED: " + flag;
				}
				}

			} catch (ApiException e) {
			}
		} else {
			// Without a published table the label only says whether anything is known. An external
			// target gives UNKNOWN, and with neither a published nor a source table the result
			// stays the empty string.
			if (subscription.hasExternalTarget()) {
				type = Messages.UNKNOWN;
			} else if (sourceTable != null) {
				// there is no target so we offer no mapping type unless the
				// source and target are the same classic datastore
				type = Messages.UNKNOWN;
				Datastore sourceDatastore = subscription.getSourceDatastore();
				Datastore targetDatastore = subscription.getTargetDatastore();
				// The datastores are compared with ==, so the source and target must be the same
				// Datastore instance for a classic datastore to count as a standard self-mapping.
				// isAssigned uses the same rule.
				if (sourceDatastore != null && sourceDatastore.isClassic() && sourceDatastore == targetDatastore) {
					type = Messages.MAPPING_TYPE_STANDARD;
				}
			}
		}

		return (type);
	}

	/**
	 * Reports recursion prevention only for mirror tables, those with bit 0x01 set, by testing bit
	 * 0x10. For example, a flag of 0x11 gives true, 0x01 gives false, and 0x02 gives the empty
	 * string.
	 */
	public String getMirrorRecursion() {
		String recursion = "";
		if (sourceTable != null) {
			byte flag = sourceTable.getReplicationMethod();
			if ((flag & 1) == 1) {
				if ((flag & 0x10) == 16) {
					recursion = Utilities.booleanToString(true);
				} else {
					recursion = Utilities.booleanToString(false);
				}
			}
		}
		return (recursion);
	}

	/**
	 * The mirror bit is tested before the refresh bit. A flag of 0x09 reports mirror and 0x12
	 * reports refresh, while a flag with neither bit 0x01 nor bit 0x02 is shown as "UNHANDLED: n".
	 */
	public String getMethod() {
		String method = "";
		if (sourceTable != null) {
			byte flag = sourceTable.getReplicationMethod();
			if ((flag & 1) == 1) {
				method = Messages.MAPPING_METHOD_MIRROR;
			} else if ((flag & 2) == 2) {
				method = Messages.MAPPING_METHOD_REFRESH;
			} else {
				method = "UNHANDLED: " + Byte.toString(flag);
			}
		} else {
			method = Messages.UNKNOWN;
		}
		return (method);
	}

	// This method to be called from scripts so that check for table status=park
	// are in place.
	public void changeReplicationMethod(String method, String recursion, String rrnUpdate) throws ApiException {

		// The mapping must be parked, with one exception. A table that is already mirror, is asked
		// to stay mirror, is active and only changes its recursion setting can skip parking. For
		// example, with flag 0x01, an active status, method "mirror" and recursion "prevent", the
		// current recursion is false and the new one is true, so parking is not required.
		// setMethod is then called with flagNoAction set, so requests that change nothing raise
		// errors.
		byte flag = sourceTable.getReplicationMethod();
		boolean sourceTableMethodMirror = (flag & 1) == 1;
		boolean methodMirrorNoChange = sourceTableMethodMirror && method.equalsIgnoreCase("mirror");
		boolean requirePark = !isParked();

		if (recursion != null) {
			boolean sourceTableRecursion = (flag & 0x10) == 16;
			boolean newRecursion = (recursion.equalsIgnoreCase("prevent"));
			if (!(sourceTableRecursion == newRecursion) && methodMirrorNoChange && isStatusActive()) {
				requirePark = false;
			}
		}
		if (requirePark) {
			throw new ScriptException(-2419, Messages.TABLE_MAPPING_NOT_PARKED);
		}
		setMethod(method, recursion, rrnUpdate, true);
	}

	/**
	 * Builds the method byte. It is 1 for "mirror", and any other word gives 2. When recursion is
	 * given and the method is mirror, "prevent" adds 0x10. The no-change errors, for mirror with
	 * the same recursion or refresh when already refresh, are only checked when recursion is
	 * non-null.
	 */
	public void setMethod(String method, String recursion, String rrnUpdate, boolean flagNoAction) throws ApiException {
		if (sourceTable != null) {

			byte flag = sourceTable.getReplicationMethod();
			boolean sourceTableMethodMirror = (flag & 1) == 1;
			boolean sourceTableRecursion;
			sourceTableRecursion = (flag & 0x10) == 16;
			byte methodValue = 0;
			if (method.equalsIgnoreCase("mirror")) {
				methodValue = 1;
			} else {
				methodValue = 2;
			}

			if (recursion != null) {
				boolean preventRecursion = recursion.equalsIgnoreCase("prevent");
				if (methodValue == 1) {
					if (flagNoAction) {
						if (sourceTableMethodMirror) {
							// already method mirror
							if (!(sourceTableRecursion ^ preventRecursion)) {
								if (!(sourceTableRecursion)) {
									if (!(subscription.getSourceDatastore().supportsRecursionPrevention())) {
										throw new ScriptException(-2420,
												Messages.TABLE_MAPPING_ALREADY_METHOD_MIRROR);
									} else {
										throw new ScriptException(-2420,
												Messages.TABLE_MAPPING_ALREADY_METHOD_MIRROR_PREVENT_RECURSION_NO);
									}
								} else {
									throw new ScriptException(-2420,
											Messages.TABLE_MAPPING_ALREADY_METHOD_MIRROR_PREVENT_RECURSION);

								}
							}
						}
					}
					if (preventRecursion) {
						methodValue |= 0x10;
					}
				} else {
					if (flagNoAction) {
						if (!(sourceTableMethodMirror)) {
							throw new ScriptException(-2421, Messages.TABLE_MAPPING_ALREADY_METHOD_REFRESH);

						}
					}
				}
			}

			// rrnUpdate adds 8 for "rrnUpdateYes" and 4 for any other non-null value, but only
			// when the source datastore supports it. For example, mirror with "prevent" and
			// "rrnUpdateYes" gives 0x01|0x10|0x08 = 0x19.
			byte memberSelection = 0;
			Datastore sourceDatastore = subscription.getSourceDatastore();
			if (sourceDatastore != null) {
				if (rrnUpdate != null) {
					if (sourceDatastore.supportsRRNUpdate()) {
						byte methodOption;
						if (rrnUpdate.equalsIgnoreCase("rrnUpdateYes")) {
							methodOption = 8;
						} else {
							methodOption = 4;
						}
						methodValue |= methodOption;
					}
				}
				// setReplicationMethod writes the method and the member selection together.
				// Reading the current member selection on an iSeries source keeps it unchanged,
				// while other sources pass 0.
				if (sourceDatastore.isISeries()) {
					memberSelection = sourceTable.getMemberSelection();
				}
			}
			sourceTable.setReplicationMethod(methodValue, null, memberSelection);

		}
	}

	/**
	 * Status 5 is resolved from the member statuses. Every other status goes through
	 * Utilities.getReplicationStatusToString, not through the switch in
	 * getReplicationStatus(byte), so the two methods can word the same code differently.
	 */
	public String getStatus() {
		String status = "";
		if (sourceTable != null) {
			byte flag = sourceTable.getReplicationStatus();
			if (flag == 5) {
				status = getAtMemberLevelStatus();
			} else {
				status = Utilities.getReplicationStatusToString(flag);
			}
		} else {
			status = Messages.UNKNOWN;
		}
		return (status);
	}

	public String getReplicationStatus() {
		String status = "";
		if (sourceTable != null) {
			byte flag = sourceTable.getReplicationStatus();
			status = getReplicationStatus(flag);
		} else {
			status = Messages.UNKNOWN;
		}
		return (status);
	}

	/**
	 * Codes 2, 3 and 4 all collapse to the active label, and 5 defers to the member statuses.
	 * Codes not listed, such as 6 or 13, come back as "UNHANDLED: n".
	 */
	public String getReplicationStatus(byte flag) {
		String status = "";
		switch (flag) {
		case 0: {
			status = Messages.MAPPING_STATUS_PARKED;
			break;
		}
		case 1: {
			status = Messages.MAPPING_STATUS_REFRESH;
			break;
		}
		case 2:
		case 3:
		case 4: {
			status = Messages.MAPPING_STATUS_ACTIVE;
			break;
		}
		case 5: {
			status = getAtMemberLevelStatus();
			break;
		}
		case 7: {
			status = Messages.MAPPING_STATUS_REFRESH_DIFFERENTIAL;
			break;
		}
		case 8: {
			status = Messages.MAPPING_STATUS_REFRESH_WITH_LOG;
			break;
		}
		case 9: {
			status = Messages.MAPPING_STATUS_REFRESH_LOG_ONLY;
			break;
		}
		case 10: {
			status = Messages.MAPPING_STATUS_EXTERNAL_REFRESH;
			break;
		}
		case 11: {
			status = Messages.MAPPING_STATUS_SPILLING;
			break;
		}
		case 12: {
			status = Messages.MAPPING_STATUS_DRAINING;
			break;
		}
		default: {
			status = "UNHANDLED: " + Byte.toString(flag);
		}
		}
		return (status);
	}

	/**
	 * Returns a common member status when every member shares it. For example, members at 0, 0 and
	 * 0 give the parked label, while 0, 2 and 0 give the at-member-level label. No members, or an
	 * ApiException while reading them, also leave the at-member-level label.
	 */
	private String getAtMemberLevelStatus() {
		String result = Messages.MAPPING_STATUS_AT_MEMBER_LEVEL;
		try {
			String[] memberNames = getSourceTableMemberNames();
			if (memberNames.length > 0) {
				String name = memberNames[0];
				TableMember member = getSourceTableMember(name);
				byte repStatus = member.getReplicationStatus();
				boolean isSameStatus = true;

				for (int i = 0; i < memberNames.length; i++) {
					name = memberNames[i];
					member = getSourceTableMember(name);
					byte nextRepStatus = member.getReplicationStatus();
					if (repStatus != nextRepStatus) {
						isSameStatus = false;
						break;
					}
				}

				if (isSameStatus) {
					result = getReplicationStatus(repStatus);
				} else {
					result = Messages.MAPPING_STATUS_AT_MEMBER_LEVEL;
				}
			}
		} catch (ApiException e) {
		}

		return result;
	}

	/**
	 * Defaults to true when there is no source table. Status 0 means parked. Status 5 counts as
	 * parked only if every member is at 0, so members at 0, 0 and 2 give false, and an
	 * ApiException while listing members also gives false.
	 */
	public boolean isParked() {
		boolean result = true;
		if (sourceTable != null) {
			byte status = sourceTable.getReplicationStatus();
			if (status == 5) {
				try {
					String[] memberNames = sourceTable.getMemberNames();
					for (int i = 0; i < memberNames.length; i++) {
						String name = memberNames[i];
						TableMember member = sourceTable.getMember(name);
						if (member.getReplicationStatus() != 0) {
							result = false;
							break;
						}
					}
				} catch (ApiException e) {
					result = false;
				}
			} else if (status != 0) {
				result = false;
			}
		}

		return result;
	}

	public boolean isStatusAtMemberLevel() {
		if (sourceTable != null) {
			return (sourceTable.getReplicationStatus() == 5);
		} else {
			return (false);
		}
	}

	/**
	 * True whenever the source table's member selection byte is non-zero. Needs a source table.
	 */
	public boolean isMultiMemberSourceTable() throws ApiException {
		boolean result = false;
		byte memberFlag = sourceTable.getMemberSelection();
		if ((memberFlag | 0) != 0) {
			result = true;
		}
		return (result);
	}

	/**
	 * Bit 8 is the value setMethod adds for "rrnUpdateYes".
	 */
	public boolean isUseRRNUpdate() {

		boolean value = false;
		if (sourceTable != null) {
			byte flag = sourceTable.getReplicationMethod();
			if ((flag & 8) == 8) {
				value = true;
			}

		}
		return (value);
	}

	/**
	 * Returns the assignment's destined member name, or null when there is no published table or
	 * no assignment.
	 */
	public String getMemberReplicationType() throws ApiException {
		String result = null;
		if (publishedTable != null) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			if (assignment != null) {
				result = assignment.getDestinedMemberName();
			}
		}
		return result;
	}

	/**
	 * Both member helpers dereference sourceTable directly, so they require a source table.
	 */
	public String[] getSourceTableMemberNames() throws ApiException {
		return (sourceTable.getMemberNames());
	}

	public TableMember getSourceTableMember(String name) throws ApiException {
		return (sourceTable.getMember(name));
	}

	public String getSourceTableName() {
		String name = null;
		if (sourceTable != null) {
			name = sourceTable.getName();
		} else if (publishedTable != null) {
			name = publishedTable.getName();
		}
		return name;
	}

	/**
	 * Uses the upper path when the source table has one. Otherwise it takes everything before the
	 * last '.' of the full name, so "DB.SCH.T" gives "DB.SCH". This relies on the full name
	 * containing a dot.
	 */
	public String getSourceTablePath() {
		String path = null;
		if (sourceTable != null) {
			DBPath upperPath = sourceTable.getUpperPath();
			if (upperPath != null) {
				path = upperPath.getFullName();
			} else {
				String fullName = sourceTable.getFullName();
				int pos = fullName.lastIndexOf('.');
				path = fullName.substring(0, pos);
			}
		} else if (publishedTable != null) {
			try {
				DBPath dbPath = publishedTable.getPath();
				if (dbPath != null) {
					path = dbPath.getFullName();
				}
			} catch (ApiException e) {
			}
		}
		return path;
	}

	/**
	 * Returns the empty string rather than null when there is no assignment or the lookup throws,
	 * so callers can concatenate the result directly.
	 */
	public String getTargetTableName() {
		String targetTableName = "";
		try {
			if (publishedTable != null) {
				TableAssignment mapping = publishedTable.getTableAssignment();
				if (mapping != null) {
					DBTable destinedTable = mapping.getDestinedTable();
					targetTableName = destinedTable.getName();
				}
			}
		} catch (ApiException e) {
		}
		return targetTableName;
	}

	/**
	 * Like getTargetTableName, but reads the destined table's upper path. Empty when there is no
	 * assignment or the lookup throws.
	 */
	public String getTargetTablePath() {
		String targetTablePath = "";
		try {
			if (publishedTable != null) {
				TableAssignment mapping = publishedTable.getTableAssignment();
				if (mapping != null) {
					DBTable destinedTable = mapping.getDestinedTable();
					targetTablePath = destinedTable.getUpperPath().getFullName();
				}
			}
		} catch (ApiException e) {
		}
		return targetTablePath;
	}

	/**
	 * An exact, case-sensitive match on table name and schema. A null or empty database matches
	 * only a schema with no parent path. For example, ("", "S", "T") matches path S with table T,
	 * but not DB.S.T. A non-empty database must equal the parent's name.
	 */
	public boolean matchesSourceTable(String sourceDatabase, String sourceSchema, String sourceTableName) {
		boolean status = false;
		String srcTableName = null;
		DBPath path = null;

		// Check the loaded expanded source table object first or else the CDC
		// repository.

		if (sourceTable != null) {
			srcTableName = sourceTable.getName();
			path = sourceTable.getUpperPath();
		} else if (publishedTable != null) {
			srcTableName = publishedTable.getName();
			try {
				path = publishedTable.getPath();
			} catch (ApiException e) {
			}
		}

		if (srcTableName != null && path != null) {
			if (srcTableName.equals(sourceTableName) && path.getName().equals(sourceSchema)) {
				if (((sourceDatabase == null) || (sourceDatabase.length() == 0)) && (path.getUpperPath() == null)) {
					status = true;
				} else if ((sourceDatabase != null) && (path.getUpperPath() != null)
						&& sourceDatabase.equals(path.getUpperPath().getName())) {
					status = true;
				}
			}
		}

		return (status);
	}

	// Match one or more parts of the table path.
	public boolean fuzzyMatchesTable(String sourceDatabase, String sourceSchema, String sourceTableName, String targetDatabase, String targetSchema,
			String targetTableName) throws ApiException {
		// A null argument acts as a wildcard. An empty database string requires that the schema
		// has no parent path. The first failing part returns false at once. Target parts are
		// checked only when some target argument is non-null and a published table exists, so with
		// no published table the target criteria are ignored and only the source decides.
		boolean status = true;

		if (sourceTable != null) {
			if ((sourceTableName != null) && !(sourceTable.getName().equals(sourceTableName))) {
				return (false);
			}

			if (sourceSchema != null) {
				DBPath path = sourceTable.getUpperPath();
				if (path != null) {
					if (!(path.getName().equals(sourceSchema))) {
						return (false);
					}
				} else {
					return (false);
				}
			}

			if (sourceDatabase != null) {
				DBPath path = sourceTable.getUpperPath();
				// An empty string and null mean different things here: null skips the database
				// check, while "" insists that there is no database level above the schema.
				if ((sourceDatabase.length() == 0) && (path.getUpperPath() != null)) {
					return (false);
				} else if (!(path.getUpperPath() == null)) {
					if (!(sourceDatabase.equals(path.getUpperPath().getName()))) {
						return (false);
					}
				}
			}
		} else {
			// A published table being referenced

			if ((sourceTableName != null) && !(publishedTable.getName().equals(sourceTableName))) {
				return (false);
			}

			if (sourceSchema != null) {
				DBPath path = publishedTable.getPath();
				if (!(path.getName().equals(sourceSchema))) {
					return (false);
				}
			}

			if (sourceDatabase != null) {
				DBPath path = publishedTable.getPath();
				if ((sourceDatabase.length() == 0) && (path.getUpperPath() != null)) {
					return (false);
				} else if (!(path.getUpperPath() == null)) {
					if (!(sourceDatabase.equals(path.getUpperPath().getName()))) {
						return (false);
					}
				}
			}
		}

		if ((targetTableName != null) || (targetSchema != null) || (targetDatabase != null)) {
			if (publishedTable != null) {
				// The cheap destined-name check runs before the assignment lookup. A lookup
				// failure becomes an ApiException naming both tables, and a missing assignment is
				// treated as a non-match.
				if ((targetTableName != null) && !(targetTableName.equals(publishedTable.getDestinedTableName()))) {
					return (false);
				}

				TableAssignment assignment = null;
				try {
					assignment = publishedTable.getTableAssignment();
				} catch (ApiException e) {
					String sourceFullName = getFullSourceTableName();
					String targetFullName = publishedTable.getDestinedPath() + "." + publishedTable.getDestinedTableName();
					String errMessage = MessageFormat.format(Messages.TABLE_MAPPING_TARGET_TABLE_NOT_FOUND_OR_DELETED, new Object[] { targetFullName,
							sourceFullName });
					throw new ApiException(errMessage);
				}
				if (assignment == null) {
					return (false);
				}
				DBTable targetTable = assignment.getDestinedTable();
				if (targetTable != null) {
					if ((targetTableName != null) && !(targetTable.getName().equals(targetTableName))) {
						return (false);
					}

					if (targetSchema != null) {
						DBPath path = targetTable.getUpperPath();
						if (!(path.getName().equals(targetSchema))) {
							return (false);
						}
					}

					if (targetDatabase != null) {
						DBPath path = targetTable.getUpperPath();
						if ((targetDatabase.length() == 0) && (path.getUpperPath() != null)) {
							return (false);
						} else if (!(path.getUpperPath() == null)) {
							if (!(targetDatabase.equals(path.getUpperPath().getName()))) {
								return (false);
							}
						}
					}
				}
			}
		}

		return (status);
	}

	/**
	 * The source name is read before the target lookup, so it survives the exception path. A
	 * target that cannot be found is shown with the not-found message built from the destined
	 * path, and an empty target prints the source name alone.
	 */
	@Override
	public String toString() {
		String sourceTableName = null;
		String targetTableName = null;
		try {
			sourceTableName = getFullSourceTableName();
			targetTableName = getFullTargetTableName();
		} catch (ApiException e) {
			// the target table could not be found
			String targetFullName = publishedTable.getDestinedPath() + "." + publishedTable.getDestinedTableName();
			targetTableName = MessageFormat.format(Messages.TABLE_MAPPING_TARGET_TABLE_NOT_FOUND, new Object[] { targetFullName });
		}
		if (targetTableName == null || targetTableName.length() == 0) {
			return sourceTableName;
		}
		return MessageFormat.format(Messages.TABLE_MAPPING_SOURCE_TO_TARGET, new Object[] { sourceTableName, targetTableName });
	}

	/**
	 * Maps script keywords to assignment type codes without regard to case. Any unrecognised word,
	 * "unassigned" included, gives 1.
	 */
	public static byte getAssignmentType(String assignmentType) {

		byte type = 1;
		if (assignmentType.equalsIgnoreCase("standard")) {
			type = 2;
		} else if (assignmentType.equalsIgnoreCase("adaptive")) {
			type = 7;
		} else if (assignmentType.equalsIgnoreCase("audit")) {
			type = 3;
		} else if (assignmentType.equalsIgnoreCase("summarization")) {
			type = 4;
		} else if (assignmentType.equalsIgnoreCase("consolidationOneToOne")) {
			type = 5;
		} else if (assignmentType.equalsIgnoreCase("consolidationOneToMany")) {
			type = 6;
		}

		return (type);
	}

	public void parkTableMapping() throws ApiException {
		// Writes status 0, the code that getReplicationStatus(byte) shows as parked, to the whole
		// table without looking at its members.
		sourceTable.setReplicationStatus((byte) 0);
	}

	/**
	 * Only members marked selected are parked, and unselected members keep their status.
	 */
	public void parkMembers() throws ApiException {
		String[] memberNames = sourceTable.getMemberNames();
		if (memberNames.length > 0) {
			for (int i = 0; i < memberNames.length; i++) {
				TableMember member = sourceTable.getMember(memberNames[i]);
				if (member.isSelected()) {
					member.setReplicationStatus((byte) 0);
				}
			}
		}
	}

	public void parkMember(String memberName) throws ApiException {
		setMemberReplicationStatus(memberName, (byte) 0);
	}

	/**
	 * Shared by the single-member park, mark and refresh calls. An unknown member gives -2441 and
	 * an unselected one gives -2442. The message for -2442 is chosen by status (1 refresh, 2
	 * mirror, 0 park), and any other status leaves it empty.
	 */
	private void setMemberReplicationStatus(String memberName, byte status) throws ApiException {
		TableMember member = sourceTable.getMember(memberName);
		if (member == null) {
			String err = MessageFormat.format(Messages.TABLE_MEMBER_NOT_FOUND, new Object[] { memberName, sourceTable.getFullName() });
			throw new ScriptException(-2441, err);
		}
		if (member.isSelected()) {
			member.setReplicationStatus(status);
		} else {
			String err = "";
			if (status == 1) {
				err = MessageFormat.format(Messages.TABLE_MEMBER_NOT_SELECTED_REFRESH, new Object[] { memberName });
			} else if (status == 2) {
				err = MessageFormat.format(Messages.TABLE_MEMBER_NOT_SELECTED_MIRROR, new Object[] { memberName });
			} else if (status == 0) {
				err = MessageFormat.format(Messages.TABLE_MEMBER_NOT_SELECTED_PARK, new Object[] { memberName });
			}
			throw new ScriptException(-2442, err);
		}
	}

	/**
	 * Needs the mirror bit of the replication method. It then sets status 2, which the status
	 * readers report as active.
	 */
	public void markCapturePoint() throws ApiException {
		if ((sourceTable.getReplicationMethod() & 1) != 1) {
			throw new ScriptException(-2417, Messages.MARK_CAPTURE_POINT_REPLICATION_METHOD_NOT_MIRROR);
		} else {
			sourceTable.setReplicationStatus((byte) 2);
		}
	}

	/**
	 * Checks the mirror bit once for the table, then sets status 2 on each selected member.
	 */
	public void markMembersCapturePoint() throws ApiException {
		if ((sourceTable.getReplicationMethod() & 1) != 1) {
			throw new ScriptException(-2417, Messages.MARK_CAPTURE_POINT_REPLICATION_METHOD_NOT_MIRROR);
		}
		String[] memberNames = sourceTable.getMemberNames();
		if (memberNames.length > 0) {
			for (int i = 0; i < memberNames.length; i++) {
				TableMember member = sourceTable.getMember(memberNames[i]);
				if (member.isSelected()) {
					member.setReplicationStatus((byte) 2);
				}
			}
		}
	}

	public void markMemberCapturePoint(String memberName) throws ApiException {
		setMemberReplicationStatus(memberName, (byte) 2);
	}

	/**
	 * Maps refresh keywords without regard to case: standard 1, differential 7,
	 * differentialWithLog 8, differentialLogOnly 9. These match the refresh labels in
	 * getReplicationStatus(byte), and any other word gives -2004.
	 */
	public void flagForRefresh(String refreshType) throws ApiException {
		byte status;
		if (refreshType.equalsIgnoreCase("standard")) {
			status = 1;
		} else if (refreshType.equalsIgnoreCase("differential")) {
			status = 7;
		} else if (refreshType.equalsIgnoreCase("differentialWithLog")) {
			status = 8;
		} else if (refreshType.equalsIgnoreCase("differentialLogOnly")) {
			status = 9;
		} else {
			String err = MessageFormat.format(Messages.MAPPING_STATUS_REFRESH_TYPE_INVALID, new Object[] { refreshType });
			throw new ScriptException(-2004, err);
		}
		sourceTable.setReplicationStatus(status, false);
	}

	/**
	 * Sets status 1 on each selected member and skips the others.
	 */
	public void flagMembersForRefresh() throws ApiException {
		String[] memberNames = sourceTable.getMemberNames();
		if (memberNames.length > 0) {
			for (int i = 0; i < memberNames.length; i++) {
				TableMember member = sourceTable.getMember(memberNames[i]);
				if (member.isSelected()) {
					member.setReplicationStatus((byte) 1);
				}
			}
		}
	}

	public void flagMemberForRefresh(String memberName) throws ApiException {
		setMemberReplicationStatus(memberName, (byte) 1);
	}

	/**
	 * Counts as assigned either when the published table says so or in the classic self-mapping
	 * case, where the source and target are the same Datastore instance.
	 */
	public boolean isAssigned() throws ApiException {
		// If target table is assigned, return true
		if (publishedTable != null && publishedTable.isAssigned()) {
			return true;
		}

		Datastore sourceDatastore = subscription.getSourceDatastore();
		Datastore targetDatastore = subscription.getTargetDatastore();

		if (sourceDatastore != null && targetDatastore == sourceDatastore && sourceDatastore.isClassic()) {
			return true;
		}

		return false;
	}

	/**
	 * Does nothing for a Kafka source. Datastores that support an index during assignment get the
	 * current unique index passed back, but only on assigned iSeries targets, so the chosen index
	 * survives. The caches are cleared after the reassign so that the rebuild sees the new
	 * assignment.
	 */
	public void reassign(Parser parser) throws ApiException {
		// if this is a Kafka source then skip
		if (subscription.isKafkaSource()) {
			return;
		}

		boolean verbose = parser.isVerbose();
		if (verbose) {
			parser.println(Messages.TABLE_MAPPING_REASSIGN);
		}

		Datastore datastore = subscription.getTargetDatastore();
		if (datastore != null && publishedTable != null) {
			if (datastore.supportsIndexDuringTableAssign() == false) {
				publishedTable.reassign();
			} else {
				DBPath path = null;
				if (datastore.isISeries() && publishedTable.isAssigned() == true) {
					TableAssignment assignment = publishedTable.getTableAssignment();
					path = assignment.getDestinedTableUniqueIndex();
				}
				publishedTable.reassign(path);
			}
		}
		invalidateColumnMappings();
		invalidateTargetColumns();

		if (datastore != null) {

			Datastore.Type agentType = datastore.getType();
			// Source or dual datastores also have their source agent refreshed.
			if (agentType == Datastore.Type.SOURCE || agentType == Datastore.Type.DUAL) {
				datastore.getSourceAgent().refresh();
			}
		}
	}

	/**
	 * Only for mirror tables at status 2, 3 or 4, and other tables get -2422. A null SQL becomes
	 * the empty string. Non-empty source SQL is validated by the source table and non-empty target
	 * SQL by the assignment, and each validator fills the buffer that becomes the error text.
	 */
	public void setPartitionRefreshSQL(String sourceSQL, String targetSQL, boolean enableSQL) throws ApiException {
		byte method = sourceTable.getReplicationMethod();
		byte status = sourceTable.getReplicationStatus();
		if ((method & 1) == 1) {
			if (!((status == 2) || (status == 3) || (status == 4))) {
				throw new ScriptException(-2422, Messages.TABLE_MAPPING_PARTITION_SQL_REQUIRE_CAPTURE_POINT);
			}
			if (sourceSQL == null) {
				sourceSQL = "";
			} else {
				if (sourceSQL.length() > 0) {
					StringBuffer error = new StringBuffer();
					if (!(sourceTable.isPartitionRefreshSQLValid(sourceSQL, error))) {
						throw new ScriptException(-2423, error.toString());
					}
				}
			}

			if (targetSQL == null) {
				targetSQL = "";
			} else {
				// Target SQL goes unvalidated when there is no published table or assignment, but
				// it is still stored below.
				if (targetSQL.length() > 0 && publishedTable != null) {
					TableAssignment mapping = publishedTable.getTableAssignment();
					if (mapping != null) {
						StringBuffer error = new StringBuffer();
						if (!(mapping.isPartitionRefreshSQLValid(targetSQL, error))) {
							throw new ScriptException(-2424, error.toString());
						}
					}
				}
			}
			sourceTable.setPartitionRefreshSQL(sourceSQL, targetSQL, enableSQL);
		} else {
			throw new ScriptException(-2422, Messages.TABLE_MAPPING_PARTITION_SQL_REQUIRE_CAPTURE_POINT);
		}
	}

	/**
	 * The partition-refresh getters read straight from the source table, so they need one.
	 */
	public String getPartitionRefreshSourceSQL() {
		String sqlStr = null;
		sqlStr = sourceTable.getPartitionRefreshSourceSQL();
		return sqlStr;
	}

	public String getPartitionRefreshTargetSQL() {
		String sqlStr = null;
		sqlStr = sourceTable.getPartitionRefreshTargetSQL();
		return sqlStr;
	}

	public boolean isPartitionRefreshSQLEnabled() {
		return sourceTable.isPartitionRefreshSQLEnabled();
	}

	public String getAfterTruncateSQL() throws ApiException {
		String sql = null;
		if (publishedTable != null) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			if (assignment != null) {
				// Operation code 1 is the slot that setAdditionalSQLStatements fills with
				// afterTruncateSql.
				sql = assignment.getSQLStatement((byte) 1);
			}
		}
		return sql;
	}

	public String getAfterRefreshSQL() throws ApiException {
		String sql = null;
		if (publishedTable != null) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			if (assignment != null) {
				// Operation code 2 is the slot that setAdditionalSQLStatements fills with
				// afterRefreshSql.
				sql = assignment.getSQLStatement((byte) 2);
			}
		}
		return sql;
	}

	public void setAdditionalSQLStatements(String afterTruncateSql, String afterRefreshSql) throws ApiException {
		if (publishedTable != null) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			if (assignment != null) {
				// The two arrays are parallel: each operation code is stored with the statement at
				// the same index, so their order must match.
				byte[] operations = { 1, 2 };
				String[] sqlStatements = { afterTruncateSql, afterRefreshSql };
				assignment.setSQLStatement(operations, sqlStatements);
			}
		}
	}

	public boolean isAdditionalSQLEnabled() throws ApiException {
		boolean result = false;
		if (publishedTable != null) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			if (assignment != null) {
				result = assignment.isSQLStatementSupported();
			}
		}
		return result;
	}

	/**
	 * Uses the same condition that makes getMappingType return the with-history label. An
	 * ApiException while reading the type gives false.
	 */
	public boolean isStandardWithHistoryMapping() {
		boolean result = false;
		byte type;
		try {
			type = publishedTable.getAssignmentType();
			// standard mapping, subscription includes history tables and
			// both source and target tables are temporal
			if (type == 2 && subscription.isSourceHandlingHistoryTables() && publishedTable.isSourceTableTemporal()
					&& publishedTable.isTargetTableTemporal()) {
				result = true;
			}
		} catch (ApiException e) {
		}
		return result;
	}

	public boolean isSourceTableTemporal() {
		return publishedTable.isSourceTableTemporal();
	}

	public boolean isTargetTableTemporal() {
		return publishedTable.isTargetTableTemporal();
	}

	public void deassign() throws ApiException {
		if (publishedTable != null) {
			publishedTable.deassign();
		}
	}

	/**
	 * Does nothing unless the published table is assigned.
	 */
	public void setIndex(byte mode, String library, String name, ArrayList<String> columns) throws ApiException {
		if (publishedTable != null && publishedTable.isAssigned()) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			assignment.setAssignedTableIndex(mode, library, name, columns);
		}
	}

	/**
	 * Returns the inverse of the keywords accepted by updateIndex. Mode 1 with no index name is
	 * "autoDetect", and with a name it is "index". Modes 2 and 3 give "allSearchable" and
	 * "columns", and anything else gives null.
	 */
	public String getTargetIndexMode() throws ApiException {
		String mode = null;
		if (publishedTable != null && publishedTable.isAssigned()) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			assignment.getAssignedTableIndex();
			int indexMode = assignment.getIndexMode();
			switch (indexMode) {
			case 1: {
				String name = assignment.getIndexName();
				if (name == null || name.length() == 0) {
					mode = "autoDetect";
				} else
					mode = "index";
				break;
			}
			case 2: {
				mode = "allSearchable";
				break;
			}
			case 3: {
				mode = "columns";
				break;
			}
			}
		}
		return mode;
	}

	/**
	 * Only for mode 1 with a non-empty name. The library is prefixed when present, so library LIB
	 * and name IDX give "LIB.IDX", and name IDX alone gives "IDX".
	 */
	public String getTargetIndexName() throws ApiException {
		String indexName = null;
		if (publishedTable != null && publishedTable.isAssigned()) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			if (assignment.getIndexMode() == 1) {
				String library = assignment.getIndexLibrary();
				String name = assignment.getIndexName();
				if (name != null && name.length() > 0) {
					indexName = name;
					if (library != null && library.length() > 0) {
						indexName = library + '.' + name;
					}
				}
			}
		}
		return indexName;
	}

	/**
	 * Only for iSeries targets or targets whose getDatabaseID() is 6, and only when the published
	 * table is assigned. Otherwise it returns null.
	 */
	public String getTargetUniqueIndexName() throws ApiException {
		String indexName = null;
		Datastore targetDatastore = subscription.getTargetDatastore();

		if (targetDatastore != null
				&& (targetDatastore.isISeries() || targetDatastore.getDatabaseID() == 6)
				&& publishedTable != null && publishedTable.isAssigned()) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			DBPath path = assignment.getDestinedTableUniqueIndex();
			if (path != null) {
				indexName = path.getFullName();
			}
		}
		return indexName;
	}

	/**
	 * Joins the index columns with commas and no spaces, so ["A", "B", "C"] gives "A,B,C". Null
	 * when the mode is not 3 or there are no columns.
	 */
	public String getTargetIndexColumns() throws ApiException {
		String columns = null;
		if (publishedTable != null && publishedTable.isAssigned()) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			if (assignment.getIndexMode() == 3) {
				String[] indexColumns = assignment.getIndexColumns();
				if (indexColumns != null) {
					for (int i = 0; i < indexColumns.length; i++) {
						if (i == 0) {
							columns = indexColumns[i];
						} else if (i > 0) {
							columns += ",";
							columns += indexColumns[i];
						}
					}
				}
			}
		}
		return columns;
	}

	public String[] getSourceColumnNames() throws ApiException {
		String[] colNames = null;
		if (sourceTable != null) {
			colNames = sourceTable.getColumnNames();
		}
		return colNames;
	}

	/**
	 * Builds one SourceColumn per source column name, in the order of getColumnNames, and includes
	 * derived columns. A name that no longer resolves gives -2502.
	 */
	public ArrayList<SourceColumn> getSourceColumns() throws ApiException {
		if (sourceColumns != null) {
			return sourceColumns;
		}

		if (sourceColumns == null) {
			sourceColumns = new ArrayList<SourceColumn>();
			String[] colNames = getSourceColumnNames();
			SourceColumn col = null;
			DBColumn column = null;
			if (colNames != null) {
				for (int i = 0; i < colNames.length; i++) {
					column = sourceTable.getColumn(colNames[i]);
					if (column == null) {
						String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object[] { colNames[i],
								sourceTable.getFullName() });
						throw new ScriptException(-2502, err);

					}
					col = new SourceColumn(column, sourceTable);
					sourceColumns.add(col);
				}
			}
		}
		return sourceColumns;
	}

	/**
	 * Resolves each destined column name against the destined table. With no assignment or no
	 * destined table the cached list is left empty.
	 */
	public ArrayList<TargetColumn> getTargetColumns() throws ApiException {
		if (targetColumns != null) {
			return targetColumns;
		}

		if (targetColumns == null) {
			targetColumns = new ArrayList<TargetColumn>();
			String[] colNames = null;
			TargetColumn col = null;
			DBColumn column = null;
			if (publishedTable != null) {
				TableAssignment mapping = publishedTable.getTableAssignment();
				if (mapping != null) {
					colNames = mapping.getDestinedColumnNames();
					DBTable table = mapping.getDestinedTable();
					if (table != null) {
						for (int i = 0; i < colNames.length; i++) {
							column = table.getColumn(colNames[i]);

							if (column == null) {
								// Both caches are cleared before throwing so that the next call
								// rebuilds from scratch instead of returning a partly filled list.
								invalidateColumnMappings();
								invalidateTargetColumns();
								String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE_DO_UPDATE, new Object[] { colNames[i],
										table.getFullName() });
								throw new ScriptException(-2502, err);

							}
							col = new TargetColumn(column);
							targetColumns.add(col);
						}
					}
				}
			}
		}
		return targetColumns;
	}

	public String[] getTargetColumnNames() throws ApiException {
		String[] colNames = null;
		if (publishedTable != null) {
			TableAssignment mapping = publishedTable.getTableAssignment();
			if (mapping != null) {
				colNames = mapping.getDestinedColumnNames();
			}
		}
		return colNames;
	}

	/**
	 * A linear, case-sensitive search of the cached mappings by target column name. Returns null
	 * when nothing matches.
	 */
	public ColumnMapping getColumnMapping(String targetColumnName) throws ApiException {
		ArrayList<ColumnMapping> mappingList = getColumnMappings();
		TargetColumn targetColumn = null;
		for (ColumnMapping columnMapping : mappingList) {
			targetColumn = columnMapping.getTargetColumn();
			if (targetColumn != null && targetColumn.getName().equals(targetColumnName)) {
				return columnMapping;
			}
		}

		return null;
	}

	/**
	 * Returns null when there is no published table or no assignment. Target columns without a
	 * column assignment are skipped. The source column is resolved only for type 80 mappings, so
	 * other mappings carry a null source column.
	 */
	public ArrayList<ColumnMapping> getColumnMappings() throws ApiException {

		if (columnMappings != null) {
			return columnMappings;
		}

		if (columnMappings == null && publishedTable != null) {
			TableAssignment mapping = publishedTable.getTableAssignment();
			if (mapping != null) {
				columnMappings = new ArrayList<ColumnMapping>();
				String[] colNames = getTargetColumnNames();

				ColumnMapping columnMapping = null;
				ColumnAssignment colAssignment = null;
				for (int i = 0; i < colNames.length; i++) {
					colAssignment = mapping.getColumnAssignment(colNames[i]);
					if (colAssignment != null) {
						SourceColumn sourceCol = null;
						// mapped to a source column
						if (colAssignment.getAssignmentType() == 80) {
							PublishedDBColumn publishedCol = colAssignment.getPublishedColumn();
							sourceCol = getSourceColumn(publishedCol.getName());
						}
						TargetColumn targetCol = getTargetColumn(colNames[i]);

						columnMapping = new ColumnMapping(sourceCol, targetCol, colAssignment);
						columnMappings.add(columnMapping);
					}
				}
			}
		}
		return columnMappings;
	}

	/**
	 * Rejects a source column that exists but is not selected for replication. It then looks the
	 * name up among the published columns, falling back to the source alias, and maps the target
	 * with type 80 using the published column's name. A missing column assignment makes the call
	 * do nothing.
	 */
	private void mapColumnSourceColumn(Parser parser, String sourceColumnName, String targetColumnName) throws ApiException {
		boolean verbose = parser.isVerbose();
		SourceColumn sourceColumn = getSourceColumn(sourceColumnName);
		if (sourceColumn != null) {
			if (!sourceColumn.isSelected()) {
				String err = MessageFormat.format(Messages.MAP_COLUMN_COLUMN_NOT_SELECTED_FOR_REPLICATION, new Object[] { sourceColumnName,
						"filter source column" });
				throw new ScriptException(-2508, err);
			}

		}
		// Refreshes the published table so that the lookup below reads its current column list.
		publishedTable.refresh();
		PublishedDBColumn publishedColumn = publishedTable.getColumn(sourceColumnName);
		if (publishedColumn == null && sourceTable != null) {
			String columnAlias = sourceTable.getSourceColumnAlias(sourceColumnName);
			if (columnAlias != null) {
				publishedColumn = publishedTable.getColumn(columnAlias);
			}
		}
		// The error text depends on the case: with a source table the name is reported as missing
		// from the source table, and otherwise as missing from the published list.
		if (sourceTable != null && sourceColumn == null && publishedColumn == null) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object[] { sourceColumnName, sourceTable.getFullName() });
			throw new ScriptException(-2502, err);
		}

		if (publishedColumn == null) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_PUBLISHED_LIST, new Object[] { sourceColumnName });
			throw new ScriptException(-2502, err);
		}

		TableAssignment mapping = publishedTable.getTableAssignment();
		ColumnAssignment columnAssignment = mapping.getColumnAssignment(targetColumnName);
		if (columnAssignment != null) {
			columnAssignment.mapTo((byte) 80, publishedColumn.getName());
			if (verbose) {
				String message = MessageFormat.format(Messages.MAP_COLUMN_COLUMN_MAPPED_TO_SOURCE_COLUMN, new Object[] { sourceColumnName, targetColumnName });
				parser.println(message);
			}
		}
	}

	/**
	 * Besides dropping the cached list, this refreshes the table assignment, so the next
	 * getColumnMappings reads the saved state.
	 */
	private void invalidateColumnMappings() throws ApiException {
		if (columnMappings != null) {
			columnMappings.clear();
			columnMappings = null;
		}
		invalidateTableAssignment();
	}

	/**
	 * Reloads the assignment from the library. It does nothing when there is no published table or
	 * assignment.
	 */
	public void invalidateTableAssignment() throws ApiException {
		if (publishedTable != null) {
			TableAssignment mapping = publishedTable.getTableAssignment();
			if (mapping != null) {
				mapping.refresh();
			}
		}
	}

	private void invalidateSourceColumns() throws ApiException {
		if (sourceColumns != null) {
			sourceColumns.clear();
			sourceColumns = null;
		}
	}

	private void invalidateTargetColumns() throws ApiException {
		if (targetColumns != null) {
			targetColumns.clear();
			targetColumns = null;
		}
	}

	/**
	 * An exact, case-sensitive check against the destined column names. On failure it throws
	 * -2502, naming the destined table.
	 */
	private void validateTargetColumn(String targetColName) throws ApiException {
		String[] targetColNames = getTargetColumnNames();
		TableAssignment mapping = publishedTable.getTableAssignment();
		boolean targeColumnValid = false;
		for (int i = 0; i < targetColNames.length; i++) {
			if (targetColNames[i].equals(targetColName)) {
				targeColumnValid = true;
				break;
			}
		}
		if (!targeColumnValid) {
			DBTable targetTable = mapping.getDestinedTable();
			String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE, new Object[] { targetColName, targetTable.getFullName() });
			throw new ScriptException(-2502, err);
		}
	}

	/**
	 * The same check on the source side, against getSourceColumnNames. This needs a source table.
	 */
	private void validateSourceColumn(String sourceColName) throws ApiException {
		String[] sourceColNames = getSourceColumnNames();
		boolean sourceColumnValid = false;
		for (int i = 0; i < sourceColNames.length; i++) {
			if (sourceColNames[i].equals(sourceColName)) {
				sourceColumnValid = true;
				break;
			}
		}
		if (!sourceColumnValid) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object[] { sourceColName, sourceTable.getFullName() });
			throw new ScriptException(-2502, err);
		}
	}

	/**
	 * Maps keywords to codes: constant 79, expression 69, journal 42, and accumulation or
	 * deduction 69, or 80 when valueType is "sourceColumn". The summarize code is 2 for
	 * accumulation, 3 for deduction and 1 otherwise. For example, accumulation of source column
	 * QTY calls mapTo(80, "QTY", 2), and an unknown keyword changes nothing.
	 */
	private void mapColumnExpression(Parser parser, String mappingType, String targetColName, String value, String valueType) throws ApiException {

		boolean verbose = parser.isVerbose();
		byte type = -1;
		byte summarizeType = -1;

		if (mappingType.equalsIgnoreCase("constant")) {
			type = 79;
		} else if (mappingType.equalsIgnoreCase("expression")) {
			type = 69;
		} else if (mappingType.equalsIgnoreCase("journal")) {
			type = 42;
		} else if (mappingType.equalsIgnoreCase("accumulation")
				|| mappingType.equalsIgnoreCase("deduction")) {

			type = 69;

			if (valueType.equalsIgnoreCase("sourceColumn")) {
				type = 80;
				SourceColumn sourceColumn = getSourceColumn(value);
				if (sourceColumn == null) {
					if (sourceTable != null) {
						String err = MessageFormat
								.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object[] { value, sourceTable.getFullName() });
						throw new ScriptException(-2502, err);
					} else {
						// No source table: with an unknown source the value
						// must be one of the published columns
						if (subscription.hasUnknownSource()) {
							boolean found = false;
							if (publishedTable != null) {
								String[] publishedColumnNames = publishedTable.getColumnNames();
								for (String name : publishedColumnNames) {
									if (value.equals(name)) {
										found = true;
										break;
									}
								}
							}
							if (!found) {
								String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object[] { value,
										publishedTable.getName() });
								throw new ScriptException(-2502, err);
							}
						}
					}
				} else {
					if (!sourceColumn.isSelected()) {
						String err = MessageFormat.format(Messages.MAP_COLUMN_COLUMN_NOT_SELECTED_FOR_REPLICATION, new Object[] { value,
								"filter source column" });
						throw new ScriptException(-2508, err);
					}
				}
			}

			summarizeType = 2;
			if (mappingType.equalsIgnoreCase("deduction")) {
				summarizeType = 3;
			}
		}

		if (type != -1) {
			TableAssignment mapping = publishedTable.getTableAssignment();
			if (summarizeType == -1) {
				summarizeType = 1;
			}
			ColumnAssignment columnAssignment = mapping.getColumnAssignment(targetColName);
			if (columnAssignment != null) {
				columnAssignment.mapTo(type, value, summarizeType);
				if (verbose) {
					String message = MessageFormat.format(Messages.MAP_COLUMN_COLUMN_MAPPED_TO_VALUE, new Object[] { targetColName, value });
					parser.println(message);
				}
			}
		}
	}

	/**
	 * Maps keywords to codes: blank 66, zero 90, null 78, currentDate 67, databaseDefault 68.
	 * Validation runs before the type check, so an unrecognised word passes -1, which matches no
	 * validation case, and then leaves the assignment untouched.
	 */
	private void mapColumnInitialValue(Parser parser, String mappingType, String targetColumnName) throws ApiException {

		boolean verbose = parser.isVerbose();
		byte type = -1;

		if (mappingType.equalsIgnoreCase("blank")) {
			type = 66;
		} else if (mappingType.equalsIgnoreCase("zero")) {
			type = 90;
		} else if (mappingType.equalsIgnoreCase("null")) {
			type = 78;
		} else if (mappingType.equalsIgnoreCase("currentDate")) {
			type = 67;
		} else if (mappingType.equalsIgnoreCase("databaseDefault")) {
			type = 68;
		}

		// Validate the initial value against the target column
		validateTargetColumnInitialValue(type, targetColumnName);

		if (type != -1) {
			TableAssignment mapping = publishedTable.getTableAssignment();

			ColumnAssignment columnAssignment = mapping.getColumnAssignment(targetColumnName);

			if (columnAssignment != null) {
				columnAssignment.mapTo(type);
				if (verbose) {
					// The verbose message reads back the assignment type the library actually
					// stored and prints a label for it. A constant, code 79, prints its value, and
					// an unlisted code falls back to the keyword.
					String realType = mappingType;
					byte realTypeValue = columnAssignment.getAssignmentType();
					switch (realTypeValue) {
					case 66: {
						realType = Messages.COLUMNMAPPING_TYPE_MAP_TO_BLANK;
						break;
					}
					case 79: {
						realType = columnAssignment.getConstantValue();
						break;
					}
					case 67: {
						realType = Messages.COLUMNMAPPING_TYPE_MAP_TO_CURRENT_DATE;
						break;
					}
					case 68: {
						realType = Messages.COLUMNMAPPING_TYPE_MAP_TO_DEFAULT;
						break;
					}
					case 78: {
						realType = Messages.COLUMNMAPPING_TYPE_MAP_TO_NULL;
						break;
					}
					case 90: {
						realType = Messages.COLUMNMAPPING_TYPE_MAP_TO_ZERO;
						break;
					}
					}
					String message = MessageFormat.format(Messages.MAP_COLUMN_COLUMN_MAPPED_TO_VALUE, new Object[] { targetColumnName, realType });
					parser.println(message);
				}

			}
		}
	}

	/**
	 * Blank, current date and zero require the target's native type default to equal the same
	 * code. Null requires a nullable column. Database default, code 68, is not checked, and an
	 * unknown native type skips every check.
	 */
	private void validateTargetColumnInitialValue(byte type, String targetColumnName) throws ApiException {
		TableAssignment mapping = publishedTable.getTableAssignment();
		ColumnAssignment columnAssignment = mapping.getColumnAssignment(targetColumnName);
		if (columnAssignment != null) {
			DBColumn targetColumn = columnAssignment.getDestinedColumn();

			// get the native type for target column

			String dataTypeName = targetColumn.getDataType();

			Subscriber subscriber = subscription.getTargetDatastore().getTargetAgent();

			DBDataType nativeDataType = subscriber.getNativeType(dataTypeName);
			if (nativeDataType != null) {
				switch (type) {
				case 66: {
					if (nativeDataType.getDefaultValue() != 66) {
						throw new ScriptException(-2433, MessageFormat.format(
								Messages.COLUMN_MAPPING_INVALID_INITIAL_BLANK, new Object[] { targetColumnName }));
					}
					break;
				}
				case 67: {
					if (nativeDataType.getDefaultValue() != 67) {
						throw new ScriptException(-2433, MessageFormat.format(
								Messages.COLUMN_MAPPING_INVALID_INITIAL_CURRENT_DATE, new Object[] { targetColumnName }));
					}
					break;
				}
				case 78: {
					if (targetColumn.isNullable() == false) {
						throw new ScriptException(-2433, MessageFormat.format(Messages.COLUMN_MAPPING_INVALID_INITIAL_NULL,
								new Object[] { targetColumnName }));
					}
					break;
				}
				case 90: {
					if (nativeDataType.getDefaultValue() != 90) {
						throw new ScriptException(-2433, MessageFormat.format(Messages.COLUMN_MAPPING_INVALID_INITIAL_ZERO,
								new Object[] { targetColumnName }));
					}
					break;
				}
				}
			}
		}
	}

	/**
	 * Checks in order: the target column exists, and it is neither temporal nor read-only (type
	 * 82). Then it dispatches on the keyword, runs the summarization checks for accumulation and
	 * deduction, and finally clears the mapping cache. An unknown keyword only clears the cache.
	 */
	public void mapColumn(Parser parser, String mappingType, String targetColumnName, String value, String valueType) throws ApiException {

		// Following checks are valid for all the mapping types
		// The column we are mapping is not valid in target table
		validateTargetColumn(targetColumnName);

		TableAssignment mapping = publishedTable.getTableAssignment();
		ColumnAssignment columnAssignment = mapping.getColumnAssignment(targetColumnName);

		// Is the target column mapped as Read-Only?
		boolean columnReadOnly = columnAssignment != null && columnAssignment.getAssignmentType() == 82;

		TargetColumn targetColumn = getTargetColumn(targetColumnName);
		DBTable targetTable = mapping.getDestinedTable();

		// Temporal or read-only target columns cannot be mapped
		if (targetColumn != null && (targetColumn.isTemporal() || columnReadOnly == true)) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_READ_ONLY_MAP_ERROR, new Object[] { targetColumnName, targetTable.getFullName() });
			throw new ScriptException(-2509, err);
		}

		if (mappingType.equalsIgnoreCase("sourceColumn")) {
			String sourceColName = value;

			mapColumnSourceColumn(parser, sourceColName, targetColumnName);
		} else if (mappingType.equalsIgnoreCase("constant") || mappingType.equalsIgnoreCase("expression")
				|| mappingType.equalsIgnoreCase("journal") || mappingType.equalsIgnoreCase("accumulation")
				|| mappingType.equalsIgnoreCase("deduction")) {
			if (mappingType.equalsIgnoreCase("accumulation")
					|| mappingType.equalsIgnoreCase("deduction")) {

				if (targetColumn != null) {

					// Following checks are valid for only summarization
					// mapping types
					// The key column is being used for summarization

					if (targetColumn.isKey()) {
						String err = MessageFormat.format(Messages.MAP_COLUMN_ERROR_SUMMARIZATION_CANNOT_USE_KEY_COLUMN, new Object[] { targetColumnName });
						throw new ScriptException(-2503, err);
					}

					// Data type incompatible with summarization

					if (!targetColumn.isNumericalType()) {
						String err = MessageFormat.format(Messages.MAP_COLUMN_ERROR_DATA_TYPE_NOT_COMPATIBLE_FOR_SUMMARIZATION, new Object[] {
								targetColumn.getDataType(), targetColumnName });
						throw new ScriptException(-2504, err);
					}

					// A target column also counts as a key when its SC key property is above 0,
					// even if isKey() is false, so both checks give the same -2503 error.
					SCKeyColumnProperty[] scKeyColProperties = mapping.getSCKeyColumns();

					if (scKeyColProperties != null) {
						for (int i = 0; i < scKeyColProperties.length; i++) {
							if (scKeyColProperties[i].getName().equals(targetColumnName) && scKeyColProperties[i].getSCKeyColumn() > 0) {
								String err = MessageFormat.format(Messages.MAP_COLUMN_ERROR_SUMMARIZATION_CANNOT_USE_KEY_COLUMN,
										new Object[] { targetColumnName });
								throw new ScriptException(-2503, err);
							}
						}
					}
				}
			}
			mapColumnExpression(parser, mappingType, targetColumnName, value, valueType);
		} else if (mappingType.equalsIgnoreCase("initialValue")) {
			String initialType = value;

			mapColumnInitialValue(parser, initialType, targetColumnName);
		}

		invalidateColumnMappings();
	}

	/**
	 * Temporal targets cannot be unmapped. A read-only target gets "readonly", which
	 * mapColumnInitialValue does not recognise, so it stays as it is. Other targets become null if
	 * nullable, and otherwise take the native default (zero 90, blank 66, current date 67). When
	 * none of these applies they become zero.
	 */
	public void unmapColumn(Parser parser, String targetColumnName) throws ApiException {

		// The column we are mapping is not valid in target table
		validateTargetColumn(targetColumnName);

		TableAssignment mapping = publishedTable.getTableAssignment();
		ColumnAssignment columnAssignment = mapping.getColumnAssignment(targetColumnName);
		DBColumn targetColumn = null;

		if (columnAssignment != null) {
			targetColumn = columnAssignment.getDestinedColumn();
			if (targetColumn != null && targetColumn.isTemporal()) {
				DBTable targetTable = mapping.getDestinedTable();
				String err = MessageFormat.format(Messages.TABLE_COLUMN_READ_ONLY_UNMAP_ERROR,
						new Object[] { targetColumnName, targetTable.getFullName() });
				throw new ScriptException(-2509, err);
			}
		}

		if (columnAssignment != null) {
			String initialType = "zero";
			boolean columnReadOnly = columnAssignment.getAssignmentType() == 82;
			if (columnReadOnly) {
				initialType = "readonly";
			} else {
				if (targetColumn != null && targetColumn.isNullable()) {
					initialType = "null";
				} else {
					if (targetColumn != null) {
						String dataTypeName = targetColumn.getDataType();
						Subscriber subscriber = subscription.getTargetDatastore().getTargetAgent();
						DBDataType nativeDataType = subscriber.getNativeType(dataTypeName);
						if (nativeDataType != null) {
							byte value = nativeDataType.getDefaultValue();
							if (value == 90) {
								initialType = "zero";
							} else if (value == 66) {
								initialType = "blank";
							} else if (value == 67) {
								initialType = "currentDate";
							}
						}
					}
				}
			}

			mapColumnInitialValue(parser, initialType, targetColumnName);
		}
		invalidateColumnMappings();
	}

	/**
	 * Appends a derived column after the current source columns, so with 5 columns the order
	 * number is 6. Length is written as both length and precision. An evaluateFrequency other than
	 * "after" or "both" is stored as the empty string. The format and separator are normalised by
	 * the helpers below.
	 */
	public void addDerivedColumn(Parser parser, String name, String description, String datatype, int length, int scale, boolean nullable,
			String evaluateFrequency, String expression, String dateTimeFormat, String dateTimeSeperator) throws ApiException {

		Context context = new DefaultContext();
		int orderNumber = getSourceColumns().size() + 1;

		String evalFreqValue = "";
		if (evaluateFrequency.equalsIgnoreCase("after")) {
			evalFreqValue = "*AFT";
		} else if (evaluateFrequency.equalsIgnoreCase("both")) {
			evalFreqValue = "*BTH";
		}

		context.setInt("Derived ID", 0);
		context.setInt("Order Number", orderNumber);
		context.setString("Name", name);
		context.setString("Description", description);
		context.setString("Data type", datatype);
		context.setInt("Length", length);
		context.setInt("Precision", length);
		context.setInt("Scale", scale);
		context.setByte("Nullable", nullable ? (byte) 0x01 : (byte) 0x00);
		context.setString("Date/Time Format", getDateTimeFormat(dateTimeFormat));
		context.setChar("Date/Time Separator", getDateTimeSeparator(dateTimeSeperator));
		context.setString("Evaluation Frequency", evalFreqValue);
		context.setString("Expression", expression);
		context.setString("Based-on Column", "");

		sourceTable.addDerivedColumn(context);
		// After the source table changes, describe runs first. Then the source cache is cleared
		// and the publication is refreshed, and the published table is looked up again by path and
		// name, because the old object does not have the new column. Only after that are the
		// mappings cleared and the table reassigned.
		subscription.describe(parser, (byte) 1);

		// refresh derived column and column mapping list
		invalidateSourceColumns();

		// we need to refresh the publishedTable and let the column mappings be
		// created again
		if (publishedTable != null) {
			subscription.getPublication().refresh();
			publishedTable = subscription.getPublication().getPublishedTable(publishedTable.getPath(), publishedTable.getName());
		}
		invalidateColumnMappings();

		reassign(parser);
	}

	/**
	 * A null mode changes nothing. An "index" name is first checked against the target's unique
	 * indexes as "schema.name", or as the bare name when no schema is given, and this check is
	 * skipped when there is no target table. For "columns", each trimmed name must appear among
	 * the suggested SC key columns, and a missing one gives -2514.
	 */
	public void updateIndex(String indexMode, String indexSchema, String indexName, String indexColumns) throws ApiException {

		DBTable targetTable = null;
		if (publishedTable != null) {
			TableAssignment mapping = publishedTable.getTableAssignment();
			if (mapping != null) {
				targetTable = mapping.getDestinedTable();
			}
		}

		if (indexMode != null) {
			byte indexModeFlag = 0;
			String library = "";
			String name = "";
			ArrayList<String> indexColumnsList = new ArrayList<String>();
			if (indexMode != null) {

				if (indexMode.equalsIgnoreCase("autoDetect")) {
					indexModeFlag = 1;
				} else if (indexMode.equalsIgnoreCase("index")) {
					indexModeFlag = 1;
					library = "";
					name = "";
					if (indexName != null && targetTable != null) {
						// Check against the target table.
						String indexNameToCheck = indexSchema;
						if (indexNameToCheck == null) {
							indexNameToCheck = indexName;
						} else {
							indexNameToCheck = indexSchema + "." + indexName;
						}
						DBPath[] uniqueIndexes = targetTable.getUniqueIndex();
						boolean match = false;
						for (int i = 0; i < uniqueIndexes.length; i++) {
							if (indexNameToCheck.equals(uniqueIndexes[i].getFullName())) {
								match = true;
								break;
							}
						}
						if (!match) {
							String err = MessageFormat.format(Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX, new Object[] { indexNameToCheck });
							throw new ScriptException(-2501, err);
						}
					}
					// Without a schema, the name must contain a dot and is split at the first one,
					// so "LIB.IDX" gives library LIB and name IDX. With a non-empty schema both
					// parts are used as given. An empty name falls through to -2410.
					if (indexName != null && indexName.length() > 0 && indexSchema == null) {
						int pos = indexName.indexOf(".");
						if (pos == -1) {
							throw new ScriptException(-2410, MessageFormat.format(
									Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX, new Object[] { indexName }));
						}
						library = indexName.substring(0, pos);
						name = indexName.substring(pos + 1);
					} else if (indexName != null && indexName.length() > 0 && indexSchema != null && indexSchema.length() > 0) {
						library = indexSchema;
						name = indexName;
					} else {
						throw new ScriptException(-2410, MessageFormat.format(
								Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX, new Object[] { indexName }));
					}
				} else if (indexMode.equalsIgnoreCase("allSearchable")) {
					indexModeFlag = 2;
				} else if (indexMode.equalsIgnoreCase("columns")) {
					indexModeFlag = 3;

					StringTokenizer st = new StringTokenizer(indexColumns, ",");
					while (st.hasMoreTokens()) {
						indexColumnsList.add(st.nextToken().trim());
					}

					// User could include columns from target table even if its
					// not yet mapped. validate the entered columns against
					// SC_KEY_COLUMN list.
					SCKeyColumnProperty[] scKeyColProperties = targetTable != null ? targetTable.getSuggestedSCKeyColumns() : null;
					boolean found = false;

					for (String colName : indexColumnsList) {
						found = false;
						if (scKeyColProperties != null) {
							for (int i = 0; i < scKeyColProperties.length; i++) {
								if (scKeyColProperties[i].getName().equals(colName)) {
									found = true;
									break;
								}
							}
						}
						if (!found) {
							String tableName = "";
							if (targetTable != null) {
								tableName = targetTable.getFullName();
							}
							String err = MessageFormat.format(Messages.MAP_COLUMN_ERROR_KEY_COLUMN_NOT_FOUND, new Object[] { colName, tableName });
							throw new ScriptException(-2514, err);
						}
					}
				}
			}
			setIndex(indexModeFlag, library, name, indexColumnsList);
		}
	}

	/**
	 * The column must be a derived source column that nothing else references.
	 * isDerivedColumnInUse builds the -2505 message. Removal is followed by describe, clearing of
	 * both caches and reassign.
	 */
	public void deleteDerivedColumn(Parser parser, String name) throws ApiException {
		DerivedColumn derivedColumn = getDerivedColumn(name);

		if (derivedColumn == null) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object[] { name, sourceTable.getFullName() });
			throw new ScriptException(-2502, err);
		}

		String inUse = isDerivedColumnInUse(derivedColumn);
		if (inUse != null) {
			throw new ScriptException(-2505, inUse);
		}

		sourceTable.removeDerivedColumn(derivedColumn);
		subscription.describe(parser, (byte) 1);
		// refresh derived column and column mapping list
		invalidateSourceColumns();
		invalidateColumnMappings();

		reassign(parser);
	}

	/**
	 * Looks in the cached source columns for a derived column with this exact name and then
	 * fetches the library object from the source table. Returns null for plain columns or unknown
	 * names.
	 */
	public DerivedColumn getDerivedColumn(String name) throws ApiException {

		DerivedColumn derivedColumn = null;

		// Look the column up through the cached source columns
		ArrayList<SourceColumn> sourceColList = getSourceColumns();
		for (SourceColumn column : sourceColList) {
			if (column.getName().equals(name) && column.isDerived()) {
				derivedColumn = (DerivedColumn) sourceTable.getColumn(name);
				break;
			}
		}

		return derivedColumn;
	}

	/**
	 * Normalises a known format keyword to upper case regardless of how it was written, so "*iso"
	 * becomes "*ISO". Null or unknown values give the empty string.
	 */
	private String getDateTimeFormat(String value) {
		String format = "";
		if (value != null) {

			if (value.equalsIgnoreCase("*DMY")) {
				format = "*DMY";
			} else if (value.equalsIgnoreCase("*EUR")) {
				format = "*EUR";
			} else if (value.equalsIgnoreCase("*HMS")) {
				format = "*HMS";
			} else if (value.equalsIgnoreCase("*ISO")) {
				format = "*ISO";
			} else if (value.equalsIgnoreCase("*JIS")) {
				format = "*JIS";
			} else if (value.equalsIgnoreCase("*JUL")) {
				format = "*JUL";
			} else if (value.equalsIgnoreCase("*MDY")) {
				format = "*MDY";
			} else if (value.equalsIgnoreCase("*USA")) {
				format = "*USA";
			} else if (value.equalsIgnoreCase("*YMD")) {
				format = "*YMD";
			}
		}
		return format;
	}

	/**
	 * Accepts one of five single separator characters. Anything else, including null or a longer
	 * string, gives a space.
	 */
	private char getDateTimeSeparator(String value) {
		char c = ' ';
		if (value != null && value.length() == 1) {
			char v = value.charAt(0);
			switch (v) {
			case ',': {
				c = v;
				break;
			}
			case '-': {
				c = v;
				break;
			}
			case '.': {
				c = v;
				break;
			}
			case '/': {
				c = v;
				break;
			}
			case ':': {
				c = v;
				break;
			}
			}
		}
		return c;
	}

	/**
	 * Gathers every reason the column cannot go: type 80 mappings from it, expression (69)
	 * mappings naming it as a token, other derived columns' expressions, and Kafka key columns.
	 * Each matching expression token adds a message. The result is a header plus one
	 * newline-separated line per message, or null when there are none.
	 */
	private String isDerivedColumnInUse(DerivedColumn column) throws ApiException {

		ArrayList<String> messages = new ArrayList<String>();

		String name = column.getName();

		// Check the ColumnMappings for source column or expression usage
		ArrayList<ColumnMapping> colMappings = getColumnMappings();
		if (colMappings != null) {
			for (ColumnMapping colMapping : colMappings) {
				byte type = colMapping.getMappingType();
				if (type == 80) {
					SourceColumn srcColumn = colMapping.getSourceColumn();
					if (srcColumn != null) {
						if (srcColumn.getName().equals(name)) {
							String message = MessageFormat
									.format(Messages.DERIVED_COLUMN_DELETE_ERROR_MAPPED, new Object[] { colMapping.getTargetColumn().getName() });
							messages.add(message);
						}
					}
				} else if (type == 69) {
					String expression = colMapping.getDerivedExpression();
					if (expression != null && expression.length() != 0) {
						ExpressionSyntaxTokenizer st = new ExpressionSyntaxTokenizer(expression);
						while (st.hasMoreTokens()) {
							String token = st.nextToken();
							if (token.equalsIgnoreCase(name)) {
								String message = MessageFormat.format(Messages.DERIVED_COLUMN_DELETE_ERROR_IN_USE_BY_EXPRESSION,
										new Object[] { colMapping.getTargetColumn().getName(), expression });
								messages.add(message);
							}
						}
					}
				}
			}
		}

		// Check other derived columns for usage
		ArrayList<SourceColumn> sourceColList = getSourceColumns();
		for (SourceColumn srccolumn : sourceColList) {
			// Skips the column itself and plain columns, so only other derived expressions are
			// tokenised.
			if (srccolumn.getName().equals(name) || !srccolumn.isDerived()) {
				continue;
			}
			DerivedColumn derivedColumn = (DerivedColumn) sourceTable.getColumn(srccolumn.getName());
			String expression = derivedColumn.getExpression();
			ExpressionSyntaxTokenizer st = new ExpressionSyntaxTokenizer(expression);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.equalsIgnoreCase(name)) {
					String message = MessageFormat.format(Messages.DERIVED_COLUMN_DELETE_ERROR_IN_USE_BY_DERIVED_COLUMN,
							new Object[] { derivedColumn.getName() });
					messages.add(message);
				}
			}
		}

		if (subscription.isKafkaTarget() == true) {
			String[] keyCols = getKafkaTargetKeyColumns();
			if (keyCols != null && keyCols.length > 0) {
				for (int i = 0; i < keyCols.length; i++) {
					if (keyCols[i].equalsIgnoreCase(name)) {
						String message = MessageFormat.format(Messages.DERIVED_COLUMN_DELETE_ERROR_IN_USE_BY_KAFKA_TARGET_KEY_COLUMNS, new Object[] { name });
						messages.add(message);
						break;
					}
				}
			}
		}

		String errors = null;

		if (messages.size() > 0) {
			String message = MessageFormat.format(Messages.DERIVED_COLUMN_IN_USE_CANNOT_BE_DELETED, new Object[] { name });
			errors = message;
			for (int i = 1; i <= messages.size(); i++) {
				errors += "\n";
				errors += messages.get(i - 1);
			}
		}

		return errors;
	}

	/**
	 * Null arguments leave the matching attribute unchanged. Length also sets precision, and
	 * frequency and format go through the same normalisation as addDerivedColumn. Only the source
	 * cache is cleared here, because reassign clears the mapping and target caches.
	 */
	public void modifyDerivedColumn(Parser parser, String name, String description, String datatype, Integer length, Integer scale, Boolean nullable,
			String evaluateFrequency, String expression, String dateTimeFormat, String dateTimeSeparator) throws ApiException {

		DerivedColumn derivedColumn = getDerivedColumn(name);

		if (derivedColumn == null) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object[] { name, sourceTable.getFullName() });
			throw new ScriptException(-2502, err);
		}

		if (description != null) {
			derivedColumn.setDescription(description);
		}

		if (length != null) {
			derivedColumn.setLength(length);
			derivedColumn.setPrecision(length);
		}

		if (scale != null) {
			derivedColumn.setScale(scale);
		}

		if (nullable != null) {
			derivedColumn.setNullable(nullable);
		}

		if (datatype != null) {
			derivedColumn.setDataType(datatype);
		}

		if (dateTimeFormat != null) {
			derivedColumn.setDateTimeFormat(getDateTimeFormat(dateTimeFormat));
		}

		if (dateTimeSeparator != null) {
			derivedColumn.setDTSeparator(getDateTimeSeparator(dateTimeSeparator));
		}

		if (evaluateFrequency != null) {

			String evalFreqValue = "";
			if (evaluateFrequency.equalsIgnoreCase("after")) {
				evalFreqValue = "*AFT";
			} else if (evaluateFrequency.equalsIgnoreCase("both")) {
				evalFreqValue = "*BTH";
			}

			derivedColumn.setEvalFrequency(evalFreqValue);
		}

		if (expression != null) {
			derivedColumn.setExpression(expression);
		}

		sourceTable.updateDerivedColumn(derivedColumn);
		subscription.describe(parser, (byte) 1);
		// refresh derived column list
		invalidateSourceColumns();

		reassign(parser);
	}

	/**
	 * Empty string without a source table. Otherwise it returns whatever expression the source
	 * table holds.
	 */
	public String getRowFilterExpression() throws ApiException {
		String expression = "";
		if (sourceTable != null) {
			expression = sourceTable.getRowSelectionExpression();
		}
		return (expression);
	}

	public boolean isRowFilterForSelect() throws ApiException {
		return (sourceTable.getRowSelectionType() == 1);
	}

	/**
	 * Code 1 is "select" and 2 is "omit", and any other code gives the empty string, matching the
	 * codes setRowFilter writes.
	 */
	public String getRowFilterTypeString() throws ApiException {
		String typeString = "";
		if (sourceTable != null) {
			byte type = sourceTable.getRowSelectionType();
			switch (type) {
			case 1: {
				typeString = "select";
				break;
			}
			case 2: {
				typeString = "omit";
				break;
			}
			}
		}
		return (typeString);
	}

	/**
	 * Null arguments become empty strings. A type other than select or omit is written as 0, and
	 * the new filter is applied through describe.
	 */
	public void setRowFilter(Parser parser, String expression, String typeString) throws ApiException {
		if (expression == null) {
			expression = "";
		}
		if (typeString == null) {
			typeString = "";
		}

		byte type = 0;
		if (typeString.equalsIgnoreCase("select")) {
			type = 1;
		} else if (typeString.equalsIgnoreCase("omit")) {
			type = 2;
		}

		sourceTable.setRowSelection(expression, type);
		subscription.describe(parser, (byte) 1);
	}

	/**
	 * Returns early when neither flag changes. It refuses to deselect a column used by a mapping,
	 * to make a derived column critical, or to deselect the last selected column. For example,
	 * deselecting A when only A is selected gives -2517.
	 */
	public void filterSourceColumn(Parser parser, String colName, boolean replicate, boolean critical) throws ApiException {
		// check the colName is valid source column name
		validateSourceColumn(colName);

		SourceColumn sourceColumn = getSourceColumn(colName);

		boolean wasReplicate = sourceColumn.isSelected();
		boolean wasCritical = sourceColumn.isCritical();
		if (wasReplicate == replicate && wasCritical == critical) {
			// no change
			return;
		}

		if (wasReplicate && isColumnInUseForMapping(colName) && replicate == false) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_USED_BY_MAPPING_CANNOT_DESELECT, new Object[] { colName });
			throw new ScriptException(-2511, err);
		}

		if (sourceColumn.isDerived() && critical == true) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_DERIVED_CANNOT_BE_CRITICAL, new Object[] { colName });
			throw new ScriptException(-2512, err);
		}

		// make sure at least one source column with replicate flag on table
		if (replicate == false) {
			boolean hasOtherReplicateColumn = false;
			ArrayList<SourceColumn> sourceColList = getSourceColumns();
			for (SourceColumn column : sourceColList) {
				if ((column != sourceColumn) && column.isSelected()) {
					hasOtherReplicateColumn = true;
					break;
				}
			}
			if (hasOtherReplicateColumn == false) {
				throw new ScriptException(-2517, MessageFormat.format(
						Messages.TABLE_COLUMN_ONE_COLUMN_MUST_MARKED_REPLICATE, new Object[] { colName }));
			}
		}
		sourceTable.setColumnSelected(colName, replicate, critical);
		subscription.describe(parser, (byte) 1);
		reassign(parser);
	}

	/**
	 * An unknown member gives -2441. Deselecting a member that is not parked parks it first. The
	 * selection type is switched to 1 before the member's own flag is set.
	 */
	public void filterTableMember(Parser parser, String memberName, boolean replicate) throws ApiException {
		TableMember member = getSourceTableMember(memberName);
		if (member == null) {
			String err = MessageFormat.format(Messages.TABLE_MEMBER_NOT_FOUND, new Object[] { memberName, sourceTable.getFullName() });
			throw new ScriptException(-2441, err);
		} else {
			if (member.getReplicationStatus() != 0 && replicate == false) {
				member.setReplicationStatus((byte) 0);
			}
		}
		setMemberSelectionType((byte) 1);
		member.setSelected(replicate);
	}

	/**
	 * Switches the selection type to 2 and then marks every member that can be found as selected.
	 */
	public void filterTableMembersSelectAll() throws ApiException {

		if (sourceTable != null) {
			setMemberSelectionType((byte) 2);
			// Get the members and select them
			String[] memberNames = getSourceTableMemberNames();
			for (int i = 0; i < memberNames.length; i++) {
				String name = memberNames[i];
				TableMember member = sourceTable.getMember(name);
				if (member != null) {
					member.setSelected(true);
				}
			}
		}
	}

	/**
	 * Rewrites the current replication method unchanged together with the new member selection,
	 * and only for an iSeries source with a source table.
	 */
	private void setMemberSelectionType(byte type) throws ApiException {
		Datastore sourceDatastore = subscription.getSourceDatastore();
		if (sourceDatastore != null) {
			if (sourceDatastore.isISeries() && sourceTable != null) {
				byte replicationMethod = sourceTable.getReplicationMethod();
				sourceTable.setReplicationMethod(replicationMethod, null, type);
			}
		}
	}

	public byte getMemberSelectionType() {
		return (sourceTable.getMemberSelection());
	}

	/**
	 * The same tests as the first half of isDerivedColumnInUse, but stops at the first use. A null
	 * mapping list means not in use.
	 */
	private boolean isColumnInUseForMapping(String columnName) throws ApiException {

		boolean inUse = false;
		// Check the ColumnMappings for source column or expression usage
		ArrayList<ColumnMapping> colMappings = getColumnMappings();
		if (colMappings == null) {
			return inUse;
		}
		for (ColumnMapping colMapping : colMappings) {
			byte type = colMapping.getMappingType();
			if (type == 80) {
				SourceColumn srcColumn = colMapping.getSourceColumn();
				if (srcColumn != null) {
					if (srcColumn.getName().equals(columnName)) {
						inUse = true;
						break;
					}
				}
			} else if (type == 69) {
				String expression = colMapping.getDerivedExpression();
				if (expression != null && expression.length() != 0) {
					ExpressionSyntaxTokenizer st = new ExpressionSyntaxTokenizer(expression);
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						if (token.equalsIgnoreCase(columnName)) {
							inUse = true;
							break;
						}
					}
				}
			}
		}
		return inUse;
	}

	/**
	 * Requires an MBCS source. Derived columns report empty data and database encodings instead of
	 * asking the source table.
	 */
	public MBCSColumnEncoding getSourceColumnEncoding(String name) throws ApiException {

		if (isSourceMBCSEncoding() == false) {
			throw new ScriptException(-2507, Messages.ENCODING_TABLE_MAPPING_NOT_MBCS_AUTOMAPPING_SOURCE);
		}

		SourceColumn column = getSourceColumn(name);
		if (column == null) {
			String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object[] { name, sourceTable.getFullName() });
			throw new ScriptException(-2502, err);
		}
		if (column.isDerived()) {
			MBCSColumnEncoding encoding = new MBCSColumnEncoding();
			encoding.dataEncoding = "";
			encoding.dbEncoding = "";
			return encoding;
		}
		return (sourceTable.getColumnEncoding(name));
	}

	public MBCSColumnEncoding getTargetColumnEncoding(String name) throws ApiException {

		if (isTargetMBCSEncoding() == false) {
			throw new ScriptException(-2507, Messages.ENCODING_TABLE_MAPPING_NOT_MBCS_AUTOMAPPING_TARGET);
		}

		validateTargetColumn(name);
		TableAssignment mapping = publishedTable.getTableAssignment();

		return (mapping.getColumnEncoding(name));
	}

	/**
	 * Type 1 shows the as-is label. Types 0 and 2 show the data encoding, falling back to the
	 * database encoding when it is empty. Any other type gives null.
	 */
	public String getEncodingDisplay(MBCSColumnEncoding encoding) {
		String value = null;

		int type = encoding.encodingType;
		// binary
		if (type == 1) {
			value = Messages.ENCODING_DISPLAY_NAME_AS_IS;
		}
		// Display the overridden encoding if present else show the DB encoding
		else if (type == 2) {
			value = getColumnEncoding(encoding);
		} else if (type == 0) {
			value = getColumnEncoding(encoding);
		}

		return value;
	}

	private String getColumnEncoding(MBCSColumnEncoding columnEncoding) {
		String encoding = null;
		encoding = columnEncoding.dataEncoding;
		if (encoding == null || encoding.length() == 0) {
			encoding = columnEncoding.dbEncoding;
		}
		return encoding;
	}

	/**
	 * Stores the new encoding, runs describe and reassign, and then re-runs each type 80 mapping
	 * from this column. On the first mapping that fails, that target is reset to its default
	 * initial value and the exception is rethrown, so the loop ends and the final cache clearing
	 * is skipped.
	 */
	public void setSourceColumnEncoding(Parser parser, String name, String encodingType, String dataEncoding) throws ApiException {

		boolean verbose = parser.isVerbose();

		if (isSourceMBCSEncoding() == false) {
			throw new ScriptException(-2507, Messages.ENCODING_TABLE_MAPPING_NOT_MBCS_AUTOMAPPING_SOURCE);
		}

		validateSourceColumn(name);

		SourceColumn sourceColumn = getSourceColumn(name);
		if (sourceColumn.isDerived()) {
			throw new ScriptException(-2513,
					MessageFormat.format(Messages.ENCODING_DERIVED_COLUMN_NOT_SUPPORT, new Object[] { name }));
		}

		MBCSColumnEncoding encoding = sourceTable.getColumnEncoding(name);
		if (encoding.encodingType == 0) {
			throw new ScriptException(-2507,
					MessageFormat.format(Messages.ENCODING_SOURCE_COLUMN_NOT_MBCS_SUPPORTED, new Object[] { name }));
		}
		if (dataEncoding == null) {
			dataEncoding = "";
		}

		byte type = getEncodingType(encodingType);
		sourceTable.setMBCSColumnEncoding(name, type, dataEncoding);
		if (verbose) {
			parser.println(Messages.ACTION_MODIFY_COLUMN_ENCODING_SUCCESS);
		}

		subscription.describe(parser, (byte) 1);

		reassign(parser);

		ArrayList<ColumnMapping> colMappings = getColumnMappings();
		if (colMappings == null) {
			return;
		}
		if (verbose) {
			parser.println(Messages.ACTION_MODIFY_COLUMN_ENCODING_VALIDATE_MAPPING);
		}

		for (ColumnMapping colMapping : colMappings) {
			byte maptype = colMapping.getMappingType();
			if (maptype == 80) {
				SourceColumn srcColumn = colMapping.getSourceColumn();
				if (srcColumn != null) {
					if (srcColumn.getName().equals(name)) {

						TargetColumn targetColumn = colMapping.getTargetColumn();
						String targetColName = targetColumn.getName();

						// Unmap the target column if the mapping is no longer
						// valid with the new source encoding.
						try {
							mapColumnSourceColumn(parser, name, targetColName);
						} catch (ApiException e) {
							if (verbose) {
								parser.println(MessageFormat.format(Messages.ACTION_MODIFY_COLUMN_ENCODING_UNMAP_COLUMN, new Object[] { targetColName, name }));
							}
							mapColumnInitialValue(parser, getDefaultUnmappedType(targetColumn), targetColName);
							throw e;
						}
					}
				}
			}
		}

		invalidateColumnMappings();
	}

	/**
	 * Nullable columns default to "null". Otherwise the native default of the agent picks zero,
	 * blank or currentDate, with zero as the fallback. The agent is the source agent for source or
	 * dual datastores and the target agent otherwise.
	 */
	private String getDefaultUnmappedType(TargetColumn column) throws ApiException {
		String unmappedType = "zero";
		if (column.isNullable()) {
			unmappedType = "null";
		} else {
			ReplicationRole agent = null;
			Datastore targetDatastore = subscription.getTargetDatastore();
			Datastore.Type agentType = targetDatastore.getType();
			if (agentType == Datastore.Type.SOURCE || agentType == Datastore.Type.DUAL) {
				agent = targetDatastore.getSourceAgent();
			} else {
				agent = targetDatastore.getTargetAgent();
			}

			if (agent != null) {
				String colDatatype = column.getDataType();
				DBDataType dbDataType = agent.getNativeType(colDatatype);
				if (dbDataType != null) {
					byte value = dbDataType.getDefaultValue();
					if (value == 90) {
						unmappedType = "zero";
					} else if (value == 66) {
						unmappedType = "blank";
					} else if (value == 67) {
						unmappedType = "currentDate";
					}
				}
			}
		}
		return unmappedType;
	}

	/**
	 * The target-side version of setSourceColumnEncoding. Only the mapping of this target column
	 * is re-run, using the published column name when no source column was resolved. A failure
	 * resets the target and rethrows.
	 */
	public void setTargetColumnEncoding(Parser parser, String name, String encodingType, String dataEncoding) throws ApiException {

		boolean verbose = parser.isVerbose();

		if (isTargetMBCSEncoding() == false) {
			throw new ScriptException(-2507, Messages.ENCODING_TABLE_MAPPING_NOT_MBCS_AUTOMAPPING_TARGET);
		}

		validateTargetColumn(name);

		TableAssignment mapping = publishedTable.getTableAssignment();
		MBCSColumnEncoding encoding = mapping.getColumnEncoding(name);
		if (encoding.encodingType == 0) {
			throw new ScriptException(-2507,
					MessageFormat.format(Messages.ENCODING_TARGET_COLUMN_NOT_MBCS_SUPPORTED, new Object[] { name }));
		}
		if (dataEncoding == null) {
			dataEncoding = "";
		}

		byte type = getEncodingType(encodingType);
		mapping.setMBCSColumnEncoding(name, type, dataEncoding);
		if (verbose) {
			parser.println(Messages.ACTION_MODIFY_COLUMN_ENCODING_SUCCESS);
		}

		if (verbose) {
			parser.println(Messages.ACTION_MODIFY_COLUMN_ENCODING_VALIDATE_MAPPING);
		}

		ArrayList<ColumnMapping> colMappings = getColumnMappings();
		for (ColumnMapping colMapping : colMappings) {
			TargetColumn targetColumn = colMapping.getTargetColumn();
			if (targetColumn.getName().equals(name)) {
				byte maptype = colMapping.getMappingType();
				if (maptype == 80) {

					String sourceColName = null;
					SourceColumn srcCol = colMapping.getSourceColumn();

					if (srcCol != null) {
						sourceColName = srcCol.getName();
					} else {
						sourceColName = colMapping.getPublishedColumn().getName();
					}

					// Unmap the target column if the mapping is no longer
					// valid with the new target encoding.
					try {
						mapColumnSourceColumn(parser, sourceColName, name);
					} catch (ApiException e) {
						if (verbose) {
							parser.println(MessageFormat.format(Messages.ACTION_MODIFY_COLUMN_ENCODING_UNMAP_COLUMN, new Object[] { name, sourceColName }));
						}
						mapColumnInitialValue(parser, getDefaultUnmappedType(targetColumn), name);
						throw e;
					}
				}
				break;
			}
		}

		invalidateColumnMappings();
	}

	/**
	 * "binary" gives 1, and "specify" and "default" both give 2. Any other word gives -2004.
	 */
	private byte getEncodingType(String encodingType) throws ApiException {
		byte type = 0;
		if (encodingType.equalsIgnoreCase("binary")) {
			type = 1;
		} else if (encodingType.equalsIgnoreCase("specify") || encodingType.equalsIgnoreCase("default")) {
			type = 2;
		} else {
			throw new ScriptException(-2004, MessageFormat.format(Messages.ENCODING_TYPE_INVALID, new Object[] { encodingType }));
		}
		return type;
	}

	public boolean isSourceMBCSEncoding() throws ApiException {
		boolean flag = false;
		flag = sourceTable.getMBCSFlag();
		return flag;
	}

	public boolean isTargetMBCSEncoding() throws ApiException {
		boolean flag = false;
		TableAssignment mapping = publishedTable.getTableAssignment();
		flag = mapping.getMBCSFlag();
		return flag;
	}

	public ConflictResolutionInfo getConflictResolutionInfo() throws ApiException {
		TableAssignment mapping = publishedTable.getTableAssignment();
		return mapping.getConflictResolutionInfo();
	}

	/**
	 * Joins the selected detection columns with commas and no spaces. The result is empty when
	 * none are selected.
	 */
	public String getConflictDectionColumns() throws ApiException {
		String conflictColumns = "";
		ConflictResolutionInfo conflictInfo = getConflictResolutionInfo();
		ConflictDetectionColumn[] cdColumns = conflictInfo.getConflictDetectionColumns();
		for (int i = 0; i < cdColumns.length; i++) {
			if (cdColumns[i].isSelected()) {
				if (conflictColumns.length() > 0) {
					conflictColumns = conflictColumns + ",";
				}
				conflictColumns = conflictColumns + cdColumns[i].getName();
			}
		}
		return conflictColumns;
	}

	public String getConflictDetectionValueComparisonColumn() throws ApiException {
		ConflictResolutionInfo conflictInfo = getConflictResolutionInfo();
		return conflictInfo.getValueComparisonColumn();
	}

	public String getConflictResolutionMethodText() throws ApiException {
		String method = "";
		ConflictResolutionInfo conflictInfo = getConflictResolutionInfo();
		byte methodValue = conflictInfo.getConflictResolutionMethod();
		switch (methodValue) {
		case 1:
			method = Messages.CONFLICT_RESOLUTION_METHOD_SOURCE_WINS;
			break;
		case 2:
			method = Messages.CONFLICT_RESOLUTION_METHOD_TARGET_WINS;
			break;
		case 3:
			method = Messages.CONFLICT_RESOLUTION_METHOD_LARGEST_VALUE_WINS;
			break;
		case 4:
			method = Messages.CONFLICT_RESOLUTION_METHOD_SMALLEST_VALUE_WINS;
			break;
		case 5:
			method = Messages.CONFLICT_RESOLUTION_METHOD_USER_EXIT;
			break;
		case 6:
			method = Messages.CONFLICT_RESOLUTION_METHOD_NONE;
			break;
		}
		return method;
	}

	/**
	 * An unrecognised word, "none" included, gives 6.
	 */
	public byte getConflictResolutionMethod(String parameterValue) {
		byte methodType = 6;
		if (parameterValue.equalsIgnoreCase("largestValueWins")) {
			methodType = 3;
		} else if (parameterValue.equalsIgnoreCase("smallestValueWins")) {
			methodType = 4;
		} else if (parameterValue.equalsIgnoreCase("sourceWins")) {
			methodType = 1;
		} else if (parameterValue.equalsIgnoreCase("targetWins")) {
			methodType = 2;
		} else if (parameterValue.equalsIgnoreCase("userExit")) {
			methodType = 5;
		}
		return methodType;
	}

	/**
	 * Every listed column must exist in the target and, when a mapping is found, be mapped. The
	 * method code decides what value means: a user-exit path for 5, and a value-comparison column
	 * for 3 and 4, which must be comparable. The other field is stored empty.
	 */
	public void setConflictResolutionInfo(String detectionColumns, byte methodType, String value) throws ApiException {

		if (detectionColumns == null) {
			detectionColumns = "";
		}

		ArrayList<String> colNames = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(detectionColumns, ",");
		while (st.hasMoreTokens()) {
			colNames.add(st.nextToken().trim());
		}

		TableAssignment mapping = publishedTable.getTableAssignment();

		for (String colName : colNames) {
			validateTargetColumn(colName);

			ColumnMapping columnMapping = getColumnMapping(colName);
			if (columnMapping != null && columnMapping.isMapped() == false) {
				String err = MessageFormat.format(Messages.CONFLICT_RESOLUTION_TARGET_COLUMN_NOT_MAPPED, new Object[] { colName });
				throw new ScriptException(-2510, err);
			}
		}

		String valueCompareColumn = "";
		String userExitPath = "";

		// validate the value comparison column
		ConflictResolutionInfo conflictInfo = getConflictResolutionInfo();
		ConflictDetectionColumn[] conflictDetectionColumns = conflictInfo.getConflictDetectionColumns();
		if (methodType == 5) {
			userExitPath = value;
		} else if (methodType == 3 || methodType == 4) {
			valueCompareColumn = value;
			validateTargetColumn(value);

			boolean valid = false;
			if (conflictDetectionColumns != null) {
				for (int i = 0; i < conflictDetectionColumns.length; i++) {
					if (conflictDetectionColumns[i].getName().equals(value)) {
						if (conflictDetectionColumns[i].isValueComparable()) {
							valid = true;
						}
						break;
					}
				}
				if (!valid) {
					String err = MessageFormat.format(Messages.CONFLICT_RESOLUTION_ERROR_COLUMN_NOT_VALUE_COMPARABLE, new Object[] { value });
					throw new ScriptException(-2515, err);
				}
			}
		}

		// To set the selected flag for conflict columns
		int count = colNames.size();
		if (conflictDetectionColumns != null) {
			for (int i = 0; i < conflictDetectionColumns.length; i++) {
				// Each detection column ends up selected exactly when its name is in the list. For
				// list [A, B] and column B, the first comparison sets false and the second sets
				// true and breaks. An empty list clears every column.
				if (count > 0) {
					for (String colName : colNames) {
						if (conflictDetectionColumns[i].getName().equals(colName)) {
							conflictDetectionColumns[i].setSelected(true);
							break;
						} else {
							conflictDetectionColumns[i].setSelected(false);
						}
					}
				} else {
					conflictDetectionColumns[i].setSelected(false);
				}
			}
		}

		conflictInfo.setConflictResolutionMethod(methodType);
		conflictInfo.setValueComparisonColumn(valueCompareColumn);
		conflictInfo.setUEFunctionPath(userExitPath);
		mapping.setConflictResolutionInfo(conflictInfo);
	}

	/**
	 * Finds the column by exact name first. Failing that, it resolves the name as an alias of the
	 * source table and searches again.
	 */
	private SourceColumn getSourceColumn(String sourceColName) throws ApiException {
		SourceColumn sourceColumn = null;
		ArrayList<SourceColumn> sourceColList = getSourceColumns();
		for (SourceColumn column : sourceColList) {
			if (column.getName().equals(sourceColName)) {
				sourceColumn = column;
				break;
			}
		}
		// Fall back to resolving the name as a column alias
		if (sourceTable != null && sourceColumn == null) {
			String columnName = sourceTable.getColumnNameByAlias(sourceColName);
			if (columnName != null) {
				for (SourceColumn column : sourceColList) {
					if (column.getName().equals(columnName)) {
						sourceColumn = column;
						break;
					}
				}
			}
		}
		return sourceColumn;
	}

	/**
	 * Looks up the cached target columns by exact name and returns null when none matches.
	 */
	private TargetColumn getTargetColumn(String targetColName) throws ApiException {
		TargetColumn targetCol = null;
		ArrayList<TargetColumn> targetColList = getTargetColumns();
		for (TargetColumn targetColumn : targetColList) {
			if (targetColumn.getName().equals(targetColName)) {
				targetCol = targetColumn;
				break;
			}
		}
		return targetCol;
	}

	/**
	 * Stores the Java parameters as "flag;formatter;directory", with flag A for multi-record and N
	 * otherwise. Direct connect leaves the formatter empty and writes the literal "null" as the
	 * directory. A mapping type that matches neither branch keeps the direct-connect function path
	 * with empty parameters.
	 */
	public void updateDatastageAttributes(String directory, boolean multiRecordFormat, String customFormatter) throws ApiException {

		String type = getMappingType();
		boolean directConnect = true;
		String parameter = "";
		if (type.equals(Messages.TABLE_MAPPING_DIRECT_CONNECT)) {
			directConnect = true;
			// no custom formatter and no file location for direct connect
			if (multiRecordFormat) {
				parameter = "A" + ";" + ";" + "null";
			} else {
				parameter = "N" + ";" + ";" + "null";
			}

		} else if (type.equals(Messages.TABLE_MAPPING_FLAT_FILE) || type.equals(Messages.TABLE_MAPPING_HADOOP)
				|| type.equals(Messages.TABLE_MAPPING_HADOOP_WEB_HDFS)) {
			directConnect = false;
			if (multiRecordFormat) {
				parameter = "A" + ";" + customFormatter + ";" + directory;
			} else {
				parameter = "N" + ";" + customFormatter + ";" + directory;
			}

		}
		TableAssignment assignment = publishedTable.getTableAssignment();
		UserExit userExit = assignment.createNewUserExit(4);
		userExit.setJavaParameters(parameter);

		String functionPath = "";
		if (directConnect == true) {
			functionPath = "com.datamirror.ts.target.publication.userexit.datastage.DataStageDirectConnect";
		} else {
			functionPath = "com.datamirror.ts.target.publication.userexit.datastage.DataStageFlatFile";
		}
		userExit.setFunctionPath(functionPath);
		userExit.setStdOperation(0, 2);
		userExit.setStdOperation(1, 2);
		userExit.setStdOperation(2, 2);
		userExit.setStdOperation(3, 2);

		userExit.addOperation(3, "Y");
		userExit.addOperation(5, "Y");
		userExit.addOperation(7, "Y");
		assignment.setUserExit(userExit);
	}

	/**
	 * Resolves each key name to its published column name, falling back to the alias, unless the
	 * source is unknown or substitute is false, in which case the names are passed as given. A
	 * null keyCols passes null when substituting and an empty list otherwise.
	 */
	public void updateDatastageCloudantParameters(String cloudantDatabase, String parentSchema, String parentTable, String parentSchemaSourceName, String parentTableSourceName, String keyCols, boolean substitute) throws ApiException {
		ArrayList<String> primarycolumnsList = new ArrayList<String>();
		ArrayList<String> publishedKeysList = null;
		if (keyCols != null) {
			StringTokenizer st = new StringTokenizer(keyCols, ",");
			while (st.hasMoreTokens()) {
				primarycolumnsList.add(st.nextToken().trim());
			}
			publishedKeysList = new ArrayList<String>();
		}

		if (!(subscription.hasUnknownSource()) && substitute) {

			if (primarycolumnsList != null && primarycolumnsList.size() > 0) {
				for (String sourceColumnName : primarycolumnsList) {
					PublishedDBColumn publishedColumn = publishedTable.getColumn(sourceColumnName);
					if (publishedColumn == null) {
						SubscribedTable subscribedTable = getSourceTable();
						if (subscribedTable != null) {
							String columnAlias = subscribedTable.getSourceColumnAlias(sourceColumnName);
							if (columnAlias != null) {
								publishedColumn = publishedTable.getColumn(columnAlias);
							}

						}
					}

					if (publishedColumn == null) {
						String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_PUBLISHED_LIST, new Object[] { sourceColumnName });
						throw new ScriptException(-2502, err);
					}
					publishedKeysList.add(publishedColumn.getName());
				}
			}
		} else {
			publishedKeysList = primarycolumnsList;
		}
		String path = getSourceTablePath();
		// The source database and schema are split out of the delimited path by DmUtilities before
		// they are passed to the assignment.
		String sourceTableDatabase = DmUtilities.getDatabaseFromDelimited(path);
		String sourceTableSchema = DmUtilities.getUserFromDelimited(path);
		String sourceTableName = getSourceTableName();

		TableAssignment assignment = publishedTable.getTableAssignment();

		assignment.updateDataStageCloudantParameters(cloudantDatabase, publishedKeysList, parentSchema, parentTable, parentSchemaSourceName, parentTableSourceName, sourceTableDatabase, sourceTableSchema, sourceTableName);
	}

	public UserExit getUserExit() throws ApiException {
		if (publishedTable != null) {
			TableAssignment assignment = publishedTable.getTableAssignment();
			if (assignment != null) {
				return assignment.getUserExit();
			} else {
				return null;
			}
		} else
			return null;
	}

	/**
	 * A failure is rethrown with its message only. The assignment is refreshed either way, so
	 * later reads see the stored state.
	 */
	public void setUserExit(UserExit userExit) throws ApiException {
		try {
			TableAssignment assignment = publishedTable.getTableAssignment();
			assignment.setUserExit(userExit);
		} catch (ApiException e) {
			throw new ApiException(e.getMessage());
		} finally {
			invalidateTableAssignment();
		}
	}

	public String getRowIdentifier() throws ApiException {
		TableAssignment assignment = publishedTable.getTableAssignment();
		return assignment.getRowIDExpression();
	}

	public void setRowIdentifier(String expression) throws ApiException {
		TableAssignment assignment = publishedTable.getTableAssignment();
		assignment.setRowIDExpression(expression);
	}

	public boolean isRowIdentifierValid(String expression, StringBuffer buffForErrors) throws ApiException {
		TableAssignment assignment = publishedTable.getTableAssignment();
		return assignment.isRowIDExprValid(expression, buffForErrors);
	}

	/**
	 * True only when the parameters contain at least two semicolons and the first field is "A".
	 * For example, "A;fmt;/dir" gives true and "N;fmt;/dir" gives false.
	 */
	public boolean isDatastageRecordFormatMulti() throws ApiException {
		boolean multiRecord = false;
		UserExit userExit = getUserExit();
		if (userExit != null) {
			String parameters = userExit.getJavaParameters();
			int semi1 = parameters.indexOf(";");
			if (semi1 > -1) {
				int semi2 = parameters.indexOf(";", semi1 + 1);
				if (semi2 > -1) {
					if (parameters.substring(0, semi1).equals("A")) {
						multiRecord = true;
					}
				}
			}
		}
		return multiRecord;
	}

	/**
	 * The middle field of the parameters, so "A;fmt;/dir" gives "fmt". Null for other mapping
	 * types or when there are fewer than two semicolons.
	 */
	public String getDatastageCustomFormatter() throws ApiException {
		String customFormatter = null;
		if (getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_FLAT_FILE) || getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_HADOOP)
				|| getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_HADOOP_WEB_HDFS)) {
			UserExit userExit = getUserExit();
			if (userExit != null) {
				String parameters = userExit.getJavaParameters();
				int semi1 = parameters.indexOf(";");
				if (semi1 > -1) {
					int semi2 = parameters.indexOf(";", semi1 + 1);
					if (semi2 > -1) {
						customFormatter = parameters.substring(semi1 + 1, semi2);
					}
				}
			}
		}
		return customFormatter;
	}

	/**
	 * Everything after the second semicolon, so "A;fmt;/dir" gives "/dir", and any further
	 * semicolons stay in the result.
	 */
	public String getDatastageFlatFileDirectory() throws ApiException {
		String directory = null;
		if (getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_FLAT_FILE) || getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_HADOOP)
				|| getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_HADOOP_WEB_HDFS)) {
			UserExit userExit = getUserExit();
			if (userExit != null) {
				String parameters = userExit.getJavaParameters();
				int semi1 = parameters.indexOf(";");
				if (semi1 > -1) {
					int semi2 = parameters.indexOf(";", semi1 + 1);
					if (semi2 > -1) {
						directory = parameters.substring(semi2 + 1);
					}
				}
			}
		}
		return directory;
	}

	/**
	 * Parses the parameters as XML, and only for the Cloudant mapping label. Otherwise it returns
	 * null.
	 */
	public DataStageCloudantParameter getDatastageCloudantParameter() throws ApiException {
		DataStageCloudantParameter parameter = null;
		if (getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_CLOUDANT)) {
			UserExit userExit = getUserExit();
			if (userExit != null) {
				String parameters = userExit.getJavaParameters();
				parameter = DataStageCloudantParameter.parseXMLCloudantParameter(parameters);
			}
		}
		return parameter;

	}

	/**
	 * Codes 2, 3 and 4 count as active, the same set that getReplicationStatus(byte) labels
	 * active.
	 */
	private boolean isStatusActive() {
		boolean isActive = false;
		if (sourceTable != null) {
			byte flag = sourceTable.getReplicationStatus();
			switch (flag) {
			case 2:
			case 3:
			case 4: {
				isActive = true;
				break;
			}
			}
		}
		return isActive;
	}

	public byte getClassicSendBeforeImageFlag() throws ApiException {
		Subscription sourceSubscription = subscription.getSourceSubscription();
		byte flag = sourceSubscription.getClassicSendBeforeImageFlag(sourceTable);
		return flag;
	}

	/**
	 * The boolean is written as byte 1 or 0 on the source subscription for this source table.
	 */
	public void setClassicSendBeforeImageFlag(boolean flag) throws ApiException {
		Subscription sourceSubscription = subscription.getSourceSubscription();
		sourceSubscription.setClassicSendBeforeImageFlag(sourceTable, flag ? (byte) 1 : (byte) 0);
	}

	/**
	 * Resolves key names exactly as updateDatastageCloudantParameters does before handing the list
	 * to the assignment.
	 */
	public void updateKafkaTargetKeyColumns(String keyCols, boolean substitute) throws ApiException {
		ArrayList<String> primarycolumnsList = new ArrayList<String>();
		ArrayList<String> publishedKeysList = null;
		if (keyCols != null) {
			StringTokenizer st = new StringTokenizer(keyCols, ",");
			while (st.hasMoreTokens()) {
				primarycolumnsList.add(st.nextToken().trim());
			}
			publishedKeysList = new ArrayList<String>();
		}
		if (!(subscription.hasUnknownSource()) && substitute) {
			if (primarycolumnsList != null && primarycolumnsList.size() > 0) {
				for (String sourceColumnName : primarycolumnsList) {
					PublishedDBColumn publishedColumn = publishedTable.getColumn(sourceColumnName);
					if (publishedColumn == null) {
						SubscribedTable subscribedTable = getSourceTable();
						if (subscribedTable != null) {
							String columnAlias = subscribedTable.getSourceColumnAlias(sourceColumnName);
							if (columnAlias != null) {
								publishedColumn = publishedTable.getColumn(columnAlias);
							}
						}
					}
					if (publishedColumn == null) {
						String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_PUBLISHED_LIST, new Object[] { sourceColumnName });
						throw new ScriptException(-2502, err);
					}
					publishedKeysList.add(publishedColumn.getName());
				}
			}
		} else {
			publishedKeysList = primarycolumnsList;
		}
		TableAssignment assignment = publishedTable.getTableAssignment();
		assignment.setKafkaTargetKeyColumns(publishedKeysList);
	}

	/**
	 * Null when there is no assignment. This needs a published table.
	 */
	public String[] getKafkaTargetKeyColumns() throws ApiException {
		String[] keyCols = null;
		TableAssignment assignment = publishedTable.getTableAssignment();
		if (assignment != null) {
			keyCols = assignment.getKafkaTargetKeyColumns();
		}
		return keyCols;
	}
}
