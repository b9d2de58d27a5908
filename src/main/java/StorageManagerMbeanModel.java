/**
 * Holds one snapshot of storage-manager statistics as plain fields, filled by attribute name
 * through updateStorageManagerModel and printed by toString. Values passed through that method are
 * clamped so that negatives are stored as 0, while the setters store whatever they are given. Keys
 * are matched case-insensitively, and a key that matches no attribute is ignored.
 */
public class StorageManagerMbeanModel {
	/**
	 * Primitive counters default to 0 until a value is set.
	 */
	private long eventsDispatched; 
	private long evictionCount; 
	private long insertCount; 
	private int listenerFilterCount; 
	private int listenerKeyCount; 
	private long listenerRegistrations; 
	private int locksGranted;
	private int locksPending; 
	/**
	 * Boxed, unlike the other fields, so it is null until set, and toString then prints "null".
	 */
	private Long maxQueryDurationMillis; 
	private long nonOptimizedQueryCount; 
	private long nonOptimizedQueryTotalMillis; 
	private long optimizedQueryCount; 
	private long optimizedQueryTotalMillis; 
	private long removeCount;
	
	/**
	 * No method computes these three from the counts and totals; they hold whatever value is
	 * supplied.
	 */
	private long maxQueryThresholdMillis;
	private long nonOptimizedQueryAverageMillis;
	private long optimizedQueryAverageMillis;
	public long getEventsDispatched() {
	return eventsDispatched;
	}
	public void setEventsDispatched(long eventsDispatched) {
	this.eventsDispatched = eventsDispatched;
	}
	public long getEvictionCount() {
	return evictionCount;
	}
	public void setEvictionCount(long evictionCount) {
	this.evictionCount = evictionCount;
	}
	public long getInsertCount() {
	return insertCount;
	}
	public void setInsertCount(long insertCount) {
	this.insertCount = insertCount;
	}
	public int getListenerFilterCount() {
	return listenerFilterCount;
	}
	public void setListenerFilterCount(int listenerFilterCount) {
	this.listenerFilterCount = listenerFilterCount;
	}
	public int getListenerKeyCount() {
	return listenerKeyCount;
	}
	public void setListenerKeyCount(int listenerKeyCount) {
	this.listenerKeyCount = listenerKeyCount;
	}
	public long getListenerRegistrations() {
	return listenerRegistrations;
	}
	public void setListenerRegistrations(long listenerRegistrations) {
	this.listenerRegistrations = listenerRegistrations;
	}
	public int getLocksGranted() {
	return locksGranted;
	}
	public void setLocksGranted(int locksGranted) {
	this.locksGranted = locksGranted;
	}
	public int getLocksPending() {
	return locksPending;
	}
	public void setLocksPending(int locksPending) {
	this.locksPending = locksPending;
	}
	public Long getMaxQueryDurationMillis() {
	return maxQueryDurationMillis;
	}

	/**
	 * Accepts null, which updateStorageManagerModel never passes because it always boxes a clamped
	 * long.
	 */
	public void setMaxQueryDurationMillis(Long maxQueryDurationMillis) {
	this.maxQueryDurationMillis = maxQueryDurationMillis;
	}

	public long getNonOptimizedQueryCount() {
	return nonOptimizedQueryCount;
	}
	public void setNonOptimizedQueryCount(long nonOptimizedQueryCount) {
	this.nonOptimizedQueryCount = nonOptimizedQueryCount;
	}
	public long getNonOptimizedQueryAverageMillis() {
	return nonOptimizedQueryAverageMillis;
	}
	public void setNonOptimizedQueryAverageMillis(
		long nonOptimizedQueryAverageMillis) {
	this.nonOptimizedQueryAverageMillis = nonOptimizedQueryAverageMillis;
	}
	public long getOptimizedQueryCount() {
	return optimizedQueryCount;
	}
	public void setOptimizedQueryCount(long optimizedQueryCount) {
	this.optimizedQueryCount = optimizedQueryCount;
	}
	public long getOptimizedQueryAverageMillis() {
	return optimizedQueryAverageMillis;
	}
	public void setOptimizedQueryAverageMillis(long optimizedQueryAverageMillis) {
	this.optimizedQueryAverageMillis = optimizedQueryAverageMillis;
	}
	public long getRemoveCount() {
	return removeCount;
	}
	public void setRemoveCount(long removeCount) {
	this.removeCount = removeCount;
	}
	public long getMaxQueryThresholdMillis() {
	return maxQueryThresholdMillis;
	}

	public void setMaxQueryThresholdMillis(long maxQueryThresholdMillis) {
	this.maxQueryThresholdMillis = maxQueryThresholdMillis;
	}

	public long getNonOptimizedQueryTotalMillis() {
	return nonOptimizedQueryTotalMillis;
	}

	public void setNonOptimizedQueryTotalMillis(long nonOptimizedQueryTotalMillis) {
	this.nonOptimizedQueryTotalMillis = nonOptimizedQueryTotalMillis;
	}

	public long getOptimizedQueryTotalMillis() {
	return optimizedQueryTotalMillis;
	}

	public void setOptimizedQueryTotalMillis(long optimizedQueryTotalMillis) {
	this.optimizedQueryTotalMillis = optimizedQueryTotalMillis;
	}

	/**
	 * Sets one attribute chosen by name with equalsIgnoreCase, so "insertcount" also sets
	 * insertCount. value must be the boxed type its branch casts to: Integer for
	 * ListenerFilterCount, ListenerKeyCount, LocksGranted and LocksPending, and Long for the rest.
	 * Any other type throws ClassCastException, and a null value throws NullPointerException when
	 * unboxed.
	 */
	public void updateStorageManagerModel(String key,Object value)
	{
		// The first matching branch wins, and each key maps to exactly one setter. The
		// MaxQueryDurationMillis branch boxes the clamped long back into a Long.
		if("EventsDispatched".equalsIgnoreCase(key))
			setEventsDispatched(validateValue(key,((Long)value).longValue()));
		else if("EvictionCount".equalsIgnoreCase(key))
			setEvictionCount(validateValue(key,((Long)value).longValue()));
		else if("InsertCount".equalsIgnoreCase(key))
			setInsertCount(validateValue(key,((Long)value).longValue()));
		else if("ListenerFilterCount".equalsIgnoreCase(key))
			setListenerFilterCount(validateValue(key,((Integer)value).intValue()));
		else if("ListenerKeyCount".equalsIgnoreCase(key))
			setListenerKeyCount(validateValue(key,((Integer)value).intValue()));
		else if("ListenerRegistrations".equalsIgnoreCase(key))
			setListenerRegistrations(validateValue(key,((Long)value).longValue()));
		else if("LocksGranted".equalsIgnoreCase(key))
			setLocksGranted(validateValue(key,((Integer)value).intValue()));
		else if("LocksPending".equalsIgnoreCase(key))
			setLocksPending(validateValue(key,((Integer)value).intValue()));
		else if("MaxQueryDurationMillis".equalsIgnoreCase(key))
			setMaxQueryDurationMillis(validateValue(key,((Long)value).longValue()));
		else if("NonOptimizedQueryCount".equalsIgnoreCase(key))
			setNonOptimizedQueryCount(validateValue(key,((Long)value).longValue()));
		else if("NonOptimizedQueryTotalMillis".equalsIgnoreCase(key))
			setNonOptimizedQueryTotalMillis(validateValue(key,((Long)value).longValue()));
		else if("OptimizedQueryCount".equalsIgnoreCase(key))
			setOptimizedQueryCount(validateValue(key,((Long)value).longValue()));
		else if("OptimizedQueryTotalMillis".equalsIgnoreCase(key))
			setOptimizedQueryTotalMillis(validateValue(key,((Long)value).longValue()));
		else if("RemoveCount".equalsIgnoreCase(key))
			setRemoveCount(validateValue(key,((Long)value).longValue()));
		else if("MaxQueryThresholdMillis".equalsIgnoreCase(key))
			setMaxQueryThresholdMillis(validateValue(key,((Long)value).longValue()));
		else if("NonOptimizedQueryAverageMillis".equalsIgnoreCase(key))
			setNonOptimizedQueryAverageMillis(validateValue(key,((Long)value).longValue()));
		else if("OptimizedQueryAverageMillis".equalsIgnoreCase(key))
			setOptimizedQueryAverageMillis(validateValue(key,((Long)value).longValue()));

	}
	
	/**
	 * Clamps a negative int to 0 and returns other values unchanged: -5 gives 0 and 7 gives 7.
	 */
	private int validateValue(String key,int value){
		if (value<0)
			value=0;
		return value;
		
	}
	
	/**
	 * The same clamp for long values, picked by overload when the branch passes longValue(); -1L
	 * becomes 0L.
	 */
	private long validateValue(String key,long value){
		if(value<0)
			value=0;
		return value;
	}
	
	/**
	 * Lists every field, placing each average right after its matching count rather than in
	 * declaration order.
	 */
	@Override
	public String toString() {
		return "StorageManagerMbeanModel [eventsDispatched="
		+ eventsDispatched + ", evictionCount=" + evictionCount
		+ ", insertCount=" + insertCount + ", listenerFilterCount="
		+ listenerFilterCount + ", listenerKeyCount=" + listenerKeyCount
		+ ", listenerRegistrations=" + listenerRegistrations
		+ ", locksGranted=" + locksGranted + ", locksPending="
		+ locksPending + ", maxQueryDurationMillis="
		+ maxQueryDurationMillis + ", nonOptimizedQueryCount="
		+ nonOptimizedQueryCount + ", nonOptimizedQueryAverageMillis="
		+ nonOptimizedQueryAverageMillis + ", optimizedQueryCount="
		+ optimizedQueryCount + ", optimizedQueryAverageMillis="
		+ optimizedQueryAverageMillis + ", removeCount=" + removeCount
		+ ", maxQueryThresholdMillis=" + maxQueryThresholdMillis
		+ ", nonOptimizedQueryTotalMillis="
		+ nonOptimizedQueryTotalMillis + ", optimizedQueryTotalMillis="
		+ optimizedQueryTotalMillis + "]";
	}

}
