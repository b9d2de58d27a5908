/*
 * Reads thread-pool statistics from MBeans matching WebSphere:type=ThreadPoolStats,name=* and
 * stores one WebsphereLibertyThreadPoolModel per pool in the caller's map. Each pool's name key
 * property is cleaned into a map key and prefixed when a prefix is set. ActiveThreads and PoolSize
 * are then read as ints when the MBean advertises them. The constructor keeps its arguments
 * without logging, and the map is filled in place by getAndSetModelData.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class WebsphereLibertyThreadPoolDataReader implements MBeanDataReader {

	private final static String className = "WebsphereLibertyThreadPoolDataReader";
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	private String strVectorSeparator = "_";

	public WebsphereLibertyThreadPoolDataReader(CmonLog cmonLog,MBeanServerConnection mbServerConnection,HashMap<String, Model> resultMap,String vecPrefix,String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		ObjectName threadPoolStatsObject = new ObjectName(
				"WebSphere:type=ThreadPoolStats,name=*");

		Set<ObjectName> nodes = mbServerConnection.queryNames(
				threadPoolStatsObject, null);

		String threadPoolName;
		for (ObjectName name : nodes) {
			// The value fetched here is used only in the debug line below and plays no part in the
			// key or the model.
			String threadPoolProperty = name.getKeyProperty("ThreadPoolStats");
			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object Name:"+name+"Property :"+threadPoolProperty);
			threadPoolName = name.getKeyProperty("name");
			
			// Strips one leading "//" or "/" and then replaces slashes and spaces; "/Default
			// Executor" becomes "Default_Executor".
			if (threadPoolName.startsWith("//")) threadPoolName=	threadPoolName.substring(2);
			else if(	threadPoolName.startsWith("/")) threadPoolName=	threadPoolName.substring(1);
			threadPoolName=	threadPoolName.replaceAll("/", "_").replaceAll(" ", "_");
			String result_key = threadPoolName;
			// Only a non-null, non-empty prefix is joined on, e.g. "srv" with "_" gives
			// "srv_Default_Executor".
			if (vecPrefix != null && !vecPrefix.equals("")) result_key = vecPrefix+ strVectorSeparator + result_key;

			WebsphereLibertyThreadPoolModel threadPoolModel = new WebsphereLibertyThreadPoolModel();

			MBeanAttributeInfo[] attrInfoArr = (mbServerConnection
					.getMBeanInfo(name)).getAttributes();
			// Attributes other than the two handled ones are logged and skipped, and an absent one
			// leaves its model value at the default.
			for (int j=0; j < attrInfoArr.length;j++) {
				String attrName = attrInfoArr[j].getName();
				cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: "+attrName);
				if ("ActiveThreads".equals(attrName))threadPoolModel.setActiveThreads(Utils.getIntValueFromObject(mbServerConnection.getAttribute(name,"ActiveThreads")));
				else if ("PoolSize".equals(attrName)) threadPoolModel.setPoolSize(Utils.getIntValueFromObject(mbServerConnection.getAttribute(name,"PoolSize")));
				else cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :"+attrName);
			}

			// A name that cleans to an existing key replaces the earlier model.
			resultMap.put(result_key, threadPoolModel);
		}
	}
}
