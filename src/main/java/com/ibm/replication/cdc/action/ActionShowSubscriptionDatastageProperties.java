/*
 * Displays a subscription's DataStage settings by looking up a fixed set of known keys in the
 * property table and adding a labelled row for each key that is present. Truncation sizes and
 * batch thresholds are always considered. After that the code branches: direct connect
 * subscriptions show project, job, connection key and auto-start, and all others show only the
 * record-count file-name option. isCommandSupported requires a DataStage target and a flat file or
 * direct connect subscription. It can turn a failed base check into success when parkDataStageDC()
 * is true.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Shows information about the DataStage properties of a subscription.
 */
public class ActionShowSubscriptionDatastageProperties extends AbstractSubscriptionAction {

  /**
   * The sample script connects separate source and target datastores before selecting the
   * subscription, and sets both batch thresholds before showing them.
   */
  public ActionShowSubscriptionDatastageProperties(Parser parser, Command command) {
    super(parser, command, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_DESCRIPTION);
    this.roleRequired = 1;
    this.connectionRequired = 2;
    addExample(
        Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_SAMPLE_1,
        new String[] {
            "connect server username user1 password password1;",
            "connect datastore name DS1 context source;",
            "connect datastore name DS2 context target;",
            "select subscription name SUB1;",
            "modify subscription datastage properties batchSizeMaxRows 1000 batchSizeTimeSeconds 60;",
            "show subscription datastage properties;",
            "disconnect server;",
            "exit;"
        });
  }

  /**
   * @see com.ibm.replication.cdc.action.AbstractSubscriptionAction#execute(com.ibm.replication.cdc.api.CDCSubscription)
   */
  @Override
  protected int execute(CDCSubscription subscription) {

    // Each known key is looked up only if the table contains it, so properties that do not apply
    // to this subscription type produce no row at all.
    Command command = getCommand();

    ResultStringKeyValues result = new ResultStringKeyValues();

    try {
      CustomHashtable dataStageProperties = subscription.getDatastageProperties();

      // Local variables
      String category = null;
      String key      = null;
      Object value    = null;

      // Build a list of all the properties available for this type of subscription.
      ArrayList<String> keys = new ArrayList<String>();
      // Snapshots the table's keys into a list, and each block below tests membership in that list
      // before reading its value.
      Enumeration keyEnum = dataStageProperties.keys();
      while (keyEnum.hasMoreElements())
        keys.add((String)keyEnum.nextElement());

      // Character and binary truncation sizes share one category and differ only by row label; the
      // raw value is shown through toString().
      key = "dataStageClobTruncate";
      if (keys.contains(key)) {
        category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TRUNCATION_SIZE;
        value = dataStageProperties.get(key);
        result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CHARACTER_DATA, value.toString());
        keys.remove(key);
      }

      key = "dataStageBlobTruncate";
      if (keys.contains(key)) {
        category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TRUNCATION_SIZE;
        value = dataStageProperties.get(key);
        result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BINARY_DATA, value.toString());
        keys.remove(key);
      }
      
      // The row-count and time thresholds are grouped under one batch size category.
      key = "dataStageMaxRows";
      if (keys.contains(key)) {
        category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_THRESHOLD;
        value = dataStageProperties.get(key);
        result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_NUMBER_OF_ROWS, value.toString());
        keys.remove(key);
      }

      key = "dataStageMaxTime";
      if (keys.contains(key)) {
        category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_THRESHOLD;
        value = dataStageProperties.get(key);
        result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TIME, value.toString());
        keys.remove(key);
      }

      /*
       * If this subscription is a connector (direct connect), show direct connect properties.
       * Otherwise, show flat file properties.
       */
      if (subscription.isDatastageDirectConnect()) {
        
        key = "dataStageDirectConnProjectName";
        if (keys.contains(key)) {
          category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_DIRECT_CONNECT;
          value = dataStageProperties.get(key);
          result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_PROJECT_NAME, value.toString());
          keys.remove(key);
        }
        
        key = "dataStageDirectConnJobName";
        if (keys.contains(key)) {
          category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_DIRECT_CONNECT;
          value = dataStageProperties.get(key);
          result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_JOB_NAME, value.toString());
          keys.remove(key);
        }

        key = "dataStageDirectConnKey";
        if (keys.contains(key)) {
          category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_DIRECT_CONNECT;
          value = dataStageProperties.get(key);
          result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CONNECTION_KEY, value.toString());
          keys.remove(key);
        }
        
        key = "dataStageDirectConnAutoStart";
        if (keys.contains(key)) {
          category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_DIRECT_CONNECT;
          value = dataStageProperties.get(key);
          // Integer codes 0, 1 and 2 become disabled, enabled and not supported texts. Any other
          // integer, or a non-Integer value, is shown through toString(), so 3 displays as "3".
          if (value instanceof Integer) {
            int autoStart = ((Integer)value).intValue();
            switch (autoStart) {
              case 0: {
                value = Messages.DATASTAGE_AUTO_START_DISABLED;
                break;
              }
              case 1: {
                value = Messages.DATASTAGE_AUTO_START_ENABLED;
                break;
              }
              case 2: {
                value = Messages.DATASTAGE_AUTO_START_NOT_SUPPORTED;
                break;
              }
            }
          }
          result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_AUTO_START_JOB, value.toString());
          keys.remove(key);
        }

      } else {
        
        key = "dataStageRecordCountInFileName";
        if (keys.contains(key)) {
          category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_FILE_FORMAT;
          value = dataStageProperties.get(key);
          // Defaults to false, and only an Integer equal to 1 yields true; 0, 2 or the String "1"
          // all display as false.
          String text = Utilities.booleanToString(false);
          if (value != null && value instanceof Integer)
            if (((Integer)value).intValue() == 1)
              text = Utilities.booleanToString(true);
          result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_INCLUDE_RECORD_COUNT, text);
          keys.remove(key);
        }

      }
    }
    catch (ApiException e) {
      // Any API failure returns -2001 with the exception message, and no partial rows are set.
      return command.returnFailure(-2001, e.getMessage());
    }

    command.setResult(result);
    return command.returnSuccess(1000, null);
  }

  /**
   * @see com.ibm.replication.cdc.action.AbstractSubscriptionAction#isCommandSupported(com.ibm.replication.cdc.api.CDCSubscription)
   */
  @Override
  protected int isCommandSupported(CDCSubscription subscription) {
    // The DataStage-specific checks run only when the inherited checks pass (status 0).
    int status = super.isCommandSupported(subscription);
    if (status == 0) {
      Command command = getCommand();
      Datastore targetDatastore = subscription.getTargetDatastore();
      // A null target skips the target check, and the two checks are independent; if both fail,
      // the second failure's status is the one returned.
      if (targetDatastore != null && !targetDatastore.isDataStage())
        status = command.returnFailure(-2006, Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE);
      if (!subscription.isDatastageFlatFile() && !subscription.isDatastageDirectConnect())
        status = command.returnFailure(-2006, Messages.DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_DATASTAGE);
    }
    else {
      // When the inherited checks fail, parkDataStageDC() returning true overrides that failure
      // with 0, so the command still executes.
      if (subscription.parkDataStageDC())
        status = 0;
    }
    return status;
  }

}
