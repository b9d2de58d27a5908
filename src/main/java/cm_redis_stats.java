import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import redis.clients.jedis.Jedis;
import redis.clients.util.Slowlog;

/**
 * Monitor that reads Redis stats using the INFO command and sends the data to the client.
 *  -h - redis host address. <string> -p - redis port address. <int> -i - interval in milli-seconds.
 *  -P - Password. <String> only if redis authentication enabled else optional. -T - stats type. <String>
 *  (system/performance/activity/slave/cache/database/replication) -L - printLevel "data" or "header"
 */

public class cm_redis_stats implements Monitor {

  private static String className = "cm_redis_stats"; // this is used for logger
  private String hostName = ""; // holds the redis host address
  private String port = ""; // holds the redis port
  private String password = ""; // holds the password.
  private CmonLog cmonLog = null; // handles the logging for monitor
  private Jedis client = null; // used to make the jedis object and query to redis server for INFO command
  public static String REDIS_PERFORMANCE_STATS = "performance"; // handles the redis stats type performance.
  public static String REDIS_SYSTEM_STATS = "system"; // handles the redis stats type system.
  /**
   * Stats types are always compared with equalsIgnoreCase, so the uppercase value makes no
   * difference.
   */
  public static String REDIS_CACHE_STATS = "CACHE"; // handles the redis stats type cache.
  public static String REDIS_ACTIVITY_STATS = "activity"; // handles the redis stats type activity.
  public static String REDIS_SLAVE_STATS = "slave"; // handles the redis stats type slave.
  public static String REDIS_DB_STATS = "database"; // handles the redis stats type database.
  public static String REDIS_REPLICATION_STATS ="replication"; //handles the redis stats type replication.

  
  public static String KEY_SAPARATOR = ":";
  /*
   * Holds the previous time (in seconds) the slow log was read, used for the metrics slowLogQuiers and
   * TotalSlowLogQueryTime. While it is 0, these metrics are set to 0.
   */
  public long slowlogPrevTime = 0;
  private String debugLogFileName = "cm_redis_stats_debug.log"; // debug logs file name.
  private String errorLogFileName = "cm_redis_stats_error.log"; // error logs file name.
  private CmonConfig cmonConfig = null; // it holds the cmon config parameters.
  private CmonUtils cmonUtils = null; // utility class of cmon.
  private String strTestRun = "NA"; // holds the test rune.
  /**
   * Only main sets this to false.
   */
  private boolean bolRunningAsThread = true; // if monitor is running as a thread, then store 'true'.
  private Server server = null; // monitor server is intialize if monitor is running as a server.
  private DataOutputStream outTOClient = null; // used to send result back to client
  private OutputStream os = null;
  private long partitionID = 0; // used in partitioning, holds the test partition id.
  private long interval = 10000L; // holds the interval for monitor in milli-seconds.
  /*
   * Vector separator, read from the monitor parameters.
   */
  private String strVectorSeparator = "_";
  private String printLevel = "data";
  /*
   * Vector name from the monitor parameters, used in the log file names.
   */
  private String strVectorName = "NA";
  private String statsType; // it holds the stats type
  private RedisDataReader redisDataReader = null; // it is used to get the results data.
  private boolean retryFlag = false; // Used to indicate whether retry hae been performed or not.
  private int retryCount = 0; // number of retries done so far to connect with redis.
  private boolean restartActive = false; // true while restartMonitor is running runOnce.
  private boolean restartPending = false; // true when the active restartMonitor must run runOnce again.
  private boolean isPasswordEncrypted = false; // holds the information whether password is encrypted or not.
  private MonitorExecutor executor = null; // if monitor is running in scheduled form, then it holds the reference of
                                           // executor.
  private int maxRetryConnection = 60; // holds the details about maximum time to
                                       // reestablish the connection with redis.
  private String vecPrefix; // holds the vector prefix value.
  /**
   * Set from -s and passed to every RedisDataReader. It is 0 when -s is missing or not numeric.
   */
  public int totalSlaves = 0; // holds information about total number of slaves connected to master.

  /**
   * Maps each vector name to its output index. It is kept for the life of this object, so indexes
   * stay stable across readers and header runs.
   */
  HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>(); // used to store index corresponding to
                                                                            // vector name.
  
  /**
   * Constructor with Server as a parameter. This is used when monitor is started as a thread.
   */
  public cm_redis_stats(Server server) {
    this.server = server;
    setInitialConfig(server.monParameters);
  }

  /**
   * Constructor with MonitorExecutor as a parameter. This is used when monitor is started as a thread in scheduler.
   */
  public cm_redis_stats(MonitorExecutor executor) {
    this.executor = executor;
    setInitialConfig(executor.getMonParameters());
  }

  /**
   * Constructor. This is used when monitor is started from main method.
   */
  public cm_redis_stats() {
    setInitialConfig(null);
  }

  /**
   * -This method is used to set the initial configuration for monitor. -Initilize the lgging object. -Initilize the util
   * object. Must call this method in the conmstructor.
   * @param monParameters.
   */
  private void setInitialConfig(MonParameters monParameters) {
    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");

    /*
     * Get the Vector name and test run from mon parameters. If monitor is started from main method then both values
     * will be NA.
     */
    strVectorName = Utils.getVectorName(monParameters);
    strTestRun = Utils.getTestRun(monParameters);
    partitionID = Utils.getPartitionID(monParameters);

    // If vector name contains the separator, keep only the part after the last separator.
    strVectorSeparator = Utils.getVectorSeperator(monParameters);
    // Only the text after the last separator is kept. With separator "_", "srv_redis1" becomes
    // "redis1".
    if (strVectorName.indexOf(strVectorSeparator) > -1) {
      strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
    }

    /*
     * If test run is not NA then form the log file name, it means Parameters are not NULL, & monitor is running either
     * inside thread or scheduler. Test run, partition and vector name are added to the log file names so that logs of
     * different vectors and test runs are not overwritten.
     */
    if (!strTestRun.equals("NA")) {
      // Adding the partition keeps log files of different partitions of the same test run apart.
      // Test run 1234, partition 2 and vector redis1 give
      // "TR1234_2_redis1_cm_redis_stats_debug.log".
      if (partitionID > 0) {
        debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName
                          + "_" + debugLogFileName;
        errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName
                          + "_" + errorLogFileName;
      } else {
        debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName;
        errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
      }
    }

    // Replacing '>' by '_' in the log file names.
    debugLogFileName = debugLogFileName.replace(">", "_");
    errorLogFileName = errorLogFileName.replace(">", "_");

    /*
     * Here, logging object is intialize based on above values and cmonConfig object is sent.
     */
    cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
    // initilize the CMON utility calss object.
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
    /**** Set default interval *******/
    interval = Utils.getDefaultInterval(monParameters);
  }

  /**
   * Method to parse command line arguments.
   * @param args the arguments
   */
  private void parseOption(String args[]) {

    cmonLog.debugLog(className, "parseOption", "", "", "Method Called." + args.length);

    // -h <IP>
    boolean hostSeen = false;
    // -p <Port>
    boolean portSeen = false;
    // -P <password>
    boolean passwordSeen = false;
    // -i <interval>
    boolean intervalSeen = false;
    // -T <stats type>
    boolean typeSeen = false;
    // -r <retry count>
    boolean retrySeen = false;
    int encryptedFlag = 0;
    boolean printLevelSeen = false;
    boolean vecPrefixSeen = false;
    boolean slavesSeen = false;

    int opt; // holds the flag

    // Array of long option used for getopt method
    // Name of long option, boolean 0 = no arg, 1= yes arg, obj int, flag, action
    LongOpt[] longopts = new LongOpt[11];
    // Define long Option for each option
    // Long Opt Name, Any Arg(0/1), p= null, -h
    longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
    longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
    longopts[2] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
    longopts[3] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
    longopts[4] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
    longopts[5] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 'T');
    longopts[6] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
    longopts[7] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');
    longopts[8] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
    longopts[9] = new LongOpt("vecPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
    longopts[10] = new LongOpt("totalSlaves", LongOpt.REQUIRED_ARGUMENT, null, 's');

    // Short options; a letter followed by ':' requires an argument.
    String validOptions = "h:p:P:i:r:T:L:X:s:De";
    // Create a object of Getopt
    Getopt getopt = new Getopt(className, args, validOptions, longopts);

    try {
      // Here we check the arg count
      while ((opt = getopt.getopt()) != -1) {
        switch (opt) {
          // -h option, get the IP address
          case 'h':
            hostName = getAndCheckOptArg(hostSeen, opt, getopt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Redis Server host Name  = " + hostName);
          hostSeen = true;
          break;
          // -p option for Port number.
          case 'p':
            port = getAndCheckOptArg(portSeen, opt, getopt);
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Redis Server port Name = " + port);
          portSeen = true;
          break;

          // -P option for password.
          case 'P':
            password = getAndCheckOptArg(passwordSeen, opt, getopt);
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Redis Server password" + " = " + "****");
          passwordSeen = true;
          break;

          // -i option for interval
          case 'i':
            String strInt = getAndCheckOptArg(intervalSeen, opt, getopt);
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Interval = " + interval);
          intervalSeen = true;
          // Validate the interval given in the argument.
          interval = cmonUtils.ValidateInterval(strInt);
          break;

          // -T option for type
          case 'T':
            statsType = getAndCheckOptArg(typeSeen, opt, getopt);
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Stats Type" + " = " + statsType);
          typeSeen = true;
          break;

          // -r option for retry count
          case 'r':
            // A non-numeric -r value throws NumberFormatException, which reaches the outer catch.
            // That logs a Critical event and closes the monitor.
            int maxRetryCount = Integer.parseInt(getAndCheckOptArg(retrySeen, opt, getopt));
          cmonLog.debugLogAlways(className, "parseOption", "", "", "retry count" + " = " + retryCount);
          retrySeen = true;
          this.maxRetryConnection = maxRetryCount;
          break;
          // D option in command line arguments to enable debug mode.
          case 'D':
            cmonConfig.addConfigParam("debugFlag", "on");
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Debug = ON");
            break;

          case 'e':
            // Password is encrypted.
            isPasswordEncrypted = true;
            encryptedFlag = 1;
            break;

          // -L option for printLevel
          case 'L':
            printLevel = getAndCheckOptArg(printLevelSeen, opt, getopt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument printLevel" + " = " + printLevel);
            printLevelSeen = true;
            break;

          case 'X':
            vecPrefix = getAndCheckOptArg(vecPrefixSeen, opt, getopt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Vector Prefix" + " = " + vecPrefix);

            // NOPREFIX, in any case, means no prefix. printVector and printResult then see an
            // empty string.
            if (vecPrefix.equalsIgnoreCase("NOPREFIX")) {
              vecPrefix = "";
            }

            vecPrefixSeen = true;
            break;

          case 's':
            String strSlaveCount = getAndCheckOptArg(slavesSeen, opt, getopt);
            cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Total number of slaves" + " = "
                                  + strSlaveCount);

            // A non-numeric -s value is logged and treated as 0 slaves rather than stopping the
            // monitor.
            try {
              totalSlaves = Integer.parseInt(strSlaveCount);
            } catch (Exception e) {
              totalSlaves = 0;
              cmonLog.debugLogStackTrace(className, "parseOption", "", "", "Exception in parsing connected Slaves = ",
                                         e);
            }

            slavesSeen = true;
            break;

          case '?':
            cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
            usage("Invalid option " + (char) getopt.getOptopt() + " option.");
          // Under a server or executor, usage returns here and parsing goes on with the next
          // option.
          break; // getopt() already printed an error
          default:
            break;
        }
      }

      if (bolRunningAsThread) {
        cmonLog.debugLog(className, "parseOption", "", "", "Monitor is started as a Separate Thread.");
      } else  {
        cmonLog.debugLog(className, "parseOption", "", "", "Monitor is started as a Separate Process.");
      }

      // These are mandatory parameters.
      if (!hostSeen || !portSeen || !typeSeen) {
        usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -T/--type <Stats-Type>");
      }

      // Check if user provides one of the supported stats types.
      if (!(statsType.equalsIgnoreCase(REDIS_ACTIVITY_STATS) || statsType.equalsIgnoreCase(REDIS_PERFORMANCE_STATS)
           || statsType.equalsIgnoreCase(REDIS_CACHE_STATS) || statsType.equalsIgnoreCase(REDIS_SLAVE_STATS)
           || statsType.equalsIgnoreCase(REDIS_SYSTEM_STATS) || statsType.equalsIgnoreCase(REDIS_DB_STATS) 
           || 
           statsType.equalsIgnoreCase(REDIS_REPLICATION_STATS)
           ))
      {
      // invalid stats type
        usage("Monitor stats type should be one of " + " either activity, slave, performance, "
              + "cache, database, activity, system, replication");
        statsType = null;
        return;
      }
      
      // Database and replication stats must say with -L whether they print the header or the data,
      // since that decides between printVector and runOnce.
      if ((statsType.equalsIgnoreCase(REDIS_DB_STATS) || 
          statsType.equalsIgnoreCase(REDIS_REPLICATION_STATS)
          
              ) && !printLevelSeen)
      {
        usage("printLevel [-L/--printLevel] is mising for stats type = " + statsType);
      }

      return;
    } catch (Exception ex) {
      cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
      logEvent("Critical", "Error in Parsing arguments");
      closeMonitor();
    }
  }

  /**
   * Retrieve the argument for the option being processed. Ensure that the option is not a duplicate It is invalid if -p
   * 3 -p 2 is passed.
   * @param var the variable to check for dup entry
   * @param opt the option letter
   * @param getopt getopt short hand
   * @return the option
   */
  private String getAndCheckOptArg(boolean var, int opt, Getopt getopt) {

    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called." + " opt = " + (char) opt);

    // Repeating an option, for example "-p 3 -p 2", is reported through usage.
    if (var) {
      // Decide what to do when there is a duplicate argument
      usage("Duplicate " + (char) opt + " option.");
    }

    // The password argument is not written to the log.
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "optargs " + (opt == 'P' ? "****" : getopt.getOptarg()));
    String optarg = getopt.getOptarg();
    // An argument beginning with '-' is rejected. Values such as negative numbers or passwords
    // starting with '-' cannot be passed.
    if (optarg == null || optarg.startsWith("-")) {
      // Decide what do do to handle the error.
      usage("Invalid option argument - " + optarg + ", for option " + (char) opt);
    }

    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) opt + " is "
                                                             + (opt == 'P' ? "****" : optarg));
    return optarg;
  }

  /**
   * Print usage.
   * @param msg the message to be printed.
   */
  private void usage(String msg) {
    logEvent("Critical", msg);
    logEvent("Critical",
            "Usage - java " + className
                + " -h/--host <Host> -p/--port <port number> -P/--password <Password> "
                + "-T/--type <Stats-Type> [-i Interval in milli-seconds] [-D - to enable debug log]");
    closeMonitor();
  }

  /**
   * This is the utility method to generate event which is sent to NS to generate NS events. Internally it calls
   * cmon_ns_log_event util to genearte event
   * @param level severiy level of the event.
   * @param message message to be sent to NS.
   */
  private void logEvent(String level, String message) {
    // Checking in which mode monitor is running, scheduler or thread, accordingly calls ns log event utility method.
    if (executor != null) {
      executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, message), true);
    } else {
      cmonUtils.ns_log_event(outTOClient, cmonLog, level, message);
    }
    cmonLog.errorLog(className, "logEvent", "", "", message);
  }

  /**
   * Method creates a conectio with Rdeis server and authenticate if password is provided.
   * @return true if the connection is made; on failure the exception is thrown.
   */
  public boolean buildJedisClient() throws Exception {

    cmonLog.debugLog(className, "buildJedisClient", "", "", "method called. Host name = " + hostName + ", Port = " + port);

    String decryptedPassword = "";
    try {
      // port must parse as an int, otherwise NumberFormatException leaves through the catch below.
      client = new Jedis(hostName, Integer.parseInt(port));

      // Authenticating with password in case enabled in Redis server.
      if (password != null && !password.equals("")) {

        cmonLog.debugLog(className, "buildJedisClient", "", "", "Auth Password = ****");

        if (isPasswordEncrypted) {
          decryptedPassword = cmonUtils.decryptText(password);
          client.auth(decryptedPassword);
        } else {
          client.auth(password);
        }
      }

      cmonLog.debugLog(className, "buildJedisClient", "", "", "Connection made to redis. Host = " + hostName +
                                                                             ", port = " + port);
      return true;
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "buildJedisClient", "", "", "Exception while authenticating Redis Server:", e);
      client = null;
      throw e;
    }
  }

  /**
   * Method to close the Jedis connection if it is open.
   */
  public void closeConnection() {
    try {
      // A client that is not connected is left as it is. The field is set to null only after a
      // close or an exception.
      if (client != null && client.isConnected()) {
        client.close();
        client = null;
      }
    } catch (Exception nsle) {
      cmonLog.stackTraceLog(className, "closeConnection", "", "", "Exewhile shutting the Jedis connection", nsle);
      client = null;
    }
  }

  /**
   * This is the utility method. It closes the connections and stops the monitor. If monitor is running as thread, the
   * server or executor is asked to end the monitor thread, else the process exits.
   */
  protected void closeMonitor() {
    closeConnection();
    if (server != null) {
      cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
      // signal server to close the monitor thread instead of thread exception
       server.endMonitorThread(strTestRun);
    } else if (executor!= null)
    {
      cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
      // Telling executor to stop the thread and removing the entry from the map. 
      executor.endMonitorThread();
    }
    else {
      cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
      System.exit(0);
    }
  }

  /**
   * This is a main monitor mthod which would be started automatically once monitor thread is started.
   */
  @Override
  public void startMonitor() {
    try {
      cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output"
                                                                     + " stream object to send the response");

      String args = null;
      if (server != null) {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called from Server" + " =" + server.monParameters.cmdArgs);
        // In server mode results go to the client socket. In executor mode outTOClient stays null
        // and output goes through executor.sendOutput.
        os = server.clientSocket.getOutputStream();
        cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. DataOutputStream objetc is created and "
                          + "os is having result of server.clientSocket.getOutputStream() ");
        outTOClient = new DataOutputStream(os);
        args = server.monParameters.cmdArgs; 
      } else {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor" + "  ="
                                                                       + executor.getMonParameters().cmdArgs);
        args = executor.getMonParameters().cmdArgs;            
      }

      parseOption(cmonUtils.convertStringTOStringArray(args));
      if (statsType == null) {
        return;
      }

      /*
       * For database and replication stats with printLevel header, only the vector header is sent and then the
       * monitor is closed. Otherwise the data is collected in runOnce.
       */
      if ((statsType.equalsIgnoreCase(REDIS_DB_STATS) || statsType.equalsIgnoreCase(REDIS_REPLICATION_STATS))
          && printLevel.equalsIgnoreCase("header")) {
        printVector();
      } else {
        runOnce();
      }
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "startMonitor", "", "" , "Exception - ", e);
      closeMonitor();
    }
  }

  /**
   * Waits for one interval, then calls runOnce again to make a new connection and read the data.
   */
  private void restartMonitor() {

    cmonLog.debugLogAlways(className, "restartMonitor", "", "", "method called.");

    try {
      // Waiting one interval before reconnecting avoids retrying at full speed while Redis is
      // unreachable.
      Thread.sleep(interval);
    } catch (InterruptedException e) {
      cmonLog.errorLog(className, "restartMonitor", "", "", "Exception in retryInterval.");
    }

    // Checking is there is retry condition for test stop and retryCount is exceeding max retry, then stop monitor or not.
    if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
      cmonLog.debugLog(className, "restartMonitor", "", "", "Test is over = " + strTestRun);
      closeMonitor();
      return;
    }

    retryFlag = true;

    // retryCount is shared with the empty-INFO retries in runOnce. It goes back to 0 only after a
    // cycle completes following a retry.
    if (retryCount >= maxRetryConnection) {
      cmonLog.debugLogAlways(className, "restartMonitor", "", "",
                            "Total retry count exceded the maximum retry count");
      closeMonitor();
      return;
    }

    retryCount++;

    cmonLog.debugLog(className, "restartMonitor", "", "", "Making a new connection .");

    // Run once will call some new connection will made to redis server.
    cmonLog.debugLog(className, "restartMonitor", "", "", "Calling RunOnce method again.");
    // A nested restart only marks runOnce to run again; the outermost restart runs it in a loop.
    if (restartActive) {
      restartPending = true;
      return;
    }
    restartActive = true;
    do {
      restartPending = false;
      runOnce();
    } while (restartPending);
    restartActive = false;
  }

  /**
   * Connects to redis and reads, parses and sends the INFO command output every interval.
   */
  private void runOnce() {
    cmonLog.debugLogAlways(className, "runOnce", "", "", "method called");
    try {
      // Try to creat a connection with redis server, if exception it will be handled outside.
      if (!buildJedisClient()) {
        cmonLog.errorLog(className, "runOnce", "", "", "connection is not made with redis(" + hostName +
                                                                  ":" + port + "), so monitor is exited.");
        return;
      }

      /*
       * Intializing Redis data reader, indexReultMap is used here so that index remain same for vector after each reset
       * of tpmap file.
       */
      redisDataReader = new RedisDataReader(cmonLog, statsType, interval, indexResultMap, totalSlaves, cmonUtils);

      String strInfo = null;
      while (true) {
        // Close the monitor if the test run is over.
        if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
          cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);

          closeMonitor();
          break;
        }

        try {
          if (client != null) {
            strInfo = client.info();
          }
        } catch (Exception exp) {
          strInfo = null;
          cmonLog.stackTraceLog(className, "runOnce", "", "", "Cuaght exception to execute info, "
                                            + "may be connection is closed from redis(" + hostName + ":" + port + ")", exp);
        }

        // A failed or empty INFO counts as a retry and triggers a reconnect. The loop then sleeps
        // and tries again.
        if (strInfo == null || strInfo.equals("")) {
          cmonLog.errorLog(className, "runOnce", "", "", "Info output is null or empty, so may"
                                                      + " be connection is closed from redis(" + hostName + ":" + port + ")");

          retryCount++;

          cmonLog.errorLog(className, "runOnce", "", "", "monitor is retrying to get info command output " +
                                                         "with attempt = " + retryCount);
          // Close the monitor once the max retry count is exceeded, else reconnect.
          if (retryCount > maxRetryConnection) {
            cmonLog.errorLog(className, "runOnce", "", "", "monitor could not get info command "
                              + "output in max retry attempt = " + maxRetryConnection + " hence closing monitor.");
            closeMonitor();
            break;
          } else {
            closeConnection();
            if (buildJedisClient()) {
              // Reintialize the monitor if new connection is made.
              redisDataReader = new RedisDataReader(cmonLog, statsType, interval, indexResultMap, totalSlaves, cmonUtils);
              cmonLog.debugLog(className, "runOnce", "", "", "connection made to redis server." + " Host = " +
                                              hostName + ", port = " + port);
            }
          }

          cmonLog.debugLog(className, "runOnce", "", "", "Thread is sleeping for " + interval + " ms.");
          Thread.sleep(interval);
          continue;
        }

        HashMap<String, String> info = parseRedisInfo(strInfo);
        // Unparsable output waits for the next interval without counting as a retry.
        if (info == null || info.size() == 0) {
          cmonLog
            .debugLog(className, "runOnce", "", "", "Redis Info Commnd output is not parsable, so will check and parse in next interval");
          Thread.sleep(interval);
          continue;
        }

        // Output is sent only when captureMetrics reports true for this sample.
        if (redisDataReader.captureMetrics(info)) {
          // this is used to send in output stream
          printData();
        }

        if (retryFlag) {
          cmonLog
            .debugLog(className, "runOnce", "", "",
                      "All Datas of info command output collected and printed Successfully" +
                      " after recreating a new connection.Making retry flag to false and retry count to 0 again.");
          // A completed cycle after a reconnect clears the retry state, so later failures start
          // counting from 0 again.
          retryFlag = false;
          retryCount = 0;
        } else {
          cmonLog
            .debugLog(className, "runOnce", "", "",
                      "All Datas of info command output collected and printed Successfully.No connection failure Occured .");
        }

		// If monitor is running within server then read heart beat from server.
        if (server != null) {
          // In server mode the heartbeat is read once per cycle. A closed connection ends the
          // loop.
          int n = server.readHearBeatMessageFromNS();
          if (n == Server.CONNECTION_CLOSED) {
            cmonLog.debugLog(className, "runOnce", "", "",
                            "unable to read heartbeat from ns, so closing monitor");
            closeMonitor();
            break;
          }
        } else if (executor != null && executor.isMonitorOver()) {
          cmonLog.debugLog(className, "runOnce", "", "",
                           "unable to read heartbeat from ns, so closing monitor");
          closeMonitor();
          break;
        }

        cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
        Thread.sleep(interval);
      }
    } catch (Exception e) {
      // Any exception in the loop, including a failed reconnect from buildJedisClient, leads to
      // restartMonitor.
      cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
      restartMonitor();
    }
    return;
  }

  /**
   * Method to resturn the HashMap for performance stats. 
   */
  private HashMap<String, String> getPeformanceKeyMap() {
    cmonLog.debugLog(className, "getPeformanceKeyMap", "", "", "Method called to generate Key Map for Stats Type = " +
                                                          statsType);
    HashMap<String, String> mapKeys = new HashMap<String, String>();
    mapKeys.put("total_commands_processed", ""); // Holds total commands processed.
    mapKeys.put("total_connections_received", ""); // holds the total connection received.
    mapKeys.put("total_net_input_bytes", ""); // Holds total netstork input bytes.
    mapKeys.put("total_net_output_bytes", ""); // Holds total netstork output bytes.
    mapKeys.put("sync_full", ""); // Holds the full sync information.
    mapKeys.put("sync_partial_ok", ""); // Holds accepted partial synchronizations.
    mapKeys.put("sync_partial_err", ""); // Holds partial synchronization error.
    mapKeys.put("latest_fork_usec", ""); // Holds latest fork usec value.
    mapKeys.put("migrate_cached_sockets", ""); // Holds maigrate cached sockets.
    /*
     * Metrics slowLogQuiers & TotalSlowLogQueryTime: first time these are set to zero, after that only those queries
     * are picked which have a timestamp not less than the previous read time of the slow log.
     */
    if (slowlogPrevTime == 0) {
      mapKeys.put("slowLogQuiers", "0");
      mapKeys.put("TotalSlowLogQueryTime", "0");
      // Divided by 1000 because slow log timestamps are Unix seconds. Read at 1700000123456 ms,
      // the stored value is 1700000123.
      slowlogPrevTime = (System.currentTimeMillis() / 1000); // Converting current time in seconds.
    } else {

      /*
       * Slow log entries logged since the previous read are added to the respective metrics.
       */
      List<Slowlog> slowLogs = client.slowlogGet();
      cmonLog.debugLog(className, "getPeformanceKeyMap", "", "", "SlowLog Queris = " + slowLogs);

      long noSlowQueries = 0;
      // total Time taken by the slow queris/commands.
      long totalSlowQueriesTme = 0;
      if (slowLogs != null && slowLogs.size() > 0) {
        for (Slowlog eleStr : slowLogs) {
          // Counting only the entries logged since the previous read.
          if (eleStr.getTimeStamp() >= slowlogPrevTime) {
            noSlowQueries++;
            // The total is the sum of execution times that Redis reports for the counted entries,
            // in microseconds.
            totalSlowQueriesTme = totalSlowQueriesTme + eleStr.getExecutionTime();
          }
        }
      }

      mapKeys.put("slowLogQuiers", String.valueOf(noSlowQueries));
      mapKeys.put("TotalSlowLogQueryTime", String.valueOf(totalSlowQueriesTme));
      cmonLog.debugLog(className, "getPeformanceKeyMap", "", "", "SlowLog Queris = "
                                                                              + noSlowQueries
                                                                              + ", Total Queries Time =  "
                                                                              + totalSlowQueriesTme);
      // set current time for next slow log queris.
      slowlogPrevTime = (System.currentTimeMillis() / 1000);
    }

    cmonLog.debugLog(className, "getPeformanceKeyMap", "", "", "generated Key Map for Stats type " + statsType
                                                                   + " is = [ " + mapKeys.toString() + " ]");
    return mapKeys;
  }

  /**
   * Parses the INFO command output and fills the metric names and values for the current stats type.
   * @param info (String holdes the command output for redis)
   * @return map of metrics, or null if parsing fails.
   */
  public HashMap<String, String> parseRedisInfo(String info) {

    cmonLog.debugLog(className, "parseRedisInfo", "", "", "method called to parse command output.");

    try {
      cmonLog.debugLog(className, "parseRedisInfo ", "", "", "parsing the Info command "
                                                                   + "output for stats type = " + statsType);

      HashMap<String, String> mapData = null;

      // Every supported stats type gets a map here. A type passing parseOption always matches one
      // branch, since all compare with equalsIgnoreCase.
      if (statsType.equalsIgnoreCase(REDIS_PERFORMANCE_STATS)) {
        mapData = getPeformanceKeyMap();
      } else if (statsType.equalsIgnoreCase(REDIS_SYSTEM_STATS)) {
        mapData = getSystemMetricsKeyMap();
      } else if (statsType.equalsIgnoreCase(REDIS_ACTIVITY_STATS)) {
        mapData = getActivityMetricsKeyMap();
      } else if (statsType.equalsIgnoreCase(REDIS_CACHE_STATS)) {
        mapData = getCacheMetricsKeyMap();
      } else if (statsType.equalsIgnoreCase(REDIS_SLAVE_STATS)) {
        mapData = getSlaveMetricMap();
      } else if (statsType.equalsIgnoreCase(REDIS_DB_STATS)) {
        // For to hold the Key e.g. db0:keys=561,expires=0..
        mapData = new HashMap<String, String>();
      } else if (statsType.equalsIgnoreCase(REDIS_REPLICATION_STATS)) {
        mapData = getReplicationMetricMap();
      }

      // Parsing the lines for Info

      String[] arrData = info.split("\\r?\\n");

      // Totals start at 0 for every call, so keys and expires describe only the INFO output passed
      // in.
      double sumKeys = 0.0;
      double sumExpires = 0.0;
      String[] lineArr;

      for (String line : arrData) {
        lineArr = null;
        // trimming the space from line.
        line = line.trim();
        if (line.equals("")) {
          continue;
        }
        // Ignoring the line starting with #.
        if (line.startsWith("#")) {
          continue;
        }
        // Splitting with : to get key value pair.
        lineArr = line.split(KEY_SAPARATOR);
        /*
         * Lines without a value after ':' are ignored.
         */
        if (lineArr.length < 2) {
          continue;
        }

        // Handling Replciation stats for to bring Slave IP port and offset.
        if (statsType.equalsIgnoreCase(REDIS_REPLICATION_STATS) && (lineArr[1].contains("ip"))
            && lineArr[1].contains("port") && lineArr[1].contains("offset")) {
          cmonLog.debugLog(className, "parseRedisInfo", "", "", "Parsing the line for stats "
                                                                         + statsType + " line is = " + lineArr[1]);
          String[] rpOffSetData = lineArr[1].split(",");
          String offset = "0";
          String ip = "";
          String port = "";
          String[] splitLine;
          // Each comma-separated field is split on '='. A field name containing "ip", "port" or
          // "offset" sets the matching value, and a later match overwrites an earlier one.
          for (String wordsValueLine : rpOffSetData) {
            splitLine = wordsValueLine.split("=");
            if (splitLine[0].contains("ip")) {
              ip = splitLine[1];
            }

            if (splitLine[0].contains("port")) {
              port = splitLine[1];
            }

            if (splitLine[0].contains("offset")) {
              offset = splitLine[1];
            }
          }

          // The key joins the slave name and its address, so each slave gets its own entry. For
          // "slave0:ip=host,port=6380,state=online,offset=1200,lag=0" the entry is
          // "slave0|host:6380" -> "1200". offset stays "0" when no offset field is found.
          mapData.put(lineArr[0] + "|" + ip + ":" + port, offset);
          cmonLog.debugLog(className, "parseRedisInfo", "", "", "Slave = " + lineArr[0] + "IP = " +
                                                             ip + "Port = " + port + "Offset = " + offset);
          continue;
        }

        /*
         * Handling these stats during parsing - Cache Stats (0) keys/expires; Database stats (all key value for given
         * dbname) keys/expires/avg_ttl ActivityStats(0) keys-expires. Database stats : db0:keys=5,expires=0,avg_ttl=0.
         * Cache : db0:keys=5,expires=0,avg_ttl=0. Activity : db0:keys=5,expires=0,avg_ttl=0.
         */
        if ((statsType.equalsIgnoreCase(REDIS_CACHE_STATS) || statsType.equalsIgnoreCase(REDIS_DB_STATS)|| statsType.equalsIgnoreCase(REDIS_ACTIVITY_STATS)) && (lineArr[1].contains("keys")) && lineArr[1].contains("expires")) {
          cmonLog.debugLog(className, "parseRedisInfo", "", "", "Parsing the line for stats " + statsType
                                                                         + " line is = " + lineArr[1]);

          String[] splitLine;
          splitLine = lineArr[1].split(",");

          for (String wordsValueLine : splitLine) {
            String[] attLine = wordsValueLine.split("=");
            if (attLine[0].indexOf("keys") > -1) {
              String keyName = "keys";

              /*
               * For cache and activity, keys of all databases are accumulated into one value.
               */
              if (statsType.equalsIgnoreCase(REDIS_DB_STATS)) {
                // Database stats key each field by database name, such as "db0|keys", so several
                // databases do not overwrite each other.
                mapData.put(lineArr[0] + "|" + keyName, String.valueOf(attLine[1]));
              } else {
                // sumKeys adds up across all database lines of one INFO output, and the map holds
                // the running total as a double string. db0 keys=5 and db1 keys=3 give "8.0".
                sumKeys = sumKeys + Double.parseDouble(attLine[1]);
                mapData.put(keyName, String.valueOf(sumKeys));
              }
            }
            if (attLine[0].indexOf("expires") > -1) {
              String expiresName = "expires";
              /*
               * For cache and activity, expires of all databases are accumulated into one value.
               */
              if (statsType.equalsIgnoreCase(REDIS_DB_STATS)) {
                mapData.put(lineArr[0] + "|" + expiresName, String.valueOf(attLine[1]));
              } else {
                // Same running total as for keys. expires=2 and expires=1 give "3.0".
                sumExpires = sumExpires + Double.parseDouble(attLine[1]);
                mapData.put(expiresName, String.valueOf(sumExpires));
              }

            }
            // Storing avg_tll only for Database.
            if (attLine[0].indexOf("avg_ttl") > -1 && statsType.equalsIgnoreCase(REDIS_DB_STATS)) {
              String avg_ttl = "avg_ttl";
              mapData.put(lineArr[0] + "|" + avg_ttl, String.valueOf(attLine[1]));
            }
          }
        }

        // Here Simply replacing the existing metrics name with new values from output after split with :
       // In case of DB stats, dont put key values, its ticky to handle

        if (!statsType.equalsIgnoreCase(REDIS_DB_STATS) && mapData.get(lineArr[0]) != null){
          mapData.put(lineArr[0], lineArr[1]);
        }
      }

      cmonLog.debugLog(className, "parseRedisInfo", "", "", "After parsing info, metrics are = "
                                                                      + mapData.toString());
      return mapData;
    } catch (Exception parseExp) {
      cmonLog.stackTraceLog(className, "parseRedisInfo", "", "", "Caught exception in parsing info command", parseExp);
      return null;
    }
  }

  private HashMap<String, String> getReplicationMetricMap() {
    cmonLog.debugLog(className, "getReplicationMetricMap", "", "", "method called.");

    HashMap<String, String> metricsMap = new HashMap<String, String>();
    metricsMap.put("master_repl_offset", "");

    return metricsMap;
  }

  private HashMap<String, String> getSlaveMetricMap() {
    cmonLog.debugLog(className, "getSlaveMetricMap", "", "", "method called.");

    HashMap<String, String> metricsMap = new HashMap<String, String>();
    metricsMap.put("rdb_changes_since_last_save", "");
    metricsMap.put("master_last_io_seconds_ago", "");
    metricsMap.put("master_link_down_since_seconds", "");
    return metricsMap;
  }

  private HashMap<String, String> getCacheMetricsKeyMap() {
    HashMap<String, String> mapKeys = new HashMap<String, String>();
    mapKeys.put("keyspace_misses", ""); // Holds Cache misses.
    mapKeys.put("keyspace_hits", ""); // Holds cache hits
    mapKeys.put("keys", ""); // Holds total keys
    mapKeys.put("total_connections_received", "");
    mapKeys.put("rejected_connections", "");
    mapKeys.put("expires", "");
    return mapKeys;
  }

  /**
   * Method to return the HashMap of Activity stats.
   */
  private HashMap<String, String> getActivityMetricsKeyMap() {

    cmonLog.debugLog(className, "getActivityMetricsKeyMap", "", "",
                                      "method called to generate key Map for stats type " + statsType);
    HashMap<String, String> mapKeys = new HashMap<String, String>();
    mapKeys.put("evicted_keys", "");
    mapKeys.put("connected_clients", "");
    mapKeys.put("expired_keys", "");
    mapKeys.put("connected_slaves", "");
    mapKeys.put("blocked_clients", "");
    mapKeys.put("client_longest_output_list", "");
    mapKeys.put("client_biggest_input_buf", "");
    mapKeys.put("keys", "");
    mapKeys.put("role", "");
    cmonLog.debugLog(className, "getActivityMetricsKeyMap", "", "", "generated Key Map for stats type = "
                                                                              + statsType + " is  [ "
                                                                              + mapKeys.toString() + " ]");
    return mapKeys;
  }

  /**
   * Method to return the HashMap of System stats.
   */
  private HashMap<String, String> getSystemMetricsKeyMap() {

    cmonLog.debugLog(className, "getSystemMetricsKeyMap", "", "",
                                      "method called to generate key Map for stats type " + statsType);

    HashMap<String, String> mapKeys = new HashMap<String, String>();
    mapKeys.put("used_memory", ""); // Holds the memory used.
    // Holds the memory fragment ration.
    mapKeys.put("mem_fragmentation_ratio", "");
    // Holds the CPI USER information.
    mapKeys.put("used_cpu_user", "");
    // Holds the CPU sys information.
    mapKeys.put("used_cpu_sys", "");
    // Holds the master last io seconds ago.
    mapKeys.put("master_sync_last_io_seconds_ago", "");
    // Holds the process memory (including fragmentation memory).
    mapKeys.put("used_memory_rss", "");
    // Holds the information of peak used memory.
    mapKeys.put("used_memory_peak", "");
    mapKeys.put("used_memory_lua", "");
    mapKeys.put("uptime_in_seconds", "");
    mapKeys.put("uptime_in_days", "");
    mapKeys.put("used_cpu_sys_children", "");
    mapKeys.put("used_cpu_user_children", "");

    cmonLog.debugLog(className, "getSystemMetricsKeyMap", "", "", "generated Key Map for stats type = "
                                                                              + statsType + " is  [ "
                                                                              + mapKeys.toString() + " ]");
    return mapKeys;
  }

  
  /**
   * Utility method just to write the monitor output to outputstream
   */
  private void sendData(String data) throws Exception {
    cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
    // Checking in which mode monitor is running, scheduler or thread, accordingly send data through the output stream.
    if (executor != null) {
      // Executor output goes through the executor. Otherwise the text is written to the stream and
      // flushed each time so the client gets it right away.
      executor.sendOutput(data, true);
    } else {
      outTOClient.writeBytes(data);
      outTOClient.flush();
    }
  }

  /**
   * Method to print the data inside the application stream
   */
  private void printData() {
    cmonLog.debugLog(className, "printData", "", "", "Method started");

    // A null result sends nothing for this cycle.
    String result = redisDataReader.printResult(vecPrefix, strVectorSeparator);

    cmonLog.debugLog(className, "printData", "", "", "resultant data to print data is = [ " + result + " ]");

    try {
      if (result != null) {
        cmonLog.debugLog(className, "printData", "", "", "Result = " + result);
        sendData(result);
      }
    } catch (Exception e) {
      // A failed write is treated as the client having closed the connection, and the monitor is
      // stopped.
      cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
      logEvent("Critical", "Connection closed by netstorm");
      closeMonitor();
    }
  }
    
  /**
   * Main method of monitor. This will be called when monitor is started standalone mode.
   * @param args - Takes list of args
   */
  public static void main(String[] args) {
    cm_redis_stats rdm = new cm_redis_stats();
    // Must be set before parseOption, which logs whether the monitor runs as a thread or a
    // process.
    rdm.bolRunningAsThread = false;
    // In standalone mode output and events go to standard output.
    rdm.os = System.out;
    rdm.outTOClient = new DataOutputStream(rdm.os);
    rdm.parseOption(args);

    if ((rdm.statsType.equalsIgnoreCase(REDIS_DB_STATS) || rdm.statsType.equalsIgnoreCase(REDIS_REPLICATION_STATS))
         && rdm.printLevel.equalsIgnoreCase("header")) {
      rdm.printVector();
    } else {
      rdm.runOnce();
    }
  }

  /**
   * Sends the vector header, each vector as index:name separated by spaces, then closes the monitor.
   */
  private void printVector() {
    cmonLog.debugLogAlways(className, "printVector", "", "", "method called.");
    try {
      // buildJedisClient throws instead of returning false, so a connection failure ends in the
      // catch below.
      if (!buildJedisClient()) {
        logEvent("Critical", "connection is not made with redis(" + hostName + ":" + port + "), so monitor is exited.");
        cmonLog.errorLog(className, "printVector", "", "", "connection is not made with redis(" + hostName +
                                                                       ":" + port + "), so monitor is exited.");
        closeMonitor();
        return;
      }

      // Getting info command results.
      String strInfo = null;
      try {
        if (client != null) {
          strInfo = client.info();
        }
      } catch (Exception exp) {
        strInfo = null;
        cmonLog.stackTraceLog(className, "printVector", "", "", "Cuaght exception to execute info, "
                                          + "may be connection is closed from redis(" + hostName + ":" + port + ")", exp);
      }

      // Parsing the results to get vector.
      if (strInfo == null || (strInfo.trim()).equals("")) {
        logEvent("Critical", "Vecotr not found. Host = " + hostName + ", Port = " + port);
        cmonLog.errorLog(className, "printVector", "", "", "Vecotr not found. Host = " + hostName +
                                                                                          ", Port = " + port);
        closeMonitor();
        return;
      }

      HashMap<String, String> info = parseRedisInfo(strInfo);

      StringBuffer strVector = new StringBuffer();
      Set<String> vectorNames = new HashSet<String>();
      String strVecName;

      // A null map from parseRedisInfo throws here, and the catch below handles it.
      if (info.size() <= 0) {
        logEvent("Critical", "No vector found, hence closing monitor.");
        cmonLog.errorLog(className, "printVector", "", "", "No vector found, hence closing monitor.");
        closeMonitor();
        return;
      }
      
      // To remove master_repl_offset from the map, this will be received only in case of replication stats.
      if (info.containsKey("master_repl_offset") && statsType.equalsIgnoreCase(REDIS_REPLICATION_STATS)) {
        // master_repl_offset is a plain metric rather than a per-slave key. It is removed so it is
        // not listed as a vector in the replication header.
        info.remove("master_repl_offset");
      }

      for (Map.Entry<String, String> entry : info.entrySet()) {
        String strKey = entry.getKey();

        // Keys are split on '|', which parseRedisInfo puts between a prefix and the rest. For
        // database stats "db0|keys" yields the vector "db0". A key without '|' is used whole.
        String[] keyArr = strKey.split("\\|");
        strVecName = keyArr[0];
        // For replication stats the vector is the part after '|', the ip:port of the slave. So
        // "slave0|host:6380" becomes the vector "host:6380".
        if (statsType.equalsIgnoreCase(REDIS_REPLICATION_STATS) && strKey.contains("|")) {
          strKey.split("\\|");
          strVecName = keyArr[1];
        }

        // The prefix is joined with the vector separator. Prefix "cache" with separator "_" turns
        // "db0" into "cache_db0".
        if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
          strVecName = vecPrefix + strVectorSeparator + strVecName;
        }

        vectorNames.add(strVecName);
      }

      // HashSet iteration order is unspecified, so the order of first-time index assignment is
      // unspecified as well. Indexes stay fixed once stored in indexResultMap.
      for (String strVectorName : vectorNames) {
        if (indexResultMap.get(strVectorName) == null) {
          // New vector names get the next free index, which is the map's size before insertion.
          // With two names already mapped, a third name gets index 2. Names that are already
          // mapped keep their index.
          indexResultMap.put(strVectorName, indexResultMap.size());
        }

        // Each vector is written as "index:name" followed by a space, and the line ends with a
        // newline.
        strVector.append(indexResultMap.get(strVectorName) + ":" + strVectorName).append(" ");
      }

      strVector.append("\n");

      if (!((strVector.toString()).equals(""))) {
        cmonLog.debugLog(className, "printVector", "", "", "Result = " + strVector.toString());
        sendData(strVector.toString());
      }
    } catch (Exception parseExp) {
      cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in printing  vector =", parseExp);
      // On an exception the monitor is closed below as well.
    }

    // After the header is sent the monitor is stopped. Data for these stats types comes from a
    // separate run without -L header.
    closeMonitor();
  }
}
