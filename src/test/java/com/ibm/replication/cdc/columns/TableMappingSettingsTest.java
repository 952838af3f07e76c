/*
 * Checks table-mapping settings on the SALES.CUSTOMER mapping that setup adds to subscription S1
 * and selects. Each test sets values, reads them back through show or list, and checks refusals
 * for duplicate, unknown or invalid input. Two tests add more mappings, and later unnamed commands
 * then act on the newest one.
 */
package com.ibm.replication.cdc.columns;

import static com.ibm.replication.cdc.columns.ColumnMappingTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Data translations, column encodings, operations and user exits of a table mapping. */
class TableMappingSettingsTest extends ScriptTestSupport {

	@BeforeEach
	void selectMapping() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("select table mapping sourceSchema SALES sourceTable CUSTOMER");
	}

	@Test
	void addsShowsModifiesAndDeletesDataTranslations() {
		// Translations are keyed by target column and before value. A new before value on CITY
		// adds a row, modify and delete pick a row by before value, and a repeated before value is
		// refused.
		ok("add data translation targetColumn CITY before 'PAR' after 'Paris'");
		ok("add data translation targetColumn CITY before 'LON' after 'London'");
		ok("add data translation targetColumn NAME before 'a' after 'b'");
		ok("modify data translation targetColumn CITY before 'LON' after 'Londres'");
		ok("delete data translation targetColumn CITY before 'PAR'");
		String shown = ok("show data translation targetColumn CITY");
		has(shown, "CITY\\s+LON\\s+Londres");
		assertFalse(shown.contains("PAR"), shown);
		has(ok("show data translation"), "NAME\\s+a\\s+b");
		assertTrue(fails("add data translation targetColumn NAME before 'a' after 'c'").contains("already has a translation"));
		assertTrue(fails("modify data translation targetColumn CITY before 'ZZZ' after 'x'").contains("no translation for the value ZZZ"));
		assertTrue(fails("add data translation targetColumn NOPE before 'a' after 'b'").contains("NOPE was not found"));
		// Without before, delete clears CITY's translations, here the remaining LON one.
		ok("delete data translation targetColumn CITY");
		assertFalse(ok("show data translation targetColumn CITY").contains("LON"));
	}

	@Test
	void listsAndModifiesColumnEncodings() {
		// Source and target encodings are set separately. The target list keeps NAME at UTF-8 and
		// omits ID, whose source encoding cannot be changed.
		ok("modify column encoding sourceColumn NAME type binary");
		ok("modify column encoding targetColumn CITY type specify value ISO-8859-1");
		has(ok("list column encodings type source"), "NAME\\s+UTF-8\\s+Binary");
		String target = ok("list column encodings type target");
		has(target, "CITY\\s+UTF-8\\s+ISO-8859-1");
		has(target, "NAME\\s+UTF-8\\s+UTF-8");
		assertFalse(target.matches("(?s).*ID\\s+UTF-8.*"), target);
		assertTrue(fails("modify column encoding sourceColumn ID type binary").contains("cannot be changed"));
		assertTrue(fails("modify column encoding sourceColumn CITY type specify value NOSUCH").contains("not valid"));
		assertTrue(fails("modify column encoding sourceColumn CITY type specify").contains("Give the encoding name"));
	}

	@Test
	void modifiesAndShowsStandardOperations() {
		has(ok("show operations"), "On Insert:\\s+Insert row");
		// onClear deleteSelected needs an expression, so it is refused below without one.
		// onUpdate, not given here, keeps Update row.
		ok("modify operations onInsert doNotInsert onDelete doNotDelete onClear deleteSelected expression 'ID > 5'"
				+ " sqlAfterRefresh 'CALL A()'");
		String shown = ok("show operations");
		has(shown, "On Insert:\\s+Do not insert");
		has(shown, "On Update:\\s+Update row");
		has(shown, "On Delete:\\s+Do not delete");
		has(shown, "Clear Expression:\\s+ID > 5");
		has(shown, "SQL After Refresh:\\s+CALL A\\(\\)");
		assertTrue(fails("modify operations onInsert audit").contains("Valid values: insertRow, doNotInsert"));
		assertTrue(fails("modify operations onClear deleteSelected").contains("Give the parameter expression"));
		// logChangedOnDelete is refused in this syntax, while the adaptive mapping later accepts
		// logChangedOnInsert.
		assertTrue(fails("modify operations onDelete doNotDelete logChangedOnDelete yes").contains("not valid for syntax 1"));
	}

	@Test
	void auditAndAdaptiveApplyOperations() {
		// a second schema: its table is found on the target after a first schema's table
		ok("add table mapping sourceSchema HR sourceTable EMPLOYEE targetSchema HR targetTable EMP_AUDIT type audit createTargetTable yes");
		// An audit mapping audits updates with both images by default. For inserts it accepts only
		// doNotInsert or audit.
		has(ok("show operations"), "On Update:\\s+Audit update with the before and after images");
		ok("modify operations onUpdate auditAfter onDelete doNotDelete");
		String shown = ok("show operations");
		has(shown, "On Update:\\s+Audit update with the after image");
		has(shown, "On Delete:\\s+Do not delete");
		assertTrue(fails("modify operations onInsert insertRow").contains("Valid values: doNotInsert, audit"));

		ok("add table mapping sourceSchema HR sourceTable DEPARTMENT targetSchema HR targetTable EMPLOYEE type adaptive");
		has(ok("show operations"), "On Delete:\\s+Delete the row when it exists");
		ok("modify operations onDelete doNotDelete logChangedOnInsert yes");
		shown = ok("show operations");
		has(shown, "Log Changed Rows on Insert:\\s+Yes");
		has(shown, "On Delete:\\s+Do not delete");
	}

	@Test
	void modifiesShowsAndClearsUserExits() {
		has(ok("show user exit"), "Nothing was found");
		// Each modify switches the shown exit type: C library, Java class, stored procedure, then
		// standard function, each with its own fields. clear user exit brings back Nothing was
		// found.
		ok("modify user exit cdll dllname myexit.so beforeInsert bi afterDelete ad");
		String shown = ok("show user exit");
		has(shown, "C shared library\\s+Library Name:\\s+myexit.so");
		has(shown, "Insert\\s+bi");
		has(shown, "Delete\\s+ad");
		ok("modify user exit javaclass classname com.acme.Exit parameter 100 beforeUpdate yes");
		shown = ok("show user exit");
		has(shown, "Class Name:\\s+com.acme.Exit\\s+Parameter:\\s+100");
		// For the Java class, beforeUpdate yes shows Update as Yes before and No after.
		has(shown, "Update\\s+Yes\\s+No");
		ok("modify user exit storedproc schema PROCS afterRefresh SP2");
		has(ok("show user exit"), "Schema:\\s+PROCS.*Refresh\\s+SP2");
		ok("modify user exit function afterTruncate F2");
		has(ok("show user exit"), "Standard function.*Truncate\\s+F2");
		ok("clear user exit");
		has(ok("show user exit"), "Nothing was found");
		// cdll requires dllname, and function with no exit point is refused.
		assertTrue(fails("modify user exit cdll beforeInsert f1").contains("dllname is required"));
		assertTrue(fails("modify user exit function").contains("at least one parameter"));
	}
}
