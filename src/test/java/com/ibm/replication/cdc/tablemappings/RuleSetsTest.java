/*
 * Checks rule sets on subscription S1. Each rule set names a schema and picks its tables either
 * all at once or through include patterns, and exclude patterns take tables back out. Each pattern
 * carries a match kind of startsWith, contains or exact. The list shows startsWith as a trailing
 * asterisk and joins several patterns with semicolons. Tables that a rule set picks can then be
 * marked, flagged and ordered for refresh in the same way as mapped tables.
 */
package com.ibm.replication.cdc.tablemappings;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Rule sets of a subscription and the tables their patterns select. */
class RuleSetsTest extends ScriptTestSupport {

	/**
	 * Runs before each test, giving every test a fresh connection and subscription.
	 */
	@BeforeEach
	void subscription() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
	}

	/**
	 * After select R1, commands without ruleName act on R1. The modify renames it to R3, moves it
	 * to SALES and gives it a contains pattern, so the final list holds R3 alone once R2 is
	 * deleted.
	 */
	@Test
	void addsListsShowsSelectsModifiesAndDeletesRuleSets() {
		ok("add rule set ruleName R1 schema HR includeAll yes excludePattern DEPT excludeMatch startsWith");
		ok("add rule set ruleName R2 schema SALES includePattern CUST includeMatch startsWith includePattern ORD includeMatch startsWith");
		String list = ok("list rule sets");
		assertTrue(list.contains("R1               HR               All tables        DEPT*") && list.contains("CUST*;ORD*"), list);
		ok("select rule set ruleName R1");
		String shown = ok("show rule set");
		assertTrue(shown.contains("R1") && shown.contains("Starts with") && !shown.contains("CUST"), shown);
		ok("modify rule set newName R3 schema SALES includeAll no includePattern PROD includeMatch contains");
		shown = ok("show rule set ruleName R3");
		assertTrue(shown.contains("SALES") && shown.contains("PROD") && shown.contains("Contains"), shown);
		ok("delete rule set ruleName R2");
		list = ok("list rule sets");
		assertTrue(list.contains("R3") && !list.contains("R2") && !list.contains("R1 "), list);
	}

	/**
	 * R1 takes every HR table except the exact name DEPARTMENT, so EMPLOYEE is included. R2 takes
	 * SALES tables whose name contains ER, which keeps CUSTOMER and ORDERS and leaves out PRODUCT.
	 */
	@Test
	void listsTheTablesThePatternsSelect() {
		ok("add rule set ruleName R1 schema HR includeAll yes excludePattern DEPARTMENT excludeMatch exact");
		ok("add rule set ruleName R2 schema SALES includePattern ER includeMatch contains");
		String tables = ok("list rule set tables");
		assertTrue(tables.contains("EMPLOYEE") && tables.contains("CUSTOMER") && tables.contains("ORDERS"), tables);
		assertFalse(tables.contains("DEPARTMENT") || tables.contains("PRODUCT"), tables);
	}

	/**
	 * A table that a rule set picks can be marked Active and then flagged for refresh.
	 * HR.EMPLOYEE, which no rule set matches here, is refused with its name, and SALES.PRODUCT
	 * joins the refresh order through the rule set alone.
	 */
	@Test
	void ruleSetTablesAreFlaggedAndMarked() {
		ok("add rule set ruleName R1 schema SALES includeAll yes");
		ok("mark capture point schema SALES table CUSTOMER");
		assertTrue(ok("list rule set tables").contains("CUSTOMER         Active"));
		ok("flag refresh schema SALES table CUSTOMER");
		assertTrue(ok("list rule set tables").contains("CUSTOMER         Refresh"));
		assertTrue(fails("flag refresh schema HR table EMPLOYEE").contains("HR.EMPLOYEE"));
		assertTrue(ok("list refresh order").contains("SALES.PRODUCT"));
	}

	/**
	 * A repeated rule set name fails. Include patterns are refused with includeAll yes and are
	 * required without it. An unknown schema fails, and so does an unknown rule set name in select
	 * or delete.
	 */
	@Test
	void ruleSetErrors() {
		ok("add rule set ruleName R1 schema HR includeAll yes");
		assertTrue(fails("add rule set ruleName R1 schema HR includeAll yes").contains("R1 already exists"));
		assertTrue(fails("add rule set ruleName R2 schema HR includeAll yes includePattern E includeMatch exact").contains("all tables are included"));
		assertTrue(fails("add rule set ruleName R2 schema HR").contains("include pattern"));
		assertTrue(fails("add rule set ruleName R2 schema NOPE includeAll yes").contains("schema NOPE is not valid"));
		assertTrue(fails("select rule set ruleName NOPE").contains("rule set NOPE was not found"));
		assertTrue(fails("delete rule set ruleName NOPE").contains("rule set NOPE was not found"));
	}
}
