package com.ibm.replication.cdc.scripting;

import java.util.HashMap;

/**
 * Holds the formatting options used when displaying results.
 */
public class ResultFormatter {
    /** Options for this formatter. */
    private HashMap<String, String> options = new HashMap<String, String>();

    /** Suppress blank lines. */
    public final static String SUPPRESS_BLANK_LINES = "suppress_blank_lines";

    /** Suppress header fields for table results. */
    public final static String TABLE_SUPPRESS_HEADER = "table_suppress_header";

    /** Supply a column delimiter value for table results. */
    public final static String TABLE_COLUMN_DELIMITER = "table_column_delimiter";

    /**
     * Put the key/value pair for the formatter.
     * 
     * @param key String option.
     * @param value String.
     */
    public void put(String key, String value) {
        // A later put on the same key replaces the earlier value. A null value still makes hasKey
        // true while getValue returns null.
        options.put(key, value);
    }

    /**
     * A key is considered enabled if the value true or yes. 
     * Case is ignored.
     * 
     * @param key String option.
     * @return true if the key is yes or true.
     */
    public boolean isEnabled(String key) {
        boolean result = false;
        String value = options.get(key);
        if (value != null) {
            // Only "true" or "yes" in any letter case enable an option. "1", "on" and an absent
            // key all give false.
            if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Check to see of the key already exists before looking up the value.
     * 
     * @param key String option.
     * @return true if the key exists.
     */
    public boolean hasKey(String key) {
        // This separates an option that is set, even to an empty string, from one that is absent.
        return options.containsKey(key);
    }

    /**
     * Return the value for the specified option.
     * 
     * @param key String option.
     * @return the option value.
     */
    public String getValue(String key) {
        return options.get(key);
    }
}
