/**
 * StatsPO for query handler Mbean of apache solr
 *
 */
public class ApacheSolrQueryHandlerModel implements Model {
	/**
	 * Each statistic starts at zero, so one the MBean does not report prints as zero.
	 */
	private long numberOfRequest = 0;
	private long numberOfError = 0;
	private long timeOut=0;
	private double totalTime = 0;
	private double avgTimePerRequest = 0;
	private double avgRequestsPerSecond = 0;
	/**
	 * Placed between the values in printResult.
	 */
	private String separator = " "; 

	public long getNumberOfRequest() {
		return numberOfRequest;	
	}


	/**
	 * ApacheSolrQueryHandlerDataReader calls each setter only when the MBean declares that
	 * attribute.
	 */
	public void setNumberOfRequest(long numberOfRequest) {
		this.numberOfRequest = numberOfRequest;
	}


	public long getNumberOfError() {
		return numberOfError;
	}


	public void setNumberOfError(long numberOfError) {
		this.numberOfError = numberOfError;
	}


	public long getTimeOut() {
		return timeOut;
	}


	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}


	public double getTotalTime() {
		return totalTime;
	}


	public void setTotalTime(double totalTime) {
		this.totalTime = totalTime;
	}


	public double getAvgTimePerRequest() {
		return avgTimePerRequest;
	}


	public void setAvgTimePerRequest(double avgTimePerRequest) {
		this.avgTimePerRequest = avgTimePerRequest;
	}


	public double getAvgRequestsPerSecond() {
		return avgRequestsPerSecond;
	}


	public void setAvgRequestsPerSecond(double avgRequestsPerSecond) {
		this.avgRequestsPerSecond = avgRequestsPerSecond;
	}


	@Override
	public String toString() {
		return "ApacheSolrQueryHandlerModel [ numberOfRequest=" + numberOfRequest
				+ ", numberOfError=" + numberOfError + ", timeOut=" + timeOut
				+ ", totalTime=" + totalTime + ", avgTimePerRequest="
				+ avgTimePerRequest + ", avgRequestsPerSecond="
				+ avgRequestsPerSecond + "]";
	}
	/**
	 * Emits six values in a fixed order: requests, errors, timeouts, total time, average time per
	 * request and average requests per second. Each is formatted by Utils.fmtDouble and separated
	 * by one space. Changing the order moves values into other columns of the output.
	 */
	@Override
	public String printResult(){
		return  Utils.fmtDouble(numberOfRequest)+separator+Utils.fmtDouble(numberOfError)+separator+Utils.fmtDouble(timeOut)+separator+Utils.fmtDouble(totalTime)+separator+Utils.fmtDouble(avgTimePerRequest)+separator+Utils.fmtDouble(avgRequestsPerSecond);
	}
}
