/*
 * Samples garbage-collection and memory figures from a JVM over a JMX MBeanServerConnection and
 * writes them into the current IBMGCModel. It uses the previous sample's model to derive
 * per-interval and running values. getAndSetModelData first walks the GarbageCollector MBeans,
 * sorting each collector by name into young or old, storing its raw count and time, and then
 * deriving differences, totals, averages and percentages. It then reads heap and non-heap usage
 * from the Memory MBean. Both models are supplied at construction and shared by every step; a null
 * previous model marks the first sample, for which no interval values are derived.
 */
import java.util.Arrays;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import monitor.common.CmonLog;

public class IBMGCDataReader extends GenericGcDataReader {

	private IBMGCModel currIBMModel = null;
	private IBMGCModel prevIBMModel = null;
	private CmonLog cmonLog = null;
	/**
	 * Compared with GC time converted to milliseconds in setCalculatedGarbageCollectorDetails, so
	 * it is read as milliseconds; it is also added to the running cumulative interval on every
	 * non-first sample.
	 */
	private long interval = 10000;
	private MBeanServerConnection mbServerConnection = null;
	private static final String className = "IBMGCDataReader";
	/**
	 * Matched against the MBean Name attribute; a collector in neither list is only logged and
	 * adds nothing to counts or times.
	 */
	private String[] youngGcCollectors = {"Copy", "ParNew", "PS Scavenge", "G1 Young Generation"};
	private String[] oldGcCollectors = {"MarkSweepCompact", "ConcurrentMarkSweep", "PS MarkSweep", "G1 Mixed",
			"G1 Old Generation"};
	private double currentOldGCTime = 0.0;
	private double currentYoungGCTIme = 0.0;
	
	
	/**
	 * Both models are cast to IBMGCModel, so passing another GenericGcModel subtype fails here
	 * with ClassCastException. prevModel may be null for the first sample.
	 */
	public IBMGCDataReader(GenericGcModel currModel, GenericGcModel prevModel, CmonLog cmonLog, long interval,
			MBeanServerConnection mbServerConnection) {
		this.currIBMModel = (IBMGCModel)currModel;
		this.prevIBMModel = (IBMGCModel)prevModel;
		this.cmonLog = cmonLog;
		this.interval = interval;
		this.mbServerConnection = mbServerConnection;
	}

	/**
	 * GC data is read before heap data. If the GC step throws, the exception is logged and
	 * rethrown, and no heap data is read for this sample.
	 */
	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called.");
		try {
			getAndSetGarbageCollectorData();
			getAndSetHeapMemoryData();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetModelData", "", "", "Exception in setting data in models = ", e);
			throw e;
		}
	}

	/**
	 * Reads the HeapMemoryUsage and NonHeapMemoryUsage composites, storing committed and used
	 * sizes converted through GcUtils.getValueInKB plus a used-of-committed percentage; non-heap
	 * figures go into the permGen fields.
	 */
	public void getAndSetHeapMemoryData() throws Exception {
		cmonLog.debugLog(className, "getAndSetHeapMemoryData", "", "", "Method Started. ");
		try {
			ObjectName name = new ObjectName("java.lang:type=Memory");
			CompositeData attribute = (CompositeData) mbServerConnection.getAttribute(name, "HeapMemoryUsage");
			cmonLog.debugLog(className, "getAndSetHeapMemoryData", "", "", "Heap data found for object = " + attribute
					+ " with values : " + attribute.get("used") + " ," + attribute.get("committed"));
			currIBMModel.setHeapAlloctedMemory(GcUtils.getValueInKB(attribute.get("committed")));
			currIBMModel.setHeapUsedMemory(GcUtils.getValueInKB(attribute.get("used")));
			currIBMModel.setHeapUsedMemoryPct(GcUtils.calculatePctValue(currIBMModel.getHeapUsedMemory(),
					currIBMModel.getHeapAlloctedMemory()));

			CompositeData nonHeapAttribute = (CompositeData) mbServerConnection.getAttribute(name,
					"NonHeapMemoryUsage");
			currIBMModel.setPermGenAllocatedMemory(GcUtils.getValueInKB(nonHeapAttribute.get("committed")));
			currIBMModel.setPermGenUsedMemory(GcUtils.getValueInKB(nonHeapAttribute.get("used")));
			currIBMModel.setPermGenUsedMemoryPct(GcUtils.calculatePctValue(GcUtils.getValueInKB(nonHeapAttribute.get("used")),
					GcUtils.getValueInKB(nonHeapAttribute.get("committed"))));
		} catch (AttributeNotFoundException e) {
			// A missing attribute is logged and swallowed. Fields set before the failure keep
			// their new values, and the rest keep what the model already held; any other exception
			// is rethrown.
			cmonLog.stackTraceLog(className, "getAndSetSurvivorSpaceStatistics", "", "",
					"Attribute Not Found Exception found ", e);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetHeapMemoryData", "", "", "Exception found ", e);
			throw e;
		}
	}
	
	// converting milisecond value to seconds
	private double convertTimeInMillisToSec(long millis) {
		cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "Method Started for value:" + millis);
		double seconds = 0;
		try {
			// Dividing by 1000.0 rather than 1000 keeps fractions, so 1500 ms becomes 1.5 s, not
			// 1.
			seconds = millis / 1000.0;
			cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "returning value:" + seconds);
			return seconds;
		} catch (Exception e) {
			cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "",
					"Exceptiong occured, so returning value zero :" + seconds);
			return seconds;
		}
	}

	private void getAndSetGarbageCollectorData() throws Exception {
		cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Method Started");
		try {
			ObjectName name = new ObjectName("java.lang:type=GarbageCollector,*");
			// Every matching collector writes the same young or old fields, so if several names
			// from one list are present, the last one returned by queryNames wins.
			for (ObjectName gcName : mbServerConnection.queryNames(name, null)) {
				if (Arrays.asList(youngGcCollectors).contains(mbServerConnection.getAttribute(gcName, "Name"))) {
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"young Gc found ,and collector is : " + mbServerConnection.getAttribute(gcName, "Name"));
					try {
						long longValueFromObject = GcUtils.getLongValueFromObject(
								mbServerConnection.getAttribute(gcName, "CollectionCount"));
						cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
								"young gc collection count " + longValueFromObject);
						currIBMModel.setYoungCollectionCountFromMBean(longValueFromObject);
						double convertTimeInMillisToSec = convertTimeInMillisToSec(
								GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(gcName, "CollectionTime")));
						cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
								"young gc collection time in second = " + convertTimeInMillisToSec);
						currIBMModel.setYoungCollectionTimeFromMBean(convertTimeInMillisToSec);
						// When the count has not grown, the previous time is kept instead of the
						// new reading, so the later time difference is zero for an interval
						// without a collection. For example, previous count 5 at 2.0 s and current
						// count 5 at 2.1 s stores 2.0 s.
						if (prevIBMModel != null) {
							// check if the GC has happened
							if (longValueFromObject > prevIBMModel.getYoungCollectionCountFromMBean()) {
								currentYoungGCTIme = convertTimeInMillisToSec;
								currIBMModel.setYoungCollectionTimeFromMBean(currentYoungGCTIme);
							} else {
								currentYoungGCTIme = convertTimeInMillisToSec;
								currIBMModel
								.setYoungCollectionTimeFromMBean(prevIBMModel.getYoungCollectionTimeFromMBean());
							}
						} else {
							currIBMModel.setYoungCollectionTimeFromMBean(convertTimeInMillisToSec);
						}
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "",
								"Attribute not found ", e);
						// On the first sample there is nothing to fall back on, so the failure
						// aborts the whole read. Otherwise the previous count and time are carried
						// forward, which makes this collector's differences zero for the interval.
						if (prevIBMModel == null) {
							throw e;
						}
						currIBMModel.setYoungCollectionCountFromMBean(prevIBMModel.getYoungCollectionCountFromMBean());
						currIBMModel.setYoungCollectionTimeFromMBean(prevIBMModel.getYoungCollectionTimeFromMBean());
					}
				} else if (Arrays.asList(oldGcCollectors).contains(mbServerConnection.getAttribute(gcName, "Name"))) {
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"Old Gc found ,and collector is : " + mbServerConnection.getAttribute(gcName, "Name"));
					try {
						long longValueFromObject = GcUtils.getLongValueFromObject(
								mbServerConnection.getAttribute(gcName, "CollectionCount"));
						cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
								"old gc collection count = " + longValueFromObject);
						currIBMModel.setOldCollectionCountFromMBean(longValueFromObject);
						double convertTimeInMillisToSec = convertTimeInMillisToSec(
								GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(gcName, "CollectionTime")));
						cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
								"old gc collection time in sec = " + convertTimeInMillisToSec);
						if (prevIBMModel != null) {
							// Same rule as the young branch: without a new collection, the
							// previous time is kept so the derived old-GC time is zero.
							if (longValueFromObject > prevIBMModel.getOldCollectionCountFromMBean()) {
								currentOldGCTime = convertTimeInMillisToSec;
								currIBMModel.setOldCollectionTimeFromMBean(currentOldGCTime);
							} else {
								currentOldGCTime = convertTimeInMillisToSec;
								currIBMModel.setOldCollectionTimeFromMBean(prevIBMModel.getOldCollectionTimeFromMBean());
							}
						} else {
							currIBMModel.setOldCollectionTimeFromMBean(convertTimeInMillisToSec);
						}
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "",
								"Attribute not found = ", e);
						// Same fallback as the young branch: rethrow on the first sample,
						// otherwise carry the previous old count and time forward.
						if (prevIBMModel == null) {
							throw e;
						}
						currIBMModel.setOldCollectionCountFromMBean(prevIBMModel.getOldCollectionCountFromMBean());
						currIBMModel.setOldCollectionTimeFromMBean(prevIBMModel.getOldCollectionTimeFromMBean());
					}

				} else {
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"Unknown GC found ,and collector is : " + mbServerConnection.getAttribute(gcName, "Name"));
				}
			}
			// Runs only after every collector is read, because the derived values combine young
			// and old figures.
			setCalculatedGarbageCollectorDetails();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Exception found ", e);
			throw e;
		}
	}
	
	
	private void setCalculatedGarbageCollectorDetails() {
		cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Method Started");
		// The first sample is only the reference; every derived value stays at its model default.
		if (prevIBMModel != null) {
			cmonLog.debugLog(className, "setCalculatedGarbageCollectorDetails", "", "",
					"previous model data = " + prevIBMModel.toString() + ", current model data = "
							+ currIBMModel.toString());
			// Per-interval counts are differences of the raw MBean counters via
			// GcUtils.getPositiveDifferenceValue; for example, an old count of 12 now and 10
			// before gives 2 old collections.
			currIBMModel.setNumberOfOldGc(GcUtils.getPositiveDifferenceValue(currIBMModel.getOldCollectionCountFromMBean(),
					prevIBMModel.getOldCollectionCountFromMBean()));
			currIBMModel.setNumberOfYoungGc(GcUtils.getPositiveDifferenceValue(currIBMModel.getYoungCollectionCountFromMBean(),
					prevIBMModel.getYoungCollectionCountFromMBean()));
			currIBMModel.setTotalNumberOfGc(currIBMModel.getNumberOfOldGc() + currIBMModel.getNumberOfYoungGc());

			// Running totals add this interval's value to the previous model's total, so they
			// chain across samples. This holds only if prevIBMModel is the model filled by the
			// previous call.
			currIBMModel.setCumulativeNumberOfOldGc(
					currIBMModel.getNumberOfOldGc() + prevIBMModel.getCumulativeNumberOfOldGc());
			currIBMModel.setCumulativeNumberOfYoungGc(
					currIBMModel.getNumberOfYoungGc() + prevIBMModel.getCumulativeNumberOfYoungGc());
			currIBMModel
					.setCumulativeNumberOfGc(currIBMModel.getTotalNumberOfGc() + prevIBMModel.getCumulativeNumberOfGc());

			cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "",
					"Previous sample old collection time = " + prevIBMModel.getOldCollectionTimeFromMBean()
							+ ", Current sample old collection time = " + currIBMModel.getOldCollectionTimeFromMBean()
							+ ", difference old collection time = "
							+ GcUtils.getPositiveDifferenceValue(currIBMModel.getOldCollectionTimeFromMBean(),
									prevIBMModel.getOldCollectionTimeFromMBean()));

			// Times are in seconds, taken as differences of the stored cumulative collection
			// times.
			currIBMModel.setTimeTakenByOldGc(GcUtils.getPositiveDifferenceValue(currIBMModel.getOldCollectionTimeFromMBean(),
					prevIBMModel.getOldCollectionTimeFromMBean()));
			currIBMModel.setTimeTakenByYoungGc(GcUtils.getPositiveDifferenceValue(currIBMModel.getYoungCollectionTimeFromMBean(),
					prevIBMModel.getYoungCollectionTimeFromMBean()));
			currIBMModel.setTimeTakenByGc(currIBMModel.getTimeTakenByYoungGc() + currIBMModel.getTimeTakenByOldGc());

			currIBMModel
					.setCumulativeTimeTakenByOldGc(currIBMModel.getTimeTakenByOldGc() + prevIBMModel.getCumulativeTimeTakenByOldGc());
			currIBMModel.setCumulativeTimeTakenByYoungGc(
					currIBMModel.getTimeTakenByYoungGc() + prevIBMModel.getCumulativeTimeTakenByYoungGc());
			currIBMModel.setCumulativeTimeTakenByGc(currIBMModel.getTimeTakenByGc() + prevIBMModel.getCumulativeTimeTakenByGc());
			// Running interval grows by one interval per sample, starting from 0 on the reference
			// sample.
			currIBMModel.setCumulativeInterval(interval + prevIBMModel.getCumulativeInterval());

			cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "",
					"Time taken by old GC = " + currIBMModel.getTimeTakenByOldGc() + ", Number of old GC = "
							+ currIBMModel.getNumberOfOldGc() + ", Average Time per Old GC = " + GcUtils.calculateAvgValue(
									currIBMModel.getTimeTakenByOldGc(), currIBMModel.getNumberOfOldGc()));

			// Averages divide this interval's time by this interval's count through
			// GcUtils.calculateAvgValue; for example, 0.3 s over 2 old collections gives 0.15 s
			// each.
			currIBMModel.setAverageTimePerOldGc(
					GcUtils.calculateAvgValue(currIBMModel.getTimeTakenByOldGc(), currIBMModel.getNumberOfOldGc()));
			currIBMModel.setAverageTimePerYoungGc(
					GcUtils.calculateAvgValue(currIBMModel.getTimeTakenByYoungGc(), currIBMModel.getNumberOfYoungGc()));
			currIBMModel.setAverageTimePerGc(
					GcUtils.calculateAvgValue(currIBMModel.getTimeTakenByGc(), currIBMModel.getTotalNumberOfGc()));

			// Times are in seconds while interval is in milliseconds, so they are scaled by 1000
			// first: 0.25 s of GC becomes 250 ms, set against an interval of 10000.
			double timeTakenByGcMs = currIBMModel.getTimeTakenByGc() * 1000;
			double cumulativeTimeTakenByGcMs = currIBMModel.getCumulativeTimeTakenByGc() * 1000;

			currIBMModel.setAverageUsedTimeInPct(
					GcUtils.calculatePctValue(timeTakenByGcMs, interval));
			// The running share uses the cumulative interval. After three samples past the
			// reference at 10000 each, the running GC time in milliseconds is set against 30000.
			currIBMModel.setCumulativeUsedTimeInPct(
					GcUtils.calculatePctValue(cumulativeTimeTakenByGcMs, currIBMModel.getCumulativeInterval()));
		}
	}

}
