import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * <p>Title:BatchJob</p>
  * <b>Purpose:</b>Monitor for BatchJob Poll logic is implemented here.<br><br>
  *
 */
public class BatchJob {
    /** class name of BatchJob*/
    private static String className = "BatchJob";

    /** Not a batch job success criterion*/
    final static int NOT_BJ_OPTION =0 ;
    /** Success criterion: exit value of the command*/
    final static int BJ_OPTION_EXIT =1 ;
    /** Success criterion: search pattern in the command output*/
    final static int BJ_OPTION_PARSE_OUTPUT =2 ;
    /** Success criterion: search pattern in the log file*/
    final static int BJ_OPTION_LOG_FILE =3 ;
    /** Success criterion: exit value of a check command*/
    final static int BJ_OPTION_RUN_CMD =4 ;

    /** cmonLog object of CmonLog class*/
    private CmonLog cmonLog=null;

    /** cmonConfig object of CmonConfig class*/
    private CmonConfig cmonConfig=null;

    /** cmonUtils object of CmonUtils class*/
    public CmonUtils cmonUtils=null;
    /** monParameters object of MonParameters class*/
    public MonParameters monParameters=null;

    /** pcsB object of Process class*/
    public Process pcsB=null;

    /** Offset in the log file from which data is read.*/
    private long logFileOffset = 0;

    /** Server object of Server class.*/
    private Server server = null;

    /** clientSocket object of Socket class.*/
    public Socket clientSocket = null;

    /**
     * When set, status and event lines go to this executor ahead of the server and standard
     * output.
     */
    private RunCommandExecutor executor = null;
    /** listOfPattern contains list of pattern.*/
    ArrayList<String> listOfPattern = new ArrayList<String>();
    /**
     * Only batchJobCheckPattern fills this list, with the one matcher of the current run, and
     * matchPattern tests the output against every entry.
     */
    private ArrayList<PatternMatcher> listOfPatternMatcher = new ArrayList<PatternMatcher>();
    /**
     * Each of these is prefixed with a backslash in the search pattern before it is compiled. "*"
     * and "." are not in the list, so they keep their regex meaning.
     */
    String[] charsToEscape = new String[]{"\\","[","{","(","]","}",")","^","$","&",",","+","?","|"};

    /** Constructor of BatchJob
      *@param server Server object
      *@param cmonLog CmonLog object
      *@see Server
      */
    BatchJob(Server server,CmonLog cmonLog) {
        cmonLog.debugLog(className,"BatchJob","","","Method called. ");
        this.server=server;
        // Utilities and parameters are shared with the server, so a null server throws
        // NullPointerException here.
        cmonUtils = this.server.cmonUtils;
        monParameters = this.server.monParameters;

        this.cmonLog = cmonLog;
    }

    /**
     * Constructor of BatchJob used with a RunCommandExecutor.
     */
    public BatchJob(MonParameters monParameters,RunCommandExecutor executor, CmonLog cmonLog, CmonUtils cmonUtils)
    {
        // The server stays null with this constructor, so output always goes through the executor.
        this.executor = executor;
        this.monParameters = monParameters;
        this.cmonLog = cmonLog;
        this.cmonUtils = cmonUtils;
    }

    /**
     * Checks the result of the batch job by running the check command.
     */
    private void batchJobCheckUsingCommand()
    {
        try
        {
            cmonLog.debugLog(className, "batchJobCheckUsingCommand", "", "", "Method called. Batch Job Check Command = " + monParameters.getBatchJobCheckCommand());

            StringBuffer backEndErrorsStringBuffer= new StringBuffer();
            // A null process means the check command could not start, and the reason is in the
            // buffer passed in.
            Process pcsSearchCommand = cmonUtils.startCommand(monParameters.getBatchJobCheckCommand(), "batchJobCheckUsingCommand", backEndErrorsStringBuffer,monParameters.getEnvVar());
            if (pcsSearchCommand == null)
            {
                batchJobFail(backEndErrorsStringBuffer.toString());
                cmonLog.errorLog(className,"batchJobCheckUsingCommand","","",backEndErrorsStringBuffer.toString());
                return;
            }

            // The command's error output is read and logged before its exit is waited for, so it
            // cannot stall on a full error pipe.
            cmonUtils.getAndLogCmdError(monParameters.getBatchJobCheckCommand(), pcsSearchCommand, true);
            // Only exit value 0 counts as a pass. Any other value, including a negative one, is
            // reported as Fail.
            int existVal = cmonUtils.getCmdExitValue(pcsSearchCommand, monParameters.getBatchJobCheckCommand());
            if (existVal != 0)
            {
                batchJobFail("Batch job check command returned erorr with exit value = " + existVal);
            }
            else
            {
                batchJobPass();
            }

            cmonUtils.stopCmd(pcsSearchCommand, monParameters.getMonName());

            backEndErrorsStringBuffer = null;
            pcsSearchCommand = null;
        }
        catch(Exception e)
        {
            // Any exception still sends a Fail status, so the monitor always reports a result.
            batchJobFail("Exception - "+e);
            cmonLog.stackTraceLog(className,"batchJobCheckUsingCommand","","","Exception in starting monitor for init", e);
        }
    }

    /**
     * This method checks the given output against the batch job search pattern.
     * @param output StringBuffer object with the output to be checked
     */
    public void batchJobCheckPattern(StringBuffer output)
    {
        try
        {
            cmonLog.debugLog(className, "BatchJobCheckPattern ", "", "", "Output : " + output.toString());
            cmonLog.debugLog( className, "BatchJobCheckPattern ", "", "", "Search Pattern : " + monParameters.getBatchJobSearchPattern() );

            // The configured text is escaped and wrapped before matching. For example, "a+b"
            // becomes "*a\+b*".
            String autoPattern = getEscapedChars(monParameters.getBatchJobSearchPattern());
            cmonLog.debugLog( className, "parseOption", "", "", "after getEscapedChars the pattern, the pattern is " + autoPattern);

            PatternMatcher matcher = new PatternMatcher(autoPattern);

            // The new matcher replaces the one of the last run, so matchPattern below sends one
            // status per run.
            listOfPatternMatcher.clear();
            listOfPatternMatcher.add(matcher);

            // The whole output is passed as one string, newlines included.
            matchPattern(output.toString());
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className,"batchJobCheckPattern","","","Exception in starting monitor for init", e);
            cmonLog.debugLog(className, "batchJobCheckPattern", "", "", "Exception in starting monitor for init");
            batchJobFail("Exception in pattern matching - "+e);
        }
    }

    /**
     * This method reads data from the batch job log file and searches the search pattern.
     */
    private int batchJobCheckLogFile()
    {
        try
        {
            String logFileName = monParameters.getBatchJobLogFile();
            cmonLog.debugLog(className, "batchJobCheckLogFile", "", "", "Method called. LogFileName = " + logFileName + ". Offset = " + logFileOffset);

            // Only bytes from logFileOffset onward are read. runBatchJob sets that offset to the
            // file size before the job starts, so only lines the job appends are checked. If the
            // file has shrunk below the offset, nothing is read and the empty text is matched.
            RandomAccessFile file = new RandomAccessFile(logFileName,"r");
            StringBuffer fileData = new StringBuffer();
            String line = null;
            file.seek(logFileOffset);
            // RandomAccessFile.readLine turns each byte into one char, so multi-byte text is not
            // decoded.
            while ( (line = file.readLine()) != null)
            {
                fileData.append(line + "\n");
            }
            file.close();
            file = null;
            cmonLog.debugLog(className, "batchJobCheckLogFile", "", "", "File data - " + fileData);
            batchJobCheckPattern(fileData);
            fileData = null;
        }
        catch(Exception e)
        {
            batchJobFail("Exception in reading log file - "+e);
            cmonLog.stackTraceLog(className,"batchJobCheckLogFile","","","Exception in reading log file - ",e);
        }
        // Always returns 1, even after a failure. The caller ignores the value.
        return 1;
    }


private String getEscapedChars(String autoPattern)
    {
        for(String temp : charsToEscape)
        {
                autoPattern=autoPattern.replace(temp,"\\"+temp);
        }

        // The escaped text is wrapped in "*" on both sides, and this form is what PatternMatcher
        // receives.
        autoPattern = "*" + autoPattern + "*";

        return  autoPattern;
    }

    /**
    * This method is used to match the output against the patterns in the list of pattern matchers
    *@see PatternMatcher
    */
    public void matchPattern(String line)
    {
        for(PatternMatcher pm : listOfPatternMatcher){
            // Patterns are compiled on each call, and matching ignores case.
            java.util.regex.Pattern p1 = java.util.regex.Pattern.compile(pm.getPatternToMatch(), java.util.regex.Pattern.CASE_INSENSITIVE);
            Matcher p =  p1.matcher(line);
            // matches() needs the entire text to match, not just a substring. Each entry sends its
            // own Pass or Fail, so one call can send several statuses.
            if(p.matches())
            {

                cmonLog.debugLog( className, "matchPattern", "", "", "Match found for pattern '"+pm.getPatternToMatch());
                batchJobPass();
            }
            else
            {
                cmonLog.debugLog( className, "matchPattern", "", "", "Match not found for pattern '"+pm.getPatternToMatch());
                batchJobFail("Search pattern not found. Pattern = " + pm.getPatternToMatch());
            }

        }
    }

    private void batchJobPass()
    {
        cmonLog.debugLog(className, "processBatchJobResult", "", "", "Batch Job " + monParameters.getMonName() + " passed");
        // Pass events take the same executor/server/stdout routing as failures.
        logEvent("Info", "Batch Job " + monParameters.getMonName() + " passed");
        sendCheckMonitorStatus(cmonLog, "Pass");
    }

    private void batchJobFail(String error)
    {
        cmonLog.debugLog(className, "processBatchJobResult", "", "", "Batch Job " + monParameters.getMonName() + " failed. Error = " + error);
        logEvent("Major", "Batch Job " + monParameters.getMonName() + " failed. Error = " + error);
        sendCheckMonitorStatus(cmonLog, "Fail");
    }

    protected void logEvent(String severity,String message)
    {
        String logEvent = cmonUtils.get_ns_log_event(cmonLog,severity,message);

        // Routing order is executor, then server, then standard output. sendCheckMonitorStatus
        // uses the same order.
        if(executor != null)
        {
            executor.sendOutput(logEvent);
        }
        else if(server!=null)
        {
            server.sendOutput(logEvent);
        }
        else
        {
            System.out.println(logEvent);
            System.out.flush();
        }
        // The message is also written to the error log, whichever route was used.
        cmonLog.errorLog(className,"logEvent","","",message);
    }

    /**
     * This method is used to send the status the monitor has reached, through the executor, the server or standard output
     *@param cmonLog CmonLog
     *@param status String
     *@see CmonLog
     */
    public void sendCheckMonitorStatus(CmonLog cmonLog,String status)
    {
        // cmonLog may be null here. The status is still sent.
        if(cmonLog != null)
        {
            cmonLog.debugLog(className,"sendCheckMonitorStatus","","","Method called. status = "+status);
        }
        if(executor != null)
        {
            // The line format is "CheckMonitorStatus:<status>" followed by a newline.
            executor.sendOutput(new StringBuffer("CheckMonitorStatus:").append(status).append("\n").toString());
        }
        else if(server!=null)
        {
            server.sendOutput(new StringBuffer("CheckMonitorStatus:").append(status).append("\n").toString());
        }
        else
        {
            System.out.println("CheckMonitorStatus:"+status);
            System.out.flush();
        }
    }

    /**
     * This method reads the output of the batch job command and checks its status using the configured success criterion.
     *@see MonParameters
     */
    public void processBatchJobResult()
    {
        try
        {
            String line=null;
            StringBuffer backEndErrorsStringBuffer = new StringBuffer();

            // pcsB must already hold the started process. runBatchJob sets it just before this
            // call.
            BufferedReader inputBr=new BufferedReader(new InputStreamReader(pcsB.getInputStream()));

            // Standard output is read to the end whatever the criterion, so the child cannot stall
            // on a full pipe before its exit value is taken.
            while((line=inputBr.readLine())!=null)
            {
                cmonLog.debugLog(className,"processBatchJobResult","","","Output line : " + line);

                // Output text is kept only for the parse-output criterion. For the other criteria
                // it is only logged.
                if(monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_PARSE_OUTPUT)
                {
                    backEndErrorsStringBuffer.append(line + "\n");
                }
            }

            // Any other criterion value, NOT_BJ_OPTION included, sends no status for this run.
            if(monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_EXIT)
            {
                int existVal = cmonUtils.getCmdExitValue(pcsB, monParameters.getMonCmdWithArgs());
                if (existVal != 0)
                {
                    batchJobFail("Batch job command returned erorr with exit value = " + existVal);
                }
                else
                {
                    batchJobPass();
                }
            }
            else if(monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_PARSE_OUTPUT)
            {
                cmonLog.debugLog(className,"Batch Job Command Output","","","Output : " + backEndErrorsStringBuffer);
                batchJobCheckPattern(backEndErrorsStringBuffer);
            }
            else if(monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_LOG_FILE)
            {
                batchJobCheckLogFile();
            }
            else if(monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_RUN_CMD)
            {
                /*
                * this is for checking the result of batch job by running check command given by user
                */

                batchJobCheckUsingCommand();
            }

            cmonLog.debugLog(className,"processBatchJobResult","","","Batch Job done - " + monParameters.getMonName());
        }
        catch(Exception e)
        {
            // Exceptions here are logged and send a Fail status.
            batchJobFail("Exception in processing batch job result - "+e);
            cmonLog.stackTraceLog(className,"processBatchJobResult","","","Exception. command = "+monParameters.getMonCmdWithArgs(),e);
        }
    }

    private boolean getLogFileOffset()
    {
        String logFileName = "";
        long fileSize = 0;
        try
        {
            logFileName = monParameters.getBatchJobLogFile();
            File logFile = new File(logFileName);
            // Relative paths are rejected. Every rejection below sends a Fail status before
            // returning false.
            if(!logFile.isAbsolute())
            {
                batchJobFail("Log file is not abolute path - " + logFileName);
                return false;
            }
            if(!logFile.exists())
            {
                batchJobFail("Log file does not exists - " + logFileName);
                return false;
            }

            if(!logFile.canRead())
            {
                batchJobFail("Log file cannot be read - " + logFileName);
                return false;
            }
            if(!logFile.isFile())
            {
                batchJobFail("Log file passed is not a file - " + logFileName);
                return false;
            }
            fileSize = logFile.length();
            logFile = null;

            // The offset is the size before the job runs, so batchJobCheckLogFile reads only what
            // the job appends.
            logFileOffset = fileSize;

            return true;
        }
        catch(Exception e)
        {
            batchJobFail("Log file is not abolute path - " + logFileName);
            cmonLog.stackTraceLog(className,"getFileOffset","","","Exception in starting monitor for init", e);
        }
        return false;
    }

    /**
     * Main method for Batch Job which runs the Monitor Binaries
     */
    public int startBatchJob()
    {
        cmonLog.debugLog(className,"startBatchJob","","","method called");
        // With -1, the first wait is frequency + 1. For example, with frequency 60000 the first
        // run waits 60001 ms.
        long prevTime = -1;
        int ret;
        long timeDif = 0;
        long waitTime = 0;
        try
        {
            do
            {
                // Frequency -1 means runs follow each other with no sleep.
                if(monParameters.getFrequency() != -1)
                {
                    // The wait is the frequency minus the last run's duration. A 20000 ms run at
                    // frequency 60000 leads to a 40000 ms wait.
                    timeDif = monParameters.getFrequency() - prevTime;
                    waitTime = timeDif;
                    // If the run took longer than the frequency (say 70000 ms against 60000), the
                    // full frequency is waited instead of a negative value.
                    if(waitTime < 0)
                    {
                        waitTime = monParameters.getFrequency();
                        cmonLog.errorLog(className,"tcpRecv","","","Total time taken by monitor '" + monParameters.getPgmPath()+"' is greater than frequency (frequency/totalTimeTakenByMon) = ("+monParameters.getFrequency()+"/"+prevTime+"), so using frequency as interval "+ ". Interval  = " + waitTime);
                    }
                    cmonLog.debugLog(className,"tcpRecv","","","Setting Socket timeout. Timeout  = " + waitTime);
                    Thread.sleep(waitTime);
                }
                timeDif = 0;
                waitTime = 0;
                long tm = System.currentTimeMillis();
                ret = runBatchJob();
                prevTime = System.currentTimeMillis() - tm;
                cmonLog.debugLog(className,"startBatchJob","","","Time taken by batch job monitor = " + prevTime);
            }while (ret != Server.END_MONITOR);
            return ret;
        }
        catch (Exception e)
        {
            // An interrupted sleep or any other exception ends the loop with FAIL.
            return Server.FAIL;
        }

    }
    /**
     * This method is used to run the Batch Job Monitor Program
     *@return FIRE_FAIL if any exception occur
     */
    public int runBatchJob()
    {
        cmonLog.debugLog(className,"runBatchJob","","","Method called. Monitor is "+monParameters.getPgmPath()+". Starting Batch Job for count = "+monParameters.getCounter());
        try
        {
            // The start delay applies only once, because it is set to zero afterwards and later
            // loop runs skip it.
            if(monParameters.getMon_check_start_delay() > 0)
            {
                cmonLog.debugLog(className,"BatchJob","","","Thread is sleeping for specified Batch Job start delay = "+monParameters.getMon_check_start_delay()+" milliseconds.");
                Thread.sleep(monParameters.getMon_check_start_delay());
                monParameters.setMon_check_start_delay(0);
            }


            cmonLog.debugLog(className,"BatchJob","","","Running command - "+monParameters.getMonCmdWithArgs());

            // The log file offset must be taken before the command starts, or the job's own lines
            // would be skipped.
            if(monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_LOG_FILE)
            {
                if(getLogFileOffset() == false)
                    return Server.SEND_FAIL;
            }

            StringBuffer backEndErrorsStringBuffer= new StringBuffer();

            Process pcs = cmonUtils.startCommand(monParameters.getMonCmdWithArgs(), "runBatchJob", backEndErrorsStringBuffer,monParameters.getEnvVar());
            if (pcs == null)
            {
                batchJobFail(backEndErrorsStringBuffer.toString());
                return Server.SEND_FAIL;
            }

            InputStream inputStream = pcs.getInputStream();

            BufferedReader inputBr=new BufferedReader(new InputStreamReader(inputStream));
            // Kept in a field so processBatchJobResult can read it and the catch path can stop it.
            pcsB = pcs;

            // Error output is read while standard output is processed, so the child cannot stall
            // on a full error pipe.
            Thread errReader = new Thread(() -> cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), pcs, true));
            errReader.start();
            processBatchJobResult();
            try
            {
                errReader.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            cmonUtils.stopCmd(pcsB, monParameters.getMonName());

            // Only option 1 repeats. Any other option runs the job once.
            if(monParameters.getOption() == Server.RUN_EVERY_TIME_OPTION)
            {
                monParameters.setCounter(monParameters.getCounter()+1);
                // -1 means no limit. With a count of 3, the run that takes the counter above 3
                // returns END_MONITOR.
                if(monParameters.getMon_check_count() != -1 && monParameters.getCounter() > monParameters.getMon_check_count())
                {
                    cmonLog.debugLog(className,"BatchJob","","","Counts equal to the specified max count. No more Batch Job to be run");
                    return Server.END_MONITOR;
                }
                else
                {
                    cmonLog.debugLog(className,"BatchJob","","","Counts is not equal to the specified max count. Next Batch Job will be run after interval "+monParameters.getFrequency());
                    return Server.SUCCESS;
                }
            }
            else return Server.END_MONITOR;
        }
        catch(Exception e)
        {
            batchJobFail("Execption in starting batch job - "+e);
            cmonLog.stackTraceLog(className,"BatchJob","","","Exception in running monitor program and/or getting data from program", e);
        }
        // Reached only after an exception. FIRE_FAIL keeps startBatchJob looping.
        cmonUtils.stopCmd(pcsB, monParameters.getMonName());
        return Server.FIRE_FAIL;
    }
}
