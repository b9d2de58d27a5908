/*
 * Collects four WebSphere PMI servlet statistics for one sub-statistics group. Each statistic
 * field starts as an empty implementation object, and setStatistics replaces it when a WSStatistic
 * with the matching full name arrives. validateData then reports whether all four are present,
 * logging the first missing one, and it skips that check entirely whenever headers is set. headers
 * and subComponent are plain values the caller sets and reads back.
 */
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

import monitor.common.CmonLog;

/*
 * This class contains data for Servlet metrics 
 * This class will be used while reading data from ServletSessionStats
 */

public class ServletSessionData {

	private String className = "ServletSessionData";
	/**
	 * Appears only in log messages, to tell which group a message belongs to.
	 */
	private String subStatsName;
	private CmonLog cmonLog;
	/**
	 * Any non-null value makes validateData return true without looking at the statistics.
	 */
	private String headers;
	private String subComponent;

	// member data for servlet metrics
	public CountStatisticImpl requestCount_CS = new CountStatisticImpl(0);
	/**
	 * Public and non-final, so callers outside this class may replace these fields, including with
	 * null, which is the case validateData detects.
	 */
	public RangeStatisticImpl concurrentRequests_RS = new RangeStatisticImpl(0);
	public TimeStatisticImpl serviceTime_TS = new TimeStatisticImpl(0);
	public CountStatisticImpl errorCount_CS = new CountStatisticImpl(0);

	public ServletSessionData(String subStatsName, CmonLog cmonLog) {
		this.subStatsName = subStatsName;
		this.cmonLog = cmonLog;
	}

	/*
	 * This method validated the statisticsData. 
	 * Return true if valid objects else false.
	 */
	public boolean validateData() {
		cmonLog.debugLog(className, "validateData", "", "", "Method Called");

		// Checks run in field order and stop at the first null, so one call logs at most one
		// missing statistic.
		try {
			if (headers != null) return true;
			if (this.requestCount_CS == null) {
				cmonLog.errorLog(className, "validateData", "", "", "Request Count is null in <" + subStatsName + ">");
				return false;
			}
			if (this.concurrentRequests_RS == null) {
				cmonLog.errorLog(className, "validateData", "", "", "Concurrent Requests is null in <" + subStatsName + ">");
				return false;
			}
			if (this.serviceTime_TS == null) {
				cmonLog.errorLog(className, "validateData", "", "", "Service Time is null in <" + subStatsName + ">");
				return false;
			}
			if (this.errorCount_CS == null) {
				cmonLog.errorLog(className, "validateData", "", "", "Error Count is null in <" + subStatsName + ">");
				return false;
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "validateData", "", "", "Exception in validateData", e);
			return false;
		}
		return true;
	}

	/**
	 * Matches the full statistic name and casts to the implementation class that name implies; a
	 * wrong implementation type throws ClassCastException inside the try, which is logged and
	 * returns false. An unrecognized name is logged and still returns true, and a null name
	 * returns false before any logging. A null wsStatistic throws NullPointerException at getName,
	 * before the try is reached.
	 */
	public boolean setStatistics(WSStatistic wsStatistic) {
		String nameOfStatistics = wsStatistic.getName();
		if (nameOfStatistics == null) return false;

		cmonLog.debugLog(className, "setStatistics", "", "", "Method Called. nameOfStatistics = " + nameOfStatistics + ", discription of Statistics = " + wsStatistic.getDescription());

		try {
			// Names are compared case-sensitively and in full, so a statistic reported under a
			// longer or differently cased name falls to the unknown branch and leaves the field at
			// its current value.
			if (nameOfStatistics.equals("webAppModule.servlets.totalRequests")) {
				requestCount_CS = (CountStatisticImpl) wsStatistic;
				cmonLog.debugLog(className, "setStatistics", "", "", "Request Count Data in <" + subStatsName + ">. Type = CountStatistic, Count = " + requestCount_CS.getCount());

			} else if (nameOfStatistics.equals("webAppModule.servlets.concurrentRequests")) {
				concurrentRequests_RS = (RangeStatisticImpl) wsStatistic;
				cmonLog.debugLog(className, "setStatistics", "", "", "Concurrent Requests Data in <" + subStatsName + ">. Type = RangeStatistic, Current Count = " + concurrentRequests_RS.getCurrent() + ", "
						+ "LowerWaterMark = " + concurrentRequests_RS.getLowWaterMark() + ", " + "HighWaterMark = " + concurrentRequests_RS.getHighWaterMark());

			} else if (nameOfStatistics.equals("webAppModule.servlets.responseTime")) {
				serviceTime_TS = (TimeStatisticImpl) wsStatistic;
				cmonLog.debugLog(className, "setStatistics", "", "", "ServiceTime Data in <" + subStatsName + ">. Type = TimeStatistic, "
						+ "Current Count = " + serviceTime_TS.getCount() + ", "
						+ "Min Value = " + serviceTime_TS.getMin() + ", "
						+ "Max Value = " + serviceTime_TS.getMax() + ", "
						+ "Mean Value = " + serviceTime_TS.getMean() + ", "
						+ "Total Value = " + serviceTime_TS.getTotal() + ", "
						+ "SumOfSqr Value = " + serviceTime_TS.getSumOfSquares());

			} else if (nameOfStatistics.equals("webAppModule.servlets.numErrors")) {
				errorCount_CS = (CountStatisticImpl) wsStatistic;
				cmonLog.debugLog(className, "setStatistics", "", "", "ErrorCount Data in <" + subStatsName + ">. Type = TimeStatistic, "
						+ "Current Count = " + serviceTime_TS.getCount() + ", "
						+ "Min Value = " + serviceTime_TS.getMin() + ", "
						+ "Max Value = " + serviceTime_TS.getMax() + ", "
						+ "Mean Value = " + serviceTime_TS.getMean() + ", "
						+ "Total Value = " + serviceTime_TS.getTotal() + ", "
						+ "SumOfSqr Value = " + serviceTime_TS.getSumOfSquares());

			} else {
				cmonLog.errorLog(className, "setStatistics", "", "", "Unknown Statistics - '" + nameOfStatistics + "' in <" + subStatsName + ">, ignoring it");
			}
			// Reached for both recognized and unrecognized names, so true means only that no
			// exception occurred, not that a field was set.
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "", "", "", "Exception in setStatistics", e);
			return false;
		}
	}

	public String getHeaders() {
		return headers;
	}

	/**
	 * Setting any non-null string, even an empty one, makes validateData return true without
	 * running any null check.
	 */
	public void setHeaders(String headers) {
		this.headers = headers;
	}

	public String getSubComponent() {
		return subComponent;
	}

	public void setSubComponent(String subComponent) {
		this.subComponent = subComponent;
	}
}
