/**
 * Holds the five statistics for one servlet, filled by JBossEAPServletDataReader, and turns them
 * into the value part of an output line. printResult joins minTime, loadTime, processingTime,
 * maxTime and requestCount with the separator field, in that fixed order and each passed through
 * Utils.fmtDouble. toString gives a labelled form of the same values. Every field starts at 0, so
 * an attribute the MBean does not report prints as a formatted zero.
 */
public class JBossEAPServletModel implements Model {
    private static final String className = "JBossEAPServletModel";

    private long minTime = 0L;
    private long loadTime = 0L;
    private long processingTime = 0L;
    private long maxTime = 0L;
    private int requestCount = 0;
    /**
     * JBossDataReader places printResult after the vertical bar of each line, so changing this
     * separator changes how a reader of that output must split the five values.
     */
    private String separator = " ";


    public String printResult() {
        // result format min_time load_time process_time max_time request_count
        return Utils.fmtDouble(minTime) + separator + Utils.fmtDouble(loadTime) + separator +
                Utils.fmtDouble(processingTime) + separator + Utils.fmtDouble(maxTime) + separator +
                Utils.fmtDouble(requestCount);
    }

    public String toString() {
        return "minTime = " + minTime + " ,loadTime = " + loadTime + " ,processingTime = " +
                processingTime + " ,maxTime = " + maxTime + " ,requestCount = " + requestCount;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(long processingTime) {
        this.processingTime = processingTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }
}
