/**
 * Holds one snapshot of a service's attribute values in typed fields, each zero until assigned.
 * Values normally arrive through updateServiceModel, which matches an attribute name
 * case-insensitively, unboxes the value to the field's own type, clamps negatives to zero through
 * the overloaded validateValue and then calls the matching setter. The public setters bypass that
 * clamp and store exactly what they are given. The getters read the stored values back one at a
 * time, and toString renders them all in one line for logging.
 */
public class ServiceMbeanModel {
	// service data members
	private int backupCount;
	private int backupCountAfterWritebehind;
	private int ownedPartitionsBackup;
	private int ownedPartitionsPrimary;
	/**
	 * The int fields are filled from Integer values in updateServiceModel; a source that reports
	 * one of these names as a Long fails the cast there rather than narrowing.
	 */
	private int partitionsAll;
	private int partitionsEndangered;
	private int partitionsUnbalanced;
	private int partitionsVulnerable;
	/**
	 * One of three float fields, with taskAverageDuration and threadAverageActiveCount;
	 * updateServiceModel casts their values to Float, so a Double sent for any of these names
	 * throws ClassCastException instead of converting.
	 */
	private float requestAverageDuration;
	/**
	 * The long fields take Long values only, because the cast to Long does not widen; an Integer
	 * sent for requestMaxDuration, for example, throws ClassCastException.
	 */
	private long requestMaxDuration;
	private long requestPendingCount;
	private long requestPendingDuration;
	private long requestTimeoutCount;
	private long requestTimeoutMillis;
	private long requestTotalCount;
	/**
	 * Clamped like every other field when set through updateServiceModel, so a negative id
	 * arriving that way is stored as 0.
	 */
	private int seniorMemberId;
	private int storageEnabledCount;
	private float taskAverageDuration;
	private int taskBacklog;
	private long taskCount;
	private int taskHungCount;
	private long taskHungDuration;
	private long taskHungThresholdMillis;
	private int taskMaxBacklog;
	private int taskTimeoutCount;
	private long taskTimeoutMillis;
	private int threadAbandonedCount;
	private float threadAverageActiveCount;
	private int threadCount;
	private int threadIdleCount;

	/**
	 * Getters return the stored value unchanged; before any update each returns 0, or 0.0 for the
	 * float fields.
	 */
	public int getBackupCount() {
		return backupCount;
	}

	/**
	 * Setters store their argument as given; only updateServiceModel applies the negative-to-zero
	 * clamp, so a direct setBackupCount(-1) keeps -1 while updateServiceModel("BackupCount", -1)
	 * stores 0.
	 */
	public void setBackupCount(int backupCount) {
		this.backupCount = backupCount;
	}

	public int getBackupCountAfterWritebehind() {
		return backupCountAfterWritebehind;
	}

	public void setBackupCountAfterWritebehind(int backupCountAfterWritebehind) {
		this.backupCountAfterWritebehind = backupCountAfterWritebehind;
	}

	public int getOwnedPartitionsBackup() {
		return ownedPartitionsBackup;
	}

	public void setOwnedPartitionsBackup(int ownedPartitionsBackup) {
		this.ownedPartitionsBackup = ownedPartitionsBackup;
	}

	public int getOwnedPartitionsPrimary() {
		return ownedPartitionsPrimary;
	}

	public void setOwnedPartitionsPrimary(int ownedPartitionsPrimary) {
		this.ownedPartitionsPrimary = ownedPartitionsPrimary;
	}

	public int getPartitionsAll() {
		return partitionsAll;
	}

	public void setPartitionsAll(int partitionsAll) {
		this.partitionsAll = partitionsAll;
	}

	public int getPartitionsEndangered() {
		return partitionsEndangered;
	}

	public void setPartitionsEndangered(int partitionsEndangered) {
		this.partitionsEndangered = partitionsEndangered;
	}

	public int getPartitionsUnbalanced() {
		return partitionsUnbalanced;
	}

	public void setPartitionsUnbalanced(int partitionsUnbalanced) {
		this.partitionsUnbalanced = partitionsUnbalanced;
	}

	public int getPartitionsVulnerable() {
		return partitionsVulnerable;
	}

	public void setPartitionsVulnerable(int partitionsVulnerable) {
		this.partitionsVulnerable = partitionsVulnerable;
	}

	public float getRequestAverageDuration() {
		return requestAverageDuration;
	}

	/**
	 * A direct call can store NaN or a negative duration here, since no check runs on this path.
	 */
	public void setRequestAverageDuration(float requestAverageDuration) {
		this.requestAverageDuration = requestAverageDuration;
	}

	public long getRequestMaxDuration() {
		return requestMaxDuration;
	}

	public void setRequestMaxDuration(long requestMaxDuration) {
		this.requestMaxDuration = requestMaxDuration;
	}

	public long getRequestPendingCount() {
		return requestPendingCount;
	}

	public void setRequestPendingCount(long requestPendingCount) {
		this.requestPendingCount = requestPendingCount;
	}

	public long getRequestPendingDuration() {
		return requestPendingDuration;
	}

	public void setRequestPendingDuration(long requestPendingDuration) {
		this.requestPendingDuration = requestPendingDuration;
	}

	public long getRequestTimeoutCount() {
		return requestTimeoutCount;
	}

	public void setRequestTimeoutCount(long requestTimeoutCount) {
		this.requestTimeoutCount = requestTimeoutCount;
	}

	public long getRequestTimeoutMillis() {
		return requestTimeoutMillis;
	}

	public void setRequestTimeoutMillis(long requestTimeoutMillis) {
		this.requestTimeoutMillis = requestTimeoutMillis;
	}

	public long getRequestTotalCount() {
		return requestTotalCount;
	}

	public void setRequestTotalCount(long requestTotalCount) {
		this.requestTotalCount = requestTotalCount;
	}

	public int getSeniorMemberId() {
		return seniorMemberId;
	}

	public void setSeniorMemberId(int seniorMemberId) {
		this.seniorMemberId = seniorMemberId;
	}

	public int getStorageEnabledCount() {
		return storageEnabledCount;
	}

	public void setStorageEnabledCount(int storageEnabledCount) {
		this.storageEnabledCount = storageEnabledCount;
	}

	public float getTaskAverageDuration() {
		return taskAverageDuration;
	}

	public void setTaskAverageDuration(float taskAverageDuration) {
		this.taskAverageDuration = taskAverageDuration;
	}

	public int getTaskBacklog() {
		return taskBacklog;
	}

	public void setTaskBacklog(int taskBacklog) {
		this.taskBacklog = taskBacklog;
	}

	public long getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(long taskCount) {
		this.taskCount = taskCount;
	}

	public int getTaskHungCount() {
		return taskHungCount;
	}

	public void setTaskHungCount(int taskHungCount) {
		this.taskHungCount = taskHungCount;
	}

	public long getTaskHungDuration() {
		return taskHungDuration;
	}

	public void setTaskHungDuration(long taskHungDuration) {
		this.taskHungDuration = taskHungDuration;
	}

	public long getTaskHungThresholdMillis() {
		return taskHungThresholdMillis;
	}

	public void setTaskHungThresholdMillis(long taskHungThresholdMillis) {
		this.taskHungThresholdMillis = taskHungThresholdMillis;
	}

	public int getTaskMaxBacklog() {
		return taskMaxBacklog;
	}

	public void setTaskMaxBacklog(int taskMaxBacklog) {
		this.taskMaxBacklog = taskMaxBacklog;
	}

	public int getTaskTimeoutCount() {
		return taskTimeoutCount;
	}

	public void setTaskTimeoutCount(int taskTimeoutCount) {
		this.taskTimeoutCount = taskTimeoutCount;
	}

	public long getTaskTimeoutMillis() {
		return taskTimeoutMillis;
	}

	public void setTaskTimeoutMillis(long taskTimeoutMillis) {
		this.taskTimeoutMillis = taskTimeoutMillis;
	}

	public int getThreadAbandonedCount() {
		return threadAbandonedCount;
	}

	public void setThreadAbandonedCount(int threadAbandonedCount) {
		this.threadAbandonedCount = threadAbandonedCount;
	}

	public float getThreadAverageActiveCount() {
		return threadAverageActiveCount;
	}

	public void setThreadAverageActiveCount(float threadAverageActiveCount) {
		this.threadAverageActiveCount = threadAverageActiveCount;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public int getThreadIdleCount() {
		return threadIdleCount;
	}

	public void setThreadIdleCount(int threadIdleCount) {
		this.threadIdleCount = threadIdleCount;
	}

	/**
	 * Dispatches on attributeName through a chain of case-insensitive comparisons, so
	 * "backupcount" and "BACKUPCOUNT" both set backupCount. A null or unmatched name matches no
	 * branch and leaves the model untouched. A null value on a matched name throws
	 * NullPointerException when it is unboxed, and a value of a different boxed type throws
	 * ClassCastException; in both cases no field changes.
	 */
	public void updateServiceModel(String attributeName, Object value) {
		// Only the first matching branch runs. For example "requestmaxduration" with Long -7
		// reaches the long overload of validateValue, which returns 0, so requestMaxDuration
		// becomes 0; with Long 250 it becomes 250.
		if ("BackupCount".equalsIgnoreCase(attributeName))
			setBackupCount(validateValue(attributeName,((Integer) value).intValue()));
		else if ("BackupCountAfterWritebehind".equalsIgnoreCase(attributeName))
			setBackupCountAfterWritebehind(validateValue(attributeName,((Integer) value).intValue()));
		else if ("OwnedPartitionsBackup".equalsIgnoreCase(attributeName))
			setOwnedPartitionsBackup(validateValue(attributeName,((Integer) value).intValue()));
		else if ("OwnedPartitionsPrimary".equalsIgnoreCase(attributeName))
			setOwnedPartitionsPrimary(validateValue(attributeName,((Integer) value).intValue()));
		else if ("PartitionsAll".equalsIgnoreCase(attributeName))
			setPartitionsAll(validateValue(attributeName,((Integer) value).intValue()));
		else if ("PartitionsEndangered".equalsIgnoreCase(attributeName))
			setPartitionsEndangered(validateValue(attributeName,((Integer) value).intValue()));
		else if ("PartitionsUnbalanced".equalsIgnoreCase(attributeName))
			setPartitionsUnbalanced(validateValue(attributeName,((Integer) value).intValue()));
		else if ("PartitionsVulnerable".equalsIgnoreCase(attributeName))
			setPartitionsVulnerable(validateValue(attributeName,((Integer) value).intValue()));
		else if ("RequestAverageDuration".equalsIgnoreCase(attributeName))
			setRequestAverageDuration(validateValue(attributeName,((Float) value).floatValue()));
		else if ("RequestMaxDuration".equalsIgnoreCase(attributeName))
			setRequestMaxDuration(validateValue(attributeName,((Long) value).longValue()));
		else if ("RequestPendingCount".equalsIgnoreCase(attributeName))
			setRequestPendingCount(validateValue(attributeName,((Long) value).longValue()));
		else if ("RequestPendingDuration".equalsIgnoreCase(attributeName))
			setRequestPendingDuration(validateValue(attributeName,((Long) value).longValue()));
		else if ("RequestTimeoutCount".equalsIgnoreCase(attributeName))
			setRequestTimeoutCount(validateValue(attributeName,((Long) value).longValue()));
		else if ("RequestTimeoutMillis".equalsIgnoreCase(attributeName))
			setRequestTimeoutMillis(validateValue(attributeName,((Long) value).longValue()));
		else if ("RequestTotalCount".equalsIgnoreCase(attributeName))
			setRequestTotalCount(validateValue(attributeName,((Long) value).longValue()));
		else if ("SeniorMemberId".equalsIgnoreCase(attributeName))
			setSeniorMemberId(validateValue(attributeName,((Integer) value).intValue()));
		else if ("StorageEnabledCount".equalsIgnoreCase(attributeName))
			setStorageEnabledCount(validateValue(attributeName,((Integer) value).intValue()));
		else if ("TaskAverageDuration".equalsIgnoreCase(attributeName))
			setTaskAverageDuration(validateValue(attributeName,((Float) value).floatValue()));
		else if ("TaskBacklog".equalsIgnoreCase(attributeName))
			setTaskBacklog(validateValue(attributeName,((Integer) value).intValue()));
		else if ("TaskCount".equalsIgnoreCase(attributeName))
			setTaskCount(validateValue(attributeName,((Long) value).longValue()));
		else if ("TaskHungCount".equalsIgnoreCase(attributeName))
			setTaskHungCount(validateValue(attributeName,((Integer) value).intValue()));
		else if ("TaskHungDuration".equalsIgnoreCase(attributeName))
			setTaskHungDuration(validateValue(attributeName,((Long) value).longValue()));
		else if ("TaskHungThresholdMillis".equalsIgnoreCase(attributeName))
			setTaskHungThresholdMillis(validateValue(attributeName,((Long) value).longValue()));
		else if ("TaskMaxBacklog".equalsIgnoreCase(attributeName))
			setTaskMaxBacklog(validateValue(attributeName,((Integer) value).intValue()));
		else if ("TaskTimeoutCount".equalsIgnoreCase(attributeName))
			setTaskTimeoutCount(validateValue(attributeName,((Integer) value).intValue()));
		else if ("TaskTimeoutMillis".equalsIgnoreCase(attributeName))
			setTaskTimeoutMillis(validateValue(attributeName,((Long) value).longValue()));
		else if ("ThreadAbandonedCount".equalsIgnoreCase(attributeName))
			setThreadAbandonedCount(validateValue(attributeName,((Integer) value).intValue()));
		else if ("ThreadAverageActiveCount".equalsIgnoreCase(attributeName))
			setThreadAverageActiveCount(validateValue(attributeName,((Float) value).floatValue()));
		else if ("ThreadCount".equalsIgnoreCase(attributeName))
			setThreadCount(validateValue(attributeName,((Integer) value).intValue()));
		else if ("ThreadIdleCount".equalsIgnoreCase(attributeName))
			setThreadIdleCount(validateValue(attributeName,((Integer) value).intValue()));
	}
	/**
	 * Clamps a negative int to zero and returns any other value unchanged: -3 gives 0, 0 gives 0,
	 * 42 gives 42.
	 */
	private int validateValue(String name,int value) {
		if (value < 0)
			return 0;
		return value;
	}

	/**
	 * Picked when a branch unboxes with longValue(); same rule, so Long.MIN_VALUE becomes 0 while
	 * Long.MAX_VALUE is kept as is.
	 */
	private long validateValue(String name,long value) {
		if (value < 0)
			return 0;
		return value;
	}

	/**
	 * The comparison value < 0 is false for NaN and for -0.0f, so both are returned as given,
	 * while -0.5f returns 0 because the int literal widens to 0.0f.
	 */
	private float validateValue(String name,float value) {
		if (value < 0)
			return 0;
		return value;
	}

	/**
	 * Lists every field in declaration order; a field added to the class appears in log output
	 * only if it is also added here.
	 */
	@Override
	public String toString() {
		return "ServiceMbeanModel [backupCount=" + backupCount + ", backupCountAfterWritebehind="
				+ backupCountAfterWritebehind + ", ownedPartitionsBackup=" + ownedPartitionsBackup
				+ ", ownedPartitionsPrimary=" + ownedPartitionsPrimary + ", partitionsAll=" + partitionsAll
				+ ", partitionsEndangered=" + partitionsEndangered + ", partitionsUnbalanced=" + partitionsUnbalanced
				+ ", partitionsVulnerable=" + partitionsVulnerable + ", requestAverageDuration="
				+ requestAverageDuration + ", requestMaxDuration=" + requestMaxDuration + ", requestPendingCount="
				+ requestPendingCount + ", requestPendingDuration=" + requestPendingDuration + ", requestTimeoutCount="
				+ requestTimeoutCount + ", requestTimeoutMillis=" + requestTimeoutMillis + ", requestTotalCount="
				+ requestTotalCount + ", seniorMemberId=" + seniorMemberId + ", storageEnabledCount="
				+ storageEnabledCount + ", taskAverageDuration=" + taskAverageDuration + ", taskBacklog=" + taskBacklog
				+ ", taskCount=" + taskCount + ", taskHungCount=" + taskHungCount + ", taskHungDuration="
				+ taskHungDuration + ", taskHungThresholdMillis=" + taskHungThresholdMillis + ", taskMaxBacklog="
				+ taskMaxBacklog + ", taskTimeoutCount=" + taskTimeoutCount + ", taskTimeoutMillis=" + taskTimeoutMillis
				+ ", threadAbandonedCount=" + threadAbandonedCount + ", threadAverageActiveCount="
				+ threadAverageActiveCount + ", threadCount=" + threadCount + ", threadIdleCount=" + threadIdleCount
				+ "]";
	}

}
