/*
 * Runs a MongoDB statistics monitor: it turns command-line style options into a
 * MongoDBConfiguration, then either prints one header line of numbered vectors or loops, fetching
 * metrics from each configured database and writing "id:name|data" lines through sendData. It can
 * be started by a Server (which supplies the arguments, output stream and heartbeat), by a
 * MonitorExecutor, or from main writing to System.out. parseOption must succeed first, because
 * runOnce and printVector read everything from the configuration it fills. Vector ids come from
 * seqnVectorMap and vectorCount, vectors that stop reporting are announced in a DELETE_VECTOR
 * line, and closeMonitor ends either the monitor thread or, when run from main, the JVM.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class cm_mongo_db_monitor_stats extends cm_http_monitor implements Monitor {

    /**
     * Maps each vector name to its numeric id. An id is given once per name and removed in runOnce
     * when the name stops being reported, so a vector that comes back later gets a new, higher id.
     * Being a ConcurrentHashMap lets runOnce remove entries while iterating its key set.
     */
    private ConcurrentHashMap<String, Integer> seqnVectorMap = new ConcurrentHashMap<>();
    /**
     * Consecutive failed attempts to build the client in runOnce; it is reset to zero after every
     * cycle that gets through the metric fetch.
     */
    private int retryCount = 0;
    /**
     * Set by -e; makes parseOption pass the -P value through cmonUtils.decryptText before storing
     * it.
     */
    private boolean isPasswordEncrypted = false;
    /**
     * Next vector id to hand out; it starts at 0 and only ever increases.
     */
    private int vectorCount;
    /**
     * Set only by the Server constructor. It decides where arguments and output come from, whether
     * the heartbeat is read, and how closeMonitor stops the monitor.
     */
    private Server server = null;
    /**
     * Filled by parseOption and then read by MongoDBFactory, the reader, runOnce and printVector;
     * closeMonitor closes its client.
     */
    MongoDBConfiguration mongoDBConfiguration ;
    /**
     * The server-level custom model from the previous cycle, passed to printResult on the next
     * one; it is null on the first cycle.
     */
    private MongoDBServerModel prevServerModel = null;

    /**
     * Used when a Server runs the monitor; parameters come from server.monParameters, and the
     * configuration is created last, after the log settings have been applied.
     */
    public cm_mongo_db_monitor_stats(Server server) {
        super();
        this.server = server;
        this.debugLogfileName = "cm_mongo_db_monitor_stats_debug";
        this.errorLogfileName = "cm_mongo_db_monitor_stats_error";
        this.className = "cm_mongo_db_monitor_stats";
        this.printLevel = "data";
        configureLogsAndParam(server.monParameters);
        this.mongoDBConfiguration = new MongoDBConfiguration(cmonLog);
    }

    /**
     * Used when a MonitorExecutor runs the monitor; server stays null, so startMonitor, runOnce
     * and closeMonitor take their executor branches.
     */
    public cm_mongo_db_monitor_stats(MonitorExecutor executor) {
        super();
        this.executor = executor;
        this.debugLogfileName = "cm_mongo_db_monitor_stats_debug";
        this.errorLogfileName = "cm_mongo_db_monitor_stats_error";
        this.className = "cm_mongo_db_monitor_stats";
        this.printLevel = "data";
        configureLogsAndParam(executor.getMonParameters());
        this.mongoDBConfiguration = new MongoDBConfiguration(cmonLog);
    }

    /**
     * Used by main; no monitor parameters are passed, and neither server nor executor is set.
     */
    public cm_mongo_db_monitor_stats() {
        super();
        this.debugLogfileName = "cm_mongo_db_monitor_stats_debug";
        this.errorLogfileName = "cm_mongo_db_monitor_stats_error";
        this.className = "cm_mongo_db_monitor_stats";
        this.printLevel = "data";
        configureLogsAndParam(null);
        this.mongoDBConfiguration = new MongoDBConfiguration(cmonLog);
    }

    @Override
    public void startMonitor() {
        try {
            cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.");
            // Clearing this makes closeMonitor end the monitor thread instead of calling
            // System.exit.
            isFromMain = false;
            String cmdArgs = null;
            // With a Server, both the arguments and the output stream come from it; otherwise only
            // the arguments come from the executor.
            if (server != null) {
                cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
                outToClient = server.outTOClient;
                cmdArgs = server.monParameters.cmdArgs;
            } else {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                cmdArgs = executor.getMonParameters().cmdArgs;
            }

            // On failure, closeMonitor has already run on the usage and pem-file paths, so nothing
            // more is done here.
            if (!parseOption(cmonUtils.convertStringTOStringArray(cmdArgs))) {
                return;
            }
            // -L may have replaced the default "data"; "header" in any case selects the one-shot
            // printVector instead of the loop.
            if (printLevel.equalsIgnoreCase("header")) {
                printVector();
            } else {
                runOnce();
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", e);
        }
    }

    @Override
    public boolean parseOption(String[] args) {
        cmonLog.debugLogAlways(className, "parseOption", "", "", "method callled.");
        try {
            // Each flag records whether its option was given; some are passed to getAndCheckOptArg
            // and the rest are used after the loop to reject bad combinations.
            boolean hostFlag = false;
            boolean portFlag = false;
            boolean usrFlag = false;
            boolean passwdFlag = false;
            boolean statsTypeFlag = false;
            boolean vectorPrefixFlag = false;
            boolean intervalFlag = false;
            boolean retryFlag = false;
            boolean pemFilePathFlag = false;
            boolean printLevelFlag = false;
            boolean mongoDBDatabaseNameFlag = false;
            boolean mongoDBConnectionModeFlag = false;
            String hostName = "127.0.0.1";
            String portNumber = "27017";
            String userName = "";
            String password = "";
            String statsType = "";
            String pemFilePath = "";
            int connectionMode = 0; //Default 0 , will connect with all the databases  
            ArrayList<String> dataBaseNameList = new ArrayList<>();
            String[] dataBaseNameArray = null;
            // Letters followed by ':' take a value, while -D and -e are bare switches. Getopt
            // returns '?' for an unknown letter or a missing value.
            Getopt g = new Getopt(className, args, "h:p:U:P:s:X:L:i:r:f:d:M:De");
            int one = 1;
            int ch;
            while ((ch = g.getopt()) != -1) {
                switch (ch) {
                    case 'h':
                        hostName = getAndCheckOptArg(hostFlag, ch, g);
                        hostFlag = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Settinh mongodb host name = " + hostName);
                        break;
                    case 'p':
                        portNumber = getAndCheckOptArg(portFlag, ch, g);
                        portFlag = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting mongodb port number = " + portNumber);
                        break;
                    case 'U':
                        userName = getAndCheckOptArg(usrFlag, ch, g);
                        usrFlag = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting mongodb user name = " + userName);
                        break;
                    case 'f':
                        pemFilePath = getAndCheckOptArg(pemFilePathFlag, ch, g);
                        pemFilePathFlag = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the mongo db pem file path = " + pemFilePath);
                        break;
                    case 'd':
                        String dbNamearray = getAndCheckOptArg(mongoDBDatabaseNameFlag, ch, g);
                        // The list is split on commas without trimming, so "a, b" gives the names
                        // "a" and " b".
                        dataBaseNameArray = dbNamearray.split(",");
                        mongoDBDatabaseNameFlag = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Settinh mongodb database name array = " + dataBaseNameArray);
                        break;
                    case 'P':
                        password = getAndCheckOptArg(passwdFlag, ch, g);
                        passwdFlag = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting mongodb password = ********");
                        break;
                    case 'e':
                        this.isPasswordEncrypted = true;
                        break;
                    case 's':
                        statsType = getAndCheckOptArg(statsTypeFlag, ch, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the mogodb stats type =" + statsType);
                        statsTypeFlag = true;
                        break;
                    case 'X':
                        vectorPrefix = getAndCheckOptArg(vectorPrefixFlag, ch, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the vectorPrefix = " + vectorPrefix);
                        // The value NOPREFIX, in any case, means no prefix at all.
                        if (vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
                            vectorPrefix = "";
                        }
                        vectorPrefixFlag = true;
                        break;
                    case 'i':
                        String tempInterval = getAndCheckOptArg(intervalFlag, ch, g);
                        intervalFlag = true;
                        // -i is read in seconds, so -i 10 sets interval to 10000 ms. A non-numeric
                        // value throws, and the outer catch makes parseOption return false without
                        // calling usage.
                        this.interval = Long.parseLong(tempInterval);
                        this.interval = this.interval * 1000; //Converting to Milli-Second
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval = " + interval);
                        break;
                    case 'L':
                        printLevel = getAndCheckOptArg(printLevelFlag, ch, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "printLevel = " + printLevel);
                        printLevelFlag = true;
                        break;
                    case 'D':
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting debug on.");
                        break;
                    case 'r':
                        tempInterval = getAndCheckOptArg(retryFlag, ch, g);
                        retryFlag = true;
                        try {
                            // If the value is not an integer, maxRetryConnection keeps whatever
                            // value it already held.
                            this.maxRetryConnection = Integer.parseInt(tempInterval);
                            cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + tempInterval);
                        } catch (Exception e) {
                            cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = " + tempInterval + ", Setting default value 60");
                        }
                        break;
                    case 'M':
                        // A non-numeric -M throws and ends parsing through the outer catch; only 0
                        // and 1 pass the range check below.
                        connectionMode = Integer.parseInt(getAndCheckOptArg(mongoDBConnectionModeFlag, ch, g));
                        mongoDBConnectionModeFlag = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Settinh mongodb database connection mode = " + connectionMode);
                        break;
                    case '?':
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Invalid option");
                        // An unknown option stops parsing at once; usage also closes the monitor.
                        usage("Invalid option -" + (char) g.getOptopt());
                        return false;
                }
            }
            if (!statsTypeFlag) {
                usage("Options [-s <mongodb stats type>] is mandatory monitor parameter.");
                return false;
            }

            // The stats type is matched in any case, but printData compares it to "server"
            // exactly, so "-s SERVER" passes here yet takes printData's non-server branch.
            if (!(statsType.equalsIgnoreCase("server") || statsType.equalsIgnoreCase("collection") || statsType.equalsIgnoreCase("database") || statsType.equalsIgnoreCase("replica"))) {
                usage("stats type -s [server, collection, database, replica] should be one of them.");
                return false;
            }
            // Giving -f turns on SSL, and the path must come back non-empty from
            // validateConfigFilename or the monitor is closed.
            if (pemFilePathFlag) {
                cmonLog.debugLogAlways(className, "parseOption", "", "", "mongodb monitor is using ssl connection.");
                mongoDBConfiguration.setSSLEnabled(true);
                String tempStr = mongoDBConfiguration.validateConfigFilename(pemFilePath);
                if (tempStr != null && !tempStr.equals("")) {
                    mongoDBConfiguration.setPemFilePath(tempStr);
                } else {
                    cmonLog.errorLog(className, "parseOption", "", "", "file path = " + tempStr + " not exsist hence closing monitor.");
                    closeMonitor();
                    return false;
                }
            }
            if (mongoDBConnectionModeFlag) {
                if (!(connectionMode == 0 || connectionMode == 1)) {
                    usage("dbconnection mode may have -M <0 = connect to all db> or <1= connect to specific db> only possible values.");
                    return false;
                }
            }
            // Mode 0, which is also the default, rejects -d, so a database list is accepted only
            // together with -M 1.
            if (connectionMode == 0) {
                if (mongoDBDatabaseNameFlag) {
                    usage("while connection mode = 0 , then no need to specify database instances with <-d> flag");
                    return false;
                }
            }
            if (dataBaseNameArray != null && dataBaseNameArray.length > 0) {
                for (String dataBaseName : dataBaseNameArray) {
                    dataBaseNameList.add(dataBaseName);
                }
            }
            // With no -d the list is just "admin". For example, server and replica stats always
            // query only "admin", because they reject both -d and -M.
            if (dataBaseNameList.size() == 0) {
                dataBaseNameList.add("admin");
            }
            // Server and replica stats accept neither -d nor -M.
            if (statsType.equalsIgnoreCase("server")) {
                if (mongoDBDatabaseNameFlag || mongoDBConnectionModeFlag) {
                    usage("-d <database name list> OR -M <connection mode> can not used while stats type =" + statsType);
                    return false;
                }
            }
            if (statsType.equalsIgnoreCase("replica")) {
                if (mongoDBDatabaseNameFlag || mongoDBConnectionModeFlag) {
                    usage("-d <database name list> OR -M <connection mode> can not used while stats type =" + statsType);
                    return false;
                }
            }
            // Host, port, credentials and the remaining settings are written only after every
            // check has passed, so a rejected argument set leaves them unset.
            mongoDBConfiguration.setMongoDBHost(hostName);
            mongoDBConfiguration.setMongoDBPort(portNumber);
            mongoDBConfiguration.setMongoDBUserName(userName);
            mongoDBConfiguration.setDatabaseList(dataBaseNameList);
            mongoDBConfiguration.setConnectionMode(connectionMode);
            if (this.isPasswordEncrypted) {
                mongoDBConfiguration.setMongoDBPassword(cmonUtils.decryptText(password));
            } else {
                mongoDBConfiguration.setMongoDBPassword(password);
            }
            mongoDBConfiguration.setVectorPrefix(vectorPrefix);
            mongoDBConfiguration.setPrintLevel(printLevel);
            mongoDBConfiguration.setStatsType(statsType);
            // The separator is the inherited strVectorSeparator, not an option of this monitor.
            mongoDBConfiguration.setStrVectorSeparator(strVectorSeparator);
            return true;
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parsing option = ", e);
            return false;
        }
    }

    @Override
    public void runOnce() {
        cmonLog.debugLog(className, "runOnce", "", "", "method called.");
        try {
            // The reader is chosen once from the configuration and reused for every database on
            // every cycle.
            MongoDBDataReader reader = new MongoDBFactory(cmonLog).getMetricManagerFactory(this.mongoDBConfiguration);
            while (true) {
                // This check runs first on every pass, including passes that only retry the
                // connection.
                if (cmonUtils.isTestOver(this.strTestRun, this.partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                    break;
                }
                // With a null client the loop only retries. For example, with maxRetryConnection
                // 3, three failed builds each sleep one interval and raise retryCount to 1, 2 and
                // 3, and the next pass closes the monitor.
                if (this.mongoDBConfiguration.getMongoClient() == null) {
                    if (retryCount >= this.maxRetryConnection) {
                        cmonLog.errorLog(className, "runOnce", "", "", "Method called for " + retryCount + " time. Maximum limit '" + this.maxRetryConnection + "' reached for retrying a new connection. Closing the Monitor.");
                        closeMonitor();
                        break;
                    }
                    if (!this.mongoDBConfiguration.buildMongoDBClient()) {
                        cmonLog.errorLog(className, "runOnce", "", "", "Connection is not made wiht mongo db, it will retry after interval " + interval);
                        Thread.sleep(interval);
                        retryCount++;
                        cmonLog.errorLog(className, "runOnce", "", "", "Monitor is retrying to make mongo db conection retry count " + retryCount + " ms.");
                        continue;
                    }
                }
                HashMap<String, MongoDBModel> metricMap = null;
                // Collects every vector seen in this cycle across all databases, so the deletion
                // step below can find the vectors that have disappeared.
                ArrayList<String> activeVectorList = new ArrayList<>();
                for (String dbName : this.mongoDBConfiguration.getDatabaseList()) {
                    // metricMap is overwritten for each database, so only the last database's
                    // result decides the null check below. An empty map sends nothing, but it does
                    // not close the monitor.
                    metricMap = reader.fetchMetrics(this.mongoDBConfiguration.getMongoClient().getDatabase(dbName));
                    if (metricMap != null && !metricMap.isEmpty()) {
                        printData(metricMap, reader, activeVectorList);
                    }
                }
                if (metricMap == null) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Command is not executed may be due to permisson issue or error in running command, so closing monitor ..");
                    closeMonitor();
                    break;
                }
                Set<String> dbSummaryInformation = seqnVectorMap.keySet();
                StringBuffer removeVectorBuffer = new StringBuffer();
                // Removing entries while iterating is allowed because the key set is a
                // ConcurrentHashMap view.
                for (String vector : dbSummaryInformation) {
                    if (!activeVectorList.contains(vector)) {
                        // Each missing vector is added as "id:name ". For example, with 0:a and
                        // 1:b known and only a reported, the message is "DELETE_VECTOR|1:b ". The
                        // custom_monitor entry never enters the map, so it is never deleted.
                        removeVectorBuffer.append(seqnVectorMap.get(vector)).append(":").append(vector).append(" ");
                        seqnVectorMap.remove(vector);
                    }
                }
                if (!removeVectorBuffer.toString().equals("")) {
                    String message = "DELETE_VECTOR|" + removeVectorBuffer.toString();
                    cmonLog.debugLogAlways(className, "printData", "", "", "Sending Delete Vector Message to NS/NDE = " + message);
                    sendData(message + "\n");
                }

                // Reaching this point means the client worked, so later connection losses get the
                // full retry allowance again.
                retryCount = 0;
                if (this.server != null) {
                    // With a Server, a closed heartbeat read ends the monitor; with an executor,
                    // the monitor ends when the executor says it is over.
                    if (this.server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLogAlways(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        break;
                    }
                } else if (executor != null && executor.isMonitorOver()) {
                    cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                    closeMonitor();
                    break;
                }
                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                // interval is in milliseconds here, after the conversion in parseOption.
                Thread.sleep(interval);
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "runOnce", "", "", "exception ocuured:", e);
            // Any exception ends the loop for good; the monitor is not restarted.
            closeMonitor();
        }
    }

    /**
     * Sends one line per entry of a database's metric map and records in activeVectorList which
     * vectors are live. Ids are shared across databases, so the same name from two databases gets
     * one id and is sent twice.
     */
    private void printData(HashMap<String, MongoDBModel> metricsMap, MongoDBDataReader reader, ArrayList<String> activeVectorList) {
        cmonLog.debugLog(className, "printData", "", "", "method called. Data = " + metricsMap.toString());
        try {
            for (String vectorName : metricsMap.keySet()) {
                MongoDBModel serverModel = metricsMap.get(vectorName);
                if (!vectorName.equals("custom_monitor")) {
                    // A name seen for the first time gets the next vectorCount value, starting
                    // from 0.
                    if (seqnVectorMap.get(vectorName) == null) {
                        seqnVectorMap.put(vectorName, vectorCount++);
                    }
                    if (!activeVectorList.contains(vectorName)) {
                        activeVectorList.add(vectorName);
                    }
                    // The line format is "id:name|result", for example "3:mydb|..." followed by a
                    // newline.
                    sendData(seqnVectorMap.get(vectorName) + ":" + vectorName + "|" + serverModel.printResult() + "\n");
                } else {
                    // Under server stats the custom entry must be a MongoDBServerModel. It is
                    // printed against the previous cycle's model and then stored for the next
                    // cycle; other stats types print it on its own.
                    if (mongoDBConfiguration.getStatsType().equals("server")) {
                        MongoDBServerModel serverCustomModel = (MongoDBServerModel) serverModel;
                        sendData(serverCustomModel.printResult(prevServerModel) + "\n");
                        prevServerModel = serverCustomModel;

                    } else {
                        sendData(serverModel.printResult() + "\n");
                    }
                }
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
            logEvent("Critical", "Connection closed by netstorm");
            closeMonitor();
        }
    }

    @Override
    public void usage(String text) {
        cmonLog.errorLog(className, "usage", "", "", text);
        logEvent("Critical", "Error: Usage - " + className + " -h <mongodb hostName> -p <mongodb portNumber> -U <mongodb userName> -P <mongodb password> -f <mongodb pemFile path> -L <printLevel> -i < Interval in milli-seconds> -r <monitor connection retry count> -D <to enable debug log> -X < -vectorPrefix>");
        logEvent("Critical", "Error:" + text);
        closeMonitor();
    }

    /**
     * Runs the monitor stand-alone with output to System.out; isFromMain makes closeMonitor call
     * System.exit.
     */
    public static void main(String[] args) {
        cm_mongo_db_monitor_stats lcm_mongo_db_monitor_stats = new cm_mongo_db_monitor_stats();
        lcm_mongo_db_monitor_stats.isFromMain = true;
        lcm_mongo_db_monitor_stats.outToClient = new DataOutputStream(System.out);
        // The result isn't checked here; the usage and pem-file failure paths have already exited
        // the JVM through closeMonitor.
        lcm_mongo_db_monitor_stats.parseOption(args);
        if (lcm_mongo_db_monitor_stats.printLevel.equalsIgnoreCase("header")) {
            lcm_mongo_db_monitor_stats.printVector();
        } else {
            lcm_mongo_db_monitor_stats.runOnce();
        }
    }

    /**
     * Header mode is one-shot. It connects once, prints a single line of "id:name" pairs for the
     * vectors of every database in the list and always ends with closeMonitor. Only the metrics of
     * the last database in the list decide whether a header is printed.
     */
    private void printVector() {
        cmonLog.debugLog(className, "printVector", "", "", "method called.");
        try {
            // Header mode builds the client once and does not retry.
            this.mongoDBConfiguration.buildMongoDBClient();
            if (this.mongoDBConfiguration.getMongoClient() == null) {
                cmonLog.errorLog(className, "printVector", "", "", "Unable to create mongo client hence closing monitor. check for server credentials.");
                closeMonitor();
            }
            this.mongoDBConfiguration.setMongoClient(this.mongoDBConfiguration.getMongoClient());
            MongoDBDataReader reader = new MongoDBFactory(cmonLog).getMetricManagerFactory(this.mongoDBConfiguration);
            HashMap<String, MongoDBModel> metricsMap = null;
            // The vectors of every database, in the order printData meets them.
            Set<String> dbSummaryInformation = new LinkedHashSet<>();
            for (String dbName : this.mongoDBConfiguration.getDatabaseList()) {
                metricsMap = reader.fetchMetrics(this.mongoDBConfiguration.getMongoClient().getDatabase(dbName));
                // The LinkedHashSet keeps first-seen order and drops a name that appears in more
                // than one database.
                if (metricsMap != null) {
                    dbSummaryInformation.addAll(metricsMap.keySet());
                }
            }
            if (metricsMap == null) {
                cmonLog.errorLog(className, "printVector", "", "", "metric could not capture by mongo client, may be mongo db has been shut down.");
                closeMonitor();
                return;
            } else {
                StringBuffer buffer = new StringBuffer();
                if (dbSummaryInformation != null && dbSummaryInformation.size() > 0) {
                    for (String vector : dbSummaryInformation) {
                        // Ids are assigned in set order from vectorCount. For example, vectors a
                        // and b give the line "0:a 1:b " followed by a newline.
                        if (!seqnVectorMap.containsKey(vector)) {
                            seqnVectorMap.put(vector, vectorCount++);
                        }
                        buffer.append(seqnVectorMap.get(vector) + ":" + vector).append(" ");
                    }
                    buffer.append('\n');
                    cmonLog.debugLog(className, "printVector", "", "", "Vectors are:" + seqnVectorMap.keySet());
                    sendData(buffer.toString());
                } else {
                    // With an empty vector list nothing is sent, but the monitor still closes
                    // below.
                    cmonLog.errorLog(className, "printVector", "", "", "vector list is empty hence closing monitor");
                }
            }
        } catch (Exception e1) {
            // On an exception a critical event is logged, and the closeMonitor after this block
            // still runs.
            logEvent("Critical", "Caught exception in printing vectors, may be connection is termineted form MongoDB");
            cmonLog.stackTraceLog(className, "printVector", "", "", "Caught exception in printing vectors, may be connection is termineted form MongoDB", e1);
        }
        closeMonitor();
    }

    @Override
    public void closeMonitor() {
        cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
        if (this.mongoDBConfiguration != null) {
            this.mongoDBConfiguration.closeMongoClient();
        }
        if (!isFromMain) {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            if (this.server != null) {
                cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
                // The Server is told which test run's monitor thread to end; the executor needs no
                // key.
                this.server.endMonitorThread(strTestRun);
            } else if (this.executor != null) {
                cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
                this.executor.endMonitorThread();
            }
        } else {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            // The JVM exits with status 0 in every case, including after usage errors.
            System.exit(0);
        }
    }
}
