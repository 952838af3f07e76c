/*
 * Ends replication for a list of subscriptions, then optionally polls until they stop and reports
 * which ones failed. execute picks one of two paths from the source datastore:
 * executeEndReplication65 maps method, endType and endValue onto the typed end-replication call,
 * while executeEndReplicationPre65 accepts only a controlled or immediate end. Both paths check
 * the command against a syntax registered in the constructor and record per-subscription failures
 * in failedList. Both then finish in waitHandling, which adds polling failures to the same list
 * and turns it into the final return code. execute has to run first, because it creates
 * failedList.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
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
import com.ibm.replication.cdc.util.Utilities;
import com.ibm.replication.cdc.util.WaitParameterValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionEndReplication extends AbstractReplicationAction
{
  /**
   * Syntax keys under which the constructor registers parameter sets; the execute paths pass the
   * same keys to validateCommandSyntax.
   */
  public static final String CLASSIC_I_SYNTAX = "classicISyntax";
  public static final String CLASSIC_SCHEDULED_END_SYNTAX = "classicScheduledEndSyntax";
  /**
   * Subscriptions that could not be ended or that failed while being polled; reset on every
   * execute call, filled by both execute paths and by waitHandling, and read by waitHandling to
   * build the final message.
   */
  private ArrayList<CDCSubscription> failedList = null;

  /**
   * Registers the parameters of up to three syntaxes, "default", CLASSIC_I_SYNTAX and, only when
   * the feature set allows it, CLASSIC_SCHEDULED_END_SYNTAX, plus two usage examples.
   */
  public ActionEndReplication(Parser parser, Command command)
  {
    super(parser, command, Messages.ACTION_END_REPLICATION_DESCRIPTION);
    successCode = 1314;

    LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

    addSyntaxDescription("default", Messages.ACTION_END_REPLICATION_SYNTAX_DESCRIPTION_1);

    Parameter endTypeParameter = null;
    Parameter endValueParameter = null;
    Parameter waitParameter = null;

    Parameter methodParameter = null;
    // In the default syntax, method defaults to "normal" and is restricted to the four listed
    // values.
    methodParameter = new Parameter("method", ParameterType.STRING, "normal", false, Messages.ACTION_END_REPLICATION_PARAMETER_METHOD);
    ArrayList<Object> expectedValues = new ArrayList<Object>();
    expectedValues.add("normal");
    expectedValues.add("immediate");
    expectedValues.add("abort");
    expectedValues.add("scheduledEnd");
    methodParameter.setExpectedValues(expectedValues);
    supportedParameters.put("method", methodParameter);

    endTypeParameter = new Parameter("endType", ParameterType.STRING, "now", false, Messages.ACTION_END_REPLICATION_PARAMETER_END_TYPE);
    expectedValues = new ArrayList<Object>();
    expectedValues.add("now");
    expectedValues.add("logPosition");
    expectedValues.add("localTime");
    endTypeParameter.setExpectedValues(expectedValues);
    supportedParameters.put("endType", endTypeParameter);

    endValueParameter = new Parameter("endValue", ParameterType.STRING, null, false, Messages.ACTION_END_REPLICATION_PARAMETER_END_VALUE);
    supportedParameters.put("endValue", endValueParameter);

    // The same wait Parameter object is put into every syntax, so its default of 0 and its
    // WaitParameterValidator apply to all of them.
    waitParameter = new Parameter("wait", ParameterType.INTEGER, new Integer(0), false, Messages.ACTION_END_REPLICATION_PARAMETER_WAIT);
    waitParameter.setValidator(new WaitParameterValidator());
    supportedParameters.put("wait", waitParameter);

    LinkedHashMap<String, Parameter> classicSupportedParameters1 = getSupportedParameters(CLASSIC_I_SYNTAX);
    addSyntaxDescription(CLASSIC_I_SYNTAX, Messages.ACTION_END_REPLICATION_SYNTAX_DESCRIPTION_2);
    classicSupportedParameters1.put("filter", filterParameter);
    classicSupportedParameters1.put("name", nameParameter);
    Parameter methodParameterC5 = new Parameter("method", ParameterType.STRING, "controlled", false, Messages.ACTION_END_REPLICATION_PARAMETER_METHOD);
    ArrayList<Object> expectedValuesC5 = new ArrayList<Object>();
    expectedValuesC5.add("controlled");
    expectedValuesC5.add("immediate");
    methodParameterC5.setExpectedValues(expectedValuesC5);
    classicSupportedParameters1.put("method", methodParameterC5);
    classicSupportedParameters1.put("wait", waitParameter);

    // The classic scheduled-end syntax adds scheduledEnd to the classic methods; its endType
    // allows only now and localTime, not logPosition.
    if (TsFeatureSet.isClassicScheduledEndSupported())
    {
      LinkedHashMap<String, Parameter> classicSupportedParameters2 = getSupportedParameters(CLASSIC_SCHEDULED_END_SYNTAX);
      addSyntaxDescription(CLASSIC_SCHEDULED_END_SYNTAX, Messages.ACTION_END_REPLICATION_SYNTAX_DESCRIPTION_3);
      classicSupportedParameters2.put("filter", filterParameter);
      classicSupportedParameters2.put("name", nameParameter);
      Parameter methodParameterC7 = new Parameter("method", ParameterType.STRING, "controlled", false, Messages.ACTION_END_REPLICATION_PARAMETER_METHOD);
      ArrayList<Object> expectedValuesC7 = new ArrayList<Object>();
      expectedValuesC7.add("controlled");
      expectedValuesC7.add("immediate");
      expectedValuesC7.add("scheduledEnd");
      methodParameterC7.setExpectedValues(expectedValuesC7);
      classicSupportedParameters2.put("method", methodParameterC7);
      Parameter endTypeParameterC7 = new Parameter("endType", ParameterType.STRING, "now", false, Messages.ACTION_END_REPLICATION_PARAMETER_END_TYPE);
      ArrayList<Object> expectedValuesC7Timings = new ArrayList<Object>();
      expectedValuesC7Timings.add("now");
      expectedValuesC7Timings.add("localTime");
      endTypeParameterC7.setExpectedValues(expectedValuesC7Timings);
      classicSupportedParameters2.put("endType", endTypeParameterC7);
      Parameter endValueParameterC7 = new Parameter("endValue", ParameterType.STRING, null, false, Messages.ACTION_END_REPLICATION_END_TYPE_DESCRIPTION);
      classicSupportedParameters2.put("endValue", endValueParameterC7);
      classicSupportedParameters2.put("wait", waitParameter);
    }

    // Each example is a complete script; the second shows a scheduled end that takes effect
    // immediately.
    addExample(Messages.ACTION_END_REPLICATION_SAMPLE_1, new String[] {
        "connect server username user1 password password1;",
        "connect datastore name DS1 context source;",
        "connect datastore name DS2 context target;",
        "select subscription name SUB1;",
        "end replication;",
        "disconnect server;",
        "exit;",
    });
    addExample(Messages.ACTION_END_REPLICATION_SAMPLE_2, new String[] {
        "connect server username user1 password password1;",
        "connect datastore name DS1 context source;",
        "connect datastore name DS2 context target;",
        "select subscription name SUB1;",
        "end replication method scheduledEnd endType now;",
        "disconnect server;",
        "exit;",
    });
  }

  @Override
  protected int execute(ArrayList<CDCSubscription> subscriptions)
  {
    failedList = new ArrayList<CDCSubscription>();

    // iSeries and classic sources start on the pre-6.5 path, which only knows controlled and
    // immediate ends.
    boolean preV65 = sourceDatastore.isISeries() || sourceDatastore.isClassic();
    if (sourceDatastore.isClassic() && TsFeatureSet.isClassicScheduledEndSupported())
    {
      try
      {
        // A classic source still takes the 6.5 path when scheduled end is supported and the agent
        // reports "3" for feature (2, 25); if the query throws ApiException, the pre-6.5 path is
        // kept.
        String scheduledEnd = sourceDatastore.getSourceAgent().getFeature(2, 25);
        if (scheduledEnd != null && scheduledEnd.equals("3"))
          preV65 = false;
      }
      catch (ApiException ae)
      {
        // Ignore
      }
    }
    if (preV65)
      return executeEndReplicationPre65(subscriptions);

    return executeEndReplication65(subscriptions);
  }

  /**
   * Validates the command, ends each subscription with the requested type, then waits through
   * waitHandling; a validation error returns -2004, and a bad parameter combination returns -2313
   * or -2314 as soon as it is met.
   */
  protected int executeEndReplication65(ArrayList<CDCSubscription> subscriptions)
  {
    Parser parser = getParser();
    Command command = getCommand();

    try
    {
      boolean useClassicSyntax = false;

      // One classic source among the subscriptions switches validation for the whole list to the
      // classic scheduled-end syntax.
      for (CDCSubscription subscription : subscriptions)
      {
        Datastore sourceDatastore = subscription.getSourceDatastore();
        if (sourceDatastore.isClassic())
        {
          useClassicSyntax = true;
          break;
        }
      }
      if (useClassicSyntax)
        validateCommandSyntax(CLASSIC_SCHEDULED_END_SYNTAX);
      else
        validateCommandSyntax("default");

      int endedSubscriptions = 0;

      for (CDCSubscription subscription : subscriptions)
      {
        // A subscription that is refreshing rather than mirroring is ended with isMirror false.
        boolean isMirror = !subscription.isRefreshing();
        if (!isMirror)
        {
          // A refreshing subscription accepts no end-replication parameters
          if (command.hasParameter("method") || command.hasParameter("endType") || command.hasParameter("endValue"))
          {
            if (parser.isVerbose())
            {
              StringBuffer currentProgress = new StringBuffer();
              currentProgress.append("[");
              currentProgress.append(endedSubscriptions + 1);
              currentProgress.append("/");
              currentProgress.append(subscriptions.size());
              currentProgress.append("] ");
              parser.println(currentProgress.toString() + subscription.getName() + " : " + Messages.ACTION_END_REPLICATION_REFRESH_PARAMETERS_INVALID);
            }

            // Counting the skipped subscription keeps the "[n/total]" progress numbers in step;
            // waitHandling will not poll it because it is already in failedList.
            failedList.add(subscription);
            endedSubscriptions++;
            continue;
          }
        }

        CDCSubscription.EndReplicationType endReplicationType = null;
        CDCSubscription.ScheduledEndType scheduledEndType = null;
        String scheduledEndValue = null;

        // With no method given, this is the syntax default: "normal" under the default syntax and
        // "controlled" under the classic one.
        String method = getParameterValue("method");

        // "controlled" maps to NORMAL only for a classic source; for example, with mixed sources
        // the classic syntax accepts "controlled", but a non-classic subscription then falls
        // through every branch and fails at the null check below.
        if (method.equalsIgnoreCase("normal") || (subscription.getSourceDatastore().isClassic() && method.equalsIgnoreCase("controlled")))
        {
          endReplicationType = CDCSubscription.EndReplicationType.NORMAL;
          scheduledEndType = CDCSubscription.ScheduledEndType.NOT_APPLICABLE;

          // Returning here stops the whole loop, so subscriptions already ended stay ended and
          // waitHandling never runs.
          if (command.hasParameter("endType") || command.hasParameter("endValue"))
            return command.returnFailure(-2314, Messages.ACTION_END_REPLICATION_END_PARAMETERS_NOT_SUPPORTED);
        }
        else if (method.equalsIgnoreCase("immediate"))
        {
          endReplicationType = CDCSubscription.EndReplicationType.IMMEDIATE;
          scheduledEndType = CDCSubscription.ScheduledEndType.NOT_APPLICABLE;

          if (command.hasParameter("endType") || command.hasParameter("endValue"))
            return command.returnFailure(-2314, Messages.ACTION_END_REPLICATION_END_PARAMETERS_NOT_SUPPORTED);
        }
        else if (method.equalsIgnoreCase("abort"))
        {
          endReplicationType = CDCSubscription.EndReplicationType.ABORT;
          scheduledEndType = CDCSubscription.ScheduledEndType.NOT_APPLICABLE;

          if (command.hasParameter("endType") || command.hasParameter("endValue"))
            return command.returnFailure(-2314, Messages.ACTION_END_REPLICATION_END_PARAMETERS_NOT_SUPPORTED);
        }
        else if (method.equalsIgnoreCase("scheduledEnd"))
        {
          endReplicationType = CDCSubscription.EndReplicationType.SCHEDULED_END;

          // No branch handles an endType outside now, logPosition and localTime, so
          // scheduledEndType would stay null; parameter validation is relied on to exclude such
          // values.
          String endType = getParameterValue("endType");
          if (endType.equalsIgnoreCase("now"))
          {
            scheduledEndType = CDCSubscription.ScheduledEndType.NOW;

            if (command.hasParameter("endValue"))
              return command.returnFailure(-2314, Messages.ACTION_END_REPLICATION_END_VALUE_NOT_SUPPORTED);
          }
          else if (endType.equalsIgnoreCase("logPosition"))
          {
            Datastore sourceDatastore = subscription.getSourceDatastore();

            // A null source datastore skips the support check and goes ahead with a log-position
            // end.
            if (sourceDatastore != null && !sourceDatastore.supportsScheduledEndLogPosition())
              return command.returnFailure(-2313, MessageFormat.format(Messages.ACTION_START_MIRRORING_LOG_POSITION_NOT_SUPPORTED,
                  new Object[] { "logPosition", sourceDatastore.getName() }));

            scheduledEndType = CDCSubscription.ScheduledEndType.LOG_POSITION;

            String endValue = getParameterValue("endValue");
            // logPosition and localTime both need a non-empty endValue, while now rejects any
            // endValue.
            if (endValue == null || endValue.length() == 0)
            {
              return command.returnFailure(-2314, Messages.ACTION_END_REPLICATION_END_VALUE_REQUIRED_LOG_POSITION);
            }
            scheduledEndValue = endValue;
          }
          else if (endType.equalsIgnoreCase("localTime"))
          {
            scheduledEndType = CDCSubscription.ScheduledEndType.LOCAL_TIME;

            String endValue = getParameterValue("endValue");
            if (endValue == null || endValue.length() == 0)
            {
              return command.returnFailure(-2314, Messages.ACTION_END_REPLICATION_END_VALUE_REQUIRED_LOCAL_TIME);
            }

            // Reject a malformed date/time
            if (!Utilities.isDateTimeValid(endValue))
              return command.returnFailure(-2314, MessageFormat.format(Messages.ACTION_START_MIRRORING_END_VALUE_LOCAL_TIME_INVALID,
                  new Object[] { endValue }));

            scheduledEndValue = endValue;
          }
        }

        // Reached when no branch matched the method; the error lists the expected values from the
        // default syntax's method parameter, even when the classic syntax was used to validate.
        if (endReplicationType == null)
        {
          Parameter parameter = (Parameter) getSupportedParameters().get("method");
          return command.returnFailure(-2314, MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_VALUE, new Object[] {
              method, "method", parameter.getExpectedValuesString() }));
        }

        try
        {
          // isMirror, the end type and the scheduled end type and value are passed straight
          // through; scheduledEndValue stays null unless endType is logPosition or localTime.
          subscription.endReplication(isMirror, endReplicationType, scheduledEndType, scheduledEndValue);
          if (parser.isVerbose())
          {
            StringBuffer currentProgress = new StringBuffer();
            currentProgress.append("[");
            currentProgress.append(endedSubscriptions + 1);
            currentProgress.append("/");
            currentProgress.append(subscriptions.size());
            currentProgress.append("] ");
            parser.println(currentProgress.toString() + subscription.getName() + " : " + Messages.ACTION_END_REPLICATION_INITIATED);
          }
          endedSubscriptions++;
          // After a successful end, the subscription's mappings are flagged for reload, and the
          // context's current table mapping is dropped when it belongs to this subscription.
          subscription.markMappingsNeedReload(true);
          ContextHandler context = parser.getContext();
          TableMapping tableMapping = context.getTableMapping();
          if (tableMapping != null && (tableMapping.getSubscription() == subscription))
          {
            context.setTableMapping(null);
          }
        }
        catch (ApiException a)
        {
          if (parser.isVerbose())
          {
            StringBuffer currentProgress = new StringBuffer();
            currentProgress.append("[");
            currentProgress.append(endedSubscriptions + 1);
            currentProgress.append("/");
            currentProgress.append(subscriptions.size());
            currentProgress.append("] ");
            parser.println(currentProgress.toString() + subscription.getName() + " : " + a.getMessage());
          }
          failedList.add(subscription);
          // A failed call still advances the counter so later progress lines number correctly; the
          // failure surfaces in the final message from waitHandling.
          endedSubscriptions++;
        }
      }

      // Control reaches here only after every subscription has been tried or skipped.
      return waitHandling(subscriptions);
    }
    catch (ParameterValidationException e)
    {
      return command.returnFailure(-2004, e.getMessage());
    }
  }

  protected int executeEndReplicationPre65(ArrayList<CDCSubscription> subscriptions)
  {
    Parser parser = getParser();
    Command command = getCommand();

    try
    {
      validateCommandSyntax(CLASSIC_I_SYNTAX);

      int endedSubscriptions = 0;

      for (CDCSubscription subscription : subscriptions)
      {
        boolean isMirror = !subscription.isRefreshing();
        if (!isMirror)
        {
          // A refreshing subscription accepts no end-replication parameters
          if (command.hasParameter("method") || command.hasParameter("endType") || command.hasParameter("endValue"))
          {
            if (parser.isVerbose())
            {
              StringBuffer currentProgress = new StringBuffer();
              currentProgress.append("[");
              currentProgress.append(endedSubscriptions + 1);
              currentProgress.append("/");
              currentProgress.append(subscriptions.size());
              currentProgress.append("] ");
              parser.println(currentProgress.toString() + subscription.getName() + " : " + Messages.ACTION_END_REPLICATION_REFRESH_PARAMETERS_INVALID);
            }

            failedList.add(subscription);
            endedSubscriptions++;
            continue;
          }
        }

        // This check runs for every subscription that is not skipped, so the first one returns
        // -2314 before anything is ended.
        if (command.hasParameter("endType") || command.hasParameter("endValue"))
          return command.returnFailure(-2314, Messages.ACTION_START_MIRRORING_INVALID_CLASSIC_PARAMETERS);

        boolean isImmediate = false;
        // With no method given, the end is controlled; "normal", "abort" and "scheduledEnd" are
        // rejected with -2314.
        if (command.hasParameter("method"))
        {
          String method = getParameterValue("method");
          if (method.equalsIgnoreCase("controlled"))
            isImmediate = false;
          else if (method.equalsIgnoreCase("immediate"))
            isImmediate = true;
          else
            return command.returnFailure(-2314, Messages.ACTION_END_REPLICATION_65_METHOD_NOT_SUPPORTED);
        }

        try
        {
          // The boolean form of endReplication: true means immediate, false means controlled.
          subscription.endReplication(isMirror, isImmediate);
          if (parser.isVerbose())
          {
            StringBuffer currentProgress = new StringBuffer();
            currentProgress.append("[");
            currentProgress.append(endedSubscriptions + 1);
            currentProgress.append("/");
            currentProgress.append(subscriptions.size());
            currentProgress.append("] ");
            parser.println(currentProgress.toString() + subscription.getName() + " : " + Messages.ACTION_END_REPLICATION_INITIATED);
          }
          endedSubscriptions++;
          subscription.markMappingsNeedReload(true);
          ContextHandler context = parser.getContext();
          TableMapping tableMapping = context.getTableMapping();
          if (tableMapping != null && (tableMapping.getSubscription() == subscription))
          {
            context.setTableMapping(null);
          }
        }
        catch (ApiException a)
        {
          if (parser.isVerbose())
          {
            StringBuffer currentProgress = new StringBuffer();
            currentProgress.append("[");
            currentProgress.append(endedSubscriptions + 1);
            currentProgress.append("/");
            currentProgress.append(subscriptions.size());
            currentProgress.append("] ");
            parser.println(currentProgress.toString() + subscription.getName() + " : " + a.getMessage());
          }
          failedList.add(subscription);
          endedSubscriptions++;
        }
      }

      return waitHandling(subscriptions);
    }
    catch (ParameterValidationException e)
    {
      return command.returnFailure(-2004, e.getMessage());
    }
  }

  /**
   * Polls the subscriptions that were not recorded as failed until every one reaches a final state
   * or the pass limit in wait is used up, then returns -2321 listing failedList, or success 1314.
   */
  private int waitHandling(ArrayList<CDCSubscription> subscriptions)
  {
    Parser parser = getParser();
    Command command = getCommand();

    try
    {
      int wait = getParameterIntValue("wait");

      // -1 selects the longest wait
      if (wait == -1)
        wait = 1000;

      // A wait of 0, the default, skips polling, so the result depends only on failures already
      // recorded while ending.
      if (wait > 0)
      {
        int completedSubscriptions = 0;

        if (parser.isVerbose())
          parser.println(Messages.ACTION_REPLICATION_CHECKING_STATUS);

        // Subscriptions that already failed count as completed from the start, because they are
        // never polled.
        completedSubscriptions = failedList.size();
        int progressCount = 0;
        int totalCount = subscriptions.size();
        ArrayList<CDCSubscription> stopEndList = new ArrayList<CDCSubscription>();
        ArrayList<CDCSubscription> unknownList = new ArrayList<CDCSubscription>();

        // Each outer pass polls every subscription still pending once; progressCount counts
        // passes, not seconds.
        for (;;)
        {
          if (progressCount >= wait)
            break;
          if (parser.isVerbose())
            parser.println("(" + (progressCount + 1) + ")");

          for (int i = 0; i < totalCount; i++)
          {
            CDCSubscription subscription = subscriptions.get(i);

            // A subscription in any of the three lists has reached a final state and is not polled
            // again.
            if (failedList.contains(subscription))
              continue;
            if (stopEndList.contains(subscription))
              continue;
            if (unknownList.contains(subscription))
              continue;

            // State 0 means ended, -1 adds the subscription to failedList, -2 means unknown; any
            // other value leaves it pending.
            int monitorState = subscription.getMonitorState();
            if (parser.isVerbose())
              parser.println("    " + subscription.getName() + " " + CDCSubscription.getMonitorStateToString(monitorState));

            if (monitorState == 0)
            {
              // Subscription has ended
              completedSubscriptions++;
              stopEndList.add(subscription);
              continue;
            }
            if (monitorState == -1)
            {
              completedSubscriptions++;
              // A subscription that fails while polled joins failedList and is therefore named in
              // the error result.
              failedList.add(subscription);
              continue;
            }
            if (monitorState == -2)
            {
              // State could not be determined; stop polling this subscription
              completedSubscriptions++;
              // Unknown subscriptions count as completed but are not reported as failures.
              unknownList.add(subscription);
              continue;
            }
            try
            {
              // The sleep follows each still-pending subscription, so a pass with three pending
              // subscriptions lasts about three seconds.
              Thread.sleep(1000);
            }
            catch (Exception te)
            {
              // An interrupted sleep ends the wait with -2321 and skips the failure summary.
              return command.returnFailure(-2321, Messages.ACTION_END_REPLICATION_END_NOT_DETERMINED);
            }
          }
          progressCount++;
          // Example: wait 3 with two subscriptions, one ending on pass 1 and the other on pass 2,
          // gives completed 2 of 2 and stops after the second pass; if the second one never ends,
          // the loop stops after three passes with it still pending, and it is not reported.
          if (completedSubscriptions == totalCount)
            break;
        }
      }
    }
    catch (ParameterValidationException e)
    {
      return command.returnFailure(-2004, e.getMessage());
    }

    // Failures from ending and from polling are reported together, each name once in list order.
    if (failedList.size() > 0)
    {
      String string = "";
      int count = failedList.size();
      for (int i = 0; i < count; i++)
      {
        // Names are joined with ", ", for example "SUB1, SUB2".
        string += (failedList.get(i)).getName();
        if (i != count - 1)
          string += ", ";
      }

      return command.returnFailure(-2321, MessageFormat.format(Messages.ACTION_END_REPLICATION_ENDED_WITH_ERROR, new Object[] { string }));
    }
    else
    {
      return command.returnSuccess(1314, Messages.ACTION_END_REPLICATION_INITIATED_SUCCESS);
    }
  }
}
