/*
 * Serves client preferences to the model, with fixed defaults for everything except the connection
 * details and preference folder. The user name, host name and port stay null until their setters
 * are called, and the getters then return the last value set. The folder is the current working
 * directory. Auto-connect, auto-reconnect, reconnect counts, event fetching and archiving are off
 * or zero, and both statistics settings are -1.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.common.IPreferencesProvider;

public class PreferenceProvider implements IPreferencesProvider
{
    private String preferenceFolder = null;
    private String username = null;
    private String hostname = null;
    /**
     * Kept as a string because getPort returns it that way; no numeric check is made on it.
     */
    private String portNumber = null;

    public PreferenceProvider(){
        // The relative path "." resolves against the process's working directory.
        preferenceFolder = ".";
    }

    @Override
    public int getDescribeDelay(){
        return 0;
    }
    @Override
    public int getLocalPortCountPreference(){
        return 0;
    }
    @Override
    public int getLocalPortPreference(){
        return 0;
    }
    @Override
    public String getLocalAddressPreference(){
        return null;
    }
    /**
     * Null until setPortNumber is called.
     */
    @Override
    public String getPort(){
        return portNumber;
    }
    @Override
    public String getPreferenceFolder(){
        return preferenceFolder;
    }
    @Override
    public String getServerName(){
        return hostname;
    }
    @Override
    public String getUserName(){
        return username;
    }
    @Override
    public boolean isAutoConnect(){
        return false;
    }
    @Override
    public boolean isFailedDescribeTimeout(){
        return false;
    }
    /**
     * The user name, host name and port must be set before they are read, or getUserName,
     * getServerName and getPort return null.
     */
    public void setUsername(String username) {
        this.username = username;
    }
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }
    @Override
    public boolean getMultiuserAddEditingComments(){
        return false;
    }
    @Override
    public int getEventsNumberToFetch(){
        return 0;
    }
    @Override
    public int getTotalEventsNumberToFetch(){
        return 0;
    }
    @Override
    public boolean getEventDatastoreTwoSets(){
        return false;
    }
    @Override
    public int getReconnectCountPreference(){
        return 0;
    }
    @Override
    public int getReconnectIntervalPreference() {
        return 0;
    }
    @Override
    public boolean isAutoReconnect() {
        return false;
    }
    @Override
    public int getStatisticsRetainDuration() {
        // This and the statistics sample rate return -1, unlike the other numeric settings, which
        // return 0.
        return -1;
    }
    @Override
    public int getStatisticsSampleRate(){
        return -1;
    }
    @Override
    public boolean isStatisticsAutoArchiving()
    {
        return false;
    }
    @Override
    public int getArchiveFileMaxSizeKB()
    {
        return 0;
    }
    @Override
    public int getArchiveFilesMaxCount()
    {
        return 0;
    }
}
