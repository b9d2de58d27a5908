/**
 * One jboss.web servlet's counters. Times are in ms; a minTime of Long.MAX_VALUE arrives as 0.
 */
public class ServletModel implements Model {

	private long minTime = 0L;
	private long loadTime = 0L;
	private long processingTime = 0L;
	private long maxTime = 0L;
	private int requestCount = 0;
	private int errorCount = 0;
	private int classLoadTime = 0;

	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}

	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}

	public void setProcessingTime(long processingTime) {
		this.processingTime = processingTime;
	}

	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public void setClassLoadTime(int classLoadTime) {
		this.classLoadTime = classLoadTime;
	}

	/**
	 * "minTime loadTime processingTime maxTime requestCount errorCount classLoadTime", no newline
	 * (JBossDataReader adds it).
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(minTime) + separator + Utils.fmtDouble(loadTime) + separator
				+ Utils.fmtDouble(processingTime) + separator + Utils.fmtDouble(maxTime) + separator
				+ Utils.fmtDouble(requestCount) + separator + Utils.fmtDouble(errorCount) + separator
				+ Utils.fmtDouble(classLoadTime);
	}
}
