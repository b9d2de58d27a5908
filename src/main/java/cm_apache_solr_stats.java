/*
 * Polls a search server's mbeans statistics over HTTP and turns one category (CACHE, QUERYHANDLER
 * or UPDATEHANDLER) into text lines for a monitoring client. A constructor picks the host (a
 * Server connection, a MonitorExecutor, or none when run from main) and sets up logging;
 * startMonitor or main then reads the command line with parseOption. In header mode printVector
 * makes one request and sends the space-separated vector names; otherwise runOnce calls printData
 * every interval. Each call fetches JSON with sendRequestToServer, parses it with JSONToJava and
 * formats it through parseJSONObjectAndGetData and the per-cache or per-handler helpers. Parsed
 * options, the last-read stat values and the name-to-sequence map are instance fields shared by
 * all these methods, and output goes to the executor when one is set, else to the
 * DataOutputStream.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

/**
 * <ul>
 * <li>If only vector name is required then pass -L HEADER and -v &lt;provideprefix> or pass -v &lt;provideprefix> .
 * <li> -v &lt;provideprefix> should be unique across all monitor and all AUT, otherwise result may  come wrong . 
 * <li> -n  <various filtered list like QUERYHANDLER.standard,CACHE.filterCache > .
 * <li> -p  <various filtered list like QUERYHANDLER.standard,CACHE.filterCache> .
 * <li> we can not use -n and -p filtered at same time . 
 * </ul>
 */
public class cm_apache_solr_stats  implements Monitor{
    // Global variable
    //Name of the class
    private String className = "cm_apache_solr_stats";
    // Name of this run of the test
    private String strTestRun = "NA";
    // used to name vectorname like test_Vector_xyz
    private String strVectorName = "NA";
    //Default debug filename
    private  String debugLogfileName = className + "_debug";
    //Default error filename
    private  String errorLogfileName = className + "_error";
    //Default file extension
    private  String logfileNameExtn = ".log";
    // Config Object
    private CmonConfig cmonConfig = null;
    //CmonLog object
    private CmonLog cmonLog = null;
    //Utility FUnctions Object
    private CmonUtils cmonUtils = null;
    
    // Global Variables 
    private int version = 1; // Default 1
    /**
     * Milliseconds between samples in runOnce; setInitialConfig replaces it with
     * Utils.getDefaultInterval, and a -i value in seconds times 1000 replaces that.
     */
    private long interval = 10000; //Default 10 seconds
    
    //variables for cache metric
    //filter cache version 2 global variables 
    private int LRUMaxSize = 0;
    /**
     * These two hold maxSize and initialSize read from an "LRU Cache" description by
     * setLRUCacheValues; they are printed only when version is 2.
     */
    private int LRUInitialSize = 0;
    
    /**
     * The next four come from a "Concurrent LRU Cache" description via
     * setConcurrentLRUCacheValues; initializeDescriptionValues zeroes all six size fields before
     * each version-2 cache line, so the group that does not apply to a cache prints as 0.
     */
    private  int maxSize = 0;
    private  int initialSize = 0;
    private  int minSize = 0;
    private  int acceptableSize = 0;
    
    //updatehandler start
    private int commits = 0;
    /**
     * Update-handler counters, filled by getUpdateHandlerData for one handler at a time after
     * initializeUpdateHandlerData resets them, so a key missing from a handler's stats prints 0
     * rather than the previous handler's value.
     */
    private int autocommits = 0;
    private int optimizes = 0;
    private int rollbacks = 0;
    private int expungeDeletes = 0;
    private int docsPending = 0;
    
    private int adds = 0;
    private int deletesById = 0;
    private int deletesByQuery = 0;
    private int updateErrors = 0;
    
    private int cumulative_adds = 0;
    private int cumulative_deletesById = 0;
    private int cumulative_deletesByQuery = 0;
    private int cumulative_errors = 0;
    //updateHadler end
    
    //Query handler start
    private long handlerStart = 0;
    /**
     * Query-handler stats, refilled per handler by getQueryHandlerData after
     * initializeQueryHandlerData zeroes them; the two averages are rounded to three decimals by
     * convertStringToFloat.
     */
    private long requests = 0;
    private  long errors = 0;
    private long timeouts = 0;
    private long totalTime = 0;
    private float avgTimePerRequest = 0;
    private float avgRequestsPerSecond = 0;
    //QueryHandler end
    private String baseURLPath = "";  // passing from commond line  
    /**
     * An empty prefix means names are written bare; parseOption turns NOPREFIX into "" and trims
     * one trailing underscore.
     */
    private String vecPrefix = ""; // used to create vector like ftest1_CACHEvectorname
    /**
     * Set false only by -c 0, which drops the "id:name|" lead from each data line and leaves just
     * the numbers.
     */
    private  boolean isCompletedFormat = true; //used to store both completed format , boolean value of -c option
    /**
     * Set by -n and -p; they take effect only for QUERYHANDLER and UPDATEHANDLER, and parseOption
     * reports through usage when both are given.
     */
    private boolean isNegativeFilterUsed = false; 
    private boolean isPositiveFilterUsed = false;
    
	/**
	 * Read in setInitialConfig; above 0 it is added to the log file names, and runOnce passes it
	 * to isTestOver.
	 */
	private long partitionID = 0;  // partition id 
    private String strVectorSeparator =  "_"; // while privider vector name this is used like strVectorName_prefixSeprator
    /**
     * Any value equal to HEADER ignoring case makes startMonitor and main send the names once and
     * stop; -v also sets HEADER.
     */
    private String printLevel = "DATA";  // will accept data or HEADER  or get data from commandline -L option 
    // Global Param
    private  Server server = null;  // use for nsi as involking class ref stuff 
    private boolean bolRunningAsThread = true; //if argument is not passed then considered it is running at main method
   
    /**
     * Compared by exact text against CACHE, QUERYHANDLER and UPDATEHANDLER to choose the parse
     * branch, and sent as the cat value in each request.
     */
    private String metricName =null;  //passiong as -M  
    private  ArrayList<String> arrayVectorList = new ArrayList<String>();
    
    // Global variable use across the class
    private ArrayList<String> positiveFilterList =  new ArrayList<String>();  //use for store metric which can is filtered file
    /**
     * Filter entries as parsed from -p and -n, with each "." already turned into "_";
     * isVectorFiltered matches handler keys against them by prefix.
     */
    private ArrayList<String> negativeFilterList =  new ArrayList<String>(); //use for store metric which is not filters file
   
    /**
     * os and outToClient are the output path when no executor is set: the Server's client socket
     * stream, or System.out under main.
     */
    private OutputStream os = null;
    private DataOutputStream outToClient = null; // CLient object to send result .
   
    
    //used to create sequence number
    private HashMap<String, Integer> seqnVectorMap = new HashMap<String, Integer>();
    /**
     * Next sequence id to hand out; seqnVectorMap keeps the id a handler name first received, and
     * both live for the whole run so a name keeps its id from one sample to the next.
     */
    private int vecSequenceId = 0;
    
    /**
     * Set only by the MonitorExecutor constructor; when non-null, data and events go through it
     * instead of outToClient.
     */
    private MonitorExecutor executor=null;
    
    /**
     * @decription Common Method to set the common global paramater
     * @param monParameters
     */
    
    private void setInitialConfig(MonParameters monParameters){
    	
    	// Creating cmonConfig object and Seting Input and Output path 
        cmonConfig = new CmonConfig();
        // The "logFilePath" entry is added before CmonLog and CmonUtils are built from this
        // config.
        cmonConfig.addConfigParam("logFilePath" , "logs");
        partitionID = Utils.getPartitionID(monParameters);
        strTestRun = Utils.getTestRun(monParameters);
        strVectorSeparator = Utils.getVectorSeperator(monParameters);  // provide how to seprate vector prefix. The defalt use _
        strVectorName = Utils.getVectorName(monParameters);
        // A "/" in the vector name would act as a path separator once it becomes part of the log
        // file name, so it is replaced by "_".
        strVectorName = strVectorName.replace("/","_");   
        
        // Suffixes are added in the order test run, vector name, partition; e.g. run "7", vector
        // "a/b" and partition 3 give cm_apache_solr_stats_debug_7_a_b_3.log and the matching
        // _error file. Each is skipped when its value is "NA" or the partition is not above 0.
        if(!strTestRun.equals("NA")){
        	//creating the debug and error file
        	debugLogfileName = debugLogfileName+"_"+strTestRun;
        	errorLogfileName = errorLogfileName+"_"+strTestRun; 
        	
        }
        if(!strVectorName.equals("NA")){
        	//creating the debug and error file
        	debugLogfileName = debugLogfileName+"_"+strVectorName;
        	errorLogfileName = errorLogfileName+"_"+strVectorName;
        	
        }
        if(partitionID > 0){
        	//creating the debug and error file
        	debugLogfileName = debugLogfileName+"_"+partitionID;
        	errorLogfileName = errorLogfileName+"_"+partitionID;
        
        }
        // The file names must be complete at this point, since CmonLog receives them once at
        // construction.
        cmonLog = new CmonLog(debugLogfileName+logfileNameExtn,errorLogfileName+logfileNameExtn,cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig,cmonLog,className);
        
        // provide the default interval as defalt inerval
        interval = Utils.getDefaultInterval(monParameters);
        
    }
    

    /** Initialisation code will be written as constructor as per calling arguments
	 */
     
    public  cm_apache_solr_stats(){
    	
    	// Used by main; with neither Server nor MonitorExecutor set, closeMonitor ends the process
    	// with System.exit.
    	setInitialConfig(null); // call from common
         
    }
    /**
     * @Description calling constructor when calling from NSI
     */
    public  cm_apache_solr_stats(Server server){
    	
    	// The server is stored before setInitialConfig so later calls can use its client socket,
    	// monParameters and heartbeat read.
    	this.server = server;
    	setInitialConfig(server.monParameters); // call from common
    	
    }

    /**
     * Executor-hosted variant: output goes through executor.sendOutput, and runOnce stops when
     * executor.isMonitorOver returns true.
     */
    public cm_apache_solr_stats(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(executor.getMonParameters()); // call from common
	}

	/**
	 * Logs the syntax and the given error as Critical events, then calls closeMonitor; under main
	 * that exits the process, and with a Server or executor it hands stopping to them.
	 */
	private void usage(String err) {
		cmonLog.errorLog(className, "usage", "", "", err);
		logEvent("Critical",
				"Error: Usage - "
						+ className
						+ " -U <HostPortURL> -M <Metric1> .. [-i Interval in milli-seconds] [-V version/only used with cache] [-c completeFormat][-v vector prifix][-D - to enable debug log] [-p positive filtered list/used with update and query handlers ] [-n negative filtered list / used with update and query handlers]");
		logEvent("Critical", "Error:" + err);
		/* closeMonitor() must be called in all case */
		closeMonitor();
	}

    /**
	 * Method to check and  get the Argument provided by the user for the 
	 * specified option
	 * 
	 * @param cont
	 * @param opt
	 * @param getopt
	 * @return
	 */
	private  String getAndCheckOptArg(boolean cont, int opt, Getopt getopt)
	{
		cmonLog.debugLog(className,"getAndCheckOptArg", "", "", "Method called. opt = " + opt);
		
		// cont is the caller's seen-already flag for this option, so a second -U, -M and so on is
		// reported through usage.
		if (cont)
			usage("Duplicate " + (char)opt + " option.");
		String optarg = getopt.getOptarg();
		// A missing argument, or one starting with "-" because the next option was taken as the
		// value, is also reported.
		if (optarg == null || optarg.startsWith("-"))
			usage("Invalid option argument - " + optarg +
					", for option " + (char)opt);
		cmonLog.debugLog(className,"getAndCheckOptArg", "", "", "Argument for option " 
				+ (char)opt + " is " + optarg);
		return optarg;
	}

    /**
     * Entry point when hosted by a Server or MonitorExecutor: chooses the output path and the
     * command string, parses options, then either prints the names once or enters the sampling
     * loop. It expects server or executor to be set; any exception is logged as Critical and ends
     * the monitor.
     */
    @Override
    public void startMonitor(){
    	cmonLog.debugLog(className, "startMonitor", "", "","Method called.Running on a separate Thread ");
    	
    	Object obj=null;
    	String cmdLineArg = null;
    	try{
    		 // Create Output stream for cient  objec to send result 
    			if(server != null ){
    				cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
    			  // Server mode writes straight to the client socket; the executor branch leaves
    			  // outToClient null, and sendData and logEvent route through the executor in that
    			  // case.
    			  os = server.clientSocket.getOutputStream();
    			  cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
    			  // Object to send the data to 
    			  outToClient = new DataOutputStream(os);
    			  
                   cmdLineArg = server.monParameters.cmdArgs;
                  cmonLog.debugLog(className, "startMonitor", "", "", "Method called From  =" +server.monParameters.cmdArgs);
    			}else{
    				cmdLineArg = executor.getMonParameters().cmdArgs;
                     
                  cmonLog.debugLog(className, "startMonitor", "", "", "Method called From MonitorExecutor =" +executor.getMonParameters().cmdArgs);    				
    			}
    		
    		// The command string is turned into an array for Getopt; parseOption returns false
    		// only when an exception is thrown inside it.
    		if (!parseOption(cmonUtils.convertStringTOStringArray(cmdLineArg))) {
    			logEvent("Critical", "Error in parsing the command line options");
    			closeMonitor();
    			return;
    		}
    		// Header mode is a single pass: the names are sent once and the monitor is closed
    		// without entering runOnce.
    		if (printLevel.equalsIgnoreCase("HEADER")) {
				printVector();
				closeMonitor();
				return;
			}

            
    		runOnce();
    		
    	}catch (Exception exception) {
    		cmonLog.stackTraceLog(className,"startMonitor", "", "", "Exception - ", exception);
    		logEvent("Critical","exception to start the mOnitor");
    		closeMonitor();
    		
    	}
    	
    }
    
    /**
     * Every event is written twice, once to the host (executor output, or the ns_log_event form on
     * outToClient) and once to the error log, whatever its level.
     */
    private void logEvent(String level, String msg) {
		if (executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, msg),true);
		} else
			cmonUtils.ns_log_event(outToClient, cmonLog, level, msg);
		cmonLog.errorLog(className, "logEvent", "", "", msg);
	}
	
	/**
	 * Picks the shutdown path by host: the Server gets the test-run id, the executor gets a plain
	 * end call, and a main-run instance exits the JVM with status 0, so nothing after this call
	 * runs in that case.
	 */
	private void closeMonitor() {
    	if ( server != null ) {
    		cmonLog.debugLog(className, "closeMonitor", "", "","Going to stop monitor running as seperate thread.");
    		server.endMonitorThread(strTestRun); 
    	} else if ( executor != null ) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "","Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
    	} else {
    		cmonLog.debugLog(className, "closeMonitor", "", "","Going to stop monitor running from main method.");
    		System.exit(0);
    	}
    }
    
    private String getMetricRequestURL() {
    	cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Method Called.");
    	String requestURL = null;
    	try {
    		// the user provides the complete base URL
    		requestURL = baseURLPath +"&cat="+ metricName +"&wt=json&indent=true";
    		cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Sending request for URL = " + requestURL);
    	}catch(Exception ex) {
    		cmonLog.errorLog(className, "getMetricRequestURL", "", "", "Unknown Request = " + requestURL);
    		cmonLog.stackTraceLog(className, "getMetricRequestURLr", "", "", "Exception - ", ex);
    	}
    	return requestURL;
    }
    
    
    /**
	 * Method to send HTTPservlet request to server and return the response
	 * 
	 * @param url
	 * @return
	 */
    public String sendRequestToServer(String url)
	{
		// Returns the body of a 200 response as text, or "" for any other status or any failure;
		// both callers treat "" as no data. Failures are logged and raised as Critical events,
		// never thrown.
		cmonLog.debugLog(className,"sendRequestToServer", "", "", "Method called for request = " + url);
		URL u;
		URLConnection con;
		HttpURLConnection httpConnection = null;
		String cookie = null;
		int responseCode = 0;
		String returnString ="";
		try {
			u = new URL(url);
			cmonLog.debugLog(className,"sendRequestToServer", "", "", "Making connection using URL = " + u.toString());
			con = u.openConnection();
			
			cmonLog.debugLog(className,"sendRequestToServer", "", "", "Successfully connected using URL = " + u.toString());
			// Set input flag
			con.setDoInput(true);
			// Caching is off so each sample fetches fresh counters.
			con.setUseCaches(false);

			
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + baseURLPath);

			// Only HTTP(S) connections are read; a URL with any other scheme opens but leaves the
			// result as "".
			if (con instanceof HttpURLConnection) {
				httpConnection = (HttpURLConnection) con;
				// Redirects are not followed for this connection, so a 3xx reply falls into the
				// non-200 branch below.
				httpConnection.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = "
						+ HttpURLConnection.getFollowRedirects());
				// Reading a header field makes the connection send the request; the cookie and
				// Backend-Location values are used only for logging.
				cookie = httpConnection.getHeaderField("Set-Cookie");

				// the cookie value itself is not written to the log
				cmonLog.debugLog(className, "sendRequestToServer", "", "",
						"Cookie value in the response is (Set-Cookie header) = " + (cookie != null ? "<hidden>" : null));

				String backendLocation = httpConnection.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, "sendRequestToServer", "", "",
						"Backend-Location value in the response (Backend-Location header) = "
								+ backendLocation);

				responseCode = httpConnection.getResponseCode();
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "
						+ responseCode);
				// Only exactly 200 counts as success; e.g. 204 or 301 is logged and raised as a
				// Critical event, with "" returned.
				if (responseCode == 200) {
					cmonLog.debugLog(className, "sendRequestToServer", "", "",
							"Response status code is = " + responseCode);

					// The body is read in 1024-byte chunks until read returns -1, each chunk
					// decoded with the platform default charset, and the stream is closed in
					// finally even if a read throws.
					byte[] b = new byte[1024];
							
					InputStream iStream = con.getInputStream();
					StringBuffer inStrBuffer = new StringBuffer("");
					int iEnd = 0;
					try {
						while ((iEnd = iStream.read(b)) != -1) {
							inStrBuffer.append(new String(b, 0, iEnd));
						}
					} finally {
						iStream.close();
					}
				
					returnString = inStrBuffer.toString();
				}else{
				
					cmonLog.errorLog(className, "sendRequestToServer", "", "",
					"bad response status code is = " + responseCode);
					logEvent("Critical", "bad Response code :" + responseCode + " from URL:" + url);
					
					}
				
			}
		} catch (MalformedURLException ex) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "",
					"MalformedURLException - ", ex);
			logEvent("Critical", "Given URL is Malformed :" + url);

		} catch (NoRouteToHostException ex) {
			// NoRouteToHostException is a SocketException and all of these are IOExceptions; Java
			// rejects a subclass catch placed after its superclass, so these handlers must stay
			// ordered from most to least specific.
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "",
					"NoRouteToHostException - ", ex);
			logEvent("Critical",
					"Unable to connect to  :'" + url
							+ "' please check whether Internet connection is availaible");

		} catch (SocketException ex) {
			// Any other socket failure, such as a refused or reset connection, lands here.
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "",
					"ConnectException - ", ex);
			logEvent("Critical", "Connection timed out to URL :'" + url
							+ "' please check whether given URL is reachable ");

		} catch (IOException ex) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "",
					"IOException - ", ex);
			logEvent("Critical", "Error Reading Data from URL,   :" + url);

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "",
					"Exception - ", ex);
			logEvent("Critical", "Unable to establish connection to the url :" + url);
		} finally {
			// disconnect runs on every path, including after a non-200 reply or a read error.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Returning response:"
				+ returnString);
		return returnString;
	}
	
	
    
    /**
     * Sends the data to the executor or to the client stream.
     * @throws Exception 
     */
    private void sendData(String data) throws Exception{
    	// The executor path passes the text on as is; the stream path writes each char as one byte
    	// and flushes so each sample leaves at once.
    	cmonLog.debugLog(className,"sendData", "", "", "Method Called.");
    	if(executor != null){
    		executor.sendOutput(data, true);
    	}else{
    		outToClient.writeBytes(data);
    		outToClient.flush();
    	}
    }
    
    
	/**
	 * Header pass: one request, parsed with isData false so only ids and names are built, then
	 * sent as one line ending in a newline.
	 */
	private void printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
		try {
			String response = sendRequestToServer(getMetricRequestURL());
			// An empty string is what sendRequestToServer returns on any failure, so no parse is
			// tried.
			if (response.equals("")) {
				cmonLog.errorLog(className, "printVector", "", "", "No data is comming." + response);
				logEvent("Critical","Not able to generate vector, please check the given url:"+ getMetricRequestURL());
			} else {
				Object data = JSONToJava(response);
				String vector = parseJSONObjectAndGetData(data, false);
			
				// null means the response was not a JSON object or parsing threw, and "" means
				// nothing was appended; both fall to the messages below.
				if(vector !=null && !vector.isEmpty()){
					sendData(vector.toString() +"\n");
				}else{
					// The filter-specific message is chosen only when a filter is set, the metric
					// is not CACHE and the result is "" rather than null; e.g. -M QUERYHANDLER -p
					// X with no key starting with X gives that message.
					if (( !isPositiveFilterUsed &&  !isNegativeFilterUsed)|| metricName.equals("CACHE")|| vector == null){
						logEvent("Critical","Not able to generate vector, please check the given url." + getMetricRequestURL());
						cmonLog.errorLog(className, "printVector", "", "","Not able to generate vector,please check the given url."+ getMetricRequestURL());
					}else{
						logEvent("Critical","Not able to generate vector, please check whether given filters exists in the given url." + getMetricRequestURL());
						cmonLog.errorLog(className, "printVector", "", "","Not able to generate vector,please check whether given filters exists in the given url" + getMetricRequestURL());
					}

				}
				
		}
		} catch (Exception ex) {
			// An exception here ends the monitor, while an empty result only raises an event.
			cmonLog.stackTraceLog(className, "printVector", "", "","Exception in print vector", ex);
			closeMonitor();
		}
	}
	
	
    
    /**
     * One sample: the same fetch-and-parse path as printVector but with isData true, so each cache
     * or handler becomes its own line of numbers; empty or failed results raise a Critical event
     * and the loop in runOnce carries on.
     */
    private void printData() {
    	cmonLog.debugLog(className, "printData", "", "", "Method Called.");
    	try {
			String data = sendRequestToServer(getMetricRequestURL());
			if (!data.equals("")) {
				Object responseObj = JSONToJava(data);
				data = parseJSONObjectAndGetData(responseObj, true);
				if(data !=null && !data.isEmpty()){
					sendData(data + "\n");
				}else{
					if (( !isPositiveFilterUsed &&  !isNegativeFilterUsed)|| metricName.equals("CACHE") || data==null){
						logEvent("Critical","Not able to generate vector, please check the given url." + getMetricRequestURL());
						cmonLog.errorLog(className, "printVector", "", "","Not able to generate vector,please check the given url."+ getMetricRequestURL());
					}else{
						logEvent("Critical","Not able to generate vector, please check whether given filters exists in the given url." + getMetricRequestURL());
						cmonLog.errorLog(className, "printVector", "", "","Not able to generate vector,please check whether given filters exists in the given url" + getMetricRequestURL());
					}
				}
			} else {
				cmonLog.errorLog(className, "printVector", "", "", "Data is coming null.");
				logEvent("Critical", "Data is coming as null.");
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "printData", "", "","Exception in print data", ex);
			closeMonitor();
		}
	}
	
	
	
	/**
	 * Method to send Error message to the NSI and exit
	 * 
	 * @param err
	 * @param exception
	 */
	private void showErrorAndExit(String err, Exception exception)
	{
		// Called by runOnce when its loop throws; writes the raw err text, with no newline, to
		// outToClient and then closes the monitor.
		cmonLog.debugLog(className,"showErrorAndExit", "", "", "Method called. err = " + err + 
				", Exception = " + exception);
		if (exception != null)
			cmonLog.stackTraceLog( className,   "showErrorAndExit", "", "",   "Exception - " ,     exception);
		if (err != null) {
			cmonLog.errorLog(className,"showErrorAndExit", "", "", "Error: " + err);
		
		}

		try {
			outToClient.write(err.getBytes());
		} catch (IOException ex) {
			cmonLog.stackTraceLog( className,   "showErrorAndExit", "", "",   "Error in writing data to client" ,     ex);
		}
			closeMonitor();
	}
	
	/**
	 * Rounds to at most three decimals with DecimalFormat's default HALF_EVEN mode, no grouping,
	 * and a "." separator whatever the default locale; e.g. 12.34567 gives "12.346" and 2.0 gives
	 * "2".
	 */
	public  String fmtDouble(double d)
	{
		return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
	}	
	
	/** 
	 * parses String into java object
	 * @param responseStr
	 * @return
	 */
	
	private Object JSONToJava(String responseStr){
		// Returns what JSONParser builds, a JSONObject for an object response, or null when the
		// text is not valid JSON; parseJSONObjectAndGetData turns a null into its own null result.
		cmonLog.debugLog(className, "JSONToJava", "", "","Method called.");
		JSONParser jp = new JSONParser();
		Object javaObject =  null ;
		try {
			javaObject = jp.parse(responseStr);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "JSONToJava", "", "","Exception in parsing Response Str = " + responseStr,e);
			this.logEvent("Critical", "Exception in parsing the response string, Given Response may "+
					" not be in json format");
		} 
		cmonLog.debugLog(className, "JSONToJava", "", "","Returning javaObject.");
		return javaObject;
	}
	
	/**
	 * @description method used to parse JSONData
	 * @param javaObject 
	 * @return
	 * @desc for the CACHE metric the four cache sections are read, for QUERYHANDLER or UPDATEHANDLER
	 * every handler entry that passes the filters is read.
	 * */
	
	private String parseJSONObjectAndGetData(Object javaObject,boolean isData){
		// isData false builds the name header and true builds data lines; one StringBuilder is
		// passed through every helper, which appends to it and hands it back. Returns null when
		// the response is not a JSON object or an exception escapes, and "" when nothing was
		// appended.
		cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "","Method called for isData = "+isData);
		int i=0;
		StringBuilder formattedData =  new StringBuilder();
		try {
				JSONArray solrMbeans =  null;
			
				if(javaObject instanceof JSONObject) {
					// The "solr-mbeans" member must be an array; if it is missing, size() throws
					// on null and the catch below returns null.
					solrMbeans = (JSONArray)((JSONObject)javaObject).get("solr-mbeans");
					cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "","javaObject is an instance of JSONObject. Requesting solr-mbeans for size = " + solrMbeans.size());
				
				}else if(javaObject instanceof JSONValue) {
					cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "","Obtained Object is instance of JSONvalue = " + javaObject);
					return null;
				}else {
					cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "","invalid Object is obtained = " + javaObject);
					return null;
				} 
			
				if(metricName.equals("CACHE")){
					// Element 0 is never read; each element from index 1 is cast to JSONObject, so
					// a non-object element throws ClassCastException and the method returns null.
					for(i = 1 ;i < solrMbeans.size(); i++){
						
						JSONObject tmpNode = (JSONObject)solrMbeans.get(i);
						
						// The four caches are tried in this order, matching the fixed ids 0 to 3
						// their helpers write; a cache absent from the node adds nothing.
						formattedData = getFieldValueCacheData((JSONObject)tmpNode.get("fieldValueCache"),formattedData,isData);
						formattedData = getFilterCacheData((JSONObject)tmpNode.get("filterCache"),formattedData,isData);
						formattedData = getDocumentCacheData((JSONObject)tmpNode.get("documentCache"),formattedData,isData);
						formattedData = getQueryResultCacheData((JSONObject)tmpNode.get("queryResultCache"),formattedData,isData);
						
					}
				}else if(metricName.equals("QUERYHANDLER")){
					for(i = 1 ;i < solrMbeans.size(); i++){
						
							JSONObject tmpNode = (JSONObject)solrMbeans.get(i);
							
							
							// JSONObject is a HashMap, so handler keys come in no fixed order;
							// seqnVectorMap still gives each name the same id on every later
							// sample.
							for( Object iterator :  tmpNode.keySet()){
								String solrMbeansInnerName = iterator.toString();
								// isVectorFiltered returning true means skip; it is asked only
								// when a filter is set.
								if((isPositiveFilterUsed || isNegativeFilterUsed) && isVectorFiltered(solrMbeansInnerName)){
									continue;
								}
								
								formattedData =   getQueryHandlerData(tmpNode,solrMbeansInnerName,formattedData,isData);
							}
						}
					
				}else if(metricName.equals("UPDATEHANDLER")){
					for(i = 1 ;i < solrMbeans.size(); i++){
						
						JSONObject tmpNode = (JSONObject)solrMbeans.get(i);
						
						
						for( Object iterator :  tmpNode.keySet()){
							String solrMbeansInnerName = iterator.toString();
							// Same rule as the QUERYHANDLER loop, written the other way round: the
							// handler is kept when no filter is set or isVectorFiltered lets it
							// pass.
							if(!(isPositiveFilterUsed || isNegativeFilterUsed) || !isVectorFiltered(solrMbeansInnerName)) {
								formattedData =   getUpdateHandlerData(tmpNode,solrMbeansInnerName,formattedData,isData);
							}else{
								continue;
							}
						}
					}
				
				}
		}catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseJSONObjectAndGetData", "", "","Exception in parsing Response Str = " + javaObject,ex);
			logEvent("Critical","Error in parsing response data form following url " + getMetricRequestURL());
			return null;
		}
		cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "","Returning result = "+formattedData);
		return formattedData.toString();
	}
	
		
	/**
	 * Appends one handler's part to formattedData: a header entry "id:name " or a data line
	 * "id:name|handlerStart requests errors timeouts totalTime avgTimePerRequest
	 * avgRequestsPerSecond". Returns the same builder; an exception is logged and raised as
	 * Critical and the builder is still returned.
	 */
	private StringBuilder getQueryHandlerData(JSONObject data, String metricNameValue, StringBuilder formattedData,boolean isData){
		cmonLog.debugLog(className, "getQueryHandlerData", "", "","Method Called.");
		try{
			JSONObject queryhandlerNode = (JSONObject)data.get(metricNameValue);
			
			// A key whose value is not a JSONObject throws ClassCastException above; a null one
			// appends nothing.
			if(queryhandlerNode != null){
				// replacing as the metric has format like org.apache.solr.handler.MoreLikeThisHandler
				if(metricNameValue.contains(".")){
				 // Only the text after the last dot is kept; e.g. "a.b.SearchHandler" becomes
				 // "SearchHandler", while a key with no dot, such as "/select", is used whole.
				 metricNameValue = metricNameValue.substring(metricNameValue.lastIndexOf(".") + 1,metricNameValue.length()).replace(".", "_"); 
				}
				JSONObject queryhandlerValueNode  = (JSONObject)queryhandlerNode.get("stats");
				
				String tmpData = null;
				if(isData){
					// Zeroing first means a stat missing from this handler prints 0 instead of the
					// previous handler's value.
					initializeQueryHandlerData();
					cmonLog.debugLog(className,"getQueryHandlerData", "", "", "Got data for QueryHanldler stats = "+queryhandlerValueNode);
					if(queryhandlerValueNode != null) {
						if(queryhandlerValueNode.get("handlerStart") != null) {
							handlerStart = convertStringToLong(queryhandlerValueNode.get("handlerStart").toString());
						}
						if(queryhandlerValueNode.get("requests") != null) {
							requests = convertStringToLong(queryhandlerValueNode.get("requests").toString());
						}
						if(queryhandlerValueNode.get("errors") != null) {
							errors = convertStringToLong(queryhandlerValueNode.get("errors").toString());
						}
						if(queryhandlerValueNode.get("timeouts") != null) {
							timeouts = convertStringToLong(queryhandlerValueNode.get("timeouts").toString());
						}
						if(queryhandlerValueNode.get("totalTime") != null) {
							totalTime = convertStringToLong(queryhandlerValueNode.get("totalTime").toString());
						}
						if(queryhandlerValueNode.get("avgTimePerRequest") != null) {
							avgTimePerRequest = convertStringToFloat(queryhandlerValueNode.get("avgTimePerRequest").toString());
						}
						if(queryhandlerValueNode.get("avgRequestsPerSecond") != null) {
							avgRequestsPerSecond = convertStringToFloat(queryhandlerValueNode.get("avgRequestsPerSecond").toString());
						}
					}
					 
					// A name seen for the first time takes the next vecSequenceId and later
					// samples reuse the stored id; e.g. with prefix ft1 and separator "_", the
					// first new handler SearchHandler gives "0:ft1_SearchHandler|" followed by its
					// seven values.
					if(isCompletedFormat){
						// creating the vector name part of the line
						if((vecPrefix != null) && (!vecPrefix.equals("") )){
							// if the metric value do not contain then add  
							if(!seqnVectorMap.containsKey(metricNameValue)){
							seqnVectorMap.put(metricNameValue,vecSequenceId++);
							
							tmpData = vecPrefix+strVectorSeparator+metricNameValue+"|";
							}else{
								tmpData = vecPrefix+strVectorSeparator+metricNameValue+"|";
							}
						}else{
							if(!seqnVectorMap.containsKey(metricNameValue)){
								seqnVectorMap.put(metricNameValue,vecSequenceId++);
								tmpData = metricNameValue+"|";
							}else{
								tmpData = metricNameValue+"|";
							}
						}
						
						formattedData.append(seqnVectorMap.get(metricNameValue)+":"+tmpData+handlerStart+" "+requests+" "+errors+" "+timeouts+" "+totalTime+" "+avgTimePerRequest+" "+avgRequestsPerSecond+"\n");	
					}else{
						// With -c 0 the line holds only the seven values, with no id or name.
						formattedData.append(handlerStart+" "+requests+" "+errors+" "+timeouts+" "+totalTime+" "+avgTimePerRequest+" "+avgRequestsPerSecond+"\n");
					}
				}else{
					// Header entries end in a space so names from several handlers run together on
					// one line; e.g. two handlers give "0:ft1_A 1:ft1_B ".
					if((vecPrefix != null) && (!vecPrefix.equals("") )){
						// if the metric value do not contain then add  
						if(!seqnVectorMap.containsKey(metricNameValue)){
							seqnVectorMap.put(metricNameValue,vecSequenceId++);
							formattedData.append(seqnVectorMap.get(metricNameValue)+":"+vecPrefix+strVectorSeparator +metricNameValue+" ");
						}else{
							formattedData.append(seqnVectorMap.get(metricNameValue)+":"+vecPrefix+strVectorSeparator +metricNameValue+" ");
						}
					}else{
						if(!seqnVectorMap.containsKey(metricNameValue)){
							seqnVectorMap.put(metricNameValue,vecSequenceId++);
							formattedData.append(seqnVectorMap.get(metricNameValue)+":"+metricNameValue+" ");
						}else{
							formattedData.append(seqnVectorMap.get(metricNameValue)+":"+metricNameValue+" ");
						}
					}
					
					
					// A handler with no stats object still gets its header name and is only
					// logged.
					if(queryhandlerValueNode == null) {
						cmonLog.errorLog(className, "getUpdateHandlerData", "", "","null object is coming for : "+ metricNameValue);
					}
					
				}
			}
			
		}catch (Exception ex) {
			cmonLog.stackTraceLog(className, "getQueryHandlerData", "", "","Exception in parsing query handler data = " +data,ex);
			logEvent("Critical","Exception in parsing query handler data :" + data);
		}
		cmonLog.debugLog(className, "getQueryHandlerData", "", "","Returning Result = "+formattedData);
		return formattedData;
	}
	
	
	/**
	 * Same shape as getQueryHandlerData for update handlers, with fourteen int counters per data
	 * line; the stats key "errors" fills updateErrors, a field separate from the query-handler
	 * errors.
	 */
	private StringBuilder getUpdateHandlerData(JSONObject data, String metricNameValue, StringBuilder formattedData,boolean isData){
		cmonLog.debugLog(className, "getUpdateHandlerData", "", "","Method Called.");
		try{
				JSONObject updatehandlerNode = (JSONObject) data.get(metricNameValue);
				
				if(updatehandlerNode != null) {
					// replacing as the metric has format like org.apache.solr.handler.MoreLikeThisHandler
					if(metricNameValue.contains(".")){
					 metricNameValue = metricNameValue.substring(metricNameValue.lastIndexOf(".") + 1,metricNameValue.length()).replace(".", "_"); 
					}
					
					JSONObject updatehandlerValueNode  = (JSONObject)updatehandlerNode.get("stats");
					
					String tmpData = null;
					if(isData){
						 initializeUpdateHandlerData();
						 cmonLog.debugLog(className,"getUpdateHandlerData", "", "", "Got data for updateHanldler stats = "+updatehandlerValueNode);
						 if(updatehandlerValueNode != null){
							 if(updatehandlerValueNode.get("commits") != null) {
								 // Counters are parsed as int; a value outside the int range or
								 // with a decimal point becomes 0 through convertStringToInt.
								 commits = convertStringToInt(updatehandlerValueNode.get("commits").toString());
							 }
								if(updatehandlerValueNode.get("autocommits") != null) {
									autocommits = convertStringToInt(updatehandlerValueNode.get("autocommits").toString());
								}
								if(updatehandlerValueNode.get("optimizes") != null) {
									optimizes = convertStringToInt(updatehandlerValueNode.get("optimizes").toString());
								}
								if(updatehandlerValueNode.get("rollbacks") != null) {
									rollbacks = convertStringToInt(updatehandlerValueNode.get("rollbacks").toString());
								}
								if(updatehandlerValueNode.get("expungeDeletes") != null) {
									expungeDeletes = convertStringToInt(updatehandlerValueNode.get("expungeDeletes").toString());
								}
								if(updatehandlerValueNode.get("docsPending") != null) {
									docsPending = convertStringToInt(updatehandlerValueNode.get("docsPending").toString());
								}
								if(updatehandlerValueNode.get("adds") != null) {
									adds = convertStringToInt(updatehandlerValueNode.get("adds").toString());
								}
								if(updatehandlerValueNode.get("deletesById") != null) {
									deletesById = convertStringToInt(updatehandlerValueNode.get("deletesById").toString());
								}
								if(updatehandlerValueNode.get("deletesByQuery") != null) {
									deletesByQuery = convertStringToInt(updatehandlerValueNode.get("deletesByQuery").toString());
								}
								if(updatehandlerValueNode.get("errors") != null) {
									updateErrors = convertStringToInt(updatehandlerValueNode.get("errors").toString());
								}
								if(updatehandlerValueNode.get("cumulative_adds") != null) {
									cumulative_adds = convertStringToInt(updatehandlerValueNode.get("cumulative_adds").toString());
								}
								if(updatehandlerValueNode.get("cumulative_deletesById") != null) {
									cumulative_deletesById = convertStringToInt(updatehandlerValueNode.get("cumulative_deletesById").toString());
								}
								if(updatehandlerValueNode.get("cumulative_deletesByQuery") != null) {
									cumulative_deletesByQuery = convertStringToInt(updatehandlerValueNode.get("cumulative_deletesByQuery").toString());
								}
								if(updatehandlerValueNode.get("cumulative_errors") != null) {
									cumulative_errors = convertStringToInt(updatehandlerValueNode.get("cumulative_errors").toString());
								}
							 
						 }
						 if(isCompletedFormat){
								
								if((vecPrefix != null) && (!vecPrefix.equals("") )){
									// if the metric value do not contain then add  
									if(!seqnVectorMap.containsKey(metricNameValue)){
									seqnVectorMap.put(metricNameValue,vecSequenceId++);
									
									tmpData = vecPrefix+strVectorSeparator+metricNameValue+"|";
									}else{
										tmpData = vecPrefix+strVectorSeparator+metricNameValue+"|";
									}
								}else{
									if(!seqnVectorMap.containsKey(metricNameValue)){
										seqnVectorMap.put(metricNameValue,vecSequenceId++);
										tmpData = metricNameValue+"|";
									}else{
										tmpData = metricNameValue+"|";
									}
								}
								
								formattedData.append(seqnVectorMap.get(metricNameValue)+":"+tmpData+commits+" "+autocommits+" "+optimizes+" "+rollbacks+" "+expungeDeletes+" "+
										 docsPending+" "+adds+" "+deletesById+" "+deletesByQuery+" "+updateErrors+" "+cumulative_adds+" "+
										 cumulative_deletesById+" "+cumulative_deletesByQuery+" "+cumulative_errors+"\n");	
							}else{
								formattedData.append(commits+" "+autocommits+" "+optimizes+" "+rollbacks+" "+expungeDeletes+" "+ docsPending+" "+adds+" "
                                                              +deletesById+" "+deletesByQuery+" "+updateErrors+" "+cumulative_adds+" "+ cumulative_deletesById+
                                                              " "+cumulative_deletesByQuery+" "+cumulative_errors+"\n");
							}
						 

					}else{
						// In the header pass a name already in seqnVectorMap appends nothing here,
						// whereas getQueryHandlerData writes it again.
						if((vecPrefix != null) && (!vecPrefix.equals("") )){
							// if the metric value do not contain then add  
							if(!seqnVectorMap.containsKey(metricNameValue)){
								seqnVectorMap.put(metricNameValue,vecSequenceId++);
								formattedData.append(seqnVectorMap.get(metricNameValue)+":"+vecPrefix+strVectorSeparator+metricNameValue+" ");
							}
						}else{
							if(!seqnVectorMap.containsKey(metricNameValue)){
								seqnVectorMap.put(metricNameValue,vecSequenceId++);
								formattedData.append(seqnVectorMap.get(metricNameValue)+":"+metricNameValue+" ");
							}
						}
						
						
						if(updatehandlerValueNode == null) {
							cmonLog.errorLog(className, "getUpdateHandlerData", "", "","null object is coming for :"+ metricNameValue);
						} 
						
					}
			}
		}catch (Exception ex) {
			cmonLog.stackTraceLog(className, "getUpdateHandlerData", "", "","Exception in parsing query handler data = " +data,ex);
			logEvent("Critical","Exception in parsing query handler data :" + data);
		}
		cmonLog.debugLog(className, "getUpdateHandlerData", "", "","Returning Result = "+formattedData);
		return formattedData;
	}
	
	
	/**
	 * 
	 * @description used to check whether given query handler or update handler is used as filtered or not
	 */
	private boolean isVectorFiltered(String key){
		// Returns true when key should be skipped. Negative entries skip on a prefix match;
		// positive entries keep on a prefix match and skip every other key; with neither set
		// nothing is skipped. E.g. -n /update skips "/update/json", and -p /select keeps "/select"
		// but skips "/get".
		int i = 0;
		cmonLog.debugLog(className, "isVectorFiltered", "", "","for key = "+key);
		// The negative check runs first and returns only on a match; otherwise the positive check,
		// if set, decides.
		if(isNegativeFilterUsed){
			  boolean isFound = false;
			  for(i = 0;i < negativeFilterList.size();i++){
				  // prefix match against the filter entry
				  if(key.startsWith(negativeFilterList.get(i))){
					  isFound = true;
					  break;
				  }
			  }
			  if(isFound){
				  return true;
			  }
			}
		if(isPositiveFilterUsed){
				boolean isFound = false;
				  for(i = 0;i < positiveFilterList.size();i++){
					  // Unlike the negative check, both the key and the entry are trimmed here.
					  if(key.trim().startsWith(positiveFilterList.get(i).toString().trim())){
						  isFound = true;
						  break;
					  }
				  }
				  if(isFound){
					  return false;
				  }else{
					  return true;
				  }
			}
		 return false;	
	}
	 
	  
	/**
	 * Appends the field value cache part with fixed id 0: "0:name " in the header pass, or twelve
	 * values from its "stats" object in the data pass, plus six size fields when version is 2. A
	 * null data object adds nothing, and exceptions are only logged so the other caches still run.
	 */
	private StringBuilder getFieldValueCacheData(JSONObject data, StringBuilder formattedData,boolean isData){
		cmonLog.debugLog(className, "getFieldValueCacheData", "", "","Method Called.");
		try{
    		if(data != null){
			 
	    		if(isData){
	    		
				 JSONObject node = (JSONObject)data.get("stats");
				 cmonLog.debugLog(className, "getFieldValueCacheData", "", "","Got data for Field Value Cache stats = "+node);
					
				 // Version 2 reads sizes from the "description" text; a missing description throws
				 // on toString and is caught below.
				 if(version == 2){
					initializeDescriptionValues();  //LRU filter cach eversion 2 
					String descValue = data.get("description").toString();
							if(descValue.equals(null)){
								
								}else{
									
									// "Concurrent LRU Cache" is tested first because it contains
									// "LRU Cache" and would match that test too; a description
									// matching neither leaves all six sizes at 0.
									if(descValue.contains("Concurrent LRU Cache")){
																
										setConcurrentLRUCacheValues(descValue);
									}else if(descValue.contains("LRU Cache")){
										setLRUCacheValues(descValue);
									}
									// The lead "0:name|" is written only in complete format; the
									// numbers follow either way.
									if(isCompletedFormat){
										String preFixStr = "";
										// created the vector name extra prefix 
										if((vecPrefix != null) && (!vecPrefix.equals("") )){
									         preFixStr = vecPrefix+strVectorSeparator+"FieldValueCache"+"|";
										}else{
									         preFixStr = "FieldValueCache"+"|";
									    }
				                      	
										formattedData.append("0:"+preFixStr);
									}
										
										// Stats are written in their JSON text form in this fixed
										// order, followed by LRUMaxSize, LRUInitialSize, maxSize,
										// initialSize, minSize and acceptableSize.
										formattedData.append(node.get("lookups") +" "+node.get("hits") +" "+
										node.get("hitratio") +" "+node.get("inserts")+" "+node.get("evictions")+" "+
										node.get("size") +" "+node.get("warmupTime")+" "+node.get("cumulative_lookups")+" "+
										node.get("cumulative_hits")+" "+node.get("cumulative_hitratio") +" "+
										node.get("cumulative_inserts") +" "+node.get("cumulative_evictions")+" "+
										LRUMaxSize+" "+LRUInitialSize+" "+maxSize+" "
										+initialSize+" "+minSize+" "+acceptableSize+"\n");
										
								}
					 
					 
				 }else{
					 // Version 1 writes the same twelve stats without the size columns.
					 if(isCompletedFormat){
						 String preFixStr = "";
							if((vecPrefix != null) && (!vecPrefix.equals("") )){
						        preFixStr = vecPrefix+strVectorSeparator+"FieldValueCache"+"|";
							}else{
						         preFixStr = "FieldValueCache"+"|";
						   }
						 
						 	formattedData.append("0:"+preFixStr);
					 }
						formattedData.append(node.get("lookups") +" "+node.get("hits") +" "+
						node.get("hitratio") +" "+node.get("inserts")+" "+node.get("evictions")+" "+
						node.get("size") +" "+node.get("warmupTime")+" "+node.get("cumulative_lookups")+" "+
						node.get("cumulative_hits")+" "+node.get("cumulative_hitratio") +" "+
						node.get("cumulative_inserts") +" "+node.get("cumulative_evictions")+"\n");
				 }
				 
			 }else{
				 // Header entry, chosen by isData false; prefix and separator join the name the
				 // same way as in the data lead.
				 if((vecPrefix != null) && (!vecPrefix.equals("") )){
				 formattedData.append("0:"+vecPrefix+strVectorSeparator +"FieldValueCache"+" ");
				 }else{
					 formattedData.append("0:FieldValueCache"+" ");
				 }
			 }
    		}
		}catch (Exception ex) {
			cmonLog.errorLog(className, "getFieldValueCacheData", "", "", "Exception in parsing Response Str = " +data);
			cmonLog.stackTraceLog(className, "getFieldValueCacheData", "", "","Exception in parsing Response Str = " +data,ex);
		}cmonLog.debugLog(className, "getFieldValueCacheData", "", "","Returning Result = "+formattedData);
		return formattedData;
	}
	
	
	/**
	 * Same layout as the field value cache with fixed id 1 and the name FilterCache; the six size
	 * fields are reset only inside the version 2 branch.
	 */
	private StringBuilder getFilterCacheData(JSONObject data, StringBuilder formattedData,boolean isData){
		cmonLog.debugLog(className, "getFilterCacheData", "", "","Method Called");
		try{
			if(data != null){
	    		if(isData){
	    			
				 JSONObject node = (JSONObject)data.get("stats");
				 cmonLog.debugLog(className, "getFilterCacheData", "", "","Got data for Filter Cache stats = "+node);
				 	
				 if(version == 2){
						initializeDescriptionValues();  //LRU filter cach eversion 2 
						String descValue = data.get("description").toString();
								if(descValue.equals(null)){
									
								}else{
									
									if(descValue.contains("Concurrent LRU Cache")){
										setConcurrentLRUCacheValues(descValue);
									}else if(descValue.contains("LRU Cache")){
										setLRUCacheValues(descValue);
									}
									if(isCompletedFormat){
										String preFixStr = "";
										if((vecPrefix != null) && (!vecPrefix.equals("") )){
									           preFixStr = vecPrefix+strVectorSeparator+"FilterCache"+"|"; 
										}else{
								                  preFixStr = "FilterCache"+"|";
										}
											
		                      				formattedData.append("1:"+preFixStr);
										
									}
									
										formattedData.append(node.get("lookups") +" "+node.get("hits") +" "+
										node.get("hitratio") +" "+node.get("inserts")+" "+node.get("evictions")+" "+
										node.get("size") +" "+node.get("warmupTime")+" "+node.get("cumulative_lookups")+" "+
										node.get("cumulative_hits")+" "+node.get("cumulative_hitratio") +" "+
										node.get("cumulative_inserts") +" "+node.get("cumulative_evictions")+" "+
										LRUMaxSize+" "+LRUInitialSize+" "+maxSize+" "
										+initialSize+" "+minSize+" "+acceptableSize+"\n");
									
								}
					 
				 }else{
					 if(isCompletedFormat){
						 String preFixStr = "";
							if((vecPrefix != null) && (!vecPrefix.equals("") )){
						        preFixStr = vecPrefix+strVectorSeparator+"FilterCache"+"|";
							}else{
						         preFixStr = "FilterCache"+"|";
						   }
						 
						 	formattedData.append("1:"+preFixStr);
					 }
					 
					 formattedData.append(node.get("lookups") +" "+node.get("hits") +" "+
						node.get("hitratio") +" "+node.get("inserts")+" "+node.get("evictions")+" "+
						node.get("size") +" "+node.get("warmupTime")+" "+node.get("cumulative_lookups")+" "+
						node.get("cumulative_hits")+" "+node.get("cumulative_hitratio") +" "+
						node.get("cumulative_inserts") +" "+node.get("cumulative_evictions")+"\n");
					
				 }

				 
			 }else{
				 if((vecPrefix != null) && (!vecPrefix.equals("") )){
					 formattedData.append("1:"+vecPrefix+strVectorSeparator +"FilterCache"+" ");
				 }else{
					 formattedData.append("1:FilterCache"+" ");
				 }
			 }
    		}
		}catch (Exception ex) {
			cmonLog.errorLog(className, "getFilterCacheData", "", "", "Exception in parsing Response Str = " +data);
			cmonLog.stackTraceLog(className,   "getFilterCacheData", "", "",   "Exception in parsing Response Str = " +data,     ex);
		}
		cmonLog.debugLog(className, "getFilterCacheData", "", "","Returning Result = "+formattedData);
		return formattedData;
	}
	
	/**
	 * Same layout with id 2 and the name DocumentCache; here the sizes are reset before the
	 * version test, which has no visible effect for version 1 since those lines do not print them.
	 */
	private StringBuilder getDocumentCacheData(JSONObject data, StringBuilder formattedData,boolean isData){
		
		cmonLog.debugLog(className, "getDocumentCacheData", "", "","Method Called.");
		try{
			if(data != null){
			
	    		if(isData){
	    			
				 JSONObject node = (JSONObject)data.get("stats");	
				 cmonLog.debugLog(className, "getDocumentCacheData", "", "","Got data for Document Cache stats = "+node);
							
				 initializeDescriptionValues();
				 
				 if(version == 2){
							
							String descValue = data.get("description").toString();
								if(descValue.equals(null)){
									
									}else{
										
										if(descValue.contains("Concurrent LRU Cache")){
											setConcurrentLRUCacheValues(descValue);
										}else if(descValue.contains("LRU Cache")){
											setLRUCacheValues(descValue);
										}
										if(isCompletedFormat){
										String preFixStr = "";
										if((vecPrefix != null) && (!vecPrefix.equals("") )){
									           preFixStr = vecPrefix+strVectorSeparator+"DocumentCache"+"|";
										}else{
								                  preFixStr = "DocumentCache"+"|";
										}	
										formattedData.append("2:"+preFixStr);
									}
										
										formattedData.append(node.get("lookups") +" "+node.get("hits") +" "+
										node.get("hitratio") +" "+node.get("inserts")+" "+node.get("evictions")+" "+
										node.get("size") +" "+node.get("warmupTime")+" "+node.get("cumulative_lookups")+" "+
										node.get("cumulative_hits")+" "+node.get("cumulative_hitratio") +" "+
										node.get("cumulative_inserts") +" "+node.get("cumulative_evictions")+" "+
										LRUMaxSize+" "+LRUInitialSize+" "+maxSize+" "
										+initialSize+" "+minSize+" "+acceptableSize+"\n");
										
								}
					 
				 }else{
					 if(isCompletedFormat){
						 
						 String preFixStr = "";
							if((vecPrefix != null) && (!vecPrefix.equals("") )){
						        preFixStr = vecPrefix+strVectorSeparator+"DocumentCache"+"|";
							}else{
						         preFixStr = "DocumentCache"+"|";
						   }
						 
						 	formattedData.append("2:"+preFixStr);
					 }
						formattedData.append(node.get("lookups") +" "+node.get("hits") +" "+
							node.get("hitratio") +" "+node.get("inserts")+" "+node.get("evictions")+" "+
							node.get("size") +" "+node.get("warmupTime")+" "+node.get("cumulative_lookups")+" "+
							node.get("cumulative_hits")+" "+node.get("cumulative_hitratio") +" "+
							node.get("cumulative_inserts") +" "+node.get("cumulative_evictions")+"\n");
						
				 }
				
			 }else{
				 if((vecPrefix != null) && (!vecPrefix.equals("") )){
					 formattedData.append("2:"+vecPrefix+strVectorSeparator +"DocumentCache"+" ");
				 }else{
					 formattedData.append("2:DocumentCache"+" ");
				 }
			 }
			
    		}
		}catch (Exception ex) {
			cmonLog.errorLog(className, "getDocumentCacheData", "", "", "Exception in parsing Response Str = " +data);
			cmonLog.stackTraceLog(className,   "getDocumentCacheData", "", "",   "Exception in parsing Response Str = " +data,     ex);
		}cmonLog.debugLog(className, "getDocumentCacheData", "", "","Returning Result = "+formattedData);
		return formattedData;
	}
	
	/**
	 * Same layout with id 3 and the name QueryResultCache; parseJSONObjectAndGetData calls it last
	 * of the four.
	 */
	private StringBuilder getQueryResultCacheData(JSONObject data, StringBuilder formattedData,boolean isData){
		cmonLog.debugLog(className, "getQueryResultCacheData", "", "","Method Called.");
		try{
			if(data != null){
			
	    		if(isData){
				 JSONObject node = (JSONObject)data.get("stats");
				 cmonLog.debugLog(className, "getQueryResultCacheData", "", "","Got data for QueryResultCache stats = "+node);
				 initializeDescriptionValues();
					if(version == 2){
									
									String descValue = data.get("description").toString();
									if(descValue.equals(null)){
										
										}else{
											
											if(descValue.contains("Concurrent LRU Cache")){
												setConcurrentLRUCacheValues(descValue);
											}else if(descValue.contains("LRU Cache")){
												setLRUCacheValues(descValue);
											}
											if(isCompletedFormat){
											String preFixStr = "";
											if((vecPrefix != null) && (!vecPrefix.equals("") )){
										           preFixStr = vecPrefix+strVectorSeparator+"QueryResultCache"+"|";
											}else{
									                  preFixStr = "QueryResultCache"+"|";
											}	
											formattedData.append("3:"+preFixStr);
										}
											
											formattedData.append(node.get("lookups") +" "+node.get("hits") +" "+
											node.get("hitratio") +" "+node.get("inserts")+" "+node.get("evictions")+" "+
											node.get("size") +" "+node.get("warmupTime")+" "+node.get("cumulative_lookups")+" "+
											node.get("cumulative_hits")+" "+node.get("cumulative_hitratio") +" "+
											node.get("cumulative_inserts") +" "+node.get("cumulative_evictions")+" "+
										    LRUMaxSize+" "+LRUInitialSize+" "+maxSize+" "
											+initialSize+" "+minSize+" "+acceptableSize+"\n");
											

									}
						 
					 }else{
						 if(isCompletedFormat){
							 
							 String preFixStr = "";
								if((vecPrefix != null) && (!vecPrefix.equals("") )){
							        preFixStr = vecPrefix+strVectorSeparator+"QueryResultCache"+"|";
								}else{
							         preFixStr = "QueryResultCache"+"|";
							   }
							 
							 	formattedData.append("3:"+preFixStr);
						 }
						 
								formattedData.append(node.get("lookups") +" "+node.get("hits") +" "+
								node.get("hitratio") +" "+node.get("inserts")+" "+node.get("evictions")+" "+
								node.get("size") +" "+node.get("warmupTime")+" "+node.get("cumulative_lookups")+" "+
								node.get("cumulative_hits")+" "+node.get("cumulative_hitratio") +" "+
								node.get("cumulative_inserts") +" "+node.get("cumulative_evictions")+"\n");
						 
					 }
					
			 }else{
				 
				// This header entry has no trailing space, so the CACHE header line ends right
				// after the last name, before printVector adds the newline.
				if((vecPrefix != null) && (!vecPrefix.equals(""))) {
					 formattedData.append("3:"+vecPrefix+strVectorSeparator +"QueryResultCache");
				}else{
					 formattedData.append("3:QueryResultCache");
				 }
			 
			 }
    		}
		}catch (Exception ex) {
			cmonLog.errorLog(className,   "getQueryResultCacheData", "", "", "Exception in parsing Response Str = " +data);
			cmonLog.stackTraceLog(className,   "getQueryResultCacheData", "", "",   "Exception in parsing Response Str = " +data,     ex);
		}cmonLog.debugLog(className,   "getQueryResultCacheData", "", "","Returning Result = "+formattedData);
		return formattedData;
	}
	
	/**
	 * Reads key=value pairs from between the first "(" and the first ")" of the description; e.g.
	 * "X(maxSize=512, initialSize=10)" gives LRUMaxSize 512 and LRUInitialSize 10, and other keys
	 * are ignored. A missing ")" makes substring throw, which the calling cache method catches.
	 */
	private void setLRUCacheValues(String descValue){
		cmonLog.debugLog(className, "setLRUCacheValues", "", "", "method started");
		String endStr =  ")";
		int stratIndex=descValue.indexOf("(");
		 	int endIndex=descValue.indexOf(endStr);
		 	// the values are listed inside the parentheses as key=value pairs
		 	String lruCacheValues=descValue.substring(stratIndex+1, endIndex);
		 	String[] lruCacheValueArray=lruCacheValues.split(",");
		 	for(int i=0;i<lruCacheValueArray.length;i++){
		 		// Keys are trimmed because every pair after the first keeps the space that follows
		 		// its comma; values are trimmed inside convertStringToInt.
		 		String[] tempSplitArray = lruCacheValueArray[i].split("=");
		 		if(tempSplitArray[0].trim().equals("maxSize")){
		 			LRUMaxSize = convertStringToInt(tempSplitArray[1]);
		 		}
		 		if(tempSplitArray[0].trim().equals("initialSize")){
		 			LRUInitialSize = convertStringToInt(tempSplitArray[1]);
		 		}
		 	}
	}
	
	/**
	 * Same parsing as setLRUCacheValues for the four concurrent sizes; e.g. "(maxSize=100,
	 * minSize=80)" sets maxSize 100 and minSize 80 and leaves initialSize and acceptableSize at
	 * the 0 set by initializeDescriptionValues.
	 */
	private void setConcurrentLRUCacheValues(String descValue){
		
		cmonLog.debugLog(className, "setConcurrentLRUCacheValues", "", "", "method started");
		String endStr =  ")";
		int stratIndex=descValue.indexOf("(");
		 	int endIndex=descValue.indexOf(endStr);
		 	// the values are listed inside the parentheses as key=value pairs
		 	String concurrentLRUCacheValues=descValue.substring(stratIndex+1, endIndex);
		 	String[] concurrentLRUCacheValueArray=concurrentLRUCacheValues.split(",");
		 	for(int i=0;i<concurrentLRUCacheValueArray.length;i++){
		 		// A pair with no "=" gives a one-element array, which is passed over unless its
		 		// text is one of the four keys, where reading index 1 throws.
		 		String[] tempSplitArray = concurrentLRUCacheValueArray[i].split("=");
		 		if(tempSplitArray[0].trim().equals("maxSize")){
		 			maxSize = convertStringToInt(tempSplitArray[1]);
		 		}
		 		if(tempSplitArray[0].trim().equals("initialSize")){
		 			initialSize = convertStringToInt(tempSplitArray[1]);
		 		}
		 		if(tempSplitArray[0].trim().equals("minSize")){
		 			minSize = convertStringToInt(tempSplitArray[1]);
		 		}
		 		if(tempSplitArray[0].trim().equals("acceptableSize")){
		 			acceptableSize = convertStringToInt(tempSplitArray[1]);
		 		}
		 	}
	}
	
	
	/**
	 * Returns 0 for text that is not a plain decimal int, e.g. "12.5" or "3000000000", so one
	 * unreadable stat does not stop the line; a null argument throws from trim and is not caught
	 * here, so callers check for null first.
	 */
	private int convertStringToInt(String intValue){
		cmonLog.debugLog(className, "convertStringToInt", "", "", "Method called for string:"+intValue);
		int value = 0;		
		try{
			value =  Integer.parseInt(intValue.trim());
		}catch(NumberFormatException ex){
			cmonLog.errorLog(className, "convertStringToInt", "", "", "Exception in converting value ino int, so returning zero, value = "+intValue);
		}
		
		return value;
	}
	
	/**
	 * The long form of the same rule: trimmed, and 0 on NumberFormatException; it serves the five
	 * long query-handler fields.
	 */
	private long convertStringToLong(String intValue){
		cmonLog.debugLog(className, "convertStringToLong", "", "", "Method called for string:"+intValue);
		
		long value = 0; 
				try{
					value = Long.parseLong(intValue.trim());
					
				}catch(NumberFormatException ex){
					cmonLog.errorLog(className, "convertStringToInt", "", "", "Exception in converting value ino int, so returning zero, value = "+intValue);
				}
				
		return value;
	}
	
	/**
	 * Parses as double, rounds to three decimals through fmtDouble, then parses back to float;
	 * e.g. " 1.23456 " gives 1.235f. Text that is not a number gives 0.
	 */
	private float convertStringToFloat(String floatValue){
		cmonLog.debugLog(className, "convertStringToFloat", "", "", "Method called for string:"+floatValue);
		
		float value = 0 ;
				try{
					value = Float.parseFloat(fmtDouble( Double.parseDouble(floatValue.trim())));
				}catch(NumberFormatException ex){
					cmonLog.errorLog(className, "convertStringToInt", "", "", "Exception in converting value ino int, so returning zero, value = "+floatValue);
				}
		
		return value;
	}
	
	
	/**
	 * Resets the seven query-handler fields; getQueryHandlerData calls it only in the data pass,
	 * once per handler.
	 */
	private void initializeQueryHandlerData(){
		cmonLog.debugLog(className, "initializeQueryHandlerData", "", "", "Method called.");
		
		 handlerStart = 0;
		 requests = 0;
		 errors  = 0;
		 timeouts = 0;
		 totalTime = 0;
		 avgTimePerRequest = 0;
		 avgRequestsPerSecond = 0;
		
	}
	
	
	/**
	 * Resets the fourteen update-handler counters; getUpdateHandlerData calls it once per handler
	 * in the data pass.
	 */
	private void initializeUpdateHandlerData(){
		cmonLog.debugLog(className, "initializeUpdateHandlerData", "", "", "Method called.");
		
		 commits = 0;
		 autocommits = 0;
		 optimizes = 0;
		 rollbacks = 0;
		 expungeDeletes = 0;
		 docsPending = 0;
		
		 adds = 0;
		 deletesById = 0;
		 deletesByQuery = 0;
		 updateErrors = 0;
		
		 cumulative_adds = 0;
		 cumulative_deletesById = 0;
		 cumulative_deletesByQuery = 0;
		 cumulative_errors = 0;
		
	}

	
	
	
	/**
	 * Zeroes both groups of size fields, since any one description fills at most one group.
	 */
	private void initializeDescriptionValues(){
		cmonLog.debugLog(className, "initializeDescriptionValues", "", "", "Method called.");
		LRUInitialSize = 0;
		 LRUMaxSize = 0;
		 maxSize = 0;
		 initialSize = 0;
		 minSize = 0;
		 acceptableSize = 0; 
	}
	
	/*
	 * the steps toi perfrmed when monitor is called
	 * 1. reading data from the URL 
	 * 2. extracting useful data from string
	 * 3. sending data to the nsi.
	 * 
	 * this sequance will run till the test is over
	 * the initial interval is passed. if not passed then default interval is considered
	 */
	
	private void runOnce(){
		// Sampling loop: check for test end, send one sample, check that the host is still there,
		// then sleep interval milliseconds. It returns when the heartbeat read reports a closed
		// connection or the executor says the monitor is over; an exception, such as an
		// interrupted sleep, goes to showErrorAndExit.
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try{
		while(true){
		  // isTestOver returning 1 triggers closeMonitor; under main that exits the process.
		  if(cmonUtils.isTestOver(strTestRun,partitionID)==1){
			 cmonLog.debugLog(className,"runOnce", "", "", "Test is over = "+strTestRun);
			 closeMonitor();
		  }
		printData();
		
		if(server != null){
			// In Server mode each pass reads a heartbeat through readHearBeatMessageFromNS, and
			// Server.CONNECTION_CLOSED ends the loop.
			int bytesRead=server.readHearBeatMessageFromNS();
			 if(bytesRead == Server.CONNECTION_CLOSED){
				 cmonLog.debugLog(className,"runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
				 closeMonitor();
				 return; 
			 }
		}else if ((executor != null) && executor.isMonitorOver()) {
				cmonLog.debugLog(className,"runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
				closeMonitor();
				return; 
		}
		
		cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval);
		// The sleep follows the send, so the first sample goes out at once and each gap is the
		// interval plus the request time.
		Thread.sleep(interval);
		}
	  }catch (Exception exception) {
			showErrorAndExit("Exception - ", exception);
		}
	}

	/**
	 * Reads the Getopt options into fields and checks them; returns true unless an exception is
	 * thrown inside, for example from a non-numeric -i value. Rule breaks are reported through
	 * usage, not through the return value.
	 */
	private boolean parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try{
		boolean bU = false;
		boolean bX = false;
		boolean bInterval = false;
		boolean bM = false;
		boolean bC = false;
		boolean bVersion = false;
		boolean bP = false;
		boolean bN = false;
		boolean bvp = false;
		boolean bL = false;
		
		int opt;
		// In the option string a letter followed by ":" takes an argument, so -D is the only bare
		// flag.
		Getopt getopt = new Getopt(className, args, "U:v:i:V:M:c:p:n:X:L:D");
		while ((opt = getopt.getopt()) != -1) {
			switch (opt) {
			case 'D':
				cmonConfig.addConfigParam("debugFlag", "on");
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
				break;
			case 'M':
				metricName = getAndCheckOptArg(bM, opt, getopt);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the metric = " + metricName);
				bM = true;
				break;
			case 'U':
				baseURLPath = getAndCheckOptArg(bU, opt, getopt);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the baseURLPath="
						+ baseURLPath);
				bU = true;
				break;
			case 'V':
				String versionInfo = getAndCheckOptArg(bVersion, opt, getopt);
				// Only the exact text "2" after trimming selects version 2; any other value leaves
				// version 1 but still marks -V as given.
				if (versionInfo.trim().equals("2")) { // default is 1 , need to check it's 2 then set the global variable
					cmonLog.debugLog(className, "parseOption", "", "", "versionInfo = " + versionInfo);
					version = 2;
				}
				bVersion = true;
				break;
			case 'X':
				vecPrefix = getAndCheckOptArg(bX, opt, getopt);
				// -X sets the same prefix as -v without switching to header mode.
				if(vecPrefix.equalsIgnoreCase("NOPREFIX")){
					vecPrefix = "";
				}
				bX = true;
				break;
			case 'v': // this is used to privide vector prefix, only the vector names are printed
				vecPrefix = getAndCheckOptArg(bvp, opt, getopt);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " + vecPrefix);
				if(vecPrefix.equalsIgnoreCase("NOPREFIX")){
					vecPrefix = "";
				}
				// -v implies header mode, so it alone is enough to send the names; a -L given
				// after it sets printLevel again.
				printLevel = "HEADER";
				bvp = true;
				break;

			case 'c':
				String completeFormat = getAndCheckOptArg(bC, opt, getopt);
				// Only "0" turns the complete format off; any other value keeps it.
				if (completeFormat.trim().equals("0")) {
					cmonLog.debugLog(className, "parseOption", "", "", "completeFormat = "
							+ completeFormat);
					isCompletedFormat = false;
				}
				bC = true;
				break;

			case 'i':
				String intInterval = getAndCheckOptArg(bInterval, opt, getopt);
				bInterval = true;
				// -i is given in seconds; e.g. -i 30 becomes 30000 ms. A non-numeric value throws
				// NumberFormatException, caught below, so parseOption returns false.
				interval = Long.parseLong(intInterval);
				interval = interval * 1000;
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the interval = " + interval);
				break;
			case 'p':
				// allows more then one values separated by comma
				String positiveFilterValue = getAndCheckOptArg(bP, opt, getopt);
				if ((positiveFilterValue != null) && (positiveFilterValue != " ")) {
					isPositiveFilterUsed = true;
					// Entries are split on "," and each "." becomes "_"; e.g. -p a.b,c stores
					// "a_b" and "c". A second -p is reported as a duplicate, so all entries must
					// come in one argument.
					String[] keyArr = positiveFilterValue.split(",");
					for (int k = 0; k < keyArr.length; k++) {
						String vectorName =keyArr[k].replace(".","_");
						positiveFilterList.add(vectorName);
					}
				}
				bP = true;
				break;
			case 'n':
				// allows more then one values separated by comma
				// means it will none of matching metric
				String negativeFilterValue = getAndCheckOptArg(bN, opt, getopt);
				if ((negativeFilterValue != null) && (negativeFilterValue != " ")) {
					isNegativeFilterUsed = true;
					String[] narray = negativeFilterValue.split(",");
					for (int i1 = 0; i1 < narray.length; i1++) {
						String vecName =narray[i1].replace(".","_");
						negativeFilterList.add(vecName);
					}
				}
				bN = true;
				break;
				
			case 'L':
				printLevel = getAndCheckOptArg(bL, opt, getopt);
				cmonLog.debugLog(className, "parseOption", "", "", "Setting the print level = " + printLevel);
				bL = true;
				break;
			// Getopt returns '?' for an unknown option or a missing required argument, and
			// getOptopt gives the offending letter.
			case '?':
				// Invalid option found
				cmonLog.errorLog(className, "parseOption", "", "", "Invalid option -- "
						+ (char) getopt.getOptopt());
				usage("invalid option -- " + (char) getopt.getOptopt());
			default:
				break;

			}
		}
		// Only one trailing "_" is removed, e.g. "ft1_" becomes "ft1", so joining with a "_"
		// separator does not double it.
		if(vecPrefix.endsWith("_")){
			vecPrefix = vecPrefix.substring(0, vecPrefix.length()-1);
		}
		//  check all required Parameter required to run monitor is passed
		if (!bU || !bM) {
			usage("Mandatory option [-U <server Host:Port URL>] or"
					+ " [-M <Metric name>] is missing");
		}

		// Metric names are compared case-sensitively, so -M cache is reported as invalid.
		if (!(metricName.equals("QUERYHANDLER")) && !(metricName.equals("CACHE")) && !(metricName.equals("UPDATEHANDLER"))) {
			usage("Invalid metric name " + metricName + " metric name"
					+ " should be either 'QUERYHANDLER' or "
					+ " 'CACHE'  or 'UPDATEHANDLER' ");
		}
		
		// -V applies only to CACHE because only the cache helpers read version.
		if (!metricName.equals("CACHE") && (bVersion)) {
			usage(metricName + " cannot be used" + " with version ");
		}
		
		
		
		// Filters with CACHE are only logged, not reported through usage; the CACHE branch of
		// parseJSONObjectAndGetData never consults them.
		if((isPositiveFilterUsed || isNegativeFilterUsed) && metricName.equals("CACHE")){
			cmonLog.errorLog(className,"parseOption", "", "", "CACHE metric cannot be used with positive or negative filters");
			}
		if(isPositiveFilterUsed && isNegativeFilterUsed){
			usage("both positive and negative filters should not be used at same time");
		}
		return true;
		}catch(Exception ex){
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
			return false;
		}
	}

	/**
	 * Command-line entry: builds an instance with no host, sends output to System.out, then
	 * follows the same order as startMonitor; with no Server or executor, each closeMonitor call
	 * ends the process.
	 */
	public static void  main(String[] args){
	
		
		cm_apache_solr_stats  monitor  = new cm_apache_solr_stats();
		monitor.bolRunningAsThread = false; 
		// os and outToClient are set before any output so sendData and logEvent write to standard
		// output.
		monitor.os = System.out;
	    monitor.outToClient = new DataOutputStream(monitor.os);
		if (!monitor.parseOption(args)) {
			monitor.closeMonitor();
		}
		
		if (monitor.printLevel.equalsIgnoreCase("HEADER")) {
			monitor.printVector();
			monitor.closeMonitor();
		}
		monitor.runOnce();
	
	}

}
