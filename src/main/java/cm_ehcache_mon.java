/*
 * Collects cache statistics from a JMX server and sends them to one of three outputs: a Server's
 * client socket, a MonitorExecutor, or standard output when started from main. A constructor first
 * builds the log and config from the run parameters. The caller then runs parseOption,
 * initiateConnection and runOnce, in that order. runOnce creates an EhCacheDataReader on the
 * current connection. In "data" mode it samples and sends once per interval until the test or host
 * ends; otherwise it sends the vector list once and stops. On failure, restartMonitor reconnects
 * until maxRetryCount is used up, and closeMonitor ends the thread or the process.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

class cm_ehcache_mon extends JMXConnectionProvider implements Monitor {

	/**
	 * Default MBean type, used unless the -t option replaces it in parseOption.
	 */
	public static final String CahceStatitics="CacheStats";						
	/**
	 * Gets a test run and partition prefix in setInitialConfig before the CmonLog is built from
	 * it.
	 */
	private String debugLogfileName="cm_ehcache_mon_debug.log";																	//	Contains the debug log file name.   
	private String errorLogfileName="cm_ehcache_mon_error.log";

	/**
	 * Passed to every EhCacheDataReader that runOnce builds.
	 */
	private String type=CahceStatitics;

	private CmonConfig	cmonConfig=null;	// creating the cmonConfig object to pass it to the cmonLog
	private CmonUtils cmonUtils=null;
	private String strTestRun="NA"; 
	private static final String className = "cm_ehcache_mon" ;
	/**
	 * Only main sets this to false, and it changes nothing but a debug message in parseOption.
	 */
	private boolean bolRunningAsThread = true;					//Set true if Monitor running as a thread. 

	private Server server = null;
	/**
	 * Set in Server mode from the client socket and in main from System.out; stays null under a
	 * MonitorExecutor, where sendData and logEvent write through the executor instead.
	 */
	private DataOutputStream outTOClient = null;
	private OutputStream os = null;  
	private long partitionID = 0;

	/**
	 * Starts at 10000 ms, is replaced by Utils.getDefaultInterval in setInitialConfig, then by -i
	 * if given. It is both the sample period and the wait before each reconnect.
	 */
	private long interval = 10000;			//Contains the metrics collection interval
	/**
	 * Set by -r; a non-numeric or negative value falls back to 60.
	 */
	private int maxRetryCount =60;
	/**
	 * Counts reconnects since the last good cycle; runOnce resets it to 0 once a cycle succeeds
	 * after a reconnect.
	 */
	private int retryCount=0;    

	private EhCacheDataReader ehCacheDataReader=null;



	/**
	 * Vector prefix from -X, handed to every reader.
	 */
	private String vecPrfix="";



	/**
	 * Must be "data" or "header" (any case); runOnce loops only for "data".
	 */
	private String printLevel="";
	private String strVectorSeparator= "_";														//Contains the vector separator char

	MonitorExecutor executor= null;
	/**
	 * The same map instance is given to every reader runOnce creates, including those built after
	 * a reconnect.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();
	/**
	 * Set only by closeMonitor; startMonitor checks it after parsing, and runOnce checks it after
	 * each restart attempt.
	 */
	private boolean monitorClosed = false;
	
	



	/**
	 *  Initialize cmonConfig, cmonLog, cmonUtils, partitionID, strTestRun, strVectorSeparator and interval
	 */
	private void setInitialConfig(MonParameters monParameters) {
		// Every constructor runs this first, so cmonLog and cmonUtils exist before any other
		// method logs.
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(monParameters);
		partitionID = Utils.getPartitionID(monParameters);
		strVectorSeparator = Utils.getVectorSeperator(monParameters);
		// Example: test run "1234" with partition 5 gives "TR1234_5_cm_ehcache_mon_debug.log";
		// with partition -1 it gives "TR1234_cm_ehcache_mon_debug.log"; "NA" leaves the name
		// unchanged.
		if (!strTestRun.equals("NA")) {
			if(partitionID > -1) {
				debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + errorLogfileName;
			} else {
				debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
			}
		}

		// Built only after both file names are final, since the log takes them here.
		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval  = Utils.getDefaultInterval(monParameters);
	}	

	/**
	 * Constructor to be used when this program is not being executed as a separate thread but as a complete
	 * program
	 */
	public cm_ehcache_mon() {
		// Used by main; there are no run parameters, so null is passed on to the Utils getters.
		setInitialConfig(null);
	}

	public cm_ehcache_mon(Server server) {
		this.server = server;		
		setInitialConfig(this.server.monParameters);
	}

	public cm_ehcache_mon(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(this.executor.getMonParameters());
	}


	/**
	 * Fetch and Print the Data from JMX Server
	 */
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "method called");	

		// Uses the current mbServerConnection, so initiateConnection must have run before this.
		ehCacheDataReader = new EhCacheDataReader(vecPrfix,strVectorSeparator,type, cmonLog, mbServerConnection);
		ehCacheDataReader.setVectorIndexHashMap(indexResultMap);
		// Leaves the loop when the test is over, after one header pass, when the Server heartbeat
		// or the executor ends, or when restartMonitor has closed the monitor.
		while(true){
			try{
				if (cmonUtils.isTestOver(strTestRun, partitionID)==1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					break;
				}

				ehCacheDataReader.getAndSetModelData(); 
				
				// Data mode samples again each interval; any other level sends the vector list
				// once, and printVector itself closes the monitor.
				if (printLevel.equalsIgnoreCase("data")) {
					printData();
				} else {	
					printVector();
					break; // No need to run again and again.
				}
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
				// A full cycle after a reconnect clears the retry state, so later failures get the
				// full retry budget again.
				if(retryFlag){
					cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again .");
					retryFlag=false;
					retryCount =0;
				}
				else {
					cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
				}
				// Only one host is checked: the Server heartbeat if there is a Server, otherwise
				// the executor's end flag. Standalone runs go on until the test ends.
				if(server != null) {
					if(server.readHearBeatMessageFromNS() == server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				} else if (executor != null){
					if (executor.isMonitorOver()){
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}
				Thread.sleep(interval);				
			}
			catch(Exception e){
				// retryCount+1 numbers the attempt about to be made, so the first failure reports
				// 1.
				logEvent("Critical", "Connection with java process is disconnected. Retrying with "+(retryCount+1));
				cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
				// restartMonitor reconnects, and this loop then goes on with a reader built on the
				// new connection. The loop stops once the retry count is used up.
				restartMonitor();
				if(monitorClosed){
					break;
				}
				// The old reader was built on the previous connection, so a new one is made on the
				// connection restartMonitor just set up.
				ehCacheDataReader = new EhCacheDataReader(vecPrfix,strVectorSeparator,type, cmonLog, mbServerConnection);
				ehCacheDataReader.setVectorIndexHashMap(indexResultMap);
			}
		}	
	} 



	private void restartMonitor() {
		cmonLog.debugLog(className, "restartMonitor", "", "", "Method Started for retryCount : "+retryCount +" ,"+maxRetryCount );
		// Once the retry count is used up, the monitor is closed and no reconnect is made.
		if(retryCount >= maxRetryCount){
			cmonLog.debugLog(className, "restartMonitor", "", "", "Total retry count exceded the maximum retry count");  
			closeMonitor();
			return;
		}

		try{
			// Drops the old connection and waits one interval before reconnecting; an interrupted
			// sleep is only logged, and the retry goes on.
			closeConnection();
			Thread.sleep(interval);
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "restartMonitor", "", "", "Exception in retry interval", e);

		}
		// Set before initiateConnection, so a failed connect is only logged there instead of
		// closing the monitor; the next failure in runOnce then uses another retry.
		retryFlag =true;
		retryCount++; 
		
		initiateConnection();
	}


	private void sendData(String data) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		// The executor path takes priority; outTOClient is used only when there is no executor.
		if(executor != null) {
			executor.sendOutput(data, true);
		} else {
			outTOClient.writeBytes(data);
			outTOClient.flush();
		}
	}

	/**
	 * Sends the collected data of the current sample.
	 */
	private void printData() {
		cmonLog.debugLog(className, "printData", "", "", "Method Started");

		try {
			// A null result is skipped without sending anything; a send failure closes the
			// monitor.
			String result = ehCacheDataReader.printResult();
			cmonLog.debugLog(className, "printData", "", "", "printing result = " + result);
			if(result != null){
				sendData(result);
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}


	/**
	 * Sends the vector list and closes the monitor.
	 */
	private void printVector() { 
		cmonLog.debugLog(className, "printVector", "", "", "Method Started");
		try{
			// The monitor closes after this call even when sending succeeds, since the vector list
			// is needed only once.
			String vectorText = ehCacheDataReader.printVector();
			cmonLog.debugLog(className, "printVector", "", "", "printing result = " + vectorText);

			if(vectorText != null) {
				sendData(vectorText);
			}
			closeMonitor();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}



	private String getAndCheckOptArg(boolean alreadySet, int opt, Getopt getopt) {
		String 	optarg = null;

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
		// alreadySet is the caller's flag for this option, so a second -h, for example, is
		// reported as a duplicate.
		if (alreadySet) {
			usage("Duplicate " + (char)opt + " option.");
		}
		optarg = getopt.getOptarg();
		// An argument that starts with "-" is taken to be the next option, so "-h -p" is reported
		// as an invalid argument for h.
		if ((optarg == null) || (optarg.startsWith("-"))) {
			usage("Invalid option argument - " + optarg + ", for option " + (char)opt);
		}
		// The password argument is masked in the debug log.
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char)opt + " is " + (opt == 'P' ? "****" : optarg));
		return optarg;        
	} 


	/**
	 * Method to print usage.
	 */
	private void usage(String message)
	{
		// Each usage call sends two Critical events, one with the reason and one with the syntax,
		// then closes the monitor.
		logEvent("Critical", message);
		logEvent("Critical", "Usage - java cm_ehcache_mon -h/--host <Host> -p/--port <port number> -u/--connectorURL" +
				"<serviceurl> -U/--username <User name> -P/--password <Password> [-i Interval in milli-seconds]" +
				"[-r/--retry <retry count>] [-D - to enable debug log]");
		closeMonitor();
	}

	/**
	 * This method is used for writting the log for the monitor
	 * @param severity severity (INFO, CRITICAL, MAJOR, MINOR)
	 * @param message message to write into the log 
	 */
	private void logEvent(String severity, String message) {
		// Under an executor the event is formatted and sent through it; otherwise it is written to
		// outTOClient. Either way it also goes to the error log.
		if(executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, message), true);
		} else {
			cmonUtils.ns_log_event(outTOClient, cmonLog, severity, message);
		}
		cmonLog.errorLog(className, "logEvent", "", "", message);
	}    


	/**
	 * prases the cmmand line option 
	 * @param argv
	 */
	private void parseOption(String argv[]) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called." + argv.length);
		try {
			boolean hostSet = false, portSet = false, userSet = false, passwordSet= false, intervalSet = false,
					urlSet = false, retrySet = false, typeSet=false,prefixSet=false,printLevelSet = false;

			// Sized to hold exactly the eleven long options set below.
			LongOpt[] longopts = new LongOpt[11] ;
			longopts[0]  =  new LongOpt("host",			          LongOpt.REQUIRED_ARGUMENT,	null, 'h');
			longopts[1]  =  new LongOpt("port",			          LongOpt.REQUIRED_ARGUMENT,    null, 'p');
			longopts[2]  =  new LongOpt("username",	              LongOpt.REQUIRED_ARGUMENT,    null, 'U');
			longopts[3]  =  new LongOpt("password",			      LongOpt.REQUIRED_ARGUMENT,    null, 'P');
			longopts[4]  =  new LongOpt("interval",	              LongOpt.REQUIRED_ARGUMENT,    null, 'i');
			longopts[5]  =  new LongOpt("debug-on",	              LongOpt.NO_ARGUMENT,			null, 'D');
			longopts[6]  =  new LongOpt("connectorURL",	          LongOpt.REQUIRED_ARGUMENT,    null, 'u');

			longopts[7]  =  new LongOpt("retry",	              LongOpt.REQUIRED_ARGUMENT,    null, 'r');	
			longopts[8]  =  new LongOpt("Type",						  LongOpt.REQUIRED_ARGUMENT,	null, 't');
			longopts[9]  =  new LongOpt("printLevel",				  LongOpt.REQUIRED_ARGUMENT,	null, 'L');
			longopts[10]  =  new LongOpt("vectorPrefix",				  LongOpt.REQUIRED_ARGUMENT,	null, 'X');

			int 	opt;
			// A colon after a letter means it needs an argument; only D takes none.
			Getopt getopt = new Getopt("cm_ehcache_mon", argv, "h:p:U:P:i:u:r:t:L:X:D", longopts);

			while ((opt = getopt.getopt()) != -1)
			{
				// Validate the following options and arguments.
				switch (opt)
				{
				case 'h' :hostName		= getAndCheckOptArg(hostSet, opt, getopt);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting host = " + hostName);
				hostSet = true;
				break;

				case 'p' :port			= getAndCheckOptArg(portSet, opt, getopt);										   
				cmonLog.debugLog(className, "parseOption", "", "", "Setting port = " + port);
				portSet = true;
				break;

				case 'U' :userName		= getAndCheckOptArg(userSet, opt, getopt);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting userName = " + userName);
				userSet = true;
				break;

				case 'u' :connectorURL		= getAndCheckOptArg(urlSet, opt, getopt);

				// The keywords JMX_RMI and JMX_CONNECTOR become URL templates; any other value is
				// kept as given.
				connectorURL= mapURLStrToServiceURL(connectorURL);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the serviceUrl = " + connectorURL);
				urlSet = true;
				break;

				case 'L' :printLevel= getAndCheckOptArg(printLevelSet, opt, getopt);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting print level = " + printLevel);
				printLevelSet = true;
				break;

				case 'r':
					String strRetryCount = getAndCheckOptArg(retrySet, opt, getopt);				
					try{
						// Example: "-r 5" allows five reconnects, and "-r abc" leaves the default
						// of 60.
						maxRetryCount=Integer.parseInt(strRetryCount);
					}catch (NumberFormatException e) {
						maxRetryCount=60;
					}
					if(maxRetryCount <0) {
						maxRetryCount=60;
					}
					retrySet = true;
					break;									

				case 'P' :password		= getAndCheckOptArg(passwordSet, opt, getopt);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting password = ****");
				passwordSet = true;
				break;

				case 'D' :cmonConfig.addConfigParam("debugFlag", "on");
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
				break;

				case 't':
					type = getAndCheckOptArg(typeSet, opt, getopt);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting Mbean Type = " + type);
					typeSet = true;
					break;

				case 'X' :vecPrfix	= getAndCheckOptArg(prefixSet, opt, getopt);										   
				cmonLog.debugLog(className, "parseOption", "", "", "Setting vecPrfix Type = " + vecPrfix);
				prefixSet = true;
				break;

				case 'i':String strInterval = getAndCheckOptArg(intervalSet, opt, getopt);										   
				cmonLog.debugLog(className, "parseOption", "", "", "Setting interval = " + interval);
				intervalSet = true;
				// The raw text is checked by cmonUtils.ValidateInterval, which gives the new
				// interval.
				interval = cmonUtils.ValidateInterval(strInterval);
				break;

				// Getopt returns '?' for an unknown option or one that is missing its required
				// argument.
				case '?':cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
				usage("Invalid option " + (char)getopt.getOptopt() + " option.");
				break;
				}
				// End switch
			} // End while

			if(bolRunningAsThread) {
				cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a Separate Thread." );
			} else {
				cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a standalone programme." );
			}

			// These checks run after all options are read, so option order does not matter.
			if (!hostSet || !portSet)
			{
				usage("Mandatory option -h/--host <Host> or -p/--port <port number> is missing");
			}

			if (!printLevelSet)
			{
				usage("Mandatory option -L/--PrintLevel <Header/data> is missing");
			}
			if ((!printLevel.equalsIgnoreCase("data")) && (!printLevel.equalsIgnoreCase("header")) )
			{
				usage("Invalid value (" + printLevel + ") for -L/--PrintLevel");
			}

			// Rejects exactly one of the two: -U without -P, or -P without -U. Both or neither
			// pass.
			if ((userSet || passwordSet) && !(userSet && passwordSet))
			{
				usage("Either both username and password should be specified or none of them should be specified.");
			}

		} catch(Exception ex) {
			// Any exception during parsing is treated as fatal and closes the monitor.
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
			logEvent("Critical","Error in Parsing arguments");
			closeMonitor();
		}
	}



	/**  
	 * 	This method is used to get the serviceURL .
	 *   
	 */

	private String mapURLStrToServiceURL(String url) {
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + url);

		String serviceURL = url;    
		// The {0} and {1} placeholders are left unfilled here. Matching ignores case, so "jmx_rmi"
		// also maps.
		if(url.equalsIgnoreCase("JMX_RMI"))
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
		else if(url.equalsIgnoreCase("JMX_CONNECTOR"))
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";

		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceURL);
		return serviceURL;
	}

	/**
	 * Method to close the java monitor process
	 */
	private void closeMonitor() {
		// clear all connections
		closeConnection();
		// Set before the host is told to stop, so callers that check monitorClosed see it.
		monitorClosed = true;
		if (server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		} else if(executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			// Neither a Server nor an executor is set only in the standalone main run, so the
			// whole process exits.
			System.exit(0);
		}

	}

	/**
	 * This method will initiate the connection and can be called from server if monitor is running as seperate thread.
	 */
	public void initiateConnection() {
		cmonLog.debugLog(className, "initiateConnection", "", "", "Method Started");
		try {
			createMBeanServerConnection();
		}catch (Exception e) {
			// During a retry the failure is only logged and runOnce handles the next attempt; on
			// the first connect it is fatal.
			if(retryFlag){
				cmonLog.errorLog(className, "createConnection", "", "", "unable to create connection , trying from restartMonitor.");
			}else{
				logEvent("Critical", "Exception in establishing connection with server.");
				cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception = ", e);
				closeMonitor();
			}
		}		
	}
	@Override
	public void startMonitor() {
		try {
			cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
			String cmdArgs=null ;
			if(server != null){
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called args from Server =" + this.server.monParameters.cmdArgs);
				cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output stream object to send the response");
				// Server mode writes on the client socket's stream and takes its arguments from
				// the Server's parameters; otherwise the executor supplies both.
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. DataOutputStream object is created and os is having result of server.clientSocket.getOutputStream() " + os);
				this.outTOClient = new DataOutputStream(this.os);
				cmdArgs = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				cmdArgs = executor.getMonParameters().cmdArgs;
			}
			
			parseOption(cmonUtils.convertStringTOStringArray(cmdArgs));
			// A parse error has already closed the monitor, so no connection is tried.
			if (monitorClosed) {
				return;
			}
			initiateConnection();
			runOnce();
		}
		catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			closeMonitor();
		}
	}

	/**
	 * Main method from where execution of Monitor begins
	 * @param arg
	 */
	public static void main(String[] arg) throws Exception {
		// Runs in the same order as startMonitor. Output goes to System.out, and closeMonitor
		// calls System.exit because no Server or executor is set.
		cm_ehcache_mon monitor = new cm_ehcache_mon();	
		monitor.bolRunningAsThread = false;
		monitor.os = System.out;
		monitor.outTOClient = new DataOutputStream(monitor.os);
		monitor.parseOption(arg);	
		monitor.initiateConnection();
		monitor.runOnce(); 	
	}

}
