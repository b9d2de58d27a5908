/*
 * Reads YARN ResourceManager cluster metrics over a JMX connection into a ResourceManagerModel.
 * getAndSetModelData queries every ResourceManager bean with a name key and keeps only the one
 * named ClusterMetrics. It copies five node-manager counts from that bean as ints. For logging
 * only, it also derives a vector name from the bean name. After the loop, the model is stored in
 * the shared resultMap under "Custom_Monitor", and no rates are derived.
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
 * Class responsible for gathering and setting node metrics for collauto into
 * the model.
 * That particular node model
 * 
 * 
 */

public class ResourceManagerDataReader implements HadoopMBeanDataReader
{
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	/**
	 * Optional prefix for the logged vector name; null, an empty string or NOPREFIX in any letter
	 * case all mean no prefix is added.
	 */
	private String vecPrefix;
	private static final String className = "ResourceManagerDataReader";
	private HashMap<String, Model> resultMap = null;
	private String strVectorSeparator = "_";
	private HashMap<String, Model> previousResultMap = null;

	public ResourceManagerDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection, HashMap<String, Model> resultMap, HashMap<String, Model> previousResultMap)
	{
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.previousResultMap = previousResultMap;
		cmonLog.debugLog(className, "ResourceManagerDataReader", "", "", "str vector separator " + strVectorSeparator);
	}

	@Override
	public void getAndSetModelData() throws Exception
	{
		final String METHOD_NAME = "getAndSetModelData";
		cmonLog.debugLog(className, METHOD_NAME, "", "", "Method Started");
		// Matches every ResourceManager bean that carries a name key; the loop reads attributes
		// only from the ClusterMetrics bean.
		Set<ObjectName> objNameSet = mbServerConnection.queryNames(new ObjectName("Hadoop:service=ResourceManager,name=*,*"), null);
		ObjectName objectName = null;
		ResourceManagerModel model = new ResourceManagerModel();
		for (Iterator<ObjectName> It = objNameSet.iterator(); It.hasNext();)
		{
			
			objectName = It.next();
			String property = objectName.getKeyProperty("name");

			cmonLog.debugLog(className, METHOD_NAME, "", "", "Object Name:" + objectName + "property = " + property);

			if (property != null)
			{

				if (property.equals("ClusterMetrics"))
				{

					// The vector name only feeds the debug log below. Its rewrite strips a leading
					// "//" and turns each "/" and space into "_", so a name like "//a/b c" would
					// become "a_b_c".
					String tmpVecName = objectName.getKeyProperty("name");

					if (tmpVecName.startsWith("//"))
						tmpVecName = tmpVecName.substring(2);
					tmpVecName = tmpVecName.replaceAll("/", strVectorSeparator).replaceAll(" ", strVectorSeparator);

					// generate vectorName<VectorPrefix>_<VectorName>
					if (vecPrefix != null && !(vecPrefix.equals("")) && !(vecPrefix.equalsIgnoreCase("NOPREFIX")))
					{
						tmpVecName = vecPrefix + strVectorSeparator + tmpVecName;

					}

					cmonLog.debugLog(className, METHOD_NAME, "", "", "vector Name" + tmpVecName);

					MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(objectName);

					MBeanAttributeInfo[] mbeanAttrInfoArr = mbeanInfo.getAttributes();

					for (int i = 0; i < mbeanAttrInfoArr.length; i++)
					{
						String attrName = mbeanAttrInfoArr[i].getName();

						if ("ClusterMetrics".equals(property))
						{

							if ("NumActiveNMs".equals(attrName))
							{
								Object attrObj1 = mbServerConnection.getAttribute(objectName, "NumActiveNMs");
								// Counts go through Utils.getIntValueFromObject because the model
								// stores them as int.
								model.setNumActiveNMs(Utils.getIntValueFromObject(attrObj1));
							} else if ("NumDecommissionedNMs".equals(attrName))
							{
								Object attrObj2 = mbServerConnection.getAttribute(objectName, "NumDecommissionedNMs");
								model.setNumDecommissionedNMs(Utils.getIntValueFromObject(attrObj2));
							} else if ("NumLostNMs".equals(attrName))
							{
								Object attrObj3 = mbServerConnection.getAttribute(objectName, "NumLostNMs");
								model.setNumLostNMs(Utils.getIntValueFromObject(attrObj3));
							} else if ("NumUnhealthyNMs".equals(attrName))
							{
								Object attrObj4 = mbServerConnection.getAttribute(objectName, "NumUnhealthyNMs");
								model.setNumUnhealthyNMs(Utils.getIntValueFromObject(attrObj4));
							} else if ("NumRebootedNMs".equals(attrName))
							{
								Object attrObj5 = mbServerConnection.getAttribute(objectName, "NumRebootedNMs");
								model.setNumRebootedNMs(Utils.getIntValueFromObject(attrObj5));
							}
							
						} 
					else
						{
							cmonLog.debugLog(className, METHOD_NAME, "", "", "Invalid attribute name :" + attrName);
						}
					}

				}

			}
		}
		// Stored after the loop on every call, so if no ClusterMetrics bean is found the entry is
		// a model of all zeros; each call replaces the previous entry.
		resultMap.put("Custom_Monitor", model);

	}

	@Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) {
		this.previousResultMap = previousResultMap;
	}

}
