/**
 * Holds the OperatingSystem MXBean figures of one sample. Sizes are in MB and CPU time in seconds,
 * as OSDataReader converts them.
 */
public class OSModel implements Model {

	/**
	 * The two descriptor counts are longs and printResult prints them as plain integers. The size,
	 * time and load fields below are doubles and are formatted through Utils.fmtDouble.
	 */
	private long maxFileDescriptorCount = 0;
	private long openFileDescriptorCount = 0;
	private double committedVirtualMemorySize = 0;
	private double freePhysicalMemorySize = 0;
	private double freeSwapSpaceSize = 0;
	private double processCpuTime = 0;
	private double totalPhysicalMemorySize = 0;
	private double totalSwapSpaceSize = 0;
	/**
	 * An int, printed raw like the two counts, so it never goes through fmtDouble.
	 */
	private int availableProcessors = 0;
	/**
	 * The MXBean reports a negative value when no load average is available. This field stores it
	 * unchanged, and printResult turns it into 0 through fmtDouble.
	 */
	private double systemLoadAverage = 0;

	public void setMaxFileDescriptorCount(long maxFileDescriptorCount) {
		this.maxFileDescriptorCount = maxFileDescriptorCount;
	}

	public void setOpenFileDescriptorCount(long openFileDescriptorCount) {
		this.openFileDescriptorCount = openFileDescriptorCount;
	}

	public void setCommittedVirtualMemorySize(double committedVirtualMemorySize) {
		this.committedVirtualMemorySize = committedVirtualMemorySize;
	}

	public void setFreePhysicalMemorySize(double freePhysicalMemorySize) {
		this.freePhysicalMemorySize = freePhysicalMemorySize;
	}

	public void setFreeSwapSpaceSize(double freeSwapSpaceSize) {
		this.freeSwapSpaceSize = freeSwapSpaceSize;
	}

	public void setProcessCpuTime(double processCpuTime) {
		this.processCpuTime = processCpuTime;
	}

	public void setTotalPhysicalMemorySize(double totalPhysicalMemorySize) {
		this.totalPhysicalMemorySize = totalPhysicalMemorySize;
	}

	public void setTotalSwapSpaceSize(double totalSwapSpaceSize) {
		this.totalSwapSpaceSize = totalSwapSpaceSize;
	}

	public void setAvailableProcessors(int availableProcessors) {
		this.availableProcessors = availableProcessors;
	}

	public void setSystemLoadAverage(double systemLoadAverage) {
		this.systemLoadAverage = systemLoadAverage;
	}

	/**
	 * Labelled form for logs. Unlike printResult, it prints the raw double values without
	 * fmtDouble and adds no trailing newline.
	 */
	@Override
	public String toString() {
		return "Max File Descriptor Count = " + maxFileDescriptorCount + ", Open File Descriptor Count = "
				+ openFileDescriptorCount + ", Committed Virtual Memory Size = " + committedVirtualMemorySize
				+ ", Free Physical Memory Size = " + freePhysicalMemorySize + ", Free Swap Space Size = "
				+ freeSwapSpaceSize + ", Process Cpu Time = " + processCpuTime + ", Total Physical Memory Size = "
				+ totalPhysicalMemorySize + ", Total Swap Space Size = " + totalSwapSpaceSize
				+ ", Available Processors = " + availableProcessors + ", System Load Average = " + systemLoadAverage;
	}

	/**
	 * Ten values in setter order, ending in a newline, sent as is by cm_java_jmx. Doubles go
	 * through Utils.fmtDouble, so a negative load average prints as 0.
	 */
	@Override
	public String printResult() {
		// Any field whose setter was never called stays 0, so it still prints as 0 and the line
		// always keeps ten columns.
		StringBuffer sb = new StringBuffer();
		// The append order fixes each value's column in the output line. Moving or inserting a
		// line shifts every later column. separator is inherited from the Model interface.
		sb.append(maxFileDescriptorCount).append(separator);
		sb.append(openFileDescriptorCount).append(separator);
		sb.append(Utils.fmtDouble(committedVirtualMemorySize)).append(separator);
		sb.append(Utils.fmtDouble(freePhysicalMemorySize)).append(separator);
		sb.append(Utils.fmtDouble(freeSwapSpaceSize)).append(separator);
		sb.append(Utils.fmtDouble(processCpuTime)).append(separator);
		sb.append(Utils.fmtDouble(totalPhysicalMemorySize)).append(separator);
		sb.append(Utils.fmtDouble(totalSwapSpaceSize)).append(separator);
		sb.append(availableProcessors).append(separator);
		// The last value gets no separator after it; the newline below ends the record instead.
		sb.append(Utils.fmtDouble(systemLoadAverage));
		sb.append("\n");
		return sb.toString();
	}
}
