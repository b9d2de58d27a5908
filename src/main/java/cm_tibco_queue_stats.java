import com.tibco.tibjms.admin.QueueInfo;
import com.tibco.tibjms.admin.TibjmsAdmin;
import com.tibco.tibjms.admin.TibjmsAdminException;
import com.tibco.tibjms.admin.TibjmsAdminInvalidNameException;

import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * A Tibco queue utility class for collecting runtime information about the queue
 * using TIBCO EMS admin API
 */
public class cm_tibco_queue_stats implements Monitor {
	/* Name of class */
	private final String className = "cm_tibco_queue_stats";
	// cmonConfig keeps the configuration parameters
	CmonConfig cmonConfig = null;
	// cmonLog write the data/log in the file
	CmonLog cmonLog = null;
	// cmonUtils provide the utilities used by all methods
	CmonUtils cmonUtils = null;
	// server object passed when running as a monitor thread
	Server server = null;
	MonParameters monParam = null;
	// Filename in which logs will write
	private String debugLogfileName = "cm_tibco_queue_stats_debug";
	// Filename in which errorLogs will write
	private String errorLogfileName = "cm_tibco_queue_stats_error";
	private String logfileNameExtn = ".log";
	private String connectionName = null;
	private String userName = null;
	private String passwd = null;
	// queue name
	private String queueName = null;
	// Interval of sleep
	private long interval = 10000;
	// true if started from main method
	private boolean isFromMain = false;
	// boolean to store true if it parsing first time, because it is given
	// inconsistent result
	private boolean isParsingFirstTime = true;
	/**
	 * This is set true after a successful reconnect so the recursive runOnce does not connect
	 * again.
	 */
	private boolean isNotNeedToMakeConnection = false;
	private boolean isMonRunAsThread = false;
	private String strTestRun = "NA";
	// To Store the queue data
	private CmonGraphData[] arrFileFieldData = null;
	// socket output data stream
	private OutputStream out = null;
	private DataOutputStream outToClient = null;
	private TibjmsAdmin admin = null;
	/**
	 * This holds the latest result of admin.getQueue and is read by getDataForQueue and
	 * parseQueueData.
	 */
	private QueueInfo queueInfoObj = null;
	/**
	 * This is the previous snapshot, which the pending count and size changes are measured
	 * against.
	 */
	private TibcoQueueInfo prevQueueData = null;
	/**
	 * This is set by -e. The login password and the SSL identity password are then passed through
	 * decryptText before use.
	 */
	private boolean isPasswordEncrypted = false;
	MonitorExecutor executor = null;
	
	/**
	 * These SSL settings come from -I, -P, -T, -C and -V.
	 */
	String sslIdentityFile = null;
	String sslIdentityPassword = null;
	String sslTrustedCerts = null;
	String sslIssuerCerts = null;
	boolean sslVerifyHostName = true;
	/**
	 * A value of 0 means no partition suffix on the log file names.
	 */
	private long partitionID = 0;
	// Initialize configuration, logging and test run information
		private void setInitialConfig(MonParameters monParameters) {
			cmonConfig = new CmonConfig();
			cmonConfig.addConfigParam("logFilePath", "logs");
			strTestRun = Utils.getTestRun(monParameters);
			partitionID = Utils.getPartitionID(monParameters); 
			// "NA" means no test run, and the default file names are kept.
			if (!strTestRun.equals("NA")){			
				// The partition suffix is added only when partitionID is above 0. For example,
				// test run 1234 with partition 5 gives "cm_tibco_queue_stats_debug_1234_5".
				if(partitionID > 0){
					debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
					errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;					
				}else{
					debugLogfileName = debugLogfileName + "_" + strTestRun;
					errorLogfileName = errorLogfileName + "_" + strTestRun;
				}				
			}
			cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);
			cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		}

	// Default constructor
	public cm_tibco_queue_stats() {
		setInitialConfig(null);
	}

	public cm_tibco_queue_stats(Server server) {
		this.server = server;
		setInitialConfig(this.server.monParameters);
	}

	public cm_tibco_queue_stats(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(this.executor.getMonParameters());
	}

	/**
	 * Parsing the arguments which was gave by user
	 * 
	 * @param args
	 */
	private void parseOption(String[] args) {
		String methodName = "parseOption";
		// Creating boolean for each parameter. to track specific parameter has been
		// assigned
		// or not
		boolean isProtocolAssigned = false, isHostNameAssigned = false, isPortAssigned = false,
				isUserAssigned = false, isPsswdAssigned = false, isQueueNameAssigned = false, isIntervalAssigned = false,
				isSslIdentityFileAssigned = false, isSslIdentityPasswordAssigned = false,
				isSslTrustedCertsAssigned = false, isSslIssuerCertsAssigned = false, isSslVerifyHostNameAssigned = false;
		
		int ch = 0;
		// Port number and host name
		int port = 0;
		String hostName = null;
		String protocolName = "tcp";
		try {
			// create the object
			Getopt g = new Getopt(className, args, "x:h:o:u:p:q:i:I:P:T:C:V:De");
			// Create the object of the StringBuffer class
			StringBuffer errorMessage = new StringBuffer();
			// parsing the values
			while ((ch = g.getopt()) != -1) {
				switch (ch) {
				case 'x':
					protocolName = getAndCheckOptArg(isProtocolAssigned, ch, g);
					isProtocolAssigned = true;
					break;

				// Port number and host name
				case 'h':
					hostName = getAndCheckOptArg(isHostNameAssigned, ch, g);
					isHostNameAssigned = true;
					break;

				case 'o':
					// if portNumber has already assigned then throw the error
					String oArg = getAndCheckOptArg(isPortAssigned, ch, g);
					// Convert port in Integer and handle the exception
					try {
						port = Integer.parseInt(oArg);
						isPortAssigned = true;
					} catch (NumberFormatException e) {
						// If the port is not numeric, isPortAssigned stays false, and the
						// mandatory check below then rejects the arguments.
						cmonLog.stackTraceLog(className, methodName, "", "",
								"Exception while converting port into integer", e);
					}
					break;

				// User name
				case 'u':
					userName = getAndCheckOptArg(isUserAssigned, ch, g);
					cmonLog.debugLog(className, methodName, "", "", "User Name = " + userName);
					/*
					 * Call the method to decode the user name and check for the error, if error
					 * show the error and terminate the program
					 */
					userName = cmonUtils.decodeArgument("userName", userName, false, errorMessage);
					// errorMessage is shared by -u and -p. Any text left in it after decoding
					// counts as a failure.
					if (errorMessage.length() > 0) {
						cmonUtils.showEventsAndExit("Error in doecode user name ", null, "Major",
								"Get the error - " + errorMessage.toString());
					}
					cmonLog.debugLog(className, methodName, "", "", "the after decoding, user name - " + userName);
					isUserAssigned = true;
					break;
					
				case 'e' :
					// enable the encrypt password
					isPasswordEncrypted = true;
					break;

				// password
				case 'p':
					passwd = getAndCheckOptArg(isPsswdAssigned, ch, g);
					cmonLog.debugLog(className, methodName, "", "", "Password =  " + "****");
					/*
					 * Call the method to decode the password and check for the error, if error
					 * show the error and terminate the program
					 */
					passwd = cmonUtils.decodeArgument("passwd", passwd, false, errorMessage);
					if (errorMessage.length() > 0) {
						cmonUtils.showEventsAndExit("Error in doecode Password ", null, "Major",
								"Get the error - " + errorMessage.toString());
					}
					cmonLog.debugLog(className, methodName, "", "", "the after decoding, password - " + "****");
					isPsswdAssigned = true;
					break;

				// queue name
				case 'q':
					queueName = getAndCheckOptArg(isQueueNameAssigned, ch, g);
					isQueueNameAssigned = true;
					break;

				case 'i':
					String intArg = getAndCheckOptArg(isIntervalAssigned, ch, g);
					isIntervalAssigned = true;
					// The interval is in milliseconds. The log divides by 1000 with integer
					// division, so 1500 shows as 1 second.
					interval = cmonUtils.ValidateInterval(intArg);
					cmonLog.debugLog(className, methodName, "", "",
							"Final  interval = " + (interval / 1000) + " Seconds");
					break;

				// dubugger option
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					break;
					
				case 'I' :
					sslIdentityFile = getAndCheckOptArg(isSslIdentityFileAssigned, ch, g);
					isSslIdentityFileAssigned = true;
					break;
					
				case 'P' :
					sslIdentityPassword = getAndCheckOptArg(isSslIdentityPasswordAssigned, ch, g);
					isSslIdentityPasswordAssigned = true;
					break;
					
				case 'T' :
					sslTrustedCerts = getAndCheckOptArg(isSslTrustedCertsAssigned, ch, g);
					isSslTrustedCertsAssigned = true;
					break;
					
				case 'C' :
					sslIssuerCerts = getAndCheckOptArg(isSslIssuerCertsAssigned, ch, g);
					isSslIssuerCertsAssigned = true;
					break;
					
				case 'V' :
					String tmpSslVerifyHostName = getAndCheckOptArg(isSslVerifyHostNameAssigned, ch, g);
					// Host verification is on unless -V gives a value other than "true", in any case.
					sslVerifyHostName = tmpSslVerifyHostName.equalsIgnoreCase("TRUE");
					isSslVerifyHostNameAssigned = true;
					break;

				// to print the error messages
				case '?':
					usage("Invalid option" + ch + " option");
					break;
				}
			}

			// Validation of mandatory parameter HostName, PortNumber, Username and
			// QueueName , if not give show the error and exit
			if (!isPortAssigned || !isHostNameAssigned || !isUserAssigned || !isQueueNameAssigned) {
				cmonLog.debugLog(className, methodName, "", "",
						"Mandatory option [-h], [-o], [-u] or [-t] is missing");
				usage("Mandatory option [-h], [-o], [-u] or [-t] is missing");
			}

			// Initialize the global variable with local one
			if (isPortAssigned && isHostNameAssigned) {
				connectionName = protocolName + "://" + hostName + ":" + port;
				cmonLog.debugLog(className, methodName, "", "", "Connection Name is: " + connectionName);
			}

			// Check this parameter call from main
			if (isFromMain) {
				// Assign the output streams
				out = System.out;
				// This assignment happens only after all options are parsed. In main mode, any
				// event that usage() raises during parsing reaches ns_log_event while outToClient
				// is still null.
				outToClient = new DataOutputStream(out);
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception due to: ", e);
		}
	}

	/**
	 * Returns the command line argument for the passed option. If already assigned,
	 * flags as an invalid usage.
	 * 
	 * @param isObjectAssigned
	 * @param opt
	 * @param g
	 * @return String
	 */
	private String getAndCheckOptArg(boolean isObjectAssigned, int opt, Getopt g) {
		String methodName = "getAndCheckOptArg";
		cmonLog.debugLog(className, methodName, "", "", "Method called. opt = " + opt);
		String optArg = g.getOptarg();
		// Check for duplication of the parameter, which parameter is duplicate, just
		// write that parameter and close the program
		if (isObjectAssigned)
			usage("Duplicate " + opt + " option.");
		// This block will check that -x parameter value starts with "-"
		// because of -x which is having string value there may be case user give -x
		// option value as "-h" and he forget to give the value of -x parameter
		// we have to through exception and have to write the error to user
		if (optArg == null || optArg.startsWith("-")) {
			usage("Invalid option argument - " + optArg + ", for option " + opt);
		}
		// This part of code come only when -x options value is not starts with "-", and
		// is not null
		// Just write the output
		cmonLog.debugLog(className, methodName, "", "", "Argument for option " + opt + " is " + optArg);
		return optArg;
	}

	/**
	 * Send the event to the NS
	 * 
	 * @param severity
	 * @param events
	 */
	private void logEvent(String severity, String events) {
		String eventString = null;
		// Same routing as sendData: an executor gets the formatted event string, otherwise the
		// event is written to outToClient.
		if (executor != null) {
			eventString = cmonUtils.get_ns_log_event(cmonLog, severity, events);
			executor.sendOutput(eventString, true);
		} else
			cmonUtils.ns_log_event(outToClient, cmonLog, severity, events);
		cmonLog.errorLog(className, "logEvent", "", "", events);
	}

	/**
	 * Print the error message, if parameters are not right
	 * 
	 * @param message
	 */
	private void usage(String message) {
		System.out.println("Error: " + message);
		System.out.println(
				"Error: Usage - cm_tibco_queue_stats <-x for protocol name i.e. either tcp or udp> <-h for hostName> <-u user name> <-q queue name> [<-o for portNumber>] [<-p password>] [-i <Interval>(in milli-seconds)] [-D - to enable debug log]");
		System.out.flush();
		// Report the Event for this error
		logEvent("Critical", message);
		// calling the method to close the monitor.
		closeMonitor();

	}

	/**
	 * Return true if successful to reconnect to the server, else false
	 * @return boolean
	 */
	private boolean reconnectToServer() {
		String methodName = "reconnectToServer";
		cmonLog.debugLog(className, methodName, "", "", "Method Starts");

		// This makes up to five immediate attempts with no delay between them. A failure is logged
		// for each of the first four, and the final failure gets one error after the loop.
		for (int reconnTry = 0; reconnTry < 5; reconnTry++) {
			if (connectToTibcoServer()) {
				cmonLog.debugLog(className, methodName, "", "",
						"Connected to Tibco Server '" + connectionName + "'");
				return true;
			} else {
				if (reconnTry < 4) {
					cmonLog.debugLog(className, methodName, "", "", "Cannot able to make connection to Tibco Server '"
							+ connectionName + "' for '" + (reconnTry + 1) + "' time(s), trying again for reconnection");
				}
			}
		}

		cmonLog.errorLog(className, methodName, "", "",
				"Unnable to connect to server at " + "'" + connectionName + "'. Please check TIBCO EMS server.");
		return false;
	}

	/**
	 * Connects to the server and collects queue data every interval until the test
	 * is over or the monitor is stopped.
	 */
	private void runOnce() {
		String methodName = "runOnce";
		try {
			// Connect to the TIBCO server
			if (isNotNeedToMakeConnection || connectToTibcoServer()) {
				// Create and initialize the graph data objects
				setObject();

				// Retrieving queue's data
				getDataForQueue();

				// call the close the method, it will check the test status
				// and on the basis of that it will update the state
				while (true) {
					// The test status is checked before sleeping, so a finished test ends the
					// monitor without waiting another interval.
					int testStatus = cmonUtils.isTestOver(strTestRun, partitionID);
					if (testStatus == 1) {
						cmonLog.debugLog(className, methodName, "", "", "Test is over = " + strTestRun);
						cmonLog.debugLog(className, methodName, "", "", "Closing connection for Topic " + "'" + queueName + "'");
						closeMonitor();
						return;
					}

					cmonLog.debugLog(className, methodName, "", "", "Thread sleeping for = " + interval);
					// Go to sleep
					Thread.sleep(interval);

					// The graph slots are reset every interval, so each line holds only this sample.
					for (CmonGraphData graphData : arrFileFieldData) {
						graphData.init();
					}
					// Retrieve data by call the method
					if (getDataForQueue()) {
						printResult();
					} else {
						cmonLog.errorLog(className, methodName, "", "",
								"Error in retreiving data from TIBO EMS server, re-connecting to server... ");

					}

					// Check for heartbeat from NS
					if (server != null) {
						// Read the message from server for every interval
						int msgFromSocket = server.readHearBeatMessageFromNS();
							// If heartbeat break from connection and it will come out from the loop and
							// close the connection
						if (msgFromSocket == Server.CONNECTION_CLOSED) {
							cmonLog.debugLog(className, methodName, "", "",
									"unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							return;
						}
					} else if (executor != null && executor.isMonitorOver()) {
							cmonLog.debugLog(className, methodName, "", "",
									"unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}

				}
			} else {
				cmonLog.errorLog(className, methodName, "", "",
						"Error in making connection to " + "'" + connectionName + "',  for topic " + "'" + queueName
								+ "'" + ". Reconnecting...");
				if (reconnectToServer()) {
					// The flag makes the recursive runOnce skip connecting, since
					// reconnectToServer has just built a new admin.
					isNotNeedToMakeConnection = true;
					runOnce();
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception due to: ", e);
		}
	}

	/**
	 * This method will create the connection to the TIBCO server
	 * 
	 * @return boolean true - if connected successfully otherwise false.
	 */
	private boolean connectToTibcoServer() {
		String methodName = "connectToTibcoServer";
		cmonLog.debugLog(className, methodName, "", "", "Method Starts");
		try {
			// Create Hashtable
			Hashtable<String, Object> admProps = new Hashtable<>();
			
			cmonLog.debugLogAlways(className, "connectToTibcoServer", "", "", "sslIdentityFile = " + sslIdentityFile + ", sslIdentityPassword = " + "****" + ", sslTrustedCerts = " + sslTrustedCerts + ", sslIssuerCerts = " + sslIssuerCerts);
			
			// The SSL identity is added only when both the identity file and its password are
			// given. Trusted and issuer certificates are added independently of it.
			if (sslIdentityFile != null && sslIdentityPassword != null  ) {
				admProps.put("com.tibco.tibjms.ssl.identity", sslIdentityFile);
				if (isPasswordEncrypted) {
					admProps.put("com.tibco.tibjms.ssl.password", cmonUtils.decryptText(sslIdentityPassword));
				}
				else {
					admProps.put("com.tibco.tibjms.ssl.password", sslIdentityPassword);
				}
				// Both verify keys get the same flag, which is boxed to a Boolean.
				admProps.put("com.tibco.tibjms.ssl.enable_verify_host", sslVerifyHostName);    
				admProps.put("com.tibco.tibjms.ssl.enable_verify_hostname", sslVerifyHostName);
				cmonLog.debugLog(className, "connectToTibcoServer", "", "","Add Prop in Map = {com.tibco.tibjms.ssl.identity = " + sslIdentityFile + ", com.tibco.tibjms.ssl.password=" + "****" + ", com.tibco.tibjms.ssl.enable_verify_host=" + sslVerifyHostName + ", com.tibco.tibjms.ssl.enable_verify_hostname=" + sslVerifyHostName + "}" );
			}
			
			if (sslTrustedCerts != null ) {
				admProps.put("com.tibco.tibjms.ssl.trusted_certs", sslTrustedCerts);
				cmonLog.debugLog(className, methodName, "", "", "Trust Store = " + sslTrustedCerts);
			}
			if (sslIssuerCerts != null) {
				admProps.put("com.tibco.tibjms.ssl.issuer_certs", sslIssuerCerts);
			}
			
			// With -e the password is decrypted again on every connect attempt, including
			// reconnects.
			if (isPasswordEncrypted) {
				admin = new TibjmsAdmin(connectionName, userName, cmonUtils.decryptText(passwd), admProps);
			}
			else {
				admin = new TibjmsAdmin(connectionName, userName, passwd, admProps);
			}
			cmonLog.debugLog(className, methodName, "", "", "ConnectionName = " + connectionName + ", userName = " + userName + ", passwd = " + "****" );
			return true;
		} catch (TibjmsAdminException e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception in making connection to tibco server " + "'"
					+ connectionName + "', for user: '" + userName + "'", e);
			return false;
		}
	}

	/**
	 * This method will retrieve the queue data which is stored in TIBCO server
	 * 
	 * @return true if the queue info was retrieved, otherwise false
	 */
	private boolean getQueueDataObject() {
		String methodName = "getQueueDataObject";
		cmonLog.debugLog(className, methodName, "", "", "Method Starts");
		// Retrieve the queue data
		try {
			queueInfoObj = admin.getQueue(queueName);
		} catch (TibjmsAdminInvalidNameException e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Invlid topic name " + "'" + queueName + "', given.",
					e);
			return false;
		} catch (TibjmsAdminException e) {
			cmonLog.stackTraceLog(className, methodName, "", "",
					"Exception in retrieving topic info for topic '" + queueName + "'", e);
			// The connection may have dropped (server restart); the next interval uses the new one.
			reconnectToServer();
			return false;
		}
		cmonLog.debugLog(className, methodName, "", "",
				"Method Ends. Connection made to TIBCO server '" + connectionName + "' successfully, for user '"
						+ userName + "'");
		return true;

	}

	/**
	 * Retrieves the queue statistics and fills the graph data. Returns false on the
	 * first call, on a failed lookup and on exception, otherwise true.
	 */
	private boolean getDataForQueue() {
		String methodName = "getDataForQueue";
		try {
			cmonLog.debugLog(className, methodName, "", "", "Method Starts");
			// Getting the queue data
			if (getQueueDataObject()) {
				// Retrieving the queue data and storing it into TibcoQueueInfo
				TibcoQueueInfo queueData = new TibcoQueueInfo();
				queueData.setReciverCount(queueInfoObj.getReceiverCount());
				queueData.setConsumerCount(queueInfoObj.getConsumerCount());
				queueData.setDeliverdMessageCount(queueInfoObj.getDeliveredMessageCount());
				queueData.setPendingMsgCount(queueInfoObj.getPendingMessageCount());
				queueData.setPendingPersistentMessageCount(queueInfoObj.getPendingPersistentMessageCount());
				queueData.setPendingPersistentMessageSize(queueInfoObj.getPendingPersistentMessageSize());
				queueData.setInTransitMessageCount(queueInfoObj.getInTransitMessageCount());
				queueData.setMaxredelivery(queueInfoObj.getMaxRedelivery());
				queueData.setExpiryOverride(queueInfoObj.getExpiryOverride());
				queueData.setFlowControlMaxByte(queueInfoObj.getFlowControlMaxBytes());
				queueData.setInboundByteRate(queueInfoObj.getInboundStatistics().getByteRate());
				queueData.setInboundMessageRate(queueInfoObj.getInboundStatistics().getMessageRate());
				queueData.setInboundTotalByte(queueInfoObj.getInboundStatistics().getTotalBytes());
				queueData.setInboundTotalMessages(queueInfoObj.getInboundStatistics().getTotalMessages());
				queueData.setMaxBytes(queueInfoObj.getMaxBytes());
				queueData.setMaxMessage(queueInfoObj.getMaxMsgs());
				queueData.setMessageTrace(queueInfoObj.getMsgTrace());
				queueData.setOutboundByteRate(queueInfoObj.getOutboundStatistics().getByteRate());
				queueData.setOutboundMessageRate(queueInfoObj.getOutboundStatistics().getMessageRate());
				queueData.setOutboundTotalByte(queueInfoObj.getOutboundStatistics().getTotalBytes());
				queueData.setOutboundTotalMessages(queueInfoObj.getOutboundStatistics().getTotalMessages());
				queueData.setOverFlowPolicy(queueInfoObj.getOverflowPolicy());
				queueData.setPendingMsgSize(queueInfoObj.getPendingMessageSize());
				queueData.setPrefetch(queueInfoObj.getPrefetch());
				queueData.setRedeliveryDelay(queueInfoObj.getRedeliveryDelay());
				// The "rate" fields hold the raw pending count and size at this sample, so
				// parseQueueData can compare them with prevQueueData.
				queueData.setPendingMessageCountRate(queueInfoObj.getPendingMessageCount());
				queueData.setPendingMessageSizeRate(queueInfoObj.getPendingMessageSize());
				// prevQueueData is set to the first snapshot only here. After that it moves
				// forward only once a sample has been parsed, so parseQueueData always has a
				// non-null previous sample.
				if (null == prevQueueData)
					prevQueueData = queueData;
				// Check for the parsing first time, if yes then return otherwise set the
				// graph data
				if (isParsingFirstTime) {
					isParsingFirstTime = false;
					return isParsingFirstTime;
				} else {
					// set the queue data into the graph data
					parseQueueData(queueData);
					prevQueueData = queueData;
				}
			} else {
				// A failed lookup is logged and returns false, so the caller prints no line.
				cmonLog.errorLog(className, methodName, "", "",
						"Error while retrieving data for queue '" + queueName + "'");
				return false;
			}
			cmonLog.debugLog(className, methodName, "", "", "Method Ends");
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception due to: ", e);
			return false;
		}
	}

	/**
	 * To handle the negative value
	 * 
	 * @param getData
	 * @return
	 */
	private long getAbsoluteValue(long getData) {
		// For example, -4096 becomes 4096. Long.MIN_VALUE stays negative because Math.abs
		// overflows on it.
		long finalResult = getData;
		if (getData < 0)
			finalResult = Math.abs(getData);
		return finalResult;
	}

	/**
	 * This method will parse the queue data and set the values in the graph data
	 * 
	 * @param queueData 
	 */
	private void parseQueueData(TibcoQueueInfo queueData) {
		String methodName = "parseQueueData";
		cmonLog.debugLog(className, methodName, "", "", "Method Starts");
		// Initializing the local variables
		int consumerCount = 0;
		long dataValue = 0;
		float diff = 0;
		
		// set the pending message count
		queueData.setPendingMessageCountRate(queueInfoObj.getPendingMessageCount());
		// setting the Consumer parameters
		consumerCount = queueData.getConsumerCount();
		// Slot 0 takes the consumer count unchanged.
		arrFileFieldData[0].setCurrData(cmonLog, cmonUtils, String.valueOf(consumerCount));
		cmonLog.debugLog(className, methodName, "", "", "Setting Consumer Count: " + consumerCount);

		// Setting the Pending message size
		dataValue = queueData.getPendingMsgSize();
		// Slot 1 takes the pending size made non-negative. The debug line logs the raw value.
		arrFileFieldData[1].setCurrData(cmonLog, cmonUtils, String.valueOf(getAbsoluteValue(dataValue)));
		cmonLog.debugLog(className, methodName, "", "", "Setting Pending Message Size: " + dataValue);
		
		// diff is the change in pending size since the previous sample, cut to a long and made
		// non-negative. For example, 5000 then 3000 gives 2000.
		diff = queueData.getPendingMessageSizeRate() - prevQueueData.getPendingMessageSizeRate();
		diff = getAbsoluteValue((long)diff);
		// setting the pending message size rate
		arrFileFieldData[2].setCurrData(cmonLog, cmonUtils, String.valueOf((long) diff));
		cmonLog.debugLog(className, methodName, "", "", "Setting Pending Message Size: " + dataValue);

		// setting the Pending Message Count
		dataValue = queueData.getPendingMsgCount();
		arrFileFieldData[3].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting Pending Message Count: " + dataValue);
		
		// The same change is taken for the pending count. For example, 40 then 55 gives 15.
		diff = queueData.getPendingMessageCountRate() - prevQueueData.getPendingMessageCountRate();
		diff = getAbsoluteValue((long)diff);
		// setting the pending message count rate
		arrFileFieldData[4].setCurrData(cmonLog, cmonUtils, String.valueOf((long) diff));
		cmonLog.debugLog(className, methodName, "", "", "Setting Pending Message Count: " + dataValue);

		// setting the inbound statistics message rate
		dataValue = queueData.getInboundMessageRate();
		arrFileFieldData[5].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting InBound Statistics Message Rate: " + dataValue);

		// setting the outbound statistics message rate
		dataValue = queueData.getOutboundMessageRate();
		arrFileFieldData[6].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting outBound Statistics Message Rate: " + dataValue);

		// setting the inbound statistics total message
		dataValue = queueData.getInboundTotalMessages();
		arrFileFieldData[7].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting InBound Statistics Total Message: " + dataValue);

		// setting the outbound statistics total message
		dataValue = queueData.getOutboundTotalMessages();
		arrFileFieldData[8].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting outBound Statistics Total Message: " + dataValue);

		// setting the inbound statistics total byte
		dataValue = queueData.getInboundTotalByte();
		arrFileFieldData[9].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting InBound Statistics Total Bytes: " + dataValue);

		// setting the outbound statistics total byte
		dataValue = queueData.getOutboundTotalByte();
		arrFileFieldData[10].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting outBound Statistics Total Bytes: " + dataValue);

		// setting the maxBytes
		dataValue = queueData.getMaxBytes();
		arrFileFieldData[11].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting max Bytes: " + dataValue);

		// setting the max Message
		dataValue = queueData.getMaxMessage();
		arrFileFieldData[12].setCurrData(cmonLog, cmonUtils, String.valueOf(dataValue));
		cmonLog.debugLog(className, methodName, "", "", "Setting max Message: " + dataValue);
		cmonLog.debugLog(className, "parseTopicData", "", "", "Method Ends");
	}

	/**
	 * Creating the object of CmonGraphData and initialize with corresponding
	 * parameters.
	 */
	private void setObject() {
		String methodName = "setObject";
		cmonLog.debugLog(className, methodName, "", "", "Method Starts");
		try {
			// The 13 slots are output columns, and their indexes must match parseQueueData and the
			// order printResult writes: 0 consumers, 1 pending size, 2 pending size rate, 3
			// pending count, 4 pending count rate, 5 and 6 in/out message rate, 7 and 8 in/out
			// total messages, 9 and 10 in/out total bytes, 11 max bytes, 12 max messages.
			int numOfFields = 13;
			String arrDataType[] = new String[numOfFields];
			arrFileFieldData = new CmonGraphData[numOfFields];
			
			for (int i = 0; i < numOfFields; i++) {
				// Only slots 2 and 4 are typed "rate". Every other slot is "cumulative".
				if (i == 2 || i == 4) {
					arrDataType[i] = "rate";
				}
				else {
					arrDataType[i] = "cumulative";
				}
				cmonLog.debugLog(className, methodName, "", "", "For Success rate per minute, arrDataType[" + i + "]: " + arrDataType[i]);
				arrFileFieldData[i] = new CmonGraphData();
				cmonLog.debugLog(className, methodName, "", "", "DataType[" + i + "]: "
						+ arrDataType[i] + ", for arrFileFieldData["
						+ i + "]");
				arrFileFieldData[i].initAndSetData(arrDataType[i], "NA", "1");
				arrFileFieldData[i].setInterval(interval / 1000.0);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception due to :", e);
		}
	}

	/**
	 * This method will send the data to output stream.
	 * 
	 */
	private void sendData(String msg) throws Exception {

		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		// The executor is checked first because outToClient is assigned only in main mode or
		// server mode. With an executor it stays null.
		if (executor != null) {
			executor.sendOutput(msg, true);
		} else {
			outToClient.writeBytes(msg);
			outToClient.flush();
		}
	}

	/**
	 * Builds a space separated line of the current values of all graph data and
	 * sends it to the output.
	 */
	public void printResult() {
		String methodName = "printResult";
		cmonLog.debugLog(className, methodName, "", "", "Method started");
		int countDataTypes = arrFileFieldData.length;
		// The result is one space-separated line with the slot values in index order, trimmed and
		// ending with a newline, such as "3 4096 4096 12 12".
		String result = new String();
		for (int i = 0; i < countDataTypes; i++) 
		{
			result += (arrFileFieldData[i].getCurrData() +" ");
		}	
		
		result = result.trim();
		cmonLog.debugLog(className, methodName, "", "", "Output send to the console = "
				+ result);

		try 
		{
			sendData(result + "\n");
		} catch (Exception e) 
		{
			cmonLog.errorLog(className, methodName, "", "", "Exception in writing data to output stream: " + e);
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception in writing data to output stream: ", e);
			// A failed write closes with exit code -1, which takes effect only in main mode.
			closeMonitor(-1);
		}
	}

	/**
	 * Start the monitor with the arguments passed
	 */
	@Override
	public void startMonitor() {
		String methodName = "startMonitor";
		cmonLog.debugLog(className, methodName, "", "", "Method called.");
		
		try {
			this.isMonRunAsThread = true;
			MonParameters monParam1 = null;
			String cmdArgs = null;
			if (server != null) {
				monParam1 = server.monParameters;
				cmonLog.debugLog(className, methodName, "", "",
						"Agrument come from LPS - " + monParam1.cmdArgs);
				cmonLog.debugLog(className, methodName, "", "", "Test Run num - " + strTestRun);
				// In server mode the socket stream is attached before parsing, so usage errors
				// during parsing can be sent to the client.
				out = server.clientSocket.getOutputStream();
				outToClient = new DataOutputStream(out);
				cmdArgs = monParam1.cmdArgs;
			} else {
				cmonLog.debugLog(className, methodName, "", "",
						"Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				cmdArgs = executor.getMonParameters().cmdArgs;
			}
			String[] args = cmonUtils.convertStringTOStringArray(cmdArgs);
			parseOption(args);
			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
		}
	}

	private void closeMonitor() {
		closeMonitor(0);
	}

	/**
	 * Close the monitor so with the passed exit code. If exit code is 0 then legal
	 * exit otherwise illegal exit.
	 * 
	 * @param exitCode
	 */
	public void closeMonitor(int exitCode) {

		if (admin != null) {
			try {
				admin.close();
			} catch (TibjmsAdminException e) {
				cmonLog.stackTraceLog(className, "closeMonitor", "", "", "Exception in closing admin connection: ", e);
			}
		}
		if (server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			// This is the only branch that uses exitCode. The thread modes hand shutdown to server
			// or executor.
			System.exit(exitCode);
		}
	}

	public static void main(String[] args) {
		cm_tibco_queue_stats topicObj = new cm_tibco_queue_stats();
		// isFromMain must be set before parseOption, because parseOption reads it to attach
		// System.out as the output stream.
		topicObj.isFromMain = true;
		topicObj.parseOption(args);
		topicObj.runOnce();
	}

	/**
	 * This inner class will store the data for specific queue which will be
	 * retrieved from TIBCO
	 */
	class TibcoQueueInfo {
		int maxredelivery = 0, prefetch = 0, reciverCount = 0, consumerCount = 0;
		long flowControlMaxByte = 0, pendingMsgCount = 0, pendingMsgSize = 0, inboundTotalByte = 0,
				inboundTotalMessages = 0, outboundTotalByte = 0, outboundTotalMessages = 0, redeliveryDelay = 0,
				inTransitMessageCount = 0, expiryOverride = 0, maxBytes = 0, maxMessage = 0, messageTrace = 0,
				overFlowPolicy = 0, deliverdMessageCount = 0, pendingPersistentMessageCount = 0,
				pendingPersistentMessageSize = 0;
		
		float inboundByteRate = 0, outboundByteRate = 0;
		
		long inboundMessageRate = 0, pendingMessageSizeRate = 0, pendingMessageCountRate = 0, outboundMessageRate = 0; 

		protected long getPendingMessageSizeRate() {
			return pendingMessageSizeRate;
		}

		protected void setPendingMessageSizeRate(long pendingMessageSizeRate) {
			this.pendingMessageSizeRate = pendingMessageSizeRate;
		}

		protected long getPendingMessageCountRate() {
			return pendingMessageCountRate;
		}

		protected void setPendingMessageCountRate(long pendingMessageCountRate) {
			this.pendingMessageCountRate = pendingMessageCountRate;
		}

		protected int getMaxredelivery() {
			return maxredelivery;
		}

		protected void setMaxredelivery(int maxredelivery) {
			this.maxredelivery = maxredelivery;
		}

		protected long getDeliverdMessageCount() {
			// The integer math truncates, so 2048 gives 16 and 100 gives 0.
			return deliverdMessageCount * 8 / 1024;
		}

		protected void setDeliverdMessageCount(long deliverdMessageCount) {
			this.deliverdMessageCount = deliverdMessageCount;
		}

		protected long getInTransitMessageCount() {
			return inTransitMessageCount;
		}

		protected void setInTransitMessageCount(long inTransitMessageCount) {
			this.inTransitMessageCount = inTransitMessageCount;
		}

		protected long getExpiryOverride() {
			return expiryOverride;
		}

		protected void setExpiryOverride(long expiryOverride) {
			this.expiryOverride = expiryOverride;
		}

		protected long getMaxBytes() {
			return maxBytes;
		}

		protected void setMaxBytes(long maxBytes) {
			this.maxBytes = maxBytes;
		}

		protected long getMaxMessage() {
			return maxMessage;
		}

		protected void setMaxMessage(long maxMessage) {
			this.maxMessage = maxMessage;
		}

		protected long getMessageTrace() {
			return messageTrace;
		}

		protected void setMessageTrace(long messageTrace) {
			this.messageTrace = messageTrace;
		}

		protected long getOverFlowPolicy() {
			return overFlowPolicy;
		}

		protected void setOverFlowPolicy(long overFlowPolicy) {
			this.overFlowPolicy = overFlowPolicy;
		}

		protected long getPendingPersistentMessageCount() {
			return pendingPersistentMessageCount;
		}

		protected void setPendingPersistentMessageCount(long pendingPersistentMessageCount) {
			this.pendingPersistentMessageCount = pendingPersistentMessageCount;
		}

		protected long getPendingPersistentMessageSize() {
			// The scaling is the same as above. For example, 4096 gives 32.
			return pendingPersistentMessageSize * 8 / 1024;
		}

		protected void setPendingPersistentMessageSize(long pendingPersistentMessageSize) {
			this.pendingPersistentMessageSize = pendingPersistentMessageSize;
		}

		protected int getReciverCount() {
			return reciverCount;
		}

		protected void setReciverCount(int reciverCount) {
			this.reciverCount = reciverCount;
		}

		protected int getConsumerCount() {
			return consumerCount;
		}

		protected void setConsumerCount(int consumerCount) {
			this.consumerCount = consumerCount;
		}

		protected int getPrefetch() {
			return prefetch;
		}

		protected void setPrefetch(int prefetch) {
			this.prefetch = prefetch;
		}

		protected long getFlowControlMaxByte() {
			return flowControlMaxByte;
		}

		protected void setFlowControlMaxByte(long flowControlMaxByte) {
			this.flowControlMaxByte = flowControlMaxByte;
		}

		protected float getInboundByteRate() {
			// The float math keeps fractions, so 1000 gives 7.8125.
			return inboundByteRate * 8 / 1024;
		}

		protected void setInboundByteRate(float inboundByteRate) {
			this.inboundByteRate = inboundByteRate;
		}

		protected long getInboundMessageRate() {
			return inboundMessageRate;
		}

		protected void setInboundMessageRate(long inboundMessageRate) {
			this.inboundMessageRate = inboundMessageRate;
		}

		protected long getInboundTotalByte() {
			return inboundTotalByte;
		}

		protected void setInboundTotalByte(long inboundTotalByte) {
			this.inboundTotalByte = inboundTotalByte;
		}

		protected long getInboundTotalMessages() {
			return inboundTotalMessages;
		}

		protected void setInboundTotalMessages(long inboundTotalMessages) {
			this.inboundTotalMessages = inboundTotalMessages;
		}

		protected float getOutboundByteRate() {
			return outboundByteRate * 8 / 1024;
		}

		protected void setOutboundByteRate(float outboundByteRate) {
			this.outboundByteRate = outboundByteRate;
		}

		protected long getOutboundMessageRate() {
			return outboundMessageRate;
		}

		protected void setOutboundMessageRate(long outboundMessageRate) {
			this.outboundMessageRate = outboundMessageRate;
		}

		protected long getOutboundTotalByte() {
			return outboundTotalByte;
		}

		protected void setOutboundTotalByte(long outboundTotalByte) {
			this.outboundTotalByte = outboundTotalByte;
		}

		protected long getOutboundTotalMessages() {
			return outboundTotalMessages;
		}

		protected void setOutboundTotalMessages(long outboundTotalMessages) {
			this.outboundTotalMessages = outboundTotalMessages;
		}

		protected long getPendingMsgCount() {
			return pendingMsgCount;
		}

		protected void setPendingMsgCount(long pendingMsgCount) {
			this.pendingMsgCount = pendingMsgCount;
		}

		protected long getPendingMsgSize() {
			return pendingMsgSize;
		}

		protected void setPendingMsgSize(long pendingMsgSize) {
			this.pendingMsgSize = pendingMsgSize;
		}

		protected long getRedeliveryDelay() {
			return redeliveryDelay;
		}

		protected void setRedeliveryDelay(long redeliveryDelay) {
			this.redeliveryDelay = redeliveryDelay;
		}
	}

}
