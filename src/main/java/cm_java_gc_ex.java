/*
 * Monitors a Java garbage-collection log and reports its statistics once per interval. parseOption
 * turns the arguments into a log file location: a path (-f), a command (-c), a pid file (-P) or a
 * process search pattern (-s). runOnce then loops. Each pass re-resolves the file through
 * getJavaGCLogFileName, reads new log data from the saved offset in getCurData, and sends the
 * formatted result through printResult to the MonitorExecutor, the server socket or standard
 * output. The result is kept as prevGCModel, whose offset and totals seed the next pass. Shutdown
 * goes through closeMonitor, which ends the monitor thread through the server or executor, or
 * exits the process.
 */
import com.tagtraum.perf.gcviewer.GCViewerUtils;
import com.tagtraum.perf.gcviewer.model.AbstractGCEvent;
import com.tagtraum.perf.gcviewer.model.GCEvent;
import com.tagtraum.perf.gcviewer.model.GCModel;

import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_java_gc_ex implements Monitor
{
	private String className 			="cm_java_gc_ex";
	
	private String cmdName 				="";
	private String gcLogFileName 		="";
	private String filePath				="";
	private String fileName 			="";
	private String pidFileName 			="";
	/**
	 * Names the process argument that holds the log path; it is used with -P and -s, and the usage
	 * text gives Xverbosegclog for IBM and Xloggc for SUN.
	 */
	private String psCmdArgs 			="Xloggc";
	/**
	 * Set by -o; main refuses to run when it is 1, so only 2 leads to runOnce.
	 */
	private int 	option 				= 2;
	private long 	interval 			= 10000;
	/**
	 * Milliseconds between re-resolutions of the log file name; runOnce divides it by interval to
	 * get how many fetches pass between checks, e.g. 60000/10000 = 6.
	 */
	private long 	checkForFileRolloverInterval = 60*1000;
	/**
	 * Target file for saveCurData, which serializes curGCModel there.
	 */
	private String  lastFileName               = "";
	/**
	 * True until getCurData has taken its first-pass branch, which builds the baseline model
	 * instead of computing differences.
	 */
	private boolean flagFirstTime 				= true;
	private GCViewerStart gcViewerStart      	=null;
	public  boolean IBMJ9Flag                   = false;

	/**
	 * Model from the previous interval; its offset, file name and totals are the starting point
	 * for the next read.
	 */
	private GCModel prevGCModel					= null;
	private GCModel curGCModel					= null;

	private GCViewerUtils gcViewerUtils			 = null;
	private CmonLog cmonLog                             = null;
	private CmonConfig cmonConfig                       = null;
	private CmonUtils cmonUtils                         = null;
	private String strTestRun                           = "NA";
	private String strVectorName                        = "NA";
	/**
	 * Stays null unless -S is given, and then getSnapShotFileName returns null.
	 */
	private String strSnapShotFileNamePrefix            =null;
	/**
	 * Set by -T and handed to each GCViewerStart.
	 */
	private String targetSizeForGCLogFile				= "4";

	/**
	 * main sets this to false; runOnce only checks the server heartbeat when it is true.
	 */
	boolean bolRunningAsThread 					= true;	
	private Server server					    = null;
	private DataOutputStream outTOClient        = null;
	private OutputStream os						= null;
	private Socket clientSocket					;
	public  String  JVMType                     = "";
	/**
	 * Zero until runOnce has seeded prevGCModel; incrementing it keeps a retry through fileLoop
	 * from reseeding.
	 */
	private int isFirstTime                     = 0;	
	/**
	 * Counts failed resolutions and is shown in Critical events; runOnce resets it to 1 after each
	 * successful resolution.
	 */
	private int attemptToFetchFile				= 1;
	
	/**
	 * Sorted by CustomComparator, so last() is the newest file; the constructors override addAll
	 * to clear first, so each setLatestFile call replaces the contents instead of merging old
	 * entries.
	 */
	private TreeSet sortedSetOfFiles		;
	private File latestFile						;
	/**
	 * Directory part of the log path, checked in parseOption and scanned by setLatestFile when no
	 * command, pid file or pattern is in use.
	 */
	private File dirPath					    ;
	private String searchPattern				="";
	/**
	 * Process id found from the search pattern; getJavaGCLogFileName resolves the file again only
	 * when this process is no longer running.
	 */
	private String processID					="";
	/**
	 * Output format version set by -V (1 or 2), copied into gcViewerStart before each print.
	 */
	public int version							=1;
	/**
	 * When above zero, it is appended to the test run name for the log and passed to isTestOver.
	 */
	private 	long partitionID 										=0;
	 MonitorExecutor executor  	= null;
	 private boolean isPrintPauseData=false;
	/**
	 * Builds the config and log objects that every other method logs through, so each constructor
	 * calls this before anything else; the interval set here is the default that -i can override.
	 */
	private void setInitialConfig(MonParameters monParameters)
	{
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(monParameters);
		strVectorName = Utils.getVectorName(monParameters);
		partitionID =Utils.getPartitionID(monParameters);
		if(partitionID >0)
		{
			cmonLog = CmonUtils.genCmonLog(className,strTestRun+"_"+partitionID, strVectorName, cmonConfig);	
		}
		else
		{
			cmonLog = CmonUtils.genCmonLog(className,strTestRun, strVectorName, cmonConfig);
		}
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);	
		gcViewerUtils = new GCViewerUtils();
		interval = Utils.getDefaultInterval(monParameters);

	}
	public cm_java_gc_ex(Server newServer)
	{
		// The addAll override clears the set before adding, making each call a replacement; the
		// comparator keeps files ordered oldest to newest.
		sortedSetOfFiles = new TreeSet(new CustomComparator()) {
	        public boolean addAll(Collection col) {
	            super.clear();
	            return super.addAll(col);
	        }
		    };
		    		 
		this.server = newServer;
		setInitialConfig(newServer.monParameters);

	}

	public cm_java_gc_ex(MonitorExecutor executor)
	{
		// Same replacing set as in the server constructor.
		sortedSetOfFiles = new TreeSet(new CustomComparator()) {
	        public boolean addAll(Collection col) {
	            super.clear();
	            return super.addAll(col);
	        }
		    };
		    		 
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());


	}
	
	
	
	public cm_java_gc_ex()
	{
		
		
		 // Same replacing set; used by main, which passes no parameters to setInitialConfig.
		 sortedSetOfFiles = new TreeSet(new CustomComparator()) {
		        public boolean addAll(Collection col) {
		            super.clear();
		            return super.addAll(col);
		        }
		    };
		    		 
		setInitialConfig(null);
	}

	/**
	 * Logs the error and the usage text, then calls closeMonitor; that exits only when run from
	 * main, so under a server or executor the caller carries on after this returns.
	 */
	private void usage(String err)
	{
		logEvent("Critical", err);
		logEvent("usage", "Error  usage \n"
				+className
				+ " <-c Command Name, -f GC Log Filename or -s search pattern  -P pid file name >  \n"
				+ "[-A ps command args(Xverbosegclog(IBM) or Xloggc(SUN))] \n"
				+ "[-o Option (1 or 2)] \n"
				+ "[-i Interval in milli-seconds]\n"			
				+ "[-S <SnapShotId> to create snap shot of log file] \n"			
				+ "[-D to enable debug log]\n");
		closeMonitor();
	}    


	private void genSnapShotFileNamePrefix(String strSnapShotId)
	{
		// With a log path P and id 5 the prefix is "P/Java_gc_5_"; getSnapShotFileName appends a
		// time and ".log".
		try {
			strSnapShotFileNamePrefix = cmonLog.getLogFilePath()+"/"+"Java_gc"+"_"+strSnapShotId+"_";
			
		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "genSnapShotFileNamePrefix", "", "","Exception" ,e);
		}
	}
	/**
	 * Appends prevGCModel.totalTime, converted by convTimeToStr, to the prefix, so prevGCModel
	 * must be set whenever -S was given; runOnce sets it before getCurData calls this.
	 */
	private String getSnapShotFileName()
	{
		if(strSnapShotFileNamePrefix != null)
		{
			return strSnapShotFileNamePrefix+CmonUtils.convTimeToStr(prevGCModel.totalTime)+".log";
		}
		return null;
		
	}
	
	/**
	 * Returns the argument of the current option after two checks: the option must not have been
	 * seen already, and the value must not start with "-". A value like "-c" in "-f -c" is an
	 * option that Getopt took as an argument. usage is called on failure, but the value is still
	 * returned.
	 */
	private String getAndCheckOptArg(boolean duplicateFlag, int opt, Getopt g)
	{
		cmonLog.debugLog(className, "getAndCheckOptArg","", "", "Method called. opt = "+opt);
		
		if(duplicateFlag)
		{
			usage("Duplicate "+opt+" option.");
		}

		String ret = g.getOptarg();
		if(ret == null || ret.startsWith("-"))
		{
			usage("Invalid option argument - "+ret+", for option "+opt);
		}

		cmonLog.debugLog(className, "getAndCheckOptArg","", "", "Argument for option "+opt+" is "+ret);

		return ret;
	}


	private boolean parseOption(String[] args)
	{
		if(bolRunningAsThread)
		{
			cmonLog.debugLog(className, "parseOption","", "", "Method called."+"And This is running as a Separate Thread.");
		}
		else
		{
			cmonLog.debugLog(className, "parseOption","", "", "Method called."+"And This is running as a standalone programme.");
		}

		try {
			int opt;

			boolean bolCmdOpt = false;
			boolean bolOptOpt = false;
			boolean bolLogFileOpt = false;
			boolean bolIntervalOpt = false;
			boolean bolPidFileOpt = false;
			boolean bolPsArgsOpt = false;
			boolean bolJvmType = false;
			boolean bolSearchPattern = false;
			boolean bolTargetSize = false;
			boolean bolRollover = false;
			boolean bolVersion = false;
			
		    String arg;
		    // A letter followed by a colon takes an argument; E and D are plain flags.
		    Getopt g = new Getopt(className, args, "o:i:c:f:j:T:P:A:S:s:r:V:ED");
		    
		    while ((opt = g.getopt()) != -1)
		    {
		        switch (opt)
		        {
		            case 'c':
		                cmdName = getAndCheckOptArg(bolCmdOpt, opt, g);
		                bolCmdOpt = true;
		                break;
		            case 'f':
		            	gcLogFileName = getAndCheckOptArg(bolLogFileOpt, opt, g);
		                bolLogFileOpt = true;
		                break;		                
		            case 'i':
		                arg = getAndCheckOptArg(bolIntervalOpt, opt, g);
		                bolIntervalOpt = true;
		                // ValidateInterval in cmonUtils turns the text into milliseconds.
		                interval = cmonUtils.ValidateInterval(arg);
		                cmonLog.debugLog(className, "parseOption", "", "" , "interval is set to " + interval);
		                break;
		            case 'o':
		                arg = getAndCheckOptArg(bolOptOpt, opt, g);
		                bolOptOpt = true;
		                // A non-numeric value throws here; the exception reaches the outer catch
		                // and parseOption returns false.
		                option = Integer.parseInt(arg);
		                cmonLog.debugLog(className, "parseOption", "", "" , "RUN Option is set to " + option);
		                break;
		            case 'j':// for jvm type
		                JVMType = getAndCheckOptArg(bolJvmType, opt, g);
		            	bolJvmType = true;
		                break;
		            case 'A':// ps command args
		            	psCmdArgs = getAndCheckOptArg(bolPsArgsOpt, opt, g);
		            	bolPsArgsOpt = true;
		                break;
		            case 'P':// pid file name
		            	pidFileName = getAndCheckOptArg(bolPidFileOpt, opt, g);
		            	bolPidFileOpt = true;
		                break;
		            case 's':// search pattern
		            	searchPattern = getAndCheckOptArg(bolSearchPattern, opt, g);
		            	bolSearchPattern = true;
		                break;
		            case 'T':// target size for gc log file
		            	targetSizeForGCLogFile = getAndCheckOptArg(bolTargetSize, opt, g);
		            	bolTargetSize = true;
		                break;
		            case 'S':// snap shot id
		            	// Passes false as the duplicate flag, so -S may repeat, and the last one
		            	// sets the prefix.
		            	genSnapShotFileNamePrefix(getAndCheckOptArg(false, opt, g));
		                break;
		            case 'r':// file rollover check interval
		            	arg = getAndCheckOptArg(bolRollover, opt, g);
		            	bolRollover = true;
		            	try
		            	{
		            		// A non-numeric value falls back to 60000 ms instead of failing the
		            		// parse.
		            		checkForFileRolloverInterval = Integer.parseInt(arg);
		            	}
		            	catch (Exception e) {
		            		cmonLog.errorLog(className, "parseOption", "", "" , "Rollover interval should be numeric value, Value : "+arg);
		            		checkForFileRolloverInterval = 60*1000;
		            	}
		            	break;
		            case 'E':// print pause data		            	
		            	isPrintPauseData = true;
		            	cmonLog.debugLog(className, "parseOption", "", "" , "Setting the isPrintPauseData =true");
		            	break;
		            case 'D':
		                cmonConfig.addConfigParam("debugFlag", "on");
		                cmonLog.debugLog(className, "parseOption", "", "" , "Setting the debug on");
		                break;
		            case 'V'://output version (1 or 2)
		            {
		            	try {
		            		// getOptarg returns the same current argument on each call, so all
		            		// three calls see one value; anything other than "1" or "2" gives
		            		// version 1.
		            		if(	(getAndCheckOptArg(bolVersion, opt, g).equals("1") || (getAndCheckOptArg(bolVersion, opt, g).equals("2"))))
		            		{
		            			version =Integer.parseInt( getAndCheckOptArg(bolVersion, opt, g));
		            		}
		            		else
		            		{
		            			cmonLog.errorLog(className, "parseOption", "", "" , "Given version is unknown so it is setting to default = 1");
		            			version =1;
		            		}
		            		bolVersion = true;
						} catch (Exception e) {
							cmonLog.errorLog(className, "parseOption", "", "" , "Given version is invalid so it is setting to default = 1");
		            		version =1;
						}
		            	break;
		            }
		            // Getopt returns '?' for an unknown option or a missing argument.
		            case '?':
		                cmonLog.debugLog(className, "parseOption", "", "" , "Invalid option");
		                usage("Invalid option "+opt+" option.");
		                break;
		            default:
		                break;
		        }//End of switch
		    }//end of while

		    
		    // At least one source of the log file location is required.
		    if(!(bolCmdOpt || bolLogFileOpt || bolPidFileOpt || bolSearchPattern))
		    {
		    	usage("Mandatory option [-c], [-f] ,[-s] or [-P] is missing");
		    } 
		    // This check fires only when all four of -c, -f, -P and -s are given together.
		    if(bolCmdOpt && bolLogFileOpt && bolPidFileOpt && bolSearchPattern)
		    {
		    	usage("Use either option [-c], [-f], [-s] or [-P]");
		    } 
		    // -P and -s find the log path in the process arguments, so they need -A to name the
		    // argument.
		    if(bolPidFileOpt && !bolPsArgsOpt)
		    {
		    	usage("Use [-A] When using -P option");
		    }
		    if(bolSearchPattern && !bolPsArgsOpt)
		    {
		    	usage("Use [-A] When using -s option");
		    }

		    //Decode and validate the argument.
		    StringBuffer errBuf = new StringBuffer();

		    // -f is used before -c; -P and -s below also assign gcLogFileName, so with several
		    // sources -s wins over -P, and -P over -f or -c.
		    if(bolLogFileOpt)
		    {
		    	cmonLog.debugLog(className, "parseOption", "", "" , "Log file name is found with  -f Option in monitor arguments."+
				  "Checking The Log file information. The file path is - "+gcLogFileName);
  	
		    	// Errors from decoding are appended to errBuf, which is also shared by the later
		    	// decode calls.
		    	gcLogFileName = cmonUtils.decodeArgument("fileNameWithPath",gcLogFileName ,true, errBuf);

		    	if(errBuf.length() > 0 )
		    	{
				    logEvent("Major", "Get the error - "+errBuf.toString());
				    closeMonitor();
		    	}
		    	
			    cmonLog.debugLog(className, "parseOption", "", "" , "the after decoding, file path is - "+gcLogFileName);
    		}
    		else if(bolCmdOpt)
    	    {
    			cmonLog.debugLog(className, "parseOption", "", "" , "The argument is passed with command option."+
    					"The command is: "+cmdName);
    		    	

    			cmdName = cmonUtils.decodeArgument("cmdName",cmdName ,true, errBuf);
    			    	
    			cmonLog.debugLog(className, "parseOption", "", "" , "The command name is decoded as: "+cmdName);
    	    	if(errBuf.length() > 0 )
    	    	{
			        logEvent("Error in doecode command name", "Get the error-"+errBuf.toString());
    	    	
    	    	}
     	    	
    	    	// Looks up the log file name from the running command; null means it could not be
    	    	// found.
    	    	gcLogFileName=cmonUtils.getFileNameByCommand(cmdName);
    	    	if(gcLogFileName ==null)
    	    	{
    	    		//Error in getting
				    closeMonitor();
    	    	}

    	    	cmonLog.debugLog(className, "parseOption", "", "" , "Log file name is Fecthed from entered command in monitor arguments."+
    					 "The file with absolute path is '"+gcLogFileName+"' found "+
    	    			 ".Checking The Log file information .");
    	    	
    	    	
    	    }
		    if(bolPidFileOpt)
		    {
		    	cmonLog.debugLog(className, "parseOption", "", "" , "the given pid file name is - "+pidFileName);
		    	
		    	pidFileName = cmonUtils.decodeArgument("pidFileName", pidFileName, true, errBuf);
		    	if(errBuf.length() > 0 )
		    	{
				    logEvent("Major", "Get the error - "+errBuf.toString());

		    		closeMonitor();
		    	}
		    
		    	
		    	cmonLog.debugLog(className, "parseOption", "", "" , "the after decoding, cmd is - "+pidFileName);
	    	    
	    	    
		    	//get the log file name with path from pid file...
		  		gcLogFileName = cmonUtils.getGCFileNameByPIDFileName(pidFileName, psCmdArgs);
		    	if(gcLogFileName ==null)
		    	{
		    		//Error in getting
				    closeMonitor();
		    	} 
		    	cmonLog.debugLog(className, "parseOption", "", "" , "gcLogFileName found from prcessId and commandArgs option."+
				   "gcLogFileName= "+gcLogFileName);
		    }
		    if(bolSearchPattern)
		    {
		    	cmonLog.debugLog(className, "parseOption", "", "" , "the given pid file name is - "+pidFileName);
		    	
		    	searchPattern = cmonUtils.decodeArgument("searchPattern", searchPattern, true, errBuf);
		    	if(errBuf.length() > 0 )
		    	{
				    logEvent("Major", "Get the error - "+errBuf.toString());

		    		closeMonitor();
		    	}
		    
		    	
		    	cmonLog.debugLog(className, "parseOption", "", "" , "the after decoding, cmd is - "+searchPattern);
	    	    
	    	    
		    	//get the log file name with path and the process id from the search pattern...
		    	gcLogFileName = cmonUtils.getGCLogFileBySearchPattern(searchPattern, psCmdArgs);
		    	// The same lookup with "show_pid" returns the process id instead of the file name.
		    	processID=cmonUtils.getGCLogFileBySearchPattern(searchPattern, "show_pid");
		    	cmonLog.debugLog(className, "parseOption", "", "" , "gcLogFileName found from prcessId and commandArgs option."+
				   "gcLogFileName= "+gcLogFileName);
		    }
		    
		    // Keeps the rollover check at least one interval apart; e.g. interval 10000 with -r
		    // 5000 becomes 50000.
		    if(checkForFileRolloverInterval < interval )
		    {
		    	//in case of file roll over interval is less than fetching interval....
		    	checkForFileRolloverInterval = 5 * interval;
		    	
		    }
		    if((bolCmdOpt || bolLogFileOpt || bolPidFileOpt || bolSearchPattern))
			{
		    			    
		    
				if(gcLogFileName!=null && !gcLogFileName.equals(""))
				{
				    File file = new File(gcLogFileName);
		
					
				    // Splits on the last separator, e.g. "/var/log/gc.log" gives fileName "gc.log"
				    // and filePath "/var/log"; fileName may hold a * pattern used later by
				    // CustomFileFilter.
				    int fileSepaIndex = gcLogFileName.lastIndexOf(File.separator);
		
				    if(fileSepaIndex != -1)
				    {
				    	fileName = gcLogFileName.substring(fileSepaIndex +1, gcLogFileName.length());
				    	filePath = gcLogFileName.substring(0,fileSepaIndex);
				    	
			    	   cmonLog.debugLog(className, "parseOption", "", "" , 
				    		   "Information Found For LogFile:"+
				    		   " Log file name = "+fileName+
				    		   " filePath ="+filePath);
		
				    	 
				    }
			    	// The directory must exist and be a directory, because setLatestFile lists it
			    	// to find matching files.
			    	dirPath = new File(filePath);
				    if(!dirPath.exists())
				    {
				    	cmonLog.debugLog(className, "Path not found - '"+filePath+"'", "", "", "Given Path for file does not exist. Path - "+filePath);
				    	cmonLog.errorLog(className, "Path not found - '"+filePath+"'", "", "", "Given Path for file does not exist. Path - "+filePath);
				    	closeMonitor();
				    }
			    	if(!dirPath.isDirectory())
			    	{
				    	cmonLog.debugLog(className, "firstTimeToReadFile", "", "", "Given path is not a directory. Path - "+filePath);
				    	cmonLog.errorLog(className, "firstTimeToReadFile", "", "", "Given path is not a directory. Path - "+filePath);
			    		closeMonitor();
			    	}
		    	
				    //If file is not an absolute path then exit
				    if(!file.isAbsolute())
				    {
				    	cmonLog.errorLog(className, "Error in getting file name ", "", "", "Not able to get log file name. ");
				    	closeMonitor();
				    }
				}
				else
				{	
		   			cmonLog.debugLog(className, "parseOption", "", "" , "Not able to get log file name file is either null or blank - ");
		   			logEvent("Error in getting file name by ", "Not able to get log file name file is either null or blank - "+gcLogFileName);
				    closeMonitor();
				}
			}
		    return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
		}
		return false;
	}

	/**
	 * Logs the stack trace if there is one, reports a Critical event and ends the monitor.
	 */
	private void showErrorAndExit(String err, Exception e)
	{
		cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = "+err);
		
		if(e != null)
		{
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
		}
		logEvent("Critical", err);
		closeMonitor();
	}

	/**
	 * The executor takes precedence; otherwise the result goes to outTOClient, which startMonitor
	 * or main set up.
	 */
	private void sendData(String outputResult) throws Exception
	{
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");

		if(executor != null)
		{
			executor.sendOutput(outputResult,true);
		}
		else
		{
			outTOClient.writeBytes(outputResult);
			outTOClient.flush();
		}
	}
	/**
	 * gcViewerStart is built by getCurData, so getCurData must run before this; the version is
	 * copied in before formatting. A send failure ends the monitor.
	 */
	public void printResult(GCModel g)
	{
		String outputResult ="";
		
		cmonLog.debugLog(className, "printResult", "", "", "Method called.");
		gcViewerStart.version =version;
		outputResult=gcViewerStart.printResult(g, interval,isPrintPauseData);
		outputResult = outputResult+"\n";
		
		cmonLog.debugLog(className, "printResult", "", "", "Method called."+"outputResult="+outputResult);
		
		try
		{
			sendData(outputResult);
		}
		catch (Exception e)
		{
		    StringWriter errors = new StringWriter();
		    e.printStackTrace(new PrintWriter(errors));

		    cmonLog.debugLogStackTrace(className, "printData", "", "", "Exception in sending data Exception = ", e);
		    closeMonitor();
		}

	}
	
	/**
	 * Re-resolves gcLogFileName from whichever source was given and returns false when no file can
	 * be found; runOnce retries on false. With -f none of the first three fields is set, so the
	 * last branch searches dirPath using fileName as a pattern.
	 */
	private boolean getJavaGCLogFileName()
	{
		cmonLog.debugLog(className, "getJavaGCLogFileName", "", "", "Method called.");
		String errbufInGetFileMethod=null;

		
    	// resolve the log file name from the command name if one is given
    	if(!cmdName.equals(""))
    	{
    		
    		// Unlike the pid and pattern branches, a failure here returns without closing the
    		// monitor, leaving the retry to runOnce.
    		gcLogFileName=cmonUtils.getFileNameByCommand(cmdName);
    		if(gcLogFileName ==null)
    		{
    	    	logEvent("Critical", "Attemp: "+attemptToFetchFile+"Error in getting file name by command");
    			return false;
    		}
    	}    		
    	else if(!pidFileName.equals(""))
	    {
    		gcLogFileName=cmonUtils.getGCFileNameByPIDFileName(pidFileName, psCmdArgs);
	    	if(gcLogFileName ==null)
	    	{
		    	logEvent("Critical", "Attemp: "+attemptToFetchFile+"Error in getting file name by pid file name");
	    		closeMonitor();
	    		return false;
	    	}
	    	cmonLog.debugLog(className, "getJavaGCLogFileName", "", "", "Method called."+"gcLogFileName = "+gcLogFileName);
	    }
    	else if(!searchPattern.equals(""))
	    {
    		// only when the tracked process is no longer running, resolve the log file name
    		// and the process id again from the search pattern
    		if(!cmonUtils.isProcessRunning(processID))
    		{
    			// Searched again only after the tracked process stops, so a restarted process with
    			// a new log file is picked up.
    			gcLogFileName=cmonUtils.getGCLogFileBySearchPattern(searchPattern, psCmdArgs);
    	    	if(gcLogFileName ==null)
    	    	{
    		    	logEvent("Critical", "Attemp: "+attemptToFetchFile+"Error in getting file name by pid file name");
    	    		closeMonitor();
    	    		return false;
    	    	}
    	    	processID = cmonUtils.getGCLogFileBySearchPattern(searchPattern,"show_pid");
    			    		}
	    }
    	else 
        {
    	        		
    		cmonLog.debugLog(className, "getJavaGCLogFileName", "", "", "fetch the file name "+fileName);
    		// File name is not given, get the latest file from the perticual path
    		
    		if(latestFile == null || !latestFile.exists())
    		{
    			
    			// Cleared so that setLatestFile takes the newest match instead of comparing
    			// against a file that is gone.
    			latestFile = null;
    			if(!setLatestFile(dirPath))
        		{
        	    	logEvent("Critical", "Attemp: "+attemptToFetchFile+" File does not exist in fetched file path.");
        			return false;
        		}
  
    		}
    		else if(!latestFile.getName().equals(fileName))
    		{
    			cmonLog.debugLog(className, "checkFileRollover", "", "", "Reqular expression is given, comparing" +
    				" the current File "+latestFile.getAbsolutePath());
    			// When fileName is a pattern, the chosen file's name differs from it, so the
    			// directory is rescanned on every call and a newer match replaces latestFile; for
    			// a literal name that still exists no rescan happens.
    			if(!setLatestFile(dirPath))
        		{
        	    	logEvent("Critical", "Attemp: "+attemptToFetchFile+" File does not exist in fetched file path.");
        			return false;
        			
        		}
    		}
    		gcLogFileName = latestFile.getAbsolutePath();
        }// selecting the latest File Name        
        


        //check that the resolved file exists

        if((gcLogFileName != null) )
        {
        	// Final check that the resolved file exists, whichever branch produced it.
        	File f = new File(gcLogFileName);
        	if(!f.exists())
    		{
    	    	logEvent("Critical", "Attemp: "+attemptToFetchFile+" File does not exist in fetched file path.");
    			return false;
    			
    		}
        }
        
        return true;
	}
	
	/**
	 * Parses the log from prevGCModel's offset through a new GCViewerStart and leaves the result
	 * in curGCModel. On the first call it builds a baseline; later calls compute differences and
	 * running totals against prevGCModel.
	 */
	private void getCurData()
	{
		cmonLog.debugLog(className, "getCurData", "", "", "Method called.");
	
		cmonLog.debugLog(className, "getCurData", "", "", "jvm type is passed to GCViewerStart"+JVMType);
		gcViewerStart = new GCViewerStart(prevGCModel,JVMType,targetSizeForGCLogFile,gcLogFileName,gcViewerUtils,cmonLog,cmonConfig);
		
		gcViewerStart.setAllData(getSnapShotFileName());
		curGCModel = gcViewerStart.model;
		

	
		// The detected JVM type is stored so later calls pass it in instead of detecting it again.
		JVMType = gcViewerStart.jvmType;
		cmonLog.debugLog(className, "getCurData", "", "", "after first time"+" The JVM Type is set to "+JVMType);

		if(curGCModel == null) 
		{
			cmonLog.debugLog(className, "getCurData", "", "", "No new data found.");

			long currOffSet=gcViewerStart.currOffSet;

			// An offset of 0 means nothing was read yet; jumping to the current end means later
			// reads only see new data. For example, if the reader reports end 52000, the next pass
			// starts at 52000.
			if(prevGCModel.offSet==0)
			{
					//first time, so put offset to the end of file
					cmonLog.debugLog(className, "getCurData", "", "", "Not able to detect JVM type first time. So setting offset to the end of file."+
							" Offset = "+currOffSet);
					prevGCModel.offSet =currOffSet;					
			}
			else
			{
					cmonLog.debugLog(className, "getCurData", "", "", "Not able to detect JVM type NOT first time."+
							" Offset = "+prevGCModel.offSet);

			}

			// An empty model at the same offset carries over the last complete offset and the CMS
			// cycle state, so the next read continues where this one stopped.
			gcViewerStart.model=new GCModel(gcLogFileName, prevGCModel.offSet);
			gcViewerStart.model.prevCompleleOffset=prevGCModel.prevCompleleOffset;
			gcViewerStart.model.setStartTimeCMSCycle(prevGCModel.getStartTimeCMSCycle());
			gcViewerStart.model.setStartCMSCycleFlag(prevGCModel.getStartCMSCycleFlag());
			curGCModel = gcViewerStart.model;
		}
		
		double usedMemGC			 = 0.0D;
		double footPrintGC			 = 0.0D;
		double throughput			 = 0.0D;
		double jvmHeapUsedMemPct	 = 0.0D;
		
		double 	 tenuredGCUsedMemPct	 =0;
		double edanAllocatedMemory 	;
		double edanUsedMemoryPCT   	;
		double sur1AllocatedMemory	;
		double sur1UsedMemoryPCT   	;
		double sur2AllocatedMemory 	;
		double sur2UsedMemoryPCT   	;
		boolean survivor1AddressFlag  			;
		boolean survivor2AddressFlag				;
		String 	survivor1Address				;
		String	survivor2Address				;
		double allocateMemYoung		 = 0.0D;
		double usedMemYoung			 = 0.0D;
		double youngGCUsedMemPct	 = 0.0D;
		double allocateMemTenured	 = 0.0D;
		double usedMemTenured		 = 0.0D;
		double postUsedMemTenured	 = 0.0D;
		double allocateMemPerm		 = 0.0D;
		double usedMemPerm			 = 0.0D;
		double permGCUsedMemPct		 = 0.0D;
		double suspensionTime 		 = 0.0D;
		// First pass: throughput starts at 100 and the other values come from the model's getters,
		// then from the events below.
		if(flagFirstTime)
		{
			cmonLog.debugLog(className, "getCurData", "", "", "Process data first time...");
			Iterator iterator = null;
			throughput = 100.0D;

			allocateMemYoung = curGCModel.getAllocateMemYoung();
			usedMemYoung = curGCModel.getUsedMemYoung();
			youngGCUsedMemPct = curGCModel.getYoungGCUsedMemPct();
			edanAllocatedMemory = curGCModel.getEdanAllocatedMemory();
			edanUsedMemoryPCT   = curGCModel.getEdanUsedMemoryPCT();
			sur1AllocatedMemory	= curGCModel.getSur1AllocatedMemory();
			sur1UsedMemoryPCT   = curGCModel.getSur1UsedMemoryPCT()	;
			sur2AllocatedMemory = curGCModel.getSur2AllocatedMemory()	;
			sur2UsedMemoryPCT   = curGCModel.getSur2UsedMemoryPCT();
			survivor1AddressFlag  = curGCModel.getSurvivor1AddressFlag();
			survivor2AddressFlag	 = curGCModel.getSurvivor2AddressFlag()		;
			survivor1Address	 = curGCModel.getSurvivor1Address()	;
			survivor2Address = curGCModel.getSurvivor2Address()	;
			allocateMemTenured = curGCModel.getAllocateMemTenured();
			usedMemTenured = curGCModel.getUsedMemTenured();
			postUsedMemTenured = curGCModel.getPostUsedMemTenured();
			tenuredGCUsedMemPct = curGCModel.getTenuredGCUsedMemPct();
			allocateMemPerm = curGCModel.getAllocateMemPerm();
			usedMemPerm = curGCModel.getUsedMemPerm();
			permGCUsedMemPct = curGCModel.getPermGCUsedMemPct();
			suspensionTime = curGCModel.getSuspensionTime();
			footPrintGC	 = curGCModel.getFootPrintGC();
			usedMemGC = curGCModel.getUsedMemGC();
			jvmHeapUsedMemPct = curGCModel.getJvmHeapUsedMemPct();
			
			// Each event overwrites the heap figures, so the last event's post-GC used and total
			// sizes remain. Each generation detail overwrites that generation's total and pre-GC
			// used size; a generation with no detail events keeps the getter value.
			for(Iterator iterator1 = curGCModel.getGCEvents(); iterator1.hasNext();)
			{
				GCEvent gcEvent = (GCEvent)iterator1.next();
				
				usedMemGC = gcEvent.getPostUsed();
				footPrintGC	 = gcEvent.getTotal();
				
				for(iterator = gcEvent.details(); iterator.hasNext();)
				{
					Object obj = iterator.next();
					if(obj instanceof GCEvent)
					{
						GCEvent gcEvent2 = (GCEvent)obj;

						if(gcEvent2.getType().getGeneration() == AbstractGCEvent.Generation.TENURED)
						{
							allocateMemTenured = gcEvent2.getTotal();
							usedMemTenured = gcEvent2.getPreUsed();
						}
						if(gcEvent2.getType().getGeneration() == AbstractGCEvent.Generation.YOUNG)
						{
							allocateMemYoung = gcEvent2.getTotal();
							usedMemYoung = gcEvent2.getPreUsed();
						}
						if(gcEvent2.getType().getGeneration() == AbstractGCEvent.Generation.PERM)
						{
							allocateMemPerm = gcEvent2.getTotal();
							usedMemPerm = gcEvent2.getPreUsed();
						}
					}
				}
			}
			cmonLog.debugLog(className, "getCurData", "", "", "\n"+"Throughput = "+ throughput + "\n" +
					"Young Generation allocated memory = "+  allocateMemYoung + "\n" +
					"Young generation used memory = "+	usedMemYoung + "\n" +
					"Young Genrration used memory PCT = "+	youngGCUsedMemPct + "\n" +
					"Eden space allocated memory = "+edanAllocatedMemory + "\n" +
		    		"Survivorc Space1 Allocated Mem = "+sur1AllocatedMemory + "\n" +
		    		"SurvivorSpace2 Allocated Mem = "+sur2AllocatedMemory + "\n" +
					"Tenured Generation Allocated Mem = "+	allocateMemTenured + ",\n" +
					" Tenured GC Used Mem = "+usedMemTenured + "\n" +
					"Tenured Generation used Memory PCT = "+ tenuredGCUsedMemPct + "\n" +
					"Perm GC Allocated Mem = "+ allocateMemPerm + "\n" +
					"Perm GC UsedAllocatedMem  = "+ usedMemPerm + "\n" +
					"JVM Heap Allocated Mem = "+footPrintGC + "\n" +
					"JVM Heap UsedMem = "+usedMemGC + "\n" +
					"JVM Heap used memory PCT = "+	jvmHeapUsedMemPct );
			
			// A fresh model at the same offset replaces the parsed one, so only the computed
			// figures set below are carried into the next interval, not the parsed events.
			gcViewerStart.model=new GCModel(gcLogFileName, curGCModel.offSet);
			gcViewerStart.model.prevCompleleOffset=curGCModel.prevCompleleOffset;
			curGCModel = gcViewerStart.model;
			
			curGCModel.setThroughput(throughput);
			curGCModel.setAllocateMemYoung(allocateMemYoung);
			curGCModel.setUsedMemYoung(usedMemYoung);
			curGCModel.setYoungGCUsedMemPct(youngGCUsedMemPct);
			curGCModel.setAllocateMemTenured(allocateMemTenured);
			curGCModel.setUsedMemTenured(usedMemTenured);
			curGCModel.setPostUsedMemTenured(postUsedMemTenured);
			curGCModel.setTenuredGCUsedMemPct(tenuredGCUsedMemPct);
			curGCModel.setAllocateMemPerm(allocateMemPerm);
			curGCModel.setUsedMemPerm(usedMemPerm);
			curGCModel.setPermGCUsedMemPct(permGCUsedMemPct);
			curGCModel.setFootPrintGC(footPrintGC);
			curGCModel.setUsedMemGC(usedMemGC);
			curGCModel.setJvmHeapUsedMemPct(jvmHeapUsedMemPct);
			curGCModel.setEdanAllocatedMemory(edanAllocatedMemory);
			curGCModel.setEdanUsedMemoryPCT(edanUsedMemoryPCT);
			curGCModel.setSur1AllocatedMemory(sur1AllocatedMemory);
			curGCModel.setSur1UsedMemoryPCT(sur1UsedMemoryPCT);
			curGCModel.setSur2AllocatedMemory(sur2AllocatedMemory);
			curGCModel.setSur2UsedMemoryPCT(sur2UsedMemoryPCT);
			curGCModel.setSurvivor1AddressFlag(survivor1AddressFlag);
			curGCModel.setSurvivor2AddressFlag(survivor2AddressFlag);
			curGCModel.setSurvivor1Address(survivor1Address);
			curGCModel.setSurvivor2Address(survivor2Address);
			curGCModel.setSuspensionTime(suspensionTime);
			flagFirstTime = false;
		} else
		{
	    	cmonLog.debugLog(className, "getCurData", "", "", "calculating Young and Tenured Deatil.");
			// Later passes: generation details, then cumulative data against prevGCModel, then
			// total time advanced by one interval.
			gcViewerStart.calculateYoungAndTenuredDetail(curGCModel,prevGCModel);

	    	cmonLog.debugLog(className, "getCurData", "", "", "setting For the cumuletive data");
			gcViewerStart.setCumGCData(prevGCModel,curGCModel);
			
	    	cmonLog.debugLog(className, "getCurData", "", "", "setting the Total time ");
			curGCModel.setTotalTime(prevGCModel.totalTime,interval);
		}
	}
	private void saveCurData()
	{
		cmonLog.debugLog(className, "saveCurData", "", "", "Method called.");
		
		// A write failure ends the monitor through showErrorAndExit.
		if(!cmonUtils.writeObjToFile(lastFileName, curGCModel))
		{
			showErrorAndExit("Error in writing data to file", null);

		}
	}
	/**
	 * Main loop; it returns or breaks only when the test is over, the heartbeat or executor says
	 * to stop, or an exception occurs.
	 */
	private void runOnce()
	{
		cmonLog.debugLog(className, "runOnce", "", "", "Method called."+" RunningAsThread = "+bolRunningAsThread);
		
		// Integer division; because parseOption keeps the rollover interval at least one interval,
		// the factor is at least 1 for a positive interval, e.g. 60000/10000 = 6 means every sixth
		// fetch re-resolves the file.
		long compareFactor = checkForFileRolloverInterval/interval;
		
		try {
			
			// The outer loop retries file resolution; the inner fetch loop comes back here through
			// continue fileLoop when resolution fails.
			fileLoop:
			while(true)
			{
				//check if test is over or not if yes close monitor
				if(cmonUtils.isTestOver(strTestRun,partitionID) == 1)
				{
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
		
					closeMonitor();
					return;
				}

				
				if(getJavaGCLogFileName())
				{				
					// First pass only: the model starts at offset 0 so the whole existing file
					// forms the baseline, and getCurData takes its first-time branch.
					if(isFirstTime==0)
					{
						//First time data read from 0 to max;
						prevGCModel = new GCModel(gcLogFileName, 0);
						prevGCModel.prevCompleleOffset = 0;
						
						
						cmonLog.debugLog(className, "runOnce", "", "", "Method called.Calling "+" getCurData() method ");
						getCurData();

						if(curGCModel != null)
						{
							prevGCModel = curGCModel;
							cmonLog.debugLog(className, "runOnce", "", "", "Method called.The current model is not null. so here "
									+ "the current model is assigned to previous model");
							
						}					
						isFirstTime++;
					}
					
					// Checks that the caller is still there before entering the fetch loop.
					if(server != null)
					{
						 if ( server.readHearBeatMessageFromNS() == server.CONNECTION_CLOSED)
		                 {
		                      	 cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
		                         this.closeMonitor();
		                         break;
		                 }
					}
					else if(executor != null)
					{
						 if ( executor.isMonitorOver() )
		                 {
		                      	 cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
		                         this.closeMonitor();
		                         break;
		                 }
					}
					Thread.sleep(interval);
					attemptToFetchFile =1;
					int fetchCount =0;
					while(true)
					{
						fetchCount++;
						//check if test is over or not if yes close monitor
						if(cmonUtils.isTestOver(strTestRun,partitionID) == 1)
						{
							cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
				
							closeMonitor();
							return;
						}
						
						//resolve the file name again every compareFactor intervals so that a file
						//rollover is detected, assuming that file name pattern remains the same..
						if(fetchCount%compareFactor == 0)
						{
							if(!getJavaGCLogFileName())
							{
								attemptToFetchFile++;
								continue fileLoop;
							}
						}
						
						//check if java gc log file is changed by system then reset the log file name
						//to current object and offset to 0
						if(!prevGCModel.fileName.equals(gcLogFileName))
						{
							cmonLog.debugLog(className, "runOnce", "", "", "Java GC log file is changed by system, set the log " +
									"file name to & offset value to previous GCStats object.");
							prevGCModel.fileName = gcLogFileName;
							//read the new file from the beginning
							prevGCModel.offSet = 0;
						}
						cmonLog.debugLog(className, "runOnce", "", "", "getting Current data  ");
		
						// The order matters: getCurData reads against prevGCModel, the result is
						// printed, and only then does it become the previous model.
						getCurData();
		
						printResult(curGCModel);
		
						//current model becomes the previous one for the next interval
						prevGCModel = curGCModel;
		
						// Inside the fetch loop the server heartbeat, or in executor mode the
						// monitor end, is checked, and either leaves runOnce through return.
						if(bolRunningAsThread == true && server!= null)
						{
							 if ( server.readHearBeatMessageFromNS() == server.CONNECTION_CLOSED)
			                 {
			                      	 cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
			                         this.closeMonitor();
			                         return;
			                 }

						}
						else if(executor != null && executor.isMonitorOver())
						{
							cmonLog.debugLog(className, "runOnce", "", "", "monitor is over, so closing monitor");
							this.closeMonitor();
							return;
						}
						cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval);
		                Thread.sleep(interval);
					}
				}
	            // Resolution failed: count the attempt, check the heartbeat and wait one interval
	            // before trying again.
	            attemptToFetchFile++;
				if(bolRunningAsThread == true && server!= null)
				{
					 if ( server.readHearBeatMessageFromNS() == server.CONNECTION_CLOSED)
	                 {
	                      	 cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
	                         this.closeMonitor();
	                         break;
	                 }

				}
                Thread.sleep(interval);

			}

		} 
		catch (Exception e) {
			showErrorAndExit( "Exception - "+e.toString(), e);
		}
	
	}

	
	/**
	 * In server mode the socket output stream is wrapped for results and the arguments come from
	 * the server; otherwise they come from the executor. A failed parse ends the monitor before
	 * runOnce.
	 */
	public void startMonitor() 
	{
		try
		{
			cmonLog.debugLog(className, "startMonitor", "", "", "Method called" );
			String args = null;
			
			//to get the client socket and different argument
			if(server != null)
			{
		
				
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called" +" args = prgArgs from Server ="+server.monParameters.cmdArgs);
				
				cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output stream object to send the response");
				os = server.clientSocket.getOutputStream();

				cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() " );
				outTOClient = new DataOutputStream(os);
		
				args=server.monParameters.cmdArgs;

			}
			else 
			{
				
				args=executor.getMonParameters().cmdArgs;
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called"+" from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
			}
			 
			if(!parseOption(cmonUtils.convertStringTOStringArray(args)))
			{
				closeMonitor();
				return;
			}
			cmonLog.debugLog(className, "startMonitor", "", "", "Going to try block Parseoption method completes");
		    		    
		    cmonLog.debugLog(className, "startMonitor", "", "", "inside try block.Run Once method is called " );
		    runOnce();
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
		}
	}
	
	/**
	 * Events go to the executor as a formatted string, or are written to outTOClient; either way
	 * they are also written to the error log.
	 */
	private void logEvent(String eventType, String message)
	{
		if(executor != null)
		{
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, eventType, message),true);
		}
		else
		{
			cmonUtils.ns_log_event(outTOClient ,cmonLog, eventType, message);
		}
		cmonLog.errorLog(className, "logEvent", "", "", message);
	}
	
	/**
	 * Under a server or executor this ends the monitor thread and returns to the caller; only when
	 * run from main does it exit the process.
	 */
	private void closeMonitor()
	{
		if(server != null)
		{
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");

			
			server.endMonitorThread(strTestRun);
		}
		else if(executor != null)
		{
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");

			
			executor.endMonitorThread();
		}
		else 
		{
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");

			System.exit(0);
		}
	}
	//class to read file latest file by compairing there modification time
	class  CustomComparator  implements Comparator<File>  
    {
    /**
     * Orders files by modification time, oldest first, so the set's last element is the newest.
     * Equal times fall back to the name, because TreeSet treats a result of 0 as a duplicate; e.g.
     * a.log at 100 and b.log at 100 are both kept, ordered by name.
     */
    public int compare(File o1, File o2) 
    {
    	 long value1 = o1.lastModified();
    	 long value2 = o2.lastModified();
         if (value1 < value2)
         {
              return -1;
         }
         if (value1 > value2)
         {
              return 1;
         }
         if (!o1.getName().equals(o2.getName())) 
         {
        	 return o1.getName().compareTo(o2.getName());
         }
         return 0;
     }
   } 

	/**
	 * Lists dirPath files matching fileName, then points latestFile at the newest one; it returns
	 * false when nothing matches. Any exception here ends the monitor.
	 */
	public boolean setLatestFile(File checkFilePath)
	{
		try 
		{
			cmonLog.debugLog(className, "setLatestFile", "", "", "Method called."+" checkFilePath = "+checkFilePath.getAbsolutePath()+" and file name = "+fileName);
			// Because addAll clears first, the set holds only the current listing.
			sortedSetOfFiles.addAll(Arrays.asList(checkFilePath.listFiles(new CustomFileFilter(fileName))));
			cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = "+sortedSetOfFiles);
			if(sortedSetOfFiles.size() <=0)
			{
				cmonLog.debugLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - "+filePath);
				cmonLog.errorLog(className, "setLatestFile", "", "", "No file found with given specific expression("+fileName+") in the path - "+filePath);
				latestFile = null;
				return false;
			}
			// Each of the three branches leaves latestFile at the newest file; the middle one
			// returns early when it already was.
			if(latestFile == null)
			{
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = "+latestFile+" so going to update lastFile");
				latestFile = (File) sortedSetOfFiles.last();
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = "+latestFile+" open for read mode");
			}			
			else if(sortedSetOfFiles.last().equals(latestFile))
			{
				return true;
			}
			else
			{
				latestFile =(File) sortedSetOfFiles.last();
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = "+latestFile+" open for read mode");

			}
		} 
		catch (Exception e) {
			
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", e);
			closeMonitor();
			return false;
		} 
		return true;
	}


	/**
	 * Turns a user pattern in which * stands for any run of characters into a Java regular
	 * expression; the match is case-insensitive and must cover the whole name, e.g. "gc*.log"
	 * accepts "GC1.LOG".
	 */
	class CustomFileFilter implements FilenameFilter
	{
		
		String fileNamePattern = "";
		public CustomFileFilter(String fileNamePattern) 
		{
			// converting regular expression to java based regular expression from user entered expression..
			fileNamePattern = fileNamePattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
			this.fileNamePattern = fileNamePattern;
		}
		
		@Override
		public boolean accept(File dir, String name) 
		{
			  // The pattern is compiled again for each name that listFiles offers.
			  Pattern pt = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
			  Matcher match = pt.matcher(name);  
			  return match.matches();
		}
		
	}
	/**
	 * Standalone run: parse the arguments, send results to standard output, refuse option 1, then
	 * loop in runOnce until it ends.
	 */
	public static void main(String[] args) 
	{
		cm_java_gc_ex monitor = new cm_java_gc_ex();
		monitor.bolRunningAsThread = false;
		if(!monitor.parseOption(args))
			monitor.closeMonitor();

		// DataOutputStream.writeBytes writes the low byte of each character, which is what
		// sendData uses.
		monitor.os=  System.out;
		monitor.outTOClient = new DataOutputStream(monitor.os);

		if(monitor.option ==1)
		{
			monitor.logEvent("", "Running mode is set for everytime so monitor is stoped. "
					+ "use Run once mode");
			monitor.closeMonitor();
			
		}

		monitor.runOnce();

	}

}
