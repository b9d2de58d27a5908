/**
 * Represent the thread pool model
 */
public class ElasticNodeThreadPoolModel {
		
	/**
	 * All counters are plain longs that stay 0 until set. The setters store any value without
	 * checking it.
	 */
	long totalThreads;
	long queueTasks;
	long activeThreads;
	long rejectedThreads;
	long maxActiveThreads;
	long completedThreads;
	String separator  = " ";	
	
	/**
	 * return total threads
	 * @return
	 */
	public long getTotalThreads() {
		return totalThreads;
	}	
	/**
	 * set total threads
	 * @param totalThreads
	 */
	public void setTotalThreads(long totalThreads) {
		this.totalThreads = totalThreads;
	}	
	/**
	 * return total queue tasks
	 * @return
	 */
	public long getQueueTasks() {
		return queueTasks;
	}
	
	/**
	 * set total queue task
	 * @param queueTasks
	 */
	public void setQueueTasks(long queueTasks) {
		this.queueTasks = queueTasks;
	}
	
	/**
	 * return total active threads
	 * @return
	 */
	public long getActiveThreads() {
		return activeThreads;
	}
	
	/**
	 * set active threads
	 * @param threads
	 */
	public void setActiveThreads(long threads) {
		activeThreads = threads;
	}
	
	/**
	 * return total reject threads
	 * @return
	 */
	public long getRejectedThreads() {
		return rejectedThreads;
	}
	
	/**
	 * set reject threads
	 * @param threads
	 */
	public void setRejectedThreads(long threads) {
		rejectedThreads = threads;
	}
	
	/**
	 * return max active threads
	 * @return
	 */
	public long getMaxActiveThreads() {
		return maxActiveThreads;
	}
	
	/**
	 * set max active threads
	 * @param threads
	 */
	public void setMaxActiveThreads(long threads) {
		maxActiveThreads = threads;
	}
	
	/**
	 * return total completed threads
	 * @return
	 */
	public long getCompletedThreads() {
		return completedThreads;
	}
	
	/**
	 * set completed threads
	 * @param completed
	 */
	public void setCompletedThreads(long completed) {
		completedThreads = completed;
	}
	
	/**
	 * This method returns the data as a separator delimited line
	 * @return
	 */
	public String printData() {
		// Fixed column order: total, active, queue, rejected, max, completed. For example, "10 3 0
		// 0 5 120\n". This order differs from toString, so keep it when readers parse by position.
		StringBuilder builder = new StringBuilder();
		builder.append(getTotalThreads()).append(separator); // total  threads
		builder.append(getActiveThreads()).append(separator);// active threads
		builder.append(getQueueTasks()).append(separator);// thread queue
		builder.append(getRejectedThreads()).append(separator); //rejected
		builder.append(getMaxActiveThreads()).append(separator); // max threads 
		builder.append(getCompletedThreads())	.append("\n");
		
		return builder.toString();
	}
	
	/**
	 * print node thread pool model
	 */
	@Override
	public String toString(){
		// Fields are listed by name for logging, in a different order from printData.
		StringBuilder builder = new StringBuilder();
		builder.append("ElasticNodeThreadPoolModel [");
		builder.append("activeThreads=");
		builder.append(activeThreads).append(", ");
		builder.append("completedThreads=");
		builder.append(completedThreads).append(", ");
		builder.append("maxActiveThreads=");
		builder.append(maxActiveThreads).append(", ");
		builder.append("queueTasks=");
		builder.append(queueTasks).append(", ");
		builder.append("rejectedThreads=");
		builder.append(rejectedThreads).append(", ");
		builder.append("totalThreads=");
		builder.append(totalThreads).append("]");
		return builder.toString();
		
	}
}
