/*
 * Tests add ldap access manager against an in-memory UnboundID directory that is built and started
 * again for each test. Setup seeds people entries for alice and bob and writes an ldap.properties
 * file into a temporary directory, which standin.workingDir names. That file carries the
 * directory's actual port and its bind settings. Teardown shuts the directory down and clears that
 * property and the others a test may set. The tests differ in the standin.ldap.mode value they set
 * before the first command.
 */
package com.ibm.replication.cdc.accessserver;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.replication.cdc.ScriptTestSupport;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** add ldap access manager against a served in-memory directory, and logins through it. */
class LdapAccessManagerTest extends ScriptTestSupport {

	private static final String SERVER = "connect server hostname localhost port 10101 ";

	@TempDir
	Path dir;
	private InMemoryDirectoryServer directory;

	@BeforeEach
	void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin", "secret");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		for (String user : new String[] { "alice", "bob" }) {
			directory.add("dn: uid=" + user + ",ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + user,
					"cn: " + user, "sn: " + user, "userPassword: " + user + "pw");
		}
		directory.startListening();
		// This is written after startListening, because the port picked for the listener config's
		// port 0 is known only then. Each seeded password is the user name followed by pw, for
		// example alicepw.
		Files.writeString(dir.resolve("ldap.properties"), "ldap.url=ldap://localhost:" + directory.getListenPort()
				+ "\nldap.bindDN=cn=admin\nldap.bindPassword=secret\nldap.baseDN=dc=example,dc=com\n");
		System.setProperty("standin.workingDir", dir.toString());
	}

	@AfterEach
	void stopDirectory() {
		directory.shutDown(true);
		// All three properties are cleared even if a test set only some, so no mode leaks into the
		// next test.
		for (String key : new String[] { "standin.workingDir", "standin.ldap.mode", "standin.server" }) {
			System.clearProperty(key);
		}
	}

	@Test
	void writesTheAccessManagerToTheDirectory() throws Exception {
		System.setProperty("standin.ldap.mode", "authAndPersistence");
		assertTrue(fails("add ldap access manager username alice password wrong").contains("password was incorrect"));
		assertTrue(fails("add ldap access manager username nobody password x").contains("nobody was not found"));
		ok("add ldap access manager username alice password alicepw");
		// On success an entry for alice appears under ou=users, a branch setup never created,
		// while she was seeded under ou=people.
		assertNotNull(directory.getEntry("uid=alice,ou=users,dc=example,dc=com"));
		assertTrue(fails("add ldap access manager username bob password bobpw").contains("already Access Server user entry"));
		ok(SERVER + "username alice password alicepw");
		assertTrue(ok("show access user name alice").replaceAll("\\s+", " ").contains("Manager: Yes"));
		// With a server login open, the refusal names the connection rather than the
		// existing-manager entry reported a few lines earlier.
		assertTrue(fails("add ldap access manager username bob password bobpw").contains("while you are connected"));
		ok("add access user name bob role operator");
		ok("disconnect server");
		// bob was added only as an access user, yet he logs in against his directory password: a
		// wrong one is refused and bobpw is accepted.
		assertTrue(fails(SERVER + "username bob password wrong").contains("Login failed"));
		ok(SERVER + "username bob password bobpw");
	}

	@Test
	void createsTheFirstUserInAuthenticationOnlyMode() throws Exception {
		// In authOnly mode, with a store that starts without users, the first add succeeds. A
		// second add is then refused, with a message mentioning no users yet.
		AccessUserTest.startWithoutUsers(dir);
		System.setProperty("standin.ldap.mode", "authOnly");
		ok("add ldap access manager username alice password alicepw");
		assertTrue(fails("add ldap access manager username bob password bobpw").contains("no users yet"));
		ok(SERVER + "username alice password alicepw");
		assertTrue(ok("list access users").contains("alice"));
	}

	@Test
	void isRefusedWithoutLdap() {
		assertTrue(fails("add ldap access manager username alice password alicepw").contains("not available"));
	}
}
