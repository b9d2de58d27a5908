/**
 * Plain holder for a queue's counts, kept as long values, and its memory figures, kept as doubles,
 * with a getter and setter for each and a one-line toString. Setters store values exactly as
 * given, with no checks and no link between fields. For example, memoryUsed, memoryTotal,
 * memoryReserved and memoryAvailable are never recomputed from one another.
 */
public class ResourceManagerServiceQueueModel {
	/**
	 * The long counts default to 0 until set.
	 */
	private long activeUser;
	private long allocatedContainers;
	private long pendingContainers;
	private long reservedContainers;
	private long completedJobs;
	private long activeJobs;
	private long failedJobs;
	private long killedJobs;
	private long pendingJobs;
	private long runningJobs;
	private long submittedJobs;

	/**
	 * The memory figures default to 0.0, and this class fixes no unit for them.
	 */
	private double memoryUsed;
	private double memoryTotal;
	private double memoryReserved;
	private double memoryAvailable;

	/**
	 * Each accessor below reads or writes one field and nothing else.
	 */
	public long getActiveUser() {
		return activeUser;
	}

	public void setActiveUser(long activeUser) {
		this.activeUser = activeUser;
	}

	public long getAllocatedContainers() {
		return allocatedContainers;
	}

	public void setAllocatedContainers(long allocatedContainers) {
		this.allocatedContainers = allocatedContainers;
	}

	public long getPendingContainers() {
		return pendingContainers;
	}

	public void setPendingContainers(long pendingContainers) {
		this.pendingContainers = pendingContainers;
	}

	public long getReservedContainers() {
		return reservedContainers;
	}

	public void setReservedContainers(long reservedContainers) {
		this.reservedContainers = reservedContainers;
	}

	public long getCompletedJobs() {
		return completedJobs;
	}

	public void setCompletedJobs(long completedJobs) {
		this.completedJobs = completedJobs;
	}

	public long getActiveJobs() {
		return activeJobs;
	}

	public void setActiveJobs(long activeJobs) {
		this.activeJobs = activeJobs;
	}

	public long getFailedJobs() {
		return failedJobs;
	}

	public void setFailedJobs(long failedJobs) {
		this.failedJobs = failedJobs;
	}

	public long getKilledJobs() {
		return killedJobs;
	}

	public void setKilledJobs(long killedJobs) {
		this.killedJobs = killedJobs;
	}

	public long getPendingJobs() {
		return pendingJobs;
	}

	public void setPendingJobs(long pendingJobs) {
		this.pendingJobs = pendingJobs;
	}

	public long getRunningJobs() {
		return runningJobs;
	}

	public void setRunningJobs(long runningJobs) {
		this.runningJobs = runningJobs;
	}

	public long getSubmittedJobs() {
		return submittedJobs;
	}

	public void setSubmittedJobs(long submittedJobs) {
		this.submittedJobs = submittedJobs;
	}

	public double getMemoryUsed() {
		return memoryUsed;
	}

	public void setMemoryUsed(double memoryUsed) {
		this.memoryUsed = memoryUsed;
	}

	public double getMemoryTotal() {
		return memoryTotal;
	}

	public void setMemoryTotal(double memoryTotal) {
		this.memoryTotal = memoryTotal;
	}

	public double getMemoryReserved() {
		return memoryReserved;
	}

	public void setMemoryReserved(double memoryReserved) {
		this.memoryReserved = memoryReserved;
	}

	public double getMemoryAvailable() {
		return memoryAvailable;
	}

	public void setMemoryAvailable(double memoryAvailable) {
		this.memoryAvailable = memoryAvailable;
	}

	/**
	 * Lists all fifteen fields in declaration order as name=value pairs inside square brackets.
	 * The doubles print in Java's default form, for example 0.0.
	 */
	@Override
	public String toString() {
		return "ResourceManagerServiceQueueModel [activeUser=" + activeUser + ", allocatedContainers=" + allocatedContainers + ", pendingContainers="
				+ pendingContainers + ", reservedContainers=" + reservedContainers + ", completedJobs=" + completedJobs + ", activeJobs=" + activeJobs
				+ ", failedJobs=" + failedJobs + ", killedJobs=" + killedJobs + ", pendingJobs=" + pendingJobs + ", runningJobs=" + runningJobs
				+ ", submittedJobs=" + submittedJobs + ", memoryUsed=" + memoryUsed + ", memoryTotal=" + memoryTotal + ", memoryReserved=" + memoryReserved
				+ ", memoryAvailable=" + memoryAvailable + "]";
	}
}
