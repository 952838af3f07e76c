/*
 * Checks the support assistant command, which writes a zip archive of diagnostics, and the
 * internal show environment command. The archive is read back through entries into a map sorted by
 * entry name, so tests compare the entry list as one string in alphabetical order. Archives are
 * written into a JUnit temporary directory that is removed after each test.
 */
package com.ibm.replication.cdc.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.replication.cdc.ScriptTestSupport;

/** run support assistant and show environment. */
class SupportAssistantTest extends ScriptTestSupport {

	@TempDir
	Path dir;

	/** The archive's entries and their text. */
	private static Map<String, String> entries(File file) throws Exception {
		// TreeMap sorts by entry name, which fixes the order that keySet().toString() prints for
		// assertEquals.
		Map<String, String> map = new TreeMap<>();
		try (ZipFile zip = new ZipFile(file)) {
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				// Each entry's bytes are read whole and decoded as UTF-8 text.
				map.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/**
	 * Tracing is turned on before the other commands, and the archive then holds the server log
	 * besides the script history and the system properties. The filename sa gets .zip added.
	 * Afterwards show server reports message tracing as No.
	 */
	@Test
	void collectsHistoryEnvironmentAndServerLog() throws Exception {
		connect();
		ok("modify server tracing true");
		ok("connect datastore name SRC");
		ok("list datastores");
		ok("run support assistant filename \"" + dir.resolve("sa") + "\"");
		Map<String, String> zip = entries(dir.resolve("sa.zip").toFile());
		assertEquals("[accessserver.log, scripting.properties, system.properties]", zip.keySet().toString());
		String scripting = zip.get("scripting.properties");
		assertTrue(scripting.contains("connect datastore name SRC") && scripting.contains("list datastores")
				&& scripting.contains("Port=10101") && scripting.contains("User=admin"), scripting);
		assertTrue(zip.get("system.properties").contains("java.home="));
		assertTrue(zip.get("accessserver.log").contains("Request getUserAgentProperties"), zip.get("accessserver.log"));
		assertTrue(ok("show server").replaceAll("\\s+", " ").contains("Message Tracing: No"));
	}

	/**
	 * Without tracing the archive holds only the two properties files, and a name that already
	 * ends in .zip is kept as given.
	 */
	@Test
	void leavesOutTheLogWhenTheServerWroteNone() throws Exception {
		connect();
		ok("run support assistant filename \"" + dir.resolve("plain.zip") + "\"");
		assertEquals("[scripting.properties, system.properties]", entries(dir.resolve("plain.zip").toFile()).keySet().toString());
	}

	/**
	 * Before connect the command fails for lack of a connection. An empty name fails, and a path
	 * under an existing plain file cannot be created, with the error naming that path.
	 */
	@Test
	void refusesBadFileNamesAndNoConnection() throws Exception {
		assertTrue(fails("run support assistant filename sa.zip").contains("not connected"));
		connect();
		assertTrue(fails("run support assistant filename \"\"").contains("cannot be empty"));
		File file = dir.resolve("file").toFile();
		file.createNewFile();
		assertTrue(fails("run support assistant filename \"" + file + "/sa.zip\"").contains(file + "/sa.zip"));
	}

	/**
	 * Setting debug development to yes makes the command report its values. Whitespace runs are
	 * folded to single spaces so each label and value match regardless of padding.
	 */
	@Test
	void showsEnvironmentInInternalMode() {
		// Outside internal mode the internal command only reports that it is not available.
		assertTrue(ok("show environment").contains("not available"));
		ok("set debug development yes");
		String shown = ok("show environment").replaceAll("\\s+", " ");
		assertTrue(shown.contains("Command Line Version:") && shown.contains("development: yes")
				&& shown.contains("java.home: " + System.getProperty("java.home")), shown);
	}
}
