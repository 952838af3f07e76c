// Stand-in: replaces the client library's CustomHashtable, a table of named values kept in the order they were put.
package com.datamirror.ea.api;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomHashtable {

	private final Map<String, Object> map = new LinkedHashMap<>();

	public Object get(String key) {
		return map.get(key);
	}

	public Object put(String key, Object value) {
		return map.put(key, value);
	}

	public Object remove(String key) {
		return map.remove(key);
	}

	public int size() {
		return map.size();
	}

	public Enumeration<String> keys() {
		return Collections.enumeration(map.keySet());
	}

	public String[] keysInArray() {
		return map.keySet().toArray(new String[0]);
	}
}
