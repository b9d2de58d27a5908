/*
 * Connects to a JVM over JMX, reads MBean data through a DataReader at a fixed interval, and sends
 * each formatted result either to a MonitorExecutor or to a DataOutputStream. That stream wraps a
 * Server client socket, or System.out when run from main. The constructor chosen sets the mode,
 * and closeMonitor ends each mode differently: only the standalone mode calls System.exit. The
 * required call order is construct (logs, interval), parseOption, initiateConnection, then
 * runOnce. When a pass of the loop throws, restartMonitor closes and reopens the connection. The
 * retryFlag and retryCount pair tells initiateConnection and runOnce that a reconnect is in
 * progress.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Connection fields such as hostName, port, userName, password, connectorURL, mbServerConnection,
 * retryFlag and cmonLog are not declared here, so they come from JMXConnectionProvider;
 * parseOption fills them before createMBeanServerConnection uses them.
 */
class cm_java_jmx extends JMXConnectionProvider implements Monitor
{

    /**
     * Base log file names; setInitialConfig may prefix them with the test run, partition and
     * vector name before the CmonLog is built.
     */
    private String debugLogfileName = "cm_java_jmx_debug.log";
    private String errorLogfileName = "cm_java_jmx_error.log";
    public static final String THREADING = "Threading";
    public static final String OS = "OperatingSystem";
    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;
    /**
     * "NA" means no test run: the log names keep no prefix, and the value is still passed to
     * isTestOver and endMonitorThread.
     */
    private String strTestRun = "NA";
    private final String className = "cm_java_jmx_mon";
    /**
     * Stays true unless main clears it; it only picks which debug message parseOption writes.
     */
    private boolean bolRunningAsThread = true;
    private Server server = null;
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;

    /**
     * Added to the log file names only when greater than 0.
     */
    private long partitionID = 0;

    // Default interval in milli second .
    private long interval = 10000;
    /**
     * Restart limit; -r overrides it, with a non-numeric value falling back to 40.
     */
    private int maxRetryCount = 60;
    /**
     * Restarts since the last successful pass; runOnce resets it to 0 after a pass that follows a
     * reconnect, so the limit counts consecutive failures.
     */
    private int retryCount = 0;

   
  /**
   * Set only by the mandatory -t option and handed to every DataReader.
   */
  private String mbeanType = null;

    
    /**
     * Replaced on every outer pass of runOnce so it uses the current connection.
     */
    DataReader dataReader = null;

    MonitorExecutor executor = null;

    /**
     * Must run before any logging, because cmonLog and cmonUtils are created here; every
     * constructor calls it first. The no-arg constructor passes null for monparaObject.
     */
    private void setInitialConfig(MonParameters monparaObject) {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");

        strTestRun = Utils.getTestRun(monparaObject);
        partitionID = Utils.getPartitionID(monparaObject);
        String vectorName = Utils.getVectorName(monparaObject);
        // Keeps the text from the last underscore on, underscore included: "App_JVM1" becomes
        // "_JVM1", so test run 1234 with partition 3 gives "TR1234_3__JVM1_cm_java_jmx_debug.log".
        if (vectorName.indexOf("_") > -1) {
            vectorName = vectorName.substring(vectorName.lastIndexOf("_"));
        }
        if (!strTestRun.equals("NA")) {
            if (partitionID > 0) {
                debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + vectorName + "_" + debugLogfileName;
                errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + vectorName + "_" + errorLogfileName;
            } else {
                debugLogfileName = "TR" + strTestRun + "_" + vectorName + "_" + debugLogfileName;
                errorLogfileName = "TR" + strTestRun + "_" + vectorName + "_" + errorLogfileName;
            }
        }

        // A '>' would otherwise end up in the file names, so each one becomes '_'.
        debugLogfileName = debugLogfileName.replace(">", "_");
        errorLogfileName = errorLogfileName.replace(">", "_");

        cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
        // cmonUtils is given cmonLog, so the log has to exist first.
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

        // Replaces the 10000 ms default; a later -i option in parseOption can override it again.
        interval = Utils.getDefaultInterval(monparaObject);

    }

    public cm_java_jmx() {
        setInitialConfig(null);
    }

    public cm_java_jmx(Server server) {
        this.server = server;

        setInitialConfig(server.monParameters);
    }

    public cm_java_jmx(MonitorExecutor executor) {
        this.executor = executor;

        setInitialConfig(executor.getMonParameters());
    }

    /**
     * The outer loop runs once per connection and the inner loop once per interval. The method
     * returns when the test is over, when the server heartbeat fails or the executor reports the
     * monitor over, or when a failure occurs after the retry limit has been reached.
     */
    public void runOnce() {
        cmonLog.debugLog(className, "runOnce", "", "", "method called");
        
        while (true) {

        // Built on every pass of this loop, so after a restart the reader picks up the connection
        // that was just opened.
        dataReader = new DataReader(cmonLog,mbeanType,interval,mbServerConnection);
        
        try {
            while (true) {
                // A result of 1 means the test run has finished.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                     cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                    return;
                }

                
                
               
                 dataReader.getMBeanData();
               
                printData();

                // A pass that follows a reconnect clears the flag and the count, so a later
                // failure starts again from attempt 1.
                if (retryFlag) {
                    cmonLog.debugLog(className, "runOnce", "", "",
                            "All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again .");
                    retryFlag = false;

                    retryCount = 0;
                } else {
                    cmonLog.debugLog(className, "runOnce", "", "",
                            "All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
                }

                // In server mode a closed heartbeat ends the monitor, and in executor mode
                // isMonitorOver does. In standalone mode neither check applies, so the loop only
                // stops on test end, on exit or at the retry limit.
                if (server != null) {
                    if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                } else if (executor != null) {
                    if (executor.isMonitorOver()) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                }
                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                Thread.sleep(interval);

            }
        } catch (Exception ex) {
            // The message shows the attempt about to be made, e.g. "Retrying with 1" after the
            // first failure.
            logEvent("Critical", "Connection with java process is disconnected. Retrying with "
                    + (retryCount + 1));
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", ex);
            // The limit is read before restartMonitor runs, because restartMonitor closes the
            // monitor without reconnecting once the limit is reached. Otherwise the outer loop
            // would start a new pass. Example with limit 60: after 60 restarts retryCount is 60,
            // so the next failure sets closing and returns.
            boolean closing = this.retryCount >= maxRetryCount;
            restartMonitor();
            if (closing) {
                return;
            }
        }
        }

    }

    /**
     * Closes the connection, waits one interval and reconnects; runOnce then starts its next pass. The limit
     * check uses the count before it is incremented, so with the default of 60 the check is first
     * true once 60 restarts have been counted.
     */
    private void restartMonitor() {
        cmonLog.debugLog(className, "restartMonitor", "", "", "Method Started for retryCount : "
                + this.retryCount + " ," + this.maxRetryCount);
        if (this.retryCount >= maxRetryCount) {
            cmonLog.debugLog(className, "restartMonitor", "", "",
                    "Total retry count exceded the maximum retry count");
            this.closeMonitor();
            return;
        }
        try {
            // The old connection is closed before waiting, so the wait does not hold it open.
            closeConnection();
            Thread.sleep(interval);
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "restartMonitor", "", "", "Exception in retry interval", ex);
        }
        // The flag is set before initiateConnection so that a failed reconnect is only logged
        // there instead of closing the monitor; the next pass of runOnce then hits the failure
        // path again.
        this.retryFlag = true;
        this.retryCount++;
        this.initiateConnection();

    }

    /**
     * A send failure is caught here and closes the monitor directly, so it never reaches the
     * restart path in runOnce. printResult is called twice, once for the debug log and once for
     * sending.
     */
    private void printData() {

        try {
            cmonLog.debugLog(className, "printData", "", "", "Sending data to NS:" + dataReader.printResult());

            sendData(dataReader.printResult());

        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", ex);

            logEvent("Critical", "Connection closed by netstorm");

            closeMonitor();
        }
    }

    /**
     * In executor mode the string goes through sendOutput. Otherwise writeBytes writes only the
     * low byte of each char, and the flush sends it right away.
     */
    private void sendData(String strResult) throws Exception {
        cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null) {
            executor.sendOutput(strResult, true);
        } else {

            outTOClient.writeBytes(strResult);
            outTOClient.flush();
        }

    }

    /**
     * A repeated option, or an argument that is missing or begins with '-', triggers usage. The
     * argument is still returned afterwards, since only the standalone closeMonitor ends the
     * process. The -P value is masked in the log.
     */
    private String getAndCheckOptArg(boolean bolOptionFlag, int opt, Getopt g) {
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
        if (bolOptionFlag) {
            usage("Duplicate " + (char) opt + " option.");
        }
        String arg = g.getOptarg();
        if (arg == null || arg.startsWith("-")) {
            usage("Invalid option argument - " + arg + ", for option " + (char) opt);
        }
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) opt + " is "
                + (opt == 'P' ? "****" : arg));
        return arg;
    }

    /**
     * Sends the error and the usage line as Critical events, then closes the monitor.
     */
    private void usage(String msg) {

        logEvent("Critical", msg);
        logEvent(
                "Critical",
                "Usage - java cm_java_jmx_mon -h/--host <Host> -p/--port <port number> -u/--url<serviceurl> -U/--username <User name> -P/--password <Password> [-t/--type <MBean Name>][-i Interval in milli-seconds] [-D - to enable debug log]");

        closeMonitor();
    }

    /**
     * Each event goes both to the NS output path (through the executor or the stream) and to the
     * error log.
     */
    private void logEvent(String level, String message) {

        if (executor != null) {
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, message), true);
        } else {
            cmonUtils.ns_log_event(outTOClient, cmonLog, level, message);
        }

        cmonLog.errorLog(className, "logEvent", "", "", message);
    }

    /**
     * In the short option string a colon after a letter means that option needs an argument, so
     * only -D takes none. Each long option maps to the same letter, so both spellings reach the
     * same case.
     */
    private void parseOption(String[] args) {
       
        cmonLog.debugLog(className, "parseOption", "", "", "Method called." + args.length);

        try {
            boolean bolHostFlag = false, bolPortFlag = false, bolUserNameFlag = false, bolPasswordFlag = false, bolIntFlag = false, bolUrlFlag = false, bolRetryFlag = false,bolTypeFlag = false;

            int opt = 0;

            LongOpt[] longOptions = new LongOpt[9];

            longOptions[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
            longOptions[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
            longOptions[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
            longOptions[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
            longOptions[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
            longOptions[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
            longOptions[6] = new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null, 'u');
            longOptions[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
            longOptions[8] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't');

            // The program name given to Getopt is the one used in its error messages.
            Getopt g = new Getopt("cm_java_jmx_mon", args, "h:p:U:P:i:u:r:t:D", longOptions);

            while ((opt = g.getopt()) != -1) {

                switch (opt) {


                case 't':
                    mbeanType = getAndCheckOptArg(bolTypeFlag, opt, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting JVM Type = " + mbeanType);
                    bolTypeFlag = true;
                    break;

                case 'h':
                    hostName = getAndCheckOptArg(bolHostFlag, opt, g);
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting host = " + hostName);
                    bolHostFlag = true;
                    break;

                case 'u':
                    // The shorthands JMX_RMI and JMX_CONNECTOR are expanded, ignoring case; any
                    // other value is used as given.
                    connectorURL=mapURLStrToServiceURL(getAndCheckOptArg(bolUrlFlag,opt,g));
                    cmonLog.debugLog(className,"parseOption","","","Setting the serviceUrl = "+connectorURL);
                    bolUrlFlag=true;
                    break;

                case 'p':
                    port = getAndCheckOptArg(bolPortFlag, opt, g);
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting port = " + port);
                    bolPortFlag = true;
                    break;

                case 'U':
                    userName = getAndCheckOptArg(bolUserNameFlag, opt, g);
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting userName = " + userName);
                    bolUserNameFlag = true;
                    break;

                case 'r':
                    String strRetry = getAndCheckOptArg(bolRetryFlag, opt, g);
                    bolRetryFlag = true;
                    try {
                        // With "-r 0" the limit is 0, so the first failure in runOnce already
                        // closes the monitor.
                        maxRetryCount = Integer.parseInt(strRetry);
                    } catch (NumberFormatException ne) {
                        this.maxRetryCount = 40;
                    }
                    // A negative limit also falls back to 40.
                    if (maxRetryCount < 0) {
                        maxRetryCount = 40;
                    }

                    break;

                case 'P':
                    password = getAndCheckOptArg(bolPasswordFlag, opt, g);
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting password = ****");
                    bolPasswordFlag = true;
                    break;

                case 'i':
                    String str = getAndCheckOptArg(bolIntFlag, opt, g);
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting interval = " + interval);
                    bolIntFlag = true;

                    // The raw text is converted and checked by ValidateInterval, whose result
                    // becomes the sleep time in runOnce and restartMonitor.
                    interval = cmonUtils.ValidateInterval(str);
                    break;

                case 'D':
                    // Debug output is switched on through the shared config that cmonLog was built
                    // with.
                    cmonConfig.addConfigParam("debugFlag", "on");
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
                    break;

                // Getopt returns '?' for an unknown option or a missing required argument, and
                // getOptopt gives the letter involved.
                case '?':
                    cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                    usage("Invalid option " + (char) g.getOptopt() + " option.");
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

            // Host, port and type are required; username, password, url and retry are optional.
            if (!bolHostFlag || !bolPortFlag||!bolTypeFlag) {
                usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -t/--type <type>");
            }

        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
            logEvent("Critical", "Error in Parsing arguments");

            closeMonitor();
        }
    }

    /**
     * The expanded URLs keep the {0} and {1} placeholders unfilled; this method substitutes
     * nothing.
     */
    private String mapURLStrToServiceURL(String urlStr) {
        cmonLog.debugLog(className,"mapURLStrToServiceURL","","","Method called. url = "+urlStr);
        String serviceUrl = urlStr;
        if (urlStr.equalsIgnoreCase("JMX_RMI")) {
            serviceUrl = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
        } else if (urlStr.equalsIgnoreCase("JMX_CONNECTOR")) {
            serviceUrl = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";
        }
        cmonLog.debugLog(className,"mapURLStrToServiceURL","","","Method returning with serviceURL = "+serviceUrl);
        return serviceUrl;
    }

    /**
     * The connection is always closed first. After that, server mode ends through endMonitorThread
     * with the test run, executor mode through its own endMonitorThread, and standalone mode exits
     * the JVM.
     */
    private void closeMonitor() {
        closeConnection();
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
     * During a reconnect (retryFlag set) a failure is only logged, leaving the retry to
     * restartMonitor. On the first connect it raises a Critical event and closes the monitor.
     */
    public void initiateConnection() {
        cmonLog.debugLog(className, "initiateConnection", "", "", "Method Started");
        try {
            createMBeanServerConnection();
        } catch (Exception eOut) {
            if (retryFlag) {
                cmonLog.errorLog(className, "createConnection", "", "", "unable to create connection , trying from restartMonitor.");

            } else {
                logEvent("Critical", "Exception in establishing connection with server.");

                cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception = ", eOut);
                closeMonitor();
            }
        }

    }

    /**
     * Only for the Server and MonitorExecutor modes. In server mode the client socket stream is
     * wrapped for sendData and logEvent, and in executor mode output goes through the executor.
     * Both modes then parse options, connect and start the loop.
     */
    @Override
    public void startMonitor() {

        try {

            cmonLog.debugLog(className, "startMonitor", "", "", "Method called");
            String strCmdLineArg = null;
            if (server != null) {
                cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output stream object to send the response");
                os = server.clientSocket.getOutputStream();
                cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
                outTOClient = new DataOutputStream(os);
                strCmdLineArg = server.monParameters.cmdArgs;
            } else {

                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="
                        + executor.getMonParameters().cmdArgs);
                strCmdLineArg = executor.getMonParameters().cmdArgs;
            }

            // The single argument string is split into an array so that parseOption can use it
            // just like main's args.
            parseOption(cmonUtils.convertStringTOStringArray(strCmdLineArg));
         
            initiateConnection();
            this.runOnce();

        } catch (Exception ex) {

            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
            closeMonitor();
        }

    }

    /**
     * Standalone entry: output goes to System.out, and closeMonitor ends the process with
     * System.exit(0).
     */
    public static void main(String args[]) throws Exception {

        cm_java_jmx monitor = new cm_java_jmx();
        monitor.bolRunningAsThread = false;

        monitor.os = System.out;

        monitor.outTOClient = new DataOutputStream(monitor.os);

        monitor.parseOption(args);

       
        monitor.initiateConnection();
        monitor.runOnce();

    }

}
