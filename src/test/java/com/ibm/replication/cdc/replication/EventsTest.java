/*
 * Checks event listings after one replication run that is set up before each test: S1 is created
 * with one mapping, mirroring starts, and replication ends. Events are numbered from the newest,
 * so in the three-row source list, row 1 is the end (1004), row 2 the refresh (1003) and row 3 the
 * start (1002). The detail commands read rows of the last listing, so a listing must come first.
 * The has helper is the pattern check from ReplicationTest.
 */
package com.ibm.replication.cdc.replication;

import static com.ibm.replication.cdc.replication.ReplicationTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** The events that replication records on both sides, and the trace of the requests. */
class EventsTest extends ScriptTestSupport {

	@BeforeEach
	void replicate() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("start mirroring");
		ok("end replication");
	}

	@Test
	void listsShowsAndClearsSubscriptionEvents() {
		// No list has been made yet, so there is no row for the detail command to read.
		assertTrue(fails("show subscription event details row 1").contains("List the subscription events first"));
		String source = ok("list subscription events type source count 3");
		has(source, "1\\s+1004\\s+Information\\s+.*S1\\s+Replication of subscription S1 was ended.");
		has(source, "3\\s+1002\\s+Information\\s+.*S1\\s+Mirroring of subscription S1 was started.");
		assertFalse(source.contains("described"), source);
		has(ok("show subscription event details row 2"), "Event ID:\\s+1003.*Table SALES.CUSTOMER of subscription S1 was refreshed.");
		// count 3 kept only three rows, so row 4 is not in the last list.
		assertTrue(fails("show subscription event details row 4").contains("not in the last list of events"));
		String target = ok("list subscription events type target");
		// On the target side, row 1 is the apply end and row 2 the apply start.
		has(target, "1\\s+1004\\s+.*Apply of subscription S1 was ended.\\s+2\\s+1002\\s+.*Apply of subscription S1 was started.");
		ok("clear subscription events type source");
		assertFalse(ok("list subscription events type source").contains("S1"));
		// Clearing the source side leaves the target events in place. Type both clears the target
		// side too.
		assertTrue(ok("list subscription events type target").contains("Apply of subscription S1"));
		ok("clear subscription events type both");
		assertFalse(ok("list subscription events type target").contains("S1"));
	}

	@Test
	void listsShowsAndClearsDatastoreEvents() {
		assertTrue(fails("show datastore event details row 1").contains("List the datastore events first"));
		has(ok("list datastore events type source"), "Replication of subscription S1 was ended.*Subscription S1 was created.");
		has(ok("show datastore event details row 1"), "Event ID:\\s+1004.*Replication of subscription S1 was ended.");
		String target = ok("list datastore events type target count 1");
		has(target, "1\\s+1004\\s+.*S1\\s+Apply of subscription S1 was ended.");
		assertFalse(target.contains("started"), target);
		// A target-only datastore has no source events.
		assertTrue(fails("list datastore events name TGT type source").contains("TGT is a target only"));
		// Type both is refused unless the same datastore is given as source and target.
		assertTrue(fails("clear datastore events type both").contains("give the same datastore as source and target"));
		ok("clear datastore events type source");
		assertFalse(ok("list datastore events type source").contains("S1"));
		ok("clear datastore events name TGT type target");
		assertFalse(ok("list datastore events type target").contains("S1"));
	}

	@Test
	void listsTheTracedRequests() {
		// The refusal is read from the verbose messages, so executeWithStatus is used instead of
		// fails.
		script.executeWithStatus("list trace query");
		assertTrue(script.getVerboseMessages().contains("not available"), script.getVerboseMessages());
		ok("set debug development yes");
		// Development debug alone does not trace anything, so trace_query must also be on.
		assertTrue(fails("list trace query").contains("Query tracing is off"));
		ok("set debug trace_query true");
		// The finally block turns tracing off even when an assertion fails.
		try {
			ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
			// The traced command is marked with "*" and followed by the requests it sent. The name
			// filter is quoted because the command name has several words.
			has(ok("list trace query"), "\\* add table mapping.*Request getAgentProperties");
			has(ok("list trace query name 'add table mapping'"), "Request getAgentProperties");
			has(ok("list trace query name nope"), "No requests were traced for the command nope.");
			ok("list database schemas name SRC");
			has(ok("list trace query name 'list database schemas'"), "Request getUppermostDBPathNames to datastore SRC");
		} finally {
			ok("set debug trace_query false");
		}
	}
}
