/*
 * Drives the monitoring commands through script statements against a subscription S1 that has two
 * table mappings, set up before each test. Each check runs a statement through ok or fails and
 * matches the returned text with has or contains, so most checks are regexes on table output.
 * Activity, latency, metrics and snapshots become readable only after start mirroring. Some tests
 * end replication and start it again to apply a new setting. The export test reads back the CSV
 * files that the export writes into a temporary folder.
 */
package com.ibm.replication.cdc.replication;

import static com.ibm.replication.cdc.replication.ReplicationTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.replication.cdc.ScriptTestSupport;

/** The monitor commands, the performance metrics and the performance snapshot of a subscription. */
class MonitorTest extends ScriptTestSupport {

	/**
	 * Every test begins with S1 and its mappings CUSTOMER and ORDERS, so the busy-tables check
	 * expects exactly these two rows.
	 */
	@BeforeEach
	void addSubscription() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
	}

	@Test
	void statisticsNeedMirroring() {
		// Before start mirroring, every monitor and export command fails, each with its own
		// message, so each one is checked by a phrase of its own.
		assertTrue(fails("monitor subscription activity").contains("activity statistics are not available"));
		assertTrue(fails("monitor subscription busy tables").contains("not mirroring"));
		assertTrue(fails("monitor subscription latency").contains("latency is not available"));
		assertTrue(fails("monitor subscription performance metricIDs 101").contains("not mirroring"));
		assertTrue(fails("export subscription performance snapshot folder /tmp count 1").contains("not mirroring"));
		// Selecting a mapping first lets the failure come from the mirroring state, because
		// without a selection the table command fails with "No table mapping is selected", as the
		// table test shows.
		ok("select table mapping sourceSchema SALES sourceTable CUSTOMER");
		assertTrue(fails("monitor table performance metricIDs 1601").contains("not mirroring"));
	}

	@Test
	void monitorsActivityBusyTablesAndLatency() {
		ok("start mirroring");
		String activity = ok("monitor subscription activity");
		// \s+ spans the column padding, and every counter reads 0 on a freshly started
		// subscription.
		has(activity, "Bytes read from the log\\s+0");
		has(activity, "Deletes applied\\s+0");
		String busy = ok("monitor subscription busy tables");
		has(busy, "SALES.CUSTOMER\\s+0\\s+0%");
		has(busy, "SALES.ORDERS\\s+0\\s+0%");
		// Without thresholds the latency row holds only the name and the value 0. Once thresholds
		// are enabled, a status such as Normal appears between them.
		has(ok("monitor subscription latency"), "S1\\s+0");
		ok("end replication");
		// A warning threshold of 0 means none, as monitor replication reads it.
		ok("modify latency thresholds enabled yes warning 0 problem 10");
		ok("start mirroring");
		has(ok("monitor subscription latency"), "S1\\s+Normal\\s+0");
		// monitor replication shows the latency status beside the state and the source datastore
		// SRC.
		has(ok("monitor replication"), "S1\\s+Mirroring continuously\\s+Normal\\s+SRC");
	}

	@Test
	void monitorsTheSubscriptionMetricsAsked() {
		// The IDs that the monitor commands take come from this listing: 101 on the source side,
		// and 1401 under the datastore TGT on the target side.
		String metrics = ok("list subscription performance metrics");
		has(metrics, "Bytes read from the database log\\s+101");
		has(metrics, "Datastore TGT\\s+Transactions applied\\s+1401");
		ok("start mirroring");
		// The IDs are given as one quoted, comma-separated list. The output groups them by side,
		// so 1302 shows under Source, and 216 and 1402 under Target.
		String values = ok("monitor subscription performance metricIDs '1302,216,1402'");
		has(values, "Source\\s+Datastore SRC: Subscriptions mirroring\\s+1");
		has(values, "Target\\s+Target: Latency in seconds\\s+0\\s+Datastore TGT: Subscriptions applying\\s+1");
		// An ID is rejected in three ways: it is not a number, it is a number not in the listing,
		// or it is a table-level ID such as 1601 asked at subscription level.
		assertTrue(fails("monitor subscription performance metricIDs 'abc'").contains("The metric ID abc is not valid"));
		assertTrue(fails("monitor subscription performance metricIDs 9999").contains("The metric ID 9999 is not valid"));
		assertTrue(fails("monitor subscription performance metricIDs 1601").contains("not supported at the subscription level"));
	}

	@Test
	void monitorsTablesOfMappingsAndRuleSets() {
		// The ID 1601 is listed on both sides, as Inserts read for the source table and Inserts
		// applied for the target table.
		has(ok("list table performance metrics"), "Source table\\s+Inserts read\\s+1601.*Target table\\s+Inserts applied\\s+1601");
		ok("start mirroring");
		assertTrue(fails("monitor table performance metricIDs 1601").contains("No table mapping is selected"));
		ok("select table mapping sourceSchema SALES sourceTable CUSTOMER");
		// Two IDs give a source-table line and a target-table line, both 0 right after the start.
		String table = ok("monitor table performance metricIDs '1601,1604'");
		has(table, "Performance of the table mapping SALES.CUSTOMER");
		has(table, "Source table: Bytes read\\s+0\\s+Target\\s+Target table: Inserts applied\\s+0");
		assertTrue(fails("monitor table performance metricIDs 101").contains("not supported at the table level"));
		// S2 uses a rule set instead of a mapping, so the table is named by the schema and table
		// parameters. EMPLOYEE is accepted under HR and NOPE is rejected as not selected.
		ok("add subscription name S2");
		ok("add rule set ruleName R1 schema HR includeAll yes");
		ok("start mirroring");
		has(ok("monitor table performance schema HR table EMPLOYEE metricIDs 1603"), "Target table: Deletes applied\\s+0");
		assertTrue(fails("monitor table performance schema HR table NOPE metricIDs 1603").contains("HR.NOPE is not selected"));
	}

	@Test
	void exportsPerformanceSnapshots(@TempDir Path folder) throws Exception {
		ok("start mirroring");
		// Backslashes become forward slashes so that a Windows temp path reads the same inside the
		// single-quoted parameter.
		String path = folder.toString().replace('\\', '/');
		// count 2 with wait 1 takes two samples, so source.csv holds a header and two rows, 3
		// lines in all. Of the three IDs only 201 is a target metric, so target.csv has the
		// columns Time and 201.
		ok("export subscription performance snapshot folder '" + path + "' count 2 wait 1 metricIDs '101,1302,201'");
		File[] written = folder.toFile().listFiles();
		assertEquals(1, written.length);
		assertTrue(written[0].getName().startsWith("S1_"));
		List<String> source = Files.readAllLines(new File(written[0], "source.csv").toPath());
		assertEquals(3, source.size());
		has(source.get(0), "Bytes read from the database log \\(101\\)\",\"Subscriptions mirroring \\(1302\\)\"");
		// The last row ends with 0 for the ID 101 and 1 for the ID 1302, which is one mirroring
		// subscription.
		has(source.get(2), ",0,1$");
		has(Files.readAllLines(new File(written[0], "target.csv").toPath()).get(0), "^Time,\"Bytes received from the source \\(201\\)\"$");
		String export = "export subscription performance snapshot folder '" + path + "'";
		// Exactly one of endTime and count must be given, and endTime needs the 12-digit
		// yyyyMMddHHmm form, so 2099 alone fails.
		assertTrue(fails(export).contains("Give the parameter endTime or count"));
		assertTrue(fails(export + " count 1 endTime 209901010000").contains("not both"));
		assertTrue(fails(export + " endTime 2099").contains("yyyyMMddHHmm"));
	}
}
