/**
 * Data holder for cluster-wide HDFS statistics, namely data node counts, capacity figures, file
 * operation counts and block health counters, with one getter and setter per field. It runs no
 * checks and no arithmetic: every value, including the used-capacity percentage, is stored exactly
 * as the caller sets it. It does not implement Model, so its only rendering is toString. The list
 * of column names at the top of the class names fifteen values, while the class holds sixteen
 * fields. The extra field is capacityUsedPercent.
 */
public class HdfsClusterStatsModel {
	//"NumberOfLiveDataNodes","NumberOfDeadDataNodes","UsedCapacity",
		//"AvailableCapacity","CapacityTotal","Heap Memory Used","NonDFSUsedCapacity","TotalNumber Of Connection",
		//"FileAppend","NumberOfFileRename",
		//"NumberOfFileDeleted","NumberOfBlocks","CorruptBlocks","BlockUnderReplication","BlockReplicationPending"
	
	private int numberOfLiveDataNodes;
	private int numberOfDeadDataNodes;
	/**
	 * Used, available and total capacity are independent fields; nothing here keeps used plus
	 * available equal to the total.
	 */
	private double usedCapacity;
	private double availableCapacity;
	private double capacityTotal;
	private double heapMemoryUsed;
	private double nonDFSUsedCapacity;
	private long numberOfConnections;
	/**
	 * The three file operation counts are doubles, while the block counters below are longs.
	 */
	private double numberOfFileAppend;
	private double numberOfFileRename;
	private double numberOfFileDeletd;
	private long numberOfBlocks;
	private long numberOfCorruptBlocks;
	private long numberOfBlockUnderReplication;
	private long numberOfBlockReplicationPending;
	/**
	 * Not among the listed column names and not computed from usedCapacity and capacityTotal; it
	 * holds whatever the setter last received, 0.0 by default.
	 */
	private double capacityUsedPercent;
	
	public int getNumberOfLiveDataNodes() {
		return numberOfLiveDataNodes;
	}
	public void setNumberOfLiveDataNodes(int numberOfLiveDataNodes) {
		this.numberOfLiveDataNodes = numberOfLiveDataNodes;
	}
	public int getNumberOfDeadDataNodes() {
		return numberOfDeadDataNodes;
	}
	public void setNumberOfDeadDataNodes(int numberOfDeadDataNodes) {
		this.numberOfDeadDataNodes = numberOfDeadDataNodes;
	}
	public double getUsedCapacity() {
		return usedCapacity;
	}
	public void setUsedCapacity(double usedCapacity) {
		this.usedCapacity = usedCapacity;
	}
	public double getAvailableCapacity() {
		return availableCapacity;
	}
	public void setAvailableCapacity(double availableCapacity) {
		this.availableCapacity = availableCapacity;
	}
	public double getCapacityTotal() {
		return capacityTotal;
	}
	public void setCapacityTotal(double capacityTotal) {
		this.capacityTotal = capacityTotal;
	}
	public double getHeapMemoryUsed() {
		return heapMemoryUsed;
	}
	public void setHeapMemoryUsed(double heapMemoryUsed) {
		this.heapMemoryUsed = heapMemoryUsed;
	}
	public double getNonDFSUsedCapacity() {
		return nonDFSUsedCapacity;
	}
	public void setNonDFSUsedCapacity(double nonDFSUsedCapacity) {
		this.nonDFSUsedCapacity = nonDFSUsedCapacity;
	}
	public long getNumberOfConnections() {
		return numberOfConnections;
	}
	public void setNumberOfConnections(long numberOfConnections) {
		this.numberOfConnections = numberOfConnections;
	}
	public double getNumberOfFileAppend() {
		return numberOfFileAppend;
	}
	public void setNumberOfFileAppend(double numberOfFileAppend) {
		this.numberOfFileAppend = numberOfFileAppend;
	}
	public double getNumberOfFileRename() {
		return numberOfFileRename;
	}
	public void setNumberOfFileRename(double numberOfFileRename) {
		this.numberOfFileRename = numberOfFileRename;
	}
	public double getNumberOfFileDeletd() {
		return numberOfFileDeletd;
	}
	public void setNumberOfFileDeletd(double numberOfFileDeletd) {
		this.numberOfFileDeletd = numberOfFileDeletd;
	}
	public long getNumberOfBlocks() {
		return numberOfBlocks;
	}
	public void setNumberOfBlocks(long numberOfBlocks) {
		this.numberOfBlocks = numberOfBlocks;
	}
	public long getNumberOfCorruptBlocks() {
		return numberOfCorruptBlocks;
	}
	public void setNumberOfCorruptBlocks(long numberOfCorruptBlocks) {
		this.numberOfCorruptBlocks = numberOfCorruptBlocks;
	}
	public long getNumberOfBlockUnderReplication() {
		return numberOfBlockUnderReplication;
	}
	public void setNumberOfBlockUnderReplication(long numberOfBlockUnderReplication) {
		this.numberOfBlockUnderReplication = numberOfBlockUnderReplication;
	}
	public long getNumberOfBlockReplicationPending() {
		return numberOfBlockReplicationPending;
	}
	public void setNumberOfBlockReplicationPending(
			long numberOfBlockReplicationPending) {
		this.numberOfBlockReplicationPending = numberOfBlockReplicationPending;
	}	
	public double getCapacityUsedPercent() {
		return capacityUsedPercent;
	}
	public void setCapacityUsedPercent(double capacityUsedPercent) {
		this.capacityUsedPercent = capacityUsedPercent;
	}
	/**
	 * Emits all sixteen fields in declaration order, with capacityUsedPercent last, using default
	 * number formatting.
	 */
	@Override
	public String toString() {
		return "HdfsClusterStatsModel [numberOfLiveDataNodes="
				+ numberOfLiveDataNodes + ", numberOfDeadDataNodes="
				+ numberOfDeadDataNodes + ", usedCapacity=" + usedCapacity
				+ ", availableCapacity=" + availableCapacity
				+ ", capacityTotal=" + capacityTotal + ", heapMemoryUsed="
				+ heapMemoryUsed + ", nonDFSUsedCapacity=" + nonDFSUsedCapacity
				+ ", numberOfConnections=" + numberOfConnections
				+ ", numberOfFileAppend=" + numberOfFileAppend
				+ ", numberOfFileRename=" + numberOfFileRename
				+ ", numberOfFileDeletd=" + numberOfFileDeletd
				+ ", numberOfBlocks=" + numberOfBlocks
				+ ", numberOfCorruptBlocks=" + numberOfCorruptBlocks
				+ ", numberOfBlockUnderReplication="
				+ numberOfBlockUnderReplication
				+ ", numberOfBlockReplicationPending="
				+ numberOfBlockReplicationPending + ", capacityUsedPercent="
				+ capacityUsedPercent + "]";
	}
	
}
