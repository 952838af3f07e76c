// Stand-in: replaces the access server client library's AbstractQuery, the base of the numbered requests (Query_NNNN) that are answered by a datastore's engine or by the access server of the in-process model.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.AbstractReplicationRole;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Query;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.Result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the request's values; request() has the subclass answer them into a new Result. A failure
 * that the engine reports is a failed Result; a closed data source is an ApiException.
 */
public abstract class AbstractQuery implements Query {

	protected final DataSource dataSource;
	private int agentID;
	/** One value per name for the set calls, a list per name for the add calls. */
	private final Map<String, Object> values = new LinkedHashMap<>();
	/** Whether every item is asked for rather than the ones named. */
	protected boolean all;
	/** Whether the request is about IMS (I2I) or VSAM (V2V) objects. */
	protected boolean i2i;
	protected boolean v2v;

	protected AbstractQuery(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setAgentID(int agentID) {
		this.agentID = agentID;
	}

	public void setString(String name, String value) {
		values.put(name, value);
	}

	public void setInt(String name, int value) {
		values.put(name, value);
	}

	public void setShort(String name, short value) {
		values.put(name, value);
	}

	public void setByte(String name, byte value) {
		values.put(name, value);
	}

	public void addString(String name, String value) {
		list(name).add(value);
	}

	public void addInt(String name, int value) {
		list(name).add(value);
	}

	public void addByte(String name, byte value) {
		list(name).add(value);
	}

	public void addContext(String name, Context context) {
		list(name).add(context);
	}

	public void setGetALL() {
		all = true;
	}

	public void setI2I() {
		i2i = true;
		v2v = false;
	}

	public void setV2V() {
		v2v = true;
		i2i = false;
	}

	public Result request() throws ApiException {
		DefaultDataSource.trace(getClass().getSimpleName() + " to agent " + agentID + " " + values);
		if (dataSource == null || !dataSource.isOpen()) {
			throw new ApiException("Not connected to the access server.");
		}
		Result result = new Result();
		answer(result);
		return result;
	}

	/** Answers the request into the result. */
	protected abstract void answer(Result result) throws ApiException;

	/**
	 * The engine of the session's datastore that has the agent id, or null when there is none or
	 * it is not connected (the result then says why).
	 */
	protected ClassicEngineState engine(Result result) {
		ReplicationRole found = null;
		try {
			for (ReplicationRole role : dataSource.getAgents()) {
				if (role.getID() == agentID && (found == null || role.isConnected())) {
					found = role;
				}
			}
		} catch (ApiException e) {
			result.fail(1, e.getMessage());
			return null;
		}
		if (found == null) {
			result.fail(1, "No datastore has the agent id " + agentID + ".");
			return null;
		}
		if (!found.isConnected()) {
			result.fail(1, "Datastore " + found.getName() + " is not connected.");
			return null;
		}
		return ClassicEngineState.of(((AbstractReplicationRole) found).getModelDatastore());
	}

	@SuppressWarnings("unchecked")
	private List<Object> list(String name) {
		Object v = values.get(name);
		if (!(v instanceof List)) {
			v = new ArrayList<>();
			values.put(name, v);
		}
		return (List<Object>) v;
	}

	protected String getString(String name) {
		Object v = values.get(name);
		return v == null ? "" : v.toString();
	}

	protected int getInt(String name) {
		Object v = values.get(name);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	protected short getShort(String name) {
		return (short) getInt(name);
	}

	protected byte getByte(String name) {
		return (byte) getInt(name);
	}

	/** The values added under the name (none when nothing was). */
	@SuppressWarnings("unchecked")
	protected List<Object> getList(String name) {
		Object v = values.get(name);
		return v instanceof List ? (List<Object>) v : new ArrayList<>();
	}

	/** The i-th value added under the name, as an int. */
	protected int getInt(String name, int i) {
		return ((Number) getList(name).get(i)).intValue();
	}

	/** The i-th value added under the name, as a string. */
	protected String getString(String name, int i) {
		Object v = getList(name).get(i);
		return v == null ? "" : v.toString();
	}
}
