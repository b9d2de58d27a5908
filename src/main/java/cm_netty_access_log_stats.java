/*
 * Follows a growing access log in one folder and turns it into response-time and request-rate
 * samples, one output line per interval. Whichever constructor is used runs setInitialConfig. Then
 * startMonitor (thread mode) or main calls parseOpt and runOnce. runOnce finds the newest file
 * matching the name pattern through firstTimeReadFile and setLatestFile. Each pass,
 * getAndSetDataFromFile reads the complete lines written since offSet. It pairs each RECEIVED line
 * with the later WRITE line for the same request id, and printData and clearAll then emit and
 * reset the counts. Now and then, checkFileRollover checks whether the tracked file shrank, was
 * replaced or vanished. The reader state these methods share is rafLogFile, offSet, lastFile,
 * hmapIdUrl and isFirstTime.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * The Monitor interface supplies startMonitor, the entry point when a Server or MonitorExecutor
 * runs this monitor on its own thread. main is the standalone entry point.
 */
public class cm_netty_access_log_stats implements Monitor {

    /**
     * Used as the tag in every log call and as the program name given to Getopt.
     */
    private String className = "cm_netty_access_log_stats";
    CmonConfig cmonConfig = null;
    CmonLog cmonLog = null;
    CmonUtils cmonUtils = null;
    Server server = null;
    MonParameters monParam = null;
    /**
     * Both log file names get a prefix from the test run, the partition and the vector in
     * setInitialConfig, and any '>' in them becomes '_'.
     */
    private String debugLogFileName = "cm_netty_access_log_stats_debug.log";
    private String errorLogFileName = "cm_netty_access_log_stats_error.log";
    /**
     * "NA" means no test run is known; the log file names then keep their plain form.
     */
    private String strTestRun = "NA";
    private String strVectorName = "NA";
    private String strVectorSeparator = "_";
    /**
     * fileName may hold a '*' wildcard, and filePath is the folder searched for it. parseOpt sets
     * both only when the given path contains File.separator; otherwise both stay null.
     */
    private String fileName = null;
    private String filePath = null;
    /**
     * "space" and "tab" become a blank and a tab character in parseOpt; any other -s value is
     * passed to cmonUtils.split as typed.
     */
    private String separator = "space";
    /**
     * In milliseconds: the default 10000 is replaced by Utils.getDefaultInterval and then by a
     * validated -i value.
     */
    private long interval = 10000;
    /**
     * Maps a request id to the epoch-millisecond time of its RECEIVED line. A matched WRITE
     * removes the entry, but ids that never get a WRITE stay in the map.
     */
    private HashMap<String, Long> hmapIdUrl = new HashMap();
    private boolean isFromMain = false;
    private boolean isMonRunAsThread = false;
    /**
     * Main mode writes to System.out and server mode to the client socket; with an executor,
     * sendData and logEvent go through the executor instead.
     */
    private OutputStream out = null;
    private DataOutputStream outToClient = null;
    /**
     * Ordered by CustomComparator, so last() is the most recently modified matching file.
     */
    private TreeSet<File> sortedSetOfFiles = null;
    private File lastFile = null;
    /**
     * Byte position just past the last complete line already consumed from rafLogFile.
     */
    private long offSet = 0;
    /**
     * requestCount counts matched pairs in the current interval and clearAll resets it;
     * totalRequestCount is never reset, so it is a running total.
     */
    public long requestCount = 0;
    public long totalRequestCount = 0;
    public long responseTime = 0;
    /**
     * Each array holds one element, created by setObject; index 0 is the only one used.
     */
    private CmonGraphData responseTimesData[] = null;
    private CmonGraphData responseRateData[] = null;
    /**
     * Index of the request id in a split line: with fields 0 and 1 as date and time, the id is the
     * fifth field.
     */
    private int ID_INDEX = 4;
    private long partitionID = 0;
    /**
     * Read-only handle on lastFile; resetForNewFile closes it.
     */
    RandomAccessFile rafLogFile = null;
    /**
     * When true at a rollover checkpoint, that check is skipped and the flag cleared.
     */
    private boolean isFileUpdate = false;
    /**
     * 1 means the first file found is read from its end; any other value makes firstTimeReadFile
     * start at offset 0. runOnce raises it while no file is found and sets it to 0 once one is,
     * and checkFileRollover sets 2 when the file disappears.
     */
    private int isFirstTime = 1;
    /**
     * Converted into a pass count in runOnce: with a 10000 ms interval, the rollover check runs
     * every 6 passes.
     */
    private long checkForFileRolloverInterval = 60000;
    
    /**
     * Status codes returned by the file methods. TRUE is 0, so they must be compared against these
     * constants, not read as booleans.
     */
    private static int TRUE = 0;
    private static int FALSE = 1;
    private static int EXIT = 2;

    MonitorExecutor executor = null;

    /**
     * Runs first from every constructor: it creates cmonLog and cmonUtils, which every later
     * method uses, and reads the interval and naming values from the parameters.
     */
    private void setInitialConfig(MonParameters parameters) {

        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");

        this.strVectorName = Utils.getVectorName(parameters);
        this.strTestRun = Utils.getTestRun(parameters);
        this.partitionID = Utils.getPartitionID(parameters);

        this.strVectorSeparator = Utils.getVectorSeperator(parameters);

        // Keeps only the part after the last separator; for example, "a_b_c" with "_" becomes "c".
        if (strVectorName.indexOf(strVectorSeparator) >  -1)
            this.strVectorName = this.strVectorName.
                                  substring(this.strVectorName.lastIndexOf(this.strVectorSeparator) + 1);

        if (!strTestRun.equals("NA")) {
            if (partitionID > 0) {
                // For example, test run 1234, partition 5 and vector "c" give
                // "TR1234_5_c_cm_netty_access_log_stats_debug.log"; without a partition the "5_"
                // part is left out.
                this.debugLogFileName = "TR" + this.strTestRun + "_" + this.partitionID + "_" + this.strVectorName + "_" + this.debugLogFileName;
                this.errorLogFileName = "TR" + this.strTestRun + "_" + this.partitionID + "_" + this.strVectorName + "_" + this.errorLogFileName;
            }
            else {
                this.debugLogFileName = "TR" + this.strTestRun + "_" + this.strVectorName + "_" + this.debugLogFileName;
                this.errorLogFileName = "TR" + this.strTestRun + "_" + this.strVectorName + "_" + this.errorLogFileName;
            }
        }
        debugLogFileName = debugLogFileName.replace(">", "_");
        errorLogFileName = errorLogFileName.replace(">", "_");

        cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        // The interval from the parameters replaces the field default here, before parseOpt can
        // override it with -i.
        this.interval = Utils.getDefaultInterval(parameters);
        
        // addAll clears the set first, so each listing in setLatestFile replaces the old one and
        // files deleted since the last scan never linger as the newest entry.
        sortedSetOfFiles = new TreeSet<File>(new CustomComparator()){
         @Override
         public boolean addAll(Collection fileListToAdd)
         {
             //Clears old entry there and add latest entry
             super.clear();
             return super.addAll(fileListToAdd);
         }
          
        };
    }

    /**
     * This constructor call in case of monitor started as thread from Server side.
     */
    public cm_netty_access_log_stats(Server server) {

        // Server mode: startMonitor later takes the arguments and the output socket from this
        // server.
        this.server = server;
        setInitialConfig(server.monParameters);
    }

    /**
     * This constructor call in case of monitor started from main method.
     */
    public cm_netty_access_log_stats() {
        // Main mode: no parameters are available, so setInitialConfig gets null.
        setInitialConfig(null);
    }

    /**
     * Executor mode: closeMonitor, sendData and logEvent all route through this executor when it
     * is set.
     */
    public cm_netty_access_log_stats(MonitorExecutor executor) {

        this.executor = executor;
        setInitialConfig(executor.getMonParameters());
    }
    
    /**
     * This method parse options provided by user .
     * @param args mandatory and optional argument for this monitor.
     */
    private void parseOpt(String[] args) {
        int opt;
        
        // One flag per option so that getAndCheckOptArg can reject an option given twice.
        boolean isFilePath = false;
        boolean isCmd = false;
        boolean isInterval = false;
        boolean isSeparator = false;

        String cmdName = null;
        String fileNameWithPath = null;
        
        try {

            // In the option string, c, f, i and s each take an argument and D is a plain flag.
            Getopt g = new Getopt(className, args, "c:f:i:s:D");
            while ((opt = g.getopt()) != -1) {

                switch (opt) {

                    case 'f' :
                        fileNameWithPath = this.getAndCheckOptArg(isFilePath, opt, g);
                        isFilePath = true;
                        break;

                    case 'i' :
                        String intervalTemp = this.getAndCheckOptArg(isInterval, opt, g);
                        // ValidateInterval returns milliseconds, which is why the log line divides
                        // by 1000.
                        this.interval = cmonUtils.ValidateInterval(intervalTemp);
                        isInterval = true;
                        this.cmonLog.debugLog(this.className, "parseOption", "",
                                "", "Final interval = " + (this.interval / 1000) + " seconds");
                        break;

                    case 'D' :
                        this.cmonConfig.addConfigParam("debugFlag", "on");
                        this.cmonLog.debugLog(this.className, "parseOption", "",
                                "", "Setting the debug on");
                        break;

                    case 'c':
                        cmdName = this.getAndCheckOptArg(isCmd, opt, g);
                        isCmd = true;
                        break;

                    case 's':
                        separator = this.getAndCheckOptArg(isSeparator, opt, g);
                        isSeparator = true;
                        break;

                    // Getopt returns '?' for an unknown option; usage then closes the monitor.
                    case '?':
                        usage("Invalid option -" + (char) g.getOptopt() + " given");
                        break;

                }
            }

            // At least one source of the file path is required: -f names it directly and -c names
            // a command whose output is the path.
            if (!isCmd && !isFilePath) {                
                this.cmonLog.debugLog(this.className, "parseOption", "",
                        "", "Mandatory option [-c] or [-f] is missing");
                this.usage("Mandatory option [-c] or [-f] is missing");
            }

            // For example, "-s tab" sets a tab character, while "-s ," keeps "," as the separator.
            if (this.separator.equalsIgnoreCase("space"))
                this.separator = " ";
            else if (this.separator.equalsIgnoreCase("tab"))
                this.separator = "\t";

            if(isCmd) {
                StringBuffer sb = new StringBuffer();
                this.cmonLog.debugLog(this.className, "parseOption", "",
                        "", "the given command name is - " + cmdName);
                // decodeArgument reports problems by appending to sb; a non-empty sb raises a
                // Major event, but parsing goes on with the returned value.
                String str = this.cmonUtils.decodeArgument("cmdName", cmdName, true, sb);

                if (sb.length() > 0)
                    this.logEvent("Major", "Error in doecode command name, error - " + sb.toString());

                fileNameWithPath = this.cmonUtils.getFileNameByCommand(str);

                this.cmonLog.debugLog(this.className, "parseOption", "",
                        "", "After executing the command, the filepath is - " + fileNameWithPath);

                // An empty or null result only raises an event here; the path split below then
                // depends on that value.
                if (fileNameWithPath == null || fileNameWithPath.equals(""))
                    this.logEvent("Major", "Error in getting file name by command - " + str);
            }

            if(isFilePath) {
                StringBuffer sb = new StringBuffer();
                this.cmonLog.debugLog(this.className, "parseOption", "",
                        "", "the file path is - " + fileNameWithPath);
                fileNameWithPath = this.cmonUtils.decodeArgument("fileNameWithPath", fileNameWithPath, true, sb);

                if (sb.length() > 0) 
                    this.logEvent("Major", "Error in doecode file path, error - " + sb.toString());

                this.cmonLog.debugLog(this.className, "parseOption", "",
                        "", "the after decoding, file path is - " + fileNameWithPath);
            }

            // For example, "/var/log/app/access*.log" gives filePath "/var/log/app" and fileName
            // "access*.log".
            int beginIndex =  fileNameWithPath.lastIndexOf(File.separator);

            if(beginIndex != -1) {

                this.cmonLog.debugLog(this.className, "parseOption", "",
                        "", "Specific path is given, use current directory");

                this.fileName = fileNameWithPath.substring(beginIndex + 1, fileNameWithPath.length());
                this.filePath = fileNameWithPath.substring(0,beginIndex);
            }

            File file = new File(fileNameWithPath);

            // A relative path raises an event but does not stop the monitor.
            if (!file.isAbsolute())
                this.logEvent("Major", "Error in getting file name");

            // The file name may be a pattern, so only its folder must exist. A missing folder ends
            // the monitor here, before any reading starts.
            if (!file.getAbsoluteFile().getParentFile().exists()) {
                this.logEvent("Major", "Given File directory does not exist");
                this.closeMonitor();
            }
            
            // Standalone runs print their data on standard output; server mode opens its stream in
            // startMonitor before this method runs.
            if(isFromMain)
            {
                this.out = System.out;
                outToClient = new DataOutputStream(out);
            }

        }
        catch (Exception e) {
            // Any exception during parsing is logged and swallowed, and the caller goes on to
            // runOnce.
            this.cmonLog.stackTraceLog(this.className, "parseOption", "",
                    "", "Exception due to: ", e);
        }

    }


     /**
     * print usage of this monitor in case of any mandatory argument is missing.
     * @param reason reason to print in usage.
     */
    private void usage(String reason) {

        // When run from main, closeMonitor calls System.exit with status 0, so usage does not
        // return.
        this.logEvent("Critical", reason);

        System.out.println("Error: Usage - " + this.className + " <-c for command Name> OR <-f file Name> "
                + "[-i interval] [-D debug]");
        this.closeMonitor();
    }


    /**
     * This method check for multiple, null and start with "-".
     * @param isOpt instance of boolean.
     * @param opt char option provided by user in command line.
     * @param g reference of Getopt.
     * @return argument for option.
     */
    private String getAndCheckOptArg(boolean isOpt, int opt, Getopt g) {

        // isOpt is the caller's flag saying whether this option was already seen; the caller sets
        // it only after this returns.
        this.cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);

        String optArg = g.getOptarg();

        if (isOpt) 
            usage("Duplicate " + opt + " option.");

        // Catches a missing value and a value that looks like the next option, as in "-f -i 10",
        // where Getopt would take "-i" as the file path.
        if (optArg == null || optArg.startsWith("-")) {
            usage("Invalid option argument - " + optArg + ", for option " + opt);
        }

        this.cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + optArg);

        return optArg;
    }


    /**
     * This method is responsible for stoping monitor called from netstorm or main depending upon monitor's type.
     */
    private void closeMonitor() {
        // Status 0 only matters in main mode, where it becomes the process exit code.
        closeMonitor(0);
    }

     /**
     * This method is responsible for stoping monitor.
     * @param status status of monitor.
     */
    public void closeMonitor(int status) {

        // The mode is chosen in this order: a server-started thread, then an executor, then the
        // process itself. Only the last path uses status.
        if (isMonRunAsThread && this.server != null) {
            this.cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            this.server.endMonitorThread(this.strTestRun);
        } else if (this.executor != null) {
            this.cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            this.executor.endMonitorThread();
        } else {
            this.cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            System.exit(status);
        }
    }

    /**
     * Callers open a new handle after this; firstTimeReadFile may then replace the zero offset
     * with the file length.
     */
    private void resetForNewFile()  throws Exception {

        this.cmonLog.debugLogAlways(className, "resetForNewFile", "", "", "Method started");

        this.offSet = 0;

        if(rafLogFile != null)
            rafLogFile.close();

        rafLogFile = null;
    }

    /**
     * Lists the matching files in the folder and tracks the newest. It returns TRUE only when a
     * file was newly opened, either because none was tracked or because the newest changed. It
     * returns FALSE when nothing matches or the newest is unchanged, and EXIT after an exception,
     * once the monitor is closed.
     */
    public int setLatestFile(File checkFilePath) {
        try {

            this.cmonLog.debugLog(this.className, "setLatestFile", "", "", "Method called. "
                    + "checkFilePath = " + checkFilePath.getAbsolutePath() + " and file name = " + this.fileName);

            // The file filter turns fileName into a case-insensitive regular expression, and the
            // overridden addAll replaces the previous listing.
            sortedSetOfFiles.addAll(Arrays.asList(checkFilePath.listFiles(new CustomFileFilter(this.fileName))));

            this.cmonLog.debugLog(this.className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);

            if (sortedSetOfFiles.size() <= 0) {

                this.cmonLog.debugLog(this.className, "setLatestFile", "", "", "No file with specified expression found in the path - " + this.filePath);

                // Clearing lastFile means the next successful scan takes the first branch below
                // and opens the newest file.
                lastFile = null;

                return FALSE;
            } else if (lastFile == null) {

                this.cmonLog.debugLog(this.className, "setLatestFile", "", "", "lastFile = " + lastFile + " so going to update lastFile");
                lastFile = sortedSetOfFiles.last();
                this.cmonLog.debugLogAlways(this.className, "setLatestFile", "", "", "lastFile = " + lastFile + " open for read mode");
                resetForNewFile();
                rafLogFile = new RandomAccessFile(lastFile, "r");

            } else if (!sortedSetOfFiles.last().equals(lastFile)) {

                lastFile = sortedSetOfFiles.last();

                this.cmonLog.debugLogAlways(this.className, "setLatestFile", "", "", "lastFile = " + lastFile + " open for read mode");

                resetForNewFile();

                rafLogFile = new RandomAccessFile(lastFile, "r");
            } else
                return FALSE;

            return TRUE;
        } catch (Exception e) {
            this.cmonLog.stackTraceLog(this.className, "setLatestFile", "", "", "Exception - In setLatestFile", e);
            this.closeMonitor();

            return EXIT;
        }
    }

    /**
     * Reads every complete line from offSet to the end of the file and records response times from
     * matched RECEIVED/WRITE pairs. It returns TRUE after reading, even when no pair matched, and
     * FALSE for an empty file or on an exception.
     */
    private int getAndSetDataFromFile() {

        try {

            try
            {
                // A zero-length file returns FALSE, so runOnce prints nothing for that pass.
                if(rafLogFile.length() == 0)
                    return FALSE;
            }
            catch (IOException e)
            {
                this.cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception caught in "
                                                    + "retriving length of log file = " + lastFile.getAbsolutePath(), e);
            }

            String strCurLine = "";
            String requestID = "";
            String strTimeStamp = "";
            String[] arrLine;

            rafLogFile.seek(offSet);

            this.cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = " + offSet);
            
            int index = 0;

            while((strCurLine = rafLogFile.readLine()) != null)
            {
                // Reaching exactly the file length means this line may be unfinished. Checking the
                // last byte tells a complete final line from a partial one, and for a partial one
                // the loop breaks before offSet moves, so the line is read again once it is
                // complete.
                long lineEnd = rafLogFile.getFilePointer();
                if (lineEnd == rafLogFile.length())
                {
                    // a last line without its line end is still being written; read it next time
                    rafLogFile.seek(lineEnd - 1);
                    int lastByte = rafLogFile.read();
                    if (lastByte != '\n' && lastByte != '\r')
                        break;
                }
                // The offset advances before the filters below, so skipped lines are not read
                // again on the next pass.
                offSet = rafLogFile.getFilePointer();
                
                if(strCurLine.startsWith("#") || strCurLine.trim().equals("") || strCurLine.trim().length() == 0 )
                {
                    continue;
                }

                // Only request-start and response lines matter. A line containing both words is
                // handled as RECEIVED, because that test comes first below.
                if(!strCurLine.contains("RECEIVED") && !strCurLine.contains("WRITE"))
                {
                    continue;
                }

                this.cmonLog.debugLog(this.className, "getAndSetCurData","","", "This request line is as -  " + strCurLine);

                // Fields 0 and 1 form the timestamp in the format parsed by convertStringToDate,
                // and ID_INDEX selects the request id. A line with too few fields is skipped; the
                // offset has already moved past that line.
                arrLine = cmonUtils.split(strCurLine, separator);

                if (arrLine.length <= ID_INDEX)
                    continue;

                strTimeStamp = (arrLine[0] + " " + arrLine[1]).trim();
                // A line whose timestamp does not parse is skipped.
                long lineTime = convertStringToDate(strTimeStamp);
                if (lineTime == 0)
                    continue;
                // Commas become spaces before trimming, so "abc," and "abc" give the same id.
                requestID = arrLine[ID_INDEX].replace(',',' ').trim();

                if(strCurLine.contains("RECEIVED"))
                {
                    if(this.hmapIdUrl.containsKey(requestID))
                    {
                        this.cmonLog.debugLog(this.className, "getAndSetCurData","","","This request is already exists so , we are overriding it to latest entry...");
                    }

                    // A repeated RECEIVED for the same id overwrites the earlier start time.
                    this.hmapIdUrl.put(requestID, lineTime);
                }
                else if(strCurLine.contains("WRITE"))
                {
                    if(this.hmapIdUrl.containsKey(requestID))
                    {
                        // Both times are epoch milliseconds, so a RECEIVED at 10:15:00.250 and a
                        // WRITE at 10:15:00.730 give 480 ms.
                        responseTime  = lineTime - this.hmapIdUrl.get(requestID);

                        this.cmonLog.debugLog(this.className, "getAndSetCurData","","", "Response time is coming as - " + responseTime + " for id - " + requestID);

                        requestCount = requestCount + 1;
                        totalRequestCount = totalRequestCount + 1;
                        
                        // Each matched pair feeds one response-time sample and the current
                        // interval count into the graph data at index 0.
                        responseTimesData[index].setCurrData(this.cmonLog, this.cmonUtils, responseTime +"");
                        responseRateData[index].setCurrData(this.cmonLog, this.cmonUtils, requestCount + "");

                        // Removing the id means a second WRITE for the same request is not counted
                        // again.
                        this.hmapIdUrl.remove(requestID);
                    }
                }
            }

            return TRUE;

        }
        catch(Exception e)
        {

            this.cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "",
                    "Exception - In getAndSetDataFromFile", e);
            return FALSE;
        }

    }

    /**
     * Called every few passes by runOnce. It returns TRUE only when the tracked file no longer
     * exists, so runOnce searches again. It returns EXIT when a rescan fails, and FALSE otherwise,
     * meaning reading carries on.
     */
    private  int checkFileRollover(File checkFilePath) 
    {
    
        this.cmonLog.debugLogAlways(className, "checkFileRollover", "", "", "Method started");
        try {

            //either update file
            //either file is replaced by new file (so set offset=0) (offset > current file size)
            //either we have to consider old file (because it may be updated after the file rollover)

            //Check whether file is exist
            if (lastFile.exists()) 
            {

                // This second handle only measures the current length; it is kept as the new
                // reader when the file shrank, and closed otherwise.
                RandomAccessFile rafTemp = new RandomAccessFile(lastFile, "r");
                long lastFileSize = rafTemp.length();

                //handle an extreme case if offset > current file size, in that case new file will be created. make offset = 0 for new file.
                if(lastFileSize < offSet)
                {
                    this.cmonLog.debugLog(this.className, "checkFileRollover", "", "", "File ( " + lastFile.getAbsolutePath()
                            + ") is replaced by new file as last offset (" + offSet + ") is greater than current file size ("
                            + lastFileSize + "). Going to read this file from the beggining (Setting offset to 0)");

                    resetForNewFile();
                    rafLogFile = rafTemp;
                }
                else
                {
                    rafTemp.close();

                   // The tracked name differs from fileName when it was picked through a wildcard
                   // or a case-insensitive match, so a newer matching file may exist.
                   if (!lastFile.getName().equals(this.fileName)) {

                         this.cmonLog.debugLogAlways(this.className, "checkFileRollover", "", "", "Reqular expression is given, comparing the current File " + lastFile.getAbsolutePath());

                         //may be set of old file is last due to low time stamp
                        int checkStatus = this.setLatestFile(checkFilePath);

                        if(checkStatus ==  EXIT)
                            return EXIT;

                    }
                }

                rafTemp = null;
                // FALSE means the tracked file still exists and reading continues; it is also
                // returned after an exception. TRUE makes runOnce leave its inner loop and search
                // for the file again.
                return FALSE;
            } else 
            {
                //If File does not exist then log an errorLog and return
                this.cmonLog.errorLog(this.className, "checkFileRollover", "", "", "Warning: File ( " + lastFile.getAbsolutePath() + 
                        ") is no longer existing. It is either removed or renamed. File will read again when created");

                lastFile = null;
                resetForNewFile();

                // Setting 2 instead of 1 makes firstTimeReadFile read the recreated file from
                // offset 0, so lines written before it is found are not skipped.
                this.isFirstTime = 2;
               
                return TRUE;
            }
        } catch (Exception e) {
            // An exception falls through to FALSE, so runOnce keeps reading the current handle.
            this.cmonLog.stackTraceLog(this.className, "checkFileRollover", "", "", "caught exception in check file rollover", e);
        }

        return FALSE;
    }

  /**
   * Returns 0 for text that is not a number, which cannot be told apart from an actual "0".
   */
  public long convertStringToLong(String strTime)
  {
    try
    {
      return Long.parseLong(strTime);
    }
    catch(Exception e)
    {
      return 0;
    }
  }

  /**
   * Returns epoch milliseconds in the JVM's default time zone, or 0 when the text does not match
   * the pattern, for example when the milliseconds part is missing.
   */
  public long convertStringToDate(String strDate)
  {
    SimpleDateFormat sdf ;

    try
    {
      sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
      return (sdf.parse(strDate).getTime());
    }
    catch(Exception e)
    {
      return 0;
    }
  }


    /**
     * Main loop of this monitor. Finds the latest matching log file, reads the
     * newly written lines every interval and sends the data until the test is over.
     */
    private void runOnce() 
    {
        // setObject must run before any read, since getAndSetDataFromFile and the loop below use
        // the graph data arrays.
        try 
        {
            setObject();

            File file = new File(this.filePath);
            int checkStatus = FALSE;
            int count = 0;

            //Convert set rollover check interval into number of iterations
            long checkForFileRolloverIterval = checkForFileRolloverInterval/interval;
            if (checkForFileRolloverIterval == 0) // if interval > 60000
                checkForFileRolloverIterval = 1;

            while (true) 
            {
                int status = TRUE;

                if (this.cmonUtils.isTestOver(this.strTestRun, this.partitionID) == 1) 
                {
                    this.cmonLog.debugLogAlways(this.className, "runOnce", "", "", "Test is over = " + this.strTestRun);
                    this.closeMonitor();
                    break;
                }

                // FALSE here means no matching file yet. Raising isFirstTime makes the file found
                // later start at offset 0 instead of skipping its content.
                checkStatus = this.firstTimeReadFile(file);

                if (checkStatus == FALSE) 
                {
                    isFirstTime++;
                    Thread.sleep(interval);
                    continue;
                } else if (checkStatus == TRUE)
                    this.isFirstTime = 0;
                else    // EXIT
                    return;

                // The pass count restarts for each newly found file, so the first rollover check
                // comes a full cycle later.
                count = 0;

                while (true) 
                {
                    count++;

                    //checkFileRollover only after some 'iteration'
                    //at remaining iterations just check 'isFileUpdate' flag
                    //no need to check filerollover at every iteration
                    if (count % checkForFileRolloverIterval == 0) 
                    {
                        if (!isFileUpdate)
                        {
                            status = this.checkFileRollover(file);
                            if (status == EXIT)
                                return;
                            else if (status == TRUE)
                                break;
                        }
                        else
                            isFileUpdate  = false;
                    }

                    if (this.cmonUtils.isTestOver(this.strTestRun, this.partitionID) == 1) 
                    {
                        this.cmonLog.debugLog(this.className, "runOnce", "", "", "Test is over = " + this.strTestRun);
                        // Ending the test only breaks the inner loop; the outer loop's test-over
                        // check then closes the monitor.
                        break;
                    }
                    
                    // Both graph data objects are initialized each pass, before this pass's
                    // samples are added.
                    responseTimesData[0].init();
                    responseRateData[0].init();

                    // Data is printed only after a successful read, and clearAll then resets the
                    // per-interval count and response time.
                    if(this.getAndSetDataFromFile() == TRUE)
                    {
                        printData();
                        clearAll();
                    }

                    this.cmonLog.debugLog(this.className, "runOnce", "", "", "Thread sleeping for = " + interval);
                    
                    // In server mode a heartbeat is read each pass and a closed connection ends
                    // the monitor; in executor mode the executor's own stop flag is checked
                    // instead.
                    if (this.server != null) 
                    {
                        if(this.server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
                        {
                            this.cmonLog.debugLog(this.className, "runOnce", "", "", 
                                    "unable to read heartbeat from ns, so closing monitor");
                            this.closeMonitor();
                            return;
                        }
                    } else if(this.executor != null && this.executor.isMonitorOver())
                    {
                        this.cmonLog.debugLog(this.className, "runOnce", "", "", 
                                    "unable to read heartbeat from ns, so closing monitor");
                        this.closeMonitor();
                        return;
                    }

                    Thread.sleep(interval);
                }

            }
        } catch (Exception e) {
            this.cmonLog.stackTraceLog(this.className, "runOnce", "", "",
                    "Exception due to: ", e);

        } finally {
            try {
                // Runs on every way out of this method, including the early returns, so the log
                // file handle is always closed.
                resetForNewFile();
            } catch (Exception e) {
                this.cmonLog.stackTraceLog(this.className, "runOnce", "", "",
                        "Exception in closing log file: ", e);
            }
        }
        return;
    }

/**
 * This method is responsible to write data on output stream of server.
 *
 * @param data message to write into outputstream of server.
 */
    private void sendData(String data) throws Exception {

        // Without an executor, outToClient must already be set, by startMonitor in server mode or
        // by parseOpt in main mode. Flushing sends each line at once.
        this.cmonLog.debugLog(className, "sendData", "", "", "Method Called.");

        if (this.executor != null) {
            this.executor.sendOutput(data, true);
        } else {
            outToClient.writeBytes(data);

            outToClient.flush();
        }
    }

    /**
     * This method is responsible to write the response time data, the request rate data
     * and the total request count on output stream of server.
     */
    public void printData() {

        // Each line holds three space-separated values: response-time data, request-rate data and
        // the running total, ending in a newline.
        this.cmonLog.debugLog(this.className, "printData", "", "", "Method called...");

        try 
        {
            this.cmonLog.debugLog(this.className, "printData", "", "", "Data send to netstorm is:- "
                    + responseTimesData[0].getCurrData() + " " + responseRateData[0].getCurrData() + " " + totalRequestCount);

            this.sendData(responseTimesData[0].getCurrData() + " " + responseRateData[0].getCurrData() + " " + totalRequestCount + "\n");


        } catch (Exception e) {
            this.cmonLog.errorLog(className, "printResult", "", "", "Exception in writing data to output stream: " + e);
            this.cmonLog.stackTraceLog(this.className, "printResult", "",
                    "", "Exception in writing data to output stream: ", e);
            // A failed write closes the monitor with status -1, which is the exit status in main
            // mode.
            this.closeMonitor(-1);
        }
    }

    /**
     * Events go to the executor or to outToClient, depending on the mode, and are also always
     * written to the error log.
     */
    private void logEvent(String severity, String message) {

        if (this.executor != null) {
            this.executor.sendOutput(this.cmonUtils.get_ns_log_event(this.cmonLog, severity, message), true);
        } else {
            this.cmonUtils.ns_log_event(outToClient, this.cmonLog, severity, message);
        }

        this.cmonLog.errorLog(className, "logEvent", "", "", message);
    }
    
    /**
     * This method is called when it run first time.
     * it check requested path where log file exist, is it directory or not.
     */
    private int firstTimeReadFile(File checkFilePath)
    {
        // Checks that filePath exists and is a directory, raising a Critical event and returning
        // EXIT if not. It then lets setLatestFile pick the file and chooses the start offset from
        // isFirstTime.
        try 
        {
           
            this.cmonLog.debugLog(this.className, "firstTimeReadFile", "", "", "method called");

            if (!checkFilePath.exists()) 
            {
                this.cmonLog.errorLog(this.className, "firstTimeReadFile", "", "", "Empty data. File not present =  "+this.filePath);
                this.logEvent("Critical", "Given Path for file does not exist. Path - "+this.filePath);
                this.closeMonitor();

                return EXIT;
            }

            // Check if the log file is actually a directory
            if (!checkFilePath.isDirectory()) 
            {
                this.cmonLog.errorLog(this.className, "firstTimeReadFile", "", "", "Given path is not a directory. Path - " + this.filePath);
                this.logEvent("Critical", "Given path is not a directory. Path - " + this.filePath);
                this.closeMonitor();

                return EXIT;
            }

            int setLatestFileStatus = setLatestFile(checkFilePath);
            if (setLatestFileStatus ==  EXIT)
                return EXIT;
            else if (setLatestFileStatus == FALSE)
                return FALSE;

            // On the very first read skip the existing content, later files are read from the beginning
            if (this.isFirstTime == 1)
                this.offSet = this.lastFile.length();
            else
                this.offSet = 0;

            return TRUE;
        } catch (Exception e) 
        {
            this.cmonLog.stackTraceLog(this.className, "firstTimeReadFile", "","", "Caught Exception in first time reading file = " + checkFilePath, e);

            this.closeMonitor();
        }

        // Reached only after an exception, once the monitor has been closed.
        return EXIT;
    }


     /**
     * Create the graph data objects for response times and request rate.
     */
    private void setObject() {

        // Each graph data object gets a type ("times" for response times, "dataRate" for the
        // request rate) and the interval in whole seconds, for example 10 for 10000 ms.
        this.cmonLog.debugLog(this.className, "setObject", "", "", "Method Starts");

        try {
            int arrSize = 1;

            this.responseTimesData  = new CmonGraphData[arrSize];
            this.responseRateData  = new CmonGraphData[arrSize];
            String dataType[] = new String[arrSize];

            for (int i=0; i < arrSize; i++) {

                dataType[i] = "times";
            //Creating object for each of the above stated dataType and then initializing them
                this.responseTimesData[i] = new CmonGraphData();
                this.cmonLog.debugLog(this.className, "setObject", "", "", "DataType[" +i +"]: "+
                                                  dataType[i]+", for responseTimesData[" + i + "]");

                this.responseTimesData[i].initAndSetData(dataType[i], "NA", "1");

                dataType[i] = "dataRate";

                this.responseRateData[i] = new CmonGraphData();
                this.cmonLog.debugLog(this.className, "setObject", "", "", "DataType[" +i +"]: "+
                                                  dataType[i]+", for responseTimesData[" + i + "]");

                this.responseRateData[i].initAndSetData(dataType[i], "NA", "1");
                this.responseRateData[i].setInterval(this.interval/1000);
                this.responseTimesData[i].setInterval(this.interval/1000);
            }

        } catch (Exception e) {
            this.cmonLog.stackTraceLog(this.className, "setObject", "", "", "Exception due to :", e);
        }
    }

    /**
     * totalRequestCount is left alone so that it stays a running total across intervals.
     */
    public void clearAll()
    {         
         requestCount = 0;
         responseTime = 0;
    }

    /**
     * Called by Server or MonitorExecutor to run this monitor as a seperate Thread
     */
    @Override
    public void startMonitor() {

        // Setting isMonRunAsThread makes closeMonitor end this thread instead of the process. The
        // argument string comes from the server if there is one, otherwise from the executor.
        this.cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");

        try {


            this.isMonRunAsThread = true;
            String strArgument = null;

            if (this.server != null) {
                this.cmonLog.debugLog(className, "startMonitor", "", "", "Agrument(s) - "
                        + this.server.monParameters.cmdArgs);
                strArgument = this.server.monParameters.cmdArgs;
            }

            else {
                this.cmonLog.debugLog(className, "startMonitor", "", "",
                        "Method called from MonitorExecutor  =" + this.executor.getMonParameters().cmdArgs);
                strArgument = this.executor.getMonParameters().cmdArgs;
            }

            if (this.server != null) {
                // In server mode, output goes to the client socket, set up before the options are
                // parsed so that their events reach it too.
                this.out = this.server.clientSocket.getOutputStream();
                outToClient = new DataOutputStream(out);
            }

            // parseOpt must come before runOnce, because runOnce builds its folder File from
            // filePath, which parseOpt sets.
            this.parseOpt(this.cmonUtils.convertStringTOStringArray(strArgument));

            runOnce();



        } catch (Exception e) {
            this.cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
        }

    }

    /**
     * main method of this monitor.
     * @param args mandatory and optional argument for this monitor.
     */
    public static void main(String[] args) {

        // isFromMain makes parseOpt attach System.out, so the data lines and events go to standard
        // output.
        cm_netty_access_log_stats cmobj = new cm_netty_access_log_stats();

        cmobj.isFromMain = true;
        cmobj.isMonRunAsThread = false;
        cmobj.parseOpt(args);
        cmobj.runOnce();
    }


    /**
     * Filters a folder listing down to names that match fileName with '*' as a wildcard.
     */
    class CustomFileFilter implements FilenameFilter {

        String fileNamePattern = "";

        public CustomFileFilter(String fileName) {

            // Only '*' is rewritten; other regular-expression characters keep their meaning, so
            // the '.' in "access*.log" matches any single character.
            this.fileNamePattern = fileName.replace("*", "[a-zA-z0-9\\s\\W.]*");
        }

        public boolean accept(File dir, String name) {

            // matches() needs the whole name to match, with case ignored, so "ACCESS1.LOG" matches
            // "access*.log".
            return Pattern.compile(this.fileNamePattern, Pattern.CASE_INSENSITIVE).matcher(name).matches();
        }
    }

    /**
     * Orders files oldest to newest by modification time, breaking ties by name, so a TreeSet
     * drops only entries with the same time and name.
     */
    class CustomComparator implements Comparator<File> {

        public int compare(File file1, File file2) {

            long time1 = file1.lastModified();
            long time2 = file2.lastModified();

            if (time1 < time2) {

                return -1;
            } else if (time1 > time2) {

                return 1;
            } else if (!file1.getName().equals(file2.getName())) {

                return file1.getName().compareTo(file2.getName());
            }

            return 0;
        }
    }

    /**
     * Applies the same '*' rewriting as CustomFileFilter and keeps the resulting pattern text for
     * getPatternToMatch.
     */
    class PatternMatcher {

        private String patternToMatch;

        public PatternMatcher(String patternToMatch) {

            this.patternToMatch = patternToMatch.replace("*", "[a-zA-z0-9\\s\\W.]*");
        }

        public String getPatternToMatch() {

            return this.patternToMatch;
        }
    }

}
