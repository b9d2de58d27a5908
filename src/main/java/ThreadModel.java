/**
 * This model class stores thread information.
 *
 */
public class ThreadModel implements Model{
	/**
	 * All counters start at zero and keep that value until a reader sets them.
	 */
	private long totalThreadCount = 0;
	private int peakCount = 0;
	private int threadCount = 0;
	private int daemonThreadCount = 0;
	private long currThreadCPUTime = 0;
	private long curThreadUserTime = 0;
	/**
	 * Used by printResult between the four counts.
	 */
	private String separator=" ";
	
	public long getTotalThreadCount() {
		return totalThreadCount;
	}
	/**
	 * Takes a boxed Long that is unboxed on assignment, so passing null throws
	 * NullPointerException.
	 */
	public void setTotalThreadCount(Long totalThreadCount) {
		this.totalThreadCount = totalThreadCount;
	}
	public int getPeakCount() {
		return peakCount;
	}
	public void setPeakCount(int peakCount) {
		this.peakCount = peakCount;
	}
	public int getThreadCount() {
		return threadCount;
	}
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}
	public int getDaemonThreadCount() {
		return daemonThreadCount;
	}
	public void setDaemonThreadCount(int daemonThreadCount) {
		this.daemonThreadCount = daemonThreadCount;
	}
	public long getCurrThreadCPUTime() {
		return currThreadCPUTime;
	}
	public void setCurrThreadCPUTime(long currThreadCPUTime) {
		this.currThreadCPUTime = currThreadCPUTime;
	}
	public long getCurThreadUserTime() {
		return curThreadUserTime;
	}
	public void setCurThreadUserTime(long curThreadUserTime) {
		this.curThreadUserTime = curThreadUserTime;
	}
	
    @Override
    public String toString(){
    	return "Total Thread Count = " + totalThreadCount + ", " + 
    			"Peak Sample = " + peakCount + ", " +
    			"Thread Count = " + threadCount + ", " +
    			"Deamon Thread Count = " + daemonThreadCount + ", " +
    			"Thread CPU Time = " + currThreadCPUTime + ", " + 
    			"Thread User Time = " + curThreadUserTime;
    }
    
	@Override
	public String printResult() {
		// Writes only the four counts, space separated and ending with a newline; the CPU and user
		// times are left out. For total 120, peak 15, current 12 and daemon 8, the result is "120
		// 15 12 8\n".
		StringBuffer sb=new StringBuffer();
		
		sb.append(totalThreadCount);
		sb.append(separator);
		
		sb.append(peakCount);
		sb.append(separator);
		
		sb.append(threadCount);
		sb.append(separator);
		
		sb.append(daemonThreadCount);
		sb.append("\n");
		
		return sb.toString();
	}
}
