/*
 * Reads JVM statistics from the WebSphere:type=JvmStats MBean and stores them as one
 * WebsphereLiberyJVMStatsModel under the constant key "CUSTOM_MONITOR". The object name has no
 * wildcard, so queryNames returns that single name or nothing. For that reason the key never
 * depends on the name, and the constructor takes no prefix or separator. Memory attributes pass
 * through Utils.getValueInKB, GcTime is divided by 1000, and UpTime passes through
 * Utils.convertMillisecondsToDays before being stored.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class WebsphereLibertyJVMDataReader implements MBeanDataReader {

	private static final String className = "WebsphereLibertyJVMDataReader";
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> resultMap = null;
	public WebsphereLibertyJVMDataReader(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
	}

	@Override
	public void getAndSetModelData() throws Exception {

		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		ObjectName jvmTypeObject = new ObjectName("WebSphere:type=JvmStats");

		Set<ObjectName> nodes = mbServerConnection.queryNames(jvmTypeObject,null);
		// When no MBean matches, the loop never runs and nothing is added to the map.
		String result_key = "";
		
		for (ObjectName name : nodes) {
			// Every match uses the same key, so a later match would replace an earlier one; with a
			// non-pattern name there is at most one.
			result_key = "CUSTOM_MONITOR";
			WebsphereLiberyJVMStatsModel jvmMetricModel = new WebsphereLiberyJVMStatsModel();
				MBeanAttributeInfo[] attrInfoArr = (mbServerConnection.getMBeanInfo(name)).getAttributes();
				for (int j=0; j < attrInfoArr.length; j++){
					String attrName= attrInfoArr[j].getName();
					cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: "+attrName);
					if("FreeMemory".equals(attrName)) jvmMetricModel.setFreeMemory(Utils.getValueInKB(mbServerConnection.getAttribute(name, "FreeMemory")));
					else if("GcCount".equals(attrName)) jvmMetricModel.setGCCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "GcCount")));
					else if("GcTime".equals(attrName)) jvmMetricModel.setGCTime(((double)Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "GcTime"))/1000));
					else if("Heap".equals(attrName)) jvmMetricModel.setHeapSize(Utils.getValueInKB(mbServerConnection.getAttribute(name, "Heap")));
					else if("ProcessCPU".equals(attrName)) jvmMetricModel.setProcessCPU(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "ProcessCPU")));
					else if("UpTime".equals(attrName)) jvmMetricModel.setUpTime(Utils.convertMillisecondsToDays(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "UpTime"))));
					else if("UsedMemory".equals(attrName)) jvmMetricModel.setUsedMemory(Utils.getValueInKB(mbServerConnection.getAttribute(name, "UsedMemory")));
					else cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :"+attrName);
				}
			
				// Reached once per matching MBean, after all of its advertised attributes have
				// been copied into the model.
				resultMap.put(result_key, jvmMetricModel);
		}
	}
}
