/*
 * Samples Tomcat-style MBeans from a Spring DM server over a JMX RMI connection and writes them as
 * space-separated text, either one header line of MBean names or one line of attribute values per
 * MBean on a fixed interval. Control always runs parseOption, then init, then runOnce: the options
 * fill instance fields (host, port, stats name and args, SSL stores, print level, prefix), init
 * opens the connection, and runOnce queries the matching ObjectNames once and hands them to a
 * scheduled MBeanInfoExtracter. Each tick checks whether the test run or the executor's monitor is
 * over, then prints headers and exits, or reads and prints the attributes. Output goes through
 * sendData to a MonitorExecutor, a Server client socket, or stdout when started from main.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_spring_dm_stats implements Monitor {
	/**
	 * Data lines are joined with this constant, while header lines use the seperator field below;
	 * both default to a single space.
	 */
	public static final String SEPERATOR = " ";
	private String className = "cm_spring_dm_stats";

	// command line attributes
	private String hostname = "localhost";
	private String port = "8880";

	private String stateName;
	private String statsArgs = "";
	private String nodeid;
	String trustStore = "";
	String keyStore = "";
	String trustStorePasswd = "";
	String keyStorePasswd = "";
	/**
	 * The default shown here is replaced in setInitialConfig by Utils.getDefaultInterval, and
	 * again by -i when that option is given.
	 */
	private long interval = 10000; // in milli seconds
	/**
	 * Starts at 0, which is DATA_PRINT, so data lines are printed when neither -l nor -L is given.
	 */
	private int printLevel;
	String prefix = "";
	String seperator = SEPERATOR;

	public static final int DATA_PRINT = 0;
	public static final int HEADER_PRINT = 1;

	private int option = 1;

	private String debugLogfileName = "cm_spring_dm_stats_debug.log";
	private String errorLogfileName = "cm_spring_dm_stats_error.log";
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private String strTestRun = "NA";
	private MBeanServerConnection mBeanserver;
	private JMXConnector jmxc;

	/**
	 * The codes below are chosen by setMBeanType from the -s value. mbeanType stays -1 until a
	 * valid name is parsed; getAttributeNamesTypes then has no table to return and yields null.
	 */
	public static final int THREAD_POOL = 0;
	public static final int JK_HANDLER = 1;
	public static final int REQUEST_PROCESSOR = 2;
	public static final int THREADING = 3;
	public static final int EXECUTOR_SERVICES = 4;
	public static final int SERVLET = 5;
	public static final int WEBMODULE = 6;
	private int mbeanType = -1;
	/**
	 * Written by each data tick on the scheduler thread and read by printAttributesData on that
	 * same thread.
	 */
	private Map<ObjectName, AttributeList> mbeansInfo;

	private long partitionID = 0;
	/**
	 * Joins the -x/-X prefix to each MBean name in the header line, for example prefix "web" and
	 * "_" give "web_http-8081".
	 */
	private String strVectorSeparator = "_";
	private Server server = null;
	MonitorExecutor executor = null;
	/**
	 * Set only in startMonitor when a Server is present; sendData falls back to stdout while it is
	 * null.
	 */
	private DataOutputStream outToClient = null;

	// initializer block
	private void setInitialConfig(MonParameters objMonParameters) {
		// Adding default param for log directory

		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		partitionID = Utils.getPartitionID(objMonParameters);
		strVectorSeparator = Utils.getVectorSeperator(objMonParameters);

		// test run id comes from the MON_TEST_RUN system property
		if (System.getProperty("MON_TEST_RUN") != null)
			strTestRun = System.getProperty("MON_TEST_RUN");

		// With MON_TEST_RUN=1234 and partition 5 the debug log becomes
		// "TR1234_5_cm_spring_dm_stats_debug.log"; with partition 0 it is
		// "TR1234_cm_spring_dm_stats_debug.log".
		if (!strTestRun.equals("NA")) {
			// prefix log file names with the test run (and partition) id
			if (partitionID > 0) {
				debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + errorLogfileName;
			} else {
				debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
			}
		}

		// Nearly every method logs through cmonLog, so this must run before any of them; each
		// constructor calls setInitialConfig for that reason.
		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		this.interval = Utils.getDefaultInterval(objMonParameters);
	}

	// Default Constructor
	public cm_spring_dm_stats() {
		// The standalone path has no MonParameters, so null is handed to the Utils helpers for
		// partition, separator and interval.
		setInitialConfig(null);
	}

	// Parameterized Constructor
	public cm_spring_dm_stats(Server server) {
		this.server = server;

		setInitialConfig(null);
	}

	public cm_spring_dm_stats(MonitorExecutor executor) {
		this.executor = executor;
		this.setInitialConfig(executor.getMonParameters());
	}

	/**
	 * The order matters: parseOption sets host, port and SSL fields that init needs, and init sets
	 * mBeanserver that runOnce queries.
	 */
	public static void main(String[] args) {
		try {

			cm_spring_dm_stats lcm_spring_dm_stats = new cm_spring_dm_stats();
			lcm_spring_dm_stats.parseOption(args);

			if (!lcm_spring_dm_stats.init()) {
				showErrorAndExit("Cannot get MBean Server");
			}

			// Outside the agent runOnce returns right after scheduling, and main ends, but the
			// scheduler's non-daemon worker thread keeps the JVM running the samples.
			lcm_spring_dm_stats.runOnce();
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
			System.out.println("Error: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Builds a throwaway CmonUtils with no config or log, so it can be called even from static
	 * code, and exits with status 1.
	 */
	private static void showErrorAndExit(String error) {
		System.out.println("Error: " + error);
		new CmonUtils(null, null, "cm_spring_dm_stats").exitMonitor(1);
	}

	private void loadProperties() {
		cmonLog.debugLog(className, "loadProperties", "", "", "Method called.");
		
		try {
			String CAV_MON_HOME = System.getProperty("CAV_MON_HOME");

			if (CAV_MON_HOME == null) {
				CAV_MON_HOME = "C:/opt/acmemon/monitors";
			}

			StringBuilder err = new StringBuilder(CAV_MON_HOME);
			err.append("/sys/spring_dm_server.env");

			File f = new File(err.toString());
			if (!f.exists())
				showErrorAndExit("Properties file - " + err + " not found.");

			FileInputStream fis = new FileInputStream(err.toString());
			System.getProperties().load(fis);

			System.getProperties().put("java.naming.provider.url", "corbaloc:iiop:" + hostname + ":" + port + "/WsnAdminNameService");
		} catch (Exception e) {
			showErrorAndExit("Cannot load properties.");
		}
	}

	/**
	 * Returns the argument of the option Getopt just matched, after rejecting a repeat of the
	 * option and a missing argument. Both failures go to usage, which prints help and calls
	 * exitMonitor(-1).
	 */
	private String getAndCheckOptArg(boolean optSet, int optChar, Getopt g) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + optChar);
		
		if (optSet)
			usage("Duplicate " + optChar + " option.");
		String val = g.getOptarg();
		// An argument starting with "-" is taken as the next option swallowed by mistake, so a
		// value such as "-5" is refused.
		if (val == null || val.startsWith("-"))
			usage("Invalid option argument - " + val + ", for option " + optChar);
		// Arguments of -K and -T are masked in the debug log.
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + optChar + " is " + ((optChar == 'K' || optChar == 'T') ? "******" : val));
		return val;
	}

	/**
	 * Walks the arguments with Getopt and stores each option in its field. It ends through usage
	 * when host, port or stats is missing. Exceptions are logged and turn into false.
	 */
	private boolean parseOption(String[] cmdArgs) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		
		try {

			boolean isHostNameSet = false;
			boolean isPortSet = false;
			boolean isMonThresSet = false;
			boolean isStateNameSet = false;
			boolean isStateArgsSet = false;
			boolean isNodeIdSet = false;
			boolean isPrintLevelSet = false;
			boolean isTrustStoreSet = false;
			boolean isKeyStoreSet = false;
			boolean isKeyStorePasswdSet = false;
			boolean isTrustStorePasswdSet = false;
			boolean prefix_lower = false;
			boolean prefix_upper = false;
			boolean printLevel_upper = false;

			// Every long option maps to the same character as its short form, so the switch below
			// handles both spellings in one case.
			LongOpt[] longOpts = new LongOpt[15];
			longOpts[0] = new LongOpt("stats", LongOpt.REQUIRED_ARGUMENT, null, 's');
			longOpts[1] = new LongOpt("stats-args", LongOpt.REQUIRED_ARGUMENT, null, 'a');
			longOpts[2] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longOpts[3] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longOpts[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longOpts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			longOpts[6] = new LongOpt("node-id", LongOpt.REQUIRED_ARGUMENT, null, 'n');
			longOpts[7] = new LongOpt("print-level", LongOpt.REQUIRED_ARGUMENT, null, 'l');
			longOpts[8] = new LongOpt("keystore", LongOpt.REQUIRED_ARGUMENT, null, 'k');
			longOpts[9] = new LongOpt("truststore", LongOpt.REQUIRED_ARGUMENT, null, 't');
			longOpts[10] = new LongOpt("keystore-password", LongOpt.REQUIRED_ARGUMENT, null, 'K');
			longOpts[11] = new LongOpt("truststore-password", LongOpt.REQUIRED_ARGUMENT, null, 'T');
			longOpts[12] = new LongOpt("prefix", LongOpt.REQUIRED_ARGUMENT, null, 'x');
			longOpts[13] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longOpts[14] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');

			// In the short option string a letter followed by ':' takes an argument; only D has
			// none.
			Getopt g = new Getopt(className, cmdArgs, "h:p:s:a:l:n:i:t:k:K:T:x:X:L:D", longOpts);
			int c;
			while ((c = g.getopt()) != -1) {
				switch (c) {
				case 's':
					stateName = getAndCheckOptArg(isStateNameSet, c, g);
					// The stats name is checked as soon as it is read, so a bad -s ends the
					// process before any other option after it is parsed.
					if (!setMBeanType(stateName)) {
						showErrorAndExit("Invalid state name. It must be one of these <ThreadPool | JkHandler | RequestProcessor | Threading | Executor Services | Servlet | WebModule>.");
					}
					isStateNameSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for stateName by User =" + stateName);
					break;
				case 'h':
					hostname = getAndCheckOptArg(isHostNameSet, c, g);
					isHostNameSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for hostname by User =" + hostname);
					break;

				case 'p':
					port = getAndCheckOptArg(isPortSet, c, g);
					isPortSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for port by User =" + port);
					break;

				case 't':
					trustStore = getAndCheckOptArg(isTrustStoreSet, c, g);
					isTrustStoreSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for trustStore by User =" + trustStore);
					break;

				case 'k':
					keyStore = getAndCheckOptArg(isKeyStoreSet, c, g);
					isKeyStoreSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for keyStore by User =" + keyStore);
					break;

				case 'K':
					keyStorePasswd = getAndCheckOptArg(isKeyStorePasswdSet, c, g);
					isKeyStorePasswdSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for keyStorePasswd by User");
					break;

				case 'T':
					trustStorePasswd = getAndCheckOptArg(isTrustStorePasswdSet, c, g);
					isTrustStorePasswdSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for trustStorePasswd by User");
					break;

				case 'n':
					nodeid = getAndCheckOptArg(isNodeIdSet, c, g);
					isNodeIdSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for nodeid by User =" + nodeid);
					break;

				case 'a':
					statsArgs = getAndCheckOptArg(isStateArgsSet, c, g);
					isStateArgsSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for statsArgs by User =" + statsArgs);
					break;

				case 'L':
					// -L and -l have separate repeat flags and write the same field, so giving
					// both is allowed and the later one wins.
					String pl = getAndCheckOptArg(printLevel_upper, c, g);
					if (pl.equalsIgnoreCase("DATA")) {
						printLevel = DATA_PRINT;
					} else if (pl.equalsIgnoreCase("HEADER")) {
						printLevel = HEADER_PRINT;
					} else {
						showErrorAndExit("Invalid print level - " + pl);
					}
					printLevel_upper = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for print level by User =" + printLevel);
					break;

				case 'l':
					pl = getAndCheckOptArg(isPrintLevelSet, c, g);
					if (pl.equalsIgnoreCase("DATA")) {
						printLevel = DATA_PRINT;
					} else if (pl.equalsIgnoreCase("HEADER")) {
						printLevel = HEADER_PRINT;
					} else {
						showErrorAndExit("Invalid print level - " + pl);
					}
					isPrintLevelSet = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Passed value for print level by User =" + printLevel);
					break;

				case 'i':
					String intervalParam = getAndCheckOptArg(isMonThresSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "interval time is passed from User with option -i. Passed Interval by User= " + intervalParam);
					isMonThresSet = true;
					// ValidateInterval turns the text into the period in milliseconds that runOnce
					// passes to the scheduler.
					interval = cmonUtils.ValidateInterval(intervalParam);
					cmonLog.debugLog(className, "parseOption", "", "", "interval time is passed from User with option -i. Converted Interval In Milli Seconds = " + interval);
					break;

				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + c + " option.");
					break;

				case 'D':
					// Debug output is switched on through the shared cmonConfig rather than a
					// field here.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;

				case 'x':
					prefix = getAndCheckOptArg(prefix_lower, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "passed argument for prefix value with -x option =" + prefix);
					prefix_lower = true;
					break;

				case 'X':
					// -x and -X have separate repeat flags but both write prefix, so when both are
					// given the later one wins.
					prefix = getAndCheckOptArg(prefix_upper, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "passed argument for prefix value with -X option =" + prefix);
					prefix_upper = true;
					break;

				default:
					break;
				}
			}

			// Host and port have defaults in their fields, yet the user must still pass them
			// explicitly.
			if (!isHostNameSet || !isPortSet) {
				usage("Mandatory option [-h/--hostName] or [-p/port] is missing");
			}

			if (!isStateNameSet) {
				usage("[-s/--stats] is missing");
			}

			if (printLevel != DATA_PRINT && printLevel != HEADER_PRINT) {
				usage("print level should be either header or data");
			}

			return true;
		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}
	}

	/**
	 * Maps the -s value, compared in upper case, to one of the type codes and stores it in
	 * mbeanType. It returns false for any other name, and the caller then exits.
	 */
	private boolean setMBeanType(String stateName) {

		cmonLog.debugLog(className, "setMBeanType", "", "", "Method Called. stateName = " + stateName);
		try {

			String stats = stateName.toUpperCase();
			if (stats.equals("THREADPOOL")) {
				mbeanType = THREAD_POOL;
				return true;
			} else if (stats.equals("JKHANDLER")) {
				mbeanType = JK_HANDLER;
				return true;
			} else if (stats.equals("REQUESTPROCESSOR")) {
				mbeanType = REQUEST_PROCESSOR;
				return true;
			} else if (stats.equals("THREADING")) {
				mbeanType = THREADING;
				return true;
			} else if (stats.equals("EXECUTOR SERVICES")) {
				mbeanType = EXECUTOR_SERVICES;
				return true;
			} else if (stats.equals("SERVLET")) {
				mbeanType = SERVLET;
				return true;
			} else if (stats.equals("WEBMODULE")) {
				mbeanType = WEBMODULE;
				return true;
			}

			cmonLog.errorLog(className, "setMBeanType", "", "", "Invalid state name. stateName = " + stats);
			return false;
		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "setMBeanType", "", "", "Exception", e);
			return false;
		}
	}

	/**
	 * Applies the SSL stores, then connects to the standard JMX RMI registry path on the given
	 * host and port. It keeps both the connector, closed later in startMonitor, and the
	 * MBeanServerConnection used for every query and read.
	 */
	private boolean init() {

		cmonLog.debugLog(className, "init", "", "", "Method Called.");
		
		try {

			// SSL settings given by the options are set as the JSSE properties that the
			// connector's SSL sockets read
			if (!keyStore.equals("")) {
				System.setProperty("javax.net.ssl.keyStore", keyStore);
				System.setProperty("javax.net.ssl.keyStorePassword", keyStorePasswd);
				System.setProperty("javax.net.ssl.keyStoreType", "jks");
			}
			if (!trustStore.equals("")) {
				System.setProperty("javax.net.ssl.trustStore", trustStore);
				System.setProperty("javax.net.ssl.trustStorePassword", trustStorePasswd);
				System.setProperty("javax.net.ssl.trustStoreType", "jks");
			}

			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + hostname + ":" + port + "/jmxrmi");
			jmxc = JMXConnectorFactory.connect(url);
			mBeanserver = jmxc.getMBeanServerConnection();

			return true;
		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "init", "", "", "Exception", e);
			return false;
		}
	}

	/**
	 * Queries the ObjectNames once and reuses that set for every tick, so MBeans registered later
	 * are not picked up until the monitor restarts.
	 */
	private void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "Method Called");
		try {
			Set<ObjectName> mbeanObjectNames = getMBeanObjectNames();
			ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
			// The first run starts at once, then repeats every interval ms; a period of zero or
			// less makes scheduleAtFixedRate throw, which ends the process through the catch
			// below.
			scheduler.scheduleAtFixedRate(new MBeanInfoExtracter(mBeanserver, mbeanObjectNames, printLevel, scheduler), 0, interval, TimeUnit.MILLISECONDS);
			// Inside the agent the monitor's thread waits while sampling runs, because its Server
			// closes the socket, and its executor ends the monitor, once startMonitor returns.
			if (server != null || executor != null)
				scheduler.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			cmonLog.debugLog(className, "runOnce", "", "", "Exception in runOnce");
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
			showErrorAndExit("Exception in runOnce." + e.getMessage());
		}
	}

	private int getID(String nodeid) {
		cmonLog.debugLog(className, "getID", "", "", "Method Called. nodeid = " + nodeid);
		
		try {
			if (!Pattern.matches("[0-9]+", nodeid))
				return 1;
			return Integer.parseInt(nodeid);
		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "init", "", "", "Exception", e);
			showErrorAndExit("Cannot get node id");
		}

		return -1;
	}

	private void usage(String error) {
		System.out.println("Error: " + error);
		System.out.println("Error: Usage - java " + className + " -h/--host <Host> "
				+ "-p/--port <port number> -t/--truststore <TrustStore Value> "
				+ "-T/--truststore-password <TrustStore Password> -k/--keystore <Keystore Value> "
				+ "-K/--keystore-password <KeyStore Password> -s/--stats <Stats Name> " + "-a/--stats-args <Stats Argument> [-i Interval in milli-seconds] [-D - to enable debug log]");
		System.out.println("Example:\n" + "\n" + className + " -h 127.0.0.1 -p 8880 -i 10000 -t trustStore -k keyStore -s ThreadPool -a http-8081");
		cmonUtils.exitMonitor(-1);
	}

	/**
	 * Builds an ObjectName pattern from the domain, the key that holds the stats name, the -a
	 * value and a trailing ",*". It returns every registered name that matches, and exits with
	 * status 1 when none do.
	 */
	private Set<ObjectName> getMBeanObjectNames() throws Exception {
		
		cmonLog.debugLog(className, "getMBeanObjectNames", "", "", "Method Called.");
		
		String mbeanType = "springsource.server.catalina:";
		String argsType = ",name=" + statsArgs;
		String stateNameType = "type=";

		// Header mode ignores -a and queries every MBean of the type, so the header lists all
		// instances, for example every connector's ThreadPool.
		if (printLevel == HEADER_PRINT || statsArgs.equals("")) {
			argsType = "";
		}

		// Threading is the JVM's own java.lang MBean, so -a never narrows it.
		if (this.mbeanType == THREADING) {
			mbeanType = "java.lang:";
			argsType = "";
		} else if (this.mbeanType == EXECUTOR_SERVICES) {
			mbeanType = "springsource.server:application=Concurrent,";
		} else if (this.mbeanType == SERVLET) {
			stateNameType = "j2eeType=";
		} else if (this.mbeanType == WEBMODULE) {
			stateNameType = "j2eeType=";
			// With no stats args, WebModule is narrowed to names starting "//localhost/", by a
			// wildcard in the name value.
			if (statsArgs.equals("")) {
				argsType = ",name=//localhost/*";
			}
		}

		// For example -s ThreadPool -a http-8081 in data mode gives
		// "springsource.server.catalina:type=ThreadPool,name=http-8081,*". The -s text is used as
		// typed, so its case must match the MBean's key value even though setMBeanType ignores
		// case.
		String qString = mbeanType + stateNameType + stateName + argsType + ",*";
		cmonLog.debugLog(className, "getMBeanObjectNames", "", "", "query = " + qString);

		// A pattern with no match gives an empty set rather than an exception, which the check
		// below turns into an exit.
		Set<ObjectName> objectNames = mBeanserver.queryNames(new ObjectName(qString), null);

		if (objectNames == null || objectNames.size() < 1) {
			showErrorAndExit("Not able to get MBeans for query - '" + qString + "'");
		}

		return objectNames;
	}

	private void printMBeanObjectNames(Set<ObjectName> objectNames) throws Exception {
		
		cmonLog.debugLog(className, "printMBeanObjectNames", "", "", "Method Called");
		
		for (ObjectName name : objectNames) {
			System.out.println(name);
		}
	}

	private Set<ObjectName> applyFilterByNodeIds(Set<ObjectName> names, int nodeid) {

		Set<ObjectName> objectNames = new HashSet<ObjectName>();
		for (ObjectName objectName : names) {
			if (new Integer(objectName.getKeyProperty("nodeId")).intValue() == nodeid) {
				objectNames.add(objectName);
			}
		}

		return objectNames;
	}

	private static Set<Integer> getNodeIds(String idsText) {

		Set<Integer> ids = new HashSet<Integer>();

		if (idsText == null || idsText.equalsIgnoreCase(""))
			return ids;

		StringTokenizer str = new StringTokenizer(idsText, ",", false);
		while (str.hasMoreElements()) {
			String token = str.nextToken();
			Integer id = new Integer(token);
			ids.add(id);
		}

		return ids;
	}

	/**
	 * Reads every listed attribute of each MBean in one getAttributes call per MBean. The names
	 * keep the query set's order in the LinkedHashMap. Any exception is logged and null is
	 * returned instead of a partial map.
	 */
	private Map<ObjectName, AttributeList> getMBeansInfo(MBeanServerConnection mbeanServer, Set<ObjectName> mbeanObjectNames) {
		try {
			Map<ObjectName, AttributeList> mbeansInfo = new LinkedHashMap<ObjectName, AttributeList>();
			for (ObjectName objectName : mbeanObjectNames) {
				// getAttributes leaves out attributes it cannot read instead of throwing, so a
				// list may be shorter than the table.
				AttributeList attrList = mbeanServer.getAttributes(objectName, getAttributesList(getAttributeNamesTypes()));
				mbeansInfo.put(objectName, attrList);
			}

			return mbeansInfo;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return null;
		}
	}

	public enum PrintLevel {
		HEADER,
		DATA,
		DETAIL
	}

	public final String[][] gcAttributesNamesTypes = new String[][] { { "CollectionCount", "Long" }, { "CollectionTime", "Long" },
			{ "LastGcInfo", "String" }, { "MemoryPoolNames", "String[]" }, { "Name", "String" }, { "Valid", "Boolean" } };

	public final String[][] threadPoolAttributesNamesTypes = new String[][] { { "maxThreads", "int" }, { "backlog", "int" }, { "currentThreadsBusy", "int" },
			{ "acceptorThreadCount", "int" }, { "threadPriority", "int" }, { "soLinger", "int" }, { "soTimeout", "int" }, { "currentThreadCount", "int" } };

	public final String[][] threadingAttributesNamesTypes = new String[][] { { "DaemonThreadCount", "int" }, { "PeakThreadCount", "int" },
			{ "CurrentThreadCpuTime", "long" }, { "CurrentThreadUserTime", "long" }, { "ThreadCount", "int" }, { "TotalStartedThreadCount", "long" } };

	public final String[][] JkHandlerAttributesNamesTypes = new String[][] { { "maxThreads", "int" }, { "minSpareThreads", "int" }, { "requestCount", "long" },
			{ "maxSpareThreads", "int" }, { "soLinger", "int" }, { "soTimeout", "int" }, { "packetSize", "int" } };

	public final String[][] requestProcessorAttributesNamesTypes = new String[][] { { "lastRequestProcessingTime", "long" }, { "requestBytesSent", "long" },
			{ "bytesReceived", "long" }, { "requestProcessingTime", "long" }, { "processingTime", "long" }, { "requestCount", "int" }, { "contentLength", "int" },
			{ "errorCount", "int" }, { "bytesSent", "long" }, { "serverPort", "int" }, { "stage", "int" }, { "maxTime", "long" }, { "requestBytesReceived", "long" } };

	public final String[][] executorServicesAttributesNamesTypes = new String[][] { { "Maximum Pool Size", "int" }, { "Average Execution Time", "long" },
			{ "Pool Size", "int" }, { "Execution Time", "long" }, { "Largest Pool Size", "int" }, { "Active Count", "int" } };

	public final String[][] servletAttributesNamesTypes = new String[][] { { "minTime", "long" }, { "processingTime", "long" }, { "maxTime", "long" },
			{ "errorCount", "int" }, { "loadTime", "long" }, { "classLoadTime", "int" }, { "requestCount", "int" } };

	public final String[][] webModuleAttributeNameTypes = new String[][] { { "cacheTTL", "int" }, { "startTime", "long" }, { "processingTime", "long" },
			{ "unloadDelay", "long" }, { "tldScanTime", "long" }, { "state", "int" }, { "startupTime", "long" }, { "cacheMaxSize", "int" } };

	/**
	 * Picks the attribute table for the current mbeanType; that table fixes both which attributes
	 * are read and the column order of each data line.
	 */
	private String[][] getAttributeNamesTypes() {
		
		cmonLog.debugLog(className, "getAttributeNamesTypes", "", "", "Method Called");
		
		String[][] attrNamesTypes = null;
		try {
			if (this.mbeanType == THREAD_POOL) {
				attrNamesTypes = threadPoolAttributesNamesTypes;
			} else if (this.mbeanType == JK_HANDLER) {
				attrNamesTypes = JkHandlerAttributesNamesTypes;
			} else if (this.mbeanType == REQUEST_PROCESSOR) {
				attrNamesTypes = requestProcessorAttributesNamesTypes;
			} else if (this.mbeanType == THREADING) {
				attrNamesTypes = threadingAttributesNamesTypes;
			} else if (this.mbeanType == EXECUTOR_SERVICES) {
				attrNamesTypes = executorServicesAttributesNamesTypes;
			} else if (this.mbeanType == SERVLET) {
				attrNamesTypes = servletAttributesNamesTypes;
			} else if (this.mbeanType == WEBMODULE) {
				attrNamesTypes = webModuleAttributeNameTypes;
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAttributeNamesTypes", "", "", "Method Called", e);
		}
		return attrNamesTypes;
	}

	/**
	 * Keeps only the name column, for example the ThreadPool table gives {"maxThreads", "backlog",
	 * ..., "currentThreadCount"}.
	 */
	private String[] getAttributesList(String[][] attrNamesTypes) {
		String attrs[] = new String[attrNamesTypes.length];
		for (int i = 0; i < attrNamesTypes.length; i++) {
			attrs[i] = attrNamesTypes[i][0];
		}
		return attrs;
	}

	/**
	 * Writes one line per MBean, with one column per row of the current attribute table, in table
	 * order. A failure other than a missing attribute logs the last attribute name tried and exits
	 * with status 1.
	 */
	private void printAttributesData() {
		
		cmonLog.debugLog(className, "printAttributesData", "", "", "Method Called");
		
		/* print one line of attribute values for each object in mbeansInfo. */
		String attrName = "";
		try {
			AttributeList attrList = null;
			// Only the map's keys are used here; each value is fetched again with its own
			// getAttribute call, so one missing attribute can fall back to 0 without losing the
			// rest of the line.
			for (Map.Entry<ObjectName, AttributeList> entry : mbeansInfo.entrySet()) {
				StringBuffer buffer = new StringBuffer();
				ObjectName objectName = entry.getKey();
				cmonLog.debugLog(className, "printAttributesData", "", "", "objectName = " + objectName);
				String[][] attrNamesTypes = getAttributeNamesTypes();
				for (int i = 0; i < attrNamesTypes.length; i++) {
					attrName = attrNamesTypes[i][0];
					Object attrValue = null;
					try {
						attrValue = mBeanserver.getAttribute(objectName, attrName);
					} catch (AttributeNotFoundException e) {
						// for some requestProcessor its possible that some attribute not exists. So
						// lets default attributes with 0 value in this case.
						cmonLog.errorLog(className, "printAttributesData", "", "", "Attribute (" + attrName + ") not found for object name = " + objectName + ", returning zero as default");
					}
					if (attrValue != null) {
						cmonLog.debugLog(className, "printAttributesData", "", "",
								"attribute Name = " + attrName + ", value = " + attrValue + ", type = " + attrNamesTypes[i][1]);
						// The type word must match the runtime boxed type, since a wrong cast
						// throws and reaches the outer catch, which ends the process. Types other
						// than double, float, long and int, such as String or Boolean, are printed
						// with their toString.
						if (attrNamesTypes[i][1].equalsIgnoreCase("double")) {
							buffer.append(fmtDouble(getDoubleValue(((Double) attrValue).doubleValue()))).append(SEPERATOR);
						} else if (attrNamesTypes[i][1].equalsIgnoreCase("float")) {
							buffer.append(fmtDouble(getDoubleValue(((Float) attrValue).floatValue()))).append(SEPERATOR);
						} else if (attrNamesTypes[i][1].equalsIgnoreCase("long")) {
							buffer.append(fmtDouble(getDoubleValue(((Long) attrValue).longValue()))).append(SEPERATOR);
						} else if (attrNamesTypes[i][1].equalsIgnoreCase("int")) {
							buffer.append(fmtDouble(getDoubleValue(((Integer) attrValue).intValue()))).append(SEPERATOR);
						} else {
							buffer.append(attrValue).append(SEPERATOR);
						}
					} else {
						// A missing attribute or a null value still fills its column with 0, so
						// every line keeps the same number of columns.
						buffer.append("0").append(SEPERATOR);
					}
				}

				// Each line ends with a trailing separator before the newline, for example "200 0
				// 3 \n".
				sendData(buffer + "\n");
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printMBeansHeaders", "", "", "Exception in printAttributesData attribute = " + attrName, e);
			showErrorAndExit("Cannot show data");
		}
	}

	/**
	 * Sends one line made of the optional prefix and each MBean's name key, then ends the monitor
	 * with status 0, so header mode produces output only once.
	 */
	private void printMBeansHeaders(Set<ObjectName> objectNames) {
		
		cmonLog.debugLog(className, "printMBeansHeaders", "", "", "Method Called.");
		
		try {
			StringBuffer buffer = new StringBuffer();
			String prifix = "";
			// The value NOPREFIX, in any case, turns the prefix off the same way an empty -x does.
			if (!prefix.equals("") && !prefix.equalsIgnoreCase("NOPREFIX")) {
				prifix = prefix + strVectorSeparator;
			}
			for (ObjectName objectName : objectNames) {
				String name = objectName.getKeyProperty(mbeanType == THREADING ? "type" : "name");
				// Threading goes by its type key; every other matched MBean must carry a non-empty
				// name key, or the process exits with status 1.
				if (name == null || name.equals("")) {
					showErrorAndExit("Header name not found for Mbean - " + stateName);
				}
				buffer.append(prifix + name + seperator);
			}
			// No newline is appended here, unlike data lines.
			sendData(buffer.toString());
			cmonUtils.exitMonitor(0);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printMBeansHeaders", "", "", "Exception in printMBeansHeaders", e);
			cmonUtils.exitMonitor(0);
		}

	}

	/**
	 * Data goes through the executor, to the Server's client socket, or to stdout when run alone.
	 */
	private void sendData(String data) {
		try {
			if (executor != null)
				executor.sendOutput(data, true);
			else if (outToClient != null) {
				outToClient.writeBytes(data);
				outToClient.flush();
			} else {
				System.out.print(data);
				System.out.flush();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "sendData", "", "", "Exception in writing data to output stream: ", e);
		}
	}

	/**
	 * Clamps negatives to 0 and rounds to three decimals half-up, for example 12.34567 gives
	 * 12.346 and a soLinger of -1 gives 0.
	 */
	private double getDoubleValue(double value) {
		if (value < 0)
			value = 0;
		return new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * The pattern shows up to three decimals with no grouping and drops trailing zeros, for
	 * example 5.0 gives "5" and 12.346 stays "12.346". Locale.US keeps '.' as the decimal mark on
	 * every host.
	 */
	public String fmtDouble(double val) {
		return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(val);
	}

	private static void printClusterMBeanInfo(AttributeList cluster) {
		String idToken = "Id=";
		String terminator = ",";
		String memberToken = "member:";
		for (Attribute attr : cluster.asList()) {
			if ("Members".equalsIgnoreCase(attr.getName())) {
				String[] members = (String[]) attr.getValue();
				for (int i = 0; i < members.length; i++) {
					String member = members[i];

					int idStartIndex = member.indexOf(idToken);
					int idEndIndex = member.indexOf(terminator, idStartIndex);
					int memberStartIndex = member.indexOf(memberToken);
					int memberEndIndex = member.indexOf(terminator, memberStartIndex);
					if (idStartIndex != -1 && idEndIndex != -1 && memberStartIndex != -1 && memberEndIndex != -1) {
						String id = member.substring(idStartIndex + idToken.length(), idEndIndex).trim();
						String memberName = member.substring(memberStartIndex + memberToken.length(), memberEndIndex).trim();
						System.out.println(id + " " + memberName);
					}
				}
			}
		}
	}

	public static String getCacheName(ObjectName objectName) {
		String cacheName = objectName.getKeyProperty("name");
		if (cacheName.lastIndexOf("-") != -1)
			cacheName = cacheName.substring(cacheName.lastIndexOf("-") + 1);
		return cacheName;
	}

	/**
	 * The periodic task scheduled by runOnce. It captures the connection, the queried names and
	 * the print level once, and uses the outer instance's log, utils and fields on every tick.
	 */
	class MBeanInfoExtracter implements Runnable {
		private MBeanServerConnection mbeanServer;
		private Set<ObjectName> mbeanObjectNamesByNodeIds;
		private int printLevel;
		int runCounter = 0;
		ScheduledExecutorService scheduler = null;

		public MBeanInfoExtracter(MBeanServerConnection mbeanServer, Set<ObjectName> mbeanObjectNamesByNodeIds, int printLevel, ScheduledExecutorService runningScheduler) {
			this.mbeanServer = mbeanServer;
			this.mbeanObjectNamesByNodeIds = mbeanObjectNamesByNodeIds;
			this.printLevel = printLevel;
			scheduler = runningScheduler;
		}

		@Override
		public void run() {
			cmonLog.debugLog(className, "run", "", "", "Method Called. Test Run = " + strTestRun);
			try {
				// A result of 1 means the test run has ended; the scheduler is stopped before
				// exitMonitor so that no further tick starts.
				int ret = cmonUtils.isTestOver(strTestRun, partitionID);

				if (ret == 1) {
					// Test is Over
					cmonLog.debugLog(className, "run", "", "", "Test is over = " + strTestRun + " ,  So end monitor cm_spring_dm_stats.");
					scheduler.shutdownNow();
					cmonUtils.exitMonitor(0);
				}

				// An executor's monitor ends when the controller ends it; stopping the scheduler
				// lets startMonitor return.
				if (executor != null && executor.isMonitorOver()) {
					scheduler.shutdownNow();
					return;
				}

				// Data mode refreshes mbeansInfo on every tick before printing it, while header
				// mode exits inside printMBeansHeaders after its first line.
				if (printLevel == DATA_PRINT) {
					mbeansInfo = getMBeansInfo(mbeanServer, mbeanObjectNamesByNodeIds);
					printAttributesData();
				} else {
					printMBeansHeaders(mbeanObjectNamesByNodeIds);
				}

			} catch (ThreadDeath td) { // a monitor ended inside the agent: let startMonitor return
				scheduler.shutdownNow();
				throw td;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * This method is used to end monitor
	 */
	private void closeMonitor() {
		if (this.server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}

	/**
	 * Agent entry point. It takes the argument string from the Server or the executor, then
	 * follows the same parseOption, init, runOnce order as main, and closes the JMX connector when
	 * it finishes.
	 */
	@Override
	public void startMonitor() {

		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
			String cmdArgs = null;
			String[] args = null;
			if (this.server != null) {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called." + "Running on a separate Thread args = " + server.monParameters.cmdArgs);
				cmdArgs = server.monParameters.cmdArgs;
				// With a Server, sendData writes to this client socket stream instead of stdout.
				outToClient = new DataOutputStream(server.clientSocket.getOutputStream());
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor " + " =" + executor.getMonParameters().cmdArgs);
				cmdArgs = executor.getMonParameters().cmdArgs;
			}
			
			// The single argument string is split into an array so parseOption can treat it like
			// main's arguments.
			args = cmonUtils.convertStringTOStringArray(cmdArgs);
			parseOption(args);
			// As in main, the MBean server connection is made before sampling starts.
			if (!init()) {
				showErrorAndExit("Cannot get MBean Server");
			}
			// In this path runOnce blocks until the scheduler stops, so the finally block closes
			// the connector only after sampling has ended.
			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
		} finally {
			try {
				if (jmxc != null)
					jmxc.close();
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			}
		}
	}
}
