/*
 * Tests the property commands that depend on a subscription's target kind, and its apply strategy.
 * Each kind (DSTAGE, CLOUDANT, HADOOP, KAFKA, the CLPUB source and a confluent subscription) takes
 * only its own show and modify commands, and the tests check the refusals for the others. Once the
 * required parameters are stored, modify accepts partial updates, and show prints the merged
 * values. Some commands need an earlier step: DSTAGE needs a mapping of a fitting type, KAFKA
 * needs describe subscription, and the apply strategy needs development mode plus describe.
 */
package com.ibm.replication.cdc.subscriptions;

import static com.ibm.replication.cdc.subscriptions.SubscriptionTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** The properties of a subscription that its target kind takes, and its apply strategy. */
class SubscriptionTargetPropertiesTest extends ScriptTestSupport {

	/** Connects SRC and the target and adds the subscription S1 between them. */
	private void subscription(String target) {
		connect("SRC", target);
		ok("add subscription name S1");
	}

	@Test
	void setsDataStageProperties() {
		subscription("DSTAGE");
		// Until a mapping of type flatFile or directConnect exists, these properties are refused.
		assertTrue(fails("show subscription datastage properties name S1").contains("flat files or direct connect"));
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER type flatFile directory '/tmp/ds'");
		// The two modifies merge: the second sets only clobTruncationSize, and show still has the
		// rows and the record count from the first.
		ok("modify subscription datastage properties name S1 batchSizeMaxRows 500 includeRecordCount true");
		ok("modify subscription datastage properties name S1 clobTruncationSize 100");
		String shown = ok("show subscription datastage properties name S1");
		has(shown, "Character Data:\\s+100");
		has(shown, "Number of Rows:\\s+500");
		has(shown, "Record Count in File Name:\\s+Yes");
		assertTrue(fails("modify subscription datastage properties name S1").contains("at least one parameter"));
		ok("add subscription name S2");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS type directConnect");
		// A directConnect mapping makes projectName required, so changing only the batch rows
		// fails until the project and job are given.
		assertTrue(fails("modify subscription datastage properties name S2 batchSizeMaxRows 7").contains("projectName is required"));
		ok("modify subscription datastage properties name S2 projectName P1 jobName J1 autoStartJob true");
		shown = ok("show subscription datastage properties name S2");
		has(shown, "Job Name:\\s+J1");
		has(shown, "Start Job Automatically:\\s+Enabled");
	}

	@Test
	void setsCloudantPropertiesAndHadoopPropertiesApart() {
		subscription("CLOUDANT");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER type cloudant cloudantDatabase CUST primaryKeyColumns 'ID'");
		// cloudantHost is required at first. Once the host and user are stored, blobTruncationSize
		// alone is accepted.
		assertTrue(fails("modify subscription cloudant properties name S1 blobTruncationSize 900").contains("cloudantHost is required"));
		ok("modify subscription cloudant properties name S1 cloudantHost acct.cloudant.com username u1 password p1");
		ok("modify subscription cloudant properties name S1 blobTruncationSize 900");
		String shown = ok("show subscription cloudant properties name S1");
		has(shown, "Binary Data:\\s+900");
		has(shown, "Host:\\s+acct.cloudant.com");
		assertTrue(fails("show subscription hadoop properties name S1").contains("does not write to Hadoop"));
		// Without table mappings the stored connection method alone tells Cloudant from WebHDFS.
		ok("select table mapping sourceSchema SALES sourceTable CUSTOMER");
		// After the only mapping is deleted, hadoop stays refused and the stored user u1 remains.
		ok("delete table mapping");
		assertTrue(fails("show subscription hadoop properties name S1").contains("does not write to Hadoop"));
		has(ok("show subscription cloudant properties name S1"), "User:\\s+u1");
	}

	@Test
	void setsWebHdfsProperties() {
		subscription("HADOOP");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS type webHdfs directory '/data/orders'");
		// authType is required. Switching to kerberos asks for serverUrl again, so the URL stored
		// with simple does not carry over.
		assertTrue(fails("modify subscription hadoop properties name S1 batchSizeMaxRows 10").contains("authType is required"));
		ok("modify subscription hadoop properties name S1 authType simple serverUrl 'http://h:50070' username hu password hp");
		has(ok("show subscription hadoop properties name S1"), "Authentication:\\s+Simple");
		assertTrue(fails("modify subscription hadoop properties name S1 authType kerberos principal 'p@R'").contains("serverUrl is required"));
		ok("modify subscription hadoop properties name S1 authType kerberos serverUrl 'http://k:1' principal 'p@R' keytabPath '/k.tab'");
		String shown = ok("show subscription hadoop properties name S1");
		has(shown, "Authentication:\\s+Kerberos");
		has(shown, "Keytab Path:\\s+/k.tab");
		assertTrue(fails("show subscription cloudant properties name S1").contains("does not write to Cloudant"));
	}

	@Test
	void setsKafkaProperties() {
		subscription("KAFKA");
		// The KAFKA properties exist only after describe subscription.
		assertTrue(fails("show subscription kafka properties name S1").contains("Describe the subscription first"));
		ok("describe subscription name S1");
		// communicationMethod is required. The second modify switches to RESTProxy and changes
		// only the port, while the schema registry host sr stays.
		assertTrue(fails("modify subscription kafka properties name S1 kafkaHost kh").contains("communicationMethod"));
		ok("modify subscription kafka properties name S1 communicationMethod ZooKeeper kafkaHost kh kafkaPort 2181 encrypted true "
				+ "schemaRegistryHost sr schemaRegistryPort 8081 schemaRegistryEncrypted false");
		ok("modify subscription kafka properties name S1 communicationMethod RESTProxy kafkaPort 8082");
		String shown = ok("show subscription kafka properties name S1");
		has(shown, "Communication Method:\\s+REST proxy");
		has(shown, "Port:\\s+8082");
		has(shown, "Host Name:\\s+sr");
		ok("connect datastore name TGT");
		ok("add subscription name S2");
		// S2 goes to TGT, which is not a Kafka target.
		assertTrue(fails("show subscription kafka properties name S2").contains("Kafka target"));
	}

	@Test
	void setsConfluentPropertiesOfKafkaSourceSubscriptions() {
		connect("SRC");
		// A confluent subscription needs only SRC in context and refuses maintainHistory.
		ok("add subscription name C1 type confluent");
		assertTrue(fails("add subscription name C2 type confluent maintainHistory source").contains("maintainHistory"));
		// The host needs its port. After both are stored, topicPrefix can be set alone.
		assertTrue(fails("modify subscription confluent properties name C1 confluentHost ch").contains("confluentPort is required"));
		ok("modify subscription confluent properties name C1 confluentHost ch confluentPort 8082 confluentEncrypted false "
				+ "schemaRegistryHost sr schemaRegistryPort 8081 schemaRegistryEncrypted true");
		ok("modify subscription confluent properties name C1 topicPrefix P2");
		String shown = ok("show subscription confluent properties name C1");
		has(shown, "Host Name:\\s+ch");
		has(shown, "Topic Prefix:\\s+P2");
		// A Kafka source subscription has no user exit.
		assertTrue(fails("show subscription user exit name C1").contains("Kafka source"));
	}

	@Test
	void setsPublishingPropertiesOfClassicSubscriptions() {
		subscription("TGT");
		// A subscription from SRC is not a classic source but one from CLPUB is. A maxMessageSize
		// below 4096 is refused, so 1000 fails and 8192 is kept.
		assertTrue(fails("show subscription publishing properties name S1").contains("classic source"));
		ok("connect datastore name CLPUB");
		ok("add subscription name P1");
		assertTrue(fails("modify subscription publishing properties name P1 maxMessageSize 1000").contains("4096"));
		ok("modify subscription publishing properties name P1 targetQueue Q1 topic T1 maxMessageSize 8192");
		String shown = ok("show subscription publishing properties name P1");
		has(shown, "Target Queue:\\s+Q1");
		has(shown, "Maximum Message Size:\\s+8192");
	}

	@Test
	void setsTheApplyStrategyInDevelopmentMode() {
		subscription("TGT");
		// Outside development mode the internal command only reports that it is not available.
		script.executeWithStatus("show subscription apply strategy name S1");
		assertTrue(script.getVerboseMessages().contains("not available"), script.getVerboseMessages());
		ok("set debug development yes");
		ok("describe subscription name S1");
		// Each parameterId needs its own value, so one value for one ID fails the "every
		// parameter" check. The two IDs then pair with the two values in order, ID 2 with 60 and
		// ID 1 with 500, and show lists them by ID.
		assertTrue(fails("modify subscription apply strategy name S1 strategyId 1 parameterId 1 value 500").contains("every parameter"));
		ok("modify subscription apply strategy name S1 strategyId 1 parameterId 2 parameterId 1 value 60 value 500");
		String shown = ok("show subscription apply strategy name S1");
		has(shown, "Batch size \\(ID 1\\)\\s+500");
		has(shown, "Flush interval \\(ID 2\\)\\s+60");
		// An empty strategyId removes the strategy.
		ok("modify subscription apply strategy name S1 strategyId ''");
		assertTrue(ok("show subscription apply strategy name S1").contains("no apply strategy"));
	}
}
