/*
 * Tails the newest file in one directory whose name matches a wildcard pattern and turns its log
 * lines into per-interval timing statistics. Lines carrying a parsable timestamp before the "SCA"
 * text are grouped from a START line to an END line into one request, whose decryption,
 * authentication, encryption and overall times are added to an accumulator chosen by the request's
 * function type. On each pass, runOnce resets the accumulators, reads the lines added since the
 * saved byte offset and sends one line of figures to the executor or to a DataOutputStream.
 * parseOpt must run before runOnce because it sets the directory, the name pattern, the interval
 * and the main-mode output stream. lastFile, radFileObj, offSet and isFirstTime are shared by
 * setLatestFile, checkFileRollover, firstTimeReadFile and getAndSetDataFromFile to carry the read
 * position from one pass to the next.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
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
 * The server and executor fields decide both where output goes and how the monitor stops:
 * closeMonitor ends a server thread first, else an executor thread, and calls System.exit only
 * when neither is set.
 */
public class cm_vhq_log_stats implements Monitor{

	/**
	 * Used as the tag on every log call and as the program name handed to Getopt.
	 */
	private String className = "cm_vhq_log_stats";
	
	CmonConfig cmonConfig = null;
	CmonLog cmonLog = null;
	CmonUtils cmonUtils = null;

	Server server = null;
	MonParameters monParam = null;
	
	private String debugLogfileName = "cm_vhq_log_stats_debug";
	private String errorLogfileName = "cm_vhq_log_stats_error";
	private String logfileNameExtn = ".log";
	private String strTestRun = "NA";
	private String  fileName = null;
	private String filePath = null;
	/**
	 * Milliseconds between passes; setInitialConfig replaces it with Utils.getDefaultInterval and
	 * a valid -i option replaces it again.
	 */
	private long interval = 10*1000L;
	private boolean isFromMain = false;
	private boolean isMonRunAsThread = false;
	/**
	 * out and outToClient are set by parseOpt in main mode and by startMonitor in server mode; in
	 * executor mode both stay null and every write goes through executor.sendOutput.
	 */
	private OutputStream out  = null;
	private DataOutputStream outToClient = null;
	/**
	 * Built in setInitialConfig with an addAll that clears first, so each directory scan replaces
	 * the set instead of merging, and last() is the newest matching file.
	 */
	private TreeSet<File> sortedSetOfFiles = null;
	private File  lastFile = null;
	private long lastModificationDate = 0; 
	/**
	 * Byte position in lastFile just past the last complete line consumed; the next read seeks
	 * here.
	 */
	private long offSet = 0;
	private long partitionID = 0;		
	/**
	 * Reader on lastFile; checkFileRollover may swap in a freshly opened reader on each pass.
	 */
	RandomAccessFile radFileObj = null;
	
	/**
	 * Status codes returned by firstTimeReadFile, setLatestFile, checkFileRollover and
	 * getAndSetDataFromFile; TRUE is 0, so they must be compared with these constants, never used
	 * as booleans.
	 */
	private static int TRUE = 0;
	private static int FALSE = 1;
	private static int EXIT = 2;
	
	/**
	 * Insertion order, set by initGraphObject, fixes the order of the eight groups in each output
	 * line.
	 */
	LinkedHashMap<String, VHQLogGraphData> vectroMap = new LinkedHashMap<String, VHQLogGraphData>();
	private static String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss:SSS"; 
	/**
	 * Request being assembled; being a field, it survives between passes, so a request whose lines
	 * are split across two reads is still completed.
	 */
	private cm_vhq_log_model modelObj = new cm_vhq_log_model();
	/**
	 * 1 only before any file has been found, which makes firstTimeReadFile start at the end of
	 * that file; runOnce sets it to 0 once a file is open and increments it while waiting, and
	 * checkFileRollover sets it to 2, so any later file is read from offset 0.
	 */
	private int isFirstTime = 1;
	private MonitorExecutor executor = null;
	
	/**
	 * Log file names get the test-run suffix and, when the partition ID is positive, the partition
	 * too: with MON_TEST_RUN set to 42 and partition 3 the debug log is
	 * cm_vhq_log_stats_debug_42_3.log. monParam is null when built from the no-argument
	 * constructor.
	 */
	private void setInitialConfig(MonParameters monParam){
		
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		
		if(System.getProperty("MON_TEST_RUN") != null)
			strTestRun = System.getProperty("MON_TEST_RUN");
		
		// Get partition ID
		partitionID = Utils.getPartitionID(monParam);
		
		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogfileName  = debugLogfileName + "_" + strTestRun + "_" + partitionID;
				errorLogfileName  = errorLogfileName + "_" + strTestRun + "_" + partitionID;
			} else {
				debugLogfileName  = debugLogfileName + "_" + strTestRun;
				errorLogfileName  = errorLogfileName + "_" + strTestRun;
			}
		}
		
		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog,className);
		// The comparator orders by modification time, so files with equal times but different
		// names are both kept and ordered by name.
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()){
			@Override
			public boolean addAll(Collection c) {
				super.clear();
				return super.addAll(c);
			};
		};
		interval = Utils.getDefaultInterval(monParam);
	}
	
	public cm_vhq_log_stats(){		
		setInitialConfig(null);
	}
	
	public cm_vhq_log_stats(Server server){
		this.server = server;
		setInitialConfig(server.monParameters);
	}
	
	public cm_vhq_log_stats(MonitorExecutor executor){
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}
	
	/**
	 * Callers open the new reader after this call; firstTimeReadFile may then replace the zero
	 * offset with the file length.
	 */
	private void resetForNewFile() throws Exception {
		cmonLog.debugLog(className, "resetForNewFile", "", "", "Method started");
		
		offSet = 0;
		if (radFileObj != null) {
			radFileObj.close();
		}
		radFileObj = null;
	}
	/**
	 * Reads -f (required directory and name pattern), -i (seconds) and -D (debug logging). Each
	 * failed check is passed to usage, which reports a Critical event and then closes the monitor;
	 * anything thrown is logged and also closes the monitor.
	 */
	private void parseOpt(String[] args) {
		
		/*
		 * f -> file name with absolute path
		 */

		int opt;
		String callerName = null;
		boolean isF = false;
		boolean isI = false;
		String filePathFound = null;
		String interValFound = null;
		try {
			
			// In "f:i:D" the colons mark f and i as taking a value; D takes none.
			Getopt g = new Getopt(className, args, "f:i:D");

			while ((opt = g.getopt()) != -1) {
				switch (opt) {
				
				case 'f':
					filePathFound = getAndCheckOptArg(isF, opt, g);
					isF = true;
					break;
					
				case 'i':
					interValFound = getAndCheckOptArg(isI, opt, g);
					try {
						// The value is seconds: "30" gives 30000 ms. A non-numeric value leaves
						// interval at its earlier value.
						interval = Integer.parseInt(interValFound)*1000;
					} catch (Exception e) {
						cmonLog.errorLog(className, "parseOption", "", "",
								"Given wrong interval = " + interValFound
										+ ", so taking default interval(10 secs).");
					}
					isI = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Final interval = " + interval/1000 + " seconds");
					break;

				case '?':
					usage("Invalid option -" + (char)(g.getOptopt()) + " given");
					break;

				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					break;
				}

			}

			/* check for manadatory option */
			if (!isF) {
				cmonLog.errorLog(className, "parseOption", "", "",
						"Mandatory option [-f] is missing");
				usage("Mandatory option[-f] is missing");
			}
			
			if(isF){
				StringBuffer errorForPath = new StringBuffer();
				cmonLog.debugLog(className, "parseOption", "", "",
						"the file path is - " + filePathFound);
				// The raw -f value goes through cmonUtils.decodeArgument; any text it appends to
				// errorForPath aborts through usage.
				filePathFound = cmonUtils.decodeArgument("fileNameWithPath",
						filePathFound, true, errorForPath);
				if (errorForPath.length() > 0) {
					usage("Error in doecode file path, error - " + errorForPath.toString());
				}
				cmonLog.debugLog(className, "parseOption", "", "",
						"the after decoding, file path is - " + filePathFound);
			}
			
			 
			// Splits at the last separator: "/var/log/app/sca*.log" gives filePath "/var/log/app"
			// and fileName "sca*.log". Without a separator both stay null, and new File(null)
			// throws NullPointerException, which the catch below turns into closeMonitor.
			int lastIndexOf = filePathFound.lastIndexOf(File.separator);
			
			if(lastIndexOf != -1){
				this.fileName =  filePathFound.substring(lastIndexOf+1, filePathFound.length());
				this.filePath = filePathFound.substring(0, lastIndexOf);
				cmonLog.debugLog(className, "parseOption", "", "", "Given directory = " + filePath + ", and file Name = " + fileName);
			}
			
			File file = new File(filePath);
			
			// A relative directory is rejected, because later scans resolve filePath as given.
			if(!file.isAbsolute()){
				usage("Error in getting file directory name from = " + filePath); 
				closeMonitor();
			}
			
			if(!file.exists()){
				logEvent("Major", "Given File directory does not exist.");
				closeMonitor();
			}
			
			cmonLog.debugLog(callerName, "parseOption", "", "", "File Directory path = " + filePath + ", file name = " + fileName);
			
			// Only main mode writes to standard output; server mode got its stream in startMonitor
			// before this method ran.
			if(isFromMain) {				
				out = System.out;
				outToClient = new DataOutputStream(out);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception due to: ", e);
			closeMonitor();
		}
	}

	/**
	 * Rejects a repeated option, and a missing value or one starting with "-", which happens when
	 * the next option was taken as this option's value, as in "-f -i 5".
	 */
	private String getAndCheckOptArg(boolean isOptPresent, int opt,
			Getopt getOpt) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Method called. opt = " + opt);
		String optVal = getOpt.getOptarg();

		if (isOptPresent) {
			usage("Duplicate " + (char) opt + " option.");
		}
		if (optVal == null || optVal.startsWith("-")) {
			usage("Invalid option argument - " + optVal + ", for option " + opt);
		}

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Argument for option " + opt + " is " + optVal);
		return optVal;
	}

	/**
	 * The event is formatted and sent by the executor when one exists, or written to outToClient
	 * otherwise, and is always copied to the error log.
	 */
	private void logEvent(String eventSeverity, String message) {
		if(executor != null){
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, eventSeverity, message), true);
		} else {
			cmonUtils.ns_log_event(outToClient, cmonLog, eventSeverity, message);
		}
		cmonLog.errorLog(className, "logEvent", "", "", message);
	}
	
	private void usage(String errorMessage) {
		logEvent("Critical", errorMessage);
		closeMonitor();
	}

	private void closeMonitor() {
		
		closeMonitor(0);
	}

	/**
	 * Exceptions here are only logged, so a failed close does not stop the shutdown call from
	 * being reached when the close itself succeeded.
	 */
	public void closeMonitor(int exitCode) {
		try {
			if(radFileObj != null) {
				cmonLog.debugLog(className, "closeSession", "", "", "Closing currently open file - " + lastFile.getAbsolutePath());
				radFileObj.close();
			}
			if(server != null) {
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				server.endMonitorThread(strTestRun);
			} else if(executor != null) {
				cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				executor.endMonitorThread();
			} else {
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
				System.exit(exitCode);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "closeMonitor", "", "", "Exception in closing monitor", e);
		}
	}	
	
	/**
	 * Called at the start of every pass, so each output line covers only the requests completed
	 * during that pass, not a running total; function types other than the seven named keys are
	 * counted under "Others".
	 */
	public void initGraphObject(){
		try {
			cmonLog.debugLog(className,"initGraphObject", "", "", "method called");
			this.vectroMap.clear();
			vectroMap.put("ADMIN", new VHQLogGraphData("ADMIN"));
			vectroMap.put("DEVICE", new VHQLogGraphData("DEVICE"));
			vectroMap.put("LINE_ITEM", new VHQLogGraphData("LINE_ITEM"));
			vectroMap.put("PAYMENT", new VHQLogGraphData("PAYMENT"));
			vectroMap.put("SECONDARYPORT", new VHQLogGraphData("SECONDARYPORT"));
			vectroMap.put("SECURITY", new VHQLogGraphData("SECURITY"));
			vectroMap.put("SESSION", new VHQLogGraphData("SESSION"));
			vectroMap.put("Others", new VHQLogGraphData("Others"));
			cmonLog.debugLog(className,"initGraphObject", "", "", "Graph Objets = " + vectroMap.toString());
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "initGraphObject", "", "", "Caught exception in initialized graph object", e);
		}
	}
	
	/**
	 * For each of the eight groups it writes 17 values: request rate, then average, minimum,
	 * maximum and request count for encryption, decryption, authentication and response time, so a
	 * line holds 136 values.
	 */
	public void printData(){
		try {
			cmonLog.debugLog(className, "printData", "", "", "method called, vector Map = " + vectroMap.toString());
			StringBuffer sb = new StringBuffer();
			
			for (Map.Entry<String, VHQLogGraphData> entry : vectroMap.entrySet()) {
				VHQLogGraphData vhqLogGraphObj = entry.getValue();
				cmonLog.debugLog(className, "printData","", "","method called, Funtion(" + entry.getKey() + ") Model = " + vhqLogGraphObj.toString());
				// 25 requests over a 10000 ms interval give 1000 * 25 / 10000 = 2.5 requests per
				// second.
				double requestPerSec = ((double)1000* vhqLogGraphObj.getRequestCount())/interval;
				double minResponseTime = 0;

				// Double.MAX_VALUE means no request reached this group during the pass; it is
				// reported as 0.
				if (vhqLogGraphObj.getMinResponseTime() != Double.MAX_VALUE)
					minResponseTime = vhqLogGraphObj.getMinResponseTime();
				
				double maxResponseTime =vhqLogGraphObj.getMaxResponseTime();
				double avgResponseTime = 0;
				// Averages divide the summed durations by the request count, guarded against a
				// zero count: 450 over 3 requests gives 150.
				if (vhqLogGraphObj.getRequestCount() >0)
				avgResponseTime =vhqLogGraphObj.getTotalResponseTime()/vhqLogGraphObj.getRequestCount();
				
				double minEncryptionTime = 0;
				if (vhqLogGraphObj.getMinEncryptionTime() != Double.MAX_VALUE)
					minEncryptionTime =vhqLogGraphObj.getMinEncryptionTime();
				
				double maxEncryptionTime =vhqLogGraphObj.getMaxEncryptionTime();
				double avgEncryptionTime = 0;
				if (vhqLogGraphObj.getRequestCount() >0)
					avgEncryptionTime =vhqLogGraphObj.getTotalEncryptionTime()/vhqLogGraphObj.getRequestCount();
				
				double minDecryptionTime = 0;
				if (vhqLogGraphObj.getMinDecryptionTime() != Double.MAX_VALUE)
					minDecryptionTime =vhqLogGraphObj.getMinDecryptionTime();
				
				double maxDecryptionTime =vhqLogGraphObj.getMaxDecryptionTime();
				double avgDecryptionTime = 0;
				if (vhqLogGraphObj.getRequestCount() >0)
					avgDecryptionTime =vhqLogGraphObj.getTotalDecrytionTime()/vhqLogGraphObj.getRequestCount();
				
				double minPosAuthenticationTime = 0;
				if (vhqLogGraphObj.getMinPosAuthenticationTime() != Double.MAX_VALUE)
					minPosAuthenticationTime =vhqLogGraphObj.getMinPosAuthenticationTime();
				
				double maxPosAuthenticationTime =vhqLogGraphObj.getMaxPosAuthenticationTime();
				double avgPosAuthenticationTime = 0;
				if (vhqLogGraphObj.getRequestCount() >0)
					avgPosAuthenticationTime =vhqLogGraphObj.getTotalPosAuthenticationTime()/vhqLogGraphObj.getRequestCount();
				
				cmonLog.debugLog(className, "printData", "", "", "Request Type  =  " + entry.getKey() + " |  Request/Sec = " + requestPerSec+" ,Avg EncryptionTime = " + avgEncryptionTime + " , MinEncryptionTime = " + minEncryptionTime + " ,MaxEncryptionTime = " + maxEncryptionTime + " , Avg DecryptioTime = " + avgDecryptionTime + " , Min DecryptionTime = " + minDecryptionTime + " , maxDecryptionTime  = " + maxDecryptionTime + " , Avg PosAuthentication Time = " + avgPosAuthenticationTime + " , Min PosAuthentication Time = " + minPosAuthenticationTime + " ,maxPosAuthenticationTime = " + maxPosAuthenticationTime + " , minResponseTime = " + minResponseTime + " ,maxResponseTime = " + maxResponseTime + " , AvgResponseTime = " + avgResponseTime + " , TotalRquestCount = " + vhqLogGraphObj.getRequestCount());
				sb.append( cmonUtils.fmtDouble(requestPerSec )+ " "+ cmonUtils.fmtDouble(avgEncryptionTime) + " " + cmonUtils.fmtDouble(minEncryptionTime)+ " " + cmonUtils.fmtDouble(maxEncryptionTime) + " " + vhqLogGraphObj.getRequestCount() + " " + cmonUtils.fmtDouble(avgDecryptionTime)+" " +cmonUtils.fmtDouble(minDecryptionTime)+ " " + cmonUtils.fmtDouble(maxDecryptionTime)+ " "+vhqLogGraphObj.getRequestCount() +" "+ cmonUtils.fmtDouble(avgPosAuthenticationTime) +" "+ cmonUtils.fmtDouble(minPosAuthenticationTime)+" " + cmonUtils.fmtDouble(maxPosAuthenticationTime)+ " "+vhqLogGraphObj.getRequestCount() +" "+ cmonUtils.fmtDouble(avgResponseTime) + " " + cmonUtils.fmtDouble(minResponseTime) + " "+ cmonUtils.fmtDouble(maxResponseTime)+ " "+ vhqLogGraphObj.getRequestCount() + " ");
			}
			
			cmonLog.debugLog(className, "printData", "", "", "Sending output to NetStorm: " + sb.toString().trim());
			if(executor != null){
				executor.sendOutput(sb.toString().trim() + "\n", true);
			} else {
				// writeBytes keeps only the low byte of each character; the trailing newline ends
				// the record.
				outToClient.writeBytes(sb.toString().trim() + "\n"); 
				outToClient.flush();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printData", "", "", "Exception in writing data to output stream: ", e);
			// A failed write closes with status -1, which in main mode becomes the process exit
			// code.
			closeMonitor(-1);
		}
		
	}
	
	/**
	 * Returns TRUE when reading must stop and the directory must be rescanned, FALSE when reading
	 * can continue. An exception also yields FALSE; the check runs again on the next pass.
	 */
	private int checkFileRollover(File checkFilePath) {
		cmonLog.debugLog(className, "checkFileRollover", "", "", "Method started");
		try {
			if (lastFile.exists()) {
				
				// Opened afresh on each pass so that the length check and the reader used for this
				// pass both refer to whatever file now has this path.
				RandomAccessFile radFileObj1 = new RandomAccessFile(lastFile, "r");
				long lengthOfLastFile = radFileObj1.length();

				// A file now shorter than the saved offset was truncated or replaced: with offset
				// 5000 and length 1200, reading restarts at 0 through the new reader.
				if (lengthOfLastFile < offSet) {
					cmonLog.debugLog(className, "checkFileRollover", "", "","File ( " + lastFile.getAbsolutePath() + ") is replaced by new file "
									+ "as last offset (" + offSet+ ") is greater than current file size ("	+ lengthOfLastFile
									+ "). Going to read this file from the beggining (Setting offset to 0)");
					resetForNewFile();
					radFileObj = radFileObj1;
					radFileObj1 = null;
				} else if (!lastFile.getName().equals(fileName)) {
					cmonLog.debugLog(className, "checkFileRollover", "", "", "Reqular expression is given, comparing the current File " + lastFile.getAbsolutePath());
					radFileObj1.close();
					if(setLatestFile(checkFilePath) == EXIT) {
						return EXIT;
					}
				} else {
					// Swapping in the reader opened this pass means a file replaced under the same
					// name is read through the new file rather than the old handle.
					if (radFileObj != null) {
						radFileObj.close();
					}
					radFileObj = null;
					radFileObj = radFileObj1;
				}
				
				radFileObj1 = null;
				
				return FALSE;
				
			} else {
				cmonLog.errorLog(className, "checkFileRollover", "", "", "Warning: File ( "+ lastFile.getAbsolutePath() + ") is no longer existing. "
						+ "It is either removed or renamed. File will read again when created");
				// Clearing lastFile and setting isFirstTime to 2 makes the next scan open whatever
				// matches and read it from offset 0.
				lastFile = null;
				resetForNewFile();
				this.isFirstTime = 2;
				return TRUE;
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "checkFileRollover", "", "", "caught exception in check file rollover", e);
		}
		return FALSE;
	}
	
	/**
	 * The outer loop waits for a matching file; the inner loop runs one pass per interval on it
	 * until the file disappears, the test ends or the peer goes away.
	 */
	private void runOnce(){
		try {
			cmonLog.debugLog(className, "runOnce", "", "", "method called");
			int retVal = TRUE;

			File checkFilePath = new File(filePath);
			while (true) {
				
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				
				if((retVal = firstTimeReadFile(checkFilePath)) == EXIT) {
					return;
				} else if (retVal == TRUE) {
					// Zeroed so that any file opened after a later rescan is read from its start.
					isFirstTime = 0;
					while(true) {
						
						if((retVal = checkFileRollover(checkFilePath)) == TRUE) {
							break;
						} else if(retVal == EXIT) {
							return;
						}
						
						if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
							cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
							// Breaking here, not closing, returns to the outer loop, whose
							// isTestOver check then closes the monitor.
							break;
						}
						// Accumulators are reset before the read so the figures sent cover this
						// pass alone.
						initGraphObject();
						retVal = getAndSetDataFromFile();
						// A FALSE result (empty file or a failed read) sends no output for this
						// pass.
						if(retVal == TRUE){
							printData();
						}
						
						cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
						if (server != null) {
							// In server mode the heartbeat is read once per pass; a closed
							// connection stops the monitor.
							if ((retVal = server.readHearBeatMessageFromNS()) == Server.CONNECTION_CLOSED) {
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}
						}else if(executor != null){
							if(executor.isMonitorOver()){
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}  
						}
						Thread.sleep(interval);						
					}
				} else {
					// No matching file yet: wait one interval and scan again, marking that the
					// file was not present at start.
					isFirstTime++;
					Thread.sleep(interval);
				}
			}
			
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception due to: ", e);
			closeMonitor();
		}
	}

	/**
	 * f is the directory, not a log file; a missing path or a non-directory closes the monitor and
	 * returns EXIT.
	 */
	private int firstTimeReadFile(File f){
		cmonLog.debugLog(className, "firstTimeReadFile", "", "", "Method called.");
		try{
			if(!f.exists()){
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", "Empty data. File not present =  " + filePath);
				logEvent("Critical", "Given Path for file does not exist. Path - " + filePath);
				closeMonitor();
				return EXIT;
			}
			
			if(!f.isDirectory()){
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", "Given path is not a directory. Path - " + filePath);
				logEvent("Critical", "Given path is not a directory. Path - " + filePath);
				closeMonitor();
				return EXIT;
			}
			int retVal = -1;
			
			// FALSE (nothing matches) and EXIT are passed back unchanged to runOnce.
			if((retVal = setLatestFile(f)) != TRUE) {
				return retVal;
			}
			
			if(isFirstTime == 1){
				// On the first pass only lines written after start are counted: a file of 80000
				// bytes gives offSet 80000.
				offSet = lastFile.length();
			} else {
				offSet = 0;
			}

			return TRUE;

		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "firstTimeReadFile", "", "", "Caught Exception in first time reading file = " + f, e);
			closeMonitor();
			return EXIT;
		}
	}
	
	/**
	 * Reads from offSet to the end of the file, moving offSet past each complete line. Returns
	 * TRUE after a read even if no request was completed, FALSE for an empty file or an exception;
	 * a failure to get the length is only logged and reading still goes on.
	 */
	private int getAndSetDataFromFile() {
		try {
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "method called");

			try {
				if (this.radFileObj.length() == 0) {
					return FALSE;
				}
			} catch (IOException e) {
				cmonLog.stackTraceLog(
						className,
						"getAndSetDataFromFile",
						"",
						"",
						"Exception caught in retriving length of log file = "
								+ lastFile.getAbsolutePath(), e);
			}

			this.radFileObj.seek(offSet);

			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "",
					"Set the file-pointer offset to = " + offSet);
			String line = "";
			// RandomAccessFile.readLine turns each byte into one character and stops at a carriage
			// return, a line feed or both.
			while ((line = radFileObj.readLine()) != null) {
				long lineEnd = radFileObj.getFilePointer();
				if (lineEnd == radFileObj.length()) {
					// a last line without its line end is still being written; read it next time
					radFileObj.seek(lineEnd - 1);
					int lastByte = radFileObj.read();
					if (lastByte != '\n' && lastByte != '\r') {
						break;
					}
				}
				// Reached only for a complete line; after the break above offSet still points at
				// the start of the partial line, so the next pass reads it again.
				offSet = radFileObj.getFilePointer();
				lastModificationDate = lastFile.lastModified();
				// Comment and blank lines are skipped, but the offset has already moved past them.
				if (line.startsWith("#") || line.trim().equals("")) {
					continue;
				} else {
					try {
							String tempVal = "";
							int startIndex = 0;
							int endIndex = 0;
							
							// Lines without "SCA" are skipped; when "SCA" starts the line,
							// substring(0, -1) throws and the inner catch logs and skips the line.
							int index = line.indexOf("SCA");
							if (index < 0) {
								continue;
							}

							// Timestamp is the text before the "SCA" marker
							tempVal = line.substring(0, index-1);
							long timeInTimeStamp = -1;
							// A line whose leading text does not parse with DATE_FORMAT is
							// skipped.
							if((timeInTimeStamp = validateDate(tempVal.trim())) == -1) {
								continue;
							}
							
							// Not part of the else-if chain below, so a START line may also match
							// one of the event tests.
							if (line.contains("******** START ******")) {
								modelObj = new cm_vhq_log_model();
								cmonLog.debugLog(className,"getAndSetDataFromFile", "","", "Time when one Request Cycle Start = "+ timeInTimeStamp);
								this.modelObj.setRequestStartTime(timeInTimeStamp);
							}

							if (line.contains("Decrypting the Request")){
								this.modelObj.setDecryptionStartTime(timeInTimeStamp);
								cmonLog.debugLog(className,"getAndSetDataFromFile", "","", "startDecryptionTime = "+ timeInTimeStamp);
							} else if (line.contains("SCI Request After Decrypting")) {
								this.modelObj.setDecryptionEndTime(timeInTimeStamp);
								cmonLog.debugLog(className,"getAndSetDataFromFile", "", "","Total DecryptionTime = "+ timeInTimeStamp);
							} else if (line.contains("SCA") && line.contains("SCI_REQUEST") && line.contains("<TRANSACTION>") && line.contains("<FUNCTION_TYPE>")) {
								// Adding 15, the length of "<FUNCTION_TYPE>", skips the opening
								// tag: "<FUNCTION_TYPE>PAYMENT</FUNCTION_TYPE>" yields "PAYMENT".
								startIndex = line.indexOf("<FUNCTION_TYPE>") + 15;
								endIndex = line.indexOf("</FUNCTION_TYPE>");
								String funtionName = line.substring(startIndex,	endIndex);
								modelObj.setFunctionName(funtionName);
								cmonLog.debugLog(className,"getAndSetDataFromFile", "","","value of function type  = "+ funtionName);
								this.modelObj.setAuthenticationStartTime(timeInTimeStamp);
								cmonLog.debugLog(className,"getAndSetDataFromFile", "","","StartposAuthenticationTime = "+ timeInTimeStamp);
							} else if (line.contains("POS Authentication Done Successfully")) {
								this.modelObj.setAuthenticationEndTime(timeInTimeStamp);
								cmonLog.debugLog(className,"getAndSetDataFromFile", "", "","timeInPosAuth = "+ timeInTimeStamp);
							} else if (line.contains("Encrypting the Response Before Sending it to POS")) {
								this.modelObj.setEncryptionStartTime(timeInTimeStamp);
								cmonLog.debugLog(className,"getAndSetDataFromFile", "", "","startEncryptionTime = "+ timeInTimeStamp);
							} else if (line.contains("Response Sent Back to POS")) {
								this.modelObj.setEncryptionEndTime(timeInTimeStamp);
								cmonLog.debugLog(className,"getAndSetDataFromFile", "", "","timeENC = "+ timeInTimeStamp);
							} else if (line.contains("************ END ***********")) {
								cmonLog.debugLog(className,"getAndSetDataFromFile", "","","completed one request setting data in graph");
								// The request is counted only when none of the six phase
								// timestamps reads 0; the first failing pair, checked in the order
								// decryption, authentication, encryption, is the one logged.
								if (modelObj.getDecryptionStartTime() == 0 || modelObj.getDecryptionEndTime() == 0) {
									cmonLog.errorLog(className, "getAndSetDataFromFile","", "","Decryption time mismatch in this request, so request is discarded. Model = "+ modelObj.toString());
								} else if (modelObj.getAuthenticationStartTime() == 0 || modelObj.getAuthenticationEndTime() == 0) {
									cmonLog.errorLog(className, "getAndSetDataFromFile","", "","Authentication time mismatch in this request, so request is discarded. Model = "+ modelObj.toString());
								} else if (modelObj.getEncryptionStartTime() == 0 || modelObj.getEncryptionEndTime() == 0) {
									cmonLog.errorLog(className, "getAndSetDataFromFile","", "","Encryption time mismatch in this request, so request is discarded. Model = "+ modelObj.toString());
								} else {
									cmonLog.debugLog(className,"getAndSetDataFromFile", "","","Time when one Request Cycle complete = "+ timeInTimeStamp);
									modelObj.setEndRequestsTime(timeInTimeStamp);
									setDataIntoGraph(modelObj.getFunctionName(), modelObj);
								}
								
								// The model is cleared after every END line, counted or not, so
								// stamps cannot leak into the next request.
								modelObj.clear();
							}
					} catch (Exception e) {
						cmonLog.stackTraceLog(className,
								"getAndSetDataFromFile", "", "",
								"Exception - In getAndSetDataFromFile", e);
					}
				}
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "",
					"Exception - In getAndSetDataFromFile", e);
			return FALSE;
		}

		return TRUE;
	}
	
	/**
	 * Picks the group by the model's own function name, which is the value the caller passes, or
	 * "Others" when no key matches. The request count goes up once, and each of the four durations
	 * updates that group's maximum, minimum and total.
	 */
	private void setDataIntoGraph(String functionName,
			cm_vhq_log_model modelObj){
		try {
			cmonLog.debugLog(className, "setDataIntoGraph", "", "", "method called. function Name = " +functionName+", Completed Request = " + modelObj.toString());
			VHQLogGraphData vhqLogGraphObj = null;
			
			if(vectroMap.containsKey(modelObj.getFunctionName()))
				vhqLogGraphObj = vectroMap.get(modelObj.getFunctionName());
			else
				vhqLogGraphObj = vectroMap.get("Others");

			
			vhqLogGraphObj.setRequestCount();
			
			double responseTime = modelObj.getResponseTime();
			vhqLogGraphObj.setMaxResponseTime(responseTime);
			vhqLogGraphObj.setMinResponseTime(responseTime);
			vhqLogGraphObj.setTotalResponseTime(responseTime);
			
			double encryptionTime = modelObj.getEncryptionTime();
			vhqLogGraphObj.setMaxEncryptionTime(encryptionTime);
			vhqLogGraphObj.setMinEncryptionTime(encryptionTime);
			vhqLogGraphObj.setTotalEncryptionTime(encryptionTime);
			
			double decryptionTime = modelObj.getDecryptionTime();
			vhqLogGraphObj.setMaxDecryptionTime(decryptionTime);
			vhqLogGraphObj.setMinDecryptionTime(decryptionTime);
			vhqLogGraphObj.setTotalDecrytionTime(decryptionTime);
			
			double authenticationTime = modelObj.getPosAuthenticationTime();
			vhqLogGraphObj.setMaxPosAuthenticationTime(authenticationTime);
			vhqLogGraphObj.setMinPosAuthenticationTime(authenticationTime);
			vhqLogGraphObj.setTotalPosAuthenticationTime(authenticationTime);
			
			cmonLog.debugLog(className,
					"setDataIntoGraph",
					"",
					"",
					"encryptionTime = "
							+ encryptionTime
							+ ", decryptionTime = "
							+ decryptionTime
							+ ", authenticationTime = "
							+ authenticationTime
							+ " , ResponseTime = "
							+ responseTime
					);
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "setDataIntoGraph", "", "",
					"setDataIntoGraph", ex);
		}
	}
	
	
	/**
	 * Returns milliseconds since the epoch, read in the JVM's default time zone, or -1 when the
	 * text does not parse; -1 is the value callers test for.
	 */
	private long validateDate(String date){
		
		try {
			cmonLog.debugLog(className, "validateDate", "", "", "method called. Date = " + date);
			// A new SimpleDateFormat is built on each call instead of sharing one instance.
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(date));
			
			return cal.getTimeInMillis();
			
		} catch (Exception e) {
			cmonLog.debugLog(className, "validateDate", "", "", "Caught exception to validating date field - " + date);
		}
		return -1;
	}
	
	/**
	 * Any text that is not a long, null included, gives 0.
	 */
	public long convertStringToLong(String fileSize) {

		try {
			return Long.parseLong(fileSize);

		} catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Ascending by modification time, then by name; two files compare equal only when both match,
	 * so the TreeSet drops only entries that share time and name. a.log and b.log with equal times
	 * put b.log last.
	 */
	class CustomComparator implements Comparator<File> {
		
		@Override
		public int compare(File file1, File file2) {
			
			long modificationTime1 = file1.lastModified();
			long modificationTime2 = file2.lastModified();
			
			if(modificationTime1 < modificationTime2) {
				return -1;
			} else if(modificationTime1 > modificationTime2) {
				return 1;
			} else {
				
				String fileName1 = file1.getName();
				String fileName2 = file2.getName();
				
				if(!fileName1.equals(fileName2)) {
					return fileName1.compareTo(fileName2);
				} else {
					return 0;
				}
				
			}
		}
	}

	/**
	 * Returns TRUE when a different newest file has been opened with offset 0, FALSE when nothing
	 * matches or the newest is still lastFile, and EXIT after closing the monitor on an exception.
	 * listFiles returns null when the folder is unreadable or not a directory, which ends here as
	 * EXIT.
	 */
	public int setLatestFile(File folder) {
		
		try {
			cmonLog.debugLog(className, "setLatestFile", "", "", "Method called. checkFilePath = " + folder.getAbsolutePath() + " and file name = " + this.fileName);
			this.sortedSetOfFiles.addAll(Arrays.asList(folder.listFiles(new CustomFileFilter(fileName))));
			
			cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = " + this.sortedSetOfFiles);
			
			if(sortedSetOfFiles.size() <= 0) {
				cmonLog.debugLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - " + this.filePath);
				lastFile = null;
				return FALSE;
			} 
			
			if(lastFile == null){
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = " + this.lastFile + " so going to update lastFile");
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = " + this.lastFile + " open for read mode");
				resetForNewFile();
				radFileObj = new RandomAccessFile(lastFile, "r");
				return TRUE;
			} else if(!this.sortedSetOfFiles.last().equals(lastFile)) {
				lastFile = this.sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = " + this.lastFile + " open for read mode");
				resetForNewFile();
				radFileObj = new RandomAccessFile(lastFile, "r");
				return TRUE;
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", e);
			closeMonitor();
			return EXIT;
		}
		return FALSE;
	}
	
	/**
	 * Turns each "*" in the -f name into a bracket class of letters, digits, whitespace and
	 * non-word characters repeated any number of times; the rest of the name is used as regex
	 * text, so "." matches any character. Matching is case-insensitive and must cover the whole
	 * name: "sca*.log" accepts "SCA_01.log".
	 */
	class CustomFileFilter implements FilenameFilter {

		String fileNamePattern = "";
		
		public CustomFileFilter(String fileName) {
			fileNamePattern = fileName.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		
		@Override
		public boolean accept(File file, String name) {
			// The pattern is compiled again for each name tested.
			return Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE).matcher(name).matches();			
		}
	}
	
	/**
	 * Holds the same wildcard-to-regex translation as CustomFileFilter, returned as a string.
	 */
	class PatternMatcher {
		private String patternToMatch;
		
		public PatternMatcher(String patternToMatch) {
			this.patternToMatch = patternToMatch.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}

		public String getPatternToMatch() {
			return patternToMatch;
		}
	}
	
	/**
	 * Server mode writes to the client socket and reads arguments from the server's parameters;
	 * otherwise the executor supplies them. The call blocks in the calling thread for as long as
	 * runOnce runs.
	 */
	@Override
	public void startMonitor() {
 
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
			isMonRunAsThread = true;
			String args = "";
			if(server != null){
				out = server.clientSocket.getOutputStream();
				outToClient = new DataOutputStream(out);
				args = server.monParameters.cmdArgs;
			}else{
				args = executor.getMonParameters().cmdArgs;
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called args = prgArgs (sent from MonitorExecutor.java)  =" + executor.getMonParameters().cmdArgs);
			}
			parseOpt(cmonUtils.convertStringTOStringArray(args));
			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
		}
	}

	/**
	 * Runs with no server or executor, so output goes to standard output and closing the monitor
	 * exits the JVM.
	 */
	public static void main(String[] args) {
		
		cm_vhq_log_stats obj = new cm_vhq_log_stats();
		obj.isFromMain = true;
		obj.isMonRunAsThread = false;
		obj.parseOpt(args);
		obj.runOnce();
	}
	
	/**
	 * Accumulator for one function group over one pass. Minimums start at Double.MAX_VALUE, which
	 * printData reads as "no sample", and maximums start at 0. Setters record a sample rather than
	 * assign: min and max setters keep the extreme, total setters add and setRequestCount adds
	 * one.
	 */
	class VHQLogGraphData{
		
		double minResponseTime = Double.MAX_VALUE;
		double maxResponseTime ;
		double totalResponseTime;
		double minEncryptionTime = Double.MAX_VALUE;
		double maxEncryptionTime ;
		double totalEncryptionTime; 
		double minDecryptionTime = Double.MAX_VALUE;
		double maxDecryptionTime ;
		double totalDecrytionTime;
		double minPosAuthenticationTime = Double.MAX_VALUE;
		double maxPosAuthenticationTime;
		double totalPosAuthenticationTime;
		String functiionName;
		public int getRequestCount() {
			return requestCount;
		}
		private int requestCount;
		
		public void setTotalResponseTime(double responseTime){
				totalResponseTime += responseTime;
		}
		public void setMinResponseTime(double responseTime){
			if(responseTime < minResponseTime){
				minResponseTime = responseTime;
			}
		}
		
		public void setMaxResponseTime(double responseTime){
			if(responseTime > maxResponseTime){
				maxResponseTime = responseTime;
			}
		}
		
		public double getMinResponseTime() {
			return minResponseTime;
		}
 
		
		public double getMaxResponseTime() {
			return maxResponseTime;
		}
		
		public double getTotalResponseTime() {
			return totalResponseTime;
		}
		
		public void setRequestCount(){
			requestCount++;
		}
		
		public VHQLogGraphData(String functiionName){
			this.functiionName = functiionName;
		}
		public double getMinEncryptionTime() {
			return minEncryptionTime;
		}
		public void setMinEncryptionTime(double encryptionTime) {
			if(encryptionTime < minEncryptionTime){
				minEncryptionTime = encryptionTime; 
			}
		}
		
		public double getMaxEncryptionTime() {
			return maxEncryptionTime;
		}
		
		public void setMaxEncryptionTime(double encryptionTime) {
			if(encryptionTime > maxEncryptionTime ){
				maxEncryptionTime = encryptionTime;
			}
		}
		
		public double getTotalEncryptionTime() {
			return totalEncryptionTime;
		}
		
		public void setTotalEncryptionTime(double encryptionTime) {
			totalEncryptionTime += encryptionTime;
		}
		public double getMinDecryptionTime() {
			return minDecryptionTime;
		}
		
		public void setMinDecryptionTime(double decrytionTime) {
			if(decrytionTime < minDecryptionTime){
				minDecryptionTime = decrytionTime;
			}
		}
		
		public double getMaxDecryptionTime() {
			return maxDecryptionTime;
		}
		
		public void setMaxDecryptionTime(double decrytionTime) {
			if(decrytionTime > maxDecryptionTime){
				maxDecryptionTime = decrytionTime;
			}
		}
		
		public double getTotalDecrytionTime() {
			return totalDecrytionTime;
		}
		
		public void setTotalDecrytionTime(double decrytionTime) {
			totalDecrytionTime += decrytionTime;
		}
		
		public double getMinPosAuthenticationTime() {
			return minPosAuthenticationTime;
		}
		
		public void setMinPosAuthenticationTime(double posAuthenticationTime) {
			if(posAuthenticationTime < minPosAuthenticationTime){
				this.minPosAuthenticationTime = posAuthenticationTime;
			}
		}
		
		public double getMaxPosAuthenticationTime() {
			return maxPosAuthenticationTime;
		}
		
		public void setMaxPosAuthenticationTime(double posAuthenticationTime) {
			if(posAuthenticationTime > maxPosAuthenticationTime ){
				this.maxPosAuthenticationTime = posAuthenticationTime;
			}
		
		}
		
		public double getTotalPosAuthenticationTime() {
			return totalPosAuthenticationTime;
		}
		
		public void setTotalPosAuthenticationTime(
				double posAuthenticationTime) {
			totalPosAuthenticationTime += posAuthenticationTime;
		}
		public String getFunctiionName() {
			return functiionName;
		}
		
		public void setFunctiionName(String functiionName) {
			this.functiionName = functiionName;
		}
		@Override
		public String toString() {
			return "VHQLogGraphData [minResponseTime =" + minResponseTime
					+ ", maxResponseTime = " + maxResponseTime
					+ ", totalResponseTime =" + totalResponseTime
					+ ", minEncryptionTime=" + minEncryptionTime
					+ ", maxEncryptionTime=" + maxEncryptionTime
					+ ", totalEncryptionTime=" + totalEncryptionTime
					+ ", minDecryptionTime=" + minDecryptionTime
					+ ", maxDecryptionTime=" + maxDecryptionTime
					+ ", totalDecrytionTime=" + totalDecrytionTime
					+ ", minPosAuthenticationTime=" + minPosAuthenticationTime
					+ ", maxPosAuthenticationTime=" + maxPosAuthenticationTime
					+ ", totalPosAuthenticationTime="
					+ totalPosAuthenticationTime + ", functiionName="
					+ functiionName + ", requestCount=" + requestCount + "]";
		}
		
		
	}
}
