package com.ibm.replication.cdc.scripting;

import java.io.PrintStream;

/**
 * Provides a NULL or empty result set which can be used for cases when there is no 
 * valid result available.
 */
public class ResultNull extends AbstractResult {
    /**
     * Constructor
     */
    public ResultNull() {
    }

    /**
     * Returns the code represending this ResultSet.
     * 
     * @return the ResultSet defined type.
     */
    public int getType() {
        // Type 0, the value of Result.NULL.
        return NULL;
    }
    
    /**
     * Print an empty line.
     * @param out PrintStream where results will be displayed.
     * @param formatter ResultFormatter current formatter.
     */
    public void display(PrintStream out, ResultFormatter formatter) {
        // toString is empty, but display still prints one line break.
        out.println();
    }

    /**
     * Returns an empty string.
     * 
     * @return empty string.
     */
    public String toString() {
        return com.ibm.replication.cdc.resources.MessageConstants.EMPTY_STRING;
    }
}
