/*
 * Accumulates request statistics for one named function and renders success and failure summaries
 * as space-separated text. Callers feed each observation through the setters, which mostly do not
 * simply assign: min and max setters keep the extreme seen so far, time setters add to a running
 * total, and the no-argument count setters increment. getSccessResponseTime and
 * getFailureResponseTime then derive averages by dividing totals by counts, taking successes as
 * all requests minus failures. Minimums start at Double.MAX_VALUE as a marker for "none seen" and
 * are reported as 0 while still at it.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class KohlsServiceGrapData{

	int requestCount;
	int failurecount;
	double minResponseTime ;
	double minFailureRespTime;
	double maxResponseTime;
	double maxFailureRespTime;
	double responseTime;
	double failureRespTime;
	String functiionName;
	
	public KohlsServiceGrapData(String funcName) {
		// MAX_VALUE lets the first value given to a min setter win; maximums start at the default
		// 0, so a max setter never stores a negative value.
		this.minResponseTime = Double.MAX_VALUE;
		this.minFailureRespTime = Double.MAX_VALUE;
		this.functiionName = funcName;
	}
	
		

	public double getMinFailureRespTime() {
		return minFailureRespTime;
	}

	/**
	 * Keeps the smaller of stored and given value, e.g. calls with 5, then 3, then 8 leave 3.
	 */
	public void setMinFailureRespTime(double minFailureRespTime) {
		if (minFailureRespTime < this.minFailureRespTime)
			this.minFailureRespTime = minFailureRespTime;
	}

	public double getMaxFailureRespTime() {
		return maxFailureRespTime;
	}

	public void setMaxFailureRespTime(double maxFailureRespTime) {
		if (maxFailureRespTime > this.maxFailureRespTime)
			this.maxFailureRespTime = maxFailureRespTime;
	}

	public double getResponseTime() {
		return responseTime;
	}

	/**
	 * Adds rather than assigns: calls with 120 and 80 leave 200, which getSccessResponseTime
	 * divides by the success count.
	 */
	public void setResponseTime(double responseTime) {
		this.responseTime = this.responseTime + responseTime;
	}

	public double getFailureRespTime() {
		return failureRespTime;
	}

	public void setFailureRespTime(double failureRespTime) {
		this.failureRespTime = this.failureRespTime + failureRespTime;
	}

	/**
	 * This overload assigns the count outright, unlike the no-argument setFailurecount that
	 * increments, so calling it replaces any tally already made.
	 */
	public void setFailurecount(int failurecount) {
		this.failurecount = failurecount;
	}

	public int getRequestCount() {
		return requestCount;
	}

	/**
	 * Counts every request, successful or not; the failure count is subtracted from this to get
	 * successes.
	 */
	public void setRequestCount() {
		this.requestCount++;
	}

	public int getFailurecount() {
		return failurecount;
	}

	public void setFailurecount() {
		this.failurecount++;
	}

	public double getMinResponseTime() {
		return minResponseTime;
	}

	public void setMinResponseTime(double minResponseTime) {
		if (minResponseTime < this.minResponseTime)
			this.minResponseTime = minResponseTime;
	}

	public double getMaxResponseTime() {
		return maxResponseTime;
	}

	public void setMaxResponseTime(double maxResponseTime) {
		if (maxResponseTime > this.maxResponseTime)
			this.maxResponseTime = maxResponseTime;
	}

	public String getFunctiionName() {
		return functiionName;
	}

	public void setFunctiionName(String functiionName) {
		this.functiionName = functiionName;
	}

	/**
	 * The pattern keeps at most three decimals and drops trailing zeros, e.g. 12.34567 gives
	 * "12.346" and 4.0 gives "4". The decimal symbol is always a dot.
	 */
	public String fmtDouble(double d) {
		String str = "0.0";
		try {
			DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
			str = df.format(d);
		} catch (Exception e) {
			// formatting failed, keep the default value
		}
		return str;
	}

	public String getFailureResponseTime() {
		double minFailResp = 0;
		double maxFailResp = getMaxFailureRespTime();
		double avgFailResp = 0;
		// Still at MAX_VALUE means no failure time was recorded, so 0 is reported instead of the
		// marker.
		if (getMinFailureRespTime() != Double.MAX_VALUE)
			minFailResp = getMinFailureRespTime();
		// The guard avoids dividing by zero; e.g. a total of 900 over 3 failures gives an average
		// of 300.
		if (this.getFailurecount() > 0)
			avgFailResp = (this.getFailureRespTime() / this.getFailurecount());
		// Order is average, min, max, count, e.g. "300 250 400 3".
		return fmtDouble(avgFailResp) + " " + fmtDouble(minFailResp) + " " + fmtDouble(maxFailResp) + " "
				+ this.getFailurecount();
	}

	public String getSccessResponseTime() {
		double minSuccResp = 0;
		if (getMinResponseTime() != Double.MAX_VALUE)
			minSuccResp = getMinResponseTime();
		double maxSuccResp = getMaxResponseTime();
		double avgResp = 0;
		// Worked example: 10 requests with 3 failures give 7 successes, and a success time total
		// of 700 then averages to 100; if failures exceed requests the count is negative and the
		// average stays 0.
		int successRqstCount = (this.getRequestCount() - this.getFailurecount());
		if (successRqstCount > 0)
			avgResp = this.getResponseTime() / successRqstCount;
		return fmtDouble(avgResp) + " " + fmtDouble(minSuccResp) + " " + fmtDouble(maxSuccResp) + " "
				+ successRqstCount;
	}

	@Override
	public String toString() {
		return "functiionName: Request Count " + requestCount + ", Failure Count = " + failurecount
				+ ", Minimum Response Time = " + minResponseTime + ", Maximum Response Time = " + maxResponseTime
				+ ", Response Time = " + responseTime + ", Minimum Failure Response Time = " + minFailureRespTime
				+ ", Maximum Failure Response Time = " + maxFailureRespTime + " Total Failure Response Time = " + failureRespTime
				;
	}

}
