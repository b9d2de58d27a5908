import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class ApacheSolrQueryHandlerDataReader implements ApacheSolrMbeanDataReader {
	private CmonLog cmonLog = null; 
	private MBeanServerConnection mbServerConnection = null;
	private static final String className = "ApacheSolrQueryHandlerDataReader";
	/**
	 * Not owned by this class: it is the caller's map, written in place by getAndSetModelData.
	 */
	private HashMap<String, Model> resultMap = null;
	/**
	 * Joins prefix, core name and handler id. The constructor always overwrites this default.
	 */
	private String strVectorSeparator = "_";
	private String vecPrefix;
	private HashMap<String, Model> previousResultMap;

	/**
	 * Parameterized Constructor
	 * @param cmonLog
	 * @param mbServerConnection
	 * @param resultMap
	 * @param strVectorSeparator 
	 * @param vecPrefix 
	 */
	public ApacheSolrQueryHandlerDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection, HashMap<String, Model> resultMap, HashMap<String, Model> previousResultMap, String strVectorSeparator, String vecPrefix) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.previousResultMap = previousResultMap;
		this.strVectorSeparator = strVectorSeparator;
		this.vecPrefix = vecPrefix;
	}
	
	/**
	 * Builds a map of core hash code to core name
	 * @return map of core hash code to core name
	 * @throws Exception 
	 */
	private HashMap<String, String> getCoreInfoForQueryHandlers() throws Exception {
		final String methodName = "getCoreInfoForQueryHandlers";
		cmonLog.debugLog(className,methodName,"","","method called to capture core Info Solaris");
		try {
			// Matches core MBeans in any solr/ domain. The id=* part requires an id key property.
			Set<ObjectName> objectNameSet = mbServerConnection.queryNames(new ObjectName("solr/*:type=core,id=*"), null);
			HashMap<String, String> coreInformationMap = new HashMap<String, String>();
			String coreHashCode = "";
			String coreName = "";
			for (ObjectName objectName : objectNameSet) {
				String id = objectName.getKeyProperty("id");
				// Reset for each bean so a value from the previous core cannot carry over into
				// this one.
				coreHashCode = "";
				coreName = "";

				cmonLog.debugLog(className,methodName,"","", "Object Name:"+objectName+"property = "+id);
				if(id != null) {
					MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(objectName);
					MBeanAttributeInfo[] attrInfo = mbeanInfo.getAttributes();

					// Attributes are looked up from the bean's declared list, so only declared
					// names are requested. Names match ignoring case but are fetched with the
					// exact spelling shown.
					for (int i = 0; i < attrInfo.length; i++) {
						String mbeanAttributeName = attrInfo[i].getName();
						if ("coreHashCode".equalsIgnoreCase(mbeanAttributeName) ) {
							coreHashCode = (String) mbServerConnection.getAttribute(objectName, "coreHashCode");
							cmonLog.debugLog(className,methodName,"","","coreHashCode = " +coreHashCode);
						}else if("name".equalsIgnoreCase(mbeanAttributeName)){
							coreName = (String) mbServerConnection.getAttribute(objectName, "name");
							cmonLog.debugLog(className,methodName,"","","name = " +coreName);
						}
					}
					// Only cores with both a hash code and a name are mapped. For example,
					// coreHashCode "h1" and name "collection1" give the entry h1 -> collection1.
					if(!"".equals(coreHashCode) && !"".equals(coreName)){
						String coreInformationKey = coreHashCode;
						String coreInformationValue = coreName;
						cmonLog.debugLog(className,methodName,"","","setting value into map as key = "+coreInformationKey+" And Value as = "+coreInformationValue);
						coreInformationMap.put(coreInformationKey, coreInformationValue);
					}
				}
			}
			return coreInformationMap;
		}catch (Exception e) {
			cmonLog.stackTraceLog(className,methodName,"","", "Exception in getting core Info ",e );
			throw e;
		}
	}

	/**
	 * get and set data into model
	 * @throws Exception 
	 */
	@Override
	public void getAndSetModelData()throws Exception{
		try{
			final String methodName = "getAndSetModelData";
			cmonLog.debugLog(className,methodName,"","","Method Started");
			HashMap<String, String> coreInformationMap = getCoreInfoForQueryHandlers();
			// Visits every MBean with both type and id key properties; the category check below
			// narrows this to query handlers.
			Set<ObjectName> objectNameSet = mbServerConnection.queryNames(new ObjectName("solr/*:type=*,id=*"), null);
			
			for (ObjectName objectName : objectNameSet) {
				//if category of query handler mbean is QUERYHANDLER then it will be proceed further 
				if(((String) mbServerConnection.getAttribute(objectName,"category")).equalsIgnoreCase("QUERYHANDLER")){
					String id = objectName.getKeyProperty("type");
					cmonLog.debugLog(className,methodName,"","", "Object Name:"+objectName+"property = "+id);
					if(id != null) {
						// Turns the type into an id: a leading slash is dropped, then the
						// remaining slashes and spaces become underscores, so "/update/json"
						// becomes "update_json".
						if(id.startsWith("/")){
							id = id.substring(1);
						}
						id = id.replaceAll("/", "_");
						id = id.replaceAll(" ", "_");
					
						// Keeps its initial value unless the bean's coreHashCode is found in
						// coreInformationMap.
						String resultKey = "";
						String attribute = "";
						// A new model for each bean, so counters the bean does not declare stay at
						// zero.
						ApacheSolrQueryHandlerModel queryModel = new ApacheSolrQueryHandlerModel();
						MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(objectName);
						MBeanAttributeInfo[] attrInfo = mbeanInfo.getAttributes();
						for (int i = 0; i < attrInfo.length; i++) {
							String mbeanAttributeName = attrInfo[i].getName();
							if ("coreHashCode".equalsIgnoreCase(mbeanAttributeName)) {
								attribute = (String) mbServerConnection.getAttribute(objectName, "coreHashCode");
								cmonLog.debugLog(className,methodName,"","","core Hash code = " +attribute);
								// The hash code is trimmed before lookup, so surrounding spaces do
								// not cause a miss.
								if(coreInformationMap != null && coreInformationMap.containsKey(attribute.trim())){
									resultKey = coreInformationMap.get(attribute.trim());
									
									// With separator "_", core "collection1" and id "select", the
									// key is "collection1_select" without a prefix, or
									// "solr_collection1_select" with prefix "solr". A null or
									// empty prefix counts as none.
									if(vecPrefix==null || vecPrefix.equals(""))
										resultKey = resultKey+strVectorSeparator+id;
									else
										resultKey = vecPrefix + strVectorSeparator + resultKey + strVectorSeparator + id;
								}
								
								
							} else if ("requests".equalsIgnoreCase(mbeanAttributeName)) {
								cmonLog.debugLog(className,methodName,"","","setting value of requests = " +mbServerConnection.getAttribute(objectName, "requests"));
								// Request, error and timeout counts go through
								// Utils.getLongValueFromObject; the three timing values below go
								// through getDoubleValueFromObject.
								queryModel.setNumberOfRequest(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "requests")));
							} else if ("errors".equalsIgnoreCase(mbeanAttributeName)) {
								cmonLog.debugLog(className,methodName,"","","setting value of errors = " +mbServerConnection.getAttribute(objectName, "errors"));
								queryModel.setNumberOfError(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "errors")));
							} else if ("timeouts".equalsIgnoreCase(mbeanAttributeName)) {
								cmonLog.debugLog(className,methodName,"","","setting value of timeouts = " +mbServerConnection.getAttribute(objectName, "timeouts"));
								queryModel.setTimeOut(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "timeouts")));
							} else if ("totalTime".equalsIgnoreCase(mbeanAttributeName)) {
								cmonLog.debugLog(className,methodName,"","","setting value of totalTime = " +mbServerConnection.getAttribute(objectName, "totalTime"));
								queryModel.setTotalTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(objectName, "totalTime")));
							} else if ("avgTimePerRequest".equalsIgnoreCase(mbeanAttributeName)) {
								cmonLog.debugLog(className,methodName,"","","setting value of avgTimePerRequest = " +mbServerConnection.getAttribute(objectName, "avgTimePerRequest"));
								queryModel.setAvgTimePerRequest(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(objectName, "avgTimePerRequest")));
							} else if ("avgRequestsPerSecond".equalsIgnoreCase(mbeanAttributeName)) {
								cmonLog.debugLog(className,methodName,"","","setting value of avgRequestsPerSecond = " +mbServerConnection.getAttribute(objectName, "avgRequestsPerSecond"));
								queryModel.setAvgRequestsPerSecond(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(objectName, "avgRequestsPerSecond")));
							}
						}
						// A later bean that produces the same key replaces the earlier model.
						resultMap.put(resultKey, queryModel);
					}
				}
			}
		}catch (Exception e) {
			// Logged with an empty method name, then rethrown.
			cmonLog.stackTraceLog(className, "", "", "", "Exception in setting data into model = ", e);
			throw e;
		}

	}

	@Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) {
		this.previousResultMap = previousResultMap;
	}
}
