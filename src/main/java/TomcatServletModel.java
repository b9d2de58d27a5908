/**
 * Holds statistics for one servlet, as filled in by TomcatServletDataReader: average, maximum and
 * total request processing time, request count and error count. It renders them as a labelled
 * debug string or as a space-separated line of four numbers.
 */
public class TomcatServletModel implements Model {
	private double avgRequestProcessingTime;
	private long   maxRequestprocessingTime;
	private int    requestCount;
	private int    errorrequestCount;
	/**
	 * The total processing time is kept so the reader can derive the average from it; it appears
	 * in toString but not in printResult.
	 */
	private long   totalReqPrccTime;
	private String  separator = " ";

	public TomcatServletModel() {
	}

	public double getAvgRequestProcessingTime() {
		return avgRequestProcessingTime;
	}

	public void setAvgRequestProcessingTime(double avgRequestProcessingTime) {
		this.avgRequestProcessingTime = avgRequestProcessingTime;
	}

	public long getMaxRequestprocessingTime() {
		return maxRequestprocessingTime;
	}

	public void setMaxRequestprocessingTime(long maxRequestprocessingTime) {
		this.maxRequestprocessingTime = maxRequestprocessingTime;
	}

	public int getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	public int getErrorrequestCount() {
		return errorrequestCount;
	}

	public void setErrorrequestCount(int errorrequestCount) {
		this.errorrequestCount = errorrequestCount;
	}

	public long getTotalReqPrccTime() {
		return totalReqPrccTime;
	}

	public void setTotalReqPrccTime(long totalReqPrccTime) {
		this.totalReqPrccTime = totalReqPrccTime;
	}

	/**
	 * The order is average time, request count, maximum time, error count. fmtDouble keeps at most
	 * three decimals and clamps negatives to 0, so an average of 2/3 prints as "0.667".
	 */
	public String printResult() {
		StringBuffer buff = new StringBuffer();
		buff.append(Utils.fmtDouble(avgRequestProcessingTime) + separator);
		buff.append(Utils.fmtDouble(requestCount) + separator);
		buff.append(Utils.fmtDouble(maxRequestprocessingTime) + separator);
		buff.append(Utils.fmtDouble(errorrequestCount));
		return buff.toString();
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("TomcatServletModel [");
		buff.append("avgRequestProcessingTime=" + avgRequestProcessingTime);
		buff.append(", maxRequestprocessingTime=" + maxRequestprocessingTime);
		buff.append(", requestCount=" + requestCount);
		buff.append(", errorrequestCount=" + errorrequestCount);
		buff.append(", totalReqPrccTime=" + totalReqPrccTime);
		buff.append("]");

		return buff.toString();
	}
}
