/*
 * Collects session statistics from every jboss.web MBean whose type key is Manager into the
 * caller's result map, one JbossManagerModel per MBean. getAndSetModelData lists all jboss.web
 * names and keeps those of type Manager. For each, it builds a key from the path and type
 * properties, reads every advertised attribute it recognises into the model, then stores the
 * model. The logger, connection and map come from the constructor and are shared with the caller;
 * the map is filled in place and entries with the same key are overwritten.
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
 * Reads the jboss.web Manager MBeans into the result map.
 */
public class JbossManagerDataReader implements MBeanDataReader {

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;
	
	private static final String className = "JbossManagerDataReader";

	private HashMap<String, Model> resultMap = null;
	
	/**
	 * Placed between vecPrefix and the derived key; the join of path and type below uses a literal
	 * underscore instead.
	 */
	private String strVectorSeparator = "_";

	public JbossManagerDataReader(CmonLog cmonLog,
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

		// Declared outside the loop but reassigned for each matching MBean before use, so no value
		// carries over between MBeans.
		String contextKey = null;
		String pathKey = null;
		String typeKey = null;
		Set allContexts = mbServerConnection.queryNames(contextObjName, null);

		Iterator iter = allContexts.iterator();

		while (iter.hasNext()) {
			ObjectName objName = (ObjectName) iter.next();
			String propertyType = objName.getKeyProperty("type");

			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"Object Name:" + objName + "Property :" + propertyType);
			
			// Calling equals on the constant makes an MBean with no type key compare as false
			// instead of failing.
			if ("Manager".equals(propertyType)) {
				pathKey = objName.getKeyProperty("path");
				typeKey = objName.getKeyProperty("type");
				// The type is always Manager at this point, so a path of '/shop' gives
				// '/shop_Manager'.
				contextKey = pathKey + "_" + typeKey;

				// Stripping one leading slash turns '/shop_Manager' into 'shop_Manager'; a root
				// path '/' yields '_Manager'.
				if (contextKey.startsWith("//")) {
					contextKey = contextKey.substring(2);
				} else if (contextKey.startsWith("/")) {
					contextKey = contextKey.substring(1);
				}

				// Remaining slashes and spaces become underscores, so a path of '/a/b c' ends as
				// 'a_b_c_Manager'.
				contextKey = contextKey.replaceAll("/", "_");
				contextKey = contextKey.replaceAll(" ", "_");

				// With a non-empty prefix such as 'jb' and separator '-', the key becomes
				// 'jb-shop_Manager'.
				if ((vecPrefix != null) && !vecPrefix.equals("")) {
					contextKey = vecPrefix + strVectorSeparator + contextKey;
				}

				JbossManagerModel manModel = new JbossManagerModel();
				MBeanInfo mbInfo = mbServerConnection.getMBeanInfo(objName);
				MBeanAttributeInfo[] mbAttributes = mbInfo.getAttributes();

				// Each advertised attribute matched by name triggers a separate remote read.
				// Attributes the MBean does not list keep the model's zero defaults, and unmatched
				// names are only logged. processingTime is read as a long and every other counter
				// as an int.
				for (int i = 0; i < mbAttributes.length; i++) {
					String attrName = mbAttributes[i].getName();

					cmonLog.debugLog(className, "getAndSetModelData", "", "",
							"attribute Name: " + attrName);

					if ("sessionMaxAliveTime".equals(attrName)) {
						manModel.setSessionMaxAliveTime(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "sessionMaxAliveTime")));
					} else if ("duplicates".equals(attrName)) {
						manModel.setDuplicates(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "duplicates")));
					} else if ("maxInactiveInterval".equals(attrName)) {
						manModel.setMaxInActiveInterval(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "maxInactiveInterval")));
					} else if ("activeSessions".equals(attrName)) {
						manModel.setActiveSessions(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "activeSessions")));
					} else if ("sessionCounter".equals(attrName)) {
						manModel.setSessionCounter(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "sessionCounter")));
					} else if ("sessionAverageAliveTime".equals(attrName)) {
						manModel.setSessionAverageAliveTime(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "sessionAverageAliveTime")));
					} else if ("processingTime".equals(attrName)) {
						manModel.setProcessingTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "processingTime")));
					} else if ("sessionIdLength".equals(attrName)) {
						manModel.setSessionIdLength(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "sessionIdLength")));
					} else if ("processExpiresFrequency".equals(attrName)) {
						manModel.setProcessExpiresFrequency(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "processExpiresFrequency")));
					} else if ("maxActive".equals(attrName)) {
						manModel.setMaxActive(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "maxActive")));
					} else if ("maxActiveSessions".equals(attrName)) {
						manModel.setMaxActiveSessions(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "maxActiveSessions")));
					} else if ("expiredSessions".equals(attrName)) {
						manModel.setExpiredSessions(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "expiredSessions")));
					} else if ("rejectedSessions".equals(attrName)) {
						manModel.setRejectedSessions(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "rejectedSessions")));
					} else {
						cmonLog.debugLog(className, "getAndSetModelData", "",
								"", "Invalid attribute name :" + attrName);
					}
				}

				// Stored after the attribute loop, so an exception from any read leaves this MBean
				// out of the map while earlier entries remain.
				resultMap.put(contextKey, manModel);
			}
		}
	}
}
