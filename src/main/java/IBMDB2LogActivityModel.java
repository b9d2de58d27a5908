/**
 * Holds log space and log read/write activity as doubles set through setters, defaulting to 0.0.
 * toString shows all ten numeric fields by name. printResult writes eight of them as a
 * space-separated row, using diffReadTime and diffWriteTime in place of readTime and writeTime.
 * The caller must set the diff values, since nothing here computes them.
 */
public class IBMDB2LogActivityModel implements Model {
	private double availableLogSize;
	private double usedLogSize;
	private double readPagesPerSec;
	/**
	 * readTime and writeTime appear only in toString; each is declared just before its diff
	 * counterpart, and the diff counterpart is the one printed.
	 */
	private double readTime;
	private double diffReadTime;
	private double writePagesPerSec;
	private double writeTime;
	private double diffWriteTime;
	private double writeReqPerSec;
	private double readReqPerSec;
	/**
	 * Private, set once in the constructor and never changed, so columns are always one space
	 * apart.
	 */
	private String separator;
	
	public IBMDB2LogActivityModel() {
		availableLogSize = 0;
		usedLogSize = 0;
		readPagesPerSec = 0;
		readTime = 0;
		diffReadTime = 0;
		writePagesPerSec = 0;
		writeTime = 0;
		diffWriteTime = 0;
		writeReqPerSec = 0;
		readReqPerSec = 0;
		separator = " ";
	}
	public double getAvailableLogSize() {
		return availableLogSize;
	}
	public void setAvailableLogSize(double availableLogSize) {
		this.availableLogSize = availableLogSize;
	}
	public double getUsedLogSize() {
		return usedLogSize;
	}
	public void setUsedLogSize(double usedLogSize) {
		this.usedLogSize = usedLogSize;
	}
	public double getReadPagesPerSec() {
		return readPagesPerSec;
	}
	public void setReadPagesPerSec(double readPagesPerSec) {
		this.readPagesPerSec = readPagesPerSec;
	}
	public double getReadTime() {
		return readTime;
	}
	/**
	 * Stored without validation; changing it has no effect on the printResult output.
	 */
	public void setReadTime(double readTime) {
		this.readTime = readTime;
	}
	public double getWritePagesPerSec() {
		return writePagesPerSec;
	}
	public void setWritePagesPerSec(double writePagesPerSec) {
		this.writePagesPerSec = writePagesPerSec;
	}
	public double getWriteTime() {
		return writeTime;
	}
	public void setWriteTime(double writeTime) {
		this.writeTime = writeTime;
	}
	public double getWriteReqPerSec() {
		return writeReqPerSec;
	}
	public void setWriteReqPerSec(double writeReqPerSec) {
		this.writeReqPerSec = writeReqPerSec;
	}
	public double getReadReqPerSec() {
		return readReqPerSec;
	}
	public void setReadReqPerSec(double readReqPerSec) {
		this.readReqPerSec = readReqPerSec;
	}
	public double getDiffReadTime() {
		return diffReadTime;
	}
	public void setDiffReadTime(double diffReadTime) {
		this.diffReadTime = diffReadTime;
	}
	public double getDiffWriteTime() {
		return diffWriteTime;
	}
	public void setDiffWriteTime(double diffWriteTime) {
		this.diffWriteTime = diffWriteTime;
	}
	@Override
	public String toString() {
		return "IBMDB2LogActivityModel [availableLogSize=" + availableLogSize + ", usedLogSize=" + usedLogSize
				+ ", readPagesPerSec=" + readPagesPerSec + ", readTime=" + readTime + ", diffReadTime=" + diffReadTime + ", writePagesPerSec="
				+ writePagesPerSec + ", writeTime=" + writeTime + ", diffWriteTime=" + diffWriteTime + ", writeReqPerSec="
				+ writeReqPerSec + ", readReqPerSec=" + readReqPerSec + "]";
	}
	/**
	 * The row follows declaration order with the two raw times dropped: sizes, read pages and
	 * diffReadTime, write pages and diffWriteTime, then write requests and read requests. For
	 * example, availableLogSize 1000 and usedLogSize 250 with the rest zero give 1000.0 250.0 0.0
	 * 0.0 0.0 0.0 0.0 0.0.
	 */
	public String printResult() {
		return availableLogSize + separator + usedLogSize + separator + 
				readPagesPerSec + separator + diffReadTime +
				separator + writePagesPerSec + separator + diffWriteTime + separator+
				writeReqPerSec + separator +readReqPerSec;
				
	}
	
}
