/*
 * Reads Ehcache cache statistics over a JMX connection and renders them as text lines.
 * getAndSetModelData queries every CacheStatistics MBean and builds one statistics model per
 * cache, keyed by the MBean's "name" property. printVector and printResult then walk that same
 * map, so they show only what the last fetch found. Both give each cache name it has not seen
 * before the next number in indexResultMap, which must be supplied through setVectorIndexHashMap
 * before either is called.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class EhCacheDataReader implements MBeanDataReader {

	/**
	 * class name used in log entries
	 */
	private static final String className = "EhCacheDataReader";

	/**
	 * Ehcache data object
	 */
	private EhCacheStatiticsModel ehCacheStatiticsModel = null;

	/**
	 * Map containing all models
	 */
	private HashMap<String, EhCacheStatiticsModel> ModelMap = new HashMap<String, EhCacheStatiticsModel>();

	/**
	 * log object
	 */
	private CmonLog cmonLog = null;

	/**
	 * mbServerConnection object
	 */
	private MBeanServerConnection mbServerConnection = null;

	private String type = "";
	private String vecPreFix = "";
	/**
	 * These defaults are always replaced by the constructor's arguments. printVector and
	 * printResult call equals on vecPreFix, so a null prefix makes them throw.
	 */
	private String separator = "_";

	/**
	 * Collector index result will contain metric's names and it index value.
	 */
	private HashMap<String, Integer> indexResultMap;

	/**
	 * Constructor
	 * 
	 * @param cmonLog
	 * @param mbServerConnection
	 */
	public EhCacheDataReader(String vecPreFix, String separator, String type, CmonLog cmonLog,
			MBeanServerConnection mbServerConnection) {
		this.ehCacheStatiticsModel = new EhCacheStatiticsModel();
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.type = type;
		this.vecPreFix = vecPreFix;
		this.separator = separator;
	}

	/**
	 * setVectorIndexHashMap, This method will set the index result Map
	 * 
	 * @param indexResultMap
	 */
	public void setVectorIndexHashMap(HashMap<String, Integer> indexResultMap) {
		// The caller's map is kept by reference rather than copied, so indexes added here stay
		// visible to the caller and remain the same across later calls.
		this.indexResultMap = indexResultMap;
	}

	@Override
	public void getAndSetModelData() throws Exception {

		cmonLog.debugLog(className, "getAndSetOSModelData", "", "", "Method Started. ");
		ObjectName mbeanObjectName;
		String objectName;
		String attrObjectName;

		try {
			// Clearing first means each call reflects only the caches registered at that moment.
			// If an exception stops the loop, the map holds just the caches read before the
			// failure.
			this.ModelMap.clear();
			// The trailing wildcard matches any MBean in the net.sf.ehcache domain whose type key
			// is CacheStatistics, whatever its other key properties are.
			mbeanObjectName = new ObjectName("net.sf.ehcache:type=CacheStatistics,*");
			// Getting ObjectInstance
			Set<ObjectName> queryNames = mbServerConnection.queryNames(mbeanObjectName, null);

			for (ObjectName objectInstance : queryNames) {
				// getKeyProperty returns null when there is no "name" key. Two MBeans with the
				// same name share one map entry, and the one read last wins.
				objectName = objectInstance.getKeyProperty("name");
				EhCacheStatiticsModel model = new EhCacheStatiticsModel();

				MBeanInfo mBeanInfo = mbServerConnection.getMBeanInfo(objectInstance);
				MBeanAttributeInfo[] attributeList = mBeanInfo.getAttributes();

				// Each attribute the MBean advertises is matched against the known names. Unknown
				// attributes are skipped, and fields whose attribute is absent keep the model's
				// initial values. Every match makes its own remote getAttribute call.
				for (int j = 0; j < attributeList.length; j++) {
					attrObjectName = attributeList[j].getName();
					cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: " + attrObjectName);
					if (attrObjectName.equals("InMemoryHits")) {
						model.setInMemoryHits(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("OffHeapHits")) {
						model.setOffHeapHits(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("OnDiskHits")) {
						model.setOnDiskHits(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("WriterQueueLength")) {
						model.setWriterQueueLength(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("CacheMisses")) {
						model.setCacheMisses(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("InMemoryMisses")) {
						model.setInMemoryMisses(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("OffHeapMisses")) {
						model.setOffHeapMisses(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("OnDiskMisses")) {
						model.setOnDiskMisses(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("ObjectCount")) {
						model.setObjectCount(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("WriterMaxQueueSize")) {
						// This is the only attribute converted to an int; the hit and miss
						// percentages below become doubles and every other count becomes a long.
						model.setWriterMaxQueueSize(Utils.getIntValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("MemoryStoreObjectCount")) {
						model.setMemoryStoreObjectCount(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("OffHeapStoreObjectCount")) {
						model.setOffHeapStoreObjectCount(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("DiskStoreObjectCount")) {
						model.setDiskStoreObjectCount(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("CacheHitPercentage")) {
						model.setCacheHitPercentage(Utils.getDoubleValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("CacheMissPercentage")) {
						model.setCacheMissPercentage(Utils.getDoubleValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("InMemoryHitPercentage")) {
						model.setInMemoryHitPercentage(Utils.getDoubleValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("OffHeapHitPercentage")) {
						model.setOffHeapHitPercentage(Utils.getDoubleValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("OnDiskHitPercentage")) {
						model.setOnDiskHitPercentage(Utils.getDoubleValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					} else if (attrObjectName.equals("CacheHits")) {
						model.setCacheHits(Utils.getLongValueFromObject(
								mbServerConnection.getAttribute(objectInstance, attributeList[j].getName())));
					}
				}

				cmonLog.debugLog(className, "getAndSetOSModelData", "", "",
						"Cache Statitics data found for object = " + model.toString());
				this.ModelMap.put(objectName, model);

			}

		} catch (AttributeNotFoundException e) {
			cmonLog.stackTraceLog(className, "getAndSetOSModelData", "", "", "Attribute Not Found Exception found ", e);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetOSModelData", "", "", "Exception found ", e);
			throw e;
		}
	}

	/**
	 * printVector
	 * 
	 * @return
	 */
	public String printVector() {
		StringBuffer sb = new StringBuffer();
		String metricName = "";

		// A name that is new to indexResultMap gets the map's current size as its index. Starting
		// from an empty map, the first cache gets 0 and the second gets 1. This keeps indexes
		// unique only while existing entries run from 0 without gaps.
		for (String key : ModelMap.keySet()) {

			if (!indexResultMap.containsKey(key)) {
				indexResultMap.put(key, indexResultMap.size());
			}

			metricName = indexResultMap.get(key) + ":" + key;
			// An empty prefix or "NOPREFIX" (any case) means no prefix is written. For example,
			// prefix "app", separator "_" and index 2 for cache "users" give "app_2:users".
			if (!vecPreFix.equals("") && !vecPreFix.equalsIgnoreCase("NOPREFIX")) {
				sb.append(vecPreFix).append(separator).append(metricName).append(" ");
			} else {
				sb.append(metricName).append(" ");
			}
		}

		// This removes the trailing space after the last entry. With no caches the buffer is
		// empty, so the result is just "\n".
		if (sb.length() > 1) {
			sb.setLength(sb.length() - 1);
		}
		sb.append("\n");

		return sb.toString();
	}

	/**
	 * printResult, This method will iterate on vector model data result object and
	 * will create string buffer object and return it.
	 * 
	 * @return
	 */
	public String printResult() {
		StringBuffer sb = new StringBuffer();
		EhCacheStatiticsModel ehCacheStatiticsModel = null;
		for (String key : ModelMap.keySet()) {
			ehCacheStatiticsModel = ModelMap.get(key);
			if (!indexResultMap.containsKey(key)) {
				indexResultMap.put(key, indexResultMap.size());
			}

			if (!vecPreFix.equals("") && !vecPreFix.equalsIgnoreCase("NOPREFIX")) {
				// Each record is the indexed name, then "|", then the model's own printResult
				// text. No delimiter is added between records here, so any record break must come
				// from the model's output.
				sb.append(vecPreFix).append(separator).append(indexResultMap.get(key) + ":" + key).append("|")
						.append(ehCacheStatiticsModel.printResult());
			} else {
				sb.append(indexResultMap.get(key) + ":" + key).append("|").append(ehCacheStatiticsModel.printResult());
			}
		}
		return sb.toString();
	}
}
