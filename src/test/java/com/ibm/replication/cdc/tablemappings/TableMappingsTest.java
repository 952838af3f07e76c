/*
 * Checks the table mapping commands of subscription S1 between SRC and TGT, using sample tables in
 * the schemas SALES and HR. Commands without a source table act on the current mapping, which is
 * the latest one added until select changes it. map builds the common add command, in which source
 * and target share the schema SALES and the table name, and appends extra options. Several checks
 * compare fixed-width list columns, so a change in padding breaks them.
 */
package com.ibm.replication.cdc.tablemappings;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Table mappings between the database datastores SRC and TGT: add, list, show, select, modify, park, reassign, delete. */
class TableMappingsTest extends ScriptTestSupport {

	/**
	 * Runs before each test, giving each test a new connection and subscription S1.
	 */
	@BeforeEach
	void subscription() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
	}

	/**
	 * more is appended as it stands, so any non-empty value must begin with a space, as " type
	 * audit method refresh" does.
	 */
	private void map(String table, String more) {
		ok("add table mapping sourceSchema SALES sourceTable " + table + " targetSchema SALES targetTable " + table + more);
	}

	/**
	 * ORDERS was added last, so show displays it. The method filter keeps CUSTOMER, which is
	 * mirrored by default, and drops ORDERS, which uses refresh.
	 */
	@Test
	void addsListsAndShowsMappings() {
		map("CUSTOMER", "");
		map("ORDERS", " type audit method refresh");
		String list = ok("list table mappings");
		assertTrue(list.contains("SALES.CUSTOMER   SALES.CUSTOMER   Standard") && list.contains("SALES.ORDERS     SALES.ORDERS     Audit"), list);
		String shown = ok("show table mapping");
		assertTrue(shown.contains("SALES.ORDERS") && shown.contains("Refresh") && !shown.contains("SALES.CUSTOMER"), shown);
		assertTrue(ok("list table mappings method mirror").contains("SALES.CUSTOMER"));
		assertFalse(ok("list table mappings method mirror").contains("SALES.ORDERS"));
	}

	/**
	 * createTargetTable yes gives TGT a new table SALES.PRODUCT2 with columns such as PRODUCT_ID
	 * and PRICE, which list table columns then shows.
	 */
	@Test
	void createsTheTargetTableWhenAsked() {
		ok("add table mapping sourceSchema SALES sourceTable PRODUCT targetSchema SALES targetTable PRODUCT2 createTargetTable yes");
		String columns = ok("list table columns name TGT schema SALES table PRODUCT2");
		assertTrue(columns.contains("PRODUCT_ID") && columns.contains("PRICE"), columns);
		assertTrue(ok("list table mappings").contains("SALES.PRODUCT2"));
	}

	/**
	 * This needs development debug mode. A source table without a target is listed with Not known
	 * where the type would be, and an unknown source table fails.
	 */
	@Test
	void addsASourceTableWithoutTarget() {
		ok("set debug development yes");
		ok("add source table sourceSchema HR sourceTable EMPLOYEE");
		assertTrue(ok("list table mappings").contains("HR.EMPLOYEE                       Not known"));
		assertTrue(fails("add source table sourceSchema HR sourceTable NOPE").contains("source table was not found"));
	}

	/**
	 * A summarization mapping without key columns fails. With target index columns given,
	 * summarization and consolidation one-to-many mappings are accepted and listed by their
	 * display names.
	 */
	@Test
	void summarizationAndConsolidationNeedKeyColumns() {
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS type summarization")
				.contains("needs the target index mode columns"));
		map("ORDERS", " type summarization targetIndexMode columns targetIndexColumns ORDER_ID");
		ok("add table mapping sourceSchema SALES sourceTable PRODUCT targetSchema SALES targetTable CUSTOMER"
				+ " type consolidationOneToMany targetIndexMode columns targetIndexColumns ID");
		String list = ok("list table mappings");
		assertTrue(list.contains("Summarization") && list.contains("Consolidation one-to-many"), list);
	}

	/**
	 * An unknown source table or target table fails, and so does a second mapping of a source
	 * table that is already mapped.
	 */
	@Test
	void unknownTablesAndDuplicatesAreRefused() {
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable NOPE targetSchema SALES targetTable CUSTOMER").contains("SALES.NOPE was not found"));
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable NOPE").contains("NOPE"));
		map("CUSTOMER", "");
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER")
				.contains("already has a table mapping"));
	}

	/**
	 * Changing the method of an active mapping fails until the mapping is parked. The regex
	 * requires the Key Columns line to follow Index Mode directly, with ID ending that line. Only
	 * the parked CUSTOMER passes the status filter.
	 */
	@Test
	void modifiedSettingsAreShown() {
		map("CUSTOMER", "");
		map("ORDERS", "");
		ok("select table mapping sourceSchema SALES sourceTable CUSTOMER");
		assertTrue(fails("modify table mapping method refresh").contains("Park the table mapping first"));
		ok("park table mapping");
		ok("modify table mapping method refresh");
		ok("modify table mapping targetIndexMode columns targetIndexColumns ID");
		ok("modify table mapping rowFilter \"CITY = 'Paris'\" select yes");
		ok("modify table mapping detectionColumns NAME resolutionMethod largestValueWins value ID");
		String shown = ok("show table mapping");
		for (String part : new String[] { "SALES.CUSTOMER", "Parked", "Key Columns", "CITY = 'Paris'", "select", "Largest value wins" }) {
			assertTrue(shown.contains(part), part + " in " + shown);
		}
		assertTrue(shown.matches("(?s).*Index Mode:\\s+Columns\\s+Key Columns:\\s+ID\n.*"), shown);
		String parked = ok("list table mappings status parked");
		assertTrue(parked.contains("SALES.CUSTOMER") && !parked.contains("SALES.ORDERS"), parked);
	}

	/**
	 * Key columns and index names are checked against the target table, and a valid schema and
	 * index is shown in qualified form. Unbalanced parentheses in a row filter fail, and a modify
	 * with nothing to change asks for a method or target index parameter.
	 */
	@Test
	void modifyChecksKeysIndexesAndFilters() {
		map("ORDERS", "");
		assertTrue(fails("modify table mapping targetIndexMode columns targetIndexColumns NOPE").contains("key column NOPE was not found"));
		assertTrue(fails("modify table mapping targetIndexMode index targetIndexName NOPE_IX").contains("NOPE_IX is not a valid index"));
		ok("modify table mapping targetIndexMode index targetIndexSchema SALES targetIndexName ORDERS_IX");
		assertTrue(ok("show table mapping").contains("SALES.ORDERS_IX"));
		assertTrue(fails("modify table mapping rowFilter \"AMOUNT > (5\" select yes").contains("parentheses"));
		assertTrue(fails("modify table mapping").contains("Give a method or target index parameter"));
	}

	/**
	 * select finds CUSTOMER by its source table and target without a source schema, and reassign
	 * and delete then act on it. Afterwards no mapping is selected, and the source table stays a
	 * replication table after its mapping is deleted.
	 */
	@Test
	void reassignsAndDeletesTheSelectedMapping() {
		map("CUSTOMER", "");
		map("ORDERS", "");
		assertTrue(fails("select table mapping sourceSchema SALES sourceTable NOPE").contains("not found"));
		ok("select table mapping sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("reassign table mapping");
		ok("delete table mapping");
		String list = ok("list table mappings");
		assertTrue(!list.contains("SALES.CUSTOMER") && list.contains("SALES.ORDERS"), list);
		assertTrue(fails("delete table mapping").contains("No table mapping is selected"));
		assertTrue(ok("list replication tables").contains("CUSTOMER"));
	}
}
