/*
 * Stand-in for WebSphere's PMI count statistic com.ibm.ws.pmi.stat.CountStatisticImpl, read by
 * cm_websphere_time and its *Data classes (see StatisticImpl).
 */
package com.ibm.ws.pmi.stat;

public class CountStatisticImpl extends StatisticImpl {

	private long count;

	public CountStatisticImpl(int id) {
		super(id);
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
