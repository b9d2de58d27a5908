/**
 * Holds one set of index statistics as package-private fields, filled through setters and read
 * back through getters or a single labelled toString line. Counts are stored as long and sizes and
 * times as double, and many counts pair with a matching total-time field, such as totalGets with
 * totalGetsTime. The class computes nothing: no averages, ratios or sums are derived, and values
 * stay as set until replaced. It has no reset method, so a reused instance keeps each field's last
 * value until that field is set again.
 */
public class ElasticModel {	
	/**
	 * totalDocuments and deleteDocuments are independent counts; nothing ties one to the other.
	 */
	long totalDocuments;
	long deleteDocuments;	
	/**
	 * usedMemory and throttleTime are doubles, so fractional sizes or times are kept as given
	 * rather than rounded.
	 */
	double usedMemory;	
	double throttleTime;
	/**
	 * Index and delete figures each come as a long count followed by a double total time; no
	 * average is kept, so a per-item time must be computed by dividing the time by the count,
	 * guarding against a count of 0.
	 */
	long totalIndexOpr;
	double totalIndexTime;
	long totalDeleteOpr;
	double totalDeleteTime;
	/**
	 * There are three get figures, each with its own time: totalGets, totalSuccGets and
	 * totalGetMisses. They are set separately, so nothing here makes the successful and missed
	 * counts add up to totalGets.
	 */
	long totalGets;
	double totalGetsTime;
	long totalSuccGets;
	double totalSuccGetsTime;
	long totalGetMisses;
	double totalGetMissesTime;
	/**
	 * activeSearchCount is the one search figure without a paired time field.
	 */
	long activeSearchCount;
	long totalExecutedQuery;
	double totalQueryTime;
	long totalFetchOpr;
	double totalFetchOprTime;
	/**
	 * Merge figures are a count of completed merges with its time, then a document count with a
	 * double size.
	 */
	long totalCompleteMerges;
	double totalMergesTime;
	long totalMergeDocs;
	double totalMergsDocsSize;	
	/**
	 * Cache figures store sizes as double and eviction counts as long, and each is set
	 * independently.
	 */
	double filterCacheSize;
	long evictedFilters;
	double fieldDataSize;
	long evictedFieldDataCount;
	double idCacheSize;	
	/**
	 * segmentCount is a long; the two memory figures that follow are doubles and are stored
	 * without any link to the count.
	 */
	long segmentCount;
	double segmentMemoryUsed;
	double indexWriterMemoryUsed;
	/**
	 * refreshCount, flushCount and warmerCount each precede a double total-time field, following
	 * the same count-then-time layout as the figures above.
	 */
	long refreshCount;
	double totalRefreshTime;
	long flushCount;
	double totalFlushTime;
	long warmerCount;
	double totalWarmerTime;	
	double usedIDCacheMemory;
	/**
	 * Percolation figures mix a count, a time, a memory figure and a query count; only the two
	 * counts are longs.
	 */
	long totalPercolate;
	double totalPercolationTime;
	double usedMemPercolations;
	long percolationQueryCount;	
	/**
	 * transLogOprCount is a long count and transLogSize a double, matching the class-wide split
	 * between counts and sizes.
	 */
	long transLogOprCount;
	double transLogSize;	
	double usedQueryCacheMemory;
	long evictedQueryCache;	
	/**
	 * queryCacheHits and queryCacheMisses are separate longs, so any hit ratio must be computed by
	 * the caller: 30 hits and 10 misses give 30 / (30 + 10) = 0.75, and the case where both are 0
	 * needs guarding against a division by zero.
	 */
	long queryCacheHits;
	long queryCacheMisses;
	
	/**
	 * The getter and setter for totalGetMissesTime sit first, out of field order; the remaining
	 * accessors follow the order of the field declarations.
	 */
	public double getTotalGetMissesTime() {
		return totalGetMissesTime;
	}
	public void setTotalGetMissesTime(double totalGetMissesTime) {
		this.totalGetMissesTime = totalGetMissesTime;
	}
	public long getTotalDocuments() {
		return totalDocuments;
	}
	/**
	 * Setters overwrite the stored value without validation, so negative counts or times are kept
	 * as given.
	 */
	public void setTotalDocuments(long totalDocuments) {
		this.totalDocuments = totalDocuments;
	}
	public long getDeleteDocuments() {
		return deleteDocuments;
	}
	public void setDeleteDocuments(long deleteDocuments) {
		this.deleteDocuments = deleteDocuments;
	}
	/**
	 * The double getters return the raw stored value with no unit conversion or rounding.
	 */
	public double getUsedMemory() {
		return usedMemory;
	}
	public void setUsedMemory(double usedMemory) {
		this.usedMemory = usedMemory;
	}
	public double getThrottleTime() {
		return throttleTime;
	}
	public void setThrottleTime(double throttleTime) {
		this.throttleTime = throttleTime;
	}
	public long getTotalIndexOpr() {
		return totalIndexOpr;
	}
	public void setTotalIndexOpr(long totalIndexOpr) {
		this.totalIndexOpr = totalIndexOpr;
	}
	public double getTotalIndexTime() {
		return totalIndexTime;
	}
	public void setTotalIndexTime(double totalIndexTime) {
		this.totalIndexTime = totalIndexTime;
	}
	public long getTotalDeleteOpr() {
		return totalDeleteOpr;
	}
	public void setTotalDeleteOpr(long totalDeleteOpr) {
		this.totalDeleteOpr = totalDeleteOpr;
	}
	public double getTotalDeleteTime() {
		return totalDeleteTime;
	}
	public void setTotalDeleteTime(double totalDeleteTime) {
		this.totalDeleteTime = totalDeleteTime;
	}
	public long getTotalGets() {
		return totalGets;
	}
	public void setTotalGets(long totalGets) {
		this.totalGets = totalGets;
	}
	public double getTotalGetsTime() {
		return totalGetsTime;
	}
	public void setTotalGetsTime(double totalGetsTime) {
		this.totalGetsTime = totalGetsTime;
	}
	public long getTotalSuccGets() {
		return totalSuccGets;
	}
	public void setTotalSuccGets(long totalSuccGets) {
		this.totalSuccGets = totalSuccGets;
	}
	public double getTotalSuccGetsTime() {
		return totalSuccGetsTime;
	}
	public void setTotalSuccGetsTime(double totalSuccGetsTime) {
		this.totalSuccGetsTime = totalSuccGetsTime;
	}
	public long getTotalGetMisses() {
		return totalGetMisses;
	}
	public void setTotalGetMisses(long totalGetMisses) {
		this.totalGetMisses = totalGetMisses;
	}
	public long getActiveSearchCount() {
		return activeSearchCount;
	}
	public void setActiveSearchCount(long activeSearchCount) {
		this.activeSearchCount = activeSearchCount;
	}
	public long getTotalExecutedQuery() {
		return totalExecutedQuery;
	}
	public void setTotalExecutedQuery(long totalExecutedQuery) {
		this.totalExecutedQuery = totalExecutedQuery;
	}
	public double getTotalQueryTime() {
		return totalQueryTime;
	}
	public void setTotalQueryTime(double totalQueryTime) {
		this.totalQueryTime = totalQueryTime;
	}
	public long getTotalFetchOpr() {
		return totalFetchOpr;
	}
	public void setTotalFetchOpr(long totalFetchOpr) {
		this.totalFetchOpr = totalFetchOpr;
	}
	public double getTotalFetchOprTime() {
		return totalFetchOprTime;
	}
	public void setTotalFetchOprTime(double totalFetchOprTime) {
		this.totalFetchOprTime = totalFetchOprTime;
	}
	public long getTotalCompleteMerges() {
		return totalCompleteMerges;
	}
	public void setTotalCompleteMerges(long totalCompleteMerges) {
		this.totalCompleteMerges = totalCompleteMerges;
	}
	public double getTotalMergesTime() {
		return totalMergesTime;
	}
	public void setTotalMergesTime(double totalMergesTime) {
		this.totalMergesTime = totalMergesTime;
	}
	public long getTotalMergeDocs() {
		return totalMergeDocs;
	}
	public void setTotalMergeDocs(long totalMergeDocs) {
		this.totalMergeDocs = totalMergeDocs;
	}
	public double getTotalMergsDocsSize() {
		return totalMergsDocsSize;
	}
	public void setTotalMergsDocsSize(double totalMergsDocsSize) {
		this.totalMergsDocsSize = totalMergsDocsSize;
	}
	public double getFilterCacheSize() {
		return filterCacheSize;
	}
	public void setFilterCacheSize(double filterCacheSize) {
		this.filterCacheSize = filterCacheSize;
	}
	public long getEvictedFilters() {
		return evictedFilters;
	}
	public void setEvictedFilters(long evictedFilters) {
		this.evictedFilters = evictedFilters;
	}
	public double getFieldDataSize() {
		return fieldDataSize;
	}
	public void setFieldDataSize(double fieldDataSize) {
		this.fieldDataSize = fieldDataSize;
	}
	public long getEvictedFieldDataCount() {
		return evictedFieldDataCount;
	}
	public void setEvictedFieldDataCount(long evictedFieldDataCount) {
		this.evictedFieldDataCount = evictedFieldDataCount;
	}
	public long getSegmentCount() {
		return segmentCount;
	}
	public void setSegmentCount(long segmentCount) {
		this.segmentCount = segmentCount;
	}
	public double getSegmentMemoryUsed() {
		return segmentMemoryUsed;
	}
	public void setSegmentMemoryUsed(double segmentMemoryUsed) {
		this.segmentMemoryUsed = segmentMemoryUsed;
	}
	public double getIndexWriterMemoryUsed() {
		return indexWriterMemoryUsed;
	}
	public void setIndexWriterMemoryUsed(double indexWriterMemoryUsed) {
		this.indexWriterMemoryUsed = indexWriterMemoryUsed;
	}
	public long getRefreshCount() {
		return refreshCount;
	}
	public void setRefreshCount(long refreshCount) {
		this.refreshCount = refreshCount;
	}
	public double getTotalRefreshTime() {
		return totalRefreshTime;
	}
	public void setTotalRefreshTime(double totalRefreshTime) {
		this.totalRefreshTime = totalRefreshTime;
	}
	public long getFlushCount() {
		return flushCount;
	}
	public void setFlushCount(long flushCount) {
		this.flushCount = flushCount;
	}
	public double getTotalFlushTime() {
		return totalFlushTime;
	}
	public void setTotalFlushTime(double totalFlushTime) {
		this.totalFlushTime = totalFlushTime;
	}
	public long getWarmerCount() {
		return warmerCount;
	}
	public void setWarmerCount(long warmerCount) {
		this.warmerCount = warmerCount;
	}
	public double getTotalWarmerTime() {
		return totalWarmerTime;
	}
	public void setTotalWarmerTime(double totalWarmerTime) {
		this.totalWarmerTime = totalWarmerTime;
	}
	public double getUsedIDCacheMemory() {
		return usedIDCacheMemory;
	}
	public void setUsedIDCacheMemory(double usedIDCacheMemory) {
		this.usedIDCacheMemory = usedIDCacheMemory;
	}
	public long getTotalPercolate() {
		return totalPercolate;
	}
	public void setTotalPercolate(long totalPercolate) {
		this.totalPercolate = totalPercolate;
	}
	public double getTotalPercolationTime() {
		return totalPercolationTime;
	}
	public void setTotalPercolationTime(double totalPercolationTime) {
		this.totalPercolationTime = totalPercolationTime;
	}
	public double getUsedMemPercolations() {
		return usedMemPercolations;
	}
	public void setUsedMemPercolations(double usedMemPercolations) {
		this.usedMemPercolations = usedMemPercolations;
	}
	public long getPercolationQueryCount() {
		return percolationQueryCount;
	}
	public void setPercolationQueryCount(long percolationQueryCount) {
		this.percolationQueryCount = percolationQueryCount;
	}
	public long getTransLogOprCount() {
		return transLogOprCount;
	}
	public void setTransLogOprCount(long transLogOprCount) {
		this.transLogOprCount = transLogOprCount;
	}
	public double getTransLogSize() {
		return transLogSize;
	}
	public void setTransLogSize(double transLogSize) {
		this.transLogSize = transLogSize;
	}
	public double getUsedQueryCacheMemory() {
		return usedQueryCacheMemory;
	}
	public void setUsedQueryCacheMemory(double usedQueryCacheMemory) {
		this.usedQueryCacheMemory = usedQueryCacheMemory;
	}
	public long getEvictedQueryCache() {
		return evictedQueryCache;
	}
	public void setEvictedQueryCache(long evictedQueryCache) {
		this.evictedQueryCache = evictedQueryCache;
	}
	public long getQueryCacheHits() {
		return queryCacheHits;
	}
	public void setQueryCacheHits(long queryCacheHits) {
		this.queryCacheHits = queryCacheHits;
	}
	public long getQueryCacheMisses() {
		return queryCacheMisses;
	}
	public void setQueryCacheMisses(long queryCacheMisses) {
		this.queryCacheMisses = queryCacheMisses;
	}
	/**
	 * Labels appear in ASCII order of their text, so the three capitalized ones, QueryCacheHits,
	 * QueryCacheMisses and ThrottleTime, come before all lowercase labels and differ in case from
	 * their field names. Doubles print as Java's default double text, for example 1.5E7 for
	 * fifteen million, and the line has no trailing newline.
	 */
	@Override
	public String toString() {
		return "ElasticModel [QueryCacheHits=" + queryCacheHits
				+ ", QueryCacheMisses=" + queryCacheMisses + ", ThrottleTime="
				+ throttleTime + ", activeSearchCount=" + activeSearchCount
				+ ", deleteDocuments=" + deleteDocuments
				+ ", evictedFieldDataCount=" + evictedFieldDataCount
				+ ", evictedFilters=" + evictedFilters + ", evictedQueryCache="
				+ evictedQueryCache + ", fieldDataSize=" + fieldDataSize
				+ ", filterCacheSize=" + filterCacheSize + ", flushCount="
				+ flushCount + ", indexWriterMemoryUsed="
				+ indexWriterMemoryUsed + ", percolationQueryCount="
				+ percolationQueryCount + ", refreshCount=" + refreshCount
				+ ", segmentCount=" + segmentCount + ", segmentMemoryUsed="
				+ segmentMemoryUsed + ", totalCompleteMerges="
				+ totalCompleteMerges + ", totalDeleteOpr=" + totalDeleteOpr
				+ ", totalDeleteTime=" + totalDeleteTime + ", totalDocuments="
				+ totalDocuments + ", totalExecutedQuery=" + totalExecutedQuery
				+ ", totalFetchOpr=" + totalFetchOpr + ", totalFetchOprTime="
				+ totalFetchOprTime + ", totalFlushTime=" + totalFlushTime
				+ ", totalGetMisses=" + totalGetMisses + ", totalGetMissesTime="
				+ totalGetMissesTime + ", totalGets=" + totalGets
				+ ", totalGetsTime=" + totalGetsTime + ", totalIndexOpr="
				+ totalIndexOpr + ", totalIndexTime=" + totalIndexTime
				+ ", totalMergeDocs=" + totalMergeDocs
				+ ", totalMergesTime=" + totalMergesTime + ", totalMergsDocsSize="
				+ totalMergsDocsSize + ", totalPercolate=" + totalPercolate
				+ ", totalPercolationTime=" + totalPercolationTime
				+ ", totalQueryTime=" + totalQueryTime + ", totalRefreshTime="
				+ totalRefreshTime + ", totalSuccGets=" + totalSuccGets
				+ ", totalSuccGetsTime=" + totalSuccGetsTime
				+ ", totalWarmerTime=" + totalWarmerTime + ", transLogOprCount="
				+ transLogOprCount + ", transLogSize=" + transLogSize
				+ ", usedIDCacheMemory=" + usedIDCacheMemory
				+ ", usedMemPercolations=" + usedMemPercolations
				+ ", usedMemory=" + usedMemory + ", usedQueryCacheMemory="
				+ usedQueryCacheMemory + ", warmerCount=" + warmerCount + "]";
	}	
}
