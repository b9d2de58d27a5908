/**
 * Carries one snapshot of database activity metrics as text and turns it into a single
 * space-separated line for the Model contract. Every metric is a String that starts at "0" and is
 * replaced as-is through its setter, with no parsing, so whatever text a caller supplies is what
 * gets printed. printResult() writes the twenty metrics in field-declaration order, which any
 * consumer of the line must match by position, and toString() gives a labelled form. No method
 * reads another's result, so setters may be called in any order before printing.
 */
public class OracleActivityModel implements Model {

	/**
	 * Default "0" means a metric never set still prints as "0" rather than "null".
	 */
	private String activeUserSessions = "0";
	
	private String averageActiveSessions = "0";
	
	private String averageActiveSessionsPerLogicalCPU = "0";
	
	private String currentOSLoad = "0";
	
	private String dbBlockChangesPerSec = "0";
	
	private String dbBlockChangesPerTxn = "0";
	
	private String dbBlockGetsPerSec = "0";
	
	private String dbBlockGetsPerTxn = "0";
	
	private String executionsPerSec = "0";
	
	private String executionsPerTxn = "0";
	
	private String iOMegabytesPerSecond = "0";
	
	private String logicalReadsPerSec = "0";

	private String physicalReadsPerSec = "0";
	
	private String physicalReadTotalBytesPerSec = "0";
	
	private String physicalWriteTotalBytesPerSec = "0";
	
	private String userCallsPerSec = "0";
	
	private String userCallsPerTxn = "0";
	
	private String userCommitsPerSec = "0";
	
	private String userRollbacksPerSec = "0";
	
	/**
	 * Last metric in the printed line; nothing is appended after it, so the line has no trailing
	 * separator or newline.
	 */
	private String gCCRBlockReceivedPerSecond = "0";
	
	/**
	 * Single space placed between every pair of metrics in printResult(); with no setter it stays
	 * fixed, giving 19 separators for 20 values.
	 */
	private String separator = " "; 

	public String getActiveUserSessions() {
		return activeUserSessions;
	}

	/**
	 * Setters store the given text unchanged; passing null makes printResult() write the text null
	 * in that column, because StringBuffer.append(String) does so.
	 */
	public void setActiveUserSessions(String activeUserSessions) {
		this.activeUserSessions = activeUserSessions;
	}

	/**
	 * Getter order here differs from the field order; the printed order follows the appends in
	 * printResult(), so reordering accessors has no effect on output, but reordering appends does.
	 */
	public String getAverageActiveSessionsPerLogicalCPU() {
		return averageActiveSessionsPerLogicalCPU;
	}

	public void setAverageActiveSessionsPerLogicalCPU(String averageActiveSessionsPerLogicalCPU) {
		this.averageActiveSessionsPerLogicalCPU = averageActiveSessionsPerLogicalCPU;
	}

	public String getAverageActiveSessions() {
		return averageActiveSessions;
	}

	public void setAverageActiveSessions(String averageActiveSessions) {
		this.averageActiveSessions = averageActiveSessions;
	}

	public String getCurrentOSLoad() {
		return currentOSLoad;
	}

	public void setCurrentOSLoad(String currentOSLoad) {
		this.currentOSLoad = currentOSLoad;
	}

	public String getDbBlockChangesPerSec() {
		return dbBlockChangesPerSec;
	}

	public void setDbBlockChangesPerSec(String dbBlockChangesPerSec) {
		this.dbBlockChangesPerSec = dbBlockChangesPerSec;
	}

	public String getDbBlockChangesPerTxn() {
		return dbBlockChangesPerTxn;
	}

	public void setDbBlockChangesPerTxn(String dbBlockChangesPerTxn) {
		this.dbBlockChangesPerTxn = dbBlockChangesPerTxn;
	}

	public String getDbBlockGetsPerSec() {
		return dbBlockGetsPerSec;
	}

	public void setDbBlockGetsPerSec(String dbBlockGetsPerSec) {
		this.dbBlockGetsPerSec = dbBlockGetsPerSec;
	}

	public String getDbBlockGetsPerTxn() {
		return dbBlockGetsPerTxn;
	}

	public void setDbBlockGetsPerTxn(String dbBlockGetsPerTxn) {
		this.dbBlockGetsPerTxn = dbBlockGetsPerTxn;
	}

	public String getExecutionsPerSec() {
		return executionsPerSec;
	}

	public void setExecutionsPerSec(String executionsPerSec) {
		this.executionsPerSec = executionsPerSec;
	}

	public String getExecutionsPerTxn() {
		return executionsPerTxn;
	}

	public void setExecutionsPerTxn(String executionsPerTxn) {
		this.executionsPerTxn = executionsPerTxn;
	}

	public String getiOMegabytesPerSecond() {
		return iOMegabytesPerSecond;
	}

	public void setiOMegabytesPerSecond(String iOMegabytesPerSecond) {
		this.iOMegabytesPerSecond = iOMegabytesPerSecond;
	}

	public String getLogicalReadsPerSec() {
		return logicalReadsPerSec;
	}

	public void setLogicalReadsPerSec(String logicalReadsPerSec) {
		this.logicalReadsPerSec = logicalReadsPerSec;
	}

	public String getPhysicalReadsPerSec() {
		return physicalReadsPerSec;
	}

	public void setPhysicalReadsPerSec(String physicalReadsPerSec) {
		this.physicalReadsPerSec = physicalReadsPerSec;
	}

	public String getPhysicalReadTotalBytesPerSec() {
		return physicalReadTotalBytesPerSec;
	}

	public void setPhysicalReadTotalBytesPerSec(String physicalReadTotalBytesPerSec) {
		this.physicalReadTotalBytesPerSec = physicalReadTotalBytesPerSec;
	}

	public String getPhysicalWriteTotalBytesPerSec() {
		return physicalWriteTotalBytesPerSec;
	}

	public void setPhysicalWriteTotalBytesPerSec(String physicalWriteTotalBytesPerSec) {
		this.physicalWriteTotalBytesPerSec = physicalWriteTotalBytesPerSec;
	}

	public String getUserCallsPerSec() {
		return userCallsPerSec;
	}

	public void setUserCallsPerSec(String userCallsPerSec) {
		this.userCallsPerSec = userCallsPerSec;
	}

	public String getUserCallsPerTxn() {
		return userCallsPerTxn;
	}

	public void setUserCallsPerTxn(String userCallsPerTxn) {
		this.userCallsPerTxn = userCallsPerTxn;
	}

	public String getUserCommitsPerSec() {
		return userCommitsPerSec;
	}

	public void setUserCommitsPerSec(String userCommitsPerSec) {
		this.userCommitsPerSec = userCommitsPerSec;
	}

	public String getUserRollbacksPerSec() {
		return userRollbacksPerSec;
	}

	public void setUserRollbacksPerSec(String userRollbacksPerSec) {
		this.userRollbacksPerSec = userRollbacksPerSec;
	}

	/**
	 * Its value is the twentieth and last column of printResult().
	 */
	public String getgCCRBlockReceivedPerSecond() {
		return gCCRBlockReceivedPerSecond;
	}

	public void setgCCRBlockReceivedPerSecond(String gCCRBlockReceivedPerSecond) {
		this.gCCRBlockReceivedPerSecond = gCCRBlockReceivedPerSecond;
	}

	/**
	 * Output position, not a label, identifies each metric, so adding, removing or reordering an
	 * append shifts every later column for whoever parses the line.
	 */
	@Override
	public String printResult() {
		
		StringBuffer buffer = new StringBuffer();
		// Example: with activeUserSessions "3", averageActiveSessions "1.5" and every other metric
		// left at its default, the line starts "3 1.5 0 0" and holds 20 values in all.
		buffer.append(this.activeUserSessions).append(this.separator).
				append(this.averageActiveSessions).append(this.separator).
				append(this.averageActiveSessionsPerLogicalCPU).append(this.separator).
				append(this.currentOSLoad).append(this.separator).
				append(this.dbBlockChangesPerSec).append(this.separator).
				append(this.dbBlockChangesPerTxn).append(this.separator).
				append(this.dbBlockGetsPerSec).append(this.separator).
				append(this.dbBlockGetsPerTxn).append(this.separator).
				append(this.executionsPerSec).append(this.separator).
				append(this.executionsPerTxn).append(this.separator).
				append(this.iOMegabytesPerSecond).append(this.separator).
				append(this.logicalReadsPerSec).append(this.separator).
				append(this.physicalReadsPerSec).append(this.separator).
				append(this.physicalReadTotalBytesPerSec).append(this.separator).
				append(this.physicalWriteTotalBytesPerSec).append(this.separator).
				append(this.userCallsPerSec).append(this.separator).
				append(this.userCallsPerTxn).append(this.separator).
				append(this.userCommitsPerSec).append(this.separator).
				append(this.userRollbacksPerSec).append(this.separator).
				append(this.gCCRBlockReceivedPerSecond);
				// Returns a fresh String; the buffer is local, so repeated calls build independent
				// results from the current field values.
				return buffer.toString();
	}

	/**
	 * Lists the same twenty metrics by name in label=value form and leaves out the separator
	 * field.
	 */
	@Override
	public String toString() {
		return "OracleActivityModel [activeUserSessions=" + activeUserSessions + ", averageActiveSessions="
				+ averageActiveSessions + ", averageActiveSessionsPerLogicalCPU=" + averageActiveSessionsPerLogicalCPU
				+ ", currentOSLoad=" + currentOSLoad + ", dbBlockChangesPerSec=" + dbBlockChangesPerSec
				+ ", dbBlockChangesPerTxn=" + dbBlockChangesPerTxn + ", dbBlockGetsPerSec=" + dbBlockGetsPerSec
				+ ", dbBlockGetsPerTxn=" + dbBlockGetsPerTxn + ", executionsPerSec=" + executionsPerSec
				+ ", executionsPerTxn=" + executionsPerTxn + ", iOMegabytesPerSecond=" + iOMegabytesPerSecond
				+ ", logicalReadsPerSec=" + logicalReadsPerSec + ", physicalReadsPerSec=" + physicalReadsPerSec
				+ ", physicalReadTotalBytesPerSec=" + physicalReadTotalBytesPerSec + ", physicalWriteTotalBytesPerSec="
				+ physicalWriteTotalBytesPerSec + ", userCallsPerSec=" + userCallsPerSec + ", userCallsPerTxn="
				+ userCallsPerTxn + ", userCommitsPerSec=" + userCommitsPerSec + ", userRollbacksPerSec="
				+ userRollbacksPerSec + ", gCCRBlockReceivedPerSecond=" + gCCRBlockReceivedPerSecond + "]";
	}

	
}
