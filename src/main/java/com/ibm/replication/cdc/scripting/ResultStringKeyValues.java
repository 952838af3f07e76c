package com.ibm.replication.cdc.scripting;

import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Utilities;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Provide key / value result set with two column that 
 * attempts to justify and align the columns for display. 
 */
public class ResultStringKeyValues extends AbstractResult {
    /** General category for storing generic data. */
    public static final String GENERAL = "GENERAL";

    /** The names of the column headers. */
    private String[] names;

    /** Values by category and key; created when the first value is set. */
    private LinkedHashMap<Path, String> map;

    /** Default width of column 1. */
    private int DEFAULT_COLUMN_ONE_WIDTH = 25;

    /** Maximum length of the key that has been detected. */
    private int maxKeyLength = DEFAULT_COLUMN_ONE_WIDTH;

    /** Maximum length of the value that has been detected. */
    private int maxValueLength = DEFAULT_COLUMN_ONE_WIDTH;

    /**  
     * Constructor. 
     */
    public ResultStringKeyValues() {
        // Both widths start at 25 and grow to the header length plus two if that is larger: a
        // 30-character header gives 32.
        this(new String[] { Messages.RESULT_STRING_KEY_VALUE_PROPERTY, Messages.RESULT_STRING_KEY_VALUE_VALUE });

        // Widen the columns to fit the default headers
        maxKeyLength = Math.max(Utilities.stringLength(Messages.RESULT_STRING_KEY_VALUE_PROPERTY) + 2, DEFAULT_COLUMN_ONE_WIDTH);
        maxValueLength = Math.max(Utilities.stringLength(Messages.RESULT_STRING_KEY_VALUE_VALUE) + 2, DEFAULT_COLUMN_ONE_WIDTH);
    }

    /**   
     * Constructor. 
     * @param names an array of Strings that defines the column names.
     */
    public ResultStringKeyValues(String[] names) {
        // With this constructor the widths stay at the default 25 whatever the header lengths are.
        this.names = names;
    }

    /**
     * Returns the code represending this ResultSet.
     * 
     * @return the ResultSet defined type.
     */
    public int getType() {
        return KEY_VALUES;
    }

    /**
     * Put the key/value pair for the formatter using the 
     * general category name.
     * 
     * @param key String name.
     * @param value String value.
     */
    public void put(String key, String value) {
        put(GENERAL, key, value);
    }

    /**
     * Put the boolean (true or false) key/value pair for the formatter using the 
     * general category name.
     * 
     * @param key String name.
     * @param value True or False.
     */
    public void put(String key, boolean value) {
        put(GENERAL, key, value);
    }

    /**
     * Put the key/value pair for the formatter.
     * 
     * @param category String category name.
     * @param key String name.
     * @param value True or False.
     */
    public void put(String category, String key, boolean value) {
        put(category, key, Utilities.booleanToString(value));
    }

    /**
     * Put the key/value pair for the formatter.
     * 
     * @param category String category name.
     * @param key String name.
     * @param value String value.
     */
    public void put(String category, String key, String value) {
        if (map == null) {
            map = new LinkedHashMap<Path, String>();
        }
        // Path does not override equals or hashCode, so every put adds a new row, even for a
        // repeated category and key. getValue then returns the first one. The LinkedHashMap keeps
        // insertion order, which is the display order.
        map.put(new Path(category, key), value);

        // overflow alignment calculation
        maxKeyLength = Math.max(Utilities.stringLength(category), maxKeyLength);
        maxKeyLength = Math.max(Utilities.stringLength(key) + 2, maxKeyLength);
        if (value != null) {
            maxValueLength = Math.max(Utilities.stringLength(value), maxValueLength);
        }
    }

    /**
     * Get the column names.
     * 
     * @return array of names.
     */
    public String[] getNames() {
        return names;
    }

    /**
     * Get the number of rows of key/value data in this result set.
     * 
     * @return the number of available rows.
     */
    public int getRowCount() {
        if (map != null) {
            return map.size();
        }
        return 0;
    }

    /**
     * Get the keys of all categories.
     * 
     * @return the array of all keys.
     */
    public String[] getKeys() {
        // With no category filter, keys from every category are returned, including repeats.
        return getKeys(null);
    }

    /**
     * Get the array of key values in the provided category.
     * 
     * @param category String to select which categories keys will be selected for.
     * @return the arrayof keys from the specified category.
     */
    public String[] getKeys(String category) {
        ArrayList<String> list = new ArrayList<String>();
        if (map == null) {
            return new String[0];
        }

        Iterator<Path> it = map.keySet().iterator();
        while (it.hasNext()) {
            Path k = (Path) it.next();
            if (category == null) {
                list.add(k.key);
            } else {
                // Rows with a null category never match a named category here.
                if (category.equals(k.category)) {
                    list.add(k.key);
                }
            }
        }
        String[] keys = new String[list.size()];
        keys = list.toArray(keys);
        return keys;
    }

    /**
     * Get the array of all category values.
     * 
     * @return String array of the category values.
     */
    public String[] getCategories() {
        ArrayList<String> list = new ArrayList<String>();
        if (map == null) {
            return new String[0];
        }
        Iterator<Path> it = map.keySet().iterator();
        while (it.hasNext()) {
            Path k = (Path) it.next();
            // Categories are returned once each, in order of first appearance.
            if (!list.contains(k.category)) {
                list.add(k.category);
            }
        }
        String[] categories = new String[list.size()];
        categories = list.toArray(categories);
        return categories;
    }

    /**
     * Get the value associated with the key.
     * 
     * @param key String.
     * @return the value associated with the key for the first occurance of the key.
     */
    public String getValue(String key) {
        if (map == null) {
            return null;
        }
        Iterator<Path> it = map.keySet().iterator();
        while (it.hasNext()) {
            Path k = (Path) it.next();
            // Searches every category; the earliest inserted row with this key wins.
            if (k.key.equals(key)) {
                return (String) map.get(k);
            }
        }
        return null; // Not Found
    }

    /**
     * Get the value associated with the specified category and key.
     * 
     * @param category String category name.
     * @param key String value to use as key.
     * @return the value associated with the key for the first occurance of the key.
     */
    public String getValue(String category, String key) {
        if (map == null) {
            return null;
        }
        Iterator<Path> it = map.keySet().iterator();
        while (it.hasNext()) {
            Path k = (Path) it.next();
            // Both category and key must match; the earliest inserted match wins.
            if (k.key.equals(key) && k.category.equals(category)) {
                return (String) map.get(k);
            }
        }
        return null; // Not Found
    }

    /**
     * Prints the ResultSet to a stream with the specified format.
     * @param out PrintStream where results will be displayed.
     * @param formatter ResultFormatter current formatter.
     */
    public void display(PrintStream out, ResultFormatter formatter) {
        out.println(toString(formatter));
    }

    /**
     * Build a String that represents the results of this command.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return toString(null);
    }

    /**
     * Build a String that represents the results of this command.
     * 
     * @param formatter ResultFormatter current formatter.
     * @return A string with formatted results.
     */
    public String toString(ResultFormatter formatter) {
        StringBuffer sb = new StringBuffer();

        boolean suppressHeader = false;
        String delimiter = null;
        boolean delimitered = false;

        if (formatter != null) {
            suppressHeader = formatter.isEnabled(ResultFormatter.TABLE_SUPPRESS_HEADER);
            // A delimiter is used only when it is non-empty; an empty value keeps the aligned
            // layout.
            if (formatter.hasKey(ResultFormatter.TABLE_COLUMN_DELIMITER)) {
                delimiter = formatter.getValue(ResultFormatter.TABLE_COLUMN_DELIMITER);
                if (delimiter.length() == 0) {
                    delimiter = null;
                } else {
                    delimitered = true;
                }
            }
        }

        // Each header name is upper-cased and padded to the key width, plus two spaces. With width
        // 25, an 8-character name takes 27 characters. The underline is key width + 1 dashes, a
        // space, then value width + 1 dashes.
        if (names != null) {
            if (!suppressHeader) {
                int columns = names.length;

                for (int c = 0; c < columns; c++) {
                    String value = names[c];
                    sb.append(value.toUpperCase());
                    sb.append(" ");

                    int length = Utilities.stringLength(value);
                    for (int i = length; i < maxKeyLength; i++) {
                        sb.append(" ");
                    }
                    sb.append(" ");
                }

                sb.append("\n");

                for (int i = 0; i < (maxKeyLength + 1); i++) {
                    sb.append("-");
                }
                sb.append(" ");
                for (int i = 0; i < (maxValueLength + 1); i++) {
                    sb.append("-");
                }
                // Columns beyond the second get key-width underlines.
                for (int c = 2; c < columns; c++) {
                    for (int i = 0; i < (maxKeyLength + 1); i++) {
                        sb.append("-");
                    }
                    sb.append(" ");
                }
                sb.append("\n");
            }
        }

        if (map != null) {
            String category = null; // running category value
            boolean needsCategory = false; // Does this row need the category written
            int row = 0;
            int rows = map.size();
            Iterator<Path> it = map.keySet().iterator();
            while (it.hasNext()) {
                Path k = (Path) it.next();
                String value = (String) map.get(k);
                // Delimited rows are category, key and value joined by the delimiter, with no
                // padding or category headings: "cat,key,value" for ",".
                if (delimitered) {
                    sb.append(k.category);
                    sb.append(delimiter);
                    sb.append(k.key);
                    sb.append(delimiter);
                    sb.append(value);
                } else {
                    // A heading line, preceded by a blank line, is written when the category
                    // differs from the previous row's and is not the GENERAL constant.
                    needsCategory = false;
                    // Compute category and if we need to write it out.
                    if (category == null) {
                        category = k.category;
                        // To limit the category output, we are suppressing when GENERAL is
                        // provided.
                        if (!GENERAL.equals(category)) {
                            needsCategory = true;
                        }
                    } else if (category.equals(k.category) == false) {
                        category = k.category;
                        // To limit the category output, we are suppressing when GENERAL is
                        // provided.
                        if (!GENERAL.equals(category)) {
                            needsCategory = true;
                        }
                    }

                    if (needsCategory) {
                        sb.append("\n");
                        sb.append(category);
                        sb.append("\n");
                    }

                    // The indent counts toward the padding, so values line up. With width 25,
                    // GENERAL key "abc" and indented key "abc" both put the value at column 27,
                    // since the colon and one space are added after the padding.
                    int indent = 0;
                    if (k.category != null && k.category.equals(GENERAL) == false) {
                        sb.append("  ");
                        indent = 2;
                    }
                    sb.append(k.key);
                    sb.append(":");

                    int length = Utilities.stringLength(k.key) + indent;
                    for (int i = length; i < maxKeyLength; i++) {
                        sb.append(" ");
                    }
                    sb.append(" ");
                    sb.append(value);
                }

                // No line break follows the last row; display's println supplies it.
                if (row < (rows - 1)) {
                    sb.append("\n");
                }
                row++;
            }
        }
        return sb.toString();
    }

    /**
     * Internal category and key path relationship.
     */
    class Path {

        /** Category name. */
        public String category;

        /** Key name. */
        public String key;

        /** 
         * Constructor.
         * @param category String category name.
         * @param key String key name.
         */
        public Path(String category, String key) {
            // Fields are public and are read directly by the enclosing class.
            this.category = category;
            this.key = key;
        }
    }
}
