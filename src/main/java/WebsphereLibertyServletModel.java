/**
 * One Liberty servlet's request count and response time (seconds, divided by 1000 by the reader).
 */
public class WebsphereLibertyServletModel implements Model {

	private int requestCount = 0;
	private double responseTime = 0;

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	public void setResponseTime(double responseTime) {
		this.responseTime = responseTime;
	}

	@Override
	public String toString() {
		return "requestCount = " + requestCount + ", responseTime = " + responseTime;
	}

	/**
	 * "requestCount responseTime", no newline (WebsphereLibertyDataReader adds it).
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(requestCount) + separator + Utils.fmtDouble(responseTime);
	}
}
