/*
 * Exercises system parameters on the connected SRC datastore: adding, changing, deleting and
 * listing them, and the refusals for duplicate, unknown and read-only keys. The last test shows
 * that a read-only connection intent blocks changes until it is set back to read-write.
 */
package com.ibm.replication.cdc.datastores;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** add, modify, delete and list system parameters of a datastore. */
class SystemParameterTest extends ScriptTestSupport {

	@Test
	void addsModifiesDeletesAndListsParameters() {
		connect("SRC");
		// Without name, the command acts on the connected datastore, with the same effect as
		// giving name SRC on the next line.
		ok("add system parameter key batch_size value 50");
		ok("add system parameter name SRC key retry_count value 3");
		String added = ok("list system parameters").replaceAll("\\s+", " ");
		assertTrue(added.contains("batch_size: 50") && added.contains("retry_count: 3"), added);
		ok("modify system parameter key batch_size value 75");
		ok("delete system parameter key retry_count");
		String changed = ok("list system parameters name SRC").replaceAll("\\s+", " ");
		// trace_level was never added here, so the listing also holds parameters the datastore
		// already has.
		assertTrue(changed.contains("batch_size: 75") && changed.contains("trace_level: 0"), changed);
		assertFalse(changed.contains("retry_count"), changed);
	}

	@Test
	void rejectsDuplicateMissingAndReadOnlyParameters() {
		connect("SRC");
		// writable false makes the key read-only: adding it again reports a duplicate, and
		// modifying it is refused.
		ok("add system parameter key retry_count value 3 writable false");
		assertTrue(fails("add system parameter key retry_count value 4").contains("retry_count already exists"));
		assertTrue(fails("modify system parameter key retry_count value 4").contains("read-only"));
		assertTrue(fails("modify system parameter key nope value 1").contains("nope does not exist"));
		assertTrue(fails("delete system parameter key nope").contains("nope does not exist"));
	}

	@Test
	void readOnlyConnectionIntentBlocksChanges() {
		connect("SRC");
		ok("set debug development yes");
		assertTrue(ok("show datastore connection intent name SRC").contains("Read-write"));
		ok("modify datastore connection intent name SRC type readOnly");
		assertTrue(ok("show datastore connection intent name SRC").contains("Read-only intent"));
		// Under the read-only intent even adding a parameter is refused, and it works again after
		// switching back to readWrite.
		assertTrue(fails("add system parameter key batch_size value 50").contains("does not allow"));
		ok("modify datastore connection intent name SRC type readWrite");
		ok("add system parameter key batch_size value 50");
	}
}
