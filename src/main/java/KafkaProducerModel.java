/**
 * Holds fourteen producer-level metrics for one client. The producer MBean reader fills them, and
 * printResult emits them as a single space-separated line. The reader scales values before storing
 * them: latencies are divided by 1000, IO wait by one million and sizes by 1024. The setters store
 * exactly what they receive, and fields never set print as zero.
 */
public class KafkaProducerModel implements Model {

	/**
	 * The reader fills this from the response-rate attribute.
	 */
	private double producerThroughPut;
	private double requestRate;
	private double avgRequestLatency;
	private double maxRequestLatency;
	private double bytesSendPerSec;
	private double bytesRecievedPerSec;
	/**
	 * This is the one long field; the reader converts it with getLongValueFromObject.
	 */
	private long connectionCount;
	/**
	 * The reader divides io-wait-time-ns-avg by one million before storing it here.
	 */
	private double ioWaitTime;
	private double throttleTime;
	/**
	 * Like recordSizeAvg, this arrives already divided by 1024.
	 */
	private double requestSizeAvg;
	private double recordSizeAvg;
	private double recordsentRate;
	private double connectionCreationRate;
	private double connectionCloseRate;

	/**
	 * This single space goes between the values in printResult.
	 */
	private String separator = " ";

	public double getProducerThroughPut() {
		return producerThroughPut;
	}

	public void setProducerThroughPut(double producerThroughPut) {
		this.producerThroughPut = producerThroughPut;
	}

	public double getRequestRate() {
		return requestRate;
	}

	public void setRequestRate(double requestRate) {
		this.requestRate = requestRate;
	}

	public double getAvgRequestLatency() {
		return avgRequestLatency;
	}

	public void setAvgRequestLatency(double averageRequestLatency) {
		this.avgRequestLatency = averageRequestLatency;
	}

	public double getMaxRequestLatency() {
		return maxRequestLatency;
	}

	public void setMaxRequestLatency(double maxRequestLatency) {
		this.maxRequestLatency = maxRequestLatency;
	}

	public double getBytesSendPerSec() {
		return bytesSendPerSec;
	}

	public void setBytesSendPerSec(double bytesSendPerSec) {
		this.bytesSendPerSec = bytesSendPerSec;
	}

	public double getBytesRecievedPerSec() {
		return bytesRecievedPerSec;
	}

	public void setBytesRecievedPerSec(double bytesRecievedPerSec) {
		this.bytesRecievedPerSec = bytesRecievedPerSec;
	}

	public long getConnectionCount() {
		return connectionCount;
	}

	public void setConnectionCount(long connectionCount) {
		this.connectionCount = connectionCount;
	}

	public double getIoWaitTime() {
		return ioWaitTime;
	}

	public void setIoWaitTime(double ioWaitTime) {
		this.ioWaitTime = ioWaitTime;
	}

	public double getThrottleTime() {
		return throttleTime;
	}

	public void setThrottleTime(double throttleTime) {
		this.throttleTime = throttleTime;
	}

	public double getRequestSizeAvg() {
		return requestSizeAvg;
	}

	public void setRequestSizeAvg(double requestSizeAvg) {
		this.requestSizeAvg = requestSizeAvg;
	}

	public double getRecordSizeAvg() {
		return recordSizeAvg;
	}

	public void setRecordSizeAvg(double recordSizeAvg) {
		this.recordSizeAvg = recordSizeAvg;
	}

	public double getRecordsentRate() {
		return recordsentRate;
	}

	public void setRecordsentRate(double recordsentRate) {
		this.recordsentRate = recordsentRate;
	}

	public double getConnectionCreationRate() {
		return connectionCreationRate;
	}

	public void setConnectionCreationRate(double connectionCreationRate) {
		this.connectionCreationRate = connectionCreationRate;
	}

	public double getConnectionCloseRate() {
		return connectionCloseRate;
	}

	public void setConnectionCloseRate(double connectionCloseRate) {
		this.connectionCloseRate = connectionCloseRate;
	}

	@Override
	public String printResult() {

		// The column order differs from the field order: throughput, request rate and both
		// latencies come first, then sizes, record send rate, byte rates, connection figures, and
		// IO wait and throttle last. Anything parsing this line depends on that order and on
		// exactly fourteen values. The long connectionCount is widened to double for fmtDouble.
		return Utils.fmtDouble(producerThroughPut) + separator
				+ Utils.fmtDouble(requestRate) + separator
				+ Utils.fmtDouble(avgRequestLatency) + separator
				+ Utils.fmtDouble(maxRequestLatency) + separator
				+ Utils.fmtDouble(requestSizeAvg) + separator
				+ Utils.fmtDouble(recordSizeAvg) + separator
				+ Utils.fmtDouble(recordsentRate) + separator
				+ Utils.fmtDouble(bytesSendPerSec) + separator
				+ Utils.fmtDouble(bytesRecievedPerSec) + separator
				+ Utils.fmtDouble(connectionCount) + separator
				+ Utils.fmtDouble(connectionCreationRate) + separator
				+ Utils.fmtDouble(connectionCloseRate) + separator
				+ Utils.fmtDouble(ioWaitTime) + separator
				+ Utils.fmtDouble(throttleTime);
	}

	@Override
	public String toString() {
		// Fields appear in declaration order with raw values, for debug logging rather than
		// output.
		return "KafkaProducerModel [producerThroughPut=" + producerThroughPut
				+ ", requestRate=" + requestRate + ", avgRequestLatency="
				+ avgRequestLatency + ", maxRequestLatency="
				+ maxRequestLatency + ", bytesSendPerSec=" + bytesSendPerSec
				+ ", bytesRecievedPerSec=" + bytesRecievedPerSec
				+ ", connectionCount=" + connectionCount + ", ioWaitTime="
				+ ioWaitTime + ", throttleTime=" + throttleTime
				+ ", requestSizeAvg=" + requestSizeAvg + ", recordSizeAvg="
				+ recordSizeAvg + ", recordsentRate=" + recordsentRate
				+ ", connectionCreationRate=" + connectionCreationRate
				+ ", connectionCloseRate=" + connectionCloseRate + "]";
	}

}
