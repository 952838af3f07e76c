/*
 * Changes the Hadoop output settings of a subscription whose target datastore is DataStage. The
 * constructor registers two parameter syntaxes. The default one holds batch, truncation and
 * record-count settings; the WebHDFS one adds a server URL, an authentication type and
 * credentials. isCommandSupported refuses subscriptions that are not one of the two Hadoop kinds.
 * execute chooses the syntax from the subscription kind and overlays each supplied parameter on
 * the value stored in the subscription's DataStage properties, or on a built-in default. It then
 * writes the full merged set through a single update call.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionModifySubscriptionHadoopProperties extends AbstractSubscriptionAction
{
	/**
	 * Key for the WebHDFS parameter map and syntax description; execute validates against it for
	 * WebHDFS subscriptions and reads every parameter value under it.
	 */
	public static final String WEB_HDFS_SYNTAX = "webHdfs";

	public ActionModifySubscriptionHadoopProperties (Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_DESCRIPTION);

		// The subscription must be inactive and hold the edit lock, and the action depends on the
		// named feature; the base action acts on these settings.
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 2;
		featureDependency = "com.ibm.replication.cloudant_hadoop";
		successCode = 1302;
		availableSince = "11.3.3";

		// Parameters put in this map form the default syntax, which execute validates against for
		// subscriptions where isDatastageHadoop is true.
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		addSyntaxDescription("default", Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_SYNTAX);
		Parameter batchSizeMaxRowsParameter = new Parameter("batchSizeMaxRows", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_BATCH_SIZE_MAX_ROWS);
		// A lower bound of 1 rejects zero and negatives at validation, so batchSizeMaxRows 0 fails
		// with a ParameterValidationException before any property is read.
		batchSizeMaxRowsParameter.setValidator(new IntegerRangeParameterValidator("batchSizeMaxRows", 1, Integer.MAX_VALUE));
		supportedParameters.put("batchSizeMaxRows", batchSizeMaxRowsParameter);
		
		Parameter batchSizeTimeParameter = new Parameter("batchSizeTimeSeconds", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_BATCH_SIZE_TIME);
		batchSizeTimeParameter.setValidator(new IntegerRangeParameterValidator("batchSizeTimeSeconds", 1, Integer.MAX_VALUE));
		supportedParameters.put("batchSizeTimeSeconds", batchSizeTimeParameter);
		
		Parameter clobTruncationSizeParameter = new Parameter("clobTruncationSize", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOB_TRUNCATION_SIZE);
		clobTruncationSizeParameter.setValidator(new IntegerRangeParameterValidator("clobTruncationSize", 1, Integer.MAX_VALUE));
		supportedParameters.put("clobTruncationSize", clobTruncationSizeParameter);
		
		Parameter blobTruncationSizeParameter = new Parameter("blobTruncationSize", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_BLOB_TRUNCATION_SIZE);
		blobTruncationSizeParameter.setValidator(new IntegerRangeParameterValidator("blobTruncationSize", 1, Integer.MAX_VALUE));
		supportedParameters.put("blobTruncationSize", blobTruncationSizeParameter);
		
		Parameter includeRecordCountParameter = new Parameter("includeRecordCount", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_INCLUDE_RECORD_COUNT);
		supportedParameters.put("includeRecordCount", includeRecordCountParameter);

	    // WebHDFS specific parameters
	    LinkedHashMap<String, Parameter> webHdfsParameters = getSupportedParameters(WEB_HDFS_SYNTAX);
	    
	    addSyntaxDescription(WEB_HDFS_SYNTAX, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_SYNTAX);

	    Parameter nameParameter =
	        new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_SUBSCRIPTION_PARAMETER_NAME);
	    // name is accepted so a command may carry it, but execute treats a command that holds only
	    // name as having no parameters.
	    Parameter.rejectZeroLength(nameParameter);
	    webHdfsParameters.put("name", nameParameter);
	    webHdfsParameters.put("batchSizeMaxRows", batchSizeMaxRowsParameter);
	    webHdfsParameters.put("batchSizeTimeSeconds", batchSizeTimeParameter);
	    webHdfsParameters.put("clobTruncationSize", clobTruncationSizeParameter);
	    webHdfsParameters.put("blobTruncationSize", blobTruncationSizeParameter);
	    webHdfsParameters.put("includeRecordCount", includeRecordCountParameter);
	    
	    Parameter authTypeParameter =
	        new Parameter("authType", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_AUTH_TYPE);

	    // Only simple or kerberos pass validation; execute maps simple to 1 and every other
	    // accepted value to 2.
	    ArrayList<Object> authTypeValues = new ArrayList<Object>();
	    authTypeValues.add("simple");
	    authTypeValues.add("kerberos");
	    authTypeParameter.setExpectedValues(authTypeValues);
	    
	    webHdfsParameters.put("authType", authTypeParameter);
	    
	    Parameter urlParameter =
	        new Parameter("serverUrl", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_URL);
	    Parameter.rejectZeroLength(urlParameter);
	    webHdfsParameters.put("serverUrl", urlParameter);

	    // Simple Auth Parameters
	    Parameter webHdfsUserParameter =
	        new Parameter("username", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_USER);
	    // username and password apply only when the effective auth type is simple; execute rejects
	    // them when the type is kerberos.
	    Parameter.rejectZeroLength(webHdfsUserParameter);
	    webHdfsParameters.put("username", webHdfsUserParameter);

	    Parameter webHdfsUserPwdParameter =
	        new Parameter("password", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_PWD);
	    Parameter.rejectZeroLength(webHdfsUserPwdParameter);
	    webHdfsParameters.put("password", webHdfsUserPwdParameter);

	    // Kerberos Auth Parameters
	    Parameter webHdfsPrincipalParameter =
	        new Parameter("principal", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_PRINCIPAL);
	    // principal and keytabPath apply only to kerberos; execute rejects them when the type is
	    // simple.
	    Parameter.rejectZeroLength(webHdfsPrincipalParameter);
	    webHdfsParameters.put("principal", webHdfsPrincipalParameter);

	    Parameter keytabPathParameter =
	        new Parameter("keytabPath", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_KEYTAB);
	    Parameter.rejectZeroLength(keytabPathParameter);
	    webHdfsParameters.put("keytabPath", keytabPathParameter);

		//Examples
		String examples[];
		
		// Help examples: the first uses the default syntax, the next two show the full WebHDFS
		// parameter sets for each auth type.
		examples = new String[7];
		examples[0] = "connect server username user1 password password1;";
		examples[1] = "connect datastore name DS1 context source;";
		examples[2] = "connect datastore name DS2 context target;";
		examples[3] = "select subscription name SUB1;";
		examples[4] = "modify subscription hadoop properties batchSizeMaxRows 1000 batchSizeTimeSeconds 60;";
		examples[5] = "disconnect server;";
		examples[6] = "exit;";
		addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_SAMPLE_1, examples);
		
		examples = new String[10];
		examples[0] = "connect server username user1 password password1;";
		examples[1] = "connect datastore name DS1 context source;";
		examples[2] = "connect datastore name DS2 context target;";
		examples[3] = "select subscription name SUB1;";
		examples[4] = "modify subscription hadoop properties authType simple";
		examples[5] = "    serverUrl 'http://someServer.com:22222'";
		examples[6] = "    username user1";
		examples[7] = "    password pwd1;";
		examples[8] = "disconnect server;";
		examples[9] = "exit;";
		addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_SAMPLE_2, examples);
		
		examples = new String[10];
		examples[0] = "connect server username user1 password password1;";
		examples[1] = "connect datastore name DS1 context source;";
		examples[2] = "connect datastore name DS2 context target;";
		examples[3] = "select subscription name SUB1;";
		examples[4] = "modify subscription hadoop properties authType kerberos";
		examples[5] = "    serverUrl 'http://someServer.com:22222'";
		examples[6] = "    principal 'user1@REALM.COM'";
		examples[7] = "    keytabPath '/home/krb5.keytab';";
		examples[8] = "disconnect server;";
		examples[9] = "exit;";
		addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_SAMPLE_3, examples);
	} 

	@Override
	protected int execute(CDCSubscription subscription) 
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		try {
			// A subscription of neither kind skips syntax validation here; isCommandSupported
			// returns a failure for such subscriptions.
			if(subscription.isDatastageHadoop()) {
				validateCommandSyntax("default");
			} else if(subscription.isDatastageWebHDFS()) {
				validateCommandSyntax(WEB_HDFS_SYNTAX);
			}

			int parameters = command.getParameterCount();
			// A command such as one carrying only name 'x' has a count of 1 and fails with -2004,
			// since it would change nothing.
			if (parameters == 0 || (parameters == 1 && command.hasParameter("name"))) //Just the name
			{
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			// Stored properties supply every setting the command leaves out, so the update calls
			// below always receive a complete set of values.
			CustomHashtable properties = subscription.getDatastageProperties();
			
			//Get the existing values if not updating the field value
			int clobTruncationSize = 8000;		
			// The stored value counts only when it is an Integer. Example: stored 4000 and no
			// parameter gives 4000, clobTruncationSize 2000 gives 2000, and nothing stored gives
			// 8000.
			Object subscriptionClobTruncationSize = properties.get("dataStageClobTruncate");
			if(subscriptionClobTruncationSize != null && subscriptionClobTruncationSize instanceof Integer) {
				clobTruncationSize = (int)subscriptionClobTruncationSize;
			}
			if(command.hasParameter("clobTruncationSize")) {
				clobTruncationSize = getParameterIntValue("clobTruncationSize");
			}

			int blobTruncationSize = 8000;		
			Object subscriptionBlobTruncationSize = properties.get("dataStageBlobTruncate");
			if(subscriptionBlobTruncationSize != null && subscriptionBlobTruncationSize instanceof Integer) {
				blobTruncationSize = (int)subscriptionBlobTruncationSize;
			}
			if(command.hasParameter("blobTruncationSize")) {
				blobTruncationSize = getParameterIntValue("blobTruncationSize");
			}
			
			// Same precedence as the truncation sizes, with defaults of 100000 rows and 600
			// seconds when nothing usable is stored.
			int batchSizeMaxRows = 100000;		
			Object subscriptionBatchSizeMaxRows = properties.get("dataStageMaxRows");
			if(subscriptionBatchSizeMaxRows != null && subscriptionBatchSizeMaxRows instanceof Integer) {
				batchSizeMaxRows = (int)subscriptionBatchSizeMaxRows;
			}
			if(command.hasParameter("batchSizeMaxRows")) {
				batchSizeMaxRows = getParameterIntValue("batchSizeMaxRows");
			}

			int batchSizeTime = 600;		
			Object subscriptionBatchSizeTime = properties.get("dataStageMaxTime");
			if(subscriptionBatchSizeTime != null && subscriptionBatchSizeTime instanceof Integer) {
				batchSizeTime = (int)subscriptionBatchSizeTime;
			}
			if(command.hasParameter("batchSizeTimeSeconds")) {
				batchSizeTime = getParameterIntValue("batchSizeTimeSeconds");
			}

			// Stored as an integer flag, so the boolean parameter is converted to 1 or 0 before
			// the update.
			int includeRecordCount = 0;			
			Object subscriptionRecordCount = properties.get("dataStageRecordCountInFileName");
			if(subscriptionRecordCount != null && subscriptionRecordCount instanceof Integer) {
				includeRecordCount = (int)subscriptionRecordCount;
			}
			if(command.hasParameter("includeRecordCount")) {
				boolean includeRecord = getParameterBooleanValue(WEB_HDFS_SYNTAX, "includeRecordCount");
				includeRecordCount = includeRecord ? 1 : 0;
			}

			// Local HDFS subscriptions only take the five general settings; the authentication
			// steps below apply to WebHDFS alone.
			if(subscription.isDatastageHadoop()) {
				subscription.updateDatastageLocalHDFSProperties(batchSizeMaxRows, batchSizeTime, clobTruncationSize, blobTruncationSize, includeRecordCount);
			} else if(subscription.isDatastageWebHDFS()) {
				boolean authTypeChanged = false;
				int authType = 0;
				
				Object serverUrl = properties.get("dataStageWebHDFSUrl");
				// With no server URL stored, WebHDFS has not been configured yet, so the command
				// must name authType before anything else is checked.
				if((serverUrl == null || (serverUrl.toString().length() == 0))) {
				    if(!command.hasParameter("authType")) {
	                       return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[] {"authType"})); 
				    }
				}
				
				Object value = properties.get("dataStageWebHDFSAuthType");
				
				// Stays 0 when no Integer auth type is stored, which the check below treats as the
				// type being missing.
				int existingAuthType = 0;
                
                if(value != null && value instanceof Integer) {
                    existingAuthType = (int)value;
                }

				if(command.hasParameter("authType")) {
					String type = getParameterValue(WEB_HDFS_SYNTAX, "authType");
					// 1 = simple, 2 = kerberos
					authType = type.equalsIgnoreCase("simple") ? 1 : 2;

					// When the type changes, every credential and the server URL fall back to null
					// instead of the stored value. Switching from simple to kerberos therefore
					// needs serverUrl, principal and keytabPath in the same command.
					authTypeChanged = existingAuthType != authType;
	            } else {
	                //Get the current auth type
	                authType = existingAuthType;
	            }
				
				// Reached with 0 only when neither the command nor the stored properties supplied
				// a type.
				if(authType <= 0) {
                    return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[] {"authType"})); 
				}
				
				String serverURL = null;
				
				if(command.hasParameter("serverUrl")) {
					serverURL = getParameterValue(WEB_HDFS_SYNTAX, "serverUrl");
				} else {
					value = properties.get("dataStageWebHDFSUrl");
			
					// Example: stored type 1 and command authType kerberos without serverUrl
					// leaves serverURL null, so the command fails as missing serverUrl.
					if(!authTypeChanged && value != null) {
						serverURL = value.toString();
					}				
				}
				
                if(serverURL == null || serverURL.length() == 0) {
                    return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[] {"serverUrl"})); 
                }

				if(authType == 1) {
					// Mixing kerberos parameters into a simple setup is refused before any
					// credential is resolved.
					if(command.hasParameter("principal") || command.hasParameter("keytabPath")) {
						return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_SIMPLE_SYNTAX_INVALID);
					}

					String userName = null;
					
					if(command.hasParameter("username")) {
						userName = getParameterValue(WEB_HDFS_SYNTAX, "username");
					} else {
						// The stored user is reused only while the auth type is unchanged;
						// otherwise the command must supply username.
						value = properties.get("dataStageWebHDFSUser");
				
						if(!authTypeChanged && value != null) {
							userName = value.toString();
						}				
					}

					if(userName == null || userName.length() == 0) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[] {"username"})); 
					}


					String password = null;
					
					if(command.hasParameter("password")) {
						password = getParameterValue(WEB_HDFS_SYNTAX, "password");
					} else {
						value = properties.get("dataStageWebHDFSUserPassword");
			
						if(!authTypeChanged && value != null) {
							password = value.toString();
						}					
					}

					if(password == null || password.length() == 0) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[] {"password"})); 
					}

					// For simple auth the keytab argument is null; the user name and password fill
					// the credential slots.
					subscription.updateDatastageWebHDFSProperties(batchSizeMaxRows, batchSizeTime, clobTruncationSize, blobTruncationSize, includeRecordCount, authType, serverURL, userName, password, null);
				} else if(authType == 2) {
					// The kerberos branch mirrors the simple one: stray username or password
					// parameters are refused first.
					if(command.hasParameter("username") || command.hasParameter("password")) {
						return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_KERB_SYNTAX_INVALID);
					}

					String principal = null;
					
					if(command.hasParameter("principal")) {
						principal = getParameterValue(WEB_HDFS_SYNTAX, "principal");
					} else {
						// The principal is read from the same stored key as the simple username,
						// and authTypeChanged keeps a former username from being reused as a
						// principal.
						value = properties.get("dataStageWebHDFSUser");
				
						if(!authTypeChanged && value != null) {
							principal = value.toString();
						}					
					}

					if(principal == null || principal.length() == 0) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[] {"principal"})); 
					}


					String keytabPath = null;
					
					if(command.hasParameter("keytabPath")) {
						keytabPath = getParameterValue(WEB_HDFS_SYNTAX, "keytabPath");
					} else {
						value = properties.get("dataStageWebHDFSKeytabPath");
			
						if(!authTypeChanged && value != null) {
							keytabPath = value.toString();
						}					
					}

					if(keytabPath == null || keytabPath.length() == 0) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[] {"keytabPath"})); 
					}

					// For kerberos the password argument is null and the principal takes the user
					// slot passed in the simple case.
					subscription.updateDatastageWebHDFSProperties(batchSizeMaxRows, batchSizeTime, clobTruncationSize, blobTruncationSize, includeRecordCount, authType, serverURL, principal, null, keytabPath);
				}				
			}
		} catch (ApiException e) {
			// API errors return -2001, while parameter validation errors share -2004 with the
			// missing-parameter checks above.
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
		
		String successMessage = null;
		// The completion message is built only in verbose mode; otherwise null is passed with
		// success code 1302.
		if(parser.isVerbose()) {
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_COMPLETED, new Object[] {subscription.getName()});
		}		
		return command.returnSuccess(1302, successMessage);
	}

	@Override
	protected int isCommandSupported(CDCSubscription subscription)
	{
		int status = super.isCommandSupported(subscription);
		// The DataStage checks run only when the base checks passed with status 0.
		if (status == 0) {
			Command command = getCommand();
			Datastore targetDatastore = subscription.getTargetDatastore();
			if(!targetDatastore.isDataStage()) {
				status = command.returnFailure(-2215, Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_HADOOP);
			}

			// Both checks run; when both fail, this second failure's status is the one returned.
			if(!(subscription.isDatastageHadoop() || subscription.isDatastageWebHDFS())) {
				status = command.returnFailure(-2006, Messages.DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_HADOOP);
			}
		}
		
		return status;
	}
}
