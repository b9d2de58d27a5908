/*
 * Collects the current and busy thread counts of thread pool MBeans on the connected server into
 * TomcatThreadPoolModel objects. Each is stored in the caller's map under a key derived from the
 * pool name and an optional prefix. A count is fetched only when the MBean lists its attribute, so
 * a missing one stays 0. Any exception propagates after earlier pools have already been stored.
 */
import java.util.HashMap;
import java.util.Iterator;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class TomcatThreadPoolDataReader implements MBeanDataReader {
	private static final String className = "TomcatThreadPoolDataReader";
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	private String strVectorSeparator;
	private CmonLog cmonLog = null;
	
	public TomcatThreadPoolDataReader(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap, 
			String vecPrefix, String strVectorSeparator) {
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
		this.cmonLog = cmonLog;
	}
	
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called.");
		ObjectName objName = null;
		try {
			objName = new ObjectName("Catalina:type=ThreadPool,name=*");

			for (Iterator<ObjectName> iter = mbServerConnection.queryNames(objName, null).iterator(); iter.hasNext();) {
				ObjectName threadPoolName = iter.next();
				// Slashes, spaces and dots become "_" and double quotes are removed before any
				// prefix is added, so a quoted name a.b c becomes a_b_c. The prefix and separator
				// themselves are left unaltered.
				String vectorName = threadPoolName.getKeyProperty("name").replaceAll("/", "_").replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("\"", "");
				// No prefix is added when it is null, empty or NOPREFIX in any letter case.
				if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
					vectorName = vecPrefix + strVectorSeparator + vectorName;
				
				TomcatThreadPoolModel threadPoolModel = new TomcatThreadPoolModel();
				MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(threadPoolName);
				MBeanAttributeInfo[] mbeanAttributeInfo = mbeanInfo.getAttributes();				
				for (int i = 0; i < mbeanAttributeInfo.length; i++) {
					String attributeName = mbeanAttributeInfo[i].getName();
					if ("currentThreadCount".equals(attributeName)) {
						threadPoolModel.setThreadCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(threadPoolName,"currentThreadCount")));
					}else if ("currentThreadsBusy".equals(attributeName)) {
						threadPoolModel.setBusyThreadCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(threadPoolName,"currentThreadsBusy")));
					}
				}
				cmonLog.debugLog(className, "getAndSetModelData", "", "", "Vector Name = " + vectorName + " Corresponding stats is = " + threadPoolModel.toString());
				resultMap.put(vectorName, threadPoolModel);
			}
		} catch (Exception ex) {
			throw ex;
		}		
	}
}
