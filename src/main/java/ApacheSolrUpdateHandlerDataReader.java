/*
 * Reads Solr update handler statistics over a JMX connection and stores one
 * ApacheSolrUpdateHandlerModel per handler in a result map shared with the caller.
 * getAndSetModelData first calls getCoreInfoForUpdateHandlers, which builds a map from core hash
 * code to core name out of the core MBeans. It then queries every update handler MBean, copies
 * each recognised counter into a fresh model and files the model under a key built from the
 * optional prefix, the core name and the tail of the handler id. Failures are logged and rethrown,
 * so the caller sees every exception.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class ApacheSolrUpdateHandlerDataReader implements ApacheSolrMbeanDataReader
{

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private static final String className = "ApacheSolrUpdateHandlerDataReader";
	/**
	 * Caller's map that getAndSetModelData writes into; entries are only added or overwritten
	 * here, never cleared.
	 */
	private HashMap<String, Model> resultMap = null;
	/**
	 * Joins the prefix, core name and handler id in each result key; the "_" default is always
	 * replaced by the constructor argument.
	 */
	private String strVectorSeparator = "_";
	/**
	 * Optional first part of each key; when it is null or empty, the key starts with the core
	 * name.
	 */
	private String vecPrefix = null;
	private HashMap<String, Model> previousResultMap = null; 

	/**
	 * Keeps the given references as they are, so results land directly in the caller's maps.
	 */
	public ApacheSolrUpdateHandlerDataReader(CmonLog cmonLog,MBeanServerConnection mbServerConnection,HashMap<String, Model> resultMap,HashMap<String, Model> previousResultMap,String strVectorSeparator,String vecPrefix)
	{
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.strVectorSeparator = strVectorSeparator;
		this.vecPrefix = vecPrefix;
		this.previousResultMap=previousResultMap;
	}

	/**
	 * Each call adds one entry per update handler MBean that has an id; the core lookup is rebuilt
	 * on every call, so cores added between calls are picked up.
	 */
	@Override
	public void getAndSetModelData()throws Exception
	{

		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		
		try
		{
			/**
			 * get the core name and core hash code associated to the each update handler
			 */
			HashMap<String, String> mapCoreHashCodeToName = getCoreInfoForUpdateHandlers();
			//Create objectName instance
			ObjectName updateHandlerObjectNamePattern = new ObjectName("solr/*:type=updateHandler,id=*");
			// Reused across iterations and overwritten for each MBean before use.
			String property = null;
			String key = "";
			//Define the set of MBean available
			Set updateHandlerMBeans  = mbServerConnection.queryNames(updateHandlerObjectNamePattern, null);

			//Loop on the Query and fetch data per mBeans (since there may be more than one)
			for (Iterator<ObjectName> iterObjName = updateHandlerMBeans.iterator(); iterObjName.hasNext();)
			{

				ObjectName objName = iterObjName.next();
				//Property
				property = objName.getKeyProperty("id");

				final String METHOD = "getAndSetModelData";

				cmonLog.debugLog(className, METHOD, "", "", "Object Name:" + objName + "property = " + property);

				// An MBean without an id is skipped and adds no entry to the result map.
				if(property!=null)
				{
					// Keeps only the text after the last '.' and turns '/' and spaces into '_';
					// for example "a.b/c d" becomes "b_c_d". If there is no '.', lastIndexOf gives
					// -1 and the whole id is kept.
					property = property.substring(property.lastIndexOf(".") + 1,property.length()).replaceAll("/", "_").replaceAll(" ", "_");
					// the result key stays empty unless the handler's core is found
					key = "";
					// A new model per MBean; any counter the MBean does not expose stays at its
					// default of zero.
					ApacheSolrUpdateHandlerModel updateHandlerModel = new ApacheSolrUpdateHandlerModel();
					//Get the mbean attributes information
					MBeanInfo mbInfo = mbServerConnection.getMBeanInfo( objName);
					// The key is used only after this loop ends, so the position of coreHashCode
					// among the attributes does not matter.
					MBeanAttributeInfo []attributes = mbInfo.getAttributes();

					for(int index=0;index < attributes.length;index++)
					{
						String attributeName = attributes[index].getName();

						if("commits".equalsIgnoreCase(attributeName))
						{
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "commits"));
							updateHandlerModel.setCommits(value);
						}
						else if("coreHashCode".equalsIgnoreCase(attributeName))
						{
							// A value that is not a String fails the cast and ends the whole read
							// through the catch below.
							String hashCode = (String) mbServerConnection.getAttribute(objName, "coreHashCode");
							cmonLog.debugLog(className, METHOD, "", "",
									"core Hash code = " + hashCode);
							// The lookup uses the trimmed hash, while getCoreInfoForUpdateHandlers
							// stores the hash exactly as read; both have to match for the key to
							// be set.
							if(mapCoreHashCodeToName!=null && mapCoreHashCodeToName.containsKey(hashCode.trim()))
							{
								// For example, prefix "solr", separator "_", core "collection1"
								// and id tail "DirectUpdateHandler2" give
								// "solr_collection1_DirectUpdateHandler2"; with no prefix the key
								// is "collection1_DirectUpdateHandler2".
								if(this.vecPrefix!=null && !vecPrefix.equals(""))
								{
									key = this.vecPrefix+this.strVectorSeparator+mapCoreHashCodeToName.get(hashCode.trim())+this.strVectorSeparator+property;
								}
								else
								{
									key = mapCoreHashCodeToName.get(hashCode.trim())+this.strVectorSeparator+property;
								}
							}
						}
						else if("autocommits".equalsIgnoreCase(attributeName))
						{
							// The attribute is fetched once for the log and again for the value,
							// so each logged counter costs two remote calls.
							cmonLog.debugLog(className, METHOD, "", "","setting value of autocommits = " + mbServerConnection.getAttribute(objName, "autocommits"));
							// Read as an int because the model stores autocommits as an int, while
							// every other counter is a long.
							int value = Utils.getIntValueFromObject(mbServerConnection.getAttribute(objName, "autocommits"));
							updateHandlerModel.setAutocommits(value);
						}
						else if("optimizes".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of optimizes = " + mbServerConnection.getAttribute(objName, "optimizes"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "optimizes"));
							updateHandlerModel.setOptimizes(value);
						}
						else if("rollbacks".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of rollbacks = " + mbServerConnection.getAttribute(objName, "rollbacks"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "rollbacks"));
							updateHandlerModel.setRollbacks(value);
						}
						
						else if("expungeDeletes".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of expungeDeletes = " + mbServerConnection.getAttribute(objName, "expungeDeletes"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "expungeDeletes"));
							updateHandlerModel.setExpungeDeletes(value);
						}
						
						else if("docsPending".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of docsPending = " + mbServerConnection.getAttribute(objName, "docsPending"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "docsPending"));
							updateHandlerModel.setDocsPending(value);
						}
						else if("adds".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of adds = " + mbServerConnection.getAttribute(objName, "adds"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "adds"));
							updateHandlerModel.setAdds(value);
						}
						else if("deletesById".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of deletesById = " + mbServerConnection.getAttribute(objName, "deletesById"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "deletesById"));
							updateHandlerModel.setDeletesById(value);
						}
						
						else if("deletesByQuery".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of deletesByQuery = " + mbServerConnection.getAttribute(objName, "deletesByQuery"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "deletesByQuery"));
							// The deletesByQuery attribute lands in the model's deletedByQuery
							// field.
							updateHandlerModel.setDeletedByQuery(value);
						}
						else if("cumulative_adds".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of cumulative_adds = " + mbServerConnection.getAttribute(objName, "cumulative_adds"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "cumulative_adds"));
							updateHandlerModel.setCumulativAdds(value);
						}
						else if("cumulative_deletesById".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of cumulative_deletesById = " + mbServerConnection.getAttribute(objName, "cumulative_deletesById"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "cumulative_deletesById"));
							updateHandlerModel.setCumulativeDeletesById(value);
						}
						else if("cumulative_deletesByQuery".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of cumulative_deletesByQuery = " + mbServerConnection.getAttribute(objName, "cumulative_deletesByQuery"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "cumulative_deletesByQuery"));
							updateHandlerModel.setCumulativeDeletesByQuery(value);
						}
						else if("cumulative_errors".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of cumulative_errors = " + mbServerConnection.getAttribute(objName, "cumulative_errors"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "cumulative_errors"));
							updateHandlerModel.setCumulativeErrors(value);
						}
						else if("errors".equalsIgnoreCase(attributeName))
						{
							cmonLog.debugLog(className, METHOD, "", "","setting value of errors = " + mbServerConnection.getAttribute(objName, "errors"));
							long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "errors"));
							// The handler's "errors" attribute is stored as updateErrors and kept
							// apart from cumulative_errors.
							updateHandlerModel.setUpdateErrors(value);
						}
						else 
						{
							// Any attribute not matched above is only logged and does not affect
							// the model.
							cmonLog.debugLog(className, METHOD, "", "","Invalid attribute name :" + attributeName);
						}
					}
					
					// When no core matched, the key is still "", so every such handler shares the
					// empty key and the last one read replaces the others.
					resultMap.put(key, updateHandlerModel);
					
				}

			}
		}catch (Exception e) {
			// Entries put before the failure stay in resultMap, so the caller can be left with a
			// partial set.
			cmonLog.stackTraceLog(className, "getAndSetModelData", "", "","Exception Found in settting data into model for update handler", e);
			throw e;
		}	
	}

	/**
	 * Returns a map from core hash code to core name for every core MBean that reports both
	 * values; the map is empty, not null, when no core qualifies.
	 */
	private HashMap<String, String> getCoreInfoForUpdateHandlers()throws Exception
	{
		final String methodName = "getCoreInfoForUpdateHandlers";
		cmonLog.debugLog(className, methodName, "", "", "method called to capture core Info Solaris");

		try
		{
			/**
			 * read the solr core mbeans 
			 */
			ObjectName updateHandlerObjectNamePattern = new ObjectName("solr/*:type=core,id=*");
			//Define the set of MBean available
			
			Set updateHandlerMBeans  = mbServerConnection.queryNames(updateHandlerObjectNamePattern, null);
			HashMap<String, String> mapCoreHashCodeToName = new HashMap<String, String>();
			String coreHashCode = "";
			String coreName = "";
			for (Iterator<ObjectName> iterObjName = updateHandlerMBeans.iterator(); iterObjName.hasNext();)
			{
				ObjectName objName = iterObjName.next();
				String property = objName.getKeyProperty("id");
				// Reset for each MBean so that one core's values cannot carry over to the next.
				coreHashCode = "";
				coreName = "";
				cmonLog.debugLog(className, methodName, "", "", "Object Name:" + objName +"property = " + property);
				if(property!=null)
				{
					MBeanInfo mbInfo = mbServerConnection.getMBeanInfo( objName);
					MBeanAttributeInfo []attributes = mbInfo.getAttributes();
					for(int index=0;index <attributes.length;index++)
					{
						String attrName = attributes[index].getName();
						if("coreHashCode".equalsIgnoreCase(attrName))
						{
							coreHashCode = (String) mbServerConnection.getAttribute(objName, "coreHashCode");
							cmonLog.debugLog(className, methodName, "", "",
									"coreHashCode = "+coreHashCode);
						}
						else if("name".equalsIgnoreCase(attrName))
						{
							coreName = (String) mbServerConnection.getAttribute(objName, "name");
							cmonLog.debugLog(className, methodName, "", "",
									"name = "+coreName);
						}
					}
					// A core missing either value is left out, and its update handlers then get
					// the empty key.
					if(!coreHashCode.equals("") && !coreName.equals(""))
					{
						cmonLog.debugLog(className, methodName, "", "",
								"setting value into map as key = "+coreHashCode +" And Value as = "+coreName);
						// If two cores report the same hash code, the one read later wins.
						mapCoreHashCodeToName.put(coreHashCode, coreName);
					}
				}
			}
			
			return mapCoreHashCodeToName;
		}
		catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "",
					"Exception in getting core info", e);
			// Rethrowing stops getAndSetModelData before any update handler is read, and that
			// method logs the exception a second time.
			throw e;
		}	
	}

	/**
	 * Replaces the stored reference only; getAndSetModelData does not read it.
	 */
	@Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap)
	{
		this.previousResultMap = previousResultMap;
	}
}
