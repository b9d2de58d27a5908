/*
 * Polls WebSphere PMI statistics through a JMX AdminClient and writes them as space-separated text
 * lines, either to a socket DataOutputStream or through a MonitorExecutor. startMonitor (or main)
 * runs parseOption, then init to open the AdminClient, then runOnce, which finds the Perf MBean,
 * enables all statistics and loops until the test ends or the heartbeat check fails. On each poll,
 * getAndPrintCurrentData picks a fetch method by the -S name; that method calls getStatsArray and
 * appends entries to one of four lists, a print method sends them, and clearList empties the lists
 * after the sleep. Fatal errors go through showErrorAndExit and closeMonitor.
 */
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.pmi.PmiConstants;
import com.ibm.websphere.pmi.stat.StatDescriptor;
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.websphere.pmi.stat.WSStats;
import com.ibm.ws.pmi.stat.AverageStatisticImpl;
import com.ibm.ws.pmi.stat.BoundedRangeStatisticImpl;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.StatsImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_websphere_time implements PmiConstants, Monitor {

	/**
	 * Connection used for every queryNames and invoke call below. init assigns it, and runOnce
	 * calls init again to replace it when a poll fails and retries remain; while it is null the
	 * first queryNames in getPerfMbeanObject throws and showErrorAndExit ends the run.
	 */
	private AdminClient ac = null;
	/**
	 * Name of the Perf MBean found by getPerfMbeanObject; every getStatsArray call is invoked on
	 * it. The fetch methods check it first and return without data, logging an error, while it is
	 * still null.
	 */
	private ObjectName perfOName = null;
	/**
	 * Servlet MBean names kept across polls, so the Servlet query runs only on the first poll or
	 * after a failure; getAndPrintCurrentData sets it back to null when getServletSessionData
	 * fails, which forces the query to run again on the next pass.
	 */
	ArrayList<ObjectName> servletObjectNamesList =null;
	private ObjectName servletOName = null;

	/**
	 * Wall-clock timestamps in milliseconds: start1/end1 bracket getAllServletsJsps with t1 their
	 * difference, start3/end3 bracket the report loop in monitorServletsJsps, and start/end are
	 * set in runOnce.
	 */
	long start1,end1,start2,end2,start3,end3,t1,t2,t3,start,end;

	private String className = "cm_websphere_time";
	private boolean bolRunningAsThread = true;
	//Connection Data
	String hostname = "localhost";
	/**
	 * Connection defaults. parseOption demands -h, -p, -c and -s, so these values come back only
	 * when an option is given an empty string: an empty string passes getAndCheckOptArg, and
	 * parseOption then puts localhost, 8880 or SOAP back.
	 */
	String port     = "8880";
	String connector    = "SOAP";
	/**
	 * Security flag from -s. parseOption requires the six credential options only when it equals
	 * "true" exactly; getAdminClient adds the SSL and login properties when it matches true in any
	 * letter case.
	 */
	String security     = "";
	String username     = "";
	/**
	 * Plain or encrypted password from -P; with -e, init passes it through cmonUtils.decryptText
	 * before building the AdminClient.
	 */
	String password     = "";
	String trustStore     = "";
	String keyStore     = "";
	String trustStorePasswd = "";
	String keyStorePasswd = "";

	/**
	 * Stats name from -S. getAndPrintCurrentData compares it case-sensitively with ThreadPool,
	 * JDBCProvider, SessionManager and Servlet; any other value collects and sends nothing, and
	 * the poll still counts as a success.
	 */
	String stateName;
	/**
	 * Sub-component filter from -A, null when the option is absent. ThreadPool, JDBCProvider and
	 * Servlet match it against sub-statistic names; SessionManager and Servlet also accept a
	 * comma-separated list.
	 */
	String statsArgs ;
	/**
	 * Vector name prefix, written by both -x and -X. An empty value or NOPREFIX (any case) leaves
	 * names bare; any other value is joined to each name with strVectorSeparator before spaces are
	 * replaced by underscores.
	 */
	String prefix= "";
	/**
	 * printLevel is DATA or HEADER in any letter case once parseOption has checked it, and picks
	 * whether polls send number rows or one line of names; seperator is the single space placed
	 * between output fields.
	 */
	String printLevel =  "";String seperator= " ";

	/**
	 * Retries left after a failed poll: -1 (no -r given) reconnects after every failure without
	 * counting down, 0 stops reconnecting, and a positive value from -r is decreased by one per
	 * reconnect.
	 */
	int reTryValue = -1;

	private int option                      = 1;
	/**
	 * setInitialConfig replaces this with Utils.getDefaultInterval, and -i replaces it again with
	 * the value returned by cmonUtils.ValidateInterval; runOnce sleeps this long between polls.
	 */
	private long interval                   = 10 * 1000;  // Data pulling interval default to 10 * 1000 (i.e. 10 seconds), input in milli-second

	private CmonLog cmonLog                 = null;
	private CmonConfig cmonConfig           = null;
	private CmonUtils cmonUtils             = null;
	/**
	 * Per-category results for the current poll. The set…Data and set…Header methods append to
	 * them, the print…Data methods read them, and clearList empties all four after the sleep so
	 * one poll's entries are not sent again with the next.
	 */
	private ArrayList<ThreadPoolData> listThreadPool = new ArrayList<ThreadPoolData>();
	private ArrayList<JDBCPoolData> listJDBCPool = new ArrayList<JDBCPoolData>();
	private ArrayList<SessionManagerData> listSessionManagerData = new ArrayList<SessionManagerData>();
	private ArrayList<ServletSessionData> listServletSessionData = new ArrayList<ServletSessionData>();

	/**
	 * Test run id; "NA" leaves the log file names unprefixed. runOnce passes it with partitionID
	 * to cmonUtils.isTestOver on every loop, and closeMonitor passes it to
	 * server.endMonitorThread.
	 */
	private String strTestRun = "NA";
	private String debugLogfileName = "cm_websphere_time_debug.log";
	private String errorLogfileName = "cm_websphere_time_error.log";

	/**
	 * Printed as the fourth field of every range and bounded-range value, and shown as succ in the
	 * debug dumps.
	 */
	public static double DEFAULT_TIMES_VALUE = 1;
	/**
	 * Set only by -F with the value 1; each data row then starts with the component name and a
	 * vertical bar, as in WebContainer|12.0 3.0 and so on.
	 */
	private boolean isVectorUsedInSample = false;
	/**
	 * Set on the first Servlet poll when -A holds a comma; multipleStatArgs then holds the split
	 * names, and setServletSessionData adds every returned servlet entry instead of matching
	 * statsArgs exactly.
	 */
	private boolean isMultipleStatsArgs = false;
	private long partitionID = 0;
	private String multipleStatArgs[] = null;
	private Server server                = null;
	/**
	 * Socket mode streams: startMonitor wraps the server's client socket output in outToClient,
	 * and main uses System.out instead; sendData and logEvent write here only when no executor is
	 * set.
	 */
	private OutputStream os = null;
	private DataOutputStream  outToClient         = null;
	private String strVectorSeparator = "_";
	private String strVectorName = "NA";
	private boolean isPasswordEncrypted = false;
	/**
	 * When set, all output and events go through executor.sendOutput, and closeMonitor ends the
	 * run with executor.endMonitorThread.
	 */
	private MonitorExecutor executor = null;

	/**
	 * Builds the config, log and utility objects from the monitor parameters; cmonLog must exist
	 * before cmonUtils because CmonUtils receives it. With test run 1234, partition 5 and vector
	 * name V1 the debug log becomes TR1234_5_V1_cm_websphere_time_debug.log; with partition 0 it
	 * is TR1234_cm_websphere_time_debug.log.
	 */
	private void setInitialConfig(MonParameters monParameters) {
		//Get the configuration parameters for Commonn Monitor
		cmonConfig = new CmonConfig();
		// Log files are placed under the relative directory logs.
		cmonConfig.addConfigParam("logFilePath", "logs");


		// initialize the Log File....
		strTestRun = Utils.getTestRun(monParameters);
		partitionID = Utils.getPartitionID(monParameters);
		strVectorSeparator = Utils.getVectorSeperator(monParameters);
		strVectorName = Utils.getVectorName(monParameters);
		if(!strTestRun.equals("NA")) {
			if(partitionID > 0) {
				debugLogfileName = "TR"+strTestRun+"_"+partitionID+"_"+strVectorName+"_"+debugLogfileName;
				errorLogfileName = "TR"+strTestRun+"_"+partitionID+"_"+strVectorName+"_"+errorLogfileName;
			} else {
				debugLogfileName = "TR"+strTestRun+"_"+debugLogfileName;
				errorLogfileName = "TR"+strTestRun+"_"+errorLogfileName;
			}
		}
		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);

		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		interval = Utils.getDefaultInterval(monParameters);
	}

	/**
	 * Standalone constructor used by main; it passes null parameters to the Utils helpers and
	 * leaves server and executor null, so closeMonitor ends the process with System.exit.
	 */
	public cm_websphere_time(){
		setInitialConfig(null);
	}

	/**
	 * Socket mode: the server's monParameters configure the logs, and startMonitor later reads the
	 * argument string and client socket from the server.
	 */
	public cm_websphere_time(Server server) {
		this.server = server;
		setInitialConfig(this.server.monParameters);
	}

	/**
	 * Executor mode: output, the end-of-monitor check and shutdown all go through this executor.
	 */
	public cm_websphere_time(MonitorExecutor monExecutor) {
		this.executor = monExecutor;
		setInitialConfig(this.executor.getMonParameters());
	}

	/**
	 * Reports a bad command line as critical events plus an error log entry, then calls
	 * closeMonitor. In standalone mode that exits the process; when closeMonitor returns instead,
	 * the caller continues from the point of the call, so parseOption keeps checking later
	 * options.
	 */
	private void usage(String err) {

		logEvent("Critical","Error: " + err);
		logEvent("Critical","Error: Usage - java " + this.className + " -h/--host <Host> -p/--port <port number> -c/--connector <Connector> -U/--user <User name> -P/--password <Password> -t/--truststore <TrustStore Value> -T/--truststore-password <TrustStore Password> -k/--keystore <Keystore Value> -K/--keystore-password <KeyStore Password> -s/--security <Security Flag> -S/--stats <Stats Name> -A/--stats-args <Stats Argument>[-i Interval in milli-seconds] [-D - to enable debug log]");
		logEvent("Critical","Example:\n" + "\ncm_websphere_time -h 127.0.0.1 -p 8880 -i 10000 -c SOAP -U admin -P admin -t trustStore -k keyStore -s false -D --stats ThreadPool --statsArgs WebContainer");
		cmonLog.errorLog(className, "usage", "", "", "Error: " + err);
		closeMonitor();
	}

	/**
	 * Returns the argument of the current option. A repeated option, a missing argument, or one
	 * that starts with a dash calls usage; for example "-h -p 8880" reads -p as the host value and
	 * rejects it. The value is still returned after usage if closeMonitor returns.
	 */
	private String getAndCheckOptArg(boolean isDuplicate,int opt, Getopt getopt){
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);

		// opt is an int, so the message shows the character code, for example "Duplicate 104
		// option." for a second -h.
		if(isDuplicate) usage("Duplicate " + opt + " option.");

		String optVal = getopt.getOptarg();
		if(optVal == null || optVal.startsWith("-")) usage("Invalid option argument - " + optVal + ", for option "+opt);
		// Password values are not written to the log
		String logVal = (opt == 'P' || opt == 'K' || opt == 'T') ? "****" : optVal;
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option "+opt+" is " + logVal);
		return optVal;
	}

	/**
	 * Walks the command line with Getopt, storing each option in its field and setting its flag so
	 * duplicates and missing mandatory options reach usage. It returns false only when an
	 * exception escapes; for example -r abc makes Integer.parseInt throw NumberFormatException,
	 * the stack trace is logged, and startMonitor then sends a critical event.
	 */
	private boolean parseOption(String[] argv){

		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try {
			//Flags recording which options were entered...
			boolean isHostName = false, isPort=false, isInterval=false, isConnector=false,isUsername = false, isPassword = false,isTrustStore = false,isKeyStore = false,isSecurity = false,
					isStates=false, isTrustStorePasswd = false, isKeyStorePasswd = false, isStatsArgs= false, isPrintLevel= false, isPrefix= false,
					isRetry= false, isVectorPrefix= false,isPrintLevelAlt= false, isCompleteFormat= false ;

			int opt = 0 ;
			// The 21 long names map onto the same letters as the short option string below; adding
			// an option means growing this array and that string together.
			LongOpt[] longopts = new LongOpt[21];
			longopts[0] = new LongOpt("stats", LongOpt.REQUIRED_ARGUMENT, null, 'S');// Stats S
			longopts[1] = new LongOpt("stats-args", LongOpt.REQUIRED_ARGUMENT, null, 'A');
			longopts[2] = new LongOpt("user", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[4] = new LongOpt("security", LongOpt.REQUIRED_ARGUMENT, null, 's');
			longopts[5] = new LongOpt("connector", LongOpt.REQUIRED_ARGUMENT, null, 'c');
			longopts[6] = new LongOpt("keystore", LongOpt.REQUIRED_ARGUMENT, null, 'k');
			longopts[7] = new LongOpt("truststore", LongOpt.REQUIRED_ARGUMENT, null, 't');
			longopts[8] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longopts[9] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[10] = new LongOpt("keystore-password", LongOpt.REQUIRED_ARGUMENT, null, 'K');

			longopts[11] = new LongOpt("truststore-password", LongOpt.REQUIRED_ARGUMENT, null, 'T');
			longopts[12] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[13] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');//command line debug flag

			longopts[14] = new LongOpt("print-level", LongOpt.REQUIRED_ARGUMENT, null, 'l');
			longopts[15] = new LongOpt("prefix", LongOpt.REQUIRED_ARGUMENT, null, 'x');
			longopts[16] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longopts[17] = new LongOpt("completeFormat", LongOpt.REQUIRED_ARGUMENT, null, 'F');
			longopts[18] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longopts[19] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longopts[20] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');
			// A letter followed by a colon takes an argument; D and e take none. Getopt returns
			// '?' for a letter missing from this string or for an option lacking its argument.
			Getopt getopt = new Getopt(this.className, argv, "x:l:h:p:c:U:P:t:k:i:s:S:A:K:T:F:X:L:r:De", longopts);

			while ((opt = getopt.getopt()) != -1) {
				switch (opt) {
				case 'h':
					hostname = getAndCheckOptArg(isHostName,opt,getopt);
					isHostName = true;
					break;

				case 'p':
					port = getAndCheckOptArg(isPort,opt,getopt);
					isPort = true;
					break;
				case 'i':
					String strInterval = getAndCheckOptArg(isInterval,opt,getopt);
					isInterval = true;
					// The interval is stored in milliseconds as returned by
					// cmonUtils.ValidateInterval.
					interval = cmonUtils.ValidateInterval(strInterval);
					break;
				case 'c':
					connector = getAndCheckOptArg(isConnector,opt,getopt);
					isConnector = true;
					break;
				case 'U':
					username = getAndCheckOptArg(isUsername,opt,getopt);
					isUsername = true;
					break;
				case 'P':
					password = getAndCheckOptArg(isPassword,opt,getopt);
					isPassword = true;
					break;

				case 't':
					trustStore = getAndCheckOptArg(isTrustStore,opt,getopt);
					isTrustStore = true;
					break;

				case 'k':
					keyStore = getAndCheckOptArg(isKeyStore,opt,getopt);
					isKeyStore = true;
					break;

				case 's':
					security = getAndCheckOptArg(isSecurity,opt,getopt);
					isSecurity = true;
					break;

				case 'S':
					stateName = getAndCheckOptArg(isStates,opt,getopt);
					isStates = true;
					break;

				case 'K':
					keyStorePasswd = getAndCheckOptArg(isKeyStorePasswd,opt,getopt);
					isKeyStorePasswd = true;
					break;
				case 'T':
					trustStorePasswd = getAndCheckOptArg(isTrustStorePasswd,opt,getopt);
					isTrustStorePasswd = true;
					break;
				case 'A':
					statsArgs = getAndCheckOptArg(isStatsArgs,opt,getopt);
					isStatsArgs = true;
					break;
				case 'l':
					printLevel = getAndCheckOptArg(isPrintLevel,opt,getopt);
					// Case is ignored here and in every later comparison of printLevel, so data,
					// Data and DATA behave the same.
					if(!printLevel.equalsIgnoreCase("DATA") && !printLevel.equalsIgnoreCase("HEADER")) {
						usage("Argument [-l/--print-level] can have only DATA or HEADER.");
					}
					isPrintLevel = true;
					break;
				case 'r':
					String strReTryValue = getAndCheckOptArg(isRetry,opt,getopt);
					isRetry = true;
					// A non-numeric value throws NumberFormatException, which ends parsing through
					// the catch below with a false result; negative values other than -1 also
					// retry without limit because runOnce counts down only positive values.
					reTryValue = Integer.parseInt(strReTryValue);
					break;

				case 'x':
					prefix = getAndCheckOptArg(isPrefix,opt,getopt);
					isPrefix = true;
					break;

				case 'X':
					// -X and -x write the same field but have separate duplicate flags, so both
					// may be given and the later one on the command line wins.
					prefix = getAndCheckOptArg(isVectorPrefix,opt,getopt);
					isVectorPrefix = true;
					break;

				case 'L':
					// Alternate spelling of -l with its own duplicate flag; the mandatory check
					// below accepts either one.
					printLevel = getAndCheckOptArg(isPrintLevelAlt,opt,getopt);
					if(!printLevel.equalsIgnoreCase("DATA") && !printLevel.equalsIgnoreCase("HEADER")) {
						usage("Argument [-l/--print-level] can have only DATA or HEADER.");
					}
					isPrintLevelAlt = true;
					break;

				case 'F' :
					String strCompleteFormat = getAndCheckOptArg(isCompleteFormat,opt,getopt);
					// Only the value 1, after trimming, turns on the component-name prefix in data
					// rows; any other value is accepted and leaves it off.
					if(strCompleteFormat.trim().equals("1")){
						isVectorUsedInSample = true;
					}
					isCompleteFormat = true;
					break;
				case 'D':
					// Turns on debug logging for messages logged after this point in the parse;
					// earlier messages follow whatever debug setting the config already had.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;
				case 'e':
					isPasswordEncrypted = true;
					int iEncrypt = 1;
					break;
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					// opt is '?' here, so the message shows its character code, 63, not the letter
					// the user typed.
					usage("Invalid option " + opt + " option.");
					break;
				default:
					;
				}
			}

			// Mandatory checks run only after every option has been read; each missing option
			// produces its own usage call.
			if(!isHostName)   usage("Mandatory option [-h/--hostName] is missing");
			if(!isPort)       usage(" [-p/--port] is missing");
			if(!isConnector)  usage("Mandatory option [-c/--connector] is missing");
			if(!isSecurity)   usage("Mandatory option [-s/--security] is missing");
			if(!isStates)     usage(" Mandatory option [-S/--stats]   is missing");
			if(!isPrintLevel &&  !isPrintLevelAlt ) usage("Mandatory option [-l/--print-level] is missing");
			// With security exactly "true", all six credential options must be present; with any
			// other value they are optional and getAdminClient uses them only if the value still
			// matches true in another letter case.
			if(security.equals("true") && (!isUsername || !isPassword || !isKeyStore || !isTrustStore || !isKeyStorePasswd || !isTrustStorePasswd))
				usage("Security is enabled.\nMandatory option [-U/--user] or [-P/--password] or [-k/--keyStore] or [-t/--trustStore] or [-T/--truststore-password] or [-K/--keystore-password] is missing.");

			// An option given an empty string passes getAndCheckOptArg; these checks put the
			// defaults back and log it.
			if(hostname.equals("")) {
				cmonLog.errorLog(className, "parseOption", "", "", "Invalid Host Name so, taking default host=localhost");
				hostname = "localhost";
			}
			if(port.equals("")) {
				cmonLog.errorLog(className, "parseOption", "", "", "Invalid Host Name so, taking default host=localhost");
				port = "8880";
			}
			if(connector.equals("")) {
				cmonLog.errorLog(className, "parseOption", "", "", "Invalid Connector so, taking default connector=SOAP");
				connector = "SOAP";
			}
		}

		catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}
		return true;
	}

	/**
	 * Sends one block of output. In executor mode it goes to executor.sendOutput; otherwise
	 * DataOutputStream.writeBytes writes the low eight bits of each char, so characters above
	 * Latin-1 in names lose their high byte, and flush pushes the bytes out at once.
	 */
	private void sendData(String strData) throws Exception {

		cmonLog.debugLog(this.className, "sendData", "", "", "Method Called.");
		if(this.executor != null) {
			executor.sendOutput(strData, true);
		} else {
			this.outToClient.writeBytes(strData);
			this.outToClient.flush();
		}
	}

	/**
	 * Sends a formatted event of the given type, such as Critical or Warning, to the client and
	 * then writes the message to the error log as well.
	 */
	private void logEvent(String type,String message) {
		if(executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, type, message), true);
		} else {
			cmonUtils.ns_log_event(this.outToClient,cmonLog, type, message);
		}
		cmonLog.errorLog(this.className, "logEvent", "", "", message);
	}

	/**
	 * Logs the error and exception, sends the raw error text to the client without a trailing
	 * newline, then ends the run through closeMonitor. A send failure is only logged, so
	 * closeMonitor is still reached.
	 */
	private void showErrorAndExit(String err, Exception e) {
		cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err + ", Exception = " + e);
		if(e!=null) cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
		if(err!=null) cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);

		try {
			sendData(err);
		} catch (Exception e1) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Error in writing data to client", e1);
		}
		closeMonitor();
	}

	/**
	 * Ends the monitor in the mode it was started in: socket mode asks the server to end the
	 * thread for this test run, executor mode asks the executor, and standalone mode exits the JVM
	 * with status 0.
	 */
	private void closeMonitor() {
		if(this.server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}  else if(this.executor != null){
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			this.executor.endMonitorThread();
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}
	/**
	 * Opens the AdminClient from the parsed options; with -e the password is decrypted first. Any
	 * exception from decryption or connection ends the run through showErrorAndExit. runOnce calls
	 * this again for each reconnect.
	 */
	public void init() {
		try {
			if(isPasswordEncrypted) {
				String dec_password = cmonUtils.decryptText(this.password);
				ac = getAdminClient(hostname,port,connector,security,username,dec_password,trustStore,keyStore);
			} else {
				ac = getAdminClient(hostname,port,connector,security,username,password,trustStore,keyStore);
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in getting AdminClient", e);
		}
	}


	/**
	 * Builds the connector properties and asks AdminClientFactory for a client. Security settings
	 * are added only when securityEnabled is true in any letter case, and the two store passwords
	 * are read from the fields rather than from parameters. A null client logs a critical event
	 * with host and port and calls closeMonitor.
	 */
	public AdminClient getAdminClient(String host, String portStr, String type,String securityEnabled,String user,String pass,String trustStorePath,String keyStorePath) {

		cmonLog.debugLog(className, "getAdminClient", "", "", "Method called. host=" + host +" , portStr=" + portStr);
		AdminClient adminClient = null;
		java.util.Properties props = new java.util.Properties();
		props.put(AdminClient.CONNECTOR_TYPE, type);
		props.put(AdminClient.CONNECTOR_HOST, host);
		props.put(AdminClient.CONNECTOR_PORT, portStr); //Port

		// check security is enabled or not
		if(securityEnabled.equalsIgnoreCase("true")) {
			cmonLog.debugLog(className, "getAdminClient", "", "", "Security is true");
			props.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
			props.setProperty(AdminClient.USERNAME, user);
			props.setProperty(AdminClient.PASSWORD, pass);
			// These javax.net.ssl names are placed in the connector properties handed to the
			// factory, not set as JVM system properties.
			props.setProperty("javax.net.ssl.trustStore", trustStorePath);
			props.setProperty("javax.net.ssl.keyStore", keyStorePath);
			props.setProperty("javax.net.ssl.trustStorePassword", trustStorePasswd);
			props.setProperty("javax.net.ssl.keyStorePassword", keyStorePasswd);
		}

		try {
			// Redirect stderr while creating the client so its warnings go to the log
			PrintStream printStream = System.err;
			// Whatever the factory printed to stderr is written to the error log as an ignored
			// warning after the attempt, whether it succeeded or not, and the saved stream is then
			// put back.
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			System.setErr(new PrintStream(byteOut));
			try {
				adminClient = AdminClientFactory.createAdminClient(props);
				if (adminClient == null) {
					cmonLog.errorLog(className, "getAdminClient", "", "", "Unknown Problem in Getting AdminClient...");
				}
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "getAdminClient", "", "", "Exception in getting admin client", e);
			}
			cmonLog.errorLog(className, "getAdminClient", "", "", "Ignored warning in running monitor: \n" + byteOut.toString());
			System.setErr(printStream);
			if (adminClient == null) {
				logEvent("Critical", "Error in making connection with WebSphere server at " + host + ":" + portStr);
				closeMonitor();
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "getAdminClient", "", "", "Exception in getting admin client", ex);
			showErrorAndExit("Exception in createing AdminClient", ex);
		} finally {
			cmonLog.debugLog(className, "getAdminClient", "", "", "Method done");
		}
		// A failed creation has sent an event and ended the monitor above.
		return adminClient;
	}

	/** This method finds the Perf Mbean Object and enables all statistics on it.
	 * @throws Exception
	 */
	public void getPerfMbeanObject() throws Exception {
		// Finds the first MBean whose type key is Perf, stores its name in perfOName and invokes
		// setStatisticSet with "all" on it. runOnce calls this before the first poll and after
		// each reconnect; no match or any exception ends the run through showErrorAndExit.
		cmonLog.debugLog(className, "getPerfMbeanObject", "", "", "Method Called");
		String mbeanType = null;
		try {
			// The pattern matches every MBean in the WebSphere domain with type=Perf, whatever its
			// other keys; the set's iteration order decides which match is taken.
			ObjectName prodObjName = new ObjectName("WebSphere:type=Perf,*");
			Set prodObjNameSet = this.ac.queryNames(prodObjName, null);
			Iterator objIter = prodObjNameSet.iterator();

			Object prodObj = null;
			boolean bolIsPerfMbeanFound = false;
			while (objIter.hasNext()) {
				prodObj = objIter.next();
				ObjectName tempProdObj = (ObjectName)prodObj;
				mbeanType = tempProdObj.getKeyProperty("type");
				cmonLog.debugLog(className, "getPerfMbeanObject", "", "", "type = "+mbeanType);
				if ((mbeanType != null) && (mbeanType.equals("Perf"))) {
					this.perfOName = tempProdObj;
					cmonLog.debugLog(className, "getPerfMbeanObject", "", "", "Found perf mbean object. " + this.perfOName);
					Object[] emptyArgs = null;
					String[] emptySig = null;
					// setStatisticSet takes one String argument, so the signature lists
					// java.lang.String to match the operation.
					emptySig = new String[] { "java.lang.String" };
					emptyArgs = new Object[] { "all" };
					this.ac.invoke(this.perfOName, "setStatisticSet", emptyArgs, emptySig);
					bolIsPerfMbeanFound = true;
					break;
				}
			}
			if(!bolIsPerfMbeanFound) {
				showErrorAndExit("Perf MBean not found", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorAndExit("Exception in getting perf MBean", e);
		}
	}

	/** This method gets and prints the data of the selected stats.
	 * It returns false if the data could not be read, so the caller can reconnect and retry.
	 */
	private boolean getAndPrintCurrentData() {

		// Runs one poll for the -S category. The ThreadPool, JDBCProvider and SessionManager
		// branches return true and handle their own failures through showErrorAndExit; only the
		// Servlet branch and the outer catch return false, which is what makes runOnce reconnect.
		cmonLog.debugLog(className, "getAndPrintCurrentData", "", "", "Method Called");
		try {
			if(stateName.equals("ThreadPool")) {

				// With -A WebContainer the pattern becomes
				// WebSphere:type=ThreadPool,name=WebContainer,*; an -A value with characters not
				// allowed in an ObjectName value makes the constructor throw into the catch below.
				String data = ",*";
				if (statsArgs!=null) {
					data = ",name=" + statsArgs + data;
				}
				ObjectName prodObjName = new ObjectName("WebSphere:type=ThreadPool" + data);
				String mbeanType = prodObjName.getKeyProperty("type");
				if((mbeanType != null) && (mbeanType.equals("ThreadPool"))) {
					// getThreadPoolData fetches by StatDescriptor and filters by statsArgs itself,
					// then printThreadPoolData sends what it appended.
					getThreadPoolData(prodObjName);
					printThreadPoolData();
				}
				return true;
			} else if(stateName.equals("JDBCProvider")) {
				String data = ",*";
				if(statsArgs != null) {
					data = ",name=" + statsArgs + data;
				}
				ObjectName prodObjName = new ObjectName("WebSphere:type=JDBCProvider"  + data);
				String mbeanType = prodObjName.getKeyProperty("type");
				if((mbeanType != null) && (mbeanType.equals("JDBCProvider"))){
					getJDBCPoolData(prodObjName);
					printJDBCPoolData();
				}
				return true;
			} else if(stateName.equals("SessionManager")) {
				// No name filter is added for SessionManager; setSessionManagerData picks entries
				// by the comma-separated -A list instead.
				String data = ",*";

				ObjectName prodObjName = new ObjectName("WebSphere:type=SessionManager"  + data);
				String mbeanType = prodObjName.getKeyProperty("type");
				if((mbeanType != null) && (mbeanType.equals("SessionManager"))){
					getSessionManagerData(prodObjName);
					printSessionManagerData();
				}
				return true;
			} else if(stateName.equals("Servlet")) {
				String data = ",*";
				ArrayList<String> servletList = null ;
				// Servlet names are queried only when the cache is empty. With -A Foo,Bar the
				// query covers all servlets and keeps those whose name key equals Foo or Bar
				// ignoring case; with -A Foo it asks only for name=Foo; without -A it keeps every
				// servlet.
				if(servletObjectNamesList == null ) {
					servletObjectNamesList = new ArrayList();
					cmonLog.debugLog(className, "getAndPrintCurrentData", "", "", "Servlet MBean is coming Null, So going to create new one.");
					if(statsArgs != null) {
						if(statsArgs.contains(",")){
							multipleStatArgs = statsArgs.split(",");
							isMultipleStatsArgs = true;
							servletList = new ArrayList();
						} else {
							data = ",name=" + statsArgs + data;
						}
					}
					ObjectName prodObjName = new ObjectName("WebSphere:type=Servlet"  + data);
					Set prodObjNameSet = this.ac.queryNames(prodObjName, null);
					Iterator objIter = prodObjNameSet.iterator();
					Object prodObj = null;
					while (objIter.hasNext()) {
						prodObj = objIter.next();
						servletOName = (ObjectName)prodObj;
						String mbeanType = prodObjName.getKeyProperty("type");
						cmonLog.debugLog(className, "getAndPrintCurrentData", "", "", "type = "+mbeanType);
						if ((mbeanType != null) && (mbeanType.equals("Servlet"))) {
							if(isMultipleStatsArgs) {
								for (int i = 0; i < multipleStatArgs.length; i++) {
									if(servletOName.getKeyProperty("name").equalsIgnoreCase(multipleStatArgs[i]) ){
										servletList.add(multipleStatArgs[i]);
										servletObjectNamesList.add(servletOName);
										break;
									}
								}
							} else {
								servletObjectNamesList.add(servletOName);
							}
						}
					}
				}

				// No matching servlet ends the run; the false return matters only if
				// showErrorAndExit returns.
				if(servletObjectNamesList.size() == 0 ) {
					showErrorAndExit("Servlet MBean not found", null);
					return false;
				}

				// servletList is only filled on the poll that builds servletObjectNamesList
				if( isMultipleStatsArgs && servletList != null && servletObjectNamesList.size() < multipleStatArgs.length  ) {
					// With -A Foo,Bar,Baz and only Foo and Bar found, the list size is 2, less
					// than 3, and one Warning event is sent, for Baz.
					for (int i = 0; i < multipleStatArgs.length ; i++) {
						if(!servletList.contains(multipleStatArgs[i] )  ) {
							logEvent("Warning", "Servlet MBean ( "+multipleStatArgs[i]+" ) is not found ");
						}
					}
				}
				// getStatsArray takes an ObjectName array, so the cached list is copied into one.
				ObjectName servletNames[] = new ObjectName[servletObjectNamesList.size()];
				for(int i = 0 ; i<servletObjectNamesList.size() ; i++ ) {
					servletNames[i]=servletObjectNamesList.get(i);
				}

				if(getServletSessionData(servletNames)) {
					printServletSessionData();
				} else {
					// Dropping the cache makes the next Servlet poll query the names again after
					// runOnce reconnects.
					servletObjectNamesList = null;
					return false;
				}
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in getting current data for <"+stateName+">",e);
			return false;
		}
		return true;

	}

	/**
	 * Fetches statistics for the given servlet MBeans in one getStatsArray call on the Perf MBean
	 * and turns them into list entries or a header. A null argument, a null Perf name or any
	 * exception from the call returns false so the caller can reset its cache; a null first
	 * element returns true with nothing added.
	 */
	private boolean getServletSessionData(ObjectName [] mbeanServletSession) {
		if(mbeanServletSession == null) {
			cmonLog.errorLog(className, "getServletSessionData", "", "", "mbeanServletSession is coming null");
			return false;
		}
		cmonLog.debugLog(className, "getServletSessionData", "", "", "Method Called. Object Names Length = "+mbeanServletSession.length);
		if(perfOName == null) {
			cmonLog.errorLog(className, "getServletSessionData", "", "", "perf MBean is not found, cannot move further with any other MBean");
			return false;
		}
		StatsImpl[] stats = null;
		Object[] emptyArgs = null;
		String[] emptySig = null;
		try {
			emptyArgs = new Object[] { mbeanServletSession, Boolean.valueOf(true) };
			// The signature strings are the JVM type names for an ObjectName array and a Boolean,
			// and must match the Perf MBean operation or the invoke call fails.
			emptySig = new String[] { "[Ljavax.management.ObjectName;", "java.lang.Boolean" };
			stats = (StatsImpl []) this.ac.invoke(this.perfOName, "getStatsArray", emptyArgs, emptySig);
		}  catch (InstanceNotFoundException e) {
			cmonLog.stackTraceLog(className, "getServletSessionData", "", "", "Exception in getting stats", e);
			return false;
		} catch (MBeanException e) {
			cmonLog.stackTraceLog(className, "getServletSessionData", "", "", "Exception in getting stats", e);
			return false;
		} catch (ReflectionException e) {
			cmonLog.stackTraceLog(className, "getServletSessionData", "", "", "Exception in getting stats", e);
			return false;
		} catch (ConnectorException e) {
			cmonLog.stackTraceLog(className, "getServletSessionData", "", "", "Exception in getting stats", e);
			return false;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getServletSessionData", "", "", "Exception in getting stats", e);
			return false;
		}

		int count=0;
		// Only process the stats if the first entry was returned
		if (stats[0] != null) {
			boolean isSet = false;
			if (this.printLevel.equalsIgnoreCase("DATA")) {
				isSet = setServletSessionData((WSStats[]) stats);
			} else {
				isSet = setServletSessionHeader((WSStats[]) stats);
			}
			// A false result here means no returned servlet matched -A; it ends the run even
			// though the method goes on to return true.
			if (!isSet) showErrorAndExit("Invalid substate <"+statsArgs+"> for Servlet, Substate not found", null);
			count = 0;
		}
		return true;
	}

	/**
	 * Asks the Perf MBean for the statistics under the threadPoolModule descriptor. Each returned
	 * WSStats is a module whose sub-statistics are the individual pools, passed to setThreadData
	 * or setThreadHeader according to the print level.
	 */
	private void getThreadPoolData(ObjectName objName) {

		cmonLog.debugLog(className, "getThreadPoolData", "", "", "Method Called.");
		if(perfOName == null) {
			cmonLog.errorLog(className, "getThreadPoolData", "", "", "perf MBean is not found, cannot move further with any other MBean");
			return;
		}
		try	{
			Object[] emptyArgs = null;
			String[] emptySig = null;
			cmonLog.debugLog(className, "getThreadPoolData", "", "", "Getting StatDescriptor for Thread Pool");
			StatDescriptor sd = new StatDescriptor(new String[] { "threadPoolModule" });
			this.ac.invoke(this.perfOName, "getStatisticSet", null, null);

			cmonLog.debugLog(className, "getThreadPoolData", "", "", "Initializing signature and param for getStatsArray to get WSStats");
			emptySig = new String[] { "[Lcom.ibm.websphere.pmi.stat.StatDescriptor;", "java.lang.Boolean" };
			emptyArgs = new Object[] { new StatDescriptor[] { sd }, Boolean.valueOf(true) };

			cmonLog.debugLog(className, "getThreadPoolData", "", "", "Getting statistics from  all thread pools");
			WSStats[] perfObject = (WSStats[]) this.ac.invoke(this.perfOName, "getStatsArray", emptyArgs,emptySig);


			boolean isSet = false;
			int count = 0;
			while (count < perfObject.length) {
				cmonLog.debugLog(className, "getThreadPoolData", "", "", "Stats name  = "+perfObject[count].getName());
				WSStats poolSet = perfObject[count];
				WSStats[] poolInThreadPoolList = poolSet.getSubStats();

				if (this.printLevel.equalsIgnoreCase("DATA")) {
					isSet = setThreadData(poolInThreadPoolList);
				} else {
					isSet = setThreadHeader(poolInThreadPoolList);
				}
				// The check runs per module, so a module lacking the -A pool ends the run even
				// when another module has it.
				if (!isSet) showErrorAndExit("Invalid substate <"+statsArgs+"> for Thread Pool, Substate not found", null);
				int y = 0;
				count++;
			}

		} catch (Exception e) {
			showErrorAndExit("Exception in getting data for Thread Pool for <"+statsArgs+">",e);
		}
	}
	/**
	 * Replaces only space characters with underscores, so "ORB Thread Pool" becomes
	 * ORB_Thread_Pool; tabs and other characters pass through.
	 */
	private String generateValidVectorName(String vecName) {
		cmonLog.debugLog(className, "generateValidVectorName", "", "", "Method Called. vecName = " + vecName);
		return vecName.replaceAll(" ", "_");
	}

	/**
	 * Builds one header line naming every pool in the module and stores it in a new list entry.
	 * With prefix srv, separator _ and pools WebContainer and ORB Thread Pool the line is
	 * "srv_WebContainer srv_ORB_Thread_Pool ", ending in a space; printThreadPoolData sends only
	 * the first entry's header.
	 */
	private boolean setThreadHeader(WSStats[] poolInThreadPoolList) {

		cmonLog.debugLog(className, "setThreadHeader", "", "", "Method Called.");
		try{
			StringBuilder sb = new StringBuilder("");
			int count = 0;
			while (count < poolInThreadPoolList.length) {
				String subStateName = poolInThreadPoolList[count].getName();
				if(prefix.equals("") || prefix.equalsIgnoreCase("NOPREFIX") ) {
					subStateName = generateValidVectorName( subStateName );
				} else {
					subStateName = generateValidVectorName( prefix + strVectorSeparator +  subStateName );
				}
				sb.append(subStateName).append(seperator);
				count++;
			}
			ThreadPoolData tempThreadPool = new ThreadPoolData(statsArgs,cmonLog);
			tempThreadPool.setHeaders(sb.toString());
			this.listThreadPool.add(tempThreadPool);
			return true;
		} catch (Exception e) {
			showErrorAndExit("Exception in setting Thread Headers", e);
		}
		return false;
	}

	/**
	 * Adds one entry per pool whose name equals -A exactly (case-sensitive), or per pool of the
	 * module when -A is absent, copying every statistic into it. Returns true if at least one
	 * entry was added; a false result makes getThreadPoolData end the run.
	 */
	private boolean setThreadData(WSStats[] poolInThreadPoolList) {

		cmonLog.debugLog(className, "setThreadData", "", "", "Method Called.");
		int outerCount = 0;
		boolean isSet = false;
		try {
			while (outerCount < poolInThreadPoolList.length) {
				if( statsArgs!=null && poolInThreadPoolList[outerCount].getName().equals(statsArgs)) {
					cmonLog.debugLog(className, "setThreadData", "", "", "Found statsArgs = '"+statsArgs+"', fetching data conditionaly");
					// The matched entry is keyed by the -A value; in the unfiltered branch each
					// entry is keyed by its own pool name.
					ThreadPoolData tempThreadPool = new ThreadPoolData(statsArgs,cmonLog);
					WSStatistic[] statistics = poolInThreadPoolList[outerCount].getStatistics();
					tempThreadPool.setSubComponent(poolInThreadPoolList[outerCount].getName());
					cmonLog.debugLog(className, "setThreadData", "", "", "nameOfStatistics  = "+poolInThreadPoolList[outerCount].getName()+", Number of statistics = "+statistics.length);
					for (int i=0; i<statistics.length; i++) {
						String nameOfStatistics = statistics[i].getName();
						cmonLog.debugLog(className, "setThreadData", "", "", "nameOfStatistics  = "+poolInThreadPoolList[outerCount].getName()+", SubStats name  = "+poolInThreadPoolList[outerCount].getName()+", Stats = "+stateName);
						tempThreadPool.setStatistics(statistics[i]);
					}
					listThreadPool.add(tempThreadPool);
					isSet = true;
				} else if(statsArgs == null) {
					ThreadPoolData tempThreadPool = new ThreadPoolData(poolInThreadPoolList[outerCount].getName(),cmonLog);
					WSStatistic[] statistics = poolInThreadPoolList[outerCount].getStatistics();
					tempThreadPool.setSubComponent(poolInThreadPoolList[outerCount].getName());
					cmonLog.debugLog(className, "setThreadData", "", "", "Name of state  = "+poolInThreadPoolList[outerCount].getName()+", SubStats name  = "+poolInThreadPoolList[outerCount].getName() +", number of statistics = "+statistics.length);
					for (int i=0; i<statistics.length; i++) {
						String nameOfStatistics = statistics[i].getName();
						cmonLog.debugLog(className, "setThreadData", "", "", "Name of state  = "+poolInThreadPoolList[outerCount].getName()+", SubStats name  = "+poolInThreadPoolList[outerCount].getName() +", Statistics name = "+nameOfStatistics );
						tempThreadPool.setStatistics(statistics[i]);
					}
					listThreadPool.add(tempThreadPool);
					isSet = true;
				}
				outerCount++;
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in setting Thread Data",e);
			return false;
		}
		return isSet;
	}

	/**
	 * Same header scheme as setThreadHeader for connection pools; printJDBCPoolData sends only the
	 * first entry's header.
	 */
	private boolean setJDBCHeader(WSStats[] poolInJDBCPoolList) {

		cmonLog.debugLog(className, "setJDBCHeader", "", "", "Method Called.");
		try {
			StringBuilder stringbuilder = new StringBuilder("");
			int count = 0;
			while (count < poolInJDBCPoolList.length) {
				String subStateName = poolInJDBCPoolList[count].getName();
				if(prefix.equals("") || prefix.equalsIgnoreCase("NOPREFIX") ) {
					subStateName = generateValidVectorName( subStateName );
				} else {
					subStateName = generateValidVectorName( prefix + strVectorSeparator +  subStateName );
				}
				stringbuilder.append(subStateName).append(seperator);
				count++;
			}
			JDBCPoolData tempJDBCPool = new JDBCPoolData(statsArgs,cmonLog);
			tempJDBCPool.setHeaders(stringbuilder.toString());
			this.listJDBCPool.add(tempJDBCPool);

			return true;
		} catch (Exception e) {
			showErrorAndExit("Exception in setting JDBC Headers", e);
		}
		return false;
	}

	private boolean setSessionManagerHeader(WSStats[] poolInSessionManagerList) {

		cmonLog.debugLog(className, "setSessionManagerHeader", "", "", "Method Called.");
		try {
			StringBuilder stringbuilder = new StringBuilder("");
			int count = 0;
			while (count < poolInSessionManagerList.length) {
				String subStateName = poolInSessionManagerList[count].getName();
				if(prefix.equals("") || prefix.equalsIgnoreCase("NOPREFIX") ) {
					subStateName = generateValidVectorName( subStateName );
				} else {
					subStateName = generateValidVectorName( prefix + strVectorSeparator +  subStateName );
				}
				stringbuilder.append(subStateName).append(seperator);
				count++;
			}
			SessionManagerData tempSessionManagerData = new SessionManagerData(statsArgs,cmonLog);
			tempSessionManagerData.setHeaders(stringbuilder.toString());
			this.listSessionManagerData.add(tempSessionManagerData);

			return true;
		} catch (Exception e) {
			showErrorAndExit("Exception in setting SessionManager Headers", e);
		}
		return false;
	}

	/**
	 * Same header scheme for the servlets returned by getStatsArray; the single entry is keyed by
	 * -A, which is null when the option is absent.
	 */
	private boolean setServletSessionHeader(WSStats[] poolInSessionManagerList) {

		cmonLog.debugLog(className, "setServletSessionHeader", "", "", "Method Called.");
		try {
			StringBuilder stringbuilder = new StringBuilder("");
			int count = 0;
			while (count < poolInSessionManagerList.length) {
				String subStateName = poolInSessionManagerList[count].getName();
				if(prefix.equals("") || prefix.equalsIgnoreCase("NOPREFIX") ) {
					subStateName = generateValidVectorName( subStateName );
				} else {
					subStateName = generateValidVectorName( prefix + strVectorSeparator +  subStateName );
				}
				stringbuilder.append(subStateName).append(seperator);
				count++;
			}
			ServletSessionData tempSessionManagerData = new ServletSessionData(statsArgs,cmonLog);
			tempSessionManagerData.setHeaders(stringbuilder.toString());
			this.listServletSessionData.add(tempSessionManagerData);

			return true;
		} catch (Exception e) {
			showErrorAndExit("Exception in setting Servlet Session Headers", e);
		}
		return false;
	}

	/**
	 * Adds an entry for the servlet whose name equals -A exactly, or for every servlet when -A is
	 * absent or is a comma list. In the comma case the names were already filtered, ignoring case,
	 * when the cache was built, so each returned servlet gets its own entry. Returns true if any
	 * entry was added.
	 */
	private boolean setServletSessionData(WSStats[] poolInSessionManagerList) {

		cmonLog.debugLog(className, "setServletSessionData", "", "", "Method Called.");
		int outerCount = 0;
		boolean isSet =false;
		try {
			while (outerCount < poolInSessionManagerList.length) {
				cmonLog.debugLog(className, "setServletSessionData", "", "", "SubStats name = "+poolInSessionManagerList[outerCount].getName());
				if( statsArgs!=null && poolInSessionManagerList[outerCount].getName().equals(statsArgs)) {
					cmonLog.debugLog(className, "setServletSessionData", "", "", "Found statsArgs = '"+statsArgs+"', fetching data conditionaly");
					ServletSessionData tempSessionManagerData = new ServletSessionData(statsArgs,cmonLog);
					WSStatistic[] statistics = poolInSessionManagerList[outerCount].getStatistics();
					tempSessionManagerData.setSubComponent(poolInSessionManagerList[outerCount].getName());

					for (int i=0; i<statistics.length; i++) {
						cmonLog.debugLog(className, "setServletSessionData", "", "", "nameOfStatistics  = "+poolInSessionManagerList[outerCount].getName()+", SubStats name  = "+poolInSessionManagerList[outerCount].getName()+", Stats = "+stateName);
						tempSessionManagerData.setStatistics(statistics[i]);
					}
					this.listServletSessionData.add(tempSessionManagerData);
					isSet= true;
				} else if (statsArgs == null || isMultipleStatsArgs ) {
					ServletSessionData tempSessionManagerData = new ServletSessionData(poolInSessionManagerList[outerCount].getName(),cmonLog);
					WSStatistic[] statistics = poolInSessionManagerList[outerCount].getStatistics();
					tempSessionManagerData.setSubComponent(poolInSessionManagerList[outerCount].getName());
					cmonLog.debugLog(className, "setServletSessionData", "", "", "Name of state  = "+poolInSessionManagerList[outerCount].getName()+", SubStats name  = "+poolInSessionManagerList[outerCount].getName() +", number of statistics = "+statistics.length);
					for (int i=0; i<statistics.length; i++) {
						String nameOfStatistics = statistics[i].getName();
						cmonLog.debugLog(className, "setServletSessionData", "", "", "Name of state  = "+poolInSessionManagerList[outerCount].getName()+", SubStats name  = "+poolInSessionManagerList[outerCount].getName() +", Statistics name = "+nameOfStatistics );
						tempSessionManagerData.setStatistics(statistics[i]);
					}
					this.listServletSessionData.add(tempSessionManagerData);
					isSet= true;
				}
				outerCount++;
			}
		}  catch (Exception e) {
			showErrorAndExit("Exception in setting Thread Data",e);
			return false;
		}
		return isSet;
	}

	/**
	 * Same selection rule as setThreadData, applied to connection pool sub-statistics.
	 */
	private boolean setJDBCData(WSStats[] poolInJDBCPoolList) {

		cmonLog.debugLog(className, "setJDBCData", "", "", "Method Called.");
		int outerCount = 0;
		boolean isSet = false;
		try {
			while (outerCount < poolInJDBCPoolList.length) {
				if( statsArgs!=null && poolInJDBCPoolList[outerCount].getName().equals(statsArgs)) {
					cmonLog.debugLog(className, "setJDBCData", "", "", "Found statsArgs = '"+statsArgs+"', fetching data conditionaly");
					JDBCPoolData tempJDBCPool = new JDBCPoolData(statsArgs,cmonLog);
					WSStatistic[] statistics = poolInJDBCPoolList[outerCount].getStatistics();
					tempJDBCPool.setSubComponent(poolInJDBCPoolList[outerCount].getName());

					for (int i=0; i<statistics.length; i++) {
						cmonLog.debugLog(className, "setJDBCData", "", "", "nameOfStatistics  = "+poolInJDBCPoolList[outerCount].getName()+", SubStats name  = "+poolInJDBCPoolList[outerCount].getName()+", Stats = "+stateName);
						tempJDBCPool.setStatistics(statistics[i]);
					}
					listJDBCPool.add(tempJDBCPool);
					isSet = true;
				} else if(statsArgs == null) {
					JDBCPoolData tempJDBCPool = new JDBCPoolData(poolInJDBCPoolList[outerCount].getName(),cmonLog);
					WSStatistic[] statistics = poolInJDBCPoolList[outerCount].getStatistics();
					tempJDBCPool.setSubComponent(poolInJDBCPoolList[outerCount].getName());

					for (int i=0; i<statistics.length; i++) {
						cmonLog.debugLog(className, "setJDBCData", "", "", "nameOfStatistics  = "+poolInJDBCPoolList[outerCount].getName()+", SubStats name  = "+poolInJDBCPoolList[outerCount].getName()+", Stats = "+stateName);
						tempJDBCPool.setStatistics(statistics[i]);
					}
					listJDBCPool.add(tempJDBCPool);
					isSet = true;
				}
				outerCount++;
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in setting JDBC Data", e);
			return false;
		}
		return isSet;
	}

	/**
	 * Splits -A on commas and, for each name, adds an entry for every sub-statistic with exactly
	 * that name; without -A every sub-statistic gets an entry named after itself. With -A A,B and
	 * only B present, A is logged as not found, B is added, and the result is true.
	 */
	private boolean setSessionManagerData(WSStats[] poolInSessionManagerList) {

		cmonLog.debugLog(className, "setSessionManagerData", "", "", "Method Called.");
		try {
			boolean isSet = false;
			if(statsArgs!=null) {
				String [] slist = statsArgs.split(",");
				for(int i = 0; i<slist.length ;i++) {

					for (int j = 0; j < poolInSessionManagerList.length; j++) {
						if(slist[i].equals(poolInSessionManagerList[j].getName())) {

							cmonLog.debugLog(className, "setSessionManagerData", "", "", "Found statsArgs = '"+slist[i]+"', fetching data conditionaly");
							// Entries are keyed by the whole -A string but carry their own
							// sub-component name, which is what the print methods use for names.
							SessionManagerData tempSessionManagerData = new SessionManagerData(statsArgs,cmonLog);
							WSStatistic[] statistics = poolInSessionManagerList[j].getStatistics();
							tempSessionManagerData.setSubComponent(poolInSessionManagerList[j].getName());

							for (int k=0; k<statistics.length; k++) {
								cmonLog.debugLog(className, "setSessionManagerData", "", "", "nameOfStatistics  = "+poolInSessionManagerList[j].getName()+", SubStats name  = "+poolInSessionManagerList[j].getName()+", Stats = "+stateName);
								tempSessionManagerData.setStatistics(statistics[k]);
							}
							listSessionManagerData.add(tempSessionManagerData);
							isSet = true;
						}
					}
					if(isSet) {
						cmonLog.debugLog(className, "setSessionManagerData", "", "", "Given statsArgs = '"+slist[i]+"',Found");
					} else {
						cmonLog.errorLog(className, "setSessionManagerData", "", "", "Given statsArgs = '"+slist[i]+"',Not Found");
						isSet = false;
					}
				}
			} else if(statsArgs == null) {

				for (int i = 0; i < poolInSessionManagerList.length; i++) {
					SessionManagerData tempSessionManagerData = new SessionManagerData(poolInSessionManagerList[i].getName(),cmonLog);
					WSStatistic[] statistics = poolInSessionManagerList[i].getStatistics();
					tempSessionManagerData.setSubComponent(poolInSessionManagerList[i].getName());
					for (int j=0; j<statistics.length; j++) {
						cmonLog.debugLog(className, "setSessionManagerData", "", "", "nameOfStatistics  = "+poolInSessionManagerList[i].getName()+", SubStats name  = "+poolInSessionManagerList[i].getName()+", Stats = "+stateName);
						tempSessionManagerData.setStatistics(statistics[j]);
					}
					listSessionManagerData.add(tempSessionManagerData);
					isSet = true;
				}
			}
			return isSet;
		} catch (Exception e) {
			showErrorAndExit("Exception in setting sessionManagerData Data",e );
		}
		return false;
	}

	/**
	 * In DATA mode, logs a readable dump of each pool and sends one row of 25 numbers: four counts
	 * of one field, three ranges and one bounded range of four fields each, and one time statistic
	 * of five. In HEADER mode it sends the first entry's header; an empty list throws
	 * IndexOutOfBoundsException into the catch.
	 */
	private void printThreadPoolData() {

		cmonLog.debugLog(className, "printThreadPoolData", "", "", "Method Called.");
		try {
			if (this.printLevel.equalsIgnoreCase("DATA")) {
				cmonLog.debugLog(className, "printThreadPoolData", "", "", "Printing data. size of list = "+listThreadPool.size());
				for (ThreadPoolData tempThreadPool : listThreadPool) {
					cmonLog.debugLog(className, "printThreadPoolData", "", "", "Results are:\n" +
							"Cumulative threads created: count = " + tempThreadPool.createCount_CS.getCount()  + "\n" +
							"Cumulative threads destroyed: count = " + tempThreadPool.destroyCount_CS.getCount()  + "\n" +
							"Number of concurrently active threads: avg = "	+ tempThreadPool.activeCount_RS.getCurrent() + this.seperator +
							"min = "	+ tempThreadPool.activeCount_RS.getLowWaterMark() + " max = "	+ tempThreadPool.activeCount_RS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Average number of threads in pool: avg = " + tempThreadPool.poolSize_BRS.getCurrent() + this.seperator +
							"min = "	+ tempThreadPool.poolSize_BRS.getLowWaterMark() + " max = "	+ tempThreadPool.poolSize_BRS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Average percent of the time of all used connections: avg = " + tempThreadPool.percentMaxed_RS.getCurrent() + this.seperator +
							"min = "	+ tempThreadPool.percentMaxed_RS.getLowWaterMark() + " max = "	+ tempThreadPool.percentMaxed_RS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Cumulative threads declared hung: count = " + tempThreadPool.declareThreadHungCount_CS.getCount()  + "\n" +
							"Cumulative thread hangs cleared: count = " + tempThreadPool.clearedThreadHangCount_CS.getCount()  + "\n" +
							"Number of concurrently hung threads: avg = " + tempThreadPool.concurrentHungThreadCount_RS.getCurrent() + this.seperator +
							"min = "	+ tempThreadPool.concurrentHungThreadCount_RS.getLowWaterMark() + " max = "	+ tempThreadPool.concurrentHungThreadCount_RS.getHighWaterMark()+
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Average time the threads are in active state: mean = "+ tempThreadPool.activeTime_TS.getMean() +
							" min = "	+ tempThreadPool.activeTime_TS.getMin() +
							" max = "	+ tempThreadPool.activeTime_TS.getMax() +
							" current Data = "	+ tempThreadPool.activeTime_TS.getCount() +
							" sumOfSqr = "	+ tempThreadPool.activeTime_TS.getSumOfSquares());

					// With -F 1 the row begins with the pool name and a bar; with prefix srv and
					// separator _ it begins srv_WebContainer| before the numbers.
					if(isVectorUsedInSample) {
						String compoenetName = "";
						if( prefix.equalsIgnoreCase("") || prefix.equalsIgnoreCase("NOPREFIX")) {
							compoenetName =  generateValidVectorName( tempThreadPool.getSubComponent() );
						} else {
							compoenetName =  generateValidVectorName(prefix + strVectorSeparator + tempThreadPool.getSubComponent()) ;
						}

						sendData(compoenetName + "|" +
								this.printCountStattistics(tempThreadPool.createCount_CS, "CreateCount") + seperator +
								this.printCountStattistics(tempThreadPool.destroyCount_CS, "DestroyCount") + seperator +
								this.printRangeStatistics(tempThreadPool.activeCount_RS, "ActiveCount") + seperator +
								this.printBoundedRangeStatistics(tempThreadPool.poolSize_BRS, "PoolSize") + seperator +
								this.printRangeStatistics(tempThreadPool.percentMaxed_RS, "PercentMaxed") + seperator +
								this.printCountStattistics(tempThreadPool.declareThreadHungCount_CS, "DeclareThreadHungCount") + seperator +
								this.printCountStattistics(tempThreadPool.clearedThreadHangCount_CS, "ClearedThreadHangCount") + seperator +
								this.printRangeStatistics(tempThreadPool.concurrentHungThreadCount_RS, "ConcurrentHungThreadCount") + seperator +
								this.printTimeStattistics(tempThreadPool.activeTime_TS, "ActiveTime") + "\n");
					} else {
						sendData(
								this.printCountStattistics(tempThreadPool.createCount_CS, "CreateCount") + seperator +
								this.printCountStattistics(tempThreadPool.destroyCount_CS, "DestroyCount") + seperator +
								this.printRangeStatistics(tempThreadPool.activeCount_RS, "ActiveCount") + seperator +
								this.printBoundedRangeStatistics(tempThreadPool.poolSize_BRS, "PoolSize") + seperator +
								this.printRangeStatistics(tempThreadPool.percentMaxed_RS, "PercentMaxed") + seperator +
								this.printCountStattistics(tempThreadPool.declareThreadHungCount_CS, "DeclareThreadHungCount") + seperator +
								this.printCountStattistics(tempThreadPool.clearedThreadHangCount_CS, "ClearedThreadHangCount") + seperator +
								this.printRangeStatistics(tempThreadPool.concurrentHungThreadCount_RS, "ConcurrentHungThreadCount") + seperator +
								this.printTimeStattistics(tempThreadPool.activeTime_TS, "ActiveTime") + "\n");

					}
				}
			} else { //IF PrintLevel is Header
				// Only the first entry's header line is sent; headers built for later modules are
				// not.
				sendData(this.listThreadPool.get(0).getHeaders()+"\n");
			}

		} catch (Exception e) {
			showErrorAndExit("Exception in printing Thread Pool Data",e);
		}
	}

	/**
	 * Same flow as getThreadPoolData for the connectionPoolModule descriptor: each module's
	 * sub-statistics are the individual connection pools, filtered by -A in setJDBCData or listed
	 * by setJDBCHeader.
	 */
	private void getJDBCPoolData(ObjectName objName) {
		if(perfOName == null) {
			cmonLog.errorLog(className, "getJDBCPoolData", "", "", "perf MBean is not found, cannot move further with any other MBean");
			return;
		}
		cmonLog.debugLog(className, "getJDBCPoolData", "", "", "Method Called. States args = "+statsArgs);

		try 	{
			Object[] emptyArgs = null;
			String[] emptySig = null;
			StatDescriptor sd = new StatDescriptor(new String[] { "connectionPoolModule" });
			this.ac.invoke(this.perfOName, "getStatisticSet", null, null);

			cmonLog.debugLog(className, "getJDBCPoolData", "", "", "Initializing signature and param for getStatsArray to get WSStats");
			emptySig = new String[] { "[Lcom.ibm.websphere.pmi.stat.StatDescriptor;", "java.lang.Boolean" };
			emptyArgs = new Object[] { new StatDescriptor[] { sd }, Boolean.valueOf(true) };

			cmonLog.debugLog(className, "getJDBCPoolData", "", "", "Getting statistics from  all  thread pools");
			WSStats[] perfObject = (WSStats[]) this.ac.invoke(this.perfOName, "getStatsArray", emptyArgs,emptySig);

			boolean isSet = false;
			int count = 0;

			while (count < perfObject.length) {
				cmonLog.debugLog(className, "getJDBCPoolData", "", "", "Stats name  = "+perfObject[count].getName());
				WSStats poolSet = perfObject[count];
				WSStats[] poolInJDBCPoolList = poolSet.getSubStats();

				if (this.printLevel.equalsIgnoreCase("DATA")) {
					isSet = setJDBCData(poolInJDBCPoolList);
				} else {
					isSet = setJDBCHeader(poolInJDBCPoolList);
				}
				if (!isSet) {
					showErrorAndExit("Invalid substate <"+statsArgs+"> for JDBC Pool, Substate not found",null);
				}
				int y = 0;
				count++;
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in getting data for JDBC Pool for <"+statsArgs+">",e);
		}
	}

	/**
	 * Same fetch for the servletSessionsModule descriptor, but it calls setSessionManagerData at
	 * both print levels; in HEADER mode printSessionManagerData builds the name line from those
	 * entries.
	 */
	private void getSessionManagerData(ObjectName objName) {
		if(perfOName == null) {
			cmonLog.errorLog(className, "SessionManager", "", "", "perf MBean is not found, cannot move further with any other MBean");
			return;
		}
		cmonLog.debugLog(className, "SessionManager", "", "", "Method Called. States args = "+statsArgs);

		try 	{
			Object[] emptyArgs = null;
			String[] emptySig = null;
			StatDescriptor sd = new StatDescriptor(new String[] { "servletSessionsModule" });
			this.ac.invoke(this.perfOName, "getStatisticSet", null, null);

			cmonLog.debugLog(className, "SessionManager", "", "", "Initializing signature and param for getStatsArray to get WSStats");
			emptySig = new String[] { "[Lcom.ibm.websphere.pmi.stat.StatDescriptor;", "java.lang.Boolean" };
			emptyArgs = new Object[] { new StatDescriptor[] { sd }, Boolean.valueOf(true) };

			cmonLog.debugLog(className, "SessionManager", "", "", "Getting statistics from  all  thread pools");
			WSStats[] perfObject = (WSStats[]) this.ac.invoke(this.perfOName, "getStatsArray", emptyArgs,emptySig);

			int count = 0;
			while (count < perfObject.length) {
				cmonLog.debugLog(className, "getSessionManagerData", "", "", "Stats name  = "+perfObject[count].getName());
				WSStats poolSet = perfObject[count];
				WSStats[] poolInSessionManagerList = poolSet.getSubStats();

				if (!setSessionManagerData(poolInSessionManagerList)) {
					// Any module whose sub-statistics hold none of the -A names ends the run, even
					// if another module matches.
					showErrorAndExit("Invalid substate <"+statsArgs+"> for SessionManager, Substate not found",null);
				}
				int y = 0;
				count++;
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in getting data for SessionManager for <"+statsArgs+">",e);
		}
	}

	/**
	 * DATA mode sends one 43-number row per connection pool: eight counts of one field, two
	 * bounded ranges and three ranges of four fields, and three time statistics of five (8 + 20 +
	 * 15). HEADER mode sends the first entry's header.
	 */
	private void printJDBCPoolData() {

		cmonLog.debugLog(className, "printJDBCPoolData", "", "", "Method Called.");
		try {
			if(this.printLevel.equalsIgnoreCase("DATA")) {
				for (JDBCPoolData tempJDBCPool : listJDBCPool) {
					cmonLog.debugLog(className, "printJDBCPoolData", "", "", "Results are:\n" +
							"Cumulative connections created: count = " + tempJDBCPool.createCount_CS.getCount()  + "\n" +
							"Size of the connection pool: avg = " + tempJDBCPool.poolSize_BRS.getCurrent() + this.seperator +
							"min = "	+ tempJDBCPool.poolSize_BRS.getLowWaterMark() + " max = "	+ tempJDBCPool.poolSize_BRS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Free connections in the pool: avg = " + tempJDBCPool.freePoolSize_BRS.getCurrent() + this.seperator +
							"min = "	+ tempJDBCPool.freePoolSize_BRS.getLowWaterMark() + " max = "	+ tempJDBCPool.freePoolSize_BRS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Cumulative connections allocated: count = " + tempJDBCPool.allocateCount_CS.getCount() + "\n" +
							"Cumulative connections returned: count = " + tempJDBCPool.returnCount_CS.getCount() + "\n"	+
							"Waiting thread for a connection: avg = " + tempJDBCPool.waitingThreadCount_RS.getCurrent() + this.seperator +
							"min = "	+ tempJDBCPool.waitingThreadCount_RS.getLowWaterMark() + " max = "	+ tempJDBCPool.waitingThreadCount_RS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Cumulative faults: count = " + tempJDBCPool.faultCount_CS.getCount()  + "\n" +
							"Cumulative connections closed: count = " + tempJDBCPool.closeCount_CS.getCount()  + "\n" +
							"Average waiting time to grant a connection: mean = "+ tempJDBCPool.useTime_TS.getMean() +
							" min = "	+ tempJDBCPool.useTime_TS.getMin() +
							" max = "	+ tempJDBCPool.useTime_TS.getMax() +
							" current Data = "	+ tempJDBCPool.useTime_TS.getCount() +
							" sumOfSqr = "	+ tempJDBCPool.useTime_TS.getSumOfSquares() + "\n" +
							"Average time a connection is used: mean = "+ tempJDBCPool.waitTime_TS.getMean() +
							" min = "	+ tempJDBCPool.waitTime_TS.getMin() +
							" max = "	+ tempJDBCPool.waitTime_TS.getMax() +
							" current Data = "	+ tempJDBCPool.waitTime_TS.getCount() +
							" sumOfSqr = "	+ tempJDBCPool.waitTime_TS.getSumOfSquares() + "\n" +
							"Average used percent of the pool: avg = " + tempJDBCPool.percentUsed_RS.getCurrent() + this.seperator +
							"min = "	+ tempJDBCPool.percentUsed_RS.getLowWaterMark() + " max = "	+ tempJDBCPool.percentUsed_RS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Average percent of the time of all used connections: avg = " + tempJDBCPool.percentMaxed_RS.getCurrent() + this.seperator +
							"min = "	+ tempJDBCPool.percentMaxed_RS.getLowWaterMark() + " max = "	+ tempJDBCPool.percentMaxed_RS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Cumulative statements discarded by the LRU algorithm: count = " + tempJDBCPool.prepStmtCacheDiscardCount_CS.getCount()  + "\n" +
							"Number of ManagedConnection in use: count = " + tempJDBCPool.managedConnectionCount_CS.getCount()  + "\n" +
							"Number of Connection objects in use: count = " + tempJDBCPool.connectionHandleCount_CS.getCount()  + "\n" +
							"Amount of time spent running in the JDBC driver: mean = "+ tempJDBCPool.JDBCTime_TS.getMean() +
							" min = "	+ tempJDBCPool.JDBCTime_TS.getMin() +
							" max = "	+ tempJDBCPool.JDBCTime_TS.getMax() +
							" current Data = "	+ tempJDBCPool.JDBCTime_TS.getCount() +
							" sumOfSqr = "	+ tempJDBCPool.JDBCTime_TS.getSumOfSquares());
					if(isVectorUsedInSample) {
						String compoenetName = "";
						if( prefix.equalsIgnoreCase("") || prefix.equalsIgnoreCase("NOPREFIX")) {
							compoenetName =  generateValidVectorName( tempJDBCPool.getSubComponent() );
						} else {
							compoenetName =  generateValidVectorName(prefix + strVectorSeparator + tempJDBCPool.getSubComponent()) ;
						}

						sendData(compoenetName + "|" +
								this.printCountStattistics(tempJDBCPool.createCount_CS, "CreateCount") + seperator +
								this.printBoundedRangeStatistics(tempJDBCPool.poolSize_BRS, "PoolSize") + seperator +
								this.printBoundedRangeStatistics(tempJDBCPool.freePoolSize_BRS, "FreePoolSize") + seperator +
								this.printCountStattistics(tempJDBCPool.allocateCount_CS, "AllocateCount") + seperator +
								this.printCountStattistics(tempJDBCPool.returnCount_CS, "ReturnCount") + seperator +
								this.printRangeStatistics(tempJDBCPool.waitingThreadCount_RS, "WaitingThreadCount") + seperator +
								this.printCountStattistics(tempJDBCPool.faultCount_CS, "FaultCount") + seperator +
								this.printCountStattistics(tempJDBCPool.closeCount_CS, "CloseCount") + seperator +
								this.printTimeStattistics(tempJDBCPool.waitTime_TS, "WaitTime") + seperator +
								this.printTimeStattistics(tempJDBCPool.useTime_TS, "UseTime") + seperator +
								this.printRangeStatistics(tempJDBCPool.percentUsed_RS, "PercentUsed") + seperator +
								this.printRangeStatistics(tempJDBCPool.percentMaxed_RS, "PercentMaxed") + seperator +
								this.printCountStattistics(tempJDBCPool.prepStmtCacheDiscardCount_CS, "PrepStmtCacheDiscardCount") +  seperator +
								this.printCountStattistics(tempJDBCPool.managedConnectionCount_CS, "ManagedConnectionCount") +  seperator +
								this.printCountStattistics(tempJDBCPool.connectionHandleCount_CS, "ConnectionHandleCount") +  seperator +
								this.printTimeStattistics(tempJDBCPool.JDBCTime_TS, "JDBCTime") +	"\n");
					} else {
						sendData(
								this.printCountStattistics(tempJDBCPool.createCount_CS, "CreateCount") + seperator +
								this.printBoundedRangeStatistics(tempJDBCPool.poolSize_BRS, "PoolSize") + seperator +
								this.printBoundedRangeStatistics(tempJDBCPool.freePoolSize_BRS, "FreePoolSize") + seperator +
								this.printCountStattistics(tempJDBCPool.allocateCount_CS, "AllocateCount") + seperator +
								this.printCountStattistics(tempJDBCPool.returnCount_CS, "ReturnCount") + seperator +
								this.printRangeStatistics(tempJDBCPool.waitingThreadCount_RS, "WaitingThreadCount") + seperator +
								this.printCountStattistics(tempJDBCPool.faultCount_CS, "FaultCount") + seperator +
								this.printCountStattistics(tempJDBCPool.closeCount_CS, "CloseCount") + seperator +
								this.printTimeStattistics(tempJDBCPool.waitTime_TS, "WaitTime") + seperator +
								this.printTimeStattistics(tempJDBCPool.useTime_TS, "UseTime") + seperator +
								this.printRangeStatistics(tempJDBCPool.percentUsed_RS, "PercentUsed") + seperator +
								this.printRangeStatistics(tempJDBCPool.percentMaxed_RS, "PercentMaxed") + seperator +
								this.printCountStattistics(tempJDBCPool.prepStmtCacheDiscardCount_CS, "PrepStmtCacheDiscardCount") +  seperator +
								this.printCountStattistics(tempJDBCPool.managedConnectionCount_CS, "ManagedConnectionCount") +  seperator +
								this.printCountStattistics(tempJDBCPool.connectionHandleCount_CS, "ConnectionHandleCount") +  seperator +
								this.printTimeStattistics(tempJDBCPool.JDBCTime_TS, "JDBCTime") + "\n");
					}
				}
			} else {
				sendData(this.listJDBCPool.get(0).getHeaders()+"\n"); //Print only Header of First JDBC Pool
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in printing JDBC Pool Data",e);
		}
	}

	/**
	 * DATA mode sends one 45-number row per session entry: seven counts, two ranges of four
	 * fields, and three time and three average statistics of five fields each (7 + 8 + 30). HEADER
	 * mode joins the entries' sub-component names with spaces instead of using a stored header.
	 */
	private void printSessionManagerData() {

		cmonLog.debugLog(className, "printSessionManagerData", "", "", "Method Called.");
		try {
			if(this.printLevel.equalsIgnoreCase("DATA")) {
				for (SessionManagerData tempSessionManagerData : listSessionManagerData) {
					cmonLog.debugLog(className, "printSessionManagerData", "", "", "Results are:\n" +
							"Cumulative Sessions created: count = " + tempSessionManagerData.createCount_CS.getCount()  + "\n" +
							"Cumulative sessions that are invalidated: count = " + tempSessionManagerData.invalidateCount_CS.getCount()  + "\n" +
							"Number of times session cannot be handled: count = " + tempSessionManagerData.noRoomForNewSessionCount_CS.getCount()  + "\n" +
							"Number of session objects forced out of the cache: count = " + tempSessionManagerData.cacheDiscardCount_CS.getCount()  + "\n" +
							"Number of sessions that are invalidated with timeout: count = " + tempSessionManagerData.timeOutInvalidationCount_CS.getCount()  + "\n" +
							"Number of  session that no longer exists: count = " + tempSessionManagerData.activateNonExistSessionCount_CS.getCount()  + "\n" +
							"Number of session affinities that are broken: count = " + tempSessionManagerData.affinityBreadCount_CS.getCount()  + "\n" +
							"Cumulative sessions that are currently accessed by requests : avg = " + tempSessionManagerData.activeCount_RS.getCurrent() + this.seperator +
							"min = "	+ tempSessionManagerData.activeCount_RS.getLowWaterMark() + " max = "	+ tempSessionManagerData.activeCount_RS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Cumulative sessions that are currently live: avg = " + tempSessionManagerData.liveCount_RS.getCurrent() + this.seperator +
							"min = "	+ tempSessionManagerData.liveCount_RS.getLowWaterMark() + " max = "	+ tempSessionManagerData.liveCount_RS.getHighWaterMark() +
							" succ = "	+ DEFAULT_TIMES_VALUE + "\n" +
							"Average session lifetime: mean = "+ tempSessionManagerData.lifeTime_TS.getMean() +
							" min = "	+ tempSessionManagerData.lifeTime_TS.getMin() +
							" max = "	+ tempSessionManagerData.lifeTime_TS.getMax() +
							" current Data = "	+ tempSessionManagerData.lifeTime_TS.getCount() +
							" sumOfSqr = "	+ tempSessionManagerData.lifeTime_TS.getSumOfSquares() + "\n" +
							"Time taken to read session data: mean = "+ tempSessionManagerData.externalReadTime_TS.getMean() +
							" min = "	+ tempSessionManagerData.externalReadTime_TS.getMin() +
							" max = "	+ tempSessionManagerData.externalReadTime_TS.getMax() +
							" current Data = "	+ tempSessionManagerData.externalReadTime_TS.getCount() +
							" sumOfSqr = "	+ tempSessionManagerData.externalReadTime_TS.getSumOfSquares() + "\n" +
							"Time difference between previous and current access time stamps: mean = "+ tempSessionManagerData.timeSinceLastActivated_TS.getMean() +
							" min = "	+ tempSessionManagerData.timeSinceLastActivated_TS.getMin() +
							" max = "	+ tempSessionManagerData.timeSinceLastActivated_TS.getMax() +
							" current Data = "	+ tempSessionManagerData.timeSinceLastActivated_TS.getCount() +
							" sumOfSqr = "	+ tempSessionManagerData.timeSinceLastActivated_TS.getSumOfSquares() + "\n" +
							"Time (in milliseconds) taken in writing the session data: mean = "+ tempSessionManagerData.externalWriteTime_AS.getMean() +
							" min = "	+ tempSessionManagerData.externalWriteTime_AS.getMin() +
							" max = "	+ tempSessionManagerData.externalWriteTime_AS.getMax() +
							" current Data = "	+ tempSessionManagerData.externalWriteTime_AS.getCount() +
							" sumOfSqr = "	+ tempSessionManagerData.externalWriteTime_AS.getSumOfSquares() + "\n" +
							"Size of the session data written: mean = "+ tempSessionManagerData.externalWriteSize_AS.getMean() +
							" min = "	+ tempSessionManagerData.externalWriteSize_AS.getMin() +
							" max = "	+ tempSessionManagerData.externalWriteSize_AS.getMax() +
							" current Data = "	+ tempSessionManagerData.externalWriteSize_AS.getCount() +
							" sumOfSqr = "	+ tempSessionManagerData.externalWriteSize_AS.getSumOfSquares() + "\n" +
							"Average size of the session objects at session level: mean = "+ tempSessionManagerData.sessionObjectSize_AS.getMean() +
							" min = "	+ tempSessionManagerData.sessionObjectSize_AS.getMin() +
							" max = "	+ tempSessionManagerData.sessionObjectSize_AS.getMax() +
							" current Data = "	+ tempSessionManagerData.sessionObjectSize_AS.getCount() +
							" sumOfSqr = "	+ tempSessionManagerData.sessionObjectSize_AS.getSumOfSquares() + "\n");

					if(isVectorUsedInSample) {
						String compoenetName = "";
						if( prefix.equalsIgnoreCase("") || prefix.equalsIgnoreCase("NOPREFIX")) {
							// Spaces in the name become underscores, the same as in the header
							// branch below.
							compoenetName =  generateValidVectorName( tempSessionManagerData.getSubComponent() );
						} else {
							compoenetName =  generateValidVectorName(prefix + strVectorSeparator + tempSessionManagerData.getSubComponent() );
						}
						sendData(compoenetName + "|" +
								this.printCountStattistics(tempSessionManagerData.createCount_CS, "CreateCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.invalidateCount_CS, "InvalidateCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.noRoomForNewSessionCount_CS, "NoRoomForNewSessionCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.cacheDiscardCount_CS, "CacheDiscardCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.timeOutInvalidationCount_CS, "TimeOutInvalidationCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.activateNonExistSessionCount_CS, "ActivateNonExistSessionCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.affinityBreadCount_CS, "AffinityBreadCount") + seperator +
								this.printRangeStatistics(tempSessionManagerData.activeCount_RS, "ActiveCount") + seperator +
								this.printRangeStatistics(tempSessionManagerData.liveCount_RS, "LiveCount") + seperator +
								this.printTimeStattistics(tempSessionManagerData.lifeTime_TS, "LifeTime") + seperator +
								this.printTimeStattistics(tempSessionManagerData.externalReadTime_TS, "ExternalReadTime") + seperator +
								this.printTimeStattistics(tempSessionManagerData.timeSinceLastActivated_TS, "timeSinceLastActivated") + seperator +
								this.printAvgStattistics(tempSessionManagerData.externalWriteTime_AS, "ExternalWriteTime") + seperator +
								this.printAvgStattistics(tempSessionManagerData.externalWriteSize_AS, "ExternalWriteSize") + seperator +
								this.printAvgStattistics(tempSessionManagerData.sessionObjectSize_AS, "SessionObjectSize") + "\n");
					} else {
						sendData(
								this.printCountStattistics(tempSessionManagerData.createCount_CS, "CreateCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.invalidateCount_CS, "InvalidateCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.noRoomForNewSessionCount_CS, "NoRoomForNewSessionCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.cacheDiscardCount_CS, "CacheDiscardCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.timeOutInvalidationCount_CS, "TimeOutInvalidationCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.activateNonExistSessionCount_CS, "ActivateNonExistSessionCount") + seperator +
								this.printCountStattistics(tempSessionManagerData.affinityBreadCount_CS, "AffinityBreadCount") + seperator +
								this.printRangeStatistics(tempSessionManagerData.activeCount_RS, "ActiveCount") + seperator +
								this.printRangeStatistics(tempSessionManagerData.liveCount_RS, "LiveCount") + seperator +
								this.printTimeStattistics(tempSessionManagerData.lifeTime_TS, "LifeTime") + seperator +
								this.printTimeStattistics(tempSessionManagerData.externalReadTime_TS, "ExternalReadTime") + seperator +
								this.printTimeStattistics(tempSessionManagerData.timeSinceLastActivated_TS, "timeSinceLastActivated") + seperator +
								this.printAvgStattistics(tempSessionManagerData.externalWriteTime_AS, "ExternalWriteTime") + seperator +
								this.printAvgStattistics(tempSessionManagerData.externalWriteSize_AS, "ExternalWriteSize") + seperator +
								this.printAvgStattistics(tempSessionManagerData.sessionObjectSize_AS, "SessionObjectSize") + "\n");
					}
				}
			} else {
				// With prefix srv, separator _ and entries app1 and app 2 the line is "srv_app1
				// srv_app_2 " followed by a newline.
				StringBuilder tempSb  = new StringBuilder("");
				for (SessionManagerData tempSessionManagerData : listSessionManagerData) {
					if(prefix.equalsIgnoreCase("") || prefix.equalsIgnoreCase("NOPREFIX") ) {
						tempSb.append( generateValidVectorName( tempSessionManagerData.getSubComponent() )  )
						.append(" ");
					} else {
						tempSb.append( generateValidVectorName( prefix + strVectorSeparator + tempSessionManagerData.getSubComponent() ) )
						.append(" ");
					}

				}
				sendData(tempSb.toString()+"\n");
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in printing SessionManagerData Data",e);
		}
	}

	/**
	 * DATA mode sends one 11-number row per servlet: a request count, a four-field range, a
	 * five-field time statistic and an error count. HEADER mode sends the first entry's header;
	 * unlike the other categories there is no debug dump.
	 */
	private void printServletSessionData() {

		cmonLog.debugLog(className, "printServletSessionData", "", "", "Method Called.");
		try {
			if (this.printLevel.equalsIgnoreCase("DATA")) {
				cmonLog.debugLog(className, "printServletSessionData", "", "", "Printing data. size of list = "+listServletSessionData.size());
				for (ServletSessionData tempSessionManagerData : listServletSessionData) {
					if(isVectorUsedInSample) {
						String compoenetName = "";
						if( prefix.equalsIgnoreCase("") || prefix.equalsIgnoreCase("NOPREFIX")) {
							compoenetName =  generateValidVectorName( tempSessionManagerData.getSubComponent() );
						} else {
							compoenetName =  generateValidVectorName( prefix + strVectorSeparator + tempSessionManagerData.getSubComponent() );
						}
						sendData(compoenetName + "|" +
								this.printCountStattistics(tempSessionManagerData.requestCount_CS, "RequestCount") + seperator +
								this.printRangeStatistics(tempSessionManagerData.concurrentRequests_RS, "ConcurrentRequests") + seperator +
								this.printTimeStattistics(tempSessionManagerData.serviceTime_TS, "ServiceTime") + seperator +
								this.printCountStattistics(tempSessionManagerData.errorCount_CS, "ErrorCount") + "\n");
					} else {
						sendData(
								this.printCountStattistics(tempSessionManagerData.requestCount_CS, "RequestCount") + seperator +
								this.printRangeStatistics(tempSessionManagerData.concurrentRequests_RS, "ConcurrentRequests") + seperator +
								this.printTimeStattistics(tempSessionManagerData.serviceTime_TS, "ServiceTime") + seperator +
								this.printCountStattistics(tempSessionManagerData.errorCount_CS, "ErrorCount") + "\n");
					}
				}
			} else { //IF PrintLevel is Header
				sendData(listServletSessionData.get(0).getHeaders()+"\n");
			}
		} catch (Exception e) {
			showErrorAndExit("Exception in printing Thread Pool Data",e);
		}
	}

	/** Formats the Count Statistics.   */
	private String printCountStattistics(CountStatisticImpl countStat, String statName) {
		// Returns the count as a double string, so a count of 12 prints as 12.0; a negative count
		// prints 0.0 after getPositiveData, and a null statistic prints 0.0 with an error logged.
		double currentCount = 0 ;

		if(countStat != null) {
			String name = countStat.getName();
			currentCount = getPositiveData( countStat.getCount(), statName , "currentCount" );
		} else {
			cmonLog.errorLog(className, "printCountStattistics", "", "", statName+" is coming null for state - "+stateName+" and subState - "+statsArgs+", passing all values as default (zero)");
		}

		return currentCount + "";
	}

	/** Formats the Bounded Range Statistics.   */
	private String printBoundedRangeStatistics(BoundedRangeStatisticImpl boundedStat, String statName) {
		// Returns current, low water mark, high water mark and DEFAULT_TIMES_VALUE as four
		// space-separated doubles: current 5, low 2, high 10 gives "5.0 2.0 10.0 1.0". A null
		// statistic gives "0.0 0.0 0.0 1.0".
		double currentCount = 0 , minData = 0, maxData = 0;
		double succData = DEFAULT_TIMES_VALUE ;

		if(boundedStat != null) {
			String name = boundedStat.getName();
			currentCount = getPositiveData( boundedStat.getCurrent() , statName , "currentCount" );
			minData      = getPositiveData( boundedStat.getLowWaterMark(), statName , "minData"    );
			maxData      = getPositiveData( boundedStat.getHighWaterMark(), statName , "maxData"   );
		} else {
			cmonLog.errorLog(className, "printBoundedRangeStatistics", "", "", statName+" is coming null for state - "+stateName+" and subState - "+statsArgs+", passing all values as default (zero)");
		}
		return 	currentCount + seperator +
				minData +
				seperator + maxData +
				seperator + succData ;
	}

	/** Formats the Range Statistics.   */
	private String printRangeStatistics(RangeStatisticImpl rangeStat, String statName) {

		// Same four-field layout as the bounded form; negative marks are printed as 0.0 by
		// getPositiveData.
		double currentCount = 0 , minData = 0, maxData = 0;
		double succData = DEFAULT_TIMES_VALUE ;

		if(rangeStat != null) {
			String name = rangeStat.getName();
			currentCount = getPositiveData( rangeStat.getCurrent() , statName , "currentCount" );
			minData      = getPositiveData( rangeStat.getLowWaterMark(), statName , "minData"    );
			maxData      = getPositiveData( rangeStat.getHighWaterMark(), statName , "maxData"   );
		} else {
			cmonLog.errorLog(className, "printRangeStatistics", "", "", statName+" is coming null for state - "+stateName+" and subState - "+statsArgs+", passing all values as default (zero)");
		}
		return 	currentCount + seperator +
				minData +
				seperator + maxData +
				seperator + succData ;
	}

	/** Formats the Time Statistics.   */
	private String printTimeStattistics(TimeStatisticImpl timeStat, String statName) {
		// Returns mean, min, max, sample count and sum of squares. Mean and sum of squares are
		// rounded to three places and printed without trailing zeros, the others as doubles: mean
		// 12.34567, min 3, max 40, count 8 give "12.346 3.0 40.0 8.0" then the sum. A null
		// statistic gives "0 0.0 0.0 0.0 0".
		String mean = "0";
		double min = 0, max = 0, current = 0;
		String succ = "0";
		if(timeStat != null) {
			String name = timeStat.getName();
			mean = fmtDouble(getDoubleValue(timeStat.getMean()));
			min  = getPositiveData(timeStat.getMin(), statName, "minData");
			max  = getPositiveData(timeStat.getMax(), statName, "maxData");
			current = getPositiveData(timeStat.getCount(), statName, "currentCount");
			succ  = fmtDouble(getDoubleValue(timeStat.getSumOfSquares()));
		} else {
			cmonLog.errorLog(className, "printTimeStattistics", "", "", statName+" is coming null for state - "+stateName+" and subState - "+statsArgs+", passing all values as default (zero)");
		}
		return 	mean + seperator +
				min  + seperator +
				max  + seperator +
				current +
				seperator + succ ;
	}

	/** Formats the Average Statistics.   */
	private String printAvgStattistics(AverageStatisticImpl avgStat, String statName) {
		// Same five-field layout for average statistics, used for the session write time, write
		// size and object size values.
		String mean = "0";
		double min = 0, max = 0, current = 0;
		String succ = "0";

		if(avgStat != null) {
			String name = avgStat.getName();
			mean = fmtDouble(getDoubleValue(avgStat.getMean()));
			min  = getPositiveData(avgStat.getMin(), statName, "minData");
			max  = getPositiveData(avgStat.getMax(), statName, "maxData");
			current = getPositiveData(avgStat.getCount(), statName, "currentCount");
			succ  = fmtDouble(getDoubleValue(avgStat.getSumOfSquares()));
		} else {
			cmonLog.errorLog(className, "printAvgStattistics", "", "", statName+" is coming null for state - "+stateName+" and subState - "+statsArgs+", passing all values as default (zero)");
		}

		return 	mean + seperator +
				min  + seperator +
				max  + seperator +
				current +
				seperator + succ ;
	}

	/** Rounds the value to three decimal places (half up).
	 */
	private double getDoubleValue(double value) {
		// The BigDecimal starts from the exact binary value of the double, so 12.34567 becomes
		// 12.346. NaN or an infinite value makes the constructor throw NumberFormatException,
		// which the enclosing print…Data catch turns into showErrorAndExit.
		return new BigDecimal( value ).setScale(3,BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public String fmtDouble(double dd){
	    // The pattern has no grouping and drops trailing zeros, so 12345.679 stays "12345.679" and
	    // 2.0 becomes "2". The decimal separator is always a dot.
	    DecimalFormat df=new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
	    return df.format(dd);
	}

	/** If value is negative then it will return zero. Else it will return same value.
	 */
	private long getPositiveData(long stat_value,String statName,String subStat ) {
		// Clamps negative values to zero and logs the statistic and field; for example -1 becomes
		// 0, and the caller widens the result to a double.
		if(stat_value<0) {
			cmonLog.errorLog(className, "getPositiveData", "", "", "Found negetive for statistics = "+statName+", field name = "+subStat+", value = "+stat_value);
			return 0;
		}
		return stat_value;
	}
	/**
	 * Collects, for every MBean in the WebSphere domain whose type is Servlet or JSP, one entry
	 * per statistic using one getStatsArray call per MBean. perfOName must already be set by
	 * getPerfMbeanObject. t1 records the elapsed milliseconds; an exception ends the run through
	 * showErrorAndExit.
	 */
	public List getAllServletsJsps() {
		List l = new ArrayList();
		long totalTime =0;
		long currentCount =0;
		long  count = 0;
		start1 = System.currentTimeMillis();
		try{
			ObjectName prodObjName = new ObjectName("WebSphere:*");
			Set prodObjNameSet = null;
			prodObjNameSet = this.ac.queryNames(prodObjName, null);
			if (prodObjNameSet != null) {
				Iterator objIter = prodObjNameSet.iterator();
				Object prodObj = null;
				while (objIter.hasNext()) {
					prodObj = objIter.next();
					ObjectName tempProdObj = (ObjectName)prodObj;
					String mbeanType = tempProdObj.getKeyProperty("type");

					if((mbeanType != null) && (mbeanType.equals("Servlet") || mbeanType.equals("JSP"))) {
						servletOName = tempProdObj;
						cmonLog.debugLog(className, "getObjectNames", "", "", "Found Servlet/JSP object. " + servletOName.toString());

						ObjectName servletNames[] = new ObjectName[]{servletOName};
						Object[] emptyArgs = new Object[] { servletNames , Boolean.valueOf(true) };
						String[] emptySig = new String[] { "[Ljavax.management.ObjectName;", "java.lang.Boolean" };
						StatsImpl[] stats1 = (StatsImpl[]) this.ac.invoke(perfOName, "getStatsArray", emptyArgs, emptySig);
						if (stats1[0] != null) {
							WSStatistic[] s = stats1[0].getStatistics();
							for(int i = 0 ; i<s.length ; i++ ) {
								// The entry order {WebModule key, statistic, name key} is what
								// monitorServletsJsps reads as indexes 0, 1 and 2.
								Object[] temp={tempProdObj.getKeyProperty("WebModule"),s[i],tempProdObj.getKeyProperty("name")};
								cmonLog.debugLog(className, "getObjectNames", "", "", "Found WebModule object. " + temp.toString());
								l.add(temp);
							}
						}
					}
				}
			}
			end1 = System.currentTimeMillis();
		} catch (Exception e) {
			showErrorAndExit("Exception in getting data for Servlet/JSP for <"+statsArgs+">",e);
		}
		t1 = end1 - start1 ;
		return l;
	}

	/**
	 * Returns one {WebModule key, name key} pair for each Servlet or JSP MBean whose statistics
	 * include at least one count statistic; the break stops after the first, so an MBean is listed
	 * once. Exceptions propagate to the caller.
	 */
	public List getWebModules() throws Exception {
		ObjectName prodObjName = new ObjectName("WebSphere:*");
		Set prodObjNameSet = this.ac.queryNames(prodObjName, null);
		Iterator objIter = prodObjNameSet.iterator();
		Object prodObj = null;
		List l = new ArrayList();
		while (objIter.hasNext()) {
			prodObj = objIter.next();
			ObjectName tempProdObj = (ObjectName)prodObj;
			String mbeanType = tempProdObj.getKeyProperty("type");
			if((mbeanType != null) && (mbeanType.equals("Servlet") || mbeanType.equals("JSP"))) {
				servletOName = tempProdObj;
				cmonLog.debugLog(className, "getCounterData", "", "", "Found Servlet/JSP object. " + servletOName.toString());
				ObjectName servletNames[] = new ObjectName[]{servletOName};
				Object[] emptyArgs = new Object[] { servletNames , Boolean.valueOf(true) };
				String[] emptySig = new String[] { "[Ljavax.management.ObjectName;", "java.lang.Boolean" };
				StatsImpl[] stats = (StatsImpl[]) this.ac.invoke(perfOName, "getStatsArray", emptyArgs, emptySig);
				if (stats[0] != null) {
					WSStatistic[] s = stats[0].getStatistics();
					for(int i = 0 ; i<s.length ; i++ ) {
						if(s[i] instanceof CountStatisticImpl) {
							Object[] o = {tempProdObj.getKeyProperty("WebModule"),tempProdObj.getKeyProperty("name")};
							l.add(o);
							cmonLog.debugLog(className, "getCounterData", "", "", "Found CountStatisticImpl object. " + s[i]);
							break;
						}
					}
				}
			}
		}
		return l;

	}

	/**
	 * Prints a table to System.out rather than through sendData: for each module pair it scans all
	 * collected statistics with the same name and WebModule keys, summing count statistics while
	 * keeping the last average mean and total time seen. For example, two count statistics of 5
	 * and 7 give a request count of 12.
	 */
	public void  monitorServletsJsps() throws Exception {
		long totalTime = 0;
		String webmod = null ;
		long ccount =0;
		long ccount1 =0;
		double aTime = 0;
		double totalAverageTime = 0;
		double averageTime =0;
		long totaltotalTime = 0;
		String format = "%1$-10s|%2$-10s|%3$-10s|%4$-10s\n";
		List totalServletsJsps = getAllServletsJsps();
		List webModules = getWebModules();
		printLine(90);
		System.out.println("Application|Servlet/Jsp|Request Count|Total Time(ms)|Average Time(ms)");
		printLine(90);
		start3 =  System.currentTimeMillis();
		for(int i =0 ; i<webModules.size();i++) {
			Object[] moduleEntry =  (Object[])webModules.get(i);
			for(int j =0 ; j<totalServletsJsps.size();j++) {
				Object[] statEntry =  (Object[])totalServletsJsps.get(j);
				// Both keys must match, so a servlet name that appears in two web modules is
				// counted only under its own module.
				if(moduleEntry[1].equals(statEntry[2])) {
					if(moduleEntry[0].equals(statEntry[0])) {
						if(statEntry[1] instanceof CountStatisticImpl) {
							ccount += ((CountStatisticImpl)(statEntry[1])). getCount();
						}

						if(statEntry[1] instanceof AverageStatisticImpl) {
							averageTime = ((AverageStatisticImpl)(statEntry[1])).getMean();
						}


						if(statEntry[1] instanceof TimeStatisticImpl) {
							totalTime = ((TimeStatisticImpl)(statEntry[1])).getTotalTime();
						}

						if(statEntry[1] instanceof RangeStatisticImpl) {

						}

					}
				}
			}
			// Row values are added to the totals before being reset, so the footer's average is
			// the sum of the row averages.
			totalAverageTime += averageTime;
			totaltotalTime += totalTime;
			ccount1 += ccount;

			System.out.println(moduleEntry[0]+"|" +moduleEntry[1]+"|" + ccount + "|" + totalTime + "|" +averageTime);
			ccount=0;
			totalTime=0;
			averageTime = 0;
			aTime = 0;
		}
		end3 =  System.currentTimeMillis();

		printLine(90);
		System.out.println("Overall  Request Count : " + ccount1 + "    Total Time(ms) : "+ totaltotalTime +" Average Time(ms) : " + totalAverageTime);
		printLine(90);

	}

	/**
	 * Prints noTimes dashes followed by a line break; monitorServletsJsps uses 90.
	 */
	public static void printLine(int noTimes) {
		for(int i = 0 ;i < noTimes ;i++ )System.out.print("-");
		System.out.println();
	}

	/**
	 * Main polling loop. After finding the Perf MBean it repeats: stop if the test run is over,
	 * poll, reconnect on failure while retries remain, stop after one pass in HEADER mode, check
	 * the heartbeat, sleep for interval, then clear the lists. Any exception ends the loop with
	 * only a stack trace logged.
	 */
	private void runOnce() {

		cmonLog.debugLog(className, "runOnce", "", "", "Method Called");
		try {
			start = System.currentTimeMillis();
			getPerfMbeanObject();
			end = System.currentTimeMillis();

			while(true) {
				if(cmonUtils.isTestOver(strTestRun, partitionID)==1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				if(!getAndPrintCurrentData()) {
					cmonLog.errorLog(className, "runOnce", "", "", "Getting error.");
					// With -r 2, the first two failed polls reconnect and count down to 0; a third
					// failure logs the error and carries on as if the poll had succeeded. With the
					// default -1 every failure reconnects.
					if(reTryValue != 0  ) {
						cmonLog.errorLog(className, "runOnce", "", "", "Restaring the connection, Retry count = " + reTryValue);
						cmonLog.debugLog(className, "runOnce", "", "", "Restaring the connection, Retry count = " + reTryValue);
						init();
						getPerfMbeanObject();
						if(reTryValue>0) {
							reTryValue--;
						}
						// The next poll starts at once, without the sleep or clearList.
						continue;
					}
				}
				start = System.currentTimeMillis();
				end = System.currentTimeMillis();
				// A header needs sending only once, so HEADER mode ends the monitor the first time
				// the loop gets here.
				if(printLevel.equalsIgnoreCase("header")) {
					closeMonitor();
				}
				// Socket mode reads a heartbeat from the server on each pass and stops when it
				// reports CONNECTION_CLOSED; executor mode stops when isMonitorOver is true.
				if(this.server != null) {
					int retVal = server.readHearBeatMessageFromNS();
					if(retVal == server.CONNECTION_CLOSED) {
						cmonLog.debugLog(this.className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				} else if(this.executor != null){
					if(this.executor.isMonitorOver() == true) {
						cmonLog.debugLog(this.className, "runOnce", "", "",  "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}
				// Clearing after the sleep leaves the lists empty for the next poll; the set
				// methods only append, so without it earlier rows would be sent again.
				Thread.sleep(interval);
				clearList();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
		}
	}

	private void clearList() {
		this.listJDBCPool.clear();
		this.listThreadPool.clear();
		this.listServletSessionData.clear();
		this.listSessionManagerData.clear();
	}

	/**
	 * Entry point used by the server or executor. Socket mode wraps the client socket output in a
	 * DataOutputStream and takes the argument string from the server's parameters; otherwise the
	 * string comes from the executor. The string is split and parsed, the client opened, and
	 * runOnce polls until the monitor ends; a parse failure or exception sends a critical event
	 * and closes the monitor.
	 */
	@Override
	public void startMonitor() {
		String data = "";
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {

			Object[] emptyArgs = null;
			if( this.server != null) {
				cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
				this.os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
				this.outToClient = new DataOutputStream(this.os);
				data = this.server.monParameters.cmdArgs;
			} else { // this is a case when monitor is called from MonitorExecutor
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				data = executor.getMonParameters().cmdArgs;
			}
			if(!this.parseOption(cmonUtils.convertStringTOStringArray(data))) {
				logEvent("Critical", "Error in parsing monitor arguments");
				closeMonitor();
				return;
			}
			init();

			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			logEvent("Critical", "exception to start the mOnitor");
			closeMonitor();
		}

	}

	/** Main Method for Testing */
	public static void main(String[] args) throws Exception {

		// Standalone run: output goes to System.out through a DataOutputStream, and since no
		// server or executor is set, closeMonitor ends the JVM.
		cm_websphere_time wsStats = new cm_websphere_time();
		wsStats.bolRunningAsThread = false;
		wsStats.os = System.out; // this is added for stand alone testing
		wsStats.outToClient = new DataOutputStream(wsStats.os);
		wsStats.parseOption(args);
		wsStats.init();
		wsStats.runOnce();
	}
}
