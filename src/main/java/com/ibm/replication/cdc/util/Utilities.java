/*
 * Static helpers for a CDC replication scripting layer. They build and split "database.owner"
 * names, compare version strings, and fetch tables through a replication agent. They also check
 * and derive subscription names and source ids against limits the agents report, map numeric codes
 * to localized messages, parse and format date-time strings, wrap text by display width, and diff
 * string arrays and column mappings. The class has no instance state; the single-argument text
 * wrap reads the mutable static TERMINAL_CHARACTERS on every call and measures with stringLength,
 * so wide East Asian characters count as two columns. The diff methods return maps keyed by ADDED,
 * DELETED and MODIFIED, with an entry only for a non-empty list.
 */
package com.ibm.replication.cdc.util;

import com.datamirror.ea.api.AbstractReplicationRole;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.ReplicationRole;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.lang.UProperty;
import com.ibm.icu.text.BreakIterator;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.ColumnMapping;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.SourceColumn;
import com.ibm.replication.cdc.resources.Messages;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class Utilities {

	/**
	 * Separator used both to build and to split names; only its first occurrence is used when
	 * splitting.
	 */
	public static final char DATABASE_DELIMITER = '.';
	public static final int INDEFINITE = 1000;  

	// Keys of the maps returned by the diff methods
	public static final int ADDED = 1;
	public static final int DELETED = 2;
	/**
	 * Only getDiffColumnMappings produces this key; getDiffStrings reports only added and deleted.
	 */
	public static final int MODIFIED = 3;
	
	/**
	 * Width in display columns used by the one-argument getWrappedText; because it is public and
	 * mutable, changing it affects every later wrap.
	 */
	public static int TERMINAL_CHARACTERS = 80;
	
	public static int DATASTORE_VERSION_ONLY_CHECK_MINIMUM_MAJOR = 999;
	public static int DATASTORE_VERSION_ONLY_CHECK_MINIMUM_MINOR = 9999;

	/**
	 * Create the database name value passed in replication script commands of the form:
	 * "database.owner". The database parameter may be null or an empty string.
	 */
	public static String constructDelimitedDatabase(String database, String user) {
		// The user alone is returned when no database is given, so (null, "SCOTT") gives "SCOTT"
		// and ("DB1", "SCOTT") gives "DB1.SCOTT".
		String delimited = user;
		if (database != null && database.length() > 0)
			delimited = database + DATABASE_DELIMITER + user;
		return delimited;
	}

	/**
	 * Create the full table name value passed in replication script commands of the form:
	 * "database.owner.table". The database parameter may be null or an empty string.
	 */
	public static String constructFullDelimitedTablePath(String database, String user, String table) {
		// For example ("", "SCOTT", "EMP") gives "SCOTT.EMP", and with database "DB1" it gives
		// "DB1.SCOTT.EMP".
		String delimited = user + DATABASE_DELIMITER + table;
		if (database != null && database.length() > 0)
			delimited = database + DATABASE_DELIMITER + delimited;
		return delimited;
	}
	
	/**
	 * Returns the database portion of a delimited string of the form "database.owner"
	 * If the database is not specified the result will be an empty string, ""
	 */
	public static String getDatabaseFromDelimited(String delimitedString) {
		String database = "";
		if (delimitedString != null) {
			int pos = delimitedString.indexOf(DATABASE_DELIMITER);
			// The test is pos > 0, so a leading dot as in ".owner" yields an empty database; for
			// "a.b.c" the result is "a".
			if (pos > 0)
				database = delimitedString.substring(0,pos);
		}
		return database;
	}

	/**
	 * Returns the user portion of a delimited string of the form "database.owner"
	 * If no database portion is specified, the entire input string is returned.
	 */
	public static String getUserFromDelimited(String delimitedString) {
		String user = "";
		if (delimitedString != null) {
			int pos = delimitedString.indexOf(DATABASE_DELIMITER);
			// Splits at the first dot, so "a.b.c" gives "b.c"; a string with no dot or a leading
			// dot is returned whole, and null gives "".
			if (pos > 0)
				user = delimitedString.substring(pos + 1);
			else 
				user = delimitedString;
		}
		return user;
	}

	public static boolean isAtLeastVersion(String formattedVersion, int major, int release, int modification) {
		return isAtLeastVersion(formattedVersion, major, release, modification, 0);
	}

	/**
	 * Compares up to four numeric parts of the version string against the required major, release,
	 * modification and tweak values.
	 */
	public static boolean isAtLeastVersion(String formattedVersion, int major, int release, int modification, int tweak) {
		int[] agentVersion = { 0, 0, 0, 0 };
		int[] compareToVersion = { major, release, modification, tweak };
		// V, R, M, T and B all act as delimiters and are dropped, so "V11R4M0T1" yields the tokens
		// 11, 4, 0 and 1; parts that are absent stay 0, and a non-numeric token counts as 0.
		StringTokenizer st = new StringTokenizer(formattedVersion, "VRMTB", false);
		for (int index = 0; index < 4 && st.hasMoreTokens(); index++) {
			int token = 0;
			try {
				String nextToken = st.nextToken();
				token = Integer.parseInt(nextToken);
			} catch (NumberFormatException e) {
				token = 0;
			}
			agentVersion[index] = token;
		}
		for (int i = 0; i < compareToVersion.length; i++) {
			if (agentVersion[i] > compareToVersion[i])
				return true;
			if (agentVersion[i] != compareToVersion[i])
				return false;
		}
		return true;
	}
	
	/**
	 * Returns null when the path is unknown or when either lookup throws ApiException; the retry
	 * casts the agent to AbstractReplicationRole to reload the path.
	 */
	public static DBTable getDBTable(ReplicationRole agent, String dbname, String schema, String tableName) {
		DBTable dbTable = null;
		try {
			String path = constructDelimitedDatabase(dbname, schema);
			DBPath dbPath = agent.getDBPath(path);
			if (dbPath != null) {
				try {
					dbTable = agent.getTable(dbPath, tableName);
				} catch (ApiException apie) {
					((AbstractReplicationRole) agent).reloadDBPath(path);
					// The retry reuses the dbPath obtained before the reload; if this second call
					// throws, the outer catch returns null.
					dbTable = agent.getTable(dbPath, tableName);
				}
			}
		} catch (ApiException e) {
			// Table could not be retrieved, return null
		}
		return dbTable;
	}

	/**
	 * Accepts "yes" or "true" in any case (Boolean.parseBoolean ignores case); null, "", "1" and
	 * every other value give false.
	 */
	public static boolean isTrue(String value) {
		if (value != null && value.length() > 0)
			if (value.equalsIgnoreCase("yes") || Boolean.parseBoolean(value))
				return true;
		return false;
	}
	
    public static String booleanToString(boolean value) {
		return value ? Messages.VALUE_YES : Messages.VALUE_NO;
    }
    
	/**
	 * Reads feature (2, 35) from the source agent as a number; 0 means no limit is known, which
	 * happens when not connected, when the feature is null, or on any exception such as a
	 * non-numeric value.
	 */
	public static int getSubscriptionNameMaxLength(Datastore sourceDatastore) {
		int maxLength = 0;
		if ((sourceDatastore != null) && sourceDatastore.isConnected()) {
			try {
				String sourceFeature = sourceDatastore.getSourceAgent().getFeature(2, 35);
				if (sourceFeature != null) {
					maxLength = Integer.parseInt(sourceFeature);
				}
			} catch (Exception e) {
				// No problem, just return 0 length
			}
		}
		return maxLength;
	}
	
	/**
	 * Both datastores must be connected; the result is the smaller of source feature (2, 35) and
	 * target feature (3, 27), so 12 and 8 give 8, and a null feature makes parseInt throw, which
	 * yields 0.
	 */
	public static int getSubscriptionIdMaxLength(Datastore sourceDatastore, Datastore targetDatastore) {
		int maxLength = 0;
		if (sourceDatastore != null && sourceDatastore.isConnected() && targetDatastore != null && targetDatastore.isConnected()) {
			try {
				String sourceFeature = sourceDatastore.getSourceAgent().getFeature(2, 35);
				String targetFeature = targetDatastore.getTargetAgent().getFeature(3, 27);
				maxLength = Math.min(Integer.parseInt(sourceFeature), Integer.parseInt(targetFeature));
			} catch (Exception e) {
				// No problem, just return 0 length
			}
		}
		return maxLength;
	}
	
	/**
	 * With no reported limit the id is upper-cased, taken from the name when absent, and checked,
	 * and any failure throws ScriptException -2301; with a limit, an absent id becomes the name
	 * cut to that limit, and a given id is returned unchanged and unchecked.
	 */
	public static String getSubscriptionIdFromName(Datastore sourceDatastore, Datastore targetDatastore, String sourceId, String subscriptionName) throws ScriptException {

		// Validate SOURCE id, or derive it from the subscription name if none specified

		String message = null;
		int sourceIdMaxLength = getSubscriptionIdMaxLength(sourceDatastore, targetDatastore);
		if (sourceIdMaxLength == 0) {
			if(sourceId == null || sourceId.length() == 0) {
				sourceId = subscriptionName.toUpperCase(); // SOURCE_ID is always upper case
				if (sourceId.length() > 8) {
					// For example the name "orders_daily" becomes "ORDERS_D".
					sourceId = sourceId.substring(0, 8);
				}
			} else {
				sourceId = sourceId.toUpperCase(); // SOURCE_ID is always upper case
			}
			// The id must be non-empty here; an empty subscription name with no source id makes
			// charAt(0) throw StringIndexOutOfBoundsException.
			char firstchar = sourceId.charAt(0);
			if ('0' <= firstchar && firstchar <= '9') {
				message = Messages.SUBSCRIPTION_INVALID_SOURCE_ID_START_NUMBER;
			} else if (firstchar == '_') {
				message = Messages.SUBSCRIPTION_INVALID_SOURCE_ID_START_UNDERSCORE;
			}
			if (message == null) {
				// Java's \w is [A-Za-z0-9_] by default, so any space, hyphen or accented letter
				// anywhere in the id matches and is rejected.
				String regExp = ".*[^\\w].*"; //$NON-NLS-1$
				if (sourceId.matches(regExp)) {
					message = Messages.SUBSCRIPTION_INVALID_SOURCE_ID_INCLUDE_UNICODE;
				}
			}
		} else {
			if(sourceId == null || sourceId.length() == 0) {
				sourceId = subscriptionName;
				if (sourceId.length() > sourceIdMaxLength) {
					// For example name "SALES_SUMMARY" with limit 10 gives "SALES_SUMM"; the name
					// is not upper-cased on this path.
					sourceId = sourceId.substring(0, sourceIdMaxLength);
				}
			}
		}
		if (message != null )
			throw new ScriptException(-2301, message);
		return sourceId;
	}
	
	/**
	 * Returns the first problem found as a message, or null when the name is acceptable; length
	 * checks run first, and the character checks run only when the agent reports no limit.
	 */
	static public String validateSubscriptionName(Datastore sourceDatastore, String name) {
		// A target-only datastore has no source agent; import and promote report it as target only.
		int databaseId = sourceDatastore.getSourceAgent() == null ? 0 : sourceDatastore.getSourceAgent().getDBPlatformID();
		// The value is 0 when the source is not connected or the feature is unavailable.
		int maxLength = getSubscriptionNameMaxLength(sourceDatastore);
		String message = null;
		if (name.length() == 0) {
			message = Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED;
		} else if (maxLength > 0 && name.length()>maxLength) {
			message = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_NAME_MAX_CHARACTERS, new Object[] {Integer.toString(maxLength)});
		} else if (databaseId ==  6 && name.length()>10) {
			message = Messages.ACTION_SUBSCRIPTION_NAME_10_CHARACTERS;
		} else if (databaseId == 11 && name.length()>30) {
			message = Messages.ACTION_SUBSCRIPTION_NAME_30_CHARACTERS;
		}
		if (message != null ) {
			return message;
		}
		// Cannot move forward with other checks when we can only validate using the max length
		if (maxLength > 0) {
			// The message is null at this point, so the name is accepted without the character
			// checks.
			return message;
		}
		// The name is known to be non-empty here because the first check returned earlier for
		// empty input.
		char firstchar = name.charAt(0);
		if ('0' <= firstchar && firstchar <= '9') {
			message = Messages.ACTION_SUBSCRIPTION_NAME_NOT_NUMBER;
		} else if (firstchar == '_') {
			message = Messages.ACTION_SUBSCRIPTION_NAME_NOT_UNDERSCORE;
		}
		if (message!=null) {
			return message;
		}
		String regExp = ".*[^\\w].*"; //$NON-NLS-1$
		if (name.matches(regExp)) {
			message = Messages.ACTION_SUBSCRIPTION_NAME_VALID_CHARACTERS;
		}
		return message;
	}

	/**
	 * Returns null when valid; a null or empty id is rejected, a reported limit restricts only the
	 * length, and without a limit the first-character and word-character checks apply.
	 */
	static public String validateSubscriptionSourceId(Datastore sourceDatastore, Datastore targetDatastore, String sourceId) {
		String message = null;
		int maxLength = getSubscriptionIdMaxLength(sourceDatastore, targetDatastore);
		if (sourceId == null || sourceId.length() == 0) {
			message = Messages.ACTION_SUBSCRIPTION_SOURCE_ID_VALID_CHARACTERS;
		} else if (maxLength > 0) {
			if (sourceId.length() > maxLength) {
				message = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_SOURCE_ID_MAX_LENGTH, new Object[] {Integer.toString(maxLength)});
			}
		} else {
			char firstchar = sourceId.charAt(0);
			if ('0' <= firstchar && firstchar <= '9') {
				message = Messages.ACTION_SUBSCRIPTION_SOURCE_ID_NOT_NUMBER;
			} else if (firstchar == '_') {
				message = Messages.ACTION_SUBSCRIPTION_SOURCE_ID_NOT_UNDERSCORE;
			}
			// This check runs after the first-character check and overwrites its message, so "_A
			// B" reports invalid characters while "9ABC" reports a leading number.
			String regExp = ".*[^\\w].*"; //$NON-NLS-1$
			if (sourceId.matches(regExp)) {
				message = Messages.ACTION_SUBSCRIPTION_SOURCE_ID_VALID_CHARACTERS;
			}
		}
		return message;
	}

    /**
     * Matches the four role names case-insensitively and returns a localized label; any other role
     * text is returned unchanged.
     */
    public static String getRoleToDisplay(String role) {
		String display;
		
		if (role.equalsIgnoreCase("TS System Administrator")) { //$NON-NLS-1$
            display = Messages.ROLE_SYSTEM_ADMINISTRATOR;
        } else if (role.equalsIgnoreCase("TS Administrator")) { //$NON-NLS-1$
        	display = Messages.ROLE_ADMINISTRATOR;
        } else if (role.equalsIgnoreCase("TS Operator")) { //$NON-NLS-1$
            display = Messages.ROLE_OPERATOR;
        } else if (role.equalsIgnoreCase("TS Monitor")) { //$NON-NLS-1$
            display = Messages.ROLE_MONITOR;
        } else {
            // display the role in non translated form
            display = role;
        }
        return display;
    }
	/**
	 * Validates a 17-digit timestamp of the form yyyyMMddHHmmssSSS.
	 */
	public static boolean isDateTimeValid(String dateTime) {
		boolean valid = true;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS"); //$NON-NLS-1$
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		formatter.setLenient(false);
		Date testDate = null;
		try {
			testDate = formatter.parse(dateTime);
		} catch (ParseException e) {
			valid = false;
			return valid;
		}
		// The round trip rejects text that parses but does not format back identically, such as a
		// value with a trailing letter after the milliseconds.
		if (!formatter.format(testDate).equals(dateTime)) {
			valid = false;
		}
		return valid;
	}

	/**
	 * Expects date digits as yyyyMMdd and time digits as HHmmss; short input or non-digits give
	 * null.
	 */
	public static Calendar getCalendarInstance(String date, String time) {
		try {
			int year = Integer.parseInt(date.substring(0,4));
			int month = Integer.parseInt(date.substring(4,6));
			int day = Integer.parseInt(date.substring(6,8));
			int hour = Integer.parseInt(time.substring(0,2));
			int min = Integer.parseInt(time.substring(2,4));
			int sec = Integer.parseInt(time.substring(4,6));
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getDefault());
			// Calendar months are zero-based, so month "03" is stored as 2; fields are not
			// range-checked and the lenient Calendar rolls overflow forward, and milliseconds keep
			// the value from getInstance.
			calendar.set(year, month -1, day, hour, min, sec);
			return calendar;
		} catch (IndexOutOfBoundsException e) {
			// Date or time value is an unexpected length
			return null;
		} catch (NumberFormatException e) {
			return null; // Date or time value contains non-numeric character
		}
	}

	/**
	 * Formats in the default locale and time zone; a null calendar gives "".
	 */
	public static String calendarToString(Calendar calendar, int dateStyle, int timeStyle) {
		String result = ""; //$NON-NLS-1$
		if (calendar != null) {
			DateFormat format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.getDefault());
			format.setTimeZone(TimeZone.getDefault()); 
			result = format.format(calendar.getTime());
		}
		return result;		
	}

	/**
	 * Uses a long date and medium time style, and returns "" when the date or time cannot be
	 * parsed.
	 */
	public static String formatDateTime(String date, String time) {
		String dateTime = ""; //$NON-NLS-1$
		Calendar calendar = getCalendarInstance(date, time);
		if (calendar !=null) {
			dateTime = calendarToString(calendar, DateFormat.LONG, DateFormat.MEDIUM);
		}
		return dateTime;
	}
	
	/**
	 * Temporal subtypes 1, 2 and 3 wrap the data type in a localized pattern; any other subtype
	 * returns the plain data type.
	 */
	public static String getDataTypeExtended(DBColumn column) {
		String dataType = column.getDataType();
		byte type = column.getTemporalType();
		switch (type) {
		case 1:
			dataType = MessageFormat.format(Messages.COLUMN_DATATYPE_TEMPORAL_SUBTYPE_BEGIN_TIME, new Object[] { dataType });
			break;
		case 2:
			dataType = MessageFormat.format(Messages.COLUMN_DATATYPE_TEMPORAL_SUBTYPE_END_TIME, new Object[] { dataType });
			break;
		case 3:
			dataType = MessageFormat.format(Messages.COLUMN_DATATYPE_TEMPORAL_SUBTYPE_TRANSACTION_START_ID, new Object[] { dataType });
			break;
		}
		return dataType;
	}
	
	/**
	 * Several codes share one label (1, 7, 8 and 9 all show as refresh); an unlisted code such as
	 * -1 gives the unlocalized text "UNHANDLED: -1".
	 */
	public static String getReplicationStatusToString(byte status) {
		String text = ""; //$NON-NLS-1$
		switch(status) {
			case 0:
				text = Messages.MAPPING_STATUS_PARKED;
				break;
			case 1:
			case 7:
			case 8:
			case 9:
				text = Messages.MAPPING_STATUS_REFRESH;
				break;
			case 2:
			case 3:
			case 4:
				text = Messages.MAPPING_STATUS_ACTIVE;
				break;
			case 5:
				text = Messages.MAPPING_STATUS_AT_MEMBER_LEVEL;
				break;
			case 10:
				text = Messages.MAPPING_STATUS_EXTERNAL_REFRESH;
				break;
			case 11:
				text = Messages.MAPPING_STATUS_SPILLING;
				break;
			case 12:
				text = Messages.MAPPING_STATUS_DRAINING;
				break;
			default:
				text = "UNHANDLED: " + Byte.toString(status); //$NON-NLS-1$
				break;
		}
		return text;
	}
	
	/**
	 * Codes 3 and 5 both map to the stored-procedure label; unlisted codes give "".
	 */
	public static String getUserExitTypeName(int type) {
		String userExitType = ""; //$NON-NLS-1$
		switch (type) {
		case 0:
			userExitType = Messages.USER_EXIT_TYPE_STANDARD_FUNCTION;
			break;
		case 1:
			userExitType = Messages.USER_EXIT_TYPE_C_DLL;
			break;
		case 2:
			userExitType = Messages.USER_EXIT_TYPE_COM_DLL;
			break;
		case 4:
			userExitType = Messages.USER_EXIT_TYPE_JAVA_CLASS;
			break;
		case 3:
		case 5:
			userExitType = Messages.USER_EXIT_TYPE_STORED_PROCEDURE;
			break;
		default:
			break;
		}
		return userExitType;
	}

	/**
	 * Case-insensitive reverse lookup for four names, returning -1 for anything else; no name here
	 * yields code 2 or 5.
	 */
	public static int getUserExitTypeId(String typeName) {
		int userExitType = -1;
		if (typeName.equalsIgnoreCase("javaclass")) { //$NON-NLS-1$
			userExitType = 4;
		} else if (typeName.equalsIgnoreCase("cdll")) { //$NON-NLS-1$
			userExitType = 1;
		} else if (typeName.equalsIgnoreCase("function")) { //$NON-NLS-1$
			userExitType = 0;
		} else if (typeName.equalsIgnoreCase("storedproc")) { //$NON-NLS-1$
			userExitType = 3;
		}
		return userExitType;
	}

	/**
	 * Each pair of entry points (1-2, 3-4, 5-6, 7-8, 9-10) maps to one operation label; other
	 * values give "".
	 */
	public static String getUserExitEntryPointName(int entryPoint) {
		String result = ""; //$NON-NLS-1$
		switch (entryPoint) {
		case 1:
		case 2:
			result = Messages.USER_EXITS_OPERATION_TRUNCATE;
			break;
		case 3:
		case 4:
			result = Messages.USER_EXITS_OPERATION_DELETE;
			break;
		case 5:
		case 6:
			result = Messages.USER_EXITS_OPERATION_INSERT;
			break;
		case 7:
		case 8:
			result = Messages.USER_EXITS_OPERATION_UPDATE;
			break;
		case 9:
		case 10:
			result = Messages.USER_EXITS_OPERATION_REFRESH;
			break;
		default:
		}
		return result;
	}
	
	/**
	 * Odd entry points are the "before" names and even ones the "after" names; values outside 1 to
	 * 10 give null, unlike the "" from getUserExitEntryPointName.
	 */
	public static String getEntryPointParameterName(int entryPoint) {
		String name = null;
		switch (entryPoint) {
		case 1:
			name = "beforeTruncate"; //$NON-NLS-1$
			break;
		case 2:
			name = "afterTruncate"; //$NON-NLS-1$
			break;
		case 3:
			name = "beforeDelete"; //$NON-NLS-1$
			break;
		case 4:
			name = "afterDelete"; //$NON-NLS-1$
			break;
		case 5:
			name = "beforeInsert"; //$NON-NLS-1$
			break;
		case 6:
			name = "afterInsert"; //$NON-NLS-1$
			break;
		case 7:
			name = "beforeUpdate"; //$NON-NLS-1$
			break;
		case 8:
			name = "afterUpdate"; //$NON-NLS-1$
			break;
		case 9:
			name = "beforeRefresh"; //$NON-NLS-1$
			break;
		case 10:
			name = "afterRefresh"; //$NON-NLS-1$
			break;
		}
		return name;
	}

	public static String getWrappedText(String description) {
		int parameterWidth = TERMINAL_CHARACTERS;
		// Null and text narrower than the width are returned as is; the test is strict, so text
		// exactly 80 columns wide goes through wrapping.
		if (description == null || stringLength(description)<parameterWidth) {
			return description;
		}
		StringBuffer sb = new StringBuffer();
		StringBuffer line = new StringBuffer();
		boolean useBreakIterator = false;
		
		Locale locale = java.util.Locale.getDefault();
		// Only the language of the locale is compared, so ja_JP, ko_KR, zh_CN and zh_TW all take
		// this path.
		if(locale.getLanguage().equals(Locale.JAPANESE.getLanguage()) || locale.getLanguage().equals(Locale.CHINESE.getLanguage())
			|| locale.getLanguage().equals(Locale.KOREAN.getLanguage()))
			{
				useBreakIterator = true;
			}
		if (useBreakIterator)
		{	
			// The ICU line iterator yields break opportunities; each segment is added to the
			// current line, and the line is flushed first when the segment would push it past the
			// width, so a single segment wider than the width stays unbroken. Newlines in the text
			// are not replaced on this path.
			BreakIterator bi = BreakIterator.getLineInstance();
			bi.setText(description);
			
			int start = bi.first();
			for (int end = bi.next(); end != BreakIterator.DONE; end = bi.next()) 
			{
				if (stringLength(line.toString()) + stringLength(description.substring(start, end))>(parameterWidth)) 
				{
					sb.append(line);
					line = new StringBuffer();
					sb.append("\n"); //$NON-NLS-1$
				}
				line.append(description.substring(start,end));
				start = end;
			}
		}
		else // Not using Japanese, Chinese or Korean
		{
			// Characters collect into wordBuffer until a space, and a newline is treated as a
			// space; a word is placed on a line only when its trailing space arrives.
			StringBuffer wordBuffer = new StringBuffer();				
			int cnt = description.length();
			for (int i=0; i<cnt; i++) {
				char ch = description.charAt(i);
				if (ch == '\n') {
					ch = ' ';
				}
				// A word is only placed at a space. When it would overflow, the current line is
				// flushed and the word starts the next line.
				if (ch == ' ') {
					// The measured word excludes its space: with 78 columns on the line and the
					// word "abc", 78 + 3 > 80 flushes the line and "abc " starts the next one; the
					// length guard stops an overlong first word from producing an empty line.
					if (line.length() > 0 && stringLength(line.toString()) + stringLength(wordBuffer.toString()) > parameterWidth) {
						sb.append(line);
						wordBuffer.append(ch);
						line = new StringBuffer();
						sb.append("\n"); //$NON-NLS-1$
						line.append(wordBuffer);
						wordBuffer = new StringBuffer();
					} else {
						wordBuffer.append(ch);
						line.append(wordBuffer);
						wordBuffer = new StringBuffer();
					}
				} else {
					wordBuffer.append(ch);
				}
				// The final word is appended without a width check, so it can overrun the last
				// line.
				if (i == cnt - 1 && wordBuffer.length() > 0) {
					line.append(wordBuffer);
				}
			}
		}
	    // Flushes the last partial line, which has no newline after it.
	    if (line.length() > 0) {
	        sb.append(line);
	    }
		return sb.toString();
	}
	
	/**
	 * Passes no prefix, so lines start with the indent only.
	 */
	public static String getWrappedText(String text, int lineWidth, int indent) {
		return getWrappedText(text, lineWidth, indent,null);
	}

	/**
	 * Counts String characters, not display width, and breaks only at a space once the count
	 * already exceeds lineWidth, so lines can run over by a word. With width 10, "aaaa bbbbbbb
	 * ccc" reaches 12 at the second space, which becomes a newline, and "ccc" starts the next
	 * line.
	 */
	public static String getWrappedText(String text, int lineWidth, int indent,String prefix) {
		StringBuffer resultBuff = new StringBuffer();
		int i = 0;
		int lineCharCount = 0;
		String textIndent;
		if(prefix!=null){
			resultBuff.append(prefix);
			lineCharCount = prefix.length();
		}
		// The value -1 means no indent; otherwise getIndentToString gives indent + 1 spaces, so
		// indent 0 still indents by one space.
		if (indent == -1) {
			textIndent = ""; //$NON-NLS-1$
		} else {
			textIndent = getIndentToString(indent);
		}
		char ch;
		boolean newLine = false;
		for (i = 0; i < text.length(); i++) {
			if (newLine) {
				if(prefix!=null){
					resultBuff.append(prefix);
					// After a break the count restarts at the prefix length; indent spaces are not
					// counted, and the first line gets the prefix but no indent.
					lineCharCount = prefix.length();
				}
				resultBuff.append(textIndent);
				newLine = false;
			}
			ch = text.charAt(i);
			if (ch == '\n') {
				ch = ' ';
			}
			if (ch == ' ') {
				if (lineCharCount > lineWidth) {
					resultBuff.append("\n"); //$NON-NLS-1$
					lineCharCount = 0;
					newLine = true;
				} else {
					resultBuff.append(ch);
					lineCharCount++;
				}
			} else {
				resultBuff.append(ch);
				lineCharCount++;
			}
		}
		return resultBuff.toString();
	}

	public static String getIndentToString(int indent) {
		StringBuffer buff = new StringBuffer();
		// Produces indent + 1 spaces, so 3 gives four spaces and any value below -1 gives "".
		for (int i = 0; i < indent + 1; i++) {
			buff.append(" "); //$NON-NLS-1$
		}
		return buff.toString();
	}
	
	/**
	 * Computes the length of the string parameter. Each Asian full-width or wide character is
	 * treated as two characters
	 * @param str the string to measure
	 * @return the length of the string parameter
	 */
	public static int stringLength(String str) {
		if (str == null) {
			return 0;
		}
		// Measures each UTF-16 unit, not each code point, so "日本a" gives 2 + 2 + 1 = 5.
		char[] c = str.toCharArray();
		int len = 0;
		for (int i = 0; i < c.length; i++) {
			len++;
			int eaWidth = UCharacter.getIntPropertyValue(c[i], UProperty.EAST_ASIAN_WIDTH);
			if (eaWidth == UCharacter.EastAsianWidth.WIDE || eaWidth == UCharacter.EastAsianWidth.FULLWIDTH)
				len++;
		}
		return len;
	}
	/**
	 * Each element of after that matches an element of before removes one occurrence from both
	 * lists; what is left in before is DELETED and what is left in after is ADDED. Order is
	 * ignored, duplicates are counted, and identical inputs give an empty map.
	 */
	public static HashMap<Integer,ArrayList<String>> getDiffStrings(String[] before, String[] after) {
		HashMap<Integer,ArrayList<String>> diffColumns = new HashMap<Integer,ArrayList<String>>();
		ArrayList<String> listBefore = new ArrayList<String> (Arrays.asList(before));
		ArrayList<String> listAfter = new ArrayList<String> (Arrays.asList(after));
		for (int i=0; i<listAfter.size(); i++) {
			String name = listAfter.get(i);
			if (listBefore.contains(name)) {
				listBefore.remove(name);
				listAfter.remove(name);
				// Removal shifts the next element into index i, so i is stepped back to examine
				// it. For before {A, B, B} and after {B, C}, the result is DELETED [A, B] and
				// ADDED [C].
				i--;
			}
		}
		if (listBefore.size()>0) {
			diffColumns.put(Utilities.DELETED, listBefore);
		}
		if (listAfter.size()>0) {
			diffColumns.put(Utilities.ADDED, listAfter);
		}
		return diffColumns;
	}
	
	/**
	 * Pairs mappings by target column name; a pair with a different type, or with the same type
	 * but a different type-specific value, goes to MODIFIED as the after mapping. Unpaired before
	 * mappings are DELETED and unpaired after mappings are ADDED.
	 */
	public static HashMap getDiffColumnMappings(ArrayList<ColumnMapping> before, ArrayList<ColumnMapping> after) {
		HashMap<Integer,ArrayList<ColumnMapping>> diffColumnMappings = new HashMap<Integer,ArrayList<ColumnMapping>>();
		ArrayList<ColumnMapping> listBefore = new ArrayList<ColumnMapping>(before);
		ArrayList<ColumnMapping> listAfter = new ArrayList<ColumnMapping>(after);
		ArrayList<ColumnMapping> modifiedList = new ArrayList<ColumnMapping>();
		// first remove columns that appear in both
		for (int i=0; i<listAfter.size(); i++) {
			ColumnMapping mapping = null;
			String targetColumnName;
			ColumnMapping beforeColumnMapping = null;
			mapping = listAfter.get(i);
			targetColumnName = mapping.getTargetColumn().getName();
			beforeColumnMapping = getColumnMapping(listBefore, targetColumnName);
			if (beforeColumnMapping != null) {
				if (mapping.getMappingType() == beforeColumnMapping.getMappingType()) {
					boolean match = false;
					// Each of types 80, 42, 69 and 79 compares one field; every other type matches
					// on type alone. A null value on the after side never matches, so two null
					// default values count as modified.
					if (mapping.getMappingType() == 80) {
						SourceColumn sourceColumn = mapping.getSourceColumn();
						SourceColumn beforeSourceColumn = beforeColumnMapping.getSourceColumn();
						if (sourceColumn != null && sourceColumn.getName().equals(beforeSourceColumn.getName())) {
							match = true;
						}
					} else if (mapping.getMappingType() == 42) {
						// check if the journal control is the same
						String journalControl = mapping.getJournalControl();
						if (journalControl != null && journalControl.equals(beforeColumnMapping.getJournalControl())) {
							match = true;
						}
					} else if (mapping.getMappingType() == 69) {
						// check if Expressions are the same
						String expression = mapping.getDerivedExpression();
						String beforeExpression = beforeColumnMapping.getDerivedExpression();
						if (expression != null && expression.equals(beforeExpression)) {
							match = true;
						}
					} else if (mapping.getMappingType() == 79) {
						// check if the default value is the same
						String value = mapping.getDefaultValue();
						if (value != null && value.equals(beforeColumnMapping.getDefaultValue())) {
							match = true;
						}
					} else {
						match = true;
					}
					if (!match) {
						modifiedList.add(mapping);
					}
					// Removing the paired before mapping stops a later after mapping with the same
					// target name from pairing with it again.
					listBefore.remove(beforeColumnMapping);
					listAfter.remove(mapping);
					i--;
				} else {
					modifiedList.add(mapping);
					listBefore.remove(beforeColumnMapping);
					listAfter.remove(mapping);
					i--;
				}
			}
		}
		if (listBefore.size() > 0) {
			diffColumnMappings.put(Utilities.DELETED, listBefore);	
		}
		if (listAfter.size() > 0) {
			diffColumnMappings.put(Utilities.ADDED, listAfter);
		}
		if (modifiedList.size() > 0) {
			diffColumnMappings.put(Utilities.MODIFIED, modifiedList);
		}
		return diffColumnMappings;
	}

	/**
	 * Linear scan that returns the first mapping whose target column name equals the given name,
	 * or null.
	 */
	private static ColumnMapping getColumnMapping(ArrayList<ColumnMapping> list, String targetColumnName) {
		ColumnMapping mapping = null;
		for (int i =0; i < list.size(); i++) {
			mapping = list.get(i);
			if (mapping.getTargetColumn().getName().equals(targetColumnName)) {
				return mapping;
			}
		}
		return null;
	}
	/**
	 * An existing file reports canWrite directly; otherwise missing parent directories are created
	 * and left in place, then a file is created and deleted as a probe, and any exception gives
	 * false.
	 */
	public static boolean canFileWrite(File file) {
		if(file.exists()){
			return file.canWrite();
		}
		File parentFile = file.getParentFile();
		if(parentFile!=null){
			if(!parentFile.exists()){
				parentFile.mkdirs();
			}
			// This is reached only when mkdirs failed, and canWrite is false for a path that does
			// not exist, so the method returns false here.
			if(!parentFile.exists()){
				if(!parentFile.canWrite()){
					return false;
				}
			}
		}
		try{
			file.createNewFile();
			file.delete();
			return true;
		}catch(Exception e){
			return false;			
		}

	}
}
