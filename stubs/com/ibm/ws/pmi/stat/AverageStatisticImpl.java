/*
 * Stand-in for WebSphere's PMI average statistic com.ibm.ws.pmi.stat.AverageStatisticImpl (count, total,
 * min, max and sum of squares of the samples; the mean is total / count), read by cm_websphere_time and
 * SessionManagerData (see StatisticImpl).
 */
package com.ibm.ws.pmi.stat;

public class AverageStatisticImpl extends StatisticImpl {

	private long count, total, min, max;
	private double sumOfSquares;

	public AverageStatisticImpl(int id) {
		super(id);
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getMin() {
		return min;
	}

	public void setMin(long min) {
		this.min = min;
	}

	public long getMax() {
		return max;
	}

	public void setMax(long max) {
		this.max = max;
	}

	public double getSumOfSquares() {
		return sumOfSquares;
	}

	public void setSumOfSquares(double sumOfSquares) {
		this.sumOfSquares = sumOfSquares;
	}

	public double getMean() {
		return count == 0 ? 0 : (double) total / count;
	}
}
