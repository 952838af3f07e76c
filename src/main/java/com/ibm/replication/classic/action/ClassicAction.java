package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;

/**
 * abstract class for Classic replication actions 
 */
public abstract class ClassicAction extends Action
{
	/** Version assigned to availableSince for Classic replication actions. */
	public static final String VERSION_CLASSIC_REPLICATION = "11.4.0.0"; //$NON-NLS-1$

	/**	Constructor
	 * @param parser	Parser instance
	 * @param command	Command instance
	 * @param longHelpKey description of the action
	 */
	public ClassicAction(Parser parser, Command command, String longHelpKey)
	{
		super(parser, command, longHelpKey);
		// Every Classic action starts with this version as availableSince. A subclass constructor
		// can still change it after super().
		availableSince = VERSION_CLASSIC_REPLICATION;
	}

	/** Execute the command. Before calling executeClassic() the following steps will be done:<br>
	 * <ul>
	 * <li>check whether the corresponding processor is set to Classic. If not, return failure (-2003)
	 * <li>check whether connection to source or target datastore is required and check if it is connected and set in the current session of the parser.
	 * </ul>
	 * @return the execute command 
	 */
	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();

		// check to see whether the corresponding processor is set to Classic
		if (!parser.isClassicProcessor())
			return command.returnFailure(-2003, Messages.PROCESSOR_CLASSIC_NOT_SET);

		// check to see whether the connection to data store is required and check if it is connected and set in the current session of the parser
		int connectionRequired = getDatastoreConnectionRequired();
		// Connection levels: 0 skips the check, 1 needs the source, 2 needs the target, 3 needs
		// either one, and 4 needs both. Any other nonzero value passes without a check.
		if (connectionRequired != 0)
		{
			// A side counts as connected only if its name is set in the context, the access server
			// returns a datastore for it, and that datastore reports connected.
			boolean hasSourceConnection = false;
			boolean hasTargetConnection = false;
			ContextHandler context = parser.getContext();
			String sourceDatastoreName = context.getSourceDatastoreName();
			String targetDatastoreName = context.getTargetDatastoreName();

			// A null name in the context leaves the flag false, and no lookup is made.
			if (sourceDatastoreName != null)
			{
				try
				{
					// check whether a Datastore object corresponding the sourceDatastoreName is connected to the AccessServer held by the parser
					Datastore sourceDatastore = accessServer.getDataStore(sourceDatastoreName);
					if ((sourceDatastore != null) && sourceDatastore.isConnected())
						hasSourceConnection = true;
				}
				catch (ApiException e)
				{
					// ignored; the source datastore is treated as not connected
				}
			}
			if (targetDatastoreName != null)
			{
				try
				{
					// check whether a Datastore object corresponding the targetDatastoreName is connected to the AccessServer held by the parser
					Datastore targteDatastore = accessServer.getDataStore(targetDatastoreName);
					if ((targteDatastore != null) && targteDatastore.isConnected())
						hasTargetConnection = true;
				}
				catch (ApiException e)
				{
					// ignored; the target datastore is treated as not connected
				}
			}

			// Levels 3 and 4 both return -2203 and differ only in the message.
			if (connectionRequired == 1)
			{
				// return failure if no source connection exists
				if (!hasSourceConnection)
					return command.returnFailure(-2227, Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
			}
			else if (connectionRequired == 2)
			{
				// return failure if no target connection exists
				if (!hasTargetConnection)
					return command.returnFailure(-2216, Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
			}
			else if (connectionRequired == 4)
			{
				// return failure if the source or the target connection is missing
				if (!hasSourceConnection || !hasTargetConnection)
					return command.returnFailure(-2203, Messages.ACTION_REQUIRE_SOURCE_AND_TARGET_CONNECTION_ERROR);
			}
			else if (connectionRequired == 3)
			{
				// return failure if neither source nor target connection exists
				if (!hasSourceConnection && !hasTargetConnection)
					return command.returnFailure(-2203, Messages.ACTION_REQUIRE_SOURCE_OR_TARGET_CONNECTION_ERROR);
			}
		}

		// execution of command
		return executeClassic();
	}

	/** abstract method to be implemented by the respective ACTION class.
	 * 
	 * @return the execute command
	 */
	public abstract int executeClassic();
}
