/**
 * Holds one device's eleven disk I/O counters: read and write counts, merges, sectors and times,
 * followed by an in-progress count and two I/O time figures. Each counter is 0.0 until its setter
 * is called. printResult formats each counter with Utils.fmtDouble and joins them with single
 * spaces in a fixed order: the four read fields, then the four write fields, then the three I/O
 * fields. The device name is stored but left out of that output, so a caller needing it must keep
 * it alongside the line. Reordering the concatenation reorders the output columns.
 */
public class KubernetesHostDiskStats implements KubernetesModel {

	private double readCompletedSucc;
	private double readMerged;
	private double sectorRead;
	private double timeSpentReading;

	private double writeCompleted;
	private double writeMerged;
	private double sectorWritten;
	private double timeSpentWrtng;

	private double ioOPSProgress;
	private double timeSpentDoingIOS;
	private double timeWeigthingIOS;

	private String deviceName;

	private String separator = " ";

	@Override
	public String printResult() {
		return (Utils.fmtDouble(readCompletedSucc) + separator + Utils.fmtDouble(readMerged)
				+ separator + Utils.fmtDouble(sectorRead) + separator + Utils.fmtDouble(timeSpentReading)
				+ separator + Utils.fmtDouble(writeCompleted) + separator + Utils.fmtDouble(writeMerged) 
				+ separator + Utils.fmtDouble(sectorWritten) + separator + Utils.fmtDouble(timeSpentWrtng)
				+ separator + Utils.fmtDouble(ioOPSProgress) + separator + Utils.fmtDouble(timeSpentDoingIOS) 
				+ separator + Utils.fmtDouble(timeWeigthingIOS)).toString();
	}

	public double getReadCompletedSucc() {
		return readCompletedSucc;
	}

	public void setReadCompletedSucc(double readCompletedSucc) {
		this.readCompletedSucc = readCompletedSucc;
	}

	public double getReadMerged() {
		return readMerged;
	}

	public void setReadMerged(double readMerged) {
		this.readMerged = readMerged;
	}

	public double getSectorRead() {
		return sectorRead;
	}

	public void setSectorRead(double sectorRead) {
		this.sectorRead = sectorRead;
	}

	public double getTimeSpentReading() {
		return timeSpentReading;
	}

	public void setTimeSpentReading(double timeSpentReading) {
		this.timeSpentReading = timeSpentReading;
	}

	public double getWriteCompleted() {
		return writeCompleted;
	}

	public void setWriteCompleted(double writeCompleted) {
		this.writeCompleted = writeCompleted;
	}

	public double getWriteMerged() {
		return writeMerged;
	}

	public void setWriteMerged(double writeMerged) {
		this.writeMerged = writeMerged;
	}

	public double getSectorWritten() {
		return sectorWritten;
	}

	public void setSectorWritten(double sectorWritten) {
		this.sectorWritten = sectorWritten;
	}

	public double getTimeSpentWrtng() {
		return timeSpentWrtng;
	}

	public void setTimeSpentWrtng(double timeSpentWrtng) {
		this.timeSpentWrtng = timeSpentWrtng;
	}

	public double getIoOPSProgress() {
		return ioOPSProgress;
	}

	public void setIoOPSProgress(double ioOPSProgress) {
		this.ioOPSProgress = ioOPSProgress;
	}

	public double getTimeSpentDoingIOS() {
		return timeSpentDoingIOS;
	}

	public void setTimeSpentDoingIOS(double timeSpentDoingIOS) {
		this.timeSpentDoingIOS = timeSpentDoingIOS;
	}

	public double getTimeWeigthingIOS() {
		return timeWeigthingIOS;
	}

	public void setTimeWeigthingIOS(double timeWeigthingIOS) {
		this.timeWeigthingIOS = timeWeigthingIOS;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

}
