/*
 * Reads session creation and expiry rates from session Manager MBeans on the connected server. It
 * stores one TomcatSessionManagerModel per context in the caller's map, keyed by the context path
 * with an optional prefix. Only attributes the MBean lists are fetched, so missing ones stay 0.
 */
import java.util.HashMap;
import java.util.Iterator;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class TomcatSessionManagerDataReader implements MBeanDataReader {
	private static final String className = "TomcatSessionManagerDataReader";
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	private String strVectorSeparator;
	private CmonLog cmonLog = null;
	
	public TomcatSessionManagerDataReader(CmonLog cmonLog,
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
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called.");
		ObjectName objName = null;
		try {
			objName = new ObjectName("Catalina:type=Manager,context=*,host=*");
			for (Iterator<ObjectName> it = mbServerConnection.queryNames(objName,null).iterator(); it.hasNext();) {
				ObjectName managerOName = it.next();
				String context = managerOName.getKeyProperty("context");
				// A context of length one, such as the root "/", is kept as is. Longer ones lose
				// one leading "/" and then one leading ".", so "/examples" becomes "examples".
				if (context.length() > 1) {
					if (context.startsWith("/"))
						context = context.substring(1);
					if(context.startsWith("."))
						context =context.substring(1);
				}
				String vectorName = null;
				// The host is not part of the key, so managers with the same context on two hosts
				// share one map entry, and the one iterated last remains.
				if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
					vectorName = vecPrefix + strVectorSeparator + context;
				else
					vectorName = context;

				// Spaces become underscores here, whereas the servlet reader removes them. Prefix
				// "Tomcat", separator "_" and context "my app" give "Tomcat_my_app".
				vectorName = vectorName.replaceAll(" ", "_");
				TomcatSessionManagerModel tomcatSessionModel = new TomcatSessionManagerModel();
				MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(managerOName);
				MBeanAttributeInfo[] mbeanAttributeInfo = mbeanInfo.getAttributes();
				for (int i = 0; i < mbeanAttributeInfo.length; i++) {
					String attributeName = mbeanAttributeInfo[i].getName();
					if ("sessionCreateRate".equals(attributeName)) {
						// Both rates go through Utils.getIntValueFromObject, which parses the
						// attribute's string form and gives 0 for null or non-numeric values.
						tomcatSessionModel.setSessionCreationRate(Utils.getIntValueFromObject(mbServerConnection.getAttribute(managerOName,"sessionCreateRate")));
					} else if ("sessionExpireRate".equals(attributeName)) {
						tomcatSessionModel.setExpiredSessionRate(Utils.getIntValueFromObject(mbServerConnection.getAttribute(managerOName,"sessionExpireRate")));
					}
				}
				cmonLog.debugLog(className, "getAndSetModelData", "", "", "Vector Name = " + vectorName + " Corresponding stats is = " + tomcatSessionModel.toString());
				resultMap.put(vectorName, tomcatSessionModel);
			}
		} catch (Exception ex) {
			throw ex;
		}		
	}
}
