/*
 * Merges the settings supplied to a modify-subscription command over the selected subscription's
 * current settings and sends the full set to the source datastore in one modifySubscription call.
 * The constructor builds the table of accepted parameters with their validators and allowed
 * values. execute takes each setting from the subscription and replaces it only where the command
 * supplies that parameter. It rejects values the source or target datastore cannot support, and
 * converts the exceptions it catches into failure codes. Each check returns early, so nothing is
 * modified unless every check passes.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.StringLengthParameterValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
  * This class represents the modify subscription action.
  */
public class ActionModifySubscription extends AbstractSubscriptionAction {

  public ActionModifySubscription(Parser parser, Command command) {
    super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_DESCRIPTION);
    connectionRequired = 1;
    requireInactive = true;
    requireEditLock = true;
    // This matches the code that execute passes to returnSuccess at the end.
    successCode = 1302;

    LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
    Parameter descParam = new Parameter("description", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_DESCRIPTION);
    // The description is limited by the validator to 50 characters.
    descParam.setValidator(new StringLengthParameterValidator("description", 50));
    supportedParameters.put("description", descParam);

    Parameter transWorkParam = new Parameter("transferableWork", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_TRANSFERABLE_WORK);
    ArrayList<Object> expectedValues = new ArrayList<Object>();
    expectedValues.add("source");
    expectedValues.add("target");
    // Only the listed values are accepted; execute later also refuses "target" when the
    // subscription has a Kafka source.
    transWorkParam.setExpectedValues(expectedValues);
    supportedParameters.put("transferableWork", transWorkParam);

    Parameter tcpParam = new Parameter("tcphostname", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_TCP_HOSTNAME);
    Parameter.rejectZeroLength(tcpParam);
    supportedParameters.put("tcphostname", tcpParam);

    Parameter firewallPortParam = new Parameter("firewallport", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_FIREWALL_PORT);
    // The port must fall in the TCP range 1 to 65535; the validator also receives the array {-1}.
    firewallPortParam.setValidator(new IntegerRangeParameterValidator("firewallport", 1, 65535, new int[]{-1}));
    supportedParameters.put("firewallport", firewallPortParam);

    Parameter persistParam = new Parameter("persistency", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_PERSISTENCY);
    supportedParameters.put("persistency", persistParam);

    Parameter continueOnMirrorParam = new Parameter("mirrorContinueOnError", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_MIRROR_CONTINUE_ON_ERROR);
    expectedValues = new ArrayList<Object>();
    expectedValues.add("default");
    expectedValues.add("end");
    expectedValues.add("continue");
    continueOnMirrorParam.setExpectedValues(expectedValues);
    supportedParameters.put("mirrorContinueOnError", continueOnMirrorParam);

    Parameter continueOnRefreshParam = new Parameter("refreshContinueOnError", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_REFRESH_CONTINUE_ON_ERROR);
    expectedValues = new ArrayList<Object>();
    expectedValues.add("default");
    expectedValues.add("end");
    expectedValues.add("continue");
    continueOnRefreshParam.setExpectedValues(expectedValues);
    supportedParameters.put("refreshContinueOnError", continueOnRefreshParam);

    Parameter relatedSubscriptionsParam = new Parameter("relatedSubscriptions", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_RELATED_SUBSCRIPTIONS);
    supportedParameters.put("relatedSubscriptions", relatedSubscriptionsParam);

    // The user may choose only tcp or jms, but execute can also derive "rest" on its own for a
    // Kafka source when this parameter is absent.
    Parameter engineCommunicationParam = new Parameter("engineCommunication", ParameterType.STRING, null, false,  Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_ENGINE_COMMUNICATION);
    expectedValues = new ArrayList<Object>();
    expectedValues.add("tcp");
    expectedValues.add("jms");
    engineCommunicationParam.setExpectedValues(expectedValues);
    supportedParameters.put("engineCommunication", engineCommunicationParam);

    Parameter maintainHistoryParam = new Parameter("maintainHistory", ParameterType.STRING, null, false,  Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_TEMPORAL_TABLES_HANDLING);
    expectedValues = new ArrayList<Object>();
    expectedValues.add("source");
    expectedValues.add("target");
    maintainHistoryParam.setExpectedValues(expectedValues);
    supportedParameters.put("maintainHistory", maintainHistoryParam);

    // These three parameters, port, username and password, apply only to subscriptions with an
    // external target; execute refuses them on any other subscription with -2004.
    Parameter externalPortParam = new Parameter("port", ParameterType.INTEGER, null, false, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_PORT);
    externalPortParam.setValidator(new IntegerRangeParameterValidator("port", 1, 65535));
    supportedParameters.put("port", externalPortParam);

    Parameter externalUserParam = new Parameter("username", ParameterType.STRING, null, false, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_USER_NAME);
    supportedParameters.put("username", externalUserParam);

    Parameter externalPasswordParam = new Parameter("password", ParameterType.STRING, null, false, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_PASSWORD);
    supportedParameters.put("password", externalPasswordParam);

    Parameter minimizeNetworkLoadParam = new Parameter("minimizeNetworkLoad", ParameterType.BOOLEAN, null, false, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_MINIMIZE_NETWORK_LOAD);
    supportedParameters.put("minimizeNetworkLoad", minimizeNetworkLoadParam);

    // The sample connects to the server and both datastores and selects the subscription, because
    // execute reads the source and target datastores from that context.
    addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_SAMPLE_1, new String[]{
          "connect server username user1 password password1;",
          "connect datastore name DS1 context source;",
          "connect datastore name DS2 " + "context target;",
          "select subscription name SUB1;",
          "modify subscription mirrorContinueOnError end refreshContinueOnError end;",
          "disconnect server;",
          "exit;"});
  }

  @Override
  protected int execute(CDCSubscription sub) {
    Parser parser = getParser();
    Command command = getCommand();
    ContextHandler ctxHandler = parser.getContext();
    AccessServer accessServer = parser.getAccessServer();

    try {
      int paramCount = command.getParameterCount();
      // A command with nothing to change fails with -2004; for example "modify subscription name
      // SUB1;" has one parameter, name, and is rejected.
      if (paramCount == 0 || (paramCount == 1 && command.hasParameter("name"))) {
        return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
      }

      if (sub.hasExternalTarget() == false && (command.hasParameter("port") || command.hasParameter("username") || command.hasParameter("password"))) {
        return command.returnFailure(-2004, Messages.SUBSCRIPTION_NOT_EXTERNAL_TARGET);
      }

      String sourceDatastoreName = ctxHandler.getSourceDatastoreName();
      String targetDatastoreName = ctxHandler.getTargetDatastoreName();
      Datastore source = accessServer.getDataStore(sourceDatastoreName);
      Datastore target = accessServer.getDataStore(targetDatastoreName);
      String subscriptionName = sub.getName();
      String description = sub.getDescription();
      if (command.hasParameter("description")) {
        description = getParameterValue("description");
      }
      // From here each setting follows one pattern: start from the subscription's current value
      // and replace it only if the command names that parameter.
      String tcpHostname = sub.getTCPHost();
      if (command.hasParameter("tcphostname")) {
        tcpHostname = getParameterValue("tcphostname");
      }
      String firewallPort = sub.getFirewallPort();
      if (command.hasParameter("firewallport")) {
        firewallPort = getParameterValue("firewallport");
      }
      String workAt = sub.getTransferableWork();
      if (command.hasParameter("transferableWork")) {
        workAt = getParameterValue("transferableWork");

        // The comparison ignores case, so "TARGET" is refused for a Kafka source just like
        // "target".
        if (sub.isKafkaSource() && workAt.equalsIgnoreCase("target")) {
          return command.returnFailure(-2004, Messages.ACTION_ADD_SUBSCRIPTION_CONFLUENT_TRANSFERABLE_WORK_ERROR);
        }
      }
      String persistency = null;
      // When the source supports persistency, the current setting is kept unless overridden;
      // otherwise any non-empty supplied value fails with -2304, and whatever the command gave is
      // passed on unchanged.
      if (source.supportsSubscriptionPersistency() == true) {
        persistency = sub.getSubscriptionPersistency();
        if (command.hasParameter("persistency")) {
          persistency = getParameterValue("persistency");
        }
      } else {
        persistency = getParameterValue("persistency");
        if (persistency != null && persistency.length() > 0) {
          return command.returnFailure(-2304, Messages.SUBSCRIPTION_PERSISTENCY_NOT_SUPPORTED);
        }
      }
      String mirrorErrorHandling = null;
      if (source.supportsSubscriptionContinueOnError() == true) {
        mirrorErrorHandling = sub.getErrorHandlingForMirroring();
        if (command.hasParameter("mirrorContinueOnError")) {
          mirrorErrorHandling = getParameterValue("mirrorContinueOnError");          
        }
      } else {
        mirrorErrorHandling = getParameterValue("mirrorContinueOnError");
        // On a source without continue-on-error support only "default" or an empty value passes;
        // for example "end" fails with -2305.
        if (mirrorErrorHandling != null && mirrorErrorHandling.length() > 0 && mirrorErrorHandling.equals("default") == false) {
          return command.returnFailure(-2305, Messages.SUBSCRIPTION_MIRROR_CONTINUE_ON_ERROR_NOT_SUPPORTED);
        }
      }
      String refreshErrorHandling = null;
      // Refresh error handling is gated by the same source capability as mirroring, but fails with
      // its own code, -2306.
      if (source.supportsSubscriptionContinueOnError() == true) {
        refreshErrorHandling = sub.getErrorHandlingForRefresh();
        if (command.hasParameter("refreshContinueOnError")) {
          refreshErrorHandling = getParameterValue("refreshContinueOnError");
        }
      } else {
        refreshErrorHandling = getParameterValue("refreshContinueOnError");
        if (refreshErrorHandling != null && refreshErrorHandling.length() > 0 && refreshErrorHandling.equals("default") == false) {
          return command.returnFailure(-2306, Messages.SUBSCRIPTION_REFRESH_CONTINUE_ON_ERROR_NOT_SUPPORTED);
        }
      }
      String relatedSubscriptions = null;
      // Related subscriptions follow the same rule as persistency: an unsupported source refuses
      // any non-empty value with -2307.
      if (source.supportsRelatedSubscriptions() == true) {
        relatedSubscriptions = sub.getRelatedSubscriptions();
        if (command.hasParameter("relatedSubscriptions")) {
          relatedSubscriptions = getParameterValue("relatedSubscriptions");
        }
      } else {
        relatedSubscriptions = getParameterValue("relatedSubscriptions");
        if (relatedSubscriptions != null && relatedSubscriptions.length() > 0) {
          return command.returnFailure(-2307, Messages.SUBSCRIPTION_RELATED_SUBSCRIPTIONS_NOT_SUPPORTED);
        }
      }
      String engineCommunication = getParameterValue("engineCommunication");
      // A supplied value is checked: a Kafka source refuses it, and jms needs both a target
      // datastore in context and JMS support on both ends, while tcp passes without further
      // checks. Without the parameter the current mode is derived: jms if the subscription already
      // uses JMS, rest for a Kafka source, else tcp.
      if (engineCommunication != null) {
        if (sub.isKafkaSource()) {
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_CONFLUENT_PARAMETER_ERROR, "engineCommunication"));
        }
        if (engineCommunication.equalsIgnoreCase("jms")) {
          // JMS needs a target datastore in context
          if (targetDatastoreName == null) {
            return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_TARGET_CONTEXT);
          }
          boolean jmsSupported = source.supportsJMS() && target.supportsJMS();
          if (!jmsSupported) {
            return command.returnFailure(-2322, Messages.SUBSCRIPTION_JMS_NOT_SUPPORTED);
          }
        }
      } else if (sub.isJMSCommunication()) {
        engineCommunication = "jms";
      } else if (sub.isKafkaSource()) {
        engineCommunication = "rest";
      } else {
        engineCommunication = "tcp";
      }
      if (command.hasParameter("minimizeNetworkLoad")) {
        // The source must always support the option, but the target is checked only when it is not
        // external. The message names the source if the source lacks support, otherwise the
        // target.
        if (source.supportsMinimizeNetworkLoad() == false || (sub.hasExternalTarget() == false && target.supportsMinimizeNetworkLoad() == false)) {
          if (source.supportsMinimizeNetworkLoad() == false) {
            return command.returnFailure(-2334, 
                MessageFormat.format(Messages.SUBSCRIPTION_MINIMIZE_NETWORK_LOAD_NOT_SUPPORTED, new Object[]{source.getName()}));
          } else {
            return command.returnFailure(-2334, 
                MessageFormat.format(Messages.SUBSCRIPTION_MINIMIZE_NETWORK_LOAD_NOT_SUPPORTED, new Object[]{target.getName()}));
          }
        }
      }
      String minimizeNetworkLoad = sub.getMinimizeNetworkLoad();
      if (command.hasParameter("minimizeNetworkLoad")) {
        minimizeNetworkLoad = getParameterValue("minimizeNetworkLoad");
      }
      // This stays null unless the parameter is given, so modifySubscription gets no history value
      // when the user does not set one.
      String maintainHistoryTables = null;
      if (command.hasParameter("maintainHistory")) {
        
        // These checks run in a fixed order: Kafka source, target context, source support, target
        // connection, target support, and finally no temporal tables already mapped. Only the
        // first failure is reported.
        if (sub.isKafkaSource()) {
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_CONFLUENT_PARAMETER_ERROR, "maintainHistory"));
        }
        // maintaining history needs a target datastore in context
        if (targetDatastoreName == null) {
          return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_TARGET_CONTEXT);
        }
        
        if (source.supportsTemporalTablesWhenSource() == false || source.supportsTemporalTablesDatabase() == false) {
          return command.returnFailure(-2217, Messages.SUBSCRIPTION_TEMPORAL_TABLES_NOT_SUPPORTED_SOURCE);
        } else if (target.isConnected() == false) {
          return command.returnFailure(-2218, Messages.SUBSCRIPTION_TEMPORAL_TABLES_TARGET_NOT_CONNECTED);
        } else if (target.supportsTemporalTablesWhenTarget() == false || target.supportsTemporalTablesDatabase() == false) {
          return command.returnFailure(-2217, Messages.SUBSCRIPTION_TEMPORAL_TABLES_NOT_SUPPORTED_TARGET);
        } else if (hasTemporalTablesMapped(sub) == true) {
          return command.returnFailure(-2329, Messages.SUBSCRIPTION_MAINTAIN_HISTORY_CHANGE_ERROR);
        }

        maintainHistoryTables = getParameterValue("maintainHistory");
      }

      // These three stay null for a subscription without an external target. The stored port is an
      // int, so it is turned into a string to match the value read from the command.
      String targetDatastorePort = null;
      String targetDatastoreUser = null;
      String targetDatastorePassword = null;
      if (sub.hasExternalTarget()) {
        targetDatastorePort = Integer.toString(sub.getTargetDatastorePort());
        if (command.hasParameter("port")) {
          targetDatastorePort = getParameterValue("port");
        }
        targetDatastoreUser = sub.getExternalTargetDBUserName();
        if (command.hasParameter("username")) {
          targetDatastoreUser = getParameterValue("username");
        }
        targetDatastorePassword = sub.getExternalTargetDBPassword();
        if (command.hasParameter("password")) {
          targetDatastorePassword = getParameterValue("password");
        }
      }
      // All settings, both changed and carried over, go to the source datastore in a single call,
      // so any setting left out here would be sent as whatever value the variable held.
      source.modifySubscription(parser, subscriptionName, description, targetDatastorePort, targetDatastoreUser, targetDatastorePassword, tcpHostname, firewallPort, workAt,
          persistency, mirrorErrorHandling, refreshErrorHandling, relatedSubscriptions, engineCommunication, maintainHistoryTables, minimizeNetworkLoad);

    } catch (ScriptException se) {
      // A ScriptException keeps its own error code, while API failures map to -2001 and parameter
      // validation failures to -2004.
      return command.returnFailure(se.getErrorCode(), se.getMessage());
    } catch (ApiException e) {
      return command.returnFailure(-2001, e.getMessage());
    } catch (ParameterValidationException e) {
      return command.returnFailure(-2004, e.getMessage());
    }

    String successMessage = null;
    // The completion message is built only in verbose mode; otherwise returnSuccess gets null.
    if (parser.isVerbose()) {
      successMessage = MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_COMPLETED, new Object[]{sub.getName(), sub.getSourceDatastoreName()});
    }
    return command.returnSuccess(1302, successMessage);
  }
 
  // true if at least one table mapping has source or target table set as Temporal in a sub
  private boolean hasTemporalTablesMapped(CDCSubscription sub) throws ApiException {
    boolean result = false;
    ArrayList<TableMapping> list = sub.getTableMappings();
    // The loop stops at the first temporal mapping; a subscription with no table mappings yields
    // false.
    for (int i=0; i < list.size(); i++) {
      TableMapping tm = list.get(i);
      if (tm.isSourceTableTemporal() || tm.isTargetTableTemporal()) {
        result = true;
        break;
      }
    }
    return result;
  }
}
