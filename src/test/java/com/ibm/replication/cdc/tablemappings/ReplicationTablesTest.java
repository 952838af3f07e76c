/*
 * Checks adding, listing, re-adding and removing replication tables on source SRC with target TGT.
 * Removal refuses a table that a subscription maps, and the unused filter both lists and removes
 * only tables without a mapping. The error cases cover duplicates, unknown tables, a database
 * qualifier and a target-only datastore.
 */
package com.ibm.replication.cdc.tablemappings;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** The tables of a source datastore made available for replication. */
class ReplicationTablesTest extends ScriptTestSupport {

	/**
	 * The schema filter narrows the list, so SALES leaves out HR's EMPLOYEE. readd succeeds on an
	 * existing replication table, and remove then drops it.
	 */
	@Test
	void addsListsReaddsAndRemovesReplicationTables() {
		connect("SRC", "TGT");
		ok("add replication table schema SALES table CUSTOMER");
		ok("add replication table schema HR table EMPLOYEE");
		String list = ok("list replication tables");
		assertTrue(list.contains("CUSTOMER") && list.contains("EMPLOYEE"), list);
		assertFalse(ok("list replication tables schema SALES").contains("EMPLOYEE"));
		ok("readd replication table schema SALES table CUSTOMER");
		ok("remove replication table schema SALES table CUSTOMER");
		list = ok("list replication tables");
		assertTrue(list.contains("EMPLOYEE") && !list.contains("CUSTOMER"), list);
	}

	/**
	 * Adding the ORDERS mapping puts SALES.ORDERS in use, so the unused filter picks only
	 * EMPLOYEE. Removing by that filter leaves ORDERS listed.
	 */
	@Test
	void tablesInUseAreKept() {
		connect("SRC", "TGT");
		ok("add replication table schema HR table EMPLOYEE");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
		String unused = ok("list replication tables filter unused");
		assertTrue(unused.contains("EMPLOYEE") && !unused.contains("ORDERS"), unused);
		assertTrue(fails("remove replication table schema SALES table ORDERS").contains("a subscription uses it"));
		ok("remove replication table filter unused");
		String list = ok("list replication tables");
		assertTrue(list.contains("ORDERS") && !list.contains("EMPLOYEE"), list);
	}

	/**
	 * readd and remove both need an existing replication table. Naming the database is refused,
	 * and TGT, a target-only datastore, cannot list replication tables.
	 */
	@Test
	void replicationTableErrors() {
		connect("SRC", "TGT");
		ok("add replication table schema SALES table CUSTOMER");
		assertTrue(fails("add replication table schema SALES table CUSTOMER").contains("already a replication table"));
		assertTrue(fails("add replication table schema SALES table NOPE").contains("SALES.NOPE is not in the database"));
		assertTrue(fails("readd replication table schema SALES table ORDERS").contains("not a replication table"));
		assertTrue(fails("remove replication table schema SALES table ORDERS").contains("not a replication table"));
		assertTrue(fails("add replication table database SRCDB schema SALES table ORDERS").contains("Leave out the database"));
		assertTrue(fails("list replication tables name TGT").contains("target-only"));
	}
}
