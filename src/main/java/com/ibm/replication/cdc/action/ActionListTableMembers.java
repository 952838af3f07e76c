/*
 * Lists the members of the selected table mapping's source table. execute refuses tables that are
 * not multi-member. Otherwise it builds a list of three results: a heading naming the table, a
 * key-value line saying whether all or only selected members are replicated, and a table with one
 * row per member giving its name, description, replication status, selection flag and last
 * refresh. isCommandSupported adds one more check, run only after the inherited check passes, that
 * the subscription's source datastore is iSeries.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.publisher.TableMember;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultResultList;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Utilities;

/**
 * Command implementation for listing out the members of a source table.
 */
public class ActionListTableMembers extends AbstractTableMappingAction {
	
	/**
	 * Create the action.
	 * 
	 * @param parser Parser Instance
	 * @param command Command
	 */
	public ActionListTableMembers(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_LIST_TABLE_MEMBERS_DESCRIPTION);
		
		roleRequired = 1;
		connectionRequired = 3;
		availableSince = "11.3";
		
		addExample(Messages.ACTION_LIST_TABLE_MEMBERS_SAMPLE_1,
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1 context source;",
						"connect datastore name DS2 context target;",			
						"select subscription name SUB1;",
						"select table mapping sourceSchema USER1 sourceTable TABLE1;",
						"list table members;",
						"disconnect server;",
						"exit;", });
		
	}
	
	/**
	 * Execute the command.  This will lists all the members for
	 * the current selected source table.
	 */
	@Override
	protected int execute(TableMapping tableMapping) 
	{
		Command command = this.getCommand();
		try
		{
			
			// Checked before any result is built, so a single-member table fails with -2440 and a
			// message naming the source table.
			if ( !tableMapping.isMultiMemberSourceTable() )
			{
				String message = MessageFormat.format(Messages.ACTION_LIST_TABLE_MEMBERS_NO_MEMBERS, new Object [] { tableMapping.getFullSourceTableName() } );
				return command.returnFailure(-2440, message);
			}
			
			ResultResultList resultList = new ResultResultList();
			
			String [] memberNames = tableMapping.getSourceTableMemberNames();
			
			
			String columns[] = { Messages.COLUMN_MEMBER_NAME, Messages.COLUMN_DESCRIPTION, Messages.COLUMN_STATUS, Messages.COLUMN_COLUMN_IS_SELECTED, Messages.COLUMN_LAST_REFRESH };
			String description = MessageFormat.format( Messages.ACTION_LIST_TABLE_MEMBERS_RESULT_HEADER, new Object [] { tableMapping.getFullSourceTableName() } );
			
			ResultStringValue memberOnlyResult = new ResultStringValue(description);
			resultList.addResult(memberOnlyResult);
			
			String replicationType = "";
			// Any selection type other than 2 is reported as selected-members replication.
			int memberSelectionType = tableMapping.getMemberSelectionType();
			// Selection type 2 replicates all members
			if ( memberSelectionType == 2 )
			{
				replicationType = Messages.ACTION_LIST_TABLE_MEMBERS_REPLICATION_ALL;
			}
			else
			{
				replicationType = Messages.ACTION_LIST_TABLE_MEMBERS_REPLICATION_SELECTED;
			}
			
			// This part has no title and carries only the one key and its value.
			ResultStringKeyValues replicationTypeResult = new ResultStringKeyValues(null);
			replicationTypeResult.put(Messages.ACTION_LIST_TABLE_MEMBERS_MEMBER_REPLICATION, replicationType);
			resultList.addResult(replicationTypeResult);

			// The table has no title of its own; the heading is the first result in the list.
			ResultStringTable resultTable = new ResultStringTable(null, columns, columns.length);
			resultList.addResult(resultTable);
            // The row index is the name's position in the array. A name for which
            // getSourceTableMember returns null leaves its row without values, and later members
            // keep their own indexes.
            for ( int memberIndex = 0; memberIndex < memberNames.length; memberIndex++)
            {
            	TableMember member = tableMapping.getSourceTableMember(memberNames[memberIndex]);
            	if ( member != null)
            	{
            		resultTable.addValue(memberIndex, 0, member.getName() );
            		resultTable.addValue(memberIndex, 1, member.getDescription() );
            		
            		resultTable.addValue(memberIndex, 2, Utilities.getReplicationStatusToString(member.getReplicationStatus()) );
            		resultTable.addValue(memberIndex, 3, Utilities.booleanToString(member.isSelected()) );

            		// The member keeps its refresh date and time as separate strings;
            		// formatDateTime joins them into one cell.
            		String date = member.getLastRefreshDate();
            		String time = member.getLastRefreshTime();
            		resultTable.addValue(memberIndex, 4, Utilities.formatDateTime(date, time) );
            	}
            }
            
            // The list holds its three parts in the order they were added: heading, replication
            // type, table.
            command.setResult( resultList ); 
		}
		catch (ApiException e)
        {
            return command.returnFailure(-2001, e.getMessage());
        }	
		return command.returnSuccess(1000, null);
	}
	
	/*
	 * Only supported for iSeries
	 */
	@Override
	protected int isCommandSupported()
	{
		int commandStatus = super.isCommandSupported();
		// Only a supported status is checked further; a failure from the inherited check is
		// returned as it is.
		if ( commandStatus == 0 )
		{
			Command command = this.getCommand();
			// Uses the subscription field set by the superclass. A source that is not iSeries
			// fails with -2228 and a message naming the datastore.
			Datastore datastore = this.subscription.getSourceDatastore();
			if ( datastore.isISeries() == false )
			{
				String message = MessageFormat.format(Messages.DATASTORE_MULTI_MEMBER_NOT_SUPPORTED, new Object [] { datastore.getName() });
				commandStatus = command.returnFailure(-2228, message);
			}
		}
		return commandStatus;
		
	}
}
