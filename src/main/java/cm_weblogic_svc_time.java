/*
 * Tails a delimited log file, named directly or resolved from a command, and once per interval
 * reads only the complete lines appended since the last read. From each line it parses one numeric
 * field as a service time and prints requests per second, average, minimum, maximum and count on a
 * single line. The constructor builds the debug and error log names from system properties, then
 * main parses options and runOnce loops until the test is reported over. The byte offset offSet is
 * the state carried between reads; it moves forward only past whole lines and goes back to zero
 * when the file shrinks.
 */
import gnu.getopt.Getopt;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_weblogic_svc_time {
	private String className = "cm_weblogic_svc_time"; // Class Name
	private String strTestRun = "NA";
	private String strVectorName = "NA";
	private String debugLogfileName = "cm_weblogic_svc_time_debug";
	private String errorLogfileName = "cm_weblogic_svc_time_error";
	private String logfileNameExtn = ".log";

	/* Class object */
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;

	/* Command line parameter */
	private String cmdName = "";
	private String logFileName = "";
	/**
	 * Sample period in milliseconds. The constructor sets it from MON_FREQUENCY, and a later -i
	 * replaces that; it is both the sleep length and the divisor for requests per second.
	 */
	private long interval = DEFAULT_INTERVAL;
	/**
	 * Byte position where the next read starts; it is kept across cycles so each line is counted
	 * once.
	 */
	private long offSet = 0;
	private double totalSVCTime = 0.0d;
	private double avgSVCTime = 0.0d;
	private double requestCount = 0.0d;
	private double requestPerSec = 0.0d;
	/**
	 * initDataValue resets this to Double.MAX_VALUE each cycle so the first parsed sample becomes
	 * the minimum; it is printed as 0 when no sample was parsed.
	 */
	private double minSVCTime = 0.0d;
	private double maxSVCTime = 0.0d;
	/**
	 * One-based field number from -t, paired with the zero-based timeIndexvalue; because -t is
	 * mandatory, parseOption sets both together before any line is read.
	 */
	private int timeField = 2;
	private int timeIndexvalue = 0;// timeIndex is time-1
	private String separatorDelimeter = "tab";
	/**
	 * Zero or below means no partition suffix in the log file names.
	 */
	private long partitionId = 0;

	/* Class Constants */
	private static final long DEFAULT_INTERVAL = 10000; // mili second

	/**
	 * Constructor, init the required objects details
	 */
	public cm_weblogic_svc_time() {
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");// Initialize logs

		if (System.getProperty("MON_TEST_RUN") != null) {
			strTestRun = System.getProperty("MON_TEST_RUN");
		}

		if (System.getProperty("VECTOR_NAME") != null) {
			strVectorName = System.getProperty("VECTOR_NAME");
		}

		// Read before the names are built, because the partition index is appended after both the
		// test run and the vector name.
		partitionId = getPartitionID();

		/*
		 * Appending test run name in log file
		 */
		if (!strTestRun.equals("NA")) {
			if (partitionId > 0) {
				debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionId;
				errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionId;
			} else {
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
		}

		/*
		 * Appending vector name in log file
		 */
		if (!strVectorName.equals("NA")) {
			if (partitionId > 0) {
				debugLogfileName = debugLogfileName + "_" + strVectorName + "_" + partitionId;
				errorLogfileName = errorLogfileName + "_" + strVectorName + "_" + partitionId;
			} else {
				debugLogfileName = debugLogfileName + "_" + strVectorName;
				errorLogfileName = errorLogfileName + "_" + strVectorName;
			}
		}

		// With test run R, vector V and partition 3, the debug log is
		// cm_weblogic_svc_time_debug_R_3_V_3.log. The log must exist before getDefaultInterval
		// runs, because that method writes to it.
		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);// Initialize
																													// the
																													// log
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className); // init
																	// Cmon util
																	// obj
		interval = getDefaultInterval();
	}

	/**
	 * Fetch partition Index
	 */
	private long getPartitionID() {
		// A non-numeric MON_PARTITION_IDX falls back to 0, which drops the partition suffix.
		long id = 0;

		if (System.getProperty("MON_PARTITION_IDX") != null) {
			try {
				id = Long.parseLong(System.getProperty("MON_PARTITION_IDX"));
			} catch (Exception ie) {
				id = 0;
			}
		}
		return id;
	}

	/**
	 * Function is used to return the sample interval
	 */
	private int getDefaultInterval() {
		cmonLog.debugLog(className, "getDefaultInterval", "", "", "Method Starts.");
		// For example, MON_FREQUENCY "5000" gives 5000, while "abc" or "-5" both end at 10000: the
		// first fails to parse and the second is caught by the check for zero or below.
		int sampleInterval = (int) DEFAULT_INTERVAL;

		/**
		 * Get the sample interval from the system property
		 */
		if (System.getProperty("MON_FREQUENCY") != null) {
			String property = System.getProperty("MON_FREQUENCY");

			// Keep the default interval if the value is not a number
			try {
				sampleInterval = Integer.parseInt(property);
			} catch (Exception ie) {
				cmonLog.errorLog(className, "getDefaultInterval", "", "",
						"Error in getting sample interval " + DEFAULT_INTERVAL);
			}
		}

		// Check if less than equal to zero then set the default interval
		if (sampleInterval <= 0)
			sampleInterval = (int) DEFAULT_INTERVAL;

		cmonLog.debugLog(className, "getDefaultInterval", "", "", "Default interval= " + sampleInterval);

		return sampleInterval;
	}

	/**
	 * Function is used for command line argument usage
	 */
	private void usage(String message) {
		System.out.println("Error: " + message);

		System.out.println("Error: Usage - " + className + "\n"
				+ " <-c Command Name or -f Log Filename> \n <-t timefield occuring the dataFile> \n"
				+ " [-s DelimeterSeparator name  either space or tab (lower case )others are not supported Now ,Default is tab .]\n"
				+ " [-i Interval in milli-seconds] \n" + " [-D - to enable debug log]");
		// Exits with status -1, so no caller ever continues past a usage call.
		System.exit(-1);
	}

	/**
	 * The duplicate flag is true when the option was already seen. An argument starting with "-"
	 * is rejected, so "-f -i" reports a missing file name, and a negative number is refused as an
	 * argument.
	 */
	private String getAndCheckOptArg(boolean duplicate, int opt, Getopt gopt) {

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);

		/**
		 * Check if the options are duplicated
		 */
		if (duplicate) {
			usage("Duplicate " + opt + " option.");
		}

		String optArg;

		/**
		 * Get option argument and validate it
		 */
		optArg = gopt.getOptarg();
		if ((optArg == null) || optArg.startsWith("-")) {
			usage("Invalid option argument - " + optArg + ", for option " + opt);
		}

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + optArg);

		return (optArg);
	}

	/**
	 * Parse the command line options
	 */
	private boolean parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

		// Check mandatory option
		try {
			boolean Ccmd = false, Fcmd = false, Icmd = false, tCmd = false, sCmd = false;

			int opt;
			// c, f, i, t and s each take an argument; D is a bare flag.
			Getopt gOpt = new Getopt(className, args, "c:f:i:t:s:D");

			while ((opt = gOpt.getopt()) != -1) {
				switch (opt) {
				case 'c':
					cmdName = getAndCheckOptArg(Ccmd, opt, gOpt);
					Ccmd = true;
					break;
				case 'f':
					logFileName = getAndCheckOptArg(Fcmd, opt, gOpt);
					Fcmd = true;
					// The name is replaced by whatever the utility returns for it.
					logFileName = cmonUtils.ValidateFileExistance(logFileName);
					break;
				case 'i':
					String toCheck = getAndCheckOptArg(Icmd, opt, gOpt);
					Icmd = true;
					interval = cmonUtils.ValidateInterval(toCheck);
					break;
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;
				case 't':
					String toCheckField = getAndCheckOptArg(tCmd, opt, gOpt);
					tCmd = true;
					// A non-numeric -t value throws here; the catch below returns false and main
					// then prints usage.
					timeField = Integer.parseInt(toCheckField);
					timeIndexvalue = timeField - 1;
					break;
				case 's':
					separatorDelimeter = getAndCheckOptArg(sCmd, opt, gOpt);
					sCmd = true;
					ValidateSeparator(separatorDelimeter);
					break;
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + opt + " option.");
					break;
				}
			}

			// All optional and mandatory options are read

			/**
			 * Check if options are present or not
			 */
			if (!Ccmd && !Fcmd) {
				usage("Mandatory option [-c] or [-f] is missing");
			}

			if (Ccmd && Fcmd) {
				usage("Use either option [-c] or [-f]");
			}

			if (tCmd == false)
				usage("Use mandatory option -t for time field on the data Line starting from 1.");
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}
		return true;
	}

	/**
	 * Accepts "tab" or "space" in any letter case; every other value exits through usage.
	 */
	private void ValidateSeparator(String separatorSpecified) {
		String tabName = "tab";
		String spaceName = "space";
		if (separatorSpecified.equalsIgnoreCase(tabName)) {
			cmonLog.debugLog(className, "ValidateSeparator", "", "", "Tab is choosen as separator delimeter By the User");
		} else if (separatorSpecified.equalsIgnoreCase(spaceName)) {
			cmonLog.debugLog(className, "ValidateSeparator", "", "", "Space is choosen as separator delimeter By the User");
		} else {
			cmonLog.errorLog(className, "ValidateSeparator", "", "",
					"UnSupported delimeter SeparatorSpecified By User -> " + separatorSpecified
							+ " :- Please choose -s tab or -s space in either Upper or Lower case.");
			usage("UnSupported delimeter SeparatorSpecified By User  -> " + separatorSpecified
					+ " :- Please choose -s tab or -s space in either Upper or Lower case.");

		}

	}

	/**
	 * Show error message and exit
	 */
	private void showErrorAndExit(String err, Exception e) {

		// Exits with status 1, unlike usage's -1, so a caller can tell a runtime failure from bad
		// arguments.
		cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called." + " err = " + err + ", Exception = " + e);

		if (e != null) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
		}

		if (err != null) {
			cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
		}

		System.out.println("Error: " + err);
		System.exit(1);
	}

	/**
	 * Resolves the file once, before the loop starts. The offset is set to the current length, so
	 * only lines written after startup are counted; if the file is missing the offset stays 0 and
	 * the whole file is read once it appears.
	 */
	private void getLogFileNameByCmdAndSetOffSet() {
		cmonLog.debugLog(className, "getLogFileNameByCmdAndSetOffSet", "", "", "Method called.");

		/******** Get file name by command *************/
		if (!cmdName.equals("")) {
			logFileName = cmonUtils.getFileNameByCommand(cmdName);
			if (logFileName == null) {
				showErrorAndExit("Error in getting file name by command", null);
			}
		}

		/* check file existance */
		File file = new File(logFileName);
		if (file.exists()) {
			offSet = file.length();

			cmonLog.debugLog(className, "getLogFileNameByCmdAndSetOffSet", "", "",
					"Process file first time, set the offSet equals to file length. offSet = " + offSet);
		}
	}

	private void initDataValue() {

		cmonLog.debugLog(className, "initDataValue", "", "", "Method called.");

		totalSVCTime = 0.0d;
		avgSVCTime = 0.0d;
		requestCount = 0.0d;
		requestPerSec = 0.0d;
		minSVCTime = Double.MAX_VALUE;
		maxSVCTime = 0.0d;
	}

	/**
	 * Function to get and set data
	 */
	private void getAndSetCurData() {

		cmonLog.debugLog(className, "getAndSetCurData", "", "", "Method called. log file name = " + logFileName);

		RandomAccessFile file = null;
		try {

			// If log file not present then set data with zero
			if (!new File(logFileName).exists()) {

				cmonLog.debugLog(className, "getAndSetCurData", "", "",
						"Log file not present. logFileName = " + logFileName);
				cmonLog.errorLog(className, "getAndSetCurData", "", "",
						"Log file not present. logFileName = " + logFileName);
				// A missing file makes the cycle print all zeros; min is cleared because
				// initDataValue left it at MAX_VALUE.
				minSVCTime = 0.0d;
				return;
			}

			/********** open the file and get data from current offset to the end of the file *********/
			file = new RandomAccessFile(logFileName, "r");

			// check file is truncated or not
			if (file.length() < offSet) {
				cmonLog.debugLog(className, "getAndSetCurData", "", "", "File is truncated, set the offSet to 0");
				// A file shorter than the saved offset was truncated or replaced, so reading
				// restarts from its beginning.
				offSet = 0;
			}

			file.seek(offSet);

			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Seek the file to = " + offSet);

			String nextLine;
			// Start of the current line, kept so a partial last line can be rewound to and read
			// again next cycle.
			long lineStart = offSet;
			Date start = new Date();

			/********** Reading the each line of the file *********/
			while ((nextLine = file.readLine()) != null) {

				// A last line without its line end is still being written; leave it for the next cycle.
				long lineEnd = file.getFilePointer();
				// readLine leaves the pointer just past the line, so the byte before it shows
				// whether a terminator was read. In "1\t2.5\n1\t3" read from 0, the first line
				// ends at 6 with byte 5 '\n' and is processed. The second ends at 9 with byte 8
				// '3', so the pointer rewinds to 6 and the saved offset becomes 6.
				file.seek(lineEnd - 1);
				int lastByte = file.read();
				if (lastByte != '\n' && lastByte != '\r') {
					file.seek(lineStart);
					break;
				}
				lineStart = lineEnd;

				cmonLog.debugLog(className, "getAndSetCurData", "", "", "Going to process data line = " + nextLine);
				String dataFields[] =null;
				String tabName = "tab";
				String spaceName = "space";

				if(separatorDelimeter.equalsIgnoreCase(tabName)){
					// Splitting on a single separator keeps empty fields between repeated
					// separators, so "a  b" split on space gives three fields; field numbers from
					// -t count those empty fields too.
					dataFields = nextLine.split("\t");
				 }
				else if(separatorDelimeter.equalsIgnoreCase(spaceName)){
					dataFields = nextLine.split(" ");
				}
				else{
					// The separator was already checked in parseOption; this branch closes the
					// file and exits through usage.
					file.close();
					usage("Unsupported separator Delimeter passed in arguments to find data fields");
				}
				// With -t 2, a line holding only "GET" has one field and is skipped without an
				// error.
				if (dataFields.length < timeField) {

					// Do not search for effective data if data field count
					// is less than the required time field
					continue;
				}

				double svcTime =0 ;
				try {

					// A line whose field does not parse is logged and skipped; it is still
					// consumed, so it is not retried.
					svcTime = Double.parseDouble(dataFields[timeIndexvalue]);
					this.totalSVCTime = this.totalSVCTime + svcTime;
				} catch (Exception e) {
					cmonLog.errorLog(className, "getAndSetCurData", "", "",
							"Error occure while parsing data line = " + nextLine);
					continue;
				}

				/********** svc time valid data *********/
				this.requestCount++;

				/********** Get and set service time min and max data *********/
				getAndSetSVCTimeMinMaxData(svcTime);
			}

			Date finish = new Date();
			long timeDiff = finish.getTime() - start.getTime();

			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Total time taken is (in millis) = " + timeDiff);

			// Points either at end of file or at the start of a rewound partial line.
			offSet = file.getFilePointer();
			file.close();// done with file
			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Set the file-pointer offset " + offSet);

			// Rate uses the configured interval, not the measured time: 25 lines with a 10000 ms
			// interval gives 25 * 1000 / 10000 = 2.5. With no lines, min is set to 0 instead of
			// staying MAX_VALUE.
			if (requestCount > 0.0d) {
				this.avgSVCTime = this.totalSVCTime / this.requestCount;
				this.requestPerSec = (this.requestCount * 1000) / this.interval;
			} else
				this.minSVCTime = 0.0d;

			cmonLog.debugLog(className, "getAndSetCurData", "", "",
					"Request Count = " + this.requestCount + ", Request Per Second = " + requestPerSec
					+ ", Total SVCTime = " + this.totalSVCTime + ", Average SVCTime = " + this.avgSVCTime
					+ ", Min SVC Time = " + this.minSVCTime + ", Max SVC Time = " + this.maxSVCTime);
		}
		/********** Catch the exception *********/
		catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetCurData", "", "", "Exception - ", e);
			// The offset is not advanced, so the same lines are read again next interval.
			initDataValue();
			// Needed after initDataValue, which sets min to MAX_VALUE, so a failed cycle prints
			// all zeros.
			minSVCTime = 0.0d;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception ce) {
					cmonLog.stackTraceLog(className, "getAndSetCurData", "", "", "Exception - ", ce);
				}
			}
		}
	}

	/**
	 * Function to get and set service time min and max data
	 */
	private void getAndSetSVCTimeMinMaxData(double svcTime) {
		try {

			// Max starts at 0 each cycle, so if every sample is negative the printed max stays 0.
			if (this.minSVCTime > svcTime)
				this.minSVCTime = svcTime;

			if (this.maxSVCTime < svcTime)
				this.maxSVCTime = svcTime;

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetSVCTimeMinMaxData", "", "", "Exception - ", e);
		}
	}

	/**
	 * Print the result
	 */
	private void printResult() {

		cmonLog.debugLog(className, "printResult", "", "", "Method called.");

		/************ Send output **************/
		cmonLog.debugLog(className, "printResult", "", "", "Results are - \n" +

		"Number of requests/second = " + this.requestPerSec + "\n" + "Average service time (Sec) = " + this.avgSVCTime
				+ "  min = " + this.minSVCTime + "  max = " + this.maxSVCTime + "  count = " + this.requestCount);

		// One space-separated line in a fixed order: rate, average, min, max, count.
		System.out.println(this.requestPerSec + " " + this.avgSVCTime + " " + this.minSVCTime + " " + this.maxSVCTime
				+ " " + this.requestCount);
		// Flushed on every cycle so a process reading this output sees each result as it is
		// printed.
		System.out.flush();
	}

	/**
	 * Sequence per cycle is test-over check, sleep, reset, read, print; it repeats until the test
	 * ends or an exception occurs.
	 */
	private void runOnce() {

		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");

		try {
			getLogFileNameByCmdAndSetOffSet();

			while (true) {

				// Check if test is over
				if (cmonUtils.isTestOver(strTestRun, partitionId) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					System.exit(0);
				}

				/************ sleep **************/
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval / 1000 + " Seconds");
				// Sleeping before the read makes the first output cover the first full interval
				// after startup.
				Thread.sleep(interval);
				initDataValue();

				/************ get data from log file **************/
				getAndSetCurData();

				/************ Send output **************/
				printResult();
			}
		} catch (Exception e) {
			// Any exception in the loop, including an interrupted sleep, ends the program with
			// status 1.
			showErrorAndExit("Exception - ", e);
		}
	}

	public static void main(String[] args) {
		cm_weblogic_svc_time lcm_weblogic_svc_time = new cm_weblogic_svc_time();

		// A false return means parsing failed; usage then exits, so runOnce starts only with valid
		// options.
		if (!lcm_weblogic_svc_time.parseOption(args)) {
			lcm_weblogic_svc_time.usage("Invalid option argument.");
		}

		lcm_weblogic_svc_time.runOnce();
	}
}
