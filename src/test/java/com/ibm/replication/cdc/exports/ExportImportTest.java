/*
 * Round-trips replication definitions through XML files in a temporary directory. Before each
 * test, subscription S1 is created with a SALES.CUSTOMER mapping between SRC and TGT. Exports
 * write files of a subscription, the selected table mapping or the selected rule set. Imports read
 * them back into a new subscription or into an existing one, either keeping or replacing what the
 * file does not hold. Failed exports and imports must report the reason, and a failed import must
 * leave no subscription behind.
 */
package com.ibm.replication.cdc.exports;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Export of subscriptions, table mappings and rule sets to XML files, and import of those files. */
class ExportImportTest extends ScriptTestSupport {

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards, so files from one test
	 * never reach another.
	 */
	@TempDir
	Path dir;

	@BeforeEach
	void subscription() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
	}

	/**
	 * The resolved path is wrapped in double quotes so the parser takes a path containing spaces
	 * as one value.
	 */
	private String file(String name) {
		return "\"" + dir.resolve(name) + "\"";
	}

	@Test
	void exportsASubscriptionAndImportsItAsANewOne() {
		ok("map column targetColumn CITY type constant value 'Paris'");
		ok("add derived column name UNAME datatype VARCHAR length 40 expression '%UPPER(NAME)'");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
		ok("add rule set ruleName R1 schema HR includeAll yes excludePattern DEPT excludeMatch startsWith");
		// The file name has no extension, and the check below expects the export to write s1.xml.
		ok("export subscription filename " + file("s1"));
		assertTrue(Files.exists(dir.resolve("s1.xml")));
		ok("import subscription filename " + file("s1.xml") + " type new name S2");
		ok("select subscription name S2");
		String mappings = ok("list table mappings");
		assertTrue(mappings.contains("SALES.CUSTOMER") && mappings.contains("SALES.ORDERS"), mappings);
		// The startsWith pattern DEPT is listed as DEPT*.
		assertTrue(ok("list rule sets").contains("DEPT*"));
		ok("select table mapping sourceSchema SALES sourceTable CUSTOMER");
		// (?s) lets .* cross line breaks, and \\s+ allows any padding between the column name and
		// its constant.
		assertTrue(ok("list column mappings").matches("(?s).*CITY\\s+Paris.*"));
		assertTrue(ok("show derived column name UNAME").contains("%UPPER(NAME)"));
	}

	@Test
	void importsAnEventPublisherSubscriptionWithItsTargetQueue() {
		ok("connect datastore name CLPUB");
		ok("add subscription name PUB1");
		ok("add table mapping sourceDatabase VSAM sourceSchema CAT sourceTable ACCOUNTS");
		ok("export subscription name PUB1 filename " + file("pub1.xml"));
		// The queue is given on import and shows up in the publishing properties of the new
		// subscription.
		ok("import subscription filename " + file("pub1.xml") + " type new name PUBIMP targetQueue QUEUE.IMP");
		assertTrue(ok("show subscription publishing properties name PUBIMP").contains("Target Queue:              QUEUE.IMP"));
	}

	@Test
	void importsIntoAnExistingSubscriptionKeepingOrReplacingTheRest() {
		ok("export subscription filename " + file("one.xml"));
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
		// The file holds only CUSTOMER, so existingKeepExtra keeps ORDERS, and existingReplaceAll
		// removes it.
		ok("import subscription filename " + file("one.xml") + " type existingKeepExtra name S1");
		assertTrue(ok("list table mappings").contains("SALES.ORDERS"));
		ok("import subscription filename " + file("one.xml") + " type existingReplaceAll name S1");
		String mappings = ok("list table mappings");
		assertTrue(mappings.contains("SALES.CUSTOMER") && !mappings.contains("SALES.ORDERS"), mappings);
	}

	@Test
	void exportsTheSelectedTableMappingAndRuleSet() {
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
		ok("add rule set ruleName R1 schema HR includeAll yes");
		ok("add rule set ruleName R2 schema SALES includePattern CUST includeMatch startsWith");
		ok("add subscription name S2");
		ok("add table mapping sourceSchema HR sourceTable EMPLOYEE targetSchema HR targetTable EMPLOYEE");
		ok("select subscription name S1");
		ok("select table mapping sourceSchema SALES sourceTable ORDERS");
		// Only the selected ORDERS mapping and R2 rule set are exported, so S2 gains those two and
		// not CUSTOMER or R1.
		ok("export table mapping filename " + file("tm.xml"));
		ok("select rule set ruleName R2");
		ok("export rule set filename " + file("rs.xml"));
		ok("import subscription filename " + file("tm.xml") + " type existingKeepExtra name S2");
		ok("import subscription filename " + file("rs.xml") + " type existingKeepExtra name S2");
		ok("select subscription name S2");
		String mappings = ok("list table mappings");
		assertTrue(mappings.contains("HR.EMPLOYEE") && mappings.contains("SALES.ORDERS") && !mappings.contains("SALES.CUSTOMER"), mappings);
		String ruleSets = ok("list rule sets");
		assertTrue(ruleSets.contains("R2") && !ruleSets.contains("R1 "), ruleSets);
	}

	@Test
	void exportsTheDataStageJobDefinition() throws Exception {
		// Refused first because the current datastore is not of the kind this export needs, then
		// because there is no directConnect mapping. The file d1 is then written as d1.dsx.
		assertTrue(fails("export datastage job definition filename " + file("s1")).contains("not DataStage"));
		ok("connect datastore name DSTAGE");
		ok("add subscription name D1");
		assertTrue(fails("export datastage job definition filename " + file("d1")).contains("no table mapping to a DataStage job"));
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER type directConnect");
		ok("export datastage job definition filename " + file("d1"));
		String job = Files.readString(dir.resolve("d1.dsx"));
		assertTrue(job.contains("SourceHost \"localhost\"") && job.contains("SourceDatabase \"SRCDB\"")
				&& job.contains("BEGIN TABLE \"SALES.CUSTOMER\""), job);
	}

	@Test
	void exportErrors() throws Exception {
		// A plain file named "plain" stands where a directory is needed, so the export path cannot
		// be written. A path that ends in a separator names no file.
		Files.writeString(dir.resolve("plain"), "");
		assertTrue(fails("export subscription filename " + file("plain/s1.xml")).contains("cannot be written"));
		assertTrue(fails("export subscription filename \"" + dir + "/\"").contains("is not valid"));
	}

	@Test
	void importErrors() throws Exception {
		ok("export subscription filename " + file("s1.xml"));
		Files.writeString(dir.resolve("bad.xml"), "not xml");
		assertTrue(fails("import subscription filename " + file("nope.xml") + " type new").contains("does not exist"));
		assertTrue(fails("import subscription filename " + file("bad.xml") + " type new").contains("cannot be read"));
		// Importing S1's own export as new is refused because S1 already uses that source ID.
		assertTrue(fails("import subscription filename " + file("s1.xml") + " type new").contains("source ID is already used by the subscription S1"));
		assertTrue(fails("import subscription filename " + file("s1.xml") + " type existingKeepExtra name S2")
				.contains("S2 does not exist on the source datastore SRC"));
		assertTrue(fails("import subscription filename " + file("s1.xml") + " type existingKeepExtra sourceid X1")
				.contains("source ID can only be given for a new subscription"));
		// Renaming the target schema to HR needs HR.CUSTOMER on TGT. It is missing, so the import
		// fails, and S3 must not be left half-created.
		assertTrue(fails("import subscription filename " + file("s1.xml") + " type new name S3 oldTargetSchema SALES newTargetSchema HR")
				.contains("Target table HR.CUSTOMER was not found in datastore TGT"));
		assertFalse(ok("list subscriptions").contains("S3"));
	}
}
