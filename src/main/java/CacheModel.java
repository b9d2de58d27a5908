/**
 * Carries seven cache counters and sizes as a Model. printResult turns them into one line of
 * space-separated numbers, and toString gives a labelled line for logs. Every field starts at 0
 * and the setters store values as given, so any field never set prints as zero.
 */
public class CacheModel implements Model{

	private int  	spareNotFoundEntries 	= 0;
	private long 	hitsCount 				= 0;
	private long 	accessCount 			= 0;
	private long 	desiredEntryAccessRatio = 0;
	private double 	cacheSize 				= 0;
	private int 	maxAllocationIterations = 0;
	private double	cacheMaxSize			= 0;

	/**
	 * Placed between values in printResult; no separator follows the last value.
	 */
	private String separator = " ";


	@Override
	public String printResult() {
		// The values come out in a fixed order that differs from field order: accessCount,
		// cacheMaxSize, cacheSize, desiredEntryAccessRatio, hitsCount, maxAllocationIterations,
		// spareNotFoundEntries. Int and long fields widen to double before Utils.fmtDouble formats
		// them.
		return Utils.fmtDouble(accessCount) + separator +
				Utils.fmtDouble(cacheMaxSize) + separator +
				Utils.fmtDouble(cacheSize) + separator +
				Utils.fmtDouble(desiredEntryAccessRatio) + separator +
				Utils.fmtDouble(hitsCount) + separator +
				Utils.fmtDouble(maxAllocationIterations) + separator +
				Utils.fmtDouble(spareNotFoundEntries);
	}

	@Override
	public String toString() {
		return "spare Not Found Entries = " + spareNotFoundEntries + " ,hits Count = " + hitsCount + " ,accessCount = "
				+ accessCount + " ,desiredEntryAccessRatio = " + desiredEntryAccessRatio + " ,cacheSize = " + cacheSize
				+ " ,maxAllocationIterations = " + maxAllocationIterations + " ,cacheMaxSize = " + cacheMaxSize;
	}

	public int getSpareNotFoundEntries() {
		return spareNotFoundEntries;
	}

	public void setSpareNotFoundEntries(int spareNotFoundEntries) {
		this.spareNotFoundEntries = spareNotFoundEntries;
	}

	public long getHitsCount() {
		return hitsCount;
	}

	public void setHitsCount(long hitsCount) {
		this.hitsCount = hitsCount;
	}

	public long getAccessCount() {
		return accessCount;
	}

	public void setAccessCount(long accessCount) {
		this.accessCount = accessCount;
	}

	public long getDesiredEntryAccessRatio() {
		return desiredEntryAccessRatio;
	}

	public void setDesiredEntryAccessRatio(long desiredEntryAccessRatio) {
		this.desiredEntryAccessRatio = desiredEntryAccessRatio;
	}

	public double getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(double cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getMaxAllocationIterations() {
		return maxAllocationIterations;
	}

	public void setMaxAllocationIterations(int maxAllocationIterations) {
		this.maxAllocationIterations = maxAllocationIterations;
	}

	public double getCacheMaxSize() {
		return cacheMaxSize;
	}

	public void setCacheMaxSize(double cacheMaxSize) {
		this.cacheMaxSize = cacheMaxSize;
	}

}
