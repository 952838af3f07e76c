package com.ibm.replication.cdc.util;

import com.datamirror.ea.api.utilities.TraceNotificationListener;
import com.datamirror.ea.api.utilities.TraceQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

/**
 * The Class Debug.
 */
public class Debug implements TraceNotificationListener {

	/** The randomizer. */
	private Random randomizer;
	
	/** The valid auth code. */
	private long[] validAuthCode;

	public static final String DESCRIBE_WAIT = "describe_wait";

	/** Enabled by default. */
	public static final String STOP_ON_COMMUNICATION_TIMEOUT = "stop_on_communication_timeout";

	/**
	 * Debug to trace CDC context changes for pre and post API commands with
	 * Contexts toString() at point of invocation.
	 */
	public static final String TRACE_CONTEXT_CHANGES = "trace_context_changes";

	/** Provides full method execution time in debugging information. */
	public static final String TRACE_EXECUTION_TIME = "trace_execution_time";

	/** Traces TokenParser exceptions and errors all. */
	public static final String TRACE_PARSE_EXCEPTION = "trace_parse_exception";

	/**
	 * Traces TokenParser details for all parsed command line entries, minor
	 * exceptions and parse results.
	 */
	public static final String TRACE_PARSE_RESULTS = "trace_parse_results";

	/** Turns on verbose mode. */
	public static final String VERBOSE = "verbose";

	/** Turns on hidden internal command and options. */
	public static final String INTERNAL = "internal";

	/** Turn on dynamic datastream and API type conversion for development. */
	public static final String DEVELOPMENT = "development";

	/** Turn on help syntax in error messages. */
	public static final String HELP_SYNTAX = "help_syntax";

	/** Turn on input prompt with context details - datastore, subscription. */
	public static final String INPUT_PROMPT = "input_prompt";

	/** Turn on trace query execution. */
	public static final String TRACE_QUERY = "trace_query";

	public static final String TRACE_STATISTIC_COLLECTION = "trace_statistic_collection";

	/** Debug to set script version. */
	public static final String VERSION = "version";

	/** The options. */
	private HashMap<String, String> options = new HashMap<String, String>();

	/** The command trace query map. */
	private HashMap<String, HashMap<String, ArrayList>> commandTraceQueryMap = new HashMap<String, HashMap<String, ArrayList>>();
	private ArrayList currentTraceQueryList;
	/** The trace execute time in millis. */
	private static long traceExecuteTimeInMillis;

	/**
	 * Instantiates a new debug.
	 */
	public Debug() {
		validAuthCode = new long[3];
		Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		int dayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
		randomizer = new Random();
		randomizer.setSeed(dayOfYear);
		validAuthCode[0] = Math.abs(randomizer.nextInt(99999));
		randomizer.setSeed(dayOfYear - 1);
		validAuthCode[1] = Math.abs(randomizer.nextInt(99999));
		randomizer.setSeed(dayOfYear + 1);
		validAuthCode[2] = Math.abs(randomizer.nextInt(99999));

		//Default option
		options.put(STOP_ON_COMMUNICATION_TIMEOUT, "true");
	}

	public void put(String option, String value) {
		// check version option
		if (option.equals(VERSION) && !isInternal())
			return;

		options.put(option, value);
	}

	public long getTraceExecuteTimeInMillis() {
		return traceExecuteTimeInMillis;
	}

	public void setTraceExecuteTimeInMillis(long traceExecuteTimeInMillis) {
		Debug.traceExecuteTimeInMillis = traceExecuteTimeInMillis;
	}

	/**
	 * Checks if is enabled.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return true, if is enabled
	 */
	public boolean isEnabled(String key) {
		boolean result = false;
		String value = options.get(key);
		if (value == null) {
			value = options.get(key.toLowerCase());
		}
		if (value != null) {
			if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Gets the string.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return the string
	 */
	public String getString(String key) {
		String value = options.get(key);
		return value;
	}

	/**
	 * Gets the keys.
	 * 
	 * @return the keys
	 */
	public Object[] getKeys() {
		if (options == null)
			return null;
		return options.keySet().toArray();
	}

	/**
	 * Checks if is valid auth code.
	 * 
	 * @param number
	 *            the number
	 * 
	 * @return true, if is valid auth code
	 */
	private boolean isValidAuthCode(String number) {
		boolean result = false;
		long authCode = 0;
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c < '0' || c > '9')
				continue;
			authCode = authCode * 10 + (c - '0');
		}

		if (authCode == validAuthCode[0] || authCode == validAuthCode[1] || authCode == validAuthCode[2]) {
			result = true;
		}

		return result;
	}

	/**
	 * Checks if is internal.
	 * 
	 * @return true, if is internal
	 */
	public boolean isInternal() { 
		String id = this.getString(INTERNAL);
		if (id != null) {
			return isValidAuthCode(id);
		}
		return false;
	}

	public boolean isInternalCommandSupported(String minorVersion) {
		String version = options.get(VERSION);
		if (version == null)
		{
			version = "11.3.3";
		}

		if (compareVersions(version, minorVersion) >= 0)
			return true;
		return false;
	}

	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}

	public boolean isTraceExecutionTime() {
		return isEnabled(TRACE_EXECUTION_TIME);
	}
	
	@Override
	public void processTraceMessage(String message) {
		if (currentTraceQueryList != null) {
			currentTraceQueryList.add(message);
		}
	}
	
	public void startTraceCommand(Command cmd) {
		HashMap traceList = (HashMap) commandTraceQueryMap.get(cmd.getActionID());
		
		if (traceList == null)
		{
			traceList = new HashMap<String, ArrayList>();
			commandTraceQueryMap.put(cmd.getActionID(), traceList);
		}
		
		long time = System.currentTimeMillis();
		ArrayList list = new ArrayList<String>();
		traceList.put(String.valueOf(time), list);
		currentTraceQueryList = list;
		TraceQuery.registerNotificationListener(this);
	}
	
	public void stopTraceCommand() {
		currentTraceQueryList = null;
		TraceQuery.unregisterNotificationListener(this);
	}
	
	public HashMap getTraceQueryList(String key) {
		if (key == null)
			return commandTraceQueryMap;
			
		return (HashMap) commandTraceQueryMap.get(key);
	}
}
