import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * This class collect data from zookeeper MBean
 */
public class ZookepperDataReader implements HadoopMBeanDataReader {
	
	/**CmonLog object*/
	private CmonLog cmonLog = null;
	
	/**MBeanServerConnection object*/
	private MBeanServerConnection mbServerConnection = null;
	
	/**Hash map of all the model objects. Within a given server of given MBean
	 * class should be unique.*/
	private HashMap<String,Model> resultMap = null;
	
	/**Hash map of all the previous model objects. Needed to get per sec data 
 	e.g. packet sent per sec or packet recv per sec.*/
	private HashMap<String,Model> previousResultMap = null;
	
	/**Class name use in cmonlog*/
	private String className = "ZookepperDataReader";
	
	/**String separator use in vector name. 
	 * It's value default is underscore(_) or could be pass from outside */
	private String strVectorSeparator = "_";
	
	/**Prefix to add in vector name*/
	private String vecPrefix;
	
	/**interval*/
	private long interval;
	
	/**
	 * Constructor
	 * @param cmonLog CmonLog object
	 * @param mbServerConnection MBeanServerConnection object of the server
	 * @param resultMap  Hash map of all the model objects. 
	 * Within a given server of given MBean class should be unique.
	 * @param previousResultMap Hash map of all the previous model objects.
	 * Needed to calculate per sec data. 
	 * @param strVectorSeparator String separator use in vector name. Default is underscore.
	 * @param interval interval 
	 */
	public ZookepperDataReader(CmonLog cmonLog,	MBeanServerConnection mbServerConnection
			,HashMap<String,Model> resultMap, HashMap<String,Model> previousResultMap,
			String strVectorSeparator,long interval){
		
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.previousResultMap = previousResultMap;
		// The given separator replaces the "_" default. A null one would appear as the text null
		// in vector names.
		this.strVectorSeparator = strVectorSeparator;
		this.interval = interval;
		cmonLog.debugLog( className ,"ZookepperDataReader","","", "str vector separator " + strVectorSeparator);
	}

	/**
	 * get zookepper data from MBean and set in ZookepperModel 
	 */
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog( className ,"getAndSetModelData", "", "", "Method Started");
		// With a null query, every MBean in the domain is returned, whatever its key properties.
		Set<ObjectName> nameSet = mbServerConnection.queryNames(
				new ObjectName("org.apache.ZooKeeperService:*"), null);
		// Each vector name gets its own model, so MBeans of other vector names cannot overwrite
		// its values.
		for(ObjectName objName : nameSet){
			String propertNameRepServer = objName.getKeyProperty("name0");
			String propertNameReplica = objName.getKeyProperty("name1");
			String propertyNameFolower = objName.getKeyProperty("name2");
			String propertyNameMemStore = objName.getKeyProperty("name3");
			cmonLog.debugLog( className ,"getAndSetModelData", "", "", "Object Name:" + objName 
					+ " propertNameRepServer = " + propertNameRepServer 
					+ " propertNameReplica = " +propertNameReplica
					+ " propertyNamefoolower = " + propertyNameFolower 
					+ " propertyNameMemStore = " + propertyNameMemStore);
			// Only names carrying all of name0 to name3 are used. getKeyProperty returns null for
			// an absent key.
			if (propertNameRepServer != null && propertNameReplica != null
					&& propertyNameFolower != null && propertyNameMemStore != null) {
				Object obj = null;
				String vectorName ;
				// The prefix is used unless it is null, empty or NOPREFIX in any case, and it
				// joins name0 with no separator. Example: prefix zk, separator _, keys A, B,
				// Follower give zkA_B_Follower. name3 is not part of the name, so MBeans differing
				// only in name3 share one key.
				if(vecPrefix !=null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")){
					vectorName = vecPrefix+propertNameRepServer+strVectorSeparator+propertNameReplica+strVectorSeparator+propertyNameFolower;
				}else{
					vectorName = propertNameRepServer+strVectorSeparator+propertNameReplica+strVectorSeparator+ propertyNameFolower;
				}
				cmonLog.debugLog(className, "getAndSetModelData", "", "", "vector Name" + vectorName);
				ZookepperModel zookepperModel = resultMap.get(vectorName) instanceof ZookepperModel ? (ZookepperModel) resultMap.get(vectorName) : new ZookepperModel();
				MBeanAttributeInfo[] MBeanAttributeInfos = mbServerConnection.getMBeanInfo(objName).getAttributes();
				for(int index=0;index<MBeanAttributeInfos.length;index++){
					String attributeName = MBeanAttributeInfos[index].getName();
					// This test depends only on name2. For any other role each attribute is just
					// logged.
					if ("Follower".equals(propertyNameFolower)
							|| "Leader".equals(propertyNameFolower)) {
						// Only follower or leader MBeans are read
						if ("AvgRequestLatency"
								.equals(attributeName)) {
							zookepperModel.setAvgRequestLatency(
									Utils
											.getLongValueFromObject(mbServerConnection
													.getAttribute(objName,
															"AvgRequestLatency")));
						} else if ("NumAliveConnections"
								.equals(attributeName)) {
							zookepperModel.setNumAliveConnections(
									Utils
											.getLongValueFromObject(mbServerConnection
													.getAttribute(objName,
															"NumAliveConnections")));
						} else if ("MaxClientCnxnsPerHost"
								.equals(attributeName)) {
							zookepperModel.setMaxClientCnxnsPerHost(
									Utils
											.getIntValueFromObject(mbServerConnection
													.getAttribute(objName,
															"MaxClientCnxnsPerHost")));
						} else if ("OutstandingRequests"
								.equals(attributeName)) {
							zookepperModel.setOutstandingRequests(
									Utils
											.getLongValueFromObject(mbServerConnection
													.getAttribute(objName,
															"OutstandingRequests")));
						} else if ("PacketsReceived"
								.equals(attributeName)) {
							zookepperModel.setPacketsReceived(
									Utils
											.getLongValueFromObject(mbServerConnection
													.getAttribute(objName,
															"PacketsReceived")));
						} else if ("PacketsSent"
								.equals(attributeName)) {
							zookepperModel.setPacketsSent(
									Utils
											.getLongValueFromObject(mbServerConnection
													.getAttribute(objName,
															"PacketsSent")));
						}
					}else{
						cmonLog.debugLog( className ,"getAndSetModelData", "","", "Invalid attribute name :"+attributeName);
					}
				}	
				
				// Rates are set only when the previous map holds a ZookepperModel under the same
				// vector name; otherwise they stay 0.0. The difference is divided as a double, so
				// 25 packets over an interval of 10 give 2.5. An interval of 0 gives an infinite
				// or NaN rate, and a counter that went down gives a negative rate.
				if(previousResultMap != null){
					Model previousModelZk = previousResultMap.get(vectorName);
					if(previousModelZk instanceof ZookepperModel){
						ZookepperModel previousZkModel = (ZookepperModel)previousModelZk;
						zookepperModel.setPacketSentPerSec((double)(zookepperModel.getPacketsSent()-previousZkModel.getPacketsSent())/interval);
						zookepperModel.setPacketRecvPerSec((double)(zookepperModel.getPacketsReceived()-previousZkModel.getPacketsReceived())/interval);
						zookepperModel.setOutstandingRequestsPerSec((double)(zookepperModel.getOutstandingRequests()-previousZkModel.getOutstandingRequests())/interval);
					}
				}
				resultMap.put(vectorName, zookepperModel);
			}
		}
	}

	/**
	 * Set previous result map with it's previous value
	 */
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) {
		// Swaps in the map used for the next rate calculation. A null map turns rates off.
		this.previousResultMap = previousResultMap;
	}

}
