/**
 * Holds one set of service statistics: average and total request processing time, request count,
 * and bytes received and sent. They are set and read through plain accessors and rendered either
 * as a labelled debug string or as a space-separated line of numbers for result output.
 */
public class TomcatServiceModel implements Model {
	private double  avgReqPrcsTime;
	private int		requestCount;
	private long	bytesRecieved;
	private long	bytesSent;
	private long	totalReqProcessingTime;
	/**
	 * A single space goes between values in printResult, with none after the last value.
	 */
	private String 	separator = " ";

	public TomcatServiceModel() {
	}

	public double getAvgReqPrcsTime() {
		return avgReqPrcsTime;
	}

	public void setAvgReqPrcsTime(double avgReqPrcsTime) {
		this.avgReqPrcsTime = avgReqPrcsTime;
	}

	public int getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	public long getBytesRecieved() {
		return bytesRecieved;
	}

	public void setBytesRecieved(long bytesRecieved) {
		this.bytesRecieved = bytesRecieved;
	}

	public long getBytesSent() {
		return bytesSent;
	}

	public void setBytesSent(long bytesSent) {
		this.bytesSent = bytesSent;
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("TomcatServiceModel [");
		buff.append("avgReqPrcsTime=" + avgReqPrcsTime);
		buff.append(", requestCount=" + requestCount);
		buff.append(", bytesRecieved=" + bytesRecieved);
		buff.append(", bytesSent=" + bytesSent);
		buff.append("]");

		return buff.toString();
	}

	/**
	 * Writes average time, request count, bytes received and bytes sent in that order, each
	 * through Utils.fmtDouble, so negatives print as 0 and 2.5 prints as "2.5".
	 * totalReqProcessingTime appears in neither this line nor toString.
	 */
	public String printResult() {
		StringBuffer buff = new StringBuffer();		
		buff.append(Utils.fmtDouble(avgReqPrcsTime) + separator);
		buff.append(Utils.fmtDouble(requestCount) + separator);
		buff.append(Utils.fmtDouble(bytesRecieved) + separator);
		buff.append(Utils.fmtDouble(bytesSent));
		return buff.toString();
	}

	public long getTotalReqProcessingTime() {
		return totalReqProcessingTime;
	}

	public void setTotalReqProcessingTime(long totalReqProcessingTime) {
		this.totalReqProcessingTime = totalReqProcessingTime;
	}
}
