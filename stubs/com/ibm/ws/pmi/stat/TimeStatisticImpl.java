/*
 * Stand-in for WebSphere's PMI time statistic com.ibm.ws.pmi.stat.TimeStatisticImpl: an average statistic
 * over times in milliseconds, read by cm_websphere_time and its *Data classes (see StatisticImpl).
 */
package com.ibm.ws.pmi.stat;

public class TimeStatisticImpl extends AverageStatisticImpl {

	public TimeStatisticImpl(int id) {
		super(id);
	}

	public long getTotalTime() {
		return getTotal();
	}
}
