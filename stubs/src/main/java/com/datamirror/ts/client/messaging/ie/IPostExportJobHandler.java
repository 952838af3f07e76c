// Stand-in: replaces the management client's callback interface for the end of an export job.
package com.datamirror.ts.client.messaging.ie;

import com.datamirror.ts.client.model.RuleSet;
import com.datamirror.ts.client.model.Subscription;
import com.datamirror.ts.client.model.TableMapping;

/** The int is the job's promotion flag: 1 for a promotion, 0 for an export to a file. */
public interface IPostExportJobHandler {

	void exportSubscriptionFinished(Subscription subscription, int promotionMode);

	void exportTableMappingsFinished(Subscription subscription, int promotionMode, TableMapping[] tableMappings);

	void exportRuleSetsFinished(Subscription subscription, int promotionMode, RuleSet[] ruleSets);
}
