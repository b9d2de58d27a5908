/**
 * Holds four disk figures for a VM: usage, write rate, read rate and highest latency, each 0 until
 * its setter runs. printResult formats each with Utils.fmtDouble and joins them with single spaces
 * in that order, so each value's place in the output depends on this order. toString returns the
 * raw values with labels.
 */
public class VMESXiVMDiskModel implements Model {
	private double diskUsage = 0;
	private double diskWriteRate = 0;
	private double diskReadRate = 0;
	private double highestDiskLatency = 0;
	private String separator = " ";
	
	public String printResult() {
		return Utils.fmtDouble(diskUsage) + separator + Utils.fmtDouble(diskWriteRate) + separator + Utils.fmtDouble(diskReadRate) + separator + Utils.fmtDouble(highestDiskLatency);
	}

	public String toString() {
		return "diskUsage = " + diskUsage + " ,diskWriteRate = " + diskWriteRate + " ,diskReadRate = " + diskReadRate + " ,highestDiskLatency = " + highestDiskLatency;
	}

	public double getDiskUsage() {
		return diskUsage;
	}

	public void setDiskUsage(double diskUsage) {
		this.diskUsage = diskUsage;
	}

	public double getDiskWriteRate() {
		return diskWriteRate;
	}

	public void setDiskWriteRate(double diskWriteRate) {
		this.diskWriteRate = diskWriteRate;
	}

	public double getDiskReadRate() {
		return diskReadRate;
	}

	public void setDiskReadRate(double diskReadRate) {
		this.diskReadRate = diskReadRate;
	}

	public double getHighestDiskLatency() {
		return highestDiskLatency;
	}

	public void setHighestDiskLatency(double highestDiskLatency) {
		this.highestDiskLatency = highestDiskLatency;
	}
}
