/*
 * Runs a monitor that collects one chosen group of Oracle AWR report statistics from a report file
 * and writes it, one line per pass, to a server client socket, a MonitorExecutor, or standard
 * output. A constructor first picks the test run, partition and interval and names the log files;
 * startMonitor or main then feeds the arguments to parseOption, which checks them and resolves an
 * absolute report path. runOnce starts a single OracleAWRStats collector through
 * createAWRReportThread and then loops, asking it for the stats object that matches graphType and
 * passing that object's text to sendData. The loop ends through closeMonitor once the test is
 * over, the server heartbeat reports a closed connection, or the executor says the monitor is
 * over. The log and utility helpers are static, so every instance shares the ones made by the
 * latest constructor.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_oracle_awr_mon implements Monitor {

	//debug and error log file name
	private String debugLogfileName = "cm_oracle_awr_mon_debug.log";
	/**
	 * Both log names gain a TR<testRun>_ prefix in each constructor, plus <partition>_ when the
	 * partition ID is positive, before CmonLog is built from them.
	 */
	private String errorLogfileName = "cm_oracle_awr_mon_error.log";
	/**
	 * Static, so all instances and the static validateStrAsDouble share whichever log the latest
	 * constructor created; it is null until a constructor runs.
	 */
	private static CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private static CmonUtils cmonUtils = null;
	/**
	 * Stays "NA" when no test run is known, in which case the log names get no prefix.
	 */
	private String strTestRun = "NA";
	private String userName = "netstorm";
	private static String className = "cm_oracle_awr_mon";
	/**
	 * Polling interval in milliseconds; every constructor replaces this default with
	 * Utils.getDefaultInterval, and -i replaces it again with the value returned by
	 * ValidateInterval.
	 */
	private long interval = 10000;

	/**
	 * Path of the AWR report, set directly by -f or looked up by running the -c command;
	 * parseOption ends the monitor when the final path is not absolute.
	 */
	private String logFileNameWithPath = "";
	private String cmdName = "";		//-c option
	private String fileType = "HTML";
	/**
	 * Selects which of the six stats groups is collected and printed; it must match one of the
	 * OracleAWRStats constants, ignoring case.
	 */
	private String graphType = "Cache Sizes";


	//objects of AWR Statistic stored
	private CacheSizeStats cacheSizeStatsObj;
	/**
	 * Latest snapshot for each graph type; only the field matching graphType is refreshed and
	 * printed, and the others stay null.
	 */
	private LoadProfileStats loadProfileStatsObj;
	private InstanceEfficiencyStats instanceEfficiencyStatsObj;
	private SharedPoolStats sharedPoolStatsObj;
	private TimeModelStats timeModelStatsObj;
	private MemoryStats memoryStatsObj;

	private TreeSet<File> sortedSetOfFiles;
	long startTime = 0;
	MonitorExecutor executor = null;
	private File lastFile;
	private long lastModificationDate = 0;
		
	//Thread 	 
	private OracleAWRStats oracleAWRStats = null;
	/**
	 * Set to false only by main, and here used solely to choose a debug message in parseOption.
	 */
	boolean bolRunningAsThread = true;
	/**
	 * A non-null server marks server mode and a non-null executor marks executor mode; when both
	 * are null the code is running from main.
	 */
	private Server server = null;
	/**
	 * Written by sendData when there is no executor; startMonitor wraps the server client socket
	 * here and main wraps System.out.
	 */
	private DataOutputStream outTOClient = null;
	private OutputStream os = null;
	private Socket clientSocket;
	/**
	 * Stays zero in the no-argument constructor, so that constructor always uses the plain TR
	 * prefix.
	 */
	private long partitionID = 0;

	/**
	 * Standalone constructor: no monitor parameters exist, so test run and interval come from
	 * Utils called with null.
	 */
	public cm_oracle_awr_mon() {

		cmonConfig = new CmonConfig();
		// The log path is registered on the config before CmonLog and CmonUtils are created from
		// it.
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(null);
		if (!strTestRun.equals("NA")) {
			// partitionID has not been read in this constructor and is still zero, so the else
			// branch is the one taken.
			if (partitionID > 0) {
				debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_ " + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + errorLogfileName;
			} else {
				debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
			}
		}
		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval = Utils.getDefaultInterval(null);
	}

	/**
	 * Server-mode constructor: test run, partition and interval come from server.monParameters,
	 * and partitionID is read before the names are built. Example: test run 1234 with partition 5
	 * gives TR1234_5_cm_oracle_awr_mon_debug.log.
	 */
	public cm_oracle_awr_mon(Server server) {		 
		this.server = server;			
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(server.monParameters);
		partitionID = Utils.getPartitionID(server.monParameters);		
		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + errorLogfileName;
			} else {
				debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;				
			}		
		}		
		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval = Utils.getDefaultInterval(server.monParameters);
	}

	/**
	 * Executor-mode constructor with the same naming as the server constructor, reading parameters
	 * from executor.getMonParameters().
	 */
	public cm_oracle_awr_mon(MonitorExecutor executor) {
		this.executor = executor;
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(executor.getMonParameters());
		partitionID = Utils.getPartitionID(executor.getMonParameters());
		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + errorLogfileName;
			} else {
				debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
			}
		}
		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval = Utils.getDefaultInterval(executor.getMonParameters());
	}

	/**
	 * Prints the message and the usage line to standard output, then ends the monitor through
	 * exitMonitor with -1.
	 */
	private void usage(String msg) {
		System.out.println("Error: " + msg);
		System.out.println("Error: Usage - java "
				+ className
				+ " -f/--file <File Name> [-i Interval in milli-seconds] [-D - to enable debug log]");
		cmonUtils.exitMonitor(-1);
	}

	/**
	 * Returns the current option's argument, calling usage when the option was already seen or the
	 * argument is missing or starts with a dash, so "-f -D" is rejected rather than taking -D as
	 * the file. The option arrives as an int, so messages show its character code, for example 102
	 * for f.
	 */
	private String getAndCheckOptArg(boolean isExist, int c, Getopt g) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Method called. opt = " + c);

		if (isExist) {
			usage("Duplicate " + c + " option.");
		}

		String optarg = g.getOptarg();
		if ((optarg == null) || optarg.startsWith("-")) {
			usage("Invalid option argument - " + optarg + ", for option " + c);
		}

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Argument for option " + c + " is " + optarg);
		return optarg;
	}

	/**
	 * Reads options with GNU getopt, then checks in order: file type, graph type, that exactly one
	 * of -c and -f is given, argument decoding, and finally that the resolved report path is
	 * absolute. Failures end the monitor through usage, showEventsAndExit or exitMonitor.
	 */
	private void parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "",
				"Method called." + args.length);
		try {
			int opt;
			boolean fileOptSet = false;
			boolean cmdOptSet = false;
			boolean typeOptSet = false;
			boolean graphOptSet = false;
			boolean userOptSet = false;
			boolean intervalOptSet = false;
			Getopt g = null;

			// Build the long options list
			LongOpt[] longopts = new LongOpt[7];
			// Each long name maps to the same character as its short option, so --graphtype and -T
			// reach the same case in the switch.
			longopts[0] = new LongOpt("file", LongOpt.REQUIRED_ARGUMENT, null,
					'f');
			longopts[1] = new LongOpt("command", LongOpt.REQUIRED_ARGUMENT,
					null, 'c');
			longopts[2] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null,
					't');
			longopts[3] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT,
					null, 'U');
			longopts[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT,
					null, 'i');
			longopts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null,
					'D');
			longopts[6] = new LongOpt("graphtype", LongOpt.REQUIRED_ARGUMENT, null,
					'T');
				

			// A colon after a letter means that option requires an argument; only D takes none.
			g = new Getopt(className, args, "f:c:t:U:i:T:D", longopts);

			while ((opt = g.getopt()) != -1) {
				switch (opt) {
					case 'f':
						logFileNameWithPath = getAndCheckOptArg(fileOptSet, opt, g);
						cmonLog.debugLog(className, "parseOption", "", "",
										"Setting userName = " + userName);
						fileOptSet = true;
						break;
	
					case 'c':
						cmdName = getAndCheckOptArg(cmdOptSet, opt, g);
						cmdOptSet = true;
						break;
	
	
					case 't':
						fileType = getAndCheckOptArg(typeOptSet, opt, g);
						cmonLog.debugLog(className, "parseOption", "", "",
										"Setting fileType = " + fileType);
						typeOptSet = true;
						break;
	
					case 'U':
						userName = getAndCheckOptArg(userOptSet, opt, g);
						cmonLog.debugLog(className, "parseOption", "", "",
										"Setting userName = " + userName);
						userOptSet = true;
						break;
	
					case 'i':
						// The raw text is kept in s, and interval is assigned only after
						// ValidateInterval converts it.
						String s = getAndCheckOptArg(intervalOptSet, opt, g);
						cmonLog.debugLog(className, "parseOption", "", "",
										"Setting interval = " + interval);
						intervalOptSet = true;
						interval = cmonUtils.ValidateInterval(s);
						break;
	
					case 'D':
						// Debug output is switched on through the shared config rather than
						// through a field of this class.
						cmonConfig.addConfigParam("debugFlag", "on");
						cmonLog.debugLog(className, "parseOption", "", "",
										"Setting the debug on");
						break;
	
					case 'T':
						graphType = getAndCheckOptArg(graphOptSet, opt, g);
						cmonLog.debugLog(className, "parseOption", "", "",
										"Setting graphType = " + graphType);
						graphOptSet = true;
						break;
	
					// GNU getopt returns '?' for an unknown option or for a required argument that
					// is absent.
					case '?':
						cmonLog.debugLog(className, "parseOption", "", "",
										"Invalid option");
						usage("Invalid option " + opt + " option.");
						break;
	
					default:
						break;
	
				}
			}
						
			if (bolRunningAsThread) {
				cmonLog.debugLog(className, "parseOption", "", "",
						"Method called.And This is running as a Separate Thread.");
			} else {
				cmonLog.debugLog(className, "parseOption", "", "",
						"Method called.And This is running as a standalone programme.");
			}

			// Checked after all options are read, so the defaults HTML and Cache Sizes pass when
			// -t or -T is absent.
			if(!isValidFileType()) {
				cmonUtils.showEventsAndExit("Invalid File type given, nothing to do.. Exiting",
												null, "Critical",
												"Invalid File type given, nothing to do.. Exiting");
				cmonLog.debugLog(className, "parseOption", "", "",
													"Invalid File type given, nothing to do.. Exiting");
				cmonUtils.exitMonitor(0);
			}
			
			if(!isValidGraphType()) {
				cmonUtils.showEventsAndExit("Invalid Graph type given, nothing to do.. Exiting",
												null, "Critical",
												"Invalid Graph type given, nothing to do.. Exiting");
				cmonLog.debugLog(className, "parseOption", "", "",
													"Invalid Graph type given, nothing to do.. Exiting");
				cmonUtils.exitMonitor(0);
			}
			//check mandatory options
			if((!cmdOptSet && !fileOptSet)) {
				// Neither a command nor a file was given, so there is no report to read.
				cmonLog.debugLog(className, "parseOption", "", "",
													"Mandatory option [-c/-f] is missing");
				usage("Mandatory option [-c/-f] is missing");
			}
			
			//check for another options
			if((fileOptSet && cmdOptSet)) {
				// Giving both -c and -f is refused so the report path has a single source.
				cmonLog.debugLog(className, "parseOption", "", "",
													"Either [-c] or [-f] can be given, all can not be used together");
				usage("Either [-c] or [-f] can be used");
			}
			
			StringBuffer errorBuf = new StringBuffer();
			
			// With -c the command text is decoded, run through getFileNameByCommand, and its
			// output becomes the report path; an empty or null result ends the monitor.
			if (cmdOptSet) {
				cmonLog.debugLog(className, "parseOption", "", "", "the given command name is - "+cmdName);
				cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true, errorBuf);
				
				if (errorBuf.length() > 0) {
					cmonUtils.showEventsAndExit("Error in doecode command name", null, "Major",
							"Get the error - " + errorBuf.toString());
				}
				
				logFileNameWithPath = cmonUtils.getFileNameByCommand(cmdName);
				
				cmonLog.debugLog(className, "parseOption", "", "", "After executing the command, the filepath is - "+logFileNameWithPath);
				
				//if null or length is zero then
				if (logFileNameWithPath == null || logFileNameWithPath.equals("")) {
					cmonUtils.showEventsAndExit("Error in getting file name by command", null, 
									"Major", "Not able to get log file name through command - " + cmdName);
				}
			}
		
			// With -f the given path is decoded in place; a non-empty errorBuf means decoding
			// failed.
			if (fileOptSet) {
				cmonLog.debugLog(className, "parseOption", "", "", "the file path is - "+logFileNameWithPath);
				logFileNameWithPath = cmonUtils.decodeArgument("fileNameWithPath",
										logFileNameWithPath, true, errorBuf);

				if (errorBuf.length() > 0) {
					cmonUtils.showEventsAndExit("Error in doecode file path ",
											null, "Major",
											"Get the error - " + errorBuf.toString());
				}
				cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - "+logFileNameWithPath);
			}
		
			// Applies to both sources, so a relative path from -f or from the command output is
			// refused.
			if ( !new File(logFileNameWithPath).isAbsolute()) {
				cmonUtils.showEventsAndExit("Error in getting file name ", null, 
						"Major", "Not able to get log file name. ");
				
			}
 		} catch (Exception e) {
 			// Any exception while parsing is printed, logged and reported as a critical event.
 			e.printStackTrace();
			cmonLog.stackTraceLog(className, "parseOption", "", "",
									"Exception", e);
			cmonUtils.showEventsAndExit("Invalid Arguments found",
										null, "Critical",
										"Could not found valid MBean query arguments");

		}
	}


	/**
	 * Runs the given collector on a new Thread; runOnce uses createAWRReportThread instead, which
	 * calls the collector's own start method.
	 */
	private void initDataValue(OracleAWRStats oracleAWRStats) {
		cmonLog.debugLog(className, "initDataValue", "", "",
								"Method called.");
		new Thread(oracleAWRStats ).start();	
	}
	
	/**
	 * Synchronized on this monitor, the same lock createAWRReportThread takes. Each branch asks
	 * the collector to build one group's stats and stores it in that group's field; if the call
	 * throws, the exception is printed and the field keeps its previous value.
	 */
	private synchronized void getOracleAWRStatsData() {
		cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
							"Method called. log file name = " + logFileNameWithPath);
		try {
			
			if(graphType.equalsIgnoreCase(OracleAWRStats.cache_sizes)){
				cacheSizeStatsObj = oracleAWRStats.createCacheSizeStatsObj();
				cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
						"Got data from thread of cache sizes= " + cacheSizeStatsObj);				
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.load_profile)) {
				loadProfileStatsObj = oracleAWRStats.createLoadProfileStatsObj();
				cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
						"Got data from thread = " + loadProfileStatsObj);
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.instance_efficiency)) {
				instanceEfficiencyStatsObj = oracleAWRStats.createInstanceEfficiencyStatsObj();
				cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
						"Got data from thread = " + instanceEfficiencyStatsObj);
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.shared_pool)){
				sharedPoolStatsObj =  oracleAWRStats.createSharedPoolStatsObj();
				cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
						"Got data from thread = " + sharedPoolStatsObj);				
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.time_model)){
				timeModelStatsObj = oracleAWRStats.createTimeModelStatsObj();
				cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
						"Got data from thread = " + timeModelStatsObj);				
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.memory_stats)){
				memoryStatsObj =  oracleAWRStats.createMemoryStatsObj();
				cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
						"Got data from thread = " + memoryStatsObj);				
			}
			 
			cmonLog.debugLog(className, "getOracleAWRData", "", "",
								"Method called. log file name = " + logFileNameWithPath);

		} catch (Exception e) {
			e.printStackTrace();			
		}
	}

	/**
	 * Validate the value of fileType by checking that it is either HTML or TEXT
	 * Returns true if value of fileType matched to whether HTML or TEXT or else return false   
	 * @return boolean
	 */
	private boolean isValidFileType() {
		 // Case is ignored, so "text" and "Html" are both accepted.
		 return  (fileType.equalsIgnoreCase("HTML") || fileType.equalsIgnoreCase("TEXT"));		 
	}
	/**
	 * Accepts graphType only when it equals, ignoring case, one of the six group names on
	 * OracleAWRStats; the same names drive the branches in getOracleAWRStatsData and printResult.
	 */
	private boolean isValidGraphType() {		
		 return  (graphType.equalsIgnoreCase(OracleAWRStats.cache_sizes) ||				 
				 graphType.equalsIgnoreCase(OracleAWRStats.load_profile) ||
				 graphType.equalsIgnoreCase(OracleAWRStats.instance_efficiency) ||				 
				 graphType.equalsIgnoreCase(OracleAWRStats.shared_pool) ||				 
				 graphType.equalsIgnoreCase(OracleAWRStats.time_model) ||				 
				 graphType.equalsIgnoreCase(OracleAWRStats.memory_stats) 				 
				 );		 
	}
	/**
	 * Validate string as double value
	 * Returns true if  given String can be 
	 * converted into double value and returns false if not    
	 * @param valStr as String (contain value as string)
	 * @param counterName as String
	 * @return boolean
	 */
	static boolean validateStrAsDouble(String valStr, String counterName) {
		// Static and logs through the static cmonLog, so a constructor must have run first.
		// Example: "12.5" returns true, while "n/a" logs an error naming the counter and returns
		// false.
		try {
			Double.parseDouble(valStr);
			return true;
		} catch (Exception e) {
			cmonLog.errorLog(className, "validateStrAsDouble", "", "",
					"Invalid data value '" + valStr + "' for " + counterName);
			return false;
		}
	}

	/**
	 * Picks the stats object for graphType and sends its toString text with a trailing newline.
	 * result starts empty, so while that object is still null an empty line is sent. An exception
	 * while sending closes the monitor.
	 */
	private void printResult() {	 
		cmonLog.debugLog(className, "printResult", "", "",
								"Method called.");		
		try {
			String result = ""; 
			if(graphType.equalsIgnoreCase(OracleAWRStats.cache_sizes) && cacheSizeStatsObj != null){
				result = cacheSizeStatsObj.toString();						
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.load_profile) && loadProfileStatsObj != null) {
				result = loadProfileStatsObj.toString();						
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.instance_efficiency) && instanceEfficiencyStatsObj != null) {
				result = instanceEfficiencyStatsObj.toString();												
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.shared_pool) && sharedPoolStatsObj != null){
				result = sharedPoolStatsObj.toString();												
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.time_model) && timeModelStatsObj != null){
				result = timeModelStatsObj.toString();												
			} else if(graphType.equalsIgnoreCase(OracleAWRStats.memory_stats) && memoryStatsObj != null){
				result = memoryStatsObj.toString();												
			}
			
			if (result != null) {
				cmonLog.debugLog(className, "printResult", "", "", "Going to print result=" + result);
				sendData(result + "\n");
			} else {
				cmonLog.errorLog(className, "printResult", "", "", "Getting null Data form HTML Parser");
			}

		} catch(Exception e){
			cmonLog.stackTraceLog(className, "printResult", "", "",
					"Exception - ", e);
			closeMonitor();
		}
	}  
	
	/**
	 * The executor takes precedence; otherwise outTOClient must already be set, by startMonitor in
	 * server mode or by main.
	 */
	private void sendData(String data) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "",
				"Method Called.");

		if (executor != null) {
			executor.sendOutput(data, true);
		} else {
			outTOClient.writeBytes(data);
	 		// Flushing after each write pushes the line out at once.
	 		outTOClient.flush();
		}
	}
 	/**
 	 * Checks for test end, starts or reuses the collector, then loops: read stats, send them, and
 	 * check whether the server connection or executor has ended. The loop is left only through its
 	 * break statements or an exception, and each of those paths goes through closeMonitor.
 	 */
 	private void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "",
				"Method called.");
		try {
			// A return value of 1 from isTestOver is treated as the test run being over.
			if(cmonUtils.isTestOver (strTestRun, partitionID) == 1) {
				cmonLog.debugLog(className, "runOnce", "", "",
						"Test is over = "+strTestRun);
				closeMonitor();
			}
			
			startTime = System.currentTimeMillis();			 
			createAWRReportThread();
						
			while (true) {
				if(cmonUtils.isTestOver (strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"Test is over = "+strTestRun);
					closeMonitor();
					break;
				}
				cmonLog.debugLog(className, "runOnce", "", "",
						"Thread sleeping for = "+interval);
				
				// Reading comes before printing so each pass sends the snapshot just taken.
				getOracleAWRStatsData();
				printResult();
				if(this.server != null) {
					// In server mode each pass reads a heartbeat from the server, and a closed
					// connection ends the loop.
					if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				} else if (executor != null && executor.isMonitorOver()) {
						// In executor mode the executor's isMonitorOver flag ends the loop
						// instead.
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;					
				}
			}
		} catch (Exception e) {
			// Any exception in the loop is logged and closes the monitor.
			cmonLog.stackTraceLog(className, "runOnce", "", "",
					"Exception - ", e);
			closeMonitor();
		}
	}

	/**
	 * Reuses an existing collector by pushing the current graph type and interval into it;
	 * otherwise builds one for the report path with the current interval and starts it.
	 */
	private synchronized void createAWRReportThread() {
		if(oracleAWRStats != null) {
			cmonLog.debugLog(className, "createAWRReportThread", "", "", "Object OracleAWRStats not null."+strTestRun+System.currentTimeMillis());
			
			oracleAWRStats.setGraphType(graphType);
			
			oracleAWRStats.setInterval(interval);
		} else {
			cmonLog.debugLog(className, "createAWRReportThread", "", "", "Going to create object OracleAWRStats."+strTestRun+System.currentTimeMillis());			
			// The collector is built and started only when this monitor has none yet, so repeated calls
			// never start a second one.
			oracleAWRStats = new OracleAWRStats(cmonLog,cmonUtils, graphType, logFileNameWithPath);		
			cmonLog.debugLog(className, "createAWRReportThread", "", "", "Setting interval " + interval);
			oracleAWRStats.setInterval(interval);				
			oracleAWRStats.start();
		}
	}
	
	/**
	 * Filename filter that turns a glob into a case-insensitive regex: each * becomes a run of the
	 * listed characters, while other regex characters such as a dot keep their regex meaning.
	 * Example: awr*.html matches AWR_01.HTML, the dot matching any single character.
	 */
	class CustomFileFilter implements FilenameFilter {
		String fileNamePattern = "";
	
		public CustomFileFilter(String pattern){
			this.fileNamePattern = pattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}		
		public boolean accept(File dir, String name) {
			// The pattern is compiled on every call, and matches requires the whole name to match,
			// not just a part of it.
			Pattern p = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
			Matcher matcher = p.matcher(name);
			return matcher.matches();
		}
	}
	
	// A comparator class to compare files by modification times and name
	class CustomComparator implements Comparator<File> {
		/**
		 * Orders files by last-modified time, oldest first, and breaks ties by name. Example: two
		 * files both modified at 1000 sort as a.html before b.html; File.lastModified returns 0
		 * for a missing file, so such a file sorts before existing ones.
		 */
		public int compare(File file1, File file2) { 
			
			long f1 = file1.lastModified();
			long f2 = file2.lastModified();
			if(f1 < f2) { 
				return -1;
			} else if(f1 > f2) { 
				return 1;	
			} else {					
				return file1.getName().compareTo(file2.getName());
			}
		}
	}

	/**
	 * Entry point used by Server and MonitorExecutor: takes the argument string from whichever is
	 * set, parses it, prepares the client output stream in server mode, and runs the loop on the
	 * calling thread. When server is null, executor must be set, since its parameters are read.
	 */
	@Override
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called .");
		
		File dir = null;
		String params = null;
		if(server != null) {
			cmonLog.debugLog(className, "startMonitor", "", "", 
					"Method called args = prgArgs (sent from Server.java)  ="+server.monParameters.cmdArgs);
			params = server.monParameters.cmdArgs;
		} else {
			 cmonLog.debugLog(className, "startMonitor", "", "",
                                             "Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
			params  = executor.getMonParameters().cmdArgs;
		}
		//parse command line option
		parseOption(cmonUtils.convertStringTOStringArray(params));
		try {
			if (server != null) {
		 		cmonLog.debugLog(className, "startMonitor", "", "", "Creating output stream object for sending response");
		 		
		 		// Get the data output stream from the client
		 		os = server.clientSocket.getOutputStream();
		 		cmonLog.debugLog(className, "startMonitor", "", "", 
		 		"DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
		 		// Must be ready before runOnce, because sendData writes here whenever there is no
		 		// executor.
		 		outTOClient = new DataOutputStream(os);
			}
			runOnce();
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
		}
	}
	
	/**
	 * Ends the monitor as its mode requires: server and executor modes stop the collector and tell
	 * their owner to end the monitor thread, while standalone mode exits the process.
	 */
	private void closeMonitor() {
		
		if(server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			// Stopping and clearing this monitor's collector lets a later createAWRReportThread build
			// a fresh one for its own file.
			oracleAWRStats.setStopThread(true);
			oracleAWRStats = null;
			server.endMonitorThread(strTestRun);
			
		} else if (executor != null) {
  			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			// Executor mode stops this monitor's collector too, as each start builds its own.
			if (oracleAWRStats != null) oracleAWRStats.setStopThread(true);
			executor.endMonitorThread();
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			// Only main leaves both server and executor null, so only a standalone run ends the
			// whole process here.
			System.exit(0);
		}
	}
	
	/**
	 * Standalone run: parses the process arguments, writes results to standard output, and loops
	 * until closeMonitor exits the process.
	 */
	public static void main(String[] args) {
		try {
			cm_oracle_awr_mon cmgc = new cm_oracle_awr_mon() ;
			cmgc.bolRunningAsThread = false;
			cmgc.parseOption(args);		
			// Output is set after parsing and before runOnce, which sends through outTOClient
			// because no executor exists here.
			cmgc.os = System.out;
			cmgc.outTOClient = new DataOutputStream(cmgc.os);
			cmgc.runOnce();
		
		} catch (Exception e) {			 
			e.printStackTrace();
		}		
	}
				
}
