// Stand-in: replaces the management client's exporter, which writes a subscription, its table mappings (columns, derived columns, column mappings) and its rule sets into an XML memento.
package com.datamirror.ts.client.messaging.ie;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.SCKeyColumnProperty;
import com.datamirror.ea.api.publisher.DerivedColumn;
import com.datamirror.ea.api.publisher.Rule;
import com.datamirror.ea.api.publisher.RulePattern;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.subscriber.ColumnAssignment;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ea.api.subscriber.TableAssignment;
import com.datamirror.ea.api.utilities.DataTypeUtilities;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.messaging.common.XMLMementoForFormatting;
import com.datamirror.ts.client.model.DataStore;
import com.datamirror.ts.client.model.ModelElement;
import com.datamirror.ts.client.model.ModelList;
import com.datamirror.ts.client.model.RuleSet;
import com.datamirror.ts.client.model.Subscription;
import com.datamirror.ts.client.model.TableMapping;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IMemento;

/**
 * The memento's root (SubscriptionExport, with content "subscription", "tableMappings" or
 * "ruleSets") holds one Subscription element; it holds a TableMapping element per exported
 * mapping (SourceColumn and ColumnMapping children) and a RuleSet element per exported rule set
 * (IncludePattern and ExcludePattern children).
 */
public class Exporter {

	static final String ROOT = "SubscriptionExport";
	static final String SUBSCRIPTION = "Subscription";
	static final String TABLE_MAPPING = "TableMapping";
	static final String SOURCE_COLUMN = "SourceColumn";
	static final String COLUMN_MAPPING = "ColumnMapping";
	static final String RULE_SET = "RuleSet";
	static final String INCLUDE_PATTERN = "IncludePattern";
	static final String EXCLUDE_PATTERN = "ExcludePattern";
	/** DataStage target table suffixes, by connection method 1 to 5. */
	private static final String[] DATASTAGE_SUFFIXES = { "TS_DIRECTCONNECT", "TS_FLATFILE", "TS_HDFS", "TS_CLOUDANT", "TS_WEB_HDFS" };
	/** More subscription properties: context key, attribute, type (s string, i int, b byte). */
	static final String[][] PROPERTIES = { { "PublisherDescription", "description", "s" }, { "PublisherLocation", "tcpHost", "s" },
			{ "PublisherPort", "firewallPort", "i" }, { "SubscriptionTransferableWork", "transferableWork", "b" },
			{ "SubscriptionPersistency", "persistency", "b" }, { "SubscriptionMirrorContinueOnError", "mirrorContinueOnError", "b" },
			{ "SubscriptionRefreshContinueOnError", "refreshContinueOnError", "b" },
			{ "RelatedSubscription", "relatedSubscriptions", "s" }, { "SubscriptionMinimizeNetworkLoad", "minimizeNetworkLoad", "b" } };

	private List<TableMapping> selectedTableMappings;
	private List<RuleSet> selectedRuleSets;

	/** Exports only these mappings (and no rule set). */
	public void setSelectedTableMappings(ArrayList<TableMapping> mappings) {
		selectedTableMappings = mappings;
	}

	/** Exports only these rule sets (and no table mapping). */
	public void setSelectedRuleSets(ArrayList<RuleSet> ruleSets) {
		selectedRuleSets = ruleSets;
	}

	/** The subscription as a memento; a failure to read it throws IllegalStateException. */
	public XMLMementoForFormatting exportSubscription(Subscription subscription) {
		try {
			return export(subscription);
		} catch (ApiException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	XMLMementoForFormatting export(Subscription subscription) throws ApiException {
		XMLMementoForFormatting root = XMLMementoForFormatting.createWriteRoot(ROOT);
		root.putString("content", selectedTableMappings != null ? "tableMappings" : selectedRuleSets != null ? "ruleSets" : "subscription");
		IMemento node = root.createChild(SUBSCRIPTION);
		writeSubscription(node, subscription);
		List<TableMapping> mappings = selectedTableMappings;
		if (mappings == null && selectedRuleSets == null) {
			mappings = elements(subscription.getTableMappingList(), TableMapping.class);
		}
		if (mappings != null) {
			String firstTarget = null;
			for (TableMapping mapping : mappings) {
				String target = writeTableMapping(node.createChild(TABLE_MAPPING), mapping);
				firstTarget = firstTarget == null ? target : firstTarget;
			}
			node.putInteger("dataStageConnectionMethod", dataStageMethod(firstTarget));
		}
		List<RuleSet> ruleSets = selectedRuleSets;
		if (ruleSets == null && selectedTableMappings == null && subscription.getSourceSubscription() != null) {
			ruleSets = new ArrayList<>();
			for (Rule rule : subscription.getSourceSubscription().getRules()) {
				ruleSets.add(new RuleSet(subscription, rule));
			}
		}
		if (ruleSets != null) {
			for (RuleSet ruleSet : ruleSets) {
				writeRuleSet(node.createChild(RULE_SET), ruleSet.getRule());
			}
		}
		return root;
	}

	private static <T> List<T> elements(ModelList list, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (ModelElement element : list.getElements()) {
			result.add(type.cast(element));
		}
		return result;
	}

	/** 1 direct connect, 2 flat file, 3 HDFS, 4 Cloudant, 5 WebHDFS by the DataStage target table's name, else 0. */
	static int dataStageMethod(String targetTable) {
		for (int i = 0; targetTable != null && i < DATASTAGE_SUFFIXES.length; i++) {
			if (targetTable.endsWith(DATASTAGE_SUFFIXES[i])) {
				return i + 1;
			}
		}
		return 0;
	}

	private void writeSubscription(IMemento node, Subscription subscription) throws ApiException {
		node.putString("name", subscription.getName());
		node.putString("sourceHandle", subscription.getString("sourceHandle"));
		node.putString("targetHandle", subscription.getString("targetHandle"));
		node.putString("sourceId", subscription.getString("sourceId"));
		DataStore source = subscription.getSourceDataStore();
		DataStore target = subscription.getTargetDataStore();
		com.datamirror.ea.api.publisher.Subscription sourceSide = subscription.getSourceSubscription();
		if (sourceSide != null) {
			Context context = sourceSide.getProperty();
			node.putString("pendingSourceId", context.getString("PublisherIDPending", ""));
			node.putString("location", context.getString("SubscriberLocation", ""));
			node.putInteger("port", context.getInt("SubscriberPort", 0));
			node.putString("osPlatformName", context.getString("SubscriberOS", ""));
			node.putString("dbPlatformName", context.getString("SubscriberDBPlatform", ""));
			node.putString("dbId", context.getString("DatabaseID", ""));
			node.putString("dbUsername", context.getString("DatabaseUser", ""));
			node.putString("dbPassword", Encryptor.encryptAndEncode(context.getString("DatabasePassword", "")));
			node.putString("commProtocol", context.getString("CommunicationProtocol", null));
			node.putInteger("mbcsState", context.getByte("SubscriptionMBCSState", (byte) 0));
			for (String[] property : PROPERTIES) {
				node.putString(property[1], context.getString(property[0], null));
			}
			node.putInteger("temporalTablesHandleType", sourceSide.getTemporalTablesHandlingType());
		} else if (target != null) {
			node.putString("location", target.getHostName());
			node.putInteger("port", target.getPort());
		}
		node.putInteger("sourceDbType", -1);
		node.putInteger("targetDbType", -1);
		if (source != null) {
			node.putInteger("sourceDbType", extendedDatabaseId(source.getPublisher()));
			node.putInteger("sourceObjectLevel", source.getObjectLevel());
			node.putString("sourceAgentSupportsTemporalTables", String.valueOf(source.getPublisher().isTemporalTablesSupported()));
			node.putString("sourceDbSupportsTemporalTables", String.valueOf("1".equals(source.getPublisher().getFeature(1, 34))));
		}
		if (target != null) {
			node.putInteger("targetDbType", extendedDatabaseId(target.getSubscriber()));
			node.putInteger("targetObjectLevel", target.getObjectLevel());
			node.putString("targetAgentSupportsTemporalTables", String.valueOf(target.getSubscriber().isTemporalTablesSupported()));
			node.putString("targetDbSupportsTemporalTables", String.valueOf("1".equals(target.getSubscriber().getFeature(1, 34))));
			if (subscription.getTargetPublication() != null
					&& ("1".equals(target.getSubscriber().getFeature(1, 38)) || "1".equals(target.getSubscriber().getFeature(1, 39)))) {
				node.putInteger("availabilityFlag", subscription.getTargetPublication().getAvailabilityPropertiesSupport());
			}
		}
	}

	private static int extendedDatabaseId(ReplicationRole role) throws ApiException {
		return DataTypeUtilities.getExtendedDatabaseId(role.getDBPlatformID(), role.getFeature(1, 10));
	}

	/** Returns the full name of the assigned target table, or null. */
	private String writeTableMapping(IMemento node, TableMapping mapping) throws ApiException {
		for (String key : new String[] { "sourceDatabase", "sourceUser", "sourceTable", "publishedDatabase", "publishedUser",
				"publishedTable" }) {
			node.putString(key, mapping.getProperties().getString(key));
		}
		SubscribedTable source = mapping.getSourceTable();
		if (source != null) {
			node.putInteger("replicationMethod", source.getReplicationMethod());
			if (source.getRowSelectionExpression() != null && !source.getRowSelectionExpression().isEmpty()) {
				node.putString("rowSelectionExpression", source.getRowSelectionExpression());
				node.putInteger("rowSelectionType", source.getRowSelectionType());
			}
			for (String name : source.getColumnNames()) {
				writeSourceColumn(node.createChild(SOURCE_COLUMN), source, name);
			}
		}
		PublishedTable published = mapping.getPublishedTable();
		if (published == null || !published.isAssigned()) {
			return null;
		}
		TableAssignment assignment = published.getTableAssignment();
		DBTable target = assignment.getDestinedTable();
		String path = target.getUpperPath() == null ? "" : target.getUpperPath().getFullName();
		node.putString("targetDatabase", DmUtilities.getDatabaseFromDelimited(path));
		node.putString("targetUser", DmUtilities.getUserFromDelimited(path));
		node.putString("targetTable", target.getName());
		node.putInteger("assignmentType", published.getAssignmentType());
		node.putInteger("indexMode", assignment.getIndexMode());
		node.putString("indexLibrary", assignment.getIndexLibrary());
		node.putString("indexName", assignment.getIndexName());
		node.putString("indexColumns", join(assignment.getIndexColumns()));
		List<String> keys = new ArrayList<>();
		SCKeyColumnProperty[] keyColumns = assignment.getSCKeyColumns();
		for (int i = 0; keyColumns != null && i < keyColumns.length; i++) {
			if (keyColumns[i].getSCKeyColumn() > 0) {
				keys.add(keyColumns[i].getName() + ":" + keyColumns[i].getSCKeyColumn());
			}
		}
		node.putString("keyColumns", join(keys.toArray(new String[0])));
		if (dataStageMethod(target.getFullName()) > 0 && assignment.getUserExit() != null) {
			node.putString("userExitParameters", assignment.getUserExit().getJavaParameters());
		}
		for (String column : assignment.getDestinedColumnNames()) {
			ColumnAssignment columnAssignment = assignment.getColumnAssignment(column);
			if (columnAssignment != null) {
				writeColumnMapping(node.createChild(COLUMN_MAPPING), column, columnAssignment);
			}
		}
		return target.getFullName();
	}

	private static String join(String[] values) {
		return values == null || values.length == 0 ? null : String.join(",", values);
	}

	private void writeSourceColumn(IMemento node, SubscribedTable table, String name) {
		node.putString("name", name);
		node.putBoolean("selected", table.isColumnSelected(name));
		node.putBoolean("critical", table.isColumnCritical(name));
		DBColumn column = table.getColumn(name);
		if (table.isDerivedColumn(name) && column instanceof DerivedColumn) {
			DerivedColumn derived = (DerivedColumn) column;
			node.putBoolean("derived", true);
			node.putString("derivedExpression", derived.getExpression());
			node.putString("description", derived.getDescription());
			node.putString("dataType", derived.getDataType());
			node.putInteger("length", derived.getLength());
			node.putInteger("scale", derived.getScale());
			node.putBoolean("nullable", derived.isNullable());
			node.putString("evaluationFrequency", derived.getEvalFrequency());
			node.putString("dateTimeFormat", derived.getDateTimeFormat());
			node.putString("dateTimeSeparator", String.valueOf(derived.getDTSeparator()));
		}
	}

	/** The value by type: 80 the source column, 69 the expression, 79 the constant, 42 the journal control field. */
	private void writeColumnMapping(IMemento node, String column, ColumnAssignment assignment) throws ApiException {
		byte type = assignment.getAssignmentType();
		node.putString("targetColumn", column);
		node.putInteger("assignmentType", type);
		if (type == 80 && assignment.getPublishedColumn() != null) {
			node.putString("sourceColumn", assignment.getPublishedColumn().getName());
		} else if (type == 69) {
			node.putString("expression", assignment.getDerivedExpression());
		} else if (type == 79) {
			node.putString("constant", assignment.getConstantValue());
		} else if (type == 42) {
			node.putString("journalControl", assignment.getJournalControl());
		}
	}

	private void writeRuleSet(IMemento node, Rule rule) {
		node.putString("name", rule.getRuleName());
		node.putString("ruleSchemaName", rule.getSchema());
		node.putBoolean("structureOnly", rule.isRuleStructureOnly());
		writePatterns(node, INCLUDE_PATTERN, rule.getIncludeTables());
		writePatterns(node, EXCLUDE_PATTERN, rule.getExcludeTables());
	}

	private static void writePatterns(IMemento node, String type, RulePattern[] patterns) {
		for (int i = 0; patterns != null && i < patterns.length; i++) {
			IMemento child = node.createChild(type);
			child.putString("pattern", patterns[i].getRulePattern());
			child.putInteger("match", patterns[i].getRulePatternMatch());
		}
	}
}
