/*
 * Follows a growing access log in which each request and its response are written as separate
 * lines, pairs the two by a key field and reports response rate, response time and a running total
 * for each configured vector at every interval. parseOption turns the options into a list of
 * AccessLogVectorProp entries, one per -U value plus one catch-all entry for -A. runOnce then
 * either finds and opens the newest matching file through firstTimeReadFile and setLatestFile, or
 * sleeps and retries. While a file is open, it repeatedly calls getAndSetDataFromFile, which hands
 * each matching line to getAndSetRequestResponseTimeInfo for every vector, and then printData. The
 * file position (offSet), the open handle, lastFile and the isFirstTime and isFileUpdate flags are
 * shared by these methods and decide where reading resumes after a restart, a truncation or a file
 * switch.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class cm_multiline_accesslog_monitor extends cm_generic_monitor implements Monitor 
{	
	/**
	 * One-based position of the timestamp among the fields produced by splitting a line on
	 * separator; the code reads recordArr[TIME_FIELD_INDEX - 1] and, when the date spans two
	 * fields, also recordArr[TIME_FIELD_INDEX].
	 */
	private int TIME_FIELD_INDEX = 1;
	/**
	 * SimpleDateFormat pattern for the timestamp. Its length also decides whether the timestamp
	 * covers two fields: this default is 23 characters, so with a space separator the 10-character
	 * date token is shorter and the next field is appended to it.
	 */
	private String dateFormat = "yyyy-MM-dd HH:mm:ss,SSS";
	/**
	 * Per instance, so a -S value applies only to the monitor that was given it.
	 */
	private String separator = " ";
	
	/**
	 * Matched as a plain substring with indexOf, not as a regex; a line containing it is treated
	 * as a request line.
	 */
	private String requestPattern;
	/**
	 * Plain substring marking response lines; it is consulted only when the request pattern is
	 * absent from the line.
	 */
	private String responsePattern;
	
	private String cmdName;
	/**
	 * Full path of the log; may contain '*' wildcards in the file-name part. It comes straight
	 * from -f or is resolved from the -c command.
	 */
	private String accessLogfilePath;
	
	/**
	 * Candidate files ordered by CustomComparator, so last() is the most recently modified one; it
	 * is rebuilt from a fresh directory listing on every setLatestFile call.
	 */
	private TreeSet<File> sortedSetOfFiles = null;
	
	/**
	 * File-name part of accessLogfilePath, possibly with '*' wildcards; it is turned into a regex
	 * by CustomFileFilter and compared by name in checkFileRollover.
	 */
	private String fileName;
	private String filePath;
	
	/**
	 * Byte position just after the last complete line consumed from lastFile; each read pass seeks
	 * here, and it returns to 0 whenever a new file is opened or the file is found truncated.
	 */
	private long offSet 					= 0;
	private long lastModificationDate 	 	= 0;
	
	/**
	 * Open read handle on lastFile. Only resetForNewFile closes it, and it must be called before
	 * the field is reassigned so the previous handle is released.
	 */
	RandomAccessFile rafLogFile = null; 
	/**
	 * File currently being followed; null means none is chosen, so the next setLatestFile call
	 * adopts the newest match and returns TRUE.
	 */
	private File lastFile 		= null;

	private long totalRequestCount	= 0;
	
	/**
	 * Result codes for the file-handling methods: TRUE proceeds, FALSE means nothing to do yet,
	 * and EXIT means closeMonitor has already been called and the caller must stop.
	 */
	private static int TRUE 			= 0;
	private static int FALSE 			= 1;
	private static int EXIT 			= 2;
	/**
	 * Milliseconds between rollover checks; runOnce divides it by interval to get how many read
	 * passes fall between two checks.
	 */
	private long checkForFileRolloverInterval = 60*1000;
	
	/**
	 * 1 until the first file is opened, which makes reading start at the end of that file so
	 * earlier history is not reported. runOnce sets it to 0 once a file is open; it grows on
	 * passes with no file and becomes 2 when the file vanishes. Any value other than 1 makes a
	 * newly found file be read from offset 0.
	 */
	private int isFirstTime 			= 1;
	/**
	 * Set whenever a complete line is consumed. A due rollover check only clears it instead of
	 * running, so rollover checks happen only after a quiet period.
	 */
	private boolean isFileUpdate 		= false;
	/**
	 * Name of the catch-all vector; replaced by the -A argument.
	 */
	private String overAllVecName 		= "OverAll";
	
	private boolean isToParseOverallRequests  	= false;
	private boolean isToParseSpecifiedRequests 	= false;
	 
	/**
	 * Vector name to sequence number, assigned in order of first appearance in
	 * accessLogVectorPropList. Two vectors with the same name share one number, and printVector
	 * and printData derive identical numbers because both walk the same list.
	 */
	private Map<String,Integer> seqnVectorMap		= new HashMap<String,Integer>();
	
	/**
	 * One entry per output vector, in option order: all -U entries first, then the -A entry, which
	 * parseOption appends after the -U values are processed.
	 */
	private ArrayList<AccessLogVectorProp> accessLogVectorPropList	= new ArrayList<AccessLogVectorProp>();
	
	/**
	 * Takes the argument string from the server connection when one exists and from the executor
	 * otherwise. At "header" print level it prints the vector names and closes; at data level it
	 * stays inside runOnce until the test ends or the peer goes away. Exceptions are only logged.
	 */
	@Override
	public void startMonitor()
	{
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try
		{
			isFromMain = false;
			String cmdArgs			= null;
			
			if(server != null)
			{
				cmonLog.debugLog(className, "startMonitor", "", "",  
						"Agrument(s) - " + server.monParameters.cmdArgs);
				outToClient = server.outTOClient;
				cmdArgs		= server.monParameters.cmdArgs;
			}
			else
			{
				cmonLog.debugLog(className, "startMonitor", "", "", 
						"Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				cmdArgs	= executor.getMonParameters().cmdArgs;
			}
			
			// The result of parseOption is not checked here; its failures surface through usage
			// and closeMonitor.
			String[] args 	= cmonUtils.convertStringTOStringArray(cmdArgs);
			parseOption(args);
			if(printLevel.equalsIgnoreCase("header"))
			{
				printVector();
			}else{
				runOnce(); 		// Core method to fetch data
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
		}
	}
	
	/**
	 * Sends one line per vector of the form "seq:prefix<separator>name|<rate> <response time>
	 * <total>", or "seq:name|..." without a prefix. For example, the first vector named Login with
	 * no prefix produces "0:Login|" followed by its current rate data, current response-time data
	 * and total request count. The name column is built exactly as in printVector, so the data
	 * lines line up with the header.
	 */
	private void printData() throws Exception
	{
		cmonLog.debugLog(className, "printData", "", "", "Method called.");
		for(int i=0; i< accessLogVectorPropList.size(); i++ )
		{
			String vectorName	= accessLogVectorPropList.get(i).getVectorName();
			String data = "";
			
			//vector name with sequence number and prefix
			String vectorNameWithSeumeratorAndPrefix = "";
			
			if(!seqnVectorMap.containsKey(vectorName)){
				seqnVectorMap.put(vectorName, seqnVectorMap.size());
			}
			
			// An empty or NOPREFIX prefix leaves the name unprefixed; the NOPREFIX test also
			// covers a prefix that did not pass through the -X handling in parseOption.
			if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX") ) 
			{
				vectorNameWithSeumeratorAndPrefix = seqnVectorMap.get(vectorName) + ":" + vectorPrefix + strVectorSeparator + vectorName;
			}
			else 
			{
				vectorNameWithSeumeratorAndPrefix = seqnVectorMap.get(vectorName) + ":" + vectorName;
			}
			
			data	= vectorNameWithSeumeratorAndPrefix + "|" + accessLogVectorPropList.get(i).getResponseRateData().getCurrData() + " "
						+accessLogVectorPropList.get(i).getResponseTimesData().getCurrData() + " "
							+ accessLogVectorPropList.get(i).getTotalRequestCount() + "\n";
		
			cmonLog.debugLog(className, "printResult", "", "", "Result for vector name = "
					+ vectorName + ", data = " + data);

			try 
			{
				sendData(data + "");
			} 
			catch (IOException e) 
			{				
				cmonLog.stackTraceLog(className, "printResult", "", "", "Exception in writing data to output stream: ", e);
				closeMonitor();
			}// end of try-catch
		}
	}

	/**
	 * Uses the executor's output channel when one is set; otherwise it writes to the client stream
	 * and flushes after each call, so every data line leaves immediately.
	 */
	@Override
	public void sendData(String data) throws Exception
	{
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if(executor != null)
		{
			executor.sendOutput(data, true);
		}
		else
		{
			this.outToClient.writeBytes(data);
			this.outToClient.flush();
		}
	}//end of method
	
	/**
	 * Shared by all constructors. It sets the log names and class name used by every later log
	 * call, then applies monParam through configureLogsAndParam. The no-argument constructor
	 * passes null here.
	 */
	private void setInitialConfig(MonParameters monParam)
	{
		debugLogfileName 	= "cm_generic_multiline_accesslog_mon_debug";
		errorLogfileName 	= "cm_generic_multiline_accesslog_mon_error";
		className   		= "cm_generic_multiline_accesslog_mon";
		
		configureLogsAndParam(monParam);
		
		// addAll is overridden to clear the set first, so each directory listing fully replaces
		// the previous one and deleted files cannot stay in the set as the "latest" file.
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator())
			{
				private static final long serialVersionUID = 1L;

				@Override
				public boolean addAll(Collection fileList) {
					super.clear();
					return super.addAll(fileList);
				}
			};
		// Default print level; parseOption may change it through -L and then checks that it is
		// "data" or "header".
		printLevel = "data";
		
	}
	
	/**
	 * Used by main for a standalone run, with no server or executor.
	 */
	public cm_multiline_accesslog_monitor() 
	{
		setInitialConfig(null);
	}

	public cm_multiline_accesslog_monitor(Server server)
	{
		this.server		= server;		
		setInitialConfig(server.monParameters);
	}

	public cm_multiline_accesslog_monitor(MonitorExecutor executor)
	{
		this.executor = executor;		
		setInitialConfig(executor.getMonParameters());
	}

	/**
	 * Reads all options through Getopt, then validates the combinations and builds the vector
	 * list. Most validation failures call usage, which logs the problem and closes the monitor.
	 * The method returns false only on exceptions or on path-resolution errors; otherwise it sets
	 * filePath and fileName, which runOnce needs.
	 */
	@Override
	@SuppressWarnings("resource")
	public boolean parseOption(String[] args) 
	{
		//command line option flags
		boolean isStartPatternGiven		= false;
		//response line pattern
		boolean isFilterPatternGiven	= false;
		//seperator of access log
		boolean isSeperatorGiven	 	= false;
		//date format
		boolean isDateFormatGiven 		= false;
		//time stamp field index
		boolean isTimestampFldIndexGiven 	= false;
		//interval
		boolean isIntervalGiven 		= false;
		//filepath
		boolean isFilePathGiven 		= false;
		//command name
		boolean isCommandGiven 			= false;
		//vector prefix
		boolean isVectorCountGiven 		= false;
		//print level
		boolean isPrintLevelGiven 		= false;
		// Becomes 1 only after -O parses as an integer; -A is rejected unless this is set.
		int GIVEN	= 0;
		boolean isUidIndexGiven 		= false;
		// -1 means -O was absent or not numeric. Unlike the -U index, the value is used directly
		// as a zero-based field position, so -O 3 keys overall pairs on the fourth field.
		int UidIndexValue 				= -1;
		
		//values of the -U option
		ArrayList<String> overAllXList = new ArrayList<String>();

		try 
		{
			// Options followed by ':' take an argument; D is a bare flag that turns on debug
			// logging.
			Getopt getArg 	= new Getopt(className, args, "f:s:e:S:F:c:t:L:i:A:U:X:O:D");
			int option 		= -1;
			StringBuffer buffCustomURLs = null;
			
			 /*
			   f - filepath
			   s - request line pattern to be matched
			   e - response line pattern to be matched
			   S - delimiter
			   F - date format
			   c - comand
			   t - time field index
			   L - print level
			   i - interval
			   A - this is to parse overall requests
			   U - this is to parse specified requests
			   X - vector prefix
			   O - uid index number (for overall)
			   D - debug log
			*/
			
			while( (option = getArg.getopt()) != -1 )
			{
				switch(option)
				{
					case 'f' :
						accessLogfilePath	= getAndCheckOptArg(isFilePathGiven, option, getArg);
						isFilePathGiven 	= true;
						cmonLog.debugLogAlways(className, "parseOption", "", "", "File Path = " + accessLogfilePath);
						break;
						
					case 's' :
						requestPattern 			= getAndCheckOptArg(isStartPatternGiven, option, getArg);
						isStartPatternGiven 	= true;
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Request line pattern = " + requestPattern);
						break;
						
					case 'e' :
						responsePattern 		= getAndCheckOptArg(isFilterPatternGiven, option, getArg);
						isFilterPatternGiven 	= true;
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Response line pattern = " + responsePattern);
						break;
						
					case 'S' :
						separator 			= getAndCheckOptArg(isSeperatorGiven, option, getArg);
						isSeperatorGiven 	= true;
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Seperator = " + separator);
						break;
						
					case 'F' :
						dateFormat 			= getAndCheckOptArg(isDateFormatGiven, option, getArg);
						isDateFormatGiven 	= true;
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Date Format = " + dateFormat);
						break;
						
					case 'c' :
						cmdName 			= getAndCheckOptArg(isCommandGiven, option,  getArg);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Command Name = " + cmdName);
						isCommandGiven 		= true;
						break;
						
					case 't' :
						try 
						{
							// A non-numeric -t value falls back to field 1 and the error is
							// logged.
							TIME_FIELD_INDEX	= Integer.parseInt(getAndCheckOptArg(isTimestampFldIndexGiven, option, getArg));
							cmonLog.debugLogAlways(cmdName, "parseOption", "", "", "Time index field = " + TIME_FIELD_INDEX);
							isTimestampFldIndexGiven	= true;
						}
						catch(Exception e)
						{
							TIME_FIELD_INDEX	= 1;
							cmonLog.errorLog(className, "parseOption", "", "", "Time Index field(" + TIME_FIELD_INDEX + ") is not correct. "
									+ "Taking default Time field index = 1");
						}
						break;
						
					case 'L' :
						printLevel 				= getAndCheckOptArg(isPrintLevelGiven, option, getArg).trim();
						isPrintLevelGiven 		= true;
						break;

					case 'i' :
						String interval				= getAndCheckOptArg(isIntervalGiven, option, getArg);
						// The validated value is stored in this.interval. It is used in
						// milliseconds, because runOnce passes it to Thread.sleep.
						this.interval 				= cmonUtils.ValidateInterval(interval);
						isIntervalGiven				= true;
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Interval = " + interval);
						break;
						
					case 'D' :
						cmonConfig.addConfigParam("debugFlag", "on");
						break;
						
					case 'O' :
						try
						{
							UidIndexValue = Integer.parseInt(getAndCheckOptArg(isUidIndexGiven, option, getArg));
							isUidIndexGiven = true;
							cmonLog.debugLogAlways(cmdName, "parseOption", "", "", "UID index  = " + UidIndexValue);
							GIVEN	= 1;
						}
						catch(Exception e)
						{
							UidIndexValue = -1;
							cmonLog.errorLog(className, "parseOption", "", "", "In Overall Case UID index is ("
									+ UidIndexValue + ") is not correct.");
						}
						break;
					
						
					//If this argument is present, overall vectors will be created
					case 'A' :
						// Passing false instead of a given-flag lets -A repeat; the last name
						// wins.
						overAllVecName		= getAndCheckOptArg(false, option, getArg);
						isToParseOverallRequests = true;
						break;
						
					//If this argument is present, specified pattern vectors will be created
					case 'U' :{
						// -U may repeat, and each value becomes its own vector. The values are
						// decoded only after the loop, so the interval set by -i reaches every
						// vector whatever the option order.
						String urlData	= getAndCheckOptArg(false, option, getArg);
						
						if(!overAllXList.add(urlData)){
							cmonLog.errorLog(className, "parseOption", "", "", "Error while adding urlData '"+urlData+"' in list");
						}
						isToParseSpecifiedRequests = true;
						break;
					}
					
					case 'X' : 
						vectorPrefix 		= getAndCheckOptArg(isVectorCountGiven, option, getArg);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the vectorPrefix = "+vectorPrefix);
						// NOPREFIX is stored as an empty prefix, which printData and printVector
						// treat as no prefix.
						if(vectorPrefix.equalsIgnoreCase("NOPREFIX"))
							vectorPrefix = "";
						isVectorCountGiven 	= true;
						break;
						
					case '?' :
						// Unknown options make Getopt return '?', and usage then closes the
						// monitor.
						usage("Invalid option -"+(char)getArg.getOptopt() + " given");
						break;
						
					default :
						//Do nothing till now.
						;
				}
			}

			//Checking if print level is valid
			if(!printLevel.equalsIgnoreCase("data") && !printLevel.equalsIgnoreCase("header"))
			{
				cmonLog.errorLog(className, "parseOption", "", "", "Incorrect Print level option("+printLevel+"). PrintLevel should be <data|header>.");
				closeMonitor();
			}
						
			//Checking for constraints
			if(isCommandGiven == false && isFilePathGiven == false)
			{
				cmonLog.errorLog(className, "parseOption", "", "", "Mandatory option [-c] or [-f] is missing");
				usage("Mandatory option [-c] or [-f] is missing. Command Name and File Name are mandatory fields");
			}
			
			if(isStartPatternGiven == false || isFilterPatternGiven == false)
			{
				cmonLog.errorLog(className, "parseOption", "", "", "Mandatory option [-s] and [-e] is missing");
				usage("Mandatory option [-s] and [-e] is missing. Start pattern for requestLine and end pattern for responseLine are mandatory fields");
			}
			
			if(isToParseOverallRequests == false && isToParseSpecifiedRequests == false){
				cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-A] and/or [-U] is missing");
				usage("Mandatory option [-A] and/or [-U] is missing");
			}

		
			// The catch-all vector needs a key field to pair lines, so -A without a valid -O is
			// refused.
			if(isToParseOverallRequests == true && GIVEN == 0 )
			{
				cmonLog.debugLog(className, "parseOption", "", "", "Option [-O <uid index>] is mandatory while getting data for overall.");
				usage("Option [-O <uid index>] is mandatory while getting data for overall.");
			}
			
			if(isToParseSpecifiedRequests == true){
				// One error buffer is shared by all -U values, so the message passed to usage
				// carries every error collected so far.
				buffCustomURLs = new StringBuffer();
				for(String urlData : overAllXList){
					if(!parseSpecifiedLogOption(urlData, buffCustomURLs)){
						usage(buffCustomURLs.toString());
					}
				}
			}
			
			// The catch-all vector uses the dummy pattern "ALL". getAndSetRequestResponseTimeInfo
			// never matches it and keys every line on the UID field.
			if(isToParseOverallRequests == true && UidIndexValue > -1 ){
				//All vectors having same key will be considered as one vector
				AccessLogVectorProp	accessPropObj	= new AccessLogVectorProp.AccessLogVectorPropBuilder("ALL",overAllVecName,UidIndexValue).setOverAll(true).interval(interval).build();
				accessLogVectorPropList.add(accessPropObj);
			}
			
			
			//Checking for separator	
			if(separator.equalsIgnoreCase("space"))
			{
				separator	= " ";
			}
			else if (separator.equalsIgnoreCase("tab"))
			{
				separator	= "\t";
			}
			
			//Parsing the filepath
			try
			{
				// When both -c and -f are given, the command wins and the -f path is overwritten.
				if(isCommandGiven == true)
				{
					
					StringBuffer errorInfo = new StringBuffer();
					cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true, errorInfo);
					if(errorInfo.length() > 0 ) 
					{
						logEvent("Major", "Error in doecode command name, error - " + errorInfo.toString());
					}
					
					// The command is expected to yield the log path; an empty or null result stops
					// parsing through usage.
					accessLogfilePath	= cmonUtils.getFileNameByCommand(cmdName);
					cmonLog.debugLog(className, "parseOption", "", "", "After executing the command, the filepath is - " 
																													+ accessLogfilePath);
					if(accessLogfilePath == null || accessLogfilePath.equals(""))
					{
						usage("Error in getting file name by command - " + cmdName);
						return false;
					}
				}
				else if(isFilePathGiven == true)
				{
					StringBuffer errorInfo = new StringBuffer();
					accessLogfilePath = cmonUtils.decodeArgument("fileNameWithPath", accessLogfilePath, true, errorInfo);
					if(errorInfo.length() > 0 )
					{
						usage("Error in decode file path, error - " + errorInfo.toString());	
						return false;
					}
					
					if( accessLogfilePath== null || accessLogfilePath.equals(""))
					{
						usage("Error in getting file name by flie - " + accessLogfilePath);
						return false;
					}
					cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + accessLogfilePath);
					 
				}
				
				int lastIndex = -1;
				
				// With no directory separator the monitor ends through usage.
				lastIndex	= accessLogfilePath.lastIndexOf(File.separator);
				
				// Splits at the last separator: "/logs/app/access*.log" gives filePath "/logs/app"
				// and fileName "access*.log".
				if(lastIndex != -1)
				{
					fileName 	= accessLogfilePath.substring(lastIndex+1, accessLogfilePath.length());
					filePath	= accessLogfilePath.substring(0, lastIndex);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Given directory = " + filePath 
																			+ ", and file Name = " + fileName);
				}
				else
				{
					usage("Directory path is not given with file name - " + accessLogfilePath);
					return false;
				}
				
				// Only the directory is checked here. The file itself may not exist yet, because
				// runOnce keeps polling until a match appears.
				File file	= new File(filePath);
				
				if(!file.isAbsolute())
				{
					logEvent("Major", "Error in getting file directory name");
					closeMonitor();
				}
				
				if(!file.exists())
				{
					logEvent("Major", "Given File directory does not exist");
					closeMonitor();
				}
			}
			catch(Exception e)
			{
				cmonLog.stackTraceLog(className, "parseOption", "", "", "Caught excpetion in getting file", e);
				return false;
			}	
			
			return true;
		} 
		catch(Exception e) 
		{
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Caught excpetion in parsing arguments", e);
			return false;
		}
	}
	
		// ================================================================================
		private boolean parseSpecifiedLogOption(String specifiedPattern, StringBuffer errorInfo) 
		{
			// Decodes one -U value made of comma-separated tokens: M:mode, P:pattern, V:vector
			// name and I:one-based field index. Each token must split on ':' into exactly two
			// parts, and tokens with other leading letters are ignored. For example,
			// "M:3,P:/login,V:Login,I:7" gives a starts-with match of "/login" on zero-based field
			// 6, reported as vector Login. On success one AccessLogVectorProp is appended; on
			// failure errorInfo explains why.
			try
			{
				cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "Method Starts. " + specifiedPattern);
				String decodedPattern = cmonUtils.decodeArgument("URL's option", specifiedPattern, false, false, errorInfo);
				// Backslashes are removed from the whole decoded value before it is split.
				decodedPattern	= decodedPattern.replace("\\", "");		//FIXME: just removes '\\' as its may give error in pattern matching. Need to check for other escape characters too.
				cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "after decode the pattern, the pattern is " + specifiedPattern);
				
				if(errorInfo.length() > 0 ) 
				{ 
					errorInfo.append("Error in given pattern " + specifiedPattern + ", error - " + errorInfo.toString());
					return false;
				}

				String[] paramArray = cmonUtils.split(decodedPattern, ",");

				String patternValue	= "";
				int patternIndex 	= -1;
				// Mode 1 (regex) applies when no M token is given, while a non-numeric mode falls
				// back to 2 (exact match).
				int patternType 	= 1;
				// Left empty when no V token is present, in which case the vector is reported
				// under an empty name.
				String movVector 	= "";

				//TODO : creater a defined class/structure for this
				for(String param : paramArray){
					cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "Type is: "+param);
					
					if(param.startsWith("M")){
						
						String[] matchValueArray = cmonUtils.split(param, ":");
						if(matchValueArray.length != 2) {
							errorInfo.append("-U option for URL is not given properly, for its mode type");
							return false;
						}
						
						try {
							patternType = Integer.parseInt(matchValueArray[1]);
						}
						catch(NumberFormatException e) {
							cmonLog.stackTraceLog(className, "parseSpecifiedLogOption", "", "", "Error while converting string into integer for mode '"
									+matchValueArray[1]+"' in access log pattern option ["+specifiedPattern+"] , therefore setting deafut mode 2 i.e. exact match.", e);
							patternType = 2;
						}
						
						cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "Mode '"+patternType+"'");

					}else if(param.startsWith("P")){
						
						String[] patternValueArray = cmonUtils.split(param, ":");
						if(patternValueArray.length != 2) {
							errorInfo.append("-U option for URL is not given properly, for its pattern type");
							return false;
						}

						cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "Pattern to be parse: "+patternValueArray[1]);
						patternValue	= cmonUtils.decodeArgument("URL's Pattern", patternValueArray[1], false, errorInfo);
						patternValue	= patternValue.replace("\\", "");		//FIXME: just removes '\\' as its may give error in pattern matching. Need to check for other escape characters too.
						cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "after decode the pattern is " + patternValue);
						
						if(errorInfo.length() > 0 ) 
						{ 
							errorInfo.append("Error in given pattern " + patternValueArray[1] + ", error - " + errorInfo.toString());
							return false;
						}

						cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "Pattern '"+patternValue);

					}else if(param.startsWith("V")){
						
						String[] vectorNameArray = cmonUtils.split(param, ":");
						if(vectorNameArray.length != 2) {
							errorInfo.append("-U option for search pattern ("+specifiedPattern+") is not given properly, for its vector name");
							return false;
						}

						cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "Vector to be parse: "+vectorNameArray[1]);
						movVector	= cmonUtils.decodeArgument("URL's Vector", vectorNameArray[1], false, false, errorInfo);
						movVector	= movVector.replace("\\", "");		//FIXME: just removes '\\' as its may give error in pattern matching. Need to check for other escape characters too.
						cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "after decode the vector is " + movVector);
						
						if(errorInfo.length() > 0 ) 
						{ 
							errorInfo.append("Error in given vector " + vectorNameArray[1] + ", error - " + errorInfo.toString());
							return false;
						}

						cmonLog.debugLog(className, "parseSpecifiedLogOption", "", "", "Vector '"+movVector);

					}else if(param.startsWith("I")){
						
						String[] indexValueArray = cmonUtils.split(param, ":");
						if(indexValueArray.length != 2) {
							errorInfo.append("-I option for pattern index is not given properly, for its pattern("+specifiedPattern+").");
							return false;
						}
						
						try {
							// Unlike the mode, a non-numeric index rejects the whole -U value.
							patternIndex = Integer.parseInt(indexValueArray[1]);
						}
						catch(NumberFormatException e) {
							cmonLog.stackTraceLog(className, "parseSpecifiedLogOption", "", "", "Error while converting string into integer for mode '"
									+indexValueArray[1], e);
							return false;
						}
						
					}
				}
				//create access prop Obj list
				AccessLogVectorProp	accessPropObj	= new AccessLogVectorProp
															.AccessLogVectorPropBuilder(patternValue,movVector,patternIndex-1) //pattern Array index start from 0
															.patternType(patternType).interval(interval).build();

				accessLogVectorPropList.add(accessPropObj);
			}
			catch(Exception e)
			{
				cmonLog.stackTraceLog(className, "parseSpecifiedLogOption", "", "", "Caught Exception: Error in specified pattern option : " + specifiedPattern, e);
				errorInfo.append("Caught Exception: Error in specified pattern option : " + specifiedPattern); 
				return false;
			}
			return true;
		}// end of method
	
	// ================================================================================
	private void resetForNewFile() throws Exception
	{
		// Closes the current handle and zeroes the offset, so whatever is opened next starts from
		// the beginning unless the caller sets offSet afterwards, as firstTimeReadFile does.
		cmonLog.debugLog(className, "resetForNewFile", "", "", "Method started");
		offSet					= 0;
		if(rafLogFile!=null) 
		{			
			rafLogFile.close();
		}
		rafLogFile 				= null;
	}
	
	/**
	 * Lists the directory through CustomFileFilter and takes the most recently modified match. It
	 * opens a fresh handle at offset 0 and returns TRUE only when no file was followed before or a
	 * different file has become the newest. It returns FALSE when nothing matches (clearing
	 * lastFile) or the newest file is unchanged, and EXIT after closing the monitor on an
	 * exception.
	 */
	public int setLatestFile(File checkFilePath)
	{
		try
		{										
			cmonLog.debugLog(className, "setLatestFile", "", "", 
					"Method called. checkFilePath = " + checkFilePath.getAbsolutePath() + " and file name = " + fileName);
			
			sortedSetOfFiles.addAll(Arrays.asList(checkFilePath.listFiles(new CustomFileFilter(fileName))));
			
			cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);
			
			if(sortedSetOfFiles.size() <= 0)
			{
				cmonLog.debugLog(className, "setLatestFile", "", "", 
						"No file with specified expression found in the path - " + filePath);
				lastFile 					= null;
				return FALSE;
			}

			if(lastFile == null)
			{
				cmonLog.debugLog(className, "setLatestFile", "", "", 
						"lastFile = " + lastFile + " so going to update lastFile");
				lastFile 				= sortedSetOfFiles.last();
				lastModificationDate	= lastFile.lastModified();
				cmonLog.debugLog(className, "setLatestFile", "", "", 
						"lastFile = " + lastFile + " open for read mode");
			}
			else 
			{
				// A newer file has appeared, as happens after a rollover to a new name under a
				// wildcard; it replaces the old one and is read from its start.
				if(!sortedSetOfFiles.last().equals(lastFile))//Need to reset the offset.
				{
					lastFile 				= sortedSetOfFiles.last();
					lastModificationDate	= lastFile.lastModified();
					cmonLog.debugLogAlways(className, "setLatestFile", "", "", 
							"lastFile = " + lastFile + " open for read mode");
				}
				else 
				{
					//File has not been updated
					return FALSE;
				}				
			}
			
			resetForNewFile();
			rafLogFile 	= new RandomAccessFile(lastFile, "r");
		}
		catch(Exception e)
		{				
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", e);
			closeMonitor();
			return EXIT;
		}		
		
		return TRUE;
	}
	
	/**
	 * Runs at the top of every outer runOnce pass. It ends the monitor if the directory is missing
	 * or not a directory, then asks setLatestFile for a file. When a new file is opened, the start
	 * offset depends on isFirstTime: the end of the file on the very first start, so only lines
	 * written after start-up count, and 0 afterwards, so a file that appears or replaces a
	 * vanished one is read in full.
	 */
	private int firstTimeReadFile(File checkFilePath)
	{
		try
		{
			cmonLog.debugLog(className, "firstTimeReadFile", "", "", "method called");
			
			if(!checkFilePath.exists()) {
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", 
						"Empty data. File not present =  " + filePath);				
				logEvent("Critical", "Given Path for file does not exist. Path - " + filePath);
				closeMonitor();
				return EXIT;
			}
			else if(!checkFilePath.isDirectory())
			{
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", 
						"Given path is not a directory. Path - " + filePath);				
				logEvent("Critical", "Given path is not a directory. Path - " + filePath);
				closeMonitor();
				return EXIT;
			}
			
			int result = setLatestFile(checkFilePath);
			
			if(result == EXIT)
				return EXIT;
			else if (result == FALSE)
				return FALSE;
			
			if(isFirstTime == 1)
			{
				offSet = lastFile.length();
			}
			else
			{
				offSet = 0;
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "firstTimeReadFile", "", "",
					"Caught Exception in first time reading file = "+checkFilePath, e);
			
			closeMonitor();
			return EXIT;
		}// end of try-catch
		return TRUE;
		
	}
	
	// TODO : Other way to handle rollover
	private int checkFileRollover(File checkFilePath)
	{
		// Runs only on the rollover cadence set in runOnce. A file now shorter than offSet was
		// truncated or replaced in place: with offSet 5000 and a current size of 1200, reading
		// restarts at 0 on a fresh handle. When the file name differs from fileName, so a wildcard
		// is in use, it looks for a newer match, which may switch files. A vanished file clears
		// lastFile and sets isFirstTime to 2, so its successor is read from the start.
		cmonLog.debugLog(className, "checkFileRollover", "", "", "Method started");
		try
		{
			// Returns FALSE to keep the inner read loop on the current handle, also after an
			// exception. Returns TRUE (file gone) to make runOnce break out and search for the
			// file again.
			if(lastFile.exists()) 
			{
				//Check if file has rollover.
				RandomAccessFile fileTemp	= new RandomAccessFile(lastFile, "r");
				long currentFileSize		= fileTemp.length();
				
				if(currentFileSize<offSet)
				{
					cmonLog.debugLog(className, "checkFileRollover", "", "", "File ( " + lastFile.getAbsolutePath()
										+ ") is replaced by new file as last offset ("
										+ offSet + ") is greater than current file size ("
										+ currentFileSize + "). Going to read this file from the beggining "
										+ "(Setting offset to 0)");
					resetForNewFile();
					// The temporary handle becomes the live one after resetForNewFile has closed
					// the old handle and zeroed the offset.
					rafLogFile = fileTemp;
				}
				else
				{
					fileTemp.close();
					fileTemp = null;
					//If a regular expression/pattern is specified to be given in log file name,
					//Check if there is any new file arrived
					if(!lastFile.getName().equals(fileName))
					{
						cmonLog.debugLogAlways(className, "checkFileRollover", "", "", 
												"Reqular expression is given, comparing the current File " + 
													lastFile.getAbsolutePath());
						
						int result = setLatestFile(checkFilePath);
						if(result == EXIT)
							return EXIT;
					}
				}
				fileTemp	= null;
				return FALSE;
			}
			else
			{
				cmonLog.errorLog(className, "checkFileRollover", "", "", 
						"Warning: File ( " + lastFile.getAbsolutePath() + 
						") is no longer existing. It is either removed or renamed. "+
						"File will read again when created");				
				lastFile 		= null;
				resetForNewFile();
				isFirstTime 	= 2;
			}
			
				
		}
		catch(Exception e)
		{			
			cmonLog.stackTraceLog(className, "checkFileRollover", "", "", 
											"caught exception in check file rollover", e);
			return FALSE;
		}
		return TRUE;					
	}// end of method
	
	/**
	 * Runs until the test ends or the peer disconnects. The outer loop finds and opens a file,
	 * sleeping one interval whenever none is available. The inner loop, once per interval, runs
	 * the periodic rollover check, resets each vector, reads the new lines and sends the data. The
	 * finally block closes the file handle on every exit path, including the early returns.
	 */
	@Override	
	public void runOnce()
	{
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		
		try
		{
			int result = TRUE;
			File checkFilePath = new File(filePath);
			
			// With an interval of 1000 ms this gives 60 passes between rollover checks.
			long checkForFileRolloverInstance = checkForFileRolloverInterval / interval ;
			
			if(checkForFileRolloverInstance == 0)
			{
				// Intervals above 60 s give 0 here, so the count is raised to 1 and the check
				// becomes due on every pass; without this, i % 0 would throw.
				checkForFileRolloverInstance = 1;
			}
			while(true)
			{
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1)
				{
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					break;
				}
				
				result = firstTimeReadFile(checkFilePath);
				
				if(result == EXIT)
				{
					break;
				}
	
				if(result == TRUE)
				{
					//Latest file is found and opened for reading
					isFirstTime						= 0;
					int i							= 0;
					
					while(true)
					{						
						//checkFileRollover is done every checkForFileRolloverInterval (60 seconds)
						//So if interval is 1 sec then checkFileRollover will be done every
						//60th instance. Similarily if 
						//interval is 60 seconds, it will be done every first instance
						i = i + 1;
						
						if((i%checkForFileRolloverInstance)==0)
						{						
							// When lines were consumed since the last due check, the file is
							// clearly still live, so this check is skipped and only the flag is
							// cleared.
							if(isFileUpdate == false)
							{
								result = checkFileRollover(checkFilePath);
								if(result == TRUE)
								{
									// TRUE means the file disappeared; breaking out lets the outer
									// loop search the directory again.
									break;
								}
								else if(result == EXIT)
								{
									return;
								}								
							}
							else
							{
								isFileUpdate = false;
							}
						}
						
						if(cmonUtils.isTestOver(strTestRun, partitionID) == 1)
						{
							cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
							break;
						}
						
				
						// Every vector is reset before each read pass.
						for(AccessLogVectorProp accessPropObj	: accessLogVectorPropList) {
								accessPropObj.init();
						}
						
						// Data is sent after every pass that reads without error, even when no new
						// line arrived; an empty file or a read failure suppresses output for that
						// pass.
						if(getAndSetDataFromFile() == TRUE)
						{
							printData();
						}
			
						cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + this.interval);
						if(this.server != null)
						{
						   // A closed connection to the server ends the monitor. With an executor
						   // instead, its isMonitorOver flag plays the same role.
						   if(this.server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
							{
								cmonLog.debugLog(className, "runOnce", "", "", 
													"unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}
						}
						else
						{
							if(executor != null)
							{
								if(executor.isMonitorOver())
								{
									cmonLog.debugLog(className, "runOnce", "", "", 
																							"unable to read heartbeat from ns, so closing monitor");
									closeMonitor();
									return ;
								}
							}
						}//end of else
						Thread.sleep(this.interval);
					}
				}
				else
				{
					// Counting failed passes moves isFirstTime away from 1, so a file that appears
					// later is read from its start rather than skipped to its end.
					isFirstTime++;
					Thread.sleep(this.interval);
				}
			}// end of while
		}// end of try
		catch(Exception e)			
		{
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception due to: ", e);
			closeMonitor();
			return;
		}// end of try-catch 
		finally
		{
			try
			{
				resetForNewFile();
			}
			catch(Exception e)
			{
				cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in closing log file: ", e);
			}
		}
		
	}
	
	// TODO: Add support for reading .gz files
	// This method returns FALSE if the file is empty or reading fails
	private int getAndSetDataFromFile()
	{
		// Reads every complete line after offSet and sends each request or response line to all
		// vectors. It returns FALSE for an empty file or on an exception, and TRUE otherwise,
		// including when no new line was found.
		try
		{			
			//An empty file has no data to read
			try
			{
				if(rafLogFile.length()==0) return FALSE;
			}
			
			catch (IOException e) 
			{
				cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", 
						"Exception caught in retriving length of log file = " + lastFile.getAbsolutePath(), e);
			}
			// RandomAccessFile.readLine turns each byte into one char, so bytes are not decoded as
			// multibyte text; the patterns are matched against that per-byte text.
			rafLogFile.seek(offSet);
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = " + offSet);
			String line		= "";
						
			while((line = rafLogFile.readLine())!= null)
			{
				long lineEnd = rafLogFile.getFilePointer();
				// A line that ends exactly at end of file without a trailing newline may still be
				// being written. Reading stops there and offSet is not advanced, so the line is
				// read again once complete. For example, with a 100-byte file whose last byte is
				// 'x' and a final line starting at byte 80, offSet stays at 80.
				if(lineEnd == rafLogFile.length())
				{
					rafLogFile.seek(lineEnd - 1);
					int lastByte = rafLogFile.read();
					if(lastByte != '\n' && lastByte != '\r')
					{
						break;
					}
				}
				isFileUpdate 		= true;
				// The offset advances before any filtering, so comments, blank lines and unmatched
				// lines are consumed once and not re-read on the next pass.
				offSet 			= rafLogFile.getFilePointer();
				lastModificationDate 	= lastFile.lastModified();
				
				if(line.startsWith("#") || line.trim().equals("") || line.trim().length() == 0) {
					continue;
				}
				
				// Both positions are computed once per line; a line containing neither pattern is
				// of no interest to any vector.
				int reqIdx	= line.indexOf(requestPattern);
				int resIdx	= line.indexOf(responsePattern);
				
				if(reqIdx < 0 && resIdx < 0){
					continue;
				}
				
				for(AccessLogVectorProp accessPropObj	: accessLogVectorPropList) {

					// A line containing both patterns counts as a request only.
					if(reqIdx > -1){
						getAndSetRequestResponseTimeInfo(accessPropObj, "request", line);
					}else if(line.indexOf(responsePattern) > -1){
						getAndSetRequestResponseTimeInfo(accessPropObj, "response", line);
					}
				}
				
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In getAndSetDataFromFile", e);
			return FALSE;
		}
		return TRUE;
	}// end of method
	
	/**
	 * Uses matches(), so the regex must cover the whole field, not just part of it; "log" does not
	 * match "/login", but "/log.*" does. The pattern is compiled anew on every call.
	 */
	private boolean matchPattern(String toMatch,PatternMatcher pMatcher){
		cmonLog.debugLog(className, "matchPattern", "", "", "Method Starts. Line: " + toMatch);
		
		boolean isAllPatternFound = true;
		
		if( !Pattern.compile(pMatcher.getPatternToMatch()).matcher(toMatch).matches()) {
			cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '"+pMatcher.getPatternToMatch()+"', is Not Found.");
			isAllPatternFound = false;
		}else {
			cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '"+pMatcher.getPatternToMatch()+"', is Found.");
		} 
		 
		cmonLog.debugLog(className, "matchPattern", "", "", "Method Ends. Is all pattern found: " + isAllPatternFound);
		return isAllPatternFound;
	}
	
	// Mode of matching: 1 - regex, 2 - exact match, 3 - starts with, 4 - ends with, 5 - contains
	private int isPatternMatchFound(String patternToMatchInLine,String patternValueInLine,int matchPatternType){
		// An invalid regex in mode 1 throws inside the switch and is reported as no match, so a
		// bad -U pattern silently matches nothing.
		cmonLog.debugLog(className, "getAndSetRequestResponseTimeInfo", "", "", "method called."
											+" Pattern To Match in Line = "+patternToMatchInLine+", Pattern Value In line = "+patternValueInLine+", Match Pattern Type = "+matchPatternType);
		int isMatchFound = FALSE;
		try{
			switch(matchPatternType){
			
				case 1:
					if(matchPattern(patternToMatchInLine, new PatternMatcher(patternValueInLine))){
						isMatchFound =  TRUE;
					}
					break;
	
				case 2:
					if(patternToMatchInLine.equals(patternValueInLine)){
						isMatchFound =  TRUE;
					}
					break;
	
				case 3:
					if(patternToMatchInLine.startsWith(patternValueInLine)){
						isMatchFound =  TRUE;
					}
					break;
					
				case 4:
					if(patternToMatchInLine.endsWith(patternValueInLine)){
						isMatchFound =  TRUE;
					}
					break;	
					
				case 5:
					if(patternToMatchInLine.indexOf(patternValueInLine)>-1){
						isMatchFound =  TRUE;
					}
					break;		
																		
				default:
					cmonLog.debugLog(className, "parseReqLineURLAsPerMode", "", "", "Invalid Mode type '"+ matchPatternType +"', for URL '"+patternValueInLine+"'");	
					isMatchFound = FALSE;
					break;
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "isPatternMatchFound", "", "", "Exception in matching pattern '" + patternValueInLine + "': ", e);
			return FALSE;
		}

		return isMatchFound;
	}
		
	/**
	 * Splits the line into fields, converts the timestamp, and for a non-overall vector checks the
	 * configured field against its pattern. The value of that field is the pairing key. A request
	 * stores its time under the key, and a later request with the same key overwrites it. A
	 * response with a stored key yields a response time, increments both counters and removes the
	 * key, so each request is answered at most once. Returns FALSE when the line does not apply to
	 * this vector.
	 */
	private int getAndSetRequestResponseTimeInfo(AccessLogVectorProp accessPropObj, String requestOrResponseLineType, String line)
	{
		cmonLog.debugLog(className, "getAndSetRequestResponseTimeInfo", "", "", 
				"type = " + requestOrResponseLineType + " method called.");
		try
		{
			String[] recordArr 	= cmonUtils.split(line, separator);
			
			// Guards the timestamp lookup; too few fields means the line cannot be timed.
			if(recordArr.length < TIME_FIELD_INDEX)
			{
				cmonLog.errorLog(className, "getAndSetRequestResponseTimeInfo", "", "",
						"Date Time Field is not found in line = " + line);
				return FALSE;
			}
				
			String time		= recordArr[TIME_FIELD_INDEX - 1];
			
			if(dateFormat.length() > time.length()){
				cmonLog.debugLog(className, "getAndSetRequestResponseTimeInfo", "", "",
						"Date Time value(" + time + ") is less then given date format("+dateFormat+"), May be date and time field in separete index.");
				// Date and time were split into separate fields by the separator, so the next
				// field is rejoined with the same separator to match the format. For example,
				// fields "2000-01-01" and "10:00:00,250" become one string parsed against the
				// 23-character default format.
				time += separator + recordArr[TIME_FIELD_INDEX];
			}
			
			cmonLog.debugLog(className, "getAndSetRequestResponseTimeInfo", "", "", 
					"Time in request Line = " + time);
			
			// Milliseconds since the epoch, parsed in the default time zone. A parse failure
			// yields 0, which is logged below and the line is skipped.
			long timeInMillis	= convertDateIntoSecond(time.trim());
			
			if(timeInMillis <= 0){
				cmonLog.errorLog(className, "getAndSetRequestResponseTimeInfo", "", "",
						"Date time("+time+") is not converted into miliseconds.");
				return FALSE;
			}
			
			// The index is zero-based here, so a line with exactly patternIndex fields passes this
			// check and then throws on the lookup; that exception is caught below and the line is
			// skipped.
			if(recordArr.length < accessPropObj.getPatternIndex())
			{
				cmonLog.errorLog(className, "getAndSetRequestResponseTimeInfo", "", "",
						"Search Pattern Field is not found in line = " + line);
				return FALSE;
			}
			
			int matchFound = TRUE;
			// The catch-all vector skips pattern matching and pairs every request and response
			// line by its UID field.
			if(!accessPropObj.isOverAll()){
				matchFound = isPatternMatchFound(recordArr[accessPropObj.getPatternIndex()],accessPropObj.getPattern(),accessPropObj.getPatternType());
			}
			
			if(matchFound==FALSE)
			{
				cmonLog.debugLog(className, "",
						 "", "", "At index = " + accessPropObj.getPatternIndex() + " ,pattern("+accessPropObj.getPattern()+" is not found in line = " + line);
				return FALSE;
			}
			
			// Request and response lines pair only when they carry the same text in this field;
			// for -U vectors it is the very field that matched the pattern.
			String key			= recordArr[accessPropObj.getPatternIndex()] ;
			// Each vector keeps its own map from key to request time in milliseconds, so one line
			// can open pairs in several vectors at once.
			HashMap patternMap		= accessPropObj.getPatternMap();
			
			if(requestOrResponseLineType.equals("request"))
			{
				if(patternMap.containsKey(key))
				{
					cmonLog.debugLog(className, "getAndSetCurData", "", "", 
							"The request Line is already exists so , we are overriding it to latest entry..."); 
				}
				patternMap.put(key, timeInMillis);
			}
			else
			{
				if(patternMap.containsKey(key))
				{
					// Milliseconds become seconds: a request at 10:00:00,250 answered at
					// 10:00:01,000 gives (1000 - 250) / 1000 = 0.75.
					double responseTimeSec	= (timeInMillis - (Long)patternMap.get(key))/ (double)1000; 
					accessPropObj.setRequestCount(accessPropObj.getRequestCount()+1);
					accessPropObj.setTotalRequestCount(accessPropObj.getTotalRequestCount() + 1);
					accessPropObj.getResponseRateData().setCurrData(cmonLog, cmonUtils, accessPropObj.getRequestCount()+"");
					accessPropObj.getResponseTimesData().setCurrData(cmonLog, cmonUtils, responseTimeSec+"");
					
					//Removing the key from map after serving
					patternMap.remove(key);
				}
				else
				{
					// A response whose request was never seen, for instance one written before the
					// monitor started at the end of the file, is only logged.
					cmonLog.errorLog(className, "getAndSetRequestResponseTimeInfo", "", "",
							"Request line is not found for response line = " + line);
				}
			
			}			
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "getAndSetRequestResponseTimeInfo", "", "", "", e);
			return FALSE;
		}
		return TRUE;
	}//end of method
	
	/**
	 * Returns milliseconds since the epoch from Date.getTime, parsed with the configured format in
	 * the default time zone. A new SimpleDateFormat is built on each call, and a parse failure
	 * returns 0.
	 */
	private long convertDateIntoSecond(String date)
	{
		cmonLog.debugLog(className, "convertDateIntoSecond", "", "", "method called.");
		long epoch		= 0;
		
		try
		{
			SimpleDateFormat sdf 	= new SimpleDateFormat(dateFormat);
			Date dt 		= sdf.parse(date);
			epoch 			= dt.getTime();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			cmonLog.stackTraceLog(className, "convertDateIntoSecond", "", "", 
					"Exception in parsing date = ", e);

		}
		return epoch;
	}

	/**
	 * Reports the given error and a usage line as critical events, then closes the monitor;
	 * callers in parseOption continue after it returns.
	 */
	@Override
	public void usage(String errmsg)
	{
		logEvent("Critical", errmsg);
		logEvent("Critical", "Usage - java " + className + 
				"[-f logfilePath ] " + 
				"[-s requestLinePattern] " + 
				"[-e responeLinePattern] " +
				"[-S separator] " +
				"[-F dateFormat] "+
				"[-t TimeFieldIndex] "+
				", [-d dateFieldIndex]"+
				", [-U UNIQUE_IDENTIFIER_FIELD_INDEX ] [-m matchType]"+
				"[-p filterPattern] " + 
				"[-c commandName] " + 
				" [-i Interval] " + 
				"[-D debuglog]");
		closeMonitor();
	}// end of method
	
	/**
	 * Orders files by last-modified time, oldest first, so last() is the most recently modified
	 * match. Files with equal times but different names are ordered by name rather than returning
	 * 0, so the TreeSet keeps both instead of dropping one as a duplicate.
	 */
	class CustomComparator implements Comparator<File>
	{

		@Override
		public int compare(File o1, File o2) 
		{
			long l1 = o1.lastModified();
			long l2 = o2.lastModified();
			
			if(l1 < l2) {
				return -1;
			}
			else
				if(l1 > l2) {
				return 1;
			}
			// A name comparison is reached only when both files have the same modification time.
			if(!o1.getName().equals(o2.getName())) {
				return o1.getName().compareTo(o2.getName());
			}
			return 0;			
		}		
	}
	
	/**
	 * Case-insensitive full-name filter in which each '*' in the configured name becomes a
	 * character class covering letters, digits, underscore, whitespace and non-word characters, so
	 * it matches any run of characters. With "access*.log", both "access.log" and "ACCESS-2.log"
	 * match. Other regex characters in the name stay active, so '.' matches any single character.
	 */
	class CustomFileFilter implements FilenameFilter
	{
		String fileNamePattern = "";
		
		public CustomFileFilter(String fileName)
		{			
			fileNamePattern = fileName.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
				
		@Override
		public boolean accept(File dir, String name) {
			// The pattern is compiled again for every name the directory listing offers.
			Pattern pattern = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
			Matcher m 		= pattern.matcher(name);
			return m.matches();			
		}
		
	}

	/**
	 * Standalone entry point: output goes to standard output and there is no executor or server
	 * heartbeat, so only the test-over check ends runOnce.
	 */
	public static void main(String[] args) throws Exception
	{
		cm_multiline_accesslog_monitor cmAccessLogObj	= new cm_multiline_accesslog_monitor();
		cmAccessLogObj.isFromMain = true;
		cmAccessLogObj.outToClient      = new DataOutputStream(System.out);
		cmAccessLogObj.parseOption(args);
		if(cmAccessLogObj.printLevel.equalsIgnoreCase("header"))
		{
			cmAccessLogObj.printVector();
		}else{
			cmAccessLogObj.runOnce();
		}
	}
	
	/**
	 * Prints the vector header.
	 * @throws Exception
	 */
	private void printVector() throws Exception
	{
		// Builds one line of vector names separated by spaces, in the same
		// "seq:prefix<separator>name" form that printData puts before '|'. For example, a Login -U
		// vector followed by the default catch-all gives "0:Login 1:OverAll ". The monitor is
		// closed after sending, because header mode produces this single line.
		cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
		StringBuilder data	= new StringBuilder();
		
		//vector name with sequence number and prefix
		String vectorNameWithSeumeratorAndPrefix = "";
		
		cmonLog.debugLog(className, "printVector", "", "", "Total vector(s) are: "+accessLogVectorPropList.size());
		
		for(int i=0;i<accessLogVectorPropList.size();i++)
		{
			String vectorName	= accessLogVectorPropList.get(i).getVectorName();
			
			if(!seqnVectorMap.containsKey(vectorName)){
				seqnVectorMap.put(vectorName, seqnVectorMap.size());
			}
			
			if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX") ) 
			{
				vectorNameWithSeumeratorAndPrefix = seqnVectorMap.get(vectorName) + ":" + vectorPrefix + strVectorSeparator + vectorName;
			}
			else 
			{
				vectorNameWithSeumeratorAndPrefix = seqnVectorMap.get(vectorName) + ":" + vectorName;
			}
					
			vectorName = vectorNameWithSeumeratorAndPrefix;
			cmonLog.debugLog(className, "printVector", "", "", "Getting vector for request = " + vectorName);
			
			data.append(vectorName + " ");
		}
		
		try 
		{
			sendData(data+"\n");
		} 
		catch (IOException e) 
		{				
			cmonLog.errorLog(className, "printVector", "", "", "Exception in writing data to output stream: " + e);
			cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in writing data to output stream: ", e);
		}// end of try-catch
		
		closeMonitor();
	}
}
