import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 *  This Class is written for accessing huge file data. This can get the count of the particular patterns passed.
 *  The given interval time is used for logging the data to the console. 
 *  Events will be sent between the interval time, when the pattern is getting the match, then we will log events  
 * 
 * mandatory options : 
 * 1. <-c Command Name OR -f File name > 
 * 2. [-p Pattern] 
 * 3. [-C Calculate Field By]
 * Other optional options
 * 1. [-i <Interval in milli-seconds> 
 * 2. [-D - to enable debug log] 
 * 3. [-W - ignored]
 * 4. -h -- Header Lines
 * 5. [-l Max lines]
 * 6. [-M Log OutPut mode]
 * */

public class cm_log_parser implements Monitor {

	private String className = "cm_log_parser";
	/**
	 * The number of header lines skipped at offset 0. A value of 0 skips none.
	 */
	private int hedNum = 0;

	long interval = 10000; // Default 10 seconds
	int maxLines = 10000; // Default maximum 10000 lines
	
	CmonConfig cmonConfig; // Creating object of CmonConfig class.
	CmonLog cmonLog; // Creating object of CmonLog class.
	CmonUtils cmonUtils; // Creating object of CmonUtil class.

	private DataOutputStream outToClient = null;

	private String fileNameWithPath = "";
    private String fileName = "";
    private String filePath = "";
    private  long lastModificationDate = 0L;
    /**
     * The byte position in lastFile of the next unread line.
     */
    private long offSet = 0L;
    private TreeSet<File> sortedSetOfFiles;
    private boolean isFirstTime = true;

	private String strTestRun = "NA";
	private String strVectorName = "NA";
	private String debugLogfileName = "cm_log_parser_debug";
	private String errorLogfileName = "cm_log_parser_error";
	private String logfileNameExtn = ".log";

	private ArrayList<PatternMatcher> listOfPatternMatcher= new ArrayList<PatternMatcher>();

	private String[] charsToEscape = { "\\", "[", "{", "(", "]","}",")","^","$","&", ",","+", "?", "|" };
	
	private final int LOG_DATA_MODE=0;
	private final int LOG_EVENT_MODE=1;
	private int logMode = LOG_DATA_MODE;
	private long partitionID = 0;
	
	// *-- Asynchronous calling.
	private Server server = null;
	MonitorExecutor executor = null;
	// --*

	private void setInitialConfig(MonParameters monParameters) {
		// addAll is overridden to clear first, so each directory scan replaces the set instead of
		// adding to it. The set is ordered by modification time, so last() is the newest matching
		// file.
		sortedSetOfFiles =  new TreeSet<File>(new CustomComparator()){
			@Override
			public boolean addAll(Collection c) {
				super.clear();
				return super.addAll(c);
			}
		};
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		// From the monitor parameters inside the agent, else from MON_TEST_RUN and MON_PARTITION_IDX.
		strTestRun = Utils.getTestRun(monParameters);
		partitionID = Utils.getPartitionID(monParameters);
	
		if(!strTestRun.equals("NA")) {
			if(partitionID > 0)
			{
				debugLogfileName = debugLogfileName+"_"+strTestRun+"_"+partitionID;
				errorLogfileName = errorLogfileName+"_"+strTestRun+"_"+partitionID;
			}
			else
			{
				debugLogfileName = debugLogfileName+"_"+strTestRun;
				errorLogfileName = errorLogfileName+"_"+strTestRun;
			}
		}
		// Together with the block above, the test run is appended twice. For example, run T1 with
		// partition 2 gives "cm_log_parser_debug_T1_2_T1".
		if(!strTestRun.equals("NA")) {
			debugLogfileName = debugLogfileName+ "_"+strTestRun;
			errorLogfileName = errorLogfileName+ "_"+strTestRun;
		}
		if(!strVectorName.equals("NA")) {
			debugLogfileName = debugLogfileName+ "_"+strVectorName;
			errorLogfileName = errorLogfileName+ "_"+strVectorName;
		}
		// cmonLog is given the file names built above.
		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig); // Creating object of CmonLog class.
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		// MON_FREQUENCY overrides the 10000 ms default. Values that are not numbers, or that are 0
		// or below, fall back to 10000.
		interval = getDefaultInterval();
		
	}
	
	public cm_log_parser() {
		setInitialConfig(null);
	}
	
	public cm_log_parser(Server server) {
		this.server = server;
		setInitialConfig(server.monParameters);
	}

	public cm_log_parser(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}

	private void clearCurCount(){
		for(PatternMatcher patternMatcher: listOfPatternMatcher)
			patternMatcher.setCurCount(0);
		for(CmonGraphData graphData: arrFileFieldData)
			graphData.init();
	}

	/**
	 * This method is used to get the default sampleInterval
	 * @return sampleInterval A sampleInterval in milliseconds
	 * <br><b> Default interval is 10000 milli seconds. */
	private int getDefaultInterval(){
		cmonLog.debugLog(className, "getDefaultInterval", "", "", "Method Starts.");
		String sampleInterval = "";
		int interval = 10000;

		if (System.getProperty("MON_FREQUENCY") != null) {
			sampleInterval = System.getProperty("MON_FREQUENCY");
			try {
				interval = Integer.parseInt(sampleInterval);
			} catch (Exception e) {
				cmonLog.errorLog(className, "getDefaultInterval", "", "", "Error in getting sample interval 10000");
			}
			
			if(interval <= 0)
				interval = 10000;
				
		}

		cmonLog.debugLog(className, "getDefaultInterval", "", "", "Default interval= " + interval);
		return interval;
	}

	private void runOnce(){
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try {
			while(true){
				// Every cycle checks whether the test has ended, and the process exits with status
				// 0 when it has. Inside the agent only this monitor ends.
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1){
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					cmonUtils.exitMonitor(0);
				}

				// Current counts are reset before every read, so they hold matches for one
				// interval only. Cumulative counts are never reset.
				clearCurCount();
				if (getCurData()) {

					printResult();
				}
				// Inside the agent the monitor ends with its connection or its executor.
				if((server != null && server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
						|| (executor != null && executor.isMonitorOver())){
					cmonLog.debugLog(className, "runOnce", "", "", "Connection closed or monitor over, so ending the monitor");
					return;
				}
				// The sleep follows the read, so each cycle lasts the interval plus the time spent
				// reading.
				Thread.sleep(this.interval);
			}
		} catch (Exception e) {
			cmonUtils.showEventsAndExit("Exception - In runOnce", e, "Critical", "Error in runOnce");
		}
	}
	
	
	/**
	 * This method is used to send an event in the standard event format and log it as an error
	 * @param sEvent Severity of the event.
	 * @param sMsg	 Message of the event.
	 */
private void logEvent(String sEvent, String sMsg) {
		
		// When run under an executor, events go out through it. Otherwise they are written to
		// outToClient.
		if (executor != null) {		
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, sEvent, sMsg), true); // Sending string representation of the event
		} else {
			cmonUtils.ns_log_event(outToClient, cmonLog, sEvent, sMsg); // Writing the event in the standard format.
		}
		
		cmonLog.errorLog(className, "logEvent", "", "", sMsg); // Calling method to log error information.
		
	}

	public void printResult(){
		cmonLog.debugLog(className, "printResult", "", "", "Method started");
		String curCountStr = "", cumCountStr = "";
		int cnt = 0;
		for(PatternMatcher patternMatcher: listOfPatternMatcher){
			curCountStr = String.valueOf(patternMatcher.getCurCount());
			cumCountStr = String.valueOf(patternMatcher.getCumCount());

			// arrFileFieldData is parallel to listOfPatternMatcher. Both follow the -p order, so
			// setObject must run before any printResult.
			arrFileFieldData[cnt].setCurrData(cmonLog, cmonUtils,curCountStr);
			cnt++;
			// Warning event only in event mode
			if(logMode == LOG_EVENT_MODE) {
				int countVal = Integer.parseInt(curCountStr);
				if(countVal > 0) {
					String msg = "Pattern '"+ patternMatcher.getPattern() + "' found '"+ countVal + "' times since last sample period. Total pattern found so far '" + cumCountStr + "' times.Match found at lines " + patternMatcher.matchLine;
					// Each pattern keeps its own matched lines. They are emptied once its event
					// is built.
					patternMatcher.matchLine = "";
					sendData(cmonUtils.get_ns_log_event(cmonLog, "Warning", msg));
					cmonLog.debugLog(className, "printResult", "", "", "Event: " + msg);
				}
			}
		}
		
		// Printing data only when not in event mode
		if (logMode != LOG_EVENT_MODE)
		{
			int arrFileFieldDataLen = arrFileFieldData.length;
			String strOutput = new String();
			for (int idx = 0; idx < arrFileFieldDataLen; idx++)
			{
				strOutput = strOutput + arrFileFieldData[idx].getCurrData() + " ";
			}
			// Removing last single whitespace
			strOutput = strOutput.trim();
						
			cmonLog.debugLog(className, "printResult", "", "", "Output send to the console = " + strOutput + "");
			
			sendData(strOutput + "\n"); // sending the space separated values so that it can be redirected to the file/db etc.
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
	 * This method prints the usage for this monitor and exits the program.
	 * @param errorMsg Error message which need to to print
	 */
private void usage(String errorMsg)
	{   
	   	logEvent("Critical",errorMsg);
	   	
		System.out.println("Error: " + errorMsg);
		System.out.println("Error: Usage - " + className + " <-c Command Name OR -f File name > [-p pattern]  [-i Interval in milli-seconds] [-D - to enable debug log] [-C Unit type]");
		System.out.flush();
		cmonUtils.exitMonitor(-1);
	}
	
	
	/**
	 * Check whether argument for any option is provided properly or not. If not print usage.
	 * @param flag True or false
	 * @param option Option name (like -i, -p, etc)
	 * @param gopt Getopt object
	 * @return Option Argument
	 */
private String getAndCheckOptArg(boolean flag, int option, Getopt gopt) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + option);
		String optarg = gopt.getOptarg();
		// A repeated option exits through usage before its argument is checked. -p passes false,
		// so it may be given many times.
		if (flag) {
			usage("Duplicate " + (char) option + " option.");
		}
		// An argument that starts with '-' is rejected, so negative numbers and patterns starting
		// with '-' cannot be given.
		if ((optarg == null) || (optarg.startsWith("-"))) {
			usage("Invalid option argument " + optarg
					+ ", for option -" + (char) option);
		}
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option "+ (char)option +" is " + optarg);
		return optarg;
	}
	
	/**
	 * This method is used to parse the command and get all command line options in
	 * proper variables to work
	 * @param argv All command line options
	 */
	public void parseOption(String[] argv) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

		int opt;
		String cmdName = "";

		boolean cFlag = false;
		boolean fFlag = false;
		boolean hFlag = false;
		boolean iFlag = false;
		boolean pFlag = false;
		boolean mFlag = false;
		boolean lFlag = false;
		boolean mrFlag = false;
		
		  // Letters followed by ':' take an argument. D and W are plain flags.
		  Getopt g = new Getopt("cm_log_parser", argv, "i:c:f:h:p:l:M:C:DW");
		  try {
		  while ((opt = g.getopt()) != -1)
		  {
		    switch (opt)
		    {
			    case 'l': {
			      String tempMaxLines = getAndCheckOptArg(lFlag, opt, g);
			      lFlag = true;
			      maxLines=Integer.parseInt(tempMaxLines);
			    	break;
			    }
			  
			    case 'h': {
			      String strHedNum = getAndCheckOptArg(hFlag, opt, g);
			      hFlag = true;
			      hedNum=Integer.parseInt(strHedNum);
			      break;
			    }
			    
			    case 'c': {
			    	  cmdName = getAndCheckOptArg(cFlag, opt, g);
				      cFlag = true;
				      break;
			    }
			    
			    case 'C': {
			    	  strCalculateBy = getAndCheckOptArg(mFlag, opt, g);
					  mFlag = true;
					  break;
			    }
			    
			    case 'f': {
			    	  fileNameWithPath = getAndCheckOptArg(fFlag, opt, g);
				      fFlag = true;
				      break;
			    }
			    
			    case 'i': {
			    	String tempInterval = getAndCheckOptArg(iFlag, opt, g);
			    	iFlag = true;
			      interval = cmonUtils.ValidateInterval(tempInterval);
			      cmonLog.debugLog(className, "parseOption", "", "", "Interval value= " + interval / 1000 + " Seconds.");
			      break;
			    }
			    
			    case 'p': {
			    	  String pattern = getAndCheckOptArg(false, opt, g);
					  listOfPattern.add(pattern);
					  pFlag = true;
					  break;
			    }
			    
			    case 'D': {
					cmonConfig.addConfigParam("debugFlag", "on");
					break;
			    }
			    
			    case 'W': {
			    	// This option is ignored
					cmonLog.debugLog(className, "parseOption", "", "", "Ignoring -W Option.");
					break;
			    }
			    case 'M': {
			    	String strMode = getAndCheckOptArg(mrFlag, opt, g);
			    	mrFlag = true;
			    	logMode = Integer.parseInt(strMode);
			    	cmonLog.debugLog(className, "parseOption", "", "", "Log Mode = "+ logMode);
					break;
			    }
			    
			    case '?': {
			    	  cmonLog.debugLog(className, "parseOption", "", "", "Invalid option - " +(char) g.getOptopt());
			    	  usage("Invalid  -" + (char) g.getOptopt()
								+ " option");
			    	  break;
			    }
			    
			    default:
			    	break;
		    }
        }
		  } catch(Exception e) {
				cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Exception - ", e);
				usage("Invalid option argument - " + e.getMessage());
		  }
		  
		  // Checking for mandatory options
		  if( !(cFlag || fFlag) || !pFlag || !mFlag) {
			  cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-c/-f] or [-p] or [-C] is missing");
			  usage("Mandatory options [-c/-f] Or [-p] or [-C] are missing");
		  }
		  
		  // File Check
		  if(fFlag && cFlag){
			  cmonLog.debugLog(className, "parseOption", "", "", "Either [-c] or [-f] can be given, all can not be used together" );
			  usage("Either [-c] or [-f] can be used");
		  }
		  
		  StringBuffer strMsg = new StringBuffer();
			if(cFlag){
				cmonLog.debugLog(className, "parseOption", "", "", "the given command name is - " + cmdName );
				cmdName = cmonUtils.decodeArgument("cmdName",cmdName, true, strMsg);
				// strMsg collects decode errors across every decodeArgument call. Any text in it
				// ends the run.
				if(strMsg.length() > 0) {
					 cmonUtils.showEventsAndExit("Error in doecode command name", null , "Major","Get the error - " + strMsg.toString());
				}
				fileNameWithPath = cmonUtils.getFileNameByCommand(cmdName);
				cmonLog.debugLog(className, "parseOption", "", "", "After executing the command, the filepath is - " + fileNameWithPath );
				if(fileNameWithPath == null || fileNameWithPath.equals("")){
					cmonUtils.showEventsAndExit("Error in getting file name by command", null ,"Major" ,"Not able to get log file name through command - " + cmdName);
				}
			}
		    if(fFlag){
		    	 cmonLog.debugLog(className, "parseOption", "", "", "the file path is - " + fileNameWithPath );
				 fileNameWithPath = cmonUtils.decodeArgument("fileNameWithPath", fileNameWithPath, true, strMsg);
				 if(strMsg.length() > 0) {
						cmonUtils.showEventsAndExit("Error in doecode file path ", null, "Major", "Get the error - " + strMsg.toString());
				  }
				 cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + fileNameWithPath );
		    }
		  
		    // A name with no separator leaves fileName and filePath empty. Such a name is never
		    // absolute, so the check below exits.
		    int lastIndex = fileNameWithPath.lastIndexOf(File.separator);
			if (lastIndex != -1) { // Splitting the given path into directory and file name
				cmonLog.debugLog(className, "parseOption", "", "", "Specific path is given, use current directory");
				fileName = fileNameWithPath.substring(lastIndex + 1,fileNameWithPath.length());
				filePath = fileNameWithPath.substring(0, lastIndex);
			}
			
			if (!new File(fileNameWithPath).isAbsolute()) {
				cmonUtils.showEventsAndExit("Error in getting file name ", null, "Major", "Not able to get log file name. ");
			}
			cmonLog.debugLog(className, "parseOption", "", "", "Setting File path = " + filePath + ", fileName = " + fileName);
			for(int i = 0; i < listOfPattern.size(); i++){
				String pattern = cmonUtils.decodeArgument("Pattern", listOfPattern.get(i), false, strMsg);
				// Backslashes are removed after decoding, so a pattern cannot carry regex escapes.
				// Other regex characters still act as regex.
				pattern = pattern.replace("\\", "");
				cmonLog.debugLog(className, "parseOption", "", "", "after decode the pattern, the pattern is " + pattern );
				if(strMsg.length() > 0) {
					cmonUtils.showEventsAndExit("Error in gieven pattern " + listOfPattern.get(i), null, "Major","Get the error - " + strMsg.toString());
				}
				cmonLog.debugLog(className, "parseOption", "", "", "after getEscapedChars the pattern, the pattern is " + pattern );
				PatternMatcher patternMatcher = new PatternMatcher(pattern);
				listOfPatternMatcher.add(patternMatcher);
			}
	}

	String strCalculateBy;
	ArrayList<String> listOfPattern = new ArrayList<String>();
	PatternMatcher patternMatcher;
	CmonGraphData arrFileFieldData[];
	
	/**
	 * Initialize the static arguments of the monitor and sets the data accordingly 
	  The arguments are User label, formula type and initializing the default data.
	 * and sets the data accordingly
	 */
	public void setObject() {
		cmonLog.debugLog(className, "setObject", "", "", "Method Starts.");

		String userLabels[]  = new String[listOfPattern.size()]; // creating the object for file label
		String defaultUserLabelValues[] = new String[listOfPattern.size()]; // creating the object for file label
		for(int count=0;count < defaultUserLabelValues.length; count++) {
			defaultUserLabelValues[count] = "logCount";
		}

		
		String formulaTypes[] = new String[listOfPattern.size()]; // creating the object for formula types
		String strStrings[] = null;
		if(strCalculateBy != null) {
			strStrings = cmonUtils.split(strCalculateBy, ",");
			// -C needs one comma-separated formula type per -p pattern. For example, two patterns
			// need "-C PerSec,PerMin".
			if(listOfPattern.size() != strStrings.length){
				cmonUtils.showEventsAndExit("No. of patterns and number of formula type given are not equal.", null , "Major",
				"No. of patterns and number of formula type given are not equal.Hence existing.");
			}
		}

		
		for (int count = 0; count < userLabels.length; count++) {
			if (strStrings != null) {
				if (strStrings.length > count) {
					// Only PerSec and PerMin are accepted. Values starting with M or D get their
					// own message before exiting.
					if(strStrings[count].equals("PerSec") || strStrings[count].equals("PerMin"))
						formulaTypes[count] = strStrings[count];
					else if(strStrings[count].startsWith("M") || strStrings[count].startsWith("D")){
						cmonUtils.showEventsAndExit("Multiply and divide options are depreciated only 'PerMin' and 'PerSec' can be given as formula type", null ,"Major",
						"Multiply and divide options are depreciated only 'PerMin' and 'PerSec' can be given as formula type..Hence existing.");
					}
					else
						cmonUtils.showEventsAndExit("only 'PerMin' and 'PerSec' can be given as formula type", null , "Major",
						"Multiply and divide options are depreciated only 'PerMin' and 'PerSec' can be given as formula type..Hence existing.");
				}
				else{
					cmonUtils.showEventsAndExit("No. of patterns and number of formula type given are not equal.", null , "Major",
					"No. of patterns and number of formula type given are not equal.Hence existing.");
				}
			}
			else{
				cmonUtils.showEventsAndExit("formula type should not be given as null.", null , "Major",
				"formula type should not be given as null.");
			}
			// defaultUserLabelValues always has one entry per pattern, so every label ends up as
			// "logCount".
			if (defaultUserLabelValues != null) {
				if (defaultUserLabelValues.length > count) {
					userLabels[count] = defaultUserLabelValues[count];
				} else {
					userLabels[count] = "sample";
				}
			} else {
				userLabels[count] = "sample";
			}
		}


		String defaultValues[] = new String[formulaTypes.length];
		for (int count = 0; count < formulaTypes.length; count++) {

		
				defaultValues[count] = "1";
		}

		arrFileFieldData = new CmonGraphData[listOfPattern.size()];
		for (int count = 0; count < arrFileFieldData.length; count++) {
			arrFileFieldData[count] = new CmonGraphData();
			arrFileFieldData[count].initAndSetData(userLabels[count], formulaTypes[count], defaultValues[count]);
			arrFileFieldData[count].init();
			arrFileFieldData[count].setInterval(interval / 1000.0);
		}
		cmonLog.debugLog(className, "setObject", "", "", "Method Ends");
	}

	
	/**
	 * This method is used to get the data of the monitor file name where data is stored.
	 * @return true:boolean True if data successfully fetched else false.
	 */
	private boolean getCurData() {
		cmonLog.debugLog(className, "getCurData", "", "", "Method called.");
		return getAndSetDataFromFile(cmonUtils, cmonLog, hedNum);
	}
	
	private String getEscapedChars(String patternToEscape){
		 for (String s : charsToEscape)  
			 patternToEscape = patternToEscape.replace(s, "\\"+s );
		 patternToEscape = "*" + patternToEscape +"*";
		 return patternToEscape;
	}
	/**
	 * This method is used to get the data from the file give by on the basis of hedNum
	 * @param cmonUtils  cmonUtils class object
	 * @param cmonLog 	 cmonLog class object
	 * @param hedNum	 header number in the file
	 * @return true:boolean True if data successfully fetched else false.
	 */
	public boolean getAndSetDataFromFile(CmonUtils cmonUtils, CmonLog cmonLog, int hedNum) {
		
		cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Method started. hedNum = "+ hedNum);

		String strFileName = "";
		try {

			File dir = new File(filePath);

			if(isFirstTime){
				if (!dir.exists()) { // Checking for the given path.
					cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Empty data. File not present =  " + filePath);
					cmonUtils.showEventsAndExit("Path not found - '" + filePath + "'", null, "Critical","Given Path for file does not exist. Path - " + filePath);
					return false;
				} else if (!dir.isDirectory()) {
					cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Given path is not a directory. Path - " + filePath);
					cmonUtils.showEventsAndExit("Given path is not a directory. Path - " + filePath , null, "Critical", "Given path is not a directory. Path - " + filePath);
					return false;
				}
				else{
					// With no matching file yet, isFirstTime stays true, so the directory checks
					// and the skip-to-end rule run again on the next sample.
					if(!setLatestFile(dir)) return true;
					// On the first pass the reader starts at the current end of the newest file,
					// so only lines written after start-up are counted. This overrides the offset
					// of 0 that setLatestFile just set.
					offSet = lastFile.length();
				}
			}
			if(lastFile == null){
				if(!setLatestFile(dir)) return true;
			}
			
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Going to read from file - " + lastFile.getName());
			
			if (!lastFile.exists()) {
				cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "File does not exist. File - " + lastFile.getName());
				logEvent("Warning", "File does not exist. File - " + lastFile.getName());
				// Clearing lastFile makes the next sample pick the newest matching file again,
				// starting at offset 0.
				lastFile = null;
				return true;
			}
			
			RandomAccessFile rFile = new RandomAccessFile(lastFile,"r");
			long len = rFile.length();
			
			// An offset past the end means the file shrank. Reading restarts from byte 0 on the
			// next sample, and this sample counts nothing.
			if (offSet > len){
				cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "File size is smaller than offSet, Or file may be truncated. File - " + lastFile.getName());
				logEvent("Critical", "File size is smaller than offSet, Or file may be truncated. File - " + lastFile.getName());
				offSet = 0;
				rFile.close();
				return true;
			}
	         rFile.seek(offSet);
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = " + offSet);

			String strReadLine = "";
			
			// Check if header needs to be avoided.
			int hedCnt = 1;
			boolean flag = false;
			
			// Header lines are skipped only when reading from the start of a file, that is, for a
			// new or truncated file, never in the middle of one.
			if (offSet == 0){
				if(hedNum != 0 )
				{
					// readLine is called before hedCnt is tested, so exactly hedNum lines are used
					// up. For example, with hedNum 3, lines 1, 2 and 3 are read and the loop stops
					// when hedCnt reaches 3.
					while (((strReadLine = rFile.readLine()) != null) && (hedCnt != hedNum)) {
						// Just to avoid number of header lines
						hedCnt++;
					}
					if (strReadLine == null) {
						cmonLog.errorLog(className, "getDataFromFile", "", "", "The given number of header is more than the total file content.");
					}
				}
			} 
			
		
			int linecount = 0;
				// RandomAccessFile.readLine widens each byte to one char, so multi-byte text is
				// not decoded as UTF-8 before matching.
				while ((strReadLine = rFile.readLine()) != null) {
					long lineEnd = rFile.getFilePointer();
					if (lineEnd == rFile.length()) {
						// a last line without its line end is still being written; read it next time
						rFile.seek(lineEnd - 1);
						int lastByte = rFile.read();
						if (lastByte != '\n' && lastByte != '\r')
							break;
					}
					matchPattern(strReadLine);
					
					// The offset moves after every line, so the next sample resumes right after
					// the last line that was matched.
					offSet = rFile.getFilePointer();
					lastModificationDate = lastFile.lastModified();
					
					// The test runs after the line is matched. With maxLines 10000, the loop stops
					// once linecount is 9999, which is after 10000 lines. The rest waits for the
					// next sample.
					if(linecount >= maxLines -1){
						cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Current file has number of lines more than the maximum limit = " + lastFile.getName() + ", going to stop reading");
						flag = true;
						break;
					}
					linecount++;
				}
				rFile.close();
				
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Current file has been read = " + lastFile.getName() + ", going to check for new one");

			isFirstTime = false;
			// A newer file is looked for only when the current one was read to its end, so a
			// capped read never switches files partway through.
			if(!flag){
				if(setLatestFile(dir)){
					cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "New updated file found, calling again getAndSetDataFromFile");
					// setLatestFile has already set the offset to 0, so the newer file is read
					// from its start, with headers skipped. Each file that rolled over in one
					// sample adds one level of recursion.
					return getAndSetDataFromFile(cmonUtils, cmonLog, hedNum);
				}
				else{
					cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "No new file is generated");
					return true;
				}
			}
			else{
				cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Current file  = " + lastFile.getName() + ", has number of lines more than the maximum limit = "+ maxLines +", so remaining lines are ignored and will read in next iteration.");
				return true;
			}
		} catch (Exception e) {
			cmonUtils.showEventsAndExit("Exception - In getAndSetDataFromFile", e, "Critical", "Error in getAndSetDataFromFile");
			return false;
		}
	}
	 private File lastFile;

	 class CustomComparator implements Comparator<File>{
	 	@Override
	 	public int compare(File o1, File o2) {
	         long long1 = o1.lastModified();
	         long long2 = o2.lastModified();
	         if(long1 < long2)
	         return -1;
	         else if(long1 > long2)
	         return 1;
	         else{
	         // Files with equal modification times but different names never compare equal, so
	         // both stay in the set. Only the same name counts as a duplicate.
	         if(!o1.getName().equals(o2.getName()))
	         return o1.getName().compareTo(o2.getName());
	         else
	         return 0;
	         }
	     }
	}
	 
	public boolean setLatestFile(File dir){
		
			try {
				sortedSetOfFiles.addAll(Arrays.asList(dir.listFiles(new CustomFileFilter(fileName))));
				cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = "+ sortedSetOfFiles);
				if(sortedSetOfFiles.size() <= 0) {
					cmonLog.debugLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - " + filePath);
					lastFile = null;
					logEvent("Warning", "No file found with given specific expression("+fileName+") in the path - " + filePath);
					return false;
				}
				if(lastFile == null ){
					lastFile = sortedSetOfFiles.last();
					lastModificationDate = lastFile.lastModified();
					offSet = 0L;
					return true;
				}
				else if(sortedSetOfFiles.last().equals(lastFile))
				{
					return false;
				}
				else{
					lastFile = sortedSetOfFiles.last();
					lastModificationDate = lastFile.lastModified();
					offSet = 0;
					return true;
				}
				
			} catch (Exception e) {
				cmonUtils.showEventsAndExit("Exception - In setLatestFile",e, "Critical",
											"Error in setLatestFile");
			}
		return false;
	}
	
	class CustomFileFilter implements FilenameFilter{
		String pattern = "";
		public CustomFileFilter(String p){
			// Each '*' in the file name becomes a class that matches any run of characters. The
			// whole name must match, ignoring case. Other regex characters in the name keep their
			// regex meaning, so "app*.log" also matches "app_1xlog".
			pattern = p.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		@Override
		public boolean accept(File dir, String name) {
			return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(name).matches();
		}
		
	}
	
	/**
	 * This method is used to match the pattern in the given line and count its occurrence
	 * @param line text line to match the pattern.
	 */
	public void matchPattern(String line){
		cmonLog.debugLog(className, "matchPattern", "", "", "Method Called. line = " + line);
		for(PatternMatcher patternMatcher : listOfPatternMatcher){
			// find() matches anywhere in the line, ignoring case. A line adds at most 1 to a
			// pattern's count, however many times the pattern occurs in it.
			Pattern pattern = Pattern.compile(patternMatcher.getPatternToMatch(), Pattern.CASE_INSENSITIVE);
			Matcher action = pattern.matcher(line);
			if(action.find()){
				cmonLog.debugLog(className, "matchPattern", "", "", "Match found for pattern '" + patternMatcher.getPatternToMatch() + "' in line = " + line);
				patternMatcher.addToCurCount();
				// Matched lines are only reported (and cleared) in event mode
				if(logMode == LOG_EVENT_MODE)
					patternMatcher.matchLine = lineNumberOfEvent(patternMatcher.matchLine, line);
			}
		}
	}
/** 
 * This method appends the given line to the list of matched lines
 * @param matchLine lines matched so far
 * @param line matched line
 * @return all matched lines so far
 */
private String lineNumberOfEvent (String matchLine, String line){
	// Each matched line is quoted with a trailing period, and lines are joined with ", ". For
	// example, lines x then y give "'x.', 'y.'".
	if(!matchLine.equals(""))
		matchLine = matchLine+", '"+line+".'";
	else
		matchLine = "'"+line+".'";
	cmonLog.debugLog(className, "lineNumberOfEvent", "", "", "Method Called. matchLine = " + matchLine);
	return matchLine;
}
	
	/**
	 * This method is used to match the given pattern and maintains the current and cumulative counter for that pattern
	 */
	class PatternMatcher implements Serializable{
			
			private String className = "PatternMatcher";
			private int curCount = 0;
			private String pattern;
			private String patternToMatch;
			private int cumCount = 0;
			private String matchLine = "";
			
			public PatternMatcher(String pattern){
				this.pattern = pattern;
				// '*' becomes the same any-run class used for file names. The rest of the pattern
				// is used as a regex as given.
				patternToMatch = pattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
			}
			
			public String getPatternToMatch(){
				return patternToMatch;
			}
			
			public int getCurCount() {
				return curCount;
			}
			
			public String getPattern(){
				return pattern;
			}

			public int getCumCount() {
				return cumCount;
			}

			public void addToCurCount() {
				// The cumulative count rises together with the current count and is never reset.
				this.curCount++;
				this.cumCount++;
			}

			/**
			 * This always resets to 0 whatever is passed. The callers shown pass only 0.
			 */
			public void setCurCount(int curCount) {
				this.curCount = 0;
			}
			
			public void setPattern(String pattern){
				this.pattern = pattern; 
			}
		}

	/**
	 * This method is main method call at first time when this monitor calls.
	 * The method calls other methods for the process to execute monitor. 
	 */
	 public static void main(String[] argv){
		 cm_log_parser obj = new cm_log_parser();
		 // parseOption must come first, because setObject needs the pattern list and
		 // strCalculateBy. runOnce loops until the test ends.
		 obj.parseOption(argv);
		 obj.setObject();
		 obj.runOnce();
	 }

	@Override
	public void startMonitor() {
		String cmVectorName = null;
		String[] sArray = null;
		if(server != null) {
			cmVectorName = server.monParameters.cmdArgs;
			// In server mode data and events go to the client socket.
			try {
				outToClient = new DataOutputStream(server.clientSocket.getOutputStream());
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception in getting client output stream", e);
			}
		} else {
			cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
			cmVectorName = executor.getMonParameters().cmdArgs;
		}
		// The whole argument string is split into an argv-style array so it can go through the
		// same option parsing as main.
		sArray = cmonUtils.convertStringTOStringArray(cmVectorName);
		parseOption(sArray);
		setObject();
		runOnce();		
	}
}
