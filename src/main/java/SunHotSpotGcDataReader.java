/*
 * Each sample fills currModel from the JVM's MXBeans in a fixed order: first collector counts and
 * times, then the inherited heap read, then the memory pools. The collector step also computes the
 * interval and running figures right away, since they need only counts and times. The only state
 * carried between samples is prevModel. Its raw counters are the baselines for the differences,
 * and its cumulative fields are the sums that each new sample adds to. The caller must therefore
 * pass the model filled by the previous call, or null on the first sample.
 */
import java.util.Arrays;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import monitor.common.CmonLog;

/**
 * Reads the garbage collector, heap and memory pool MXBeans of a HotSpot JVM over the connection,
 * fills the current SunGcModel, and derives per-interval and running totals against the previous
 * model, as IBMGCDataReader does. JRockitGcDataReader reuses the collector and total logic.
 */
public class SunHotSpotGcDataReader extends GenericGcDataReader {

	private static final String className = "SunHotSpotGcDataReader";

	/**
	 * currModel is written all through a sample, while prevModel is only read.
	 */
	protected GenericGcModel currModel = null;
	protected GenericGcModel prevModel = null;
	protected CmonLog cmonLog = null;
	/**
	 * Milliseconds.
	 */
	protected long interval = 10000;
	/**
	 * Every attribute is read through this connection, and the MBeans are found by wildcard
	 * ObjectName queries.
	 */
	protected MBeanServerConnection mbServerConnection = null;

	/**
	 * These are compared exactly and case-sensitively with each collector's Name attribute. A
	 * collector on neither list is skipped. "G1 Mixed" is counted as an old collection.
	 */
	private String[] youngGcCollectors = { "Copy", "ParNew", "PS Scavenge", "G1 Young Generation" };
	private String[] oldGcCollectors = { "MarkSweepCompact", "ConcurrentMarkSweep", "PS MarkSweep", "G1 Mixed",
			"G1 Old Generation" };

	/**
	 * Both models must be SunGcModel; prevModel is null on the first sample. jvmType is already
	 * held by the model, which picks the perm gen or metaspace columns from it.
	 */
	public SunHotSpotGcDataReader(GenericGcModel currModel, String jvmType, GenericGcModel prevModel, CmonLog cmonLog,
			long interval, MBeanServerConnection mbServerConnection) {
		// The casts throw ClassCastException for any other model type, while a null prevModel
		// passes through the cast as null.
		this((SunGcModel) currModel, (SunGcModel) prevModel, cmonLog, interval, mbServerConnection);
		cmonLog.debugLog(className, "SunHotSpotGcDataReader", "", "", "Reader created for JVM type = " + jvmType);
	}

	/**
	 * This constructor does no cast, but getAndSetMemoryPoolData still casts currModel to
	 * SunGcModel.
	 */
	protected SunHotSpotGcDataReader(GenericGcModel currModel, GenericGcModel prevModel, CmonLog cmonLog, long interval,
			MBeanServerConnection mbServerConnection) {
		this.currModel = currModel;
		this.prevModel = prevModel;
		this.cmonLog = cmonLog;
		this.interval = interval;
		this.mbServerConnection = mbServerConnection;
	}

	/**
	 * Collectors first, then heap, then memory pools. Any exception other than a missing attribute
	 * is logged and rethrown.
	 */
	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called.");
		try {
			// Collector data comes first because it computes the derived interval figures at once,
			// and those need only counts and times.
			getAndSetGarbageCollectorData();
			getAndSetHeapMemoryData(cmonLog, mbServerConnection, currModel);
			getAndSetMemoryPoolData();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetModelData", "", "", "Exception in setting data in models = ", e);
			throw e;
		}
	}

	protected boolean isYoungCollector(String gcName) {
		// Arrays.asList wraps the array on each call, and contains compares with equals.
		return Arrays.asList(youngGcCollectors).contains(gcName);
	}

	protected boolean isOldCollector(String gcName) {
		return Arrays.asList(oldGcCollectors).contains(gcName);
	}

	/**
	 * Pools are matched by the end of their name, so "PS Eden Space", "Par Eden Space" and "G1 Eden
	 * Space" all count as eden. Young gen is eden plus survivor. Sizes are in KB.
	 */
	protected void getAndSetMemoryPoolData() throws Exception {
		cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Method Started");
		SunGcModel model = (SunGcModel) currModel;
		try {
			// With a null query every MemoryPool MBean is returned. If two pools match the same
			// suffix, the one read last overwrites the first, because the set has no fixed order.
			for (ObjectName poolName : mbServerConnection.queryNames(new ObjectName("java.lang:type=MemoryPool,*"), null)) {
				String name = (String) mbServerConnection.getAttribute(poolName, "Name");
				CompositeData usage = (CompositeData) mbServerConnection.getAttribute(poolName, "Usage");
				double committed = GcUtils.getValueInKB(usage.get("committed"));
				double used = GcUtils.getValueInKB(usage.get("used"));
				// Each pool's percentage is used over committed, taken from the pool's own Usage
				// composite.
				double pct = GcUtils.calculatePctValue(used, committed);
				cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Pool = " + name + ", committed = "
						+ committed + ", used = " + used);
				if (name.endsWith("Eden Space")) {
					model.setEdenSpaceAllocatedMemory(committed);
					model.setEdenSpaceUsedMemory(used);
					model.setEdenSpaceUsedMemoryPct(pct);
				} else if (name.endsWith("Survivor Space")) {
					model.setSurvivorAllocatedMemory(committed);
					model.setSurvivorUsedMemory(used);
					model.setSurvivorUsedMemoryPct(pct);
				} else if (name.endsWith("Old Gen") || name.endsWith("Tenured Gen")) {
					model.setTenuredGenAllocatedMemory(committed);
					model.setTenuredGenUsedMemory(used);
					model.setTenuredGenUsedMemoryPct(pct);
				} else if (name.endsWith("Perm Gen")) {
					model.setPermGenAllocatedMemory(committed);
					model.setPermGenUsedMemory(used);
					model.setPermGenUsedMemoryPct(pct);
				} else if (name.equals("Metaspace")) {
					model.setMetaspaceAllocatedMemory(committed);
					model.setMetaspaceUsedMemory(used);
					model.setMetaspaceUsedMemoryPct(pct);
				}
			}
			// The young totals are summed after the loop so that both eden and survivor have been
			// read. For example, eden committed 1024 KB plus survivor 256 KB gives 1280 KB. A pool
			// that was not seen adds whatever value the model already held.
			model.setYoungGenAllocatedMemory(model.getEdenSpaceAllocatedMemory() + model.getSurvivorAllocatedMemory());
			model.setYoungGenUsedMemory(model.getEdenSpaceUsedMemory() + model.getSurvivorUsedMemory());
			model.setYoungGenUsedMemoryPct(GcUtils.calculatePctValue(model.getYoungGenUsedMemory(),
					model.getYoungGenAllocatedMemory()));
		} catch (AttributeNotFoundException e) {
			cmonLog.stackTraceLog(className, "getAndSetMemoryPoolData", "", "", "Attribute Not Found Exception found ", e);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetMemoryPoolData", "", "", "Exception found ", e);
			throw e;
		}
	}

	/**
	 * CollectionCount and CollectionTime (ms, stored in seconds) of each young and old collector.
	 * When no collection happened since the previous sample, the previous time is kept.
	 */
	private void getAndSetGarbageCollectorData() throws Exception {
		cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Method Started");
		try {
			for (ObjectName gcName : mbServerConnection.queryNames(new ObjectName("java.lang:type=GarbageCollector,*"), null)) {
				String name = (String) mbServerConnection.getAttribute(gcName, "Name");
				// The name is checked before the count and time are read, so unknown collectors
				// cost only one attribute read.
				boolean young = isYoungCollector(name);
				if (!young && !isOldCollector(name)) {
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Unknown GC found ,and collector is : " + name);
					continue;
				}
				try {
					long count = GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(gcName, "CollectionCount"));
					// For example, a CollectionTime of 2500 ms is stored as 2.5.
					double time = GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(gcName, "CollectionTime")) / 1000.0;
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", (young ? "young" : "old")
							+ " gc = " + name + ", collection count = " + count + ", collection time in sec = " + time);
					if (young) {
						currModel.setYoungCollectionCountFromMBean(count);
						// When the count has not risen, the previous time is kept. So a count of
						// 40 after 40, with a time of 3.21 after 3.2, stores 3.2, and the time
						// difference follows the count difference. If several collectors share a
						// kind, the last one read overwrites the fields.
						if (prevModel != null && count <= prevModel.getYoungCollectionCountFromMBean()) {
							time = prevModel.getYoungCollectionTimeFromMBean();
						}
						currModel.setYoungCollectionTimeFromMBean(time);
					} else {
						currModel.setOldCollectionCountFromMBean(count);
						if (prevModel != null && count <= prevModel.getOldCollectionCountFromMBean()) {
							time = prevModel.getOldCollectionTimeFromMBean();
						}
						currModel.setOldCollectionTimeFromMBean(time);
					}
				} catch (Exception e) {
					// On the first sample the failure is rethrown and the whole collector step
					// stops, including the derived figures. Later samples copy the previous count
					// and time for this collector instead.
					cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Attribute not found ", e);
					if (prevModel == null) {
						throw e;
					}
					if (young) {
						currModel.setYoungCollectionCountFromMBean(prevModel.getYoungCollectionCountFromMBean());
						currModel.setYoungCollectionTimeFromMBean(prevModel.getYoungCollectionTimeFromMBean());
					} else {
						currModel.setOldCollectionCountFromMBean(prevModel.getOldCollectionCountFromMBean());
						currModel.setOldCollectionTimeFromMBean(prevModel.getOldCollectionTimeFromMBean());
					}
				}
			}
			// This runs only after every collector has been read, and inside the try, so a failure
			// here is logged and rethrown too.
			setCalculatedGarbageCollectorDetails();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Exception found ", e);
			throw e;
		}
	}

	/**
	 * Interval and running figures against the previous sample; the first sample is only the
	 * reference, so its cumulative interval stays 0. GC times are in seconds and the interval in
	 * ms, so the used-time percentages take seconds x 1000.
	 */
	private void setCalculatedGarbageCollectorDetails() {
		cmonLog.debugLog(className, "setCalculatedGarbageCollectorDetails", "", "", "Method Started");
		// With no baseline, every derived field keeps whatever the model held.
		if (prevModel == null) {
			return;
		}
		currModel.setNumberOfOldGc(GcUtils.getPositiveDifferenceValue(currModel.getOldCollectionCountFromMBean(),
				prevModel.getOldCollectionCountFromMBean()));
		currModel.setNumberOfYoungGc(GcUtils.getPositiveDifferenceValue(currModel.getYoungCollectionCountFromMBean(),
				prevModel.getYoungCollectionCountFromMBean()));
		currModel.setTotalNumberOfGc(currModel.getNumberOfOldGc() + currModel.getNumberOfYoungGc());

		// The running totals chain through the models. For example, a previous cumulative young
		// count of 10 plus 3 new collections gives 13.
		currModel.setCumulativeNumberOfOldGc(currModel.getNumberOfOldGc() + prevModel.getCumulativeNumberOfOldGc());
		currModel.setCumulativeNumberOfYoungGc(currModel.getNumberOfYoungGc() + prevModel.getCumulativeNumberOfYoungGc());
		currModel.setCumulativeNumberOfGc(currModel.getTotalNumberOfGc() + prevModel.getCumulativeNumberOfGc());

		currModel.setTimeTakenByOldGc(GcUtils.getPositiveDifferenceValue(currModel.getOldCollectionTimeFromMBean(),
				prevModel.getOldCollectionTimeFromMBean()));
		currModel.setTimeTakenByYoungGc(GcUtils.getPositiveDifferenceValue(currModel.getYoungCollectionTimeFromMBean(),
				prevModel.getYoungCollectionTimeFromMBean()));
		currModel.setTimeTakenByGc(currModel.getTimeTakenByYoungGc() + currModel.getTimeTakenByOldGc());

		currModel.setCumulativeTimeTakenByOldGc(currModel.getTimeTakenByOldGc() + prevModel.getCumulativeTimeTakenByOldGc());
		currModel.setCumulativeTimeTakenByYoungGc(currModel.getTimeTakenByYoungGc() + prevModel.getCumulativeTimeTakenByYoungGc());
		currModel.setCumulativeTimeTakenByGc(currModel.getTimeTakenByGc() + prevModel.getCumulativeTimeTakenByGc());
		// The cumulative interval adds the configured interval, not the measured elapsed time. So
		// three samples after the first, at 10000 ms each, give 30000.
		currModel.setCumulativeInterval(interval + prevModel.getCumulativeInterval());

		// These averages are per collection of this interval only. They are not running averages.
		currModel.setAverageTimePerOldGc(GcUtils.calculateAvgValue(currModel.getTimeTakenByOldGc(), currModel.getNumberOfOldGc()));
		currModel.setAverageTimePerYoungGc(GcUtils.calculateAvgValue(currModel.getTimeTakenByYoungGc(), currModel.getNumberOfYoungGc()));
		currModel.setAverageTimePerGc(GcUtils.calculateAvgValue(currModel.getTimeTakenByGc(), currModel.getTotalNumberOfGc()));

		// For example, 0.5 s of GC becomes 500, which is set against a 10000 ms interval.
		currModel.setAverageUsedTimeInPct(GcUtils.calculatePctValue(currModel.getTimeTakenByGc() * 1000, interval));
		currModel.setCumulativeUsedTimeInPct(GcUtils.calculatePctValue(currModel.getCumulativeTimeTakenByGc() * 1000,
				currModel.getCumulativeInterval()));
		cmonLog.debugLog(className, "setCalculatedGarbageCollectorDetails", "", "", "current model data = " + currModel);
	}
}
