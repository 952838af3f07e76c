package com.ibm.replication.cdc.util;

import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.scripting.Result;
import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ReplicationMapping;

/**
 * ContextHandler stores information about the hostname and port, selected Source and Target
 * datastore etc.
 *
 */
public class ContextHandler
{
    /** The hostname of the current access server connection. */
    protected String hostname;

    /** The port of the current access server connection. */
    protected String port;

    /** The name of the current access server source datastore. */
    protected String sourceDatastoreName;

    /** The name of the current access server target datastore. */
    protected String targetDatastoreName;

    /**
     * Holds a single entry; storing another result replaces it whatever its id.
     */
    private String lastResultId;

    private Result lastResult;

    /**
     * Gets the hostname of the current access server connection.
     *
     * @return the hostname
     */
    public String getHostname()
    {
        return hostname;
    }

    /**
     * Gets the port of the current access server connection.
     *
     * @return the port
     */
    public String getPort()
    {
        return port;
    }

    /**
     * Gets the name of the currently active source datastore.
     *
     * @return the Source datastoreName
     */
    public String getSourceDatastoreName()
    {
        return sourceDatastoreName;
    }

    /**
     * Gets the name of the currently active target datastore.
     *
     * @return the target datastore name
     */
    public String getTargetDatastoreName()
    {
        return targetDatastoreName;
    }

    /**
     * Set and store hostname and port of the server.
     *
     * This will clear any active datastores.
     *
     * @param hostname the hostname
     * @param port the port
     */
    public void setServer(String hostname, String port)
    {
        // If server is wiped, wipe all contexts. They are active only
        // during the server session.
        wipeAllContexts();

        // When hostname or port is null, the server fields stay null after the wipe. That is why
        // setServer(null, null) clears all context.
        if (hostname != null && port != null)
        {
            // Save the server connection.
            this.hostname = hostname;
            this.port = port;
        }
    }

    /**
     * Set and store datastore used for both source and target.
     *
     * @param datastoreName the name of the datastore to set to both source and target
     */
    public void setDatastore(String datastoreName)
    {
        if (datastoreName == null)
        {
            wipeDatastoreContexts();
        }
        else
        {
            // Check that we haven't already stored this datastore for source and target.
            if (!datastoreName.equals(sourceDatastoreName) ||
                !datastoreName.equals(targetDatastoreName))
            {
                // Skipped only when both sides already hold this name. Otherwise both are reset,
                // which also clears the classic subscription.
                wipeDatastoreContexts();

                // Save the datastores.
                sourceDatastoreName = datastoreName;
                targetDatastoreName = datastoreName;
            }
        }
    }

    /**
     * Clears out currently active datastore context objects.
     */
    public void clearDatastoreContexts()
    {
        wipeDatastoreContexts();
    }

    /**
     * Clears out currently active datastore context objects only if the name
     * matches the active datastore.
     *
     * @param datastoreName the name of the datastore to clear
     */
    public void clearDatastoreIfActive(String datastoreName)
    {
        // Names match exactly and case-sensitively. A datastore used as both source and target is
        // cleared from both.
        boolean cleared = false;

        if (datastoreName != null)
        {
            if (datastoreName.equals(sourceDatastoreName))
            {
                sourceDatastoreName = null;
                cleared = true;
            }

            if (datastoreName.equals(targetDatastoreName))
            {
                targetDatastoreName = null;
                cleared = true;
            }
        }

        // The classic subscription is cleared only when a name actually matched.
        if (cleared)
        {
            // For classic, clear the subscription as well.
            setClassicSubscription(null);
        }
    }

    /**
     * Set and store datastore for a specific source or target usage.
     *
     * @param datastoreName the name of the datastore to set
     * @param type the type (source or target)
     */
    public void setDatastore(String datastoreName, String type)
    {
        // A null type clears both sides. A null name with a type clears only that side and keeps
        // the classic subscription.
        if (type == null)
        {
            wipeDatastoreContexts();
        }
        else if (datastoreName == null)
        {
            // Any type other than source clears the target here. In the branch below, a type that
            // is neither source nor target stores nothing but still clears the classic
            // subscription.
            if (type.equals("source"))
            {
                // Wipe the source datastore.
                sourceDatastoreName = null;
            }
            else
            {
                // Wipe the target datastore.
                targetDatastoreName = null;
            }
        }
        else
        {
            // Check that we haven't already stored this source datastore.
            if (type.equals("source") && datastoreName.equals(sourceDatastoreName))
            {
                // Setting the same name again returns early, so the classic subscription is kept.
                return;
            }

            // Check that we haven't already stored this target datastore.
            if (type.equals("target") && datastoreName.equals(targetDatastoreName))
            {
                return;
            }

            // Classic subscriptions are dependent on source and target datastores.
            setClassicSubscription(null);

            // Save the datastore based on the source or target usage.
            if (type.equals("source"))
            {
                sourceDatastoreName = datastoreName;
            }
            else if (type.equals("target"))
            {
                targetDatastoreName = datastoreName;
            }
        }
    }

    /**
    * Wipes all active contexts.
    * This should be done when changing the server connection.
    */
    private void wipeAllContexts()
    {
        // Reset server context.
        hostname = null;
        port = null;

        // Reset datastore contexts.
        wipeDatastoreContexts();
    }

    /**
     * Both names always go together with the classic subscription; the setters above rely on this
     * pairing.
     */
    private void wipeDatastoreContexts()
    {
        this.sourceDatastoreName = null;
        this.targetDatastoreName = null;

        setClassicSubscription(null);
    }

    /**
     * Whether or not the passed datastore is used as source in the current context.
     *
     * @param datastore the datastore
     *
     * @return true if the passed datastore is currently active as source in context, false otherwise
     */
    public boolean isSourceDatastore(Datastore datastore)
    {
        // Compares names exactly. A null datastore or an unset side never matches.
        if (datastore != null &&
            sourceDatastoreName != null &&
            datastore.getName().equals(sourceDatastoreName))
        {
            return true;
        }

        return false;
    }

    /**
     * Whether or not the passed datastore is used as target in the current context.
     *
     * @param datastore the datastore
     *
     * @return true if the passed datastore is currently active as target in context, false otherwise
     */
    public boolean isTargetDatastore(Datastore datastore)
    {
        if (datastore != null &&
            targetDatastoreName != null &&
            datastore.getName().equals(targetDatastoreName))
        {
            return true;
        }

        return false;
    }


    ////////////////////////////////
    // last result
    ////////////////////////////////

    /**
     * Stores the last used result for retrieval.
     */
    public void storeLastResult(String id, Result result)
    {
        lastResultId = id;
        lastResult = result;
    }

    /**
     * Gets the last used result for an action.
     */
    public Result getLastResult(String id)
    {
        // The id matches case-insensitively, and a null stored id never matches.
        if (lastResultId != null && lastResultId.equalsIgnoreCase(id))
        {
            return lastResult;
        }

        return null;
    }

    ////////////////////////////////
    // CDC subscription grid
    ////////////////////////////////

    /**
     * Get the current subscription name.
     *
     * @return subscription name string
     */
    public String getSubscription()
    {
        // This class keeps no subscription state: the getters below return empty or null values,
        // and the setters ignore their argument.
        return "";
    }

    /**
     * Get the current subscription.
     *
     * @return the current subscription
     */
    public CDCSubscription getCDCSubscription()
    {
        return null;
    }

    /**
     * Get the current rule set.
     *
     * @return the current rule set
     */
    public RuleSet getRuleSet()
    {
        return null;
    }

    /**
     * Get the current table mapping.
     *
     * @return the current table mapping
     */
    public TableMapping getTableMapping()
    {
        return null;
    }

    /**
     * Check if the current rule set equals the rule set passed in.
     *
     * @param ruleSet the rule set to check
     *
     * @return true if they are the same, false otherwise
     */
    public boolean isRuleSet(RuleSet ruleSet)
    {
        return false;
    }

    /**
     * Check if the current subscription equals the subscription passed in.
     *
     * @param subscription the subscription to check
     *
     * @return true if they are the same, false otherwise
     */
    public boolean isSubscription(CDCSubscription subscription)
    {
        return false;
    }

    /**
     * Check if the current table mapping equals the table mapping passed in.
     *
     * @param tableMapping the table mapping to check
     *
     * @return true if they are the same, false otherwise
     */
    public boolean isTableMapping(TableMapping tableMapping)
    {
        return false;
    }

    /**
     * Set the current rule set.
     *
     * @param ruleSet the rule set
     */
    public void setRuleSet(RuleSet ruleSet)
    {
        // Do nothing
    }

    /**
     * Set the current subscription.
     *
     * @param subscription the subscription
     */
    public void setSubscription(CDCSubscription subscription)
    {
        // Do nothing
    }

    /**
     * Set the current table mapping.
     *
     * @param tableMapping the table mapping
     */
    public void setTableMapping(TableMapping tableMapping)
    {
        // Do nothing
    }

    /**
     * refresh table mapping for the subscription
     *
     * @param subscription
     */
    public void updateTableMapping(CDCSubscription subscription)
    {
        // Do nothing
    }

    ////////////////////////////////
    // CLASSIC replication mapping grid
    ////////////////////////////////

    /**
     * Get the current classic subscription name
     *
     * @return subscription name string
     */
    public String getClassicSubscriptionName()
    {
        return "";
    }

    /**
     * Set the current classic subscription.
     *
     * @param subscription the subscription
     */
    public void setClassicSubscription(ClassicSubscription subscription)
    {
        // do nothing
    }


    /**
     * Get the current subscription.
     *
     * @return the current subscription
     */
    public ClassicSubscription getClassicSubscription()
    {
        return null;
    }

    /**
     * Set the current replication mapping.
     *
     * @param replicationMapping the replication mapping
     */
    public void setReplicationMapping(ReplicationMapping replicationMapping)
    {
        // do nothing
    }

    /**
     * Get the current replication mapping name
     *
     * @return replication mapping name string
     */
    public String getReplicationMappingName()
    {
        return "";
    }

    /**
     * Get the current replication mapping.
     *
     * @return the current replication mapping
     */
    public ReplicationMapping getReplicationMapping()
    {
        return null;
    }


    /**
     * Check if the current subscription equals the subscription passed in.
     *
     * @param subscription the subscription to check
     *
     * @return true if they are the same, false otherwise
     */
    public boolean isSubscription(ClassicSubscription subscription)
    {
        return false;
    }

    public void unsetReplicationMapping()
    {
        // do nothing
    }
}
