/*
 * Checks column-level commands on the SALES.CUSTOMER mapping that setup adds to a fresh
 * subscription S1 on SRC and TGT and then selects, so commands here act on it without naming it.
 * Results are checked with has and refusals by message text. has is reused by
 * TableMappingSettingsTest. Adding another mapping makes later unnamed commands act on the new
 * one.
 */
package com.ibm.replication.cdc.columns;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Column mappings, source column filters, published columns and derived columns of a table mapping. */
class ColumnMappingTest extends ScriptTestSupport {

	@BeforeEach
	void selectMapping() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("select table mapping sourceSchema SALES sourceTable CUSTOMER");
	}

	/** Asserts that the text has a match of the regular expression. */
	static void has(String text, String regex) {
		// (?s) lets .* span line breaks, so the pattern may match anywhere in multi-line output.
		// On failure the message is the whole text.
		assertTrue(text.matches("(?s).*" + regex + ".*"), text);
	}

	@Test
	void mapsAndUnmapsColumns() {
		// Each value is quoted by type: a constant as is, an expression with %, a journal value
		// with &.
		ok("map column targetColumn CITY type constant value 'Paris'");
		ok("map column targetColumn NAME type expression value '%UPPER(NAME)'");
		ok("map column targetColumn CREATED type journal value '&TIMSTAMP'");
		String mappings = ok("list column mappings");
		has(mappings, "%UPPER\\(NAME\\)\\s+NAME");
		has(mappings, "CITY\\s+Paris");
		has(mappings, "&TIMSTAMP\\s+CREATED");
		// Unmapped columns fall back to a default: ID, an INTEGER, shows Zero, and CITY, a
		// VARCHAR, shows Null. showDataType adds each type in parentheses.
		ok("unmap column targetColumn CITY");
		ok("unmap column targetColumn ID");
		mappings = ok("list column mappings showDataType yes");
		has(mappings, "ID \\(INTEGER\\)\\s+Zero");
		has(mappings, "CITY \\(VARCHAR\\)\\s+Null");
	}

	@Test
	void mapColumnChecksColumnsAndValues() {
		assertTrue(fails("map column targetColumn NOPE value NAME").contains("NOPE was not found in the target table"));
		assertTrue(fails("map column targetColumn CITY value NOPE").contains("NOPE was not found in the source table"));
		assertTrue(fails("unmap column targetColumn NOPE").contains("NOPE was not found in the target table"));
		// initialValue null is refused for non-nullable ID. Accumulation is refused on the mapping
		// from setup, because it is not a summarization mapping.
		assertTrue(fails("map column targetColumn ID type initialValue value null").contains("not nullable"));
		assertTrue(fails("map column targetColumn ID type accumulation value ID summarizationType sourceColumn")
				.contains("only to a summarization mapping"));
	}

	@Test
	void summarizationMapsAccumulationsOnNumericNonKeyColumns() {
		// The new summarization mapping becomes the target of the following map column commands.
		// ORDER_ID, its index column, is refused as a key column, and ORDERED is refused as not
		// numeric.
		ok("add table mapping sourceSchema SALES sourceTable PRODUCT targetSchema SALES targetTable ORDERS type summarization"
				+ " targetIndexMode columns targetIndexColumns ORDER_ID");
		ok("map column targetColumn AMOUNT type accumulation value PRICE summarizationType sourceColumn");
		ok("map column targetColumn CUSTOMER_ID type deduction value '%LENGTH(TITLE)' summarizationType expression");
		String mappings = ok("list column mappings");
		has(mappings, "accumulation\\s+PRICE\\s+AMOUNT");
		has(mappings, "deduction\\s+%LENGTH\\(TITLE\\)\\s+CUSTOMER_ID");
		assertTrue(fails("map column targetColumn ORDER_ID type accumulation value PRICE summarizationType sourceColumn")
				.contains("key column"));
		assertTrue(fails("map column targetColumn ORDERED type accumulation value PRICE summarizationType sourceColumn")
				.contains("not numeric"));
	}

	@Test
	void filtersSourceColumnsAndPublishesTheSelectedOnes() {
		// CITY is mapped, so it cannot be filtered out until it is unmapped. Once it is filtered,
		// mapping it again is refused.
		assertTrue(fails("filter source column name CITY replicate no").contains("used by a column mapping"));
		ok("unmap column targetColumn CITY");
		ok("filter source column name CITY replicate no");
		ok("filter source column name NAME replicate yes critical yes");
		String columns = ok("list source columns");
		has(columns, "NAME\\s+VARCHAR\\s+No\\s+Yes\\s+Yes");
		has(columns, "CITY\\s+VARCHAR\\s+No\\s+No\\s+No");
		assertTrue(fails("map column targetColumn CITY value CITY").contains("filter source column"));
		assertTrue(fails("filter source column name NOPE replicate no").contains("NOPE was not found"));

		// an internal command: refused (the refusal leaves the status at success) until development mode
		script.executeWithStatus("list published columns");
		assertTrue(script.getVerboseMessages().contains("not available"));
		ok("set debug development true");
		String published = ok("list published columns");
		has(published, "NAME\\s+0\\s+0");
		assertFalse(published.contains("CITY"), published);
	}

	@Test
	void addsShowsModifiesAndDeletesDerivedColumns() {
		ok("add derived column name UNAME datatype VARCHAR length 40 expression '%UPPER(NAME)'");
		// CITYLEN is nullable and evaluated both ways, and later it is refused as critical.
		ok("add derived column name CITYLEN datatype INTEGER nullable yes evaluate both expression '%LENGTH(CITY)'");
		String columns = ok("list source columns");
		has(columns, "UNAME\\s+VARCHAR\\s+Yes");
		has(columns, "CITYLEN\\s+INTEGER\\s+Yes");
		has(ok("show derived column name CITYLEN"), "Evaluation:\\s+both\\s+Expression:\\s+%LENGTH\\(CITY\\)");
		ok("modify derived column name UNAME expression '%LOWER(NAME)' length 60 description 'lower name'");
		String shown = ok("show derived column name UNAME");
		has(shown, "Description:\\s+lower name");
		has(shown, "Length:\\s+60");
		has(shown, "Expression:\\s+%LOWER\\(NAME\\)");
		assertTrue(fails("filter source column name CITYLEN replicate yes critical yes").contains("cannot be critical"));

		ok("map column targetColumn CITY value UNAME");
		has(ok("list column mappings"), "UNAME\\s+CITY");
		// A derived column that a target column maps to cannot be deleted. Delete refuses NAME as
		// not found among derived columns, and add refuses a name the table already has.
		assertTrue(fails("delete derived column name UNAME").contains("The target column CITY is mapped to it"));
		ok("delete derived column name CITYLEN");
		assertFalse(ok("list source columns").contains("CITYLEN"));
		assertTrue(fails("show derived column name CITYLEN").contains("CITYLEN was not found"));
		assertTrue(fails("delete derived column name NAME").contains("NAME was not found"));
		assertTrue(fails("add derived column name NAME datatype VARCHAR length 10 expression 'x'").contains("already has a column named NAME"));
	}
}
