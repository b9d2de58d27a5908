/**
 * Holds one snapshot of a thread pool's counters. Each field stays 0 unless the reader finds the
 * matching attribute.
 */
public class JbossThreadPoolModel implements Model {
	private int maxThreads = 0;
	private int acceptorThreadCount = 0;
	private int currentThreadCount = 0;
	private int currentThreadsBusy = 0;
	private int backlog = 0;
	private int threadPriority = 0;
	private String separator = " ";


	@Override
	public String printResult() {
		// Six unlabeled columns in a fixed order. Consumers read values by position, so any change
		// to the order moves every later column.
		return Utils.fmtDouble(maxThreads) + separator +
		Utils.fmtDouble(acceptorThreadCount) + separator +
		Utils.fmtDouble(currentThreadCount) + separator +
		Utils.fmtDouble(currentThreadsBusy) + separator +
		Utils.fmtDouble(backlog) + " " +
		Utils.fmtDouble(threadPriority);
	}

	@Override
	public String toString() {
		// Field order matches printResult, which makes debug output easy to compare with result
		// rows.
		return "maxThreads = " + maxThreads +
		" ,acceptorThreadCount = " + acceptorThreadCount +
		" ,currentThreadCount = " + currentThreadCount +
		" ,currentThreadsBusy = " + currentThreadsBusy +
		" ,backlog = " + backlog +
		" ,threadPriority = " + threadPriority;

	}

	/**
	 * @return the maxThreads
	 */
	public int getMaxThreads() {
		return maxThreads;
	}

	/**
	 * @param maxThreads the maxThreads to set
	 */
	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	/**
	 * @return the acceptorThreadCount
	 */
	public int getAcceptorThreadCount() {
		return acceptorThreadCount;
	}

	/**
	 * @param acceptorThreadCount the acceptorThreadCount to set
	 */
	public void setAcceptorThreadCount(int acceptorThreadCount) {
		this.acceptorThreadCount = acceptorThreadCount;
	}

	/**
	 * @return the currentThreadCount
	 */
	public int getCurrentThreadCount() {
		return currentThreadCount;
	}

	/**
	 * @param currentThreadCount the currentThreadCount to set
	 */
	public void setCurrentThreadCount(int currentThreadCount) {
		this.currentThreadCount = currentThreadCount;
	}

	/**
	 * @return the currentThreadsBusy
	 */
	public int getCurrentThreadsBusy() {
		return currentThreadsBusy;
	}

	/**
	 * @param currentThreadsBusy the currentThreadsBusy to set
	 */
	public void setCurrentThreadsBusy(int currentThreadsBusy) {
		this.currentThreadsBusy = currentThreadsBusy;
	}

	/**
	 * @return the backlog
	 */
	public int getBacklog() {
		return backlog;
	}

	/**
	 * @param backlog the backlog to set
	 */
	public void setBacklog(int backlog) {
		this.backlog = backlog;
	}

	/**
	 * @return the threadPriority
	 */
	public int getThreadPriority() {
		return threadPriority;
	}

	/**
	 * @param threadPriority the threadPriority to set
	 */
	public void setThreadPriority(int threadPriority) {
		this.threadPriority = threadPriority;
	}
}
