/*
 * Covers the statements that shape the scripting session rather than replication objects: the
 * command processor, help, print, variables, the verbose and debug flags, the session record, the
 * context and result formats. Most tests run statements through ok and fails and search the
 * returned text. The quit test reads result codes from the script directly, and the format test
 * also runs a batch to see how output lines join. The development debug flag opens internal
 * commands such as the q replication session.
 */
package com.ibm.replication.cdc.shell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;
import com.ibm.replication.cdc.scripting.ResultStringTable;

/** The environment commands: processors, help, print, variables, debug, session, context, formats. */
class EnvironmentCommandsTest extends ScriptTestSupport {

	@Test
	void sessionSetPicksTheProcessorAndItsCommands() {
		// The classic replication processor's help lists its own commands, including when asked
		// for release 11.4. After the switch to cdc those commands drop out of the help.
		ok("chcclp session set to classic replication");
		assertTrue(ok("help").contains("add replication mapping"));
		assertTrue(ok("help \"11.4\"").contains("add replication mapping"));
		assertTrue(ok("help \"EP\"").contains("There is no help for EP."));
		ok("chcclp session set to cdc");
		String help = ok("help");
		assertTrue(help.contains("add table mapping") && !help.contains("add replication mapping"), help);
	}

	@Test
	void qReplicationSessionIsInternalAndNeedsNoServer() {
		// Without development mode this session only reports that it is not available. With
		// development mode the switch works before connecting, but it fails once an access server
		// is connected.
		assertTrue(ok("chcclp session set to q replication").contains("not available here"));
		ok("set debug development true");
		ok("chcclp session set to q replication");
		connect();
		assertTrue(fails("chcclp session set to q replication").contains("access server"));
	}

	@Test
	void helpListsAllOneCommandAWordOrARelease() {
		String all = ok("help");
		assertTrue(all.contains("Environment") && all.contains("show variables") && all.contains("start mirroring"), all);
		// The full help leaves out the internal execute command.
		assertFalse(all.contains("execute"), all);
		assertTrue(ok("help \"set variable\"").contains("Specifies the name of the variable."));
		// A single word lists the commands that contain it, regardless of case, as derived and
		// Derived show.
		String word = ok("help derived");
		assertTrue(word.contains("add derived column") && !word.contains("map column"), word);
		assertTrue(ok("help Derived").contains("add derived column"));
		// A release number limits the list to the commands of that release, so 11.3.3 has set
		// property but not set variable.
		String release = ok("help \"11.3.3\"");
		assertTrue(release.contains("set property") && !release.contains("set variable"), release);
		assertTrue(ok("help nosuchthing").contains("There is no help for nosuchthing."));
		assertTrue(ok("help \"EP\"").contains("There is no help for EP."));
	}

	@Test
	void printShowsItsTopic() {
		assertTrue(ok("print \"hello world\"").contains("hello world"));
		assertTrue(fails("print").contains("Give the message to print."));
	}

	@Test
	void exitAndQuitEndTheScript() {
		connect();
		// quit returns false with code 1000 and drops the server connection. Any statement after
		// it fails with code -2011.
		assertFalse(script.executeWithStatus("quit"));
		assertEquals(1000, script.getResultCode());
		assertFalse(script.getAccessServer().isConnected());
		assertFalse(script.executeWithStatus("print hello"));
		assertEquals(-2011, script.getResultCode());
	}

	@Test
	void setVariableIsReadAsPercentNameAndShown() {
		ok("set variable name ds value SRC");
		ok("set variable name host value localhost");
		String shown = ok("show variables");
		assertTrue(shown.matches("(?s).*ds\\s+SRC.*host\\s+localhost.*"), shown);
		// An undefined variable stays as written, so %none% prints literally.
		assertTrue(ok("print %ds%-%host%-%none%").contains("SRC-localhost-%none%"));
		assertTrue(fails("set variable name ds").contains("value"));
	}

	@Test
	void verboseAndDebugControlTheMessages() {
		// Success lines appear only in verbose mode. set debug verbose false turns them off again,
		// and trace_parse_results echoes the parsed statement.
		assertFalse(ok("set variable name a value 1").contains("Success"));
		assertTrue(ok("set verbose").contains("Success 1004"));
		assertTrue(ok("set variable name a value 1").contains("Success 1003: The variable was set."));
		ok("set debug verbose false");
		assertFalse(ok("set variable name a value 1").contains("Success"));
		ok("set debug trace_parse_results true");
		assertTrue(ok("set variable name a value 2").contains("set variable"));
		assertTrue(fails("set debug").contains("at least one parameter"));
	}

	@Test
	void showVersionNamesTheVersion() {
		assertTrue(ok("show version").contains("version"));
	}

	@Test
	void showAndSaveSessionListTheStatementsRun() throws Exception {
		ok("set variable name a value 1");
		ok("print done");
		String shown = ok("show session");
		// Each statement is recorded with its semicolon, and save session writes the record,
		// including the show session run before it.
		assertTrue(shown.contains("set variable name a value 1;") && shown.contains("print done;"), shown);
		File file = File.createTempFile("session", ".txt");
		file.deleteOnExit();
		ok("save session filename \"" + file.getPath() + "\"");
		assertTrue(Files.readString(file.toPath()).contains("show session;"));
		// A folder path that ends in the separator is not a valid filename.
		assertTrue(fails("save session filename \"" + file.getParent() + File.separator + "\"").contains("not valid"));
	}

	@Test
	void showAndClearContext() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		ok("select subscription name S1");
		String shown = ok("show context");
		assertTrue(shown.matches("(?s).*localhost:10101.*SRC.*TGT.*S1.*"), shown);
		// Clearing the subscription type keeps the datastores, and clearing with no type keeps
		// only the server.
		ok("clear context type subscription");
		assertFalse(ok("show context").contains("S1"));
		ok("clear context");
		shown = ok("show context");
		assertTrue(shown.contains("localhost:10101") && !shown.contains("SRC"), shown);
		assertTrue(fails("clear context type table").contains("not valid"));
	}

	@Test
	void setPropertyLetsASubscriptionBeAddedAgain() {
		connect("SRC", "TGT");
		ok("add subscription name S1");
		// Adding an existing name fails until recreateSubscription is set.
		fails("add subscription name S1");
		ok("set property recreateSubscription yes");
		ok("add subscription name S1");
		assertTrue(fails("set property").contains("at least one parameter"));
	}

	@Test
	void setResultFormatChangesTheTables() throws Exception {
		ok("set variable name a value 1");
		// The hidden header and the ";" delimiter change only the text. getResult still holds the
		// table, with 1 at row 0, column 1.
		ok("set result format table_suppress_header yes table_column_delimiter \";\"");
		String shown = ok("show variables");
		assertTrue(shown.startsWith("a;1") && !shown.contains("Variable"), shown);
		ResultStringTable table = (ResultStringTable) script.getResult();
		assertEquals("1", table.getValueAt(0, 1));
		assertTrue(fails("set result format").contains("at least one parameter"));
		// In a batch, suppress_blank_lines puts the print output on the line right after the
		// success message.
		String out = batch("chcclp session set to cdc;\nset verbose;\nset result format suppress_blank_lines yes;\nprint a;\n");
		assertTrue(out.contains("The result format was set.\na"), out);
	}
}
