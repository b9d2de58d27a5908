/*
 * Finds every MBean in the jboss.web domain whose type key is GlobalRequestProcessor. It reads
 * that MBean's traffic and timing counters into a fresh JbossGlobalRequestProcessorModel and
 * stores the model in the caller's result map, under a key derived from the MBean's name property.
 * The map, logger and connection all come from the constructor and are shared with the caller, so
 * the map is filled in place rather than returned. Each call to getAndSetModelData queries the
 * server again and overwrites any entry whose key repeats.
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
 * Reads the jboss.web GlobalRequestProcessor MBeans into the result map.
 */
public class JbossGlobalRequestProcessor implements MBeanDataReader {

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;

	/**
	 * Passed as the source tag of every debug log call in this class.
	 */
	private static final String className = "JbossGlobalRequestProcessor";

	private HashMap<String, Model> resultMap = null;

	/**
	 * Joins vecPrefix to the derived key; the constructor always replaces this default with the
	 * value it receives.
	 */
	private String strVectorSeparator = "_";

	public JbossGlobalRequestProcessor(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap, String vecPrefix,
			String strVectorSeparator) {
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

		// A null query expression returns every name matching the pattern, so all jboss.web MBeans
		// are listed here and the loop below filters them by type.
		Set allContexts = mbServerConnection.queryNames(contextObjName, null);

		Iterator iter = allContexts.iterator();

		while (iter.hasNext()) {
			ObjectName objName = (ObjectName) iter.next();
			String propertyType = objName.getKeyProperty("type");

			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"Object Name:" + objName + "Property :" + propertyType);

			// MBeans without a type key give null here, and the null check skips them before the
			// comparison.
			if (propertyType != null
					&& propertyType.equals("GlobalRequestProcessor")) {
				String contextKey = objName.getKeyProperty("name");

				// Leading slashes are removed once, two before one, so '//localhost/app' becomes
				// 'localhost/app'; the next step turns the remaining slash into an underscore,
				// giving 'localhost_app'.
				if (contextKey.startsWith("//")) {
					contextKey = contextKey.substring(2);
				} else if (contextKey.startsWith("/")) {
					contextKey = contextKey.substring(1);
				}

				contextKey = contextKey.replaceAll("/", "_");
				contextKey = contextKey.replaceAll(" ", "_");

				// The prefix is added only when it is non-empty; with prefix 'jb' and separator
				// '-', the key above becomes 'jb-localhost_app'.
				if ((vecPrefix != null) && !vecPrefix.equals("")) {
					contextKey = vecPrefix + strVectorSeparator + contextKey;
				}

				JbossGlobalRequestProcessorModel gReqModel = new JbossGlobalRequestProcessorModel();
				MBeanInfo mbInfo = mbServerConnection.getMBeanInfo(objName);
				MBeanAttributeInfo[] mbAttributes = mbInfo.getAttributes();

				// Only attributes the MBean advertises are fetched, each with its own remote
				// getAttribute call, and counters it does not advertise stay at the model's zero
				// default. A failing call throws out of this method and leaves in the map the
				// entries already stored for earlier MBeans.
				for (int i = 0; i < mbAttributes.length; i++) {
					String attrName = mbAttributes[i].getName();

					cmonLog.debugLog(className, "getAndSetModelData", "", "",
							"attribute Name: " + attrName);

					if ("bytesSent".equals(attrName)) {
						gReqModel.setBytesSent(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "bytesSent")));
					} else if ("processingTime".equals(attrName)) {
						gReqModel.setProcessingTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "processingTime")));
					} else if ("errorCount".equals(attrName)) {
						gReqModel.setErrorCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "errorCount")));
					} else if ("maxTime".equals(attrName)) {
						gReqModel.setMaxTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "maxTime")));
					} else if ("bytesReceived".equals(attrName)) {
						gReqModel.setBytesReceived(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "bytesReceived")));
					} else if ("requestCount".equals(attrName)) {
						gReqModel.setRequestCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "requestCount")));
					} else {
						cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid Attribute Found:" + attrName);
					}
				}
				
				// The model is stored only after all its attributes are read; a later MBean that
				// produces the same key replaces it.
				resultMap.put(contextKey, gReqModel);
			}
		}
	}
}
