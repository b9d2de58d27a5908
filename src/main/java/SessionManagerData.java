/*
 * Holds the latest session-manager performance statistics for one named group, storing each
 * statistic in a typed field chosen by its name. A caller passes PMI WSStatistic objects one at a
 * time to setStatistics. That method matches the name against a fixed set of strings, casts the
 * object to the matching count, range, time or average implementation, replaces the field and
 * writes a debug line with the values. Fields are public, so readers take the most recent object
 * directly. headers and subComponent are plain text slots set and read through their accessors;
 * setStatistics does not touch them.
 */
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.ws.pmi.stat.AverageStatisticImpl;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

import monitor.common.CmonLog;

public class SessionManagerData {
	
	/**
	 * Tag passed as the first argument of every log call so log lines can be traced to this class.
	 */
	private String className = "SessionManagerData";
	/**
	 * Group name given at construction; it is embedded in angle brackets in every log message of
	 * setStatistics to tell groups apart.
	 */
	private String subStatsName;
	private CmonLog cmonLog;
	
	private String headers;
	private String subComponent;
	
	/**
	 * Each statistic field starts as an implementation object built with argument 0. Reads made
	 * before the first matching setStatistics call therefore see a non-null object instead of
	 * null.
	 */
	public CountStatisticImpl createCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl invalidateCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl noRoomForNewSessionCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl cacheDiscardCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl timeOutInvalidationCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl activateNonExistSessionCount_CS = new CountStatisticImpl(0);
	public CountStatisticImpl affinityBreadCount_CS = new CountStatisticImpl(0);
	
	/**
	 * Range statistics carry a current value plus low and high water marks, which is what
	 * setStatistics logs for them.
	 */
	public RangeStatisticImpl activeCount_RS = new RangeStatisticImpl(0);
	public RangeStatisticImpl liveCount_RS = new RangeStatisticImpl(0);
	
	/**
	 * Time and average statistics are both logged with count, min, max, mean, total and sum of
	 * squares.
	 */
	public TimeStatisticImpl lifeTime_TS = new TimeStatisticImpl(0);
	public TimeStatisticImpl externalReadTime_TS = new TimeStatisticImpl(0);
	public TimeStatisticImpl timeSinceLastActivated_TS = new TimeStatisticImpl(0);

	public AverageStatisticImpl externalReadSize_TS = new AverageStatisticImpl(0);
	public AverageStatisticImpl externalWriteTime_AS = new AverageStatisticImpl(0);
	public AverageStatisticImpl externalWriteSize_AS = new AverageStatisticImpl(0);
	public AverageStatisticImpl sessionObjectSize_AS = new AverageStatisticImpl(0);
	
	/**
	 * Only the group name and logger are fixed here; headers and subComponent stay null until
	 * their setters run.
	 */
	public SessionManagerData (String statsName, CmonLog cmonLog) {
		this.subStatsName = statsName;
		this.cmonLog = cmonLog;
	}
	
	/**
	 * Returns true when the statistic was stored or its name was unknown, and false when an
	 * exception occurs. Name matching is exact and case-sensitive, so "createcount" falls to the
	 * unknown branch.
	 */
	public boolean setStatistics (WSStatistic stats) {
		
		String methodName = "setStatistics";
		// This call is outside the try block, so a null stats argument throws NullPointerException
		// to the caller instead of returning false. A null name, by contrast, fails on equals
		// inside the try and returns false.
		String statsNameL = stats.getName();

		try {
			if (statsNameL.equals("CreateCount")) {
				// The cast runs before the assignment. A statistic whose name matches but whose
				// type does not throws ClassCastException, leaves the old field in place and makes
				// the method return false. The same holds in every branch below.
				this.createCount_CS = (CountStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "CreateCount Data in <"+this.subStatsName+">. Type = CountStatistic, Count = "+this.createCount_CS.getCount());
				
			} else if (statsNameL.equals("InvalidateCount")) {
				this.invalidateCount_CS = (CountStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "InvalidateCountt Data in <"+this.subStatsName+">. Type = CountStatistic, Count = "+this.invalidateCount_CS.getCount());
				
			} else if (statsNameL.equals("NoRoomForNewSessionCount")) {
				this.noRoomForNewSessionCount_CS = (CountStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "NoRoomForNewSessionCount Data in <"+this.subStatsName+">. Type = CountStatistic, Count = "+this.noRoomForNewSessionCount_CS.getCount());
				
			} else if (statsNameL.equals("CacheDiscardCount")) {
				this.cacheDiscardCount_CS = (CountStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "CacheDiscardCount Data in <"+this.subStatsName+">. Type = CountStatistic, Count = "+this.cacheDiscardCount_CS.getCount());

			} else if (statsNameL.equals("TimeoutInvalidationCount")) {
				this.timeOutInvalidationCount_CS = (CountStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "TimeOutInvalidationCount Data in <"+this.subStatsName+">. Type = CountStatistic, Count = "+this.timeOutInvalidationCount_CS.getCount());

			} else if (statsNameL.equals("ActivateNonExistSessionCount")) {
				this.activateNonExistSessionCount_CS = (CountStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "ActivateNonExistSessionCount Data in <"+this.subStatsName+">. Type = CountStatistic, Count = "+this.activateNonExistSessionCount_CS.getCount());

			} else if (statsNameL.equals("AffinityBreakCount")) {
				this.affinityBreadCount_CS = (CountStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "AffinityBreadCount Data in <"+this.subStatsName+">. Type = CountStatistic, Count = "+this.affinityBreadCount_CS.getCount());

			} else if (statsNameL.equals("LiveCount")) {
				// LiveCount and ActiveCount are the only names stored as range statistics; their
				// log line shows the current value with both water marks.
				this.liveCount_RS = (RangeStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "LiveCount Data in <"+this.subStatsName+">. Type = RangeStatistic, Current Count = "+this.liveCount_RS.getCurrent()+", LowerWaterMark = "+this.liveCount_RS.getLowWaterMark()+", HighWaterMark = "+this.liveCount_RS.getHighWaterMark());

			} else if (statsNameL.equals("ActiveCount")) {
				this.activeCount_RS = (RangeStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "ActiveCount Data in <"+this.subStatsName+">. Type = RangeStatistic, Current Count = "+this.activeCount_RS.getCurrent()+", LowerWaterMark = "+this.activeCount_RS.getLowWaterMark()+", HighWaterMark = "+this.activeCount_RS.getHighWaterMark());

			} else if (statsNameL.equals("LifeTime")) {
				this.lifeTime_TS = (TimeStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "LifeTime Data in <"+this.subStatsName+">. Type = TimeStatistic, Current Count = "+this.lifeTime_TS.getCount()+", Min Value = "+this.lifeTime_TS.getMin()+", Max Value = "+this.lifeTime_TS.getMax()+", Mean Value = "+this.lifeTime_TS.getMean()+", Total Value = "+this.lifeTime_TS.getTotal()+", SumOfSqr Value = "+this.lifeTime_TS.getSumOfSquares());

			} else if (statsNameL.equals("ExternalReadTime")) {
				this.externalReadTime_TS = (TimeStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "ExternalReadTime Data in <"+this.subStatsName+">. Type = TimeStatistic, Current Count = "+this.externalReadTime_TS.getCount()+", Min Value = "+this.externalReadTime_TS.getMin()+", Max Value = "+this.externalReadTime_TS.getMax()+", Mean Value = "+this.externalReadTime_TS.getMean()+", Total Value = "+this.externalReadTime_TS.getTotal()+", SumOfSqr Value = "+this.externalReadTime_TS.getSumOfSquares());

			} else if (statsNameL.equals("ExternalReadSize")) {
				this.externalReadSize_TS = (AverageStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "ExternalReadSize Data in <"+this.subStatsName+">. Type = TimeStatistic, Current Count = "+this.externalReadSize_TS.getCount()+", Min Value = "+this.externalReadSize_TS.getMin()+", Max Value = "+this.externalReadSize_TS.getMax()+", Mean Value = "+this.externalReadSize_TS.getMean()+", Total Value = "+this.externalReadSize_TS.getTotal()+", SumOfSqr Value = "+this.externalReadSize_TS.getSumOfSquares());

			} else if (statsNameL.equals("TimeSinceLastActivated")) {
				this.timeSinceLastActivated_TS = (TimeStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "TimeSinceLastActivated Data in <"+this.subStatsName+">. Type = TimeStatistic, Current Count = "+this.timeSinceLastActivated_TS.getCount()+", Min Value = "+this.timeSinceLastActivated_TS.getMin()+", Max Value = "+this.timeSinceLastActivated_TS.getMax()+", Mean Value = "+this.timeSinceLastActivated_TS.getMean()+", Total Value = "+this.timeSinceLastActivated_TS.getTotal()+", SumOfSqr Value = "+this.timeSinceLastActivated_TS.getSumOfSquares());

			} else if (statsNameL.equals("ExternalWriteTime")) {
				this.externalWriteTime_AS = (AverageStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "ExternalWriteTime Data in <"+this.subStatsName+">. Type = AverageStatistic, Current Count = "+this.externalWriteTime_AS.getCount()+", Min Value = "+this.externalWriteTime_AS.getMin()+", Max Value = "+this.externalWriteTime_AS.getMax()+", Mean Value = "+this.externalWriteTime_AS.getMean()+", Total Value = "+this.externalWriteTime_AS.getTotal()+", SumOfSqr Value = "+this.externalWriteTime_AS.getSumOfSquares());

			} else if (statsNameL.equals("ExternalWriteSize")) {
				this.externalWriteSize_AS = (AverageStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "ExternalWriteSize Data in <"+this.subStatsName+">. Type = AverageStatistic, Current Count = "+this.externalWriteSize_AS.getCount()+", Min Value = "+this.externalWriteSize_AS.getMin()+", Max Value = "+this.externalWriteSize_AS.getMax()+", Mean Value = "+this.externalWriteSize_AS.getMean()+", Total Value = "+this.externalWriteSize_AS.getTotal()+", SumOfSqr Value = "+this.externalWriteSize_AS.getSumOfSquares());

			} else if (statsNameL.equals("SessionObjectSize")) {
				this.sessionObjectSize_AS = (AverageStatisticImpl) stats;
				cmonLog.debugLog(className, methodName, "", "", "SessionObjectSize Data in <"+this.subStatsName+">. Type = AverageStatistic, Current Count = "+this.sessionObjectSize_AS.getCount()+", Min Value = "+this.sessionObjectSize_AS.getMin()+", Max Value = "+this.sessionObjectSize_AS.getMax()+", Mean Value = "+this.sessionObjectSize_AS.getMean()+", Total Value = "+this.sessionObjectSize_AS.getTotal()+", SumOfSqr Value = "+this.sessionObjectSize_AS.getSumOfSquares());

			} else {
				// An unrecognised name is logged as an error, but no field changes and the method
				// still returns true.
				cmonLog.errorLog(className, methodName, "", "", "Unknown Statistics - '"+statsNameL+"' in <"+this.subStatsName+">, ignoring it");
			}
			return true;
		} catch (Exception e) {
			// The exception is logged and swallowed; the caller learns of it only through the
			// false result.
			cmonLog.stackTraceLog(className, "", "", "", "Exception in setStatistics", e);
			return false;
		}
	}


	public String getHeaders() {
		return headers;
	}

	/**
	 * Stores the caller's text unchanged; nothing in this class reads or checks it.
	 */
	public void setHeaders(String header) {
		this.headers = header;
	}

	public String getSubComponent() {
		return subComponent;
	}

	/**
	 * Stored as given; setStatistics neither reads nor uses it.
	 */
	public void setSubComponent(String subComponent) {
		this.subComponent = subComponent;
	}

}
