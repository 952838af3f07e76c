/*
 * Runs the access user commands and change login password through the ScriptTestSupport helpers,
 * then checks how each change affects a later login. Most tests log in as admin, make changes,
 * disconnect and try SERVER logins as the changed users. The last test starts from a server data
 * file with no users, made by startWithoutUsers, where a user can be added without a connection.
 * It must clear the standin.server property afterwards so that later resets return to the default
 * data.
 */
package com.ibm.replication.cdc.accessserver;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.datamirror.standin.ServerModel;
import com.ibm.replication.cdc.ScriptTestSupport;

/** add, list, show, modify and delete access users; change login password; the login rules. */
class AccessUserTest extends ScriptTestSupport {

	/**
	 * Shared prefix; each login appends its user name and password.
	 */
	private static final String SERVER = "connect server hostname localhost port 10101 ";

	@Test
	void addsListsShowsModifiesAndDeletesUsers() {
		connect();
		ok("add access user name JOE fullname \"Joe Smith\" password pass1 role operator");
		// manager yes with no role is listed as System administrator.
		ok("add access user name ANN password pass2 manager yes changePassword yes");
		String list = ok("list access users");
		// Each row is matched on its own across lines, with any width of padding between columns.
		assertTrue(list.matches("(?s).*ANN +System administrator +Yes.*") && list.matches("(?s).*JOE +Operator +No.*"), list);
		// Role admin is shown as Administrator, which is not the System administrator role.
		ok("modify access user name JOE fullname Joseph role admin disabled yes");
		String shown = ok("show access user name JOE").replaceAll("\\s+", " ");
		assertTrue(shown.contains("Full Name: Joseph") && shown.contains("Role: Administrator")
				&& shown.contains("Disabled: Yes"), shown);
		ok("delete access user name ANN");
		assertFalse(ok("list access users").contains("ANN"));
	}

	@Test
	void refusesWrongManagersDuplicatesUnknownUsersAndSelfDelete() {
		connect();
		// manager yes conflicts with the operator role.
		assertTrue(fails("add access user name BAD role operator manager yes").contains("Only a user with the system administrator role"));
		assertTrue(fails("add access user name operator password abcd").contains("operator already exists"));
		assertTrue(fails("modify access user name operator manager yes").contains("only a system administrator can"));
		assertTrue(fails("show access user name NOBODY").contains("NOBODY was not found"));
		assertTrue(fails("delete access user name NOBODY").contains("NOBODY was not found"));
		// The user the session is logged in as cannot be deleted.
		assertTrue(fails("delete access user name admin").contains("cannot delete the user you are connected as"));
		ok("disconnect server");
		// Logged in as operator, adding users is not allowed.
		ok(SERVER + "username operator password operator");
		assertTrue(fails("add access user name JOE password abcd").contains("does not allow"));
	}

	@Test
	void passwordChangesTakeEffectAtTheNextConnect() {
		connect();
		ok("add access user name JOE password pass1 role operator");
		// Admin sets JOE's password without giving the old one.
		ok("change login password name JOE newPassword pass2");
		ok("disconnect server");
		// After the change only the new password logs in.
		assertTrue(fails(SERVER + "username JOE password pass1").contains("Login failed"));
		ok(SERVER + "username JOE password pass2");
		// A user changing their own password must give the old one, and it must match.
		assertTrue(fails("change login password newPassword pass3").contains("old password"));
		assertTrue(fails("change login password oldPassword wrong newPassword pass3").contains("old password is not correct"));
		ok("change login password oldPassword pass2 newPassword pass3");
		ok("disconnect server");
		ok(SERVER + "username JOE password pass3");
	}

	@Test
	void deletedAndDisabledUsersCannotConnect() {
		connect();
		ok("add access user name JOE password pass1 role operator");
		ok("add access user name ANN password pass2 role monitor");
		ok("modify access user name ANN disabled yes");
		ok("delete access user name JOE");
		ok("disconnect server");
		assertTrue(fails(SERVER + "username JOE password pass1").contains("Login failed"));
		// A disabled user gets a message naming the state, while a deleted one just fails to log
		// in.
		assertTrue(fails(SERVER + "username ANN password pass2").contains("disabled"));
	}

	@Test
	void createsOnlyTheFirstUserWithoutAConnection(@TempDir Path dir) throws Exception {
		// With the default data, which already has users, the add is refused because no session is
		// connected.
		assertTrue(fails("add access user name FIRST password abcd manager yes").contains("not connected"));
		startWithoutUsers(dir);
		try {
			// On a server with no users, the first user must be added with manager yes.
			assertTrue(fails("add access user name FIRST password abcd").contains("first user added must be"));
			ok("add access user name FIRST password abcd manager yes");
			// The user added without a connection can then log in.
			ok(SERVER + "username FIRST password abcd");
		} finally {
			// Clearing the property lets the next reset use the default data file again.
			System.clearProperty("standin.server");
		}
	}

	/** Makes the stand-in server start again from a copy of its data file without users. */
	static void startWithoutUsers(Path dir) throws Exception {
		// The filtered copy goes into the JUnit temporary directory, which is removed after the
		// test.
		Path data = dir.resolve("server.properties");
		try (var lines = Files.lines(Path.of(ServerModel.class.getResource("/standin-server.properties").toURI()))) {
			// Every user. and connection. line is dropped, so the copy holds neither users nor
			// their connections.
			Files.writeString(data, lines.filter(l -> !l.startsWith("user.") && !l.startsWith("connection."))
					.collect(Collectors.joining("\n")));
		}
		// ServerModel.reset then rebuilds the server from the file named by standin.server.
		System.setProperty("standin.server", data.toString());
		ServerModel.reset();
	}
}
