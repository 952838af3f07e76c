/*
 * Answers the help command. A topic the parser recognises as a command gets that command's own
 * help. Any other request is answered from a fixed catalogue of command names, grouped by category
 * and tagged with a version string. The catalogue is either listed whole, filtered to one version
 * keyword, or searched by substring, and entries tied to a prerelease feature are hidden unless
 * the session is internal or the feature is enabled. The full and version listings render through
 * the nested two-column list, which reads the exact row order that execute writes: intro rows
 * ending in an empty row, then for each category a heading, its actions and an empty row before
 * the next heading.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.TsFeatureSet;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringList;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;

public class ActionHelp extends Action {

	public ActionHelp(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_HELP_DESCRIPTION);
		// Help needs only the parser and the in-memory catalogue, so this action turns off the
		// requireAccessServer flag it inherits from Action.
		requireAccessServer = false;
		
		// Each addExample pairs a description message with the command lines it illustrates.
		addExample(Messages.ACTION_HELP_SAMPLE_1,
				new String[] {
						"help;"
				});
		addExample(Messages.ACTION_HELP_SAMPLE_2,
				new String[] {
						"help \"show datastore\";"
				});
		addExample(Messages.ACTION_HELP_SAMPLE_3,
				new String[] {
						"help \"column\";"
				});
		// These topics are the version keywords recognised further down, so each of these examples
		// lists only the catalogue entries tagged with exactly that version.
		addExample(Messages.ACTION_HELP_SAMPLE_4,
				new String[] {
						"help \"11.3.3.3\";",
						"help \"11.3.3.2\";",
						"help \"11.3.3\";",
						"help \"11.3\";",
						"help \"10.2.1\";",
						"help \"10.2\";"
				});		
	}

	/**
	 * Always finishes with returnSuccess(1000, null), even when no help is found. The outcome is
	 * carried in the command's result instead: per-command help, a wrapped not-available message,
	 * or a catalogue listing.
	 */
	public int execute() {
		Command command = getCommand();
		boolean internalCommands = false;
		// Internal debug mode does two things below: it skips every prerelease-feature check, and
		// it appends the internal-only category to the catalogue.
		if (getParser().getDebug().isInternal()) {
			internalCommands = true;
		}

		String topic = null;
		// A missing or invalid topic parameter is swallowed, which leaves topic null and produces
		// the full listing.
		try {
			topic = command.getStringParameter("topic");
		} catch (ParameterValidationException pe) {
		}

		if (topic != null) {
			// try first to find the help using the usual help mechanism.
			Action action = getParser().getAction(topic, command);
			// When the parser resolves the text to an action, that action's help is returned and
			// the catalogue is never built. Otherwise control falls through to the catalogue
			// search.
			if (action != null) {
				boolean showHelp = true;
				// If feature dependent, jump out...unless internal.
				if (!internalCommands && action.isFeatureDependent()) {
					String feature = action.getFeatureDependency();
					// A disabled feature still ends in success, but the result is the wrapped
					// not-available message naming the topic rather than the command's help.
					if (!TsFeatureSet.isPrereleaseFeatureEnabled(feature)) {
						showHelp = false;
						command
								.setResult(Utilities
										.getWrappedText(MessageFormat
												.format(
														Messages.HELP_NOT_AVAILABLE_FOR_FEATURE,
														new Object[] { topic })));
					}
				}
				if (showHelp) {
					// The topic is recorded on the command alongside the help text only on this
					// path. Catalogue listings leave it unset.
					command.setTopic(topic);
					command.setResult(action.getHelp());
				}
				return command.returnSuccess(1000, null);
			}
		}

		// The empty-topic check runs only after getAction has had a chance at the text. An empty
		// topic then behaves like no topic and gives the full listing.
		if (topic != null && topic.length() == 0) {
			topic = null;
		}

		// The catalogue is rebuilt on every call. The constructor arguments are category, version,
		// optional feature and then action. List order is display order. Entries of one category
		// must stay contiguous, because the loop prints a heading each time the category changes;
		// a split category would get two headings.
		ArrayList<Topic> topics = new ArrayList<Topic>();
		String CATEGORY_ENVIRONMENT = Messages.ACTION_CATEGORY_ENVIRONMENT;
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "chcclp session set to cdc"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2.1", "clear context"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "exit"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "help"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "print"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "quit"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "save session"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "set debug"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.3.3", "set property"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "set variable"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "set verbose"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "show context"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "show session"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "show variables"));
		topics.add(new Topic(CATEGORY_ENVIRONMENT, "10.2", "show version"));
			
		String CATEGORY_ACCESS_SERVER = Messages.ACTION_CATEGORY_ACCESS_SERVER;
		topics.add(new Topic(CATEGORY_ACCESS_SERVER, "10.2", "connect server"));
		topics.add(new Topic(CATEGORY_ACCESS_SERVER, "10.2", "disconnect server"));
		topics.add(new Topic(CATEGORY_ACCESS_SERVER, "10.2", "modify server"));
		topics.add(new Topic(CATEGORY_ACCESS_SERVER, "10.2", "show server"));
		topics.add(new Topic(CATEGORY_ACCESS_SERVER, "11.3.3.3", "export audit log"));		
		
		String CATEGORY_DATASTORES = Messages.ACTION_CATEGORY_DATASTORES;
		topics.add(new Topic(CATEGORY_DATASTORES, "11.3", "add system parameter"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "connect datastore"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2.1", "define external target datastore"));
		topics.add(new Topic(CATEGORY_DATASTORES, "11.3", "delete system parameter"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "disconnect datastore"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "list database tables"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "list database schemas"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "list databases"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "list datastores"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "list datatypes"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "list encodings"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "list journal control fields"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2.1", "list system parameters"));
		topics.add(new Topic(CATEGORY_DATASTORES, "11.3", "modify system parameter"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "select datastore"));
		topics.add(new Topic(CATEGORY_DATASTORES, "10.2", "show datastore"));
		
		String CATEGORY_TABLES = Messages.ACTION_CATEGORY_TABLES;
		topics.add(new Topic(CATEGORY_TABLES, "10.2", "add replication table"));
		topics.add(new Topic(CATEGORY_TABLES, "10.2", "list index columns"));
		topics.add(new Topic(CATEGORY_TABLES, "10.2", "list replication tables"));
		topics.add(new Topic(CATEGORY_TABLES, "10.2", "list table columns"));
		topics.add(new Topic(CATEGORY_TABLES, "10.2", "list table indexes"));
		topics.add(new Topic(CATEGORY_TABLES, "10.2", "readd replication table"));
		topics.add(new Topic(CATEGORY_TABLES, "10.2", "remove replication table"));
		
		String CATEGORY_SUBSCRIPTIONS = Messages.ACTION_CATEGORY_SUBSCRIPTIONS;
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "add subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "delete subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "describe subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3", "export datastage job definition"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "export subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "import subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "list subscriptions"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3", "list subscription lock history"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "lock subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "modify latency thresholds"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "modify subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "modify subscription datastage properties"));
		
		// The four-argument form names a prerelease feature. These rows match version and
		// substring filters like any other, but their action text is printed only when the session
		// is internal or TsFeatureSet reports the feature enabled.
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3", "com.ibm.replication.cloudant_hadoop", "modify subscription cloudant properties"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3.2", "com.ibm.replication.kafkasource", "modify subscription confluent properties"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4", "com.ibm.replication.kafkatarget", "modify subscription kafka properties"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3", "com.ibm.replication.cloudant_hadoop", "modify subscription hadoop properties"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3", "com.ibm.replication.classic_publishing", "modify subscription publishing properties"));
		
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "modify subscription user exit"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "promote subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "select subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "show latency thresholds"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "show subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "show subscription datastage properties"));
		
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3", "com.ibm.replication.cloudant_hadoop", "show subscription cloudant properties"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3.2", "com.ibm.replication.kafkasource", "show subscription confluent properties"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4", "com.ibm.replication.kafkatarget", "show subscription kafka properties"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3", "com.ibm.replication.cloudant_hadoop", "show subscription hadoop properties"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3", "com.ibm.replication.classic_publishing", "show subscription publishing properties"));
		
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "show subscription user exit"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "10.2", "unlock subscription"));
		topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.3.3.2", "update subscription target"));
		
		String CATEGORY_TABLE_MAPPINGS = Messages.ACTION_CATEGORY_TABLE_MAPPINGS_OR_RULE_SETS;
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "add rule set"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "add table mapping"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "delete rule set"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "delete table mapping"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "export rule set"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "export table mapping"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "11.3", "filter table member"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "flag refresh"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "list refresh order"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "list rule set tables"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "list rule sets"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "list table mappings"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "11.3", "list table members"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "mark capture point"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "modify refresh order"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "modify rule set"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "modify table mapping"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "park table mapping"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "promote rule set"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "promote table mapping"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "reassign table mapping"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "select rule set"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "select table mapping"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2.1", "show rule set"));
		topics.add(new Topic(CATEGORY_TABLE_MAPPINGS, "10.2", "show table mapping"));
		
		String CATEGORY_MAPPING_DETAILS = Messages.ACTION_CATEGORY_MAPPING_DETAILS;
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "add data translation"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "add derived column"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2.1", "clear user exit"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "delete data translation"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "delete derived column"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "filter source column"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "list column encodings"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "list column mappings"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "list source columns"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "map column"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "modify column encoding"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "modify data translation"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "modify derived column"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2.1", "modify operations"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2.1", "modify user exit cdll"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2.1", "modify user exit function"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2.1", "modify user exit javaclass"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2.1", "modify user exit storedproc"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "show data translation"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "show derived column"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2.1", "show operations"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2.1", "show user exit"));
		topics.add(new Topic(CATEGORY_MAPPING_DETAILS, "10.2", "unmap column"));
		
		String CATEGORY_NOTIFICATIONS = Messages.ACTION_CATEGORY_NOTIFICATIONS;
		topics.add(new Topic(CATEGORY_NOTIFICATIONS, "11.3", "list datastore notification categories"));
		topics.add(new Topic(CATEGORY_NOTIFICATIONS, "11.3", "list datastore notification filters"));
		topics.add(new Topic(CATEGORY_NOTIFICATIONS, "11.3", "list datastore notification settings"));
		topics.add(new Topic(CATEGORY_NOTIFICATIONS, "11.3", "list subscription notification categories"));
		topics.add(new Topic(CATEGORY_NOTIFICATIONS, "11.3", "list subscription notification settings"));
		topics.add(new Topic(CATEGORY_NOTIFICATIONS, "11.3", "modify datastore notification filters"));
		topics.add(new Topic(CATEGORY_NOTIFICATIONS, "11.3", "modify datastore notification settings"));
		topics.add(new Topic(CATEGORY_NOTIFICATIONS, "11.3", "modify subscription notification settings"));
		
		String CATEGORY_REPLICATION = Messages.ACTION_CATEGORY_REPLICATION;
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "clear datastore events"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "clear subscription events"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "end replication"));
		topics.add(new Topic(CATEGORY_REPLICATION, "11.3", "export subscription performance snapshot"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "list datastore events"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "list subscription events"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2.1", "list subscription performance metrics"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2.1", "list table performance metrics"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "monitor replication"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "monitor subscription activity"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "monitor subscription busy tables"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "monitor subscription latency"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2.1", "monitor subscription performance"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "monitor subscription refresh"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2.1", "monitor table performance"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "show datastore event details"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "show subscription event details"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "start mirroring"));
		topics.add(new Topic(CATEGORY_REPLICATION, "10.2", "start refresh"));
		
		String CATEGORY_ACCESS = Messages.ACTION_CATEGORY_ACCESS_MANAGER;
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "add access connection"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "add access datastore"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "add access user"));
		topics.add(new Topic(CATEGORY_ACCESS, "11.4.0.0", "add ldap access manager"));		
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "change login password"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "close access user connections"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "delete access connection"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "delete access datastore"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "delete access user"));
		topics.add(new Topic(CATEGORY_ACCESS, "11.3.3", "list access connections"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "list access datastores"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "list access users"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "modify access connection"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "modify access datastore"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "modify access user"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "show access connection"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "show access datastore"));
		topics.add(new Topic(CATEGORY_ACCESS, "10.2.1", "show access user"));
		
		String CATEGORY_SUPPORT = Messages.ACTION_CATEGORY_SUPPORT;
		topics.add(new Topic(CATEGORY_SUPPORT, "10.2", "run support assistant"));
		
		// The internal category is appended last, so it renders as the final block. Rows tagged
		// "INTERNAL" carry no version keyword, so only the full listing or a substring search can
		// show them.
		if (internalCommands) {
			// These commands are listed only for internal users.
			String CATEGORY_INTERNAL = Messages.ACTION_CATEGORY_INTERNAL;
			topics.add(new Topic(CATEGORY_INTERNAL, "INTERNAL", "add source table"));
			topics.add(new Topic(CATEGORY_INTERNAL, "11.3.3", "chcclp session set to q replication"));

			topics.add(new Topic(CATEGORY_INTERNAL, "10.2", "debug access connections"));
			topics.add(new Topic(CATEGORY_INTERNAL, "10.2", "execute"));
			topics.add(new Topic(CATEGORY_INTERNAL, "INTERNAL", "list datastore apply strategies"));
			topics.add(new Topic(CATEGORY_INTERNAL, "10.2", "list datatype map"));
			topics.add(new Topic(CATEGORY_INTERNAL, "10.2", "list feature discovery"));
			topics.add(new Topic(CATEGORY_INTERNAL, "INTERNAL", "list prerelease features"));
			topics.add(new Topic(CATEGORY_INTERNAL, "10.2", "list trace query"));
			topics.add(new Topic(CATEGORY_INTERNAL, "11.3", "list published columns"));
			
			topics.add(new Topic(CATEGORY_INTERNAL, "INTERNAL", "modify subscription apply strategy"));
			topics.add(new Topic(CATEGORY_INTERNAL, "INTERNAL", "modify availability properties"));
			topics.add(new Topic(CATEGORY_INTERNAL, "10.2", "show datatype compatibility"));
			topics.add(new Topic(CATEGORY_INTERNAL, "10.2", "show environment"));
			topics.add(new Topic(CATEGORY_INTERNAL, "INTERNAL", "show subscription apply strategy"));
			topics.add(new Topic(CATEGORY_INTERNAL, "10.2", "shutdown access server"));
		}
		
		// Additional versions or features that can be viewed from the help command
		String since = null;
		// A topic equal to one of these keywords is moved into since and topic is cleared. That
		// selects the version filter and also the two-column layout chosen below. The keyword test
		// is case-sensitive, although the later per-row comparison uses equalsIgnoreCase.
		if (topic != null){
			if (topic.equals("10.2")
				|| topic.equals("10.2.1")
				|| topic.equals("11.3")
				|| topic.equals("11.3.3")
				|| topic.equals("11.3.3.2")
				|| topic.equals("11.3.3.3")
				|| topic.equals("11.4")
				|| topic.equals("11.4.0.0")
				|| topic.equals("EP")
			) {
				since = topic;
				topic = null;
			}
		}

		boolean matched = false;
		String category = null;

		ResultStringList result;
		// A null topic covers both the full listing and a version listing, and both get the
		// two-column list. A search topic gets the plain list: one entry per line, with a
		// separator under each heading added in the loop.
		if (topic == null) {
			result = new ResultStringDualList();
		} else {
			result = new ResultStringList();
		}
		String separator = "----------------------------------------------------------------------------";
		// The separator is clipped when the terminal is narrower than its 76 dashes. With
		// TERMINAL_CHARACTERS of 60, it becomes 60 dashes.
		if (Utilities.TERMINAL_CHARACTERS < separator.length()) {
			separator = separator
					.substring(0, Utilities.TERMINAL_CHARACTERS);
		}

		// The empty row after the intro line is what ends intro mode in
		// ResultStringDualList.toString. Without it, every later row would be printed as plain
		// intro text.
		result.addString(Messages.ACTION_HELP_MORE_HELP_ON_COMMAND);
		result.addString("");

		for (Topic t : topics) {
			// There are three modes. With no topic, everything is listed. With a version keyword,
			// only entries whose sinceVersion equals it exactly are listed, so "10.2" leaves out
			// the "10.2.1" entries. Any other topic lists entries whose lowercased category or
			// action contains it, ignoring case, and "*" lists them all one per line.
			if ((topic == null && since == null) ||
				(since != null && t.sinceVersion.equalsIgnoreCase(since)) ||
				(topic != null
				 && (topic.equals("*")
					|| t.category.toLowerCase().contains(topic.toLowerCase())
					|| t.action.toLowerCase().contains(topic.toLowerCase())))) {
				// A heading is written for the first matching row and again on each category
				// change. The separator is added only in search mode, because the two-column
				// renderer draws its own separator under each heading.
				if (category == null) {
					result.addString(t.category);
					if (topic != null && since == null) {
						result.addString(separator);
					}
					category = t.category;
				} else if (!category.equals(t.category)) {
					// This empty row between categories is what tells ResultStringDualList that
					// the next row is a heading.
					result.addString("");
					result.addString(t.category);
					if (topic != null && since == null) {
						result.addString(separator);
					}
					category = t.category;
				}
				
				boolean addAction = true;
				if (!internalCommands 
					&& t.featureDependency != null 
					&& t.featureDependency.trim().length() > 0) {
						if (!TsFeatureSet.isPrereleaseFeatureEnabled(t.featureDependency)) 
						// Only include, if internalCommand or feature enabled
						addAction = false;
				}
				if (addAction) {
					result.addString(t.action);
				}
				matched = true;
			}
		}

		// When nothing matched, the topic (or version) is echoed back in a wrapped not-available
		// message.
		if (matched) {
			command.setResult(result);
		} else {
			// The message echoes whichever filter the user gave: the version keyword if one was
			// recognised, otherwise the search text.
			command.setResult(Utilities.getWrappedText(MessageFormat
					.format(Messages.HELP_NOT_AVAILABLE,
							new Object[] { (since != null) ? since : topic })));
		}

		return command.returnSuccess(1000, null);
	}
	
	/**
	 * One catalogue row. sinceVersion is compared with a version keyword, category and action are
	 * used for substring search and headings, and a null or blank featureDependency means the row
	 * is never gated.
	 */
	class Topic {
		public String category;
		public String action;
		public String sinceVersion;
		public String featureDependency;
		
		/**
		 * Leaves featureDependency null. Note that the parameter order puts sinceVersion before
		 * action, unlike the field order.
		 */
		public Topic(String category, String sinceVersion, String action) {
			this(category, sinceVersion, null, action);
		}
		public Topic(String category, String sinceVersion, String featureDependency, String action) {
			this.category = category;
			this.action = action;
			this.sinceVersion = sinceVersion;
			this.featureDependency = featureDependency;
		}
	}
	
	/**
	 * Renders the full or version listing in two columns. The left entry is padded to a fixed
	 * width and its partner is appended on the same line. It relies on the row shape execute
	 * builds, not on any markers in the rows.
	 */
	class ResultStringDualList extends ResultStringList {
		/**
		 * Column width for the left entry. A 41-character action such as "list subscription
		 * notification categories" gets 3 spaces of padding. An entry of 44 characters or more
		 * gets none and runs straight into its right-hand partner.
		 */
		private int split = 44;

		public String toString() {
			StringBuffer sb = new StringBuffer();

			String separator = "----------------------------------------------------------------------------";
			// Clipped the same way execute clips its separator, so both layouts respect the
			// terminal width.
			if (Utilities.TERMINAL_CHARACTERS < separator.length()) {
				separator = separator.substring(0,
						Utilities.TERMINAL_CHARACTERS);
			}
			int rows = getRowCount();
			if (rows > 0) {
				int column = 0;
				// Three pieces of state drive the walk: intro until the first empty row, header
				// for the row right after an empty row, and column to track whether a left entry
				// is still waiting for its partner.
				boolean intro = true;
				boolean header = true;
				for (int i = 0; i < rows; i++) {
					String value = getValueAt(i);
					if (intro) {
						sb.append(value);
						sb.append("\n");
						// The empty row that ends the intro is itself printed, giving one blank
						// line before the first heading.
						if (value.length() == 0) {
							intro = false;
						}
					} else if (header) {
						// This yields exactly one blank line before every heading. With an odd
						// action count, the last entry leaves column at 1; the empty row's newline
						// ends that line and this newline adds the blank one. With an even count,
						// the line is already ended and the empty row's newline alone makes the
						// blank line.
						if (column == 1) {
							sb.append("\n");
						}
						sb.append(getValueAt(i));
						sb.append("\n");
						column = 0;
						sb.append(separator + "\n");
						header = false;
					} else if (value.length() == 0) {
						sb.append("\n");
						header = true;
					} else if (column == 0) {
						// Left entry: written and padded to split, and the line is left open for
						// the right entry.
						sb.append(value);
						for (int j = value.length(); j < split; j++) {
							sb.append(" ");
						}
						column = 1;
					} else if (column == 1) {
						// Right entry: completes the line. If the last category has an odd count,
						// the output ends on an open line with no trailing newline.
						sb.append(value);
						sb.append("\n");
						column = 0;
					}
				}
			}
			return sb.toString();
		}
	}
}
