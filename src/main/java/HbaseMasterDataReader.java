import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Hbase Master data reading
 * Implement HadoopMBeanDataReader for resultMap initialization
 */
public class HbaseMasterDataReader implements HadoopMBeanDataReader {
	private CmonLog cmonLog=null;
	private MBeanServerConnection mbServerConnection = null;
	private static final String className = "HbaseMasterDataReader";
	// key: Custom_Monitor
	private HashMap<String, Model> resultMap = null;
	/**
	 * Model stored under Custom_Monitor in the previous cycle. While this is null or has no such
	 * entry, the request rate stays 0.
	 */
	private HashMap<String, Model> previousResultMap = null;
	/**
	 * Divisor of the request-rate calculation. It must be non-zero, since division by 0
	 * gives an infinite or NaN rate.
	 */
	private long interval;
	
	/**
	 * Constructor
	 * @param cmonLog
	 * @param mbServerConnection
	 * @param resultMap
	 * @param previousResultMap
	 * @param interval
	 */
	public HbaseMasterDataReader(CmonLog cmonLog,MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap,HashMap<String, Model> previousResultMap,
			long interval) {
			// Both maps are kept by reference, not copied, so the caller sees every write to
			// resultMap.
			this.cmonLog = cmonLog;
		  this.mbServerConnection=mbServerConnection;
		  this.resultMap = resultMap;
		  this.previousResultMap = previousResultMap;
		  this.interval = interval;
	  }
    
	/**
	 * Populate attribute in result map
	 * All master beans use the same name variable and a different sub variable
	 */
	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		// Only names with exactly the service, name and sub keys match, because the pattern has no
		// trailing ",*". The sub=* wildcard accepts any sub value.
		Set<ObjectName> myset = mbServerConnection.queryNames(new ObjectName("Hadoop:service=HBase,name=Master,sub=*"), null);
		// One model is shared by every matching bean, so attributes from different sub beans
		// accumulate into the same object.
		HbaseMasterModel model = new HbaseMasterModel();
		for (ObjectName object : myset) {
			String property = object.getKeyProperty("sub");

			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"Object Name:" + object + " property = " + property);

			// Balancer and FileSystem pass this filter, but none of their attributes is copied.
			// The else branch below only logs them.
			if (property != null && (property.equals("AssignmentManger") 
					|| property.equals("Balancer") 
					|| property.equals("FileSystem")
					|| property.equals("Server"))) {

				// Used only in the debug log.
				String vectorName = object.getKeyProperty("name");

				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"vector Name" + vectorName);

				MBeanInfo mbinfo = mbServerConnection.getMBeanInfo(object);
				MBeanAttributeInfo[] attNames = mbinfo.getAttributes();

				for (int i = 0; i < attNames.length; i++) {

					String attrName = attNames[i].getName();

					cmonLog.debugLog(className, "getAndSetModelData", "", "",
							"attribute Name: " + attrName);

					if ("AssignmentManger".equals(property)) {
						if ("ritOldestAge".equals(attrName)) {
							model.setRitOldestAge(Utils.getLongValueFromObject(
									mbServerConnection.getAttribute(object, "ritOldestAge")));
						} else if ("ritCount".equals(attrName)) {
							model.setRitCount(Utils.getLongValueFromObject(
									mbServerConnection.getAttribute(object, "ritCount")));

						}
					} else if ("Server".equals(property)) {

						if ("averageLoad".equals(attrName)) {
							model.setAverageLoad(Utils.getDoubleValueFromObject(
									mbServerConnection.getAttribute(object, "averageLoad")));
						} else if ("numRegionServers".equals(attrName)) {
							model.setNumRegionServers(Utils.getIntValueFromObject(
									mbServerConnection.getAttribute(object, "numRegionServers")));

						} else if ("numDeadRegionServers".equals(attrName)) {
							model.setNumDeadRegionServers(Utils.getIntValueFromObject(
									mbServerConnection.getAttribute(object, "numDeadRegionServers")));

						} else if ("clusterRequests".equals(attrName)) {
							model.setClusterRequests(Utils.getLongValueFromObject(
									mbServerConnection.getAttribute(object, "clusterRequests")));

						}

					} else {
						cmonLog.debugLog(className, "getAndSetModelData", "", "",
								"Invalid attribute name :" + attrName);
					}
				}

				// This is recomputed after each matching bean. Only the run after the Server bean
				// sees the new clusterRequests, and any later run repeats it with the same values.
				if (previousResultMap != null) {
					Model clmodel = previousResultMap.get("Custom_Monitor");
					if (clmodel instanceof HbaseMasterModel) {
						HbaseMasterModel hbclmodel = (HbaseMasterModel) clmodel;
						// The delta is widened to double before division: (1650 - 1000) /
						// 60 gives 10.83. A counter lower than last cycle's gives a
						// negative rate.
						model.setClusterRequestsPerSec((double) (model.getClusterRequests() - hbclmodel.getClusterRequests()) / interval);
					}
				}
				// This is put once per matching bean, but it is always the same object. If no bean
				// matches, resultMap keeps whatever it held before.
				resultMap.put("Custom_Monitor", model);
			}
		}
	}

	/**
	 * Update previous result map (old result map)
	 * Map will be used to compile report in next cycle
	 */
	@Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) {
		// getAndSetModelData builds a new model on every call, so the map passed here keeps last
		// cycle's values for the next delta.
		this.previousResultMap = previousResultMap;
	}
}
