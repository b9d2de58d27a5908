/**
 * Holds MySQL figures whose names cover cache hit rates, lock waits and slow queries, all stored
 * as Strings that start as "0" and are filled in through setters. printResult writes nine of the
 * ten fields as one space-separated line ending in a newline, in the same row style as the other
 * MySQLModel implementations. toString gives a labelled form of the values.
 */
public class MySQLEfficiencyModel implements MySQLModel{

	private String pctSlowQueries, inndoDBRowLocksAvgTime, innoDBCacheBufferPoolHitsPerSec, 
	innodbCacheBuffPoolWriteWaited, innodbRowLocksWaiting, keyCacheReadHitsPerSec,
	keyCacheWriteHitsPerSec, pctQueryCacheHits, pctTableLockWaited,cacheThreads;
	/**
	 * Column separator for printResult. Unlike in the other two models it is package-private, so
	 * any code in the same package can change it and with it the row format of every later
	 * printResult call.
	 */
	String separator = " ";

	/**
	 * Starts every field at "0" so an instance with nothing set prints nine zero columns rather
	 * than the word null.
	 */
	public MySQLEfficiencyModel(){
		pctSlowQueries = "0";
		keyCacheReadHitsPerSec = "0";
		keyCacheWriteHitsPerSec = "0";
		pctQueryCacheHits = "0";
		innoDBCacheBufferPoolHitsPerSec = "0";
		cacheThreads = "0";
		innodbCacheBuffPoolWriteWaited = "0";
		innodbRowLocksWaiting = "0";
		inndoDBRowLocksAvgTime = "0";
		pctTableLockWaited = "0";
	}

	public String getPctSlowQueries() {
		return pctSlowQueries;
	}

	/**
	 * Stores the given text as is, with no check that it is a number or a percentage. Any later
	 * call replaces it.
	 */
	public void setPctSlowQueries(String pctSlowQueries) {
		this.pctSlowQueries = pctSlowQueries;
	}

	public String getKeyCacheReadHitsPerSec() {
		return keyCacheReadHitsPerSec;
	}

	public void setKeyCacheReadHitsPerSec(String keyCacheReadHitsPerSec) {
		this.keyCacheReadHitsPerSec = keyCacheReadHitsPerSec;
	}

	public String getKeyCacheWriteHitsPerSec() {
		return keyCacheWriteHitsPerSec;
	}

	public void setKeyCacheWriteHitsPerSec(String keyCacheWriteHitsPerSec) {
		this.keyCacheWriteHitsPerSec = keyCacheWriteHitsPerSec;
	}

	public String getPctQueryCacheHits() {
		return pctQueryCacheHits;
	}

	public void setPctQueryCacheHits(String pctQueryCacheHits) {
		this.pctQueryCacheHits = pctQueryCacheHits;
	}

	public String getInnoDBCacheBufferPoolHitsPerSec() {
		return innoDBCacheBufferPoolHitsPerSec;
	}

	public void setInnoDBCacheBufferPoolHitsPerSec(
			String innoDBCacheBufferPoolHitsPerSec) {
		this.innoDBCacheBufferPoolHitsPerSec = innoDBCacheBufferPoolHitsPerSec;
	}

	public String getCacheThreads() {
		return cacheThreads;
	}

	public void setCacheThreads(String cacheThreads) {
		this.cacheThreads = cacheThreads;
	}

	public String getInnodbCacheBuffPoolWriteWaited() {
		return innodbCacheBuffPoolWriteWaited;
	}

	public void setInnodbCacheBuffPoolWriteWaited(
			String innodbCacheBuffPoolWriteWaited) {
		this.innodbCacheBuffPoolWriteWaited = innodbCacheBuffPoolWriteWaited;
	}

	public String getInnodbRowLocksWaiting() {
		return innodbRowLocksWaiting;
	}

	public void setInnodbRowLocksWaiting(String innodbRowLocksWaiting) {
		this.innodbRowLocksWaiting = innodbRowLocksWaiting;
	}

	public String getInndoDBRowLocksAvgTime() {
		return inndoDBRowLocksAvgTime;
	}

	public void setInndoDBRowLocksAvgTime(String inndoDBRowLocksAvgTime) {
		this.inndoDBRowLocksAvgTime = inndoDBRowLocksAvgTime;
	}

	public String getPctTableLockWaited() {
		return pctTableLockWaited;
	}

	public void setPctTableLockWaited(String pctTableLockWaited) {
		this.pctTableLockWaited = pctTableLockWaited;
	}

	/**
	 * Builds the row from getter calls, so an overriding subclass changes what is printed.
	 */
	@Override
	public String printResult() {
		// The column order is pctSlowQueries, the two key cache rates, pctQueryCacheHits, the two
		// buffer pool figures, innodbRowLocksWaiting, inndoDBRowLocksAvgTime and
		// pctTableLockWaited. With nine values there are eight separators, so a new instance
		// yields "0 0 0 0 0 0 0 0 0\n".
		return getPctSlowQueries() + separator + this.getKeyCacheReadHitsPerSec() + separator +
				this.getKeyCacheWriteHitsPerSec() + separator + this.getPctQueryCacheHits()+ separator + 
				this.getInnoDBCacheBufferPoolHitsPerSec() + separator + this.getInnodbCacheBuffPoolWriteWaited() + separator + 
				this.getInnodbRowLocksWaiting() + separator + this.getInndoDBRowLocksAvgTime()+ separator + 
				this.getPctTableLockWaited() + "\n";
	}

	/**
	 * Labelled form in brackets with no trailing newline. Its field order differs from
	 * printResult, so it cannot stand in for a row.
	 */
	@Override
	public String toString() {
		return "MySQLEfficiencyModel [ " + 
				", inndoDBRowLocksAvgTime=" + inndoDBRowLocksAvgTime
				+ ", innoDBCacheBufferPoolHitsPerSec="
				+ innoDBCacheBufferPoolHitsPerSec
				+ ", innodbCacheBuffPoolWriteWaited="
				+ innodbCacheBuffPoolWriteWaited + ", innodbRowLocksWaiting="
				+ innodbRowLocksWaiting + ", keyCacheReadHitsPerSec="
				+ keyCacheReadHitsPerSec + ", keyCacheWriteHitsPerSec="
				+ keyCacheWriteHitsPerSec + ", pctQueryCacheHits="
				+ pctQueryCacheHits + ", pctSlowQueries=" + pctSlowQueries
				+ ", pctTableLockWaited=" + pctTableLockWaited + "]";
	}
	
	
	
}
