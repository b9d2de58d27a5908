/**
 * Holds thirteen numeric counters for one request processor, each starting at zero, and renders
 * them two ways. toString gives labelled name = value pairs joined by commas. printResult passes
 * each value through Utils.fmtDouble and joins the results with the separator field. The setters
 * only store what they are given; nothing here derives, checks or combines the values, so callers
 * fill the fields first and then read either rendering.
 */
public class JbossRequestProcessorModel implements Model {

	private long requestProcessingTime = 0;
	private long bytesSent = 0;
	private long processingTime = 0;
	private int errorCount = 0;
	private long maxTime = 0;
	private long requestBytesReceived = 0;
	private int stage = 0;
	private long lastRequestProcessingTime = 0;
	private int serverPort = 0;
	private long bytesReceived = 0;
	private int requestCount = 0;
	private long requestBytesSent = 0;
	private int contentLength = 0;
	/**
	 * Used only by printResult; toString always uses fixed comma text. The default single space
	 * gives twelve separators between the thirteen values.
	 */
	private String separator = " ";

	@Override
	public String toString() {
		// Labels follow field declaration order, and the last value has no trailing separator.
		return "requestProcessingTime = " + requestProcessingTime +
		", bytesSent = " + bytesSent +
		", processingTime = " + processingTime +
		", errorCount = " + errorCount +
		", maxTime = " + maxTime +
		", requestBytesReceived = " + requestBytesReceived +
		", stage = " + stage +
		", lastRequestProcessingTime = " + lastRequestProcessingTime +
		", serverPort = " + serverPort +
		", bytesReceived = " + bytesReceived +
		", requestCount = " + requestCount +
		", requestBytesSent = " + requestBytesSent +
		", contentLength = " + contentLength;
	}

	@Override
	public String printResult() {


		// Values appear in the same order as in toString, so the n-th value here matches the n-th
		// label there. Reordering or inserting a line shifts the position of every value after it.
		return Utils.fmtDouble(requestProcessingTime) + separator +
		Utils.fmtDouble(bytesSent) + separator +
		Utils.fmtDouble(processingTime) + separator +
		Utils.fmtDouble(errorCount) + separator +
		Utils.fmtDouble(maxTime) + separator +
		Utils.fmtDouble(requestBytesReceived) + separator +
		Utils.fmtDouble(stage) + separator +
		Utils.fmtDouble(lastRequestProcessingTime) + separator +
		Utils.fmtDouble(serverPort) + separator +
		Utils.fmtDouble(bytesReceived) + separator +
		Utils.fmtDouble(requestCount) + separator +
		Utils.fmtDouble(requestBytesSent) + separator +
		Utils.fmtDouble(contentLength);
	}

	public long getRequestProcessingTime() {
		return requestProcessingTime;
	}

	public void setRequestProcessingTime(long requestProcessingTime) {
		this.requestProcessingTime = requestProcessingTime;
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

	/**
	 * Stored as an int, unlike the long time and byte fields, so a caller holding a long count
	 * must narrow it before calling.
	 */
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public long getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}

	public long getRequestBytesReceived() {
		return requestBytesReceived;
	}

	public void setRequestBytesReceived(long requestBytesReceived) {
		this.requestBytesReceived = requestBytesReceived;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public long getLastRequestProcessingTime() {
		return lastRequestProcessingTime;
	}

	public void setLastRequestProcessingTime(long lastRequestProcessingTime) {
		this.lastRequestProcessingTime = lastRequestProcessingTime;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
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

	public long getRequestBytesSent() {
		return requestBytesSent;
	}

	public void setRequestBytesSent(long requestBytesSent) {
		this.requestBytesSent = requestBytesSent;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public String getSeparator() {
		return separator;
	}

	/**
	 * Affects only later printResult calls; a null separator would show up as the text "null"
	 * through string concatenation.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	
}
