// Stand-in: replaces the access server client library's ApplyStrategy, an apply strategy chosen for a subscription with its parameter values.
package com.datamirror.ea.api;

import java.util.HashMap;

public class ApplyStrategy {
	private final int strategyId;
	private HashMap<Integer, String> parameters = new HashMap<>();

	public ApplyStrategy(int strategyId) {
		this.strategyId = strategyId;
	}

	public int getStrategyId() {
		return strategyId;
	}

	/** The values by parameter ID. */
	public HashMap<Integer, String> getParameters() {
		return parameters;
	}

	public void setParameters(HashMap<Integer, String> parameters) {
		this.parameters = new HashMap<>(parameters);
	}

	public void clearParameters() {
		parameters.clear();
	}
}
