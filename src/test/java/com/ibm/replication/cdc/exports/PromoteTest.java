/*
 * Copies definitions from S1 to other subscriptions and datastores, then checks the result by
 * selecting where the copy landed. Before each test, four datastores are connected, SRC and TGT
 * are selected, and S1 gets two SALES mappings and rule set R1. Each promote command works on the
 * subscription, table mapping or rule set that is currently selected.
 */
package com.ibm.replication.cdc.exports;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Promotion of subscriptions, table mappings and rule sets to other subscriptions and datastores. */
class PromoteTest extends ScriptTestSupport {

	@BeforeEach
	void subscription() {
		connect("SRC", "TGT", "MSRC", "MTGT");
		ok("select datastore name SRC context source");
		ok("select datastore name TGT context target");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
		ok("add rule set ruleName R1 schema HR includeAll yes");
	}

	@Test
	void promotesASubscriptionToOtherDatastores() {
		// With no promotionName, the copy keeps the name S1. Seeing it means selecting MSRC and
		// MTGT as the context.
		ok("promote subscription type new sourceDatastore MSRC targetDatastore MTGT");
		ok("select datastore name MSRC context source");
		ok("select datastore name MTGT context target");
		ok("select subscription name S1");
		String mappings = ok("list table mappings");
		assertTrue(mappings.contains("SALES.CUSTOMER") && mappings.contains("SALES.ORDERS"), mappings);
		assertTrue(ok("list rule sets").contains("R1"));
	}

	@Test
	void promotesATableMappingAndARuleSetIntoAnExistingSubscription() {
		ok("add subscription name P1");
		ok("add table mapping sourceSchema HR sourceTable EMPLOYEE targetSchema HR targetTable EMPLOYEE");
		ok("select subscription name S1");
		ok("select table mapping sourceSchema SALES sourceTable ORDERS");
		// Only the selected ORDERS mapping reaches P1, which keeps its own EMPLOYEE mapping.
		ok("promote table mapping type existingKeepExtra promotionName P1");
		ok("select rule set ruleName R1");
		ok("promote rule set type existingKeepExtra promotionName P1");
		ok("select subscription name P1");
		String mappings = ok("list table mappings");
		assertTrue(mappings.contains("HR.EMPLOYEE") && mappings.contains("SALES.ORDERS") && !mappings.contains("SALES.CUSTOMER"), mappings);
		assertTrue(ok("list rule sets").contains("R1"));
	}

	@Test
	void promotesEventPublisherSubscriptionsAndTableMappingsWithATargetQueue() {
		ok("connect datastore name CLPUB");
		ok("add subscription name PUB2");
		ok("add subscription name PUB1");
		ok("add table mapping sourceDatabase VSAM sourceSchema CAT sourceTable ACCOUNTS");
		// The queue given to promote is shown in the publishing properties of the new
		// subscription, and for a table mapping it is shown in the mapping list.
		ok("promote subscription type new promotionName PUBPRO targetQueue QUEUE.PRO");
		assertTrue(ok("show subscription publishing properties name PUBPRO").contains("Target Queue:              QUEUE.PRO"));
		ok("select subscription name PUB1");
		ok("select table mapping sourceSchema CAT sourceTable ACCOUNTS");
		ok("promote table mapping type existingKeepExtra promotionName PUB2 targetQueue QUEUE.TM");
		ok("select subscription name PUB2");
		assertTrue(ok("list table mappings").contains("Queue QUEUE.TM"));
	}

	@Test
	void promotionErrors() {
		// With no new name and no other datastores, the copy would land on S1 itself, so it is
		// refused.
		assertTrue(fails("promote subscription type new").contains("cannot be promoted into itself"));
		// TGT cannot serve as source, and a missing target table stops the promotion without
		// leaving P2 behind.
		assertTrue(fails("promote subscription type new promotionName P2 sourceDatastore TGT").contains("TGT can only be a target"));
		assertTrue(fails("promote subscription type new promotionName P2 oldTargetSchema SALES newTargetSchema NOPE")
				.contains("Target table NOPE.CUSTOMER was not found"));
		assertFalse(ok("list subscriptions").contains("P2"));
		ok("select table mapping sourceSchema SALES sourceTable ORDERS");
		// existingKeepExtra needs the named subscription to exist already.
		assertTrue(fails("promote table mapping type existingKeepExtra promotionName NOSUCH").contains("NOSUCH does not exist"));
	}
}
