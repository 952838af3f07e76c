// Stand-in: replaces the access server client library's SummaryStatisticData, the replication state and latency of a subscription.
package com.datamirror.ea.api;

/**
 * Filled by the subscription and publication classes from the model. State: 1 inactive, 2
 * starting, 3 active, 4 ending; status: 1 normal, 2 error, 4 describe, 8 refresh, 16 refresh
 * before mirror, 32 mirror continuous, 64 mirror net change.
 */
public class SummaryStatisticData {
	private byte state;
	private byte status;
	private long scheduledEndTimestamp;
	private String scheduledEndPosition;
	private int latencyValue;
	private int latencyWarningThreshold;
	private int latencyProblemThreshold;

	public void setState(byte state, byte status) {
		this.state = state;
		this.status = status;
	}

	/** The scheduled end of mirroring: a time (ms, 0 none) or a log position (null none). */
	public void setScheduledEnd(long timestamp, String position) {
		this.scheduledEndTimestamp = timestamp;
		this.scheduledEndPosition = position;
	}

	/** Latency and its thresholds in seconds. */
	public void setLatency(int value, int warningThreshold, int problemThreshold) {
		this.latencyValue = value;
		this.latencyWarningThreshold = warningThreshold;
		this.latencyProblemThreshold = problemThreshold;
	}

	public byte getState() {
		return state;
	}

	public byte getStatus() {
		return status;
	}

	public long getScheduledEndTimestamp() {
		return scheduledEndTimestamp;
	}

	public String getScheduledEndPosition() {
		return scheduledEndPosition;
	}

	public int getLatencyValue() {
		return latencyValue;
	}

	public int getLatencyWarningThreshold() {
		return latencyWarningThreshold;
	}

	public int getLatencyProblemThreshold() {
		return latencyProblemThreshold;
	}
}
