/*
 * Holds one JDBC connection pool's PMI statistics under a sub-statistics name, filling typed
 * fields as statistics arrive one at a time. A caller passes each WSStatistic to setStatistics,
 * which routes it by its getName() value into the matching field and logs its values at debug
 * level; names it does not recognise are logged and skipped. validateData then reports whether
 * every statistic field is present, returning true at once when headers have been set. The CmonLog
 * and sub-statistics name given to the constructor appear in every log call, so the log must be
 * non-null before any method runs.
 */
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.ws.pmi.stat.BoundedRangeStatisticImpl;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

import monitor.common.CmonLog;

public class JDBCPoolData
{
	/**
	 * Passed as the class argument of each log call so messages from this holder can be told
	 * apart.
	 */
	private String className = "JDBCPoolData";
	
	/**
	 * Each statistic field starts as a zero-valued placeholder, so validateData succeeds even for
	 * names that setStatistics never receives; a field becomes null only if code outside this
	 * class assigns null to it.
	 */
	public CountStatisticImpl createCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl closeCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl allocateCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl returnCount_CS = new CountStatisticImpl(0);
	/**
	 * Bounded range statistics carry a current value, low and high water marks, and lower and
	 * upper bounds, and setStatistics logs all of them when one arrives.
	 */
	public BoundedRangeStatisticImpl poolSize_BRS = new BoundedRangeStatisticImpl(0);
	public BoundedRangeStatisticImpl freePoolSize_BRS = new BoundedRangeStatisticImpl(0);
	/**
	 * Declared as the wider RangeStatisticImpl but seeded with a BoundedRangeStatisticImpl, so
	 * setStatistics can store any RangeStatisticImpl that arrives under this name, bounded or not.
	 */
	public RangeStatisticImpl waitingThreadCount_RS = new BoundedRangeStatisticImpl(0);
	public CountStatisticImpl faultCount_CS = new CountStatisticImpl(0);
	public RangeStatisticImpl percentUsed_RS = new BoundedRangeStatisticImpl(0);
	public RangeStatisticImpl percentMaxed_RS = new BoundedRangeStatisticImpl(0);
	/**
	 * Time statistics hold count, min, max, mean, total and sum of squares, all of which
	 * setStatistics logs.
	 */
	public TimeStatisticImpl useTime_TS = new TimeStatisticImpl(0);
	public TimeStatisticImpl waitTime_TS = new TimeStatisticImpl(0);
	public CountStatisticImpl managedConnectionCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl connectionHandleCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl prepStmtCacheDiscardCount_CS = new CountStatisticImpl(0);
	public TimeStatisticImpl JDBCTime_TS = new TimeStatisticImpl(0);
	
	// ### Fields to hold metadata information about this current data.
	private String subStatsName;
	/**
	 * Dereferenced by every method, including inside their catch blocks, so it must be non-null
	 * before any call.
	 */
	private CmonLog cmonLog;
	
	/**
	 * While non-null, validateData returns true without checking any statistic field.
	 */
	private String headers = null;
	//This field store the present subcomponent
	private String subComponent;
	
	public JDBCPoolData(String subStatsName, CmonLog cmonLog)
	{
		this.subStatsName = subStatsName;
		this.cmonLog = cmonLog;
	}
	
	/**
	 * Returns true when headers are set or when all sixteen statistic fields are non-null.
	 * Otherwise it logs an error naming the first null field in declaration order and returns
	 * false. Only that first field is reported: with both closeCount_CS and useTime_TS null, the
	 * log mentions only Close Count.
	 */
	public boolean validateData()
	{
		try
		{
			// Headers act as an override, so a holder with headers counts as valid whatever its
			// fields hold.
			if (headers != null)
				return true;
			if(createCount_CS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Create Count is null in <"+subStatsName+ ">");
				return false;
			}
			else if(closeCount_CS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Close Count is null in <"+subStatsName+ ">");
				return false;
			}
			else if(allocateCount_CS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Allocate Count is null in <" + subStatsName + ">");
				return false;
			}
			else if(returnCount_CS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Return Count is null in <" + subStatsName + ">");
				return false;
			}
			else if(poolSize_BRS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Pool Size is null in <" + subStatsName + ">");
				return false;
			}
			else if(freePoolSize_BRS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Free Pool Size is null in <" + subStatsName + ">");
				return false;
			}
			else if(waitingThreadCount_RS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Waiting Thread Count is null in <" + subStatsName + ">");
				return false;
			}
			else if(faultCount_CS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Fault Count is null in <" + subStatsName + ">");
				return false;
			}
			else if(percentUsed_RS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Percentage Used is null in <" + subStatsName + ">");
				return false;
			}
			else if(percentMaxed_RS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Percentage Maxed is null in <" + subStatsName + ">");
				return false;
			}
			else if(useTime_TS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Use Time is null in <" + subStatsName + ">");
				return false;
			}
			else if(waitTime_TS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Wait Time is null in <" + subStatsName + ">");
				return false;
			}
			else if(managedConnectionCount_CS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Managed Connection Count is null in <" + subStatsName + ">");
				return false;
			}
			else if(connectionHandleCount_CS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Connection Handler Count is null in <" + subStatsName + ">");
				return false;
			}
			else if(prepStmtCacheDiscardCount_CS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Prepare Statement Cache Discard Count is null in <" + subStatsName + ">");
				return false;
			}
			else if(JDBCTime_TS == null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "JDBC Time is null in <" + subStatsName + ">");
				return false;
			}
			// Reached only when every check above has passed.
			return true;
		}
		catch(Exception e)
		{
			// Unexpected exceptions are logged with their stack trace and turned into false
			// instead of propagating.
			cmonLog.stackTraceLog(className, "validateData", "", "", "Exception in validateData", e);
			return false;
		}
	}
	
	/**
	 * Routes one statistic into the field matching its exact, case-sensitive name and logs its
	 * values. It returns true for a recognised or ignored name and false when storing or logging
	 * throws. A later statistic with the same name replaces the earlier one. A statistic whose
	 * runtime type does not fit the field, for example a TimeStatisticImpl named CreateCount,
	 * raises ClassCastException, which is logged and yields false.
	 */
	public boolean setStatistics (WSStatistic stat)
	{
		// Read before the try, so a null stat throws NullPointerException to the caller instead of
		// returning false.
		String statsName = stat.getName();
		
		try {
			if (statsName.equals("CreateCount"))
			{
				// The cast runs before the assignment, so when it fails the field keeps its
				// previous value.
				createCount_CS = (CountStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "CreateCount Data in <"+subStatsName+ ">. Type = CountStatistic, Count = "+createCount_CS.getCount());
			}
			else if (statsName.equals("CloseCount"))
			{
				closeCount_CS = (CountStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "CloseCount Data in <"+subStatsName+ ">. Type = CountStatistic, Count = "+closeCount_CS.getCount());
			}
			else if (statsName.equals("AllocateCount"))
			{
				allocateCount_CS = (CountStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "AllocateCount Data in <" + subStatsName + ">. Type = CountStatistic, Count = "+allocateCount_CS.getCount());
			}
			else if (statsName.equals("ReturnCount"))
			{
				returnCount_CS = (CountStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "ReturnCount Data in <" + subStatsName + ">. Type = CountStatistic, Count = "+returnCount_CS.getCount());
			}
			else if (statsName.equals("PoolSize"))
			{
				// PoolSize and FreePoolSize must arrive as BoundedRangeStatisticImpl; their debug
				// lines read both water marks and both bounds.
				poolSize_BRS = (BoundedRangeStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "PoolSize Data in <" + subStatsName + ">. Type = BoundedRangeStatistic, Current Count = "+poolSize_BRS.getCurrent()+ ", LowerWaterMark = "+poolSize_BRS.getLowWaterMark()+ ", HighWaterMark = "+poolSize_BRS.getHighWaterMark()+ ", LowerBound = "+poolSize_BRS.getLowerBound()+ ", UpperBound = "+poolSize_BRS.getUpperBound());
			}
			else if (statsName.equals("FreePoolSize"))
			{
				freePoolSize_BRS = (BoundedRangeStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "FreePoolSize Data in <" + subStatsName + ">. Type = BoundedRangeStatistic, Current Count = "+freePoolSize_BRS.getCurrent()+ ", LowerWaterMark = "+freePoolSize_BRS.getLowWaterMark()+ ", HighWaterMark = "+freePoolSize_BRS.getHighWaterMark()+ ", LowerBound = "+freePoolSize_BRS.getLowerBound()+ ", UpperBound = "+freePoolSize_BRS.getUpperBound());
			}
			else if (statsName.equals("WaitingThreadCount"))
			{
				// Cast only to RangeStatisticImpl, so plain and bounded range statistics are both
				// accepted here; the log shows the current value and water marks but no bounds.
				waitingThreadCount_RS = (RangeStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "WaitingThreadCount Data in <" + subStatsName + ">. Type = RangeStatistic, Current Count = "+waitingThreadCount_RS.getCurrent()+ ", LowerWaterMark = "+waitingThreadCount_RS.getLowWaterMark()+ ", HighWaterMark = "+waitingThreadCount_RS.getHighWaterMark());
			}
			else if (statsName.equals("FaultCount"))
			{
				faultCount_CS = (CountStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "FaultCount Data in <" + subStatsName + ">. Type = CountStatistic, Count = "+faultCount_CS.getCount());
			}
			else if (statsName.equals("PercentUsed"))
			{
				percentUsed_RS = (RangeStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "PercentUsed Data in <" + subStatsName + ">. Type = RangeStatistic, Current Count = "+percentUsed_RS.getCurrent()+ ", LowerWaterMark = "+percentUsed_RS.getLowWaterMark()+ ", HighWaterMark = "+percentUsed_RS.getHighWaterMark());
			}
			else if (statsName.equals("PercentMaxed"))
			{
				percentMaxed_RS = (RangeStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "PercentMaxed Data in <" + subStatsName + ">. Type = RangeStatistic, Current Count = "+percentMaxed_RS.getCurrent()+ ", LowerWaterMark = "+percentMaxed_RS.getLowWaterMark()+ ", HighWaterMark = "+percentMaxed_RS.getHighWaterMark());
			}
			else if (statsName.equals("UseTime"))
			{
				// The mean in the debug line comes from the statistic itself; this holder computes
				// nothing from the values.
				useTime_TS = (TimeStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "UseTime Data in <" + subStatsName + ">. Type = TimeStatistic, Current Count = "+useTime_TS.getCount() + ", Min Value = "+useTime_TS.getMin() + ", Max Value = "+useTime_TS.getMax() + ", Mean Value = "+useTime_TS.getMean() + ", Total Value = "+useTime_TS.getTotal() + ", SumOfSqr Value = "+useTime_TS.getSumOfSquares());
			}
			else if (statsName.equals("WaitTime"))
			{
				waitTime_TS = (TimeStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "WaitTime Data in <" + subStatsName + ">. Type = TimeStatistic, Current Count = "+waitTime_TS.getCount() + ", Min Value = "+waitTime_TS.getMin() + ", Max Value = "+waitTime_TS.getMax() + ", Mean Value = "+waitTime_TS.getMean() + ", Total Value = "+waitTime_TS.getTotal() + ", SumOfSqr Value = "+waitTime_TS.getSumOfSquares());
			}
			else if (statsName.equals("ManagedConnectionCount"))
			{
				managedConnectionCount_CS = (CountStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "ManagedConnectionCount Data in <" + subStatsName + ">. Type = CountStatistic, Count = "+managedConnectionCount_CS.getCount());
			}
			else if (statsName.equals("ConnectionHandleCount"))
			{
				connectionHandleCount_CS = (CountStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "ConnectionHandleCount Data in <" + subStatsName + ">. Type = CountStatistic, Count = "+connectionHandleCount_CS.getCount());
			}
			else if (statsName.equals("PrepStmtCacheDiscardCount"))
			{
				prepStmtCacheDiscardCount_CS = (CountStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "PrepStmtCacheDiscardCount Data in <" + subStatsName + ">. Type = CountStatistic, Count = "+prepStmtCacheDiscardCount_CS.getCount());
			}
			else if (statsName.equals("JDBCTime"))
			{
				JDBCTime_TS = (TimeStatisticImpl)stat;
				cmonLog.debugLog(className, "setStatistics", "", "", "JDBCTime Data in <" + subStatsName + ">. Type = TimeStatistic, Current Count = "+JDBCTime_TS.getCount() + ", Min Value = "+JDBCTime_TS.getMin() + ", Max Value = "+JDBCTime_TS.getMax() + ", Mean Value = "+JDBCTime_TS.getMean() + ", Total Value = "+JDBCTime_TS.getTotal() + ", SumOfSqr Value = "+JDBCTime_TS.getSumOfSquares());
			}
			else
			{
				// An unknown name does not fail the call: the error is logged, every field stays
				// as it was, and the method still returns true.
				cmonLog.errorLog(className, "setStatistics", "", "", "Unknown Statistics - '" + statsName + "' in <"+subStatsName+ ">, ignoring it");
			}
			
			// True here means the statistic was handled without an exception, not that it was
			// stored.
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "", "", "", "Exception in setStatistics", e);
			return false;
		}
	}

	/**
	 * Null until setHeaders is called; while non-null it makes validateData skip its field checks.
	 */
	public String getHeaders() {
		return headers;
	}

	public void setHeaders(String headers) {
		this.headers = headers;
	}

	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	public String getSubComponent() {
		return subComponent;
	}

	public void setSubComponent(String subComponent) {
		this.subComponent = subComponent;
	}
	
}
