/*
 * Marks a capture point either for the table mapping in context, for the whole table or one
 * member, or for a rule-set table named by schema and table. The constructor registers two syntax
 * groups, "member" and "ruleTable", each with its own parameter map. execute chooses the path:
 * when ruleTable parameters are present it runs executeRuleTable; otherwise it needs a table
 * mapping in context and runs executeRegularMapping. Both paths report success with 1403 and map
 * script, API and parameter validation exceptions to failure codes the same way. The rule table
 * path first requires DDL replication support on the subscription.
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
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Marks Capture Point
 */
public class ActionMarkCapturePoint extends AbstractReplicationStatusAction
{
	/**
	 * Constructor
	 * 
	 * @param parser
	 *            The command line parser
	 * @param command
	 *            The command
	 */
	public ActionMarkCapturePoint(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_MARK_CAPTURE_POINT_DESCRIPTION);

		// Both execute paths return this code on success.
		successCode = 1403;
		
		// The member group holds one optional name; when given, only that member is marked.
		LinkedHashMap<String, Parameter> supportedMemberParameters = getSupportedParameters("member");
		addSyntaxDescription("member", Messages.ACTION_MARK_CAPTURE_POINT_MEMBER_SYNTAX_DESCRIPTION);
		Parameter memberParameter = new Parameter("member",
				ParameterType.STRING, null, false,
				Messages.ACTION_MARK_CAPTURE_POINT_PARAMETER_MEMBER_NAME);
		supportedMemberParameters.put("member", memberParameter);
		
		// The ruleTable group takes schema and table; rejectZeroLength refuses empty strings for
		// both.
		LinkedHashMap<String, Parameter> ruleTableParameters = getSupportedParameters("ruleTable");
		addSyntaxDescription("ruleTable", Messages.ACTION_MARK_CAPTURE_POINT_RULE_TABLE_DESCRIPTION);
		Parameter schemaParameter = new Parameter("schema",
				ParameterType.STRING, null, true,
				Messages.ACTION_FLAG_REFRESH_PARAMETER_RULE_TABLE_SCHEMA);
		Parameter.rejectZeroLength(schemaParameter);
		ruleTableParameters.put("schema", schemaParameter);
		Parameter tableParameter = new Parameter("table",
				ParameterType.STRING, null, true,
				Messages.ACTION_FLAG_REFRESH_PARAMETER_RULE_TABLE_NAME);
		Parameter.rejectZeroLength(tableParameter);
		ruleTableParameters.put("table", tableParameter);		

		addExample(Messages.ACTION_MARK_CAPTURE_POINT_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;",
				"mark capture point;",
				"list table mappings;",
				"disconnect server;",
				"exit;" });
		
		addExample(Messages.ACTION_MARK_CAPTURE_POINT_SAMPLE_2, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;",
				"mark capture point member MBR1;",
				"list table mappings;",
				"disconnect server;",
				"exit;" });
		
		// The third example marks a rule-set table without selecting any table mapping.
		addExample(Messages.ACTION_MARK_CAPTURE_POINT_SAMPLE_3, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"mark capture point schema USER1 table TABLE1;",
				"list rule set tables;",
				"disconnect server;",
				"exit;" });
	}

	/**
	 * Implementation of the action
	 * 
	 * @param subscription
	 *            The current subscription
	 * @return The return code
	 */
	@Override
	protected int execute(CDCSubscription subscription)
	{
		Parser parser = getParser();
		Command command = getCommand();

		ContextHandler handler = parser.getContext();

		TableMapping tableMapping = null;
		
		// The rule table path is tested first, so a table mapping in context is ignored when
		// ruleTable parameters are given.
		if (hasSyntaxParameters("ruleTable", command)) {
				return executeRuleTable();
		}
		
		// A table mapping is needed only on the regular path; without one the command fails with
		// -2403.
		tableMapping = handler.getTableMapping();
		if (tableMapping == null)
		{
			return command.returnFailure(-2403, 
					Messages.TABLE_MAPPING_NOT_IN_CONTEXT);
		}

		return executeRegularMapping(tableMapping);
	}
	
	
	protected int executeRegularMapping(TableMapping tableMapping) {
		Parser parser = getParser();
		Command command = getCommand();

		try
		{
			// Null means no member was named, and the whole table is marked.
			String memberName = getParameterValue("member", "member");
			if (memberName != null)
			{
				// if member is given, then mark member status only
				Datastore srcStore = subscription.getSourceDatastore();
				// Member marking needs a source datastore whose isISeries is true; otherwise -2228
				// names that datastore.
				if (!srcStore.isISeries())
				{
					return command.returnFailure(-2228,
							MessageFormat.format(
									Messages.DATASTORE_MULTI_MEMBER_NOT_SUPPORTED,
									new Object[] { srcStore.getName() }));
				}
				
				// Naming a member of a table without members fails with -2440, which shows the
				// full source table name.
				if (!tableMapping.isMultiMemberSourceTable())
				{
					return command.returnFailure(-2440,
							MessageFormat.format(Messages.ACTION_LIST_TABLE_MEMBERS_NO_MEMBERS,
							new Object[] { tableMapping.getFullSourceTableName()}));
				}
				
				tableMapping.markMemberCapturePoint(memberName);
			}
			else
			{
				// no member given, mark the whole table
				tableMapping.markCapturePoint();
				if (tableMapping.isMultiMemberSourceTable())
				{
					// Members are marked after the table itself, and only for multi-member source
					// tables; the reload below happens only in this case.
					tableMapping.markMembersCapturePoint();
					// make sure the table mappings are reloaded
					CDCSubscription subscription = tableMapping.getSubscription();
					subscription.markMappingsNeedReload(true);
					// The returned list is not used; the call follows the reload flag.
					subscription.getTableMappings();
				}
			}
		}
		catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		} 
		
		String successMessage = null;
		// The message uses tableMapping.toString and is built only in verbose mode.
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(
					Messages.ACTION_MARK_CAPTURE_POINT_MARKED,
					new Object[] { tableMapping.toString() });
		}
		return command.returnSuccess(1403, successMessage);
	}
	
	/**
	 * Looks up the rule-set table by schema and name among the subscription's rule tables and
	 * marks it.
	 */
	protected int executeRuleTable() 
	{
		Parser parser = getParser();
		Command command = getCommand();

		try
		{
			// If the subscription doesn't support DDL replication, the method will return an error
			int status = checkSupportDDLReplication(subscription);
			// A nonzero status from the DDL check is already a failure code and is returned as is.
			if(status != 0) {
				return status;
			}
			
			String tableName = getParameterValue("ruleTable", "table");
			String schema = getParameterValue("ruleTable", "schema");

			// A linear scan where the first entry matching both name and schema exactly, with
			// case, wins; a null list is treated as no match.
			ArrayList<DefaultRuleBasedTable> tableList = subscription.getRuleTables();
			RuleBasedTable ruleTable = null;
			
			if (tableList != null) {
				Iterator iterator = tableList.iterator();
				while(iterator.hasNext()) {
					RuleBasedTable table = (DefaultRuleBasedTable)iterator.next();
					if (table.getTableName().equals(tableName) && table.getSchema().equals(schema)) {
						ruleTable = table;
						break;
					}
				}
			}
			
			// The delimited full name is built only for the result messages.
			String tableFullName = Utilities.constructFullDelimitedTablePath("", 
					schema, tableName);
			
			if (ruleTable == null) {
				// An unmatched schema and table pair fails with -2704.
				return command.returnFailure(-2704,
						MessageFormat.format(Messages.RULE_SET_TABLE_NOT_SELECTED, 
								new Object[] {tableFullName}));
			} else {
				// Only the matched rule table gets replication status 2; no other entry in the
				// list is changed.
				ruleTable.setReplicationStatus(2);

				String successMessage = null;
				if (parser.isVerbose())
				{
					successMessage = MessageFormat.format(
							Messages.ACTION_MARK_CAPTURE_POINT_RULE_TABLE_MARKED,
							new Object[] { tableFullName });
				}
				return command.returnSuccess(1403, successMessage);
			}
		} catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		} 

	}
}
