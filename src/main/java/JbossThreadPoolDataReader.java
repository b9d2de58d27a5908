/*
 * Scans the MBean server for jboss.web MBeans whose type key is ThreadPool. For each one it builds
 * a JbossThreadPoolModel from six of its attributes and stores it in a caller-owned map under a
 * vector name derived from the MBean's name key. The map is filled in place, so getAndSetModelData
 * returns nothing, and a later entry replaces an earlier one with the same key. A JMX failure
 * propagates out and ends the scan partway, leaving the entries already put.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class JbossThreadPoolDataReader implements MBeanDataReader {

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;
	private static final String className = "JbossThreadPoolDataReader";
	/**
	 * Owned by the caller; this reader only puts entries into it and never clears it.
	 */
	private HashMap<String, Model> resultMap = null;
	private String strVectorSeparator = "_";


	public JbossThreadPoolDataReader(CmonLog cmonLog,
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

		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");

		Set<ObjectName> objNameSet = mbServerConnection.queryNames(
				new ObjectName("jboss.web:*"), null);

		for (Iterator<ObjectName> iter = objNameSet.iterator(); iter.hasNext();) {
			ObjectName objName = iter.next();
			String property = objName.getKeyProperty("type");

			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object Name:" + objName + "Property :" +property);

			if ("ThreadPool".equals(property)) {

				String name = objName.getKeyProperty("name");
				// Strips a leading "//" or a single "/" so the vector name does not begin with
				// underscores; "//localhost/app one" becomes "localhost/app one".
				if (name.startsWith("//")) {
					name = name.substring(2);
				} else if (name.startsWith("/")) {
					name = name.substring(1);
				}

				// Remaining slashes and spaces become underscores, so "localhost/app one" gives
				// "localhost_app_one".
				String appName = name.replaceAll("/", "_").replaceAll(
						" ", "_");

				String vectorName = appName;
				// The prefix is added only when it is non-null and non-empty; prefix "jb" with
				// separator "_" gives "jb_localhost_app_one".
				if((this.vecPrefix != null) && (!this.vecPrefix.equals("")))
					vectorName = this.vecPrefix + strVectorSeparator + appName;

				JbossThreadPoolModel tpm = new JbossThreadPoolModel();

				// Only attributes the MBean reports are fetched, so any of the six it lacks keeps
				// the model's default of zero.
				MBeanAttributeInfo attrInfos[] = mbServerConnection.getMBeanInfo(objName).getAttributes();

				for (int i = 0; i < attrInfos.length; i++) {

	            	String attrName = attrInfos[i].getName();

	           		cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: " + attrName);

	            	if("maxThreads".equals(attrName)){
	             		tpm.setMaxThreads(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "maxThreads")));
	            	} else if("acceptorThreadCount".equals(attrName)){
	            		tpm.setAcceptorThreadCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "acceptorThreadCount")));
	               } else if("currentThreadCount".equals(attrName)){
	            		tpm.setCurrentThreadCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "currentThreadCount")));
	               } else if("currentThreadsBusy".equals(attrName)){
	            		tpm.setCurrentThreadsBusy(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "currentThreadsBusy")));
	               } else if("backlog".equals(attrName)){
	            		tpm.setBacklog(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "backlog")));
	               } else if("threadPriority".equals(attrName)){
	            		tpm.setThreadPriority(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "threadPriority")));
	               } else {
	            		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :" + attrName);
	               }
	            }
				// Put only after every attribute is read; two MBeans whose names normalise to the
				// same vector name leave only the later one.
				resultMap.put(vectorName, tpm);
			}
		}

	}
}
