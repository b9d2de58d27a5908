/*
 * Reads per-worker request statistics from every jboss.web MBean whose type key is
 * RequestProcessor and stores one JbossRequestProcessorModel per MBean in the caller's result map.
 * getAndSetModelData lists all jboss.web names and filters them by type. For each match, it builds
 * a key from the name and worker properties, copies each recognised attribute into the model, then
 * puts the model in the map. The connection, logger and map come from the constructor and are
 * shared with the caller; repeated calls query the server again and overwrite matching keys.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Reads the jboss.web RequestProcessor MBeans (one per worker) into the
 * result map.
 */
public class JbossRequestProcessor implements MBeanDataReader {

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;
	
	private static final String className = "JbossRequestProcessor";

	private HashMap<String, Model> resultMap = null;
	
	/**
	 * Joins vecPrefix to the key; the name and worker parts are joined with a literal underscore
	 * instead.
	 */
	private String strVectorSeparator = "_";

	public JbossRequestProcessor(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap, String vecPrefix, String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "",
				"Method Started");

		ObjectName contextObjName = new ObjectName("jboss.web:*");

		// With a null query every name in the jboss.web domain is returned, and the type test
		// below does the filtering.
		Set allContexts = mbServerConnection.queryNames(contextObjName, null);

		Iterator iter = allContexts.iterator();

		while (iter.hasNext()) {
			ObjectName objName = (ObjectName) iter.next();
			String propertyType = objName.getKeyProperty("type");

			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"Object Name:" + objName + "Property :" + propertyType);

			// Names lacking a type key give null and are skipped by the null check.
			if (propertyType != null
					&& propertyType.equals("RequestProcessor")) {
				String nameKey = objName.getKeyProperty("name");
				String workerKey = objName.getKeyProperty("worker");

				// Two workers of the same processor get distinct keys; for example, name
				// 'http-8080' with worker 'w1' gives 'http-8080_w1'.
				String contextKey = nameKey + "_" + workerKey;

				// Slashes are stripped only at the start of the combined key. So '/x_/y' becomes
				// 'x_/y', and the slash inside is then turned into an underscore, giving 'x__y'.
				if (contextKey.startsWith("//")) {
					contextKey = contextKey.substring(2);
				} else if (contextKey.startsWith("/")) {
					contextKey = contextKey.substring(1);
				}

				// Spaces are replaced as well: worker 'w 1' turns 'http-8080_w 1' into
				// 'http-8080_w_1'.
				contextKey = contextKey.replaceAll("/", "_");
				contextKey = contextKey.replaceAll(" ", "_");

				// The prefix is added only when non-empty; prefix 'jb' with separator '-' gives
				// 'jb-http-8080_w1'.
				if ((vecPrefix != null) && !vecPrefix.equals("")) {
					contextKey = vecPrefix + strVectorSeparator + contextKey;
				}

				JbossRequestProcessorModel processorModel = new JbossRequestProcessorModel();
				MBeanInfo mbInfo = mbServerConnection.getMBeanInfo(objName);
				MBeanAttributeInfo[] mbAttributes = mbInfo.getAttributes();

				// Thirteen names are recognised. The time and byte counters are read as long,
				// while errorCount, stage, serverPort, requestCount and contentLength are read as
				// int. Attributes the MBean does not list keep whatever the model starts with, and
				// unmatched names are only logged.
				for (int i = 0; i < mbAttributes.length; i++) {
					String attrName = mbAttributes[i].getName();

					cmonLog.debugLog(className, "getAndSetModelData", "", "",
							"attribute Name: " + attrName);

					if ("requestProcessingTime".equals(attrName)) {
						processorModel.setRequestProcessingTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "requestProcessingTime")));
					} else if ("bytesSent".equals(attrName)) {
						processorModel.setBytesSent(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "bytesSent")));
					} else if ("processingTime".equals(attrName)) {
						processorModel.setProcessingTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "processingTime")));
					} else if ("errorCount".equals(attrName)) {
						processorModel.setErrorCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "errorCount")));
					} else if ("maxTime".equals(attrName)) {
						processorModel.setMaxTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "maxTime")));
					} else if ("requestBytesReceived".equals(attrName)) {
						processorModel.setRequestBytesReceived(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "requestBytesReceived")));
					} else if ("stage".equals(attrName)) {
						processorModel.setStage(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "stage")));
					} else if ("lastRequestProcessingTime".equals(attrName)) {
						processorModel.setLastRequestProcessingTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "lastRequestProcessingTime")));
					} else if ("serverPort".equals(attrName)) {
						processorModel.setServerPort(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "serverPort")));
					} else if ("bytesReceived".equals(attrName)) {
						processorModel.setBytesReceived(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "bytesReceived")));
					} else if ("requestCount".equals(attrName)) {
						processorModel.setRequestCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "requestCount")));
					} else if ("requestBytesSent".equals(attrName)) {
						processorModel.setRequestBytesSent(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "requestBytesSent")));
					} else if ("contentLength".equals(attrName)) {
						processorModel.setContentLength(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "contentLength")));
					} else {
						cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid Attribute Found:" + attrName);
					}
				}

				// Put after all reads; an exception from getAttribute propagates out of the method
				// before this line, so this MBean is left out while earlier ones stay stored.
				resultMap.put(contextKey, processorModel);
			}
		}
	}
}
