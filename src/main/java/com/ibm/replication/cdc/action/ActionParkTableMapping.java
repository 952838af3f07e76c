/*
 * Parks the table mapping selected in the current subscription, or one member of a multi-member
 * source table when the member parameter is given. The constructor sets flags inherited from
 * AbstractTableMappingAction and registers the optional member parameter, its syntax description
 * and two usage examples. execute receives the mapping chosen by the base class and takes one of
 * two paths: the member path, which first checks the source datastore and table, or the
 * whole-mapping path, which also parks every member of a multi-member table. Exceptions become
 * negative status codes on the Command, and success returns 1406.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

/**
 * This class is responsible for parking the selected   table mapping
 */

public class ActionParkTableMapping extends AbstractTableMappingAction
{
    /**
     * The same string serves as the parameter key and as the syntax-variant key passed to
     * getSupportedParameters, addSyntaxDescription, getParameterValue and validateCommandSyntax.
     */
    public static final String MEMBER="member";                                 // --member command line parameter

	/**
	 * Constructor
	 *
	 * @param parser the Parser object representing the parsed command
	 * @param command The Command object to put the result in
	 */
	public ActionParkTableMapping(Parser parser, Command command)
	{
		super(parser,command,Messages.ACTION_PARK_TABLE_MAPPING_DESCRIPTION);
                
		// These inherited settings are read outside this class; successCode 1406 is the same code
		// execute returns on success.
		requireInactive = true;
		requireEditLock = true;
		mappingsNeedReload = true;
		roleRequired = 1;
		connectionRequired = 1;
		successCode = 1406;

        /*
         * command line parameters
         */

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters(MEMBER);

        addSyntaxDescription(MEMBER,Messages.ACTION_PARK_TABLE_MEMBER_SYNTAX_DESCRIPTION);

        // The parameter is optional with a null default, so a null value from getParameterValue
        // selects the whole-mapping path in execute.
        Parameter param = new Parameter(MEMBER, ParameterType.STRING, null, false,Messages.ACTION_MARK_PARK_TABLE_MAPPING_PARAMETER_MEMBER_NAME);
        supportedParameters.put(MEMBER, param);

		addExample(Messages.ACTION_PARK_TABLE_MAPPING_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;", 
				"select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;", 
				"park table mapping;", "list table mappings;", "disconnect server;", "exit;"});

        addExample(Messages.ACTION_PARK_TABLE_MAPPING_SAMPLE_2, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;", 
                "select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;", 
                "park table mapping member MBR2;", "list table mappings;", "disconnect server;", "exit;"});
    }
	
	@Override
	protected int execute(TableMapping mapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		try  
		{
            // The value is read within the MEMBER syntax variant, and its presence decides which
            // of the two parking paths runs.
            String memberName = getParameterValue(MEMBER, MEMBER);
            
            if(memberName != null)
            {
                // Checks the parsed command against the syntax registered under MEMBER; a
                // ParameterValidationException from here is reported as -2004 by the catch below.
                validateCommandSyntax(MEMBER);
                
                Datastore datastore = subscription.getSourceDatastore();
                
                // Only an iSeries source datastore is accepted for member parking; any other fails
                // with -2228 and names the datastore.
                if(!datastore.isISeries())
                {
                    String errorMessage = MessageFormat.format(Messages.DATASTORE_MULTI_MEMBER_NOT_SUPPORTED,datastore.getName());
                    return command.returnFailure(-2228,errorMessage);                    
                }
                
                // A source table without members fails with -2440, and the message names the full
                // source table.
                if(!mapping.isMultiMemberSourceTable())
                {
                    String errorMessage = MessageFormat.format(Messages.ACTION_LIST_TABLE_MEMBERS_NO_MEMBERS,mapping.getFullSourceTableName());
                    return command.returnFailure(-2440,errorMessage);
                }
                
                mapping.parkMember(memberName);
            }
            else
            {
                validateCommandSyntax("default");
                
                // The mapping itself is parked before its members, so a single-member table stops
                // after this call.
                mapping.parkTableMapping();
                
                if(mapping.isMultiMemberSourceTable())
                {
                    mapping.parkMembers();
                    CDCSubscription sub = mapping.getSubscription();
                    // Marking the mappings for reload and then calling getTableMappings refreshes
                    // the subscription's cached mappings after the members change; the returned
                    // list is not used here.
                    sub.markMappingsNeedReload(true);
                    sub.getTableMappings();                 
                }
            }
		}
		catch (ScriptException se)
		{
			// A ScriptException carries its own error code, which is passed through unchanged.
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch(ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());
		}
				
		String successMessage = null;
		
		// A null message is passed to returnSuccess unless verbose output is on.
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_PARK_TABLE_MAPPING_PARKED, mapping.toString());
		}
				
		return command.returnSuccess(1406, successMessage);
	}
}
