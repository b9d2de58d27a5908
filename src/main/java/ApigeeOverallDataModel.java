/**
 * Plain holder for average response times, a message count and an operation name. It does not
 * implement Model and has no printResult, so it is never rendered as an output line here; toString
 * serves for logging.
 */
public class ApigeeOverallDataModel 
{
	private double avgResponseTime = 0.0;
	private double avgTargetResponseTime = 0.0;
	private double msgCount = 0.0;
	private String operationName = "";
	
	public double getAvgResponseTime() {
		return avgResponseTime;
	}
	public void setAvgResponseTime(double avgResponseTime) {
		this.avgResponseTime = avgResponseTime;
	}
	public double getAvgTargetResponseTime() {
		return avgTargetResponseTime;
	}
	public void setAvgTargetResponseTime(double avgTargetResponseTime) {
		this.avgTargetResponseTime = avgTargetResponseTime;
	}
	public double getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(double msgCount) {
		this.msgCount = msgCount;
	}
	
	
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	
	
	@Override
	public String toString() {
		return "ApigeeOverallDataModel [avgResponseTime=" + avgResponseTime
				+ ", avgTargetResponseTime=" + avgTargetResponseTime
				+ ", msgCount=" + msgCount + ", operationName=" + operationName
				+ "]";
	}
	
	
}
