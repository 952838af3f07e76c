/*
 * Drives the classic replication commands through an embedded session with a piped access server,
 * which replaces the inherited script before each test. Each test connects a datastore pair with
 * vsam or ims, then builds and checks subscriptions, replication mappings, properties, latency
 * thresholds, exported scripts and help. Outputs are matched with regular expressions. Commands
 * without a name act on the selected datastores, subscription or mapping, so the order of the add,
 * select and modify steps matters.
 */
package com.ibm.replication.cdc.classic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.replication.cdc.ScriptTestSupport;
import com.ibm.replication.cdc.scripting.EmbeddedScript;

/**
 * The classic replication processor on the embedded access server: VSAM source CLSRC and target
 * CLTGT, IMS source CLIMS and target CLIMT, reached by host and port.
 */
class ClassicReplicationTest extends ScriptTestSupport {

	@BeforeEach
	void classicSession() throws Exception {
		// The inherited session is closed before it is replaced so it does not stay open. The new
		// session must be switched to classic replication before any classic command.
		script.close();
		script = new EmbeddedScript();
		script.openWithAccessServerPiped();
		ok("chcclp session set to classic replication");
		ok("set verbose");
	}

	private void vsam() {
		// The contexts are explicit here, and later checks rely on CLSRC being the source and
		// CLTGT the target.
		ok("connect datastore name CLSRC hostname localhost port 10908 username clsrcuser password clsrcpass context source");
		ok("connect datastore name CLTGT hostname localhost port 10909 username cltgtuser password cltgtpass context target");
	}

	private void ims() {
		// Unlike vsam, these connects give no context.
		ok("connect datastore name IMS1 hostname localhost port 10916 username climsuser password climspass");
		ok("connect datastore name IMS2 hostname localhost port 10917 username climtuser password climtpass");
	}

	private static void has(String text, String regex) {
		// The pattern is wrapped in (?s).* so it may match anywhere, across line breaks. For
		// example, a pattern A\s+B passes when A ends one line and B starts the next. On failure
		// the message shows the pattern and the whole text.
		assertTrue(text.matches("(?s).*" + regex + ".*"), "no " + regex + " in:\n" + text);
	}

	@Test
	void connectSelectAndDisconnectDatastores() {
		// Adding a subscription is refused before any datastore is connected. The three connects
		// after it fail for different reasons: a bad password, a datastore that is not classic,
		// and a source datastore asked for as a target.
		assertTrue(fails("add subscription name S1").contains("Connect to a source and a target datastore first"));
		assertTrue(fails("connect datastore name CLSRC hostname localhost port 10908 username clsrcuser password bad")
				.contains("Check the host name, port, user and password"));
		assertTrue(fails("connect datastore name SRC hostname localhost port 10901 username srcuser password srcpass")
				.contains("not a classic replication datastore"));
		assertTrue(fails("connect datastore name CLSRC hostname localhost port 10908 username clsrcuser password clsrcpass context target")
				.contains("CLSRC cannot be a target"));
		vsam();
		has(ok("list datastores"), "CLSRC .*Connected\\s+Source\\s+CLTGT .*Connected\\s+Target");
		assertTrue(fails("select datastore name CLTGT context source").contains("CLTGT cannot be selected as source"));
		// Disconnecting the target leaves only the source in the context. clear context then
		// empties it, and select without a context restores CLSRC as the source.
		ok("disconnect datastore name CLTGT");
		String context = ok("show context");
		has(context, "Source Datastore\\s+CLSRC");
		assertFalse(context.contains("CLTGT"));
		ok("clear context");
		assertFalse(ok("show context").contains("CLSRC"));
		ok("select datastore name CLSRC");
		has(ok("show context"), "Source Datastore\\s+CLSRC");
	}

	@Test
	void listDatabaseObjects() {
		vsam();
		has(ok("list database objects objectName PROD*"), "Data Set Name.*PROD.CUSTOMER.KSDS\\s+PROD.HISTORY.ESDS\\s+PROD.ORDERS.KSDS");
		// numNames 1 caps the result at one name, the first in the order listed above.
		String one = ok("list database objects numNames 1 objectName PROD*");
		assertTrue(one.contains("PROD.CUSTOMER.KSDS") && !one.contains("PROD.ORDERS.KSDS"), one);
		assertTrue(ok("list database objects objectName NOPE*").contains("Nothing was found"));
		ok("disconnect datastore name CLSRC");
		ims();
		has(ok("list database objects objectName CUSTD*"), "CUSTDBD\\s+Yes\\s+1\\s+2\\s+CUSTIDX\\s+Yes");
	}

	@Test
	void addListShowModifySelectAndDeleteSubscriptions() {
		vsam();
		assertTrue(ok("add subscription name SUB1 description \"first sub\"").contains("SUB1 was added"));
		// SUB2's sourceid, given in lower case, is later shown as SRC2. A second add of SUB1
		// clashes on the source ID. TOOLONGID has 9 characters, one more than the 8 allowed.
		ok("add subscription name SUB2 sourceid src2 persistency false");
		has(ok("list subscriptions"), "SUB1\\s+CLSRC\\s+CLTGT.*SUB2\\s+CLSRC\\s+CLTGT\\s+Yes");
		assertTrue(fails("add subscription name SUB1").contains("source ID is already used by the subscription SUB1"));
		assertTrue(fails("add subscription name SUB3 sourceid TOOLONGID").contains("longer than 8"));
		// With no name given, this shows SUB2, the subscription added last.
		String sub2 = ok("show subscription");
		has(sub2, "Source ID:\\s+SRC2");
		has(sub2, "Persistent:\\s+false");
		has(sub2, "Target URL:\\s+SKT/localhost/10919");
		ok("select subscription name SUB1");
		ok("modify subscription description \"changed\" persistency false");
		String sub1 = ok("show subscription");
		has(sub1, "Description:\\s+changed");
		has(sub1, "Persistent:\\s+false");
		assertTrue(fails("select subscription name NOSUB").contains("NOSUB was not found"));
		assertTrue(ok("delete subscription name SUB1").contains("SUB1 was deleted"));
		assertFalse(ok("list subscriptions").contains("SUB1"));
		assertFalse(ok("show context").contains("SUB1"));
		assertTrue(fails("delete subscription name SUB1").contains("SUB1 was not found"));
	}

	@Test
	void replicationPropertiesAndLatencyThresholds() {
		vsam();
		ok("add subscription name SUB1");
		has(ok("show subscription replication properties"), "Parallel Apply:\\s+true.*Apply Cache Size:\\s+2048");
		ok("modify subscription replication properties parallelApply false capCacheSize 1024 applyCacheWarning 40 latencyWarning 30 latencyProblem 60 applyExitName EX1");
		String props = ok("show subscription replication properties");
		has(props, "Parallel Apply:\\s+false\\s+Capture Cache Size:\\s+1024");
		has(props, "Apply Cache Warning:\\s+40.*Latency Problem:\\s+60\\s+Apply Exit Name:\\s+EX1");
		// capCacheSize must lie from 64 to 2048, so 5 is refused. psbName is refused for this VSAM
		// subscription.
		assertTrue(fails("modify subscription replication properties capCacheSize 5").contains("from 64 to 2048"));
		assertTrue(fails("modify subscription replication properties psbName P1").contains("psbName is not valid"));

		has(ok("show apply latency thresholds"), "Mean Time:\\s+60000\\s+Heartbeat Time:\\s+30000\\s+Maximum Time:\\s+0");
		ok("modify apply latency thresholds heartbeatTime 20000 maxTime 1000 resetTime 500 discreteTime 2000 workloadName2 WL2 maxTime2 300 resetTime2 200 discreteTime2 400");
		has(ok("show apply latency thresholds"),
				"Heartbeat Time:\\s+20000\\s+Maximum Time:\\s+1000\\s+Reset Time:\\s+500\\s+Repeat Interval:\\s+2000.*Workload Name 2:\\s+WL2\\s+Maximum Time 2:\\s+300");
		// resetTime 900 is outside the 100 to 800 range that accepted 500. maxTime 0 is refused as
		// a missing maximum time.
		assertTrue(fails("modify apply latency thresholds resetTime 900").contains("resetTime must be a number from 100 to 800"));
		assertTrue(fails("modify apply latency thresholds maxTime 0").contains("needs a maximum time"));
		ok("disconnect datastore name CLTGT");
		// Once CLTGT is disconnected, showing the properties asks for the target connection.
		assertTrue(fails("show subscription replication properties name SUB1").contains("Connect to the target datastore first"));
	}

	@Test
	void imsSubscriptionTakesAPsbName() {
		ims();
		// An IMS subscription needs psbName when added and accepts parallelCount. It refuses
		// parallelApply, which the VSAM subscription accepted.
		assertTrue(fails("add subscription name ISUB").contains("psbName is required"));
		ok("add subscription name ISUB psbName PSB1");
		has(ok("show subscription"), "PSB Name:\\s+PSB1");
		ok("modify subscription replication properties psbName PSB2 parallelCount 4");
		has(ok("show subscription replication properties"), "PSB Name:\\s+PSB2\\s+Parallel Count:\\s+4");
		assertTrue(fails("modify subscription replication properties parallelApply true").contains("parallelApply is not valid"));
	}

	@Test
	void addModifyParkActivateAndDeleteReplicationMappings() {
		vsam();
		ok("add subscription name SUB1");
		// New mappings start parked with adaptive apply. Without name the add goes to the selected
		// subscription; a given name must exist.
		assertTrue(ok("add replication mapping dsnname PROD.CUSTOMER.KSDS").contains("added: PROD.CUSTOMER.KSDS"));
		ok("add replication mapping name SUB1 dsnname PROD.ORDERS.KSDS");
		has(ok("list replication mappings"), "PROD.CUSTOMER.KSDS\\s+adaptive\\s+parked.*PROD.ORDERS.KSDS\\s+adaptive\\s+parked");
		assertTrue(fails("add replication mapping name NOSUB dsnname PROD.HISTORY.ESDS").contains("NOSUB was not found"));

		ok("select replication mapping rmName PROD.CUSTOMER.KSDS");
		has(ok("show replication mapping"), "Update Method:\\s+replicate.*Before Image:\\s+false\\s+Apply Type:\\s+adaptive");
		ok("modify replication mapping updMethod refresh applyType standard beforeImage true");
		has(ok("show replication mapping"), "Update Method:\\s+refresh.*Before Image:\\s+true\\s+Apply Type:\\s+standard");
		assertTrue(fails("modify replication mapping rmName NOPE applyType standard").contains("not found"));

		// Activation shows the mapping as active with its capture point. The later park without
		// rmName parks PROD.ORDERS.KSDS, the mapping activated here.
		ok("activate replication mapping rmName PROD.ORDERS.KSDS capturePoint CP1");
		has(ok("list replication mappings"), "PROD.ORDERS.KSDS\\s+adaptive\\s+active\\s+CP1");
		ok("modify replication mapping beforeImage true");
		has(ok("list replication mappings"), "PROD.ORDERS.KSDS\\s+adaptive\\s+active\\s+CP1");
		ok("park replication mapping");
		has(ok("list replication mappings"), "PROD.ORDERS.KSDS\\s+adaptive\\s+parked");
		assertTrue(fails("activate replication mapping rmName NOPE").contains("not found"));

		assertTrue(ok("delete replication mapping dsnname PROD.ORDERS.KSDS").contains("deleted: PROD.ORDERS.KSDS"));
		assertFalse(ok("list replication mappings").contains("PROD.ORDERS.KSDS"));
		assertTrue(fails("delete replication mapping dsnname PROD.ORDERS.KSDS").contains("was not found"));
		assertTrue(fails("select replication mapping rmName PROD.ORDERS.KSDS").contains("not found"));
		ok("disconnect datastore name CLTGT");
		// With the target disconnected, listing still works. The target is shown as Not known, and
		// CUSTOMER keeps the standard apply type set earlier.
		has(ok("list replication mappings name SUB1"), "target datastore Not known.*SUB1\\s+PROD.CUSTOMER.KSDS\\s+standard\\s+parked");
	}

	@Test
	void imsMappingsComeWithTheirLogicalGroup() {
		ims();
		ok("add subscription name ISUB psbName PSB1");
		// Adding a DBD also adds its logical group, so CUSTDBD brings CUSTIDX. Park or delete by
		// either member acts on both.
		assertTrue(ok("add replication mapping dbdname CUSTDBD").contains("added: CUSTDBD,CUSTIDX"));
		ok("add replication mapping dbdname ORDDBD");
		has(ok("list replication mappings"), "CUSTDBD\\s+adaptive\\s+parked\\s+ISUB\\s+CUSTIDX\\s+adaptive\\s+parked");
		assertTrue(ok("park replication mapping rmName CUSTIDX").contains("parked: CUSTDBD,CUSTIDX"));
		assertTrue(ok("delete replication mapping dbdname CUSTIDX").contains("deleted: CUSTDBD,CUSTIDX"));
		String left = ok("list replication mappings");
		assertTrue(left.contains("ORDDBD") && !left.contains("CUST"), left);
	}

	@Test
	void exportSubscriptionScriptToAFileAndADataset(@TempDir Path dir) throws Exception {
		vsam();
		ok("add subscription name SUB1 description \"first sub\"");
		ok("add replication mapping dsnname PROD.CUSTOMER.KSDS description cust");
		ok("modify replication mapping beforeImage true updMethod refresh");
		ok("add replication mapping dsnname PROD.ORDERS.KSDS");
		ok("activate replication mapping rmName PROD.ORDERS.KSDS capturePoint CP1");
		Path file = dir.resolve("sub1.txt");
		// withCredentials true writes the source password into a set variable line. The script
		// names the subscription through %SUBSCRIPTION%, ends parked mappings with park, and
		// reactivates ORDERS at CP1.
		ok("export subscription script name SUB1 filename \"" + file + "\" withCredentials true");
		String text = Files.readString(file);
		has(text, "set variable name \"SOURCE_DB_PASSWORD\" value \"clsrcpass\"");
		has(text, "add subscription name \"%SUBSCRIPTION%\"\\s+description \"first sub\";");
		has(text, "dsnname \"PROD.CUSTOMER.KSDS\";.*updMethod \"refresh\".*beforeImage true;\\s+park replication mapping;");
		has(text, "capturePoint \"CP1\"\\s+beforeImage false;\\s+activate replication mapping\\s+capturePoint \"CP1\";");
		assertTrue(fails("export subscription script filename x datasetName Y").contains("not both"));

		// standin.zos.dir roots the data sets: USER1.LIB(SUB1) becomes file SUB1 in folder
		// USER1.LIB. The export fails until that folder exists, and the quoted form is then
		// accepted.
		System.setProperty("standin.zos.dir", dir.toString());
		try {
			assertTrue(fails("export subscription script datasetName \"USER1.LIB(SUB1)\"").contains("USER1.LIB(SUB1) cannot be written"));
			Files.createDirectory(dir.resolve("USER1.LIB"));
			ok("export subscription script datasetName \"'USER1.LIB(SUB1)'\"");
		} finally {
			System.clearProperty("standin.zos.dir");
		}
		has(Files.readString(dir.resolve("USER1.LIB").resolve("SUB1")), "add replication mapping");
	}

	@Test
	void helpAndServerCommands() {
		String help = ok("help");
		// Plain help groups commands under headings. A topic word or a quoted command name narrows
		// the output.
		has(help, "Replication mappings\\s+-+\\s+activate replication mapping");
		assertTrue(ok("help Replication").contains("park replication mapping"));
		assertTrue(ok("help \"list database objects\"").contains("objectName"));
		ok("modify server tracing true");
		has(ok("show server"), "Message Tracing:\\s+Yes\\s+Logging:\\s+No");
		assertTrue(fails("modify server").contains("at least one parameter"));
	}
}
