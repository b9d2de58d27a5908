/*
 * Collects request statistics for one reporting interval and renders them as one space-separated
 * line of 21 values. The state covers counts, summed durations and response sizes, queue and
 * idle-thread samples, and their minima and maxima. The code expects this order: initDataValue
 * sets the interval and zeroes everything, then each request goes through the add* counters, the
 * accumulating set* methods and the *MinMaxData trackers. After that, getOverallStats reads the
 * line and clear starts the next interval. Cumulative success and failure counts survive clear, so
 * they span intervals until the next initDataValue. The state is plain unsynchronised fields.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EndecaModel {
    /**
     * Divisor for every average in getOverallStats, so the summed fields must receive one sample
     * per counted request for the averages to mean per-request values.
     */
    private double requestCount = 0.0D;
    
    private double successfulRequestsCount = 0.0D;
    private double failedRequestsCount = 0.0D;
    
    private double responseSizeInBytes = 0.0D;
    
    private double totalResponseDurationInMillis = 0.0D;
    private double totalProcessingTimeInMillis = 0.0D;
    
    /**
     * Minima start at 0 here; only initDataValue or clear sets them to the Double.MAX_VALUE
     * sentinel, so before either call a non-negative sample can never lower a minimum below 0.
     */
    private double minResponseDurationInMillis = 0.0D;
    private double minProcessingTimeInMillis = 0.0D;
    private double maxResponseDurationInMillis = 0.0D;
    private double maxProcessingTimeInMillis = 0.0D;
    
    /**
     * Running sums of per-request samples, not the latest reading; getOverallStats divides them by
     * requestCount.
     */
    private double numRequestQueued = 0.0D;
    private double numIdleThread = 0.0D;
    private double minRequestQueued = 0.0D;
    private double minIdleThread = 0.0D;
    private double maxRequestQueued = 0.0D;
    private double maxIdleThread = 0.0D;
    
    /**
     * Neither clear nor getOverallStats resets these; only initDataValue does.
     */
    private double cumulativeSuccessfulRequests = 0.0D;
    private double cumulativeFailedRequests = 0.0D;
    
    /**
     * Length of the reporting interval in milliseconds. Rates divide by it in seconds.
     */
    private long interval = 10000L;

    /**
     * Full reset, including the cumulative counters. The interval is in milliseconds; passing 0
     * makes the per-minute rates report 0.
     */
    public void initDataValue(long intrval) {
        this.interval = intrval;
        this.requestCount = 0.0D;
        this.successfulRequestsCount = 0.0D;
        this.failedRequestsCount = 0.0D;
        this.responseSizeInBytes = 0.0D;
        this.totalResponseDurationInMillis = 0.0D;
        this.totalProcessingTimeInMillis = 0.0D;
        this.minResponseDurationInMillis = Double.MAX_VALUE;
        this.minProcessingTimeInMillis = Double.MAX_VALUE;
        this.maxResponseDurationInMillis = 0.0D;
        this.maxProcessingTimeInMillis = 0.0D;
        this.numRequestQueued = 0.0D;
        this.numIdleThread = 0.0D;
        this.minRequestQueued = Double.MAX_VALUE;
        this.minIdleThread = Double.MAX_VALUE;
        this.maxRequestQueued = 0.0D;
        this.maxIdleThread = 0.0D;
        this.cumulativeSuccessfulRequests = 0.0D;
        this.cumulativeFailedRequests = 0.0D;
    }

    /**
     * Per-interval reset that keeps the cumulative counters and the interval, re-arming the
     * minimum sentinels for the next interval.
     */
    public void clear() {
        this.requestCount = 0.0D;
        this.successfulRequestsCount = 0.0D;
        this.failedRequestsCount = 0.0D;
        this.responseSizeInBytes = 0.0D;
        this.totalResponseDurationInMillis = 0.0D;
        this.totalProcessingTimeInMillis = 0.0D;
        this.minResponseDurationInMillis = Double.MAX_VALUE;
        this.minProcessingTimeInMillis = Double.MAX_VALUE;
        this.maxResponseDurationInMillis = 0.0D;
        this.maxProcessingTimeInMillis = 0.0D;
        this.numRequestQueued = 0.0D;
        this.numIdleThread = 0.0D;
        this.minRequestQueued = Double.MAX_VALUE;
        this.minIdleThread = Double.MAX_VALUE;
        this.maxRequestQueued = 0.0D;
        this.maxIdleThread = 0.0D;
    }

    public double getSuccessfulRequestsCount() {
        return this.successfulRequestsCount;
    }

    public double getFailedRequestsCount() {
        return this.failedRequestsCount;
    }

    public double getResponseSizeInBytes() {
        return this.responseSizeInBytes;
    }

    /**
     * Adds to the running total rather than replacing it: two calls with 100 leave 200.
     */
    public void setResponseSizeInBytes(double responseSizeInBytes) {
        this.responseSizeInBytes += responseSizeInBytes;
    }

    public double getTotalResponseDurationInMillis() {
        return this.totalResponseDurationInMillis;
    }

    public void setTotalResponseDurationInMillis(double totalResponseDurationInMillis) {
        this.totalResponseDurationInMillis += totalResponseDurationInMillis;
    }

    public double getTotalProcessingTimeInMillis() {
        return this.totalProcessingTimeInMillis;
    }

    public void setTotalProcessingTimeInMillis(double totalProcessingTimeInMillis) {
        this.totalProcessingTimeInMillis += totalProcessingTimeInMillis;
    }

    public double getNumRequestQueued() {
        return this.numRequestQueued;
    }

    /**
     * Accumulates like the other set* methods; the average is derived later from the sum.
     */
    public void setNumRequestQueued(double nmRequestQueued) {
        this.numRequestQueued += nmRequestQueued;
    }

    public double getNumIdleThread() {
        return this.numIdleThread;
    }

    public void setNumIdleThread(double nmThreadIdle) {
        this.numIdleThread += nmThreadIdle;
    }

    public double getRequestCount() {
        return this.requestCount;
    }

    public double getMinResponseDurationInMillis() {
        return this.minResponseDurationInMillis;
    }

    public double getMinProcessingTimeInMillis() {
        return this.minProcessingTimeInMillis;
    }

    public double getMaxResponseDurationInMillis() {
        return this.maxResponseDurationInMillis;
    }

    public double getMaxProcessingTimeInMillis() {
        return this.maxProcessingTimeInMillis;
    }

    public double getMinRequestQueued() {
        return this.minRequestQueued;
    }

    public double getMinIdleThread() {
        return this.minIdleThread;
    }

    public double getMaxRequestQueued() {
        return this.maxRequestQueued;
    }

    public double getMaxIdleThread() {
        return this.maxIdleThread;
    }

    public double getCumulativeSuccessfulRequests() {
        return this.cumulativeSuccessfulRequests;
    }

    public double getCumulativeFailedRequests() {
        return this.cumulativeFailedRequests;
    }

    public void addRequestCount() {
        this.requestCount += 1.0D;
    }

    public void addSuccessfulRequestsCount() {
        this.successfulRequestsCount += 1.0D;
    }

    public void addFailedRequestsCount() {
        this.failedRequestsCount += 1.0D;
    }

    public void addCumulativeSuccesfulRequestsCount() {
        this.cumulativeSuccessfulRequests += 1.0D;
    }

    public void addCumulativeFailedRequestsCount() {
        this.cumulativeFailedRequests += 1.0D;
    }

    /**
     * The first sample after a reset always becomes the minimum because of the MAX_VALUE sentinel.
     * The maximum starts at 0, so a negative sample is never recorded as the maximum.
     */
    public void setSVCTimeMinMaxData(double serviceTime) {
        if (this.minResponseDurationInMillis > serviceTime) {
            this.minResponseDurationInMillis = serviceTime;
        }
        if (this.maxResponseDurationInMillis < serviceTime) {
            this.maxResponseDurationInMillis = serviceTime;
        }
    }

    public void setProcessingTimeMinMaxData(double processingTime) {
        if (this.minProcessingTimeInMillis > processingTime) {
            this.minProcessingTimeInMillis = processingTime;
        }
        if (this.maxProcessingTimeInMillis < processingTime) {
            this.maxProcessingTimeInMillis = processingTime;
        }
    }

    public void setRequestQueuedMinMaxData(double reqQueuedNm) {
        if (this.minRequestQueued > reqQueuedNm) {
            this.minRequestQueued = reqQueuedNm;
        }
        if (this.maxRequestQueued < reqQueuedNm) {
            this.maxRequestQueued = reqQueuedNm;
        }
    }

    public void setIdleThreadMinMaxData(double IdleThreadNm) {
        if (this.minIdleThread > IdleThreadNm) {
            this.minIdleThread = IdleThreadNm;
        }
        if (this.maxIdleThread < IdleThreadNm) {
            this.maxIdleThread = IdleThreadNm;
        }
    }

    /**
     * Uses at most three decimals, no grouping and a dot separator regardless of the default
     * locale. For example, 1234.56789 prints as "1234.568" and 2.0 as "2".
     */
    public String fmtDouble(double data) {
        DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(data);
    }

    /**
     * Replaces any minimum still at the sentinel with 0, so an interval without samples shows 0
     * rather than a huge number. This mutates state, so once a minimum is 0, later positive
     * samples cannot raise it until clear or initDataValue runs.
     */
    public String getOverallStats() {
        if (this.minResponseDurationInMillis == Double.MAX_VALUE) {
            this.minResponseDurationInMillis = 0.0D;
        }
        if (this.minIdleThread == Double.MAX_VALUE) {
            this.minIdleThread = 0.0D;
        }
        if (this.minRequestQueued == Double.MAX_VALUE) {
            this.minRequestQueued = 0.0D;
        }
        if (this.minProcessingTimeInMillis == Double.MAX_VALUE) {
            this.minProcessingTimeInMillis = 0.0D;
        }

        // The order is: successes per minute, failures per minute, cumulative successes and
        // failures, then response time average/min/max in seconds, then processing time
        // average/min/max. Next come average kbps, queued average/min/max and idle-thread
        // average/min/max. requestCount follows each of the two timing groups, the queued group
        // and the idle-thread group. Raw doubles print through string concatenation, such as
        // "12.0", unlike the fmtDouble fields.
        return getDataPerMinPrd(this.successfulRequestsCount) + " " + 
                         getDataPerMinPrd(this.failedRequestsCount) + " " + 
                         this.cumulativeSuccessfulRequests + " " + this.cumulativeFailedRequests + 
                         " " + convMilliSecToSec(calcAvgData(this.totalResponseDurationInMillis)) + 
                         " " + convMilliSecToSec(this.minResponseDurationInMillis) + " " + 
                         convMilliSecToSec(this.maxResponseDurationInMillis) + " " + this.requestCount + 
                         " " + convMilliSecToSec(calcAvgData(this.totalProcessingTimeInMillis)) + " " + 
                         convMilliSecToSec(this.minProcessingTimeInMillis) + " " + 
                         convMilliSecToSec(this.maxProcessingTimeInMillis) + " " + this.requestCount + 
                         " " + convBytesToKbps(calcAvgData(this.responseSizeInBytes)) + " " + 
                         fmtDouble(calcAvgData(this.numRequestQueued)) + " " + fmtDouble(this.minRequestQueued) + 
                         " " + fmtDouble(this.maxRequestQueued) + " " + this.requestCount + " " + 
                         fmtDouble(calcAvgData(this.numIdleThread)) + " " + fmtDouble(this.minIdleThread) + 
                         " " + fmtDouble(this.maxIdleThread) + " " + this.requestCount;
    }

    /**
     * Turns an average byte count into kilobits per second of the interval. For example, 5120
     * bytes with a 10000 ms interval gives 5120*8/1024 = 40 kilobits over 10 s, which is "4".
     */
    private String convBytesToKbps(double responseSizeInBytes) {
        return fmtDouble(responseSizeInBytes * 8.0D / 1024.0D / (this.interval / 1000.0D));
    }

    /**
     * Returns 0 when no requests were counted, so empty intervals yield zeros instead of NaN. For
     * example, 3000 ms total over 4 requests gives 750.
     */
    private double calcAvgData(double totalValue) {
        double avgValue = 0.0D;
        if (this.requestCount > 0.0D)
            avgValue = totalValue / this.requestCount;
        return avgValue;
    }

    /**
     * For example, 750 ms becomes "0.75".
     */
    private String convMilliSecToSec(double time) {
        return fmtDouble(time / 1000.0D);
    }

    /**
     * Scales a per-interval count to a per-minute rate. For example, 5 successes in a 10000 ms
     * interval gives 5*60/10 = 30.
     */
    private double getDataPerMinPrd(double data) {
        if (this.interval == 0L)
            return 0.0D;

        // The 1000.0D divisor forces floating-point division, so a 2500 ms interval counts as 2.5
        // s rather than truncating to 2.
        return data * 60.0D / (this.interval / 1000.0D);
    }
}
