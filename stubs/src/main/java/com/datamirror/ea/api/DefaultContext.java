// Stand-in: replaces the access server client library's DefaultContext, the plain Context that keeps its values in a map.
package com.datamirror.ea.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultContext implements Context {

	private final Map<String, Object> values = new LinkedHashMap<>();

	private Number number(String name) {
		Object v = values.get(name);
		if (v instanceof Number) {
			return (Number) v;
		}
		if (v instanceof Character) {
			return (int) (Character) v;
		}
		if (v instanceof String) {
			return Long.valueOf(((String) v).trim());
		}
		return null;
	}

	private Number required(String name) throws DataNotFoundException {
		Number n = number(name);
		if (n == null) {
			throw new DataNotFoundException("The value " + name + " is not there.");
		}
		return n;
	}

	public byte getByte(String name) throws DataNotFoundException {
		return required(name).byteValue();
	}

	public byte getByte(String name, byte defaultValue) {
		Number n = number(name);
		return n == null ? defaultValue : n.byteValue();
	}

	public short getShort(String name) throws DataNotFoundException {
		return required(name).shortValue();
	}

	public int getInt(String name) throws DataNotFoundException {
		return required(name).intValue();
	}

	public int getInt(String name, int defaultValue) {
		Number n = number(name);
		return n == null ? defaultValue : n.intValue();
	}

	public long getLong(String name, long defaultValue) {
		Number n = number(name);
		return n == null ? defaultValue : n.longValue();
	}

	public String getString(String name) throws DataNotFoundException {
		String v = getString(name, null);
		if (v == null) {
			throw new DataNotFoundException("The value " + name + " is not there.");
		}
		return v;
	}

	public String getString(String name, String defaultValue) {
		Object v = values.get(name);
		return v == null || v instanceof Context[] ? defaultValue : String.valueOf(v);
	}

	public byte[] getByteArray(String name, byte[] defaultValue) {
		Object v = values.get(name);
		return v instanceof byte[] ? (byte[]) v : defaultValue;
	}

	public void setByte(String name, byte value) {
		values.put(name, value);
	}

	public void setChar(String name, char value) {
		values.put(name, value);
	}

	public void setShort(String name, short value) {
		values.put(name, value);
	}

	public void setInt(String name, int value) {
		values.put(name, value);
	}

	public void setInt(String name, Integer value) {
		values.put(name, value);
	}

	public void setLong(String name, long value) {
		values.put(name, value);
	}

	public void setString(String name, String value) {
		values.put(name, value);
	}

	public void setByteArray(String name, byte[] value) {
		values.put(name, value);
	}

	/** Appends a context to the list kept under the name. */
	public void addContext(String name, Context context) {
		List<Context> list = new ArrayList<>(List.of(getContexts(name)));
		list.add(context);
		values.put(name, list.toArray(new Context[0]));
	}

	public Context[] getContexts(String name) {
		Object v = values.get(name);
		return v instanceof Context[] ? (Context[]) v : new Context[0];
	}

	public boolean hasData(String name) {
		return values.containsKey(name);
	}

	public Set<String> getNames() {
		return values.keySet();
	}

	public Object getValue(String name) {
		return values.get(name);
	}
}
