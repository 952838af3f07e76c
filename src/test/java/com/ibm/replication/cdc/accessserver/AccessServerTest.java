/*
 * Tests the access server's own commands through the ScriptTestSupport helpers. The server options
 * commands only work after set debug development yes. The tests check how the options affect
 * password rules and account locking, how a second EmbeddedScript session is listed and then cut
 * off, how shutdown refuses later logins, and how the audit trail and security log are exported to
 * files. Each test changes server state, which the per-test reset discards.
 */
package com.ibm.replication.cdc.accessserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.replication.cdc.ScriptTestSupport;
import com.ibm.replication.cdc.scripting.EmbeddedScript;

/** The access server itself: its options, sessions, shutdown and audit log. */
class AccessServerTest extends ScriptTestSupport {

	/**
	 * Shared prefix; each login attempt appends its user name and password.
	 */
	private static final String SERVER = "connect server hostname localhost port 10101 ";

	@Test
	void showsChangesAndEnforcesServerOptions() {
		connect();
		ok("set debug development yes");
		// Passwords need at least 6 characters, at least 2 letters and 1 non-letter, and two
		// failed logins lock an account.
		ok("modify access server options complexPasswords yes minPasswordLength 6 minAlpha 2 minNonAlpha 1 "
				+ "lockOnFailedLogin yes failuresBeforeLock 2");
		String shown = ok("show access server options").replaceAll("\\s+", " ");
		assertTrue(shown.contains("Minimum Password Length: 6") && shown.contains("Failed Logins Before Lock: 2"), shown);
		// ab1 has 3 characters, fewer than 6.
		assertTrue(fails("add access user name JOE password ab1").contains("at least 6 characters"));
		// abcdefg is long enough but has 7 letters and no non-letter.
		assertTrue(fails("add access user name JOE password abcdefg").contains("2 letters and 1 other"));
		// abcde1 passes: 6 characters, 5 letters and 1 digit.
		ok("add access user name JOE password abcde1 role operator");
		ok("disconnect server");
		// These two failures reach failuresBeforeLock 2, so the next login is refused as locked
		// even with the right password.
		fails(SERVER + "username JOE password wrong1");
		fails(SERVER + "username JOE password wrong2");
		assertTrue(fails(SERVER + "username JOE password abcde1").contains("locked"));
	}

	@Test
	void serverOptionsNeedDevelopmentModeAndTheirSwitch() {
		connect();
		// Outside development mode the internal command only reports that it is not available.
		assertTrue(ok("show access server options").contains("not available"));
		ok("set debug development yes");
		// The length rules are only accepted together with complexPasswords yes.
		assertTrue(fails("modify access server options minPasswordLength 6").contains("when complexPasswords is yes"));
		// enforcePasswordExpiry yes is refused without maxPasswordAge.
		assertTrue(fails("modify access server options enforcePasswordExpiry yes").contains("Give maxPasswordAge"));
	}

	@Test
	void debugsClosesAndShutsDownConnections() throws Exception {
		// A second, independent session, so that closing operator's connections from the admin
		// session can be seen from it.
		EmbeddedScript other = new EmbeddedScript();
		other.open();
		try {
			assertTrue(other.executeWithStatus(SERVER + "username operator password operator"));
			connect("SRC", "TGT");
			ok("set debug development yes");
			// Admin's datastores are numbered in the order they were connected: SRC first, TGT
			// second.
			String sessions = ok("debug access connections").replaceAll("\\s+", " ");
			assertTrue(sessions.contains("User: operator") && sessions.contains("User: admin")
					&& sessions.contains("Datastore 1 Datastore: SRC") && sessions.contains("Datastore 2 Datastore: TGT"), sessions);
			ok("close access user connections name operator");
			assertTrue(fails("close access user connections name NOBODY").contains("NOBODY was not found"));
			// After its user's connections are closed, the other session's next statement fails
			// with a lost connection.
			assertFalse(other.executeWithStatus("connect datastore name SRC"));
			assertTrue(other.getResultMessage().contains("connection to the access server was lost"), other.getResultMessage());
			ok("shutdown access server");
			// Once the server is shut down, a new login finds nothing listening.
			assertTrue(fails(SERVER + "username admin password admin").contains("Connection refused"));
		} finally {
			other.close();
		}
	}

	@Test
	void exportsTheAuditTrailAndSecurityLog(@TempDir Path dir) throws Exception {
		connect();
		ok("add access user name JOE password pass1 role operator");
		File trail = dir.resolve("trail.csv").toFile();
		// The twelve-digit startTime is accepted; the ten-digit one at the end is refused.
		ok("export audit log startTime \"202001010000\" filename \"" + trail + "\"");
		assertEquals(1622, script.getResultCode());
		// Trail rows start with the acting user, then the action text, in which the operator role
		// appears as TS Operator.
		assertTrue(Files.readString(trail.toPath()).contains("admin,User JOE added with role TS Operator"));
		File security = dir.resolve("security.csv").toFile();
		// type securityLog exports the login records instead of the change trail.
		ok("export audit log startTime \"202001010000\" type securityLog filename \"" + security + "\"");
		assertTrue(Files.readString(security.toPath()).contains("admin,Login"));
		ok("set debug development yes");
		// With auditing off, adding ANN leaves no trail entry, so the export into the same file
		// lacks it.
		ok("modify access server options audit no");
		ok("add access user name ANN password pass2 role operator");
		ok("export audit log startTime \"202001010000\" filename \"" + trail + "\"");
		assertFalse(Files.readString(trail.toPath()).contains("User ANN added"));
		assertTrue(fails("export audit log startTime \"2020010100\"").contains("2020010100 given for startTime is not valid"));
	}
}
