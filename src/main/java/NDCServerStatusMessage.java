/**
 * cmon_ctrl_msg_resp: the controller's status, its version and the retry policy.
 */
public class NDCServerStatusMessage extends NDCResponseMessage {

	/**
	 * result, status and state have setters but no getters, so they can be read only through
	 * toString.
	 */
	private String result = null;
	private String status = null;
	private String state = null;
	private String version = null;
	/**
	 * With both values left at -1, NDCRetryPolicy.update(-1, -1) returns false because the
	 * interval is not positive, so the existing policy is kept.
	 */
	private int maxRetry = -1;
	private long retryInterval = -1;

	public NDCServerStatusMessage(NDCServerInfo ndcServerInfo) {
		super(ndcServerInfo);
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Stays null until setVersion is called.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** -1 when no retry policy was sent. */
	public int getMaxRetry() {
		return maxRetry;
	}

	public void setMaxRetry(int maxRetry) {
		this.maxRetry = maxRetry;
	}

	/** In ms; -1 when no retry policy was sent. */
	public long getRetryInterval() {
		return retryInterval;
	}

	public void setRetryInterval(long retryInterval) {
		this.retryInterval = retryInterval;
	}

	@Override
	public String toString() {
		// Prints all six fields and the controller address, which is "NA" when no NDCServerInfo
		// was given.
		return "NDCServerStatusMessage [result=" + result + ", status=" + status + ", state=" + state + ", version=" + version
				+ ", maxRetry=" + maxRetry + ", retryInterval=" + retryInterval + ", NDC=" + getNDCAddress() + "]";
	}
}
