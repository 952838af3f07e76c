package com.ibm.replication.cdc.scripting;

import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Provides a list of strings result set.
 */
public class ResultStringList extends AbstractResult {
    /** Current list of values; created when the first value is added. */
    private ArrayList<String> list;

    /**
     * Returns the code represending this ResultSet.
     * 
     * @return the ResultSet defined type.
     */
    public int getType() {
        return LIST;
    }

    /**
     * Append a the provided vaule to the list.
     * 
     * @param value String to be appended.
     */
    public void addString(String value) {
        // The list is created on the first add, so an unused result holds no list.
        if (list == null) {
            list = new ArrayList<String>();
       }
       list.add(value);
    }

    /**
     * Get the number of values in this result set.
     * @return the number of available rows.
     */
    public int getRowCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns the string value at the specified row. 
     * 
     * @param row int.
     * @return the value at the specified row, or null if the list is empty.
     * @throws IndexOutOfBoundsException a bad row was provided.
     */
    public String getValueAt(int row) throws IndexOutOfBoundsException {
        // Before the first add, every row returns null. After that, an out-of-range row throws
        // IndexOutOfBoundsException from the ArrayList.
        if (list != null) {
            return (String) list.get(row);
        }
        return null;
    }

    /**
     * Prints the ResultSet to a stream with the specified format.
     * @param out PrintStream where results will be displayed.
     * @param formatter ResultFormatter current formatter.
     */
    public void display(PrintStream out, ResultFormatter formatter) {
        out.println(toString());
    }

    /**
     * Returns the values, one per line.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (list != null) {
            // Each value is followed by a line break, and null values print as "null". display's
            // println adds one more, so an empty list prints a single blank line.
            for (String value : list) {
                sb.append(value);
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
