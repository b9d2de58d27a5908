/*
 * Collects order and revenue statistics from an Oracle database over the JDBC thin driver, either
 * as a repeating monitor or as a one-shot report. Each run starts from one of three contexts: a
 * Server thread, a MonitorExecutor, or main as a standalone process. It then parses options, opens
 * the connection, and either enters the sampling loop in runOnce or builds a report in
 * createReport. runOnce queries through OracleDBModel, sends each result, checks that the peer is
 * still alive and sleeps for the rest of the interval. A failure in that loop goes to
 * restartMonitor, which waits, reconnects and calls runOnce again, sharing con, retryFlag and
 * retryCount with it. Output goes through the executor when one is set and otherwise through
 * outTOClient.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Holds all per-run state on the instance, so each monitor thread needs its own object; nothing is
 * shared between instances except the static className.
 */
public class cm_oracledb_atg_order_stats implements Monitor {
	private static String className = "cm_oracledb_atg_order_stats";
	/**
	 * Becomes the bare suffix of the real log name once setInitialConfig prefixes the test run,
	 * partition and vector name.
	 */
	private String debugLogFileName = className + "_debug.log";
	private String errorLogFileName = className + "_error.log";

	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private CmonLog cmonLog = null;

	/**
	 * "NA" means no test run was supplied, and in that case setInitialConfig keeps the plain log
	 * file names.
	 */
	private String strTestRun = "NA";
	/**
	 * Set to false only by main, and read only to choose which debug message parseOption writes.
	 */
	private boolean bolRunningAsThread = true;
	private Server server = null;
	private DataOutputStream outTOClient = null;
	private OutputStream os = null;
	private long partitionID = 0L;
	private long interval = 300000; // In MilliSec(5 min by default)
	/**
	 * When non-null, output, events and shutdown go through this executor instead of outTOClient
	 * and System.exit.
	 */
	MonitorExecutor executor = null;
	private int maxRetryCount = 60; // Max Retry Count
	private int retryCount = 0; // retry Count
	private String strVectorSeparator = "_";
	/**
	 * Reduced in setInitialConfig to the text after the last separator.
	 */
	private String strVectorName = "NA";

	private String hostName;
	private String port;
	private String userName;
	private String password;
	private String dbName;
	private String filePath = "/home/netstorm/SampleJunk/atg_rev_target.dat";
	/**
	 * Set by restartMonitor just before reconnecting so that a connection failure is logged
	 * instead of closing the monitor; runOnce clears it after the first full cycle on the new
	 * connection.
	 */
	private boolean retryFlag;
	private boolean isCallAsReport = false;
	private String reportDate = "";
	private String reportStartTime = "12:00:00 AM";
	private String reportEndTime = "11:59:59 PM";
	/**
	 * Becomes true only when -v is given the value HOURS, ignoring case; it then switches
	 * createReport to one query per hour.
	 */
	private boolean reportViewBy = false;
	/**
	 * Used only to check that -d matches dd-MMM-yyyy; the date is kept as the original string.
	 */
	private DateFormat DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy");
	/**
	 * Parses -s and -e for validation and comparison, and formats the hourly window boundaries in
	 * createReport.
	 */
	private DateFormat TIME_FORMAT = new SimpleDateFormat(
			"hh:mm:ss aaa");
	/**
	 * Ranges from 0 to 2: -l clamps into that range and -D raises it to at least 1; level 2 adds
	 * per-window timing logs in createReport.
	 */
	private int debugLevel = 0;

	private Connection con = null;
	/**
	 * Recreated on each entry to runOnce or createReport from the current con and interval.
	 */
	private OracleDBModel resultDB = null;
	private boolean isPasswordEncrypted = false;

	/**
	 * Used when a Server thread hosts the monitor; its parameters name the log files.
	 */
	public cm_oracledb_atg_order_stats(Server server) {
		this.server = server;
		setInitialConfig(server.monParameters);
	}

	/**
	 * Used by main; null is passed as the parameters to the Utils helpers.
	 */
	public cm_oracledb_atg_order_stats() {
		setInitialConfig(null);
	}

	/**
	 * Used when a MonitorExecutor hosts the monitor; all output then flows through it.
	 */
	public cm_oracledb_atg_order_stats(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}

	/**
	 * Builds the log file names before CmonLog exists, so it must run before any logging. Example:
	 * vector "A_B_C" with separator "_", test run 1234 and partition 5 gives
	 * "TR1234_5_C_cm_oracledb_atg_order_stats_debug.log".
	 */
	private void setInitialConfig(MonParameters monParam) {
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strVectorName = Utils.getVectorName(monParam);

		strTestRun = Utils.getTestRun(monParam);
		partitionID = Utils.getPartitionID(monParam);

		strVectorSeparator = Utils.getVectorSeperator(monParam);
		if (strVectorName.indexOf(strVectorSeparator) > -1) {
			strVectorName = strVectorName.substring(strVectorName
					.lastIndexOf(strVectorSeparator) + 1);
		}

		if (!strTestRun.equals("NA")) {
			if (partitionID > 0L) {
				debugLogFileName = ("TR" + strTestRun + "_" + partitionID + "_"
						+ strVectorName + "_" + debugLogFileName);
				errorLogFileName = ("TR" + strTestRun + "_" + partitionID + "_"
						+ strVectorName + "_" + errorLogFileName);
			} else {
				debugLogFileName = ("TR" + strTestRun + "_" + strVectorName
						+ "_" + debugLogFileName);
				errorLogFileName = ("TR" + strTestRun + "_" + strVectorName
						+ "_" + errorLogFileName);
			}
		}
		// Replaces each '>' that came in with the vector name by '_' in both log file names.
		debugLogFileName = debugLogFileName.replace(">", "_");
		errorLogFileName = errorLogFileName.replace(">", "_");
		cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
	}

	/**
	 * Reads the options into fields and then checks the combinations. Each set-flag is passed to
	 * getAndCheckOptArg so that a repeated option triggers usage. Any exception raises a critical
	 * event and closes the monitor.
	 */
	private void parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method Called."
				+ args.length);
		try {
			boolean isHostSet = false;
			boolean isPortSet = false;
			boolean isUserNameSet = false;
			boolean isPasswordSet = false;
			boolean isDbNameSet = false;
			boolean isIntervalSet = false;
			boolean isRetrySet = false;
			boolean isDateSet = false;
			boolean isStartTimeSet = false;
			boolean isEndTimeSet = false;
			boolean isDebugLevelSet = false;

			String optArg = null;
			Getopt getopt = null;
			int opt;

			LongOpt[] longopts = new LongOpt[15];
			longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT,
					null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT,
					null, 'p');
			longopts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT,
					null, 'U');
			longopts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT,
					null, 'P');
			longopts[4] = new LongOpt("dbname", LongOpt.REQUIRED_ARGUMENT,
					null, 'n');
			longopts[5] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT,
					null, 'i');
			longopts[6] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null,
					'D');
			longopts[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT,
					null, 'r');
			longopts[8] = new LongOpt("report", LongOpt.NO_ARGUMENT, null, 'R');
			longopts[9] = new LongOpt("date", LongOpt.REQUIRED_ARGUMENT, null,
					'd');
			longopts[10] = new LongOpt("startTime", LongOpt.REQUIRED_ARGUMENT,
					null, 's');
			longopts[11] = new LongOpt("endTime", LongOpt.REQUIRED_ARGUMENT,
					null, 'e');
			longopts[12] = new LongOpt("viewBy", LongOpt.REQUIRED_ARGUMENT,
					null, 'v');
			longopts[13] = new LongOpt("debugLevel", LongOpt.REQUIRED_ARGUMENT,
					null, 'l');
			longopts[14] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null,
					'E');

			// Short letters match the LongOpt table; a trailing ':' marks an option that takes an
			// argument, and R, D and E take none.
			getopt = new Getopt(className, args,
					"h:p:U:P:n:i:r:d:s:e:v:l:RDE", longopts);

			while ((opt = getopt.getopt()) != -1) {
				switch (opt) {
				case 'h':
					hostName = getAndCheckOptArg(isHostSet, opt, getopt);
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting host = " + hostName);
					}
					isHostSet = true;
					break;

				case 'p':
					port = getAndCheckOptArg(isPortSet, opt, getopt);
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting port = " + port);
					}
					isPortSet = true;
					break;

				case 'U':
					userName = getAndCheckOptArg(isUserNameSet, opt, getopt);
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting userName = " + userName);
					}
					isUserNameSet = true;
					break;

				case 'P':
					password = getAndCheckOptArg(isPasswordSet, opt, getopt);
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting password = ****");
					}
					isPasswordSet = true;
					break;

				case 'n':
					dbName = getAndCheckOptArg(isDbNameSet, opt, getopt);
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting Databse Name as = " + dbName);
					}
					isDbNameSet = true;
					break;

				case 'i':
					optArg = getAndCheckOptArg(isIntervalSet, opt, getopt);
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting interval = " + optArg);
					}
					isIntervalSet = true;
					try {
						// The value is taken as seconds; for example "-i 60" gives 60000 ms, and a
						// non-number falls back to 300000.
						interval = Long.parseLong(optArg) * 1000;
					} catch (NumberFormatException ne) {
						cmonLog.errorLog(
								className,
								"parseOption",
								"",
								"",
								"Exception in parsing interval value . so set interval = 300 sec.");
						interval = 300000;
					}
					break;

				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					if (debugLevel < 1)
						debugLevel = 1;
					// The level is at least 1 here after the step above, so this message is always
					// written for -D.
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting the debug on");
					}
					break;

				case 'r':
					optArg = getAndCheckOptArg(isRetrySet, opt, getopt);
					try {
						maxRetryCount = Integer.parseInt(optArg);
					} catch (NumberFormatException ne) {
						maxRetryCount = 60;
					}
					// A negative count falls back to 60, the same as a non-numeric one; 0 is kept
					// and makes restartMonitor close on its first call.
					if (maxRetryCount < 0) {
						maxRetryCount = 60;
					}
					break;

				case 'R':
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting report flag on");
					}
					isCallAsReport = true;
					break;

				case 'd':
					// A parse failure goes to usage, but the raw string is still stored afterwards
					// if control returns here.
					optArg = getAndCheckOptArg(isDateSet, opt, getopt);
					try {
						DATE_FORMAT.parse(optArg);
					} catch (Exception e) {
						usage("Caught exception " + e + " in validating date field - " + optArg);
					}
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting Date as = " + optArg);
					}
					reportDate = optArg;
					isDateSet = true;
					break;

				case 's':
					optArg = getAndCheckOptArg(isStartTimeSet, opt, getopt);
					try {
						TIME_FORMAT.parse(optArg);
					} catch (Exception e) {
						usage("Wrong Start Time( " + optArg + "), User should give in following format = hh:mm:ss aaa");
					}
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting start time as = " + optArg);
					}
					reportStartTime = optArg;
					isStartTimeSet = true;
					break;

				case 'e':
					optArg = getAndCheckOptArg(isEndTimeSet, opt, getopt);
					try {
						TIME_FORMAT.parse(optArg);
					} catch (Exception e) {
						usage("Wrong End Time( " + optArg + "), User should give in following format = hh:mm:ss aaa");
					}
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								"Setting end time as = " + optArg);
					}
					reportEndTime = optArg;
					isEndTimeSet = true;
					break;

				case 'v':
					// reportViewBy doubles as the duplicate flag, so a second -v is rejected only
					// after an earlier -v HOURS.
					optArg = getAndCheckOptArg(reportViewBy, opt, getopt);
					if (optArg.trim().equalsIgnoreCase("HOURS"))
						reportViewBy = true;
					else {
						cmonLog.errorLog(
								className,
								"parseOption",
								"",
								"",
								"Given value for viewBy option is = "
										+ optArg
										+ ", so process will use default view option");
					}
					break;

				// Out-of-range values are clamped rather than rejected, so "-l 5" gives 2 and "-l
				// -1" gives 0. A non-integer breaks out before the assignment, which leaves
				// debugLevel as it was.
				case 'l':
					int debugLevelTemp = 0;
					optArg = getAndCheckOptArg(isDebugLevelSet, opt, getopt);
					try {
						debugLevelTemp = Integer.parseInt(optArg);
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "parseOption", "", "",
								"Caught Exception in validating the debug level "
										+ optArg
										+ " so setting the debug level as 0", e);
						break;
					}

					if (debugLevelTemp < 0) {
						cmonLog.errorLog(
								className,
								"parseOption",
								"",
								"",
								"The debug level is not valid, it is less than 0 so setting the debug level as 0");
						debugLevelTemp = 0;
					}
					if (debugLevelTemp > 2) {
						cmonLog.errorLog(
								className,
								"parseOption",
								"",
								"",
								"The debug level is not valid, it is greater than 2 so setting the debug level as 2");
						debugLevelTemp = 2;
					}

					// Logged under the old level, because the new one is assigned only afterwards.
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "",
								"", "Setting the debug level = "
										+ debugLevelTemp);
					}

					debugLevel = debugLevelTemp;
					break;
				case 'E':
					isPasswordEncrypted = true;
					break;
				// Getopt returns '?' for an unknown letter or a missing required argument, and
				// getOptopt gives the offending character.
				case '?':
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "parseOption", "",
								"", "Invalid option");
					}
					usage("Invalid option " + (char) getopt.getOptopt()
							+ " option.");
					break;
				}
			}

			if (debugLevel > 0) {
				if (bolRunningAsThread)
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Method called.And This is running as a Separate Thread.");
				else {
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Method called.And This is running as a standalone programme.");
				}

			}

			// Both times parse onto the same base day, so the millisecond values compare only the
			// time of day. The defaults span 12:00:00 AM to 11:59:59 PM, and this check runs even
			// without -R.
			Calendar calStartTime = Calendar.getInstance();
			Calendar calEndTime = Calendar.getInstance();
			calStartTime.setTime(TIME_FORMAT.parse(reportStartTime));
			calEndTime.setTime(TIME_FORMAT.parse(reportEndTime));

			if (calStartTime.getTimeInMillis() > calEndTime.getTimeInMillis()) {
				usage("Start time cannot be greater than end time");
			}

			// The five connection options are required in both modes; -d is required only together
			// with -R.
			if (!isHostSet || !isPortSet || !isUserNameSet || !isPasswordSet
					|| !isDbNameSet) {
				usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -U/--username <User Name> -P/--password <Password> -n/--dbname <DB Name>");
			}

			if (isCallAsReport && !isDateSet) {
				usage("Mandatory option -d/--date <Date> with -R/--report");
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			logEvent("Critical", "Error in Parsing arguments");
			closeMonitor();
		}
	}

	/**
	 * Sends the event to the executor or to outTOClient, depending on the host, and always copies
	 * the message to the error log.
	 */
	private void logEvent(String eventSeverity, String eventMessage) {
		if (executor != null) {
			executor.sendOutput(
					cmonUtils.get_ns_log_event(cmonLog, eventSeverity,
							eventMessage), true);
		} else {
			cmonUtils.ns_log_event(this.outTOClient, this.cmonLog,
					eventSeverity, eventMessage);
		}
		cmonLog.errorLog(className, "logEvent", "", "", eventMessage);
	}

	/**
	 * Closes the connection and then ends whichever host is running: the Server thread, the
	 * executor thread, or the process through System.exit(0). In the two thread modes control
	 * returns to the caller afterwards.
	 */
	private void closeMonitor() {
		try {
			if (con != null) {
				con.close();
			}
			if (server != null) {
				cmonLog.debugLogAlways(className, "closeMonitor", "", "",
						"Going to stop monitor running as seperate thread.");
				server.endMonitorThread(strTestRun);

			} else if (executor != null) {
				cmonLog.debugLog(className, "closeMonitor", "", "",
						"Going to stop monitor running as seperate thread.");
				executor.endMonitorThread();
			} else {
				cmonLog.debugLogAlways(className, "closeMonitor", "", "",
						"Going to stop monitor running from main method.");
				System.exit(0);
			}
		} catch (Exception ex) {
			cmonLog.errorLog(className, "closeMonitor", "", "",
					"Exception is coming in close the database connection.");
			cmonLog.stackTraceLog(className, "closeMonitor", "", "",
					"Exception is coming in close the database connection - ", ex);
		}
	}

	/**
	 * Raises two critical events, the specific reason and then the syntax line, and then closes
	 * the monitor.
	 */
	private void usage(String arg) {
		logEvent("Critical", arg);
		logEvent(
				"Critical",
				"Usage - java "
						+ className
						+ " -h/--host <Host>, -p/--port <port number>, -U/--username <User Name> -P/--password <Password> -n/--dbname <DB Name> [-i Interval in milli-seconds] [-r retry flag] [-D - to enable debug log] [-R enable report flag] [-s start time of report generation] {-e end time of report generation} [-v view by hours]");
		closeMonitor();
	}

	/**
	 * Fetches the current option's argument after rejecting a repeat. It also rejects a null
	 * argument or one starting with '-'; for example "-h -p" would otherwise take "-p" as the
	 * host. The password argument is masked in both debug messages.
	 */
	private String getAndCheckOptArg(boolean isFlagSet, int opt, Getopt getopt) {
		if (debugLevel > 0) {
			cmonLog.debugLogAlways(className, "getAndCheckOptArg", "", "",
					"Method called. opt = " + (char) opt);
		}

		if (isFlagSet) {
			usage("Duplicate " + (char) opt + " option.");
		}

		if (debugLevel > 0) {
			cmonLog.debugLogAlways(className, "getAndCheckOptArg", "", "",
					"optargs " + (opt == 'P' ? "****" : getopt.getOptarg()));
		}

		String optArg = getopt.getOptarg();
		if (optArg == null || optArg.startsWith("-")) {
			usage("Invalid option argument - " + optArg + ", for option "
					+ (char) opt);
		}

		if (debugLevel > 0) {
			cmonLog.debugLogAlways(className, "getAndCheckOptArg", "", "",
					"Argument for option " + (char) opt + " is " + (opt == 'P' ? "****" : optArg));
		}

		return optArg;
	}

	private void initiateConnection() {
		cmonLog.debugLogAlways(className, "initiateConnection", "", "",
				"method called with hostname = " + hostName + " Port = " + port
						+ " database name = " + dbName);
		String url = "jdbc:oracle:thin:@" + hostName + ":" + port + ":"
				+ dbName;

		cmonLog.debugLogAlways(className, "initiateConnection", "", "",
				"Connection url is : " + url + ", username : " + userName
						+ " ,password : ****");
		try {
			// A connection from an earlier attempt is closed first, so a failed retry leaves con
			// null.
			Connection oldCon = con;
			con = null;
			if (oldCon != null)
				oldCon.close();
			String dbClass = "oracle.jdbc.driver.OracleDriver";
			cmonLog.debugLogAlways(className, "initiateConnection", "", "",
					"Database Class : " + dbClass);
			// Loads the Oracle driver class so that DriverManager can find it for the thin URL.
			Class.forName(dbClass);
			// With -E the stored password is passed through CmonUtils.decryptText before
			// connecting; without -E it is used as given.
			if (isPasswordEncrypted)
				con = DriverManager.getConnection(url, userName,
						this.cmonUtils.decryptText(password));
			else
				con = DriverManager.getConnection(url, userName, password);

			cmonLog.debugLogAlways(className, "initiateConnection", "", "",
					"connection to database established succesfully.");
		} catch (SQLException se) {
			// When called during a retry, a connection failure is logged and con stays null.
			// Otherwise it raises a critical event and closes the monitor.
			if (retryFlag) {
				cmonLog.debugLogAlways(className, "initConnection", "", "",
						"Error is coming to make connection  Error Code is: "
								+ se.getErrorCode() + " and SQL state is :"
								+ se.getSQLState());
				cmonLog.errorLog(className, "createConnection", "", "",
						"unable to create connection , trying from restartMonitor.");
			} else {
				logEvent("Critical",
						"Exception in establishing connection with server.");
				cmonLog.stackTraceLog(
						className,
						"initConnection",
						"",
						"",
						"Exception is coming in making connection to database server = ",
						se);
				closeMonitor();
			}
		} catch (Exception e) {
			if (retryFlag) {
				cmonLog.errorLog(className, "createConnection", "", "",
						"unable to create connection , trying from restartMonitor.");
			} else {
				cmonLog.stackTraceLog(className, "initConnection", "", "",
						"Exception is coming in making connection to database server ",
						e);
				closeMonitor();
			}
		}
	}

	/**
	 * Waits one full interval, then stops if the test is over or maxRetryCount reconnects were
	 * already tried. Otherwise it reconnects and calls runOnce again. Because runOnce calls back
	 * here on failure, each retry nests one level deeper in the call stack.
	 */
	public void restartMonitor() {
		cmonLog.debugLogAlways(className, "restartMonitor", "", "",
				"Method started for retry count = " + (retryCount + 1));
		try {
			Thread.sleep(this.interval);
		} catch (InterruptedException e) {
			cmonLog.errorLog(className, "restartMonitor", "", "",
					"Exception in retryInterval.");
		}

		if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
			cmonLog.debugLogAlways(className, "restartMonitor", "", "",
					"Test is over = " + strTestRun);
			closeMonitor();
			return;
		}
		// Must be set before initiateConnection so that a failed reconnect does not close the
		// monitor.
		retryFlag = true;
		// With maxRetryCount 60, the 61st consecutive call closes the monitor; runOnce resets the
		// count to 0 after a successful cycle.
		if (this.retryCount >= this.maxRetryCount) {
			cmonLog.errorLog(
					className,
					"restartMonitor",
					"",
					"",
					"Method called for " + this.retryCount
							+ " time. Maximum limit '" + this.maxRetryCount
							+ "' reached for retrying a new connection. Closing the Monitor.");
			closeMonitor();
			return;
		}
		this.retryCount += 1;
		cmonLog.debugLogAlways(className, "restartMonitor", "", "",
				"Making a new connection .");
		initiateConnection();
		cmonLog.debugLogAlways(className, "restartMonitor", "", "",
				"Calling RunOnce method again.");
		runOnce();
	}

	/**
	 * Uses the executor when it is present; otherwise it writes raw bytes to outTOClient and
	 * flushes each message at once.
	 */
	private void sendData(String strMessage) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if (executor != null) {
			executor.sendOutput(strMessage, true);
		} else {
			outTOClient.writeBytes(strMessage);
			outTOClient.flush();
		}
	}

	/**
	 * Sends the model's formatted result, and a null result sends nothing. Any send failure is
	 * treated as the peer having closed the connection, so the monitor shuts down.
	 */
	private void printData() {
		if (debugLevel > 0) {
			cmonLog.debugLogAlways(className, "printData", "", "",
					"Method started");
		}
		try {
			String result = resultDB.printResult();
			if (result != null) {
				if (debugLevel > 0) {
					cmonLog.debugLogAlways(className, "printData", "", "",
							"Result = " + result);
				}

				sendData(result);
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "printData", "", "",
					"Connection closed by Netstorm -", ex);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}

	/**
	 * Repeats the sampling cycle until the test ends, the peer goes away or an exception sends
	 * control to restartMonitor. Each cycle queries, sends the result if the query succeeded,
	 * checks liveness and then sleeps.
	 */
	private void runOnce() {
		cmonLog.debugLogAlways(className, "runOnce", "", "", "method called");
		try {
			long lastQueriedTime = -1;
			// The model gets the current con, so after a reconnect it works on the new connection.
			resultDB = new OracleDBModel(con, this.interval, this.cmonLog,
					debugLevel);

			while (true) {
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLogAlways(className, "runOnce", "", "",
							"Test is over = " + strTestRun);
					closeMonitor();
					return;
				}

				// Output is sent only when the model reports that the query and calculation
				// succeeded.
				if (resultDB.execteQueryAndCalcValues()) {
					printData();
				}

				if (retryFlag == true) {
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(
								className,
								"runOnce",
								"",
								"",
								"All Required data collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again.");
					}
					retryFlag = false;
					retryCount = 0;
				} else {
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(
								className,
								"runOnce",
								"",
								"",
								"All Required data collected and printed Successfully.No connection failure Occured .");
					}
				}

				// In Server mode a heartbeat read reporting CONNECTION_CLOSED ends the monitor; in
				// executor mode isMonitorOver serves the same purpose.
				if (server != null) {
					int isServerAlive = server.readHearBeatMessageFromNS();
					if (isServerAlive == Server.CONNECTION_CLOSED) {
						cmonLog.debugLogAlways(className, "runOnce", "", "",
								"unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				} else if ((executor != null)
						&& (executor.isMonitorOver() == true)) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return;
				}

				// A non-positive query time skips the adjustment below and sleeps one full
				// interval.
				lastQueriedTime = resultDB.getLastQueriedTime();

				if (debugLevel > 0) {
					cmonLog.debugLogAlways(className, "runOnce", "", "",
							"Last Query executaion Time = " + lastQueriedTime
									+ " ms.");
				}

				if (lastQueriedTime > 0) {
					long midNightTime = resultDB.getMilliBeforeMidnight();
					long sleepTime = interval - lastQueriedTime;

					// Midnight comes before the next sample would be due, so sleep only until
					// midnight; the next window runs from the end of the last one, so the interval
					// is the query time plus that sleep. Example: interval 300000, query 20000 ms,
					// so sleepTime 280000; midnight in 120000 ms means a 120000 ms sleep and an
					// interval of 140000 ms.
					if (midNightTime <= sleepTime && midNightTime > 0) {
						cmonLog.debugLogAlways(className, "runOnce", "", "",
								"Last executed query has taken time = "
										+ lastQueriedTime
										+ " ms amd remaining mid night time is = "
										+ midNightTime
										+ " ms, so thread will sleep for = "
										+ sleepTime + " ms.");
						// The model receives the interval in minutes; for example 140000 ms
						// becomes about 2.33.
						resultDB.setInterval((lastQueriedTime + midNightTime) / 60000.0);
						Thread.sleep(midNightTime);
					} else if (sleepTime > 0 && sleepTime <= interval) {

						if (debugLevel > 0) {
							cmonLog.debugLogAlways(className, "runOnce", "",
									"", "Last executed query has taken time = "
											+ lastQueriedTime
											+ " ms. so thread will sleep for = "
											+ sleepTime + " ms.");
						}
						resultDB.setInterval(interval / 60000.0);
						Thread.sleep(sleepTime);
					} else {

						if (debugLevel > 0) {
							cmonLog.debugLogAlways(className, "runOnce", "", "",
									"Last executed query has taken time = "
											+ lastQueriedTime
											+ " ms is greater then interval("
											+ interval
											+ " ms), so monitor will not sleep and excute another query for next sample.");
						}
						resultDB.setInterval(lastQueriedTime / 60000.0);
					}
				} else {
					resultDB.setInterval(interval / 60000.0);

					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "runOnce", "", "",
								"Thread sleeping for = " + interval);
					}
					Thread.sleep(interval);
				}
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "runOnce", "", "",
					"Exception in runOnce", ex);
			logEvent("Critical",
					"Connection with java process is disconnected. Retrying with "
							+ (retryCount + 1));
			restartMonitor();
		}
	}

	
	/**
	 * Seeds keys 0, 2, 3, 4, 5, 6 and 8 with 0.0, so each lookup in generateAggregateReport finds
	 * a value to unbox. printReport receives this map in each hourly window.
	 */
	private HashMap<Integer, Double> getAggOrderReportMap() {
		HashMap<Integer, Double> aggOrderReportMap =  new HashMap<Integer, Double>(14);
		aggOrderReportMap.put(0, 0.0);
		aggOrderReportMap.put(2, 0.0);
		aggOrderReportMap.put(3, 0.0);
		aggOrderReportMap.put(4, 0.0);
		aggOrderReportMap.put(5, 0.0);
		aggOrderReportMap.put(6, 0.0);
		aggOrderReportMap.put(8, 0.0);	
		return aggOrderReportMap;
	}
	
	/**
	 * Uses the same seven keys as the order map, so both lines of the aggregate report have
	 * matching columns.
	 */
	private HashMap<Integer, Double> getAggRevenueReportMap() 
	{
		HashMap<Integer, Double> aggRevenueReportMap = new HashMap<Integer, Double>(14);
		aggRevenueReportMap.put(0, 0.0);
		aggRevenueReportMap.put(2, 0.0);
		aggRevenueReportMap.put(3, 0.0);
		aggRevenueReportMap.put(4, 0.0);
		aggRevenueReportMap.put(5, 0.0);
		aggRevenueReportMap.put(6, 0.0);
		aggRevenueReportMap.put(8, 0.0);
		return aggRevenueReportMap;
	}
	
	

	/**
	 * Produces one report and then closes the monitor, so report mode never enters the sampling
	 * loop. Without -v HOURS it runs a single query over the whole range; with it, it runs one
	 * query per hour and appends an aggregate line. A failed single-range query still sends a
	 * notice so that the receiver gets some output.
	 */
	private void createReport() {
		if (debugLevel > 0) {
			cmonLog.debugLogAlways(className, "createReport", "", "", "method called");
		}
		try {
			StringBuffer resultBuffer = new StringBuffer();
			resultDB = new OracleDBModel(this.con, this.interval, this.cmonLog,
					debugLevel);
			
			if(!reportViewBy){
				if (debugLevel > 0) {
					cmonLog.debugLogAlways(className, "createReport", "", "","View By Option is off, so report will generator from = "
							+ reportStartTime + ", to = " + reportEndTime
							+ " for date = " + reportDate);
				}
				boolean resultStatus = resultDB.execteQueryAndGenerateReport(reportDate,
						reportStartTime, reportEndTime);
				if (resultStatus) {
					resultDB.printReport(reportDate, reportStartTime,
							reportEndTime, resultBuffer, null, null);
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "createReport", "", "",
								"Sending Report = " + resultBuffer.toString());
					}
					sendData(resultBuffer.toString());
				} else {
					cmonLog.errorLog(className, "createReport", "", "",
							"Report is not created from = " + reportStartTime
									+ ", to = " + reportEndTime
									+ " for date = " + reportDate);
					sendData("Report is not created, check error logs...\n");
				}
			}else{
				// Parsed onto the same base day as in parseOption, so the hourly steps below
				// compare times of day only.
				Date calStartTime = TIME_FORMAT.parse(reportStartTime);
				Date calEndTime = TIME_FORMAT.parse(reportEndTime);
				if (debugLevel > 0) {
					cmonLog.debugLogAlways(className, "createReport", "", "","View By Option is \"hours\", so hourly report will generated from = "
							+ reportStartTime + ", to = " + reportEndTime
							+ " for date = " + reportDate);
				}
				HashMap<Integer, Double> aggRevenueReportMap = getAggRevenueReportMap();
				HashMap<Integer, Double> aggOrderReportMap = getAggOrderReportMap();
				
				String tempStartTime = reportStartTime;
				String tempEndTime = reportEndTime;
				String reportTime = reportDate;
				
				// one report query per hour of the requested time range
				while( calStartTime.compareTo(calEndTime) < 0 ){
					// Steps one hour at a time and clamps the last window to the end time. For
					// example, 10:00:00 AM to 12:30:00 PM gives the windows 10–11, 11–12 and
					// 12–12:30.
					calStartTime = new Date(calStartTime.getTime() + 3600000L);
					String interValEndTime;
					if(debugLevel > 1){
						cmonLog.debugLogAlways(className, "createReport", "", "","calStartTime = " +calStartTime.getTime()+ " calEndTime.getTime() = " +calEndTime.getTime());
					}
					if(calStartTime.compareTo(calEndTime) >= 0)
						interValEndTime = TIME_FORMAT.format(calEndTime.getTime());
					else 
						interValEndTime = TIME_FORMAT.format(calStartTime.getTime());
					
					if (debugLevel > 0) {
						cmonLog.debugLogAlways(className, "createReport", "", "","Executing report query from = "
								+ tempStartTime + ", to = " + interValEndTime
								+ " for date = " + reportTime);
					}
					
				
					boolean resultStatus = resultDB.execteQueryAndGenerateReport(reportTime, tempStartTime, interValEndTime);
					// A window whose query fails adds nothing to the buffer or the totals, and the
					// next window still starts at this window's end.
					if (resultStatus) {
						resultDB.printReport(reportTime, tempStartTime, interValEndTime,resultBuffer,aggOrderReportMap, aggRevenueReportMap);
					}
					tempStartTime = interValEndTime;
				}
				StringBuffer resultBufferAgg = new StringBuffer();
				generateAggregateReport(resultBufferAgg,aggRevenueReportMap, aggOrderReportMap);
				resultBuffer.append(resultBufferAgg.toString());
				if (debugLevel > 0) {
					cmonLog.debugLogAlways(className, "createReport", "", "",
							"Sending Report = " + resultBuffer.toString());
				}
				sendData(resultBuffer.toString());
			}
			closeMonitor();
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "createReport", "", "",
					"Connection with java process is disconnected", ex);
			closeMonitor();
		}
	}
	
	/**
	 * Writes one line with the date, the time range, seven order values and then seven revenue
	 * values, in key order. Order values are rounded and revenue values are truncated; for
	 * example, 12.6 becomes 13 as an order value and 12 as revenue.
	 */
	private void generateAggregateReport(StringBuffer resultBuffer, HashMap<Integer, Double> aggRevenueReportMap,HashMap<Integer, Double> aggOrderReportMap){
		if(debugLevel > 0){
			cmonLog.debugLogAlways(className, "generateAggregateReport", "", "","method called. Revenue MAp " +aggRevenueReportMap.toString()+", Order Map = "+ aggOrderReportMap);
		}
		
		resultBuffer.append("#Aggregate Report:\n "
				+reportDate+", "
				+reportStartTime+", "
				+reportEndTime+", "
				+Math.round(aggOrderReportMap.get(0))+", "
				+Math.round(aggOrderReportMap.get(2))+", "
				+Math.round(aggOrderReportMap.get(3))+", "
				+Math.round(aggOrderReportMap.get(4))+", "
				+Math.round(aggOrderReportMap.get(5))+", "
				+Math.round(aggOrderReportMap.get(6))+", "
				+Math.round(aggOrderReportMap.get(8))+", "
				+aggRevenueReportMap.get(0).longValue()+", "
				+aggRevenueReportMap.get(2).longValue()+", "
				+aggRevenueReportMap.get(3).longValue()+", "
				+aggRevenueReportMap.get(4).longValue()+", "
				+aggRevenueReportMap.get(5).longValue()+", "
				+aggRevenueReportMap.get(6).longValue()+", "
				+aggRevenueReportMap.get(8).longValue()+"\n");
	}

	/**
	 * Runs standalone with output on System.out, so closeMonitor ends the process through
	 * System.exit.
	 */
	public static void main(String args[]) {
		cm_oracledb_atg_order_stats monitor = new cm_oracledb_atg_order_stats();
		monitor.bolRunningAsThread = false;
		monitor.os = System.out;
		monitor.outTOClient = new DataOutputStream(monitor.os);

		monitor.parseOption(args);
		monitor.initiateConnection();
		if(monitor.isCallAsReport)
			monitor.createReport();
		else
			monitor.runOnce();
	}

	/**
	 * Entry point for both thread hosts. It takes the command line from the host's parameters,
	 * splits it into arguments and then follows the same order as main: parse the options,
	 * connect, then report or sample. Only the Server branch sets outTOClient, because the
	 * executor path sends everything through the executor.
	 */
	@Override
	public void startMonitor() {
		try {
			String argsComing = null;
			if (server != null) {
				cmonLog.debugLogAlways(className, "startMonitor", "",
						"",
						"Method called.Running on a separate Thread args = "
								+ server.monParameters.cmdArgs);
				outTOClient = server.outTOClient;
				argsComing = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "",
						"Method called from MonitorExecutor  ="
								+ executor.getMonParameters().cmdArgs);
				argsComing = executor.getMonParameters().cmdArgs;
			}
			parseOption(cmonUtils.convertStringTOStringArray(argsComing));
			initiateConnection();
			// isCallAsReport belongs to this instance and is set only when its own arguments
			// contain -R.
			if(isCallAsReport)
				createReport();
			else
				runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", e);
		}
	}
}
