/*
 * Tails the newest file in a directory whose name matches a pattern. It pairs request and response
 * lines by a key taken from each line, adds a function type and a result from separate tag lines,
 * and every interval reports request rates and response times per function type as one
 * space-separated line. main or startMonitor first runs parseOpt to set the directory, pattern and
 * interval, then runOnce loops: firstTimeReadFile opens a file, and each pass calls
 * initGraphObject, getAndSetDataFromFile and printData. At a fixed period, checkFileRollover
 * follows truncation, a newer matching file or removal of the file. Records move from
 * dataLinkedMap to completedRequestdataLinkedMap and then into the counters in vectroMap, while
 * offSet keeps the read position between passes; output goes to a MonitorExecutor if one is set,
 * otherwise to the Server's client socket or stdout.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * The constructor used picks one of three modes: under a Server, where output goes to its client
 * socket; under a MonitorExecutor, where output goes through sendOutput; or standalone from main,
 * where output goes to stdout and closing exits the JVM.
 */
public class cm_kohls_poc_service_time implements Monitor{
	private String className = "cm_kohls_poc_service_time";
	CmonConfig cmonConfig = null; //Stores & manages configuration parameters
	CmonLog cmonLog = null; 		//Writes log messages in the error and debug-log files
	CmonUtils cmonUtils = null; 	//Provides different general methods fir strting
	Server server = null;
	MonParameters monParam = null;
	
	private String debugLogfileName = "cm_kohls_poc_stats_debug";
	private String errorLogfileName = "cm_kohls_poc_service_error";
	private String logfileNameExtn = ".log";
	private String strTestRun = "NA";
	private String fileName = null, filePath = null;
	/**
	 * Reporting period in milliseconds, replaced by the Utils default in setInitialConfig and by
	 * -i. It is also the divisor for the per-minute rates and for the number of passes between
	 * rollover checks.
	 */
	private long interval = 10000;
	
	private boolean isFromMain = false;
	private boolean isFirstTimeReading = true;
	private boolean isMonRunAsThread = false;
	
	private java.io.OutputStream out = null;
	private DataOutputStream outToClient = null;	//used to send message in ns_logger
	
	/**
	 * Matching files ordered oldest first by CustomComparator. Its addAll is overridden to clear
	 * the set first, so each listing replaces the previous one and deleted files drop out.
	 */
	private TreeSet<File> sortedSetOfFiles = null;
	/**
	 * lastFile is the file being tailed; offSet is the byte position just after the last complete
	 * line consumed from it.
	 */
	private File lastFile = null;
	private long lastModificationDate = 0, offSet=0;
	
	private int debugLevel = 0;
	private long partitionID = 0;
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"; 
	
	/**
	 * Stage of a request record: REQUESTED when only its request line has been seen, RESPONDED
	 * once the matching response line arrives.
	 */
	public static byte REQUESTED = 1;
	public static byte RESPONDED = 2;
	
	private int pendingFunctionCount = 0, resultPendingCount = 0;
	/**
	 * Requests still waiting for a response line, keyed by the text between the first colon after
	 * the timestamp and the word request. Insertion order matters, because each function-type line
	 * is given to the oldest entry that has no type yet.
	 */
	LinkedHashMap<String, cm_kohls_poc_service_model> dataLinkedMap = new LinkedHashMap<String, cm_kohls_poc_service_model>();
	/**
	 * Requests that have their response but still wait for a RESULT line; setDataIntoGraph removes
	 * each one once it is counted.
	 */
	LinkedHashMap<String, cm_kohls_poc_service_model> completedRequestdataLinkedMap = new LinkedHashMap<String, cm_kohls_poc_service_model>();;
	/**
	 * Aggregates for the current interval, one per function type, rebuilt by initGraphObject on
	 * every pass; the key order fixes the order of the values in each output line.
	 */
	LinkedHashMap<String, KohlsServiceGrapData> vectroMap = new LinkedHashMap<String, KohlsServiceGrapData>();
	/**
	 * Rollover check period in ms; runOnce divides it by interval to get the number of passes
	 * between checks.
	 */
	private long checkForFileRolloverInterval = 60* 1000;
	/**
	 * Status codes returned by the file methods, not booleans. TRUE (0) means a file is ready, or,
	 * from checkFileRollover, that the file vanished. FALSE (1) means nothing new or keep going.
	 * EXIT (2) means the monitor was closed and callers must return.
	 */
	private static int TRUE =0, FALSE =1, EXIT = 2;
	/**
	 * Stays 1 until a file is first opened, so only that first open starts at the end of the file
	 * and skips old lines. runOnce sets it to 0 after an open, it grows while no file is found,
	 * and checkFileRollover sets it to 2 when the file vanishes, so every later file is read from
	 * byte 0.
	 */
	private int isFirstTime = 1;
	/**
	 * When true, the next due rollover check is skipped once and the flag is cleared.
	 */
	private boolean isFileUpdate = false;
	
	/**
	 * Open handle on lastFile. It is replaced whenever a new or truncated file is adopted and is
	 * closed by resetForNewFile.
	 */
	private java.io.RandomAccessFile radFileObj = null;
	
	MonitorExecutor executor = null;	//used to check test is over
	
	/**
	 * Builds the config, log files and utilities before any option parsing, so later methods can
	 * log. With test run 1234 and partition 5 the debug log becomes
	 * cm_kohls_poc_stats_debug_1234_5.log; with partition 0 only the test-run suffix is added, and
	 * with NA no suffix is added.
	 */
	private void setInitialConfig(MonParameters ptrMonParam) {
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(ptrMonParam);
		partitionID = Utils.getPartitionID(ptrMonParam);
		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
				errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;
			} else {
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
		}
		
		cmonLog = new CmonLog(debugLogfileName+logfileNameExtn, errorLogfileName+logfileNameExtn, cmonConfig); //Object to write log messages
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		
		// debugFlag is read once here; -D can still switch debug output on later in parseOpt.
		if (cmonConfig.getValue("debugFlag").equalsIgnoreCase("on")) 
			debugLevel = 1;
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()) {
			@Override
			public boolean addAll(Collection c) {
				super.clear();
				return super.addAll(c);
			}
		};
		interval = Utils.getDefaultInterval(ptrMonParam);
	}
	
	/**
	 * Standalone form used by main; server and executor stay null, so closeMonitor ends with
	 * System.exit.
	 */
	public cm_kohls_poc_service_time() {
		setInitialConfig(null);
	}
	
	public cm_kohls_poc_service_time(Server server) {
		this.server = server;
		setInitialConfig(server.monParameters);
	}
	
	public cm_kohls_poc_service_time(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}
	
	/**
	 * Accepts -f <absolute directory/name pattern> (required), -i <interval> and -D. Every error
	 * goes through usage, which logs a Critical event and closes the monitor. The decoded -f value
	 * is split at the last separator, so /data/pos/svc*.log gives filePath /data/pos and the
	 * fileName pattern svc*.log.
	 */
	private void parseOpt(String[] args)  {
		boolean fSet = false, iSet = false;
		String arg = null, fileName = null;
		Getopt g = null;
		
		try {
			g = new Getopt(className, args, "f:i:D");
			int c = -1;
			
			while ((c = g.getopt()) != -1) {
				switch (c) {				
				case 'f':
					fileName = getAndCheckOptArg(fSet, c, g);
					fSet = true;
					break;
				case 'i':
					arg = getAndCheckOptArg(iSet, c, g);
					interval = cmonUtils.ValidateInterval(arg);
					iSet = true;
					if (debugLevel == 1) 
						cmonLog.debugLog(className, "parseOption", "", "", "Final interval = " + (interval / 1000) + " seconds");
					break;
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					debugLevel = 1;
					break;
				case '?':
					usage("Invalid option -" + (char) g.getOptopt() + " given");
					break;
				}// switch
			}// while
			if (!fSet) {
				cmonLog.errorLog(className, "parseOption", "", "", "Mandatory option [-f] is missing");
				usage("Mandatory option[-f] is missing");
			}
			
			if (fSet) {
				StringBuffer errMsg = new StringBuffer();
				cmonLog.debugLog(className, "parseOption", "", "", "the file path is - " + fileName);
				fileName = cmonUtils.decodeArgument("fileNameWithPath", fileName, true, errMsg);
				if (errMsg.length() > 0) 
					usage("Error in doecode file path, error - " + errMsg.toString());
				cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + fileName);
			}
			
			int idx = fileName.lastIndexOf(File.separator);
			if (idx != -1) {
				cmonLog.debugLog(className, "parseOption", "","", "Specific path is given, use current directory");
				this.fileName = fileName.substring(idx + 1, fileName.length());
				this.filePath = fileName.substring(0, idx);
			} else {
				usage("Directory path is not given with file name - " + fileName);
				return;
			}
			
			File filePathObj = new File(this.filePath);
			// A relative directory is rejected; only an absolute one is accepted.
			if(!filePathObj.isAbsolute()) 
				usage("Error in getting file directory name from = " + this.filePath);
			
			if (!filePathObj.exists()) {
				logEvent("Major", "Given File directory does not exist.");
				closeMonitor();
			}
			
			cmonLog.debugLog(className, "parseOption", "","", "File Directory path = " + this.filePath + ", file name = " + this.fileName);
			// Only standalone runs write to stdout; thread runs set their stream in startMonitor
			// or send output through the executor.
			if (this.isFromMain) {
				out = System.out;
				outToClient = new DataOutputStream(out);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "","", "Exception due to: " ,e);
		}
	}
	
	/**
	 * Shared check for -f and -i. A repeated option, or a value that is missing or starts with '-'
	 * (meaning the next flag was taken as the value), is reported through usage; the value is
	 * returned as read.
	 */
	private String getAndCheckOptArg(boolean optSet, int c, Getopt g) {
		if (debugLevel == 1) 
			cmonLog.debugLog(className,"getAndCheckOptArg", "","","Method called. opt = " + c);
		String optArg = g.getOptarg();
	
		if (optSet) {// Duplicate -
			usage("Duplicate " + c + " option.");
		}
	
		if (optArg == null || optArg.startsWith("-")) {
			usage("Invalid option argument - " + optArg + ", for option " + c);
		}
	
		if (debugLevel == 1) 
			cmonLog.debugLog(className, "getAndCheckOptArg","","","Argument for option " + c+ " is " + optArg);
		return optArg;
	}
	/**
	 * Sends the event to the executor when there is one, otherwise over outToClient, and always
	 * writes the message to the error log as well.
	 */
	private void logEvent(String severity, String message) {
		if (executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, message),true);
		} else {
			cmonUtils.ns_log_event(outToClient, cmonLog, severity, message);
		}
		cmonLog.errorLog(className, "logEvent","", "", message);
	}
	
	private void usage(String message)  {
		
		logEvent("Critical", message);
		closeMonitor();
	}
	
	private void closeMonitor(){
		closeMonitor(0);
	}
	
	/**
	 * Ends the monitor according to its mode: the Server or MonitorExecutor is told to end this
	 * thread, and only a standalone run calls System.exit with the code.
	 */
	public void closeMonitor(int code) {
		if (this.server != null) {
			if (debugLevel == 1) {
				cmonLog.debugLog(className, "closeMonitor","","","Going to stop monitor running as seperate thread.");
			}
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor","","","Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		} else {
			if (debugLevel == 1) {
				cmonLog.debugLog(className, "closeMonitor","","","Going to stop monitor running from main method.");
			}
			System.exit(code);
		}
	}

	/**
	 * Rebuilds the eight buckets with fresh counters. runOnce calls it before every read, so each
	 * printed line covers only the records completed during that interval; a function type not
	 * among the first seven names falls into Others.
	 */
	public void initGraphObject(){
		try{
			cmonLog.debugLog(className, "initGraphObject","","","method called");
			vectroMap.clear();
			vectroMap.put("ADMIN", new KohlsServiceGrapData("ADMIN"));
			vectroMap.put("DEVICE", new KohlsServiceGrapData("DEVICE"));
			vectroMap.put("LINE_ITEM", new KohlsServiceGrapData("LINE_ITEM"));
			vectroMap.put("PAYMENT", new KohlsServiceGrapData("PAYMENT"));
			vectroMap.put("SECONDARYPORT", new KohlsServiceGrapData("SECONDARYPORT"));
			vectroMap.put("SECURITY", new KohlsServiceGrapData("SECURITY"));
			vectroMap.put("SESSION", new KohlsServiceGrapData("SESSION"));
			vectroMap.put("Others", new KohlsServiceGrapData("Others"));
			cmonLog.debugLog(className, "initGraphObject","","","Graph Objets = " + vectroMap.toString());
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "initGraphObject","","","Caught exception in initialized graph object" , e);
			
		}
	}
	
	/**
	 * Emits one line of 40 numbers: for each bucket, in insertion order, requests/min,
	 * successes/min, failures/min, success response time and failure response time. Counts are
	 * scaled from one interval to a minute: with interval 10000 ms, 6 requests and 2 failures give
	 * 6*1000/10000*60 = 36 total, 12 failed and 24 successful per minute.
	 */
	public void printData(){
		try{
			cmonLog.debugLog(className, "printData","","","method called, vector Map = " + vectroMap.toString());
			StringBuffer stringBuffer = new StringBuffer();
			for(Map.Entry<String, KohlsServiceGrapData> entry : vectroMap.entrySet()){
				KohlsServiceGrapData grapModelData = entry.getValue();
				cmonLog.debugLog(className, "printData","","","method called, Funtion("+entry.getKey()+") Model = " + grapModelData.toString());
				double totalRequestPerMin = ((double)grapModelData.getRequestCount()*1000/interval)*60;
				double failurePerMin = ((double)grapModelData.getFailurecount()*1000/interval)*60;
				double successPerMin = totalRequestPerMin - failurePerMin;
				cmonLog.debugLog(className, "printData","","","Request Type  =  " + entry.getKey() + " | Total Request/Min = " + totalRequestPerMin 
																+", Success Request/Min = "	+ successPerMin 
																+", Failure /Min" +failurePerMin 
																+" , Success Response Time = " + grapModelData.getSccessResponseTime()
																+", Failure Response Time = " + grapModelData.getFailureResponseTime()
																	);
				
				stringBuffer.append(totalRequestPerMin +" " + successPerMin + " " + failurePerMin + " " + grapModelData.getSccessResponseTime() + " " + grapModelData.getFailureResponseTime() + " ");
			}
			
			cmonLog.debugLog(className, "printData","","","Sending output to NetStorm: " + stringBuffer.toString().trim());
			// The trailing space after the last bucket is trimmed, and a newline ends the record.
			sendData(stringBuffer.toString().trim() + "\n");
					
			
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "printResult", "","","Exception in writing data to output stream: " , e);
		}
	}
	
	/**
	 * writeBytes writes only the low byte of each char on the socket and stdout path; the flush
	 * pushes each record out at once.
	 */
	private void sendData(String data) throws Exception{
		cmonLog.debugLog(className, "sendData","","","Method Called.");
		if (executor != null)
			executor.sendOutput(data,true);
		else {
			outToClient.writeBytes(data);
			outToClient.flush();
		}
	}
	
	/**
	 * The outer loop waits until the directory holds a matching file and opens it; the inner loop
	 * then reads new lines, prints the interval's figures and sleeps. Every maxCount passes it
	 * checks for rollover (60000/10000 = 6 with a 10000 ms interval, and at least 1 for intervals
	 * over a minute). TRUE from that check means the file vanished, so control goes back to the
	 * outer loop to wait for it again. The finally block closes the open file however the loop
	 * ends.
	 */
	private void runOnce(){
		int readStatus = TRUE;
		try{
			cmonLog.debugLog(className, "runOnce","","","method called");
			File filePathObj = new File(this.filePath);
			
			long loopCount = 1;
			long maxCount = checkForFileRolloverInterval / interval;
			
			if (maxCount == 0) {
				maxCount = 1;
			}
			
			while(true){
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce","","","Test is over = " + this.strTestRun);
					closeMonitor();
					return;
				}
				
				readStatus = firstTimeReadFile(filePathObj);
				if(readStatus == EXIT) {
					return;
				}
				
				if(readStatus == TRUE) {
					isFirstTime = 0;
					loopCount = 1;
							
					while (true) {
						// loopCount starts at 1 and is incremented after this test, so with
						// maxCount 6 the first check happens on the sixth pass.
						if (loopCount % maxCount == 0) {
							if (!isFileUpdate) {
								readStatus = checkFileRollover(filePathObj);
								if(readStatus == TRUE) {
									break;
								}
								
								if(readStatus == EXIT) {
									return;
								}
							} else {
								isFileUpdate = false;
							}
						}
						
						if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
							cmonLog.debugLog(className, "runOnce","","","Test is over = " + this.strTestRun);
							// Breaking here returns to the outer loop, whose own test-over check
							// then closes the monitor.
							break;
						}						
						
						loopCount++;
						initGraphObject();
						
						// printData runs only when the read finished without error and the file
						// was not empty, so an empty or failed read sends no line for that
						// interval.
						if(getAndSetDataFromFile() == TRUE){
							printData();
						};
						
						cmonLog.debugLog(className, "runOnce","","","Thread sleeping for = " + this.interval);
						// Heartbeat check on every pass: a closed Server connection, or an
						// executor reporting the monitor over, stops the monitor.
						if (this.server != null) {
							if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
								cmonLog.debugLog(className, "runOnce","","","unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}
						} else if(executor != null){
							if(executor.isMonitorOver()){
								cmonLog.debugLog(className, "runOnce","","","unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}	
						}
						
						Thread.sleep(this.interval);
					}//while(true) loop ends
				} else {
					//File does not exist, need to wait untill it comes up
					isFirstTime = isFirstTime + 1;
					Thread.sleep(this.interval);
				}
			}
			
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "runOnce","","","Exception due to: " ,e);
		} finally {
			try {
				resetForNewFile();
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "runOnce","","","Exception in closing log file: " ,e);
			}
		}
	}
	/**
	 * Opens lastFile a second time to compare its length with offSet. A shorter file means it was
	 * truncated or replaced under the same name: the old handle is closed, offSet goes to 0 and
	 * the probe handle becomes the reading handle. Otherwise the probe is closed, and when the
	 * tailed file's name differs from the pattern text, setLatestFile may switch to a newer match.
	 */
	private int checkFileRollover(File filePathObj){
		int status = TRUE;
		cmonLog.debugLog(className, "checkFileRollover","","","Method started");
		try {
			if (lastFile.exists()) {
					java.io.RandomAccessFile radTempFileObje =  new java.io.RandomAccessFile(lastFile, "r");
					long fileLength = radTempFileObje.length();
					
					if (fileLength < offSet) {
						//File is replaced with new file
						cmonLog.debugLog(className, "checkFileRollover","","","File ( " + lastFile.getAbsolutePath() + ") is replaced by new file as last offset (" + offSet + ") is greater than current file size (" + fileLength + "). Going to read this file from the beggining (Setting offset to 0)");
						resetForNewFile();
						this.radFileObj = radTempFileObje;
						
					} else {
						radTempFileObje.close();
						// A wildcard pattern such as svc*.log never equals a real file name, so
						// newer files are looked for; with a plain file name no switch is tried.
						if (!lastFile.getName().equals(fileName)) {
							cmonLog.debugLog(className, "checkFileRollover","","","Reqular expression is given, comparing the current File " + lastFile.getAbsolutePath());
							
							status = setLatestFile(filePathObj);
							
							if(status == EXIT) {
								return status;
							}
						}
					}
					radTempFileObje = null;
					// FALSE keeps the inner loop in runOnce reading, also after an error. Only
					// TRUE (file gone) breaks back to the outer loop, which calls firstTimeReadFile
					// again.
					return FALSE;
				} else {
					// A missing file clears lastFile and offSet and sets isFirstTime to 2, so when
					// a file appears again firstTimeReadFile reads it from the start.
					cmonLog.errorLog(className, "checkFileRollover","","","Warning: File ( " + lastFile.getAbsolutePath() + ") is no longer existing. It is either removed or renamed. File will read again when created");
					lastFile= null;
					resetForNewFile();
					isFirstTime = 2;
					status = TRUE;
				}
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "checkFileRollover","","","caught exception in check file rollover" , e);
			// After an error the inner loop keeps reading through the current handle.
			status = FALSE;
		}
		
		return status;
	}
	
	/**
	 * Closes the monitor and returns EXIT when the directory is missing or is not a directory.
	 * Otherwise setLatestFile picks and opens the newest match, and FALSE (nothing opened) makes
	 * runOnce sleep and retry. On the very first open offSet is set to the file length, so lines
	 * written before the monitor started are skipped; later opens start at byte 0.
	 */
	private int firstTimeReadFile(File checkFilePath){
		int status = TRUE;
		
		cmonLog.debugLog(className, "firstTimeReadFile","","","Method called.");
		try {
			if (!checkFilePath.exists()) {
				cmonLog.errorLog(className, "getAndSetDataFromFile","","","Empty data. File not present =  " + this.filePath);
				logEvent("Critical", "Given Path for file does not exist. Path - " + this.filePath);
				closeMonitor();
				return EXIT;
			}
	
			if (!checkFilePath.isDirectory()) {
				cmonLog.errorLog(className, "getAndSetDataFromFile","","","Given path is not a directory. Path - " + this.filePath);
				logEvent("Critical", "Given path is not a directory. Path - " + this.filePath);
				closeMonitor();
				return EXIT;
			}
			
			status = setLatestFile(checkFilePath);
			if(status != TRUE) {
				return status;
			}
			
			if (isFirstTime == 1) {
				offSet = lastFile.length();
			} else {
				offSet = 0;
			}
			status = TRUE;
			
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "firstTimeReadFile","","","Caught Exception in first time reading file = " + checkFilePath, e);
			closeMonitor();
			status = EXIT;
		}
		
		return status;
	}
	
	/**
	 * Tag lines carry no key, so they are matched by order. A FUNCTION_TYPE value goes to the
	 * oldest pending request without a type; a RESULT value goes to the oldest completed request
	 * without a result, which setDataIntoGraph then counts and removes. The value is the text
	 * between the first '>' and the closing tag, so <FUNCTION_TYPE>PAYMENT</FUNCTION_TYPE> gives
	 * PAYMENT. A line without the closing tag throws in substring and is only written to the debug
	 * log, and a value with no waiting record is dropped.
	 */
	private void updateFunctionTypeAndResult(byte status, String dataLine){
		
		try {
			cmonLog.debugLog(className, "updateFunctionTypeAndResult","","","Method called where Function Type = " + status + " , dataLine =" + dataLine);
			if(status == REQUESTED){
				String functinType = dataLine.substring(dataLine.indexOf(">") + 1, dataLine.indexOf("</FUNCTION_TYPE>"));
				cmonLog.debugLog(className, "updateFunctionTypeAndResult","","","value of function type  = " + functinType);
				
				for(Map.Entry<String,cm_kohls_poc_service_model> entry : dataLinkedMap.entrySet()){
					cm_kohls_poc_service_model tmpObjModel = entry.getValue();
					if(tmpObjModel.getFunctionType() == null) {
						tmpObjModel.setFunctionType(functinType);
						pendingFunctionCount = pendingFunctionCount - 1;
						return;
					}
				}				
			}else{
				String result = dataLine.substring(dataLine.indexOf(">") + 1, dataLine.indexOf("</RESULT>"));
				cmonLog.debugLog(className, "updateFunctionTypeAndResult","","","value of function type  = " + result);
				
				for(Map.Entry<String,cm_kohls_poc_service_model> entry : completedRequestdataLinkedMap.entrySet()){
					cm_kohls_poc_service_model tmpObjModel = entry.getValue();
					if(tmpObjModel.getResult() == null) {
						tmpObjModel.setResult(result);
						setDataIntoGraph(entry.getKey(), tmpObjModel);
						pendingFunctionCount = pendingFunctionCount - 1;
						return;
					}
				}
			}

		}catch(Exception e){
			cmonLog.debugLog(className, "updateFunctionTypeAndResult","","","Error in putting funtion type or result in map. Data Line = " + dataLine);
		}
	}
	
	/**
	 * Reads from offSet to the end of the file, advancing offSet after each complete line so the
	 * next call resumes there. Returns TRUE after a full read, and FALSE when the file is empty or
	 * an error occurs. Record lines look like <date time>,<ms> ...:<key> request (or response); a
	 * line without a comma, a parsable time or a colon after the comma is skipped.
	 */
	private int getAndSetDataFromFile(){
		int status = FALSE;
		try{
			cmonLog.debugLog(className, "getAndSetDataFromFile","","","method called");
			try {
				if (this.radFileObj.length() == 0) {
					return status;
				}
			} catch (IOException ie) {
				//Failed to get length of the file, Assuming file is available to read
				cmonLog.stackTraceLog(className, "getAndSetDataFromFile","","","Exception caught in retriving length of log file = " + lastFile.getAbsolutePath() , ie);
			}
			
			this.radFileObj.seek(offSet);
			cmonLog.debugLog(className, "getAndSetDataFromFile","","","Going to read from file - " +this.lastFile.getName());
			String line = "";
			
			while ((line = this.radFileObj.readLine()) != null) {
				long lineEnd = radFileObj.getFilePointer();
				if (lineEnd == radFileObj.length()) {
					// a last line without its line end is still being written; read it next time
					radFileObj.seek(lineEnd - 1);
					int lastByte = radFileObj.read();
					if (lastByte != '\n' && lastByte != '\r') {
						break;
					}
				}
				offSet = radFileObj.getFilePointer();
				lastModificationDate = this.lastFile.lastModified();
				// offSet has already moved past comment and blank lines, so they are consumed and
				// never read again.
				if(line.startsWith("#") || line.trim().equals("")){
					continue;
				}
				if(line.contains("<FUNCTION_TYPE>")){
					updateFunctionTypeAndResult(REQUESTED, line);
					continue;
				}
				if(line.contains("<RESULT>")){
					updateFunctionTypeAndResult(RESPONDED, line);
					continue;
				}
				
				int idx = line.indexOf(",");
				if(idx < 0){
					continue;
				}
				
				// The text before the first comma must match yyyy-MM-dd HH:mm:ss. The three
				// characters after it are milliseconds added to the epoch, so ,045 adds 45; if
				// they are not digits, the time keeps whole-second precision.
				String timeStAmp = line.substring(0, idx);
				long epoch = -1;
				if ((epoch = validateDate(timeStAmp)) == -1) {
					continue;
				}
				int ms = -1;
				try {
					ms = Integer.parseInt(line.substring(idx + 1, idx + 4));
					epoch = epoch + ms;
				}catch(Exception e){
					cmonLog.debugLog(className, "getAndSetDataFromFile","","","Caught exception in extracting ms value");
				}
				
				if(line.contains("request") || line.contains("response")){					
					int reqIDx = -1, respIDx = -1;
					String key = "";
					int i = idx + 1;
					int mtchIdx = -1;
					// Finds the first ':' after the comma, and the key starts just after it. For
					// ...,123 INFO:worker-3: request the key runs from 'w' to two characters
					// before "request", giving worker-3.
					for (i = idx + 1; i < line.length(); i++) {
						if (line.charAt(i) == ':') {
							mtchIdx = i + 1;
							break;
						}
					}
					if (mtchIdx == -1) {
						continue;
					}
					if((reqIDx = line.indexOf("request"))>-1){
						key = line.substring(mtchIdx, reqIDx - 2);
						cm_kohls_poc_service_model objModel = new cm_kohls_poc_service_model();
						objModel.setRequestTime(epoch);
						objModel.setStatus(REQUESTED);
						// A repeated key replaces the pending record, but LinkedHashMap keeps the
						// key at its first insertion position, which decides which record the next
						// FUNCTION_TYPE line fills.
						dataLinkedMap.put(key, objModel);
						pendingFunctionCount = pendingFunctionCount + 1;
					}
					// A response moves its record from the pending map to the completed map, where
					// it waits for a RESULT line; a response with no pending request is logged and
					// ignored.
					if((respIDx= line.indexOf("response"))>-1){
						key = line.substring(mtchIdx, respIDx - 2);
						if(dataLinkedMap.containsKey(key)) {
							cm_kohls_poc_service_model objModel = dataLinkedMap.get(key);
							objModel.setResponseTime(epoch);
							objModel.setStatus(RESPONDED);
							completedRequestdataLinkedMap.put(key, objModel);
							dataLinkedMap.remove(key);
							resultPendingCount = resultPendingCount + 1;
						}else {
							cmonLog.errorLog(className, "getAndSetDataFromFile","","","Response found for thread = " + key + ", but request is not in memory. so this response is discarded");
						}
						
					}
				}
			}
			status = TRUE;
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "getAndSetDataFromFile","","","Exception - In getAndSetDataFromFile", e);
		}
		return status;
	}

	/**
	 * Returns epoch milliseconds for the text, read in the JVM's default time zone with
	 * SimpleDateFormat's default lenient parsing, or -1 when the text cannot be parsed. A new
	 * formatter is built on each call.
	 */
	private long validateDate(String date) {
		try {
			cmonLog.debugLog(className, "validateDate","","","method called. Date = " + date);
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(sdf.parse(date));
			return  cal.getTimeInMillis(); 
		}catch(Exception e) {
			cmonLog.debugLog(className, "validateDate","","","Caught exception to validating date field - " + date);
			return -1;
		}
	}
	
	/**
	 * Counts one completed record in the bucket named by its function type, or in Others when the
	 * type is unknown or was never set. Response time is response minus request epoch ms, so
	 * request 1000 and response 1250 give 250. Results OK, APPROVED, VOIDED and SUCCESS
	 * (case-sensitive) count as success, and anything else adds to the failure counters; the
	 * record then leaves the completed map.
	 */
	private void setDataIntoGraph(String thread, cm_kohls_poc_service_model objModel){
		try{
			cmonLog.debugLog(className, "setDataIntoGraph","","","method called. Thread Name = " + thread  + ", Completed Request = " + objModel.toString());

			KohlsServiceGrapData obj = null ;
			if(vectroMap.containsKey(objModel.getFunctionType())) {
				obj = vectroMap.get(objModel.getFunctionType());
			} else {
				obj = vectroMap.get("Others");
			}
			obj.setRequestCount();
			double responseTime = objModel.getResponseTime() - objModel.getRequestTime();
			if(objModel.getResult().equals("OK") || objModel.getResult().equals("APPROVED") || objModel.getResult().equals("VOIDED") || objModel.getResult().equals("SUCCESS")){
				obj.setResponseTime(responseTime);
				obj.setMaxResponseTime(responseTime);
				obj.setMinResponseTime(responseTime);
			} else {
				obj.setFailurecount();
				obj.setFailureRespTime(responseTime);
				obj.setMaxFailureRespTime(responseTime);
				obj.setMinFailureRespTime(responseTime);
			}
			completedRequestdataLinkedMap.remove(thread);
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "setDataIntoGraph","","","setDataIntoGraph",e);
		}
	}
		
	/**
	 * Returns the parsed value, or 0 for text that is not a valid long, such as abc or 12.5, so a
	 * real 0 cannot be told apart from a failed parse.
	 */
	public long convertStringToLong(String value){
		try{
			return Long.parseLong(value);
		}catch(Exception e){
			return 0;
		}
	}
	/**
	 * Files are ordered by modification time, oldest first. Files with equal times but different
	 * names are ordered by name rather than returning 0, so the TreeSet keeps both instead of
	 * dropping one as a duplicate.
	 */
	class CustomComparator implements Comparator<File>{
		/**
		 * When two files share a modification time, for example a.log and b.log, b.log sorts later
		 * and so is taken as the newest by setLatestFile.
		 */
		public int compare(File firstFile, File lastFile){
			long fModDate = firstFile.lastModified();
			long lModDate = lastFile.lastModified();

			if(fModDate < lModDate){
				return -1;
			}
			if(fModDate > lModDate){
				return +1;
			}
			if(!firstFile.getName().equals(lastFile.getName())){
				return firstFile.getName().compareTo(lastFile.getName());
			}

			return 0;
		}
	}

	/**
	 * Turns the name pattern into a regex in which each '*' matches any run of letters, digits,
	 * whitespace or non-word characters; the rest is used as regex as it stands, so a '.' matches
	 * any character. Matching is case-insensitive and must cover the whole name, so svc*.log
	 * accepts SVC-2.log.
	 */
	class CustomFileFilter implements FilenameFilter{
		String fileNamePattern = "";

		public CustomFileFilter(String patt){
			fileNamePattern = patt.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		public boolean accept(File dir, String name){
			// The pattern is compiled again on every call to accept.
			return Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE).matcher(name).matches();
		}
	}

	/**
	 * Holds the same '*' rewrite as CustomFileFilter, kept only as a regex string.
	 */
	class PatternMatcher{
		private String patternToMatch;
		public PatternMatcher(String patt){
			patternToMatch = patt.replace("*", "[a-zA-z0-9\\s\\W.]*");
		
		}
	
		public String getPatternToMatch(){
			return patternToMatch;
		}
	}
	
	/**
	 * Lists the directory again, then opens the newest match (last in the sorted set) when nothing
	 * is open or the newest file is not lastFile. It closes the old handle, sets offSet to 0 and
	 * returns TRUE. FALSE means there was no match (lastFile is cleared) or the newest file is
	 * still lastFile; any exception, including one from listing, closes the monitor and returns
	 * EXIT.
	 */
	public int setLatestFile(File checkFilePath){
		try{
			cmonLog.debugLog(className, "setLatestFile","","","Method called. checkFilePath = " + checkFilePath.getAbsolutePath() + " and file name = " + this.fileName);
			
			sortedSetOfFiles.addAll(Arrays.asList(checkFilePath.listFiles(new CustomFileFilter(this.fileName))));
			cmonLog.debugLog(className, "setLatestFile","","","Fetched file list = " + sortedSetOfFiles);
			
			if (sortedSetOfFiles.size() <= 0) {
				
				cmonLog.debugLog(className, "setLatestFile","","","No file with specified expression found in the path - " + this.filePath);
				lastFile = null;
				return FALSE;
			}
			
			if (lastFile == null) {
				cmonLog.debugLog(className, "setLatestFile","","","lastFile = " + lastFile + " so going to update lastFile");
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				cmonLog.debugLog(className, "setLatestFile","","","lastFile = " + lastFile + " open for read mode");
				resetForNewFile();
				this.radFileObj = new java.io.RandomAccessFile(lastFile, "r");
				return TRUE;
			}
			
			if (!sortedSetOfFiles.last().equals(lastFile)) {
				//New file generated, need to read it from beginning
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				cmonLog.debugLog(className, "setLatestFile","","","lastFile = " + lastFile + " open for read mode");
				resetForNewFile();
				this.radFileObj = new java.io.RandomAccessFile(lastFile, "r");
				return TRUE;
			}
			
			return FALSE;
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "setLatestFile","","","Exception - In setLatestFile",e);
			closeMonitor();
			return EXIT;
		}
	}
	
	/**
	 * Closes the current handle and zeroes offSet. Callers that adopt another file assign
	 * radFileObj after this call, and firstTimeReadFile may then override offSet.
	 */
	private void resetForNewFile() throws Exception{
		cmonLog.debugLog(className, "resetForNewFile","","","Method started");
		offSet = 0;
		if (this.radFileObj != null) {
			this.radFileObj.close();
		}
		this.radFileObj = null;
	}
	
	
	
	/**
	 * Entry point for thread mode: takes the output stream from the Server's client socket or
	 * leaves output to the executor. It then splits the command-line string from the monitor
	 * parameters into arguments, parses them and runs the read loop until it ends.
	 */
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor","","","Method called.");

		try {
			isMonRunAsThread = true;
			String[] argsArr = null;
			if (server != null) {
				cmonLog.debugLog(className, "startMonitor","","","Agrument(s) - " + server.monParameters.cmdArgs);
				out = server.clientSocket.getOutputStream();
				outToClient = new DataOutputStream(out);
				argsArr = cmonUtils.convertStringTOStringArray(server.monParameters.cmdArgs);
			} else {
				cmonLog.debugLog(className, "startMonitor","","","Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				argsArr = cmonUtils.convertStringTOStringArray(executor.getMonParameters().cmdArgs);
			}
			parseOpt(argsArr);
			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor","","","Exception - ", e);
		}
	}
	
	
	
	/**
	 * isFromMain must be set before parseOpt, which uses it to send output to stdout.
	 */
	public static void main(String args[]){
		cm_kohls_poc_service_time obj = new cm_kohls_poc_service_time();
		
		obj.isFromMain = true;
		obj.parseOpt(args);
		obj.runOnce();
	}
}
