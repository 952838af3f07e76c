// Stand-in: replaces the access server client library's TSDataTypeMap, a target datastore's map from network data types to its native types.
package com.datamirror.ea.api;

import com.datamirror.ea.api.utilities.DataTypeUtilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TSDataTypeMap {
	private final Map<Byte, String[]> map = new LinkedHashMap<>();

	/** The map of a target: each network type with those native types the target's platform has. */
	public TSDataTypeMap(String platform) {
		for (Map.Entry<Byte, String[]> e : DataTypeUtilities.networkTypes().entrySet()) {
			List<String> natives = new ArrayList<>();
			for (String name : e.getValue()) {
				if (DBDataType.find(platform, name) != null) {
					natives.add(name);
				}
			}
			if (!natives.isEmpty()) {
				map.put(e.getKey(), natives.toArray(new String[0]));
			}
		}
	}

	public byte[] getNetworkDataTypes() {
		byte[] types = new byte[map.size()];
		int i = 0;
		for (Byte type : map.keySet()) {
			types[i++] = type;
		}
		return types;
	}

	/** The native types, most compatible first; empty for a network type the target cannot hold. */
	public String[] getMappedDataTypes(byte networkType) {
		String[] natives = map.get(networkType);
		return natives == null ? new String[0] : natives;
	}
}
