/*
 * Discovers metric folders on a remote metrics REST server by walking its metric tree, turns each
 * discovered folder path into a named vector, and then samples every vector on a fixed interval,
 * printing one line of numbers per vector to standard output. Both main and startMonitor parse
 * options first. At the header print level they discover vectors and print their names. Otherwise
 * they load a serialized vector list, fall back to discovery if that fails, and enter the sampling
 * loop in runOnce. Discovery (generateMetaDataForVector, getDataFromLeafNode, addMetricPath) or a
 * vector file (prepareVectorInfo) fills metricVecList, which printData later reads. Paths are
 * escaped by encode before they enter request URLs, and decode reverses that when vector names are
 * built.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_app_dynamics_stats implements Monitor
{
  /**
   * Tag passed to every log call and shown in the usage text.
   */
  private String className = "cm_app_dynamics_stats";

  /**
   * "NA" means the system property was absent; setInitialConfig compares against this exact value
   * before adding suffixes.
   */
  private String strTestRun = "NA";
  private String strVectorName = "NA";

  /**
   * Base log names; setInitialConfig appends the test run, vector name and partition before the
   * extension is added.
   */
  private String debugLogfileName = "cm_app_dynamics_stats_debug";
  private String errorLogfileName = "cm_app_dynamics_stats_error";
  private String logfileNameExtn = ".log";

  private CmonLog cmonLog=null;
  private CmonConfig cmonConfig=null;
  private CmonUtils cmonUtils=null;
 
  /**
   * Milliseconds between samples. getMetricRequestURL also divides it by 10000 to get
   * duration-in-mins, so the default 10000 asks for 1 minute and -i 60000 asks for 6.
   */
  private long interval = 10000;

  /**
   * Set by -U. Request paths are concatenated to it with no separator added, so it must already
   * end where "metrics?" or "metric-data?" can follow directly.
   */
  public String baseURLPath = "";
  /**
   * Taken from -u and placed after "Basic " in the Authorization header exactly as given; no
   * encoding is done here.
   */
  String usernamePasswordBase64Encoded;
  String  passwd;
  
  /**
   * "header" makes the run discover vectors and print their names instead of sampling data; -v and
   * -L both set it.
   */
  public String printLevel = "data"; //header|data
  /**
   * Cleared only by -f 0. While true, each data line is prefixed with the vector name and "|".
   */
  public static boolean isCompleteFormat = true;
  public String vecPrefix = "Vector";

  /**
   * After parseOption this holds one of the three root node names from getMetricValue. It selects
   * the graph list in printData and forms part of the persisted file name.
   */
  String metricName = null;
  /**
   * MetricVector entries holding an encoded path and a vector name; list order is the order of
   * output lines, and the whole list is written and read by Java serialization.
   */
  ArrayList metricVecList = new ArrayList();
  /**
   * Filled from ExcludeVector lines of the vector file.
   */
  ArrayList excludeVecList = new ArrayList();
  MetricXMLUtils xmlUtils = null;
  String confFileLocation = null;
  
  /**
   * Pairs of raw text and escaped form, applied in array order by encode and decode. Two spaces
   * come before one space so "a  b" encodes to "a%09b"; in the other order it would become
   * "a%20%20b". Decode replaces "%09" first, turning it back into two spaces.
   */
  private String [][] toEncodeDecode = {{"  ", "%09"}, {" ", "%20"}, {"\\", "%5C"}, {"'", "%27"}, {";", "%3B"}, {"\"", "%22"}, {"=", "%3D"}, {"|", "%7C"}, {"\n", "%0A"}};

  /**
   * Index 0 is the default chosen by getMetricValue; printData compares metricName against each
   * entry to pick its graph list.
   */
  private String [] callDetailsRootNode = {"Backends", "Overall Application Performance", "Business Transaction Performance"};
  /**
   * The graph list for each root node. printData requests every entry once per vector, so list
   * order sets the column order of a data line.
   */
  private String [] callDetailsGraphList =  {"Average Response Time (ms)","Calls per Minute","Errors per Minute"};
  private String [] OAPGraphList = {"Average End to End Latency (ms)","Average Response Time (ms)","Calls per Minute","End to End Messages per Minute","Error Page Redirects per Minute","Errors per Minute","Exceptions per Minute","HTTP Error Codes per Minute","Infrastructure Errors per Minute","Normal Average Response Time (ms)","Number of Slow Calls","Number of Slow End to End Messages","Number of Very Slow Calls","Stall Count"};
  private String [] BTPDetailsGraphList =  {"Average Block Time (ms)", "Average CPU Used (ms)", "Average Request Size", "Average Response Time (ms)", "Average Wait Time (ms)", "Calls per Minute", "End User Average Response Time (ms)", "End User Network Average Response Time (ms)", "End User Page Render Average Response Time (ms)", "Errors per Minute", "Normal Average Response Time (ms)" , "Number of Slow Calls", "Number of Very Slow Calls", "Stall Count"};

  /**
   * From MON_PARTITION_IDX; it is added to log names only when greater than zero and is passed to
   * isTestOver.
   */
  private long partitionID = 0;

    /* This variable is set only when the monitor runs on a separate thread */
    private Server server = null;
    /**
     * Set only by the MonitorExecutor constructor. When it is non-null, logEvent and closeMonitor
     * route through it.
     */
    MonitorExecutor executor = null;
    private DataOutputStream outToClient = null;

  /**
   * Every constructor runs this. It builds the log file names first and creates cmonLog only
   * afterwards, because cmonUtils and xmlUtils both take that logger. Example: MON_TEST_RUN=1234,
   * VECTOR_NAME=vecA and partition 2 give cm_app_dynamics_stats_debug_1234_vecA_2.log.
   */
  private void setInitialConfig(MonParameters monParameters) 
  {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath","logs");
        partitionID = getPartitionID();

        if (System.getProperty("MON_TEST_RUN") != null) {
            strTestRun = System.getProperty("MON_TEST_RUN");
        }

        if (System.getProperty("VECTOR_NAME") != null) {
            strVectorName = System.getProperty("VECTOR_NAME");
        }

        if (!strTestRun.equals("NA")) {
            debugLogfileName += "_" + strTestRun;
            errorLogfileName += "_" + strTestRun;
        }

        if (!strVectorName.equals("NA")) {
            debugLogfileName += "_" + strVectorName;
            errorLogfileName += "_" + strVectorName;
        }

        if (partitionID > 0) {
            debugLogfileName += "_" + partitionID;
            errorLogfileName += "_" + partitionID;
        }
         
      cmonLog = new CmonLog(debugLogfileName+logfileNameExtn,errorLogfileName+logfileNameExtn, cmonConfig);
      cmonUtils=new CmonUtils(cmonConfig, cmonLog, className);
      xmlUtils = new MetricXMLUtils(cmonLog);
  }
 
  /**
   * Used by main; the monitor then runs standalone, with neither server nor executor set.
   */
  public cm_app_dynamics_stats() 
  {
      setInitialConfig(null);
  }

    /* This Constructor will be invoked when monitor runs on a seperate thread */
    public cm_app_dynamics_stats(Server server) {
        this.server = server;
        setInitialConfig(server.monParameters);
    }

    public cm_app_dynamics_stats(MonitorExecutor executor) {
        this.executor = executor;
        setInitialConfig(executor.getMonParameters());
    }

  /**
   * An absent or unparsable MON_PARTITION_IDX yields 0. A negative value such as "-3" parses and
   * is kept, but it adds no suffix because setInitialConfig checks for greater than zero.
   */
  private long getPartitionID() {

        long id = 0;
        if (System.getProperty("MON_PARTITION_IDX") != null) {

            try {
                id = Long.parseLong(System.getProperty("MON_PARTITION_IDX"));
            } catch (Exception ex) {
                id = 0;
            }
        }
        return id;
    }

  /**
   * Reads MON_FREQUENCY in milliseconds. A non-numeric value, or one that is zero or negative such
   * as "0", falls back to 10000.
   */
  private int getDefaultInterval()
  {
    cmonLog.debugLog(className, "getDefaultInterval", "", "", "Method Starts.");
 
    int defaultInterval = 10 * 1000 ;  // 10 sec

    if(System.getProperty("MON_FREQUENCY") != null)
    {
        String frequency = System.getProperty("MON_FREQUENCY");
        try
        {
          defaultInterval = Integer.parseInt(frequency);
        }
        catch(Exception e)
        {
          defaultInterval = 10 * 1000;
          cmonLog.errorLog(className, "getDefaultInterval","","","Error in getting sample interval " + defaultInterval);
        }
    }
    if (defaultInterval <= 0) {
     defaultInterval = 10 * 1000;
    }
    cmonLog.debugLog(className, "getDefaultInterval","","","Default interval= "+defaultInterval);
    return defaultInterval;
  }


  /**
   * Prints the error and a usage line, then ends the process through exitMonitor with -1.
   */
  private void usage(String error)
  {
    System.out.println("Error: " + error);
    System.out.println("Error: Usage - " + className + " -U <AppDynamics HostPortURL> -u <UserName> -p <Password> -M <Metric1> -M <Metric2> -q <Query String1> -q <Query String2>.. [-i Interval in milli-seconds] [-D - to enable debug log]");
    System.out.println("Example: cm_app_dynamics_stats -U AppDynamicsHostPortURL  -u UserName -p Password -I Interval -M Metric1 -M Metrci2 -q QueryString1 -q QueryString2");
    cmonUtils.exitMonitor(-1);
  }

  /**
   * Rejects a repeat when got is true, and rejects a missing argument or one starting with "-".
   * That catches "-U -u x", where -U would otherwise swallow "-u". Because opt is an int, messages
   * show the character code, e.g. 85 for 'U'.
   */
  private String getAndCheckOptArg(boolean got, int opt, Getopt g)
  {
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "","Method called. opt = " + opt);
    if(got == true)
    {
      usage("Duplicate " + opt + " option.");
    }

    String optArg = g.getOptarg();
    if((optArg == null) || (optArg.startsWith("-")))
    {
      usage("Invalid option argument - " + optArg + ", for option " + opt);
    }
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "","Argument for option " + opt + " is " + optArg );
    return optArg;
  }


  /**
   * A folder listing uses "metrics?metric-path=...". A leaf request adds a time range computed by
   * integer division: interval 15000 gives duration-in-mins=1 and 5000 gives 0. metricPath must
   * already be encoded, since it is inserted unchanged.
   */
  private String getMetricRequestURL(String metricPath, boolean leafURL) {

        String url = null;

        try {
            if (leafURL) {
                url = baseURLPath + "metric-data?metric-path=" + metricPath + "&time-range-type=BEFORE_NOW&duration-in-mins=" + interval / 10000 + "&rollup=true";
            } else {
                url = baseURLPath + "metrics?metric-path=" + metricPath;
            }


        } catch(Exception e) {

        }
        return url;
    }
  /**
   * Returns the body only for status 200; every other status and every caught exception yields an
   * empty string, which callers still hand to the XML parser. Redirects are not followed, so 301
   * and 307 also give an empty string.
   */
  public String sendRequestToServer(String requestURL)
  {
    cmonLog.debugLog(className, "sendRequestToServer", "", "","Method called for request = "
            + requestURL);
    URL url;
    URLConnection conn;
    
    int status_code = 0;
    String response="";

    try
    {
      // Create URL object
      url = new URL(requestURL);
      cmonLog.debugLog(className, "sendRequestToServer", "","","Making connection using URL = "+url.toString()); 
      conn = url.openConnection();
      cmonLog.debugLog(className, "sendRequestToServer", "","","Successfully connected using URL = "+url.toString()); 
      conn.setDoInput(true);

	  conn.setUseCaches(false);

      // Request properties must be set before the first getHeaderField call below, because reading
      // a header sends the request and later property changes would throw.
      conn.setRequestProperty("Authorization", "Basic " + usernamePasswordBase64Encoded);
      
      cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = "+baseURLPath);

      
      // Only for HTTP connections is the status read. For any other connection type status_code
      // stays 0, so the body is never read.
      if (conn instanceof HttpURLConnection)
      {
    	  HttpURLConnection httpConnection = (HttpURLConnection) conn;
    	  httpConnection.setInstanceFollowRedirects(false);
    	  cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = "+ HttpURLConnection.getFollowRedirects());
    	  
    	  // Reading this header is what actually performs the request; these two headers are only
    	  // logged.
    	  String cookieValue = httpConnection.getHeaderField("Set-Cookie");
    	  cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = "+cookieValue);

    	  String backendLocationValue = httpConnection.getHeaderField("Backend-Location");
    	  cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = "+backendLocationValue);    	  

    	  status_code = httpConnection.getResponseCode();
    	  cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "+status_code); 
    	  
    	  // 307 = temporary redirect
    	  if(status_code != HttpURLConnection.HTTP_MOVED_PERM && status_code != HttpURLConnection.HTTP_OK && status_code != 307 && status_code != HttpURLConnection.HTTP_NOT_FOUND)
    	  {
    		  cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unknown Response status code is = "+status_code);
              cmonLog.errorLog(className, "sendRequestToServer", "", "", "Unknown Response status code is = "+status_code); 
    	  }
    	  if(status_code != HttpURLConnection.HTTP_OK)
    		  httpConnection.disconnect();

      }//end if (conn instanceof HttpURLConnection).
    
      if(status_code == HttpURLConnection.HTTP_OK )
      { 
              cmonLog.debugLog(className, "sendRequestToServer", "","","Response status code is = "+status_code);    	  
             	  
          InputStream inputStream = conn.getInputStream();
          // Reads 1024-byte chunks until read returns -1. The finally block closes the stream even
          // when a read throws, and response is assigned only after the full read, so a failed
          // read leaves it empty.
          byte[] byteArray      = new byte[1024];
          StringBuilder out      = new StringBuilder();
	 	  int i = 0;
    
		  try
		  {
		  while((i=inputStream.read(byteArray)) != -1)
		  {
		     out.append(new String(byteArray, 0, i));
		  }
		  }
		  finally
		  {
		     inputStream.close();
		  }
        
          cmonLog.debugLog(className, "sendRequestToServer", "","","Response content is = "+out);
        

		  response = out.toString(); 
			  
      } //end if status_code == HttpURLConnection.HTTP_OK

     }//end try
      
     catch (MalformedURLException e)
     {
        cmonLog.errorLog(className, "sendRequestToServer", "", "","MalformedURLException is = "+e);
        cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", e);
     }

     catch (IOException e)
     {
        cmonLog.errorLog(className, "sendRequestToServer", "", "","Unknown Response status code is = "+status_code);
        cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
     }

     catch (Exception e)
     {
        cmonLog.errorLog(className, "sendRequestToServer", "", "","Unknown Response status code is = "+status_code);
        cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
     }
     
     cmonLog.debugLog(className, "sendRequestToServer", "","","Returning status code to caller "+status_code);
     
     return response;
 }


  
  /**
   * Starts discovery for metricName. A "CallDetails" name walks all three root nodes, and only the
   * first starts with vector generation on. For the other two, vectors appear only below a folder
   * whose name starts with "External Calls", where getDataFromLeafNode switches generation back
   * on. Any other name is encoded and walked as a single root.
   */
  private void generateMetaDataForVector()
  {
      cmonLog.debugLog(className, "generateMetaDataForVector", "", "","Method Called for metricName = " + metricName );

      boolean genVectorEntry = true;

      if(metricName.equalsIgnoreCase("CallDetails"))
      {

          //All three root nodes are traversed; only the first one generates vector entries directly
          for(int i = 0; i< callDetailsRootNode.length; i++)
          {
              String metricPath = callDetailsRootNode[i];

              if(i!=0)
                genVectorEntry = false;
              cmonLog.debugLog(className, "generateMetaDataForVector", "", "","Traversing root node = "+metricPath+", metric = " + metricName + ", genVector = " + genVectorEntry);
              getDataFromLeafNode(encode(metricPath), genVectorEntry);
          }
      }
      else
      {
          genVectorEntry = true;
          cmonLog.debugLog(className, "generateMetaDataForVector", "", "","Traversing node = "+metricName+", genVector = " + genVectorEntry);
          getDataFromLeafNode(encode(metricName), genVectorEntry);
      }
  }


   /**
    * Replaces each escaped form with its raw text in table order; see toEncodeDecode for why that
    * order matters.
    */
   public String decode(String str)
   {
        for (int i = 0; i < toEncodeDecode.length; i++) {
            str = cmonUtils.replace(str, toEncodeDecode[i][1], toEncodeDecode[i][0]);
        }
        return str ;
   }


   /**
    * Replaces raw text with escaped forms, e.g. "Calls per Minute" becomes "Calls%20per%20Minute"
    * and "|" becomes "%7C".
    */
   public String encode(String str)
   {
        for (int i = 0; i < toEncodeDecode.length; i++) {
            str = cmonUtils.replace(str, toEncodeDecode[i][0], toEncodeDecode[i][1]);
        }
        return str;
   }

  /**
   * Appends "|" plus the name, escaped, to an already encoded path, e.g. "Backends" and "Calls per
   * Minute" give "Backends%7CCalls%20per%20Minute".
   */
  private String appendMetricToURL(String metricName, String path)
  {
      cmonLog.debugLog(className, "appendMetricToURL", "", "","Method called for metric = "+metricName + ", request = " + path);
      String newPath = path + encode("|" + metricName);
      cmonLog.debugLog(className, "appendMetricToURL", "", "","Returning metric = "+metricName + ", request = " + newPath);
      return newPath;
  }

    /**
     * Depth-first walk. Each folder child triggers a recursive call on its extended path. A leaf
     * child may register the current folder path, not the leaf, as a vector through addMetricPath.
     * An exception inside one call is caught there, so only that subtree is abandoned and the
     * parent's loop carries on.
     */
    private void getDataFromLeafNode(String metricPath, Boolean genVectorEntry) {

        try {
            cmonLog.debugLog(className, "getDataFromLeafNode", "", "", "Method Called for metricPath = " + metricPath + ", genVector = " + genVectorEntry);
            String requestURL = null;
            String resp = null;
            ArrayList dataList = null;
          // Limits registration to one per node: the first qualifying leaf sets this to 1. A
          // folder child resets it, so a leaf after a folder can register the same path again,
          // which addMetricPath then gives a suffix.
          int metricExtracted = 0;
        requestURL = getMetricRequestURL(metricPath, false); //To get leafs
        resp = sendRequestToServer(requestURL);

        dataList = xmlUtils.getXMLDataToList(resp, requestURL);

        cmonLog.debugLog(className, "getDataFromLeafNode", "", "", "tmpMetricPath = " + requestURL + ", Object list = " + dataList);
        for (int i = 0; i < dataList.size(); i++) {
          Object obj = dataList.get(i);
          if (obj instanceof MetricItem) {
            MetricItem mtrcItem = (MetricItem)obj;
            String tempName = mtrcItem.getName();
            cmonLog.debugLog(className, "getDataFromLeafNode", "", "", "MetricItem found name = " + tempName + ", type = " + mtrcItem.getType());

            if (mtrcItem.getType().equalsIgnoreCase("folder")) {
              String newMetricPath = appendMetricToURL(tempName, metricPath);
          metricExtracted = 0; //For every new node reset, so a new vector can be generated
          
          // genVectorEntry is this call's own copy. Once an "External Calls" folder is seen it
          // stays true for that folder's subtree and for every later sibling in this loop.
          if(tempName.startsWith("External Calls"))
          {
             genVectorEntry = true;
             cmonLog.debugLog(className, "getDataFromLeafNode", "", "","External Calls node found, saving request URL in MAP = " + newMetricPath);
          }
          
          cmonLog.debugLog(className, "getDataFromLeafNode", "", "","Going in Recursion for URL = "+ newMetricPath);
              getDataFromLeafNode(newMetricPath, genVectorEntry);
            } else if (mtrcItem.getType().equalsIgnoreCase("leaf")) {
                String tmpMetricPath = metricPath;

                  cmonLog.debugLog(className, "getDataFromLeafNode", "", "", "Leaf node found, saving request URL in MAP = " + tmpMetricPath);

                  cmonLog.debugLog(className, "getDataFromLeafNode", "", "", "Leaf node found, saving request URL in MAP = " + tmpMetricPath);

          if(genVectorEntry == true && metricExtracted == 0)
          {
              tmpMetricPath = addMetricPath(tempName, tmpMetricPath);
              metricExtracted = 1;
                //Dont generate vector for next leaf node, until new node come. as vector are created on basis of node not leaf nodes.
                  genVectorEntry = true;
                  
                cmonLog.debugLog(className, "getDataFromLeafNode", "", "", "Going to get Leaf node data for URL tempMetricPath = " + tmpMetricPath);
          }

            }
          }
        }

      } catch(Exception e) {
      cmonLog.debugLog(className, "getDataFromLeafNode", "", "","Exception in getting data for path = "+metricPath);
      cmonLog.stackTraceLog(className, "getDataFromLeafNode", "", "","Exception in getting data for path = "+metricPath, e);
      }
  }

  /**
   * Registers a vector for path. If a stored entry has the same URL, that entry's count is
   * appended and then incremented: with count 1, "Backends%7CX" becomes "Backends%7CX_1" and the
   * entry moves to 2. The loop stops at the first match. Suffixed URLs never equal the bare path,
   * so a third duplicate again matches the original entry and takes its newer count.
   */
  private String addMetricPath(String name, String path)
  {
    cmonLog.debugLog(className, "addMetricPath","","","method called for name="+name+", metricPath="+path);
    boolean isMatchFound = false;
    int count = -1;

    for(int i = 0; i < metricVecList.size(); i++)
    {
      MetricVector metricVec = (MetricVector)metricVecList.get(i);
      if(path.equals(metricVec.getURL()))
      {
                isMatchFound = true;
        count = metricVec.getCount();
        path += "_"+count;
        ++count;
        metricVec.setCount(count);
        cmonLog.debugLog(className, "addMetricPath","","","Found duplicate URL. Setting URL to "+path);
        break;
      }    }
    MetricVector metricObj = null;
    if(!isMatchFound){
      metricObj = new MetricVector();
    } else {
      metricObj = new MetricVector(count);
    }
     
     // The vector name is derived from the possibly suffixed path, so duplicates get distinct
     // names as well.
     metricObj.setVectorName(generateVectorNames(path));
    metricObj.setURL(path);
    metricVecList.add(metricObj);
    return path;
  }
  
   /**
    * Decodes, maps "|" and "-" to "_", removes spaces and newlines, then abbreviates. Example:
    * "Backends|Discovered backend call - X" becomes "Backends_Discoveredbackendcall_X" and finally
    * "Backends_DBC_X". Spaces must be removed first because the abbreviations match the joined
    * words.
    */
   private String generateVectorNames(String name)
   {
       name = decode(name);
       return name = name.replace("|","_").replace("-", "_").replace(" ", "").replace("\n","").replace("Discoveredbackendcall", "DBC").replace("DiscoveredBackendCall", "DBC").replace("BusinessTransactionPerformance", "BTP").replace("OverallApplicationPerformance", "OAP");
   }
                          
  /**
   * This method is used for printVector option. It prints the vector names on one line.
   */

  private void printVector()
  {
    // Prints one line of space-separated names in list order; an empty list prints an empty line.
    cmonLog.debugLog(className, "printVector", "", "","Method Called." );

    StringBuilder vector = new StringBuilder();

    for(int i = 0 ; i < metricVecList.size(); i ++)
    {
      MetricVector metric = (MetricVector) metricVecList.get(i);
      cmonLog.debugLog(className, "printVector", "", "","Getting vector for request = "+metric.getURL() );
       String vecName =  metric.getVectorName();
        vector.append(vecName +" ");      

    }
    System.out.println(vector.toString().trim());
  }


    /**
     * For each vector, requests every graph in the list matching metricName. For each data entry's
     * values it appends four numbers: value, then min and max, or the value twice when min and max
     * are both 0.0, then 1.0. Example: value 12.0, min 3.0, max 20.0 gives "12.0 3.0 20.0 1.0 ".
     * The three branches differ only in the graph list, so a change to the number format belongs
     * in all three.
     */
    private ArrayList printData() {
        cmonLog.debugLog(className, "printData", "", "", "Method Called.");

        ArrayList dataList = null;
        StringBuilder dataLine = new StringBuilder();
        String resp;

        for (int i = 0; i < metricVecList.size(); i++) {
            MetricVector metricVec = (MetricVector) metricVecList.get(i);

            cmonLog.debugLog(className, "printData", "", "", "Getting data for request = " + metricVec.getURL() + "metricName = " + metricName);

            if (metricName.equalsIgnoreCase(callDetailsRootNode[0])) {

                for (int j = 0; j < callDetailsGraphList.length; j++) {
                    String metric = callDetailsGraphList[j];
                    MetricData valueObj = null;
                    String tmpMetricPath = appendMetricToURL(metric, metricVec.getURL());
                    String tmpURL = getMetricRequestURL(tmpMetricPath, true);
                    cmonLog.debugLog(className, "printData", "", "", "Leaf node found for rest URL = " + metricVec.getURL() + ", name = " + metric + ", modified path = " + tmpURL);

                    resp = sendRequestToServer(tmpURL);
                    ArrayList objList = xmlUtils.getXMLDataToList(resp, metricVec.getURL());

                    cmonLog.debugLog(className, "printData", "", "", "Getting data for request = " + tmpURL + ", Object list(datalist) = " + objList);
                    for (int k = 0; k < objList.size(); k++) {
                        dataList = (ArrayList) objList.get(k);
                            // An empty inner list means the server returned no data for that
                            // graph, so nothing is appended and the line is shorter.
                            if (dataList.size() != 0)//For handling blank case    
                            {
                                valueObj = (MetricData) dataList.get(0);
                                cmonLog.debugLog(className, "printData", "", "", "Getting data for valueObj = " + valueObj);
                                for (int j2 = 0; j2 < valueObj.getMetricValuesList().size(); j2++) {
                                    MetricValue values = valueObj.getMetricValuesList().get(j2);
                                    dataLine.append(values.getValue() + " ");
                                    if (values.getMin() == 0.0 && values.getMax() == 0.0) {
                                        dataLine.append(values.getValue() + " ");
                                        dataLine.append(values.getValue() + " ");
                                    } else {
                                        dataLine.append(values.getMin() + " ");
                                        dataLine.append(values.getMax() + " ");
                                    }
                                    dataLine.append("1.0 ");
                                }
                            }
                    }
                }
            }

            else if (metricName.equalsIgnoreCase(callDetailsRootNode[1])) {

                for (int j = 0; j < OAPGraphList.length; j++) {
                    String metric = OAPGraphList[j];
                    MetricData valueObj = null;
                    String tmpMetricPath = appendMetricToURL(metric, metricVec.getURL());
                    String tmpURL = getMetricRequestURL(tmpMetricPath, true);
                    cmonLog.debugLog(className, "printData", "", "", "Leaf node found for rest URL = " + metricVec.getURL() + ", name = " + metric + ", modified path = " + tmpURL);

                    resp = sendRequestToServer(tmpURL);
                    ArrayList objList = xmlUtils.getXMLDataToList(resp, metricVec.getURL());

                    cmonLog.debugLog(className, "printData", "", "", "Getting data for request = " + tmpURL + ", Object list(datalist) = " + objList);
                    for (int k = 0; k < objList.size(); k++) {
                        dataList = (ArrayList) objList.get(k);
                            if (dataList.size() != 0) //For handling blank case
                            {
                                valueObj = (MetricData) dataList.get(0);
                                cmonLog.debugLog(className, "printData", "", "", "Getting data for valueObj = " + valueObj);
                                for (int j2 = 0; j2 < valueObj.getMetricValuesList().size(); j2++) {
                                    MetricValue values = valueObj.getMetricValuesList().get(j2);
                                    dataLine.append(values.getValue() + " ");
                                    if (values.getMin() == 0.0 && values.getMax() == 0.0) {
                                        dataLine.append(values.getValue() + " ");
                                        dataLine.append(values.getValue() + " ");
                                    } else {
                                        dataLine.append(values.getMin() + " ");
                                        dataLine.append(values.getMax() + " ");
                                    }
                                    dataLine.append("1.0 ");
                                }
                            }
                    }
                }
            }

            else if (metricName.equalsIgnoreCase(callDetailsRootNode[2])) {

                for (int j = 0; j < BTPDetailsGraphList.length; j++) {
                    String metric = BTPDetailsGraphList[j];
                    MetricData valueObj = null;
                    String tmpMetricPath = appendMetricToURL(metric, metricVec.getURL());
                    String tmpURL = getMetricRequestURL(tmpMetricPath, true);
                    cmonLog.debugLog(className, "printData", "", "", "Leaf node found for rest URL = " + metricVec.getURL() + ", name = " + metric + ", modified path = " + tmpURL);

                    resp = sendRequestToServer(tmpURL);
                    ArrayList objList = xmlUtils.getXMLDataToList(resp, metricVec.getURL());

                    cmonLog.debugLog(className, "printData", "", "", "Getting data for request = " + tmpURL + ", Object list(datalist) = " + objList);
                for (int k = 0; k < objList.size(); k++) {
                    dataList = (ArrayList) objList.get(k);
                        if (dataList.size() != 0) //For handling blank case
                        {
                            valueObj = (MetricData) dataList.get(0);
                            cmonLog.debugLog(className, "printData", "", "", "Getting data for valueObj = " + valueObj);
                            for (int j2 = 0; j2 < valueObj.getMetricValuesList().size(); j2++) {
                                MetricValue values = valueObj.getMetricValuesList().get(j2);
                                dataLine.append(values.getValue() + " ");
                                if (values.getMin() == 0.0 && values.getMax() == 0.0) {
                                    dataLine.append(values.getValue() + " ");
                                    dataLine.append(values.getValue() + " ");
                                } else {
                                    dataLine.append(values.getMin() + " ");
                                    dataLine.append(values.getMax() + " ");
                                }
                                dataLine.append("1.0 ");
                            }
                        }
                    }
                }
            }
            // A vector with no data prints nothing at all. The buffer is cleared after each vector
            // so lines do not carry over.
            if (dataLine.length() != 0) {
                if (isCompleteFormat) {
                    System.out.println(metricVec.getVectorName() + "|" + dataLine);
                } else {
                    System.out.println(dataLine);
                }
            }
            dataLine.setLength(0);
        }
        // Returns the last inner list seen, or null if no response held any entries.
        return dataList;
    }


  /**
   * Sends the given URL unchanged and returns the parsed XML objects.
   */
  private ArrayList getDataFromGraphNode(String metricTmpPath)
  {
    cmonLog.debugLog(className, "getDataFromGraphNode", "", "","Method Called for metricPath = " + metricTmpPath);
    
    String resp  = "";
    ArrayList objList = null;

    resp = sendRequestToServer(metricTmpPath);
    objList = xmlUtils.getXMLDataToList(resp, metricTmpPath);
     cmonLog.debugLog(className, "getDataFromGraphNode", "", "","Returning metricPath = " + metricTmpPath + ", Object list = " + objList)
     ;
    return objList;
  }

  /**
   * Logs the stack trace and message when present, prints an error line and exits with status 1.
   */
  private void showErrorAndExit(String err, Exception e)
  {
    cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err + ", Exception = " + e);
    
    if(e!=null)
      cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);

    if(err!=null)
      cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
    System.out.println("Error: " + err + ", " + e.getMessage()+ ", Cause = " +e.getCause());
    cmonUtils.exitMonitor(1);
  }


   /**
    * Maps "BTP" and "OAP" case-insensitively to their root node names; every other word, including
    * unknown ones, maps to the first root node.
    */
   private String getMetricValue(String metricName)
   {
       try{
            cmonLog.debugLog(className, "getMetricValue", "","","Method called.");
           if(metricName.equalsIgnoreCase("BTP"))
               return callDetailsRootNode[2];
           else if(metricName.equalsIgnoreCase("OAP"))
               return callDetailsRootNode[1];
           else
               return callDetailsRootNode[0];
       }catch(Exception ex){
           cmonUtils.showEventsAndExit("Invalid metric name found - " +metricName, null, "Critical", "Invalid metric name found - " +metricName);
       }

       return null;
   }


  /**
   * Locale.US keeps "." as the decimal separator whatever the default locale is. At most three
   * fraction digits are kept, so 12.34567 gives "12.346" and 5.0 gives "5".
   */
  public String fmtDouble(double d)
  {
   return(new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d));
  }
  
  /**
   * Serializes metricVecList into a file under the log path, named from strTestRun and metricName;
   * loadPersistedMetricList must build the same name. Without MON_TEST_RUN the name starts with
   * "NA". Failures are logged and reported as false.
   */
  private boolean savePersistedMetricList()
  {
    cmonLog.debugLog(className, "savePersistedMetricList", "","","Method Called for saving data in file = " +cmonLog.getLogFilePath() + "_AppDynamics_" + metricName + ".dat");    
    try
    {
      String fileName = cmonLog.getLogFilePath() + "/" + "AppDynamics_" + metricName + ".dat";
      FileOutputStream fos = new FileOutputStream(cmonLog.getLogFilePath() + "/" + strTestRun + "_" + "AppDynamics_" + metricName + ".dat");
      try
      {
        ObjectOutputStream dos = new ObjectOutputStream(fos);
        dos.writeObject(metricVecList);
        dos.close();
      }
      finally
      {
        fos.close();
      }
    }
    catch(Exception e)
    {
      cmonLog.debugLog(className, "savePersistedMetricList", "", "","Error in saving vector list object " + e.getMessage() );
      cmonLog.stackTraceLog(className, "savePersistedMetricList","","","Error in saving vector list object.",e);      
      return false;
    }
    return true;    
  } 

  /**
   * Replaces metricVecList wholesale with the deserialized list. Any failure to open, read or
   * close returns false, which makes callers fall back to getConfiguration.
   */
  private boolean loadPersistedMetricList()
  {
    cmonLog.debugLog(className, "loadPersistedMetricList", "", "", "Method called.");
    FileInputStream fis = null;
    boolean retVal = true;
    ObjectInputStream dis = null;
    try 
    {
      cmonLog.debugLog(className, "loadPersistedMetricList", "", "", "Method called for data file = " + cmonLog.getLogFilePath() + "_AppDynamics_" + metricName + ".dat");
       fis = new FileInputStream(cmonLog.getLogFilePath() + "/" + strTestRun + "_" + "AppDynamics_" + metricName + ".dat");
       dis = new ObjectInputStream(fis);
       metricVecList = (ArrayList)dis.readObject();
    } 
    catch (Exception e) 
    {
      cmonLog.stackTraceLog(className, "loadPersistedMetricList", "", "", "Exception in loading data from persisted list.", e);
      retVal = false;
    }
    finally
    {
      try
      {
        if (dis != null)
          dis.close();
        if (fis != null)
          fis.close();
       }
        catch(Exception e)
        {
                cmonLog.stackTraceLog(className, "loadPersistedMetricList", "", "", "Exception in closing streams.", e);
                retVal = false;
        }
    }
   return retVal;
  }
  
  /**
   * With -c the vectors come only from the file and no discovery is done; otherwise the server
   * tree is walked. The resulting list is saved in both cases unless it is empty. Any
   * exception ends the process through showEventsAndExit.
   */
  private void getConfiguration()
  {
 	cmonLog.debugLog(className, "getConfiguration", "", "", "getConfiguration method Called.");

    try
    {
        if (null != confFileLocation )
        {
            cmonLog.debugLog(className, "getConfiguration", "", "", "Going to read Conf file from Location=" + confFileLocation );
            File loadFile = null;
            StringBuffer filePath = null;
            
            // Base directory for relative vector-file paths. When the property is unset, a fixed
            // directory is used instead, chosen by whether the OS name starts with "win".
            String CAV_MON_HOME = System.getProperty("CAV_MON_HOME");
            
            if (CAV_MON_HOME == null) //for standalone
            {
                String osname = System.getProperty("os.name");
                osname = osname.trim().toLowerCase();
                cmonLog.debugLog(className, "getConfiguration", "", "", "os name = " + osname);
                
                //set cavmonhome according to oprating system
                if(osname.startsWith("win"))
                    CAV_MON_HOME = "C:/opt/dorrerio/monitors";
                else
                    CAV_MON_HOME = "/opt/dorrerio/monitors";
                
            }
            
            // Three path forms: "$CAV_MON_HOME/conf/v.txt" becomes home plus "/conf/v.txt",
            // "/etc/v.txt" is used as is, and "conf/v.txt" becomes home plus "/conf/v.txt".
            if(confFileLocation.startsWith("$CAV_MON_HOME"))
            {
                filePath = new StringBuffer();

                filePath.append(CAV_MON_HOME + confFileLocation.substring("$CAV_MON_HOME".length()));//Conf File Relative Path
            }
            else if(confFileLocation.startsWith("/")) 
            {
                filePath = new StringBuffer(confFileLocation); 
            }
            else
            {
                filePath = new StringBuffer(CAV_MON_HOME);
                filePath.append("/" + confFileLocation);
            }

            cmonLog.debugLog(className, "getConfiguration", "", "", "cav_mon_home = " + CAV_MON_HOME + ", filePath=" + filePath );

            if(new File(filePath.toString()).exists() == false )
            {
                cmonLog.debugLog(className, "getConfiguration", "", "", "Properties file - " + filePath + " not found.");
                cmonUtils.showEventsAndExit("Properties file - " + filePath + " not found.", null, "Critical", "Properties file - " + filePath + " not found." );
            }

            StringBuffer readData = new StringBuffer();
            char [] data = new char[9046];
            FileReader in = new FileReader(filePath.toString());
            int readCount;
            // Reads the whole file in 9046-character chunks before any line is parsed.
            while((readCount = in.read(data)) != -1 ){readData.append(data, 0, readCount); }
            in.close();
            prepareVectorInfo(readData.toString());

        }
        else
        {
            cmonLog.debugLog(className, "getConfiguration", "", "", "Going to get Mbean data for metricName = " + metricName);
            generateMetaDataForVector();
        }

      if(metricVecList.size() > 0)
        savePersistedMetricList();
      cmonLog.debugLog(className,"getConfiguration","", "", "Vector list created, metricVecList = " + metricVecList);
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className,"getConfiguration","","","Exception",e);
      cmonUtils.showEventsAndExit("Cannot load properties.", null, "Critical", "Cannot load properties." );
    }
  }
  /**
   * Each non-comment line must split on "|" into exactly four fields. Field 1 is IncludeVector or
   * ExcludeVector (any case), field 2 the encoded path and field 3 the vector name; field 0 is not
   * read. The path must stay encoded, e.g. "Backends%7CY", because a raw "|" would change the
   * field count. Lines with other keywords are skipped silently.
   */
  private void prepareVectorInfo(String conFileContent)
  {
    cmonLog.debugLog(className, "prepareMBeanInfo", "", "", "Method called."); 
    // Trimming each line also drops a trailing "\r" from files with CRLF endings.
    String[] fileLines = conFileContent.trim().split("\n");
    MetricVector vecObj;

    try 
    {
      for (int i = 0; i < fileLines.length; i++)
      {
        String tmpLine = fileLines[i].trim();

        cmonLog.debugLog(className, "prepareMBeanInfo", "", "", "Found  Line." +tmpLine);  
      
        if (tmpLine.startsWith("#") || tmpLine.equals("")) 
        {
          cmonLog.debugLog(className, "prepareMBeanInfo","", "", "Found comment or emptyLine." + tmpLine +", So ignoring it." );   //Handling with empty line and #
          continue;
        }
        else
        {
         String[] eachLinembnsData = cmonUtils.split(tmpLine, "|");
         if(eachLinembnsData.length !=4)
         {
            cmonUtils.showEventsAndExit("Cannot load vector configuration file. Line " + i + " is not a valid line." ,null, "Critical", "Cannot load vector configuration file. Line " + i + " is                                       not a valid line." );
         }
         if(eachLinembnsData[1].equalsIgnoreCase("IncludeVector"))
         {
             vecObj = new MetricVector();
             vecObj.setVectorName(eachLinembnsData[3]);
             vecObj.setURL(eachLinembnsData[2]);
             metricVecList.add(vecObj);
         }
         else if(eachLinembnsData[1].equalsIgnoreCase("ExcludeVector"))
         {
            vecObj = new MetricVector();
            vecObj.setVectorName(eachLinembnsData[3]);
            vecObj.setURL(eachLinembnsData[2]);
            excludeVecList.add(vecObj);
         }
        }
      }
    }    
    catch (Exception ex) {
      cmonLog.stackTraceLog(className, "prepareMBeanInfo", "", "", "Exception", ex);
    }
  }

  /**
   * Checks whether the test is over once before the loop and again on every pass. The monitor
   * sleeps for interval before each printData, so the first data line appears one interval after
   * start. Any exception, including an interrupt during sleep, goes to showErrorAndExit.
   */
  private void runOnce()
  {
    cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
    try
    {
      if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
            cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+ strTestRun );
            cmonUtils.exitMonitor(0);
          }
      cmonLog.debugLog(className, "runOnce", "", "", "Vector list = " + metricVecList);
  
      while(true)
      {
        if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
            cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+ strTestRun );
            cmonUtils.exitMonitor(0);
        }

        cmonLog.debugLog(className, "runOnce", "", "","Thread sleeping for = " + interval);
        Thread.sleep(interval);
        
        printData();
      }
    }
    catch(Exception ex)
    {
        ex.printStackTrace();
      showErrorAndExit("Exception - ", ex);
    }
 } //End runOnce method
 
    /**
     * Letters followed by ":" take an argument; -D takes none. Every option except -c and -D may
     * appear only once, since getAndCheckOptArg exits on a repeat; a repeated -c keeps the last
     * value. -v also switches to header mode. -U, -u and -M are required. A caught exception, such
     * as from a non-numeric -i, exits through usage.
     */
    private boolean parseOption(String [] args) {

        cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

        try {

            boolean urlFlag = false, userFlag = false, vectorFlag = false;
            boolean intervalFlag = false, metricFlag = false, formatFlag = false, levelFlag = false;
            boolean prefixFlag = false;


            int c;
            int i = 0;

            // Getopt option string: letters followed by ":" need an argument; D takes none.
            Getopt g = new Getopt(className, args, "U:u:v:i:M:f:c:L:X:D");

            while ((c = g.getopt()) != -1) {

                switch (c) {
                    case 'U':
                        baseURLPath = getAndCheckOptArg(urlFlag, c, g);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the baseURLPath=" + baseURLPath);
                        urlFlag = true;
                        break;

                    case 'u':
                        usernamePasswordBase64Encoded = getAndCheckOptArg(userFlag, c, g);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the usernamePasswordBase64Encoded");
                        userFlag = true;
                        break;

                    case 'i':
                        String stringInterval = getAndCheckOptArg(intervalFlag, c, g);
                        intervalFlag = true;
                        // A non-numeric value throws NumberFormatException here, which the catch
                        // below turns into usage.
                        interval = Long.parseLong(stringInterval);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the interval = " + interval);
                        break;

                    case 'M':
                        metricName = getAndCheckOptArg(metricFlag, c, g);
                        // -M OAP, for example, stores "Overall Application Performance".
                        metricName = getMetricValue(metricName);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the metric = " + metricName);
                        metricFlag = true;
                        break;

                    case 'v':
                        vecPrefix = getAndCheckOptArg(vectorFlag, c, g);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " + vecPrefix);
                        printLevel = "header";
                        vectorFlag = true;
                        break;

                    case 'X':
                        vecPrefix = getAndCheckOptArg(prefixFlag, c, g);
                        prefixFlag = true;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " + vecPrefix);
                        break;

                    case 'L':
                        printLevel = getAndCheckOptArg(levelFlag, c, g);
                        levelFlag = true;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the print Level = " + printLevel);
                        break;

                    case 'c':
                        confFileLocation = getAndCheckOptArg(false, c, g);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the confFileLocation = " + confFileLocation);
                        boolean confFileSet = true;
                        break;

                    case 'f':
                        String format = getAndCheckOptArg(formatFlag, c, g);
                        // Only exactly "0" after trimming switches off the prefix. The field is
                        // static, so the change applies to every instance in the process.
                        if (format.trim().equals("0")) {
                            isCompleteFormat = false;
                        }
                        cmonLog.debugLog(className, "parseOption", "", "", "Complete Format Option = " + isCompleteFormat);
                        formatFlag = true;
                        break;

                    case 'D':
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
                        break;

                    // Getopt returns '?' for an unknown letter or a missing argument; the message
                    // shows its code, 63.
                    case '?':
                        cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        usage("Invalid option " + c + " option.");
                }
            }


            // Checked only after all options are read, so the order of -U, -u and -M on the
            // command line does not matter.
            if (urlFlag == false || userFlag == false || metricFlag == false) {
                usage("Mandatory option [-U <AppDynamics Host:Port URL>], [-u <Username>], [-p <password>], [-M <Metric name>] or [-q <Query String for Leaf node>] is missing");
            }
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
            usage("Invalid option argument - " + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The return value of parseOption is ignored; bad options end the process inside usage. The
     * header level exits with 0 after printing names, and every other level samples until the test
     * is over.
     */
    public static void main(String args[]) {

        cm_app_dynamics_stats objMon = new cm_app_dynamics_stats();
        objMon.parseOption(args);

        if (objMon.printLevel.equalsIgnoreCase("header")) {
            objMon.getConfiguration();
            objMon.printVector();
            System.exit(0);
        } else if (!objMon.loadPersistedMetricList()) {
            objMon.getConfiguration();
        }

        objMon.runOnce();
    }
  /**
   * To stop monitor running as seperate thread
   */
  private void closeMonitor() {

      if (server != null) {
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
   * To log event
   */
  private void logEvent(String severityName, String message) {

    if (executor != null) {
        executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog,severityName,message),true);
    }
    else {
        cmonUtils.ns_log_event(outToClient,cmonLog,severityName,message);
    }
    
    cmonLog.errorLog(className, "logEvent", "", "", message);
    
  }
  
  /**
   *  This method is implementation of Monitor.java interface
   */

  @Override
  public void startMonitor() {

      cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");

      try {

          String args = null;
          if (server != null) {
              cmonLog.debugLog(className, "startMonitor", "", "", "Method called." + "Running on a separate Thread args = "
                  +server.monParameters.cmdArgs);

              args = server.monParameters.cmdArgs;
          } else {

        cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="
                +executor.getMonParameters().cmdArgs);

              args = executor.getMonParameters().cmdArgs;
          }

          parseOption(cmonUtils.convertStringTOStringArray(args));

          if (printLevel.equalsIgnoreCase("header")) {
              getConfiguration();
              printVector();
          } else if (!loadPersistedMetricList()) {
              getConfiguration();
          }
          runOnce();
      } catch (Exception ex) {
          cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
          logEvent("Critical", "exception to start the mOnitor");
          closeMonitor();
      }
  }//end startMonitor.
} // End main class
