/**
 * Holds one snapshot of a Hystrix thread pool's metrics, filled by HystrixDataReaderThread from
 * the JSON fields of the same names and stored in its thread-pool map under poolName. Every metric
 * is a double that starts at 0, so a field the reader never sets prints as zero. printResult joins
 * the fourteen metric values in a fixed order with separator between them, leaving out poolName,
 * which callers know from the map key. toString lists the name and raw values for debug logs. The
 * object is mutable and has no synchronization of its own.
 */
public class HystrixThreadPoolModel implements Model{
	/**
	 * Key under which the reader stores this model; not included in printResult output.
	 */
	private String  poolName;
	/**
	 * Zero defaults apply to every metric below until the matching setter is called.
	 */
	private double currentActiveCount=0;
	private double currentCompletedTaskCount=0;
	private double currentCorePoolSize=0;
	private double currentLargestPoolSize=0;
	private double currentMaximumPoolSize=0;
	private double currentPoolSize=0;
	private double currentQueueSize=0;
	private double currentTaskCount=0;
	/**
	 * Values named rolling come from the stream's counts over its statistical window, whose length
	 * arrives in the metricsRollingStatisticalWindowInMilliseconds field.
	 */
	private double rollingCountThreadsExecuted=0;
	private double rollingMaxActiveThreads=0;
	private double rollingCountCommandRejections=0;
	/**
	 * Both propertyValue fields are copied from the event as sent and are printed like the other
	 * metrics.
	 */
	private double propertyValue_queueSizeRejectionThreshold=0;
	private double propertyValue_metricsRollingStatisticalWindowInMilliseconds=0;
	private double reportingHosts=0;
	/**
	 * Used only by printResult; with the default single space the output is fourteen
	 * space-separated numbers.
	 */
	private String separator = " ";

	public String getPoolName() {
		return poolName;
	}
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}
	public double getCurrentActiveCount() {
		return currentActiveCount;
	}
	public void setCurrentActiveCount(double currentActiveCount) {
		this.currentActiveCount = currentActiveCount;
	}
	public double getCurrentCompletedTaskCount() {
		return currentCompletedTaskCount;
	}
	public void setCurrentCompletedTaskCount(double currentCompletedTaskCount) {
		this.currentCompletedTaskCount = currentCompletedTaskCount;
	}
	public double getCurrentCorePoolSize() {
		return currentCorePoolSize;
	}
	public void setCurrentCorePoolSize(double currentCorePoolSize) {
		this.currentCorePoolSize = currentCorePoolSize;
	}
	public double getCurrentLargestPoolSize() {
		return currentLargestPoolSize;
	}
	public void setCurrentLargestPoolSize(double currentLargestPoolSize) {
		this.currentLargestPoolSize = currentLargestPoolSize;
	}
	public double getCurrentMaximumPoolSize() {
		return currentMaximumPoolSize;
	}
	public void setCurrentMaximumPoolSize(double currentMaximumPoolSize) {
		this.currentMaximumPoolSize = currentMaximumPoolSize;
	}
	public double getCurrentPoolSize() {
		return currentPoolSize;
	}
	public void setCurrentPoolSize(double currentPoolSize) {
		this.currentPoolSize = currentPoolSize;
	}
	public double getCurrentQueueSize() {
		return currentQueueSize;
	}
	public void setCurrentQueueSize(double currentQueueSize) {
		this.currentQueueSize = currentQueueSize;
	}
	public double getCurrentTaskCount() {
		return currentTaskCount;
	}
	public void setCurrentTaskCount(double currentTaskCount) {
		this.currentTaskCount = currentTaskCount;
	}
	public double getRollingCountThreadsExecuted() {
		return rollingCountThreadsExecuted;
	}
	public void setRollingCountThreadsExecuted(double rollingCountThreadsExecuted) {
		this.rollingCountThreadsExecuted = rollingCountThreadsExecuted;
	}
	public double getRollingMaxActiveThreads() {
		return rollingMaxActiveThreads;
	}
	public void setRollingMaxActiveThreads(double rollingMaxActiveThreads) {
		this.rollingMaxActiveThreads = rollingMaxActiveThreads;
	}
	public double getRollingCountCommandRejections() {
		return rollingCountCommandRejections;
	}
	public void setRollingCountCommandRejections(double rollingCountCommandRejections) {
		this.rollingCountCommandRejections = rollingCountCommandRejections;
	}
	public double getPropertyValue_queueSizeRejectionThreshold() {
		return propertyValue_queueSizeRejectionThreshold;
	}
	public void setPropertyValue_queueSizeRejectionThreshold(double propertyValue_queueSizeRejectionThreshold) {
		this.propertyValue_queueSizeRejectionThreshold = propertyValue_queueSizeRejectionThreshold;
	}
	public double getPropertyValue_metricsRollingStatisticalWindowInMilliseconds() {
		return propertyValue_metricsRollingStatisticalWindowInMilliseconds;
	}
	public void setPropertyValue_metricsRollingStatisticalWindowInMilliseconds(
			double propertyValue_metricsRollingStatisticalWindowInMilliseconds) {
		this.propertyValue_metricsRollingStatisticalWindowInMilliseconds = propertyValue_metricsRollingStatisticalWindowInMilliseconds;
	}
	public double getReportingHosts() {
		return reportingHosts;
	}
	public void setReportingHosts(double reportingHosts) {
		this.reportingHosts = reportingHosts;
	}
	public String getSeparator() {
		return separator;
	}
	/**
	 * Set this before calling printResult to change the output delimiter; a separator of ","
	 * yields one comma-separated line of fourteen values.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}
	
	/**
	 * The order here defines the output columns: the eight current values, then the three rolling
	 * values, the two property values, and reportingHosts last. Anything that reads this output
	 * depends on this order, so new fields belong at the end.
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(currentActiveCount) + separator + Utils.fmtDouble(currentCompletedTaskCount) 
				+ separator + Utils.fmtDouble(currentCorePoolSize) + separator + Utils.fmtDouble(currentLargestPoolSize)+ separator + Utils.fmtDouble(currentMaximumPoolSize)
				 + separator + Utils.fmtDouble(currentPoolSize) + separator + Utils.fmtDouble(currentQueueSize) + separator + Utils.fmtDouble(currentTaskCount)
				 + separator + Utils.fmtDouble(rollingCountThreadsExecuted) + separator + Utils.fmtDouble(rollingMaxActiveThreads) + separator + Utils.fmtDouble(rollingCountCommandRejections)
				 + separator + Utils.fmtDouble(propertyValue_queueSizeRejectionThreshold) + separator + Utils.fmtDouble(propertyValue_metricsRollingStatisticalWindowInMilliseconds) + separator + Utils.fmtDouble(reportingHosts);
	}
	
	/**
	 * Uses the raw double values rather than Utils.fmtDouble, so numbers appear in Java's default
	 * form, for example 3.0.
	 */
	@Override
	public String toString() {
		return "HystrixThreadPoolModel [poolName=" + poolName + ", currentActiveCount=" + currentActiveCount
				+ ", currentCompletedTaskCount=" + currentCompletedTaskCount + ", currentCorePoolSize="
				+ currentCorePoolSize + ", currentLargestPoolSize=" + currentLargestPoolSize
				+ ", currentMaximumPoolSize=" + currentMaximumPoolSize + ", currentPoolSize=" + currentPoolSize
				+ ", currentQueueSize=" + currentQueueSize + ", currentTaskCount=" + currentTaskCount
				+ ", rollingCountThreadsExecuted=" + rollingCountThreadsExecuted + ", rollingMaxActiveThreads="
				+ rollingMaxActiveThreads + ", rollingCountCommandRejections=" + rollingCountCommandRejections
				+ ", propertyValue_queueSizeRejectionThreshold=" + propertyValue_queueSizeRejectionThreshold
				+ ", propertyValue_metricsRollingStatisticalWindowInMilliseconds="
				+ propertyValue_metricsRollingStatisticalWindowInMilliseconds + ", reportingHosts=" + reportingHosts
				+ "]";
	}
	
	
}
