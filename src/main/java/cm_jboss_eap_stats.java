/*
 * Collects JBoss EAP MBean statistics over a JMX connection and sends them as text lines to one of
 * three hosts: a socket client through Server, a MonitorExecutor, or standard output when started
 * from main. Each path parses options, connects, then either prints the vector header list once
 * and stops ("header" print level) or polls data every interval until the test ends or the monitor
 * is closed. Any exception in the polling loop leads to restartMonitor, which reconnects up to
 * maxRetryCount times. Output and critical events go to the executor when one is set and otherwise
 * to outTOClient. closeMonitor is the single shutdown path, and how it stops depends on which host
 * started the monitor.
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

public class cm_jboss_eap_stats extends JMXConnectionProvider implements Monitor
{
	// Here start the Declaration of Class Variables
	private static String className = "cm_jboss_eap_stats";
	/**
	 * Default log names; setInitialConfig prefixes them with the test run, partition and vector
	 * name when a test run is known.
	 */
	private String debugLogFileName = "cm_jboss_eap_stats_debug.log";
	private String errorLogFileName = "cm_jboss_eap_stats_error.log";

	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	/**
	 * The only domain that -n/--name accepts.
	 */
	public static final String DOMAIN = "jboss.as";
	private String mbeanType;

	private String strTestRun = "NA";
	/**
	 * Only changes which message parseOption logs; main sets it to false.
	 */
	private boolean bolRunningAsThread = true; // By default it consider running as Thread

	private Server server = null;
	private DataOutputStream outTOClient = null;
	private OutputStream os = null;
	private long partitionID = 0;
	/**
	 * Poll period in milliseconds, and also the wait before each reconnect attempt.
	 */
	private long interval = 10000;// default 10 sec
	MonitorExecutor executor = null;

	/**
	 * Reconnects allowed before the monitor closes; -r overrides it, and bad or negative values
	 * fall back to 60.
	 */
	private int maxRetryCount = 60;
	/**
	 * Counts consecutive reconnects and is reset only after a full poll succeeds on a new
	 * connection.
	 */
	private int retryCount = 0; // Current retry Count.

	private String jbossQuery = "jboss.as"; // default value
	private String threadPoolName = "*";
	private String appName = "*";
	private String servletName = "*";
	private JBossDataReader jBossDataReader = null;
	private String printLevel = "data";
	private String vecPrefix;
	private String strVectorSeparator = "_";
	
	/**
	 * The same map is handed to every JBossDataReader built here, so entries survive when a reader
	 * is replaced after a reconnect.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<>();
	private String strVectorName = "NA";

	// ************** Constructors / Initialize starts here *******************//

	public cm_jboss_eap_stats(Server server)
	{
		this.server = server;
		setInitialConfig(server.monParameters);
	}

	public cm_jboss_eap_stats(MonitorExecutor executor)
	{
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}

	public cm_jboss_eap_stats()
	{
		setInitialConfig(null);
	}

	/**
	 * Derives the log file names, partition and interval from the monitor parameters. Example:
	 * test run "1234", partition 5 and vector name "A_B_JBoss" with separator "_" become "JBoss",
	 * giving "TR1234_5_JBoss_cm_jboss_eap_stats_debug.log". Any '>' in the result becomes '_'.
	 * cmonLog must be built before cmonUtils, which takes it as an argument.
	 */
	private void setInitialConfig(MonParameters parameters)
	{
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		strVectorName = Utils.getVectorName(parameters);
		strTestRun = Utils.getTestRun(parameters);
		partitionID = Utils.getPartitionID(parameters);
		strVectorSeparator = Utils.getVectorSeperator(parameters);
		// ======== Handling for Vector Seperator =========
		// Keep only the part of the vector name after the last separator
		if (strVectorName.indexOf(strVectorSeparator) > -1)
		{
			// Keeps the text after the last separator, e.g. "Tier_Server" with "_" gives "Server".
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
		}

		if (!strTestRun.equals("NA"))
		{
			if (partitionID > 0)
			{
				debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
			}
			else
			{
				debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
			}
		}
		// Replace '>' from the vector name in the log file names
		debugLogFileName = debugLogFileName.replace(">", "_");
		// Replacing '>' with '_' keeps the file name a single path component.
		errorLogFileName = errorLogFileName.replace(">", "_");

		cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval = Utils.getDefaultInterval(parameters);
	}

	// ************** Constructors / Initialize end here *******************//

	// ************** Parse Option starts here *******************//
	private void parseOption(String[] args)
	{
		// Each boolean below records that an option was already seen, so getAndCheckOptArg can
		// report duplicates.
		cmonLog.debugLog(className, "parseOption", "", "", "Method Called." + args.length);
		boolean hostSet = false;
		boolean portSet = false;
		boolean usernameSet = false;
		boolean passwordSet = false;
		boolean intervalSet = false;
		boolean urlSet = false;
		boolean retrySet = false;
		boolean nameSet = false;
		boolean printLevelSet = false;
		boolean vectorPrefixSet = false;
		boolean typeSet = false;
		boolean threadPoolSet = false;
		boolean appSet = false;
		boolean servletSet = false;
		try
		{
			int opt;
			LongOpt[] opts = new LongOpt[15];
			opts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			opts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			opts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			opts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			opts[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			opts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			opts[6] = new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null, 'u');
			opts[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			opts[8] = new LongOpt("name", LongOpt.REQUIRED_ARGUMENT, null, 'n');// domain name
			opts[9] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');// printlevel data/header
			opts[10] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');// vector prefix
			opts[11] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 'T');// Type name
			opts[12] = new LongOpt("threadPoolName", LongOpt.REQUIRED_ARGUMENT, null, 't');// thread pool name filter
			opts[13] = new LongOpt("appName", LongOpt.REQUIRED_ARGUMENT, null, 'a');// application name filter
			opts[14] = new LongOpt("servletName", LongOpt.REQUIRED_ARGUMENT, null, 's');// servlet name filter

			// In the short option string, a letter followed by ':' needs an argument; 'D' is the
			// only flag without one.
			Getopt getopt = new Getopt(className, args, "h:p:U:P:i:u:r:n:L:X:T:t:a:s:D", opts);
			while ((opt = getopt.getopt()) != -1)
			{
				switch (opt)
				{
					case 'h':
						hostName = getAndCheckOptArg(hostSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting host = " + hostName);
						hostSet = true;
						break;
					case 'p':
						port = getAndCheckOptArg(portSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting port = " + port);
						portSet = true;
						break;
					case 'U':
						userName = getAndCheckOptArg(usernameSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting userName = " + userName);
						usernameSet = true;
						break;
					case 'P':
						password = getAndCheckOptArg(passwordSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting password = ****");
						passwordSet = true;
						break;
					case 'i':
					{
						String value = getAndCheckOptArg(intervalSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting interval = " + value);
						intervalSet = true;
						// ValidateInterval turns the text into the poll period used by runOnce and
						// restartMonitor.
						interval = cmonUtils.ValidateInterval(value);
						break;
					}
					case 'D':
						cmonConfig.addConfigParam("debugFlag", "on");
						cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
						break;
					case 'u':
						connectorURL = mapURLStrToServiceURL(getAndCheckOptArg(urlSet, opt, getopt));
						cmonLog.debugLog(className, "parseOption", "", "", "Setting the serviceUrl = " + connectorURL);
						urlSet = true;
						break;
					case 'r':
					{
						// Example: "-r abc" fails parsing and "-r -5" is negative, so both give
						// 60. "-r 0" is kept, and then restartMonitor closes the monitor on the
						// first failure because 0 >= 0.
						String value = getAndCheckOptArg(retrySet, opt, getopt);
						try
						{
							maxRetryCount = Integer.parseInt(value);
						}
						catch (NumberFormatException e)
						{
							maxRetryCount = 60;
						}
						if (maxRetryCount < 0)
						{
							maxRetryCount = 60;
						}
						break;
					}
					case 'n':
						jbossQuery = getAndCheckOptArg(nameSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting JBoss Query Type = " + jbossQuery);
						// Any value other than "jboss.as" is reported through usage, and nameSet
						// stays false.
						if (!DOMAIN.equals(jbossQuery))
							usage("Invalid jboss -n/--name <Domain Name> is given. Domain name should be " + DOMAIN + " ");
						else
							nameSet = true;
						break;
					case 'L':
						printLevel = getAndCheckOptArg(printLevelSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting print level = " + printLevel);
						printLevelSet = true;
						break;
					case 'X':
						vecPrefix = getAndCheckOptArg(vectorPrefixSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting vector prefix = " + vecPrefix);
						vectorPrefixSet = true;
						break;
					case 'T':
						mbeanType = getAndCheckOptArg(typeSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting mbean type= " + mbeanType);
						typeSet = true;
						break;
					case 't':
						threadPoolName = getAndCheckOptArg(threadPoolSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting thread pool name= " + threadPoolName);
						threadPoolSet = true;
						break;
					case 'a':
						appName = getAndCheckOptArg(appSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting mbean type= " + appName);
						appSet = true;
						break;
					case 's':
						servletName = getAndCheckOptArg(servletSet, opt, getopt);
						cmonLog.debugLog(className, "parseOption", "", "", "Setting mbean type= " + servletName);
						servletSet = true;
						break;
					case '?':
						cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
						usage("Invalid option " + (char) getopt.getOptopt() + " option.");
						break;
				}
			}
			if (bolRunningAsThread)
			{
				cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a Separate Thread.");
			}
			else
			{
				cmonLog.debugLog(className, "parseOption", "", "",
						"Method called.And This is running as a standalone programme.");
			}
			// Host, port and MBean type have no defaults, so a missing one ends in usage().
			if (!hostSet || !portSet || !typeSet)
			{
				usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -T/--Type<mbean type>");
			}
			if (!printLevel.equalsIgnoreCase("header") && !printLevel.equalsIgnoreCase("data"))
			{
				usage("Invalid print level :" + printLevel + " is given. print level should be either header or data");
			}
			if (!urlSet)
			{
				// Without -u, the remoting template is used; {0} and {1} are placeholders left in
				// the string.
				connectorURL = "service:jmx:remoting-jmx://{0}:{1}";
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the serviceUrl = " + connectorURL);
			}
		}
		catch (Exception e)
		{
			// Any unexpected failure during parsing is reported as critical and the monitor is
			// closed.
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			logEvent("Critical", "Error in Parsing arguments");
			closeMonitor();
		}
	} // End of ParseOpetion()

	/**
	 * Returns the argument of the current option. It calls usage() when the option is repeated,
	 * the argument is null, or the argument starts with '-'. Example: "-h -p 9990" gives "-p" as
	 * the host value, which is rejected. A password beginning with '-' is rejected the same way.
	 */
	private String getAndCheckOptArg(boolean isSet, int option, Getopt getopt)
	{
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + (char) option);

		if (isSet)
			usage("Duplicate " + (char) option + " option.");
		String optarg = getopt.getOptarg();
		// Password values are masked in logs
		String shownArg = (option == 'P') ? "****" : optarg;
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "optargs " + shownArg);
		// Reject missing arguments and arguments that look like another option
		if (optarg == null || optarg.startsWith("-"))
			usage("Invalid option argument - " + shownArg + ", for option " + (char) option);

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) option + " is "
				+ shownArg);
		return optarg;
	}

	/**
	 * Maps the case-insensitive aliases JMX_REMOTING, JMX_RMI and JMX_CONNECTOR to service URL
	 * templates. Any other string is returned unchanged and is used as the URL itself.
	 */
	private String mapURLStrToServiceURL(String url)
	{
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + url);
		String serviceURL = url;

		if (url.equalsIgnoreCase("JMX_REMOTING") || url.equalsIgnoreCase("service:jmx:remoting-jmx://{0}:{1}"))
		{
			serviceURL = "service:jmx:remoting-jmx://{0}:{1}";

		}
		else if (url.equalsIgnoreCase("JMX_RMI"))
		{
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";

		}
		else if (url.equalsIgnoreCase("JMX_CONNECTOR"))
		{
			serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";

		}
		cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceURL);

		return serviceURL;
	}

	/**
	 * Logs the reason and the usage text as critical events, then closes the monitor. In
	 * standalone mode that means System.exit.
	 */
	private void usage(String message)
	{
		logEvent("Critical", message);
		logEvent("Critical", "Usage - java "
				+ className
				+ " -h/--host <Host> -p/--port <port number> -u/--url<serviceurl> -U/--username <User name> "
				+

				"-P/--password <Password> [-T/--type <MBean Name>]"
				+

				"[-i Interval in milli-seconds} " +
				"[-D - to enable debug log]");

		closeMonitor();
	}

	/**
	 * Sends the event to the executor when one exists, otherwise to outTOClient, and always writes
	 * it to the error log as well.
	 */
	private void logEvent(String level, String message)
	{
		if (executor != null)
		{
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, message), true);
		}
		else
		{
			cmonUtils.ns_log_event(outTOClient, cmonLog, level, message);
		}
		cmonLog.errorLog(className, "logEvent", "", "", message);
	}

	// ************** Parse Option ends here *******************//

	// ************** Main Methods Starts from here *******************//
	// ************** runOnce() realted starts from here *******************//

	public void runOnce()
	{
		
		// Each pass of the loop below checks for test end, reads the MBeans, sends the results,
		// clears the retry state, checks the host is still alive, then sleeps for the interval.
		cmonLog.debugLog(className, "runOnce", "", "", "method called");
		// A new reader is built here and again after each reconnect, so it always uses the
		// current mbServerConnection.
		jBossDataReader = new JBossDataReader(cmonLog, jbossQuery, mbServerConnection, null, null, vecPrefix, mbeanType, strVectorSeparator);
		jBossDataReader.setVectorIndexHashMap(indexResultMap);
		jBossDataReader.setFilterOption(threadPoolName, appName, servletName);
		String methodName = "runOnce";
		while (true)
		{
			try
			{
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1)
				{
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					break;
				}
				
					// A false result means the requested MBean type cannot be read. That is final,
					// so the monitor closes instead of retrying.
					if(!jBossDataReader.getMBeanData())
					{
						logEvent("Critical","Stats : "+ mbeanType + " of " + jbossQuery + " is not supported");
						closeMonitor();
						break;
					}
					printData();
				
				cmonLog.debugLog(className, methodName, "", "", "Thread sleeping for = " + interval);
				// retryFlag is set only by restartMonitor. Clearing it together with retryCount
				// here means only consecutive failures use up the retry budget.
				if (retryFlag)
				{
					cmonLog.debugLog(className, methodName, "", "",
							"All Datas of mbeans collected and printed Successfully after recreating a new connection."
									+ "Making retry flag to false and retry count to 0 again.");
					retryFlag = false;
					retryCount = 0;
				}
				else
				{
					cmonLog.debugLog(className, methodName, "", "",
							"All Datas of mbeans collected and printed Successfully." + "No connection failure Occured .");
				}

				// Note :- hearBeatMessage will be received only from NS.
				if (server != null)
				{
					// Under Server, a closed heartbeat read stops polling; under an executor,
					// isMonitorOver does the same.
					if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
					{
						cmonLog.debugLog(className, methodName, "", "",
								"unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}
				else
				{
					if (executor != null && executor.isMonitorOver())
					{
						cmonLog.debugLog(className, methodName, "", "",
								"unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}

				Thread.sleep(interval);
			}
			catch (Exception e)
			{
				// printData handles its own send failures, so this catch is reached mostly by
				// reader or sleep failures. Each one uses up one attempt from restartMonitor.
				cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
				// In Any exception condition it will try to reconnect and get data
				logEvent("Critical", "Connection with java process is disconnected. Retrying with "+(retryCount+1));
				// restartMonitor() reconnects, and the loop continues here with a reader on the new
				// connection. It returns false once it has closed the monitor.
				if (!restartMonitor())
					break;
				// The reader gets the field mbServerConnection as it stands after the reconnect
				// attempt, along with the shared index map and filters.
				jBossDataReader = new JBossDataReader(cmonLog, jbossQuery, mbServerConnection, null, null, vecPrefix, mbeanType, strVectorSeparator);
				jBossDataReader.setVectorIndexHashMap(indexResultMap);
				jBossDataReader.setFilterOption(threadPoolName, appName, servletName);
			}

		}

	}
	// ************** runOnce() realted ends here *******************//

	private void sendData(String data) throws Exception
	{
		// Either writes through the executor or writes the bytes to outTOClient and flushes at
		// once, so each line reaches the client when it is sent.
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if (executor != null)
		{
			executor.sendOutput(data, true);
		}
		else
		{
			outTOClient.writeBytes(data);
			outTOClient.flush();
		}
	} // End of sendData Method.

	/**
	 * Used for the "header" print level. It builds a reader, reads the MBeans once, sends the
	 * vector list if there is one, and then always closes the monitor.
	 */
	private void printVector()
	{
		cmonLog.debugLog(className, "printVector", "", "", "Method Started");
		jBossDataReader = new JBossDataReader(cmonLog, jbossQuery, mbServerConnection, null, null, vecPrefix, mbeanType, strVectorSeparator);
		jBossDataReader.setVectorIndexHashMap(indexResultMap);
		jBossDataReader.setFilterOption(threadPoolName, appName, servletName);
		try
		{
			if(!jBossDataReader.getMBeanData())
			{
				logEvent("Critical","Stats : "+ mbeanType + " of " + jbossQuery + " is not supported");
				closeMonitor();
				return;
			}

			String vector = jBossDataReader.printVector();
			cmonLog.debugLog(className, "printVector", "", "", "result vectors" + vector);
			if (vector != null)
			{
				sendData(vector);
			}
			else
			{
				cmonLog.debugLog(className, "printVector", "", "", "Not able to send vectors" + vector);
			}
			closeMonitor();
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "printVector", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}

	/**
	 * Waits one interval, then either closes the monitor and returns false (test over, or
	 * retryCount already at maxRetryCount) or increments the count, reconnects and returns true.
	 * Example: with maxRetryCount 60 and interval 10000, about 60 failed polls in a row, roughly
	 * ten minutes, end the monitor.
	 */
	public boolean restartMonitor()
	{
		cmonLog.debugLog(className, "restartMonitor", "", "", "Method started for retry count = " + (retryCount + 1));
		try
		{
			Thread.sleep(interval);
		}
		catch (InterruptedException e)
		{
			cmonLog.errorLog(className, "restartMonitor", "", "", "Exception in retryInterval.");
		}
		if (cmonUtils.isTestOver(strTestRun, partitionID) == 1)
		{
			cmonLog.debugLog(className, "restartMonitor", "", "", "Test is over = " + strTestRun);
			closeMonitor();
			return false;
		}
		// If maximum number of retry reached , close the monitor otherwise retry again.
		retryFlag = true; // Retry flag is set to true while calling restart monitor Method.
		// retryFlag is set before this check, so initiateConnection treats a failed connect below
		// as a retry and does not close the monitor.
		if (retryCount >= maxRetryCount)
		{
			cmonLog.errorLog(className, "restartMonitor", "", "", "Method called for " + retryCount
					+ " time. Maximum limit '" + maxRetryCount
					+ "' reached for retrying a new connection. Closing the Monitor.");

			closeMonitor();
			return false;
		}
		// Retry for the connection.
		retryCount++; // retry counter is incremented for each retry
		cmonLog.debugLog(className, "restartMonitor", "", "", "Making a new connection .");

		// A failed connect here only logs an error. The next poll then fails and comes back here,
		// using up another attempt.
		initiateConnection();
		return true;
	}

	/**
	 * Sends each String in the reader's result list as one line. A null or empty list sends
	 * nothing. A send failure closes the monitor instead of triggering a reconnect.
	 */
	private void printData()
	{
		cmonLog.debugLog(className, "printData", "", "", "Method started");
		ArrayList list = jBossDataReader.printResult();
		try
		{
			 if (list != null && list.size()>0)
			{
				cmonLog.debugLog(className, "printData", "", "", "Result = " + list.toString());
				for(String result : (ArrayList<String>)list)
				{
					sendData(result);
				}
				
			}
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}

	}

	/**
	 * The connection is closed first. The monitor then stops its Server thread, stops through the
	 * executor, or, in standalone mode, calls System.exit(0).
	 */
	protected void closeMonitor()
	{
		closeConnection();
		if (server != null)
		{
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}
		else
		{
			if (executor != null)
			{
				cmonLog.debugLogAlways(className, "closeMonitor", "", "",
						"Going to stop monitor running as seperate thread.");
				executor.endMonitorThread();
			}
			else
			{
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
				System.exit(0);
			}
		}

	}

	// ************** initConnection realted starts from here *******************//
	public void initiateConnection()
	{
		cmonLog.debugLog(className, "initiateConnection", "", "", "Method Started");
		// Log entries from this method use the name "createConnection".
		String methodName = "createConnection";
		try
		{
			createMBeanServerConnection();
		}
		catch (Exception e)
		{
			// During a retry the failure is left for the runOnce/restartMonitor loop to handle. On
			// the first connect it is critical and closes the monitor.
			if (retryFlag)
			{
				cmonLog.errorLog(className, methodName, "", "", "unable to create connection , trying from restartMonitor.");
				return;
			}
			
				logEvent("Critical", "Exception in establishing connection with server.");
				cmonLog.stackTraceLog(className, methodName, "", "", "Exception = ", e);
				closeMonitor();
		}
	}

	// ************** initConnection realted ends here *******************//

	@Override
	public void startMonitor()
	{
		// Takes the command line from Server, which also supplies the socket stream used by
		// outTOClient, or from the executor, whose output goes through sendOutput. It then runs
		// the same parse, connect and print sequence as main.
		try
		{
			cmonLog.debugLog(className, "startMonitor", "", "", "Method called");
			String cmdArgs = null;
			if (server != null)
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called args = prgArgs (sent from Server.java)  ="
						+ server.monParameters.cmdArgs);
				cmonLog.debugLog(className, "startMonitor", "", "",
						"inside try block. create the output stream object to send the response");
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(
						className,
						"startMonitor",
						"",
						"",
						"inside try block. DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
				outTOClient = new DataOutputStream(os);

				cmdArgs = server.monParameters.cmdArgs;
			}

			else
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="
						+ executor.getMonParameters().cmdArgs);
				cmdArgs = executor.getMonParameters().cmdArgs;
			}
			parseOption(cmonUtils.convertStringTOStringArray(cmdArgs));

			
			initiateConnection();
			if(printLevel.equalsIgnoreCase("header"))
			{
				printVector();
			}
			else
			{
				runOnce();
			}
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			closeMonitor();
		}
	}

	/**
	 * Standalone entry point: output goes to System.out, and closeMonitor ends the process with
	 * System.exit.
	 */
	public static void main(String[] args)
	{
		cm_jboss_eap_stats lcm_jboss_eap_stats = new cm_jboss_eap_stats();

		// Affects only the mode message that parseOption logs.
		lcm_jboss_eap_stats.bolRunningAsThread = false;
		lcm_jboss_eap_stats.os = System.out;
		lcm_jboss_eap_stats.outTOClient = new DataOutputStream(lcm_jboss_eap_stats.os);
		lcm_jboss_eap_stats.parseOption(args);
		
		lcm_jboss_eap_stats.initiateConnection();
		if(lcm_jboss_eap_stats.printLevel.equalsIgnoreCase("header"))
		{
			lcm_jboss_eap_stats.printVector();
		}
		else
		{
			lcm_jboss_eap_stats.runOnce();
		}
	}
}
