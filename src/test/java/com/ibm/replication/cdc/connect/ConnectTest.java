/*
 * Drives the command script through access server and datastore sessions, and checks both what a
 * command prints and the message it is refused with. The inherited connect helper opens the server
 * session, and when names are given it also connects those datastores. The first test needs the
 * script to start with no server session. The role test needs users with different roles, and the
 * context tests need datastores that are source and target, target side only, or both.
 */
package com.ibm.replication.cdc.connect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** connect, show, modify and disconnect server; the datastore commands; the role and context checks. */
class ConnectTest extends ScriptTestSupport {

	/**
	 * Turns every run of whitespace, including line breaks and column padding, into one space. For
	 * example, "Port:     10101" becomes "Port: 10101", so a label and its value, or a whole table
	 * row, can be matched as one phrase.
	 */
	private static String flat(String text) {
		return text.replaceAll("\\s+", " ");
	}

	@Test
	void connectsShowsAndDisconnectsServer() {
		// Run before connecting so that a datastore command, and not only show server, is shown to
		// hit the not-connected check.
		assertTrue(fails("list datastores").contains("not connected to an access server"));
		connect();
		String server = flat(ok("show server"));
		// The flattened listing is the assertion message, so a failure prints the whole server
		// listing.
		assertTrue(server.contains("Port: 10101") && server.contains("User: admin")
				&& server.contains("Role: System administrator"), server);
		// A second connect while a session is open is refused instead of replacing it.
		assertTrue(fails("connect server hostname localhost port 10101 username admin password admin").contains("already connected"));
		ok("disconnect server");
		assertTrue(fails("show server").contains("not connected to an access server"));
	}

	@Test
	void refusesWrongPasswordAndPort() {
		// Each attempt fails in its own way: a wrong password, port 10199 where nothing accepts
		// the connection, and an account that is disabled.
		assertTrue(fails("connect server hostname localhost port 10101 username admin password nope").contains("Login failed for user admin"));
		assertTrue(fails("connect server hostname localhost port 10199 username admin password admin").contains("Connection refused"));
		assertTrue(fails("connect server hostname localhost port 10101 username retired password retired").contains("disabled"));
	}

	@Test
	void modifiesServerSettings() {
		connect();
		ok("modify server tracing true");
		assertTrue(flat(ok("show server")).contains("Message Tracing: Yes Logging: No"));
		ok("modify server logging true");
		// Only logging is given here, yet tracing now shows No, so a setting that is left out does
		// not keep its earlier Yes.
		assertTrue(flat(ok("show server")).contains("Message Tracing: No Logging: Yes"));
		assertTrue(fails("modify server").contains("at least one parameter"));
	}

	@Test
	void listsConnectsAndDisconnectsDatastores() {
		connect();
		String before = flat(ok("list datastores"));
		// Once flattened, a row reads name, host:port, version, platform, side, then state, and
		// every row starts as Not connected.
		assertTrue(before.contains("SRC localhost:10901 11.4.0 DB2 LUW Source and target Not connected"), before);
		assertTrue(before.contains("KAFKA localhost:10903 11.4.0 Kafka Target side Not connected"), before);
		ok("connect datastore name SRC context source");
		ok("connect datastore name TGT context target");
		String after = flat(ok("list datastores"));
		// The trailing space in "Connected Source " stops this from matching a row that reads
		// "Connected Source and Target".
		assertTrue(after.contains("Connected Source ") && after.contains("Target side Connected Target"), after);
		ok("disconnect datastore name TGT");
		assertTrue(flat(ok("list datastores")).contains("TGT localhost:10902 11.4.0 DB2 LUW Target side Not connected"));
		// Disconnecting a datastore that is already disconnected is refused, not ignored.
		assertTrue(fails("disconnect datastore name TGT").contains("not connected"));
	}

	@Test
	void connectDatastoreChecksNameLoginAndContext() {
		connect();
		assertTrue(fails("connect datastore name NOPE").contains("NOPE does not exist"));
		assertTrue(fails("connect datastore name WH username whuser password bad").contains("login of user whuser on datastore WH failed"));
		ok("connect datastore name WH username whuser password whpass");
		// WH needs its own login, and with no context it connects on both sides.
		assertTrue(flat(ok("list datastores")).contains("Connected Source and Target"));
		assertTrue(fails("connect datastore name WH").contains("WH is already connected"));
		// A target-side datastore is refused the source context, but connects without one on the
		// next line; "both" is not an accepted context value.
		assertTrue(fails("connect datastore name TGT context source").contains("TGT cannot be a source"));
		ok("connect datastore name TGT");
		assertTrue(fails("connect datastore name KAFKA context both").contains("not valid for the parameter context"));
	}

	@Test
	void selectsAndShowsDatastores() {
		connect("SRC", "TGT");
		assertTrue(fails("show datastore").contains("No datastore is in the context"));
		ok("select datastore name SRC context target");
		// Selecting SRC as target as well changes its row to Source and Target.
		assertTrue(flat(ok("list datastores")).contains("Source and target Connected Source and Target"));
		String shown = flat(ok("show datastore"));
		assertTrue(shown.contains("Name: SRC Description: Database source Host Name: localhost Port: 10901"), shown);
		assertTrue(flat(ok("show datastore name TGT")).contains("Type: Target side"));
		assertTrue(fails("select datastore name TGT context source").contains("TGT cannot be selected as source"));
		assertTrue(fails("show datastore name NOPE").contains("NOPE does not exist"));
		ok("disconnect datastore name SRC");
		assertTrue(fails("select datastore name SRC").contains("not connected"));
	}

	@Test
	void refusesCommandsAboveTheUsersRole() {
		ok("connect server hostname localhost port 10101 username monitor password monitor");
		assertTrue(flat(ok("list datastores")).contains("SRC localhost:10901"));
		// Monitor can list datastores but cannot show one.
		assertTrue(fails("show datastore name SRC").contains("Your role Monitor does not allow this command. It needs the role Administrator"));
		ok("disconnect server");
		ok("connect server hostname localhost port 10101 username tsadmin password tsadmin");
		ok("connect datastore name SRC");
		ok("show datastore name SRC");
		// A user who may show a datastore can still lack the System administrator role. Listing
		// access users is refused by a separate privilege check, not by role.
		assertTrue(fails("list system parameters").contains("It needs the role System administrator"));
		assertTrue(fails("list access users").contains("manager privilege"));
	}

	@Test
	void refusesSourceCommandWithoutSourceDatastore() {
		connect("TGT");
		// With only a target-side datastore connected, a command that needs the source side is
		// refused.
		assertTrue(fails("add subscription name S1").contains("Connect to the source datastore first"));
	}
}
