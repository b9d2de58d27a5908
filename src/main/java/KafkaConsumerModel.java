/**
 * Holds the per-client consumer rates that KafkaConsumerDataReader fills, and turns them into one
 * line separated by spaces. The flag given to the constructor fixes the width of that line. When
 * false it has four columns: lag, fetch rate, bytes rate and records rate. When true it has six,
 * adding the Kafka and ZooKeeper commit rates at the end. Values that were never set stay 0.0 and
 * are still printed.
 */
public class KafkaConsumerModel implements Model {
	private double consumerLagCount;
	private double fetchReqPerSec;
	private double bytesConsumedRate;
	private double recordConsumeRate;
	private double kafkaComitesPerSec;
	private double zooKeeperCommitsPerSec;
	private boolean VFlag =false;
	@Override
	public String toString() {
		return "KafkaConsumerModel [consumerLagCount=" + consumerLagCount
				+ ", fetchReqPerSec=" + fetchReqPerSec + ", bytesConsumedRate="
				+ bytesConsumedRate + ", recordConsumeRate=" + recordConsumeRate
				+ ", kafkaComitesPerSec=" + kafkaComitesPerSec
				+ ", zooKeeperCommitsPerSec=" + zooKeeperCommitsPerSec + "]";
	}
	
	/**
	 * The flag cannot change after construction. The reader creates models with the same flag it
	 * uses to choose its MBean queries, which keeps the printed columns in step with the values
	 * actually collected.
	 */
	public KafkaConsumerModel(boolean vFlag) {
	VFlag = vFlag;
	}

	public double getZooKeeperCommitsPerSec() {
		return zooKeeperCommitsPerSec;
	}
	public void setZooKeeperCommitsPerSec(double zooKeeperCommitsPerSec) {
		this.zooKeeperCommitsPerSec = zooKeeperCommitsPerSec;
	}
	public double getKafkaComitesPerSec() {
		return kafkaComitesPerSec;
	}
	public void setKafkaComitesPerSec(double kafkaComitesPerSec) {
		this.kafkaComitesPerSec = kafkaComitesPerSec;
	}
	public double getConsumerLagCount() {
		return consumerLagCount;
	}
	public void setConsumerLagCount(double consumerLagCount) {
		this.consumerLagCount = consumerLagCount;
	}
	
	public double getFetchReqPerSec() {
		return fetchReqPerSec;
	}
	public void setFetchReqPerSec(double fetchReqPerSec) {
		this.fetchReqPerSec = fetchReqPerSec;
	}
	public double getBytesConsumedRate() {
		return bytesConsumedRate;
	}
	public void setBytesConsumedRate(double bytesConsumedRate) {
		this.bytesConsumedRate = bytesConsumedRate;
	}
	public double getRecordsConsumedRate() {
		return recordConsumeRate;
	}
	public void setRecordsConsumedRate(double recordConsumeRate) {
		this.recordConsumeRate = recordConsumeRate;
	}

	private String separator = " ";

	@Override
	public String printResult() {
		if(!VFlag) {
			return Utils.fmtDouble(consumerLagCount) + separator
					+ Utils.fmtDouble(fetchReqPerSec) + separator
					+ Utils.fmtDouble(bytesConsumedRate) + separator
					+ Utils.fmtDouble(recordConsumeRate);
		}
		else {
		
			return Utils.fmtDouble(consumerLagCount) + separator
					+ Utils.fmtDouble(fetchReqPerSec) + separator
					+ Utils.fmtDouble(bytesConsumedRate) + separator
					+ Utils.fmtDouble(recordConsumeRate) + separator
					+ Utils.fmtDouble(kafkaComitesPerSec) + separator
					+ Utils.fmtDouble(zooKeeperCommitsPerSec);
		}
	}
}
