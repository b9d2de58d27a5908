/*
 * Runs a monitor that connects to a Tomcat server over JMX and reports MBean statistics of one
 * chosen type, either once as vector headers or repeatedly as data every interval. A constructor
 * picks the owner (none for standalone, a Server, or a MonitorExecutor) and sets up logging;
 * startMonitor or main then parses the getopt options, connects through the inherited JMX
 * connection logic, and calls printVector or runOnce. runOnce builds a TomcatDataReader over the
 * current connection and loops reading, sending and sleeping, while restartMonitor and
 * initiateConnection cooperate through retryFlag and retryCount to reconnect after failures.
 * Output goes to the executor when one is set, otherwise to a DataOutputStream over the Server
 * socket or System.out, and closeMonitor ends the thread or the process.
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
 * this monitor is to collect stats from the running tomcat web servers.
 * this uses the JMX service provided in tomcat server to connect and get the 
 * necessary data to show in the reports.
 * 
 * following are the list of commandline options supported, refer to them for usage details
 *  <-h tomcatHost> <-p tomcatJMXPort> 
 *  -U <userName> -P <password> -L <print level>
 *  <-i Interval in milli-seconds> <-S statsType> <-D - to enable debug log>
 */
public class cm_apache_tomcat_stats extends JMXConnectionProvider implements Monitor {

    /**
     * Used as the source tag in every log call and handed to CmonUtils.
     */
    private static final String className = "cm_apache_tomcat_stats";

    /**
     * Default log file names; setInitialConfig may prefix them with the test run, partition and
     * vector name.
     */
    private String debugLogFileName = "cm_apache_tomcat_stats_debug.log";
    private String errorLogFileName = "cm_apache_tomcat_stats_error.log";

    /**
     * Set from -S; parseOption accepts only service, servlet, cache, session or threadpool, in any
     * case, and passes it to each TomcatDataReader.
     */
    private String mbeanType;

    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;

    /**
     * "NA" means no test run, in which case the log file names keep their defaults; the value is
     * also passed to isTestOver and server.endMonitorThread.
     */
    private String strTestRun = "NA";
    /**
     * Only selects which log message parseOption writes; main sets it to false.
     */
    private boolean bolRunningAsThread = true;

    /**
     * When set, startMonitor writes output through this server's client socket and closeMonitor
     * ends the thread through it.
     */
    private Server server = null;
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;

    /**
     * Only used to build log names (when above 0) and to ask isTestOver whether the test has
     * ended.
     */
    private long partitionID = 0;
    /**
     * Sleep time in milliseconds between cycles and before each reconnect; replaced by
     * Utils.getDefaultInterval and then by -i if given.
     */
    private long interval = 10000;
    /**
     * Upper bound on consecutive reconnect attempts, replaced by -r only when its argument parses
     * as an int.
     */
    private int maxRetryCount = 60;
    /**
     * Counts reconnect attempts since the last full successful cycle; runOnce resets it to 0.
     */
    private int retryCount = 0;
    private TomcatDataReader tomcatDataReaderObj = null;
    /**
     * "header" prints the vector list once and stops; "data" loops printing values.
     */
    private String printLevel = "data";

    // prefix for the generated vector names
    private String vecPrefix;
    
    /**
     * Replaced by the separator from the monitor parameters; used to shorten strVectorName and
     * passed to every reader.
     */
    private String strVectorSeparator = "_";

    /**
     * After setInitialConfig holds only the text after the last separator, e.g. "Tomcat_Host1"
     * with "_" becomes "Host1".
     */
    private String strVectorName = "NA";

    /**
     * One map for the object's lifetime, handed to every reader so its contents survive
     * reconnects.
     */
    private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();

    /**
     * When set, output and events go through executor.sendOutput instead of outTOClient, and
     * closeMonitor ends the thread through it.
     */
    private MonitorExecutor executor = null;

    /**
     * Set by usage or by an unexpected parse failure; startMonitor returns without connecting when
     * it is true.
     */
    private boolean optionsInvalid = false;

    /**
     * Used by main; passes null parameters so every setting comes from the Utils defaults.
     */
    public cm_apache_tomcat_stats() {
        setInitialConfig(null);
    }

    /**
     * Must run before any logging, since it creates cmonLog and cmonUtils; it also builds the log
     * file names from the test run, partition and vector name and sets the default interval.
     */
    private void setInitialConfig(MonParameters monParameters) {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");
        strVectorName = Utils.getVectorName(monParameters);
        strTestRun = Utils.getTestRun(monParameters);
        partitionID = Utils.getPartitionID(monParameters);
        strVectorSeparator = Utils.getVectorSeperator(monParameters);
        // Keeps only the last separator-delimited part of the vector name for use in file names.
        if (strVectorName.indexOf(strVectorSeparator) > -1)
        	strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) +  1);
        // Example: test run "5", partition 2, vector "Host1" gives
        // "TR5_2_Host1_cm_apache_tomcat_stats_debug.log"; with partition 0 the "_2" part is left
        // out.
        if (!strTestRun.equals("NA")) {
        	if (partitionID > 0) {
        		debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName;
        		errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
        	} else {
        		debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName;
        		errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;	
        	}
        }
        // Every '>' in the names becomes '_', e.g. a vector name "a>b" yields "a_b" in the file
        // name.
        debugLogFileName = debugLogFileName.replace(">", "_");
        errorLogFileName = errorLogFileName.replace(">", "_");
        // cmonLog is not declared in this class, so it is the field inherited from
        // JMXConnectionProvider.
        cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        
        // Runs after the log setup; a later -i option overrides this value.
        interval = Utils.getDefaultInterval(monParameters);

    }

    
    public cm_apache_tomcat_stats(Server server) {
        this.server = server;
        // Reads its settings from the server's monitor parameters, so server must be assigned
        // first.
        setInitialConfig(server.monParameters);
    }

    public cm_apache_tomcat_stats(MonitorExecutor executor) {
        this.executor = executor;
        // Settings come from the executor's monitor parameters.
        setInitialConfig(executor.getMonParameters());
    }

    /**
     * closeMonitor - to call method for stopping the current monitor.  
     */
    private void closeMonitor() {
        // Chooses by owner, server first, then executor; with neither set it calls System.exit(0),
        // ending the whole JVM in standalone mode, while in thread mode control returns to the
        // caller, which must stop its own work.
        cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called.");
        if (server != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            server.endMonitorThread(strTestRun);
        } else if (executor != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            System.exit(0);
        }
    }

    /**
     * logEvent - log events in generated events file.
     */
    private void logEvent(String priority, String strEvents) {
    	// The event text is formatted by cmonUtils and sent to the executor, or written to
    	// outTOClient; every event is also written to the error log.
    	if (executor != null) {
    		executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, priority, strEvents), true);
    	} else {
    		cmonUtils.ns_log_event(outTOClient, cmonLog, priority, strEvents);
    	}
        cmonLog.errorLog(className, "logEvent", "", "", strEvents);
    }

    /**
     * Print error and usage of command
     *
     **/

    private void usage(String msg) {
        // Reports the problem as two Critical events, closes the monitor, marks options invalid
        // and throws, so parsing stops at the first failing check; parseOption's catch then sees
        // optionsInvalid and returns without a second report.
        cmonLog.errorLog(className, "usage", "", "", msg);
        logEvent("Critical", "Error: Usage - cm_apache_tomcat_stats -h <host> -p <port> -U <userName> -P <password> -L <print level>  <-i Interval in milli-seconds> <-s statsType> <-D - to enable debug log> <-r retry count> <-X -prefix>");
        logEvent("Critical", "Error:" + msg);
        closeMonitor();
        optionsInvalid = true;
        throw new IllegalArgumentException(msg);
    }

    /**
     * getAndCheckOptArg - to get option argument and check for validity
     */
    private String getAndCheckOptArg(boolean optSeen, int opt, Getopt g) {
        // Rejects a repeated option and an argument that is null or starts with "-", so "-h -p"
        // fails because "-p" would be taken as the host.
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
        if (optSeen) {
            usage("Duplicate " + (char) opt + " option.");
        }
        String optarg = g.getOptarg();
        if (optarg == null || optarg.startsWith("-")) {
            usage("Invalid option argument - " + optarg + ", for option " + opt);
        }
        // The password value is masked as "****" in the debug log when the option is 'P'.
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + (opt == 'P' ? "****" : optarg));
        return optarg;
    }

    /**
     * "JMX_RMI", in any case, becomes the standard RMI JMX service URL template with {0} and {1}
     * placeholders; any other value is returned unchanged.
     */
    private String mapURLStrToServiceURL(String url) {
        cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + url);
        String serviceURL = url;
        if (url.equalsIgnoreCase("JMX_RMI")) {
            serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
        }
        cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceURL);
        return serviceURL;
    }

    /**
     * Parse all option
     *
     **/

    private void parseOption(String args[]) {
        // Each option has a Seen flag so a duplicate is rejected, and the flags drive the
        // mandatory and combination checks after the loop.
        cmonLog.debugLogAlways(className, "parseOption", "", "", "Method called.");
        try {
            boolean hostSeen = false;
            boolean portSeen = false;
            boolean userNameSeen = false;
            boolean passwordSeen = false;
            boolean printLevelSeen = false;
            boolean mbeanTypeSeen = false;
            boolean vecPrefixSeen = false;
            boolean urlSeen = false;
            boolean intervalSeen = false;
            boolean retrySeen = false;
            boolean securitySeen = false;
            boolean trustStoreSeen = false;
            boolean trustStorePasswordSeen = false;
            boolean trustStoreTypeSeen = false;
            boolean encryptedTrustStorePasswordSeen = false;
            boolean encryptedPasswordSeen = false;

            // Long names map to the same short characters as the option string below, where a
            // letter followed by ':' takes an argument and 'D' takes none.
            LongOpt[] longopts = new LongOpt[17];
            longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null,'h');
            longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null,'p');
            longopts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null,'U');
            longopts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null,'P');
            longopts[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null,'i');
            longopts[5] = new LongOpt("debugOn", LongOpt.NO_ARGUMENT, null,'D');
            //optional parameter
            longopts[6] = new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null,'u');
            longopts[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null,'r');

            longopts[8] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null,'L');
            longopts[9] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null,'X');

            longopts[10] = new LongOpt("statsType", LongOpt.REQUIRED_ARGUMENT, null, 'S');
            longopts[11] = new LongOpt("security", LongOpt.REQUIRED_ARGUMENT, null, 's');
            longopts[12] = new LongOpt("truststore", LongOpt.REQUIRED_ARGUMENT, null, 't');
            longopts[13] = new LongOpt("truststorePassword", LongOpt.REQUIRED_ARGUMENT, null, 'T');
            longopts[14] = new LongOpt("truststoreType", LongOpt.REQUIRED_ARGUMENT, null, 'y');
            // encryptedpassword 
            longopts[15] = new LongOpt("encryptedTrustStorePassword", LongOpt.REQUIRED_ARGUMENT, null, 'e');
            longopts[16] = new LongOpt("encryptedPassword", LongOpt.REQUIRED_ARGUMENT, null, 'c');

            Getopt g = new Getopt("cm_apache_tomcat_stats", args, "h:p:U:P:S:i:u:r:L:X:s:t:T:y:e:c:D",longopts);
            int opt;
            // getopt returns -1 once all options are consumed.
            while ((opt = g.getopt()) != -1) {
                switch (opt) {
                    case 'h'://host name
                        hostName = getAndCheckOptArg(hostSeen, opt, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Tomcat host = " + hostName);
                        hostSeen = true;
                        break;
                    case 's'://security flag
                        // Security is switched on only by the exact text "true"; any other value
                        // leaves the inherited flag as it was but still counts as seen.
                        if(getAndCheckOptArg(securitySeen, opt, g).equals("true")){
                            this.security = true;			       
                        }
                        securitySeen = true;
                        break;
                    case 'c'://encrypted original password
                    	// Marks the password as encrypted so the inherited connection code can
                    	// tell which password field to use.
                    	encryptedPassword = getAndCheckOptArg(encryptedPasswordSeen, opt, g);
                    	isPasswordEncrypted = true;
                    	encryptedPasswordSeen = true;
                    	break;
                    case 'e'://encrypted truststore password 
                    	encryptedTrustStorePassword = getAndCheckOptArg(encryptedTrustStorePasswordSeen, opt, g);
                    	encryptedTrustStorePasswordSeen = true;
                        isTrustStrorePasswordEncrypted = true;
                    	break;
                    case 't':// trustStore
                    	trustStore = getAndCheckOptArg(trustStoreSeen, opt, g);
                    	trustStoreSeen = true;
                        break;
                    case 'T':// trustStore password
                    	trustStorePassword = getAndCheckOptArg(trustStorePasswordSeen, opt, g);
                    	trustStorePasswordSeen = true;
                        break;
                    case 'y':// trustStore Type
                    	trustStoreType = getAndCheckOptArg(trustStoreTypeSeen, opt, g);
                    	trustStoreTypeSeen = true;
                        break;
                    case 'p'://port number
                        port =  getAndCheckOptArg(portSeen, opt, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Tomcat JMX port = " + port);
                        portSeen = true;
                        break;
                    case 'U'://user name 
                        userName = getAndCheckOptArg(userNameSeen, opt, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Tomcat user name = " + userName);
                        userNameSeen = true;
                        break;
                    case 'P'://password 
                        password = getAndCheckOptArg(passwordSeen, opt, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Tomcat password = ****");
                        passwordSeen = true;
                        break;
                    case 'i'://interval 
                    	String intervalStr = getAndCheckOptArg(intervalSeen, opt, g);
                        intervalSeen = true;
                        // The text is validated and converted by cmonUtils before becoming the
                        // sleep interval.
                        interval = cmonUtils.ValidateInterval(intervalStr);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + intervalStr);
                        break;
                    case 'D'://Debug on off
                        // Has no Seen flag, so repeating -D is allowed.
                        cmonConfig.addConfigParam("debugFlag","on");
                        cmonLog.debugLog(className, "parseOption", "", "", "Argumet debug Level = on");
                        break;
                    case 'u'://url to create connection with tomcat
                        connectorURL = mapURLStrToServiceURL(getAndCheckOptArg(urlSeen, opt, g));
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument serviceUrl = " + connectorURL);
                        urlSeen = true;
                        break;
                    case 'r'://number of times to retry the connection
                    	String retryCountStr = getAndCheckOptArg(retrySeen, opt, g);
                        retrySeen = true;
                        try {
                            // On a parse error maxRetryCount keeps its previous value, 60 unless
                            // changed; with "-r 0" the first restartMonitor call closes the
                            // monitor because 0 >= 0.
                            maxRetryCount = Integer.parseInt(retryCountStr);
                            cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + retryCountStr);
                        }catch(Exception e) {
                            cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = "+retryCountStr+", Setting default value 60");
                        }
                        break;
                    case 'L'://to print header or data
                        printLevel = getAndCheckOptArg(printLevelSeen, opt, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Print Level = " + printLevel);
                        printLevelSeen = true;
                        break;
                    case 'X'://vector prefix, NOPREFIX for none
                        vecPrefix = getAndCheckOptArg(vecPrefixSeen, opt, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Vector Prefix = " + vecPrefix);
                        // "NOPREFIX" in any case gives an empty prefix.
                        if (vecPrefix.equalsIgnoreCase("NOPREFIX")) {
                            vecPrefix = "";
                        }
                        vecPrefixSeen = true;
                        break;
                    case 'S'://statsType, i.e. the mbean type
                        mbeanType = getAndCheckOptArg(mbeanTypeSeen, opt, g);
                        cmonLog.debugLog(className, "parseOption", "", "", "Argument mbean type= " + mbeanType);
                        mbeanTypeSeen = true;
                        break;
                    // getopt returns '?' for an unknown option or a missing required argument.
                    case '?':
                        // invalid option and getopt already prints error message to this effect.
                        cmonLog.debugLog(className, "parseOption", "", "", "Invalid argument");
                        usage("Invalid option "+opt+" option.");                        
                        break;
                    default:
                }
            }
            if (bolRunningAsThread) {
                cmonLog.debugLogAlways(className, "parseOption", "", "", "Method called.And This is running as a Separate Thread.");
            } else {
                cmonLog.debugLogAlways(className, "parseOption", "", "", "Method called.And This is running as a standalone programme.");
            }

            // Checks run in order and usage throws, so only the first missing item is reported.
            if (!hostSeen) {
                usage("Mandatory option [-h <host name>] is required.");
            }
            if (!portSeen) {
                usage("Mandatory option [-p <port>] is required.");
            }
            if(!mbeanTypeSeen) {
                usage("Mandatory option [-S <mbeanType>] is required and mbean type should be one of them <service, cache, session, threadpool, servlet>.");
            }
            
            // Rejects any stats type outside the five the reader is given.
            if ( !(mbeanType.equalsIgnoreCase("service") || mbeanType.equalsIgnoreCase("servlet") || mbeanType.equalsIgnoreCase("cache") || mbeanType.equalsIgnoreCase("session") || mbeanType.equalsIgnoreCase("threadpool")) ) {
                usage("Mandatory option [-S <mbeanType>] should be one of them <service, servlet, cache, session, threadpool>.");
            }
            if ( !(printLevel.equalsIgnoreCase("header") || printLevel.equalsIgnoreCase("data")) ) {
                usage("Print Level should be either header or data.");
            }
            // Plain and encrypted passwords are mutually exclusive.
            if (passwordSeen && encryptedPasswordSeen) {
            	usage("Both [-c/--encryptedPassword] and [-P/--password] options cannot be used together, give either one of them");	
            }
            // This exclusivity is only enforced when -s was given.
            if (securitySeen && trustStorePasswordSeen && encryptedTrustStorePasswordSeen) {
            	usage("Both [-T/--truststorePassword] and [-e/--encryptedTrustStorePassword] options cannot be used together, give either one of them");	
            }
            // With -s, a username, a password or encrypted password, a truststore, and a
            // truststore password or encrypted one are all required; the truststore type stays
            // optional.
            if (securitySeen && (!userNameSeen || (!passwordSeen && !encryptedPasswordSeen) || !trustStoreSeen || (!trustStorePasswordSeen && !encryptedTrustStorePasswordSeen) ) ) {
                usage("Security details are not provided correctly, when security flag " + " [-s/--security] is on then following options must be given \n -U/--username, -P/--password, -t/--truststore, -T/--truststorePassword [-y/--truststoreType <default jks>(optional)]");
            }
        }catch(Exception e) {
            // optionsInvalid true means usage already reported and closed; otherwise the
            // unexpected exception is reported here once.
            if (optionsInvalid) return;
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parse Option = ", e);
            logEvent("Critical", "Error in Parsing arguments");
            closeMonitor();
            optionsInvalid = true;
        }
    }

    /**
     * runOnce - it repeatedly gets mbeans data and prints report
     */
    private void runOnce() {
        // The outer loop restarts with a fresh reader after each reconnect; the inner loop runs
        // one read-print-sleep cycle per interval.
        cmonLog.debugLog(className, "runOnce", "", "", "Method called.");

        while (true) {
        // A new reader is built after each reconnect so it uses the current connection.
        // indexResultMap is the same map every time and carries its contents across reconnects.
        tomcatDataReaderObj = new TomcatDataReader(cmonLog, vecPrefix, mbeanType, strVectorSeparator, this.mbServerConnection, indexResultMap, cmonUtils);

        try {
            do {
                // isTestOver returning 1 means the test has ended; in standalone mode closeMonitor
                // exits the process here.
                if(cmonUtils.isTestOver(strTestRun, partitionID) == 1){
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
                    this.closeMonitor();
                }

                // A false result only skips printing for this cycle; the loop still continues and
                // sleeps.
                boolean connectionStatus = tomcatDataReaderObj.getMBeanData();
                if(connectionStatus) {
                    printData();
                }
                // retryFlag is set by restartMonitor; the first cycle that reaches here after a
                // reconnect clears it and resets retryCount, so the limit applies to consecutive
                // failures only.
                if(retryFlag){
                    cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully after recreating a new connection." +
                            "Making retry flag to false and retry count to 0 again.");
                    retryFlag = false;
                    retryCount = 0;
                }
                cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully. No connection failure Occured .");

                // In server mode a closed heartbeat channel ends the loop; in executor mode
                // isMonitorOver does the same.
                if (server != null) {
                    if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        break;
                    }
                } else if (executor != null) {
                	if(executor.isMonitorOver()){
                		cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                		closeMonitor();
                		break;
                	}
                }

                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                // An interruption during the sleep raises an exception and takes the reconnect
                // path below.
                Thread.sleep(interval);
            }while(true);
        }catch(Exception e) {
            logEvent("Critical", "Caught exception in runOnce, may be connection is termineted form server");
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Caught exception in runOnce, may be connection is termineted form server", e);
            // Only the first failure triggers a reconnect; if a failure occurs while retryFlag is
            // still set, i.e. before a cycle completes after the last reconnect, the monitor is
            // closed instead.
            if(!this.retryFlag){
                restartMonitor();
                continue;
            }
            closeMonitor();
        }
        // Reached only after closeMonitor, ending runOnce.
        return;
        }
    }


    @Override
    public void startMonitor() {
        try {
            cmonLog.debugLogAlways(className, "startMonitor", "", "", "method called");

            String args = null;
            if (server != null) {
                cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called from Server, Args = " + server.monParameters.cmdArgs);
                // In server mode output is written through the client socket's stream.
                os = server.clientSocket.getOutputStream();
                outTOClient = new DataOutputStream(os);
                args = server.monParameters.cmdArgs;
            } else {
                // Any owner other than a Server is taken to be the executor.
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                args = executor.getMonParameters().cmdArgs;
            }

            parseOption(cmonUtils.convertStringTOStringArray(args));
            // Usage has already closed the monitor, so no connection is attempted.
            if (optionsInvalid) return;
            initiateConnection();
            if (printLevel.equalsIgnoreCase("header")) {
                printVector();
            } else {
                runOnce();
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
            this.closeMonitor();
        }
    }

    /**
     * With no executor, writeBytes sends only the low byte of each character, and flush pushes
     * each piece to the client immediately.
     */
    private void sendData(String data) throws Exception {
        cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null) {
        	executor.sendOutput(data, true);
        } else {
            outTOClient.writeBytes(data);
            outTOClient.flush();
        }
    }

    /**
     *  printData - it is used to print all the data of all mbeans collected in runOnce method. 
     */
    private void printData(){
        cmonLog.debugLog(className, "printData", "", "", "Method started");
        // printResult returns the lines to send, or null when there is nothing; each element is
        // sent separately.
        ArrayList<String> resultSet = tomcatDataReaderObj.printResult();
        try {
            if(resultSet != null){
                cmonLog.debugLog(className, "printData", "", "", "Result = " + resultSet);
                ArrayList<String>  result = resultSet;
                for(String resultData: result){
                    cmonLog.debugLog(className, "printData", "", "", "Result = " + result);
                    sendData(resultData);
                }
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
            logEvent("Critical", "Connection closed by netstorm");
            closeMonitor();
        }
    }
    
    /**
     * restartMonitor to restart the thread with new connection
     */
    private void restartMonitor() {
        // Once retryCount reaches maxRetryCount the monitor closes, e.g. with 2 the third call
        // stops after two failed attempts.
        cmonLog.debugLog(className, "restartMonitor", "", "", "Method Started for retryCount : "+retryCount +" ," + maxRetryCount);
        if (retryCount >= maxRetryCount) {
            cmonLog.debugLogAlways(className, "restartMonitor", "", "", "Total retry count exceded the maximum retry count");
            closeMonitor();
            return;
        }
        try {
            // Closing the old connection or sleeping may fail; the error is only logged and the
            // reconnect still runs.
            closeConnection();
            Thread.sleep(interval);
        }catch(Exception e) {
            cmonLog.stackTraceLog(className, "restartMonitor", "", "", "Exception in retry interval", e);
        }
        // Setting the flag before reconnecting makes a failing initiateConnection call
        // restartMonitor again, so consecutive failures nest until the count limit.
        retryFlag = true;
        retryCount++; 
        initiateConnection();
    }
    
    
    /**
     * On failure the first connection attempt (retryFlag false) closes the monitor, while a
     * failure during retries calls restartMonitor for the next attempt.
     */
    public void initiateConnection(){
        cmonLog.debugLogAlways(className, "initiateConnection", "", "", "Method Started");
        try {
            // The readers built after this call take the inherited mbServerConnection.
            createMBeanServerConnection();
        }catch(Exception e) {
            cmonLog.stackTraceLog(className, "createConnection", "", "", "Caught exception in creating connection to Tomcat server - ", e);
            if (!retryFlag) {
                closeMonitor();
            }else {
                restartMonitor();
            }
        }
    }
    


    /**
     * printVector  - it is used to print all the vectors.
     */
    private void printVector() {
        // Reads the MBeans once, sends the vector list or a warning line, and closes the monitor
        // on every path.
        cmonLog.debugLogAlways(className, "printVector", "", "", "Method called.");
        // Uses the shared indexResultMap, the same one runOnce readers use.
        tomcatDataReaderObj = new TomcatDataReader(cmonLog, vecPrefix, mbeanType, strVectorSeparator, this.mbServerConnection, indexResultMap, cmonUtils);
        try {
            String result = null;
            boolean stateFlag = tomcatDataReaderObj.getMBeanData();
            if(stateFlag){
                // Vectors are only generated when the read succeeded; otherwise result stays null
                // and the warning is sent.
                result = tomcatDataReaderObj.printVector();
            }
            cmonLog.debugLog(className, "printVector", "", "", "result vectors" + result);
            if (result != null) {
                sendData(result);
            } else {
                sendData("Warning: No vectors.\n");
                cmonLog.debugLogAlways(className, "printVector", "", "", "Not able to generate vectors.");
            }
            closeMonitor();
        } catch (Exception e) {
            logEvent("Critical", "Caught exception in printing vectors, may be connection is termineted form server");
            cmonLog.stackTraceLog(className, "printVector", "", "", "Caught exception in printing vectors, may be connection is termineted form server", e);
            closeMonitor();
        }
    }

    /**
     * main method, it is used to call different method in case of running as standalone.
     */
    public static void main(String[] args) {
        // Standalone run: with no server or executor, output goes to System.out and closeMonitor
        // ends the process with System.exit(0).
        cm_apache_tomcat_stats monperfmon = new cm_apache_tomcat_stats();

        monperfmon.bolRunningAsThread = false;
        monperfmon.os = System.out;
        monperfmon.outTOClient = new DataOutputStream(monperfmon.os);
        // An invalid option exits the process inside usage, so the calls below run only after
        // parsing succeeds.
        monperfmon.parseOption(args);
        monperfmon.initiateConnection();

        if (monperfmon.printLevel.equalsIgnoreCase("header")) {
            monperfmon.printVector();
        } else {
            monperfmon.runOnce();
        }
    }
}
