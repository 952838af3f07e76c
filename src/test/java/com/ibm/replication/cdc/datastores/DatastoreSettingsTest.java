/*
 * Tests the commands that work only after set debug development yes. It also covers defining
 * external target datastores and changing availability properties, which also need the version
 * debug setting. Each test turns the debug settings on itself, after connecting. The first test
 * shows that without them an internal command reports it is not available.
 */
package com.ibm.replication.cdc.datastores;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** The internal commands on datastore settings, and external target datastores. */
class DatastoreSettingsTest extends ScriptTestSupport {

	@Test
	void internalCommandsRunOnlyInDebugMode() {
		connect("SRC", "TGT");
		// The refusal is read from the verbose messages, not from fails, so the command is run
		// with executeWithStatus directly.
		script.executeWithStatus("list datatype map name TGT");
		assertTrue(script.getVerboseMessages().contains("not available"), script.getVerboseMessages());
		ok("set debug development yes");
		String map = ok("list datatype map name TGT");
		// The map is not flattened, so the comma-separated list must appear exactly, with no
		// spaces.
		assertTrue(map.contains("SMALLINT") && map.contains("INTEGER,BIGINT,DECIMAL"), map);
	}

	@Test
	void showsDatatypeCompatibility() {
		connect();
		ok("set debug development yes");
		// Development debug alone is not enough, because the check needs a source datastore in the
		// context.
		assertTrue(fails("show datatype compatibility sourceType SMALLINT sourceLength 2 targetType DECIMAL targetLength 10")
				.contains("No source datastore"));
		ok("connect datastore name SRC context source");
		ok("connect datastore name TGT context target");
		String fits = ok("show datatype compatibility sourceType SMALLINT sourceLength 2 targetType DECIMAL targetLength 10");
		// SMALLINT of length 2 against DECIMAL of length 10 gives mapped type ID 4. The same
		// source against DATE gives -1, the value this test treats as a misfit.
		assertTrue(fits.replaceAll("\\s+", " ").contains("Network Type ID: 3 Target Data Type: DECIMAL Length: 10 Mapped Type ID: 4"), fits);
		String misfit = ok("show datatype compatibility sourceType SMALLINT sourceLength 2 targetType DATE targetLength 10");
		assertTrue(misfit.replaceAll("\\s+", " ").contains("Mapped Type ID: -1"), misfit);
	}

	@Test
	void listsFeaturesPrereleaseFeaturesAndApplyStrategies() {
		connect("SRC", "TGT", "EXT");
		ok("set debug development yes");
		String features = ok("list feature discovery name TGT");
		assertTrue(features.contains("Apply strategies[26]") && features.contains("Object level[1]"), features);
		String prerelease = ok("list prerelease features name SRC");
		assertTrue(prerelease.contains("parallel_refresh") && prerelease.contains("adaptive_apply"), prerelease);
		String strategies = ok("list datastore apply strategies name TGT");
		assertTrue(strategies.contains("Row by row (ID 0)") && strategies.contains("Batch size (ID 1)"), strategies);
		// EXT does not support apply strategies or connection state, so both commands are refused
		// for it.
		assertTrue(fails("list datastore apply strategies name EXT").contains("does not support apply strategies"));
		assertTrue(fails("show datastore connection intent name EXT").contains("does not support connection state"));
	}

	@Test
	void definesExternalTargetsAndRejectsClashes() {
		connect("SRC");
		// The Java platform needs a username, and the other platform refuses one, as the checks
		// near the end show.
		ok("define external target datastore name EXT1 dbPlatform Java hostname host1 port 11001 username u password p");
		ok("define external target datastore name EXT2 dbPlatform DB2_i hostname host2 port 11002");
		String datastores = ok("list datastores");
		assertTrue(datastores.contains("host1:11001") && datastores.contains("host2:11002"), datastores);
		ok("select datastore name EXT1 context target");
		ok("add subscription name SRC2EXT");
		// A subscription whose target is an external datastore is listed with "(external)" after
		// the target name.
		assertTrue(ok("list subscriptions").contains("EXT1 (external)"));
		// A new name does not help when host1:11001 is already defined, and a name already used by
		// a real datastore is refused as well.
		assertTrue(fails("define external target datastore name EXT3 dbPlatform DB2_z hostname host1 port 11001").contains("already exists"));
		assertTrue(fails("define external target datastore name SRC dbPlatform DB2_z hostname h port 1").contains("named SRC already exists"));
		assertTrue(fails("define external target datastore name EXT3 dbPlatform Java hostname h port 1").contains("username is required"));
		assertTrue(fails("define external target datastore name EXT3 dbPlatform DB2_i hostname h port 1 username u").contains("cannot be given"));
	}

	@Test
	void modifiesAvailabilityPropertiesInInternalMode() {
		connect();
		ok("connect datastore name SRC context source");
		ok("connect datastore name TGT context target");
		ok("add subscription name SUB1");
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("set debug development yes");
		// Both debug settings are switched on before any availability change is tried.
		ok("set debug version INTERNAL");
		assertTrue(fails("modify availability properties structureChanges changeTarget").contains("onStructureChangeError is required"));
		// changeTarget cannot be given without an error action, and parkTable is refused as the
		// error action when parkTable is also the structure change setting.
		assertTrue(fails("modify availability properties structureChanges parkTable onStructureChangeError parkTable").contains("set to parkTable"));
		ok("modify availability properties structureChanges changeTarget onStructureChangeError parkTable onDMLChangeError stopReplication");
		String mapping = ok("show table mapping").replaceAll("\\s+", " ");
		assertTrue(mapping.contains("Structure Changes: Change the target On Structure Change Error: Park the table On Row Change Error: End replication"), mapping);
		// Only the error action is given, so the structure change and row error settings stay as
		// before.
		ok("modify availability properties onStructureChangeError stopReplication");
		assertTrue(ok("show table mapping").replaceAll("\\s+", " ").contains("On Structure Change Error: End replication"));
		ok("modify availability properties structureChanges continueWithoutChange");
		String changed = ok("show table mapping").replaceAll("\\s+", " ");
		// With continueWithoutChange, the structure change error action is shown as N/A, while the
		// row error setting stays.
		assertTrue(changed.contains("Structure Changes: Continue replication On Structure Change Error: N/A On Row Change Error: End replication"), changed);
	}
}
