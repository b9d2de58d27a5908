/**
 * Holds one snapshot of broker metrics as plain doubles that a reader fills through the setters,
 * then renders them as a single line. printResult writes nineteen columns joined by the separator
 * field, which is a space unless setSeparator changes it. The first eighteen columns are stored
 * metrics, with the partition and leader counts placed right after the offline partition count.
 * The last column is the sum of the produce, follower fetch and consumer fetch request times from
 * getTotaTimeInMs. Anything reading that line depends on this column order, so adding or moving a
 * field shifts every later column.
 */
public class KafkaBrokerModel implements Model{
	/**
	 * Every metric defaults to 0.0, so a metric that no reader sets is still printed in its
	 * column, as a zero.
	 */
	private double partnUnderReplication;
	private double partnReplicaShrinkPerSec;
	private double partnReplicaExpandPerSec;
	private double activeCntrlCount;
	private double offlinePartnCount;
	private double leaderElectnPerSec;
	private double leaderElectnLatency;
	private double unCleanLeaderElectnPerSec;
	private double bytesWrittenPerSec;
	private double bytesReadPerSec;
	private double partitionCout;
	private double leaderCount;
	private double maxLagCount;
	private double Fetch;
	private double Heartbeat;
	private double Produce;
	private double Rebalance;
	private double topic;
	/**
	 * Debug text naming the eighteen metric fields plus the separator. The three request times are
	 * left out here; they appear in printResult only as their sum.
	 */
	@Override
	public String toString() {
		return "KafkaBrokerModel [partnUnderReplication=" + partnUnderReplication
				+ ", partnReplicaShrinkPerSec=" + partnReplicaShrinkPerSec
				+ ", partnReplicaExpandPerSec=" + partnReplicaExpandPerSec
				+ ", activeCntrlCount=" + activeCntrlCount
				+ ", offlinePartnCount=" + offlinePartnCount
				+ ", leaderElectnPerSec=" + leaderElectnPerSec
				+ ", leaderElectnLatency=" + leaderElectnLatency
				+ ", unCleanLeaderElectnPerSec=" + unCleanLeaderElectnPerSec
				+ ", bytesWrittenPerSec=" + bytesWrittenPerSec
				+ ", bytesReadPerSec=" + bytesReadPerSec + ", partitionCout="
				+ partitionCout + ", leaderCount=" + leaderCount
				+ ", maxLagCount=" + maxLagCount + ", Fetch=" + Fetch
				+ ", Heartbeat=" + Heartbeat + ", Produce=" + Produce
				+ ", Rebalance=" + Rebalance + ", topic=" + topic
				+ ", separator=" + separator + "]";
	}
	public double getPartnUnderReplication() {
		return partnUnderReplication;
	}
	public void setPartnUnderReplication(double partnUnderReplication) {
		this.partnUnderReplication = partnUnderReplication;
	}
	public double getPartnReplicaShrinkPerSec() {
		return partnReplicaShrinkPerSec;
	}
	public void setPartnReplicaShrinkPerSec(double partnReplicaShrinkPerSec) {
		this.partnReplicaShrinkPerSec = partnReplicaShrinkPerSec;
	}
	public double getPartnReplicaExpandPerSec() {
		return partnReplicaExpandPerSec;
	}
	public void setPartnReplicaExpandPerSec(double partnReplicaExpandPerSec) {
		this.partnReplicaExpandPerSec = partnReplicaExpandPerSec;
	}
	public double getActiveCntrlCount() {
		return activeCntrlCount;
	}
	public void setActiveCntrlCount(double activeCntrlCount) {
		this.activeCntrlCount = activeCntrlCount;
	}
	public double getOfflinePartnCount() {
		return offlinePartnCount;
	}
	public void setOfflinePartnCount(double offlinePartnCount) {
		this.offlinePartnCount = offlinePartnCount;
	}
	public double getLeaderElectnPerSec() {
		return leaderElectnPerSec;
	}
	public void setLeaderElectnPerSec(double leaderElectnPerSec) {
		this.leaderElectnPerSec = leaderElectnPerSec;
	}
	public double getLeaderElectnLatency() {
		return leaderElectnLatency;
	}
	public void setLeaderElectnLatency(double leaderElectnLatency) {
		this.leaderElectnLatency = leaderElectnLatency;
	}
	public double getUnCleanLeaderElectnPerSec() {
		return unCleanLeaderElectnPerSec;
	}
	public void setUnCleanLeaderElectnPerSec(double unCleanLeaderElectnPerSec) {
		this.unCleanLeaderElectnPerSec = unCleanLeaderElectnPerSec;
	}
	public double getBytesWrittenPerSec() {
		return bytesWrittenPerSec;
	}
	public void setBytesWrittenPerSec(double bytesWrittenPerSec) {
		this.bytesWrittenPerSec = bytesWrittenPerSec;
	}
	public double getBytesReadPerSec() {
		return bytesReadPerSec;
	}
	public void setBytesReadPerSec(double bytesReadPerSec) {
		this.bytesReadPerSec = bytesReadPerSec;
	}
	
	public double getPartitionCout() {
		return partitionCout;
	}
	public void setPartitionCout(double partitionCout) {
		this.partitionCout = partitionCout;
	}
	public double getLeaderCount() {
		return leaderCount;
	}
	public void setLeaderCount(double leaderCount) {
		this.leaderCount = leaderCount;
	}
	
	public double getMaxLagCount() {
		return maxLagCount;
	}
	public void setMaxLagCount(double maxLagCount) {
		this.maxLagCount = maxLagCount;
	}
	public double getFetch() {
		return Fetch;
	}
	/**
	 * The fields Fetch, Heartbeat, Produce and Rebalance start with a capital letter. Because the
	 * parameter names differ from them in case, these setters can assign the fields without this.
	 */
	public void setFetch(double fetch) {
		Fetch = fetch;
	}
	public double getHeartbeat() {
		return Heartbeat;
	}
	public void setHeartbeat(double heartbeat) {
		Heartbeat = heartbeat;
	}
	public double getProduce() {
		return Produce;
	}
	public void setProduce(double produce) {
		Produce = produce;
	}
	public double getRebalance() {
		return Rebalance;
	}
	public void setRebalance(double rebalance) {
		Rebalance = rebalance;
	}
	
	public double getTopic() {
		return topic;
	}
	public void setTopic(double topic) {
		this.topic = topic;
	}
	public String getSeparator() {
		return separator;
	}
	/**
	 * Replaces the delimiter written between every pair of columns in printResult; for example ","
	 * turns the line into comma-separated values.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}
	/**
	 * The three request times are stored and exposed separately, but printResult only ever shows
	 * their sum, as its last column.
	 */
	public double getProduceReqTimeInMs() {
		return produceReqTimeInMs;
	}
	public void setProduceReqTimeInMs(double produceReqTimeInMs) {
		this.produceReqTimeInMs = produceReqTimeInMs;
	}
	public double getFetchFollowerReqTimeInMs() {
		return fetchFollowerReqTimeInMs;
	}
	public void setFetchFollowerReqTimeInMs(double fetchFollowerReqTimeInMs) {
		this.fetchFollowerReqTimeInMs = fetchFollowerReqTimeInMs;
	}
	public double getFetchConsumerReqTimeInMs() {
		return fetchConsumerReqTimeInMs;
	}
	public void setFetchConsumerReqTimeInMs(double fetchConsumerReqTimeInMs) {
		this.fetchConsumerReqTimeInMs = fetchConsumerReqTimeInMs;
	}
	
	/**
	 * Adds the three request times; for example 2.0 + 3.5 + 1.5 gives 7.0. A time that was never
	 * set counts as 0.0 in the sum.
	 */
	private double getTotaTimeInMs(){
		return (produceReqTimeInMs+fetchFollowerReqTimeInMs+fetchConsumerReqTimeInMs);
	}
	

	private double produceReqTimeInMs; 
	private double fetchFollowerReqTimeInMs;
	private double fetchConsumerReqTimeInMs;	
	
	/**
	 * The delimiter goes only between columns, so no separator follows the final value.
	 */
	private String separator = " ";
	/**
	 * Each value passes through Utils.fmtDouble before joining. The column order here differs from
	 * the field declaration order, so when adding a metric, compare against this list rather than
	 * the declarations.
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(partnUnderReplication) + separator
				+ Utils.fmtDouble(partnReplicaShrinkPerSec) + separator
				+ Utils.fmtDouble(partnReplicaExpandPerSec) + separator
				+ Utils.fmtDouble(activeCntrlCount) + separator
				+ Utils.fmtDouble(offlinePartnCount) + separator
				+ Utils.fmtDouble(partitionCout) + separator
				+ Utils.fmtDouble(leaderCount) + separator				
				+ Utils.fmtDouble(leaderElectnPerSec) + separator
				+ Utils.fmtDouble(leaderElectnLatency) + separator
				+ Utils.fmtDouble(unCleanLeaderElectnPerSec) + separator
				+ Utils.fmtDouble(bytesWrittenPerSec) + separator
				+ Utils.fmtDouble(bytesReadPerSec) + separator
				+ Utils.fmtDouble(maxLagCount) + separator
				+ Utils.fmtDouble(Fetch) + separator
				+ Utils.fmtDouble(Heartbeat) + separator
				+ Utils.fmtDouble(Produce) + separator
				+ Utils.fmtDouble(Rebalance) + separator
				+ Utils.fmtDouble(topic) + separator
				+ Utils.fmtDouble(getTotaTimeInMs());			
	}
}
