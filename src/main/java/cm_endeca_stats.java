/*
 * Tails a request log at a fixed interval and reports per-interval request statistics, both
 * overall and per configured URL rule, to a monitoring client. Startup comes through startMonitor
 * or main. There, parseOption turns the arguments into a separator, field indexes, URL rules and
 * vector sequence IDs, and then either printVector sends one header line or runOnce loops. Each
 * cycle, getAndSetCurData reads only the bytes added since the saved offset and splits each line,
 * and setData adds its fields to the EndecaModel slots, with slot 0 as the overall graph when that
 * is enabled and URL rule i in slot i+1. printResult then sends one line per slot, every slot is
 * cleared, and the loop sleeps until the test ends or the client goes away.
 */
import gnu.getopt.Getopt;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Parsing results, the read offset and the stats array live in instance fields shared by all
 * methods, so parseOption must run before setEndecaModel and runOnce read them.
 */
public class cm_endeca_stats implements Monitor{

	private String className = "cm_endeca_stats";
	private String strTestRun = "NA";
	private String strVectorName = "NA";
	private String debugLogfileName = "cm_endeca_stats_debug";
	private String errorLogfileName = "cm_endeca_stats_error";
	private String logfileNameExtn = ".log";
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private String cmdName = "";
	private String logFileName = "";
	/**
	 * Sleep between cycles in milliseconds; setInitialConfig replaces it with
	 * Utils.getDefaultInterval, -i replaces that, and the final value is also handed to each
	 * EndecaModel.
	 */
	private long interval = 10000; //10 sec;
	private boolean flagCopyFile = false;
	/**
	 * Byte position in the log file where the next cycle starts reading; it is set to the file
	 * length at start so existing content is skipped, and moved to the end of what was read after
	 * each cycle.
	 */
	private long offSet = 0;
	/**
	 * Vector name of the overall graph, settable with -A; it is the key for the overall sequence
	 * ID in seqnVectorMap.
	 */
	private String overAllVecName = "OverAll";
	/**
	 * Overall parsing is on with -A or when neither -A nor -U is given; specified-URL parsing is
	 * on once at least one -U is seen.
	 */
	private boolean isToParseOverallURLs = false;
	private boolean isToParseSpecifiedURLs = false;
	/**
	 * One stats accumulator per graph, sized by setEndecaModel; slot 0 is overall when
	 * isToParseOverallURLs is set, and URL rule i then uses slot i+1, otherwise slot i.
	 */
	private EndecaModel[] endecaStats = null;
	private int totalGraphs = 0;
	private boolean isUsedFilterOption = false;
	private String printLevel = "data"; //data || header
	private String separator = "space";
	/**
	 * When true, each result line is prefixed by 'id:vector|'; -T 0 and the default overall-only
	 * mode turn it off.
	 */
	private boolean isCompletedFormat = true;
	/**
	 * Parallel lists filled by parseURLOption: position i in each holds the mode, pattern and
	 * vector name of the i-th -U argument, and getAndSetCurData, parseReqLineURLAsPerMode and
	 * printResult all index them by that same i.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	private ArrayList<Integer> modeList = new ArrayList<Integer>();
	private ArrayList<String> vectorList = new ArrayList<String>();
	/**
	 * Pattern and mode lists from -V, aligned by position; a line whose request field matches any
	 * entry is dropped from every graph.
	 */
	private ArrayList<String> filteredURLList = new ArrayList<String>();
	private ArrayList<Integer> filteredURLModeList = new ArrayList<Integer>();
	/**
	 * Compared as a string, so only the exact text 200 in the return-code field counts as success.
	 */
	private final String HTTP_SUCCESS_CODE = "200";
	/**
	 * Used when running under Server or main; in executor mode output and events go through
	 * executor.sendOutput instead.
	 */
	public OutputStream os = null;
	public DataOutputStream outToClient = null;
	public boolean bolRunningAsThread = true;
	private Server server = null;
	/**
	 * Zero-based positions of the fields in a split log line; the defaults fit a layout of at
	 * least 12 fields, and -F can move them.
	 */
	private int RESPONSE_SIZE_INDEX = 4;
	private int RESPONSE_DURATION_INDEX = 5;
	private int PROCESSING_TIME_INDEX = 6;
	private int HTTP_RETURN_CODE_INDEX = 7;
	private int QUEUE_STATUS_INDEX = 9;
	private int REQUEST_INDEX = 11;
	private long partitionID = 0;
	/**
	 * Gives each distinct vector name a sequence ID from vecSequenceId in the order parsing meets
	 * it. Example: -A All followed by two -U rules with V:Home and V:Cart yields All=0, Home=1,
	 * Cart=2.
	 */
	private HashMap<String, Integer> seqnVectorMap = new HashMap<String, Integer>();
	private int vecSequenceId = 0;
	/**
	 * Set by usage so startMonitor can stop after parsing instead of entering the read loop.
	 */
	private boolean isUsageShown = false;
	private MonitorExecutor executor = null;

	/**
	 * Builds the debug and error log names from the base names plus each known suffix, then
	 * creates the logger and helpers that every other method uses. Example: test run T5, vector V1
	 * and partition 3 give cm_endeca_stats_debug_T5_V1_3.log; NA values and a partition of 0 or
	 * less add nothing.
	 */
	private void setInitialConfig(MonParameters monParameters){
		cmonConfig = new CmonConfig();
		//cmon log parameters
		cmonConfig.addConfigParam("logFilePath","logs");
		strTestRun = Utils.getTestRun(monParameters);
		strVectorName = Utils.getVectorName(monParameters);
		partitionID =  Utils.getPartitionID(monParameters);
		if (!strTestRun.equals("NA"))
		{
			debugLogfileName += "_"+strTestRun;
			errorLogfileName += "_"+strTestRun;
		}
		
		if (!strVectorName.equals("NA"))
		{
			debugLogfileName += "_"+strVectorName;
			errorLogfileName += "_"+strVectorName;
		}
		if(partitionID > 0){
			debugLogfileName += "_" + partitionID;
			errorLogfileName += "_" + partitionID;
			
		}
	
		cmonLog = new CmonLog(debugLogfileName+logfileNameExtn,errorLogfileName+logfileNameExtn,cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig,cmonLog, className);
		interval = Utils.getDefaultInterval(monParameters);
	}

	/**
	 * Used by main, which then attaches standard output itself.
	 */
	public cm_endeca_stats(){
		setInitialConfig(null);
	}

	/**
	 * Server mode: output later goes to the server's client socket, and arguments come from
	 * server.monParameters.
	 */
	public cm_endeca_stats(Server server){
		this.server = server;
		MonParameters monParameters = server.monParameters;
		setInitialConfig(monParameters);
	}
	
	/**
	 * Executor mode: output and events go through the executor, whose parameters supply the
	 * arguments.
	 */
	public cm_endeca_stats(MonitorExecutor monitorExecutor){
		this.executor = monitorExecutor;
		MonParameters monParameters = executor.getMonParameters();
		setInitialConfig(monParameters);
	}

	/**
	 * Reports the error to the log and as two Critical events, marks isUsageShown, and then ends
	 * the monitor through closeMonitor; in main mode that exits the JVM, otherwise control returns
	 * to the caller.
	 */
	private void usage(String err){
		cmonLog.errorLog(className, "usage", "", "", "Error: " + err);
		isUsageShown = true;
		logEvent("Critical", err);
		logEvent("Critical", "Error: Usage - <-c Command Name or -f Log Filename> [-i Interval in milli-seconds] [-C to copy file]" +
				"[-o <print level>] [-T <completeFormat>] [-F <fields-names> ][-S <Seperator>][-U M:<mode>,P<pattern>,V:<vector-name>] [-V <filter-list> M:<mode>,P<pattern> ][-A <overall-vectorName>]" +
				"[-D - to enable debug log]");
		closeMonitor();
	}

	/**
	 * Ends the run according to how it was started: Server stops the thread for this test run, the
	 * executor stops its thread, and with neither the process exits with status 0.
	 */
	private void closeMonitor(){

		if(server != null){
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}else if (executor != null){
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
				
		}else{
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");				
			System.exit(0);
		}
		
	}
	
	/**
	 * Entry point for threaded runs. Server mode wraps the client socket's output stream before
	 * anything is sent, and both modes take the argument string from MonParameters. After parsing,
	 * the header level sends only the vector line and stops, while the data level enters runOnce.
	 */
	public void startMonitor(){
		cmonLog.debugLog(className, "startMonitor","", "", "Method called.Running on a separate Thread ");
		String args = null;
		try {
			if(server != null){
				cmonLog.debugLog(className, "startMonitor","", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor","", "", "DataOutputStream Object outToclient.");
				outToClient = new DataOutputStream(os);
				args = server.monParameters.cmdArgs;				
			}else{
				 cmonLog.debugLog(className, "startMonitor","", "", "Method called args = prgArgs (sent from MonitorExecutor.java)  = " + executor.getMonParameters().cmdArgs);
				 args = executor.getMonParameters().cmdArgs;
				
			}
			// The single argument string is split into an argv-style array for Getopt.
			String[] prgArgs = cmonUtils.convertStringTOStringArray(args);
			parseOption(prgArgs);
			// usage has already called closeMonitor, so returning here keeps the read loop from
			// starting.
			if(isUsageShown)
				return;
			if(printLevel.equals("header")){
				printVector();
				closeMonitor();
				return;
			}
			runOnce();
		}catch(Exception ex){
			// Any exception during setup is logged with its stack trace, reported as a Critical
			// event, and the monitor is closed.
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
			logEvent("Critical", "exception to start the mOnitor");
			closeMonitor();
		}
	}

	/**
	 * Fetches the current option's argument and reports a usage error when the option was already
	 * seen, or when the argument is missing or begins with '-'. That second case happens when
	 * Getopt takes the next option as this one's value, e.g. '-f -i' gives '-i' to -f. The
	 * argument is still returned after usage is called.
	 */
	private String getAndCheckOptArg(boolean isAlreadyParse,int option, Getopt getopt){
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + option);
		if(isAlreadyParse){
			usage("Duplicate "+ option + " option.");
		}						
		String optionArg = getopt.getOptarg();
		if (optionArg == null || optionArg.startsWith("-")){
			usage("Invalid option argument  "+ optionArg+ ", for option "+ (char)option);
		}
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option "+option +" is " + optionArg);
		return optionArg;
	}

	/**
	 * In executor mode the event is formatted by get_ns_log_event and sent as output; otherwise
	 * ns_log_event writes it to outToClient. Both paths also copy the message to the error log.
	 */
	private void logEvent(String errorLevel, String message){
		if(executor != null){
			String netStormLog = cmonUtils.get_ns_log_event(cmonLog,errorLevel,message);
			boolean isEOF = true;
			executor.sendOutput(netStormLog, isEOF);
		}else
			cmonUtils.ns_log_event(outToClient, cmonLog, errorLevel, message);
		cmonLog.errorLog(className, "logEvent", "", "", message);
	}

	/**
	 * Runs Getopt over the arguments, then applies the cross-option rules in order: -c/-f
	 * exclusivity, the default overall mode, print level, separator, field indexes, log file name,
	 * and last the -U and -V rules. It returns false only when an exception escapes; usage
	 * problems are signalled through isUsageShown.
	 */
	private boolean parseOption(String[] prgArgs){

		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try{

			// Each flag marks an option as seen, so a second occurrence is a duplicate error; -U
			// and -V pass false and may repeat.
			boolean isCmdOptSet = false;
			boolean isFleNameOptSet = false;
			boolean isIntervalOptSet = false;
			boolean isOverAllUrlOptSet = false;
			boolean isFieldOptSet = false;
			boolean isSeparatorOptSet = false;
			boolean isCompletedFormatOptSet = false;
			boolean isLevelOptSet = false;
			boolean isVectorOptSet = false;
			boolean isAdditionalCommandOptSet = false;
			boolean isPrintLevelOptSet = false;
			String fieldNames = null;
			// These locals collect the raw -U and -V arguments during the loop; this urlList
			// shadows the field of the same name, which parseURLOption fills later.
			ArrayList<String> urlList = new ArrayList<String>();
			ArrayList<String> filteredurlList = new ArrayList<String>();
			String tmp;
			// Letters followed by ':' take an argument, while C and D are plain flags; Getopt
			// returns '?' for an unknown option or a missing argument.
			Getopt g = new Getopt(className, prgArgs, "c:f:F:i:U:o:T:S:V:A:v:X:L:CD");
			int c;
			while((c = g.getopt()) != -1){
				switch(c) {
				case 'c':
					cmdName = getAndCheckOptArg(isCmdOptSet, c, g);									
					isCmdOptSet = true;
					break;

				case 'f':
					logFileName = getAndCheckOptArg(isFleNameOptSet, c, g);									
					isFleNameOptSet = true;
					break;		

				case 'F':
					fieldNames = getAndCheckOptArg(isFieldOptSet, c, g);					
					isFieldOptSet = true;
					break;

				case 'i':
					tmp = getAndCheckOptArg(isIntervalOptSet, c, g);					
					interval = cmonUtils.ValidateInterval(tmp);					
					isIntervalOptSet = true;
					break;
				case 'A':
					overAllVecName = getAndCheckOptArg(isOverAllUrlOptSet, c, g);
					// The overall vector takes the next sequence ID here, before any -U vector,
					// because URL rules are decoded only after the loop.
					seqnVectorMap.put(overAllVecName, vecSequenceId++);
					isToParseOverallURLs = true;
					isOverAllUrlOptSet = true;
					break;

				case 'C':
					cmonLog.debugLog(className, "parseOption", "", "", "Setting copy file option true");
					flagCopyFile = true;
					break;

				case 'D':
					// Adds debugFlag=on to the CmonConfig that the logger was built with.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;

				case 'L':
					// -L and -o both set printLevel but keep separate duplicate flags, so giving
					// each once is accepted and the later one wins.
					printLevel = getAndCheckOptArg(isPrintLevelOptSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "print level  = "+ printLevel);
					isPrintLevelOptSet = true;
					break;

				case 'U':
					String urlArg = getAndCheckOptArg(false, c, g);
					if (!urlList.add(urlArg)) {
						cmonLog.errorLog(className, "parseOption", "", "", "Error while adding urlData '" + urlArg+ "' in list");
					}
					isToParseSpecifiedURLs = true;
					break;

				case 'V':
					String filteredUrlArg = getAndCheckOptArg(false, c, g);
					if (!filteredurlList.add(filteredUrlArg)) {
						cmonLog.errorLog(className, "parseOption", "", "", "Error while adding urlData '" + filteredUrlArg+ "' in list");
					}
					isUsedFilterOption = true;
					break;
				case 'o':
					printLevel = getAndCheckOptArg(isLevelOptSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the printLevel="+ printLevel);
					isLevelOptSet = true;
					break;
				case 'S':
					separator = getAndCheckOptArg(isSeparatorOptSet, c, g);
					isSeparatorOptSet = true;
					break;
					
				case 'X':
					// The argument is only validated; its value is not kept.
					getAndCheckOptArg(isAdditionalCommandOptSet, c, g);
					isAdditionalCommandOptSet = true;
					break;
					
				case 'T':
					String value = getAndCheckOptArg(isCompletedFormatOptSet, c, g);
					value = value.trim();
					// Only the value 0 turns the vector prefix off; any other value leaves
					// isCompletedFormat true.
					if (value.equals("0")) {
						cmonLog.debugLog(className, "parseOption", "", "", "completeFormat = ");
						isCompletedFormat = false;
					}
					isCompletedFormatOptSet = true;
					break;

				case 'v':
					String vectorValue = getAndCheckOptArg(isVectorOptSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "", "prefix = "+ vectorValue);
					isVectorOptSet = true;
					break;

				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					// getOptopt supplies the offending option character for the message.
					usage("Invalid option - "+ (char)g.getOptopt());						
					break;	
				default:
				}

			}
			
			//checking for compulsory options for monitor e.g. [-c or -f] and we can not run the monitor with [ -c and -f ] parameters together
			if(!isCmdOptSet && !isFleNameOptSet){
				usage("Mandatory option [-c] or [-f] are missing");			
			}
			else if (isCmdOptSet && isFleNameOptSet){
				usage("Use either option [-c] or [-f]");	
			} 
			
			//setting the overall option as default 
			if (!isToParseOverallURLs && !isToParseSpecifiedURLs) {
				cmonLog.debugLog(className, "parseOption", "", "", "both URL options are not specified so it is running as custom monitor");				
				// With no -A and no -U, the monitor runs as a single overall graph: it gets the
				// next sequence ID, an empty print level becomes data, and the prefix is dropped
				// so result lines carry only the stats.
				isToParseOverallURLs = true;
				seqnVectorMap.put(overAllVecName, vecSequenceId++);
				if (printLevel.trim().equals(""))
					printLevel = "data";
				isCompletedFormat = false;
			}

			// Anything other than exactly header or data, with case included, is a usage error.
			if ((!printLevel.equals("header") && !printLevel.equals("data"))){
				usage("print level should be either header or data");
			}

			StringBuffer errorBuffer = new StringBuffer();
			// The separator is decoded first and then has its backslashes stripped; the words
			// space and tab, in any case, map to the real characters, and any other result is used
			// as given. Example: -S tab makes lines split on a tab character.
			String decodedSeparator = cmonUtils.decodeArgument("Separator", separator, false, errorBuffer).replace("\\", "");
			cmonLog.debugLog(className, "parseOption", "", "", "after decode the pattern, the pattern is " + decodedSeparator);
			if (errorBuffer.length() > 0){
				logEvent("Major", "Error in given seperator "+separator+", error - " +errorBuffer.toString());
			}
			cmonLog.debugLog(className, "parseOption", "", "", "Separator is "+ decodedSeparator);
			if (decodedSeparator.equalsIgnoreCase("space"))
				separator = " ";
			else if (decodedSeparator.equalsIgnoreCase("tab"))
				separator = "\t";
			else
				separator = decodedSeparator;
			cmonLog.debugLog(className, "parseOption", "", "", "Separator is "+ separator);

			// Field positions must be set before any line is split, since every read in setData
			// uses these indexes.
			if (isFieldOptSet && !parseFieldOption(fieldNames))
				usage("Error in parsing request field index.");

			if(isCmdOptSet){
				cmonLog.debugLog(className, "parseOption", "", "","the given command name is - " + cmdName);
				// For -c, the decoded command is passed to getFileNameByCommand to find the log
				// file; an empty or null result is only reported here, and
				// getLogFileNameByCmdAndSetOffSet resolves the name again when the loop starts.
				cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true, errorBuffer);
				if (errorBuffer.length() > 0)
					logEvent("Major", "Error in doecode command name, error - "+errorBuffer.toString());
				logFileName = cmonUtils.getFileNameByCommand(cmdName);
				cmonLog.debugLog(className, "parseOption", "", "", "After executing the command, the filepath is - "+logFileName);
				if ((logFileName == null) || (logFileName.equals(""))) {
					logEvent("Major", "Error in getting file name by command - " + cmdName);
				}
			}

			if(isFleNameOptSet){
				cmonLog.debugLog(className, "parseOption", "", "","the file path is - " + logFileName);
				// For -f, the path is decoded in place and used as the log file name.
				logFileName = cmonUtils.decodeArgument("fileNameWithPath", logFileName, true, errorBuffer);
				if (errorBuffer.length() > 0)
					logEvent("Major", "Error in doecode file path, error - "+errorBuffer.toString());
				cmonLog.debugLog(className, "parseOption", "", "","the after decoding, file path is - " + logFileName);
			}

			if (isToParseSpecifiedURLs) {
				// URL rules are decoded after all options are read, so their vectors get sequence
				// IDs after the overall one.
				parseURLOption(urlList);
			}

			if (isUsedFilterOption) {
				parseFilteredURLOption(filteredurlList);
			}

		}catch(Exception ex){
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
			usage("Error in parsing the arguments");
			return false;
		}
		return true;
	}

	/**
	 * Expects exactly six name:number entries separated by commas, with names from FieldType and
	 * one-based numbers. Example:
	 * 'responseSize:5,responseDuration:6,processingTime:7,HTTPReturnCode:8,queueStatus:10,requestIndex:12'
	 * gives the default indexes 4,5,6,7,9,11. A different entry count, or an entry without two
	 * parts, is only logged and keeps the defaults; an unknown name or a non-numeric number
	 * returns false.
	 */
	private boolean parseFieldOption(String fieldNames){

		try{
			cmonLog.debugLog(className, "parseFieldOption", "", "", "Method Starts. Field to parse: " + fieldNames);

			String[] commaSepartedFields = cmonUtils.split(fieldNames, ",");

			if (commaSepartedFields.length == 6){
				String[] colonSeparatedField = null;
				for (int i = 0; i < commaSepartedFields.length; i++){
					colonSeparatedField = cmonUtils.split(commaSepartedFields[i], ":");
					if (colonSeparatedField.length == 2){						
						// valueOf throws for a name not in FieldType, and the outer catch turns
						// that into a false result.
						FieldType fieldType = FieldType.valueOf(colonSeparatedField[0]);
						int indexValue = -1;
						try{
							//index value should be zero based therefore we are subtracting it by 1
							indexValue = Integer.parseInt(colonSeparatedField[1]) - 1;
						}catch (NumberFormatException e) {
							cmonLog.stackTraceLog(className, "parseFieldOption", "", "", "Error while converting string into integer, for field type '"+colonSeparatedField[0]+ "' having value '"+ colonSeparatedField[1]+"'", e);
							return false;
						}
						switch (fieldType) {
						case responseSize:
							RESPONSE_SIZE_INDEX = indexValue;
							break;
						case responseDuration:
							RESPONSE_DURATION_INDEX = indexValue;
							break;
						case processingTime:
							PROCESSING_TIME_INDEX = indexValue;
							break;
						case HTTPReturnCode:
							HTTP_RETURN_CODE_INDEX = indexValue;
							break;
						case queueStatus:
							QUEUE_STATUS_INDEX = indexValue;
							break;
						case requestIndex:
							REQUEST_INDEX = indexValue;
							break;
						default:
							cmonLog.errorLog(className, "parseFieldOption", "", "", "Invalid field option is given with '-F' option - '"+fieldType+"'");
							break;
						}
					}else{
						cmonLog.errorLog(className, "parseFieldOption", "", "", "argument for :"+colonSeparatedField[0] +"is not specified properly");
					}
				}
			}else {
				cmonLog.errorLog(className, "parseFieldOption", "", "", " '-F' option is not given properly"+fieldNames+"'");
			}
			cmonLog.debugLog(className, "parseFieldOption", "", "", "Method Ends");
			return true;
		}catch(Exception ex){
			cmonLog.stackTraceLog(className, "parseFieldOption", "", "", "Error in parsing request field index ", ex);
			return false;
		}

	}

	/**
	 * Names accepted on the left side of each -F entry; they must match exactly, with case
	 * included, because valueOf is used.
	 */
	private enum FieldType {
		responseSize,
		responseDuration,
		processingTime,
		HTTPReturnCode,
		queueStatus,
		requestIndex
	}

	/**
	 * Decodes each -U argument and splits it on commas into terms beginning with M, P or V, each
	 * written key:value. M sets the match mode (1 wildcard, 2 exact, 3 prefix, 4 suffix, 5
	 * contains), P gives the pattern and V the vector name. Each value is inserted at the
	 * argument's position so the three lists stay aligned. Example: 'M:3,P:/search,V:Search' makes
	 * rule 0 count requests starting with /search under the Search vector.
	 */
	private void parseURLOption(ArrayList<String> urlData){
		cmonLog.debugLog(className, "parseURLOption", "", "", "Method Starts. No. of Url to be parse: " + urlData.size());
		int urlNum = 0;
		String subCraetorions[] = null;
		String[] colonSeparatedOptions = null;
		for (int num = 0; num < urlData.size(); num++) {
			String url = urlData.get(num).toString();
			StringBuffer errorBuffer = new StringBuffer();
			cmonLog.debugLog(className, "parseURLOption", "", "", "Url to be parse: " + url);
			url = cmonUtils.decodeArgument("URL's option", url, false, false,errorBuffer).replace("\\", "");
			cmonLog.debugLog(className, "parseURLOption", "", "", "after decode the pattern, the pattern is " + url);
			if (errorBuffer.length() > 0){
				logEvent("Major", "Error in given pattern "+url+", error - " +errorBuffer.toString());
			}
			subCraetorions = cmonUtils.split(url,",");
			for (String type : subCraetorions) {
				cmonLog.debugLog(className, "parseURLOption", "", "", "Type is: " + type);
				if (type.startsWith("M")) {
					colonSeparatedOptions = cmonUtils.split(type, ":");
					// Mode 2 is kept only when an M term is present but its number does not parse.
					int modeType = 2;
					if (colonSeparatedOptions.length == 2){
						try {
							modeType = Integer.parseInt(colonSeparatedOptions[1]);
						} catch (NumberFormatException e) {
							cmonLog.stackTraceLog(className, "parseURLOption", "", "", "Error while converting string into integer for mode '"+ colonSeparatedOptions[1] +"', for index '"+ urlNum +"', therefore setting deafut mode 2 i.e. exact match.", e);
						}
						cmonLog.debugLog(className, "parseURLOption", "", "", "Mode '" + modeType+ "' adding at index: " + urlNum);
						modeList.add(urlNum, modeType);
					}else 
						usage("-U option for URL is not given properly, for its mode type");	
				}else if (type.startsWith("P")){
					colonSeparatedOptions = cmonUtils.split(type, ":");
					if (colonSeparatedOptions.length == 2){
						cmonLog.debugLog(className, "parseURLOption", "", "", "Pattern to be parse: " + colonSeparatedOptions[1]);
						url = cmonUtils.decodeArgument("URL's Pattern", colonSeparatedOptions[1], false, errorBuffer).replace("\\", "");
						cmonLog.debugLog(className, "parseURLOption", "", "", "after decode the pattern is " + url);
						if (errorBuffer.length() > 0){
							logEvent("Major", "Error in given pattern "+colonSeparatedOptions[1]+", error - " +errorBuffer.toString());
						}
						cmonLog.debugLog(className, "parseURLOption", "", "", "Pattern '" + url+ "' adding at index: " + urlNum);
						urlList.add(urlNum, url);
					}
					else 
						usage("-U option for URL is not given properly, for its pattern type");
				}else if (type.startsWith("V")){
					colonSeparatedOptions = cmonUtils.split(type, ":");
					if (colonSeparatedOptions.length == 2){
						cmonLog.debugLog(className, "parseURLOption", "", "", "Vector to be parse: " + colonSeparatedOptions[1]);
						url = cmonUtils.decodeArgument("URL's Vector", colonSeparatedOptions[1], false, false, errorBuffer).replace("\\", "");
						cmonLog.debugLog(className, "parseURLOption", "", "", "after decode the vector is " + url);
						if (errorBuffer.length() > 0){
							logEvent("Major", "Error in given vector "+colonSeparatedOptions[1]+", error - " +errorBuffer.toString());
						}
						cmonLog.debugLog(className, "parseURLOption", "", "", "Vector '" + url+ "' adding at index: " + urlNum);
						vectorList.add(urlNum, url);
						// A vector name seen before keeps its first ID, so two rules with the same
						// vector share one sequence ID.
						if (!seqnVectorMap.containsKey(url)) {
							int seqNo=vecSequenceId++;
							seqnVectorMap.put(url, seqNo);
						}
					}else 
						usage("-U option for URL is not given properly, for its vector type");
				}
			}
			// urlNum counts arguments, not terms, so every term of one -U lands at the same list
			// position.
			urlNum++;
		}
		cmonLog.debugLog(className, "parseURLOption", "", "", "Method Ends");

	}

	/**
	 * Reads -V arguments with the same M and P terms as -U into filteredURLModeList and
	 * filteredURLList; V terms are ignored. The whole argument is split without a first decode,
	 * but each P value is decoded.
	 */
	private void parseFilteredURLOption(ArrayList<String> urlData){
		cmonLog.debugLog(className, "parseFilteredURLOption", "", "", "Method Starts. No. of Url to be parse: " + urlData.size());
		int urlNum = 0;
		String subCraetorions[] = null;
		String[] colonSeparatedOptions = null;
		for (int num = 0; num < urlData.size(); num++) {
			String url = urlData.get(num).toString();
			StringBuffer errorBuffer = new StringBuffer();
			cmonLog.debugLog(className, "parseURLOption", "", "", "Url to be parse: " + url);
			cmonLog.debugLog(className, "parseURLOption", "", "", "after decode the pattern, the pattern is " + url);
			if (errorBuffer.length() > 0){
				logEvent("Major", "Error in given pattern "+url+", error - " +errorBuffer.toString());
			}
			subCraetorions = cmonUtils.split(url,",");
			for (String type : subCraetorions) {
				cmonLog.debugLog(className, "parseURLOption", "", "", "Type is: " + type);
				if (type.startsWith("M")) {
					colonSeparatedOptions = cmonUtils.split(type, ":");
					int modeType = 2;
					if (colonSeparatedOptions.length == 2){
						try {
							modeType = Integer.parseInt(colonSeparatedOptions[1]);
						} catch (NumberFormatException e) {
							cmonLog.stackTraceLog(className, "parseURLOption", "", "", "Error while converting string into integer for mode '"+ colonSeparatedOptions[1] +"', for index '"+ urlNum +"', therefore setting deafut mode 2 i.e. exact match.", e);
						}
						cmonLog.debugLog(className, "parseURLOption", "", "", "Mode '" + modeType+ "' adding at index: " + urlNum);
						filteredURLModeList.add(urlNum, modeType);
					}else 
						usage("-V option for URL is not given properly, for its mode type");	
				}else if (type.startsWith("P")){
					colonSeparatedOptions = cmonUtils.split(type, ":");
					if (colonSeparatedOptions.length == 2){
						cmonLog.debugLog(className, "parseURLOption", "", "", "Pattern to be parse: " + colonSeparatedOptions[1]);
						url = cmonUtils.decodeArgument("URL's Pattern", colonSeparatedOptions[1], false, errorBuffer).replace("\\", "");
						cmonLog.debugLog(className, "parseURLOption", "", "", "after decode the pattern is " + url);
						if (errorBuffer.length() > 0){
							logEvent("Major", "Error in given pattern "+colonSeparatedOptions[1]+", error - " +errorBuffer.toString());
						}
						cmonLog.debugLog(className, "parseURLOption", "", "", "Pattern '" + url+ "' adding at index: " + urlNum);
						filteredURLList.add(urlNum, url);
					}
					else 
						usage("-V option for URL is not given properly, for its pattern type");
				}
			}
			urlNum++;
		}
		cmonLog.debugLog(className, "parseURLOption", "", "", "Method Ends");

	}

	/**
	 * Logs the error and any exception, writes the message text to outToClient, and then ends the
	 * monitor through closeMonitor; a write failure is only logged, so the close still happens.
	 */
	private void showErrorAndExit(String err, Exception e){
		cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err + ", Exception = " + e);
		if(e !=null){		
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
		}
		if(err!=null){
			cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
		}	
		try {
			outToClient.write(err.getBytes());
		} catch (IOException e1) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Error in writing data to client", e1);
		}
		closeMonitor();
	}

	/**
	 * Resolves the log file from the command again when -c was used. If the file exists, the
	 * offset becomes its current length so the first cycle reports only lines written after start;
	 * a missing file leaves the offset at 0.
	 */
	private void getLogFileNameByCmdAndSetOffSet(){
		cmonLog.debugLog(className, "getLogFileNameByCmdAndSetOffSet", "", "", "Method called.");

		if(!cmdName.equals("")){
			logFileName = cmonUtils.getFileNameByCommand(cmdName);
			if(logFileName == null)
				showErrorAndExit("Error in getting file name by command", null);
		}

		File fp = new File(logFileName);		
		if(fp.exists()){
			offSet = fp.length();
			cmonLog.debugLog(className, "getLogFileNameByCmdAndSetOffSet", "", "", "Process file first time, set the offSet equals to file length. offSet = " + offSet);
		}
	}



	/**
	 * Reads from the saved offset to the end of the file, one line at a time, and feeds each
	 * usable line to the overall graph and to every URL rule. A file shorter than the offset is
	 * treated as truncated and read from the start. Example: an offset of 5000 with the file now
	 * 1200 bytes long restarts at 0.
	 */
	private void getAndSetCurData(String logFileName){
		cmonLog.debugLog(className, "getAndSetCurData", "", "", "Method called. log file name = " + logFileName);
		RandomAccessFile in = null;
		try{
			File fp = new File(logFileName);
			// A missing file ends this cycle without moving the offset; runOnce still prints and
			// clears the stats.
			if(!fp.exists()){
				cmonLog.debugLog(className, "getAndSetCurData", "", "", "Log file not present. logFileName = " + logFileName);
				cmonLog.errorLog(className, "getAndSetCurData", "", "", "Log file not present. logFileName = " + logFileName);
				return;
			}
			in = new RandomAccessFile(logFileName, "r");
			if(in.length() < offSet) {
				cmonLog.debugLog(className, "getAndSetCurData", "", "", "File is truncated, set the offSet to 0");
				offSet = 0;
			}
			in.seek(offSet);
			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Seek the file to = " + offSet);
			String line = null;
			String processingTime = null;
			long startProcessingTime = new Date().getTime();
			// read data from log file
			while ((line = in.readLine()) != null) {

				if(line.equals("")){ continue; }

				// parse this line
				String[] arrData = cmonUtils.strToArrayData(line, separator);
				// A line is used only when it has at least 12 fields and reaches REQUEST_INDEX;
				// the other indexes are not checked here but in setData.
				if(arrData != null && arrData.length >= 12 && arrData.length > REQUEST_INDEX){
					// A line matching any -V filter is dropped before it reaches the overall graph
					// or any URL rule.
					if (isUsedFilterOption && filterURLForOverAll(arrData, line))
							continue;
					if (isToParseOverallURLs)
						setData(arrData,0);
					if (isToParseSpecifiedURLs) {
						cmonLog.debugLog(className, "getAndSetCurData", "", "", "Setting for specified urls. Total Urls: " + urlList.size());
						// Each rule is tested on its own, so one line can count toward several URL
						// graphs as well as the overall one.
						for (int currentURLNo = 0; currentURLNo < urlList.size(); currentURLNo++) {
							cmonLog.debugLog(className, "getAndSetCurData", "", "", "Parsing for URL:" + currentURLNo);
							parseReqLineURLAsPerMode(arrData, currentURLNo, line);
						}
					}
				}
				else{
					cmonLog.debugLog(className, "getAndSetCurData", "", "", "Invalid line found : " + line);
				}
			}

			Date endProcessingTime = new Date();
			long diffTime = endProcessingTime.getTime()- startProcessingTime;
			processingTime = Long.toString(diffTime);
			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Total processing time (in millis) = "+ processingTime );

			//set offset value
			offSet = in.getFilePointer();
			in.close();
			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Set the file-pointer offset to = " + offSet);
		}catch(Exception e){
			// On an exception the offset is not moved, so the next cycle starts from the same
			// position.
			cmonLog.stackTraceLog(className, "getAndSetCurData", "", "", "Exception - ", e);

			try {
				if (in != null)
					in.close();
			}catch(IOException ioe) {
				cmonLog.stackTraceLog(className, "getAndSetCurData", "", "", "Exception in closing file- ", e);
			}
		}
	}

	/**
	 * Tests the request field of one line against URL rule num using the rule's mode and, on a
	 * match, adds the line to that rule's graph, which is num+1 when slot 0 holds the overall
	 * graph. Example: with overall on, rule 0 writes to endecaStats[1]. Returns whether the rule
	 * matched; an unknown mode counts as no match.
	 */
	private boolean parseReqLineURLAsPerMode(String[] arrData, int num,String line) {
		cmonLog.debugLog(className, "getAndSetCurData", "", "", "Method called. line = " + line);
		String requestURL = arrData[REQUEST_INDEX];
		cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "Methos Starts. Parsing line for URL num '" + num + "', in request line url - " + requestURL);
		boolean result = true;
		int mode = modeList.get(num).intValue();
		boolean valid = false;
		int nextGraphUrlNum = num;
		if (isToParseOverallURLs)
			nextGraphUrlNum += 1;
		cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "Data setting for graph num: "+ nextGraphUrlNum);
		String url = urlList.get(num).toString();
		// Modes: 1 is a wildcard full match, 2 is exact equality, 3 means the request starts with
		// the pattern, 4 that it ends with it, and 5 that it contains it anywhere; all comparisons
		// are case-sensitive.
		switch (mode) {
		case 1:
			PatternMatcher p = new PatternMatcher(url);
			if (!matchPattern(requestURL, p)) {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "URL's '" + url+ "' pattern is not match with request URL '" + requestURL+ "'");
				result = false;
			} else {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "URL's '" + url + "' pattern is matched with request URL '"+ requestURL + "'");
				valid = true;
			}
			break;
		case 2:
			if (!requestURL.equals(url)) {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "Complete URL '" + url+ "' is not match with request URL '" + requestURL+ "'");
				result = false;
			} else {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "Complete URL '" + url + "' is matched with request URL '"+ requestURL + "'");
				valid = true;
			}
			break;
		case 3:
			if (!requestURL.startsWith(url)) {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "URL '" + url + "' is not starts with request URL '"+ requestURL + "'");
				result = false;
			} else {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "","URL '" + url + "' is starts with request URL '"+ requestURL + "'");
				valid = true;
			}

			break;
		case 4:
			if (!requestURL.endsWith(url)) {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "URL '" + url + "' is not ends with request URL '"+ requestURL + "'");
				result = false;
			} else {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "URL '" + url+ "' is ends with request URL '" + requestURL+ "'");
				valid = true;
			}
			break;
		case 5:
			int value = requestURL.indexOf(url);
			if (value <= -1) {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "","URL '" + url + "' is not contains request URL '"+ requestURL + "'");
				result = false;
			} else {
				cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "","URL '" + url + "' is contain request URL '"+ requestURL + "'");
				valid = true;
			}
			break;
		default :
			cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "Invalid Mode type '" + mode+ "', for URL '" + url +"'");
			result = false;
		}
		if (valid)
			setData(arrData,nextGraphUrlNum);
		return result;
	}
	
	/**
	 * Returns true as soon as any -V rule matches the request field, using the same five modes as
	 * the URL rules; true makes the caller skip the whole line. With no match, or only unknown
	 * modes, it returns false.
	 */
	private boolean filterURLForOverAll(String[] arrData, String line) {
		cmonLog.debugLog(className, "filterURLForOverAll", "", "", "method called.");
		String requestURL = arrData[REQUEST_INDEX];
		boolean valid = false;
		for (int i = 0; i < filteredURLList.size(); i++) {
			String url = filteredURLList.get(i);
			int mode = filteredURLModeList.get(i).intValue();
			switch (mode) {
			case 1:
				PatternMatcher p = new PatternMatcher(url);
				if (matchPattern(requestURL, p)) {
					cmonLog.debugLog(className, "filterURLForOverAll", "", "","URL's '" + url + "' pattern is matched with request URL '"+ requestURL + "'");
					valid = true;
				}
				break;
			case 2:
				if (requestURL.equals(url)) {
					cmonLog.debugLog(className, "filterURLForOverAll", "", "","Complete URL '" + url + "' is match with request URL '"+ requestURL + "'");
					valid = true;
				}
				break;
			case 3:
				if (requestURL.startsWith(url)) {
					cmonLog.debugLog(className, "filterURLForOverAll", "", "","URL '" + url + "' is starts with request URL '"+ requestURL + "'");
					valid = true;
				}

				break;
			case 4:
				if (requestURL.endsWith(url)) {
					cmonLog.debugLog(className, "filterURLForOverAll", "", "","URL '" + url + "' is ends with request URL '"+ requestURL + "'");
					valid = true;
				}
				break;
			case 5:
				int value = requestURL.indexOf(url);
				if (value > -1) {
					cmonLog.debugLog(className, "filterURLForOverAll", "", "","URL '" + url + "' is contains request URL '"+ requestURL + "'");
					valid = true;
				}
				break;
			default:
				cmonLog.debugLog(className, "filterURLForOverAll", "", "","Invalid Mode type '" + mode + "', for URL '" + url + "'");
				valid = false;
			}
			if (valid){
				break;
			}
		}
		return valid;
	}

	/**
	 * Turns a user pattern into a regex by replacing every '*' with a repeated character class,
	 * while every other character keeps its regex meaning. Example: '/search*' matches
	 * '/search?q=x' but not '/home'.
	 */
	class PatternMatcher {
		private String patternToMatch;

		public PatternMatcher(String pattern) {
			this.patternToMatch = pattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}

		public String getPatternToMatch() {
			return patternToMatch;
		}
	}

	/**
	 * Compiles the converted pattern on each call and uses matches(), so the whole request must
	 * fit, not just part of it. Example: a pattern of '/cart' without '*' matches only '/cart'
	 * itself.
	 */
	private boolean matchPattern(String line, PatternMatcher scriptLevelInfo) {
		cmonLog.debugLog(className, "matchPattern", "", "", "Method Starts. Line: " + line);		
		boolean result = true;

		Pattern patternToMatch = Pattern.compile(scriptLevelInfo.getPatternToMatch());
		Matcher matcher = patternToMatch.matcher(line);
		boolean userSessionPatternFound = matcher.matches();
		if (!userSessionPatternFound) {
			cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '" + scriptLevelInfo.getPatternToMatch()+ "', is Not Found.");
			result = false;
		} else {
			cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '" + scriptLevelInfo.getPatternToMatch()+ "', is Found.");
		}
		cmonLog.debugLog(className, "matchPattern", "", "", "Method Ends. Is all pattern found: "+ result);
		return result;
	}


	/**
	 * Adds the fields of one log line to the stats of the given graph.
	 * Values that cannot be parsed are taken as 0.
	 */
	private void setData(String[] arrData,int graphNum){
		// Adds one line to graph graphNum: response size, response duration (also kept for the
		// service-time min and max), processing time (also min and max), success or failure, the
		// queue or idle-thread count, and the request count. Each number is read inside its own
		// try, so an index past the end of the line also gives 0; a failure reading the return
		// code reaches the outer catch and is reported as a Critical event.
		cmonLog.debugLog(className, "setData", "", "", "Method Called.");
		double curValue = 0;
		try {
			curValue = 0;
			try{
				curValue =  Double.parseDouble(arrData[RESPONSE_SIZE_INDEX]);				
			} catch (Exception e) {
			}
			endecaStats[graphNum].setResponseSizeInBytes(curValue);
			curValue = 0;
			try{
				curValue =  Double.parseDouble(arrData[RESPONSE_DURATION_INDEX]);
			} catch (Exception e) {
			}
			endecaStats[graphNum].setTotalResponseDurationInMillis(curValue);
			endecaStats[graphNum].setSVCTimeMinMaxData(curValue);
			curValue = 0;
			try{
				curValue =  Double.parseDouble(arrData[PROCESSING_TIME_INDEX]);
			} catch (Exception e) {
			}
			endecaStats[graphNum].setTotalProcessingTimeInMillis(curValue);
			endecaStats[graphNum].setProcessingTimeMinMaxData(curValue);
			String httpValue = arrData[HTTP_RETURN_CODE_INDEX];
			// Every code other than exactly 200 counts as failed, including 201 or 304.
			if (httpValue.equals(HTTP_SUCCESS_CODE)) {
				endecaStats[graphNum].addSuccessfulRequestsCount();
				endecaStats[graphNum].addCumulativeSuccesfulRequestsCount();
			} else {
				endecaStats[graphNum].addFailedRequestsCount();
				endecaStats[graphNum].addCumulativeFailedRequestsCount();
			}
			curValue = 0;
			try{
				curValue =  Double.parseDouble(arrData[QUEUE_STATUS_INDEX]);
			} catch (Exception e) {
			}
			// The queue field carries two meanings by sign: a positive value is the number of
			// queued requests, a negative value is idle threads with the sign dropped, and 0
			// records neither. Example: -3 adds 3 idle threads.
			if (curValue > 0) {
				endecaStats[graphNum].setNumRequestQueued(curValue);
				endecaStats[graphNum].setRequestQueuedMinMaxData(curValue);
			} else if (curValue < 0) {
				endecaStats[graphNum].setNumIdleThread(-1 * curValue);
				endecaStats[graphNum].setIdleThreadMinMaxData(-1 * curValue);
			}			
			// The request count grows for every line that gets here, whatever its return code.
			endecaStats[graphNum].addRequestCount();
		}catch(Exception ex) {
			cmonLog.stackTraceLog(className, "setData", "", "", "Exception occurred setData", ex);
			logEvent("Critical", "Log file doesn't contain "+ex.getMessage()+" fields.Please check whether separator,fields and log file are given properlty");
		}
	}
	/**
	 * Executor mode passes the text to sendOutput; otherwise writeBytes sends the low byte of each
	 * character to outToClient, and flush pushes it out at once.
	 */
	private void sendData(String data) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if(executor != null){
			boolean isEOF = true;
			executor.sendOutput(data, isEOF);
		}else{
			outToClient.writeBytes(data);
			outToClient.flush();
		}
	}
	/**
	 * Builds the header line of 'id:name' pairs separated by spaces, with the overall vector first
	 * when enabled, then each URL rule's vector in rule order. Example: All=0, Search=1, Cart=2
	 * gives '0:All 1:Search 2:Cart'. A send failure is reported and ends the monitor.
	 */
	private void printVector(){
		cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
		try {
			StringBuffer totalPrintData = new StringBuffer();
			
			String vectorLine = null;
			if (isToParseOverallURLs){
				vectorLine = seqnVectorMap.get(overAllVecName)+":"+ overAllVecName;
				cmonLog.debugLog(className, "printVector", "", "", "Getting vector for overall request = " + vectorLine);
				cmonLog.debugLog(className, "printVector", "", "", "Total vector(s) are: " +(vectorList.size()+1));
			}else
				cmonLog.debugLog(className, "printVector", "", "", "Total vector(s) are: "+vectorList.size());
			String currentVector;
			for (int index = 0; index < vectorList.size(); index++) {
				currentVector = vectorList.get(index);
				if (isToParseSpecifiedURLs && seqnVectorMap.containsKey(currentVector)) {
					if (null != vectorLine)
						vectorLine += " "+seqnVectorMap.get(currentVector)+":"+ currentVector;
					else
						vectorLine = seqnVectorMap.get(currentVector)+":"+ currentVector;
				}
				cmonLog.debugLog(className, "printVector", "", "", "Getting vector for request = " + vectorLine);
			}
			totalPrintData.append(vectorLine + "\n");
			sendData(totalPrintData.toString());
		} catch (Exception ex) {
			logEvent("Critical", "sending vector name Exception" + ex.getMessage());
			closeMonitor();
		}		
	}
	/**
	 * Sends one line per graph in slot order. With the prefix on, slot 0 is labelled with the
	 * overall vector when that is enabled and slot i with vectorList[i-1]; without overall, slot i
	 * uses vectorList[i]. Example: overall plus two rules labels slot 2 with vectorList[1].
	 */
	private void printResult(){
		cmonLog.debugLog(className, "printResult", "", "", "Method called.");
		try {
			ArrayList<String> data = new ArrayList<String>();
			// skipUrlVectorIndex starts at 1 and becomes 0 after the overall line, which switches
			// on the minus-one shift from slot to vector position.
			int skipUrlVectorIndex = 1;
			int curIndex = 0;
			for (int index = 0; index < totalGraphs; index++) {
				curIndex = index;
				if (isCompletedFormat) {
					if (isToParseOverallURLs && skipUrlVectorIndex == 1) {
						data.add(seqnVectorMap.get(overAllVecName)+":"+overAllVecName + "|" + endecaStats[0].getOverallStats() + "\n");
						skipUrlVectorIndex = 0;
					} else {
						if (skipUrlVectorIndex == 0)
							curIndex--;
						data.add(seqnVectorMap.get(vectorList.get(curIndex))+":" + vectorList.get(curIndex) + "|"+ endecaStats[index].getOverallStats() + "\n");
					}

				} else {
					data.add(endecaStats[index].getOverallStats() + "\n");
				}
			}
			if (data.size() > 0){			
				for (String str : data) {
					sendData(str);
				}				
			} else {
				cmonLog.errorLog(className, "printResult", "", "", "No Sample data found.");					
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printResult", "", "", "Exception in runonce:", e);
			closeMonitor();
		}
	}

	/**
	 * Copies the whole log into the JVM temp directory as name.testRun.vectorName in 1024-byte
	 * chunks and returns that path. The saved offset still applies, so the copy is read from the
	 * same byte position as the source would be. On failure the streams are closed, the monitor is
	 * ended, and an empty path is returned.
	 */
	private String copyFile(){
		cmonLog.debugLog(className, "copyFile", "", "", "Method Called.");
		String destPath = System.getProperty("java.io.tmpdir");
		InputStream in = null;
		OutputStream out = null;
		try{
			File sourceFile = new File(logFileName);
			String tmpDestFile = new File(destPath, sourceFile.getName()+"."+strTestRun+ "."+strVectorName).getPath();
			File destFile = new File(tmpDestFile);
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			cmonLog.debugLog(className, "copyFile", "", "", "File copied successfully.");
			return tmpDestFile;
		}catch(Exception e){
			closeStream(in);
			closeStream(out);
			showErrorAndExit("Error in coping file", e);
		}
		return "";
	}

	/**
	 * Closes a stream that is not null, logging rather than throwing any IOException so both
	 * streams can be closed in turn.
	 */
	private void closeStream(Closeable stream){
		if(stream == null)
			return;
		try{
			stream.close();
		}catch(IOException e){
			cmonLog.stackTraceLog(className, "closeStream", "", "", "Exception - ", e);
		}
	}


	/**
	 * Removes the temp copy made by copyFile after the cycle's results are sent.
	 */
	private void deleteFile(String tmpFile){
		try{
			File file = new File(tmpFile);
			file.delete();
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "deleteFile", "", "", "Exception - ", e);
		}
	}

	/**
	 * Main loop: build the stats slots and set the start offset, then, each cycle, check for test
	 * end, optionally copy the file, read new lines, send results, clear every slot, delete the
	 * copy, check the client link, and sleep for interval. Each slot's clear runs after
	 * printResult, so a cycle's figures are sent before they are reset.
	 */
	private void runOnce(){
		cmonLog.debugLog(className, "runOnce", "", "", "Method called." );
		try{

			setEndecaModel();
			getLogFileNameByCmdAndSetOffSet();
			String tmpFile = "";

			while(true){	
				// A result of 1 from isTestOver ends the loop before another read.
				if(cmonUtils.isTestOver(strTestRun,partitionID) == 1){				
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+ strTestRun);
					closeMonitor();
					break;
				}
				String logFile = logFileName;
				if(flagCopyFile){
					// With -C the cycle reads the temp copy instead of the live file.
					tmpFile = copyFile();
					logFile = tmpFile;
				}
				getAndSetCurData(logFile);
				printResult();
				for (int i = 0; i < totalGraphs; i++) {
					endecaStats[i].clear();
				}
				if(flagCopyFile)
					deleteFile(tmpFile);

				if(server != null){
					// In Server mode, a heartbeat read returning CONNECTION_CLOSED ends the loop.
					if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED){
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}

				}else if (executor != null) {
					// In executor mode, the executor's isMonitorOver decides when the loop ends.
					if(executor.isMonitorOver()){
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}

				}

				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+ interval);
				Thread.sleep(interval);
			}
		}catch(Exception ex){
			showErrorAndExit("Exception - ", ex);
		}
	}

	/**
	 * Sizes the stats array as one slot per URL vector plus one for overall when enabled, and
	 * gives each EndecaModel the interval. Example: overall plus 3 rules gives 4 slots. It must
	 * run after parseOption, since both counts come from parsing.
	 */
	public void setEndecaModel() {
		cmonLog.debugLog(className, "setEndecaModel", "", "", "Method called.");
		int totalLength = 0;
		totalLength = isToParseOverallURLs ? vectorList.size() + 1: vectorList.size();
		totalGraphs = totalLength;
		endecaStats = new EndecaModel[totalLength];
		int index = 0;
		for (; index < totalLength; index++) {
			endecaStats[index] = new EndecaModel();
			endecaStats[index].initDataValue(interval);
		}

	}

	
	/**
	 * Command-line run: output goes to standard output, and closeMonitor exits the process because
	 * no server or executor is set.
	 */
	public static void main(String[] args){
		
		cm_endeca_stats monitor = new cm_endeca_stats();
		monitor.bolRunningAsThread = false;
		monitor.os = System.out;
		monitor.outToClient = new DataOutputStream(monitor.os);
		monitor.parseOption(args);
		if(monitor.printLevel.equals("header")){
			monitor.printVector();
			monitor.closeMonitor();
		}
		monitor.runOnce();
	}
}
