/**
 * Holds the total and busy thread counts of one thread pool and renders them as a debug string or
 * as a line of two numbers.
 */
public class TomcatThreadPoolModel implements Model {
	private	long	threadCount = 0;
	private	long	busyThreadCount = 0;
	private	String  separator = " ";
	
	public TomcatThreadPoolModel() {
		
	}

	public long getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(long threadCount) {
		this.threadCount = threadCount;
	}

	public long getBusyThreadCount() {
		return busyThreadCount;
	}

	public void setBusyThreadCount(long busyThreadCount) {
		this.busyThreadCount = busyThreadCount;
	}

	/**
	 * The busy count is written first and the total count second, the reverse of toString, so
	 * readers of printResult output must take them in that order.
	 */
	@Override
	public String printResult() {
		StringBuffer buff = new StringBuffer();
		buff.append(Utils.fmtDouble(busyThreadCount) + separator);
		buff.append(Utils.fmtDouble(threadCount));
		return buff.toString();
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("TomcatThreadPoolModel [");
		buff.append("threadCount=" + threadCount);
		buff.append(", busyThreadCount=" + busyThreadCount);
		buff.append("]");
		return buff.toString();
	}
	
}
