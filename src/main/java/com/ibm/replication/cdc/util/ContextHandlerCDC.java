package com.ibm.replication.cdc.util;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.api.TableMapping;

import java.util.ArrayList;

/**
 * The Class ContextHandlerCDC.
 * 
 * <p>
 * This class adds CDC specific contexts to ContextHandler class.
 */
public class ContextHandlerCDC extends ContextHandler {
	
	/** The subscription. */
	private CDCSubscription subscription;
	
	/** The subscription name. */
	private String subscriptionName;
	
	/** The table mapping. */
	private TableMapping tableMapping;
	
	/** The rule set. */
	private RuleSet ruleSet;

	/**
	 * Update table mapping.
	 * 
	 * @param _refreshedSubscription the _refreshed subscription
	 */
	public void updateTableMapping(CDCSubscription _refreshedSubscription) {
		if (_refreshedSubscription == null) {
			if (subscription != null) {
				wipeSubscriptionContexts();
			}
			return;
		}
		
		if (subscriptionName != null && subscriptionName.equals(_refreshedSubscription.getName())) {
			if (tableMapping != null) {
				String sourceTablePath = tableMapping.getSourceTablePath();
				String sourceTableDatabase = Utilities.getDatabaseFromDelimited(sourceTablePath);
				String sourceTableOwner = Utilities.getUserFromDelimited(sourceTablePath);
				String sourceTableName = tableMapping.getSourceTableName();
				try {
					TableMapping tm = _refreshedSubscription.findTableMapping(sourceTableDatabase, sourceTableOwner, sourceTableName);
					
					if ( tm != null ) {
						setTableMapping(tm);
					} else {
						wipeTableMappingContexts();
					}
				} catch (ApiException e) {
					wipeTableMappingContexts();
				}
			} else if (ruleSet != null) {
				try {
					ArrayList<RuleSet> ruleSets =_refreshedSubscription.getRuleSets();
					for (RuleSet ruleSet_Elem : ruleSets) {
						if (ruleSet_Elem.getRuleSet().getRuleName().equals(ruleSet.getRuleSet().getRuleName())) {
							setRuleSet(ruleSet_Elem);
							return;
						}
					}
					wipeRuleSetContexts();
				} catch (ApiException e) {
					wipeRuleSetContexts();
				}
			}
		}
	}

	/**
	 * @param _datastore
	 *            , if null wipe out appropriate datastore (_type required) else
	 *            set _type appropriately
	 * @param _type
	 *            , if null wipe out both source and target datastores otherwise
	 *            denotes if _datastore is "source" or "target"
	 */
	public void setDatastore(String _datastore, String _type) {
		if (_type == null) {
			wipeDatastoreContexts();
		} else if (_datastore == null) {
			// target or source datastore context is being removed
			if (_type.equals("source")) {
				sourceDatastoreName = null;
			} else {
				targetDatastoreName = null;
			}
		} else {
			// setting source or target context
			if (_type.equals("source")) {
				if (_datastore.equals(sourceDatastoreName)) {
					return;
				}
			} else if (_type.equals("target")) {
				if (_datastore.equals(targetDatastoreName)) {
					return;
				}
			}
			// if datastore context is changing, lower contexts need to be
			// wiped out. This is done as part of changing datastore contexts.
			wipeSubscriptionContexts();
			if (_type.equals("source")) {
				sourceDatastoreName = _datastore;
			} else if (_type.equals("target")) {
				targetDatastoreName = _datastore;
			}
		}
	}

	/**
	 * Wipe datastore contexts.
	 */
	private void wipeDatastoreContexts() {
		sourceDatastoreName = null;
		targetDatastoreName = null;
		wipeSubscriptionContexts();
	}

	/**
	 * Wipe subscription contexts.
	 */
	private void wipeSubscriptionContexts() {
		subscription = null;
		subscriptionName = null;
		wipeTableMappingContexts();
		wipeRuleSetContexts();
	}

	/**
	 * Wipe table mapping contexts.
	 */
	private void wipeTableMappingContexts() {
		tableMapping = null;
	}

	/**
	 * Wipe rule set contexts.
	 */
	private void wipeRuleSetContexts() {
		ruleSet = null;
	}

	/**
	 * Get subscription context (name).
	 * 
	 * @return the subscription
	 */
	public String getSubscription() {
		return subscriptionName;
	}

	/**
	 * Get the subscription context object where that context has been derived
	 * from initializing a CDC subscription.
	 * 
	 * @return the cdc subscription
	 */
	public CDCSubscription getCDCSubscription() {
		return subscription;
	}

	/**
	 * Set the subscription for the context.
	 * 
	 * @param newSubscription
	 *            the new subscription
	 */
	public void setSubscription(CDCSubscription newSubscription) {
		if (subscription == null || subscription != newSubscription) {
			wipeSubscriptionContexts();
			subscription = newSubscription;
			if (subscription != null)
				subscriptionName = subscription.getName();
			else
				subscriptionName = null;
		}
	}

	/**
	 * Get tableMapping context which returns a TableMapping object.
	 * 
	 * @return the table mapping
	 */
	public TableMapping getTableMapping() {
		return tableMapping;
	}

	/**
	 * Set table mapping.
	 * 
	 * @param tableMapping
	 *            table mapping context.
	 */
	public void setTableMapping(TableMapping tableMapping) {
		wipeTableMappingContexts();
		wipeRuleSetContexts();
		if (tableMapping != null) {
			wipeSubscriptionContexts();
			subscription = tableMapping.getSubscription();
			subscriptionName = subscription.getName();
		}
		this.tableMapping = tableMapping;
	}

	/**
	 * Get ruleSet context which returns a RuleSet object.
	 * 
	 * @return the rule set
	 */
	public RuleSet getRuleSet() {
		return ruleSet;
	}

	/**
	 * Set RuleSet context.
	 * 
	 * @param ruleSet
	 *            the new rule set
	 */
	public void setRuleSet(RuleSet ruleSet) {
		wipeRuleSetContexts();
		wipeTableMappingContexts();
		if (ruleSet != null) {
			wipeSubscriptionContexts();
			subscription = ruleSet.getSubscription();
			subscriptionName = subscription.getName();
		}
		this.ruleSet = ruleSet;
	}

	/**
	 * Routine to determine if source context matches the source datastore
	 * object passed in.
	 * 
	 * @param datastore
	 *            the datastore
	 * 
	 * @return true if source context and datastore object match.
	 */
	public boolean isSourceDatastore(Datastore datastore) {
		if (datastore != null && sourceDatastoreName != null) {
			if (datastore.getName().equals(sourceDatastoreName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Routine to determine if target context matches the target datastore
	 * object passed in.
	 * 
	 * @param datastore
	 *            the datastore
	 * 
	 * @return true if target context and datastore object match.
	 */
	public boolean isTargetDatastore(Datastore datastore) {
		if (datastore != null && targetDatastoreName != null) {
			if (datastore.getName().equals(targetDatastoreName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Routine to determine if subscription context matches the subscription
	 * object passed in.
	 * 
	 * @param subscription
	 *            the subscription
	 * 
	 * @return true if subscription context and subscription object match.
	 */
	public boolean isSubscription(CDCSubscription subscription) {
		if (subscription == this.subscription) {
			return true;
		} else if (subscription != null && this.subscription != null) {
			if (subscription.getName().equals(this.subscription.getName())) {
				// subscription names match
				if ((!subscription.hasUnknownSource() && subscription.getSourceDatastoreName().equals(sourceDatastoreName)) || (!subscription.hasExternalTarget() && subscription.getTargetDatastoreName().equals(targetDatastoreName))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Routine to determine if table mapping context matches the table mapping
	 * object passed in.
	 * 
	 * @param tableMapping
	 *            the table mapping
	 * 
	 * @return true if table mapping context and table mapping object match.
	 */
	public boolean isTableMapping(TableMapping tableMapping) {
		if (tableMapping == this.tableMapping) {
			return true;
		} else if (tableMapping != null && this.tableMapping != null) {
			// check that subscriptions are the same as table mapping may not
			// been retrieved or is using unknown source.
			if (this.tableMapping.getSubscription() == tableMapping.getSubscription()) {
				// subscriptions match, now deep search
				if (this.tableMapping.getSourceTableName().equals(tableMapping.getSourceTableName()) && this.tableMapping.getSourceTablePath().equals(tableMapping.getSourceTablePath()) && this.tableMapping.getTargetTableName().equals(tableMapping.getTargetTableName()) && this.tableMapping.getTargetTablePath().equals(tableMapping.getTargetTablePath())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Routine to determine if rule set context matches the rule set object
	 * passed in.
	 * 
	 * @param ruleSet
	 *            the rule set
	 * 
	 * @return true if rule set context and rule set object match.
	 */
	public boolean isRuleSet(RuleSet ruleSet) {
		if (ruleSet == this.ruleSet) {
			return true;
		} else if (ruleSet != null && this.ruleSet != null) {
			if (this.ruleSet.getRuleSet().getRuleName().equals(ruleSet.getRuleSet().getRuleName())) {
				// rule set names match
				// check if subscriptions are same
				if (ruleSet.getSubscription() == this.subscription) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Used for debugging.
	 * 
	 * @return the string
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[Contexts ");
		if (hostname != null && port != null) {
			sb.append("HOSTNAME: " + hostname);
			sb.append(" PORT: " + port);
			if (sourceDatastoreName != null) sb.append(" SOURCE: " + sourceDatastoreName);
			if (targetDatastoreName != null) sb.append(" TARGET: " + targetDatastoreName);
			if (subscription != null) sb.append(" SUBSCRIPTION: " + subscription.getName());
			if (tableMapping != null) sb.append(" TABLE MAPPING: " + tableMapping.getFullSourceTableName());
			if (ruleSet != null) sb.append(" RULE SET: " + ruleSet.getRuleSet().getRuleName());
		}
		sb.append("]");
		return sb.toString();
	}
}
