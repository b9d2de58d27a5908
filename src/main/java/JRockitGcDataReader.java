/*
 * Reads JRockit garbage-collector and memory-pool data over a JMX connection by overriding three
 * methods of SunHotSpotGcDataReader: the two collector-name tests and the pool reader. The pool
 * reader walks every MemoryPool MBean, converts committed and used sizes with GcUtils.getValueInKB
 * and stores them, with a usage percentage, in the current JRockitGcModel. The constructor narrows
 * both models to JRockitGcModel, which the pool reader relies on when it casts currModel.
 */
import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import monitor.common.CmonLog;

/**
 * The HotSpot reader's algorithm for a JRockit JVM: collectors whose name holds "Young" or
 * "Nursery" are young and those holding "Old" are old; the "Nursery" pool is young gen and "Old
 * Space" is tenured.
 */
public class JRockitGcDataReader extends SunHotSpotGcDataReader {

	private static final String className = "JRockitGcDataReader";

	/**
	 * Both models must be JRockitGcModel; prevModel is null on the first sample.
	 */
	public JRockitGcDataReader(GenericGcModel currModel, GenericGcModel prevModel, CmonLog cmonLog, long interval,
			MBeanServerConnection mbServerConnection) {
		// The casts make a model of any other type fail here with ClassCastException; a null
		// prevModel passes, since null casts to any type.
		super((JRockitGcModel) currModel, (JRockitGcModel) prevModel, cmonLog, interval, mbServerConnection);
	}

	@Override
	protected boolean isYoungCollector(String gcName) {
		// Case-sensitive substring tests, so "Young" or "Nursery" anywhere in the name counts, but
		// "young" does not.
		return gcName.contains("Young") || gcName.contains("Nursery");
	}

	@Override
	protected boolean isOldCollector(String gcName) {
		return gcName.contains("Old");
	}

	@Override
	protected void getAndSetMemoryPoolData() throws Exception {
		cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Method Started");
		JRockitGcModel model = (JRockitGcModel) currModel;
		try {
			for (ObjectName poolName : mbServerConnection.queryNames(new ObjectName("java.lang:type=MemoryPool,*"), null)) {
				String name = (String) mbServerConnection.getAttribute(poolName, "Name");
				CompositeData usage = (CompositeData) mbServerConnection.getAttribute(poolName, "Usage");
				double committed = GcUtils.getValueInKB(usage.get("committed"));
				double used = GcUtils.getValueInKB(usage.get("used"));
				cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Pool = " + name + ", committed = "
						+ committed + ", used = " + used);
				// Suffix tests; a pool that matches neither name is logged and skipped, leaving
				// its model fields untouched.
				if (name.endsWith("Nursery")) {
					model.setYoungGenAllocatedMemory(committed);
					model.setYoungGenUsedMemory(used);
					model.setYoungGenUsedMemoryPct(GcUtils.calculatePctValue(used, committed));
				} else if (name.endsWith("Old Space")) {
					model.setTenuredGenAllocatedMemory(committed);
					model.setTenuredGenUsedMemory(used);
					model.setTenuredGenUsedMemoryPct(GcUtils.calculatePctValue(used, committed));
				}
			}
		} catch (AttributeNotFoundException e) {
			// Logged and swallowed: pools already stored keep their values, the rest of the loop
			// is skipped, and the method returns normally.
			cmonLog.stackTraceLog(className, "getAndSetMemoryPoolData", "", "", "Attribute Not Found Exception found ", e);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetMemoryPoolData", "", "", "Exception found ", e);
			// Any other failure is logged and rethrown to the caller.
			throw e;
		}
	}
}
