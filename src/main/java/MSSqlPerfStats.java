/**
 * Holds cumulative execution count, CPU time and elapsed time. printResult turns the change since
 * an earlier sample into executions per minute and time per execution over the configured
 * interval.
 */
public class MSSqlPerfStats implements MSSQLModel{
	
	private long totExec = 0l;
	private long totCpuTime = 0l;
	private String separator = " ";
	private long totalElapsedTime = 0l;
	/**
	 * Interval is in milliseconds; the constructor always replaces this 10-second default.
	 */
	private long interval = 10*1000l;
	
	public MSSqlPerfStats(long interval) {
		this.interval = interval;
	}
	
	public long getTotExec() {
		return totExec;
	}

	public void setTotExec(long totExec) {
		this.totExec = totExec;
	}

	public long getTotCpuTime() {
		return totCpuTime;
	}

	public void setTotCpuTime(long totCpuTime) {
		this.totCpuTime = totCpuTime;
	}
	
	public long getTotalElapsedTime() {
		return totalElapsedTime;
	}

	public void setTotalElapsedTime(long totalElapsedTime) {
		this.totalElapsedTime = totalElapsedTime;
	}

	@Override
	public String printResult(MSSQLModel model) {
		double execPerMin = 0.0;
		double cpuPerExec = 0.0;
		double totalElapsedTimePerTxic = 0.0;
		if (model!=null){
			MSSqlPerfStats curModel = (MSSqlPerfStats)model;
			long execDev = totExec - curModel.getTotExec();
			if(execDev >0){
				// Example: 30 new executions over a 10000 ms interval give 60000 * 30 / 10000 =
				// 180.0 per minute; an interval of 0 gives Infinity.
				execPerMin = (60000* execDev * 1.0d)/interval; 
				// Time deltas are divided by execDev in long arithmetic, dropping the fraction,
				// then by 1000. For example, 5000 over 3 executions gives 1666 / 1000.0 = 1.666.
				cpuPerExec = ((totCpuTime - curModel.getTotCpuTime())/execDev)/1000.0d;
				totalElapsedTimePerTxic = ((totalElapsedTime - curModel.getTotalElapsedTime())/execDev)/1000d;
			}
		}
		StringBuilder builder=new StringBuilder();
		builder.append(Utils.fmtDouble(execPerMin)).append(separator).append(Utils.fmtDouble(cpuPerExec))
		.append(separator).append(Utils.fmtDouble(totalElapsedTimePerTxic));
		return builder.toString();
	}

	@Override
	public String toString() {
		return "MSSqlPerfStats [totExec=" + totExec + ", totCpuTime=" + totCpuTime + ", totalElapsedTime="
				+ totalElapsedTime + "]";
	}
	

}
