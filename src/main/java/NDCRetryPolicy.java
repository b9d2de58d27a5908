/**
 * Retry policy of one controller: how many times the active controller is retried, and the wait
 * between tries in ms. The controller's status message may change it; an interval of 0 or less is
 * not taken, so the wait stays positive.
 */
public class NDCRetryPolicy {

	private int maxRetry = 3;
	private long retryInterval = 10000;

	public NDCRetryPolicy(int maxRetry, long retryInterval) {
		update(maxRetry, retryInterval);
	}

	public int getMaxRetry() {
		return maxRetry;
	}

	/**
	 * Retry interval in ms (the method name is the one its callers use).
	 */
	public long getRetyrInterval() {
		return retryInterval;
	}

	/**
	 * Takes both values only when the interval is positive and the count is not negative, and
	 * returns whether they were taken.
	 */
	public synchronized boolean update(int maxRetry, long retryInterval) {
		if (retryInterval <= 0 || maxRetry < 0) {
			return false;
		}
		this.maxRetry = maxRetry;
		this.retryInterval = retryInterval;
		return true;
	}

	@Override
	public String toString() {
		return "NDCRetryPolicy [maxRetry=" + maxRetry + ", retryInterval=" + retryInterval + " ms]";
	}
}
