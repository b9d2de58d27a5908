/**
 * GC figures of a JRockit JVM: the generic counts and times, nursery (young gen), old space
 * (tenured) and heap.
 */
public class JRockitGcModel extends GenericGcModel {

	/**
	 * The only fields this class adds; both stay 0 until JRockitGcDataReader sets them from the
	 * nursery and old-space pools.
	 */
	private double youngGenUsedMemoryPct = 0;
	private double tenuredGenUsedMemoryPct = 0;

	/**
	 * Stored as given; the reader passes the result of GcUtils.calculatePctValue(used, committed).
	 */
	public void setYoungGenUsedMemoryPct(double youngGenUsedMemoryPct) {
		this.youngGenUsedMemoryPct = youngGenUsedMemoryPct;
	}

	public void setTenuredGenUsedMemoryPct(double tenuredGenUsedMemoryPct) {
		this.tenuredGenUsedMemoryPct = tenuredGenUsedMemoryPct;
	}

	@Override
	public String toString() {
		// Lists every inherited counter, including the raw young and old collection counts and
		// times from the MBean, which printResult leaves out.
		return "JRockitGcModel [numberOfYoungGc=" + numberOfYoungGc + ", numberOfOldGc=" + numberOfOldGc
				+ ", totalNumberOfGc=" + totalNumberOfGc + ", cumulativeNumberOfYoungGc=" + cumulativeNumberOfYoungGc
				+ ", cumulativeNumberOfOldGc=" + cumulativeNumberOfOldGc + ", cumulativeNumberOfGc=" + cumulativeNumberOfGc
				+ ", timeTakenByYoungGc=" + timeTakenByYoungGc + ", timeTakenByOldGc=" + timeTakenByOldGc
				+ ", timeTakenByGc=" + timeTakenByGc + ", cumulativeTimeTakenByYoungGc=" + cumulativeTimeTakenByYoungGc
				+ ", cumulativeTimeTakenByOldGc=" + cumulativeTimeTakenByOldGc + ", cumulativeTimeTakenByGc="
				+ cumulativeTimeTakenByGc + ", averageTimePerYoungGc=" + averageTimePerYoungGc + ", averageTimePerOldGc="
				+ averageTimePerOldGc + ", averageTimePerGc=" + averageTimePerGc + ", averageUsedTimeInPct="
				+ averageUsedTimeInPct + ", cumulativeUsedTimeInPct=" + cumulativeUsedTimeInPct
				+ ", youngGenAllocatedMemory=" + youngGenAllocatedMemory + ", youngGenUsedMemory=" + youngGenUsedMemory
				+ ", youngGenUsedMemoryPct=" + youngGenUsedMemoryPct + ", tenuredGenAllocatedMemory="
				+ tenuredGenAllocatedMemory + ", tenuredGenUsedMemory=" + tenuredGenUsedMemory
				+ ", tenuredGenUsedMemoryPct=" + tenuredGenUsedMemoryPct + ", heapAlloctedMemory=" + heapAlloctedMemory
				+ ", heapUsedMemory=" + heapUsedMemory + ", heapUsedMemoryPct=" + heapUsedMemoryPct
				+ ", cumulativeInterval=" + cumulativeInterval + ", interval=" + interval
				+ ", youngCollectionCountFromMBean=" + youngCollectionCountFromMBean + ", youngCollectionTimeFromMBean="
				+ youngCollectionTimeFromMBean + ", oldCollectionCountFromMBean=" + oldCollectionCountFromMBean
				+ ", oldCollectionTimeFromMBean=" + oldCollectionTimeFromMBean + "]";
	}

	/**
	 * One row of 35 columns ending in a newline: the 26 leading columns of IBMGCModel and
	 * SunGcModel, then young gen, tenured and heap (allocated, used, %).
	 */
	@Override
	public String printResult() {
		// Columns 1-3 and 7-9 pass the per-interval counts and times through the inherited
		// getPerMinValue, the cumulative counts in 4-6 print raw and the cumulative times in 10-12
		// go through fmtDouble. Columns 13-24 form three groups of four, each an average written
		// three times followed by its count: young, old, then all collections. Columns 25-26 are
		// the average and cumulative used-time percentages, and 27-35 the young gen, tenured and
		// heap triples. Every column is placed by position, so inserting or moving one shifts all
		// those after it.
		return getPerMinValue(numberOfYoungGc) + separator + getPerMinValue(numberOfOldGc) + separator
				+ getPerMinValue(totalNumberOfGc) + separator + cumulativeNumberOfYoungGc + separator
				+ cumulativeNumberOfOldGc + separator + cumulativeNumberOfGc + separator
				+ getPerMinValue(timeTakenByYoungGc) + separator + getPerMinValue(timeTakenByOldGc) + separator
				+ getPerMinValue(timeTakenByGc) + separator + fmtDouble(cumulativeTimeTakenByYoungGc) + separator
				+ fmtDouble(cumulativeTimeTakenByOldGc) + separator + fmtDouble(cumulativeTimeTakenByGc) + separator
				+ fmtDouble(averageTimePerYoungGc) + separator + fmtDouble(averageTimePerYoungGc) + separator
				+ fmtDouble(averageTimePerYoungGc) + separator + numberOfYoungGc + separator
				+ fmtDouble(averageTimePerOldGc) + separator + fmtDouble(averageTimePerOldGc) + separator
				+ fmtDouble(averageTimePerOldGc) + separator + numberOfOldGc + separator
				+ fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc) + separator
				+ fmtDouble(averageTimePerGc) + separator + totalNumberOfGc + separator
				+ fmtDouble(averageUsedTimeInPct) + separator + fmtDouble(cumulativeUsedTimeInPct) + separator
				+ fmtDouble(youngGenAllocatedMemory) + separator + fmtDouble(youngGenUsedMemory) + separator
				+ fmtDouble(youngGenUsedMemoryPct) + separator + fmtDouble(tenuredGenAllocatedMemory) + separator
				+ fmtDouble(tenuredGenUsedMemory) + separator + fmtDouble(tenuredGenUsedMemoryPct) + separator
				+ fmtDouble(heapAlloctedMemory) + separator + fmtDouble(heapUsedMemory) + separator
				+ fmtDouble(heapUsedMemoryPct) + '\n';
	}
}
