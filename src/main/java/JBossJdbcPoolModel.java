/**
 * Holds fourteen pool statistics for one datasource, six long time values and eight int counts,
 * all starting at 0. JBossJdbcPoolDataReader fills them through the setters. printResult gives
 * them as one space-separated line in two layouts, and toString gives a labelled form of all
 * fourteen. Every getter returns long, so the int counts come back widened.
 */
public class JBossJdbcPoolModel implements Model {

	private long AverageBlockingTime = 0;
	private long MaxWaitTime = 0;
	private int ActiveCount = 0;
	private int CreatedCount = 0;
	private long MaxCreationTime = 0;
	private int MaxWaitCount = 0;
	private long TotalCreationTime = 0;
	private int AvailableCount = 0;
	private int MaxUsedCount = 0;
	private int TimedOut = 0;
	private long TotalBlockingTime = 0;
	private long AverageCreationTime = 0;
	private int InUseCount = 0;
	private int DestroyedCount = 0;

	/**
	 * Used only between columns in the two printResult layouts. toString uses its own " ," labels
	 * instead.
	 */
	private String separator = " ";

	@Override
	public String printResult() {
		// Fourteen columns in field order. Each value's position is fixed by this concatenation,
		// so adding or moving a field shifts every later column.
		return Utils.fmtDouble(AverageBlockingTime) + separator
				+ Utils.fmtDouble(MaxWaitTime) + separator
				+ Utils.fmtDouble(ActiveCount) + separator
				+ Utils.fmtDouble(CreatedCount) + separator
				+ Utils.fmtDouble(MaxCreationTime) + separator
				+ Utils.fmtDouble(MaxWaitCount) + separator
				+ Utils.fmtDouble(TotalCreationTime) + separator
				+ Utils.fmtDouble(AvailableCount) + separator
				+ Utils.fmtDouble(MaxUsedCount) + separator
				+ Utils.fmtDouble(TimedOut) + separator
				+ Utils.fmtDouble(TotalBlockingTime) + separator
				+ Utils.fmtDouble(AverageCreationTime) + separator
				+ Utils.fmtDouble(InUseCount) + separator
				+ Utils.fmtDouble(DestroyedCount);
	}

	/**
	 * Twelve columns in the same order as printResult() but without MaxWaitCount and InUseCount,
	 * so from TotalCreationTime on each value sits earlier. For example, TotalCreationTime is
	 * column 6 here instead of 7, and DestroyedCount is column 12 instead of 14.
	 */
	public String printResult(boolean headroomFlag) {
		return Utils.fmtDouble(AverageBlockingTime) + separator
				+ Utils.fmtDouble(MaxWaitTime) + separator
				+ Utils.fmtDouble(ActiveCount) + separator
				+ Utils.fmtDouble(CreatedCount) + separator
				+ Utils.fmtDouble(MaxCreationTime) + separator
				+ Utils.fmtDouble(TotalCreationTime) + separator
				+ Utils.fmtDouble(AvailableCount) + separator
				+ Utils.fmtDouble(MaxUsedCount) + separator
				+ Utils.fmtDouble(TimedOut) + separator
				+ Utils.fmtDouble(TotalBlockingTime) + separator
				+ Utils.fmtDouble(AverageCreationTime) + separator
				+ Utils.fmtDouble(DestroyedCount);
	}

	public String toString() {
		// Lists all fourteen fields with labels, including the two that printResult(boolean)
		// leaves out.
		return "AverageBlockingTime = " + AverageBlockingTime
				+ " ,MaxWaitTime = " + MaxWaitTime + " ,ActiveCount = "
				+ ActiveCount + " ,CreatedCount = " + CreatedCount
				+ " ,MaxCreationTime = " + MaxCreationTime
				+ " ,MaxWaitCount = " + MaxWaitCount + " ,TotalCreationTime = "
				+ TotalCreationTime + " ,AvailableCount = " + AvailableCount
				+ " ,MaxUsedCount = " + MaxUsedCount + " ,TimedOut = "
				+ TimedOut + " ,TotalBlockingTime = " + TotalBlockingTime
				+ " ,AverageCreationTime = " + AverageCreationTime
				+ " ,InUseCount = " + InUseCount + " ,DestroyedCount = "
				+ DestroyedCount;
	}

	public long getAverageBlockingTime() {
		return AverageBlockingTime;
	}

	public void setAverageBlockingTime(long averageBlockingTime) {
		AverageBlockingTime = averageBlockingTime;
	}

	public long getMaxWaitTime() {
		return MaxWaitTime;
	}

	public void setMaxWaitTime(long maxWaitTime) {
		MaxWaitTime = maxWaitTime;
	}

	/**
	 * Returns long although the field and setter are int, because the value is widened. The same
	 * holds for the other count getters below.
	 */
	public long getActiveCount() {
		return ActiveCount;
	}

	public void setActiveCount(int activeCount) {
		ActiveCount = activeCount;
	}

	public long getCreatedCount() {
		return CreatedCount;
	}

	public void setCreatedCount(int createdCount) {
		CreatedCount = createdCount;
	}

	public long getMaxCreationTime() {
		return MaxCreationTime;
	}

	public void setMaxCreationTime(long maxCreationTime) {
		MaxCreationTime = maxCreationTime;
	}

	public long getMaxWaitCount() {
		return MaxWaitCount;
	}

	public void setMaxWaitCount(int maxWaitCount) {
		MaxWaitCount = maxWaitCount;
	}

	public long getTotalCreationTime() {
		return TotalCreationTime;
	}

	public void setTotalCreationTime(long totalCreationTime) {
		TotalCreationTime = totalCreationTime;
	}

	public long getAvailableCount() {
		return AvailableCount;
	}

	public void setAvailableCount(int availableCount) {
		AvailableCount = availableCount;
	}

	public long getMaxUsedCount() {
		return MaxUsedCount;
	}

	public void setMaxUsedCount(int maxUsedCount) {
		MaxUsedCount = maxUsedCount;
	}

	public long getTimedOut() {
		return TimedOut;
	}

	public void setTimedOut(int timedOut) {
		TimedOut = timedOut;
	}

	public long getTotalBlockingTime() {
		return TotalBlockingTime;
	}

	public void setTotalBlockingTime(long totalBlockingTime) {
		TotalBlockingTime = totalBlockingTime;
	}

	public long getAverageCreationTime() {
		return AverageCreationTime;
	}

	public void setAverageCreationTime(long averageCreationTime) {
		AverageCreationTime = averageCreationTime;
	}

	public long getInUseCount() {
		return InUseCount;
	}

	public void setInUseCount(int inUseCount) {
		InUseCount = inUseCount;
	}

	public long getDestroyedCount() {
		return DestroyedCount;
	}

	public void setDestroyedCount(int destroyedCount) {
		DestroyedCount = destroyedCount;
	}

}
