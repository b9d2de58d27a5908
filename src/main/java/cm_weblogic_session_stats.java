import java.util.ArrayList;
import java.util.HashMap;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Title: Weblogic Monitor
 * Description: The Weblogic Monitor monitors Weblogic Web Application Servers
 */
public class cm_weblogic_session_stats {
	private String className = "cm_weblogic_session_stats";
	private String separator = " ";
	private CmonLog cmonLog;
	private boolean useServerFlag = false;
	
	/**
	 * Maps each result key to the index it was first given, so indexes stay stable between calls.
	 */
	private HashMap<String, Integer> indexResultMap;
	
	/**
	 * Every method logs through this object, so it must not be null.
	 */
	public cm_weblogic_session_stats(CmonLog cmonLogobj){		
		cmonLog = cmonLogobj;
	}
	
	/**
	 * This only affects the keys written when indexFlg is true.
	 */
	public void setUseServerFlag(boolean UseServerStatus){
		useServerFlag=UseServerStatus;
	}
	
	//Method to set the variable
	public void setVectorIndexHashMap(HashMap<String, Integer> indexResultMapObj){
		indexResultMap = indexResultMapObj;
	}
	
	/**
	 * Following method will fetch session statistics data for the servers which are specified by user.
	 * @param objectName server runtime MBeans
	 * @param fetchRunningServerList names of the servers to fetch data for
	 * @param mbeanServer
	 * @param searchPattern component runtime type to look for
	 * @param prefix key prefix, or "NoPrefix"
	 * @param indexFlg whether to add index and key to each line
	 * @param excludeServersFromList names of the servers to skip
	 * @param isExcludeServerModeFlag whether servers in excludeServersFromList are skipped
	 * @return one line of session counts per matching component
	 * @throws Exception
	 */
	public ArrayList<String> getSessionDataForSpecificServers(ObjectName[] objectName, String[] fetchRunningServerList, MBeanServerConnection mbeanServer,String searchPattern,String prefix,boolean indexFlg, String[] excludeServersFromList, boolean isExcludeServerModeFlag) throws Exception {
		cmonLog.debugLog(className, "getSessionDataForSpecificServers", "", "", "Method called mbean type = " + searchPattern );
		ArrayList<String> sessionVectorL = new ArrayList<String>();
		int arrayIndex = 0;
		for (int i = 0; i < objectName.length; i++) { //looping on all the server instances
			String svr = null;
			// An InstanceNotFoundException only ends the work for this server; lines already added
			// for it stay in the list and the loop moves on to the next server. Any other
			// exception leaves the method, and every line collected so far is lost to the caller.
			try{
			svr = (String)mbeanServer.getAttribute(objectName[i], "Name");
			// Servers named in excludeServersFromList are skipped only when
			// isExcludeServerModeFlag is true. Otherwise every server is processed.
			if (!isExcludeServerModeFlag || !isServerNameExistInExcludeServerList(svr, excludeServersFromList)) {
				String listenAddress = (String)mbeanServer.getAttribute(objectName[i],"ListenAddress");
				if (listenAddress!=null) {
					if (listenAddress.indexOf("/") >-1 )
						listenAddress = listenAddress.substring(0,listenAddress.indexOf("/"));
					cmonLog.debugLog(className, "getSessionDataForSpecificServers", "", "", "the Listen Address is "+listenAddress);
				}
				ObjectName[] appObj = (ObjectName [])mbeanServer.getAttribute(objectName[i], "ApplicationRuntimes");
				// Each entry equal to the server name after trimming (case-sensitive here, unlike
				// the skip list) gathers the server's components again. A name listed twice gives
				// duplicate lines, and each entry that does not match logs one "did not match"
				// message.
				for (int k = 0; k < fetchRunningServerList.length; k++) {
					if (fetchRunningServerList[k].trim().equals(svr.trim())) {
						cmonLog.debugLog(className, "getSessionDataForSpecificServers", "", "", "getting object of ApplicationRuntimeMbean");	
						for (ObjectName appObjObj : appObj) { //loop for ApplicationRuntime Mbeans
							ObjectName compObj[] = (ObjectName [])mbeanServer.getAttribute(appObjObj, "ComponentRuntimes");
							int compobjLength = compObj.length;
							for (int z = 0; z < compobjLength; z++) { // loop for the componentRuntimeMbeans.
								if ((((String)mbeanServer.getAttribute(compObj[z], "Type")).toString()).equals(searchPattern)) { // check for weblogic session runtime type MBean.
									String compname = (String)mbeanServer.getAttribute(compObj[z], "ComponentName");
									// String.replace removes every ".war" in the name, not only a
									// trailing one. For example, "shop.war" becomes "shop".
									compname = compname.replace(".war", "");// to remove the .war to make it shorter
									// Builds current, high and total counts joined by the
									// separator, for example "3 12 450".
									String temp = mbeanServer.getAttribute(compObj[z], "OpenSessionsCurrentCount")+separator+
										mbeanServer.getAttribute(compObj[z], "OpenSessionsHighCount")+separator+
										mbeanServer.getAttribute(compObj[z], "SessionsOpenedTotalCount");
									if (indexFlg) {
										String key = "";
										// "NoPrefix" is matched ignoring case. prefix must not be
										// null when indexFlg is true.
										if (!prefix.equalsIgnoreCase("NoPrefix"))
											key = prefix + cm_weblogic_monitor.strVectorSeperator +svr +cm_weblogic_monitor.strVectorSeperator + compname;
										else key = svr  + cm_weblogic_monitor.strVectorSeperator+ compname;
										// The listen address is added only when useServerFlag is
										// set and the server reports an address. Changing the flag
										// changes the keys, so the same component then gets a new
										// index.
										if(useServerFlag){
											if (!(listenAddress==null))
												key = listenAddress+ cm_weblogic_monitor.strVectorSeperator + key ;											
										}
										// A new key gets the current map size as its index, so the
										// first key is 0, the next 1, and so on. Indexes stay
										// stable only while the same map is passed in between
										// calls. setVectorIndexHashMap must be called before any
										// call with indexFlg true.
										if(!indexResultMap.containsKey(key)){
											// a new key gets the next free index
										   indexResultMap.put(key, indexResultMap.size());
										}
										// Example line: "0:pfx<sep>srv1<sep>shop|3 12 450",
										// followed by a newline.
										sessionVectorL.add(indexResultMap.get(key)+":"+key+"|" + temp + "\n");
									} else {
										sessionVectorL.add(temp + "\n");
									}
									arrayIndex++;
								}
							}
						}
					} else {
						cmonLog.debugLog(className, "getSessionDataForSpecificServers", "", "", "Server - " + svr + " did not match."); 	
					}
				}
			}
		} catch (InstanceNotFoundException e) {
			cmonLog.errorLog(className, "getSessionDataForSpecificServers", "", "", "Warning: Not able to get data form server instance, may be it is not running.");
		} 
		}
		return sessionVectorL;
	}
	/**
	 * This method fetches the session data on the basis of the user selection.
	 * @param objectName
	 * @param fetchRunningServerList names of the servers to fetch data for in specific server mode
	 * @param specificServerFlag
	 * @param mbeanServer
	 * @param searchPattern
	 * @param serverName
	 * @param prefix
	 * @param indexFlg
	 * @param isSpecificApplicationModeFlag
	 * @param specificApplicationsFromList
	 * @param excludeServersFromList names of the servers to skip
	 * @param isExcludeServerModeFlag
	 * @return one line of session counts per matching component
	 * @throws Exception
	 */
	public ArrayList<String> getSessionStats(ObjectName[] objectName, String[] fetchRunningServerList,			
			boolean specificServerFlag,
			MBeanServerConnection mbeanServer, String searchPattern, String serverName, String prefix,
			boolean indexFlg, 
			boolean isSpecificApplicationModeFlag,
			String[] specificApplicationsFromList,
			String[] excludeServersFromList, boolean isExcludeServerModeFlag)	throws Exception {
		cmonLog.debugLog(className, "getSessionStats", "", "", "Method called mbean type = "
						+ searchPattern
						+ "  server name = "
						+ serverName
						+ " server mode = "
						+ specificServerFlag);
		int numServerInstance = objectName.length;
		ArrayList<String> sessionDataVector = new ArrayList<String>();
		cmonLog.debugLog(className, "getSessionStats", "", "",	"length of runtime server = " + numServerInstance);
		/**
		 * From Following if and else if and else Block we are fetching the session statistics data on the basis of user selection.
		 */
		if (specificServerFlag) { // getting data for only specific servers.
			cmonLog.debugLog(className, "getSessionStats", "", "","specific server is choosen by the user so fetching data for specified servers .");		
			sessionDataVector = getSessionDataForSpecificServers(objectName, fetchRunningServerList, mbeanServer, searchPattern, prefix, indexFlg, excludeServersFromList, isExcludeServerModeFlag);
		} else if (isSpecificApplicationModeFlag) { // getting data for only specificApplications
			cmonLog.debugLog(className, "getSessionStats", "", "", " specific application is choosen by the user so fetching data for specified servers .");
			sessionDataVector = getSessionDataForSpecificApplications(objectName, mbeanServer, searchPattern, prefix, indexFlg, specificApplicationsFromList, excludeServersFromList, isExcludeServerModeFlag);
		} else { // getting data for all the servers.
			cmonLog.debugLog(className, "getSessionStats", "", "", "No specific server is choosen by the user so fetching data for all servers .");			
			sessionDataVector = getSessionDataForAllServer(objectName, mbeanServer, searchPattern, prefix, indexFlg, excludeServersFromList, isExcludeServerModeFlag);
		}		
		return sessionDataVector;
	}

	/**
	 * This method we use when user select the specific applications.
	 * @param objectName
	 * @param mbeanServer
	 * @param searchPattern
	 * @param prefix
	 * @param indexFlg
	 * @param specificApplicationsFromList
	 * @param excludeServersFromList
	 * @param isExcludeServerModeFlag
	 * @return one line of session counts per matching component
	 * @throws Exception
	 */
	public ArrayList<String> getSessionDataForSpecificApplications(ObjectName[] objectName, 
			MBeanServerConnection mbeanServer, String searchPattern, 
			String prefix, boolean indexFlg,
			String[] specificApplicationsFromList, String[] excludeServersFromList, boolean isExcludeServerModeFlag) throws Exception {
		cmonLog.debugLog(className, "getSessionDataForSpecificApplications", "","", "Method called mbean type = " + searchPattern);
		ArrayList<String> sessionVector = new ArrayList<String>();
		int arrayIndex = 0;
		for (int i = 0; i < objectName.length; i++) { //looping on all the server instances
			String svr = null;
			try{
			svr = (String)mbeanServer.getAttribute(objectName[i], "Name");
			// Same skip rule as in getSessionDataForSpecificServers.
			if (!isExcludeServerModeFlag || !isServerNameExistInExcludeServerList(svr, excludeServersFromList)) {
			String listenAddress = (String)mbeanServer.getAttribute(objectName[i],"ListenAddress");
			if (listenAddress!=null) {
				if (listenAddress.indexOf("/") >-1 )
					listenAddress = listenAddress.substring(0,listenAddress.indexOf("/"));
				cmonLog.debugLog(className, "getSessionDataForSpecificApplications", "", "", "the Listen Address is "+listenAddress);
			}
			ObjectName[] appObj = (ObjectName [])mbeanServer.getAttribute(objectName[i], "ApplicationRuntimes");
			for (ObjectName appObjObj : appObj) { //loop for ApplicationRuntime Mbeans
					ObjectName compObj[] = (ObjectName [])mbeanServer.getAttribute(appObjObj, "ComponentRuntimes");
					int compobjLength = compObj.length;
					for (int z = 0; z < compobjLength; z++) { // loop for the componentRuntimeMbeans.
						if ((((String)mbeanServer.getAttribute(compObj[z], "Type")).toString()).equals(searchPattern)) { // check for weblogic session runtime type MBean.
								String compname = (String)mbeanServer.getAttribute(compObj[z], "ComponentName");
								compname = compname.replace(".war", "");// to remove the .war to make it shorter
								 // Application names are matched after trimming and are
								 // case-sensitive. Session counts are fetched only for matches,
								 // and a name listed twice produces two lines for the same
								 // component.
								 for(int specificAppLoopIndex = 0; specificAppLoopIndex < specificApplicationsFromList.length; specificAppLoopIndex++){
									    if(specificApplicationsFromList[specificAppLoopIndex].trim().equals(compname.trim())){
											String temp = mbeanServer.getAttribute(compObj[z], "OpenSessionsCurrentCount")+separator+
												mbeanServer.getAttribute(compObj[z], "OpenSessionsHighCount")+separator+
												mbeanServer.getAttribute(compObj[z], "SessionsOpenedTotalCount");
											if (indexFlg) {
												String key = "";
												if (!prefix.equalsIgnoreCase("NoPrefix"))
													key = prefix + cm_weblogic_monitor.strVectorSeperator +svr +cm_weblogic_monitor.strVectorSeperator + compname;
												else key = svr  + cm_weblogic_monitor.strVectorSeperator+ compname;
												// Same key and index rules as in
												// getSessionDataForSpecificServers.
												if(useServerFlag)
													if (!(listenAddress==null))
														key = listenAddress + cm_weblogic_monitor.strVectorSeperator+ key ;	
												if (!indexResultMap.containsKey(key)){
												    indexResultMap.put(key, indexResultMap.size());
												}
											  sessionVector.add(indexResultMap.get(key)+":"+key+"|" + temp + "\n");
											} else {
											  sessionVector.add(temp + "\n");
											}
											arrayIndex++;
								    }
								}
							}
						}
				}
			}
			} catch (InstanceNotFoundException e) {
				cmonLog.errorLog(className, "getSessionDataForSpecificApplications", "", "", "Warning: Not able to get data form some server instance, may be it is not running.");
			} 
		}
		return sessionVector;
	}
	
	/**
	 * This method matches the server names and returns whether the server name is in the excluded list or not
	 * @param serverName
	 * @param serverExcludeNamesList
	 * @return true if the server name is in the list, ignoring case
	 */
	private boolean isServerNameExistInExcludeServerList(String serverName, String [] serverExcludeNamesList) {
		cmonLog.debugLog(className, "isServerNameExistInExcludeServerList", "", "", "Method started");
		
		boolean isServerNameExistInExcludedList = false;
		
		try {
			
			// Names are compared ignoring case, and null entries or a null server name never
			// match.
			for (int j = 0; j < serverExcludeNamesList.length; j++) {
			
			
				if(serverName != null 
						&& 
						serverExcludeNamesList[j] != null 
						&& 
						serverName.equalsIgnoreCase(serverExcludeNamesList[j])) {
					
					isServerNameExistInExcludedList = true;
					
					break;
					
				} // if
			
			} // for

			
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "isServerNameExistInExcludeServerList", "", "", "Exception in ", e);
		}
		
		return isServerNameExistInExcludedList;
		
	}
	
	/**
	 * This Method Fetching the session statistics for all the servers.
	 * @param objectName
	 * @param mbeanServer
	 * @param searchPattern
	 * @param prefix
	 * @param indexFlg
	 * @param excludeServersFromList
	 * @param isExcludeServerModeFlag
	 * @return one line of session counts per matching component
	 * @throws Exception
	 */
	public ArrayList<String> getSessionDataForAllServer(ObjectName[] objectName, MBeanServerConnection mbeanServer,String searchPattern,String prefix,boolean indexFlg, String[] excludeServersFromList, boolean isExcludeServerModeFlag) throws Exception {
		cmonLog.debugLog(className, "getSessionDataForAllServer", "", "", "Method called mbean type = " + searchPattern);
		ArrayList<String> sessionVectorL = new ArrayList<String>();
		int arrayIndex = 0;
		for (int i = 0; i < objectName.length; i++) { //looping on all the server instances
			String svr = null;
			try{
			svr = (String)mbeanServer.getAttribute(objectName[i], "Name");
			// When the flag is off, every server is processed and the list is ignored.
			if(!isExcludeServerModeFlag || !isServerNameExistInExcludeServerList(svr, excludeServersFromList)){
				String listenAddress = (String)mbeanServer.getAttribute(objectName[i],"ListenAddress");
				if (listenAddress!=null) {
					if (listenAddress.indexOf("/") >-1 )
						listenAddress = listenAddress.substring(0,listenAddress.indexOf("/"));
					cmonLog.debugLog(className, "getSessionDataForAllServer", "", "", "the Listen Address is "+listenAddress);
				}
				ObjectName[] appObj = (ObjectName [])mbeanServer.getAttribute(objectName[i], "ApplicationRuntimes");
				cmonLog.debugLog(className, "getSessionDataForAllServer", "", "", "getting object of ApplicationRuntimeMbean");	
				for (ObjectName appObjObj : appObj) { //loop for ApplicationRuntime Mbeans
					ObjectName compObj[] = (ObjectName [])mbeanServer.getAttribute(appObjObj, "ComponentRuntimes");
					int compobjLength = compObj.length;
					for (int z = 0; z < compobjLength; z++) { // loop for the componentRuntimeMbeans.
						if ((((String)mbeanServer.getAttribute(compObj[z], "Type")).toString()).equals(searchPattern)) { // check for weblogic session runtime type MBean.
								String compname = (String)mbeanServer.getAttribute(compObj[z], "ComponentName");
								compname = compname.replace(".war", "");// to remove the .war to make it shorter
								String temp = mbeanServer.getAttribute(compObj[z], "OpenSessionsCurrentCount")+separator+
												mbeanServer.getAttribute(compObj[z], "OpenSessionsHighCount")+separator+
												mbeanServer.getAttribute(compObj[z], "SessionsOpenedTotalCount");
								if (indexFlg) {
									String key = "";
									if (!prefix.equalsIgnoreCase("NoPrefix"))
										key = prefix +cm_weblogic_monitor.strVectorSeperator+ svr + cm_weblogic_monitor.strVectorSeperator + compname;
									else key = svr + cm_weblogic_monitor.strVectorSeperator + compname;
									if(useServerFlag)
										if (!(listenAddress==null))
											key = listenAddress+ cm_weblogic_monitor.strVectorSeperator + key ;											
									// A new key gets the next free index, equal to the map size.
									// The map must have been set before a call with indexFlg true.
									if (!indexResultMap.containsKey(key)) indexResultMap.put(key,indexResultMap.size());
								  sessionVectorL.add(indexResultMap.get(key)+":"+key+"|" + temp + "\n");
								} else {
									sessionVectorL.add(temp + "\n");
								}
								arrayIndex++;
							}
						}
				}
			}
		} catch (InstanceNotFoundException e) {
			cmonLog.errorLog(className, "getSessionDataForAllServer", "", "", "Warning: Not able to get data form server instance, may be it is not running.");
		} 
		}
		return sessionVectorL;
	}
}
