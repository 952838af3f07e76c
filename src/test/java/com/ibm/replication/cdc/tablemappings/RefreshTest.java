/*
 * Checks refresh commands on subscription S1, which holds two mappings, SALES.CUSTOMER and then
 * SALES.ORDERS. Commands without a table name act on the current table mapping, and the ORDERS
 * rows checked in these tests show that it is the last one added. Status columns in list output
 * are matched as fixed-width text, so a change in column padding breaks these checks.
 */
package com.ibm.replication.cdc.tablemappings;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Flagging table mappings for refresh, marking capture points and the refresh order. */
class RefreshTest extends ScriptTestSupport {

	/**
	 * Runs before each test, so each test starts with a fresh subscription and both mappings.
	 */
	@BeforeEach
	void mappings() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
	}

	/**
	 * Marking a capture point sets the mapping to Active. Flagging a differential refresh shows in
	 * the details, and a plain flag then lists the mapping as Refresh.
	 */
	@Test
	void marksCapturePointsAndFlagsForRefresh() {
		ok("mark capture point");
		assertTrue(ok("list table mappings").contains("SALES.ORDERS     SALES.ORDERS     Standard         Mirror           Active"));
		ok("flag refresh type differential");
		assertTrue(ok("show table mapping").contains("Differential refresh"));
		ok("flag refresh");
		assertTrue(ok("list table mappings").contains("SALES.ORDERS     SALES.ORDERS     Standard         Mirror           Refresh"));
	}

	/**
	 * Development debug mode is switched on first. An external refresh needs both a start and an
	 * end position.
	 */
	@Test
	void recordsAnExternalRefresh() {
		ok("set debug development yes");
		assertTrue(fails("flag external refresh startPosition 00CB0001").contains("endPosition is required"));
		ok("flag external refresh startPosition 00CB0001 endPosition 00CB0009");
		assertTrue(ok("list table mappings").contains("SALES.ORDERS     SALES.ORDERS     Standard         Mirror           External refresh"));
	}

	/**
	 * Source SQL alone asks for target SQL, and enableSubset alone asks for source SQL. Both
	 * clauses together are still refused until a capture point is marked.
	 */
	@Test
	void subsetRefreshNeedsACapturePointAndBothClauses() {
		assertTrue(fails("flag refresh sourcesql \"AMOUNT > 10\"").contains("needs target SQL"));
		assertTrue(fails("flag refresh enableSubset yes").contains("without source SQL"));
		assertTrue(fails("flag refresh sourcesql \"AMOUNT > 10\" targetsql \"AMOUNT > 10\"").contains("capture point is marked"));
		ok("mark capture point");
		ok("flag refresh sourcesql \"AMOUNT > 10\" targetsql \"AMOUNT > 5\" enableSubset yes");
		String shown = ok("show table mapping");
		assertTrue(shown.contains("AMOUNT > 10") && shown.contains("AMOUNT > 5"), shown);
	}

	/**
	 * After parking and switching the method to refresh, the mapping is no longer mirrored, so
	 * marking a capture point fails. An unknown refresh type is refused with a message naming the
	 * parameter.
	 */
	@Test
	void onlyMirroredMappingsGetACapturePoint() {
		ok("park table mapping");
		ok("modify table mapping method refresh");
		assertTrue(fails("mark capture point").contains("only be marked for a table mapping that is mirrored"));
		assertTrue(fails("flag refresh type nope").contains("not valid for the parameter type"));
	}

	/**
	 * By default CUSTOMER comes before ORDERS, both ungrouped. Placing ORDERS at sequence 0 and
	 * CUSTOMER at sequence 1 in group 1 reverses them, and a table that is not in the subscription
	 * is refused.
	 */
	@Test
	void listsAndChangesTheRefreshOrder() {
		String order = ok("list refresh order");
		assertTrue(order.indexOf("SALES.CUSTOMER") < order.indexOf("SALES.ORDERS") && order.contains("Ungrouped"), order);
		ok("modify refresh order schema SALES table ORDERS group 1 sequence 0 schema SALES table CUSTOMER group 1 sequence 1");
		order = ok("list refresh order");
		assertTrue(order.indexOf("SALES.ORDERS") < order.indexOf("SALES.CUSTOMER") && order.contains("Group 1"), order);
		assertTrue(fails("modify refresh order schema SALES table NOPE group 1 sequence 0").contains("not a source table of the subscription"));
	}
}
