/*
 * Checks how table mappings behave for targets that are not databases: DataStage, Hadoop WebHDFS,
 * Cloudant, Kafka, an external target datastore, a Confluent subscription and a classic event
 * publisher source. Each test connects, adds a subscription and then runs script commands in
 * order. ok runs a command that must succeed and gives back its text. fails runs one that must be
 * refused and gives back its message. Later steps rely on the mappings and selection that earlier
 * steps leave behind.
 */
package com.ibm.replication.cdc.tablemappings;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.datamirror.standin.ServerModel;
import com.ibm.replication.cdc.ScriptTestSupport;

/** The syntaxes of add table mapping for targets that are not databases, and their modify forms. */
class TargetKindsTest extends ScriptTestSupport {

	/** The Cloudant and key column parameters belong to a prerelease feature that the server turns on here. */
	private void cloudantHadoopFeature() {
		// The Cloudant and Kafka tests call this before connect, so the feature is set when they
		// connect.
		ServerModel.get().data.setProperty("library.prerelease", "com.ibm.replication.cloudant_hadoop");
	}

	@Test
	void dataStageMappingsKeepOneType() {
		connect("SRC", "DSTAGE");
		ok("add subscription name D1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER type directConnect");
		assertTrue(ok("list table mappings").contains("Direct Connect"));
		// Once a subscription holds a Direct Connect mapping, a second type is refused, and the
		// message names the type already there.
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable ORDERS type flatFile directory /data").contains("type Direct Connect"));
		// Leaving out directory for flatFile gives its own message.
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable ORDERS type flatFile").contains("directory is required"));
		// This target refuses webHdfs outright.
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable ORDERS type webHdfs directory /x").contains("does not support table mappings of type webHdfs"));
		// The directory parameter is refused on the Direct Connect mapping, which is the one
		// selected.
		assertTrue(fails("modify table mapping directory /data").contains("direct connect"));
	}

	@Test
	void cloudantAndHadoopMappings() {
		cloudantHadoopFeature();
		connect("SRC", "CLOUDANT");
		ok("add subscription name C1");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS type webHdfs directory /hdfs/orders recordFormat multiRecord");
		// Acts on the mapping just added; show then proves the new directory replaced the old one.
		ok("modify table mapping directory /hdfs/new");
		String shown = ok("show table mapping");
		assertTrue(shown.contains("Hadoop WebHDFS") && shown.contains("/hdfs/new"), shown);
		// C1 already holds a Hadoop mapping, so a Cloudant one is refused there.
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable CUSTOMER type cloudant cloudantDatabase DB1").contains("type Hadoop WebHDFS"));
		// Cloudant needs a subscription of its own, because C1 already holds a Hadoop mapping.
		ok("add subscription name C2");
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable CUSTOMER type cloudant").contains("cloudantDatabase is required"));
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER type cloudant cloudantDatabase CUSTDB primaryKeyColumns ID");
		shown = ok("show table mapping");
		assertTrue(shown.contains("Cloudant") && shown.contains("CUSTDB"), shown);
	}

	@Test
	void kafkaMappingsKeepTheirKeyColumns() {
		cloudantHadoopFeature();
		connect("SRC", "KAFKA");
		ok("add subscription name K1");
		// The quotes keep "ID,NAME" as one value holding two columns.
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER primaryKeyColumns \"ID,NAME\"");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS");
		// ORDERS was added with no format, yet the list shows Avro JSON.
		assertTrue(ok("list table mappings").contains("Avro JSON"));
		// Selects CUSTOMER so that the show and modify calls below act on it rather than on
		// ORDERS.
		ok("select table mapping sourceTable CUSTOMER");
		assertTrue(ok("show table mapping").contains("ID,NAME"));
		ok("modify table mapping primaryKeyColumns ID");
		// The trailing newline makes the check fail if the old "ID,NAME" were still shown.
		assertTrue(ok("show table mapping").contains("Key Columns:               ID\n"));
		// Key columns are checked against the source table's columns.
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable PRODUCT primaryKeyColumns NOPE").contains("NOPE is not a column"));
		assertTrue(fails("flag refresh type differential").contains("Only the standard refresh type"));
	}

	@Test
	void externalTargetMappingsTakeOnlyTheSourceTable() {
		connect("SRC");
		// The target datastore is defined inside the script, and the next line makes it the target
		// context, so connect names only the source.
		ok("define external target datastore name EXTDS dbPlatform Java hostname localhost port 11001 username u password p");
		ok("select datastore name EXTDS context target");
		ok("add subscription name X1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER");
		assertTrue(ok("list table mappings").contains("Unknown (external target)"));
		// Only the source table is accepted; giving a target schema is refused.
		assertTrue(fails("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS").contains("targetSchema"));
	}

	@Test
	void confluentMappingsReadFromKafka() {
		connect("SRC");
		ok("add subscription name K2 type confluent");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER");
		assertTrue(ok("show table mapping").contains("Confluent Platform"));
		// A sourcesql refresh filter is refused because this subscription reads from Kafka.
		assertTrue(fails("flag refresh sourcesql \"ID > 1\"").contains("Kafka source"));
	}

	@Test
	void classicEventPublisherMappings() {
		connect("CLPUB");
		ok("add subscription name EP1");
		// With sourceDatabase, the mapping is named by three parts, as the list check below shows.
		ok("add table mapping sourceDatabase VSAM sourceSchema CAT sourceTable ACCOUNTS sendBeforeImage yes");
		ok("add table mapping sourceDatabase VSAM sourceSchema CAT sourceTable BRANCHES");
		assertTrue(ok("list table mappings").contains("VSAM.CAT.BRANCHES"));
		ok("select table mapping sourceSchema CAT sourceTable ACCOUNTS");
		// The spacing in the label must match the show output exactly.
		assertTrue(ok("show table mapping").contains("Send Before Image:       Yes"));
		ok("modify table mapping sendBeforeImage no");
		assertTrue(ok("show table mapping").contains("Send Before Image:       No"));
		// Only VSAM.CAT.BRANCHES exists, so the same schema and table under IMS is not found.
		assertTrue(fails("add table mapping sourceDatabase IMS sourceSchema CAT sourceTable BRANCHES").contains("not found"));
	}
}
