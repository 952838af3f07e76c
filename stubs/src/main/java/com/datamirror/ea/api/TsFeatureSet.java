// Stand-in: replaces the access server client library's TsFeatureSet, a datastore's feature values by group and feature, and the library's own capabilities.
package com.datamirror.ea.api;

import com.datamirror.standin.ServerModel;

import java.util.Map;

/**
 * A datastore's features come from the data file (features.<kind>.<group>.<feature> and
 * datastore.<name>.feature.<group>.<feature>); the library's capabilities from library.features and
 * library.prerelease, and the group and feature names from feature.group.<g> and feature.name.<g>.<f>.
 */
public class TsFeatureSet {

	private final Map<String, String> features;

	public TsFeatureSet(Map<String, String> features) {
		this.features = features;
	}

	/** The values indexed by group and feature; null where a datastore has no such feature. */
	public String[][] getFeatures() {
		int groups = 0;
		for (String key : features.keySet()) {
			if (key.matches("\\d+\\.\\d+")) {
				groups = Math.max(groups, Integer.parseInt(key.split("\\.")[0]) + 1);
			}
		}
		String[][] result = new String[groups][];
		for (Map.Entry<String, String> e : features.entrySet()) {
			if (e.getKey().matches("\\d+\\.\\d+")) {
				String[] k = e.getKey().split("\\.");
				int g = Integer.parseInt(k[0]);
				int f = Integer.parseInt(k[1]);
				if (result[g] == null || result[g].length <= f) {
					String[] grown = new String[f + 1];
					if (result[g] != null) {
						System.arraycopy(result[g], 0, grown, 0, result[g].length);
					}
					result[g] = grown;
				}
				result[g][f] = e.getValue();
			}
		}
		return result;
	}

	public static String getGroupName(int group) {
		return ServerModel.get().data.getProperty("feature.group." + group, "Group");
	}

	public static String getFeatureName(int group, int feature) {
		return ServerModel.get().data.getProperty("feature.name." + group + "." + feature, "Feature");
	}

	private static boolean library(String key, String name) {
		for (String s : AbstractReplicationRole.list(ServerModel.get().data.getProperty(key))) {
			if (s.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPrereleaseFeatureEnabled(String feature) {
		return library("library.prerelease", feature);
	}

	public static boolean isKafkaSourceSupported() {
		return library("library.features", "kafkaSource");
	}

	public static boolean isKafkaTargetSupported() {
		return library("library.features", "kafkaTarget");
	}

	public static boolean isKafkaTargetUserExitSupported() {
		return library("library.features", "kafkaTargetUserExit");
	}

	public static boolean isCloudantHadoopSupported() {
		return library("library.features", "cloudantHadoop");
	}

	public static boolean isClassicPublishingSupported() {
		return library("library.features", "classicPublishing");
	}

	public static boolean isClassicScheduledEndSupported() {
		return library("library.features", "classicScheduledEnd");
	}

	public static boolean isClassicHomogeneousI2ISupported() {
		return library("library.features", "classicHomogeneousI2I");
	}
}
