/*
 * Collects one SQL statement's execution counters and metadata, and getQueryReport renders them as
 * a single comma-separated, newline-terminated record. The SQL text, and the query plan when plan
 * capture is enabled, are URL-encoded, which turns their commas and line breaks into escapes. Most
 * counters are also written to the debug log through the CmonLog given at construction.
 */
import java.net.URLEncoder;

import monitor.common.CmonLog;

public class MSSqlQueryReport {

	String className = "MSSqlQueryReport";
	/**
	 * Text fields default to "NA" and queryPlan to "0", so an unset field still fills its column.
	 */
	private String sqlHandle = "NA";
	private long totExecCount = 0;
	private long totWorkTime = 0;
	private long totElapsedTime = 0;
	private long phyReads = 0;
	private long logReads = 0;
	private long logWrites = 0;
	private long totClrTime = 0;
	private String planHandle = "NA";
	private double creationExectime = 0.0;
	private String lastExectime = "NA";
	private String dbName = "NA";
	private String sqlTxtQuery = "NA";
	private String queryPlan = "0";
	/**
	 * Set once at construction; it decides whether the last column holds the encoded plan or a "-"
	 * placeholder.
	 */
	private boolean isSQLPlanEnabled;
	
	/**
	 * Must be non-null, because getQueryReport calls it before building anything.
	 */
	private CmonLog cmonLog;
	
	public MSSqlQueryReport(CmonLog cmonLog, boolean isSQLPlanEnabled){
		this.isSQLPlanEnabled = isSQLPlanEnabled;
		this.cmonLog = cmonLog;
	}


	public String getSqlHandle() {
		return sqlHandle;
	}

	public void setSqlHandle(String sqlHandle) {
		this.sqlHandle = sqlHandle;
	}

	public long getTotExecCount() {
		return totExecCount;
	}

	public void setTotExecCount(long totExecCount) {
		this.totExecCount = totExecCount;
	}

	public long getTotWorkTime() {
		return totWorkTime;
	}

	public void setTotWorkTime(long totWorkTime) {
		this.totWorkTime = totWorkTime;
	}

	public long getTotElapsedTime() {
		return totElapsedTime;
	}

	public void setTotElapsedTime(long totElapsedTime) {
		this.totElapsedTime = totElapsedTime;
	}

	public long getPhyReads() {
		return phyReads;
	}

	public void setPhyReads(long phyReads) {
		this.phyReads = phyReads;
	}

	public long getLogReads() {
		return logReads;
	}

	public void setLogReads(long logReads) {
		this.logReads = logReads;
	}

	public long getLogWrites() {
		return logWrites;
	}

	public void setLogWrites(long logWrites) {
		this.logWrites = logWrites;
	}

	public long getTotClrTime() {
		return totClrTime;
	}

	public void setTotClrTime(long totClrTime) {
		this.totClrTime = totClrTime;
	}

	public String getPlanHandle() {
		return planHandle;
	}

	public void setPlanHandle(String planHandle) {
		this.planHandle = planHandle;
	}

	public double getCreationExectime() {
		return creationExectime;
	}

	public void setCreationExectime(double creationExectime) {
		this.creationExectime = creationExectime;
	}

	public String getLastExectime() {
		return lastExectime;
	}

	public void setLastExectime(String lastExectime) {
		this.lastExectime = lastExectime;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getSqlTxtQuery() {
		return sqlTxtQuery;
	}

	public void setSqlTxtQuery(String sqlTxtQuery) {
		this.sqlTxtQuery = sqlTxtQuery;
	}
	

	public String getQueryPlan() {
		return queryPlan;
	}

	public void setQueryPlan(String queryPlan) {
		this.queryPlan = queryPlan;
	}
	

	public String getQueryReport(){
		cmonLog.debugLog(className, "getQueryReport", "", "", "MSSQL Query Reprot = ");
		StringBuffer buff = new StringBuffer();
		// Column order is sqlHandle, execution count, work time, elapsed time, physical reads,
		// logical reads, logical writes, CLR time, plan handle, creation time, last execution
		// time, database name, SQL text, plan. That is fourteen fields joined by thirteen commas.
		buff.append(sqlHandle).append(",");
		
		cmonLog.debugLog(className, "getQueryReport", "", "", " Current Execution Count = " + totExecCount);
		
		buff.append(totExecCount).append(",");
		
		cmonLog.debugLog(className, "getQueryReport", "", "", "Current Total Work Time = " + totWorkTime);
		
		buff.append(totWorkTime).append(",");
		
		cmonLog.debugLog(className, "getQueryReport", "", "", "Current Total Elapsed Time = " + totElapsedTime);
		
		buff.append(totElapsedTime).append(",");
		
		cmonLog.debugLog(className, "getQueryReport", "", "", "Current Physical Reads = " + phyReads);
		
		buff.append(phyReads).append(",");
		
		cmonLog.debugLog(className, "getQueryReport", "", "", "Current Logical Reads = " + logReads);
		
		buff.append(logReads).append(",");
		
		cmonLog.debugLog(className, "getQueryReport", "", "", "Current Logical Writes = " + logWrites);
		
		buff.append(logWrites).append(",");
		
		cmonLog.debugLog(className, "getQueryReport", "", "", "Current Total CLR Time = " + totClrTime);
		
		buff.append(totClrTime).append(",");
		
		buff.append(planHandle).append(",");

		// A double prints in Java's default form, for example 12.5, or 1.0E7 once the value
		// reaches ten million.
		buff.append(creationExectime).append(",");
		
		buff.append(lastExectime).append(",");
		
		buff.append(dbName).append(",");
		
		// The encoded text is stored back into the field, so each further call encodes it again;
		// for example, a space becomes + on the first call and %2B on the second. A null text
		// stays null and prints as "null".
		if(sqlTxtQuery!=null){sqlTxtQuery = URLEncoder.encode(sqlTxtQuery);}
		
		buff.append(sqlTxtQuery);
		
		if(isSQLPlanEnabled){
			// The plan is encoded in place in the same way, but only when plan capture is enabled;
			// otherwise it stays raw and "-" fills its column.
			if(queryPlan!=null){queryPlan = URLEncoder.encode(queryPlan);}
			buff.append("," + queryPlan);
		}else {
			buff.append(",-");
		}
		// The newline ends each record, so the output of successive calls can be joined directly
		// into multi-line text.
		buff.append("\n");
		
		return buff.toString();
	}

	@Override
	public String toString() {
		// Leaves out planHandle, the SQL text and the plan, so its output does not reflect the
		// in-place encoding done by getQueryReport.
		return "MSSqlReport [sqlHandle=" + sqlHandle + ", totExecCount=" + totExecCount + ", totWorkTime=" + totWorkTime
				+ ", totElapsedTime=" + totElapsedTime + ", phyReads=" + phyReads + ", logReads=" + logReads
				+ ", logWrites=" + logWrites + ", totClrTime=" + totClrTime + ", creationExectime=" + creationExectime
				+ ", lastExectime=" + lastExectime + ", dbName=" + dbName + "]";
	}

}
