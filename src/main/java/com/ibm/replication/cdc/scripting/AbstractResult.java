package com.ibm.replication.cdc.scripting;

import java.util.HashMap;

/**
 * Abstract result set object, which includes the start and end ExecuteTimes.
 */
public abstract class AbstractResult implements Result {
    /**
     * The map is created on the first setActionData call, so results that never store state never
     * allocate one.
     */
    private HashMap<String, Object> data;

    /** The beginning executeTime. */
    private long executeStart;

    /** The ending executeTime. */
    private long executeEnd;

    /**
     * Get the executeStart value.
     * 
     * @return the first executeTime.
     */
    public long getExecuteStart() {
        return executeStart;
    }

    /**
     * Set the executeStart. 
     * @param time the starting executeTime.
     */
    public void setExecuteStart(long time) {
        executeStart = time;
    }

    /**
     * Get the executeEnd value.
     * 
     * @return the second executeTime.
     */
    public long getExecuteEnd() {
        return executeEnd;
    }

    /**
     * Set the executeEnd. 
     * @param time the ending executeTime.
     */
    public void setExecuteEnd(long time) {
        executeEnd = time;
    }

    /**
     * Gets the action data object, which allows for user state storage. IE: during Iteration
     * 
     * @param key the string reference to the action data.
     * @return the Object action data.
     */
    public Object getActionData(String key) {
        // With no map yet, every key reads as null, the same as a key that was never stored.
        if (data != null) {
            return data.get(key);
        }
        return null;
    }

    /**
     * Sets the action data object, which allows for user state storage. IE: during Iteration
     * 
     * @param key the string reference to the action data.
     * @param value the Object to be stored in the action data.
     */
    public void setActionData(String key, Object value) {
        // A stored null value reads back the same as an absent key; a second put on the same key
        // replaces the first value.
        if (data == null) {
            data = new HashMap<String, Object>();
        }
        data.put(key, value);
    }
}
