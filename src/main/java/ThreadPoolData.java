/*
 * Holds one thread pool's WebSphere PMI statistics, keyed by the sub-stats name given to the
 * constructor. Each field starts as a zero-valued statistic. setStatistics replaces a field when a
 * statistic with a matching name arrives. validateData then checks that no field was set to null,
 * unless headers are present, in which case it passes at once. The statistic fields are public, so
 * callers read them directly after the statistics have been delivered.
 */
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.ws.pmi.stat.BoundedRangeStatisticImpl;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

import monitor.common.CmonLog;

public class ThreadPoolData {
	private String className="ThreadPoolData";
	/**
	 * Put into every log message to tell apart the pools that share this class.
	 */
	private String subStatsName ;
	private CmonLog cmonLog ;
	/**
	 * Once non-null, validateData returns true without checking any statistic.
	 */
	private String headers;
	private String subComponent;
	/**
	 * Initialising each statistic with zero means one the server never sends still reads as zero
	 * and not null. The null checks in validateData can therefore fail only if a caller assigns
	 * null to one of these public fields.
	 */
	public CountStatisticImpl createCount_CS = new CountStatisticImpl (0);
	public CountStatisticImpl destroyCount_CS = new CountStatisticImpl (0);
	public RangeStatisticImpl activeCount_RS = new RangeStatisticImpl (0);
	public BoundedRangeStatisticImpl poolSize_BRS = new BoundedRangeStatisticImpl (0);
	/**
	 * Declared as RangeStatisticImpl but starts as a BoundedRangeStatisticImpl. setStatistics
	 * accepts any RangeStatisticImpl here, bounded or not.
	 */
	public RangeStatisticImpl percentMaxed_RS = new BoundedRangeStatisticImpl (0);
	public CountStatisticImpl declareThreadHungCount_CS = new CountStatisticImpl (0);
	public CountStatisticImpl clearedThreadHangCount_CS = new CountStatisticImpl (0);
	/**
	 * Same arrangement as percentMaxed_RS: a bounded initial value behind a RangeStatisticImpl
	 * reference.
	 */
	public RangeStatisticImpl concurrentHungThreadCount_RS = new BoundedRangeStatisticImpl (0);
	public TimeStatisticImpl activeTime_TS = new TimeStatisticImpl (0);

	public ThreadPoolData(String subStatsName, CmonLog cmonLog) {
		this.subStatsName=subStatsName ;
		this.cmonLog=cmonLog ;
	}
	
	/**
	 * Checks the fields in declaration order and returns false at the first null one, so only that
	 * field is logged.
	 */
	public boolean validateData()
	{
		cmonLog.debugLog(className, "validateData", "", "", "Method Called");
		
		try
		{
			// A non-null headers value skips every statistic check and returns true.
			if(headers != null)
				return true;
			
			if(createCount_CS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Create Count is null in <" + subStatsName + ">");
				return false ;
			}
			if(destroyCount_CS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Destroy Count is null in <" + subStatsName + ">");
				return false ;
			}
			if(activeCount_RS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Active Count is null in <" + subStatsName + ">");
				return false ;
			}
			if(poolSize_BRS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Pool Size is null in <" + subStatsName + ">");
				return false ;
			}
			if(percentMaxed_RS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Percentage Maxed is null in <" + subStatsName + ">");
				return false ;
			}
			if(declareThreadHungCount_CS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Declared Thread Hung Count is null in <" + subStatsName + ">");
				return false ;
			}
			if(clearedThreadHangCount_CS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Cleared Thread Hang Count is null in <" + subStatsName + ">");
				return false ;
			}
			if(concurrentHungThreadCount_RS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Concurrent Hung Thread Count is null in <" + subStatsName + ">");
				return false ;
			}
			if(activeTime_TS==null)
			{
				cmonLog.errorLog(className, "validateData", "", "", "Active Time is null in <" + subStatsName + ">");
				return false ;
			}
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "validateData", "", "", "Exception in validateData", e);
			return false;
		}
		
		return true;
	}

	public boolean setStatistics(WSStatistic ws_s) 
	{
		// getName is called outside the try, so a null argument throws NullPointerException to the
		// caller instead of returning false.
		String name=ws_s.getName();

		try
		{
			// Each branch casts before it assigns. A known name delivered with a different
			// implementation type throws ClassCastException, which the catch turns into false, and
			// the field keeps its previous value.
			if(name.equals("CreateCount")) 
			{
				createCount_CS=(CountStatisticImpl)ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "CreateCount Data in <" + subStatsName + ">. Type = CountStatistic, " +
						"Count = " + createCount_CS.getCount());
			}
			else if(name.equals("DestroyCount")) 
			{
				destroyCount_CS=(CountStatisticImpl)ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "DestroyCount Data in <" + subStatsName + ">. Type = CountStatistic, " +
						"Count = " + destroyCount_CS.getCount());
			}
			else if(name.equals("ActiveCount")) 
			{
				activeCount_RS = (RangeStatisticImpl)ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "ActiveCount Data in <" + subStatsName + ">. Type = RangeStatistic, " +
						"Current Count = " + activeCount_RS.getCurrent() + ", " +
						"LowerWaterMark = " + activeCount_RS.getLowWaterMark() +
						", HighWaterMark = " + activeCount_RS.getHighWaterMark());
			}
			else if(name.equals("PoolSize")) 
			{
				// PoolSize must be a BoundedRangeStatisticImpl, because its log line also reads
				// the lower and upper bounds.
				poolSize_BRS =(BoundedRangeStatisticImpl) ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "PoolSize Data in <" + subStatsName + ">. Type = BoundedRangeStatistic, " +
						"Current Count = " + poolSize_BRS.getCurrent() + ", " +
						"LowerWaterMark = " + poolSize_BRS.getLowWaterMark() +
						", HighWaterMark = " + poolSize_BRS.getHighWaterMark() +
						", LowerBound = " + poolSize_BRS.getLowerBound() +
						", UpperBound = " + poolSize_BRS.getUpperBound());
			}
			else if(name.equals("PercentMaxed")) 
			{
				percentMaxed_RS =(RangeStatisticImpl)ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "PercentMaxed Data in <" + subStatsName + ">. Type = RangeStatistic, " +
						"Current Count = " + percentMaxed_RS.getCurrent() + ", " +
						"LowerWaterMark = " + percentMaxed_RS.getLowWaterMark() +
						", HighWaterMark = " + percentMaxed_RS.getHighWaterMark());
			}
			else if(name.equals("DeclaredThreadHungCount")) 
			{
				declareThreadHungCount_CS =(CountStatisticImpl)ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "DeclaredThreadHungCount Data in <" + subStatsName + ">. Type = CountStatistic, " +
						"Count = " + declareThreadHungCount_CS.getCount());
			}
			else if(name.equals("ClearedThreadHangCount")) 
			{
				clearedThreadHangCount_CS =(CountStatisticImpl)ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "ClearedThreadHangCount Data in <" + subStatsName + ">. Type = CountStatistic, " +
						"Count = " + clearedThreadHangCount_CS.getCount());
			}
			else if(name.equals("ConcurrentHungThreadCount")) 
			{
				concurrentHungThreadCount_RS =(RangeStatisticImpl)ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "ConcurrentHungThreadCount Data in <" + subStatsName + ">. Type = RangeStatistic, " +
						"Current Count = " + concurrentHungThreadCount_RS.getCurrent() + ", " +
						"LowerWaterMark = " + concurrentHungThreadCount_RS.getLowWaterMark() +
						", HighWaterMark = " + concurrentHungThreadCount_RS.getHighWaterMark());
			}
			else if(name.equals("ActiveTime")) 
			{
				activeTime_TS =(TimeStatisticImpl)ws_s;
				
				cmonLog.debugLog(className, "setStatistics", "", "", "ActiveTime Data in <" + subStatsName + ">. Type = TimeStatistic, " +
						"Current Count = " + activeTime_TS.getCount() + ", " +
						"Min Value = " + activeTime_TS.getMin() +
						", Max Value = " + activeTime_TS.getMax() +
						", Mean Value = " + activeTime_TS.getMean() +
						", Total Value = " + activeTime_TS.getTotal() +
						", SumOfSqr Value = " + activeTime_TS.getSumOfSquares());
			}
			else
			{
				// Unknown names change no field, yet the method still returns true below.
				cmonLog.errorLog(className, "setStatistics", "", "", "Unknown Statistics - '" + name + "' in <" + subStatsName + ">, ignoring it");
			}
			
			return true;
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "", "", "", "Exception in setStatistics", e);
			return false;
		}
	}

	public String getHeaders()
	{
		return headers ;
	}
	/**
	 * Setting headers to any non-null value makes later validateData calls succeed
	 * unconditionally.
	 */
	public void setHeaders(String headers)
	{
		this.headers = headers ;
	}
	public String getSubComponent() {
		return subComponent;
	}

	/**
	 * Stored and returned as is; no method shown here reads it.
	 */
	public void setSubComponent(String subComponent) {
		this.subComponent = subComponent;
	}

}
