/**
 * Data holder for per-data-node block and byte activity. It has six double fields with matching
 * getters and setters, and a toString that prints them all in declaration order. It runs no
 * validation or arithmetic, and it does not implement Model.
 */
public class HdfsDataNodeModel {
	// "blockWrittten","blockRemove","blockVerifed","blockReplicated","numberOfBytesWritten","numberOfBytesRead"
	
	private double blocksWritten;
	private double blocksRemoved;
	private double blocksVerified;
	private double blocksRepilcated;
	private double numberOfBytesWritten;
	private double numberOfBytesRead;
	
	public double getBlocksWritten() {
		return blocksWritten;
	}
	public void setBlocksWritten(double blocksWritten) {
		this.blocksWritten = blocksWritten;
	}
	public double getBlocksRemoved() {
		return blocksRemoved;
	}
	public void setBlocksRemoved(double blocksRemoved) {
		this.blocksRemoved = blocksRemoved;
	}
	public double getBlocksVerified() {
		return blocksVerified;
	}
	public void setBlocksVerified(double blocksVerified) {
		this.blocksVerified = blocksVerified;
	}
	public double getBlocksRepilcated() {
		return blocksRepilcated;
	}
	public void setBlocksRepilcated(double blocksRepilcated) {
		this.blocksRepilcated = blocksRepilcated;
	}
	public double getNumberOfBytesWritten() {
		return numberOfBytesWritten;
	}
	public void setNumberOfBytesWritten(double numberOfBytesWritten) {
		this.numberOfBytesWritten = numberOfBytesWritten;
	}
	public double getNumberOfBytesRead() {
		return numberOfBytesRead;
	}
	public void setNumberOfBytesRead(double numberOfBytesRead) {
		this.numberOfBytesRead = numberOfBytesRead;
	}
	
	/**
	 * Returns bracketed name=value pairs in declaration order, with the field names spelled as
	 * they are declared.
	 */
	@Override
	public String toString() {
		return "HdfsDataNodeModel [blocksWritten=" + blocksWritten
				+ ", blocksRemoved=" + blocksRemoved + ", blocksVerified="
				+ blocksVerified + ", blocksRepilcated=" + blocksRepilcated
				+ ", numberOfBytesWritten=" + numberOfBytesWritten
				+ ", numberOfBytesRead=" + numberOfBytesRead + "]";
	}
}
