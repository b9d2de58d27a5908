/*
 * Tails the newest file in a directory whose name matches a given name or '*' pattern, counts its
 * complete lines by the value of one separator-delimited field, and each interval sends per-value
 * counts and per-minute rates to the client stream. parseOption builds the directory and name from
 * -d, the test run and -f. runOnce then loops: firstTimeReadFile opens the newest match through
 * setLatestFile, getAndSetDataFromFile reads new lines from offSet into hmapRuleCount, printData
 * sends them, and the counts are zeroed before sleeping. checkFileRollover runs about once per
 * checkForFileRolloverInterval to notice truncation, deletion or a newer matching file.
 * rafLogFile, offSet and lastFile are shared by these methods and cleared together by
 * resetForNewFile.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class cm_alert_log_stats extends cm_generic_monitor implements Monitor{
  /**
   * Name part of the decoded path, after its last separator; it may contain '*' as a wildcard for
   * CustomFileFilter. It stays null if the decoded path has no separator.
   */
  private String fileName = null;
  /**
   * Directory part of the decoded path; runOnce lists this directory to find candidate files.
   */
  private String filePath = null;
  /**
   * Field separator from -s. parseOption turns "space" and "tab" into the actual characters; any
   * other value is passed to cmonUtils.split unchanged.
   */
  private String separator = "space";
  /**
   * Counts per field value for the current interval, plus the "Overall" total seeded by runOnce.
   * Keys persist across intervals; only their values are zeroed.
   */
  private HashMap<String, Long> hmapRuleCount = new HashMap<String, Long>();
  
  private OutputStream  out = null;
  private boolean bolRunningAsThread  = true;

  /**
   * Prefix joined to each stat name with strVectorSeparator in printData; empty or "NOPREFIX"
   * means no prefix.
   */
  private String vecPrefix = "";
  /**
   * Candidate files ordered oldest to newest by CustomComparator, so last() is the most recently
   * modified match.
   */
  private TreeSet<File> sortedSetOfFiles = null;
  /**
   * File being tailed; null means none is open, and the next setLatestFile call picks the newest
   * match.
   */
  private File lastFile = null;
  /**
   * Byte position in lastFile just past the last complete line consumed; getAndSetDataFromFile
   * seeks here on each pass.
   */
  private long offSet = 0;
  RandomAccessFile rafLogFile = null;
  
  /**
   * When set, the next scheduled rollover check is skipped once and the flag is cleared.
   */
  private boolean isFileUpdate = false;
  /**
   * Decides where reading starts after firstTimeReadFile opens a file: 1 (the start value) means
   * from the current end, so content already present is not counted; 0 once a file is open; 2 or
   * more, after a failed attempt or a deleted file, means from the beginning.
   */
  private int isFirstTime = 1; 
  /**
   * Milliseconds between rollover checks; runOnce converts it into a number of intervals.
   */
  private long checkForFileRolloverInterval = 60 * 1000; // one minute
  
  /**
   * Status codes, not booleans: TRUE is 0, so results are always compared against these constants
   * by value.
   */
  private static int TRUE = 0;
  private static int FALSE = 1;
  private static int EXIT = 2;

  /**
   * 1-based index of the field whose value names the counter; the default 2 selects the second
   * field.
   */
  private int ruleIndex = 2;
  
  private String dirName = "";
  private String fiName = "";
  /**
   * Output index per stat name, assigned in order of first appearance starting at 0, so a name
   * keeps the same index across intervals.
   */
  private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();
  
  /**
   * Sets the log names, builds the file set and then applies monParameters; the standalone
   * constructor passes null.
   */
  @SuppressWarnings("serial")
  private void setInitialConfig(MonParameters monParameters) {
    className = "cm_alert_log_stats" ;
    debugLogfileName = "cm_alert_log_stats_debug";
    errorLogfileName = "cm_alert_log_stats_error";
    // addAll clears first, so each directory listing replaces the set: removed files drop out and
    // every file is placed by its current modification time, not the time it had when first added.
    sortedSetOfFiles = new TreeSet<File>(new CustomComparator()) {
      @Override
      public boolean addAll(Collection c) {
        super.clear();
        return super.addAll(c);
      };
    };
    configureLogsAndParam(monParameters);
  }

  /**
   * Standalone use from main; with neither server nor executor set, closeMonitor ends the process.
   */
  public cm_alert_log_stats() {
    setInitialConfig(null);
  }

  /**
   * Thread mode under a Server: startMonitor later takes the socket output stream and the command
   * arguments from it.
   */
  public cm_alert_log_stats(Server serverTemp) {
    server = serverTemp;
    setInitialConfig(server.monParameters);
  }

  /**
   * Thread mode under a MonitorExecutor, whose parameters supply the command arguments.
   */
  public cm_alert_log_stats(MonitorExecutor executorTemp) {
    executor = executorTemp;
    setInitialConfig(executor.getMonParameters());
  }

  /**
   * Reads -d, -f, -i, -s, -L, -I and -D, then builds the watched path as
   * dirName/TR<strTestRun>/fiName, decodes it and splits it into filePath and fileName. A missing
   * -f or -d goes through usage, which calls closeMonitor. Any exception returns false; otherwise
   * the result is true even if the file does not exist yet.
   */
  @SuppressWarnings("static-access")
  public boolean parseOption(String []args){
    cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

    boolean bolFileOpt     = false;
    boolean bolIntervalOpt = false;
    boolean bolSeparatorOpt = false;
    boolean bolPrintLevelOpt = false;
    boolean isRuleIndex = false;
    boolean bolDirOpt = false;
    try{
      // Letters followed by ':' take an argument; -D takes none and just switches debug logging
      // on.
      Getopt gOpt = new Getopt(className, args,"d:f:i:s:L:I:D");
      int c;
      while ((c = gOpt.getopt()) != -1){
        switch(c){
        case 'i' :
          // The flag passed to getAndCheckOptArg tells it whether this option was already seen.
          String strIntervalValue = getAndCheckOptArg(bolIntervalOpt,c,gOpt);
          interval = cmonUtils.ValidateInterval(strIntervalValue);
          bolIntervalOpt = true;
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Final interval = "+interval/1000+" seconds");
        break;
        case 'I':
          String strRuleIndex = getAndCheckOptArg(isRuleIndex, c, gOpt);
          try{
            ruleIndex = Integer.parseInt(strRuleIndex);
          }catch(Exception e){
            cmonLog.errorLog(className, "parseOption", "", "", "Exception in parsing index field. so setting - 1");
            // An unparsable -I value falls back to the first field.
            ruleIndex = 1;
          }
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the ruleIndex  = "+ruleIndex);
          isRuleIndex = true;
          break;
        case 'f':
          fiName = getAndCheckOptArg(bolFileOpt, c, gOpt);
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the file name  = " + fiName);
          bolFileOpt = true;
          break;
        case 's':
          separator = getAndCheckOptArg(bolSeparatorOpt,c,gOpt);
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Final interval = "+interval/1000+" seconds");
          bolSeparatorOpt = true;
          break;
        case 'L':
          printLevel = getAndCheckOptArg(bolPrintLevelOpt,c,gOpt);
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting print level = "+printLevel);
          bolPrintLevelOpt = true;
          break;
        case 'd' :
          dirName = getAndCheckOptArg(bolDirOpt, c, gOpt);
          cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the directory path  = " + dirName);
          bolDirOpt = true;
          break;
        case 'D':
          cmonConfig.addConfigParam("debugFlag", "on");
          break;
        case '?':
          usage("Invalid option -"+(char)gOpt.getOptopt()+" given");
          break;
        default:
          break;
        }
      }
      if (!bolFileOpt) {
        cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-f] is missing");
        usage("Mandatory option [-f] is missing");
      }
      if (!bolDirOpt) {
        cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-d] is missing");
        usage("Mandatory option [-d] is missing");
      }
      
      // Only the words "space" and "tab" are mapped, case-insensitively; a literal separator such
      // as "," is kept as given.
      if(separator.equalsIgnoreCase("space")){
        separator = " ";
      }else if(separator.equalsIgnoreCase("tab")){
        separator = "\t";
      }        
            
      // For example, -d /logs, test run 123 and -f alert_*.log give /logs/TR123/alert_*.log before
      // decoding.
      String tempPath = dirName + "/TR" + strTestRun + "/" + fiName;
      StringBuffer errBuffer = new StringBuffer();
      cmonLog.debugLog(className, "parseOption", "", "", "the file path is - " + tempPath);
      tempPath = cmonUtils.decodeArgument("fileNameWithPath", tempPath, true, errBuffer);
      if(errBuffer.length() > 0){
        logEvent("Major", "Error in doecode file path, error - " + errBuffer.toString());
      }
      cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + tempPath);
            
      // For "/logs/TR123/alert_*.log" this gives filePath "/logs/TR123" and fileName
      // "alert_*.log".
      int filePathSeparatorIndex = tempPath.lastIndexOf(File.separator);
      if (filePathSeparatorIndex != -1) {
        cmonLog.debugLog(className, "parseOption", "", "", "Specific path is given, use current directory");
        fileName = tempPath.substring(filePathSeparatorIndex + 1, tempPath.length());
        filePath = tempPath.substring(0, filePathSeparatorIndex);
      }
      File fileToCheck = new File(tempPath);
      // These checks only log, and parsing continues, so a file that appears later can still be
      // picked up by runOnce.
      if (!fileToCheck.isAbsolute()) {
        logEvent("Major", "Error in getting file name");
      }
      
      if (!fileToCheck.exists()) {
        cmonLog.errorLog(className, "parseOption", "", "",  "Given File does not exists" );
      }
      
      // In main mode, output goes to standard output through outToClient.
      if (isFromMain) {
        out = System.out;
        outToClient = new DataOutputStream(out);
      }
      return true;
    }catch(Exception e){
      cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception due to: ", e);
      return false;
    }
  }

  /**
   * Logs the error and the usage line, then closes the monitor; with no server or executor that
   * ends the process.
   */
  public void usage(String err){
    cmonLog.errorLog(className, "usage", "", "", err);
    logEvent("Critical","Error: Usage - "+className+" <-d dir Name><-f file Name> [-I ruleIndex] [-i interval] [-D debug]");
    logEvent("Critical","Error:"+err);
    closeMonitor();
  }

  /**
   * Closes the open file first, then stops in the way that matches how the monitor was started.
   */
  public void closeMonitor(){
    try {
      resetForNewFile();
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "closeMonitor", "", "", "Exception in closing log file", e);
    }
    cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");    
    if (server != null){
      cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
      server.endMonitorThread(strTestRun);
    }else if (executor != null){
      cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
      executor.endMonitorThread();
    }else{
      cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
      System.exit(0);
    }
  }

  /**
   * Forgets the read position and closes the reader. Callers that switch files assign a new
   * rafLogFile right after, so the new file is read from offset 0 unless firstTimeReadFile sets
   * offSet afterwards.
   */
  private void resetForNewFile() throws Exception {
    cmonLog.debugLogAlways(className, "resetForNewFile", "", "", "Method started");
    offSet = 0;
    if (rafLogFile != null){
      rafLogFile.close();
    }
    rafLogFile = null;
  }
  
  //To get the latest file for checking
  public int setLatestFile(File checkFilePath) {
    // Returns TRUE when a new newest file was opened, FALSE when nothing matches or the newest
    // file is already open, and EXIT after an exception, in which case closeMonitor has already
    // run.
    try {
      cmonLog.debugLog(className, "setLatestFile", "", "", "Method called. checkFilePath = " + checkFilePath.getAbsolutePath() + " and file name = " + fileName);
      //In case of regex given in file name like file_*, we need to update set of files as comperater will return single file for these files and last file will never selected
      sortedSetOfFiles.addAll(Arrays.asList(checkFilePath.listFiles(new CustomFileFilter(fileName))));
     cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);

      // With no match, lastFile is cleared so a later call treats the next match as a fresh file.
      if (sortedSetOfFiles.size() <= 0) {
        cmonLog.debugLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - " + filePath);
        lastFile = null;
        return FALSE;
      } else {
        if (lastFile == null) {
          cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = " + lastFile + " so going to update lastFile" );
          lastFile = sortedSetOfFiles.last();
          cmonLog.debugLogAlways(className, "setLatestFile", "", "", "lastFile = " + lastFile + " open for read mode" );
          resetForNewFile();
          rafLogFile = new RandomAccessFile(lastFile, "r");
          return TRUE;
        } else {
          // A newer file has appeared: the old reader is closed by resetForNewFile and the new
          // file is opened at offset 0.
          if (!sortedSetOfFiles.last().equals(lastFile)) {
            lastFile = sortedSetOfFiles.last();
            cmonLog.debugLogAlways(className, "setLatestFile", "", "", "lastFile = " + lastFile + " open for read mode" );
            resetForNewFile();
            rafLogFile = new RandomAccessFile(lastFile, "r");
            return TRUE;
          } else {
            return FALSE;
          }
        }
      }
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", e);
      closeMonitor();
      return EXIT;
    }
  }

  //To read and put data into data structure
  private int getAndSetDataFromFile() {
    // Reads from offSet to the end, counting each line under its field value and under "Overall".
    // Returns TRUE when reading finishes, even with no new lines, and FALSE for an empty file or
    // an exception. It depends on runOnce having put "Overall" into hmapRuleCount.
    try {
      try {
        // An empty file has nothing to read; a failure to get the length is only logged and
        // reading goes on.
        if(rafLogFile.length() == 0){
          return FALSE;
        }
      } catch (IOException e) {
        cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception caught in retriving length of log file = " + lastFile.getAbsolutePath(), e);  
      }
      rafLogFile.seek(offSet);
      cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = " + offSet);
      String strCurrentLine = "";
      String strPreviousLine = "";
      while ((strCurrentLine = rafLogFile.readLine()) != null) {
        // The offset moves past every complete line read, including comment and blank lines, so the next
        // interval resumes after the last line consumed here. A line not yet ended by a line break is
        // left for the next interval.
        rafLogFile.seek(rafLogFile.getFilePointer() - 1);
        // readLine leaves the pointer after the line terminator, so stepping back one byte and
        // reading it shows whether the line ended with '\n' or '\r' or reached end of file.
        int lastByte = rafLogFile.read();
        if (lastByte != '\n' && lastByte != '\r') {
          break;
        }
        offSet = rafLogFile.getFilePointer();
        // Comment and blank lines are skipped only after offSet has moved past them, so they are
        // never read again.
        if (strCurrentLine.startsWith("#") || strCurrentLine.trim().equals("") || strCurrentLine.trim().length() == 0) {
          continue;
        }
        cmonLog.debugLog(className, "getAndSetCurData", "", "", "This request line is as -  " + strCurrentLine);

        String[] strArrLineFields = cmonUtils.split(strCurrentLine, separator);
        // ruleIndex is 1-based and values below 1 are clamped to 1. For example, with separator "
        // " and -I 2, the line "a b c" counts under "b". A line with fewer fields is skipped.
        if(ruleIndex < 1){
          ruleIndex = 1;
        }
        if(strArrLineFields.length < ruleIndex){
          continue;
        }
        // Surrounding blanks are trimmed and inner spaces become underscores, e.g. " high sev " is
        // counted as "high_sev".
        String statName = strArrLineFields[ruleIndex - 1].trim().replaceAll(" ", "_");
        //put value in hashmap for passed rule
        long currentRequestCount = 0;
        // A value seen for the first time in this interval starts at 1.
        if(hmapRuleCount.containsKey(statName)){
          currentRequestCount = hmapRuleCount.get(statName);
          cmonLog.debugLog(className, "getAndSetCurData", "", "", "Old Request count was - " + currentRequestCount + " for Rule - " + statName);
          currentRequestCount = currentRequestCount + 1;
          hmapRuleCount.put(statName, currentRequestCount);
        }else{
          currentRequestCount = currentRequestCount + 1;
          hmapRuleCount.put(statName, currentRequestCount);
        }
        
        //put over all value
        currentRequestCount = hmapRuleCount.get("Overall");
        // "Overall" counts every counted line, so it equals the sum of the per-value counts for
        // the interval.
        cmonLog.debugLog(className, "getAndSetCurData", "", "", "Old Request count was for OverAll - " + currentRequestCount);
        currentRequestCount = currentRequestCount + 1;
        hmapRuleCount.put("Overall", currentRequestCount);
      }
      return TRUE;
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In getAndSetDataFromFile", e);
    }
    return FALSE;
  }

  //Method to find if file has been replaced by another file or not
  private int checkFileRollover(File checkFilePath) {
    // Returns TRUE when runOnce must restart its outer loop and reopen a file, EXIT when
    // setLatestFile failed, and FALSE to keep reading the current reader.
    cmonLog.debugLogAlways(className, "checkFileRollover", "", "", "Method started");
    try {
      if (lastFile.exists()) {
        RandomAccessFile temp = new RandomAccessFile(lastFile, "r");
        long fileSize = temp.length();
        // A file shorter than the saved offset was truncated or replaced, e.g. offSet 5000 and
        // size 1200. The temporary handle becomes the reader, and the offset of 0 set by
        // resetForNewFile makes the next read start at the beginning.
        if (fileSize < offSet) {
          cmonLog.debugLog(className, "checkFileRollover", "", "", "File ( " + lastFile.getAbsolutePath() + ") is replaced by new file as last offset (" + offSet 
              + ") is greater than current file size (" + fileSize + "). Going to read this file from the beggining (Setting offset to 0)");
          resetForNewFile();
          rafLogFile = temp;
        } else {
          temp.close();
          // The name differs from fileName only when fileName is a pattern, so a newer matching
          // file may exist; setLatestFile switches to it. A literal name needs no search.
          if (!lastFile.getName().equals(fileName)) {
            cmonLog.debugLogAlways(className, "checkFileRollover", "", "", "Reqular expression is given, comparing the current File " + lastFile.getAbsolutePath());
            if (setLatestFile(checkFilePath) == EXIT) {
              return EXIT;
            }
          }
        }
        temp = null;
      } else {
        cmonLog.errorLog(className, "checkFileRollover", "", "", "Warning: File ( " + lastFile.getAbsolutePath() + ") is no longer existing. It is either removed or renamed. File will read again when created");
        lastFile = null;
        resetForNewFile();
        // The value 2 makes firstTimeReadFile read a recreated file from its beginning.
        isFirstTime = 2;
        return TRUE;
      }
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "checkFileRollover", "", "", "caught exception in check file rollover", e);
      // The current file is opened again on the next pass and read from its end.
      lastFile = null;
      isFirstTime = 1;
      return TRUE;
    }
    return FALSE;
  }
  
  /**
   * Parses a decimal long; any failure, including null input, gives 0.
   */
  public long convertStringToLong(String value){
    long temp = 0;
    try{
      temp = Long.parseLong(value);
    }catch(Exception e){
      temp = 0;
    }
    return temp;
  }
  
  //convert date string to milliseconds
  public long convertStringToDate(String value){
    // Returns milliseconds since the epoch for text in "yyyy-MM-dd HH:mm:ss.SSS", read in the
    // default time zone, or 0 on any failure. A new formatter is made on each call.
    long temp = 0;
    try{
      SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
      Date transTime = transFormat.parse(value);
      temp = transTime.getTime();
    }catch(Exception e){
      temp = 0;
    }
    return temp;
  }
  
  /**
   * Runs until the test ends or the connection closes. The outer loop opens a file and the inner
   * loop reads, prints, zeroes the counts and sleeps once per interval. Exceptions end the loop
   * and are only logged.
   */
  public void runOnce(){
    try{
      int returnVal = TRUE;
      File checkFilePath = new File(filePath);

      //After configured intervals will check for file rollover
      long checkFileRolloverCount = checkForFileRolloverInterval / interval;
      if (checkFileRolloverCount == 0) {
        checkFileRolloverCount = 1;
      }
      //declare overall map value
      hmapRuleCount.put("Overall", (long)0);

      mainloop:
        while(true){
          if (cmonUtils.isTestOver(strTestRun,partitionID)==1){
            cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = "+strTestRun);
            closeMonitor();
            return;
          }                    

          // Any result other than TRUE, including EXIT, waits one interval and retries. The
          // counter increment makes a file found later be read from its start.
          returnVal = firstTimeReadFile(checkFilePath);         
          if (returnVal == TRUE) {
            // First Time Print Entry
            isFirstTime = 0;
          } else {
            isFirstTime ++ ; // Increase the counter count
            Thread.sleep(interval);
            continue mainloop;
          }           
          int intervalCount = 0;
          while (true) {           
            intervalCount++;
            // Checking File Rollover
            if (intervalCount % checkFileRolloverCount == 0){
              if(!isFileUpdate){
                returnVal = checkFileRollover(checkFilePath);
                if (returnVal == TRUE) {
                  // Restarting the outer loop reopens the file through firstTimeReadFile.
                  continue mainloop;
                } else if (returnVal == EXIT) {
                  return;
                }
              }else{
                isFileUpdate = false;
              }
            }
            if (cmonUtils.isTestOver(strTestRun,partitionID)==1){
              cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
              // The outer loop repeats the test-over check and then closes the monitor.
              continue mainloop;
            }

            //read and put data in struct
            if (getAndSetDataFromFile() == TRUE) {              
              // Data is sent only when the read finished normally.
              printData();
            }
            
            //set zero to all value
            Iterator it = hmapRuleCount.entrySet().iterator();
            while (it.hasNext()) {
              Map.Entry pairs = (Map.Entry) it.next();
              String statName = (String) pairs.getKey();
              hmapRuleCount.put(statName, (long)0);
            }            
            
            cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval);
            // A closed heartbeat connection or a finished executor stops the monitor before the
            // next sleep.
            if (this.server != null){
                int readHearBeatMessageFromNS = this.server.readHearBeatMessageFromNS();            
              if (readHearBeatMessageFromNS == Server.CONNECTION_CLOSED){
                cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                closeMonitor();
                return;
              }
            }else if (executor != null){
              if (executor.isMonitorOver()){
                cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");            
                closeMonitor();
                return;
              }
            }
            Thread.sleep(interval);
          }
        }
    }catch(Exception e){
      cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception due to: ", e);
    }
  }
    
  /**
   * Header mode sends only a fixed warning line instead of vector names.
   */
  @SuppressWarnings("rawtypes")
  private void printVector(){
    cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
    try{
      cmonLog.debugLog(className, "printVector", "", "", "send - Warning: No vectors. to NS");
      sendData("Warning: No vectors.\n");
    }catch(Exception e){
      cmonLog.errorLog(className, "printVector", "", "", "Exception in writing data to output stream: "+e);
      cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in writing data to output stream: ", e);
      closeMonitor();
    }
  }  
  
  /**
   * Sends one line per key as "index:name|count rate", where rate is count per minute. For
   * example, 5 lines with an interval of 10000 ms give 5*1000*60/10000 = 30.0, so "0:Overall|5
   * 30.0". Any send failure closes the monitor.
   */
  @SuppressWarnings("unchecked")
  public void printData(){
    cmonLog.debugLog(className, "printData", "", "", "Method called...");    
    
    try{
      StringBuffer tempbuf = new StringBuffer();
      
      Iterator it = hmapRuleCount.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry pairs = (Map.Entry) it.next();
        
        //Get rule name
        String statName = (String) pairs.getKey();
        long currentRequestCount = (Long) pairs.getValue();
        
        // The prefix is applied before index lookup, so the index belongs to the full prefixed
        // name.
        if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")){
          statName = vecPrefix + strVectorSeparator + statName;
        }

        // The map's size before insertion becomes the index, so names get 0, 1, 2 and so on in
        // order of first appearance.
        if(!indexResultMap.containsKey(statName)){
          indexResultMap.put(statName, indexResultMap.size());
        }
        
        //Format output
        tempbuf.append(indexResultMap.get(statName) + ":" + statName + "|" + currentRequestCount + " " + ((currentRequestCount * 1000.0) * 60) / interval + "\n");
        
        // tempbuf collects the same lines only for the debug log.
        sendData(indexResultMap.get(statName) + ":" + statName + "|" + currentRequestCount + " " + ((currentRequestCount * 1000.0) * 60) / interval + "\n");
      }
      cmonLog.debugLog(className, "printData", "Sending data to netstorm-  ", "", tempbuf.toString());
    }catch(Exception e){
      cmonLog.errorLog(className, "printResult", "", "",  "Exception in writing data to output stream: " + e);
      cmonLog.stackTraceLog(className, "printResult", "", "", "Exception in writing data to output stream: ", e);
      closeMonitor();
    }
  }

  /**
   * Returns EXIT when filePath does not exist or is not a directory, FALSE when no file was
   * opened, and TRUE after opening the newest match with offSet set from isFirstTime.
   */
  private int firstTimeReadFile(File checkFilePath){
    try{
      cmonLog.debugLog(className, "firstTimeReadFile", "", "", "method called");
      if(!checkFilePath.exists()){
        cmonLog.errorLog(className, "firstTimeReadFile", "", "", "Empty data. File not present =  " + filePath);
        logEvent("Critical", "Given Path for file does not exist. Path - " + filePath);
        return EXIT;
      } else if (!checkFilePath.isDirectory()) {
        cmonLog.errorLog(className, "firstTimeReadFile", "", "", "Given path is not a directory. Path - " + filePath);
        logEvent("Critical", "Given path is not a directory. Path - " + filePath);
        closeMonitor();                
        return EXIT;
      }else {
        int transFileResult = setLatestFile(checkFilePath);
        if (transFileResult == EXIT) {
          return EXIT;
        } else if (transFileResult == FALSE) {
          return FALSE;
        }
        // On the very first open, offSet is set to the file's length so only lines written
        // afterwards are counted; otherwise the file is read from its beginning.
        if (isFirstTime == 1) {
          offSet = lastFile.length();
        } else {
          offSet = 0;
        }
        return TRUE;
      }
    }catch(Exception e){
      cmonLog.stackTraceLog(className, "firstTimeReadFile", "", "", "Caught Exception in first time reading file = " + checkFilePath, e);
      closeMonitor();     
      return EXIT;
    }
  }
  
  /**
   * Takes the command arguments from the server or executor, parses them, then either prints the
   * header or starts the reading loop.
   */
  public void startMonitor(){    
    cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
    try{
      String []arrArgs = null;
      String monArgs = null;
      if (server!=null){
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
        
        bolRunningAsThread = true;
        cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket Output stream");
        // Under a Server, the data goes over the client socket.
        out =  server.clientSocket.getOutputStream();
        cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
        outToClient = new DataOutputStream(out);          
        monArgs = server.monParameters.cmdArgs;
      }else{
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);        
        monArgs = executor.getMonParameters().cmdArgs;
      }
      arrArgs = cmonUtils.convertStringTOStringArray(monArgs);          
      parseOption(arrArgs);
      // printLevel "header" sends only the header line; any other level runs the reading loop.
      if (printLevel.equalsIgnoreCase("header")){
        printVector();
      }else{
        runOnce();
      }
    }catch(Exception e){
      cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ",e);
    }       
  }

  /**
   * Standalone entry point: writes to standard output and, in header mode, prints once; otherwise
   * it tails the file until the test ends.
   */
  public static void main(String args[]){  
    cm_alert_log_stats cmonObj = new cm_alert_log_stats();
    cmonObj.bolRunningAsThread  = false;
    cmonObj.out                 = System.out;
    cmonObj.outToClient = new DataOutputStream(cmonObj.out);
    cmonObj.parseOption(args);
    cmonObj.isFromMain = true;
    if (cmonObj.printLevel.equalsIgnoreCase("header")){
      cmonObj.printVector();
    }else{
      cmonObj.runOnce();
    }
  }

  /*
   * Build Custom Comparator for file name comparision when regular expression given
   * Example : abc_[0-9]*.log, and comparator returns 0 in any case file will not be sorted correctly and functionality break, so need to check condition for file name as well
   */
  class CustomComparator implements Comparator<File> {
    /**
     * Orders by last-modified time. On equal times, different names are ordered by name so TreeSet keeps
     * both files instead of treating the second as a duplicate; only the same name compares equal.
     */
    public int compare(File o1, File o2) {
      // Older files sort first, so TreeSet.last() gives the most recently modified match.
      long time1 = o1.lastModified();
      long time2 = o2.lastModified();
      if (time1 < time2) {
        return -1;
      } else if (time1 > time2) {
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
  
  /*
   * Build Custom File Filter to filter directory for comparision of file
   * It will returns only file matching with given pattern
   */
  class CustomFileFilter implements FilenameFilter {

    /**
     * Regular expression built from the -f name part.
     */
    String fileNamePattern = "";

    public CustomFileFilter(String filterPattern) {
      // Each '*' becomes a repeated character class; other regular-expression characters keep
      // their meaning, e.g. '.' matches any character.
      fileNamePattern = filterPattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
    }

    public boolean accept(File dir, String name) {
      // The whole name must match, ignoring case; for example "alert_*.log" matches "ALERT_2.log".
      // The pattern is compiled again on every call.
      Pattern filePattern = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
      return filePattern.matcher(name).matches();
    }
  }

  /*
   * This class is used for pattern matching
   */
  class PatternMatcher {

    private String patternToMatch;

    public PatternMatcher(String regex) {
      // Uses the same '*' conversion as CustomFileFilter, without compiling the pattern.
      patternToMatch = regex.replace("*", "[a-zA-z0-9\\s\\W.]*");
    }

    public String getPatternToMatch() {
      return patternToMatch;
    }
  }
}
