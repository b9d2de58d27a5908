/*
 * Reads the connection-manager MBean over a JMX connection and stores the result in a map shared
 * with the caller. getAndSetModelData looks up names matching
 * jboss.jca:service=CachedConnectionManager,* and takes the first one. It then walks that MBean's
 * attribute list, converts InUseConnections and State with Utils.getIntValueFromObject into a new
 * CachedConnectonManagerModel, and puts the model into the map.
 */
import java.util.HashMap;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class CachedConnectonManagerDataReader implements MBeanDataReader{

	private CmonLog cmonLog 							  = null;
	private MBeanServerConnection mbServerConnection 	  = null;
	private final static String className 				  = "CachedConnectonManagerDataReader";
	private HashMap<String, Model> resultMap  			  = null;

	public CachedConnectonManagerDataReader(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection, HashMap<String, Model> resultMap) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
	}

	@Override
	public void getAndSetModelData() throws Exception{
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		// iterator().next() throws NoSuchElementException when no MBean matches, and the exception
		// leaves the method through its throws clause. When several MBeans match, the set's
		// iteration order decides which one is read.
		ObjectName nm = mbServerConnection.queryNames(new ObjectName("jboss.jca:service=CachedConnectionManager,*"), null).iterator().next();
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object name :"+nm);
			
		CachedConnectonManagerModel model = new CachedConnectonManagerModel();
		MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(nm);
		MBeanAttributeInfo[] attrsPrint = mbeanInfo.getAttributes();
		for(int i=0;i<attrsPrint.length;i++) {
			String attributeName = attrsPrint[i].getName();
			cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: "+attributeName);
			// Matching here is exact and case-sensitive, unlike CacheMbeanModel.updateValue.
			if("InUseConnections".equals(attributeName)) {
				int attributeValue = Utils.getIntValueFromObject(mbServerConnection.getAttribute(nm, attributeName));
				model.setInUseConnections(attributeValue);
			}else if("State".equals(attributeName)) {
				int attributeValue = Utils.getIntValueFromObject(mbServerConnection.getAttribute(nm, attributeName));
				model.setState(attributeValue);
			}else {
				cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :"+attributeName);
			}
		}

		// Replaces any model already stored under this key, so repeated calls keep only the latest
		// reading.
		resultMap.put("Custom_Monitor", model);
	}

}
