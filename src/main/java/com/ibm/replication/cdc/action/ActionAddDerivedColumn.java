/*
 * Validates and applies a script command that adds a derived column to the currently selected
 * table mapping. The constructor registers the accepted parameters with their defaults, allowed
 * values and range checks. `execute` then checks the parsed values against the source datastore's
 * native data type: that the type exists, that it supports derived columns, and its length, scale
 * and date/time rules. Only after every check passes does it call `addDerivedColumn`.
 * `isCommandSupported` adds one more gate on top of the superclass checks: classic source
 * datastores are rejected.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBDataType;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Action to add a derived column to the metadata.
 */
public class ActionAddDerivedColumn extends AbstractTableMappingAction {

   public ActionAddDerivedColumn(Parser parser, Command command) {
      super(parser, command, Messages.ACTION_ADD_DERIVED_COLUMN_DESCRIPTION);
      // The mapping must be inactive, an edit lock is required and one connection level is needed
      // before `execute` runs; 1410 is the code reported on success.
      this.requireInactive = true;
      this.requireEditLock = true;
      this.connectionRequired = 1;
      this.successCode = 1410;
      // Parameters go into the shared `LinkedHashMap`, so they keep the order in which they are
      // put here.
      LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

      Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_NAME);
      Parameter.rejectZeroLength(nameParameter);
      supportedParameters.put("name", nameParameter);

      Parameter descriptionParameter = new Parameter("description", ParameterType.STRING, "", false, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_DESCRIPTION);
      supportedParameters.put("description", descriptionParameter);

      Parameter dataTypeParameter = new Parameter("datatype", ParameterType.STRING, null, true, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_DATA_TYPE);
      supportedParameters.put("datatype", dataTypeParameter);
      Parameter.rejectZeroLength(dataTypeParameter);

      // Length defaults to 0, and the validator confines it to 0 through `Integer.MAX_VALUE`. A
      // value of 0 is what fixed-length types require later in `execute`.
      Parameter lengthParameter = new Parameter("length", ParameterType.INTEGER, Integer.valueOf(0), false, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_LENGTH);
      supportedParameters.put("length", lengthParameter);
      lengthParameter.setValidator(new IntegerRangeParameterValidator("length", 0, Integer.MAX_VALUE));

      // Scale has no range validator here. Its range is checked per data type in `execute`, and
      // only for variable-scale types.
      Parameter scaleParameter = new Parameter("scale", ParameterType.INTEGER, Integer.valueOf(0), false, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_SCALE);
      supportedParameters.put("scale", scaleParameter);

      Parameter nullableParameter = new Parameter("nullable", ParameterType.BOOLEAN, Boolean.valueOf(false), false, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_NULLABLE);
      supportedParameters.put("nullable", nullableParameter);

      // No default is given, so a value is only used when the command names this parameter. Any
      // value given must be one of the listed format codes.
      Parameter dateFormatParameter = new Parameter("dateTimeFormat", ParameterType.STRING, null, false, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_DATE_FORMAT);
      ArrayList<Object> formatValues = new ArrayList<Object>();
      formatValues.add("*NONE");
      formatValues.add("*MDY");
      formatValues.add("*DMY");
      formatValues.add("*YMD");
      formatValues.add("*JUL");
      formatValues.add("*ISO");
      formatValues.add("*USA");
      formatValues.add("*EUR");
      formatValues.add("*JIS");
      formatValues.add("*HMS");
      dateFormatParameter.setExpectedValues(formatValues);
      supportedParameters.put("dateTimeFormat", dateFormatParameter);

      // Any string is accepted at parse time. `execute` later limits it to six single-character
      // separators.
      Parameter dateSeparatorParameter = new Parameter("dateTimeSeparator", ParameterType.STRING, null, false, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_DATE_SEPARATOR);
      supportedParameters.put("dateTimeSeparator", dateSeparatorParameter);

      // Evaluation frequency defaults to "after", and "both" is the only other accepted value.
      Parameter evaluateParameter = new Parameter("evaluate", ParameterType.STRING, "after", false, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_EVALUATION_FREQUENCY);
      ArrayList<Object> values = new ArrayList<Object>();
      values.add("after");
      values.add("both");
      evaluateParameter.setExpectedValues(values);
      supportedParameters.put("evaluate", evaluateParameter);

      Parameter expressionParameter = new Parameter("expression", ParameterType.STRING, null, true, Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_EXPRESSION);
      Parameter.rejectZeroLength(expressionParameter);
      supportedParameters.put("expression", expressionParameter);

      addExample(Messages.ACTION_ADD_DERIVED_COLUMN_SAMPLE_1,
                                  new String[]
                                          {"connect server username user1 password password1;",
                                           "connect datastore name DS1 context source;",
                                           "connect datastore name DS2 context target;",
                                           "select subscription name SUB1;",
                                           "select table mapping sourceSchema USER1 sourceTable TABLE_1;",
                                           "add derived column name PART_NAME datatype VARCHAR length 100 expression \"%UPPER(PARTNAME)\";",
                                           "list source columns;",
                                           "disconnect server;",
                                           "exit;"});
   }

   @Override
   protected int execute(TableMapping tableMapping) {
      Command command = getCommand();
      try {
         Datastore sourceDatastore = this.subscription.getSourceDatastore();

         // Check all the input parameters.
         String name = getParameterValue("name");
         String description = getParameterValue("description");
         String datatype = getParameterValue("datatype");
         String lengthString = getParameterValue("length");
         String scaleString = getParameterValue("scale");
         String nullableString = getParameterValue("nullable");
         String evaluateFrequency = getParameterValue("evaluate");
         String expression = getParameterValue("expression");

         // Names containing a space are refused before any datastore lookup. For example, "PART
         // NAME" fails with -2004 while "PART_NAME" proceeds.
         if (name.indexOf(" ") != -1) {
            String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_INVALID_NAME, new Object[] {name});
            return command.returnFailure(-2004, err);
         }

         int length = Integer.valueOf(lengthString).intValue();
         int scale = Integer.valueOf(scaleString).intValue();
         boolean nullable = Utilities.isTrue(nullableString);

         // The lookup uses the upper-cased type name, so "varchar" and "VARCHAR" resolve to the
         // same native type.
         DBDataType dbDataType = sourceDatastore.getNativeDataType(datatype.toUpperCase());
         if( dbDataType == null ) {
            // For an unknown type, the error lists only the types that support source-derived
            // columns, joined by ", ". For example, two such types A and B yield "A, B", and an
            // empty or null type list yields an empty string.
            ArrayList<DBDataType> types = sourceDatastore.getNativeDataTypes();
            StringBuffer sb = new StringBuffer();
            if( types != null ) {
               for( DBDataType type : types ) {
                  if( type.getSupportsSourceDerived() ) {
                      if( sb.length() > 0 ) sb.append(", ");
                      sb.append(type.getName());
                  }
               }
            }
            String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_INVALID, new Object[] {datatype, sb.toString()});
            return command.returnFailure(-2004, err);
         }

         // A type can exist on the datastore and still be barred from derived columns; that case
         // gets its own message.
         if( !dbDataType.getSupportsSourceDerived() ) {
            String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_NOT_SUPPORT_DERIVED, new Object[] {datatype});
            return command.returnFailure(-2004, err);
         }

         // These two capability checks depend only on whether the command named the parameter, not
         // on its value. They run before the separator value itself is validated further down.
         if( command.hasParameter("dateTimeFormat") ) {
            if( !dbDataType.getMultipleDateTimeFormats() ) {
               String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATE_FORMAT_NOT_SUPPORTED, new Object[] {sourceDatastore.getName(), datatype});
               return command.returnFailure(-2004, err);
            }
         }

         if( command.hasParameter("dateTimeSeparator") ) {
            if( !dbDataType.getMultipleDateTimeSeparators() ) {
               String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATE_SEPARATOR_NOT_SUPPORTED, new Object[] {sourceDatastore.getName(), datatype});
               return command.returnFailure(-2004, err);
            }
         }

         // Fixed-length types accept only the default length 0; any positive length is refused as
         // not applicable. Variable-length types accept up to the type's maximum. For example,
         // length 100 passes when the maximum is at least 100.
         boolean fixedLength = !dbDataType.isVariableLength();
         if( fixedLength ) {
            if( length > 0 ) {
               String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_PARAMETER_NOT_APPLY, new Object[] {"length", datatype});
               return command.returnFailure(-2004, err);
            }
         }else {
            int maxLen = dbDataType.getMaximumLength();
            if( length > maxLen ) {
               String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_LENGTH_OUT_RANGE, new Object[] {datatype, Integer.toString(maxLen)});
               return command.returnFailure(-2004, err);
            }
         }

         // Fixed-scale types refuse any positive scale. Variable-scale types require min ≤ scale ≤
         // max, so the default 0 fails when the type's minimum scale is 1.
         boolean fixScale = !dbDataType.isVariableScale();
         if( fixScale ) {
            if( scale > 0 ) {
               String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_PARAMETER_NOT_APPLY, new Object[] {"scale", datatype});
               return command.returnFailure(-2004, err);
            }
         }else {
            int minScale = dbDataType.getMinimumScale();
            int maxScale = dbDataType.getMaximumScale();
            if( scale < minScale || scale > maxScale ) {
               String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_SCALE_OUT_RANGE, new Object[] {datatype, Integer.toString(minScale), Integer.toString(maxScale)});
               return command.returnFailure(-2004, err);
            }
         }

         String dateTimeFormat = null;
         if( command.hasParameter("dateTimeFormat") ) {
            dateTimeFormat = getParameterValue("dateTimeFormat");
         }
         String dateTimeSeparator = null;
         if( command.hasParameter("dateTimeSeparator") ) {
            dateTimeSeparator = getParameterValue("dateTimeSeparator");
            // Only a space, "/", "-", ".", "," or ":" is accepted. So "/" passes and "|" fails
            // with -2004.
            if( !dateTimeSeparator.equals(" ") && 
                !dateTimeSeparator.equals("/") && 
                !dateTimeSeparator.equals("-")  && 
                !dateTimeSeparator.equals(".") && 
                !dateTimeSeparator.equals(",") && 
                !dateTimeSeparator.equals(":") ) {
               String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_NOT_A_VALID_SEPARATOR, new Object[] { dateTimeSeparator });
               return command.returnFailure(-2004, err);
            }
         }
         // The datastore's own spelling of the type name is stored, not the text the user typed.
         // The date/time format and separator stay null when they were not given.
         tableMapping.addDerivedColumn(
               getParser(), name, description, dbDataType.getName(), length, scale, nullable, evaluateFrequency, expression, dateTimeFormat, dateTimeSeparator);

      } catch (ScriptException e) {
         // A `ScriptException` keeps its own error code, datastore API errors map to -2001, and
         // parameter validation errors map to -2004.
         return command.returnFailure(e.getErrorCode(), e.getMessage());
      } catch (ApiException e) {
         return command.returnFailure(-2001, e.getMessage());
      } catch (ParameterValidationException ve) {
         return command.returnFailure(-2004, ve.getMessage());
      }
      return command.returnSuccess(1410, Messages.ACTION_ADD_DERIVED_COLUMN_SUCCESS);
   }
   
   @Override
   protected int isCommandSupported() {
      // The classic-datastore check runs only when the superclass reported success (0). Otherwise
      // the superclass status is returned unchanged.
      int status = super.isCommandSupported();
      if (status == 0) {
         Command command = getCommand();
         Datastore sourceDatastore = subscription.getSourceDatastore();
         
         // With a null source datastore, this check is skipped and the status stays 0.
         if (sourceDatastore != null && sourceDatastore.isClassic()) {
            status = command.returnFailure(
               -2006, 
               Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
         }
      }
      
      return status;
   }


}
