/**
 * Holds one snapshot of cache statistics as nineteen independent counters and percentages that
 * callers fill through setters and read back through getters or one of two text forms. toString
 * renders a labelled, comma-separated line, and printResult renders the same values in the same
 * order as bare space-separated fields ending in a newline, with the five percentages passed
 * through Utils.fmtDouble. No value is derived from another, so the hit and miss totals and the
 * percentages keep whatever the caller last set. init puts every field back to zero, the same
 * state a new instance starts in.
 */
public class EhCacheStatiticsModel implements Model {
	private long inMemoryHits = 0;
	private long offHeapHits = 0;
	private long onDiskHits = 0;
	private long cacheMisses = 0;
	private long inMemoryMisses = 0;
	private long offHeapMisses = 0;
	private long onDiskMisses = 0;
	private long objectCount = 0;
	/**
	 * The queue figures differ in width: the current length is a long while the maximum below is
	 * an int, so passing a long value to the maximum's setter needs a cast.
	 */
	private long writerQueueLength = 0;
	private int writerMaxQueueSize = 0;
	private long memoryStoreObjectCount = 0;
	private long offHeapStoreObjectCount = 0;
	private long diskStoreObjectCount = 0;
	/**
	 * The percentage fields are plain doubles set from outside; nothing here computes them from
	 * the hit and miss counters or keeps them within 0 to 100.
	 */
	private double cacheHitPercentage = 0;
	private double cacheMissPercentage = 0;
	private double inMemoryHitPercentage = 0;
	private double offHeapHitPercentage = 0;
	private double onDiskHitPercentage = 0;
	/**
	 * Declared after the percentages and written last by both toString and printResult, so it is
	 * the final value of each output line.
	 */
	private long cacheHits = 0;
	
	public long getInMemoryHits() {
		return inMemoryHits;
	}

	/**
	 * Setters store the value as given, with no check for negatives or for consistency with
	 * related counters.
	 */
	public void setInMemoryHits(long inMemoryHits) {
		this.inMemoryHits = inMemoryHits;
	}

	public long getOffHeapHits() {
		return offHeapHits;
	}

	public void setOffHeapHits(long offHeapHits) {
		this.offHeapHits = offHeapHits;
	}

	public long getOnDiskHits() {
		return onDiskHits;
	}

	public void setOnDiskHits(long onDiskHits) {
		this.onDiskHits = onDiskHits;
	}

	public long getCacheMisses() {
		return cacheMisses;
	}

	public void setCacheMisses(long cacheMisses) {
		this.cacheMisses = cacheMisses;
	}

	public long getInMemoryMisses() {
		return inMemoryMisses;
	}

	public void setInMemoryMisses(long inMemoryMisses) {
		this.inMemoryMisses = inMemoryMisses;
	}

	public long getOffHeapMisses() {
		return offHeapMisses;
	}

	public void setOffHeapMisses(long offHeapMisses) {
		this.offHeapMisses = offHeapMisses;
	}

	public long getOnDiskMisses() {
		return onDiskMisses;
	}

	public void setOnDiskMisses(long onDiskMisses) {
		this.onDiskMisses = onDiskMisses;
	}

	public long getObjectCount() {
		return objectCount;
	}

	public void setObjectCount(long objectCount) {
		this.objectCount = objectCount;
	}

	public long getWriterQueueLength() {
		return writerQueueLength;
	}

	public void setWriterQueueLength(long writerQueueLength) {
		this.writerQueueLength = writerQueueLength;
	}

	public int getWriterMaxQueueSize() {
		return writerMaxQueueSize;
	}

	public void setWriterMaxQueueSize(int writerMaxQueueSize) {
		this.writerMaxQueueSize = writerMaxQueueSize;
	}

	public long getMemoryStoreObjectCount() {
		return memoryStoreObjectCount;
	}

	public void setMemoryStoreObjectCount(long memoryStoreObjectCount) {
		this.memoryStoreObjectCount = memoryStoreObjectCount;
	}

	public long getOffHeapStoreObjectCount() {
		return offHeapStoreObjectCount;
	}

	public void setOffHeapStoreObjectCount(long offHeapStoreObjectCount) {
		this.offHeapStoreObjectCount = offHeapStoreObjectCount;
	}

	public long getDiskStoreObjectCount() {
		return diskStoreObjectCount;
	}

	public void setDiskStoreObjectCount(long diskStoreObjectCount) {
		this.diskStoreObjectCount = diskStoreObjectCount;
	}

	public long getCacheHits() {
		return cacheHits;
	}

	public void setCacheHits(long cacheHits) {
		this.cacheHits = cacheHits;
	}

	public double getCacheHitPercentage() {
		return cacheHitPercentage;
	}

	public void setCacheHitPercentage(double cacheHitPercentage) {
		this.cacheHitPercentage = cacheHitPercentage;
	}

	public double getCacheMissPercentage() {
		return cacheMissPercentage;
	}

	public void setCacheMissPercentage(double cacheMissPercentage) {
		this.cacheMissPercentage = cacheMissPercentage;
	}

	public double getInMemoryHitPercentage() {
		return inMemoryHitPercentage;
	}

	public void setInMemoryHitPercentage(double inMemoryHitPercentage) {
		this.inMemoryHitPercentage = inMemoryHitPercentage;
	}

	public double getOffHeapHitPercentage() {
		return offHeapHitPercentage;
	}

	public void setOffHeapHitPercentage(double offHeapHitPercentage) {
		this.offHeapHitPercentage = offHeapHitPercentage;
	}

	public double getOnDiskHitPercentage() {
		return onDiskHitPercentage;
	}

	public void setOnDiskHitPercentage(double onDiskHitPercentage) {
		this.onDiskHitPercentage = onDiskHitPercentage;
	}

	/**
	 * Each value follows a fixed text label and the pairs are joined by commas, with no trailing
	 * newline; the labels are literal text, so renaming a field leaves them unchanged.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		result.append("In Memory Hits = " + inMemoryHits + ", "
					+ "Off Heap Hits = " + offHeapHits + ", "
					+ "On Disk Hits = " + onDiskHits + ", "
					+ "Cache Mises = " + cacheMisses + ", "
					+ "In Memory Misses = " + inMemoryMisses + ", "
					+ "Off Heap Misses = " + offHeapMisses + ", "
					+ "On Disk Misses = " + onDiskMisses + ", "
					+ "Object Count = " + objectCount + ", "
					+ "Writer Queue Lenght = " + writerQueueLength + ", "
					+ "Writer Max Queue Size = " + writerMaxQueueSize + ", "
					+ "Memory Store Object Count = " + memoryStoreObjectCount + ", "
					+ "Off Heap Store Object Count = " + offHeapStoreObjectCount + ", "
					+ "Disk Store Object Count = " + diskStoreObjectCount + ", "
					+ "Cache Hit Percentage = " + cacheHitPercentage + ", "
					+ "Cache Miss Percentage = " + cacheMissPercentage + ", "
					+ "In Memory Hit Percentage = " + inMemoryHitPercentage + ", "
					+ "Off Heap Hit Percentage = " + offHeapHitPercentage + ", "
					+ "On Disk Hit Percentage = " + onDiskHitPercentage + ", "
					+ "Cache Hits = " + cacheHits
					);
		
		return result.toString();
	}
	
	/**
	 * Positional output: the nineteen values appear in field declaration order separated by single
	 * spaces and the line ends with a newline, so adding, removing or reordering a field shifts
	 * every later column. For example, with inMemoryHits 12, offHeapHits 3 and onDiskHits 0 the
	 * line begins "12 3 0 ".
	 */
	@Override
	public String printResult() {
		StringBuilder result = new StringBuilder();

		result.append(inMemoryHits + " "
				+ offHeapHits + " "
				+ onDiskHits + " "
				+ cacheMisses + " "
				+ inMemoryMisses  + " "
				+ offHeapMisses  + " "
				+ onDiskMisses + " "
				+ objectCount  + " "
				+ writerQueueLength  + " "
				+ writerMaxQueueSize  + " "
				+ memoryStoreObjectCount  + " "
				+ offHeapStoreObjectCount  + " "
				+ diskStoreObjectCount  + " "
				+ Utils.fmtDouble(cacheHitPercentage)  + " "
				+ Utils.fmtDouble(cacheMissPercentage)  + " "
				+ Utils.fmtDouble(inMemoryHitPercentage)  + " "
				+ Utils.fmtDouble(offHeapHitPercentage)  + " "
				+ Utils.fmtDouble(onDiskHitPercentage)  + " "
				+ cacheHits + "\n"
				);
				
		return result.toString();
	}	
	
	/**
	 * Resets every field to zero in place, which lets one instance be refilled for another sample;
	 * the double fields receive the int 0, which widens to 0.0.
	 */
	public void init(){
		inMemoryHits = 0;
		offHeapHits = 0;
		onDiskHits = 0;
		cacheMisses = 0;
		inMemoryMisses = 0;
		offHeapMisses = 0;
		onDiskMisses = 0;
		objectCount = 0;
		writerQueueLength = 0;
		writerMaxQueueSize = 0;
		memoryStoreObjectCount = 0;
		offHeapStoreObjectCount = 0;
		diskStoreObjectCount = 0;
		cacheHitPercentage = 0;
		cacheMissPercentage = 0;
		inMemoryHitPercentage = 0;
		offHeapHitPercentage = 0;
		offHeapHitPercentage = 0;
		onDiskHitPercentage = 0;
		cacheHits = 0;
	}
}
