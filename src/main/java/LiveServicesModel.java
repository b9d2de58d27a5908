/**
 * Holds three thread figures, each starting at 0.0, and renders them as a space-separated line for
 * the InegrationPointThreadStatsModel interface.
 */
public class LiveServicesModel implements InegrationPointThreadStatsModel {
	private double ActiveThreadStatus=0.0;
	private double ThreadCountLimit=0.0;
	private double ActiveThreads=0.0;
	
	private String separator=" ";
	public double getActiveThreadStatus() {
		return ActiveThreadStatus;
	}
	public void setActiveThreadStatus(double activeThreadStatus) {
		ActiveThreadStatus = activeThreadStatus;
	}
	public double getThreadCountLimit() {
		return ThreadCountLimit;
	}
	public void setThreadCountLimit(double threadCountLimit) {
		ThreadCountLimit = threadCountLimit;
	}
	public double getActiveThreads() {
		return ActiveThreads;
	}
	public void setActiveThreads(double activeThreads) {
		ActiveThreads = activeThreads;
	}
	@Override
	public String printResult(boolean isJsonReqd) {
		// Without the flag only the limit and the active count are written. With it the status is
		// appended as a third field. Each value is passed through Utils.fmtDouble.
		if (!isJsonReqd)
			return Utils.fmtDouble(ThreadCountLimit)+separator+Utils.fmtDouble(ActiveThreads);
		else
			return Utils.fmtDouble(ThreadCountLimit)+separator+Utils.fmtDouble(ActiveThreads)+separator+Utils.fmtDouble(ActiveThreadStatus);
	}
	@Override
	public String toString() {
		// Shows the raw doubles rather than the fmtDouble form used by printResult.
		return "LiveServicesModel [activeThreadStatus=" + ActiveThreadStatus + ", threadCountLimit=" + ThreadCountLimit
				+ ", activeThreads=" + ActiveThreads + "]";
	}
}
