/**
 * Holds the JVM statistics the JVM reader stores under one fixed key, and renders them as a row of
 * numbers (printResult) or as labeled text (toString). The values arrive already converted by the
 * reader: memory and heap through Utils.getValueInKB, GC time divided by 1000, and up time through
 * Utils.convertMillisecondsToDays. All fields start at zero, so statistics the MBean lacks print
 * as zero.
 */
public class WebsphereLiberyJVMStatsModel implements Model {

	private double freeMemory = 0;
	/**
	 * The only long field; it widens to double in printResult so it shares the Utils.fmtDouble
	 * formatting.
	 */
	private long GCCount = 0;
	private double GCTime = 0;
	private double heapSize = 0;
	private double processCPU = 0;
	private double upTime = 0;
	private double usedMemory = 0;
	private String separator=" ";
	
	@Override
	public String printResult() {
		StringBuffer buffer = new StringBuffer();

		// Column order is free memory, GC count, GC time, heap, process CPU, up time, used memory;
		// changing the append order changes what each position means.
		buffer.append(Utils.fmtDouble(freeMemory));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(GCCount));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(GCTime));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(heapSize));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(processCPU));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(upTime));
		buffer.append(separator);
		// Seven values are joined by six separators, with none after the last.
		buffer.append(Utils.fmtDouble(usedMemory));

		return buffer.toString();

	}

	
	
	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("freeMemory  = " + freeMemory + " ,GC Count = " + GCCount
				+ " ,GCTime = " + GCTime + " ,heap size = " + heapSize
				+ " ,processCPU = " + processCPU + " ,upTime = " + upTime
				+ " ,usedMemory = " + usedMemory);

		return buffer.toString();

	}

	public double getFreeMemory() {
		return freeMemory;
	}

	public void setFreeMemory(double freeMemory) {
		this.freeMemory = freeMemory;
	}

	public long getGCCount() {
		return GCCount;
	}

	public void setGCCount(long count) {
		GCCount = count;
	}

	public double getGCTime() {
		return GCTime;
	}

	public void setGCTime(double tIME) {
		GCTime = tIME;
	}

	public double getHeapSize() {
		return heapSize;
	}

	public void setHeapSize(double heapSize) {
		this.heapSize = heapSize;
	}

	public double getProcessCPU() {
		return processCPU;
	}

	public void setProcessCPU(double processCPU) {
		this.processCPU = processCPU;
	}

	public double getUpTime() {
		return upTime;
	}

	public void setUpTime(double upTime) {
		this.upTime = upTime;
	}

	public double getUsedMemory() {
		return usedMemory;
	}

	public void setUsedMemory(double usedMemory) {
		this.usedMemory = usedMemory;
	}

}
