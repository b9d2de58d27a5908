/*
 * Tails the newest file in a directory whose name matches a wildcard pattern. Every interval it
 * turns the complete lines appended since the last read into request rates and response times, for
 * an overall vector and for each URL given with -U. parseOpt fills shared fields once. runOnce
 * then loops: it resets the graph data and per-URL counters, reads new lines through
 * getAndSetDataFromFile, and prints one line per vector with printResult. getFieldData splits each
 * line into four fields, and the -V filters may then drop it. With -A, graph slot 0 is the overall
 * vector and URL i uses slot i+1.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * An object of this class reads the latest access log file after every interval, from the last read position,
 * and sends the request rate and the response time for the overall requests and/or for the specified URLs.
 * Monitor takes parameters as input. List of parameters is given below : <br>
 * <br>
 * <code>
 * Options: <br></code><br>
 * -<code>c</code>	Command name whose output gives the file name with path, if -f option is not provided<br>
 * -<code>f</code>	File name with path as a source of input data, if -c option is not provided<br>
 * -<code>F</code>  [Mandatory] Field numbers to be parsed (request, statusCode, respTime, respSize)<br>
 * -<code>A</code>  Vector name for overall requests, to parse overall requests<br>
 * -<code>U</code>  URL list to be parsed - which has OPTs (M,P,V), where M is mode type (takes value 1 to 5), P is pattern to parse, and V is vector name<br>
 * -<code>o</code>	[Optional] To parse the URL out of the request line<br>
 * -<code>V</code>  [optional] Filtered URL list (M,P), these urls are not parsed in overall vector<br>
 * -<code>i</code>  [optional] graph interval<br>
 * -<code>u</code>  [optional] Unit type for response time<br>
 * -<code>M</code>  [optional] Metric type for graph (0 for standard graphs, it is default, 1 for extended graphs)<br>
 * -<code>S</code>  [optional] Separator specific parameter for different field separators<br>
 * -<code>l</code>  [optional] Max number of lines to read in one interval, default is 10000 lines<br>
 * -<code>h</code>  [optional] Number of header line to ignore<br>
 * -<code>L</code>  [optional] Print level &lt;data|header&gt;<br>
 * -<code>v</code>  [optional] Print vector names only<br>
 * -<code>X</code>  [optional] Argument is ignored<br>
 * -<code>D</code>  [optional] Debug on<br>
 * -<code>W</code>  [optional] Ignored<br>
 * <code></code><br>
 * 
 *  example: <br>
 * <br>
 * <code>Monitor -f /var/log/access.log -F request:1,statusCode:2,respTime:3,respSize:4 -A OverAll</code>
 * <br>
 * <br>
 * {@link CmonConfig}
 * {@link CmonLog}
 * {@link CmonUtils}
 * {@link CmonGraphData}
 * {@link MonParameters}
 * {@link Server}
 * {@link Monitor}
 * 
 *  
 */
public class cm_access_log_stats implements Monitor {
	
    /**
     * Tag passed as the first argument of every cmonLog call and printed in the usage text.
     */
    private String className = "cm_access_log_stats";
    
    /**
     * Created by setInitialConfig, which every constructor calls first; nearly every method logs
     * through cmonLog or calls cmonUtils, so nothing else may run before it.
     */
    CmonConfig cmonConfig = null;
    CmonLog cmonLog = null;
    CmonUtils cmonUtils = null;
    /**
     * Set only by the server constructor. With a server, startMonitor writes to its client socket
     * and closeMonitor ends its thread. When neither server nor executor is set, closeMonitor
     * calls System.exit.
     */
    Server server = null;
    MonParameters monParam = null;
   
    
    /**
     * Base names of the debug and error logs. setInitialConfig appends the test run and, when the
     * partition id is positive, the partition id, then logfileNameExtn is added.
     */
    private String debugLogfileName = "cm_accessLog_stats_debug";
    private String errorLogfileName = "cm_accessLog_stats_error";
    private String logfileNameExtn = ".log";
    /**
     * Stays "NA" unless Utils supplies a test run. The log names then keep no suffix, and the
     * value is passed to isTestOver and to the server's endMonitorThread.
     */
    private String strTestRun = "NA";
  
    /**
     * Name printed for graph 0 when -A is given; each -A replaces it, so the last one wins.
     */
    private String overAllVecName = "OverAll";
    /**
     * Maps each printed vector name to its sequence number. printResult fills it on first sight,
     * so the numbers stay the same across intervals.
     */
    private HashMap<String,Integer> seqVecMap = new HashMap<String,Integer>();
    private String fileName = null;
    private String filePath = null;
    /**
     * Kept as the word "space" unless -S is given; parseOpt then replaces the words space and tab
     * with the real characters, and getFieldData handles both forms.
     */
    private String separator = "space";
    /**
     * Unit of the response time field, passed with each value to cmonUtils.convertUnitToSeconds.
     */
    private String unit = "sec";
    /**
     * Interval in milliseconds: runOnce sleeps this long, and the rates divide counts by it. For
     * example, 25 requests over 10000 ms give 25 * 1000 / 10000 = 2.5 per second. setInitialConfig
     * and then -i may replace it.
     */
    private long interval = 10 * 1000; // by-default 10 secs
    /**
     * Only 0 makes setObject build the graph arrays; parseOpt rejects other values unless the
     * print level is header.
     */
    private int metrics = 0;
   
    /**
     * Set by -A; graph 0 then holds the overall vector, and every URL graph moves up by one slot.
     */
    private boolean isToParseOverallURLs = false;
    /**
     * Set by -o; the request field is then split on spaces, and its middle token is used as the
     * URL.
     */
    private boolean isToParseAggregateURLs = false;
    /**
     * Set by -U; it gates per-URL matching, the urlDataRate array and the per-URL rates.
     */
    private boolean isToParseSpecifiedURLs = false;
    /**
     * Set by -V; only then does getAndSetDataFromFile run filterURLForOverAll on each line.
     */
    private boolean isUsedFilterOption = false;

    /**
     * A -U spec that has both P and V puts its pattern, mode and vector name at the same index in
     * these three lists. parseURLOption adds mode 2 when M is absent. Matching walks urlList,
     * while setObject sizes the graphs from vectorList.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    private ArrayList<Integer> modeList = new ArrayList<Integer>();
    private ArrayList<String> vectorList = new ArrayList<String>();
    /**
     * Exclusion patterns and their modes from -V, paired by index in the same way, with mode 2
     * added when M is absent.
     */
    private ArrayList<String> filteredURLList = new ArrayList<String>();
    private ArrayList<Integer> filteredURLModeList = new ArrayList<Integer>();
    
    /**
     * One-based field numbers from -F, in the order request, statusCode, respTime, respSize.
     * getFieldData subtracts one from each, so field 1 is the first field group of the line.
     */
    private int[] dataFieldIndxes =  new int[4]; // 0 -request, 1 - statusCode, 2 -Resp_Time, 3-Resp-Size, 

    /**
     * Matches per URL in the current interval, one slot per urlList entry. parseOpt sizes it,
     * runOnce zeroes it before each read, and getAndSetDataFromFile turns it into rates.
     */
    private int[] urlDataRate = null;
    /**
     * Upper bound on counted lines in one reading pass; lines left over stay after offSet and are
     * read in the next interval.
     */
    private int maxLines = 10000;
    /**
     * Count of header lines skipped whenever reading starts at offset 0.
     */
    private int hedNum =0;
    /**
     * Set by main before parseOpt, so that parseOpt binds output to System.out.
     */
    private boolean isFromMain = false;
    /**
     * True until the first pass ends. That pass starts at the end of the newest file, so only
     * lines written after start-up are counted.
     */
    private boolean isFirstTimeReading = true;
    private boolean isMonRunAsThread = false;

    /**
     * Output used by sendData and logEvent when no executor is set. parseOpt sets it for main, and
     * startMonitor sets it to the server's socket stream.
     */
    private OutputStream out = null;
    private DataOutputStream outToClient = null;
    /**
     * Matching files ordered by CustomComparator, oldest first, so last() is the newest.
     * setInitialConfig overrides addAll to clear first, so each listing replaces the previous one.
     */
    private TreeSet<File> sortedSetOfFiles = null;
    /**
     * File being tailed. It is null until setLatestFile picks one, and again after that file
     * disappears or no file matches.
     */
    private File lastFile = null;
    private long lastModificationDate = 0;
    /**
     * Byte position just after the last complete line consumed from lastFile; reset to 0 when a
     * new file is picked or the file shrinks.
     */
    private long offSet = 0;
   
    /**
     * Parallel graph arrays, one slot per vector, built by setObject; slot 0 is the overall vector
     * when -A is given.
     */
    private CmonGraphData[] requestRateData = null;
    private CmonGraphData[] svcTimesData = null;
   
    /**
     * 1 turns on the debug logs; set from the config's debugFlag or by -D.
     */
    private int debugLevel = 0;
    private long partitionID = 0;
    /**
     * "data" runs the read loop, while "header" only prints the vector names. -v and -L set it,
     * and parseOpt rejects any other value.
     */
    private String printLevel = "data"; //by default
    
    /**
     * Set only by the executor constructor. When present, logEvent and sendData go through
     * executor.sendOutput, and closeMonitor calls its endMonitorThread.
     */
    MonitorExecutor executor = null;

    /**
     * Keys accepted in -F. parseFieldOption maps them with valueOf, which is case sensitive and
     * throws for any other name; parseOpt's catch then reports it through usage.
     */
    private enum FieldType{
    	
    	request,    	
    	statusCode,
    	respTime,
    	respSize;
    }
    //CONSTRUCTOR
    
    private void setInitialConfig(MonParameters monParam){
    	
    	// Objects are built in dependency order: the config first, then CmonLog, which takes the
    	// config and the final log names, then CmonUtils, which takes both.
    	cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath","logs");
		
		// set test-run number and partition id
		strTestRun = Utils.getTestRun(monParam);
		partitionID = Utils.getPartitionID(monParam);
		
		// Example: test run 1234 with partition 5 gives cm_accessLog_stats_debug_1234_5.log; with
		// partition 0 it gives cm_accessLog_stats_debug_1234.log.
		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
				errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;
				
			}
			else {
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
		}
		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn,errorLogfileName + logfileNameExtn,cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig,cmonLog,className);
		
		// Reads debugFlag from the config, so debug logging can be on before any option is parsed;
		// -D can still turn it on later.
		if (cmonConfig.getValue("debugFlag").equalsIgnoreCase("on"))
			debugLevel = 1;

		// The anonymous subclass overrides addAll to clear the set first. setLatestFile calls
		// addAll on each check, so deleted or renamed files drop out instead of lingering as
		// last().
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator())
		 {
			@Override
			public boolean addAll(Collection c)
			{
				super.clear();
				return super.addAll(c);
			}
		 };
		 
		 // Replaces the 10 second field default with the value Utils derives from the parameters;
		 // an -i option parsed later overrides both.
		 interval = Utils.getDefaultInterval(monParam);
    }
    
    /**
     * Used by main; setInitialConfig receives null parameters here.
     */
    public cm_access_log_stats(){
    	
    	setInitialConfig(null);
	} 
    /**
     * Used when a Server runs the monitor. Its parameters feed setInitialConfig, and startMonitor
     * later reads its command arguments and client socket.
     */
    public cm_access_log_stats(Server server) {
    	
    	this.server = server;
    	setInitialConfig(server.monParameters);
	}
	/**
	 * Used when a MonitorExecutor runs the monitor; output and shutdown then go through the
	 * executor.
	 */
	public cm_access_log_stats(MonitorExecutor executor) {
		
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}

    //-------END----
    
    
    private int[] getUrlDataRate() {
		// Returns the live array, not a copy; incrementCounterForURL writes through it.
		return urlDataRate;
	}

	private void setUrlDataRate(int[] urlDataRate) {
		this.urlDataRate = urlDataRate;
	}

    //--------END----------------------------

	/**
     * parse argument
     * 
     * @param args arguments given by user
     */
    private void parseOpt(String[] args) {
    	
        // Each flag marks an option already seen. getAndCheckOptArg ends through usage when the
        // flag is already set, so these options may appear once. -U, -V and -A pass false and may
        // repeat.
        boolean cFlag = false;
        boolean fFlag = false;
        boolean iFlag = false;
        boolean uFlag = false;
        boolean mFlag = false;
        boolean FFlag = false;
        boolean sFlag = false;//separator
        boolean lFlag = false;
        boolean hFlag = false;
        boolean VFlag = false;
        boolean WFlag = false;
        boolean vFlag = false;

        // Only main sets isFromMain, so only then is output bound here; in server mode
        // startMonitor binds the socket stream before calling parseOpt.
        if(isFromMain){
            out = System.out;
            outToClient = new DataOutputStream(out);
        }

        String commandname = null;
        String fileNameWithPath = null;
        String fieldToParser = null;
        ArrayList<String> urlToParse = new ArrayList<String>();
        ArrayList<String> filteredURLs = new ArrayList<String>();
        

        int c;
        try {
            // In the option string, a letter followed by ':' takes an argument, and o, D and W
            // take none. -v also takes an argument, which is read and thrown away.
            Getopt g = new Getopt("cm_file", args, "c:f:i:u:M:U:F:v:S:l:L:X:A:h:V:oDW");

            while ((c = g.getopt()) != -1) {
                switch (c) {
                    case 'c':
                        // -c gives a command whose output names the log file. That command runs
                        // after the loop, once separators and URLs are parsed.
                        commandname = getAndCheckOptArg(cFlag, c, g);
                        cFlag = true;
                        break;
                    case 'o':
                    	isToParseAggregateURLs = true;
                        break;    
                    case 'f':
                        fileNameWithPath = getAndCheckOptArg(fFlag, c, g);
                        fFlag = true;
                        break;
                    
                    case 'i': {
                    	// The validated interval is in milliseconds: the debug line divides it by
                    	// 1000, and runOnce sleeps for it.
                    	String value = getAndCheckOptArg(iFlag, c, g);
                        interval = cmonUtils.ValidateInterval(value);
                        iFlag = true;
                        if(debugLevel == 1)
                            cmonLog.debugLog(className,"parseOption","","","Final interval = " + (interval/1000) + " seconds");
                        break;
                    }    
                    case 'u': {
                        unit = getAndCheckOptArg(uFlag, c, g);
                        uFlag = true;
                        if(debugLevel == 1)
                            cmonLog.debugLog(className,"parseOption","","","Unit is: " + unit);
                        break;
                    }    
                    case 'U':{ //-U is for url to monitor; type is URL:M<mod-number>,V.<vector-name>,P<pattern>
                    	// Each -U value is one URL spec. Specs are kept raw here and parsed
                    	// together by parseURLOption once all options are read.
                    	String urlOption = getAndCheckOptArg(false, c, g);
                    	if(!urlToParse.add(urlOption))
                    		cmonLog.errorLog(className,"parseOption","","","Error while adding urlData '" + urlOption + "' in list");
                    	isToParseSpecifiedURLs = true;
                    	break;
                    }
                    case 'V':{ //-V is for url to excluded ; type is URL:M<mod-number>,P<pattern>
                    	// Each -V value is one exclusion spec, kept raw until
                    	// parseFilteredURLOption runs after the loop.
                    	String urlOption = getAndCheckOptArg(false, c, g);
                    	if(!filteredURLs.add(urlOption))
                    		cmonLog.errorLog(className,"parseOption","","","Error while adding urlData '" + urlOption + "' in list");
                    	isUsedFilterOption = true;
                    	break;
                    } 
                    case 'F':{
                    	fieldToParser = getAndCheckOptArg(FFlag, c, g);
                    	FFlag = true;
                    	break;
                    }
                    case 'v': {
                        // The argument of -v is only checked for presence; -v just switches the
                        // print level to header.
                        getAndCheckOptArg(vFlag, c, g);
                        printLevel = "header";
                        vFlag = true;
                        break;
                    } 
                    case 'A':{
                    	// Repeating -A is allowed; the last name given is the one printed.
                    	overAllVecName = getAndCheckOptArg(false, c, g);
                    	isToParseOverallURLs = true;
                    	break;
                    }
                    case 'M': {
                        // A non-numeric -M argument falls back to 0, the standard graphs, instead
                        // of ending the monitor.
                        String tmpMnum = getAndCheckOptArg(mFlag, c, g);
                        try {
                        	metrics = Integer.parseInt (tmpMnum);
                        } catch(NumberFormatException e) {
                        	cmonLog.stackTraceLog(className, "parseOption","","", "Error while converting string to integer for metrics, therefore setting metrics for standard graphs", e);
                        	metrics = 0; 	
                        }
                        mFlag = true;
                        
                        break;
                    }    
                    case 'S': {
                        separator = getAndCheckOptArg(sFlag, c, g);
                        sFlag = true;
                        break;
                    }    
                    case 'l' :{
                    	// A non-numeric -l argument falls back to the 10000 line default.
                    	String value = getAndCheckOptArg(lFlag, c, g);
                        try{
                        	maxLines = Integer.parseInt(value);
                        }catch(NumberFormatException e){
                        	cmonLog.stackTraceLog(className,"parseOption","","","Error while converting string to integer for max lines, therefore setting max lines 10000 default",e);
                        	maxLines = 10000;
                        }
                        lFlag = true;
                        break;
                    }
                    case 'h' :{
                    	// Unlike -l and -M, a non-numeric -h value is not caught here. The
                    	// NumberFormatException reaches the outer catch, which ends through usage.
                    	String value = getAndCheckOptArg(hFlag, c, g);
                        hFlag = true;
                    	hedNum = Integer.parseInt(value);
                        break;
                    }    
                    case 'W': {
                        cmonLog.debugLog(className,"parseOption","","", "Ignoring -W Option.");
                        break;
                    }    
                    case 'D': {
                        // Sets the flag in the config as well as debugLevel.
                        cmonConfig.addConfigParam("debugFlag","on");
                        debugLevel = 1;
                        break;
                    }    
                    case 'L' :{
                    	// -L uses VFlag as its duplicate guard. Its argument is trimmed before
                    	// being checked against data and header below.
                    	printLevel = getAndCheckOptArg(VFlag,c,g).trim();
                    	VFlag = true;
                    	break;
                    }
                    case 'X' :{
                    	// -X is accepted and its argument ignored, but giving it twice still ends
                    	// through usage.
                    	getAndCheckOptArg(WFlag,c,g);
                    	WFlag = true;
                    	break;
                    }
                    // Getopt returns '?' for an unknown letter or a missing required argument.
                    case '?':
                        usage("Invalid option" + c + " option"); // for invalid options
                        break;
                    default:
                        break;
                }
            }
            
            // These checks run only after every option is read, so their outcome does not depend
            // on option order.
            if(!(printLevel.equalsIgnoreCase("data")  || printLevel.equalsIgnoreCase("header"))){
            	cmonLog.errorLog(className,"parseOption","","","Print level option(" + printLevel + ") is given wrong, it should be <data|header>.");
            	closeMonitor();
            }
            
            // Non-zero metrics is allowed only with the header print level.
            if(metrics != 0 && printLevel.equalsIgnoreCase("data"))
            	usage("AccessLogExtended Monitor cannot be used without LPS");
            
            // Header mode only lists vector names, so it needs no -c or -f.
            if(printLevel.equalsIgnoreCase("header")){
            	if(debugLevel == 1)
            		cmonLog.debugLog(className,"parseOption","","","Retrieving vector names");
            }else{
            	if (!cFlag && !fFlag){
            		if(debugLevel == 1)
            			cmonLog.debugLog(className,"parseOption","","","Mandatory option [-c] or [-f] is missing");
            		usage("Mandatory option [-c] or [-f] is missing");
            	}
            }
            
            // At least one of -A or -U is needed, otherwise there would be no vector to report.
            if(!isToParseOverallURLs && !isToParseSpecifiedURLs){
            	if(debugLevel == 1)
            		cmonLog.debugLog(className,"parseOption","","","Mandatory option [-A] and/or [-U] is missing");
            	usage("Mandatory option [-A] and/or [-U] is missing");
            }
            
            if (isToParseSpecifiedURLs) {
            	// urlDataRate is sized after parseURLOption fills urlList, giving one counter per
            	// URL spec.
            	parseURLOption(urlToParse);
            	urlDataRate = new int[urlList.size()];
            } 
            
            if(isUsedFilterOption){
            	parseFilteredURLOption(filteredURLs);
            }
            
            if (!FFlag) {
            	if(debugLevel == 1)
            		cmonLog.debugLog(className,"parseOption","","","Mandatory option [-F] is missing");
            	usage("Mandatory option [-F] is missing");
            }else{
            	// parseFieldOption fills dataFieldIndxes, which getFieldData reads for every line.
            	parseFieldOption(fieldToParser);
            }

            //parse log_line_separator
            if(sFlag){
				// A decode error is reported as a Major event, but parsing goes on with whatever
				// text came back.
				StringBuffer errorMsg = new StringBuffer();
				String separatorTemp = cmonUtils.decodeArgument("Separator",separator,false,errorMsg);
				
				// backslashes left after decoding are removed
				separatorTemp = separatorTemp.replace("\\", "");
				
				if(debugLevel == 1)
					cmonLog.debugLog(className,"parseOption","","","after decode the pattern, the pattern is " + separatorTemp);
				if (errorMsg.length() > 0)
					logEvent("Major","Error in given seperator " + separator + ", error - " + errorMsg.toString());
				if(debugLevel == 1)
					cmonLog.debugLog(className,"parseOption","","","Separator is " + separatorTemp);
				// The words space and tab, in any case, map to the real characters; any other text
				// is used as the separator string.
				if (separatorTemp.equalsIgnoreCase("space")) {
					separator = " ";
				}else if (separatorTemp.equalsIgnoreCase("tab")) {
					separator = "\t";
				}else
					separator = separatorTemp;
				if(debugLevel == 1)
					cmonLog.debugLog(className,"parseOption","","","Separator is " + separator);
			} // end if (sFlag)
            
            // parse command name and file name
			if (cFlag) {
				// The command output replaces any -f path, so with both options the -f step below
				// decodes the command's result. An empty or null result is only logged as a Major
				// event.
				StringBuffer errorMsg = new StringBuffer();
				if(debugLevel == 1)
					cmonLog.debugLog(className,"parseOption","","","the given command name is - " + commandname);
				
				String expended_command = cmonUtils.decodeArgument("cmdName",commandname,true,errorMsg);
				
				if (errorMsg.length() > 0)
					logEvent("Major","Error in doecode command name, error - " + errorMsg.toString());
				
				fileNameWithPath = cmonUtils.getFileNameByCommand(expended_command);
				if(debugLevel == 1)
					cmonLog.debugLog(className,"parseOption","","","After executing the command, the filepath is - " + fileNameWithPath);
				if(fileNameWithPath == null ||fileNameWithPath.equals(""))
					logEvent("Major","Error in getting file name by command - " + expended_command);
			}
			
			// The file path is decoded in place. Decode errors are reported as a Major event and
			// do not stop parsing.
			if(fFlag){
				StringBuffer errorMsg = new StringBuffer();
				if(debugLevel == 1)
					cmonLog.debugLog(className,"parseOption","","","the file path is - " + fileNameWithPath);
				fileNameWithPath = cmonUtils.decodeArgument("fileNameWithPath",fileNameWithPath,true,errorMsg);
				if (errorMsg.length() > 0)
					logEvent("Major","Error in doecode file path, error - " + errorMsg.toString());
				if(debugLevel == 1)
					cmonLog.debugLog(className,"parseOption","","","the after decoding, file path is - " + fileNameWithPath);
				
			}
			
			// The path is split at the last separator: /var/log/access*.log gives filePath
			// /var/log and fileName access*.log, which may contain * wildcards. A name without a
			// separator gives no directory to read, so the monitor ends through usage.
			int lastSeparatorIndex = fileNameWithPath.lastIndexOf(File.separator);
			if (lastSeparatorIndex != -1) {
				if(debugLevel == 1)
					cmonLog.debugLog(className,"parseOption","","", "Specific path is given, use current directory");
				fileName = fileNameWithPath.substring(lastSeparatorIndex + 1,fileNameWithPath.length());
				filePath = fileNameWithPath.substring(0, lastSeparatorIndex);
			}else
				usage("File name is not given with its path - " + fileNameWithPath);

			// A relative path only raises a Major event; parsing still completes.
			File newFile = new File(fileNameWithPath);

			if(!newFile.isAbsolute())
				logEvent("Major","Error in getting file name");

        } catch (Exception ex) {
            // Any exception during parsing, including an unknown -F key or a bad -h number, ends
            // through usage.
            cmonLog.stackTraceLog(className,"parseOption","","","Exception due to: ",ex);
            usage("Error in parsing options - " + ex);
        }
    }

    /**
     * Usage of the monitor.
     * 
     * @param message error message
     */
    private void usage(String message) {
    	// The message and the full usage text are each sent as Critical events and written to the
    	// error log, then closeMonitor(0) runs. Only in main mode does that exit the JVM, with
    	// status 0.
    	logEvent("Critical", message);
        logEvent("Critical","Error: Usage - " +  className + " <-c for command Name> OR <-f file Name> [-M metrics (i.e. 0 for standard graphs (it is default),"
                +" 1 for extended graphs)] [-A for overall URLs] [-U specifiedURL (format is"
                + " \"M:<mode>,P:\"<pattern>\",V:\"<vectorName>\"\". Mode types are - 1 (for matching regular expr), 2 (for URL exact match, this is default mode),"
                + " 3 (for URL starts with), 4 (for URL ends with), 5 (for URL contains)] [-F \"request:XX,statusCode:XX,respTime:XX,respSize:XX\" <where XX is field num>]"
                + " [-v vectorPrefix] [-o <to parse aggregate URL>] [-S <separator>]");
        cmonLog.errorLog(className,"usage","","",message + " \n Error: Usage - " + className + " <-c for command Name> OR <-f file Name> [-M metrics (i.e. 0 for standard graphs (it is default),"
                + " 1 for extended graphs)] [-A for overall URLs] [-U specifiedURL (format is"
                + " \"M:<mode>,P:\"<pattern>\",V:\"<vectorName>\"\". Mode types are - 1 (for matching regular expr), 2 (for URL exact match, this is default mode),"
                + " 3 (for URL starts with), 4 (for URL ends with), 5 (for URL contains)] [-F \"request:XX,statusCode:XX,respTime:XX,respSize:XX\" <where XX is field num>]"
                + " [-v vectorPrefix] [-o <to parse aggregate URL>] [-S <separator>]");
        closeMonitor();
    }

    /**
     * Expects exactly four comma separated name:number pairs. For example,
     * request:5,statusCode:6,respTime:8,respSize:7 sets dataFieldIndxes to {5, 6, 8, 7}. A wrong
     * count of pairs, or a pair that does not split into two parts at ':', ends through usage.
     */
    private void parseFieldOption(String fieldValue){
    	
    	if(debugLevel == 1)
			cmonLog.debugLog(className,"parseFieldOption","","","Method Starts. Field to parse: " + fieldValue);
    	
    	String[] fieldOpts = cmonUtils.split(fieldValue, ",");
    	if(fieldOpts.length == 4){
    		
    		FieldType fieldType;
    		String[] optionNValue = null;
    		
    		for(int i = 0; i < fieldOpts.length; i++){
    			optionNValue = cmonUtils.split(fieldOpts[i], ":");
    			
    			if(optionNValue.length == 2){
    				
    				// valueOf throws for a key outside FieldType, so control skips the switch and
    				// reaches parseOpt's catch.
    				fieldType = FieldType.valueOf(optionNValue[0]);
    				// Stays -1 when the number does not parse; the error is logged and the value
    				// is still stored.
    				int value = -1;
    				
    				try{
    					value = Integer.parseInt(optionNValue[1]);
    				}catch (NumberFormatException e) {
    					cmonLog.stackTraceLog(className, "parseFieldOption","","","Error while converting string into integer, for field type '" + optionNValue[0] + "' having value '" + optionNValue[1] + "'",e);
    				}
    				
    				
    				// A name given twice overwrites its slot, and the slot of the name left out
    				// keeps its earlier value.
    				switch(fieldType){
    				
    					case request :
    						this.dataFieldIndxes[0] = value;
    						break;    					
    					case statusCode :
    						this.dataFieldIndxes[1] = value;
    						break;
    					case respTime :
    						this.dataFieldIndxes[2] = value;
    						break;
    					case respSize :
    						this.dataFieldIndxes[3] = value;
    						break;   					
    					default :
    						cmonLog.errorLog(className, "parseFieldOption", "", "", "Invalid field option is given with '-F' option - '" + fieldType + "'");
    						usage("-F option for Field is not given properly");
    						break;
    				}
    			}else{
    				
    				usage("-F option is not given properly, as, its specified field parsers sre not in proper format");
    			}
    		}
    	}else{
    		usage("-F option is not given properly, for its specified field parsers");
    	}
    	
    	if(debugLevel == 1)
    		cmonLog.debugLog(className,"parseFieldOption","","","Method Ends");
    }
    
    
    /**
     * Turns each raw -U spec into entries of urlList, modeList and vectorList at one shared index.
     * A spec is decoded, cleared of backslashes and split at commas. Each part starting with M, P
     * or V is split at ':' and must give exactly two pieces. For example, M:3,P:/api,V:Api stores
     * mode 3, pattern /api and vector Api. Parts with any other first letter are ignored.
     */
    private void parseURLOption(ArrayList<String> urlOption){
    	
    	if(debugLevel == 1)
    		cmonLog.debugLog(className,"parseURLOption","","","Method Starts. No. of Url to be parse: " + urlOption.size());
    	
    	String[] urlOpts = null;
    	// The index starts at the current list size, so new specs append after any already
    	// present, and grows by one per spec.
    	int index = this.urlList.size();
    	for(int urlCtr = 0; urlCtr < urlOption.size(); urlCtr++){
    		String urlData = urlOption.get(urlCtr).toString();
    		StringBuffer errorMsg = new StringBuffer();
    		if(debugLevel == 1)
    			cmonLog.debugLog(className,"parseURLOption","","","Url to be parse: " + urlData);
    		
    		String expendedURLOption = cmonUtils.decodeArgument("URL's option", urlData, false, false, errorMsg).replace("\\", "");
    		
    		if(debugLevel == 1)
    			cmonLog.debugLog(className,"parseURLOption","","","after decode the pattern, the pattern is " + expendedURLOption);
    		
    		if (errorMsg.length() > 0)
    			logEvent("Major","Error in given pattern " + expendedURLOption + ", error - " + errorMsg.toString());
    		
    		urlOpts = cmonUtils.split(expendedURLOption, ",");
    		
    		for(String option : urlOpts){
    			
    			String[] optionNValue = null;
    			
    			if(debugLevel == 1)
					cmonLog.debugLog(className,"parseURLOption","","","Type is: " + option);
    			
    			// The prefix test is case sensitive, so a part such as m:3 is ignored without
    			// notice.
    			if(option.startsWith("M")){ //for mode
    				
    				optionNValue = cmonUtils.split(option, ":");
    				
    				if(optionNValue.length == 2){
    					
    					// Mode 2, exact match, is used when M is given with a non-numeric value,
    					// and when M is not given at all (after this loop).
    					int modeType = 2;
    					try{
    						modeType = Integer.parseInt(optionNValue[1]);
    					}catch (NumberFormatException e) {
							cmonLog.stackTraceLog(className, "parseURLOption", "", "", "Error while converting string into integer for mode '" + optionNValue[1] + "', for index '" + index +"', therefore setting deafut mode 2 i.e. exact match.",e);
						}             		
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","Mode '" + modeType + "' adding at index: " + index);
    					
    					this.modeList.add(index, modeType);
    				}else{
    					usage("-U option for URL is not given properly, for its mode type");
    				}
    				
    			}else if(option.startsWith("P")){ //for pattern
    				
    				optionNValue = cmonUtils.split(option, ":");
    				
    				if(optionNValue.length == 2){
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","Pattern to be parse: " + optionNValue[1]);
    					
    					// The pattern value is decoded a second time on its own and cleared of
    					// backslashes before it is stored.
    					String pattern =  cmonUtils.decodeArgument("URL's Pattern", optionNValue[1], false, errorMsg).replace("\\", "");
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","after decode the pattern is " + pattern);
    					if (errorMsg.length() > 0)
    						logEvent("Major","Error in given pattern " + optionNValue[1] + ", error - " + errorMsg.toString());
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","Pattern '" + pattern + "' adding at index: " + index);
    					
    					this.urlList.add(index, pattern);
    				}else{
    					usage("-U option for URL is not given properly, for its pattern type");
    				}
    			}else if(option.startsWith("V")){
    				
    				optionNValue = cmonUtils.split(option, ":");
    				
    				if(optionNValue.length == 2){
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","Vector to be parse: " + optionNValue[1]);
    					
    					String vectorName =  cmonUtils.decodeArgument("URL's Vector", optionNValue[1], false, false, errorMsg).replace("\\", "");
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","after decode the vector is " + vectorName);
    					if (errorMsg.length() > 0)
    						logEvent("Major","Error in given vector " + optionNValue[1] + ", error - " + errorMsg.toString());
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","Vector '" + vectorName + "' adding at index: " + index);
    					
    					this.vectorList.add(index, vectorName);
    				}else{
    					usage("-U option for URL is not given properly, for its vector type");
    				}
    			}
    		}
    		// No M part was seen for this spec, so exact match, mode 2, is added to keep modeList
    		// as long as the spec count.
    		if(this.modeList.size() == index)
    			this.modeList.add(index, 2);
    		
    		index += 1;
    	}
    	
    	if(debugLevel == 1)
    		cmonLog.debugLog(className,"parseURLOption","","","Method Ends");
    }
    
   /**
    * Uses the same spec format as -U, but only reads M and P, into filteredURLModeList and
    * filteredURLList. A V part or any other prefix is ignored, and mode 2 is added when M is
    * absent.
    */
   private void parseFilteredURLOption(ArrayList<String> urlOption){
    	
    	if(debugLevel == 1)
    		cmonLog.debugLog(className,"parseFilteredURLOption","","","Method Starts. No. of Url to be parse: " + urlOption.size());
    	
    	String[] urlOpts = null;
    	// The index begins at the current size of filteredURLList and advances once per spec.
    	int index = this.filteredURLList.size();
    	for(int urlCtr = 0; urlCtr < urlOption.size(); urlCtr++){
    		String urlData = urlOption.get(urlCtr).toString();
    		StringBuffer errorMsg = new StringBuffer();
    		if(debugLevel == 1)
    			cmonLog.debugLog(className,"parseURLOption","","","Url to be parse: " + urlData);
    		
    		String expendedURLOption = cmonUtils.decodeArgument("URL's option", urlData, false, false, errorMsg).replace("\\", "");
    		
    		if(debugLevel == 1)
    			cmonLog.debugLog(className,"parseURLOption","","","after decode the pattern, the pattern is " + expendedURLOption);
    		
    		if (errorMsg.length() > 0)
    			logEvent("Major","Error in given pattern " + expendedURLOption + ", error - " + errorMsg.toString());
    		
    		urlOpts = cmonUtils.split(expendedURLOption, ",");
    		
    		for(String option : urlOpts){
    			
    			String[] optionNValue = null;
    			
    			if(debugLevel == 1)
					cmonLog.debugLog(className,"parseURLOption","","","Type is: " + option);
    			
    			if(option.startsWith("M")){ //for mode
    				
    				optionNValue = cmonUtils.split(option, ":");
    				
    				if(optionNValue.length == 2){
    					
    					int modeType = 2;
    					try{
    						modeType = Integer.parseInt(optionNValue[1]);
    					}catch (NumberFormatException e) {
							cmonLog.stackTraceLog(className, "parseURLOption", "", "", "Error while converting string into integer for mode '" + optionNValue[1] + "', for index '" + index +"', therefore setting deafut mode 2 i.e. exact match.",e);
						}             		
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","Mode '" + modeType + "' adding at index: " + index);
    					
    					this.filteredURLModeList.add(index, modeType);
    				}else{
    					usage("-U option for URL is not given properly, for its mode type");
    				}
    				
    			}else if(option.startsWith("P")){ //for pattern
    				
    				optionNValue = cmonUtils.split(option, ":");
    				
    				if(optionNValue.length == 2){
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","Pattern to be parse: " + optionNValue[1]);
    					
    					String pattern =  cmonUtils.decodeArgument("URL's Pattern", optionNValue[1], false, errorMsg).replace("\\", "");
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","after decode the pattern is " + pattern);
    					if (errorMsg.length() > 0)
    						logEvent("Major","Error in given pattern " + optionNValue[1] + ", error - " + errorMsg.toString());
    					
    					if(debugLevel == 1)
        					cmonLog.debugLog(className,"parseURLOption","","","Pattern '" + pattern + "' adding at index: " + index);
    					
    					this.filteredURLList.add(index, pattern);
    				}else{
    					usage("-U option for URL is not given properly, for its pattern type");
    				}
    			}
    		}
    		// Adds exact match as the mode of a spec that had no M part.
    		if(this.filteredURLModeList.size() == index)
    			this.filteredURLModeList.add(index, 2);
    		
    		index += 1;
    	}
    	
    	if(debugLevel == 1)
    		cmonLog.debugLog(className,"parseURLOption","","","Method Ends");
    }
    
    /**
     * Tests one URL spec against the request field of one line. On a match it increments that
     * URL's counter and, when the response time field is numeric, adds the time to the URL's times
     * graph. Returns false on no match, on an unknown mode, or when the request line does not
     * split into three tokens under -o. getAndSetDataFromFile ignores the result.
     */
    private boolean parseReqLineURLAsPerMode(ArrayList<String> dataFields, int urlCount, String dataLineWithField){
    	
    	String reqLineURL = dataFields.get(0).toString();
    	if(debugLevel == 1)
			cmonLog.debugLog(className,"parseReqLineURLAsPerMode","","","Methos Starts. Parsing line for URL num '" + urlCount + "', in request line url - " + reqLineURL);
    	
    	boolean isUrlMatched = true;
    	PatternMatcher urlPattern = null;
    	int modeType = this.modeList.get(urlCount);
    	String requestLineURL = null;
    	
    	// With -o the request field is a full request line such as GET /a HTTP/1.1, and its second
    	// token, /a, is the URL. Any other token count skips the line for this URL without
    	// counting it.
    	if(this.isToParseAggregateURLs){
    		String[] fieldRequestLine = cmonUtils.split(reqLineURL, " ");
			if (fieldRequestLine.length != 3) {
				cmonLog.errorLog(className, "parseReqLineURLAsPerMode", "","","Error occur while parsing URL from requestLine '" + reqLineURL + "'");
				return false;
			}
			requestLineURL = fieldRequestLine[1];
    	}else{
    		requestLineURL = reqLineURL;
    	}
    	
    	if(debugLevel == 1)
			cmonLog.debugLog(className,"parseReqLineURLAsPerMode","","","URL to be match '" + requestLineURL + "', by mode: " + modeType);
    	
    	boolean isUrlInStatistic = false;
    	int graphNum = urlCount;
    	
		// The graph slot is the URL index, shifted by one when slot 0 holds the overall vector;
		// with -A, URL 0 writes to slot 1.
		if (isToParseOverallURLs) { // for multiple URLs
			graphNum = urlCount + 1; // first graph is for overall vector
		}
		
		if(debugLevel == 1)
			cmonLog.debugLog(className,"parseReqLineURLAsPerMode", "", "", "Data setting for graph num: " + graphNum);
		
    	String urlSpce = this.urlList.get(urlCount).toString();
    	
    	switch(modeType){
    	
    	case 1 : //pattern match
    		// Mode 1 treats the spec as a regular expression with * widened by PatternMatcher, and
    		// matchPattern requires it to match the whole URL.
    		urlPattern = new PatternMatcher(urlSpce);
    		if(this.matchPattern(requestLineURL, urlPattern)){
    			isUrlInStatistic = true;    			
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","URL's '" + urlSpce + "' pattern is matched with request URL '" + requestLineURL + "'");
    		}else{
    			isUrlInStatistic = false;
    			isUrlMatched = false;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","URL's '" + urlSpce + "' pattern is not match with request URL '" + requestLineURL + "'");
    		}
    		break;
    	case 2 : //exact match
    		// Mode 2 needs the URL and the spec to be equal, character for character.
    		if(requestLineURL.equals(urlSpce)){
    			isUrlInStatistic = true;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","Complete URL '" + urlSpce + "' is matched with request URL '" + requestLineURL + "'");
    		}else{
    			isUrlInStatistic = false;
    			isUrlMatched = false;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","Complete URL '" + urlSpce + "' is not match with request URL '" + requestLineURL + "'");
    		}
    		break;
    	case 3 : //startsWithMatch
    		// Mode 3 counts a URL that begins with the spec; spec /api counts /api/users.
    		if(requestLineURL.startsWith(urlSpce)){
    			isUrlInStatistic = true;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","URL '" + urlSpce + "' is starts with request URL '" + requestLineURL + "'");
    		}else{
    			isUrlInStatistic = false;
    			isUrlMatched = false;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","URL '" + urlSpce + "' is not starts with request URL '" + requestLineURL + "'");
    		}
    		break;
    	case 4 : //endsWithMatch
    		// Mode 4 counts a URL that ends with the spec; spec .jpg counts /img/a.jpg.
    		if(requestLineURL.endsWith(urlSpce)){
    			isUrlInStatistic = true;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","URL '" + urlSpce + "' is ends with request URL '" + requestLineURL + "'");
    		}else{
    			isUrlInStatistic = false;
    			isUrlMatched = false;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","URL '" + urlSpce + "' is not ends with request URL '" + requestLineURL + "'");
    		}
    		break;
    	case 5 : //contains
    		// Mode 5 counts a URL that contains the spec anywhere.
    		if(requestLineURL.indexOf(urlSpce) > -1){
    			isUrlInStatistic = true;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","URL '" + urlSpce + "' is contain request URL '" + requestLineURL + "'");
    		}else{
    			isUrlInStatistic = false;
    			isUrlMatched = false;
    			if(debugLevel == 1)
        			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","URL '" + urlSpce + "' is not contains request URL '" + requestLineURL + "'");
    		}
    		break;
    	// Any mode outside 1 to 5 never counts.
    	default: 
    		if(debugLevel == 1)
    			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","Invalid Mode type '" + modeType + "', for URL '" + urlSpce + "'");
    		isUrlInStatistic = false;
    		isUrlMatched = false;
    	}
    	
    	// The counter rises on every match, but the time is added only when numeric, so a line
    	// with - as its response time still adds to this URL's rate.
    	if(isUrlInStatistic){
			incrementCounterForURL(urlCount);
			if(debugLevel == 1)
    			cmonLog.debugLog(className, "parseReqLineURLAsPerMode","","","Setting response time for specified urls. Response Time: " + dataFields.get(2).toString() + " for its count: " + this.getUrlDataRate()[urlCount]);
			// The time is converted to seconds with the configured unit before it reaches the
			// graph.
			if(this.validateDataIsNumeric(dataFields.get(2).toString(), dataLineWithField))      	     
				this.svcTimesData[graphNum].setCurrData(cmonLog,cmonUtils,cmonUtils.convertUnitToSeconds(unit, dataFields.get(2).toString()));
		}
    	
    	return isUrlMatched;
    }
    
    /**
     * Increments the counter for each parsed URL
     * @param urlCount number of the URL to be parsed
     */
    private void incrementCounterForURL(int urlCount){
    	
	   if(debugLevel == 1)
		   cmonLog.debugLog(className,"incrementCounterForURL","","","Method Starts. URL num: " + urlCount);
		// Counts in place in the shared array; storing it back through setUrlDataRate keeps the
		// same reference.
		int intVal = 0;
		int[] helperArr = this.getUrlDataRate();
		intVal = helperArr[urlCount];
		if(debugLevel == 1)
			cmonLog.debugLog(className,"incrementCounterForURL","","","Prev Data:" + helperArr[urlCount]);
		
		intVal += 1;
		helperArr[urlCount] = intVal;
		if(debugLevel == 1)
			cmonLog.debugLog(className,"incrementCounterForURL","","","New Data:" + helperArr[urlCount]);
		this.setUrlDataRate(helperArr);
		
		if(debugLevel == 1)
			cmonLog.debugLog(className,"incrementCounterForURL","","","Method Ends");
   }
 
   /**
	 * Matches the whole string against the pattern.
	 * 
	 * @param line is the string in which match is to be searched
	 * @param matcher holds the pattern to match
	 * @return true if pattern match is found else returns false
	 */
   private boolean matchPattern(String line, PatternMatcher matcher) {
		if(debugLevel == 1)
			cmonLog.debugLog(className,"matchPattern","","","Method Starts. Line: " + line);
		boolean isMatched = true;
			Pattern patternString = Pattern.compile(matcher.getPatternToMatch());
			Matcher matcherString = patternString.matcher(line);
	
			if (!matcherString.matches()) {
				if(debugLevel == 1)
					cmonLog.debugLog(className,"matchPattern","","","Pattern '" + matcher.getPatternToMatch() + "', is Not Found.");
				isMatched = false;
			}else{
				if(debugLevel == 1)
					cmonLog.debugLog(className,"matchPattern","","","Pattern '" + matcher.getPatternToMatch() + "', is Found.");
			}
			
		if(debugLevel == 1)
			cmonLog.debugLog(className,"matchPattern","","","Method Ends. Is all pattern found: " + isMatched);
		return isMatched;
	} // end matchPattern()
   
   /**
    * get and check the option and option argument 
    * 
    * @param flag true if the option was already given
    * @param c option
    * @param g option parser
    * @return option argument
    */
    private String getAndCheckOptArg(boolean flag, int c, Getopt g) {
        // Ends through usage when the option was already seen, or when its argument is missing or
        // starts with '-'. An example is -f -A, where Getopt hands -A to -f as its argument.
        if (debugLevel == 1)
            cmonLog.debugLog(className,"getAndCheckOptArg","","", "Method called. opt = " + c);
    	String val = g.getOptarg();
        // check boolean flag
        if (flag) {
            usage("Duplicate " + c + " option.");
        }

        if (val == null || val.startsWith("-")) {
            usage("Invalid option argument - " + val + ", for option " + c);
        }
        if (debugLevel == 1)
        	cmonLog.debugLog(className,"getAndCheckOptArg","","","Argument for option " + c + " is " + val);
        return val;
    }

    /**
     * Close monitor
     * 
     */
    private void closeMonitor(){
        // Exit status 0 is used both for normal ends and for usage errors.
        closeMonitor(0);
    }

    /**
     * Close monitor
     * 
     * @param exitStatus
     */
    public void closeMonitor(int exitStatus){
        
    	// Server mode ends the server's thread for this test run, and executor mode ends the
    	// executor's thread. Only main mode exits the JVM with exitStatus.
    	if(this.server != null){
    		if(debugLevel == 1)
    			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            this.server.endMonitorThread(strTestRun);
    	}else if(this.executor != null){
    		cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
    		this.executor.endMonitorThread();
        }else{
            if(debugLevel == 1)
            	cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            System.exit(exitStatus);
        }
	} // close monitor

	/**
	 * get latest file name sorted by last modified timestamp
	 * 
	 * @param baseDirectory the parent directory
	 * @return true if latest file is found otherwise false
	 */
    public boolean setLatestFile(File baseDirectory){
    	
    	 // Returns true only when it has just switched to a new file: either the first pick, or a
    	 // newest file different from lastFile. Switching resets offSet to 0. With no matching
    	 // file it clears lastFile, sends a Warning event and returns false. An unchanged newest
    	 // file, or any exception, also returns false.
    	 try
         {
			// listFiles returns null for an unreadable path or a non-directory; Arrays.asList then
			// throws, and the catch returns false.
			sortedSetOfFiles.addAll(Arrays.asList(baseDirectory.listFiles(new CustomFileFilter(this.fileName))));
			if(debugLevel == 1)
				cmonLog.debugLog(className,"setLatestFile","","","Fetched file list = " + sortedSetOfFiles);
			if (sortedSetOfFiles.size() <= 0)
			{
				if(debugLevel == 1)
					cmonLog.debugLog(className,"setLatestFile","","","No file with specified expression found in the path - " + this.filePath);
				String message = "No file found with given specific expression("+ this.fileName +") in the path - " + this.filePath;
				logEvent("Warning", message);
				lastFile = null;
				return false;
			}
			if (lastFile == null)
			{
				// First pick: offSet is set to 0 here, but the first pass in getAndSetDataFromFile
				// then moves it to the end of the file.
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				offSet = 0;
				return true;
			}
			// A newer file, for example after rotation, replaces lastFile; if the newest file is
			// still lastFile, nothing changes.
			if (!(sortedSetOfFiles.last()).equals(lastFile))
			{
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				offSet = 0;
				return true;
			} else
			{
				return false;
			}
         } catch (Exception e)
          {
			cmonLog.stackTraceLog(className, "setLatestFile","","","Exception - In setLatestFile",e);
           return false; }
         }

    /**
     * Returns true when runOnce should print, and false when the directory is missing, is not a
     * directory, or an exception occurs. After finishing the current file without reaching
     * maxLines, it calls itself for a newer file. urlDataRate is not reset between those calls, so
     * per-URL counts add up across files in one interval.
     */
    private boolean getAndSetDataFromFile(){

    	/*Order of execution of method
		 * 1. Check whether a latest file is newer than the previous one or not
		 * 2. when a new file is picked up, the offSet is reset to zero
		 * 3. read data from last read location to till end of file
		 */
		RandomAccessFile randomReader = null;
		try {
			File newFileDir = null;
			String inputLine = null;
			
			newFileDir = new File(this.filePath);
			
			// On the first pass the directory is checked and the newest file is picked, then
			// offSet jumps to the file's length, so lines already in the file are never counted.
			// With no matching file it returns true without reading and stays in first-pass mode.
			if(isFirstTimeReading){
				//check for file directory and set the latest file into lastest file instance
				if (!newFileDir.exists()) {
					cmonLog.errorLog(className,"getAndSetDataFromFile","","","Empty data. File not present =  " + this.filePath);
					logEvent("Critical", "Given Path for file does not exist. Path - " + filePath);
					return false;
				}
				if (!newFileDir.isDirectory()) {
					cmonLog.errorLog(className,"getAndSetDataFromFile","","","Given path is not a directory. Path - " + this.filePath);
					logEvent("Critical", "Given path is not a directory. Path - " + this.filePath);
					return false;
				}

				if (!setLatestFile(newFileDir)) {
					return true;
				}
				offSet = lastFile.length();
			}
			// if lastFile not set then goto setLatestFile to set first file or
			// according to last modified date
			if (lastFile == null) {
				// Picks the newest file after lastFile was cleared. If still none matches,
				// lastFile stays null, its next use throws, and the catch returns false, so
				// nothing is printed this interval.
				setLatestFile(newFileDir);
			}
			if (debugLevel == 1)
				cmonLog.debugLog(className,"getAndSetDataFromFile","","","Going to read from file - " + lastFile.getName());
			
			// A deleted file clears lastFile, so the next interval picks the newest file again and
			// starts at offset 0.
			if (!lastFile.exists()) {
				if (debugLevel == 1)
					cmonLog.debugLog(className,"getAndSetDataFromFile","","","File does not exist. File - " + lastFile.getName());
				logEvent("Warning", "File does not exist. File - " + lastFile.getName());
				lastFile = null;
				return true;
			}
			randomReader = new RandomAccessFile(lastFile,"r");
			
			
			long lengthOfFile = randomReader.length();
			// A file now shorter than offSet was truncated or replaced in place, for example
			// offSet 5000 against a length of 1200. offSet goes back to 0 and reading restarts
			// next interval, though runOnce still prints this interval.
			if (offSet > lengthOfFile) {
				if (debugLevel == 1)
					cmonLog.debugLog(className,"getAndSetDataFromFile","","","File size is smaller than offSet, Or file may be truncated. File - "
									+ lastFile.getName());
				logEvent("Critical", "File size is smaller than offSet, Or file may be truncated. File - " + lastFile.getName());
				offSet = 0;
				return true;
			}
			// Reading resumes right after the last complete line consumed.
			randomReader.seek(offSet);
			if(debugLevel == 1){
				cmonLog.debugLog(className,"getAndSetDataFromFile","","","Set the file-pointer offset to = " + offSet);
			}
			// skip header lines when reading from the start of the file
			if(offSet == 0 && hedNum != 0){
				
				String dataLine = "";
				int ignoredLine = 1;
				
				while((dataLine = randomReader.readLine()) != null){
					if(ignoredLine == hedNum)
						break;
					
					ignoredLine++;
					
					cmonLog.debugLog(className,"getAndSetDataFromFile","","","Skipping header line " + ignoredLine);
				}
				
				if(dataLine == null)
					cmonLog.debugLog(className,"getAndSetDataFromFile","","","The given number of header is more than the total file content");
				
				cmonLog.debugLog(className,"getAndSetDataFromFile","","","" + hedNum + " lines ignored as header line");
			}
			
			// lineRead counts only lines that reach the end of the loop body, so blank,
			// unparseable and filtered lines do not use up the maxLines budget. With maxLines 3,
			// the loop stops right after the third counted line.
			int lineRead = 0;
			double overallReqCount = 0;
			boolean stopReadingFile = false;
			String line = "";
			while ((inputLine = randomReader.readLine()) != null) {
				
				// A last line without its line end is still being written; it is read next interval.
				if (randomReader.getFilePointer() == randomReader.length()) {
					// RandomAccessFile.readLine also returns text that ends at end of file without
					// a terminator. The pointer steps back one byte to read the last byte. If that
					// byte is not a line end, the loop breaks before offSet moves, so the whole
					// line is read next time.
					randomReader.seek(randomReader.getFilePointer() - 1);
					int lastByte = randomReader.read();
					if (lastByte != '\n' && lastByte != '\r')
						break;
				}
				// offSet moves before any check that may skip the line, so blank, unparseable and
				// filtered lines are not read again.
				offSet = randomReader.getFilePointer();
				
				lastModificationDate = lastFile.lastModified();
				
				
				if(inputLine.trim().equals("") || inputLine.trim().length() == 0){
					if (debugLevel == 1)
						cmonLog.debugLog(className,"getAndSetCurData","", "", "empty data line found , so moving for next line.");
        			continue;
				}
				
				line = inputLine;
				// Fields come back as request, statusCode, respTime, respSize; respTime at index 2
				// supplies the times.
				ArrayList<String> fieldsForIndx = getFieldData(inputLine, this.dataFieldIndxes);
				
				// getFieldData returns null when a field number exceeds the fields of the line, so
				// such lines are skipped with an error log.
				if(null == fieldsForIndx || fieldsForIndx.size() <= 0){
					cmonLog.errorLog(className,"getAndSetDataFromFile","", "", "Not able to parse data from line: " + line);
					continue;
				}
				
				if(this.isUsedFilterOption){
					// An excluded line is dropped before both the overall and the per-URL
					// counting.
					if(filterURLForOverAll(fieldsForIndx,line)){ //URLs was be filtered by Exclusion mode
						continue;
					}
				}
				
				if(this.isToParseOverallURLs){
					if(debugLevel == 1)
	        			cmonLog.debugLog(className,"getAndSetCurData","","","Setting response time for overall urls. Response Time: " + fieldsForIndx.get(2).toString() + " for count: " + overallReqCount);
					// The overall count rises only when the response time is numeric, unlike the
					// per-URL counters, which count every match.
					if(this.validateDataIsNumeric(fieldsForIndx.get(2).toString(), line)){
						overallReqCount += 1;
						// Slot 0 is the overall graph.
						this.svcTimesData[0].setCurrData(cmonLog,cmonUtils,cmonUtils.convertUnitToSeconds(unit, fieldsForIndx.get(2).toString()));
					}
				}
				
				if(this.isToParseSpecifiedURLs){ // for multiple urls
					if(debugLevel == 1)
	        			cmonLog.debugLog(className,"getAndSetCurData","","","Setting for specified urls. Total Urls: " + this.urlList.size());
					// Every spec is tried on every line, so one line can count toward several URL
					// vectors as well as the overall one.
					for(int processingUrl = 0; processingUrl < this.urlList.size(); processingUrl++){
						if(debugLevel == 1)
		        			cmonLog.debugLog(className,"getAndSetCurData","","","Parsing for URL:" + processingUrl);
						parseReqLineURLAsPerMode(fieldsForIndx, processingUrl, line);
					}
				}
					
				if(lineRead < (maxLines - 1)){
					lineRead++;
				}else{
					if (debugLevel == 1)
						cmonLog.debugLog(className,"getAndSetDataFromFile","","", "Current file has number of lines more than the maximum limit = " + lastFile.getName() + ", going to stop reading");
					stopReadingFile = true;
					break;
				}
			} // end while readLine
			randomReader.close();
			if(this.isToParseOverallURLs){
				// Per-second rate: 25 counted lines with a 10000 ms interval give 25 * 1000 /
				// 10000 = 2.5.
				overallReqCount = (overallReqCount * 1000 / interval);
				if(debugLevel == 1)
					cmonLog.debugLog(className,"getAndSetCurData","","","Setting for overall urls. Count: " + overallReqCount);
				requestRateData[0].setCurrData(cmonLog,cmonUtils,String.valueOf(overallReqCount));
			}
			
			if(this.isToParseSpecifiedURLs){
				for(int processingUrl = 0; processingUrl < this.urlList.size(); processingUrl++){
					if(debugLevel == 1)
	        			cmonLog.debugLog(className,"getAndSetCurData","","","Parsing for URL:" + processingUrl);
					int graphNum = processingUrl;
					if(this.isToParseOverallURLs)
						graphNum = processingUrl + 1;
					// count * 1000 is computed as an int before the division in double; 7 matches
					// over 10000 ms give 0.7.
					double notOfUrl = (double)(getUrlDataRate()[processingUrl] * 1000) / interval;
					if(debugLevel == 1)
	        			cmonLog.debugLog(className, "getAndSetCurData","","","Data '" + notOfUrl + "' setting for graph num: " + graphNum);
					this.requestRateData[graphNum].setCurrData(cmonLog,cmonUtils,String.valueOf(notOfUrl));
				}
			}
			
			if (debugLevel == 1)
				cmonLog.debugLog(className,"getAndSetDataFromFile","","","Current file has been read = " + lastFile.getName() + ", going to check for new one");
			// Later passes keep reading from offSet instead of jumping to the end.
			isFirstTimeReading = false;
			
			// When maxLines stopped the read, the rest of the current file waits for the next
			// interval. Otherwise a newer file is looked for; if found, it is read from offset 0
			// in this same interval, after skipping hedNum header lines.
			if(!stopReadingFile){
				if (setLatestFile(newFileDir)) {
					if (debugLevel == 1)
						cmonLog.debugLog(className,"getAndSetDataFromFile","", "", "New updated file found, calling again getAndSetDataFromFile");
					return getAndSetDataFromFile();
				} else {
					if(debugLevel == 1)
						cmonLog.debugLog(className,"getAndSetDataFromFile","", "", "No new file is generated");
					return true;
				}
			}else{
				if(debugLevel == 1)
					cmonLog.debugLog(className,"getAndSetDataFromFile","","", "Current file  = " + lastFile.getName() + ", has number of lines more than the maximum limit = " + maxLines + ", so remaining lines are ignored and will read in next iteration.");
				return true;
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetDataFromFile","","","Exception - In getAndSetDataFromFile",e);
			return false;
		} finally {
			// Also closes the reader on the early returns and exceptions that happen after the
			// file was opened.
			if (randomReader != null) {
				try {
					randomReader.close();
				} catch (Exception ce) {
					cmonLog.stackTraceLog(className, "getAndSetDataFromFile","","","Exception while closing file",ce);
				}
			}
		}
	}
    
    /**
     * Only reports whether Double.parseDouble accepts the text; the parsed value is discarded. A
     * failure, such as - for a missing time, logs an error and sends a Critical event naming the
     * line.
     */
    private boolean validateDataIsNumeric(String line, String errorLine){
    	if(debugLevel == 1)
    		cmonLog.debugLog(className,"validateDataIsNumeric", "", "", "Method Starts. Data:" + line + ", Line: " + errorLine);
    	boolean isNumeric = true;
    	double doubleData = 0;
    	try { 
    		doubleData = Double.parseDouble(line); 
    		 
    	} catch(Exception e){
    		isNumeric = false;
    		doubleData = 0;
    		cmonLog.errorLog(className,"validateDataIsNumeric","","","Data is non numeric:'" + line + "', so it is condsider as 'zero' but it is not counted as data element.");
    		logEvent("Critical","Error: Data is non numeric: '" + line + "', in line '" + errorLine + "', so ignoring that data and condsider it as zero but not counted as data element.");
    	}
    	
    	if(debugLevel == 1)
    		cmonLog.debugLog(className,"validateDataIsNumeric","","","Method Ends. Is Data numeric: " + isNumeric);
    	return isNumeric;
    }
    /**
     * With an executor, the formatted event goes through sendOutput; otherwise
     * cmonUtils.ns_log_event writes it to outToClient. Either way it is also written to the error
     * log.
     */
    private void logEvent(String severity,String tempAlertMessage) {
		
		if (executor != null)
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog,severity, tempAlertMessage), true);
		else
			cmonUtils.ns_log_event(outToClient,cmonLog,severity, tempAlertMessage);
		
		cmonLog.errorLog(className, "logEvent", "", "", tempAlertMessage);
	}
    
    /**
     * Returns true when any -V spec matches the request URL, and the caller then drops the line
     * entirely. It returns false when there are fewer than four fields, or when a request line
     * does not split into three tokens under -o, so such lines are not excluded. The loop stops at
     * the first match.
     */
    private boolean filterURLForOverAll(ArrayList<String> dataFields, String dataLineWithField){
    	
    	cmonLog.debugLog(className,"filterURLForOverAll","","","method called.");
    	if(dataFields.size() < 4){
    		cmonLog.errorLog(className,"filterURLForOverAll","","","Following data line have not appropiate fields - " + dataLineWithField);
    		return false;
    	}
    	
    	String reqLineURL = dataFields.get(0).toString();
    	String requestLineURL = null;
    		
    	if(this.isToParseAggregateURLs){
    		String[] fieldRequestLine = cmonUtils.split(reqLineURL, " ");
			if (fieldRequestLine.length != 3) {
				cmonLog.errorLog(className, "filterURLForOverAll", "","","Error occur while parsing URL from requestLine '" + reqLineURL + "'");
				return false;
			}
			requestLineURL = fieldRequestLine[1];
    	}else{
    		requestLineURL = reqLineURL;
    	}
    	
    	PatternMatcher urlPattern = null;
		boolean isFiltered = false;
		for(int urlCount = 0; urlCount < this.filteredURLList.size(); urlCount++){
			String urlSpce = this.filteredURLList.get(urlCount);
			int modeType = this.filteredURLModeList.get(urlCount);
	    	switch(modeType){
	    	
		    	case 1 : //pattern match
		    		urlPattern = new PatternMatcher(urlSpce);
		    		if(this.matchPattern(requestLineURL, urlPattern)){
		    			if(debugLevel == 1)
		        			cmonLog.debugLog(className, "filterURLForOverAll","","","URL's '" + urlSpce + "' pattern is matched with request URL '" + requestLineURL + "'");
		    			isFiltered = true;  			
		    		}
		    		break;
		    	case 2 : //exact match
		    		if(requestLineURL.equals(urlSpce)){
		    			if(debugLevel == 1)
		        			cmonLog.debugLog(className, "filterURLForOverAll","","","Complete URL '" + urlSpce + "' is match with request URL '" + requestLineURL + "'");
		    			isFiltered = true;
		    		}
		    		break;
		    	case 3 : //startsWithMatch
		    		if(requestLineURL.startsWith(urlSpce)){
		    			if(debugLevel == 1)
		        			cmonLog.debugLog(className, "filterURLForOverAll","","","URL '" + urlSpce + "' is starts with request URL '" + requestLineURL + "'");
		    			isFiltered = true;
		    		}
		    		break;
		    	case 4 : //endsWithMatch
		    		if(debugLevel == 1)
		    			cmonLog.debugLog(className, "filterURLForOverAll","","", requestLineURL + "***" + urlSpce + "***" + requestLineURL.endsWith(urlSpce));
		    		if(requestLineURL.endsWith(urlSpce)){
		    			if(debugLevel == 1)
		        			cmonLog.debugLog(className, "filterURLForOverAll","","","URL '" + urlSpce + "' is ends with request URL '" + requestLineURL + "'");
		    			isFiltered = true;
		    		}
		    		break;
		    	case 5 : //contains
		    		if(requestLineURL.indexOf(urlSpce) > -1){
		    			if(debugLevel == 1)
		        			cmonLog.debugLog(className, "filterURLForOverAll","","","URL '" + urlSpce + "' is contains request URL '" + requestLineURL + "'");
		    			isFiltered = true;
		    		}
		    		break;
		    	default: 
		    		if(debugLevel == 1)
		    			cmonLog.debugLog(className, "filterURLForOverAll","","","Invalid Mode type '" + modeType + "', for URL '" + urlSpce + "'");
		    		isFiltered = false;
		    	}
			
	    	if(isFiltered)
	    		break;
		}
		
    	return isFiltered;
    }
    
    /**
     * Runs until the test ends, the server connection closes, the executor reports the monitor
     * over, or an exception escapes. Each interval it checks for test end, resets the graphs and
     * per-URL counters, reads, prints if the read returned true, checks the peer, then sleeps. The
     * sleep follows the work, so one cycle takes the read time plus interval.
     */
    private void runOnce() {
        try {
            // The graph arrays must exist before the loop calls init on them.
            setObject();
            while (true) {
            	
                // Checked first, so no line is printed after the test has ended.
                int isTestOver = cmonUtils.isTestOver(strTestRun,partitionID);
                if (isTestOver == 1)
                {
                	if(debugLevel == 1)
                		cmonLog.debugLog(className, "runOnce","","", "Test is over = " + strTestRun);
                    closeMonitor();
                    break;
                }
                
                // Each graph is reset with init before the interval's data is set.
                for(int graphCtr = 0; graphCtr < requestRateData.length; graphCtr++){
        			requestRateData[graphCtr].init();
        			svcTimesData[graphCtr].init(); 
                }
               
                // Per-URL counters restart at zero each interval, because rates are computed from
                // them after every read.
                for(int urlCount = 0; urlCount < this.urlList.size(); urlCount++)
                	this.urlDataRate[urlCount] = 0;
                this.setUrlDataRate(this.urlDataRate);
              
                
                // printResult runs only when the read returned true.
                if(getAndSetDataFromFile())
                	printResult();
                
                if (this.server != null) {
                	// Reads a heartbeat from the server after each print; a closed connection ends
                	// the monitor.
                	int status = this.server.readHearBeatMessageFromNS();
                	if (status == Server.CONNECTION_CLOSED) 
                	{
                		if(debugLevel == 1)
                			cmonLog.debugLog(className, "runOnce","","","unable to read heartbeat from ns, so closing monitor");
                		closeMonitor();
                		break;
                	}
                }else if(this.executor != null){
                	if(this.executor.isMonitorOver()){
                		cmonLog.debugLog(className, "runOnce","","","unable to read heartbeat from ns, so closing monitor");
                		closeMonitor();
                		break;
                	}
                }
                
                if (debugLevel == 1)
                	cmonLog.debugLog(className, "runOnce","","","Thread sleeping for = " + interval);
                
                Thread.sleep(interval);

            }// end all

        } catch (Exception se) {
            cmonLog.stackTraceLog(className,"runOnce","","","Exception due to: ", se);
        }
    } // end run()
	
	/**
     * Creates the request rate and response time graph data for each vector.
     */
    private void setObject() {
    	// With metrics 0 it builds one rate graph and one times graph per vector: the size of
    	// vectorList, plus one when -A is given. For example, -A with two -U specs gives three
    	// slots: 0 for the overall vector, and 1 and 2 for the URLs. Other metrics values leave
    	// the arrays null.
    	if (debugLevel == 1)
            cmonLog.debugLog(className,"setObject","","","Method Starts");
        try {
        	
        		String[] dataTypes = null;
        		int vectorSize = 0;
        		if(metrics == 0){
        			vectorSize = isToParseOverallURLs ? (vectorList.size() + 1) : vectorList.size(); // one more for overall vector
        			requestRateData = new CmonGraphData[vectorSize];
            		svcTimesData = new CmonGraphData[vectorSize];
            		dataTypes = new String[vectorSize];
            		
        			for(int i = 0; i < vectorSize; i++){
        				dataTypes[i] = "rate";
        				requestRateData[i] = new CmonGraphData();
        				if(debugLevel == 1)
        					cmonLog.debugLog(className,"setObject","","","DataType[" + i + "]: " + dataTypes[i] + ", for requestRateData[" + i + "]");
        				requestRateData[i].initAndSetData(dataTypes[i],"NA","1");
        				
        				dataTypes[i] = "times";
        				svcTimesData[i] = new CmonGraphData();
        				if(debugLevel == 1)
        					cmonLog.debugLog(className,"setObject","","","DataType[" + i + "]: " + dataTypes[i] + ", for svcTimesData[" + i + "]");
        				svcTimesData[i].initAndSetData(dataTypes[i],"NA","1");
        			}
        		}
            
        } catch (Exception e) {
        	cmonLog.stackTraceLog(className, "setObject", "", "","Exception due to :", e);
        }
       
        
    }// setObject
    
    /**
     * Splits a line into field groups and returns the four selected values in -F order, or null
     * when a field number is out of range or another exception occurs. A token starting with [
     * opens a group closed by a token ending with ]. A token starting with a double quote opens
     * one closed by a token ending with an unescaped double quote. Each group becomes one field.
     */
    private ArrayList getFieldData(String inputLine, int[] dataFields){
    	
    	if(debugLevel == 1)
	    	cmonLog.debugLog(className,"getFieldData","","","Method Starts. Data Line: " + inputLine + ", no. of column: " + dataFields.length);
    	
    	ArrayList<String> fieldColumn = new ArrayList<String>();
    	try {
    	
	    	ArrayList<String> outputFields = new ArrayList<String>();
		
	    	String[] lineWordsTemp = null;
			String word = null;
			
			// The default separator is still the word space here. A -S value was already turned
			// into a character or string by parseOpt, so it goes to cmonUtils.split.
			if(separator.equalsIgnoreCase("tab"))
				lineWordsTemp = inputLine.split("\t");
		    else if(separator.equalsIgnoreCase("space"))
		    	lineWordsTemp = inputLine.split(" ");
		    else
		    	lineWordsTemp = cmonUtils.split(inputLine, separator);
			
			if(debugLevel == 1)
	    		cmonLog.debugLog(className,"getFieldData","","","No. of tokens after spliting:" + lineWordsTemp.length);
			
			// tokens enclosed in [..] or "..." are joined into one field; the enclosing characters
			// listed below are removed from the selected field values
			String[] lineWordsBracketstart = {"[", "{", "\"", "<", "(", "-", "'"};
			String[] lineWordsBracketEnd = {"]", "}", "\"", ">", ")", "-", "'"};
			
			
			// Bit value 1 marks an open [ group and bit value 4 an open double-quote group;
			// searchedWord collects the group's tokens.
			int isSearching = 0;
			String searchedWord = "";
			int fieldColumnCount = 0;
			for (int i = 0; i < lineWordsTemp.length; i++) {
				if(debugLevel == 1)
		    		cmonLog.debugLog(className,"getFieldData","","","Token:" + lineWordsTemp[i]);
				// A whole [..] token is a field of its own unless a group is open, in which case
				// it joins that group.
				if(lineWordsTemp[i].trim().startsWith("[") && lineWordsTemp[i].trim().endsWith("]")){
					
					if ((isSearching & 1) == 0 && (isSearching & 4) == 0) {
						if(debugLevel == 1)
				    		cmonLog.debugLog(className,"getFieldData","","","Adding data '" + searchedWord + " " + lineWordsTemp[i] + "', at position " + fieldColumnCount);
						fieldColumn.add(fieldColumnCount++, searchedWord +" "+ lineWordsTemp[i]);
					}else{
						searchedWord += " " + lineWordsTemp[i];
					}
					
				}else if(lineWordsTemp[i].trim().equals("\"")){
					// A lone double-quote token closes an open quote group, or else opens one.
					if ((isSearching & 4) != 0) {
						isSearching = isSearching & (isSearching ^ 4);
						fieldColumn.add(fieldColumnCount++, searchedWord + " " + lineWordsTemp[i]);
						if(debugLevel == 1)
				    		cmonLog.debugLog(className,"getFieldData","","","Adding data '" + searchedWord + " " + lineWordsTemp[i] + "', at position " + fieldColumnCount);
						searchedWord = "";
					}else{
						isSearching = isSearching | 4;
						searchedWord += " " + lineWordsTemp[i];
					}
					
				}else if(lineWordsTemp[i].trim().startsWith("\"") && lineWordsTemp[i].trim().endsWith("\"") && !lineWordsTemp[i].trim().endsWith("\\\"")){
					
					// A token quoted on both ends, such as "x", is one field unless a group is
					// open.
					if ((isSearching & 1) == 0 && (isSearching & 4) == 0) {
						if(debugLevel == 1)
				    		cmonLog.debugLog(className,"getFieldData","","","Adding data '" + searchedWord + " " + lineWordsTemp[i] + "', at position " + fieldColumnCount);
						fieldColumn.add(fieldColumnCount++, searchedWord +" "+ lineWordsTemp[i]);
					}else{
						searchedWord += " " + lineWordsTemp[i];
					}
				}else if(lineWordsTemp[i].trim().startsWith("[") && (isSearching & 4) == 0){
					// A [ inside a quote group does not open a bracket group; such a token falls
					// through and is appended to the quote group.
					isSearching = isSearching | 1;
					searchedWord += " " + lineWordsTemp[i];
				}else if(lineWordsTemp[i].trim().startsWith("\"")){
					// Opens a quote group.
					isSearching = isSearching | 4;
					searchedWord += " " + lineWordsTemp[i];
				}else if (((isSearching & 4) != 0) && lineWordsTemp[i].trim().endsWith("\"") && !lineWordsTemp[i].trim().endsWith("\\\"")){
					// Clears bit 4 and keeps the others: with isSearching 5, 5 & (5 ^ 4) = 5 & 1 =
					// 1. The group, with its closing token, becomes one field.
					isSearching = isSearching & (isSearching ^ 4);
					word = searchedWord + " " + lineWordsTemp[i];
					if(debugLevel == 1)
			    		cmonLog.debugLog(className,"getFieldData","","","Adding data '" + word + "', at position " + fieldColumnCount);
					fieldColumn.add(fieldColumnCount++, word);
					searchedWord = "";
				}else if (((isSearching & 1) != 0) && lineWordsTemp[i].trim().endsWith("]")) {
					// Clears bit 1 the same way, so the tokens [a and b] become the single field
					// [a b].
					isSearching = isSearching & (isSearching ^ 1);
					word = searchedWord + " " + lineWordsTemp[i];
					if(debugLevel == 1)
			    		cmonLog.debugLog(className,"getFieldData","","","Adding data '" + word + "', at position " + fieldColumnCount);
					fieldColumn.add(fieldColumnCount++, word);
					searchedWord = "";
				}else if ((isSearching & 1) != 0) {
					// Tokens between the opening and closing tokens join the open group.
					searchedWord += " " + lineWordsTemp[i];
				} else if ((isSearching & 4) != 0) {
					searchedWord += " " + lineWordsTemp[i];
				} else {
					if(debugLevel == 1)
			    		cmonLog.debugLog(className,"getFieldData","","","Adding data '" + lineWordsTemp[i] + "', at position " + fieldColumnCount);
					// Any other token is a field by itself.
					fieldColumn.add(fieldColumnCount++, lineWordsTemp[i]);
				}
				
			}//End for of current line
			
			// -F numbers are one-based, so field 5 is fieldColumn index 4. A number beyond the
			// field count throws IndexOutOfBoundsException, which is turned into a null result
			// below.
			for(int i = 0; i < dataFields.length; i++){
				
				String word1 = fieldColumn.get(dataFields[i] - 1).toString().trim();
				
				for(int j = 0; j < lineWordsBracketstart.length; j++){
				
					int indexLastBracketStart = -1;
					int indexLastBracketEnd = -1;
					indexLastBracketStart = word1.indexOf(lineWordsBracketstart[j]);
					indexLastBracketEnd = word1.lastIndexOf(lineWordsBracketEnd[j]);
					
					// A pair is stripped only when three things hold: the value starts with the
					// opening character, it ends with the closing one, and the first opening
					// character and the last closing character are at different positions. A
					// double-quoted value meets all three, so
					// "GET /a HTTP/1.1" becomes GET /a HTTP/1.1. A lone - stays as it is, because
					// its only hyphen is both first and last. Pairs are tried in list order on the
					// already stripped value.
					if (word1.startsWith(lineWordsBracketstart[j]) && word1.endsWith(lineWordsBracketEnd[j]) && indexLastBracketStart != indexLastBracketEnd){
						// Drops only the first and last character; group values also lose their
						// leading space through the trim above.
						word1 = word1.substring(1, word1.length() - 1);
					}
				}
				
				if(debugLevel == 1)
		    		cmonLog.debugLog(className,"getFieldData","","","Adding field values '" + word1 + "', at position " + i);
				outputFields.add(i, word1);
			}
			
			return outputFields;
			
    	} catch(IndexOutOfBoundsException e){
    		// A null result makes getAndSetDataFromFile skip the line.
    		cmonLog.errorLog(className, "getFieldData","","","Error in getting field index value, data line = " + inputLine);
    		return null;
    	}catch (Exception e) {
    		cmonLog.stackTraceLog(className, "getFieldData","","","Exception due to: ", e);
    		return null;
		}
    }
    

	/**
	 * With an executor the text goes to sendOutput. Otherwise DataOutputStream.writeBytes writes
	 * only the low eight bits of each character, and the flush pushes the line out at once.
	 */
	private void sendData(String message) throws Exception{
		
		cmonLog.debugLog(className,"sendData", "", "", "Method Called.");
		if (executor != null)
			executor.sendOutput(message, true);
		else{
			outToClient.writeBytes(message);
			outToClient.flush();
		}
	}
	
	/**
	 * Sends one line per graph slot in the form seq:name|rate times, where rate and times come
	 * from getCurrData and each is followed by a space. For example, 0:OverAll|<rate> <times> ends
	 * with a space before the newline. A write failure closes the monitor with status -1.
	 */
	private void printResult(){
		if (debugLevel == 1)
			cmonLog.debugLog(className,"printResult","", "", "Method called.");
		
		StringBuilder resultData = new StringBuilder();
		String vectorName = "";
		for(int graphNum = 0; graphNum < requestRateData.length; graphNum++){
			
			// Slot 0 is the overall vector only when -A is given. Other slots map to vectorList
			// with the same one-slot shift used when the data was set.
			if(this.isToParseOverallURLs && graphNum == 0){
    			
    			vectorName = this.overAllVecName;
    		}else{
    			
    			if(this.isToParseSpecifiedURLs){ // for multiple URLs
    				
    				int vectorNum = this.isToParseOverallURLs ? graphNum - 1 : graphNum;
    				vectorName = this.vectorList.get(vectorNum);
    			}
    		}
    		// Sequence numbers follow first appearance, so the overall vector, when given, gets 0
    		// and the -U vectors follow. A repeated vector name reuses its number.
    		if(!this.seqVecMap.containsKey(vectorName))
    			this.seqVecMap.put(vectorName, this.seqVecMap.size());
					
			resultData.append(requestRateData[graphNum].getCurrData() + " ");
			resultData.append(svcTimesData[graphNum].getCurrData() + " ");
			
			if(debugLevel == 1)
				cmonLog.debugLog(className,"printResult","", "", "Result for vector name = " + vectorName + ", data = " + resultData);
			
       // trimToSize only releases spare capacity; the trailing space stays in the output.
       resultData.trimToSize();
       if(debugLevel == 1){
    	   cmonLog.debugLog(className,"printResult","", "", "Output send to the console = " + resultData);
       }
			try {
				sendData(seqVecMap.get(vectorName) + ":" + vectorName  +"|"+ resultData + "\n");
			} catch (Exception e) {
				cmonLog.errorLog(className,"printResult", "", "", "Exception in writing data to output stream: " + e);
				cmonLog.stackTraceLog(className,"printResult", "", "", "Exception in writing data to output stream: ",e);
				closeMonitor(-1);
			}
			
			// Emptied so that the next slot's line starts fresh.
			resultData.setLength(0);
			if(debugLevel == 1)
				cmonLog.debugLog(className,"printResult","", "", "Setting length of result = " + resultData.length());
		}
		
	}
	
	/**
	 * Header mode output: one line of space-separated vector names, the overall name first when -A
	 * is given, then every vectorList entry. An example is OverAll Api Img followed by a space.
	 */
	private void printVector(){
		
		if (debugLevel == 1)
			cmonLog.debugLog(className,"printVector","", "", "Method Called.");
		StringBuilder resultData = new StringBuilder();
		String vectorName = null;
		
		if(this.isToParseOverallURLs){
			vectorName = this.overAllVecName;
			if (debugLevel == 1)
				cmonLog.debugLog(className,"printVector","", "", "Getting vector for overall request = " + vectorName);
		}
		
		if(debugLevel == 1)
			cmonLog.debugLog(className,"printVector","", "", "Total vector(s) are: " + vectorList.size());
		// Names are added from vectorList only when -U was given, though the loop runs over the
		// list either way.
		for(int i = 0; i < vectorList.size(); i++){
			
			if(this.isToParseSpecifiedURLs){
				
				if(null != vectorName)
					vectorName =  vectorName + " " + vectorList.get(i);
				else
					vectorName =  vectorList.get(i);
			}
			if(debugLevel == 1)
				cmonLog.debugLog(className,"printVector","", "", "Getting vector for request = " + vectorName);
		}
		
		resultData.append(vectorName + " ");
		
		try {
			sendData(resultData + "\n");
		} catch (Exception e) {
			cmonLog.errorLog(className,"printVector", "", "", "Exception in writing data to output stream: " + e);
			cmonLog.stackTraceLog(className,"printVector", "", "", "Exception in writing data to output stream: ",e);
			closeMonitor(-1);
		}
	}
	
	/**
	 * Entry point when a server or executor runs the monitor. Server mode writes to the client
	 * socket, and executor mode sends through the executor. The argument string is split into an
	 * array for parseOpt; header mode then prints the vector names and closes, and data mode
	 * enters runOnce.
	 */
	@Override
	public void startMonitor() {
		if(debugLevel == 1)
			cmonLog.debugLog(className, "startMonitor","","", "Method called.");
		try {
			isMonRunAsThread = true;
			String cmdArgs = null;
			if(this.server != null){
	            cmonLog.debugLog(className,"startMonitor","","", "Agrument(s) - " + this.server.monParameters.cmdArgs);
	            // Output must be bound before parseOpt, because usage and logEvent write to
	            // outToClient during parsing when no executor is set.
	            this.out = this.server.clientSocket.getOutputStream();
				this.outToClient = new DataOutputStream(out);
				cmdArgs =  this.server.monParameters.cmdArgs;
			}else{
				cmonLog.debugLog(className,"startMonitor","","", "Method called from MonitorExecutor  =" + this.executor.getMonParameters().cmdArgs);
				cmdArgs =  this.executor.getMonParameters().cmdArgs;
			}
			
			// parseOpt needs the arguments as an array, so the single command string is converted
			// first.
			parseOpt(cmonUtils.convertStringTOStringArray(cmdArgs));
			
			if (debugLevel == 1)
	            cmonLog.debugLog(className,"startMonitor","", "", "Test Run num - " + strTestRun);
			
			if(this.printLevel.equalsIgnoreCase("header")){
				printVector();
				closeMonitor(0);
				return;
			}
			
			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "","Exception - ", e);
		}
	}
	
    /**
     * Runs the monitor from the command line.
     * 
     * @param args arguments from user
     */
    public static void main(String args[]) {
        cm_access_log_stats monClient = new cm_access_log_stats();
        // Command-line entry point; isFromMain is set before parseOpt so that parsing binds output
        // to System.out.
        monClient.isFromMain = true;
        monClient.parseOpt(args);
        
        // Header mode prints the names and exits with 0 without reading any file.
        if(monClient.printLevel.equalsIgnoreCase("header")){
			monClient.printVector();
			System.exit(0);
		}
        monClient.runOnce();

    } // end main()

    /**
     * Filter for file name
     *
     */
    class CustomFileFilter implements FilenameFilter
    {
    	String fileNamePattern = "";
        public CustomFileFilter(String fileNameWoPath)
        {
        	// Each * becomes a character class that covers every character, so it matches any run
        	// of characters. The rest of the name stays regex syntax, so the dot in access*.log
        	// matches any character. accept then requires a case-insensitive match of the whole
        	// name; access*.log accepts ACCESS_2.log.
        	fileNamePattern = fileNameWoPath.replace("*", "[a-zA-z0-9\\s\\W.]*");
        }
        public boolean accept(File directory, String fileName)
        {
        	// The pattern is compiled again for each file name in the directory listing.
        	return Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE).matcher(fileName).matches();
        }
    }
    /**
     * Custom Comparator
     *
     */
    class CustomComparator implements Comparator<File>{
    	/**
    	 * Orders by last-modified time, then by name, so files with equal times are both kept in
    	 * the TreeSet. It returns 0 only for equal time and name, and reads the times from the
    	 * file system at each comparison.
    	 */
    	public int compare(File f1, File f2){
	    	long f1Date = f1.lastModified();
	    	long f2Date = f2.lastModified();
	    	if (f1Date < f2Date)
	    	{
	    		return -1; }
	    	else 
	    	if (f1Date > f2Date)
	    	{
	    		return 1;
	    	} else 
	    		{
			    		if (!f1.getName().equals(f2.getName()))
			    			return f1.getName().compareTo(f2.getName());
			    	
			    		else
			    			return 0;
	       	}
	    }
	}
    
    class PatternMatcher{
    	
    	private String patternToMatch;
    	
    	public PatternMatcher(String pattern){
    		
    		// Widens * in the same way as CustomFileFilter, for mode 1 -U and -V patterns; other
    		// regex syntax in the pattern keeps its meaning.
    		this.patternToMatch = pattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
    	}
    
    	public String getPatternToMatch() {
			return patternToMatch;
		}

	    	
    }
}
