/*
 * Tails the newest file in a directory whose name matches a wildcard pattern and, once per
 * interval, reports how long paired "BR call start" and "BR call end" lines took. parseOpt first
 * turns the arguments into a directory, a name pattern, a separator and field positions. runOnce
 * then loops: getAndSetDataFromFile picks the newest matching file through setLatestFile, reads
 * from the saved byte offset, matches each end line to the start line with the same URL and feeds
 * the graph data objects. printData then sends one line and clearAll resets the per-interval
 * values. Output goes to a MonitorExecutor when one was given, otherwise to the server's client
 * socket or to standard output.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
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

public class cm_bloom_reach_stats implements Monitor{
	private String className="cm_bloom_reach_stats";
	CmonConfig cmonConfig = null;
	CmonLog cmonLog = null;
	CmonUtils cmonUtils = null;
	Server server = null;
	MonParameters monParam = null;
	private String debugLogfileName = "cm_bloom_reach_stats_debug";
	private String errorLogfileName = "cm_bloom_reach_stats_error";
	private String logfileNameExtn = ".log";
	/**
	 * "NA" means no test run is known; the log file names then keep their plain base names.
	 */
	private String strTestRun = "NA";
	
	private String fileName = null;
	private String filePath = null;
	/**
	 * The keywords "tab" and "space" are turned into the real characters in parseOpt; any other
	 * value is used as the literal separator.
	 */
	private String separator = "tab";
	 
	/**
	 * Milliseconds between read cycles. It is replaced by Utils.getDefaultInterval and then by -i,
	 * and divided by 1000 for the rate data.
	 */
	private long interval = 10000;
	private boolean vectorMode = false;
	/**
	 * Start time of each open call, keyed by the hashCode of its URL text; an end line removes its
	 * entry.
	 */
	private HashMap<Integer, Long> hmapUrl = new HashMap<Integer, Long>();
	
	private boolean isFromMain = false;
	/**
	 * True until the first file has been found, so that the content already in it is skipped once.
	 */
	private boolean isFirstTimeReading = true;
	private boolean isMonRunAsThread = false;
	
	private OutputStream out = null;
	private DataOutputStream outToClient = null;
	
	/**
	 * Matching files ordered by CustomComparator, so last() is the most recently modified one.
	 */
	private TreeSet<File> sortedSetOfFiles = null;
	private File lastFile = null;
	private long lastModificationDate = 0;
	/**
	 * Byte position in lastFile where the next read starts. It is reset to 0 whenever a different
	 * newest file is chosen or the file has shrunk.
	 */
	private long offSet = 0;
	
	/**
	 * requestCount counts completed calls in the current interval and is cleared by clearAll;
	 * totalRequestCount only grows.
	 */
	public long requestCount = 0;
	public long totalRequestCount = 0;
	public long responseTime = 0;

	private CmonGraphData[] responseTimesData = null;
	private CmonGraphData[] responseRateData = null;
	private int debugLevel = 0;
	/**
	 * Zero-based field positions after splitting a line on the separator; -t and -u replace them.
	 */
	private int TIME_INDEX = 2;
	private int URL_INDEX = 4;	
	private long partitionID = 0;

MonitorExecutor executor = null;

	

	/**
	 * With test run "T1" and partition 5, the debug log becomes
	 * "cm_bloom_reach_stats_debug_T1_5.log"; with partition 0 or less the partition part is left
	 * out.
	 */
	private void setInitialConfig(MonParameters mParam) {
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		strTestRun = Utils.getTestRun(mParam);
		partitionID = Utils.getPartitionID(mParam);
		if(!strTestRun.equals("NA")) { 
			if(partitionID > 0){
				debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
				errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;
			}
			else{
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
		}

		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		// Debug logging can also be switched on later by -D, which sets the same config value and
		// level.
		if (cmonConfig.getValue("debugFlag").equalsIgnoreCase("on"))
			debugLevel = 1;
		
		CustomComparator customComparator = new CustomComparator();
		// addAll replaces the current contents instead of merging
		sortedSetOfFiles = new TreeSet<File>(customComparator) {
	        @Override
	        public boolean addAll(Collection arg0) {
	            super.clear();
	            return super.addAll(arg0);
	        }
	    };
	    interval = Utils.getDefaultInterval(mParam);
	}

	
	/**
	 * Used by main; with neither server nor executor set, closeMonitor ends the process.
	 */
	public cm_bloom_reach_stats() {
		setInitialConfig(null);
	}

	
	/**
	 * Parameters come from the server, and closeMonitor later asks that server to end this
	 * monitor's thread.
	 */
	public cm_bloom_reach_stats(Server server) {
		this.server = server;
		 setInitialConfig(server.monParameters);
	}

	
	/**
	 * Parameters come from the executor, which also receives all output and event messages.
	 */
	public cm_bloom_reach_stats(MonitorExecutor m) {
		this.executor = m;
		 setInitialConfig(m.getMonParameters());
	}

	
	/**
	 * Parses the options, resolves the file path and splits it into filePath and fileName. Any
	 * exception is only logged, so the fields may be left partly set.
	 */
	private void parseOpt(String [] args) {
		boolean	cFlag = false,
				fFlag = false,
				iFlag = false,
				tFlag = false,
				uFlag = false,
				sFlag = false;
				
		String opt = null;
		String cmdName = null;
		String filePathAndName = null;

		try {
			// c, f, i, t, u and s each take an argument, D takes none; getopt returns '?' for an
			// unknown option.
			Getopt g = new Getopt(className, args, "c:f:i:t:u:s:D");

			int c;
			while ((c = g.getopt()) != -1) {	
						
				switch(c) {
				
				case 'c':
					opt = getAndCheckOptArg(cFlag, c, g);
					cmdName = opt;
					cFlag = true;
					break;
				
				case 'f':	
					opt = getAndCheckOptArg(fFlag, c, g);
					filePathAndName = opt;
					fFlag = true;
					break;
				
				case 'i':
					opt = getAndCheckOptArg(iFlag, c, g);
					interval = cmonUtils.ValidateInterval(opt);
					iFlag = true;
					if(debugLevel == 1)
						cmonLog.debugLog(className, "parseOption", "", "", "Final interval = " + (interval / 1000) +  " seconds");
					break;
			
				case 's':
					separator = getAndCheckOptArg(sFlag, c, g);
					sFlag= true;
					break;
					
					
				// A value that is not an integer keeps the default 2, which is the third field
				// because indexes start at 0.
				case 't':
					try{
						TIME_INDEX = Integer.parseInt(getAndCheckOptArg(tFlag, c, g));
						tFlag = true;
					}
					catch(Exception e){
						cmonLog.debugLog(className, "parseOption", "", "", "Given Invalid option for TimeField so setting it to default = 2");
						TIME_INDEX = 2;
						}
					break;
					
				case 'u':
					try{
						URL_INDEX = Integer.parseInt(getAndCheckOptArg(uFlag, c, g));
						uFlag = true;
					}
					catch(Exception e){
						cmonLog.debugLog(className, "parseOption", "", "", "Given Invalid option for URL IndexFiled so setting it to default = 4");
						URL_INDEX = 4;
						}
					break;
					
				
				
				case 'D':
					//debug mode
					cmonConfig.addConfigParam("debugFlag", "on");
					debugLevel = 1;
					break;
					
				// for other cases	
				case '?':	
					usage("Invalid option -" + (char)g.getOptopt() + " given");
					break;
				default:
					//do nothing
					
				} //switch
			} // while
			
			// Either -c or -f must supply the path; without both, usage logs a Critical event and
			// closes the monitor.
			if(!cFlag && !fFlag) {
				if(debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-c] or [-f] is missing");
				usage("Mandatory option [-c] or [-f] is missing");
			}
			
			if(separator.equalsIgnoreCase("space"))
				separator = " ";
			else if(separator.equalsIgnoreCase("tab"))
				separator = "\t";
		
			// The path is the output of running the decoded command, which lets a command work out
			// a changing log location.
			if(cFlag) {
				StringBuffer errorBuf = new StringBuffer();
				if(debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "", "the given command name is - " + cmdName);
				cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true, errorBuf);
				if(errorBuf.length() > 0) {
					logEvent("Major", "Error in doecode command name, error - " + errorBuf.toString()); 
				}
				//get file path by executing command 
				filePathAndName = cmonUtils.getFileNameByCommand(cmdName);
				if(debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "", "After executing the command, the filepath is - " + filePathAndName);
				if(filePathAndName == null ||  filePathAndName.equals("")) {
					logEvent("Major", "Error in getting file name by command - " + cmdName);
				}
				
			}
			
			if(fFlag) {
				StringBuffer errorBuf = new StringBuffer();
				if(debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "", "the file path is - " +filePathAndName );
				filePathAndName = cmonUtils.decodeArgument("fileNameWithPath", filePathAndName, true, errorBuf);
				if(errorBuf.length() > 0) {
					logEvent("Major", "Error in doecode file path, error - " + errorBuf.toString()); 
				}
				if(debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " +filePathAndName );
			}
			
			int index;
			// fileName is the name pattern matched inside the directory, and filePath is the
			// directory polled each cycle. A path without a separator ends the monitor through usage.
			index = filePathAndName.lastIndexOf(File.separator);
			if(index != -1) {
				if(debugLevel == 1)
					cmonLog.debugLog(className, "parseOption", "", "", "Specific path is given, use current directory");

				fileName = filePathAndName.substring(index + 1, filePathAndName.length());
				filePath = filePathAndName.substring(0, index);			
			} else
				usage("File name is not given with its path - " + filePathAndName);
			File file =  new File(filePathAndName);	
			if(!file.isAbsolute()) {
				logEvent("Major", "Error in getting file name");
			}
			// A path with "*" names a pattern rather than one file, so it is not checked for
			// existence here.
			if (!filePathAndName.contains("*") && !file.exists()) {
				logEvent("Major", "Given File does not exists");
				closeMonitor();
			}
			
			// Only main sets isFromMain, so only then are events and data written to standard
			// output; it must be set before this method runs.
			if(isFromMain ){
				out = System.out;
				outToClient = new DataOutputStream(out);
			}
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception due to: ", e);
		}
	}
	
	
	/**
	 * Under main this exits the JVM through closeMonitor. When running as a thread it only asks
	 * the server or executor to end the thread and then returns to its caller.
	 */
	private void usage(String msg) {
		logEvent("Critical", msg);
		System.out.println("Error: " + "Usage - " + className + " <-c for command Name> OR <-f file Name> [-i interval] [-D debug]");
		
		closeMonitor();
	}
	
	
	/**
	 * Rejects a repeated option and an argument that is missing or starts with "-", such as "-f
	 * -i". The option is logged as its character code because c is an int.
	 */
	private String getAndCheckOptArg(boolean flag, int c, Getopt g) {
		if(debugLevel == 1)
			cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + c);
		String optArg = g.getOptarg();
			
		if(flag)
			usage("Duplicate " + c + " option.");
		if((optArg == null) || (optArg.startsWith("-")))
			usage("Invalid option argument - " + optArg + ", for option " + c);
				
		if(debugLevel == 1)
			cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + c + " is " + optArg);
			
		return optArg;
	}

	private void closeMonitor() {
		closeMonitor(0);
	}

	/**
	 * The server is tried first, then the executor; only when neither is set does the process exit
	 * with exitCode.
	 */
	public void closeMonitor(int exitCode) {
		if (server != null) {
			if(debugLevel == 1)
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");				
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");				
			executor.endMonitorThread();
		} else {
			if(debugLevel == 1)
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(exitCode);
		}
	}	
	
	/**
	 * Rebuilds the file set and returns true only when lastFile has just changed to a different
	 * newest file, which also resets offSet to 0. It returns false when there is no match, when
	 * the newest file is unchanged or on any exception.
	 */
	public boolean setLatestFile(File fileObj) {
		
		try{

		// listFiles returns null when filePath is not a readable directory; Arrays.asList then
		// throws, which the catch below turns into false.
		sortedSetOfFiles.addAll(Arrays.asList(fileObj.listFiles(new  CustomFileFilter(fileName))));
		if(debugLevel == 1)
			cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);
		
		if(sortedSetOfFiles.size() <= 0) {					
			if(debugLevel == 1)
				cmonLog.debugLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - " + filePath);
			logEvent("Warning", "No file found with given specific expression(" + fileName + ") in the path - " + filePath);
			
			lastFile = null;
			return false;
		}
		
		if(lastFile == null) {		
			lastFile = sortedSetOfFiles.last();
			lastModificationDate = lastFile.lastModified();						
			offSet = 0;
			return true;
		} else {
			// File.equals compares paths, so the same file that has only grown keeps its offset.
			if(sortedSetOfFiles.last().equals(lastFile))
				return false;					
			else {
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				offSet = 0; 	//a newer file is read from its beginning
				return true;
			}
		}
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", e);
			return false;
		} 
	}
		
	/**
	 * Each event goes to the executor, or else to outToClient, and is always written to the error
	 * log as well.
	 */
	private void logEvent(String type, String error) {
		if (executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, type, error), true);
		} else {
			cmonUtils.ns_log_event(outToClient, cmonLog, type, error);
		}
		cmonLog.errorLog(className, "logEvent", "", "", error);
	}

	/**
	 * Reads the lines added since offSet and records the completed calls. True means the cycle's
	 * data should be printed, even when nothing was read; false means an error, and the caller
	 * then neither prints nor clears.
	 */
	private boolean getAndSetDataFromFile() {
		RandomAccessFile raf = null;
		try {
	
		File fileObj = new File(filePath);

		if(isFirstTimeReading) { 
			if(!fileObj.exists()) {
				cmonLog.errorLog(className, "getAndSetDataFromFile", "", "", "Empty data. File not present =  "+ filePath);
				logEvent("Critical", "Given Path for file does not exist. Path - " + filePath);
				return false;
			}						
			if(!fileObj.isDirectory()) {
				cmonLog.errorLog(className, "getAndSetDataFromFile", "", "", "Given path is not a directory. Path - "+ filePath);
				logEvent("Critical", "Given path is not a directory. Path - " + filePath);
				return false;
			}
			
			// With no matching file yet, the first-read setup is repeated on the next cycle.
			if(!setLatestFile(fileObj))
				return true;
			
			// on the first read, only lines appended from now on are processed
			offSet = lastFile.length();
			isFirstTimeReading = false;
		}
		
		// The newest matching file is checked every cycle. A different newest file is then
		// read from offset 0, not from its end.
		setLatestFile(fileObj);
		if(lastFile == null)
			return true;
			
		if(debugLevel == 1)
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Going to read from file - " + lastFile.getName());
		
		if (!lastFile.exists()) {
			if(debugLevel == 1)
				cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "File does not exist. File - " + lastFile.getName());
			logEvent("Warning", "File does not exist. File - " + lastFile.getName());
			cmonLog.errorLog(className, "getAndSetDataFromFile", "", "", "Given file does not exists");
			lastFile = null;
			return true;
		}
		
		raf = new RandomAccessFile(lastFile, "r");
		long length = raf.length();	
			
		// The data of this cycle is empty, and the next cycle reads the file again from byte 0.
		if (offSet > length) { 	//file shrank or was truncated
			if(debugLevel == 1)
				cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "File size is smaller than offSet, Or file may be truncated. File - " + lastFile.getName());
			logEvent("Critical", "File size is smaller than offSet, Or file may be truncated. File - " + lastFile.getName());
			offSet = 0;
			raf.close();
			return true;
		}
	
		//get entire data from offSet-current eof		
		raf.seek(offSet);
		if(debugLevel == 1)
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = "+ offSet);
		
		String line = "";	
		String token = "";
		String response = "";
		
		long time = 0;
		
		// Reading the file data line by line
		while ((line = raf.readLine()) != null) {
			long lineEnd = raf.getFilePointer();
			if (lineEnd == raf.length()) {
				// a last line without its line end is still being written; read it next time
				raf.seek(lineEnd - 1);
				int lastByte = raf.read();
				if (lastByte != '\n' && lastByte != '\r')
					break;
			}
			// The offset moves past the line before it is parsed, so a line that throws below is
			// not read again.
			offSet = raf.getFilePointer();
			lastModificationDate = lastFile.lastModified();
				
			if (line.startsWith("#") || line.trim().equals("") || line.trim().length() == 0) {
				continue;
			}
			
			if(line.contains("BR call start")|| line.contains("BR call end")){
				
					token =  line.toString();
			
			
			// Only lines with one of the two markers are split and parsed; other lines just
			// advance the offset.
			String[] locData = cmonUtils.split(token, separator);
		 
			// A time field that is not a whole number becomes 0 through convertStringToLong.
			time = convertStringToLong(locData[TIME_INDEX].trim());
			// The URL field must contain "http" (http: or https:). Otherwise substring is given -1
			// and throws, which ends this read and returns false.
			response = locData[URL_INDEX].substring(locData[URL_INDEX].indexOf("http"), locData[URL_INDEX].length()).trim();
			if(line.contains("BR call start")){
				// A second start for the same URL before its end replaces the earlier start time.
				if(hmapUrl.containsKey(response.hashCode())) {
					cmonLog.debugLog(className, "getAndSetCurData", "", "", "The URL is already exists so , we are overriding it to latest entry...");					
				}
				hmapUrl.put(response.hashCode(), convertStringToLong(time + ""));
			}
			// An end line with no stored start for its URL is ignored.
			if(line.contains("BR call end") && hmapUrl.containsKey(response.hashCode())) {
				// A start at time 1000 and an end at 1250 for the same URL give a responseTime of
				// 250, in the units of the time field.
				responseTime = convertStringToLong(time + "") - hmapUrl.get(response.hashCode());
				requestCount = requestCount + 1;
				totalRequestCount = totalRequestCount + 1;
				
				// Each completed call hands its time and the running interval count to the graph
				// data objects.
				responseTimesData[0].setCurrData(cmonLog, cmonUtils, responseTime + "");
				responseRateData[0].setCurrData(cmonLog, cmonUtils, requestCount + "");
				hmapUrl.remove(response.hashCode());
				
				continue;
			}
		}
			
		}//while
		
	raf.close();
	return true;
	}catch(Exception e) {
		cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In getAndSetDataFromFile", e);
		if(raf != null) {
			try { raf.close(); } catch(Exception ce) {}
		}
		return false;
	}
}
	
	/**
	 * returns the string converted to long or returns 0.
	 * @param date
	 */
	public long convertStringToLong(String date) {
		try {
			return(Long.parseLong(date));
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Parses text such as "Mon Jan 05 10:00:00 UTC 2015" into epoch milliseconds, using timeFormat
	 * as the time zone ID. It returns 0 when parsing fails.
	 */
	public long convertStringToDate(String date, String timeFormat) {
		try {
			DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
			formatter.setTimeZone(TimeZone.getTimeZone(timeFormat));
		    Date mydate = formatter.parse(date);
		    return mydate.getTime();
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Main loop: it builds the graph data once and then reads, prints and sleeps each cycle until
	 * the test is over or the connection or executor ends it. Exceptions are logged and end the
	 * loop.
	 */
	private void runOnce() {
		try {
			setObject();
			while(true) {
				
				if(cmonUtils.isTestOver(strTestRun,partitionID) == 1) {
					if(debugLevel == 1)
						cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					break;
				}
				// The graph values are reset before each read so one cycle's values do not leak
				// into the next.
				responseTimesData[0].init();
				responseRateData[0].init();
				if (getAndSetDataFromFile()) {
					printData();
					clearAll();
				}
			
				if(debugLevel == 1)
					cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
				
				
				//check before sleep
								
				if (server != null) {
							// When running under a server, a closed heartbeat connection stops the
							// monitor before it sleeps.
							int hbre = server.readHearBeatMessageFromNS();
							if(hbre == server.CONNECTION_CLOSED) { 
										if(debugLevel == 1)
												cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
										closeMonitor();
										break;
							}
				} else if (executor != null && executor.isMonitorOver()) {
					//hack to stop monitor running in thread
					cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					break;
				}
				
				// The sleep is a fixed interval after the work, so a cycle lasts the read time
				// plus interval.
				Thread.sleep(interval);				
			}
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception due to: ", e);
		}
	}
	
	/**
	 * Sends one output line to the executor, or else writes and flushes it to outToClient, which
	 * is the socket or standard output.
	 */
	private void sendData(String msg) throws Exception {		
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if(executor != null){
			executor.sendOutput(msg, true);
		}else{
			outToClient.writeBytes(msg);
			outToClient.flush();
		}
	}
	
	
	/**
	 * Sends "<response time> <rate> <total count>" as one space-separated line; a write failure
	 * closes the monitor with exit code -1.
	 */
	public void printData() {
		cmonLog.debugLog(className, "printData", "", "", "Method called...");
		// output to stdout or socket, as per given option
		try {
			sendData(responseTimesData[0].getCurrData() + " "
					+ responseRateData[0].getCurrData() + " " + totalRequestCount + "\n");
		} catch (Exception e) {
			cmonLog.errorLog(className, "printResult", "", "", "Exception in writing data to output stream: " + e);
			cmonLog.stackTraceLog(className, "printResult", "", "", "Exception in writing data to output stream: ", e);
			closeMonitor(-1);
		}
	}
	


	/**
	 * Creates one "times" value for response time and one "dataRate" value for the request count.
	 * The rate needs the interval in seconds, for example 10000 ms gives 10.
	 */
	private void setObject() {
		if(debugLevel == 1)
			cmonLog.debugLog(className, "setObject", "", "", "Method Starts");
		try{
			int arrSize = 1;
			responseTimesData = new CmonGraphData[arrSize];
			responseRateData = new CmonGraphData[arrSize];
			
			String[] dataType = new String[arrSize];
			for ( int i = 0; i < arrSize ; ++i ) {
				dataType[i] = "times";
				responseTimesData[i] = new CmonGraphData();
				if(debugLevel == 1)
					cmonLog.debugLog(className, "setObject", "", "", "DataType["+i+"]: "+dataType[i]+", for responseTimesData["+i+"]");
				responseTimesData[i].initAndSetData(dataType[i], "NA", "1");
				
				dataType[i] = "dataRate";
				responseRateData[i] = new CmonGraphData();
				if(debugLevel == 1)
					cmonLog.debugLog(className, "setObject", "", "", "DataType["+i+"]: "+dataType[i]+", for responseTimesData["+i+"]");
				responseRateData[i].initAndSetData(dataType[i], "NA", "1");
				responseRateData[i].setInterval(interval / 1000);
				
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "setObject", "", "", "Exception due to :",  e );
		}

	}
	
	/**
	 * Resets only the per-interval values; totalRequestCount keeps counting across cycles.
	 */
	public void clearAll() {
		requestCount=0; 
		responseTime=0;
	}
	

	
	@Override
	public void startMonitor() { 
		if(debugLevel == 1)
			cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
			
			isMonRunAsThread = true;
			String agrStr = null;
			
			if (server != null) {
				if(debugLevel == 1)
					cmonLog.debugLog(className, "startMonitor", "", "", "Agrument(s) - " + server.monParameters.cmdArgs);
				
				out = server.clientSocket.getOutputStream();				
				outToClient = new DataOutputStream(out);
				agrStr = server.monParameters.cmdArgs;
			} else {
				//from monitor executor
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				agrStr = executor.getMonParameters().cmdArgs;
			}

			// The argument string is split into an array so the same parseOpt serves both main and
			// thread use.
			parseOpt(cmonUtils.convertStringTOStringArray(agrStr));
			if(vectorMode)
				closeMonitor(0);
			runOnce();			
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);			
		}
	}
	
	
	/**
	 * Runs outside a server or executor, writing to standard output until closeMonitor exits the
	 * process.
	 */
	public static void main(String[] args) {
		cm_bloom_reach_stats cm_bloom_reach_stats = new cm_bloom_reach_stats();
		cm_bloom_reach_stats.isFromMain = true;
		cm_bloom_reach_stats.parseOpt(args);
		cm_bloom_reach_stats.runOnce();
	}
	
	/**
	 * Matches file names against fileName, where each "*" matches any run of characters and the
	 * match is case-insensitive. Other characters keep their regex meaning, so "." matches any
	 * single character.
	 */
	class CustomFileFilter implements FilenameFilter {
		
		String fileNamePattern = "";
		
		public CustomFileFilter(String fileNamePattern) {			
			// "app*.log" becomes a pattern that matches "app.log" and "App-2.log" but not
			// "app.log.1", because the whole name must match.
			this.fileNamePattern = fileNamePattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}

		@Override
		public boolean accept(File directory, String fileName) {
			// compile the pattern
			Pattern pattern = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(fileName);
			return matcher.matches();
		}
	}
	
	/**
	 * Orders files by last-modified time, oldest first, and breaks ties by name, so different
	 * files with the same time are both kept in the TreeSet.
	 */
	class CustomComparator implements Comparator<File> {
		@Override
		public int compare(File o1, File o2) {
			long time1 = o1.lastModified();
			long time2 = o2.lastModified();
			if (time1 < time2)
				return -1;
			else if (time1 > time2)
				return 1;
			else if(!o1.getName().equals(o2.getName()))
				return o1.getName().compareTo(o2.getName());
			return 0;
		}
	}
	
	/**
	 * Holds the same "*" replacement as CustomFileFilter, returned as a regex string instead of
	 * being used for matching.
	 */
	class PatternMatcher {
		
		private String patternToMatch;
	
		public PatternMatcher(String pattern) {
			patternToMatch = pattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		
		public String getPatternToMatch() {
			return patternToMatch;
		}
		
	}
}
