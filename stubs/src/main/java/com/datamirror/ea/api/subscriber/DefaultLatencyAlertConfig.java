// Stand-in: replaces the access server client library's DefaultLatencyAlertConfig, the plain holder of a subscription's latency thresholds.
package com.datamirror.ea.api.subscriber;

public class DefaultLatencyAlertConfig implements LatencyAlertConfig {
	private boolean enabled;
	private int warning;
	private int problem;

	public DefaultLatencyAlertConfig() {
	}

	DefaultLatencyAlertConfig(LatencyAlertConfig other) {
		enabled = other.getLatencyAlertEnabled();
		warning = other.getWarningThreshold();
		problem = other.getProblemThreshold();
	}

	public boolean getLatencyAlertEnabled() {
		return enabled;
	}

	public void setLatencyAlertEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getWarningThreshold() {
		return warning;
	}

	public void setWarningThreshold(int minutes) {
		warning = minutes;
	}

	public int getProblemThreshold() {
		return problem;
	}

	public void setProblemThreshold(int minutes) {
		problem = minutes;
	}
}
