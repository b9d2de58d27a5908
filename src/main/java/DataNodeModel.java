/**
 * Holds one sample of DataNode activity figures and renders it in two textual forms. A reader
 * fills the fields through the setters: byte totals are stored in gigabytes, and the two
 * per-interval byte rates are derived from a previous sample, while the other numeric fields keep
 * the values as read. printResult emits 21 values separated by single spaces in a fixed column
 * order, and toString labels the same 21 values as name = value pairs in the same order. The
 * gigabyte totals only feed the rate calculation and appear in neither output.
 */
public class DataNodeModel implements Model {
	
	private static final String className = "DataNodeModel";
	
	/**
	 * Gigabyte total, set after the raw byte counter is divided by 1073741824. getBytesRead hands
	 * it to the next round's rate calculation.
	 */
	private double BytesRead = 0;
	/**
	 * Computed by the reader from two samples as byte difference / interval * 1000. It stays 0 for
	 * a first sample, and toString labels it BytesReadPerSecond.
	 */
	private double BytesReadPerInterval = 0;
	/**
	 * Write counterpart of BytesReadPerInterval, computed the same way from BytesWritten.
	 */
	private double BytesWritePerInterval = 0;
	/**
	 * Gigabyte total, converted the same way as BytesRead.
	 */
	private double BytesWritten = 0;
	/**
	 * Copied unchanged from the bean as a long; unlike the byte totals, no difference between
	 * samples is taken for these counters.
	 */
	private long ReadsFromLocalClient = 0;
	private long WritesFromLocalClient = 0;
	private long ReadsFromRemoteClient = 0;
	private long WritesFromRemoteClient = 0;
	/**
	 * Average times are doubles read through the double converter, while the matching NumOps
	 * counters are longs.
	 */
	private double HeartbeatsAvgTime = 0;
	private long HeartbeatsNumOps = 0;
	private long BlocksRead = 0;
	private long BlocksWritten = 0;
	private long BlocksRemoved = 0;
	private long BlocksReplicated = 0;
	private long BlocksVerified = 0;
	private double CopyBlockOpAvgTime = 0;
	private long CopyBlockOpNumOps = 0;
	private double ReadBlockOpAvgTime = 0;
	private long ReadBlockOpNumOps = 0;
	private double ReplaceBlockOpAvgTime = 0;
	private long ReplaceBlockOpNumOps = 0;
	private double WriteBlockOpAvgTime = 0;
	private long WriteBlockOpNumOps = 0;
	/**
	 * Placed between values by printResult only; toString uses " ," between pairs. Changing it
	 * changes how the printResult columns must be split.
	 */
	private String separator = " ";
	
	public String printResult() {

		// Column order: the two byte rates, local then remote read and write counts, heartbeat
		// average and count, five block counters, then average time and count for the copy, read,
		// replace and write block operations. No separator follows the last value, so 21 values
		// give 20 separators.
		StringBuilder str = new StringBuilder();

		str.append(Utils.fmtDouble(this.BytesReadPerInterval));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.BytesWritePerInterval));
		str.append(this.separator);
		// Long counters are passed to the same Utils.fmtDouble call as the doubles.
		str.append(Utils.fmtDouble(this.ReadsFromLocalClient));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.WritesFromLocalClient));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.ReadsFromRemoteClient));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.WritesFromRemoteClient));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.HeartbeatsAvgTime));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.HeartbeatsNumOps));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.BlocksRead));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.BlocksWritten));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.BlocksRemoved));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.BlocksReplicated));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.BlocksVerified));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.CopyBlockOpAvgTime));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.CopyBlockOpNumOps));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.ReadBlockOpAvgTime));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.ReadBlockOpNumOps));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.ReplaceBlockOpAvgTime));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.ReplaceBlockOpNumOps));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.WriteBlockOpAvgTime));
		str.append(this.separator);
		str.append(Utils.fmtDouble(this.WriteBlockOpNumOps));

		return str.toString();
	}

	public String toString() {

		// Values are appended with Java's default number-to-text conversion, not fmtDouble. A
		// double rate of 107374182.4 therefore appears as 1.073741824E8, and longs appear in full.
		StringBuilder str = new StringBuilder();

		// The label names a per-second rate; the stored value is per second only when the reader's
		// interval is in milliseconds.
		str.append("BytesReadPerSecond");
		str.append(" = ");
		str.append(this.BytesReadPerInterval);
		str.append(" ,");
		str.append("BytesWritePerSecond");
		str.append(" = ");
		str.append(this.BytesWritePerInterval);
		str.append(" ,");
		str.append("ReadsFromLocalClient");
		str.append(" = ");
		str.append(this.ReadsFromLocalClient);
		str.append(" ,");
		str.append("WritesFromLocalClient");
		str.append(" = ");
		str.append(this.WritesFromLocalClient);
		str.append(" ,");
		str.append("ReadsFromRemoteClient");
		str.append(" = ");
		str.append(this.ReadsFromRemoteClient);
		str.append(" ,");
		str.append("WritesFromRemoteClient");
		str.append(" = ");
		str.append(this.WritesFromRemoteClient);
		str.append(" ,");
		str.append("HeartbeatsAvgTime");
		str.append(" = ");
		str.append(this.HeartbeatsAvgTime);
		str.append(" ,");
		str.append("HeartbeatsNumOps");
		str.append(" = ");
		str.append(this.HeartbeatsNumOps);
		str.append(" ,");
		str.append("BlocksRead");
		str.append(" = ");
		str.append(this.BlocksRead);
		str.append(" ,");
		str.append("BlocksWritten");
		str.append(" = ");
		str.append(this.BlocksWritten);
		str.append(" ,");
		str.append("BlocksRemoved");
		str.append(" = ");
		str.append(this.BlocksRemoved);
		str.append(" ,");
		str.append("BlocksReplicated");
		str.append(" = ");
		str.append(this.BlocksReplicated);
		str.append(" ,");
		str.append("BlocksVerified");
		str.append(" = ");
		str.append(this.BlocksVerified);
		str.append(" ,");
		str.append("CopyBlockOpAvgTime");
		str.append(" = ");
		str.append(this.CopyBlockOpAvgTime);
		str.append(" ,");
		str.append("CopyBlockOpNumOps");
		str.append(" = ");
		str.append(this.CopyBlockOpNumOps);
		str.append(" ,");
		str.append("ReadBlockOpAvgTime");
		str.append(" = ");
		str.append(this.ReadBlockOpAvgTime);
		str.append(" ,");
		str.append("ReadBlockOpNumOps");
		str.append(" = ");
		str.append(this.ReadBlockOpNumOps);
		str.append(" ,");
		str.append("ReplaceBlockOpAvgTime");
		str.append(" = ");
		str.append(this.ReplaceBlockOpAvgTime);
		str.append(" ,");
		str.append("ReplaceBlockOpNumOps");
		str.append(" = ");
		str.append(this.ReplaceBlockOpNumOps);
		str.append(" ,");
		str.append("WriteBlockOpAvgTime");
		str.append(" = ");
		str.append(this.WriteBlockOpAvgTime);
		str.append(" ,");
		str.append("WriteBlockOpNumOps");
		str.append(" = ");
		// No trailing separator follows the final pair.
		str.append(this.WriteBlockOpNumOps);
		
		return str.toString();
	}
	/**
	 * @return the bytesRead
	 */
	public double getBytesRead() {
		// Returns gigabytes; the reader multiplies this by 1073741824 to get bytes back when
		// computing the rate.
		return BytesRead;
	}

	/**
	 * @param bytesRead
	 *            the BytesRead to set
	 */
	public void setBytesRead(double bytesRead) {
		// Stored without check or conversion, so the caller decides the unit; the reader passes
		// gigabytes.
		this.BytesRead = bytesRead;
	}

	/**
	 * @return the bytesWritten
	 */
	public double getBytesWritten() {
		// Gigabytes, read back by the reader for the write-rate calculation.
		return BytesWritten;
	}

	/**
	 * @param bytesWritten
	 *            the BytesWritten to set
	 */
	public void setBytesWritten(double bytesWritten) {
		// Stored as given; the reader passes the byte counter divided by 1073741824.
		this.BytesWritten = bytesWritten;
	}

	/**
	 * @return the ReadsFromLocalClient
	 */
	public long getReadsFromLocalClient() {
		return ReadsFromLocalClient;
	}

	/**
	 * @param readsFromLocalClient
	 *            the ReadsFromLocalClient to set
	 */
	public void setReadsFromLocalClient(long readsFromLocalClient) {
		this.ReadsFromLocalClient = readsFromLocalClient;
	}

	/**
	 * @return the WritesFromLocalClient
	 */
	public long getWritesFromLocalClient() {
		return WritesFromLocalClient;
	}

	/**
	 * @param writesFromLocalClient
	 *            the WritesFromLocalClient to set
	 */
	public void setWritesFromLocalClient(long writesFromLocalClient) {
		this.WritesFromLocalClient = writesFromLocalClient;
	}

	/**
	 * @return the ReadsFromRemoteClient
	 */
	public long getReadsFromRemoteClient() {
		return ReadsFromRemoteClient;
	}

	/**
	 * @param readsFromRemoteClient
	 *            the ReadsFromRemoteClient to set
	 */
	public void setReadsFromRemoteClient(long readsFromRemoteClient) {
		this.ReadsFromRemoteClient = readsFromRemoteClient;
	}

	/**
	 * @return the WritesFromRemoteClient
	 */
	public long getWritesFromRemoteClient() {
		return WritesFromRemoteClient;
	}

	/**
	 * @param writesFromRemoteClient
	 *            the WritesFromRemoteClient to set
	 */
	public void setWritesFromRemoteClient(long writesFromRemoteClient) {
		this.WritesFromRemoteClient = writesFromRemoteClient;
	}

	/**
	 * @return the HeartbeatsAvgTime
	 */
	public double getHeartbeatsAvgTime() {
		// Returned as the bean delivered it; no time-unit conversion happens in this class.
		return HeartbeatsAvgTime;
	}

	/**
	 * @param heartbeatsAvgTime
	 *            the HeartbeatsAvgTime to set
	 */
	public void setHeartbeatsAvgTime(double heartbeatsAvgTime) {
		this.HeartbeatsAvgTime = heartbeatsAvgTime;
	}

	/**
	 * @return the HeartbeatsNumOps
	 */
	public long getHeartbeatsNumOps() {
		return HeartbeatsNumOps;
	}

	/**
	 * @param heartbeatsNumOps
	 *            the HeartbeatsNumOps to set
	 */
	public void setHeartbeatsNumOps(long heartbeatsNumOps) {
		this.HeartbeatsNumOps = heartbeatsNumOps;
	}

	/**
	 * @return the BlocksRead
	 */
	public long getBlocksRead() {
		return BlocksRead;
	}

	/**
	 * @param blocksRead
	 *            the BlocksRead to set
	 */
	public void setBlocksRead(long blocksRead) {
		this.BlocksRead = blocksRead;
	}

	/**
	 * @return the BlocksWritten
	 */
	public long getBlocksWritten() {
		return BlocksWritten;
	}

	/**
	 * @param blocksWritten
	 *            the BlocksWritten to set
	 */
	public void setBlocksWritten(long blocksWritten) {
		this.BlocksWritten = blocksWritten;
	}

	/**
	 * @return the BlocksRemoved
	 */
	public long getBlocksRemoved() {
		return BlocksRemoved;
	}

	/**
	 * @param blocksRemoved
	 *            the BlocksRemoved to set
	 */
	public void setBlocksRemoved(long blocksRemoved) {
		this.BlocksRemoved = blocksRemoved;
	}

	/**
	 * @return the BlocksReplicated
	 */
	public long getBlocksReplicated() {
		return BlocksReplicated;
	}

	/**
	 * @param blocksReplicated
	 *            the BlocksReplicated to set
	 */
	public void setBlocksReplicated(long blocksReplicated) {
		this.BlocksReplicated = blocksReplicated;
	}

	/**
	 * @return the BlocksVerified
	 */
	public long getBlocksVerified() {
		return BlocksVerified;
	}

	/**
	 * @param blocksVerified
	 *            the BlocksVerified to set
	 */
	public void setBlocksVerified(long blocksVerified) {
		this.BlocksVerified = blocksVerified;
	}

	/**
	 * @return the CopyBlockOpAvgTime
	 */
	public double getCopyBlockOpAvgTime() {
		return CopyBlockOpAvgTime;
	}

	/**
	 * @param copyBlockOpAvgTime
	 *            the CopyBlockOpAvgTime to set
	 */
	public void setCopyBlockOpAvgTime(double copyBlockOpAvgTime) {
		this.CopyBlockOpAvgTime = copyBlockOpAvgTime;
	}

	/**
	 * @return the CopyBlockOpNumOps
	 */
	public long getCopyBlockOpNumOps() {
		return CopyBlockOpNumOps;
	}

	/**
	 * @param copyBlockOpNumOps
	 *            the CopyBlockOpNumOps to set
	 */
	public void setCopyBlockOpNumOps(long copyBlockOpNumOps) {
		this.CopyBlockOpNumOps = copyBlockOpNumOps;
	}

	/**
	 * @return the ReadBlockOpAvgTime
	 */
	public double getReadBlockOpAvgTime() {
		return ReadBlockOpAvgTime;
	}

	/**
	 * @param readBlockOpAvgTime
	 *            the ReadBlockOpAvgTime to set
	 */
	public void setReadBlockOpAvgTime(double readBlockOpAvgTime) {
		this.ReadBlockOpAvgTime = readBlockOpAvgTime;
	}

	/**
	 * @return the ReadBlockOpNumOps
	 */
	public long getReadBlockOpNumOps() {
		return ReadBlockOpNumOps;
	}

	/**
	 * @param readBlockOpNumOps
	 *            the ReadBlockOpNumOps to set
	 */
	public void setReadBlockOpNumOps(long readBlockOpNumOps) {
		this.ReadBlockOpNumOps = readBlockOpNumOps;
	}

	/**
	 * @return the ReplaceBlockOpAvgTime
	 */
	public double getReplaceBlockOpAvgTime() {
		return ReplaceBlockOpAvgTime;
	}

	/**
	 * @param replaceBlockOpAvgTime
	 *            the ReplaceBlockOpAvgTime to set
	 */
	public void setReplaceBlockOpAvgTime(double replaceBlockOpAvgTime) {
		this.ReplaceBlockOpAvgTime = replaceBlockOpAvgTime;
	}

	/**
	 * @return the ReplaceBlockOpNumOps
	 */
	public long getReplaceBlockOpNumOps() {
		return ReplaceBlockOpNumOps;
	}

	/**
	 * @param replaceBlockOpNumOps the ReplaceBlockOpNumOps to set
	 */
	public void setReplaceBlockOpNumOps(long replaceBlockOpNumOps) {
		this.ReplaceBlockOpNumOps = replaceBlockOpNumOps;
	}

	/**
	 * @return the WriteBlockOpAvgTime
	 */
	public double getWriteBlockOpAvgTime() {
		return WriteBlockOpAvgTime;
	}

	/**
	 * @param writeBlockOpAvgTime the WriteBlockOpAvgTime to set
	 */
	public void setWriteBlockOpAvgTime(double writeBlockOpAvgTime) {
		this.WriteBlockOpAvgTime = writeBlockOpAvgTime;
	}

	/**
	 * @return the WriteBlockOpNumOps
	 */
	public long getWriteBlockOpNumOps() {
		return WriteBlockOpNumOps;
	}

	/**
	 * @param writeBlockOpNumOps the WriteBlockOpNumOps to set
	 */
	public void setWriteBlockOpNumOps(long writeBlockOpNumOps) {
		this.WriteBlockOpNumOps = writeBlockOpNumOps;
	}
	/**
	 * @return the BytesReadPerInterval
	 */
	public double getBytesReadPerInterval() {
		// Zero unless the reader found a previous DataNodeModel sample.
		return BytesReadPerInterval;
	}

	/**
	 * @param bytesReadPerInterval the BytesReadPerInterval to set
	 */
	public void setBytesReadPerInterval(double bytesReadPerInterval) {
		// Stored as given, including negative or non-finite results of the rate formula.
		BytesReadPerInterval = bytesReadPerInterval;
	}

	/**
	 * @return the BytesWritePerInterval
	 */
	public double getBytesWritePerInterval() {
		// Printed under the label BytesWritePerSecond by toString.
		return BytesWritePerInterval;
	}

	/**
	 * @param bytesWritePerInterval the BytesWritePerInterval to set
	 */
	public void setBytesWritePerInterval(double bytesWritePerInterval) {
		// Set only by the reader's rate calculation; otherwise it keeps its default of 0.
		BytesWritePerInterval = bytesWritePerInterval;
	}

}
