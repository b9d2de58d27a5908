/*
 * Reads HTTP session statistics from MBeans matching WebSphere:type=SessionStats,name=* and stores
 * one WebsphereLibertySessionModel per MBean in the caller's map. For each name, a key is built
 * from the name and type key properties, cleaned of slashes and spaces, and optionally prefixed.
 * Up to five session counters are then copied into a new model when the MBean advertises them. The
 * map is filled in place and survives across calls.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class WebsphereLibertySessionDataReader implements MBeanDataReader {

	private static final String className = "WebsphereLibertySessionDataReader";
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	private String strVectorSeparator = "_";
	public WebsphereLibertySessionDataReader(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap,String vecPrefix,String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
		cmonLog.debugLog(className, "ServletDataReader", "", "","vector separator "+strVectorSeparator+", Mbean server connection :" +mbServerConnection+", vector prefix :"+vecPrefix);		
	}

	@Override
	public void getAndSetModelData() throws Exception {

		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		
		ObjectName httpTypeObject = new ObjectName("WebSphere:type=SessionStats,name=*");

		Set<ObjectName> nodes = mbServerConnection.queryNames(httpTypeObject, null);
		String host, port;
		for (ObjectName name : nodes) {
			host = name.getKeyProperty("name");
			// The query fixes type to SessionStats, so this value is always "SessionStats" and
			// every key ends with "_SessionStats".
			port = name.getKeyProperty("type");

			// E.g. name "default_host/app" gives "default_host/app_SessionStats", which the steps
			// below turn into "default_host_app_SessionStats".
			String key = host + "_" + port;
			// The leading-slash check runs on the combined key, whose start comes from the name
			// property.
			if (key.startsWith("//"))	key = key.substring(2);
			else if (key.startsWith("/")) key= key.substring(1);
			key=key.replaceAll("/", "_").replaceAll(" ", "_");
			String result_key = key;
			// Unlike the servlet reader, "NOPREFIX" gets no special treatment here and would be
			// prepended like any other prefix.
			if (vecPrefix != null && !vecPrefix.equals(""))	result_key = vecPrefix + strVectorSeparator + result_key;
			WebsphereLibertySessionModel sessionModel = new WebsphereLibertySessionModel();
				MBeanAttributeInfo[] attrInfoArr = (mbServerConnection.getMBeanInfo(name)).getAttributes();
				for (int j=0; j < attrInfoArr.length; j++){
					String attrName= attrInfoArr[j].getName();
					cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: "+attrName);
					// Each counter is fetched with its own getAttribute call; counters the MBean
					// does not list stay at zero.
					if("ActiveCount".equals(attrName)) sessionModel.setActiveSessionCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "ActiveCount")));
					else if("CreateCount".equals(attrName)) sessionModel.setCreatedSessionCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "CreateCount")));
					else if("LiveCount".equals(attrName)) sessionModel.setLiveSessionCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "LiveCount")));
					else if("InvalidatedCountbyTimeout".equals(attrName)) sessionModel.setTimeOutSessions(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "InvalidatedCountbyTimeout")));
					else if("InvalidatedCount".equals(attrName)) sessionModel.setInvalidateSessions(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "InvalidatedCount")));
					else cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :"+attrName);
				}
				// Keys that clean to the same text overwrite each other, and the last one visited
				// wins.
				resultMap.put(result_key, sessionModel);
		}
	}
}
