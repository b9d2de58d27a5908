/*
 * Tails the newest log file in a directory whose name matches a pattern (a '*' wildcard is
 * allowed) and turns pairs of lines that share a request id into response times. Each interval it
 * reads only the bytes added since the last read. parseOpt sets the file location, field indexes,
 * separator and time format. runOnce then loops: it resets the two graph objects, reads new lines
 * through getAndSetDataFromFile and parseAndSetDataForGS, writes one row with printData, clears
 * the interval counters and sleeps. lastFile, offSet, hmapUrl and the counters carry state from
 * one interval to the next, and closeMonitor ends the server or executor thread, or exits the JVM
 * when neither is set.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Raw types are suppressed for the anonymous TreeSet in setInitialConfig, whose addAll override
 * takes a raw Collection.
 */
@SuppressWarnings("rawtypes")
public class cm_gigaspaces_stats implements Monitor {

	private String className = "cm_gigaspaces_stats";
	CmonConfig cmonConfig = null;
	CmonLog cmonLog = null;
	CmonUtils cmonUtils = null;
	Server server = null;
	MonParameters monParam = null;
	/**
	 * The test run and partition suffixes are added in setInitialConfig before cmonLog is built,
	 * so the names must be final by then.
	 */
	private String debugLogfileName = className + "_debug";
	private String errorLogfileName = className + "_error";
	private String logfileNameExtn = ".log";
	private String strTestRun = "NA";
	private String fileName = null;
	private String filePath = null;
	/**
	 * The keywords "space" and "tab" are turned into a real character at the end of parseOpt; any
	 * other value is used as given.
	 */
	private String separator = "space";
	/**
	 * In milliseconds: it is divided by 1000 for the logged seconds and for the rate graph
	 * interval. Utils.getDefaultInterval overrides it, and so does -i.
	 */
	private long interval = 10000;
	/**
	 * Maps the hashCode of a request id to the epoch millis of its first line; the entry is
	 * removed when the second line arrives, so at most one start time is pending per key.
	 */
	private HashMap<Integer, Long> hmapUrl = new HashMap<Integer, Long>();
	private boolean isFromMain = false;
	/**
	 * While true, the directory checks are repeated and reading starts at the end of the file, so
	 * lines written before the monitor started are skipped.
	 */
	private boolean isFirstTimeReading = true;
	private boolean isMonRunAsThread = false;
	private OutputStream out = null;;
	private DataOutputStream outToClient = null;
	private TreeSet<File> sortedSetOfFiles = null;
	private File lastFile = null;
	/**
	 * Byte position just after the last line read from lastFile; it is reset to 0 whenever a
	 * different file becomes the newest.
	 */
	private long offSet = 0;
	/**
	 * requestCount counts completed pairs in the current interval and is cleared by clearAll;
	 * totalRequestCount is never cleared.
	 */
	public long requestCount = 0;
	public long totalRequestCount = 0;
	public long responseTime = 0;
	/**
	 * Arrays of length one built by setObject, which runOnce calls before any parsing touches
	 * index 0.
	 */
	private CmonGraphData responseTimesData[] = null;
	private CmonGraphData responseRateData[] = null;
	private int debugLevel = 0;
	/**
	 * All field indexes are 0-based after parsing: request id field 0, date 1 and time 2 by
	 * default.
	 */
	private int TIME_INDEX = 2;
	private int REQUEST_ID_INDEX = 0;
	/**
	 * Applied to the string date + separator + time; the default pattern has one space between
	 * date and time, so it fits the joined string when the separator is a space.
	 */
	private String timeFormat = "yyyy-MM-dd HH:mm:ss,SSS";
	private int DATE_INDEX = 1;
	/**
	 * A value above 0 adds a suffix to the log names and is passed to isTestOver.
	 */
	private long partitionID = 0;
	MonitorExecutor executor = null;

	/**
	 * Builds the config, log and utility objects, names the log files and sets the default
	 * interval; every constructor calls it, the no-argument one used by main with null parameters.
	 */
	private void setInitialConfig(MonParameters _monParam) {

		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(_monParam);
		//Its related with partitioning
		partitionID = Utils.getPartitionID(_monParam); 
		// Example: test run "5" with partition 2 gives "cm_gigaspaces_stats_debug_5_2.log"; with
		// partition 0 it gives "cm_gigaspaces_stats_debug_5.log".
		if (!strTestRun.equals("NA")) {
			if(partitionID>0) {
			    debugLogfileName += "_" + strTestRun+"_"+partitionID;
				errorLogfileName += "_" + strTestRun+"_"+partitionID;				
			}else {
				debugLogfileName += "_" + strTestRun;
				errorLogfileName += "_" + strTestRun;
			}
		}
		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn,
				errorLogfileName + logfileNameExtn, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		// Debug can be switched on here from the config or later by -D.
		if (cmonConfig.getValue("debugFlag").equalsIgnoreCase("on")) {
			debugLevel = 1;
		}
		// Each addAll replaces the previous content
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()) {
			// Clearing first means a file deleted from the directory drops out at the next scan
			// instead of staying the newest.
			public boolean addAll(Collection set) {
				super.clear();
				return super.addAll(set);
			}
		};
		interval = Utils.getDefaultInterval(_monParam);
	}

	// Constructors
	public cm_gigaspaces_stats(){
		setInitialConfig(null);
	}

	/**
	 * In server mode the output stream is taken from the server's client socket later, in
	 * startMonitor.
	 */
	public cm_gigaspaces_stats(Server _server) {
		server = _server;
		setInitialConfig(server.monParameters);
	}

	public cm_gigaspaces_stats(MonitorExecutor _executor) {
		executor = _executor;
		setInitialConfig(executor.getMonParameters());
	}

	// Parse options
	
	private void parseOpt(String args[]) {
		// Each option with an argument may appear once; a repeat or a missing argument goes to
		// usage through getAndCheckOptArg.
		Getopt getOpt = null;
		int opt = 0;
		String arg;
		String command = null;
		String fileArg = null;
	    boolean intervalSet = false;
		boolean commandSet = false;
		boolean fileSet = false;
		boolean timeIndexSet = false;
		boolean requestIndexSet = false;
		boolean separatorIndexSet = false;
	    boolean dateFormatIndexSet = false;
	    boolean DateIndexSet = false;

		// From main, events go to stdout, so logEvent can already write while options are parsed.
		if (isFromMain) {
			out = System.out;
			outToClient = new DataOutputStream(out);
		}

		try {
			// Letters followed by ':' need an argument; -D is a plain flag.
			getOpt = new Getopt(className, args, "c:f:i:t:r:d:s:F:D");
			while ((opt = getOpt.getopt()) != -1) {
				switch (opt) {
				case 'c':
					command = getAndCheckOptArg(commandSet, opt, getOpt);
					commandSet = true;
					break;
				case 'f':
					fileArg = getAndCheckOptArg(fileSet, opt, getOpt);
					fileSet = true;
					break;
				case 'i':
					arg = getAndCheckOptArg(intervalSet, opt, getOpt);
					interval = cmonUtils.ValidateInterval(arg);
					intervalSet = true;
					if (debugLevel == 1)
						cmonLog.debugLog(className, "parseOption", "", "",
								"Final interval = " + interval / 1000
										+ " seconds");
					break;
				case 't':
					try {
						arg = getAndCheckOptArg(timeIndexSet, opt, getOpt);
						// Field index is given 1-based and stored 0-based
						TIME_INDEX = Integer.parseInt(arg) - 1;
						timeIndexSet = true;
					} catch (Exception ex) {
						// A value that does not parse falls back to the default index 2, the third
						// field. Example: "-t 3" gives TIME_INDEX 2.
						cmonLog
								.debugLog(className, "parseOption", "", "",
										"Given Invalid option for TimeField so setting it to default = 2");
						TIME_INDEX = 2;
					}
					break;
				case 'r':
					try {
						arg = getAndCheckOptArg(requestIndexSet, opt, getOpt);
						REQUEST_ID_INDEX = Integer.parseInt(arg) - 1;
						requestIndexSet = true;
					} catch (Exception ex) {
						cmonLog
								.debugLog(className, "parseOption", "", "",
										"Given Invalid option for URL IndexFiled so setting it to default = 1");
						REQUEST_ID_INDEX = 0;
					}
					break;
				case 's':
					separator = getAndCheckOptArg(separatorIndexSet, opt,
							getOpt);
					separatorIndexSet = true;
					break;
				case 'd':
					try {
						arg = getAndCheckOptArg(DateIndexSet, opt, getOpt);
						DATE_INDEX = Integer.parseInt(arg) - 1;
						DateIndexSet = true;
					} catch (Exception ex) {
						cmonLog
								.debugLog(className, "parseOption", "", "",
										"Given Invalid option for TimeField so setting it to default = 2");
						DATE_INDEX = 1;
					}
					break;
				case 'F':
					arg = getAndCheckOptArg(dateFormatIndexSet, opt, getOpt);
					timeFormat = arg;
					dateFormatIndexSet = true;
					break;
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					debugLevel = 1;
					break;
				// Getopt returns '?' for an unknown option or a missing argument, and getOptopt
				// gives the offending letter.
				case '?':
					usage("Invalid option -" + (char) getOpt.getOptopt()
							+ " given");
					break;
				}
			}
			// At least one of -c and -f is required. If both are given, the command block runs
			// first and the -f block then decodes the path the command returned, so -c wins.
			if ((!commandSet) && (!fileSet)) {
				if (debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "",
							"Mandatory option [-c] or [-f] is missing");
				usage("Mandatory option [-c] or [-f] is missing");
			}

			// Example: "-s tab" becomes "\t", while "-s ," stays ",".
			if (separator.equalsIgnoreCase("space")) {
				separator = " ";
			} else if (separator.equalsIgnoreCase("tab")) {
				separator = "\t";
			}
			
			if (commandSet) {
				StringBuffer errMsg = new StringBuffer();
				if (debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "",
							"the given command name is - " + command);
				// A decoding error is only reported as a Major event, and the returned value is
				// still used.
				command = cmonUtils.decodeArgument("cmdName", command, true, errMsg);
				if (errMsg.length() > 0) {
					logEvent("Major", "Error in doecode command name, error - " + errMsg.toString());
				}

				// If this returns null, lastIndexOf below throws, and the outer catch ends the
				// monitor with code -1.
				fileArg = cmonUtils.getFileNameByCommand(command);
				if (debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "",
							"After executing the command, the filepath is - "
									+ fileArg);
				if ((fileArg == null) || (fileArg.equals(""))) {
					logEvent("Major", "Error in getting file name by command - "
							+ command);
				}
			}
			if (fileSet) {
				StringBuffer errMsg = new StringBuffer();
				if (debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "",
							"the file path is - " + fileArg);
				fileArg = cmonUtils.decodeArgument("fileNameWithPath", fileArg, true, errMsg);
				if (errMsg.length() > 0) {
					logEvent("Major", "Error in doecode file path, error - " + errMsg.toString());
				}
				if (debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "",
							"the after decoding, file path is - " + fileArg);
			}
			// Without a path separator there is no directory to read, so the monitor ends through usage.
			int index = fileArg.lastIndexOf(File.separator);
			if (index != -1) {
				if (debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "",
							"Specific path is given, use current directory");
				// Example: "/logs/app*.log" gives fileName "app*.log" and filePath "/logs".
				fileName = fileArg.substring(index + 1, fileArg.length());
				filePath = fileArg.substring(0, index);
			} else
				usage("File name is not given with its path - " + fileArg);
			File file = new File(fileArg);
			// A relative path is only reported, and parsing continues. A missing file without a
			// '*' wildcard closes the monitor.
			if (!file.isAbsolute()) {
				logEvent("Major", "Error in getting file name : "
						+ file.getName());
			}
			// A name with '*' never exists as a file, so the existence check is skipped for
			// patterns.
			if (file.exists() == false && fileArg.indexOf('*') == -1) {
				logEvent("Major", "Given file "
						+ file.getName() + " does not exists");
				closeMonitor();
			}
			// Catches an index of 0 given on the command line, which becomes -1 after the 1-based
			// conversion.
			if (REQUEST_ID_INDEX < 0 || TIME_INDEX < 0 || DATE_INDEX < 0)
				usage(
						"REQUEST_ID_INDEX (-r) or TIME_INDEX (-t) or DATE_INDEX (-d) cannot be less than 0");
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception due to: ", ex);
			closeMonitor(-1);
		}
	}
	
	/**
	 * Reports the message as a Critical event, prints the usage text and closes with code 0.
	 */
	private void usage(String msg) {
		logEvent("Critical", msg);
		System.out
				.println("Error: Usage - "
						+ className
						+ " <-c for command Name> OR <-f file Name> [-i interval] [-D debug] [-d date index] [-t time field index] [-r request id field][-F Time format field]");
		closeMonitor();
	}
	
	/**
	 * Returns the option's argument. A value that starts with '-' is rejected, so negative numbers
	 * such as "-r -1" are refused here.
	 */
	private String getAndCheckOptArg(boolean isArgSet, int opt, Getopt getOpt) {
		String arg;
		if (debugLevel == 1) {
			cmonLog.debugLog(className,
					"getAndCheckOptArg", "", "", "Method called. opt = " + opt);
		}

		arg = getOpt.getOptarg();
		if (isArgSet) {
			usage("Duplicate " + (char) opt + " option.");
		}
		if ((arg == null) || arg.startsWith("-")) {
			usage("Invalid option argument - " + arg + ", for option "
					+ (char) opt);
		}
		if (debugLevel == 1) {
			cmonLog.debugLog(className,
					"getAndCheckOptArg", "", "", "Argument for option "
							+ ((char) opt) + " is " + arg);
		}
		return arg;
	}
	
	private void closeMonitor() {
		closeMonitor(0);
	}
	
	// Stops the monitor thread, or exits when run from main.
	public void closeMonitor(int code) {
		// The server takes precedence over the executor; only in main mode is the JVM exited, with
		// the given code.
		if (server != null) {
			if (debugLevel == 1) {
				cmonLog.debugLog(className,
						"closeMonitor", "", "",
						"Going to stop monitor running as seperate thread.");
			}
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			cmonLog.debugLogAlways(className,
					"closeMonitor", "", "",
					"Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		} else {
			if (debugLevel == 1) {
				cmonLog.debugLog(className,
						"closeMonitor", "", "",
						"Going to stop monitor running from main method.");
			}
			System.exit(code);
		}
	}
	
	/**
	 * Lists the files whose names match the pattern, sorted oldest to newest, and tracks the last
	 * one. Returns true only when the tracked file is set or changes, in which case reading
	 * restarts at offset 0. A failed listing is caught and returns false.
	 */
	public boolean setLatestFile(File path) {		
		try {
			sortedSetOfFiles.addAll(Arrays.asList(path.listFiles(new CustomFileFilter(fileName))));
			if (debugLevel == 1)
				cmonLog.debugLog(className, "setLatestFile", "",
						"", "Fetched file list = " + sortedSetOfFiles);		
			if (sortedSetOfFiles.size() <= 0) {
				if (debugLevel == 1)
					cmonLog
							.debugLog(className, "setLatestFile", "",
									"",
									"No file with specified expression found in the path - "
											+ filePath);
				logEvent("Warning", "No file found with given specific expression("
						+ fileName + ") in the path - " + filePath);
				// With no match, lastFile is cleared so the caller skips reading for this
				// interval.
				lastFile = null;
				return false;
			}
			if (lastFile == null) {				
				lastFile = sortedSetOfFiles.last();
				offSet = 0;
				return true;
			} else {
				// Same newest file: the offset is kept, so tailing carries on where it stopped.
				if (sortedSetOfFiles.last().equals(lastFile)) {
					return false;
				} else {					
					lastFile = sortedSetOfFiles.last();
					offSet = 0;
					return true;
				}
			}

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", ex);			
			return false;
		}
	}
	
	/**
	 * Returns false only for a bad path on the first read, a parse failure or an exception;
	 * runOnce prints a row only on true, so an interval with no new lines still gets a row.
	 */
	private boolean getAndSetDataFromFile() {
		try {
			File path = new File(filePath);
			if (isFirstTimeReading) {
				if (!path.exists()) {
					cmonLog.errorLog(className,
							"getAndSetDataFromFile", "", "",
							"Empty data. File not present =  " + filePath);
					logEvent("Critical", "Given Path for file does not exist. Path - "
							+ filePath);
					return false;
				} else if (!path.isDirectory()) {
					cmonLog
							.errorLog(className,
									"getAndSetDataFromFile", "", "",
									"Given path is not a directory. Path - "
											+ filePath);
					logEvent("Critical", "Given path is not a directory. Path - "
							+ filePath);
					return false;
				} else if (!setLatestFile(path)) {
					// No matching file yet: isFirstTimeReading stays true, so the next interval
					// repeats these checks.
					return true;
				}
				// Start reading from the current end of the file
				offSet = lastFile.length();
				// setLatestFile set offSet to 0 just before; overwriting it with the length keeps
				// old content unread.
				isFirstTimeReading = false;
			}

			// Rescans the directory each interval, so a newer file, or one after the tracked file
			// vanished, is picked up.
			setLatestFile(path);
			if (null == lastFile) {
				return true;
			}

			if (debugLevel == 1)
				cmonLog.debugLog(className,
						"getAndSetDataFromFile", "", "",
						"Going to read from file - " + lastFile.getName());
			// The file was removed between the listing and this read.
			if (lastFile.exists() == false) {
				if (debugLevel == 1)
					cmonLog.debugLog(className,
							"getAndSetDataFromFile", "", "",
							"File does not exist. File - "
									+ lastFile.getName());
				logEvent("Warning", "File does not exist. File - "
						+ lastFile.getName());
				cmonLog.errorLog(className,
						"getAndSetDataFromFile", "", "", "Given file does not exists");
				lastFile = null;
				return true;
			}

			@SuppressWarnings("resource")
			RandomAccessFile randomAccessFile = new RandomAccessFile(lastFile, "r");
			long fileLength = randomAccessFile.length();
			// An offset past the end means the file shrank; nothing is read now, and the next
			// interval reads from the start.
			if (offSet > fileLength) {
				if (debugLevel == 1)
					cmonLog.debugLog(className,
							"getAndSetDataFromFile", "", "",
							"File size is smaller than offSet, Or file may be truncated. File - "
									+ lastFile.getName());
				logEvent("Critical",
						"File size is smaller than offSet, Or file may be truncated. File - "
								+ lastFile.getName());
				offSet = 0;
				randomAccessFile.close();
				return true;
			}
			randomAccessFile.seek(offSet);
			if (debugLevel == 1)
				cmonLog.debugLog(className,
						"getAndSetDataFromFile", "", "",
						"Set the file-pointer offset to = " + offSet);
			if (!parseAndSetDataForGS(randomAccessFile)) {
				return false;
			}

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className,
					"getAndSetDataFromFile", "", "",
					"Exception - In getAndSetDataFromFile", ex);
			return false;
		}
		return true;
	}
	
	/**
	 * Reads lines from the current offset to the end. A line is kept only if it contains
	 * "requestId=" and POST or GET. The request id is paired with the date and time from their
	 * fields. Returns false after any exception, having closed the file.
	 */
	private boolean parseAndSetDataForGS(RandomAccessFile randomAccessFile) {
		cmonLog.debugLog(className,
								"parseAndSetDataForGS", "", "", "Method Started");
		String requestID = "";
		String time;
		String logData;
		String date = "";
		String[] arrOfStr = null;
		String line;
		try {

			while ((line = randomAccessFile.readLine()) != null) {
				// Updated for every line, skipped ones included, so no line is read twice in later
				// intervals.
				offSet = randomAccessFile.getFilePointer();
				if (line.startsWith("#") || line.trim().equals("")
						|| line.contains("requestId") == false)
					continue;

				arrOfStr = cmonUtils.split(line, separator);

				if ((line.contains("requestId=") == false)
						|| (line.contains("POST") == false && line
								.contains("GET") == false)) {
					continue;
				}
				// Takes the field text from "requestId=" to the end of the field. Example:
				// "x,requestId=42" gives "requestId=42". A field without the marker makes
				// substring throw, which ends this read with false.
				requestID = arrOfStr[REQUEST_ID_INDEX]
						.substring(arrOfStr[REQUEST_ID_INDEX]
								.indexOf("requestId="),
								arrOfStr[REQUEST_ID_INDEX].length()).trim();
				time = arrOfStr[TIME_INDEX].trim();
				date = arrOfStr[DATE_INDEX].trim();				
				logData = date + separator + time;
				if (debugLevel == 1)
					cmonLog.debugLog(className,
							"parseAndSetDataForGS", "", "", "time: " + logData
									+ ", request id = " + requestID);
				long currMillis = convertDateTimeFormatToMillis(logData);
				// Zero is what convertDateTimeFormatToMillis returns on a parse failure, so such
				// lines are skipped.
				if (currMillis == 0) {
					continue;
				}
				// Second entry of a request id completes the pair and gives the response time
				if (hmapUrl.containsKey(requestID.hashCode())) {
					if (debugLevel == 1)
						cmonLog
								.debugLog(className,
										"parseAndSetDataForGS", "",
										"",
										"The request id is already exists so , we are overriding it to latest entry...");
					// Example: a first line at 1000 ms and a second at 1250 ms give 250. A third
					// line with the same id starts a new pair.
					responseTime = currMillis
							- hmapUrl.get(requestID.hashCode());
					if (debugLevel == 1)
						cmonLog.debugLog(className,
								"parseAndSetDataForGS", "", "",
								"The response time:" + responseTime);
					requestCount++;
					totalRequestCount++;
					// Each pair's time is fed to the times graph, and the running pair count for
					// this interval to the rate graph.
					responseTimesData[0].setCurrData(cmonLog, cmonUtils, responseTime+"");
					responseRateData[0].setCurrData(cmonLog, cmonUtils, requestCount+"");
					hmapUrl.remove(requestID.hashCode());
					continue;
				} else {					
					hmapUrl.put(requestID.hashCode(),
							(currMillis));
				}
			}
			randomAccessFile.close();
		} catch (Exception e) {			
			cmonLog.stackTraceLog(className,
					"parseAndSetDataForGS", "", "", "Exception due to: ", e);
			try {
				randomAccessFile.close();
			} catch (IOException e1) {
				cmonLog.stackTraceLog(className,
						"parseAndSetDataForGS", "", "", "Exception : ", e1);
				return false;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Parses the joined date and time with timeFormat in GMT and returns epoch millis. On failure
	 * it reports a Critical event and returns 0.
	 */
	private long convertDateTimeFormatToMillis(String logData) {
		cmonLog.debugLog(className, "convertDateTimeFormatToMillis", "", "", "Method Started");		
		
		long timeinMillSec = 0;
		try {
			DateFormat sdf = new SimpleDateFormat(timeFormat);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date format = sdf.parse(logData);
			timeinMillSec = format.getTime();
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className,
					"convertDateTimeFormatToMillis", "", "",
					"Exception due to: ", ex);
			logEvent(		
					"Critical",
					"Time"+ logData +"is not matching with given Time format "+ timeFormat);
		}
		return timeinMillSec;
	}
	
	/**
	 * With an executor, the formatted event goes through sendOutput; otherwise it is written to
	 * outToClient. It is always written to the error log as well.
	 */
	private void logEvent(String severity, String logMsg) {
		if (executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, logMsg), true);
		}else {
			cmonUtils.ns_log_event(outToClient, cmonLog, severity, logMsg);
		}
		cmonLog.errorLog(className, "logEvent", "", "", logMsg);
	}
	
	/**
	 * The main loop, which runs until isTestOver returns 1. setObject must come first so the graph
	 * arrays exist. Any exception ends the monitor with code -1.
	 */
	private void runOnce() {
		if (debugLevel == 1) {
			cmonLog.debugLog(className,
					"runOnce", "", "", "Method Started");
		}
		try {
            setObject();
            while (true) {
            	if(cmonUtils.isTestOver(strTestRun, partitionID)==1) {
            		if (debugLevel == 1) {
            			cmonLog.debugLog(className,
            					"runOnce", "", "", "Test is over = " + strTestRun);
            		}
            		closeMonitor();
            		break;
            	}
                // Graph data is reset each interval before reading, so each row covers one
                // interval.
                responseTimesData[0].init();
                responseRateData[0].init();
                // On false nothing is printed and clearAll is skipped, so requestCount carries
                // into the next interval.
                if (getAndSetDataFromFile()) {
                    printData();
                    clearAll();
                }
                if (debugLevel == 1) {
                    cmonLog.debugLog(className,
                            "runOnce", "", "", "Thread sleeping for = " + interval);
                }
                Thread.sleep(interval);
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, 
                                  "runOnce", "", "", 
                                  "Exception due to: ", e);
            closeMonitor(-1);
        }
    }

    /**
     * Goes to the executor when one is set; otherwise the text is written to outToClient with
     * writeBytes, one byte per char, and flushed at once.
     */
    private void sendData(String data) throws Exception {
        cmonLog.debugLog(className, 
                         "sendData", "", "", 
                         "Method Called.");
        if (null != executor) {
            executor.sendOutput(data, true);
        } else {
            outToClient.writeBytes(data);
            outToClient.flush();
        }
    }

	/**
	 * Row format: times data, rate data and the cumulative pair count, separated by spaces. A
	 * write failure ends the monitor with code -1.
	 */
	public void printData() {
		cmonLog.debugLog(className, 
				"printData", "", "", 
				"Method called...");
		try {
			sendData(responseTimesData[0].getCurrData()+ " " + responseRateData[0].getCurrData() + " "+totalRequestCount+"\n");  
		}catch(Exception ex) {
			cmonLog.errorLog(className,
					"printResult", "", "",
					"Exception in writing data to output stream: " + ex);
			cmonLog.stackTraceLog(className,
					"printResult", "", "",
					"Exception in writing data to output stream: ", ex);
			closeMonitor(-1);
		}
	}
	
	private void setObject() {
		if (debugLevel == 1) {
			cmonLog.debugLog(className, "setObject", "", "", "Method Starts");
		}
		try {
			int noOfThreadsFromConfig = 1; // one graph each for response time and request rate
			responseTimesData = new CmonGraphData[noOfThreadsFromConfig];
			responseRateData = new CmonGraphData[noOfThreadsFromConfig];
			String dataType[] = new String[noOfThreadsFromConfig];
			for (int i = 0; i < noOfThreadsFromConfig; i++) {
				dataType[i] = "times";
				responseTimesData[i] = new CmonGraphData();
				if (debugLevel == 1) {
					cmonLog.debugLog(className, "setObject", "", "",
							"DataType[" + i + "]: " + dataType[i]
									+ ", for responseTimesData[" + i + "]");
				}
				responseTimesData[i].initAndSetData(dataType[i], "NA", "1");
				dataType[i] = "dataRate";
				responseRateData[i] = new CmonGraphData();
				if (debugLevel == 1) {
					cmonLog.debugLog(className, "setObject", "", "",
							"DataType[" + i + "]: " + dataType[i]
									+ ", for responseTimesData[" + i + "]");
				}
				responseRateData[i].initAndSetData(dataType[i], "NA", "1");
				responseRateData[i].setInterval(interval / 1000);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setObject", "", "",
					"Exception due to :", e);
		}
	}
	
	/**
	 * totalRequestCount is left alone, so the third column of each row keeps growing.
	 */
	public void clearAll() {
		requestCount = 0;
		responseTime = 0;
	}

	/**
	 * Thread entry point: it takes the argument string from the server, with the socket as output,
	 * or else from the executor, which must then be set. It then parses and runs the loop.
	 */
	public void startMonitor() {
		if (debugLevel == 1) {
			cmonLog.debugLog(className,
					"startMonitor", "", "", "Method called.");
		}
		String args;
		try {
			isMonRunAsThread = true;
			args = null;
			if (null != server) {
				out = server.clientSocket.getOutputStream();
				outToClient = new DataOutputStream(out);
				if (debugLevel == 1) {
					cmonLog.debugLog(className,
							"startMonitor", "", "", "Agrument(s) - " + server.monParameters.cmdArgs);
				}
				args = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className,
						"startMonitor", "", "", 
						"Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				args = executor.getMonParameters().cmdArgs;
			}
			parseOpt(cmonUtils.convertStringTOStringArray(args));
			if (debugLevel == 1) {
				cmonLog.debugLog(className,
						"startMonitor", "", "", "Test Run num - " + strTestRun);
			}
			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className,
					"startMonitor", "", "", "Exception - ", e);
		}
	}

	/**
	 * Standalone run: events and rows go to stdout, and closeMonitor exits the JVM.
	 */
	public static void main(String[] args) {
		cm_gigaspaces_stats gigaspaces_stats_mon = new cm_gigaspaces_stats();
		gigaspaces_stats_mon.isFromMain = true;
		gigaspaces_stats_mon.parseOpt(args);
		gigaspaces_stats_mon.runOnce();
	}
	
	class CustomFileFilter implements FilenameFilter {
		String fileNamePattern = "";
		public CustomFileFilter(String fileName) {
			 // The pattern is built once per filter; accept then matches each whole name against
			 // it, ignoring case.
			 PatternMatcher Regx = new PatternMatcher(fileName.toString());
			 fileNamePattern = Regx.getPatternToMatch();
		}

		public boolean accept(File dir, String filter) {
			Pattern pattern = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(filter);
			return matcher.matches();
		}
	}
	
	// Turns a '*' wildcard file name into a regular expression
	class PatternMatcher{
		private String patternToMatch;
		public PatternMatcher(String patternToMatch) {
			this.patternToMatch = patternToMatch;
			// Only '*' is replaced. Other characters such as '.' stay as regular-expression
			// syntax, so "app.log" would also match "appXlog".
			this.patternToMatch = this.patternToMatch.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		public String getPatternToMatch() {
			return patternToMatch;
		}
	}
	
	
	// Orders files by last modified time
	class CustomComparator implements Comparator<File> {
		public int compare(File obj1, File obj2) {
			// lastModified gives 0 for a file that no longer exists, so such a file sorts first.
			long obj1CreatedTime = obj1.lastModified();
			long obj2CreatedTime = obj2.lastModified();
			if (obj1CreatedTime < obj2CreatedTime)
				return -1;
			else if (obj1CreatedTime > obj2CreatedTime)
				return 1;
			// With equal modification times, only the same name gives 0. Otherwise both files stay
			// in the TreeSet, ordered by name.
			return obj1.getName().compareTo(obj2.getName());
		}
	}
}
