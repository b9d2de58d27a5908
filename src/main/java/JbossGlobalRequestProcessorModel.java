/**
 * Values of a jboss.web GlobalRequestProcessor MBean.
 */
public class JbossGlobalRequestProcessorModel implements Model {

	private long bytesSent = 0;
	private long processingTime = 0;
	private int errorCount = 0;
	private long maxTime = 0;
	private long bytesReceived = 0;
	private int requestCount = 0;
	
	/**
	 * String placed between values by printResult; setSeparator changes it for later calls, and
	 * toString ignores it.
	 */
	private String separator = " ";

	public JbossGlobalRequestProcessorModel() {
	}

	@Override
	public String toString() {
		// Labelled, comma-separated form for logging; unlike printResult it uses neither the
		// separator field nor Utils.fmtDouble.
		return "bytesSent = " + bytesSent + ", processingTime = "
				+ processingTime + ", errorCount = " + errorCount
				+ ", maxTime = " + maxTime + ", bytesReceived = "
				+ bytesReceived + ", requestCount = " + requestCount;
	}

	@Override
	public String printResult() {
		// Emits the six counters in a fixed order: bytesSent, processingTime, errorCount, maxTime,
		// bytesReceived, requestCount. Each is formatted by Utils.fmtDouble and joined by the
		// separator, so with the default separator, splitting the line on single spaces yields six
		// fields.
		return Utils.fmtDouble(getBytesSent()) + separator + Utils.fmtDouble(getProcessingTime()) + separator
				+ Utils.fmtDouble(getErrorCount()) + separator + Utils.fmtDouble(getMaxTime())+ separator
				+ Utils.fmtDouble(getBytesReceived())+ separator + Utils.fmtDouble(getRequestCount());
	}

	public long getBytesSent() {
		return bytesSent;
	}

	public void setBytesSent(long bytesSent) {
		this.bytesSent = bytesSent;
	}

	public long getProcessingTime() {
		return processingTime;
	}

	public void setProcessingTime(long processingTime) {
		this.processingTime = processingTime;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public long getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}

	public long getBytesReceived() {
		return bytesReceived;
	}

	public void setBytesReceived(long bytesReceived) {
		this.bytesReceived = bytesReceived;
	}

	public int getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}
}
