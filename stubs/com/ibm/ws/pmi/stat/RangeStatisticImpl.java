/*
 * Stand-in for WebSphere's PMI range statistic com.ibm.ws.pmi.stat.RangeStatisticImpl (current value with
 * low and high water marks), read by cm_websphere_time and its *Data classes (see StatisticImpl).
 */
package com.ibm.ws.pmi.stat;

public class RangeStatisticImpl extends StatisticImpl {

	private long current, lowWaterMark, highWaterMark;

	public RangeStatisticImpl(int id) {
		super(id);
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public long getLowWaterMark() {
		return lowWaterMark;
	}

	public void setLowWaterMark(long lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	public long getHighWaterMark() {
		return highWaterMark;
	}

	public void setHighWaterMark(long highWaterMark) {
		this.highWaterMark = highWaterMark;
	}
}
