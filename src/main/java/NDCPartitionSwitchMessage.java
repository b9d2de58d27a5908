/**
 * Config type 3: a test run moves to a new partition (-1 when the new one was not a number).
 */
public class NDCPartitionSwitchMessage extends NDCResponseMessage {

	private String testRun = null;
	/**
	 * There is a getter but no check here, so -1 is returned both when setPartitionId was never
	 * called and when it was given -1.
	 */
	private long partitionId = -1;
	private long newPartitionId = -1;
	private String result = "NA";

	public NDCPartitionSwitchMessage(NDCServerInfo ndcServerInfo) {
		super(ndcServerInfo);
	}

	public void setTestRun(String testRun) {
		this.testRun = testRun;
	}

	public long getPartitionId() {
		return partitionId;
	}

	public void setPartitionId(long partitionId) {
		this.partitionId = partitionId;
	}

	/**
	 * Returns -1 when setNewPartitonId was never called as well, so a caller cannot tell an unset
	 * value from one that was not a number.
	 */
	public long getNewPartitionId() {
		return newPartitionId;
	}

	public void setNewPartitonId(long newPartitionId) {
		this.newPartitionId = newPartitionId;
	}

	/**
	 * result has no getter and is seen only in toString, where it reads "NA" if never set.
	 */
	public void setResult(String result) {
		this.result = result;
	}

	public String getTestRunKey() {
		return testRun;
	}

	@Override
	public String toString() {
		return "NDCPartitionSwitchMessage [testRun=" + testRun + ", partitionId=" + partitionId + ", newPartitionId=" + newPartitionId
				+ ", result=" + result + ", NDC=" + getNDCAddress() + "]";
	}
}
