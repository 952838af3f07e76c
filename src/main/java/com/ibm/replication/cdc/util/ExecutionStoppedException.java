package com.ibm.replication.cdc.util;

/**
 * Gets thrown when execution has stopped.
 */
public class ExecutionStoppedException extends Exception {

}
