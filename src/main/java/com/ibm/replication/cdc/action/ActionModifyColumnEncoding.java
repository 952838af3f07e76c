/*
 * Implements the command that sets how one column of the selected table mapping is encoded, on
 * either the source side or the target side. The constructor registers two syntaxes that share the
 * same "type" and "value" parameters: the default one, keyed by sourceColumn, and a second one
 * keyed by targetColumn. Both isCommandSupported and execute call isSourceColumn to pick the side,
 * and that choice prefers sourceColumn when both column parameters are given. isCommandSupported
 * refuses classic and DataStage datastores. execute checks the connection and the Kafka limits,
 * checks that type and value fit together, and then hands the change to the table mapping.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 *         The CDC Command Line Interface Action class to change the Encoding used by a
 *         source or a target column.<br>
 */
public class ActionModifyColumnEncoding extends AbstractTableMappingAction {

	/**
	 * This string is both the key of the second syntax and the name of the parameter that holds
	 * the target column, so one rename affects both.
	 */
	private static final String SYNTAX_TARGET_COLUMN = "targetColumn";  //$NON-NLS-1$

	/**
	 * Constructor: Build the valid parameters for this action.
	 * 
	 * @param parser
	 *            The parser.
	 * @param command
	 *            The command.
	 */
	public ActionModifyColumnEncoding(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_COLUMN_ENCODING_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 3;
		// Keep this in step with the code passed to returnSuccess at the end of execute.
		successCode = 1414;
		// This is the default syntax, used for the source-column form, where sourceColumn is
		// required.
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter sourceColumnNameParameter = new Parameter("sourceColumn", //$NON-NLS-1$
				ParameterType.STRING, null, true,
				Messages.ACTION_MODIFY_COLUMN_ENCODING_PARAMETER_SOURCE_COLUMN);
		supportedParameters.put("sourceColumn", sourceColumnNameParameter); //$NON-NLS-1$

		Parameter typeParameter = new Parameter("type", ParameterType.STRING, null, true, //$NON-NLS-1$
				Messages.ACTION_MODIFY_COLUMN_ENCODING_PARAMETER_TYPE);
		// Of these values, only "specify" takes a value. execute enforces that pairing, because
		// the parser only checks membership in this list.
		ArrayList<Object> values = new ArrayList<Object>();
		values.add("default"); //$NON-NLS-1$
		values.add("binary"); //$NON-NLS-1$
		values.add("specify"); //$NON-NLS-1$
		typeParameter.setExpectedValues(values);
		supportedParameters.put("type", typeParameter); //$NON-NLS-1$

		// This parameter is registered as optional because whether it is needed depends on type,
		// which execute checks.
		Parameter valueParameter = new Parameter("value", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_COLUMN_ENCODING_PARAMETER_VALUE);
		supportedParameters.put("value", valueParameter); //$NON-NLS-1$

		// This second syntax reuses the same type and value Parameter objects, so any change to
		// them applies to both syntaxes.
		LinkedHashMap<String, Parameter> targetColumnParameters = getSupportedParameters(SYNTAX_TARGET_COLUMN);
		Parameter targetColumnNameParameter = new Parameter(SYNTAX_TARGET_COLUMN,
				ParameterType.STRING, null, true,
				Messages.ACTION_MODIFY_COLUMN_ENCODING_PARAMETER_TARGET_COLUMN);
		targetColumnParameters.put(SYNTAX_TARGET_COLUMN, targetColumnNameParameter);
		targetColumnParameters.put("type", typeParameter); //$NON-NLS-1$
		targetColumnParameters.put("value", valueParameter); //$NON-NLS-1$

		addExample(Messages.ACTION_MODIFY_COLUMN_ENCODING_SAMPLE_1, new String[] {
				"connect server username user1 password password1;", //$NON-NLS-1$
				"connect datastore name DS1 context source;", //$NON-NLS-1$
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;", //$NON-NLS-1$
				"select table mapping sourceSchema USER1 sourceTable CUSTOMER;", //$NON-NLS-1$
				"modify column encoding sourceColumn FLAG type binary;", //$NON-NLS-1$
				"list column encodings type source;", //$NON-NLS-1$
				"disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$

		addExample(Messages.ACTION_MODIFY_COLUMN_ENCODING_SAMPLE_2, new String[] {
				"connect server username user1 password password1;", //$NON-NLS-1$
				"connect datastore name DS1 context source;", //$NON-NLS-1$
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;", //$NON-NLS-1$
				"select table mapping sourceSchema USER1 sourceTable CUSTOMER;", //$NON-NLS-1$
				"modify column encoding targetColumn DESCRIPTION type specify value UTF-8;", //$NON-NLS-1$
				"list column encodings type target;", //$NON-NLS-1$
				"disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected int execute(TableMapping tableMapping) {
		Parser parser = getParser();
		Command command = getCommand();

		try {
			// This throws ParameterValidationException when neither column parameter is present,
			// and the catch below turns that into -2004.
			boolean isSource = isSourceColumn();
			if (isSource) {
				// The command is validated against the syntax for the chosen side: the default
				// syntax for a source column and the targetColumn syntax otherwise.
				validateCommandSyntax("default"); //$NON-NLS-1$
			} else {
				validateCommandSyntax(SYNTAX_TARGET_COLUMN);
			}
			Datastore targetDatastore = tableMapping.getSubscription().getTargetDatastore();
			// Only the source form needs a source datastore. The target form instead needs the
			// mapping's target datastore to exist and be connected.
			if (subscription.getSourceDatastore() == null && isSource) {
				return command.returnFailure(-2227,
						Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
			}
			if (!isSource && (targetDatastore == null || !targetDatastore.isConnected())) {
				return command.returnFailure(-2216,
						Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
			}
			// Kafka subscriptions, whether the source or the target is Kafka, accept only the
			// source-column form, so targetColumn is refused there with -2004.
			if (!isSource && subscription.isKafkaSource()) {
				return command.returnFailure(-2004,
						MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_FOR_CONFLUENT,
								new Object[] { SYNTAX_TARGET_COLUMN }));
			}
			if (!isSource && subscription.isKafkaTarget()) {
				return command.returnFailure(-2004,
						MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_FOR_KAFKA,
								new Object[] { SYNTAX_TARGET_COLUMN}));
			}
			String sourceColumnName = null;
			String targetColumnName = null;
			if (isSource) {
				sourceColumnName = getParameterValue("sourceColumn"); //$NON-NLS-1$
			} else {
				// The two-argument form reads the value from the targetColumn syntax, not from the
				// default one.
				targetColumnName = getParameterValue(SYNTAX_TARGET_COLUMN, SYNTAX_TARGET_COLUMN);
			}
			String encodingType = getParameterValue("type"); //$NON-NLS-1$
			String value = getParameterValue("value"); //$NON-NLS-1$
			// The type is compared case-insensitively. For example, "type specify value UTF-8"
			// goes on only if the datastore accepts the name, "type specify" with no value fails,
			// and "type binary value X" fails as not applicable.
			if (encodingType.equalsIgnoreCase("specify")) { //$NON-NLS-1$
				if (value == null || value.length() == 0) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.ACTION_MODIFY_COLUMN_ENCODING_COLUMN_VALUE_REQUIRED,
									new Object[] { encodingType }));
				}
				Datastore datastore = null;
				if (isSource) {
					datastore = subscription.getSourceDatastore();
				} else {
					datastore = subscription.getTargetDatastore();
				}
				// The encoding name is checked by the datastore of the side being changed, so the
				// same name can pass on one side and fail on the other.
				if (!datastore.validateEncodingName(value)) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.ACTION_MODIFY_COLUMN_ENCODING_NOT_VALID_ENCODING,
									new Object[] { value }));
				}
			} else {
				// Any supplied value, even an empty string, is refused for "default" and "binary".
				// This means value reaches the table mapping as null in those cases.
				if (value != null) {
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(Messages.ACTION_MODIFY_COLUMN_ENCODING_COLUMN_VALUE_NOT_APPLY,
													new Object[] { encodingType }));
				}
			}
			if (isSource) {
				tableMapping.setSourceColumnEncoding(parser, sourceColumnName, encodingType, value);
			} else {
				tableMapping.setTargetColumnEncoding(parser, targetColumnName, encodingType, value);
			}
		} catch (ScriptException e) {
			// A ScriptException keeps its own error code, while API failures map to -2001 and
			// parameter problems map to -2004.
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}
		return command.returnSuccess(1414, Messages.ACTION_MODIFY_COLUMN_ENCODING_SUCCESS);
	}

	/**
	 * Determines whether the command refers to a source column or a target column.
	 * 
	 * @return true if a source column was given, false for a target column.
	 * @throws ParameterValidationException if neither column was given.
	 */
	private boolean isSourceColumn() throws ParameterValidationException {
		Command command = getCommand();
		boolean isSource = false;
		if (!command.hasParameter("sourceColumn") && !command.hasParameter(SYNTAX_TARGET_COLUMN)) { //$NON-NLS-1$
			throw new ParameterValidationException(Messages.ACTION_MODIFY_COLUMN_ENCODING_COLUMN_NAME_REQUIRED);
		}
		isSource = command.hasParameter("sourceColumn"); //$NON-NLS-1$
		return isSource;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int isCommandSupported() {
		// The classic and DataStage checks run only when the base class reports 0. Otherwise its
		// status is returned unchanged.
		int status = super.isCommandSupported();
		if (status == 0) {
			Command command = getCommand();
			try {				
				Datastore sourceDatastore = subscription.getSourceDatastore();
				Datastore targetDatastore = subscription.getTargetDatastore();
				// When both datastores are classic, the command is refused before the column
				// parameters are looked at, so a missing column name still reports the classic
				// error.
				if (sourceDatastore != null && sourceDatastore.isClassic() && targetDatastore != null && targetDatastore.isClassic()) {
					return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);					
				}
				boolean isSource = isSourceColumn();
				if (isSource && sourceDatastore != null && sourceDatastore.isClassic()) {
					return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
				}
				if (!isSource && targetDatastore != null && targetDatastore.isClassic()) {
					return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
				}
				// DataStage is refused only for the target-column form. Source columns on such
				// subscriptions pass this check.
				if (!isSource && targetDatastore != null && targetDatastore.isDataStage()) {
					return command.returnFailure(-2006, Messages.ACTION_MODIFY_COLUMN_ENCODING_DATASTAGE_NOT_SUPPORTED);
				}
			} catch (ParameterValidationException ve) {
				return command.returnFailure(-2004, ve.getMessage());
			}
		}
		return status;
	}
}
