package com.ibm.replication.cdc.scripting;

import java.io.PrintStream;

/**
 * Result templates implement this interface to have a consistent look.
 */
public interface Result {
    /** No response. */
    public final static int NULL = 0;

    /** Key / value pair result responses. */
    public final static int KEY_VALUES = 1;

    /** Simple list result response. */
    public final static int LIST = 2;

    /** Table result response. */
    public final static int TABLE = 3;

    /** Single value response. */
    public final static int VALUE = 4;
    
    /** List of result objects. */
    public final static int RESULT_LIST = 5;

    /**
     * Get the executeStart value.
     * @return the starting executeTime.
     */
    public long getExecuteStart();

    /**
     * Set the executeStart. 
     * @param time the starting executeTime.
     */
    public void setExecuteStart(long time);

    /**
     * Get the executeEnd value.
     * 
     * @return the ending executeTime.
     */
    public long getExecuteEnd();

    /**
     * Set the executeEnd. 
     * @param time the ending executeTime.
     */
    public void setExecuteEnd(long time);

    /**
     * The ResultSet type correlates to the ResultSet code constants.
     * 
     * @return the result set type according to the code constants.
     */
    public int getType();

    /**
     * Prints the ResultSet to a stream with the specified format.
     * @param out PrintStream where results will be displayed.
     * @param formatter ResultFormatter current formatter.
     */
    public void display(PrintStream out, ResultFormatter formatter);
}
