/**
 * Holds three KPI values as strings, each defaulting to "0". printResult joins them with single
 * spaces in the order callPerMin, noOfConn, timeSpentInExec.
 */
public class MSSqlKpiStats implements Model{

	
	private String callPerMin = "0";
	private String noOfConn = "0";
	private String timeSpentInExec = "0";
	
	/**
	 * seprator define the separater for response
	 */
	private String separator = " ";
	
	public String getCallPerMin() {
		return callPerMin;
	}

	public void setCallPerMin(String callPerMin) {
		this.callPerMin = callPerMin;
	}

	public String getNoOfConn() {
		return noOfConn;
	}

	public void setNoOfConn(String noOfConn) {
		this.noOfConn = noOfConn;
	}

	public String getTimeSpentInExec() {
		return timeSpentInExec;
	}

	public void setTimeSpentInExec(String timeSpentInExec) {
		this.timeSpentInExec = timeSpentInExec;
	}

	@Override
	public String printResult() {
		StringBuilder builder=new StringBuilder();
		// No parsing or formatting is applied, so values appear exactly as set, and a null set
		// through a setter prints as "null".
		builder.append(callPerMin).append(separator).append(noOfConn).append(separator).append(timeSpentInExec);
		return builder.toString();
	}

	@Override
	public String toString() {
		return "MSSqlKpiStats [callPerMin=" + callPerMin + ", noOfConn=" + noOfConn + ", timeSpentInExec="
				+ timeSpentInExec + "]";
	}
	
}
