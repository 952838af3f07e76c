/*
 * Holds apply latency thresholds in public fields: one overall set with mean and heartbeat times,
 * and two per-workload sets, each with a name and max, reset and discrete times.
 */
package com.ibm.replication.classic.api;

public class ApplyLatencyThresholds
{
    public int meanTime;
    public int heartbeatTime;
    public int maxTime;
    public int resetTime;
    public int discreteTime;

    public String workloadName1;
    public int maxTime1;
    public int resetTime1;
    public int discreteTime1;

    public String workloadName2;
    public int maxTime2;
    public int resetTime2;
    public int discreteTime2;

    /**
     * Returns a field-by-field copy. The workload name Strings are shared, but Java strings cannot
     * change.
     */
    @Override
    public ApplyLatencyThresholds clone()
    {
        ApplyLatencyThresholds at = new ApplyLatencyThresholds();
        at.meanTime     = meanTime;
        at.heartbeatTime = heartbeatTime;
        at.maxTime      = maxTime;
        at.resetTime    = resetTime;
        at.discreteTime = discreteTime;

        at.workloadName1 = workloadName1;
        at.maxTime1      = maxTime1;
        at.resetTime1    = resetTime1;
        at.discreteTime1 = discreteTime1;

        at.workloadName2 = workloadName2;
        at.maxTime2      = maxTime2;
        at.resetTime2    = resetTime2;
        at.discreteTime2 = discreteTime2;

        return at;
    }

    /**
     * Returns true when meanTime, heartbeatTime, maxTime, maxTime1 or maxTime2 is positive, or
     * when a workload name is non-empty. Reset and discrete times are not checked, so all-zero
     * times with null or empty names give false.
     */
    public boolean hasThresholdsSet()
    {
        return (meanTime > 0) || (heartbeatTime > 0) || (maxTime > 0) || (maxTime1 > 0) || (maxTime2 > 0) ||
                (workloadName1 != null && workloadName1.length() > 0) ||
                (workloadName2 != null && workloadName2.length() > 0);
    }
}
