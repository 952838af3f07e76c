/*
 * Sets or clears the apply strategy of the selected subscription. The constructor declares
 * strategyId plus two multi-valued lists, parameterId and value, which are paired by position. In
 * execute, an empty strategyId clears all apply strategies. Otherwise the strategy must be numeric
 * and must exist among the target datastore's apply strategy definitions, and the supplied
 * parameter IDs must match that strategy's parameter IDs exactly, each once. The IDs and values
 * are then collected into a map and passed to modifyApplyStrategy. Success returns 1335.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ApplyParameterDefinition;
import com.datamirror.ea.api.ApplyStrategyDefinition;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * This class represents the modify subscription apply strategy.
 */
public class ActionModifySubscriptionApplyStrategy extends AbstractSubscriptionAction {

  public ActionModifySubscriptionApplyStrategy(Parser parser, Command command) {
    super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_DESCRIPTION);
    requireInactive = true;
    requireEditLock = true;
    roleRequired = 2;
    connectionRequired = 2;
    availableSince = "11.3.3";
    internalCommand = true;

    LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

    Parameter stasgyIdParam = new Parameter("strategyId", ParameterType.STRING, null, true, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_STRATEGY_ID);
    supportedParameters.put("strategyId", stasgyIdParam);

    Parameter parameterIdParam = new Parameter("parameterId", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_PARAMETER_ID);
    supportedParameters.put("parameterId", parameterIdParam);
    // Each parameterId is matched to the value at the same position in the value list.
    parameterIdParam.setMultipleValues(true);

    Parameter valueParam = new Parameter("value", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_VALUE);
    supportedParameters.put("value", valueParam);
    valueParam.setMultipleValues(true);

    addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_SAMPLE_1, new String[]{
        "connect server username user1 password password1;",
        "connect datastore name DS1 context source;",
        "connect datastore name DS2 context target;",
        "list datastore apply strategies name DS2;",
        "select subscription name SUB1;",
        "show subscription apply strategy;",
        "modify subscription apply strategy strategyId 0 parameterId 1 value true;",
        "disconnect server;",
        "exit;"});
  }

  @Override
  public int execute(CDCSubscription sub) {
    Command command = getCommand();

    try {
      String strategyId = null;
      ArrayList<String> parameterIdList = null;
      ArrayList<String> valueList = null;

      strategyId = this.getParameterValue("strategyId");

      parameterIdList = getMultiParameterValues("parameterId");
      valueList = getMultiParameterValues("value");
      // The parse only validates the string; the original string is kept for the definition lookup
      // and for modifyApplyStrategy.
      if (strategyId != null && strategyId.length() > 0) {
        try {
          Integer.parseInt(strategyId);
        } catch (NumberFormatException e) {
          return command.returnFailure(-2004,
              MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_VALUE_NOT_NUMERIC, new Object[]{strategyId}));
        }
      }

      // An empty strategyId needs no parameterId or value and removes every apply strategy from
      // the subscription.
      if (strategyId.length() == 0) {
        sub.clearApplyStrategies();
      } else {
        // Both lists must be present, non-empty and equal in length; for example "parameterId 1 2
        // value true" gives sizes 2 and 1 and fails.
        if (command.hasParameter("parameterId") == false || command.hasParameter("value") == false || parameterIdList == null
            || parameterIdList.size() == 0 || valueList == null || valueList.size() == 0 || parameterIdList.size() != valueList.size()) {
          return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_ID_AND_VALUE_REQUIRED);
        }

        /*
         * check that strategy parameters are matching strategy
         */
        CustomHashtable strategies = sub.getTargetDatastore().getApplyStrategyDefinitions();
        // The definitions are looked up by the strategyId string as given, so an ID the target
        // datastore does not define fails here.
        ApplyStrategyDefinition strategyDef = (ApplyStrategyDefinition) strategies.get(strategyId);
        if (strategyDef == null) {
          return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETERS_MISMATCH_STRATEGY);
        }
        // The number of supplied IDs must equal the number of parameters the strategy defines; a
        // partial set is refused.
        if (strategyDef.getParameters().size() != parameterIdList.size()) {
          return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_MISSING_PARAMETERS);
        }
        // The strategy's parameter IDs are copied into an array; each matched slot is then set to
        // -1 so the same ID cannot be matched twice. For example, with defined IDs {1, 2}, the
        // input "parameterId 1 1" consumes slot 0 on the first 1, finds no match for the second 1,
        // and fails.
        int[] paramIds = new int[strategyDef.getParameters().size()];
        int idx = 0;
        for (ApplyParameterDefinition applyParamDef : strategyDef.getParameters()) {
          paramIds[idx] = applyParamDef.getId();
          idx++;
        }

        for (String id : parameterIdList) {
          int numericId;
          try {
            numericId = Integer.parseInt(id);
          } catch (NumberFormatException e) {
            return command.returnFailure(-2004, MessageFormat
                .format(Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_VALUE_NOT_NUMERIC, new Object[]{id}));
          }
          boolean found = false;
          for (int i = 0; i < paramIds.length; i++) {
            if (numericId == paramIds[i]) {
              found = true;
              paramIds[i] = -1;
              break;
            }
          }
          if (!found) {
            return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETERS_MISMATCH_STRATEGY);
          }
        }
        // Any slot still not set to -1 is a defined parameter that received no value.
        for (int id : paramIds) {
          if (id != -1) {
            return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETERS_MISSING);
          }
        }


        int i = 0;
        String parameterId = null;
        String value = null;
        int pid = 0;
        HashMap<Integer, String> parameters = new HashMap<Integer, String>();
        // The map is keyed by numeric parameter ID, and each entry takes the value at the same
        // position in the value list.
        while (i < parameterIdList.size()) {
          parameterId = parameterIdList.get(i);
          if (parameterId != null) {
            try {
              pid = Integer.parseInt(parameterId);
            } catch (NumberFormatException e) {
              return command.returnFailure(-2004, MessageFormat
                  .format(Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_VALUE_NOT_NUMERIC, new Object[]{parameterId}));
            }
          }
          value = valueList.get(i);
          parameters.put(pid, value);
          i++;
        }
        // The strategy ID is passed as the original string together with the ID-to-value map.
        sub.modifyApplyStrategy(strategyId, parameters);
      }
    } catch (ApiException e) {
      // API failures map to -2001 and parameter validation failures to -2004, as in the other
      // subscription actions.
      return command.returnFailure(-2001, e.getMessage());
    } catch (ParameterValidationException ve) {
      return command.returnFailure(-2004, ve.getMessage());
    }

    return command.returnSuccess(1335, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_SUCCESS);
  }
}
