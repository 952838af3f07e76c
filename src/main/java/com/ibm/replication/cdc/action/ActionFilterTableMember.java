/*
 * Defines the script command that changes member selection for a multi-member source table in the
 * selected table mapping, either selecting all members or setting replication for one named
 * member. execute first requires a multi-member source table and refuses if any member has
 * replication status 2. It then checks that the type, name and replicate parameters fit together
 * before calling the table mapping. isCommandSupported limits the command to iSeries source
 * datastores once the inherited checks pass.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.publisher.TableMember;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 *  This class implements the ACTION_FILTER_TABLE_MEMBER action type.
 */
public class ActionFilterTableMember extends AbstractTableMappingAction
{
    /**
	 * Creates a new <code>ActionFilterTableMember</code> object.
	 */
	public ActionFilterTableMember(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_FILTER_TABLE_MEMBER_DESCRIPTION);

        requireInactive = true;
        requireEditLock = true;
        connectionRequired = 1;
        successCode = 1424;
        availableSince = "11.3";

        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

		// type defaults to "selected" and accepts only "all" or "selected"; name and replicate are
		// optional here because whether they are needed depends on type and is decided in execute.
		Parameter typeParam = new Parameter("type", ParameterType.STRING, "selected", false, Messages.ACTION_FILTER_TABLE_MEMBER_PARAMETER_TYPE);
		ArrayList<Object> list = new ArrayList<Object>();
		list.add("all");
		list.add("selected");
		typeParam.setExpectedValues(list);
		supportedParameters.put("type", typeParam);
	
		// An empty name is refused at validation; a missing name is caught in execute, and only
		// for type selected.
		Parameter nameParam = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_FILTER_TABLE_MEMBER_PARAMETER_NAME);
		Parameter.rejectZeroLength(nameParam);		
		supportedParameters.put("name", nameParam);
		
		Parameter p = new Parameter("replicate", ParameterType.BOOLEAN, null, false, Messages.ACTION_FILTER_TABLE_MEMBER_PARAMETER_REPLICATE);
		supportedParameters.put("replicate", p);

        addExample(Messages.ACTION_FILTER_TABLE_MEMBER_SAMPLE_1 ,new String [] {
			"connect server username user1 password password1;",
			"connect datastore name DS1 context source;",
			"connect datastore name DS2 context target;",			
			"select subscription name SUB1;",
			"select table mapping sourceSchema USER1 sourceTable MBRTABLE;",
			"list table members;",		
			"filter table member type selected name MEMBER1 replicate no;",
			"disconnect server;",
			"exit;"} );
			
        addExample(Messages.ACTION_FILTER_TABLE_MEMBER_SAMPLE_2 ,new String [] {
            "connect server username user1 password password1;",
            "connect datastore name DS1 context source;",
            "connect datastore name DS2 context target;",                    
            "select subscription name SUB1;",
            "select table mapping sourceSchema USER1 sourceTable MBRTABLE;",
            "list table members;",      
            "filter table member type all;",
            "disconnect server;",
            "exit;"} );
    }

    /**
     * Executes the ACTION_FILTER_TABLE_MEMBER action.
     *
     * @param tableMapping The table mapping to act upon.
     * @return A return code from the Command class.
     */
    protected int execute(TableMapping tableMapping)
    {
        Parser parser = getParser();
        Command command = getCommand();

		try
		{	
			// A table without multiple members fails with -2440 before any member is inspected.
			if (!tableMapping.isMultiMemberSourceTable() ) {
				return command.returnFailure(-2440, MessageFormat.format(Messages.ACTION_LIST_TABLE_MEMBERS_NO_MEMBERS,
						tableMapping.getFullSourceTableName()));
			}
			boolean activeMember = false;
			SubscribedTable sourceTable = tableMapping.getSourceTable();
			String[] names = sourceTable.getMemberNames();
            // Walks the members in the order getMemberNames returns and stops at the first one
            // with replication status 2; any such member blocks the whole command with -2445,
            // whichever member is targeted.
            for (int i = 0; i < names.length; i++) {
            	TableMember member = sourceTable.getMember(names[i]);
            	if (member.getReplicationStatus() == 2) {
            		activeMember = true;
            		break;
            	} 
            }
            if (activeMember) {
				return command.returnFailure(-2445,
						Messages.ACTION_FILTER_TABLE_MEMBER_ACTIVE_ERROR);
            }
			String selectionType = getParameterValue("type");
			String name = getParameterValue("name");
			// For "all", any name or replicate is rejected, even a harmless value. For "selected",
			// a non-empty name and an explicit replicate are both required, because replicate has
			// no default.
			if (selectionType != null) {
				if (selectionType.equalsIgnoreCase("all") ) {
					if (command.hasParameter("name") || command.hasParameter("replicate")) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_FILTER_TABLE_MEMBER_ALL_INVALID_PARAMETERS, "all"));
					}
				} else if (selectionType.equalsIgnoreCase("selected")) {
					if (name == null || name.length() == 0) {
						return command.returnFailure(-2004, Messages.ACTION_FILTER_TABLE_MEMBER_SELECTED_MISSING_NAME);
					}
					if (!command.hasParameter("replicate")) {
						return command.returnFailure(-2004, Messages.ACTION_FILTER_TABLE_MEMBER_SELECTED_MISSING_REPLICATE);
					} 
				} 
			}
			// Any type other than "all" takes the single-member path; for example "type selected
			// name MEMBER1 replicate no" calls filterTableMember with isReplicate false.
			if (selectionType != null && selectionType.equalsIgnoreCase("all")) {
				tableMapping.filterTableMembersSelectAll();
			} else {
				String replicate = getParameterValue("replicate");
				boolean isReplicate = Utilities.isTrue(replicate);
				tableMapping.filterTableMember(parser, name, isReplicate);
			}
		}
		catch( ScriptException se )
        {
            // Script errors keep their own code, API errors become -2001 and parameter errors
            // -2004.
            return command.returnFailure(se.getErrorCode(), se.getMessage());
        }

        catch( ApiException api )
        {
            return command.returnFailure(-2001, api.getMessage());
        }
		catch( ParameterValidationException ve )
        {
            return command.returnFailure(-2004, ve.getMessage());
        }

		return command.returnSuccess(1424, Messages.ACTION_FILTER_TABLE_MEMBER_SUCCESS );    
    }
    
    protected int isCommandSupported() {
		int status = super.isCommandSupported();
		// The iSeries check runs only when the inherited checks returned 0; any other source
		// datastore fails with -2228, and the message names that datastore.
		if (status == 0) {
			Command command = getCommand();
			Datastore sds =  subscription.getSourceDatastore();
			if (!sds.isISeries()) {
				status = command.returnFailure(-2228, 
						MessageFormat.format(Messages.DATASTORE_MULTI_MEMBER_NOT_SUPPORTED, sds.getName()));
			}	
		}
		return status;
    }
    
}
