/*
 * Samples WebLogic thread pool runtime MBeans over a JMX connection and formats them as text rows
 * for a monitor. threadPoolRuntime walks the server MBeans passed in, keeps those allowed by the
 * exclude list and, when requested, the server-name filter, then follows each one's runtime
 * attribute. getThreadPoolSample reads pool counters from that runtime and calls
 * captureStuckThreadCount for the final column. generateReport builds a pipe-separated per-thread
 * table using the encode and escape helpers. The vector index map shared with callers must be set
 * through setVectorIndexHashMap before any indexed call, and useServerFlag decides whether the
 * listen address leads each vector name.
 */
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

import weblogic.management.runtime.ExecuteThread;

public class cm_weblogic_threadpool_stats {
	 private String className = "cm_weblogic_threadpool_stats";
	 /**
	  * Written between the numeric columns of each sample row.
	  */
	 private String separator = " ";
	 private CmonLog cmonLog = null;
	 /**
	  * Public and mutable; with its default of 1 the sample omits the extra active-thread column,
	  * so changing it changes the column count seen by consumers.
	  */
	 public int VERSION = 1;
	 /**
	  * When true and a listen address exists, indexed vector names are prefixed with that address.
	  */
	 private boolean useServerFlag = false;
	 /**
	  * Shared name-to-index map; new names get the current map size, so indexes run 0, 1, 2 in
	  * order of first appearance.
	  */
	 private HashMap<String, Integer> htVectorIndexResultMap = null;
	 /** Following String Array is used to Encode Error String containing line breaks
	  * 0th index is used to see the String that needs to be replaced by String in 1st index.
	  * 1st index is used to see the character that is used for replacement in 0th index.
	  * */
	 private String toEncodeDecode [][] = {{"\n","NEWLINE_REPLACED_%0A"},{"\\","CARRIAGE_RETURN_REPLACED_%5C"},{"\'","SINGLEQUOTE_REPLACED_%27"},{"\"","SINGLEQUOTE_REPLACED_%22"},{"|","PIPE_REPLACED_%7C"}};

	 public cm_weblogic_threadpool_stats(CmonLog cmonLog) {
			this.cmonLog = cmonLog;
		}

		public void setUseServerFlag(boolean flag){
			useServerFlag = flag;
		}

		/**
		 * Must be called before threadPoolRuntime runs with indexFlag true, since the indexed path
		 * reads and writes this map directly.
		 */
		public void setVectorIndexHashMap(HashMap<String, Integer> htVectorIndexResultMap){
			this.htVectorIndexResultMap = htVectorIndexResultMap;
		}

	/**
	 * Returns one row per matched server MBean: an optional "index:vectorName|" prefix followed by
	 * the space-separated sample line. The exclude list is consulted only when isServerExist is
	 * true. An InstanceNotFoundException skips just that MBean; any other exception leaves the
	 * method.
	 */
	public ArrayList<String> threadPoolRuntime(ObjectName poolNames[], String servers[], boolean sFlag, MBeanServerConnection mbsc, String mBeanType, String serverName, String vectorPrefix, boolean indexFlag, String excludeServerList[], boolean isServerExist)
	throws Exception
	{
		cmonLog.debugLog(className, "threadPoolRuntime", "", "", "Method called mbean type = " + mBeanType + "  Server name = " + serverName);
		ArrayList matchedServers = new ArrayList();
		int i = 0;
		int cntr1 = 0;
		int len = poolNames.length;
		ArrayList arlist = new ArrayList();
		int index = 0;
		StringBuilder dataToSend = new StringBuilder();
		  for(cntr1 = 0; cntr1 < len; cntr1++) {
		       try {
		    	   String currentServerName = (String)mbsc.getAttribute(poolNames[cntr1],"Name");
		    	   // Both mbean types read here ("Name", "ListenAddress") come from the server
		    	   // MBean, not from the thread pool runtime.
		    	   if(!isServerExist || !isServerNameExistInExcludeServerList(currentServerName, excludeServerList)) {
				    	  String listenAddress = (String) mbsc.getAttribute(poolNames[cntr1],"ListenAddress");
				    	  if(listenAddress != null){
				    		  // Keeps only the part before the first "/", e.g. "h/addr" becomes
				    		  // "h".
				    		  if(listenAddress.indexOf("/") > -1){
				    			  listenAddress = listenAddress.substring(0,listenAddress.indexOf("/"));
						      }
						      cmonLog.debugLog(className, "threadPoolRuntime", "", "", "the Listen Address is " + listenAddress);
					      }
				    	  if (sFlag == true) {
							cmonLog.debugLog(className, "threadPoolRuntime", "", "", " servers are specified so fetching data for only specified servers .");
							// Every entry in servers is compared, so a name listed twice produces
							// two rows for the same MBean.
							for(i = 0; i < servers.length; i++)
							{
								if(currentServerName.toString().trim().equals(servers[i].toString().trim())) {
									cmonLog.debugLog(className, "threadPoolRuntime", "", "", "Current runnign server  matched with the current specified server so fetching data for specified server .");
									ObjectName threadPoolRuntime = (ObjectName)mbsc.getAttribute(poolNames[cntr1],mBeanType);
									// Trimmed so the check after the loop, which also trims, can
									// find it.
									matchedServers.add(currentServerName.trim());
									cmonLog.debugLog(className, "threadPoolRuntime", "", "", "thread rt path = " + threadPoolRuntime.toString());
							      if(indexFlag == true){
							    	  String vectNamePrefix = "";
							    	  if(!"NoPrefix".equalsIgnoreCase(vectorPrefix)) {
							    		  // With vectorPrefix "P" and server "S" this gives P, the
							    		  // separator, then S; the value "NoPrefix" in any letter
							    		  // case drops the prefix.
							    		  vectNamePrefix = vectorPrefix + cm_weblogic_monitor.strVectorSeperator + currentServerName;
							    	  }else {
							    		  vectNamePrefix = currentServerName;
							    	  }
							    	  if(useServerFlag && listenAddress != null){
							    		  vectNamePrefix = listenAddress + cm_weblogic_monitor.strVectorSeperator + vectNamePrefix;
							    	  }
							    	  // First sight of a name takes the next free index; a repeat
							    	  // keeps its original index, so the same server gets a stable
							    	  // index across calls sharing the map.
							    	  if(!htVectorIndexResultMap.containsKey(vectNamePrefix))
							    		  htVectorIndexResultMap.put(vectNamePrefix, htVectorIndexResultMap.size());
							    	  dataToSend.append(htVectorIndexResultMap.get(vectNamePrefix) + ":").append(vectNamePrefix + "|");
							      }
							      dataToSend.append(getThreadPoolSample(mbsc,poolNames[cntr1],threadPoolRuntime, currentServerName, separator));
							      arlist.add(dataToSend.toString());
									cmonLog.debugLog(className, "threadPoolRuntime", "", "", "rt thread attribute values = " + dataToSend);
									// The builder is reused for every row, so it is cleared here
									// or the next row would carry this row's text.
									dataToSend.setLength(0);
							      index++;
								}else {
									cmonLog.debugLog(className, "threadPoolRuntime", "", "", "Current runnign server not matched with the current specified server so continuing ...");
								}
							}
						}else {
							cmonLog.debugLog(className, "threadPoolRuntime", "", "", "No servers are specified so fetching data for all the runnign servers .");
							// Same row building as the filtered branch above, applied to every
							// non-excluded server.
							ObjectName threadPoolRuntime = (ObjectName)mbsc.getAttribute(poolNames[cntr1],mBeanType);
							cmonLog.debugLog(className, "threadPoolRuntime", "", "", "thread rt path = " + threadPoolRuntime.toString());
					      if(indexFlag == true){
					    	  String vectNamePrefix = "";
					    	  if(!"NoPrefix".equalsIgnoreCase(vectorPrefix)) {
					    		  vectNamePrefix = vectorPrefix + cm_weblogic_monitor.strVectorSeperator + currentServerName;	
					    	  }else {
					    		  vectNamePrefix = currentServerName;
					    	  }
					    	  if(useServerFlag && listenAddress != null){
					    		  vectNamePrefix = listenAddress + cm_weblogic_monitor.strVectorSeperator + vectNamePrefix;
					    	  }
					    	  if(!htVectorIndexResultMap.containsKey(vectNamePrefix))
					    		  htVectorIndexResultMap.put(vectNamePrefix, htVectorIndexResultMap.size());
					    	  dataToSend.append(htVectorIndexResultMap.get(vectNamePrefix) + ":").append(vectNamePrefix + "|");
					      }
					      dataToSend.append(getThreadPoolSample(mbsc,poolNames[cntr1],threadPoolRuntime, currentServerName, separator));
					      arlist.add(dataToSend.toString());
							cmonLog.debugLog(className, "threadPoolRuntime", "", "", "rt thread attribute values = " + dataToSend);
							dataToSend.setLength(0);
					      index++;
						}
		    	   }
		      } catch (InstanceNotFoundException e) {
  				// Only this server is skipped; the loop carries on with the remaining MBeans.
  				cmonLog.errorLog(className, "getSessionDataForAllServer", "", "", "Warning: Not able to get data form server instance, may be it is not running.");
		      }
		  }
		//Now list those who was given to be moniotred but not running in the weblogic server
		if (sFlag == true) {
			// Reports each requested server that matched no MBean; these produce no row, only an
			// error log entry.
			for(i = 0; i < servers.length; i++)
			{
				if(matchedServers.contains(servers[i].trim())){
					continue;
				}else {
					cmonLog.errorLog(className, "getSessionDataForAllServer", "", "", "Given Instance = " + servers[i] + " is not running in weblogic server");
				}
			}
		}

		return arlist;
	}

	/**
	 * Produces 12 space-separated values ending in a newline, or 13 when VERSION is not 1, where
	 * the second value is ExecuteThreadTotalCount minus StandbyThreadCount, e.g. 20 minus 5 gives
	 * 15. The last value is the stuck thread count.
	 */
	public String getThreadPoolSample(MBeanServerConnection mbsc,ObjectName dataSource,ObjectName threadPoolRuntime,String serverName, String separator)
	throws javax.management.InstanceNotFoundException, Exception
	{
		cmonLog.debugLog(className, "getThreadPoolSample", "", "", "method called. Server Name = " + serverName);
		StringBuilder theString = new StringBuilder();
	    theString.append(mbsc.getAttribute(threadPoolRuntime,"CompletedRequestCount") + separator);
	    if (VERSION != 1) {
	    	// Both attributes are cast to Integer, so this line depends on the MBean returning
	    	// Integer objects for them.
	    	theString.append((((Integer)mbsc.getAttribute(threadPoolRuntime,"ExecuteThreadTotalCount")).intValue() - ((Integer)mbsc.getAttribute(threadPoolRuntime,"StandbyThreadCount")).intValue()) + separator);
	    }
	    theString.append(mbsc.getAttribute(threadPoolRuntime,"ExecuteThreadIdleCount") + separator);
	    theString.append(mbsc.getAttribute(threadPoolRuntime,"ExecuteThreadTotalCount") + separator);
	    theString.append(mbsc.getAttribute(threadPoolRuntime,"HoggingThreadCount") + separator);
		theString.append(mbsc.getAttribute(threadPoolRuntime,"MinThreadsConstraintsCompleted") + separator);
		theString.append(mbsc.getAttribute(threadPoolRuntime,"MinThreadsConstraintsPending") + separator);
		theString.append(mbsc.getAttribute(threadPoolRuntime,"PendingUserRequestCount") + separator);
		theString.append(mbsc.getAttribute(threadPoolRuntime,"QueueLength") + separator);
		theString.append(mbsc.getAttribute(threadPoolRuntime,"SharedCapacityForWorkManagers") + separator);
		theString.append(mbsc.getAttribute(threadPoolRuntime,"StandbyThreadCount") + separator);
		theString.append(mbsc.getAttribute(threadPoolRuntime,"Throughput") + separator);
		//The following code captures Stuck Thread information.
		int stuckThreadCount = captureStuckThreadCount(mbsc, threadPoolRuntime, serverName);
		// The newline ends the row; callers append rows without adding their own terminator.
		theString.append(stuckThreadCount+ "\n");
		return theString.toString();
	}

	/**
	 * Counts threads whose isStuck is true; returns 0 when the ExecuteThreads attribute is null or
	 * empty, and also 0 after logging when any exception occurs, so a failure here never aborts
	 * the sample.
	 */
	public int captureStuckThreadCount(MBeanServerConnection mbsc, ObjectName threadPoolRuntime, String serverName) {
		cmonLog.debugLog(className, "captureStuckThreadCount", "", "", "method called. Server Name = " + serverName);
		try {
			int currentStuckThreadNumber = 0;
			ExecuteThread[] executeThreads = (ExecuteThread[]) mbsc.getAttribute(threadPoolRuntime, "ExecuteThreads");
			if(executeThreads == null || executeThreads.length == 0) {
				cmonLog.debugLog(className, "captureStuckThreadCount", "", "", "ExecuteThreads not available for server = " + serverName);
				return currentStuckThreadNumber;
			}
			cmonLog.debugLog(className, "captureStuckThreadCount", "", "", "Number of Total Threads = " + executeThreads.length + " for server = " + serverName);
			for (ExecuteThread executeThread : executeThreads) {
				if (executeThread.isStuck()) {
					currentStuckThreadNumber++;
				}
			}
			cmonLog.debugLog(className, "captureStuckThreadCount", "", "", "Total Stuck Thread Count = " + currentStuckThreadNumber + " for server = " + serverName);
			return currentStuckThreadNumber;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "captureStuckThreadCount", "", "", "Caught exception in capaturing stuck thread count for server = " + serverName, e);
		}
		return 0;
	}

	/**
	 * Builds a pipe-separated table with a header line, then one line per execute thread. Rows are
	 * grouped in the order of servers, and a server with no matching MBean adds nothing.
	 * Exceptions from the MBean reads propagate to the caller.
	 */
	public StringBuilder generateReport(ObjectName poolNames[], String servers[],MBeanServerConnection mbsc, String mBeanType, boolean isQueryData, String excludeServerList[], boolean isServerExist)
	throws Exception
	{
		cmonLog.debugLog(className, "generateReport", "", "", "Method called...");
	    String capturedData = "";
	    String attrValue = "Running";
	    String tempAttrValue = "Running";
	    StringBuilder retData = new StringBuilder();
	    // With isQueryData the Current Request column is added, and each row gets the matching
	    // extra field.
	    if (isQueryData == true) {
	    	retData.append("Thread Name|Work Manager|Current Request|Total Requests|Thread State");
	    }else {
	    	retData.append("Thread Name|Work Manager|Total Requests|Thread State");
	    }
	    retData.append("\n");

  		for(int j = 0; j < servers.length; j++)
  		{
  			for(int i = 0; i < poolNames.length; i++)
  			{
  				String thisServer =(String)mbsc.getAttribute(poolNames[i],"Name");
  				// Excluded servers are skipped before the name comparison, so they never appear
  				// even if listed in servers.
  				if(isServerExist) {
              			if(isServerNameExistInExcludeServerList(thisServer, excludeServerList)) {
             				continue;
              			}
          		}
  				if(thisServer.toString().trim().equals(servers[j].toString().trim())) {
  					ObjectName threadPoolRuntime = (ObjectName)mbsc.getAttribute(poolNames[i],mBeanType);
  				    ExecuteThread threads[] = (ExecuteThread[]) mbsc.getAttribute(threadPoolRuntime, "ExecuteThreads");
		            for (int execIndex=0;execIndex<threads.length;execIndex++){
		            	// The checks run in order and each later true one overwrites the label, so
		            	// precedence is Standby over Idle over Hogger over Stuck; a thread both
		            	// stuck and idle is labelled Idle.
		            	tempAttrValue = "Running";
		            	if(threads[execIndex].isStuck())
		            		tempAttrValue = "Stuck";
		            	if(threads[execIndex].isHogger())
		            		tempAttrValue = "Hogger";
		            	if(threads[execIndex].isIdle())
		            		tempAttrValue = "Idle";
		            	if(threads[execIndex].isStandby())
		            		tempAttrValue = "Standby";

		        		// The thread name is written with delimiter characters replaced by spaces,
		        		// so it cannot split the pipe-separated row.
		        		escapeSpecialCharactersForHotSpot(retData,threads[execIndex].getName());
		        		retData.append("|" + (threads[execIndex].getWorkManagerName() == null ? "-" : threads[execIndex].getWorkManagerName()));
		        		if (isQueryData == true) {
		        			// The current request text is passed through encode, so its line
		        			// breaks, quotes, backslashes and pipes become tokens and the row
		        			// stays one line; null is shown as "-".
		        			retData.append("|" + (threads[execIndex].getCurrentRequest() == null ? "-" : encode(threads[execIndex].getCurrentRequest())));
		        		}
		        		retData.append("|" + threads[execIndex].getServicedRequestTotalCount() + "|" + tempAttrValue + "\n");
		            }
  				}
  			}

  		}
		return retData;
	}

    /**
     * Applies each pair of the table in order, replacing the first element with the second, e.g.
     * "a|b" becomes "aPIPE_REPLACED_%7Cb". The text must not be null.
     */
    public String encode(String text) {
    	for (int i=0;i<toEncodeDecode.length;i++) {
    		text = text.replace(toEncodeDecode[i][0],toEncodeDecode[i][1]);
    	}
    	return text;
    }

    /**
     * Reverses encode by replacing each token with its original character, walking the table in
     * the same order.
     */
    public String decode(String text) {
    	for (int i=0;i<toEncodeDecode.length;i++) {
    		text = text.replace(toEncodeDecode[i][1],toEncodeDecode[i][0]);
    	}
    	return text;
    }

    /**
     * Appends the target to the caller's builder rather than returning a new string; comma, pipe,
     * single and double quotes, backslash and newline each become a single space, and other
     * characters are copied unchanged.
     */
    public void escapeSpecialCharactersForHotSpot(StringBuilder inputString, String targetString) {
		cmonLog.debugLog(className, "escapeSpecialCharactersForHotSpot", "", "", "Method called...");
    	int len = targetString.length();
    	for (int i = 0; i < len; i++) {
    		char c = targetString.charAt(i);
    		switch (c) {
            case ',':
            case '|':
            case '\'':
            case '\"':
            case '\\':
            case '\n':
                inputString.append(" ");
                break;
            default:
                inputString.append(c);
                break;
    		}
    	}
    }

  //This method returns true if given server exists in the given exclude server list.
	private boolean isServerNameExistInExcludeServerList(String givenServerName, String excludeServerList[]) {
		cmonLog.debugLog(className, "isServerNameExistInExcludeServerList", "", "", "Method started");
		boolean isExist = false;
		try {
			// Case-insensitive match; null entries are skipped and a null given name never
			// matches. A null list throws inside the try, which is logged, and the method returns
			// false.
			for (int cntr = 0; cntr < excludeServerList.length; cntr++) {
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
}
