/*
 * Walks the catalog of connected datastores from databases down to schemas, tables, columns and
 * indexes, then data types, encodings and journal control fields. It also covers the rule that a
 * database name is required for a datastore that uses database names and refused for one that does
 * not.
 */
package com.ibm.replication.cdc.datastores;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** The catalog commands: databases, schemas, tables, columns, indexes, data types, encodings. */
class CatalogTest extends ScriptTestSupport {

	@Test
	void listsDatabasesSchemasAndTables() {
		connect("WH");
		String databases = ok("list databases name WH");
		assertTrue(databases.contains("HRDW") && databases.contains("SALESDW"), databases);
		String schemas = ok("list database schemas name WH database SALESDW");
		assertTrue(schemas.contains("STAGE") && schemas.contains("SALES"), schemas);
		String tables = ok("list database tables name WH database SALESDW schema SALES");
		assertTrue(tables.contains("DIM_STORE") && tables.contains("FACT_SALES"), tables);
		// The negative check makes the assertion fail if the listing does not hold only the tables
		// of SALESDW.SALES.
		assertFalse(tables.contains("LOAD_LOG"), tables);
	}

	@Test
	void databaseIsGivenExactlyWhenTheDatastoreNamesDatabases() {
		connect("SRC", "WH");
		// SRC does not use database names, so listing databases or giving a database is refused,
		// and schemas are listed without one. WH does use them, so leaving the database out is
		// refused.
		assertTrue(fails("list databases name SRC").contains("does not use database names"));
		assertTrue(fails("list database tables name SRC database SRCDB schema SALES").contains("Leave out the database"));
		assertTrue(fails("list database schemas name WH").contains("Give the database"));
		assertTrue(ok("list database schemas name SRC").contains("HR"));
	}

	@Test
	void listsColumnsIndexesAndIndexColumns() {
		connect("SRC", "WH");
		String columns = ok("list table columns name SRC schema SALES table ORDERS");
		assertTrue(columns.contains("CUSTOMER_ID") && columns.contains("DECIMAL"), columns);
		String indexes = ok("list table indexes name WH database SALESDW schema SALES table FACT_SALES");
		// On WH, index names are qualified as database.schema.index, and the index column command
		// takes that full name.
		assertTrue(indexes.contains("SALESDW.SALES.FACT_SALES_IX") && indexes.contains("SALESDW.SALES.FACT_SALES_UX"), indexes);
		String indexColumns = ok("list index columns name WH database SALESDW schema SALES table FACT_SALES index SALESDW.SALES.FACT_SALES_UX");
		assertTrue(indexColumns.contains("DAY") && indexColumns.contains("STORE_ID"), indexColumns);
		// SALE_ID must be absent, so the check fails if the listing is not limited to the columns
		// of FACT_SALES_UX.
		assertFalse(indexColumns.contains("SALE_ID"), indexColumns);
	}

	@Test
	void unknownTableOrIndexIsReported() {
		connect("SRC");
		assertTrue(fails("list table columns name SRC schema SALES table NOPE").contains("not found on the datastore SRC"));
		// An unknown table and an unknown index give different messages.
		assertTrue(fails("list index columns name SRC schema SALES table ORDERS index NOPE").contains("index NOPE was not found"));
	}

	@Test
	void listsDatatypesEncodingsAndJournalControlFields() {
		connect("SRC", "TGT");
		String types = ok("list datatypes name SRC");
		assertTrue(types.contains("VARCHAR") && types.contains("Not supported for derived columns"), types);
		String encodings = ok("list encodings name SRC");
		assertTrue(encodings.contains("UTF-8") && encodings.contains("IBM-037"), encodings);
		String fields = ok("list journal control fields name SRC");
		assertTrue(fields.contains("&CCID") && fields.contains("Commit cycle identifier"), fields);
		// Both listings are refused for TGT, which the message calls target-only.
		assertTrue(fails("list datatypes name TGT").contains("target-only"));
		assertTrue(fails("list journal control fields name TGT").contains("target-only"));
	}
}
