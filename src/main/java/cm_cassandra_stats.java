/*
 * Polls a Cassandra node over JMX and streams one sample of the chosen stats group per interval.
 * Output goes to a server client socket, to a MonitorExecutor, or to standard output when started
 * from main. startMonitor or main parses the getopt-style arguments into fields, opens the JMX
 * connection and hands control to runOnce, which repeats: check whether the test is over, collect
 * and send one sample through getAndPrintCurrentData, check the heartbeat, sleep. Each stats group
 * fills the inner data classes or shared collections, formats space-separated lines and sends them
 * through sendData, and clearAll empties the per-sample collections after a pass that did not
 * throw. Connection failures inside the loop go to restartMonitor, which sleeps, reconnects and
 * counts down reTryValue until closeMonitor shuts the monitor down.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**************************************************************
 * Doc    : It will provide stats for CFStats/TPStats/MSGTPStats/InfoStats/compactionstats/compactionstatsV2
 *          from Cassandra server over JMX
 **************************************************************/
public class cm_cassandra_stats implements Monitor {
	private String className = "cm_cassandra_stats";
	/**
	 * Set by getMBeanServerConnection and used by every stats query. It is replaced on each
	 * reconnect, so no query method keeps its own copy between samples.
	 */
	MBeanServerConnection mBeanServerConnection = null;
	JMXServiceURL url = null;
	/**
	 * Remaining reconnect attempts for restartMonitor. It defaults to 60, can be set with -r, and
	 * falls back to 60 when -r is not a valid integer.
	 */
	int reTryValue = 60;
	/**
	 * Per-sample working sets: keyspaces for cfstats, scopes and thread pool paths for tpstats.
	 * TreeSet keeps them unique and iterated in sorted order, and clearAll empties them after each
	 * sample.
	 */
	TreeSet<String> keySpacesSet = new TreeSet<String>();
	TreeSet<String> scopesSet = new TreeSet<String>();
	TreeSet<String> threadPoolsSet = new TreeSet<String>();
	/**
	 * Keyed by keyspace, then strVectorSeperator, then table scope, such as "ks1_users" with the
	 * default "_". All three cfstats passes in getCFStats look entries up with this exact key.
	 */
	HashMap<String, CFStats> cfStatsObjectsMap = new HashMap<String, cm_cassandra_stats.CFStats>();
	ArrayList<TPStats> tpStatsObjectsList = new ArrayList<TPStats>();
	ArrayList<MSGTPStats> msgtpStatsObjectsList = new ArrayList<MSGTPStats>();
	ArrayList<InfoStats> infoStatsObjectsList = new ArrayList<InfoStats>();
	/**
	 * The host and port defaults are only placeholders, because parseOption requires both -h and
	 * -p and calls usage when either is missing or empty.
	 */
	String hostname = "localhost";
	String port = "7199";
	String username = "";
	String password = "";
	String prefix = "";
	String printLevel = "";
	/**
	 * Goes between metric values inside a data line. strVectorSeperator is the separate string
	 * that joins the parts of a vector name.
	 */
	String seperator    = " ";
	String type = "cfstats";
	/**
	 * Set by the -V parsing in parseOption when the given version is 2.2.9 or later.
	 */
	public boolean isVersion_2_2_9 = false;
	private Server server = null;
	private DataOutputStream outTOClient = null;
	private OutputStream os;
	static String[] SSTbl = { "Max", "Count", "Min", "50thPercentile", "Mean", "StdDev", "75thPercentile", "95thPercentile", "98thPercentile", "99thPercentile", "999thPercentile" };
	static String[] msgstats = { "Count", "OneMinuteRate", "FiveMinuteRate", "FifteenMinuteRate", "EventType", "RateUnit", "MeanRate" };
	/**
	 * Sleep time in milliseconds between samples and between reconnect attempts. setInitialConfig
	 * replaces it with Utils.getDefaultInterval, and -i replaces that with the value checked by
	 * cmonUtils.ValidateInterval.
	 */
	private long interval = 10000;
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	/**
	 * "NA" means no test run was given. setInitialConfig then leaves the log file names without a
	 * test-run prefix.
	 */
	private String strTestRun = "NA";
	private String debugLogfileName = "cm_cassandra_debug.log";
	private String errorLogfileName = "cm_cassandra_error.log";
	private String strVectorName = "";
	private String keyspace = "";
	private String families = "";
	private String path = "";
	private String scope = "";
	boolean isVectorUsedInSample = false;
	/**
	 * While true, connection failures are only logged and retried through restartMonitor.
	 * restartMonitor sets it false once reTryValue reaches zero, after which a failed connect logs
	 * a Critical event and closes the monitor.
	 */
	boolean retryFlag = true;
	/**
	 * Turned on when -U or -P is given. getMBeanServerConnection then passes credentials to the
	 * JMX connector instead of a null environment.
	 */
	boolean security = false;
	boolean isfromMain = false;
	boolean isKeyspaceUsed = false;
	boolean isFamiliesUses = false;
	boolean isPathUsed = false;
	boolean isScopeUsed = false;
	private long partitionID = 0;
	/**
	 * Joins keyspace, table, prefix, thread pool path and scope into vector names. The value comes
	 * from Utils.getVectorSeperator in setInitialConfig.
	 */
	private String strVectorSeperator = "_";
	JMXConnector jmxConnector = null;
	/**
	 * Maps each vector name to the numeric index that is put before it on output. indexCount hands
	 * out the next index, so the first vector seen gets 0, the next 1, and so on for the whole
	 * run.
	 */
	private HashMap<String,Integer> indexResultMap = new HashMap<String, Integer>();
	private int indexCount = 0;
	/**
	 * Set by -e. getMBeanServerConnection then runs the -P value through cmonUtils.decryptText
	 * before sending it as a credential.
	 */
	private boolean isPasswordEncrypted = false;

	private MonitorExecutor executor = null;

	/**
	 * Builds the logger and utility objects every other method uses, so each constructor calls it
	 * first. monParameters is null when the monitor starts from main.
	 */
	private void setInitialConfig(MonParameters monParameters) {
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(monParameters);
		this.partitionID = Utils.getPartitionID(monParameters);
		this.strVectorSeperator = Utils.getVectorSeperator(monParameters);
		// Example: test run "1234" with partition 0 gives "TR1234_cm_cassandra_debug.log", and
		// with partition 5 gives "TR1234_5_cm_cassandra_debug.log". With "NA" the default names
		// stay unchanged.
		if(!strTestRun.equals("NA"))
			if (this.partitionID <= 0) {
					debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
					errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
			} else {
					debugLogfileName = "TR" + strTestRun + "_" + this.partitionID + "_" + debugLogfileName;
					errorLogfileName = "TR" + strTestRun + "_" + this.partitionID + "_" + errorLogfileName;
			}

		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig,cmonLog,className);
		// The interval is read only after logging is set up. A later -i in parseOption can still
		// override it.
		interval = Utils.getDefaultInterval(monParameters);
	}

	/**
	 * Used by main. Without server or executor, output goes to outTOClient, and closeMonitor ends
	 * the process with System.exit(0).
	 */
	public cm_cassandra_stats(){
		setInitialConfig(null);
	}

	/**
	 * Server mode: startMonitor later takes its output stream from server.clientSocket and its
	 * arguments from server.monParameters.cmdArgs.
	 */
	public cm_cassandra_stats(Server server) {
		this.server = server;
		setInitialConfig(server.monParameters);
	}
	/**
	 * Executor mode: output and events go through executor.sendOutput, and closeMonitor calls
	 * executor.endMonitorThread.
	 */
	public cm_cassandra_stats(MonitorExecutor executor){
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}
    /**
     * Returns "_" unless a server supplies its own separator. A MON_VECTOR_SEPARATOR system
     * property overrides both.
     */
    private String getVectorSeperator(Server server) {
            String strVectorSeperator = "_";
            if (server != null)
                    strVectorSeperator = server.monParameters.getMonVectorSeperator();
            if (System.getProperty("MON_VECTOR_SEPARATOR") != null) {
                    strVectorSeperator = System.getProperty("MON_VECTOR_SEPARATOR");
            }
            return strVectorSeperator;
    }
	/**
	 * Entry point for server and executor modes. It sets up the output channel, parses arguments,
	 * connects, and stays inside runOnce until the monitor ends.
	 */
	@Override
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called");
		try {
			/*
			 * If server is not null the monitor runs on a separate thread and writes to the client socket,
			 * otherwise it is run from the MonitorExecutor. In both cases the command line arguments come from MonParameters.
			 */
			String args = null;
			if (server != null) {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
				outTOClient = new DataOutputStream(os);
				args = server.monParameters.cmdArgs;
			}else {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				args = executor.getMonParameters().cmdArgs;
			}
			// The order matters: parseOption fills hostname, port and credentials before
			// getMBeanServerConnection reads them, and runOnce needs the connection in place.
			parseOption(cmonUtils.convertStringTOStringArray(args));
			getMBeanServerConnection();
			cmonLog.debugLog(className, "startMonitor", "", "", "RunOnce is called."); 
			runOnce();
		} catch (Exception e) {
			// With retries still allowed, an exception here is only logged. Once retryFlag is
			// false, a Critical event is sent and the monitor is closed.
			if (retryFlag)
				cmonLog.stackTraceLog(className, "startMonitor", "", "", "Unable to start the Monitor .Trying for a new Connection by calling RestartMonitor method.", e);
			else {
				cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
				logEvent("Critical", "exception to start the mOnitor");
				closeMonitor();
			}
		}
	}
	/**
	 * Sends the error as a Critical event, logs the full usage text, then calls closeMonitor. From
	 * main that exits the process. In other modes control returns to the caller, and parsing goes
	 * on.
	 */
	private void usage(String error) { 
		logEvent("Critical", error);

		cmonLog.errorLog(className, "usage", "", "", "Error: " + error + "\nError: Usage - java " + className+ "-server <servername> -hostname <Host name> -username <User name> -password <Password>  " +"-port <Port number> -stats <stats Name> -version <version name> [-i Interval in seconds]" +"[-retry <retryInterval if failure >] [-D - to enable debug log]\n" +" -hostname is used to specify hostname. Fox example, 192.168.1.91\n " +"-port is used to specify port number of cassandra. For example, 7199\n " +"-username is used to specify username. For example, cassandra\n " +"-password is used to specify password. For example, cassandra\n " +"-stats is used to specify stats name. " +"For example, cfstats/tpstats/MSGTPstats/infostats...\n" +" server -used to specify the server name" + "version is used to specify version\n "+
			"-retry interval time Used to to recreate the connection when " +
			"connection closed at the middle. ");
        closeMonitor();
	}

	/**
	 * Turns the argument array into field values with gnu getopt, then checks that required
	 * options are present and that the options fit together. It returns false only when an
	 * exception escapes or the version check fails. Errors found by the checks go through usage.
	 */
	private boolean parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try {
			Getopt g = null;
			String versionString = null;
			boolean hostnameInArg = false;
			boolean portInArg = false;
			boolean intervalInArg = false;
			boolean operationInArg = false;
			boolean typeInArg = false;
			boolean reTreyInArg = false;
			boolean usernameinArg = false;
			boolean passwordInArg = false;
			boolean keyspaceInArg = false;
			boolean familiesInArg = false;
			boolean pathInArg = false;
			boolean scopeInArg = false;
			boolean bCompletFlagInArg = false;
			boolean PrintLevelInArg = false;
			boolean PrefixInArg = false;
			boolean vectorPrefixInArg = false;
			int encryptedFlag = 0;
			boolean versionInArg = false;

			// The long names map to the same characters as the short option string below, so
			// "--hostname x" and "-h x" take the same switch branch.
			LongOpt[] longopts = new LongOpt[19];
			longopts[0] = new LongOpt("hostname", LongOpt.REQUIRED_ARGUMENT,null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null,'p');
			longopts[2] = new LongOpt("debug", LongOpt.NO_ARGUMENT, null,'D');
			longopts[3] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT,null, 'i');
			longopts[4] = new LongOpt("stats", LongOpt.REQUIRED_ARGUMENT, null,'t');
			longopts[5] = new LongOpt("completeFormat", LongOpt.REQUIRED_ARGUMENT, null,'F');
			longopts[6] = new LongOpt("prefix", LongOpt.REQUIRED_ARGUMENT,null, 'v');
			longopts[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null,'r');
			longopts[8] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT,null, 'U');
			longopts[9] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT,null, 'P');
			longopts[10] = new LongOpt("operation", LongOpt.REQUIRED_ARGUMENT,null, 'o');
			longopts[11] = new LongOpt("keyspace", LongOpt.REQUIRED_ARGUMENT,null, 'k');
			longopts[12] = new LongOpt("families", LongOpt.REQUIRED_ARGUMENT,null, 'f');
			longopts[13] = new LongOpt("path", LongOpt.REQUIRED_ARGUMENT,null, 'w');
			longopts[14] = new LongOpt("scope", LongOpt.REQUIRED_ARGUMENT,null, 's');
			longopts[15] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null,'X');
			longopts[16] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT,null, 'L');
			longopts[17] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null,'e');
			longopts[18] = new LongOpt("version", LongOpt.REQUIRED_ARGUMENT, null,'V');
			// A colon after a letter means the option takes an argument. D and e are plain flags.
			g = new Getopt(className, args,"h:p:o:t:U:P:v:r:k:w:s:i:f:F:X:L:V:De", longopts);
			int opt;
			while ((opt = g.getopt()) != -1) {
				switch (opt) {
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, "parseOption", "", "","Setting the debug on");
					break;
                // encryptedFlag is recorded here. getMBeanServerConnection acts only on
                // isPasswordEncrypted.
                case 'e':
                	isPasswordEncrypted = true;
                	encryptedFlag = 1;
                	break;
				// intervalInArg is checked before it is set, so a second -i is reported as a
				// duplicate by getAndCheckOptArg.
				case 'i':
					String strInterval = getAndCheckOptArg(intervalInArg, opt, g);
					intervalInArg = true;
					interval = cmonUtils.ValidateInterval(strInterval);
					break;
				case 't':
					type = getAndCheckOptArg(typeInArg, opt, g);
					typeInArg = true;
					break;
				case 'h':
					hostname = getAndCheckOptArg(hostnameInArg, opt, g);
					hostnameInArg = true;
					break;
				case 'p':
					port = getAndCheckOptArg(portInArg, opt, g);
					portInArg = true;
					break;
				// Only the trimmed value "1" turns on isVectorUsedInSample. Any other value leaves
				// it false.
				case 'F':
					String strCompleteFormat = getAndCheckOptArg(bCompletFlagInArg, opt, g).trim();
					if (strCompleteFormat.equals("1")) {
						this.isVectorUsedInSample = true;
					}
					bCompletFlagInArg = true;
					break;
				// -o and -L both write printLevel and have separate duplicate flags, so if both
				// are given the later one on the command line wins.
				case 'o':
					printLevel = getAndCheckOptArg(operationInArg, opt, g);
					operationInArg = true;
					break;
				case 'L':
					printLevel = getAndCheckOptArg(PrintLevelInArg, opt, g).trim();
					PrintLevelInArg = true;
					break;
				// -v and -X both set prefix. Empty or "NoPrefix" (any case) means vector names are
				// printed without a prefix.
				case 'v':
					prefix = getAndCheckOptArg(PrefixInArg, opt, g);
					PrefixInArg = true;
					break;
				case 'X':
					prefix = getAndCheckOptArg(vectorPrefixInArg, opt, g);
					vectorPrefixInArg = true;
					break;
				// A missing or non-numeric retry value does not stop parsing. The count is reset
				// to the default of 60 instead.
				case 'r':
					try {
			            String strReTrey = getAndCheckOptArg(reTreyInArg, opt, g);
						reTryValue = Integer.parseInt(strReTrey);
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parsing retry count : ", e);
						reTryValue = 60;
					}
					reTreyInArg = true;
					break;
				case 'U':
					username = getAndCheckOptArg(usernameinArg, opt, g);
					usernameinArg = true;
					break;
				case 'P':
					password = getAndCheckOptArg(passwordInArg, opt, g);
					passwordInArg = true;
					break;
				case 'k':
					keyspace = getAndCheckOptArg(keyspaceInArg, opt, g);
					isKeyspaceUsed = true;
					keyspaceInArg = true;
					break;
				case 'f':
					families = getAndCheckOptArg(familiesInArg, opt, g);
					isFamiliesUses = true;
					familiesInArg = true;
					break;
				case 'w':
					path = getAndCheckOptArg(pathInArg, opt, g);
					isPathUsed = true;
					pathInArg = true;
					break;
				case 's':
					scope = getAndCheckOptArg(scopeInArg, opt, g);
					isScopeUsed = true;
					scopeInArg = true;
					break;
				case 'V':
					versionString = getAndCheckOptArg(versionInArg, opt, g);
					cmonLog.debugLogAlways(className, "parseOption", "","", "Version = " + versionString);
					versionInArg = true;
					break;
				// Getopt returns '?' for an unknown option or a missing required argument.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "","Invalid option");
					usage("Invalid option " + opt + " option.");
					break;
				}
			}
			// Check for mandatory options
			if (!hostnameInArg || hostname.equals("")) {
				// An empty hostname counts as missing, the same as leaving out -h.
				usage("Host [-h] is Mandatory option");
			}
			if (!portInArg || port.equals("")) {
				usage("Port [-p] is Mandatory option");
			}
			// Without -o or -L the monitor prints data. Any given value other than data or header,
			// in any case, goes to usage.
			if (!(operationInArg || PrintLevelInArg))
				printLevel = "data";
			else {
				if (!(printLevel.equalsIgnoreCase("data") || printLevel.equalsIgnoreCase("header")))
					usage("Operation or Print level[-o] must be [data/header] ");
			}
			// The stats type selects the collector in getAndPrintCurrentData, so it must be given
			// explicitly.
			if (!typeInArg) {
				usage("type [-t(cfstats/cfstatsV2/tpstats/MSGTPstats/infostats/compactionstats/compactionstatsV2)] is Mandatory option");
			}
			// These two groups have no header output, so header mode is switched back to data and
			// a Critical event reports the change.
			if (type.equalsIgnoreCase("infostats")|| type.equalsIgnoreCase("MSGTPstats")) {
				if (printLevel.equalsIgnoreCase("header")) {
					cmonLog.errorLog(className, "parseOption", "","", "This custom monitor can not run for header so, it is running as data mode");
					logEvent("Critical","This custom monitor can not run for header so, it is running as data mode");
					printLevel = "data";
				}
			}
			// Supplying either credential turns on authenticated connections. Empty values are
			// only logged, and the empty string is still sent.
			if (usernameinArg || passwordInArg) {
				security = true;
				if (username.equals("") || password.equals("")) {
					cmonLog.debugLog(className, "parseOption", "", "","UserName or Password Should't be empty");
				}
			}
			// The match is case-sensitive, so "CFSTATS" goes to usage. An empty type passes this
			// check but matches no collector in getAndPrintCurrentData.
			if ((type.equals("cfstats") | type.equals("cfstatsV2") | type.equals("tpstats") | type.equals("MSGTPstats")| type.equals("infostats")| type.equals("") | type.equals("compactionstats")|type.equals("compactionstatsV2"))) {
				cmonLog.debugLog(className, "parseOption", "", "","Selected type is " + type);
			} else {
				usage("Given type should be one of [cfstats/cfstatsV2/tpstats/MSGTPstats/infostats/compactionstats/compactionstatsV2] these");
			}
			/*
			 * Here we are ensuring that only keyspace or families will be specified in Command line arguments.
			 * It is used to get data for particular columnfamilies under particular keyspace.
			 */
			if (keyspaceInArg && familiesInArg)
				usage("Both keyspace and familie can not be used, use either keyspace or familie");
			
			/*
			 * Here we are ensuring that only path or scope will be specified in Command line arguments.
			 * It is used to get data for particular thread pools or scopes.
			 */
			if (pathInArg && scopeInArg)
				usage("Both path and scope can not be used, use either path or scope");

			/*
			 * Here we are chaecking the version. If version is 2.2.9 or above it is post 2.2.9 version otherwise pre2.2.9 version.
			 */
			if (versionInArg) {
				cmonLog.debugLogAlways(className, "parseOption", "","", "Cassendra Version = " + versionString);
				if (versionString != null && !versionString.trim().equals("")) {
					try {
						// The version is split on literal dots. Fewer than three parts, as in
						// "3.11", goes to usage and returns false.
						String[] tokens = versionString.split("\\.");
						if (tokens.length >= 3) {
							// The first three parts are read as integers and compared in order
							// against 2.2.9, so "2.1.10" is older and "3.11.4" is newer. A
							// non-numeric part throws, and the catch below closes the monitor and
							// returns false.
							int major = Integer.parseInt(tokens[0]);
							int minor = Integer.parseInt(tokens[1]);
							int patch = Integer.parseInt(tokens[2]);
							if (major > 2 || (major == 2 && (minor > 2 || (minor == 2 && patch >= 9)))) {
								cmonLog.debugLogAlways(className,"parseOption", "", "", "Given version(" + versionString + ") is equal or greater then 2.2.9, So metrics will be captured in new format");
								isVersion_2_2_9 = true;
							} else {
								cmonLog.debugLogAlways(className,"parseOption", "", "", "Given version(" + versionString + ") is lower then 2.2.9, So metrics will be captured in as per old format");
								isVersion_2_2_9 = false;
							}
						} else {
							usage("Invalid version = " + versionString);
							return false;
						}
					} catch (Exception e) {
						cmonLog.stackTraceLog(className,"parseOption","", "","Caught exception in parsing cassendra version",e);
						closeMonitor();
						return false;
					}
				}
			}

		} catch (Exception e) {
			// Any other parsing failure is logged and reported to the caller as false.
			// startMonitor and main ignore the result and go on to connect.
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}
		return true;
	}
	/**
	 * Returns the argument of the current option. It calls usage when the option was already seen,
	 * or when the argument is missing or starts with '-', so "-h -p" is treated as a missing
	 * hostname.
	 */
	private String getAndCheckOptArg(boolean alreadySet, int o, Getopt getopt) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + o);
		if (alreadySet) {
			usage("Duplicate " + o + " option.");
		}
		String optArg = getopt.getOptarg();
		if (optArg == null || optArg.startsWith("-")) {
			usage("Invalid option argument - " + optArg + ", for option " + o);
		}

		// The password argument is masked in the debug log. Every other argument is logged as
		// given.
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "","Argument for option " + o + " is " + (o == 'P' ? "****" : optArg));
		return optArg;
	}
	/**
	 * Logs the error and the stack trace when present, sends a Critical event, then closes the
	 * monitor.
	 */
	private void showErrorAndExit(String err, Exception e) {
		cmonLog.debugLog(className, "showErrorAndExit", "", "","Method called. err = " + err + ", Exception = " + e);
        if(e!=null)
    		cmonLog.stackTraceLog(className, "showErrorAndExit", "", "","Exception - ", e);
        if(err!=null){
			cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
        }
        logEvent("Critical", "Exception in generateVecorNames for "
				+ err + ". Exception = " + e);
        closeMonitor();
	}
	private void closeMonitor() {
        if (server != null) {
			// In server and executor mode the connector is closed before the thread ends. A
			// connector that was never opened raises here and is only logged. From main,
			// System.exit(0) ends the process with status 0.
			try {
				jmxConnector.close();
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "closeMonitor", "", "",
						"Exception in closing ", e);

			}
			cmonLog.debugLog(className, "closeMonitor", "", "",
					"Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			try {
				jmxConnector.close();
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "closeMonitor", "", "",
						"Exception in closing ", e);
			}
        cmonLog.debugLogAlways(className, "closeMonitor", "", "",
				"Going to stop monitor running as seperate thread.");
        // Executor mode ends through the executor. Server mode passes the test-run name to the
        // server instead.
        executor.endMonitorThread();
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "",
					"Going to stop monitor running from main method.");
			System.exit(0);
	}
	}
	/**
	 * Opens a JMX RMI connection to hostname and port and caches its MBeanServerConnection. Any
	 * earlier connector is closed first, so restartMonitor can call this repeatedly.
	 */
	public void getMBeanServerConnection() {
		cmonLog.debugLog(className, "getMBeanServerConnection", "", "","Method called.");
		try {
			if (!security) {
				// If the other side already dropped the connection, close may throw. That is only
				// logged, so a new connector is still created.
				if (jmxConnector != null) {
					try {
						jmxConnector.close();
						jmxConnector = null;
					} catch (Exception e) {
						cmonLog.errorLog(className, "createConnection", "", "",
								"unable to close connection , connection is already closed by other end.");
					}
				}
				// The standard RMI registry form of a JMX service URL, with the registry at
				// hostname:port and the connector bound under the name jmxrmi.
				url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
						+ hostname + ":" + port + "/jmxrmi");
				// A null environment means no credentials are sent.
				jmxConnector = JMXConnectorFactory.connect(url, null);
				
			} else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The credentials go under the standard jmx.remote.credentials key as a
				// two-element String array of user name and password.
				if(isPasswordEncrypted){
					String decryptedPassword = this.cmonUtils.decryptText(password);
					map.put("jmx.remote.credentials", new String[] { username,decryptedPassword });
				}else{
					map.put("jmx.remote.credentials", new String[] { username, password });
				}
				
				url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
						+ hostname + ":" + port + "/jmxrmi");
				if (jmxConnector != null) {
					try {
						jmxConnector.close();
						jmxConnector = null;
					} catch (Exception e) {
						cmonLog.errorLog(className, "createConnection", "", "",
								"unable to close connection , connection is already closed by other end.");
					}
				}					
				jmxConnector = JMXConnectorFactory.connect(url, map);
			}
			// Only reached when connect succeeded. On failure mBeanServerConnection keeps its
			// previous value, which may be null or point at a closed connector.
			mBeanServerConnection = jmxConnector.getMBeanServerConnection();
		} catch (Exception e) {
			// While retries are allowed the failure is only logged, and the next poll in runOnce
			// fails and enters restartMonitor. With retries used up the monitor is closed.
			if (retryFlag)
				cmonLog.errorLog(className, "createConnection", "", "",
								"unable to create connection , trying from restartMonitor.");
			else {
				logEvent("Critical","Exception in establishing connection from createConnection method .");
				cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception = ", e);
				closeMonitor();
			}
		}
	}
	/**
	 * Events go through the executor when there is one. Otherwise they are written as event lines
	 * on outTOClient. Each event is also written to the error log.
	 */
	private void logEvent(String event_sev, String event_msg) {
        if (executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, event_sev, event_msg), true);
		} else {
        	cmonUtils.ns_log_event(outTOClient, cmonLog, event_sev, event_msg);
		}
		cmonLog.errorLog(className, "logEvent", "", "", event_msg);
	}
	/*
	 *  Entry point method for monitor prog.
	 *  It calls getAndPrintCurrentData method in a while true loop and sleeps for constant interval.
	 */
	private void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "Method Called");
		// The outer loop exists only to restart polling after restartMonitor reconnects. A normal
		// stop breaks the inner loop and reaches the return below.
		while (true) {
		try{
		while (true) {
			// The test-over check comes before each sample, so no data is sent once the test has
			// finished.
			if (this.cmonUtils.isTestOver(this.strTestRun,this.partitionID)==1) {
				cmonLog.debugLog(className, "runOnce", "", "","Test is over = " + strTestRun);
				closeMonitor();
				break;
			}
			// Any exception from a collector, including a dropped connection, leaves the inner
			// loop and goes to the catch below.
			getAndPrintCurrentData();
			if (server != null){
				// In server mode the heartbeat is read after each sample. A closed connection
				// stops the monitor.
				if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
					cmonLog.debugLog(className, "runOnce", "", "","unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					break;
				}
			} else if (executor != null && executor.isMonitorOver()) {
				cmonLog.debugLog(className, "runOnce", "", "","unable to read heartbeat from ns, so closing monitor");
				closeMonitor();
				break;
			}
			cmonLog.debugLog(className, "runOnce", "", "","Thread Slepping for " + interval);
			// The whole interval is slept after each sample. Collection time adds to it, so
			// samples are spaced by interval plus collection time.
			Thread.sleep(interval);
		}
		}catch (Exception e) {
			cmonLog.errorLog(className, "runOnce", "", "", "Exception occured..." + e);
			cmonLog.stackTraceLog(className, "runOnce", "", "","Exception Occured in runOnce ", e);
			// Each failed sample costs one retry. With the default 60, restartMonitor reconnects
			// 61 times and stops the monitor on the 62nd call.
			logEvent("Critical", "Unable to create connection for given host or port so restarting Monitor with retryCount="+ reTryValue);
	        if (restartMonitor())
	        	continue;
		}
		// Reached after a normal stop, or when restartMonitor returns false.
		return;
		}
	}
	/*
	 * Retry logic for monitor whenever there is connection problem.
	 * It will retry till the maximum number of retries.
	 */
	private boolean restartMonitor() {
		cmonLog.debugLog(className, "restartMonitor", "", "", "method called");
		// Trace with reTryValue 1: this call sets it to 0 and reconnects. The next call sets
		// retryFlag false and still reconnects once. The call after that goes to showErrorAndExit.
		if (retryFlag) {
			if (reTryValue > 0)
				reTryValue--;
			else
				retryFlag = false;
			try {
				// The test-over check is repeated before waiting, so a finished test is not
				// followed by another reconnect.
				if (this.cmonUtils.isTestOver(this.strTestRun,this.partitionID)==1) {
					cmonLog.debugLog(className, "getMBeanServerConnection", "","", "Test is over = " + strTestRun);
					closeMonitor();
					return false;
				}
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				cmonLog.errorLog(className, "getMBeanServerConnection", "",
						"", "Interrupt occured while thread sleeping :" + e);
			}
			// runOnce's loop polls again after this reconnect. A failed connect leaves
			// mBeanServerConnection null or stale, so the next poll throws, and runOnce's catch
			// comes back here with one retry fewer.
			getMBeanServerConnection();
			return true;
		} else {
			// Reached only after the retry budget is used up.
			showErrorAndExit("Maximum retrycount occured so ,Connection closed by Server", null);
			return false;
		}
	}
    /*
     * This method has been called by runOnce method for each iteration this method will call all other stats method based on given type.
     */
	public boolean getAndPrintCurrentData() throws Exception {
		cmonLog.debugLog(className, "getAndPrintCurrentData", "", "", "Method Called...");
		/*
		 * type=cfstats then call method getCFStats(false)
		 * type=cfstatsV2 then call method getCFStats(true)
		 * type=tpstats then call method getTPStats()	
		 * type=MSGTPstats then call method getMSGTPStats()
		 * type=infostats then call method getInfoStats()
		 * type=compactionstats then call method getCompactionManager()
		 * type=compactionstatsV2 then call method getCompactionManager()
		 */
		if (type.equals("cfstats")) {
			getCFStats(false);
		} else if(type.equals("cfstatsV2")) {
			getCFStats(true);
		} else if (type.equals("tpstats")) {
			getTPStats();
		} else if (type.equals("MSGTPstats")) {
			getMSGTPStats();
		}else if (type.equals("infostats")) {
			getInfoStats();
		}else if (type.equals("compactionstats") || type.equals("compactionstatsV2")) {
			getCompactionManager();
		}

		// clearAll runs only when the collector returned without throwing. The per-sample sets and
		// maps start empty for the next pass, while indexResultMap is kept.
		clearAll();
		return true;
	}
	/*
	 * Returns the index of the given string in the array, or -1 if it is not there.
	 * */
	private int indexOf(String[] array, String objectToFind) {
		int IndexOfObject = -1;
		for (int i = 0; i < array.length; i++) {
			// Matching is exact and case-sensitive, so a -f value of "Users" does not select the
			// table "users".
			if (array[i].equals(objectToFind)) {
				IndexOfObject = i;
				break;
			}
		}

		return IndexOfObject;
	}
	/*
	 * Collecting all data for cfstats/cfstatsV2
	 * It will gives all stats objects of ColumnFamilies and call parse method printCFStatsData()
	 */
	public void getCFStats(boolean isV2) throws Exception {
		cmonLog.debugLog(className, "getCFStatsV_229", "", "", "Method Called.");
		try {
			// Fills keySpacesSet first. Each keyspace name then drives the three MBean passes
			// below.
			getKeyspaces();
			Iterator<String> keySpacesIterator = keySpacesSet.iterator();
			String[] ExpectedScopes = null;
			// -f takes a comma-separated table list with no trimming, so "a, b" looks for " b"
			// with a leading space.
			if (isFamiliesUses) {
				ExpectedScopes = families.split(",");
			}
			while (keySpacesIterator.hasNext()) {
				// These flags cover the whole keyspace, not one table. If any table in the
				// keyspace lacks a latency MBean, the Table pass below runs for the keyspace.
				boolean isLatecyfound = false;
				boolean isWriteLatencyFound = false;
				String keySpaceName = keySpacesIterator.next();
				// Pattern query for all ColumnFamily metric MBeans in this keyspace. Each MBean
				// carries one metric, named by its name key, for the table named by scope.
				ObjectName query = new ObjectName("org.apache.cassandra.metrics:type=ColumnFamily,keyspace=" + keySpaceName + ",scope=*,name=*");
				Set<ObjectName> mbeans = mBeanServerConnection.queryNames(query, null);
				Iterator<ObjectName> mbeansIter = mbeans.iterator();
				while (mbeansIter.hasNext()) {
					ObjectName objectName = mbeansIter.next();
					String scopeName = objectName.getKeyProperty("scope");
					if (isFamiliesUses) {
						int index = indexOf(ExpectedScopes, scopeName);
						if (index < 0) {
							continue;
						}
					}
					Object attribute = null;
					CFStats cfStats;
					// The first metric seen for a table creates its CFStats entry. Later metrics
					// for the same table fill the same object.
					if (!cfStatsObjectsMap.containsKey(keySpaceName	+ strVectorSeperator + scopeName)) {
						cfStats = new CFStats();
						cfStats.setColumnFamily(objectName.getKeyProperty("scope"));
						cfStats.setKeySpaceName(objectName.getKeyProperty("keyspace"));
						cfStatsObjectsMap.put(keySpaceName + strVectorSeperator + scopeName, cfStats);
					} else {
						cfStats = cfStatsObjectsMap.get(keySpaceName+ strVectorSeperator + scopeName);
					}
					// The if blocks below are independent, but each MBean has one name, so at most
					// one block runs for it.
					String attName = objectName.getKeyProperty("name");
					cmonLog.debugLog(className, "getCFStats", "", "", "Method Called, keySpace = " + keySpaceName + ", Column Family = " + scopeName + ", Object Name = " + attName);

					if (attName.equals("LiveSSTableCount")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setLiveSSTableCount(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Live SSTable Count = " + attribute);

					}if (attName.equals("LiveDiskSpaceUsed")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Count");
						cfStats.setLiveDiskSpaceUsed(((Long) attribute)/1024.00);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", LiveDiskSpaceUsed = " + attribute);
					}if (attName.equals("TotalDiskSpaceUsed")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Count");
						cfStats.setTotalDiskSpaceUsed(((Long) attribute)/1024.00);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", TotalDiskSpaceUsed = " + attribute);
					}if (attName.equals("MemtableColumnsCount")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setMemtableColumnsCount(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Memtable Columns Count = " + attribute);
					}if (attName.equals("MemtableLiveDataSize")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setMemtableDataSize(((Long) attribute)/1024.00);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Memtable LiveData Size = " + attribute);
					}if (attName.equals("MemtableSwitchCount")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Count");
						cfStats.setMemtableSwitchCount(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Memtable Switch Count = " + attribute);
					}if (attName.equals("ReadLatency")) {
						// A latency MBean gives the count, mean rate, mean, min, max, three
						// percentiles and three moving rates from the same object.
						isLatecyfound = true;
						attribute = mBeanServerConnection.getAttribute(objectName, "Count");
						cfStats.setReadCount(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency Count = "+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "MeanRate");
						cfStats.setReadLatency(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency MeanRatevalue = "+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Mean");
						cfStats.setReadMean(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency Mean = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Min");
						cfStats.setReadMin(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency Min = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Max");
						cfStats.setReadMax(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency Max = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "50thPercentile");
						cfStats.setRead50thPercentile(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency 50thPercentile = "+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "95thPercentile");
						cfStats.setRead95thPercentile(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency 95thPercentile = "+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "99thPercentile");
						cfStats.setRead99thPercentile(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency 99thPercentile = "+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "OneMinuteRate");
						cfStats.setReadoneMinuteRate(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency OneMinuteRate = "+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "FiveMinuteRate");
						cfStats.setReadfiveMinuteRate(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency FiveMinuteRate = "+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "FifteenMinuteRate");
						cfStats.setReadfifteenMinuteRate(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Read Latency FifteenMinuteRate = "+ attribute);

					}if (attName.equals("WriteLatency")) {
						isWriteLatencyFound = true;
						attribute = mBeanServerConnection.getAttribute(objectName, "Count");
						cfStats.setWriteCount(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency Count = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "MeanRate");
						cfStats.setWriteLatency(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency MeanRatevalue = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Mean");
						cfStats.setWriteMean(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency Mean = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Min");
						cfStats.setWriteMin(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency Min = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Max");
						cfStats.setWriteMax(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency Max = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "50thPercentile");
						cfStats.setWrite50thPercentile(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency 50thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "95thPercentile");
						cfStats.setWrite95thPercentile(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency 95thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "99thPercentile");
						cfStats.setWrite99thPercentile(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency 99thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "OneMinuteRate");
						cfStats.setWriteoneMinuteRate(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency OneMinuteRate = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "FiveMinuteRate");
						cfStats.setWritefiveMinuteRate(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency FiveMinuteRate = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "FifteenMinuteRate");
						cfStats.setWritefifteenMinuteRate(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Write Latency FifteenMinuteRate = "
										+ attribute);
					}if (attName.equals("PendingCompactions")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setPendingTasks(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", Pending Compactions = " + attribute);
					}if (attName.equals("BloomFilterFalsePositives")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setBloomFilterFalsePositives(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", BloomFilterFalsePositives = " + attribute);
					}if (attName.equals("BloomFilterFalseRatio")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setBloomFilterFalseRatio(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", BloomFilterFalseRatio = "+ attribute);
					}if (attName.equals("BloomFilterDiskSpaceUsed")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setBloomFilterSpaceUsed(((Long) attribute)/1024.00);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", BloomFilterDiskSpaceUsed = " + attribute);
					}if (attName.equals("MinRowSize")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setCompactedRowMinimumSize(((Long) attribute)/1024.00);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", MinRowSize = "+ attribute);
					}if (attName.equals("MaxRowSize")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setCompactedRowMaximumSize(((Long) attribute)/1024.00);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", MaxRowSize = " +attribute);
					}if (attName.equals("MeanRowSize")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setCompactedRowMeanSize(((Long) attribute)/1024.00);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", MeanRowSize = "+ attribute);
					}if (attName.equals("ReadTotalLatency")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Count");
						cfStats.setTotalReadLatencyMicros(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", ReadTotalLatency = "+ attribute);
					}if (attName.equals("WriteTotalLatency")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Count");
						cfStats.setTotalWriteLatencyMicros(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", WriteTotalLatency = "
										+ attribute);

					}if (attName.equals("RecentBloomFilterFalsePositives")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setRecentBloomFilterFalsePositives(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", RecentBloomFilterFalsePositives = "
										+ attribute);
					}if (attName.equals("RecentBloomFilterFalseRatio")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setRecentBloomFilterFalseRatio(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", RecentBloomFilterFalseRatio = "
										+ attribute);
					}if (attName.equals("CompressionRatio")) {
						attribute = mBeanServerConnection.getAttribute(objectName, "Value");
						cfStats.setCompressionRatio(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", CompressionRatio = "
										+ attribute);
					}if (attName.equals("SSTablesPerReadHistogram")) {
						// The histogram values here are printed only in cfstatsV2 lines.
						attribute = mBeanServerConnection.getAttribute(objectName, "Count");
						cfStats.setSSTableCount(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram Count = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Max");
						cfStats.setSSTableMax(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram Max = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Min");
						cfStats.setSSTableMin(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram Min = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "99thPercentile");
						cfStats.setSSTablePercentile99th(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram 99thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "50thPercentile");
						cfStats.setSSTablePercentile50th(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram 50thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "StdDev");
						cfStats.setSSTableStdDev(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram StdDev = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "75thPercentile");
						cfStats.setSSTablePercentile75th(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram 75thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "95thPercentile");
						cfStats.setSSTablePercentile95th(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram 95thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "98thPercentile");
						cfStats.setSSTablePercentile98th(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram 98thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "999thPercentile");
						cfStats.setSSTablePercentile999th(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram 999thPercentile = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "Mean");
						cfStats.setSSTableMean(attribute);
						cmonLog.debugLog(className, "getCFStats",
								"",
								"",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ scopeName
										+ ", SSTablesPerReadHistogram Mean = "
										+ attribute);

					}
				}
				// Servers that publish latencies under type=Table instead of type=ColumnFamily are
				// read here. Only read and write latencies and total latencies are copied.
				if (!isLatecyfound || !isWriteLatencyFound) {
					cmonLog.debugLog(className, "getCFStats", "", "",", isReadLatencyFound = " + !isLatecyfound+ ", isWriteLatencyFound = "+ !isWriteLatencyFound);
					query = new ObjectName("org.apache.cassandra.metrics:type=Table,keyspace=" + keySpaceName + ",scope=*,name=*");
					mbeans = mBeanServerConnection.queryNames(query, null);
					mbeansIter = mbeans.iterator();
					while (mbeansIter.hasNext()) {
						ObjectName objectName = mbeansIter.next();
						String scopeName = objectName.getKeyProperty("scope");
						String keySpace = objectName.getKeyProperty("keyspace");
						if (isFamiliesUses) {
							int index = indexOf(ExpectedScopes, scopeName);
							if (index < 0) {
								continue;
							}
						}
						Object attribute = null;
						CFStats cfStats;
						// Tables missing from the first pass are skipped, so this pass never adds
						// new vectors.
						if (!cfStatsObjectsMap.containsKey(keySpace+ strVectorSeperator + scopeName)) {
							continue;
						} else {
							cfStats = cfStatsObjectsMap.get(keySpace
									+ strVectorSeperator + scopeName);
						}
						String attName = objectName.getKeyProperty("name");

						if (attName.equals("ReadLatency")) {
							isLatecyfound = true;
							attribute = mBeanServerConnection.getAttribute(objectName, "Count");
							cfStats.setReadCount(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency Count = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "MeanRate");
							cfStats.setReadLatency(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency MeanRatevalue = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "Mean");
							cfStats.setReadMean(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency Mean = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "Min");
							cfStats.setReadMin(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency Min = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "Max");
							cfStats.setReadMax(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency Max = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "50thPercentile");
							cfStats.setRead50thPercentile(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency 50thPercentile = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "95thPercentile");
							cfStats.setRead95thPercentile(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency 95thPercentile = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "99thPercentile");
							cfStats.setRead99thPercentile(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency MeanRatevalue = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "OneMinuteRate");
							cfStats.setReadoneMinuteRate(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency OneMinuteRate = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "FiveMinuteRate");
							cfStats.setReadfiveMinuteRate(attribute);
							cmonLog.debugLog(className,
									"getCFStats",
									"",
									"",
									"KeySpace = "
											+ keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency FiveMinuteRate = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "FifteenMinuteRate");
							cfStats.setReadfifteenMinuteRate(attribute);
							cmonLog.debugLog(className,
									"getCFStats",
									"",
									"",
									"KeySpace = "
											+ keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Read Latency FifteenMinuteRate = "
											+ attribute);

						}
						if (attName.equals("WriteLatency")) {
							isWriteLatencyFound = true;
							attribute = mBeanServerConnection.getAttribute(objectName, "Count");
							cfStats.setWriteCount(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency Count = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "MeanRate");
							cfStats.setWriteLatency(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency MeanRatevalue = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "Mean");
							cfStats.setWriteMean(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency Mean = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "Min");
							cfStats.setWriteMin(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency Min = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "Max");
							cfStats.setWriteMax(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency Max = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "50thPercentile");
							cfStats.setWrite50thPercentile(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency 50thPercentile = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "95thPercentile");
							cfStats.setWrite95thPercentile(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency 95thPercentile = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "99thPercentile");
							cfStats.setWrite99thPercentile(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency 99thPercentile = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "OneMinuteRate");
							cfStats.setWriteoneMinuteRate(attribute);
							cmonLog.debugLog(className, "getCFStats",
									"",
									"",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency OneMinuteRate = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "FiveMinuteRate");
							cfStats.setWritefiveMinuteRate(attribute);
							cmonLog.debugLog(className,
									"getCFStats",
									"",
									"",
									"KeySpace = "
											+ keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency FiveMinuteRate = "
											+ attribute);

							attribute = mBeanServerConnection.getAttribute(objectName, "FifteenMinuteRate");
							cfStats.setWritefifteenMinuteRate(attribute);
							cmonLog.debugLog(className,
									"getCFStats",
									"",
									"",
									"KeySpace = "
											+ keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", Write Latency FifteenMinuteRate = "
											+ attribute);
						}
						if (attName.equals("ReadTotalLatency")) {
							attribute = mBeanServerConnection.getAttribute(objectName, "Count");
							cfStats.setTotalReadLatencyMicros(attribute);
							cmonLog.debugLog(className, "getCFStats", "", "",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", ReadTotalLatency = "
											+ attribute);
						}
						if (attName.equals("WriteTotalLatency")) {
							attribute = mBeanServerConnection.getAttribute(objectName, "Count");
							cfStats.setTotalWriteLatencyMicros(attribute);
							cmonLog.debugLog(className, "getCFStats", "", "",
									"KeySpace = " + keySpaceName
											+ ", ColumnFamily = "
											+ scopeName
											+ ", WriteTotalLatency = "
											+ attribute);
						}
					}
				}

				// The third pass reads compaction thresholds, unleveled SSTables, the droppable
				// tombstone ratio and the key estimate from the per-table MBeans under
				// org.apache.cassandra.db.
				query = new ObjectName("org.apache.cassandra.db:type=ColumnFamilies,keyspace="+ keySpaceName + ",columnfamily=*");
				mbeans = mBeanServerConnection.queryNames(query, null);
				mbeansIter = mbeans.iterator();
				while (mbeansIter.hasNext()) {
					ObjectName objectName = mbeansIter.next();
					String ColumnFamily = objectName.getKeyProperty("columnfamily");
					try {
						CFStats cfStats = cfStatsObjectsMap.get(keySpaceName+strVectorSeperator + ColumnFamily);
						// A table with no metrics entry from the first pass is skipped and logged.
						if (cfStats == null) {
							cmonLog.errorLog(className, "getCFStats", "", "","Keyspace,ColumnFamily not available in metrics object.");
							continue;
						}
						Object attribute = mBeanServerConnection.getAttribute(objectName, "MinimumCompactionThreshold");
						cfStats.setMinimumCompactionThreshold(attribute);
						cmonLog.debugLog(className, "getCFStats", "", "",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ ColumnFamily
										+ ", MinimumCompactionThreshold = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "MaximumCompactionThreshold");
						cfStats.setMaximumCompactionThreshold(attribute);
						cmonLog.debugLog(className, "getCFStats", "", "",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ ColumnFamily
										+ ", MaximumCompactionThreshold = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "UnleveledSSTables");
						cfStats.setUnleveledSSTables(attribute);
						cmonLog.debugLog(className, "getCFStats", "", "",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ ColumnFamily
										+ ", UnleveledSSTables = "
										+ attribute);

						attribute = mBeanServerConnection.getAttribute(objectName, "DroppableTombstoneRatio");
						cfStats.setDroppableTombstoneRatio(attribute);
						cmonLog.debugLog(className, "getCFStats", "", "",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ ColumnFamily
										+ ", DroppableTombstoneRatio = "
										+ attribute);

						// estimateKeys is an MBean operation, not an attribute, so it is called
						// with invoke and no arguments.
						attribute = mBeanServerConnection.invoke(objectName, "estimateKeys", null, null);
						cfStats.setNumberofKeysEstimate(attribute);
						cmonLog.debugLog(className, "getCFStats", "", "",
								"KeySpace = " + keySpaceName
										+ ", ColumnFamily = "
										+ ColumnFamily
										+ ", estimateKeys = "
										+ mBeanServerConnection.invoke(objectName, "estimateKeys", null, null));
					} catch (Exception e) {
						// Any failure on one table stops the whole sample. runOnce then treats it
						// as a connection problem.
						cmonLog.errorLog(className, "getCFStats", "", "","Exception occured while accessing keyspaces :"+ e);
						throw e;
					}

				}
			}
			// Runs once, after all keyspaces are collected, so a single pass prints every table.
			printCFStatsData(isV2);
		} catch (IOException e) {
			// I/O errors are rethrown so runOnce can reconnect through restartMonitor.
			cmonLog.errorLog(className, "getCFStats", "", "", "Connection excepiton : " + e);
			throw e;
		}
	}
    /* 
     * It gives list of all keyspaces and also validating for given keyspase.
     */
	public void getKeyspaces() throws Exception {
		cmonLog.debugLog(className, "getKeyspaces", "", "","Method called.");
		try {
			// Keyspace names are taken from the keyspace key of the per-table MBeans.
			ObjectName keyspacequery = new ObjectName("org.apache.cassandra.db:type=ColumnFamilies,*");
			Set<ObjectName> mbeans = mBeanServerConnection.queryNames(keyspacequery, null);
			Iterator<ObjectName> mbeansiter = null;
			String str = "";
			String[] expectedKeySpces = null;
			int ind = 0;
			String keyspacestr = "";
			if (isKeyspaceUsed) {
				expectedKeySpces = keyspace.split(",");
			}
			// With -k, only listed keyspaces that have at least one such MBean are kept. Missing
			// names are logged as not found.
			if (isKeyspaceUsed) {
				for (int j = 0; j < expectedKeySpces.length; j++) {
					mbeansiter = mbeans.iterator();
					while (mbeansiter.hasNext()) {
						ObjectName objectname = mbeansiter.next();
						str = objectname.getKeyProperty("keyspace");
						if (expectedKeySpces[j].equals(str)) {
							keySpacesSet.add(str);
							ind = 1;
							cmonLog.debugLog(className, "getKeyspaces", "", "", "Given keySpace = "+ str + " not found");
							break;
						} else {
							ind = 0;
						}
					}
					keyspacestr = expectedKeySpces[j];
					if (ind == 0) {
						cmonLog.errorLog(className, "getKeyspaces", "", "", "Keyspace Not found = " + keyspacestr);
						ind = 0;
					}
				}
			}else {
				// Without -k, every distinct keyspace is collected. TreeSet.add returns false for
				// a name already present, so each one is logged once.
				mbeansiter = mbeans.iterator();
				while (mbeansiter.hasNext()) {
					ObjectName objectname = mbeansiter.next();
					str = objectname.getKeyProperty("keyspace");
					if ((str != null) && (keySpacesSet.add(str))){
						cmonLog.debugLog(className, "getKeyspaces", "", "","Founded keySpace = " + str);
					}
				}
			}
		} catch (IOException e) {
			cmonLog.errorLog(className, "getKeyspaces", "", "","Exception occured while accessing Keyspaces :" + e);
			throw e;
		}
	}
	/**
	 * All data and header output passes through here, so executor mode and socket or stdout mode
	 * format lines the same way.
	 */
	private void sendData(String line) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if (executor != null) {
			executor.sendOutput(line, true);
		} else {
			// DataOutputStream.writeBytes keeps only the low byte of each char, and flush pushes
			// each line out as soon as it is written.
			outTOClient.writeBytes(line);
			outTOClient.flush();
		}
	}

	/**
	 * In data mode it sends one line per table with a stable index. In header mode it sends all
	 * vector names on one line and then stops the monitor.
	 */
	public void printCFStatsData(boolean isV2) throws Exception {
		cmonLog.debugLog(className, "printCFStatsData", "", "", "Method Called");
		try {
			if (printLevel.equalsIgnoreCase("data")) {
				String line = "";
				HashMap<String, String> sampleMap = new HashMap<String, String>();
				Iterator<Map.Entry<String, CFStats>> it = cfStatsObjectsMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, CFStats> entry = it.next();
					CFStats obj = entry.getValue();
					String vectorName;
					String strName = entry.getKey();
					// Example: prefix "node1", key "ks1_users" and separator "_" give
					// "node1_ks1_users". An empty prefix or "NoPrefix" leaves "ks1_users".
					if(!prefix.equals("")&&!"NoPrefix".equalsIgnoreCase(prefix)){
						vectorName = prefix + strVectorSeperator + strName;
					}
					else{
						vectorName = strName;
					}
					// indexResultMap and indexCount live for the whole run and are never cleared.
					// A vector keeps the index it got when first seen until it is reported
					// deleted, and indices only grow. sampleMap is rebuilt on each call and lists only the vectors present
					// in this sample. Both maps go to getDeleteVectorsFromSample, and a non-empty
					// result is sent after the data lines.
					if(!indexResultMap.containsKey(vectorName)) {
						indexResultMap.put(vectorName, indexCount++);
					}
					if (!sampleMap.containsKey(vectorName)){
						sampleMap.put(vectorName, "");
					}
					int vectorIndex = indexResultMap.get(vectorName);
					// The line looks like "0:node1_ks1_users|" followed by the values, where 0 is
					// the index from indexResultMap.
					vectorName = vectorIndex+":"+vectorName;
					StringBuffer dataLines = new StringBuffer();
						dataLines.append(vectorName).append("|");
					// The order of the 27 base fields sets column meaning for the receiver. Each
					// field is followed by seperator, so the line ends with one before the
					// newline. Double fields print 0.0 when their metric was not found.
					dataLines.append(obj.liveSSTableCount).append(seperator);
					dataLines.append(obj.liveDiskSpaceUsed).append(seperator);
					dataLines.append(obj.totalDiskSpaceUsed).append(seperator);
					dataLines.append(obj.numberofKeysEstimate).append(seperator);
					dataLines.append(obj.memtableColumnsCount).append(seperator);
					dataLines.append(obj.memtableDataSize).append(seperator);
					dataLines.append(obj.memtableSwitchCount).append(seperator);
					dataLines.append(obj.readCount).append(seperator);
					dataLines.append(obj.readLatency).append(seperator);
					dataLines.append(obj.writeCount).append(seperator);
					dataLines.append(obj.writeLatency).append(seperator);
					dataLines.append(obj.pendingTasks).append(seperator);
					dataLines.append(obj.bloomFilterFalsePositives).append(seperator);
					dataLines.append(obj.bloomFilterFalseRatio).append(seperator);
					dataLines.append(obj.bloomFilterSpaceUsed).append(seperator);
					dataLines.append(obj.compactedRowMinimumSize).append(seperator);
					dataLines.append(obj.compactedRowMaximumSize).append(seperator);
					dataLines.append(obj.compactedRowMeanSize).append(seperator);
					dataLines.append(obj.minimumCompactionThreshold).append(seperator);
					dataLines.append(obj.maximumCompactionThreshold).append(seperator);
					dataLines.append(obj.totalReadLatencyMicros).append(seperator);
					dataLines.append(obj.totalWriteLatencyMicros).append(seperator);
					dataLines.append(obj.droppableTombstoneRatio).append(seperator);
					dataLines.append(obj.recentBloomFilterFalsePositives).append(seperator);
					dataLines.append(obj.recentBloomFilterFalseRatio).append(seperator);
					dataLines.append(obj.compressionRatio).append(seperator);
					dataLines.append(obj.unleveledSSTables).append(seperator);

					// cfstatsV2 adds 29 more fields after the base ones. The SSTables-per-read
					// histogram comes first, then the read and write latency details.
					if (isV2) {
						dataLines.append(obj.SSTableCount).append(seperator);
						dataLines.append(obj.SSTableMax).append(seperator);
						dataLines.append(obj.SSTableMin).append(seperator);
						dataLines.append(obj.SSTablePercentile99th).append(seperator);
						dataLines.append(obj.SSTablePercentile50th).append(seperator);
						dataLines.append(obj.SSTableStdDev).append(seperator);
						dataLines.append(obj.SSTablePercentile75th).append(seperator);
						dataLines.append(obj.SSTablePercentile95th).append(seperator);
						dataLines.append(obj.SSTablePercentile98th).append(seperator);
						dataLines.append(obj.SSTablePercentile999th).append(seperator);
						dataLines.append(obj.SSTableMean).append(seperator);
						dataLines.append(obj.readMean).append(seperator);
						dataLines.append(obj.readMin).append(seperator);
						dataLines.append(obj.readMax).append(seperator);
						dataLines.append(obj.read50thPercentile).append(seperator);
						dataLines.append(obj.read95thPercentile).append(seperator);
						dataLines.append(obj.read99thPercentile).append(seperator);
						dataLines.append(obj.readoneMinuteRate).append(seperator);
						dataLines.append(obj.readfiveMinuteRate).append(seperator);
						dataLines.append(obj.readfifteenMinuteRate).append(seperator);
						dataLines.append(obj.writeMean).append(seperator);
						dataLines.append(obj.writeMin).append(seperator);
						dataLines.append(obj.writeMax).append(seperator);
						dataLines.append(obj.write50thPercentile).append(seperator);
						dataLines.append(obj.write95thPercentile).append(seperator);
						dataLines.append(obj.write99thPercentile).append(seperator);
						dataLines.append(obj.writeoneMinuteRate).append(seperator);
						dataLines.append(obj.writefiveMinuteRate).append(seperator);
						dataLines.append(obj.writefifteenMinuteRate).append(seperator);

					}
					dataLines.append("\n");
					cmonLog.debugLog(className, "printCFStatsData", "", "", "Received dataLine : "	+ dataLines);
					if (dataLines.length() == 0)
						continue;
					sendData(dataLines.toString());
				}
				String deleteVectorString = cmonUtils.getDeleteVectorsFromSample(indexResultMap, sampleMap);
				if(!deleteVectorString.equals("")) {
					cmonLog.debugLogAlways(className, "printCFStatsData",
							"", "", "Sending delete vector messsage for "
									+ deleteVectorString);
					sendData(deleteVectorString);
				}
			} else if (printLevel.equalsIgnoreCase("header")) {
				// Header mode fills indexResultMap too, so the indices sent here match those a
				// later data run of the same instance would use.
				String line = "";
				StringBuffer sb = new StringBuffer();
				Set<String> keys = cfStatsObjectsMap.keySet();
				for (String key : keys) {
					String vectorName;
					if(!prefix.equals("")&&!"NoPrefix".equalsIgnoreCase(prefix)){
						vectorName = prefix + strVectorSeperator + key;
					}
					else{
						vectorName = key;
					}
					if(!indexResultMap.containsKey(vectorName)) {
						indexResultMap.put(vectorName, indexCount++);
					}
					int vectorIndex = indexResultMap.get(vectorName);
					vectorName = vectorIndex+":"+vectorName;
					sb.append(vectorName + " ");
				}
				line = sb.toString();
				cmonLog.debugLog(className, "printCFStatsData", "", "", "Received headers : " + line);
				// With no tables found, a warning line is sent instead of an empty header.
				if(!line.equals(""))
					sendData(sb.toString()+"\n");
				else
					sendData("Warning: No vectors.\n");
				// A header is produced only once, then the monitor ends.
				closeMonitor();
			}
		} catch (Exception e) {
			// Any failure while printing closes the monitor instead of returning to runOnce for a
			// retry.
			cmonLog.stackTraceLog(className, "printData", "", "",
					"Exception in Printing data :", e);
			closeMonitor();
		}
	}
    /*
     * This method will gives the InfoStats and calls its parse method printInfoStats()
     */
	private void getInfoStats() throws Exception {
		// A fresh InfoStats is built each sample, so values from an earlier sample never carry
		// over.
		cmonLog.debugLog(className, "getInfoStats", "", "", "Method Called...");
		InfoStats infoStats = new InfoStats();
		getUptimeandHeapMemory(infoStats);
		getKeyCaches(infoStats);
		printInfoStats(infoStats);
	}

	private void getUptimeandHeapMemory(InfoStats infoStats) throws Exception {
		cmonLog.debugLog(className, "getUptimeandHeapMemory", "", "", "Method Called...");
		try {
			ObjectName query = new ObjectName("java.lang:type=Memory");
			CompositeDataSupport attributeValue = (CompositeDataSupport) mBeanServerConnection.getAttribute(query, "HeapMemoryUsage");
			// Heap usage is read from the JVM Memory MBean's composite value and divided by
			// 1024*1024.0. For example, 536870912 becomes 512.0.
			infoStats.setMaxHeap((Long) attributeValue.get("max") / (1024 * 1024.0));
			infoStats.setUsedHeap((Long) attributeValue.get("used") / (1024 * 1024.0));
			query = new ObjectName("java.lang:type=Runtime");
			Object attribute = mBeanServerConnection.getAttribute(query, "Uptime");
			// JVM uptime in milliseconds is divided by 1000.00, so 90500 becomes 90.5.
			infoStats.setUpTime(((Long) attribute) / 1000.00);
			query = new ObjectName("org.apache.cassandra.metrics:type=Storage,name=*");
			Set<ObjectName> mbeans = mBeanServerConnection.queryNames(query, null);
			Iterator<ObjectName> mbeansIter = mbeans.iterator();
			while (mbeansIter.hasNext()) {
				ObjectName objectName = mbeansIter.next();
				String attName = objectName.getKeyProperty("name");
				// Load is divided by 1024*1024.0 like heap usage. The Exceptions count is stored
				// as is.
				if (attName.equals("Exceptions")) {
					attribute = mBeanServerConnection.getAttribute(objectName, "Count");
					infoStats.setExceptionCount((Long) attribute);
				}
				if (attName.equals("Load")) {
					attribute = mBeanServerConnection.getAttribute(objectName, "Count");
					infoStats.setLoad(((Long) attribute) / (1024 * 1024.0));
				}
			}

		} catch (IOException e) {
			cmonLog.errorLog(className, "getUptimeandHeapMemory", "", "","Exception occured while accessing Uptime and HeapMemory :"+ e);
			throw e;
		} catch (AttributeNotFoundException e) {
			cmonLog.errorLog(className, "getUptimeandHeapMemory", "", "","AttributeNotFound :" + e);
		} catch (InstanceNotFoundException e) {
			cmonLog.errorLog(className, "getUptimeandHeapMemory", "", "","InstanceNotFoundException :" + e);
		}
	}

	private void getKeyCaches(InfoStats infoStats) throws Exception {
		cmonLog.debugLog(className, "getKeyCaches", "", "", "Method Called...");
		try {
			// Key cache metrics come one MBean per name. Only the six names below are read, and
			// other names are ignored.
			ObjectName query = new ObjectName("org.apache.cassandra.metrics:type=Cache,scope=KeyCache,name=*");
			Set<ObjectName> mbeans = mBeanServerConnection.queryNames(query, null);
			Iterator<ObjectName> mbeansIter = mbeans.iterator();
			while (mbeansIter.hasNext()) {
				ObjectName objectName = mbeansIter.next();
				String attName = objectName.getKeyProperty("name");
				if (attName.equals("Size")) {
					Object attribute = mBeanServerConnection.getAttribute(objectName, "Value");
					infoStats.setSize((Long) attribute/ (1024 * 1024.0));
				} else if (attName.equals("Capacity")) {
					Object attribute = mBeanServerConnection.getAttribute(objectName, "Value");
					infoStats.setCapacity((Long) attribute/ (1024 * 1024.0));
				} else if (attName.equals("Hits")) {
					Object attribute = mBeanServerConnection.getAttribute(objectName, "Count");
					infoStats.setHits(attribute);
				} else if (attName.equals("HitRate")) {
					Object attribute = mBeanServerConnection.getAttribute(objectName, "Value");
					// The hit ratio is scaled by 100 before formatting, so 0.85 becomes 85.0
					// before Utils.fmtDouble and parseDouble round it.
					infoStats.setHitRates(Double.parseDouble(Utils.fmtDouble(((Double) attribute)* 100.00)));
				} else if (attName.equals("Requests")) {
					Object attribute = mBeanServerConnection.getAttribute(objectName, "Count");
					infoStats.setRequests(attribute);
				} else if (attName.equals("Entries")) {
					// Entries must arrive as an Integer. Any other boxed type throws
					// ClassCastException and ends the sample.
					Integer attribute = (Integer) mBeanServerConnection.getAttribute(objectName, "Value");
					infoStats.setEntries(attribute);
				}
			}
			query = new ObjectName("org.apache.cassandra.db:type=Caches");
			// The save period comes from a separate caches MBean outside the metrics tree.
			Integer attribute = (Integer) mBeanServerConnection.getAttribute(query, "KeyCacheSavePeriodInSeconds");
			infoStats.setKeyCacheSavePeriodInSeconds(attribute);
		} catch (IOException e) {
			cmonLog.errorLog(className, "getKeyCaches", "", "", "Exception occured while accessing thread pools :" + e);
			throw e;
		} catch (AttributeNotFoundException e) {
			cmonLog.errorLog(className, "getKeyCaches", "", "","AttributeNotFound :" + e);
		} catch (InstanceNotFoundException e) {
			cmonLog.errorLog(className, "getKeyCaches", "", "","InstanceNotFoundException :" + e);
		}
	}
    /*
     * Printing the output which will get from method getInfoStats()
     */
	private void printInfoStats(InfoStats infoStats) throws Exception {
		cmonLog.debugLog(className, "printInfoStats", "", "","Method Called.");
		String line = null;
		// Sends twelve values in fixed order, load first and key cache save period last, with no
		// vector name, one space between them and a space before the newline. Header mode sends
		// nothing, because parseOption already turns header into data for infostats.
		if (printLevel.equalsIgnoreCase("data")) {
			line = infoStats.getLoad()+ " "+ infoStats.getUsedHeap()+ " "+ infoStats.getMaxHeap()+ " "+ infoStats.getExceptionCount()+ " "+
					infoStats.getSize()+ " "+ infoStats.getCapacity()+ " "+ infoStats.getHits()+ " "+
					infoStats.getRequests() + " "+ infoStats.getHitRates()+ " "+ infoStats.getUpTime()+ " "+
					infoStats.getEntries() + " "+ infoStats.getKeyCacheSavePeriodInSeconds()+ " \n" ;
			try {
				sendData(line);
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "printInfoStats", "", "", " Exception caught to send data to NS", e);
				closeMonitor();
			}
		}
	}
    /*
     * Clearing the data HashMaps used for each iteration for collecting data.
     */
	public void clearAll() {
		// infoStatsObjectsList, indexResultMap and indexCount are not touched here. They keep
		// their contents across samples.
		try {
			cmonLog.debugLog(className, "clearAll", "", "", "Method Called...");
			cfStatsObjectsMap.clear();
			keySpacesSet.clear();
			scopesSet.clear();
			threadPoolsSet.clear();
			tpStatsObjectsList.clear();
            msgtpStatsObjectsList.clear();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "clearAll", "", "", "Excetpion : ", e);
		}
	}
    /* 
     * It collects all MSGTPStats objects and parse them and sends to parser
     */
	public void getMSGTPStats() throws Exception {
		cmonLog.debugLog(className, "getMSGTPStats", "", "", "Method Called...");
		try {
			// One DroppedMessage MBean exists per message scope. Its Count is read as a Long.
			ObjectName query = new ObjectName("org.apache.cassandra.metrics:type=DroppedMessage,*");
			Set<ObjectName> mbeans = mBeanServerConnection.queryNames(query, null);
			Iterator<ObjectName> mbeansIter = mbeans.iterator();
			// The output columns are fixed by this list: seven counts in this order. A scope the
			// server does not report stays 0, and a reported scope not in the list is ignored.
			String[] scopes = { "RANGE_SLICE", "READ_REPAIR", "BINARY","READ", "MUTATION", "_TRACE", "REQUEST_RESPONSE" };
			for (int i = 0; i < scopes.length; i++) {
				MSGTPStats msgtpStats = new MSGTPStats();
				msgtpStats.setScope(scopes[i]);
				msgtpStatsObjectsList.add(msgtpStats);
			}

			while (mbeansIter.hasNext()) {
				MSGTPStats msgtpStats = new MSGTPStats();
				ObjectName objectName = mbeansIter.next();
				// The count must arrive as a Long, because the cast here throws otherwise.
				Object attribute = mBeanServerConnection.getAttribute(objectName, "Count");
				msgtpStats.setCount((Long) attribute);
				String scopeName = objectName.getKeyProperty("scope");
				// Copy the count onto the predefined entry with the same message scope
				for (int i = 0; i < msgtpStatsObjectsList.size(); i++) {
					if (msgtpStatsObjectsList.get(i).getScope()	.equals(scopeName)) {
						msgtpStatsObjectsList.get(i).setCount((Long) attribute);
					}
				}
			}
			printMSGTPStats();
		} catch (MalformedObjectNameException e) {
			cmonLog.errorLog(className, "getMSGTPStats", "", "", "Exception occured while accessing getMSGTPStats :" + e);
			showErrorAndExit("Incorrect url", e);
		} catch (IOException e) {
			cmonLog.errorLog(className, "getMSGTPStats", "", "", "Exception occured while accessing getMSGTPStats :" + e);
			throw e;
		}
	}
    /*
     * Printing the output which will get from method getMSGTPstats()
     */
	private void printMSGTPStats() throws Exception {
		cmonLog.debugLog(className, "printMSGTPStats", "", "", "Method Called");
		try {
			// Sends the seven counts separated by spaces, followed by a newline. clearAll empties
			// the list after each sample so the next one starts again with seven entries.
			if (printLevel.equalsIgnoreCase("data")) {
				StringBuilder line = new StringBuilder("");
				for (MSGTPStats msgtpStats : msgtpStatsObjectsList) {
					line.append(msgtpStats.getCount() + " ");
				}
				sendData(line.toString()+"\n");

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printMSGTPStats", "", "", "Exception in Printing data : ", e);
			throw e;
		}
	}
    /*
     * Collecting TPStats objects
     */
	public void getTPStats() throws Exception {
		cmonLog.debugLog(className, "getTcpStats", "", "", "Method Called...");
		try {
			// Fills threadPoolsSet first. Each path is then processed on its own below.
			getThreadPoolMBeans();
			Iterator<String> threadPoolsIterator = threadPoolsSet.iterator();
			String path = "";
			ObjectName objquery = null;
			while (threadPoolsIterator.hasNext()) {
				path = threadPoolsIterator.next();
				objquery = new ObjectName("org.apache.cassandra.metrics:type=ThreadPools,path="+ path + ",*");
				Set<ObjectName> mbeans = mBeanServerConnection.queryNames(objquery, null);
				// getScopes must fill scopesSet before setTPStatsValues reads it. setTPStatsValues
				// clears it again for the next path.
				getScopes(mbeans);
				setTPStatsValues(path);
			}
			printTPStatsData();
		} catch (IOException e) {
			cmonLog.errorLog(className, "getTPStats", "", "", "Connection excepiton : " + e);
			throw e;
		}
	}
	/*
	 * Printing the output which will get from method getTPStats()
	 * */
	public void printTPStatsData() throws Exception {
		cmonLog.debugLog(className, "printTPStatsData", "", "", "Method Called");
		try {
			if (printLevel.equalsIgnoreCase("data")) {
				String line = "";
				HashMap<String, String> sampleMap = new HashMap<String, String>();
				for (TPStats tpStatObj : tpStatsObjectsList) {
					String name;
					if(!prefix.equals("")&&!"NoPrefix".equalsIgnoreCase(prefix)){
						// Example: prefix "node1", path "request", scope "ReadStage" and separator
						// "_" give "node1_request_ReadStage".
						name =prefix + strVectorSeperator +tpStatObj.getPath() + strVectorSeperator+ tpStatObj.getScope();
					}
					else{
						name = tpStatObj.getPath() + strVectorSeperator + tpStatObj.getScope();
					}
					if (!indexResultMap.containsKey(name)) {
						indexResultMap.put(name, indexCount++);
					}
					if(!sampleMap.containsKey(name)){
						sampleMap.put(name,"");
					}
					String vectorName = indexResultMap.get(name) +":"+name;
					// Each line has the vector then five counts: active, pending, completed,
					// currently blocked and total blocked tasks.
					line = vectorName+"|"+ tpStatObj.getActiveTasks()+ " "+ tpStatObj.getPendingTasks()+ " "+ tpStatObj.getCompletedTasks()+ " "+
							tpStatObj.getCurrentlyBlockedTasks()+ " "+ tpStatObj.getTotalBlockedTasks()+ "\n";
					if(line!= null && line.length()!=0)
						sendData(line);
				}
				String deleteVector = cmonUtils.getDeleteVectorsFromSample(indexResultMap, sampleMap);
				if(!deleteVector.equals("")) {
					cmonLog.debugLogAlways(className, "printTPStatsData", "", "", "Sending delete vector messsage for "+ deleteVector);
					sendData(deleteVector);
				}
			}
			else if (printLevel.equalsIgnoreCase("header")) {
				// As for cfstats, header mode sends every vector name on one line and then stops
				// the monitor.
				String line = "";
				StringBuffer sb = new StringBuffer();
				for (TPStats tpStatObj : tpStatsObjectsList) {
					String strName;
					if(!prefix.equals("")&&!"NoPrefix".equalsIgnoreCase(prefix)){
						strName =prefix + strVectorSeperator+ tpStatObj.getPath() + strVectorSeperator+ tpStatObj.getScope();
					}
					else{
						strName = tpStatObj.getPath() + strVectorSeperator+ tpStatObj.getScope();
					}
					if (!indexResultMap.containsKey(strName)) {
						indexResultMap.put(strName, indexCount++);
					}
					sb.append(indexResultMap.get(strName)+":" +strName + " ");
				}
				line = sb.toString();
				if(!line.equals(""))
					sendData(sb.toString()+"\n");
				else
					sendData("Warning: No vectors.\n");
				closeMonitor();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printTPStatsData", "", "","Exception in Printing data : ", e);
			closeMonitor();
		}
	}
    /*
     * Getting scope and validating for given scope
     */
	public void getScopes(Set<ObjectName> mbeans) {
		// Collects the distinct scope names from the MBeans of one thread pool path into
		// scopesSet. With -s, only listed scopes that exist are kept.
		cmonLog.debugLog(className, "getScopes", "", "", "Method Called");
		Iterator<ObjectName> mbeansIter = mbeans.iterator();
		String str = "";
		int ind = 1;
		// The list is split on commas with no trimming. A listed scope not found under this path
		// is logged and left out.
		if (isScopeUsed) {
			String[] expectedScopes = scope.split(",");
			for (int j = 0; j < expectedScopes.length; j++) {
				mbeansIter = mbeans.iterator();
				while (mbeansIter.hasNext()) {
					ObjectName objectname = mbeansIter.next();
					str = objectname.getKeyProperty("scope");
					if ((str != null) && (str.equals(expectedScopes[j]))){
						scopesSet.add(str);
						ind = 1;
						break;
					}else{
						ind = 0;
					}
				}
				if (ind == 0) {
					cmonLog.errorLog(className, "getScopes", "", "","Given scope ="+ expectedScopes[j] + " is not Found");
				}
			}
		} else{
			// Without -s, every scope under the path is taken. The set drops repeats, because each
			// scope has several metric MBeans.
			while (mbeansIter.hasNext()) {
				ObjectName objectname = mbeansIter.next();
				str = objectname.getKeyProperty("scope");
				if ((str != null) && (scopesSet.add(str)));
			}

		}
		// An empty set is only logged. setTPStatsValues then adds no rows for this path.
		if (scopesSet.size() == 0) {
			cmonLog.errorLog(className, "getScopes", "", "","There are no Scopes for this ThreadPool...");
		}

	}
    /*
     * Filling a TPStats object for each scope and adding these objects to an Arraylist
     */
	public void setTPStatsValues(String path) throws Exception {
		// Builds one TPStats per scope in scopesSet for the given path, reading the five task
		// metrics from that scope's MBeans, and adds it to tpStatsObjectsList.
		cmonLog.debugLog(className, "setTPStatsValues", "", "","Method Called.");
		try {
			Iterator<String> scopesSetIter = scopesSet.iterator();
			ObjectName scopeObjquery;

			while (scopesSetIter.hasNext()) {
				// Scope values are put into the pattern as is, so a scope holding pattern or quote
				// characters changes the query.
				scopeObjquery = new ObjectName("org.apache.cassandra.metrics:type=ThreadPools,path=" + path+ ",scope="+ scopesSetIter.next()+ ",*");
				try {
					Set<ObjectName> result = mBeanServerConnection.queryNames(scopeObjquery, null);
					Iterator<ObjectName> resultsIter = result.iterator();
					TPStats tpStatObject = new TPStats();
					ObjectName name = null;
					while (resultsIter.hasNext()) {
						name = resultsIter.next();
						// Blocked task metrics are tried as a counter ("Count") first. If the
						// attribute is missing they are read as a gauge ("Value").
						if (name.getKeyProperty("name").equals("TotalBlockedTasks")){
							boolean isRemain = true;
							try {
								tpStatObject.setTotalBlockedTasks(mBeanServerConnection	.getAttribute(name, "Count"));
								isRemain = false;
							} catch (AttributeNotFoundException e) {
								isRemain = true;
							}

							if (isRemain)
								tpStatObject.setTotalBlockedTasks(mBeanServerConnection.getAttribute(name, "Value"));
						}else if (name.getKeyProperty("name").equals("CurrentlyBlockedTasks")){
							boolean isRemain = true;
							try {
								tpStatObject.setCurrentlyBlockedTasks(mBeanServerConnection.getAttribute(name, "Count"));
								isRemain = false;
							} catch (AttributeNotFoundException e) {
								isRemain = true;
							}
							if (isRemain)
								tpStatObject.setCurrentlyBlockedTasks(mBeanServerConnection.getAttribute(name, "Value"));
						}else if (name.getKeyProperty("name").equals("CompletedTasks")){
							// Completed tasks are read as a gauge. The setter casts the value to
							// Long.
							tpStatObject.setCompletedTasks(mBeanServerConnection
									.getAttribute(name, "Value"));
						}else if (name.getKeyProperty("name").equals("PendingTasks")){
							tpStatObject.setPendingTasks(mBeanServerConnection.getAttribute(name, "Value"));
						}
						else if (name.getKeyProperty("name").equals("ActiveTasks")){
							tpStatObject.setActiveTasks(mBeanServerConnection.getAttribute(name, "Value"));
						}
					}
					name = null;
					// Scope is taken back from the query ObjectName, so it matches the scope used
					// for the lookup.
					tpStatObject.setScope(scopeObjquery.getKeyProperty("scope"));
					tpStatObject.setPath(path);
					tpStatsObjectsList.add(tpStatObject);
					cmonLog.debugLog(className, "setTPStatsValues", "", "", "Added Object of "+ scopeObjquery.getKeyProperty("scope") + " to dataObjects list ...");
				} catch (AttributeNotFoundException e) {
					cmonLog.errorLog(className, "setTPStatsValues", "", "","AttributeNotFound :" + e);
				} catch (InstanceNotFoundException e) {
					cmonLog.errorLog(className, "setTPStatsValues", "", "","InstanceNotFoundException :" + e);
				}
			}

		} catch (IOException e) {
			cmonLog.errorLog(className, "setTPStatsValues", "", "","Exception occured while accessing thread pools :" + e);
			throw e;
		} finally {
			// Scopes are collected per thread pool path, so the set must be emptied before the
			// next path, also when a read fails. Otherwise the next path would also be queried
			// for this path's scopes.
			scopesSet.clear();
		}
	}
    /*
     * It collects Threadpools and it validates given path and founded path
     */
	private void getThreadPoolMBeans() throws Exception {
		// Fills threadPoolsSet with thread pool paths from the ThreadPools metrics tree. With -w
		// it keeps only the listed paths that exist.
		cmonLog.debugLog(className, "getThreadPoolMBeans", "", "","Method called...");
		try {
			ObjectName queryPath = new ObjectName("org.apache.cassandra.metrics:type=ThreadPools,*");
			Set<ObjectName> results = mBeanServerConnection.queryNames(queryPath, null);
			Iterator<ObjectName> forpath;
			String paths = "";
			String pathName = "";
			// path is split even without -w. The array is read only when isPathUsed is set.
			String[] expectedPath = path.split(",");
			int ind = 0;
			// Each listed path is searched for on its own. The search stops at the first MBean
			// with a matching path key.
			if (isPathUsed) {
				for (int i = 0; i < expectedPath.length; i++) {
					forpath = results.iterator();
					while (forpath.hasNext()) {
						ObjectName name = forpath.next();
						paths = name.getKeyProperty("path");
						if ((paths != null) && (paths .equals(expectedPath[i]))) {
							threadPoolsSet.add(paths);
							ind = 1;
							cmonLog.debugLog(className, "getThreadPoolMBeans", "", "", "Founded thread pool=" + paths);
							break;
						} else {
							ind = 0;
						}
					}
					pathName = paths;
					if (ind == 0) {
						cmonLog.debugLog(className, "getThreadPoolMBeans", "", "","Given thread pool = " + pathName + " Not found");
					}
				}
			}
			else {
				// Without -w, every distinct path is taken, and each new one is logged once.
				forpath = results.iterator();
				while (forpath.hasNext()) {
					ObjectName name = forpath.next();
					pathName = name.getKeyProperty("path");
					if ((pathName != null) && (threadPoolsSet.add(pathName))) {
						cmonLog.debugLog(className, "getThreadPoolMBeans", "","", "Founded thread pool=" + pathName);
					} 
				}
			}
		} catch (MalformedObjectNameException e) {
			// A malformed pattern ends the monitor through showErrorAndExit, not through a retry.
			cmonLog.errorLog(className, "getThreadPoolMBeans", "", "","Exception occured while accessing thread pools :" + e);
			showErrorAndExit("Incorrect url", e);
		} catch (IOException e) {
			cmonLog.errorLog(className, "getThreadPoolMBeans", "", "", "Exception occured while accessing thread pools :"+ e);
			throw e;
		}
	}

	// CompactionManager
	public void getCompactionManager() throws Exception {
		// Sends one line of compaction figures. compactionstats sends pending tasks and estimated
		// remaining time. compactionstatsV2 adds completed tasks and bytes compacted.
		cmonLog.debugLog(className, "getCompactionManager", "", "", "Method Called.");
		ObjectName query = new ObjectName("org.apache.cassandra.metrics:type=Compaction,name=*");
		Set<ObjectName> mbeans = mBeanServerConnection.queryNames(query, null);
		Iterator<ObjectName> mbeansIter = mbeans.iterator();
		Object Value = null;

		int CompactionTaskPending = 0;
		String CompactionActiveCompactionRemainingTime = "0.0";
		long CompactionTaskCompleted = 0;
		long CompactionCompleted = 0;
		String line = "";
		// The line is rebuilt for each Compaction MBean, so the last one sets what is sent. With
		// no MBeans the line stays empty.
		while (mbeansIter.hasNext()) {
			ObjectName objectName = mbeansIter.next();
			String attName = objectName.getKeyProperty("name");
			// The pending count must arrive as an Integer.
			if (attName.equals("PendingTasks")) {
				Value = mBeanServerConnection.getAttribute(objectName, "Value");
				CompactionTaskPending = (Integer) Value;
			}
			// Remaining time is recomputed for each MBean, which makes one StorageService and one
			// CompactionManager read per MBean.
			CompactionActiveCompactionRemainingTime = getActiveCompationTime();
			if (type.equalsIgnoreCase("compactionstats")) {
				cmonLog.debugLog(className, "getCompactionManager", "", "","Getting data for compactionstats");
				line = CompactionTaskPending + " " + CompactionActiveCompactionRemainingTime	+ "\n";
			}else {
				cmonLog.debugLog(className, "getCompactionManager", "", "","Getting data for compactionstatsV2");
				// Completed tasks and bytes compacted keep their last read values between
				// iterations, so both reach the final line whatever the MBean order.
				if (attName.equals("CompletedTasks")) {
					Value = mBeanServerConnection.getAttribute(objectName, "Value");
					CompactionTaskCompleted = (Long) Value;
				} else if (attName.equals("BytesCompacted")) {
					Value = mBeanServerConnection.getAttribute(objectName,"Count");
					CompactionCompleted = (Long) Value;
				}
				line = CompactionTaskPending + " "+ CompactionActiveCompactionRemainingTime	+ " "+ CompactionTaskCompleted + " "+ CompactionCompleted + "\n";
			}
		}
		try {
			cmonLog.debugLog(className, "getCompactionManager", "", "","" + ", pending Task = "+ CompactionTaskPending + ", Activecompactionremainingtime = "+ CompactionActiveCompactionRemainingTime+ ", CompactionTaskCompleted = "+ CompactionTaskCompleted +", BytesCompacted = "+ CompactionCompleted);
			// A failed send closes the monitor instead of going back to runOnce.
			sendData(line);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getCompactionManager", "", "",
					"Caught Exeption in sending data to NS", e);
			closeMonitor();
		}
	}

	/**
	 * Estimates the seconds left for running compactions as the bytes left divided by the
	 * configured throughput in MiB per second. It returns "-1" when throughput is 0 or nothing is
	 * left.
	 */
	public String getActiveCompationTime() throws Exception {
		cmonLog.debugLog(className, "getActiveCompationTime", "", "", "Method Called.");
		long max = 0;
		long complete = 0;
		ObjectName name = new ObjectName("org.apache.cassandra.db:type=StorageService");
		// Throughput is taken as an Integer. A value of 0 leads to the -1 result below, which also
		// avoids dividing by zero.
		Object attribute = mBeanServerConnection.getAttribute(name,	"CompactionThroughputMbPerSec");
		int endsize = (Integer) attribute;
		name = new ObjectName("org.apache.cassandra.db:type=CompactionManager");
		// Each entry describes one running task as string fields. Only entries whose taskType is
		// "Compaction" are summed, and other task types are left out of the estimate.
		List<Map<String, String>> results = (List<Map<String, String>>) mBeanServerConnection.getAttribute(name, "Compactions");
		for (Map<String, String> map : results) {
			if (map.get("taskType").equals("Compaction")) {
				max += new Long(map.get("totalBytes"));
				complete += new Long(map.get("bytesComplete"));
			}
		}
		long remain = max - complete;
		// Example: totalBytes 314572800, bytesComplete 104857600 and throughput 16 give 209715200
		// / (1048576 * 16) = 12 by integer division, sent as "12".
		return String.valueOf((endsize == 0) || (remain == 0) ? -1L: remain / (1048576L * endsize));
	}

	////////////////////> Data class object <////////////////////

	class CFStats {

		/**
		 * Holds one table's metrics between the MBean passes and printCFStatsData. Object fields
		 * keep the JMX value as returned and print through its toString.
		 */
		String columnFamily;
		String keySpaceName;
		Object liveSSTableCount;// LiveSSTableCount
		/**
		 * Double fields hold sizes already divided by 1024 in getCFStats and print 0.0 when the
		 * metric was never found.
		 */
		double liveDiskSpaceUsed;// LiveDiskSpaceUsed
		double totalDiskSpaceUsed;// TotalDiskSpaceUsed
		Object numberofKeysEstimate; // estimateKeys
		Object memtableColumnsCount;// MemtableColumnsCount
		double memtableDataSize;// MemtableLiveDataSize
		Object memtableSwitchCount;// MemtableSwitchCount
		Object readCount;// ReadLatency.Count
		Object readLatency;// ReadLatency.MeanRate
		Object writeCount;// WriteLatency.Count
		Object writeLatency;// WriteLatency.MeanRate
		Object pendingTasks;// PendingCompactions
		Object bloomFilterFalsePositives;// BloomFilterFalsePositives
		Object bloomFilterFalseRatio;// BloomFilterFalseRatio
		double bloomFilterSpaceUsed;// BloomFilterDiskSpaceUsed
		double compactedRowMinimumSize;// MinRowSize
		double compactedRowMaximumSize;// MaxRowSize
		double compactedRowMeanSize;// MeanRowSize
		Object minimumCompactionThreshold;// MinimumCompactionThreshold
		Object maximumCompactionThreshold;// MaximumCompactionThreshold
		Object totalReadLatencyMicros;// ReadTotalLatency
		Object totalWriteLatencyMicros;// WriteTotalLatency 
		Object recentBloomFilterFalsePositives;// RecentBloomFilterFalsePositives
		Object recentBloomFilterFalseRatio;// RecentBloomFilterFalseRatio
		Object compressionRatio;// CompressionRatio
		Object capacity;
		Object load;
		long exceptionCount;
		Object unleveledSSTables;// UnleveledSSTables
		Object droppableTombstoneRatio;// DroppableTombstoneRatio
		// SSTablesPerReadHistogram values
		Object SSTableCount;
		Object SSTableMax;
		Object SSTableMin;
		Object SSTablePercentile99th;
		Object SSTablePercentile50th;
		Object SSTableStdDev; 
		Object SSTablePercentile75th;
		Object SSTablePercentile95th;
		Object SSTablePercentile98th;
		Object SSTablePercentile999th;
		Object SSTableMean;
		// ReadLatency and WriteLatency histogram values
		public Object readMean;
		public Object readMin;
		public Object readMax;
		public Object read50thPercentile;
		public Object read95thPercentile;
		public Object read99thPercentile;
		public Object readoneMinuteRate;
		public Object readfiveMinuteRate;
		public Object readfifteenMinuteRate;
		public Object writeMean;
		public Object writeMin;
		public Object writeMax;
		public Object write50thPercentile;
		public Object write95thPercentile;
		public Object write99thPercentile;
		public Object writeoneMinuteRate;
		public Object writefiveMinuteRate;
		public Object writefifteenMinuteRate;

		/**
		 * Object fields start as a plain new Object(). A metric that is never found therefore
		 * prints Object's default toString in the data line.
		 */
		CFStats() {

			this.columnFamily = new String();
			this.liveSSTableCount = new Object();
			this.liveDiskSpaceUsed = 0;
			this.totalDiskSpaceUsed = 0;
			this.numberofKeysEstimate = new Object();
			this.memtableColumnsCount = new Object();
			this.memtableDataSize = 0;
			this.memtableSwitchCount = new Object();
			this.readCount = new Object();
			this.readLatency = new Object();
			this.writeCount = new Object();
			this.writeLatency = new Object();
			this.pendingTasks = new Object();
			this.bloomFilterFalsePositives = new Object();
			this.bloomFilterFalseRatio = new Object();
			this.bloomFilterSpaceUsed = 0;
			this.compactedRowMinimumSize = 0;
			this.compactedRowMaximumSize = 0;
			this.compactedRowMeanSize = 0;
			this.minimumCompactionThreshold = new Object();
			this.maximumCompactionThreshold = new Object();
			this.totalReadLatencyMicros = new Object();
			this.totalWriteLatencyMicros = new Object();
			this.recentBloomFilterFalsePositives = new Object();
			this.recentBloomFilterFalseRatio = new Object();
			this.compressionRatio = new Object();
			this.capacity = new Object();
			this.load = new Object();
			this.exceptionCount = 0;
			this.unleveledSSTables = new Object();
			this.droppableTombstoneRatio = new Object();
			
			this.SSTableCount = new Object();
			this.SSTableMax = new Object();
			this.SSTableMin = new Object();
			this.SSTablePercentile99th = new Object();
			this.SSTablePercentile50th = new Object();
			this.SSTableStdDev = new Object();
			this.SSTablePercentile75th = new Object();
			this.SSTablePercentile95th = new Object();
			this.SSTablePercentile98th = new Object();
			this.SSTablePercentile999th = new Object();
			this.SSTableMean = new Object();
			this.keySpaceName = new String();
			
			this.readMean = new Object();
			this.readMin = new Object();
			this.readMax = new Object();
			this.read50thPercentile = new Object();
			this.read95thPercentile = new Object();
			this.read99thPercentile = new Object();
			this.readoneMinuteRate = new Object();
			this.readfiveMinuteRate = new Object();
			this.readfifteenMinuteRate = new Object();
			this.writeMean = new Object();
			this.writeMin = new Object();
			this.writeMax = new Object();
			this.write50thPercentile = new Object();
			this.write95thPercentile = new Object();
			this.write99thPercentile = new Object();
			this.writeoneMinuteRate = new Object();
			this.writefiveMinuteRate = new Object();
			this.writefifteenMinuteRate = new Object();
		}
		
		public String getKeySpaceName() {
			return keySpaceName;
		}
		public void setKeySpaceName(String keySpaceName) {
			this.keySpaceName = keySpaceName;
		}
		public String getColumnFamily() {
			return columnFamily;
		}
		public void setColumnFamily(String columnFamily) {
			this.columnFamily = columnFamily;
		}
		public Object getLiveSSTableCount() {
			return liveSSTableCount;
		}
		public void setLiveSSTableCount(Object liveSSTableCount) {
			this.liveSSTableCount = liveSSTableCount;
		}
		public double getLiveDiskSpaceUsed() {
			return liveDiskSpaceUsed;
		}
		public void setLiveDiskSpaceUsed(double liveDiskSpaceUsed) {
			this.liveDiskSpaceUsed = liveDiskSpaceUsed;
		}
		public double getTotalDiskSpaceUsed() {
			return totalDiskSpaceUsed;
		}
		public void setTotalDiskSpaceUsed(double totalDiskSpaceUsed) {
			this.totalDiskSpaceUsed = totalDiskSpaceUsed;
		}
		public Object getNumberofKeysEstimate() {
			return numberofKeysEstimate;
		}
		public void setNumberofKeysEstimate(Object numberofKeysEstimate) {
			this.numberofKeysEstimate = numberofKeysEstimate;
		}
		public Object getMemtableColumnsCount() {
			return memtableColumnsCount;
		}
		public void setMemtableColumnsCount(Object memtableColumnsCount) {
			this.memtableColumnsCount = memtableColumnsCount;
		}
		public double getMemtableDataSize() {
			return memtableDataSize;
		}
		public void setMemtableDataSize(double memtableDataSize) {
			this.memtableDataSize = memtableDataSize;
		}
		public Object getMemtableSwitchCount() {
			return memtableSwitchCount;
		}
		public void setMemtableSwitchCount(Object memtableSwitchCount) {
			this.memtableSwitchCount = memtableSwitchCount;
		}
		public Object getReadCount() {
			return readCount;
		}
		public void setReadCount(Object readCount) {
			this.readCount = readCount;
		}
		public Object getReadLatency() {
			return readLatency;
		}
		public void setReadLatency(Object readLatency) {
			this.readLatency = readLatency;
		}
		public Object getWriteCount() {
			return writeCount;
		}
		public void setWriteCount(Object writeCount) {
			this.writeCount = writeCount;
		}
		public Object getWriteLatency() {
			return writeLatency;
		}
		public void setWriteLatency(Object writeLatency) {
			this.writeLatency = writeLatency;
		}
		public Object getPendingTasks() {
			return pendingTasks;
		}
		public void setPendingTasks(Object pendingTasks) {
			this.pendingTasks = pendingTasks;
		}
		public Object getBloomFilterFalsePositives() {
			return bloomFilterFalsePositives;
		}
		public void setBloomFilterFalsePositives(Object bloomFilterFalsePositives) {
			this.bloomFilterFalsePositives = bloomFilterFalsePositives;
		}
		public Object getBloomFilterFalseRatio() {
			return bloomFilterFalseRatio;
		}
		public void setBloomFilterFalseRatio(Object bloomFilterFalseRatio) {
			this.bloomFilterFalseRatio = bloomFilterFalseRatio;
		}
		public double getBloomFilterSpaceUsed() {
			return bloomFilterSpaceUsed;
		}
		public void setBloomFilterSpaceUsed(double bloomFilterSpaceUsed) {
			this.bloomFilterSpaceUsed = bloomFilterSpaceUsed;
		}
		public double getCompactedRowMinimumSize() {
			return compactedRowMinimumSize;
		}
		public void setCompactedRowMinimumSize(double compactedRowMinimumSize) {
			this.compactedRowMinimumSize = compactedRowMinimumSize;
		}
		public double getCompactedRowMaximumSize() {
			return compactedRowMaximumSize;
		}
		public void setCompactedRowMaximumSize(double compactedRowMaximumSize) {
			this.compactedRowMaximumSize = compactedRowMaximumSize;
		}
		public double getCompactedRowMeanSize() {
			return compactedRowMeanSize;
		}
		public void setCompactedRowMeanSize(double compactedRowMeanSize) {
			this.compactedRowMeanSize = compactedRowMeanSize;
		}
		public Object getMinimumCompactionThreshold() {
			return minimumCompactionThreshold;
		}
		public void setMinimumCompactionThreshold(Object minimumCompactionThreshold) {
			this.minimumCompactionThreshold = minimumCompactionThreshold;
		}
		public Object getMaximumCompactionThreshold() {
			return maximumCompactionThreshold;
		}
		public void setMaximumCompactionThreshold(Object maximumCompactionThreshold) {
			this.maximumCompactionThreshold = maximumCompactionThreshold;
		}
		public Object getTotalReadLatencyMicros() {
			return totalReadLatencyMicros;
		}
		public void setTotalReadLatencyMicros(Object totalReadLatencyMicros) {
			this.totalReadLatencyMicros = totalReadLatencyMicros;
		}
		public Object getTotalWriteLatencyMicros() {
			return totalWriteLatencyMicros;
		}
		public void setTotalWriteLatencyMicros(Object totalWriteLatencyMicros) {
			this.totalWriteLatencyMicros = totalWriteLatencyMicros;
		}
		public Object getRecentBloomFilterFalsePositives() {
			return recentBloomFilterFalsePositives;
		}
		public void setRecentBloomFilterFalsePositives(Object recentBloomFilterFalsePositives) {
			this.recentBloomFilterFalsePositives = recentBloomFilterFalsePositives;
		}
		public Object getRecentBloomFilterFalseRatio() {
			return recentBloomFilterFalseRatio;
		}
		public void setRecentBloomFilterFalseRatio(Object recentBloomFilterFalseRatio) {
			this.recentBloomFilterFalseRatio = recentBloomFilterFalseRatio;
		}
		public Object getCompressionRatio() {
			return compressionRatio;
		}
		public void setCompressionRatio(Object compressionRatio) {
			this.compressionRatio = compressionRatio;
		}
		public Object getCapacity() {
			return capacity;
		}
		public void setCapacity(Object capacity) {
			this.capacity = capacity;
		}
		public Object getLoad() {
			return load;
		}
		public void setLoad(Object load) {
			this.load = load;
		}
		public long getExceptionCount() {
			return exceptionCount;
		}
		public void setExceptionCount(long exceptionCount) {
			this.exceptionCount = exceptionCount;
		}
		public Object getUnleveledSSTables() {
			return this.unleveledSSTables;
		}
		public void setUnleveledSSTables(Object unleveledSStables) {
			this.unleveledSSTables = unleveledSStables;
		}
		public Object getDroppableTombstoneRatio() {
			return droppableTombstoneRatio;
		}
		public void setDroppableTombstoneRatio(Object droppableTombstoneRatio) {
			this.droppableTombstoneRatio = droppableTombstoneRatio;
		}

		public Object getSSTableCount() {
			return SSTableCount;
		}

		public void setSSTableCount(Object sSTableCount) {
			SSTableCount = sSTableCount;
		}

		public Object getSSTableMax() {
			return SSTableMax;
		}

		public void setSSTableMax(Object sSTableMax) {
			SSTableMax = sSTableMax;
		}

		public Object getSSTableMin() {
			return SSTableMin;
		}

		public void setSSTableMin(Object sSTableMin) {
			SSTableMin = sSTableMin;
		}

		public Object getSSTablePercentile99th() {
			return SSTablePercentile99th;
		}

		public void setSSTablePercentile99th(Object sSTablePercentile99th) {
			SSTablePercentile99th = sSTablePercentile99th;
		}

		public Object getSSTablePercentile50th() {
			return SSTablePercentile50th;
		}

		public void setSSTablePercentile50th(Object sSTablePercentile50th) {
			SSTablePercentile50th = sSTablePercentile50th;
		}

		public Object getSSTableStdDev() {
			return SSTableStdDev;
		}

		public void setSSTableStdDev(Object sSTableStdDev) {
			SSTableStdDev = sSTableStdDev;
		}

		public Object getSSTablePercentile75th() {
			return SSTablePercentile75th;
		}

		public void setSSTablePercentile75th(Object sSTablePercentile75th) {
			SSTablePercentile75th = sSTablePercentile75th;
		}

		public Object getSSTablePercentile95th() {
			return SSTablePercentile95th;
		}

		public void setSSTablePercentile95th(Object sSTablePercentile95th) {
			SSTablePercentile95th = sSTablePercentile95th;
		}

		public Object getSSTablePercentile98th() {
			return SSTablePercentile98th;
		}

		public void setSSTablePercentile98th(Object sSTablePercentile98th) {
			SSTablePercentile98th = sSTablePercentile98th;
		}

		public Object getSSTablePercentile999th() {
			return SSTablePercentile999th;
		}

		public void setSSTablePercentile999th(Object sSTablePercentile999th) {
			SSTablePercentile999th = sSTablePercentile999th;
		}

		public Object getSSTableMean() {
			return SSTableMean;
		}

		public void setSSTableMean(Object sSTableMean) {
			SSTableMean = sSTableMean;
		}

		public Object getReadMean() {
			return readMean;
		}

		public void setReadMean(Object readMean) {
			this.readMean = readMean;
		}

		public Object getReadMin() {
			return readMin;
		}

		public void setReadMin(Object readMin) {
			this.readMin = readMin;
		}

		public Object getReadMax() {
			return readMax;
		}

		public void setReadMax(Object readMax) {
			this.readMax = readMax;
		}

		public Object getRead50thPercentile() {
			return read50thPercentile;
		}

		public void setRead50thPercentile(Object read50thPercentile) {
			this.read50thPercentile = read50thPercentile;
		}

		public Object getRead95thPercentile() {
			return read95thPercentile;
		}

		public void setRead95thPercentile(Object read95thPercentile) {
			this.read95thPercentile = read95thPercentile;
		}

		public Object getRead99thPercentile() {
			return read99thPercentile;
		}

		public void setRead99thPercentile(Object read99thPercentile) {
			this.read99thPercentile = read99thPercentile;
		}

		public Object getReadoneMinuteRate() {
			return readoneMinuteRate;
		}

		public void setReadoneMinuteRate(Object readoneMinuteRate) {
			this.readoneMinuteRate = readoneMinuteRate;
		}

		public Object getReadfiveMinuteRate() {
			return readfiveMinuteRate;
		}

		public void setReadfiveMinuteRate(Object readfiveMinuteRate) {
			this.readfiveMinuteRate = readfiveMinuteRate;
		}

		public Object getReadfifteenMinuteRate() {
			return readfifteenMinuteRate;
		}

		public void setReadfifteenMinuteRate(Object readfifteenMinuteRate) {
			this.readfifteenMinuteRate = readfifteenMinuteRate;
		}

		public Object getWriteMean() {
			return writeMean;
		}

		public void setWriteMean(Object writeMean) {
			this.writeMean = writeMean;
		}

		public Object getWriteMin() {
			return writeMin;
		}

		public void setWriteMin(Object writeMin) {
			this.writeMin = writeMin;
		}

		public Object getWriteMax() {
			return writeMax;
		}

		public void setWriteMax(Object writeMax) {
			this.writeMax = writeMax;
		}

		public Object getWrite50thPercentile() {
			return write50thPercentile;
		}

		public void setWrite50thPercentile(Object write50thPercentile) {
			this.write50thPercentile = write50thPercentile;
		}

		public Object getWrite95thPercentile() {
			return write95thPercentile;
		}

		public void setWrite95thPercentile(Object write95thPercentile) {
			this.write95thPercentile = write95thPercentile;
		}

		public Object getWrite99thPercentile() {
			return write99thPercentile;
		}

		public void setWrite99thPercentile(Object write99thPercentile) {
			this.write99thPercentile = write99thPercentile;
		}

		public Object getWriteoneMinuteRate() {
			return writeoneMinuteRate;
		}

		public void setWriteoneMinuteRate(Object writeoneMinuteRate) {
			this.writeoneMinuteRate = writeoneMinuteRate;
		}

		public Object getWritefiveMinuteRate() {
			return writefiveMinuteRate;
		}

		public void setWritefiveMinuteRate(Object writefiveMinuteRate) {
			this.writefiveMinuteRate = writefiveMinuteRate;
		}

		public Object getWritefifteenMinuteRate() {
			return writefifteenMinuteRate;
		}

		public void setWritefifteenMinuteRate(Object writefifteenMinuteRate) {
			this.writefifteenMinuteRate = writefifteenMinuteRate;
		}

		
		
	}

	/**
	 * One thread pool scope's task counts for one sample. The counts are stored as long, so they
	 * print as plain integers.
	 */
	class TPStats {

		private long activeTasks;
		private long pendingTasks;
		private long completedTasks;
		private long currentlyBlockedTasks;
		private long totalBlockedTasks;
		private String scope;
		private String path;

		/**
		 * All counts start at 0, so a metric not found for a scope prints 0.
		 */
		public TPStats() {
			this.activeTasks = 0;
			this.pendingTasks = 0;
			this.completedTasks = 0;
			this.currentlyBlockedTasks = 0;
			this.totalBlockedTasks = 0;
			this.scope = new String();
			this.path = new String();
		}

		public String getScope() {
			return scope;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public long getActiveTasks() {
			return activeTasks;
		}

		/**
		 * Active and pending tasks take any Number (the gauges serve Integer); the other setters
		 * cast to Long. A JMX value of another boxed type throws ClassCastException, which ends
		 * the sample.
		 */
		public void setActiveTasks(Object o) {
			this.activeTasks = ((Number) o).longValue();
		}

		public long getPendingTasks() {
			return pendingTasks;
		}

		public void setPendingTasks(Object o) {
			this.pendingTasks = ((Number) o).longValue();
		}

		public long getCompletedTasks() {
			return completedTasks;
		}

		/**
		 * Completed and blocked task values must arrive as Long, or the cast throws
		 * ClassCastException and ends the sample.
		 */
		public void setCompletedTasks(Object o) {
			this.completedTasks = (Long) o;
		}

		public long getCurrentlyBlockedTasks() {
			return currentlyBlockedTasks;
		}

		public void setCurrentlyBlockedTasks(Object o) {
			this.currentlyBlockedTasks = (Long) o;
		}

		public long getTotalBlockedTasks() {
			return totalBlockedTasks;
		}

		public void setTotalBlockedTasks(Object o) {
			this.totalBlockedTasks = (Long) o;
		}
	}

	/**
	 * Dropped-message count for one message scope. getMSGTPStats creates one per fixed scope and
	 * copies counts onto them by name.
	 */
	class MSGTPStats {

		private long count;
		private String scope;

		/**
		 * The count starts at 0, which is what prints for a scope the server does not report.
		 */
		public MSGTPStats() {
			this.scope = new String();
			this.count = 0;
		}

		public String getScope() {
			return scope;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

		public long getCount() {
			return count;
		}

		public void setCount(long count) {
			this.count = count;
		}

	}

	/**
	 * Node-wide values for one infostats sample. Memory values are stored in units of 1024*1024,
	 * and uptime is in seconds.
	 */
	class InfoStats {
		private double maxHeap;
		private double usedHeap;
		private double load;
		private double size;
		private double capacity;
		private double upTime;
		/**
		 * Hits and requests keep the JMX counter object as returned and print through its
		 * toString.
		 */
		private Object hits;
		private Object requests;
		private double hitRates;
		private long exceptionCount;
		private int entries;
		private int keyCacheSavePeriodInSeconds;

		/**
		 * Numeric fields start at 0, so a value that could not be read prints as 0 or 0.0.
		 */
		public InfoStats() {
			this.maxHeap = 0;
			this.usedHeap = 0;
			this.load = 0;
			this.size = 0;
			this.capacity = 0;
			this.upTime = 0;
			this.hits = new Object();
			this.requests = new Object();
			this.hitRates = 0;
			this.exceptionCount = 0;
			this.entries = 0;
			this.keyCacheSavePeriodInSeconds = 0;
		}

		public double getMaxHeap() {
			return this.maxHeap;
		}

		public void setMaxHeap(double maxHeap) {
			this.maxHeap = maxHeap;
		}

		public double getUsedHeap() {
			return this.usedHeap;
		}

		public void setUsedHeap(double usedHeap) {
			this.usedHeap = usedHeap;
		}

		public double getLoad() {
			return this.load;
		}

		public void setLoad(double load) {
			this.load = load;
		}

		public double getSize() {
			return this.size;
		}

		public void setSize(double size) {
			this.size = size;
		}

		public double getCapacity() {
			return this.capacity;
		}

		public void setCapacity(double capacity) {
			this.capacity = capacity;
		}

		public double getUpTime() {
			return this.upTime;
		}

		public void setUpTime(double upTime) {
			this.upTime = upTime;
		}

		public Object getHits() {
			return hits;
		}

		public void setHits(Object hits) {
			this.hits = hits;
		}

		public Object getRequests() {
			return requests;
		}

		public void setRequests(Object requests) {
			this.requests = requests;
		}

		public double getHitRates() {
			return this.hitRates;
		}

		public void setHitRates(double hitRates) {
			this.hitRates = hitRates;
		}

		public long getExceptionCount() {
			return this.exceptionCount;
		}

		public void setExceptionCount(long exceptionCount) {
			this.exceptionCount = exceptionCount;
		}

		public int getEntries() {
			return this.entries;
		}

		public void setEntries(int entries) {
			this.entries = entries;
		}

		public int getKeyCacheSavePeriodInSeconds() {
			return this.keyCacheSavePeriodInSeconds;
		}

		public void setKeyCacheSavePeriodInSeconds(int keyCacheSavePeriodInSeconds) {
			this.keyCacheSavePeriodInSeconds = keyCacheSavePeriodInSeconds;
		}
	}
	/**
	 * Runs the monitor as a standalone program. Output goes to standard output, and closeMonitor
	 * ends the process with System.exit(0).
	 */
	public static void main(String args[]) {
		cm_cassandra_stats monitor = new cm_cassandra_stats();
		monitor.isfromMain = true;
		// main sets the output stream itself, because startMonitor, which sets it in server mode,
		// is not called here.
		monitor.os = System.out;
		monitor.outTOClient = new DataOutputStream(monitor.os);
		// The same order as startMonitor: parse, connect, then loop in runOnce until the test ends
		// or retries run out.
		monitor.parseOption(args);
		monitor.getMBeanServerConnection();
		monitor.runOnce();
	}
}
