/*
 * Polls an etcd cluster over its HTTP v2 API and streams the parsed statistics to whichever output
 * the monitor was built with: a server socket, a MonitorExecutor, or standard output when run from
 * main. startMonitor or main first parses the command-line options, which must happen before
 * anything else because statsType, argURLPath and the interval drive every later request. In
 * "header" mode the code builds seqnVectorMap from the nodes' responses, prints it as one line and
 * closes. Otherwise runOnce loops: each cycle rebuilds urlList and selfNodeIdNameMap from
 * /v2/machines and /v2/stats/self, fetches the chosen stats endpoint from every machine, hands the
 * parsed objects to EtcdDataReader and sends its output lines. The two maps are shared by
 * reference with EtcdDataReader, and retryCount counts consecutive failed cycles.
 */
import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Implements Monitor, so a host can start it through startMonitor; main drives the same steps
 * directly for a standalone run.
 */
public class cm_etcd_stats implements Monitor
{
  private String className = "cm_etcd_stats";
  /**
   * Stays "NA" when no test run is given; any other value prefixes the log file names and is
   * passed to isTestOver on each cycle.
   */
  private String strTestRun = "NA";   
  private String strVectorName = "NA";
  /**
   * Both log names are only defaults; setInitialConfig may prefix them before the CmonLog is
   * created.
   */
  private String debugLogfileName = className + "_debug.log";
  private String errorLogfileName = className + "_error.log";
  private String strVectorSeparator = "_";
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;

  /**
   * Milliseconds between polling cycles, also used as the connect and read timeout of every HTTP
   * request.
   */
  private long interval = 10000; 
  private String argURLPath = "";
  private String vecPrefix = "";
  /**
   * Only "header" or "data" pass parseOption; "header" makes the run print the vector list once
   * and close.
   */
  private String printLevel = "data";
  private long partitionID = 0;

  private Server server = null;
  private boolean bolRunningAsThread = true;
  private java.io.DataOutputStream outToClient = null;
  private OutputStream os = null; 

  private String userName = "";
  private String clusterName = "";
  private String password = "";
  private String statsType = "";

  /**
   * Keys are node names and values are node ids, which may be null; LinkedHashMap keeps insertion
   * order, and the same instance is given to EtcdDataReader.
   */
  private LinkedHashMap<String,String> selfNodeIdNameMap = new LinkedHashMap<String,String>();
  /**
   * Base URLs of the cluster machines, cleared and refilled from /v2/machines at the start of
   * every getSelfNodeInfo call.
   */
  private ArrayList<String> urlList = new ArrayList<String>();

  /**
   * Maps each vector name to a sequence number taken from vecSequenceId; it is filled only in
   * header mode and is also shared with EtcdDataReader.
   */
  private HashMap<String,Integer> seqnVectorMap = new HashMap<String,Integer>();

  private EtcdDataReader etcdDataReaderObj  = null;

  private int vecSequenceId = 0; 
  /**
   * Upper limit on consecutive failed cycles before runOnce closes the monitor; retryCount is
   * reset to 0 after any successful cycle.
   */
  private int maxRetryCount = 60;
  private int retryCount = 0;

  private MonitorExecutor executor = null;

  //Constructors
  public cm_etcd_stats()
  {
    // Used by main; no parameters are passed, so the Utils getters receive null.
    this.setInitialConfig(null);
  }

  public cm_etcd_stats(Server m_S)
  {
    this.server = m_S;
    this.setInitialConfig(m_S.monParameters);
  }

 public cm_etcd_stats(MonitorExecutor executor)
  {
    this.executor = executor;
    this.setInitialConfig(executor.getMonParameters());
  }

  /**
   * Derives the log file names and the interval from the monitor parameters. Example: vector name
   * "grp_node3" with separator "_" keeps "node3"; with test run "1234" and partition 5 the debug
   * log becomes "TR1234_5_node3_cm_etcd_stats_debug.log", and without a partition
   * "TR1234_node3_cm_etcd_stats_debug.log".
   */
  private void setInitialConfig(MonParameters monParameters)
  {
    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");
    partitionID = Utils.getPartitionID(monParameters);
    strTestRun = Utils.getTestRun(monParameters);
    strVectorSeparator = Utils.getVectorSeperator(monParameters);
    strVectorName = Utils.getVectorName(monParameters);
    // Keeps only the text after the last separator, so a multi-level vector name contributes just
    // its final part to the log names.
    if(strVectorName.indexOf(strVectorSeparator) > -1)
    {
      strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator)+1);
    }

    //If test is running then it will be over written below
    if(strTestRun.equals("NA") == false)
    {
      if(partitionID > 0)
      {
        debugLogfileName = "TR" + strTestRun +"_"+ partitionID +"_"+ strVectorName +"_" + debugLogfileName;
        errorLogfileName = "TR" + strTestRun +"_"+ partitionID +"_"+ strVectorName +"_" + errorLogfileName;
      }
      else
      {
        debugLogfileName = "TR" + strTestRun +"_"+ strVectorName +"_" +debugLogfileName;
        errorLogfileName = "TR" + strTestRun +"_"+ strVectorName +"_" +errorLogfileName;
      }
    }
    // Any '>' in the composed names is turned into '_' so it does not end up in a log file name.
    debugLogfileName = debugLogfileName.replace(">", "_");
    errorLogfileName = errorLogfileName.replace(">", "_");
    cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog,className);
    // Set after the logs exist; a later -i option overrides this default.
    interval =  Utils.getDefaultInterval(monParameters);
  }

  //extracting optional arguments
  private String getAndCheckOptArg(boolean flag,int ch,Getopt g) 
  {
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + ch);
    if (flag)  usage("Duplicate " + (char)ch + " option.");
    String optarg = g.getOptarg();
    if (optarg == null || optarg.startsWith("-"))  usage("Invalid option argument - " + optarg + ", for option " + (char)ch);
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char)ch + " is " + optarg);
    return optarg;
  }
 
  /**
   * Logs the error, sends the usage text and the specific error as two Critical events, then stops
   * the monitor.
   */
  private void usage(String err)
  {
    cmonLog.errorLog(className, "usage", "", "", err);
    logEvent("Critical", "Error: Usage - "  + className +" -U <HostPortURL> -L <print level>  <-i Interval in milli-seconds> <-p password> <-u userName> <-s statsType> <-D - to enable debug log> <-c  - clusterName> <-r retry count><-X -prefix>");
    logEvent("Critical", "Error:" + err);
    closeMonitor();
  }

  /**
   * Chooses how to stop according to which constructor was used: a Server or MonitorExecutor has
   * its thread ended, while a standalone run started from main exits the JVM with status 0.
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

  /**
   * With an executor, the event text from cmonUtils is sent through executor output; otherwise it
   * is written to outToClient. In both cases the message also goes to the error log.
   */
  private void logEvent(String eventType, String message)
  {
     //Generating NetStorm event
     if(executor != null)
     {
       executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog,eventType, message), true);
     }
     else
     {
       cmonUtils.ns_log_event(outToClient, cmonLog,eventType, message);
     }
     cmonLog.errorLog(className, "logEvent", "", "",message);
  }


  /**
   * Reads every option with GNU Getopt and then checks the combination: -U and -s are mandatory,
   * -L must be header or data, -s must be follower, self or store, and follower also needs -c. Any
   * exception here is reported as a Critical event and closes the monitor.
   */
  private void parseOption(String[] args)
  {
    cmonLog.debugLogAlways(className, "parseOption", "", "", "Method called.");
    try
    {
      boolean hseen=false,iseen=false,vseen=false,lseen=false,useen=false,pseen=false,sseen=false,rseen=false,cseen=false;
      // Letters followed by ':' take an argument; D is a bare flag, so it can be repeated without
      // the duplicate check.
      Getopt g = new Getopt(className,args,"U:i:u:s:p:c:X:r:L:D");
      int ch;
      while ((ch = g.getopt()) != -1) 
      {
        switch (ch)
        {  
          // 63 is the character '?', which Getopt returns for an option letter not in the list
          // above.
          case 63:
          {
            cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
            usage("Invalid option -" + (char)g.getOptopt());
            break;
          }
          case 'L': 
          {
            printLevel = getAndCheckOptArg(lseen,ch,g);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the print level = " +printLevel);
            lseen=true;
            break;
	  }
          case 'U':
          {
            argURLPath = getAndCheckOptArg(hseen,ch,g);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Given ETCD URL are [ =  " +argURLPath + " ]");
            hseen=true;
	    break;
	  }
	  case 'u':
          {
            userName = getAndCheckOptArg(useen,ch,g);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the userName = " +userName);
            useen=true;
            break;
          }
          case 'c':
          {
            clusterName  = getAndCheckOptArg(cseen,ch,g);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the cluster name = " + clusterName );
            cseen=true;
            break;
          }
	  case 'p':
          {
            password  = getAndCheckOptArg(pseen,ch,g);
            // The password value is deliberately masked in the log.
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the password = ******");
            pseen=true;
            break;
          }
          case 's':
          {
            statsType = getAndCheckOptArg(sseen,ch,g);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the statsType = " + statsType );
            sseen=true;
            break;
          }
	  case 'i':
	  {
	    String strTempInterval = getAndCheckOptArg(iseen,ch,g);
	    iseen = true;
            interval = cmonUtils.ValidateInterval(strTempInterval);  
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval = " + interval);
	    break;
	  }
	  case 'X':
          {
            vecPrefix = getAndCheckOptArg(vseen,ch,g);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the vectorPrefix = " + vecPrefix);
            // The word NOPREFIX, in any case, clears the prefix, so vector names are built from
            // the cluster and node names alone.
            if(vecPrefix.equalsIgnoreCase("NOPREFIX"))
            {
              vecPrefix = "";
            }
            vseen=true;
            break;
          }
	  case 'D':
          {
            // Turns debug logging on through the shared config, so it affects only messages logged
            // after this option is read.
            cmonConfig.addConfigParam("debugFlag", "on");
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
            break;
          }
	  case 'r':
          {
            String retryCountStr = getAndCheckOptArg(rseen,ch,g);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "setting the retry count = " + retryCountStr);
            try
            {
              // A non-numeric value falls back to 60 and a negative one is reset to 60 below; 0 is
              // kept, which makes runOnce close the monitor after its first cycle because
              // retryCount >= 0 then holds.
              maxRetryCount = Integer.parseInt(retryCountStr);
            }
            catch(NumberFormatException nfe)
            {
              //Already Default value it setting while intial config
              maxRetryCount = 60;
              cmonLog.debugLogAlways(className, "parseOption", "", "", "Max Retry Count = " + maxRetryCount + " is not a number hence setting default value = " +maxRetryCount );
            }
            if(maxRetryCount <0)  //Default is set for wrong value.
            {
              maxRetryCount = 60;
            }
            rseen=true;
	    break;
          }
        }
        //switch ends here
      }
      //while ends here
      if(hseen == false) usage("Mandatory option [-U <server Host:Port URL>] is missing");
      if(sseen == false) usage("Mandatory option [-s <statsType>] is missing and stats type should be one of them <follower,self,store>.");
      if((printLevel.equals("header") == false) && (printLevel.equals("data") == false))usage("Print Level should be either header or data,");
      if((statsType.equals("follower") == false) && (statsType.equals("self") == false) && (statsType.equals("store") == false))usage("Mandatory option [-s <statsType>] should be one of them <follower,self,store>.");
      if((statsType.equals("follower") == true) && (cseen  == false))usage("cluster name [-c <clusterName>] is mandatory while statsType = " +statsType);
      // A -c given with self or store is only logged, not rejected.
      if((cseen == true) && (statsType.equals("self") || statsType.equals("store")) )cmonLog.errorLog(className, "parseOption", "", "", "cluster name [-c <clusterName>] can only used while statsType follower");
      // Renamed because the request path is built from statsType, and the stats of the followers
      // are served at /v2/stats/leader.
      if(statsType.equals("follower"))statsType = "leader";
    }//Try block close here
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parse Option = " ,e);
      logEvent("Critical", "Error in Parsing arguments");
      closeMonitor();
    }
   }//parseOption


  //This function will convert json to java Object
  private Object JSONToJava(String responseStr)
  {
    cmonLog.debugLog(className, "JSONToJava", "", "", "Method called.");
    JSONParser parser = new JSONParser();
    Object javaObj = null;
    String javaObjStr = "", jsonEndLineStr = "\n";

    try
    {
      // Makes sure the text ends in a newline, so the slice below always cuts from the first '{'
      // to the last '}' inclusive; for example 'x{"a":1}y' becomes '{"a":1}'.
      responseStr = responseStr.endsWith(jsonEndLineStr) ? responseStr : responseStr + jsonEndLineStr;

      String jsonStr = "{";
      String jsonEndStr = "}";

      if((responseStr.startsWith(jsonStr)) && (responseStr.endsWith(jsonEndStr)))   javaObjStr = "";
      else  javaObjStr = responseStr.substring(responseStr.indexOf(jsonStr), responseStr.lastIndexOf(jsonEndStr)+1);
      javaObj = parser.parse(javaObjStr);
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "JSONToJava", "", "", "Exception in parsing Response Str = " +responseStr ,e );
      logEvent("Critical", "Exception in parsing the response string");
    }
    cmonLog.debugLog(className, "JSONToJava", "", "", "Returning javaObject.");
    return javaObj;
  }


  /**
   * Performs one GET and returns the body as text, or "" for any failure: a non-HTTP connection, a
   * status other than 200, or an exception. Callers use "" as their signal to skip that URL.
   */
  public String sendRequestToServer(String urlStr)
  {
    cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = " +urlStr);
    URL dataUrl;
    int responseCode=0;
    URLConnection conn = null;
    String linkstr= "" , responseData  = "";
 
    try
    {
      InputStream is=null;
      int responseByteCount=0;

      dataUrl = new URL(urlStr);
      cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " + urlStr);
      conn = dataUrl.openConnection();
      cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " + urlStr);

      conn.setDoInput (true);
      conn.setUseCaches (false);
      // The long interval is cast to int, so with the 10000 ms default a node gets 10 seconds to
      // accept the connection and 10 to answer.
      conn.setConnectTimeout((int) interval);
      conn.setReadTimeout((int) interval);
      cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + urlStr);

      if (conn instanceof HttpURLConnection)
      {
        HttpURLConnection httpConn = (HttpURLConnection) conn;
        // Redirects are not followed for this connection, so a 3xx answer falls into the non-200
        // branch and yields "".
        httpConn.setInstanceFollowRedirects(false);
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());

        // Reading a header field makes URLConnection send the request, so the request is already
        // issued before the status code is read.
        String strCookie = httpConn.getHeaderField("Set-Cookie");
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + strCookie);

        String strBELocation =  httpConn.getHeaderField("Backend-Location");
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + strBELocation);

        responseCode = httpConn.getResponseCode();
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseCode);
        if (responseCode == HttpURLConnection.HTTP_OK)
        {
          cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseCode);
          // The body is copied in 1024-byte chunks until read returns -1, and the stream is closed
          // even if a read fails.
          byte[] readData = new byte[1024];

          is = conn.getInputStream();
          ByteArrayOutputStream bfIs = new ByteArrayOutputStream();

          try
          {
            while ((responseByteCount = is.read(readData)) != -1)
            {
              bfIs.write(readData, 0, responseByteCount);
            }
          }
          finally
          {
            is.close();
          }
          cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " + bfIs);
          // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
          linkstr = bfIs.toString();
          responseData = linkstr;
        } //End of if condition of response code
        else
        {
          cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + responseCode);
        }
      }
    } //Try block close for getting Response
    catch (MalformedURLException e) 
    {
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " +e);
        cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - " ,e);
        logEvent("Critical", "MalformedURLException :" +urlStr);
    }
    catch (IOException e)
    {
      cmonLog.debugLog(className, "sendRequestToServer", "", "", "Error in reading data" + responseData);
      cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - " ,e);
      logEvent("Critical", "Error in reading data from the url :" +urlStr);
    }
    catch(Exception e)
    {
      cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + responseCode);
      cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - " ,e);
      logEvent("Critical", "Unable to establish connection to the url :" +urlStr);
    }
    cmonLog.debugLog(className, "sendRequestToServer", "", "", "Returning response.");
    return responseData ;
  }//SendRequestToServer Close here

  //return json response list
  private ArrayList<String> getNodeResponseJSONList()
  {
    cmonLog.debugLog(className, "getNodeResponseJSONList", "", "", "Method Called to parse json response.");
    String responseJSON = "";
    String requestUrl  = "";
    ArrayList<String> respList  = new ArrayList<String>();

    try
    {
      for(int i = 0; i < urlList.size(); i++)
      {
        requestUrl = getRequestURL(urlList.get(i),null);
        responseJSON = sendRequestToServer(requestUrl);
        cmonLog.debugLog(className, "getNodeResponseJSONList", "", "", "Reponse of http request [ " +requestUrl +" ] is [ " +responseJSON +" ]" );

        if(responseJSON.equals(""))
        {
          cmonLog.errorLog(className, "getNodeResponseJSONList", "", "", "Bad response,Skip URL = " + requestUrl );
          continue;
        }
        if((statsType.endsWith("leader")) && (responseJSON.contains("{\"message\":\"not current leader\"}")))
        {
          cmonLog.debugLog(className, "getNodeResponseJSONList", "", "", "Node(URL: " +requestUrl + ") is not Leader." );
          continue;
        }
        cmonLog.debugLog(className, "getNodeResponseJSONList", "", "", "Node URL = " + requestUrl + ", Reponse = "  + responseJSON );
        respList.add(responseJSON);
      }//for loop close here
    }//try block close here
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "getNodeResponseJSONList", "", "", "Exception in generating data from Metric URL " ,e);
    }
    return respList ;
  }

  //Genrate request url for every node 
  private String getRequestURL(String baseURL, String urlType)
  {
    cmonLog.debugLog(className, "getSelfRequestURL", "", "", "Method called To Generate Complete URL, Base URL = " + baseURL +", type = " +urlType);
    String finalURL  = "";

    //If type is null, then the url generated on the basis of selected type
    if(urlType == null)
    {
      finalURL = baseURL+ "/v2/stats/" +statsType; 
    }
    else if(urlType.equals("self"))
    {
      finalURL = baseURL+ "/v2/stats/self"; 
    }
    else if(urlType.equals("machine"))
    {
      finalURL = baseURL+ "/v2/machines";
    }

    if(finalURL.startsWith("http://") == false)
    {
      finalURL = "http://" +   finalURL;
    }

    return finalURL;
  }//getRequsetedURL Close here

  @Override
  public void startMonitor()
  {
    cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
    try
    {
      String strArgs = null;
      if(server != null)
      {
        cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
        // In server mode, output goes through the client socket, which logEvent and sendData write
        // to through outToClient.
        os = server.clientSocket.getOutputStream();
        cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
        outToClient = new java.io.DataOutputStream(os);	
        strArgs = server.monParameters.cmdArgs;
        cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called from Server, Args = " + server.monParameters.cmdArgs);
      }
      else
      {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
        strArgs = executor.getMonParameters().cmdArgs;
      }
      String[] args  =   cmonUtils.convertStringTOStringArray(strArgs);
      parseOption(args);

      if(printLevel.equals("header"))
      {
        if(statsType.equals("store") == false)
        {
          generateVectorList();
        }
        else
        {
          genreateVectorListForNodeStore();
        }
        printVector();
      }
      runOnce();
    }//Try block close for start the monitor
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - " ,e);
      logEvent("Critical", "exception to start the mOnitor");
      closeMonitor();
    }
  }//startMonitor close here

  /**
   * Standalone entry point: writes everything to standard output, and any closeMonitor call here
   * ends the JVM.
   */
  public static void main(String[] args)
  {
    cm_etcd_stats e = new cm_etcd_stats();
    e.bolRunningAsThread = false;
    e.os = System.out;
    e.outToClient = new DataOutputStream(e.os);

    e.parseOption(args);
    if(e.printLevel.equals("header"))
    {
      if(e.statsType.equals("store") == false)
      {
        e.generateVectorList();
      }
      else
      {
        e.genreateVectorListForNodeStore();
      }
      e.printVector();
    }
    e.runOnce();
  }

  //This method is used to generate the vector list for store stats from node names
  private void genreateVectorListForNodeStore()
  {
    cmonLog.debugLog(className, "genreateVectorListForNodeStore", "", "", "Generate Vector List For Store Node");
    try
    {
      if(getSelfNodeInfo() == false)
      {
        closeMonitor();
      }
      Iterator<String> hosts = selfNodeIdNameMap.keySet().iterator();
      String index = "";
      String requestURL = "";

      while(hosts.hasNext())
      {
        // Despite the variable name, this is a node name from the map's keys, not a URL.
        requestURL  = hosts.next();
        index = "";
        if(vecPrefix.equals("") == false)
        {
          index = vecPrefix + strVectorSeparator + requestURL;
        }
        else
        {
          index = requestURL;
        }
        if(seqnVectorMap.containsKey(index) != true)
        {
          seqnVectorMap.put(index ,vecSequenceId++)	;
        }
      }
    }//try block close
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className,"", "", "", "Exception in generating vector = " , e);
    }//catch block close
  }//genreateVectorListForNodeStore close here

  //This function is used to send Error Message to NS and then exit
  private void showErrorAndExit(String err, Exception e)
  {
    cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err + ", Exception = " + e);	

    if(e != null) cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
    if(err != null) cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);

    try
    {
      outToClient.write(err.getBytes());
    }
    catch (IOException ex)
    {
      cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Error in writing data to client", ex);
    }
    closeMonitor();
  }//showerrorAndExit close here

  //Reads and sends the stats once in every interval until the monitor is closed
  private void runOnce()
  {
    cmonLog.debugLog(className, "runOnce", "", "", "method called");
    try
    {
      etcdDataReaderObj = new EtcdDataReader(cmonLog, statsType, selfNodeIdNameMap,vecPrefix,strVectorSeparator,seqnVectorMap,clusterName);
      int opStatus = -1;

      while(true)
      {
        opStatus = cmonUtils.isTestOver(strTestRun, partitionID);
        if(opStatus == 1)
        {
          cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " +strTestRun);
          closeMonitor();
        }
        
        //Read monitor's Data
        boolean readDataFlag = parseJsonData();

        if(readDataFlag)
        {
          retryCount = 0;
          // If Data is comming then print
          printData();
        }
        else
        {
          retryCount++;
          cmonLog.errorLog(className, "", "", "", "Monitor is retrying to make connection to server with attempt " +retryCount );
        }

        if(retryCount >= maxRetryCount)
        {
          cmonLog.errorLog(className, "restartMonitor", "", "", "Method called for " + retryCount + " time. Maximum limit '" + maxRetryCount + "' reached for retrying a new connection. Closing the Monitor.");
          closeMonitor();
        }
  
        // A server host is probed through a heartbeat read each cycle, and an executor host
        // through isMonitorOver; either ending breaks the loop.
        if(server != null)
        {
          if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
          {
            cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
            closeMonitor();
            break;
          }
        }
        else if(executor!=null && (executor.isMonitorOver())){
        	cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
        	closeMonitor();
        	break;
        }
        cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
        Thread.sleep(interval);
      }//while loop close
    }//try block close

    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "runOnce", "", "", "exception ocuured:" , e);
      // Any exception escaping the loop ends the monitor through showErrorAndExit.
      showErrorAndExit("Exception - ", e);
    }
  }//runOnce close here

  /**
   * Sends one chunk of output to the executor, or to outToClient with an immediate flush.
   * DataOutputStream.writeBytes keeps only the low byte of each character.
   */
  private void sendData(String data) throws Exception{
	  cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
	  if(executor != null){
		  executor.sendOutput(data, true);
	  }else{
		  outToClient.writeBytes(data);
		  outToClient.flush();
	  }
  }
 
  /**
   * Sends each line that EtcdDataReader.printResult produces for the current cycle; a failed send
   * is treated as the client connection having closed and stops the monitor.
   */
  private void printData()
  {
    cmonLog.debugLog(className, "printData", "", "", "Method started");
    ArrayList<String> dataList  = etcdDataReaderObj.printResult();
    cmonLog.debugLog(className, "printData", "", "", "resultant data to print data is = [ " +dataList+" ]");
    try
    {
      if(dataList.size() > 0)
      {
        for(int i = 0; i < dataList.size(); i++)
        {
          cmonLog.debugLog(className, "printData", "", "", "Result = " +dataList);
          sendData(dataList.get(i));
        }
      }
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -" , e);
      logEvent("Critical", "Connection closed by netstorm");
      closeMonitor();
    }
  }//printData close here
  

  //parse Json data  for every url
  private boolean parseJsonData()
  {
    cmonLog.debugLog(className, "parseJsonData", "", "", "methos called to get and parse json repsonse for each url given by user");
    Object javaObj = null;
    try
    {
      if(getSelfNodeInfo() == false)
      {
        cmonLog.errorLog(className,"parseJsonData", "", "", "Node Host URL list not found from = " + argURLPath + ", or Self Map is not created = " + selfNodeIdNameMap  );
        return false;
      }

      etcdDataReaderObj.updateSelfNodeMap(selfNodeIdNameMap);
      ArrayList<String> jsonRespList = getNodeResponseJSONList();

      //for JSon response keys are converted in java object
      for(int resp = 0; resp < jsonRespList.size(); resp++)
      {
        String jsonStr = jsonRespList.get(resp);
        javaObj =  JSONToJava(jsonStr);

        if(javaObj instanceof JSONObject)
        {
          JSONObject jsonObject = (JSONObject) javaObj;
          if(statsType.equals("leader"))
          {
            etcdDataReaderObj.setLeaderStats(jsonObject);
          }//if close for leader
          else if(statsType.equals("self"))
          {
            etcdDataReaderObj.setEachNodeInternalStats(jsonObject);
          }
          else
          {
            // resp is the position in the filtered response list, so a skipped machine shifts the
            // index of every machine after it.
            etcdDataReaderObj.setEachNodeStoreStats(jsonObject,resp);
          }
        }
        else
        {
          cmonLog.errorLog(className,"parseJsonData", "", "", "Data is not a valid json hence exclude parsing for response = " + javaObj );
        }
      }//for urlList close here
    }//try close for parsing the json data
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "parseJsonData", "", "", "Exception in parsing Response json", e);
      return false;
    }
    return true;
  }//parseJsonData close here

  //print the vector
  private void printVector()
  {
    cmonLog.debugLog(className, "printVector", "", "", "method called print to vector");

    try
    {
      StringBuffer tempData = new StringBuffer();
      if(seqnVectorMap.isEmpty() == false)
      {
        for(Map.Entry<String,Integer> entry:seqnVectorMap.entrySet())
        {
          String vecData = entry.getValue() + ":" + entry.getKey() ;
          cmonLog.debugLog(className, "printVector", "", "", "Vector is: " + vecData);
          tempData.append(vecData).append(" ");
        }
        sendData(tempData.toString() + "\n");
      }//seqnName map not empty if close
      else
      {
        cmonLog.errorLog("className", "printVector", "", "", "No vector generated for the given URL" + argURLPath + " , It seems that Response is not coming from the cluster ,hence going to close the monitor");
        logEvent("Critical", " No vector found for given base url of cluster = " +argURLPath);
      }
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "printVector", "", "", "Exception - ", e);
      logEvent("Critical", " Not able to generate vector");
    }
    closeMonitor();
  }//printVector close here

  //This method is used to create vector name
  private void generateVectorList()
  {
    cmonLog.debugLog(className, "generateVectorList", "", "", "method called to genrate vector List");
    try
    {
      if(getSelfNodeInfo() == false)
      {
        closeMonitor();
      }
      String respStr = "" , index = "";
      ArrayList<String> jsonResponseList = getNodeResponseJSONList();
      Object javaObj = null;
      for(int resp = 0; resp < jsonResponseList.size(); resp++)
      {
        respStr = jsonResponseList.get(resp);
        index = "";
        javaObj = JSONToJava(respStr);

        if(javaObj instanceof  JSONObject)
        {
          String nodeName = "";
          JSONObject jsonObj = (JSONObject)javaObj;
          if(statsType.equals("leader"))
          {
            // Only the leader's response reaches here, because getNodeResponseJSONList drops the
            // other nodes' answers.
            JSONObject followers = (JSONObject) jsonObj.get("followers");
            Iterator<Object> ite = followers.keySet().iterator(); 
            while(ite.hasNext())
            {
              Object keyObj =  ite.next();
              // Follower keys may be node ids, so they are resolved through the self-stats map; a
              // key that matches no node returns "".
              nodeName = getNodeNameFromSelfNodeInfoMap(keyObj.toString());
              if(nodeName == "")
              {
                cmonLog.errorLog(className, "generateVectorList", "", "", "Follower name is not matched with any node hence excluding this node"  + nodeName );
                continue;
              }
              if(vecPrefix.equals("") == false)
              {
                index = vecPrefix + strVectorSeparator + clusterName + strVectorSeparator + nodeName;
              }
              else
              {
                index = clusterName + strVectorSeparator + nodeName ;
              }
              if(seqnVectorMap.containsKey(index) != true)
              {
                seqnVectorMap.put(index ,vecSequenceId++)	;
              }
            }//iterator while loop close here
          }//if loop to check statsType
          else
          {
            String obj = (String) jsonObj.get("name"); 
            if(vecPrefix != null && !vecPrefix.equals("")){
            	index = vecPrefix + strVectorSeparator +obj;
              }
            else{
            	index = obj;
             }
             if(seqnVectorMap.containsKey(index) != true){
            	seqnVectorMap.put(index, vecSequenceId++);
             }
          }//else loop close for generating seqName map 
        }
        else
        {
          cmonLog.errorLog(className, "generateVectorList", "", "", "Unknown Object =" + javaObj  );
        }
      }
    }//try block close for genrating seqName Map
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "generateVectorList", "", "", "Exception in generating vector Lsit - " , e);
      logEvent("Critical", "Exception occured in generating vector List");
      closeMonitor();
    }
  }

  //This method is used to get all ETCD machine
  private void getClusterMachineInfo()
  {
    cmonLog.debugLog(className, "getClusterMachineInfo", "", "", "Method called to get cluster machine info");
    try
    {
      String requestURL = getRequestURL(argURLPath,"machine");
      String responseStr = sendRequestToServer(requestURL);

      if(responseStr.equals(""))
      {
        cmonLog.errorLog(className,"getClusterMachineInfo", "", "", "Bad Response From URL hence skip URL = " + " ." + requestURL );
        logEvent("Critical", "Not able to get response, please check the given URL." + requestURL);
        return ;
      }

      cmonLog.debugLogAlways(className, "getClusterMachineInfo", "", "", "Response = " +responseStr);
      String[] split = responseStr.split(",");
      String oneUrl = "";
      for(int i = 0; i<split.length; i++)
      {
        oneUrl = split[i].replaceAll("\\s","");
        urlList.add(oneUrl);
      }
      cmonLog.debugLogAlways(className, "getClusterMachineInfo", "", "", "URL List = " +urlList);
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "getClusterMachineInfo", "", "", "Exception in generating cluster machine set  = " ,e);
    }
  }//getClusterMachineInfo close

  //This method is used to retrive node-name on the basis of nodeId
  private String getNodeNameFromSelfNodeInfoMap(String nodeId)
  {
    cmonLog.debugLog(className, "getNodeNameFromSelfNodeInfoMap", "", "", "method called to get Node Name For Node Id = " +nodeId);
    String nodeName = "", tempId= "";

    try
    {
      if(selfNodeIdNameMap.containsKey(nodeId)) // nodeId may be name of the node
      {
        nodeName = nodeId;
      }
      else // look for the node whose id matches
      {
        Iterator hosts = selfNodeIdNameMap.entrySet().iterator();
        Map.Entry entries = null;
        while(hosts.hasNext())
        {
          entries = (Map.Entry) hosts.next();
          tempId = (String) entries.getValue();

          if((tempId != null) && tempId.equals(nodeId))
          {
            nodeName  = (String) entries.getKey();
            break;
          }
        }
      }
      cmonLog.debugLog(className, "getNodeNameFromSelfNodeInfoMap", "", "", "For node id(" +nodeId+ "), node name is = "  + nodeName);
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "getNodeNameFromSelfNodeInfoMap", "", "", "Exception in getting node info " ,e);
      return "";
    }
    return nodeName;
  }

  //This method is genrate nodeName map
  private boolean getSelfNodeInfo()
  {
    cmonLog.debugLog(className, "getSelfNodeInfo", "", "", "method called to genrate node name map.");
    boolean status = false;

    try
    {
      String nodeNameStr = "", nodeNameId = "";
      urlList.clear();
      // For leader stats the map is not cleared, so a node that stops answering keeps its earlier
      // entry and followers can still be resolved to names; other stats types start each cycle
      // with an empty map.
      if(statsType.equals("leader") == false)
      {
        selfNodeIdNameMap.clear();
      }

      getClusterMachineInfo();

      if(urlList.size() == 0)
      {
        cmonLog.errorLog(className,"getSelfNodeInfo", "", "", "Node list is not generated from = " + argURLPath);
        return status;
      }

      cmonLog.debugLog(className, "getSelfNodeInfo", "", "", "Machines available in cluster are = " +urlList);

      for(String requestType:urlList)
      {
        requestType = getRequestURL(requestType,"self");
        String jsonStr  = sendRequestToServer(requestType);

        if(jsonStr.equals(""))
        {
          cmonLog.errorLog(className,"getSelfNodeInfo", "", "", "Bad Response From URL hence skip URL = " + " ." + requestType );
          logEvent("Critical", "Not able to get response, please check the given URL." + requestType);
          continue;
        }
        Object javaObj =  JSONToJava(jsonStr);
        if(javaObj instanceof JSONObject)
        {
          JSONObject jsonObject = (JSONObject) javaObj;
          // A response without "name" adds no entry, while a missing "id" stores the name with a
          // null id.
          nodeNameStr = (String) jsonObject.get("name");
          nodeNameId  = (String) jsonObject.get("id");
          if(nodeNameStr != null)
          {
            if(nodeNameId != null)
            {
              selfNodeIdNameMap.put(nodeNameStr, nodeNameId);
            }
            else
            {
              selfNodeIdNameMap.put(nodeNameStr,null);
            }
          }
        }
      }
      cmonLog.debugLog(className, "getSelfNodeInfo", "", "", "Generated node-id map is ( " + selfNodeIdNameMap.toString() +" )");
      status = true;
    }//try block close
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className,"getSelfNodeInfo", "", "", "Exception in generating data list From Self Node URLs " ,e);
    }
    return status;
  }//getSelfNodeInfo
}
