/*
 * Runs the access datastore commands through the ScriptTestSupport helpers. One test adds two
 * datastores, modifies and shows one, and deletes the other, checking that the delete also removes
 * monitor's connection to it. The other test checks the messages for unreachable, invalid,
 * duplicate, unknown and connected datastores.
 */
package com.ibm.replication.cdc.accessserver;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** add, list, show, modify and delete access server datastores. */
class AccessDatastoreTest extends ScriptTestSupport {

	@Test
	void addsListsShowsModifiesAndDeletesDatastores() {
		connect();
		// The quotes keep the description's space inside one value.
		ok("add access datastore name SRC2 hostname localhost port 10901 description \"second source\"");
		ok("add access datastore name TGT2 hostname localhost port 10902");
		String list = ok("list access datastores");
		// Two separate matches, so the order of the rows is not checked.
		assertTrue(list.matches("(?s).*SRC2 +localhost +10901.*") && list.matches("(?s).*TGT2 +localhost +10902.*"), list);
		ok("modify access datastore name SRC2 description changed port 10903");
		String shown = ok("show access datastore name SRC2").replaceAll("\\s+", " ");
		// The add names no database type, yet the test expects show to report Kafka.
		assertTrue(shown.contains("Description: changed") && shown.contains("Port: 10903") && shown.contains("Database: Kafka"), shown);
		ok("add access connection username monitor datastore TGT2 dbUser tgtuser dbPassword tgtpass");
		ok("delete access datastore name TGT2");
		assertFalse(ok("list access datastores").contains("TGT2"));
		assertFalse(ok("list access connections username monitor").contains("TGT2"));
	}

	@Test
	void refusesUnreachableInvalidUnknownAndConnectedDatastores() {
		// SRC is left connected so that the last modify meets the connected check.
		connect("SRC");
		assertTrue(fails("add access datastore name X hostname localhost port 19999").contains("No datastore agent answers"));
		assertTrue(fails("add access datastore name \"A&B\" hostname localhost port 10901").contains("character &"));
		// TGT is already defined, on port 10902.
		assertTrue(fails("add access datastore name TGT hostname localhost port 10902").contains("already exists"));
		assertTrue(fails("show access datastore name NODS").contains("NODS was not found"));
		assertTrue(fails("delete access datastore name NODS").contains("NODS was not found"));
		assertTrue(fails("modify access datastore name SRC description x").contains("while it is connected"));
	}
}
