import java.util.ArrayList;

/**
 * Config types 2 and 4: monitors to run in a test run, one MonParameters per line of the body.
 */
public class NDCMonitorConfigMessage extends NDCResponseMessage {

	private String testRun = null;
	private long partitionId = -1;
	private ArrayList<MonParameters> monitorList = new ArrayList<MonParameters>();

	public NDCMonitorConfigMessage(NDCServerInfo ndcServerInfo) {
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

	public ArrayList<MonParameters> getMonitorList() {
		return monitorList;
	}

	public void setMonitorList(ArrayList<MonParameters> monitorList) {
		this.monitorList = monitorList;
	}

	/** The test run as sent (TR). */
	public String getTestRunKey() {
		return testRun;
	}

	@Override
	public String toString() {
		return "NDCMonitorConfigMessage [testRun=" + testRun + ", partitionId=" + partitionId + ", monitors=" + monitorList.size()
				+ ", NDC=" + getNDCAddress() + "]";
	}
}
