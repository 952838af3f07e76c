package com.ibm.replication.cdc.resources;

/**
 * Constants shared by the message resources.
 */
public interface MessageConstants {
    /** Empty string */
    public String EMPTY_STRING = "";
}
