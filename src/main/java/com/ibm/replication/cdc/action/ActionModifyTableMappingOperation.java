package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.UserExit;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.EmptyStringParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * MODIFY TABLE MAPPING OPERATIONS
 */
public class ActionModifyTableMappingOperation extends
		AbstractTableMappingAction {

	// standard mappings
	private static final String STANDARD_SYNTAX = "default";

	// adaptive apply mappings
	private static final String ADAPTIVE_APPLY_SYNTAX = "ADAPTIVE_APPLY_SYNTAX";

	// live audit mappings
	private static final String AUDIT_SYNTAX = "AUDIT_SYNTAX";

	// summarization mappings
	private static final String SUMMARIZATION_SYNTAX = "SUMMARIZATION_SYNTAX";

	// consolidation one to one mappings
	private static final String ONE_TO_ONE_SYNTAX = "ONE_TO_ONE_SYNTAX";

	// consolidation one to many mappings
	private static final String ONE_TO_MANY_SYNTAX = "ONE_TO_MANY_SYNTAX";

	/**
	 * Mappings between parameter values and operation ids for insert
	 */
	private LinkedHashMap<String, Integer> insertOperationsMap;

	/**
	 * Mappings between parameter values and operation ids for update
	 */
	private LinkedHashMap<String, Integer> updateOperationsMap;

	/**
	 * Mappings between parameter values and operation ids for delete
	 */
	private LinkedHashMap<String, Integer> deleteOperationsMap;

	/**
	 * Mappings between parameter values and operation ids for clear
	 */
	private LinkedHashMap<String, Integer> clearOperationsMap;

	/**
	 * Builds one parameter map per mapping-type syntax, each offering only the operation values
	 * that type accepts. The four operation maps translate those values to the ids written to the
	 * user exit. The target must be inactive and edit-locked, and mappings are reloaded
	 * afterwards.
	 */
	public ActionModifyTableMappingOperation(Parser parser, Command command) {
		super(parser, command,
				Messages.ACTION_MODIFY_OPERATIONS_DESCRIPTION);
		// This must match the code passed to returnSuccess at the end of
		// executeStandardOperations.
		this.successCode = 1405;
		this.requireInactive = true;
		this.requireEditLock = true;
		this.mappingsNeedReload = true;
		this.connectionRequired = 2;
		this.availableSince = "10.2.1";

		// define insert operation map
		insertOperationsMap = new LinkedHashMap<String, Integer>();
		// Keys must be spelled exactly as the expected values below, since lookups use the
		// exact-case value. Ids are shared across maps; for example, updateOrInsertRow is 7 for
		// insert, update and delete.
		insertOperationsMap.put("insertRow", 1);
		insertOperationsMap.put("doNotInsert", 2);
		insertOperationsMap.put("audit", 3);
		insertOperationsMap.put("updateOrInsertRow", 7);
		insertOperationsMap.put("updateAll", 8);

		// define update operation map
		updateOperationsMap = new LinkedHashMap<String, Integer>();
		updateOperationsMap.put("updateRow", 1);
		updateOperationsMap.put("doNotUpdate", 2);
		updateOperationsMap.put("auditAfter", 4);
		updateOperationsMap.put("auditBeforeAfter", 5);
		updateOperationsMap.put("updateOrInsertRow", 7);
		updateOperationsMap.put("updateAll", 8);

		// define delete operation map
		deleteOperationsMap = new LinkedHashMap<String, Integer>();
		deleteOperationsMap.put("deleteRow", 1);
		deleteOperationsMap.put("doNotDelete", 2);
		deleteOperationsMap.put("audit", 3);
		deleteOperationsMap.put("deleteRowIfExists", 6);
		deleteOperationsMap.put("updateOrInsertRow", 7);

		// define clear operation map
		clearOperationsMap = new LinkedHashMap<String, Integer>();
		clearOperationsMap.put("deleteAll", 1);
		// deleteAll and deleteSelected both map to operation 1. The two differ only by the row
		// identifier: deleteSelected sets it from the expression, and any other onClear value
		// resets it to empty. For example, "onClear deleteSelected expression X" stores 1 with
		// identifier X, while "onClear deleteAll" stores 1 with an empty identifier.
		clearOperationsMap.put("deleteSelected", 1);
		clearOperationsMap.put("doNotDelete", 2);
		clearOperationsMap.put("audit", 3);

		// standard syntax
		String syntaxDescriptionPattern = Messages.ACTION_MODIFY_OPERATIONS_SYNTAX_DESCRIPTION;
		LinkedHashMap<String, Parameter> standardMappingParameters = this
				.getSupportedParameters();

		this.addSyntaxDescription(
				STANDARD_SYNTAX,
				MessageFormat.format(syntaxDescriptionPattern,
						Messages.MAPPING_TYPE_STANDARD));

		// onInsert
		Parameter onInsertStandardParameter = new Parameter("onInsert",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_INSERT);

		ArrayList<Object> onInsertStandardValues = new ArrayList<Object>();
		onInsertStandardValues.add("insertRow");
		onInsertStandardValues.add("doNotInsert");

		onInsertStandardParameter.setExpectedValues(onInsertStandardValues);
		standardMappingParameters.put("onInsert", onInsertStandardParameter);

		// onUpdate
		Parameter onUpdateStandardParameter = new Parameter("onUpdate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_UPDATE);

		ArrayList<Object> onUpdateStandardValues = new ArrayList<Object>();
		onUpdateStandardValues.add("updateRow");
		onUpdateStandardValues.add("doNotUpdate");

		onUpdateStandardParameter.setExpectedValues(onUpdateStandardValues);
		standardMappingParameters.put("onUpdate", onUpdateStandardParameter);

		// onDelete
		Parameter onDeleteStandardParameter = new Parameter("onDelete",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE);

		ArrayList<Object> onDeleteStandardValues = new ArrayList<Object>();
		onDeleteStandardValues.add("deleteRow");
		onDeleteStandardValues.add("doNotDelete");

		onDeleteStandardParameter.setExpectedValues(onDeleteStandardValues);
		standardMappingParameters.put("onDelete", onDeleteStandardParameter);

		// onClear
		Parameter onClearStandardParameter = new Parameter("onClear",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_CLEAR);

		ArrayList<Object> onClearStandardValues = new ArrayList<Object>();
		onClearStandardValues.add("deleteAll");
		onClearStandardValues.add("deleteSelected");
		onClearStandardValues.add("doNotDelete");

		onClearStandardParameter.setExpectedValues(onClearStandardValues);
		standardMappingParameters.put("onClear", onClearStandardParameter);

		// expression
		Parameter onClearExpressionParameter = new Parameter("expression",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_CLEAR_EXPRESSION);

		onClearExpressionParameter
				.setValidator(new EmptyStringParameterValidator("expression"));
		// The onClear, expression, sqlAfterRefresh and sqlAfterTruncate Parameter instances
		// created here are reused by several syntaxes below. Changing one of them changes every
		// syntax that shares it.
		standardMappingParameters.put("expression", onClearExpressionParameter);

		// after refresh sql
		Parameter sqlAfterRefreshParamater = new Parameter("sqlAfterRefresh",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_SQL_AFTER_REFRESH);
		standardMappingParameters.put("sqlAfterRefresh",
				sqlAfterRefreshParamater);

		// after truncate sql
		Parameter sqlAfterTruncateParamater = new Parameter("sqlAfterTruncate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_SQL_AFTER_TRUNCATE);
		standardMappingParameters.put("sqlAfterTruncate",
				sqlAfterTruncateParamater);

		// adaptive apply syntax
		LinkedHashMap<String, Parameter> adaptiveApplyParameters = this
				.getSupportedParameters(ADAPTIVE_APPLY_SYNTAX);

		this.addSyntaxDescription(
				ADAPTIVE_APPLY_SYNTAX,
				MessageFormat.format(syntaxDescriptionPattern,
						Messages.MAPPING_TYPE_ADAPTIVE_APPLY));

		// onInsert
		Parameter onInsertAAParameter = new Parameter("onInsert",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_INSERT);
		ArrayList<Object> onInsertAAValues = new ArrayList<Object>();
		onInsertAAValues.add("updateOrInsertRow");
		onInsertAAValues.add("doNotInsert");
		onInsertAAParameter.setExpectedValues(onInsertAAValues);
		adaptiveApplyParameters.put("onInsert", onInsertAAParameter);

		// onUpdate
		Parameter onUpdateAAParameter = new Parameter("onUpdate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_UPDATE);
		ArrayList<Object> onUpdateAAValues = new ArrayList<Object>();
		onUpdateAAValues.add("updateOrInsertRow");
		onUpdateAAValues.add("doNotUpdate");
		onUpdateAAParameter.setExpectedValues(onUpdateAAValues);
		adaptiveApplyParameters.put("onUpdate", onUpdateAAParameter);

		// onDelete
		Parameter onDeleteAAParameter = new Parameter("onDelete",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE);
		ArrayList<Object> onDeleteAAValues = new ArrayList<Object>();
		onDeleteAAValues.add("deleteRowIfExists");
		onDeleteAAValues.add("doNotDelete");
		onDeleteAAParameter.setExpectedValues(onDeleteAAValues);
		adaptiveApplyParameters.put("onDelete", onDeleteAAParameter);

		// onClear
		adaptiveApplyParameters.put("onClear", onClearStandardParameter);

		// expression
		adaptiveApplyParameters.put("expression", onClearExpressionParameter);

		// log changed on insert
		Parameter onInsertLogChangedParameter = new Parameter(
				"logChangedOnInsert", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_INSERT_LOG_CHANGED);
		// The logChanged parameters are defined only in the adaptive apply syntax. Whether the
		// target accepts them is checked at execution time.
		adaptiveApplyParameters.put("logChangedOnInsert",
				onInsertLogChangedParameter);

		// log changed on update
		Parameter onUpdateLogChangedParameter = new Parameter(
				"logChangedOnUpdate", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_UPDATE_LOG_CHANGED);
		adaptiveApplyParameters.put("logChangedOnUpdate",
				onUpdateLogChangedParameter);

		// log changed on delete
		Parameter onDeleteLogChangedParameter = new Parameter(
				"logChangedOnDelete", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE_LOG_CHANGED);
		adaptiveApplyParameters.put("logChangedOnDelete",
				onDeleteLogChangedParameter);

		// after refresh sql
		adaptiveApplyParameters.put("sqlAfterRefresh", sqlAfterRefreshParamater);

		// after truncate sql
		adaptiveApplyParameters.put("sqlAfterTruncate", sqlAfterTruncateParamater);

		// live audit syntax
		LinkedHashMap<String, Parameter> liveAuditParameters = this
				.getSupportedParameters(AUDIT_SYNTAX);

		this.addSyntaxDescription(AUDIT_SYNTAX, MessageFormat
				.format(syntaxDescriptionPattern, Messages.MAPPING_TYPE_LIVE_AUDIT));

		// onInsert
		Parameter onInsertAuditParameter = new Parameter("onInsert",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_INSERT);
		ArrayList<Object> onInsertAuditValues = new ArrayList<Object>();
		onInsertAuditValues.add("doNotInsert");
		onInsertAuditValues.add("audit");
		onInsertAuditParameter.setExpectedValues(onInsertAuditValues);
		liveAuditParameters.put("onInsert", onInsertAuditParameter);

		// onUpdate
		Parameter onUpdateAuditParameter = new Parameter("onUpdate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_UPDATE);
		ArrayList<Object> onUpdateAuditValues = new ArrayList<Object>();
		onUpdateAuditValues.add("doNotUpdate");
		onUpdateAuditValues.add("auditAfter");
		onUpdateAuditValues.add("auditBeforeAfter");
		onUpdateAuditParameter.setExpectedValues(onUpdateAuditValues);
		liveAuditParameters.put("onUpdate", onUpdateAuditParameter);

		// onDelete
		Parameter onDeleteAuditParameter = new Parameter("onDelete",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE);
		ArrayList<Object> onDeleteAuditValues = new ArrayList<Object>();
		onDeleteAuditValues.add("doNotDelete");
		onDeleteAuditValues.add("audit");
		onDeleteAuditParameter.setExpectedValues(onDeleteAuditValues);
		liveAuditParameters.put("onDelete", onDeleteAuditParameter);

		// onClear
		Parameter onClearAuditParameter = new Parameter("onClear",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_CLEAR);
		ArrayList<Object> onClearAuditValues = new ArrayList<Object>();
		onClearAuditValues.add("doNotDelete");
		onClearAuditValues.add("audit");
		onClearAuditParameter.setExpectedValues(onClearAuditValues);
		liveAuditParameters.put("onClear", onClearAuditParameter);

		// after refresh sql
		liveAuditParameters.put("sqlAfterRefresh", sqlAfterRefreshParamater);

		// after truncate sql
		liveAuditParameters.put("sqlAfterTruncate", sqlAfterTruncateParamater);

		// summarization syntax
		LinkedHashMap<String, Parameter> summarizationParameters = this
				.getSupportedParameters(SUMMARIZATION_SYNTAX);

		this.addSyntaxDescription(
				SUMMARIZATION_SYNTAX,
				MessageFormat.format(syntaxDescriptionPattern,
						Messages.MAPPING_TYPE_SUMMARIZATION));

		// onInsert
		Parameter onInsertSummParameter = new Parameter("onInsert",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_INSERT);
		// Summarization accepts only updateOrInsertRow for insert, update and delete.
		ArrayList<Object> onInsertSummValues = new ArrayList<Object>();
		onInsertSummValues.add("updateOrInsertRow");
		onInsertSummParameter.setExpectedValues(onInsertSummValues);
		summarizationParameters.put("onInsert", onInsertSummParameter);

		// onUpdate
		Parameter onUpdateSummParameter = new Parameter("onUpdate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_UPDATE);
		ArrayList<Object> onUpdateSummValues = new ArrayList<Object>();
		onUpdateSummValues.add("updateOrInsertRow");
		onUpdateSummParameter.setExpectedValues(onUpdateSummValues);
		summarizationParameters.put("onUpdate", onUpdateSummParameter);

		// onDelete
		Parameter onDeleteSummParameter = new Parameter("onDelete",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE);
		ArrayList<Object> onDeleteSummValues = new ArrayList<Object>();
		onDeleteSummValues.add("updateOrInsertRow");
		onDeleteSummParameter.setExpectedValues(onDeleteSummValues);
		summarizationParameters.put("onDelete", onDeleteSummParameter);

		// onClear
		summarizationParameters.put("onClear", onClearStandardParameter);

		// expression
		summarizationParameters.put("expression", onClearExpressionParameter);

		// after refresh sql
		summarizationParameters.put("sqlAfterRefresh", sqlAfterRefreshParamater);

		// after truncate sql
		summarizationParameters
				.put("sqlAfterTruncate", sqlAfterTruncateParamater);

		// consolidation one to one syntax
		LinkedHashMap<String, Parameter> oneToOneParameters = this
				.getSupportedParameters(ONE_TO_ONE_SYNTAX);

		this.addSyntaxDescription(
				ONE_TO_ONE_SYNTAX,
				MessageFormat.format(syntaxDescriptionPattern,
						Messages.MAPPING_TYPE_CONSOLIDATION_ONE_TO_ONE));

		// onInsert
		oneToOneParameters.put("onInsert", onInsertSummParameter);

		// onUpdate
		oneToOneParameters.put("onUpdate", onUpdateSummParameter);

		// onDelete
		Parameter onDeleteOneToOneParameter = new Parameter("onDelete",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE);
		// One to one reuses the summarization onInsert and onUpdate instances, so it also accepts
		// only updateOrInsertRow there. On delete it accepts only doNotDelete.
		ArrayList<Object> onDeleteOneToOneValues = new ArrayList<Object>();
		onDeleteOneToOneValues.add("doNotDelete");
		onDeleteOneToOneParameter.setExpectedValues(onDeleteOneToOneValues);
		oneToOneParameters.put("onDelete", onDeleteOneToOneParameter);

		// onClear
		oneToOneParameters.put("onClear", onClearStandardParameter);

		// expression
		oneToOneParameters.put("expression", onClearExpressionParameter);

		// after refresh sql
		oneToOneParameters.put("sqlAfterRefresh", sqlAfterRefreshParamater);

		// after truncate sql
		oneToOneParameters.put("sqlAfterTruncate", sqlAfterTruncateParamater);

		// consolidation one to many syntax
		LinkedHashMap<String, Parameter> oneToManyParameters = this
				.getSupportedParameters(ONE_TO_MANY_SYNTAX);

		this.addSyntaxDescription(
				ONE_TO_MANY_SYNTAX,
				MessageFormat.format(syntaxDescriptionPattern,
						Messages.MAPPING_TYPE_CONSOLIDATION_ONE_TO_MANY));

		// onInsert
		Parameter onInsertOneToManyParameter = new Parameter("onInsert",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_INSERT);
		// One to many allows updateAll for insert and update. On delete it accepts only
		// doNotDelete.
		ArrayList<Object> onInsertOneToManyValues = new ArrayList<Object>();
		onInsertOneToManyValues.add("doNotInsert");
		onInsertOneToManyValues.add("updateAll");
		onInsertOneToManyParameter.setExpectedValues(onInsertOneToManyValues);
		oneToManyParameters.put("onInsert", onInsertOneToManyParameter);

		// onUpdate
		Parameter onUpdateOneToManyParameter = new Parameter("onUpdate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_UPDATE);
		ArrayList<Object> onUpdateOneToManyValues = new ArrayList<Object>();
		onUpdateOneToManyValues.add("updateAll");
		onUpdateOneToManyParameter.setExpectedValues(onUpdateOneToManyValues);
		oneToManyParameters.put("onUpdate", onUpdateOneToManyParameter);

		// onDelete
		Parameter onDeleteOneToManyParameter = new Parameter("onDelete",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE);
		ArrayList<Object> onDeleteOneToManyValues = new ArrayList<Object>();
		onDeleteOneToManyValues.add("doNotDelete");
		onDeleteOneToManyParameter.setExpectedValues(onDeleteOneToManyValues);
		oneToManyParameters.put("onDelete", onDeleteOneToManyParameter);

		// onClear
		oneToManyParameters.put("onClear", onClearStandardParameter);

		// expression
		oneToManyParameters.put("expression", onClearExpressionParameter);

		// after refresh sql
		oneToManyParameters.put("sqlAfterRefresh", sqlAfterRefreshParamater);

		// after truncate sql
		oneToManyParameters.put("sqlAfterTruncate", sqlAfterTruncateParamater);

		// add some sample usage for this command

		// create default example
		this.addExample(Messages.ACTION_OPERATIONS_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable TABLE_1;",
				"modify operations onInsert insertRow onUpdate doNotUpdate onDelete doNotDelete;",
				"disconnect server;", "exit;" });
	}

	/**
	 * Modifies table mapping operations.
	 * 
	 * @param tableMapping
	 *            table mapping for which to execute the action.
	 * @return command result code.
	 */
	@Override
	protected int execute(TableMapping tableMapping) {

		Command command = this.getCommand();

		// check that datastore connection is opened
		Datastore targetDatastore = subscription.getTargetDatastore();
		// The target datastore must exist and be connected. Otherwise -2216 is returned and the
		// mapping is not touched.
		if (targetDatastore != null && targetDatastore.isConnected()) {

			// execute operations for standard, summarization and consolidation
			// mappings
			return executeStandardOperations(tableMapping);
		}

		// return error for not connected target datastore
		return command.returnFailure(-2216,
				Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
	}

	/**
	 * Override the default validation logic.
	 */
	@Override
	public void validateCommand() throws ParameterValidationException {

		// do nothing
	}

	/**
	 * Modifies table mapping operations for standard, summarization and
	 * consolidation mappings.
	 * 
	 * @param tableMapping
	 *            table mapping for which to modify the operations.
	 * @return command result code.
	 */
	public int executeStandardOperations(TableMapping tableMapping) {

		Parser parser = this.getParser();
		Command command = this.getCommand();

		try {

			UserExit userExit = tableMapping.getUserExit();

			Datastore targetDatastore = tableMapping.getSubscription()
					.getTargetDatastore();

			String syntax = getActionSyntax(tableMapping
					.getPublishedTable().getAssignmentType());

			// Assignment types outside 2 through 7 have no syntax, so they fail here before any
			// change.
			if (syntax == null) {
				return command.returnFailure(
						-2438,
						MessageFormat
								.format(Messages.ACTION_MODIFY_OPERATIONS_SYNTAX_NOT_FOUND,
										tableMapping.getMappingType()));
			}

			// Parameters are checked against the syntax of this mapping's assignment type before
			// any other check. validateCommand is left empty because the syntax is known only once
			// the table mapping is available.
			String error = validateParametersForSyntax(syntax, tableMapping);
			if (error != null) {
				return command.returnFailure(
						-2438,
						error);
			}

			// check if -logChanged parameters are supported
			boolean logChangedSupported = false;
			byte assignmentType = tableMapping.getPublishedTable()
					.getAssignmentType();
			// logChanged parameters can be supported only for assignment type 7 or a target with
			// database ID 6. Even then, feature (8, 9) must report support.
			if (assignmentType == 7
					|| targetDatastore.getDatabaseID() == 6)
			{
				String logSupported = targetDatastore.getFeature(
						8,
						9);
				// Here a feature value of 0 means supported, while the no-action checks below
				// treat 1 as not supported. parseInt throws NumberFormatException on a null or
				// non-numeric value, and neither catch at the end handles it, so it propagates out
				// of this method.
				if (Integer.parseInt(logSupported) == 0) {
					logChangedSupported = true;
				}
			}

			boolean hasLogChangedParameter = command
					.hasParameter("logChangedOnInsert")
					|| command.hasParameter("logChangedOnUpdate")
					|| command.hasParameter("logChangedOnDelete");

			// Fails before any change when a logChanged parameter is present but the target or
			// mapping type does not support it. Presence alone triggers this, whatever the value.
			if (logChangedSupported == false && hasLogChangedParameter) {
				return command
						.returnFailure(
								-2438,
								MessageFormat
										.format(Messages.ACTION_MODIFY_OPERATIONS_LOG_CHANGED_NOT_SUPPORTED,
												targetDatastore.getName(),
												tableMapping.getMappingType()));
			}

			// check if sqlAfterRefresh and sqlAfterTruncate are supported
			boolean hasAfterRefreshSql = command
					.hasParameter("sqlAfterRefresh");
			boolean hasAfterClearSql = command.hasParameter("sqlAfterTruncate");

			// Either SQL parameter fails when additional SQL is not enabled on the mapping, based
			// on presence alone, whatever the value.
			if (!tableMapping.isAdditionalSQLEnabled()
					&& (hasAfterRefreshSql || hasAfterClearSql)) {
				return command
						.returnFailure(
								-2438,
								MessageFormat
										.format(Messages.ACTION_MODIFY_OPERATIONS_ADDITIONAL_SQL_NOT_SUPPORTED,
												targetDatastore.getName()));
			}

			// check if current environment supports onInsert no action
			// operations
			if (command.hasParameter("onInsert")) {
				String onInsertValue = getParameterValue(syntax, "onInsert");

				boolean insertNoActionSupported = true;
				String value = targetDatastore
						.getFeature(
								8,
								6);
				if (Integer.parseInt(value) == 1) {
					insertNoActionSupported = false;
				}

				// The raw command value is compared ignoring case, so "DONOTINSERT" is also caught
				// here. Resolution to the exact-case value happens later.
				if (!insertNoActionSupported
						&& onInsertValue.equalsIgnoreCase("doNotInsert")) {
					return command
							.returnFailure(
									-2438,
									MessageFormat
											.format(Messages.ACTION_MODIFY_OPERATIONS_NOT_SUPPORTED,
													onInsertValue, "onInsert",
													targetDatastore.getName()));
				}
			}

			// check if current environment supports onUpdate no action
			// operations
			if (command.hasParameter("onUpdate")) {
				String onUpdateValue = getParameterValue(syntax, "onUpdate");

				boolean updateNoActionSupported = true;
				String value = targetDatastore
						.getFeature(
								8,
								8);
				if (Integer.parseInt(value) == 1) {
					updateNoActionSupported = false;
				}

				if (!updateNoActionSupported
						&& onUpdateValue.equalsIgnoreCase("doNotUpdate")) {
					return command
							.returnFailure(
									-2438,
									MessageFormat
											.format(Messages.ACTION_MODIFY_OPERATIONS_NOT_SUPPORTED,
													onUpdateValue, "onUpdate",
													targetDatastore.getName()));
				}
			}

			// check if current environment supports onDelete no action
			// operations
			if (command.hasParameter("onDelete")) {
				String onDeleteValue = getParameterValue(syntax, "onDelete");

				boolean deleteNoActionSupported = true;
				String value = targetDatastore
						.getFeature(
								8,
								7);
				if (Integer.parseInt(value) == 1) {
					deleteNoActionSupported = false;
				}

				if (!deleteNoActionSupported
						&& onDeleteValue.equalsIgnoreCase("doNotDelete")) {
					return command
							.returnFailure(
									-2438,
									MessageFormat
											.format(Messages.ACTION_MODIFY_OPERATIONS_NOT_SUPPORTED,
													onDeleteValue, "onDelete",
													targetDatastore.getName()));
				}

				boolean auditDeleteNoActionSupported = true;
				value = targetDatastore
						.getFeature(
								8,
								11);
				if (Integer.parseInt(value) == 1) {
					auditDeleteNoActionSupported = false;
				}

				// live audit mappings (assignment type 3)
				byte mappingType = tableMapping.getPublishedTable()
						.getAssignmentType();
				// Live audit mappings have a separate flag, feature (8, 11), for doNotDelete,
				// checked in addition to the general one above. A target can therefore allow
				// doNotDelete for other mapping types yet reject it for audit mappings.
				if (!auditDeleteNoActionSupported
						&& mappingType == 3
						&& onDeleteValue.equalsIgnoreCase("doNotDelete")) {
					return command
							.returnFailure(
									-2438,
									MessageFormat
											.format(Messages.ACTION_MODIFY_OPERATIONS_AUDIT_NOT_SUPPORTED,
													onDeleteValue, "onDelete",
													targetDatastore.getName()));
				}
			}

			// check if expression parameter is present for onClear delete all
			// rows selected
			boolean hasOnClearSelectedParameter = false;
			// onClear is resolved here, before anything is written, because its value decides
			// whether an expression is required or allowed.
			if (command.hasParameter("onClear")) {
				String onClearValue = getParameterValue(syntax, "onClear");

				// validate onClear parameter value
				onClearValue = toCaseSensitiveValue(syntax, "onClear",
						onClearValue);
				// A null result means the value is not expected for this syntax. The raw value is
				// read again only to build the message.
				if (onClearValue == null) {
					onClearValue = getParameterValue(syntax, "onClear");
					return command.returnFailure(
							-2438,
							MessageFormat
									.format(Messages.VALIDATION_INVALID_PARAMETER_VALUE,
											onClearValue, "onClear",
											getExpectedParameterValues(syntax,
													"onClear")));
				}

				if (onClearValue.equalsIgnoreCase("deleteSelected")) {
					hasOnClearSelectedParameter = true;
					// deleteSelected requires an expression in the same command, since that
					// expression becomes the row identifier.
					if (!command.hasParameter("expression")) {
						return command.returnFailure(
								-2438,
								MessageFormat
										.format(Messages.ACTION_MODIFY_OPERATIONS_EXSPRESSION_MISSING,
												"onClear", onClearValue));
					}
				}
			}

			// validate expression parameter, if present
			String expression = null;
			if (command.hasParameter("expression")) {

				boolean hasClearParameter = command.hasParameter("onClear");
				// An expression is accepted in only two cases: with onClear deleteSelected in the
				// same command, or with no onClear when clear entry point 0 already holds
				// operation 1. Any other combination fails here, before any operation is written
				// to the user exit.
				boolean showError = (hasClearParameter && !hasOnClearSelectedParameter)
						|| (!hasClearParameter && userExit
								.getStdOperation(0) != 1);
				if (showError) {
					return command
							.returnFailure(
									-2438,
									MessageFormat
											.format(Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_MISSING,
													"onClear", "deleteSelected"));
				}
				expression = getParameterValue(syntax, "expression");
			}

			// set insert operation type
			if (command.hasParameter("onInsert")) {
				String onInsertValue = getParameterValue(syntax, "onInsert");

				// validate inserted value
				onInsertValue = toCaseSensitiveValue(syntax, "onInsert",
						onInsertValue);
				// No invalidation here, because onInsert is the first value written to the user
				// exit, so nothing has changed yet. The raw value is read again because the
				// variable now holds null.
				if (onInsertValue == null) {
					onInsertValue = getParameterValue(syntax, "onInsert");
					return command.returnFailure(
							-2438,
							MessageFormat.format(
									Messages.VALIDATION_INVALID_PARAMETER_VALUE,
									onInsertValue, "onInsert",
									getExpectedParameterValues(syntax,
											"onInsert")));
				}

				// The key is the exact-case value returned by toCaseSensitiveValue, and every
				// expected onInsert value in every syntax is a key in insertOperationsMap. If an
				// expected value is added without a matching key, get returns null and unboxing
				// here throws NullPointerException. The update, delete and clear lookups below
				// follow the same rule.
				int onInsertOperation = insertOperationsMap
						.get(onInsertValue);
				try {
					// Entry point indexes used for the writes are 2 insert, 3 update, 1 delete and
					// 0 clear. An ApiException means the operation is not valid for this mapping
					// type.
					userExit.setStdOperation(2,
							onInsertOperation);
				} catch (ApiException e) {

					// reset table mapping assignment
					tableMapping.invalidateTableAssignment();

					// return error if Operation Type is not valid for assignment
					return command
							.returnFailure(
									-2438,
									MessageFormat
											.format(Messages.ACTION_MODIFY_OPERATIONS_TYPE_NOT_VALID,
													onInsertValue, "onInsert",
													tableMapping.getMappingType()));
				}
			}

			// set update operation type
			if (command.hasParameter("onUpdate")) {
				String onUpdateValue = getParameterValue(syntax, "onUpdate");

				// validate inserted value
				onUpdateValue = toCaseSensitiveValue(syntax, "onUpdate",
						onUpdateValue);
				// An earlier setStdOperation may already have changed the user exit by this point,
				// so the assignment is invalidated before returning the failure.
				if (onUpdateValue == null) {

					// reset table mapping assignment
					tableMapping.invalidateTableAssignment();

					onUpdateValue = getParameterValue(syntax, "onUpdate");
					return command.returnFailure(
							-2438,
							MessageFormat.format(
									Messages.VALIDATION_INVALID_PARAMETER_VALUE,
									onUpdateValue, "onUpdate",
									getExpectedParameterValues(syntax,
											"onUpdate")));
				}

				int onUpdateOperation = updateOperationsMap
						.get(onUpdateValue);
				try {
					userExit.setStdOperation(3,
							onUpdateOperation);
				} catch (ApiException e) {

					// reset table mapping assignment
					tableMapping.invalidateTableAssignment();

					// return error if Operation Type is not valid for assignment
					return command
							.returnFailure(
									-2438,
									MessageFormat
											.format(Messages.ACTION_MODIFY_OPERATIONS_TYPE_NOT_VALID,
													onUpdateValue, "onUpdate",
													tableMapping.getMappingType()));
				}
			}

			// set delete operation type
			if (command.hasParameter("onDelete")) {
				String onDeleteValue = getParameterValue(syntax, "onDelete");

				// validate onDeleteValue
				onDeleteValue = toCaseSensitiveValue(syntax, "onDelete",
						onDeleteValue);
				if (onDeleteValue == null) {

					// reset table mapping assignment
					tableMapping.invalidateTableAssignment();

					onDeleteValue = getParameterValue(syntax, "onDelete");
					return command.returnFailure(
							-2438,
							MessageFormat.format(
									Messages.VALIDATION_INVALID_PARAMETER_VALUE,
									onDeleteValue, "onDelete",
									getExpectedParameterValues(syntax,
											"onDelete")));
				}

				int onDeleteOperation = deleteOperationsMap
						.get(onDeleteValue);
				try {
					userExit.setStdOperation(1,
							onDeleteOperation);
				} catch (ApiException e) {

					// reset table mapping assignment
					tableMapping.invalidateTableAssignment();

					// return error if Operation Type is not valid for assignment
					return command.returnFailure(
							-2438,
						MessageFormat.format(
							Messages.ACTION_MODIFY_OPERATIONS_TYPE_NOT_VALID,
							onDeleteValue, "onDelete", tableMapping
									.getMappingType()));
				}
			}

			// set clear operation type
			if (command.hasParameter("onClear")) {
				String onClearValue = getParameterValue(syntax, "onClear");

				// validate onClear value
				onClearValue = toCaseSensitiveValue(syntax, "onClear",
						onClearValue);
				if (onClearValue == null) {

					// reset table mapping assignment
					tableMapping.invalidateTableAssignment();

					onClearValue = getParameterValue(syntax, "onClear");
					return command.returnFailure(
							-2438,
							MessageFormat.format(
									Messages.VALIDATION_INVALID_PARAMETER_VALUE,
									onClearValue, "onClear",
									getExpectedParameterValues(syntax,
											"onClear")));
				}

				int onClearOperation = clearOperationsMap
						.get(onClearValue);
				try {
					userExit.setStdOperation(0,
							onClearOperation);
				} catch (ApiException e) {

					// reset table mapping assignment
					tableMapping.invalidateTableAssignment();

					// return error if Operation Type is not valid for assignment
					return command
							.returnFailure(
									-2438,
									MessageFormat
											.format(Messages.ACTION_MODIFY_OPERATIONS_TYPE_NOT_VALID,
													onClearValue, "onClear",
													tableMapping.getMappingType()));
				}

				// check if we need to reset the identifier
				if (!onClearValue.equalsIgnoreCase("deleteSelected")) {
					// Operation 1 alone cannot tell deleteAll from deleteSelected, so any other
					// onClear value drops the stored identifier. This never undoes the expression
					// set below, because an expression with any other onClear value was already
					// rejected.
					tableMapping.setRowIdentifier("");
				}
			}

			// check if we need to set the expression
			if (expression != null) {
				// validate the expression on the source table mapping
				// if ok, try to set the delete expression on the table mapping
				StringBuffer buffer = new StringBuffer();
				// This runs after the onClear write, so the identifier set here is not reset by
				// it. When the check fails, isRowIdentifierValid leaves its message in buffer, and
				// that text is returned as the error.
				if (tableMapping.isRowIdentifierValid(expression, buffer) == false) {

					// reset table mapping assignment
					tableMapping.invalidateTableAssignment();

					return command.returnFailure(
							-2438,
							buffer.toString());
				}

				// expression ok, can set the identifier
				tableMapping.setRowIdentifier(expression);
			}

			// set Insert LOG_CHANGED status on the table mapping user-exit
			if (command.hasParameter("logChangedOnInsert")) {
				boolean enabled = getParameterBooleanValue(syntax,
						"logChangedOnInsert");
				// The flag is stored as byte 1 for true and 0 for false. It uses the same entry
				// point indexes as the row operations: 2 insert, 3 update, 1 delete.
				userExit.setLogChangedDBAction(2,
						(enabled) ? (byte) 1
								: (byte) 0);
			}

			// set Update LOG_CHANGED status on the table mapping user-exit
			if (command.hasParameter("logChangedOnUpdate")) {
				boolean enabled = getParameterBooleanValue(syntax,
						"logChangedOnUpdate");
				userExit.setLogChangedDBAction(3,
						(enabled) ? (byte) 1
								: (byte) 0);
			}

			// set Delete LOG_CHANGED status on the table mapping user-exit
			if (command.hasParameter("logChangedOnDelete")) {
				boolean enabled = getParameterBooleanValue(syntax,
						"logChangedOnDelete");
				userExit.setLogChangedDBAction(1,
						(enabled) ? (byte) 1
								: (byte) 0);
			}

			// set the sql to be run after a truncate, if present
			String afterClearSQL = tableMapping.getAfterTruncateSQL();
			if (hasAfterClearSql) {
				afterClearSQL = getParameterValue(syntax, "sqlAfterTruncate");
			}

			// set the sql to be run after a refresh, if present
			String afterRefreshSQL = tableMapping.getAfterRefreshSQL();
			if (hasAfterRefreshSql) {
				afterRefreshSQL = getParameterValue(syntax, "sqlAfterRefresh");
			}

			// clean up values and set to mapping
			afterClearSQL = (afterClearSQL == null) ? "" : afterClearSQL;
			afterRefreshSQL = (afterRefreshSQL == null) ? "" : afterRefreshSQL;
			tableMapping.setAdditionalSQLStatements(afterClearSQL,
					afterRefreshSQL);

			// make sure we set the default operation for each remaining entry
			// point which does not have anything set
			int[] entryPointsFullList = Constants.USER_EXIT_ENTRY_POINTS_LIST;
			// Every listed entry point without an operation gets an empty one. An entry point
			// whose lookup throws ApiException is skipped rather than failing the command.
			for (int i = 0; i < entryPointsFullList.length; i++) {
				int entryPoint = entryPointsFullList[i];

				// check if this entry point has an operation set
				String entryPointFunction = null;
				try {
					entryPointFunction = userExit.getOperation(entryPoint);
				} catch (ApiException e) {
					continue;
				}

				if (entryPointFunction == null) {
					userExit.addOperation(entryPoint, "");
				}
			}

			// apply the user-exit changes
			tableMapping.setUserExit(userExit);
		} catch (ApiException e) {
			// An ApiException from any step not caught locally returns -2001 without invalidating
			// the assignment; examples are getStdOperation, setLogChangedDBAction and setUserExit.
			// A ParameterValidationException returns -2004.
			return command.returnFailure(
					-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004,
					e.getMessage());
		}

		// get success message
		String successMessage = null;
		// A success message is built only in verbose mode; otherwise null is passed.
		if (parser.isVerbose()) {
			successMessage = MessageFormat.format(
					Messages.ACTION_MODIFY_OPERATIONS_UPDATED, tableMapping
							.toString());
		}

		// return success
		return command.returnSuccess(1405, successMessage);
	}

	/**
	 * Returns the case sensitive expected value, or null if the value is not
	 * one of the expected values.
	 */
	private String toCaseSensitiveValue(String syntax, String paramenter,
			String caseNotSensitiveValue) {

		// The parameter must exist in the given syntax, or this throws NullPointerException.
		// Callers pass only onInsert, onUpdate, onDelete and onClear, which every syntax defines.
		// The first match in list order is returned, and a null input matches nothing and yields
		// null.
		Parameter parameter = (Parameter) this.getSupportedParameters(syntax).get(paramenter);
		ArrayList<String> expectedValuesList = parameter.getExpectedValues();
		for (int i = 0; i < expectedValuesList.size(); i++) {
			String value = expectedValuesList.get(i);
			if (value.equalsIgnoreCase(caseNotSensitiveValue)) {
				return value;
			}
		}

		return null;
	}

	/**
	 * Validates command parameters for specified syntax.
	 * 
	 * @return the error message, or null if the parameters are valid.
	 */
	private String validateParametersForSyntax(String syntax,
			TableMapping tableMapping) {

		String error = null;
		try {
			this.validateCommandSyntax(syntax);

		} catch (ParameterValidationException e) {
			// The validator's message is wrapped with the mapping type. A null result means the
			// command fits the syntax.
			error = MessageFormat.format(
					Messages.ACTION_MODIFY_OPERATIONS_PARAMETER_NOT_VALID,
					tableMapping.getMappingType(), e.getMessage());
		}

		return error;
	}

	/**
	 * Returns the expected values of a parameter for the given syntax, or an
	 * empty string if the parameter is not supported.
	 */
	private String getExpectedParameterValues(String syntax,
			String parameterName) {

		String result = "";
		LinkedHashMap<String, Parameter> supportedParameters = this
				.getSupportedParameters(syntax);
		// An empty string is returned when the syntax does not define this parameter.
		Parameter parameter = supportedParameters.get(parameterName);
		if (parameter != null) {
			result = parameter.getExpectedValuesString();
		}

		return result;
	}

	/**
	 * Returns the syntax name for a table mapping assignment type, or null if
	 * the type has no syntax.
	 */
	private String getActionSyntax(byte assignmentType) {
		
		// Assignment types map to syntaxes as 2 standard, 3 live audit, 4 summarization, 5 one to
		// one, 6 one to many and 7 adaptive apply. Any other type returns null.
		String syntax = null;
		if (assignmentType == 2) {
			syntax = STANDARD_SYNTAX;
		}
		else if (assignmentType == 7) {
			syntax = ADAPTIVE_APPLY_SYNTAX;
		}
		else if (assignmentType == 3) {
			syntax = AUDIT_SYNTAX;
		}
		else if (assignmentType == 4) {
			syntax = SUMMARIZATION_SYNTAX;
		}
		else if (assignmentType == 5) {
			syntax = ONE_TO_ONE_SYNTAX;
		}
		else if (assignmentType == 6) {
			syntax = ONE_TO_MANY_SYNTAX;
		}
		
		return syntax;
	}

	/**
	 * Overrides the check for supported command in order to reject Kafka,
	 * DataStage and classic targets.
	 */
	@Override
	protected int isCommandSupported() {

		Command command = this.getCommand();

		if (subscription.isKafkaSource()) {

			// return error message for not supported mode
			return command.returnFailure(
					-2009,
					Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}

		if (subscription.isKafkaTarget()) {

			// return error message for not supported mode
			return command.returnFailure(
					-2009,
					Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		}

		// Kafka sources and targets are rejected before the parent check. The DataStage and
		// classic checks run only when the parent check returned 0, so a parent failure status is
		// returned unchanged.
		int status = super.isCommandSupported();
		if (status == 0) {
			// not a failure, continue with checks

			Datastore targetDatastore = subscription.getTargetDatastore();
			if (targetDatastore.isDataStage()) {

				// return error message for not supported mode
				return command.returnFailure(
						-2009,
						MessageFormat.format(
								Messages.ACTION_SHOW_OPERATIONS_NOT_SUPPORTED,
								targetDatastore.getName()));
			}

			if (targetDatastore.isClassic()) {

				// return error message for not supported target EP mode
				return command.returnFailure(
						-2006,
						Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
			}
		}

		// return the result of the parent check
		return status;
	}
}
