/*
 * Runs an Oracle AWR monitor that takes its options from a command-argument string (from a Server
 * or MonitorExecutor) or from the command line (standalone). It validates the options and starts
 * an OracleAWRStatsEx worker on the resolved report file, then loops. Each pass checks whether the
 * test is over, pulls the model map for the chosen graph type, and sends either "key|data" records
 * or one header line of instance ids. Output goes to executor.sendOutput when an executor exists,
 * otherwise to a DataOutputStream over the server socket or System.out. Fields set by parseOption
 * are read by every later step, so parseOption must run before runOnce.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Runs as a monitor that reads Oracle AWR stats through its own OracleAWRStatsEx thread. Each
 * pass sends either data lines or a header line, depending on the print level.
 */
public class cm_oracle_awr_mon_ex implements Monitor

{


    /**
     * Base log names; setInitialConfig may prefix them with the test run and partition before
     * CmonLog is built from them.
     */
    private String debugLogfileName = "cm_oracle_awr_mon_ex_debug.log";
    private String errorLogfileName = "cm_oracle_awr_mon_ex_error.log";
    /**
     * Static so the static validateStrAsDouble can log; shared by all instances and reassigned by
     * every constructor through setInitialConfig.
     */
    private static CmonLog cmonLog = null;
    private CmonConfig cmonConfig = null;
    private static CmonUtils cmonUtils = null;

    /**
     * "NA" means no test run: log names stay unprefixed, and the value is also passed to
     * isTestOver on every pass.
     */
    private String strTestRun = "NA";
    private String userName = "netstorm";
    private static String className = "cm_oracle_awr_mon";
    /**
     * Milliseconds; replaced by Utils.getDefaultInterval in setInitialConfig and again by -i if
     * given, then passed to the stats worker.
     */
    private long interval = 10000; //10sec
    /**
     * Set by -f or resolved from the -c command; parseOption hands it to showEventsAndExit if it
     * is not an absolute path.
     */
    private String logFileNameWithPath = "";

    private String cmdName = "";  //This are for Input with command
    private String fileType = "HTML"; //Deafult it will be HTML
    private String graphType = "DBStats"; //Deafult is DBStats

    private TreeSet<File> sortedSetOfFiles;

    long startTime = 0;
    /**
     * Only the map matching graphType is ever filled by getOracleAWRStatsData and read by
     * printResult; the others stay null.
     */
    private HashMap<String, DBModel> instanceDBStatsMap = null;
    private HashMap<String, TimeModel> instanceTimeModelMap = null;
    private HashMap<String, ForeGroundWaitModel> instanceForeGroundWaitMap = null;
    private HashMap<String, CurrentBlocksServedModel> instanceCurrentBlocksServedMap = null;
    private HashMap<String, SystemsStatsModel> instanceSysStat = null;
    private File lastFile;
    private long lastModificationDate = 0;
    /**
     * The background reader; built once by createAWRReportThread, reused afterwards, and cleared
     * only by closeMonitor in server mode.
     */
    private OracleAWRStatsEx oracleAWRStats = null;
    /**
     * Set to false only by main; inside this class it only changes which debug message parseOption
     * writes.
     */
    boolean bolRunningAsThread = true;
    /**
     * Whichever of server or executor is non-null decides where sendData writes and how
     * closeMonitor stops; with both null the monitor is standalone.
     */
    private Server server = null;
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;
    private Socket clientSocket;
    /**
     * Null, empty or "Noprefix" (any case) leaves keys bare; any other value is joined to each key
     * with "_".
     */
    public String vectorPrefix = "";
    /**
     * Must be supplied with -L; parseOption accepts only "data" or "header", trimmed and compared
     * case-insensitively.
     */
    public String printLevel = "data";  // value = data/header
    /**
     * A value above zero adds the partition to log names and is passed to isTestOver together with
     * the test run.
     */
    private long partitionID = 0;
    MonitorExecutor executor = null;

    /**
     * Builds the config first, then computes the log names, and only then creates CmonLog, because
     * CmonLog receives the names at construction. For test run 1234 and partition 2 the debug log
     * becomes "TR1234_2_cm_oracle_awr_mon_ex_debug.log"; with partition 0 it is
     * "TR1234_cm_oracle_awr_mon_ex_debug.log".
     */
    private void setInitialConfig(MonParameters monParametes) {

        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");


        strTestRun = Utils.getTestRun(monParametes);
        partitionID = Utils.getPartitionID(monParametes);

        if (!strTestRun.equals("NA")) {
            if (partitionID > 0) {
                debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + debugLogfileName;
                errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + errorLogfileName;
            } else {
                debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
                errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
            }
        }
        cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

        // Runs after the logger exists; any -i option parsed later overrides this default.
        interval = Utils.getDefaultInterval(monParametes);
    }

    /**
     * Used by main; passes null as the monitor parameters to setInitialConfig.
     */
    public cm_oracle_awr_mon_ex() {
        setInitialConfig(null);
    }

    public cm_oracle_awr_mon_ex(Server server) {
        this.server = server;
        setInitialConfig(server.monParameters);
    }

    public cm_oracle_awr_mon_ex(MonitorExecutor executor) {
        this.executor = executor;
        setInitialConfig(executor.getMonParameters());
    }

    /**
     * Common failure path for option errors: prints the message and usage to stdout, then passes
     * -1 to cmonUtils.exitMonitor.
     */
    private void usage(String msg) {
        System.out.println("Error: " + msg);
        System.out.println("Error: Usage - java " + className + " -f/--file <File Name> " +
                "[-i Interval in milli-seconds] [-D - to enable debug log]");
        cmonUtils.exitMonitor(-1);
    }

    /**
     * Enforces two rules for options that take a value. A second occurrence fails through the
     * caller's flag in bolOptSet, and an argument that is null or starts with "-" also fails, so
     * "-i -5" is rejected. opt is an int, so the messages show the option's character code, for
     * example 105 for 'i'.
     */
    private String getAndCheckOptArg(boolean bolOptSet, int opt, Getopt getopt) {
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
                "Method called. opt = " + opt);

        if (bolOptSet) {
            usage("Duplicate " + opt + " option.");
        }

        String retString = getopt.getOptarg();
        if ((retString == null) || (retString.startsWith("-"))) {
            usage("Invalid option argument - " + retString + ", for option " + opt);
        }
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
                "Argument for option " + opt + " is " + retString);
        return retString;
    }

    /*
     * Parsing Options of command line
     */

    private void parseOption(String[] args) {
        // Reads all options first, then validates them in a fixed order: print level present and
        // valid, -T present, file type, graph type, exactly one of -c and -f, then decoding and
        // the absolute-path check. Any exception thrown along the way ends in the catch block,
        // which reports invalid arguments through showEventsAndExit.
        cmonLog.debugLog(className, "parseOption", "", "", "Method called." + args.length);

        try {
            boolean bolFileSet = false;
            boolean bolCommandSet = false;

            boolean bolTypeSet = false;
            boolean bolGraphTypeSet = false;
            boolean bolUserNameSet = false;
            boolean bolIntervalSet = false;
            boolean bolVectorPrefix = false;
            // One seen-flag per option that takes a value, used only to detect duplicates; -D has
            // no flag, so it may repeat.
            boolean bolPrintLevel = false;

            int opt;
            // Nine entries, filled at indexes 0 to 8; each long name returns the same character as
            // its short form, so both spellings reach one case.
            LongOpt[] longopts = new LongOpt[9];

            longopts[0] = new LongOpt("file", LongOpt.REQUIRED_ARGUMENT, null, 'f');

            longopts[1] = new LongOpt("command", LongOpt.REQUIRED_ARGUMENT, null, 'c');

            longopts[2] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't');


            longopts[3] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
            longopts[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
            longopts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
            longopts[6] = new LongOpt("graphtype", LongOpt.REQUIRED_ARGUMENT, null, 'T');
            longopts[7] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
            longopts[8] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');


            // A letter followed by ':' needs an argument; only D stands alone.
            Getopt getopt = new Getopt(className, args, "f:c:t:U:i:T:L:X:D", longopts);

            while ((opt = getopt.getopt()) != -1) {
                switch (opt) {
                    //if log file with path given by ns
                    case 'f':
                        logFileNameWithPath = getAndCheckOptArg(bolFileSet, opt, getopt);
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Setting logFileNameWithPath = " + logFileNameWithPath);
                        bolFileSet = true;
                        break;

                    //if command to find log file path given by ns
                    case 'c':

                        cmdName = getAndCheckOptArg(bolCommandSet, opt, getopt);
                        bolCommandSet = true;
                        break;


                    //if log file type given by ns
                    case 't':
                        fileType = getAndCheckOptArg(bolTypeSet, opt, getopt);
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Setting fileType = " + fileType);
                        bolTypeSet = true;
                        break;

                    //if log Graph type is given
                    case 'T':
                        graphType = getAndCheckOptArg(bolGraphTypeSet, opt, getopt);
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Setting graphType = " + graphType);
                        bolGraphTypeSet = true;
                        break;

                    //if username given by ns
                    case 'U':
                        userName = getAndCheckOptArg(bolUserNameSet, opt, getopt);
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Setting userName = " + userName);
                        bolUserNameSet = true;
                        break;

                    //if vector Prefix given by ns
                    case 'X':
                        vectorPrefix = getAndCheckOptArg(bolVectorPrefix, opt, getopt);
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Setting vector Prefix = " + vectorPrefix);
                        bolVectorPrefix = true;
                        break;

                    //if interval given by ns
                    case 'i':
                        String strInterval = getAndCheckOptArg(bolIntervalSet, opt, getopt);
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Setting interval = " + strInterval);
                        bolIntervalSet = true;
                        // The raw string is logged before ValidateInterval converts it; the result
                        // replaces the default interval.
                        interval = cmonUtils.ValidateInterval(strInterval);
                        break;
                    //if debug flag given by ns
                    case 'D':
                        // Turns debugging on in the same config object that cmonLog was built with
                        // in setInitialConfig.
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Setting the debug on");
                        break;
                    //if print level given by ns
                    case 'L':
                        String strPrintLevel = getAndCheckOptArg(bolPrintLevel, opt, getopt);
                        printLevel = strPrintLevel;
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Setting the debug on");
                        bolPrintLevel = true;
                        break;
                    //if options given by ns are not as per the above list
                    case '?':
                        cmonLog.debugLog(className, "parseOption", "", "",
                                "Invalid option");
                        usage("Invalid option " + opt + " option.");
                        break;
                }
            }

            // Checked first: without -L the monitor does not know whether to send data or a
            // header.
            if (!bolPrintLevel) {
                cmonUtils.showEventsAndExit("print Level is not given, nothing to do.. Exiting", null,
                        "Critical", "Print Level is not given, nothing to do.. Exiting");
                cmonLog.errorLog(className, "parseOption", "", "", "Print Level is not given, nothing to do.. Exiting");
                cmonUtils.exitMonitor(0);
            }
            // Example: " Header " passes after trim, while "summary" takes the exit path.
            if ((!printLevel.trim().equalsIgnoreCase("data")) && !printLevel.trim().equalsIgnoreCase("header")) {
                cmonUtils.showEventsAndExit("Invalid print Level given, nothing to do.. Exiting", null,
                        "Critical", "Invalid print Level given, nothing to do.. Exiting");
                cmonLog.errorLog(className, "parseOption", "", "", "nvalid print Level given, nothing to do.. Exiting");
                cmonUtils.exitMonitor(0);
            }


            // The graph type has a default, but it must still be given on the command line; only
            // the seen-flag is tested here.
            if (!bolGraphTypeSet) {
                cmonLog.debugLog(className, "parseOption", "", "",
                        "Mandatory option [--type/-T] is missing");
                usage("Mandatory option [--type/-T] is missing");
            }
            if (bolRunningAsThread) {
                cmonLog.debugLog(className, "parseOption", "", "",
                        "Method called.And This is running as a Separate Thread.");
            } else {
                cmonLog.debugLog(className, "parseOption", "", "",
                        "Method called.And This is running as a standalone programme.");
            }


            // fileType defaults to HTML, so this can only fail when -t supplies something other
            // than HTML or TEXT (any case).
            if (!isValidFileType()) {
                cmonUtils.showEventsAndExit("Invalid File type given, nothing to do.. Exiting", null,
                        "Critical", "Invalid File type given, nothing to do.. Exiting");
                cmonLog.debugLog(className, "parseOption", "", "", "Invalid File type given, nothing to do.. Exiting");

                cmonUtils.exitMonitor(0);
            }
            if (!isValidGraphType()) {
                cmonUtils.showEventsAndExit("Invalid Graph type given, nothing to do.. Exiting", null,
                        "Critical", "Invalid Graph type given, nothing to do.. Exiting");
                cmonLog.debugLog(className, "parseOption", "", "", "Invalid Graph type given, nothing to do.. Exiting");
                cmonUtils.exitMonitor(0);
            }
            /*
            * Either command name or file name could be given
            */

            if (!bolCommandSet && !bolFileSet) {
                cmonLog.debugLog(className, "parseOption", "", "",
                        "Mandatory option [-c/-f] is missing");
                usage("Mandatory option [-c/-f] is missing");
            }

            // The earlier check needs at least one of -c and -f; this one rejects both, leaving
            // exactly one source for the path.
            if (bolFileSet && bolCommandSet) {
                cmonLog.debugLog(className, "parseOption", "", "",
                        "Either [-c] or [-f] can be given, all can not be used together");
                usage("Either [-c] or [-f] can be used");
            }

            // Shared by both decode branches; only one branch can run, so a non-empty buffer
            // points to that branch's decode.
            StringBuffer errorBuffer = new StringBuffer();


            if (bolCommandSet) {
                /*
              * step 1 - decode the command
              * step 2 - get the path of log file
              */
                cmonLog.debugLog(className, "parseOption", "", "", "the given command name is - " + cmdName);
                // The command is decoded first, and the decoded text is then used by
                // getFileNameByCommand to obtain the report path.
                cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true, errorBuffer);
                if (errorBuffer.length() > 0) {
                    cmonUtils.showEventsAndExit("Error in doecode command name", null, "Major",
                            "Get the error - " + errorBuffer.toString());
                }
                logFileNameWithPath = cmonUtils.getFileNameByCommand(cmdName);
                cmonLog.debugLog(className, "parseOption", "", "", "After executing the command, the filepath is - " + logFileNameWithPath);

                // A null or empty result from the command counts as a failure to find the file.
                if ((logFileNameWithPath == null) || (logFileNameWithPath.equals(""))) {
                    cmonUtils.showEventsAndExit("Error in getting file name by command", null, "Major",
                            "Not able to get log file name through command - " + cmdName);
                }
            }

            if (bolFileSet) {
                // Decode the given file path
                cmonLog.debugLog(className, "parseOption", "", "", "the file path is - " + logFileNameWithPath);
                logFileNameWithPath = cmonUtils.decodeArgument("fileNameWithPath", logFileNameWithPath, true, errorBuffer);
                if (errorBuffer.length() > 0) {
                    cmonUtils.showEventsAndExit("Error in doecode file path ", null, "Major",
                            "Get the error - " + errorBuffer.toString());
                }
                cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + logFileNameWithPath);
            }

            // Either path source must end absolute: "logs/awr.html" fails this check and
            // "/data/awr.html" passes.
            File file = new File(logFileNameWithPath);
            if (!file.isAbsolute()) {
                cmonUtils.showEventsAndExit("Error in getting file name ", null, "Major",
                        "Not able to get log file name. ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
            cmonUtils.showEventsAndExit("Invalid Arguments found", null, "Critical",
                    "Could not found valid MBean query arguments");
        }
    }

    /**
     * Synchronized like createAWRReportThread, so the two never run at once on this instance. It
     * replaces only the map field that matches graphType. If the call throws, the exception is
     * logged and swallowed, the field keeps its earlier value, and printResult sends that older
     * map again.
     */
    private synchronized void getOracleAWRStatsData() {
        cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
                "Method called. log file name = " + logFileNameWithPath);

        try {
            // Two graph types use OracleAWRStatsEx constants and three use literals; these
            // literals must match isValidGraphType and printResult exactly.
            if (graphType.equalsIgnoreCase(OracleAWRStatsEx.DBStats)) {
                instanceDBStatsMap = oracleAWRStats.createDBStatsObj();
                cmonLog.debugLog(className, "getOracleAWRStatsData", "", "",
                        "Got data from thread of cache sizes= " + instanceDBStatsMap.toString());
            } else if (graphType.equalsIgnoreCase(OracleAWRStatsEx.TimeStats)) {
                instanceTimeModelMap = oracleAWRStats.createTimeModelObj();
            } else if (graphType.equalsIgnoreCase("ForeGroundStats")) {
                instanceForeGroundWaitMap = oracleAWRStats.createForeGroundWaitModel();
            } else if (graphType.equalsIgnoreCase("ConcurrentServedStats")) {
                instanceCurrentBlocksServedMap = oracleAWRStats.createCurrentBlocksServedModel();
            } else if (graphType.equalsIgnoreCase("SystemStats")) {
                instanceSysStat = oracleAWRStats.createSysStatModel();
            }

            cmonLog.debugLog(className, "getOracleAWRData", "", "",
                    "Method called. log file name = " + logFileNameWithPath);
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getOracleAWRStatsData", "", "", "Exception caught", e);
        }

    }

    /**
     * Case-insensitive; only HTML and TEXT are accepted.
     */
    private boolean isValidFileType() {
        return fileType.equalsIgnoreCase("HTML") || fileType.equalsIgnoreCase("TEXT");
    }

    /**
     * Same five graph types, compared the same way, as in getOracleAWRStatsData and printResult.
     */
    private boolean isValidGraphType() {
        return graphType.equalsIgnoreCase(OracleAWRStatsEx.DBStats) ||
                graphType.equalsIgnoreCase(OracleAWRStatsEx.TimeStats) ||
                graphType.equalsIgnoreCase("ForeGroundStats") ||
                graphType.equalsIgnoreCase("ConcurrentServedStats") ||
                graphType.equalsIgnoreCase("SystemStats");

    }

    /**
     * Returns true only if Double.parseDouble succeeds. "12.5" and "1e3" pass, "N/A" fails, and
     * null fails too because the NullPointerException is caught with the rest; each failure is
     * logged with the vector name.
     */
    static boolean validateStrAsDouble(String data, String vectName) {
        try {
            Double.parseDouble(data);
        } catch (Exception e) {
            cmonLog.errorLog(className, "validateStrAsDouble", "", "", "Invalid data value '" + data + "' for " + vectName);
            return false;
        }
        return true;
    }


    /**
     * Send data back to server
     *
     * @param data Data to send
     */
    private void sendData(String data) throws Exception {
        // The executor takes precedence; otherwise outTOClient must already be set by startMonitor
        // or main. writeBytes writes only the low byte of each char.
        cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null) {
            executor.sendOutput(data, true);
        } else {
            outTOClient.writeBytes(data);
            outTOClient.flush();
        }
    }


    /**
     * Header mode: joins every value of instanceIdMap with a trailing space, ends the line with
     * "\n" and sends it. It then calls closeMonitor on success and on failure alike.
     */
    private void printVector() {

        cmonLog.debugLog(className, "printResult", "", "", "Method called.");

        try {
            // Raw Set from the worker's map; the loop casts it to Set<String>, and the value order
            // follows that map's key order.
            Set ids = oracleAWRStats.instanceIdMap.keySet();

            StringBuffer strBuffer = new StringBuffer();
            for (String idName : (Set<String>) ids) {
                strBuffer.append(oracleAWRStats.instanceIdMap.get(idName)).append(" ");

            }

            strBuffer.append("\n");
            sendData(strBuffer.toString());
            closeMonitor();

        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "printResult", "", "", "Exception - ", e);
            closeMonitor();
        }

    }

    /**
     * Data mode: one record per map entry, the key (with any prefix) then "|" then getData(). For
     * prefix "db1", key "inst1" and data "42" the record is "db1_inst1|42". Records are appended
     * back to back with no separator added here. If the selected map is null, an empty string is
     * sent. On an exception the monitor is closed.
     */
    private void printResult() {

        cmonLog.debugLog(className, "printResult", "", "", "Method called.");

        try {
            StringBuffer strBuffer = new StringBuffer();
            if (graphType.equalsIgnoreCase(OracleAWRStatsEx.DBStats) && instanceDBStatsMap != null) {
                for (String key : instanceDBStatsMap.keySet()) {
                    DBModel dbObj = instanceDBStatsMap.get(key);
                    // Same prefix rule in all five branches: null, empty or "Noprefix" leaves the
                    // key bare.
                    if (vectorPrefix == null || vectorPrefix.equals("") || vectorPrefix.equalsIgnoreCase("Noprefix")) {
                        strBuffer.append(key).append("|").append(dbObj.getData());

                    } else {

                        strBuffer.append(vectorPrefix).append("_").append(key).append("|").append(dbObj.getData());
                    }
                }
            } else if (graphType.equalsIgnoreCase(OracleAWRStatsEx.TimeStats) && instanceTimeModelMap != null) {
                for (String key : instanceTimeModelMap.keySet()) {
                    TimeModel timeObj = instanceTimeModelMap.get(key);
                    if (vectorPrefix == null || vectorPrefix.equals("") || vectorPrefix.equalsIgnoreCase("Noprefix")) {
                        strBuffer.append(key).append("|").append(timeObj.getData());
                    } else {

                        strBuffer.append(vectorPrefix).append("_").append(key).append("|").append(timeObj.getData());
                    }
                }
            } else if (graphType.equalsIgnoreCase("ForeGroundStats") && instanceForeGroundWaitMap != null) {
                for (String key : instanceForeGroundWaitMap.keySet()) {
                    ForeGroundWaitModel foreGroundWaitObj = instanceForeGroundWaitMap.get(key);
                    if (vectorPrefix == null || vectorPrefix.equals("") || vectorPrefix.equalsIgnoreCase("Noprefix")) {
                        strBuffer.append(key).append("|").append(foreGroundWaitObj.getData());
                    } else {

                        strBuffer.append(vectorPrefix).append("_").append(key).append("|").append(foreGroundWaitObj.getData());
                    }

                }
            } else if (graphType.equalsIgnoreCase("ConcurrentServedStats") && instanceCurrentBlocksServedMap != null) {
                for (String key : instanceCurrentBlocksServedMap.keySet()) {
                    CurrentBlocksServedModel currentBlocksServedObj = instanceCurrentBlocksServedMap.get(key);
                    if (vectorPrefix == null || vectorPrefix.equals("") || vectorPrefix.equalsIgnoreCase("Noprefix")) {
                        strBuffer.append(key).append("|").append(currentBlocksServedObj.getData());
                    } else {

                        strBuffer.append(vectorPrefix).append("_").append(key).append("|").append(currentBlocksServedObj.getData());
                    }

                }
            } else if (graphType.equalsIgnoreCase("SystemStats") && instanceSysStat != null) {
                for (String key : instanceSysStat.keySet()) {
                    SystemsStatsModel SystemStatsObj = instanceSysStat.get(key);
                    if (vectorPrefix == null || vectorPrefix.equals("") || vectorPrefix.equalsIgnoreCase("Noprefix")) {
                        strBuffer.append(key).append("|").append(SystemStatsObj.getData());
                    } else {

                        strBuffer.append(vectorPrefix).append("_").append(key).append("|").append(SystemStatsObj.getData());
                    }
                }
            }

            // Sent whole in a single sendData call once every record for this pass is built.
            cmonLog.debugLog(className, "printResult", "", "", "Going to print result=" + strBuffer.toString());
            sendData(strBuffer.toString());


        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "printResult", "", "", "Exception - ", e);
            closeMonitor();
        }

    }

    /**
     * Check if file name matches file name pattern(xxx*yyy) or not
     */
    class CustomFileFilter implements FilenameFilter {
        String fileNamePattern = "";

        public CustomFileFilter(String fileNamePattern) {
            // Turns the glob into a regex by replacing each "*" with a character-class repeat;
            // other characters keep their regex meaning, so the "." in "awr*.html" matches any
            // single character.
            this.fileNamePattern = fileNamePattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
        }

        /**
         * Compiles the pattern on every call and requires the whole name to match, ignoring case;
         * "awr_1.HTML" matches "awr*.html", but "old_awr_1.html" does not.
         */
        public boolean accept(File dir, String name) {

            Pattern patternObj = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
            Matcher matcherObj = patternObj.matcher(name);
            {
                return matcherObj.matches();
            }
        }
    }

    /**
     * Runs the monitoring loop until the test or the monitor is over
     */
    private void runOnce() {
        // Starts the stats worker, then loops until the test is over, the server heartbeat reports
        // a closed connection, or the executor reports the monitor over. Each pass fetches the map
        // for graphType and sends data or a header. Any exception is logged and closes the
        // monitor.
        cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
        try {

            if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                closeMonitor();
            }


            startTime = System.currentTimeMillis();
            // Must follow parseOption, because the worker is built from graphType,
            // logFileNameWithPath and interval.
            createAWRReportThread();

            while (true) {
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                    break;
                }

                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);

                getOracleAWRStatsData();
                // Same trimmed, case-insensitive test that parseOption used to validate
                // printLevel.
                if (printLevel.trim().equalsIgnoreCase("data")) {
                    printResult();
                } else {
                    printVector();
                }
                // Server mode checks the heartbeat from the server; executor mode asks the
                // executor. Standalone mode has neither check and stops only when the test is over
                // or an exception occurs.
                if (server != null) {
                    if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        break;
                    }
                }else if(executor != null){
                    if (executor.isMonitorOver()) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ", e);
            closeMonitor();
        }
    }

    /**
     * Each monitor has its own stats object. A later call only updates its graph type and
     * interval. A new object is built and started only when this monitor has none yet, which is
     * at first use or after a server-mode closeMonitor has cleared it.
     */
    private synchronized void createAWRReportThread() {

        if (oracleAWRStats != null) {
            cmonLog.debugLog(className, "createAWRReportThread", "", "", "Object OracleAWRStats not null." + strTestRun + System.currentTimeMillis());
            oracleAWRStats.setGraphType(graphType);
            oracleAWRStats.setInterval(interval);
        } else {
            cmonLog.debugLog(className, "createAWRReportThread", "", "", "Going to create object OracleAWRStats." + strTestRun + System.currentTimeMillis());
            // The interval is set before start(), so the worker has it from its first pass.
            oracleAWRStats = new OracleAWRStatsEx(cmonLog, cmonUtils, graphType, logFileNameWithPath);
            cmonLog.debugLog(className, "createAWRReportThread", "", "", "Setting interval " + interval);
            oracleAWRStats.setInterval(interval);
            oracleAWRStats.start();
        }
    }


    /**
     * compare the two files based on ModificationDate
     */
    class CustomComparator implements Comparator<File> {
        /**
         * Sorts older files first. For equal modification times it compares names, so two
         * different files never compare as 0; a TreeSet would keep only one element that compares
         * equal to another. It returns 0 only for equal times and equal names.
         */
        public int compare(File f1, File f2) {
            long f1LastModified = f1.lastModified();
            long f2LastModified = f2.lastModified();
            if (f1LastModified < f2LastModified) {

                return -1;
            } else if (f1LastModified > f2LastModified) {

                return 1;
            } else if (!f1.getName().equals(f2.getName())) {
                return f1.getName().compareTo(f2.getName());
            } else {
                return 0;
            }
        }
    }

    /**
     * This method is used to start Monitor.
     */
    public void startMonitor() {

        // Server mode wraps the client socket's output stream for sendData and reads the arguments
        // from the server's parameters. Otherwise the arguments come from the executor, which also
        // receives the output.
        String cmdArgs = "";
        if (server != null) {

            cmonLog.debugLog(className, "startMonitor", "", "", "Method called args = prgArgs (sent from Server.java)  =" + server.monParameters.cmdArgs);

            cmonLog.debugLog(className, "startMonitor", "", "", "Creating output stream object for sending response");
            try {
                os = server.clientSocket.getOutputStream();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
            outTOClient = new DataOutputStream(os);

            cmdArgs = server.monParameters.cmdArgs;
        } else {
            cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
            cmdArgs = executor.getMonParameters().cmdArgs;
        }
        // The argument string is split into an array so parseOption can process it like
        // command-line input; runOnce then starts the work.
        String[] args = cmonUtils.convertStringTOStringArray(cmdArgs);
        parseOption(args);

        try {
            runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
        }

    }

    /**
     * close connection to server and stop the monitor
     */
    private void closeMonitor() {
        // Three stop paths. Server mode stops and discards the worker and tells the server.
        // Executor mode stops the worker and tells the executor. Standalone mode ends the JVM.
        if (server != null) {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            // Stopping and clearing this monitor's stats object lets a later createAWRReportThread
            // build a fresh one for its own file.
            oracleAWRStats.setStopThread(true);
            oracleAWRStats = null;
            server.endMonitorThread(strTestRun);
        } else if (executor != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            // Guarded because runOnce can call closeMonitor before createAWRReportThread has built
            // the worker, when the test is already over at the start.
            if (oracleAWRStats != null) oracleAWRStats.setStopThread(true);
            executor.endMonitorThread();
        } else {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            // Only standalone runs reach this, since main sets neither server nor executor.
            System.exit(0);
        }
    }


    /**
     * Main method to run the monitor standalone
     *
     * @param args Arguments
     */
    public static void main(String args[]) {

        // Standalone entry: marks the run as standalone and parses args. It then points output at
        // System.out before runOnce, so sendData writes to stdout and closeMonitor ends the JVM.
        try {
            cm_oracle_awr_mon_ex objOracleAWR = new cm_oracle_awr_mon_ex();
            objOracleAWR.bolRunningAsThread = false;
            objOracleAWR.parseOption(args);
            objOracleAWR.os = System.out;
            objOracleAWR.outTOClient = new DataOutputStream(objOracleAWR.os);
            objOracleAWR.runOnce();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
