/*
 * Polls a WebLogic domain over JMX and streams per-server runtime statistics as text lines to a
 * client, through a Server's socket, a MonitorExecutor, or standard output. Startup parses the
 * options, connects to the domain runtime MBean server, lists the running servers, picks a stats
 * helper by the -type option and builds the vector names. runOnce then loops, asking the helper
 * for data lines and sending them every interval. In header mode the names are sent once as a
 * single line and the monitor closes instead of looping. A failure in any pass makes
 * reStartMonitor rebuild the connection, server list, helper and names, up to maxRetryCount times,
 * while retryFlag makes the setup methods' catch blocks log instead of closing the monitor.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.InitialContext;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;
import monitor.common.CmonVector;

/**
 * Implements Monitor so a host can call startMonitor, while main drives the same steps for a
 * standalone run. The constructor used decides how output and shutdown work. With a Server, lines
 * go to its client socket and closeMonitor ends the server's monitor thread. With a
 * MonitorExecutor, lines go through sendOutput and the executor ends the thread. With neither,
 * output goes to System.out and closeMonitor calls System.exit(0).
 */
public class cm_weblogic_monitor implements Monitor
{
	/**
	 * Live connection to the domain runtime MBean server. initConnection replaces it on every
	 * connect, and every getAttribute call in this class goes through it, so after a reconnect all
	 * later reads use the new session.
	 */
	private MBeanServerConnection connection;
	/**
	 * Connector that owns connection. initConnection closes any earlier connector before
	 * connecting again, so a retry does not leave the old one open.
	 */
	private JMXConnector connector;
	/**
	 * Name of the DomainRuntimeService MBean, whose ServerRuntimes attribute lists the ObjectName
	 * of each running server in the domain; getServerRuntimes and getJMSServerRuntimes read it.
	 */
	private static final ObjectName WeblogicMBeanInterfaceName;
	/**
	 * ObjectName's constructor declares the checked MalformedObjectNameException, which a static
	 * final initializer cannot let escape. The constant name is therefore built here, and any
	 * failure becomes an AssertionError, which fails class loading.
	 */
	static
	{
		try
		{
			WeblogicMBeanInterfaceName = new ObjectName("com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
		}
		catch(MalformedObjectNameException localException)
		{
			throw new AssertionError(localException.getMessage());
		}
	}

	private static String className = "cm_weblogic_monitor";
	private CmonLog cmonLog = null;

	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	/**
	 * Set by parseOption when -type is JMSDestinationRuntimeMBean.
	 */
	private boolean jsmServerFlag = false;

	/**
	 * Test run identifier from Utils.getTestRun. It labels the log files and the persisted vector
	 * file, and it is passed to isTestOver on each pass.
	 */
	private String strTestRun = "NA";
	private String strVectorName = "NA";
	/**
	 * Static, so every instance in the same JVM shares it, and setInitialConfig in the newest
	 * instance overwrites it for all of them. Every vector name joins its parts with it: prefix
	 * WL, server S1 and pool P give WL_S1_P with the default underscore.
	 */
	public static String strVectorSeperator = "_";

	// Log file names
	private String debugLogfileName = "cm_weblogic_monitor_debug";
	private String errorLogfileName = "cm_weblogic_monitor_error";

	private String weblogicHostName = "";
	private String weblogicPort = "";
	private String weblogicUserName = "";
	private String weblogicPassword = "";
	private String weblogicProtocol = "t3";
	private String weblogicServerName = "";
	private String weblogicApplications = "";
	private String weblogicInstanceName = "";
	private String weblogicType = "";
	/**
	 * Whether samples carry vector names. It is cleared by -completeFormat 0, by -generateReport
	 * true, and by loadPersistVectorObject when no saved file exists. It is passed to every stats
	 * call, and in createVectorsForMinThreadConstraint a false value leaves each added name null.
	 */
	private boolean isVectorUsedInSample = true;
	/**
	 * Set by -generateReport true. parseOption then requires -server, and
	 * getDataForThreadPoolStats sends one report and calls closeMonitor.
	 */
	private boolean isGenerateReportOnly = false;
	/**
	 * Cleared by -currentRequest 0 or by a non-numeric value; forwarded only to the thread pool
	 * report.
	 */
	private boolean isToSendCurrentRequest = true;

	private Server server = null;
	private DataOutputStream outTOClient = null;
	private OutputStream os;
	private Socket clientSocket = null;
	boolean isfromMain = false;
	private byte[] byteBuff;
	private int VERSION = 1;
	/**
	 * Names from -server, appended in parsing order. The min-thread, server-health, transaction
	 * and JMS paths filter and query with this list, while the JDBC, thread pool, JVM and session
	 * paths use wlServerArray.
	 */
	private ArrayList<String> wlServerArrayList = new ArrayList<String>();

	/**
	 * Goes between the index:name entries in the header line built by printVectorNames.
	 */
	private String separator = " ";

	/**
	 * Lines produced by the stats object in the latest pass; printData sends each non-empty one.
	 * reStartMonitor sets it to null before rebuilding.
	 */
	public ArrayList<String> dataList = null;
	/**
	 * Milliseconds the JMX client waits for a reply, sent as jmx.remote.x.request.waiting.timeout
	 * in the connection environment. -jmxClientWTO overrides it through ValidateInterval.
	 */
	private long lngJmxClientWTO = 60000L;
	private String logfileNameExtn = ".log";
	/**
	 * Pause in milliseconds before each pass of runOnce. setInitialConfig replaces the 10000
	 * default with Utils.getDefaultInterval, and -i replaces that value.
	 */
	private long interval = 10000L;

	/**
	 * Copy of -type, set in getMbeanTypeAndGetObject. It selects the stats class, is the attribute
	 * name read from JDBCServiceRuntime, is the component Type that session names must match, and
	 * is part of the persisted file name.
	 */
	public String mbeanType = "";
	/**
	 * Prefix placed first in each vector name, set by -v or -X. parseOption turns the untouched
	 * default into NoPrefix, which every name builder reads as no prefix.
	 */
	public String vecPrefix = "Vector";
	public String vecPrefix2 = "";
	/**
	 * Vector names built by the createVectorsFor methods, one per server, pool, component,
	 * constraint or queue. The builders only append, so reStartMonitor clears the list before
	 * names are rebuilt.
	 */
	public ArrayList<String> vecList = new ArrayList<String>();


	public int numberOfInstances = 0;
	/**
	 * Count of running servers, refreshed from serverRT.length before most loops.
	 * getJMSServerAsArray instead stores the total JMS server count here, so the value means
	 * whatever the last method to set it put in.
	 */
	public int numberOfRunningServer = 0;
	/**
	 * ObjectNames of the running servers from the last getServerRuntimes call. The vector builders
	 * index it from zero up to numberOfRunningServer.
	 */
	public ObjectName serverRT[];
	/**
	 * Stats helper created by getMbeanTypeAndGetObject. Its runtime class alone chooses the branch
	 * in getData and in generateVecorNames, so a new type needs a branch in both of those and in
	 * getMbeanTypeAndGetObject.
	 */
	Object statsObject;
	/**
	 * Option tokens kept so that reStartMonitor can rerun createConnection,
	 * getMbeanTypeAndGetObject and generateVecorNames with the same input.
	 */
	public String cmdArgs[] = null;

	/**
	 * True from the first reStartMonitor call until a full pass succeeds. While it is true, the
	 * setup methods log their failures instead of calling closeMonitor.
	 */
	boolean retryFlag = false;
	/**
	 * Restarts since the last successful pass; runOnce resets it to 0 together with retryFlag.
	 */
	int retryCount = 0;
	/**
	 * reStartMonitor closes the monitor on the call that finds retryCount equal to this value, so
	 * the default allows 60 restarts in a row. -retryCount sets it.
	 */
	int maxRetryCount = 60;
	/**
	 * Milliseconds reStartMonitor sleeps before each reconnect; -retry sets it. With the defaults,
	 * 60 restarts spaced 10000 ms apart give about ten minutes of waiting before the monitor
	 * closes.
	 */
	public long retryInterval = 10000;
	/**
	 * Saved vector data. Element 0 is the vecPrefix string, and each later element is a CmonVector
	 * holding one name. Whenever this list is non-empty, the getDataFor methods use element 0 as
	 * the prefix.
	 */
	public ArrayList persistVecList = new ArrayList();

	/**
	 * Names from -server, split at commas with the surrounding spaces dropped; null when -server
	 * is absent.
	 */
	private String[] wlServerArray = null;
	/**
	 * Pool names from -instanceName, split at commas with no trimming.
	 * isPoolNameExitsInFetchedList matches against them without regard to case.
	 */
	private String[] wlServerJDBCPoolArray = null;
	/**
	 * Set by -server; it restricts names and data to the listed servers.
	 */
	private boolean serverMode = false;
	/**
	 * Set by -application; session names then cover only the listed applications, on every server.
	 */
	private boolean applicationMode = false;

	/**
	 * Set by -queueName. It turns on queue filtering for JMS names, and because the JDBC builders
	 * test it too, it also turns on pool filtering there.
	 */
	private boolean poolMode = false;
	private boolean queueFlag = false;
	/**
	 * Application names from -application, split at commas; each is trimmed when compared.
	 */
	private String[] wlApplicationArray = null;
	/**
	 * Partition number from Utils. A value above zero is appended to the test run in the log name
	 * and is passed to isTestOver.
	 */
	private long partitionID = 0L;
	/**
	 * data by default; -v sets it to header and -L sets it directly. Only the value header,
	 * compared ignoring case, changes the flow: the names are printed once and the monitor closes.
	 */
	private String printLevel = "data";
	/**
	 * Set by -X or -L. When true, printVectorNames does not write the vector file and startup does
	 * not read it.
	 */
	public boolean isNewOptions = false;
	/**
	 * Set by -useServer. Each name then starts with the server's listen address, cut at its first
	 * slash.
	 */
	private boolean useServerFlag = false;
	private String weblogicServerNamesArrayString;

	/**
	 * Names from -excludeServer, split at commas and matched without regard to case.
	 */
	private String[] wlExServerArray = null;
	/**
	 * Set together with wlExServerArray, so the exclusion check never runs while that array is
	 * null.
	 */
	private boolean excludeServerFlag = false;
	private boolean isMinThreadExtendedStats = false;
	private boolean isPrepStmtUsed = false;
	private String weblogicJMSQueueName = "";
	/**
	 * Queue names from -queueName, split at commas.
	 */
	private String[] jmsServerQueueArray = null;
	/**
	 * When true, createConnection passes the password through cmonUtils.decryptText before
	 * connecting. -isEncryptedPassword true sets it, in either parseOption or createConnection.
	 */
	boolean isEncryptedPassword = false;
	String encryptedKey = "ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * One map handed through setVectorIndexHashMap to whichever stats object is created, so a
	 * helper built during a restart receives the same map.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();
	/**
	 * Set only by the MonitorExecutor constructor. When it is non-null it takes precedence over
	 * outTOClient for all output and events.
	 */
	MonitorExecutor executor=null;
	
	/**
	 * Prepares logging before anything else runs. Logs go under a logs path, and the vector name
	 * is made file-safe by replacing slash, greater-than, dash and dot with underscore, so a>b-c.d
	 * gives a_b_c_d. Every constructor calls this first, so cmonLog and cmonUtils exist before
	 * parseOption or any log call.
	 */
	private void setInitialConfig(MonParameters monParameters)
	{
		this.cmonConfig = new CmonConfig();
		this.cmonConfig.addConfigParam("logFilePath", "logs");
		this.strTestRun = Utils.getTestRun(monParameters);
		this.strVectorName = Utils.getVectorName(monParameters);
		this.strVectorSeperator = Utils.getVectorSeperator(monParameters);
		this.partitionID = Utils.getPartitionID(monParameters);
		// A positive partition becomes part of the log's test-run label: run 100 with partition 3
		// gives 100_3.
		if (this.partitionID <= 0L) {
			this.cmonLog = CmonUtils.genCmonLog(className, this.strTestRun, this.strVectorName.replace("/", "_").replace(">", "_").replace("-", "_").replace(".", "_"), this.cmonConfig);
		} else {
			this.cmonLog = CmonUtils.genCmonLog(className, this.strTestRun + "_" + this.partitionID, this.strVectorName.replace("/", "_").replace(">", "_").replace("-", "_").replace(".", "_"), this.cmonConfig);
		}
		this.cmonUtils = new CmonUtils(this.cmonConfig, this.cmonLog, className);
		this.interval = Utils.getDefaultInterval(monParameters);
	}
	
	/**
	 * Standalone use from main. server and executor stay null, so output later goes to System.out
	 * and closeMonitor exits the JVM.
	 */
	public cm_weblogic_monitor()
	{
		setInitialConfig(null);
	}

	/**
	 * Used when a Server drives the monitor. Its monParameters supply the settings, and
	 * startMonitor later takes the output stream of its client socket.
	 */
	public cm_weblogic_monitor(Server server)
	{
		this.server=server;
		setInitialConfig(server.monParameters);
	}
	
	/**
	 * Used when a MonitorExecutor drives the monitor; all output then goes through
	 * executor.sendOutput.
	 */
	public cm_weblogic_monitor(MonitorExecutor executor)
	{
		this.executor=executor;
		setInitialConfig(executor.getMonParameters());
				
	}
	

	// usage() - This method prints the usage of this monitor.
	private void usage(String error)
	{
		// Reports the bad command line as a Critical event, and the error log gets the full option
		// list, before closeMonitor is called. Only in standalone mode does that stop the process;
		// under a Server or executor, control returns to the caller, which carries on.
		logEvent("Critical", error);
		cmonLog.errorLog(className, "usage", "", "", "Error: " + error + "\n" + "Error: Usage - java " + className + "-server <servername> " + "-hostname <Host name>" + " -username <User name> -password <Password> "
				+ " -port <Port number> " + "-type <Mbean Name>" + " [-instanceName <connection pool name> ]" + "[-i Interval in seconds]" + "[-retry <retryInterval if failure >] " + "[-jmxClientWTO <is used for remote client jmx client Wait time out>]"
				+ "[-D - to enable debug log]" + "\n" + " -hostname is used to specify hostname. Fox example, 192.168.1.41" + "\n" + " -port is used to specify port number of wlserver. For example, 7001" + "\n" + " -username is used to specify username. For example, weblogic"
				+ "\n" + " -password is used to specify password. For example, weblogic" + "\n" + " -instanceName is used to specify connection pool. For example, examples-demoXA-2/examples-demoXA/examples-demo " + "this option is used only with JDBCDataSourceRuntimeMBean" + "\n"
				+ " -type is used to specify mbean name. For example, JDBCDataSourceRuntimeMBeans/JVMRuntime/ThreadPoolRuntime..." + "\n" + " server -used to specify the server name" + "\n"
				+ " -retry interval time Used to to recreate the connection when connection closed at the middle. ");

		closeMonitor();
	}// end of usage method

	private String getAndCheckOptArg(boolean isDuplicate, String opt, String optArg)
	{
		// Validates one option value: a repeated option, or a value that is null or starts with a
		// dash, goes to usage. The value is returned in every case, so when usage does not end the
		// process, the caller still stores it.
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);

		if (isDuplicate == true) {
			usage("Duplicate " + opt + " option.");
		}
		if ((optArg == null) || (optArg.startsWith("-"))) {
			usage("Invalid option argument - " + optArg + ", for option " + opt);
		}

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + optArg);

		return optArg;
	}

	private Hashtable setArgs(String[] args)
	{
		// Pairs option keys with values by position. The exact flags -D, -useServer,
		// -isPrepStmtUsed and -isMinThreadExtended push the key and the value true together, other
		// dash tokens push only a key, and plain tokens push only a value. For -hostname h -D
		// -port 7001 the keys are -hostname, -D, -port and the values are h, true, 7001, giving
		// three entries. A key with no matching value makes get throw, which is caught and yields
		// null.
		cmonLog.debugLog(className, "setArgs", "", "", "Method called.Command arguments are " + args.toString());
		try
		{
			Hashtable opts = new Hashtable();
			String key = null;
			Object value = null;
			Vector vect_key = new Vector();
			Vector vect_value = new Vector();
			for (int i = 0; i < args.length; i++)
			{
				if ((args[i].equals("-D")) || (args[i].equals("-useServer")) || (args[i].equals("-isPrepStmtUsed")) || (args[i].equals("-isMinThreadExtended")))
				{
					vect_key.add(args[i]);
					vect_value.add("true");

				}
				else if (args[i].startsWith("-"))
				{

					// These tokens come as single items without a value. They are kept out of both
					// lists so they do not shift the pairing of keys and values.
					if ((args[i].startsWith("-DMON_TEST_RUN")) || (args[i].startsWith("-DCAV_MON_HOME")) || (args[i].startsWith("-DVECTOR_NAME")))
						continue;
					vect_key.add(args[i]);

				}
				else
				{
					vect_value.add(args[i]);
				}
			}

			for (int j = 0; j < vect_key.size(); j++)
			{
				key = (String) vect_key.get(j);
				value = vect_value.get(j);
				cmonLog.debugLog(className, "setArgs", "", "", "Method called. opt = " + key + " " + value);

				opts.put(key, value);
			}
			return opts;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "setArgs", "", "", "Exception", e);
		}
		return null;
	}

	private void parseOption(String[] argv)
	{
		// Walks argv in steps of two, reading each option's value from the map built by setArgs
		// rather than from the next token, and fills the fields that the later setup steps read.
		// Flag options step back by one so the walk moves a single token: for -D -hostname h,
		// index goes 0, then -1+2=1, then 3, and the walk stops. After the walk it enforces the
		// mandatory options and option conflicts. Any exception is logged and raised as a Critical
		// event.
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

		try {
			boolean isHostName = false; // Used to check whether hostname is
										// entered for not
			boolean isPort = false;
			boolean isUser = false;
			boolean isPass = false;
			boolean isSrvr = false;
			boolean isProt = false;
			boolean isApp = false;
			boolean isInstances = false;
			boolean isInterval = false;
			boolean isType = false;
			int metricsgot = 0;
			boolean isVersion = false;
			boolean isRetry = false;
			boolean isRetryCount = false;
			boolean isJmxClientWTO = false;
			int length = 0;
			boolean vecPrefixFlag = false;
			boolean xOption = false;
			boolean optionL = false;
			boolean reportFlag = false;
			boolean isCurrentRequestOption = false;
			boolean isEncryptedOption = false;
			Map map = null;

			// Checking whether any argument is passed or not
			if (argv.length == 0)
			{
				usage("Invalid option argument - ");
			}// end of if
			Hashtable opts = setArgs(argv);
			// Null means setArgs could not pair the tokens; parsing stops with every field left at
			// its default.
			if (opts == null) {
				this.cmonLog.errorLog("cm_weblogic_monitor", "parseOption", "", "", "No argument");

				return;
			}

			for (int index = 0; index < argv.length; index += 2)
			{
				// Start finding out the option
				if (argv[index].equals("-hostname"))
				{
					this.weblogicHostName = getAndCheckOptArg(isHostName, argv[index], opts.get("-hostname").toString());
					isHostName = true;
				}
				else if (argv[index].equals("-username"))
				{
					this.weblogicUserName = getAndCheckOptArg(isUser, argv[index], opts.get("-username").toString());
					isUser = true;
				}
				else if (argv[index].equals("-password"))
				{
					this.weblogicPassword = getAndCheckOptArg(isPass, argv[index], opts.get("-password").toString());
					isPass = true;
				}
				else if (argv[index].equals("-port"))
				{
					this.weblogicPort = getAndCheckOptArg(isPort, argv[index], opts.get("-port").toString());
					isPort = true;
				}
				else if (argv[index].equals("-completeFormat"))
				{
					// -completeFormat 0 turns vector names off in samples, and any other value
					// leaves them on. A repeat is not rejected, because false is passed as the
					// duplicate flag.
					String optArg = getAndCheckOptArg(false, argv[index], opts.get("-completeFormat").toString());
					if (optArg.trim().equals("0")) {
						this.isVectorUsedInSample = false;
					}
					metricsgot = 1;
				}
				else if (argv[index].equals("-server"))
				{
					this.weblogicServerName = getAndCheckOptArg(isSrvr, argv[index], opts.get("-server").toString());
					isSrvr = true;

					// Split on commas, dropping spaces around each comma, so "a, b" gives "a" and
					// "b". The names also accumulate in wlServerArrayList.
					this.wlServerArray = this.weblogicServerName.split("\\s*,\\s*");

					for (int i = 0; i < this.wlServerArray.length; i++) {
						this.wlServerArrayList.add(this.wlServerArray[i]);
					}
					this.serverMode = true;
				}
				else if (argv[index].equals("-application"))
				{
					this.weblogicApplications = getAndCheckOptArg(isApp, argv[index], opts.get("-application").toString());
					isApp = true;
					// Split at commas without trimming; createVectorsForSessionStats trims each
					// entry when it compares.
					this.wlApplicationArray = this.weblogicApplications.split(",");
					this.applicationMode = true;
				}
				else if (argv[index].equals("-protocol"))
				{
					this.weblogicProtocol = getAndCheckOptArg(isProt, argv[index], opts.get("-protocol").toString());
					isProt = true;
				}
				else if (argv[index].equals("-instanceName"))
				{
					this.weblogicInstanceName = getAndCheckOptArg(isInstances, argv[index], opts.get("-instanceName").toString());
					isInstances = true;
					this.wlServerJDBCPoolArray = this.weblogicInstanceName.split(",");
				}
				else if (argv[index].equals("-excludeServer"))
				{
					// The field excludeServerFlag serves as the duplicate check, so a second
					// -excludeServer goes to usage.
					this.weblogicServerNamesArrayString = getAndCheckOptArg(this.excludeServerFlag, argv[index], opts.get("-excludeServer").toString());

					this.excludeServerFlag = true;
					this.wlExServerArray = this.weblogicServerNamesArrayString.split(",");
				}
				else if (argv[index].equals("-type"))
				{
					this.weblogicType = getAndCheckOptArg(isType, argv[index], opts.get("-type").toString());
					if (this.weblogicType.equals("JMSDestinationRuntimeMBean")) {
						this.jsmServerFlag = true;
					}
					isType = true;
				}
				else if (argv[index].startsWith("-useServer"))
				{
					// -useServer and the other value-less flags below decrement index, so the
					// loop's += 2 advances only one token.
					this.useServerFlag = true;
					index--;

				}
				else if (argv[index].startsWith("-isPrepStmtUsed")) {
					this.isPrepStmtUsed = true;
					this.cmonLog.debugLog("cm_weblogic_monitor", "parseOption(args)", "", "", "isPrepStmtUsed value = " + this.isPrepStmtUsed);
					index--;
				}
				else if (argv[index].startsWith("-isMinThreadExtended")) {
					this.isMinThreadExtendedStats = true;
					this.cmonLog.debugLog("cm_weblogic_monitor", "parseOption(args)", "", "", "isMinThreadExtendedStats value = " + this.isMinThreadExtendedStats);
					index--;
				}
				else if (argv[index].equals("-jmxClientWTO"))
				{
					String jmxClientWTO = getAndCheckOptArg(isJmxClientWTO, argv[index], opts.get("-jmxClientWTO").toString());
					this.lngJmxClientWTO = this.cmonUtils.ValidateInterval(jmxClientWTO);
					isJmxClientWTO = true;
				}
				else if (argv[index].equals("-D"))
				{
					this.cmonConfig.addConfigParam("debugFlag", "on");
					this.cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					index--;
				}
				else if ((argv[index].startsWith("-DMON_TEST_RUN")) || (argv[index].startsWith("-DCAV_MON_HOME")) || (argv[index].startsWith("-DVECTOR_NAME"))) {
					// Property-style tokens that setArgs dropped; stepping back one skips just
					// this token.
					index--;
				}
				else if (argv[index].equals("-i"))
				{
					String optArg = getAndCheckOptArg(isInterval, argv[index], opts.get("-i").toString());
					isInterval = true;
					this.interval = this.cmonUtils.ValidateInterval(optArg);
				}
				else if (argv[index].equals("-retryCount"))
				{
					try
					{
						this.maxRetryCount = Integer.parseInt(getAndCheckOptArg(isRetryCount, argv[index], opts.get("-retryCount").toString()));
					}
					catch (Exception e)
					{
						this.cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in getting max retry Count value.", e);
					}
					isRetryCount = true;
				}

				else if (argv[index].equals("-retry"))
				{
					String optArg = getAndCheckOptArg(isRetry, argv[index], opts.get("-retry").toString());
					isRetry = true;
					this.retryInterval = this.cmonUtils.ValidateInterval(optArg);
				}
				else if (argv[index].equals("-v"))
				{
					// -v both sets the prefix and switches to header mode, so the run prints the
					// names once and stops.
					this.vecPrefix = getAndCheckOptArg(vecPrefixFlag, argv[index], opts.get("-v").toString());
					this.printLevel = "header";
					vecPrefixFlag = true;
				}
				else if (argv[index].equals("-X"))
				{
					// -X sets the prefix without header mode and marks new options, which skips
					// the saved vector file.
					this.isNewOptions = true;
					this.vecPrefix = getAndCheckOptArg(xOption, argv[index], opts.get("-X").toString());
					xOption = true;
				}
				else if (argv[index].equals("-L"))
				{
					this.printLevel = getAndCheckOptArg(optionL, argv[index], opts.get("-L").toString());
					this.isNewOptions = true;
					optionL = true;
				}
				else if (argv[index].equals("-V")) {
					try
					{
						// A non-numeric value lands in the catch, which restores 1.
						this.VERSION = Integer.parseInt(getAndCheckOptArg(isVersion, argv[index], opts.get("-V").toString()));
						isVersion = true;
					}
					catch (Exception e)
					{
						this.VERSION = 1;
						this.cmonLog.errorLog("cm_weblogic_monitor", "parseOption", "", "", "Invalid VERSION given so setting it to default = 0");
					}

				}
				else if (argv[index].equals("-queueName"))
				{
					this.weblogicJMSQueueName = getAndCheckOptArg(this.queueFlag, argv[index], opts.get("-queueName").toString());
					this.queueFlag = true;
					this.jmsServerQueueArray = this.weblogicJMSQueueName.split(",");
					this.poolMode = true;
				}
				else if (argv[index].equals("-generateReport"))
				{
					String optArg = getAndCheckOptArg(reportFlag, argv[index], opts.get("-generateReport").toString());
					if (optArg.equals("true")) {
						this.isGenerateReportOnly = true;
					}
					reportFlag = true;
				}
				else if (argv[index].equals("-currentRequest"))
				{
					try {
						// 0 turns off current-request lines. A non-numeric value also turns them
						// off, through the catch.
						int isCR = Integer.parseInt(getAndCheckOptArg(isCurrentRequestOption, argv[index], opts.get("-currentRequest").toString()));
						if (isCR == 0) {
							this.isToSendCurrentRequest = false;
						}
						isCurrentRequestOption = true;
					} catch (Exception e) {
						this.isToSendCurrentRequest = false;
						this.cmonLog.errorLog("cm_weblogic_monitor", "parseOption", "", "", "Invalid input given to currentRequest so setting it to 0(dont send current Request line)");
					}

				}
				else if (argv[index].startsWith("-isEncryptedPassword"))
				{
					// Only true, in any case, turns decryption on; any other value leaves the flag
					// as it was.
					String optArg = getAndCheckOptArg(isEncryptedOption, argv[index], opts.get("-isEncryptedPassword").toString());
					if (optArg.equalsIgnoreCase("true")) {
						this.isEncryptedPassword = true;
					}
					this.cmonLog.debugLog("cm_weblogic_monitor", "parseOption(args)", "", "", "isEncryptedPassword value = " + this.isEncryptedPassword);
					isEncryptedOption = true;
				}
				else
				{
					this.cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					// Any unrecognised token is reported through usage.
					usage("Invalid option found. Option = " + argv[index]);
				}

			}

			// These checks run after the whole walk, so option order does not matter. Each failure
			// calls usage, and a later check can still run when usage returns.
			if ((this.isGenerateReportOnly) && (!this.serverMode)) {
				usage("To generate reports Server Name is mandatory");
			}
			if (isHostName == false) {
				usage("Mandatory option hostname [-hostname] is missing");
			}
			if (isPort == false) {
				usage("Mandatory option port [-port] is missing");
			}
			if (isUser == false) {
				usage("Mandatory option user name [-username] is missing");
			}
			if (isPass == false) {
				usage("Mandatory option password [-password] is missing");
			}
			if (isType == false) {
				usage("Mandatory option type [-type] is missing");
			}

			// Report runs send a report rather than named samples, so names are switched off.
			if (this.isGenerateReportOnly) {
				this.isVectorUsedInSample = false;
			}

			// For session stats the two filters exclude each other: -server and -application
			// cannot both be given.
			if ((this.weblogicType.trim().equals("WebAppComponentRuntime")) && (isSrvr) && (isApp)) {
				usage("either use -server or -application option");
			}

			// The untouched default means neither -v nor -X was given. NoPrefix tells every name
			// builder to start each name with the server name.
			if (this.vecPrefix.equals("Vector")) {
				this.vecPrefix = "NoPrefix";
			}

		}
		catch (Exception e)
		{
			this.cmonLog.stackTraceLog("cm_weblogic_monitor", "parseOption", "", "", "Exception", e);
			logEvent("Critical", e.toString());
		}
	}// end of parseOption method

	private void logEvent(String severity, String message)
	{
		// Sends a severity-tagged event to the client through the executor, or through outTOClient
		// when there is no executor. In both cases the message is also copied to the error log.
		if(executor!=null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(this.cmonLog, severity, message),true);
		}else{
			cmonUtils.ns_log_event(outTOClient, cmonLog, severity, message);
		}
		cmonLog.errorLog(className, "logEvent", "", "", message);

	} // end of logEvent method

	private Map setArgumentList(String[] args)
	{
		// Builds a key-to-value map in which each dash token takes the next plain token, by
		// putting the current key with the current value at every step. For -hostname h -port 7001
		// the puts are (-hostname,null), (-hostname,h), (-port,h), (-port,7001), ending with
		// -hostname=h and -port=7001. A flag followed by another option keeps the last value seen
		// before it, so -D after -hostname h maps to h. A leading plain token is stored under a
		// null key, which HashMap allows.
		this.cmonLog.debugLog("cm_weblogic_monitor", "setArgumentList", "", "", "Method called.");
		try {
			Map map = new HashMap();

			String key = null;
			String value = null;

			for (int i = 0; i < args.length; i++)
			{
				if (args[i].startsWith("-"))
				{
					key = args[i];
				} else {
					value = args[i];
				}
				map.put(key, value);
			}
			return map;
		} catch (Exception e) {
			this.cmonLog.errorLog("cm_weblogic_monitor", "setArgumentList", "", "", "Error in setArgumentList" + e);
		}
		return null;
	}

	public void getDataForJDBCDataSource(Map map)
	throws Exception {

		// Refreshes serverRT, picks the name prefix and asks the JDBC helper for this pass's
		// lines. Both branches make the same call, so the helper receives serverMode and the
		// filters and does the server selection itself. The prefix is element 0 of persistVecList
		// when a saved list was loaded, otherwise vecPrefix.
		this.cmonLog.debugLog(className, "getDataForJDBCDataSource", "", "", "method called");

		String sNumberOfInstances = "";
		this.serverRT = getServerRuntimes();

		String vecPrefix = "";
		if ((this.persistVecList != null) && (this.persistVecList.size() > 0))
			vecPrefix = (String) this.persistVecList.get(0);
		else
			vecPrefix = this.vecPrefix;

		// numberOfRunningServer is not refreshed in this method, so the logged count comes from
		// whichever method last set it.
		this.cmonLog.debugLog(className, "getDataForJDBCDataSource", "", "", "the number of running server = " + this.numberOfRunningServer);
		if (this.serverMode)
		{
			this.cmonLog.debugLog(className, "getDataForJDBCDataSource", "", "", "Getting data for specific server");
			this.dataList = ((cm_weblogic_jdbc_stats) this.statsObject).getJdbcRuntime(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, this.wlServerJDBCPoolArray, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag, this.isPrepStmtUsed);
		}
		else
		{
			this.cmonLog.debugLog(className, "getDataForJDBCDataSource", "", "", "No servers are choosen by user so ftetching data for all run time servers.");

			this.dataList = ((cm_weblogic_jdbc_stats) this.statsObject).getJdbcRuntime(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, this.wlServerJDBCPoolArray, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag, this.isPrepStmtUsed);
		}

	}

	public void getDataForThreadPoolStats(Map map)
	throws Exception {

		// Thread pool lines follow the same pattern: refresh serverRT, choose the prefix, copy
		// VERSION into the helper and collect. In report mode, which parseOption allows only with
		// -server, the report string is sent first and closeMonitor is called. When that call
		// returns, under a Server or executor, the normal collection below still runs for this
		// pass.
		this.cmonLog.debugLog(className, "getDataForThreadPoolStats", "", "", "Method called");
		String sNumberOfInstances = "";
		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		String currentServerName = "";

		String vecPrefix = "";

		if ((this.persistVecList != null) && (this.persistVecList.size() > 0))
			vecPrefix = (String) this.persistVecList.get(0);
		else {
			vecPrefix = this.vecPrefix;
		}

		this.cmonLog.debugLog(className, "getDataForThreadPoolStats", "", "", "the number of running server = " + this.numberOfRunningServer);
		if (this.serverMode)
		{
			this.cmonLog.debugLog(className, "getDataForThreadPoolStats", "", "", "User has been choosen the specific servers option to fetch data so , only choosen servers will able to fetch data .");
			if (this.isGenerateReportOnly)
			{
				this.cmonLog.debugLog(className, "getDataForThreadPoolStats", "", "", "Running for only to Generate Report");
				sendData(((cm_weblogic_threadpool_stats) this.statsObject).generateReport(this.serverRT, this.wlServerArray, this.connection, this.mbeanType, this.isToSendCurrentRequest, this.wlExServerArray, this.excludeServerFlag).toString());

				closeMonitor();
			}

			((cm_weblogic_threadpool_stats) this.statsObject).VERSION = this.VERSION;
			this.dataList = ((cm_weblogic_threadpool_stats) this.statsObject).threadPoolRuntime(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, currentServerName, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag);
		}
		else
		{
			this.cmonLog.debugLog(className, "getDataForThreadPoolStats", "", "", "Getting data for all servers");

			((cm_weblogic_threadpool_stats) this.statsObject).VERSION = this.VERSION;
			this.dataList = ((cm_weblogic_threadpool_stats) this.statsObject).threadPoolRuntime(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, currentServerName, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag);
		}

	}

	public void getDataForMinThreadConstraint(Map map) throws Exception
	{

		// Min-thread constraint lines are collected in one call for both modes. The helper gets
		// wlServerArrayList and the extended-stats flag from -isMinThreadExtended.
		this.cmonLog.debugLog(className, "getDataForMinThreadConstraint", "", "", "method called");
		String sNumberOfInstances = "";
		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		String vecPrefix = "";

		if ((this.persistVecList != null) && (this.persistVecList.size() > 0)) {
			vecPrefix = (String) this.persistVecList.get(0);
		}
		else {
			vecPrefix = this.vecPrefix;
		}

		this.cmonLog.debugLog(className, "getDataForMinThreadConstraint", "", "", "the number of running server = " + this.numberOfRunningServer);

		this.dataList = ((cm_weblogic_minthread_constraint_stats) this.statsObject).getMinThreadConstraintData(this.serverRT, wlServerArrayList, this.serverMode, this.connection, this.mbeanType, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag, this.isMinThreadExtendedStats);

	}

	public void getDataForJVMRunTime(Map map)
	throws Exception
	{
		int serverNameIndex = 0;
		String sNumberOfServers = "";
		String sServerName = "";
		String serviceName = "";
		int numberOfRunningServer = 0;

		// Collects JVM lines after refreshing serverRT. The helper does the server selection from
		// serverMode, wlServerArray and the exclude list.
		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;
		if (this.serverMode)
		{
			numberOfRunningServer = this.wlServerArray.length;
		} else {
			numberOfRunningServer = this.numberOfRunningServer;
		}

		String vecPrefix = "";
		if ((this.persistVecList != null) && (this.persistVecList.size() > 0))
			vecPrefix = (String) this.persistVecList.get(0);
		else {
			vecPrefix = this.vecPrefix;
		}
		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;
		this.cmonLog.debugLog(className, "getDataForJVMRunTime", "", "", "the number of running server = " + this.numberOfRunningServer);

		if (this.serverMode)
		{
			this.cmonLog.debugLog(className, "getDataForJVMRunTime", "", "", "User has been choosen the specific servers option to fetch data so , only choosen servers will able to fetch data .");
			this.dataList = ((cm_weblogic_jvm_stats) this.statsObject).getJvmRuntime(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, serviceName, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag);
		}
		else
		{
			this.cmonLog.debugLog(className, "getDataForJVMRunTime", "", "", "Getting data for All servers");
			this.dataList = ((cm_weblogic_jvm_stats) this.statsObject).getJvmRuntime(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, serviceName, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag);
		}

	}

	public void getDataForSessionStats(Map map) throws Exception
	{

		// Unlike the other getDataFor methods, this one does not refresh serverRT. It uses the
		// array from the latest getServerRuntimes call made elsewhere, such as
		// getAllRunTimeServers. All three branches make the same call; the helper gets both the
		// server and the application filters and an empty service name.
		this.cmonLog.debugLog(className, "getDataForSessionStats", "", "", "the number of running server = " + this.numberOfRunningServer);

		String sNumberOfServers = "";
		String sServerName = "";
		String serviceName = "";
		int k = 0;

		String vecPrefix = "";

		if ((this.persistVecList != null) && (this.persistVecList.size() > 0))
			vecPrefix = (String) this.persistVecList.get(0);
		else {
			vecPrefix = this.vecPrefix;
		}

		int length = 0;

		if (this.serverMode)
		{
			this.cmonLog.debugLog(className, "getDataForSessionStats", "", "", "User has been choosen the specific servers option to fetch data so , only choosen servers will able to fetch data .");
			this.dataList = ((cm_weblogic_session_stats) this.statsObject).getSessionStats(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, serviceName, vecPrefix, this.isVectorUsedInSample, this.applicationMode, this.wlApplicationArray, this.wlExServerArray, this.excludeServerFlag);
		}
		else if (this.applicationMode)
		{
			this.cmonLog.debugLog(className, "getDataForSessionStats", "", "", "User has been choosen the specific application option to fetch data.");

			this.dataList = ((cm_weblogic_session_stats) this.statsObject).getSessionStats(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, serviceName, vecPrefix, this.isVectorUsedInSample, this.applicationMode, this.wlApplicationArray, this.wlExServerArray, this.excludeServerFlag);
		} else
		{
			this.cmonLog.debugLog(className, "getDataForSessionStats", "", "", "Total number of servers running" + this.numberOfRunningServer + "and current server name is " + serviceName);

			this.dataList = ((cm_weblogic_session_stats) this.statsObject).getSessionStats(this.serverRT, this.wlServerArray, this.serverMode, this.connection, this.mbeanType, serviceName, vecPrefix, this.isVectorUsedInSample, this.applicationMode, this.wlApplicationArray, this.wlExServerArray, this.excludeServerFlag);
		}
	}

	private void getDataForServerHealthStats(Map map) throws Exception
	{
		// Server health lines for this pass come from one call, and the helper filters servers by
		// wlServerArrayList and the exclude list.
		this.cmonLog.debugLog(className, "getDataForServerHealthStats", "", "", "method called");
		String sNumberOfInstances = "";
		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		String vecPrefix = "";

		if ((this.persistVecList != null) && (this.persistVecList.size() > 0)) {
			vecPrefix = (String) this.persistVecList.get(0);
		}
		else {
			vecPrefix = this.vecPrefix;
		}

		this.cmonLog.debugLog(className, "getDataForServerHealthStats", "", "", "the number of running server = " + this.numberOfRunningServer);


		this.dataList = ((cm_weblogic_server_health_stats) this.statsObject).getServerHealthData(this.serverRT, wlServerArrayList, this.serverMode, this.connection, this.mbeanType, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag);

	}

	private void getData(Map map) throws Exception
	{
		// Routes one pass to the getDataFor method that matches the stats helper's class. An
		// unknown or null helper only logs and leaves dataList untouched.
		this.cmonLog.debugLog(className, "getData", "", "", "Method called.");

		if ((this.statsObject instanceof cm_weblogic_jdbc_stats))
		{
			getDataForJDBCDataSource(map);
		}
		else if ((this.statsObject instanceof cm_weblogic_threadpool_stats))
		{
			getDataForThreadPoolStats(map);
		}
		else if ((this.statsObject instanceof cm_weblogic_jvm_stats))
		{
			getDataForJVMRunTime(map);
		}
		else if ((this.statsObject instanceof cm_weblogic_session_stats))
		{
			getDataForSessionStats(map);
		}
		else if ((this.statsObject instanceof cm_oracle_jmsDestinationqueue_stats))
		{
			getDataForJMSDestinationqueue(map);
		}
		else if ((this.statsObject instanceof cm_weblogic_minthread_constraint_stats))
		{
			getDataForMinThreadConstraint(map);
		}
		else if ((this.statsObject instanceof cm_weblogic_transaction_name_stats))
		{
			getDataForTransactionName(map);
		}
		else if ((this.statsObject instanceof cm_weblogic_server_health_stats))
		{
			getDataForServerHealthStats(map);
		}else
		{
			if (this.statsObject == null)
				this.cmonLog.errorLog(className, "getData", "", "", "object could not be recognized");
			else
				this.cmonLog.errorLog(className, "getData", "", "", "object could not be recognized.object =" + this.statsObject);
		}
	}

	private void getDataForTransactionName(Map map) throws Exception
	{
		// Transaction name lines for this pass come from one call, filtered inside the helper by
		// wlServerArrayList and the exclude list.
		this.cmonLog.debugLog(className, "getDataForTransactionName", "", "", "method called");
		String sNumberOfInstances = "";
		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		String vecPrefix = "";

		if ((this.persistVecList != null) && (this.persistVecList.size() > 0)) {
			vecPrefix = (String) this.persistVecList.get(0);
		}
		else {
			vecPrefix = this.vecPrefix;
		}

		this.cmonLog.debugLog(className, "getDataForTransactionName", "", "", "the number of running server = " + this.numberOfRunningServer);

		this.dataList = ((cm_weblogic_transaction_name_stats) this.statsObject).getTransactionNameData(this.serverRT, wlServerArrayList, this.serverMode, this.connection, this.mbeanType, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag);


	}

	private void sendData(String str) throws Exception
	{
		// Writes one chunk of output. With an executor it goes through sendOutput; otherwise it
		// goes to outTOClient and is flushed at once, so each line reaches the client without
		// waiting for a buffer to fill. DataOutputStream.writeBytes keeps only the low eight bits
		// of each char, so characters outside that range do not arrive unchanged.
		this.cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		
		if(executor!=null) {
			executor.sendOutput(str, true);
		}else{
			this.outTOClient.writeBytes(str);
			this.outTOClient.flush();
		}

	}

	public void printData()
	{
		// Sends each non-empty line of dataList. A line containing <BEA- is a message from the
		// server rather than a sample: it is logged, an exception is thrown and caught, and
		// closeMonitor is called. The same happens when sending fails. When closeMonitor returns,
		// the loop goes on with the next line.
		this.cmonLog.debugLog(className, "printData", "", "", "Method called. length of printAllData = " + this.dataList.size());

		try {
			for (int i = 0; i < this.dataList.size(); i++)
			{
				String str = this.dataList.get(i);
				try
				{
					if ((str == null) || (str.length() == 0))
						continue;
					if (str.contains("<BEA-"))
					{
						this.cmonLog.errorLog(className, "printVectorNames", "", "", "Following Message is comming from Weblogic admin = " + str);

						throw new Exception();
					}
					this.cmonLog.debugLog(className, "printData", "", "", "Sample Data = " + str);
					sendData(str);
				} catch (Exception e) {
					this.cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed By netstorm - ", e);

					closeMonitor();
				}
			}
		} catch (Exception e) {
			this.cmonLog.stackTraceLog(className, "printData", "", "", "Exception while sending data to netstorm - ", e);

			closeMonitor();
		}
	}

	// runOnce() - Runs here continusly for data retention
	private void runOnce(String[] args)
	{
		// Main loop. Each pass checks whether the test is over, sleeps for interval, collects and
		// sends data, clears the retry state after success, and checks that the controller is
		// still there. The sleep comes before the first collection, so the first samples arrive
		// one interval after start. With a Server, a CONNECTION_CLOSED heartbeat status ends the
		// loop; with an executor, isMonitorOver does.
		this.cmonLog.debugLog(className, "runOnce", "", "", "Method called...");

		Map map = setArgumentList(args);

		if (map == null)
		{
			this.cmonLog.errorLog(className, "runOnce", "", "", "Invalid Argument");
			closeMonitor();
		}

		while (true)
		{
			try
			{
				// A result of 1 from isTestOver ends the loop and closes the monitor.
				if (this.cmonUtils.isTestOver(this.strTestRun, this.partitionID) == 1)
				{
					this.cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + this.strTestRun);
					closeMonitor();
					return;
				}

				this.cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + this.interval / 1000L + " sec.");
				Thread.sleep(this.interval);

				getData(map);
				printData();

				// A successful pass after reconnecting ends the retry episode, so the next failure
				// starts counting from zero again.
				if (this.retryFlag)
				{
					this.cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again .");
					this.retryFlag = false;
					this.retryCount = 0;
				}
				else
				{
					this.cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
				}

				if(this.server!=null) {
					int status = this.server.readHearBeatMessageFromNS();
					if(status == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}		
				} else if(executor!=null) {
					
					if(executor.isMonitorOver()) {
						cmonLog.debugLog(className, "runOnce", "", "","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
					
					
				}

			} catch (Exception e) {
				// Any failure in the pass is treated as a lost WebLogic connection. reStartMonitor
				// rebuilds the state and this loop then carries on.
				logEvent("Critical", "Connection with weblogic server is disconnected. Retrying with " + (this.retryCount + 1));
				this.cmonLog.stackTraceLog(className, "runOnce", "", "", "Connection with weblogic server is disconnected. Retrying with " + (this.retryCount + 1), e);

				// false means the retry limit was reached and closeMonitor has already run.
				if (!reStartMonitor())
					return;
			}
		}
	}

	public void initConnection(String hostname, String port, String username, String password)
	throws Exception {
		this.cmonLog.debugLog(className, "initConnection", "", "", "Method called hostname = " + hostname + " port =" + port + " username = " + username + " password = ****" + " protocol = " + this.weblogicProtocol);

		// Integer.valueOf throws NumberFormatException for a non-numeric -port, before any
		// connection attempt.
		int portNum = Integer.valueOf(port).intValue();

		String jndiroot = "/jndi/";
		String mserver = "weblogic.management.mbeanservers.domainruntime";
		JMXServiceURL serviceURL = null;
		try {
			serviceURL = new JMXServiceURL(this.weblogicProtocol, hostname, portNum, jndiroot + mserver);
			this.cmonLog.debugLog(className, "initConnection", "", "", "Service URL = " + serviceURL.toString());

		} catch (MalformedURLException e) {
			this.cmonLog.errorLog(className, "initConnection", "", "", "hostname = " + hostname + " or Port = " + portNum + " or protocol = " + this.weblogicProtocol + " is syntactically incorrect.");

			throw e;
		}

		Hashtable h = new Hashtable();
		// These are the standard JNDI security principal and credentials keys, which carry the
		// login.
		h.put("java.naming.security.principal", username);
		h.put("java.naming.security.credentials", password);
		// Tells JMXConnectorFactory which package holds the connector provider for the protocol,
		// so a t3 URL can be served.
		h.put("jmx.remote.protocol.provider.pkgs", "weblogic.management.remote");
		h.put("jmx.remote.x.request.waiting.timeout", Long.valueOf(this.lngJmxClientWTO));
		new InitialContext(h);

		// The old connector is closed first, so a reconnect from reStartMonitor does not keep it
		// open. A failed close is logged and ignored.
		if (this.connector != null) {
			try {
				this.connector.close();
			} catch (IOException e) {
				this.cmonLog.errorLog(className, "initConnection", "", "", "Unable to close the previous connector.");
			}
			this.connector = null;
		}

		try {
			this.connector = JMXConnectorFactory.connect(serviceURL, h);
		} catch (NullPointerException e) {
			this.cmonLog.errorLog(className, "initConnection", "", "", "serviceURL is null.");
			throw e;
		} catch (SecurityException e) {
			this.cmonLog.errorLog(className, "initConnection", "", "", "connection cannot be made for security reasons.");
			throw e;
		} catch (RuntimeException e) {
			this.cmonLog.errorLog(className, "initConnection", "", "", "signal systemic error conditions :- Server-side system exceptions occurs or, Communication system exceptions exceptions occurs or, Client-side system exceptions occurs.");

			throw e;
		} catch (IOException e) {
			this.cmonLog.errorLog(className, "initConnection", "", "", "connector client or the connection cannot be made because of a communication problem.");

			throw e;
		}

		try {
			// getMBeanServerConnection fails if the connector is closed or broken, so the field is
			// replaced only after a working connect.
			this.connection = this.connector.getMBeanServerConnection();
		} catch (IOException e) {
			this.cmonLog.errorLog(className, "initConnection", "", "", "A valid MBeanServerConnection cannot be created, for instance because the connection to the remote MBean server has not yet been established (with the connect method), or it has been closed, or it has broken.");

			throw e;
		}

		this.cmonLog.debugLog(className, "initConnection", "", "", "Connection established");
	}

	public ObjectName[] getServerRuntimes() throws Exception {
		// Reads the ServerRuntimes attribute of the domain runtime service, which holds one
		// ObjectName per running server. Each caller stores the result in serverRT, and the list
		// can differ between calls as servers start or stop.
		this.cmonLog.debugLog(className, "getServerRuntimes", "", "", "Method called");
		return (ObjectName[]) this.connection.getAttribute(WeblogicMBeanInterfaceName, "ServerRuntimes");
	}

	public ArrayList<ObjectName[]> getJMSServerRuntimes() throws Exception
	{
		// For each running server with a JMS runtime, collects its array of JMS server
		// ObjectNames. Servers without a JMS runtime, or without JMS servers, add nothing. The
		// listen address is read from serverRT at the same index, so serverRT must already hold at
		// least as many entries as the fresh list.
		this.cmonLog.debugLog(className, "getJMSServerRuntimes", "", "", "Method called");

		ObjectName serverRuntimes[] = (ObjectName[]) this.connection.getAttribute(WeblogicMBeanInterfaceName, "ServerRuntimes");

		ArrayList JMSServersList = new ArrayList();

		String SERVER_LISTEN_ADDR = null;
		this.cmonLog.debugLog(className, "getJMSServerRuntimes", "", "", "Number of running server = " + serverRuntimes.length);

		for (int i = 0; i < serverRuntimes.length; i++)
		{
			ObjectName JMSRuntimenew = (ObjectName) this.connection.getAttribute(serverRuntimes[i], "JMSRuntime");

			SERVER_LISTEN_ADDR = (String) this.connection.getAttribute(serverRuntimes[i], "ListenAddress");
			String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[i], "ListenAddress");

			if (tempServerListenAddr != null)
			{
				if (tempServerListenAddr.indexOf("/") > -1) {
					tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
				}
				this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Listen Address is " + tempServerListenAddr);
			}

			if (JMSRuntimenew == null)
			{
				this.cmonLog.debugLog(className, "getJMSServerRuntimes", "", "", "No JMS Server RunTime on " + serverRuntimes[i].toString());
			}
			else
			{
				this.cmonLog.debugLog(className, "getServerRuntimes", "", "", "JMS Runtime = " + JMSRuntimenew.toString());
				ObjectName JMSServernew[] = (ObjectName[]) this.connection.getAttribute(JMSRuntimenew, "JMSServers");

				if (JMSServernew == null)
				{
					this.cmonLog.debugLog(className, "getJMSServerRuntimes", "", "", "No JMS Servers on " + serverRuntimes[i].toString());
				}
				else
				{
					this.cmonLog.debugLog(className, "getServerRuntimes", "", "", "Number of JMS Servers = " + JMSServernew.length);

					JMSServersList.add(JMSServernew);
				}
			}
		}

		return JMSServersList;
	}

	// startMonitor() - This method is entry point for test run. Here all
	// initialization will be done
	@Override
	public void startMonitor()
	{
		// Entry point when the monitor runs under a Server or executor. The command line comes
		// from their monParameters as one string and is split by convertStringTOStringArray. The
		// steps then run in the same order as in main: parse, open the output stream (Server
		// only), connect, list servers, choose the helper and build names. Next it either prints
		// the names and stops in header mode or loads the saved list, and finally it loops in
		// runOnce.
		this.cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		Map map = null;
		String args = null;
		if(server != null) {
			this.cmonLog.debugLog(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
			args = server.monParameters.cmdArgs;
		}else{
			this.cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);		
			args = executor.getMonParameters().cmdArgs;
		}
		

		
		this.cmdArgs = this.cmonUtils.convertStringTOStringArray(args);

		// parseOption must run before the other steps: they read the fields it fills, and
		// createConnection re-reads the raw tokens.
		parseOption(this.cmdArgs);

		try
		{
			// Only the Server path writes to a socket. With an executor, outTOClient stays null
			// and sendData uses sendOutput.
			if (this.server != null) {
				this.cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");

				this.os = this.server.clientSocket.getOutputStream();
				this.cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");

				this.outTOClient = new DataOutputStream(this.os);
			}

			this.cmonLog.debugLog(className, "startMonitor", "", "", "Creating Connection.");
			createConnection(this.cmdArgs);
			this.cmonLog.debugLog(className, "startMonitor", "", "", "Getting all run time servers.");
			getAllRunTimeServers();
			this.cmonLog.debugLog(className, "startMonitor", "", "", "Get mbean type and creating accordingly the object type.");
			getMbeanTypeAndGetObject(this.cmdArgs);
			this.cmonLog.debugLog(className, "startMonitor", "", "", "generating VectorNames ");
			generateVecorNames(this.cmdArgs);

			if (this.printLevel.equalsIgnoreCase("header"))
			{
				this.cmonLog.debugLog(className, "startMonitor", "", "", "printing vector names");
				printVectorNames();
			}
			else if (!this.isNewOptions) {
				loadPersistVectorObject();
			}
			this.cmonLog.debugLog(className, "startMonitor", "", "", "RunOnce is called.");
			runOnce(this.cmdArgs);
		}
		catch (Exception e)
		{
			// retryFlag is false here unless a restart has already happened, so a startup failure
			// normally closes the monitor.
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "startMonitor", "", "", "Unable to start the Monitor .Trying for a new Connection by calling RestartMonitor method.");
			}
			else
			{
				this.cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
				logEvent("Critical", "exception to start the mOnitor");
				closeMonitor();
			}
		}
	}

	/**
	 * Sleeps retryInterval, then marks the retry so the setup methods log failures instead of
	 * closing. It rebuilds the connection, server list, stats object and names, and returns false
	 * once the monitor was closed. The vector file is not reloaded, so persistVecList keeps its
	 * earlier contents.
	 */
	public boolean reStartMonitor()
	{
		try
		{
			// The pause comes before the limit check, so even the final, refused restart waits
			// retryInterval first.
			Thread.sleep(this.retryInterval);
		}
		catch (InterruptedException e)
		{
			this.cmonLog.errorLog(className, "reStartMonitor", "", "", "Exception in retryInterval.");
		}

		this.retryFlag = true;

		// Checked before incrementing: with maxRetryCount 60, calls 1 to 60 reconnect and the 61st
		// closes the monitor.
		if (this.retryCount == this.maxRetryCount)
		{
			this.cmonLog.errorLog(className, "reStartMonitor", "", "", "Method called for " + this.retryCount + " time. Maximum limit '" + this.maxRetryCount + "' reached for retrying a new connection. Closing the Monitor.");
			closeMonitor();
			return false;
		}
		this.retryCount += 1;
		this.cmonLog.debugLog(className, "reStartMonitor", "", "", "Method called for Number Of times = " + this.retryCount + " .Retry Interval =" + this.retryInterval / 1000L + "  seconds.");
		// Old names and data are dropped so that the rebuilt names are not appended after the
		// previous ones.
		this.dataList = null;
		this.vecList.clear();

		this.cmonLog.debugLog(className, "reStartMonitor", "", "", "Making a new connection .");

		// Failures in these steps are only logged, because retryFlag is now true; the next failing
		// pass calls reStartMonitor again.
		createConnection(this.cmdArgs);
		this.cmonLog.debugLog(className, "reStartMonitor", "", "", "Getting all runTime servers again.");

		getAllRunTimeServers();
		this.cmonLog.debugLog(className, "reStartMonitor", "", "", "Getting mbeanType and its object again.");

		getMbeanTypeAndGetObject(this.cmdArgs);
		this.cmonLog.debugLog(className, "reStartMonitor", "", "", "Generating Vector Names again.");

		generateVecorNames(this.cmdArgs);
		// In header mode printVectorNames also calls closeMonitor, so the rebuild ends the
		// monitor.
		if (this.printLevel.equalsIgnoreCase("header"))
		{
			this.cmonLog.debugLog(className, "reStartMonitor", "", "", "Printing The  Vector Names again.");

			printVectorNames();
		}
		return true;
	}

	private void createConnection(String[] args)
	{
		// Reads host, port, user and password from the raw tokens with setArgumentList, decrypts
		// the password when asked, and calls initConnection. The username and password fields are
		// refreshed from the tokens on each call, so a restart connects with the same credentials.
		// A missing -hostname or -port raises a NullPointerException, which the catch handles.
		this.cmonLog.debugLog(className, "createConnection", "", "", "Method called.");

		Map map = setArgumentList(args);

		if (map == null)
		{
			logEvent("Warning", "No arguments found.So closing the monitor.");
			closeMonitor();
		}

		try {
			// Either this check or parseOption can set the flag, and nothing clears it.
			if ((map.get("-isEncryptedPassword") != null) && (map.get("-isEncryptedPassword").toString().equalsIgnoreCase("true"))) {
				this.isEncryptedPassword = true;
			}
			if (map.get("-username") != null)
				this.weblogicUserName = map.get("-username").toString();
			if (map.get("-password") != null)
				this.weblogicPassword = map.get("-password").toString();
			// Decryption works on the value just read from the tokens, so each call starts from
			// the encrypted text.
			if (this.isEncryptedPassword) {
				this.weblogicPassword = this.cmonUtils.decryptText(this.weblogicPassword);
				this.cmonLog.debugLog(className, "createConnection", "", "", "Decrypted Password is- ****");
			}
			initConnection(map.get("-hostname").toString(), map.get("-port").toString(), this.weblogicUserName, this.weblogicPassword);
			this.cmonLog.debugLog(className, "createConnection", "", "", "connection established successfully.");
		}
		catch (Exception e)
		{
			// During a restart the error is only logged; reStartMonitor goes on, and the next
			// failing pass retries.
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "createConnection", "", "", "unable to create connection , trying from restartMonitor.");
			}
			else
			{
				logEvent("Critical", "Exception in establishing connection from createConnection method .");
				this.cmonLog.errorLog(className, "createConnection", "", "", "Exception in establishing connection from createConnection method .");

				this.cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception in establishing connection from createConnection method .", e);
				closeMonitor();
			}
		}
	}

	/**
	 * Maps -type to a stats class and its vecPrefix2 label. An unknown type raises an event and
	 * ends the monitor.
	 */
	private void getMbeanTypeAndGetObject(String[] args)
	{
		Map map = setArgumentList(args);
		if (map == null)
		{
			this.cmonLog.errorLog(className, "getMbeanTypeAndGetObject", "", "", "Argument found null . so closing the monitor.");
			closeMonitor();
		}
		try
		{
			// A missing -type makes get return null and toString throw, which the catch handles.
			this.mbeanType = map.get("-type").toString();
			this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found in the passed arguments  " + this.mbeanType);
			if (this.mbeanType.equals("JDBCDataSourceRuntimeMBeans"))
			{
				// Each branch gives the new helper the -useServer flag and the shared index map,
				// and it sets vecPrefix2 to the type name.
				this.statsObject = new cm_weblogic_jdbc_stats(this.cmonLog);
				((cm_weblogic_jdbc_stats) this.statsObject).setUseServerFlag(this.useServerFlag);
				((cm_weblogic_jdbc_stats) this.statsObject).setVectorIndexHashMap(this.indexResultMap);

				this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found and object created for mbean type=" + this.mbeanType);
				this.vecPrefix2 = "JDBCDataSourceRuntimeMBeans";
			}
			else if (this.mbeanType.equals("ThreadPoolRuntime"))
			{
				this.statsObject = new cm_weblogic_threadpool_stats(this.cmonLog);
				((cm_weblogic_threadpool_stats) this.statsObject).setUseServerFlag(this.useServerFlag);
				((cm_weblogic_threadpool_stats) this.statsObject).setVectorIndexHashMap(this.indexResultMap);

				this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found and object created for mbean type=" + this.mbeanType);
				this.vecPrefix2 = "ThreadPoolRuntime";
			}
			else if (this.mbeanType.equals("JVMRuntime"))
			{
				this.statsObject = new cm_weblogic_jvm_stats(this.cmonLog);
				((cm_weblogic_jvm_stats) this.statsObject).setUseServerFlag(this.useServerFlag);
				((cm_weblogic_jvm_stats) this.statsObject).setVectorIndexHashMap(this.indexResultMap);

				this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found and object created for mbean type=" + this.mbeanType);
				this.vecPrefix2 = "JVMRuntime";
			}
			else if (this.mbeanType.equals("WebAppComponentRuntime"))
			{
				this.statsObject = new cm_weblogic_session_stats(this.cmonLog);
				((cm_weblogic_session_stats) this.statsObject).setUseServerFlag(this.useServerFlag);
				((cm_weblogic_session_stats) this.statsObject).setVectorIndexHashMap(this.indexResultMap);

				this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found and object created for mbean type=" + this.mbeanType);
				this.vecPrefix2 = "WebAppComponentRuntime";
			}
			else if (this.mbeanType.equals("JMSDestinationRuntimeMBean")) {
				this.statsObject = new cm_oracle_jmsDestinationqueue_stats(this.cmonLog);
				((cm_oracle_jmsDestinationqueue_stats) this.statsObject).setUseServerFlag(this.useServerFlag);
				((cm_oracle_jmsDestinationqueue_stats) this.statsObject).setVectorIndexHashMap(this.indexResultMap);

				this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found and object created for mbean type=" + this.mbeanType);
				this.vecPrefix2 = "JMSDestinationRuntimeMBean";
			}
			else if (this.mbeanType.equals("MinThreadsConstraintRuntimeMBean"))
			{
				this.statsObject = new cm_weblogic_minthread_constraint_stats(this.cmonLog);
				((cm_weblogic_minthread_constraint_stats) this.statsObject).setUseServerFlag(this.useServerFlag);
				((cm_weblogic_minthread_constraint_stats) this.statsObject).setVectorIndexHashMap(this.indexResultMap);

				this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found and object created for mbean type=" + this.mbeanType);
				this.vecPrefix2 = "MinThreadsConstraintRuntimeMBean";
			}
			else if (this.mbeanType.equals("TransactionNameRuntimeMBeans"))
			{
				this.statsObject = new cm_weblogic_transaction_name_stats(this.cmonLog);
				((cm_weblogic_transaction_name_stats) this.statsObject).setUseServerFlag(this.useServerFlag);
				((cm_weblogic_transaction_name_stats) this.statsObject).setVectorIndexHashMap(this.indexResultMap);

				this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found and object created for mbean type=" + this.mbeanType);
				this.vecPrefix2 = "TransactionNameRuntimeMBeans";
			}
			else if (this.mbeanType.equals("ServerHealthRuntimeMBean"))
			{
				this.statsObject = new cm_weblogic_server_health_stats(this.cmonLog);
				((cm_weblogic_server_health_stats) this.statsObject).setUseServerFlag(this.useServerFlag);
				((cm_weblogic_server_health_stats) this.statsObject).setVectorIndexHashMap(this.indexResultMap);

				this.cmonLog.debugLog(className, "getMbeanTypeAndGetObject", "", "", "mbean found and object created for mbean type=" + this.mbeanType);
				this.vecPrefix2 = "ServerHealthRuntimeMBean";
			}
			else
			{
				logEvent("Critical", "Invalid mbean type " + this.mbeanType);
				closeMonitor();
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "getMbeanTypeAndGetObject", "", "", "unable to getMbeanTypeAndGetObject ,so waiting for restartMonitor.");
			}
			else
			{
				logEvent("Critical", "Exception in getting mbeantype from method getMbeanTypeAndGetObject. Exception  = " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.stackTraceLog(className, "getMbeanTypeAndGetObject", "", "", "Exception = ", e);
				this.cmonLog.errorLog(className, "getMbeanTypeAndGetObject", "", "", "No supported mbean type found so closing monitor ");

				closeMonitor();
			}
		}
	}

	private void getAllRunTimeServers() {
		// Stores the current running-server list and its count. On failure it closes the monitor,
		// unless a restart is in progress.
		this.cmonLog.debugLog(className, "getAllRunTimeServers", "", "", "method called.");
		try
		{
			this.serverRT = getServerRuntimes();
			this.numberOfRunningServer = this.serverRT.length;
			this.cmonLog.debugLog(className, "getAllRunTimeServers", "", "", "all running servers are found. The number of running server is " + this.numberOfRunningServer);
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "getAllRunTimeServers", "", "", "unable to  getAllRunTimeServers   , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in getting all running servers from method getAllRunTimeServers .");

				this.cmonLog.stackTraceLog(className, "getAllRunTimeServers", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
	}

	private void closeMonitor()
	{
		// Ends the run in the way the constructor chose. The Server ends this test run's monitor
		// thread, the executor ends its thread, and in standalone mode System.exit(0) stops the
		// JVM. Only the standalone case stops execution here; in the other two, callers resume
		// after this returns.
		if (this.server != null) {
			this.cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");

			this.server.endMonitorThread(this.strTestRun);
		} else if (this.executor != null) {
			this.cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");

			this.executor.endMonitorThread();

		} else {
			this.cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");

			System.exit(0);
		}
	}

	private boolean isPoolNameExitsInFetchedList(String poolName) {
		// Matches a pool name against the -instanceName entries without regard to case. If no
		// -instanceName was given, the array is null: the NullPointerException is caught and
		// logged, and false is returned, so every pool is skipped.
		this.cmonLog.debugLog(className, "isPoolNameExitsInFetchedList", "", "", "Method started");
		boolean poolFound = false;
		try {
			for (int i = 0; i < this.wlServerJDBCPoolArray.length; i++) {
				if ((poolName == null) || (this.wlServerJDBCPoolArray[i] == null) || (!poolName.equalsIgnoreCase(this.wlServerJDBCPoolArray[i])))
					continue;
				poolFound = true;
				break;
			}
		}
		catch (Exception e) {
			this.cmonLog.stackTraceLog(className, "isPoolNameExitsInFetchedList", "", "", "Exception in ", e);
		}
		return poolFound;
	}

	private void createVectorsForServerHealthStats(String[] args)
	throws Exception
	{
		// Builds one name per running server that passes the exclude list and, with -server, the
		// chosen list. The name is prefix, separator and server, or just the server with NoPrefix.
		// Under -useServer the listen address up to its first slash goes in front, and any slash
		// left becomes a dash. For prefix WL, server S1 and listen address node1/x with
		// -useServer, WL_S1 becomes node1_WL_S1.
		this.cmonLog.debugLog(className, "createVectorsForServerHealthStats", "", "", "method called");

		int k = 0;
		String sNumberOfInstances = "";

		Map map = setArgumentList(args);

		if (map == null)
		{
			this.cmonLog.errorLog(className, "createVectorsForServerHealthStats", "", "", "Invalid Argument.going to stop the monitor.");
			closeMonitor();
		}
		// getServerRuntimes runs outside the try, so its failure skips the catch below and goes
		// straight to the caller, generateVecorNames.
		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;
		try
		{
			this.cmonLog.debugLog(className, "createVectorsForServerHealthStats", "", "", "the number of running server = " + this.numberOfRunningServer);
			String vectorName = "";
			for (k = 0; k < this.numberOfRunningServer; k++)
			{
				String currentServerName = (String) this.connection.getAttribute(this.serverRT[k], "Name");

				if ((this.excludeServerFlag) && (isServerNameExistInExcludeServerList(currentServerName)))
				{
					continue;
				}
				if ((this.serverMode) && (this.wlServerArrayList.indexOf(currentServerName) < 0))
				{
					this.cmonLog.debugLog(className, "createVectorsForServerHealthStats", "", "", "Given Server : " + currentServerName + " not exist in existing server list.");

					continue;
				}

				String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[k], "ListenAddress");
				if (tempServerListenAddr != null)
				{
					if (tempServerListenAddr.indexOf("/") > -1) {
						tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
					}
					this.cmonLog.debugLog(className, "createVectorsForServerHealthStats", "", "", "the Listen Address is " + tempServerListenAddr);
				}

				String servName = null;
				// "NoPrefix" means no -v or -X prefix was given
				if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
					vectorName = this.vecPrefix + strVectorSeperator + currentServerName;
				else {
					vectorName = currentServerName;
				}

				if (this.useServerFlag)
				{
					if (tempServerListenAddr != null)
					{
						vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
					}

				}

				servName = vectorName.replace("/", "-");

				this.cmonLog.debugLog(className, "createVectorsForServerHealthStats", "", "", "the vector name is " + servName);

				this.vecList.add(servName);
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "createVectorsForServerHealthStats", "", "", "unable to  createVectorsForThreadPoolStats  , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in createVectorsForServerHealthStats  from weblogic mbean server for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.debugLogStackTrace(className, "createVectorsForServerHealthStats", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
		for (int i = 0; i < this.vecList.size(); i++)
		{
			this.cmonLog.debugLog(className, "createVectorsForServerHealthStats", "", "", "Vector name =  " + this.vecList.get(i));
		}
	}

	private void createVectorsForJDBCDataSource(String[] args) throws Exception
	{
		// Builds one name per JDBC data source on each selected server. The data sources come from
		// the attribute named by mbeanType on the server's JDBCServiceRuntime MBean, and spaces in
		// their names become dashes. A name is prefix, server and data source joined by the
		// separator, with the listen address in front under -useServer: WL, S1 and pool my ds give
		// WL_S1_my-ds. With -instanceName or -queueName, only listed pools are kept.
		int k = 0;
		int j = 0;
		String sNumberOfInstances = "";
		String instanceName = "";

		Map map = setArgumentList(args);

		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		if (map == null)
		{
			this.cmonLog.errorLog(className, "createVectorsForJDBCDataSource", "", "", "Invalid Argument");
			closeMonitor();
		}
		try
		{
			this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "the number of running server = " + this.numberOfRunningServer);
			for (k = 0; k < this.numberOfRunningServer; k++)
			{
				String serviceName = (String) this.connection.getAttribute(this.serverRT[k], "Name");

				if ((this.excludeServerFlag) && (isServerNameExistInExcludeServerList(serviceName)))
				{
					continue;
				}

				String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[k], "ListenAddress");

				if (tempServerListenAddr != null)
				{
					if (tempServerListenAddr.indexOf("/") > -1) {
						tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
					}
					this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Listen Address is " + tempServerListenAddr);
				}

				this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "the Running server is " + serviceName);
				if (this.serverMode)
				{
					this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "serverName is given by user to fetch data of specific server.So checking current running server is choosen or not .");
					// The running server is compared with each chosen name after trimming both
					// sides, so a name listed twice in -server yields its data sources twice.
					for (int serverIndex = 0; serverIndex < this.wlServerArray.length; serverIndex++)
					{
						if (serviceName.trim().equals(this.wlServerArray[serverIndex].toString().trim()))
						{
							this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "The current running server is choosen by user and it was found  in arguments .");

							// The JDBCServiceRuntime ObjectName uses the server name for Name,
							// ServerRuntime and Location alike.
							ObjectName[] instances = (ObjectName[]) this.connection.getAttribute(new ObjectName("com.bea:Name=" + serviceName + ",ServerRuntime=" + serviceName + ",Location=" + serviceName + ",Type=JDBCServiceRuntime"),
									this.mbeanType);
							this.numberOfInstances = instances.length;
							this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "number of instances for the running server " + serviceName + " = " + this.numberOfInstances);
							for (j = 0; j < this.numberOfInstances; j++)
							{
								instanceName = ((String) this.connection.getAttribute(instances[j], "Name")).replace(" ", "-");

								// Filtering applies when either option is present;
								// isPoolNameExitsInFetchedList covers the case without
								// -instanceName.
								if ((this.poolMode) || (this.wlServerJDBCPoolArray != null))
								{
									this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Getting instances for specified pool.");

									if (!isPoolNameExitsInFetchedList(instanceName))
									{
										continue;
									}
								}

								this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Name of the Instance is " + instanceName);

								String servName = null;

								String vectorName = "";

								if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
									vectorName = this.vecPrefix + strVectorSeperator + serviceName + strVectorSeperator + instanceName;
								else {
									vectorName = serviceName + strVectorSeperator + instanceName;
								}

								this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "the vector name is " + vectorName);

								if (this.useServerFlag)
								{
									if (tempServerListenAddr != null)
										vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
								}
								this.vecList.add(vectorName);
							}

						}
						else
						{
							this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "The current running server " + serviceName + "Does not match with current choosen server " + this.wlServerArray[serverIndex].toString());
						}
					}
				}
				else {
					this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "No specific server is choosen by the user,So fetching data for all server.");
					ObjectName[] instances = (ObjectName[]) this.connection.getAttribute(
							new ObjectName("com.bea:Name=" + serviceName + ",ServerRuntime=" + serviceName + ",Location=" + serviceName + ",Type=JDBCServiceRuntime"), this.mbeanType);

					this.numberOfInstances = instances.length;
					this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "number of instances for the running server " + serviceName + " = " + this.numberOfInstances);
					for (j = 0; j < this.numberOfInstances; j++)
					{
						instanceName = ((String) this.connection.getAttribute(instances[j], "Name")).replace(" ", "-");
						if ((this.poolMode) || (this.wlServerJDBCPoolArray != null))
						{
							this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Getting instances for specified pool.");
							if (!isPoolNameExitsInFetchedList(instanceName))
							{
								continue;
							}
						}

						this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Name of the Instance is " + instanceName);
						String servName = null;

						String vectorName = "";

						if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
							vectorName = this.vecPrefix + strVectorSeperator + serviceName + strVectorSeperator + instanceName;
						else {
							vectorName = serviceName + strVectorSeperator + instanceName;
						}
						if (this.useServerFlag)
						{
							if (tempServerListenAddr != null)
								vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
						}
						this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "the vector name is " + vectorName);
						this.vecList.add(vectorName);
					}
				}
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "numberOfInstancesForAllServers", "", "", "unable to  find numberOfInstancesForAllServers   , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in createVectorsForJDBCDataSource method . for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.debugLogStackTrace(className, "createVectorsForJDBCDataSource", "", "", "Exception = ", e);
				closeMonitor();
			}
		}

		for (int i = 0; i < this.vecList.size(); i++)
		{
			this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Vector name =  " + this.vecList.get(i));
		}
	}

	private boolean isServerNameExistInExcludeServerList(String currentServerName)
	{
		// Matches a server name against the -excludeServer entries without regard to case. Callers
		// check excludeServerFlag first, and that flag is only set together with the array.
		this.cmonLog.debugLog(className, "isServerNameExistInExcludeServerList", "", "", "Method started");
		boolean serverFound = false;
		try {
			for (int i = 0; i < this.wlExServerArray.length; i++) {
				if ((currentServerName == null) || (this.wlExServerArray[i] == null) || (!currentServerName.equalsIgnoreCase(this.wlExServerArray[i])))
					continue;
				serverFound = true;
				break;
			}
		}
		catch (Exception e) {
			this.cmonLog.stackTraceLog(className, "isServerNameExistInExcludeServerList", "", "", "Exception in ", e);
		}
		return serverFound;
	}

	private void createVectorsForMinThreadConstraint(String[] args)
	throws Exception
	{
		// Builds one name per min-threads constraint of each selected server, read from the
		// server's MinThreadsConstraintRuntimes attribute. With names on in samples, a name is
		// prefix, server and constraint name with spaces turned to dashes, with the listen address
		// in front under -useServer; slashes are then turned to dashes. WL, S1 and min a/b give
		// WL_S1_min-a-b. When isVectorUsedInSample is false, poolName stays null and null is added
		// for each constraint.
		this.cmonLog.debugLog(className, "createVectorsForMinThreadConstraint", "", "", "method called");
		int q = 0;
		String sNumberOfInstances = "";

		Map map = setArgumentList(args);

		if (map == null)
		{
			this.cmonLog.errorLog(className, "createVectorsForMinThreadConstraint", "", "", "Invalid Argument.going to stop the monitor.");
			closeMonitor();
		}

		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		try
		{
			this.cmonLog.debugLog(className, "createVectorsForMinThreadConstraint", "", "", "the number of running server = " + this.numberOfRunningServer);
			String splitString = "";
			for (q = 0; q < this.numberOfRunningServer; q++)
			{
				String currentServerName = (String) this.connection.getAttribute(this.serverRT[q], "Name");

				if ((this.excludeServerFlag) && (isServerNameExistInExcludeServerList(currentServerName)))
				{
					continue;
				}
				// Matches exactly against wlServerArrayList, without trimming or case folding.
				if ((this.serverMode) && (this.wlServerArrayList.indexOf(currentServerName) < 0))
				{
					this.cmonLog.debugLog(className, "createVectorsForMinThreadConstraint", "", "", "Given Server : " + currentServerName + " not exist in existing server list.");

					continue;
				}
				String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[q], "ListenAddress");

				if (tempServerListenAddr != null)
				{
					if (tempServerListenAddr.indexOf("/") > -1) {
						tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
					}
					this.cmonLog.debugLog(className, "createVectorsForMinThreadConstraint", "", "", "the Listen Address is " + tempServerListenAddr);
				}

				ObjectName[] MinThreadsConstraintRuntimes = (ObjectName[]) this.connection.getAttribute(this.serverRT[q], "MinThreadsConstraintRuntimes");

				for (int i = 0; i < MinThreadsConstraintRuntimes.length; i++)
				{
					String pName = ((String) this.connection.getAttribute(MinThreadsConstraintRuntimes[i], "Name")).replace(" ", "-");

					String poolName = null;
					this.cmonLog.debugLog(className, "createVectorsForMinThreadConstraint", "", "", "Server Name = " + currentServerName + " Min Thread Constraint Name = " + pName);

					if (this.isVectorUsedInSample)
					{
						String vectorName = "";

						if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
							vectorName = this.vecPrefix + strVectorSeperator + currentServerName + strVectorSeperator + pName;
						else {
							vectorName = currentServerName + strVectorSeperator + pName;
						}

						if (this.useServerFlag)
						{
							if (tempServerListenAddr != null)
								vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
						}
						poolName = vectorName.replace("/", "-");
					}

					this.cmonLog.debugLog(className, "createVectorsForMinThreadConstraint", "", "", "the vector name is " + poolName);

					this.vecList.add(poolName);
				}
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "createVectorsForMinThreadConstraint", "", "", "unable to  createVectorsForThreadPoolStats  , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in createVectorsForMinThreadConstraint  from weblogic mbean server for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.debugLogStackTrace(className, "createVectorsForMinThreadConstraint", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
		for (int i = 0; i < this.vecList.size(); i++)
		{
			this.cmonLog.debugLog(className, "createVectorsForMinThreadConstraint", "", "", "Vector name =  " + this.vecList.get(i));
		}
	}

	private void createVectorsForThreadPoolStats(String[] args) throws Exception
	{
		// Builds one name per selected server: prefix and server joined by the separator, with the
		// listen address in front under -useServer. In -server mode the NoPrefix form ends with a
		// space, as in S1 followed by a space, while the all-servers form is just S1.
		this.cmonLog.debugLog(className, "createVectorsForThreadPoolStats", "", "", "method called");
		String tmpMBeanName = "";

		Map map = setArgumentList(args);

		if (map == null)
		{
			this.cmonLog.errorLog(className, "createVectorsForThreadPoolStats", "", "", "Invalid Argument.going to stop the monitor.");
			closeMonitor();
		}

		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		try
		{
			this.cmonLog.debugLog(className, "createVectorsForThreadPoolStats", "", "", "the number of running server = " + this.numberOfRunningServer);
			for (int i = 0; i < this.numberOfRunningServer; i++)
			{
				String serviceName = (String) this.connection.getAttribute(this.serverRT[i], "Name");

				if ((this.excludeServerFlag) && (isServerNameExistInExcludeServerList(serviceName)))
				{
					continue;
				}
				String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[i], "ListenAddress");

				if (tempServerListenAddr != null)
				{
					if (tempServerListenAddr.indexOf("/") > -1) {
						tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
					}
					this.cmonLog.debugLog(className, "createVectorsForThreadPoolStats", "", "", "the Listen Address is " + tempServerListenAddr);
				}

				if (this.serverMode)
				{
					this.cmonLog.debugLog(className, "threadPoolRuntime", "", "", " servers are specified so fetching data for only specified servers .");

					for (int j = 0; j < this.wlServerArray.length; j++)
					{
						// The entries from -server were trimmed when parsed, and the running
						// server name is trimmed here.
						if (serviceName.trim().equals(this.wlServerArray[j].toString()))
						{
							this.cmonLog.debugLog(className, "createVectorsForThreadPoolStats", "", "", "the Running server is " + serviceName + " And it is choosen by the User.");
							String servName = null;

							String vectorName = "";
							if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
								vectorName = this.vecPrefix + strVectorSeperator + serviceName;
							else {
								vectorName = serviceName + " ";
							}
							if (this.useServerFlag)
							{
								if (tempServerListenAddr != null)
									vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
							}
							this.cmonLog.debugLog(className, "createVectorsForThreadPoolStats", "", "", "the vector name is " + vectorName);

							this.vecList.add(vectorName);
						}
					}
				}
				else
				{
					this.cmonLog.debugLog(className, "threadPoolRuntime", "", "", " No servers are specified so fetching data for all Running  servers .");

					this.cmonLog.debugLog(className, "createVectorsForThreadPoolStats", "", "", "the current Running server is " + serviceName);
					String servName = null;

					String vectorName = "";
					if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
						vectorName = this.vecPrefix + strVectorSeperator + serviceName;
					else {
						vectorName = serviceName;
					}
					if (this.useServerFlag)
					{
						if (tempServerListenAddr != null)
							vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
					}
					this.cmonLog.debugLog(className, "createVectorsForThreadPoolStats", "", "", "the vector name is " + vectorName);

					this.vecList.add(vectorName);
				}
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "createVectorsForThreadPoolStats", "", "", "unable to  createVectorsForThreadPoolStats  , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in createVectorsForThreadPoolStats  from weblogic mbean server for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.debugLogStackTrace(className, "createVectorsForThreadPoolStats", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
		for (int i = 0; i < this.vecList.size(); i++)
		{
			this.cmonLog.debugLog(className, "createVectorsForThreadPoolStats", "", "", "Vector name =  " + this.vecList.get(i));
		}
	}

	private void createVectorsForSessionStats(String[] args)
	{
		// Builds one name per web application component whose Type equals mbeanType, found by
		// walking each server's ApplicationRuntimes and their ComponentRuntimes. A name is prefix,
		// server and component name, with the listen address in front under -useServer and every
		// .war removed: WL, S1 and shop.war give WL_S1_shop. With -server only the chosen servers
		// count; with -application a component is kept when its name without .war matches a listed
		// application after trimming. serverRT and numberOfRunningServer are used as already set,
		// without refreshing.
		String sNumberOfInstances = "";

		Map map = setArgumentList(args);

		if (map == null)
		{
			this.cmonLog.errorLog(className, "createVectorsForSessionStats", "", "", "Invalid Argument");
			closeMonitor();
		}
		try {
			this.cmonLog.debugLog(className, "createVectorsForSessionStats", "", "", "the number of running server = " + this.numberOfRunningServer);
			for (int q = 0; q < this.numberOfRunningServer; q++)
			{
				String currentServerName = (String) this.connection.getAttribute(this.serverRT[q], "Name");

				if ((this.excludeServerFlag) && (isServerNameExistInExcludeServerList(currentServerName))) {
					continue;
				}
				String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[q], "ListenAddress");

				if (tempServerListenAddr != null)
				{
					if (tempServerListenAddr.indexOf("/") > -1) {
						tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
					}
					this.cmonLog.debugLog(className, "createVectorsForSessionStats", "", "", "the listen Address is " + tempServerListenAddr);
				}

				this.cmonLog.debugLog(className, "createVectorsForSessionStats", "", "", "the listen Addres is " + currentServerName);

				if (this.serverMode)
				{
					for (int serverIndex = 0; serverIndex < this.wlServerArray.length; serverIndex++) {
						if (currentServerName.trim().equals(this.wlServerArray[serverIndex].toString()))
						{
							this.cmonLog.debugLog(className, "createVectorsForSessionStats", "", "", "the Running server is " + currentServerName + " And it is choosen by the User.");

							ObjectName[] applicationRuntimes = (ObjectName[]) this.connection.getAttribute(this.serverRT[q], "ApplicationRuntimes");

							int numberOfApplication = applicationRuntimes.length;

							for (int i = 0; i < numberOfApplication; i++)
							{
								ObjectName[] componentRuntimes = (ObjectName[]) this.connection.getAttribute(applicationRuntimes[i], "ComponentRuntimes");
								int numberOfComponent = componentRuntimes.length;
								for (int j = 0; j < numberOfComponent; j++) {
									String type = ((String) this.connection.getAttribute(componentRuntimes[j], "Type")).toString();
									if (!type.equals(this.mbeanType))
										continue;
									String pName = (String) this.connection.getAttribute(componentRuntimes[j], "ComponentName");
									String poolName = null;

									String vectorName = "";
									if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
										vectorName = this.vecPrefix + strVectorSeperator + currentServerName + strVectorSeperator + pName;
									else {
										vectorName = currentServerName + strVectorSeperator + pName;
									}
									if (this.useServerFlag)
									{
										if (tempServerListenAddr != null)
											vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
									}
									poolName = vectorName.replace(".war", "");
									this.cmonLog.debugLog(className, "createVectorsForSessionStats", "", "", "the vector name is " + poolName);

									this.vecList.add(poolName);
								}
							}
						}
					}
				}
				else if (this.applicationMode)
				{
					this.cmonLog.debugLog(className, "numberOfApplicationForAllServers", "", "", "application name is given by user to fetch data of specific application from all server.");

					ObjectName[] applicationRuntimes = (ObjectName[]) this.connection.getAttribute(this.serverRT[q], "ApplicationRuntimes");
					int numberOfApplication = applicationRuntimes.length;
					for (int p = 0; p < numberOfApplication; p++)
					{
						ObjectName[] componentRuntimes = (ObjectName[]) this.connection.getAttribute(applicationRuntimes[p], "ComponentRuntimes");
						int numberOfComponent = componentRuntimes.length;
						for (int l = 0; l < numberOfComponent; l++)
						{
							String type = ((String) this.connection.getAttribute(componentRuntimes[l], "Type")).toString();
							if (!type.equals(this.mbeanType))
								continue;
							String pName = ((String) this.connection.getAttribute(componentRuntimes[l], "ComponentName")).replace(".war", "");

							// An application repeated in -application adds its name once per
							// repetition.
							for (int i = 0; i < this.wlApplicationArray.length; i++)
								if (this.wlApplicationArray[i].trim().equals(pName.trim()))
								{
									String poolName = null;

									String vectorName = "";
									if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
										vectorName = this.vecPrefix + strVectorSeperator + currentServerName + strVectorSeperator + pName;
									else {
										vectorName = currentServerName + strVectorSeperator + pName;
									}
									if (this.useServerFlag)
									{
										if (tempServerListenAddr != null)
											vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
									}
									poolName = vectorName.replace(".war", "");
									this.vecList.add(poolName);
								}
						}
					}
				}
				else
				{
					ObjectName[] applicationRuntimes = (ObjectName[]) this.connection.getAttribute(this.serverRT[q], "ApplicationRuntimes");
					int numberOfApplication = applicationRuntimes.length;
					for (int p = 0; p < numberOfApplication; p++)
					{
						ObjectName[] componentRuntimes = (ObjectName[]) this.connection.getAttribute(applicationRuntimes[p], "ComponentRuntimes");
						int numberOfComponent = componentRuntimes.length;
						for (int l = 0; l < numberOfComponent; l++)
						{
							String type = ((String) this.connection.getAttribute(componentRuntimes[l], "Type")).toString();
							if (!type.equals(this.mbeanType))
								continue;
							String pName = (String) this.connection.getAttribute(componentRuntimes[l], "ComponentName");
							String poolName = null;

							String vectorName = "";
							if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
								vectorName = this.vecPrefix + strVectorSeperator + currentServerName + strVectorSeperator + pName;
							else {
								vectorName = currentServerName + strVectorSeperator + pName;
							}
							if (this.useServerFlag)
							{
								if (tempServerListenAddr != null)
									vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
							}
							poolName = vectorName.replace(".war", "");
							this.cmonLog.debugLog(className, "createVectorsForSessionStats", "", "", "the vector name is " + poolName);

							this.vecList.add(poolName);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "createVectorsForSessionStats", "", "", "unable to  createVectorsForSessionStats   , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in createVectorsForSessionStats for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.debugLogStackTrace(className, "createVectorsForSessionStats", "", "", "Exception = ", e);

				closeMonitor();
			}
		}
		for (int i = 0; i < this.vecList.size(); i++)
		{
			this.cmonLog.debugLog(className, "createVectorsForSessionStats", "", "", "Vector name =  " + this.vecList.get(i));
		}
	}

	private void createVectorsForJVM(String[] args)
	throws Exception
	{
		// Builds one name per selected server, as the thread pool builder does: prefix and server,
		// listen address in front under -useServer, and in -server mode a NoPrefix name ends with
		// a space. The server list is fetched inside the try, so a failure there is handled by
		// this method's own catch.
		String sNumberOfInstances = "";

		Map map = setArgumentList(args);

		if (map == null)
		{
			this.cmonLog.errorLog(className, "createVectorsForJVM", "", "", "Invalid Argument");
			closeMonitor();
		}
		try
		{
			this.cmonLog.debugLog(className, "createVectorsForJVM", "", "", "the number of running server = " + this.numberOfRunningServer);

			this.serverRT = getServerRuntimes();

			this.numberOfRunningServer = this.serverRT.length;
			int numberOfRunningServer = 0;
			if (this.serverMode)
			{
				numberOfRunningServer = this.wlServerArray.length;
			} else {
				numberOfRunningServer = this.numberOfRunningServer;
			}

			for (int q = 0; q < this.numberOfRunningServer; q++)
			{
				String currentServerName = (String) this.connection.getAttribute(this.serverRT[q], "Name");

				if ((this.excludeServerFlag) && (isServerNameExistInExcludeServerList(currentServerName))) {
					continue;
				}

				String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[q], "ListenAddress");

				if (tempServerListenAddr != null)
				{
					if (tempServerListenAddr.indexOf("/") > -1) {
						tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
					}
					this.cmonLog.debugLog(className, "createVectorsForJVM", "", "", "the Listen Address is " + tempServerListenAddr);
				}

				this.cmonLog.debugLog(className, "createVectorsForJVM", "", "", "the Running server is " + currentServerName);
				if (this.serverMode)
				{
					for (int serverIndex = 0; serverIndex < this.wlServerArray.length; serverIndex++) {
						if (currentServerName.trim().equals(this.wlServerArray[serverIndex].toString()))
						{
							this.cmonLog.debugLog(className, "createVectorsForJVM", "", "", "the Running server is " + currentServerName + " And it is choosen by the User.");
							String servName = null;

							String vectorName = "";
							if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
								vectorName = this.vecPrefix + strVectorSeperator + currentServerName;
							else {
								vectorName = currentServerName + " ";
							}
							if (this.useServerFlag)
							{
								if (tempServerListenAddr != null)
									vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
							}
							this.cmonLog.debugLog(className, "createVectorsForJVM", "", "", "the vector name is " + vectorName);
							this.vecList.add(vectorName);
						}
					}
				}
				else {
					String servName = null;

					String vectorName = "";
					if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
						vectorName = this.vecPrefix + strVectorSeperator + currentServerName;
					else {
						vectorName = currentServerName;
					}
					if (this.useServerFlag)
					{
						if (tempServerListenAddr != null)
							vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
					}
					this.cmonLog.debugLog(className, "createVectorsForJVM", "", "", "the vector name is " + vectorName);
					this.vecList.add(vectorName);
				}
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "createVectorsForJVM", "", "", "unable to  createVectorsForJVM   , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in createVectorsForJVM for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.stackTraceLog(className, "createVectorsForJVM", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
		for (int i = 0; i < this.vecList.size(); i++)
		{
			this.cmonLog.debugLog(className, "createVectorsForJVM", "", "", "Vector name =  " + this.vecList.get(i));
		}
	}

	public void generateVecorNames(String[] args)
	{
		// Chooses the name builder by the stats helper's class, mirroring getData. Exceptions from
		// the builders arrive here, including getServerRuntimes failures raised outside their own
		// try blocks. During a restart they are only logged; otherwise they raise a Critical event
		// and close the monitor.
		try
		{
			this.cmonLog.debugLog(className, "generateVecorNames", "", "", "Method called.");

			if ((this.statsObject instanceof cm_weblogic_jdbc_stats))
			{
				createVectorsForJDBCDataSource(args);
			}
			else if ((this.statsObject instanceof cm_weblogic_threadpool_stats))
			{
				createVectorsForThreadPoolStats(args);
			}
			else if ((this.statsObject instanceof cm_weblogic_jvm_stats))
			{
				createVectorsForJVM(args);
			}
			else if ((this.statsObject instanceof cm_weblogic_session_stats))
			{
				createVectorsForSessionStats(args);
			}
			else if ((this.statsObject instanceof cm_oracle_jmsDestinationqueue_stats))
			{
				createVectorsForJMSDestinationqueue(args);
			}
			else if ((this.statsObject instanceof cm_weblogic_minthread_constraint_stats))
			{
				createVectorsForMinThreadConstraint(args);
			}
			else if ((this.statsObject instanceof cm_weblogic_transaction_name_stats))
			{
				createVectorsForTransactionName(args);
			}
			else if ((this.statsObject instanceof cm_weblogic_server_health_stats))
			{
				createVectorsForServerHealthStats(args);
			}
			else if (this.statsObject == null) {
				this.cmonLog.errorLog(className, "generateVecorNames", "", "", "object is found null.");
			}
			else {
				this.cmonLog.errorLog(className, "generateVecorNames", "", "", "object could not be recognized.object =" + this.statsObject);
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "generateVecorNames", "", "", "unable to  generateVecorNames, so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in generateVecorNames for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.debugLogStackTrace(className, "generateVecorNames", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
	}

	private void createVectorsForTransactionName(String[] args)
	throws Exception
	{
		// Builds one name per server that passes the exclude and -server filters: prefix and
		// server, with the listen address in front under -useServer and slashes turned to dashes.
		int k = 0;

		Map map = setArgumentList(args);

		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		if (map == null)
		{
			this.cmonLog.errorLog(className, "createVectorsForTransactionName", "", "", "Invalid Argument");
			closeMonitor();
		}
		try
		{
			this.cmonLog.debugLog(className, "createVectorsForTransactionName", "", "", "Number of running server = " + this.numberOfRunningServer);
			String sjmsServerName = "";
			for (k = 0; k < this.numberOfRunningServer; k++)
			{
				String currentServerName = (String) this.connection.getAttribute(this.serverRT[k], "Name");

				this.cmonLog.debugLog(className, "createVectorsForTransactionName", "", "", " serverName = " + currentServerName);
				if (((this.excludeServerFlag) && (isServerNameExistInExcludeServerList(currentServerName))) || ((this.serverMode) && (this.wlServerArrayList.indexOf(currentServerName) < 0)))
				{
					continue;
				}
				String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[k], "ListenAddress");

				if (tempServerListenAddr != null)
				{
					if (tempServerListenAddr.indexOf("/") > -1) {
						tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
					}
					this.cmonLog.debugLog(className, "createVectorsForTransactionName", "", "", "Listen Address is " + tempServerListenAddr);
				}

				String servName = null;
				String vectorName = "";
				if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
					vectorName = this.vecPrefix + strVectorSeperator + currentServerName;
				else {
					vectorName = currentServerName;
				}

				if (this.useServerFlag)
				{
					if (tempServerListenAddr != null) {
						vectorName = tempServerListenAddr + strVectorSeperator + vectorName;
					}
				}
				servName = vectorName.replace("/", "-");
				this.cmonLog.debugLog(className, "createVectorsForTransactionName", "", "", "the vector name is " + servName);
				this.vecList.add(servName);
			}
		} catch (Exception e) {
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "createVectorsForTransactionName", "", "", "unable to  find jta Runtime   , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in createVectorsForTransactionName method . for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.debugLogStackTrace(className, "createVectorsForTransactionName", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
		for (int i = 0; i < this.vecList.size(); i++)
		{
			this.cmonLog.debugLog(className, "createVectorForTransactionName", "", "", "Vector name =  " + this.vecList.get(i));
		}
	}

	private ObjectName[] getJMSServerAsArray()
	throws Exception
	{
		// Flattens the per-server arrays from getJMSServerRuntimes into one array and stores its
		// length in numberOfRunningServer. Arrays of 2 and 3 JMS servers give a 5-entry array in
		// server order. The first loop sizes the array, so the second can fill it through a
		// running index.
		this.cmonLog.debugLog(className, "getJMSServerAsArray", "", "", "method called ");
		this.numberOfRunningServer = 0;
		ArrayList totalJMSServer = null;
		totalJMSServer = getJMSServerRuntimes();
		this.cmonLog.debugLog(className, "getJMSServerAsArray", "", "", "List of JMS Runtime Size  = " + totalJMSServer);
		for (int i = 0; i < totalJMSServer.size(); i++)
		{
			this.numberOfRunningServer += ((ObjectName[]) totalJMSServer.get(i)).length;
		}
		this.cmonLog.debugLog(className, "getJMSServerAsArray", "", "", "Number of JMS Runtime Server = " + this.numberOfRunningServer);
		ObjectName tempObjName[] = new ObjectName[this.numberOfRunningServer];
		int tmpIndex = 0;
		for (int i = 0; i < totalJMSServer.size(); i++)
		{
			ObjectName tmpList[] = (ObjectName[]) totalJMSServer.get(i);
			for (int j = 0; j < tmpList.length; j++)
			{
				tempObjName[tmpIndex] = tmpList[j];
				this.cmonLog.debugLog(className, "getJMSServerAsArray", "", "", "JMS Server = " + tmpList[j]);
				tmpIndex += 1;
			}
		}
		return tempObjName;
	}

	private void createVectorsForJMSDestinationqueue(String[] args)
	throws Exception
	{
		// Builds one name per JMS destination on each selected server, walking the JMSRuntime, its
		// JMSServers and each server's Destinations. A destination name has the form module!queue
		// and is split at the first !. The name is prefix, server, JMS server, module and queue
		// joined by the separator, with slashes turned to dashes: WL, S1, JS1 and Mod1!Q1 give
		// WL_S1_JS1_Mod1_Q1. The NoPrefix form ends with a space.
		int k = 0;

		Map map = setArgumentList(args);

		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		if (map == null)
		{
			this.cmonLog.errorLog(className, "createVectorsForJMSDestinationqueue", "", "", "Invalid Argument");
			closeMonitor();
		}
		try
		{
			this.cmonLog.debugLog(className, "createVectorsForJMSDestinationqueue", "", "", "Number of running jms server = " + this.numberOfRunningServer);
			String sjmsServerName = "";
			for (k = 0; k < this.numberOfRunningServer; k++)
			{
				String currentServerName = (String) this.connection.getAttribute(this.serverRT[k], "Name");

				this.cmonLog.debugLog(className, "createVectorsForJMSDestinationqueue", "", "", " serverName = " + currentServerName);
				if (((this.excludeServerFlag) && (isServerNameExistInExcludeServerList(currentServerName))) || ((this.serverMode) && (this.wlServerArrayList.indexOf(currentServerName) < 0)))
				{
					continue;
				}
				String tempServerListenAddr = (String) this.connection.getAttribute(this.serverRT[k], "ListenAddress");

				if (tempServerListenAddr != null)
				{
					if (tempServerListenAddr.indexOf("/") > -1) {
						tempServerListenAddr = tempServerListenAddr.substring(0, tempServerListenAddr.indexOf("/"));
					}
					this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Listen Address is " + tempServerListenAddr);
				}

				ObjectName JMSRuntimenew = (ObjectName) this.connection.getAttribute(this.serverRT[k], "JMSRuntime");

				if (JMSRuntimenew == null)
				{
					this.cmonLog.debugLog(className, "getJMSServerRuntimes", "", "", "JMSRunTime is not available on " + currentServerName);
				}
				else
				{
					ObjectName JMSServernew[] = (ObjectName[]) this.connection.getAttribute(JMSRuntimenew, "JMSServers");
					if (JMSServernew == null)
					{
						this.cmonLog.debugLog(className, "getJMSServerRuntimes", "", "", "JMS Servers is not available on" + currentServerName);
					}
					else
					{
						for (int j = 0; j < JMSServernew.length; j++)
						{
							sjmsServerName = (String) this.connection.getAttribute(JMSServernew[j], "Name");
							ObjectName destination[] = (ObjectName[]) this.connection.getAttribute(JMSServernew[j], "Destinations");
							int numberOfQueues = destination.length;
							this.cmonLog.debugLog(className, "createVectorsForJMSDestinationqueue", "", "", "number of queues for the running JMS server " + sjmsServerName + " = " + numberOfQueues);
							for (int i = 0; i < numberOfQueues; i++)
							{
								String destinationName = (String) this.connection.getAttribute(destination[i], "Name");
								this.cmonLog.debugLog(className, "createVectorsForJMSDestinationqueue", "", "", "Server Name = " + currentServerName + ", JMS Server Name = " + sjmsServerName + ", Queue with module = " + destinationName);

								// For a destination name without !, indexOf returns -1 and
								// substring(0, -1) throws, which goes to the catch below.
								String moduleName = destinationName.substring(0, destinationName.indexOf("!"));
								destinationName = destinationName.substring(destinationName.indexOf("!") + 1);
								// With -queueName, only queues listed there, compared without
								// regard to case, are kept; -useServer is not applied to these
								// names.
								if (this.poolMode)
								{
									this.cmonLog.debugLog(className, "numberOfQueuesForAllJMSServers", "", "", "Getting queues for specified JMS Server.");
									if (!isQueueNameExitsInFetchedList(destinationName))
									{
										continue;
									}
								}
								this.cmonLog.debugLog(className, "createVectorsForJMSDestinationqueue", "", "", "Name of the Queue is " + destinationName);

								String servName = null;
								String vectorName = "";

								if (!"NoPrefix".equalsIgnoreCase(this.vecPrefix))
									vectorName = this.vecPrefix + strVectorSeperator + currentServerName + strVectorSeperator + sjmsServerName + strVectorSeperator + moduleName + strVectorSeperator + destinationName + "";
								else {
									vectorName = currentServerName + strVectorSeperator + sjmsServerName + strVectorSeperator + moduleName + strVectorSeperator + destinationName + " ";
								}
								servName = vectorName.replace("/", "-");
								this.cmonLog.debugLog(className, "createVectorsForJMSDestinationqueue", "", "", "the vector name is " + servName);
								this.vecList.add(servName);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "numberOfQueuesForAllJMSServers", "", "", "unable to  find numberOfQueusForAllJMSServers   , so Waitong for creating a new Connection.");
			}
			else
			{
				logEvent("Critical", "Exception in createVectorsForJMSDestinationqueue method . for " + this.mbeanType + ". Exception = " + e);
				this.cmonLog.debugLogStackTrace(className, "createVectorsForJMSDestinationqueue", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
		for (int i = 0; i < this.vecList.size(); i++)
		{
			this.cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "", "Vector name =  " + this.vecList.get(i));
		}
	}

	private void printVectorNames()
	{
		// Sends all names as one line of index:name pairs separated by a space, giving equal names
		// the same index: a, b, a gives 0:a 1:b 0:a. The names are then saved to the vector file
		// unless -X or -L was used, and closeMonitor is called, so header mode ends after this
		// single line. A <BEA- server message or an empty list is treated as an IOException.
		this.cmonLog.debugLog(className, "printVectorNames", "", "", "method called, vector list size = " + this.vecList.size());

		try
		{
			String vscc = "";
			HashMap localHashMap = new HashMap();
			int i = 0;
			for (int j = 0; j < this.vecList.size(); j++)
			{
				String key = this.vecList.get(j);
				if (!localHashMap.containsKey(key)) {
					localHashMap.put(key, Integer.valueOf(i++));
				}
				if (j == 0) {
					vscc = localHashMap.get(key) + ":" + key;
				} else {
					vscc = vscc + this.separator + localHashMap.get(key) + ":" + key;
				}
				this.cmonLog.debugLog(className, "printVectorNames", "", "", "method called, Vector String   = " + vscc);
			}
			if (vscc.contains("<BEA-"))
			{
				this.cmonLog.errorLog(className, "printVectorNames", "", "", "Following Message is comming from Weblogic admin = " + vscc);
				throw new IOException();
			}
			if (vscc.trim().equals("")) {
				this.cmonLog.errorLog(className, "printVectorNames", "", "", "No instacne is found to generate vector list");
				throw new IOException();
			}
			// A send failure is only printed here, so the names are still persisted and the
			// monitor still closes.
			try
			{
				sendData(vscc + "\n");
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.cmonLog.debugLog(className, "printVectorNames", "", "", "method called, Vector  = " + vscc);

			if (!this.isNewOptions) {
				persistVectorObject();
			}

			closeMonitor();
		}
		catch (IOException e)
		{
			if (this.retryFlag)
			{
				this.cmonLog.errorLog(className, "createVectorsForJVM", "", "", "unable to  printVectorNames   , so Waitong for creating a new Connection.");
			}
			else
			{
				this.cmonLog.debugLogStackTrace(className, "printVectorNames", "", "", "Exception in sending vector name Exception = ", e);
				logEvent("Critical", "sending vector name Exception" + e.getMessage());
				closeMonitor();
			}
		}
	}

	public boolean loadPersistVectorObject()
	{
		// Reads the list written by persistVectorObject from the log path. The file name is the
		// test run, _Weblogic_, mbeanType and .dat, so run 100 with JVMRuntime gives
		// 100_Weblogic_JVMRuntime.dat. The list read replaces persistVecList, whose element 0 then
		// sets the data prefix. A missing file turns vector names off in samples; read errors are
		// logged and give false.
		if (!this.isVectorUsedInSample) {
			return false;
		}
		this.cmonLog.debugLog(className, "loadPersistedMetricList", "", "", "Method called.");
		boolean success = false;
		FileInputStream fileStream = null;
		ObjectInputStream objectStream = null;
		try
		{
			this.cmonLog.debugLog(className, "loadPersistedMetricList", "", "", "Method called for data file = " + this.cmonLog.getLogFilePath() + "_Weblogic_" + this.mbeanType + ".dat");
			if (new File(this.cmonLog.getLogFilePath() + "/" + strTestRun + "_Weblogic_" + this.mbeanType + ".dat").exists())
			{
				fileStream = new FileInputStream(this.cmonLog.getLogFilePath() + "/" + strTestRun + "_Weblogic_" + this.mbeanType + ".dat");
				objectStream = new ObjectInputStream(fileStream);
				this.persistVecList = ((ArrayList) objectStream.readObject());
				success = true;
			}
			else
			{
				this.isVectorUsedInSample = false;
			}
		}
		catch (Exception e) {
			this.cmonLog.stackTraceLog(className, "loadPersistedMetricList", "", "", "Exception in loading data from persisted list.", e);
		} finally {
			try {
				if (objectStream != null) {
					objectStream.close();
				}
				if (fileStream != null) {
					fileStream.close();
				}
			} catch (Exception e) {
				this.cmonLog.stackTraceLog(className, "loadPersistedMetricList", "", "", "Exception in closing streams.", e);

				return false;
			}
		}
		return success;
	}

	public boolean persistVectorObject()
	{
		// Appends vecPrefix and then one CmonVector per name to persistVecList, and writes the
		// whole list to the file that loadPersistVectorObject reads. It appends to whatever the
		// list already holds, so element 0 is the prefix only when the list started empty. Errors
		// are logged and give false.
		this.cmonLog.debugLog(className, "persistVectorObject", "", "", "Method Called for saving vector list in file = " + this.cmonLog.getLogFilePath() + "_Weblogic_" + this.mbeanType + ".dat");

		boolean success = false;

		FileOutputStream fileStream = null;
		ObjectOutputStream objectStream = null;
		try
		{
			this.persistVecList.add(this.vecPrefix);
			for (int i = 0; i < this.vecList.size(); i++)
			{
				CmonVector vec = new CmonVector();
				vec.setVectorName(this.vecList.get(i));
				this.persistVecList.add(vec);
			}
			fileStream = new FileOutputStream(this.cmonLog.getLogFilePath() + "/" + strTestRun + "_Weblogic_" + this.mbeanType + ".dat");
			objectStream = new ObjectOutputStream(fileStream);
			objectStream.writeObject(this.persistVecList);
			objectStream.close();
			fileStream.close();
			success = true;
		}
		catch (Exception e) {
			this.cmonLog.debugLog(className, "persistVectorObject", "", "", "Error in saving vector list object " + e.getMessage());
			this.cmonLog.stackTraceLog(className, "persistVectorObject", "", "", "Error in saving vector list object.", e);
			success = false;
		} finally {
			try {
				if (objectStream != null) {
					objectStream.close();
				}
				if (fileStream != null) {
					fileStream.close();
				}
			} catch (Exception e) {
				this.cmonLog.stackTraceLog(className, "persistVectorObject", "", "", "Exception in closing streams.", e);
			}
		}
		return success;
	}

	private boolean isQueueNameExitsInFetchedList(String qName)
	{
		// Matches a queue name against the -queueName entries without regard to case. poolMode,
		// which gates the call, is only set together with the array.
		this.cmonLog.debugLog(className, "isQueueNameExitsInFetchedList", "", "", "Method started");
		boolean queueFound = false;
		try
		{
			for (int i = 0; i < this.jmsServerQueueArray.length; i++)
			{
				if ((qName == null) || (this.jmsServerQueueArray[i] == null) || (!qName.equalsIgnoreCase(this.jmsServerQueueArray[i])))
					continue;
				queueFound = true;
				break;
			}
		}
		catch (Exception e)
		{
			this.cmonLog.stackTraceLog(className, "isQueueNameExitsInFetchedList", "", "", "Exception in ", e);
		}

		return queueFound;
	}

	private void getDataForJMSDestinationqueue(Map map) throws Exception
	{
		// JMS destination lines for this pass. Both branches make the same call, and the helper
		// filters by wlServerArrayList, the queue list and the exclude list.
		this.cmonLog.debugLog(className, "getDataForJMSDestinationqueue", "", "", "method called");
		String sNumberOfInstances = "";
		this.serverRT = getServerRuntimes();
		this.numberOfRunningServer = this.serverRT.length;

		String vecPrefix = "";

		if ((this.persistVecList != null) && (this.persistVecList.size() > 0))
			vecPrefix = (String) this.persistVecList.get(0);
		else {
			vecPrefix = this.vecPrefix;
		}

		this.cmonLog.debugLog(className, "getDataForJMSDestinationqueue", "", "", "the number of running JMS server = " + this.numberOfRunningServer);
		if (this.serverMode)
		{
			this.cmonLog.debugLog(className, "getDataForJMSDestinationqueue", "", "", "Getting data for specific JMS server");

			this.dataList = ((cm_oracle_jmsDestinationqueue_stats) this.statsObject).getJmsRunTimeData(this.serverRT, wlServerArrayList, this.serverMode, this.connection, this.mbeanType, this.jmsServerQueueArray, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag);

		}
		else
		{
			this.cmonLog.debugLog(className, "getDataForJMSDestinationqueue", "", "", "No servers are choosen by user so ftetching data for all run time JMS servers.");

			this.dataList = ((cm_oracle_jmsDestinationqueue_stats) this.statsObject).getJmsRunTimeData(this.serverRT, wlServerArrayList, this.serverMode, this.connection, this.mbeanType, this.jmsServerQueueArray, vecPrefix, this.isVectorUsedInSample, this.wlExServerArray, this.excludeServerFlag);
		}
	}

	// main() - This method is regular entry point for main method
	public static void main(String cmdLineArgs[]) throws Exception
	{
		// Standalone run: the same steps as startMonitor, but with no Server or executor, writing
		// to System.out. closeMonitor here exits the JVM, so any failed step or usage error ends
		// the process.
		cm_weblogic_monitor monitorObj = new cm_weblogic_monitor();
		// cmdArgs is stored so reStartMonitor can rebuild from the same tokens.
		monitorObj.cmdArgs = cmdLineArgs;
		monitorObj.isfromMain = true;
		monitorObj.parseOption(cmdLineArgs);
		// Standard output is wrapped in a DataOutputStream so that sendData and logEvent work as
		// they do in the socket case.
		monitorObj.os = System.out;
		monitorObj.outTOClient = new DataOutputStream(monitorObj.os);
		monitorObj.createConnection(cmdLineArgs);
		monitorObj.getAllRunTimeServers();
		monitorObj.getMbeanTypeAndGetObject(cmdLineArgs);
		monitorObj.generateVecorNames(cmdLineArgs);
		if (monitorObj.printLevel.equalsIgnoreCase("header")){
			monitorObj.printVectorNames();
		}
		else if (!monitorObj.isNewOptions) {
			monitorObj.loadPersistVectorObject();
		}
		monitorObj.runOnce(cmdLineArgs);
	}
}
