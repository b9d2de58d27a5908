/**
 * The class to resembling CollAuto Vectors for each regionserver node metrics and the methods and values associated with the same
 *
 */
public class RegionServerNodeModel implements Model
{
	
	
	/**
	 * Raw values copied from the Server bean; the three double size fields below receive values
	 * already divided by 2^30 in RegionServerDataReader.
	 */
	private long regionCount;
	private long storeCount;
	private long hlogFileCount;
	private long hlogFileSize;
	private long storeFileCount;
	private double memStoreSize;
	private double storeFileSize;
	/**
	 * The three raw request counters are not printed by printResult; they serve as the baseline
	 * the next sample subtracts to get its request rates.
	 */
	private long totalRequestCount;
	private long readRequestCount;
	private long writeRequestCount;
	private long blockCacheHitCount;
	private long blockCacheMissCount;
	private long blockCacheCount;
	private double blockCacheSize;
	/**
	 * Like the request counters, these five raw counts are left out of printResult and only feed
	 * the rate computation of the following sample.
	 */
	private long Append_num_ops;
	private long Delete_num_ops;
	private long slowDeleteCount;
	private long slowAppendCount;
	private long slowPutCount;
	/**
	 * Single space placed between consecutive values in printResult.
	 */
	private String separator = " ";
	/**
	 * Per-second rates, left at 0.0 unless the reader had a previous model of this type when it
	 * filled this one.
	 */
	private double readRequestCountPerSec;
	private double writeRequestCountperSec;
	private double appendNumOpsPerSecond;
	private double slowAppendCountPerSecond;
	private double deleNumOpsPerSec;
	private double slowDeleteCountPerSec;
	private double slowPutCountPerSec;
	private double totalRequestCountPerSec;
	
	
	/**
	 * Emits 19 space-separated values in a fixed order: the seven count and size values, then the
	 * total, read and write request rates, the four block cache values, and last the append, slow
	 * append, delete, slow delete and slow put rates. Long fields are widened to double for
	 * Utils.fmtDouble. Since position alone identifies each value, inserting or reordering a field
	 * shifts every later column.
	 */
	@Override
	public String printResult()
	{
		
		return Utils.fmtDouble(regionCount)+separator+ Utils.fmtDouble(storeCount)+separator+ Utils.fmtDouble(hlogFileCount)+separator+ 
				Utils.fmtDouble(hlogFileSize)+separator+ Utils.fmtDouble(storeFileCount)+separator+ Utils.fmtDouble(memStoreSize)+separator+
				Utils.fmtDouble(storeFileSize)+separator+ Utils.fmtDouble(totalRequestCountPerSec)+separator+ Utils.fmtDouble (readRequestCountPerSec)+
				separator+ Utils.fmtDouble (writeRequestCountperSec)+separator+ Utils.fmtDouble(blockCacheHitCount)+
				separator+ Utils.fmtDouble(blockCacheMissCount)+separator+ Utils.fmtDouble(blockCacheCount)+separator+ Utils.fmtDouble(blockCacheSize)+separator+
				Utils.fmtDouble(appendNumOpsPerSecond)+separator+ Utils.fmtDouble(slowAppendCountPerSecond)+separator+ Utils.fmtDouble(deleNumOpsPerSec)+
				separator+ Utils.fmtDouble(slowDeleteCountPerSec)+separator+Utils.fmtDouble(slowPutCountPerSec);
	}
	
	
	/**
	 * Labels the same values in the same order as printResult, unformatted, for debug output.
	 */
	@Override
	public String toString()
	{
		return "RegionCount = "+regionCount
				+ " ,storeCount = "+storeCount
				+ " ,hlogFileCount = "+hlogFileCount
				+ " ,hlogFileSize = "+hlogFileSize
				+ " ,storeFileCount = "+storeFileCount
				+ " ,memStoreSize = "+memStoreSize
				+ " ,storeFileSize = "+storeFileSize
				+" ,totalRequestCountPerSec = "+totalRequestCountPerSec
				+ " ,readRequestCountPerSec = "+readRequestCountPerSec
				+ " ,writeRequestCountperSec = "+writeRequestCountperSec
				+ " ,blockCacheHitCount = "+blockCacheHitCount
				+ " ,blockCacheMissCount = "+blockCacheMissCount
				+ " ,blockCacheCount = "+blockCacheCount
				+ " ,blockCacheSize = "+blockCacheSize
				+ " ,appendNumOpsPerSecond = "+appendNumOpsPerSecond
				+ " ,slowAppendCountPerSecond = "+slowAppendCountPerSecond
				+ " ,deleNumOpsPerSec = "+deleNumOpsPerSec
				+ " ,slowDeleteCountPerSec = "+slowDeleteCountPerSec
				+ " ,slowPutCountPerSec = "+slowPutCountPerSec;
	}

	
	public long getRegionCount() {
		return regionCount;
	}

	public void setRegionCount(long regionCount) {
		this.regionCount = regionCount;
	}

	public long getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(long storeCount) {
		this.storeCount = storeCount;
	}

	public long getHlogFileCount() {
		return hlogFileCount;
	}

	public void setHlogFileCount(long hlogFileCount) {
		this.hlogFileCount = hlogFileCount;
	}

	public long getHlogFileSize() {
		return hlogFileSize;
	}

	public void setHlogFileSize(long hlogFileSize) {
		this.hlogFileSize = hlogFileSize;
	}

	public long getStoreFileCount() {
		return storeFileCount;
	}

	public void setStoreFileCount(long storeFileCount) {
		this.storeFileCount = storeFileCount;
	}

	public double getMemStoreSize() {
		return memStoreSize;
	}

	/**
	 * Takes a double because the reader passes the value after the 2^30 division, not the raw
	 * long.
	 */
	public void setMemStoreSize(double memStoreSize) {
		this.memStoreSize = memStoreSize;
	}

	public double getStoreFileSize() {
		return storeFileSize;
	}

	public void setStoreFileSize(double storeFileSize) {
		this.storeFileSize = storeFileSize;
	}

	/**
	 * Read from the previous sample by RegionServerDataReader to derive totalRequestCountPerSec.
	 */
	public long getTotalRequestCount() {
		return totalRequestCount;
	}

	public void setTotalRequestCount(long totalRequestCount) {
		this.totalRequestCount = totalRequestCount;
	}

	public long getReadRequestCount() {
		return readRequestCount;
	}

	public void setReadRequestCount(long readRequestCount) {
		this.readRequestCount = readRequestCount;
	}

	public long getWriteRequestCount() {
		return writeRequestCount;
	}

	public void setWriteRequestCount(long writeRequestCount) {
		this.writeRequestCount = writeRequestCount;
	}

	public long getBlockCacheHitCount() {
		return blockCacheHitCount;
	}

	public void setBlockCacheHitCount(long blockCacheHitCount) {
		this.blockCacheHitCount = blockCacheHitCount;
	}

	public long getBlockCacheMissCount() {
		return blockCacheMissCount;
	}

	public void setBlockCacheMissCount(long blockCacheMissCount) {
		this.blockCacheMissCount = blockCacheMissCount;
	}

	public long getBlockCacheCount() {
		return blockCacheCount;
	}

	public void setBlockCacheCount(long blockCacheCount) {
		this.blockCacheCount = blockCacheCount;
	}

	public double getBlockCacheSize() {
		return blockCacheSize;
	}

	public void setBlockCacheSize(double blockCacheSize) {
		this.blockCacheSize = blockCacheSize;
	}

	public long getAppend_num_ops() {
		return Append_num_ops;
	}

	public void setAppend_num_ops(long appendNumOps) {
		Append_num_ops = appendNumOps;
	}

	public long getDelete_num_ops() {
		return Delete_num_ops;
	}

	public void setDelete_num_ops(long deleteNumOps) {
		Delete_num_ops = deleteNumOps;
	}

	public long getSlowDeleteCount() {
		return slowDeleteCount;
	}

	public void setSlowDeleteCount(long slowDeleteCount) {
		this.slowDeleteCount = slowDeleteCount;
	}

	public long getSlowAppendCount() {
		return slowAppendCount;
	}

	public void setSlowAppendCount(long slowAppendCount) {
		this.slowAppendCount = slowAppendCount;
	}

	public long getSlowPutCount() {
		return slowPutCount;
	}

	public void setSlowPutCount(long slowPutCount) {
		this.slowPutCount = slowPutCount;
	}
	
	/**
	 * The rate setters store what they get without checks, so negative, Infinity or NaN results of
	 * the reader's division are kept and printed as given.
	 */
	public void setReadRequestCountPerSecond(double val)
	  {
	  	this.readRequestCountPerSec = val;
	  }
	
	public double getReadRequestCountPerSecond()
	{
		return this.readRequestCountPerSec;
	}
	
	public void setWriteRequestCountPerSec(double val)
	  {
	  	this.writeRequestCountperSec = val;
	  }
	
	public double getWriteRequestCountPerSec()
	{
		return this.writeRequestCountperSec;
	}
	
	
	  public void setAppend_num_ops_PerSecond(double val)
	  {
	  	this.appendNumOpsPerSecond = val;
	  }
	
	public double getAppend_num_ops_PerSecond()
	{
		return this.appendNumOpsPerSecond;
	}
	
	public void setSlowAppendCountPerSec(double val)
	  {
	  	this.slowAppendCountPerSecond = val;
	  }
	
	public double getSlowAppendCountPerSec()
	{
		return this.slowAppendCountPerSecond;
	}
	
	
	  /**
	   * Stores into deleNumOpsPerSec, which printResult emits as the 17th value.
	   */
	  public void setDelete_num_ops_persec(double val)
	  {
	  	this.deleNumOpsPerSec = val;
	  }
	
	public double getDelete_num_ops_persec()
	{
		return this.deleNumOpsPerSec;
	}
	
	
	 public void setSlowDeleteCountPerSec(double val)
	  {
	  	this.slowDeleteCountPerSec = val;
	  }
	
	public double getSlowDeleteCountPerSec()
	{
		return this.slowDeleteCountPerSec;
	}
	
	
	
	public void setSlowPutCountPerSec(double val)
	  {
	  	this.slowPutCountPerSec = val;
	  }
	
	public double getSlowPutCountPerSec()
	{
		return this.slowPutCountPerSec;
	}
	
	/**
	 * Stores the value printResult emits 8th, right after storeFileSize.
	 */
	public void setTotalRequestCountPerSec(double totalRequestCountPerSec) {
		this.totalRequestCountPerSec = totalRequestCountPerSec;
	}
	
	public double getTotalRequestCountPerSec() {
		return totalRequestCountPerSec;
	}
}
