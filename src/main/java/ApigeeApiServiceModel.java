/**
 * Holds response-time and message statistics for one API service and renders them as a
 * space-separated line. The message and error counts are printed first as rates per second, count
 * times 1000 divided by the interval in milliseconds; for example, 1200 messages over 60000 ms
 * print as 20, and the raw message count also appears in the middle of the line. The interval
 * comes only from the constructor, and a zero interval gives Infinity or NaN because double
 * division does not throw.
 */
public class ApigeeApiServiceModel implements Model
{
	private double avgResponseTime =0.0 ;
	private double minResponseTime =0.0;
	private double maxResponseTime = 0.0;
	private double avgTargetResponseTime = 0.0;
	private double msgCount = 0.0;
	private double errorCount = 0.0;
	private String separator = " ";
	private long interval = 60000;
	
	public ApigeeApiServiceModel(long interval)
	{
		this.interval = interval;
	}
	
	public double getAvgResponseTime() {
		return avgResponseTime;
	}
	public void setAvgResponseTime(double avgResponseTime) {
		this.avgResponseTime = avgResponseTime;
	}
	
	public double getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(double msgCount) {
		this.msgCount = msgCount;
	}
	public double getMinResponseTime() {
		return minResponseTime;
	}
	public void setMinResponseTime(double minResponseTime) {
		this.minResponseTime = minResponseTime;
	}
	public double getMaxResponseTime() {
		return maxResponseTime;
	}
	public void setMaxResponseTime(double maxResponseTime) {
		this.maxResponseTime = maxResponseTime;
	}
	public double getAvgTargetResponseTime() {
		return avgTargetResponseTime;
	}
	public void setAvgTargetResponseTime(double avgTargetResponseTime) {
		this.avgTargetResponseTime = avgTargetResponseTime;
	}
	public double getErrorCount() {
		return errorCount;
	}
	public void setErrorCount(double errorCount) {
		this.errorCount = errorCount;
	}
	@Override
	public String printResult()
	{
		return Utils.fmtDouble(msgCount*1000.0/interval)
		+separator +Utils.fmtDouble(avgResponseTime)
		+separator +Utils.fmtDouble(minResponseTime)
		+separator +Utils.fmtDouble(maxResponseTime)
		+separator +Utils.fmtDouble(msgCount)
		+separator +Utils.fmtDouble(avgTargetResponseTime)
		+separator +Utils.fmtDouble(errorCount*1000.0/interval);
		
	}
	@Override
	public String toString() {
		return "ApigeeApiServiceModel [avgResponseTime=" + avgResponseTime
				+ ", minResponseTime=" + minResponseTime
				+ ", maxResponseTime=" + maxResponseTime
				+ ", avgTargetResponseTime=" + avgTargetResponseTime
				+ ", msgCount=" + msgCount + ", errorCount=" + errorCount + "]";
	}
}
