/*
 * Reads the JVM's heap usage over a JMX connection and stores the committed size, the used size
 * and the used percentage in the given GC model, with sizes converted by GcUtils.getValueInKB.
 * Subclasses inherit this read. An AttributeNotFoundException is only logged, while any other
 * failure is logged and rethrown to the caller.
 */
import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import monitor.common.CmonLog;

public abstract class GenericGcDataReader implements MBeanDataReader {

	private static final String className = GenericGcDataReader.class.getSimpleName();

	public void getAndSetHeapMemoryData(CmonLog log, MBeanServerConnection server, GenericGcModel gcModel) throws Exception {
		log.debugLog(className, "getAndSetHeapMemoryData", "", "", "Method Started. ");
		try 
		{
			CompositeData object  = (CompositeData) server.getAttribute(new ObjectName("java.lang:type=Memory"), "HeapMemoryUsage");

			log.debugLog(className, "getAndSetHeapMemoryData", "", "", "Heap data found for object = " + object +  " with values : " + object.get("used") + " ," + object.get("committed"));
			// memory is coming in bytes
			gcModel.setHeapAlloctedMemory(GcUtils.getValueInKB(object.get("committed")));
			gcModel.setHeapUsedMemory(GcUtils.getValueInKB(object.get("used")));
			// Reads back the two KB values just stored, so it must stay after both setters to
			// avoid mixing in a previous poll's figures.
			gcModel.setHeapUsedMemoryPct(GcUtils.calculatePctValue(gcModel.getHeapUsedMemory(), gcModel.getHeapAlloctedMemory()));
		} catch (AttributeNotFoundException ex) {
			// Only getAttribute raises this, so the model's heap fields keep their earlier values
			// and the method returns normally.
			log.stackTraceLog(className, "getAndSetSurvivorSpaceStatistics", "", "", "Attribute Not Found Exception found ", ex);
		} catch (Exception ex) {
			log.stackTraceLog(className, "getAndSetHeapMemoryData", "", "", "Exception found ",  ex);
			throw ex;
		}
	}

}
