import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Holds one polling interval's GC counts, times and heap sizes alongside running totals. Every
 * field starts at 0 except interval, and each concrete model renders them through printResult.
 */
public abstract class GenericGcModel {

	/* Number of Minor GC */
	protected long numberOfYoungGc = 0;
	/* Number of Major GC or Number of Full GC */
	protected long numberOfOldGc = 0;
	/* Total number of GC */
	protected long totalNumberOfGc = 0;

	/* Total cumulative number of all types of GC */
	protected long cumulativeNumberOfGc = 0;
	/* Total cumulative number of Old Gen GC */
	protected long cumulativeNumberOfOldGc = 0;
	/* Total cumulative number of Young Gen GC */
	protected long cumulativeNumberOfYoungGc = 0;

	// Time Stats
	/* Time taken for Minor GC */
	protected double timeTakenByYoungGc = 0;
	/* Time taken for Major GC or to carry out Full GC */
	protected double timeTakenByOldGc = 0;
	/* Total time taken for carry out all GC */
	protected double timeTakenByGc = 0;

	/* Cumulative time taken for Minor GC */
	protected double cumulativeTimeTakenByYoungGc = 0;
	/* Cumulative time taken for Major GC or to carry out Full GC */
	protected double cumulativeTimeTakenByOldGc = 0;
	/* Cumulative total time taken for carry out all GC */
	protected double cumulativeTimeTakenByGc = 0;

	/* Average Time per YoungGc */
	protected double averageTimePerYoungGc = 0;
	/* Average Time per OldGc */
	protected double averageTimePerOldGc = 0;
	/* Average Time per GC */
	protected double averageTimePerGc = 0;

	/* Cumulative Average Used Time in PCT */
	protected double averageUsedTimeInPct = 0;
	/* Cumulative Used Time in PCT */
	protected double cumulativeUsedTimeInPct = 0;

	// Freed Stats
	/* Heap Freed by young gen GC */
	protected double freedMemoryByYoungGc = 0;
	/* Heap Freed by old gen GC */
	protected double freedMemoryByOldGc = 0;
	/* Total Heap Freed */
	protected double totalFreedMemory = 0;

	/* Total Cumulative Heap Freed by young gen GC */
	protected double cumulativeFreedMemoryByYoungGc = 0;
	/* Total Cumulative Heap Freed by old gen GC */
	protected double cumulativeFreedMemoryByOldGc = 0;
	/* Cumulative Heap released by GC */
	protected double cumulativeTotalFreedMemory = 0;

	/* Cumulative Average Freed Memory */
	protected double cumulativeAverageFreedMemory = 0;

	/* % of heap occupied by objects */
	protected double heapUsedMemoryPct = 0;

	/* Total Allocated Heap */
	protected double heapAlloctedMemory = 0;
	/* Total memory occupied by objects */
	protected double heapUsedMemory = 0;

	/* Allocated Young Gen Memory */
	protected double youngGenAllocatedMemory = 0;
	/* Young gen used memory */
	protected double youngGenUsedMemory = 0;

	/* Allocated Tenured Gen Memory */
	protected double tenuredGenAllocatedMemory = 0;
	/* Memory occupied in Tenured GEn */
	protected double tenuredGenUsedMemory = 0;

	/* Total time since Monitoring has started in mills */
	protected long cumulativeInterval = 0;
	/* Last monitoring interval in Millisec */
	protected long interval = 10000;
	/*
	 * Number of YoungCollections according to Memory Mean in the last polling
	 * interval
	 */
	protected long youngCollectionCountFromMBean = 0;
	/*
	 * Number of Time spent on in YoungCollections according to Memory Mean in
	 * the last polling interval
	 */
	protected double youngCollectionTimeFromMBean = 0;
	/*
	 * Number of OldCollections according to Memory Mean in the last polling
	 * interval
	 */
	protected long oldCollectionCountFromMBean = 0;
	/*
	 * Number of Time spent on in OldCollections according to Memory Mean in the
	 * last polling interval
	 */
	protected double oldCollectionTimeFromMBean = 0;

	/**
	 * Separator character for printing data. Default separator character is
	 * space.
	 */
	protected String separator = " ";

	/**
	 * The *FromMBean fields hold figures as read from the collector MBeans. They are set
	 * separately from numberOfYoungGc and the other derived counts, and no method here links the
	 * two.
	 */
	public long getYoungCollectionCountFromMBean() {
		return youngCollectionCountFromMBean;
	}

	public void setYoungCollectionCountFromMBean(long youngCollectionCountFromMBean) {
		this.youngCollectionCountFromMBean = youngCollectionCountFromMBean;
	}

	public double getYoungCollectionTimeFromMBean() {
		return youngCollectionTimeFromMBean;
	}

	public void setYoungCollectionTimeFromMBean(double youngCollectionTimeFromMBean) {
		this.youngCollectionTimeFromMBean = youngCollectionTimeFromMBean;
	}

	public long getOldCollectionCountFromMBean() {
		return oldCollectionCountFromMBean;
	}

	public void setOldCollectionCountFromMBean(long oldCollectionCountFromMBean) {
		this.oldCollectionCountFromMBean = oldCollectionCountFromMBean;
	}

	public double getOldCollectionTimeFromMBean() {
		return oldCollectionTimeFromMBean;
	}

	public void setOldCollectionTimeFromMBean(double oldCollectionTimeFromMBean) {
		this.oldCollectionTimeFromMBean = oldCollectionTimeFromMBean;
	}

	public long getNumberOfOldGc() {
		return numberOfOldGc;
	}

	public void setNumberOfOldGc(long numberOfOldGc) {
		this.numberOfOldGc = numberOfOldGc;
	}

	public long getNumberOfYoungGc() {
		return numberOfYoungGc;
	}

	public void setNumberOfYoungGc(long numberOfYoungGc) {
		this.numberOfYoungGc = numberOfYoungGc;
	}

	public long getTotalNumberOfGc() {
		return totalNumberOfGc;
	}

	public void setTotalNumberOfGc(long totalNumberOfGc) {
		this.totalNumberOfGc = totalNumberOfGc;
	}

	public long getCumulativeNumberOfGc() {
		return cumulativeNumberOfGc;
	}

	public void setCumulativeNumberOfGc(long cumulativeNumberOfGc) {
		this.cumulativeNumberOfGc = cumulativeNumberOfGc;
	}

	public long getCumulativeNumberOfOldGc() {
		return cumulativeNumberOfOldGc;
	}

	public void setCumulativeNumberOfOldGc(long cumulativeNumberOfOldGc) {
		this.cumulativeNumberOfOldGc = cumulativeNumberOfOldGc;
	}

	public long getCumulativeNumberOfYoungGc() {
		return cumulativeNumberOfYoungGc;
	}

	public void setCumulativeNumberOfYoungGc(long cumulativeNumberOfYoungGc) {
		this.cumulativeNumberOfYoungGc = cumulativeNumberOfYoungGc;
	}

	public double getTimeTakenByYoungGc() {
		return timeTakenByYoungGc;
	}

	public void setTimeTakenByYoungGc(double timeTakenByYoungGc) {
		this.timeTakenByYoungGc = timeTakenByYoungGc;
	}

	public double getTimeTakenByOldGc() {
		return timeTakenByOldGc;
	}

	public void setTimeTakenByOldGc(double timeTakenByOldGc) {
		this.timeTakenByOldGc = timeTakenByOldGc;
	}

	public double getTimeTakenByGc() {
		return timeTakenByGc;
	}

	public void setTimeTakenByGc(double timeTakenByGc) {
		this.timeTakenByGc = timeTakenByGc;
	}

	public double getCumulativeTimeTakenByYoungGc() {
		return cumulativeTimeTakenByYoungGc;
	}

	public void setCumulativeTimeTakenByYoungGc(double cumulativeTimeTakenByYoungGc) {
		this.cumulativeTimeTakenByYoungGc = cumulativeTimeTakenByYoungGc;
	}

	public double getCumulativeTimeTakenByOldGc() {
		return cumulativeTimeTakenByOldGc;
	}

	public void setCumulativeTimeTakenByOldGc(double cumulativeTimeTakenByOldGc) {
		this.cumulativeTimeTakenByOldGc = cumulativeTimeTakenByOldGc;
	}

	public double getCumulativeTimeTakenByGc() {
		return cumulativeTimeTakenByGc;
	}

	public void setCumulativeTimeTakenByGc(double cumulativeTimeTakenByGc) {
		this.cumulativeTimeTakenByGc = cumulativeTimeTakenByGc;
	}

	public double getAverageTimePerYoungGc() {
		return averageTimePerYoungGc;
	}

	public void setAverageTimePerYoungGc(double averageTimePerYoungGc) {
		this.averageTimePerYoungGc = averageTimePerYoungGc;
	}

	public double getAverageTimePerOldGc() {
		return averageTimePerOldGc;
	}

	public void setAverageTimePerOldGc(double averageTimePerOldGc) {
		this.averageTimePerOldGc = averageTimePerOldGc;
	}

	public double getAverageTimePerGc() {
		return averageTimePerGc;
	}

	public void setAverageTimePerGc(double averageTimePerGc) {
		this.averageTimePerGc = averageTimePerGc;
	}

	public double getAverageUsedTimeInPct() {
		return averageUsedTimeInPct;
	}

	public void setAverageUsedTimeInPct(double averageUsedTimeInPct) {
		this.averageUsedTimeInPct = averageUsedTimeInPct;
	}

	public double getCumulativeUsedTimeInPct() {
		return cumulativeUsedTimeInPct;
	}

	public void setCumulativeUsedTimeInPct(double cumulativeUsedTimeInPct) {
		this.cumulativeUsedTimeInPct = cumulativeUsedTimeInPct;
	}

	public double getFreedMemoryByYoungGc() {
		return freedMemoryByYoungGc;
	}

	public void setFreedMemoryByYoungGc(double freedMemoryByYoungGc) {
		this.freedMemoryByYoungGc = freedMemoryByYoungGc;
	}

	public double getFreedMemoryByOldGc() {
		return freedMemoryByOldGc;
	}

	public void setFreedMemoryByOldGc(double freedMemoryByOldGc) {
		this.freedMemoryByOldGc = freedMemoryByOldGc;
	}

	public double getTotalFreedMemory() {
		return totalFreedMemory;
	}

	public void setTotalFreedMemory(double totalFreedMemory) {
		this.totalFreedMemory = totalFreedMemory;
	}

	public double getCumulativeFreedMemoryByYoungGc() {
		return cumulativeFreedMemoryByYoungGc;
	}

	public void setCumulativeFreedMemoryByYoungGc(double cumulativeFreedMemoryByYoungGc) {
		this.cumulativeFreedMemoryByYoungGc = cumulativeFreedMemoryByYoungGc;
	}

	public double getCumulativeFreedMemoryByOldGc() {
		return cumulativeFreedMemoryByOldGc;
	}

	public void setCumulativeFreedMemoryByOldGc(double cumulativeFreedMemoryByOldGc) {
		this.cumulativeFreedMemoryByOldGc = cumulativeFreedMemoryByOldGc;
	}

	public double getCumulativeTotalFreedMemory() {
		return cumulativeTotalFreedMemory;
	}

	public void setCumulativeTotalFreedMemory(double cumulativeTotalFreedMemory) {
		this.cumulativeTotalFreedMemory = cumulativeTotalFreedMemory;
	}

	public double getCumulativeAverageFreedMemory() {
		return cumulativeAverageFreedMemory;
	}

	public void setCumulativeAverageFreedMemory(double cumulativeAverageFreedMemory) {
		this.cumulativeAverageFreedMemory = cumulativeAverageFreedMemory;
	}

	public double getYoungGenUsedMemory() {
		return youngGenUsedMemory;
	}

	public void setYoungGenUsedMemory(double youngGenUsedMemory) {
		this.youngGenUsedMemory = youngGenUsedMemory;
	}

	public double getTenuredGenUsedMemory() {
		return tenuredGenUsedMemory;
	}

	public void setTenuredGenUsedMemory(double tenuredGenUsedMemory) {
		this.tenuredGenUsedMemory = tenuredGenUsedMemory;
	}

	public double getHeapUsedMemory() {
		return heapUsedMemory;
	}

	/**
	 * Holds KB when filled by GenericGcDataReader, which converts from bytes before calling this.
	 */
	public void setHeapUsedMemory(double heapUsedMemory) {
		this.heapUsedMemory = heapUsedMemory;
	}

	public double getTenuredGenAllocatedMemory() {
		return tenuredGenAllocatedMemory;
	}

	public void setTenuredGenAllocatedMemory(double tenuredGenAllocatedMemory) {
		this.tenuredGenAllocatedMemory = tenuredGenAllocatedMemory;
	}

	public double getHeapAlloctedMemory() {
		return heapAlloctedMemory;
	}

	/**
	 * The spelling "Allocted" is part of the accessor names used by GenericGcDataReader, so a
	 * rename must change both places.
	 */
	public void setHeapAlloctedMemory(double heapAlloctedMemory) {
		this.heapAlloctedMemory = heapAlloctedMemory;
	}

	public void setYoungGenAllocatedMemory(double youngGenAllocatedMemory) {
		this.youngGenAllocatedMemory = youngGenAllocatedMemory;
	}

	public double getYoungGenAllocatedMemory() {
		return youngGenAllocatedMemory;
	}

	public double getHeapUsedMemoryPct() {
		return heapUsedMemoryPct;
	}

	/**
	 * Stored as given with no range check. Its scale is whatever the caller computed.
	 */
	public void setHeapUsedMemoryPct(double heapUsedMemoryPct) {
		this.heapUsedMemoryPct = heapUsedMemoryPct;
	}

	/**
	 * Milliseconds. No method in this class adds to it, so the caller keeps the running total.
	 */
	public void setCumulativeInterval(long cumulativeInterval) {
		this.cumulativeInterval = cumulativeInterval;
	}

	public long getCumulativeInterval() {
		return cumulativeInterval;
	}

	/**
	 * Milliseconds, 10000 by default. This is the divisor in getPerMinValue, where 0 turns every
	 * per-minute figure into 0.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public long getInterval() {
		return interval;
	}

	/**
	 * No method in this class reads the separator.
	 */
	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	/**
	 * Each concrete model decides the fields and layout of its output line.
	 */
	public abstract String printResult();

	/**
	 * Scales an amount seen over the last interval to a per-minute rate. For example, 5
	 * collections in a 10000 ms interval gives 5 * 60000 / 10000 = 30.
	 */
	public String getPerMinValue(double in) {
		double out = 0;
		// With interval 0 the result is "0" instead of dividing by zero.
		if (interval != 0) {
			// in is a double, so the multiplication is done in double and cannot overflow a long.
			out = (in * 60 * 1000) / interval;
		}

		return fmtDouble(out);
	}

	/**
	 * Keeps at most three decimals and drops trailing zeros, so 1.23456 becomes "1.235" and 2.50
	 * becomes "2.5". Because the pattern has no required integer digit, 0.5 becomes ".5". The
	 * decimal mark is always a dot.
	 */
	public String fmtDouble(double d) {
		try {
			// A new formatter is made on every call, so no instance is shared between threads.
			DecimalFormat formatter = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
			return formatter.format(d);
		} catch (Exception ex) {
			// If formatting throws, this falls back to the plain double text.
			return d + "";
		}
	}

}
