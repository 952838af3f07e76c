// Stand-in: replaces the management client's importer, which reads an export file and creates or replaces the subscription it describes, with its table mappings and rule sets.
package com.datamirror.ts.client.messaging.ie;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.CustomHashtable;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.SCKeyColumnProperty;
import com.datamirror.ea.api.publisher.Catalog;
import com.datamirror.ea.api.publisher.DefaultRule;
import com.datamirror.ea.api.publisher.DefaultRulePattern;
import com.datamirror.ea.api.publisher.Publisher;
import com.datamirror.ea.api.publisher.Rule;
import com.datamirror.ea.api.publisher.RulePattern;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.subscriber.ColumnAssignment;
import com.datamirror.ea.api.subscriber.Publication;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ea.api.subscriber.TableAssignment;
import com.datamirror.ea.api.utilities.DataTypeUtilities;
import com.datamirror.ts.client.messaging.assign.IAssignProgress;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.messaging.common.IProgressIndicator;
import com.datamirror.ts.client.messaging.common.IUIReporter;
import com.datamirror.ts.client.messaging.common.XMLMementoForFormatting;
import com.datamirror.ts.client.model.DataStore;
import com.datamirror.ts.client.model.ModelChangeEvent;
import com.datamirror.ts.client.model.ModelRoot;
import com.datamirror.ts.client.model.TableMapping;
import com.datamirror.ts.client.resources.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.ui.IMemento;
import org.xml.sax.SAXException;

/**
 * Imports into the datastores that the Subscription element's sourceHandle and targetHandle name,
 * which the model must have connected. A new subscription is created with the element's
 * settings; an existing one keeps its source ID. Each table mapping of the file replaces the
 * mapping of the same source table; unless extra mappings are kept, the mappings (and, for a
 * whole subscription, the rule sets) that the file does not have are removed, each kind only when
 * the file holds that kind (its root's content attribute).
 */
public class Importer {

	/** DataStage target table names, by the target's DataStage assignment type 0 to 4. */
	private static final List<String> DATASTAGE_TABLES = Arrays.asList("TS_FLATFILE", "TS_DIRECTCONNECT", "TS_HDFS",
			"TS_CLOUDANT", "TS_WEB_HDFS");
	private static final int KAFKA_DATABASE_ID = 28;

	private final int importType;
	private final IAssignProgress assignProgress;
	private final IUIReporter reporter;
	private IProgressIndicator progressIndicator;
	private boolean keepExtraExistingMappings;

	/** importType is the kind of definition imported (2 a subscription); warnings go to the reporter when there is no progress indicator. */
	public Importer(int importType, IAssignProgress assignProgress, IUIReporter reporter) {
		this.importType = importType;
		this.assignProgress = assignProgress;
		this.reporter = reporter;
	}

	public void setProgressIndicator(IProgressIndicator indicator) {
		progressIndicator = indicator;
	}

	public void setKeepExtraExistingMappings(boolean keep) {
		keepExtraExistingMappings = keep;
	}

	/** Parses an export file. */
	public XMLMementoForFormatting readFromXML(File file) throws IEValidationException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return XMLMementoForFormatting.createReadRoot(reader);
		} catch (IOException | SAXException e) {
			throw new IEValidationException(MessageFormat.format(Messages.IE_IMPORT_FILE_UNREADABLE, file.getPath(), e.getMessage()));
		}
	}

	/** Imports on the broker's thread; then NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE with the subscription's name. */
	public void importSubscription(XMLMementoForFormatting root) {
		ModelRoot model = ModelRoot.getInstance();
		IMemento node = root.getChild(Exporter.SUBSCRIPTION);
		String content = root.getString("content") == null ? "subscription" : root.getString("content");
		model.getMessageBroker().post(() -> {
			String name = node == null ? null : node.getString("name");
			if (progressIndicator != null) {
				progressIndicator.taskStart();
			}
			try {
				if (node == null) {
					throw new ApiException(MessageFormat.format(Messages.IE_MISSING_ATTRIBUTE, Exporter.ROOT, Exporter.SUBSCRIPTION));
				}
				progress(MessageFormat.format(Messages.IE_IMPORTING, name));
				new Run(node, content).run();
				progress(MessageFormat.format(Messages.IE_IMPORTED, name));
				model.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE, name));
			} catch (ApiException | RuntimeException e) {
				if (progressIndicator != null) {
					progressIndicator.reportError(e.getMessage());
				}
				model.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE, name,
						String.valueOf(e.getMessage())));
			} finally {
				if (progressIndicator != null) {
					progressIndicator.taskEnd();
				}
			}
		});
	}

	private void progress(String message) {
		if (progressIndicator != null) {
			progressIndicator.reportProgress(message);
		}
	}

	private void warning(String message) {
		if (progressIndicator != null) {
			progressIndicator.reportWarning(message);
		} else if (reporter != null) {
			reporter.openWarning(Messages.JOB_EXPORT_SUBSCRIPTIONS, message);
		}
	}

	/** One import of one Subscription element. */
	private final class Run {

		private final IMemento node;
		private final boolean mappings;
		private final boolean ruleSets;
		private final boolean whole;
		private final String name;

		Run(IMemento node, String content) {
			this.node = node;
			this.name = node.getString("name");
			whole = content.equals("subscription");
			mappings = whole || content.equals("tableMappings");
			ruleSets = whole || content.equals("ruleSets");
		}

		void run() throws ApiException {
			DataStore source = dataStore(node.getString("sourceHandle"));
			DataStore target = dataStore(node.getString("targetHandle"));
			if (source != null) {
				importSource(source, target);
			} else if (target != null) {
				importUnknownSource(target);
			} else {
				throw new ApiException(MessageFormat.format(Messages.IE_MISSING_ATTRIBUTE, Exporter.SUBSCRIPTION, "sourceHandle"));
			}
		}

		private DataStore dataStore(String handle) throws ApiException {
			if (handle == null || handle.isEmpty()) {
				return null;
			}
			ModelRoot model = ModelRoot.getInstance();
			DataStore dataStore = (DataStore) model.getDataStoreList().find(model.getAccessServer(), "dataStoreHandle", handle);
			if (dataStore == null || !dataStore.isConnected()) {
				throw new ApiException(MessageFormat.format(Messages.IE_DATASTORE_NOT_CONNECTED, handle));
			}
			return dataStore;
		}

		private void importSource(DataStore source, DataStore target) throws ApiException {
			Publisher publisher = source.getPublisher();
			if (publisher == null) {
				throw new ApiException(MessageFormat.format(Messages.IE_DATASTORE_NOT_CONNECTED, source.getName()));
			}
			publisher.refresh();
			if (mappings) {
				for (IMemento mapping : node.getChildren(Exporter.TABLE_MAPPING)) {
					sourceTable(publisher, mapping);
					checkTargetTable(target, mapping);
				}
			}
			com.datamirror.ea.api.publisher.Subscription subscription = null;
			for (String existing : publisher.getSubscriptionNames()) {
				if (existing.equalsIgnoreCase(name)) {
					subscription = publisher.getSubscription(existing);
				}
			}
			if (subscription == null) {
				DefaultContext context = new DefaultContext();
				context.setString("PublisherID", node.getString("sourceId"));
				String pending = node.getString("pendingSourceId");
				context.setString("PublisherIDPending", pending == null || pending.isEmpty() ? node.getString("sourceId") : pending);
				context.setString("PublisherDescriptionPending", text("description"));
				context.setString("SubscriberLocation", text("location"));
				context.setInt("SubscriberPort", number("port", 0));
				context.setString("SubscriberOS", text("osPlatformName"));
				context.setString("SubscriberDBPlatform", text("dbPlatformName"));
				context.setString("DatabaseID", text("dbId"));
				context.setString("DatabaseUser", text("dbUsername"));
				context.setString("DatabasePassword", target != null ? target.getDatabaseOwnerPassword() : text("dbPassword"));
				context.setByte("SubscriptionMBCSState", (byte) number("mbcsState", 0));
				setSettings(context);
				subscription = publisher.addSubscription(name, context);
				if (node.getInteger("temporalTablesHandleType") != null) {
					subscription.setTemporalTablesHandlingType((byte) number("temporalTablesHandleType", 0));
				}
			} else if (whole) {
				Context context = subscription.getProperty();
				context.setString("PublisherDescriptionPending", text("description"));
				setSettings(context);
				subscription.setProperty(context);
			}
			String queue = node.getString("publisherTargetQueue");
			if (queue != null) {
				CustomHashtable properties = subscription.getClassicEventPublisherProperties();
				subscription.setClassicPublisherProperties((byte) 0, (byte) 0, (Integer) properties.get("MaxMessageSize"), queue,
						(String) properties.get("Topic"));
			}
			Publication publication = null;
			if (mappings) {
				publication = publication(target, subscription.getProperty().getString("PublisherID", name));
				importSourceTables(publisher, subscription, publication);
			}
			if (ruleSets) {
				importRuleSets(subscription);
			}
			subscription.describe((byte) 1);
			// A classic event publisher publishes to itself and keeps no target side.
			if (mappings && target != null && target != source) {
				publication = publication(target, subscription.getProperty().getString("PublisherID", name));
				if (publication == null) {
					throw new ApiException(MessageFormat.format(Messages.IE_SUBSCRIPTION_NOT_FOUND, name, target.getName()));
				}
				for (IMemento mapping : node.getChildren(Exporter.TABLE_MAPPING)) {
					PublishedTable table = publishedTable(publication, mapping.getString("sourceDatabase"),
							mapping.getString("sourceUser"), mapping.getString("sourceTable"));
					if (table == null) {
						throw new ApiException(MessageFormat.format(Messages.IE_PUBLISHED_TABLE_NOT_FOUND,
								mapping.getString("sourceUser") + "." + mapping.getString("sourceTable"), target.getName()));
					}
					assign(table, mapping, target, subscription.getSubscribedTable(table.getPath(), table.getName()));
				}
			}
		}

		/** The settings that the file keeps for a subscription besides its identity and target. */
		private void setSettings(Context context) {
			String protocol = text("commProtocol");
			if (!protocol.isEmpty()) {
				context.setString("CommunicationProtocol", protocol);
			}
			for (String[] property : Exporter.PROPERTIES) {
				String value = node.getString(property[1]);
				if (value == null) {
					continue;
				}
				if (property[2].equals("s")) {
					context.setString(property[0], value);
				} else if (property[2].equals("i")) {
					context.setInt(property[0], Integer.parseInt(value));
				} else {
					context.setByte(property[0], Byte.parseByte(value));
				}
			}
		}

		private String text(String key) {
			String value = node.getString(key);
			return value == null ? "" : value;
		}

		private int number(String key, int defaultValue) {
			Integer value = node.getInteger(key);
			return value == null ? defaultValue : value;
		}

		/** The target side of the subscription with this source ID, or null. */
		private Publication publication(DataStore target, String sourceId) throws ApiException {
			if (target == null || target.getSubscriber() == null) {
				return null;
			}
			target.getSubscriber().refresh();
			return target.getSubscriber().getPublication(sourceId);
		}

		/** Replaces the subscribed table of each mapping of the file; removes the others unless kept. */
		private void importSourceTables(Publisher publisher, com.datamirror.ea.api.publisher.Subscription subscription,
				Publication publication) throws ApiException {
			Set<String> imported = new HashSet<>();
			Catalog catalog = publisher.getCatalog();
			for (IMemento mapping : node.getChildren(Exporter.TABLE_MAPPING)) {
				DBTable table = sourceTable(publisher, mapping);
				DBPath dbPath = table.getUpperPath();
				String name = table.getName();
				progress(MessageFormat.format(Messages.IE_IMPORTING_MAPPING, table.getFullName()));
				SubscribedTable existing = subscription.getSubscribedTable(dbPath, name);
				if (existing != null) {
					removeTable(subscription, publication, existing);
				}
				if (!catalog.isTablePublishable(table)) {
					catalog.addTable(table);
				}
				subscription.addTable(catalog.getPublishableTable(dbPath.getFullName(), name));
				setSourceTable(subscription.getSubscribedTable(dbPath, name), mapping);
				imported.add(key(dbPath, name));
			}
			if (!keepExtraExistingMappings) {
				for (DBPath path : subscription.getSubscribedTableDBPaths()) {
					for (SubscribedTable table : subscription.getSubscribedTables(path)) {
						if (!imported.contains(key(path, table.getName()))) {
							removeTable(subscription, publication, table);
						}
					}
				}
			}
		}

		/** The source table of the mapping in the source database. */
		private DBTable sourceTable(Publisher publisher, IMemento mapping) throws ApiException {
			String path = DmUtilities.constructDelimitedDatabase(mapping.getString("sourceDatabase"), mapping.getString("sourceUser"));
			String name = mapping.getString("sourceTable");
			DBPath dbPath = publisher.getDBPath(path, true);
			try {
				return publisher.getTable(dbPath, name);
			} catch (ApiException | RuntimeException e) {
				throw new ApiException(MessageFormat.format(Messages.IE_SOURCE_TABLE_NOT_FOUND, path + "." + name, publisher.getName()));
			}
		}

		/** A mapping to a table of the target database needs that table. */
		private void checkTargetTable(DataStore target, IMemento mapping) throws ApiException {
			String name = mapping.getString("targetTable");
			if (target == null || name == null || name.isEmpty() || (DATASTAGE_TABLES.contains(name) && isDataStage(target))
					|| isKafka(target)) {
				return;
			}
			String path = DmUtilities.constructDelimitedDatabase(mapping.getString("targetDatabase"), mapping.getString("targetUser"));
			try {
				target.getSubscriber().getTable(target.getSubscriber().getDBPath(path, true), name);
			} catch (ApiException | RuntimeException e) {
				throw new ApiException(MessageFormat.format(Messages.IE_TARGET_TABLE_NOT_FOUND, path + "." + name, target.getName()));
			}
		}

		private String key(DBPath path, String table) {
			return (path.getFullName() + "." + table).toUpperCase(Locale.ROOT);
		}

		/** Ends the table's assignment on the target, then takes it out of the subscription. */
		private void removeTable(com.datamirror.ea.api.publisher.Subscription subscription, Publication publication,
				SubscribedTable table) throws ApiException {
			if (publication != null) {
				PublishedTable published = publication.getPublishedTable(table.getUpperPath(), table.getName());
				if (published != null && published.isAssigned()) {
					published.deassign();
				}
			}
			subscription.removeTable(table);
		}

		/** Method, column selection, derived columns and row selection; the table is flagged for refresh. */
		private void setSourceTable(SubscribedTable table, IMemento mapping) throws ApiException {
			Integer method = mapping.getInteger("replicationMethod");
			if (method != null) {
				table.setReplicationMethod(method.byteValue(), null, (byte) 0);
			}
			for (IMemento column : mapping.getChildren(Exporter.SOURCE_COLUMN)) {
				String columnName = column.getString("name");
				if (Boolean.TRUE.equals(column.getBoolean("derived"))) {
					table.addDerivedColumn(derivedColumn(column, table.getColumnNames().length + 1));
				} else if (table.getColumn(columnName) == null) {
					warning(MessageFormat.format(Messages.IE_COLUMN_NOT_FOUND, columnName, table.getFullName()));
				} else {
					boolean selected = !Boolean.FALSE.equals(column.getBoolean("selected"));
					boolean critical = Boolean.TRUE.equals(column.getBoolean("critical"));
					if (selected != table.isColumnSelected(columnName) || critical != table.isColumnCritical(columnName)) {
						table.setColumnSelected(columnName, selected, critical);
					}
				}
			}
			String expression = mapping.getString("rowSelectionExpression");
			if (expression != null && !expression.isEmpty()) {
				Integer type = mapping.getInteger("rowSelectionType");
				table.setRowSelection(expression, type == null ? 0 : type.byteValue());
			}
			table.setReplicationStatus((byte) 1, false);
		}

		private Context derivedColumn(IMemento column, int orderNumber) {
			Context context = new DefaultContext();
			Integer length = column.getInteger("length");
			Integer scale = column.getInteger("scale");
			String separator = column.getString("dateTimeSeparator");
			context.setInt("Derived ID", 0);
			context.setInt("Order Number", orderNumber);
			context.setString("Name", column.getString("name"));
			context.setString("Description", column.getString("description") == null ? "" : column.getString("description"));
			context.setString("Data type", column.getString("dataType"));
			context.setInt("Length", length == null ? 0 : length);
			context.setInt("Precision", length == null ? 0 : length);
			context.setInt("Scale", scale == null ? 0 : scale);
			context.setByte("Nullable", Boolean.TRUE.equals(column.getBoolean("nullable")) ? (byte) 1 : (byte) 0);
			context.setString("Date/Time Format", column.getString("dateTimeFormat") == null ? "" : column.getString("dateTimeFormat"));
			context.setChar("Date/Time Separator", separator == null || separator.isEmpty() ? ' ' : separator.charAt(0));
			context.setString("Evaluation Frequency",
					column.getString("evaluationFrequency") == null ? "" : column.getString("evaluationFrequency"));
			context.setString("Expression", column.getString("derivedExpression"));
			context.setString("Based-on Column", "");
			return context;
		}

		/** Adds or replaces the rule sets of the file; removes the others unless kept. */
		private void importRuleSets(com.datamirror.ea.api.publisher.Subscription subscription) throws ApiException {
			Set<String> imported = new HashSet<>();
			for (IMemento ruleSet : node.getChildren(Exporter.RULE_SET)) {
				String ruleName = ruleSet.getString("name");
				progress(MessageFormat.format(Messages.IE_IMPORTING_RULE_SET, ruleName));
				for (Rule rule : subscription.getRules()) {
					if (rule.getRuleName().equals(ruleName)) {
						subscription.deleteRule(ruleName);
					}
				}
				subscription.addRule(new DefaultRule(ruleName, ruleSet.getString("ruleSchemaName"),
						patterns(ruleSet, Exporter.INCLUDE_PATTERN), patterns(ruleSet, Exporter.EXCLUDE_PATTERN),
						Boolean.TRUE.equals(ruleSet.getBoolean("structureOnly"))));
				imported.add(ruleName);
			}
			if (!keepExtraExistingMappings) {
				for (Rule rule : subscription.getRules()) {
					if (!imported.contains(rule.getRuleName())) {
						subscription.deleteRule(rule.getRuleName());
					}
				}
			}
		}

		private RulePattern[] patterns(IMemento ruleSet, String type) {
			List<RulePattern> patterns = new ArrayList<>();
			for (IMemento pattern : ruleSet.getChildren(type)) {
				Integer match = pattern.getInteger("match");
				patterns.add(new DefaultRulePattern(pattern.getString("pattern"), match == null ? 0 : match));
			}
			return patterns.toArray(new RulePattern[0]);
		}

		/** A subscription whose source is unknown: its published tables are assigned again. */
		private void importUnknownSource(DataStore target) throws ApiException {
			Publication publication = publication(target, name);
			if (publication == null) {
				publication = publication(target, node.getString("sourceId"));
			}
			if (publication == null) {
				throw new ApiException(MessageFormat.format(Messages.IE_SUBSCRIPTION_NOT_FOUND, name, target.getName()));
			}
			if (!mappings) {
				return;
			}
			for (IMemento mapping : node.getChildren(Exporter.TABLE_MAPPING)) {
				checkTargetTable(target, mapping);
			}
			Set<PublishedTable> imported = new HashSet<>();
			for (IMemento mapping : node.getChildren(Exporter.TABLE_MAPPING)) {
				String user = mapping.getString("publishedUser");
				String table = mapping.getString("publishedTable");
				PublishedTable published = publishedTable(publication, mapping.getString("publishedDatabase"), user, table);
				if (published == null) {
					throw new ApiException(MessageFormat.format(Messages.IE_PUBLISHED_TABLE_NOT_FOUND, user + "." + table, target.getName()));
				}
				progress(MessageFormat.format(Messages.IE_IMPORTING_MAPPING, user + "." + table));
				if (published.isAssigned()) {
					published.deassign();
				}
				assign(published, mapping, target, null);
				imported.add(published);
			}
			if (!keepExtraExistingMappings) {
				for (DBPath path : publication.getDBPaths()) {
					for (PublishedTable published : publication.getPublishedTables(path)) {
						if (!imported.contains(published) && published.isAssigned()) {
							published.deassign();
						}
					}
				}
			}
		}

		/** The published table of this source (or published) schema and table, or null. */
		private PublishedTable publishedTable(Publication publication, String database, String user, String table)
				throws ApiException {
			String path = DmUtilities.constructDelimitedDatabase(database, user);
			for (DBPath dbPath : publication.getDBPaths()) {
				if (dbPath.getFullName().equalsIgnoreCase(path) || dbPath.getName().equalsIgnoreCase(user)) {
					PublishedTable published = publication.getPublishedTable(dbPath, table);
					if (published != null) {
						return published;
					}
				}
			}
			return null;
		}

		/** Assigns the published table as the mapping says, with its index and column mappings. */
		private void assign(PublishedTable table, IMemento mapping, DataStore target, SubscribedTable source)
				throws ApiException {
			String targetTable = mapping.getString("targetTable");
			if (targetTable == null || targetTable.isEmpty()) {
				return;
			}
			String schema = mapping.getString("targetUser");
			String database = mapping.getString("targetDatabase");
			int type = number(mapping, "assignmentType", 2);
			int indexMode = number(mapping, "indexMode", 0);
			int dataStageType = DATASTAGE_TABLES.indexOf(targetTable);
			if (dataStageType >= 0 && isDataStage(target)) {
				table.assign((byte) dataStageType, mapping.getString("userExitParameters"));
			} else if (isKafka(target)) {
				table.assign();
			} else if (type == 4 || type == 5 || type == 6) {
				table.assign(targetTable, schema, database, null, (byte) type, (byte) 0, keyColumns(mapping.getString("keyColumns")));
			} else {
				table.assign(targetTable, schema, database, null, "", "", (byte) type);
			}
			TableAssignment assignment = table.getTableAssignment();
			if (indexMode > 0) {
				String columns = mapping.getString("indexColumns");
				assignment.setAssignedTableIndex((byte) indexMode, mapping.getString("indexLibrary"), mapping.getString("indexName"),
						columns == null ? null : new ArrayList<>(Arrays.asList(columns.split(","))));
			}
			for (IMemento column : mapping.getChildren(Exporter.COLUMN_MAPPING)) {
				mapColumn(assignment, column);
			}
			if (assignProgress != null) {
				assignProgress.assignmentCompleted(new TableMapping(null, source), true);
			}
		}

		private int number(IMemento memento, String key, int defaultValue) {
			Integer value = memento.getInteger(key);
			return value == null ? defaultValue : value;
		}

		private boolean isKafka(DataStore target) throws ApiException {
			return DataTypeUtilities.getExtendedDatabaseId(target.getSubscriber().getDBPlatformID(),
					target.getSubscriber().getFeature(1, 10)) == KAFKA_DATABASE_ID;
		}

		private boolean isDataStage(DataStore target) throws ApiException {
			try {
				return Integer.parseInt(target.getSubscriber().getFeature(3, 18)) >= 2;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		/** "NAME:position,..." as key column properties. */
		private SCKeyColumnProperty[] keyColumns(String text) {
			List<SCKeyColumnProperty> keys = new ArrayList<>();
			if (text != null) {
				for (String key : text.split(",")) {
					String[] parts = key.split(":");
					keys.add(new SCKeyColumnProperty(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : keys.size() + 1));
				}
			}
			return keys.toArray(new SCKeyColumnProperty[0]);
		}

		/** Maps the target column as the file says; a column the target table no longer has is a warning. */
		private void mapColumn(TableAssignment assignment, IMemento column) throws ApiException {
			String name = column.getString("targetColumn");
			ColumnAssignment columnAssignment = assignment.getColumnAssignment(name);
			if (columnAssignment == null) {
				warning(MessageFormat.format(Messages.IE_COLUMN_NOT_FOUND, name, assignment.getDestinedTable().getFullName()));
				return;
			}
			byte type = (byte) number(column, "assignmentType", 80);
			if (type == 80) {
				columnAssignment.mapTo(type, column.getString("sourceColumn"));
			} else if (type == 69) {
				columnAssignment.mapTo(type, column.getString("expression"), (byte) 1);
			} else if (type == 79) {
				columnAssignment.mapTo(type, column.getString("constant"), (byte) 1);
			} else if (type == 42) {
				columnAssignment.mapTo(type, column.getString("journalControl"), (byte) 1);
			} else if (type != 82) {
				columnAssignment.mapTo(type);
			}
		}
	}
}
