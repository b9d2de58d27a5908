/**
 * Config type 5: a test run ends.
 */
public class NDCEndTestMessage extends NDCResponseMessage {

	private String testRun = null;
	/**
	 * Stays -1 until setPartitionId is called; there is no getter, so the value is seen only in
	 * toString.
	 */
	private long partitionId = -1;
	private String result = "NA";

	public NDCEndTestMessage(NDCServerInfo ndcServerInfo) {
		super(ndcServerInfo);
	}

	public void setTestRun(String testRun) {
		this.testRun = testRun;
	}

	public void setPartitionId(long partitionId) {
		this.partitionId = partitionId;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Returns testRun exactly as set, untrimmed, and null if setTestRun was never called.
	 */
	public String getTestRunKey() {
		return testRun;
	}

	@Override
	public String toString() {
		return "NDCEndTestMessage [testRun=" + testRun + ", partitionId=" + partitionId + ", result=" + result + ", NDC=" + getNDCAddress() + "]";
	}
}
