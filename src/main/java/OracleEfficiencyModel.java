/**
 * Holds eight database efficiency figures as text, each defaulting to "0", and renders them as one
 * space-separated line for the Model contract. Setters replace a figure verbatim without parsing,
 * and printResult() writes the figures in field-declaration order, so a reader of the line
 * identifies each one by position. toString() gives the same figures with labels.
 */
public class OracleEfficiencyModel implements Model {

	private String dbCPUTimeRatio = "0";
	
	private String dbWaitTimeRatio = "0";
	
	private String memorySortsRatio = "0";
	
	private String executeWithoutParseRatio = "0";
	
	private String softParseRatio = "0";
	
	private String responseTimePerTxn = "0";
	
	private String sqlServiceResponseTime = "0";
	
	private String fullIndexScansPerSecond = "0";
	
	/**
	 * Single space between figures; it has no setter, so an eight-value line always carries seven
	 * separators.
	 */
	private String separator = " ";

	public String getDbCPUTimeRatio() {
		return dbCPUTimeRatio;
	}

	/**
	 * A null argument prints as null in its column, since StringBuffer.append(String) writes that
	 * text.
	 */
	public void setDbCPUTimeRatio(String dbCPUTimeRatio) {
		this.dbCPUTimeRatio = dbCPUTimeRatio;
	}

	public String getDbWaitTimeRatio() {
		return dbWaitTimeRatio;
	}

	public void setDbWaitTimeRatio(String dbWaitTimeRatio) {
		this.dbWaitTimeRatio = dbWaitTimeRatio;
	}

	public String getMemorySortsRatio() {
		return memorySortsRatio;
	}

	public void setMemorySortsRatio(String memorySortsRatio) {
		this.memorySortsRatio = memorySortsRatio;
	}

	public String getExecuteWithoutParseRatio() {
		return executeWithoutParseRatio;
	}

	public void setExecuteWithoutParseRatio(String executeWithoutParseRatio) {
		this.executeWithoutParseRatio = executeWithoutParseRatio;
	}

	public String getSoftParseRatio() {
		return softParseRatio;
	}

	public void setSoftParseRatio(String softParseRatio) {
		this.softParseRatio = softParseRatio;
	}

	public String getResponseTimePerTxn() {
		return responseTimePerTxn;
	}

	public void setResponseTimePerTxn(String responseTimePerTxn) {
		this.responseTimePerTxn = responseTimePerTxn;
	}

	public String getSqlServiceResponseTime() {
		return sqlServiceResponseTime;
	}

	public void setSqlServiceResponseTime(String sqlServiceResponseTime) {
		this.sqlServiceResponseTime = sqlServiceResponseTime;
	}

	public String getFullIndexScansPerSecond() {
		return fullIndexScansPerSecond;
	}

	public void setFullIndexScansPerSecond(String fullIndexScansPerSecond) {
		this.fullIndexScansPerSecond = fullIndexScansPerSecond;
	}

	
	/**
	 * Example: dbCPUTimeRatio "72.4", dbWaitTimeRatio "27.6" and the rest untouched produce "72.4
	 * 27.6 0 0 0 0 0 0", with no trailing space or newline.
	 */
	@Override
	public String printResult() {
		StringBuffer buffer = new StringBuffer();
		// The last append adds no separator after it, so the line ends on the final figure.
		buffer.append(this.dbCPUTimeRatio).append(this.separator).
				append(this.dbWaitTimeRatio).append(this.separator).
				append(this.memorySortsRatio).append(this.separator).
				append(this.executeWithoutParseRatio).append(this.separator).
				append(this.softParseRatio).append(this.separator).
				append(this.responseTimePerTxn).append(this.separator).
				append(this.sqlServiceResponseTime).append(this.separator).
				append(this.fullIndexScansPerSecond); 
		return buffer.toString();
				
	}

	@Override
	public String toString() {
		// Lists only the eight figures by field name; the separator field is not included.
		return "OracleEfficiencyModel [dbCPUTimeRatio=" + dbCPUTimeRatio + ", dbWaitTimeRatio=" + dbWaitTimeRatio
				+ ", memorySortsRatio=" + memorySortsRatio + ", executeWithoutParseRatio=" + executeWithoutParseRatio
				+ ", softParseRatio=" + softParseRatio + ", responseTimePerTxn=" + responseTimePerTxn
				+ ", sqlServiceResponseTime=" + sqlServiceResponseTime + ", fullIndexScansPerSecond="
				+ fullIndexScansPerSecond + "]";
	}
}
