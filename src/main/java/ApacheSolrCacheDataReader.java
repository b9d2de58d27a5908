/*
 * Gathers Solr cache statistics over a JMX connection and stores one model per core and cache type
 * in a map supplied by the caller. getAndSetModelData walks a fixed list of five cache types. For
 * each type, getAndSetDataForCache rebuilds a map from core hash code to core name through
 * getCoreInfoForCaheHandlers, queries the cache MBeans of that type, and matches each one to its
 * core through its coreHashCode attribute. It then copies the recognised attributes into a new
 * ApacheSolrCacheModel, and with version "2" also parses the cache description text into the size
 * fields. Any exception is logged and rethrown, which ends the whole pass.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class ApacheSolrCacheDataReader implements ApacheSolrMbeanDataReader {

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private static final String className = "ApacheSolrCacheDataReader";
	/**
	 * Shared with the caller. Entries are added or replaced by key and never removed here, so keys
	 * from an earlier pass survive unless the caller clears the map.
	 */
	private HashMap<String, Model> resultMap = null;
	/**
	 * The constructor replaces this default with whatever it receives. A null would be
	 * concatenated into keys as the text "null".
	 */
	private String strVectorSeparator = "_";
	/**
	 * Optional leading part of each key; when it is null or empty, keys start with the core name.
	 */
	private String vecPrefix;
	private HashMap<String, Model> previousResultMap;
	/**
	 * Controls whether the description attribute is parsed, and only the exact string "2" enables
	 * it. It must be non-null, because equals is called on it for every attribute not matched
	 * earlier in the chain.
	 */
	private String version;

	/**
	 * Processed in this order, so a failure on one type stops every type after it. Each name is
	 * put into the type key of the MBean query and appended to the result key.
	 */
	private static final String cacheTypeArray[] = { "fieldValueCache", "filterCache", "documentCache",
			"queryResultCache", "perSegFilter" };

	/**
	 * Stores references only; no JMX call is made until getAndSetModelData runs.
	 */
	public ApacheSolrCacheDataReader(CmonLog cmonLog, MBeanServerConnection serverConnection,
			HashMap<String, Model> resultMap, HashMap<String, Model> previousResultMap, String vectorSeperator,
			String vectorPrefix, String version) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = serverConnection;
		this.resultMap = resultMap;
		this.strVectorSeparator = vectorSeperator;
		this.vecPrefix = vectorPrefix;
		this.previousResultMap = previousResultMap;
		this.version = version;
	}

	@Override
	public void getAndSetModelData() throws Exception {

		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		try {
			for (int i = 0; i < cacheTypeArray.length; i++) {
				String cacheType = cacheTypeArray[i];
				getAndSetDataForCache(cacheType);
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetModelData", "", "", "Exception in setting data into model = ",
					e);
			// Rethrown after logging so the caller sees the failure. Entries already put into
			// resultMap for earlier cache types remain there.
			throw e;
		}

	}

	/**
	 * Builds result entries for one cache type. The core map is rebuilt on every call, so each of
	 * the five types triggers a fresh core query. A cache whose coreHashCode matches no core gets
	 * no entry.
	 */
	private void getAndSetDataForCache(String cacheType) throws Exception {

		cmonLog.debugLog(className, "getAndSetDataForCache", "", "", "method called to get and set model data");
		try {
			HashMap<String, String> coreInfoForCaheHandlers = getCoreInfoForCaheHandlers();
			Set<ObjectName> cacheObjectNames = mbServerConnection
					.queryNames(new ObjectName("solr/*:type=" + cacheType + ",id=*"), null);
			for (ObjectName mbean : cacheObjectNames) {
				String objectName = mbean.getKeyProperty("id");
				cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
						"Object Name:" + mbean + "property = " + objectName);

				if (objectName != null) {
					String cacheKey = "";
					// If the attribute is not a String, the cast throws ClassCastException; a null
					// value fails at trim. Either failure aborts the pass through the catch below.
					String coreHashCode = (String) mbServerConnection.getAttribute(mbean, "coreHashCode");
					cmonLog.debugLog(className, "getAndSetDataForCache", "", "", "core Hash code = " + coreHashCode);
					if (coreInfoForCaheHandlers.containsKey(coreHashCode.trim())) {
						// Example: prefix "node1", separator "_", core "books" and type
						// "filterCache" give "node1_books_filterCache"; with no prefix the key is
						// "books_filterCache". Two MBeans for the same core and type produce the
						// same key, and the later model replaces the earlier one.
						if (vecPrefix != null && !vecPrefix.equals("")) {
							cacheKey = vecPrefix + strVectorSeparator
									+ coreInfoForCaheHandlers.get(coreHashCode.trim()) + strVectorSeparator + cacheType;
						} else {
							cacheKey = coreInfoForCaheHandlers.get(coreHashCode.trim()) + strVectorSeparator + cacheType;
						}
						ApacheSolrCacheModel apacheSolarCacheModel = new ApacheSolrCacheModel(version);
						// The model goes into the map before its fields are filled. An exception
						// part-way through therefore leaves a partly filled entry, with zeros for
						// the values not yet read.
						resultMap.put(cacheKey, apacheSolarCacheModel);

						MBeanInfo mBeanInfo = mbServerConnection.getMBeanInfo(mbean);
						MBeanAttributeInfo[] attributes = mBeanInfo.getAttributes();
						// Only attributes the MBean advertises are read, and any field not
						// advertised keeps its default of zero. Names are compared ignoring case,
						// while each read uses the spelling written in the branch.
						for (int i = 0; i < attributes.length; i++) {
							String attrName = attributes[i].getName();

							if ("lookups".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of lookups = " + mbServerConnection.getAttribute(mbean, "lookups"));
								apacheSolarCacheModel.setLookups(Utils
										.getLongValueFromObject(mbServerConnection.getAttribute(mbean, "lookups")));
							} else if ("hits".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cache hits = " + mbServerConnection.getAttribute(mbean, "hits"));
								apacheSolarCacheModel.setCacheHits(
										Utils.getLongValueFromObject(mbServerConnection.getAttribute(mbean, "hits")));
							} else if ("hitratio".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cache hitratio = "
												+ mbServerConnection.getAttribute(mbean, "hitratio"));
								// Both ratios are converted with getDoubleValueFromObject; every
								// counter uses getLongValueFromObject.
								apacheSolarCacheModel.setCacheHitRatio(Utils.getDoubleValueFromObject(
										mbServerConnection.getAttribute(mbean, "hitratio")));
							} else if ("inserts".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cache inserts = "
												+ mbServerConnection.getAttribute(mbean, "inserts"));
								apacheSolarCacheModel.setCacheInsert(
										Utils.getLongValueFromObject(mbServerConnection.getAttribute(mbean, "inserts")));
							} else if ("evictions".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cache evictions = "
												+ mbServerConnection.getAttribute(mbean, "evictions"));
								// The evictions count is stored as it is read; no rate is computed
								// here.
								apacheSolarCacheModel.setCacheEvictionRate(Utils.getLongValueFromObject(
										mbServerConnection.getAttribute(mbean, "evictions")));
							} else if ("size".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cache size = " + mbServerConnection.getAttribute(mbean, "size"));
								apacheSolarCacheModel.setCacheSize(
										Utils.getLongValueFromObject(mbServerConnection.getAttribute(mbean, "size")));
							} else if ("warmupTime".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of warmupTime = "
												+ mbServerConnection.getAttribute(mbean, "warmupTime"));
								apacheSolarCacheModel.setWarmUpTime(Utils.getLongValueFromObject(
										mbServerConnection.getAttribute(mbean, "warmupTime")));
							} else if ("cumulative_lookups".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cumulative_lookups = "
												+ mbServerConnection.getAttribute(mbean, "cumulative_lookups"));
								apacheSolarCacheModel
										.setCumulativeLookUps(Utils.getLongValueFromObject(
												mbServerConnection.getAttribute(mbean, "cumulative_lookups")));
							} else if ("cumulative_hits".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cumulative_hits = "
												+ mbServerConnection.getAttribute(mbean, "cumulative_hits"));
								apacheSolarCacheModel.setCumulativeCacheHits(Utils.getLongValueFromObject(
										mbServerConnection.getAttribute(mbean, "cumulative_hits")));
							} else if ("cumulative_hitratio".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cumulative_hitratio = "
												+ mbServerConnection.getAttribute(mbean, "cumulative_hitratio"));
								apacheSolarCacheModel.setCumulativeCacheHitsRatio(
										Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(
												mbean, "cumulative_hitratio")));
							} else if ("cumulative_inserts".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cumulative_inserts = "
												+ mbServerConnection.getAttribute(mbean, "cumulative_inserts"));
								apacheSolarCacheModel.setCumulativeInsert(Utils.getLongValueFromObject(
										mbServerConnection.getAttribute(mbean, "cumulative_inserts")));
							} else if ("cumulative_evictions".equalsIgnoreCase(attrName)) {
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"setting value of cumulative_evictions = "
												+ mbServerConnection.getAttribute(mbean, "cumulative_evictions"));
								apacheSolarCacheModel.setCumulativeCacheEvictionRate(Utils.getLongValueFromObject(
										mbServerConnection.getAttribute(mbean, "cumulative_evictions")));
							} else if (version.equals("2") && "description".equalsIgnoreCase(attrName)) {
								String description = (String) mbServerConnection.getAttribute(mbean, "description");
								cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
										"Setting LRU Cache Description " + description);
								// Takes the text between the first "(" and the last ")". Example:
								// "X(a=10, b=20, c=5, d=8, e=true)" yields "a=10, b=20, c=5, d=8,
								// e=true", which splits on commas into five pieces. A description
								// with no ")" throws StringIndexOutOfBoundsException.
								String jsonObject = description.substring(description.indexOf("(") + 1, description.lastIndexOf(")"));
								String[] split = jsonObject.split(",");
								// More than four pieces selects the concurrent branch, which fills
								// four sizes from pieces 0 to 3 by position; otherwise pieces 0
								// and 1 fill the plain LRU max and initial sizes. Each value is
								// the text after the first "=", so " b=20" yields "20". A
								// non-numeric value throws NumberFormatException.
								if (split.length > 4) {
									long concurrentLruCacheMaxSize = Long.parseLong(split[0].split("=")[1]);
									cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
											" Setting Concurrent LRU Cache Max Size" + concurrentLruCacheMaxSize);
									apacheSolarCacheModel.setConcurrentCacheLruMaxSize(concurrentLruCacheMaxSize);

									long concurrentLruCacheintialSize = Long.parseLong(split[1].split("=")[1]);
									cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
											" Setting Concurrent LRU Cache intial Size" + concurrentLruCacheintialSize);
									apacheSolarCacheModel.setConcurrentCacheLruinitialSize(concurrentLruCacheintialSize);

									long concurrentLruCacheMinSize = Long.parseLong(split[2].split("=")[1]);
									cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
											" Setting Concurrent LRU Cache Min Size" + concurrentLruCacheMinSize);
									apacheSolarCacheModel.setConcurrentCacheLruMinSize(concurrentLruCacheMinSize);

									long concurrentLruCaheAcceptbaleSize = Long.parseLong(split[3].split("=")[1]);
									cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
											" Setting Concurrent LRU Cache Acceptable Size" + concurrentLruCaheAcceptbaleSize);
									apacheSolarCacheModel.setConcurrentCacheLruAcceptableSize(concurrentLruCaheAcceptbaleSize);
								} else {
									// Fewer than two pieces, or a piece without "=", throws
									// ArrayIndexOutOfBoundsException here.
									long lruCacheMaxSize = Long.parseLong(split[0].split("=")[1]);
									cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
											" Setting LRU Cache Max Size" + lruCacheMaxSize);
									apacheSolarCacheModel.setLruCaheMaxSize(lruCacheMaxSize);

									long lruCacheintialSize = Long.parseLong(split[1].split("=")[1]);
									cmonLog.debugLog(className, "getAndSetDataForCache", "", "",
											" Setting LRU Cache intial Size" + lruCacheintialSize);
									apacheSolarCacheModel.setLruCacheInitSize(lruCacheintialSize);

								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetDataForCache", "", "",
					"Exception in setting data for cache = ", e);
			// Rethrown so that getAndSetModelData logs it again and skips the remaining cache
			// types.
			throw e;
		}

	}

	/**
	 * Maps coreHashCode to core name for every core MBean that exposes both attributes with
	 * non-empty values. Cores missing either value are left out, so their caches get no result
	 * entry. If two cores share a hash code, the one met later in the query results wins.
	 */
	private HashMap<String, String> getCoreInfoForCaheHandlers() throws Exception {

		cmonLog.debugLog(className, "getCoreInfoForCaheHandlers", "", "", "method called to capture core Info Solaris");
		try {
			Set<ObjectName> coreObjectNames = mbServerConnection
					.queryNames(new ObjectName("solr/*:type=core,id=*"), null);

			HashMap<String, String> coreInfoMap = new HashMap<String, String>();
			String coreHashCode = "";
			String coreName = "";
			for (ObjectName mbean : coreObjectNames) {
				String objectName = mbean.getKeyProperty("id");
				// Reset for each core so that values from the previous MBean cannot leak into this
				// core's entry.
				coreHashCode = "";
				coreName = "";
				cmonLog.debugLog(className, "getCoreInfoForCaheHandlers", "", "",
						"Object Name:" + mbean + "property = " + objectName);

				if (objectName != null) {

					MBeanInfo mBeanInfo = mbServerConnection.getMBeanInfo(mbean);
					MBeanAttributeInfo[] attributes = mBeanInfo.getAttributes();
					for (int i = 0; i < attributes.length; i++) {
						String attrName = attributes[i].getName();
						if ("coreHashCode".equalsIgnoreCase(attrName)) {
							coreHashCode = (String) mbServerConnection.getAttribute(mbean, "coreHashCode");
							cmonLog.debugLog(className, "getCoreInfoForCaheHandlers", "", "",
									"core hash code = " + coreHashCode);

						} else if ("name".equalsIgnoreCase(attrName)) {
							coreName = (String) mbServerConnection.getAttribute(mbean, "name");
							cmonLog.debugLog(className, "getCoreInfoForCaheHandlers", "", "", " core name = " + coreName);

						}
					}
					if (!coreHashCode.equals("") && !coreName.equals("")) {
						cmonLog.debugLog(className, "getCoreInfoForCaheHandlers", "", "",
								"setting value into map as key = " + coreHashCode + " And Value as = " + coreName);
						coreInfoMap.put(coreHashCode, coreName);
					}
				}
			}
			return coreInfoMap;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getCoreInfoForCaheHandlers", "", "",
					"Exception in setting Map for core Info . = ", e);
			throw e;
		}

	}

	@Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) {

		this.previousResultMap = previousResultMap;

	}
}
