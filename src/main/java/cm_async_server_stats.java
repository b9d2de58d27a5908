/*
 * Polls statistics from an async server over JMX and streams them as monitor samples, either to
 * standard output when run from main or to a server socket or executor when started as a monitor.
 * Options are parsed first into the JMXConnectionProvider and the fields here, then the connection
 * is made and an AsyncServerDataReader chosen by statsType fills a map of named models on each
 * pass. In header mode printVector sends one line of indexed vector names and stops; otherwise
 * runOnce loops, sending one indexed line per vector each interval until the run ends or
 * reconnection fails. The vector-to-index map is shared by both output paths so that a name keeps
 * the same index for the life of the object.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class cm_async_server_stats extends cm_generic_monitor implements Monitor{
	/**
	 * Used by parseOption only when no -p value was given and the port is still an empty string.
	 */
	private String ASYNC_DEFAULT_PORT = "9019";
	/**
	 * The stats type names below are compared against the -s value and handed to
	 * AsyncServerDataReader, which picks the metrics to read from them.
	 */
	public static String MESSAGESTATS = "message";
	public static String SERVICESTATS = "service";
	public static String RESPONCESTATS = "e2eresponce";

	public static String SPARK_MESSAGE_STATS = "sparkmessage";
	public static String SPARK_SERVICE_STATS = "sparkservice";

	public static String CAMEL_MESSAGE_STATS = "camelmessage";
	public static String CAMEL_SERVICE_STATS = "camelservice";

	public static String OPTIMIZER_MESSAGE_STATS = "optimizermessage";
	public static String OPTIMIZER_SERVICE_STATS = "optimizerservice";

	public static String ONERA_MESSAGE_STATS = "oneramessage";
	public static String ONERA_SERVICE_STATS = "oneraservice";

	public static String DELTARED_MESSAGE_STATS = "deltaredmessage";
	public static String DELTARED_SERVICE_STATS = "deltaredservice";

	public static String SMS_MESSAGE_STATS = "smsmessage";
	public static String SMS_SERVICE_STATS = "smsservice";

	public static String INV_MESSAGE_STATS = "invmessage";
	public static String INV_SERVICE_STATS = "invservice";

	/**
	 * Set to true by the -e option; the encrypted value itself is stored on the connection
	 * provider.
	 */
	protected boolean isPasswordEncrypted = false;
	/**
	 * Output stream behind outToClient: System.out from main, the client socket's stream from
	 * startMonitor on the server path.
	 */
	private OutputStream os = null;

	String statsType = "";
	/**
	 * Rebuilt on each runOnce or printVector call once a connection exists, since it is handed the
	 * provider's current MBean server connection.
	 */
	AsyncServerDataReader dataReader = null;

	/**
	 * Holds host, port, credentials, trust store settings and the live MBean server connection;
	 * parseOption writes its fields directly.
	 */
	private JMXConnectionProvider jmxConnectionProviderObJ = null;
	/**
	 * Milliseconds slept between connection attempts in initiateConnection; 60000 unless -R is
	 * given.
	 */
	private long monitorRetryInterval = 60000;

	/**
	 * Maps each vector name to the index it is printed with, so a vector seen on an earlier pass
	 * keeps its index even if others appear or disappear.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();
	/**
	 * Next index handed out by printData; it starts at zero and only grows, so indexes are never
	 * reused there.
	 */
	private int vecSeqIDs;

	/**
	 * Entry point used by a server: the server supplies the monitor parameters now and its client
	 * socket later in startMonitor.
	 */
	public cm_async_server_stats (Server server){
		this.server = server;
		className="cm_async_server_states";
		debugLogfileName="cm_async_server_states_debug";
		errorLogfileName="cm_async_server_states_error";
		this.server = server;
		configureLogsAndParam(server.monParameters);
		// The provider is built after configureLogsAndParam so it receives the log object
		// configured for this monitor.
		jmxConnectionProviderObJ = new JMXConnectionProvider(cmonLog);
	}

	/**
	 * Entry point used by main, with no server or executor, so isTestOver checks only the test-run
	 * state.
	 */
	public cm_async_server_stats() {
		className="cm_async_server_states";
		debugLogfileName="cm_async_server_states_debug";
		errorLogfileName="cm_async_server_states_error";
		configureLogsAndParam(null);
		jmxConnectionProviderObJ = new JMXConnectionProvider(cmonLog);
	}

	/**
	 * Entry point used by an executor, whose isMonitorOver result ends the polling loop.
	 */
	public cm_async_server_stats(MonitorExecutor executor){
		this.executor = executor;
		className="cm_async_server_states";
		debugLogfileName="cm_async_server_states_debug";
		errorLogfileName="cm_async_server_states_error";
		configureLogsAndParam(executor.getMonParameters());
		jmxConnectionProviderObJ = new JMXConnectionProvider(cmonLog);
	}

	/**
	 * Tries to open the JMX connection, returning true on the first success and resetting the
	 * retry count; with isWithRetry false a single failure returns false at once.
	 */
	public boolean initiateConnection(boolean isWithRetry){
		cmonLog.debugLog(className, "initiateConnection", "", "", "Method Started");
		while(true) {
			try {
				jmxConnectionProviderObJ.createMBeanServerConnection();
				currRetry = 0;
				cmonLog.debugLog(className, "initiateConnection", "", "", "Connection made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"]");
				return true;
			}catch (Exception e) {
				cmonLog.stackTraceLog(className, "initiateConnection", "", "", "Caught exception in creating connection to Async server - ", e);
				// Header mode passes false so that a missing server yields a no-vectors line
				// quickly instead of waiting through retries.
				if(!isWithRetry){
					return false;
				}

				// Counting from zero with -r 3, failures one to three each sleep
				// monitorRetryInterval and retry; the fourth failure reaches the else branch and
				// gives up. With -r 0 the first failure gives up.
				if(currRetry < maxRetryConnection){
					currRetry ++;
					cmonLog.debugLog(className, "initiateConnection", "", "", "Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"], It will retry on next inteval("+monitorRetryInterval+" ms). Retry Count = "+currRetry);
					logEvent("Critical","Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"], It will retry on next inteval("+monitorRetryInterval+" ms). Retry Count = "+currRetry);
					try{
						Thread.sleep(monitorRetryInterval);
					}catch(Exception e1){
						cmonLog.debugLogStackTrace(className, "initiateConnection", "", "", "Exception in thread sleep = ",e1);
					}
					
					// isTestOver() returns false once the test run has ended
					if(!isTestOver()){
						cmonLog.debugLog(className, "initiateConnection", "", "", "Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"], Beause testrun is over");
						return false;
					}

				}else{
					cmonLog.debugLog(className, "initiateConnection", "", "", "Connection is not made with the server, Current retry count " + currRetry + " is excceded max retry count " + maxRetryConnection);
					logEvent("Critical","Connection is not made with the server, Current retry count " + currRetry + " is excceded max retry count " + maxRetryConnection);
					return false;
				}
			}
		}

	}

	/**
	 * Returns true while polling should go on and false when it should stop: the test run is over,
	 * the server's heartbeat read reports a closed connection, or the executor reports the monitor
	 * over.
	 */
	private boolean isTestOver(){
		if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
			cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+ strTestRun);
			
			return false;
		}
		// Only one of server and executor is checked; the server wins when both are set.
		if(server != null){
			int ret = server.readHearBeatMessageFromNS();
			if(ret == Server.CONNECTION_CLOSED){
				cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
				return false;
			}
		}else if(executor != null){
			if(executor.isMonitorOver()){
				cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try {
			boolean hostNameOptSet = false, portOptionSet = false, intervalOptSet = false,
					retryOptSet = false, userNameSet = false, passwordSet = false, prtLevelSet = false
					, urlOptionSet = false, trustStoreSet = false, tstorePasswordSet = false
					, trustStoreTypeSet = false, encryptedOptSet = false, encTstorePasswordOptSet = false
					, vcPrefixOptSet = false, statsTypeOptSet= false , securityOptionSet = false,retryIntervalOptSet = false;

			// The array size must match the number of entries below; each long name maps to the
			// same character as its short form.
			LongOpt[] longopts = new LongOpt[18];
			longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[5] = new LongOpt("debugOn", LongOpt.NO_ARGUMENT, null, 'D');
			longopts[6] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longopts[7] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longopts[8] = new LongOpt("connectorURL", LongOpt.REQUIRED_ARGUMENT, null, 'u');
			longopts[9] = new LongOpt("truststore", LongOpt.REQUIRED_ARGUMENT, null, 't');
			longopts[10] = new LongOpt("truststorePassword", LongOpt.REQUIRED_ARGUMENT, null, 'T');
			longopts[11] = new LongOpt("truststoreType", LongOpt.REQUIRED_ARGUMENT, null, 'y');
			longopts[12] = new LongOpt("encryptedPassword", LongOpt.NO_ARGUMENT, null, 'e');
			longopts[13] = new LongOpt("encryptedTrustStorePassword", LongOpt.REQUIRED_ARGUMENT, null, 'c');
			longopts[14] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longopts[15] = new LongOpt("statsType", LongOpt.REQUIRED_ARGUMENT, null, 's');
			longopts[16] = new LongOpt("security", LongOpt.REQUIRED_ARGUMENT, null, 'S');
			longopts[17] = new LongOpt("retryInterval", LongOpt.REQUIRED_ARGUMENT, null, 'R');
			
			// Letters followed by a colon take an argument; D and e take none.
			Getopt getOpt = new Getopt(className, args, "h:p:U:P:i:L:r:u:t:T:y:s:X:c:S:R:De", longopts);

			int retVal;
			while ((retVal = getOpt.getopt()) != -1) {
				switch (retVal) {
				case 'h':	// host name
					jmxConnectionProviderObJ.hostName = getAndCheckOptArg(hostNameOptSet, retVal, getOpt);
					hostNameOptSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Argument async server host = "+jmxConnectionProviderObJ.hostName);
					break;

				case 'p':	// JMX port
					jmxConnectionProviderObJ.port = getAndCheckOptArg(portOptionSet, retVal, getOpt);
					portOptionSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Argument async server JMX port = "+jmxConnectionProviderObJ.port);
					break;

				case 'U':	// user name
					jmxConnectionProviderObJ.userName = getAndCheckOptArg(userNameSet, retVal, getOpt);
					userNameSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Argument Kafka user name = "+jmxConnectionProviderObJ.userName);
					break;

				case 'P': // password
					jmxConnectionProviderObJ.password = getAndCheckOptArg(passwordSet, retVal, getOpt);
					passwordSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Argument Kafka password = ******");
					break;

				case 'i':	// interval
					String strInterval = getAndCheckOptArg(intervalOptSet, retVal, getOpt);
					intervalOptSet = true;
					interval = cmonUtils.ValidateInterval(strInterval);
					cmonLog.debugLog(className, "parseOption", "", "", "Argument Interval = "+ strInterval);
					break;

				case 'r':	// retry
					// A non-numeric or negative retry count falls back to 60, so "-r abc" and "-r
					// -5" both give 60, while "-r 0" is kept.
					String strRetry = getAndCheckOptArg(retryOptSet, retVal, getOpt);
					retryOptSet = true;

					try {
						maxRetryConnection = Integer.parseInt(strRetry);
					} catch (NumberFormatException e) {
						maxRetryConnection = 60;
					}

					if(maxRetryConnection < 0) {
						maxRetryConnection = 60;
					}
					cmonLog.debugLog(className, "parseOption", "", "", "Argument maxRetryConnection = "+ maxRetryConnection);
					break;

				case 'L':	//print level
					printLevel = getAndCheckOptArg(prtLevelSet, retVal, getOpt);
					cmonLog.debugLog(className, "parseOption", "", "", "Argument Print Level = "+ printLevel);
					prtLevelSet = true;
					break;

				// The literal value NOPREFIX, in any case, clears the prefix so samples are
				// written as index:vector with no prefix part.
				case 'X': //vector prefix
					vectorPrefix = getAndCheckOptArg(vcPrefixOptSet, retVal, getOpt);
					cmonLog.debugLog(className, "parseOption", "", "", "Argument Vector Prefix = "+ vectorPrefix);
					if(vectorPrefix.equalsIgnoreCase("NOPREFIX")){
						vectorPrefix = "";
					}
					vcPrefixOptSet = true;
					break;

				case 'u': //connector serviceURL
					// Short names JMX_RMI and JMX_CONNECTOR are expanded to full service URLs;
					// anything else is used as given.
					jmxConnectionProviderObJ.connectorURL =  mapURLStrToServiceURL(getAndCheckOptArg(urlOptionSet, retVal, getOpt));
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the serviceUrl = " + jmxConnectionProviderObJ.connectorURL);
					urlOptionSet = true;
					break;
				case 't': //trustStore
					jmxConnectionProviderObJ.trustStore = getAndCheckOptArg(trustStoreSet, retVal, getOpt);
					cmonLog.debugLog(className, "parseOption", "", "", "Argument trustStore = " + jmxConnectionProviderObJ.trustStore);
					trustStoreSet = true;
					break;
				case 'T': //trustStorePassword
					jmxConnectionProviderObJ.trustStorePassword = getAndCheckOptArg(tstorePasswordSet, retVal, getOpt);
					tstorePasswordSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Argument trustStorePassword = ******");
					break;
				case 'y': //trustStoreType
					jmxConnectionProviderObJ.trustStoreType = getAndCheckOptArg(trustStoreTypeSet, retVal, getOpt);
					cmonLog.debugLog(className, "parseOption", "", "", "Argument trustStoreType = " + jmxConnectionProviderObJ.trustStoreType);
					trustStoreTypeSet = true;
					break;
				case 'e': //encryptedPassword
					jmxConnectionProviderObJ.encryptedPassword = getAndCheckOptArg(encryptedOptSet, retVal, getOpt);
					cmonLog.debugLog(className, "parseOption", "", "", "Argument encryptedPassword = ******");
					isPasswordEncrypted = true;
					encryptedOptSet = true;
					break;
				case 'c': //encryptedTruststorePassword
					jmxConnectionProviderObJ.encryptedTrustStorePassword = getAndCheckOptArg(encTstorePasswordOptSet, retVal, getOpt);
					encTstorePasswordOptSet = true;
					jmxConnectionProviderObJ.isTrustStrorePasswordEncrypted = true;
					break;
				case 's': // statsType 
					statsType = getAndCheckOptArg(statsTypeOptSet, retVal, getOpt);
					cmonLog.debugLog(className, "parseOption", "", "", "Argument statsType = "+ statsType);
					statsTypeOptSet = true;
					break;

				// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
				// text turns security off.
				case 'S': // security
					String securityVal = getAndCheckOptArg(securityOptionSet, retVal, getOpt);
					try {
						jmxConnectionProviderObJ.security = Boolean.parseBoolean(securityVal);
					} catch(Exception e) {
						cmonLog.debugLogStackTrace(className, "parseOption", "", "", "Exception in getting security value ", e);
						jmxConnectionProviderObJ.security = true;
					}
					cmonLog.debugLog(className, "parseOption", "", "", "Argument security = " + jmxConnectionProviderObJ.security);
					securityOptionSet = true;
					break;
				// Turns debug logging on through the shared config rather than a field of this
				// class.
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, "parseOption", "", "", "Argumet debug Level = on");

					break;
					
				case 'R'://monitor retry interval
					String strRetryInterval = getAndCheckOptArg(retryIntervalOptSet, retVal, getOpt);
					retryIntervalOptSet = true;
					
					monitorRetryInterval= cmonUtils.ValidateMonitorRetryInterval(strRetryInterval);						
					cmonLog.debugLogAlways(className, "parseOption", "", "", "monitor retry interval = "+ monitorRetryInterval + " ms.");
					break;

				// Getopt returns '?' for an unknown option or a missing argument; usage logs it
				// and closes the monitor but returns, so the loop carries on.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid argument");
					usage("Invalid option " + retVal + " option.");
					break;
				}//end of switch
			}//end of while
			// Host and stats type are required; usage is called when either was not seen.
			if(!hostNameOptSet){
				usage("Mandatory option [-h <host name>] is required.");
			}

			if(!statsTypeOptSet){
				usage("Mandatory option [-s <states type>] is required.");
			}

			// Interning both sides makes == an exact, case-sensitive string match; only these four
			// types must have print level header or data.
			if(statsType.intern() ==  MESSAGESTATS.intern() || statsType.intern() ==  RESPONCESTATS.intern() || 
					statsType.intern() ==  SPARK_MESSAGE_STATS.intern() || statsType.intern() ==  CAMEL_MESSAGE_STATS.intern() ){
				if (!printLevel.equalsIgnoreCase("header") &&  !printLevel.equalsIgnoreCase("data")) {
					usage("Print Level should be either header or data.");
				}
			}
			// Applies the default port after parsing so an explicit -p always takes precedence.
			if(jmxConnectionProviderObJ.port.equals("")){
				cmonLog.debugLog(className, "parseOption", "", "", "Using default port for connection  = "+ ASYNC_DEFAULT_PORT);
				/* Used default port */
				jmxConnectionProviderObJ.port = ASYNC_DEFAULT_PORT;
			}
			return true;

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parse Option = ", e);
			logEvent("Critical","Error in Parsing arguments");
			jmxConnectionProviderObJ.closeConnection();
			closeMonitor();
			return false;
		}
	}

	/**
	 * Expands a short connector name into a JMX service URL; the returned URL keeps {0} and {1} as
	 * placeholders, and a full URL passes through unchanged.
	 */
	private String mapURLStrToServiceURL(String urlStr) {
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + urlStr);
		String serviceURL = urlStr;
		if(urlStr.equalsIgnoreCase("JMX_RMI")) {
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";			
		} else if(urlStr.equalsIgnoreCase("JMX_CONNECTOR")) {
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";
		}
		
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceURL);
		return serviceURL;
	}

	@Override
	public void usage(String msgs) {
		cmonLog.errorLog(className, "usage", "", "", msgs);
		logEvent("Critical","Error: Usage - "+className+" -h <host> -p <port> -U <userName> -P <password> -L <print level>  <-i Interval in milli-seconds> <-S statsType> <-D - to enable debug log> <-r retry count> <-X -prefix>");
		logEvent("Critical","Error:" + msgs);
		jmxConnectionProviderObJ.closeConnection();
		closeMonitor();
	}

	/**
	 * Standalone run: samples are written to standard output through a DataOutputStream, and
	 * isFromMain marks the run as coming from main.
	 */
	public static void main(String[] args)  {
		cm_async_server_stats aserver_mon = new cm_async_server_stats();
		aserver_mon.isFromMain = true;
		aserver_mon.os = System.out;
		aserver_mon.outToClient = new DataOutputStream(aserver_mon.os);
		aserver_mon.parseOption(args);
		// For these ten types a header print level prints the vector names once; any other print
		// level, and every other type, runs the polling loop.
		if(aserver_mon.statsType.equalsIgnoreCase(MESSAGESTATS)
				|| aserver_mon.statsType.equalsIgnoreCase(RESPONCESTATS) 
				|| aserver_mon.statsType.equalsIgnoreCase(SPARK_MESSAGE_STATS)
				|| aserver_mon.statsType.equalsIgnoreCase(CAMEL_MESSAGE_STATS)
				|| aserver_mon.statsType.equalsIgnoreCase(OPTIMIZER_MESSAGE_STATS)
				|| aserver_mon.statsType.equalsIgnoreCase(ONERA_MESSAGE_STATS)
				|| aserver_mon.statsType.equalsIgnoreCase(DELTARED_MESSAGE_STATS)
				|| aserver_mon.statsType.equalsIgnoreCase(SMS_MESSAGE_STATS)
				|| aserver_mon.statsType.equalsIgnoreCase(INV_MESSAGE_STATS)
				|| aserver_mon.statsType.equalsIgnoreCase(DELTARED_SERVICE_STATS)				
				){
			if(aserver_mon.printLevel.equalsIgnoreCase("header")){
				aserver_mon.printVector();
			}else{
				aserver_mon.runOnce();	
			}

		}else{
			aserver_mon.runOnce();	
		}
	}

	@Override
	public void startMonitor() {
		try{
			cmonLog.debugLog(className, "startMonitor", "", "", "method called");
			String monargs = "";
			// Only the server path wires its client socket's output stream into outToClient here.
			if(server !=null){

				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from Server, Args = "+server.monParameters.cmdArgs);
				os = server.clientSocket.getOutputStream();
				outToClient = new DataOutputStream(os);

				monargs = server.monParameters.cmdArgs;
			}else{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from Monitor Executor, Args = "+executor.getMonParameters().cmdArgs);
				monargs = executor.getMonParameters().cmdArgs;
			}

			// The single argument string is split into an array so parseOption can treat it like a
			// command line.
			parseOption(cmonUtils.convertStringTOStringArray(monargs));
			if(statsType.equalsIgnoreCase(MESSAGESTATS) 
					|| statsType.equalsIgnoreCase(RESPONCESTATS) 
					|| statsType.equalsIgnoreCase(SPARK_MESSAGE_STATS)
					|| statsType.equalsIgnoreCase(CAMEL_MESSAGE_STATS)
					|| statsType.equalsIgnoreCase(OPTIMIZER_MESSAGE_STATS)
					|| statsType.equalsIgnoreCase(ONERA_MESSAGE_STATS)
					|| statsType.equalsIgnoreCase(DELTARED_MESSAGE_STATS)
					|| statsType.equalsIgnoreCase(SMS_MESSAGE_STATS)
					|| statsType.equalsIgnoreCase(INV_MESSAGE_STATS)
					|| statsType.equalsIgnoreCase(DELTARED_SERVICE_STATS)						
			){
				if(printLevel.equalsIgnoreCase("header")){
					printVector();
				}else{
					runOnce();	
				}
			}else{
				runOnce();
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			jmxConnectionProviderObJ.closeConnection();
			closeMonitor();
		}
	}

	@Override
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "method called");

		try{
			if(!initiateConnection(true)){
				cmonLog.errorLog(className, "runOnce", "", "", "Error in connecting Async server with host = "+jmxConnectionProviderObJ.hostName+" port = "+jmxConnectionProviderObJ.port);	
				jmxConnectionProviderObJ.closeConnection();
				closeMonitor();
				return;
			}

			// The reader is built only after a successful connection because it needs the
			// provider's MBean server connection.
			dataReader = new AsyncServerDataReader(cmonLog, cmonUtils, vectorPrefix, jmxConnectionProviderObJ.mbServerConnection, statsType, strVectorSeparator);

			while(true){
				boolean result = dataReader.getAndSetData();
				if(result){
					printData();
				}else{
					cmonLog.errorLog(className, "printVector", "", "", "Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"] or Metrics are not found related to monitor");
					logEvent("Critical","Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"] or Metrics are not found related to monitor.");
					jmxConnectionProviderObJ.closeConnection();

					if(!initiateConnection(true)){
						cmonLog.errorLog(className, "getAndSetData", "", "", "Error in connecting Async server with host = "+jmxConnectionProviderObJ.hostName+" port = "+jmxConnectionProviderObJ.port);	
						jmxConnectionProviderObJ.closeConnection();
						closeMonitor();
						return;
					}
				}
				// isTestOver returning false ends the loop; the check comes after the send so the
				// last sample read is still written.
				if(!isTestOver()){
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+ strTestRun);
					jmxConnectionProviderObJ.closeConnection();
					closeMonitor();
					return;
				}else{
					cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+ interval);
					Thread.sleep(interval);	
				}
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce",e);
			jmxConnectionProviderObJ.closeConnection();
			closeMonitor();
		}
	}

	/**
	 * Sends one sample line per vector from the reader's current data map and then any
	 * delete-vector message; it returns false only after an exception, once it has closed the
	 * connection and the monitor.
	 */
	private boolean printData(){
		cmonLog.debugLog(className, "printData", "", "", "Method started");
		try{						
			// indexMap collects the names seen in this pass only, while indexResultMap remembers
			// every name seen so far.
			HashMap<String, Model> dataMap = dataReader.getDataMap();
			HashMap<String, String> indexMap = new HashMap<String, String>();
			if(dataMap.size() > 0){
				// A model stored under the key custom is sent alone as the whole sample, without
				// indexes or delete-vector handling.
				if(dataMap.containsKey("custom")){
					sendData(dataMap.get("custom").printResult());
				}else{
					for(Map.Entry<String, Model> m : dataMap.entrySet()){
						// A new name gets the next index: with vecSeqIDs at 2, a first-seen vector
						// B is stored as 2 and vecSeqIDs becomes 3.
						if (!indexResultMap.containsKey(m.getKey())) {
							indexResultMap.put(m.getKey(), vecSeqIDs);
							vecSeqIDs++;
						}
						if(!indexMap.containsKey(m.getKey())){
							indexMap.put(m.getKey(), "");
						}
						String vectorStatus = "";
						String resultStr = "";


						//Sample is Index:Prefix<separator>Vector|data OR Index:Vector|data
						if((vectorPrefix != null) && (!vectorPrefix.equalsIgnoreCase(""))){
							resultStr = indexResultMap.get(m.getKey()) + ":" +vectorPrefix+ strVectorSeparator + m.getKey() + "|" + m.getValue().printResult();
							cmonLog.debugLog(className, "printData", "", "", "dataSample == "+resultStr);	
						}else{
							resultStr = indexResultMap.get(m.getKey()) + ":" +m.getKey()+ "|" + m.getValue().printResult();
							cmonLog.debugLog(className, "printData", "", "", "dataSample == "+resultStr);	
						}
						sendData(resultStr);
					}
					// The helper receives both the full index map and this pass's names to build
					// the delete-vector message; an empty string means nothing is sent.
					String deleteVector = cmonUtils.getDeleteVectorsFromSample(indexResultMap, indexMap);
					if(!deleteVector.equals("")){
						cmonLog.debugLogAlways(className, "printData", "", "", "Sending delete vector messsage for "+deleteVector);							
						sendData(deleteVector);
					}
				}
			}else{
				cmonLog.errorLog(className, "printData", "", "", "Metrics are not found related to monitor " +" with server ["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"]");
				logEvent("Critical","Metrics are not found related to monitor "+" with server ["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"]");					
			}
			return true;
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical","Connection closed by netstorm");
			jmxConnectionProviderObJ.closeConnection();
			closeMonitor();
			return false;
		}
	}


	/**
	 * Header mode: one connection attempt without retries, one read, then a single line of indexed
	 * vector names, after which the connection and the monitor are closed.
	 */
	private void printVector(){

		cmonLog.debugLog(className, "printVector", "", "", "Method called.");

		try {
			// When the connection fails, a no-vectors warning is sent so the reader of the output
			// still gets a header response.
			if(!initiateConnection(false)){
				cmonLog.errorLog(className, "getAndSetData", "", "", "Error in connecting Async server with host = "+jmxConnectionProviderObJ.hostName+" port = "+jmxConnectionProviderObJ.port);				
				sendData("Warning: No vectors. \n");
				logEvent("Critical","Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"] or Metrics are not found related to monitor");
				jmxConnectionProviderObJ.closeConnection();
				return;
			}

			dataReader = new AsyncServerDataReader(cmonLog, cmonUtils, vectorPrefix, jmxConnectionProviderObJ.mbServerConnection, statsType, strVectorSeparator);

			boolean result = dataReader.getAndSetData();
			if(result){
				HashMap<String, Model> dataMap = dataReader.getDataMap();
				if(dataMap.size() > 0){	
					StringBuffer resultStr = new StringBuffer();
					for(Map.Entry<String, Model> m : dataMap.entrySet()){
						if(!indexResultMap.containsKey(m.getKey())){
							// Here the next index is the map's current size, so on a fresh object
							// vectors A and B become 0 and 1 in the map's iteration order.
							indexResultMap.put(m.getKey(), indexResultMap.size());
						}
						String vectorStatus = "";
						String vcName = "";
						if((vectorPrefix != null) && (!vectorPrefix.equalsIgnoreCase(""))){
							// Each entry is written as index:prefix, separator, name, or
							// index:name with no prefix, followed by a space, and the line ends
							// with a newline, for example 0:A 1:B then a newline.
							vcName = indexResultMap.get(m.getKey()) + ":"+vectorPrefix+strVectorSeparator + m.getKey()+vectorStatus;
						}else{
							vcName = indexResultMap.get(m.getKey()) + ":"+m.getKey()+vectorStatus;
						}
						resultStr.append(vcName+ " ");
					}
					resultStr.append("\n");
					cmonLog.debugLog(className, "printVector", "", "", "Vectors are:"+dataMap.keySet());
					sendData(resultStr.toString());
				}else{
					cmonLog.errorLog(className, "printVector", "", "", "Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"] or Metrics are not found related to monitor");
					logEvent("Critical","Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"] or Metrics are not found related to monitor. Sening No vectors.");
					sendData("Warning: No vectors.\n");
				}
			}else{
				cmonLog.errorLog(className, "printVector", "", "", "Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"] or Metrics are not found related to monitor");
				logEvent("Critical","Connection is not made with server["+jmxConnectionProviderObJ.hostName+":"+jmxConnectionProviderObJ.port+"] or Metrics are not found related to monitor. Sening No vectors.");
				sendData("Warning: No vectors.\n");
			}
			// Header mode always ends after one response; the connection and monitor are closed on
			// success and on the no-vectors paths alike.
			jmxConnectionProviderObJ.closeConnection();
			closeMonitor();

		} catch (Exception e) {		
			cmonUtils.ns_log_event(outToClient, cmonLog, "Critical", "Caught exception in printing vectors, may be connection is termineted form server");
			cmonLog.stackTraceLog(className, "printVector", "", "", "Caught exception in printing vectors, may be connection is termineted form server", e);
			jmxConnectionProviderObJ.closeConnection();
			closeMonitor();
		}
	}
}
