/*
 * Holds one set of instance metrics and three status codes as plain fields and renders them as a
 * space-separated line through getData. The doubles are formatted by fmtDouble with US symbols and
 * at most three fraction digits, while the byte status codes are appended as plain integers.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EC2MetricModel implements AWSModel {

	/**
	 * The status codes are kept as bytes, and getData prints them as signed decimal numbers such
	 * as -1 or 2.
	 */
	private byte systemStatus;
	private byte instanceStatus;
	private byte overAllStatus;
	/**
	 * Values are stored exactly as set; no unit conversion happens in this class.
	 */
	private double diskReadBytes;
	private double diskWriteBytes;
	private double networkPackOut;
	private double networkPackIN;
	private double diskReadOps;
	private double diskWriteOps;
	private double networkIN;
	private double networkOUT;
	private double cpuUsage;

	public byte getSystemStatus() {
		return systemStatus;
	}

	public void setSystemStatus(byte systemStatus) {
		this.systemStatus = systemStatus;
	}

	public byte getInstanceStatus() {
		return instanceStatus;
	}

	public void setInstanceStatus(byte instanceStatus) {
		this.instanceStatus = instanceStatus;
	}

	public byte getOverAllStatus() {
		return overAllStatus;
	}

	public void setOverAllStatus(byte overAllStatus) {
		this.overAllStatus = overAllStatus;
	}

	public double getDiskReadBytes() {
		return diskReadBytes;
	}

	public void setDiskReadBytes(double diskReadBytes) {
		this.diskReadBytes = diskReadBytes;
	}

	public double getDiskWriteBytes() {
		return diskWriteBytes;
	}

	public void setDiskWriteBytes(double diskWriteBytes) {
		this.diskWriteBytes = diskWriteBytes;
	}

	public double getNetworkPackOut() {
		return networkPackOut;
	}

	public void setNetworkPackOut(double networkPackOut) {
		this.networkPackOut = networkPackOut;
	}

	public double getNetworkPackIN() {
		return networkPackIN;
	}

	public void setNetworkPackIN(double networkPackIN) {
		this.networkPackIN = networkPackIN;
	}

	public double getDiskReadOps() {
		return diskReadOps;
	}

	public void setDiskReadOps(double diskReadOps) {
		this.diskReadOps = diskReadOps;
	}

	public double getDiskWriteOps() {
		return diskWriteOps;
	}

	public void setDiskWriteOps(double diskWriteOps) {
		this.diskWriteOps = diskWriteOps;
	}

	public double getNetworkIN() {
		return networkIN;
	}

	public void setNetworkIN(double networkIN) {
		this.networkIN = networkIN;
	}

	public double getNetworkOUT() {
		return networkOUT;
	}

	public void setNetworkOUT(double networkOUT) {
		this.networkOUT = networkOUT;
	}

	public double getCpuUsage() {
		return cpuUsage;
	}

	public void setCpuUsage(double cpuUsage) {
		this.cpuUsage = cpuUsage;
	}

	@Override
	public String toString() {
		// Prints the raw field values with default conversion, unlike the formatted output of
		// getData.
		return "EC2MetricModel [systemStatus=" + systemStatus
				+ ", instanceStatus=" + instanceStatus + ", overAllStatus="
				+ overAllStatus + ", diskReadBytes=" + diskReadBytes
				+ ", diskWriteBytes=" + diskWriteBytes + ", networkPackOut="
				+ networkPackOut + ", networkPackIN=" + networkPackIN
				+ ", diskReadOps=" + diskReadOps + ", diskWriteOps="
				+ diskWriteOps + ", networkIN=" + networkIN + ", networkOUT="
				+ networkOUT + ", cpuUsage=" + cpuUsage + "]";
	}

	public String fmtDouble(final double d) {
		// The pattern ###.### has no minimum integer digits and no grouping, so 1234.56789 gives
		// "1234.568" (half-even rounding), 0.25 gives ".25" and 0 gives "0". Locale.US fixes the
		// decimal point whatever the default locale is. A new formatter is built on each call.
		final DecimalFormat df = new DecimalFormat(
				"###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(d);
	}

	@Override
	public String getData() {
		// Column order differs from field order: CPU usage, disk read and write ops, disk read and
		// write bytes, network in and out, packets in and out, then instance, system and overall
		// status. Twelve values are joined by eleven single spaces, with none at the end.
		StringBuilder sb = new StringBuilder();
		sb.append(fmtDouble(cpuUsage));
		sb.append(" ");
		sb.append(fmtDouble(diskReadOps));
		sb.append(" ");
		sb.append(fmtDouble(diskWriteOps));
		sb.append(" ");
		sb.append(fmtDouble(diskReadBytes));
		sb.append(" ");
		sb.append(fmtDouble(diskWriteBytes));
		sb.append(" ");
		sb.append(fmtDouble(networkIN));
		sb.append(" ");
		sb.append(fmtDouble(networkOUT));
		sb.append(" ");
		sb.append(fmtDouble(networkPackIN));
		sb.append(" ");
		sb.append(fmtDouble(networkPackOut));
		sb.append(" ");
		// The status bytes go straight to append, so they skip fmtDouble and print as whole
		// numbers.
		sb.append(instanceStatus);
		sb.append(" ");
		sb.append(systemStatus);
		sb.append(" ");
		sb.append(overAllStatus);
		return sb.toString();
	}
	
}
