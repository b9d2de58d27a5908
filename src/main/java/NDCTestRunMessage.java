/**
 * Config type 1: a test run starts.
 */
public class NDCTestRunMessage extends NDCResponseMessage {

	private String testRun = null;
	/**
	 * Stays -1 until setPartitionId is called.
	 */
	private long partitionId = -1;
	/**
	 * Starts at 0, so a message whose setter is never called reports a progress interval of 0
	 * seconds.
	 */
	private long progressInterval = 0;
	/**
	 * result has no getter and is seen only in toString, where it reads "NA" unless setResult was
	 * called.
	 */
	private String result = "NA";

	public NDCTestRunMessage(NDCServerInfo ndcServerInfo) {
		super(ndcServerInfo);
	}

	public String getTestRun() {
		return testRun;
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

	/** In seconds. */
	public long getProgressInterval() {
		return progressInterval;
	}

	public void setProgressInterval(long progressInterval) {
		this.progressInterval = progressInterval;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Shows every field plus the controller address, which falls back to "NA" when the message
		// has no NDCServerInfo.
		return "NDCTestRunMessage [testRun=" + testRun + ", partitionId=" + partitionId + ", progressInterval=" + progressInterval
				+ ", result=" + result + ", NDC=" + getNDCAddress() + "]";
	}
}
