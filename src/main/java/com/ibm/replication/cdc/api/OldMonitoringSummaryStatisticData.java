/*
 * Wraps one source subscription's live activity status as summary statistic data. The constructor
 * reads the state and status bytes once and remaps them into the summary codes, and getState and
 * getStatus return the stored result. The other statistics return fixed values: 0, -1, null or
 * false.
 */
package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.SummaryStatisticData;
import com.datamirror.ea.api.publisher.Subscription;

public class OldMonitoringSummaryStatisticData extends SummaryStatisticData {

	private String summerySubscriptionName ;
	private byte summaryState ;
	private byte summaryStatus ;
	
	public OldMonitoringSummaryStatisticData(Subscription subscription) {
		
		summerySubscriptionName = subscription.getName() ;
		
		try {
			// Byte 0 is taken as the state and byte 1 as the status. If the call throws
			// ApiException, both are set to 0.
			byte[] activity = subscription.getLiveActivityStatus() ;
			summaryState = activity[0];
			summaryStatus = activity[1];
			
			// convert the live activity state and status to the summary constants
			if ( summaryStatus == 1) {
				summaryState = 1;
				summaryStatus = 1;
			}
			else if (summaryStatus == 4 ) {
				summaryState = 2;
				summaryStatus = 1;
			}
			else if (summaryState == 2) {
				summaryState = 3;
				summaryStatus = 4;
			} else if (summaryState == 3) {
				summaryState = 3;
				summaryStatus = 8;
			} else if (summaryState == 4) {
				summaryState = 3;
				summaryStatus = 32;
			} else if (summaryState == 5) {
				summaryState = 3;
				summaryStatus = 64;
			} else if (summaryStatus == 7) {
				summaryState = 7;
				summaryStatus = 1;
			} else if (summaryStatus == 8) {
				summaryState = 8;
				summaryStatus = 1;
			} else if (summaryStatus == 9) {
				summaryState = 9;
				summaryStatus = 1;
			} else if (summaryStatus == 10) {
				summaryState = 10;
				summaryStatus = 1;
			} else if (summaryState == 1 && summaryStatus == 1) {
				summaryState = 1;
				summaryStatus = 1;
			}
			
		} catch (ApiException e) {
			summaryState = 0x00 ;
			summaryStatus = 0x00;
		}
		
	}
	
	public boolean isSource() {
		return true;
	}

	public String getSubscriptionName() {
		return summerySubscriptionName;
	}

	public byte getState() {		   
		return summaryState;
	}

	public byte getStatus() {
		return summaryStatus;
	}

	public String getStateToString() {
		return null;
	}

	public long getScheduledEndTimestamp() {
		return 0; //not applicable for a source
	}

	public String getScheduledEndPosition() {
		return null; //Not applicable for a source
	}

	public int getRecentErrors() {
		return 0;
	}

	/**
	 * Latency is reported as -1, and both latency thresholds as 0.
	 */
	public int getLatencyValue() {
		return -1 ;
	}
	
	public int getLatencyWarningThreshold() {
		
		return 0;
	}

	public int getLatencyProblemThreshold() {
		
		return 0;
	}
	
	public boolean isTableStatisticsEnabled() {
		return false;
	}

	public boolean isHistoricalDataEnabled() {
		return false;
	}

}
