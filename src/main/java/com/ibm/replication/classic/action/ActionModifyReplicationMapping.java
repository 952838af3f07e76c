/*
 * Defines a command that changes one replication mapping of a classic subscription. The mapping is
 * named by rmName or, when that is absent, taken from the mapping selected in the session context.
 * execute starts from the mapping's current update method, apply type, capture point and
 * before-image setting, and overlays any parameters given. It passes all of these to the
 * subscription's modifyReplicationMapping. When that reports modified mappings, the subscription
 * is read again from the access server, and the context's datastores, subscription and mapping are
 * replaced with the fresh objects.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;
import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ReplicationMapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionModifyReplicationMapping extends
		AbstractClassicSubscriptionAction {

	// modify replication mapping [rmName <replication mapping name>] [updMethod
	// replicate | refresh] [applyType standard | adaptive] [capturePoint
	// "capture point name"] [beforeImage true | false]

	public ActionModifyReplicationMapping(Parser parser, Command cmd) {
		super(parser, cmd, Messages.ACTION_MODIFY_REPLICATION_MAPPING_DESCRIPTION);
		connectionRequired = 1;
		successCode = 1804;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter rmNameParameter = new Parameter("rmName",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_RMNAME);
		supportedParameters.put("rmName", rmNameParameter);

		Parameter updMethodParameter = new Parameter("updMethod",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_UPDMETHOD);
		// updMethod and applyType accept only the listed values, which execute later turns into
		// the numeric codes passed to the subscription.
		ArrayList<Object> values = new ArrayList<Object>();
		values.add("replicate");
		values.add("refresh");
		updMethodParameter.setExpectedValues(values);
		supportedParameters.put("updMethod", updMethodParameter);

		Parameter applyTypeParameter = new Parameter("applyType",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_APPLY_TYPE);
		values = new ArrayList<Object>();
		values.add("standard");
		values.add("adaptive");
		applyTypeParameter.setExpectedValues(values);
		supportedParameters.put("applyType", applyTypeParameter);

		Parameter capturePointParameter = new Parameter("capturePoint",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_CAPTURE_POINT);
		supportedParameters.put("capturePoint", capturePointParameter);

		Parameter beforeImageParameter = new Parameter("beforeImage",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_BEFORE_IMAGE);
		supportedParameters.put("beforeImage", beforeImageParameter);
		
		addExample(Messages.ACTION_MODIFY_REPLICATION_MAPPING_SAMPLE_1,
				   new String[] {	
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
		    	"select subscription name SUB1;",
		    	"select replication mapping rmName RM1;",
		    	"modify replication mapping updMethod replicate applyType standard;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;",
				"exit;"

				});
	}

	@Override
	public int execute(ClassicSubscription subscription) {
		Parser parser = getParser();
		Command cmd = getCommand();
		ContextHandler handler = parser.getContext();
		AccessServer accessServer = parser.getAccessServer();
		String successMessage = null;

		try {
			int paramCount = cmd.getParameterCount();

			// Rejects commands whose only parameters are name and/or rmName, since those select a
			// mapping without changing anything.
			if ((paramCount == 0)
					|| ((paramCount == 1)
							&& (cmd.hasParameter("name") || cmd
									.hasParameter("rmName")))
					|| ((paramCount == 2) && cmd.hasParameter("name") && cmd
							.hasParameter("rmName"))) {

				return cmd.returnFailure(-2004,
						Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			String rmName = null;

			// An explicit rmName takes precedence over the mapping selected earlier in the
			// context. A null or empty name from either source fails.
			if (cmd.hasParameter("rmName")) {
				rmName = getParameterValue("rmName");
			} else {
				rmName = handler.getReplicationMappingName();
			}
			if ((rmName == null) || (rmName.length() < 1)) {
				return cmd.returnFailure(-2004,
						Messages.ACTION_REPLICATION_MAPPING_VALID_NAME_REQUIRED);
			}

			ReplicationMapping replMapping = subscription
					.getReplicationMappingByName(rmName);
			if (replMapping == null) {
				return cmd.returnFailure(-2004,
						Messages.ACTION_REPLICATION_MAPPING_VALID_NAME_REQUIRED);
			}
			// Later steps use the name as the mapping object reports it rather than the text
			// given.
			rmName = replMapping.getReplicationMappingName();

			// Each setting starts from the mapping's current value, so only the parameters given
			// change it.
			byte updMethod = replMapping.getUpdateMethod();
			if (cmd.hasParameter("updMethod")) {
				String updMethodStr = getParameterValue("updMethod");
				// This is a case-insensitive match onto the update method code that
				// modifyReplicationMapping receives.
				if (updMethodStr.equalsIgnoreCase("replicate")) {
					updMethod = 74;
				} else if (updMethodStr.equalsIgnoreCase("refresh")) {
					updMethod = 80;
				}
			}

			int applyType = replMapping.getApplyType();
			if (cmd.hasParameter("applyType")) {
				String applyTypeStr = getParameterValue("applyType");
				// standard becomes 0 and adaptive becomes 1.
				if (applyTypeStr.equalsIgnoreCase("standard")) {
					applyType = 0;
				} else if (applyTypeStr.equalsIgnoreCase("adaptive")) {
					applyType = 1;
				}
			}

			// A capture point that differs from the current one (the current
			// one when not given) is passed on and marked for reset.
			String capturePoint = replMapping.getCapturePoint();

			String newCapturePoint = capturePoint;
			if (cmd.hasParameter("capturePoint")) {
				newCapturePoint = getParameterValue("capturePoint");
			}
			boolean resetCapturePoint = false;
			// The comparison ignores case, so a capture point that differs only in letter case is
			// not marked for reset.
			if (!capturePoint.equalsIgnoreCase(newCapturePoint)) {
				resetCapturePoint = true;
				capturePoint = newCapturePoint;
			}

			int beforeImage = replMapping.getBeforeImage();
			if (cmd.hasParameter("beforeImage")) {
				// A true parameter is stored as 1 and a false one as 0.
				if (Utilities.isTrue(getParameterValue("beforeImage"))) {
					beforeImage = 1;
				} else {
					beforeImage = 0;
				}
			}
			
			Datastore sourceDatastore = subscription
			.getSourceDatastore();
			// Returns the names of the mappings it changed. A null or empty list skips the refresh
			// of the context below.
			ArrayList<String> RMModified = subscription.modifyReplicationMapping(parser, updMethod, applyType, capturePoint,
					beforeImage, rmName, resetCapturePoint);
		
			if (RMModified != null && RMModified.size() > 0 ) {
				
				// Re-reads the subscription so that the context holds its state after the change,
				// not the object passed in.
				ClassicSubscription modifiedSubscription = accessServer
						.getClassicSubscription(sourceDatastore,subscription
								.getSubscriptionName());
				ReplicationMapping modifiedReplMapping = modifiedSubscription
						.getReplicationMappingByName(rmName);
				handler.setDatastore(modifiedSubscription
						.getSourceDatastoreName(),
						"source");
				handler.setDatastore(modifiedSubscription
						.getTargetDatastoreName(),
						"target");
				handler.setClassicSubscription(modifiedSubscription);
				handler.setReplicationMapping(modifiedReplMapping);
				
				subscription = modifiedSubscription;
				
				// Verbose output
				if (parser.isVerbose()) {
					String rmNames = "";
					// Joins the modified names with commas, so RM1 and RM2 give "RM1,RM2".
					for (int i = 0; i < RMModified.size(); i++) {
						if (i == 0)
							rmNames = RMModified.get(i);
						else
							rmNames = rmNames + "," + RMModified.get(i);
					}
					successMessage = MessageFormat.format(
							Messages.ACTION_MODIFY_REPLICATION_MAPPING_SUCCESS,
							new Object[] {rmNames, handler.getClassicSubscriptionName()});
				}
			}

		} catch (ScriptException se) {
			// ScriptException keeps its own error code, API failures map to -2001, and validation
			// failures map to -2004.
			return cmd.returnFailure(se.getErrorCode(), se.getMessage());
		} catch (ApiException e) {
			return cmd.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return cmd.returnFailure(-2004, e.getMessage());
		}
		// Success is returned even when no mapping was reported as modified, and the message is
		// then null.
		return cmd.returnSuccess(1804, successMessage);
	}
}
