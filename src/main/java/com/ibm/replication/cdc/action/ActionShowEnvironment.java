/*
 * Lists the tool's version and build from its manifest, every debug setting the parser holds, and
 * a fixed set of Java system properties, grouped under three categories in one key/value result.
 * It needs no access server and catches no exceptions.
 */
package com.ibm.replication.cdc.action;

import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.ManifestHandler;

import java.util.Properties;

public class ActionShowEnvironment extends Action {

	public ActionShowEnvironment(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_ENVIRONMENT_DESCRIPTION);

		this.requireAccessServer = false;
		this.internalCommand = true;

		String[] sample1 = {
				"show environment;",
				"exit;"
		};

		addExample(Messages.ACTION_SHOW_ENVIRONMENT_SAMPLE_1, sample1);
	}

	@Override
	public int execute() {

		Parser parser = getParser();
		Command command = getCommand();
		Debug debug = parser.getDebug();

		ResultStringKeyValues result = new ResultStringKeyValues();

		ManifestHandler mh = new ManifestHandler(this);

		String resultCol1 = Messages.ACTION_SHOW_ENVIRONMENT_CHCCLP;
		result.put(resultCol1, "Version", mh.getVersion());
		result.put(resultCol1, "Build", mh.getBuildNo());

		// Each debug key is cast to String, so a non-string key would throw here. A null key array
		// leaves out the whole debug category.
		Object[] debugKeys = debug.getKeys();
		if (debugKeys != null) {
			resultCol1 = Messages.ACTION_SHOW_ENVIRONMENT_DEBUG;
			for (Object key : debugKeys) {
				result.put(resultCol1, (String) key, debug.getString((String) key));
			}
		}

		Object object = null;

		resultCol1 = Messages.ACTION_SHOW_ENVIRONMENT_ENVIRONMENT;
		Properties properties = System.getProperties();

		String[] keys = {
				"java.home",
				"java.class.path",
				"java.fullversion",
				"java.library.path",
				"java.runtime.name",
				"java.runtime.version",
				"java.vendor",
				"java.vm.info",
				"os.arch",
				"os.encoding",
				"os.name",
				"os.version",
				"user.dir",
				"user.home",
				"user.language",
				"user.country",
				"user.variant"
		};

		// Only these keys are reported, in this order. Any property missing from the running JVM
		// is skipped, and line breaks become spaces so each value stays on one line.
		for(int i=0; i<keys.length; i++) {
			String key = keys[i];
			object = properties.get(key);
			if (object!=null) {
				String value = object.toString();
				value = value.replace('\n', ' ');
				value = value.replace('\r', ' ');
				result.put(resultCol1, key, value);
			}
		}

		command.setResult(result);

		return command.returnSuccess(1000, null);

	}
}
