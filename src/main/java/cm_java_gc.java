/*
 * Monitors a JVM's garbage-collection log and reports, for each interval, GC counts, rate, GC
 * time, time percentages and memory as one line of nine numbers. parseOption reads the arguments,
 * which come from main or from the server's or executor's parameters. The log file is then found
 * from a command name, a pid file or a given path. Option 1 runs one pass: it loads the previous
 * pass's stats from a state file, reads the log from the saved offset, saves the new stats and
 * sends the line. Any other option keeps the previous stats in memory and repeats every interval
 * until the test is over. IBM and IBM5 logs share GCStats objects through prevGCStats and
 * curGCStats, while SUN logs use their own SunGCStats pair.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * One instance handles one monitored JVM; its fields hold parsed options and the stats of the last
 * and current pass. Because of that, a pass must fill the previous stats before the current ones
 * are computed.
 */
public class cm_java_gc implements Monitor {

	// For logging
	private String className = "cm_java_gc";

	// The command to monitor
	private String cmdName = "";

	// Gc log-file of java
	private String gcLogFileName = "";

	// pid file name
	private String pidFileName = "";

	// the PS command arguments
	private String psCmdArgs = "Xverbosegclog";

	// JVM type: IBM, IBM5 or SUN
	private String jvmName = "IBM";

	// the option
	private int option = 1;

	// the interval
	private long interval = 10000;

	// the last file name
	private String lastFileName = "";

	// Set when no usable previous data exists
	private boolean flagFirstTime = true;

	/**
	 * gcp serves jvmName "IBM" and gcjp serves "IBM5"; each is replaced by a new processor on
	 * every getCurData call.
	 */
	private GCProcessor gcp = null;
	private GCJ9Processor gcjp = null;
	/**
	 * Shared by both IBM types: prevGCStats supplies the start offset and earlier totals, and
	 * curGCStats receives the new values built from them.
	 */
	private GCStats prevGCStats = null;
	private GCStats curGCStats = null;

	// Process sun Gc status
	private SunGCProcessor sunGcp = null;
	/**
	 * Set only when jvmName is "SUN"; they play the same previous/current roles as the GCStats
	 * pair.
	 */
	private SunGCStats curGCStatsSUN = null;
	private SunGCStats prevGCStatsSUN = null;

	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;

	/**
	 * "NA" is the value these hold when no test run or vector name is given; setInitialConfig
	 * compares against it to decide the log file suffixes.
	 */
	private String strTestRun = "NA";
	private String strVectorName = "NA";

	/**
	 * Base names only; setInitialConfig appends test run, partition and vector before
	 * logfileNameExtn is added.
	 */
	private String debugLogfileName = "cm_java_gc_debug";
	private String errorLogfileName = "cm_java_gc_error";
	private String logfileNameExtn = ".log";
	private long partitionID = 0;

	/**
	 * Only one of server and executor is set, depending on the constructor used; startMonitor and
	 * sendData test them to choose input and output.
	 */
	private Server server = null;

	MonitorExecutor executor = null;

	/**
	 * Opened by startMonitor on the server's client socket; it stays null under main and under an
	 * executor.
	 */
	private DataOutputStream outToClient = null;

	/**
	 * Builds the config, logger and utilities in dependency order: the logger needs the config,
	 * and CmonUtils needs both. Every later method logs through cmonLog, so this must run first in
	 * each constructor.
	 */
	private void setInitialConfig(MonParameters monParameters) {

		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		// Get the test run, partitionID and vector name
		strTestRun = Utils.getTestRun(monParameters);
		partitionID = Utils.getPartitionID(monParameters);
		strVectorName = Utils.getVectorName(monParameters);
		// Example: test run "T1", partition 3, vector "V1" give cm_java_gc_debug_T1_3_V1.log. With
		// partition 0 the name is cm_java_gc_debug_T1_V1.log. With test run "NA" and vector "V1"
		// it is cm_java_gc_debug_V1.log.
		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogfileName = debugLogfileName + "_" + strTestRun + "_"
						+ partitionID;
				errorLogfileName = errorLogfileName + "_" + strTestRun + "_"
						+ partitionID;
			} else {
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
		}
		if (!strVectorName.equals("NA")) {
			debugLogfileName = debugLogfileName + "_" + strVectorName;
			errorLogfileName = errorLogfileName + "_" + strVectorName;
		}

		// The error log gets the same suffixes as the debug log, so both files of one run share a
		// name pattern.
		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn,
				errorLogfileName + logfileNameExtn, cmonConfig);

		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		// Get the default timer interval
		interval = Utils.getDefaultInterval(monParameters);

	}

	/**
	 * Used by main; the monitor parameters passed on are null.
	 */
	public cm_java_gc() {
		setInitialConfig(null);
	}

	/**
	 * Keeps the server so startMonitor can later read its command arguments and client socket.
	 */
	public cm_java_gc(Server server) {
		this.server = server;
		setInitialConfig(server.monParameters);
	}

	/**
	 * Keeps the executor; sendData then sends output through it in preference to any stream.
	 */
	public cm_java_gc(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}

	/**
	 * Prints the message and the full option summary, then ends the monitor with exit code -1
	 * through exitMonitor.
	 */
	private void usage(String err) {
		System.out.println("Error: " + err);
		System.out
				.println("Error: Usage - "
						+ className
						+ " <-c Command Name, -f GC Log Filename or -P pid file name> [-A ps command args(Xverbosegclog(IBM) or Xloggc(SUN))] [-o Option (1 or 2)] [-i Interval in milli-seconds] [-D - to enable debug log]");
		cmonUtils.exitMonitor(-1);
	}

	/**
	 * Fetches the argument of the current option and rejects a repeat of an option already seen,
	 * as flagged by the caller's boolean. The option is passed as an int, so messages show its
	 * character code, for example 105 for -i.
	 */
	private String getAndCheckOptArg(boolean flag, int c, Getopt g) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Method called. opt = " + c);
		if (flag)
			usage("Duplicate " + c + " option.");
		String optarg = g.getOptarg();
		// An argument that starts with a dash is refused. This catches a missing value where
		// Getopt would take the next option as the argument, for example "-c -f".
		if (optarg == null || optarg.startsWith("-"))
			usage("Invalid option argument - " + optarg + ", for option " + c);
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Argument for option " + c + " is " + optarg);
		return (optarg);
	}

	/**
	 * Fills the option fields from args and then decodes the command, file and pid-file names.
	 * Every failure ends in usage or showEventsAndExit, and exceptions such as a bad -o number are
	 * caught below. The caller uses the fields afterwards, not the return value.
	 */
	private boolean parseOption(String[] args) {

		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

		int c;

		try {

			boolean cmdSet = false;
			boolean optionSet = false;
			boolean fileSet = false;
			boolean intervalSet = false;
			boolean jvmSet = false;
			boolean pidSet = false;
			boolean psArgsSet = false;

			// Decode args
			Getopt g = new Getopt(className, args, "o:i:c:f:P:A:j:D");

			// In the Getopt spec, each letter followed by a colon takes an argument; D is the only
			// flag without one. getopt returns -1 once all options are consumed.
			while ((c = g.getopt()) != -1) {
				switch (c) {

				case 'c':
					cmdName = getAndCheckOptArg(cmdSet, c, g);
					cmdSet = true;
					break;

				case 'o':
					String optarg = getAndCheckOptArg(optionSet, c, g);
					optionSet = true;
					// A non-numeric -o value throws NumberFormatException. It is caught below, where
					// usage ends the monitor.
					option = Integer.parseInt(optarg);
					break;

				case 'f':
					gcLogFileName = getAndCheckOptArg(fileSet, c, g);
					fileSet = true;
					break;

				case 'P':
					pidFileName = getAndCheckOptArg(pidSet, c, g);
					pidSet = true;
					break;

				// Debug output is switched on through the shared config, so the logger sees it
				// from this point on; debug messages logged before -D are governed by the config's
				// earlier state.
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, "parseOption", "", "",
							"Setting the debug on");
					break;

				case 'A':
					psCmdArgs = getAndCheckOptArg(psArgsSet, c, g);
					psArgsSet = true;
					break;

				// ValidateInterval returns the interval in milliseconds. The rate and percentage
				// helpers divide by it.
				case 'i':
					String optarg1 = getAndCheckOptArg(intervalSet, c, g);
					intervalSet = true;
					interval = cmonUtils.ValidateInterval(optarg1);
					break;

				case 'j':
					jvmName = getAndCheckOptArg(jvmSet, c, g);
					jvmSet = true;
					break;

				// Getopt returns '?' for an unknown option or a missing argument; usage then ends
				// the monitor.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "",
							"Invalid option");
					usage("Invalid option " + c + " option.");
					break;

				} // End of Switch

			} // End of While loop

			// Validate the option
			if (!cmdSet && !fileSet && !pidSet) {
				// At least one way to locate the GC log must be given: a command, a file or a pid
				// file.
				usage("Mandatory option [-c], [-f] or [-P] is missing");
			}

			if (cmdSet && fileSet && pidSet) {
				usage("Use either option [-c], [-f] or [-P]");
			}

			// Decode argument
			StringBuffer err = new StringBuffer();
			// Only one of the command and the file is decoded, with the command taking precedence;
			// the pid file is decoded on its own below. A single err buffer collects errors from
			// every decode, so a non-empty buffer stops the monitor.
			if (cmdSet) {
				cmonLog.debugLog(className, "parseOption", "", "",
						"the given command name is - " + cmdName);
				cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true,
						err);
				if (err.length() > 0) {
					cmonUtils.showEventsAndExit("Error in doecode command name",
							null, "Major", "Get the error - " + err.toString());
				}
				cmonLog.debugLog(className, "parseOption", "", "",
						"the after decoding, cmd is - " + cmdName);
			} else if (fileSet) {
				cmonLog.debugLog(className, "parseOption", "", "",
						"the file path is - " + gcLogFileName);
				gcLogFileName = cmonUtils.decodeArgument("fileNameWithPath",
						gcLogFileName, true, err);
				if (err.length() > 0) {
					cmonUtils.showEventsAndExit("Error in doecode file path ",
							null, "Major", "Get the error - " + err.toString());
				}
				cmonLog.debugLog(className, "parseOption", "", "",
						"the after decoding, file path is - " + gcLogFileName);
			}

			// decodeArgument receives the same err buffer; any error text makes showEventsAndExit
			// end the monitor.
			if (pidSet) {
				cmonLog.debugLog(className, "parseOption", "", "",
						"the given pid file name is - " + pidFileName);
				pidFileName = cmonUtils.decodeArgument("pidFileName",
						pidFileName, true, err);
				if (err.length() > 0) {
					cmonUtils.showEventsAndExit(
							"Error in doecode pid file name", null, "Major",
							"Get the error - " + err.toString());
				}
				cmonLog.debugLog(className, "parseOption", "", "",
						"the after decoding, cmd is - " + pidFileName);
			}

		} catch (Exception ex) {
			// The stack trace goes to the log before usage prints the message and exits, so the
			// cause survives in the log.
			cmonLog.stackTraceLog(className, "parseOption", "", "",
					"Exception", ex);
			usage("Invalid options - " + ex.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Records the exception, if any, and the error text in the logs, prints the text to stdout,
	 * and ends the monitor with exit code 1. A null err is still printed, as "Error: null".
	 */
	private void showErrorAndExit(String err, Exception e) {
		cmonLog.debugLog(className, "showErrorAndExit", "", "",
				"Method called. err = " + err + ", Exception = " + e);
		if (e != null) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "",
					"Exception - ", e);
		}
		if (err != null) {
			cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: "
					+ err);
		}
		System.out.println("Error: " + err);
		cmonUtils.exitMonitor(1);
	}

	/**
	 * Returns GC time as a percentage of the interval, scaled by 100 so two decimals survive
	 * integer math. Types other than IBM and IBM5 get 0.
	 */
	private long getTimeUsedGCPctPrd() {

		cmonLog
				.debugLog(className, "getTimeUsedGCPctPrd", "", "",
						"Method called.");

		long pct = 0;

		if (jvmName.equals("IBM")) {
			// Example: 250 ms of GC in a 10000 ms interval gives 250*100*100/10000 = 250, which
			// reads as 2.50%. Integer division drops any remainder.
			pct = (gcp.getTimeUsedInGC() * 100 * 100) / interval;
			cmonLog
					.debugLog(
							className,
							"getTimeUsedGCPctPrd",
							"",
							"",
							"Time used in GC (millis) = "
									+ gcp.getTimeUsedInGC()
									+ ", Interval = "
									+ interval
									+ ", Calculated Time used in GC (%) (Periodic) = "
									+ pct);
		} else if (jvmName.equals("IBM5")) {
			// The IBM5 path computes in floating point and truncates only at the cast, so the
			// scale matches the IBM branch.
			pct = (long) ((gcjp.getTimeUsedInGC() * 100.0 * 100.0) / interval);
			cmonLog
					.debugLog(
							className,
							"getTimeUsedGCPctPrd",
							"",
							"",
							"Time used in GC (millis) = "
									+ gcjp.getTimeUsedInGC()
									+ ", Interval = "
									+ interval
									+ ", Calculated Time used in GC (%) (Periodic) = "
									+ pct);
		}

		return pct;
	}

	/**
	 * Returns cumulative GC time as a percentage of the processor's total time, with the same
	 * times-100 scale. A zero total yields 0 instead of dividing by zero.
	 */
	private long getTotalTimeUsedGCPctPrd() {

		cmonLog.debugLog(className, "getTotalTimeUsedGCPctPrd", "", "",
				"Method called.");
		long pct = 0;

		if (jvmName.equals("IBM")) {
			if (gcp.getTotalTime() == 0) {
				pct = 0;
			} else {
				// Example: 1200 ms of cumulative GC over a total of 60000 ms gives
				// 1200*10000/60000 = 200, which reads as 2.00%.
				pct = (gcp.getCumTimeUsedInGC() * 100 * 100)
						/ gcp.getTotalTime();
			}

			cmonLog
					.debugLog(
							className,
							"getTotalTimeUsedGCPctPrd",
							"",
							"",
							"Total Time used in GC (millis) = "
									+ gcp.getCumTimeUsedInGC()
									+ ", Total Time = "
									+ gcp.getTotalTime()
									+ ", Calculated Total Time used in GC (%) (Periodic) = "
									+ pct);
		} else if (jvmName.equals("IBM5")) {
			if (gcjp.getTotalTime() == 0) {
				pct = 0;
			} else {
				pct = (gcjp.getCumTimeUsedInGC() * 100 * 100)
						/ gcjp.getTotalTime();
			}

			cmonLog
					.debugLog(
							className,
							"getTotalTimeUsedGCPctPrd",
							"",
							"",
							"Total Time used in GC (millis) = "
									+ gcjp.getCumTimeUsedInGC()
									+ ", Total Time = "
									+ gcjp.getTotalTime()
									+ ", Calculated Total Time used in GC (%) (Periodic) = "
									+ pct);
		}

		return pct;
	}

	/**
	 * Reads the cycle count from gcp or gcjp according to jvmName; other types get 0.
	 */
	private long getGCPS() {
		// Number of garbage collection/Sec
		cmonLog.debugLog(className, "getGCPS", "", "", "Method called.");

		long gcps = 0;

		if (jvmName.equals("IBM")) {
			// This is the per-second rate times 100. For example, 5 cycles in 10000 ms gives
			// 500*1000/10000 = 50, read as 0.50 per second. The interval must be nonzero.
			gcps = (gcp.getNumberOfGcCycles() * 100 * 1000) / interval;
			cmonLog
					.debugLog(
							className,
							"getGCPS",
							"",
							"",
							"Number of garbage collections = "
									+ gcp.getNumberOfGcCycles()
									+ ", Interval = "
									+ interval
									+ ", Calculated Garbage Collections/Sec = "
									+ gcps);
		} else if (jvmName.equals("IBM5")) {
			// Same scale as the IBM branch: 3 cycles in 5000 ms give 300000/5000 = 60, read as
			// 0.60 per second.
			gcps = (gcjp.getNumberOfGcCycles() * 100 * 1000) / interval;
			cmonLog
					.debugLog(
							className,
							"getGCPS",
							"",
							"",
							"Number of garbage collections = "
									+ gcjp.getNumberOfGcCycles()
									+ ", Interval = "
									+ interval
									+ ", Calculated Garbage Collections/Sec = "
									+ gcps);
		}

		return gcps;
	}

	/**
	 * The rate and percentage helpers read the gcp field, not the parameter, so callers pass gcp
	 * itself. The data line holds nine space-separated fields in the same order as the debug
	 * listing.
	 */
	public void printResult(GCProcessor gcpp) {

		// The counts, times and memory come from the passed processor, while the rate and both
		// percentages are computed again by the helpers for the debug text and for the data line.
		cmonLog.debugLog(className, "printResult", "", "", "Method called.");

		// write the following data line

		cmonLog
				.debugLog(
						className,
						"printResult",
						"",
						"",
						"Results are - "
								+ "\nNumber of garbage collections (Periodic) = "
								+ gcpp.getNumberOfGcCycles()
								+ "\nTotal Number of garbage collections (Cumulative) = "
								+ gcpp.getCumNumberOfGcCycles()
								+ "\nGarbage Collections/Sec"
								+ " (=Number of garbage collections *100)/(interval/1000) = "
								+ getGCPS() + "\nTime used in GC (Sec) ("
								+ "Periodic) = " + gcpp.getTimeUsedInGC()
								+ "\nTotal Time used in GC (Sec) "
								+ "(Cumulative) = " + gcpp.getCumTimeUsedInGC()
								+ "\nTime used in GC (%) (Periodic) (="
								+ "(Time used in GC (Sec)*100*100/interval)) = "
								+ getTimeUsedGCPctPrd()
								+ "\nTotal Time used in GC (%) (Periodic) (="
								+ "(Total Time used in GC (Sec)*100*100/Total Time)) = "
								+ getTotalTimeUsedGCPctPrd() + "\n"
								+ "Free Memory (KB) = " + gcpp.getCurFreedMem()
								+ "\nUsed Memory (KB) = "
								+ gcpp.getCurUsedMem());

		// Results go to the caller to collect
		sendData(gcpp.getNumberOfGcCycles() + " "
				+ gcpp.getCumNumberOfGcCycles() + " " + getGCPS() + " "
				+ gcpp.getTimeUsedInGC() + " " + gcpp.getCumTimeUsedInGC()
				+ " " + getTimeUsedGCPctPrd() + " "
				+ getTotalTimeUsedGCPctPrd() + " " + gcpp.getCurFreedMem()
				+ " " + gcpp.getCurUsedMem() + "\n");
		return;

	}

	/**
	 * Mirror of printResult for IBM5. The helpers reach gcjp because jvmName is "IBM5", so the
	 * argument should be gcjp.
	 */
	public void printResultIBM5(GCJ9Processor gcjpp) {

		cmonLog.debugLog(className, "printResultIBM5", "", "",
				"Method called.");

		// write the following data line

		cmonLog
				.debugLog(
						className,
						"printResultIBM5",
						"",
						"",
						"Results are - "
								+ "\nNumber of garbage collections (Periodic) = "
								+ gcjpp.getNumberOfGcCycles()
								+ "\nTotal Number of garbage collections (Cumulative) = "
								+ gcjpp.getCumNumberOfGcCycles()
								+ "\nGarbage Collections/Sec"
								+ " (=Number of garbage collections *100)/(interval/1000) = "
								+ getGCPS() + "\nTime used in GC (Sec) ("
								+ "Periodic) = " + gcjpp.getTimeUsedInGC()
								+ "\nTotal Time used in GC (Sec) "
								+ "(Cumulative) = "
								+ gcjpp.getCumTimeUsedInGC()
								+ "\nTime used in GC (%) (Periodic) (="
								+ "(Time used in GC (Sec)*100*100/interval)) = "
								+ getTimeUsedGCPctPrd()
								+ "\nTotal Time used in GC (%) (Periodic) (="
								+ "(Total Time used in GC (Sec)*100*100/Total Time)) = "
								+ getTotalTimeUsedGCPctPrd() + "\n"
								+ "Free Memory (KB) = "
								+ gcjpp.getCurFreedMem()
								+ "\nUsed Memory (KB) = "
								+ gcjpp.getCurUsedMem());

		// Results go to the caller to collect
		sendData(gcjpp.getNumberOfGcCycles() + " "
				+ gcjpp.getCumNumberOfGcCycles() + " " + getGCPS() + " "
				+ gcjpp.getTimeUsedInGC() + " " + gcjpp.getCumTimeUsedInGC()
				+ " " + getTimeUsedGCPctPrd() + " "
				+ getTotalTimeUsedGCPctPrd() + " " + gcjpp.getCurFreedMem()
				+ " " + gcjpp.getCurUsedMem() + "\n");

		return;

	}

	/**
	 * Resolves gcLogFileName afresh on each call. With -c or -P the name is looked up again, so a
	 * JVM that moves to a new log file is followed; with only -f the given path is kept.
	 */
	private void getJavaGCLogFileName() {

		cmonLog.debugLog(className, "getJavaGCLogFileName", "", "",
				"Method called.");

		// Get the GC log file name by command or by pid file
		if (!cmdName.equals("")) {
			// A null result from the lookup means the log cannot be found, and the monitor exits
			// with code 1.
			gcLogFileName = cmonUtils.getFileNameByCommand(cmdName);
			if (gcLogFileName == null) {
				showErrorAndExit(
						"Error in getting file name by command", null);
			}
		} else if (!pidFileName.equals("")) {
			// psCmdArgs is passed along with the pid file name, defaulting to "Xverbosegclog"
			// unless -A overrides it.
			gcLogFileName = cmonUtils.getGCFileNameByPIDFileName(pidFileName,
					psCmdArgs);
			if (gcLogFileName == null) {
				showErrorAndExit(
						"Error in getting file name by pid file name", null);
			}
		}

	}

	/**
	 * Loads the state saved by the last run into prevGCStats or prevGCStatsSUN. flagFirstTime ends
	 * up true only when no usable state exists, and getCurData then takes its baseline branch. It
	 * must run after getJavaGCLogFileName, because both the state file name and the offset reset
	 * depend on gcLogFileName.
	 */
	private void getPrevData() {

		cmonLog.debugLog(className, "getPrevData", "", "", "Method called. ");

		// Get the previous data for checking purpose

		flagFirstTime = false;
		// The state file is named after the command name, else the pid file name, else the GC log
		// file name, so each monitored JVM keeps its own state.
		lastFileName = cmonUtils.genLastFileName(!cmdName.equals("") ? cmdName
				: !pidFileName.equals("") ? pidFileName : gcLogFileName);
		if (lastFileName == null) {
			showErrorAndExit(
					"Not able to create the name of last file", null);
		}

		// Now get the last stats object from file
		// It will return null if the file does not exist or it contains old
		// object
		Object obj = null;
		// interval is passed so the utility can judge the saved state against the polling period.
		obj = cmonUtils.readObjectFromFile(lastFileName, interval);
		if (obj == null) {
			// Now set the flag as first time
			cmonLog
					.debugLog(
							className,
							"getPrevData",
							"",
							"",
							"Create the new object of GCStats as last file is not found or is very old. Setting the initial flag true.");
			flagFirstTime = true;

			// indexOf matches both "IBM" and "IBM5", so both types start from a GCStats with
			// offset 0.
			if (jvmName.indexOf("IBM") != -1) {
				prevGCStats = new GCStats(null, 0, 0, gcLogFileName, 0L);
			}

			if (jvmName.equals("SUN")) {
				prevGCStatsSUN = new SunGCStats(gcLogFileName, 0L);
			}
		} else {
			cmonLog.debugLog(className, "getPrevData", "", "",
					"Got the object of GCStats from last file.");

			// Set prevSunStat
			if (jvmName.equals("SUN")) {
				prevGCStatsSUN = (SunGCStats) obj;
				// A saved file name that differs from the current log means the JVM now writes
				// elsewhere. Resetting the offset to 0 makes the new file be read from its start,
				// while the saved totals are kept.
				if (!prevGCStatsSUN.fileName.equals(gcLogFileName)) {
					cmonLog
							.debugLog(
									className,
									"getPrevData",
									"",
									"",
									"Java GC log file is changed by system, "
											+ "set the log file name to & offset value to "
											+ "previous GCStats object.");
					prevGCStatsSUN.fileName = gcLogFileName;
					prevGCStatsSUN.offSet = 0L;
				}
			}

			if (jvmName.indexOf("IBM") != -1) {
				// The state file holds whatever type was written for this jvmName, so the cast
				// matches as long as -j stays the same between runs.
				prevGCStats = (GCStats) obj;
				if (!prevGCStats.fileName.equals(gcLogFileName)) {
					cmonLog
							.debugLog(
									className,
									"getPrevData",
									"",
									"",
									"Java GC log file is changed by system, "
											+ "set the log file name to & offset value to "
											+ "previous GCStats object.");
					prevGCStats.fileName = gcLogFileName;
					prevGCStats.offSet = 0L;
				}
			}

		}
	}

	/**
	 * Reads new log entries from prevGCStats.offSet through the processor for the JVM type and
	 * leaves the result in curGCStats. A first pass records a baseline; later passes add the
	 * previous totals to it. prevGCStats must be set before this call.
	 */
	private void getCurData() {

		cmonLog.debugLog(className, "getCurData", "", "", "Method called.");

		if (jvmName.equals("IBM")) {
			// Get the data of "Java GC process Log"
			gcp = new GCProcessor("IBM131GcParser", gcLogFileName,
					prevGCStats.offSet, this.cmonLog);

			// gcstats can be null when the processor found nothing to report. In that case a stats
			// object is built at the old offset, so the next read starts at the same place.
			curGCStats = gcp.gcstats;
			cmonLog.debugLog(className, "getCurData", "", "",
					"Got object of GCProcessor.");

			if (curGCStats == null) {
				cmonLog.debugLog(className, "getCurData", "", "",
						"No new data found.");
				gcp.gcstats = new GCStats(null, 0, 0, gcLogFileName,
						prevGCStats.offSet);
				curGCStats = gcp.gcstats;
			}

			// When the processor reports zero for both free and used memory, the previous pass's
			// figures are carried forward, so the memory columns keep their last known values.
			if (gcp.getCurFreedMem() == 0 && gcp.getCurUsedMem() == 0) {
				curGCStats.curFreeMem = prevGCStats.curFreeMem;
				curGCStats.curUsedMem = prevGCStats.curUsedMem;
			}

		} else if (jvmName.equals("IBM5")) {
			// Get the data of "Java GC process Log"
			gcjp = new GCJ9Processor("GCJ9Processor", gcLogFileName,
					prevGCStats.offSet, this.cmonLog, flagFirstTime);

			cmonLog.debugLog(className, "getCurData", "", "",
					"Got object of GCJ9Processor.");
			curGCStats = gcjp.gcstats;

			if (curGCStats == null) {
				cmonLog.debugLog(className, "getCurData", "", "",
						"No new data found.");
				gcjp.gcstats = new GCStats(null, 0, 0, gcLogFileName,
						prevGCStats.offSet);
				curGCStats = gcjp.gcstats;
			}

			if (gcjp.getCurFreedMem() == 0 && gcjp.getCurUsedMem() == 0) {
				curGCStats.curFreeMem = prevGCStats.curFreeMem;
				curGCStats.curUsedMem = prevGCStats.curUsedMem;
			}
		}

		// First-pass branch: the stats object is rebuilt so that the offset reached and the memory
		// figures are kept, while the totals for the backlog just read are not accumulated. The
		// next pass then counts only entries written after this point.
		if (flagFirstTime) {
			cmonLog.debugLog(className, "getCurData", "", "",
					"Process data first time...");

			// The memory values are copied out before curGCStats is replaced, because the new
			// object would otherwise lose them.
			long freeMemMean = curGCStats.curFreeMem;
			long usedMemMean = curGCStats.curUsedMem;
			cmonLog.debugLog(className, "getCurData", "", "",
					"Set the Free memory = " + freeMemMean
							+ ", Used memory = " + usedMemMean + ", OffSet = "
							+ curGCStats.offSet);

			// The processor's gcstats is replaced as well as curGCStats, so both refer to the same
			// baseline object.
			if (jvmName.equals("IBM")) {
				gcp.gcstats = new GCStats(null, 0, 0, gcLogFileName,
						curGCStats.offSet);
				curGCStats = gcp.gcstats;
			}

			if (jvmName.equals("IBM5")) {
				gcjp.gcstats = new GCStats(null, 0, 0, gcLogFileName,
						curGCStats.offSet);
				curGCStats = gcjp.gcstats;
			}

			curGCStats.curFreeMem = freeMemMean;
			curGCStats.curUsedMem = usedMemMean;

			flagFirstTime = false;
		} else {
			cmonLog
					.debugLog(
							className,
							"getCurData",
							"",
							"",
							"Set the cumulative number of GC cycle = "
									+ (prevGCStats.cumNumberOfGcCycles + curGCStats.numberOfGcCycles));
			// Example: a previous cumulative count of 12 and 3 new cycles store 15.
			curGCStats.setCumNumberOfGcCycles(prevGCStats.cumNumberOfGcCycles
					+ curGCStats.numberOfGcCycles);

			if (jvmName.equals("IBM")) {
				cmonLog
						.debugLog(
								className,
								"getCurData",
								"",
								"",
								"Set the cumulative GC time mean(milli) = "
										+ (prevGCStats.cumGCTimemsMean + gcp
												.getTimeUsedInGC()));
				curGCStats.setCumGCTimemsMean(prevGCStats.cumGCTimemsMean
						+ gcp.getTimeUsedInGC());
			}

			if (jvmName.equals("IBM5")) {
				cmonLog
						.debugLog(
								className,
								"getCurData",
								"",
								"",
								"Set the cumulative GC time mean(milli) = "
										+ (prevGCStats.cumGCTimemsMean + gcjp
												.getTimeUsedInGC()));
				curGCStats.setCumGCTimemsMean(prevGCStats.cumGCTimemsMean
						+ gcjp.getTimeUsedInGC());
			}

			cmonLog.debugLog(className, "getCurData", "", "",
					"Set the total time");
			// The previous running total and the interval go to setTotalTime, so the stats carry a
			// total time alongside the cumulative counts.
			curGCStats.setTotalTime(prevGCStats.totalTime, interval);
		}

	}

	/**
	 * SUN counterpart of getCurData, with the same empty-result, memory-carry and first-pass
	 * handling on SunGCStats. prevGCStatsSUN must be set first.
	 */
	private void getCurDataSun() {

		cmonLog
				.debugLog(className, "getCurDataSun", "", "",
						"Method called.");

		// Get the data of "Java GC process Log"
		sunGcp = new SunGCProcessor(gcLogFileName, prevGCStatsSUN.offSet,
				this.cmonLog);

		// The log is parsed by this explicit call after construction; sunGCStats is read only
		// afterwards.
		sunGcp.getContentData(gcLogFileName);

		curGCStatsSUN = sunGcp.sunGCStats;
	
		// With no result, a stats object at the old offset keeps the next read from moving past
		// unread data.
		if (curGCStatsSUN == null) {
			cmonLog.debugLog(className, "getCurDataSun", "", "",
					"No new data found.");
			sunGcp.sunGCStats = new SunGCStats(gcLogFileName,
					prevGCStatsSUN.offSet);
			curGCStatsSUN = sunGcp.sunGCStats;
		}

		// Zero for both free and used memory carries the previous figures forward, as on the IBM
		// path.
		if ((sunGcp.getCurFreedMemMean() == 0)
				&& (sunGcp.getCurUsedMemMean() == 0)) {
			curGCStatsSUN.setFreeMemMean(prevGCStatsSUN.getFreeMemMean());
			curGCStatsSUN.setUsedMemMean(prevGCStatsSUN.getUsedMemMean());
		}

		// First pass: the object is rebuilt with only the offset reached and the memory means, so
		// the backlog is not added to the cumulative totals.
		if (flagFirstTime) {
			cmonLog.debugLog(className, "getCurDataSun", "", "",
					"Process data first time...");

			long freeMemMean = curGCStatsSUN.getFreeMemMean();
			long usedMemMean = curGCStatsSUN.getUsedMemMean();
			cmonLog.debugLog(className, "getCurDataSun", "", "",
					"Set the Free memory = " + freeMemMean
							+ ", Used memory = " + usedMemMean + ", OffSet = "
							+ curGCStatsSUN.offSet);

			sunGcp.sunGCStats = new SunGCStats(gcLogFileName,
					curGCStatsSUN.offSet);
			curGCStatsSUN = sunGcp.sunGCStats;


			curGCStatsSUN.setFreeMemMean(freeMemMean);
			curGCStatsSUN.setUsedMemMean(usedMemMean);

			flagFirstTime = false;
		} else {
			cmonLog
					.debugLog(
							className,
							"getCurDataSun",
							"",
							"",
							"Set the cumulative number of GC cycle = "
									+ (prevGCStatsSUN.getTotalNumberOfGC() + curGCStatsSUN
											.getNumberOfGC()));
			// Cumulative cycles are the previous total plus this pass's count; the cumulative GC
			// time below follows the same pattern.
			curGCStatsSUN.setCumNumberOfGcCycles(prevGCStatsSUN
					.getTotalNumberOfGC()
					+ curGCStatsSUN.getNumberOfGC());

			cmonLog
					.debugLog(
							className,
							"getCurDataSun",
							"",
							"",
							"Set the cumulative GC time mean(milli) = "
									+ (prevGCStatsSUN.getcumGCTimemsMean() + curGCStatsSUN
											.getTimeUsedInJavaGC()));
			curGCStatsSUN.setcumGCTimemsMean(prevGCStatsSUN
					.getcumGCTimemsMean()
					+ curGCStatsSUN.getTimeUsedInJavaGC());

			cmonLog.debugLog(className, "getCurDataSun", "", "",
					"Set the total time");
			// The previous total time and the interval go to setTotalTime;
			// getTotalTimeUsedGCPctPrdSUN later divides by the processor's total time.
			curGCStatsSUN.setTotalTime(prevGCStatsSUN.getTotalTime(), interval);
		}

	}

	/**
	 * Persists this pass's stats under lastFileName so the next run can load them in getPrevData.
	 * A failed write exits the monitor before any result is sent.
	 */
	private void saveCurData() {
		cmonLog.debugLog(className, "saveCurData", "", "", "Method called.");

		if (jvmName.indexOf("IBM") != -1) {
			if (!cmonUtils.writeObjToFile(lastFileName, curGCStats)) {
				showErrorAndExit("Error in writing data to file", null);
			}
		}

		if (jvmName.equals("SUN")) {
			if (!cmonUtils.writeObjToFile(lastFileName, curGCStatsSUN)) {
				showErrorAndExit("Error in writing data to file", null);
			}
		}

	}

	/**
	 * A single pass, used for option 1. It must run in this order: find the log, load the previous
	 * state, read new data, save, then send.
	 */
	private void runEveryTime() {

		cmonLog.debugLog(className, "runEveryTime", "", "", "Method called.");

		try {

			getJavaGCLogFileName();

			getPrevData();

			// getCurData covers both IBM types, since indexOf also matches "IBM5".
			if (jvmName.indexOf("IBM") != -1) {
				getCurData();
			}

			if (jvmName.equals("SUN")) {
				getCurDataSun();
			}

			// Save the GCStat object to file
			saveCurData();

			// Each printer is given the processor that its helpers also read.
			if (jvmName.equals("IBM")) {
				printResult(gcp);
			}

			if (jvmName.equals("IBM5")) {
				printResultIBM5(gcjp);
			}

			if (jvmName.equals("SUN")) {
				printResultSun(sunGcp);
			}
		} catch (Exception ex) {
			showErrorAndExit("Exception - ", ex);
		}

	}

	/**
	 * Long-running mode used for any option other than 1. The previous stats stay in memory across
	 * ticks instead of in a state file.
	 */
	private void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");

		try {

			getJavaGCLogFileName();

			// flagFirstTime still holds its initial true here, so this first getCurData records
			// the baseline offset and nothing is reported. The result then becomes the previous
			// stats for the first tick.
			if (jvmName.indexOf("IBM") != -1) {
				prevGCStats = new GCStats(null, 0, 0, gcLogFileName, 0L);
				getCurData();
				if (curGCStats != null) {
					prevGCStats = curGCStats;
				}
			}

			if (jvmName.equals("SUN")) {
				prevGCStatsSUN = new SunGCStats(gcLogFileName, 0L);
				getCurDataSun();
				if (curGCStatsSUN != null) {
					prevGCStatsSUN = curGCStatsSUN;
				}
			}

			// Loop ends only through the monitor's exit, either when the test is over or through
			// showErrorAndExit on an exception.
			while (true) {

				// Before going to sleep, check if test is over
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"Test is over = " + strTestRun);
					cmonUtils.exitMonitor(0);
				}

				cmonLog.debugLog(className, "runOnce", "", "",
						"Thread sleeping for = " + interval);
				// The test-over check runs before each sleep, so the monitor can stop up to one
				// interval earlier than checking after the sleep.
				Thread.sleep(interval);

				// The file name is resolved again on each tick, because the command or pid file
				// may now point to a different log.
				getJavaGCLogFileName();

				if (jvmName.indexOf("IBM") != -1) {
					// A new log name resets the offset to 0, so the new file is read from its
					// start while the totals carry on.
					if (!prevGCStats.fileName.equals(gcLogFileName)) {
						cmonLog
								.debugLog(
										className,
										"runOnce",
										"",
										"",
										"Java GC log file is changed by system, "
												+ "set the log file name to & offset value to "
												+ "previous GCStats object.");
						prevGCStats.fileName = gcLogFileName;
						prevGCStats.offSet = 0L;
					}

					getCurData();

					if (jvmName.equals("IBM")) {
						printResult(gcp);
					} else if (jvmName.equals("IBM5")) {
						printResultIBM5(gcjp);
					}

					// The current stats become the base for the next tick's offsets and cumulative
					// totals.
					prevGCStats = curGCStats;
				}

				if (jvmName.equals("SUN")) {
					if (!prevGCStatsSUN.fileName.equals(gcLogFileName)) {
						cmonLog
								.debugLog(
										className,
										"runOnce",
										"",
										"",
										"Java GC log file is changed by system, "
												+ "set the log file name to & offset value to "
												+ "previous GCStats object.");
						prevGCStatsSUN.fileName = gcLogFileName;
						prevGCStatsSUN.offSet = 0L;
					}

					getCurDataSun();
					printResultSun(sunGcp);
					prevGCStatsSUN = curGCStatsSUN;
				}
			}
		} catch (Exception ex) {
			showErrorAndExit("Exception - ", ex);
		}
	}

	/**
	 * SUN counterpart of printResult. The rate and percentage helpers read sunGcp rather than the
	 * argument, and the two percentage fields print as doubles.
	 */
	public void printResultSun(SunGCProcessor sungcpp) {

		cmonLog.debugLog(className, "printResultSun", "", "",
				"Method called.");

		// write the following data line
		cmonLog
				.debugLog(
						className,
						"printResult",
						"",
						"",
						"Results are - "
								+ "\nNumber of garbage collections (Periodic) = "
								+ sungcpp.getNumberOfGcCycles()
								+ "\nTotal Number of garbage collections (Cumulative) = "
								+ sungcpp.getCumNumberOfGcCycles()
								+ "\nGarbage Collections/Sec"
								+ " (=Number of garbage collections *100)/(interval/1000) = "
								+ getGCPSSUN() + "\nTime used in GC (Sec) ("
								+ "Periodic) = " + sungcpp.getTimeUsedInGC()
								+ "\nTotal Time used in GC (Sec) "
								+ "(Cumulative) = "
								+ sungcpp.getCumTimeUsedInGC()
								+ "\nTime used in GC (%) (Periodic) (="
								+ "(Time used in GC (Sec)*100*100/interval)) = "
								+ getTimeUsedGCPctPrdSUN()
								+ "\nTotal Time used in GC (%) (Periodic) (="
								+ "(Total Time used in GC (Sec)*100*100/Total Time)) = "
								+ getTotalTimeUsedGCPctPrdSUN() + "\n"
								+ "Free Memory (KB) = "
								+ sungcpp.getCurFreedMemMean()
								+ "\nUsed Memory (KB) = "
								+ sungcpp.getCurUsedMemMean());

		// Results go to the caller to collect
		sendData(sungcpp.getNumberOfGcCycles() + " "
				+ sungcpp.getCumNumberOfGcCycles() + " " + getGCPSSUN() + " "
				+ sungcpp.getTimeUsedInGC() + " " + sungcpp.getCumTimeUsedInGC()
				+ " " + getTimeUsedGCPctPrdSUN() + " "
				+ getTotalTimeUsedGCPctPrdSUN() + " "
				+ sungcpp.getCurFreedMemMean() + " "
				+ sungcpp.getCurUsedMemMean() + "\n");

		return;
	}

	/**
	 * Data goes through the executor, to the Server's client socket, or to stdout when run alone.
	 */
	private void sendData(String data) {
		try {
			// The executor takes priority, then the client stream set by startMonitor, then
			// stdout. Write errors are only logged, so the pass carries on without its line.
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
	 * Same scale and the same computation as getGCPS, returned as a String for
	 * concatenation.
	 */
	public String getGCPSSUN() {
		// Number of garbage collection/Sec
		long gcps = (sunGcp.sunGCStats.getNumberOfGC() * 100 * 1000) / interval;
		// The count is read straight from sunGcp.sunGCStats, the object getCurDataSun leaves
		// there. Example: 4 cycles in 10000 ms give 400000/10000 = 40, read as 0.40 per second.
		return gcps + "";
	}

	/**
	 * Same formula as getTimeUsedGCPctPrd, kept in floating point: 250 ms over 10000 ms gives
	 * 250.0, and 1 ms over 3000 ms gives 3.333... instead of 3.
	 */
	private double getTimeUsedGCPctPrdSUN() {

		cmonLog.debugLog(className, "getTimeUsedGCPctPrdSUN", "", "",
				"Method called.");

		double pct = 0;

		pct = (sunGcp.getTimeUsedInGC() * 100.0 * 100.0) / interval;
		cmonLog.debugLog(className, "getTimeUsedGCPctPrdSUN", "", "",
				"Time used in GC (millis) = " + sunGcp.getTimeUsedInGC()
						+ ", Interval = " + interval
						+ ", Calculated Time used in GC (%) (Periodic) = "
						+ pct);
		return pct;
	}

	/**
	 * Same ratio as getTotalTimeUsedGCPctPrd in double precision, with the same zero-total guard
	 * returning 0.
	 */
	private double getTotalTimeUsedGCPctPrdSUN() {

		cmonLog.debugLog(className, "getTotalTimeUsedGCPctPrdSUN", "",
				"", "Method called.");

		double pct;

		if (sunGcp.getTotalTime() == 0) {
			pct = 0;
		} else {
			pct = (sunGcp.getCumTimeUsedInGC() * 100.0 * 100.0)
					/ sunGcp.getTotalTime();
		}

		cmonLog.debugLog(className, "getTotalTimeUsedGCPctPrdSUN", "", "",
				"Total Time used in GC (millis) = "
						+ sunGcp.getCumTimeUsedInGC() + ", Total Time = "
						+ sunGcp.getTotalTime()
						+ ", Calculated Total Time used in GC (%) (Periodic) = "
						+ pct);

		return pct;
	}

	/**
	 * Standalone entry point: the output goes to stdout because neither a server nor an executor
	 * is set.
	 */
	public static void main(String[] args) {
		cm_java_gc sgc = new cm_java_gc();

		// The result is not checked; parse errors are handled inside parseOption through usage.
		sgc.parseOption(args);

		// Only the value 1 selects the single pass; every other value, including the default-free
		// 2, runs the loop.
		if (sgc.option == 1) {
			sgc.runEveryTime();
		} else {
			sgc.runOnce();
		}
	}

	/**
	 * Monitor entry point for the server or the executor. It takes the argument string from
	 * whichever is set, converts it to an array for parseOption, then runs the mode chosen by -o.
	 */
	@Override
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
			Object obj = null;

			String strCmdArgs = null;

			// Opening the socket stream here is what makes sendData write to the server's client;
			// the executor path leaves outToClient null.
			if (server != null) {
				strCmdArgs = server.monParameters.cmdArgs;
				outToClient = new DataOutputStream(server.clientSocket.getOutputStream());
			} else {
				cmonLog
						.debugLog(className, "startMonitor", "", "",
								"Method called from MonitorExecutor  ="
										+ executor.getMonParameters().cmdArgs);
				strCmdArgs = executor.getMonParameters().cmdArgs;
			}

			parseOption(cmonUtils.convertStringTOStringArray(strCmdArgs));

			if (option == 1) {
				runEveryTime();
			} else {
				runOnce();
			}
		} catch (Exception e) {
			// Exceptions are logged and not rethrown, so the caller sees startMonitor return
			// normally.
			cmonLog.stackTraceLog(className, "startMonitor", "", "",
					"Exception - ", e);
		}

	}

}
