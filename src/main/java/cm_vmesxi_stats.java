/*
 * Collects VMware ESXi performance statistics for either a host or one named VM and sends them as
 * text lines, over a server socket, through a MonitorExecutor, or to standard output when started
 * from main. A constructor sets up logging and the default interval; startMonitor or main then
 * parses the command line with Getopt, connects through VMWareESXiPerformanceProvider, and either
 * prints the vector header once (printVector) or enters the polling loop (runOnce). Each poll
 * fetches a metrics map (getPerfMapData), passes it to a VMESXiDataReader and sends the reader's
 * lines (printData, sendData), then sleeps for the interval. A failed poll goes to restartMonitor,
 * which waits, reconnects and counts attempts in retryCount against maxRetryCount. closeMonitor
 * sets monitorClosed, which the loops and startMonitor check, and then stops the thread through
 * the server or executor, or exits the JVM.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Implements Monitor, so a server or executor drives it through startMonitor; standalone runs go
 * through main.
 */
public class cm_vmesxi_stats implements Monitor {

  private static final String className = "cm_vmesxi_stats";
  /**
   * Both log names get a test-run, partition and vector prefix in setInitialConfig before CmonLog
   * is created.
   */
  private String debugLogFileName = className + "_" + "debug.log";
  private String errorLogFileName = className + "_" + "error.log";
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;

  /**
   * "NA" means no test run; that value skips the log-name prefix and is passed to isTestOver and
   * endMonitorThread.
   */
  private String strTestRun = "NA";
  /**
   * Only changes which debug messages are written; main sets it to false.
   */
  private boolean bolRunningAsThread = true;

  private Server server = null;
  /**
   * Output stream used by sendData and logEvent when there is no executor; startMonitor wraps the
   * client socket's stream, and main wraps System.out.
   */
  private DataOutputStream outTOClient = null;
  private OutputStream os = null;
  private long partitionID = 0;

  private int debugLevel = 0;

  /**
   * Milliseconds, replaced in setInitialConfig and again by -i; used for the poll sleep and the
   * retry wait, and divided by 1000 for the provider calls.
   */
  private long interval = 10 * 1000; // default value is 10 second

  private String url;
  private String userName = "";
  private String password = "";
  public String vmName = "";
  private boolean isPasswordEncrypted = false;
  /**
   * Negative or non-numeric -r values fall back to 60.
   */
  private int maxRetryCount = 60;
  /**
   * Number of consecutive reconnect attempts; a full successful poll after a reconnect sets it
   * back to 0.
   */
  private int retryCount = 0;

  // true when VM stats are collected, false for host stats
  private boolean vmMode = false;

  /**
   * Set by restartMonitor before reconnecting, so a failed connect in initiateConnection is only
   * logged instead of closing the monitor; runOnce clears it after the next good poll.
   */
  private boolean retryFlag = false;

  // Set once closeMonitor has run.
  private boolean monitorClosed = false;

  private VMESXiDataReader vmDataReader = null;

  /**
   * Replaced on every getPerfMapData call while a provider exists; otherwise it keeps its previous
   * value, which is null before the first fetch.
   */
  HashMap<String, HashMap<String, Double>> perfDataMap = null;

  /**
   * Accepted values are "header" and "data", compared case-insensitively; "header" selects the
   * one-shot printVector path.
   */
  private String printLevel = "data";
  private String vecPrefix;
  private String strVectorSeparator = "_";
  private CmonLog cmonLog = null;

  private String statsType = null;
  private String strVectorName = "NA";
  private VMWareESXiPerformanceProvider vmPerfProvider = null;

  /**
   * The same map instance is passed to every VMESXiDataReader built in runOnce and printVector, so
   * whatever a reader keeps in it outlives a reconnect that creates a new reader.
   */
  private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();

  MonitorExecutor executor = null;

  /**
   * Derives the log file names from the monitor parameters, then creates the log and utility
   * objects that every other method relies on, so it must run first in each constructor.
   */
  private void setInitialConfig(MonParameters monParameters) {
    cmonConfig = new CmonConfig();

    cmonConfig.addConfigParam("logFilePath", "logs");

    strVectorName = Utils.getVectorName(monParameters);

    strTestRun = Utils.getTestRun(monParameters);
    partitionID = Utils.getPartitionID(monParameters);
    strVectorSeparator = Utils.getVectorSeperator(monParameters);
    // Keeps only the part after the last separator; with separator "_" and vector name "Host_Cpu"
    // the name becomes "Cpu".
    if (strVectorName.indexOf(strVectorSeparator) > -1) {
      strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
    }

    // With test run "1234", partition 5 and vector "Cpu" the debug log becomes
    // "TR1234_5_Cpu_cm_vmesxi_stats_debug.log"; with partition 0 the "_5" part is dropped.
    if (!strTestRun.equals("NA")) {
      if (partitionID > 0) {
        debugLogFileName =
            "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName;
        errorLogFileName =
            "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
      } else {
        debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName;
        errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
      }
    }

    // Any '>' in the built names, such as one carried in from the vector name, becomes '_'.
    debugLogFileName = debugLogFileName.replace(">", "_");
    errorLogFileName = errorLogFileName.replace(">", "_");

    cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
    // Set last, overriding the 10 second field default with the configured interval.
    interval = Utils.getDefaultInterval(monParameters);
  }

  /**
   * Server mode: output goes to the server's client socket, which startMonitor opens.
   */
  public cm_vmesxi_stats(Server s) {
    server = s;
    setInitialConfig(server.monParameters);
  }

  /**
   * Executor mode: output and events go through executor.sendOutput.
   */
  public cm_vmesxi_stats(MonitorExecutor s) {
    executor = s;
    setInitialConfig(executor.getMonParameters());
  }

  /**
   * With both server and executor null, closeMonitor calls System.exit, and output uses the
   * outTOClient that main sets before parsing.
   */
  public cm_vmesxi_stats() {
    // This constructor is built for standard alone monitor
    setInitialConfig(null);
  }

  /**
   * Sends the event through the executor when one exists, otherwise writes it to outTOClient, and
   * in both cases also records the message in the error log.
   */
  private void logEvent(String severity, String message) {
    if (executor != null) {
      executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, message), true);
    } else {
      cmonUtils.ns_log_event(outTOClient, cmonLog, severity, message);
    }
    cmonLog.errorLog(className, "logEvent", "", "", message);
  }

  /**
   * Sets monitorClosed before anything else so that the loops in runOnce and the check in
   * startMonitor see it. When running as a thread the method returns to its caller, so callers
   * that must stop afterwards break or test monitorClosed.
   */
  private void closeMonitor() {
    cmonLog.debugLog(className, "closeMonitor", "", "",
        "Method Called - Running as Thread :" + bolRunningAsThread);
    monitorClosed = true;
    if (vmPerfProvider != null)
      vmPerfProvider.closeConnection();
    if (server != null) {
      cmonLog.debugLog(className, "closeMonitor", "", "",
          "Going to stop monitor running as seperate thread.");
      server.endMonitorThread(strTestRun);
    } else if (executor != null) {
      cmonLog.debugLogAlways(className, "closeMonitor", "", "",
          "Going to stop monitor running as seperate thread.");
      executor.endMonitorThread();
    } else {
      cmonLog.debugLog(className, "closeMonitor", "", "",
          "Going to stop monitor running from main method.");
      System.exit(0);
    }
  }

  private String mapURLStrToServiceURL(String urlStr) {
    cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "",
        "Method called. url = " + urlStr);
    try {
      String serviceUrl = urlStr;
      if (!urlStr.startsWith("https:"))
        serviceUrl = "https://" + urlStr + "/sdk";

      cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "",
          "Method returning with serviceURL = " + serviceUrl);
      return serviceUrl;
    } catch (Exception ex) {
      cmonLog.stackTraceLog(className, "mapURLStrToServiceURL", "", "",
          "Exception in mapping service URL", ex);
      return "";
    }
  }

  /**
   * Reports the specific error and the full option syntax as Critical events, then closes the
   * monitor.
   */
  private void usage(String err) {
    logEvent("Critical", err);
    logEvent("Critical",
        "Usage - java " + className + " -h/--host,  -u/--url<serviceurl> -U/--username <User " +
            "name> -P/--password <Password> -v/--vmName <VM Name> -t/--statsType <stats type> " +
            "[-l/--debugLevel<debug level 0 - 4>][-r/--retryCount <Number of time monitor " +
            "should be retried after " +
            "connection failed>][-L/--printLevel <either header or data>][-X/--vectorPrefix " +
            "<prefix to be added to vector name>][-i Interval in milli-seconds] [-D - to enable " +
            "debug log]");
    closeMonitor();
  }

  /**
   * A true flag means the option was already given once, which is reported as a duplicate. An
   * argument that is null or starts with '-' is also rejected, which catches an option whose value
   * was left out so that the next option was taken as its value. Password values are masked as
   * "****" in the logs.
   */
  private String getAndCheckOptArg(boolean flag, int opt, Getopt parsedArg) {
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
        "Method called. opt = " + (char) opt);
    String optArg;
    if (flag) {
      usage("Duplicate " + (char) opt + " option.");
    }
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
        "optargs " + (opt == 'P' ? "****" : parsedArg.getOptarg()));
    optArg = parsedArg.getOptarg();
    if ((optArg == null) || (optArg.startsWith("-"))) {
      usage("Invalid option argument - " + optArg + ", for option " + (char) opt);
    }
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
        "Argument for option " + (char) opt + " is " + (opt == 'P' ? "****" : optArg));
    return optArg;
  }

  /**
   * Parses the options into fields, then checks the combination: exactly one of host or VM mode,
   * all mandatory options present, a valid print level, and header level only in VM mode. Each
   * failed check goes through usage and so closes the monitor.
   */
  private void parseOption(String[] args) {
    cmonLog.debugLog(className, "parseOption", "", "",
        "Method Called." + args.length);
    try {
      int opt;

      boolean hostFlag = false;
      boolean userNameFalg = false;
      boolean psFlag = false;
      boolean vmFlag = false;
      boolean typeFlag = false;
      boolean intervalFlag = false;
      boolean urlFlag = false;
      boolean retryFlag = false;
      boolean debugLevelFlag = false;
      boolean printLevelFlag = false;
      boolean vecPrefixFlag = false;

      int encrypted = 0;

      // Twelve long options; -r has only its short form in the option string below.
      LongOpt[] longOptArr = new LongOpt[12];

      longOptArr[0] = new LongOpt("host", LongOpt.NO_ARGUMENT, null, 'h');
      longOptArr[1] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
      longOptArr[2] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
      longOptArr[3] = new LongOpt("vmname", LongOpt.REQUIRED_ARGUMENT, null, 'v');
      longOptArr[4] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't');
      longOptArr[5] = new LongOpt("debugLevel", LongOpt.REQUIRED_ARGUMENT, null, 'l');
      longOptArr[6] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
      longOptArr[7] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
      longOptArr[8] = new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null, 'u');
      longOptArr[9] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
      longOptArr[10] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
      longOptArr[11] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');

      // Letters followed by ':' take an argument; D, h and e are plain switches.
      Getopt parsedValue =
          new Getopt("cm_vmesxi_stats", args, "U:P:v:t:l:i:u:r:L:X:Dhe", longOptArr);

      while ((opt = parsedValue.getopt()) != -1) {
        switch (opt) {
          // -h and -v both set vmMode, so the later one would win, but giving both is rejected
          // after the loop.
          case 'h':
            cmonLog.debugLog(className, "parseOption", "", "", "Host Mode enabled");
            hostFlag = true;
            vmMode = false;
            break;

          case 'U': // username
            userName = getAndCheckOptArg(userNameFalg, opt, parsedValue);
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting userName = " + userName);
            userNameFalg = true;
            break;

          case 'P': // password
            password = getAndCheckOptArg(psFlag, opt, parsedValue);
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting password = ********");
            psFlag = true;
            break;

          case 'v':
            vmName = getAndCheckOptArg(vmFlag, opt, parsedValue);
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting VM name = " + vmName);
            vmMode = true;
            vmFlag = true;
            break;

          case 't':
            statsType = getAndCheckOptArg(typeFlag, opt, parsedValue);
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting statstype = " + statsType);
            typeFlag = true;
            break;

          case 'u':
            // The checked argument is turned into a full SDK service URL before it is stored.
            url = mapURLStrToServiceURL(getAndCheckOptArg(urlFlag, opt, parsedValue));
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting the serviceUrl = " + url);
            urlFlag = true;
            break;

          case 'l': // DebugLevel
            String sLevel = getAndCheckOptArg(debugLevelFlag, opt, parsedValue);
            try {
              debugLevel = Integer.parseInt(sLevel);
            } catch (NumberFormatException nfe) {
              cmonLog.debugLog(className, "parseOption", "", "",
                  "Wrong Format given for debug level "
                      + sLevel + "Debug level should be numeric, so setting debugLevel to 0");
              debugLevel = 0;
            }
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting debug level = " + debugLevel);
            debugLevelFlag = true;
            break;

          case 'i': // interval
            String strInterval = getAndCheckOptArg(intervalFlag, opt, parsedValue);
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting interval = " + interval);
            intervalFlag = true;
            // The raw text is converted and checked by cmonUtils, and the result replaces the
            // interval from the parameters.
            interval = cmonUtils.ValidateInterval(strInterval);
            break;

          case 'r': // retryCount
            String strRetryCount = getAndCheckOptArg(retryFlag, opt, parsedValue);
            try {
              maxRetryCount = Integer.parseInt(strRetryCount);
            } catch (NumberFormatException nfe) {
              cmonLog.debugLog(className, "parseOption", "", "",
                  "Wrong Format given for MaxRetryCount"
                      + strRetryCount + "MaxRetryCount should be numeric, so setting MaxRetryCount "
                      + "to 60");
              maxRetryCount = 60;
            }
            // 0 is kept and means the first failed reconnect closes the monitor; only negative
            // values are reset.
            if (maxRetryCount < 0) {
              maxRetryCount = 60;
            }
            retryFlag = true;
            break;

          case 'L': // printLevel
            printLevel = getAndCheckOptArg(printLevelFlag, opt, parsedValue);
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting print level = " + printLevel);
            printLevelFlag = true;
            break;

          case 'X':
            vecPrefix = getAndCheckOptArg(vecPrefixFlag, opt, parsedValue);
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting vector prefix = " + vecPrefix);
            vecPrefixFlag = true;
            break;

          case 'e': // password encryption
            isPasswordEncrypted = true;
            encrypted = 1;
            break;

          case 'D': // Debug
            cmonConfig.addConfigParam("debugFlag", "on");
            cmonLog.debugLog(className, "parseOption", "", "",
                "Setting the debug on");
            break;

          // Getopt returns '?' for an unknown option or for a required argument that is missing;
          // getOptopt gives the offending letter.
          case '?':
            cmonLog.debugLog(className, "parseOption", "", "",
                "Invalid option");
            usage("Invalid " + (char) parsedValue.getOptopt() + " option.");
            break;

          default:
            break;

        }
      }

      if (bolRunningAsThread) {
        cmonLog.debugLog(className, "parseOption", "", "",
            "Method called.And This is running as a Separate Thread.");
      } else {
        cmonLog.debugLog(className, "parseOption", "", "",
            "Method called.And This is running as a standalone programme.");
      }

      if (hostFlag && vmFlag) {
        usage("Only one option should used : -h/--host for Host stats or -v/--vmname " +
            "<VM name> for VM stats.");
      }

      // The return skips the later checks, which would add more usage messages after the monitor
      // has already been closed.
      if ((!(hostFlag) && !(vmFlag)) || !(userNameFalg) || !(psFlag) || !(urlFlag) ||
          !(typeFlag)) {
        usage("Mandatory option -U/--username <User Name>, -P/--password <Password>, -u/--url " +
            "<connector URL>, -t/--type <stats Type>, -h/--host or -v/--vmname <VM name> ");
        return;
      }

      if (printLevel.equalsIgnoreCase("header") || printLevel.equalsIgnoreCase("data")) {
        // do nothing
      } else {
        usage("Invalid print level :" + printLevel
            + " is given. print level should be either header or data");
      }

      // Host mode with header level is rejected, so printVector only ever runs for a VM.
      if (vmMode == false && printLevel.equalsIgnoreCase("header")) {
        usage("Print level header and -h/--host option cannot be used together as " +
            "custom monitor cannot be run with vector mode.");
      }

    } catch (Exception pe) {
      cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", pe);
      logEvent("Critical", "Error in Parsing arguments");
      closeMonitor();
    }
  }

  /**
   * Builds the provider with the plain password or, after -e, with the text decrypted by
   * cmonUtils, then connects. A failed connect leaves vmPerfProvider set, and the next
   * getPerfMapData call will use it.
   */
  public void initiateConnection() {
    cmonLog.debugLog(className, "initiateConnection", "", "", "Method Started");
    try {
      if (isPasswordEncrypted) {
        vmPerfProvider =
            new VMWareESXiPerformanceProvider(userName, cmonUtils.decryptText(password), url,
                cmonLog, debugLevel);
      } else {
        vmPerfProvider = new VMWareESXiPerformanceProvider(userName, password, url, cmonLog,
            debugLevel);
      }
      vmPerfProvider.connectToEsx();

      cmonLog.debugLog(className, "initiateConnection", "", "",
          "connection has been established Successfully.");
    } catch (Exception ex) {
      // During a retry a failed connect is only logged, and control returns to restartMonitor,
      // which goes back to runOnce. On the first connect a failure closes the monitor.
      if (retryFlag) {
        cmonLog.errorLog(className, "createConnection", "", "",
            "unable to create connection , trying from restartMonitor.");
      } else {
        logEvent("Critical", "Exception in establishing connection with server.");
        cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception = ", ex);
        closeMonitor();
      }
    }
  }

  /**
   * Output goes through the executor when present; otherwise writeBytes writes the low byte of
   * each char, and flush pushes it out at once. Write errors are thrown to printData or
   * printVector.
   */
  private void sendData(String msg) throws Exception {
    cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
    if (executor != null) {
      executor.sendOutput(msg, true);
    } else {
      outTOClient.writeBytes(msg);
      outTOClient.flush();
    }
  }

  /**
   * Sends each line from the reader as a separate message; a send failure means the client side is
   * gone, so the monitor is closed instead of retried.
   */
  private void printData() {

    cmonLog.debugLog(className, "printData", "", "", "Method started");
    ArrayList result = vmDataReader.printResult();

    try {
      if (result != null) {
        for (String out : (ArrayList<String>) result) {
          cmonLog.debugLog(className, "printData", "", "", "Result = " + result);
          sendData(out);
        }
      }
    } catch (Exception ex) {
      cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -",
          ex);
      logEvent("Critical", "Connection closed by netstorm");
      closeMonitor();
    }
  }

  /**
   * Waits one interval before anything else, so reconnects are spaced by the poll interval. It
   * returns false only when it has closed the monitor, because the test is over or the retry limit
   * is reached.
   */
  public boolean restartMonitor() {
    cmonLog.debugLog(className, "restartMonitor", "", "", "Method started for retry " +
        "count = " + retryCount);
    try {
      Thread.sleep(interval);
    } catch (InterruptedException ex) {
      cmonLog.errorLog(className, "restartMonitor", "", "", "Exception in retryInterval.");
    }
    if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
      cmonLog.debugLog(className, "restartMonitor", "", "", "Test is over = " + strTestRun);
      closeMonitor();
      return false;
    }
    retryFlag = true;
    // With maxRetryCount 60, calls 1 to 60 see counts 0 to 59 and reconnect; the 61st call sees 60
    // and closes. With -r 0 the first failure closes.
    if (retryCount >= maxRetryCount) {
      cmonLog.errorLog(className, "restartMonitor", "", "",
          "Method called for " + retryCount + " time. Maximum limit '" + maxRetryCount +
              "' reached for retrying a new connection. Closing the Monitor.");
      closeMonitor();
      return false;
    }
    retryCount++;
    cmonLog.debugLog(className, "restartMonitor", "", "", "Making a new connection .");
    initiateConnection();
    return true;
  }

  /**
   * The outer loop restarts after each reconnect, and the inner loop polls once per interval. Each
   * outer pass builds a new reader but passes it the same indexResultMap.
   */
  public void runOnce() {
    while (true) {
    cmonLog.debugLog(className, "runOnce", "", "", "method called");
    try {
      vmDataReader = new VMESXiDataReader(cmonLog, vecPrefix, vmMode, statsType, debugLevel,
          strVectorSeparator);
      vmDataReader.setVectorIndexHashMap(indexResultMap);
      while (true) {
        // getPerfMapData closes the monitor when the named VM is not found, and the monitorClosed
        // check stops the loop before the map is used.
        getPerfMapData();
        if (monitorClosed) break;
        vmDataReader.updatePerfDataMap(perfDataMap);
        if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
          cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
          closeMonitor();
          break;
        }
        if (vmDataReader.getVMESXiData() == false) {
          logEvent("Critical", "Stats : " + statsType + " is not supported");
          closeMonitor();
        }
        printData();
        if (debugLevel > 0) {
          cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
        }
        // A full good poll after a reconnect clears the retry state, so a later failure gets the
        // whole retry budget again.
        if (retryFlag) {
          if (debugLevel > 0) {
            cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and " +
                "printed Successfully after recreating a new connection." +
                "Making retry flag to false and retry count to 0 again.");
          }
          retryFlag = false;
          retryCount = 0;
        } else {
          if (debugLevel > 0) {
            cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected " +
                "and printed Successfully.No connection failure Occured .");
          }
        }
        // A closed heartbeat from the server, or the executor saying the monitor is over, ends
        // polling.
        if (server != null) {
          if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
            cmonLog.debugLog(className, "runOnce", "", "",
                "unable to read heartbeat from ns, so closing monitor");
            closeMonitor();
            break;
          }
        } else if (executor != null) {
          if (executor.isMonitorOver()) {
            cmonLog.debugLog(className, "runOnce", "", "",
                "unable to read heartbeat from ns, so closing monitor");
            closeMonitor();
            break;
          }
        }
        // An interruption during this sleep throws, which sends control into the retry path below.
        Thread.sleep(interval);
      }
      // Reached only after the inner loop breaks because the monitor was closed.
      return;
    } catch (Exception ex) {
      cmonLog.debugLog(className, "runOnce", "", "", "Connection with java process is " +
          "disconnected. Retrying with " + (retryCount + 1));
      cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", ex);
      logEvent("Critical", "Connection with java process is disconnected. Retrying with " +
          (retryCount + 1));
      // restartMonitor reconnects and this loop then starts its next pass. It returns false once
      // it has closed the monitor.
      if (!restartMonitor())
        return;
    }
    }
  }

  /**
   * Converts the interval to whole seconds by integer division, so 10000 ms gives 10 and 500 ms
   * gives 0. Without a provider it does nothing and leaves perfDataMap as it was.
   */
  private void getPerfMapData() throws Exception {
    cmonLog.debugLog(className, "getPerfMapData", "", "", "Method Started");
    if (vmPerfProvider != null) {
      int interval_sec = (int) (interval / 1000);
      if (vmMode) {
        if (!vmPerfProvider.isVMAvailable(vmName)) {
          logEvent("Critical", "Unable to get VMWare Machine.");
          closeMonitor();
          return;
        }
        cmonLog.debugLog(className, "getPerfMapData", "", "", "Method started for " +
            "getting VM data");
        perfDataMap = vmPerfProvider.getVMMetrics(vmName, interval_sec);
      } else {
        cmonLog.debugLog(className, "getPerfMapData", "", "", "Method started for " +
            "getting Host data");
        perfDataMap = vmPerfProvider.getHostMetrics(interval_sec);
      }
    }
  }

  /**
   * Header mode: fetches metrics once, builds the vector list from them, sends it, and always ends
   * by closing the monitor, whether sending succeeds or fails.
   */
  private void printVector() {
    try {
      cmonLog.debugLog(className, "printVector", "", "", "Method Started");
      String vector = null;
      getPerfMapData();
      vmDataReader =
          new VMESXiDataReader(cmonLog, vecPrefix, vmMode, statsType, debugLevel,
              strVectorSeparator);
      vmDataReader.setVectorIndexHashMap(indexResultMap);
      vmDataReader.updatePerfDataMap(perfDataMap);
      if (vmDataReader.getVMESXiData() == false) {
        logEvent("Critical", "Stats : " + statsType + " is not supported");
        closeMonitor();
      }
      vector = vmDataReader.printVector();
      cmonLog.debugLog(className, "printVector", "", "", "result vectors"
          + vector);
      if (vector != null) {
        sendData(vector);
      } else {
        cmonLog.debugLog(className, "printVector", "", "", "Not able to send vectors" +
            vector);
      }
      closeMonitor();
    } catch (Exception ex) {
      cmonLog.stackTraceLog(className, "printVector", "", "", "Connection closed by " +
          "Netstorm -", ex);
      logEvent("Critical", "Connection closed by netstorm");
      closeMonitor();
    }
  }

  /**
   * Picks the output route and the argument string from the server or the executor, then follows
   * the same path as main: parse, connect, then run the header path or the polling loop.
   */
  @Override
  public void startMonitor() {
    cmonLog.debugLog(className, "startMonitor", "", "", "Method called . ");
    try {
      String args = null;
      // Reading the arguments sent from server (ns)
      if (server != null) {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called args sent " +
            "from Server=" + server.monParameters.cmdArgs);
        cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. " +
            "create the output stream object to send the response");
        os = server.clientSocket.getOutputStream();
        cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. " +
            "DataOutputStream objetc is created and " +
            "os is having result of server.clientSocket.getOutputStream() ");
        outTOClient = new DataOutputStream(os);
        args = server.monParameters.cmdArgs;
      } else {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called from " +
            "MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
        args = executor.getMonParameters().cmdArgs;
      }
      parseOption(cmonUtils.convertStringTOStringArray(args));
      // Parse errors have already closed the monitor through usage, so no connection is attempted.
      if (monitorClosed) return;
      initiateConnection();
      if (printLevel.equalsIgnoreCase("header")) {
        printVector();
      } else {
        runOnce();
      }
    } catch (Exception ex) {
      cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
      closeMonitor();
    }
  }

  /**
   * Standalone entry: with no server or executor, output goes to System.out, and closeMonitor ends
   * the process with System.exit.
   */
  public static void main(String[] args) {
    cm_vmesxi_stats vm = new cm_vmesxi_stats();
    vm.bolRunningAsThread = false;
    vm.os = System.out;
    vm.outTOClient = new DataOutputStream(vm.os);
    vm.parseOption(args);
    vm.initiateConnection();
    if (vm.printLevel.equalsIgnoreCase("header")) {
      vm.printVector();
    } else {
      vm.runOnce();
    }
  }
}
