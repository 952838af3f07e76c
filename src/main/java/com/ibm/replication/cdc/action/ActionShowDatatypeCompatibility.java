/*
 * Reports how a source native data type and length map onto a target native type, using the
 * datastores currently connected in source and target context. execute first confirms that both
 * context names exist and that both connection checks pass, then reads each datastore's version
 * and extended database id. The source side yields a network data type, which is passed with the
 * target type into a second lookup, and both numbers are listed next to the inputs. A second
 * result lists every network type in the target agent's type map with its mapped native types, and
 * both results are returned together.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TSDataTypeMap;
import com.datamirror.ea.api.utilities.DataTypeUtilities;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.Result;
import com.ibm.replication.cdc.scripting.ResultResultList;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionShowDatatypeCompatibility extends Action {

	public ActionShowDatatypeCompatibility(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_DESCRIPTION);

		requireAccessServer = false;
		internalCommand = true;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter parameter;

		// Each key registered here must match the name that execute later reads back through
		// getParameterValue or getParameterIntValue.
		parameter = new Parameter("sourceType", ParameterType.STRING, null, true, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_PARAMETER_SOURCE_DATATYPE);
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("sourceType", parameter);

		parameter = new Parameter("sourceLength", ParameterType.INTEGER, null, true, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_PARAMETER_SOURCE_LENGTH);
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("sourceLength", parameter);

		parameter = new Parameter("targetType", ParameterType.STRING, null, true, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_PARAMETER_TARGET_DATATYPE);
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("targetType", parameter);

		parameter = new Parameter("targetLength", ParameterType.INTEGER, null, true, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_PARAMETER_TARGET_LENGTH);
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("targetLength", parameter);

		String[] sample1 = {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"show datatype compatibility sourceType CHAR sourceLength 2 targetType VARCHAR2 targetLength 4;",
				"disconnect server;",
				"exit;"
		};

		addExample(Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_SAMPLE_1, sample1);
	}

	@Override
	public int execute() {

		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler handler = parser.getContext();

		ArrayList<Result> results = new ArrayList<Result>();

		try {

			AccessServer accessServer = parser.getAccessServer();

			String sourceName = handler.getSourceDatastoreName();
			// Source is checked before target, so when neither is in context the source error is
			// the one reported.
			if (sourceName == null) {
				return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_SOURCE_CONTEXT);
			}

			// A non-zero result counts as not connected, and execute returns whatever status the
			// command already holds instead of setting its own failure.
			boolean connected = (checkDatastoreConnection(sourceName) == 0);
			if (!connected) {
				return command.getStatus();
			}

			String targetName = handler.getTargetDatastoreName();
			if (targetName == null) {
				return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_TARGET_CONTEXT);
			}

			connected = (checkDatastoreConnection(targetName) == 0);
			if (!connected) {
				return command.getStatus();
			}

			Datastore sourceDatastore = accessServer.getDataStore(sourceName);
			String sourceVersion = sourceDatastore.getVersion();

			Datastore targetDatastore = accessServer.getDataStore(targetName);
			String targetVersion = targetDatastore.getVersion();

			String sourceType = getParameterValue("sourceType");
			int sourceLength = getParameterIntValue("sourceLength");

			String targetType = getParameterValue("targetType");
			int targetLength = getParameterIntValue("targetLength");

			int sourceDbType = sourceDatastore.getExtendedDatabaseId();
			int targetDbType = targetDatastore.getExtendedDatabaseId();

			// The network type depends only on both database ids, the source version, and the
			// source type and length; it is the value handed to the target-side lookup below.
			int nwDataType = DataTypeUtilities.getTsNetworkDataType(sourceDbType, targetDbType, sourceVersion, sourceType, sourceLength, 0);

			ResultStringKeyValues resultKeyValues = new ResultStringKeyValues();

			String resultCategory = Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_SOURCE_CATEGORY;

			resultKeyValues.put(resultCategory, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_SOURCE_NATIVE_DATATYPE, sourceType);
			resultKeyValues.put(resultCategory, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_SOURCE_NATIVE_LENGTH, Integer.toString(sourceLength));
			resultKeyValues.put(resultCategory, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_NETWORK_DATATYPE, Integer.toString(nwDataType));

			// This lookup takes the target version and the network type computed above, so it must
			// run after the source-side call.
			int eaDataType = DataTypeUtilities.getEANetworkDataType(sourceDbType, targetDbType, targetVersion, nwDataType, targetType, targetLength);

			resultCategory = Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_TARGET_CATEGORY;

			resultKeyValues.put(resultCategory, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_TARGET_NATIVE_DATATYPE, targetType);
			resultKeyValues.put(resultCategory, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_TARGET_NATIVE_LENGTH, Integer.toString(targetLength));
			resultKeyValues.put(resultCategory, Messages.ACTION_SHOW_DATATYPE_COMPATIBILITY_EA_DATATYPE, Integer.toString(eaDataType));

			results.add(resultKeyValues);

			TSDataTypeMap typeMap = targetDatastore.getTargetAgent().getDataTypeMap();

			byte[] networkTypes = typeMap.getNetworkDataTypes();

			String header [] = {Messages.COLUMN_TARGET_DATATYPE,
					Messages.COLUMN_MOST_COMPATIBLE,
					Messages.COLUMN_COMPATIBLE_NATIVE};

			int rowNumber = 0;

			// There are three columns, one per header entry. rowNumber advances once per network
			// type, so it always equals i.
			ResultStringTable resultTable = new ResultStringTable(null, header, header.length);

			for (int i=0; i<networkTypes.length; i++) {
				// Byte.toString prints the signed decimal value, so codes above 127 appear
				// negative.
				resultTable.addValue(rowNumber, 0, Byte.toString(networkTypes[i]));

				String nativeTypes [] = typeMap.getMappedDataTypes(networkTypes[i]);

				// The first mapped name fills the most-compatible column and any others are
				// comma-joined in the last, e.g. {A, B, C} gives A and "B,C". A null or empty
				// array leaves both columns blank, so every row still has three cells.
				if (nativeTypes != null && nativeTypes.length > 0) {

					resultTable.addValue(rowNumber, 1, nativeTypes[0]);

					if (nativeTypes.length > 1) {
						StringBuffer sb = new StringBuffer();

						for (int j=1; j<nativeTypes.length; j++) {
							// The comma is written only before the second and later extra names,
							// so the joined text has no leading separator.
							if (j>1)
								sb.append(",");
							sb.append(nativeTypes [j]);
						}

						resultTable.addValue(rowNumber, 2, sb.toString());
					}
					else {
						resultTable.addValue(rowNumber, 2, "");
					}
				}
				else {
					resultTable.addValue(rowNumber, 1, "");
					resultTable.addValue(rowNumber, 2, "");
				}

				rowNumber++;
			}

			results.add(resultTable);

		}
		catch (ApiException ae) {
			// Failures return before any result is stored, so the command never carries a partial
			// result list.
			return command.returnFailure(-2001, ae.getMessage());
		}
		catch (ParameterValidationException pe) {
			return command.returnFailure(-2004, pe.getMessage());
		}

		// The key/value summary was added first and the type table second, and the list keeps that
		// order.
		ResultResultList resultList = new ResultResultList(results);

		command.setResult(resultList);

		return command.returnSuccess(1000, null);

	}
}
