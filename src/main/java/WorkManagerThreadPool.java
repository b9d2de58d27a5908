/**
 * WorkManagerThreadPool MBean
 * @see WorkManagerThreadPoolDataReader
 */
public class WorkManagerThreadPool implements Model {

	/**KeepAliveTime*/
	private long keepAliveTime = 0;
	
	/**MaximumPoolSize*/
	private int maxPoolSize = 0;
	
	/**MaximumQueueSize*/
	private int maxQueueSize = 0;
	
	/**MinimumPoolSize*/
	private int minPoolSize = 0;
	
	/**PoolNumber*/
	private int poolNumber = 0;
	
	/**QueueSize*/
	private int queueSize = 0;
	
	/**
	 * Writes the six values space-separated in the order keepAliveTime, maxPoolSize, maxQueueSize,
	 * minPoolSize, poolNumber, queueSize, with no trailing space, so a pool never read prints "0 0
	 * 0 0 0 0".
	 */
	@Override
	public String printResult() {
		return keepAliveTime + " " + maxPoolSize + " " + maxQueueSize + " " 
				+ minPoolSize + " " + poolNumber + " " + queueSize;
	}
	
	@Override
	public String toString()
	{
		// Uses the same order as printResult but labels each value, which makes it suited to logs
		// rather than output columns.
		return 	"keepAliveTime = " 		+ keepAliveTime +
				" ,maxPoolSize = " 		+ maxPoolSize +
				" ,maxQueueSize = " 	+ maxQueueSize +
				" ,minPoolSize = " 		+ minPoolSize +
				" ,poolNumber = " 		+ poolNumber +
				" ,queueSize = " 		+ queueSize;
	}

	public long getKeepAliveTime() {
		return keepAliveTime;
	}

	public void setKeepAliveTime(long keepAliveTime) {
		this.keepAliveTime = keepAliveTime;
	}

	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public int getMaxQueueSize() {
		return maxQueueSize;
	}

	public void setMaxQueueSize(int maxQueueSize) {
		this.maxQueueSize = maxQueueSize;
	}

	public int getMinPoolSize() {
		return minPoolSize;
	}

	/**
	 * Stores any value as given; the reader maps a MinimumPoolSize of Integer.MAX_VALUE to 0
	 * before calling this.
	 */
	public void setMinPoolSize(int minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	public int getPoolNumber() {
		return poolNumber;
	}

	public void setPoolNumber(int poolNumber) {
		this.poolNumber = poolNumber;
	}

	public int getQueueSize() {
		return queueSize;
	}

	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

}
