/*
 * Reads Hadoop ResourceManager queue metrics over a JMX connection and turns each matching queue
 * MBean into a ResourceManagerQueueModel in the caller's result map. getAndSetModelData queries
 * the server for names matching the QueueMetrics pattern and builds a vector name from the last
 * key of each name. It then reads only the ten attributes it recognises and writes them as ints
 * into a fresh model. The map passed to the constructor is written into directly, so entries
 * appear in the caller's map, and a repeated vector name replaces the earlier model.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class ResourceManagerQueueDataReader implements HadoopMBeanDataReader {
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;

	private static final String className = "ResourceManagerQueueDataReader";
	/**
	 * Owned by the caller. getAndSetModelData adds one entry per queue MBean and never clears the
	 * map, so entries from an earlier call stay unless the same vector name overwrites them.
	 */
	private HashMap<String, Model> resultMap = null;
	/**
	 * Used only between vecPrefix and the rest of the vector name; the counter type and the key
	 * value are always joined with a plain underscore. The constructor argument replaces this
	 * default.
	 */
	private String strVectorSeparator = "_";
	/**
	 * Null or empty means the vector name gets neither a prefix nor the separator.
	 */
	private String vecPrefix = null;
	private HashMap<String, Model> previousResultMap = null;

	public ResourceManagerQueueDataReader(CmonLog cmonLog, MBeanServerConnection objMBeanServerConnection, HashMap<String, Model> resultMap,
			String strVectorSeparator, String vecPrefix, HashMap<String, Model> previousResultMap) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = objMBeanServerConnection;
		this.resultMap = resultMap;
		this.strVectorSeparator = strVectorSeparator;
		this.vecPrefix = vecPrefix;
		this.previousResultMap = previousResultMap;
		cmonLog.debugLog(className, "ResourceManagerQueueDataReader", "", "",
				"str vector separator " + strVectorSeparator);
	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		// The trailing wildcard matches every QueueMetrics MBean, whatever further keys it
		// carries. An empty result set leaves the map unchanged.
		ObjectName queryMBean = new ObjectName("Hadoop:service=ResourceManager,name=QueueMetrics,*");
		Set<ObjectName> objectInstances = this.mbServerConnection.queryNames(queryMBean, null);
		for (ObjectName objectName : objectInstances) {
			String propName = objectName.getKeyProperty("name");
			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"Object Name" + ":" + objectName + "" + "property = " + propName);
			if (propName != null) {
				// The last key of the object name gives the counter type
				String objName = objectName.toString();
				// Trace: for Hadoop:service=ResourceManager,name=QueueMetrics,q0=root,q1=default
				// the last comma and the last '=' enclose q1, so counterType is q1 and propName
				// becomes default. A name that ends in name=QueueMetrics gives counterType name
				// and propName QueueMetrics.
				int from = objName.lastIndexOf(",");
				int to = objName.lastIndexOf("=");
				String counterType = objName.substring(from + 1, to);
				// Slashes and spaces in the key value become underscores; for example, a value of
				// a/b c gives a_b_c.
				propName = objectName.getKeyProperty(counterType).replaceAll("/", "_").replaceAll(" ", "_");
				String vecName;
				// With prefix pfx and separator '_', the q1=default example yields pfx_q1_default;
				// without a prefix it yields q1_default.
				if (vecPrefix == null || vecPrefix.equals(""))
					vecName = counterType + "_" + propName;
				else
					vecName = vecPrefix + strVectorSeparator + counterType + "_" + propName;
				// Any counter whose attribute the MBean does not expose keeps the model's default
				// of 0.
				ResourceManagerQueueModel objResourceManagerQueueModel = new ResourceManagerQueueModel();
				cmonLog.debugLog(className, "getAndSetModelData", "", "", "vector Name " + vecName);
				// The attribute list is fetched once per MBean, and each recognised name then
				// costs one getAttribute round trip. Looping over the advertised names means no
				// getAttribute call is made for an attribute the MBean lacks.
				MBeanInfo mBeanInfo = this.mbServerConnection.getMBeanInfo(objectName);
				MBeanAttributeInfo[] mBeanAttributes = mBeanInfo.getAttributes();

				for (int i = 0; i < mBeanAttributes.length; i++) {
					String attributeName = mBeanAttributes[i].getName();
					// Any exception from the server or from the int conversion propagates out of
					// getAndSetModelData. It stops the remaining MBeans, and the map keeps only
					// the models stored before the failure.
					if ("AllocatedMB".equals(attributeName)) {
						objResourceManagerQueueModel.setAllocatedMB(
								Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "AllocatedMB")));
					} else if ("AvailableMB".equals(attributeName)) {
						objResourceManagerQueueModel.setAvailableMB(
								Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "AvailableMB")));
					} else if ("PendingMB".equals(attributeName)) {
						objResourceManagerQueueModel.setPendingMB(
								Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "PendingMB")));
					} else if ("ReservedMB".equals(attributeName)) {
						objResourceManagerQueueModel.setReservedMB(
								Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "ReservedMB")));
					} else if ("ActiveApplications".equals(attributeName)) {
						objResourceManagerQueueModel.setActiveApplications(Utils.getIntValueFromObject(
								this.mbServerConnection.getAttribute(objectName, "ActiveApplications")));
					} else if ("AppsRunning".equals(attributeName)) {
						objResourceManagerQueueModel
								.setAppsRunning(Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "AppsRunning")));
					} else if ("AppsPending".equals(attributeName)) {
						objResourceManagerQueueModel
								.setAppsPending(Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "AppsPending")));
					} else if ("AppsCompleted".equals(attributeName)) {
						objResourceManagerQueueModel.setAppsCompleted(
								Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "AppsCompleted")));
					} else if ("AppsKilled".equals(attributeName)) {
						objResourceManagerQueueModel
								.setAppsKilled(Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "AppsKilled")));
					} else if ("AppsFailed".equals(attributeName)) {
						objResourceManagerQueueModel
								.setAppsFailed(Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(objectName, "AppsFailed")));
					} else {
						// An unrecognised attribute is only logged and does not stop the loop.
						cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :" + attributeName);
					}
				}
				// The model is stored only after all its attributes are read, so a failure partway
				// through an MBean puts no partial model in the map.
				this.resultMap.put(vecName, objResourceManagerQueueModel);
			}

		}

	}

	@Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) {
		this.previousResultMap = previousResultMap;
	}

}
