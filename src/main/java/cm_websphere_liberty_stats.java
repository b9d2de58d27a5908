/*
 * Runs a JMX statistics monitor that reads MBean data for one chosen type and sends it as text
 * lines, either once as a header listing or repeatedly at a fixed interval. It can be started
 * three ways: from main as a standalone process writing to standard output, by a Server thread
 * writing to that server's client socket, or by a MonitorExecutor that takes the output itself.
 * The fields server and executor record which mode applies, and sendData, logEvent and
 * closeMonitor branch on them. Startup order is setInitialConfig, then parseOption on the command
 * arguments, then initiateConnection, then printVector or runOnce depending on the print level. In
 * the data loop, a failure closes the connection, waits one interval and reconnects, up to
 * maxRetryCount times in a row; retryFlag and retryCount are shared by runOnce, restartMonitor and
 * initiateConnection.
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
 * Connection state such as mbServerConnection, retryFlag, hostName, port and the truststore fields
 * is used here but not declared in this class, so it comes from JMXConnectionProvider.
 * createMBeanServerConnection and closeConnection come from there as well.
 */
public class cm_websphere_liberty_stats extends JMXConnectionProvider implements Monitor {
    private String debugLogfileName = "cm_websphere_liberty_stats_debug.log";
    private String errorLogfileName = "cm_websphere_liberty_stats_error.log";
    private String mbeanType;
    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;
    /**
     * "NA" marks a run with no test number. setInitialConfig compares against this exact string to
     * decide whether log file names get a test prefix.
     */
    private String strTestRun = "NA";
    private static final String className = "cm_websphere_liberty_stats";
    /**
     * This flag only changes which debug message parseOption writes. main sets it to false; every
     * constructor leaves it true.
     */
    private boolean bolRunningAsThread = true;
    private Server server = null;
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;
    /**
     * A value above -1 means a partition is in use and is added to the log file names.
     */
    private long partitionID = 0L;
    /**
     * The value is in milliseconds. It is used both as the sleep between data cycles and as the
     * wait before each reconnect attempt. setInitialConfig replaces this default, and -i can
     * replace it again.
     */
    private long interval = 10000L;
    /**
     * This is the upper limit of reconnects in a row before the monitor closes. With the defaults
     * of 60 and 10000 ms, a server that stays down is retried for about ten minutes before giving
     * up.
     */
    private int maxRetryCount = 60;
    private int retryCount = 0;
    private WebsphereLibertyDataReader websphereLibertyDataReader = null;

    /**
     * Only "header" and "data" pass validation in parseOption, in any case. "header" sends the
     * vector list once, and "data" loops in runOnce.
     */
    private String printLevel = "data";
    private String vecPrefix;
    private ArrayList<String> positiveFiltersList = null;
    private ArrayList<String> negativeFiltersList = null;
    private String strVectorSeparator = "_";
    private String strVectorName = "NA";
    /**
     * The same map instance is given to every WebsphereLibertyDataReader this object creates, so
     * what a reader stores in it is still there after a reconnect builds a new reader.
     */
    private HashMap<String,Integer> indexResultMap = new HashMap<>();
    private MonitorExecutor executor = null;

    /**
     * This is standalone mode. No parameter object exists, so null goes to setInitialConfig, and
     * main sets the output stream afterwards.
     */
    public cm_websphere_liberty_stats() {
        this.setInitialConfig(null);
    }

    /**
     * This is thread mode under a Server. Output later goes to server.clientSocket, and
     * closeMonitor ends the thread through server.
     */
    public cm_websphere_liberty_stats(Server server) {
        this.server = server;
        this.setInitialConfig(server.monParameters);
    }

    /**
     * This is executor mode. Output and log events go through executor.sendOutput instead of a
     * stream.
     */
    public cm_websphere_liberty_stats(MonitorExecutor monitorExecutor) {
        this.executor = monitorExecutor;
        this.setInitialConfig(monitorExecutor.getMonParameters());
    }

    /**
     * Builds logging and utility objects and takes run-level defaults from the parameters. It must
     * finish before anything else because every other method logs through cmonLog.
     */
    private void setInitialConfig(MonParameters monParameters) {
        this.cmonConfig = new CmonConfig();
        this.cmonConfig.addConfigParam("logFilePath", "logs");
        this.strVectorName = Utils.getVectorName(monParameters);
        this.strTestRun = Utils.getTestRun(monParameters);
        this.partitionID = Utils.getPartitionID(monParameters);
        // Example: test run "123", partition 4 and vector "v1" give
        // "TR123_4_v1_cm_websphere_liberty_stats_debug.log". With partition -1 the result is
        // "TR123_v1_cm_websphere_liberty_stats_debug.log". With test run "NA" the default names
        // are kept.
        if (!this.strTestRun.equals("NA")) {
            if (this.partitionID > -1L) {
                this.debugLogfileName = "TR" + this.strTestRun + "_" + this.partitionID + "_" + this.strVectorName + "_" + this.debugLogfileName;
                this.errorLogfileName = "TR" + this.strTestRun + "_" + this.partitionID + "_" + this.strVectorName + "_" + this.errorLogfileName;
            } else {
                this.debugLogfileName = "TR" + this.strTestRun + "_" + this.strVectorName + "_" + this.debugLogfileName;
                this.errorLogfileName = "TR" + this.strTestRun + "_" + this.strVectorName + "_" + this.errorLogfileName;
            }
        }
        // The file names must be final before this line because CmonLog receives them here.
        // CmonUtils also needs the finished cmonLog.
        this.cmonLog = new CmonLog(this.debugLogfileName, this.errorLogfileName, this.cmonConfig);
        this.cmonUtils = new CmonUtils(this.cmonConfig, this.cmonLog, className);
        this.interval = Utils.getDefaultInterval(monParameters);
        this.strVectorSeparator = Utils.getVectorSeperator(monParameters);
    }

    /**
     * The outer loop runs once per connection. Each pass builds a fresh reader around the current
     * mbServerConnection, which restartMonitor may just have replaced. The inner loop then
     * collects and sends data every interval until the test ends, the type is unsupported, the
     * heartbeat fails or an exception occurs.
     */
    public void runOnce() {
        while (true) {
        this.cmonLog.debugLog(className, "runOnce", "", "", "method called");
        this.websphereLibertyDataReader = new WebsphereLibertyDataReader(this.cmonLog , this.mbServerConnection ,this.positiveFiltersList ,
                this.negativeFiltersList ,this.vecPrefix,this.mbeanType,this.strVectorSeparator);
        this.websphereLibertyDataReader.setVecIndexMap(indexResultMap);
        int isTestOver = 0;
        try {
            while (true) {
                // Only a result of exactly 1 ends the monitor here; any other value lets the cycle
                // go on.
                isTestOver = this.cmonUtils.isTestOver(this.strTestRun, this.partitionID);
                if (isTestOver == 1) {
                    this.cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + this.strTestRun);
                    this.closeMonitor();
                    return;
                }

              // A false result from the reader ends the monitor at once, with no retry, because it
              // is reported as an unsupported MBean type rather than a connection fault.
              if(!websphereLibertyDataReader.getMBeanData()) {
                  this.logEvent("Critical" , "Stats : " + mbeanType + " is not supported");
                  closeMonitor();
                  return;
              }

                printData();
                this.cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + this.interval);
                // Reaching this point means a full cycle worked. If it followed a reconnect, the
                // retry state is cleared, so only failures in a row count toward maxRetryCount.
                if (this.retryFlag) {
                    this.cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again.");
                    this.retryFlag = false;
                    this.retryCount = 0;
                } else {
                    this.cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
                }

                // In Server mode the heartbeat read decides whether to keep going. In executor
                // mode the executor's own isMonitorOver flag decides, and in standalone mode
                // neither check applies.
                if (this.server != null) {
                    int serverMsg = this.server.readHearBeatMessageFromNS();
                    if (serverMsg == Server.CONNECTION_CLOSED) {
                        this.cmonLog.debugLog(className , "runOnce", "" ,"", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                } else if (executor != null && executor.isMonitorOver()) {
                    this.cmonLog.debugLog(className , "runOnce", "" ,"", "unable to read heartbeat from ns, so closing monitor");
                    closeMonitor();
                    return;
                }

                Thread.sleep(this.interval);
            }
        } catch (Exception e) {
            this.logEvent("Critical", "Connection with java process is disconnected. Retrying with " + (this.retryCount + 1));
            this.cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
            if (!this.restartMonitor()) {
                return;
            }
        }
        }
    }



    /**
     * Executor mode hands the text to the executor. The other modes write to outTOClient, which
     * must already exist, set by startMonitor from the socket or by main from System.out.
     * writeBytes keeps only the low byte of each char.
     */
    private void sendData(String data) throws Exception {
        this.cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null) {
            executor.sendOutput(data, true);
        } else {
            this.outTOClient.writeBytes(data);
            this.outTOClient.flush();
        }
    }


    /**
     * Header mode does one read, builds the vector list text with the reader's printVector, sends
     * it and closes the monitor. No interval loop runs in this path.
     */
    private void printVector() {
        this.cmonLog.debugLog(className, "printVector", "", "", "Method Started");
        this.websphereLibertyDataReader = new WebsphereLibertyDataReader(this.cmonLog , this.mbServerConnection ,this.positiveFiltersList ,
                this.negativeFiltersList ,this.vecPrefix,this.mbeanType,this.strVectorSeparator);
        this.websphereLibertyDataReader.setVecIndexMap(indexResultMap);
        try {
            if(!websphereLibertyDataReader.getMBeanData()) {
                this.logEvent("Critical" , "Stats : " + mbeanType + " is not supported");
                closeMonitor();
                return;
            }
            // A null result sends nothing; the monitor is still closed at the end of the try
            // block.
            String result = websphereLibertyDataReader.printVector();
            this.cmonLog.debugLog(className ,"printVector" , "" ,"" , "result vectors" + result);
            if(result != null){
                this.sendData(result);
            }else {
                this.cmonLog.debugLog(className ,"printVector" , "" ,"" , "Not able to send vectors" + result);
            }
            this.closeMonitor();
        }catch (Exception e) {
            this.cmonLog.stackTraceLog(className, "printVector", "", "", "Connection closed by Netstorm -", e);
            this.logEvent("Critical", "Connection closed by netstorm");
            this.closeMonitor();
        }
    }



    /**
     * Returns false when no retry is left, after closing the monitor; otherwise it drops the old
     * connection, waits one interval and reconnects. Example with maxRetryCount 60: calls with
     * retryCount 0 to 59 each try again, and the call that finds 60 closes. With -r 0 the first
     * failure closes the monitor.
     */
    private boolean restartMonitor() {
        this.cmonLog.debugLog(className, "restartMonitor", "", "", "Method Started for retryCount : " + this.retryCount + " ," + this.maxRetryCount);
        if (this.retryCount >= this.maxRetryCount) {
            this.cmonLog.debugLog(className, "restartMonitor", "", "", "Total retry count exceded the maximum retry count");
            this.closeMonitor();
            return false;
        }
        try {
            this.closeConnection();
            Thread.sleep(this.interval);
        } catch (Exception e) {
            this.cmonLog.stackTraceLog(className, "restartMonitor", "", "", "Exception in retry interval", e);
        }

        // retryFlag must be set before initiateConnection. With the flag set, a failed connect is
        // only logged instead of closing the monitor, and the next runOnce pass fails and comes
        // back here.
        this.retryFlag = true;
        ++this.retryCount;
        this.initiateConnection();
        // runOnce starts its next pass after this returns. retryCount goes back
        // to 0 only after a full cycle succeeds in runOnce, so failures in a row add up toward
        // maxRetryCount.
        return true;
    }

    /**
     * Each line from the reader is sent in its own sendData call. A send failure is handled here
     * by closing the monitor, so it does not reach runOnce's catch block and does not start a
     * reconnect.
     */
    private void printData(){
        this.cmonLog.debugLog(className , "printData" ,"" , "" ,"Method started");
        ArrayList<String> result = websphereLibertyDataReader.printResult();
        try {
            if(result != null && result.size() > 0) {
                for (String line: result) {
                    sendData(line);
                }
            }
        } catch (Exception e) {
            this.cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
            this.logEvent("Critical", "Connection closed by netstorm");
            this.closeMonitor();
        }
    }



    /**
     * Reads the value of the current option. Passing the option's "already seen" flag lets a
     * second use of the same option be reported as a duplicate.
     */
    private String getAndCheckOptArg(boolean bolArgGiven, int optValue, Getopt g) {
        this.cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + optValue);
        if (bolArgGiven) {
            this.usage("Duplicate " + (char)optValue + " option.");
        }

        String optArg = g.getOptarg();
        // A value starting with "-" usually means the option's value is missing and the next
        // option was taken in its place. For example, in "-h -p 9999" the host would become "-p".
        if (optArg == null || optArg.startsWith("-")) {
            this.usage("Invalid option argument - " + optArg + ", for option " + (char)optValue);
        }
        this.cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char)optValue + " is " + (optValue == 'P' ? "****" : optArg));
        return optArg;
    }

    /**
     * Every call logs the given reason plus the full option summary as Critical events, then
     * closes the monitor. The effect depends on the mode; in standalone mode it exits the process.
     */
    private void usage(String usagestr) {
        this.logEvent("Critical", usagestr);
        this.logEvent("Critical", "Usage - java cm_websphere_liberty_stats -h/--host <Host> -p/--port <port number>  -M/--mbeanType <either threadpool, servlet> \n [-u/--url<serviceurl to connect with server>] [-s/--security<true/false to disable or enable security>][-U/--username <User name>]\n [-P/--password <Password>] [-t/--truststore <truststore file path>][-T/--truststorePassword<password associated with truststore>]\n [-S/--positiveFilter<filter to fetch data for mbeans that are in this list>] /[-n /--negativeFilter<filter to not to fetch data for mbeans that are in this list>]\n [-y/--truststoreType <either jks>][-i Interval in milli-seconds] [-D - to enable debug log]");
        this.closeMonitor();
    }

    /**
     * Sends the event to the controlling side in whichever way the mode uses, and always copies
     * the message to the error log too.
     */
    private void logEvent(String level , String message) {
        if (this.executor != null) {
            this.executor.sendOutput(this.cmonUtils.get_ns_log_event(this.cmonLog, level, message), true);
        } else {
            this.cmonUtils.ns_log_event(this.outTOClient, this.cmonLog, level, message);
        }

        this.cmonLog.errorLog(className, "logEvent", "", "", message);
    }

    /**
     * Fills the connection and monitor fields from the arguments and then checks how the options
     * combine. The local *Set flags record which options appeared; getAndCheckOptArg uses them for
     * duplicate checks, and the rules after the loop use them too. Any exception becomes a
     * Critical event and closes the monitor.
     */
    private void parseOption(String[] args) {
        this.cmonLog.debugLog(className, "parseOption", "", "", "Method called." + args.length);

        try {
            boolean hostSet = false;
            boolean portSet = false;
            boolean userNameSet = false;
            boolean passwordSet = false;
            boolean intervalSet = false;
            boolean urlSet = false;
            boolean retrySet = false;
            boolean securitySet = false;
            boolean logLevelSet = false;
            boolean vecPrefixSet = false;
            boolean positiveFiltersListSet = false;
            boolean negativeFiltersListSet = false;
            boolean mbeanTypeSet = false;
            boolean trustStorePathSet = false;
            boolean trustPasswordStoreSet = false;
            boolean trustPasswordStoreTypeSet = false;
            boolean isTrustPasswordEncryptedSet = false;
            boolean isEncryptedSet = false;
            // Each long option maps to the same int as its short letter in the option string: 104
            // is 'h', 112 is 'p', 77 is 'M' and so on. A second argument of REQUIRED_ARGUMENT means a value is
            // required; NO_ARGUMENT means none is taken, as for debugOn.
            LongOpt[] longOpts = new LongOpt[]{new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 104), new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 112), new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 85), new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 80), new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 105), new LongOpt("debugOn", LongOpt.NO_ARGUMENT, (StringBuffer) null, 68), new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 117), new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 114), new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 76), new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 88), new LongOpt("positiveFilter", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 83), new LongOpt("negativeFilter", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 78), new LongOpt("mbeanType", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 77), new LongOpt("security", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 115), new LongOpt("truststore", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 116), new LongOpt("truststorePassword", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 84), new LongOpt("truststoreType", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 121), new LongOpt("encryptedTrustStorePassword", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 101), new LongOpt("encryptedPassword", LongOpt.REQUIRED_ARGUMENT, (StringBuffer) null, 99)};
            int opt;
            // A letter followed by ":" takes a value. "D" alone is a plain flag, matching
            // debugOn's NO_ARGUMENT.
            Getopt g = new Getopt("cm_websphere_liberty_stats", args, "h:p:U:P:M:i:u:r:L:y:t:X:S:s:T:N:e:c:D", longOpts);
            while ((opt = g.getopt()) != -1) {
                switch (opt) {
                    // Getopt returns '?' (63) for a letter not in the option string or a missing
                    // required value.
                    case 63:
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        this.usage("Invalid option " + (char) g.getOptopt() + " option.");
                        break;
                    case 68:
                        this.cmonConfig.addConfigParam("debugFlag", "on");
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
                        break;
                    case 76:
                        this.printLevel = this.getAndCheckOptArg(logLevelSet, opt, g);
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting print level = " + this.printLevel);
                        logLevelSet = true;
                        break;
                    case 77:
                        this.mbeanType = this.getAndCheckOptArg(mbeanTypeSet, opt, g);
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting mbean type= " + this.mbeanType);
                        mbeanTypeSet = true;
                        break;
                    case 78:
                        String negativeFiltersListValue = this.getAndCheckOptArg(negativeFiltersListSet, opt, g);
                        // A value such as "a,b" becomes the list ["a", "b"]. An empty value leaves
                        // the list null but still counts as set for the exclusivity check below.
                        if (negativeFiltersListValue != null && !"".equalsIgnoreCase(negativeFiltersListValue)) {
                            String[] list = negativeFiltersListValue.split(",");
                            this.negativeFiltersList = new ArrayList<>();
                            for (int i = 0; i < list.length; i++) {
                                this.negativeFiltersList.add(list[i]);
                            }
                        }
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting negative filter list = " + negativeFiltersListValue);
                        negativeFiltersListSet = true;
                        break;
                    case 80:
                        // The plain password goes in password, while -c fills encryptedPassword
                        // and sets isPasswordEncrypted. The check after the loop rejects giving
                        // both.
                        this.password = this.getAndCheckOptArg(passwordSet, opt, g);
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting password = ******");
                        passwordSet = true;
                        break;
                    case 83:
                        String positiveFilterListValue = this.getAndCheckOptArg(positiveFiltersListSet, opt, g);
                        if (positiveFilterListValue != null && !"".equalsIgnoreCase(positiveFilterListValue)) {
                            String[] list2 = positiveFilterListValue.split(",");
                            this.positiveFiltersList = new ArrayList<>();
                            for (int i2 = 0; i2 < list2.length; i2++) {
                                this.positiveFiltersList.add(list2[i2]);
                            }
                        }
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting positive filter list = " + positiveFilterListValue);
                        positiveFiltersListSet = true;
                        break;
                    case 84:
                        this.trustStorePassword = this.getAndCheckOptArg(trustPasswordStoreSet, opt, g);
                        trustPasswordStoreSet = true;
                        break;
                    case 85:
                        this.userName = this.getAndCheckOptArg(userNameSet, opt, g);
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting userName = " + this.userName);
                        userNameSet = true;
                        break;
                    case 88:
                        this.vecPrefix = this.getAndCheckOptArg(vecPrefixSet, opt, g);
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting vector prefix = " + this.vecPrefix);
                        vecPrefixSet = true;
                        break;
                    case 99:
                        this.encryptedPassword = this.getAndCheckOptArg(isEncryptedSet, opt, g);
                        this.isPasswordEncrypted = true;
                        isEncryptedSet = true;
                        break;
                    case 101:
                        this.encryptedTrustStorePassword = this.getAndCheckOptArg(isTrustPasswordEncryptedSet, opt, g);
                        isTrustPasswordEncryptedSet = true;
                        this.isTrustStrorePasswordEncrypted = true;
                        break;
                    case 104:
                        this.hostName = this.getAndCheckOptArg(hostSet, opt, g);
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting host = " + this.hostName);
                        hostSet = true;
                        break;
                    case 105:
                        String strInterval = this.getAndCheckOptArg(intervalSet, opt, g);
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting interval = " + this.interval);
                        intervalSet = true;
                        // ValidateInterval from CmonUtils turns the text into the interval in
                        // milliseconds that runOnce sleeps and restartMonitor waits.
                        this.interval = this.cmonUtils.ValidateInterval(strInterval);
                        break;
                    case 112:
                        this.port = this.getAndCheckOptArg(portSet, opt, g);
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting port = " + this.port);
                        portSet = true;
                        break;
                    case 114:
                        String strRetry = this.getAndCheckOptArg(retrySet, opt, g);
                        try {
                            // A value that is not a number, or is below zero, falls back to 60. A
                            // value of 0 is kept and means no reconnects.
                            this.maxRetryCount = Integer.parseInt(strRetry);
                        } catch (NumberFormatException e) {
                            this.maxRetryCount = 60;
                        }
                        if (this.maxRetryCount < 0) {
                            this.maxRetryCount = 60;
                        }
                        retrySet = true;
                        break;
                    case 115:
                        // Only the exact, case-sensitive text "true" turns security on. Any value
                        // of -s, even "false", still marks securitySet, so the security option
                        // checks below apply.
                        if (this.getAndCheckOptArg(securitySet, opt, g).equals("true")) {
                            this.security = true;
                        }
                        securitySet = true;
                        break;
                    case 116:
                        this.trustStore = this.getAndCheckOptArg(trustStorePathSet, opt, g);
                        trustStorePathSet = true;
                        break;
                    case 117:
                        // The -u value is turned into a service URL template before it is stored.
                        this.connectorURL = this.mapURLStrToServiceURL(this.getAndCheckOptArg(urlSet, opt, g));
                        this.cmonLog.debugLog(className, "parseOption", "", "", "Setting the serviceUrl = " + this.connectorURL);
                        urlSet = true;
                        break;
                    case 121:
                        this.trustStoreType = this.getAndCheckOptArg(trustPasswordStoreTypeSet, opt, g);
                        trustPasswordStoreTypeSet = true;
                        break;
                    default:
                        break;
                }
            }

            if (this.bolRunningAsThread)
                this.cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a Separate Thread.");
            else
                this.cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a standalone programme.");

            // Host, port and MBean type are the minimum needed to connect and choose what to read.
            if (!hostSet || !portSet || !mbeanTypeSet){
                this.usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -M/--mbeanType<mbean type>");
            }
            if (!this.printLevel.equalsIgnoreCase("header") && !this.printLevel.equalsIgnoreCase("data")) {
                this.usage("Invalid print level :" + this.printLevel + " is given. print level should be either header or data");
            }
            // The MBean type "JVM" is compared without case. For that type, any filter, the header
            // print level or a vector prefix is rejected.
            if ("JVM".equalsIgnoreCase(this.mbeanType) && (positiveFiltersListSet || negativeFiltersListSet || this.printLevel.equalsIgnoreCase("header") || vecPrefixSet)) {
                this.usage("JVM stats is not a dynamic monitor, It should n't be used with Filter flags, with printlevel header and with vector prefix");
            }
            if (passwordSet && isEncryptedSet) {
                this.usage("Both [-c/--encryptedPassword] and [-P/--password] options cannot be used together, give either one of them");
            }
            // This exclusivity check runs only when -s was given. Without -s, both truststore
            // password forms may be passed together.
            if (securitySet && trustPasswordStoreSet && isTrustPasswordEncryptedSet) {
                this.usage("Both [-T/--truststorePassword] and [-e/--encryptedTrustStorePassword] options cannot be used together, give either one of them");
            }
            // With -s given, a user name and a truststore path are required. A password is needed
            // in plain or encrypted form, and so is a truststore password. -y stays optional.
            if (securitySet && (!userNameSet || !passwordSet && !isEncryptedSet || !trustStorePathSet || !trustPasswordStoreSet && !isTrustPasswordEncryptedSet)) {
                this.usage("Security details are not provided correctly, when security flag  [-s/--security] is on then following options must be given \n -U/--username, -P/--password, -t/--truststore, -T/--truststorePassword [-y/--truststoreType <default jks>(optional)]");
            }
            if (negativeFiltersListSet && positiveFiltersListSet) {
                this.usage("Both positive filter [ -S/--positiveFilter] and negative filter [ -N/--negativeFilter] cannot be used together.");
            }
        } catch (Exception e) {
            this.cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
            this.logEvent("Critical", "Error in Parsing arguments");
            this.closeMonitor();
        }
    }

    /**
     * Two keywords, in any case, are mapped to RMI service URL templates; any other text is passed
     * through unchanged, so a full service URL can be given directly. The {0} and {1} placeholders
     * are not filled by this method.
     */
    private String mapURLStrToServiceURL(String connectorURL) {
        this.cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + connectorURL);
        String serviceURL = connectorURL;
        if (connectorURL.equalsIgnoreCase("JMX_RMI")) {
            serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
        } else if (connectorURL.equalsIgnoreCase("JMX_CONNECTOR")) {
            serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";
        }

        this.cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceURL);
        return serviceURL;
    }

    /**
     * Ends the monitor in the way its mode needs. With a server, the server ends the thread for
     * this test run; with an executor, the executor ends it; standalone, the process exits with
     * status 0, which also happens on error paths.
     */
    private void closeMonitor() {
        this.closeConnection();
        if (this.server != null) {
            this.cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            this.server.endMonitorThread(this.strTestRun);
        } else if (executor != null) {
            this.cmonLog.debugLogAlways(className , "closeMonitor" , "" ,"", "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else {
            this.cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            System.exit(0);
        }

    }

    /**
     * A connect failure during a retry, when retryFlag is set, is only logged and left to the
     * runOnce and restartMonitor loop. A failure at first startup is reported as Critical and
     * closes the monitor.
     */
    public void initiateConnection() {
        this.cmonLog.debugLog(className, "initiateConnection", "", "", "Method Started");
        try {
            this.createMBeanServerConnection();
        } catch (Exception e) {
            if (this.retryFlag) {
                this.cmonLog.errorLog(className, "createConnection", "", "", "unable to create connection , trying from restartMonitor.");
            } else {
                this.logEvent("Critical", "Exception in establishing connection with server.");
                this.cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception = ", e);
                this.closeMonitor();
            }
        }

    }

    /**
     * Entry point in thread and executor modes. The output path is set up first so that events
     * raised while parsing can be delivered, then arguments are parsed, the connection is made and
     * the print level picks header or data mode.
     */
    @Override
    public void startMonitor() {
        try {
            this.cmonLog.debugLog(className, "startMonitor", "", "", "Method called ");
            String strArgs = null;
            // With no server, this branch assumes executor is set, because only the executor
            // constructor also leads here in practice.
            if (this.server != null) {
                this.cmonLog.debugLog(className, "startMonitor", "", "", "Method called args = prgArgs (sent from Server.java)  =" + this.server.monParameters.cmdArgs);
                this.cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output stream object to send the response");
                this.os = this.server.clientSocket.getOutputStream();
                this.cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
                this.outTOClient = new DataOutputStream(this.os);
                strArgs = this.server.monParameters.cmdArgs;
            } else {
                this.cmonLog.debugLog(className , "startMonitor" , "" , "" , "Method called from MonitorExecutor  =" + this.executor.getMonParameters().cmdArgs);
                strArgs = this.executor.getMonParameters().cmdArgs;
            }
            this.parseOption(this.cmonUtils.convertStringTOStringArray(strArgs));
            this.initiateConnection();
            if(this.printLevel.equalsIgnoreCase("header")){
                printVector();
            }else {
                this.runOnce();
            }
        } catch (Exception e) {
            this.cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
            this.closeMonitor();
        }

    }

    /**
     * Standalone run. main marks the object as not threaded and sends output to standard output,
     * then runs the same parse, connect and print steps as startMonitor.
     */
    public static void main(String[] args) {
        cm_websphere_liberty_stats wsStats = new cm_websphere_liberty_stats();
        wsStats.bolRunningAsThread = false;
        wsStats.os = System.out;
        wsStats.outTOClient = new DataOutputStream(wsStats.os);
        wsStats.parseOption(args);
        wsStats.initiateConnection();
        if(wsStats.printLevel.equalsIgnoreCase("header")){
            wsStats.printVector();
        }else {
            wsStats.runOnce();
        }
    }
}
