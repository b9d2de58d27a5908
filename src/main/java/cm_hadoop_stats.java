/*
 * Polls Hadoop MBean statistics over a JMX connection at a fixed interval and streams formatted
 * lines to whoever launched the monitor: a Server client socket, a MonitorExecutor, or standard
 * output when run from main. Startup parses command-line style options (parseOption), opens the
 * connection (initiateConnection), then either prints the vector header once (printVector) or
 * collects data in an endless loop (runOnce). A HadoopDataReader built over the current
 * mbServerConnection reads and formats the MBean data. Failures in runOnce go to restartMonitor,
 * which sleeps, counts the retry and reconnects; the two share retryFlag and retryCount, and fatal
 * paths call closeMonitor.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * hostName, port, userName, password, connectorURL, mbServerConnection, retryFlag and cmonLog are
 * inherited fields; parseOption, setInitialConfig and restartMonitor fill them before the
 * connection code reads them.
 */
public class cm_hadoop_stats extends JMXConnectionProvider implements Monitor {

    /**
     * Passed as the source name on every log call and to CmonUtils, and used as the program name
     * for Getopt and in the usage text.
     */
    private static String className = "cm_hadoop_stats";
    /**
     * Defaults only; setInitialConfig may prefix both names with the test run, partition and
     * vector name before CmonLog opens them.
     */
    private String debugLogFileName = "cm_hadoop_stats_debug.log";
    private String errorLogFileName = "cm_hadoop_stats_error.log";

    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;

    private String mbeanType;

    /**
     * "NA" means no test run, so the log names stay unprefixed; the value is also passed to
     * isTestOver and to the Server's endMonitorThread.
     */
    private String strTestRun = "NA";
    /**
     * Only chooses which debug message parseOption writes; main sets it to false.
     */
    private boolean bolRunningAsThread = true;

    private Server server = null;
    /**
     * Used only when executor is null: wraps the Server client socket stream in startMonitor or
     * System.out in main.
     */
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;
    private long partitionID = 0;

    /**
     * Poll period in milliseconds, used both between data cycles and as the wait before each
     * reconnect; replaced by the Utils default and then by -i.
     */
    private long interval = 10000;

    /**
     * retryCount counts consecutive reconnects and is compared with maxRetryCount in
     * restartMonitor; runOnce resets it to 0 after the first successful cycle on a new connection.
     */
    private int maxRetryCount = 60;
    private int retryCount = 0;

    private HadoopDataReader hadoopDataReader = null;

    /**
     * "header" prints vector names once, "data" streams values; parseOption rejects anything else,
     * ignoring case.
     */
    private String printLevel = "data";

    /**
     * Stays null unless -X is given; passed to every HadoopDataReader.
     */
    private String vecPrefix;
    private String strVectorSeparator = "_";

    /**
     * Set only by the MonitorExecutor constructor; when non-null, logEvent, sendData and
     * closeMonitor go through it instead of outTOClient or the Server.
     */
    MonitorExecutor executor = null;
    private String strVectorName = "NA";

    /**
     * Server-thread mode: startMonitor later takes the output stream from the server's client
     * socket and the arguments from server.monParameters.
     */
    public cm_hadoop_stats(Server server) {
        this.server = server;
        setInitialConfig(server.monParameters);
    }

    public cm_hadoop_stats(MonitorExecutor executor) {
        this.executor = executor;
        setInitialConfig(executor.getMonParameters());
    }

    /**
     * Used by main; setInitialConfig receives null parameters, so the values come from the Utils
     * getters and then from the command line.
     */
    public cm_hadoop_stats() {
        setInitialConfig(null);
    }

    /**
     * Order matters: the log file names must be final before CmonLog is created, and CmonUtils
     * needs that log.
     */
    private void setInitialConfig(MonParameters monParameters) {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");

        strVectorName = Utils.getVectorName(monParameters);

        strTestRun = Utils.getTestRun(monParameters);
        partitionID = Utils.getPartitionID(monParameters);
        strVectorSeparator = Utils.getVectorSeperator(monParameters);

        // Keeps only the text after the last separator, e.g. with "_" the name "Grp_Host_NN"
        // becomes "NN", so the log names carry a short vector name.
        if (strVectorName.indexOf(strVectorSeparator) > -1) {
            strVectorName = strVectorName.substring(strVectorName
                    .lastIndexOf(strVectorSeparator) + 1);
        }

        // With test run "5", partition 2 and vector "NN" the debug log becomes
        // "TR5_2_NN_cm_hadoop_stats_debug.log"; with partition 0 it is
        // "TR5_NN_cm_hadoop_stats_debug.log".
        if (!strTestRun.equals("NA")) {
            if (partitionID > 0) {
                debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_"
                        + strVectorName + "_" + debugLogFileName;
                errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_"
                        + strVectorName + "_" + errorLogFileName;
            } else {
                debugLogFileName = "TR" + strTestRun + "_" + strVectorName
                        + "_" + debugLogFileName;
                errorLogFileName = "TR" + strTestRun + "_" + strVectorName
                        + "_" + errorLogFileName;
            }
        }
        // replace ">" with "_" in the log file names
        debugLogFileName = debugLogFileName.replace(">", "_");
        errorLogFileName = errorLogFileName.replace(">", "_");
        // Assigns the shared cmonLog that every later method writes to.
        cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        // Default poll period; -i in parseOption can replace it.
        interval = Utils.getDefaultInterval(monParameters);
    }

    /**
     * Method to parse mon args
     * 
     * @param args
     */
    private void parseOption(String[] args) {
        // Walks the options with GNU getopt, fills the connection and reader fields, then checks
        // the mandatory options and the print level; problems go to usage and any exception to a
        // Critical event and closeMonitor.
        cmonLog.debugLog(className, "parseOption", "", "", "Method Called."
                + args.length);
        try {
            String optarg;
            Getopt g;
            // One flag per option so getAndCheckOptArg can reject a second occurrence; -D has
            // none, so it may repeat.
            boolean seenHost = false;
            boolean seenPort = false;
            boolean seenUsername = false;
            boolean seenPassword = false;
            boolean seenInterval = false;
            boolean seenURL = false;
            boolean seenRetry = false;
            boolean seenVectorPrefix = false;
            boolean seenType = false;
            boolean seenPrintLevel = false;

            // Eleven long forms, each mapped to the same character as its short option so both
            // reach the same case below.
            final LongOpt[] longopts = new LongOpt[11];
            longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null,
                    'h');
            longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null,
                    'p');
            longopts[2] = new LongOpt("username",
                    LongOpt.REQUIRED_ARGUMENT, null, 'U');
            longopts[3] = new LongOpt("password",
                    LongOpt.REQUIRED_ARGUMENT, null, 'P');
            longopts[4] = new LongOpt("interval",
                    LongOpt.REQUIRED_ARGUMENT, null, 'i');
            longopts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null,
                    'D');
            longopts[6] = new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null,
                    'u');
            longopts[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT,
                    null, 'r');
            longopts[8] = new LongOpt("printLevel",
                    LongOpt.REQUIRED_ARGUMENT, null, 'L');
            longopts[9] = new LongOpt("vectorPrefix",
                    LongOpt.REQUIRED_ARGUMENT, null, 'X');
            longopts[10] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT,
                    null, 'T');
            // A colon after a letter means the option needs an argument; D is the only flag
            // without one.
            g = new Getopt(className, args, "h:p:U:P:i:u:r:L:X:T:D", longopts);

            int c;
            while ((c = g.getopt()) != -1) {
                switch (c) {
                case 'h':
                    hostName = getAndCheckOptArg(seenHost, c, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting host = " + hostName);
                    seenHost = true;
                    break;

                case 'p':
                    port = getAndCheckOptArg(seenPort, c, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting port = " + this.port);
                    seenPort = true;
                    break;

                case 'U':
                    userName = getAndCheckOptArg(seenUsername, c, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting userName = " + userName);
                    seenUsername = true;
                    break;

                case 'P':
                    password = getAndCheckOptArg(seenPassword, c, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting password = ****");
                    seenPassword = true;
                    break;

                // The debug message runs before the assignment below; ValidateInterval turns the
                // text into the new interval.
                case 'i':
                    optarg = getAndCheckOptArg(seenInterval, c, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting interval = " + this.interval);
                    seenInterval = true;
                    interval = cmonUtils.ValidateInterval(optarg);
                    break;

                // Accepts the JMX_RMI alias or a full service URL; see mapURLStrToServiceURL.
                case 'u':
                    connectorURL = mapURLStrToServiceURL(getAndCheckOptArg(seenURL,
                            c, g));
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting the serviceUrl = " + connectorURL);
                    seenURL = true;
                    break;

                // Text that is not an integer, e.g. "abc", falls back to 60; "0" is kept, so the
                // first failure in restartMonitor reaches the limit.
                case 'r':
                    optarg = getAndCheckOptArg(seenRetry, c, g);
                    seenRetry = true;
                    try {
                        this.maxRetryCount = Integer.parseInt(optarg);
                    } catch (NumberFormatException nfe) {
                        this.maxRetryCount = 60;
                    }

                    if (this.maxRetryCount < 0)
                        this.maxRetryCount = 60;
                    break;

                case 'X':
                    vecPrefix = getAndCheckOptArg(seenVectorPrefix, c, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting vector prefix = " + vecPrefix);
                    seenVectorPrefix = true;
                    break;

                case 'T':
                    mbeanType = getAndCheckOptArg(seenType, c, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting mbean type= " + mbeanType);
                    seenType = true;
                    break;

                case 'L':
                    printLevel = getAndCheckOptArg(seenPrintLevel, c, g);
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting print level = " + this.printLevel);
                    seenPrintLevel = true;
                    break;

                // Only sets the debugFlag config parameter that CmonLog was built with.
                case 'D':
                    cmonConfig.addConfigParam("debugFlag", "on");
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Setting the debug on");
                    break;

                // Getopt returns '?' for an unknown option or a missing argument; getOptopt holds
                // the offending character.
                case '?':
                    cmonLog.debugLog(className, "parseOption", "", "",
                            "Invalid option");
                    usage("Invalid option " + (char) g.getOptopt()
                            + " option.");
                    break;
                }
            }

            if (bolRunningAsThread == true) {
                cmonLog.debugLog(className, "parseOption", "", "",
                        "Method called." + "And This is running as a Separate Thread.");
            } else {
                cmonLog.debugLog(className, "parseOption", "", "",
                        "Method called." + "And This is running as a standalone programme.");
            }

            // Host, port and MBean type are required; URL, user name and password may be left out.
            if (!seenHost || !seenPort || !seenType) {
                usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -T/--Type<mbean type>");
            }

            if (!this.printLevel.equalsIgnoreCase("header")
                    && !this.printLevel.equalsIgnoreCase("data"))
                usage("Invalid print level :" + this.printLevel + " is given. print level should be either header or data");

            // Default RMI connector template; {0} and {1} are placeholders for host and port.
            if (!seenURL) {
                connectorURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
                cmonLog.debugLog(className, "parseOption", "", "",
                        "Setting the serviceUrl = " + connectorURL);
            }

        } catch (Exception e) {
            // Any unexpected error while parsing is reported as Critical and ends the monitor.
            cmonLog.stackTraceLog(className, "parseOption", "", "",
                    "Exception", e);
            logEvent("Critical", "Error in Parsing arguments");
            closeMonitor();
        }
    }

    /**
     * Method to check the supplied option argument for the supplied system
     * option.
     * 
     * @param seen
     * @param opt
     * @param g
     * @return optarg
     */
    private String getAndCheckOptArg(boolean seen, int opt, Getopt g) {
        // Rejects a repeated option and an argument that is null or starts with '-', as in "-p -h"
        // where "-h" would be taken as the port.
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
                "Method called. opt = " + (char) opt);
        String optarg;
        if (seen) {
            usage("Duplicate " + (char) opt + " option.");
        }
        // Password values are masked as **** in both debug messages.
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "optargs "
                + (opt == 'P' ? "****" : g.getOptarg()));
        optarg = g.getOptarg();
        if ((optarg == null) || optarg.startsWith("-")) {
            usage("Invalid option argument - " + optarg
                    + ", for option " + (char) opt);
        }
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
                "Argument for option " + (char) opt + " is " + (opt == 'P' ? "****" : optarg));
        return (optarg);
    }

    /**
     * Treats "JMX_RMI", in any case, or the template itself as the standard RMI connector
     * template; any other string is passed through unchanged as the service URL.
     */
    private String mapURLStrToServiceURL(String weburl) {
        cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "",
                "Method called. url = " + weburl);
        String url;
        if (weburl.equalsIgnoreCase("JMX_RMI")
                || weburl
                        .equalsIgnoreCase("service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi")) {
            url = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
        } else {
            url = weburl;
        }
        cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "",
                "Method returning with serviceURL = " + url);
        return (url);
    }

    /**
     * Sends the error and the usage text as two Critical events, then calls closeMonitor; callers
     * get no result to check.
     */
    private void usage(String error) {
        logEvent("Critical", error);
        logEvent("Critical",
                "Usage - java "
                        + className
                        + " -h/--host <Host> -p/--port <port number> -u/--url<serviceurl>"
                        + " -U/--username <User name> -P/--password <Password>"
                        + " [-T/--type <MBean Name>][-i Interval in milli-seconds]"
                        + " [-D - to enable debug log]");
        closeMonitor();
    }

    /**
     * Executor mode formats the event and hands it to the executor; otherwise it is written to
     * outTOClient. The message is also written to the error log in both cases.
     */
    private void logEvent(String type, String message) {
        if (executor != null) {
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, type,
                    message), true);
        } else {
            cmonUtils.ns_log_event(outTOClient, cmonLog, type, message);
        }
        cmonLog.errorLog(className, "logEvent", "", "", message);
    }

    /**
     * Outer loop: one HadoopDataReader per connection. Inner loop: read, send, sleep. An exception
     * leaves the inner loop, restartMonitor reconnects, and the outer loop builds a new reader
     * over the new mbServerConnection.
     */
    public void runOnce() {
        cmonLog.debugLog(className, "runOnce", "", "", "method called");

        while (true) {
        hadoopDataReader = new HadoopDataReader(cmonLog, mbServerConnection,
                mbeanType, strVectorSeparator, vecPrefix, interval, cmonUtils);

        try {

            while (true) {
                // A return value of 1 from isTestOver means the test run has ended.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "",
                            "Test is over = " + strTestRun);
                    closeMonitor();
                }

                // false from getMBeanData means the requested MBean type could not be read, which
                // is reported as not supported.
                if (!hadoopDataReader.getMBeanData()) {
                    logEvent("Critical", "Stats : " + mbeanType
                            + " is not supported");
                    closeMonitor();
                }
                printData();

                cmonLog.debugLog(className, "runOnce", "", "",
                        "Thread sleeping for = " + interval);

                // retryFlag is true only after restartMonitor; this successful cycle proves the
                // new connection, so the retry count starts again from 0.
                if (retryFlag) {
                    cmonLog.debugLog(className, "runOnce", "", "",
                            "All Datas of mbeans collected and printed Successfully after recreating a new connection."
                                    + "Making retry flag to false and retry count to 0 again.");
                    retryFlag = false;
                    retryCount = 0;
                } else {
                    cmonLog.debugLog(className, "runOnce", "", "",
                            "All Datas of mbeans collected and "
                                    + "printed Successfully.No connection failure Occured .");
                }
                // InterruptedException here is caught below and treated like a lost connection.
                Thread.sleep(interval);
            }
        } catch (Exception e) {
            // Every failure in the cycle is reported with the next retry number, e.g. "Retrying
            // with 1" after the first failure.
            cmonLog.stackTraceLog(className, "runOnce", "", "",
                    "Exception in runOnce", e);
            logEvent("Critical",
                    "Connection with java process is disconnected. Retrying with "
                            + (retryCount + 1));
            restartMonitor();
        }
        }

    }

    /**
     * Executor mode passes the text on unchanged; otherwise DataOutputStream.writeBytes writes
     * only the low eight bits of each char, then flushes so each line reaches the client at once.
     */
    private void sendData(String outTocl) throws Exception {
        cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null) {
            executor.sendOutput(outTocl, true);
        } else {
            outTOClient.writeBytes(outTocl);
            outTOClient.flush();
        }
    }

    /**
     * One-shot header mode: reads the MBeans once, sends the vector list or a warning line, then
     * closes the monitor.
     */
    private void printVector() {

        cmonLog.debugLog(className, "printVector", "", "", "Method Started");

        // Built here as well as in runOnce because main and startMonitor may call this before
        // runOnce.
        hadoopDataReader = new HadoopDataReader(cmonLog, mbServerConnection,
                mbeanType, strVectorSeparator, vecPrefix, interval, cmonUtils);

        try {
            if (!hadoopDataReader.getMBeanData()) {
                logEvent("Critical", "Stats : " + mbeanType
                        + " is not supported");
                closeMonitor();
            }

            String result = hadoopDataReader.printVector();
            cmonLog.debugLog(className, "printVector", "", "",
                    "result vectors" + result);

            // A null result still sends a single "Warning: No vectors." line, so the receiver
            // always gets a reply.
            if (result != null) {
                sendData(result);
            } else {
                sendData("Warning: No vectors.\n");
                cmonLog.debugLog(className, "printVector", "", "",
                        "Not able to send vectors" + result);
            }

            // Header mode ends after one send whether or not vectors were found.
            closeMonitor();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "printVector", "", "",
                    "Connection closed by Netstorm -", e);
            logEvent("Critical",
                    "Connection closed by netstorm");
            closeMonitor();
        }
    }

    /**
     * Waits one interval before reconnecting, then returns to the runOnce loop. runOnce sends
     * failures back here, so the cycle repeats until the retry limit is reached or the test ends.
     */
    public void restartMonitor() {
        cmonLog.debugLog(className, "restartMonitor", "", "",
                "Method started for retry count = " + this.retryCount);
        try {
            Thread.sleep(this.interval);
        } catch (InterruptedException e) {
            cmonLog.errorLog(className, "restartMonitor", "", "",
                    "Exception in retryInterval.");
        }
        // Checked after the sleep so a test that ended while waiting is not reconnected.
        if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
            cmonLog.debugLog(className, "restartMonitor", "", "",
                    "Test is over = " + strTestRun);
            closeMonitor();
        }
        // making retryFlag true .
        retryFlag = true;

        // With maxRetryCount 3, failures with counts 0, 1 and 2 reconnect and raise the count to
        // 3; the fourth failure reaches the limit and closes the monitor.
        if (this.retryCount >= this.maxRetryCount) {
            cmonLog.errorLog(className, "restartMonitor", "", "",
                    "Method called for " + this.retryCount + " time. Maximum limit '"
                            + this.maxRetryCount
                            + "' reached for retrying a new connection. Closing the Monitor.");
            closeMonitor();
        }
        this.retryCount++;
        cmonLog.debugLog(className, "restartMonitor", "", "",
                "Making a new connection .");
        // retryFlag is already true, so a failed connect here is only logged and the next cycle in
        // runOnce comes back to this method.
        initiateConnection();
    }

    /**
     * Each line from printResult is sent as its own message; a null or empty list sends nothing. A
     * send failure is treated as the client closing the connection.
     */
    private void printData() {
        cmonLog.debugLog(className, "printData", "", "", "Method started");
        ArrayList<String> result = hadoopDataReader.printResult();
        try {
            if (result != null && result.size() > 0) {
                for (String outTocl : result) {
                    cmonLog.debugLog(className, "printData", "", "", "Result = " + outTocl);
                    sendData(outTocl);
                }
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
            logEvent("Critical", "Connection closed by netstorm");
            closeMonitor();
        }
    }

    // to stop this monitor from server
    protected void closeMonitor() {
        // closing existing connection before closing monitor.
        closeConnection();

        // Ownership decides the shutdown: a Server thread is ended by test run, an executor thread
        // by the executor, and a standalone run exits the JVM.
        if (this.server != null) {
            cmonLog.debugLog(className, "closeMonitor", "", "",
                    "Going to stop monitor running as seperate thread.");
            server.endMonitorThread(this.strTestRun);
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

    /**
     * Whether a connect failure is fatal depends on retryFlag: false at startup, so the monitor is
     * closed; true after restartMonitor, so it is only logged.
     */
    public void initiateConnection() {
        cmonLog.debugLog(className, "initiateConnection", "", "",
                "Method Started");
        try {
            createMBeanServerConnection();
        } catch (Exception e) {
            if (retryFlag) {
                // need not to close
                cmonLog.errorLog(className, "createConnection", "", "",
                        "unable to create connection , trying from restartMonitor.");
            } else {
                logEvent("Critical",
                        "Exception in establishing connection with server.");
                cmonLog.stackTraceLog(className, "createConnection", "", "",
                        "Exception = ", e);
                closeMonitor();
            }
        }
    }

    /**
     * Thread entry point: picks the output and arguments from the Server or the executor, then
     * runs the same sequence as main.
     */
    @Override
    public void startMonitor() {
        try {
            String args = null;
            if (this.server != null) {
                cmonLog.debugLog(className, "startMonitor", "", "",
                        "Method called args = prgArgs (sent from Server.java)  ="
                                + server.monParameters.cmdArgs);
                cmonLog.debugLog(className, "startMonitor", "", "",
                        "inside try block. create the output stream object to send the response");
                // Data in Server mode goes back over the socket the request came in on, wrapped so
                // sendData can write strings.
                os = this.server.clientSocket.getOutputStream();
                outTOClient = new DataOutputStream(os);
                cmonLog.debugLog(className, "startMonitor", "", "",
                        "inside try block. DataOutputStream objetc is created and os is having "
                                + "result of server.clientSocket.getOutputStream() ");
                args = server.monParameters.cmdArgs;
            } else {
                cmonLog.debugLog(className, "startMonitor", "", "",
                        "Method called from MonitorExecutor  ="
                                + executor.getMonParameters().cmdArgs);
                args = executor.getMonParameters().cmdArgs;
            }

            // The argument string is split into an array for Getopt; parsing must run before the
            // connection because it sets host, port and URL.
            parseOption(cmonUtils.convertStringTOStringArray(args));
            initiateConnection();

            // Unlike main, runOnce follows printVector here as well.
            if (this.printLevel.equalsIgnoreCase("header"))
                printVector();

            runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
            closeMonitor();
        }
    }

    /**
     * Standalone entry: output goes to standard output, and closeMonitor exits the JVM.
     */
    public static void main(String Args[]) {
        cm_hadoop_stats cHs = new cm_hadoop_stats();
        // Only changes the debug message in parseOption.
        cHs.bolRunningAsThread = false;

        // outTOClient must be set before parseOption, since a usage error is written through it
        // when there is no executor.
        cHs.os = System.out;
        cHs.outTOClient = new DataOutputStream(cHs.os);

        cHs.parseOption(Args);

        cHs.initiateConnection();

        // Header mode prints the vector list once; data mode runs the polling loop until the test
        // ends or the retry limit is reached.
        if (cHs.printLevel.equalsIgnoreCase("header"))
            cHs.printVector();
        else
            cHs.runOnce();
    }

}
