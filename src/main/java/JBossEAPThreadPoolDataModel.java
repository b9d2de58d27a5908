/**
 * Holds one thread pool's eight integer counters and a pool name. JBossEAPThreadPoolDataReader
 * fills one instance per matched pool through the setters. printResult gives the counters as a
 * space-separated line of eight values and toString gives a labelled form; the name is part of
 * neither.
 */
public class JBossEAPThreadPoolDataModel implements Model {

	private int activeCount = 0;
	private int currentThreadCount = 0;
	private int taskCount = 0;
	private int largestThreadCount = 0;
	/**
	 * The reader stores the MBean attribute completedTaskCount here through
	 * setComlpletedTaskCount, so that accessor name must stay in step with the call there.
	 */
	private int comlpletedTaskCount = 0;
	private int maxThreads = 0;
	private int rejectedCount = 0;
	private int queueSize = 0;
	private String name;

	private String separator = " ";

	@Override
	public String printResult() {
		// Eight columns in fixed order: active, current threads, tasks, largest, completed, max
		// threads, rejected, queue size. A pool whose MBean lacks an attribute still prints 0 in
		// that slot, because every field starts at 0.
		return Utils.fmtDouble(activeCount) + separator
				+ Utils.fmtDouble(currentThreadCount) + separator
				+ Utils.fmtDouble(taskCount) + separator
				+ Utils.fmtDouble(largestThreadCount) + separator
				+ Utils.fmtDouble(comlpletedTaskCount) + separator
				+ Utils.fmtDouble(maxThreads) + separator
				+ Utils.fmtDouble(rejectedCount) + separator
				+ Utils.fmtDouble(queueSize);
	}

	public String toString() {
		return "activeCount = " + activeCount + " ,currentThreadCount = "
				+ currentThreadCount + " ,taskCount = " + taskCount
				+ " ,largestThreadCount = " + largestThreadCount
				+ " ,comlpletedTaskCount = " + comlpletedTaskCount
				+ " ,maxThreads = " + maxThreads + " ,rejectedCount = "
				+ rejectedCount + " ,queueSize = " + queueSize;
	}

	public int getActiveCount() {
		return activeCount;
	}

	public void setActiveCount(int activeCount) {
		this.activeCount = activeCount;
	}

	public int getCurrentThreadCount() {
		return currentThreadCount;
	}

	public void setCurrentThreadCount(int currentThreadCount) {
		this.currentThreadCount = currentThreadCount;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public int getLargestThreadCount() {
		return largestThreadCount;
	}

	public void setLargestThreadCount(int largestThreadCount) {
		this.largestThreadCount = largestThreadCount;
	}

	public int getComlpletedTaskCount() {
		return comlpletedTaskCount;
	}

	public void setComlpletedTaskCount(int comlpletedTaskCount) {
		this.comlpletedTaskCount = comlpletedTaskCount;
	}

	public int getMaxThreads() {
		return maxThreads;
	}

	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	public int getRejectedCount() {
		return rejectedCount;
	}

	public void setRejectedCount(int rejectedCount) {
		this.rejectedCount = rejectedCount;
	}

	public int getQueueSize() {
		return queueSize;
	}

	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
