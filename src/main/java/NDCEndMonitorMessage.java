/**
 * Config type 2 or 4 with body end_monitor: one monitor (monitorid) or, without one, all monitors
 * of the test run end.
 */
public class NDCEndMonitorMessage extends NDCResponseMessage {

	private String testRun = null;
	private long partitionId = -1;
	private String monitorID = null;

	public NDCEndMonitorMessage(NDCServerInfo ndcServerInfo) {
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

	public String getMonitorID() {
		return monitorID;
	}

	public void setMonitorID(String monitorID) {
		this.monitorID = monitorID;
	}

	/** True when no monitor id (or an empty one) was sent. */
	public boolean isAllEndMonitor() {
		return monitorID == null || monitorID.trim().equals("");
	}

	/** The test run as sent (TR). */
	public String getTestRunKey() {
		return testRun;
	}

	@Override
	public String toString() {
		return "NDCEndMonitorMessage [testRun=" + testRun + ", partitionId=" + partitionId + ", monitorID=" + monitorID
				+ ", NDC=" + getNDCAddress() + "]";
	}
}
