/*
 * Runs scripts the way a batch file or an embedded caller would. batch feeds the statements and
 * returns the whole output, and the script field is called directly for execute, close and result
 * codes. The tests show that a failed command lets a batch go on, while exit, a parse error or a
 * missing processor stops or blocks it, and that the parser starts clean after an error. The last
 * test runs the internal execute command with the ITERATION variable.
 */
package com.ibm.replication.cdc.shell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.ibm.replication.cdc.ScriptTestSupport;
import com.ibm.replication.cdc.scripting.EmbeddedScriptException;
import com.ibm.replication.cdc.scripting.ResultStringTable;

/** The batch run, EmbeddedScript, the parser's error paths and the execute command. */
class ShellTest extends ScriptTestSupport {

	@Test
	void batchRunsPastAFailedCommandAndStopsAtExit() throws Exception {
		String out = batch("# a comment\nchcclp session set to cdc;\nset verbose;\n"
			+ "connect datastore name SRC;\nprint 'after failure';\nexit;\nprint 'not reached';\n");
		// connect datastore fails without a server, yet the batch still prints and then stops at
		// exit.
		assertTrue(out.contains("not connected to an access server"), out);
		assertTrue(out.contains("after failure") && out.contains("Success 1001"), out);
		assertFalse(out.contains("not reached"), out);
		// A datastore name that looks like an exception class is reported as an unknown datastore.
		out = batch("chcclp session set to cdc;\nconnect server hostname localhost port 10101 username admin password admin;\n"
			+ "connect datastore name \"java.net.SocketException\";\n");
		assertTrue(out.contains("Error 2204: The datastore java.net.SocketException does not exist."), out);
	}

	@Test
	void batchNeedsAProcessorAndStopsAtAParseError() throws Exception {
		String out = batch("list datastores;\nchcclp session set to cdc;\nbogus command;\nprint 'not reached';\n");
		assertTrue(out.contains("No command processor is set."), out);
		assertTrue(out.contains("Unexpected \"bogus\" at line 3, column 1."), out);
		assertFalse(out.contains("not reached"), out);
		// A final statement without its semicolon is an error.
		assertTrue(batch("chcclp session set to cdc;\nprint hello").contains("does not end with a semicolon"));
	}

	@Test
	void embeddedScriptGivesResultsCodesAndMessages() throws Exception {
		assertThrows(EmbeddedScriptException.class, () -> script.open());
		// execute takes a statement with or without its semicolon, as this line and the next one
		// show.
		script.execute("set variable name a value 1;");
		assertEquals(1003, script.getResultCode());
		script.execute("show variables");
		assertEquals("a", ((ResultStringTable) script.getResult()).getValueAt(0, 0));
		// A failing execute throws, the code stays negative at -2102, and getResultCodeAndMessage
		// starts with [ERR2102].
		EmbeddedScriptException e = assertThrows(EmbeddedScriptException.class, () -> script.execute("connect datastore name SRC"));
		assertTrue(e.getResultMessage().contains("not connected"), e.getResultMessage());
		assertEquals(-2102, script.getResultCode());
		assertTrue(script.getResultCodeAndMessage().startsWith("[ERR2102]"));
		script.close();
		// After close, executeWithStatus returns false instead of throwing.
		assertFalse(script.executeWithStatus("show variables"));
		assertTrue(script.getResultMessage().contains("not open"));
	}

	@Test
	void parseErrorsAreReportedAndTheNextStatementReadsFresh() {
		assertTrue(fails("bogus command").contains("Unexpected \"bogus\" at line 1, column 1."));
		assertTrue(fails("print \"unterminated").contains("Lexical error"));
		assertTrue(fails("set variable name a value").contains("Unexpected \";\""));
		assertTrue(fails("set variable name a name b value 1").contains("name can be given only once"));
		// After these errors, a correct statement still parses.
		assertTrue(ok("print \"read fresh\"").contains("read fresh"));
	}

	@Test
	@Timeout(60)
	void executeRunsStatementsCountTimesWithIteration() {
		connect();
		assertTrue(ok("execute statement 'print x;'").contains("not available here"));
		ok("set debug development true");
		// count 3 runs both statements three times, with ITERATION 1, 2 and 3 in turn, giving v1
		// through v3.
		ok("execute statement 'set variable name v%ITERATION% value %ITERATION%;' statement 'print p%ITERATION%;' count 3");
		String shown = ok("show variables");
		assertTrue(shown.matches("(?s).*v1\\s+1.*v2\\s+2.*v3\\s+3.*"), shown);
		// The first failure ends the run: ITERATION stays at 1.
		assertTrue(fails("execute statement 'connect datastore name NOPE;' count 3").contains("The statement failed."));
		assertTrue(ok("show variables").matches("(?s).*ITERATION\\s+1\\s.*"));
		// Each inner statement needs its semicolon, and a count of 0 is refused.
		assertTrue(fails("execute statement 'print x'").contains("does not end with a semicolon"));
		assertTrue(fails("execute statement 'print x;' count 0").contains("count"));
		// A statement longer than the pipe's first 1024 bytes.
		ok("execute statement 'set variable name long value x" + " ".repeat(1100) + ";'");
	}
}
