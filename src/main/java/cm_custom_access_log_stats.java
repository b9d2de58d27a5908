/*
 * Tails an access log whose lines mark connection OPEN, request RECEIVED, response WRITE and
 * WRITTEN_AMOUNT events, pairs them by connection id, and accumulates request counts, status-class
 * counts and response times per vector, sending them every interval. parseOpt turns the options
 * into filterList: either -F filters, or with -d an Overall entry plus vectors built later from
 * cid, pgid and plids query values. It also resolves the log directory and file name pattern.
 * startMonitor or main then calls printVector alone in header layout, or runOnce, which opens the
 * newest matching file, reads complete new lines through getAndSetDataFromFile and has printData
 * send and clear each entry. parseOpt must run first, because filePath, fileName and filterList
 * are set only there.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_custom_access_log_stats implements Monitor
{
	/**
	 * Used as the source name in every log call and as the program name given to Getopt.
	 */
	private String className = "cm_custom_access_log_stats";
	private CmonConfig cmonConfig = null;
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	private Server server = null;
	private MonParameters monParam = null;
	
	/**
	 * setInitialConfig appends the test run and partition id to both log names.
	 */
	private String debugLogfileName = "cm_custom_access_log_stats_debug.log";
	private String errorLogfileName = "cm_custom_access_log_stats_error.log";
	/**
	 * "NA" means no test run; setInitialConfig then leaves the log names unchanged.
	 */
	private String strTestRun = "NA";
	/**
	 * File name part of the -f or -c path; it may contain '*' wildcards that CustomFileFilter
	 * turns into a regex.
	 */
	private String fileName = null;
	private String filePath = null;
	/**
	 * The words "space" and "tab" become the real characters in parseOpt; any other value is used
	 * as given as the field delimiter for cmonUtils.split.
	 */
	private String separator = "space";
	
	/**
	 * Replaced by Utils.getDefaultInterval and then by -i; it is both the sleep between passes and
	 * the divisor for the rollover check period.
	 */
	private long interval = 10000; //milli sec
	/**
	 * Set only by "-L header"; the monitor then prints the vector names once and stops without
	 * reading the log.
	 */
	private boolean vectorMode = false;	
	private String filter = null;
	
	/**
	 * Keyed by connection id; each list holds [0] start time in ms as a string, [1] URL, [2]
	 * dynamic vector name, [3] status code, filled in that order by OPEN, RECEIVED and WRITE
	 * lines.
	 */
	private HashMap<String, ArrayList<String>> hmapIdUrl = new HashMap<String, ArrayList<String>>();
	/**
	 * Same list layout, for requests in -d mode whose URL yields no vector; setUrlCounters then
	 * reaches them only through the Overall entry.
	 */
	private HashMap<String, ArrayList<String>> hmapIdUrlForOverAll = new HashMap<String, ArrayList<String>>();
	private boolean isFromMain = false;
	private boolean isMonRunAsThread = false;
	private OutputStream out = null;
	private DataOutputStream outToClient = null;
	/**
	 * Ordered by CustomComparator, so last() is the most recently modified matching file;
	 * setInitialConfig overrides addAll so that each directory listing replaces the previous one.
	 */
	private TreeSet<File> sortedSetOfFiles = null;
	/**
	 * File currently being read; null when no matching file exists or the file vanished.
	 */
	private java.io.File lastFile = null;
	private long lastModificationDate = 0;
	private long offSet = 0;// store offset of a file, either from beginning or at end of previous un-finished line
	
	public long totalRequestCount = 0;
	public long responseTime = 0;
	
	private boolean enableDynamicVector = false;
	private String overAllVecName = null;
	
	/**
	 * Entries receive counts from setUrlCounters and are sent and cleared by printData each pass;
	 * in -d mode parseAndGetDynamicVector appends new vectors while the log is read.
	 */
	private ArrayList<AccessLogUrl> filterList = new ArrayList<AccessLogUrl>();
	private String strVectorName = "NA";
	private String vecPrefix;
	/**
	 * Joins cid, pgid and plids into a dynamic vector name and is passed to setVector with the
	 * prefix.
	 */
	private String strVectorSeparator = "_";
	/**
	 * Values above 0 enable the debug lines written with debugLogAlways.
	 */
	private int debugLevel = 1;
	
	/**
	 * Field positions after splitting a line by separator: the status code in WRITE lines (set by
	 * -C), the connection id, and the URL in RECEIVED lines. Because HTTP_CODE_INDEX is a byte, a
	 * -C value above 127 fails to parse and falls back to 12.
	 */
	private byte HTTP_CODE_INDEX = 12;
	private byte ID_INDEX = 4;
	private int URL_INDEX = 12;
	
	private long partitionID = 0;
	/**
	 * 1 until a file is first opened, which makes reading start at the end of that file; runOnce
	 * sets 0 after opening, increments it while no file is found, and checkFileRollover sets 2
	 * when the file vanishes. Only the value 1 starts at the end. For example, if no file exists
	 * at start, the first miss makes it 2, so a file that appears later is read from its
	 * beginning.
	 */
	private int isFirstTime = 1;
	
	//currently opened log file, read only
	RandomAccessFile rafLogFile = null;
	/**
	 * Set whenever a complete line is consumed; runOnce skips a rollover check and clears the flag
	 * when data arrived since the last check.
	 */
	private boolean isFileUpdate = false;
	/**
	 * Divided by interval in runOnce to get how many passes lie between rollover checks.
	 */
	private long checkForFileRolloverInterval = 60000; //milli sec
	
	/**
	 * Status codes returned by setLatestFile, firstTimeReadFile, getAndSetDataFromFile and
	 * checkFileRollover. TRUE is 0, so they are compared with == and not used as booleans.
	 */
	private static int TRUE = 0;
	private static int FALSE = 1;
	private static int EXIT = 2;
	
	MonitorExecutor executor = null; 
	
	/** Configuration needs to be done from setInitialConfig(...) method of each monitor */
	private void setInitialConfig(MonParameters monParam)
	{
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		
		// monParam is null when started from main. For example, test run 1234 with partition 2
		// gives debug name cm_custom_access_log_stats_debug.log_1234_2, and with partition 0 the
		// suffix is only _1234.
		strTestRun = Utils.getTestRun(monParam);
		partitionID = Utils.getPartitionID(monParam);
		if (!strTestRun.equals("NA"))
		{
			if (partitionID > 0)
			{
				debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;			
				errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;
			}
			else
			{
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
		}
		
		cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		// Clearing inside addAll makes the set mirror the latest listing, so files deleted from
		// the directory do not linger as last().
		sortedSetOfFiles = new TreeSet<java.io.File>(new CustomComparator())
		{ 
		    @Override
		    public boolean addAll(Collection col)
		    {
		     super.clear();
		        return super.addAll(col);
		    }
		};
		
		// Default interval; -i in parseOpt may replace it later.
		interval = Utils.getDefaultInterval(monParam);
	}
	

	public cm_custom_access_log_stats()
	{
		// Stand-alone form used by main; with no server or executor, closeMonitor exits the JVM.
		setInitialConfig(null);
	}
	
	/**
	 * Thread form driven by a Server; output goes to its client socket and heartbeats are read
	 * from it in runOnce.
	 */
	public cm_custom_access_log_stats(Server server)
	{
		this.server = server;		
		setInitialConfig(server.monParameters);
	}
	
	/**
	 * Thread form driven by a MonitorExecutor; output goes through sendOutput and isMonitorOver
	 * ends the loop.
	 */
	public cm_custom_access_log_stats(MonitorExecutor executor)
	{
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}
	
	/** Reset values in case of file rollover */
	private void resetForNewFile() throws Exception
	{
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className, "resetForNewFile", "", "", "Method started");
		
		// Offset 0 makes the next read start at the file's beginning; firstTimeReadFile may
		// replace it with the file length afterwards. Callers assign the new rafLogFile after this
		// call.
		offSet = 0;
		if(rafLogFile!=null)
		{
			rafLogFile.close();
		}
		rafLogFile = null;
	}
	
	/* Parse the command line arguments/parameters */
	private void parseOpt(String[] args)
	{
		// Each b flag records that an option was already seen, so getAndCheckOptArg can reject a
		// repeat; bFilter also decides later whether -F filters are built.
		boolean bCmdLine=false, bFile=false, bInterval=false, bStatusCode=false, bSeparator = false, bFilter=false, bLayout=false, bPrefix=false;
	
	    // Initialize arguments for options
	    String command=null;
	    String filePathWithName = null;
	
	    try
	    {
	    	// Letters followed by ':' take an argument; d and D are plain switches. Getopt returns
	    	// '?' for any letter not listed here.
	    	String optString = "c:f:i:C:s:F:L:X:dD";
	    	Getopt getOpt = new Getopt(className, args, optString);
		      
	      	int c;
	      	while ((c = getOpt.getopt())!= -1)
	      	{
	    	  switch(c)
	    	  {
		          case 'c': command = getAndCheckOptArg(bCmdLine, c, getOpt); bCmdLine=true; break;
		          case 'f': filePathWithName = getAndCheckOptArg(bFile, c, getOpt); bFile=true; break;		          
		          case 'i': 
		        	  	{
		        	  		String strTmpInterval = getAndCheckOptArg(bInterval, c, getOpt);		        	  		
		        	  		// ValidateInterval returns the interval in ms; the debug line shows it
		        	  		// divided by 1000 as seconds.
		        	  		interval = cmonUtils.ValidateInterval(strTmpInterval); bInterval=true;
		        	  		cmonLog.debugLog(className, "parseOption", "", "", "Final interval = " + (interval/1000) + " seconds");
		        	  		break;
		        	  	}
		          case 'C':		          		  
		        	  try
		        	  {		        		  
		        		 // A value that is not a byte is logged and replaced by 12 instead of
		        		 // stopping the monitor.
		        		 HTTP_CODE_INDEX = Byte.parseByte(getAndCheckOptArg(bStatusCode, c, getOpt));
		        		 bStatusCode = true;
		        	  }
		        	  catch(Exception e)
		        	  {
		        		 cmonLog.debugLog(className, "parseOption", "", "", "Given Invalid option for Status Code so setting it to default = 12");
		        		 HTTP_CODE_INDEX = 12; 
		        	  }
		        	  break;
		          case 'D': cmonConfig.addConfigParam("debugFlag", "on"); break;
		          case 's': 
		        	  separator = getAndCheckOptArg(bSeparator, c, getOpt); bSeparator = true; break;
		          case 'F': filter = getAndCheckOptArg(bFilter, c, getOpt); bFilter = true; break;
		          case 'd': enableDynamicVector = true; break;
		          case 'L':
		        	  String strMode = getAndCheckOptArg(bLayout, c, getOpt);
		        	  // Only "header" switches to vector mode; any other layout value keeps data
		        	  // mode.
		        	  if(strMode.equals("header"))
		        		  vectorMode = true;
		        	  bLayout = true;
		        	  break;
		          case 'X': 
                      vecPrefix = getAndCheckOptArg(bPrefix, c, getOpt); 
                      cmonLog.debugLog(className, "parseOption", "", "", "Setting vector prefix = " + vecPrefix);
                      bPrefix = true; 
                      break;
		          case '?': usage("Invalid option -" + (char) (getOpt.getOptopt()) + " given"); break;
	    	  }
	      	}
	      
	      	// One of -c or -f is required; usage logs the problem and closes the monitor.
	      	if (!bCmdLine && !bFile) 
	      	{
	      		cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-c] or [-f] is missing");
	      		usage("Mandatory option [-c] or [-f] is missing");
	      	}
	      	
	      	// -F and -d exclude each other, and the next check requires one of them, so exactly
	      	// one filter source is active.
	      	if(enableDynamicVector && bFilter)
	      	{
	      		cmonLog.errorLog(className, "parseOption", "", "", "option [-F] or [-o] can not be use with enableDynamicVector [-d]");
	      		usage("option [-F] is used OR option [-d] used only.");
	      	}
	      	
	      	if(!bFilter && !enableDynamicVector)
	      	{
	      		cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-F] or [-d] is missing");
	      		usage("Mandatory option [-F] or [-d] is missing");
	      	}
	      	
	      	// Example: "-s tab" makes lines split at tab characters, while "-s ," is used as
	      	// given.
	      	if(separator.equalsIgnoreCase("space"))
	      	{
	      		separator = " ";
	      	}
	      	else if(separator.equalsIgnoreCase("tab"))
	      	{
	      		separator = "\t";
	      	}
	      	
	      	if (bCmdLine)
	      	{
	      		StringBuffer sb = new StringBuffer();
	      		if(debugLevel == 1){
	      			cmonLog.debugLog(className, "parseOption", "", "", "the given command name is - " + command);
	      		}
	      		// The -c argument is decoded and then run through getFileNameByCommand to produce
	      		// the log path; a failure is only reported as an event.
	      		command = cmonUtils.decodeArgument("cmdName", command, true, sb);
	      		if(sb.length() > 0)
	      		{
	      			logEvent("Major", "Error in doecode command name, error - " + sb.toString());
	      		}
	      			
	      		filePathWithName = cmonUtils.getFileNameByCommand(command);
	      		cmonLog.debugLog(className, "parseOption", "", "", "After executing the command, the filepath is - " + filePathWithName);
	      		if(filePathWithName==null || filePathWithName.equals(""))
	      		{
	      			logEvent("Major", "Error in getting file name by command - " + command);
	      		}
	      	}
	      	
	      	// In -d mode this Overall entry is the first in filterList and receives every request
	      	// through isToParseOverAll.
	      	if(enableDynamicVector)
	      	{
	      		AccessLogUrl url = new AccessLogUrl(cmonLog, cmonUtils, interval);
	      		url.setToParseOverAll(true);
	      		url.setVector("Overall", vecPrefix, strVectorSeparator);
	      		filterList.add(url);
	      		//print the result, even though it is not in the filterList - as we need over all info.
	      	}
	      	
	      	if(bFilter)
	      	{
	      		cmonLog.debugLog(className, "parseOpt", "", "", " Given Filter " + filter);
	      		StringBuffer sb = new StringBuffer();
	      		// Filter format is comma-separated entries, each made of pipe-separated key:value
	      		// pairs. For example, "M:3|U:/dirc/|V:SS,M:2|U:/a|V:A" yields two filters.
	      		filter = cmonUtils.decodeArgument("filterValue", filter, false, false, sb); 
	      		String[] filterArr = filter.split(",");
				cmonLog.debugLog(className, "parseOpt", "", "", " Number of Filters: " + filterArr.length);
				
				for(int a = 0; a < filterArr.length; a++)
				{
					String[] str = cmonUtils.split(filterArr[a], "|");
					AccessLogUrl url = new AccessLogUrl(cmonLog, cmonUtils, interval);
		      		
		      		int M_Length = 0;
		      		int U_Length = 0;
		      		int V_Length = 0;
		      		
		    		for (int index = 0; index < str.length; index++) 
		    		{
		    			// Parts of one character or less, and parts not splitting into exactly two
		    			// pieces at ':', are logged and skipped; a URL value containing ':' is
		    			// therefore rejected.
		    			if(str[index].length() > 1)
		    			{
		    				String[] strValue = str[index].split(":");
		    				
			    			if(strValue.length == 2)
			    			{
			    				if("M".equalsIgnoreCase(strValue[0]))
			    				{
			    					M_Length = 1;
			    					cmonLog.debugLog(className, "parseOpt", "", "", " Mode set to : " + strValue[1]);
			    					url.setMode(strValue[1]);
			    				}
			    				if("U".equalsIgnoreCase(strValue[0]))
			    				{
			    					U_Length = 1;
			    					cmonLog.debugLog(className, "parseOpt", "", "", " Url set to : " + strValue[1]);
			    					url.setUrl(strValue[1]);
			    				}
			    				if("V".equalsIgnoreCase(strValue[0]))
			    				{
			    					V_Length = 1;
			    					cmonLog.debugLog(className, "parseOpt", "", "", " Vector Name set to : " + strValue[1]);
			    					url.setVector(strValue[1], vecPrefix, strVectorSeparator);
			    				}
			    			}
			    			else
			    			{
			    				cmonLog.errorLog(className, "parseOpt", "", "", "Filter is not applied: "+str[index]+"cause of option in -F ==> M,U or V is not given properly");
			    				cmonLog.debugLog(className, "parseOpt", "", "", "Filter is not applied: "+str[index]+"cause of option in -F ==> M,U or V is not given properly");
			    			}
		    			}
		    			else
		    			{
		    				cmonLog.errorLog(className, "parseOpt", "", "", "Filter is not applied: "+str[index]+"cause of option in -F ==> M,U or V is not given properly");
		    				cmonLog.debugLog(className, "parseOpt", "", "", "Filter is not applied: "+str[index]+"cause of option in -F ==> M,U or V is not given properly");
		    			}
		    		}
		    		
		    		// The _Length variables are flags for whether M, U and V were each seen; the
		    		// filter is kept only when all three are present. A repeated key overwrites
		    		// the earlier value.
		    		if(M_Length !=1 || U_Length!=1 || V_Length!=1)
		    		{
		    			cmonLog.errorLog(className, "parseOpt", "", "", "Filter -F ==> M,U or V is not given properly");
		    			cmonLog.debugLog(className, "parseOpt", "", "", "Filter -F ==> M,U or V is not given properly");
		    		}
		    		else
		    			filterList.add(url);
				}
	      	}
	      	
	      	if (bFile)
	      	{
	      		StringBuffer sb = new StringBuffer();
	      		cmonLog.debugLog(className, "parseOption", "", "", "the file path is - " + filePathWithName);
	      		
	      		// Only -f paths are decoded here; a path from -c was produced by the command.
	      		filePathWithName = cmonUtils.decodeArgument("fileNameWithPath", filePathWithName, true, sb);
	      		
	      		if(sb.length() > 0)
	      		{
	      			logEvent("Major", "Error in decode file path, error - " + sb.toString());
	      		}
	      			
	      		cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + filePathWithName);
	      	}
	      	
	      	// The path is split at its last separator. For example, "/var/log/access*.log" gives
	      	// filePath "/var/log" and fileName "access*.log".
	      	int index = filePathWithName.lastIndexOf(java.io.File.separator);
	      	if(index != -1)
	      	{
	      		fileName = filePathWithName.substring(index + 1, filePathWithName.length());
	      		filePath = filePathWithName.substring(0, index);
	      		cmonLog.debugLog(className, "parseOption", "", "", "Given directory = " + filePath + ", and file Name = " + fileName);
	      	}
	      	
	      	// The directory must be absolute and must exist; otherwise an event is logged and the
	      	// monitor is closed.
	      	File file = new File(filePath);
	      	if (!file.isAbsolute())
	      	{
	      		logEvent("Major", "Error in getting file directory name");
	      		closeMonitor();
	      	}
	      	
	      	if (!file.exists())
	      	{
	      		logEvent("Major", "Given File directory does not exist");
	      		closeMonitor();
	      	}
	      	
	      	// When run from main, output and events go to standard output.
	      	if (isFromMain)
	      	{
	      		out = System.out;
	      		outToClient = new DataOutputStream(out);
	      	}
        }
	    catch (Exception e) 
	    {
	    	cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception due to: ", e);
	    	closeMonitor();
	    }      
	}
	
	/**
	 * Logs the error and a usage text as critical events, then closes the monitor, which exits the
	 * process when run from main.
	 */
	private void usage(String error)
	{
		logEvent("Critical", error);
		logEvent("Critical", "Usage - java " + className + " -h/--host <Host> -p/--port <port number> -u/--url<serviceurl> "+
				"-U/--username <User name> -P/--password <Password> [-T/--type <MBean Name>][-i Interval in milli-seconds} [-D - to enable debug log]");		
		closeMonitor();
	}
	
	/**
	 * Sends an event to the executor when one exists, otherwise to outToClient, and always records
	 * it in the error log.
	 */
	private void logEvent(String severity, String msg)
	{
		if (executor != null)
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, msg), true);
		else
			cmonUtils.ns_log_event(outToClient, cmonLog, severity, msg);
		
		cmonLog.errorLog(className, "logEvent", "", "", msg);
	}
	
	/**
	 * Returns the current option's argument after rejecting a repeated option or an argument
	 * starting with '-'. For example, "-f -i" makes Getopt hand "-i" to -f as its value, which is
	 * refused here.
	 */
	private String getAndCheckOptArg(boolean bRec, int cOpt, Getopt getOpt)
	{
		cmonLog.debugLog(this.className, "getAndCheckOptArg", "", "", "Method called. opt = " + (char) cOpt);
		  
	    String optArgStr = getOpt.getOptarg();		  
	    
	    if (bRec) 
	    {	  
	    	usage ("Duplicate " + (char) cOpt + " option.");
	    }
	    
	    if (optArgStr == null || optArgStr.startsWith("-")) 
	    {	 
	    	usage ("Invalid option argument - " + optArgStr + ", for option " + (char) cOpt);
	    }
	    
	    cmonLog.debugLog(this.className, "getAndCheckOptArg", "", "", "Argument for option " + (char) cOpt + " is " + optArgStr);		  
	    return optArgStr;
	}
	
	private void closeMonitor()
	{
		this.closeMonitor(0);
	}
	
	/**
	 * Closes the open log reader first, then ends the thread through the server or executor; only
	 * when neither exists does it exit the JVM with exitValue.
	 */
	public void closeMonitor(int exitValue)
	{
		try
		{
			//closed last file in read mode
			if (rafLogFile != null)
			{
				cmonLog.debugLog(className, "closeSession", "", "", "Closing currently open file - " + lastFile.getAbsolutePath());
				rafLogFile.close();
			}			
			
			if (server != null)
			{
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				server.endMonitorThread(strTestRun);
			}
			else if (executor != null)
			{
				cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				executor.endMonitorThread();
			}
			else
			{
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
				System.exit(exitValue);
			}
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "closeMonitor", "", "", "Exception in closing monitor", e);
		}
	}
	
	/** Method to set lastFile to the latest file in sortedSetOfFiles, which should be used to read data
	*
	* @return	TRUE if file changed
	* 			FALSE if file not changed
	* 			EXIT to close monitor and parent process
	*/
	public int setLatestFile(File checkFilePath)
	{
		try
		{
			cmonLog.debugLog(className, "setLatestFile", "", "", "Method called. checkFilePath = " + checkFilePath.getAbsolutePath() + " and file name = " + fileName);
			
			// Only names accepted by CustomFileFilter are listed; the overridden addAll drops the
			// previous listing before adding these.
			sortedSetOfFiles.addAll(Arrays.asList(checkFilePath.listFiles(new CustomFileFilter(fileName))));
			cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);
			
			if(sortedSetOfFiles.size() <= 0)
			{
				//return from here if there is no file present
				cmonLog.debugLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - " + filePath);
				lastFile = null;				
				return FALSE;
			}
			
			// A reader is opened only when none is open or when a newer file became last();
			// otherwise control falls through to return FALSE, leaving the current reader and
			// offset untouched.
			if(lastFile==null)
			{
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = " + lastFile + " so going to update lastFile");
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				
				if (debugLevel > 0)
					cmonLog.debugLogAlways( className, "setLatestFile", "", "", "lastFile = " + lastFile + " open for read mode");
				// Closes the previous reader and zeroes the offset, so a newly chosen file is read
				// from its beginning.
				resetForNewFile(); 
				rafLogFile = new RandomAccessFile(lastFile,"r");			
				
				return TRUE;
			}
			else if(!sortedSetOfFiles.last().equals(lastFile))
			{
				//this condition indicates that recent file has been changed
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				
				if (debugLevel > 0)
					cmonLog.debugLogAlways( className, "setLatestFile", "", "", "lastFile = " + lastFile + " open for read mode");
				resetForNewFile();
				rafLogFile = new RandomAccessFile(lastFile,"r");			
				
				return TRUE;
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", e);
			closeMonitor();
			return EXIT;
		}
		return FALSE;
	}
	
	/** Checks the given directory and opens the latest matching file for reading
	*
	* @param checkFilePath directory of the log file
	* @return	TRUE if a file is opened for reading
	* 			FALSE if there is no new file to read
	* 			EXIT to close monitor and parent process
	*/
	private int firstTimeReadFile(File checkFilePath)
	{
		try
		{
			cmonLog.debugLog(className, "firstTimeReadFile", "", "","method called");
			if (!checkFilePath.exists())
			{
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", "Empty data. File not present =  " + filePath);
				logEvent("Critical", "Given Path for file does not exist. Path - " + filePath);
				closeMonitor();
				return EXIT;
			}
			else if (!checkFilePath.isDirectory())
			{
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", "Given path is not a directory. Path - " + filePath);
				logEvent("Critical", "Given path is not a directory. Path - " + filePath);
				closeMonitor();
				return EXIT;
			}
			
			// FALSE covers both "no matching file" and "same file as before", so the caller keeps
			// waiting without touching the offset.
			int retVal = setLatestFile(checkFilePath);
			if (retVal == EXIT)
				return EXIT;
			else if (retVal == FALSE)
				return FALSE;
			
			//On the first run reading starts at the end of the file, otherwise from its beginning.
			if (isFirstTime == 1)
				offSet = lastFile.length();
			else
				offSet = 0;
			
			return TRUE;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "firstTimeReadFile", "", "","Caught Exception in first time reading file = " + checkFilePath, ex);
			closeMonitor();
			return EXIT;
		}
	}
	
	private int getAndSetDataFromFile()
	{
		try
		{			
			try
			{
				// An empty file returns FALSE, so no result is printed for this pass.
				if (rafLogFile.length() == 0)
					return FALSE;
			}
			catch (IOException e)
			{
				cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception caught in retriving length of log file = " + lastFile.getAbsolutePath(), e);
			}
			
			// Each pass resumes where the previous one stopped. offSet is advanced after every
			// complete line read, so no line is counted twice.
			rafLogFile.seek(offSet);
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "","Set the file-pointer offset to = " + offSet);
			
			String strTime = "", strConnID = "", strUrl = "", strStatusCode = "";
			String strLine = "";
			
			// RandomAccessFile.readLine turns each byte into one char and strips the line end;
			// offSet counts bytes, so seek positions stay exact.
			while((strLine = rafLogFile.readLine())!=null)
			{
				// A last line without its line end is still being written; it is read next pass.
				if (rafLogFile.getFilePointer() == rafLogFile.length())
				{
					// Steps back one byte to see whether the data ends with a line end. If it does
					// not, the loop stops before offSet moves, so the partial line is reread next
					// pass.
					rafLogFile.seek(rafLogFile.getFilePointer() - 1);
					int lastByte = rafLogFile.read();
					if (lastByte != '\n' && lastByte != '\r')
						break;
				}
				isFileUpdate = true;
				//updating offset
				offSet = rafLogFile.getFilePointer();				
				lastModificationDate = lastFile.lastModified();				
				
				// Comment and blank lines are skipped only after offSet advanced, so they are not
				// read again.
				if (strLine.startsWith("#") || strLine.trim().equals("") || strLine.trim().length() == 0)
					continue;
				
				// OPEN, RECEIVED:, WRITTEN_AMOUNT:, WRITE: DefaultHttpResponse
				if (strLine.contains("OPEN") || strLine.contains("RECEIVED:") || strLine.contains("WRITTEN_AMOUNT:") || strLine.contains("WRITE: DefaultHttpResponse"))
				{
					cmonLog.debugLog(className, "getAndSetCurData", "", "","Line is: " + strLine);
					
					// Fields [0] and [1] are date and time joined to match convertStringToDate's
					// "yyyy-MM-dd HH:mm:ss.SSS"; the id field has commas turned into spaces and
					// trimmed, so "17," becomes "17".
					String[] patternArr = cmonUtils.split(strLine, separator);
					
					strTime = patternArr[0] + " " + patternArr[1];
					strTime = strTime.trim();
					strConnID = patternArr[ID_INDEX];
					strConnID = strConnID.replace(',', ' ').trim();
					
					ArrayList<String> tmpArrLst = new ArrayList<String>(4);
					
					// OPEN starts a one-element list holding the start time; a repeated id
					// replaces the earlier entry.
					if (strLine.endsWith("OPEN"))
					{
						if (hmapIdUrl.containsKey(strConnID))
						{
							cmonLog.debugLog(className, "getAndSetCurData", "", "", "The url is already exists so , we are overriding it to latest entry...");
						}
						tmpArrLst.add(convertStringToDate(strTime)+ "");
						cmonLog.debugLog(className, "getAndSetCurData", "", "", "The url OPEN request time is as: " + convertStringToDate(strTime));
						hmapIdUrl.put(strConnID, tmpArrLst);
					}
					else if (strLine.contains("RECEIVED:"))
					{
						strUrl = patternArr[URL_INDEX];
						strUrl = strUrl.trim();
						
						boolean isNewVector = false;
						String strTmpNewVector = "";
						
						// Parse dynamic vector
						if (enableDynamicVector)
						{
							// A null result marks the request as overall-only; null is still
							// stored at index 2, so no named vector matches it in setUrlCounters.
							strTmpNewVector = parseAndGetDynamicVector(strUrl);
							if (strTmpNewVector == null) 
							{
								cmonLog.debugLog(className, "getAndSetCurData", "", "", "The url does not contain expected parameter as cid, pgid & plids, so we are ignoring this request. Url as: - " + strUrl);
								isNewVector = true; 
							}
						}
						
						// Without an earlier OPEN for this id, the RECEIVED time itself becomes
						// the start time, so response time is measured from here.
						ArrayList<String> tmp = hmapIdUrl.get(strConnID);
						if (tmp == null || tmp.size() == 0)
						{
							//This is created for protection case, if connection is already opened before log file configured.
							tmpArrLst.add(convertStringToDate(strTime)+ "");
						}
						else
						{
							tmpArrLst.add(tmp.get(0));
						}		
						cmonLog.debugLog(className, "getAndSetCurData", "", "", "The url RECEIVED request time is as: " + tmpArrLst.get(0));
						tmpArrLst.add(strUrl);
						tmpArrLst.add(strTmpNewVector);
						hmapIdUrl.put(strConnID, tmpArrLst);
						
						// Requests without a dynamic vector are kept in hmapIdUrlForOverAll, to be counted in overall only
						if (isNewVector)
						{
							hmapIdUrlForOverAll.put(strConnID, tmpArrLst);
							hmapIdUrl.remove(strConnID);
						}
					}
					else if (strLine.contains("WRITE: DefaultHttpResponse"))
					{
						// status code is taken from the response line
						try
						{
							// Lines with fewer than 13 fields are ignored; 13 fields are the
							// minimum for the default HTTP_CODE_INDEX of 12.
							if (patternArr.length >= 13)
							{
								strStatusCode = patternArr[HTTP_CODE_INDEX];
								strStatusCode = strStatusCode.trim();
								
								tmpArrLst = hmapIdUrl.get(strConnID);
								ArrayList<String> tmpArrLstForOverAll = hmapIdUrlForOverAll.get(strConnID);
								
								if (enableDynamicVector)
								{
									if (tmpArrLst != null) 
									{
										// Appending the status gives the list its fourth element;
										// setCounters is called with true, so it records the
										// status class and total count but keeps the entry for the
										// later WRITTEN_AMOUNT line.
										tmpArrLst.add(strStatusCode);
										cmonLog.debugLog(className, "getAndSetCurData", "", "", "For url : " + hmapIdUrl.get(strConnID) + "status code is: " + strStatusCode);
										setUrlCounters(strConnID, strTime, tmpArrLst, true);
									} 
									else if (tmpArrLstForOverAll != null) 
									{
										tmpArrLstForOverAll.add(strStatusCode);
										cmonLog.debugLog(className, "getAndSetCurData", "", "", "For url : " + hmapIdUrl.get(strConnID) + "status code is: " + strStatusCode + "Case : Overall");
										setUrlCounters(strConnID, strTime, tmpArrLstForOverAll, true);
									}
								}
								else if (tmpArrLst != null)
								{
									tmpArrLst.add(strStatusCode);
									cmonLog.debugLog(className, "getAndSetCurData", "", "", "For url : " + hmapIdUrl.get(strConnID) + "status code is: " + strStatusCode);
									setUrlCounters(strConnID, strTime, tmpArrLst, true);
								}
							}
						}
						catch (Exception e)
						{
							cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception in parsing WRITE: synatx Line as : - " + strLine, e);
						}
					}
					else if (strLine.contains("WRITTEN_AMOUNT:"))
					{
						// WRITTEN_AMOUNT completes the request: setCounters with false adds the
						// request count and response time and removes the id from both maps.
						tmpArrLst = hmapIdUrl.get(strConnID);
						ArrayList<String> tmpArrLstForOverAll = hmapIdUrlForOverAll.get(strConnID);
						
						if (enableDynamicVector)
						{
							if (tmpArrLst != null)
							{
								cmonLog.debugLog(className, "getAndSetCurData", "", "", "The Request is completed of id :" + strConnID);
								setUrlCounters(strConnID, strTime, tmpArrLst, false);
							}
							else if (tmpArrLstForOverAll != null)
							{
								cmonLog.debugLog(className, "getAndSetCurData", "", "", "The Request is completed of id :" + strConnID + "Case : Overall");
								setUrlCounters(strConnID, strTime, tmpArrLstForOverAll, false);
							}
							
						}
						else if(tmpArrLst != null)
						{
							cmonLog.debugLog(className, "getAndSetCurData", "", "", "The Request is completed of id :" + strConnID);
							setUrlCounters(strConnID, strTime, tmpArrLst, false);
							hmapIdUrl.remove(strConnID);
						}
					}
				}
			}		
			// TRUE is returned even when no new line was read, so printData still sends a result
			// every pass; only an exception returns FALSE.
			return TRUE;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In getAndSetDataFromFile", e);
		}
		return FALSE;
	}
	
	/**
	 * Passes one request to every filterList entry that matches it, so a request matching several
	 * filters is counted in each. In -d mode an entry matches when its vector equals list[2], and
	 * the Overall entry matches everything; otherwise the entry's mode decides how its U value is
	 * compared with the URL in list[1].
	 */
	private void setUrlCounters(String strConnID, String cstrTime, ArrayList<String> tmpArrLst, boolean isArrSizeFour)
	{
		cmonLog.debugLog(className, "setUrlCounters", "", "", "method called.");
		
		//Iterating filterList, each filter given as M:3|U:/dirc/|V:SS
		for(AccessLogUrl accessLog : filterList)
		{
			if(null != accessLog)
			{
				if (enableDynamicVector)
				{
					if (accessLog.getVector().equals(tmpArrLst.get(2)))
					{
						setCounters(strConnID, cstrTime, tmpArrLst, accessLog, isArrSizeFour);
					}
					else if (accessLog.isToParseOverAll())
					{
						setCounters(strConnID, cstrTime, tmpArrLst, accessLog, isArrSizeFour);
					}
				}
				else
				{
					String pattern = accessLog.getUrl();
					try
					{
						// The mode is parsed on every call; a non-numeric M is logged and that
						// filter skipped for this request.
						byte mode = Byte.parseByte(accessLog.getMode());
						String toBeMatched = tmpArrLst.get(1);
						if(mode == 1)
						{
							//M=1 For Wildcard matching.
							if(matchPattern(toBeMatched, new PatternMatcher(pattern)))
							{
								setCounters(strConnID, cstrTime, tmpArrLst, accessLog, isArrSizeFour);
							}
						}
						else if(mode == 2) 
						{
							//M=2 For exact url match. 
							if(pattern.equals(toBeMatched))
							{
								setCounters(strConnID, cstrTime, tmpArrLst, accessLog, isArrSizeFour);
							}
						}
						else if(mode == 3) 
						{
							//M=3 //Url file name starting pattern match.
							if(toBeMatched.startsWith(pattern))
							{
								setCounters(strConnID, cstrTime, tmpArrLst, accessLog, isArrSizeFour);
							}
						}
						else if(mode == 4) 
						{
							//M=4 Url file name ending pattern match.
							if(toBeMatched.endsWith(pattern))
							{
								setCounters(strConnID, cstrTime, tmpArrLst, accessLog, isArrSizeFour);
							}
						}
						else if(mode == 5) 
						{
							//M=5 Url pattern match.
							if(toBeMatched.contains(pattern))
							{
								setCounters(strConnID, cstrTime, tmpArrLst, accessLog, isArrSizeFour);
							}
						}
						else
						{
							cmonLog.debugLogAlways(className, "setUrlCounters", "", "", "Given mode M : " + mode + " is not supported it should between 1-5.");
							cmonLog.errorLog(className, "setUrlCounters", "", "", "Given mode M : " + mode + " is not supported it should between 1-5.");
						}
					}
					catch(NumberFormatException e)
					{
						cmonLog.debugLogAlways(className, "setUrlCounters", "", "", "Given Mode is not supported it should be a number.");
						cmonLog.errorLog(className, "setUrlCounters", "", "", "Given Mode is not supported it should be a number. Exception = " + e);
					}
				}
			}
		}
	}
	
	private void setCounters(String strConnID, String cstrTime, ArrayList<String> tmpArrLst, AccessLogUrl accessLog, boolean isArrSizeFour)
	{
		cmonLog.debugLog(className, "setCounters", "", "", "method is called.");
		
		// Event time minus start time, both in epoch ms. For example, a start at 10:00:00.100 and
		// a write at 10:00:00.350 give 250. An unparsable time becomes 0 and usually yields a
		// large negative value, which is clamped below.
		responseTime = convertStringToDate(cstrTime) - Long.parseLong(tmpArrLst.get(0));
		cmonLog.debugLog(className, "setCounters", "", "", "Response Time is : " + responseTime + " for id " + strConnID);
		if(responseTime < 0)
		{
			cmonLog.errorLog(className, "setCounters", "", "", "Response Time is : " + responseTime + " for id " + strConnID + " Response time is coming in negative. so response time set to 0.");
			responseTime = 0;
		}
		
		// True for a WRITE line (status known, entry kept); false for WRITTEN_AMOUNT (request
		// finished, entry removed).
		if(isArrSizeFour)
		{
			setHttpStatus(tmpArrLst, accessLog, responseTime);
			accessLog.increaseTotalRequestCount();
		}
		else
		{
			accessLog.increaseRequestCount();
			cmonLog.debugLog(className, "setCounters", "", "", "Request counter is increased for id " + strConnID);
			accessLog.setResponseTime(responseTime);
			hmapIdUrl.remove(strConnID);//While response is completed the entry removed from the map
			hmapIdUrlForOverAll.remove(strConnID);//While response is completed the entry removed from the map
		}
	}
	
	/**
	 * Buckets the status by hundreds and adds the response time to that bucket. For example, 404
	 * goes to 4XX, while 99 or 600 go to others. It acts only when the list holds URL and vector
	 * before the status (size above 3). A non-numeric status throws NumberFormatException, which
	 * the WRITE branch in getAndSetDataFromFile catches.
	 */
	private void setHttpStatus(ArrayList<String> tmpArrLst, AccessLogUrl accessLog, long responseTime)
	{
		int statusCode = 0;
		cmonLog.debugLog(className, "setHttpStatus", "", "", "method is called.");
		if (tmpArrLst.size() > 3)
		{
			statusCode = Integer.parseInt(tmpArrLst.get(3));
			if (statusCode >= 100 && statusCode < 200)
			{         
				cmonLog.debugLog(className, "setHttpStatus", "", "", "status : " + statusCode);
				accessLog.increaseHttpStatus1XX();
				accessLog.set1XXResponseTime(responseTime);
			}    
			else if (statusCode >= 200 && statusCode < 300 )
			{
				cmonLog.debugLog(className, "setHttpStatus", "", "", "status : " + statusCode);
				accessLog.increaseHttpStatus2XX();
				accessLog.set2XXResponseTime(responseTime);
			}    
			else if (statusCode >= 300 && statusCode < 400)
			{
				cmonLog.debugLog(className, "setHttpStatus", "", "", "status : " + statusCode);
				accessLog.increaseHttpStatus3XX();
				accessLog.set3XXResponseTime(responseTime);
			}   
			else if (statusCode >= 400 && statusCode < 500)
			{
				cmonLog.debugLog(className, "setHttpStatus", "", "", "status : " + statusCode);
				accessLog.increaseHttpStatus4XX();
				accessLog.set4XXResponseTime(responseTime);
			}   
			else if (statusCode >= 500 && statusCode < 600)
			{
				cmonLog.debugLog(className, "setHttpStatus", "", "", "status : " + statusCode);
				accessLog.increaseHttpStatus5XX();
				accessLog.set5XXResponseTime(responseTime);
			}  
			else
			{
				cmonLog.debugLog(className, "setHttpStatus", "", "", "status : " + statusCode);
				accessLog.increaseHttpStatusOthers();
				accessLog.setOthersResponseTime(responseTime);
			}
		}
	}
	
	/**
	 * Compiles the converted pattern on each call and uses matches(), so the whole URL must fit.
	 * Regex characters other than '*' in the U value keep their regex meaning; for example, '.'
	 * matches any character.
	 */
	private boolean matchPattern(String sLine, PatternMatcher patternMatcher)
    {
        cmonLog.debugLog(className, "matchPattern", "", "", "Method Starts. Line: " + sLine);
        
        boolean bPatternFound = true;
        
        Pattern p =  Pattern.compile(patternMatcher.getPatternToMatch());
        Matcher m = p.matcher(sLine); 
        boolean b = m.matches();
        if(b==false)
        {
        	cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '" + patternMatcher.getPatternToMatch() + "', is Not Found.");
            bPatternFound = false;
        }
        else
        	cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '" + patternMatcher.getPatternToMatch() + "', is Found.");
        
        cmonLog.debugLog(className, "matchPattern", "", "", "Method Ends. Is all pattern found: " + bPatternFound);
        return bPatternFound;
    }
	
	/**
	 * Writes through the executor when one exists, otherwise to outToClient, flushing so each
	 * block leaves at once.
	 */
	private void sendData(String strData) throws Exception
	{
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		
		if (executor != null)
			executor.sendOutput(strData, true);
		else
		{
			outToClient.writeBytes(strData);
			outToClient.flush();
		}
	}
	
	/**
	 * Sends all vector names on one space-separated line ending in a newline. In -d mode only
	 * Overall is listed, since other vectors appear only while the log is read. A write failure
	 * closes the monitor with -1.
	 */
	private void printVector()
	{
		cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
		
		StringBuilder vectorName = new StringBuilder();
		if (filterList != null)
		{
			cmonLog.debugLog(className, "printVector", "", "", "Total vector(s) are: " + filterList.size());
		
			for (AccessLogUrl accessLog : filterList)
			{
				String strVector = accessLog.getVector();
				vectorName.append(strVector + " ");
				cmonLog.debugLog(className, "printVector", "", "", "Getting vector for request = " + strVector);
			}
		}
		
		try
		{
			try {
				sendData(vectorName + "\n");//Write data in vector mode		
			} 
			catch (Exception e){
				e.printStackTrace();
				throw e;
			}
		}
		catch (Exception e)
		{
			cmonLog.errorLog(className, "printVector", "", "", "Exception in writing data to output stream: " + e);
			cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in writing data to output stream: ", e); 
			closeMonitor(-1);
		}
	}
	
	/**
	 * Unparsable input gives 0.
	 */
	public long convertStringToLong(String str)
	{
		try 
		{
			return Long.parseLong(str);
		} 
		catch (Exception e) 
		{
			return 0;
		}
	}
	
	/**
	 * A new formatter is built per call; parsing uses the default time zone, and failure returns
	 * 0, which setCounters later clamps to a zero response time.
	 */
	public long convertStringToDate(String str)
	{
		try 
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			return format.parse(str).getTime();
		} 
		catch (Exception e) 
		{
			return 0;
		}
	}
	
	/**
	 * Builds a vector name from the cid, pgid and plids query values and registers it in
	 * filterList if it is new. For example, "/x?cid=7&pgid=3&plids=9|10" gives "7_3_9" before the
	 * prefix. It returns null when any name is absent or parsing throws.
	 */
	private String parseAndGetDynamicVector(String strUrl)
	{
		cmonLog.debugLog(className, "parseAndGetDynamicVector", "", "", "Method Starts. URL: " + strUrl);
		
		String tmp = "";
		String cid = "";
		String pgid = "";
		String plids = "";
		AccessLogUrl newAccessLogUrl = null;
		try {
			if (!strUrl.contains("cid")) 
			{
				return null;
			}
			
			if (!strUrl.contains("pgid") || !strUrl.contains("plids")) 
			{
				return null;
			}
			
			String decodedUrl = URLDecoder.decode(strUrl);
			int cidIndex = decodedUrl.indexOf("cid=");
			int pgidIndex = decodedUrl.indexOf("pgid=");
			int plidsIndex = decodedUrl.indexOf("plids=");
			
			int cidLefOfIndex = decodedUrl.indexOf("&", cidIndex);
			int pgidLefOfIndex = decodedUrl.indexOf("&", pgidIndex);
			// plids ends at the first '|', else at the next '&', else at the end of the URL; cid
			// and pgid end at the next '&' or the end.
			int plidsLefOfIndex = decodedUrl.indexOf("|", plidsIndex);
			int andPipeLefOfIndex = decodedUrl.indexOf("&", plidsIndex);
			
			if (plidsLefOfIndex == -1 && andPipeLefOfIndex == -1)
				plidsLefOfIndex = decodedUrl.length();
			else if (plidsLefOfIndex == -1)
				plidsLefOfIndex = andPipeLefOfIndex;
			if (plidsLefOfIndex == -1)
				plidsLefOfIndex = decodedUrl.length();
			
			if (cidLefOfIndex == -1)
				cidLefOfIndex = decodedUrl.length();
			if (pgidLefOfIndex == -1)
				pgidLefOfIndex = decodedUrl.length();
			
			cid = decodedUrl.substring(cidIndex + 4, cidLefOfIndex);
			pgid = decodedUrl.substring(pgidIndex + 5, pgidLefOfIndex);
			plids = decodedUrl.substring(plidsIndex + 6, plidsLefOfIndex);
			
			tmp = cid + strVectorSeparator + pgid + strVectorSeparator + plids;
			newAccessLogUrl = new AccessLogUrl(cmonLog, cmonUtils, interval);
			// Comparing the new entry's getVector with existing ones keeps the prefix applied the
			// same way on both sides, so a repeated triple reuses its entry.
			newAccessLogUrl.setVector(tmp, vecPrefix, strVectorSeparator);
			
			//Checking for the new vector - to be added
			if((filterList != null) && (filterList.size()>0))
			{
				for(AccessLogUrl url : filterList)
				{
					if(url.getVector().equals(newAccessLogUrl.getVector()))
					{
						return newAccessLogUrl.getVector();
					}
				}
			} 
			
			cmonLog.debugLog(className, "parseAndGetDynamicVector", "", "", "Vector Addded -- " + newAccessLogUrl.getVector());
			
			filterList.add(newAccessLogUrl);
			
			return newAccessLogUrl.getVector();
		} catch (Exception e) 
		{
			cmonLog.stackTraceLog(className, "parseAndGetDynamicVector", "", "", "Caught Exception in parsing Url ", e);
			return null;
		}
	}
	
	/**
	 * Called every few passes when no data arrived. A file shorter than offSet is treated as
	 * replaced: it is reopened and read from 0. If the name differs from fileName, as with a
	 * wildcard pattern, setLatestFile may switch to a newer file. A vanished file clears lastFile
	 * and returns TRUE so runOnce restarts its outer loop.
	 */
	private int checkFileRollover(File checkFilePath)
	{
		if (debugLevel > 0)
			cmonLog.debugLogAlways( className, "checkFileRollover", "", "", "Method started");
		try
		{
			if(lastFile.exists())
			{
				//Since file size can change only when data are dynamically appended, hence no locking to be used for checking the file size
				RandomAccessFile raf = new RandomAccessFile(lastFile,"r");
				long lastFileSize = raf.length();
				if (lastFileSize < offSet)
				{
					//resetting the status
					cmonLog.debugLog(className, "checkFileRollover", "", "", "File ( " + lastFile.getAbsolutePath() + ") is replaced by new file as last offset (" + offSet + ") is greater than current file size (" + lastFileSize + "). Going to read this file from the beggining (Setting offset to 0)");
					resetForNewFile();
					// The probe reader opened above becomes the live reader instead of being
					// closed, with offset 0 from resetForNewFile.
					rafLogFile = raf;
				}
				else
				{
					raf.close();
					if(!lastFile.getName().equals(fileName))
					{
						if (debugLevel > 0)
							cmonLog.debugLogAlways( className, "checkFileRollover", "", "", "Reqular expression is given, comparing the current File " + lastFile.getAbsolutePath());
						
						int retVal = setLatestFile(checkFilePath);
						if (retVal == EXIT)
							return EXIT;
					}
				}
			}
			else
			{
				cmonLog.errorLog(className, "checkFileRollover", "", "", "Warning: File ( " + lastFile.getAbsolutePath() + ") is no longer existing. It is either removed or renamed. File will read again when created");
				
				lastFile = null;
				resetForNewFile();
				// Value 2 makes firstTimeReadFile start the recreated file from its beginning
				// instead of its end.
				isFirstTime = 2;				
				return TRUE;
			}
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "checkFileRollover", "", "", "caught exception in check file rollover",ex);
			return FALSE;
		}
		
		return FALSE;
	}
	
	private void runOnce()
	{
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		
		try
		{		
			File checkFilePath = new File(filePath);
			long temp = 0;
			// Example: 60000 / 10000 gives a check on every 6th pass; an interval above 60000
			// gives 0, which is raised to 1 so the modulo below is never by zero.
			long checkForRolloverDelay = (checkForFileRolloverInterval/interval);
			checkForRolloverDelay = (checkForRolloverDelay!= 0) ? checkForRolloverDelay : 1; 
			
mainLoop:	while(true)
			{
				// Reset on each outer iteration, so the rollover count restarts after a file is
				// reopened.
				int counter = 1;
				
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1)
				{
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);					
					closeMonitor();
					break mainLoop;
				}
				
				int firstTimeRetVal = firstTimeReadFile(checkFilePath);
				if (firstTimeRetVal == EXIT)
					break;
				
				if (firstTimeRetVal == TRUE)
				{
					// The read offset was already chosen by firstTimeReadFile; from now on newly
					// found files are read from their beginning.
					isFirstTime = 0;
					while(true)
					{
						// Adding delay of 1 min for checking again for file rollover.
						// In case when last file is found
						if((counter++ % checkForRolloverDelay) == 0)
						{
							// Data read since the last check shows the file is alive, so the check
							// is skipped and the flag cleared for the next period.
							if (!isFileUpdate)
							{
								int checkFileRolloverRetVal = checkFileRollover(checkFilePath);
								if (checkFileRolloverRetVal == TRUE)
									continue mainLoop;
								else if (checkFileRolloverRetVal == EXIT)
									break mainLoop;
							}
							else
							{
								isFileUpdate = false;
							}
						}
						
						if(cmonUtils.isTestOver(strTestRun, partitionID) == 1)
						{
							cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
							// Returns to the outer loop, whose test-over check closes the monitor.
							continue mainLoop;
						}
						
						if (getAndSetDataFromFile() == TRUE)
							printData();						
						
						cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
						if (server != null)
						{
							// In server mode a heartbeat must be readable each pass; a closed
							// connection ends the monitor.
							temp = server.readHearBeatMessageFromNS();
							if(temp == Server.CONNECTION_CLOSED)
							{							
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								break mainLoop;
							}
						}
						else if (executor != null)
						{
							if (executor.isMonitorOver())
							{
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								break mainLoop;
							}
						}
						
						Thread.sleep(interval);
					}
				}
				else
				{
					// No file yet: counting up moves isFirstTime past 1, so a file that appears
					// later is read from its start.
					isFirstTime++;
					Thread.sleep(interval);
				}
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception due to: ", e);
			closeMonitor();
		}
	}
	
	/**
	 * Sends each entry's result and clears it right after, so every output covers only the
	 * activity since the previous pass. A write failure closes the monitor with -1.
	 */
	public void printData()
	{
		cmonLog.debugLog(className, "printData", "", "", "Method called...");
		try
		{
			if (filterList != null)
			{
				for (AccessLogUrl accessLog : filterList)
				{
					sendData(accessLog.printResult());
					accessLog.clearAll();	
				}
			}
		}
		catch(Exception e)
		{
			cmonLog.errorLog(className, "printResult", "", "", "Exception in writing data to output stream: " + e);
			cmonLog.stackTraceLog(className, "printResult", "", "", "Exception in writing data to output stream: ", e); 
			closeMonitor(-1);
		}
	}
	
	@Override
	public void startMonitor()
	{
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		
		String cmdArgs = null;
		try
		{
			isMonRunAsThread = true;
			
			if (server != null)
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Agrument(s) - " + server.monParameters.cmdArgs);
				out = server.clientSocket.getOutputStream();
				outToClient = new DataOutputStream(out);
				cmdArgs = server.monParameters.cmdArgs;
			}
			else
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				cmdArgs = executor.getMonParameters().cmdArgs;
			}
			parseOpt(cmonUtils.convertStringTOStringArray(cmdArgs));
			
			if (vectorMode)
			{
				printVector();
				closeMonitor(0);
				return;
			}
			runOnce();
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
		}
	}
	
	/**
	 * Stand-alone entry point: options come from the command line, output goes to standard output,
	 * and closing exits the JVM.
	 */
	public static void main(String[] args)
	{
		cm_custom_access_log_stats httpdMonitor = new cm_custom_access_log_stats();
		httpdMonitor.isFromMain = true;
		httpdMonitor.isMonRunAsThread = false;
		httpdMonitor.parseOpt(args);
		
		if (httpdMonitor.vectorMode) 
			httpdMonitor.printVector();
		else
			httpdMonitor.runOnce();
	}
	
	
	/** Class to filter filenames using java pattern and regex
	 *
	 */
	class CustomFileFilter implements java.io.FilenameFilter
	{
		String fileNamePattern = "";
		/**
		 * Replaces each '*' with a repeated character class to act as a wildcard; the name must
		 * match completely and case does not matter. For example, "access*.log" accepts
		 * "ACCESS_2.log". Other characters keep their regex meaning.
		 */
		public CustomFileFilter(String fileName)
		{
			fileNamePattern = fileName.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		
		@Override
		public boolean accept(File dir, String name)
        {
           Pattern patternToMatch = Pattern.compile(fileNamePattern,Pattern.CASE_INSENSITIVE);
           Matcher patternMatcher = patternToMatch.matcher(name);
           return patternMatcher.matches();
        }
	}
	
	/** Class to compare the java file objects, based on their last modification dates. 
	 *
	 */
	class CustomComparator implements Comparator<java.io.File>
	{
	    @Override
	    public int compare(java.io.File file1, java.io.File file2)
	    {
	      // Older files sort first, so last() in sortedSetOfFiles is the newest.
	      long fileDiff = file1.lastModified() - file2.lastModified();
	      // Files with equal modification times but different names are ordered by name instead of
	      // giving 0, so the TreeSet keeps both. Returning 0 would make it treat the second one as a
	      // duplicate and drop it. Only the same name gives 0.
	      if( fileDiff < 0 )
	        return -1;
	      else if (fileDiff > 0)
	        return 1;
	      else if(!file1.getName().equals(file2.getName()))
	        return file1.getName().compareTo(file2.getName());//to avoid over writting of file names
	      else
	        return 0;
	    }
	}
	
	/**
	 * Holds a U value turned into a regex by the same '*' replacement as CustomFileFilter;
	 * matchPattern uses it without the case-insensitive flag, so case must match.
	 */
	class PatternMatcher
	{
		private String patternToMatch; 
		
		public PatternMatcher(String text)
		{
			patternToMatch = text.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		
		public String getPatternToMatch()
		{
			return patternToMatch;
		}
	}
	
}
