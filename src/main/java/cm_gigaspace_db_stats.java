/*
 * Polls an HTTP metrics endpoint for JSON, turns one section of the reply into model objects keyed
 * by vector names, and writes one text line per vector to a socket stream, standard output or a
 * MonitorExecutor at a fixed interval. A constructor prepares configuration and logging from the
 * monitor parameters. startMonitor or main then parses getopt-style options and either prints the
 * vector names once (print level "header") or enters the polling loop in runOnce. Within a cycle
 * the URL from getMetricRequestURL passes through sendRequestToServer, JSONToJava and
 * parseJSONObjectAndGetData; the last clears dataMap and refills it through a method chosen by the
 * -S stats type, and printData then writes dataMap out. seqnVectorMap and vecSequenceId last for
 * the life of the instance, so a vector keeps the same numeric id in later cycles. Failures are
 * reported through logEvent, and several of them end the run through closeMonitor.
 */
import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Implements Monitor in three modes, chosen by the constructor used. With a Server it writes to
 * that server's client socket. With a MonitorExecutor it hands output to the executor. With no
 * argument, as main uses it, it writes to standard output and exits the JVM when closing. Options,
 * filters, ids and the current sample are held in instance fields, so a new instance starts
 * numbering vectors from 0 again.
 */
public class cm_gigaspace_db_stats implements Monitor {

	/**
	 * Used as the source name in the log calls and as the suffix of both log file names.
	 */
	private String className = "cm_gigaspace_db_stats" ;
	/**
	 * Test run number from the monitor parameters. "NA" is the sentinel that leaves log file names
	 * without a test-run prefix. The value is also passed to isTestOver and to the Server's
	 * endMonitorThread.
	 */
	private String strTestRun = "NA";
	/**
	 * Vector name from the monitor parameters. setInitialConfig cuts it down to the text after the
	 * last separator and uses it only inside log file names.
	 */
	private String strVectorName = "NA";
	
	/**
	 * Default log file names. setInitialConfig may prefix them with test run, partition and vector
	 * name before they are handed to CmonLog.
	 */
	private String debugLogFileName = className +"_debug.log";
	private String errorLogFileName = className +"_error.log";
	
	/**
	 * Separator from the monitor parameters. It splits the configured vector name and joins the -X
	 * prefix to each vector, e.g. prefix "App" and vector "db_query" give "App_db_query".
	 */
	private String strVectorSeparator = "_"; 
	private ArrayList<String> vectorList = new ArrayList<String>();
	/**
	 * Filter prefixes from -p or -n, with dots already turned into underscores. One list serves
	 * both options, and its meaning comes from isFilterOptionUsed or isNegativeFilteroptionUsed,
	 * which parseOption does not allow together.
	 */
	private ArrayList<String> filteredList = new ArrayList<String>(); 
	
	/**
	 * Created in setInitialConfig. Methods here log through cmonLog, so a constructor must have
	 * run before any of them is called.
	 */
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	
	/**
	 * Sampling period in milliseconds. setInitialConfig replaces this default with
	 * Utils.getDefaultInterval, and -i then replaces that with its seconds value times 1000.
	 */
	private long interval = 10000L; // default interval 10 seconds;
	/**
	 * Endpoint given with -U; getMetricRequestURL adds "?pretty=true" to it for each request.
	 */
	private String baseURLPath = "";

	/**
	 * Partition id from the monitor parameters. A value above zero is added to log file names, and
	 * the id is passed to isTestOver together with the test run.
	 */
	private long partitionID = 0;
		
	/**
	 * Set only by the Server constructor. When non-null, output goes to its client socket, runOnce
	 * reads heartbeats from it, and closeMonitor ends its monitor thread.
	 */
	private Server server = null;
	private boolean bolRunningAsThread = true;

	/**
	 * Stream that sendData and logEvent write to when there is no executor: the client socket
	 * stream in Server mode, or System.out when run from main.
	 */
	private DataOutputStream outToClient = null;
	/**
	 * Set by -p: only vectors whose names start with an entry of filteredList are kept.
	 */
	private boolean isFilterOptionUsed = false;
	/**
	 * Set by -n: vectors whose names start with an entry of filteredList are skipped.
	 */
	private boolean isNegativeFilteroptionUsed = false;
	
	/**
	 * Raw output stream that outToClient wraps.
	 */
	private OutputStream os = null;
	/**
	 * Set by -N. getAndSetDBConnectionStats then reads minSize, maxSize and activeSize instead of
	 * the pool-size and connection-count keys, and passes the flag on to the model.
	 */
	private boolean newFormatFlag  = false;
	/**
	 * Set by -S and matched case-insensitively in parseJSONObjectAndGetData. The empty default,
	 * like any unmatched value, selects timer stats.
	 */
	private String statsType = "";
	/**
	 * Set by -X. It is null when the option is absent and "" when the option is NOPREFIX in any
	 * case; both leave vector names without a prefix.
	 */
	private String vecPrefix;
	/**
	 * Set by -L. The value "header" makes the run print vector names once and stop instead of
	 * polling.
	 */
	private String printLevel="data";
	private boolean isCompletedFormat = false ;
	/**
	 * Current sample. Keys are "id:vector", or the fixed key "Custom_Monitor" for the single-model
	 * stats types. The map is cleared at the start of each parse and again after each printData.
	 */
	private 		HashMap<String, GigaSpaceDBModel> dataMap = new HashMap<String, GigaSpaceDBModel>();
	/**
	 * Maps a vector name, prefix included, to its numeric id. It is never cleared here, so ids
	 * stay stable across cycles, and a vector that disappears and returns gets its old id back.
	 */
	private 		HashMap<String,Integer> seqnVectorMap =  new HashMap<String,Integer>();
	/**
	 * Next id to hand out. It is incremented after each new entry in seqnVectorMap, so ids run 0,
	 * 1, 2 in first-seen order.
	 */
	private int vecSequenceId = 0;
	/**
	 * Raw -T value in the form IP:port; parseOption splits it into proxyIP and proxyPort.
	 */
	private String proxyURL = "";
	private String proxyUserName = "";
	private String proxyPassword = "";
	/**
	 * An empty proxyIP means requests go direct; sendRequestToServer uses a proxy only when this
	 * is non-empty.
	 */
	private String proxyIP = "";
	private  int proxyPort = 0;
	/**
	 * Set by -e. proxyPassword is then passed through cmonUtils.decryptText each time the proxy
	 * asks for credentials.
	 */
	private boolean isPasswordEncrypted = false;
	/**
	 * Set by -V. With stats type "gauges" it selects getAndSetGaugesStatsForVersion instead of
	 * getAndSetGaugesStats.
	 */
	private boolean version = false;
	
	/**
	 * Set only by the MonitorExecutor constructor. When non-null it receives the output of
	 * sendData and logEvent, and its isMonitorOver decides when polling stops.
	 */
	MonitorExecutor executor = null;

	/**
	 * Builds the config, log and utils objects the other methods rely on, and reads vector name,
	 * test run, partition, separator and interval from monParameters. Log file names must be
	 * settled before CmonLog is created, because they are passed to its constructor.
	 */
	private void setInitialConfig(MonParameters monParameters){
        //Creating the obj of CmonConfig
        cmonConfig = new CmonConfig ();

        // Adding the config param for log file path in config object
        cmonConfig.addConfigParam( "logFilePath",  "logs" );
      
        strVectorName = Utils.getVectorName(monParameters);
        strTestRun = Utils.getTestRun(monParameters);
        
        partitionID = Utils.getPartitionID(monParameters);
        strVectorSeparator = Utils.getVectorSeperator(monParameters);
        
        // Keeps only the text after the last separator, e.g. "Host_Svc_Pool" with "_" becomes
        // "Pool". A name without the separator stays whole.
        if (strVectorName.indexOf(strVectorSeparator) > -1)strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
        // Example: test run "1234", partition 5 and vector "Pool" give a debug log named
        // "TR1234_5_Pool_" followed by the default name. With partition 0 the "5_" part is left
        // out.
        if(!strTestRun.equals("NA")){
        	if(partitionID > 0 ){
        		debugLogFileName = "TR"+strTestRun +"_"+ partitionID + "_" + strVectorName +"_"+  debugLogFileName ;
    			errorLogFileName = "TR" + strTestRun +"_"+ partitionID + "_" + strVectorName +"_"+  errorLogFileName ;
        	} else {
        		debugLogFileName = "TR"+strTestRun +"_"+ strVectorName +"_"+  debugLogFileName ;
    			errorLogFileName = "TR" + strTestRun +"_"+ strVectorName +"_"+  errorLogFileName ;
        	}
        }
        
        // Any '>' in the assembled names becomes '_', so a vector name containing '>' does not put
        // that character into a file name.
        debugLogFileName = debugLogFileName.replace(">", "_");
        errorLogFileName = errorLogFileName.replace(">", "_");
        // getting the CmonLog object
        cmonLog = new  CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig , cmonLog , className );
        // This default interval is read after logging is set up; a later -i option replaces it.
        interval  = Utils.getDefaultInterval(monParameters);
	}
	/**
	 * Used by main. It passes null parameters, so test run, vector name and the other settings are
	 * whatever the Utils getters return for null.
	 */
	public cm_gigaspace_db_stats(){
        setInitialConfig(null);
	}
	/**
	 * Creates an "SSL" SSLContext initialised with null key and trust managers, which makes JSSE
	 * use its default ones. It then installs that context's socket factory as the JVM-wide default
	 * for HttpsURLConnection. It runs before each request, and a failure is only logged, so the
	 * request still goes ahead with whatever factory was already in place.
	 */
	private void doSslHandshake(){
	 	 cmonLog.debugLog(className, "doSslHandshake", "", "" , "method called.");
	 	 try{
	           try {
	 			    SSLContext context = SSLContext.getInstance("SSL");
		 			context.init(null, null, new SecureRandom());
	 				HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		       } catch (Exception e) {
		 			cmonLog.stackTraceLog(className, "doSslHandshake", "", "" , "Exception in ssl handshake: - " , e );
		      }
	 	 } catch (Exception e){
		 	 cmonLog.stackTraceLog(className, "doSslHandshake", "", "" , "Caught Exception : - " , e );
	 	 }
	}
	/**
	 * Server mode: output and heartbeats use the given server, and its monitor parameters
	 * configure logging.
	 */
	public cm_gigaspace_db_stats(Server server){
		this.server = server;
        setInitialConfig(server.monParameters);
	}
	/**
	 * Executor mode: output goes to the executor, and its monitor parameters configure logging.
	 */
	public cm_gigaspace_db_stats(MonitorExecutor executor){
		this.executor = executor; 
        setInitialConfig(executor.getMonParameters());
	}

	/**
	 * Reports a bad command line to the error log and as two Critical events, then calls
	 * closeMonitor. It does not throw; in main mode closeMonitor ends the JVM.
	 */
	private void usage(String err){
		cmonLog.errorLog(className, "usage", "",
                "", err); 
		logEvent("Critical", 
				"Error: Usage - " + className
						+ " -U <HostPortURL> [-i Interval in milli-seconds] [-D - to enable debug log][-X -prefix][-L -printLevel]");
		logEvent("Critical", "Error:" + err );
		closeMonitor(); // closing monitor either with exit or closing it as a thread 
	}
    /**
     * Returns the argument of the current option. checkDuplicate is the caller's have-flag for
     * that option, so a second use is reported as "Duplicate". A missing value, or one starting
     * with "-" as in "-U -i 5", is reported as invalid, which keeps the next option from being
     * taken as a value.
     */
    private String getAndCheckOptArg( boolean checkDuplicate, int option, Getopt optArg ) {

   	 cmonLog.debugLog( className, "getAndCheckOptArg", "", "" , "Method called. opt = "+option ) ;
		       
   	 if ( checkDuplicate ) usage( "Duplicate "+ (char) option +" option." ) ;
   	 
        String value     = optArg.getOptarg( ) ;
       
        if ( value == null || value.startsWith("-") ) usage( "Invalid option argument - "+ value +", for option "+ (char) option ) ;
       
        cmonLog.debugLog( className, "getAndCheckOptArg", "", "" , "Argument for option "+ (char) option +" is "+ value ) ;

        return value ;

    }
	private String getMetricRequestURL() {
		cmonLog.debugLog(className,"getMetricRequestURL","", "", "Method Called.");
		String requestURL = null;
		// generating request URL to send the server
		try {
			if(baseURLPath.endsWith("?pretty=true"))requestURL = baseURLPath;
			else requestURL =  baseURLPath + "?pretty=true";
			cmonLog.debugLog(className,"getMetricRequestURL","", "", "Sending request for URL = "+requestURL);
		} catch (Exception exception) {
			cmonLog.debugLog(className, "getMetricRequestURL","", "","Unknown Request = " + requestURL);
			cmonLog.stackTraceLog(className, "getMetricRequestURLr","", "", "Exception - " , exception );
		}
		return requestURL;
	}
 
	/**
	 * Fetches the URL and returns the body for HTTP 200. For other status codes, bad URLs, I/O
	 * errors or other exceptions it logs, sends a Critical event and returns "", which callers
	 * treat as no data. A connection that is not an HttpURLConnection also yields "", since only
	 * that branch reads the body.
	 */
	public String sendRequestToServer(String requestURL){
		cmonLog.debugLog(className, "sendRequestToServer",
				"", "", "Method called for request = " + requestURL);
		int iResponseCode = 0 ; 
		String responseString = "" ;
		
		try{
			URL aURL = new URL(requestURL);
			cmonLog.debugLog(className,"sendRequestToServer","", "", "Making connection using URL = "+aURL.toString());
			URLConnection conn = null;
			// The default SSL socket factory is set up before the connection is opened, so https
			// URLs pick it up.
			doSslHandshake();
			// A proxy is used only when -T supplied an address; otherwise the connection is
			// direct.
			if(!proxyIP.equals("")){
				cmonLog.debugLog(className, "sendRequestToServer",
						"", "", "ProxyIP is = " + proxyIP + ", Proxy Port is = "
								+ proxyPort + ", Proxy Username = " + proxyUserName + ", Proxy Password is = ****");
				// Installs a JVM-wide default Authenticator. It answers only proxy challenges and
				// returns null for server challenges. With -e it decrypts the stored password at
				// the time of each challenge rather than during option parsing.
				Authenticator.setDefault(new Authenticator() {
					@Override
					public PasswordAuthentication getPasswordAuthentication() {
						if(getRequestorType() != RequestorType.PROXY)
							return null;
						if(isPasswordEncrypted){
							String pass = cmonUtils.decryptText(proxyPassword);
							return new PasswordAuthentication(proxyUserName, pass.toCharArray());
						}
						return new PasswordAuthentication(proxyUserName, proxyPassword.toCharArray());
					}
				});
				// The cast holds for http and https URLs, whose connections are HttpURLConnection
				// instances.
				conn = (HttpURLConnection) aURL
						.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIP, proxyPort)));
			}else {
				conn = aURL.openConnection();
			}
			cmonLog.debugLog(className, "sendRequestToServer",
					"", "", "Successfully connected using URL = "+ aURL.toString());
	        // These settings have to come before the header reads below, because reading a header
	        // opens the connection.
	        conn.setDoInput(true);
			conn.setUseCaches(false);

			cmonLog.debugLog(className, "sendRequestToServer",
					"", "", "Request send to following URL = "+ baseURLPath);
			if (conn instanceof HttpURLConnection) {
				 HttpURLConnection httpConn = (HttpURLConnection)conn;
				 
		         // Redirects are not followed, so a 3xx reply lands in the non-200 branch and is
		         // reported as a bad response code.
		         httpConn.setInstanceFollowRedirects(false);
		         cmonLog.debugLog(className, "sendRequestToServer",
							"", "", "Follow redirection = "+ HttpURLConnection.getFollowRedirects());
		         
		         // Reading this header sends the request. The Set-Cookie and Backend-Location
		         // values are only logged.
		         String set_cookie = httpConn.getHeaderField("Set-Cookie");
		         cmonLog.debugLog(className, "sendRequestToServer",
		        		 "", "", "Cookie value in the response is (Set-Cookie header) = "+ set_cookie);
		
		         String location = httpConn.getHeaderField("Backend-Location");
		        
		         cmonLog.debugLog(className, "sendRequestToServer",
		        		 "", "", "Backend-Location value in the response (Backend-Location header) = "+ location);
		         		         
				 // A status other than 200 is logged and sent as a Critical event, and the method
				 // then returns "".
				 iResponseCode = httpConn.getResponseCode();
				 cmonLog.debugLog(className, "sendRequestToServer",
				         "", "", "Response status code is = "+iResponseCode);
				
				if(iResponseCode == 200) {
					cmonLog.debugLog(className, "sendRequestToServer",
							"", "", "Response status code is = "+iResponseCode);
					// Reads the whole body into memory through a 1024-byte buffer. The finally
					// block closes the stream even when a read fails, and the bytes are decoded
					// with the platform default charset.
					byte[] buff = new byte[1024];
					InputStream is = conn.getInputStream();
					StringBuffer responseStr = new StringBuffer("");
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					int byteone,i=0;
					try {
						while((byteone = is.read(buff)) != -1){
							bytes.write(buff, 0, byteone);
						}
					} finally {
						is.close();
					}
					responseStr.append(new String(bytes.toByteArray()));
					cmonLog.debugLog(className, "sendRequestToServer",
					        "", "", "Response content is = "+responseStr);
					responseString = responseStr.toString();
				}else {
					cmonLog.errorLog(className, "sendRequestToServer",
							"", "", "bad response status code is = "+iResponseCode);
					logEvent("Critical", "bad Response code :"+iResponseCode +" from URL:"
							+requestURL);
				}				
			}
		} catch (MalformedURLException mue) {
			cmonLog.debugLog(className, "sendRequestToServer",
					"", "", "MalformedURLException is = "+mue);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", 
					"", "MalformedURLException - ", mue);
			logEvent("Critical", "MalformedURLException :"+requestURL);
		} catch (IOException ie) {
			cmonLog.debugLog(className, "sendRequestToServer",
					"", "", "Error in reading data"+responseString);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", 
					"", "Exception - ", ie);
			logEvent("Critical", "Error in reading data from the url :"+requestURL);
		} catch (Exception e) {
			cmonLog.debugLog(className, "sendRequestToServer",
					"", "", "Unable to establish connection= :"+iResponseCode );
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", 
					"", "Exception - ", e);
			logEvent("Critical", "Unable to establish connection to the url :"+requestURL);
		}
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Returning response.");
		
		return responseString;
	}
	
	/**
	 * Routes output to the executor when one is present. Otherwise it writes to outToClient and
	 * flushes at once. DataOutputStream.writeBytes keeps only the low eight bits of each
	 * character. Exceptions go to the caller.
	 */
	private void sendData(String strToSend) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if(executor!=null)
			executor.sendOutput(strToSend, true);
		else{
			outToClient.writeBytes(strToSend);
			outToClient.flush();
		}
	}	
	/**
	 * Runs one poll: fetch, convert and parse, then write dataMap as lines of the form
	 * "id:vector|" followed by the model's printResult. An empty response or a failed parse closes
	 * the monitor. An IOException while writing also closes it, while other exceptions reach
	 * runOnce.
	 */
	private void printData() throws Exception {
		cmonLog.debugLog(className, "printData", "", "", "Method Called.");
		try {
			String responseString = sendRequestToServer(getMetricRequestURL());
			// sendRequestToServer returns "" on each of its failure paths, so this test is what
			// turns a failed fetch into closing the monitor.
			if(!responseString.equals("") && responseString != null){
				Object javaObject=JSONToJava(responseString);
				if(parseJSONObjectAndGetData(javaObject)){
					// HashMap order applies, so lines within a cycle come out in no fixed order;
					// the id prefix is what ties a line to its vector.
					for (Map.Entry<String, GigaSpaceDBModel> entrySet : dataMap.entrySet()) {
						String key = entrySet.getKey();
						cmonLog.debugLog(className, "printData","", "", "GigaSpaceDBModel key "+key);
						GigaSpaceDBModel modelObj = entrySet.getValue();
						cmonLog.debugLog(className, "printData", "", "", "GigaSpaceDBModel modelObj "+modelObj);
						
						// The single-model stats types store one entry under this key. Its
						// printResult is written without an id or vector name, and the loop stops.
						if(key.equals("Custom_Monitor")){
							sendData(modelObj.printResult()+"\n");
							break;
						}
						// Keys look like "7:App_db_query", and everything after the first ':' is
						// the vector, here "App_db_query". Looking the vector up again in
						// seqnVectorMap gives back the same 7 that the parse method put into the
						// key.
						String newKey = key.substring(key.indexOf(":")+1, key.length());
						cmonLog.debugLog(className, "printData","", "", "GigaSpaceDBModel substring key "+newKey);
						if(seqnVectorMap.get(newKey) != null){
							cmonLog.debugLog(className, "printData","", "", "GigaSpaceDBModel sequence vector map"+newKey+" "+modelObj);
							sendData(seqnVectorMap.get(newKey)+":"+newKey+"|"+modelObj.printResult()+"\n");
						}else{
							seqnVectorMap.put(newKey, vecSequenceId++);
							cmonLog.debugLog(className, "printData","", "", "GigaSpaceDBModel sequence vector map"+newKey+" "+modelObj);
							sendData(seqnVectorMap.get(newKey)+":"+newKey+"|"+modelObj.printResult()+"\n");
						}
					}
				}else{
					cmonLog.debugLog(className, "printData", "", "", "Unable to fetch the data. May be data is not in JSON format");
					cmonLog.errorLog(className, "printData","", "", "Unable to fetch the data. May be data is not in JSON format");
					closeMonitor();
				}
			}else{
				cmonLog.debugLog(className, "printData", "", "", "Unable to fetch the data from given url :- "+getMetricRequestURL());
				cmonLog.errorLog(className, "printData","", "", "Unable to fetch the data from given url :- "+getMetricRequestURL());
				closeMonitor();
			}
		} catch (IOException e) {
			cmonLog.stackTraceLog(className, "printData", "",
					"", "Exception  in writing to socket: ", e);
			closeMonitor();
		}
	}
	/**
	 * Logs the error and any exception, writes err to the output with no trailing newline, then
	 * closes the monitor. An IOException from that write is logged, and the close still happens.
	 */
	private void showErrorAndExit(String err, Exception ex) throws Exception {
		cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = "+err+", Exception = "+ex);
		if(ex !=  null ) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", ex);
		}
		if(err != null) {
			cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: "+err);
		}
		try {
			sendData(err);
		} catch (IOException ie) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "",
					"", "Error in writing data to client",ie);
		}
		this.closeMonitor();
	}
	/**
	 * Cuts the text down to the span from the first "{" to the last "}" and parses it with
	 * json-simple. It returns the parsed value, or null after a failure, which also raises a
	 * Critical event.
	 */
	private Object JSONToJava(String responseStr) {
		cmonLog.debugLog(className,"JSONToJava","", "" ,"Method called.");
		String responseText = "";
		String separator1 = "{";
		String separator2 = "}";
		Object javaObject = null;
		

		try {
			// A newline is appended when missing. After that the text no longer ends with "}", so
			// the slice below is taken for every input; for example, 'ok {"a":1}' becomes
			// '{"a":1}'.
			if (!responseStr.endsWith("\n")) {
				responseStr += "\n";
			}
			if (!(responseStr.startsWith(separator1) && responseStr
					.endsWith(separator2))){
				// With no "{" in the text, indexOf returns -1 and substring throws. The catch then
				// returns null, which parseJSONObjectAndGetData rejects.
				responseText = responseStr.substring(
						responseStr.indexOf(separator1) ,
						responseStr.lastIndexOf(separator2) + 1);
			}
			JSONParser parser = new JSONParser();
			javaObject = parser.parse(responseText);
		} catch(Exception e){
			cmonLog.debugLog(className,"JSONToJava","", "" ,"Exception in parsing Response Str = "+ responseStr);
			cmonLog.stackTraceLog(className,"JSONToJava","", "" ,"Exception in parsing Response Str = "+ responseStr,e);
			logEvent("Critical", "Exception in parsing the response string");
		}
		cmonLog.debugLog(className,"JSONToJava","", "" ,"Returning javaObject.");
		return javaObject;
	}
	/**
	 * Clears dataMap so no entry from the previous cycle survives, then hands a JSONObject to the
	 * extractor chosen by statsType, compared ignoring case. The choices are "connection",
	 * "gauges" (the -V variant when version is set), "gaugesDynamicStats", "histogram", and timers
	 * for anything else. Anything other than a JSONObject, null included, returns false. An
	 * exception also returns false and raises a Critical event.
	 */
	private boolean parseJSONObjectAndGetData(Object javaObject){

		cmonLog.debugLog(className,"parseJSONObjectAndGetData","", "" ,"Method called ");
		try {
			dataMap.clear();
			if(javaObject instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject)javaObject;
				if(statsType.equalsIgnoreCase("connection")){
					return getAndSetDBConnectionStats(jsonObj);
				}else if(statsType.equalsIgnoreCase("gauges")){
					if(version){
						return getAndSetGaugesStatsForVersion(jsonObj);
					}else{
						return getAndSetGaugesStats(jsonObj);
					}
				}else if(statsType.equalsIgnoreCase("gaugesDynamicStats")){
					return getAndSetGaugesDynamicStats(jsonObj);
				}else if(statsType.equalsIgnoreCase("histogram")){
					return getAndSetHistogramStats(jsonObj);
				}else{
					return getAndSetTimersStatsData(jsonObj);
				}
			}else{
				return false;
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className,"parseJSONObjectAndGetData","", "" ,"Exception in parsing Response Str = "+ javaObject,e);
			logEvent("Critical", "Error in parsing response data form following url "+getMetricRequestURL());
		}
		return false;
	}
	
	/**
	 * Builds one GauseDynamicModel per segment lying between "CacheHitRateMetric." and a category
	 * word in a gauge key. From that gauge's "value" it fills department, division, major class,
	 * SKU, style or subclass. Example: key "x.CacheHitRateMetric.Store12.SKU" gives segment
	 * "Store12". With -X "App" the vector is "App_Store12", and if it receives id 0 the SKU value
	 * is stored under "0:App_Store12". Filters are not applied here.
	 */
	private boolean getAndSetGaugesDynamicStats(JSONObject jsonObj) {

		cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"Method called ");
		try {
			JSONObject metricsObj = null;
			JSONObject gaugesObj = (JSONObject) jsonObj.get("gauges");
			Iterator propNames = gaugesObj.keySet().iterator();
			GauseDynamicModel modelObj = null;
			while (propNames.hasNext()) {
				String key = propNames.next().toString();
				String actualKey = "";
				// DEPARTMENT is tested with indexOf, so it matches anywhere in the key, while the
				// other five categories must end the key. The tests are not chained with else, so
				// one key is checked against each category.
				if(key.indexOf("DEPARTMENT") > -1 ){
					metricsObj = (JSONObject)gaugesObj.get(key);
					// The start is the index of "CacheHitRateMetric" plus its length plus one for
					// the following dot; the end is the dot before the category word. If the key
					// lacks "CacheHitRateMetric", the indexes are wrong; if substring then throws,
					// the whole method returns false.
					String k2 = key.substring(key.indexOf("CacheHitRateMetric")+("CacheHitRateMetric".length()+1),key.indexOf("DEPARTMENT")-1);
					
					if(vecPrefix !=null && !vecPrefix.equals("")){
						actualKey = vecPrefix + strVectorSeparator+ k2;
					}else{
						actualKey = k2;
					}
					if(seqnVectorMap.get(actualKey) == null ){
						seqnVectorMap.put(actualKey, vecSequenceId++);
					}
					// The id is assigned on the bare name, prefix included, before the "id:" form
					// is built, so seqnVectorMap keys never carry the id.
					actualKey = seqnVectorMap.get(actualKey)+":"+actualKey;
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"vector name = "+actualKey);
						
					// A value that converts to NaN is stored as 0.
					double department  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(department))department=0;
					// Reuses the model already created for this segment by an earlier category in
					// the same cycle, so all six values end up on one object.
					if(dataMap.get(actualKey) == null){
						modelObj = new GauseDynamicModel();
					}else{
						modelObj =  (GauseDynamicModel)dataMap.get(actualKey);
					}
					
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"department   = "+ department);
							
					modelObj.setDepartment(department);
					dataMap.put(actualKey, modelObj);
				}if(key.endsWith("DIVISION")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					String k2 = key.substring(key.indexOf("CacheHitRateMetric")+("CacheHitRateMetric".length()+1),key.indexOf("DIVISION")-1);
					
					if(vecPrefix !=null && !vecPrefix.equals("")){
						actualKey = vecPrefix + strVectorSeparator + k2;
					}else{
						actualKey = k2;
					}
					if(seqnVectorMap.get(actualKey) == null ){
						seqnVectorMap.put(actualKey, vecSequenceId++);
					}
					actualKey = seqnVectorMap.get(actualKey)+":"+actualKey;
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"vector name = "+actualKey);
						
					double division  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(division))division=0;
					if(dataMap.get(actualKey) == null){
						modelObj = new GauseDynamicModel();
					}else{
						modelObj =  (GauseDynamicModel)dataMap.get(actualKey);
					}
					
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"division   = "+ division);
							
					modelObj.setDivision(division);
					dataMap.put(actualKey, modelObj);
				}if(key.endsWith("MAJORCLASS")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					String k2 = key.substring(key.indexOf("CacheHitRateMetric")+("CacheHitRateMetric".length()+1),key.indexOf("MAJORCLASS")-1);
					
					if(vecPrefix !=null && !vecPrefix.equals("")){
						actualKey = vecPrefix + strVectorSeparator+ k2;
					}else{
						actualKey = k2;
					}
					if(seqnVectorMap.get(actualKey) == null ){
						seqnVectorMap.put(actualKey, vecSequenceId++);
					}
					actualKey = seqnVectorMap.get(actualKey)+":"+actualKey;
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"vector name = "+actualKey);
						
					double majorClasses  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(majorClasses))majorClasses = 0;
					if(dataMap.get(actualKey) == null){
						modelObj = new GauseDynamicModel();
					}else{
						modelObj =  (GauseDynamicModel)dataMap.get(actualKey);
					}
					
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"majorClasses   = "+ majorClasses);
							
					modelObj.setMajorClasses(majorClasses);
					dataMap.put(actualKey, modelObj);
				}if(key.endsWith("SKU")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					String k2 = key.substring(key.indexOf("CacheHitRateMetric")+("CacheHitRateMetric".length()+1),key.indexOf("SKU")-1);
					
					if(vecPrefix !=null && !vecPrefix.equals("")){
						actualKey = vecPrefix + strVectorSeparator+ k2;
					}else{
						actualKey = k2;
					}
					if(seqnVectorMap.get(actualKey) == null ){
						seqnVectorMap.put(actualKey, vecSequenceId++);
					}
					actualKey = seqnVectorMap.get(actualKey)+":"+actualKey;
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"vector name = "+actualKey);
						
					double sku  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(sku))sku=0;
					if(dataMap.get(actualKey) == null){
						modelObj = new GauseDynamicModel();
					}else{
						modelObj =  (GauseDynamicModel)dataMap.get(actualKey);
					}
					
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"sku   = "+ sku);
							
					modelObj.setSku(sku);
					dataMap.put(actualKey, modelObj);
				}if(key.endsWith("STYLE")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					String k2 = key.substring(key.indexOf("CacheHitRateMetric")+("CacheHitRateMetric".length()+1),key.indexOf("STYLE")-1);
					
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"vector name = "+k2);
					if(vecPrefix !=null && !vecPrefix.equals("")){
						actualKey = vecPrefix + strVectorSeparator+ k2;
					}else{
						actualKey = k2;
					}
					if(seqnVectorMap.get(actualKey) == null ){
						seqnVectorMap.put(actualKey, vecSequenceId++);
					}
					actualKey = seqnVectorMap.get(actualKey)+":"+actualKey;
					double style  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(style))style = 0;
					if(dataMap.get(actualKey) == null){
						modelObj = new GauseDynamicModel();
					}else{
						modelObj =  (GauseDynamicModel)dataMap.get(actualKey);
					}
					
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"style   = "+ style);
							
					modelObj.setStyle(style);
					dataMap.put(actualKey, modelObj);
				}if(key.endsWith("SUBCLASS")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					String k2 = key.substring(key.indexOf("CacheHitRateMetric")+("CacheHitRateMetric".length()+1),key.indexOf("SUBCLASS")-1);
					if(vecPrefix !=null && !vecPrefix.equals("")){
						actualKey = vecPrefix + strVectorSeparator+ k2;
					}else{
						actualKey = k2;
					}
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"vector name = "+actualKey);
					if(seqnVectorMap.get(actualKey) == null ){
						seqnVectorMap.put(actualKey, vecSequenceId++);
					}
					actualKey = seqnVectorMap.get(actualKey)+":"+actualKey;
					
					double subClass  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(subClass))subClass=0;
					if(dataMap.get(actualKey) == null){
						modelObj = new GauseDynamicModel();
					}else{
						modelObj =  (GauseDynamicModel)dataMap.get(actualKey);
					}
					
					cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"subClass   = "+ subClass);
							
					modelObj.setSubClass(subClass);
					dataMap.put(actualKey, modelObj);
				}
			}
		
			
			cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"set data in model object = "+ dataMap);
		
			// Returns true even when no key matched. dataMap is then left empty and nothing is
			// printed this cycle.
			return true;
		} catch (Exception e) {
			cmonLog.debugLog(className,"getAndSetGaugesDynamicStats","", "" ,"Exception is coming to getAndSet gauges data "+e.getMessage());
			cmonLog.stackTraceLog(className,"getAndSetGaugesDynamicStats","", "" ,"Exception is coming to getAndSet gauges data - ", e);
		}
		return false;
	
		
	}
	/**
	 * Sends a severity-tagged event either as a string to the executor or through cmonUtils onto
	 * outToClient. It also records the event text in the error log.
	 */
	private void logEvent(String severity ,String event ){
		if(executor != null)
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, event), true);
		else
			cmonUtils.ns_log_event(outToClient, cmonLog, severity, event);
		
		cmonLog.errorLog(className, "logEvent", "", "", event);		
	}
	/**
	 * Builds one HistogramModel per entry of "histograms". Each entry is named by getVector,
	 * filtered by -p or -n, prefixed by -X and given a stable id. Each statistic that is present
	 * is parsed from its string form, so integer and decimal JSON numbers both work; missing ones
	 * stay at the model's default. An exception, such as a non-numeric value, makes the method
	 * return false.
	 */
	private boolean getAndSetHistogramStats(JSONObject jsonObj) {
		cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"");
		try {
			JSONObject timersObj = null;
			JSONObject timersReportObj = (JSONObject) jsonObj.get("histograms");
			Iterator propNames = timersReportObj.keySet().iterator();

			while (propNames.hasNext()) {
				String key = propNames.next().toString();
				String vector = getVector(key);
				// Filters are compared before the -X prefix is added, against the underscore form
				// from getVector. Example: with "-p App.db" the list holds "App_db", so
				// "App_db_query" is kept and "App_cache_get" is skipped. With -n the outcome is
				// reversed.
				if((isFilterOptionUsed && !isfilterListContainsVector(vector)) || (isNegativeFilteroptionUsed && isfilterListContainsVector(vector))){
					continue;
				}
				if(vecPrefix !=null && !vecPrefix.equals("")){
					vector = vecPrefix + strVectorSeparator+ vector;
				}
				if(seqnVectorMap.get(vector) == null ){
					seqnVectorMap.put(vector, vecSequenceId++);
				}
				// Entries are keyed "id:vector". Two keys that reduce to the same vector share one
				// id, and the later one replaces the earlier model.
				vector = seqnVectorMap.get(vector)+":"+vector;
				
				HistogramModel timersModel= new HistogramModel();
				timersObj = (JSONObject)timersReportObj.get(key);
				if (timersObj.get("count") != null) {
					double count = Double.parseDouble(timersObj.get("count").toString());
					timersModel.setCount(count);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"count = "+count);
				}
				if (timersObj.get("max") != null) {
					double maxValue = Double.parseDouble(timersObj.get("max").toString());
					timersModel.setMax(maxValue);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"max = "+maxValue);
				}
				if (timersObj.get("mean") != null) {
					double meanValue = Double.parseDouble(timersObj.get("mean").toString());
					timersModel.setMean(meanValue);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"mean = "+meanValue);
				}
				if (timersObj.get("min") != null) {
					double minValue = Double.parseDouble(timersObj.get("min").toString());
					timersModel.setMin(minValue);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"min = "+minValue);
				}
				if (timersObj.get("p50") != null) {
					double p50Value = Double.parseDouble(timersObj.get("p50").toString());
					timersModel.setP50(p50Value);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"p50 = "+p50Value);
				}
				if (timersObj.get("p75") != null) {
					double p75Value = Double.parseDouble(timersObj.get("p75").toString());
					timersModel.setP75(p75Value);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"p75 = "+p75Value);
				}
				if (timersObj.get("p95") != null) {
					double p95Value = Double.parseDouble(timersObj.get("p95").toString());
					timersModel.setP95(p95Value);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"p95 = "+p95Value);
				}
				if (timersObj.get("p98") != null) {
					double p98Value = Double.parseDouble(timersObj.get("p98").toString());
					timersModel.setP98(p98Value);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"p98 = "+p98Value);
				}
				if (timersObj.get("p99") != null) {
					double p99Value = Double.parseDouble(timersObj.get("p99").toString());
					timersModel.setP99(p99Value);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"p99= "+p99Value);
				}
				if (timersObj.get("p999") != null) {
					double p999Value = Double.parseDouble(timersObj.get("p999").toString());
					timersModel.setP999(p999Value);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"p999= "+p999Value);
				}
				if (timersObj.get("stddev") != null) {
					double stddevValue = Double.parseDouble(timersObj.get("stddev").toString());
					timersModel.setStdDev(stddevValue);
					cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"stddev= "+stddevValue);
				}
				dataMap.put(vector, timersModel);
				
			}
			return true;
		} catch (Exception e) {
			cmonLog.debugLog(className,"getAndSetHistogramStats","", "" ,"Exception is coming to get histogram data"+e.getMessage());
			cmonLog.stackTraceLog(className,"getAndSetHistogramStats","", "" ,"Exception is coming to get histogram data  - ", e);
		}
		return false;
	
	}
	/**
	 * Collects five known gauges, matched by key suffix, into one GaugesVersionModel stored under
	 * "Custom_Monitor". NaN values become 0, and gauges that are not present leave the model's
	 * defaults. Vector names, filters and ids play no part in this mode.
	 */
	private boolean getAndSetGaugesStatsForVersion(JSONObject jsonObj){

		cmonLog.debugLog(className,"getAndSetGaugesStatsForVersion","", "" ,"Method called ");
		try {
			JSONObject metricsObj = null;
			JSONObject gaugesObj = (JSONObject) jsonObj.get("gauges");
			Iterator propNames = gaugesObj.keySet().iterator();
			GaugesVersionModel gaugesModelObj = new GaugesVersionModel();
			
			while (propNames.hasNext()) {
				String key = propNames.next().toString();
				if(key.endsWith("hitrate.CacheHitRateMetric.skuPrice")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double skuPrice = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(skuPrice))skuPrice = 0;
					cmonLog.debugLog(className,"getAndSetGaugesStatsForVersion","", "" ,"skuPrice   = "+ skuPrice);
					gaugesModelObj.setSkuPrice(skuPrice);
				}if(key.endsWith("FileStorageUsegePercentageMetric.usage")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double fileStorageUsegePercentage  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(fileStorageUsegePercentage))fileStorageUsegePercentage = 0;
					cmonLog.debugLog(className,"getAndSetGaugesStatsForVersion","", "" ,"fileStorageUsegePercentage   = "+ fileStorageUsegePercentage);
							
					gaugesModelObj.setFileStorageUsegePercentage(fileStorageUsegePercentage);
				}if(key.endsWith("NumberOfBatchesInQueueMetric.numberOfBatchesInQueue")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double numberOfBatchesInQueue  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(numberOfBatchesInQueue))numberOfBatchesInQueue = 0;
					cmonLog.debugLog(className,"getAndSetGaugesStatsForVersion","", "" ,"numberOfBatchesInQueue   = "+ numberOfBatchesInQueue);
							
					gaugesModelObj.setNumberOfBatchesInQueue(numberOfBatchesInQueue);
				}if(key.endsWith("NumberOfCurrentlyExecutedBatchesMetric.numberOfExecutingBatches")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double numberOfExecutingBatches  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(numberOfExecutingBatches))numberOfExecutingBatches = 0;
					cmonLog.debugLog(className,"getAndSetGaugesStatsForVersion","", "" ,"numberOfExecutingBatches   = "+ numberOfExecutingBatches);
							
					gaugesModelObj.setNumberOfExecutingBatches(numberOfExecutingBatches);
				}if(key.endsWith("hitrate.CacheHitRateMetric.offer")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double cacheHitRateOffer  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(cacheHitRateOffer))cacheHitRateOffer = 0;
					cmonLog.debugLog(className,"getAndSetGaugesStatsForVersion","", "" ,"cacheHitRateOffer   = "+ cacheHitRateOffer);
					gaugesModelObj.setCacheHitRateOffer(cacheHitRateOffer);
				}
			}
		

			
			cmonLog.debugLog(className,"getAndSetGaugesStatsForVersion","", "" ,"set data in model object = "+ gaugesModelObj.toString());
			dataMap.put("Custom_Monitor", gaugesModelObj);
			return true;
		} catch (Exception e) {
			cmonLog.debugLog(className,"getAndSetGaugesStatsForVersion","", "" ,"Exception is coming to getAndSet gauges data "+e.getMessage());
			cmonLog.stackTraceLog(className,"getAndSetGaugesStatsForVersion","", "" ,"Exception is coming to getAndSet gauges data - ", e);
		}
		return false;
	
		
	}
	/**
	 * Fills one GaugesModel from cache hit-rate gauges matched by key suffix. It also reads the
	 * numberOfObjectsInCache gauge, whose "value" is itself an object of counts looked up by fixed
	 * keys. The model goes into dataMap under "Custom_Monitor", so printData writes a single line
	 * with no vector name.
	 */
	private boolean getAndSetGaugesStats(JSONObject jsonObj){

		cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"Method called ");
		try {
			JSONObject metricsObj = null;
			JSONObject gaugesObj = (JSONObject) jsonObj.get("gauges");
			Iterator propNames = gaugesObj.keySet().iterator();
			GaugesModel gaugesModelObj = new GaugesModel();
			
			while (propNames.hasNext()) {
				String key = propNames.next().toString();
				if(key.endsWith("PromoItemSetCacheHitRateMetric.promoItemSet")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double promoItemSet = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					if(Double.isNaN(promoItemSet))promoItemSet = 0;
					cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"promoItemSet   = "+ promoItemSet);
					gaugesModelObj.setPromoItemSet(promoItemSet);
				}if(key.endsWith("SkuPriceSetCacheHitRateMetric.skuPrice")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double skuPrice  = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"skuPrice   = "+ skuPrice);
							
					gaugesModelObj.setSkuPrice(skuPrice);
				}if(key.endsWith("SkuPromoSetCacheHitRateMetric.skuPromo")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double skuPromo = Utils.getDoubleValueFromObject(metricsObj.get("value"));
					cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"skuPromo   = "+ skuPromo);
							
					gaugesModelObj.setSkuPromo(skuPromo);
				}if(key.endsWith("StoreCacheHitRateMetric.store")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double store  = Utils.getDoubleValueFromObject(metricsObj.get("value"));	
					cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"store   = "+ store);
					gaugesModelObj.setStore(store);
				}if(key.endsWith("StoreGroupToStoreCacheHitRateMetric.storeGroup")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double storeGroup = Utils.getDoubleValueFromObject(metricsObj.get("value"));	
					cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"storeGroup   = "+ storeGroup);
					gaugesModelObj.setStoreGroup(storeGroup);
				}if(key.endsWith("SkuCacheHitRateMetric.sku")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					double sku = Utils.getDoubleValueFromObject(metricsObj.get("value"));	
					cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"sku   = "+ sku);
					gaugesModelObj.setSku(sku);
				}if(key.endsWith("CachedObjectsCountsMetric.numberOfObjectsInCache")){
					metricsObj = (JSONObject)gaugesObj.get(key);
					// This gauge's value must be a JSON object; a scalar here makes the cast
					// throw, and the method returns false.
					JSONObject values = (JSONObject) metricsObj.get("value");
					if(values.get("com.kohls.tvs.model.gs.Sku")!= null){
						double skuCache  = Double.parseDouble(values.get("com.kohls.tvs.model.gs.Sku").toString());
						gaugesModelObj.setCacheSku(skuCache);
						cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"skuCache   = "+ skuCache);
					}
					if(values.get("com.kohls.tvs.model.gs.incremental.IncrementalUpdate")!= null){
						double incrementalUpdate  = Double.parseDouble(values.get("com.kohls.tvs.model.gs.incremental.IncrementalUpdate").toString());
						gaugesModelObj.setIncrementalUpdate(incrementalUpdate);
						cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"incrementalUpdate   = "+ incrementalUpdate);
					}
					if(values.get("com.kohls.tvs.model.gs.store.Store")!= null){
						double cacheStore  = Double.parseDouble(values.get("com.kohls.tvs.model.gs.store.Store").toString());
						gaugesModelObj.setCacheStore(cacheStore);
						cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"CacheStore   = "+ cacheStore);
					}
					if(values.get("com.kohls.tvs.model.gs.promo.PromoItemSet")!= null){
						double cachePromoItemSet = Double.parseDouble(values.get("com.kohls.tvs.model.gs.promo.PromoItemSet").toString());
						gaugesModelObj.setCachePromoItemSet(cachePromoItemSet);
						cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"cachePromoItemSet   = "+ cachePromoItemSet);
					}
					if(values.get("com.kohls.tvs.model.gs.promo.SkuPromoSet")!= null){
						double cacheSkuPromoSet  = Double.parseDouble(values.get("com.kohls.tvs.model.gs.promo.SkuPromoSet").toString());
						gaugesModelObj.setSkuPromoSet(cacheSkuPromoSet);
						cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"cacheSkuPromoSet   = "+ cacheSkuPromoSet);
					}
					if(values.get("com.kohls.tvs.model.gs.price.SkuPriceSet")!= null){
						double cacheSkuPriceSet  = Double.parseDouble(values.get("com.kohls.tvs.model.gs.price.SkuPriceSet").toString());
						gaugesModelObj.setSkuPriceSet(cacheSkuPriceSet);
						cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"cacheSkuPriceSet   = "+ cacheSkuPriceSet);
					}
					if(values.get("com.kohls.tvs.model.gs.store.StoreGroupToStore")!= null){
						double storeGroupToStore  = Double.parseDouble(values.get("com.kohls.tvs.model.gs.store.StoreGroupToStore").toString());
						gaugesModelObj.setStoreGroupToStore(storeGroupToStore);
						cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"setStoreGroupToStore   = "+ storeGroupToStore);
					}
				}
			}
			dataMap.put("Custom_Monitor", gaugesModelObj);
			return true;
		} catch (Exception e) {
			cmonLog.debugLog(className,"getAndSetGaugesStats","", "" ,"Exception is coming to getAndSet gauges data "+e.getMessage());
			cmonLog.stackTraceLog(className,"getAndSetGaugesStats","", "" ,"Exception is coming to getAndSet gauges data - ", e);
		}
		return false;
		
		
	}
	
	/**
	 * Follows the same flow as getAndSetHistogramStats but over the "timers" section, and also
	 * adds the 1, 5 and 15 minute rates and the mean rate to the TimersModel. Example: key
	 * "a.b.App.db.query" reduces to "App_db_query" through getVector, and with no prefix and id 3
	 * it is stored as "3:App_db_query".
	 */
	private boolean getAndSetTimersStatsData(JSONObject jsonObj) {

		cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"Method called ");
		try {
			JSONObject timersObj = null;
			JSONObject timersReportObj = (JSONObject) jsonObj.get("timers");
			Iterator propNames = timersReportObj.keySet().iterator();

			while (propNames.hasNext()) {
				String key = propNames.next().toString();
				String vector = getVector(key);
				if((isFilterOptionUsed && !isfilterListContainsVector(vector)) || (isNegativeFilteroptionUsed && isfilterListContainsVector(vector))){
					continue;
				}
				if(vecPrefix !=null && !vecPrefix.equals("")){
					vector = vecPrefix + strVectorSeparator+ vector;
				}
				if(seqnVectorMap.get(vector) == null ){
					seqnVectorMap.put(vector, vecSequenceId++);
				}
				vector = seqnVectorMap.get(vector)+":"+vector;
				
				TimersModel timersModel= new TimersModel();
				timersObj = (JSONObject)timersReportObj.get(key);
				if (timersObj.get("count") != null) {
					double count = Double.parseDouble(timersObj.get("count").toString());
					timersModel.setCount(count);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"count = "+count);
				}
				if (timersObj.get("max") != null) {
					double maxValue = Double.parseDouble(timersObj.get("max").toString());
					timersModel.setMax(maxValue);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"max = "+maxValue);
				}
				if (timersObj.get("mean") != null) {
					double meanValue = Double.parseDouble(timersObj.get("mean").toString());
					timersModel.setMean(meanValue);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"mean = "+meanValue);
				}
				if (timersObj.get("min") != null) {
					double minValue = Double.parseDouble(timersObj.get("min").toString());
					timersModel.setMin(minValue);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"min = "+minValue);
				}
				if (timersObj.get("p50") != null) {
					double p50Value = Double.parseDouble(timersObj.get("p50").toString());
					timersModel.setP50(p50Value);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"p50 = "+p50Value);
				}
				if (timersObj.get("p75") != null) {
					double p75Value = Double.parseDouble(timersObj.get("p75").toString());
					timersModel.setP75(p75Value);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"p75 = "+p75Value);
				}
				if (timersObj.get("p95") != null) {
					double p95Value = Double.parseDouble(timersObj.get("p95").toString());
					timersModel.setP95(p95Value);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"p95 = "+p95Value);
				}
				if (timersObj.get("p98") != null) {
					double p98Value = Double.parseDouble(timersObj.get("p98").toString());
					timersModel.setP98(p98Value);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"p98 = "+p98Value);
				}
				if (timersObj.get("p99") != null) {
					double p99Value = Double.parseDouble(timersObj.get("p99").toString());
					timersModel.setP99(p99Value);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"p99= "+p99Value);
				}
				if (timersObj.get("stddev") != null) {
					double stddevValue = Double.parseDouble(timersObj.get("stddev").toString());
					timersModel.setStdDev(stddevValue);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"stddev= "+stddevValue);
				}
				if (timersObj.get("p999") != null) {
					double p999Value = Double.parseDouble(timersObj.get("p999").toString());
					timersModel.setP999(p999Value);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"p999= "+p999Value);
				}
				if (timersObj.get("m15_rate") != null) {
					double m15_rateValue = Double.parseDouble(timersObj.get("m15_rate").toString());
					timersModel.setM15_rate(m15_rateValue);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"m15_rate= "+m15_rateValue);
				}
				if (timersObj.get("m1_rate") != null) {
					double m1_rateValue = Double.parseDouble(timersObj.get("m1_rate").toString());
					timersModel.setM1_rate(m1_rateValue);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"m1_rate= "+m1_rateValue);
				}
				if (timersObj.get("m5_rate") != null) {
					double m5_rateValue = Double.parseDouble(timersObj.get("m5_rate").toString());
					timersModel.setM5_rate(m5_rateValue);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"m5_rate = "+m5_rateValue);
				}
				if (timersObj.get("mean_rate") != null) {
					double meanRateValue = Double.parseDouble(timersObj.get("mean_rate").toString());
					timersModel.setMean_rate(meanRateValue);
					cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"mean_rate = "+meanRateValue);
				}
				dataMap.put(vector, timersModel);
				
			}
			return true;
		} catch (Exception e) {
			cmonLog.debugLog(className,"getAndSetTimersStatsData","", "" ,"Exception is coming to get timers data"+e.getMessage());
			cmonLog.stackTraceLog(className,"getAndSetTimersStatsData","", "" ,"Exception is coming to get timers data  - ", e);
		}
		return false;
	
	}
	

	/**
	 * Reads the first gauge whose key ends with "ConnectionPoolSizeMetric.status", and the loop
	 * stops at that match. Its "value" object supplies either the -N keys (minSize, maxSize,
	 * activeSize) or the pool-size and idle/busy connection keys. With no matching key, an empty
	 * ConnectionPoolModel is still stored under "Custom_Monitor" and true is returned.
	 */
	private boolean getAndSetDBConnectionStats(JSONObject jsonObj) throws Exception {

		cmonLog.debugLog(className,"getAndSetDBConnectionStats","", "" ,"Method called ");
		try {
			JSONObject metricsObj = null;
			JSONObject gaugesObj = (JSONObject) jsonObj.get("gauges");
			Iterator propNames = gaugesObj.keySet().iterator();
			ConnectionPoolModel connPoolObj = new ConnectionPoolModel();
			while (propNames.hasNext()) {
				String key = propNames.next().toString();
				if(key.endsWith("ConnectionPoolSizeMetric.status")){
					// The flag is passed on to the model together with the set of fields it
					// selects.
					connPoolObj.setNewFomatFlag(newFormatFlag);
					metricsObj = (JSONObject)gaugesObj.get(key);
					JSONObject value = (JSONObject)metricsObj.get("value");
					if(newFormatFlag){
						if(value.get("minSize") != null){
							double minSize = Double.parseDouble(value.get("minSize").toString());
							connPoolObj.setMinSize(minSize);
							cmonLog.debugLog(className,"getAndSetDBConnectionStats","", "" ,"minSize = "+minSize);	
						}
						if(value.get("maxSize") != null){
							double maxSize 	= Double.parseDouble(value.get("maxSize").toString());
							connPoolObj.setMaxSize(maxSize);
							cmonLog.debugLog(className,"getAndSetDBConnectionStats","", "" ,"maxSize = "+maxSize);
						}
						if(value.get("activeSize") != null){
							double activeSize= Double.parseDouble(value.get("activeSize").toString());
							connPoolObj.setActiveSize(activeSize);
							cmonLog.debugLog(className,"getAndSetDBConnectionStats","", "" ,"activeSize = "+activeSize);
						}
					}else{
						if(value.get("minPoolSize") != null){
							double minPoolSize	= Double.parseDouble(value.get("minPoolSize").toString());
							connPoolObj.setMinPoolSize(minPoolSize);
							cmonLog.debugLog(className,"getAndSetDBConnectionStats","", "" ,"minPoolSize = "+minPoolSize);	
						}
						if(value.get("maxPoolSize") != null){
							double maxPoolSize	= Double.parseDouble(value.get("maxPoolSize").toString());
							connPoolObj.setMaxPoolSize(maxPoolSize);
							cmonLog.debugLog(className,"getAndSetDBConnectionStats","", "" ,"maxPoolSize = "+maxPoolSize);	
						}
						if(value.get("numberOfIdleConnections") != null){
							double numberOfIdleConnections = Double.parseDouble(value.get("numberOfIdleConnections").toString());
							connPoolObj.setNumberOfIdleConnections(numberOfIdleConnections);
							cmonLog.debugLog(className,"getAndSetDBConnectionStats","", "" ,"numberOfIdleConnections = "+numberOfIdleConnections);	
						}
						if(value.get("numberOfBusyConnections") != null){
							double numberOfBusyConnections = Double.parseDouble(value.get("numberOfBusyConnections").toString());
							connPoolObj.setNumberOfBusyConnections(numberOfBusyConnections);
							cmonLog.debugLog(className,"getAndSetDBConnectionStats","", "" ,"numberOfBusyConnections = "+numberOfBusyConnections);	
						}
					}
					break;
				}
			}
		
			dataMap.put("Custom_Monitor", connPoolObj);
			return true;
		} catch (Exception e) {
			cmonLog.debugLog(className,"getDBConnectionStats","", "" ,"Exception is coming to get db connection"+e.getMessage());
			cmonLog.stackTraceLog(className,"getDBConnectionStats","", "" ,"Exception is coming to get db connection - ", e);
		}
		return false;
	
	}
	
	/**
	 * Polls until stopped. Each pass checks whether the test is over, runs printData, clears
	 * dataMap, checks the Server heartbeat or the executor state, then sleeps for interval, so the
	 * period is interval plus the time the request takes. An exception anywhere ends the loop
	 * through showErrorAndExit.
	 */
	private void runOnce() throws Exception {			
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try {
			while (true) {
				// Check for test is over or not through NS API
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"Test is over = " + strTestRun);
					closeMonitor();
					return;
				}

				printData();
				// dataMap is also cleared at the start of the next parse; clearing here drops the
				// sample as soon as it has been written.
				dataMap.clear();
				
				if (server != null) {
					// A CONNECTION_CLOSED result from the heartbeat read stops the monitor; other
					// values are not inspected.
					int lastMessageTimeDiff = server.readHearBeatMessageFromNS();
					if (lastMessageTimeDiff == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"unable to read heartbeat from ns, so closing monitor");
						this.closeMonitor();
						return;
					}
				} else if(executor!= null && executor.isMonitorOver() ) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"unable to read heartbeat from ns, so closing monitor");
					this.closeMonitor();
					return;
				}
				// waiting for default sampling interval time and executing it again
				// from the first step
				cmonLog.debugLog(className, "runOnce", "",
						"", "Thread sleeping for = " + interval);
				Thread.sleep(interval);
			}
		} catch (Exception e) {
        	cmonLog.stackTraceLog(className, "runOnce", "" , "","exception ocuured:" ,e);
			// closing the monitor bcoz we faced an exception in while loop.
			showErrorAndExit("Exception - ", e);
		}
	}
	/**
	 * Entry point for Server and executor modes. It sets up the output stream in Server mode,
	 * takes the option string from the monitor parameters and parses it. It then either prints the
	 * vector names and closes (print level "header") or polls in runOnce. Exceptions are logged,
	 * reported as a Critical event and end in closeMonitor.
	 */
	@Override
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "",
				"", "Method called.");

		try {
			String cmdArguments =  null;

			if (server != null) {
				cmonLog.debugLog(className, "startMonitor", "",
						"",
						"Creating OutputStream Object and haveing clientSocket oUtput stream");

				// The socket's stream is wrapped in a DataOutputStream so sendData can write
				// strings with writeBytes.
				os = server.clientSocket.getOutputStream();

				cmonLog.debugLog(className, "startMonitor", "",
						"", "DataOutputStream Object outToclient.");
				// outToClient object used for write data.
				outToClient = new DataOutputStream(os);
				// In Server mode the options come from the server's monitor parameters.
				cmdArguments = server.monParameters.cmdArgs;
				
			}else {
				cmonLog.debugLog(className, "startMonitor", "",
                        "", "Method called from MonitorExecutor  ="
                        + executor.getMonParameters().cmdArgs);
                // In executor mode the options come from the executor's monitor parameters.
                cmdArguments = executor.getMonParameters().cmdArgs;
			}
				// The option string is split into an argv-style array for Getopt.
				String[] arg = cmonUtils.convertStringTOStringArray(cmdArguments);
				parseOption(arg);
				// Header mode fetches once, prints the names and returns without polling.
				if (printLevel.equals("header")){
					printVector() ;
					closeMonitor();
					return;
				}
                runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor","",
                   "" , "Exception - ",e);
            logEvent("Critical", "exception to start the mOnitor");
            closeMonitor();

        }
	}

	/**
	 * Parses options with Getopt. Each option that takes a value has a have-flag passed to
	 * getAndCheckOptArg, so a repeat is reported. After the loop it requires -U, forbids -p with
	 * -n and forbids -L with the connection or gauges types. It also splits -T into proxy IP and
	 * port, with -K and -P required. It returns false only when an exception reaches its catch,
	 * such as from a non-numeric -i.
	 */
	private boolean parseOption(String[] args){
	 	 cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try{

			boolean haveBase = false;
			boolean haveInterval = false;
			boolean haveStatsType = false;
			boolean haveVecPrefix = false;
			boolean havePrintLevel = false;
			boolean haveCompleteFormat = false;
			boolean havePositiveFilter = false;
			boolean haveNegativeFilter = false;
			boolean haveProxyUrl  = false;
			boolean haveProxyUser = false;
			boolean haveProxyPassword = false;
			
			int option = -1;

			// In the Getopt spec, a letter followed by ':' needs an argument (U, i, S, c, X, L, p,
			// n, P, K, T), while D, N, e and V are plain flags.
			Getopt opt = new Getopt(className, args, "U:i:S:c:X:L:p:n:P:K:T:DNeV");
			while ((option = opt.getopt()) != -1) {
				switch(option){
				 case 'D':
					 // The debug flag is added to the same CmonConfig object that was passed to
					 // CmonLog.
					 cmonConfig.addConfigParam("debugFlag" ,  "on");
					 cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;
				 case 'U':
					 baseURLPath = getAndCheckOptArg(haveBase,option, opt);
					 cmonLog.debugLog(className, "parseOption", "", "", "Setting the baseURLPath=" +baseURLPath);
					 haveBase=true;
					 break;
				 case 'i':
					 String sInterval =getAndCheckOptArg( haveInterval ,option , opt);
					 haveInterval = true ;
					 // -i is given in seconds: "-i 30" becomes 30000 milliseconds. A non-numeric
					 // value throws, and the outer catch turns that into a false return.
					 interval  = Long.parseLong(sInterval);
					 // Multiply by 1000 to change sec -> millisecond
					 interval = interval * 1000;
					 cmonLog.debugLog(className, "parseOption", "", "", "Setting the interval = " + interval);
					 break;
				 case 'S':
					 statsType =getAndCheckOptArg( haveStatsType ,option , opt);
						 cmonLog.debugLog(className, "parseOption", "", "", "Setting the baseURLPath=" + baseURLPath);
					 haveStatsType = true;
					 break;
				 case 'c':
					 String val = getAndCheckOptArg( haveCompleteFormat ,option , opt);
					 if(val.trim().equals("0")){
						 cmonLog.debugLog(className, "parseOption", "", "", "completeFormat = ");	
						 isCompletedFormat = false;
					 }
					 haveCompleteFormat = true;
					 break;
				 case 'N':
					 newFormatFlag = true;
					 cmonLog.debugLog(className, "parseOption", "", "", "Setting the NewFormat Flag =" + newFormatFlag);
					 break;
				 case 'e':
					 isPasswordEncrypted = true;
				         break;
				 case 'V':
					 version = true;
				         break;
				 case 'X':
					 vecPrefix  = getAndCheckOptArg( haveVecPrefix ,option , opt);
					 cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " + vecPrefix);
					 // NOPREFIX in any case clears the prefix, so vectors are printed without one.
					 if(vecPrefix.equalsIgnoreCase( "NOPREFIX")) vecPrefix ="";
					 haveVecPrefix = true;
					 break;	 
				 case 'L':
					 printLevel  = getAndCheckOptArg( havePrintLevel ,option , opt);
					 havePrintLevel = true;
					 break;
				 // The value is a comma list. Each entry gets its dots replaced by underscores to
				 // match getVector's output, so "App.db,Cache" adds "App_db" and "Cache".
				 case 'p':
					 String positiveFilters  = getAndCheckOptArg( havePositiveFilter ,option , opt);
					 
					 if((positiveFilters != null) && (positiveFilters != " ")){
					
						 isFilterOptionUsed = true;
						 String[] ar = positiveFilters.split(",");
						 for(int i=0 ;i<ar.length;i++){
							 String string=ar[i];
							 string = string.replace(".", "_");
							 filteredList.add(string);
						 }
					 }
					 havePositiveFilter  = true;
					 break;
				 case 'n':
					 // Negative entries go into the same filteredList as positive ones; the flag
					 // set here gives the list its excluding meaning.
					 String negativeFilters  = getAndCheckOptArg( haveNegativeFilter ,option , opt);
					 if((negativeFilters != null) && (negativeFilters != " ")){
						
						 isNegativeFilteroptionUsed = true;
						 String[] arr = negativeFilters.split(",");
						 for(int j=0 ;j<arr.length;j++){
							 String ent=arr[j];
							 ent = ent.replace(".", "_");
							 filteredList.add(ent);
						 }
					 }
					 haveNegativeFilter  = true;
					 break;
				 case 'P' :
					 proxyPassword = getAndCheckOptArg( haveProxyPassword ,option , opt);
					 cmonLog.debugLog(className, "parseOption", "", "", "Setting the prxy password  =****");
					 haveProxyPassword =true;
					 break;
				 case 'K' :
					 proxyUserName = getAndCheckOptArg( haveProxyUser ,option , opt);
					 cmonLog.debugLog(className, "parseOption", "", "", "Setting the prxy user name =" + proxyUserName);
					 haveProxyUser =true;
					 break;
				 case 'T' :
					 proxyURL = getAndCheckOptArg( haveProxyUrl ,option , opt);
					 cmonLog.debugLog(className, "parseOption", "", "", "Setting the prxy url  =" + proxyURL);
					 haveProxyUrl = true;
					 break;
				 // Getopt returns '?' for an unknown option or a missing argument, and getOptopt
				 // names the offending character.
				 case '?':
					 	cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
						usage("Invalid option -" + (char) opt.getOptopt());       
					 break;
				 }
		   }
			// Without -U there is no endpoint to poll.
			if(!haveBase) usage("Mandatory option [-U <server Host:Port URL>] is missing");
			
			if(havePositiveFilter && haveNegativeFilter){
				usage("Option [-n <Negative Filter > And -p <Positive Filter> ] can not be used at the same time ");
			}
			
			// The print level option is rejected with the connection or gauges types, which store
			// a single "Custom_Monitor" entry rather than named vectors.
			if(havePrintLevel && (statsType.equals("connection") || statsType.equals("gauges"))){
				usage("Printlevel option [-L <print Level > can not be used with stats type [connection] can not be used ");
			}
			if(haveProxyUrl){
				String[] proxyTmp = proxyURL.split(":");
				if(proxyTmp.length < 2)usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
				proxyIP = proxyTmp[0];
				try{
					proxyPort =Integer.parseInt(proxyTmp[1]);
				}catch (NumberFormatException e){
					usage("proxy Port "+  proxyTmp[1] + " should be numeric and value should be less then 65535.");
				}
			}
			if(haveProxyUrl && (!haveProxyUser || !haveProxyPassword))usage("Proxy Username [ -N <proxyUserName>] and Proxy Password [ -T <proxyPassword> ] are required for proxy connection.");
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}
		return true;
	}
	/**
	 * Turns a dotted metric key into a vector name made of its last three segments, with dots
	 * replaced by underscores. For example, "a.b.App.db.query" gives "App_db_query". Keys with one
	 * or two dots keep all their segments, as "db.query" gives "db_query", and a key with no dot
	 * is returned as is. On an exception it returns null.
	 */
	public String getVector(String key){
		cmonLog.debugLog(className,"getVector","", "" ,"Method Called for string."+key);
		try{
			int eindex = -1;
			int sindex = -1;
			boolean lastdot_found=false;
			// dot_ss counts the dots needed before the last one, so 2 keeps three segments.
			int dot_ss= 2;
			int dotcnt=0;

			// scan from the end; the start index lies after the dot_ss-th dot preceding the last one
			for(int i=key.length()-1; i>=0; i--){
				if(key.charAt(i) == '.'){
					if(lastdot_found==false){
						lastdot_found=true;
						// The end is the key's length, not the position of this dot, so the last
						// segment stays in the name.
						eindex=key.length();
					}else{
						dotcnt++;
						if(dotcnt == dot_ss){
							sindex = i+1;
							break;
						}

					}

				}

			}
			if(eindex==-1){
				return key.replace(".", "_");
			}else if(sindex==-1){
				sindex=0;
			}

			String vector = key.substring(sindex,eindex);
			return vector.replace(".", "_");
		}catch(Exception e){
			cmonLog.debugLog(className,"getVector","", "" ,"exception occured in parsing vector = "+key);
			cmonLog.stackTraceLog(className,"getVector","", "" ,"Exception - ", e);
		}
		return null;
	}
	/**
	 * Returns true when the trimmed vector starts with a trimmed entry of filteredList. Entries
	 * are tested in order, stopping at the first hit, and an empty list gives false. Matching is
	 * by prefix, so the entry "App" matches both "App_db" and "Application_x".
	 */
	private boolean isfilterListContainsVector(String vector) {
		cmonLog.debugLog(className,"isfilterListContainsVector","", "" ,"Method Called.");
		int i=0;
		boolean foundVector = false;
		for( i= 0 ;i<filteredList.size();i++){
			String f = filteredList.get(i).toString();
			if(vector.trim().startsWith(f.trim())){
				cmonLog.debugLog(className,"isfilterListContainsVector","", "" ,"found vector - "+vector);
				foundVector = true;
				break;
			}
		}
		if(foundVector)return true;
		else return false ;
	}
	/**
	 * Header mode: fetches and parses once, then writes each dataMap key followed by a space, and
	 * a final newline. Keys carry their "id:" prefix, or are "Custom_Monitor" for single-model
	 * types, and come out in HashMap order. An empty response or a failed parse raises a Critical
	 * event instead.
	 */
	private void printVector(){
		cmonLog.debugLog(className,"printVector","", "" ,"Method Called.");
		try{
			String responseString = sendRequestToServer(getMetricRequestURL());
			if(responseString.equals("")) {
				cmonLog.errorLog(className,"printVector","", "" ,"Data is coming null.");
				logEvent("Critical", "Not able to get response, please check the given url.");
				return;
			}
			Object javaObject=JSONToJava(responseString);
			cmonLog.debugLog(className, " printVector ",
					"", "", "response of java object "+ javaObject);
			if(parseJSONObjectAndGetData(javaObject)){
				for(String key : dataMap.keySet()){
					sendData(key+" ")	;	
				}
				sendData("\n");
			}else{
				cmonLog.errorLog("className","printVector","", "" ,"No vector found that starts with given filter list");
				logEvent("Critical", "No vector found that starts with given filter list");
			}
		}catch(Exception e){
			cmonLog.debugLog(className,"printVector","", "" ,"exception occured in printing attributes = "+vectorList.size());
			cmonLog.stackTraceLog(className,"printVector","", "" ,"Exception - ", e);
			logEvent("Critical", "Not able to generate vector, please check the given url.");
		}
	}
	/**
	 * Ends the run according to mode: the Server's endMonitorThread with the test run, the
	 * executor's endMonitorThread, or System.exit(0) when run from main, in which case it does not
	 * return.
	 */
	private void closeMonitor() {
		// If Monitor is running with server, we will close it by endMonitorThread call.
		if (server != null) {
			cmonLog.debugLog(className, "closeMonitor",
					"", "",
					"Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
			
		} else if (executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor",
					"", "",
					"Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
			
		} else { // Running from main method so exiting by system exit command.
			cmonLog.debugLog(className, "closeMonitor",
					"", "",
					"Going to stop monitor running from main method.");
			System.exit(0);
		}
	}
	/**
	 * Formats with at most three decimals and no trailing zeros, e.g. 3.14159 gives "3.142" and
	 * 2.0 gives "2". DecimalFormat rounds half-even by default.
	 */
	public String fmtDouble(double d) {
		return new java.text.DecimalFormat("###.###").format(d);
	}
	
	
	/**
	 * Main Method
	 */
	public static void main(String[] args) {
		
		// new instance of the monitor
		cm_gigaspace_db_stats obj = new cm_gigaspace_db_stats();

		// Declaring monitor is running from main method.
		obj.bolRunningAsThread = false;
		// Main mode writes results and events to standard output.
		obj.os = System.out;
		obj.outToClient = new DataOutputStream(obj.os);

		//parsing the options and setting them accordingly
		obj.parseOption(args);

		 // In header mode closeMonitor calls System.exit here, since neither server nor executor
		 // is set, so runOnce is never reached.
		 if (obj.printLevel.equals("header")){
			 obj.printVector() ;
			obj.closeMonitor();
		}
		
		try {
			// Polls until the test ends or a failure path calls closeMonitor, which exits the JVM
			// in this mode.
			obj.runOnce();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
