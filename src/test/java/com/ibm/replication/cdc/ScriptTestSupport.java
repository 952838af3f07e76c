package com.ibm.replication.cdc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.datamirror.standin.ServerModel;
import com.ibm.replication.cdc.scripting.EmbeddedScript;
import com.ibm.replication.cdc.scripting.Shell;

/**
 * Runs statements through EmbeddedScript, as an embedding program does, against a fresh stand-in
 * server for each test.
 */
public abstract class ScriptTestSupport {

	protected EmbeddedScript script;

	@BeforeEach
	void openScript() throws Exception {
		ServerModel.reset();
		script = new EmbeddedScript();
		script.open();
	}

	@AfterEach
	void closeScript() {
		script.close();
	}

	/** Runs a statement that must succeed and returns what it printed. */
	protected String ok(String statement) {
		boolean success = script.executeWithStatus(statement);
		assertTrue(success, statement + " -> " + script.getResultCodeAndMessage() + "\n" + script.getVerboseMessages());
		return script.getVerboseMessages();
	}

	/** Runs a statement that must fail and returns its message. */
	protected String fails(String statement) {
		boolean success = script.executeWithStatus(statement);
		assertFalse(success, statement + " succeeded:\n" + script.getVerboseMessages());
		return script.getResultMessage();
	}

	/** Connects to the stand-in server as admin, then to each datastore named. */
	protected void connect(String... datastores) {
		ok("connect server hostname localhost port 10101 username admin password admin");
		for (String datastore : datastores) {
			ok("connect datastore name " + datastore);
		}
	}

	/** Runs a script file through Shell.executeBatch and returns what it printed. */
	protected static String batch(String statements) throws Exception {
		File file = File.createTempFile("chcclp", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), statements);
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			new Shell().executeBatch(file.getPath(), new HashMap<String, String>());
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}
}
