/*
 * Reads JBoss MBean statistics over the JMX connection inherited from JMXConnectionProvider and
 * sends them as vector lines to an executor, a client socket stream or standard output. Each of
 * the three constructors first calls setInitialConfig, which builds the log and utility objects
 * every other method relies on. startMonitor, or main when run standalone, then parses options
 * with Getopt, opens the connection, and picks one of two modes: header mode calls printVector
 * once and stops, and data mode polls in runOnce until the test ends. JBossDataReader does the
 * MBean reads and formatting, and it gets the same indexResultMap each time a reader is rebuilt.
 * Failures go through logEvent and closeMonitor, and runOnce reconnects through restartMonitor up
 * to maxRetryCount times.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Main class cm_jboss_stats is responsible for reading JBoss MBean stats over JMX
 */

public class cm_jboss_stats extends JMXConnectionProvider implements Monitor {
	/**
	 * Base log file names; setInitialConfig adds a test-run, partition and vector prefix to them
	 * when a test run is known.
	 */
	private String debugLogfileName = "cm_jboss_stats_debug.log";
	private String errorLogfileName = "cm_jboss_stats_error.log";
	
	public static final String JBOSS_WEB = "jboss.web";
	public static final String JBOSS_SYSTEM = "jboss.system";
	public static final String JBOSS_JCA = "jboss.jca";
	/**
	 * Set only by the mandatory -T option and passed to every JBossDataReader together with
	 * jbossQuery.
	 */
	private String mbeanType;
	// variables for CmonConfig
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	/**
	 * "NA" means no test run; when it stays "NA" the log names get no prefix, and it is still
	 * passed to isTestOver on every poll.
	 */
	private String strTestRun = "NA";
	private static final String className = "cm_jboss_stats";
	/**
	 * Only main sets this to false, and it changes nothing but a debug message in parseOption.
	 */
	private boolean bolRunningAsThread = true;
	private Server server = null;
	/**
	 * Used only when executor is null; it wraps the Server's client socket in startMonitor, or
	 * System.out in main.
	 */
	private DataOutputStream outTOClient = null;

	private OutputStream os = null;
	private long partitionID = 0;
	/**
	 * Milliseconds slept between polls in runOnce and before each reconnect in restartMonitor;
	 * setInitialConfig replaces it from Utils, then -i can override it.
	 */
	private long interval = 10000;
	/**
	 * Reconnects allowed per failure streak; -r sets it, and a non-numeric or negative value falls
	 * back to 60.
	 */
	private int maxRetryCount = 60;
	/**
	 * Counts reconnects since the last fully successful pass of runOnce, which resets it to 0.
	 */
	private int retryCount = 0;
	private String jbossQuery = null;
	private String vecPrefix;
	/**
	 * Both lists stay null unless -S or -N is given, and parseOption rejects giving both.
	 */
	private ArrayList<String> positiveFiltersList = null;
	private ArrayList<String> negativeFiltersList = null;
	/**
	 * Must end up as "header" or "data" (case ignored); parseOption calls usage for anything else.
	 */
	private String printLevel = "data";
	private JBossDataReader jBossDataReader = null;
	private String strVectorSeparator = "_";
	private String strVectorName = "NA";
	private MonitorExecutor executor = null;
	/**
	 * Handed to every JBossDataReader built in runOnce and printVector, so the same map outlives
	 * each reader that is replaced after a reconnect.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();

	/**
	 * Called with null by the default constructor; it must run before any logging, because it
	 * creates cmonLog and cmonUtils.
	 */
	private void setInitialConfig(MonParameters monParam) {		
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strVectorName = Utils.getVectorName(monParam);
		strTestRun = Utils.getTestRun(monParam);
		partitionID = Utils.getPartitionID(monParam);
		// Keeps the text from the last underscore on, underscore included: a vector name "a_b_cpu"
		// becomes "_cpu", and with test run "5" and partition 2 the debug log is named
		// "TR5_2__cpu_cm_jboss_stats_debug.log".
		if (strVectorName.indexOf("_") > -1) {
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf("_"));
		}
		if (!strTestRun.equals("NA")) {
			if (partitionID > -1) {
				debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogfileName;
			} else {
				debugLogfileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogfileName;
			}
		}
		// Any '>' in the built names is turned into '_' before the names reach CmonLog.
		debugLogfileName = debugLogfileName.replace(">", "_");
		errorLogfileName = errorLogfileName.replace(">", "_");
		// cmonLog is an inherited field; it is assigned here so the superclass's connection code
		// logs to the same files.
		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval = Utils.getDefaultInterval(monParam);
		strVectorSeparator = Utils.getVectorSeperator(monParam);
		
	}

	/**
	 * Default constructor called from main
	 */
	public cm_jboss_stats() {
		// Standalone use has no monitor parameters, so null is passed and the defaults come from
		// Utils.
		setInitialConfig(null);
	}

	/**
	 * Constructor called from Server
	 * 
	 * @param server
	 */
	public cm_jboss_stats(Server server) {
		
		this.server = server;	
		setInitialConfig(server.monParameters);
	}

	/**
	 * Constructor called from Monitor Executor
	 * @param executor
	 */
	public cm_jboss_stats(MonitorExecutor executor) {		
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}

	/**
	 * This method gets the MBean data and pass the execution control to method
	 * to print the vector.
	 */
	public void runOnce() {
		// The outer loop runs once per connection: each pass builds a reader, and a failed inner
		// loop leads to a reconnect and then a new pass.
		while (true) {
		cmonLog.debugLog(className, "runOnce", "", "", "method called");
		// A new reader is built on every pass so that, after restartMonitor reconnects, it uses
		// the current connection.
		jBossDataReader = new JBossDataReader(cmonLog,jbossQuery,mbServerConnection,positiveFiltersList,negativeFiltersList,vecPrefix,mbeanType,strVectorSeparator);		
		jBossDataReader.setVectorIndexHashMap(indexResultMap);
		try {
			while (true) {
				// The test-over check comes first on each poll, so a finished test closes the
				// monitor before any more MBean reads.
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " +strTestRun);
					closeMonitor();
					return;
				}
			    // A false result means the query and type give no data, which ends the monitor
			    // instead of retrying.
			    if(jBossDataReader.getMBeanData() == false){
			    	logEvent("Critical", "Stats : " + mbeanType + " of " + jbossQuery + " is not supported");
			    	closeMonitor();
			    	return;
			    }
				printData();
					
				cmonLog.debugLog(className, "runOnce", "", "","Thread sleeping for = " + interval);
				// retryFlag is set by restartMonitor; clearing it and resetting retryCount after a
				// full good pass gives the next failure streak the full retry budget again.
				if (retryFlag == true) {
					cmonLog.debugLog(className, "runOnce", "", "","All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again.");
					retryFlag = false;
					retryCount = 0;
				}else{
					cmonLog.debugLog(className, "runOnce", "", "","All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
				}
				// Liveness checks depend on the mode: a closed heartbeat read from Server, or
				// isMonitorOver from the executor, ends the loop.
				if (server != null) {
					if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}

				} else if(executor!=null){
					if(executor.isMonitorOver()){
						cmonLog.debugLog(className, "runOnce", "", "","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}
				// An interruption during this sleep is caught below like a connection failure, so
				// it also leads to restartMonitor.
				Thread.sleep(interval);
			}
		} catch (Exception e) {
			// Each failure reconnects through restartMonitor and this loop then starts its next
			// pass, so every retry adds to retryCount.
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce",e );
			logEvent("Critical", "Connection with java process is disconnected. Retrying with " + (retryCount + 1));
			// A false result means the test is over or the retry limit is reached; restartMonitor
			// has already closed the monitor.
			if (!restartMonitor())
				return;
		}
		}
	}

	/**
	 * This method is used when print level is header and prints vectors with
	 * header information.
	 */
	private void printVector() {
		// Header mode is one-shot: it builds a reader, sends the vector description once and
		// closes the monitor on every path.
		cmonLog.debugLog(className, "printVector", "", "", "Method Started");
		jBossDataReader = new JBossDataReader(cmonLog,jbossQuery,mbServerConnection,positiveFiltersList,negativeFiltersList,vecPrefix,mbeanType,strVectorSeparator);
		jBossDataReader.setVectorIndexHashMap(indexResultMap);
		try {
			if(jBossDataReader.getMBeanData() == false) {
				logEvent("Critical", "Stats : " + mbeanType + " of " + jbossQuery + " is not supported");
		    	closeMonitor();
		    	return;
			}
			String result = jBossDataReader.printVector();
			cmonLog.debugLog(className, "printVector", "", "", "result vectors" + result);
			// A null result from printVector is only logged and nothing is sent, but the monitor
			// still closes.
			if (result != null) {
				sendData(result);
			} else {
				cmonLog.debugLog(className, "printVector", "", "", "Not able to send vectors" + result);
			}
			closeMonitor();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}

	/**
	 * Sends the given data to the executor or the client stream.
	 * 
	 * @param result
	 * @throws Exception
	 */
	private void sendData(String result) throws Exception {
		// Exceptions from writing are thrown on to the caller, which decides whether to close the
		// monitor.
		cmonLog.debugLog(className, "sendData", "", "" , "Method Called.");
		
		// The executor takes priority; outTOClient is used only when no executor is set.
		if(executor != null){
			executor.sendOutput(result, true);
		}else{
			outTOClient.writeBytes(result);
			outTOClient.flush();
		}
				
	}

	
	// retry after interval if query fails, maxRetryCount times
	public boolean restartMonitor() {
		// Steps run in order: sleep, test-over check, set retryFlag, check the limit, count,
		// reconnect. With maxRetryCount 60, calls made while retryCount is 0 to 59 reconnect, and
		// the next call, with retryCount 60, closes the monitor.
		cmonLog.debugLog(className, "restartMonitor", "", "", "Method started for retry count = " + retryCount);

		try {
			Thread.sleep(interval);
		} catch (InterruptedException ex) {
			cmonLog.errorLog(className, "restartMonitor", "", "", "Exception in retryInterval.");
		}
		if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
			cmonLog.debugLog(className, "restartMonitor", "", "", "Test is over = " + strTestRun);
			closeMonitor();
			return false;
		}
		// The flag is set before initiateConnection, so a failed reconnect is only logged there
		// and does not close the monitor.
		retryFlag = true;
		if (retryCount >= maxRetryCount) {
			cmonLog.errorLog(className, "restartMonitor", "", "", "Method called for " + retryCount + " time. Maximum limit '"
					+ maxRetryCount + "' reached for retrying a new connection. Closing the Monitor.");
			closeMonitor();
			return false;
		}
		retryCount = retryCount + 1;
		cmonLog.debugLog(className, "restartMonitor", "", "", "Making a new connection .");
		initiateConnection();
		// Returns true even when the new connection failed; the next pass of runOnce then fails
		// again and calls this method again, so retryCount grows.
		return true;
	}

	/**
	 * This method is used when print level is data and prints the vector data.
	 */
	private void printData() {

		cmonLog.debugLog(className, "printData", "", "", "Method started");
		// Each element of the list is sent as its own write; an empty or null list sends nothing.
		ArrayList <String> result = jBossDataReader.printResult();
		try {
			if(result != null && result.size() > 0) {
				cmonLog.debugLog(className, "printData", "", "", "Result = "  + result.toString());
				for(String res  :result) {
					sendData(res);
				}
			}
		} catch (Exception e) {
			// A send failure closes the monitor here and is not thrown on to runOnce.
			cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -" , e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}

	/**
	 * This method checks if there is any duplicate argument or the argument is
	 * valid.
	 * 
	 * @param optionSeen
	 * @param opt
	 * @param g
	 * @return
	 */
	private String getAndCheckOptArg(boolean optionSeen, int opt, Getopt g) {
		// usage closes the monitor but does not throw, so this method still returns the argument
		// after a duplicate or bad value.
		String optArg = null;
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
		if (optionSeen == true) {
			usage("Duplicate " + (char) opt + " option." );
		}
		optArg = g.getOptarg();
		// Rejects a value that starts with '-', which catches a missing value that would take in
		// the next option: for "-h -p 9990" the host value would be "-p".
		if ((optArg == null) || (optArg.startsWith("-"))) {
			usage("Invalid option argument - " + optArg + ", for option " + ((char) opt));
		}
		// The password value ('P') is masked as "****" in the debug log.
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) opt + " is " + (opt == 'P' ? "****" : optArg));
		return optArg;
	}

	/**
	 * Logs the error and usage, then closes the monitor.
	 * 
	 * @param msg
	 */
	private void usage(String msg) {
		// In standalone mode closeMonitor exits the JVM, so usage never returns there.
		logEvent("Critical", msg);
		logEvent("Critical","Usage - java cm_jboss_stats -h/--host <Host> -p/--port <port number> -u/--url<serviceurl> -U/--username <User name> -P/--password <Password> [-t/--type <MBean Name>][-i Interval in milli-seconds] [-D - to enable debug log]");
		closeMonitor();

	}

	/**
	 * Sends an event to the executor or the client stream and logs it.
	 * 
	 * @param level
	 * @param message
	 */
	private void logEvent(String level, String message) {
		if (executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog,level, message),true);
		} else {
			cmonUtils.ns_log_event(outTOClient, cmonLog, level, message);
		}
		cmonLog.errorLog(className, "logEvent", "", "", message);

	}

	/**
	 * This method will parse the arguments.
	 * 
	 * @param args
	 *            - command line arguments
	 */
	private void parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called." + args.length);
		try {
			boolean hostSeen = false, portSeen = false, userSeen = false, passwordSeen = false, intervalSeen = false, urlSeen = false, retrySeen = false, nameSeen = false, printLevelSeen = false, vectorPrefixSeen = false,
					positiveSeen = false, negativeSeen = false , typeSeen = false  ;
			
			// Each long name maps to the same letter as the short option string below, so both
			// forms reach the same switch case.
			LongOpt[] longopts = new LongOpt[14];
			longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			longopts[6] = new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null, 'u');
			longopts[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longopts[8] = new LongOpt("name", LongOpt.REQUIRED_ARGUMENT, null, 'n');
			longopts[9] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longopts[10] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');			
			longopts[11] = new LongOpt("positiveFilter", LongOpt.REQUIRED_ARGUMENT, null, 'S');
			longopts[12] = new LongOpt("negativeFilter", LongOpt.REQUIRED_ARGUMENT, null, 'N');
			longopts[13] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 'T');
			
			
			// In the option string a letter followed by ':' takes a value; 'D' has no colon and
			// takes none.
			Getopt g = new Getopt("cm_jboss_stats", args, "h:p:U:P:i:u:r:n:L:X:S:T:N:D", longopts);
			int opt;
			while ((opt = g.getopt()) != -1) {
				switch (opt) {
				case 'h':
					hostName = getAndCheckOptArg(hostSeen, opt, g);
					hostSeen = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting host = " + hostName);
					break;
				case 'p':
					port = getAndCheckOptArg(portSeen, opt, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting port = " + port);
					portSeen = true;
					break;
				case 'U':
					userName = getAndCheckOptArg(userSeen, opt, g);
					userSeen = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting userName = " + userName);
					break;
				case 'P':
					password = getAndCheckOptArg(passwordSeen, opt, g);
					passwordSeen = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting password = ****");
					break;
				case 'i':
					String intervalStr  = getAndCheckOptArg(intervalSeen, opt, g);					
					intervalSeen = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting interval = " + interval);
					// ValidateInterval in cmonUtils turns the text into the interval in
					// milliseconds.
					interval = cmonUtils.ValidateInterval(intervalStr);
					break;
				case 'D':
					cmonConfig.addConfigParam("debugFlag","on");
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;
				case 'u':
					String urlStr = getAndCheckOptArg(urlSeen, opt, g);
					connectorURL = mapURLStrToServiceURL(urlStr);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the serviceUrl = " + connectorURL);
					urlSeen = true;
					break;
				case 'r':
					String tempRetryCount = getAndCheckOptArg(retrySeen, opt, g);
					retrySeen = true;
					try{
						// For example "abc" and "-5" both give 60, and "0" gives 0, so the first
						// restartMonitor call closes the monitor.
						maxRetryCount=Integer.parseInt(tempRetryCount);
					}catch (NumberFormatException e) {
						maxRetryCount=60;
					}
					if (maxRetryCount < 0) {
						maxRetryCount =60;
					}
					break;
				case 'n':
					jbossQuery = getAndCheckOptArg(nameSeen, opt, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting JVM Type = " + jbossQuery);
					nameSeen = true;
					break;
				case 'L':
					printLevel = getAndCheckOptArg(printLevelSeen, opt, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting print level = " + printLevel);
					printLevelSeen = true;
					break;
				case 'X':
					vecPrefix = getAndCheckOptArg(vectorPrefixSeen, opt, g);
					cmonLog.debugLog(className, "parseOption","" , "", "Setting vector prefix = " + vecPrefix);
					vectorPrefixSeen = true;
					break;
				case 'S':
					String posFilterStr = getAndCheckOptArg(positiveSeen, opt, g);
					if(posFilterStr != null && !"".equalsIgnoreCase(posFilterStr)) {
						// A comma list is split as written, so "a,b" gives the entries "a" and
						// "b"; an empty string leaves the list null.
						String [] filters = posFilterStr.split(",");
						positiveFiltersList = new ArrayList <String>();
						for(int i =0; i < filters.length;i++) {
							positiveFiltersList.add(filters[i]);
						}
					}
					cmonLog.debugLog(className, "parseOption","" , "", "Setting positive filter list = " + posFilterStr);
					positiveSeen = true;
					break;

				case 'N':
					String negFilterStr = getAndCheckOptArg(negativeSeen, opt, g);
					if(negFilterStr != null && !"".equalsIgnoreCase(negFilterStr)) {
						String [] filters = negFilterStr.split(",");
						negativeFiltersList = new ArrayList <String>();
						for(int i =0; i < filters.length;i++) {
							negativeFiltersList.add(filters[i]);
						}
					}
					cmonLog.debugLog(className, "parseOption","" , "", "Setting negative filter list = " + negFilterStr);
					negativeSeen = true;
					break;
				case 'T':
					mbeanType = getAndCheckOptArg(typeSeen, opt, g);
					cmonLog.debugLog(className, "parseOption","" , "", "Setting mbean type= " + mbeanType);
					typeSeen = true;
					break;	
				// Getopt returns '?' for an unknown option or a missing required value, and
				// getOptopt gives the letter.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + (char) g.getOptopt() + " option.");
					break;
				}
			}
			if (bolRunningAsThread) {
				cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a Separate Thread.");
			} else {
				cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a standalone programme.");
			}
			// Host, port, name and type must all be given; user, password, URL and the rest are
			// optional.
			if (!(hostSeen && portSeen && nameSeen && typeSeen)) {
				usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -n/--name <name>, -T/--Type<mbean type>" );
			}
			if(!printLevel.equalsIgnoreCase("header") && !printLevel.equalsIgnoreCase("data")) {
				usage("Invalid print level :" +  printLevel + " is given. print level should be either header or data");
			}
			// jboss.system queries, and jboss.jca queries with type CachedConnectionManager or
			// WorkManagerThreadPool, take no filters, header level or vector prefix: "-n jboss.jca
			// -T WorkManagerThreadPool -L header" calls usage.
			if((JBOSS_SYSTEM.equalsIgnoreCase(jbossQuery) || (JBOSS_JCA.equalsIgnoreCase(jbossQuery) && 
					("CachedConnectionManager".equalsIgnoreCase(mbeanType) || "WorkManagerThreadPool".equalsIgnoreCase(mbeanType))))
					&& (positiveSeen || negativeSeen || printLevel.equalsIgnoreCase("header") || vectorPrefixSeen)) {
				usage("System stats is not a dynamic monitor" );
			}
			
			if(negativeSeen && positiveSeen) {
				usage("Both positive filter and negative filter cannot be used together." );	
			}
			
						
		} catch (Exception e) {
			// Any exception during parsing is reported as a critical event and closes the monitor.
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			logEvent("Critical", "Error in Parsing arguments");
			closeMonitor();
		}

	}

	/**
	 * Maps JMX_RMI and JMX_CONNECTOR to their service URL formats; other values
	 * are returned unchanged.
	 * 
	 * @param connectorStr
	 * @return
	 */
	private String mapURLStrToServiceURL(String connectorStr) {
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + connectorStr);
		// Only the two keywords (case ignored) are replaced, and the templates keep their {0} and
		// {1} placeholders unfilled here; any other text, such as a full service URL, is returned
		// as given.
		String serviceURL = connectorStr;
		if (connectorStr.equalsIgnoreCase("JMX_RMI")) {
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
		} else if (connectorStr.equalsIgnoreCase("JMX_CONNECTOR")) {
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";
		}
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceURL);
		return serviceURL;
	}

	/**
	 * Method called to close the monitor
	 */
	private void closeMonitor() {
		// The JMX connection is closed first, then the stop depends on the mode: Server thread,
		// executor thread, or System.exit(0) when run standalone.
		closeConnection();
		if (server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "",
					"Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}else if(executor != null){
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		}else {
			cmonLog.debugLog(className, "closeMonitor", "", "",
					"Going to stop monitor running from main method.");
			System.exit(0);
		}
	}

	/**
	 * This method creates connection with the JBoss server.
	 */
	public void initiateConnection() {
		// On a first connect, a failure closes the monitor; while retryFlag is set it is only
		// logged, and restartMonitor's caller tries again later.
		cmonLog.debugLog(className, "initiateConnection","" , "", "Method Started");
			try {
				createMBeanServerConnection();
					
			} catch (Exception e) {
				if (retryFlag) {
					cmonLog.errorLog(className, "createConnection", "", "", "unable to create connection , trying from restartMonitor.");
				} else {
					logEvent("Critical", "Exception in establishing connection with server.");
					cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception = ", e);
					closeMonitor();
				}
			}
	}

	@Override
	public void startMonitor() {
		// Entry point for both thread modes: a Server needs its socket stream wrapped first, and
		// an executor already holds its own output path.
		try {
			
			cmonLog.debugLog(className, "startMonitor", "", "", "Method called ");
			String cmdArgs = null;
			if (server != null) {
				
				cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output stream object to send the response"  );
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() " );
				outTOClient = new DataOutputStream(os);
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from Server ="+ server.monParameters.cmdArgs );
				cmdArgs = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="+ executor.getMonParameters().cmdArgs );
				cmdArgs = executor.getMonParameters().cmdArgs;
			}
			//convert this string into a string array which can be supported by parser
			String []arrCmdArgs = cmonUtils.convertStringTOStringArray(cmdArgs);						
			parseOption(arrCmdArgs);
			initiateConnection();
			// The print level decides the mode: header sends one description and stops, and data
			// polls until the test ends or the retries run out.
			if(printLevel.equalsIgnoreCase("header")) {
				// Header only
				printVector();
			} else {
				// data
				runOnce();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - " , e);
			closeMonitor();
		}
	}

	/**
	 * Runs the monitor as a standalone program.
	 * 
	 * @param args
	 *            - Command line arguments
	 */
	public static void main(String[] args) {

		// Standalone run: no Server or executor is set, so output goes to System.out and
		// closeMonitor ends the JVM.
		cm_jboss_stats jbossStats = new cm_jboss_stats();
		jbossStats.bolRunningAsThread = false;
		jbossStats.os = System.out;
		jbossStats.outTOClient = new DataOutputStream(jbossStats.os);
		jbossStats.parseOption(args);
		jbossStats.initiateConnection();
		
		if(jbossStats.printLevel.equalsIgnoreCase("header")) {
			// Header only
		  jbossStats.printVector();
		} else {
			// data
			jbossStats.runOnce();
		}

	}
}
