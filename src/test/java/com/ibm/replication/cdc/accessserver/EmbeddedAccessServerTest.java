/*
 * Runs one shared command check against an embedded script session whose access server is opened
 * either on a TCP port or over pipes. The session is closed in finally even when a check fails.
 * The port variant then checks that a server connection to the same port is refused, so close must
 * also stop the listener.
 */
package com.ibm.replication.cdc.accessserver;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;
import com.ibm.replication.cdc.scripting.EmbeddedScript;

/** The embedded access server, over a port and over pipes. */
class EmbeddedAccessServerTest extends ScriptTestSupport {

	/**
	 * Datastore connections work while access-server administration is refused. A connect to TGT
	 * with context source fails, yet the same connect without the context then succeeds. A connect
	 * to an unused port fails. list access users fails with a message naming the embedded access
	 * server.
	 */
	private static void runsDatastoreCommandsButNoAccessCommands(EmbeddedScript embedded) {
		assertTrue(embedded.executeWithStatus("connect datastore name SRC hostname localhost port 10901 username srcuser password srcpass"),
				embedded.getResultMessage());
		assertFalse(embedded.executeWithStatus("connect datastore name TGT hostname localhost port 10902 username tgtuser password tgtpass context source"));
		assertTrue(embedded.executeWithStatus("connect datastore name TGT hostname localhost port 10902 username tgtuser password tgtpass"),
				embedded.getResultMessage());
		assertFalse(embedded.executeWithStatus("connect datastore name X hostname localhost port 19999 username u password p"));
		assertFalse(embedded.executeWithStatus("list access users"));
		assertTrue(embedded.getResultMessage().contains("embedded access server"));
	}

	@Test
	void servesAPortUntilClosed() throws Exception {
		EmbeddedScript embedded = new EmbeddedScript();
		embedded.openWithAccessServerSocket(11555);
		try {
			runsDatastoreCommandsButNoAccessCommands(embedded);
		} finally {
			embedded.close();
		}
		assertTrue(fails("connect server hostname localhost port 11555 username admin password admin").contains("Connection refused"));
	}

	@Test
	void servesPipes() throws Exception {
		EmbeddedScript embedded = new EmbeddedScript();
		embedded.openWithAccessServerPiped();
		try {
			runsDatastoreCommandsButNoAccessCommands(embedded);
		} finally {
			embedded.close();
		}
	}
}
