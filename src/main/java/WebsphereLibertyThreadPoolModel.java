/**
 * One Liberty thread pool's active threads and pool size.
 */
public class WebsphereLibertyThreadPoolModel implements Model {

	private int activeThreads = 0;
	private int poolSize = 0;

	public void setActiveThreads(int activeThreads) {
		this.activeThreads = activeThreads;
	}

	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	@Override
	public String toString() {
		return "activeThreads = " + activeThreads + ", poolSize = " + poolSize;
	}

	/**
	 * "activeThreads poolSize", no newline (WebsphereLibertyDataReader adds it).
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(activeThreads) + separator + Utils.fmtDouble(poolSize);
	}
}
