/*
 * Collects Kafka statistics over a JMX connection and writes them as text lines to a client,
 * reconnecting when polling fails. It runs in one of three modes: as a thread driven by a Server
 * (writes to its socket), under a MonitorExecutor (sendOutput), or standalone from main (writes to
 * System.out). Each entry point runs the same sequence: parseOption fills the connection fields
 * and validates options, initiateConnection opens the MBean server connection, then either
 * printVector emits the header once or runOnce polls every interval. Polling, reconnects and
 * shutdown share retryFlag, retryCount and indexResultMap, and every exit path goes through
 * closeMonitor.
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

public class cm_kafka_stats extends JMXConnectionProvider implements Monitor{
	private static final String className = "cm_kafka_stats";
	/**
	 * Both log names get a test-run, partition and vector prefix in the constructors once the
	 * monitor parameters are known.
	 */
	private String debugLogFileName = className + "_debug.log";
	private String errorLogFileName = className + "_error.log";
	private String mbeanType;

	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	/**
	 * "NA" means no test run was given; the constructors then leave the log file names unprefixed.
	 */
	private String strTestRun = "NA"; 
	/**
	 * Only main sets this to false, and it only changes which message parseOption logs.
	 */
	private boolean bolRunningAsThread = true;
	private Server server = null;
	/**
	 * Set in Server and standalone mode; it stays null under a MonitorExecutor, where sendData and
	 * logEvent go through the executor instead.
	 */
	private DataOutputStream outTOClient = null;
	private OutputStream os = null;
	private long partitionID = 0;
	/**
	 * Milliseconds to sleep between polls and before each reconnect; the constructor replaces this
	 * default and -i can override it again.
	 */
	private long interval = 10000;
	/**
	 * Set by -V, accepted only with stats type consumer, and handed to every KafkaDataReader.
	 */
	private boolean VFlag = false;

	//retry Codes
	private int maxRetryCount = 60;
	/**
	 * Counts reconnect attempts; restartMonitor stops the monitor when this reaches maxRetryCount
	 * (default 60, changed by -r), and a successful poll resets it to 0.
	 */
	private int retryCount = 0;
	private KafkaDataReader kafkaDataReaderObj = null;
	private String printLevel ="data";
	private String vecPrefix;
	private String strVectorSeparator = "_";
	private String strVectorName = "NA";
	/**
	 * The same map instance is passed to every KafkaDataReader, so whatever a reader stores in it
	 * persists across reconnects.
	 */
	private HashMap<String , Integer> indexResultMap = new HashMap<String , Integer>();

	private MonitorExecutor executor = null;

	/**
	 * Builds the log names from the Server's monitor parameters; the other two constructors repeat
	 * these steps with a different parameter source.
	 */
	public cm_kafka_stats(Server server) {
		this.server = server;
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath" , "logs");
		
		strVectorName = Utils.getVectorName(server.monParameters);
		strTestRun = Utils.getTestRun(server.monParameters);
		partitionID = Utils.getPartitionID(server.monParameters);

		strVectorSeparator = Utils.getVectorSeperator(server.monParameters);
		// Keeps only the part after the last separator, e.g. vector "A_B_C" with separator "_"
		// becomes "C".
		if (strVectorName.indexOf(strVectorSeparator) > -1){
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
		}

		// With test run "1234", partition 5 and vector "C", the debug log becomes
		// "TR1234_5_C_cm_kafka_stats_debug.log"; when the partition is 0 or less, the "5_" part is
		// left out.
		if (!strTestRun.equals("NA")){
			if (partitionID > 0){
				debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName; 
				errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
			}else {
				debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName; 
				errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
			}	
		}

		// Replaces '>' in the file names, since vector names may contain it, with '_'.
		debugLogFileName = debugLogFileName.replace(">", "_");
		errorLogFileName = errorLogFileName.replace(">", "_");

		// cmonLog is not declared in this class, so it is inherited; it can only be created after
		// both file names are final.
		cmonLog = new CmonLog(debugLogFileName , errorLogFileName , cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval   = Utils.getDefaultInterval(server.monParameters);
	}			//	Constructor Ends

	/**
	 * Same derivation as the Server constructor, but the parameters come from the executor.
	 */
	public cm_kafka_stats(MonitorExecutor executor) {
		this.executor = executor;
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath" , "logs");

		strVectorName = Utils.getVectorName(executor.getMonParameters());
		strTestRun = Utils.getTestRun(executor.getMonParameters());
		partitionID = Utils.getPartitionID(executor.getMonParameters());

		strVectorSeparator = Utils.getVectorSeperator(executor.getMonParameters());
		if (strVectorName.indexOf(strVectorSeparator) > -1){
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
		}

		if (!strTestRun.equals("NA")){
			if (partitionID > 0){
				debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName; 
				errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
			}else {
				debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName; 
				errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
			}	
		}
		debugLogFileName = debugLogFileName.replace(">", "_");
		errorLogFileName = errorLogFileName.replace(">", "_");

		cmonLog = new CmonLog(debugLogFileName , errorLogFileName , cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval   = Utils.getDefaultInterval(executor.getMonParameters());
	}			//	Constructor Ends

	
/**
 * Used only by main, which runs without Server or executor, so the Utils helpers get null
 * parameters.
 */
public cm_kafka_stats (){
	cmonConfig = new CmonConfig();
	cmonConfig.addConfigParam("logFilePath" , "logs");

	strVectorName = Utils.getVectorName(null);
	strTestRun = Utils.getTestRun(null);
	partitionID = Utils.getPartitionID(null);

	strVectorSeparator = Utils.getVectorSeperator(null);
	if (strVectorName.indexOf(strVectorSeparator) > -1){
		strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
	}

	if (!strTestRun.equals("NA")){
		if (partitionID > 0){
			debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName; 
			errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
		}else {
			debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName; 
			errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
		}	
	}
	
	debugLogFileName = debugLogFileName.replace(">", "_");
	errorLogFileName = errorLogFileName.replace(">", "_");

	cmonLog = new CmonLog(debugLogFileName , errorLogFileName , cmonConfig);
	cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
	interval   = Utils.getDefaultInterval(null);
}			//	Constructor Ends

/**
 * With a Server or executor, only the monitor thread is ended; in standalone mode the whole JVM
 * exits.
 */
private void closeMonitor() {
	cmonLog.debugLogAlways(className,"closeMonitor","","","method called.");
	if (server != null) {
		cmonLog.debugLogAlways(className,"closeMonitor","","","Going to stop monitor running as seperate thread.");
		server.endMonitorThread(strTestRun);
	} else if (executor != null){
		cmonLog.debugLogAlways(className,"closeMonitor","","","Going to stop monitor running as seperate thread.");
		executor.endMonitorThread();
	} else {
		cmonLog.debugLogAlways(className,"closeMonitor","","","Going to stop monitor running from main method.");
		System.exit(0);
	}
}			//	closeMonitor Ends


/**
 * Executor mode sends the formatted event string through the executor; otherwise the event is
 * written to outTOClient. Either way the message also goes to the error log.
 */
private void logEvent(String level, String message) {
	if (executor != null) {
		executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, message), true);
	} else {
		cmonUtils.ns_log_event(outTOClient, cmonLog, level, message);
	}
	cmonLog.errorLog(className, "logEvent", "", "", message);
}

/**
 * Reports the usage text and the specific problem as critical events, then shuts down through
 * closeMonitor.
 */
private void usage(String message) {
	cmonLog.errorLog(className,"usage","","",message);
	logEvent("Critical","Error: Usage - "+className+" -h <host> -p <port> -U <userName> -P <password> -L <print level>  <-i Interval in milli-seconds> <-S statsType> <-D - to enable debug log> <-r retry count> <-X -prefix>");
	logEvent("Critical","Error:" + message);	closeMonitor();
}			//	usage Ends


//EXPLANATION:
//-----------
//Method returns the option argument if everything is fine. If the optional argument was present twice or if 
//the optional argument is null or starts with '-' then it prints the usage.
/* Parameters
        duplicate
                indicates whether this optional argument is already present or not.
        optionChar
                indicates the option character 
        getopt
                instance of getopt class                
 */
private String getAndCheckOptArg(boolean duplicate, int optionChar, Getopt getopt) {
	cmonLog.debugLog(className,"getAndCheckOptArg","","","Method called. opt = " + optionChar);
	// Each option may appear only once; the caller's flag tells whether it was already seen.
	if (duplicate)
		usage("Duplicate " + (char)optionChar +  " option.");
	String optarg = getopt.getOptarg();
	// An argument starting with '-' means the next option was taken as this option's value, so it
	// is rejected.
	if (optarg == null || optarg.startsWith("-"))
		usage("Invalid option argument - "+optarg+", for option "+ optionChar);
	// The password argument (-P) is masked in the debug log.
	cmonLog.debugLog(className,"getAndCheckOptArg","","","Argument for option "+ optionChar+" is " +(optionChar == 'P' ? "****" : optarg));
	return optarg;
}			//	getAndCheckOptArg Ends

//EXPLANATION:
//-----------
//This method converts the url string in correct serviceURL format for JMX Connection, if required.
/* Parameters
        url
                URI of the JMX server
 */
private String mapURLStrToServiceURL(String url) {
	cmonLog.debugLog(className,"mapURLStrToServiceURL","","","Method called. url = " + url);
	String serviceURL = url;	
	// Maps the keywords JMX_RMI and JMX_CONNECTOR (any case) to RMI service URL templates; any
	// other value is returned as given. The {0} and {1} placeholders are not filled here.
	if (url.equalsIgnoreCase("JMX_RMI"))
		serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
	else if (url.equalsIgnoreCase("JMX_CONNECTOR"))
		serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";	
	cmonLog.debugLog(className,"mapURLStrToServiceURL","","","Method returning with serviceURL = " + serviceURL);
	return serviceURL;
}			//	mapURLStrToServiceURL Ends


private void parseOption( String[] args) {
	cmonLog.debugLogAlways(className,"parseOption","","","Method called.");
	try {
		Getopt opt;
		// One flag per option that takes an argument, passed to getAndCheckOptArg to catch
		// duplicates.
		boolean hostSet = false, portSet = false, userSet = false, passwordSet = false ;
		boolean printLevelSet = false , mbeanTypeSet = false ,  vecPrefixSet = false;
		boolean urlSet = false ,intervalSet = false , retrySet = false;
		
		LongOpt[] longopts = new LongOpt[12];
		longopts[0] = new LongOpt("host",				LongOpt.REQUIRED_ARGUMENT, null, 'h');
		longopts[1] = new LongOpt("port",				LongOpt.REQUIRED_ARGUMENT, null, 'p');
		longopts[2] = new LongOpt("username",			LongOpt.REQUIRED_ARGUMENT, null, 'U');
		longopts[3] = new LongOpt("password",			LongOpt.REQUIRED_ARGUMENT, null, 'P');
		longopts[4] = new LongOpt("interval",			LongOpt.REQUIRED_ARGUMENT, null, 'i');
		longopts[5] = new LongOpt("debugOn",			LongOpt.NO_ARGUMENT, null, 'D');
		longopts[6] = new LongOpt("url",				LongOpt.REQUIRED_ARGUMENT, null, 'u');
		longopts[7] = new LongOpt("retry",				LongOpt.REQUIRED_ARGUMENT, null, 'r');
		longopts[8] = new LongOpt("printLevel",			LongOpt.REQUIRED_ARGUMENT, null, 'L');
		longopts[9] = new LongOpt("vectorPrefix",		LongOpt.REQUIRED_ARGUMENT, null, 'X');
		longopts[10] = new LongOpt("statsType",		    LongOpt.REQUIRED_ARGUMENT, null, 'S');
		longopts[11] = new LongOpt("versionType",		LongOpt.NO_ARGUMENT, null, 'V');
		// A colon after a letter means it takes an argument; V and D are bare switches.
		opt = new Getopt(className, args, "h:p:U:P:S:i:u:r:L:X:VD", longopts);

		int opti;
		while ((opti = opt.getopt()) != -1) {
			switch (opti) {
			case 'h':
				hostName = getAndCheckOptArg(hostSet, opti, opt);
				cmonLog.debugLogAlways(className,"parseOption","","","Argument Kafka host = "+hostName);
				hostSet = true;
				break;
			case 'p':
				port = getAndCheckOptArg(portSet, opti, opt);
				cmonLog.debugLogAlways(className,"parseOption","","","Argument Kafka JMX port = "+ port);
				portSet = true;
				break;
			case 'U':
				userName = getAndCheckOptArg(userSet, opti, opt);
				cmonLog.debugLogAlways(className,"parseOption","","","Argument Kafka user name = "+ userName);
				userSet = true;
				break;
			case 'P':
				password = getAndCheckOptArg(passwordSet, opti, opt);
				cmonLog.debugLogAlways(className,"parseOption","","","Argument Kafka password = ******");
				passwordSet = true;
				break;
			case 'L':
				printLevel = getAndCheckOptArg(printLevelSet, opti, opt);
				cmonLog.debugLogAlways(className,"parseOption","","","Argument Print Level = " + printLevel);
				printLevelSet = true;
				break;
			case 'D':
				cmonConfig.addConfigParam("debugFlag", "on");
				cmonLog.debugLog(className, "parseOption", "", "", "Argumet debug Level = on");
				break;
			case 'S':
				mbeanType = getAndCheckOptArg(mbeanTypeSet, opti, opt);
				cmonLog.debugLogAlways(className,"parseOption","","","Argument mbean type= " + mbeanType);
				mbeanTypeSet = true;
				break;
			case 'X':
				vecPrefix = getAndCheckOptArg(vecPrefixSet, opti, opt);
				cmonLog.debugLogAlways(className,"parseOption","","","Argument Vector Prefix = " + vecPrefix);
				// "NOPREFIX" (any case) selects an empty vector prefix.
				if(vecPrefix.equalsIgnoreCase("NOPREFIX"))
					vecPrefix = "";
				vecPrefixSet = true;
				break;
			case 'V':
				VFlag = true;
				cmonLog.debugLogAlways(className,"parseOption","","","Argument version type= " + VFlag);
				break;
			case 'u':
				connectorURL = mapURLStrToServiceURL(getAndCheckOptArg(urlSet, opti, opt));
				cmonLog.debugLogAlways(className,"parseOption","","","Argument serviceUrl = "+connectorURL);
				urlSet = true;
				break;
			case 'i' :
				String optArg = getAndCheckOptArg(intervalSet, opti, opt);
				intervalSet = true;
				// The raw text is logged, but interval holds the value returned by
				// ValidateInterval.
				interval   = cmonUtils.ValidateInterval(optArg);
				cmonLog.debugLogAlways(className,"parseOption","","","Argument Interval = "+optArg);
				break;
			case 'r':
				optArg = getAndCheckOptArg(retrySet, opti, opt);
				retrySet = true;
				try{
					// A value that is not an integer is only logged, and maxRetryCount keeps its
					// current value.
					maxRetryCount = Integer.parseInt(optArg);
					cmonLog.debugLogAlways(className,"parseOption","","","Argument Retry = "+optArg);
				}catch(Exception e){
					cmonLog.debugLogAlways(className,"parseOption","","","Incorrect Argument Retry = "+optArg+", Setting default value 60");
				}
				break;
			// Getopt returns '?' for an unknown option or a missing argument.
			case '?':
				cmonLog.debugLog(className,"parseOption","","","Invalid argument");
				usage("Invalid option "+opti + " option.");
				break;
			}
		}

		if (bolRunningAsThread) {
			cmonLog.debugLogAlways(className,"parseOption","","","Method called, And This monitor program is running as a Cmon process's Thread.");
		} else {
			cmonLog.debugLogAlways(className,"parseOption","","","Method called, And This monitor program is running as a standalone programme.");
		}

		// Host, port and stats type are mandatory; user, password and URL are optional here.
		if (!hostSet) {
			usage("Mandatory option [-h <host name>] is required."); 
		}

		if (!portSet) {
			usage("Mandatory option [-p <port>] is required."); 
		}

		if(!mbeanTypeSet) {
			usage("Mandatory option [-S <mbeanType>] is required and mbean type should be one of them <broker, topic, consumer, producer, brokertopic>.");
		}

		// Case-insensitive check against the six supported stats types, e.g. "BrokerTopic" passes.
		if (!(mbeanType.equalsIgnoreCase("producer") || mbeanType.equalsIgnoreCase("consumer") || mbeanType.equalsIgnoreCase("topic") || mbeanType.equalsIgnoreCase("broker") || mbeanType.equalsIgnoreCase("brokertopic") || mbeanType.equalsIgnoreCase("topicfetchMetric"))){
			usage("Mandatory option [-S <mbeanType>] should be one of them <consumer, broker, topic, producer, brokertopic , topicfetchMetric>.");
		}

		if(!(printLevel.equalsIgnoreCase("header")||printLevel.equalsIgnoreCase("data"))){
			usage("Print Level should be either header or data.");
		}
		// -V combined with any stats type other than consumer is rejected.
		if(!mbeanType.equalsIgnoreCase("consumer") && VFlag){
			usage("Version flag can be used only hen stats type is consumer");
		}
	} catch (Exception e) {
		// Any exception during parsing is logged as critical and ends the monitor.
		cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parse Option = ",e);
		logEvent("Critical","Error in Parsing arguments");			closeMonitor();
	}
}			//	parseOption Ends


private void runOnce() {
	cmonLog.debugLog(className,"runOnce","","","Method called.");
	// A new reader is built for each connection, so after a reconnect it uses the current
	// mbServerConnection.
	while(true){
	kafkaDataReaderObj = new KafkaDataReader(cmonLog, vecPrefix, mbeanType, strVectorSeparator, mbServerConnection, indexResultMap, VFlag);
	try {
		while(true){
			// Return value 1 means the test run has ended, so polling stops before the next read.
			int isTestOver = cmonUtils.isTestOver(strTestRun, partitionID);
			if(isTestOver == 1){
				cmonLog.debugLog(className,"runOnce","","","Test is over = "+strTestRun);
				closeMonitor();
				return ;
			}
			boolean mBeanDataResultStatus = false ;
			// When getMBeanData returns false, nothing is printed this cycle, but the loop still
			// runs the heartbeat check and sleeps.
			mBeanDataResultStatus = kafkaDataReaderObj.getMBeanData();
			if(mBeanDataResultStatus)
				printData();
			// One full cycle after a reconnect proves the new connection works, so the retry state
			// is cleared.
			if(retryFlag){
				cmonLog.debugLog(className,"runOnce","","","All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again.");
				retryFlag = false;
				retryCount = 0;
			}
			cmonLog.debugLog(className,"runOnce","","","All Datas of mbeans collected and printed Successfully. No connection failure Occured .");
			// In Server mode a closed heartbeat stream ends the monitor; in executor mode the
			// executor's own flag does.
			if(this.server != null) {
				if(this.server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED){
					cmonLog.debugLog(className,"runOnce", "","","unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return ;
				}
			} else if (executor != null) {
				if (executor.isMonitorOver()) {
					cmonLog.debugLog(className,"runOnce", "","","unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return ;
				}
			}
			// Sets the polling period; an InterruptedException here is handled like any other
			// failure.
			Thread.sleep(interval);
		}
	}catch(Exception e){
		logEvent("Critical","Caught exception in runOnce, may be connection is termineted form server");			cmonLog.stackTraceLog(className,"runOnce","","","Caught exception in runOnce, may be connection is termineted form server",e);
		// A failure on an established connection triggers one reconnect and the outer loop builds
		// a new reader. If the failure occurs while retryFlag is still set (reconnected but no
		// successful cycle yet), the monitor closes instead.
		if (retryFlag == false){
			if (!restartMonitor())
				return ;
		} else {
			closeMonitor();
			return ;
		}
	}
	}
}			//	runOnce Ends

private void sendData(String data) throws Exception{
	cmonLog.debugLog(className,"sendData","","","Method Called.");
	if (executor != null) {
		executor.sendOutput(data, true);
	} else {
		// writeBytes writes only the low byte of each char; the flush sends each record at once.
		outTOClient.writeBytes(data);
		outTOClient.flush();
	}
}			//	sendData Ends

@Override
public void startMonitor (){
	try{
		cmonLog.debugLogAlways(className,"startMonitor","","","method called");
		String cmdArgs = null;

		//If monitor is running as a thread in server then use os to send result.
		if(server != null) {
			cmonLog.debugLogAlways(className,"startMonitor","","","Method called from Server, Args = "+ server.monParameters.cmdArgs);
			// In Server mode, results go over the client socket's output stream.
			os = server.clientSocket.getOutputStream();
			outTOClient = new DataOutputStream(os);
			cmdArgs = server.monParameters.cmdArgs;
		} else {
			cmonLog.debugLogAlways(className,"startMonitor","","","Method called from Monitor Executor, Args = "+ executor.getMonParameters().cmdArgs);
			cmdArgs = executor.getMonParameters().cmdArgs;
		}

		//converting input string of arguments to an array to be parsed as options.
		String[] arrayargs = cmonUtils.convertStringTOStringArray(cmdArgs);

		// Options must be parsed before connecting, because parsing fills host, port, URL and
		// credentials.
		parseOption(arrayargs);
		initiateConnection();
		if(printLevel.equalsIgnoreCase("header"))
			printVector();
		else
			runOnce();
	}catch (Exception e) {
		cmonLog.stackTraceLog(className, "startMonitor","", "", "Exception - ", e);
		closeMonitor();
	}
}			//	startMonitor Ends

private void printData(){
	cmonLog.debugLog(className,"printData","","","Method started");
	ArrayList<String> result = kafkaDataReaderObj.printResult();
	try{
		// A null or empty result sends nothing; each string in the list is sent on its own.
		if(result != null && result.size()>0){
			cmonLog.debugLog(className,"printData","","","Result = " + result.toString());
			for(String strOut :result){
				sendData(strOut);
			}
		}
	}catch(Exception e){
		// A write failure is treated as the client having closed the connection, and the monitor
		// stops.
		cmonLog.stackTraceLog(className,"printData","","","Connection closed by Netstorm -", e);
		logEvent("Critical","Connection closed by netstorm");					closeMonitor();
	}	
}			//	printData Ends


/* retryFlag -> true when recalled after initiating a new connection
   side effect -> if retryCount reaches maxRetryCount, then closeMonitor is called and false returned
 */
private boolean restartMonitor(){
	// Returns false after closing the monitor once retryCount reaches maxRetryCount; otherwise it
	// reconnects and returns true.
	cmonLog.debugLog(className,"restartMonitor","","","Method Started for retryCount : "+ retryCount + " ," + maxRetryCount);
	// once the maxRetryCount is exceeded close the monitor
	if (retryCount >= maxRetryCount){
		cmonLog.debugLogAlways(className,"restartMonitor","","","Total retry count exceded the maximum retry count");	
		closeMonitor();
		return false;
	}
	try {
		// The old connection is closed first and the interval passed before reconnecting; failures
		// here are only logged.
		closeConnection();				
		Thread.sleep(interval);
	} catch (Exception e) {
		cmonLog.stackTraceLog(className, "restartMonitor", "", "","Exception in retry interval", e);
	}
	// retryFlag must be set before initiateConnection, so that a failed connection makes
	// initiateConnection call restartMonitor again instead of closing, each call counting one more
	// attempt.
	retryFlag=true;
	retryCount = retryCount + 1;
	initiateConnection();
	return true;
}			//	restartMonitor Ends

//create  connection between JMX remote and kafka
public void initiateConnection(){
	cmonLog.debugLogAlways(className,"initiateConnection","","","Method Started");

	// On the first connection (retryFlag false) a failure closes the monitor; during a reconnect
	// it recurses into restartMonitor, whose return value is ignored here.
	try {
		createMBeanServerConnection();
	} catch (Exception e) {
		cmonLog.stackTraceLog(className, "createConnection","","","Caught exception in creating connection to Kafka server - ",e);
		if (retryFlag == false){
			closeMonitor();
		} else {
			restartMonitor();
		}
	}

}			//	initiateConnection Ends




private void printVector(){
	cmonLog.debugLogAlways(className,"printVector","","","Method called.");
	// Header mode reads the MBeans once, and the reader builds the vector list from that data.
	kafkaDataReaderObj = new KafkaDataReader(cmonLog, vecPrefix, mbeanType, strVectorSeparator, mbServerConnection, indexResultMap, VFlag);
	try{
		boolean mBeanDataResultStatus = false;
		String result = null ;
		mBeanDataResultStatus = kafkaDataReaderObj.getMBeanData();
		if(mBeanDataResultStatus)
			result = kafkaDataReaderObj.printVector();
		cmonLog.debugLog(className,"printVector","","","result vectors" + result);
		if(result != null){
			sendData(result);
		}else
			cmonLog.debugLogAlways(className,"printVector","","","Not able to generate vectors.");
		// Header mode is a single pass, so the monitor closes whether or not vectors were
		// produced.
		closeMonitor();
	}catch(Exception e){
		logEvent("Critical" , "Caught exception in printing vectors, may be connection is termineted form server");			
		cmonLog.stackTraceLog(className,"printVector","","","Caught exception in printing vectors, may be connection is termineted form server",e);				
		closeMonitor();
	}
}			//	printVector Ends


/**
 * Standalone entry point: arguments come from the command line, not from monitor parameters, and
 * closeMonitor ends the process with System.exit.
 */
public static void main(String[] args){
	cm_kafka_stats monitor = new cm_kafka_stats();
	monitor.bolRunningAsThread = false;
	// Output goes to standard output, so sendData and logEvent use the same DataOutputStream path
	// as in Server mode.
	monitor.os = System.out;
	monitor.outTOClient = new DataOutputStream(monitor.os);
	monitor.parseOption(args);

	monitor.initiateConnection();
	if(monitor.printLevel.equalsIgnoreCase("header"))
		monitor.printVector();
	else
		monitor.runOnce();
}			//	main Function Ends


}			//	Class Ends
