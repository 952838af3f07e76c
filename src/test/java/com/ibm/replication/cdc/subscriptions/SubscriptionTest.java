/*
 * Drives the command script against a source SRC and a target TGT to check the subscription
 * commands end to end, judging each step only by the text a command prints or the error it raises.
 * Every test first connects both datastores through the inherited connect, then adds
 * subscriptions. Later commands either name a subscription or act on the one made current by
 * select, so the order of add, select, describe and modify matters. Column layouts are matched
 * with regular expressions whose \s+ runs absorb the padding between columns.
 */
package com.ibm.replication.cdc.subscriptions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Subscriptions: add, list, show, select, modify, describe, delete, latency thresholds, user exits, target update. */
class SubscriptionTest extends ScriptTestSupport {

	/** Asserts that the text holds the regular expression. */
	static void has(String text, String regex) {
		// find, not matches, lets the pattern sit anywhere in the output, and the failure message
		// carries the whole text so a mismatch shows what was printed.
		assertTrue(Pattern.compile(regex).matcher(text).find(), regex + " not in:\n" + text);
	}

	/**
	 * Checks that add keeps the description, persistency, error mode and source ID, and that list
	 * shows both subscriptions with their source and target columns. A deleted subscription drops
	 * out of the list and is then reported as not found on SRC. The S2 row is matched with Yes
	 * after its target column, while the S1 row is matched without it.
	 */
	@Test
	void addsListsShowsAndDeletes() {
		connect("SRC", "TGT");
		ok("add subscription name S1 description 'first one' persistency true mirrorContinueOnError continue");
		ok("add subscription name S2 sourceid SECOND");
		String list = ok("list subscriptions");
		has(list, "S1\\s+SRC\\s+TGT");
		has(list, "S2\\s+SRC\\s+TGT\\s+Yes");
		String shown = ok("show subscription name S1");
		has(shown, "Description:\\s+first one");
		has(shown, "Persistent:\\s+Yes");
		has(shown, "On Mirroring Error:\\s+Continue");
		has(ok("show subscription name S2"), "Source ID:\\s+SECOND");
		ok("delete subscription name S1");
		assertFalse(ok("list subscriptions").contains("S1"));
		assertTrue(fails("show subscription name S1").contains("S1 was not found on the source datastore SRC"));
	}

	/**
	 * A source ID that is already the name of subscription S1 is refused. A 51-character
	 * description fails the 50-character limit, so 50 is the longest description accepted.
	 */
	@Test
	void addChecksSourceIdAndDescription() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		assertTrue(fails("add subscription name OTHER sourceid S1").contains("already used by the subscription S1"));
		assertTrue(fails("add subscription name S3 description '" + "x".repeat(51) + "'").contains("longer than 50"));
	}

	/**
	 * Selecting an unknown S9 fails with a message naming SRC. After select, modify and show with
	 * no name act on S1. A modify that names a subscription but changes nothing fails, and
	 * deleting the selected subscription leaves none selected.
	 */
	@Test
	void selectsAndModifiesTheSubscriptionInContext() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("add subscription name S2");
		assertTrue(fails("select subscription name S9").contains("S9 from the source datastore SRC"));
		ok("select subscription name S1 sourceDatastore SRC targetDatastore TGT");
		ok("modify subscription description 'changed' tcphostname otherhost firewallport 4000");
		String shown = ok("show subscription");
		has(shown, "Name:\\s+S1");
		has(shown, "Description:\\s+changed");
		has(shown, "TCP Host:\\s+otherhost");
		has(shown, "Firewall Port:\\s+4000");
		assertTrue(fails("modify subscription name S1").contains("at least one parameter"));
		ok("delete subscription");
		assertTrue(fails("show subscription").contains("No subscription is selected"));
	}

	/**
	 * Connecting DSTAGE in the target context makes S2 run from SRC to DSTAGE. The filter keeps
	 * only subscriptions that use DSTAGE on either side, so S1, from SRC to TGT, is left out.
	 */
	@Test
	void listsTheSubscriptionsOfOneDatastore() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("connect datastore name DSTAGE context target");
		ok("add subscription name S2");
		String list = ok("list subscriptions filter datastore name DSTAGE");
		assertTrue(list.contains("Subscriptions with the datastore DSTAGE as source or target"), list);
		has(list, "S2\\s+SRC\\s+DSTAGE");
		assertFalse(list.contains("S1"), list);
	}

	/**
	 * Latency thresholds can only change after describe. The warning value must be smaller than
	 * the problem value, so warning 30 against problem 20 fails. Enabling with only a warning
	 * fails with a message about the problem value, while disabling takes no values at all.
	 */
	@Test
	void describesAndSetsLatencyThresholds() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		assertTrue(fails("modify latency thresholds name S1 enabled true problem 20").contains("Describe the subscription first"));
		ok("describe subscription name S1");
		ok("modify latency thresholds name S1 enabled true warning 10 problem 20");
		String shown = ok("show latency thresholds name S1");
		has(shown, "Enabled:\\s+Yes");
		has(shown, "Warning Threshold:\\s+10");
		has(shown, "Problem Threshold:\\s+20");
		assertTrue(fails("modify latency thresholds name S1 enabled true warning 30 problem 20").contains("smaller than its problem"));
		assertTrue(fails("modify latency thresholds name S1 enabled true warning 5").contains("problem"));
		ok("modify latency thresholds name S1 enabled false");
		has(ok("show latency thresholds name S1"), "Enabled:\\s+No");
		assertTrue(fails("describe subscription name S9").contains("S9 was not found"));
	}

	/**
	 * describe comes before the user exit change. The first call gives no class name and fails; a
	 * later call may change the parameter alone and keeps the class name set before.
	 */
	@Test
	void setsTheUserExit() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("describe subscription name S1");
		assertTrue(fails("modify subscription user exit name S1 parameter p1").contains("Give the class name"));
		// A Java class is the one type, so the type may be left out.
		ok("modify subscription user exit name S1 classname com.acme.Exit parameter p1");
		String shown = ok("show subscription user exit name S1");
		has(shown, "User Exit Type:\\s+Java class");
		has(shown, "Class Name:\\s+com.acme.Exit");
		has(shown, "Parameter:\\s+p1");
		ok("modify subscription user exit name S1 parameter p2");
		has(ok("show subscription user exit name S1"), "Parameter:\\s+p2");
	}

	/**
	 * An unknown datastore and a known but unconnected one fail with different messages. Once
	 * DSTAGE is connected and S1 described, the target moves, and TGT no longer appears anywhere
	 * in the list.
	 */
	@Test
	void updatesTheTarget() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		assertTrue(fails("update subscription target name S1 targetDatastore NOPE").contains("NOPE does not exist"));
		assertTrue(fails("update subscription target name S1 targetDatastore DSTAGE").contains("not connected"));
		ok("connect datastore name DSTAGE");
		ok("describe subscription name S1");
		ok("update subscription target name S1 targetDatastore DSTAGE");
		String listed = ok("list subscriptions");
		has(listed, "S1\\s+SRC\\s+DSTAGE");
		assertFalse(listed.contains("TGT"), listed);
	}
}
