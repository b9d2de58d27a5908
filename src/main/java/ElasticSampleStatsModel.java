/*
 * Turns two successive snapshots of node counters into one output line of raw values and
 * per-interval averages. The constructor takes the earlier and the later snapshot. Each getAvg*
 * method passes a matching pair of operation-count and cumulative-time totals from both snapshots
 * to getAvgTime, which divides the growth in time by the growth in count. getStats writes values
 * from the current snapshot with each average right after the counter it is derived from, in a
 * fixed column order. When no earlier snapshot exists every average is "0.0", so the first sample
 * still yields a complete line.
 */
import monitor.common.CmonLog;

/**
 * This class defines all the elastic node monitors.
 * The monitors are computed here as values and averages between two samples
 */
public class ElasticSampleStatsModel {
	/**
	 * Read directly by getStats and by every average method once prevModel is set, so it has to be
	 * non-null for this object to produce output.
	 */
	ElasticModel currModel;
	/**
	 * Null marks the first sample; all average methods check it before reading either model.
	 */
	ElasticModel prevModel;
	CmonLog cmonLog;
	static final String className = "ElasticSampleStatsModel";
	/**
	 * getStats puts this between every pair of columns; the last column ends with a newline
	 * instead.
	 */
	String separator = " ";

	/**
	 * Constructor
	 * @param prevModel
	 * @param currModel
	 * @param cmonLog
	 */
	public ElasticSampleStatsModel(ElasticModel prevModel, ElasticModel currModel, CmonLog cmonLog) {
		this.currModel = currModel;
		this.prevModel = prevModel;
		this.cmonLog = cmonLog;
	}

	/**
	 *  return the avg indexing time
	 * @return
	 */
	public String getAvgIndexingTime() {
		// Without an earlier sample there is no interval to average over, so a fixed "0.0" is
		// returned; every average method below opens with the same guard.
		if(prevModel == null){
			return "0.0";
		}
		// Both the operation count and the index time are cumulative totals, so the previous
		// snapshot's values are passed alongside the current ones for getAvgTime to subtract.
		return getAvgTime(currModel.getTotalIndexOpr(), prevModel.getTotalIndexOpr(), currModel.getTotalIndexTime(), prevModel.getTotalIndexTime(), "Avg Index Oper Time");
	}

	/**
	 * return the avg delete operation time
	 * @return
	 */
	public String getAvgDeleteTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getTotalDeleteOpr(), prevModel.getTotalDeleteOpr(), currModel.getTotalDeleteTime(), prevModel.getTotalDeleteTime(),"Avg Delete Time");
	}

	/**
	 * return the avg Get Operation time
	 * @return
	 */
	public String getAvgGetOprTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getTotalGets(), prevModel.getTotalGets(), currModel.getTotalGetsTime(), prevModel.getTotalGetsTime(),"Avg Get Time" );
	}

	/**
	 * return the avg Success Get Operation time
	 * @return
	 */
	public String getAvgSuccGetOprTime() {
		if(prevModel == null){
			return "0.0";
		}
		// Success gets and missed gets are averaged separately from the overall get average above,
		// each from its own count and time pair.
		return getAvgTime(currModel.getTotalSuccGets(), prevModel.getTotalSuccGets(), currModel.getTotalSuccGetsTime(), prevModel.getTotalSuccGetsTime(), "Avg Success Get Time");
	}

	/**
	 * return the avg Misses Get Operation time
	 * @return
	 */
	public String getAvgMissGetOprTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getTotalGetMisses(), prevModel.getTotalGetMisses(), currModel.getTotalGetMissesTime(), prevModel.getTotalGetMissesTime(), "Avg Misses Get Time");
	}

	/**
	 * return the avg Query operation time
	 * @return
	 */
	public String getAvgQueryTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getTotalExecutedQuery(), prevModel.getTotalExecutedQuery(), currModel.getTotalQueryTime(), prevModel.getTotalQueryTime(), "Avg Query Time");
	}

	/**
	 * return the avg Fetch Execution time
	 * @return
	 */
	public String getAvgFetchExeTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getTotalFetchOpr(), prevModel.getTotalFetchOpr(), currModel.getTotalFetchOprTime(), prevModel.getTotalFetchOprTime(), "Avg Fetch Execution Time");
	}

	/**
	 * return the merged time
	 * @return
	 */
	public String getAvgMergeTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getTotalCompleteMerges(), prevModel.getTotalCompleteMerges(), currModel.getTotalMergesTime(), prevModel.getTotalMergesTime(), "Avg Merging Time");
	}

	/**
	 * return the refresh time
	 * @return
	 */
	public String getAvgRefreshTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getRefreshCount(), prevModel.getRefreshCount(), currModel.getTotalRefreshTime(), prevModel.getTotalRefreshTime(), "Avg Refresh Time");
	}

	/**
	 * return flush time
	 * @return
	 */
	public String getAvgFlushTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getFlushCount(), prevModel.getFlushCount(), currModel.getTotalFlushTime(), prevModel.getTotalFlushTime(), "Avg Flush Time");
	}

	/**
	 * return the warmer time
	 * @return
	 */
	public String getAvgWarmUpTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getWarmerCount(), prevModel.getWarmerCount(), currModel.getTotalWarmerTime(), prevModel.getTotalWarmerTime(), "Avg Warm Up Time");
	}

	/**
	 * return the percolate time
	 * @return
	 */
	public String getAvgPercolateTime() {
		if(prevModel == null){
			return "0.0";
		}
		return getAvgTime(currModel.getTotalPercolate(), prevModel.getTotalPercolate(), currModel.getTotalPercolationTime(), prevModel.getTotalPercolationTime(), "Avg Percolate Time");
	}

	/**
	 * return the avg operation time
	 * @param currValue
	 * @param prevValue
	 * @param currTime
	 * @param prevTime
	 * @param type
	 * @return
	 */
	private String getAvgTime(long currValue, long prevValue, double currTime, double prevTime, String type) {
		cmonLog.debugLog(className, "getAvgTime", "", "", "Type = "+type+", curr value = "+currValue+", prev value = "+prevValue+", curr time = "+currTime+", prev time = "+prevTime);
		// Example: current 1500 operations and 4200.0 time, previous 1000 and 3200.0, give
		// valueDiff 500 and timeDiff 1000.0, so the average is 1000.0 / 500 = 2.0 before
		// formatting; the times are filled from millisecond fields by the helper.
		long valueDiff	= currValue-prevValue;
		double timeDiff	= currTime-prevTime;
		String avg		= "0.0";
		// When no new operations happened in the interval (difference 0), or the count went down,
		// the division is skipped and "0.0" is returned instead.
		if(valueDiff > 0){
			avg			= Utils.fmtDouble(timeDiff / valueDiff);
		}
		cmonLog.debugLog(className, "getAvgTime", "", "", "Graph Type = "+type+", Value = "+avg);
		return avg;
	}

	/**
	 * return all the stats as a separator delimited line
	 * @return
	 */
	public String getStats() {
		StringBuilder builder = new StringBuilder();
		// Writes 46 values in a fixed order; adding, removing or moving a column shifts every
		// later column of the line.
		builder.append(currModel.getTotalDocuments()).append(separator);
		builder.append(currModel.getDeleteDocuments()).append(separator);
		// Sizes are passed through Utils.fmtDouble, while counters are appended exactly as the
		// model returns them.
		builder.append(Utils.fmtDouble(currModel.getUsedMemory())).append(separator);
		builder.append(currModel.getThrottleTime()).append(separator);
		builder.append(currModel.getTotalIndexOpr()).append(separator);
		// Each average is placed right after the cumulative counter it was computed from, and this
		// pattern repeats for delete, get, query, fetch, merge, refresh, flush, warmer and
		// percolate.
		builder.append(getAvgIndexingTime()).append(separator);
		builder.append(currModel.getTotalDeleteOpr()).append(separator);
		builder.append(getAvgDeleteTime()).append(separator);
		builder.append(currModel.getTotalGets()).append(separator);
		builder.append(getAvgGetOprTime()).append(separator); 
		builder.append(currModel.getTotalSuccGets()).append(separator);
		builder.append(getAvgSuccGetOprTime()).append(separator);
		builder.append(currModel.getTotalGetMisses()).append(separator);
		builder.append(getAvgMissGetOprTime()).append(separator);
		// Open search contexts are a current level rather than a running total, so no average
		// follows this column.
		builder.append(currModel.getActiveSearchCount()).append(separator);
		builder.append(currModel.getTotalExecutedQuery()).append(separator);
		builder.append(getAvgQueryTime()).append(separator);
		builder.append(currModel.getTotalFetchOpr()).append(separator);
		builder.append(getAvgFetchExeTime()).append(separator);
		builder.append(currModel.getTotalCompleteMerges()).append(separator);
		builder.append(getAvgMergeTime()).append(separator);
		builder.append(currModel.getTotalMergeDocs()).append(separator);
		builder.append(Utils.fmtDouble(currModel.getFilterCacheSize())).append(separator);
		builder.append(currModel.getEvictedFilters()).append(separator);
		builder.append(Utils.fmtDouble(currModel.getFieldDataSize())).append(separator);
		builder.append(currModel.getEvictedFieldDataCount()).append(separator);
		builder.append(currModel.getSegmentCount()).append(separator);
		builder.append(Utils.fmtDouble(currModel.getSegmentMemoryUsed())).append(separator);
		// The helper scales this value by 1024 rather than by MB, so it is in units of 1024 bytes,
		// unlike the neighbouring segment memory column.
		builder.append(Utils.fmtDouble(currModel.getIndexWriterMemoryUsed())).append(separator);
		builder.append(currModel.getRefreshCount()).append(separator);
		builder.append(getAvgRefreshTime()).append(separator);
		builder.append(currModel.getFlushCount()).append(separator);
		builder.append(getAvgFlushTime()).append(separator);
		builder.append(currModel.getWarmerCount()).append(separator);
		builder.append(getAvgWarmUpTime()).append(separator);
		// Also scaled by 1024 rather than MB in the helper.
		builder.append(Utils.fmtDouble(currModel.getUsedIDCacheMemory())).append(separator);
		builder.append(currModel.getTotalPercolate()).append(separator);
		builder.append(getAvgPercolateTime()).append(separator);
		builder.append(currModel.getUsedMemPercolations()).append(separator);
		builder.append(currModel.getPercolationQueryCount()).append(separator); 
		builder.append(currModel.getTransLogOprCount()).append(separator);	  
		builder.append(Utils.fmtDouble(currModel.getTransLogSize())).append(separator);
		builder.append(Utils.fmtDouble(currModel.getUsedQueryCacheMemory())).append(separator);
		builder.append(currModel.getEvictedQueryCache()).append(separator);
		builder.append(currModel.getQueryCacheHits()).append(separator);
		// The final column ends with a newline, so each call returns exactly one complete line.
		builder.append(currModel.getQueryCacheMisses()).append("\n");
		return builder.toString();
	}

}
