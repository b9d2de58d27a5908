/*
 * Tails the most recently modified file in a directory whose name matches a wildcard, and once per
 * interval prints three space-separated values: the last response time parsed, a running count of
 * counted lines, and the count for that interval. A line is counted only when it matches every
 * configured pattern and carries a number between "<ns0:TimeSpent>" and the next "<". parseOption
 * must run first, because it fills filePath, fileName and the pattern list that runOnce,
 * getDataFromFile and setLatestFile read. runOnce builds the output slots, then loops sleeping,
 * reading and printing. The read position (offSet), the tailed file (lastFile) and the counters
 * are fields shared across passes. Output goes to stdout when run from main, to the client socket
 * under a Server, or through a MonitorExecutor.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Started by startMonitor when hosted by a Server or MonitorExecutor, or by main when run alone;
 * each instance tails one directory.
 */
public class cm_tibco_svc_time implements Monitor {

    private String className = "cm_tibco_svc_time";
    private String fileNameWithPath = "";
    private String fileName = "";
    private String filePath = "";
    private long lastModificationDate = 0;
    /**
     * Byte position in lastFile where the next read begins. It is set to 0 when a different file
     * is chosen or when the file has shrunk, and to the file's end when the first file is found.
     */
    private long offSet = 0;
    /**
     * Ordered by modification time, then by name, so last() is the newest file. addAll is
     * overridden to clear first, so each directory listing replaces the previous one instead of
     * merging with it.
     */
    private TreeSet<File> sortedSetOfFiles;
    /**
     * Stays true until a file is found in runOnce before the loop, or until getDataFromFile
     * completes a full read pass. While it is true, the first file found is read from its end.
     */
    private boolean isFirstTime = true;
    /**
     * The file being tailed. It is null before any file is found, and is set back to null when the
     * file disappears, which makes the next pass pick a file again.
     */
    private File lastFile;
    private String inputLogFile = null;
    private Server serverObj = null;
    private String strTestRun = "NA";
    /**
     * Upper bound on the lines handled in one pass, set with -l; the rest of the file is read in
     * later passes.
     */
    private long maxLines = 10000;
    /**
     * Passed straight to Thread.sleep, so it is in milliseconds. The default comes from the
     * parameters and is replaced by -i after ValidateInterval.
     */
    private long interval = 10000;
    /**
     * Set with -d and applied only as the interval of the dataRate slot in setObject.
     */
    private long delay = 10;
    /**
     * Never reset, so it counts every accepted line since the monitor started.
     */
    private long cumulativeCount = 0;
    /**
     * Lines accepted since the last report; runOnce zeroes it only after a pass whose
     * getDataFromFile returns true.
     */
    private long rateCount = 0;
    private long offset = 0;
    private final String LOG_FILE_XTENSION = ".log";
    /**
     * Slot 0 holds times, slot 1 cumulative and slot 2 dataRate; this order is also the column
     * order of each output line.
     */
    private CmonGraphData[] arrFileFieldData = null;
    /**
     * A line must match every entry here to be counted. parseOption always adds at least one
     * entry.
     */
    private ArrayList<PatternMatcher> listOfPatternMatcher = new ArrayList<PatternMatcher>();
    /**
     * The backslash comes first so that backslashes added for later characters are not escaped a
     * second time. '*' and '.' are absent, so '*' later becomes a wildcard and '.' keeps its regex
     * meaning.
     */
    private String[] charsToEscape = {"\\", "[", "{", "(", "]", "}", ")", "^", "$", "&", ",", "+", "?", "|"};
    MonitorExecutor executor = null;
    CmonConfig cmonConfig;
    CmonLog cmonLog;
    CmonUtils cmonUtils;
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;
    private String strVectorName = "";

    private boolean bolRunningAsThread = false;
    private long partitionID = 0;

    /**
     * Must run in every constructor before anything logs, because cmonLog and cmonUtils are
     * created here. When the partition is above zero, it is appended to the log name, for example
     * test run "1234" with partition 2 gives "1234_2".
     */
    private void setInitialConfig(MonParameters monParameters) {
        // A set created with the name-breaking comparator, so only files with the same name and
        // modification time collapse into one entry.
        sortedSetOfFiles = new TreeSet<File>(new CustomComparator()) {

            @Override
            public boolean addAll(Collection col) {
                this.clear();
                return super.addAll(col);
            }
        };
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");
        strTestRun = Utils.getTestRun(monParameters);
        strVectorName = Utils.getVectorName(monParameters);
        partitionID = Utils.getPartitionID(monParameters);
        if (partitionID > 0) {
            this.cmonLog = CmonUtils.genCmonLog(className, strTestRun + "_" + partitionID, strVectorName, cmonConfig);
        } else {
            this.cmonLog = CmonUtils.genCmonLog(className, strTestRun, strVectorName, cmonConfig);
        }
        this.cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        this.interval = Utils.getDefaultInterval(monParameters);
    }

    /**
     * Hosted by a Server; startMonitor later takes the arguments and the client socket from it.
     */
    public cm_tibco_svc_time(Server server_Obj) {
        serverObj = server_Obj;
        setInitialConfig(serverObj.monParameters);
    }

    /**
     * Hosted by a MonitorExecutor; output and events are sent through the executor.
     */
    public cm_tibco_svc_time(MonitorExecutor executor) {
        this.executor = executor;
        setInitialConfig(this.executor.getMonParameters());
    }

    /**
     * Used by main for a standalone run.
     */
    public cm_tibco_svc_time() {
        setInitialConfig(null);
    }

    /**
     * Parses options with Getopt. -c, -f, -i, -l and -d may each appear only once, -p may repeat,
     * and -D is a plain flag. The method then works out filePath and fileName, and builds one
     * PatternMatcher per pattern.
     */
    private void parseOption(String[] argsArr) {
        int opt;
        String fileName = "", command = "";
        boolean bolCmdOpt = false, bolFileOpt = false, bolIntervalOpt = false, bolMaxLineOpt = false, bolDelayOpt = false;
        boolean bolPatternRecevived = false;
        ArrayList<String> arrPatternName = new ArrayList<String>();
        Getopt optChar = new Getopt(className, argsArr, "c:f:l:d:p:i:D");
        while ((opt = optChar.getopt()) != -1) {
            switch (opt) {
                case 'c':
                    // The flag passed in makes getAndCheckOptArg reject a second -c.
                    command = getAndCheckOptArg(bolCmdOpt, opt, optChar);
                    bolCmdOpt = true;
                    break;
                case 'f':
                    fileName = getAndCheckOptArg(bolFileOpt, opt, optChar);
                    fileNameWithPath = fileName;
                    bolFileOpt = true;
                    break;
                case 'i':
                    // The local fileName is reused as scratch space for every option's argument;
                    // the field this.fileName is set only later, from fileNameWithPath.
                    fileName = getAndCheckOptArg(bolIntervalOpt, opt, optChar);
                    interval = cmonUtils.ValidateInterval(fileName);
                    bolIntervalOpt = true;
                    cmonLog.debugLog(className, "parseOption", "", "", "Final  interval = " + interval);
                    break;
                case 'l':
                    fileName = getAndCheckOptArg(bolMaxLineOpt, opt, optChar);
                    bolMaxLineOpt = true;
                    // A value that is not numeric throws NumberFormatException out of parseOption.
                    maxLines = Long.parseLong(fileName);
                    break;
                case 'd':
                    fileName = getAndCheckOptArg(bolDelayOpt, opt, optChar);
                    bolDelayOpt = true;
                    delay = Long.parseLong(fileName);
                    break;
                case 'D':
                    this.cmonConfig.addConfigParam("debugFlag", "on");
                    break;
                case 'p':
                    // Passing false disables the duplicate check, so -p can be given several
                    // times, and the patterns are combined with AND.
                    fileName = getAndCheckOptArg(false, opt, optChar);
                    bolPatternRecevived = true;
                    arrPatternName.add(fileName);
                    break;
                case '?':
                    // Getopt returns '?' for an unknown option or a missing argument. Because opt
                    // is an int, the message shows the character code, for example 63.
                    usage("Invalid option" + opt + " option");
                    break;
                default:
                    break;
            }
        }
        // -c and -f are mutually exclusive, and exactly one of them is required. usage ends the
        // monitor: the JVM when run alone, only this monitor's thread inside the agent.
        if (!bolCmdOpt && !bolFileOpt) {
            cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-c/-f] or [-p] is missing");
            usage("Mandatory option [-c/-f] Or [-p] is missing");
        }
        if (bolFileOpt && bolCmdOpt) {
            cmonLog.debugLog(className, "parseOption", "", "", "Either [-c] or [-f] can be given, all can not be used together");
            usage("Either [-c] or [-f] can be used");
        }
        // Shared by every decodeArgument call below and never cleared, so once one decode appends
        // an error, every later check also finds it non-empty.
        StringBuffer encodeErr = new StringBuffer();
        if (bolCmdOpt) {
            cmonLog.debugLog(className, "parseOption", "", "", "the given command name is - " + command);
            String cmdName = cmonUtils.decodeArgument("cmdName", command, true, encodeErr);
            if (encodeErr.length() > 0) {
                logEvent("Major", "Error in doecode command name. Error is: " + encodeErr.toString());
            }
            // The file path is resolved by running the decoded command; a null result is turned
            // into an empty string.
            fileNameWithPath = cmonUtils.getFileNameByCommand(cmdName);
            cmonLog.debugLog(className, "parseOption", "", "", "After executing the command, the filepath is - " + fileNameWithPath);
            if (fileNameWithPath == null || fileNameWithPath.equals("")) {
                logEvent("Major", "Not able to get log file name through command - " + cmdName);
                fileNameWithPath = "";
            }
        } else if (bolFileOpt) {
            cmonLog.debugLog(className, "parseOption", "", "", "the file path is - " + fileNameWithPath);
            fileNameWithPath = cmonUtils.decodeArgument("fileNameWithPath", fileNameWithPath, true, encodeErr);
            if (encodeErr.length() > 0) {
                logEvent("Major", "Error in doecode file path. Error is: " + encodeErr.toString());
            }
            cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + fileNameWithPath);
        }
        String sep = java.io.File.separator;
        // Splits at the last separator, for example "/var/log/app/svc*.log" gives filePath
        // "/var/log/app" and fileName "svc*.log". With no separator, both fields keep their
        // initial empty values.
        int ind = fileNameWithPath.lastIndexOf(sep);
        if (ind != -1) {
            cmonLog.debugLog(className, "parseOption", "", "", "Specific path is given, use current directory");
            this.fileName = fileNameWithPath.substring(ind + 1, fileNameWithPath.length());
            this.filePath = fileNameWithPath.substring(0, ind);
        }
        // This only raises an event; parsing continues, and the monitor runs with whatever path
        // was set.
        if (!new File(fileNameWithPath).isAbsolute()) {
            logEvent("Major", "Not able to get log file name.");
        }
        cmonLog.debugLog(className, "parseOption", "", "", "Setting File path = " + filePath + ", fileName = " + this.fileName);
        // Used when no -p is given, so by default only lines that contain this text are counted.
        if (arrPatternName.size() == 0) {
            arrPatternName.add("Completed Processing Message with message");
        }
        for (int i = 0; i < arrPatternName.size(); i++) {
            String strPattern = cmonUtils.decodeArgument("Pattern", arrPatternName.get(i), false, encodeErr);
            // All backslashes are removed before escaping, so a pattern cannot carry its own regex
            // escapes; special characters are matched literally after getEscapedChars.
            strPattern = strPattern.replace("\\", "");
            cmonLog.debugLog(className, "parseOption", "", "", "after decode the pattern, the pattern is " + strPattern);
            if (encodeErr.length() > 0) {
                logEvent("Major", "Error in given pattern " + arrPatternName.get(i) + ". Error is: " + encodeErr.toString());
            }
            // For example "a(b)" becomes "*a\(b\)*", and PatternMatcher then turns each '*' into a
            // class that matches any run of characters.
            strPattern = getEscapedChars(strPattern);
            cmonLog.debugLog(className, "parseOption", "", "", "after getEscapedChars the pattern, the pattern is " + strPattern);
            PatternMatcher newPatternMatcher = new PatternMatcher(strPattern);
            listOfPatternMatcher.add(newPatternMatcher);
        }
    }

    /**
     * Returns the argument of the current option. It calls usage when the option was already seen,
     * or when the argument is missing or starts with '-', so an argument such as "-5" is rejected.
     * Messages show the option as its character code, for example 99 for -c.
     */
    private String getAndCheckOptArg(boolean bolOption, int opt, Getopt optChar) {
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
        if (bolOption) {
            usage("Duplicate " + opt + " option.");
        }
        String optArg = optChar.getOptarg();
        if (optArg == null || optArg.startsWith("-")) {
            usage("Invalid option argument - " + optArg + ", for option " + opt);
        }
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + optArg);
        return optArg;
    }

    // for escaping special character so that it should not get changed for regular expression
    private String getEscapedChars(String strToReplaceChar) {
        cmonLog.debugLog(className, "getEscapedChars", "", "", "Method Starts. String '" + strToReplaceChar + "', in which characters to escape.");
        for (String strEscape : charsToEscape) {
            // Each occurrence gets a backslash in front, for example "1+1" becomes "1\+1".
            strToReplaceChar = strToReplaceChar.replace(strEscape, "\\" + strEscape);
        }
        // The surrounding '*' markers become wildcards in PatternMatcher, so the whole-line match
        // in matchPattern acts as a search for this text anywhere in the line.
        String strResult = "*" + strToReplaceChar + "*";
        cmonLog.debugLog(className, "getEscapedChars", "", "", "Method Ends. After escape characters, String is: " + strResult);
        return strResult;
    }

    /**
     * Prints the error and the syntax to stdout, then leaves through exitMonitor with -1.
     */
    private void usage(String strError) {
        System.out.println("Error: " + strError);
        System.out.println("Error: Usage - " + className + " <-c Command Name> or <-f File name>\n [-i Interval in seconds] [-l for maximum lines to read] [-d for successful processed rate] [-D - to enable debug log]");
        System.out.flush();
        cmonUtils.exitMonitor(-1);
    }

    /**
     * Sends an event through the executor when one is present, otherwise over outTOClient; in both
     * cases the message is also written to the error log.
     */
    private void logEvent(String strSeverity, String strMessage) {
        if (executor != null) {
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, strSeverity, strMessage), true);
        } else {
            cmonUtils.ns_log_event(outTOClient, cmonLog, strSeverity, strMessage);
        }
        cmonLog.errorLog(className, "logEvent", "", "", strMessage);
    }

    /**
     * Runs until the test ends or an exception occurs. Each cycle checks whether the test is over,
     * sleeps for interval, reads new lines, fills the output slots and prints one line.
     */
    public void runOnce() {
        cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
        try {
            // Init the Object
            setObject();
            // The start offset is taken now, before the first sleep, so lines written during the
            // first interval are counted.
            File dirObj = new File(filePath);
            // setLatestFile sets offSet to 0 for the chosen file; it is moved to the file's end on
            // the next line.
            if (dirObj.isDirectory() && setLatestFile(dirObj)) {
                offSet = lastFile.length();
                isFirstTime = false;
            }
            while (true) {
                // A result of 1 means the test has ended; closeMonitor then exits the JVM or ends
                // the hosting thread.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun + "_" + partitionID);
                    closeMonitor();
                }
                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                Thread.sleep(interval);
                // Slot 0 is set only when a line's time is parsed in this pass, slot 2 only when
                // getDataFromFile returns true, and slot 1 on every pass.
                for (int inx = 0; inx < arrFileFieldData.length; inx++) {
                    arrFileFieldData[inx].init();
                }
                if (getDataFromFile()) {
                    if (arrFileFieldData != null) {
                        cmonLog.debugLog(className, "runOnce", "", "", "Rate Count: " + rateCount);
                        // The counter is zeroed only after it is reported, so lines accepted
                        // during a pass that returns false are added to the next report.
                        arrFileFieldData[2].setCurrData(cmonLog, cmonUtils, String.valueOf(rateCount));
                        rateCount = 0;
                    }
                }
                // Reported on every pass, including passes that found no file or no new lines.
                arrFileFieldData[1].setCurrData(cmonLog, cmonUtils, String.valueOf(cumulativeCount));
                printResult();
            }
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception due to: ", ex);
        }
    }

    /**
     * Chooses how to stop based on how the monitor was created: a Server thread, an executor
     * thread, or a standalone JVM run, which exits with status 0.
     */
    private void closeMonitor() {
        if (serverObj != null) {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread."); 
            serverObj.endMonitorThread(strTestRun);
        } else if (executor != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            System.exit(0);
        }
    }

    /**
     * This method is used to initialize the field data value array for
     * times, cumulative count and data rate.
     */
    private void setObject() {
        cmonLog.debugLog(className, "setObject", "", "", "Method Starts. Delay is: " + delay);
        // Must run before the loop, because runOnce, getDataFromFile and printResult all index
        // arrFileFieldData, which stays null until this method fills it.
        String[] arrDataType = new String[3];
        arrFileFieldData = new CmonGraphData[3];
        int count = 0;
        arrDataType[count++] = "times";
        arrDataType[count++] = "cumulative";
        arrDataType[count++] = "dataRate";
        for (int inx = 0; inx < arrDataType.length; inx++) {
            arrFileFieldData[inx] = new CmonGraphData();
            cmonLog.debugLog(className, "setObject", "", "", "DataType[" + inx + "]: " + arrDataType[inx] + ", for arrFileFieldData[" + inx + "]");
            arrFileFieldData[inx].initAndSetData(arrDataType[inx], "NA", "1");
            // Only the dataRate slot gets the -d delay as its interval.
            if (inx == 2) {
                arrFileFieldData[inx].setInterval(delay);
            }
        }
    }

    /**
     * Writes through the executor when one is present, otherwise to the client stream, flushing so
     * each line is sent at once.
     */
    private void sendData(String dataToSend) throws Exception {
        cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null) {
            executor.sendOutput(dataToSend, true);
        } else {
            outTOClient.writeBytes(dataToSend);
            outTOClient.flush();
        }
    }

    /**
     * This method is used to print the values on console or send them to the
     * client when running as a thread.
     */
    public void printResult() {
        cmonLog.debugLog(className, "printResult", "", "", "Method started");
        int arrDataLength = arrFileFieldData.length;
        String strDataToprint = new String();
        for (int inx = 0; inx < arrDataLength; inx++) {
            strDataToprint = strDataToprint + arrFileFieldData[inx].getCurrData() + " ";
        }
        strDataToprint = strDataToprint.trim();
        cmonLog.debugLog(className, "printResult", "", "", "Output send to the console = " + strDataToprint);
        // Set only by startMonitor, so a standalone run from main prints to stdout.
        if (bolRunningAsThread) {
            try {
                sendData(strDataToprint + "\n");
            } catch (Exception ex) {
                cmonLog.debugLogStackTrace(className, "printData", "", "", "Exception in sending data Exception = ", ex);
                closeMonitor();
            }
        } else {
            System.out.println(strDataToprint);
            System.out.flush();
        }
    }

    private long getOffset() {
        return offset;
    }

    private void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Reads complete lines from lastFile starting at offSet and updates the counters and slot 0.
     * It returns true when the interval's rate should be reported, which includes passes with no
     * file yet, a file that vanished, or a file that shrank. It returns false when the directory
     * is missing or not a directory, when the last matched line failed and no line parsed, or when
     * the outer try throws.
     */
    private boolean getDataFromFile() {
        cmonLog.debugLog(className, "getDataFromFile", "", "", "Method started.");
        boolean isDataPresent = false, outerFlag = false;
        RandomAccessFile raf = null;
        try {
            File filObj = new File(filePath);
            // When no file matched at start, the first pass that finds one starts at its current
            // end, so lines already in it are never counted. Only lines appended after the
            // monitor starts are measured.
            if (isFirstTime) {
                if (!filObj.exists()) {
                    cmonLog.debugLog(className, "getDataFromFile", "", "", "Empty data. File not present =  " + filePath);
                    logEvent("Critical", "Given Path for file does not exist. Path - " + filePath);
                    return false;
                } else if (!filObj.isDirectory()) {
                    cmonLog.debugLog(className, "getDataFromFile", "", "", "Given path is not a directory. Path - " + filePath);
                    logEvent("Critical", "Given path is not a directory. Path - " + filePath);
                    return false;
                }
                // No matching file yet: nothing is read, but true lets runOnce report a rate of
                // zero.
                if (!setLatestFile(filObj)) {
                    return true;
                }
                offSet = lastFile.length();
            }
            // lastFile is null after the tailed file disappeared. The replacement is read from
            // offset 0, because setLatestFile resets offSet and isFirstTime is already false.
            if (lastFile == null) {
                if (!setLatestFile(filObj)) {
                    return true;
                }
            }
            cmonLog.debugLog(className, "getDataFromFile", "", "", "Going to read from file - " + lastFile.getName());
            // The file was removed or rotated away; it is dropped here and a file is chosen again
            // on the next pass.
            if (!lastFile.exists()) {
                cmonLog.debugLog(className, "getDataFromFile", "", "", "File does not exist. File - " + lastFile.getName());
                logEvent("Warning", "File does not exist. File - " + lastFile.getName());
                lastFile = null;
                return true;
            }
            raf = new RandomAccessFile(lastFile, "r");
            long currentFileSize = raf.length();
            // For example, offSet 5000 with a file now 1200 bytes long: offSet becomes 0, and the
            // file is read from the start on the next pass.
            if (offSet > currentFileSize) {
                cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "File size is smaller than offSet, Or file may be truncated. File - " + lastFile.getName());
                logEvent("Critical", "File size is smaller than offSet, Or file may be truncated. File - " + lastFile.getName());
                offSet = 0;
                raf.close();
                return true;
            }
            raf.seek(offSet);
            cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = " + offSet);
            String data;
            long lineCounter = 0;
            // indObject goes to 0 whenever a matched line fails and back to 1 when one succeeds;
            // tempFlag stays true once any line has parsed. The result at the end is true if
            // either holds.
            int indObject = 1;
            boolean tempFlag = false;
            try {
                // RandomAccessFile.readLine turns each byte into one char and handles \n, \r and
                // \r\n endings, so multibyte text is not decoded.
                while ((data = raf.readLine()) != null) {
                    // A last line without its line end is still being written; it is read next interval.
                    raf.seek(raf.getFilePointer() - 1);
                    // readLine has consumed the line end, so the byte just before the pointer is
                    // '\n' or '\r' only for a finished line. Because offSet is not advanced on a
                    // break, the partial line is read again in full.
                    int lastByte = raf.read();
                    if (lastByte != '\n' && lastByte != '\r') {
                        break;
                    }
                    data = data.trim();
                    // Blank lines and lines starting with '#' do not count toward maxLines.
                    if (data.equals("") || data.startsWith("#")) {
                        cmonLog.debugLog(className, "getDataFromFile", "", "", "Line is empty or comment.");
                        continue;
                    }
                    if (matchPattern(data)) {
                        try {
                            final String strResponseTime = "<ns0:TimeSpent>";
                            int indPtr = -1, indEndPtr = -1;
                            String strResponseVal = "";
                            // For example, "...<ns0:TimeSpent>245</ns0:TimeSpent>" gives
                            // "245</ns0:TimeSpent>" after the tag, and the next "<" at index 3
                            // leaves "245", which parses as 245.0.
                            if ((indPtr = data.indexOf(strResponseTime)) != -1) {
                                indPtr = indPtr + strResponseTime.length();
                                strResponseVal = data.substring(indPtr, data.length());
                                indEndPtr = strResponseVal.indexOf("<");
                                // When no "<" follows the tag, indEndPtr is -1 and substring
                                // throws. The outer catch handles it by setting indObject to 0.
                                strResponseVal = strResponseVal.substring(0, indEndPtr);
                                // An empty value, as in "<ns0:TimeSpent><", is neither counted nor
                                // flagged, and leaves indObject unchanged.
                                if (strResponseVal != null && strResponseVal.length() > 0) {
                                    try {
                                        double responseTime = Double.parseDouble(strResponseVal);
                                        cumulativeCount++;
                                        rateCount++;
                                        cmonLog.debugLog(className, "getDataFromFile", "", "", "Response Time: " + responseTime + ", cumulative Count: " + cumulativeCount);
                                        arrFileFieldData[0].setCurrData(cmonLog, cmonUtils, responseTime + "");
                                        indObject = 1;
                                        tempFlag = true;
                                    } catch (Exception ex) {
                                        String strErrorMsg = "Invalid response time is found in the line: '" + data + "'";
                                        cmonLog.errorLog(className, "getDataFromFile", "", "", strErrorMsg);
                                        logEvent("Critical", strErrorMsg);
                                        indObject = 0;
                                    }
                                }
                            } else {
                                String strErrorMsg = "Response time is not found in the line: '" + data + "'";
                                cmonLog.debugLog(className, "getDataFromFile", "", "", strErrorMsg);
                                logEvent("Warning", strErrorMsg);
                                indObject = 0;
                            }
                        } catch (Exception ex) {
                            cmonLog.stackTraceLog(className, "getDataFromFile", "", "", "Exception due to: ", ex);
                            indObject = 0;
                        }
                    }
                    // The offset advances after every non-blank line, matched or not, so lines
                    // already seen are never reread.
                    offSet = raf.getFilePointer();
                    lastModificationDate = lastFile.lastModified();
                    // The check runs before the increment, so with maxLines 10000 the break comes
                    // on the 10000th non-blank line, when lineCounter is 9999.
                    if (lineCounter >= (maxLines - 1)) {
                        cmonLog.debugLog(className, "getDataFromFile", "", "", "Current file has number of lines more than the maximum limit = " + lastFile.getName() + ", going to stop reading");
                        cmonLog.debugLog(className, "getDataFromFile", "", "", "LineCounter = " + lineCounter + ", Max Line: " + maxLines);
                        outerFlag = true;
                        break;
                    }
                    lineCounter++;
                }
                raf.close();
                cmonLog.debugLog(className, "getDataFromFile", "", "", "Current file has been read = " + lastFile.getName() + ", going to check for new one");
                isFirstTime = false;
                // A new file is checked only when the current one was read to its end. After a
                // break at maxLines, the same file continues on the next pass.
                if (!outerFlag) {
                    // Retry
                    if (setLatestFile(filObj)) {
                        cmonLog.debugLog(className, "getDataFromFile", "", "", "New updated file found, calling again getDataFromFile");
                        return getDataFromFile();
                    } else {
                        cmonLog.debugLog(className, "getDataFromFile", "", "", "No new file is generated");
                    }
                } else {
                    cmonLog.debugLog(className, "getDataFromFile", "", "", "Current file  = " + lastFile.getName() + ", has number of lines more than the maximum limit = " + maxLines + ", so remaining lines are ignored and will read in next iteration.");
                }
            } catch (Exception e) {
                cmonLog.stackTraceLog(className, "getDataFromFile", "", "", "Exception - in getDataFromFile ", e);
            }
            isDataPresent = indObject != 0 || tempFlag;
            cmonLog.debugLog(className, "getDataFromFile", "", "", "Method Ends. Is Data Set: " + isDataPresent);
            return isDataPresent;
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "getDataFromFile", "", "", "Error in getDataFromFile", ex);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ce) {
                    cmonLog.stackTraceLog(className, "getDataFromFile", "", "", "Error in getDataFromFile", ce);
                }
            }
        }
        // Reached only when the outer try throws.
        return false;
    }

    @Override
    public void startMonitor() {
        try {
            bolRunningAsThread = true;
            String cmdArgs = null;
            String[] arrCmdArgs = null;

            if (serverObj != null) {
                cmonLog.debugLog(className, "startMonitor", "", "", "Agrument(s) - " + serverObj.monParameters.cmdArgs);
                cmdArgs = serverObj.monParameters.cmdArgs;
                cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output stream object to send the response");
                os = serverObj.clientSocket.getOutputStream();
                cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
                outTOClient = new DataOutputStream(os);
                cmdArgs = serverObj.monParameters.cmdArgs;
            } else {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                cmdArgs = executor.getMonParameters().cmdArgs;
            }
            arrCmdArgs = cmonUtils.convertStringTOStringArray(cmdArgs);
            parseOption(arrCmdArgs);
            //Starting the looping. 
            runOnce();
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
        }
    }

    /**
     * Standalone entry: parses the arguments, points outTOClient at stdout for events, and runs
     * the loop; with no arguments it exits with -1.
     */
    public static void main(String[] args) {
        cm_tibco_svc_time objTibcoSvcTime = new cm_tibco_svc_time();
        if (args.length != 0) {
            objTibcoSvcTime.parseOption(args);
            objTibcoSvcTime.os = System.out;
            objTibcoSvcTime.outTOClient = new DataOutputStream(objTibcoSvcTime.os);
            objTibcoSvcTime.runOnce();
        } else {
            System.out.println("No arguments passed to program");
            System.exit(-1);
        }
    }

    /**
     * Lists the files in dir that match fileName and picks the newest. It returns true only when
     * the pick differs from lastFile or there was no lastFile, and in that case sets offSet to 0.
     * It returns false when the newest file is already lastFile, when no file matches (clearing
     * lastFile and raising a warning), or on any exception, such as a null listing.
     */
    public boolean setLatestFile(File dir) {
        try {
            FilenameFilter fileFilter = new CustomFileFilter(fileName);
            sortedSetOfFiles.addAll(Arrays.asList(dir.listFiles(fileFilter)));
            cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);
            if (sortedSetOfFiles.size() > 0) {
                if (lastFile == null) {
                    // For example, a.log modified at time 100 and b.log at time 200 gives b.log;
                    // equal times fall back to name order.
                    lastFile = sortedSetOfFiles.last();
                    lastModificationDate = lastFile.lastModified();
                    offSet = 0;
                } else {
                    File file = sortedSetOfFiles.last();
                    if (file.equals(lastFile)) {
                        return false;
                    }
                    lastFile = sortedSetOfFiles.last();
                    lastModificationDate = lastFile.lastModified();
                    offSet = 0;
                }
            } else {
                cmonLog.debugLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - " + filePath);
                logEvent("Warning", "No file found with given specific expression(" + fileName + ") in the path - " + filePath);
                lastFile = null;
                return false;
            }
            return true;
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Error in setLatestFile", ex);
        }
        return false;
    }

    /**
     * Compiles each pattern again for every line and requires a whole-line match for all of them,
     * stopping at the first miss; an empty list would let every line through.
     */
    private boolean matchPattern(String strData) {
        cmonLog.debugLog(className, "matchPattern", "", "", "Method Starts. Line: " + strData);
        boolean isObjectFound = true;
        for (PatternMatcher objPatternMatcher : listOfPatternMatcher) {
            Pattern paternObj = Pattern.compile(objPatternMatcher.getPatternToMatch());
            Matcher matcher = paternObj.matcher(strData);
            if (!matcher.matches()) {
                cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '" + objPatternMatcher.getPatternToMatch() + "', is Not Found.");
                isObjectFound = false;
                break;
            } else {
                cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '" + objPatternMatcher.getPatternToMatch() + "', is Found.");
            }
        }
        cmonLog.debugLog(className, "matchPattern", "", "", "Method Ends. Is all pattern found: " + isObjectFound);
        return isObjectFound;
    }

    /**
     * Holds one line pattern in its final regex form.
     */
    class PatternMatcher {

        private String patternToMatch;

        public PatternMatcher(String patternToMatch) {
            // The class covers letters, digits, the characters between 'Z' and 'a', whitespace and
            // non-word characters, so in practice each '*' matches any run of characters,
            // including an empty one.
            this.patternToMatch = patternToMatch.replace("*", "[a-zA-z0-9\\s\\W.]*");
        }

        public String getPatternToMatch() {
            return patternToMatch;
        }
    }

    /**
     * Orders files by modification time, then by name. It returns 0 only when both values are
     * equal, and TreeSet treats such files as one entry.
     */
    class CustomComparator implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            long o1LastMod = o1.lastModified();
            long o2LastMod = o2.lastModified();
            if (o1LastMod < o2LastMod) {
                return -1;
            } else if (o1LastMod > o2LastMod) {
                return 1;
            } else {
                if (!o1.getName().equals(o2.getName())) {
                    return o1.getName().compareTo(o2.getName());
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Accepts file names that fully match fileName, ignoring case. '*' becomes a wildcard, and
     * other characters keep their regex meaning, since fileName is not escaped.
     */
    class CustomFileFilter implements FilenameFilter {

        String fileNamePattern = "";

        public CustomFileFilter(String fileNamePattern) {
            this.fileNamePattern = fileNamePattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
        }

        @Override
        public boolean accept(File dir, String name) {
            // For example, "svc*.log" accepts "SVC_2.log", because the wildcard matches "_2" and
            // '.' matches the dot.
            Pattern paternObj = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = paternObj.matcher(name);
            return matcher.matches();
        }
    }
}
