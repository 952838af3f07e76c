/*
 * Answers the help command: given an optional topic, it returns either the help text of one action
 * or a listing of command names grouped by category. executeClassic first asks the parser whether
 * the topic names an action and, if so, returns that action's own help. Otherwise it builds a
 * fixed list of Topic entries, filters them by version, by "*" or by substring, and writes
 * category headings and names into a result list. When no topic narrows the listing,
 * ResultStringDualList lays the names out in two columns, steered by the blank lines and headings
 * that executeClassic writes. Both return paths call returnSuccess with 1000.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.TsFeatureSet;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringList;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;

public class ActionHelp extends ClassicAction {

    public ActionHelp(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_HELP_DESCRIPTION);
        // Cleared so the help command is not bound by the access-server requirement this inherited
        // field controls.
        requireAccessServer = false;

        addExample(Messages.ACTION_HELP_SAMPLE_1, new String[] {
                "help;",
        });
        addExample(Messages.ACTION_HELP_SAMPLE_2, new String[] {
                "help \"show datastore\";",
        });
        addExample(Messages.ACTION_HELP_SAMPLE_3, new String[] {
                "help \"subscription\";",
        });
        // A version string is accepted as a topic; executeClassic turns such values into a version
        // filter rather than a keyword.
        addExample(Messages.ACTION_HELP_SAMPLE_4, new String[] {
                "help \"11.4\";",
        });
    }

    @Override
    public int executeClassic() {
        // The action is succeeding in any case..
        int retval = 1000;
        boolean ok;
        Command command = getCommand();
        String topic = null;
        boolean internalCommands = false;

        // In internal debug mode every feature check below is skipped, both for single-action help
        // and for the listing.
        if (getParser().getDebug().isInternal()) {
            internalCommands = true;
        }

        // optional parameter
        try {
            // The topic is optional: a validation failure is swallowed, so topic stays null and
            // the full listing is produced.
            topic = command.getStringParameter("topic");
        }
        catch (ParameterValidationException ve) {
            // ignore.
        }

        // Is the topic specified an actual action?
        if (topic != null) {
            // If the topic is the name of an action, that action's help replaces the listing and
            // the method returns early.
            Action topicAction = getParser().getAction(topic, command);
            if (topicAction != null) {
                // It is an action.
                // Check that the feature is enabled.
                boolean showHelp = true;
                if (!internalCommands) {
                    if (topicAction.isFeatureDependent()) {
                        String feature = topicAction.getFeatureDependency();
                        // When the action's prerelease feature is off, a wrapped "not available"
                        // message becomes the result, but the command still reports success.
                        if (!TsFeatureSet.isPrereleaseFeatureEnabled(feature)) {
                            // feature is not enabled
                            showHelp = false;
                            command.setResult(Utilities.getWrappedText(MessageFormat.format(Messages.HELP_NOT_AVAILABLE_FOR_FEATURE, topic)));
                        }
                    }
                }
                if (showHelp) {
                    command.setTopic(topic);
                    command.setResult(topicAction.getHelp());
                }
                return command.returnSuccess(retval, null);
            }
        }

        // if no topic, then null
        if (topic != null) {
            // An empty topic is treated like no topic, so it gets the full two-column listing.
            if (topic.length() == 0) {
                topic = null;
            }
        }

        // Entries of the same category must stay next to each other: a heading is written each
        // time the category changes, so interleaving them would repeat headings.
        ArrayList<Topic> topics = new ArrayList<Topic>();

        String CATEGORY_ENVIRONMENT = Messages.ACTION_CATEGORY_ENVIRONMENT;
        // Every entry uses the three-argument constructor, so featureDependency is null and the
        // feature filter further down never hides any of them.
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "chcclp session set to classic replication"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "clear context"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "exit"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "help"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "print"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "quit"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "save session"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "set debug"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "set variable"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "set verbose"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "show context"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "show session"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "show variables"));
        topics.add(new Topic(CATEGORY_ENVIRONMENT, "11.4.0.0", "show version"));

        String CATEGORY_ACCESS_SERVER = Messages.ACTION_CATEGORY_ACCESS_SERVER;
        topics.add(new Topic(CATEGORY_ACCESS_SERVER, "11.4.0.0", "modify server"));
        topics.add(new Topic(CATEGORY_ACCESS_SERVER, "11.4.0.0", "show server"));

        String CATEGORY_DATASTORES = Messages.ACTION_CATEGORY_DATASTORES;
        topics.add(new Topic(CATEGORY_DATASTORES, "11.4.0.0", "connect datastore"));
        topics.add(new Topic(CATEGORY_DATASTORES, "11.4.0.0", "disconnect datastore"));
        topics.add(new Topic(CATEGORY_DATASTORES, "11.4.0.0", "list database objects"));
        topics.add(new Topic(CATEGORY_DATASTORES, "11.4.0.0", "list datastores"));
        topics.add(new Topic(CATEGORY_DATASTORES, "11.4.0.0", "select datastore"));

        String CATEGORY_SUBSCRIPTIONS = Messages.ACTION_CATEGORY_SUBSCRIPTIONS;
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "add subscription"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "delete subscription"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "export subscription script"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "list replication mappings"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "list subscriptions"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "modify apply latency thresholds"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "modify subscription"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "modify subscription replication properties"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "select subscription"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "show apply latency thresholds"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "show subscription"));
        topics.add(new Topic(CATEGORY_SUBSCRIPTIONS, "11.4.0.0", "show subscription replication properties"));

        String CATEGORY_REPLICATION_MAPPINGS = Messages.ACTION_CATEGORY_REPLICATION_MAPPINGS;
        topics.add(new Topic(CATEGORY_REPLICATION_MAPPINGS, "11.4.0.0", "activate replication mapping"));
        topics.add(new Topic(CATEGORY_REPLICATION_MAPPINGS, "11.4.0.0", "add replication mapping"));
        topics.add(new Topic(CATEGORY_REPLICATION_MAPPINGS, "11.4.0.0", "delete replication mapping"));
        topics.add(new Topic(CATEGORY_REPLICATION_MAPPINGS, "11.4.0.0", "modify replication mapping"));
        topics.add(new Topic(CATEGORY_REPLICATION_MAPPINGS, "11.4.0.0", "park replication mapping"));
        topics.add(new Topic(CATEGORY_REPLICATION_MAPPINGS, "11.4.0.0", "select replication mapping"));
        topics.add(new Topic(CATEGORY_REPLICATION_MAPPINGS, "11.4.0.0", "show replication mapping"));

        // check whether the topic names a version.
        String since = null;
        boolean found = false;
        String lastCategory = null;
        // These topic values are read as a version. Each entry's sinceVersion is compared to it
        // ignoring case, or starts with it ("11.4" lists the 11.4.0.0 entries), and topic becomes
        // null, so the two-column layout is used.
        if ((topic != null) && (topic.equals("11.4") || topic.equals("EP") || topic.equals("11.4.0.0"))) {
            since = topic;
            topic = null;
        }

        ResultStringList result = null;
        if (topic == null) {
            // A null topic covers both "no topic" and "version topic", and both use the two-column
            // layout; a keyword topic gets one name per line.
            result = new ResultStringDualList();
        }
        else {
            result = new ResultStringList();
        }
        String divider = "----------------------------------------------------------------------------";
        // The dash line is cut to the terminal width when that is narrower than the full dash
        // string.
        if (Utilities.TERMINAL_CHARACTERS < divider.length()) {
            divider = divider.substring(0, Utilities.TERMINAL_CHARACTERS);
        }

        // Introductory lines, ended by a blank line.
        result.addString(Messages.ACTION_HELP_MORE_HELP_ON_COMMAND);
        // This blank string marks the end of the introduction for ResultStringDualList; without
        // it, every later row would be printed as a plain line.
        result.addString("");

        for (Topic t : topics) {
            ok = false;
            // With neither a keyword nor a version set, every entry is listed.
            if ((topic == null) && (since == null)) {
                ok = true;
            }
            else {
                if ((since != null) && (t.sinceVersion.equalsIgnoreCase(since) || t.sinceVersion.startsWith(since + "."))) {
                    ok = true;
                }
                else {
                    // Keyword match: "*" takes every entry; otherwise a case-insensitive substring
                    // of the category or action qualifies. For example, "SHOW" selects "show
                    // context", "show server", "show subscription" and the other show entries
                    // across several categories.
                    if (topic == null) {
                        ok = false;
                    }
                    else if (topic.equals("*") || t.category.toLowerCase().contains(topic.toLowerCase()) || t.action.toLowerCase().contains(topic.toLowerCase())) {
                        ok = true;
                    }
                    else {
                        ok = false;
                    }
                }
            }
            if (ok) {
                // handle the category headings
                if (lastCategory == null) {
                    // Dividers follow headings only in the keyword listing; the two-column
                    // renderer draws its own divider after each heading.
                    result.addString(t.category);
                    if ((topic != null) && (since == null)) {
                        result.addString(divider);
                    }
                    lastCategory = t.category;
                }
                else {
                    if (!lastCategory.equals(t.category)) {
                        // The blank line before a new heading is what tells ResultStringDualList
                        // that the next row is a heading rather than a command name.
                        result.addString("");
                        result.addString(t.category);
                        if ((topic != null) && (since == null)) {
                            result.addString(divider);
                        }
                        lastCategory = t.category;
                    }
                }

                boolean addAction = true;

                // Entries whose prerelease feature is off are omitted, but their heading has
                // already been written and found is still set.
                if (!internalCommands && (t.featureDependency != null) && (t.featureDependency.trim().length() > 0)) {
                    if (!TsFeatureSet.isPrereleaseFeatureEnabled(t.featureDependency)) {
                        addAction = false;
                    }
                }
                if (addAction) {
                    result.addString(t.action);
                }
                found = true;
            }
        }
        if (found) {
            command.setResult(result);
        }
        else {
            // The not-available message names the version if one was given, otherwise the keyword.
            command.setResult(Utilities.getWrappedText(MessageFormat.format(Messages.HELP_NOT_AVAILABLE, (since != null) ? since : topic)));
        }
        return command.returnSuccess(retval, null);
    }

    /**
     * One entry of the listing. Note that the constructors take category, sinceVersion, an
     * optional feature and then the action, which is not the order the fields are declared in.
     */
    class Topic {
        public String category;
        public String action;
        public String sinceVersion;
        public String featureDependency;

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

    // Need to manipulate the output to make a dual list instead of
    // just a standard simple list.
    class ResultStringDualList extends ResultStringList {
        // column width of the left-hand entries
        private int split = 44;

        public ResultStringDualList() {
        }

        /**
         * Rows are read in a fixed sequence: introductory lines up to the first blank row, then
         * one heading, then command names in pairs. A blank row among the names means the next row
         * is a heading. current is 1 while a left-column name is waiting for its partner.
         */
        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            String divider = "----------------------------------------------------------------------------";
            if (Utilities.TERMINAL_CHARACTERS < divider.length()) {
                divider = divider.substring(0, Utilities.TERMINAL_CHARACTERS);
            }
            int max = getRowCount();
            if (max > 0) {
                int current = 0;
                boolean firstPart = true;
                boolean secondPart = false;
                for (int i=0; i<max; i++) {
                    String value = getValueAt(i);
                    // Introductory rows are copied as they are; the first blank row ends the
                    // introduction and makes the next row a heading.
                    if (firstPart) {
                        sb.append(value);
                        sb.append("\n");
                        if (value.length() == 0) {
                            // shift to the second part
                            firstPart = false;
                            secondPart = true;
                        }
                    }
                    else if (secondPart) {
                        // A pending left-hand name is ended here, so the heading starts on its own
                        // line; current is reset so the next name starts a new pair.
                        if (current == 1) {
                            sb.append("\n");
                        }
                        sb.append(getValueAt(i));
                        sb.append("\n");
                        current = 0;
                        sb.append(divider + "\n");
                        secondPart = false;
                    }
                    else if (value.length() == 0) {
                        // This newline ends a pending left name when the count is odd, and the
                        // heading branch then adds the blank line. With an even count it is itself
                        // the blank line. Either way, exactly one blank line comes before each
                        // heading.
                        sb.append("\n");
                        secondPart = true;
                    }
                    else if (current == 0) {
                        // Left column: the name is padded with spaces to 44 characters, so "exit"
                        // gets 40 spaces. A name 44 or more characters long gets no padding.
                        sb.append(value);
                        for (int j=value.length(); j<split; j++) {
                            sb.append(" ");
                        }
                        current = 1;
                    }
                    else if (current == 1) {
                        // Right column: this completes the pair, so "exit" followed by "help"
                        // produces one line.
                        sb.append(value);
                        sb.append("\n");
                        current = 0;
                    }
                }
            }
            return sb.toString();
        }
    }
}
