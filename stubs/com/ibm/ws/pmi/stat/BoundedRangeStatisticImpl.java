/*
 * Stand-in for WebSphere's PMI bounded range statistic com.ibm.ws.pmi.stat.BoundedRangeStatisticImpl (a
 * range statistic with lower and upper bounds), read by cm_websphere_time, JDBCPoolData and ThreadPoolData
 * (see StatisticImpl).
 */
package com.ibm.ws.pmi.stat;

public class BoundedRangeStatisticImpl extends RangeStatisticImpl {

	private long lowerBound, upperBound;

	public BoundedRangeStatisticImpl(int id) {
		super(id);
	}

	public long getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(long lowerBound) {
		this.lowerBound = lowerBound;
	}

	public long getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(long upperBound) {
		this.upperBound = upperBound;
	}
}
