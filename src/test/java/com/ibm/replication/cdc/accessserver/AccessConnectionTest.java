/*
 * Runs the access connection commands end to end through the ScriptTestSupport helpers, against
 * server state that ServerModel.reset rebuilds before each test. The first test gives a new user
 * connections to SRC and TGT, lists them by user and by datastore, modifies and shows one, and
 * deletes it. It then logs in as that user to show that the deleted connection is what keeps TGT
 * from opening. The second test checks the message for each refused request.
 */
package com.ibm.replication.cdc.accessserver;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** add, list, show, modify and delete the access connections of users to datastores. */
class AccessConnectionTest extends ScriptTestSupport {

	@Test
	void addsListsShowsModifiesAndDeletesConnections() {
		// Called with no names, connect only logs in as admin, which is all the access commands
		// need.
		connect();
		ok("add access user name JOE password pass1 role operator");
		ok("add access connection username JOE datastore SRC dbUser srcuser dbPassword srcpass");
		ok("add access connection username JOE datastore TGT dbUser tgtuser dbPassword tgtpass");
		String byUser = ok("list access connections username JOE");
		// (?s) lets .* cross line breaks, so the pattern requires the SRC row before the TGT row,
		// each with host and port separated by any run of spaces.
		assertTrue(byUser.matches("(?s).*SRC +localhost +10901.*TGT +localhost +10902.*"), byUser);
		String byDatastore = ok("list access connections datastore TGT");
		assertTrue(byDatastore.contains("JOE") && byDatastore.contains("operator"), byDatastore);
		ok("modify access connection username JOE datastore TGT dbUser other alwaysPrompt yes saveParameters no");
		// Collapsing whitespace makes the label checks independent of column padding and line
		// breaks.
		String shown = ok("show access connection username JOE datastore TGT").replaceAll("\\s+", " ");
		assertTrue(shown.contains("Database User: other") && shown.contains("Always Prompt: Yes"), shown);
		ok("delete access connection username JOE datastore TGT");
		assertFalse(ok("list access connections username JOE").contains("TGT"));
		ok("disconnect server");
		// As JOE, SRC still opens and TGT does not, because the TGT connection was deleted above.
		ok("connect server hostname localhost port 10101 username JOE password pass1");
		ok("connect datastore name SRC");
		assertTrue(fails("connect datastore name TGT").contains("TGT"));
	}

	@Test
	void refusesDuplicateSameServerUnknownAndInconsistentConnections() {
		connect();
		ok("add access connection username monitor datastore TGT dbUser u dbPassword p");
		assertTrue(fails("add access connection username monitor datastore TGT dbUser u dbPassword p").contains("already has a connection to the datastore TGT"));
		// TGT2 has the same host and port as TGT, so a second monitor connection is refused as a
		// connection to the same server.
		ok("add access datastore name TGT2 hostname localhost port 10902");
		assertTrue(fails("add access connection username monitor datastore TGT2 dbUser u dbPassword p").contains("same server as the datastore TGT2"));
		assertTrue(fails("add access connection username monitor datastore KAFKA dbUser u dbPassword p alwaysPrompt yes").contains("cannot be saved"));
		assertTrue(fails("add access connection username monitor datastore NODS dbUser u dbPassword p").contains("NODS is not defined"));
		// The KAFKA add above was refused, so monitor has no connection to show there.
		assertTrue(fails("show access connection username monitor datastore KAFKA").contains("not found"));
		// Listing needs a user name or a datastore; with neither it is refused.
		assertTrue(fails("list access connections").contains("Give a user name or a datastore"));
	}
}
