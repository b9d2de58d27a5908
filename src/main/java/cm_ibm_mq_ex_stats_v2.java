/*
 * Connects to an IBM MQ queue manager and reports, per matching local or alias queue, depth, open
 * handles, uncommitted messages and enqueue/dequeue counts as sequence-numbered vector lines
 * written to the monitor's output. Options parsed by parseOption fill the connection fields, then
 * either printVector sends one header line of vector names and stops, or runOnce loops: connect,
 * fetchAllQueues builds queue models into currQueueMap, getQueueStatsMetrics and then
 * getQueueResetMetrics fill them, and printResult sends them. vecSeqIDMap keeps the ID given to
 * each vector name for the life of the monitor, so header and data lines agree. A failed step
 * drops the connection via closeMQManager, and the next loop pass reconnects, giving up after
 * maxRetryConnection failed attempts.
 */
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFException;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class cm_ibm_mq_ex_stats_v2 extends cm_generic_monitor implements Monitor {
	
/**
 * Directory given with -n; init falls back to a fixed MQ install path when it is null.
 */
private String nativeLibraryPath = null;

	private String channelName = null;
	private String cipherSuite = null;
	private String mqServerPath = null;
	private boolean isPasswordEncrypted = false; //password
	
	private String hostName = "127.0.0.1";
	private int port = 1414;
	
	private String userId;
	private String password;
	private String connectionName;
	
	private boolean useMQSERVER = false;
	
	private String queueManger = null;
	/**
	 * Wait in milliseconds between reconnect attempts and after any failed polling step, 60
	 * seconds by default.
	 */
	private long retryInterval = 60 * 1000;
	private int maxRetryCount = 60;
	/**
	 * Consecutive failed reconnects in runOnce; connectToQueueManager sets it back to 0 as soon as
	 * a queue manager object is built.
	 */
	private int currentRetryCount = 0;
	
	/**
	 * Together with pcfAgent this is the live connection; closeMQManager sets both to null, and
	 * runOnce treats a null queueMgrObj as the signal to reconnect.
	 */
	private MQQueueManager queueMgrObj = null;
	private PCFMessageAgent pcfAgent = null;
    /**
     * Holds the reply to the queue manager attribute inquiry made while connecting; fetchAllQueues
     * uses its own local array of the same name, so that reply is not overwritten.
     */
    private PCFMessage pcfResp[] = null;
	/**
	 * Queue names or patterns from -q, duplicates dropped; parseOption adds "*" when none are
	 * given.
	 */
	ArrayList<String> arrListQueue = new ArrayList<>();  // given by user
	
	/**
	 * Pattern to (right-trimmed queue name to model); replaced by a new map on every
	 * fetchAllQueues call, so queues created or removed between cycles are picked up.
	 */
	HashMap<String, HashMap<String, IBMMQQueueModel>> currQueueMap = null;
	
	/**
	 * Vector name to sequence ID; entries are added but never removed here, so a queue keeps its
	 * ID across cycles and the next new name gets sequenceId, which then increments.
	 */
	private HashMap<String, Integer> vecSeqIDMap = new HashMap<String, Integer>();
	private int sequenceId = 0;

	private boolean isForHeader = false;
	
	/**
	 * Constructor for running as a thread under a Server; output and arguments are later taken
	 * from the server in startMonitor.
	 */
	public cm_ibm_mq_ex_stats_v2(Server ns) {
       super();
				this.server = ns;
				className = "cm_ibm_mq_ex_stats_v2";
				debugLogfileName = "cm_ibm_mq_ex_stats_v2_debug";
				errorLogfileName = "cm_ibm_mq_ex_stats_v2_error";				
				configureLogsAndParam(ns.monParameters);
		}
	/**
	 * Constructor used by main, with no host object, so closeMonitor(int) ends the process with
	 * System.exit.
	 */
	public cm_ibm_mq_ex_stats_v2() {
			className = "cm_ibm_mq_ex_stats_v2";
			debugLogfileName = "cm_ibm_mq_ex_stats_v2_debug";
			errorLogfileName = "cm_ibm_mq_ex_stats_v2_error";				
			configureLogsAndParam(null);
		}
		
	 /**
	  * Constructor for running under a MonitorExecutor, whose parameters supply the command
	  * arguments.
	  */
	 public cm_ibm_mq_ex_stats_v2(MonitorExecutor executor) {
				this.executor = executor;
				className = "cm_ibm_mq_ex_stats_v2";
				debugLogfileName = "cm_ibm_mq_ex_stats_v2_debug";
				errorLogfileName = "cm_ibm_mq_ex_stats_v2_error";				
				configureLogsAndParam(executor.getMonParameters());
			}
		
		/**
		 * Points java.library.path at the MQ native library directory and returns false when the
		 * property does not read back as exactly that path; a failure inside the reflection step
		 * closes the monitor with exit code -1.
		 */
		private boolean init(String nativeLibraryPath) {
			cmonLog.debugLog(className, "init", "", "", "Method Starts");
			if(null != nativeLibraryPath){
				cmonLog.debugLog(className, "init", "", "", "Native Library is loaded from '" + nativeLibraryPath + "'");
			}else{
				cmonLog.debugLog(className, "init", "", "", "Native Library is loaded from local path '/opt/mqm/java/lib64/'");
				nativeLibraryPath = "/opt/mqm/java/lib64/";
			}
			try {
				// Setting the property alone is not enough because the JVM caches the library
				// search path; clearing ClassLoader's private sys_paths field through reflection
				// makes the next native library load read the new property.
				System.setProperty("java.library.path", nativeLibraryPath);
				Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
				fieldSysPath.setAccessible(true);
				fieldSysPath.set(null, null);
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "init", "", "", "Exception due to native code library failed to load.\n", e);
				cmonLog.errorLog(className, "init", "", "", "Error due to native code library failed to load");
				logEvent("Critical", "Error due to native code library failed to load");
				closeMonitor(-1);
			}
			// The comparison trims the property but not the argument, so a path given with
			// surrounding spaces fails this check.
			if (!System.getProperty("java.library.path").trim().equals(nativeLibraryPath)) {
				cmonLog.errorLog(className, "init", "", "", "Library Path '" + nativeLibraryPath + "' not set properly");
				logEvent("Critical", "Library Path '" + nativeLibraryPath + "' not set properly");
				return false;
			}
			return true;
		}
		
		/**
		 * Turns a file name into a file: URL, returning null instead of throwing when the URL
		 * cannot be formed.
		 */
		public URL useClientChannelTable(String fileName) {
			URL toReturn = null;
			try {
				toReturn = new File(fileName).toURI().toURL();
			} catch (MalformedURLException e) {}
			return toReturn;
		}
		
		/**
		 * Builds the URL of the channel table file at $MQCHLLIB/$MQCHLTAB
		 * (defaults to "." and AMQCLCHL.TAB when the env vars are not set)
		 */
		public URL useEnvVarMQCHLTAB() {
			// Each missing variable is replaced on its own, so with only MQCHLTAB set the table is
			// looked for in the current directory.
			URL toReturn = null;
			String tabFile = null;
			String libPath = null;
			libPath = System.getenv("MQCHLLIB");
			tabFile = System.getenv("MQCHLTAB");
			
			if (tabFile == null) tabFile = new String("AMQCLCHL.TAB");
			if (libPath == null) libPath = new String(".");
			
			try {
				toReturn = new File(libPath + System.getProperty("file.separator") + tabFile).toURI().toURL();
			} catch (MalformedURLException e) {}
			
			return toReturn;
		}
		/**
		 * Look for MQSERVER (the -s value, else the env var) and take channel, host and port from it
		 * MQSERVER=CHANNEL.SVRCONN/tcp/203.0.113.10(1414)
		 *          channel / transport / host (port)
		 */
		public void useEnvVarMQSERVER() {
			// A system property set by -s takes priority over the process environment variable;
			// when neither exists the defaults below stay in effect.
			String envVar = System.getProperty("MQSERVER", System.getenv("MQSERVER"));
			// Defaults are written first so that a missing or partly malformed MQSERVER still
			// leaves a full channel, host and port in the static MQEnvironment.
			MQEnvironment.channel = "SYSTEM.DEF.SVRCONN";
			MQEnvironment.hostname = "127.0.0.1";
			MQEnvironment.port = 1414;
			cmonLog.debugLog(className, "useEnvVarMQSERVER", "", "", "MqServer Environent path value ="+envVar);

			if (envVar != null) {
				// Channel is the text before the first slash and host the text after the last;
				// with a single slash both indices are the same, so "CH/host" gives channel CH and
				// host "host".
				int slash1 = envVar.indexOf('/'); 
				int slash2 = envVar.lastIndexOf('/');

				if (slash1 != -1 && slash2 != -1) {
					MQEnvironment.channel = envVar.substring(0, slash1);
					int parenStart = envVar.indexOf('(');

					if (parenStart != -1) {
						MQEnvironment.hostname = envVar.substring(slash2 + 1, parenStart);
						int parenEnd = envVar.lastIndexOf(')');
						MQEnvironment.port = new Integer(envVar.substring(parenStart + 1, parenEnd));

					} else {
						MQEnvironment.hostname = envVar.substring(slash2 + 1);
					}
				}
			}
		}
		/**
		 * Checks stop conditions in a fixed order: the test run flag first, then the Server
		 * heartbeat when a server exists, and the executor only when there is no server.
		 */
		private boolean isTestOver() {
			if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
				cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
				return true;	
			}else if(server != null){
				if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED){//Check if connection is closed from NS 
					cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					return true;
				}
			}else if(executor != null && executor.isMonitorOver()){
				cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
				return true;
			}
			return false;
		}
		
		/**
		 * Main polling loop; it keeps the same order each cycle because the reset step computes
		 * percent full from the current depth that the stats step has just stored.
		 */
		@Override
		public void runOnce() {
			cmonLog.debugLog(className, "runOnce", "", "", "method called.");
			
			// The first connection gets no retry: if it fails, the monitor closes at once.
			if(!connectToQueueManager()) {
				cmonLog.errorLog(className, "runOnce", "", "", "Error in connecting MQ server ");
				closeMonitor();
				return;
			}
			
			try {
				while(true) {
					if(isTestOver()) {
						closeMonitor();
						return;
					}

					// A null queue manager here means a previous step failed and called
					// closeMQManager; only this path counts retries.
					if (queueMgrObj == null) { //Either queueMgrObj or pcfAgent is not initialized properly or PCF Query failure for some channel's queue
						if(!connectToQueueManager())
						{
							// Example with the default 60 s interval and maxRetryConnection of 60:
							// the monitor gives up after 60 failed attempts, about an hour, and
							// the count is cleared by any successful connect.
							currentRetryCount ++;
							cmonLog.errorLog(className, "runOnce", "", "", "Error in making connection or parsing queue"
									         + "  of Queue Manager '" + queueManger  + 
									         "', reconnecting...currentRetryCount count = "+currentRetryCount);
							
							Thread.sleep(retryInterval);
							if(currentRetryCount >= maxRetryConnection){
								cmonLog.debugLogAlways(className, "runOnce", "", "", "Current retry("+currentRetryCount+")"
										+" is equal  max retry count "+maxRetryConnection+" for making connection to queue manager"
										+", so closing monitor.");
								closeMonitor();
								return;
							}
							continue;
						}
					}
	
					// Each step below closes the connection on failure, so the next pass
					// reconnects and starts from a fresh queue list instead of reusing partial
					// data.
					if(!fetchAllQueues()) {
						cmonLog.errorLog(className, "runOnce", "", "", "Error in connecting MQ server while fetching queues data ");
						closeMQManager();
						Thread.sleep(retryInterval);
						continue;
					}
					
					if(!getQueueStatsMetrics()) {
						cmonLog.errorLog(className, "runOnce", "", "", "Error in connecting MQ server while getting queues metrics ");
						closeMQManager();
						Thread.sleep(retryInterval);
						continue;
					}
					
					if(!getQueueResetMetrics()) {
						cmonLog.errorLog(className, "runOnce", "", "", "Error in connecting MQ server while getting reset metrics ");
						closeMQManager();
						Thread.sleep(retryInterval);
						continue;
					}
					
					// Only reached when all three steps succeeded in this cycle.
					printResult();

					cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval);
					// interval is in milliseconds, as parseOption logs it divided by 1000 as
					// seconds.
					Thread.sleep(interval);
				}
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
				closeMonitor();
			}
		}

		/**
		 * Sends one line per queue model as "<id>:<vector name>|<model data>", then any
		 * delete-vector message built from the names seen in this cycle; errors are logged and do
		 * not stop the polling loop.
		 */
		private void printResult() {
			cmonLog.debugLog(className, "printResult", "", "", "Method started");
			String dataSample = "";
			
			try {
				Set<String> qDetailSet = currQueueMap.keySet();
				HashMap<String, String> vectorNameMap = new HashMap<>();
				
				cmonLog.debugLog(className, "printResult", "", "", "Queue Pattern Set = "+qDetailSet);
				for(String pattern : qDetailSet) {
				    HashMap<String, IBMMQQueueModel> modelMap = currQueueMap.get(pattern);
				    Set<String> queueSet = modelMap.keySet();
				    
				    for(String queue : queueSet) {
				    	 IBMMQQueueModel model = modelMap.get(queue);
				    	 
				    	 // With a prefix P and separator S the vector is P + S + queue name; an
				    	 // empty or null prefix leaves the bare queue name.
				    	 String vectorName = queue;
				    	 if (vectorPrefix != null && !vectorPrefix.equalsIgnoreCase("")) {
				    		 vectorName = vectorPrefix + strVectorSeparator + vectorName;
				    	 }
				    	 vectorNameMap.put(vectorName, ""); //Maintained for checking which vectors are not set.
						// IDs are handed out on first sight and then reused, so the same queue
						// keeps, say, ID 0 in every cycle while a queue first seen later gets the
						// next free number.
						if (vecSeqIDMap.get(vectorName) == null)
							vecSeqIDMap.put(vectorName, sequenceId++);
						 
				    	 dataSample = vecSeqIDMap.get(vectorName) + ":" + vectorName + "|";
				    	 
				    	 // The interval is passed so the model can work out its output from it;
				    	 // the line ends with a newline so each queue is its own record.
				    	 dataSample += model.printResult(interval) + "\n";
				    	 cmonLog.debugLog(className, "printResult", "", "", "dataSample = "+dataSample);
				    	 
				    	 sendData(dataSample);
				     } 
				}
				// Gets vecSeqIDMap, which holds every ID ever assigned, and vectorNameMap, which
				// holds only this cycle's names; an empty result means nothing is sent.
				String deleteVectors = cmonUtils.getDeleteVectorsFromSample(vecSeqIDMap, vectorNameMap);
				if(!deleteVectors.equals("")) {
					cmonLog.debugLog(className, "printResult", "", "", "Sending delete vector message for " + deleteVectors+"\n");
					sendData(deleteVectors);
				}
			
			} catch (Exception e) {
				cmonLog.errorLog(className, "printResult", "", "", "Exception in sending data  "+e);
			}
		}
		
		/**
		 * Runs one inquire command per pattern and keeps only LOCAL and ALIAS queues with queue
		 * monitoring on, storing a model per queue with its static attributes. A PCF error on one
		 * queue or one pattern skips only that item, while an IOException, or a PCF or MQ error
		 * thrown outside the inner handlers, returns false so runOnce reconnects.
		 */
		private boolean fetchAllQueues() {
			try {
				cmonLog.debugLogAlways(className, "fetchAllQueues", "", "", "Method Starts");
			    
				// The map is rebuilt from scratch, so getQueueStatsMetrics and
				// getQueueResetMetrics only ever see queues accepted in this call.
				currQueueMap = new HashMap<>();
			    PCFMessage pcfResp[] = null;
				
				for(String pattern : arrListQueue) {
					try {
					cmonLog.debugLogAlways(className, "fetchAllQueues", "", "", "Queue Pattern = "+pattern);
					
					 // Patterns with no matching queues are never put in currQueueMap, so the
					 // metric steps send no query for them.
					 PCFMessage pcfMsg = IBMPCFMessageFactory.getInquireMessage(pattern);
					 pcfResp = pcfAgent.send(pcfMsg);
					 HashMap<String, IBMMQQueueModel> pQueueDetailMap = new HashMap<>();
					 
					 if(pcfResp.length == 0) {
						 cmonLog.debugLogAlways(className, "fetchAllQueues", "", "", "No queues found for pattern "+pattern);
						 continue;
					 }
					  
					 // The enhanced for reads the array once, so assigning pcfResp to the alias
					 // query reply below does not change which messages this loop walks through.
					 for (PCFMessage qDetails : pcfResp) {
					   IBMMQQueueModel model = new IBMMQQueueModel();
					   
					   String queueName = (String) qDetails.getParameterValue(MQConstants.MQCA_Q_NAME);
					   int queueType = -1;
					   try {

						  // Replies without a queue name are skipped; the name is trimmed because
						  // MQ pads character fields with blanks.
						  if(queueName == null) continue;
						  queueName = queueName.trim();
						  queueType = qDetails.getIntParameterValue(MQConstants.MQIA_Q_TYPE);
						  cmonLog.debugLog(className, "fetchAllQueues", "", "", "Queue Name = "+queueName+", Queue Type = "+IBMMQQueueModel.getQueueType(queueType));

						  String queueBaseName = "";
						  // Any other queue type, for example remote or model, is logged and
						  // skipped.
						  if(queueType != IBMMQQueueModel.LOCAL && queueType != IBMMQQueueModel.ALIAS) {
							  cmonLog.debugLog(className, "fetchAllQueues", "", "", "Only LOCAL and ALIAS queues are supported! Queue type("+queueType+") is not supported for queue = "+queueName);
						     continue;
						  }
						  
						  else if(queueType == IBMMQQueueModel.ALIAS) {
							  try {
								// For an alias the attributes checked and stored below are taken
								// from its base queue, whose name is looked up here.
								queueBaseName = (String) qDetails.getParameterValue(MQConstants.MQCA_BASE_Q_NAME);
								cmonLog.debugLogAlways(className, "fetchAllQueues", "", "", "queueBaseName for queue "+queueName+"is = "+queueBaseName);

								String queueBaseNameRTrim = rtrim(queueBaseName);
								// A base name of only blanks right-trims to "", which is treated
								// the same as a missing one and skips the alias.
								if(queueBaseName == null || queueBaseNameRTrim.equalsIgnoreCase("")) {
									cmonLog.debugLogAlways(className, "fetchAllQueues", "", "", "No queue base name for alias queue" + queueName);
									continue;
								}
								
							  // The first reply to the base queue inquiry replaces qDetails, so
							  // MONQ, max length, max depth and open counts for an alias are the
							  // base queue's values.
							  pcfMsg = IBMPCFMessageFactory.getDataForAliasQueue(queueBaseNameRTrim);
							  pcfResp = pcfAgent.send(pcfMsg);
							  qDetails = pcfResp[0];  
							 } catch (PCFException pex) {
								cmonLog.stackTraceLog(className, "fetchAllQueues", "", "", "IOException due to: ", pex);
								continue;
							}
						 }

					   cmonLog.debugLogAlways(className, "fetchAllQueues", "", "", "MONQ("+Translate.monitoringTypeToString(qDetails.getIntParameterValue(MQConstants.MQIA_MONITORING_Q)) + ") ");
					   // Queues with monitoring OFF are left out of the map and raise a Critical
					   // event on every cycle in which they are fetched.
					   if (Translate.monitoringTypeToString(qDetails.getIntParameterValue(MQConstants.MQIA_MONITORING_Q)).equals("OFF")){
						cmonLog.errorLog(className, "fetchAllQueues", "", "", "For queue "+queueName+" MONQ Keyword is disabled to get MQ stat data so skipping this queue");
						logEvent("Critical", "Enable MONQ Keyword, to get MQ stat data for queue "+queueName);
						continue;
			    	   }
					  
					   model.setQueueName(queueName);
					   model.setQueueBaseName(queueBaseName);
					   model.setType(queueType);
					   // Max depth stored here is later the divisor for percent full in
					   // getQueueResetMetrics.
					   model.setqMaxMsgLength(qDetails.getIntParameterValue(MQConstants.MQIA_MAX_MSG_LENGTH));
					   // This value is defined by using the DEFINE QLOCAL MAXDEPTH command or the ALTER QLOCAL MAXDEPTH command.
					   model.setqMaxQDepth(qDetails.getIntParameterValue(MQConstants.MQIA_MAX_Q_DEPTH));
					   model.setqOpenInputCount(qDetails.getIntParameterValue(MQConstants.MQIA_OPEN_INPUT_COUNT));
					   model.setqOpenOutputCount(qDetails.getIntParameterValue(MQConstants.MQIA_OPEN_OUTPUT_COUNT));
					   
					   // Keys are right-trimmed so that blank-padded names in later status and
					   // reset replies find the same model.
					   pQueueDetailMap.put(rtrim(queueName), model);
					   cmonLog.debugLogAlways(className, "fetchAllQueues", "", "", "Queue name = "+queueName+", Base Name = "+queueBaseName+", Queue Type = "+IBMMQQueueModel.getQueueType(queueType));
					  } catch (PCFException pex) {
						   cmonLog.stackTraceLog(className, "fetchAllQueues", "", "", "Exception for queue: "+queueName+"due to: ", pex);
						   continue;
					   } catch (IOException e) {
			           			cmonLog.stackTraceLog(className, "fetchAllQueues", "", "", "IOException due to: ", e);
			           			return false;
			           	 }
					   // pattern is only registered once at least one of its queues has been accepted
					   currQueueMap.put(pattern, pQueueDetailMap);
					}
					
				} catch (PCFException pex) {
					// A failed inquire for one pattern is logged and the remaining patterns are
					// still queried.
					cmonLog.stackTraceLog(className, "fetchAllQueues", "", "", "Exception for queue: "+pattern+"due to: ", pex);
				} catch (IOException e) {
        			cmonLog.stackTraceLog(className, "fetchAllQueues", "", "", "IOException due to: ", e);
        			return false;
        		}
			  }
			} catch (PCFException pex) {
				// Errors thrown outside the per-pattern and per-queue handlers fail the whole
				// fetch.
				cmonLog.stackTraceLog(className, "fetchAllQueues", "", "", "Exception due to: ", pex);
				return false;
			} catch (MQException e) {
				cmonLog.stackTraceLog(className, "fetchAllQueues", "", "", "Exception due to: ", e);
				return false;
			}
			return true;
		}

		/**
		 * Sends the message built by getResetStatusMsg per pattern and copies enqueue and dequeue
		 * counts from each reply into its model, then recomputes percent full. It must run after
		 * getQueueStatsMetrics because it reads the current depth that call stores.
		 */
		private boolean getQueueResetMetrics() {
			cmonLog.debugLog(className, "getQueueResetMetrics", "", "", "method called");
			Set<String> qPatternSet = currQueueMap.keySet();
			for(String pattern : qPatternSet) {
				PCFMessage[] responses;
				try {
					cmonLog.debugLog(className, "getQueueResetMetrics", "", "", "Sending query for queue pattern = "+pattern);
			    	responses = pcfAgent.send(IBMPCFMessageFactory.getResetStatusMsg(pattern));
				} catch (PCFException pex) {
					cmonLog.stackTraceLog(className, "getQueueResetMetrics", "", "", "For queue pattern("+pattern+") caught exception due to: ", pex);
					continue;
				} catch (MQException e) {
					cmonLog.stackTraceLog(className, "getQueueResetMetrics", "", "", "For queue pattern("+pattern+") caught exception due to: ", e);
					return false;
				} catch (IOException e) {
					cmonLog.stackTraceLog(className, "getQueueResetMetrics", "", "", "For queue pattern("+pattern+") caught exception due to: ", e);
					return false;
				}
		    	
		    	// Replies for queues that have no model, such as ones skipped for type or
		    	// monitoring, are logged and ignored.
		    	for(PCFMessage qStatus : responses) {
					String queueName = (String) qStatus.getParameterValue(MQConstants.MQCA_Q_NAME);
					HashMap<String, IBMMQQueueModel> queueMap = currQueueMap.get(pattern);
					// Names in replies are right-trimmed to match the keys stored by
					// fetchAllQueues.
					IBMMQQueueModel model = queueMap.get(rtrim(queueName));
					if(model == null) {
						cmonLog.errorLog(className, "getQueueResetMetrics", "", "",  "No model for queue" + queueName);
						continue;
					}
					try {
                        // For an alias the counts come from the first reply of a query on its base
                        // queue.
                        if (model.getType() == IBMMQQueueModel.ALIAS) {
                            cmonLog.debugLog(className, "getQueueStatsMetrics", "", "", "Queue = " + queueName + "is alias type queue so running a query to get its data wit help of its queueBaseName " + model.getQueueBaseName());
                            PCFMessage pcfMsg = IBMPCFMessageFactory.getDataForAliasQueue(rtrim(model.getQueueBaseName()));
                            PCFMessage[] responsesForQueues = pcfAgent.send(pcfMsg);
                            qStatus = responsesForQueues[0];
                        }
			            model.setqMsgDeqCount(qStatus.getIntParameterValue(MQConstants.MQIA_MSG_DEQ_COUNT));
			            model.setqMsgEnqCount(qStatus.getIntParameterValue(MQConstants.MQIA_MSG_ENQ_COUNT));
			            // Example: current depth 250 and max depth 5000 give 250 / 5000 * 100 =
			            // 5.0 percent; the float cast keeps the fraction that integer division
			            // would lose.
			            model.setqPercentQueueFull((((float)model.getqCurrentQDepth() / (float)model.getqMaxQDepth()) * 100));
			            cmonLog.debugLog(className, "getQueueResetMetrics", "", "", "Data of Queue = " + model.getQueueName() + model.toString());
					} catch (PCFException pex) {
						 cmonLog.stackTraceLog(className, "getQueueResetMetrics", "", "", "Exception due to: ", pex);
						 continue;
			      }catch (IOException e) {
		        			cmonLog.stackTraceLog(className, "getQueueStatsMetrics", "", "", "IOException due to: ", e);
		        			return false;
	              } catch (MQException e) {
			           cmonLog.stackTraceLog(className, "getQueueStatsMetrics", "", "", "MQException due to: ", e);
		          }
					cmonLog.debugLog(className, "getQueueResetMetrics", "", "", "For queue("+queueName+"), Model = "+model); 
			    }
		    }
			return true;
		}
		/**
		 * Sends a status query per pattern and copies uncommitted messages, open input and output
		 * counts and current depth from each reply into the matching model. A PCF error on a
		 * pattern or queue skips it, while an MQException or IOException on the pattern query
		 * returns false so runOnce reconnects.
		 */
		private boolean getQueueStatsMetrics() {
			cmonLog.debugLog(className, "getQueueStatsMetrics", "", "", "Method Starts");
			
			Set<String> qPatternSet = currQueueMap.keySet();
			cmonLog.debugLog(className, "getQueueStatsMetrics", "", "", "Queue Pattern Set = "+qPatternSet);
			for(String pattern : qPatternSet) {
				PCFMessage[] responses;
				try {
					cmonLog.debugLogAlways(className, "getQueueStatsMetrics", "", "", "Sending query for queue pattern = "+pattern);
			    	// A PCFException here skips only this pattern; MQ or IO errors end the step
			    	// with false.
			    	responses = pcfAgent.send(IBMPCFMessageFactory.getStatusMessage(pattern));
				} catch (PCFException pex) {
					cmonLog.stackTraceLog(className, "getQueueStatsMetrics", "", "", "For queue pattern("+pattern+") caught exception due to: ", pex);
					continue;
				} catch (MQException e) {
					cmonLog.stackTraceLog(className, "getQueueStatsMetrics", "", "", "For queue pattern("+pattern+") caught exception due to: ", e);
					return false;
				} catch (IOException e) {
					cmonLog.stackTraceLog(className, "getQueueStatsMetrics", "", "", "For queue pattern("+pattern+") caught exception due to: ", e);
					return false;
				}
					
				for(PCFMessage qStatus : responses) {
					String queueName = (String) qStatus.getParameterValue(MQConstants.MQCA_Q_NAME);
					HashMap<String, IBMMQQueueModel> queueMap = currQueueMap.get(pattern);
					// Only queues that fetchAllQueues accepted in this cycle have models; other
					// replies are logged and skipped.
					IBMMQQueueModel model = queueMap.get(rtrim(queueName));
					if(model == null) {
						cmonLog.errorLog(className, "getQueueStatsMetrics", "", "",  "No model for queue" + queueName);
						continue;
					}
					try {
						// Alias models are filled from the base queue's reply, in the same way as
						// in fetchAllQueues.
						if (model.getType() == IBMMQQueueModel.ALIAS) {
                            cmonLog.debugLog(className, "getQueueStatsMetrics", "", "", "Queue = " + queueName + "is alias type queue so running a query to get its data wit help of its queueBaseName " + model.getQueueBaseName());
                            PCFMessage pcfMsg = IBMPCFMessageFactory.getDataForAliasQueue(rtrim(model.getQueueBaseName()));
                            PCFMessage[] responsesForQueues = pcfAgent.send(pcfMsg);
                            qStatus = responsesForQueues[0];
                        }
					
			            // These open counts replace the ones stored by fetchAllQueues, so the
			            // output reflects this status query.
			            model.setqUncommittedMsgs(qStatus.getIntParameterValue(MQConstants.MQIACF_UNCOMMITTED_MSGS));
			            model.setqOpenInputCount(qStatus.getIntParameterValue(MQConstants.MQIA_OPEN_INPUT_COUNT));
			            model.setqOpenOutputCount(qStatus.getIntParameterValue(MQConstants.MQIA_OPEN_OUTPUT_COUNT));
			            model.setqCurrentQDepth(qStatus.getIntParameterValue(MQConstants.MQIA_CURRENT_Q_DEPTH));
			            
					} catch (PCFException pex) {
						 cmonLog.stackTraceLog(className, "getQueueStatsMetrics", "", "", "Exception due to: ", pex);
						 continue;
			      }catch (IOException e) {
		           			cmonLog.stackTraceLog(className, "getQueueStatsMetrics", "", "", "IOException due to: ", e);
		           			return false;
	              } catch (MQException e) {
			           cmonLog.stackTraceLog(className, "getQueueStatsMetrics", "", "", "MQException due to: ", e);
		          }
					cmonLog.debugLog(className, "getQueueStatsMetrics", "", "", "For queue("+queueName+"), Model = "+model);
			    }
		    }
			return true;
		}

		/**
		 * Builds the MQQueueManager in one of three ways and then creates the PCF agent used by
		 * every query, returning false after closing any partial connection. Any error message
		 * includes the channel, host and port only when those came from -x or -v.
		 */
		private boolean connectToQueueManager() {
			cmonLog.debugLogAlways(className, "connectToQueueManager", "", "", "Method Starts");
			
			try {
				// With -x the static MQEnvironment gets the channel and the host and port parsed
				// from the connection name before the queue manager is built.
				if(connectionName != null) {
					
					cmonLog.debugLogAlways(className, "connectToQueueManager", "", "", "channel = " + channelName+", Host = "+hostName+", Port = "+port);
					MQEnvironment.channel = channelName;
					MQEnvironment.port = port;
					MQEnvironment.hostname = hostName;
					// Credentials are set only when both -U and -P were given; with -E the
					// password is decrypted first.
					if(userId != null && password != null) {
						cmonLog.debugLog(className, "connectToQueueManager", "", "", "userID = " + userId+", Password = ******");
						MQEnvironment.userID = userId;
						String mqPasswordValue = password;
						// Without -E the value from -P is used exactly as given.
						if(isPasswordEncrypted == true) {
							mqPasswordValue = cmonUtils.decryptText(password);
						}
						MQEnvironment.password = mqPasswordValue;
					}
					if(cipherSuite != null) {
						cmonLog.debugLog(className, "connectToQueueManager", "", "", "cipherSuite = " + cipherSuite);
						MQEnvironment.sslCipherSuite = cipherSuite;
					}
					
					// queueManger comes from the mandatory -m option.
					queueMgrObj = new MQQueueManager(queueManger);	
				} else {
					// With -v the channel, host and port come from MQSERVER; otherwise the
					// constructor uses whatever MQEnvironment already holds.
					if(useMQSERVER) {
						useEnvVarMQSERVER();
						queueMgrObj = new MQQueueManager(queueManger);
					} else {
						queueMgrObj = new MQQueueManager(queueManger);
					}
				}
				
				// Reset as soon as the queue manager object exists, before the PCF agent is
				// created, so a later PCF failure still leaves the count at 0.
				currentRetryCount = 0;
				cmonLog.debugLogAlways(className, "connectToQueueManager", "", "", "Connection establised with the queue manager");
				
				try {
					// The agent is built on the open queue manager connection, and every later PCF
					// send uses it.
					pcfAgent = new PCFMessageAgent(queueMgrObj);
					cmonLog.debugLog(className, "connectToQueueManagerAndParseQueuDetails", "", "", "PCF Message Agent reply QManager name is '"+pcfAgent.getQManagerName()+"'");
					
					// The inquired attributes are only logged; a failure here still counts as a
					// failed connection and closes everything.
					PCFMessage pcfMsg = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_MGR);
			        pcfMsg.addParameter(MQConstants.MQIACF_Q_MGR_ATTRS, new  int[]
					  {
					     MQConstants.MQIA_CODED_CHAR_SET_ID,
					     MQConstants.MQIA_COMMAND_LEVEL,
					     MQConstants.MQIA_MAX_HANDLES,
					     MQConstants.MQIA_MAX_MSG_LENGTH,
					     MQConstants.MQIA_MAX_PRIORITY,
					     MQConstants.MQIA_MAX_UNCOMMITTED_MSGS,
					     MQConstants.MQIA_PLATFORM,
					     MQConstants.MQIA_MONITORING_Q,
					  });
			        pcfResp = pcfAgent.send(pcfMsg);
					cmonLog.debugLog(className, "connectToQueueManager", "", "", "Connected to queue manager '" + queueManger + "'");
					cmonLog.debugLog(className, "connectToQueueManager", "", "", "PLATFORM(" + Translate.platformToString(pcfResp[0].getIntParameterValue(MQConstants.MQIA_PLATFORM)) + ")" +
	                		   " LEVEL(" + pcfResp[0].getIntParameterValue(MQConstants.MQIA_COMMAND_LEVEL) + ")" +
	                		   " CCSID(" + pcfResp[0].getIntParameterValue(MQConstants.MQIA_CODED_CHAR_SET_ID) + ")");
					cmonLog.debugLog(className, "connectToQueueManager", "", "", "MAXHANDS(" + pcfResp[0].getIntParameterValue(MQConstants.MQIA_MAX_HANDLES) + ")"
			                       + " MAXMSGL(" + pcfResp[0].getIntParameterValue(MQConstants.MQIA_MAX_MSG_LENGTH) + ")"
			                       + " MAXPRTY(" + pcfResp[0].getIntParameterValue(MQConstants.MQIA_MAX_PRIORITY) + ")"
			                       + " MAXUMSGS(" + pcfResp[0].getIntParameterValue(MQConstants.MQIA_MAX_UNCOMMITTED_MSGS) + ")"
			                       + " MONQ(" + Translate.monitoringTypeToString(pcfResp[0].getIntParameterValue(MQConstants.MQIA_MONITORING_Q)) + ")");
				
				} catch (PCFException pex) {
					// Closing here leaves both connection fields null, which runOnce reads as the
					// signal to reconnect.
					cmonLog.stackTraceLog(className, "connectToQueueManager", "", "", "PCFException due to: ", pex);
					closeMQManager();
					return false; 
				}
				
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "connectToQueueManager", "", "", "Exception due to: ", ex);
				String baseErrMsg = "Error in making connection to ";
				String temErrorMsg = null;
				// Channel, host and port are only reported when this code set them in
				// MQEnvironment.
				if(connectionName != null || useMQSERVER) {
					temErrorMsg = "channel '"+MQEnvironment.channel+"'" + 
			            ", hostname '"+MQEnvironment.hostname+"', port '"+MQEnvironment.port+"', "; 
				}
				String qmgrErrorMsg = " queue mamnger '"+queueManger+"'";
			
				if(temErrorMsg != null) {
					cmonLog.errorLog(className, "connectToQueueManager", "", "", baseErrMsg + temErrorMsg + qmgrErrorMsg);
					logEvent("Critical", baseErrMsg + temErrorMsg + qmgrErrorMsg);
				} else {
					cmonLog.errorLog(className, "connectToQueueManager", "", "", baseErrMsg + qmgrErrorMsg);
					logEvent("Critical", baseErrMsg + qmgrErrorMsg);
				}
				closeMQManager();
				return false;
			}
			return true;
		}
		
		/**
		 * Header mode: connects once, fetches the queues, assigns IDs and sends a single line such
		 * as "0:Q1 1:Q2", or a "Warning: No vectors." line, then always closes the monitor.
		 */
		private void printVector() {
			cmonLog.debugLog(className, "printVector", "", "", "method called.");
			StringBuffer buffer = new StringBuffer();
			
			try {
				if(!connectToQueueManager()) {
					cmonLog.errorLog(className, "printVector", "", "", "Error in connecting MQ server ");
					closeMonitor();
					return;
				}
				
				// A failed fetch is reported as no vectors and not retried.
				if(!fetchAllQueues()) {
					cmonLog.debugLogAlways(className, "printVector", "", "", "No queues found !!!!");
					sendData("Warning: No vectors.\n");
					closeMonitor();
					return;
				}
				
				Set<String> qDetailSet = currQueueMap.keySet();
				for(String pattern : qDetailSet) {
					HashMap<String, IBMMQQueueModel> queueMap = currQueueMap.get(pattern);
					if(queueMap == null) {
						cmonLog.debugLog(className, "printVector", "", "", "No Queue Found for the pattern = "+pattern+" hence ignoring this queue pattern.");
						continue;
					}
					Set<String> queues = queueMap.keySet();
					
					cmonLog.debugLog(className, "printVector", "", "", "Vectors are:"+queues);
					
					for(String queueName : queues) {
						String vectorName = queueName;
						if (vectorPrefix != null && !vectorPrefix.equalsIgnoreCase("")) {
				    		 vectorName = vectorPrefix + strVectorSeparator + queueName;
				    	 }
						
						// Uses the same prefix rule and ID map as printResult, so IDs sent here
						// match the data lines.
						if (vecSeqIDMap.get(vectorName) == null) {
							vecSeqIDMap.put(vectorName, sequenceId++);
						} 
						buffer.append(vecSeqIDMap.get(vectorName) + ":" + vectorName+ " ");
					}
				}
				
				// Trimming removes the trailing space left by the last entry, and a result of ""
				// means no queue qualified.
				String vectorNames = buffer.toString().trim();
				
				if(!vectorNames.equals("")) {
					cmonLog.debugLogAlways(className, "printVector", "", "", "Vector Msg send to netstorm = "+buffer.toString());
					sendData(vectorNames+"\n");
				} else {
					cmonLog.debugLogAlways(className, "printVector", "", "", "No queues found !!!!");
					sendData("Warning: No vectors.\n");
				}
				
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "printVector", "", "", "Error in constructing msg for header print level", e);
			}
			closeMonitor();
		}
		
		/**
		 * Entry point when hosted: output and arguments come from the Server when one exists,
		 * otherwise from the executor, then the print level chooses header mode or the polling
		 * loop.
		 */
		@Override
		public void startMonitor(){
			try {
				isFromMain = false; // to identify monitor is running as separate thread
				String args = null;
				cmonLog.debugLogAlways(className,"startMonitor", "", "", "Method called.");
				if (server != null) {   
					cmonLog.debugLogAlways(className,"startMonitor", "", "", "Method called.Running on a separate Thread args = " + maskPassword(server.monParameters.cmdArgs));
					outToClient = server.outTOClient;
					args = server.monParameters.cmdArgs;
				} else {
					cmonLog.debugLog(className,"startMonitor", "", "", "Method called from MonitorExecutor  =" + maskPassword(executor.getMonParameters().cmdArgs));
					args = executor.getMonParameters().cmdArgs;
				}

				// Arguments are logged only after maskPassword hides the -P value.
				parseOption(cmonUtils.convertStringTOStringArray(args));
				
				// Header mode is chosen only when printLevel equals "header", ignoring case; any
				// other level runs the polling loop.
				if (printLevel.equalsIgnoreCase("header")) {
					printVector();
				} else
					runOnce();
				
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", e);
			}
		}

		/**
		 * Replaces the word after -P with ****, keeping what came before it: "-m QM1 -P secret"
		 * becomes "-m QM1 -P ****", and "-Psecret" becomes "-P****".
		 */
		private String maskPassword(String args) {
			return args == null ? null : args.replaceAll("((?:^|\\s)-P\\s*)\\S+", "$1****");
		}
		
		/**
		 * Disconnects the PCF agent and then the queue manager, logging each failure without
		 * rethrowing.
		 */
		private void closeMQManager() {
			cmonLog.debugLog(className, "closeMQManager", "", "", "method called.");
			try {
				if(pcfAgent != null) {
					try {
						pcfAgent.disconnect();	
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "closeMQManager", "", "", "",e);
					}
				}
				
				if(queueMgrObj != null) {
					queueMgrObj.disconnect();
				}
				cmonLog.debugLog(className, "closeMQManager", "", "", "Connection is closed from Queue Manager.");
			  } catch (Exception e) {
				  cmonLog.stackTraceLog(className, "closeMQManager", "", "", "",e);
			  }
			  // Both fields are cleared even if a disconnect failed, so the next runOnce pass
			  // always builds a new connection.
			  queueMgrObj = null;
			  pcfAgent = null;
		}
		
		/**
		 * Runs the inherited cleanup and then ends the host thread, or the JVM with exitCode when
		 * there is neither a server nor an executor.
		 */
		public void closeMonitor(int exitCode) {
			try {
				closeMonitor();
				if(server != null) {
					cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
					server.endMonitorThread(strTestRun);
				}else if(executor != null){
					cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
					executor.endMonitorThread();
				}else {
					cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
					// Reached only in the main method case.
					System.exit(exitCode);
				}
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "closeMonitor", "", "", "Caught exception in closing connections", ex);
			}
		}
	
		
		
		/**
		 * Reads options with Getopt, where a letter followed by ':' takes a value and v, D and E
		 * are plain switches. After the loop it enforces -m, requires -U when -P is given,
		 * defaults the queue list to "*", and splits -x into host and port. When -x is absent it
		 * sets up the native library path.
		 */
		@Override
		public boolean parseOption(String[] args) {
			boolean nativeLibraryPathFlag = false;
			boolean channelFlag = false;
			boolean hprtFlag = false;
			boolean cipherSuiteFlag = false;
			boolean mqServerFlag = false;
			boolean queueManagerFlag = false;
			boolean intevalFlag = false;
			boolean userIdFlag= false;
			boolean passwordFlag = false;
			boolean queueFlag = false;
			boolean prefixFlag = false;
			boolean printLevelFlag=false;
			boolean retrycntFlag=false;	 
			try{
			// The option string lists every accepted letter; an unknown one reaches the '?' case
			// and calls usage.
			Getopt g = new Getopt("cm_file", args, "m:n:c:x:X:L:u:q:i:s:vU:P:r:DE");
				int cOptvar = -1;
				while((cOptvar = g.getopt()) != -1){
					switch (cOptvar) {
					 case 'n':
						nativeLibraryPath = getAndCheckOptArg(nativeLibraryPathFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument nativeLibraryPath = "+ nativeLibraryPath);
						nativeLibraryPathFlag = true;
						break;

					  case 'c':
						channelName = getAndCheckOptArg(channelFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument channelName = "+ channelName);
						channelFlag = true;
						break;
					  case 'x':
						connectionName = getAndCheckOptArg(hprtFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument connectionName = "+ connectionName);
						hprtFlag = true;
						break;
					  case 'u':
						cipherSuite = getAndCheckOptArg(cipherSuiteFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument cipherSuite = "+ cipherSuite);
						cipherSuiteFlag = true;
						break;
				      case 'v':
					      useMQSERVER = true;
					      cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument useMQSERVER = "+ useMQSERVER);
					      break;
					  case 's':
						mqServerPath = getAndCheckOptArg(mqServerFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument mqServerPath = "+ mqServerPath);
						// Stored as a system property, so useEnvVarMQSERVER prefers it over the
						// MQSERVER environment variable; it is read only when -v is also set.
						System.setProperty("MQSERVER", mqServerPath);
						mqServerFlag = true;
						break;
						
					  case 'm':
						queueManger = getAndCheckOptArg(queueManagerFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument queueManger = "+ queueManger);
						queueManagerFlag = true;
						break;
					  case 'i':
						String strInterval = getAndCheckOptArg(intevalFlag, cOptvar, g);
			
							intevalFlag = true;
							// The interval is validated by cmonUtils and logged in seconds, so it
							// is held in milliseconds.
							interval = cmonUtils.ValidateInterval(strInterval);
							cmonLog.debugLogAlways(className, "parseOption", "", "", "Final  interval = "+ interval/1000 + " Seconds.");
						break;	
					  case 'U':
						userId = getAndCheckOptArg(userIdFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument userId = "+ userId);
						userIdFlag = true;
						break;
					  case 'P':
						password = getAndCheckOptArg(passwordFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument password = "+ userId);
						passwordFlag = true;
						break;	
					  case 'D':
						cmonConfig.addConfigParam("debugFlag", "on"); 
						break;
					 case 'r':
						String temRetry = getAndCheckOptArg(retrycntFlag, cOptvar, g);
						retrycntFlag = true;
						try {
							// A non-numeric value is logged and leaves maxRetryConnection at its
							// current value.
							maxRetryConnection = Integer.parseInt(temRetry);
							cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = "+ maxRetryConnection);
						} catch (Exception e) {
							cmonLog.stackTraceLog(className, "", "", "", " Incorrect Argument Retry = "+ temRetry +", Setting default value 60", e);
						}
						break;
					  case 'q':
						
						String queue = getAndCheckOptArg(queueFlag, cOptvar, g);
						// indexOf does an exact, case-sensitive match, so "Q1" and "q1" are both
						// kept.
						if(arrListQueue.indexOf(queue) < 0) {
							arrListQueue.add(queue);
							cmonLog.debugLogAlways(className, "parseOption", "", "", "Queue Pattern = "+queue);
						} else {
							cmonLog.debugLogAlways(className, "parseOption", "", "", " duplicate queue pattern = "+queue+", Ignoring it");
						}
						break;
					  case 'X':
						String strTempPreFix = getAndCheckOptArg(prefixFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the vectorPrefix = " + strTempPreFix);
						// "NOPREFIX", in any case, leaves vectorPrefix unchanged, so vector names
						// are bare queue names when no prefix was set before.
						if(!strTempPreFix.equalsIgnoreCase("NOPREFIX"))
							vectorPrefix = strTempPreFix;
						prefixFlag = true;
						break;
				      case 'E':
					      isPasswordEncrypted = true;
					      cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument isPasswordEncrypted = "+ isPasswordEncrypted);
					      break;
				     
					  case 'L':
						printLevel = getAndCheckOptArg(printLevelFlag, cOptvar, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the printLevel =" + printLevel);
						printLevelFlag = true;
						break;
				      case '?':
					      usage("Invalid option" + cOptvar + " option");
					}
				}

				//Check option specific test
				 if(!queueManagerFlag)
		      		usage ("Mandatory option [-m] is missing");
				
				 if(passwordFlag && !userIdFlag)
		      		usage ("Mandatory option [-P] or [-U] is missing");
				 
				// "*" makes the inquire match every queue on the queue manager.
				if(arrListQueue.size() == 0) {
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Queue or Queue pattern is not given, monitor will fetch all queue from queue manager");
					arrListQueue.add("*");
				}
				
				if(hprtFlag) {
				String[] parts = cmonUtils.split(connectionName, ":");
				if(parts.length == 2) {
					hostName = parts[0];
					try {
						port = Integer.parseInt(parts[1]);
					} catch(NumberFormatException e) {
						cmonLog.stackTraceLog(className, "", "", "", "Exception while converting port into integer, therefore setting default port 1414 ", e);
						port = 1414;
					}
				}
			  }
				
				// The native library path is set only without -x, that is, when the host and port
				// are not set by this monitor.
				if(!hprtFlag && !init(nativeLibraryPath)) { 
					cmonLog.errorLog(className, "init", "", "", "Library Path '" + nativeLibraryPath + " not match with system library path = "+System.getProperty("java.library.path").trim());
					logEvent("Critical", "Library Path '" + nativeLibraryPath + "' not set properly");
					closeMonitor();
				}
				
				return true;
			}catch(Exception e){
				cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception due to: ",e);
			}
			return false;
		}

		/**
		 * Logs the message, raises Critical events with the full option list and the message, and
		 * closes the monitor.
		 */
		@Override
		public void usage(String msg){
			cmonLog.errorLog(className, "usage", "", "", msg);
			logEvent("Critical", "Error: Usage - "+className+ " -n <native library path> -c <channel name>  -x <connection name> -u <cipher suite> -m <queue manager>  <-i Interval in milli-seconds> <-s mqserverpath> <-D - to enable debug log> <-X -prefix> <-U user id> <-P password> <-E isEncryptedPassword> <-r retrycount> <-L printLevel>");
			logEvent("Critical", "Error:"+msg);
			closeMonitor();
		}
		
		/**
		 * Strips trailing blanks, the padding MQ uses in fixed-length name fields.
		 */
		private String rtrim(String o) {
			return rtrim(o, ' ');
		}

		/**
		 * Returns null for null and the input itself when it does not end with padChar; example:
		 * "ABC  " has length 5, the scan starts at index 3, stops at 'C' at index 2 and returns
		 * "ABC".
		 */
		private String rtrim(String o, char padChar) {
			if (o == null) return null;
			int len = o.length();
			// The last character is already known to be padChar, so the scan starts one position
			// earlier.
			if (len == 0 || o.charAt(len - 1) != padChar) return o;
			int i = len - 2;
			// Stepping back past index 0 means every character was padding, so the result is "".
			for (; i >= 0 && o.charAt(i) == padChar; i--);
			if (i < 0) return "";
			return o.substring(0, i + 1);
		}
		
		/**
		 * Standalone run: output goes to standard output, and a failed parse closes the monitor
		 * without connecting.
		 */
		public static void main(String args[]) {
			cm_ibm_mq_ex_stats_v2 monitor = new cm_ibm_mq_ex_stats_v2();
			monitor.isFromMain = true;
			// Wrapping System.out lets sendData write to the console exactly as it writes to a
			// client stream when hosted.
			monitor.outToClient = new DataOutputStream(System.out);
			
			if (monitor.parseOption(args)){
				if (monitor.printLevel.equalsIgnoreCase("header")) {
					monitor.printVector();
				} else
					monitor.runOnce();
			} else {
				monitor.closeMonitor();
			}
		}
		
}
