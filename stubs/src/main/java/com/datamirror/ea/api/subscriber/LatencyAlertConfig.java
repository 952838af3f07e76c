// Stand-in: replaces the access server client library's LatencyAlertConfig, a subscription's latency thresholds on its target.
package com.datamirror.ea.api.subscriber;

public interface LatencyAlertConfig {

	boolean getLatencyAlertEnabled();

	void setLatencyAlertEnabled(boolean enabled);

	int getWarningThreshold();

	void setWarningThreshold(int minutes);

	int getProblemThreshold();

	void setProblemThreshold(int minutes);
}
