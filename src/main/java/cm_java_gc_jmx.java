/*
 * Hosts one collection loop in one of three modes: run from main, writing to System.out and ending
 * the process on close; under a Server, writing to its client socket and stopping when the
 * heartbeat read fails; or under a MonitorExecutor, sending through it and stopping once it
 * reports the monitor over. startMonitor parses the command line, connects and enters runOnce,
 * which collects, sends and sleeps one interval per cycle until the test ends. A failed cycle goes
 * through restartMonitor, which counts retries up to maxRetryCount, and closeMonitor sets
 * bolMonitorClosed, which usage and startMonitor check before doing more.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Garbage collection monitor over JMX. Each cycle reads the collector, heap and memory pool MXBeans
 * of the target JVM through GCDataReader and sends one line of the JVM type's GC model. The first
 * cycle only takes the reference sample, so output starts from the second cycle.
 */
public class cm_java_gc_jmx extends JMXConnectionProvider implements Monitor
{

    /**
     * Base names only; setInitialConfig prefixes both with the test run, partition and vector name
     * when a test run is known.
     */
    private String debugLogfileName = "cm_java_gc_jmx_debug.log";
    private String errorLogfileName = "cm_java_gc_jmx_error.log";
    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;
    /**
     * Stays "NA" unless Utils.getTestRun supplies a run, and "NA" leaves the log file names
     * without a prefix.
     */
    private String strTestRun = "NA";
    private final String className = "cm_java_gc_jmx";
    /**
     * Only main sets this false, and in this class it does nothing but choose which debug line
     * parseOption writes.
     */
    private boolean bolRunningAsThread = true;
    private Server server = null;
    /**
     * Set from the server socket in startMonitor or from System.out in main; under a
     * MonitorExecutor it stays null and all output goes through the executor.
     */
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;

    /**
     * A value above 0 adds the partition to the log file names; it is also passed to isTestOver on
     * every cycle.
     */
    private long partitionID = 0;

    // Default interval in milli second .
    private long interval = 10000;
    /**
     * Replaced by -r; a non-numeric or negative value gives 40, and 0 closes the monitor on the
     * first failed cycle.
     */
    private int maxRetryCount = 60;
    /**
     * Restarts since the last good cycle; runOnce sets it back to 0 after a cycle that succeeds
     * following a restart.
     */
    private int retryCount = 0;
    /**
     * Set first thing in closeMonitor, so later usage calls stay silent and startMonitor does not
     * connect after a parse error.
     */
    private boolean bolMonitorClosed = false;

    // SunHotSpot, SunHotSpot8, JRockit or IBM, matched in any case.
    private String jvmType = "SunHotSpot";

    /**
     * Replaced on each outer pass of runOnce, that is once at start and once after each restart.
     */
    GCDataReader gcDataReader = null;

    /**
     * Null when started by main or under a Server; every output path checks it before the stream.
     */
    MonitorExecutor executor = null;

    /**
     * Builds cmonLog and cmonUtils, which every other method uses, so each constructor calls this
     * before anything else.
     */
    private void setInitialConfig(MonParameters monparaObject) {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");

        strTestRun = Utils.getTestRun(monparaObject);
        partitionID = Utils.getPartitionID(monparaObject);
        String vectorName = Utils.getVectorName(monparaObject);
        // Keeps the text from the last underscore on, as cm_java_jmx does.
        if (vectorName.indexOf("_") > -1) {
            // The substring starts at the last underscore itself, so "a_b_c" becomes "_c" and the
            // underscore stays in the name.
            vectorName = vectorName.substring(vectorName.lastIndexOf("_"));
        }
        if (!strTestRun.equals("NA")) {
            if (partitionID > 0) {
                // Example: test run "1234", partition 5 and vector "_c" give
                // "TR1234_5__c_cm_java_gc_jmx_debug.log".
                debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + vectorName + "_" + debugLogfileName;
                errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + vectorName + "_" + errorLogfileName;
            } else {
                debugLogfileName = "TR" + strTestRun + "_" + vectorName + "_" + debugLogfileName;
                errorLogfileName = "TR" + strTestRun + "_" + vectorName + "_" + errorLogfileName;
            }
        }

        // Done after the prefix is added, so a ">" that came in with the test run or vector name
        // is replaced too.
        debugLogfileName = debugLogfileName.replace(">", "_");
        errorLogfileName = errorLogfileName.replace(">", "_");

        cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

        // Set before options are parsed, so -i overrides it.
        interval = Utils.getDefaultInterval(monparaObject);
    }

    /**
     * Used by main; passes null where the other constructors pass the host's parameters.
     */
    public cm_java_gc_jmx() {
        setInitialConfig(null);
    }

    public cm_java_gc_jmx(Server server) {
        this.server = server;

        setInitialConfig(server.monParameters);
    }

    public cm_java_gc_jmx(MonitorExecutor executor) {
        this.executor = executor;

        setInitialConfig(executor.getMonParameters());
    }

    /**
     * Runs until the test ends, the host stops the monitor or retries run out; every way out of
     * the inner loop other than return is an exception, which leads to a restart and a fresh outer
     * pass.
     */
    public void runOnce() {
        cmonLog.debugLog(className, "runOnce", "", "", "method called");

        while (true) {

        // Built on every pass of this loop, so after a restart the reader uses the new connection
        // and takes a fresh reference sample.
        gcDataReader = new GCDataReader(cmonLog, jvmType, interval, mbServerConnection);

        try {
            while (true) {
                // Checked before collecting, so no data is read or sent for a cycle that starts
                // after the test is over.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                    return;
                }

                // An exception here goes to the catch below and counts as a lost connection, while
                // a send failure is handled inside printData and does not.
                gcDataReader.getGcData();

                printData();

                // Clearing the count on the first good cycle makes maxRetryCount limit
                // consecutive failures.
                if (retryFlag) {
                    cmonLog.debugLog(className, "runOnce", "", "",
                            "All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again .");
                    // Clearing it also means a later failure of initiateConnection outside a
                    // restart closes the monitor instead of only being logged.
                    retryFlag = false;

                    retryCount = 0;
                } else {
                    cmonLog.debugLog(className, "runOnce", "", "",
                            "All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
                }

                // In main mode neither check applies, so the loop runs until the test is over or
                // the retries run out.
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
                // An interruption here also reaches the catch below and is counted as a retry like
                // a lost connection.
                Thread.sleep(interval);

            }
        } catch (Exception ex) {
            // retryCount + 1 is the number of the restart about to be tried, so the first failure
            // reports 1.
            logEvent("Critical", "Connection with java process is disconnected. Retrying with "
                    + (retryCount + 1));
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", ex);
            // Taken before restartMonitor, which closes the monitor itself at the limit; the
            // return then stops the outer loop. Example with -r 2: failures at counts 0 and 1 each
            // reconnect, and the third failure in a row finds 2 >= 2 and ends runOnce.
            boolean closing = this.retryCount >= maxRetryCount;
            restartMonitor();
            if (closing) {
                return;
            }
        }
        }

    }

    /**
     * Closes the connection, waits one interval and reconnects; runOnce then starts its next pass.
     * Closes the monitor once maxRetryCount restarts have been counted.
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
            // The old connection is closed before the wait, so nothing is held open during the
            // interval.
            closeConnection();
            Thread.sleep(interval);
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "restartMonitor", "", "", "Exception in retry interval", ex);
        }
        // Set before reconnecting, so a failed reconnect in initiateConnection is only logged; the
        // next pass of runOnce then fails again and uses up another retry.
        this.retryFlag = true;
        this.retryCount++;
        this.initiateConnection();

    }

    /**
     * The first cycle after a (re)connection gives no line, so nothing is sent then.
     */
    private void printData() {

        try {
            // Null on the first cycle after a (re)connection, when the reader only has its
            // reference sample.
            String result = gcDataReader.printResult();
            cmonLog.debugLog(className, "printData", "", "", "Sending data to NS:" + result);

            if (result != null) {
                sendData(result);
            }

        } catch (Exception ex) {
            // Any failure while sending closes the monitor rather than going through
            // restartMonitor.
            cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", ex);

            logEvent("Critical", "Connection closed by netstorm");

            closeMonitor();
        }
    }

    /**
     * Throws to printData on a write failure; on the stream path writeBytes keeps only the low
     * eight bits of each character.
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
     * Rejects a repeated option and any value starting with "-".
     */
    private String getAndCheckOptArg(boolean bolOptionFlag, int opt, Getopt g) {
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
        // Each option's flag is set by its caller only after this returns, so the second use of an
        // option is the one reported.
        if (bolOptionFlag) {
            usage("Duplicate " + (char) opt + " option.");
        }
        String arg = g.getOptarg();
        // Rejects a value taken from the next option, for example "-p -i" giving "-i" as the port.
        if (arg == null || arg.startsWith("-")) {
            usage("Invalid option argument - " + arg + ", for option " + (char) opt);
        }
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) opt + " is "
                + (opt == 'P' ? "****" : arg));
        return arg;
    }

    private void usage(String msg) {
        // Once the monitor is closed, later problems found while parsing give no more events, so
        // only the first is reported.
        if (bolMonitorClosed) {
            return;
        }

        logEvent("Critical", msg);
        logEvent(
                "Critical",
                "Usage - java cm_java_gc_jmx -h/--host <Host> -p/--port <port number> [-u/--url <serviceurl>] [-U/--username <User name>] [-P/--password <Password>] [-t/--type <SunHotSpot|SunHotSpot8|JRockit|IBM>] [-i Interval in milli-seconds] [-r/--retry <retry count>] [-D - to enable debug log]");

        closeMonitor();
    }

    /**
     * Each event goes to the host (executor or stream) and also to the error log.
     */
    private void logEvent(String level, String message) {
        if (executor != null) {
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, message), true);
        } else {
            cmonUtils.ns_log_event(outTOClient, cmonLog, level, message);
        }
        cmonLog.errorLog(className, "logEvent", "", "", message);
    }

    private void parseOption(String[] args) {

        cmonLog.debugLog(className, "parseOption", "", "", "Method called." + args.length);

        try {
            // One flag per option with a value, used for duplicate detection and the mandatory
            // check; -D has none and may repeat.
            boolean bolHostFlag = false, bolPortFlag = false, bolUserNameFlag = false, bolPasswordFlag = false, bolIntFlag = false, bolUrlFlag = false, bolRetryFlag = false, bolTypeFlag = false;

            int opt = 0;

            // Each long name maps to the same character as its short form, so the switch below
            // handles both.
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

            // A colon after a letter means the option takes a value; D alone takes none.
            Getopt g = new Getopt("cm_java_gc_jmx", args, "h:p:U:P:i:u:r:t:D", longOptions);

            while ((opt = g.getopt()) != -1) {

                switch (opt) {

                case 't':
                    jvmType = getAndCheckOptArg(bolTypeFlag, opt, g);
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting JVM Type = " + jvmType);
                    bolTypeFlag = true;
                    // Any other type would leave GCDataReader without a reader and fail every cycle.
                    if (!jvmType.equalsIgnoreCase("SunHotSpot") && !jvmType.equalsIgnoreCase("SunHotSpot8")
                            && !jvmType.equalsIgnoreCase("JRockit") && !jvmType.equalsIgnoreCase("IBM")) {
                        usage("Invalid JVM type " + jvmType + ". It should be SunHotSpot, SunHotSpot8, JRockit or IBM");
                    }
                    break;

                case 'h':
                    hostName = getAndCheckOptArg(bolHostFlag, opt, g);
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting host = " + hostName);
                    bolHostFlag = true;
                    break;

                case 'u':
                    // A name from mapURLStrToServiceURL replaces the template; any other text is
                    // stored as typed.
                    connectorURL = mapURLStrToServiceURL(getAndCheckOptArg(bolUrlFlag, opt, g));
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting the serviceUrl = " + connectorURL);
                    bolUrlFlag = true;
                    break;

                case 'p':
                    // Kept as text; nothing here checks that it is a number.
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
                        // Example: "abc" falls to the catch and gives 40, and a negative number is
                        // turned into 40 below.
                        maxRetryCount = Integer.parseInt(strRetry);
                    } catch (NumberFormatException ne) {
                        this.maxRetryCount = 40;
                    }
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
                    bolIntFlag = true;

                    // Read before runOnce builds GCDataReader, so the reader gets this interval as
                    // well as the sleep.
                    interval = cmonUtils.ValidateInterval(str);
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting interval = " + interval);
                    break;

                case 'D':
                    cmonConfig.addConfigParam("debugFlag", "on");
                    cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
                    break;

                // Getopt gives '?' for an unknown option or one missing its required value, with
                // getOptopt naming the character.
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

            // Host and port are required; the JVM type defaults to SunHotSpot.
            if (!bolHostFlag || !bolPortFlag) {
                usage("Mandatory option -h/--host <Host>, -p/--port <port number>");
            }

        } catch (Exception ex) {
            // Any unexpected error while parsing closes the monitor, so startMonitor returns
            // before connecting.
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
            logEvent("Critical", "Error in Parsing arguments");

            closeMonitor();
        }
    }

    /**
     * "JMX_RMI" and "JMX_CONNECTOR", in any case, map to their templates; any other string is used
     * as given.
     */
    private String mapURLStrToServiceURL(String urlStr) {
        cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + urlStr);
        String serviceUrl = urlStr;
        if (urlStr.equalsIgnoreCase("JMX_RMI")) {
            serviceUrl = JMX_RMI;
        } else if (urlStr.equalsIgnoreCase("JMX_CONNECTOR")) {
            serviceUrl = JMX_CONNECTOR;
        }
        cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceUrl);
        return serviceUrl;
    }

    /**
     * The flag is set before anything else so a usage call made during closing stays silent.
     */
    private void closeMonitor() {
        bolMonitorClosed = true;
        closeConnection();
        if (server != null) {

            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");

            server.endMonitorThread(strTestRun);

        } else if (executor != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            // Standalone runs end the whole process with status 0, whatever the reason for
            // closing.
            System.exit(0);

        }
    }

    /**
     * On a failed connect the monitor closes only when no restart is in progress; during a restart
     * the failure is logged and left for runOnce to count.
     */
    public void initiateConnection() {
        cmonLog.debugLog(className, "initiateConnection", "", "", "Method Started");
        try {
            createMBeanServerConnection();
        } catch (Exception eOut) {
            if (retryFlag) {
                cmonLog.errorLog(className, "initiateConnection", "", "", "unable to create connection , trying from restartMonitor.");

            } else {
                logEvent("Critical", "Exception in establishing connection with server.");

                cmonLog.stackTraceLog(className, "initiateConnection", "", "", "Exception = ", eOut);
                closeMonitor();
            }
        }

    }

    @Override
    public void startMonitor() {

        try {

            cmonLog.debugLog(className, "startMonitor", "", "", "Method called");
            String strCmdLineArg = null;
            // Without a Server the executor is taken to be set, since its parameters are read
            // here.
            if (server != null) {
                os = server.clientSocket.getOutputStream();
                outTOClient = new DataOutputStream(os);
                strCmdLineArg = server.monParameters.cmdArgs;
            } else {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="
                        + executor.getMonParameters().cmdArgs);
                strCmdLineArg = executor.getMonParameters().cmdArgs;
            }

            parseOption(cmonUtils.convertStringTOStringArray(strCmdLineArg));
            // A parse error has already closed the monitor, so no connection is tried.
            if (bolMonitorClosed) {
                return;
            }

            initiateConnection();
            this.runOnce();

        } catch (Exception ex) {

            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
            closeMonitor();
        }

    }

    public static void main(String args[]) throws Exception {

        cm_java_gc_jmx monitor = new cm_java_gc_jmx();
        // Only changes the debug line parseOption writes; closeMonitor picks the exit path from
        // server and executor being null.
        monitor.bolRunningAsThread = false;

        monitor.os = System.out;

        monitor.outTOClient = new DataOutputStream(monitor.os);

        // No closed check follows, since in this mode closeMonitor ends the process with
        // System.exit.
        monitor.parseOption(args);

        monitor.initiateConnection();
        monitor.runOnce();

    }

}
