/*
 * Turns snapshots of cache, service, cluster-node and storage-manager MBean models into rows of
 * numbers appended to a caller's StringBuffer, with each value formatted by fmtDouble and followed
 * by one space. Counters that only grow are turned into per-minute rates and per-operation
 * averages by subtracting the previous snapshot and scaling by dataFetchingInterval, so callers
 * pass the prior model for the same instance and keep the interval equal to the real gap between
 * samples. The per-instance cache method also adds each instance's values into a shared aggregate
 * model, which calculateAllInstanceCacheModel later emits with the same column layout, so every
 * instance must be processed before the aggregate is emitted. Static getters resolve monitor
 * settings from an optional server config and JVM system properties, each with its own precedence
 * and fallback.
 */
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Helper class to parse data and add all the parsed values in a string buffer
 * model
 */
public class CoherenceHelper {

	/**
	 * Passed as the class argument of every cmonLog call, so log lines from this helper carry one
	 * common tag.
	 */
	public static final String className = "CoherenceHelper";

	/**
	 * Written after every value, including the last one, so each appended block ends with a single
	 * trailing space and blocks from several calls join without extra handling.
	 */
	private static final String SEPERATOR = " ";
	/**
	 * Both collaborators come from the constructor; the calculate methods send debug traces and
	 * exception stacks through cmonLog, and logEvent uses both.
	 */
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	/**
	 * Divisor, in milliseconds, for every per-minute rate: a counter delta is multiplied by 60,000
	 * and divided by this value. The constructor overwrites the 300000 starting value, and
	 * updateDataFetchingInterval can change it between samples.
	 */
	private int dataFetchingInterval = 300000; //Interval at which data is sampled.

	/**
	 * defaultInterval is taken in milliseconds and is expected to equal the gap between the
	 * samples later compared. Example: samples taken every 60,000 ms with an interval of 300,000
	 * would report every rate at one fifth of its true value.
	 */
	public CoherenceHelper(CmonLog cmonLog, CmonUtils cmonUtils, int defaultInterval) {
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.dataFetchingInterval = defaultInterval;
	}
	/**
	 * Method to get vector separatore
	 */
	public static String getVectorSeperator(Server currentServerConfig){
		// Used only when there is neither a server config nor a MON_VECTOR_SEPARATOR property.
		String defaultSeparator = "_";  
		if (null != currentServerConfig){
			// The config value replaces the default without any check of its content.
			defaultSeparator = currentServerConfig.monParameters.getMonVectorSeperator();
		}
		// The property is read after the config, so when both exist the property wins; a config
		// value of "_" and a property of "-" yield "-".
		if (null != System.getProperty("MON_VECTOR_SEPARATOR")) {
			defaultSeparator = System.getProperty("MON_VECTOR_SEPARATOR");
		}

		return defaultSeparator; 
	}

	/**
	 * Method to get default sampling interval
	 */
	public static int getDefaultInterval(Server currentServerConfig){
		// Five minutes in milliseconds, 300000, the same value as the field's starting interval.
		int defaultInterval = 5 * 60 * 1000;
		// Unlike the separator, test-run and vector-name getters, a present config takes
		// precedence here, and MON_FREQUENCY is read only when the config is null.
		if (null != currentServerConfig){
			defaultInterval = currentServerConfig.monParameters.getFrequency();
		} else if (null != System.getProperty("MON_FREQUENCY")) {
			String frequency = System.getProperty("MON_FREQUENCY");
			try {
				// Only a plain decimal int parses; "60000" gives 60000, while "5m" or "60000.0"
				// throws and falls back to 300000.
				defaultInterval =  Integer.parseInt(frequency);
			} catch (Exception e) {
				defaultInterval = 5 * 60 * 1000;
			}
		}
		// Zero or negative results from either source are replaced by 300000, so the returned
		// interval is always positive and cannot produce a zero divisor when used for rates.
		if ( defaultInterval <= 0) defaultInterval = 5 * 60 * 1000; 
		return defaultInterval;
	}
	/**
	 * Method to get test run 
	 */
	public static String getTestRun(Server currentServerConfig){
		// Kept when neither the config nor the MON_TEST_RUN property supplies a value.
		String testRun = "NA";
		if (null != currentServerConfig){
			testRun = currentServerConfig.monParameters.getTestRun(); 
		}
		// As with the separator, the property overrides the config value when both are present.
		if (null != System.getProperty("MON_TEST_RUN")) {
			testRun = System.getProperty("MON_TEST_RUN");
		}
		return testRun; 
	}
	/**
	 * Method to get partitionId
	 */
	public static long getPartitionID(Server currentServerConfig){
		// Returned when no config exists and MON_PARTITION_IDX is absent or cannot be parsed.
		long defaultPartitionID = 0;  
		if (null != currentServerConfig){
			// The config takes precedence and the property is consulted only when
			// currentServerConfig is null; no range check follows, so a negative configured or
			// parsed value is returned unchanged.
			defaultPartitionID = currentServerConfig.monParameters.getMonPartitionID();
		} else if (null != System.getProperty("MON_PARTITION_IDX")) {
			String partitionIDStr = System.getProperty("MON_PARTITION_IDX");
			try {
				// Long.parseLong accepts an optional sign followed by decimal digits, so "12"
				// gives 12 and "12a" throws and falls back to 0.
				defaultPartitionID =  Long.parseLong(partitionIDStr);
			} catch (Exception e) {
				defaultPartitionID =  0;
			}
		}
		return defaultPartitionID; 
	}
	/**
	 * Method to get vector name
	 */
	public static String getVectorName(Server currentServerConfig){
		// Kept when neither the config nor the VECTOR_NAME property supplies a name.
		String vectorName = "NA";  
		if (null != currentServerConfig){
			vectorName = currentServerConfig.monParameters.getMonName();
		}
		// The property read here is VECTOR_NAME, with no MON_ prefix; when set it overrides the
		// config value.
		if (null != System.getProperty("VECTOR_NAME")) {
			vectorName = System.getProperty("VECTOR_NAME");
		}
		return vectorName; 
	}

	public void logEvent(String event_name, String details) {
		// The event goes to cmonUtils first and the same details are then written at error level
		// under the logEvent method name, so every raised event also appears in the error log.
		cmonUtils.ns_log_event(event_name, details);
		cmonLog.errorLog(className, "logEvent", "", "", details);
	}

	 
	/**
	 * Method to set data fetching interval
	 */
	public void updateDataFetchingInterval(int dataFetchingInterval) {
		// Applied as given, without the positivity check that getDefaultInterval performs; it
		// affects every rate computed after this call, including deltas taken against a previous
		// sample gathered under the old interval.
		this.dataFetchingInterval = dataFetchingInterval;
	}	
	/**
	 * Method to add values for cache mbean  in a string buffer
	 */

	public StringBuffer calculateAllInstanceCacheModel(StringBuffer gpValue, 
			CacheMbeanModel curCacheModel, String tier, boolean cumulative, int json_data_format) throws Exception {
		// Rates and average times are read as already stored in curCacheModel instead of being
		// derived from deltas; when curCacheModel is the aggregate filled by
		// calculateAllAttributesValueForCacheModel, they are sums of the per-instance values, and
		// nothing here divides them by an instance count.
		try {
			int cacheSize = 0;
			double cacheUnits = 0;
			int cacheQueueSize = 0;
			long cacheFailures = 0; 
			int unitFactor = 0;
			double highUnits = 0.0;
			double lowUnits = 0.0;
			double totalGetsPerMin = 0.0;
			double avgTimeInGets = 0.0;
			double totalPutsPerMin = 0.0;
			double avgTimeInPuts = 0.0;
			double cacheHitsPerMin = 0.0;
			double avgTimeInHits = 0.0;
			double cacheMissesPerMin = 0.0;
			double avgTimeInMisses = 0.0;
			double storeReadsperMin = 0.0;
			double avgTimeInStoreReads = 0.0;
			double storeWritesPerMin = 0.0;
			double avgTimeInStoreWrites = 0.0;
			double cachePrunesPerMin = 0.0;
			double avgTimeInCachePrunes = 0.0;
			double avgObjectSize = 0.0;
			
			cmonLog.debugLog(className, "calculateAllInstanceCacheModel", "", "", "method called. Tier - Cache = "+tier+" Data ="+curCacheModel.toString());
			cmonLog.debugLog(className, "calculateAllInstanceCacheModel", "", "", "All instance  Tier - Cache = "+tier+". Where TotalgetsInCurModel= "+curCacheModel.getTotalGets()+" And avgModel.getTotalGetsMillis()= "+curCacheModel.getTotalGetsMillis());
			// Each getter result is copied straight into a local; the debug lines above print the
			// raw counters beside them only for tracing.
			totalGetsPerMin = curCacheModel.getTotalGetsPerMin();
			avgTimeInGets = curCacheModel.getAvgTimeInGets();
			totalPutsPerMin = curCacheModel.getTotalPutsPerMin();
			avgTimeInPuts = curCacheModel.getAvgTimeInPuts();
			
			cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "All instance  Tier - Cache = "+tier+", Where avgModel.getCacheHits()= "+curCacheModel.getCacheHits()+" And avgModel.getCacheHitsMillis()= "+curCacheModel.getCacheHitsMillis());
			cacheHitsPerMin = curCacheModel.getCacheHitsPerMin();
			avgTimeInHits = curCacheModel.getAvgTimeInHits();
			
			cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "All instance  Tier - Cache = "+tier+", Where avgCacheModel.getCacheMisses()= "+curCacheModel.getCacheMisses()+" And avgCacheModel.getCacheMissesMillis()= "+curCacheModel.getCacheMissesMillis());
			cacheMissesPerMin = curCacheModel.getCacheMissesPerMin();
			avgTimeInMisses = curCacheModel.getAvgTimeInMisses();
			
			cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "All instance  Tier - Cache = "+tier+" Where avgModel.getStoreReads()= "+curCacheModel.getStoreReads()+" And avgModel.getStoreReadMillis()= "+curCacheModel.getStoreReadMillis());
			storeReadsperMin = curCacheModel.getStoreReadsperMin();
			avgTimeInStoreReads = curCacheModel.getAvgTimeInStoreReads();
			 
			storeWritesPerMin = curCacheModel.getStoreWritesPerMin();
			avgTimeInStoreWrites = curCacheModel.getAvgTimeInStoreWrites();
			 
			cachePrunesPerMin = curCacheModel.getCachePrunesPerMin();
			avgTimeInCachePrunes = curCacheModel.getAvgTimeInCachePrunes();
			
			// Gauge values from the model; the checks below raise any negative reading to 0 before
			// output.
			cacheSize = curCacheModel.getSize();
			cacheUnits = curCacheModel.getUnits();
			cacheQueueSize = curCacheModel.getQueueSize();
			cacheFailures = curCacheModel.getStoreFailures();
			unitFactor = curCacheModel.getUnitFactor();
			highUnits = curCacheModel.getHighUnits();
			lowUnits = curCacheModel.getLowUnits();
			avgObjectSize = curCacheModel.getAvgObjectSize(); 
			
			// Only the gauges are clamped here; the rates and averages go to fmtDouble without
			// getDoubleValue, so a negative stored rate would print with a minus sign.
			if (0 > cacheFailures) {
				cacheFailures = 0;
			}
			if (0 > cacheQueueSize) {
				cacheQueueSize = 0;
			}
			if (0 > cacheUnits) {
				cacheUnits = 0;
			}	
			if (0 > cacheSize) {
				cacheSize = 0;
			}
			if (0 > unitFactor) {
				unitFactor = 0;
			}
			if (0 > highUnits) {
				highUnits = 0;
			}
			if (0 > lowUnits) {
				lowUnits = 0;
			}
						
			// Non-cumulative row: 4 gauges, then 7 pairs of per-minute rate and average time
			// (gets, puts, hits, misses, store reads, store writes, prunes), 18 values, plus
			// average object size when json_data_format is 2, giving 19.
			if (!cumulative) {
				// getDoubleValue clamps and rounds half-up to 3 decimals before fmtDouble formats,
				// e.g. 12.34567 becomes "12.346".
				gpValue.append(fmtDouble(getDoubleValue(cacheSize))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(cacheUnits))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(cacheQueueSize))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(cacheFailures))).append(SEPERATOR);
				 
				gpValue.append(fmtDouble(totalGetsPerMin)).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInGets)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(totalPutsPerMin)).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInPuts)).append(SEPERATOR);
				 
				gpValue.append(fmtDouble(cacheHitsPerMin)).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInHits)).append(SEPERATOR);
								
				gpValue.append(fmtDouble(cacheMissesPerMin)).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInMisses)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(storeReadsperMin)).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInStoreReads)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(storeWritesPerMin)).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInStoreWrites)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(cachePrunesPerMin)).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInCachePrunes)).append(SEPERATOR);
				
				// In this row average object size is the last column; in the cumulative branch it
				// appears instead as the fourth of the extra columns from checkAndAppendNewValues.
				if (json_data_format == 2) {
					gpValue.append(fmtDouble(avgObjectSize)).append(SEPERATOR);
				}
				
			} else {
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Fecthing data from cur model with cumulative or non derived fields");
				 
				// Cumulative row: the same 4 gauges, 4 more columns when json_data_format is 2,
				// then for each of the 7 operations the raw counter, its per-minute rate, the raw
				// millis and the average time, 32 or 36 values in total.
				gpValue.append(fmtDouble(getDoubleValue(cacheSize))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(cacheUnits))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(cacheQueueSize))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(cacheFailures))).append(SEPERATOR);
				
				checkAndAppendNewValues(gpValue, unitFactor, highUnits, lowUnits, avgObjectSize, json_data_format);
				
				// Raw counters skip getDoubleValue, so they are neither clamped nor pre-rounded;
				// fmtDouble alone limits them to 3 decimals.
				gpValue.append(fmtDouble(curCacheModel.getTotalGets())).append(SEPERATOR);
				gpValue.append(fmtDouble(totalGetsPerMin)).append(SEPERATOR);

				gpValue.append(fmtDouble(curCacheModel.getTotalGetsMillis())).append(SEPERATOR); 
				gpValue.append(fmtDouble(avgTimeInGets)).append(SEPERATOR);

				gpValue.append(fmtDouble(curCacheModel.getTotalPuts())).append(SEPERATOR);
				gpValue.append(fmtDouble(totalPutsPerMin)).append(SEPERATOR);

				gpValue.append(fmtDouble(curCacheModel.getTotalPutsMillis())).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInPuts)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getCacheHits())).append(SEPERATOR);
				gpValue.append(fmtDouble(cacheHitsPerMin)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getCacheHitsMillis())).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInHits)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getCacheMisses())).append(SEPERATOR);
				gpValue.append(fmtDouble(cacheMissesPerMin)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getCacheMissesMillis())).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInMisses)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getStoreReads())).append(SEPERATOR);
				gpValue.append(fmtDouble(storeReadsperMin)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getStoreReadMillis())).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInStoreReads)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getStoreWrites())).append(SEPERATOR);
				gpValue.append(fmtDouble(storeWritesPerMin)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getStoreWriteMillis())).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInStoreWrites)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getCachePrunes())).append(SEPERATOR);
				gpValue.append(fmtDouble(cachePrunesPerMin)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curCacheModel.getCachePrunesMillis())).append(SEPERATOR);
				gpValue.append(fmtDouble(avgTimeInCachePrunes)).append(SEPERATOR);
			}
			cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "methdo completed. All fields collected are "+gpValue.toString());

			return gpValue;
		} catch (Exception e) {
			// Unlike the other calculate methods this one rethrows, so the caller receives the
			// exception while gpValue may already hold part of the row.
			cmonLog.stackTraceLog(className, "calculateAllAttributesValue", "", "", "Caught exception in calculating attribute value ", e);
			throw e;
		}
	}
	/*
	 * Appends the service mbean values, with request and task counts
	 * converted to per-minute rates against the previous sample.
	 */
	StringBuffer calculateAllAttributesValueForServiceModel(StringBuffer gpValue,  
			ServiceMbeanModel curServiceModel, ServiceMbeanModel prevServiceModel, String tier) {
		// Rates are 0 on the first sample, when prevServiceModel is null, and whenever a counter
		// did not grow, so a counter that went backwards shows as 0 instead of a negative rate.
		try {
			int curSampleThreadAbandonedCount = 0;
			int curSampleThreadIdleCount = 0;
			int curSampleThreadCount= 0;
			float curSampleThreadAverageActiveCount= 0;
			int curSamplePartitionsEndangered= 0;
			int curSamplePartitionsUnbalanced= 0;
			int curSamplePartitionsVulnerable= 0;
			int curSampleTaskHungCount= 0;
			long curSampleRequestPendingCount= 0;
			int curSampleTaskBacklog= 0;
			float curSampleRequestAverageDuration= 0;
			float curSampleTaskAverageDuration= 0;
			long curSampleTaskHungDuration= 0;
			long curSampleRequestPendingDuration= 0;
			long curSampleRequestMaxDuration= 0;
			int curSampleTaskMaxBacklog= 0;
			int curSampleStorageEnabledCount= 0;
			
			double curSampleReqTotalCount = 0;
			double curSampleTaskCount2 = 0;
			double curSampleReqTimeoutCount = 0;
			double curSampleTaskTimeOutCount = 0;
			
			double curSampleCoherence_Service_RequestCount = 0;
			double curSampleCoherence_Service_TaskCount    = 0;
			double curSampleCoherence_Service_ReqTOCount = 0;
			double curSampleCoherence_Service_TaskTOCount = 0;
			
			cmonLog.debugLog(className, "calculateAllAttributesValueForServiceModel", "", "", "method called.");

			// Gauges come from the current sample only and are emitted as read; they are not
			// clamped or rounded before fmtDouble.
			curSampleThreadAbandonedCount= curServiceModel.getThreadAbandonedCount();
			curSampleThreadIdleCount= curServiceModel.getThreadIdleCount();
			curSampleThreadCount= curServiceModel.getThreadCount();
			curSampleThreadAverageActiveCount= curServiceModel.getThreadAverageActiveCount();
			curSamplePartitionsEndangered= curServiceModel.getPartitionsEndangered();
			curSamplePartitionsUnbalanced= curServiceModel.getPartitionsUnbalanced();
			curSamplePartitionsVulnerable= curServiceModel.getPartitionsVulnerable();
			curSampleTaskHungCount= curServiceModel.getTaskHungCount();
			curSampleRequestPendingCount= curServiceModel.getRequestPendingCount();
			curSampleTaskBacklog= curServiceModel.getTaskBacklog();
			curSampleRequestAverageDuration= curServiceModel.getRequestAverageDuration();
			curSampleTaskAverageDuration= curServiceModel.getTaskAverageDuration();
			curSampleTaskHungDuration= curServiceModel.getTaskHungDuration();
			curSampleRequestPendingDuration= curServiceModel.getRequestPendingDuration();
			curSampleRequestMaxDuration= curServiceModel.getRequestMaxDuration();
			curSampleTaskMaxBacklog= curServiceModel.getTaskMaxBacklog();
			curSampleStorageEnabledCount= curServiceModel.getStorageEnabledCount();
			

			if (null != prevServiceModel) {
				cmonLog.debugLog(className, "calculateAllAttributesValueForServiceModel", "", "", "current sample occured, where previous model also found."+
					"Where Request Total Count in CurModel= "+curServiceModel.getRequestTotalCount()+" RequestTotalCount In PrevModel= "+prevServiceModel.getRequestTotalCount()+
					" and Task Count in CurModel="+curServiceModel.getTaskCount()+"Task Count in PrevModel= "+prevServiceModel.getTaskCount()+ " and Request Time out Count in CurModel="+curServiceModel.getRequestTimeoutCount()+"Request Time out Count in PrevModel= "+prevServiceModel.getRequestTimeoutCount()+
					" and Task Time out Count in CurModel="+curServiceModel.getTaskTimeoutCount()+"Task Time out Count in PrevModel= "+prevServiceModel.getTaskTimeoutCount());

				// Growth of each cumulative counter between the two samples, stored as double so
				// the divisions below are floating point.
				curSampleCoherence_Service_RequestCount = curServiceModel.getRequestTotalCount() - prevServiceModel.getRequestTotalCount();
				curSampleCoherence_Service_TaskCount = curServiceModel.getTaskCount() - prevServiceModel.getTaskCount();
				curSampleCoherence_Service_ReqTOCount = curServiceModel.getRequestTimeoutCount() - prevServiceModel.getRequestTimeoutCount();
				curSampleCoherence_Service_TaskTOCount = curServiceModel.getTaskTimeoutCount() - prevServiceModel.getTaskTimeoutCount();
				
				// Only a positive delta becomes a rate: delta * 60,000 / interval. Example: 600
				// requests over the default 300,000 ms give 600*60000/300000 = 120 per minute; a
				// zero or negative delta gives 0.
				if (curSampleCoherence_Service_RequestCount > 0) {
					curSampleReqTotalCount = curSampleCoherence_Service_RequestCount * 1000 * 60;
					curSampleReqTotalCount = curSampleReqTotalCount/dataFetchingInterval;
				}
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValueForServiceModel", "", "", "curSampleReqTotalCount = "+curSampleCoherence_Service_RequestCount+" so making it to 0.");
					curSampleReqTotalCount = 0;
				}
				// Same rule for tasks, e.g. 30 tasks over a 60,000 ms interval give 30*60000/60000
				// = 30 per minute.
				if (curSampleCoherence_Service_TaskCount > 0) {
					curSampleTaskCount2 = curSampleCoherence_Service_TaskCount * 1000 * 60;
					curSampleTaskCount2 =curSampleTaskCount2/dataFetchingInterval;
				}
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValueForServiceModel", "", "", "curSampleTaskCount = "+curSampleCoherence_Service_TaskCount+" so making it to 0.");
					curSampleTaskCount2 = 0;
				}
				// Request and task timeouts use the same scaling, so a timeout rate appears only
				// when its counter grew since the previous sample.
				if (curSampleCoherence_Service_ReqTOCount > 0) {
					curSampleReqTimeoutCount = curSampleCoherence_Service_ReqTOCount * 1000 * 60;
					curSampleReqTimeoutCount = curSampleReqTimeoutCount/dataFetchingInterval;
				}
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValueForServiceModel", "", "", "curSampleRequestTimeoutCount = "+curSampleCoherence_Service_ReqTOCount+" so making it to 0.");
					curSampleReqTimeoutCount = 0;
				}
				if (curSampleCoherence_Service_TaskTOCount > 0) {
					curSampleTaskTimeOutCount = curSampleCoherence_Service_TaskTOCount * 1000 * 60;
					curSampleTaskTimeOutCount = curSampleTaskTimeOutCount/dataFetchingInterval;
				}
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValueForServiceModel", "", "", "curTaskTimeoutCount = "+curSampleCoherence_Service_TaskTOCount+" so making it to 0.");
					curSampleTaskTimeOutCount = 0;
				}
			} else {
				// With no previous sample the four rates keep their initial 0, so the row still
				// has its full width.
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "first sample occured, where no previous model found.");
			}
			
			// The row has a fixed order of 21 values: 10 gauges, 4 per-minute rates, 5 durations,
			// the task max backlog and the storage-enabled count; columns are positional, so
			// reordering or adding a value shifts every later column.
			gpValue.append(fmtDouble(curSampleThreadAbandonedCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleThreadIdleCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleThreadCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleThreadAverageActiveCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSamplePartitionsEndangered)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSamplePartitionsUnbalanced)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSamplePartitionsVulnerable)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleTaskHungCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleRequestPendingCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleTaskBacklog)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleReqTotalCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleTaskCount2)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleReqTimeoutCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleTaskTimeOutCount)).append(SEPERATOR);

			gpValue.append(fmtDouble(curSampleRequestAverageDuration)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleTaskAverageDuration)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleTaskHungDuration)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleRequestPendingDuration)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleRequestMaxDuration)).append(SEPERATOR);
			
			gpValue.append(fmtDouble(curSampleTaskMaxBacklog)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleStorageEnabledCount)).append(SEPERATOR);
			
			 
			cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "method completed. All fields collected are "+gpValue.toString());

		} catch (Exception e) {
			// The exception is logged and not rethrown; the buffer is returned with whatever was
			// appended before the failure, so the row can be shorter than 21 values.
			cmonLog.stackTraceLog(className, "calculateAllAttributesValue", "", "" ,"Caught exception in calculating attributes value.", e);
		}
		return gpValue;
	}
	/*
	 * Appends the cluster node mbean values, with packet counters and their
	 * deltas against the previous sample.
	 */
	StringBuffer calculateAllAttributesValueForClusterNode(StringBuffer gpValue,  
			ClusterNodeMbeanModel curClusterModel, ClusterNodeMbeanModel prevClusterModel, String tier) {
		// Packet counters are emitted both as current cumulative values and as deltas since the
		// previous sample; unlike the service rates, these deltas are not scaled by the interval.
		try {
			float curSamplePublisherSuccessRate = 0;
			float curSampleReceiverSuccessRate = 0;
			long curSamplePacketsSent = 0;
			long curSamplePacketsSentDelta = 0;
			long curSamplePacketsResent = 0;
			long curSamplePacketsResentDelta = 0;
			long curSamplePacketsReceived = 0;
			long curSamplePacketsReceivedDelta = 0;
			long curSamplePacketsRepeated = 0;
			long curSamplePacketsRepeatedDelta = 0;
			long curSamplePacketsBundled = 0;
			long curSamplePacketsBundledDelta = 0;
			float curSamplePublisherPacketUtilization = 0;
			float curSampleReceiverPacketUtilization = 0;
			int curSampleSendQueueSize = 0;
			int curSampleBufferPublishSize = 0;
			int curSampleBufferReceiveSize = 0;
			int curSampleBurstCount = 0;
			int curSampleBurstDelay = 0;			
			int curSampleCpuCount = 0;
			int curSampleSocketCount = 0;
			int curSampleMemoryAvailableMB = 0;
			int curSampleMemoryMaxMB = 0;

			cmonLog.debugLog(className, "calculateAllAttributesValueForClusterNode", "", "", "method called.");

			curSamplePublisherSuccessRate = curClusterModel.getPublisherSuccessRate();
			curSampleReceiverSuccessRate = curClusterModel.getReceiverSuccessRate();
			curSamplePacketsSent = curClusterModel.getPacketsSent();
			curSamplePacketsResent = curClusterModel.getPacketsResent();
			curSamplePacketsReceived = curClusterModel.getPacketsReceived();
			curSamplePacketsRepeated = curClusterModel.getPacketsRepeated();
			curSamplePacketsBundled = curClusterModel.getPacketsBundled();
			curSamplePublisherPacketUtilization = curClusterModel.getPublisherPacketUtilization();
			curSampleReceiverPacketUtilization = curClusterModel.getReceiverPacketUtilization();
			curSampleSendQueueSize = curClusterModel.getSendQueueSize();
			curSampleBufferPublishSize = curClusterModel.getBufferPublishSize();
			curSampleBufferReceiveSize = curClusterModel.getBufferReceiveSize();
			curSampleBurstCount = curClusterModel.getBurstCount();
			curSampleBurstDelay = curClusterModel.getBurstDelay();
			
			curSampleCpuCount = curClusterModel.getCpuCount();
			curSampleSocketCount = curClusterModel.getSocketCount();
			curSampleMemoryAvailableMB = curClusterModel.getMemoryAvailableMB();
			curSampleMemoryMaxMB = curClusterModel.getMemoryMaxMB();

			if (null != prevClusterModel) {
				cmonLog.debugLog(className, "calculateAllAttributesValueForClusterNode", "", "", "current sample occured, where previous model also found.");
				// Deltas are taken only when a previous model exists and otherwise stay 0; a
				// counter that went backwards gives a negative delta here, which getDoubleValue
				// turns into 0 when appended.
				curSamplePacketsSentDelta = curSamplePacketsSent - prevClusterModel.getPacketsSent();
				curSamplePacketsResentDelta = curSamplePacketsResent - prevClusterModel.getPacketsResent();
				curSamplePacketsReceivedDelta = curSamplePacketsReceived - prevClusterModel.getPacketsReceived();
				curSamplePacketsRepeatedDelta = curSamplePacketsRepeated - prevClusterModel.getPacketsRepeated();
				curSamplePacketsBundledDelta = curSamplePacketsBundled - prevClusterModel.getPacketsBundled();
			} else {
				cmonLog.debugLog(className, "calculateAllAttributesValueForClusterNode", "", "", "first sample occured, where no previous model found.");
			}
			
			// Every value passes through getDoubleValue, so negatives become 0 and values are
			// rounded half-up to 3 decimals; the row has 23 columns.
			gpValue.append(fmtDouble(getDoubleValue(curSamplePublisherSuccessRate))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleReceiverSuccessRate))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsSent))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsSentDelta))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsResent))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsResentDelta))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsReceived))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsReceivedDelta))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsRepeated))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsRepeatedDelta))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsBundled))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePacketsBundledDelta))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSamplePublisherPacketUtilization))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleReceiverPacketUtilization))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleSendQueueSize))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleBufferPublishSize))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleBufferReceiveSize))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleBurstCount))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleBurstDelay))).append(SEPERATOR);
			// Socket count is written before CPU count, the reverse of the order they were read
			// in; column positions follow these appends.
			gpValue.append(fmtDouble(getDoubleValue(curSampleSocketCount))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleCpuCount))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleMemoryAvailableMB))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(curSampleMemoryMaxMB))).append(SEPERATOR);
			
			cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "methdo completed. All fields collected are "+gpValue.toString());

		} catch (Exception e) {
			// Logged and not rethrown, so a partial row is returned to the caller.
			cmonLog.stackTraceLog(className, "calculateAllAttributesValue", "", "","Caught exception in calculating attributes value", e);
		}
		return gpValue;
	}
	
	/*
	 * Appends the cache mbean values for one instance, computing per-minute
	 * rates and average times against the previous sample, and adds this
	 * instance's values into avgCacheModel.
	 */
	
	StringBuffer calculateAllAttributesValueForCacheModel(StringBuffer gpValue,  
			CacheMbeanModel curCacheModel, CacheMbeanModel prevCacheModel, String tier, CacheMbeanModel avgCacheModel, boolean cumulative, int json_data_format) {
		// Call once per instance with the same avgCacheModel to build an aggregate for
		// calculateAllInstanceCacheModel; every call only adds to avgCacheModel in place, so it
		// has to start from zero for each sampling round or sums carry over.
		try {
			int cacheSize = 0;
			double cacheUnits = 0;
			int cacheQueueSize = 0;
			long cacheFailures = 0; 
			int unitFactor = 0;
			double highUnits = 0.0;
			double lowUnits = 0.0;
			double curSamplecurSampleTotalGetsCount = 0.0;
			double curSampleAvgTimeTakenGets= 0.0;
			double curSampleTotalPutsCount = 0.0;
			double curSampleAvgTimeTakenPuts = 0.0;
			double curSampleCacheHitsCount = 0.0;
			double curSampleAvgTimeTakenHits = 0.0;
			double curSampleCacheMissesCount = 0.0;
			double curSampleAvgTimeTakenMisses = 0.0;
			double curSampleStoreReadsCount = 0.0;
			double curSampleAvgTimeTakenReads = 0.0;
			double curSampleStoreWritesCount = 0.0;
			double curSampleAvgTimeTakenWrites = 0.0;
			double curSamplePrunesCount = 0.0;
			double curSampleAvgTimeTakenPrunes = 0.0;
			double avgObjectSize = 0.0;
			
			cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "method called.");
			if (null != prevCacheModel) {
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "current sample occured, where previous model also found."+
					"Where TotalgetsInCurModel= "+curCacheModel.getTotalGets()+" TotalgetsInPrevrModel= "+prevCacheModel.getTotalGets()+
					" And curCacheModel.getTotalGetsMillis()= "+curCacheModel.getTotalGetsMillis()+" prevCacheModel.getTotalGetsMillis()= "+prevCacheModel.getTotalGetsMillis());
				// Growth of the gets counter for this instance since its previous sample.
				long totalGetsDelta = curCacheModel.getTotalGets() - prevCacheModel.getTotalGets();
				//cumulative
				avgCacheModel.setTotalGets(avgCacheModel.getTotalGets() + curCacheModel.getTotalGets());
				// Raw counters and millis go into the aggregate whenever a previous sample exists,
				// even if the delta is 0; on a first sample nothing is added for them.
				avgCacheModel.setTotalGetsMillis(avgCacheModel.getTotalGetsMillis() + curCacheModel.getTotalGetsMillis());
				
				// Both the delta and the current counter must be positive. Rate is delta * 60,000
				// / interval and average time is millis delta / count delta; gets 1000 to 1600 and
				// millis 5000 to 6200 over 300,000 ms give 120 gets per minute and 1200/600 = 2 ms
				// per get.
				if (totalGetsDelta > 0 && curCacheModel.getTotalGets() > 0) {
					// The product is computed as a long and then converted, so the division by the
					// int interval is floating point.
					curSamplecurSampleTotalGetsCount = (double) (totalGetsDelta * 1000 * 60) / dataFetchingInterval;
					curSampleAvgTimeTakenGets = (curCacheModel.getTotalGetsMillis() - prevCacheModel.getTotalGetsMillis())/totalGetsDelta;
					//cumulative
					avgCacheModel.setAvgTimeInGets(avgCacheModel.getAvgTimeInGets() + curSampleAvgTimeTakenGets);
					// Only instances with positive growth add their rate and average, so the
					// aggregate average time is a sum over those instances, not a mean.
					avgCacheModel.setTotalGetsPerMin(avgCacheModel.getTotalGetsPerMin() + curSamplecurSampleTotalGetsCount);
				}
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "curSampleTotalGetsCount = "+totalGetsDelta+" so making it to 0.");
					// This instance reports 0 for both values and adds nothing to the aggregate's
					// rate or average fields.
					curSamplecurSampleTotalGetsCount = 0;
					curSampleAvgTimeTakenGets = 0;
				}
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where TotalputsInCurModel= "+curCacheModel.getTotalPuts()+" TotalPutsInPrevrModel= "+prevCacheModel.getTotalPuts()+" And curCacheModel.getTotalPutsMillis()= "+curCacheModel.getTotalPutsMillis()+" prevCacheModel.getTotalPutsMillis()= "+prevCacheModel.getTotalPutsMillis());
				// Puts follow the gets pattern exactly: raw counters are added to the aggregate,
				// then a rate and average are derived only for positive growth.
				long totalPutsDelta = curCacheModel.getTotalPuts() - prevCacheModel.getTotalPuts();
				avgCacheModel.setTotalPuts(avgCacheModel.getTotalPuts() + curCacheModel.getTotalPuts());
				avgCacheModel.setTotalPutsMillis(avgCacheModel.getTotalPutsMillis() + curCacheModel.getTotalPutsMillis());
				if (totalPutsDelta > 0 && curCacheModel.getTotalPuts() > 0) {
					curSampleTotalPutsCount = (double) (totalPutsDelta * 1000 * 60) / dataFetchingInterval;
					curSampleAvgTimeTakenPuts = (curCacheModel.getTotalPutsMillis() - prevCacheModel.getTotalPutsMillis())/totalPutsDelta;
					avgCacheModel.setAvgTimeInPuts(avgCacheModel.getAvgTimeInPuts() + curSampleAvgTimeTakenPuts);
					avgCacheModel.setTotalPutsPerMin(avgCacheModel.getTotalPutsPerMin() + curSampleTotalPutsCount);
				} 
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "curSampleTotalPutsCount = "+totalPutsDelta+" so making it to 0.");
					curSampleTotalPutsCount = 0;
					curSampleAvgTimeTakenPuts = 0;
				}
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where curCacheModel.getCacheHits()= "+curCacheModel.getCacheHits()+" curCacheModel.getCacheHits()= "+prevCacheModel.getCacheHits()+" And curCacheModel.getCacheHitsMillis()= "+curCacheModel.getCacheHitsMillis()+" prevCacheModel.getCacheHitsMillis()= "+prevCacheModel.getCacheHitsMillis());
				// Hits use the same rule, e.g. 300 new hits over 300,000 ms give 60 per minute.
				long cacheHitsDelta = curCacheModel.getCacheHits() - prevCacheModel.getCacheHits();
				avgCacheModel.setCacheHits(avgCacheModel.getCacheHits() + curCacheModel.getCacheHits());
				avgCacheModel.setCacheHitsMillis(avgCacheModel.getCacheHitsMillis() + curCacheModel.getCacheHitsMillis());
				if (cacheHitsDelta > 0 && curCacheModel.getCacheHits() > 0) {
					curSampleCacheHitsCount = (double) (cacheHitsDelta * 1000 * 60) / dataFetchingInterval;
					curSampleAvgTimeTakenHits = (curCacheModel.getCacheHitsMillis() - prevCacheModel.getCacheHitsMillis())/cacheHitsDelta;
					avgCacheModel.setAvgTimeInHits(avgCacheModel.getAvgTimeInHits() + curSampleAvgTimeTakenHits);
					avgCacheModel.setCacheHitsPerMin(avgCacheModel.getCacheHitsPerMin() + curSampleCacheHitsCount);

				} 
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "curSampleTotalHitsCount = "+cacheHitsDelta+" so making it to 0.");
					curSampleCacheHitsCount = 0;
					curSampleAvgTimeTakenHits = 0;
				}
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where curCacheModel.getCacheMisses()= "+curCacheModel.getCacheMisses()+" TotalgetCacheMissesPrevrModel= "+prevCacheModel.getCacheMisses()+" And curCacheModel.getCacheMissesMillis()= "+curCacheModel.getCacheMissesMillis()+" prevCacheModel.getCacheMissesMillis()= "+prevCacheModel.getCacheMissesMillis());
				// Misses use the same rule and the same aggregate updates.
				long cacheMissesDelta = curCacheModel.getCacheMisses() - prevCacheModel.getCacheMisses();
				avgCacheModel.setCacheMisses(avgCacheModel.getCacheMisses() + curCacheModel.getCacheMisses());
				avgCacheModel.setCacheMissesMillis(avgCacheModel.getCacheMissesMillis() + curCacheModel.getCacheMissesMillis());
				if (cacheMissesDelta > 0 && curCacheModel.getCacheMisses() > 0) {
					curSampleCacheMissesCount = (double) (cacheMissesDelta * 1000 * 60) / dataFetchingInterval;
					curSampleAvgTimeTakenMisses = (curCacheModel.getCacheMissesMillis() - prevCacheModel.getCacheMissesMillis())/cacheMissesDelta;
					avgCacheModel.setAvgTimeInMisses(avgCacheModel.getAvgTimeInMisses() + curSampleAvgTimeTakenMisses);
					avgCacheModel.setCacheMissesPerMin(avgCacheModel.getCacheMissesPerMin() + curSampleCacheMissesCount);

				} 
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "curSampleTotalMissCount = "+cacheMissesDelta+" so making it to 0.");
					curSampleCacheMissesCount = 0;
					curSampleAvgTimeTakenMisses = 0;
				}
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where curCacheModel.getStoreReads()= "+curCacheModel.getStoreReads()+" prevCacheModel.getStoreReads()= "+prevCacheModel.getStoreReads()+" And curCacheModel.getStoreReadMillis()= "+curCacheModel.getStoreReadMillis()+" prevCacheModel.getStoreReadMillis()= "+prevCacheModel.getStoreReadMillis());
				// Store reads use the same rule; a zero or negative delta zeroes both outputs for
				// this instance.
				long storeReadsDelta = curCacheModel.getStoreReads() - prevCacheModel.getStoreReads();
				avgCacheModel.setStoreReads(avgCacheModel.getStoreReads() + curCacheModel.getStoreReads());
				avgCacheModel.setStoreReadMillis(avgCacheModel.getStoreReadMillis() + curCacheModel.getStoreReadMillis());
				if (storeReadsDelta > 0 && curCacheModel.getStoreReads() > 0) {
					curSampleStoreReadsCount = (double) (storeReadsDelta * 1000 * 60) / dataFetchingInterval;
					curSampleAvgTimeTakenReads = (curCacheModel.getStoreReadMillis() - prevCacheModel.getStoreReadMillis())/storeReadsDelta;
					avgCacheModel.setAvgTimeInStoreReads(avgCacheModel.getAvgTimeInStoreReads() + curSampleAvgTimeTakenReads);
					avgCacheModel.setStoreReadsperMin(avgCacheModel.getStoreReadsperMin() + curSampleStoreReadsCount);

				} 
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "curSampleTotalReadCount = "+storeReadsDelta+" so making it to 0.");
					curSampleAvgTimeTakenReads = 0;
					curSampleStoreReadsCount = 0;
				}
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where curModel.getStoreWrites= "+curCacheModel.getStoreWrites()+" TotalwritesInPrevrModel= "+prevCacheModel.getStoreWrites()+" And curCacheModel.getStoreWriteMillis()= "+curCacheModel.getStoreWriteMillis()+" prevCacheModel.getStoreWriteMillis()= "+prevCacheModel.getStoreWriteMillis());
				// Store writes use the same rule.
				long storeWritesDelta = curCacheModel.getStoreWrites() - prevCacheModel.getStoreWrites();
				avgCacheModel.setStoreWrites(avgCacheModel.getStoreWrites() + curCacheModel.getStoreWrites());
				avgCacheModel.setStoreWriteMillis(avgCacheModel.getStoreWriteMillis() + curCacheModel.getStoreWriteMillis());
				if (storeWritesDelta > 0 && curCacheModel.getStoreWrites() > 0) {
					curSampleStoreWritesCount = (double) (storeWritesDelta * 1000 * 60) / dataFetchingInterval;
					curSampleAvgTimeTakenWrites = (curCacheModel.getStoreWriteMillis() - prevCacheModel.getStoreWriteMillis())/storeWritesDelta;
					avgCacheModel.setAvgTimeInStoreWrites(avgCacheModel.getAvgTimeInStoreWrites() + curSampleAvgTimeTakenWrites);
					avgCacheModel.setStoreWritesPerMin(avgCacheModel.getStoreWritesPerMin() + curSampleStoreWritesCount);

				} 
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "curSampleTotalWriteCount = "+storeWritesDelta+" so making it to 0.");
					curSampleStoreWritesCount = 0;
					curSampleAvgTimeTakenWrites = 0;
				}
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where TotalPurnesInCurModel= "+curCacheModel.getCachePrunes()+" TotalPurnesInPrevrModel= "+prevCacheModel.getCachePrunes()+" And curCacheModel.getCachePrunesMillis()= "+curCacheModel.getCachePrunesMillis()+" prevCacheModel.getCachePrunesMillis()= "+prevCacheModel.getCachePrunesMillis());
				// Prunes use the same rule, the last of the 7 counter pairs.
				long prunesDelta = curCacheModel.getCachePrunes() - prevCacheModel.getCachePrunes();
				avgCacheModel.setCachePrunes(avgCacheModel.getCachePrunes() + curCacheModel.getCachePrunes());
				avgCacheModel.setCachePrunesMillis(avgCacheModel.getCachePrunesMillis() + curCacheModel.getCachePrunesMillis());
				if (prunesDelta > 0 && curCacheModel.getCachePrunes() > 0) {
					curSamplePrunesCount = (double) (prunesDelta * 1000 * 60) / dataFetchingInterval;
					curSampleAvgTimeTakenPrunes = (curCacheModel.getCachePrunesMillis() - prevCacheModel.getCachePrunesMillis())/prunesDelta;
					avgCacheModel.setAvgTimeInCachePrunes(avgCacheModel.getAvgTimeInCachePrunes() + curSampleAvgTimeTakenPrunes);
					avgCacheModel.setCachePrunesPerMin(avgCacheModel.getCachePrunesPerMin() + curSamplePrunesCount);

				} 
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "curSampleTotalPurneCount = "+prunesDelta+" so making it to 0.");
					curSamplePrunesCount = 0;
					curSampleAvgTimeTakenPrunes = 0;
				}				
				
			} else {
				// First sample for this instance: all rates and averages are 0 and no counters or
				// millis are added to the aggregate, although the gauges below still are.
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "","first sample occured, where no previous model found."+
					"Where TotalgetsInCurModel= 0 And curCacheModel.getTotalGetsMillis()= 0");
				curSamplecurSampleTotalGetsCount = 0;
				curSampleAvgTimeTakenGets= 0;
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where TotalputsInCurModel= 0 And curCacheModel.getTotalPutsMillis()= 0");
				curSampleTotalPutsCount = 0;
				curSampleAvgTimeTakenPuts = 0;
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where curCacheModel.getCacheHits()= 0 And curCacheModel.getCacheHitsMillis()= 0");
				curSampleCacheHitsCount = 0;
				curSampleAvgTimeTakenHits = 0;
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where curCacheModel.getCacheMisses()= 0 And curCacheModel.getCacheMissesMillis()= 0");
				curSampleCacheMissesCount = 0;
				curSampleAvgTimeTakenMisses = 0;
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where curCacheModel.getStoreReads()= 0 And curCacheModel.getStoreReadMillis()= 0");
				curSampleStoreReadsCount = 0;
				curSampleAvgTimeTakenReads = 0;
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where TotalgetStoreWritesInCurModel= 0 And curCacheModel.getStoreWriteMillis()= 0");
				curSampleStoreWritesCount = 0;
				curSampleAvgTimeTakenWrites = 0;
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Where TotalPurnesInCurModel= 0 And curCacheModel.getCachePrunesMillis()= 0");
				curSamplePrunesCount = 0;
				curSampleAvgTimeTakenPrunes = 0;
			}
			
			// Gauges come from the current sample whether or not a previous one exists.
			cacheSize = curCacheModel.getSize();
			cacheUnits = curCacheModel.getUnits();
			cacheQueueSize = curCacheModel.getQueueSize();
			cacheFailures = curCacheModel.getStoreFailures();
			unitFactor = curCacheModel.getUnitFactor();
			highUnits = curCacheModel.getHighUnits();
			lowUnits = curCacheModel.getLowUnits();
			// The aggregate receives the values before the clamping below, so a negative reading
			// lowers the sum even though this instance's own column shows 0.
			avgCacheModel.setSize(avgCacheModel.getSize() + cacheSize);
			avgCacheModel.setQueueSize(avgCacheModel.getQueueSize() + curCacheModel.getQueueSize());
			avgCacheModel.setStoreFailures(avgCacheModel.getStoreFailures() + curCacheModel.getStoreFailures());
			avgCacheModel.setUnitFactor(avgCacheModel.getUnitFactor() + curCacheModel.getUnitFactor());  
			
			if (0 > cacheFailures) {
				cacheFailures = 0;
			}
			if (0 > cacheQueueSize) {
				cacheQueueSize = 0;
			}
			if (0 > cacheUnits) {
				cacheUnits = 0;
			}	
			if (0 > cacheSize) {
				cacheSize = 0;
			}
			if (0 > unitFactor) {
				unitFactor = 0;
			}
			if (0 > highUnits) {
				highUnits = 0;
			}
			if (0 > lowUnits) {
				lowUnits = 0;
			}
						
			// units multiplied by the unit factor, converted to MB
			double curSampleMBSize = cacheUnits*unitFactor;
			// Example: 2048 units with a factor of 1024 give 2,097,152 / 1,048,576 = 2; a negative
			// factor has already been clamped to 0, which makes all three sizes 0.
			double curSampleMBSizeConverted = curSampleMBSize/(1024*1024);
			
			// High and low unit thresholds use the same conversion as the current units.
			double curSampleHighMBSize = highUnits*unitFactor;
			double curSampleHighMBSizeConverted = curSampleHighMBSize/(1024*1024);
			
			double curSampleLowMBSize = lowUnits*unitFactor;
			double curSampleLowMBSizeConverted = curSampleLowMBSize/(1024*1024);
			 
			// The aggregate's units hold converted sizes, not raw units, so
			// calculateAllInstanceCacheModel prints the sum without multiplying by unitFactor.
			avgCacheModel.setUnits(avgCacheModel.getUnits() + curSampleMBSizeConverted);
			// Average object size is the converted size per entry and is computed only for a
			// positive entry count, e.g. 2 over 1000 entries gives 0.002; with zero entries it
			// stays 0 and no division by zero occurs.
			if (cacheSize > 0) {
				avgObjectSize = curSampleMBSizeConverted/cacheSize;				
			}
			avgCacheModel.setHighUnits(avgCacheModel.getHighUnits() + curSampleHighMBSizeConverted);
			avgCacheModel.setLowUnits(avgCacheModel.getLowUnits() + curSampleLowMBSizeConverted);
			avgCacheModel.setAvgObjectSize(avgCacheModel.getAvgObjectSize() + avgObjectSize);
			
			// This row has the same 18 or 19 columns as the non-cumulative row of
			// calculateAllInstanceCacheModel, so per-instance and aggregate rows line up; its
			// second column carries the converted size, not raw units.
			if (!cumulative) {
				
				gpValue.append(fmtDouble(getDoubleValue(cacheSize))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(curSampleMBSizeConverted))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(cacheQueueSize))).append(SEPERATOR);
				gpValue.append(fmtDouble(getDoubleValue(cacheFailures))).append(SEPERATOR);
				 
				gpValue.append(fmtDouble(curSamplecurSampleTotalGetsCount)).append(SEPERATOR);
				gpValue.append(fmtDouble(curSampleAvgTimeTakenGets)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curSampleTotalPutsCount)).append(SEPERATOR);
				gpValue.append(fmtDouble(curSampleAvgTimeTakenPuts)).append(SEPERATOR);
				 
				gpValue.append(fmtDouble(curSampleCacheHitsCount)).append(SEPERATOR);
				gpValue.append(fmtDouble(curSampleAvgTimeTakenHits)).append(SEPERATOR);
								
				gpValue.append(fmtDouble(curSampleCacheMissesCount)).append(SEPERATOR);
				gpValue.append(fmtDouble(curSampleAvgTimeTakenMisses)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curSampleStoreReadsCount)).append(SEPERATOR);
				gpValue.append(fmtDouble(curSampleAvgTimeTakenReads)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curSampleStoreWritesCount)).append(SEPERATOR);
				gpValue.append(fmtDouble(curSampleAvgTimeTakenWrites)).append(SEPERATOR);
				
				gpValue.append(fmtDouble(curSamplePrunesCount)).append(SEPERATOR);
				gpValue.append(fmtDouble(curSampleAvgTimeTakenPrunes)).append(SEPERATOR);
				if (json_data_format == 2) {
					gpValue.append(fmtDouble(getDoubleValue(avgObjectSize))).append(SEPERATOR);
				}
				
			} else {
				cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "Fecthing data from cur model with cumulative or non derived fields");
				// With no previous sample the cumulative row keeps its full width: the gauges and
				// the optional extras are real values, and all 28 counter, rate, millis and
				// average columns are written as 0 instead of raw counters.
				if (null == prevCacheModel) { //putting zeros instead on getting all data.
					 
					gpValue.append(fmtDouble(getDoubleValue(cacheSize))).append(SEPERATOR);
					gpValue.append(fmtDouble(getDoubleValue(curSampleMBSizeConverted))).append(SEPERATOR);
					gpValue.append(fmtDouble(getDoubleValue(cacheQueueSize))).append(SEPERATOR);
					gpValue.append(fmtDouble(getDoubleValue(cacheFailures))).append(SEPERATOR);
					
					checkAndAppendNewValues(gpValue, unitFactor, curSampleHighMBSizeConverted, curSampleLowMBSizeConverted, avgObjectSize, json_data_format);
					
					// Fourteen pairs of zeros follow, matching the fourteen pairs written by the
					// branch below.
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);

					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);

					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					gpValue.append(fmtDouble(0)).append(SEPERATOR);
					
				} else {
					 
					// Same width as the zero branch: raw counter, rate, raw millis and average
					// time for each operation; raw values are not clamped or rounded by
					// getDoubleValue.
					gpValue.append(fmtDouble(getDoubleValue(cacheSize))).append(SEPERATOR);
					gpValue.append(fmtDouble(getDoubleValue(curSampleMBSizeConverted))).append(SEPERATOR);
					gpValue.append(fmtDouble(getDoubleValue(cacheQueueSize))).append(SEPERATOR);
					gpValue.append(fmtDouble(getDoubleValue(cacheFailures))).append(SEPERATOR);
					
					checkAndAppendNewValues(gpValue, unitFactor, curSampleHighMBSizeConverted, curSampleLowMBSizeConverted, avgObjectSize, json_data_format);
					
					gpValue.append(fmtDouble(curCacheModel.getTotalGets())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSamplecurSampleTotalGetsCount)).append(SEPERATOR);

					gpValue.append(fmtDouble(curCacheModel.getTotalGetsMillis())).append(SEPERATOR); 
					gpValue.append(fmtDouble(curSampleAvgTimeTakenGets)).append(SEPERATOR);

					gpValue.append(fmtDouble(curCacheModel.getTotalPuts())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleTotalPutsCount)).append(SEPERATOR);

					gpValue.append(fmtDouble(curCacheModel.getTotalPutsMillis())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleAvgTimeTakenPuts)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getCacheHits())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleCacheHitsCount)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getCacheHitsMillis())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleAvgTimeTakenHits)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getCacheMisses())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleCacheMissesCount)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getCacheMissesMillis())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleAvgTimeTakenMisses)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getStoreReads())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleStoreReadsCount)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getStoreReadMillis())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleAvgTimeTakenReads)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getStoreWrites())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleStoreWritesCount)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getStoreWriteMillis())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleAvgTimeTakenWrites)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getCachePrunes())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSamplePrunesCount)).append(SEPERATOR);
					
					gpValue.append(fmtDouble(curCacheModel.getCachePrunesMillis())).append(SEPERATOR);
					gpValue.append(fmtDouble(curSampleAvgTimeTakenPrunes)).append(SEPERATOR);
					
				}
			}

			cmonLog.debugLog(className, "calculateAllAttributesValue", "", "", "methdo completed. All fields collected are "+gpValue.toString()+" all instance data ="+avgCacheModel.toString());

		} catch (Exception e) {
			// Logged and not rethrown; the row may be partial, and avgCacheModel may already hold
			// some of this instance's values.
			cmonLog.stackTraceLog(className, "calculateAllAttributesValue", "", "", "Caught exception in calculating attributes value.", e);
		}
		return gpValue;
	}
	/*
	 * Appends the storage manager mbean values, with average query times in
	 * seconds computed against the previous sample.
	 */
	StringBuffer calculateAllAttributesValueForStorageManagerModel(StringBuffer gpValue,
			StorageManagerMbeanModel curStorageManager,
			StorageManagerMbeanModel prevStorageManager, String tier) {
		
		// Query averages come from deltas of total millis and query counts; every other column is
		// the current cumulative reading, emitted as read.
		try {
			double curSampleNonOptimizedAvgMillis = 0;
			double curSampleOptimizedAvgMillis = 0;
			double curSampleNonOptimizedQueryAvgSecs = 0;
			double curSampleOptimizedQueryAvgSecs = 0;
			double nonOptimizedQueryCountForSample = 0;
			double optimizedQueryCountForSample = 0;
			long eventsDispatched = 0 ;
			long evictionCount = 0; 
			long insertCount = 0;
			int listenerFilterCount = 0 ;
			int listenerKeyCount = 0; 
			long listenerRegistrations = 0;
			int locksGranted = 0 ;
			int locksPending = 0;
			long maxQueryDurationMillis = 0 ;
			long nonOptimizedQueryCount = 0; 
			long optimizedQueryCount = 0; 
			long removeCount = 0;

			
			cmonLog.debugLog(className, "calculateAllAttributesValueForStorageManagerModel", "", "", "method called.");

			eventsDispatched = curStorageManager.getEventsDispatched();
			evictionCount = curStorageManager.getEvictionCount();
			insertCount = curStorageManager.getInsertCount();
			listenerFilterCount = curStorageManager.getListenerFilterCount();
			listenerKeyCount = curStorageManager.getListenerKeyCount();
			listenerRegistrations = curStorageManager.getListenerRegistrations();
			locksGranted = curStorageManager.getLocksGranted();
			locksPending = curStorageManager.getLocksPending();
			maxQueryDurationMillis = curStorageManager.getMaxQueryDurationMillis();
			nonOptimizedQueryCount = curStorageManager.getNonOptimizedQueryCount();
			optimizedQueryCount = curStorageManager.getOptimizedQueryCount();
			removeCount = curStorageManager.getRemoveCount();
			curStorageManager.getMaxQueryThresholdMillis();
			curStorageManager.getNonOptimizedQueryAverageMillis();
			curStorageManager.getOptimizedQueryAverageMillis();
			
			if (null != prevStorageManager) {
				cmonLog.debugLog(className, "calculateAllAttributesValueForStorageManagerModel", "", "", "current sample occured, where previous model also found."+
					"Where Non Optimized Query TotalMillis in CurModel= "+curStorageManager.getNonOptimizedQueryTotalMillis()+" Non Optimized Query TotalMillis In PrevModel= "+prevStorageManager.getNonOptimizedQueryTotalMillis()+
					" and Optimized Query TotalMillis in CurModel= "+curStorageManager.getOptimizedQueryTotalMillis()+" Optimized Query TotalMillis in PrevModel= "+prevStorageManager.getOptimizedQueryTotalMillis()+
					" Non Optimized Query Count in CurModel= "+curStorageManager.getNonOptimizedQueryCount()+" Non Optimized Query Count in PrevModel= "+prevStorageManager.getNonOptimizedQueryCount()+
					" Optimized Query Count in CurModel= "+curStorageManager.getOptimizedQueryCount()+" Optimized Query Count in PrevModel= "+prevStorageManager.getOptimizedQueryCount());

				// Growth of total millis and of query counts between the two samples, each stored
				// as double so the averages below are floating point.
				curSampleNonOptimizedAvgMillis = curStorageManager.getNonOptimizedQueryTotalMillis() - prevStorageManager.getNonOptimizedQueryTotalMillis();
				curSampleOptimizedAvgMillis = curStorageManager.getOptimizedQueryTotalMillis() - prevStorageManager.getOptimizedQueryTotalMillis();
				nonOptimizedQueryCountForSample = curStorageManager.getNonOptimizedQueryCount() - prevStorageManager.getNonOptimizedQueryCount();
				optimizedQueryCountForSample = curStorageManager.getOptimizedQueryCount() - prevStorageManager.getOptimizedQueryCount();
				
				// Both deltas must be positive; then the average in seconds is millis delta /
				// count delta / 1000. Example: total millis 4500 to 9500 and count 10 to 20 give
				// 5000/10 = 500 ms, reported as 0.5. Otherwise the average is 0.
				if ((curSampleNonOptimizedAvgMillis > 0)&&(nonOptimizedQueryCountForSample > 0)) {
					curSampleNonOptimizedQueryAvgSecs = curSampleNonOptimizedAvgMillis/nonOptimizedQueryCountForSample;
					curSampleNonOptimizedQueryAvgSecs = curSampleNonOptimizedQueryAvgSecs/1000;
				
				} 
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValueForStorageManagerModel", "", "", "curSampleNonOptimizedQueryTotalMillis = "+curSampleNonOptimizedAvgMillis+" and curSampleNonOptimizedQueryCount= "+nonOptimizedQueryCountForSample+" so making it to 0.");
					curSampleNonOptimizedAvgMillis  = 0 ;
					curSampleNonOptimizedQueryAvgSecs = 0 ;
				}
				if ((curSampleOptimizedAvgMillis > 0)&&(optimizedQueryCountForSample > 0)) {
					curSampleOptimizedQueryAvgSecs = curSampleOptimizedAvgMillis/optimizedQueryCountForSample;
					curSampleOptimizedQueryAvgSecs = curSampleOptimizedQueryAvgSecs/1000;
				} 
				else {
					cmonLog.debugLog(className, "calculateAllAttributesValueForStorageManagerModel", "", "", "curSampleOptimizedQueryTotalMillis = "+curSampleOptimizedAvgMillis+" and curSampleOptimizedQueryCount= "+optimizedQueryCountForSample+" so making it to 0.");
					curSampleOptimizedAvgMillis = 0 ;
					curSampleOptimizedQueryAvgSecs = 0 ;
				}
			} else {
				// First sample: both average columns keep their initial 0.
				cmonLog.debugLog(className, "calculateAllAttributesValueForStorageManagerModel", "", "", "first sample occured, where no previous model found.");
			}
			// The row has 14 columns: counters and gauges from the current sample, the max query
			// duration in seconds, and each query count followed by its average seconds.
			gpValue.append(fmtDouble(eventsDispatched)).append(SEPERATOR);
			gpValue.append(fmtDouble(evictionCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(insertCount)).append(SEPERATOR);
			 
			gpValue.append(fmtDouble(listenerFilterCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(listenerKeyCount)).append(SEPERATOR);
								
			gpValue.append(fmtDouble(listenerRegistrations)).append(SEPERATOR);
			gpValue.append(fmtDouble(locksGranted)).append(SEPERATOR);
		
			gpValue.append(fmtDouble(locksPending)).append(SEPERATOR);
			// Long division truncates before formatting, so 2500 ms prints as 2 and any duration
			// under 1000 ms prints as 0.
			gpValue.append(fmtDouble(maxQueryDurationMillis/1000)).append(SEPERATOR);
			
			gpValue.append(fmtDouble(nonOptimizedQueryCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleNonOptimizedQueryAvgSecs)).append(SEPERATOR);
			gpValue.append(fmtDouble(optimizedQueryCount)).append(SEPERATOR);
			gpValue.append(fmtDouble(curSampleOptimizedQueryAvgSecs)).append(SEPERATOR);
			gpValue.append(fmtDouble(removeCount)).append(SEPERATOR);
			
			cmonLog.debugLog(className, "calculateAllAttributesValueForStorageManagerModel", "", "", "method completed. All fields collected are "+gpValue.toString());

		} catch (Exception e) {
			// Logged and not rethrown, so a partial row is returned.
			cmonLog.stackTraceLog(className, "calculateAllAttributesValueForStorageManagerModel", "", "", "Caught exception in calculating attributes value.", e);
		}
		return gpValue;
	}
 
/**
 * method to format a given double value
 */
	public static String fmtDouble(double d) throws Exception {
		// The pattern prints at most three fraction digits, drops trailing zeros and adds no
		// grouping, e.g. 1234.5 gives "1234.5" and 2.0 gives "2". US symbols keep '.' as the
		// decimal point under any default locale, so the space-separated row reads the same
		// everywhere; a new formatter per call means no instance is shared between threads calling
		// this static method.
		DecimalFormat nft = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return nft.format(d);
	}
	/**
	 * method to get double value with given decimal places
	 */
	double getDoubleValue(double value) throws Exception {
		// Negatives become 0 and the value is then rounded half-up to 3 decimals, e.g. 1.23456
		// gives 1.235; new BigDecimal(double) throws NumberFormatException for NaN or infinite
		// input.
		if (value < 0) {
			value = 0;
		}
		//setting 3 decimal places for double
		return new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	/**
	 * Method to check and append values
	 */
	private void checkAndAppendNewValues(StringBuffer gpValue, int unitFactor,
			double highUnits, double lowUnits, double avgObjectSize, int detailLevel) throws Exception{
		// The four extra columns (unit factor, high units, low units, average object size) are
		// written only for detail level 2; any other level appends nothing, which is why
		// cumulative cache rows are either 32 or 36 values wide.
		if (detailLevel == 2) {
			gpValue.append(fmtDouble(getDoubleValue(unitFactor))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(highUnits))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(lowUnits))).append(SEPERATOR);
			gpValue.append(fmtDouble(getDoubleValue(avgObjectSize))).append(SEPERATOR);			
		} 
	}


}
