/*
 * Accumulates access-log statistics for one URL over one reporting interval: a request count,
 * response times overall and per HTTP status class, and status counts turned into per-second
 * rates. Callers feed it through the increase and set methods, printResult renders a single
 * "vector|values" line, and clearAll resets the counters and graph objects for the next interval.
 * The interval arrives in milliseconds and is stored in seconds as the divisor for every status
 * rate. The total request count is the one counter that keeps growing across intervals.
 */
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class AccessLogUrl {

	private final String className = "AccessLogUrl";
	private CmonGraphData[] responseTimesData = null;
	private CmonGraphData responseRateData = null;

	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;

	/**
	 * Counts requests since the last clearAll and is pushed into responseRateData after each
	 * increment.
	 */
	private long requestCount = 0;
	private long responseTime = 0;
	/**
	 * clearAll never resets this, so it counts requests across all intervals.
	 */
	private int totalRequestCount;
	private String mode;
	private String url;
	private String vector;
	private int httpStatus1XX = 0;
	private int httpStatus2XX = 0;
	private int httpStatus3XX = 0;
	private int httpStatus4XX = 0;
	private int httpStatus5XX = 0;
	private int httpStatusOthers = 0;
	/**
	 * Whole seconds derived from the constructor's millisecond argument; the status getters divide
	 * by it.
	 */
	private double interval;

	private boolean isToParseOverAll = false;

	public boolean isToParseOverAll() {
		return isToParseOverAll;
	}

	public void setToParseOverAll(boolean isToParseOverAll) {
		this.isToParseOverAll = isToParseOverAll;
	}

	public AccessLogUrl(CmonLog cmonLog, CmonUtils cmonUtils, long interval) {

		cmonLog.debugLog(className, "constructor", "", "", "is called.");
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		// Long division truncates before widening to double: 10000 ms gives 10.0, 1500 ms gives
		// 1.0, and anything under 1000 ms gives 0.0.
		this.interval = interval / 1000l;
		requestCount = 0l;
		responseTime = 0l;
		this.httpStatus1XX = 0;
		this.httpStatus2XX = 0;
		this.httpStatus3XX = 0;
		this.httpStatus4XX = 0;
		this.httpStatus5XX = 0;
		this.httpStatusOthers = 0;

		// index 0 overall, 1-5 per status class 1XX..5XX, 6 others
		responseTimesData = new CmonGraphData[7];
		responseRateData = new CmonGraphData();

		// Each graph object gets the interval and its setup before first use; clearAll later
		// repeats only init on them.
		for (int i = 0; i < responseTimesData.length; i++) {
			responseTimesData[i] = new CmonGraphData();
			responseTimesData[i].setInterval(this.interval);
			responseTimesData[i].initAndSetData("times", "NA", "1");
			responseTimesData[i].init();
		}
		cmonLog.debugLog(className, "constructor", "", "", "interval set as: " + this.interval);

		responseRateData.setInterval(this.interval);
		responseRateData.initAndSetData("dataRate", "NA", "1");

		responseRateData.init();
	}

	/**
	 * Returns the rate graph's current value as text, not the raw requestCount.
	 */
	public String getRequestCount() {
		return responseRateData.getCurrData();

	}

	/**
	 * Hands the running count for this interval to the rate graph as a string, and getRequestCount
	 * reads the graph's current value back.
	 */
	public void setRequestCount() {
		responseRateData.setCurrData(cmonLog, cmonUtils, requestCount + "");

	}

	/**
	 * The graph is updated on every increment, so it always holds the latest count without a
	 * separate flush step.
	 */
	public void increaseRequestCount() {
		requestCount++;
		setRequestCount();
	}

	/**
	 * Slot 0 holds the overall response time; the getters below read slots 1 to 5 for 1XX to 5XX
	 * and slot 6 for other statuses.
	 */
	public String getResponseTime() {
		return responseTimesData[0].getCurrData();
	}

	public String get1XXResponseTime() {
		return responseTimesData[1].getCurrData();
	}

	public String get2XXResponseTime() {
		return responseTimesData[2].getCurrData();
	}

	public String get3XXResponseTime() {
		return responseTimesData[3].getCurrData();
	}

	public String get4XXResponseTime() {
		return responseTimesData[4].getCurrData();
	}

	public String get5XXResponseTime() {
		return responseTimesData[5].getCurrData();
	}

	public String getOthersResponseTime() {
		return responseTimesData[6].getCurrData();
	}

	/**
	 * Each set*ResponseTime method writes one sample, as a string, into its own slot; the caller
	 * picks the setter that matches the response's status class.
	 */
	public void setResponseTime(long responseTime) {
		cmonLog.debugLog(className, "setResponseTime", "", "", "Response Time is set : " + responseTime);
		this.responseTimesData[0].setCurrData(this.cmonLog, this.cmonUtils, responseTime + "");
	}

	public void set1XXResponseTime(long responseTime) {
		cmonLog.debugLog(className, "set1XXResponseTime", "", "", "Response Time is set : " + responseTime);
		this.responseTimesData[1].setCurrData(this.cmonLog, this.cmonUtils, responseTime + "");
	}

	public void set2XXResponseTime(long responseTime) {
		cmonLog.debugLog(className, "set2XXResponseTime", "", "", "Response Time is set : " + responseTime);
		this.responseTimesData[2].setCurrData(this.cmonLog, this.cmonUtils, responseTime + "");
	}

	public void set3XXResponseTime(long responseTime) {
		cmonLog.debugLog(className, "set3XXResponseTime", "", "", "Response Time is set : " + responseTime);
		this.responseTimesData[3].setCurrData(this.cmonLog, this.cmonUtils, responseTime + "");
	}

	public void set4XXResponseTime(long responseTime) {
		cmonLog.debugLog(className, "set4XXResponseTime", "", "", "Response Time is set : " + responseTime);
		this.responseTimesData[4].setCurrData(this.cmonLog, this.cmonUtils, responseTime + "");
	}

	public void set5XXResponseTime(long responseTime) {
		cmonLog.debugLog(className, "set5XXResponseTime", "", "", "Response Time is set : " + responseTime);
		this.responseTimesData[5].setCurrData(this.cmonLog, this.cmonUtils, responseTime + "");
	}

	public void setOthersResponseTime(long responseTime) {
		cmonLog.debugLog(className, "setOthersResponseTime", "", "", "Response Time is set : " + responseTime);
		this.responseTimesData[6].setCurrData(this.cmonLog, this.cmonUtils, responseTime + "");
	}

	public int getTotalRequestCount() {
		return totalRequestCount;
	}

	public void increaseTotalRequestCount() {
		this.totalRequestCount++;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVector() {
		return vector;
	}

	/**
	 * Replaces every slash and space in the URL with an underscore, then adds attributeName and
	 * the separator in front when a name is given. Example: url "/api/v1 users", attributeName
	 * "App" and seperator ">" give "App>_api_v1_users", while an empty attributeName gives
	 * "_api_v1_users". A null url throws NullPointerException.
	 */
	public void setVector(String url, String attributeName, String seperator) {
		url = url.replaceAll("/", "_");
		url = url.replaceAll(" ", "_");
		if (attributeName == null || attributeName.equals("")) {
			this.vector = url;
		} else {

			this.vector = attributeName + seperator + url;
		}
	}

	public double getHttpStatus1XX() {

		// Turns the interval's count into a per-second rate, e.g. 30 responses in a 10-second
		// interval give 3.0. The getters for the other status classes divide the same way.
		double temp = this.httpStatus1XX / this.interval;
		cmonLog.debugLog(className, "getHttpStatus1XX", "", "", "Http Status 1XX status count : " + temp);
		return temp;
	}

	public void increaseHttpStatus1XX() {
		this.httpStatus1XX++;

		cmonLog.debugLog(className, "increaseHttpStatus1XX", "", "",
				"Http Status 1XX is increased : " + this.httpStatus1XX);
	}

	public double getHttpStatus2XX() {

		double temp = this.httpStatus2XX / this.interval;
		cmonLog.debugLog(className, "getHttpStatus2XX", "", "", "Http Status 2XX status count : " + temp);
		return temp;
	}

	public void increaseHttpStatus2XX() {
		this.httpStatus2XX++;

		cmonLog.debugLog(className, "increaseHttpStatus2XX", "", "",
				"Http Status 2XX is increased : " + this.httpStatus2XX);
	}

	public double getHttpStatus3XX() {

		double temp = this.httpStatus3XX / this.interval;
		cmonLog.debugLog(className, "getHttpStatus2XX", "", "", "Http Status 3XX status count : " + temp);
		return temp;
	}

	public void increaseHttpStatus3XX() {
		this.httpStatus3XX++;

		cmonLog.debugLog(className, "increaseHttpStatus3XX", "", "",
				"Http Status 3XX is increased : " + this.httpStatus3XX);
	}

	public double getHttpStatus4XX() {

		double temp = this.httpStatus4XX / this.interval;
		cmonLog.debugLog(className, "getHttpStatus4XX", "", "", "Http Status 4XX status count : " + temp);
		return temp;
	}

	public void increaseHttpStatus4XX() {
		this.httpStatus4XX++;

		cmonLog.debugLog(className, "increaseHttpStatus4XX", "", "",
				"Http Status 4XX is increased : " + this.httpStatus4XX);
	}

	public double getHttpStatus5XX() {

		double temp = this.httpStatus5XX / this.interval;
		cmonLog.debugLog(className, "getHttpStatus5XX", "", "", "Http Status 5XX status count : " + temp);
		return temp;
	}

	public void increaseHttpStatus5XX() {
		this.httpStatus5XX++;

		cmonLog.debugLog(className, "increaseHttpStatus5XX", "", "",
				"Http Status 5XX is increased : " + this.httpStatus5XX);
	}

	public double getHttpStatusOthers() {

		double temp = this.httpStatusOthers / this.interval;
		cmonLog.debugLog(className, "getHttpStatusOthers", "", "", "Http Status Others status count : " + temp);
		return temp;
	}

	public void increaseHttpStatusOthers() {
		this.httpStatusOthers++;

		cmonLog.debugLog(className, "increaseHttpStatusOthers", "", "",
				"Http Status Others is increased : " + this.httpStatusOthers);
	}

	public String printResult() {
		cmonLog.debugLog(className, "printResult", "", "", "Method Started");

		StringBuffer result = new StringBuffer();

		// The debug message calls the same getters as the result line, so each status getter also
		// writes its own debug entry here.
		cmonLog.debugLog(className, "printResult", "", "",
				"result, vector Name = " + getVector() + " ,data =  Response Time = " + getResponseTime()
						+ "  Request Count = " + getRequestCount() + "  Total Request Count = " + this.totalRequestCount
						+ "  Response Time 1XX = " + get1XXResponseTime() + "  No. of request 1XX = "
						+ getHttpStatus1XX() + "  Response Time 2XX = " + get2XXResponseTime()
						+ "  No. of request 2XX = " + getHttpStatus2XX() + "  Response Time 3XX = "
						+ get3XXResponseTime() + "  No. of request 3XX = " + getHttpStatus3XX()
						+ "  Response Time 4XX = " + get4XXResponseTime() + "  No. of request 4XX = "
						+ getHttpStatus4XX() + "  Response Time 5XX = " + get5XXResponseTime()
						+ "  No. of request 5XX = " + getHttpStatus5XX() + "  Response Time Others = "
						+ getOthersResponseTime() + "  No. of request Others = " + getHttpStatusOthers());
		// Field order after the pipe is overall response time, request count and total request
		// count. Then, for 1XX, 2XX, 3XX, 4XX, 5XX and others in turn, come the response time and
		// the formatted per-second rate, all separated by single spaces.
		result.append(getVector() + "|" + getResponseTime() + " " + getRequestCount() + " " + getTotalRequestCount()
				+ " " + get1XXResponseTime() + " " + Utils.fmtDouble(getHttpStatus1XX()) + " " + get2XXResponseTime()
				+ " " + Utils.fmtDouble(getHttpStatus2XX()) + " " + get3XXResponseTime() + " "
				+ Utils.fmtDouble(getHttpStatus3XX()) + " " + get4XXResponseTime() + " "
				+ Utils.fmtDouble(getHttpStatus4XX()) + " " + get5XXResponseTime() + " "
				+ Utils.fmtDouble(getHttpStatus5XX()) + " " + getOthersResponseTime() + " "
				+ Utils.fmtDouble(getHttpStatusOthers()));

		result.append("\n");
		return result.toString();

	}

	/**
	 * Starts a new interval: counters return to zero and every graph object is re-initialised, so
	 * values read afterwards reflect only new input. totalRequestCount, mode, url, vector and the
	 * overall flag are kept. printResult must run before this, or the interval's figures are gone.
	 */
	public void clearAll() {
		this.requestCount = 0l;
		this.responseTime = 0l;
		this.httpStatus1XX = 0;
		this.httpStatus2XX = 0;
		this.httpStatus3XX = 0;
		this.httpStatus4XX = 0;
		this.httpStatus5XX = 0;
		this.httpStatusOthers = 0;

		for (int i = 0; i < responseTimesData.length; i++)
			responseTimesData[i].init();
		responseRateData.init();

	}

}
