/*
 * Checks subscription locks on the multi-user datastores MSRC and MTGT, where a change needs a
 * lock held by the current user, and on SRC and TGT, where locking is refused. A second
 * EmbeddedScript signed in as tsadmin plays another user against the lock that admin holds. The
 * lock history is read back per subscription.
 */
package com.ibm.replication.cdc.subscriptions;

import static com.ibm.replication.cdc.subscriptions.SubscriptionTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;
import com.ibm.replication.cdc.scripting.EmbeddedScript;

/** Locks on the subscriptions of multi-user datastores (MSRC, MTGT). */
class SubscriptionLockTest extends ScriptTestSupport {

	@Test
	void locksChangesUnlocksAndKeepsHistory() {
		connect("MSRC", "MTGT");
		ok("add subscription name S1");
		ok("add subscription name S2");
		// modify needs the lock first, a second lock fails, and unlock leaves Locked By empty.
		assertTrue(fails("modify subscription name S1 description 'x'").contains("Lock the subscription first"));
		ok("lock subscription name S1");
		has(ok("show subscription name S1"), "Locked By:\\s+admin");
		assertTrue(fails("lock subscription name S1").contains("already locked"));
		ok("modify subscription name S1 description 'changed'");
		ok("unlock subscription name S1 comment 'done editing'");
		// \R matches the line break right after the empty value.
		has(ok("show subscription name S1"), "Locked By: *\\R");
		assertTrue(fails("unlock subscription name S1").contains("not locked"));
		// The history records each lock and unlock with its user and comment, per subscription, so
		// S2 shows no entry.
		String history = ok("list subscription lock history name S1");
		has(history, "Locked\\s+\\S.*admin");
		has(history, "Unlocked\\s+\\S.*admin\\s+done editing");
		assertFalse(ok("list subscription lock history name S2").contains("admin"));
	}

	@Test
	void anotherUserCannotChangeOrUnlock() throws Exception {
		connect("MSRC", "MTGT");
		ok("add subscription name S1");
		ok("lock subscription name S1");
		// The separate script keeps its own session and is closed in finally even when an
		// assertion fails.
		EmbeddedScript other = new EmbeddedScript();
		other.open();
		try {
			for (String statement : new String[] { "connect server hostname localhost port 10101 username tsadmin password tsadmin",
					"connect datastore name MSRC", "connect datastore name MTGT" }) {
				assertTrue(other.executeWithStatus(statement), other.getResultMessage());
			}
			// tsadmin is refused both the change and the unlock because admin holds the lock.
			assertFalse(other.executeWithStatus("modify subscription name S1 description 'other'"));
			assertTrue(other.getResultMessage().contains("locked by admin"), other.getResultMessage());
			assertFalse(other.executeWithStatus("unlock subscription name S1"));
			assertTrue(other.getResultMessage().contains("Only that user"), other.getResultMessage());
		} finally {
			other.close();
		}
	}

	@Test
	void singleUserDatastoresDoNotLock() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		// On single-user datastores, locking and lock history are refused, and modify works
		// without a lock.
		assertTrue(fails("lock subscription name S1").contains("multi-user"));
		assertTrue(fails("list subscription lock history name S1").contains("not available"));
		ok("modify subscription name S1 description 'no lock needed'");
	}
}
