/*
 * Polls the statistics or deployment REST endpoints under APIGEE_PREFIX_URL for one organization
 * and environment. Each sample is written as lines of the form "index:vector|values" to a client
 * socket stream, to standard output, or through a MonitorExecutor. Both startMonitor and main
 * parse the options with parseOption, then either list vector names once (getMetricRequestURL,
 * printVector, closeMonitor) or enter runOnce, which repeats getMetricRequestURL and printData
 * every interval. printData takes the body from sendRequestToServer, parses it as JSON into
 * dataMap through getAndSetApiServicesStats, or as XML through getDataFromXml for the deployment
 * type, and emits it with sendData. dataMap is refilled and cleared on every pass, while
 * indexResultMap and count keep each vector's index stable, and prevTime, isFirstTime, retryFlag
 * and retryCount carry the time window and retry state between calls.
 */
import gnu.getopt.Getopt;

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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import net.iharder.Base64;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Implements the Monitor entry point startMonitor and can also run standalone through main. Which
 * of server, executor or neither is set decides where sendData and logEvent write and how
 * closeMonitor stops the monitor.
 */
public class cm_apigee_stats implements Monitor
{
    /**
     * Passed as the class tag on every log call and as the program name given to Getopt.
     */
    private String className="cm_apigee_stats";
    /**
     * Stays "NA" unless Utils.getTestRun supplies a value; any other value prefixes the log file
     * names and is passed to isTestOver.
     */
    private String strTestRun = "NA";
    /**
     * Reduced in setInitialConfig to the text after the last separator, then placed in the log
     * file names.
     */
    private String strVectorName = "NA";
    /**
     * Base log names; setInitialConfig prepends the test run, partition and vector name before
     * CmonLog is built with them.
     */
    private String debugLogFileName = "cm_apigee_stats_debug.log";
    private String errorLogFileName = "cm_apigee_stats_error.log";
    /**
     * Default separator, replaced by Utils.getVectorSeperator; it both shortens strVectorName and
     * joins the parts of every emitted vector name.
     */
    private String strVectorSeparator = "_";
   
    /**
     * Accepted values of -s. getMetricRequestURL and printVector compare them ignoring case, but
     * the Overall logic in getAndSetApiServicesStats uses equals, so only the exact text
     * "serviceByAPI" produces Overall vectors.
     */
    private static String DEPLOYMENT = "deployment";
    private static String API_STATS = "serviceByAPI";
    private static String HTTP_SERVICE_STATS = "serviceByStatusCode"; 
    /**
     * Every request URL starts with this prefix followed by the organization, so the -o value
     * becomes a path segment.
     */
    private static String APIGEE_PREFIX_URL = "https://api.enterprise.apigee.com/v1/organizations/";
    /**
     * The six aggregate metrics requested for both stats types. getAndSetApiServicesStats matches
     * metric names in the response against these exact strings, so a change here needs the same
     * change there.
     */
    private String SELECT_QUERY = "select=sum(message_count),avg(total_response_time),min(total_response_time)," +
    		"max(total_response_time),avg(target_response_time),sum(is_error)";
    
    
    /**
     * The three helpers are created in setInitialConfig, which every constructor calls first,
     * because nearly every method logs through cmonLog.
     */
    private CmonLog cmonLog=null;
    private CmonConfig cmonConfig= null;
    private CmonUtils cmonUtils = null;

    //global variables
    private long interval = 60 * 1000l;
    
    //Parameters, flags etc
    private String baseURLPath = "";
    /**
     * Organization and environment from -o and -e; parseOption requires both, and they are joined
     * as "org-env" at the start of every vector name.
     */
    private String orgName = "";
    private String envName = "";
    /**
     * Basic-authentication credentials from -u and -p. With -E the passwords here and for the
     * proxy are held encrypted and decrypted through cmonUtils only when a request is built.
     */
    private String username = "";
    private String password = "";
    private String proxyUserName="";
    private String proxyPassword="";
    /**
     * Empty means a direct connection; -U sets it together with proxyPort from host:port text.
     */
    private String proxyIP="";
    private int proxyPort=0;
    /**
     * One of DEPLOYMENT, API_STATS or HTTP_SERVICE_STATS, chosen with -s; it decides the URL, the
     * result type of sendRequestToServer and the parser used.
     */
    private String statsType = "";
    /**
     * Extra filter appended to stats URLs as "&filter=", after -F turned its spaces into '+'.
     */
    private String urlFilter = "";
    /**
     * End of the last requested window; updateUrlTime starts the next window here, so consecutive
     * windows meet without a gap or overlap. currentTime only holds the new end until it is copied
     * here.
     */
    private Date prevTime = null;
    private Date currentTime = null;
    /**
     * Lag in milliseconds subtracted from the first window, taken from -m in minutes.
     */
    private long delayInterval = 0;
    /**
     * True until runOnce finishes its first pass; while true, updateUrlTime builds the window from
     * the current clock instead of from prevTime.
     */
    private boolean isFirstTime = true;
    /**
     * Null until -X is given; "NOPREFIX" turns it into an empty string, and both cases leave
     * vector names unprefixed.
     */
    private String vecPrefix;
    /**
     * Set by restartMonitor and cleared by runOnce after a completed pass, which also puts
     * retryCount back to 0.
     */
    private boolean retryFlag = false;
    /**
     * Cleared only by "-O 0"; while true and the dimension has more than one part, per-API Overall
     * vectors are added.
     */
    private boolean overallFlag = true;
    /**
     * Two-part default, so the second identifier value of each data entry is read as the operation
     * name unless -d changes the dimension.
     */
    private String dimension = "apiproxy,operation_name";
   
    //Retry limit and current retry count
    private int maxRetryCount = 60;    
    /**
     * Consecutive retries so far; restartMonitor compares it with maxRetryCount (default 60, set
     * by -r) before incrementing it.
     */
    private int retryCount = 0;
    
    /**
     * "header" makes startMonitor and main list vector names once through printVector and stop;
     * any other value runs the sampling loop.
     */
    private String printLevel = "data";       
    /**
     * From Utils.getPartitionID; a value above 0 goes into the log file names and is passed to
     * isTestOver.
     */
    private long partitionID = 0;
    
    /**
     * Set only by the Server constructor; when present, output goes to its client socket, runOnce
     * reads its heartbeat and closeMonitor ends the thread through it.
     */
    private Server server=null;
    private boolean bolRunningAsThread = true;
    /**
     * Written by sendData and logEvent when no executor is set; startMonitor wraps the server's
     * socket stream here and main wraps System.out.
     */
    private DataOutputStream outToClient = null;
    private OutputStream os= null;
    /**
     * Vector name to metrics for the current sample; filled by getAndSetApiServicesStats and
     * updateOverallMap, read by printData and printVector, cleared after each pass and before each
     * retry.
     */
    private HashMap<String, ApigeeApiServiceModel> dataMap = new HashMap<String, ApigeeApiServiceModel>();
    /**
     * Vector name to output index, never cleared, so a vector keeps its index in every later
     * sample; count is the next free index, starting at 0.
     */
    private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();
    private int count;
    /**
     * Set by -E; the Basic-auth password and the proxy password then pass through
     * cmonUtils.decryptText before use.
     */
    private boolean isPasswordEncrypted = false;
    
    /**
     * Set only by the executor constructor; when present it receives all output and events, and
     * its isMonitorOver replaces the heartbeat check in runOnce.
     */
    MonitorExecutor executor = null;
    
    //initialize cmonConfig , cmonLog and cmonUtils
    private void setInitialConfig(MonParameters monParams)
    {
        // Created first because CmonLog and CmonUtils are built from it below; log files go under
        // the "logs" path added next.
        cmonConfig=new CmonConfig();

        // Adding the config parameters to cmonConfig.
        cmonConfig.addConfigParam("logFilePath", "logs");

        // Example: a vector name "Host_Server1" with separator "_" is cut by the check below to
        // "Server1", the text after the last separator.
        strVectorName=Utils.getVectorName(monParams);
        strTestRun=Utils.getTestRun(monParams);

        partitionID = Utils.getPartitionID(monParams);
        strVectorSeparator = Utils.getVectorSeperator(monParams);
        if(strVectorName.indexOf(strVectorSeparator) > -1)
        {
            strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
        }

        // With test run 1234, partition 5 and vector Server1 the debug log becomes
        // "TR1234_5_Server1_cm_apigee_stats_debug.log"; with partition 0 the "_5" part is left
        // out, and with test run "NA" the base names stay unchanged.
        if(!strTestRun.equals("NA"))
        {
            if(partitionID > 0)
            {
                debugLogFileName ="TR"+strTestRun+"_"+partitionID+"_"+strVectorName+"_"+debugLogFileName;
                errorLogFileName ="TR"+strTestRun+"_"+partitionID+"_"+strVectorName+"_"+errorLogFileName;
            }
            else
            {
                debugLogFileName ="TR"+strTestRun+"_"+strVectorName+"_"+debugLogFileName;
                errorLogFileName="TR"+strTestRun+"_"+strVectorName+"_" + errorLogFileName;
            }
        }

        // A '>' left in the vector name becomes '_' so it does not end up in a file name.
        debugLogFileName = debugLogFileName.replace(">", "_");
        errorLogFileName = errorLogFileName.replace(">", "_");

        // Built only after the names are final, since the file names are passed in at
        // construction.
        cmonLog= new CmonLog(debugLogFileName,errorLogFileName,cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig,cmonLog,className);

        // Default sampling period in milliseconds; -i overrides it later in parseOption.
        interval = Utils.getDefaultInterval(monParams);
    }

    //constructor
    public cm_apigee_stats(Server server)
    {
        // Kept so that output, heartbeat reads and shutdown go through this server; its
        // monParameters feed the log naming.
        this.server=server;
        setInitialConfig(server.monParameters);
    }
    
    //constructor
    public cm_apigee_stats()
    {
        // Standalone use from main; setInitialConfig gets null parameters, so names, test run and
        // interval come from what Utils returns for null.
        setInitialConfig(null);
    }
    
    //constructor to be used when monitor is called by monitor executor
    public cm_apigee_stats(MonitorExecutor executor){
    	// Output, events and shutdown go through the executor; startMonitor reads the command line
    	// from executor.getMonParameters.
    	this.executor = executor;
    	setInitialConfig(null);
    }

    //usage method for command line arguments
    private void usage(String strErr)
    {
        // Records the error, sends a Critical event with the usage text and another with the
        // specific error, then stops through closeMonitor, which in standalone mode ends the
        // process with exit code 0.
        cmonLog.errorLog(className, "usage", "", "", strErr);
        logEvent("Critical", "Error: Usage - " + className+" -o <Organization Name> -e <Environment Name> -s <Stats Type> [-u username] "
        		+ "[-p password] [-m prevdataInterval] [-d dimension] [-O enableOverall] [-U proxyurl:ip -N proxyUserName -T proxyPassword] "
        		+ "[ -L header/data] [ -i Interval in seconds] [-d - to enable debug log][-X -prefix]");
        logEvent("Critical","Error:" + strErr);
        closeMonitor();
    }

    //get the argument for optopt.
    private String getAndCheckOptArg(boolean bolFlagAlreadySet,int opt , Getopt g)
    {
        // Returns the value of the option just read by g after rejecting a repeated option and a
        // value that is null or starts with '-'. Example: "-u -p" gives -u the value "-p", which
        // is rejected so a missing value is not mistaken for the next flag.
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
        if (bolFlagAlreadySet)
        {
            usage("Duplicate " + (char) opt + " option.");
        }

        String strArg = g.getOptarg();
        if (strArg == null || strArg.startsWith("-"))
        {
            usage("Invalid option argument - " + strArg + ", for option " + (char) opt);
        }
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) opt + " is " + strArg);
        return strArg;
    }

    //create the request URL
    private void getMetricRequestURL() 
    {
        // Rebuilds baseURLPath from statsType, orgName, envName and dimension. Both stats URLs
        // call updateUrlTime, which moves the time window forward, so each call asks for the next
        // interval; the second call made by restartMonitor therefore requests a later window than
        // the failed one.
        cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Method Called.");

        try
        {

            if(API_STATS.equalsIgnoreCase(statsType))
            {
                // Example with organization o, environment e and the default dimension:
                // ".../organizations/o/environments/e/stats/apiproxy,operation_name?_optimized=js&accuracy=100&select=...&realtime=true&timeRange=<start>~<end>&timeUnit=day".
                baseURLPath=APIGEE_PREFIX_URL+orgName+"/environments/"+envName+"/stats/"+dimension+"?_optimized=js&accuracy=100&"+ SELECT_QUERY+
                        "&realtime=true&timeRange="+updateUrlTime()+"&timeUnit=day";
                
                cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Api stats Url is - "+baseURLPath);
            }
            else if(HTTP_SERVICE_STATS.equalsIgnoreCase(statsType))
            {
                // Same query as the API stats, but grouped by response status code instead of the
                // -d dimension.
                baseURLPath=APIGEE_PREFIX_URL+orgName+"/environments/"+envName+"/stats/response_status_code?_optimized=js&accuracy=100&"+SELECT_QUERY
                        +"&realtime=true&timeRange="+updateUrlTime()+"&timeUnit=day";
                cmonLog.debugLog(className, "getMetricRequestURL", "", "","Response code stats Url is - "+baseURLPath);
            }
            else if(DEPLOYMENT.equalsIgnoreCase(statsType))
            {
                // Deployment requests use a fixed proxy name in the path and carry no time range;
                // the body is read as XML by getDataFromXml.
                baseURLPath=APIGEE_PREFIX_URL+orgName+"/environments/"+envName+"/apis/OAuth3-2legged/deployments";
                cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Response code stats Url is - "+baseURLPath);
            }
            else
            {
                // baseURLPath keeps its earlier value here, which is empty on the first call.
                cmonLog.errorLog(className, "getMetricRequestURL", "", "", "Invalid stats type = "+statsType+", request url is not created");
                closeMonitor();
            }


            // parseOption refuses -F for the deployment type, so the filter only reaches URLs that
            // already have a query string.
            if(!"".equals(urlFilter))
            {
                baseURLPath=baseURLPath+"&filter="+urlFilter;
                cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Url after applying filter is - "+baseURLPath);

            }
            cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Request URL = " + baseURLPath);
        }
        catch(Exception e)
        {
            cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Unknown Request = " + baseURLPath);
            cmonLog.stackTraceLog(className, "getMetricRequestURL", "", "", "Exception - ", e);
        }
    }

    //build the time range for the request url and move it forward by one interval
    private String updateUrlTime()
    {
        // Returns "start~end" in the UTC format of convertDateToString; each call consumes one
        // interval of the timeline.
        cmonLog.debugLog(className, "updateUrlTime", "", "", "Method Called.");
        String timeRange = "";
        try
        {
            // Later calls continue from prevTime. With an interval of 60000 ms, a window ending at
            // 11:56:00 is followed by 11:56:00~11:57:00, and prevTime moves to 11:57:00 whatever
            // the real clock says.
            if(!isFirstTime)
            {
                currentTime = new Date(prevTime.getTime() + interval);
                timeRange = convertDateToString(prevTime) + "~" + convertDateToString(currentTime);
                cmonLog.debugLog(className, "updateUrlTime", "", "", "Time Ranges get is :- " + timeRange);
                prevTime = currentTime;
            }
            else
            {
                // The first window starts delayInterval before now and lasts one interval. Example
                // with -m 5 and a 60000 ms interval at 12:00:00 UTC: start 11:55:00, end and
                // prevTime 11:56:00.
                prevTime = new Date(System.currentTimeMillis() + interval - delayInterval);
                timeRange = convertDateToString(new Date(System.currentTimeMillis() - delayInterval)) + "~"
                        + convertDateToString(prevTime);
                cmonLog.debugLog(className, "updateUrlTime", "", "", "Time Ranges get is for first sample :- " + timeRange);
            }
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "updateUrlTime", "", "", "Exception - ", e);
        }
        return timeRange;
    }

    //format the given date in UTC as MM/dd/yyyy+HH:mm:ss
    public String convertDateToString(Date date) 
    {
        // A new formatter per call means no formatter state is shared between calls; the UTC zone
        // keeps windows independent of the host's time zone.
        try
        {
            DateFormat dateFormat_Locale = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            dateFormat_Locale.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The space between date and time becomes '+', which a query string reads as a space,
            // giving text like MM/dd/yyyy+11:55:00; any exception returns "", leaving that end of
            // the range empty.
            return dateFormat_Locale.format(date).replace(" ","+");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    //set the default ssl socket factory
    private void doSslHandshake()
    {
        // Called before every request; it installs a new default socket factory for every
        // HttpsURLConnection created afterwards in the JVM, not only for this monitor.
        cmonLog.debugLog(className, "doSslHandshake", "", "", "method called.");
        try
        {
            try
            {
                // Null key and trust managers make the context use the JDK defaults; a failure is
                // only logged and the earlier default factory stays in place.
                SSLContext sc = SSLContext.getInstance("SSL");
                // default trust managers validate the server certificate
                sc.init(null, null, new java.security.SecureRandom());
                // Set before the connection is opened in sendRequestToServer, so the new factory
                // applies to that connection.
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            }
            catch ( Exception e)
            {
                cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Exception in ssl handshake: - " , e);
            }
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Caught Exception : - " , e);
        }

    }

    //make a http connection to server and send the request
    public Object sendRequestToServer() 
    {
        // Returns the body as a String for the two stats types, the open body stream for the
        // deployment type, and null when the status is not 200 or the connection fails before the
        // body is read. printData and printVector choose their parser from this return type.
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = " + baseURLPath);
        URLConnection connection= null;
        HttpURLConnection httpConnection = null;
        URL url=null;
        InputStream in=null;
        String strXmlData = "";
        int responseCode = 0;

        try
        {
            url = new URL(baseURLPath);
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = "+ url.toString());
            connection= null;
            Object obj=null;
            doSslHandshake();
            if(!proxyIP.equals(""))
            {
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = " + proxyIP+", Proxy Port is = "+proxyPort+", Proxy Username = "+proxyUserName);
                // Installed as the JVM-wide default Authenticator, so it also answers other
                // connections in the same process; it returns credentials only for proxy
                // challenges.
                Authenticator authenticator = new Authenticator() 
                {
                    public PasswordAuthentication getPasswordAuthentication() 
                    {
                        if(getRequestorType() != RequestorType.PROXY)
                            return null;
                        // The proxy password is decrypted at challenge time, each time credentials
                        // are asked for.
                        if(isPasswordEncrypted)
                        {
                            return (new PasswordAuthentication(proxyUserName, cmonUtils.decryptText(proxyPassword).toCharArray()));
                        }
                        else
                        {
                            return (new PasswordAuthentication(proxyUserName, proxyPassword.toCharArray()));
                        }
                    }
                };
                Authenticator.setDefault(authenticator);  
                // The HTTP proxy address comes from -U; the URL scheme still decides whether the
                // connection itself is HTTPS.
                connection = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIP, proxyPort)));
            }
            else
            {
                connection = url.openConnection();
            }

            // Builds a Basic header from "username:password"; for example user "u" and password
            // "p" give "Basic dTpw".
            if(!username.equals(""))
            {
                byte[] encoding=null;
                String strUserNamePass="";
                if(isPasswordEncrypted)
                {
                    strUserNamePass=username+":"+cmonUtils.decryptText(password);
                }
                else
                {
                    strUserNamePass=username+":"+password;
                }
                // getBytes uses the platform default charset for the credential text.
                encoding = Base64.encodeBytesToBytes(strUserNamePass.getBytes());
                String authString = new String(encoding);
                connection.setRequestProperty("Authorization", "Basic " + authString);
            }
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " + url.toString());
            // Request settings must be made before any header is read below, because reading a
            // header sends the request.
            connection.setDoInput(true);
            connection.setUseCaches(false);
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + baseURLPath);
            
            if (connection instanceof HttpURLConnection)
            {
                httpConnection = (HttpURLConnection) connection;
                // Redirects are not followed for this connection, so a 3xx status lands in the
                // non-200 branch; the log line that follows prints the class-wide default, not
                // this per-connection setting.
                httpConnection.setInstanceFollowRedirects(false);
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
                // Reading this header sends the request and reads the response headers; the later
                // header read and getResponseCode use that same response.
                String cookie = httpConnection.getHeaderField("Set-Cookie");
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + cookie);
                String backend = httpConnection.getHeaderField("Backend-Location");
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + backend);
                responseCode = httpConnection.getResponseCode();
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseCode);
                // Only 200 counts as success; any other code, including 204 or a redirect, raises
                // a Critical event and ends with null.
                if (responseCode == 200)
                {
                    cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseCode);
                    in = connection.getInputStream();

                    // Stats bodies are read fully into a string here; deployment bodies are handed
                    // on unread.
                    if(API_STATS.equalsIgnoreCase(statsType) || HTTP_SERVICE_STATS.equalsIgnoreCase(statsType))
                    {
                        // Reads in 1024-byte chunks, each turned into text with the platform
                        // default charset, and closes the stream even when a read fails.
                        byte[] bytes = new byte[1024];
                        StringBuffer buffer = new StringBuffer("");
                        int readBytes = 0;
                        try
                        {
                        while ((readBytes = in.read(bytes)) != -1)
                        {
                            buffer.append(new String(bytes, 0, readBytes));
                        }
                        }
                        finally
                        {
                        in.close();
                        }
                       
                        strXmlData = buffer.toString();

                        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " + strXmlData);
                        return strXmlData;
                    }
                    else 
                    {   
                        // The caller reads this open stream; printData and printVector pass it to
                        // getDataFromXml.
                        return in;
                    }
                }
                else
                {
                    cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + responseCode);
                    logEvent("Critical", "bad Response code :" + responseCode + " from URL:"+baseURLPath);
                    // The connection is dropped and the method falls through to return null.
                    httpConnection.disconnect();
                }
            }
        }
        catch(MalformedURLException e)
        {
            // A malformed URL, for instance an empty baseURLPath after an invalid stats type, ends
            // here and returns null.
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = "+e);
            cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", e);
            logEvent("Critical", "MalformedURLException :"+baseURLPath);
        }
        catch(java.io.IOException e)
        {
            // I/O errors such as a refused connection are only logged, without a Critical event.
            cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
        }
        catch (Exception e)
        {
            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :"+responseCode);
            cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);   
            logEvent("Critical","Unable to establish connection to the url :" + baseURLPath);
        }
        // Reached on every path that did not return earlier; in is null there unless an I/O error
        // broke the stats body read after the stream was obtained.
        return in;
    }

    //parse the xml content and find number of message processor and router
    private HashMap<String, Integer> getDataFromXml(InputStream inputStream) 
    {
        // Counts deployment servers by their Type text: each Server under
        // //APIProxyDeployment/Revision adds one to "MP" for "message-processor" or to "Router"
        // for "router". Example: two message processors and one router give {MP=2, Router=1}. A
        // key exists only when at least one such server was seen, so callers default missing keys
        // to 0; any parse error, or a Server without a Type child, returns null.
        cmonLog.debugLog(className, "getDataFromXml", "", "", "method called.");
        Document doc = null;
        try
        {
            SAXReader reader = new SAXReader();
            // do not resolve external entities or DTDs from the response
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            doc = reader.read(inputStream);
            Element rootNode = doc.getRootElement();
            cmonLog.debugLog(className, "getDataFromXml", "", "", "Root element :"+rootNode.getName());
            List serverList = doc.selectNodes("//APIProxyDeployment/Revision/Server");
            // Holds at most the two keys MP and Router.
            HashMap<String,Integer> map = new HashMap<String,Integer>(2);
            int msgProcessCount=0;
            int routerCount=0;
            for(Iterator iterServers = serverList.iterator(); iterServers.hasNext(); )
            {
                Node server = (Node)iterServers.next();
                cmonLog.debugLog(className,"getDataFromXml","","","Current Element :"+server.getName());
                String type = server.selectSingleNode("Type").getText();
                cmonLog.debugLog(className,"getDataFromXml","","","Server Type get as - :"+type);
                if("message-processor".equals(type))
                {
                    msgProcessCount++;
                    map.put("MP",msgProcessCount);
                }
                else if("router".equals(type))
                {
                    routerCount++;
                    map.put("Router",routerCount);
                }
                else
                {
                    // Other types are logged and not counted.
                    cmonLog.errorLog(className,"findXmlData","","","Unreconginzed Type found into Server Node.Type is "+type);
                }
            }

            return map;
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "findXmlData", "", "", "Caught Exception:- getting exception in parsing xml data",e);
            return null;
        }
    }


    //for retry
    public void restartMonitor() 
    {
        // This sleeps one interval and then fetches and prints again from inside the current call,
        // so every consecutive retry nests one level deeper. The nesting is bounded by
        // maxRetryCount, set with -r and defaulting to 60.
        cmonLog.debugLog(className, "restartMonitor", "", "", "Method started for retry count = " + (retryCount+1));
        // Called by printData when a response is not usable JSON stats. The limit test runs before
        // the increment, so with the default 60 the 61st consecutive call closes the monitor, and
        // -r 0 closes it on the first call.
        try
        {
            cmonLog.debugLog(className, "restartMonitor", "", "", "Thread sleeping for = " + interval);
            Thread.sleep(interval);
        }
        catch (InterruptedException ioe) 
        {
            cmonLog.errorLog(className, "restartMonitor", "", "", "Exception in retryInterval.");
        }
        // Checked after the sleep, so a test that ended during it is noticed before another
        // request.
        if(cmonUtils.isTestOver(strTestRun,partitionID)==1)
        {
            cmonLog.debugLog(className, "restartMonitor", "", "", "Test is over = " + strTestRun);
            closeMonitor();
        }   

        // runOnce sees this flag after a completed pass and resets retryCount, so only consecutive
        // failures count toward the limit.
        retryFlag=true;
        if(retryCount >= maxRetryCount)
        {
            cmonLog.errorLog(className, "restartMonitor", "", "", "Method called for " + retryCount + " time. Maximum limit '" + maxRetryCount + "' reached for retrying a new connection. Closing the Monitor.");
            closeMonitor();
        }
        retryCount++;

        //fetch and print again
        cmonLog.debugLog(className, "restartMonitor", "", "", "Calling RunOnce method again.");
        // A failed parse may have put part of a sample into dataMap; clearing it keeps those
        // entries out of the retried output.
        dataMap.clear();
        // Builds a new URL, which also moves the time window forward by one interval before the
        // retried request.
        getMetricRequestURL();
        printData();
    }
    
    //print methods
    private void printData()
    {
        // Sends one sample. The type of sendRequestToServer's result picks the path: a stream is
        // parsed as deployment XML into one vector, a string is parsed as JSON into dataMap and
        // written vector by vector, and anything else closes the monitor. A string that parses
        // without stats data leads to restartMonitor; any exception, including a failed write,
        // closes the monitor.
        cmonLog.debugLog(className, "printData", "", "", "Method Called.");
        try
        {
            Object responseObj = null;
            // Collects the names present in this sample for getDeleteVectorsFromSample; only the
            // keys matter, the values stay empty.
            HashMap<String , String> resultMap = new HashMap<String,String>();
            responseObj = sendRequestToServer();
            // An empty body or a failed request closes the monitor instead of retrying.
            if(responseObj  == null || responseObj.equals(""))
            {
                cmonLog.errorLog(className, "printData", "", "", "Unable to get data from given url."+baseURLPath);
                logEvent("Critical","No data found that starts with given URL - " + baseURLPath);
                closeMonitor();

            }
            
            StringBuffer monitorData = new StringBuffer();
            // Deployment output is always the single vector at index 0, e.g. "0:org-env|2 1" for
            // two message processors and one router.
            if((responseObj instanceof InputStream))
            {
                HashMap<String,Integer> result = getDataFromXml((InputStream)responseObj);
                if(result != null)
                {
                    int mpCount = result.containsKey("MP") ? result.get("MP") : 0;
                    int routerCount = result.containsKey("Router") ? result.get("Router") : 0;
                    cmonLog.debugLog(className,"printData","","","Number of message - processor get is - "+mpCount);
                    cmonLog.debugLog(className,"printData","","","Number of router's get is - "+routerCount);
                    String organizationEnv=orgName+"-"+envName;
                    cmonLog.debugLog(className,"printData","","","Data as:- "+0+":"+organizationEnv+"|"+mpCount+" "+routerCount+"\n");
                    sendData( 0+":"+organizationEnv+"|"+mpCount+" "+routerCount+"\n");
                }
            }
            else if(responseObj instanceof String)
            {
                Object responseJson = JSONToJava((String)responseObj);
                // False when the body is not a JSON object, lacks Response.stats, or any expected
                // field fails to read.
                boolean isJsonValid = parseJSONObjectAndGetData(responseJson);
                if(responseJson != null && isJsonValid)
                {
                    for(Map.Entry<String,ApigeeApiServiceModel> m1 : dataMap.entrySet())
                    {
                        String key = m1.getKey();
                        ApigeeApiServiceModel value = m1.getValue();

                        // A vector seen for the first time takes the next index from count; if "a"
                        // and "b" hold 0 and 1, a new "c" gets 2 and keeps it in later samples.
                        if(!indexResultMap.containsKey(key))
                        {
                            indexResultMap.put(key,count++);
                        }
                        if(!resultMap.containsKey(key))
                        {
                            resultMap.put(key,"");
                        }
                        cmonLog.debugLog(className,"printData","","","Data as: "+indexResultMap.get(key)+":"+key+"|"+value.printResult()+"\n");
                        // One line per vector: index, ':', name, '|', then the model's printResult
                        // text.
                        sendData(indexResultMap.get(key)+":"+key+"|"+value.printResult()+"\n"); 

                    }
                   
                    // Passed indexResultMap and this sample's names; a non-empty result is written
                    // as is, with no newline added here.
                    String str = cmonUtils.getDeleteVectorsFromSample(indexResultMap,resultMap);
                    if(!str.equals(""))
                    {
                        cmonLog.debugLogAlways(className,"printData","","","Sending delete vector messsage for "+str);
                        sendData(str); 
                    }
                }
                else
                {
                    cmonLog.errorLog(className, "printData", "", "", "Unable to fetch the data. May be data is not in JSON format");
                    logEvent("Critical","Connection with url " + baseURLPath + " is not getting required format data.Retrying with " + (retryCount+1));
                    // Nothing has been sent for this sample when the retry starts.
                    restartMonitor();
                }
            }
            else
            {
                cmonLog.debugLog(className, "printData", "", "", "Unable to get JSON data.");
                cmonLog.errorLog(className, "printData", "", "", "Unable to get JSON fetch ");
                closeMonitor();
            }       
        }
        catch(Exception e)
        {    
            // Any exception, such as a broken client socket inside sendData, stops the monitor.
            cmonLog.stackTraceLog(className, "printData", "", "", "Exception  in writing to socket: ", e);
            closeMonitor();
        }
    }

    //utility method to send the data on client or NS
    private void sendData(String data) throws Exception{
    	// Executor output is handed over with the flag true; otherwise the text goes to
    	// outToClient and is flushed at once, so outToClient must be set by startMonitor or main
    	// before the first sample.
    	cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
    	if(executor!=null){
    		executor.sendOutput(data,true);
    	}
    	else{
    		outToClient.writeBytes(data);
    		outToClient.flush();
    	}
    }
    
    /**
     * Logs the cause, tries to send err to the client, and stops the monitor even if that write
     * fails.
     */
    private void showErrorAndExit(String err, Exception e)
    {
        cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err + ", Exception = " + e);

        if (e != null)
        {
            cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
        }

        if (err != null)
        {
            cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
        }
        try
        {
            sendData(err);
            
        }
        catch (Exception e1)
        {
            cmonLog.stackTraceLog(className, "showErrorAndExit", "", "","Error in writing data to client" , e1);
        }
        
        closeMonitor();
    }

    //get attributes
    private void printVector() 
    {
        // Header mode: sends the vector names once on one line ending with "\n", then always calls
        // closeMonitor. Deployment sends "0:org-env"; stats types send "index:name " for each key
        // of dataMap, assigning indices the way printData does; a stats body without data sends
        // "Warning: No vectors." instead.
        cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
        try
        {
            Object responseObj = null;
            responseObj = sendRequestToServer();

            if(responseObj == null || (responseObj.equals("")))
            {
                cmonLog.errorLog(className, "printVector", "", "", "Response not found from url = "+baseURLPath);
                logEvent("Critical", "No vector found that starts with given URL - " + baseURLPath);
                closeMonitor();
                return;
            }
            // The cast relies on sendRequestToServer returning the unread stream for the
            // deployment type.
            if(statsType.equalsIgnoreCase(DEPLOYMENT))
            {
                HashMap<String,Integer> result = getDataFromXml((InputStream)responseObj);
                String organizationEnv=orgName+"-"+envName;
                if(result != null)
                {
                    sendData( 0+":"+organizationEnv);
                }
            }
            else if(statsType.equalsIgnoreCase(API_STATS) || statsType.equalsIgnoreCase(HTTP_SERVICE_STATS))
            {
                // The cast relies on sendRequestToServer returning a String for both stats types.
                Object responseJson = JSONToJava((String)responseObj);
                if(parseJSONObjectAndGetData(responseJson))
                {
                    Set<String> vectorSet = dataMap.keySet();

                    // Each name is followed by a space, so the line reads like "0:org-env_api1
                    // 1:org-env_api2 \n".
                    for(String key: vectorSet)
                    {
                        if(!indexResultMap.containsKey(key))
                        {
                            indexResultMap.put(key, count++);
                        }
                        sendData(indexResultMap.get(key) + ":" + key + " ");
                    }
                }
                else
                {
                    sendData("Warning: No vectors.");
                    cmonLog.errorLog("className", "printVector", "", "", "No vector found for URL: - "+baseURLPath+" ,so returning:-  Warning: No vectors.");
                }
            }
            sendData("\n");
        }
        catch(Exception e)
        {    
            cmonLog.debugLog(className, "printVector", "", "", "exception occured in printing attributes.");
            cmonLog.stackTraceLog(className, "printVector", "", "", "Exception - ", e);
            logEvent("Critical", "Not able to generate vector, please check the given url.");

        }
        // Runs on success and after a caught exception alike.
        closeMonitor();
    }

    //convert the json part of the response string to a java object
    private Object JSONToJava(String strResponse) 
    {
        // Extracts the text from the first '{' to the last '}' and parses it with json-simple.
        // Because a newline is appended when missing, the string never ends with '}' at the check
        // below, so the trimming runs for every input; "x({\"a\":1})" yields "{\"a\":1}". A body
        // with no '{' makes substring throw, which is logged with a Critical event and returns
        // null.
        cmonLog.debugLog(className, "JSONToJava", "", "", "Method called.");
        String strJson = "";
        Object javaObject = null;
        try
        {
            if (!strResponse.endsWith("\n"))
            {
                strResponse+="\n";
            }
            String JSON_START="{";
            String JSON_END="}";
            if(!strResponse.startsWith(JSON_START) || !strResponse.endsWith(JSON_END))
            {
                strJson = strResponse.substring(strResponse.indexOf(JSON_START),strResponse.lastIndexOf(JSON_END)
                        +1);
            }
            JSONParser parser=new JSONParser();
            // Returns a JSONObject, JSONArray or plain value depending on the text; only a
            // JSONObject is accepted afterwards.
            javaObject = parser.parse(strJson);
        }
        catch(Exception e)
        {
            cmonLog.debugLog(className, "JSONToJava", "", "", "Exception in parsing Response Str = " + strResponse);
            cmonLog.stackTraceLog(className, "JSONToJava", "", "", "Exception in parsing Response Str = " + strResponse, e);
            logEvent("Critical", "Exception in parsing the response string");
        }
        cmonLog.debugLog(className, "JSONToJava", "", "", "Returning javaObject.");
        return javaObject;
    }

    //parse the json and find data
    private boolean parseJSONObjectAndGetData(Object responseJson) 
    {
        // Accepts only a JSONObject, so null or an array give false, and hands it to
        // getAndSetApiServicesStats; exceptions are logged with a Critical event and give false.
        cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "", "Method called ");
        boolean bool = false;
        try
        {
            if(responseJson instanceof JSONObject)
            {
                JSONObject jsonObject = (JSONObject)responseJson;
                bool = getAndSetApiServicesStats(jsonObject);

            }
        }
        catch( Exception e)
        {
            cmonLog.stackTraceLog(className, "parseJSONObjectAndGetData", "", "", "Exception in parsing Response Str = " + responseJson.toString(), e);
            logEvent("Critical", "Error in parsing response data form following url " + baseURLPath);
        }
        return bool;
    }

    //get the api service stats
    private boolean getAndSetApiServicesStats(JSONObject jsonObject)
    {
        // Expects Response.stats.data, an array whose entries carry identifier.values (API name
        // first, operation second) and metric, an array of objects with name, env and values. Each
        // entry becomes one ApigeeApiServiceModel in dataMap, plus one Overall model per API when
        // operations are split. Returns true only after every entry was read and the weighted
        // averages set; a missing stats object or any exception returns false.
        cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Method called ");
        try
        {
            // A missing Response object makes the next line throw, which is caught and returns
            // false.
            JSONObject responseObj  = (JSONObject)jsonObject.get("Response");
            JSONObject statsObject = (JSONObject)responseObj.get("stats");

            if(statsObject == null)
            {
                cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "",
                        "Stats Field not found in data so retrying again." + jsonObject.toString());
                // printData reacts to false by calling restartMonitor.
                return false;
            }

            JSONArray dataArray = (JSONArray)statsObject.get("data");
            // Per call: API name to its Overall model, and API name to the per-operation averages
            // and counts used for weighting.
            HashMap<String, ApigeeApiServiceModel> apiModels = new HashMap<String, ApigeeApiServiceModel>();
            HashMap<String,ArrayList<ApigeeOverallDataModel>> weightedAvgDateModelMap = new HashMap<String,ArrayList<ApigeeOverallDataModel>>();
            for(int i=0;i<dataArray.size();i++)
            {
                JSONObject oneDataObject = (JSONObject)dataArray.get(i);
                JSONObject identifierObject = (JSONObject)oneDataObject.get("identifier");

                // The first identifier value names the API; with "org-env" and separator "_", API
                // "orders" gives "org-env_orders".
                String apiName = ((JSONArray)identifierObject.get("values")).get(0).toString();
                String vectroName = orgName + "-" + envName + strVectorSeparator + apiName;
                String operationName;
                // Used only when this entry is the first for its API, where updateOverallMap
                // stores it in the weighted map.
                ArrayList<ApigeeOverallDataModel> list = new ArrayList<ApigeeOverallDataModel>();
                cmonLog.debugLog(className,"getAndSetApiServicesStats","","","New array list is created for api "+apiName+" which has lists of response's time and msg count for Overall");
                
                String vectorName = "";
                
                cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Api Name get from response is =  = " + apiName);
                // Each metric starts at what the model's constructor sets; a metric absent from
                // the response keeps that value.
                ApigeeApiServiceModel apiServiceModel=new ApigeeApiServiceModel(interval);
                JSONArray metricArray = (JSONArray)oneDataObject.get("metric");

                for(int j=0;j<metricArray.size();j++)
                {
                    JSONObject metricObject = (JSONObject)metricArray.get(j);

                    String strMetricName=metricObject.get("name").toString();
                    // Read only for logging, but a metric without "env" throws here and fails the
                    // whole sample.
                    String strEnvName = metricObject.get("env").toString();
                    cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Environment Name get from response is = "+strEnvName);

                    if("avg(total_response_time)".equals(strMetricName))
                    {
                        JSONArray valuesArray = (JSONArray)metricObject.get("values");
                        // json-simple returns Long for numbers written without a decimal point, so
                        // such a value makes this cast, and the same casts below, throw and the
                        // sample return false; only the first element of values is read.
                        double avgResponseTime = (Double)valuesArray.get(0);
                        apiServiceModel.setAvgResponseTime(avgResponseTime);
                        cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Average Response Time = "+avgResponseTime);

                    }
                    else if("min(total_response_time)".equals(strMetricName))
                    {
                        JSONArray valuesArray = (JSONArray)metricObject.get("values");
                        double minResponseTime = (Double)valuesArray.get(0);
                        apiServiceModel.setMinResponseTime(minResponseTime);
                        cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Min Response Time = "+minResponseTime);
                    }
                    else if("max(total_response_time)".equals(strMetricName))
                    {
                        JSONArray valuesArray = (JSONArray)metricObject.get("values");
                        double maxResponseTime = (Double)valuesArray.get(0);
                        apiServiceModel.setMaxResponseTime(maxResponseTime);
                        cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Max Response Time = "+maxResponseTime);
                    }
                    else if("avg(target_response_time)".equals(strMetricName))
                    {
                        JSONArray valuesArray = (JSONArray)metricObject.get("values");
                        double avgTargetResponseTime = (Double)valuesArray.get(0);
                        apiServiceModel.setAvgTargetResponseTime(avgTargetResponseTime);
                        cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Average Target Response Time = "+avgTargetResponseTime);
                    }
                    else if("sum(message_count)".equals(strMetricName))
                    {
                        JSONArray valuesArray = (JSONArray)metricObject.get("values");
                        double msgCount = (Double)valuesArray.get(0);
                        apiServiceModel.setMsgCount(msgCount);
                        cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Msg count = "+msgCount);
                    }
                    else if("sum(is_error)".equals(strMetricName))
                    {
                        JSONArray valuesArray = (JSONArray)metricObject.get("values");
                        double errorCount = (Double)valuesArray.get(0);
                        apiServiceModel.setErrorCount(errorCount);
                        cmonLog.debugLog(className, "getAndSetApiServicesStats", "", "", "Error count = "+errorCount);
                    }
                }
                vectorName = vectroName;
                	               
                // Operation-level names are built only for the exact API_STATS text, a dimension
                // with a comma, and overallFlag set. Otherwise the name stays "org-env_api", and
                // with a multi-part dimension, entries of the same API then share one key and the
                // last one wins.
                if(statsType.equals(API_STATS) && dimension.split(",").length > 1 && overallFlag)
                {
                    operationName = ((JSONArray)identifierObject.get("values")).get(1).toString();
                    updateOverallMap(apiModels,weightedAvgDateModelMap,apiServiceModel,vectroName,apiName,operationName,list);
                    // An operation starting with "NA\n" or "NA ", or equal to a single space or
                    // empty, is written as "NA". Example: API "orders" with operation "get /items"
                    // becomes "org-env_orders_get__items" after the replacement below.
                    if(!((JSONArray)identifierObject.get("values")).get(1).toString().startsWith("NA\n") &&
                            !((JSONArray)identifierObject.get("values")).get(1).toString().startsWith("NA ") &&
                            !((JSONArray)identifierObject.get("values")).get(1).toString().equals(" ") &&
                            !((JSONArray)identifierObject.get("values")).get(1).toString().equals("")){
                        vectorName = vectroName + strVectorSeparator + ((JSONArray)identifierObject.get("values")).get(1).toString();
                    }else{
                        cmonLog.debugLog(className,"getAndSetApiServicesStats","","","Operation name getting from url as :- "+((JSONArray)identifierObject.get("values")).get(1).toString());
                       vectorName = vectroName + strVectorSeparator + "NA"; 
                    }
                    // Both replaceAll patterns match the literal characters; they apply to the
                    // whole name, including the organization and environment parts.
                    vectorName = vectorName.replaceAll("/","_").replaceAll(" ","_");
                    
                }

                // prefix the vector name 
                if(vecPrefix != null && !vecPrefix.equals(""))
                {
                    // Example with prefix "P": "P_org-env_orders_get". The Overall entry was
                    // stored in updateOverallMap before this point and does not get the prefix.
                    vectorName = vecPrefix + strVectorSeparator + vectorName;
                }
               
                cmonLog.debugLog(className,"getAndSetApiServicesStats","","","Vector name is :- "+vectorName);
                // A later entry with the same name replaces an earlier one.
                dataMap.put(vectorName, apiServiceModel);
            }
            // Runs after all entries so each Overall model's averages use every operation of its
            // API.
            setWeightedAvg(apiModels,weightedAvgDateModelMap);
            return true;
        }
        catch (Exception e)
        {
            cmonLog.debugLog(className, "getAndSetLiveServicesStats", "", "", "Exception is coming to get Live Service Thread Status"+e.getMessage());
            cmonLog.stackTraceLog(className, "getAndSetLiveServicesStats", "", "", "Exception is coming to get Live Service Thread Status- ",e);
            return false;
        }
    }

    //method for calculate weighted avg
    private void setWeightedAvg(HashMap<String, ApigeeApiServiceModel> apiModels,HashMap<String,ArrayList<ApigeeOverallDataModel>> weightedAvgMap)
    {
        // For each API with operation-level data, replaces the Overall model's average total and
        // target response times with Utils.calculateWeightedAvg over the per-operation averages,
        // passing each operation's message count at the same index in the second array.
        cmonLog.debugLog(className,"setWeightedAvg","","","method called.");
        Set<String> weightedAvgkey = weightedAvgMap.keySet();
        for(String str : weightedAvgkey)
        {
            cmonLog.debugLog(className,"setWeightedAvg","","","calculate weighted average for api - "+str);
            // Never null, because updateOverallMap adds an API to apiModels and weightedAvgMap in
            // the same step.
            ApigeeApiServiceModel apiServiceModel = apiModels.get(str);
            ArrayList<ApigeeOverallDataModel> list = weightedAvgMap.get(str);
            double[] avgResoseTime= new double[list.size()];
            double[] msgCount= new double[list.size()];
            double[] targetResponseTime = new double[list.size()];
            for(int i=0; i<list.size();i++)
            {
                ApigeeOverallDataModel model = list.get(i);
                avgResoseTime[i]=model.getAvgResponseTime();
                targetResponseTime[i]=model.getAvgTargetResponseTime();
                msgCount[i]=model.getMsgCount();
                cmonLog.debugLog(className,"setWeightedAvg","","","calculate weighted average for response time "+avgResoseTime[i]+" ,for average target response time "+targetResponseTime[i]+" and for request count "+msgCount[i]+ " for api : - "+str);
            }
           
            double weightedAvg = Utils.calculateWeightedAvg(avgResoseTime,msgCount);
            double weightedTargetAvg = Utils.calculateWeightedAvg(targetResponseTime,msgCount);
            cmonLog.debugLog(className,"setWeightedAvg","","","calculated weighted average for total response time is - "+weightedAvg+" target response time is - "+weightedTargetAvg);
            // Overwrites the first operation's averages that updateOverallMap copied into the
            // Overall model.
            apiServiceModel.setAvgResponseTime(weightedAvg);
            apiServiceModel.setAvgTargetResponseTime(weightedTargetAvg);
        }
    }


    //when the dimension is apiproxy,operation_name, collect the stats of all operations of an api into an Overall vector

    private void updateOverallMap( HashMap<String, ApigeeApiServiceModel> apiModels,HashMap<String,ArrayList<ApigeeOverallDataModel>> weightedAvgMap,
                                   ApigeeApiServiceModel apiServiceModel,String vectorName,String apiName,String operationName,ArrayList<ApigeeOverallDataModel> list)
    {
        // Keeps one Overall model per API within this sample. The first operation of an API
        // creates it as a copy of that operation's six metrics and registers it in dataMap as
        // "<base>_Overall"; later operations lower the minimum, raise the maximum and add message
        // and error counts, while averages wait for setWeightedAvg. Example: min 5, max 50, count
        // 10 and min 3, max 40, count 4 give min 3, max 50, count 14.
        cmonLog.debugLog(className,"updateOverallMap","","","method called.");
        ApigeeOverallDataModel weightedModel = new ApigeeOverallDataModel();
        if(!apiModels.containsKey(apiName))
        {
            cmonLog.debugLog(className,"updateOverallMap","","","Api name is received for creating Overall - "+apiName);
            ApigeeApiServiceModel overallApiServiceModel=new ApigeeApiServiceModel(interval);
            overallApiServiceModel.setAvgResponseTime(apiServiceModel.getAvgResponseTime());
            overallApiServiceModel.setMinResponseTime(apiServiceModel.getMinResponseTime());
            overallApiServiceModel.setMaxResponseTime(apiServiceModel.getMaxResponseTime());
            overallApiServiceModel.setAvgTargetResponseTime(apiServiceModel.getAvgTargetResponseTime());
            overallApiServiceModel.setMsgCount(apiServiceModel.getMsgCount());
            overallApiServiceModel.setErrorCount(apiServiceModel.getErrorCount());
            apiModels.put(apiName,overallApiServiceModel);
            updateOverAllModel(weightedModel,apiServiceModel,operationName);
            list.add(weightedModel);
            weightedAvgMap.put(apiName,list);
            cmonLog.debugLog(className,"updateOverallMap","","","Weighted Map which has api name - "+apiName+" and it's response time and msg count "+weightedAvgMap.toString());
            vectorName += strVectorSeparator + "Overall";
            cmonLog.debugLog(className,"updateOverallMap","","","Vector Name for overall metrics is :- "+vectorName);
            // The same object stays in apiModels, so later updates and setWeightedAvg change the
            // entry that dataMap holds.
            dataMap.put(vectorName,overallApiServiceModel);
        }
        else
        {
            updateOverAllModel(weightedModel,apiServiceModel,operationName);
            // Appends this operation's averages and count for setWeightedAvg.
            weightedAvgMap.get(apiName).add(weightedModel);
            cmonLog.debugLog(className,"updateOverallMap","","","updated Weighted Map which has api name - "+apiName+"  and it's response time and msg count "+weightedAvgMap.toString());
            ApigeeApiServiceModel overallApiServiceModel = apiModels.get(apiName);
            if(overallApiServiceModel.getMinResponseTime() > apiServiceModel.getMinResponseTime())
            {
                cmonLog.debugLog(className,"updateOverallMap","","","set min avg response time - "+apiServiceModel.getMinResponseTime());
                overallApiServiceModel.setMinResponseTime(apiServiceModel.getMinResponseTime());
            }
            if(overallApiServiceModel.getMaxResponseTime() < apiServiceModel.getMaxResponseTime())
            {
                cmonLog.debugLog(className,"updateOverallMap","","","set max avg response time - "+apiServiceModel.getMaxResponseTime());
                overallApiServiceModel.setMaxResponseTime(apiServiceModel.getMaxResponseTime());
            }

            overallApiServiceModel.setMsgCount(overallApiServiceModel.getMsgCount()+apiServiceModel.getMsgCount());
            overallApiServiceModel.setErrorCount(overallApiServiceModel.getErrorCount()+apiServiceModel.getErrorCount());
        }
    }

    /**
     * Copies only the two averages, the message count and the operation name, the fields
     * setWeightedAvg reads.
     */
    private void updateOverAllModel(ApigeeOverallDataModel weightedModel,ApigeeApiServiceModel apiServiceModel,String operationName)
    {
        cmonLog.debugLog(className,"updateOverAllModel","","","method called. with ApigeeOverallDataModel :- "+weightedModel.toString()+" and ApigeeApiServiceModel :- "+apiServiceModel+" operationName = "+operationName);
        weightedModel.setAvgResponseTime(apiServiceModel.getAvgResponseTime());
        weightedModel.setAvgTargetResponseTime(apiServiceModel.getAvgTargetResponseTime());
        weightedModel.setMsgCount(apiServiceModel.getMsgCount());
        weightedModel.setOperationName(operationName);
    }


    //infinite while loop 
    private void runOnce()
    {
        // Main sampling loop: checks for test end, builds the URL (moving the window), sends one
        // sample, clears dataMap, checks the host for shutdown, then sleeps. Because the sleep
        // follows the work, one pass takes interval plus request and parse time, while the
        // requested window moves by exactly interval. It leaves through closeMonitor, a return on
        // shutdown, or an exception.
        cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
        try
        { 			
			while(true)
			{
			    // Checking if test is over and terminate.
                 
			    if(cmonUtils.isTestOver(strTestRun,partitionID)==1)
			    {
			        // Stops once isTestOver reports 1 for this test run and partition.
			        cmonLog.debugLog(className,"runOnce","","","Test is over = "+strTestRun);
			        closeMonitor();
			    }
			    
			    //get the request url
                getMetricRequestURL();
			            
                //print the data
                printData();
                // dataMap only ever holds the current sample; indexResultMap keeps the indices
                // across samples.
                dataMap.clear();
                
                //check whether test is over or not
                if(this.server!=null){
    	            //read the msg at every interval to know whether TT is over or not.
    	            int hb_status = this.server.readHearBeatMessageFromNS();
    	            // A closed connection to the server ends the loop after closeMonitor.
    	            if (hb_status==Server.CONNECTION_CLOSED)
    	            {
    	            	cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
    	                closeMonitor();
    	                return;
    	            }
                }
                else if(executor!=null){
                	//closing is done by executor..it will only stop this monitor not complete TT
                	if(executor.isMonitorOver()){
        	            // Under an executor, only this monitor stops when isMonitorOver is true.
        	            cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
        	            closeMonitor();
        	            return;
        	        }
                }

                // This is cleared only after a full pass. A retry started inside the first pass
                // builds the request URL again with it still true, so the window is rebuilt from
                // the current time.
                isFirstTime = false;
                    
                // if all data is collected and printed correctly,set retry flag to false and retry count to 0.
                if(retryFlag)
                {
                     // Reached only after a pass that needed no new retry, so retryCount counts
                     // consecutive failures.
                     cmonLog.debugLog(className, "runOnce", "", "", "All Data collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again.");
                     retryFlag = false;
                     retryCount=0;
                }
                
                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                // An interrupt here is caught below and ends through showErrorAndExit.
                Thread.sleep(interval);
            }
                
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "runOnce", "", "", "exception ocuured:", e);
            // Tries to send "Exception - " to the client before closing.
            showErrorAndExit("Exception - ", e);
        }
    }
    
    //entry point from ns
    @Override
    public void startMonitor()
    {
        // Entry point when hosted. Gets the command-line text from the server or the executor,
        // wires the output stream in the server case, parses options, then runs header mode once
        // or the sampling loop. executor must be set whenever server is null, since its parameters
        // are read without a check.
        cmonLog.debugLog(className, "startMonitor", "", "","Method called.");
        try
        {	
		    Object response = null;
		    String args="";
		    if(server != null)
		    {
		     	cmonLog.debugLog(className,"startMonitor","","","Method called.Running on a separate Thread args = "+server.monParameters.cmdArgs);
		        cmonLog.debugLog(className,"startMonitor","","","Creating OutputStream Object and haveing clientSocket Output stream");
                // Output goes straight to the server's client socket.
                os=server.clientSocket.getOutputStream();	
         		cmonLog.debugLog(className,"startMonitor","","","DataOutputStream Object outToclient.");
         		outToClient = new DataOutputStream(os);
         		args=server.monParameters.cmdArgs;
         		
            }
            else
            {
             //code to be used when monitor is called by monitor executor
            	cmonLog.debugLog(className,"startMonitor","","","Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
            	args=executor.getMonParameters().cmdArgs;
            }
            
            //parse options
            parseOption(cmonUtils.convertStringTOStringArray(args));
            // Header mode lists vectors and stops without entering the loop.
            if(printLevel.equals("header"))
            {
                //get request url
                getMetricRequestURL();
                
                //get the vector
                printVector();
                closeMonitor();
                return;
            }
            
            // Blocks in the loop until the monitor ends.
            runOnce();
          
        }
        catch(Exception e)
        { 
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - " , e);
            logEvent("Critical", "exception to start the mOnitor");
            closeMonitor();
        }

    }
    
    /**
     * Events go to the executor as text from get_ns_log_event, or are written to outToClient by
     * ns_log_event; every event is also copied to the error log.
     */
    private void logEvent(String severity ,String message){
    	if(executor!=null){
    		executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog,severity,message),true);
    	}
    	else{
    		cmonUtils.ns_log_event(outToClient,cmonLog,severity,message);
    	}
    	cmonLog.errorLog(className, "logEvent", "", "", message);
    }

    //parse the command line argument
    private boolean parseOption(String args[])
    {
        // Reads options with Getopt: letters followed by ':' in the option string take a value, D
        // and E are plain flags, and each value option may appear once, enforced through
        // getAndCheckOptArg and its flag. After the loop it requires -o, -e and -s, proxy
        // credentials with -U, both or neither of -u and -p, and no -F with the deployment type.
        // Returns false only if an exception escapes.
        cmonLog.debugLog(className,"parseOption","","","Method called.");
        try
        {
            Getopt g = null;
            int opt = 0;
            boolean userNameFlag=false;
            boolean passwordFlag = false;
            boolean vectorPrefixSet = false;
            boolean logLevelSet=false;
            boolean isIntervalSet=false;
            boolean isStatsSet = false;
            boolean isOrganizationSet = false;
            boolean isEnvSet = false;
            boolean isProxyUserNameSet=false;
            boolean isProxyPasswordSet=false;
            boolean isUrlFilterSet=false;
            boolean isDelayIntervalSet=false;
            boolean isDimensionSet=false;
            boolean isRetryIntervalSet=false;
            boolean isOverallSet=false;
            int encrypt_flag=0;
            boolean isProxyUrlSet=false;
            
            int i=0;
            g = new Getopt(className, args, "U:N:T:u:p:e:o:X:L:i:s:m:F:d:r:O:DE");

            while ( (opt = g.getopt()) !=-1)
            {
                switch(opt)
                {
                    case 'X':
                        String strVectorPrefix=getAndCheckOptArg(vectorPrefixSet,opt,g);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " + strVectorPrefix);
                        vecPrefix = strVectorPrefix;
                        // Matched ignoring case, so "noprefix" also clears the prefix.
                        if(vecPrefix.equalsIgnoreCase("NOPREFIX"))
                        {
                            vecPrefix = "";
                        }
                        vectorPrefixSet = true;
                        break;

                    case 'i':
                        String strInterval = getAndCheckOptArg(isIntervalSet,opt,g);
                        isIntervalSet=true;
                    	// ValidateInterval turns the text into the millisecond interval used for
                    	// sleeping and for the time windows.
                    	interval=cmonUtils.ValidateInterval(strInterval);
                     	cmonLog.debugLogAlways(className,"parseOption", "", "","Setting the interval(ms) = " + interval);
                        break;

                    case 'u':                   
                        username = getAndCheckOptArg(userNameFlag,opt,g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Username = " + username );
                        userNameFlag = true;
                        break;

                    case 'p':
                        password = getAndCheckOptArg(passwordFlag,opt,g);
                        // Only a mask is logged, not the password.
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Password = ********");
                        passwordFlag = true;
                        break;

                    case 's':                   
                        statsType = getAndCheckOptArg(isStatsSet,opt,g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the stats type = " + statsType);
                        isStatsSet = true;
                        break;

                    case 'o':
                        orgName = getAndCheckOptArg(isOrganizationSet,opt,g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Organization Name=" + orgName);
                        isOrganizationSet = true;
                        break;

                    case 'e':                   
                        envName = getAndCheckOptArg(isEnvSet,opt,g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Environment Name=" + envName);
                        isEnvSet = true;
                        break;

                    case 'U':
                        String proxyURL = getAndCheckOptArg(isProxyUrlSet,opt,g);
                        // Example: "proxyhost:8080" gives host "proxyhost" and port 8080; parts
                        // after a second ':' are ignored.
                        String[] proxyArr = proxyURL.split(":");
                        if(proxyArr.length < 2)
                        {
                            usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
                        }
                        proxyIP=proxyArr[0];
                        try
                        {
                            proxyPort=Integer.parseInt(proxyArr[1]);
                        }
                        catch(NumberFormatException e)
                        {
                            usage("Port should be numerica and value should be less then 65535.");
                        }
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Url=" + proxyURL);
                        isProxyUrlSet = true;
                        break;

                    case 'T':
                        proxyPassword=getAndCheckOptArg(isProxyPasswordSet,opt,g);;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Password = ********");
                        isProxyPasswordSet = true;
                        break;

                    case 'N':
                        proxyUserName=getAndCheckOptArg(isProxyUserNameSet,opt,g);;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Username = " + proxyUserName);
                        isProxyUserNameSet = true;
                        break;

                    case 'L':
                        printLevel = getAndCheckOptArg(logLevelSet, opt, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting print level = " + printLevel);
                        logLevelSet = true;
                        break;
                        
                    case 'F':
                        String urlfilter = getAndCheckOptArg(isUrlFilterSet, opt, g);
                        try 
                        {
                            // Spaces become '+' so the query string reads them as spaces; other
                            // characters pass through unchanged.
                            urlFilter=urlfilter.replaceAll(" ", "+");
                            cmonLog.debugLogAlways(className,"parseOption","","","After encoding url filter = "+urlFilter);
                        } 
                        catch (Exception e) 
                        {
                            urlFilter="";
                           cmonLog.errorLog(className,"parseOption","","","Caught Exception:- "+e);
                        }
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the url filter = " + urlFilter);
                        isUrlFilterSet = true;
                        break;
                        
                    case 'm':
                        String strDelayInterval=getAndCheckOptArg(isDelayIntervalSet,opt,g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the previous interval(minute)  = " + strDelayInterval);
                        try
                        {
                            delayInterval=Long.parseLong(strDelayInterval);
                            // Minutes to milliseconds: -m 5 gives 300000; unparsable text leaves
                            // 0, meaning no lag.
                            delayInterval = delayInterval * 1000 * 60;
                        }
                        catch(Exception e)
                        {
                            delayInterval = 0;
                            cmonLog.errorLog(className,"parseOption","","","Previous Interval set by default as: - "+delayInterval);
                        }
                        isDelayIntervalSet = true;
                        break;


                    case 'd':
                        dimension=getAndCheckOptArg(isDimensionSet,opt,g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the dimension = " + dimension);
                        isDimensionSet = true;
                        break;
                    
                    case 'r':
                        String strRetryCount=getAndCheckOptArg(isRetryIntervalSet,opt,g);
                        try
                        {
                            // A negative or unparsable value falls back to 60; 0 is kept, which
                            // makes the first restartMonitor call close the monitor.
                            maxRetryCount=Integer.parseInt(strRetryCount);
                        }
                        catch(Exception e)
                        { 
                            cmonLog.debugLogAlways(className, "parseOption", "", "", "Exception in parsing retry count. so setting default retry count to 60.");
                            maxRetryCount=60;
                        }
                        if(maxRetryCount < 0)
                        {
                            maxRetryCount=60;
                        }
                        isRetryIntervalSet=true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the retry count = " + maxRetryCount);
                        break;

                    case 'O':
                        String strOverall = getAndCheckOptArg(isOverallSet, opt, g);
                        // Only the exact text "0" disables Overall vectors; any other value
                        // enables them.
                        if(strOverall.equals("0"))
                        {
                        	overallFlag = false;
                        }
                        else
                        {
                           overallFlag = true;
                        }
                        isOverallSet = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the overall flag = "+overallFlag);
                        break;

                    case 'E':
                        isPasswordEncrypted=true;
                        encrypt_flag=1;
                        break;
                    case 'D':                    
                        // Turns on debug output by setting debugFlag on the cmonConfig that
                        // cmonLog was built with.
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");                    
                        break;
                    
                    // Getopt returns '?' both for an unknown option and for an option missing its
                    // value.
                    case '?':
                        cmonLog.debugLog(className,"parseOption","","","Invalid option");
                        usage("Invalid option -" + (char)g.getOptopt());
                        break;  

                    default:
                        break;
                }
            }

            // Checked after all options, so their order on the command line does not matter.
            if(!isOrganizationSet || !isEnvSet || !isStatsSet)
            {
            	usage("Mandatory option [-o <Organization Name> -e <Environment Name> -s <stats Type>] is missing.");	
            }
            
            if(isProxyUrlSet)
            {
                if(!isProxyUserNameSet || !isProxyPasswordSet) 
                {
                    usage("Username and Password are required for proxy connection.");
                }
            }
            
            if(userNameFlag || passwordFlag) 
            {
                // True when exactly one of the two was given.
                if((userNameFlag && !passwordFlag) || (!userNameFlag && passwordFlag))
                {
                    usage("For basic authentication Username or Password is required.");
                }
            }
            // Deployment URLs have no query string for a filter to join.
            if(statsType.equalsIgnoreCase(DEPLOYMENT) && isUrlFilterSet)
            {
                usage("Filter can not be used with deployed server stats.");
            }
          
            return true; 
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
            return false;
        }

    }

    //close the monitor
    private void closeMonitor()
    {
        // Server mode ends the thread through the server, executor mode through the executor, and
        // standalone mode exits the process with status 0.
        if(server != null)
        {
            cmonLog.debugLog(className,"closeMonitor","","","Going to stop monitor running as seperate thread.");
            server.endMonitorThread(strTestRun);
        }
        else if(executor!=null){
        	cmonLog.debugLogAlways(className,"closeMonitor","","","Going to stop monitor running as seperate thread.");
        	executor.endMonitorThread();
        }
        else 
        {
            cmonLog.debugLog(className,"closeMonitor","","","Going to stop monitor running from main method.");
            System.exit(0);
        }


    }

    //main method for command line execution
    public static void main(String args[])
    {
        // Standalone run: output goes to standard output wrapped in a DataOutputStream, and
        // closeMonitor exits the JVM because neither server nor executor is set.
        cm_apigee_stats monitor=new cm_apigee_stats();
        monitor.bolRunningAsThread=false;
        monitor.os=System.out;
        monitor.outToClient = new DataOutputStream(monitor.os);
        // Runs before any request, so values such as -i and -m are in place when updateUrlTime
        // builds the first window.
        monitor.parseOption(args);
        
        if(monitor.printLevel.equals("header"))
        {
          //get request url
            monitor.getMetricRequestURL();
            
            //get the vector
            monitor.printVector();
            monitor.closeMonitor();
        }
        else{
        	// In standalone mode every way out of the loop ends in closeMonitor, which exits the
        	// process.
        	monitor.runOnce();
        }
    }
}
