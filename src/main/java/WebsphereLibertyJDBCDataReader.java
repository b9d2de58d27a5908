/*
 * Reads connection-pool statistics from every MBean matching WebSphere:type=ConnectionPool,name=*
 * over the given JMX connection and stores one WebsphereLibertyJDBCPoolModel per pool in the
 * caller's map. The constructor only keeps the connection, map, prefix and separator.
 * getAndSetModelData then queries the matching names, turns each name key property into a map key,
 * and copies whichever of the six handled attributes the MBean advertises into a new model. The
 * map is written in place, so entries from earlier calls stay unless a key repeats.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class WebsphereLibertyJDBCDataReader implements MBeanDataReader {

	private static final String className = "WebsphereLibertyJDBCDataReader";
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	/**
	 * The constructor always overwrites this default with its argument, even a null one, which
	 * would then appear as the text "null" inside prefixed keys.
	 */
	private String strVectorSeparator = "_";
	public WebsphereLibertyJDBCDataReader(CmonLog cmonLog,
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
		
		ObjectName jdbcTypeObject = new ObjectName("WebSphere:type=ConnectionPool,name=*");

		Set<ObjectName> nodes = mbServerConnection.queryNames(jdbcTypeObject,null);
		String jdbcName;		
		for (ObjectName name : nodes) {
			jdbcName = name.getKeyProperty("name");
			// Strips one leading "//" or "/", then turns the remaining slashes and spaces into
			// underscores; e.g. "/jdbc/my pool" becomes "jdbc/my pool" and then "jdbc_my_pool".
			if (jdbcName.startsWith("//")) jdbcName=jdbcName.substring(2);
			else if(jdbcName.startsWith("/")) jdbcName=jdbcName.substring(1);
			jdbcName=jdbcName.replaceAll("/", "_").replaceAll(" ", "_");
			String result_key = jdbcName;
			// The prefix is added only when non-null and non-empty; with prefix "srv" and
			// separator "_", the key above becomes "srv_jdbc_my_pool".
			if (vecPrefix != null && !vecPrefix.equals(""))	result_key = vecPrefix + strVectorSeparator + result_key;
			WebsphereLibertyJDBCPoolModel poolModel = new WebsphereLibertyJDBCPoolModel();
			
				MBeanAttributeInfo[] attrInfoArr = (mbServerConnection.getMBeanInfo(name)).getAttributes();
				// Only attributes listed in the MBean info are read, each by its own getAttribute
				// call, so any attribute the server lacks keeps the model's default of zero.
				for (int j=0; j < attrInfoArr.length; j++){
					String attrName= attrInfoArr[j].getName();
					cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: "+attrName);
					if("CreateCount".equals(attrName)) poolModel.setCreateCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name,"CreateCount")));
					else if("DestroyCount".equals(attrName)) poolModel.setDestroyCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name,"DestroyCount")));
					else if("ManagedConnectionCount".equals(attrName)) poolModel.setManagedConnectionCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name,"ManagedConnectionCount")));
					else if("WaitTime".equals(attrName)) poolModel.setWaitTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name,"WaitTime")));
					else if("ConnectionHandleCount".equals(attrName)) poolModel.setConnectionHandleCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name,"ConnectionHandleCount")));
					else if("FreeConnectionCount".equals(attrName)) poolModel.setFreeConnectionCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name,"FreeConnectionCount")));
					else cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid Attribute Found:"+attrName);
				}
				// put replaces an earlier model with the same key, so two names that clean to the
				// same key keep only the one visited last in the set's order.
				resultMap.put(result_key, poolModel);	
		}
	}
}
