/*
 * Polls an Elasticsearch HTTP endpoint and streams formatted samples to whoever hosts the monitor:
 * a Server socket stream, a MonitorExecutor, or standard output when started from main.
 * parseOption must run first, because it sets statsType, printLevel, vectorPrefix and the request
 * URL that every later method reads. At print level header, printVector fetches once, gives each
 * vector name a sequence id, sends the list and closes. At print level data, runOnce loops through
 * these steps: initializeModel resets the model for the type, getAndSetData fills it from
 * getJSONResponseFromServer, printData sends it, then a liveness check and a sleep follow. State
 * shared across cycles is currRetry for consecutive failed fetches, seqnVectorMap with
 * vecSequenceId for stable vector ids, and prevElasticStatsModel for pairing node or index samples
 * with the previous cycle.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Implements Monitor so that a Server or MonitorExecutor can start it through startMonitor; each
 * hosting mode has its own constructor, and main uses the no-argument one.
 */
public class cm_elastic_search_stats implements Monitor
{
	   String className = "cm_elastic_search_stats";
	 
	   /**
	    * Values accepted for -t; every comparison against statsType ignores case, so "Cluster" or
	    * "THREADPOOL" are accepted too.
	    */
	   final static String EC_CLUSTER  		= "cluster";
	   final static String EC_NODE 	   		= "node";
	   final static String EC_INDEX 		= "index";
	   final static String EC_NODE_THREADPOOL 	= "threadPool";
	 
	   /**
	    * Result codes returned by the getAndSet methods and printData: EXIT makes runOnce close
	    * the monitor, FALSE skips sending for this cycle but keeps looping, and TRUE means the
	    * model is filled and ready to print.
	    */
	   final static byte EXIT     = 0;
       final static byte FALSE    = 1;
       final static byte TRUE     = 2; 
       
	   CmonLog cmonLog = null;
	   CmonConfig cmonConfig = null;
	   /**
	    * When greater than zero it is appended to the log file names and passed to isTestOver.
	    */
	   long partitionID = 0;
	   /**
	    * "NA" means no test run; any other value is appended to the log file names and checked by
	    * isTestOver each cycle.
	    */
	   String strTestRun = "NA";
	   Server server = null;
	   /**
	    * Joins prefix, cluster, node and pool or index names into vector names; parseOption also
	    * requires -X for index stats when it is anything other than "_".
	    */
	   String strVectorSeparator = "_";
	   String strVectorName = "NA";
	   String debugLogfileName = "cm_elastic_search_stats_debug";
	   String errorLogfileName = "cm_elastic_search_stats_error";
	   String logfileNameExtn  = ".log";
	   CmonUtils cmonUtils = null;
	   /**
	    * Passed straight to Thread.sleep, so it is in milliseconds; it is first replaced from the
	    * monitor parameters and then by -i.
	    */
	   long interval = 10000;
	   boolean isFromMain = false;
	   /**
	    * Number of consecutive failed fetches tolerated; with 60, failures 1 to 60 raise currRetry
	    * to 60 and return FALSE, and the 61st sees currRetry equal to 60 and returns EXIT.
	    */
	   int maxRetryConnection = 60;
	   /**
	    * Shared by all four fetch methods and reset to 0 by any response that parses into JSON.
	    */
	   int currRetry = 0;
	   /**
	    * Set by usage so that startMonitor stops after parseOption instead of running with missing
	    * options.
	    */
	   boolean isUsageCalled = false;
	   
	   
	   //Model Related
	   ElasticClusterModel elasticClusterModel;
	   /**
	    * Keyed by full vector name, one entry per thread pool of each node; cleared at the start
	    * of every cycle.
	    */
	   HashMap<String,ElasticNodeThreadPoolModel> nodeThreadPoolMap;
	   /**
	    * A new map is created each cycle, while prevElasticStatsModel keeps a reference to the map
	    * sent in the previous cycle, so printData can pair entries by vector name.
	    */
	   HashMap<String,ElasticModel> currElasticStatsModel;
	   HashMap<String,ElasticModel> prevElasticStatsModel;
	   
	   ElasticSearchHelper elasticSearchHelper = null;
	   
	   
	   
	   public String separator = " ";
	   
	   
	   
	   //New Client
	   DataOutputStream outToClient = null;
	   
	   
	   // from user 
	   String statsType ;
	   String printLevel;
	   String vectorPrefix;
	   String elasticSearchURL;
	   /**
	    * Vector name to sequence id; a name seen for the first time takes vecSequenceId, which
	    * then increments, so ids stay stable for the life of this instance.
	    */
	   private HashMap<String,Integer>	seqnVectorMap = new HashMap<String,Integer>();
	   private int						vecSequenceId = 0;
	   
	   
	    MonitorExecutor executor = null;
	   Model prevModel;
	   
	   
		/**
		 * Used by main; passes no monitor parameters to configureLogsAndParam.
		 */
		public cm_elastic_search_stats() 
		{
			className 			= "cm_elastic_search_stats";
			debugLogfileName 	= "cm_elastic_search_stats_debug";
			errorLogfileName  	= "cm_elastic_search_stats_error";
			
			configureLogsAndParam(null);
		}
		
		/**
		 * Used when a MonitorExecutor hosts the monitor; logs and parameters come from the
		 * executor, and output later goes through executor.sendOutput.
		 */
		public cm_elastic_search_stats (MonitorExecutor executor) {

			className 		 = "cm_elastic_search_stats";
			debugLogfileName = "cm_elastic_search_stats_debug";
			errorLogfileName = "cm_elastic_search_stats_error";
			this.executor	 = executor;
			
			configureLogsAndParam(this.executor.getMonParameters());
			
		}
		
		/**
		 * Used when a Server thread hosts the monitor; the Server's output stream is picked up
		 * later in startMonitor.
		 */
		public cm_elastic_search_stats(Server server) 
		{
			className 			= "cm_elastic_search_stats";
			debugLogfileName 	= "cm_elastic_search_stats_debug";
			errorLogfileName 	= "cm_elastic_search_stats_error";
			this.server 		= server;
			
			//Configure Logs and Param	
			configureLogsAndParam(server.monParameters);
		}
		
		@Override
		public void startMonitor() {
			cmonLog.debugLog(className, "startMonitor", "","", "Method called.");
			isFromMain = false;
			String strParamWhole = null;
			if (server != null) {
				cmonLog.debugLog(className, "startMonitor", "","", "Method called.Running on a separate Thread args = "+server.monParameters.cmdArgs);
				outToClient = server.outTOClient;
				strParamWhole = server.monParameters.cmdArgs;
			}
			else {
				cmonLog.debugLog(className, "startMonitor", "","", "Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
				strParamWhole = executor.getMonParameters().cmdArgs;
			}
			// Getopt needs an argv-style array, so the single argument string is split here.
			String tempArr[] = cmonUtils.convertStringTOStringArray(strParamWhole);
			
			// parseOption returns false only when it throws; isUsageCalled means usage already
			// logged the error and called closeMonitor.
			if(!parseOption(tempArr) || isUsageCalled)
				return;
			
			if(statsType.equalsIgnoreCase("cluster"))
				runOnce();
			else
			{
				if(printLevel.equalsIgnoreCase("header"))
					printVector();
				else
					runOnce();
			}
			
			
			
		}
		

		/**
		 * Builds the log file names from the parameters, then creates the log, the utilities and
		 * the HTTP helper that depend on them. For example, test run "1234", vector name "A/B" and
		 * partition 5 give "cm_elastic_search_stats_debug_1234_A_B_5.log".
		 */
		public void configureLogsAndParam(MonParameters defaultParameter)
		{
			
			
			// A new config is created on every call, and the log files are placed under "logs".
			cmonConfig = new CmonConfig();

			// Setting location of log files
			cmonConfig.addConfigParam("logFilePath", "logs");
			
			partitionID = Utils.getPartitionID(defaultParameter);
			strTestRun  = Utils.getTestRun(defaultParameter);
			strVectorSeparator = Utils.getVectorSeperator(defaultParameter);
			strVectorName	   = Utils.getVectorName(defaultParameter);
			// Slashes and ">" in the vector name are replaced with "_" because the name becomes
			// part of a file name; "A/B" turns into "A_B".
			strVectorName 	= strVectorName.replace("/", "_").replace(">", "_");
			
			
			if(!strTestRun.equals("NA"))
			{
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
			
			if(!strVectorName.equals("NA"))
			{	
				debugLogfileName = debugLogfileName + "_" + strVectorName;
				errorLogfileName = errorLogfileName + "_" + strVectorName;
			}
			if(partitionID > 0)
			{
				debugLogfileName = debugLogfileName + "_" + partitionID;
				errorLogfileName = errorLogfileName + "_" + partitionID;
			}
			// Created only after all suffixes are added, since the names are fixed when the log is
			// built; cmonUtils and elasticSearchHelper below take this log.
			cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn,cmonConfig);
			
			cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
			// This default is overwritten in parseOption when -i is given.
			interval = Utils.getDefaultInterval(defaultParameter);
			
				
			elasticSearchHelper = new ElasticSearchHelper(cmonLog, cmonUtils);
		
		}
	   
	   
	   
	   /**
	    * Node and index get a new map rather than clear(), because prevElasticStatsModel refers to
	    * the last map; clearing it would erase the previous sample. The cluster model and thread
	    * pool map are reused and emptied.
	    */
	   private void initializeModel()
	   {
		   cmonLog.debugLog(className, "initializeModel", "", "", "method called");
		   
		   if(statsType.equalsIgnoreCase(EC_CLUSTER))
		   {
			   if(elasticClusterModel == null)
				   elasticClusterModel =  new ElasticClusterModel();
			   else
				   elasticClusterModel.clear();
		   }
		   else if(statsType.equalsIgnoreCase("threadPool"))
		   {
			   if(nodeThreadPoolMap == null)
				   nodeThreadPoolMap = new HashMap<String,ElasticNodeThreadPoolModel>();
			   else
				   nodeThreadPoolMap.clear();
		   
		   } else if(statsType.equalsIgnoreCase("node") || statsType.equalsIgnoreCase("index"))
		   {
			   currElasticStatsModel = new HashMap<String,ElasticModel>();
			   
		   }
	   }
	   
	   
			/**
			 * Blocks until the test is over, the host stops the monitor, a fetch or send returns
			 * EXIT, or an exception occurs; every exit path calls closeMonitor.
			 */
			public void runOnce()
			{
				cmonLog.debugLogAlways(className, "runOnce", "", "", "method called");
				
				try
				{
					do
					{	
						// A result of 1 from isTestOver ends the loop before any fetch in this
						// cycle.
						if(cmonUtils.isTestOver(strTestRun, partitionID) == 1)
						{	
							cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = "+strTestRun);
							closeMonitor();
							return;
		   				}
						

									
						
						initializeModel();
						
						// FALSE here skips printing but still runs the liveness check and the
						// sleep, so a failed fetch is retried one interval later.
						byte res = getAndSetData();
							
						if(res ==  EXIT)
						{
							cmonLog.debugLogAlways(className, "runOnce", "", "", "Got Exit call from capturing call, so closing monitor for url = "+elasticSearchURL);
							closeMonitor();
							return;
						} 
						
					
						// Only TRUE sends data; printData may itself return FALSE when the model
						// is empty, which also continues the loop.
						if(res == TRUE)
						{
							res = printData();
							
				    		if(res == EXIT)
				    		{
				    			cmonLog.errorLog(className, "runOnce", "", "", "Caught error in sending stats to NS/NDE, so monitor is closing.");
				    			closeMonitor();
				    			return;
				    		}
						}
										
						if(server != null)
						{
							// Reading the heartbeat also serves as the liveness check for a
							// Server-hosted monitor; a closed connection stops it.
							int result = server.readHearBeatMessageFromNS(); 
							
							if(result == Server.CONNECTION_CLOSED)
							{
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}
						}
						else if(executor != null)
						{
							// Under an executor there is no heartbeat; the executor reports when
							// the monitor should stop.
							if(executor.isMonitorOver())
							{
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}
						}
						
						
						cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval);
					// Sleeps after every cycle, including failed ones; at an interval of 10000 ms,
					// the 61 failing cycles allowed by the default retry limit span about ten
					// minutes.
					Thread.sleep(interval);
					}
					while(true);
				
				
				}
				catch(Exception e)	
				{
					cmonLog.stackTraceLog(className, "runOnce", "", "", "Caught exception in running monitor", e);
					closeMonitor();
				}
				
			}
	   
			
		
			/**
			 * Fills elasticClusterModel from the cluster health JSON; any missing or mistyped
			 * field throws and is caught below, returning FALSE without counting a retry.
			 */
			public byte getAndSetClusterData()
			{
				cmonLog.debugLog(className, "getAndSetClusterData", "", "", "method called");
				
				try
				{
					// Null means the response was empty or did not parse; such cycles count toward
					// the retry limit.
					JSONObject jsonObj = (JSONObject)getJSONResponseFromServer();
					
					
					if(jsonObj == null)
					{
						
						cmonLog.errorLog(className, "getAndSetClusterData", "", "", "JSON Response is not found for stat = "+statsType+", url = "+elasticSearchURL+" Retry Count = "+currRetry);
						
						
						// Equality is checked before incrementing, so with a limit of 60 the
						// monitor exits on the 61st consecutive failure.
						if(maxRetryConnection==currRetry)
						{
							cmonLog.errorLog(className, "getAndSetClusterData", "", "", "Retry("+currRetry+") Count Lime is exceeded. So marking as Exit."+statsType+", url = "+elasticSearchURL);
							return EXIT;
						}
						else
						{
							++currRetry;
							return FALSE;
						}		
					}
					
					// Resetting on success means only consecutive failures count toward the limit.
					currRetry = 0;
					
					elasticClusterModel.setClusterName((String )jsonObj.get("cluster_name"));
					// A missing status makes equalsIgnoreCase throw, which leads to FALSE through
					// the catch.
					String statusStr = (String) jsonObj.get("status");
					
					// yellow = 2, green = 3, anything else = 1
					if(statusStr.equalsIgnoreCase("yellow"))
						elasticClusterModel.setStatus(2);
					else if(statusStr.endsWith("green"))
						elasticClusterModel.setStatus(3);
					else
							elasticClusterModel.setStatus(1);
		
					// json-simple parses integer JSON numbers as Long, which these casts rely on.
					elasticClusterModel.setNodeCount((Long)jsonObj.get("number_of_nodes"));
					elasticClusterModel.setDataNodeCount((Long)jsonObj.get("number_of_data_nodes"));
					elasticClusterModel.setActivePrimaryShards((Long)jsonObj.get("active_primary_shards"));
					elasticClusterModel.setActiveShards((Long)jsonObj.get("active_shards"));
					elasticClusterModel.setRelocateShards((Long)jsonObj.get("relocating_shards"));
					elasticClusterModel.setInitializedShards((Long)jsonObj.get("initializing_shards"));
					elasticClusterModel.setUnassignedShards((Long)jsonObj.get("unassigned_shards"));
					
					cmonLog.debugLog(className, "getAndSetClusterData", "", "", "Elastic Cluster Model = "+elasticClusterModel.toString());
					
					return TRUE;
					
				}
				catch(Exception e)
				{
					cmonLog.stackTraceLog(className, "getAndSetClusterData", "", "", "caught exception in parsing cluster response from url "+statsType, e);
					return FALSE;
				}
				
			}
	   
	   
			/**
			 * Builds one ElasticModel per named node from its "indices" section and stores it in
			 * currElasticStatsModel under the node's vector name.
			 */
			private byte getAndSetNodeStatsData()
			{
				
				try
				{
					cmonLog.debugLog(className, "getAndSetNodeStatsData", "", "", "method called");
					JSONObject jsonObject = (JSONObject) getJSONResponseFromServer();
					
					if(jsonObject == null)
					{
						
						cmonLog.errorLog(className, "getAndSetNodeStatsData", "", "", "JSON Response is not found for stat = "+statsType+", url = "+elasticSearchURL+" Retry Count = "+currRetry);
						
						
						if(maxRetryConnection==currRetry)
						{
							cmonLog.errorLog(className, "getAndSetNodeStatsData", "", "", "Retry("+currRetry+") Count Lime is exceeded. So marking as Exit."+statsType+", url = "+elasticSearchURL);
							return EXIT;
						}
						else
						{
							++currRetry;
							return FALSE;
						}
					}
					
					// Reset retry to 0, when we have got the response
					currRetry = 0;
					
					//Cluster Name
					JSONObject responseJSONObj = jsonObject;
					// Without a cluster name this returns EXIT, which closes the monitor, whereas
					// the thread pool method returns FALSE for the same case.
					String strClusterName = (String) responseJSONObj.get("cluster_name");
					
					if(strClusterName == null)
					{	
						cmonLog.errorLog(strClusterName, "generateVectors", "", "", "Cluster name is not exist in response");
						return EXIT;   
		            }
		               
					// Node entries are keyed by node id, but vector names use the node's "name"
					// field.
					JSONObject nodes = (JSONObject) responseJSONObj.get("nodes");
		            Iterator nodeIterator = nodes.keySet().iterator();
		            while (nodeIterator.hasNext()) 
		            {
		            	JSONObject node       = (JSONObject)nodes.get(nodeIterator.next());
		            	String strNodeName    = (String) node.get("name");
		                JSONObject nodeStats = (JSONObject) node.get("indices");
		               
		                
		                if(strNodeName == null)
		                {
		                	cmonLog.debugLogAlways(strClusterName, "generateVectors", "", "", "Node is not available for JSON = " + node);
		                	continue;
		                }
		                
		                // Spaces are removed from node names; cluster "prod", node "Node A",
		                // prefix "X" and separator "_" give "X_prod_NodeA", or "prod_NodeA" with
		                // no prefix.
		                String strNodeNameWithoutSpace = strNodeName.replace(" ", "");
		                String strVectorName = "";
		                
		                if(vectorPrefix == null || vectorPrefix.equals(""))
		                	strVectorName = strClusterName + strVectorSeparator 
		                			+ strNodeNameWithoutSpace;
		                else
		                	strVectorName = vectorPrefix + strVectorSeparator + strClusterName
		                			+ strVectorSeparator + strNodeNameWithoutSpace;
		                
			
		               	ElasticModel elasticModel = new ElasticModel();
		               	
		               	// The helper fills the model from the node's indices stats; a false result
		               	// skips only this node.
		               	if(!elasticSearchHelper.fetchStatsAndUpdateModel(strVectorName, elasticModel, nodeStats))
		               	{
		               		cmonLog.debugLogAlways(className, "getAndSetNodeThreadPoolData", "", "", "Stats are not captured for vector = "+strVectorName);
		               		continue;
		               	}
		               	
		               	currElasticStatsModel.put(strVectorName, elasticModel);
		            		
		                		
		                
		            		
		            }//End of while for all nodes.				
		           	// Returns TRUE even when every node was skipped; printData then finds the map
		           	// empty and returns FALSE.
		           	return TRUE;
				} catch(Exception e)
			        {
			        	cmonLog.stackTraceLog(className, "getAndSetNodeThreadPoolData", "", "", "Caught exception in node thread pool data parsing", e);
			        }
		           	
		           	// Reached only after an exception, so parse errors skip the cycle without
		           	// counting as a retry.
		           	return FALSE;
			}
			
			
			
			//To change the data for Index
			private byte getAndSetIndexData()
			{
				// Builds one ElasticModel per index from its "total" stats and stores it under the
				// index vector name.
				cmonLog.debugLog(className, "getAndSetIndexData", "", "", "method called");
				try
				{	
					JSONObject jsonObject = (JSONObject) getJSONResponseFromServer();
					
					if(jsonObject == null)
					{
						
						cmonLog.errorLog(className, "getAndSetIndexData", "", "", "JSON Response is not found for stat = "+statsType+", url = "+elasticSearchURL+" Retry Count = "+currRetry);
						
						
						if(maxRetryConnection==currRetry)
						{
							cmonLog.errorLog(className, "getAndSetIndexData", "", "", "Retry("+currRetry+") Count Lime is exceeded. So marking as Exit."+statsType+", url = "+elasticSearchURL);
							return EXIT;
						}
						else
						{
							++currRetry;
							return FALSE;
						}
					}
						
					
					// Reset retry to 0, when we have got the response
					currRetry = 0;
					
				    // A missing or empty "indices" object returns FALSE after currRetry was
				    // already reset, so it never brings the monitor closer to the retry limit.
				    JSONObject indices = (JSONObject) jsonObject.get("indices");
				    
				    if(indices ==  null || indices.size() < 1)
				    {
				    	cmonLog.errorLog(className, "getAndSetIndexData", "", "", "Indexes are not available for elastic search url "+elasticSearchURL);
				    	return FALSE;
				    }
				    
				    Set indexNames = indices.keySet();
				    
				    cmonLog.debugLog(className, "getAndSetIndexData", "", "", "Available indexes are = "+indexNames.toString());
				    
				    Iterator indixIterator = indexNames.iterator();
				      
			    	while (indixIterator.hasNext()) {
			    		
			    		String strIndexName = (String) indixIterator.next();
			    		
			    		String strVectorName = "";
			                
			                // Index names are not prefixed with the cluster name; prefix "c1" and
			                // index "logs" give "c1_logs", or just "logs" with no prefix.
			                if(vectorPrefix == null || vectorPrefix.equals(""))
			                	strVectorName = strIndexName;
			                else
			                	strVectorName = vectorPrefix + strVectorSeparator + strIndexName;
			                
			    		 
			    		 JSONObject currentIndex = (JSONObject) indices.get(strIndexName);
			    		
			                
			                 // Uses the "total" section of each index, and passes it to the same
			                 // helper used for node stats.
			                 JSONObject indexPrimariesStats = (JSONObject) currentIndex.get("total");
			                 
			              	ElasticModel elasticModel = new ElasticModel();
			               	
			               	if(!elasticSearchHelper.fetchStatsAndUpdateModel(strVectorName, elasticModel, indexPrimariesStats))
			               	{
			               		cmonLog.debugLogAlways(className, "getAndSetIndexData", "", "", "Stats are not captured for vector = "+strVectorName);
			               		continue;
			               	}
			               	
			               	currElasticStatsModel.put(strVectorName, elasticModel);
			    		
			    		
				    } // indexIterator
				    
				  
				    // TRUE even if every index was skipped, with printData then handling the empty
				    // map.
				    return TRUE;
				}
		        catch (Exception e) {
		            cmonLog.stackTraceLog(className, "getAndSetIndexData", "", "", "Caught Exception in capturing index metrix for url = "+elasticSearchURL, e);
		            cmonLog.debugLogStackTrace(className, "getAndSetIndexData", "", "", "Caught Exception in capturing index metrix for url = "+elasticSearchURL, e);
		            return FALSE;
		        }
				
			}//end of index data method
			
			
			
			/**
			 * Fills nodeThreadPoolMap with one ElasticNodeThreadPoolModel per thread pool of each
			 * named node, read from the node stats response.
			 */
			private byte getAndSetNodeThreadPoolData(){
			        
				cmonLog.debugLog(className, "getAndSetNodeThreadPoolData", "", "", "method called");
				
			    try {
					   JSONObject responseJSONObj = (JSONObject)getJSONResponseFromServer();
					   
					   if(responseJSONObj == null)
					   {
							
							cmonLog.errorLog(className, "getAndSetIndexData", "", "", "JSON Response is not found for stat = "+statsType+", url = "+elasticSearchURL+" Retry Count = "+currRetry);
							
							
							if(maxRetryConnection==currRetry)
							{
								cmonLog.errorLog(className, "getAndSetIndexData", "", "", "Retry("+currRetry+") Count Lime is exceeded. So marking as Exit."+statsType+", url = "+elasticSearchURL);
								return EXIT;
							}
							else
							{
								++currRetry;
								return FALSE;
							}
						}  
					   
					
					   // Reset retry to 0, when we have got the response
					   currRetry = 0;
					   
					   
		               JSONObject responseJSONObject = responseJSONObj;
		            
		               //Cluster Name
		               String clusterName = (String) responseJSONObject.get("cluster_name");
		               // Without a cluster name this returns FALSE and keeps looping; currRetry is
		               // not increased.
		               if(clusterName == null){
		               	cmonLog.errorLog(clusterName, "getAndSetNodeThreadPoolData", "", "", "Cluster name is not exist in response");
		            	return FALSE;
		               }
		               
		               JSONObject nodes = (JSONObject) responseJSONObject.get("nodes");
		               Iterator nodeIterator = nodes.keySet().iterator();	              
			           
		               
					   while (nodeIterator.hasNext()) 
					   {
						   JSONObject node = (JSONObject)nodes.get(nodeIterator.next());
						   String nodeName = (String) node.get("name");
				           
						   if(nodeName == null)
						   {
							   cmonLog.debugLogAlways(clusterName, "getAndSetNodeThreadPoolData", "", "", "Node is not available for JSON = " + node);
				            	continue;
						   }
				           
						   String nodeNameWithoutSpace = nodeName.replace(" ", "");
			                
				           // getAndSetData calls this method only for threadPool, so this branch
				           // runs for every named node.
				           if(statsType.equalsIgnoreCase("threadPool"))
				           {		        
				        	   JSONObject nodeThreadPoolStats;
			            	
					            nodeThreadPoolStats = (JSONObject) node.get("thread_pool");
					            
					            // Each key of "thread_pool" is a pool name, and each value holds
					            // that pool's counters.
					            Iterator threadPoolIterator = nodeThreadPoolStats.keySet().iterator();	              
	
					            while (threadPoolIterator.hasNext()) {
					                //Getting stats for each thread pool of the node
					            	String strThreadPoolName = (String) threadPoolIterator.next();
					                JSONObject stats = (JSONObject) nodeThreadPoolStats.get(strThreadPoolName);
				
					                //Constructing Vector name
					                String vectorName = "";
					                
					                // Cluster "prod", node "Node A", pool "search" and separator
					                // "_" give "prod_NodeA_search", with "X_" placed in front when
					                // the prefix is "X".
					                if(vectorPrefix == null || vectorPrefix.equals(""))
					                	vectorName = clusterName + strVectorSeparator 
					                			+ nodeNameWithoutSpace + strVectorSeparator + strThreadPoolName;
					                else
					                	vectorName = vectorPrefix + strVectorSeparator + clusterName
					                			+ strVectorSeparator + nodeNameWithoutSpace + strVectorSeparator + strThreadPoolName;
				
					                
					                //Preparing model
					                ElasticNodeThreadPoolModel nodeThreadPoolModel = new ElasticNodeThreadPoolModel();
					                
					                // Fields are read as Long, which is how json-simple returns
					                // integer JSON numbers.
					                nodeThreadPoolModel.setTotalThreads((Long)stats.get("threads"));
					                nodeThreadPoolModel.setActiveThreads((Long)stats.get("active"));
					                nodeThreadPoolModel.setCompletedThreads((Long)stats.get("completed"));
					                nodeThreadPoolModel.setRejectedThreads((Long)stats.get("rejected"));
					                nodeThreadPoolModel.setMaxActiveThreads((Long)stats.get("largest"));
					                nodeThreadPoolModel.setQueueTasks((Long)stats.get("queue"));
					                // Two nodes whose names match after space removal give the
					                // same vector name, so the later node's pool replaces the
					                // earlier one.
					                nodeThreadPoolMap.put(vectorName, nodeThreadPoolModel);
				
					            }//End of thread pools for each node
				
					            cmonLog.debugLog(className, "getAndSetNodeThreadPoolData", "", "", "Node Thread Pool Vector With Model Data are = " + nodeThreadPoolMap);
				           	}//End of if
			           	
				   } // iterator over node
		           return TRUE;
				}// End of try
				catch(Exception e)
		        {
		        	cmonLog.stackTraceLog(className, "getAndSetNodeThreadPoolData", "", "", "Caught exception in node thread pool data parsing", e);
		        }
				return FALSE;
				}
			
			//To get data for this stat type, by calling stats type specific function
	   
	   public byte getAndSetData()
	   {
		   // Dispatches on statsType to the fetch method for the type and passes its result code
		   // straight through to runOnce.
		   cmonLog.debugLog(className, "getAndSetData", "", "", "method called");
		   try
		   {
			   // Starts as TRUE, so a type matching none of the four branches would go straight on
			   // to printData.
			   byte res = TRUE;
			   
			   if(statsType.equalsIgnoreCase(EC_CLUSTER))
				   res = getAndSetClusterData();
			   else if(statsType.equalsIgnoreCase(EC_NODE_THREADPOOL))
				   res = getAndSetNodeThreadPoolData();
			   else if(statsType.equalsIgnoreCase(EC_NODE) )
				   res = getAndSetNodeStatsData();
			   else if(statsType.equalsIgnoreCase(EC_INDEX))
				   res = getAndSetIndexData();
			   
			   return res;
		   }
		   catch(Exception e)
		   {
			   cmonLog.stackTraceLog(className, "getAndSetData", "", "", "", e);
		   }
		// Reached only when a dispatched method throws, and runOnce then closes the monitor.
		return EXIT;   
	   }
	   
	   public byte printData()
	   {
		   // Sends the current model in the format for its type; every network failure returns
		   // EXIT so runOnce closes the monitor.
		   cmonLog.debugLog(className, "printData", "", "", "method called");
		   
		   try
		   {
			   if(statsType.equalsIgnoreCase(EC_CLUSTER))
			   {
				   cmonLog.debugLog(className, "printData", "", "", "Sending sample to NetStorm = "+elasticClusterModel.printData());
				   // Cluster samples carry no vector id or name, only the model's formatted line.
				   sendData(elasticClusterModel.printData());
			   }
			   
			   //In case of thread pool, if vector is not available then assign new one and send 
			   //vector+data else old vectorID and data to NS/NDE 
			   
			   if(statsType.equalsIgnoreCase(EC_NODE_THREADPOOL))
			   {
				   
				   // An empty map returns FALSE so nothing is sent, and the loop continues.
				   if(nodeThreadPoolMap.size() == 0)
				   {
					   cmonLog.debugLogAlways(className, "printData", "", "", "Node ThreadPool stats are not availble to send Netstorm for url = "+elasticSearchURL);
					   return FALSE;
				   }
				   
					   
				   Iterator<Entry<String, ElasticNodeThreadPoolModel>> iter = nodeThreadPoolMap.entrySet().iterator();
				   while(iter.hasNext())
				   {
					   Entry<String, ElasticNodeThreadPoolModel> m = iter.next();
					   String vecName = m.getKey();
					   
					   // Known names reuse their id; with "a" as 0, "b" as 1 and vecSequenceId 2,
					   // a new "c" is sent as "2:c|..." and then recorded, leaving the counter at
					   // 3.
					   if(seqnVectorMap.containsKey(vecName))
					   {
						   cmonLog.debugLog(className, "printData","","","Sending sample to NetStorm = "+seqnVectorMap.get(vecName) + ":" +vecName + "|" + m.getValue().printData());
						   sendData(seqnVectorMap.get(vecName) + ":" +vecName + "|" + m.getValue().printData());
					   }
					   else
					   {
						   cmonLog.debugLog(className, "printData", "","","Sending sample to NetStorm = "+vecSequenceId + ":" +vecName + "|" + m.getValue().printData());
						   sendData(vecSequenceId + ":" +vecName + "|" + m.getValue().printData());
						   seqnVectorMap.put(vecName, vecSequenceId++);
						   
					   }
					   
				   } //while
				   
				               

		       }
			   
			   if(statsType.equalsIgnoreCase(EC_NODE) || statsType.equalsIgnoreCase(EC_INDEX))
			   {
				   if(currElasticStatsModel.size() != 0 )
				   {
					   Set set = currElasticStatsModel.keySet();
					   Iterator iterator = set.iterator();
					   
					   while (iterator.hasNext()) 
					   {
						   String strVecName = (String) iterator.next();
						   ElasticModel currELModel = currElasticStatsModel.get(strVecName);
						   ElasticModel prevELModel = null;
						   
						   if(prevElasticStatsModel != null)
							   prevELModel = prevElasticStatsModel.get(strVecName);
						   
						   // prevELModel is null on the first data cycle and for any vector that
						   // was absent last cycle; the sample model receives both.
						   ElasticSampleStatsModel elasciSampleStatsModel = new ElasticSampleStatsModel(prevELModel, currELModel, cmonLog);
						   String vectorData="";
						   // Id assignment works the same way as for thread pools, so vectors keep
						   // the ids sent in the header when printVector ran in this instance.
						   if(seqnVectorMap.containsKey(strVecName))
						   {
							   vectorData =  seqnVectorMap.get(strVecName) + ":" +strVecName + "|" + elasciSampleStatsModel.getStats();
							   
							   
						   }
						   else
						   {
							   vectorData =  vecSequenceId + ":" +strVecName + "|" + elasciSampleStatsModel.getStats();
							   seqnVectorMap.put(strVecName, vecSequenceId++);
				
						   }
						   
						   cmonLog.debugLog(className, "printData", "","","Vector sample = "+vectorData);
						   sendData(vectorData);
					   }
					   
					   // Keeps this map for the next cycle; initializeModel then creates a new map
					   // instead of clearing this one.
					   prevElasticStatsModel = currElasticStatsModel;
					   
			   }
				   else // Number of entry is 0 in current stats sample. 
				   {
				   
					// The previous sample is left unchanged here, so the next non-empty sample
					// pairs with the last one actually sent.
					cmonLog.debugLogAlways(className, "printData", "", "", "Node or Index stats are not availble to send Netstorm for url = "+elasticSearchURL);
					   return FALSE;
				   }
			   }
		   return TRUE;
		   }
		   catch(SocketException se)
		   {
			   // SocketException is a subclass of IOException, so it has to be caught first; both
			   // end the monitor because the consumer is gone.
			   cmonLog.stackTraceLog(className, "printData", "", "", "Caught socket exception in sending sample data to NetStrom = "+statsType, se);
			   return EXIT;
		   }
		   
		   catch(IOException e)
		   {
			   cmonLog.stackTraceLog(className, "printData", "", "", "Caught socket exception in sending sample data to NetStrom = "+statsType, e);
			   return EXIT;
		   }
		   catch(Exception e)
		   {
			   cmonLog.stackTraceLog(className, "printData", "", "", "Caught exception in printing sample data for stats = "+statsType, e);
		   }
		   // Other exceptions, such as a missing model, also return EXIT.
		   return EXIT;
	   }
	   /**
	    * An executor takes precedence; otherwise the data is written as bytes to the stream and
	    * flushed, so each sample goes out right away.
	    */
	   private void sendData(String data) throws Exception{
			
			cmonLog.debugLog(className, "sendData","","","Method Called.");

			if(executor != null) {
				executor.sendOutput(data, true);
			} else {
			    outToClient.writeBytes(data);
				outToClient.flush();		
			}	
		}

		/**
		 * Returns the option's argument; a repeated option or an argument that is missing or
		 * starts with "-" is reported through usage, and the argument is still returned.
		 */
		private String getAndCheckOptArg(boolean isSet, int option, Getopt getOpt) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "","", "Method called. opt = "+option);
		
		if(isSet)
			 usage("Duplicate " + (char)option + " option.");
		 
		        String optionArg = getOpt.getOptarg();

		        if (optionArg == null || optionArg.startsWith("-"))
		            usage("Invalid option argument - " + optionArg + ", for option " + option);
		        cmonLog.debugLog(className, "getAndCheckOptArg", "","", "Argument for option "+option+" is "+optionArg);
		        return optionArg;
		}
		
		/**
		 * Extracts the outermost JSON object from the response text and parses it; on any failure
		 * it logs, sends a Critical event and returns null.
		 */
		private Object  JSONToJava(String jsonStr) {
			cmonLog.debugLog(className, "JSONToJava", "","", "Method called.");
			Object  javaObject = null;
			
			String jsonResponse= "";

			try {
				
				// After the newline is appended the text cannot end with "}", so the substring
				// branch below always runs; "HTTP 200\n{...}\n" becomes "{...}".
				if(!jsonStr.endsWith("\n")) jsonStr = jsonStr + "\n";
				
				String parser_p1 = "{";
				String parser_p2 = "}";
				if(jsonStr.startsWith(parser_p1) && jsonStr.endsWith(parser_p2))
					jsonResponse = jsonStr;
				else
					jsonResponse =  jsonStr.substring(jsonStr.indexOf(parser_p1), jsonStr.lastIndexOf(parser_p2) + 1);

				JSONParser parser=new JSONParser();	        
			    // parse the string representation
			    
			    javaObject = parser.parse(jsonResponse);
			}
			catch(Exception e) {
				cmonLog.debugLog(className, "JSONToJava", "","", "Exception in parsing Response Str = "+jsonStr );
				cmonLog.stackTraceLog(className, "JSONToJava", "","", "Exception in parsing Response Str = "+jsonStr, e);
				logEvent("Critical", "Exception in parsing the response string");
				
			}		
			cmonLog.debugLog(className, "JSONToJava", "","", "Returning javaObject.");
			return javaObject;
		}
		/**
		 * Returns null for a blank response or one that does not parse, and every caller counts
		 * that null as one retry.
		 */
		private Object getJSONResponseFromServer()
		{	
			cmonLog.debugLog(className, "getJSONResponseFromServer", "", "", "method called");
			
			String responseStr = elasticSearchHelper.sendRequestToServer(elasticSearchURL, outToClient);
			
			// A response made only of whitespace is treated as no response.
			if(responseStr.trim().equals(""))
			{
				cmonLog.errorLog(className, "getJSONResponseFromServer", "", "", "Response did not come for elastic search url = "+elasticSearchURL+", for stats type = "+statsType);
				return null;
			}
			
			Object obj = JSONToJava(responseStr);
			if(obj == null)
			{
				cmonLog.errorLog(className, "getJSONResponseFromServer", "", "", "Response is not able to convert into JSON elastic search url = "+elasticSearchURL+", for stats type = "+statsType);
				cmonLog.errorLog(className, "getJSONResponseFromServer", "", "", "Response = "+responseStr);
			}
			
			return obj;
		}
		
		
		
		/**
		 * Fetches once and gives each vector a sequence id in the iteration order of the JSON
		 * keys: one per node for node, one per pool per node for threadPool, and one per index for
		 * index; any other type returns false.
		 */
		private boolean  generateVectors()
		{
			cmonLog.debugLog(className, "generateVectors", "", "", "method called");
			
			try
			{
			
				List <String> vectorList = new ArrayList<String>();
				
				Object obj = getJSONResponseFromServer();
				
				if(obj == null)
				{
					cmonLog.errorLog(className, "generateVectors", "", "", "Response is not found for url = "+elasticSearchURL);
					return false;
				}
				
				
				
				// Node and threadPool share the same response from the node stats endpoint, so
				// both walk the "nodes" object.
				if(statsType.equalsIgnoreCase(EC_NODE) || statsType.equalsIgnoreCase(EC_NODE_THREADPOOL))
		        {
		            JSONObject responseJSONObj = (JSONObject)obj;
		            
		            //Cluster Name
		            String strClusterName = (String) responseJSONObj.get("cluster_name");
		            
		            if(strClusterName == null)
		            {
		            	cmonLog.errorLog(strClusterName, "generateVectors", "", "", "Cluster name is not exist in response");
		            	return false;
		            }  
		            JSONObject nodes = (JSONObject) responseJSONObj.get("nodes");
		           
		            Iterator nodeIterator = nodes.keySet().iterator();
		            
		            while (nodeIterator.hasNext()) {
		            	JSONObject node       = (JSONObject)nodes.get(nodeIterator.next());
		            	String strNodeName    = (String) node.get("name");
		            	
		            	if(strNodeName == null)
		                {
		                	cmonLog.debugLogAlways(strClusterName, "generateVectors", "", "", "Node is not available for JSON = " + node);
		                	continue;
		                }  
		            	
		                String strNodeNameWithoutSpace = strNodeName.replace(" ", "");
		
		                if(statsType.equalsIgnoreCase(EC_NODE))
		                {
		                	String strVecName = "";
		                	if(vectorPrefix == null || vectorPrefix.equals(""))
		                		strVecName = strClusterName + strVectorSeparator + strNodeNameWithoutSpace;
		                	else
		                		strVecName = vectorPrefix + strVectorSeparator + strClusterName + strVectorSeparator + strNodeNameWithoutSpace;
		                	
		                	// A duplicate name overwrites its entry with a new id, while the
		                	// counter still advances.
		                	seqnVectorMap.put(strVecName, vecSequenceId++);
		                }
		                else
		                {
		                	
		            		
		            		// Pool names come from the keys of "thread_pool", matching how
		            		// getAndSetNodeThreadPoolData builds its vector names.
		            		JSONObject nodeStats = (JSONObject) node.get("thread_pool");
		            		
		            		 Iterator threadPoolStatsIterator = nodeStats.keySet().iterator();
		            		 while (threadPoolStatsIterator.hasNext()) {
		            			 String key = (String) threadPoolStatsIterator.next();
		            			 
		            			 String strVecName = "";
		        	                if(vectorPrefix == null || vectorPrefix.equals(""))
		        	                	strVecName = strClusterName + strVectorSeparator + strNodeNameWithoutSpace + strVectorSeparator + key;
		        	                else
		        	                	strVecName = vectorPrefix + strVectorSeparator + strClusterName + strVectorSeparator + strNodeNameWithoutSpace + strVectorSeparator + key;
		                			seqnVectorMap.put(strVecName, vecSequenceId++);
		            		 }
		                		
		                }
		                
		            		
		            }//End of while for all nodes.		                             
		                
		        }
				else if(statsType.equalsIgnoreCase(EC_INDEX))
				{
					JSONObject jsonObject = (JSONObject)obj;
				    JSONObject indices = (JSONObject) jsonObject.get("indices");
				    
				    if(indices ==  null || indices.size() < 1)
				    {
				    	cmonLog.errorLog(className, "generateVectors", "", "", "Indexes are not available for elastic search url "+elasticSearchURL);
				    	return false;
				    }
				    else
				    {
				    	Set indexNames = indices.keySet();
				    	
					    Iterator indixIterator = indexNames.iterator();
					      
				    	while (indixIterator.hasNext()) {
				    		String strIndexName = (String) indixIterator.next();
				    		String strVecName = "";
			                if(vectorPrefix == null || vectorPrefix.equals(""))
			                	strVecName = strIndexName;
			                else
			                	strVecName = vectorPrefix + strVectorSeparator + strIndexName;
			                
				    		// Index names built here match those in getAndSetIndexData, so data
				    		// samples find the same ids.
				    		seqnVectorMap.put(strVecName, vecSequenceId++);
				    	}
				    }
				    
				    
				}
				else
				{
					cmonLog.errorLog(className, "generateVectors", "", "", "invalid stats type = "+statsType);
					return false;
				}
				
	           
			}
		    catch(Exception e)
			{
		    		cmonLog.stackTraceLog(className, "generateVectors", "", "", "Caught exception in generation vector name from = "+elasticSearchURL, e);
				return false;
			}
			
			cmonLog.debugLogAlways(className, "generateVectors", "", "", "For stats type("+statsType+"), Vector Map = "+seqnVectorMap);
					
			
			return true;
			
		}
		
		
		/**
		 * Sends every "id:name " pair followed by a newline, then closes the monitor whether or
		 * not sending worked; two nodes give "0:prod_NodeA 1:prod_NodeB \n".
		 */
		public void printVector() { 
			cmonLog.debugLog(className, "printVector", "", "", "method called");
			try
			{
				boolean res = generateVectors();
				
				if(res == false)
				{
					// With no vectors, nothing is sent before closing.
					cmonLog.errorLog(className, "printVector", "", "", "Vector are not generated for url = "+elasticSearchURL+", stats type = "+statsType);
					closeMonitor();
					return;
				}
				Iterator<Entry<String, Integer>> iter = seqnVectorMap.entrySet().iterator();
				   
				while(iter.hasNext())
				{
					Entry<String, Integer> m = iter.next();
					
					sendData(m.getValue() + ":" + m.getKey() + " ");
				}
				sendData("\n");
				cmonLog.debugLogAlways(className, "printVector", "", "", "Vector List( "+seqnVectorMap.keySet()+" ) send to NetStorm for stats type = "+statsType+", elastic searh url = "+ elasticSearchURL);
			}
			catch(Exception e)
			{
				cmonLog.stackTraceLog(className, "printVector", "", "", "Caught exception in captuing vector list ", e);
			}
			// Header mode is a single run, so the monitor closes here on every path.
			closeMonitor();
			
		}
		
		
		 /**
		  * Reads the options into the fields, validates the required combinations, and builds the
		  * request URL; it returns true unless something throws.
		  */
		 private boolean parseOption(String strParameters[])
		 {
			 cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
			 int option;         
			 String host = "";
			 String port = "";
			 
			 try
			 {
					boolean isHost = false, isPort = false, isInterval = false, isType = false, isPrintLevel = false, isprefix =false, isRetry = false;
					
					// Each long option maps to the short option character handled in the switch
					// below.
					LongOpt[] longOpts = new LongOpt[8];
					longOpts[0] = (new LongOpt("host", LongOpt.REQUIRED_ARGUMENT,null,(int)'h'));
					longOpts[1] = (new LongOpt("port", LongOpt.REQUIRED_ARGUMENT,null,(int)'p'));
					longOpts[2] = (new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT,null,(int)'i'));
					longOpts[3] = (new LongOpt("type", LongOpt.REQUIRED_ARGUMENT,null,(int)'t'));
					longOpts[4] = (new LongOpt("debug", LongOpt.NO_ARGUMENT,null,(int)'D'));
					longOpts[5] = (new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT,null,(int)'L'));
					longOpts[6] = (new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT,null,(int)'X'));
					longOpts[7] = (new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT,null,(int)'r'));
					
					// A colon after a letter means the option takes an argument; D takes none.
					Getopt getOpt = new Getopt(className,strParameters,"h:p:i:t:i:X:r:L:D",longOpts);
					
					while((option  = getOpt.getopt()) != -1)
		            {
						switch(option)
						{
							 case 'h':
				                    host = getAndCheckOptArg(isHost, option, getOpt);
				                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Host/IP for elastic search = "+host);
				                    isHost = true;
				                    break;
							 case 'p':
				                    port = getAndCheckOptArg(isPort, option, getOpt);
				                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Port for elastic search"+port);
				                    isPort = true;
				                    break;
							 case 'D':
				                    cmonConfig.addConfigParam("debugFlag", "on");
				                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
				                    break;
							 case 'i':
								 String intervalStr = getAndCheckOptArg(isInterval, option, getOpt);
								 isInterval = true;
								 // ValidateInterval converts and checks the -i text; its result is
								 // what runOnce sleeps for.
								 interval =  cmonUtils.ValidateInterval(intervalStr);
								 cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = "+intervalStr+", After validation Interval = "+interval);
				                    break;
							 case 'X':
								 vectorPrefix = getAndCheckOptArg(isprefix, option, getOpt);
				                 cmonLog.debugLogAlways(className, "parseOption", "", "", "Vector Prefix = "+vectorPrefix);
				                 // "NOPREFIX" in any case clears the prefix, which vector naming
				                 // treats the same as no -X.
				                 if(vectorPrefix.equalsIgnoreCase("NOPREFIX"))
				                	 vectorPrefix = "";
				                 isprefix = true;
								 break;
							 case 'L': 
								 printLevel = getAndCheckOptArg(isPrintLevel, option, getOpt);
								 cmonLog.debugLogAlways(className, "parseOption", "", "", "Print Option = "+printLevel);
								 isPrintLevel = true;
				                 break; 
							 case 'r': 
								 String retryConnection = getAndCheckOptArg(isRetry, option, getOpt);
								 isRetry = true;
								 try
								 {
									// A non-numeric -r keeps the previous value, 60 unless changed
									// earlier.
									maxRetryConnection = Integer.parseInt(retryConnection);
									cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = "+retryConnection);
								 }
								 catch(Exception e)
								 {
									 cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = "+retryConnection+", Setting default value 60");
								 }
								
								 break;
							 
							 case 't':
								 statsType   = getAndCheckOptArg(isType, option, getOpt);
								 cmonLog.debugLogAlways(className, "parseOption", "", "", "Stats Type = "+statsType);
								 isType = true;
				                 break; 
							 // Getopt returns '?' for an unknown option or a missing required
							 // argument.
							 case '?':
				                 cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
				                 usage("Invalid option " + option + " option.");
				                 break;
							
							
						}	
		            }
					
					// Host and port are both required since the URL is built from them.
					if(!isHost || !isPort)
						usage("Mandatory option [-h/--host] or [-p/--port] is required.");		
					
					if(!isType)
						usage("Mandatory option [-t/--type] is required");
					if(!(statsType.equalsIgnoreCase(EC_CLUSTER)  || statsType.equalsIgnoreCase(EC_NODE) 
				    	|| statsType.equalsIgnoreCase(EC_INDEX) || statsType.equalsIgnoreCase(EC_NODE_THREADPOOL) ))
				    	usage("Mandatory option [-t/--type] should be given anyone of the cluster,node,threadpool or index");
					
					// Only non-cluster types need -L; cluster is forced to data because it has no
					// vectors to send in a header.
					if(!statsType.equalsIgnoreCase(EC_CLUSTER))
					{
						if(!isPrintLevel)
							usage("Mandatory option [-L/--printLevel]is required");
						if(!(printLevel.equalsIgnoreCase("data")  || printLevel.equalsIgnoreCase("header"))) 
							usage("Mandatory option [-L/--printLevel] should be header or data.");
						// For index stats, a separator other than "_" requires a -X prefix.
						if(statsType.equalsIgnoreCase(EC_INDEX))
						{	if(!strVectorSeparator.equalsIgnoreCase("_"))
							{
								if(vectorPrefix == null || vectorPrefix.equals(""))
									usage("Mandatory option -X <Cluster Name> should be given.");
							}
							
						}
						
					}
					else{
						cmonLog.debugLogAlways(className, "parseOption", "", "", "For cluster, Setting print leval as data");
						printLevel = "data";
					}
					
					
					// Built only after the type has been validated, since the endpoint depends on
					// it.
					createElasticSearchURL(host, port);
					
					 cmonLog.debugLogAlways(className, "parseOption", "", "", "Elastic Search Request URL = "+elasticSearchURL);
					return true;
			 }
			 catch(Exception e)
			 {
				 cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
				 return false;
			 }
		 }//end of parseOption()
		 
		 
		 // Adding host and port to Elastic Search URL
		 public void createElasticSearchURL(String host,String port)
		 {
			 // Node and threadPool share the node stats endpoint; "pretty" asks the server for
			 // indented JSON, which JSONToJava accepts.
			 cmonLog.debugLog(className, "createElasticSearchURL", "", "", "method called. Host = "+host+", Port = "+port);
			 
			 if(statsType.equalsIgnoreCase(EC_CLUSTER))
				 elasticSearchURL = "http://" + host + ":" + port + "/_cluster/health?pretty";
			 else if(statsType.equalsIgnoreCase(EC_NODE) || statsType.equalsIgnoreCase(EC_NODE_THREADPOOL))
				 elasticSearchURL = "http://" + host + ":" + port + "/_nodes/stats?pretty";
			 else if(statsType.equalsIgnoreCase(EC_INDEX))
				 elasticSearchURL = "http://" + host + ":" + port + "/_all/_stats?pretty";
		 }
	   /**
	    * Sends the error and the usage text as Critical events, sets isUsageCalled, and closes the
	    * monitor; from main this ends the process through System.exit.
	    */
	   private void usage(String message)
		{
			logEvent("Critical", message);
			logEvent("Critical", "Usage - java "+className+" -h/--host <Host> -p/--port <port number> -t/--type <Cluster|Node|Thread Pool|Index> -L/--pritnLevel <header|data> -X/vectorPrefix <vector prefix>" 
				+"-i <Interval in seconds> -D [to enable debug log]");
			isUsageCalled = true;
			closeMonitor();
		}
	   /**
		 * Stops the monitor, either by ending its thread or by exiting
		 * when it runs from the main method.
		 */
		protected void closeMonitor()
		{
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
			
			// A Server host is checked before an executor, and only the Server is given the test
			// run name.
			if(server != null)
			{
				cmonLog.debugLog(className, "closeMonitor", "","", "Going to stop monitor running as seperate thread.");
				server.endMonitorThread(strTestRun);
			}  else if(executor!=null) {
				cmonLog.debugLogAlways(className, "closeMonitor", "","", "Going to stop monitor running as seperate thread.");
				executor.endMonitorThread();
			}         	
			else
			{   
				cmonLog.debugLog(className, "closeMonitor", "","", "Going to stop monitor running from main method.");
		       
				// Exits with status 0 whatever the reason for closing.
				System.exit(0);
			}
		}
		
		/**
		 * The executor receives the formatted event text, otherwise the event is written to
		 * outToClient; the message also always goes to the error log.
		 */
		private void logEvent(String level, String message) {
			
			
			if(executor != null) {
				executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, message), true);
				
			}
			else {
				cmonUtils.ns_log_event(outToClient, cmonLog, level, message);
			}	
			cmonLog.errorLog(className, "logEvent", "","", message);
	    }
		
		/**
		 * Runs the monitor standalone with output on standard out, dispatching the same way
		 * startMonitor does; a usage error during parseOption exits the process through
		 * closeMonitor.
		 */
		public static void main(String[] args) {
			
			cm_elastic_search_stats monitor = new cm_elastic_search_stats();
			
			monitor.isFromMain = true;
			
			// Must be set before parseOption, since usage and logEvent write events to this stream
			// when there is no executor.
			monitor.outToClient = new DataOutputStream(System.out);
			monitor.parseOption(args);
			
			
			if(monitor.statsType.equalsIgnoreCase(EC_CLUSTER))
				monitor.runOnce();
			else
			{
				if(monitor.printLevel.equalsIgnoreCase("header"))
					monitor.printVector();
				else
					monitor.runOnce();
			}
			
		}
		

}
