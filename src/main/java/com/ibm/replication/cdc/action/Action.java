package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ExecutionStoppedException;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ParameterValidator;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for actions. It holds named syntaxes with their parameters, resolves and validates the
 * command's parameter values against them, and builds help text. It also offers connection and
 * context checks that return failure codes through the command. Subclasses implement execute and
 * adjust the protected fields.
 */
public abstract class Action {
	
	private Parser parser;
	private Command command;
	private String description;
	private String deprecated;
	private long executeStart;
	private HashMap<String, String[]> examples;
	/**
	 * Maps a syntax name to its parameters. Insertion order sets the syntax numbering in help and
	 * error messages, and "default" is always first.
	 */
	private LinkedHashMap<String, LinkedHashMap> syntaxList;
	private LinkedHashMap<String, String> syntaxDescriptionList;
	
	// Subclasses can set the values of these protected variables to dictate
	// the behaviour of some of the methods below
	protected boolean requireAccessServer = true;
	protected int roleRequired = ACTION_REQUIRE_MONITOR_ROLE;
	protected boolean internalCommand = false;
	protected boolean traceExecution = true;
	/**
	 * Integer.MIN_VALUE means no success code; getActionHelp prints the code only when the value
	 * is above it.
	 */
	protected int successCode = Integer.MIN_VALUE;
	protected int connectionRequired = ACTION_REQUIRE_DATASTORE_CONTEXT_NONE;
	protected String availableSince = Action.VERSION_10_2_0;
	/**
	 * Null or blank means the action depends on no feature (see isFeatureDependent).
	 */
	protected String featureDependency = null;
	
	// Versions supported
	public static final String VERSION_10_2_0 		= "10.2";
	public static final String VERSION_10_2_1 		= "10.2.1";
	public static final String VERSION_11_3_0 		= "11.3";
	public static final String VERSION_11_3_3 		= "11.3.3";
	public static final String VERSION_11_3_3_2 	= "11.3.3.2";
	public static final String VERSION_11_3_3_3 	= "11.3.3.3";
	public static final String VERSION_11_4 		= "11.4";
	public static final String VERSION_11_4_LDAP    = "11.4.0.0";
	public static final String VERSION_EP 			= "EP";
	public static final String VERSION_INTERNAL 	= "INTERNAL";
	
	public static final int ACTION_REQUIRE_MONITOR_ROLE 					= 0;
	public static final int ACTION_REQUIRE_OPERATOR_ROLE 					= 1;
	public static final int ACTION_REQUIRE_ADMIN_ROLE 						= 2;
	public static final int ACTION_REQUIRE_SYSTEM_ADMINISTRATOR_ROLE 		= 3;
	public static final int ACTION_REQUIRE_ACCESS_MANAGER					= 4;
	
	public static final String TS_SYSTEM_ADMINISTRATOR						= "TS System Administrator";
	public static final String TS_ADMINISTRATOR 							= "TS Administrator";
	public static final String TS_OPERATOR									= "TS Operator";
	public static final String TS_MONITOR									= "TS Monitor";
	public static final String TS_ACCESS_MANAGER_LDAP						= "TS Access Manager";
	
	public static final int ACTION_REQUIRE_DATASTORE_CONTEXT_NONE  			= 0;
	public static final int ACTION_REQUIRE_DATASTORE_CONTEXT_SOURCE 		= 1;
	public static final int ACTION_REQUIRE_DATASTORE_CONTEXT_TARGET			= 2;
	public static final int ACTION_REQUIRE_DATASTORE_CONTEXT_SOURCE_OR_TARGET = 3;
	public static final int ACTION_REQUIRE_DATASTORE_CONTEXT_SOURCE_AND_TARGET  = 4;
	
    public Action(Parser parser, Command command, String description)
    {
    	this.parser = parser;
    	this.command = command;
    	this.description = description;
    	
    	syntaxList = new LinkedHashMap();
    	syntaxDescriptionList = new LinkedHashMap<String, String>();
    	
    	// Add the first syntax entry as default
    	LinkedHashMap defaultMap = new LinkedHashMap();
    	// Keeps syntaxList non-empty, so every action has at least the "default" syntax.
    	// Multi-syntax handling starts only when a second name is added.
    	syntaxList.put("default", defaultMap);
    }
    
    /**
     * Sets a deprecated message for this action
     * Note: This message will be appended to the action description
     * 
     * @param message
     */
    public void setDeprecated(String message)
    {
    	deprecated = message;
    }
    
    /**
     * Get the Parser object
     * 
     * @return
     */
    public Parser getParser()
    {
    	return parser;
    }
    
    /**
     * Returns the command object associated with this action
     * 
     * @return
     */
    public Command getCommand()
    {
    	return command;
    }
    
    /**
     * Returns LinkedHashMap containing all the supported input params for this action
     * (This the same as calling getSupportedParameters("default") )
     * 
     * @return
     */
    public LinkedHashMap<String, Parameter> getSupportedParameters()
    {
    	return getSupportedParameters("default");
    }
    
    /**
     * Returns LinkedHashMap containing all the supported input params for the given syntax for this action
     * 
     * @return
     */
    public LinkedHashMap<String, Parameter> getSupportedParameters(String syntax)
    {
    	LinkedHashMap<String, Parameter> supportedParameters = syntaxList.get(syntax);
    	
    	// Ensure that an empty map is always returned
    	if (supportedParameters == null)
    	{
    		supportedParameters = new LinkedHashMap();
    		// Side effect: an unknown syntax name is stored here as a new empty syntax. Every
    		// later size check, help listing and syntax number then sees it, so one mistyped name
    		// turns a single-syntax action into a multi-syntax one.
    		syntaxList.put(syntax, supportedParameters);
    	}
    	
    	return supportedParameters;
    }
    
    /**
     * Add a description for the given syntax
     * 
     * @param syntax
     * @param description
     */
    public void addSyntaxDescription(String syntax, String description)
    {
    	syntaxDescriptionList.put(syntax, description);
    }
    
    /**
     * Returns true if at least one of the parameters for the given syntax has been provided by the user
     * 
     * @param syntax The syntax to check the parameters for
     * @param command The command to check for input parameters
     * @return
     */
    public boolean hasSyntaxParameters(String syntax, Command command)
    {
    	// This is a plain get, so unlike getSupportedParameters an unknown syntax is not created.
    	// It just gives false.
    	LinkedHashMap<String, Parameter> supportedParameters = syntaxList.get(syntax);
    	if (supportedParameters != null)
    	{
    		Iterator<String> it = supportedParameters.keySet().iterator();
    		while (it.hasNext())
    		{
    			String name = it.next();
    			if (command.hasParameter(name))
    			{
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Execute the action
     * 
     * @return numeric return code indicating outcome of action execution (0=success, <0 = failure, >0 = warning)
     * @throws ExecutionStoppedException 
     */
    public abstract int execute() throws ExecutionStoppedException;
    
    /** 
     * Get the time when this action execution started (in milli seconds)
     * 
     * @return
     */
    public long getExecuteStart()
    {
    	return executeStart;
    }
    
    /**
     * Set the execute start time (in milli seconds)
     * 
     * @param time
     */
    public void setExecuteStart(long time)
    {
    	executeStart = time;
    }
    
    /**
     * Get the parameter value for the given parameter name
     * If the parameter has not been supplied, then the default value associated with that parameter is returned.
     * Returns null if the input parameter has not been supplied and there is no default value.
     * 
     * @param paramName Name of parameter to return value for
     * @return parameter value or default value
     * @throws ParameterValidationException 
     */
    public String getParameterValue(String paramName) throws ParameterValidationException
    {
    	return getParameterValue("default", paramName);
    }
    
    /** 
     * Gets the parameter value as an integer
     * 
     * @param paramName
     * @return
     * @throws ParameterValidationException if the value is not an integer
     */
    public int getParameterIntValue(String paramName) throws ParameterValidationException
    {
    	String value = getParameterValue(paramName);
    	try {
    		// An absent optional parameter with no default gives null. Integer.parseInt rejects
    		// null, so the caller sees "not an integer" rather than "missing".
    		return Integer.parseInt(value);
    	}
    	catch (Exception exception)
    	{
    		throw new ParameterValidationException(MessageFormat.format(Messages.VALIDATION_PARAMETER_NOT_AN_INTEGER, new Object[] {paramName}));
    	}
    }
    
    /** 
     * Gets the parameter value as an integer
     * 
     * @param syntax
     * @param paramName
     * @return
     * @throws ParameterValidationException if the value is not an integer
     */
    public int getParameterIntValue(String syntax, String paramName) throws ParameterValidationException
    {
    	LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters(syntax);
		// The name must match the declared case exactly. An unknown name fails before any value is
		// read.
		Parameter parameter = (Parameter) supportedParameters.get(paramName);
		if (parameter == null)
		{
			// Invalid parameter
			String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER, new Object[] {paramName, command.getActionID()});
			throw new ParameterValidationException(err);
		}
		
    	String value = getParameterValue(syntax, paramName);
    	try {
    		return Integer.parseInt(value);
    	}
    	catch (Exception exception)
    	{
    		throw new ParameterValidationException(MessageFormat.format(Messages.VALIDATION_PARAMETER_NOT_AN_INTEGER, new Object[] {paramName}));
    	}
    }
    
    /** 
     * Gets the parameter value as a short
     * 
     * @param paramName
     * @return
     * @throws ParameterValidationException if the value is not a short
     */
    public short getParameterShortValue(String paramName) throws ParameterValidationException
    {
    	String value = getParameterValue(paramName);
    	try {
    		// Values outside -32768..32767, such as "40000", also fail here even though they are
    		// valid integers.
    		return Short.parseShort(value);
    	}
    	catch (Exception exception)
    	{
    		throw new ParameterValidationException(MessageFormat.format(Messages.VALIDATION_PARAMETER_NOT_A_SHORT, new Object[] {paramName}));
    	}
    }
    
    /** 
     * Gets the parameter value as a boolean
     * 
     * @param paramName
     * @return
     * @throws ParameterValidationException
     */
    public boolean getParameterBooleanValue(String paramName) throws ParameterValidationException
    {
    	String value =  getParameterValue(paramName);
    	return Utilities.isTrue(value);
    }
    
    /** 
     * Gets the parameter value as a boolean
     * 
     * @param syntax
     * @param paramName
     * @return
     * @throws ParameterValidationException
     */
    public boolean getParameterBooleanValue(String syntax, String paramName) throws ParameterValidationException
    {
    	String value =  getParameterValue(syntax, paramName);
    	return Utilities.isTrue(value);
    }
    
    /**
     * Get the parameter value for the given parameter name, using the parameters that are applicable to the given syntax
     * If the parameter has not been supplied, then the default value associated with that parameter is returned.
     * Returns null if the input parameter has not been supplied and there is no default value.
     * 
     * @param paramName Name of parameter to return value for
     * @return parameter value or default value
     * @throws ParameterValidationException 
     */
    public String getParameterValue(String syntax, String paramName) throws ParameterValidationException
    {
    	LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters(syntax);
		// This lookup is exact-case, unlike getMultiParameterValues and the validation methods,
		// which match names ignoring case. paramName must be spelled exactly as declared.
		Parameter parameter = (Parameter) supportedParameters.get(paramName);
		if (parameter == null)
		{
			// Invalid parameter
			String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER, new Object[] {paramName, command.getActionID()});
			throw new ParameterValidationException(err);
		}
		
		String value = command.getStringParameter(paramName);
		if (value == null && parameter != null)
		{
			// A required parameter with no supplied value fails here, before any default is looked
			// at. A default set on a required parameter is therefore never used.
			if (parameter.isRequired())
			{
				// Parameter was not supplied in command and the parameter has no default value
				String err = null;
				String expectedValuesString = parameter.getExpectedValuesString();
				if (expectedValuesString.length() > 0)
				{
					err = MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER_WITH_EXPECTED_VALUES, new Object[] {paramName, expectedValuesString});
				}
				else
				{
					err = MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] {paramName});
				}
				
				throw new ParameterValidationException(err);
			}
		}
		
		// Optional parameter not supplied: fall back to its default. The default may be null, so
		// callers must handle a null return.
		if (value == null)
		{
			// Return default value for parameter (if there is one)
			value = (String)supportedParameters.get(paramName).getDefaultStringValue();
			
			if (value == null && parameter.isRequired())
			{
				// Parameter default value was null
				String err = MessageFormat.format(Messages.VALIDATION_MISSING_DEFAULT_PARAMETER_VALUE, new Object[] {paramName});
				throw new ParameterValidationException(err);
			}
		}
			
		return value;
    }
    
    /**
     * Get an ArrayList containing all the comma delimited value for the given parameter.
     * If the parameter has not been supplied, then the default values associated with that parameter is returned.
     * As the parameter represents multiple values, the default values are represented by a comma delimited string.
     * Returns null if the input parameter has not been supplied and there is no default value.
     * 
     * @param paramName
     * @return
     */
    @SuppressWarnings("unchecked")
	public ArrayList getMultiParameterValues(String paramName) throws ParameterValidationException
    {
    	return getMultiParameterValues("default", paramName);
    }
    
    /**
     * Get an ArrayList containing all the comma delimited value for the given parameter.
     * If the parameter has not been supplied, then the default values associated with that parameter is returned.
     * As the parameter represents multiple values, the default values are represented by a comma delimited string.
     * Returns null if the input parameter has not been supplied and there is no default value.
     * 
     * @param paramName
     * @return
     */
    @SuppressWarnings("unchecked")
	public ArrayList getMultiParameterValues(String syntax, String paramName) throws ParameterValidationException
    {
    	LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters(syntax);
    	
    	// Ensure parameter exists
		Iterator<String> it = supportedParameters.keySet().iterator();
		Parameter parameter = null;
		while (it.hasNext())
		{
			String name = (String)it.next();
			// The name is matched ignoring case here, but the command's values below are still
			// fetched using the caller's spelling.
			if (name.equalsIgnoreCase(paramName))
			{
				parameter = supportedParameters.get(name);
				break;
			}
		}
		
		if (parameter == null)
		{
			// Invalid parameter
			String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER, new Object[] {paramName, command.getActionID()});
			throw new ParameterValidationException(err);
		}
    	
    	// A single-valued parameter gives null, not a one-element list. This method cannot read
    	// ordinary parameters.
    	if (parameter.isMultipleValues() == false)
    	{
    		// Parameter is not a multiple parameter
    		return null;
    	}
    	
    	Object value = command.getParameterValues(paramName);
		if (value == null && parameter != null)
		{
			if (parameter.isRequired())
			{
				String err = MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] {paramName});
				throw new ParameterValidationException(err);
			}
		}
    	
		if (value == null)
		{
			// Return default value for parameter (if there is one)
			value = (String)parameter.getDefaultStringValue();
			
			if (value == null && parameter.isRequired())
			{
				// Parameter default value was null
				String err = MessageFormat.format(Messages.VALIDATION_MISSING_DEFAULT_PARAMETER_VALUE, new Object[] {paramName});
				throw new ParameterValidationException(err);
			}
		}
		
		if (value == null)
		{
			return null;
		}
		else if (value instanceof ArrayList)
		{
			return (ArrayList)value;
		}
		else
		{
			ArrayList list = new ArrayList();
			list.add(value);
			return list;
		}
    }
    
    /**
     * Validate the command object associated with this action. This validation involves checking the command parameters 
     * for the given syntax, ensuring each parameter is one of the supported parameters and also ensuring that each 
     * parameter has a valid value.
     * 
     * @throws ParameterValidationException
     */
    public void validateCommand() throws ParameterValidationException
    {
    	// Names are checked across all syntaxes before any value is checked.
    	// validateCommandParameterValues skips unmatched names and relies on this order.
    	validateCommandParameterNames();
		validateCommandParameterValues();
    }
    
    /**
     * Validate the command object for the given syntax associated with this action.
     * Note: This method should be overridden if the action needs to perform additional checks
     * such as checking for conflicting parameters.
     * 
     * @param syntax
     * @throws ParameterValidationException
     */
    protected void validateCommandSyntax(String syntax) throws ParameterValidationException
    {
    	// Validates against one named syntax only. validateCommand instead accepts a name found in
    	// any syntax.
    	HashMap<String, Object> inputParams = command.getParameters();
		if (inputParams == null)
		{
			return;
		}
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters(syntax);
		
		// Ensure input parameters are valid
		Iterator<String> it = inputParams.keySet().iterator();
		while (it.hasNext())
		{
			boolean keyValid = false;
			String inputKey = (String)it.next();
			String supportedKey = null;
			
			// Ensure parameter exists
			Iterator<String> itSupported = supportedParameters.keySet().iterator();
			while (itSupported.hasNext())
			{
				supportedKey = (String)itSupported.next();
				if (inputKey.equalsIgnoreCase(supportedKey))
				{
					keyValid = true;
					break;
				}
			}
	    	
			if (keyValid == false)
			{
				String err = null;	
				// More than one syntax means a name besides "default" was registered, including
				// any syntax created implicitly by a lookup.
				boolean multiSyntax = (syntaxList.size() > 1);
				if (!multiSyntax)
				{
					err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER, new Object[] {inputKey, command.getActionID()});
				}
				else
				{
					// The action has mutliple syntaxes. We need to find out which syntax this is
					int index = 1;
					
					Iterator<String> sit = syntaxList.keySet().iterator();
					while (sit.hasNext())
					{
						if (sit.next().equals(syntax))
						{
							break;
						}
						index++;
					}
					
					String syntaxString = MessageFormat.format(Messages.VALIDATION_SYNTAX, new Object[] {Integer.toString(index)});
					err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_FOR_SYNTAX, new Object[] {inputKey, command.getActionID(), syntaxString});
				}
				
				throw new ParameterValidationException(err);
			}
		}
		
		LinkedHashMap<String, Parameter> supportedParams = getSupportedParameters(syntax);
		
		// Ensure input param values are valid
		Iterator<String> itInputParams = inputParams.keySet().iterator();
		while (itInputParams.hasNext())
		{
			String inputKey = (String)itInputParams.next();
			Object inputValue = inputParams.get(inputKey);
			
			Parameter parameter = null;
			// Find if the input parameter has a corresponding match in the supported list of parameters
			Iterator<String> sit = supportedParams.keySet().iterator();
			while (sit.hasNext())
			{
				String name = (String)sit.next();
				if (name.equalsIgnoreCase(inputKey))
				{
					parameter = supportedParams.get(name);
					break;
				}
			}
			
			if (parameter == null)
			{
				// Should not happen as the earlier check of valid parameters would have caught this
				continue;
			}
			
			// Now check if the actual value supplied by the user for this parameter is valid
			// e.g. -cp experts --> Expert parameter value of experts must be valid
			if (!parameter.isValueValid(inputValue))
			{
				if (parameter.isMultipleValues() == false)
				{
					// Invalid parameter value
					String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_VALUE, new Object[] {inputValue, inputKey, parameter.getExpectedValuesString()});
					throw new ParameterValidationException(err);
				}
				else
				{
					// Parameter is a multi value parameter so just check that each element in the list is valid
					ArrayList<String> values = getMultiParameterValues(syntax, inputKey);
					for (String value : values)
					{
						if (!parameter.isValueValid(value))
						{
							// Invalid parameter value
							String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_VALUE, new Object[] {value, inputKey, parameter.getExpectedValuesString()});
							throw new ParameterValidationException(err);
						}
					}
				}
			}
			
			validateParameterValue(inputValue, inputKey, parameter);
		}
    }
    
    /**
     * Validate that the names of the input parameters specified by the user are valid parameter names
     * for this action.
     * 
     * @throws ParameterValidationException
     */
    private void validateCommandParameterNames() throws ParameterValidationException
    {
    	HashMap<String, Object> inputParams = command.getParameters();
		if (inputParams == null)
		{
			return;
		}
		
    	// Ensure input parameters are valid
		Iterator<String> it = inputParams.keySet().iterator();
		while (it.hasNext())
		{
			String inputKey = (String)it.next();

			boolean keyValid = false;
			String supportedKey = null;
			
			// Ensure parameter exists
			Iterator<String> sit = syntaxList.keySet().iterator();
			while (sit.hasNext())
			{
				String syntax = (String)sit.next();
				// The syntax names come from syntaxList, so no new syntax is created during this
				// iteration.
				LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters(syntax);
				
				Iterator<String> itSupported = supportedParameters.keySet().iterator();
				while (itSupported.hasNext())
				{
					supportedKey = (String)itSupported.next();
					if (inputKey.equalsIgnoreCase(supportedKey))
					{
						Parameter param = supportedParameters.get(supportedKey);
						// The feature check uses the first syntax, in declaration order, whose
						// parameter matches the name. If that parameter's prerelease feature is
						// disabled, the input is rejected without looking at later syntaxes.
						if (param != null && param.isFeatureDependent())
						{
							String feature = param.getFeatureDependency();
							if (TsFeatureSet.isPrereleaseFeatureEnabled(feature) == false )
							{
								// Prerelease feature not enabled
								String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_FOR_FEATURE, new Object[] {inputKey, command.getActionID()});
								throw new ParameterValidationException(err);
							}
						}
						
						keyValid = true;
						break;
					}
				}
				
				if (keyValid)
				{
					break;
				}
			}
			
	    	if (keyValid == false)
	    	{
				// Invalid parameter
				String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER, new Object[] {inputKey, command.getActionID()});
				throw new ParameterValidationException(err);
	    	}
		}
    }
    
    /**
     * Validate that the values of the input parameters specified by the user are valid values
     * for this action.
     * 
     * @throws ParameterValidationException
     */
    private void validateCommandParameterValues() throws ParameterValidationException
    {
		HashMap<String, Object> inputParams = command.getParameters();
		if (inputParams == null)
		{
			return;
		}
		
		Iterator<String> it = inputParams.keySet().iterator();
		while (it.hasNext())
		{
			String inputKey = (String)it.next();
			Object inputValue = inputParams.get(inputKey);
			
			boolean valueValid = false;
			
			// Check if the input parameter has more than one syntax associated with it
			// If so, we need to make sure the value provided by the user is valid for at least one of these syntaxes
			// If not, we need to ensure that it is valid for the single syntax used by this parameter
			boolean inMultipleSyntaxes = isParameterInMultipleSyntaxes(inputKey);
						
			Iterator<String> sit = syntaxList.keySet().iterator();
			while (sit.hasNext())
			{
				String syntax = (String)sit.next();
				// As above, the lookup cannot add a syntax while the keys are being iterated.
				LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters(syntax);
				
				Parameter parameter = null;
				for (Map.Entry<String,Parameter> entry : supportedParameters.entrySet()) 
				{
					if (entry.getKey().equalsIgnoreCase(inputKey))
					{
						parameter = entry.getValue();
						break;
					}
				}
				
				if (parameter == null)
				{
					// Should not happen as the earlier check of valid parameters (using validateCommandParameterNames) would have caught this
					continue;
				}
				
				// Now check if the actual value supplied by the user for this parameter is valid
				// e.g. -cp experts --> Expert parameter value of experts must be valid
				if (!parameter.isValueValid(inputValue))
				{
					// The parameter value supplied by the user does not match an expected valid value for this syntax.
					// If this parameter does not have multiple syntaxes, then this must be an invalid value for this parameter
					if (!inMultipleSyntaxes)
					{
						if (parameter.isMultipleValues() == false)
						{
							// Invalid parameter value
							String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_VALUE, new Object[] {inputValue, inputKey, parameter.getExpectedValuesString()});
							throw new ParameterValidationException(err);
						}
						else
						{
							// Parameter is a multi value parameter so just check that each element in the list is valid
							ArrayList<String> values = getMultiParameterValues(syntax, inputKey);
							for (String value : values)
							{
								if (!parameter.isValueValid(value))
								{
									// Invalid parameter value
									String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_VALUE, new Object[] {value, inputKey, parameter.getExpectedValuesString()});
									throw new ParameterValidationException(err);
								}
							}
						}
					}
				}
				else
				{
					// Value input by user matches an expected value for this parameter in this syntax
					valueValid = true;
					
					// Check if user has used a valid data type for this parameter
					// e.g. Ensure 'action terminate flowPosition=invalid' generates an error
					validateParameterValue(inputValue, inputKey, parameter);
					
					// We found a valid match for the user provided parameter input value in this syntax, so quit out of loop
					break;
				}
			}
			
			if (!valueValid)
			{
				// Only parameters whose expected values differ between syntaxes get here. A value
				// rejected by one syntax is accepted if any later syntax accepts it, and it fails
				// here only when none did.
				if (inMultipleSyntaxes)
				{
					// If we get here, it means the parameter is not a multi-value parameter and the value input by the user did not match
					// any valid values for any of the syntaxes
					String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_VALUE_MULTI_SYNTAX, new Object[] {inputValue, inputKey});
					throw new ParameterValidationException(err);
				}
			}
		}
    }
    
    /**
     * Runs the parameter's custom validators, then checks the data type of the value. Throws on
     * the first failure.
     */
    private void validateParameterValue(Object inputValue, String inputKey, Parameter parameter) throws ParameterValidationException
    {
    	// Call any custom validators
    	ArrayList<ParameterValidator> validators = parameter.getValidator();
    	// Validators run in list order. Null entries are skipped, and the first non-null message
    	// is thrown.
    	for (int i = 0, cnt = validators.size(); i < cnt; i++)
    	{
    		ParameterValidator validator = validators.get(i);
    		if (validator != null)
    		{
    			String err = validator.validateInput(inputValue);
    			if (err != null)
    			{
					throw new ParameterValidationException(err);
    			}
    		}
    	}
		
		// A list is type-checked element by element through toString(). The boolean and integer
		// messages below apply only to single values.
		if (inputValue instanceof ArrayList)
		{
			ArrayList values = (ArrayList)inputValue;
			for (int i = 0, cnt = values.size(); i < cnt; i++)
			{
				Object value = values.get(i);
				if (parameter.getType().isValidType(value.toString()) == false)
				{
					// Invalid parameter data type
					String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_DATATYPE, new Object[] {value, inputKey, parameter.getType()});
					throw new ParameterValidationException(err);
				}
			}
		}
		else
		{
			if (parameter.getType().isValidType(inputValue.toString()) == false)
			{
				// Boolean and integer types get their own messages. Any other type falls through
				// to the generic datatype message.
				if (parameter.getType() == ParameterType.BOOLEAN)
				{
					// Invalid boolean parameter (use yes/no for a boolean parameter)
					String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_BOOLEAN, new Object[] {inputKey});
					throw new ParameterValidationException(err);
				}
				else if (parameter.getType() == ParameterType.INTEGER)
				{
					// Invalid integer parameter
					String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_INTEGER, new Object[] {inputKey});
					throw new ParameterValidationException(err);
				}
				
				// Invalid parameter data type
				String err = MessageFormat.format(Messages.VALIDATION_INVALID_PARAMETER_DATATYPE, new Object[] {inputValue, inputKey, parameter.getType()});
				throw new ParameterValidationException(err);
			}
		}
    }

    /**
     * Returns true if this action requires a valid connection to the access server
     * i.e. either a successful connection must be in place to the access server or
     * one must be in progress.
     * 
     * @return
     */
    public boolean isAccessServerConnectionRequired()
    {
    	return requireAccessServer;
    }
    
    /**
     * Returns true if this action is a CDC internal action
     * 
     * @return
     */
    public boolean isInternalCommand()
    {
    	return internalCommand;
    }
    
	/**
	 * Returns the cdc version number (in the format 'v.r.v.f' when this command was first made available (e.g. 10.2.0)	
	 * @return
	 */
	public String getAvailableSince()
	{
		return availableSince;
	}
    
    /**
     * Returns 0 if the access server is properly connected, otherwise a failure code indicating the problem with the server connection
     * 
     * @return
     */
    public int checkAccessServerConnection()
    {
    	AccessServer accessServer = parser.getAccessServer();
    	// Only the current connection state is checked. A failure returns whatever
    	// command.returnFailure gives for -2102.
    	if (!accessServer.isConnected())
    	{
        	// Not connected to access server
        	return command.returnFailure(-2102, Messages.ACCESS_SERVER_NOT_CONNECTED);
    	}
    	
    	return 0;
    }
    
    /**
     * Returns the name of the current datastore that is active in the current context of the parser
     * 
     * @return datastore name
     */
    protected String getCurrentDatastoreContext()
    {
    	String datastoreName = null;
    	
    	Parser parser = getParser();
    	ContextHandler handler = parser.getContext();
    	
    	String sourceDatastoreName = handler.getSourceDatastoreName();
    	String targetDatastoreName = handler.getTargetDatastoreName();
    	// A name is returned only when source and target context are both set to the same
    	// datastore. A differing or missing side gives null.
    	if (sourceDatastoreName != null && targetDatastoreName != null && sourceDatastoreName.equals(targetDatastoreName))
    	{
    		datastoreName = sourceDatastoreName;
    	}
    	
    	return datastoreName;
    }
    
    /**
     * Returns 0 if the given datastore name is currently in context, otherwise a failure code indicating the problem
     * 
     * @return
     */
    protected int validateDatastoreContext(String datastoreName)
    {
    	// A null name means the context lookup failed. Any non-null name is accepted without
    	// further checks.
    	if (datastoreName != null)
    	{
    		return 0;
    	}
    	
      	return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_CONTEXT);
    }
    
    /**
     * Returns 0 if the given datastore name is currently in source context, otherwise a failure code indicating the problem
     * 
     * @return
     */
    protected int validateDatastoreSourceContext(String datastoreName)
    {
    	if (datastoreName != null)
    	{
    		return 0;
    	}
    	
      	return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_SOURCE_CONTEXT);
    }
    
    /**
     * Returns 0 if the given datastore name is currently in target context, otherwise a failure code indicating the problem
     * 
     * @return
     */
    protected int validateDatastoreTargetContext(String datastoreName)
    { 
    	if (datastoreName != null)
    	{
    		return 0;
    	}
    	
      	return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_TARGET_CONTEXT);
    }
    
    /**
     * Returns 0 if the given datastore is currently connected, otherwise a failure code indicating the problem with the datastore connection
     * 
     * @return
     */
    protected int checkDatastoreConnection(String datastoreName)
    {
    	AccessServer accessServer = getParser().getAccessServer();
    	try {
        	Datastore datastore = accessServer.getDataStore(datastoreName);
        	if (datastore == null || !datastore.isConnected())
        	{
        		// A datastore the access server does not return but knows as externally defined
        		// gets its own code, -2229. Every other missing or disconnected case gives -2203.
        		if (datastore == null && accessServer.isExternalDataStoreDefined(datastoreName))
        		{
                	// The datastore specified is externally defined and cannot be connected to
                	return command.returnFailure(-2229, MessageFormat.format(Messages.EXTERNAL_DATASTORE_CANNOT_CONNECT, new Object[] {datastoreName}));	
        		}
        		
            	// Not connected to datastore
            	return command.returnFailure(-2203, MessageFormat.format(Messages.DATASTORE_NOT_CONNECTED, new Object[] {datastoreName}));
        	}
    	}
    	catch (ApiException e)
    	{
    		// An error occurred talking to the cdc access server to get the named datastore
    		return command.returnFailure(-2001, e.getMessage());
    	}
    	
    	return 0;
    }
    
    /**
     * This method will check if DDL Replication is supported on the datastores associated with the 
     * subscription, and will return 0 if all datastore associated with the subscription return true
     * for DDL replication support.
     * 
     * @param subscription The CDCSubscription object to check
     */
    protected int checkSupportDDLReplication(CDCSubscription subscription)
    {
    	Datastore sourceDatastore = subscription.getSourceDatastore();
    	Datastore targetDatastore = subscription.getTargetDatastore();
    	
    	boolean hasSourceConnection = false;
    	boolean hasTargetConnection = false; 
    	if (sourceDatastore != null && sourceDatastore.isConnected())
    	{
    		hasSourceConnection = true;
    	}
    	if (targetDatastore != null && targetDatastore.isConnected())
    	{
    		hasTargetConnection = true;
    	}
    	
    	// Both sides must be connected before any capability check. This also guarantees both
    	// datastores are non-null in the checks below.
    	if (!hasSourceConnection || !hasTargetConnection)
    	{
        	// Action cannot continue because source or target datastore is not connected
        	return command.returnFailure(-2203, Messages.ACTION_REQUIRE_SOURCE_AND_TARGET_CONNECTION_ERROR);
    	}
    	
    	String storeName = null;
   		// The source is tested first, so when neither side supports DDL replication only the
   		// source is named in the message.
   		if (sourceDatastore != null && sourceDatastore.supportsDDLReplication() == false)
    	{
   			// DDL Replication not supported on the source datastore
   			storeName = sourceDatastore.getName();
    	}
    	else if (targetDatastore != null && targetDatastore.supportsDDLReplication() == false)
    	{
    		// DDL Replication not supported on the target datastore
    		storeName = targetDatastore.getName();
    	}
    	
    	if (storeName != null)
    	{
    		return command.returnFailure(-2233, MessageFormat.format(Messages.RULE_SETS_DATASTORE_DDL_REPLICATION_NOT_SUPPORTED, new Object[] {storeName}));
    	}
    	
		// This is a reference comparison: it matches only when both sides are the same Datastore
		// object. It runs only after the connection and DDL support checks pass.
		if (sourceDatastore == targetDatastore)
		{
			// Loopback subscriptions are not supported for DDL replication
			return command.returnFailure(-2233, MessageFormat.format(Messages.RULE_SETS_LOOPBACK_SUBSCRIPTION_NOT_SUPPORTED, new Object[] {subscription.getName()}));
		}

		try {
			// Reading the IDs can throw ApiException, which is reported as -2001 like the other
			// access server errors.
			if (sourceDatastore.getExtendedDatabaseId() != targetDatastore.getExtendedDatabaseId())
			{
				return command.returnFailure(-2233, Messages.SUBSCRIPTION_NOT_SUPPORTED_DDL_NOT_SAME_DB_TYPE);
			}
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}

    	return 0;
    }
    
	/** 
	 * Returns the description of this action
	 * 
	 * @return
	 */
    public String getDescription()
	{
		return description;
	}
    
	/** 
	 * Sets the description of this action
	 * 
	 * @param description
	 */
    public void setDescription(String description)
	{
		this.description = description;
	}
    
	/** 
	 * Adds an example to this actions 
	 * 
	 * @param description
	 * @param example
	 */
    public void addExample(String description, String example[])
    {
    	if (this.examples == null)
    	{
    		// LinkedHashMap keeps examples in the order they were added, and help numbers them
    		// that way. Adding the same description again replaces its lines but keeps its
    		// original position.
    		this.examples = new LinkedHashMap();
    	}
    	
    	this.examples.put(description, example);
    }
    
    /**
     * Returns the help text for this action
     * 
     * @return
     */
    public String getHelp()
    {
    	// The compact syntax diagram is produced only when internal debug mode and the
    	// "help_syntax" debug option are both on.
    	if (parser.getDebug().isInternal() && parser.getDebug().isEnabled("help_syntax"))
    	{
    		return getSyntaxDiagram();
    	}
    	else
    	{
    		return getActionHelp();
    	}
    }
    
    /**
     * Returns the command's help as formatted text
     * 
     * @return
     */
    private String getActionHelp()
    {
    	StringBuffer sb = new StringBuffer();
    	
    	boolean multiple = false;
    	    	
    	if (description != null)
    	{
    		sb.append(Messages.ACTION_DESCRIPTION);
    		sb.append("\n");
    		sb.append(Utilities.getWrappedText(description));
    		sb.append("\n\n");
    	}
    	
    	if (deprecated != null && deprecated.length() > 0)
    	{
    		sb.append(Utilities.getWrappedText(deprecated));
    		sb.append("\n\n");
    	}
    	
    	boolean multiSyntax = (syntaxList.size() > 1);
    	
    	// Loop through each syntax and add them to the help
    	int index = 1;
    	boolean internalEnabled = parser.getDebug().isInternal();
    	Iterator<String> sit = syntaxList.keySet().iterator();
		while (sit.hasNext())
		{
			String syntax = (String)sit.next();				
			LinkedHashMap<String, Parameter> supportedParameters = (LinkedHashMap<String, Parameter>) syntaxList.get(syntax);
			multiple = false;
			// Syntax headings are numbered only when the action has more than one syntax.
			if (multiSyntax)
			{
				if (index > 1)
				{
					sb.append("\n");
				}
				sb.append(MessageFormat.format(Messages.ACTION_SYNTAX_INDEX, new Object[] {Integer.toString(index)}));
			}
			else
			{
				sb.append(Messages.ACTION_SYNTAX);
			}
			sb.append("\n");
			
			String syntaxDescription = getSyntaxDescription(syntax);
			if (syntaxDescription != null)
			{
				sb.append(Utilities.getWrappedText(syntaxDescription));
				sb.append("\n");
				sb.append("\n");
			}
				
			sb.append(command.getTopic());
			sb.append("\n");

			// Flag controls when we add the first parameter, as we need to add a newline to begin with
			boolean needsNewline = true;
			Iterator<String> it = supportedParameters.keySet().iterator();
			while (it.hasNext())
			{
				Parameter param = (Parameter) supportedParameters.get(it.next());				
				// Hidden parameters appear only in internal mode. Feature-dependent ones appear in
				// internal mode or when their prerelease feature is enabled.
				if (param.isHidden() && !internalEnabled)
				{
					continue;
				}
		    	
		    	if (param.isFeatureDependent() && !internalEnabled)
		    	{
					String feature = param.getFeatureDependency();
					if (TsFeatureSet.isPrereleaseFeatureEnabled(feature) == false )
					{
						// Prerelease feature not enabled
						continue;
					}
		    	}
		    	
				if (param.isMultipleValues())
				{
					multiple = true;
				}
				
				// A blank line precedes only the first visible parameter, so a syntax with no
				// visible parameters gets none.
				if (needsNewline)
				{
					sb.append("\n");
					needsNewline = false;
				}
				
				sb.append(param.toString());
				sb.append("\n");
			}
			
			if (multiple)
			{
				sb.append("\n");
				sb.append(Messages.ACTION_MULTI_PARAMETER);
				sb.append("\n");
			}
			
			index++;
		}
		
		// Integer.MIN_VALUE means no success code. Any other value, including 0 or a negative, is
		// printed.
		if (successCode > Integer.MIN_VALUE)
		{
			sb.append("\n");
			sb.append(Messages.ACTION_SUCCESS_CODE);
			sb.append("\n");
			sb.append(Integer.toString(successCode));
			sb.append("\n");
		}
		
		sb.append("\n");
		sb.append(Messages.ACTION_SINCE);
		sb.append("\n");
		sb.append(availableSince);
		sb.append("\n");
		
    	sb.append("\n");
    	sb.append(Messages.ACTION_ROLE);
    	sb.append("\n");
		// A roleRequired outside the ACTION_REQUIRE_* constants prints the heading with no role
		// text.
		switch (roleRequired)
		{
			case(ACTION_REQUIRE_MONITOR_ROLE):
				sb.append(Messages.REQUIRED_ROLE_MONITOR_OR_GREATER);
			break;
			
			case(ACTION_REQUIRE_OPERATOR_ROLE):
				sb.append(Messages.REQUIRED_ROLE_OPERATOR_OR_GREATER);
			break;
			
			case(ACTION_REQUIRE_ADMIN_ROLE):
				sb.append(Messages.REQUIRED_ROLE_ADMINISTRATOR_OR_GREATER);
			break;
			
			case(ACTION_REQUIRE_SYSTEM_ADMINISTRATOR_ROLE):
				sb.append(Messages.REQUIRED_ROLE_SYSTEM_ADMINISTRATOR);
			break;
			
			case(ACTION_REQUIRE_ACCESS_MANAGER):
				sb.append(Messages.REQUIRED_ROLE_ACCESS_MANAGER);
			break;
		}
		sb.append("\n");
		
		if (examples != null)
		{
			int size = examples.size();
			int exampleIndex = 1;
			
			Iterator<String> it = examples.keySet().iterator();
			while (it.hasNext())
			{
				String description = (String)it.next();
				String[] example = examples.get(description);
				
				sb.append("\n");
				// A single example gets an unnumbered heading; two or more are numbered from 1.
				if (size == 1)
				{
					sb.append(Messages.ACTION_EXAMPLE);
				}
				else
				{
					sb.append(MessageFormat.format(Messages.ACTION_EXAMPLE_INDEX, new Object[] {Integer.toString(exampleIndex)}));
				}
				sb.append("\n");
				
				sb.append(Utilities.getWrappedText(description));
				sb.append("\n\n");
				for (int i = 0; i < example.length; i++)
				{
					sb.append("  ");
					sb.append(example[i]);
					sb.append("\n");
				}
				
				exampleIndex++;
			}
		}
		
		return sb.toString();
    }
    
    /**
     * Returns the syntax diagram for this command
     * 
     * @return
     */
    private String getSyntaxDiagram()
    {
    	StringBuffer sb = new StringBuffer();
    	
    	boolean internalEnabled = parser.getDebug().isInternal();
    	
    	// Loop through each syntax and add them to the help
    	Iterator<String> sit = syntaxList.keySet().iterator();
		while (sit.hasNext())
		{
			String syntax = (String)sit.next();				
			LinkedHashMap<String, Parameter> supportedParameters = (LinkedHashMap<String, Parameter>) syntaxList.get(syntax);
		
			// One line per syntax: topic, a colon, then the parameter names separated by commas,
			// with optional ones in brackets.
			sb.append(command.getTopic());
						
			sb.append(":");
			boolean first = true;
			Iterator<String> it = supportedParameters.keySet().iterator();
			while (it.hasNext())
			{
				if (first)
				{
					first = false;
				}
				else
				{
					sb.append(",");
				}
				
				Parameter param = (Parameter) supportedParameters.get(it.next());
				
				if (param.isHidden() && !internalEnabled)
				{
					continue;
				}
				
				if (param.isRequired())
				{
					sb.append(param.getName());
				}
				else
				{
					sb.append("[" + param.getName() + "]");
				}
			}
			sb.append("\n");
		}
		
		return sb.toString();
    }
    
    /**
     * Returns true if the supplied parameter name is in multiple different syntaxes
     * 
     * @param parameterName
     * @return
     */
    private boolean isParameterInMultipleSyntaxes(String parameterName)
    {
		boolean differentSyntaxUse = false;
		
		if (syntaxList.size() > 1)
		{
			int syntaxCount = 0;
	    	Iterator<String> it = syntaxList.keySet().iterator();
	    	Parameter parameterToCompare = null;
	    	while (it.hasNext())
	    	{
	    		String syntax = (String)it.next();				
				// The keys come from syntaxList itself, so this lookup never adds an entry while
				// syntaxList is being iterated. Adding one would raise
				// ConcurrentModificationException.
				LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters(syntax);
				Parameter parameter = null;
				for (String name : supportedParameters.keySet())
				{
					if (name.equalsIgnoreCase(parameterName))
					{
						parameter = supportedParameters.get(name);
						break;
					}
				}
				
				if (parameter != null)
				{
					// The first syntax that declares the name becomes the reference. A later
					// declaration counts only when its expected-values string differs from it:
					// "a", "a", "b" across three syntaxes gives true at the third, while "a", "a",
					// "a" gives false.
					if (parameterToCompare == null)
					{
						parameterToCompare = parameter;
					}
					else if (!parameterToCompare.getExpectedValuesString().equals(parameter.getExpectedValuesString()))
	    			{
	    				syntaxCount++;
	    			}
					
					if (syntaxCount >= 1)
					{
	    				// We've found a parameter that's in at least 2 different syntaxes
	    				differentSyntaxUse = true;
	    				break;
					}
				}
	    	}
		}
		
		return differentSyntaxUse;
    }
    
    /**
     * Returns a description for the given syntax (if there is one)
     * 
     * @param syntax
     * @return
     */
    private String getSyntaxDescription(String syntax)
    {
    	return (String)syntaxDescriptionList.get(syntax);
    }
    
    /**
     * Returns the role required to execute this action (See Action.ACTION_REQUIRE_* constants)
     * 
     * @return
     */
    public int getRoleLevelRequired()
    {
    	return roleRequired;
    }
    
    /**
     * Returns true if action needs to send cdc execution trace
     *      
     * @return
     */
    public boolean isTraceExecution()
    {
    	return traceExecution;
    }
    
    /**
	 * Returns the datastore connection needed for the action in given context
	 *
	 * @return ACTION_REQUIRE_DATASTORE_CONTEXT_SOURCE or ACTION_REQUIRE_DATASTORE_CONTEXT_TARGET
	 * 			or ACTION_REQUIRE_DATASTORE_CONTEXT_SOURCE_OR_TARGET or ACTION_REQUIRE_DATASTORE_CONTEXT_SOURCE_AND_TARGET
	 *
	 */
    public int getDatastoreConnectionRequired()
    {
    	return connectionRequired;
    }
    
    public LinkedHashMap getSyntaxList()
    {
    	// Returns the internal map itself, not a copy. Changes made through it alter this action's
    	// syntaxes.
    	return syntaxList;
    }
    
    /**
     * Returns true if the action/parameter is dependent on a product feature
     * 
     * @return
     */
    public boolean isFeatureDependent()
    {
    	// A whitespace-only dependency counts as none.
    	if (featureDependency == null || featureDependency.trim().length() == 0)
    	{
    		return false;
    	}
    	return true;
    }
    
    /**
     * Returns the product feature on which this action/parameter is dependent on, null if no dependency exists
     * 
     * @return
     */
    public String getFeatureDependency()
    {
    	return featureDependency;
    }
}
