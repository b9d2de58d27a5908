/*
 * Reads HBase region server metrics over a JMX connection and publishes them as one
 * RegionServerNodeModel. getAndSetModelData queries the RegionServer sub-beans and keeps only the
 * Server and WAL ones. It copies selected Server attributes into a new model and rescales three
 * size values by 2^30. If the map from the previous pass holds a model, it derives per-second
 * rates from the counter differences divided by interval. The result goes into the shared
 * resultMap under "Custom_Monitor", and the caller supplies the next baseline through
 * setPreviousResultMap between calls.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Class responsible for gathering and setting regionServer node metrics for
 * collauto into the model That particular regionserver node model
 * 
 * 
 */

public class RegionServerDataReader implements HadoopMBeanDataReader
{
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private static final String className = "RegionServerDataReader";
	/**
	 * Output map shared with the caller; each qualifying bean pass stores the current model under
	 * "Custom_Monitor", replacing any earlier entry with that key.
	 */
	private HashMap<String, Model> resultMap = null;
	/**
	 * Map holding the prior sample; may be null, in which case no rates are computed and every
	 * rate field stays 0.0.
	 */
	private HashMap<String, Model> previousResultMap = null;
	/**
	 * Divisor for every rate, so the rates are per second only if this is the sample spacing in
	 * seconds; a value of 0 makes the double divisions give Infinity or NaN instead of throwing.
	 */
	private long interval;
	
	
	
	/**
	 * Only stores the collaborators; no JMX call happens until getAndSetModelData runs.
	 */
	public RegionServerDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection, HashMap<String, Model> resultMap, HashMap<String, Model> previousResultMap,long interval)
	{
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.previousResultMap = previousResultMap;
		this.interval = interval;
	}

	
	/**
	 * A fresh model is built on each call, so nothing carries over from the last call except what
	 * is read back from previousResultMap.
	 */
	@Override
	/**
	 * Method responsible for getting the attributes of each regionserver node metrics and setting it into RegionServerNodeMOdel
	 */
	public void getAndSetModelData() throws Exception
	{
		final String METHOD_NAME = "getAndSetModelData";
		cmonLog.debugLog(className, METHOD_NAME, "", "", "Method Started");
		// The wildcard on sub matches every RegionServer sub-bean; if the set is empty, nothing is
		// put into resultMap on this call.
		Set<ObjectName> objNameSet = mbServerConnection.queryNames(new ObjectName("Hadoop:service=HBase,name=RegionServer,sub=*"), null);
		cmonLog.debugLog(className, METHOD_NAME, "", "", "Object Name: ObjectSet = " + objNameSet);
		RegionServerNodeModel model = new RegionServerNodeModel();

		for (ObjectName objectName : objNameSet)
		{
			Object attrObj = null;
			String property = objectName.getKeyProperty("sub");
			cmonLog.debugLog(className, METHOD_NAME, "", "", "Object Name:" + objectName + " property = " + property);

			// A bean without a sub key yields null and is skipped along with every bean other than
			// Server and WAL.
			if (property == null || !(property.equals("Server") || property.equals("WAL")))
			{
				// skip other than region server related mbean
				continue;
			}

			MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(objectName);

			MBeanAttributeInfo[] mbeanAttrInfoArr = mbeanInfo.getAttributes();

			for (int i = 0; i < mbeanAttrInfoArr.length; i++)
			{
				String attrName = mbeanAttrInfoArr[i].getName();

				cmonLog.debugLog(className, METHOD_NAME, "", "", "attribute Name: " + attrName);

				// Only Server attributes are copied; every attribute of the WAL bean reaches the
				// else branch and is only logged, and Server attributes not named in the chain are
				// passed over without a log line.
				if ("Server".equals(property))
				{

					if ("regionCount".equals(attrName))
					{
						Object attrObj1 = mbServerConnection.getAttribute(objectName, "regionCount");
						model.setRegionCount(Utils.getLongValueFromObject(attrObj1));
					} 
					else if ("storeCount".equals(attrName))
					{
						Object attrObj2 = mbServerConnection.getAttribute(objectName, "storeCount");
						model.setStoreCount(Utils.getLongValueFromObject(attrObj2));
					} 
					else if ("hlogFileCount".equals(attrName))
					{
						Object attrObj3 = mbServerConnection.getAttribute(objectName, "hlogFileCount");
						model.setHlogFileCount(Utils.getLongValueFromObject(attrObj3));
					} 
					else if ("hlogFileSize".equals(attrName))
					{
						Object attrObj4 = mbServerConnection.getAttribute(objectName, "hlogFileSize");
						model.setHlogFileSize(Utils.getLongValueFromObject(attrObj4));
					}
					
					else if ("storeFileCount".equals(attrName))
					{
						Object attrObj5 = mbServerConnection.getAttribute(objectName, "storeFileCount");
						model.setStoreFileCount(Utils.getLongValueFromObject(attrObj5));
					} 
					else if ("memStoreSize".equals(attrName))
					{
						Object attrObj6 = mbServerConnection.getAttribute(objectName, "memStoreSize");
						// Dividing by 1.073741824E09 (2^30) rescales the raw value, e.g.
						// 3221225472 becomes 3.0; storeFileSize and blockCacheSize use the same
						// factor.
						model.setMemStoreSize(Utils.getLongValueFromObject(attrObj6)/1.073741824E09);
					} 
					else if ("storeFileSize".equals(attrName))
					{
						Object attrObj7 = mbServerConnection.getAttribute(objectName, "storeFileSize");
						model.setStoreFileSize(Utils.getLongValueFromObject(attrObj7)/1.073741824E09);
					}
					
					else if ("totalRequestCount".equals(attrName))
					{
						Object attrObj8 = mbServerConnection.getAttribute(objectName, "totalRequestCount");
						model.setTotalRequestCount(Utils.getLongValueFromObject(attrObj8));
					}
					else if ("readRequestCount".equals(attrName))
					{
						Object attrObj9 = mbServerConnection.getAttribute(objectName, "readRequestCount");
						model.setReadRequestCount(Utils.getLongValueFromObject(attrObj9));
					}
					else if ("writeRequestCount".equals(attrName))
					{
						Object attrObj10 = mbServerConnection.getAttribute(objectName, "writeRequestCount");
						model.setWriteRequestCount(Utils.getLongValueFromObject(attrObj10));
					}
					else if ("blockCacheHitCount".equals(attrName))
					{
						Object attrObj11 = mbServerConnection.getAttribute(objectName, "blockCacheHitCount");
						model.setBlockCacheHitCount(Utils.getLongValueFromObject(attrObj11));
					}
					else if ("blockCacheMissCount".equals(attrName))
					{
						Object attrObj12 = mbServerConnection.getAttribute(objectName, "blockCacheMissCount");
						model.setBlockCacheMissCount(Utils.getLongValueFromObject(attrObj12));
					}
					else if ("blockCacheCount".equals(attrName))
					{
						Object attrObj13 = mbServerConnection.getAttribute(objectName, "blockCacheCount");
						model.setBlockCacheCount(Utils.getLongValueFromObject(attrObj13));
					}
					else if ("blockCacheSize".equals(attrName))
					{
						Object attrObj14 = mbServerConnection.getAttribute(objectName, "blockCacheSize");
						model.setBlockCacheSize(Utils.getLongValueFromObject(attrObj14)/1.073741824E09);
					}
					
					else if ("Append_num_ops".equals(attrName))
					{
						Object attrObj15 = mbServerConnection.getAttribute(objectName, "Append_num_ops");
						model.setAppend_num_ops(Utils.getLongValueFromObject(attrObj15));
					}
					else if ("Delete_num_ops".equals(attrName))
					{
						Object attrObj16 = mbServerConnection.getAttribute(objectName, "Delete_num_ops");
						model.setDelete_num_ops(Utils.getLongValueFromObject(attrObj16));

					}
					else if ("slowDeleteCount".equals(attrName))
					{
						// These three branches reuse the attrObj declared at the top of the bean
						// loop rather than a fresh local; the result is the same.
						attrObj = mbServerConnection.getAttribute(objectName, "slowDeleteCount");
						model.setSlowDeleteCount(Utils.getLongValueFromObject(attrObj));
					}
					else if ("slowAppendCount".equals(attrName))
					{
						attrObj = mbServerConnection.getAttribute(objectName, "slowAppendCount");
						model.setSlowAppendCount(Utils.getLongValueFromObject(attrObj));
					}
					else if ("slowPutCount".equals(attrName))
					{
						attrObj = mbServerConnection.getAttribute(objectName, "slowPutCount");
						model.setSlowPutCount(Utils.getLongValueFromObject(attrObj));
					}
				} 
				
				else
				{
					cmonLog.debugLog(className, METHOD_NAME, "", "", "Invalid attribute name :" + attrName);
				}

			}
			// Rates are set only when the prior map holds a RegionServerNodeModel under the same
			// key; on the first pass, or when another Model type is there, the rate fields keep
			// their 0.0 defaults.
			if(previousResultMap!= null)
			  {
			    	 Model prevObject = previousResultMap.get("Custom_Monitor");
			    	 if(prevObject instanceof RegionServerNodeModel)
			    	 {
			    		RegionServerNodeModel prevModelObj = (RegionServerNodeModel) prevObject;
			    		// Each rate is (current - previous) / interval, e.g. totals of 1500 now
			    		// and 1200 before with interval 60 give 5.0; a counter that dropped
			    		// between samples gives a negative rate.
			    		model.setTotalRequestCountPerSec((model.getTotalRequestCount()-prevModelObj.getTotalRequestCount())/((double) interval));
			    		model.setReadRequestCountPerSecond((model.getReadRequestCount()-prevModelObj.getReadRequestCount())/((double) interval));
			    		model.setWriteRequestCountPerSec((model.getWriteRequestCount()-prevModelObj.getWriteRequestCount())/((double) interval));
			    		model.setAppend_num_ops_PerSecond((model.getAppend_num_ops() - prevModelObj.getAppend_num_ops()) /((double) interval));
			    		model.setSlowAppendCountPerSec((model.getSlowAppendCount() - prevModelObj.getSlowAppendCount()) /((double) interval));
			    		model.setDelete_num_ops_persec((model.getDelete_num_ops()- prevModelObj.getDelete_num_ops())/ ((double) interval));
			    		model.setSlowDeleteCountPerSec((model.getSlowDeleteCount() - prevModelObj.getSlowDeleteCount()) / ((double) interval));
			    		model.setSlowPutCountPerSec((model.getSlowPutCount() - prevModelObj.getSlowPutCount()) /  ((double) interval));
			    		
			    	 }
			  }
			// The rate block and this put run once per Server or WAL bean, storing the same model
			// object each time. Whatever order the set yields, the last pass comes after the
			// Server attributes are copied, so the final rates use all of them.
			resultMap.put("Custom_Monitor", model);
		}
	}


	/**
	 * Called by the owner before the next getAndSetModelData so that the rates span one interval.
	 */
	@Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) 
	{
		this.previousResultMap = previousResultMap;
		
	}

}
