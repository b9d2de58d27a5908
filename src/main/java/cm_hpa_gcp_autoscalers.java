/*
 * Polls the Compute Engine aggregated-autoscalers endpoint for one project and sends per-key
 * autoscaler samples through sendData. parseOption sets the project, token file, credentials,
 * proxy, interval and print level, and startMonitor or main must call it first. Header mode
 * (printVector) fetches once and sends one line listing every vector. Data mode (runOnce) loops
 * getAndSetData then printData every interval. getAndSetData refills hpaGCPdataMap from the JSON
 * body that sendRequestToServer returns. Both printing paths share seqnVectorMap and vecSeqID, so
 * a key keeps one numeric id across samples until printData announces it in a DELETE_VECTOR line.
 */
import dorrerio.utils.gcp.GCPTokenGenerator;

import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.iharder.Base64;

public class cm_hpa_gcp_autoscalers extends cm_http_monitor implements Monitor
{
  /**
   * Token properties file path given with -f; GCPTokenGenerator.getToken re-reads it before each
   * fetch cycle.
   */
  private String GCPTokenPath;
  /**
   * Latest token from the file. When it is non-null, sendRequestToServer sends it as a Bearer
   * header, which replaces any Basic header set just before because both use "Authorization".
   */
  private String GCPTOKEN;
  private String projectName;
  /**
   * Holds only the latest response, because getAndSetData clears it before each request and the
   * parser fills it in place.
   */
  HashMap<String, HPAGCPModel> hpaGCPdataMap = new HashMap<>();
  /**
   * Next id to hand out. It only ever increments, so ids of removed keys are never reused: keys a
   * and b get 0 and 1, and if b disappears and c appears, c gets 2.
   */
  private int vecSeqID = 0;
  /**
   * Key to id mapping that survives between cycles. Being a ConcurrentHashMap lets printData
   * remove entries while iterating its keySet without a ConcurrentModificationException.
   */
  private ConcurrentHashMap<String, Integer> seqnVectorMap = new ConcurrentHashMap<>();


  /**
   * Used when a server hosts the monitor; startMonitor later takes the output stream and the
   * argument string from the same server.
   */
  public cm_hpa_gcp_autoscalers(Server Svr)
  {
    server = Svr;
    debugLogfileName = "cm_hpa_gcp_autoscalers_debug";
    errorLogfileName = "cm_hpa_gcp_autoscalers_error";
    className = "cm_hpa_gcp_autoscalers";
    printLevel = "data";
    configureLogsAndParam(server.monParameters);
  }

  /**
   * Used under a MonitorExecutor; startMonitor reads the argument string from
   * executor.getMonParameters(), and outToClient is not assigned there.
   */
  public cm_hpa_gcp_autoscalers(MonitorExecutor Svr)
  {
    executor = Svr;
    debugLogfileName = "cm_hpa_gcp_autoscalers_debug";
    errorLogfileName = "cm_hpa_gcp_autoscalers_error";
    className = "cm_hpa_gcp_autoscalers";
    printLevel = "data";
    configureLogsAndParam(executor.getMonParameters());
  }

  /**
   * Used by main, which then points outToClient at standard output.
   */
  public cm_hpa_gcp_autoscalers()
  {
    debugLogfileName = "cm_hpa_gcp_autoscalers_debug";
    errorLogfileName = "cm_hpa_gcp_autoscalers_error";
    className = "cm_hpa_gcp_autoscalers";
    printLevel = "data";
    configureLogsAndParam(null);
  }

  /**
   * projectName is set only by -J, so parseOption must run first; otherwise string concatenation
   * puts "null" into the path.
   */
  private String getCompleteURLPath()
  {
    cmonLog.debugLog(className, "getCompleteURLPath", "", "", "method called.");
    String fullPath = "https://www.googleapis.com/compute/v1/projects/" + projectName+ "/aggregated/autoscalers"+"?key";
    cmonLog.debugLog(className, "getCompleteURLPath", "", "", "Request URL = " + fullPath);
    return fullPath;
  }

  /**
   * Sends one "id:vectorName|metrics" line per key of the current sample, then one DELETE_VECTOR
   * line for ids whose keys are absent from it. Returns false only after an exception, having
   * already closed the monitor.
   */
  private boolean printData()
  {
    try
    {
      HashMap<String, String> currVectorMap = new HashMap<>();
      if (hpaGCPdataMap.size() > 0)
      {
        for (String key : hpaGCPdataMap.keySet())
        {
          // First sighting of a key assigns the next id; later cycles reuse the stored one.
          if(seqnVectorMap.get(key)==null)
          {
            seqnVectorMap.put(key, vecSeqID++);
          }
          // Records which keys exist in this cycle; only the keys matter, for the closed-vector
          // check below.
          if(currVectorMap.get(key) == null)
            currVectorMap.put(key, "");

          String vectorName = key;
          // The prefix is applied only when it is non-empty and not NOPREFIX. Prefix "P" and key
          // "k" give "P", then strVectorSeparator, then "k".
          if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
            vectorName = vectorPrefix + strVectorSeparator + key;
          }

          // Key "k" with id 3 and no prefix gives "3:k|" followed by printResult() of that key's
          // model and a newline.
          String stringBuilderResult = seqnVectorMap.get(key)  + ":" + vectorName + "|" + hpaGCPdataMap.get(key).printResult() + "\n";
          cmonLog.debugLog(className, "printData", "", "", "Sending sample data to NS/NDE = " +stringBuilderResult);
          sendData(stringBuilderResult);
        }
      }
      else
      {
        // With an empty sample no data lines go out, and every known key is then missing from
        // currVectorMap, so the loop below deletes all ids.
        cmonLog.errorLog(className, "printData", "", "","Metrics are not found for nodes " + getCompleteURLPath());
        logEvent("Critical", "Metrics are not found for nodes" + getCompleteURLPath());
      }
      //string Buffer happens when the sequence id of closed vector are send to delete
      //Check if entry present in seqnVector then if it is not present in current Vector that means vector is closed,
      // add into String buffer and finally delete vector from seqnVectorMap map
      Set<String> set =  seqnVectorMap.keySet();
      // Collects "id:key " pairs using the raw key, not the prefixed vectorName sent in data
      // lines.
      StringBuffer sb = new StringBuffer();
      for (String key : set)
      {
        if(currVectorMap.get(key) == null)
        {
          sb.append(seqnVectorMap.get(key)).append(":").append(key).append(" ");
          seqnVectorMap.remove(key);
        }
      }

      if(!sb.toString().equals(""))
      {
        // Closed ids 1 and 4 give "DELETE_VECTOR|1:a 4:d " with a trailing space before the
        // newline.
        String deleteVectorCummulative = "DELETE_VECTOR|" + sb.toString();

        cmonLog.debugLogAlways(className, "printData", "", "", "Sending Delete Vector Message to NS/NDE = " + deleteVectorCummulative);
        sendData(deleteVectorCummulative + "\n");
      }
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "printData", "", "", "caught exception in print metrics", e);
      closeMonitor();
      return false;
    }
    return true;
  }

  /**
   * Header mode: a single fetch, then one line naming each vector with its id. The monitor is
   * closed at the end on every path, so this runs only once.
   */
  private void printVector()
  {
    cmonLog.debugLog(className, "printVector", "", "", "method called.");
    try
    {
      GCPTOKEN = GCPTokenGenerator.getToken(GCPTokenPath, false);
      if(GCPTOKEN == null)
      {
        cmonLog.errorLog(className,"runOnce","","","Error in getting in generating Token from file properties = "+GCPTokenPath);
        logEvent("Critical","Error in getting in generating Token from file properties = "+GCPTokenPath);
        closeMonitor();
      }
      // Map size is checked only after the fetch succeeds; either a failed fetch or an empty
      // sample leads to the warning line instead.
      if (getAndSetData() && hpaGCPdataMap.size() > 0)
      {
        Set<String> keyset = hpaGCPdataMap.keySet();
        StringBuffer stringBuilderAllVector= new StringBuffer();
        for (String key : keyset)
        {
          if(seqnVectorMap.get(key)==null)
          {
            seqnVectorMap.put(key, vecSeqID++);
          }

          String vectorName = key;
          if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX"))
          {
            vectorName = vectorPrefix + strVectorSeparator + key;
          }
          stringBuilderAllVector.append(seqnVectorMap.get(key))
                  .append(":")
                  .append(vectorName)
                  .append(" ");
        }
        // All vectors go on one line, for example "0:a 1:b " followed by a newline.
        sendData(stringBuilderAllVector.toString()+"\n");
      }
      else
      {
        sendData("Warning: No vectors." + "\n");
        cmonLog.debugLogAlways(className, "printVector", "", "", "Sending warning as no  vectors");
        logEvent("Critical", "Metrics are not found for nodes" + getCompleteURLPath() + ", Sending warning as no  vectors.");
      }
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in print vector = ", e);
    }
    // Outside the try, so it also runs after a caught exception.
    closeMonitor();
  }

  //parse input argument and initialize variables
  public boolean parseOption(String[] args)
  {
    cmonLog.debugLogAlways(className, "parseOption", "", "", "method called.");
    try
    {
      boolean isInterValSet = false;
      boolean isVectorPrefixSet = false;
      boolean isPrintLevelSet = false;
      boolean isProjectSet = false;
      boolean isGCPTokenSet = false;
      boolean isUserNameSet = false;
      boolean isPasswordSet = false;
      boolean isProxyUserNameSet = false;
      boolean isProxyPasswordSet = false;

      // Letters followed by a colon take an argument and D is a bare flag. -t is accepted with its
      // argument, but no case below handles it.
      Getopt gOpt = new Getopt(className, args, "i:X:L:J:f:t:T:u:p:P:N:D");

      int op;
      boolean proxyUrlSet = false;
      // The is*Set flags record which options have been seen and are passed to getAndCheckOptArg
      // with each option.
      while ((op = gOpt.getopt()) != -1) {
        switch (op) {
          case 'i':
            String strInterval = getAndCheckOptArg(isInterValSet, op, gOpt);
            isInterValSet = true;
            // The validated value goes straight into interval, which runOnce passes to
            // Thread.sleep as milliseconds.
            int time = cmonUtils.ValidateInterval(strInterval);
            interval = time;
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval = " + interval);
            break;
          case 'X':
            vectorPrefix = getAndCheckOptArg(isVectorPrefixSet, op, gOpt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the vectorPrefix = " + vectorPrefix);
            // NOPREFIX becomes empty, so the prefix checks in the printing methods skip it.
            if (vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
              vectorPrefix = "";
            }
            isVectorPrefixSet = true;
            break;
          case 'L':
            printLevel = getAndCheckOptArg(isPrintLevelSet, op, gOpt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "printLevel = " + printLevel);
            isPrintLevelSet = true;
            break;
          case 'J':
            projectName = getAndCheckOptArg(isProjectSet, op, gOpt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "GCP  Project Name = " + projectName);
            isProjectSet = true;
            break;
          case 'f':
            GCPTokenPath = getAndCheckOptArg(isGCPTokenSet, op, gOpt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the GCP token Properties file path=" + GCPTokenPath);
            isGCPTokenSet = true;
            break;
          case 'u':
            userName = getAndCheckOptArg(isUserNameSet, op, gOpt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Username = " + userName);
            isUserNameSet = true;
            break;
          case 'p':
            password = getAndCheckOptArg(isPasswordSet, op, gOpt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Password = ****");
            isPasswordSet = true;
            break;
          case 'N':
            proxyUser = getAndCheckOptArg(isProxyUserNameSet, op, gOpt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Username = " + proxyUser);
            isProxyUserNameSet = true;
            break;
          case 'T':
            proxyPassword = getAndCheckOptArg(isProxyPasswordSet, op, gOpt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Password = ****");
            isProxyPasswordSet = true;
            break;
          case 'P':
            String proxyUrl = getAndCheckOptArg(proxyUrlSet, op, gOpt);
            String proxyPortStr[] = proxyUrl.split(":");
            if (proxyPortStr.length < 2)
              usage("Invalid Proxy URL: " + proxyUrl + ".\r\nProxy Url should contain Proxy IP and Port as = IP:Port");
            proxyHost = proxyPortStr[0];
            try {
              proxyPort = Integer.parseInt(proxyPortStr[1]);
            } catch (NumberFormatException e) {
              usage("Invalid Poxy Port: " + proxyPortStr[1] + "\r\nPort should be numeric and value should be less then 65535.");
            }
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Url=" + proxyUrl);
            proxyUrlSet = true;
            break;
          case '?':
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Invalid option");
            usage("Invalid option -" + (char) gOpt.getOptopt());
            break;
          case 'D':
            cmonConfig.addConfigParam("debugFlag", "on");
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
            break;
        }
      }
      // -f and -J are checked only after every option is read, so they may appear in any order.
      if(!isGCPTokenSet)
        usage(" Option either [-f <GCP Token Properties filepath] is mandatory monitor parameters.");

      if(!isProjectSet)
        usage(" Option either [-J <projectName] is mandatory monitor parameters.");

      // Constructors default printLevel to "data", so omitting -L selects data mode.
      if(!printLevel.equalsIgnoreCase("header") && !printLevel.equalsIgnoreCase("data"))
        usage("printLevel <-L> should be either header or data");

    } catch (Exception e)
    {
      // Any exception closes the monitor and returns false; startMonitor and main ignore this
      // result and go on to the chosen mode.
      cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception=", e);
      closeMonitor();
      return false;
    }
    return true;
  }

  // This method will be called from server
  //read values from line passed from Net Statemon
  public void startMonitor()
  {
    // With a server, both the output stream and the arguments come from it. Otherwise only the
    // arguments come from the executor.
    try
    {
      cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called");
      isFromMain = false;
      String Args = null;
      if (server != null)
      {
        cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
        outToClient = server.outTOClient;
        Args = server.monParameters.cmdArgs;
      }
      else
      {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
        Args = executor.getMonParameters().cmdArgs;
      }

      parseOption(cmonUtils.convertStringTOStringArray(Args));

      // Exactly "header", ignoring case, chooses the one-shot vector listing; any other value runs
      // the sampling loop.
      if (printLevel.equalsIgnoreCase("header")) {
        printVector();
      } else {
        runOnce();
      }
    }catch(Exception e)
    {
      cmonLog.stackTraceLog(className,"startMonitor","","","Caught exception in start monitor",e);
    }
  }

  /**
   * Returns true only when the parser reports success. The map is cleared first, so a failed fetch
   * leaves it empty rather than stale.
   */
  private boolean getAndSetData()
  {
    cmonLog.debugLog(className, "getAndSetData", "", "","method called");
    String fullPath  = getCompleteURLPath();

    try
    {
      hpaGCPdataMap.clear();
      String result = sendRequestToServer(fullPath);
      // sendRequestToServer returns "" on every failure path (non-HTTP connection, non-200 status,
      // exceptions). The monitor is closed here, but execution still reaches the parser with the
      // empty string.
      if("".equals(result))
      {
        cmonLog.errorLog(className,"getAndSetData","","","response return is blank form url = "+fullPath + " hence closing monitor");
        closeMonitor();
      }
      HPAGCPJsonParser  gcpJsonParser = new HPAGCPJsonParser(cmonLog);
      // The parser fills hpaGCPdataMap directly; its boolean result becomes this method's result.
      if(gcpJsonParser.parse(result, hpaGCPdataMap))
      {
        return true;
      }
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "getAndSetData", "", "","caught exception in getting metrics from URL = " + fullPath, e);
      return false;
    }
    return false;
  }

  /**
   * Data mode loop. The token is checked once before the loop and again at the start of each
   * cycle. The loop ends when the test is over, printing fails, the server heartbeat reports a
   * closed connection, the executor reports the monitor over, or an exception is thrown.
   */
  public void runOnce()
  {
    cmonLog.debugLog(className,"runOnce","","","Method called.");
    try
    {
      GCPTOKEN = GCPTokenGenerator.getToken(GCPTokenPath, false);
      if(GCPTOKEN == null)
      {
        cmonLog.errorLog(className,"runOnce","","","Error in getting Token from file = "+GCPTokenPath);
        logEvent("Critical","Error in getting Token from file = " + GCPTokenPath);
        closeMonitor();
        return;
      }
      while (true)
      {
        // checking AuthToken is generated correctly or not.
        GCPTOKEN = GCPTokenGenerator.getToken(GCPTokenPath, false);
        if (GCPTOKEN == null)
        {
          cmonLog.errorLog(className, "runOnce", "", "", "Error in getting Token from file = " + GCPTokenPath);
          logEvent("Critical","Error in getting Token from file = " + GCPTokenPath);
          closeMonitor();
          return;
        }

        // A return of 1 means the test run is over and ends the loop before any fetch.
        if (cmonUtils.isTestOver(strTestRun, partitionID) == 1)
        {
          cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
          closeMonitor();
          break;
        }

        // A failed fetch logs, raises an event and calls closeMonitor but has no break, so control
        // continues to the heartbeat check.
        if (getAndSetData())
        {
          if (false == printData())
          {
            cmonLog.debugLog(className, "runOnce", "", "", "caught error in print metrics, so closing monitor");
            closeMonitor();
            break;
          }
        }
        else
        {
          cmonLog.debugLog(className, "runOnce", "", "", "caught error in getting node metrics from heaster url, " +
                  "so closing monitor");
          logEvent("Critical","Error in getting node metrics from heaster url, so closing monitor");
          closeMonitor();
        }
        // in case of normal monitor when controll will come from NS. Heart beat msg will read from NS.
        if (server != null)
        {
          // Server mode reads one heartbeat per cycle, and a closed connection ends the loop.
          if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
          {
            cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
            closeMonitor();
            break;
          }
        }
        // In case of NDM client, Heart beat msg will be read from the managed object. If the managed object is over, close NDM client monitor.
        else if (executor != null && executor.isMonitorOver())
        {
          cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
          closeMonitor();
          break;
        }

        cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
        // interval is in milliseconds here; it comes from -i through ValidateInterval.
        Thread.sleep(interval);
      }
    }
    catch (Exception e)
    {
      // Exceptions include InterruptedException from the sleep, so an interrupt also ends sampling
      // and closes the monitor.
      cmonLog.stackTraceLog(className, "runOnce","","","Exception - ", e);
      logEvent("Critical", "Not able to get data, please check the given url.");
      closeMonitor();
    }
    return;
  }

  /**
   * Performs one GET and returns the body as a string, or "" on every failure; callers treat "" as
   * no data.
   */
  public String sendRequestToServer(String urlfetch)
  {
    cmonLog.debugLog(className,"sendRequestToServer","","","Method called for request = " + urlfetch);
    Object content = null;
    int responseCode = 0;
    URLConnection urlConnection;
    String contentString = "";
    try
    {
      URL url = new URL(urlfetch);
      cmonLog.debugLog(className,"sendRequestToServer","","","Making connection using URL = " + url.toString());
      urlConnection = null;
      // Called before each connection is opened.
      doSslHandshake();
      // A proxy is used only when -P supplied a host; proxyPort was parsed from the same option.
      if (proxyHost != null && !proxyHost.equals("")) {
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser + ", Proxy Password is = ****");

        // Authenticator.setDefault is process-wide, so these proxy credentials answer every
        // proxy that asks, for any connection opened in this JVM afterwards.
        Authenticator.setDefault(new Authenticator() {
          public PasswordAuthentication getPasswordAuthentication() {
            if (getRequestorType() != RequestorType.PROXY)
              return null;
            // isEncryptedPassword decides whether the proxy password is decrypted with
            // cmonUtils.decryptText or used as given.
            if (isEncryptedPassword) {
              return new PasswordAuthentication(proxyUser, cmonUtils.decryptText(proxyPassword).toCharArray());
            } else {
              return new PasswordAuthentication(proxyUser, proxyPassword.toCharArray());
            }
          }
        });
        urlConnection = (HttpURLConnection) (url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort))));
      } else {
        urlConnection = url.openConnection();
      }
      if (userName != null && !userName.equals("")) {
        // Basic credentials are base64 of "user:password", with bytes taken in the platform
        // default charset.
        byte[] encodedPassword = Base64.encodeBytesToBytes((userName + ":" + getPassword()).getBytes());
        String encodedUserPassword = new String(encodedPassword);
        urlConnection.setRequestProperty("Authorization", "Basic " + encodedUserPassword);
      }
      cmonLog.debugLog(className,"sendRequestToServer","","","Successfully connected using URL = " + url.toString());
      // Setting the same header name replaces the Basic value, so Basic authentication reaches the
      // server only when no token is held.
      if (GCPTOKEN != null)
      {
        urlConnection.setRequestProperty("Authorization", "Bearer " + GCPTOKEN);
      }
      urlConnection.setDoInput(true);
      urlConnection.setUseCaches(false);
      cmonLog.debugLog(className,"sendRequestToServer","","","Request send to following URL = " + urlfetch);

      // An https URL yields an HttpsURLConnection, which is an HttpURLConnection, so this early
      // return applies only to other schemes.
      if (!(urlConnection instanceof HttpURLConnection))
      {
        return contentString;
      }

      HttpURLConnection httpConnection = (HttpURLConnection)urlConnection;

      // Redirects are not followed, so a 3xx response falls into the non-200 branch below.
      httpConnection.setInstanceFollowRedirects(false);
      cmonLog.debugLog(className,"sendRequestToServer","","","Follow redirection = "+HttpURLConnection.getFollowRedirects());
      // Get the cookie value from the response (Set-Cookie header)
      String cookieString = httpConnection.getHeaderField("Set-Cookie");
      cmonLog.debugLog(className,"sendRequestToServer","","","Cookie value in the response is (Set-Cookie header) = " + cookieString);

      String blString = httpConnection.getHeaderField("Backend-Location");
      cmonLog.debugLog(className,"sendRequestToServer","","","Backend-Location value in the response (Backend-Location header) = " + blString);

      responseCode = httpConnection.getResponseCode();
      cmonLog.debugLog(className,"sendRequestToServer","","","Response status code is = "+responseCode);
      // Only 200 is accepted; for example, 401 raises a Critical event and returns "".
      if (responseCode != 200)
      {
        cmonLog.errorLog(className,"sendRequestToServer","","","bad response status code is = "+responseCode);
        logEvent("Critical", "bad Response code :"+responseCode+ " from URL:" + urlfetch);
        return contentString;
      }
      cmonLog.debugLog(className,"sendRequestToServer","","","Response status code is = "+responseCode);
      InputStream inputStream = urlConnection.getInputStream();
      byte[] byteArray = new byte[1024];
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

      int readCount = 0;
      try
      {
        while ((readCount = inputStream.read(byteArray)) != -1)
        {
          // Chunks of up to 1024 bytes are collected and decoded together with the platform default charset.
          byteStream.write(byteArray, 0, readCount);
        }
      }
      finally
      {
        inputStream.close();
      }
      contentString = byteStream.toString();
      cmonLog.debugLog(className,"sendRequestToServer","","","Response content is = "+contentString);
    }
    catch (java.net.MalformedURLException me)
    {
      // MalformedURLException is a subclass of IOException, so its catch must come before the
      // IOException one to be reached.
      cmonLog.debugLog(className,"sendRequestToServer","","","MalformedURLException is = "+me);
      cmonLog.stackTraceLog(className,"sendRequestToServer","","","MalformedURLException - ", me);
      logEvent("Critical", "MalformedURLException :" + urlfetch);
      return contentString;
    }
    catch (java.io.IOException ioe)
    {
      cmonLog.stackTraceLog(className,"sendRequestToServer","","","Exception - ", ioe);
      logEvent("Critical", "Error in making comnnection from URL:"+urlfetch);
      return contentString;
    }
    catch (Exception e)
    {
      cmonLog.debugLog(className,"sendRequestToServer","","","Unable to establish connection= :" + responseCode);
      cmonLog.stackTraceLog(className,"sendRequestToServer","","","Exception - ", e);
      logEvent("Critical","Unable to establish connection to the url :"+urlfetch);
      return contentString;
    }
    return contentString;
  }
  /**
   * Logs the message and the full syntax as Critical events and closes the monitor, but returns
   * normally, so the calling method keeps running.
   */
  public void usage(String msg)
  {
    cmonLog.errorLog(className,"usage", "", "", msg);
    logEvent("Critical","Error: Usage - " + className + " -f <GCP token Prop file> -J <ProjectName> -L <header/data>  [-u username] [-p password] [-P proxyurl:ip -N proxyUserName -T proxyPassword]  [ -i Interval in seconds] [-d - to enable debug log] [-X -prefix]");
    logEvent("Critical", "Error:"+msg);
    closeMonitor();
  }

  /**
   * Standalone entry point: writes to standard output, sets isFromMain, parses args, then picks
   * header or data mode exactly as startMonitor does.
   */
  public static void main(String[] args)
  {
    cm_hpa_gcp_autoscalers obj = new cm_hpa_gcp_autoscalers();
    obj.outToClient = new DataOutputStream(System.out);
    obj.isFromMain = true;
    obj.parseOption(args);
    if(obj.printLevel.equalsIgnoreCase("header"))
    {
      obj.printVector();
    }
    else
    {
      obj.runOnce();
    }
  }
}
