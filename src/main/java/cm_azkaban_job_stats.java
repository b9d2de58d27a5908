/*
 * Polls a workflow server's HTTP AJAX API for the executions of one project and flow, and reports
 * each tracked execution, or each node inside one, as a named monitor vector. startMonitor or main
 * parses the options first. With print level "header", printVector logs in and sends one line of
 * index:name pairs. Otherwise runOnce logs in once and loops on printData, which refreshes jobMap
 * (and in sub-flow mode jobSubFlowMap), sends one data line per vector, announces names that have
 * gone, and drops finished entries queued in removedJobArr. indexResultMap and vecSeqIDs give each
 * name one stable index across the header and data passes.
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class cm_azkaban_job_stats extends cm_http_monitor implements
		Monitor {

	/**
	 * Joined with urlPrefix and port to build the base of every request URL; set by -h.
	 */
	private String hostIp = "";
	private int port;
	/**
	 * Scheme placed before hostIp in every URL; -a replaces it.
	 */
	private String urlPrefix = "http://";
	/**
	 * Compared case-insensitively with "jobIdStats" and "subFlowStats" to choose one vector per
	 * execution or one per node of an execution.
	 */
	private String statsType = "";
	/**
	 * When not empty, it is joined to each vector name with strVectorSeparator; parseOption turns
	 * "NOPREFIX" into an empty string.
	 */
	private String vecPrefix = "";
	private boolean bolRunningAsThread = true;
	/**
	 * The client socket stream when running under a Server, System.out when started from main;
	 * outToClient wraps it.
	 */
	private OutputStream os = null;
	/**
	 * Both filter lists stay null until -S or -F gives a non-empty value, and a null list counts
	 * as no filter.
	 */
	private ArrayList<String> positiveFiltersList = null;
	private ArrayList<String> negativeFiltersList = null;
	private String projectName = "selfservice-stress-of-kpi-calc";
	private String flowName = "of-kpi-calc";
	/**
	 * Sent as length=... with start=0 in the execution listing request, so it bounds how many
	 * executions one listing asks for.
	 */
	private int noOfJobId = 16;
	/**
	 * Execution id to its latest stats, kept across samples; an entry leaves only through
	 * removeJobFromMap.
	 */
	private HashMap<String,AzkabanJobStats> jobMap = new HashMap<String,AzkabanJobStats>();
	/**
	 * Node id to stats. Keys are node ids alone, so a node id seen again under another execution
	 * replaces the stored entry, and subFlowExecMap then names the new execution.
	 */
	private HashMap<String,AzkabanJobStats> jobSubFlowMap = new HashMap<String,AzkabanJobStats>();
	/**
	 * Node id to the execution id whose response last put that node in jobSubFlowMap.
	 */
	private HashMap<String,String> subFlowExecMap = new HashMap<String,String>();
	/**
	 * Only these statuses are reported; an entry with any other status is skipped and never queued
	 * for removal.
	 */
	private String[] statusArr = {"KILLED","FAILED","RUNNING", "SUCCEEDED"};
	/**
	 * Keys of entries that reached a final status during the current pass; removeJobFromMap
	 * empties it at the end of printData.
	 */
	private ArrayList<String> removedJobArr = new ArrayList<String>();
	/**
	 * Obtained by sendRequestForSessionId and sent as session.id on every later request.
	 */
	private String sessionId = null;
	/**
	 * Vector name to index. getDeleteVectorsFromSample drops a name that has gone; indices come
	 * from vecSeqIDs and are not reused.
	 */
	private HashMap<String,Integer> indexResultMap = new HashMap<String,Integer>();
	/**
	 * Next index to hand out; it starts at 0 and only grows.
	 */
	private int vecSeqIDs;
	/**
	 * Non-null only with the Server constructor; it then selects socket output, heartbeat checks
	 * and Server-based shutdown.
	 */
	private Server server = null;
	
	/**
	 * Used when a Server hosts the monitor; logs and parameters come from its monParameters.
	 */
	public cm_azkaban_job_stats(Server m_server) {
        server = m_server;
        className = "cm_azkaban_job_stats";
        debugLogfileName = "cm_azkaban_job_stats_debug";
        errorLogfileName = "cm_azkaban_job_stats_error";
        configureLogsAndParam(server.monParameters);
    }

    /**
     * Used by main; server and executor both stay null, so closeMonitor ends the process.
     */
    public cm_azkaban_job_stats() {
        className = "cm_azkaban_job_stats";
        debugLogfileName = "cm_azkaban_job_stats_debug";
        errorLogfileName = "cm_azkaban_job_stats_error";
        configureLogsAndParam(null);
    }

    /**
     * Used under a MonitorExecutor; server stays null, so output, end checks and shutdown go
     * through the executor.
     */
    public cm_azkaban_job_stats(MonitorExecutor p_monExecutor) {
        executor = p_monExecutor;
        className = "cm_azkaban_job_stats";
        debugLogfileName = "cm_azkaban_job_stats_debug";
        errorLogfileName = "cm_azkaban_job_stats_error";
        configureLogsAndParam(p_monExecutor.getMonParameters());
    }
    
	/**
	 * Requests the execution listing for projectName and flowName and stores an entry for each
	 * execution that is RUNNING or already in jobMap. Returns false when the response gives no
	 * JSON object or when any exception occurs, for example when the response has no "executions"
	 * array.
	 */
	private boolean setJobIdStats(){
		cmonLog.debugLog(className, "setJobIdStats", "", "", "method called.");
		try{
			String response = sendRequestToServer(urlPrefix + hostIp + ":" + port + "/manager?session.id=" + sessionId + "&project=" +projectName + "&flow=" +flowName + "&ajax=fetchFlowExecutions&start=0&length=" + noOfJobId );
			JSONObject jsonObj = getJSONObject(response);
			if(jsonObj == null)
			{
				cmonLog.errorLog(className, "setJobIdStats", "", "", "Unable to get JSON object from response - "+response);
	            return false;
			}
			JSONArray executionsArr = (JSONArray) jsonObj.get("executions");
			for(int i = 0 ; i < executionsArr.size() ; i++){
				JSONObject obj = (JSONObject)executionsArr.get(i);
				// The jobMap check lets an execution first seen running be read again once it
				// finishes. For example, execution 101 is RUNNING in one sample and is added; the
				// next listing shows it SUCCEEDED, and since 101 is already a key its final status
				// replaces the old entry.
				if(obj.containsKey("status") && (obj.get("status").toString().equalsIgnoreCase("RUNNING") || jobMap.containsKey(obj.get("execId").toString())) ){
					// A fresh object replaces the previous entry for the same id, so nothing set
					// on the old object carries over.
					AzkabanJobStats job = new AzkabanJobStats();
					job.setStatus(obj.get("status").toString());
					job.setJobId(obj.get("execId").toString());
					job.setStartTime(obj.get("startTime").toString());
					job.setEndTime(obj.get("endTime").toString());
					jobMap.put(job.getJobId(), job);
					cmonLog.debugLog(className, "setJobIdStats", "", "", "Job going to put in map- "+job);
				}
			}

		}catch(Exception e){
			cmonLog.stackTraceLog(className, "setJobIdStats", "", "", "Caught Exception in getting job stats",e);
			return false;
		}
		return true;
	}

	/**
	 * Fetches the nodes of one execution and keeps those that are RUNNING or already in
	 * jobSubFlowMap, the same rule setJobIdStats uses. It records the execution id against each
	 * kept node so later passes report a node only under the execution it came from.
	 */
	private boolean setJobSubFlowStats(String jobIdExId){
		cmonLog.debugLog(className, "setJobSubFlowStats", "", "", "method called.");
		try{
			String response = sendRequestToServer(urlPrefix + hostIp + ":" + port + "/executor?session.id=" + sessionId + "&execid="+ jobIdExId + "&ajax=fetchexecflow" );
			JSONObject jsonObj = getJSONObject(response);
			if(jsonObj == null)
			{
				cmonLog.errorLog(className, "setJobSubFlowStats", "", "", "Unable to get JSON object from response - "+response);
	            return false;
			}
			JSONArray executionsArr = (JSONArray) jsonObj.get("nodes");
			for(int i = 0 ; i < executionsArr.size() ; i++){
				// An object is built for every node, but only nodes that pass the test below are
				// stored.
				AzkabanJobStats job = new AzkabanJobStats();
				JSONObject obj = (JSONObject)executionsArr.get(i);
				if(obj.containsKey("status") && (obj.get("status").toString().equalsIgnoreCase("RUNNING") || jobSubFlowMap.containsKey(obj.get("id").toString())) ){
					job.setStatus(obj.get("status").toString());
					job.setJobId(obj.get("id").toString());
					job.setStartTime(obj.get("startTime").toString());
					job.setEndTime(obj.get("endTime").toString());
					jobSubFlowMap.put(job.getJobId(), job);
					subFlowExecMap.put(job.getJobId(), jobIdExId);
					cmonLog.debugLog(className, "setJobSubFlowStats", "", "", "Sub flow going to put in map- "+job.toString());
				}
			}

		}catch(Exception e){
			cmonLog.stackTraceLog(className, "setJobSubFlowStats", "", "", "Caught Exception in getting job stats",e);
			return false;
		}

		return true;
	}


	/**
	 * Logs in with the configured credentials through the "sessionId" request type and stores the
	 * returned session.id. Returns false when the response yields no JSON object, lacks
	 * "session.id", or an exception occurs.
	 */
	private boolean sendRequestForSessionId(){
		cmonLog.debugLog(className, "sendRequestForSessionId", "", "", "method called.");
		try{
			String response = sendRequestToServer(urlPrefix + hostIp + ":" + port ,"sessionId");
			JSONObject jsonObj = getJSONObject(response);
			if(jsonObj == null)
			{
				cmonLog.errorLog(className, "sendRequestForSessionId", "", "", "Unable to get JSON object from response - "+response);
	            return false;
			}
			if(!jsonObj.containsKey("session.id")){
				cmonLog.errorLog(className, "sendRequestForSessionId", "", "", "Unable to get session id from response - "+response);
				return false;
			}

			sessionId = jsonObj.get("session.id").toString();

		}catch(Exception e){
			cmonLog.stackTraceLog(className, "sendRequestForSessionId", "", "", "Got exception in getting sessionId", e);
			return false;
		}
		cmonLog.debugLog(className, "sendRequestForSessionId", "", "", "Session id got - "+sessionId);
		return true;
	}
	
    /**
     * Opens a connection to urlName, through the proxy when one is set, writes the login form when
     * requestType is "sessionId", and returns the body read as UTF-8 only for status 200. A
     * non-200 status and every caught exception give an empty string, so callers see "" instead of
     * an exception.
     */
    private String sendRequestToServer(String urlName,String requestType) {
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = " + urlName);

        int responseStatusCode = 0;
        HttpURLConnection connection = null;
        String urlData = "";
        try {

            URL url = new URL(urlName);
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " + url.toString());
            doSslHandshake();

            // The proxy from -u is used only when proxyHost is non-empty; otherwise a direct
            // connection is made.
            if (proxyHost != null && !(proxyHost.equals(""))) {
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser + ", Proxy Password is = ****");

                // setDefault replaces the process-wide authenticator, so these proxy credentials
                // answer a proxy that asks on every connection in the JVM.
                Authenticator.setDefault(new Authenticator() {
                    public PasswordAuthentication getPasswordAuthentication() {
                        // Only proxy challenges get the credentials; any other challenge gets
                        // null.
                        if(getRequestorType() != RequestorType.PROXY)
                            return null;
                        return new PasswordAuthentication(proxyUser, proxyPassword.toCharArray());
                    }
                });

                connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
            } else {
                connection = (HttpURLConnection) url.openConnection();

            }
            
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Login request: the credentials are sent as a form body in the request.
            if (requestType.equals("sessionId")) {
            	if(userName != null && !userName.equals("") && password != null) {
            		connection.setRequestMethod("POST");
                }

                connection.setDoOutput(true);
                String encodedParams ;
            	// With -e the stored password is decrypted by cmonUtils before it is form-encoded.
            	if(isEncryptedPassword) {
            		String decPassword = cmonUtils.decryptText(password);
            		// URLEncoder keeps characters such as & or = in the credentials from splitting
            		// the form; String.valueOf turns a null value into the text "null".
            		encodedParams = "action=login&username=" + URLEncoder.encode(String.valueOf(userName), "UTF-8") + "&password=" + URLEncoder.encode(String.valueOf(decPassword), "UTF-8") ;
            	}else {
            		encodedParams = "action=login&username=" + URLEncoder.encode(String.valueOf(userName), "UTF-8") + "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8") ;
            	}
                // The body is written before getResponseCode, because reading the status sends the
                // request and no output can be written after that.
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.writeBytes(encodedParams);
                out.flush();
                out.close();
            }
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " + url.toString());
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + urlName);

            if (connection instanceof HttpURLConnection) {
                HttpURLConnection httpConnection = connection;
                // With redirects off, a 3xx reply reaches the status check below and is treated
                // like any non-200 status.
                httpConnection.setInstanceFollowRedirects(false);

                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());

                // These header values are only logged; nothing below uses them.
                String cookieValue = httpConnection.getHeaderField("Set-Cookie");
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + cookieValue);

                cookieValue = httpConnection.getHeaderField("Backend-Location");
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + cookieValue);

                responseStatusCode = httpConnection.getResponseCode();
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseStatusCode);

                // Any status other than 200 logs a Critical event and returns "", with no body
                // read.
                if (responseStatusCode != 200) {
                    cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + responseStatusCode);
                    logEvent("Critical", "bad Response code :" + responseStatusCode + " from URL:" + urlName);
                    return "";
                } else {
                    cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseStatusCode);
                }

            }
            InputStream httpInputStream = null;

            httpInputStream = connection.getInputStream();

            // The body is copied in 1024-byte chunks and decoded only after the full read, so a
            // multi-byte UTF-8 character split between chunks still decodes correctly.
            byte buffer[] = new byte[1024];
            ByteArrayOutputStream bosTemp = new ByteArrayOutputStream();
            int l = 0;
            try {
                while ((l = httpInputStream.read(buffer)) != -1) {
                    bosTemp.write(buffer, 0, l);

                }
            } finally {
                // The finally block closes the stream even when a read fails.
                httpInputStream.close();
            }
            urlData = bosTemp.toString("UTF-8");
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " + urlData);
            
            return urlData;
       }catch (MalformedURLException e) {
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " + e);
           cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ",e);
            logEvent("Critical", "MalformedURLException :" + urlName);
        } catch (IOException e) {
           cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ",e);
           if (connection != null)
               connection.disconnect();
           return "";
        }  catch (Exception e) {
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + responseStatusCode);
            if (connection != null)
                connection.disconnect();
            cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ",e);
            logEvent("Critical", "Unable to establish connection to the url :" + urlName);
        }

        return "";

    }
		
	/**
	 * Fetches the log of one node within an execution (offset 0, length 50000, attempt 0) and
	 * returns the text between "Map output records=" and the next escaped line end. For example, a
	 * log holding Map output records=1234 followed by a literal backslash-n gives "1234". Returns
	 * null when the response is empty, the marker or line end is missing, or an exception occurs.
	 */
	private String getMapOutRecords(String jobIdExId,String jobIdName){
		cmonLog.debugLog(className, "getMapOutRecords", "", "", "method called.");
		try{			
			String response = sendRequestToServer(urlPrefix + hostIp + ":" + port + "/executor?session.id=" + sessionId + "&execid="+ jobIdExId + "&jobId="+jobIdName+"&ajax=fetchExecJobLogs&offset=0&length=50000&attempt=0" );
			if(response == null || response.trim().equals("")){
				cmonLog.errorLog(className,"getMapOutRecords","","","response is null or empty.");
				return null;
			}
			
			int positionStart = response.indexOf("Map output records=");
			if(positionStart == -1){
				cmonLog.errorLog(className,"getMapOutRecords","","","Not able to get Map output records in logs for sub flow- "+jobIdName);
				return null;
			}
			positionStart += "Map output records=".length();
			// the log text comes JSON-escaped, so the line end is a literal "\n"
			int positionEnd = response.indexOf("\\n",positionStart);
			if(positionEnd == -1){
				cmonLog.errorLog(className,"getMapOutRecords","","","Not able to get Map output records in logs for sub flow- "+jobIdName);
				return null;
			}
			// The value is returned as raw text, not parsed, so any spaces before the line end
			// stay in it.
			String mapOutRecord = response.substring(positionStart, positionEnd);
			cmonLog.debugLog(className,"getMapOutRecords","","","Map output records found in logs - "+mapOutRecord+" for sub flow- "+jobIdName);
			return mapOutRecord;
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"getMapOutRecords","","","Caught Exception in getting job stats",e);
			return null;
		}
	}
	
	/**
	 * Returns true when the status matches one of statusArr, ignoring case. As a side effect it
	 * queues the id in removedJobArr for every matching status other than RUNNING, so each call on
	 * a finished entry marks it for removal.
	 */
	private boolean isStatusFound(AzkabanJobStats job){
		
		cmonLog.debugLog(className, "isStatusFound", "", "", "method called.");
		
		try{
			for(String status : statusArr){
				if(job.getStatus().equalsIgnoreCase(status)){
					if(!job.getStatus().equalsIgnoreCase("Running")){
						removedJobArr.add(job.getJobId());
					}
					return true;
				}
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "isStatusFound", "", "", "Caught Exception in getting job status",e);
			return false;
		}
		
		return false;
	}
	
	/**
	 * Returns false when the filters exclude vecName, and then no index is assigned. Otherwise the
	 * name gets the next index the first time it is seen; for example, with vecSeqIDs at 0,
	 * "p>101" then "p>102" get 0 and 1, and "p>101" later keeps 0.
	 */
	private boolean setIndexAndFilter(String vecName){
		cmonLog.debugLog(className, "setIndexAndFilter", "", "", "method called with key - "+vecName);
		
		try{
			if(isPostiveAndNegativeFilter(vecName))
				return false;
			if(!indexResultMap.containsKey(vecName))
				indexResultMap.put(vecName, vecSeqIDs++);
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "isStatusFound", "", "", "Caught Exception insetting index and filter",e);
			return false;
		}
		return true;
	}
	
	/**
	 * Each queued key is removed from the map that matches statsType; in subFlowStats mode it is
	 * removed from the execution map as well. If statsType is neither value, keys stay in removedJobArr.
	 */
	private void removeJobFromMap(){
		cmonLog.debugLog(className, "removeJobFromMap", "", "", "method called.");
		try{
			Iterator<String> it = removedJobArr.iterator();
			while(it.hasNext()){
				String key = it.next();
				if(statsType.equalsIgnoreCase("jobIdStats")){
					if( jobMap.remove(key) == null ){
						cmonLog.debugLog(className, "removeJobFromMap", "", "", "Unable to find key in job map- "+key);
					}else
						cmonLog.debugLog(className, "removeJobFromMap", "", "", "key removed from job map- "+key);
					// Removal from the list happens only inside a matched branch.
					it.remove();
				}else if(statsType.equalsIgnoreCase("subFlowStats")){
					if( jobSubFlowMap.remove(key) == null ){
						cmonLog.debugLog(className, "removeJobFromMap", "", "", "Unable to find key in sub flow map- "+key);
					}else
						cmonLog.debugLog(className, "removeJobFromMap", "", "", "key removed from job flow map- "+key);
					// In sub-flow mode isStatusFound queues both execution ids and node ids, so
					// each key is tried against both maps.
					jobMap.remove(key);
					it.remove();
				}
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "removeJobFromMap", "", "", "Caught Exception in removing job",e);
		}
		
	}

	/**
	 * Logs the message and the usage text as Critical events, then shuts down through
	 * closeMonitor, which exits the process when started from main.
	 */
	public void usage(String message) {
		cmonLog.errorLog(className, "usage", "", "", message);
		logEvent("Critical","Error: Usage - " + className +
				" -h <hostname> -P <port> -s <Stats Type ex:- JobIdStats/SubFlowStats> " +
				"[-u username] [-p password] [-U proxyurl:ip -N proxyUserName -T proxyPassword] [ -L header/data] [ -i Interval in seconds] [-d - to enable debug log][-X -prefix]");
		logEvent("Critical","Error:" + message);
        closeMonitor();
		
		
	}

	/**
	 * Logs in once, then takes one sample per loop pass with printData and sleeps interval between
	 * passes. The loop ends when the test run is over, the Server reports its connection closed,
	 * the executor reports the monitor is over, or an exception occurs.
	 */
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try {
			
            //Monitor gets data in a loop till test run is over

			if(!sendRequestForSessionId()){
				cmonLog.errorLog(className, "printVector", "", "", "Expected Response not found for session id." );
				logEvent("Critical","Expected data not found for session id with given URL.");
				closeMonitor();
			}
			
			while (true) {
					// A result of 1 from isTestOver means the run named by strTestRun has ended.
					if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "",
                            "Test is over = " + strTestRun);
                    closeMonitor();
                }

				
                
                printData();
                
                // With a Server, each pass reads its heartbeat; with an executor, it asks whether
                // the monitor is over.
                if (server != null) {

                    int flag = server.readHearBeatMessageFromNS();
                    
                    if (flag == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "",
                                "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        break;
                    }
                } else if (executor != null) {
                	if(executor.isMonitorOver()){
                		cmonLog.debugLog(className, "runOnce", "", "",
                                "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        break;
                	}
                }

                cmonLog.debugLog(className, "runOnce", "", "",
                        "Thread sleeping for = " + interval);
                // parseOption logs interval in milliseconds, which is the unit Thread.sleep takes.
                Thread.sleep(interval);

            }

        } catch (Exception e) {
        	// Any exception, including an interrupted sleep, ends the monitor after a Critical
        	// event.
        	cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ",e);
        	logEvent("Critical","Not able to get data, please check the given url.");
        	closeMonitor();
            return;
        }
		
	}

	/**
	 * Takes the options and the output stream from the Server, or only the options from the
	 * executor, parses them, and then sends either the header once or the data loop.
	 */
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
            String sCmdArgs;
           //Creating OutputStream 
            if (server != null) {
                cmonLog.debugLog(className, "startMonitor", "", "",
                        "Creating OutputStream Object and haveing clientSocket Output stream");
              
                os = server.clientSocket.getOutputStream();
                cmonLog.debugLog(className, "startMonitor", "", "",
              "DataOutputStream Object outToclient.");
                outToClient = new DataOutputStream(os);

                sCmdArgs = server.monParameters.cmdArgs;

            } else {
                cmonLog.debugLog(className, "startMonitor", "", "",
                        "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                sCmdArgs = executor.getMonParameters().cmdArgs;
            }
            
            // The option string is split into an argument array so Getopt can read it.
            String[] args = cmonUtils.convertStringTOStringArray(sCmdArgs);

			parseOption(args);
			
			if (printLevel.equalsIgnoreCase("header")) {
                printVector();
            } else {
                runOnce();
            }
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ",e);
			logEvent("Critical","exception to start the mOnitor");
			closeMonitor();
		}
		
	}

	/**
	 * Under a Server or executor only the monitor thread is ended; with neither, the whole process
	 * exits with status 0.
	 */
	public void closeMonitor() {
		cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
        if ( server != null) {
        	cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
        	server.endMonitorThread(strTestRun);
        } else if (executor != null) {
        	cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
        	executor.endMonitorThread();
        } else {
        	cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
        	System.exit(0);
        }
		
	}
	
	/**
	 * Matching uses substring containment. A non-empty negative list decides on its own and
	 * positive filters are then ignored: with negative "x" and positive "y", the name "p>z" is
	 * kept. Positive matching trims both the name and the filter.
	 */
	private boolean isPostiveAndNegativeFilter(String vectorName) {// returns true if the vector is to be skipped: it matches a negative filter,
    	// or positive filters exist and it matches none of them
		cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "", "Method started. vector Name " + vectorName);
		
		if( negativeFiltersList != null && negativeFiltersList.size() != 0 ) {
			boolean bolNegative = false;
			for(int index=0 ; index< negativeFiltersList.size() ; index++) {
				if( vectorName.contains(negativeFiltersList.get(index)) ) {
					cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "", "found negative vector - " + vectorName);
					bolNegative = true;
					break;
				}
			}
			
			if( bolNegative ) {
				return true;
			} else {
				return false;
			}
		} else if (positiveFiltersList != null && positiveFiltersList.size() != 0 ) {
			boolean bolPositive = false;
			for(int index=0 ; index< positiveFiltersList.size() ; index++) {
				if( vectorName.trim().contains(positiveFiltersList.get(index).toString().trim()) ) {
					cmonLog.debugLog(className, "check", "", "", "found positive vector - " + vectorName);
					bolPositive = true;
					break;
				}
			}
			
			if( bolPositive ) {
				return false;
			} else {
				return true;
			}
		} else
			return false;
	}
	
	/**
	 * Logs in, reads the execution listing, and sends one line of "index:name " pairs for every
	 * reported, unfiltered vector, or "Warning: No vectors." when there are none. In sub-flow mode
	 * each node name is the execution id, the separator and the node id, with vecPrefix before it
	 * when set.
	 */
	private void printVector(){
		
		cmonLog.debugLog(className, "printVector", "", "", "Method Called." );
		
		try{
		
			StringBuffer sbvector = new StringBuffer("");
			if(!sendRequestForSessionId()){
				cmonLog.errorLog(className, "printVector", "", "", "Expected Response not found for session id." );
				logEvent("Critical","Expected data not found for session id with given URL.");
				closeMonitor();
				return;
			}
			
			if(!setJobIdStats()){
				cmonLog.errorLog(className, "printVector", "", "", "Expected Response not found from url." );
				logEvent("Critical","Expected data not found that starts with given URL.");
				closeMonitor();
				return;
			}
			
			Iterator<Map.Entry<String, AzkabanJobStats>> it = jobMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, AzkabanJobStats> entry = it.next();
				AzkabanJobStats job = entry.getValue();
				if(isStatusFound(job)){					
					String key = entry.getKey();
					if(statsType.equalsIgnoreCase("jobIdStats")){
						if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
			                     key = vecPrefix + strVectorSeparator + key;
			                }
						if(!setIndexAndFilter(key))
							continue;
						sbvector.append(indexResultMap.get(key)+":"+key + " ");
					}else if(statsType.equalsIgnoreCase("subFlowStats")){
						// One node request is made for each reported execution.
						if(!setJobSubFlowStats(key)){
							cmonLog.errorLog(className, "printVector", "", "", "Expected Response not found from url." );
							logEvent("Critical","Expected data not found that starts with given URL.");
							closeMonitor();
						}
						Iterator<Map.Entry<String, AzkabanJobStats>> itSubFlow = jobSubFlowMap.entrySet().iterator();
						while (itSubFlow.hasNext()) {
							Map.Entry<String, AzkabanJobStats> subEntry = itSubFlow.next();
							AzkabanJobStats subJob = subEntry.getValue();
							// Only nodes last recorded under this execution are listed, since
							// jobSubFlowMap holds nodes from every execution.
							if(key.equals(subFlowExecMap.get(subEntry.getKey())) && isStatusFound(subJob)){
								String key1 = subEntry.getKey();
								String vecName = key + strVectorSeparator + key1;
								if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
				                     vecName = vecPrefix + strVectorSeparator + vecName;
				                }
								if(!setIndexAndFilter(vecName))
									continue;
								sbvector.append(indexResultMap.get(vecName)+":"+vecName + " ");
							}
						}
					}
				}
			}
			
			// An empty header is replaced by a warning line so the receiver still gets a line.
			if (sbvector.toString().equals("")){
                sbvector.append("Warning: No vectors.");
                cmonLog.errorLog("className", "printVector", "", "", "No vector found so returning:-  Warning: No vectors.");
           } else{
               cmonLog.debugLog(className, "printVector", "", "", "Vector as: " + sbvector.toString());
           }
			
		
			sendData(sbvector.toString() + "\n");
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector","","", "Connection closed by Netstorm -", e);
			logEvent("Critical","Connection closed by netstorm");
			closeMonitor();
		}
		
	}
	
	/**
	 * Takes one sample: refreshes the maps, sends "index:name|result" for each reported vector,
	 * sends a delete message for indexed names missing from this sample, and then drops finished
	 * entries.
	 */
	private void printData(){
		
		cmonLog.debugLog(className, "printData", "", "", "Method Called." );
		
		try{
			
			if(!setJobIdStats()){
				cmonLog.errorLog(className, "printData", "", "", "Expected Response not found from url." );
				logEvent("Critical","Expected data not found that starts with given URL.");
				closeMonitor();
			}
			
			// Collects the names reported in this pass; only its keys matter, and it is compared
			// with indexResultMap below.
			HashMap<String,String> samplevecMap = new HashMap<String,String>();
			Iterator<Map.Entry<String, AzkabanJobStats>> it = jobMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, AzkabanJobStats> entry = it.next();
				AzkabanJobStats job = entry.getValue();
				if(isStatusFound(job)){					
					String key = entry.getKey();
					if(statsType.equalsIgnoreCase("jobIdStats")){
						if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
			                     key = vecPrefix + strVectorSeparator + key;
			                }
						if(!setIndexAndFilter(key))
							continue;
						if(samplevecMap.get(key) == null)
                            samplevecMap.put(key,"");
						// Each vector goes out as its own line, so a sample consists of one line
						// per reported vector.
						sendData(indexResultMap.get(key) + ":" + key + "|" + job.printResult() + "\n");
					}else if(statsType.equalsIgnoreCase("subFlowStats")){
						if(!setJobSubFlowStats(key)){
							cmonLog.errorLog(className, "printData", "", "", "Expected Response not found from url." );
							logEvent("Critical","Expected data not found that starts with given URL.");
							closeMonitor();
						}
						Iterator<Map.Entry<String, AzkabanJobStats>> itSubFlow = jobSubFlowMap.entrySet().iterator();
						while (itSubFlow.hasNext()) {
							Map.Entry<String, AzkabanJobStats> subEntry = itSubFlow.next();
							AzkabanJobStats subJob = subEntry.getValue();
							if(key.equals(subFlowExecMap.get(subEntry.getKey())) && isStatusFound(subJob)){
								// The node log is fetched again on every sample; when nothing is
								// found, the node's map output records are left unset.
								String mapOutRecord = getMapOutRecords(key, subJob.getJobId());
								if(mapOutRecord != null)
									subJob.setMapOutRecords(mapOutRecord);
								String key1 = subEntry.getKey();
								String vecName = key + strVectorSeparator + key1;
								if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
				                     vecName = vecPrefix + strVectorSeparator + vecName;
				                }
								if(!setIndexAndFilter(vecName))
									continue;
								if(samplevecMap.get(vecName) == null)
		                            samplevecMap.put(vecName,"");
								sendData(indexResultMap.get(vecName)+ ":" +vecName+ "|"+subJob.printResult(true)+"\n");
							}
						}
					}
				}
			}
			
			// Names in indexResultMap that were not reported in this pass are sent as one delete
			// message.
			String dvs = cmonUtils.getDeleteVectorsFromSample(indexResultMap, samplevecMap);  //delete vectors found inindexmap amd not found in sample list
            if (!dvs.equals("")) {
                cmonLog.debugLogAlways(className, "printData","", "","Sending delete vector messsage for " + dvs);
                sendData(dvs);
            }
            
            // This runs after sending, so a finished entry is reported once with its final status.
            // For example, execution 101 SUCCEEDED is sent and then dropped; on the next pass the
            // listing no longer adds it, so "p>101" is absent from the sample and is deleted.
            removeJobFromMap();
		
		}catch(Exception e){
			cmonLog.debugLog(className, "printData","", "","exception occured in printing attributes.");
			cmonLog.stackTraceLog(className, "printData","", "","Exception - ",e);
			logEvent("Critical","Not able to generate data, please check the given url.");
		}
		
	}
	

    /**
     * Reads options with Getopt, where letters followed by ':' take an argument and 'e' and 'D'
     * are plain flags. Note that p is the port, P the password, U the user name and u the proxy
     * IP:port. It then checks the mandatory options, the stats type and the user/password pairing,
     * calling usage on each failure. Returns false only when an exception escapes.
     */
    public boolean parseOption(String[] args) {
        cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
        try {
            // Each xxxSet flag records that its option was seen; the mandatory check after the
            // loop reads hostSet, portSet, projectSet, flowSet and statsTypeSet.
            boolean urlPrefixSet = false, hostSet = false, portSet = false, userSet = false, passwordSet = false, proxySet = false;
            boolean prefixSet = false, printLevelSet = false, intervalSet = false, proxyUserSet = false, proxyPasswordSet = false;
            boolean statsTypeSet = false,positiveSet = false, negativeSet = false, projectSet = false, flowSet = false, jobIdLenSet = false;
            
            // Option 'r' is accepted by the spec but has no case, so it falls to default and is
            // ignored.
            Getopt g = new Getopt(className, args, "a:h:P:U:N:T:u:p:X:L:i:r:s:S:F:j:f:n:eD");
            int c;
            String arg;
            
            while ((c = g.getopt()) != -1) {
                switch (c) {
                    case 'a':
                        arg = getAndCheckOptArg(urlPrefixSet, c, g);
                        urlPrefix = arg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the urlPrefix  = " + urlPrefix);
                        urlPrefixSet = true;
                        break;
                    case 'h' :
                        arg = getAndCheckOptArg(hostSet, c, g);
                        hostIp = arg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the host  = " + hostIp);
                        hostSet = true;
                        break;
                    case 'p':
                        arg = getAndCheckOptArg(portSet, c, g);
                        try{
                        	// A non-numeric port calls usage, and port keeps its previous value, 0
                        	// by default.
                        	port = Integer.parseInt(arg);
                        }catch(NumberFormatException e){
                        	usage("Port should be numeric and value should be less then 65535.");
                        }
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the port  = " + port);
                        portSet = true;
                        break;
                    case 's':
                        arg = getAndCheckOptArg(statsTypeSet, c, g);
                        statsType = arg;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the stats type- "+statsType);
                        statsTypeSet = true;
                        break;
                    case 'U':
                        arg = getAndCheckOptArg(userSet, c, g);
                        userName = arg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Username = " + userName);
                        userSet = true;
                        break;
                    case 'P':
                        arg = getAndCheckOptArg(passwordSet, c, g);
                        password = arg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Password = ****");
                        passwordSet = true;
                        break;
                    case 'X':
                        arg = getAndCheckOptArg(prefixSet, c, g);
                        vecPrefix = arg;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " + vecPrefix);
                        if( vecPrefix.equalsIgnoreCase("NOPREFIX")) {
                            vecPrefix = "";
                        }
                        prefixSet = true;
                        break;
                    case 'e' :
                        isEncryptedPassword = true;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the Encrypted Password.");
                        break;
                    case 'u':
                        arg = getAndCheckOptArg(proxySet, c, g);
                        String[] proxy = arg.split(":");
                        if (proxy.length < 2)
                        	usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
                        proxyHost = proxy[0];
                        try {
                            proxyPort = Integer.parseInt(proxy[1]);
                        } catch (NumberFormatException e) {
                        	usage("Port should be numerica and value should be less then 65535.");
                        }
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Url=" + arg);
                        proxySet = true;
                        break;
                    case 'i':
                        arg = getAndCheckOptArg(intervalSet, c, g);
                        intervalSet = true;
                        interval = cmonUtils.ValidateInterval(arg);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval(ms) = " + interval);
                        break;
                    case 'L':
                        printLevel = getAndCheckOptArg(printLevelSet, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting print level = " + printLevel);
                        printLevelSet = true;
                        break;
                    case 'N':
                        proxyUser = getAndCheckOptArg(proxyUserSet, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Username = " + proxyUser);
                        proxyUserSet = true;
                        break;
                    case 'T':
                        proxyPassword = getAndCheckOptArg(proxyPasswordSet, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Password = ****");
                        proxyPasswordSet = true;
                        break;
                    case 'D' :
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLogAlways(className, "parseOption","","","Setting the debug on");                      
                        break;
                    case 'S' :
                    	arg = getAndCheckOptArg(positiveSet , c , g);
                    	// A comma-separated value becomes one filter per part, kept untrimmed: "-S
                    	// a,b" gives ["a","b"]. An empty value leaves the list as it was.
                    	if(arg != null && !"".equalsIgnoreCase(arg)) {
                    		String[] filters = arg.split(",");
                    		positiveFiltersList = new ArrayList<String>();

                    		for(int i=0; i< filters.length; i++) {
                    			positiveFiltersList.add(filters[i]);
                    		}
                    	}
                    	cmonLog.debugLog(className, "parseOption", "", "", "Setting positive filter list = " + arg);
                    	positiveSet = true;
                        break;
                    case 'F' :
                    	arg = getAndCheckOptArg(negativeSet , c , g);
                    	if(arg != null && !"".equalsIgnoreCase(arg)) {
                    		String[] filters = arg.split(",");
                    		negativeFiltersList = new ArrayList<String>();

                    		for(int i=0; i< filters.length; i++) {
                    			negativeFiltersList.add(filters[i]);
                    		}
                    	}
                    	cmonLog.debugLog(className, "parseOption", "", "", "Setting negative filter list = " + arg);
                    	negativeSet = true;
                        break;
                    case 'j' :
                    	arg = getAndCheckOptArg(projectSet , c , g);
                    	projectName = arg;
                    	cmonLog.debugLog(className, "pajseOption", "", "", "Setting the project Name- "+projectName);
                    	projectSet = true;
                    	break;
                    case 'f' :
                    	arg = getAndCheckOptArg(flowSet , c , g);
                    	flowName = arg;
                    	cmonLog.debugLog(className, "parseOption", "", "", "Setting the flow Name- "+flowName);
                    	flowSet = true;
                    	break;
                    case 'n' :
                    	arg = getAndCheckOptArg(jobIdLenSet , c , g);
                    	try{
                    		// A non-numeric -n falls back to 16.
                    		noOfJobId = Integer.parseInt(arg);
                    	}catch(NumberFormatException e){
                    		cmonLog.errorLog(className, "parseOption", "", "", "Job id length should be numeric.so taking default length 16.");
                    		noOfJobId = 16;
                    	}
                    	cmonLog.debugLog(className, "parseOption", "", "", "Setting the job id length- "+noOfJobId);
                    	jobIdLenSet = true;
                    	break;
                    case '?':
                        cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        // After usage, control falls into default and the loop continues.
                        usage("Invalid option -" + (char) g.getOptopt());
                    default:
                        break;
                }
            }
            
            // Project and flow names have defaults, but -j and -f are still required here.
            if (!hostSet || !portSet || !projectSet || !flowSet || !statsTypeSet ) {
                usage("Mandatory option [-h <hostName>, -p <Port>, -j <project Name>, -f <flow Name> or -s <stats Type>] is missing.");
            }
            
            // The check ignores case, so "jobidstats" passes; the same comparison is used when
            // reporting.
            if (!statsType.equalsIgnoreCase("JobIdStats") && !statsType.equalsIgnoreCase("subFlowStats") ) {
                usage("-s <stats Type> should be JobIdStats/subFlowStats");
            }
            
            // Since && binds tighter than ||, this is true when exactly one of user name and
            // password was given.
            if (userSet && !passwordSet || !userSet && passwordSet) {
                usage("For basic authentication Username or Password is required.");
            }
            
            return true;
        } catch (Exception e) {
        	cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
        	return false;
        }
    }
 
    /**
     * Runs standalone: output goes to System.out, and closeMonitor exits the process because
     * neither server nor executor is set.
     */
    public static void main(String[] args) {
        cm_azkaban_job_stats lcm_azkaban_job_stats = new cm_azkaban_job_stats();
        lcm_azkaban_job_stats.bolRunningAsThread = false;
        lcm_azkaban_job_stats.os = System.out;

        lcm_azkaban_job_stats.outToClient = new DataOutputStream(lcm_azkaban_job_stats.os);

        lcm_azkaban_job_stats.parseOption(args);
        // isFromMain is set after parsing, so any usage call during parsing sees it unset.
        lcm_azkaban_job_stats.isFromMain = true;

        if (lcm_azkaban_job_stats.printLevel.equalsIgnoreCase("header")) {
            lcm_azkaban_job_stats.printVector();
        } else {
            lcm_azkaban_job_stats.runOnce();
        }
    
    }

}
