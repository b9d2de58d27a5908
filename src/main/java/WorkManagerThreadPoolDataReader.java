import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Class to fetch and set Work Manager Thread Pool data
 */

public class WorkManagerThreadPoolDataReader implements MBeanDataReader {
	
	/**CmonLog object*/
	private CmonLog cmonLog = null;
	
	/**MBeanServerConnection object*/
	private MBeanServerConnection mbServerConnection = null;
	
	/**Class name use in cmonlog*/
	private static final String className = "WorkManagerThreadPoolDataReader";
	
	/**HashMap result map used to set the data.*/
	private HashMap<String, Model> resultMap = null;
	
	/**
	 * Constructor for WorkManagerThreadPoolDataReader class
	 * @param cmonLog CmonLog object
	 * @param mbServerConnection MBeanServerConnection object of the server
	 * @param resultMap HashMap result map used to set the data.
	 */
	public WorkManagerThreadPoolDataReader(
			CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
	}


	/**
	 * Read Work Manager Thread Pool data
	 */
	public void getAndSetModelData() throws Exception{
		cmonLog.debugLog( className ,"getAndSetModelData", "", "", "Method Started");
		
		// Every attribute read below uses the first registered name matching this pattern.
		ObjectName threadPattern = new ObjectName("jboss.jca:service=WorkManagerThreadPool,*");
		Set<ObjectName> threadNames = mbServerConnection.queryNames(threadPattern, null);
		ObjectName objThreadName = threadNames.isEmpty() ? threadPattern : threadNames.iterator().next();
		cmonLog.debugLog( className, "getAndSetModelData", "", "", "Object Name:" + objThreadName);
		WorkManagerThreadPool workManagerThreadPool = new WorkManagerThreadPool();
		// Only attributes the MBean reports are read, one getAttribute call each. Any JMX failure
		// propagates out of this method.
		MBeanAttributeInfo[] MBeanAttributeInfos = mbServerConnection.getMBeanInfo(objThreadName).getAttributes();
		for(int index=0;index<MBeanAttributeInfos.length;index++) {
			String attributeName = MBeanAttributeInfos[index].getName();
			cmonLog.debugLog( className, "getAndSetModelData", "", "", "attribute Name: "+attributeName);
			if("KeepAliveTime".equals(attributeName)){
				workManagerThreadPool.setKeepAliveTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objThreadName,"KeepAliveTime")));
			}else if("MaximumPoolSize".equals(attributeName)){
				workManagerThreadPool.setMaxPoolSize(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objThreadName,"MaximumPoolSize")));
			}else if("MaximumQueueSize".equals(attributeName)){
				workManagerThreadPool.setMaxQueueSize(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objThreadName,"MaximumQueueSize")));
			}else if("MinimumPoolSize".equals(attributeName)){
				int minPoolSize = Utils.getIntValueFromObject(mbServerConnection.getAttribute(objThreadName,"MinimumPoolSize"));
				// A MinimumPoolSize of Integer.MAX_VALUE is stored as 0, so that value never
				// reaches the output.
				if(minPoolSize == Integer.MAX_VALUE){
					minPoolSize = 0;
				}
				workManagerThreadPool.setMinPoolSize(minPoolSize);
			}else if("PoolNumber".equals(attributeName)){
				workManagerThreadPool.setPoolNumber(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objThreadName,"PoolNumber")));
			}else if("QueueSize".equals(attributeName)){
				workManagerThreadPool.setQueueSize(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objThreadName,"QueueSize")));
			}else {
				// Unknown attributes are only logged, and the model keeps 0 for them.
				cmonLog.debugLog( className, "getAndSetModelData", "", "", "Invalid Attribute Found:" +attributeName);
			}
			// The same instance is put under the fixed key on every pass, so the map already holds
			// it if a later read throws. With no attributes nothing is put, and any earlier entry
			// stays.
			resultMap.put("Custom_Monitor", workManagerThreadPool);
		}
	}
}
