/*
 * Tests start mirroring, start refresh and end replication with the immediate, scheduled-end and
 * abort methods, and checks the outcome through monitor replication, list table mappings and
 * monitor subscription refresh. Before each test, verbose mode is on and two subscriptions exist:
 * S2 with one HR mapping, and S1, added last, with two SALES mappings. In these tests, a start or
 * end without a name acts on S1. A failed start or end names the subscriptions in its error, and
 * the reason for each subscription goes to the verbose messages. The static has helper is shared
 * with MonitorTest.
 */
package com.ibm.replication.cdc.replication;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Starting and ending replication, and the state that monitor replication reads back. */
class ReplicationTest extends ScriptTestSupport {

	/**
	 * Verbose mode is switched on first, so the per-subscription reasons read later through
	 * getVerboseMessages are recorded.
	 */
	@BeforeEach
	void addSubscriptions() {
		ok("set verbose");
		connect("SRC", "TGT");
		ok("add subscription name S2");
		ok("add table mapping sourceSchema HR sourceTable EMPLOYEE targetSchema HR targetTable EMPLOYEE");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
	}

	/** Asserts that the text has a match of the regular expression. */
	static void has(String text, String regex) {
		// (?s) lets . cross line breaks, and the .* on both sides turns String.matches, which must
		// match the whole text, into a search anywhere in the text. On failure the message shows
		// the regex and the full text.
		assertTrue(text.matches("(?s).*" + regex + ".*"), regex + " in:\n" + text);
	}

	@Test
	void startsMirroringAndEndsReplication() {
		// Before the start the ORDERS mapping shows Refresh, and while mirroring it shows Active.
		has(ok("list table mappings"), "SALES.ORDERS\\s+Standard\\s+Mirror\\s+Refresh");
		has(ok("start mirroring wait 1"), "S1 Mirroring continuously");
		String state = ok("monitor replication");
		has(state, "S1\\s+Mirroring continuously\\s+SRC\\s+TGT");
		has(state, "S2\\s+Inactive");
		has(ok("list table mappings"), "SALES.ORDERS\\s+Standard\\s+Mirror\\s+Active");
		// A second start fails because S1 is already active. The error lists only S1, and the
		// reason is in the verbose messages.
		assertTrue(fails("start mirroring").contains("could not be started for the subscriptions: S1"));
		assertTrue(script.getVerboseMessages().contains("S1 : Subscription S1 is already active"));
		has(ok("end replication wait 1"), "S1 Inactive");
		has(ok("monitor replication filter subscription"), "S1\\s+Inactive");
		assertTrue(fails("end replication").contains("could not be ended for the subscriptions: S1"));
		// A name outside the connected datastores is rejected before anything starts.
		assertTrue(fails("start mirroring name NOPE").contains("NOPE does not belong to the datastores in context"));
	}

	@Test
	void scheduledEndsOfMirroring() {
		// A localTime endValue has 17 digits, yyyyMMddHHmmssSSS. monitor replication then shows
		// Mirroring net change with the end time printed as a date.
		ok("start mirroring method scheduledEnd endType localTime endValue 20990101000000000");
		has(ok("monitor replication filter subscription"), "S1\\s+Mirroring net change\\s+\\w+ Jan 01 00:00:00 \\w+ 2099");
		// A scheduled end given while mirroring replaces the earlier one, so 2098 now shows
		// instead of 2099.
		ok("end replication method scheduledEnd endType localTime endValue 20980101000000000");
		has(ok("monitor replication filter subscription"), "S1\\s+Mirroring net change\\s+\\w+ Jan 01 00:00:00 \\w+ 2098");
		ok("end replication method scheduledEnd endType now");
		// A logPosition end is taken as text and shown as given, here LSN:42.
		ok("start mirroring name S2 method scheduledEnd endType logPosition endValue LSN:42");
		// a past end time and the end type now end at once
		ok("start mirroring method scheduledEnd endType localTime endValue 20000101000000000");
		String state = ok("monitor replication filter datastore");
		has(state, "S1\\s+Inactive");
		has(state, "S2\\s+Mirroring net change\\s+LSN:42");
		// After the abort, a scheduledEnd start with no endType leaves S2 Inactive.
		ok("end replication name S2 method abort");
		ok("start mirroring name S2 method scheduledEnd");
		has(ok("monitor replication filter datastore"), "S2\\s+Inactive");
	}

	@Test
	void endParametersAreChecked() {
		// endType is refused outside scheduledEnd, a localTime end needs an endValue, and the
		// dashed date is not a valid end time.
		assertTrue(fails("start mirroring endType now").contains("apply only to scheduled end mirroring"));
		assertTrue(fails("start mirroring method scheduledEnd endType localTime endValue '2099-01-01'")
				.contains("The end time 2099-01-01 is not valid"));
		assertTrue(fails("start mirroring method scheduledEnd endType localTime").contains("Give the local time"));
		ok("start mirroring");
		// On end replication, endValue belongs only to scheduledEnd, and the end type now takes no
		// endValue.
		assertTrue(fails("end replication method immediate endValue 1").contains("apply only to the method scheduledEnd"));
		assertTrue(fails("end replication method scheduledEnd endType now endValue 1").contains("endValue"));
		ok("end replication method immediate");
		has(ok("monitor replication filter subscription"), "S1\\s+Inactive");
	}

	@Test
	void datastoreFilterStartsEverySubscriptionAndNamesTheFailures() {
		// S3 has no table mappings. The datastore filter still starts S1 and S2 and names only S3
		// as not started.
		ok("add subscription name S3");
		String message = fails("start mirroring filter datastore");
		assertTrue(message.contains("could not be started for the subscriptions: S3"), message);
		String state = ok("monitor replication filter datastore");
		has(state, "S1\\s+Mirroring continuously");
		has(state, "S2\\s+Mirroring continuously");
		has(state, "S3\\s+Inactive");
		// Ending all of them fails for S3, which never started, but S2 is still ended.
		assertTrue(fails("end replication filter datastore").contains("ended for the subscriptions: S3"));
		has(ok("monitor replication filter datastore"), "S2\\s+Inactive");
	}

	@Test
	void startRefreshRefreshesTheFlaggedTablesAndEnds() {
		// A refresh runs and then stops, so S1 returns to Inactive while its mappings become
		// Active.
		has(ok("start refresh wait 1"), "S1 Inactive");
		has(ok("list table mappings"), "SALES.CUSTOMER\\s+Standard\\s+Mirror\\s+Active");
		has(ok("monitor replication filter subscription"), "S1\\s+Inactive");
		String refresh = ok("monitor subscription refresh");
		has(refresh, "Last refresh of the subscription S1");
		// Each refreshed table gets a date in month day, year form, with CUSTOMER listed before
		// ORDERS.
		has(refresh, "SALES.CUSTOMER\\s+\\w+ \\d+, \\d{4}.*SALES.ORDERS");
		// mirroring that refreshes nothing keeps the last refresh
		ok("start mirroring");
		has(ok("monitor subscription refresh"), "SALES.ORDERS\\s+\\w+ \\d+, \\d{4}");
		ok("end replication");
		ok("add subscription name S3");
		// S3 has no table mappings, and its refresh cannot be started.
		assertTrue(fails("start refresh name S3").contains("refresh could not be started for the subscriptions: S3"));
	}

	@Test
	void anIbmISourceTakesTheOlderStartAndEnd() {
		// ISRC joins as the source. I1 and its LIB1 mapping use it, and its start and end follow
		// syntax 2.
		ok("connect datastore name ISRC context source");
		ok("add subscription name I1");
		ok("add table mapping sourceSchema LIB1 sourceTable ITEMS targetSchema SALES targetTable CUSTOMER");
		// Under syntax 2, endType is refused. A scheduledEnd start leaves I1 Inactive, and end
		// replication accepts only controlled or immediate.
		assertTrue(fails("start mirroring endType now").contains("endType is not valid for syntax 2"));
		ok("start mirroring method scheduledEnd");
		has(ok("monitor replication filter subscription"), "I1\\s+Inactive\\s+ISRC");
		ok("start mirroring");
		has(ok("monitor replication filter subscription"), "I1\\s+Mirroring continuously\\s+ISRC");
		assertTrue(fails("end replication method abort").contains("Valid values: controlled, immediate"));
		ok("end replication method controlled");
		has(ok("monitor replication filter subscription"), "I1\\s+Inactive");
	}

	@Test
	void aSubscriptionLockedByAnotherUserIsNotStarted() {
		// M1 is added and locked by tsadmin in a separate server session. After reconnecting with
		// connect, both start mirroring and start refresh are refused because of that lock.
		ok("disconnect server");
		ok("connect server hostname localhost port 10101 username tsadmin password tsadmin");
		ok("connect datastore name MSRC");
		ok("connect datastore name MTGT");
		ok("add subscription name M1");
		ok("lock subscription name M1");
		ok("disconnect server");
		connect("MSRC", "MTGT");
		String message = fails("start mirroring name M1");
		assertTrue(message.contains("could not be started for the subscriptions: M1"), message);
		assertTrue(script.getVerboseMessages().contains("M1 : The subscription is locked by tsadmin"));
		fails("start refresh name M1");
		assertTrue(script.getVerboseMessages().contains("M1 : The subscription is locked by tsadmin"));
	}
}
