/*
 * Collects the State, RAVersion and Version attributes of the RARDeployment MBeans returned by a
 * JMX name query and stores one RARDeploymentModel per deployment in a map the caller supplies.
 * The constructor only keeps the logger, the connection, the target map and the naming settings.
 * getAndSetModelData then lists the matching names and builds a slot key from each name's name
 * property. It reads the known attributes and puts the model under that key, so results show up in
 * the caller's map rather than being returned.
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
 * Read data for MBean RARDeployment 
 */
public class RARDeploymentReader implements MBeanDataReader {
	
	private CmonLog cmonLog = null;
	
    private MBeanServerConnection mbServerConnection = null;
    
    private String vecPrefix;
    private static final String className = "RARDeploymentReader";
    
    /**
     * The caller owns this map, and entries written here are the reader's only output. A repeated
     * slot name replaces the earlier entry.
     */
    private HashMap<String, Model> resultMap = null;
    
    private String strVectorSeparator = "_";

    public RARDeploymentReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection,
    		HashMap<String, Model> resultMap,  String vecPrefix, String strVectorSeparator) {
    	this.cmonLog = cmonLog;
        this.mbServerConnection = mbServerConnection;
        this.resultMap = resultMap;
        this.vecPrefix = vecPrefix;
        this.strVectorSeparator = strVectorSeparator;
    }

    
    
	/**
	 * Reads Data from MBean Server
	 */
	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog( className , "getAndSetModelData", "", "", "Method Started");
		// The trailing ,* makes this a property-list pattern, so names with extra keys still match
		// as long as service is RARDeployment. An empty result leaves the map untouched.
		ObjectName patternObjectName = new ObjectName("jboss.jca:service=RARDeployment,*");
		Set<ObjectName> objSet = mbServerConnection.queryNames(patternObjectName, null);
		Iterator<ObjectName> objIterator = objSet.iterator();
		String property =null;
		RARDeploymentModel rarDeploymentModel = null;
		ObjectName objectName = null;
		while(objIterator.hasNext()){
			objectName = objIterator.next();
			property = objectName.getKeyProperty("service");
			cmonLog.debugLog( className , "getAndSetModelData", "", "", "Object Name:" + objectName + "Property :" + property);
			if("RARDeployment".equals(property)){
				// Example: name "jms/my ra" becomes "jms_my_ra". With prefix "jboss" and separator
				// "_", the slot is "jboss_jms_my_ra". A null or empty prefix leaves the bare name.
				String slotName = objectName.getKeyProperty("name").replaceAll("/", "_").replaceAll(" ", "_");
				if (vecPrefix != null && !vecPrefix.equals("")){
					slotName = vecPrefix
							+ strVectorSeparator
							+ slotName;
				}
	    		rarDeploymentModel = new RARDeploymentModel();
				MBeanInfo mbInfo = mbServerConnection.getMBeanInfo(objectName);
				MBeanAttributeInfo [] beanAttributes = mbInfo.getAttributes();
				String attributeName = null;
				// Only State, RAVersion and Version are fetched, each with its own getAttribute
				// call. Any of these the MBean does not list leaves its setter uncalled, and any
				// failure is thrown out of the method after earlier slots were already stored.
				for(int i = 0 ; i < beanAttributes.length; i++){
					attributeName = beanAttributes[i].getName();
					cmonLog.debugLog( className , "getAndSetModelData", "", "", "attribute Name: " + attributeName);
					if("State".equals(attributeName)){
						rarDeploymentModel.setState(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objectName, "State")));
					} else if("RAVersion".equals(attributeName)){
						rarDeploymentModel.setRARVersion(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(objectName, "RAVersion")));
					} else if("Version".equals(attributeName)){
						rarDeploymentModel.setVersion(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(objectName, "Version")));
					} else{
						cmonLog.debugLog( className , "getAndSetModelData", "", "", "Invalid attribute name :" + attributeName);
					}
				}
				resultMap.put(slotName , rarDeploymentModel);
			}
		}
   }
}
