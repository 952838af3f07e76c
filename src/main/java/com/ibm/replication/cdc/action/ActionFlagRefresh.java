/*
 * Implements the "flag refresh" scripting command in three forms, chosen by which syntax's
 * parameters appear on the command: one member of a multi-member source table, a rule-set table
 * named by schema and table, or the table mapping selected in the parser context. The constructor
 * registers the parameters for the default, "member" and "ruleTable" syntaxes and adds help
 * examples. execute rejects classic target engines and then dispatches to executeMember,
 * executeRuleTable or executeRegularMapping. For a regular mapping, flagTableForRefresh checks the
 * refresh type and where clauses against datastore and mapping capabilities, merges them with
 * clauses stored on the mapping, saves them and flags the mapping.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.publisher.DefaultRuleBasedTable;
import com.datamirror.ea.api.publisher.RuleBasedTable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionFlagRefresh extends AbstractReplicationStatusAction {

    //------------------------------------------------------------------------
    public ActionFlagRefresh (Parser parser, Command command) {
        super (parser, command, Messages.ACTION_FLAG_REFRESH_DESCRIPTION);
        // This is the same code that every successful path passes to command.returnSuccess.
        successCode = 1404;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // The refresh type defaults to "standard" and is limited to the four expected names; later
        // comparisons against these names ignore case.
        Parameter typeParameter = new Parameter ("type", ParameterType.STRING, "standard", false, Messages.ACTION_FLAG_REFRESH_PARAMETER_TYPE);
        ArrayList<Object> values = new ArrayList<Object>();
        values.add("standard");
        values.add("differential");
        values.add("differentialWithLog");
        values.add("differentialLogOnly");
        typeParameter.setExpectedValues(values);
        supportedParameters.put("type", typeParameter);

        // Declared BOOLEAN but read back as a String and interpreted with Utilities.isTrue; the
        // null default lets the external-target check tell whether the parameter was given at all.
        Parameter enableSQLParameter = new Parameter ("enableSubset", ParameterType.BOOLEAN, (String)null, false, Messages.ACTION_FLAG_REFRESH_PARAMETER_ENABLE_WHERE_CLAUSE);
        supportedParameters.put("enableSubset", enableSQLParameter);

        // The source and target where clauses default to null, so code further on can tell "not
        // given" apart from an empty string the user supplied.
        Parameter srcSQLParameter = new Parameter("sourcesql", ParameterType.STRING, (String)null, false, Messages.ACTION_FLAG_REFRESH_PARAMETER_WHERE_CLAUSE_SOURCE);
        supportedParameters.put("sourcesql", srcSQLParameter);

        Parameter tgtSQLParameter = new Parameter("targetsql", ParameterType.STRING, (String)null, false, Messages.ACTION_FLAG_REFRESH_PARAMETER_WHERE_CLAUSE_TARGET);
        supportedParameters.put("targetsql", tgtSQLParameter);

        // Support for "flag refresh member" command syntax
        // -----------------------------------------------
        LinkedHashMap<String, Parameter> supportedMemberParameters = getSupportedParameters("member");
        // The member syntax has its own parameter map; execute picks this form when
        // hasSyntaxParameters finds its parameters on the command.
        addSyntaxDescription("member", Messages.ACTION_FLAG_REFRESH_MEMBER_SYNTAX_DESCRIPTION);

        // Support for "member" parameter
        Parameter memberParameter = new Parameter("member", ParameterType.STRING, (String)null, false, Messages.ACTION_FLAG_REFRESH_PARAMETER_MEMBER_NAME);
        supportedMemberParameters.put("member", memberParameter);

        // Support for "ruleTable" command syntax
        // --------------------------------------
        LinkedHashMap<String, Parameter> ruleTableParameters = getSupportedParameters("ruleTable");
        addSyntaxDescription("ruleTable", Messages.ACTION_FLAG_REFRESH_RULE_TABLE_DESCRIPTION);

        // In the ruleTable syntax both schema and table are mandatory and may not be empty, so
        // executeRuleTable always has two names to match against the rule-set tables.
        Parameter schemaParameter = new Parameter ("schema", ParameterType.STRING, (String)null, true, Messages.ACTION_FLAG_REFRESH_PARAMETER_RULE_TABLE_SCHEMA);
        Parameter.rejectZeroLength(schemaParameter);
        ruleTableParameters.put("schema", schemaParameter);

        Parameter tableParameter = new Parameter ("table", ParameterType.STRING, (String)null, true, Messages.ACTION_FLAG_REFRESH_PARAMETER_RULE_TABLE_NAME);
        Parameter.rejectZeroLength(tableParameter);
        ruleTableParameters.put("table", tableParameter);

        // Examples
        // --------
        addExample(Messages.ACTION_FLAG_REFRESH_SAMPLE_1, new String[] {
                                        "connect server username user1 password password1;",
                                        "connect datastore name DS1 context source;",
                                        "connect datastore name DS2 context target;",
                                        "select subscription name SUB1;",
                                        "select table mapping sourceSchema USER1 sourceTable TABLE1;",
                                        "flag refresh;",
                                        "list table mappings;",
                                        "disconnect server;",
                                        "exit;"});
        addExample(Messages.ACTION_FLAG_REFRESH_SAMPLE_2, new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1;",
                "select table mapping sourceSchema USER1 sourceTable TABLE1;",
                "list table members;",
                "flag refresh member MBR1;",
                "disconnect server;",
                "exit;"});
        addExample(Messages.ACTION_FLAG_REFRESH_SAMPLE_3, new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1;",
                "flag refresh schema USER1 table TABLE1;",
                "list rule set tables;",
                "disconnect server;",
                "exit;"});
    }


    //------------------------------------------------------------------------
    /**
     * Flag selected table for refresh, optionally remember partition refresh settings
     */
    @Override
    protected int execute (CDCSubscription subscription) {

        Parser parser = getParser();
        Command command = getCommand();
        ContextHandler handler = parser.getContext();

        // This check runs before the syntax dispatch, so it applies to all three forms; a
        // subscription with no target datastore passes it.
        Datastore targetDatastore = subscription.getTargetDatastore();
        if ((targetDatastore != null) && targetDatastore.isClassic()){
            return command.returnFailure(-2006,
                    Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
        }

        TableMapping tableMapping = null;
        
        // Check if user is using "flag refresh member"
        if (hasSyntaxParameters("member", command)) {
            // Flagging a member still needs a table mapping selected in context; without one the
            // command fails with -2403.
            tableMapping = (TableMapping) handler.getTableMapping ();
            if (tableMapping == null) {
                return command.returnFailure(
                        -2403,
                        Messages.TABLE_MAPPING_NOT_IN_CONTEXT);
            }
            return executeMember(tableMapping);
        }

        // Check if user is using "flag refresh ruleTable"
        if (hasSyntaxParameters("ruleTable", command)) {
            // The rule-table form does not use the context's table mapping, so no selected mapping
            // is required here.
            return executeRuleTable();
        }

        // Check for regular table mapping refresh
        tableMapping = (TableMapping) handler.getTableMapping ();
        if (tableMapping == null) {
            return command.returnFailure(
                    -2403,
                    Messages.TABLE_MAPPING_NOT_IN_CONTEXT);
        }
        return executeRegularMapping(tableMapping);
    }


    /***********************************************************************
     * Flag regular (non-rule-based) table mapping
     */
    protected int executeRegularMapping (TableMapping tableMapping) {
        Parser parser = getParser();
        Command command = getCommand();
        try {
            // Syntax is checked against the default parameter set before any value is read; a
            // ParameterValidationException raised in this block is returned as -2004 by the
            // handler at the end.
            validateCommandSyntax("default");

            String refreshType  = (String) getParameterValue("type");
            String srcSQL       = (String) getParameterValue("sourcesql");
            String tgtSQL       = (String) getParameterValue("targetsql");
            String enableString = (String) getParameterValue("enableSubset");
            
            // A subscription with Kafka on either side accepts only a standard refresh; for
            // example, type differential with a Kafka target fails with -2004.
            if ((this.subscription.isKafkaSource() || this.subscription.isKafkaTarget()) && !refreshType.equalsIgnoreCase("standard")) {
                return command.returnFailure(-2004, Messages.ACTION_FLAG_REFRESH_KAFKA_ONLY_STANDARD);
            }
            
            // With an external target, passing any of enableSubset, sourcesql or targetsql fails,
            // even enableSubset false, because only null counts as "not given"; a Kafka source
            // gets a separate message.
            if (this.subscription.hasExternalTarget() && (enableString != null || tgtSQL != null || srcSQL != null)) {
            	// Kafka source has its own error message
            	if (this.subscription.isKafkaSource()) {
                    return command.returnFailure(-2004, Messages.ACTION_FLAG_REFRESH_KAFKA_NO_SUBSET);
            	} else {
            		return command.returnFailure(-2004, Messages.ACTION_FLAG_REFRESH_ROWSUBSET_NOT_SUPPORTED_FOR_EXTERNAL_TARGET);
            	}
            }

            // Validate that the type of refresh is available on the link in use by this mapping
            // Also, check that partition sql, if specified, is compatible with the datastores
            int result = flagTableForRefresh(tableMapping, refreshType, srcSQL, tgtSQL, enableString);
            if (result != 0) {
                return result;
            }

        //  If multi member mapping flag members for refresh
            if (tableMapping.isMultiMemberSourceTable()) {
                // For a multi-member source table the members are flagged too; the subscription's
                // mappings are then marked for reload and getTableMappings is called, with its
                // return value discarded.
                tableMapping.flagMembersForRefresh();
                CDCSubscription subscription = tableMapping.getSubscription();
                subscription.markMappingsNeedReload(true);
                subscription.getTableMappings();
            }

            //  Add a log message for user scripts
            String successMessage = null;
            // The success text is built only in verbose mode; otherwise null is passed to
            // returnSuccess.
            if (parser.isVerbose()) {
                successMessage = MessageFormat.format(Messages.ACTION_FLAG_REFRESH_FLAGGED, new Object[] {tableMapping.toString()});
            }

            return command.returnSuccess(1404, successMessage);

        } catch(ScriptException e) {
            return command.returnFailure(e.getErrorCode(), e.getMessage());

        } catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());

        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
        }
    }

    /**
     * Runs the refresh-type and where-clause checks in a fixed order and returns the first failure
     * reported through command.returnFailure; only when every check passes does it save any
     * partition settings, flag the mapping with the given type and return 0.
     */
    private int flagTableForRefresh (TableMapping tableMapping, String refreshType, String srcSQL, String tgtSQL, String enableSubset) throws ApiException {

        Command command = getCommand();
        Datastore srcStore = subscription.getSourceDatastore();
        Datastore tgtStore = subscription.getTargetDatastore();
        String mappingType = tableMapping.getMappingType();
        // The mapping counts as standard only when its type string equals the standard
        // mapping-type message.
        boolean standardMapping = mappingType.equals(Messages.MAPPING_TYPE_STANDARD);

        // Differential refresh types
        if (refreshType.equalsIgnoreCase("differential") ||
                refreshType.equalsIgnoreCase("differentialWithLog") ||
                refreshType.equalsIgnoreCase("differentialLogOnly")) {
        	
        	// Both datastores must support differential refresh
            if ((srcStore != null && !srcStore.supportsDifferentialFresh()) || 
            	(tgtStore != null && !tgtStore.supportsDifferentialFresh())) {

            	// The name reported is the source store's, unless the source supports differential
            	// refresh, in which case the failing store must be the target.
            	String storename = srcStore.getName();
            	if (srcStore.supportsDifferentialFresh()) {
            		storename = tgtStore.getName();
            	}
                return command.returnFailure(-2207,
                        MessageFormat.format(Messages.ACTION_FLAG_REFRESH_DATASTORE_DIFFERENTIAL_REFRESH_NOT_SUPPORTED, new Object[] {storename}));
            }

            // Non-standard mappings only support differential refresh for an external target
            if (!standardMapping && !subscription.hasExternalTarget()) {
                return command.returnFailure(-2431,
                        MessageFormat.format(Messages.ACTION_FLAG_REFRESH_DIFFERENTIAL_REFRESH_NOT_SUPPORTED_BY_MAPPING_TYPE, new Object[] {mappingType}));
            }
        }

        // Check if using partition settings for source or target
        boolean hasSourceWhereClause = (srcSQL != null);
        boolean hasTargetWhereClause = (tgtSQL != null);

        if (hasSourceWhereClause && !srcStore.supportsPartitionFresh()) {
            return command.returnFailure(-2210,
                    MessageFormat.format(Messages.ACTION_FLAG_REFRESH_DATASTORE_PARTITION_REFRESH_NOT_SUPPORTED, new Object[] {srcStore.getName()}));
        }
        if (hasTargetWhereClause && tgtStore != null && !tgtStore.supportsPartitionFresh()) {
            return command.returnFailure(-2210,
                    MessageFormat.format(Messages.ACTION_FLAG_REFRESH_DATASTORE_PARTITION_REFRESH_NOT_SUPPORTED, new Object[] {tgtStore.getName()}));
        }

        // Partitioned refresh is only allowed for standard mappings or DataStage / missing targets
        if ((hasSourceWhereClause || hasTargetWhereClause) &&
             !standardMapping && tgtStore != null && !tgtStore.isDataStage()) {
            return command.returnFailure(-2431,
                    MessageFormat.format(Messages.ACTION_FLAG_REFRESH_TABLE_MAPPING_PARTITION_REFRESH_NOT_SUPPORTED, new Object[] {mappingType}));
        }

        // Where parameter is a combination of new values and existing values
        // overwrite existing values with new values if specified in command
        boolean hasPreviousSetting = false;
        String prevSrcSQL = tableMapping.getPartitionRefreshSourceSQL();
        if (prevSrcSQL != null && prevSrcSQL.length() > 0) {
            hasPreviousSetting = true;
        }
        if (!command.hasParameter("sourcesql")) {
            srcSQL = prevSrcSQL;
        }
        String prevTgtSQL = tableMapping.getPartitionRefreshTargetSQL();
        if (prevTgtSQL != null && prevTgtSQL.length() > 0) {
            hasPreviousSetting = true;
        }
        if (!command.hasParameter("targetsql")) {
            tgtSQL = prevTgtSQL;
        }

        // Use cases source Where clause specified, target Where clause not
        if ((srcSQL != null && srcSQL.length() > 0)  &&
             (tgtSQL == null || tgtSQL.length() == 0) &&
             (tgtStore != null && !tgtStore.isDataStage() && !tgtStore.isKafkaTarget())) {
            return command.returnFailure(-2424,
                    Messages.ACTION_FLAG_REFRESH_PARTITION_SQL_REQUIRE_TARGET_WHERE_CLAUSE);
        }

        // Use cases target Where clause specified with DataStage
        if (tgtSQL != null && tgtSQL.length() > 0 && tgtStore != null && tgtStore.isDataStage()) {
            return command.returnFailure(-2210,
                    Messages.ACTION_FLAG_REFRESH_PARTITION_SQL_DATASTAGE_ERROR);
        }
        
        // Use cases target Where clause specified with Kafka
        if (tgtSQL != null && tgtSQL.length() > 0 && tgtStore != null && tgtStore.isKafkaTarget()) {
            return command.returnFailure(-2210,
                    Messages.ACTION_FLAG_REFRESH_PARTITION_SQL_KAFKA_ERROR);
        }

        // Use cases target Where clause specified, source Where Clause not specified
        if ((tgtSQL != null && tgtSQL.length() > 0) &&
            (srcSQL == null || srcSQL.length() == 0)){
            return command.returnFailure(-2423,
                    Messages.ACTION_FLAG_REFRESH_PARTITION_SQL_REQUIRE_SOURCE_WHERE_CLAUSE);
        }

        // Validate enable subset parameter
        // Enabling row sub-setting requires a partition where clause
        if (((tgtSQL == null || tgtSQL.length() == 0) &&
            (srcSQL == null || srcSQL.length() == 0)) &&
            Utilities.isTrue(enableSubset)) {
            return command.returnFailure(-2435,
                    Messages.ACTION_FLAG_REFRESH_CANNOT_ENABLE_ROWSUBSET_WITHOUT_PARTITION_SQL);
        }

        // Save the partition refresh values if supplied or previously set and flag for refresh
        if (srcSQL != null && (srcSQL.length() != 0 || hasPreviousSetting)) {
            tableMapping.setPartitionRefreshSQL(srcSQL, tgtSQL, Utilities.isTrue(enableSubset));
        }
        // The mapping is flagged after the partition settings are saved, using the refresh type
        // exactly as the user typed it.
        tableMapping.flagForRefresh(refreshType);

        return 0;
    }


    /***********************************************************************
     * Flag source table member for refresh
     */
    protected int executeMember (TableMapping tableMapping) {
        Parser parser = getParser();
        Command command = getCommand();
        try {
            String member = (String) getParameterValue ("member","member");
            if (member != null) {
                validateCommandSyntax("member");

                // Can only flag mapping members in multi-member mapping
                Datastore srcStore = subscription.getSourceDatastore();
                // Only an iSeries source datastore supports members; any other source fails with
                // -2228 naming that datastore.
                if (!srcStore.isISeries()) {
                    return command.returnFailure(-2228,
                            MessageFormat.format(Messages.DATASTORE_MULTI_MEMBER_NOT_SUPPORTED, new Object[] {srcStore.getName()}));
                }

                // The mapping must have a multi-member source table, otherwise the command fails
                // with -2440 naming the full source table.
                if (!tableMapping.isMultiMemberSourceTable()) {
                    return command.returnFailure(-2440,
                            MessageFormat.format(Messages.ACTION_LIST_TABLE_MEMBERS_NO_MEMBERS, new Object[] {tableMapping.getFullSourceTableName()}));
                }
            }

            tableMapping.flagMemberForRefresh(member);

            // Message that might be echoed to a log
            String successMessage = null;
            if (parser.isVerbose()) {
                successMessage = MessageFormat.format(Messages.ACTION_FLAG_REFRESH_MEMBER_FLAGGED, new Object[] {member});
            }

            return command.returnSuccess(1404, successMessage);

        } catch(ScriptException e) {
            return command.returnFailure(e.getErrorCode(), e.getMessage());

        } catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());

        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
        }
    }


    /***********************************************************************
     * Flag rule based table mapping for refresh
     */
    protected int executeRuleTable () {
        Parser parser = getParser();
        Command command = getCommand();
        try {
            // First validate we have a valid command
            validateCommandSyntax("ruleTable");

            //  Check that the rep engine supports DDL replication
            int status = checkSupportDDLReplication(subscription);
            // A non-zero status from checkSupportDDLReplication is already a reported failure and
            // is returned unchanged.
            if (status != 0) {
                return status;
            }

            //  Look through the rule set tables for this table
            String tableName = (String) getParameterValue("ruleTable","table");
            String schema    = (String) getParameterValue("ruleTable","schema");
            RuleBasedTable ruleTable = null;
            ArrayList<DefaultRuleBasedTable> tableList = subscription.getRuleTables();
            // The search is linear and case-sensitive on both names and stops at the first match;
            // a null rule-table list is treated like no match and ends in -2704.
            if (tableList != null) {
                for (DefaultRuleBasedTable table : tableList) {
                    if (table.getTableName().equals(tableName) && table.getSchema().equals(schema)) {
                        ruleTable = table;
                        break;
                    }
                }
            }

            // The delimited full name is built once and used in both the failure and the verbose
            // success message.
            String tableFullName = Utilities.constructFullDelimitedTablePath("", schema, tableName);
            if (ruleTable == null) {
                return command.returnFailure(-2704,
                        MessageFormat.format(Messages.RULE_SET_TABLE_NOT_SELECTED, new Object[] {tableFullName}));
            }

            // Flag table for refresh
            ruleTable.setReplicationStatus(1);

            // Message that might be echoed to a log
            String successMessage = null;
            if (parser.isVerbose()) {
                successMessage = MessageFormat.format(Messages.ACTION_FLAG_REFRESH_RULE_TABLE_FLAGGED, new Object[] {tableFullName});
            }
            return command.returnSuccess(1404, successMessage);

        } catch(ScriptException e) {
            return command.returnFailure(e.getErrorCode(), e.getMessage());

        } catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());

        } catch (ParameterValidationException ve) {
            // Catches missing mandatory parameter and incorrect format parameters
            return command.returnFailure(-2004, ve.getMessage());
        }
    }
}
