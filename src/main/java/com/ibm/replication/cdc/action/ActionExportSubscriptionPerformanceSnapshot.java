/*
 * Collects performance statistics for the selected subscription and exports them as a snapshot
 * into a folder. The constructor registers the accepted parameters and usage examples. execute
 * checks that the source or target datastore can report statistics, then validates metricIDs,
 * folder, endTime or count, and wait. It hands them to a PerformanceSnapshot, which does the
 * collecting and writing. Progress text from that object comes back through printMessage, because
 * this class registers itself as the VerboseOutput handler.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.utilities.PerformanceSnapshot;
import com.datamirror.ea.api.utilities.VerboseOutput;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.util.StringTokenizer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class ActionExportSubscriptionPerformanceSnapshot extends AbstractSubscriptionAction implements VerboseOutput
{
	/**
	 * Number formatter for whole numbers with grouping, configured at the end of the constructor.
	 */
	private NumberFormat formatter;
	
	public ActionExportSubscriptionPerformanceSnapshot(Parser parser, Command command)
	{
		super(parser,
			command,
			Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_DESCRIPTION);

		this.roleRequired = 0;
		this.connectionRequired = 3;
		this.availableSince = "11.3";
		// Matches the code passed to returnSuccess at the end of execute.
		this.successCode = 1333;
		
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		//Supported parameters

		Parameter parameter = new Parameter("metricIDs",ParameterType.STRING,null,false,Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_PARAMETER_METRIC_IDS);
		Parameter.rejectZeroLength(parameter);
		parameter.setHidden(true);
		supportedParameters.put("metricIDs",parameter);
		
		Parameter folderParameter = new Parameter("folder",ParameterType.STRING,null,true,Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_PARAMETER_FOLDER);
		Parameter.rejectZeroLength(folderParameter);
		supportedParameters.put("folder",folderParameter);
		
		// Kept as a string and parsed in execute with the pattern yyyyMMddHHmm, for example
		// 201312120800 in the second example.
		Parameter endTimeParameter = new Parameter("endTime",ParameterType.STRING, null, false,Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_PARAMETER_END_TIME);
		supportedParameters.put("endTime",endTimeParameter);
		
		Parameter countParameter = new Parameter("count",ParameterType.INTEGER,null,false,Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_PARAMETER_COUNT);
		// count must be at least 1; execute uses -1 when it is absent.
		countParameter.setValidator(new IntegerRangeParameterValidator("count",1,Integer.MAX_VALUE));
		supportedParameters.put("count",countParameter);
		

		// wait defaults to 5 and must be at least 1; execute also starts from 5 when the parameter
		// is not given.
		Parameter waitParameter = new Parameter("wait",ParameterType.INTEGER,new Integer(5),false,Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_PARAMETER_WAIT);
		waitParameter.setValidator(new IntegerRangeParameterValidator("wait",1,Integer.MAX_VALUE));
		supportedParameters.put("wait",waitParameter);
		
		

		this.addExample(Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_SAMPLE_1,new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;", "export subscription performance snapshot count 10 wait 10 folder \"C:/snapshots\";", "disconnect server;","exit;"      });
		this.addExample(Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_SAMPLE_2,new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;", "export subscription performance snapshot endtime 201312120800 wait 10 folder \"C:/snapshots\";", "disconnect server;","exit;"  });
		
		// Zero fraction digits round to a whole number, so 1234567.8 prints as 1,234,568 in a US
		// locale.
		formatter = NumberFormat.getNumberInstance();
		formatter.setMinimumFractionDigits(0);
		formatter.setMaximumFractionDigits(0);
		formatter.setGroupingUsed(true);
	
	}

	protected int execute(CDCSubscription subscription)
	{
		
		Command command = getCommand();
		
		Datastore sourceDatastore = subscription.getSourceDatastore();
		Datastore targetDatastore = subscription.getTargetDatastore(); 

		boolean sourceSupportsPerformance=false;
		// A side counts only if it exists, is connected and supports performance statistics; each
		// flag later decides which side is attached to the snapshot.
		if (sourceDatastore!=null && sourceDatastore.isConnected() && sourceDatastore.supportsPerformanceStatistics())
		{
			sourceSupportsPerformance=true;
		}
		boolean targetSupportsPerformance=false;
		if (targetDatastore!=null && targetDatastore.isConnected() && targetDatastore.supportsPerformanceStatistics()) 
		{
			targetSupportsPerformance=true;
		}
		
		// Fails when neither side can report statistics, or for an event publisher even if one
		// side can.
		if (!(sourceSupportsPerformance || targetSupportsPerformance) || subscription.isEventPublisher())
		{
			return command.returnFailure(-2332,MessageFormat.format(Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE,new Object[]{ subscription.getName()}));
		}
		// With a known source, the subscription must also be actively mirroring.
		if (!subscription.hasUnknownSource() && !subscription.isActiveMirroring())
		{
			return command.returnFailure(-2330,Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE);
		}
		
		File parentFolder = null;

		try
		{

			String folderName = getParameterValue("folder");
			if (folderName == null)
			{
				return command.returnFailure(-2004,MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,new Object[] { "folder" }));
			}
			
			ArrayList<String> defIDs = new ArrayList<String>();

			// Splits on commas and trims each token; each must parse as an int but is kept as a
			// string. For example "3, 7" gives ["3","7"], while "3,x" fails and names "x". Without
			// metricIDs the list stays empty and is still passed on.
			if (command.hasParameter("metricIDs"))
			{
				String ids = getParameterValue("metricIDs");
				StringTokenizer st = new StringTokenizer(ids, ",");
				while (st.hasMoreTokens())
				{
					String token = st.nextToken().trim();
					try
					{
						Integer.parseInt(token);
					}
					catch (NumberFormatException ne)
					{
						// not an integer value
						return command.returnFailure(	-2004,MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID,	new Object[] { token }));
					}
					defIDs.add(token);
				}
				
				// A value made only of commas, such as ",,", yields no tokens and is rejected.
				if ( defIDs.size() == 0 )
				{
					return command.returnFailure(	-2004,MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID,	new Object[] { ids }));
				}
			
			}

			// -1 marks an unset count or endTime for generatePerformanceSnapshot; exactly one of
			// them gets a real value below.
			int count=-1;
			int wait = 5;
			long endTime = -1;
			// endTime and count are mutually exclusive, and the next check requires one of them.
			if (command.hasParameter("endTime") && command.hasParameter("count"))
			{
				return command.returnFailure(-2004,Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_ENDTIME_OR_COUNT_ERROR);
			}
			
			if (!command.hasParameter("endTime") && !command.hasParameter("count"))
			{
				return command.returnFailure(-2004,Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_ENDTIME_AND_COUNT_MISSING);
			}
			
			if (command.hasParameter("endTime"))
			{				
				String timeString = getParameterValue("endTime");

				// Checks the length first, so the parse only sees 12-character input.
				if ( timeString == null || timeString.length()!=12)
				{
					String errorString = com.datamirror.ea.api.resources.Messages.getString("SUBSCRIPTION_PERFORMANCE_SNAPSHOT_ENDTIME_ERROR");
					return command.returnFailure(-2004,errorString);
				}
				

				try
				{
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
					// Non-lenient parsing rejects out-of-range fields such as month 13 instead of
					// rolling them over. The result is milliseconds since the epoch in the default
					// time zone.
					dateFormat.setLenient(false);
					Date date = dateFormat.parse(timeString);
					endTime = date.getTime();
				} catch (ParseException e)
				{
					return command.returnFailure(-2004,e.getMessage());					
				}
			}

			if (command.hasParameter("count"))
			{
				count = getParameterIntValue("count");
			}
			
			if (command.hasParameter("wait"))
			{
				wait = getParameterIntValue("wait");
			}
			
			
			Parser parser = getParser();

			if ( parser.isVerbose())
			{			
				parser.println( MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_COLLECTING_START,new Object[] { subscription.getName()} ) );
			}	

						
			File parameterFolder = new File(folderName);

			PerformanceSnapshot performanceSnapshot = new PerformanceSnapshot();
			performanceSnapshot.setMissedStatisticTolerance(5);
			// Routes the snapshot's progress messages to printMessage below.
			performanceSnapshot.setVerboseHandler(this);
			
			// Attaches only the sides that passed the checks above, so a snapshot may cover just
			// the source or just the target.
			if (targetSupportsPerformance)
			{
				performanceSnapshot.setPublication(subscription.getTargetPublication());
			}
			if (sourceSupportsPerformance)
			{
				performanceSnapshot.setSubscription(subscription.getSourceSubscription());
			}
			
			// Returns the folder the snapshot was written to; its absolute path goes into the
			// success message.
			parentFolder = performanceSnapshot.generatePerformanceSnapshot(parameterFolder, endTime, wait, count, defIDs);
		

		}
		catch (ScriptException e)
		{
			// Keeps the exception's own error code; API and validation failures below are mapped
			// to fixed codes instead.
			return command.returnFailure(e.getErrorCode(),e.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001,e.getMessage());
		}

		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004,ve.getMessage());
		}
		
		return command.returnSuccess(1333,MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_SUCCESS,new Object[] { parentFolder.getAbsolutePath()}));
		
	}
	
	
	/**
	 * Called back by PerformanceSnapshot; prints only when the parser is verbose, so progress text
	 * is dropped otherwise.
	 */
	public void printMessage(String string)
	{
		Parser parser = getParser();
		if (parser.isVerbose())
		{
			parser.println(string);
		}
	}

	@Override
	protected int isCommandSupported(CDCSubscription subscription) {

		// Returns 0 for every subscription without inspecting it.
		return 0;
	}


}
