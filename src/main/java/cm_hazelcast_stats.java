/*
 * Collects Hazelcast MBean statistics over a JMX connection and streams them as text samples to a
 * server socket, a MonitorExecutor or standard output. startMonitor (or main when run standalone)
 * parses the options, opens the connection, and then either sends the vector list once (print
 * level "header") or calls runOnce repeatedly until monitorClosed is set. runOnce builds a
 * HazelcastDataReader on the current connection, then reads and sends samples every interval. A
 * failure in runOnce goes to restartMonitor, which sleeps, reconnects and counts attempts against
 * maxRetryCount. The connection fields and retryFlag are inherited from JMXConnectionProvider, and
 * closeMonitor is the single exit path for every mode.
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

public class cm_hazelcast_stats extends JMXConnectionProvider implements Monitor {
	private static String className = "cm_hazelcast_stats";
	/**
	 * Default log file names; setInitialConfig prefixes them with the test run, partition and
	 * vector name before the log is created.
	 */
	private String debugLogFileName = "cm_hazelcast_stats_debug.log";
	private String errorLogFileName = "cm_hazelcast_stats_error.log";
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	
	private String mbeanType;
	/**
	 * "NA" means no test run was given, so the log names are left unprefixed; it is also the value
	 * passed to isTestOver and endMonitorThread.
	 */
	private String strTestRun         = "NA";
	/**
	 * Only main sets this to false; in this class it changes nothing but the debug message that
	 * parseOption writes.
	 */
	private boolean bolRunningAsThread = true; 
	private Server server             = null;
	/**
	 * Used only when there is no executor; startMonitor wraps the server's client socket in it,
	 * and main wraps System.out.
	 */
	private DataOutputStream outTOClient = null;
	private OutputStream os           = null;
	private long partitionID          = 0;
	/**
	 * Sampling period in milliseconds; setInitialConfig overwrites it from the monitor parameters
	 * and the -i option can overwrite it again, and restartMonitor also sleeps for it.
	 */
	private long interval            = 10000;
	
	/**
	 * Number of reconnect attempts allowed before closing; retryCount is reset to 0 only after a
	 * full cycle succeeds following a reconnect.
	 */
	private int maxRetryCount = 60;
	private int retryCount    = 0;
	
	/**
	 * The filter lists stay null unless -S or -N gets a non-empty value, and parseOption rejects
	 * giving both options.
	 */
	private ArrayList<String> positiveFiltersList  = null;
	private ArrayList<String> negativeFiltersList  = null;
	private HazelcastDataReader hazelcastDataReader = null;
	
	/**
	 * "data" loops over runOnce; "header" sends the vector list once through printVector and then
	 * closes.
	 */
	private String printLevel = "data";
	private String vecPrefix;
	private String strVectorSeparator = "_";
	
	/**
	 * Passed to every new HazelcastDataReader, so whatever the reader stores in it survives the
	 * reader being rebuilt after a reconnect.
	 */
	private HashMap<String,Integer> indexResultMap = new HashMap<String,Integer>();
	MonitorExecutor executor = null;
	private String strVectorName = "NA";
	/**
	 * Set only by closeMonitor; the loops in startMonitor and main test it to stop calling
	 * runOnce.
	 */
	private boolean monitorClosed = false;
	
	/**
	 * Server mode: the parameters come from the server, and the output stream is opened later in
	 * startMonitor.
	 */
	public cm_hazelcast_stats(Server _server)
	{
		server = _server;
		setInitialConfig(server.monParameters);
	}
	
	public cm_hazelcast_stats()
	{
		setInitialConfig(null);
	}
	
	/**
	 * Executor mode: output and log events go through executor.sendOutput instead of a stream.
	 */
	public cm_hazelcast_stats(MonitorExecutor  monExecutor)
	{
		executor         = monExecutor;
		setInitialConfig(executor.getMonParameters());
	}
	
	/**
	 * The log must exist before cmonUtils is built, because CmonUtils takes cmonLog; the log file
	 * name depends on the test run, partition and vector name read first.
	 */
	private void setInitialConfig(MonParameters monParameters)
	{
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		
		strVectorName     = Utils.getVectorName(monParameters);
		strTestRun        = Utils.getTestRun(monParameters);
		partitionID        = Utils.getPartitionID(monParameters);
		strVectorSeparator = Utils.getVectorSeperator(monParameters);
		
		// Keeps only the text after the last separator, e.g. "Cluster_Node1" with "_" becomes
		// "Node1".
		if(strVectorName.indexOf(strVectorSeparator)> -1) {
			strVectorName=strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator)+1);
		}
		// Example: test run 1234, partition 5, vector Node1 gives
		// "TR1234_5_Node1_cm_hazelcast_stats_debug.log"; with partition 0 the "5_" part is
		// dropped.
		if(!strTestRun.equals("NA"))
		{
			if (partitionID > 0)
			{
				debugLogFileName  = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
			} else {
				debugLogFileName  = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
			}	
		}
		
		// Any '>' in the combined name becomes '_' so that it does not end up in the log file
		// name.
		debugLogFileName  = debugLogFileName.replace(">","_");
		errorLogFileName = errorLogFileName.replace(">","_");
		
		cmonLog = new CmonLog(debugLogFileName,errorLogFileName,cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig,cmonLog,className);
		interval = Utils.getDefaultInterval(monParameters);
	}
	
	/**
	 * Each option value goes through getAndCheckOptArg, which rejects repeats and missing values,
	 * and the required combinations are checked after the loop. Every rejection goes through
	 * usage, which closes the monitor; in thread mode that returns here instead of throwing, so
	 * callers check monitorClosed afterwards.
	 */
	private void parseOption(String[] prgArgs)
	{
		cmonLog.debugLog(className, "parseOption","","", "Method Called."+prgArgs.length);

		try {
			int c;
			boolean hostSet            = false;
			boolean portSet            = false;
			boolean userNameSet        = false;
			boolean passwordSet        = false;
			boolean intervalSet        = false;   
			boolean urlSet             = false;
			boolean retrySet           = false;
			boolean printLevelSet      = false;
			boolean vecPrefixSet       = false;
			boolean mbeanTypeSet       = false;
            boolean positiveFilterSet  = false; 
            boolean negativeFilterSet  = false;
			
			// A letter followed by ':' takes an argument; D is the only flag without one.
			String opts = "h:p:U:P:i:u:r:L:X:T:S:N:D";

			// The long names map to the same letters as the short options, so the switch below
			// handles both forms.
			LongOpt[] longopts = new LongOpt[13];
			longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			longopts[6] =  new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null, 'u');
			longopts[7] =  new LongOpt("retry",LongOpt.REQUIRED_ARGUMENT,null,'r');
			longopts[8] =  new LongOpt("printLevel",LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longopts[9] =  new LongOpt("vectorPrefix",LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longopts[10] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 'T');
			longopts[11] = new LongOpt("positiveFilter", LongOpt.REQUIRED_ARGUMENT, null, 'S');
			longopts[12] = new LongOpt("negativeFilter", LongOpt.REQUIRED_ARGUMENT, null,'N');

			
			Getopt g = new Getopt(className, prgArgs, opts, longopts);

			while ((c = g.getopt()) != -1) {
				switch (c) {
				case 'h':
					hostName = getAndCheckOptArg(hostSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting host = " + hostName);
					hostSet = true;
					break;
					
				case 'p':
					port = getAndCheckOptArg(portSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting port = " + port);
					portSet = true;
					break;
					
				case 'U':
					userName = getAndCheckOptArg(userNameSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting userName = " + userName);
					userNameSet = true;
					break;
					
				case 'P':
					password = getAndCheckOptArg(passwordSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting password = *****");
					passwordSet = true;
					break;
					
				case 'i':
					String strInterval = getAndCheckOptArg(intervalSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting interval = " + strInterval);
					intervalSet = true;
					// The raw string is logged first and then converted by ValidateInterval, which
					// sets the loop period.
					interval = cmonUtils.ValidateInterval(strInterval);
					break;
					
				case 'D':
					cmonConfig.addConfigParam("debugFlag",
							"on");
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;
				case 'u' :
					String url = getAndCheckOptArg(urlSet, c, g);
					connectorURL = mapURLStrToServiceURL(url);
					cmonLog.debugLog(className, "parseOption","","", "Setting the serviceUrl = " + connectorURL);
					urlSet = true;
					break;
					
				// A non-numeric or negative value falls back to 60, e.g. "-r abc" gives 60. A
				// value of 0 makes restartMonitor close on the first failure.
				case 'r' :
					String maxRetryCountStr = getAndCheckOptArg(retrySet,c,g);
					try
					{
						maxRetryCount = Integer.parseInt(maxRetryCountStr);
					}catch(NumberFormatException ex)
					{
						maxRetryCount = 60;
					}
					if ( maxRetryCount < 0 )
						maxRetryCount = 60;
					retrySet = true;
					break;
				case 'T' :
					mbeanType = getAndCheckOptArg(mbeanTypeSet,c,g);
					cmonLog.debugLog(className, "parseOption","","", "Setting mbean type= " + mbeanType);
					mbeanTypeSet = true;
					break;
				case 'X' :
					vecPrefix = getAndCheckOptArg(vecPrefixSet,c,g);
					cmonLog.debugLog(className, "parseOption","","", "Setting vector prefix = " + vecPrefix);
					vecPrefixSet = true;
					break;
					
				case 'L' :
					printLevel = getAndCheckOptArg(printLevelSet,c,g);
					cmonLog.debugLog(className, "parseOption","","", "Setting print level = " + printLevel);
					printLevelSet = true;
					break;
				case 'S' :
					String strPositiveFilter = getAndCheckOptArg(positiveFilterSet, c, g);
	                // The value is split on commas, e.g. "a,b" gives [a, b]; an empty value leaves
	                // the list null, although the option still counts as set.
	                if(strPositiveFilter != null && !"".equalsIgnoreCase(strPositiveFilter)) {
	                    String[] filterItems = strPositiveFilter.split(",");
	                    positiveFiltersList= new ArrayList<String>();
	                    for (int i = 0; i < filterItems.length; i++) {
	                        positiveFiltersList.add(filterItems[i]);
	                    }
	                }
	                cmonLog.debugLog(className, "parseOption", "", "",
	                        "Setting positive filter list = " + strPositiveFilter);
	                positiveFilterSet = true;
	                break;
	            case 'N':
	                String strNegativeFilter = getAndCheckOptArg(negativeFilterSet, c, g);
	                if(strNegativeFilter != null && !"".equalsIgnoreCase(strNegativeFilter)) {
	                    String[] filterItems = strNegativeFilter.split(",");
	                    negativeFiltersList = new ArrayList<String>();
	                    for (int i = 0; i < filterItems.length; i++) {
	                        negativeFiltersList.add(filterItems[i]);
	                    }
	                }
	                cmonLog.debugLog(className, "parseOption", "", "",
	                        "Setting negative filter list = " + strNegativeFilter);
	                negativeFilterSet = true;
	                break;
					
				// Getopt returns '?' for an unknown option or a missing required argument.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + (char) g.getOptopt()
							+ " option.");
					break;

				}
			}

			if(bolRunningAsThread) {
				cmonLog.debugLog(className, "parseOption","","", "Method called.And This is running as a Separate Thread.");
			} else {
				cmonLog.debugLog(className, "parseOption","","", "Method called.And This is running as a standalone programme.");
			}

			// Host, port and MBean type are required; the username, password and URL are optional.
			if (!hostSet || !portSet || !mbeanTypeSet) {
				usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -T/--Type<mbean type>");
			}
			
			// The comparison ignores case, so "HEADER" and "Data" are accepted.
			if(!printLevel.equalsIgnoreCase("header")&&!printLevel.equalsIgnoreCase("data")) {
				usage("Invalid print level :"+printLevel+" is given. print level should be either header or data");
			}
			if(positiveFilterSet && negativeFilterSet) {
				usage("Option [-N <Negative Filter > And -S <Positive Filter> ] can not be used at the same time ");
			}
			// Without -u, the RMI form with {0} and {1} placeholders is used, the same shape that
			// the JMX_RMI alias maps to.
			if(!urlSet) {
				connectorURL="service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
				cmonLog.debugLog(className, "parseOption","","", "Setting the serviceUrl = " + connectorURL);
			}
			
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			logEvent("Critical","Error in Parsing arguments");
			closeMonitor();
		}
	}
	
	/**
	 * Returns the current option's argument after two checks: a second use of the same letter
	 * calls usage, and a null value or one starting with "-" calls usage. For example, "-h -p
	 * 9000" would take "-p" as the host and be rejected. Password values are masked as "****" in
	 * the debug log.
	 */
	private String getAndCheckOptArg(boolean alreadySet, int c, Getopt g) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",  "Method called. opt = " + (char) c);
		if (alreadySet) {
			usage("Duplicate " + (char) c + " option.");
		}

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "optargs " + (c == 'P' ? "****" : g.getOptarg()));
		String s = g.getOptarg();
		if (s == null || s.startsWith("-")) {
			usage("Invalid option argument - " + s + ", for option " + (char) c);
		}
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) c + " is " + (c == 'P' ? "****" : s));

		return s;
	}
	
	/**
	 * Maps the aliases JMX_REMOTING, JMX_RMI and JMX_CONNECTOR, ignoring case, to template URLs;
	 * any other string is returned unchanged, e.g. "jmx_rmi" becomes the RMI template.
	 */
	private String mapURLStrToServiceURL(String url) {
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + url);
		String serviceURL = url;
		if(url.equalsIgnoreCase("JMX_REMOTING") || url.equalsIgnoreCase("service:jmx:remoting-jmx://{0}:{1}")) {
			serviceURL = "service:jmx:remoting-jmx://{0}:{1}";
		} else if(url.equalsIgnoreCase("JMX_RMI")) {
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
		} else if(url.equalsIgnoreCase("JMX_CONNECTOR")) {
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";
		}
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceURL);
		return serviceURL;
	}
	
	/**
	 * Sends the message and the usage text as Critical events, then closes the monitor, which ends
	 * the JVM when running standalone.
	 */
	private void usage(String msg) {
		logEvent("Critical",msg);
		logEvent("Critical","Usage - java "
						+ className
						+ " -h/--host <Host> -p/--port <port number> -T/--type <MBean Name> [-u/--url<serviceurl>] [-U/--username <User name>] [-P/--password <Password>] [-N negativeFilter <Negative Filter > And -S positiveFilter <Positive Filter>] [-i Interval in milli-seconds} [-D - to enable debug log]");
		closeMonitor();
	}
	
	// sends a log event to NS and writes the message to the error log
	private void logEvent(String strlevel,String strmessage)
	{
		if(executor!=null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, strlevel, strmessage),true);
		} else {
			cmonUtils.ns_log_event(outTOClient, cmonLog, strlevel, strmessage);
		}
		cmonLog.errorLog(className, "logEvent", "", "", strmessage);
	}
	
	/**
	 * Main collection loop. Each cycle runs in this order: test-over check, read MBeans, send
	 * samples, reset retry state, heartbeat check, then sleep. Any exception leaves the loop and
	 * goes to restartMonitor, which reconnects; the caller then calls runOnce again until the
	 * monitor is closed, so retries do not nest.
	 */
	public void runOnce() 
	{
		cmonLog.debugLog(className, "runOnce", "", "", "method called");
		// A new reader is built on each call so that it uses the mbServerConnection set by the
		// latest initiateConnection.
		hazelcastDataReader        = new HazelcastDataReader(cmonLog,mbServerConnection,this.positiveFiltersList,this.negativeFiltersList,this.vecPrefix,this.mbeanType,strVectorSeparator);
		hazelcastDataReader.setVectorIndexHashMap(indexResultMap);
		try {
			while (true) 
			{
				// isTestOver returns 1 once the test run has finished, which ends collection
				// without a retry.
				if (cmonUtils.isTestOver(strTestRun, partitionID)==1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				
				// A false result is treated as an unsupported MBean type, which is final, so the
				// monitor closes instead of retrying.
				if(!hazelcastDataReader.getMBeanData())
				{
					logEvent("Critical","Stats : "+mbeanType+" is not supported");
					closeMonitor();
					return;
				}
				
				printData();
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+ interval);
				// restartMonitor sets retryFlag; clearing it here after a full successful cycle
				// resets the attempt count. For example, three failed reconnects followed by one
				// good cycle bring retryCount from 3 back to 0.
				if(retryFlag)
				{
					cmonLog.debugLog(className,"runOnce","","","All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again.");
					retryFlag=false;
					retryCount=0;
				}
				else
				{
					cmonLog.debugLog(className,"runOnce","","","All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
				}
				
				// Server mode checks the heartbeat from the socket and executor mode asks
				// isMonitorOver; standalone mode has neither check and runs until the test ends or
				// an error occurs.
				if(server!=null) 
				{
					if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED )
					{
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				} 
				else if(executor!=null && executor.isMonitorOver()) 
				{
					cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return;
				}
				Thread.sleep(interval);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce",e);
			// retryCount + 1 is the number of the attempt that restartMonitor is about to make.
			logEvent("Critical","Connection with java process is disconnected. Retrying with " + (retryCount + 1));
			restartMonitor();
		}
	}
	
	/**
	 * Exceptions are not caught here, so the caller decides whether a send failure closes the
	 * monitor. Each sample is flushed at once so that it reaches the client within the same cycle.
	 */
	private void sendData(String sample) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if(executor!=null) {
			executor.sendOutput(sample,true);
		} else {
			outTOClient.writeBytes(sample);
			outTOClient.flush();
		}
	}
	
	/**
	 * One-shot header mode: it reads the MBeans once, asks the reader for the vector text, sends
	 * it if there is any, and always ends by closing the monitor.
	 */
	private void printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "Method Started");
		String result = null;
		hazelcastDataReader         = new HazelcastDataReader(cmonLog,mbServerConnection,this.positiveFiltersList,this.negativeFiltersList,this.vecPrefix,this.mbeanType,strVectorSeparator);
		hazelcastDataReader.setVectorIndexHashMap(indexResultMap);
		try {
				if(!hazelcastDataReader.getMBeanData())
				{
					logEvent("Critical","Stats : "+mbeanType+" is not supported");
					closeMonitor();
				}
				result  = hazelcastDataReader.printVector();
				cmonLog.debugLog(className, "printVector", "", "", "result vectors"+result);
				if(result!=null)
				{
						sendData(result);
				} else {	
						cmonLog.debugLog(className, "printVector", "", "", "Not able to send vectors"+result);
				} 
				// The monitor closes even after a successful send, because header mode sends only
				// once.
				closeMonitor();
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical","Connection closed by netstorm");
			closeMonitor();
		}	
	}
	

	/**
	 * Waits one interval, stops if the test is over, then makes one reconnect attempt. Setting
	 * retryFlag first makes initiateConnection only log a failure instead of closing. If the next
	 * runOnce fails again, it comes back here with a higher count. With maxRetryCount 60, attempts
	 * 1 to 60 reconnect and the next call closes the monitor.
	 */
	public void restartMonitor()
	{
		cmonLog.debugLog(className, "restartMonitor" ,"","", "Method started for retry count = "+ (retryCount+1));
		try
		{
			Thread.sleep(interval);
		} catch (InterruptedException e)
		{
			cmonLog.errorLog(className, "restartMonitor" ,"","", "Exception in retryInterval.");
		}
		
		if (cmonUtils.isTestOver(strTestRun, partitionID)==1) {
			cmonLog.debugLog(className, "restartMonitor", "", "", "Test is over = " + strTestRun);
			closeMonitor();
			return;
		}
		
		retryFlag = true; //this flag value changes again in runOnce method.
		if ( retryCount >= maxRetryCount)
		{
			cmonLog.errorLog(className, "restartMonitor", "", "", "Method called for " + retryCount + " time. Maximum limit '" + maxRetryCount +"' reached for retrying a new connection. Closing the Monitor.");
			closeMonitor();
			return;
		}
		
		retryCount++;
		cmonLog.debugLog(className, "restartMonitor" ,"","", "Making a new connection .");
		initiateConnection();
	}
	
	
	
	/**
	 * Sends each sample from the current reader's printResult in order; a null result sends
	 * nothing. A send failure closes the monitor here instead of propagating, so runOnce does not
	 * treat it as a reason to reconnect.
	 */
	private void printData() {
		cmonLog.debugLog(className, "printData", "", "", "Method started");
		ArrayList<String> result  = hazelcastDataReader.printResult();
		try {
			if(result!=null)
			{
				for(String sample : result) 
				{
					sendData(sample);
					cmonLog.debugLog(className, "printData", "", "","Sending sample NS/NDE = " + sample);
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical","Connection closed by netstorm");
			closeMonitor();
		}
	}
	
	/**
	 * Always closes the JMX connection and sets monitorClosed. It then ends the server thread or
	 * executor thread, or calls System.exit(0) when neither exists, which is the standalone case.
	 */
	protected void closeMonitor() 
	{
		closeConnection();
		monitorClosed = true;
		if(server!=null) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}  else if(executor!=null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		} else {	
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}
	
	/**
	 * The first connection failure (retryFlag false) is reported and closes the monitor. During
	 * retries it is only logged, so restartMonitor's count decides when to give up.
	 */
	public void initiateConnection() 
	{
		cmonLog.debugLog(className, "initiateConnection" , "","","Method Started");
		try 
		{
			createMBeanServerConnection();
		} catch (Exception e) {
			if(retryFlag) { // Intentionally checking retry flag. It will come here only from restart monitor methode
				cmonLog.errorLog(className,"createConnection","","", "unable to create connection , trying from restartMonitor.");
			} else {
				logEvent("Critical","Exception in establishing connection with server.");
				cmonLog.stackTraceLog(className, "createConnection","","", "Exception = ",e);
				closeMonitor();
			}
		}
	}
	
	/**
	 * In server mode the output stream comes from the client socket; otherwise the executor's
	 * parameters and sendOutput are used. monitorClosed is checked after parseOption because usage
	 * closes the monitor without throwing in thread mode.
	 */
	@Override
	public void startMonitor() 
	{
		try {
			cmonLog.debugLog(className,"startMonitor","","", "Method called." );
			Object result    = null;
			String prgArgs = null;
			// if server is not set, the monitor is run by MonitorExecutor
			if(server != null) {
				cmonLog.debugLog(className, "startMonitor","","", "Method called args = prgArgs (sent from Server.java)  =" + server.monParameters.cmdArgs);
				cmonLog.debugLog(className, "startMonitor","","", "inside try block. create the output stream object to send the response");
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor","","", "inside try block. DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
				outTOClient = new DataOutputStream(os);
				prgArgs = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor","","", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				prgArgs = executor.getMonParameters().cmdArgs;
			}
				parseOption(cmonUtils.convertStringTOStringArray(prgArgs));
				if (monitorClosed) {
					return;
				}
				initiateConnection();
			// print information
				if(printLevel.equalsIgnoreCase("header")) {
					printVector();
				} else {	
					while (!monitorClosed) {
						runOnce();
					}
				}
		} catch (Exception e) {
				cmonLog.stackTraceLog(className, "startMonitor","","", "Exception - ", e);
				closeMonitor();
		}

	}
	
	/**
	 * Standalone entry point: with no server or executor, output goes to System.out and any
	 * closeMonitor call exits the JVM, which ends the runOnce loop.
	 */
	public static void main(String args[]) 
	{
		cm_hazelcast_stats monitor = new cm_hazelcast_stats();
		monitor.bolRunningAsThread = false;
		monitor.os                 = System.out;
		monitor.outTOClient        = new DataOutputStream(monitor.os);
		monitor.parseOption(args); 
		monitor.initiateConnection();
		if(monitor.printLevel.equalsIgnoreCase("header")) {
			monitor.printVector(); 
		} else {	
			while (!monitor.monitorClosed) {
				monitor.runOnce();
			}
		}
	}

	
	
}
