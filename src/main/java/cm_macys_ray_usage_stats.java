/*
 * Tails an application log and turns per-id processing spans into monitor graph values and output
 * log records. A properties file named by -f supplies the input log, an error directory, two
 * output files that are emptied at startup, per-processor start and end line patterns, id boundary
 * patterns, occurrence targets and the list of ids to track. runOnce then loops: it sleeps, resets
 * the graphs, drops ids that have an error file, reads the lines written since the saved offset,
 * stores each matched id's start or end time in htabImageStats, appends a record for each recorded
 * occurrence and prints one line of graph values. Dependent processors reuse a parent's end line,
 * with a start time read from a separate id-with-start-time file. Helpers share state through
 * fields, above all the current stats array that setProcessorsStatObjectForId selects before
 * setDataInMap or setDataForProcessor use it.
 */
import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Implements Monitor so it can run standalone through main or be started by a server or executor
 * through startMonitor; both paths go through parseOption and then runOnce.
 */
public class cm_macys_ray_usage_stats implements Monitor
{
	private String className = "cm_macys_ray_usage_stats";
	private String pathOfConfigFile = null;
	/**
	 * Test run name handed to cmonUtils.isTestOver together with partitionID; stays "NA" unless
	 * monitor parameters or MON_TEST_RUN supply one.
	 */
	private String strTestRun = "NA";
	/**
	 * Last '<dependent num>_<start ms>' string built in parseDataFormInputLogLine, e.g.
	 * '1_1000.0'; setDataInMap appends it to the parent stat in the same line's handling, so it
	 * must be set before that call.
	 */
	private String startTimeWithDependentProcessorNum = "";
	private long partitionID = 0;
	/**
	 * Upper bound on input log lines read per interval, set by -l; lines beyond it stay unread
	 * until the next interval because the offset stops where reading stopped.
	 */
	private int maxLines = 10000;
	private int totalNumProcessors = 0;
	private int totalNumDependantProcessors = 0;
	/**
	 * Raised once per id dropped for an error file and published to the last graph slot; never
	 * reset.
	 */
	private int cumErrCount = 0;
	/**
	 * Milliseconds runOnce sleeps between samples; from -i, the monitor parameters or
	 * MON_FREQUENCY.
	 */
	private long interval = 10000;
	/**
	 * Passed to every graph object's setInterval; set by -d.
	 */
	private long delay = 10;
	/**
	 * Byte position in the input log where the next read starts; runOnce sets it to the file
	 * length at startup so lines already present are skipped.
	 */
	private long offset = 0;
	/**
	 * Byte position in the id-with-start-time file; set back to 0 whenever that file is deleted
	 * after a read.
	 */
	private long startTimeOffset = 0;

	private final String DEBUG_LOG_FILE = "cm_macys_ray_usage_stats_debug";
	private final String ERROR_LOG_FILE = "cm_macys_ray_usage_stats_error";
	private final String LOG_FILE_XTENSION = ".log";
	private final String PIPE_SEPERATOR = "|";
	private final String OUTPUT_ERROR_LOG_FILE_PATH = "pathOfOutputErrorLogFile";
	private final String OUTPUT_LOG_FILE_PATH = "pathOfOutputLogFile";
	private final String ERROR_DIR_PATH = "pathOfErrorDir";
	private final String INPUT_LOG_FILE_PATH = "pathOfInputLogParsingFile";
	private final String ERROR_FILE_EXTENSION = "errorFileExtension";
	private final String TOTAL_NUM_PROCESSOR = "TotalNumProcessors";
	private final String TOTAL_NUM_DEPENDENT_PROCESSORS = "TotalNumDependentProcessors";
	/**
	 * Per-processor keys take a 1-based suffix, so StartTimePatternForProcessor_1 configures
	 * processor index 0.
	 */
	private final String START_TIME_PATTERN_INITIALS = "StartTimePatternForProcessor_";
	private final String END_TIME_PATTERN_INITALS = "EndTimePatternForProcessor_";
	private final String PROCESSOR_NAME_INITIALS = "NameOfProcessor_";
	private final String DEPENDENT_PROCESSOR_NAME_INITIALS = "NameOfDependentProcessor_";
	private final String OCCURENCE_COUNT_INITIALS = "CountOccurrenceForProcessor_";
	private final String INPUT_ID_FILE = "pathOfInputIdFile";
	private final String INPUT_ID_WITH_START_TIME = "pathOfInputIdFileWithStartTime";
	private final String DEPENDABLE_PROCESSOR_INITIALS = "DependOnProcessor_";
	private final String LENGTH_OF_IDS = "IdLength";
	/**
	 * Names used when NameOfProcessor_n or NameOfDependentProcessor_n is absent, e.g. PROCESSOR_2
	 * for the second processor.
	 */
	private final String DEFAULT_PROCESSOR_NAME_INITIALS = "PROCESSOR_";
	private final String DEFAULT_DEPENDABLE_PROCESSOR_NAME_INITIALS = "DEPENDABALE_PROCESSOR_";
	private final String LB_RB_START_TIME_INITIALS = "StartTimeLB_RB_PatternForProcessor_";
	private final String LB_RB_END_TIME_INITIALS = "EndTimeLB_RB_PatternForProcessor_";

	private static boolean isFromMain = false;
	/**
	 * Set by parseDataFormInputLogLine when a line hits its occurrence target and cleared by
	 * setDataInMap once that occurrence is recorded for a tracked id.
	 */
	boolean isStartTimeOccMatch = false;
	boolean isEndTimeOccMatch = false;
	private DataOutputStream outToClient = null;
	/**
	 * Tracked ids from the id file, each mapped to one ProcessorStat per parent processor indexed
	 * by processor number. Ids are only added in parseConfigFile and only removed when an error
	 * file appears; lines for any other id are parsed but not stored.
	 */
	private Hashtable<Long, ProcessorStat[]> htabImageStats = new Hashtable<Long, ProcessorStat[]>();
	private RandomAccessFile inptLogFile = null;

	/**
	 * Opened lazily in readFile and closed and nulled after each read, so every read reopens the
	 * configured path.
	 */
	private RandomAccessFile idWithStartTimeReader = null;
	/**
	 * Graph objects in the layout built by setObject; every publishing method indexes it by
	 * arithmetic on the processor counts.
	 */
	private CmonGraphData[] arrFileFieldData = null;
	private Properties configProp = null;
	/**
	 * Lines gathered from the id-with-start-time file across reads; parseStartTimeFromInputFile
	 * removes each line it uses.
	 */
	private Vector vecIdWithStartTimeList = null;
	/**
	 * The array chosen by the last setProcessorsStatObjectForId call; setDataInMap and
	 * setDataForProcessor work on it, so its id must match the id they are given.
	 */
	private ProcessorStat[] arrProcessorsDetailForIndvId = null;
	/**
	 * Completed spans per parent processor in the current interval; published as the rate graph
	 * and then cleared.
	 */
	private int[] rateCount = null;
	/**
	 * Completed spans per parent since start; it is the number in each output record's Cumulative
	 * field.
	 */
	private int[] cumCount = null;
	/**
	 * Dependent counterparts of cumCount and rateCount, indexed by dependent number minus 1; both
	 * are zero-length when no dependents are configured.
	 */
	private int[] dependentCumCount = null;
	private int[] dependentRateCount = null;
	/**
	 * For each dependent processor, the 1-based number of the parent processor whose end line
	 * completes it.
	 */
	private int[] intArrDependantProcessorValues = null;
	/**
	 * 2N entries of ArrayList<PatternMatcher>: index p holds processor p's start fragments and
	 * index N+p its end fragments.
	 */
	private Object[] arrSearchPatterns = null;
	/**
	 * 'start,end' occurrence targets per parent processor; '2,3' records the second matching start
	 * line and the third matching end line of each id.
	 */
	private String[] occurrenceCountForPattern = null;
	/**
	 * 'left|right' id boundary text per processor, URL-decoded in parseId; start lines are
	 * searched with the start array and end lines with the end array.
	 */
	private String[] arrLB_RB_startTimePatterns = null;
	private String[] arrLB_RB_endTimePatterns = null;
	private String[] processorsName = null;
	private String[] dependentProcessorName = null;
	/**
	 * Regex metacharacters escaped by getEscapedChars in this order; backslash must stay first so
	 * the backslashes added for later characters are not escaped again.
	 */
	private String[] charsToEscape = new String[] { "\\", "[", "{", "(", "]", "}", ")", "^", "$", "&", ",", "+", "?", "|" };
  
  CmonConfig cmonConfig;
  CmonLog cmonLog;
  CmonUtils cmonUtils;
  CmonGraphData cmonGraphData;

  /**
   * Whichever of server or executor is set decides where startMonitor reads its arguments and
   * where logEvent sends events.
   */
  private Server server = null;
  MonitorExecutor executor = null;
  
  /**
   * Builds config, logging and utils with logs under 'logs' and the debug and error file names
   * above, then takes interval, test run and partition from the monitor parameters, which are null
   * for the no-argument constructor.
   */
  private void setInitialConfig(MonParameters monParameters)
  {
    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");
    cmonLog = new CmonLog(DEBUG_LOG_FILE + LOG_FILE_XTENSION, ERROR_LOG_FILE + LOG_FILE_XTENSION, cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
    interval = Utils.getDefaultInterval(monParameters);
    strTestRun = Utils.getTestRun(monParameters);
    partitionID = Utils.getPartitionID(monParameters);
  }
  
  /**
   * For callers that already hold config, log and utils objects; interval, test run and partition
   * then come from the MON_FREQUENCY, MON_TEST_RUN and MON_PARTITION_IDX system properties instead
   * of monitor parameters.
   */
  public cm_macys_ray_usage_stats(CmonConfig cmonConfig, CmonLog cmonLog, CmonUtils cmonUtil)
  {
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.cmonUtils = cmonUtil;

    cmonLog.debugLog(className, "ProcessDirectoryListingReq", "", "", "Constructor Called.");
    interval = getDefaultInterval();
    if(System.getProperty("MON_TEST_RUN") != null)
    	strTestRun = System.getProperty("MON_TEST_RUN");
    partitionID = getPartitionID();
  }


  /**
   * Used by main, where no monitor parameters exist.
   */
  public cm_macys_ray_usage_stats()
  {
    setInitialConfig(null);
  }

  public cm_macys_ray_usage_stats(Server server)
  {
    this.server = server;
    setInitialConfig(server.monParameters);
  }

  public cm_macys_ray_usage_stats(MonitorExecutor monitorExecutor)
  {
    this.executor = monitorExecutor;
    setInitialConfig(monitorExecutor.getMonParameters());
  }
  
	/**
	 * MON_PARTITION_IDX read as a long; absent or unparsable gives 0.
	 */
	private long getPartitionID()
	{
		long lPartitionID = 0;
		if(System.getProperty("MON_PARTITION_IDX") != null)
			try {
				lPartitionID = Long.parseLong(System.getProperty("MON_PARTITION_IDX"));
			} catch(Exception e) { lPartitionID =0;}

		return lPartitionID;
	}

	/**
	 * MON_FREQUENCY in milliseconds; absent, unparsable, zero and negative values all fall back to
	 * 10000.
	 */
	private int getDefaultInterval()
	{
		cmonLog.debugLog(className, "getDefaultInterval", "", "", "Method Starts.");
		int interval = 10000;
		String mon_frequency = null;

		if(System.getProperty("MON_FREQUENCY") != null) {
			mon_frequency = System.getProperty("MON_FREQUENCY");
			try {
				interval = Integer.parseInt(mon_frequency);
			}catch(Exception e) {
				cmonLog.errorLog(className, "getDefaultInterval", "", "", "Error in getting sample interval 10000");
			}
		}

		if(interval <= 0) {
			interval = 10000;
		}

		cmonLog.debugLog(className, "getDefaultInterval", "", "", "Default interval= " + interval);
		return interval;
	}

	/**
	 * Reads -f config path (required), -i interval, -l line cap, -d graph delay and -D debug
	 * logging. A repeated option, a missing or dash-led argument, an unknown option or no -f goes
	 * to usage. Non-numeric -i, -l or -d values make parseLong or parseInt throw out of this
	 * method.
	 */
	private void parseOption(String args[])
	{
		Getopt g = null;
		int c = 0;
		boolean fopt = false;
		boolean Iopt = false;
		boolean mopt = false;
		boolean dopt = false;

		// A colon marks options that take an argument, so only -D is a bare flag.
		g = new Getopt("cm_file", args, "i:f:d:l:D");

		while ((c = g.getopt()) != -1) {
			switch (c) {
			case 'f':
				pathOfConfigFile = getAndCheckOptArg(fopt, c, g);
				fopt = true;
				break;

			case 'i':
				final long UPPER_LIMIT = 10000;
				String sInterval = getAndCheckOptArg(Iopt, c, g);
				Iopt = true;
				// For example -i 30 becomes 30000 ms, while -i 20000 stays 20000 ms.
				interval = Long.parseLong(sInterval);

				// values below the limit are taken as seconds, others as milliseconds
				if (interval < UPPER_LIMIT)
					interval = Long.parseLong(sInterval) * 1000;
				else
					cmonLog.debugLog(className, "parseOption", "", "", " interval is more then " + UPPER_LIMIT + " then we are assuming it is in milliseconds. This is done for backward compatilbility");

				cmonLog.debugLog(className, "parseOption", "", "", "Final  interval = " + interval);
				break;

			case 'l':
				String sMaxLines = getAndCheckOptArg(mopt, c, g);
				mopt = true;
				// Cap on lines handled per interval in getDataFromFile.
				maxLines = Integer.parseInt(sMaxLines);
				break;
				
			case 'd':
				String sDelay = getAndCheckOptArg(dopt, c, g);
				dopt = true;
				// Only passed on to the graph objects in setObject.
				delay = Long.parseLong(sDelay);
				break;

			case 'D':
				cmonConfig.addConfigParam("debugFlag", "on");
				break;

			case '?':
				usage("Invalid option" + c + " option");
				break;

			default:
				break;
			}
		}

		if (!fopt)
		{
			cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-f] is missing");
			usage("Mandatory option [-f] is missing");
		}

		StringBuffer errVal = new StringBuffer();
		if(fopt) {
			// The -f value is decoded by cmonUtils before any file access; a decoding error goes
			// to showEventsAndExit.
			pathOfConfigFile = cmonUtils.decodeArgument("logFileName",pathOfConfigFile, true, errVal );
			if ( errVal.length() > 0) {		
				cmonUtils.showEventsAndExit("Error in doecode file path ", null, "Major",
							"Get the error - " + errVal.toString());
			}
			cmonLog.debugLog(className, "parseOption", "", "","the after decoding, file path is - " + pathOfConfigFile);
		}
	}

	/**
	 * Prints the message and the usage text to stdout, flushes, then calls exitMonitor with -1.
	 */
	private void usage(String err)
	{
		System.out.println("Error: " + err);
		System.out.println("Error: Usage - " + className + " <-f File name>\n [-i Interval in milli-seconds] [-D - to enable debug log]");
		System.out.flush();
		cmonUtils.exitMonitor(-1);
	}

	/**
	 * Returns the current option's argument; opt says whether this option was already seen, so a
	 * second -f, -i, -l or -d is rejected through usage.
	 */
	private String getAndCheckOptArg(boolean opt, int c, Getopt g)
	{
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + c);
		String optarg = null;

		if (opt)
			usage("Duplicate " + c + " option.");

		optarg = g.getOptarg();
		if (optarg == null || optarg.startsWith("-"))
			usage("Invalid option argument - " + optarg + ", for option " + c);

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + c + " is " + optarg);
		return optarg;
	}

	/**
	 * Reads the id-with-start-time file from where the previous read stopped, skipping blank and
	 * '#' lines. The reader is opened from the configured path and closed after reading, so the
	 * file argument is only logged. If the file is shorter than the saved offset, reading restarts at 0.
	 */
	private Vector readFile(File file)
	{
		cmonLog.debugLog(className, "readFile", "", "", "Method Starts. File name with path: " + file);
		String strLine = "";
		Vector vecIdList = new Vector();

		try{
			if(idWithStartTimeReader == null)
				idWithStartTimeReader = new RandomAccessFile(configProp.getProperty(INPUT_ID_WITH_START_TIME), "r");

			long offSet = getStartTimeOffset();
			long fileSize = idWithStartTimeReader.length();
			if(offSet > fileSize) {
				cmonLog.debugLog(className, "getDataFromFile", "", "", "File size is smaller than offSet, Or file may be truncated");
				cmonLog.debugLog(className, "getDataFromFile", "", "", "Set offSet to 0");
				offSet = 0;
			}
			idWithStartTimeReader.seek(offSet);
			cmonLog.debugLog(className, "getDataFromFile", "", "", "Set the file-pointer offset to = " + offSet + ", fileSize: " + fileSize);

			while((strLine = idWithStartTimeReader.readLine()) != null)
			{
				strLine = strLine.trim();
				if (strLine.length() != 0 && !strLine.startsWith("#")) {
					cmonLog.debugLog(className, "readFile", "", "", "Reading line = " + strLine);
					vecIdList.add(strLine);
				}
			}

			// Keeping the position lets the next read resume after the last line if the file is
			// not deleted; readAndDeleteFile resets it to 0 when deletion succeeds.
			setStartTimeOffset(idWithStartTimeReader.getFilePointer());
			idWithStartTimeReader.close();
			idWithStartTimeReader = null;
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "readFile", "", "", "Exception due to: ", e);
		}

		cmonLog.debugLog(className, "readFile", "", "", "Method Ends.");
		return vecIdList;
	}

	/**
	 * Appends dataToWrite and a newline, opening and closing the file on every call; any
	 * exception, including a null dataToWrite, returns false instead of propagating.
	 */
	private boolean writeInFile(String path, String dataToWrite)
	{
		cmonLog.debugLog(className, "writeInFile", "", "", "Method Starts. File name with path: " + path + ", Data to write: " + dataToWrite);
		PrintWriter out = null;
		FileOutputStream outFile = null;
		boolean isWritten = true;

		try
		{
			outFile = new FileOutputStream(path, true);
			out = new PrintWriter(outFile);
			out.write(dataToWrite);
			out.write("\n");
			out.close();
			outFile.close();
		}catch(Exception e) {

			cmonLog.stackTraceLog(className, "writeInFile", "", "", "Exception due to: ", e);
			isWritten = false;
		}

		return isWritten;
	}
	
	/**
	 * Empties an existing file by deleting and recreating it. A failed delete returns false at
	 * once and leaves the old content; an exception returns the value reached so far.
	 */
	private boolean createNewFile(File file)
	{
		cmonLog.debugLog(className, "createNewFile", "", "", "Method Starts.");
		boolean isCreated = true;
		
		try {
			isCreated = file.delete();
			
			if(isCreated == false) {
				cmonLog.debugLog(className, "createNewFile", "", "", "Not able to delete file at path: " + file.getPath());
				return isCreated;
			} else {
				isCreated = file.createNewFile();
				if(isCreated == false)
					cmonLog.debugLog(className, "createNewFile", "", "", "Not able to create new file at path: " + file.getPath());
			}
		}catch(Exception e )
		{
			cmonLog.stackTraceLog(className, "createNewFile", "", "", "Exception due to:", e);
		}
		
		return isCreated;
	}

	/**
	 * Reads the id-with-start-time file named in config, if it exists, appends its lines to
	 * vecIdWithStartTimeList and deletes it. Returns whether the file existed: parseConfigFile
	 * uses that at startup to decide if dependent processors are set up, and
	 * parseStartTimeFromInputFile calls it before each lookup.
	 */
	private boolean readAndDeleteFile()
	{
		cmonLog.debugLog(className, "readAndDeleteFile", "", "", "Method Starts");

		File fileHandle = null;
		boolean isExist = false;
		String pathOfIdFile = configProp.getProperty(INPUT_ID_WITH_START_TIME);

		if(pathOfIdFile == null)
			cmonLog.debugLog(className, "readAndDeleteFile", "", "", "Path of Id file with start time is not given in config file. Therefore, no dependent processor exist.");
		else
		{
			fileHandle = checkFileExist(pathOfIdFile);

			if(fileHandle != null) {
				cmonLog.debugLog(className, "readAndDeleteFile", "", "", "Path of Id file with start time exist at path: " + pathOfIdFile);
				isExist = true;
				Vector vecNewLines = readFile(fileHandle);
				if(vecIdWithStartTimeList == null)
					vecIdWithStartTimeList = vecNewLines;
				else
					vecIdWithStartTimeList.addAll(vecNewLines);

				if(vecIdWithStartTimeList == null)
					cmonLog.errorLog(className, "readAndDeleteFile", "", "", "Error in reading file Id with Start Time at path: " + pathOfIdFile);

				// Deleting after reading means each batch of lines is taken once; the offset goes
				// back to 0 so a newly written file is read from its start.
				if(fileHandle.delete())
					setStartTimeOffset(0);
			} else {
				cmonLog.errorLog(className, "readAndDeleteFile", "", "", "Id with Start Time is not exist at path: " + pathOfIdFile);
			}
		}

		cmonLog.debugLog(className, "readAndDeleteFile", "", "", "Method Ends. Is File Exist: " + isExist);
		return isExist;		
	}

	/**
	 * Returns a File when the path exists, else null; a null path makes the File constructor
	 * throw, which the catch also turns into null, so a missing config key reads as a missing
	 * file.
	 */
	private File checkFileExist(String pathOfFile)
	{
		cmonLog.debugLog(className, "checkFileExist", "", "", "Method Starts. File path:" + pathOfFile);
		File fileHandle = null;

		try {
			fileHandle = new File(pathOfFile);
			if(!fileHandle.exists()) {
				cmonLog.debugLog(className, "checkFileExist", "", "", "File at path, '" + pathOfConfigFile + "', not exists.");
				fileHandle = null;
			}
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "checkFileExist", "", "", "Exception due to: ",e);
			fileHandle = null;
		}

		cmonLog.debugLog(className, "checkFileExist", "", "", "Method Ends.");
		return fileHandle;
	}

	/**
	 * Loads the properties file and builds all run state in a fixed order; any missing path,
	 * count, pattern or id file returns false, which runOnce treats as fatal. Earlier side effects
	 * stay even when a later check fails: the id-with-start-time file is already consumed and
	 * deleted, and both output files already emptied.
	 */
	private boolean parseConfigFile()
	{
		cmonLog.debugLog(className, "parseConfigFile", "", "", "Method Starts.");
		File fileHandle = null;
		boolean isError = true;
		String pathOfFile = null;
		ArrayList arrList = null;
		String strHelper = null;
    
		try {
			fileHandle = checkFileExist(pathOfConfigFile);
			if(fileHandle == null){
				cmonLog.errorLog(className, "", "", "", "Invalid config file path: " + pathOfConfigFile);
				return false;
			}
			configProp = new Properties();
			FileInputStream configStream = new FileInputStream(fileHandle);
			try {
				configProp.load(configStream);
			} finally {
				configStream.close();
			}
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "parseConfigFile", "", "", "Exception due to: ", e);
			return false;
		}
	
		// Dependent processors are configured only when the id-with-start-time file exists at this
		// moment; otherwise their count stays 0.
		boolean isDependentProcessorExist = readAndDeleteFile();
    
		pathOfFile = configProp.getProperty(INPUT_LOG_FILE_PATH);
		fileHandle = checkFileExist(pathOfFile);
		if(fileHandle == null)
		{
			cmonLog.errorLog(className, "parseConfigFile", "", "", "Input Log Parsing File not exists at path: " + pathOfFile);
			return false;
		}
		cmonLog.debugLog(className, "parseConfigFile", "", "", "Path of Input Log file: " + pathOfFile);
    
		pathOfFile = configProp.getProperty(ERROR_DIR_PATH);
		fileHandle = checkFileExist(pathOfFile);
		if(fileHandle == null)
		{
			cmonLog.errorLog(className, "parseConfigFile", "", "", "Error Dir not exists at path: " + pathOfFile);
			return false;
		}
		cmonLog.debugLog(className, "parseConfigFile", "", "", "Path of Error Dir: " + pathOfFile);
    
		pathOfFile = configProp.getProperty(OUTPUT_LOG_FILE_PATH);
		fileHandle = checkFileExist(pathOfFile);
		if (fileHandle == null)
		{
			cmonLog.errorLog(className, "parseConfigFile", "", "", "Output Log File not exists at path: " + pathOfFile);
			return false;
		}
		
		// The output log must already exist; it is emptied here so each run starts a fresh record
		// file.
		if(createNewFile(fileHandle) == false)
		{
			cmonLog.debugLog(className, "parseConfigFile", "", "", "Output logs are not viewed, as not able to create new file at path: " + pathOfFile);
		}else {
			cmonLog.debugLog(className, "parseConfigFile", "", "", "Path of Output Log File: " + pathOfFile);
		}
		
		pathOfFile = configProp.getProperty(OUTPUT_ERROR_LOG_FILE_PATH);
		fileHandle = checkFileExist(pathOfFile);
		if(fileHandle == null)
		{
			cmonLog.errorLog(className, "parseConfigFile", "", "", "Output Error Log File not exists at path: " + pathOfFile);
			return false;
		}
		
		if(createNewFile(fileHandle) == false)
		{
			cmonLog.debugLog(className, "parseConfigFile", "", "", "Output error logs are not viewed, as not able to create new file at path: " + pathOfFile);
		}else {
			cmonLog.debugLog(className, "parseConfigFile", "", "", "Path of Output Error Log File: " + pathOfFile);
		}

		try
		{
			pathOfFile = configProp.getProperty(TOTAL_NUM_PROCESSOR);

			if(pathOfFile != null) {
				cmonLog.debugLog(className, "parseConfigFile", "", "", "Total no. of processors: " + pathOfFile);
				setTotalNumProcessors(Integer.parseInt(pathOfFile));
			}

			// TotalNumDependentProcessors defaults to 0 when absent.
			if(isDependentProcessorExist) {
				pathOfFile = configProp.getProperty(TOTAL_NUM_DEPENDENT_PROCESSORS);
				if(pathOfFile == null)
					pathOfFile = "0";
				cmonLog.debugLog(className, "parseConfigFile", "", "", "Total no. of dependent processors: " + pathOfFile);
				setTotalNumDependantProcessors(Integer.parseInt(pathOfFile));
			}

			// An absent TotalNumProcessors leaves the count at 0 and stops the load here.
			if(getTotalNumProcessors() == 0) {
				cmonLog.errorLog(className, "parseConfigFile", "", "", "Total num of Processors are '0'");
			  return false;
			}
      
			// first half holds the start time patterns, second half the end time patterns
			arrSearchPatterns = new Object[2 * getTotalNumProcessors()];
			int startingIndxForEndPattern = getTotalNumProcessors();
			int startTimePattern = 0;
			int endTimePattern = 0;
			String keyForStartTimePattern = null;
			String keyForEndTimePattern = null;
			String value = null;
			// For 2 processors this reads StartTimePatternForProcessor_1 and _2 into slots 0 and 1
			// and EndTimePatternForProcessor_1 and _2 into slots 2 and 3.
			for(int indx = 0; indx < (arrSearchPatterns.length / 2); indx++)
			{
				keyForStartTimePattern = START_TIME_PATTERN_INITIALS + (indx + 1);
				keyForEndTimePattern = END_TIME_PATTERN_INITALS + (indx + 1);

				if((value = configProp.getProperty(keyForStartTimePattern)) != null) {
					 startTimePattern++;
					 arrList = new ArrayList();
					 // A value 'Job started|mode=A' becomes two PatternMatchers, and matchPattern
					 // accepts a line only when both fragments occur in it.
					 String[] arrHelper1 = cmonUtils.split(value, PIPE_SEPERATOR);
					 for(int indxOfArrHelper1= 0; indxOfArrHelper1 < arrHelper1.length; indxOfArrHelper1++)
					 {
					 	 strHelper = getEscapedChars(arrHelper1[indxOfArrHelper1]);
					   	 cmonLog.debugLog(className, "parseConfigFile", "", "", "Start Time escape Pattern: " + strHelper);
						 arrList.add(new PatternMatcher(strHelper));
					 }
					 arrSearchPatterns[indx] = arrList;
				 }

				if((value = configProp.getProperty(keyForEndTimePattern)) != null) {
					  endTimePattern++;
					  arrList = new ArrayList();
					  String[] arrHelper1 = cmonUtils.split(value, PIPE_SEPERATOR);

					  for(int indxOfArrHelper1= 0; indxOfArrHelper1 < arrHelper1.length; indxOfArrHelper1++)
					  {
					    	strHelper = getEscapedChars(arrHelper1[indxOfArrHelper1]);
                    		cmonLog.debugLog(className, "parseConfigFile", "", "", "End Time escape Pattern: " + strHelper);
                    		arrList.add(new PatternMatcher(strHelper));
					  }
					  arrSearchPatterns[startingIndxForEndPattern + indx] = arrList;
				}
			}

			// Each processor needs both a start and an end pattern; one missing key leaves its
			// count below N and fails the load.
			if(startTimePattern < getTotalNumProcessors()) {
				cmonLog.errorLog(className, "parseConfigFile", "", "", "Start Time Pattern is missing");
				return false;
			}
			else if(startTimePattern > getTotalNumProcessors()) {
				cmonLog.errorLog(className, "parseConfigFile", "", "", "Total number of processor are less defined than start time pattern.");
				return false;
			}
			else if(endTimePattern < getTotalNumProcessors()) {
				cmonLog.errorLog(className, "parseConfigFile", "", "", "End Time Pattern is missing");
				return false;
			}
			else if (endTimePattern > getTotalNumProcessors()) {
				cmonLog.errorLog(className, "parseConfigFile", "", "", "Total number of processor are less defined than end time pattern.");
				return false;
			}
			else if(startTimePattern != endTimePattern) {
				cmonLog.errorLog(className, "parseConfigFile", "", "", "Start Time or End Time Pattern is missing");
				return false;
			}

			occurrenceCountForPattern = new String[getTotalNumProcessors()];
			arrLB_RB_startTimePatterns = new String[getTotalNumProcessors()];
			arrLB_RB_endTimePatterns = new String[getTotalNumProcessors()];
			String defaultValue;
			String lb_rb_start_Time_Pattern = null;
			String lb_rb_end_Time_Pattern = null;
			processorsName = new String[getTotalNumProcessors()];

			for(int indx = 0; indx < processorsName.length; indx++)
			{
			  defaultValue = DEFAULT_PROCESSOR_NAME_INITIALS + (indx+1);
			  keyForStartTimePattern = PROCESSOR_NAME_INITIALS + (indx+1);
			  processorsName[indx] = configProp.getProperty(keyForStartTimePattern, defaultValue).trim();

			  keyForStartTimePattern = OCCURENCE_COUNT_INITIALS + (indx+1);
			  // The default '1,1' records the first matching start line and the first matching end
			  // line of each id.
			  occurrenceCountForPattern[indx] = configProp.getProperty(keyForStartTimePattern, "1,1");
			  cmonLog.debugLog(className, "parseConfigFile", "", "", "Processor Name is " + processorsName[indx] + ", and its ooccurrence count is: " + occurrenceCountForPattern[indx]);

			  lb_rb_start_Time_Pattern = LB_RB_START_TIME_INITIALS + (indx+1);
			  lb_rb_end_Time_Pattern = LB_RB_END_TIME_INITIALS + (indx+1);
			
			 // Both id boundary patterns are mandatory for every parent processor.
			 if((value = configProp.getProperty(lb_rb_start_Time_Pattern)) != null) {
			   arrLB_RB_startTimePatterns[indx] = value;
			   if((value = configProp.getProperty(lb_rb_end_Time_Pattern)) != null) {
			      arrLB_RB_endTimePatterns[indx] = value;
			   }else { 
                   cmonLog.errorLog(className, "parseConfigFile", "", "", "End Time LB & RB pattern for Processor Num '" + (indx + 1) + "' is not define."); 
                                                   return false; 
                               } 
			 }else { 
			    cmonLog.errorLog(className, "parseConfigFile", "", "", "Start Time LB & RB pattern for Processor Num '" + (indx + 1) + "' is not define."); 
			    return false; 
			 } 
			}

			if(isDependentProcessorExist) {
				dependentProcessorName = new String[getTotalNumDependantProcessors()];
				intArrDependantProcessorValues = new int[getTotalNumDependantProcessors()];

				for(int indx = 0; indx < getTotalNumDependantProcessors(); indx++)
				{ 
					defaultValue = DEFAULT_DEPENDABLE_PROCESSOR_NAME_INITIALS + (indx + 1);
					keyForStartTimePattern = DEPENDENT_PROCESSOR_NAME_INITIALS + (indx + 1);
					dependentProcessorName[indx] = configProp.getProperty(keyForStartTimePattern, defaultValue).trim();
					keyForStartTimePattern = DEPENDABLE_PROCESSOR_INITIALS + (indx + 1);
					// A missing DependOnProcessor_ key hands parseInt a null, which throws and
					// reaches the catch below, returning false.
					int nameOfDependableProcessor = Integer.parseInt(configProp.getProperty(keyForStartTimePattern));
					intArrDependantProcessorValues[indx] = nameOfDependableProcessor;
				}
			}
		}catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "", "", "", "Exception due to: ", e);
			return false;
		}

		// The id file is mandatory: only ids listed in it get a stats array.
		pathOfFile = configProp.getProperty(INPUT_ID_FILE);
		if(pathOfFile != null)
		{
			fileHandle = checkFileExist(pathOfFile);
			if(fileHandle == null)
			{
				cmonLog.errorLog(className, "", "", "", "Id file not exists at path: " + pathOfFile);
				return false;
			}
			
			FileInputStream inputFile = null;
			BufferedReader readFile = null;
			String strLine = "";

			try
			{
				inputFile = new FileInputStream(fileHandle);
				readFile = new BufferedReader(new InputStreamReader(inputFile));

				while((strLine = readFile.readLine()) != null)
				{
					strLine = strLine.trim();

					if (strLine.length() != 0 && !strLine.startsWith("#"))
					{
						try {
							cmonLog.debugLog(className, "parseConfigFile", "", "", "Reading IDs: " + strLine);
							// Each tracked id starts with one zeroed ProcessorStat per parent
							// processor, occurrence counters at 1.
							ProcessorStat[] prosDetail = new ProcessorStat[getTotalNumProcessors()];
							long id = Long.parseLong(strLine);

							for (int indx = 0; indx < prosDetail.length ; indx++) {
								prosDetail[indx] = new ProcessorStat();
							}
							// A repeated id replaces its earlier array with a fresh one; a
							// non-numeric line is reported as a Warning event and skipped.
							htabImageStats.put(id, prosDetail);
						}catch (Exception e) {
							cmonLog.stackTraceLog(className, "parseConfigFile", "", "", "Exception due to : ", e);
							logEvent("Warning", "Invalid ID: '" + strLine + "' found.");
						}
					}
				}
				readFile.close();
				inputFile.close();
			}catch(Exception e)
			{
				cmonLog.stackTraceLog(className, "parseConfigFile", "", "", "Exception due to: ", e);
				return false;
			}

			cumCount = new int[getTotalNumProcessors()];
			rateCount = new int[getTotalNumProcessors()];

			for (int indx = 0; indx < cumCount.length ; indx++) {
				cumCount[indx] = 0;
				rateCount[indx] = 0;
			}

			// Sized by the dependent count, so with no id-with-start-time file these arrays have
			// length 0 and the dependent loops elsewhere do nothing.
			dependentCumCount = new int[getTotalNumDependantProcessors()];
			dependentRateCount = new int[getTotalNumDependantProcessors()];
			for(int indx = 0; indx < dependentCumCount.length; indx++) {
				dependentCumCount[indx] = 0;
			}

			// Must run after both processor counts are final, since the number of graphs is
			// derived from them.
			isError = setObject();
			if(isError == false) {
				cmonLog.errorLog(className, "parseConfigFile", "", "", "File Stat Field Object is not set.");
				return false;
			}
		}else {
			cmonLog.errorLog(className, "parseConfigFile", "", "", "Invalid Id file path:" + pathOfFile);
			return false;
		}

		return true;
	}

	/**
	 * Creates the graphs in the layout that retrieveDataToSend, setSuccessRateData, runOnce and
	 * parseAndRemoveIdsHavingErrorFile index by arithmetic: for processor p, parents first and
	 * then dependents, slot 3p is response time, 3p+1 the cumulative count and 3p+2 the rate; the
	 * final slot holds failed ids. Any exception returns false.
	 */
	private boolean setObject()
	{
		cmonLog.debugLog(className, "setObject", "", "", "Method Starts");
		boolean isSet = true;
		int indxOfArrDataType = 0;

		cmonGraphData = new CmonGraphData();
		cmonGraphData.setInterval(delay);

		try
		{
			// With 2 parents and 1 dependent, totalProcessors is 3 and 10 graphs are made: 0-5 for
			// the parents, 6-8 for the dependent and 9 for failed ids.
			int totalProcessors = getTotalNumProcessors() + getTotalNumDependantProcessors();
			// three graphs per processor plus one for the cumulative error count
			int totalGraphs = 3 * (totalProcessors) + 1;
			String[] arrDataType = new String[totalGraphs];
			arrFileFieldData = new CmonGraphData[totalGraphs];

			cmonLog.debugLog(className, "setObject", "", "", "Total Graphs:" + totalGraphs + ", Total Processors: " + totalProcessors +" [Parent Processors: " + getTotalNumProcessors() + ", Dependentant Processors: " + getTotalNumDependantProcessors() + "]");

			for (int indx = 0; indx < totalProcessors; indx++)
			{
				arrDataType[indxOfArrDataType] = "times";
				cmonLog.debugLog(className, "setObject", "", "", "For Response Time, arrDataType[" + indxOfArrDataType + "]: " + arrDataType[indxOfArrDataType]);
				indxOfArrDataType++;

				arrDataType[indxOfArrDataType] = "cumulative";
				cmonLog.debugLog(className, "setObject", "", "", "For Cumulative, arrDataType[" + indxOfArrDataType + "]: " + arrDataType[indxOfArrDataType]);

				indxOfArrDataType++;
				arrDataType[indxOfArrDataType] = "dataRate";
				cmonLog.debugLog(className, "setObject", "", "", "For Success rate per minute, arrDataType[" + indxOfArrDataType + "]: " + arrDataType[indxOfArrDataType]);

				indxOfArrDataType++;
			}

			// The loop filled slots 0 to 3P-1, so the one slot left is 3P, the failed-id count.
			arrDataType[3 * (totalProcessors)] = "cumulative";

			for (int indx = 0; indx < arrDataType.length; indx++)
			{
				arrFileFieldData[indx] = new CmonGraphData();

				cmonLog.debugLog(className, "setObject", "", "", "DataType[" + indx + "]: " + arrDataType[indx] + ", for arrFileFieldData[" + indx + "]");

				arrFileFieldData[indx].initAndSetData(arrDataType[indx], "NA", "1");
				arrFileFieldData[indx].setInterval(delay);
			}
		}catch(Exception e) { 
			cmonLog.stackTraceLog(className, "setObject", "", "", "Exception due to :", e);
			isSet = false;
		}
		return isSet;
	}

	/**
	 * Drops every tracked id that has an error file, writing one 'ImgIdFailed|id|Cumulative|n'
	 * record per id to the output error log, then publishes the running failure total. A dropped
	 * id gets no more stats, because setDataInMap stores data only for ids still in the table.
	 */
	private void parseAndRemoveIdsHavingErrorFile()
	{
		cmonLog.debugLog(className, "parseAndRemoveIdsHavingErrorFile", "", "", "Method Starts.");
		long id = -1;
		String dataToWriteInLog = null;
		
		Iterator keyItr = htabImageStats.keySet().iterator();
		Vector idWithErrorFile = new Vector();
		
		while(keyItr.hasNext())
		{
			id = Long.parseLong(keyItr.next().toString());
			// collect ids that have an error file
			if(chkErrorFileExists(id)) {
				idWithErrorFile.add(id);
			}
		}
		
		// Removal is a second pass because removing keys while iterating the Hashtable key set
		// would make its fail-fast iterator throw; walking from the end keeps remove(indx) from
		// shifting entries still to be visited.
		for(int indx = idWithErrorFile.size() - 1 ; indx >= 0; indx--) {
			id = -1;
			
			try {
				id = Long.parseLong(idWithErrorFile.get(indx).toString());
			}catch(NumberFormatException e) {
				cmonLog.stackTraceLog(className, "parseAndRemoveIdsHavingErrorFile", "", "", "Exception while converting Id into long: ",e);
			}
			
			logEvent("Info", "For Id '" + id + "', Error file exist");
			dataToWriteInLog = getDataToWriteInErrorLog(id);
			
			if(writeInFile(configProp.getProperty(OUTPUT_ERROR_LOG_FILE_PATH), dataToWriteInLog) == false)
				cmonLog.errorLog(className, "parseAndRemoveIdsHavingErrorFile", "", "", "Data, '" + dataToWriteInLog + ", is not written in file at path: " + configProp.getProperty(OUTPUT_ERROR_LOG_FILE_PATH));

			htabImageStats.remove(id);
			cmonLog.debugLog(className, "parseAndRemoveIdsHavingErrorFile", "", "", "Id: " + id + ", removed from Hash table.");
			idWithErrorFile.remove(indx);
		}
		
		// 3 * (N + D) is the last graph slot in setObject's layout; it is set on every call, even
		// when nothing was dropped.
		int max = (getTotalNumProcessors() + getTotalNumDependantProcessors()) * 3;
		cmonLog.debugLog(className, "parseAndRemoveIdsHavingErrorFile", "", "", "Data '" + cumErrCount + "' setting in FileFieldData at index: " + max);
		arrFileFieldData[max].setCurrData(cmonLog, cmonUtils, String.valueOf(cumErrCount));
		cmonLog.debugLog(className, "parseAndRemoveIdsHavingErrorFile", "", "", "Method Ends.");
	}
	
	/**
	 * Scans the error directory and its direct subdirectories for a file whose name contains the
	 * id's digits and ends with the configured extension; deeper levels are not searched. For id
	 * 42 and extension '.err', a file named 'job_42.err' counts. The directory is listed again for
	 * every id on every interval.
	 */
	private boolean chkErrorFileExists(long id)
	{
		cmonLog.debugLog(className, "chkErrorFileExists", "", "", "Method Starts. Id: " + id);
		boolean isAvailable = false;
		String[] contentOfDir;
		Hashtable subDirList = new Hashtable();
		File dirHandle = null;

		String pathOfErrorDir = configProp.getProperty(ERROR_DIR_PATH);
		contentOfDir = new File(pathOfErrorDir).list();
		String strEndName = configProp.getProperty(ERROR_FILE_EXTENSION);

		if (contentOfDir.length > 0) {
			cmonLog.debugLog(className, "chkErrorFileExists", "", "", "No. of files and Dir under given path: '" + pathOfErrorDir + "' is: " + contentOfDir.length);
			
			for (int indx = 0; indx < contentOfDir.length; indx++) {
				cmonLog.debugLog(className, "chkErrorFileExists", "", "", "Checking File at path: " + pathOfErrorDir + "/" + contentOfDir[indx]);
				dirHandle = new File(pathOfErrorDir + "/" + contentOfDir[indx]);
				
				// check if it is directory. If yes then put it in hashtable for future refference.
				if (dirHandle.isDirectory()) {
					cmonLog.debugLog(className, "chkErrorFileExists", "", "", dirHandle.getPath() + " is dir, putting it in hashTable");
					subDirList.put(pathOfErrorDir + "/" + contentOfDir[indx], dirHandle);
				} else{
					// check whether id exist in the file name or not. If yes then this will be true
					if (contentOfDir[indx].indexOf(String.valueOf(id)) != -1) {
						if (contentOfDir[indx].endsWith(strEndName)) {
							cmonLog.debugLog(className, "chkErrorFileExists", "", "", dirHandle.getPath() + " is file found having extension:" + strEndName);
							isAvailable = true;
							
							break;
						}
					}
					cmonLog.debugLog(className, "chkErrorFileExists", "", "", dirHandle.getName() + " is invalid file.");
				}
			}// eof for loop
			
			// Subdirectories are still searched after a top-level match; the result stays true
			// either way.
			Iterator itr = subDirList.keySet().iterator();
			cmonLog.debugLog(className, "chkErrorFileExists", "", "", "Searching file in sub dir.");
			
			while(itr.hasNext()) {
				dirHandle = (File)subDirList.get(itr.next().toString());
				contentOfDir = dirHandle.list();
				cmonLog.debugLog(className, "chkErrorFileExists", "", "", "No. of files and Dir under sub dir: '" + dirHandle.getPath() + "' is: " + contentOfDir.length);
				
				if(contentOfDir.length > 0) {
					for(int indx = 0; indx < contentOfDir.length; indx++) {
						// a file having the id in its name and the error extension is the error file for that id
						if (contentOfDir[indx].indexOf(String.valueOf(id)) != -1) {
							if (contentOfDir[indx].endsWith(strEndName)) {
								cmonLog.debugLog(className, "chkErrorFileExists", "", "", dirHandle.getPath() + "/" + contentOfDir[indx] +  " is file found having extension:" + strEndName);
								isAvailable = true;
								break;
							}
						}
						cmonLog.debugLog(className, "chkErrorFileExists", "", "", dirHandle.getName() + "/" + contentOfDir[indx] + " is invalid file.");
					}
				}else {
					cmonLog.debugLog(className, "chkErrorFileExists", "", "", "No Error file exist under Error dir path, '" + dirHandle.getPath() + "'");
				}
			}
			
			subDirList.clear();
			return isAvailable;
		}else {
			cmonLog.debugLog(className, "chkErrorFileExists", "", "", "No Error file exist under Error dir path, '" + pathOfErrorDir + "'");
		}

		return isAvailable;
	}

	/**
	 * Backslash-escapes regex metacharacters so configured text matches literally, then wraps it
	 * in '*' that PatternMatcher turns into wildcards. For example 'a(b' becomes '*a\(b*'. '*' is
	 * not escaped, so a '*' inside the configured text also becomes a wildcard.
	 */
	private String getEscapedChars(String text)
	{
		cmonLog.debugLog(className, "getEscapedChars", "", "", "Method Starts. String '" + text + "', in which characters to escape.");
		String newString;

		for(String chars: charsToEscape)
			text = text.replace(chars, "\\" + chars);

		cmonLog.debugLog(className, "getEscapedChars", "", "", "Method Ends. After escape characters, String is: " + text);
		newString = "*" + text + "*";
		return newString;
	}

	/**
	 * Makes the stats of ID the current array. When ID is not in the table, no array is
	 * current.
	 */
	private void setProcessorsStatObjectForId(long ID)
	{
		cmonLog.debugLog(className, "setProcessorsStatObjectForId", "", "", "Method Starts. ID: " + ID);
		long id = -1;
		ProcessorStat[] proStats = null;
		Iterator keyItr = htabImageStats.keySet().iterator();

		while(keyItr.hasNext())
		{
			id = Long.parseLong(keyItr.next().toString());
			
			if(id == ID)
			{
				proStats = htabImageStats.get(id);
				break;
			}
		}

		// The array stays current until the next lookup; a null here means the id is not tracked.
		if(proStats != null) {
			setArrProcessorsDetailForIndvId(proStats);
		} else {
			setArrProcessorsDetailForIndvId(null);
		}
	}

	/**
	 * Overload for lines that produce no dependent-processor record.
	 */
	private boolean setDataInMap(String[] arrOccurrence, long id, int processorNum, boolean isStartTimePattern, boolean isOccurOccuenceMatch)
	{
		return setDataInMap(arrOccurrence, id, processorNum, isStartTimePattern, isOccurOccuenceMatch, null);
	}

	/**
	 * Records one matched start or end line for an id and processor in the current array, which
	 * getPatternCounterOfProcessor selected for the same id. occurrence holds the time text and
	 * the occurrence number; the number is always stored, but the time only when the match flag is
	 * set, and then the counter moves one past the target so later lines for that id never match
	 * again. Returns false only on an exception.
	 */
	private boolean setDataInMap(String[] occurrence, long id, int processorNum, boolean isStartTimePattern, boolean isOccurOccuenceMatch, String strDataOfDependabeProcessor)
	{
		if(strDataOfDependabeProcessor != null)
			cmonLog.debugLog(className, "setDataInMap", "", "", "Method Starts. Id: " + id + ", Processor Num:" + processorNum + ", Is Start Time Pattern: " + isStartTimePattern + ", Is Occuernce Match: " + isOccurOccuenceMatch + ", Data of Dependable Processor: " + strDataOfDependabeProcessor);
		else
			cmonLog.debugLog(className, "setDataInMap", "", "", "Method Starts. Id: " + id + ", Processor Num:" + processorNum + ", Is Start Time Pattern: " + isStartTimePattern + ", Is Occuernce Match: " + isOccurOccuenceMatch);

		boolean isSet = false;
		ProcessorStat[] proStat = null;
		ProcessorStat pros = null;

		try
		{
			proStat = getArrProcessorsDetailForIndvId();
			if(proStat != null) {
				pros = proStat[processorNum];
				
				if(pros == null) {
					pros = new ProcessorStat();
					
					if(isStartTimePattern == false)
					{
                        logEvent("Critical", "End time for ID '" + id + " comes before its start time for processor: " + processorsName[processorNum]);
						pros.responseTime = 0;
						pros.startTimeOfProcessor = 0;
						pros.occCountForEndTime = 1;
					} else {
						pros.responseTime = 0;
						pros.endTimeOfProcessor = 0;
						pros.occCountForStartTime = 1;
					}
				}

				if(isStartTimePattern == false)
				{
					pros.occCountForEndTime = Integer.parseInt(occurrence[1]);
					
					if(isOccurOccuenceMatch)
					{
						pros.occCountForEndTime++;
						pros.endTimeOfProcessor = getTimeInMillisecs(occurrence[0]);
						// Response time is end minus start in milliseconds, e.g. start 1000 and
						// end 3500 give 2500; with no start recorded it is 0 and a Warning event
						// is sent.
						if(pros.startTimeOfProcessor != 0)
							pros.responseTime = pros.endTimeOfProcessor - pros.startTimeOfProcessor;
						else {
	                        logEvent("Warning", "Start time for the processor, '" + processorsName[processorNum] + "', is not found as its end time exist.");
							pros.responseTime = 0;
						}
						if(strDataOfDependabeProcessor != null)
						{
							// The parent keeps '<dependent num>_<start ms>' entries joined by '|',
							// such as '1_1000.0|2_1200.0', which
							// getStartTimeForDependentProcessorFromMap splits later.
							if(pros.dependentProcessorsStartTime.equals(""))
								pros.dependentProcessorsStartTime = getStartTimeForDependentProcessorInMap();
							else
								pros.dependentProcessorsStartTime = pros.dependentProcessorsStartTime + PIPE_SEPERATOR + getStartTimeForDependentProcessorInMap();
						}
						isEndTimeOccMatch = false;
					}
				}else {
					// With target 2, the first start line stores counter 2 without a time; the
					// second passes the match flag, stores its time and moves the counter to 3.
					pros.occCountForStartTime = Integer.parseInt(occurrence[1]);
					if(isOccurOccuenceMatch) {
						pros.occCountForStartTime++;
						pros.startTimeOfProcessor = getTimeInMillisecs(occurrence[0]);
						isStartTimeOccMatch = false;
					}
				}
			}else {
				// An id not in htabImageStats gets a fresh array and stat here, but the key search
				// below fails and the method returns before storing or writing anything.
				proStat = new ProcessorStat[getTotalNumProcessors()];
				pros = new ProcessorStat();

				if(isStartTimePattern == false)
				{
                    logEvent("Critical", "End time for ID '" + id + " comes before its start time for processor: " + processorsName[processorNum]);
					pros.endTimeOfProcessor = getTimeInMillisecs(occurrence[0]);
					pros.occCountForEndTime = Integer.parseInt(occurrence[1]);
					pros.occCountForStartTime = 1;
					pros.startTimeOfProcessor = 0;
					pros.responseTime = 0;
				} else {
					pros.startTimeOfProcessor = getTimeInMillisecs(occurrence[0]);
					pros.occCountForStartTime = Integer.parseInt(occurrence[1]);
					pros.occCountForEndTime = 1;
					pros.endTimeOfProcessor = 0;
					pros.responseTime = 0;
				}
			}

			cmonLog.debugLog(className, "setDataInMap", "", "", "For Processor: '" + processorsName[processorNum] + "' - details are, Start Time: " + pros.startTimeOfProcessor + ", End Time: " + pros.endTimeOfProcessor + ", Response Time: " + pros.responseTime + ", Occurrence Count for Start and End Time index are: " + pros.occCountForStartTime + ", " + pros.occCountForEndTime + ", Start Time of Dependent Processor with its num: " + pros.dependentProcessorsStartTime);
			
			// For a tracked id this writes into the array already held by the table, so the put
			// below stores the same array again.
			proStat[processorNum] = pros;
			Iterator keyItr = htabImageStats.keySet().iterator();
			long key = -1;
			boolean isIdFound = false;

			while(keyItr.hasNext())
			{
				try {
					key = Long.parseLong(keyItr.next().toString());

					if(key == id)
					{
						isIdFound = true;
						cmonLog.debugLog(className, "setDataInMap", "", "", "Setting Data for Id:" + key);
						htabImageStats.put(id, proStat);
						break;
					}
				}catch(NumberFormatException e)
				{
					cmonLog.stackTraceLog(className, "setDataInMap", "", "", "Exception due to: ",e);
				}
			}

			if(isIdFound == false){
				cmonLog.debugLog(className, "setDataInMap", "", "", "isStartTimePattern: " + isStartTimePattern);
				if(isStartTimePattern == false) {
					cmonLog.debugLog(className, "setDataInMap", "", "", "End Time Pattern found for Invalid Id: " + id);
				}else {
					cmonLog.debugLog(className, "setDataInMap", "", "", "Start Time Pattern found for Invalid Id: " + id);
				}
				return true;
			}

			// An unmatched occurrence only updates the counter and writes no record.
			if(isOccurOccuenceMatch == false)
				return true;

			// Start matches write a record too, with response 0 and the unchanged cumulative
			// count; only end matches with a nonzero end time raise cumCount.
			String dataToWriteInLog = getDataToWriteInLog(id, processorNum, isStartTimePattern);
			if(writeInFile(configProp.getProperty(OUTPUT_LOG_FILE_PATH), dataToWriteInLog) == false)
				cmonLog.errorLog(className, "setDataInMap", "", "", "Data, '" + dataToWriteInLog + ", is not written in file at path: " + configProp.getProperty(OUTPUT_LOG_FILE_PATH));
			
			if(strDataOfDependabeProcessor != null)
				if(writeInFile(configProp.getProperty(OUTPUT_LOG_FILE_PATH), strDataOfDependabeProcessor) == false)
					cmonLog.errorLog(className, "setDataInMap", "", "", "Data, '" + strDataOfDependabeProcessor + ", is not written in file at path: " + configProp.getProperty(OUTPUT_LOG_FILE_PATH));

		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "setDataInMap", "", "", "Exception due to:", e);
			return isSet;
		}
		isSet = true;

		cmonLog.debugLog(className, "setDataInMap", "", "", "Method Ends. Data inserted for id:" + id + " in map.");
		return isSet;
	}

    /**
     * Sends the event through the executor when one is set, otherwise through outToClient, and in
     * both cases also writes the text to the error log.
     */
    private void logEvent(String severity, String logDescription)
    {
      if (executor != null)
          executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, logDescription), true);
      else
          cmonUtils.ns_log_event (outToClient, cmonLog, severity, logDescription);

      cmonLog.errorLog (className, "logEvent", "", "",  logDescription);
    }

	/**
	 * At most three decimals, no grouping, and '.' as separator whatever the default locale;
	 * 1234.5678 gives '1234.568' and epoch milliseconds print as plain digits.
	 */
	public String fmtDouble(double d)
	{
		return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
	}
	
	/**
	 * Parses 'yyyy-MM-dd HH:mm:ss,S' in the default time zone and returns 0 on failure. The
	 * digits after the comma are read as a millisecond count, so ',045' gives 45 ms.
	 */
	private long getTimeInMillisecs(String strTime)
	{
		cmonLog.debugLog(className, "getTimeInMillisecs", "", "", "Method Starts. Time format: " + strTime);
		long timeInMillisecs = 0;
		Date timeFormat = null;
		SimpleDateFormat sDateFormat = null;

		try
		{
			// DateFormat.parse reads a date from the start of the text and ignores anything after
			// it, so trailing spaces in the untrimmed start-time field do not stop the parse.
			sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,S");
			timeFormat = sDateFormat.parse(strTime);
			timeInMillisecs = timeFormat.getTime();
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "getTimeInMillisecs", "", "", "Exception due to: ",e);
		}

		cmonLog.debugLog(className, "getTimeInMillisecs", "", "", "Method Ends. Time in millisecs: " + timeInMillisecs);
		return timeInMillisecs;
	}

	/**
	 * Returns the stored occurrence counter for the id's start or end side, or 1 when the id is
	 * not tracked. It also makes the id's array current, which the following setDataInMap call
	 * relies on.
	 */
	private int getPatternCounterOfProcessor(long id, int processorNum, boolean isStartTimePattern)
	{
		cmonLog.debugLog(className, "getPatternCounterOfProcessor", "", "", "Method Starts. Id: " + id + ", Processor Num: " + processorNum + ", Is Start Time Pattern: " + isStartTimePattern);
		ProcessorStat[] proStat = null;
		ProcessorStat pros = null;
		int counter = 1;
		setProcessorsStatObjectForId(id);
		proStat = getArrProcessorsDetailForIndvId();

		if(proStat != null) {
			pros = proStat[processorNum];

			if(pros != null)
			{
				try
				{
					if(isStartTimePattern == false)
					{
						counter = pros.occCountForEndTime;
						cmonLog.debugLog(className, "getPatternCounterOfProcessor", "", "", "End Count for processorNum : " + processorNum + " having id: "+ id + " is: " + counter);
					}else {
						counter = pros.occCountForStartTime;
						cmonLog.debugLog(className, "getPatternCounterOfProcessor", "", "", "Start Count for processorNum: '" + processorNum + "' having id: " + id + " is: " + counter);
					}
				}catch(Exception e)
				{
					cmonLog.stackTraceLog(className, "getPatternCounterOfProcessor", "", "", "Exception due to: ", e);
					counter = 1;
				}
			}
		}else {
			counter = 1;
		}

		return counter;
	}

	/**
	 * Extracts a numeric id from the line with each configured 'left|right' boundary pair in
	 * processor order. Boundaries are URL-decoded after the split on '|', so a '|' inside a
	 * boundary must be written %7C and a '+' decodes to a space. With one part the id runs to the
	 * end of the line. The result comes from the last pair that parsed, unless a later pair
	 * throws, which resets it to -1.
	 */
	private long parseId(String[] arrSearchPattern, String posOfIdInString, boolean isStartTimePattern)
	{
		cmonLog.debugLog(className, "parseId", "", "", "Method Starts. Is Start Time Pattern: " + isStartTimePattern);
		long id = -1;
		String idInString;
		String[] arrayHelper = null;
		int startIndx = -1;
		int endIndx = -1;
		boolean isLeftBoundaryFound = false;
		boolean isRightBoundaryFound = false;

		for(int indx = 0; indx < arrSearchPattern.length; indx++)
		{
			try
			{
				startIndx = -1;
				isLeftBoundaryFound = false;
				isRightBoundaryFound = false;
				endIndx = -1;
				arrayHelper = cmonUtils.split(arrSearchPattern[indx], PIPE_SEPERATOR);
				arrayHelper[0] = URLDecoder.decode(arrayHelper[0], "UTF-8");
				startIndx = posOfIdInString.indexOf(arrayHelper[0]);
				// check if starting pattern exist or not
				if(startIndx != -1)
					isLeftBoundaryFound = true;
				else
					isLeftBoundaryFound = false;

				if(arrayHelper.length == 2)
				{
					arrayHelper[1] = URLDecoder.decode(arrayHelper[1], "UTF-8");
					// if starting pattern exist then check end pattern.
					if(isLeftBoundaryFound)
					{
						// The right boundary is searched from the start of the line; if its first
						// occurrence comes before the left boundary, substring throws and the
						// catch sets -1.
						endIndx = posOfIdInString.indexOf(arrayHelper[1]);
					  	if(endIndx != -1)
					  		isRightBoundaryFound = true;
					  	else
					  		isRightBoundaryFound = false;
					}
				}else if(arrayHelper.length == 1){
					endIndx = posOfIdInString.length();
					if(isLeftBoundaryFound && endIndx != -1)
						isRightBoundaryFound = true;
					else
						isRightBoundaryFound = false;
				}

				// if both left and right boundary patterns exist then get the id into long format
				if(isLeftBoundaryFound && isRightBoundaryFound)
				{
					
					// For boundaries 'ImgId=|;' and the line 'x | ImgId=42;done', the id text
					// starts 6 characters after 'ImgId=' and stops at ';', giving 42.
					idInString = posOfIdInString.substring(startIndx + arrayHelper[0].length(), endIndx);
					
					cmonLog.debugLog(className, "parseId", "", "", "Parse ID is : " + idInString);
					id = Long.parseLong(idInString);
				}

			}catch(Exception e)
			{
				if(isStartTimePattern == false)
					cmonLog.stackTraceLog(className, "parseId", "", "", "Exception due to, while parsing ID from end pattern, for the processor, '" + processorsName[indx] + "', in the line: '" + posOfIdInString + "'", e);
				else
					cmonLog.stackTraceLog(className, "parseId", "", "", "Exception due to, while parsing ID from start pattern, for the processor, '" + processorsName[indx] + "', in the line: '" + posOfIdInString + "'", e);
				id = -1;
			}
		}

		cmonLog.debugLog(className, "parseId", "", "", "Method Ends. ID is: " + id);
		return id;
	}

	/**
	 * Handles one line that matched a processor's start or end pattern: takes the id and the time
	 * from the first '|' field, compares the id's occurrence counter with the configured target,
	 * and hands the outcome to setDataInMap. arrOccurenceCount is the 'start,end' pair split on
	 * ','. An end line that hits its target also builds the record for each dependent processor
	 * bound to this parent.
	 */
	private boolean parseDataFormInputLogLine(String[] arrOccurenceCount, boolean isStartTimePattern, String line, int processorNum)
	{
		cmonLog.debugLog(className, "parseDataFormInputLogLine", "", "", "Method Starts. isStartTimePattern: " + isStartTimePattern + ", Processor Num: " + processorNum);
		boolean isDataEntered = false;
		int occurrenceCount = 0;
		long id = -1;
		String startTime = null;
		String endTime = null;

		if(!isStartTimePattern)
		{
			id = parseId(arrLB_RB_endTimePatterns, line, isStartTimePattern);
			if(id != -1){
				isDataEntered = true;
				endTime = cmonUtils.split(line, PIPE_SEPERATOR)[0].trim();
				cmonLog.debugLog(className, "parseDataFormInputLogLine", "", "", "End Time is: " + endTime);
			}else {
				isDataEntered = false;
			}
		}else {
			id = parseId(arrLB_RB_startTimePatterns, line, isStartTimePattern);
			if(id != -1){
				isDataEntered = true;
				String[] strParse = cmonUtils.split(line, PIPE_SEPERATOR);
				startTime = strParse[0];
				cmonLog.debugLog(className, "parseDataFormInputLogLine", "", "", "Start Time is: " + startTime);
			}else {
				isDataEntered = false;
			}
		}

		if(isDataEntered == false){
			cmonLog.errorLog(className, "parseDataFormInputLogLine", "", "", "Error while parsing Id form line: " + line);
			return isDataEntered;
		}

		isDataEntered = false;
		String strDataOfDependentProcessor = null;
		// Also makes the id's array current for the setDataInMap call below.
		occurrenceCount = getPatternCounterOfProcessor(id, processorNum, isStartTimePattern);

		String[] arrDataToEnter = new String[2];
		if(!isStartTimePattern)
		{
			if(endTime != null) {
				arrDataToEnter[0] = endTime;
			}
			if (Integer.parseInt(arrOccurenceCount[1]) == occurrenceCount) {
				arrDataToEnter[1] = String.valueOf(occurrenceCount);
				isEndTimeOccMatch = true;

				// Check end pattern and when it matches then parse dependable processor value.
				if(!isStartTimePattern)
				{
					if(intArrDependantProcessorValues != null)
					{
						double start = 0;
						double end = 0;
						
						for (int indx = 0; indx < intArrDependantProcessorValues.length; indx++) {
							// DependOnProcessor values are 1-based, so a dependent fires when the
							// parent index equals its value minus 1. Its start time comes from the
							// id-with-start-time file and its end time from this line: start 1000
							// and end 3500 write ResponseTime 2500.
							if (processorNum == intArrDependantProcessorValues[indx] - 1) {
								start = parseStartTimeFromInputFile(id);
								end = getTimeInMillisecs(endTime);
								// build the output line for the dependent processor
								strDataOfDependentProcessor = "ProcessorName" + PIPE_SEPERATOR + dependentProcessorName[indx] + PIPE_SEPERATOR + "ImgId" + PIPE_SEPERATOR + id + PIPE_SEPERATOR + "StartTime" + PIPE_SEPERATOR + fmtDouble(start) + PIPE_SEPERATOR + "EndTime" + PIPE_SEPERATOR + fmtDouble(end) + PIPE_SEPERATOR + "ResponseTime" + PIPE_SEPERATOR + fmtDouble(end - start) + PIPE_SEPERATOR + "Cumulative" + PIPE_SEPERATOR + ++dependentCumCount[indx];
								dependentRateCount[indx]++;
								startTimeWithDependentProcessorNum = "" + (indx + 1) + "_" + start + ""; 
								cmonLog.debugLog(className, "", "", "", "Data for dependabe processor - name:" + dependentProcessorName[indx] + ", for id: " + id + ", is: " + strDataOfDependentProcessor + ". Start Time with Dependent Processor Num: " + startTimeWithDependentProcessorNum);
							}
						}
					}
				}	
			} else {
				// On a miss the counter rises by one and is stored, so the id's next matching line
				// is compared against the new number.
				occurrenceCount++;
				arrDataToEnter[1] = String.valueOf(occurrenceCount);
			}
		} else {
			if(startTime != null) {
				arrDataToEnter[0] = startTime;
			}
			if (Integer.parseInt(arrOccurenceCount[0]) == occurrenceCount) {
				arrDataToEnter[1] = String.valueOf(occurrenceCount);
				isStartTimeOccMatch = true;
			} else {
				occurrenceCount++;
				arrDataToEnter[1] = String.valueOf(occurrenceCount);
			}
		}

		cmonLog.debugLog(className, "parseDataFormInputLogLine", "", "", "Data to store: '" + arrDataToEnter[0] + "', '" + arrDataToEnter[1] + "'. For Id: " + id + ", of processorNum: '" + processorNum + "'");

		// The match flag passed is the start flag when set, else the end flag; setDataInMap clears
		// the one it records.
		if(strDataOfDependentProcessor != null)
		{
			if(isStartTimeOccMatch == false)
				isDataEntered = setDataInMap(arrDataToEnter, id, processorNum, isStartTimePattern, isEndTimeOccMatch, strDataOfDependentProcessor);
			else
				isDataEntered = setDataInMap(arrDataToEnter, id, processorNum, isStartTimePattern, isStartTimeOccMatch, strDataOfDependentProcessor);	
		}else {
			if(isStartTimeOccMatch == false)
				isDataEntered = setDataInMap(arrDataToEnter, id, processorNum, isStartTimePattern, isEndTimeOccMatch);
			else
				isDataEntered = setDataInMap(arrDataToEnter, id, processorNum, isStartTimePattern, isStartTimeOccMatch);	
		}

		if(isDataEntered == false){
			cmonLog.errorLog(className, "parseDataFormInputLogLine", "", "", "Error while setting data in map for id:" + id + ", of processor num:" + processorNum);
			return isDataEntered;
		}
		return true;
	}

	/**
	 * Looks up the id's start time in the lines read so far from the id-with-start-time file. A
	 * line is used when it begins with the id and has exactly five '|' fields; the fourth field is
	 * the time. Returns 0 when no lines have been read or no line fits. The line used is dropped
	 * afterwards.
	 */
	private double parseStartTimeFromInputFile(long id)
	{
		cmonLog.debugLog(className, "parseStartTimeFromInputFile", "", "", "Method Starts. Id: " + id);
		String[] arrStartTimeParse = null;
		String strLine = null;
		double startTime = 0;

		// readAndDeleteFile runs on every lookup, so lines written to the id-with-start-time file
		// since the last read are absorbed, and the file deleted, before the search.
		if (readAndDeleteFile() || vecIdWithStartTimeList != null) {
			for (int indx = 0; indx < vecIdWithStartTimeList.size(); indx++) {
				strLine = vecIdWithStartTimeList.get(indx).toString();

				if (strLine.startsWith(String.valueOf(id))) {
					arrStartTimeParse = cmonUtils.split(strLine, PIPE_SEPERATOR);
					if (arrStartTimeParse.length == 5) {
						startTime = getTimeInMillisecs(arrStartTimeParse[3]);
						vecIdWithStartTimeList.remove(indx);
						break;
					}
				}
			}
		} else {
			cmonLog.debugLog(className, "parseStartTimeFromInputFile", "", "", "Error while reading data from id with start time file.");	
		}

		cmonLog.debugLog(className, "parseStartTimeFromInputFile", "", "", "Method Ends. Start time: " + startTime + " for id:" + id);
		return startTime;
	}

	/**
	 * Each call raises cumErrCount, so it must run once per dropped id; the Cumulative field then
	 * counts failed ids since start.
	 */
	private String getDataToWriteInErrorLog(long id)
	{
		cmonLog.debugLog(className, "getDataToWriteInErrorLog", "", "", "Method Starts. Id: " + id);
		String dataToWrite = null;
		cumErrCount++;
		dataToWrite = "ImgIdFailed" + PIPE_SEPERATOR + id + PIPE_SEPERATOR + "Cumulative" + PIPE_SEPERATOR + cumErrCount;

		cmonLog.debugLog(className, "getDataToWriteInErrorLog", "", "", "Method Ends. Data to write: " + dataToWrite);
		return dataToWrite;
	}

	/**
	 * Builds the record
	 * ProcessorName|name|ImgId|id|StartTime|ms|EndTime|ms|ResponseTime|ms|Cumulative|n. Only an
	 * end-pattern call with a recorded end time counts as a completed span, raising cumCount and
	 * this interval's rateCount; other calls report response 0 and the current total. Returns null
	 * for an untracked id.
	 */
	private String getDataToWriteInLog(long id, int processorNum, boolean isStartTimePattern)
	{
		cmonLog.debugLog(className, "getDataToWriteInLog", "", "", "Method Starts. Id: " + id + ", Processor Num: " + processorNum + ", is parsing for Start time: " + isStartTimePattern);
		String dataToWrite = null;
		ProcessorStat pros = null;
		pros = getDataForProcessor(id, processorNum);
		
		if(pros != null)
		{
			if((pros.endTimeOfProcessor != 0) && (isStartTimePattern == false))
			{
				dataToWrite = "ProcessorName" + PIPE_SEPERATOR + processorsName[processorNum] + PIPE_SEPERATOR + "ImgId" + PIPE_SEPERATOR + id + PIPE_SEPERATOR + "StartTime" + PIPE_SEPERATOR + fmtDouble(pros.startTimeOfProcessor) + PIPE_SEPERATOR + "EndTime" + PIPE_SEPERATOR + fmtDouble(pros.endTimeOfProcessor) + PIPE_SEPERATOR + "ResponseTime" + PIPE_SEPERATOR + fmtDouble(pros.responseTime) + PIPE_SEPERATOR +"Cumulative" + PIPE_SEPERATOR + ++cumCount[processorNum];
				rateCount[processorNum]++;
			} else {
				dataToWrite = "ProcessorName" + PIPE_SEPERATOR + processorsName[processorNum] + PIPE_SEPERATOR + "ImgId" + PIPE_SEPERATOR + id + PIPE_SEPERATOR + "StartTime" + PIPE_SEPERATOR + fmtDouble(pros.startTimeOfProcessor) + PIPE_SEPERATOR + "EndTime" + PIPE_SEPERATOR + fmtDouble(pros.endTimeOfProcessor) + PIPE_SEPERATOR + "ResponseTime" +PIPE_SEPERATOR + 0 + PIPE_SEPERATOR + "Cumulative" + PIPE_SEPERATOR + cumCount[processorNum];
			}
		}
		cmonLog.debugLog(className, "getDataToWriteInLog", "", "", "Method Ends. Data to write: " + dataToWrite);
		return dataToWrite;
	}

	/**
	 * Reads input log lines written since the saved offset, at most maxLines per call, matches
	 * each against the start patterns and then the end patterns, and updates stats, output files
	 * and graph values. Returns true when the file size differs from the starting offset, which
	 * makes runOnce publish rates; any exception goes to showErrorAndExit.
	 */
	private boolean getDataFromFile()
	{
		cmonLog.debugLog(className, "getDataFromFile", "", "", "Method started.");
		String strLine = "";
		int maximumLinesToRead = 0;
		long fileSize = 0;
		String[] arrOccCount = null;
		boolean isMatch = false;

		try {
			long offSet = getOffset();
		
			//There are possibilities that file size is smaller than offSet value due to some reason(may be file is modified/overwritten) we cannot say.
			// so to ensure that no exception is raised in future. we make sure that if there is such case, we set offSet to 0.
			fileSize = inptLogFile.length();
			if (offSet > fileSize) {
				cmonLog.debugLog(className, "getDataFromFile", "", "", "File size is smaller than offSet, Or file may be truncated");
				cmonLog.debugLog(className, "getDataFromFile", "", "", "Set offSet to 0");
				offSet = 0;
			}
			inptLogFile.seek(offSet);
			cmonLog.debugLog(className, "getDataFromFile", "", "", "Set the file-pointer offset to = " + offSet + ", fileSize: "+ fileSize);

			// Runs before reading so ids that failed since the last interval are dropped before
			// their new lines are handled.
			parseAndRemoveIdsHavingErrorFile();

			// The counter is tested first, so after maxLines lines readLine is not called and the
			// rest waits for the next interval.
			while ((++maximumLinesToRead <= maxLines) && (strLine = inptLogFile.readLine()) != null) {
				long lineEnd = inptLogFile.getFilePointer();
				if (lineEnd == inptLogFile.length()) {
					// a last line without its line end is still being written; read it next time
					inptLogFile.seek(lineEnd - 1);
					int lastByte = inptLogFile.read();
					if (lastByte != '\n' && lastByte != '\r') {
						// readLine turns each byte into one char, so stepping back
						// strLine.length() bytes lands on the start of the partial line and the
						// saved offset re-reads it whole later.
						inptLogFile.seek(lineEnd - strLine.length());
						break;
					}
				}
				strLine = strLine.trim();

				if (strLine.equals("") || strLine.startsWith("#")) {
					cmonLog.debugLog(className, "getDataFromFile", "", "", "Line is empty or comment.");
					continue;
				}

				arrOccCount = null;
				isMatch = true;
				// Start patterns (indices 0 to N-1) are tried before end patterns (N to 2N-1), and
				// the break below stops at the first full match, so a line is credited to one
				// processor side only.
				for (int indx = 0; indx < arrSearchPatterns.length; indx++)
				{
					if(indx < getTotalNumProcessors())
						arrOccCount = cmonUtils.split(occurrenceCountForPattern[indx], ",");
					else
						arrOccCount = cmonUtils.split(occurrenceCountForPattern[indx - getTotalNumProcessors()], ",");
						
					// Each entry is an ArrayList<PatternMatcher> built in parseConfigFile.
					if(matchPattern(strLine, (ArrayList<PatternMatcher>)arrSearchPatterns[indx]))
					{
						int processorNum = 0;
						boolean isStartTimePattern = false;

						if(indx < getTotalNumProcessors()) {
							isStartTimePattern = true;
							processorNum = indx;
						}
						else {
							isStartTimePattern = false;
							processorNum = indx - getTotalNumProcessors();
						}

						isMatch = parseDataFormInputLogLine(arrOccCount, isStartTimePattern, strLine, processorNum);
						if(isMatch == false)
						{
							String strForLog = "ID cannot be parsed from following line for "+ "processor, '" + processorsName[processorNum] + "', having process num: '" + processorNum + "'. Line: '" + strLine + "'";
							String strForError = "Error in entering data in map";
							cmonLog.errorLog(className, "getDataFromFile", "", "", "Either, " + strForLog + ", Or, " + strForError);
							logEvent("Warning", "Either, " + strForError + ", Or, " + strForLog);
						}
						// The loop stops at the first matching pattern whether or not the id could
						// be parsed.
						break;
					}
				}

				if(isMatch == false) {
					cmonLog.debugLog(className, "getDataFromFile", "", "", "No pattern is found, for any processor, in line: " + strLine);
				}
			}// eof while loop

			// The saved offset is where reading stopped: after the last full line, before a
			// partial last line, or at the line cap.
			setOffset(inptLogFile.getFilePointer());

			// Compares against the size and offset seen before reading: offset 500 and size 800
			// give true, equal values give false and runOnce then publishes only the cumulative
			// graphs.
			if(fileSize - offSet != 0)
			{
				retrieveDataToSend(); // sets the collected data into the graph objects
				return true;
			}else
				return false;

		} catch (Exception e) {
            this.cmonUtils.showErrorAndExit("getDataFromFile Exception - in getDataFromFile", e);
		}
		return false;
	}

	/**
	 * For every tracked id, publishes each parent's response time once per id, each dependent's
	 * response time from its parent's end time and the stored dependent start time, and all
	 * cumulative counts, at the slots of setObject's layout. The cumulative values set are the
	 * same totals for every id.
	 */
	private void retrieveDataToSend()
	{
		cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Method Starts.");
		ProcessorStat procStat = null;
		Iterator keyItr = htabImageStats.keySet().iterator();
		long id = -1;
		int parentProcessorStartIndx = 0;
		int dependentProcessorStartIndx = 0;
		int totalProcessors = 0;
		double startTime = 0;
		double responseTime = 0;

		while (keyItr.hasNext())
		{
			id = -1;
			try {
				id = Long.parseLong(keyItr.next().toString());
				cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Id:" + id);
			}catch(NumberFormatException e) {
				cmonLog.stackTraceLog(className, "retrieveDataToSend", "", "", "Exception due to: ",e);
			}

			setProcessorsStatObjectForId(id);// It will set objects for a particular id only of all processors.
			if(getArrProcessorsDetailForIndvId() != null)
			{
				totalProcessors = getTotalNumProcessors() + getTotalNumDependantProcessors();
				cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Total Processors:" + totalProcessors);
				parentProcessorStartIndx = 0;
				// Dependent graphs begin after the 3N parent graphs.
				dependentProcessorStartIndx = (getTotalNumProcessors() * 3);

				for (int indx = 0; indx < totalProcessors * 2; indx++)
				{
					if (indx < totalProcessors) {
						// the first indexes set the response time graphs of parent processors
						if(indx <= getTotalNumProcessors() - 1)
						{
							cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Retrieving Data for Processor:" + indx + ", for id:" + id);
							
							procStat = getDataForProcessor(id, indx);
							if(procStat != null && procStat.endTimeOfProcessor != 0 && procStat.isDataSend == false)
							{
								// Stored milliseconds become seconds, e.g. 2500 gives 2.5;
								// isDataSend keeps this id's value from being published again in a
								// later interval.
								responseTime = procStat.responseTime / 1000;
								String value = String.valueOf(responseTime);
								cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Setting value for response time graph of parent processor:" + value);
								arrFileFieldData[parentProcessorStartIndx].setCurrData(cmonLog, cmonUtils, value);
								procStat.isDataSend = true;
								setDataForProcessor(id, indx, procStat);
							}
							else {
								cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Data for processor '" + processorsName[indx] + " having id: '" + id + "' is not exists so far.");
							}
							
							parentProcessorStartIndx +=3;
						}else {
							// A dependent has no stat of its own, so it reads the stat of the
							// parent named by its DependOnProcessor_ value.
							int indexProcessor = intArrDependantProcessorValues[indx - getTotalNumProcessors()] - 1;
							procStat = getDataForProcessor(id, indexProcessor);
							
							if(procStat != null && procStat.endTimeOfProcessor != 0 && procStat.isDependentDataSend == false)
							{
								String startTimes = String.valueOf(procStat.dependentProcessorsStartTime);
								cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Value of Start time:" + startTimes);
						
								if(startTimes != null && !startTimes.equals("") )
								{
									// Dependent numbers in the stored string are 1-based, hence
									// indx - N + 1.
									startTime = getStartTimeForDependentProcessorFromMap(indx - getTotalNumProcessors() + 1, startTimes);
									responseTime  = 0;
									if(startTime != 0) {	
										responseTime = (procStat.endTimeOfProcessor - startTime) / 1000; 
										// Because the parent index ran earlier in this pass with
										// the same end-time check, the parent's response was
										// already published before this overwrite.
										procStat.responseTime = responseTime;
										procStat.isDependentDataSend = true;
										setDataForProcessor(id, indexProcessor, procStat);
									} else { 
                                        logEvent("Warning","Start time for the dependent processor, '" + dependentProcessorName[indx - getTotalNumProcessors()] + "', is not found as its end time exist."); 
									}
						
									cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Setting value for response time graph of dependent processor:" + responseTime);
									arrFileFieldData[dependentProcessorStartIndx].setCurrData(cmonLog, cmonUtils, String.valueOf(responseTime));
								}
							}
							else {
								cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Data for processor '" + processorsName[indx - getTotalNumProcessors()] + " having id: '" + id + "' is not exists so far.");
							}
							dependentProcessorStartIndx +=3;
						}
					}
					// indexes from totalProcessors onwards set the cumulative graphs of parent and dependent processors
					else
					{
						int value = 0;
						// The first cumulative index resets the running slots to the cumulative
						// graphs: 1 for parents and 3N+1 for dependents.
						if(indx == totalProcessors) {
							parentProcessorStartIndx = 1;
							dependentProcessorStartIndx = (3 * getTotalNumProcessors()) + 1;
						}

						if(indx - totalProcessors <= getTotalNumProcessors() - 1) {
							value = cumCount[indx - totalProcessors];
							String stringvalue = String.valueOf(value);
							cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Setting cumulative value for graph of parent processor:" + stringvalue);
							arrFileFieldData[parentProcessorStartIndx].setCurrData(cmonLog, cmonUtils, stringvalue);
							parentProcessorStartIndx += 3;
						}
						else {
							value = dependentCumCount[indx - (totalProcessors + getTotalNumProcessors())];
							String stringValue = String.valueOf(value);
							cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Setting value for cumulative graph of dependent processor:" + stringValue);
							arrFileFieldData[dependentProcessorStartIndx].setCurrData(cmonLog, cmonUtils, stringValue);
							dependentProcessorStartIndx += 3;
						}
					}
				}// eof for loop of all processors
			}else{
				cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Data for id '" + id + "' does not exists.");
			}
		}

		cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Method Ends.");
	}

	/**
	 * Finds one dependent's start time in a string like '1_1000.0|2_1200.0': for 2 it returns
	 * 1200.0. Entries that do not split into exactly two parts on '_' are skipped, and 0 means no
	 * entry or an unparsable one.
	 */
	private double getStartTimeForDependentProcessorFromMap(int indxOfDependentProcessor, String strTimePattern)
	{
		cmonLog.debugLog(className, "getStartTimeForDependentProcessorFromMap", "", "", "Method Starts. Processor Num: " + indxOfDependentProcessor + ", Start Time with Dependent Processors: " + strTimePattern);
		double startTime = 0;

		try
		{
			// entries look like "<dependent processor num>_<start time>", separated by '|'
			String[] arrTime = cmonUtils.split(strTimePattern, PIPE_SEPERATOR);
			String[] arrTempTime = null;

			if(arrTime.length >= 1) 
			{
				for (int indx = 0; indx < arrTime.length; indx++) {
					  arrTempTime = cmonUtils.split(arrTime[indx], "_");
					  if (arrTempTime.length == 2) {
						 if (Integer.parseInt(arrTempTime[0]) == indxOfDependentProcessor) {
							  return Double.parseDouble(arrTempTime[1].trim());
						 }
					  }
				 }
			}
 
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "getStartTimeForDependentProcessorFromMap", "", "", "Exception due to: ",e);
		}

		cmonLog.debugLog(className, "getStartTimeForDependentProcessorFromMap", "", "", "Method Ends.");
		return startTime;
	}

	/**
	 * Returns the id's stat for one parent processor, or null for an untracked id, and leaves that
	 * id's array current for a following setDataForProcessor.
	 */
	private ProcessorStat getDataForProcessor(long id, int indexProcessor)
	{
		cmonLog.debugLog(className, "getDataForProcessor", "", "", "Method Starts. Id: " + id + ", Processor Num: " + indexProcessor);
		ProcessorStat[] proStat = null;
		ProcessorStat pros = null;

		setProcessorsStatObjectForId(id);
		proStat = getArrProcessorsDetailForIndvId();
		if(proStat != null)
		{
			pros = proStat[indexProcessor];
			if(pros != null)
				return pros;
		}

		return null;
	}

	/**
	 * Stores the stat in the current array and puts that array under id again, so the caller must
	 * have made the same id's array current just before, as getDataForProcessor does.
	 */
	private void setDataForProcessor(long id, int indexProcessor, ProcessorStat prosForAssign)
	{
		cmonLog.debugLog(className, "setDataForProcessor", "", "", "Method Starts. Id: " + id + ", Processor Num: " + indexProcessor);
		ProcessorStat[] proStat = null;
		proStat = getArrProcessorsDetailForIndvId();
		if(proStat != null)
		{
			if(prosForAssign != null)
				 proStat[indexProcessor] = prosForAssign;
		}
		
		cmonLog.debugLog(className, "setDataForProcessor", "", "", "Overwriting data for Id: " + id +", Processor Num: " + indexProcessor);
		htabImageStats.put(id, proStat);
	}

	/**
	 * Prints every graph's current value on one stdout line, separated by spaces, in setObject's
	 * slot order. With one parent and no dependents the line holds four values: response time,
	 * cumulative count, rate and failed ids.
	 */
	public void printResult()
	{
		cmonLog.debugLog(className, "printResult", "", "", "Method started");

		int totalGraphs = arrFileFieldData.length;
		String strDataToSendToConsole = new String();

		for (int tempLen = 0; tempLen < totalGraphs; tempLen++){
			strDataToSendToConsole =  strDataToSendToConsole + arrFileFieldData[tempLen].getCurrData()+ " ";
		}

		strDataToSendToConsole = strDataToSendToConsole.trim();
		cmonLog.debugLog(className, "printResult", "", "", "Output send to the console = " + strDataToSendToConsole);

		System.out.println(strDataToSendToConsole);
        System.out.flush();
	}

	private long getOffset() {
		return offset;
	}

	private long getStartTimeOffset()
	{
		return startTimeOffset;
	}

	private void setOffset(long offset)
	{
		this.offset = offset;
	}

	private void setStartTimeOffset(long startTimeOffset)
	{
		this.startTimeOffset = startTimeOffset;
	}

	private ProcessorStat[] getArrProcessorsDetailForIndvId()
	{
		return arrProcessorsDetailForIndvId;
	}

	private void setArrProcessorsDetailForIndvId(ProcessorStat[] proStat)
	{
		this.arrProcessorsDetailForIndvId = null;
		this.arrProcessorsDetailForIndvId = proStat;
	}

	private String getStartTimeForDependentProcessorInMap()
	{
		return startTimeWithDependentProcessorNum; 
	}

	private int getTotalNumProcessors()
	{
		return totalNumProcessors;
	}

	private void setTotalNumProcessors(int totalNumProcessors)
	{
		this.totalNumProcessors = totalNumProcessors;
	}

	private int getTotalNumDependantProcessors()
	{
		return totalNumDependantProcessors;
	}
	private void setTotalNumDependantProcessors(int totalNumDependantProcessors)
	{
		this.totalNumDependantProcessors = totalNumDependantProcessors;
	}

	/**
	 * Loads the config, then samples until isTestOver reports 1: each cycle sleeps interval ms,
	 * resets every graph, reads new input and prints one line of values. A config failure calls
	 * exitMonitor with -1, and any exception goes to showErrorAndExit.
	 */
	public void runOnce()
	{
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		
		try {
			boolean isError = false;
			boolean isDataRecvd = false;

			isError = parseConfigFile();

			if(isError)
			{
				inptLogFile = new RandomAccessFile(configProp.getProperty(INPUT_LOG_FILE_PATH), "r");
				// Starting at the current end of the input log means only lines written after
				// startup are counted.
				setOffset(inptLogFile.length());
				
				while (true)
				{
					// Checked before each sleep, so the input log is closed and the monitor exits
					// with 0 at the start of the first cycle after the test ends.
					if(cmonUtils.isTestOver(strTestRun, partitionID) == 1)
          			{
            			cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
            			inptLogFile.close();
            			cmonUtils.exitMonitor(0);
          			}

					cmonLog.debugLog(className, "runOnce", "", "","Thread sleeping for = " + interval);
					Thread.sleep(interval);
					
					for (int arrLen = 0; arrLen < arrFileFieldData.length; arrLen++)
						arrFileFieldData[arrLen].init(); // init the all graph data to zero.
					
					isDataRecvd = getDataFromFile(); // if some data received then it will analyze it for all processors. otheriwse it returns false.
					
					if(isDataRecvd == true)
					{
						// Rates are published only in cycles with new input; other cycles leave
						// the rate graphs at their reset values.
						setSuccessRateData();
					}else {
						// Without new input the cumulative graphs are still set from the stored
						// totals, with the same slot arithmetic as the cumulative part of
						// retrieveDataToSend, so the printed line keeps the running counts.
						int totalProcessors = getTotalNumProcessors() + getTotalNumDependantProcessors();
						cmonLog.debugLog(className, "retrieveDataToSend", "", "", "Total Processors:" + totalProcessors);
						int parentProcessorStartIndx = 0;
						int dependentProcessorStartIndx = (getTotalNumProcessors() * 3);

						for (int indx = totalProcessors; indx < totalProcessors * 2; indx++)
						{
							// only the cumulative graphs of parent and dependent processors are set here
							if(indx == totalProcessors) {
								parentProcessorStartIndx = 1;
								dependentProcessorStartIndx = (3 * getTotalNumProcessors()) + 1;
							}
					
							if(indx - totalProcessors <= getTotalNumProcessors() - 1) {
								String value = String.valueOf(cumCount[indx - totalProcessors]);
								cmonLog.debugLog(className, "setCumulativeData", "", "", "Setting cumulative value for graph of parent processor:" + value);
								arrFileFieldData[parentProcessorStartIndx].setCurrData(cmonLog, cmonUtils, value);
								parentProcessorStartIndx += 3;
							}else {
								String value = String.valueOf(dependentCumCount[indx - (totalProcessors + getTotalNumProcessors())]);
								cmonLog.debugLog(className, "setCumulativeData", "", "", "Setting value for cumulative graph of dependent processor:" + value);
								arrFileFieldData[dependentProcessorStartIndx].setCurrData(cmonLog, cmonUtils, value);
								dependentProcessorStartIndx += 3;
							}
						}
					}

					printResult();
				}				
			}
			else
			{
				cmonLog.errorLog(className, "", "", "", "Error while retrieving properties fronm Config file at path: " + pathOfConfigFile + " therefore cannot run monitor.");
				cmonUtils.exitMonitor(-1);
			}
		} catch (Exception e) {

          cmonUtils.showErrorAndExit("Exception - ", e);
		}
	}

	/**
	 * Publishes this interval's completed-span counts to the rate slots 3p+2: parents start at 2
	 * and dependents at 3N+2. With N=2 and D=1 the slots are 2, 5 and 8.
	 */
	private void setSuccessRateData()
	{
		cmonLog.debugLog(className, "setSuccessRateData", "", "", "Method Starts");
		if(arrFileFieldData != null)
		{
			int totalProcessors = getTotalNumProcessors() + getTotalNumDependantProcessors();
			int parentProcessorStartIndx = 2;
			int dependentProcessorStartIndx = (3 * getTotalNumProcessors()) + 2;

			for (int indx = totalProcessors * 2; indx < totalProcessors * 3; indx++)
			{
				// The offset from 2P picks the parent index while it stays below N, and the
				// dependent index after that.
				if(indx - (2 * totalProcessors) <= getTotalNumProcessors() - 1) {
					String value = String.valueOf(rateCount[indx - (2 * totalProcessors)]);
					cmonLog.debugLog(className, "setSuccessRateData", "", "", "Setting value for success rate graph of parent processor:" + value);
					arrFileFieldData[parentProcessorStartIndx].setCurrData(cmonLog, cmonUtils, value);
					parentProcessorStartIndx += 3;
				}
				else {
					String value = String.valueOf(dependentRateCount[indx - (2 * totalProcessors + getTotalNumProcessors())]);
					cmonLog.debugLog(className, "setSuccessRateData", "", "", "Setting value for success rate graph of dependent processor:" + value);
					arrFileFieldData[dependentProcessorStartIndx].setCurrData(cmonLog, cmonUtils, value);
					dependentProcessorStartIndx += 3;
				}
			}

			// rateCount and dependentRateCount are cleared after publishing so each value covers
			// one interval. cumCount is never cleared.
			for (int indx = 0; indx < rateCount.length; indx++)
				rateCount[indx] = 0;
			for (int indx = 0; indx < dependentRateCount.length; indx++)
				dependentRateCount[indx] = 0;
		}
	}

	/**
	 * A line matches only when every pattern in the list matches the whole line; the first miss
	 * ends the check, and an empty list counts as a match.
	 */
	private boolean matchPattern(String strLine, ArrayList<PatternMatcher> arrPatterns)
	{
		cmonLog.debugLog(className, "matchPattern", "", "", "Method Starts. Line: " + strLine);
		boolean isPatternMatch = true;
		Pattern pattern = null;
		Matcher matcher = null;
		String patternToMatch = null;

		Iterator<PatternMatcher> ite = arrPatterns.iterator();
		PatternMatcher patternMatcher = null;
		while(ite.hasNext())
		{
			patternMatcher = ite.next();
			patternToMatch = patternMatcher.getPatternToMatch();
			pattern = Pattern.compile(patternToMatch);
			matcher = pattern.matcher(strLine);

			if (matcher.matches()) {
				cmonLog.debugLog(className, "matchPattern", "", "","Pattern '" + patternToMatch + "', is Found.");
			} else {
				cmonLog.debugLog(className, "matchPattern", "", "","Pattern '" + patternToMatch + "', is Not Found.");
				isPatternMatch = false;
				break;
			}
		}

		cmonLog.debugLog(className, "matchPattern", "", "", "Method Ends. Is all pattern found: " + isPatternMatch);
		return isPatternMatch;
	}

	/**
	 * Holds one regex built from an escaped config fragment.
	 */
	class PatternMatcher implements Serializable
	{
		private String className = "PatternMatcher";
		private String patternToMatch;

		public PatternMatcher(String matchPattern) {
			// Every '*', including the two added by getEscapedChars, becomes a class that together
			// with \W covers any character, repeated zero or more times, so '*Done*' matches any
			// line that contains Done.
			this.patternToMatch = matchPattern.replace("*","[a-zA-z0-9\\s\\W.]*");
		}

		public String getPatternToMatch()
		{
			return patternToMatch;
		}
	}

	/**
	 * Per-id, per-parent-processor state: epoch-millisecond start and end times, response time,
	 * the occurrence numbers the next matching start and end lines will have, publish flags and
	 * the dependent start-time string.
	 */
	class ProcessorStat
	{
		public ProcessorStat()
		{
			init();
		}

		private void init()
		{
			startTimeOfProcessor = 0;
			endTimeOfProcessor = 0;
			responseTime = 0;
			occCountForStartTime = 1;
			occCountForEndTime = 1;
			dependentProcessorsStartTime = "";
			isDataSend = false;
			isDependentDataSend = false;
		}

		// when a field is added here, reset it in init() as well.
		double startTimeOfProcessor = 0; 
		double endTimeOfProcessor = 0;
		double responseTime = 0;
		/**
		 * After the target occurrence is recorded these counters move past it, so later lines for
		 * the same id are only counted.
		 */
		int occCountForStartTime = 1;
		int occCountForEndTime = 1;
		boolean isDataSend = false;
		boolean isDependentDataSend = false;
		/**
		 * Entries '<dependent num>_<start ms>' joined by '|', filled in setDataInMap and read in
		 * retrieveDataToSend.
		 */
		String dependentProcessorsStartTime = "";
		boolean isErrorFileExist = false;
	}

	/**
	 * Standalone entry: arguments are required and parsed first, then runOnce loops until the
	 * monitor exits.
	 */
	public static void main(String[] args)
	{
		isFromMain = true;
		cm_macys_ray_usage_stats lcm_macys_ray_usage_stats = new cm_macys_ray_usage_stats();

		if (args.length != 0) {
			lcm_macys_ray_usage_stats.parseOption(args);
			lcm_macys_ray_usage_stats.runOnce();
		} else {
			System.out.println("No arguments passed to program");
			System.exit(-1);
		}
	}
  
  /**
   * Hosted entry: the argument string comes from the server's parameters when a server was given,
   * otherwise from the executor's, and then the same parseOption and runOnce path as main runs;
   * exceptions are only logged.
   */
  @Override
  public void startMonitor()
  {
    try
    {
      String strCmd = null;
      
      if (server != null)
      {
        cmonLog.debugLog(className, "startMonitor", "", "", "Agrument(s) - " + server.monParameters.cmdArgs );
          strCmd = server.monParameters.cmdArgs;
          cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output stream object to send the response");
      }
      else
      {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
        strCmd = executor.getMonParameters().cmdArgs;
      }
      // The single argument string is split into an array so parseOption can hand it to Getopt.
      String[] arrArgs = cmonUtils.convertStringTOStringArray(strCmd);
      parseOption(arrArgs);
      runOnce();		
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
    }
  }
}
