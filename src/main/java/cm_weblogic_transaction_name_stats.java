/*
 * Collects JTA transaction counters for WebLogic servers over a JMX connection, as one text row
 * per server. getTransactionNameData walks the server MBeans and drops any in the exclude list or,
 * when checking is on, any absent from the running list. For each remaining server it follows the
 * JTARuntime attribute and asks getDataForTransactionName for ten counters. When vector names are
 * requested it prefixes each row with an index from the caller-shared map, which must be set
 * through setVectorIndexHashMap beforehand.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import monitor.common.CmonLog;

public class cm_weblogic_transaction_name_stats {
	 private String className = "cm_weblogic_transaction_name_stats";
	 /**
	  * Placed between the ten counter values of each row.
	  */
	 private String separator = " ";
	 private CmonLog cmonLog = null;
	 private boolean useServerFlag = false;
	 /**
	  * Caller-shared map from vector name to index; new names receive the current map size.
	  */
	 private HashMap<String, Integer> htVectorIndexResultMap = null;
	 
	 public cm_weblogic_transaction_name_stats(CmonLog cmonLog) {
			this.cmonLog = cmonLog;
		}

		public void setUseServerFlag(boolean flag){
			useServerFlag = flag;
		}

		/**
		 * Required before getTransactionNameData runs with isvectorNameKeyExists true, since that
		 * path uses the map without a null check.
		 */
		public void setVectorIndexHashMap(HashMap<String, Integer> htVectorIndexResultMap){
			this.htVectorIndexResultMap = htVectorIndexResultMap;
		}
	 
	//This method returns true if given server exists in the given exclude server list.
		private boolean isServerNameExistInExcludeServerList(String givenServerName, String excludeServerList[]) {
			cmonLog.debugLog(className, "isServerNameExistInExcludeServerList", "", "", "Method started");
			boolean isExist = false;
			try {
				for (int cntr = 0; cntr < excludeServerList.length; cntr++) {
					// Matching ignores case; null entries and a null given name are passed over,
					// and a failure such as a null list is logged and yields false.
					if (givenServerName != null && excludeServerList[cntr] !=null) {
						if (givenServerName.equalsIgnoreCase(excludeServerList[cntr])) {
							isExist = true;
							return isExist;
						}
					}
				}
			} catch(Exception e) {
				cmonLog.stackTraceLog(className, "isPoolNameExitsInFetchedList", "", "", "Exception in ", e);
			}
			return isExist;
		}
	

	    //This method fetches JTA transaction data for each server.
	    public ArrayList<String> getTransactionNameData(ObjectName instanceNames[], ArrayList<String> instanceRunning, boolean checkInstanceRunning, MBeanServerConnection mbsc, String poolType, String vectorPrefix, boolean isvectorNameKeyExists, String excludeServerList[], boolean isServerExist) throws AttributeNotFoundException,MBeanException,ReflectionException,IOException {
	    	// Returns rows of the form "index:vectorName|counters" or just the counters when no
	    	// vector name is requested. A server whose counters fail to read gives no row.
	    	// InstanceNotFoundException skips only that server; the declared JMX exceptions leave
	    	// the method.
	    	cmonLog.debugLog(className, "getTransactionNameData", "", "", "Method called Mbean type =" + poolType);
	    	String capturedData = "";
	    	ArrayList arlist = new ArrayList();
	    	int insCount = instanceNames.length;
	    	cmonLog.debugLog(className, "getTransactionNameData", "", "", "length = " + insCount);
	    	for(int cntr = 0; cntr < insCount; cntr++)
	    	{
	    		try {
	    			String thisServer =(String)mbsc.getAttribute(instanceNames[cntr],"Name");
	    			cmonLog.debugLog(className, "getTransactionNameData", "", "", "Server Name = " + thisServer);
	    			// Exclusion is applied only when isServerExist is true, before the
	    			// running-list check.
	    			if(isServerExist) {
	    				if(isServerNameExistInExcludeServerList(thisServer, excludeServerList)) {
	    					continue;
	    				}
	    			}
	    			// The running-list lookup is exact and case-sensitive, unlike the exclude
	    			// check.
	    			if(checkInstanceRunning && instanceRunning.indexOf(thisServer) < 0) {
	    				cmonLog.debugLog(className, "getTransactionNameData", "", "", "Given Server : " + thisServer + "not exist in existing server list.");
	    			}else {
	    				cmonLog.debugLog(className, "getTransactionNameData", "", "", "Going to fetch data for Server " + thisServer);
	    				String listenAddress = (String) mbsc.getAttribute(instanceNames[cntr],"ListenAddress");
	    				if(listenAddress != null){
	    					// Keeps only the text before the first "/".
	    					if(listenAddress.indexOf("/") > -1) {
	    						listenAddress = listenAddress.substring(0,listenAddress.indexOf("/"));
	    					}
	    					cmonLog.debugLog(className, "getTransactionNameData", "", "", "Listen Address is " + listenAddress);
	    				}
	    				//Read Jta runtime obj for server
	    				ObjectName jtaRuntime = (ObjectName)mbsc.getAttribute(instanceNames[cntr],"JTARuntime");
	    				// A server without a JTA runtime produces no row and no error.
	    				if(jtaRuntime == null) {
	    					cmonLog.debugLog(className, "getTransactionNameData", "", "", "JtaRunTime is not available on " + thisServer);
	    				}else {
	    					//Prefix the data with the indexed vector name when requested.
	    					String vectNamePrefix = "";
	    					if (isvectorNameKeyExists == true){
	    						if(!"NoPrefix".equalsIgnoreCase(vectorPrefix)) {
	    							vectNamePrefix = vectorPrefix + cm_weblogic_monitor.strVectorSeperator + thisServer;	
	    						}else {
	    							vectNamePrefix = thisServer;
	    						}
	    						if(useServerFlag && listenAddress != null){
	    				    		  vectNamePrefix = listenAddress + cm_weblogic_monitor.strVectorSeperator + vectNamePrefix;
	    				    	   }
	    						// First appearance takes the next index; later calls sharing the
	    						// map reuse it, keeping each server's index stable.
	    						if (!htVectorIndexResultMap.containsKey(vectNamePrefix)) {
	            					htVectorIndexResultMap.put(vectNamePrefix, htVectorIndexResultMap.size());
	            				}
	    						// Every "/" in the whole prefix, index and listen address
	    						// included, becomes "-", e.g. "h/x" turns into "h-x"; the trailing
	    						// "|" separates name from counters.
	    						vectNamePrefix = (htVectorIndexResultMap.get(vectNamePrefix) + ":" + vectNamePrefix).replace("/", "-") + "|";
				            }
	    					String finalString = getDataForTransactionName(mbsc, jtaRuntime);
	    					if(finalString!=null) {
	    						// When no vector name was requested the prefix is still the empty
	    						// string, so the row is the counters alone.
	    						arlist.add(vectNamePrefix + finalString);
	    					}else {
	    						cmonLog.debugLog(className, "getTransactionNameData", "", "", "Data to send for vecName is   = " + vectNamePrefix + " is = " + finalString);
	    					}
	    				}
	    			}

	    		} catch(InstanceNotFoundException inf) {
	    			cmonLog.errorLog(className, "getTransactionNameData", "", "", "Warning: Not able to get data form server instance, may be it is not running.");
	    		}
	    	}
	    	return arlist;
	    }

	    /**
	     * Returns the ten JTA counters space-separated and newline-terminated, or null when any
	     * read or conversion throws, so a row is either complete or absent.
	     */
	    private String getDataForTransactionName(MBeanServerConnection mbsc, ObjectName jtaRuntime) {
	    	cmonLog.debugLog(className, "getDataForTransactionName", "", "", "Method called to get data for jtaRuntime  " + jtaRuntime.toString());
	    	StringBuffer memstats = new StringBuffer();
	    	try {
	    		// All ten reads form one expression before append runs, so a failure leaves
	    		// nothing partly written.
	    		memstats.append(
	    				Utils.getLongValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionTotalCount")) + separator + 
	    						Utils.getIntValueFromObject(mbsc.getAttribute(jtaRuntime,"SecondsActiveTotalCount")) + separator + 
	    						Utils.getIntValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionCommittedTotalCount")) + separator + 
	    						Utils.getLongValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionRolledBackTimeoutTotalCount")) + separator + 
	    						Utils.getLongValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionRolledBackResourceTotalCount")) + separator + 
	    						Utils.getLongValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionRolledBackAppTotalCount")) + separator + 
	    						Utils.getLongValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionRolledBackSystemTotalCount")) + separator + 
	    						Utils.getLongValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionHeuristicsTotalCount")) + separator + 
	    						Utils.getLongValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionAbandonedTotalCount")) + separator +
	    						Utils.getLongValueFromObject(mbsc.getAttribute(jtaRuntime,"TransactionRolledBackTotalCount")));
	    		memstats.append("\n");
	    	} catch(Exception e) {
	    		cmonLog.stackTraceLog(className, "getDataForTransactionName", "", "", "Exception in getting Thread Constraint Attribute  ", e);
	    		// Setting null signals the failure to the return step below and to the caller,
	    		// which then drops the row.
	    		memstats = null;
	    	}
	    	if(memstats!=null) {
	    		cmonLog.debugLog(className, "getDataForTransactionName", "", "", "returning data =   " + memstats.toString());
	    		return memstats.toString();
	    	}
	    	return null;
	    }

}
